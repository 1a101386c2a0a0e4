/*
 * Builds and shows an AlertDialog with a title, a message, and a positive and a negative button in
 * one call. It returns the dialog so the caller can dismiss it later. showDialogDiy only reorders
 * the arguments and delegates to showDialog.
 */
package com.fentetro.laio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button dialogs with a title.
 */
public class DialogUtils {

    public static AlertDialog showDialog(Context context, String title, String message, boolean cancelable,
                                         String positive, DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        // show() both creates and displays the dialog, so this needs a context that can host a
        // window. A null listener still gives a button that simply closes the dialog. When
        // cancelable is false, back presses and outside taps do not close it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).show();
    }

    /** Same dialog, arguments in (negative, positive) order. */
    public static AlertDialog showDialogDiy(Activity activity, String title, String message, boolean cancelable,
                                            String negative, DialogInterface.OnClickListener negativeListener,
                                            String positive, DialogInterface.OnClickListener positiveListener) {
        return showDialog(activity, title, message, cancelable, positive, positiveListener, negative, negativeListener);
    }
}
