package com.fentetro.laio.views.experience;

import com.fentetro.laio.activity.PlaceholderActivity;

public class FreeExperienceActivity extends PlaceholderActivity {
    public FreeExperienceActivity() {
        super("免费试学");
    }
}
