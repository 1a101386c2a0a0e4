package com.fentetro.laio.views.exam;

import com.fentetro.laio.activity.PlaceholderActivity;

public class ExamAppointActivity extends PlaceholderActivity {
    public ExamAppointActivity() {
        super("自主约考");
    }
}
