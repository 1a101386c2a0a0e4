/*
 * An activity that only passes the title 自主约考 to TitledActivity.
 */
package com.fentetro.laio.views.exam;

import com.fentetro.laio.activity.TitledActivity;

public class ExamAppointActivity extends TitledActivity {
    public ExamAppointActivity() {
        super("自主约考");
    }
}
