package com.fentetro.laio.views.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

/** The "订单" tab. */
public class OrderFragment extends BaseFragment {
    /** Set when the orders changed (new-order count); read once on the next resume. */
    private static boolean canRefresh;

    public static void setTrueCanRefresh() {
        canRefresh = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_placeholder);
        ((TextView) getView().findViewById(R.id.screen_label)).setText("暂无订单");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order list is not part of this app yet, so there is nothing to reload.
        canRefresh = false;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("订单");
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
    }
}
