package com.fentetro.laio.views.friend;

import com.fentetro.laio.activity.TitledActivity;

/** An activity despite its name: the home screen starts it. */
public class FriendsListFragment extends TitledActivity {
    public FriendsListFragment() {
        super("预约培训");
    }
}
