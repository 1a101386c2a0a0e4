/*
 * Common contract for status bar helpers; true means the mode was applied.
 */
package com.fentetro.laio.common;

import android.app.Activity;

public interface IHelper {

    boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark);

}
