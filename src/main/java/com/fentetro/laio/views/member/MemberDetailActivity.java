/*
 * An activity that only passes the title 个人资料 to TitledActivity.
 */
package com.fentetro.laio.views.member;

import com.fentetro.laio.activity.TitledActivity;

public class MemberDetailActivity extends TitledActivity {
    public MemberDetailActivity() {
        super("个人资料");
    }
}
