/*
 * A placeholder screen titled 完善信息 with only the back button.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.TitledActivity;

public class StuInfoSubmitActivity extends TitledActivity {
    public StuInfoSubmitActivity() {
        super("完善信息");
    }
}
