package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

/** A screen whose features are not part of this app yet: the bar with back and a title only. */
public abstract class PlaceholderActivity extends BaseStuActivity {
    private final String screenTitle;

    protected PlaceholderActivity(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_placeholder);
    }

    @Override
    protected void setTitleFunc() {
        setTitle(screenTitle);
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 0) {
            finish();
        }
    }
}
