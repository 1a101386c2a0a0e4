/*
 * Lists the student's coupons from a single request sent in onCreate, built from the caller's
 * OrderId and PayType extras. The reply fills coupons, and showList turns them into one text row
 * each, showing the empty text when there are none. A failed request shows the current list, which
 * starts empty. Only when the screen is opened from the pay screen do taps return the chosen
 * coupon to the caller as the result.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.CouponData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.student.zhengxinjx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's coupons (4401). Extra "from_key" 0 (from the pay screen): a tap returns the coupon
 * as "currentCoupon"; 1: the list only.
 */
public class UseCouponActivity extends TitledActivity implements AdapterView.OnItemClickListener {

    public UseCouponActivity() {
        super("优惠券");
    }

    private ListView listView;
    private TextView emptyTv;
    /**
     * The rows are built from this list in order, so a row's position is its index here.
     */
    private List<CouponData> coupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls the base onCreate directly, which skips TitledActivity's placeholder layout; the
        // title and back button still come from TitledActivity's hooks.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_list);
        listView = (ListView) findViewById(R.id.screen_list);
        emptyTv = (TextView) findViewById(R.id.screen_empty);
        emptyTv.setText("暂无优惠券");
        // A missing extra counts as 1, so rows are tappable only when the caller passes 0.
        if (getIntent().getIntExtra("from_key", 1) == 0) {
            listView.setOnItemClickListener(this);
        }
        JSONObject req = new JSONObject();
        req.put("OrderId", getIntent().getIntExtra("OrderId", 0));
        req.put("PayType", getIntent().getIntExtra("PayType", PayActivity.PAY_TYPE_ALL));
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 4401, req.toJSONString(), this);
    }

    @Override
    public void messageBack(int code, String json) {
        if (code != 4401) {
            super.messageBack(code, json);
            return;
        }
        closeWaitDialog();
        // Reset first: a reply without info, or one that fails to parse, leaves an empty list and
        // shows the empty text.
        coupons = new ArrayList<>();
        try {
            JSONArray info = JSON.parseObject(json).getJSONArray("info");
            if (info != null) {
                coupons = info.toJavaList(CouponData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showList();
    }

    @Override
    public void messageBackFailed(int code, String message) {
        super.messageBackFailed(code, message);
        showList(); // the coupon list is the only request here
    }

    private void showList() {
        List<String> rows = new ArrayList<>();
        for (CouponData c : coupons) {
            rows.add(c.TicketName + "  ￥" + c.TicketPrice + "\n有效期至 " + c.EndTime);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("currentCoupon", coupons.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

}
