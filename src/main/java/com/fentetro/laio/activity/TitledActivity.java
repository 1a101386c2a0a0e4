package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

/**
 * A screen with a fixed title and the back button (id 0). On its own it shows nothing more: the
 * placeholders of screens whose features are not part of this app extend it as it is.
 */
public abstract class TitledActivity extends BaseStuActivity {
    private final String screenTitle;

    protected TitledActivity(String screenTitle) {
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
