/*
 * An activity that only passes the title 理论学习 to TitledActivity.
 */
package com.fentetro.laio.views.exam;

import com.fentetro.laio.activity.TitledActivity;

public class TeachActivity extends TitledActivity {
    public TeachActivity() {
        super("理论学习");
    }
}
