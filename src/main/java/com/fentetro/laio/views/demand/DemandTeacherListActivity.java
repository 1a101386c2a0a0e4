package com.fentetro.laio.views.demand;

import com.fentetro.laio.activity.PlaceholderActivity;

public class DemandTeacherListActivity extends PlaceholderActivity {
    public DemandTeacherListActivity() {
        super("抢单教练");
    }
}
