package com.fentetro.laio.views.member;

import com.fentetro.laio.activity.PlaceholderActivity;

public class MemberDetailActivity extends PlaceholderActivity {
    public MemberDetailActivity() {
        super("个人资料");
    }
}
