package com.fentetro.laio.activity;

public class VerifyActivity extends PlaceholderActivity {
    public VerifyActivity() {
        super("实名认证");
    }
}
