package com.fentetro.laio.views.product;

import com.fentetro.laio.activity.PlaceholderActivity;

public class ProductRegGuideActivity extends PlaceholderActivity {
    public ProductRegGuideActivity() {
        super("我要报名");
    }
}
