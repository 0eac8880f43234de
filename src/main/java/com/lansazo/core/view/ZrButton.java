/*
 * Button subclass adding no behaviour; the one-argument constructor passes null attributes.
 */
package com.lansazo.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ZrButton extends Button {

    public ZrButton(Context context) {
        super(context, null);
    }

    public ZrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
