package com.fentetro.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading spinner at a time: show replaces the previous one, close is safe when none is shown.
 */
public class Loading {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        close();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
