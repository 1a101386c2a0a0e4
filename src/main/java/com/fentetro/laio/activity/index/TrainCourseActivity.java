package com.fentetro.laio.activity.index;

import com.fentetro.laio.activity.PlaceholderActivity;

public class TrainCourseActivity extends PlaceholderActivity {
    public TrainCourseActivity() {
        super("学车历程");
    }
}
