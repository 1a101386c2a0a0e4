package com.fentetro.sdk.widget.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyStudentApplication;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.student.zhengxinjx.R;

/**
 * Base of the app's fragments: an optional bar (found by id R.id.action_bar in the fragment's view),
 * a view made by setContentView, and the reload notice.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean showRefreshData;
    private boolean showBar = true;
    private View contentView;
    private View reloadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, true);
    }

    public void onCreate(Bundle savedInstanceState, boolean showBar) {
        super.onCreate(savedInstanceState);
        this.showBar = showBar;
    }

    /** Inflates the layout (under the bar when shown) and keeps it as this fragment's view. */
    protected void setContentView(int layoutResID) {
        contentView = showBar ? ActionBarHelper.wrap(getActivity(), layoutResID)
                : LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    @Override
    public View getView() {
        View v = super.getView();
        return v != null ? v : contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(true, true);
    }

    private View bar() {
        View root = getView();
        return root == null ? null : root.findViewById(R.id.action_bar);
    }

    /** Rebuilds the bar: the title and/or the buttons (cleared first). No bar: nothing happens. */
    public void init(boolean title, boolean buttons) {
        View bar = bar();
        if (bar == null) {
            return;
        }
        if (title) {
            setTitleFunc();
        }
        if (buttons) {
            ActionBarHelper.clearButtons(bar);
            setActionBarButtonFunc();
        }
    }

    public void setTitle(String title) {
        View bar = bar();
        if (bar != null) {
            ActionBarHelper.setTitle(bar, title);
        }
    }

    public void addLeftButton(int id, ImageTextButton button) {
        addButton(true, id, button);
    }

    public void addRightButton(int id, ImageTextButton button) {
        addButton(false, id, button);
    }

    private void addButton(boolean left, int id, ImageTextButton button) {
        View bar = bar();
        if (bar != null) {
            ActionBarHelper.addButton(bar, left, id, button, new ActionBarHelper.Callback() {
                @Override
                public void onClick(int id, View v, Event e) {
                    actionBarButtonCallBack(id, v, e);
                }
            });
        }
    }

    protected abstract void setTitleFunc();

    protected abstract void setActionBarButtonFunc();

    protected abstract void actionBarButtonCallBack(int id, View v, Event e);

    /** The fragment's resources; once it is detached (a late reply), the application's. */
    public Resources getResource() {
        return isAdded() ? getResources() : MyStudentApplication.context.getResources();
    }

    public void setShowRefreshData(boolean showRefreshData) {
        this.showRefreshData = showRefreshData;
    }

    /** Shows "无法连接到网络,点击重试" at the top of the view (below the bar); a tap hides it and reconnects. */
    public void showReloadUi() {
        View root = getView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        if (reloadView == null) {
            TextView tv = new TextView(getActivity());
            tv.setText("无法连接到网络,点击重试");
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setBackgroundColor(getResources().getColor(R.color.sdk_reload_bg));
            tv.setTextColor(getResources().getColor(R.color.sdk_reload_text));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    Func.startDataCenter(getActivity());
                }
            });
            ViewGroup group = (ViewGroup) root;
            View bar = root.findViewById(R.id.action_bar);
            // In a vertical LinearLayout it goes right under the bar; in other groups it is drawn last (on top).
            int index = !(group instanceof LinearLayout) ? -1
                    : (bar != null && bar.getParent() == group ? group.indexOfChild(bar) + 1 : 0);
            group.addView(tv, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            reloadView = tv;
        }
        reloadView.setVisibility(View.VISIBLE);
    }

    /** Shows or closes the loading spinner; type is not used. */
    public void LoadingData(boolean show, int type) {
        if (show) {
            Loading.show(getActivity());
        } else {
            Loading.close();
        }
    }
}
