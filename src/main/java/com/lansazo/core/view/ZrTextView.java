/*
 * TextView subclass adding no behaviour; both constructors forward their arguments, so it works
 * from code or layout XML.
 */
package com.lansazo.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZrTextView extends TextView {

    public ZrTextView(Context context) {
        super(context);
    }

    public ZrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
