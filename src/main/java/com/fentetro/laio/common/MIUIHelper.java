package com.fentetro.laio.common;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * MIUI status-bar dark mode through MIUI's window extra flags; false on other systems.
 */
public class MIUIHelper implements IHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // set the flag for dark icons, clear it for light ones
            setExtraFlags.invoke(window, isFontColorDark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
