package com.fentetro.laio.activity.index;

import com.fentetro.laio.activity.PlaceholderActivity;

public class StateQueryActivity extends PlaceholderActivity {
    public StateQueryActivity() {
        super("状态查询");
    }
}
