package com.fentetro.laio.views.exam;

import com.fentetro.laio.activity.PlaceholderActivity;

public class TeachActivity extends PlaceholderActivity {
    public TeachActivity() {
        super("理论学习");
    }
}
