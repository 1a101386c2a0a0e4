/*
 * Switches the status bar between dark and light icons. The one-argument statusBarLightMode tries
 * the MIUI, Flyme and Android M helpers in that order and returns a code for the first that
 * succeeds. Callers keep that code and pass it to statusBarLightMode or statusBarDarkMode to
 * switch later through the same helper.
 */
package com.fentetro.laio.common;

import android.app.Activity;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Helper {

    public static final int OTHER = -1;
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_M = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {
    }

    /**
     * 更改状态栏图标为深色
     */
    public static int statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (new MIUIHelper().setStatusBarLightMode(activity, true))
                return MIUI;
            else if (new FlymeHelper().setStatusBarLightMode(activity, true))
                return FLYME;
            else if (new AndroidMHelper().setStatusBarLightMode(activity, true))
                return ANDROID_M;
        }
        // AndroidMHelper succeeds on Lollipop and later, so OTHER is returned only below Lollipop
        // and only when MIUI and Flyme both fail.
        return OTHER;
    }

    public static void statusBarLightMode(Activity activity, int type) {
        statusBarMode(activity, type, true);
    }

    public static void statusBarDarkMode(Activity activity, int type) {
        statusBarMode(activity, type, false);
    }

    /**
     * 更改状态栏图标、文字颜色
     */
    private static void statusBarMode(Activity activity, int type, boolean isFontColorDark) {
        // OTHER, or any unknown code, changes nothing.
        if (type == MIUI)
            new MIUIHelper().setStatusBarLightMode(activity, isFontColorDark);
        else if (type == FLYME)
            new FlymeHelper().setStatusBarLightMode(activity, isFontColorDark);
        else if (type == ANDROID_M)
            new AndroidMHelper().setStatusBarLightMode(activity, isFontColorDark);
    }
}
