/*
 * Spinner subclass adding no behaviour; both constructors forward their arguments unchanged.
 */
package com.lansazo.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class ZrSpinner extends Spinner {


    public ZrSpinner(Context context) {
        super(context);
    }

    public ZrSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
