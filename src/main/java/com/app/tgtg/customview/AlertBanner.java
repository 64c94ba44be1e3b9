/*
 * Adds no behavior of its own to FrameLayout; the two-argument constructor is the one layout
 * inflation calls, so the banner can be declared in XML.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner area above the bottom navigation of the main screen; it slides away with the toolbar
 * while the store list scrolls (ScrollBehavior).
 */
public class AlertBanner extends FrameLayout {

    public AlertBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
