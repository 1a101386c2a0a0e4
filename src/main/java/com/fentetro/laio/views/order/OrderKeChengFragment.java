/*
 * A placeholder tab that shows the label 暂无课程 under a bar titled 课程 and adds no bar buttons.
 */
package com.fentetro.laio.views.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;

/** The "课程" tab. */
public class OrderKeChengFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The true flag makes setContentView wrap the layout under the bar. getView falls back to
        // that built view before onCreateView runs, so the label can be set here.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_placeholder);
        ((TextView) getView().findViewById(R.id.screen_label)).setText("暂无课程");
    }

    @Override
    protected void setTitleFunc() {
        setTitle("课程");
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
    }
}
