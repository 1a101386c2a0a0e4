package com.fentetro.sdk.widget.base;

import android.view.View;

/**
 * What a bar click reports beside the button id: the clicked view and its id.
 */
public class Event {
    public final View view;
    public final int id;

    public Event(View view, int id) {
        this.view = view;
        this.id = id;
    }
}
