package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.PlaceholderActivity;

public class OrderDetailsActivity extends PlaceholderActivity {
    public OrderDetailsActivity() {
        super("订单详情");
    }
}
