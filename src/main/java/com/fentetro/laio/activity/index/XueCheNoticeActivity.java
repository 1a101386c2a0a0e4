package com.fentetro.laio.activity.index;

import com.fentetro.laio.views.WebViewActivity;

/** A web page with its caller's title: extras "URL" and "Title". */
public class XueCheNoticeActivity extends WebViewActivity {
    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    protected String getFixedTitle() {
        return getIntent().getStringExtra("Title");
    }
}
