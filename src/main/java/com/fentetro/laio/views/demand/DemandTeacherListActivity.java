/*
 * An activity that only passes the title 抢单教练 to TitledActivity.
 */
package com.fentetro.laio.views.demand;

import com.fentetro.laio.activity.TitledActivity;

public class DemandTeacherListActivity extends TitledActivity {
    public DemandTeacherListActivity() {
        super("抢单教练");
    }
}
