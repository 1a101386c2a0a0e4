/*
 * Sets or clears one bit in a hidden window field through reflection, and returns false if either
 * field is missing.
 */
package com.fentetro.laio.common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme status-bar dark icons through the meizuFlags of the window attributes; false elsewhere.
 */
public class FlymeHelper implements IHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        Window window = activity.getWindow();
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // For example, flags 0b100 with bit 0b1 become 0b101 for dark icons and stay 0b100
            // otherwise; all other bits are kept.
            value = isFontColorDark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // The changed params take effect only once they are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
