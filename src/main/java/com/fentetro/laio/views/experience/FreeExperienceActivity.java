/*
 * An activity that only passes the title 免费试学 to TitledActivity.
 */
package com.fentetro.laio.views.experience;

import com.fentetro.laio.activity.TitledActivity;

public class FreeExperienceActivity extends TitledActivity {
    public FreeExperienceActivity() {
        super("免费试学");
    }
}
