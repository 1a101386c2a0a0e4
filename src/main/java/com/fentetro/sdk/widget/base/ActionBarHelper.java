/*
 * Static helpers for the shared action bar. wrap stacks the bar layout above a content layout.
 * setTitle and clearButtons reach the bar's child views by id. addButton renders an
 * ImageTextButton into the left or right slot and routes its clicks to a Callback with the button
 * id and an Event.
 */
package com.fentetro.sdk.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.student.zhengxinjx.R;

/**
 * The bar (sdk_action_bar) shared by BaseStuActivity and BaseFragment.
 */
public final class ActionBarHelper {
    private ActionBarHelper() {
    }

    /** A vertical layout: the bar on top, the given layout filling the rest. */
    public static View wrap(Context ctx, int layoutResID) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.sdk_action_bar, root, true);
        // Inflated without attaching, then added with height 0 and weight 1, so it fills whatever
        // height the bar leaves.
        View content = inflater.inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    public static void setTitle(View bar, String title) {
        ((TextView) bar.findViewById(R.id.action_bar_title)).setText(title);
    }

    public static void clearButtons(View bar) {
        ((ViewGroup) bar.findViewById(R.id.action_bar_left)).removeAllViews();
        ((ViewGroup) bar.findViewById(R.id.action_bar_right)).removeAllViews();
    }

    /** Renders the button into the bar; a click calls back with (id, view, event). */
    public static void addButton(View bar, boolean left, final int id, ImageTextButton button, final Callback callback) {
        // The callback receives the id given here rather than a view id, so one handler can tell
        // the buttons apart.
        ViewGroup group = (ViewGroup) bar.findViewById(left ? R.id.action_bar_left : R.id.action_bar_right);
        group.addView(button.render(group.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(id, v, new Event(v, id));
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface Callback {
        void onClick(int id, View v, Event e);
    }
}
