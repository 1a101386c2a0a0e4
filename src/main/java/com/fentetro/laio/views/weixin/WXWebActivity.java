package com.fentetro.laio.views.weixin;

import com.fentetro.laio.views.WebViewActivity;

/** The WeChat H5 pay page: extra "base_url_str"; leaving it returns RESULT_OK so the caller asks for the result. */
public class WXWebActivity extends WebViewActivity {
    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("base_url_str");
    }

    @Override
    protected void goBack() {
        setResult(RESULT_OK);
        finish();
    }
}
