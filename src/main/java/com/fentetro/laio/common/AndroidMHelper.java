package com.fentetro.laio.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class AndroidMHelper implements IHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        // Reports true from Lollipop up. Dark text is set from Android 6 on, where the flag exists;
        // the white-text case uses 0, which clears every UI flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!isFontColorDark) {
                // 清除View的SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // 实现状态栏文字颜色为白色
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            return true;
        }
        return false;
    }
}
