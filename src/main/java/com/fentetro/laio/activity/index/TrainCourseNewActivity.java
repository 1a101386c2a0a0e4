package com.fentetro.laio.activity.index;

import com.fentetro.laio.activity.PlaceholderActivity;

public class TrainCourseNewActivity extends PlaceholderActivity {
    public TrainCourseNewActivity() {
        super("学车历程");
    }
}
