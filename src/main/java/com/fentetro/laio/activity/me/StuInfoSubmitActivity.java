package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.PlaceholderActivity;

public class StuInfoSubmitActivity extends PlaceholderActivity {
    public StuInfoSubmitActivity() {
        super("完善信息");
    }
}
