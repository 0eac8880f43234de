/*
 * Adds nothing to ImgFlowViewBase: its three constructors cover creation in code, XML inflation
 * with attributes, and inflation with a default style, each passing straight to the base class.
 */
package com.lansazo.cs5u.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lansazo.core.widget.ImgFlowViewBase;

/**
 * A person's head photo from auth_img/. It keeps the placeholder its caller sets until the photo
 * has loaded.
 */
public class PeopleHeaderView extends ImgFlowViewBase {

    public PeopleHeaderView(Context context) {
        super(context);
    }

    public PeopleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PeopleHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
