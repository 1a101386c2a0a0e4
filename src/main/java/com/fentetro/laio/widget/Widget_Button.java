/*
 * A plain Button subclass; its two constructors allow creation from code and from XML.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's button (a plain Button). */
public class Widget_Button extends Button {

    public Widget_Button(Context context) {
        super(context);
    }

    public Widget_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
