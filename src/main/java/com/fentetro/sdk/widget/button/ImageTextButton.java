/*
 * Models an action-bar button as an icon resource, a title and a count. render builds a
 * FrameLayout with the icon-and-title text and a rounded badge at the top right, and remembers
 * those two views. setTitle and setCnt then redraw only the most recently rendered view; before
 * any render they just store the value. clone copies the values but not the view references.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentetro.student.zhengxinjx.R;

/**
 * A bar button model: icon, title and a count badge. The bar renders it with {@link #render};
 * later setTitle/setCnt update the last rendered view.
 */
public class ImageTextButton {
    private final int icon;
    private String title;
    private int cnt;
    /**
     * These point only at the views of the last render; rendering again rebinds them, so earlier
     * views stop updating.
     */
    private TextView textView, badgeView;

    public ImageTextButton(int iconRes, String title) {
        this.icon = iconRes;
        this.title = title;
    }

    /** An independent copy (not bound to any rendered view). */
    @Override
    public ImageTextButton clone() {
        ImageTextButton b = new ImageTextButton(icon, title);
        b.cnt = cnt;
        return b;
    }

    public void setTitle(String title) {
        this.title = title;
        update();
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
        update();
    }

    /** Builds the view a bar shows for this button: icon + title, badge at the top right. */
    public View render(Context ctx, View.OnClickListener listener) {
        // Sizes below are in dp multiplied by density: at density 2, 12 dp of padding becomes 24
        // px.
        float dp = ctx.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(ctx);
        textView = new TextView(ctx);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding((int) (4 * dp));
        textView.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        frame.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        badgeView = new TextView(ctx);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(10);
        badgeView.setTypeface(Typeface.DEFAULT_BOLD);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth((int) (16 * dp));
        badgeView.setPadding((int) (3 * dp), 0, (int) (3 * dp), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * dp);
        bg.setColor(ctx.getResources().getColor(R.color.sdk_badge_bg));
        badgeView.setBackground(bg);
        // A fixed 16 dp height with an 8 dp corner radius gives a pill shape, and the 16 dp
        // minimum width keeps a single digit round.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.RIGHT);
        lp.topMargin = (int) (4 * dp);
        frame.addView(badgeView, lp);
        frame.setOnClickListener(listener);
        // Fills the title, icon and badge now that the views exist.
        update();
        return frame;
    }

    private void update() {
        if (textView == null) {
            return;
        }
        textView.setText(title);
        // Icon 0 means no icon. Otherwise the drawable is sized to the sdk_bar_icon dimension and
        // placed left of the title.
        if (icon != 0) {
            Drawable d = textView.getResources().getDrawable(icon);
            int s = textView.getResources().getDimensionPixelSize(R.dimen.sdk_bar_icon);
            d.setBounds(0, 0, s, s);
            textView.setCompoundDrawables(d, null, null, null);
        }
        // A count of 5 shows "5" and 150 shows "99+"; zero or a negative count hides the badge.
        badgeView.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
        badgeView.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
    }
}
