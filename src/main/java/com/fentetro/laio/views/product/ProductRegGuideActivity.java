package com.fentetro.laio.views.product;

import com.fentetro.laio.activity.TitledActivity;

/**
 * An activity that only passes the title 我要报名 to TitledActivity.
 */
public class ProductRegGuideActivity extends TitledActivity {
    public ProductRegGuideActivity() {
        super("我要报名");
    }
}
