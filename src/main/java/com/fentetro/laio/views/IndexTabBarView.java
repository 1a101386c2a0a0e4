/*
 * A tab built from a caller-chosen layout that must contain tab_icon, tab_text and tab_cnt;
 * setResource supplies both icons and the label, and setSelected or setNormal swaps the icon and
 * text color.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.student.zhengxinjx.R;

/** One tab of the index bar: icon, label and a count badge. */
public class IndexTabBarView extends LinearLayout {

    private final ImageView icon;
    private final TextView text;
    private final TextView cnt;
    /**
     * Both stay 0 until setResource runs.
     */
    private int normalIcon;
    private int selectedIcon;

    public IndexTabBarView(Context context, int layoutRes) {
        super(context);
        setGravity(Gravity.CENTER);
        // Attaches the inflated layout as this view's child, so findViewById below searches it.
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        icon = (ImageView) findViewById(R.id.tab_icon);
        text = (TextView) findViewById(R.id.tab_text);
        cnt = (TextView) findViewById(R.id.tab_cnt);
        // Starts with the badge hidden.
        setCnt(0);
    }

    public void setResource(int normalIcon, int selectedIcon, String title) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        text.setText(title);
        setNormal();
    }

    /**
     * Changes only the icon and color; it does not call View.setSelected(boolean).
     */
    public void setSelected() {
        icon.setImageResource(selectedIcon);
        text.setTextColor(getResources().getColor(R.color.b_tab_selected));
    }

    public void setNormal() {
        icon.setImageResource(normalIcon);
        text.setTextColor(getResources().getColor(R.color.b_tab_normal));
    }

    /** The badge is hidden at 0 and shows the number otherwise. */
    public void setCnt(int n) {
        // Negative counts hide the badge too.
        if (n <= 0) {
            cnt.setVisibility(View.GONE);
        } else {
            cnt.setText(String.valueOf(n));
            cnt.setVisibility(View.VISIBLE);
        }
    }
}
