/*
 * A single shared instance that opens the dialer prefilled with the number; ACTION_DIAL leaves
 * placing the call to the user.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number.
 */
public class Tel {
    private static final Tel INSTANCE = new Tel();

    public static Tel getInstance() {
        return INSTANCE;
    }

    public void dial(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
