package com.fentetro.laio.common;

import android.app.Activity;
import android.os.Build;

public class AndroidMHelper implements IHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        // Reports true from Lollipop up even when dark text is asked for; only the white-text case
        // changes anything, and 0 clears every UI flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!isFontColorDark) {
                // 清除View的SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // 实现状态栏文字颜色为白色
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            return true;
        }
        return false;
    }
}
