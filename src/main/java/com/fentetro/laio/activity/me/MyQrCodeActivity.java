/*
 * A placeholder screen titled 我的二维码 with only the back button.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.TitledActivity;

public class MyQrCodeActivity extends TitledActivity {
    public MyQrCodeActivity() {
        super("我的二维码");
    }
}
