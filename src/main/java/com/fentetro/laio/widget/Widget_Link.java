/*
 * A TextView that, in both constructors, underlines its text, takes the b_link colour and becomes
 * clickable.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentetro.student.zhengxinjx.R;

/** Underlined, clickable link text. */
public class Widget_Link extends TextView {

    public Widget_Link(Context context) {
        super(context);
        init();
    }

    public Widget_Link(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // OR keeps the paint flags already set and adds underlining.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        setTextColor(getResources().getColor(R.color.b_link));
        setClickable(true);
    }
}
