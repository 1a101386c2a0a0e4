/*
 * Small helpers for reading package details and for opening the data connection.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentetro.laio.service.DataCenter;

public class Func {

    /** "versionName" or "packageName" of this app's package; "" when unknown. */
    public static String packageInfo(Context context, String key) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if ("versionName".equals(key)) {
                // A package without a versionName gives "" rather than null.
                return info.versionName == null ? "" : info.versionName;
            } else if ("packageName".equals(key)) {
                return info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Also returned for any other key and when the package lookup fails.
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Opens the data connection if it is not open, off the caller's (main) thread. */
    public static void startDataCenter(final Context context) {
        // Starts a new thread on each call and runs DataCenter.open there, so the caller returns
        // at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataCenter.open(context);
            }
        }, "startDataCenter").start();
    }
}
