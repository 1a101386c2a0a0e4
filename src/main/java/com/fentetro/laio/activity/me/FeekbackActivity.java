/*
 * Gives WebViewActivity the caller's "URL" extra as the page address and 意见反馈 as the fixed title.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.views.WebViewActivity;

/** The feedback page: extra "URL". */
public class FeekbackActivity extends WebViewActivity {
    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    protected String getFixedTitle() {
        return "意见反馈";
    }
}
