/*
 * Lays out tab views in a row and keeps one selected position. Taps and setPosition both end in
 * select, which reports every tab to the StateListener. setTabViews re-reports the stored
 * position, so setPosition may come before or after the tabs.
 */
package com.fentetro.sdk.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views. Selecting a tab (tap or setPosition) reports SELECTED for it and NORMAL for
 * every other tab to the StateListener.
 */
public class BaseTabBar extends LinearLayout {

    public interface StateListener {
        void state(View v, int position, tabBarState state);
    }

    public enum tabBarState {
        SELECTED, NORMAL
    }

    /**
     * The tabs in display order; a tab's index here is the position reported for it.
     */
    private final List<View> tabViews = new ArrayList<View>();
    private StateListener stateListener;
    private boolean autoWidth;
    /**
     * Kept even when out of range, and reapplied to each new tab set.
     */
    private int position;

    public BaseTabBar(Context context) {
        super(context);
    }

    public BaseTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gives every tab the same width. */
    public void setAutoWidth() {
        autoWidth = true;
        for (View v : tabViews) {
            // Tabs already added get equal-width params now; tabs added later get them in
            // setTabViews.
            v.setLayoutParams(tabParams());
        }
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /** Selects a tab; before setTabViews the position is kept and applied when the tabs arrive. */
    public void setPosition(int position) {
        this.position = position;
        if (!tabViews.isEmpty()) {
            select(position);
        }
    }

    public void setTabViews(List<View> views) {
        removeAllViews();
        tabViews.clear();
        tabViews.addAll(views);
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            View v = tabViews.get(i);
            if (autoWidth) {
                addView(v, tabParams());
            } else {
                addView(v);
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps go through setPosition, so the stored position follows the tap.
                    setPosition(index);
                }
            });
        }
        if (!tabViews.isEmpty()) {
            select(position);
        }
    }

    private void select(int selected) {
        // Setting a listener later does not replay the current selection.
        if (stateListener == null) {
            return;
        }
        // With three tabs and 1 selected, the reports are (0, NORMAL), (2, NORMAL), then (1,
        // SELECTED).
        for (int i = 0; i < tabViews.size(); i++) {
            if (i != selected) {
                stateListener.state(tabViews.get(i), i, tabBarState.NORMAL);
            }
        }
        // A position such as -1, or 3 with three tabs, leaves only NORMAL reports.
        if (selected >= 0 && selected < tabViews.size()) {
            stateListener.state(tabViews.get(selected), selected, tabBarState.SELECTED);
        }
    }

    private LayoutParams tabParams() {
        // Zero width with weight 1 gives each tab an equal share of the row.
        return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
    }
}
