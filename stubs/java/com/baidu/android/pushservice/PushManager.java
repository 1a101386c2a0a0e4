// Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice): no push service,
// only the enabled flag that resumeWork sets.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static volatile boolean enabled;

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }

    public static void resumeWork(Context context) {
        enabled = true;
    }
}
