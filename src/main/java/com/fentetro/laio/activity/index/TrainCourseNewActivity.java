/*
 * A second placeholder screen, also titled 学车历程, with only the back button.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.activity.TitledActivity;

public class TrainCourseNewActivity extends TitledActivity {
    public TrainCourseNewActivity() {
        super("学车历程");
    }
}
