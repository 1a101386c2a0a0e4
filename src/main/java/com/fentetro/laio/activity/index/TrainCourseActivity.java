/*
 * A placeholder screen titled 学车历程 with only the back button.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.activity.TitledActivity;

public class TrainCourseActivity extends TitledActivity {
    public TrainCourseActivity() {
        super("学车历程");
    }
}
