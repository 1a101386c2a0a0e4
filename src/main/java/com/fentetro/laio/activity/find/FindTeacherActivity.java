/*
 * A placeholder screen titled 我要陪练 with only the back button.
 */
package com.fentetro.laio.activity.find;

import com.fentetro.laio.activity.TitledActivity;

public class FindTeacherActivity extends TitledActivity {
    public FindTeacherActivity() {
        super("我要陪练");
    }
}
