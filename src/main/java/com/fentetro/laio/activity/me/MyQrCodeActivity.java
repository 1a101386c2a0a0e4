package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.PlaceholderActivity;

public class MyQrCodeActivity extends PlaceholderActivity {
    public MyQrCodeActivity() {
        super("我的二维码");
    }
}
