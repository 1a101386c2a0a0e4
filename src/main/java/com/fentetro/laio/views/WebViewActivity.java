package com.fentetro.laio.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentetro.laio.activity.BaseStuActivity;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

/**
 * Shows a web page. Extras: "url"; "type" 0 the given page (a coach page), 1 the exam simulation
 * page of the web host. Subclasses choose the URL, a fixed title and the back action.
 */
public class WebViewActivity extends BaseStuActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_webview);
        webView = (WebView) findViewById(R.id.screen_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(getFixedTitle()) && !TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The page to open. */
    protected String getUrl() {
        if (getIntent().getIntExtra("type", 0) == 1) {
            return ServerConfigall.WebHost + "/exam.html";
        }
        return getIntent().getStringExtra("url");
    }

    /** A fixed title, or null/empty to take the page's own title. */
    protected String getFixedTitle() {
        return null;
    }

    /** Leaves the screen (bar back button and the back key). */
    protected void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void setTitleFunc() {
        String title = getFixedTitle();
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 0) {
            goBack();
        }
    }
}
