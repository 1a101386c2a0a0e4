/*
 * A placeholder screen titled 订单详情 with only the back button.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.TitledActivity;

public class OrderDetailsActivity extends TitledActivity {
    public OrderDetailsActivity() {
        super("订单详情");
    }
}
