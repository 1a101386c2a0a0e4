package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.PlaceholderActivity;

public class SetActivity extends PlaceholderActivity {
    public SetActivity() {
        super("设置");
    }
}
