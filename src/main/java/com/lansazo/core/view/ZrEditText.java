/*
 * EditText subclass adding no behaviour; both constructors forward their arguments, so it works
 * from code or layout XML.
 */
package com.lansazo.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ZrEditText extends EditText {

    public ZrEditText(Context context) {
        super(context);
    }

    public ZrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
