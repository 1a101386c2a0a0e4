package com.fentetro.laio.activity.find;

import com.fentetro.laio.activity.PlaceholderActivity;

public class FindTeacherActivity extends PlaceholderActivity {
    public FindTeacherActivity() {
        super("找教练");
    }
}
