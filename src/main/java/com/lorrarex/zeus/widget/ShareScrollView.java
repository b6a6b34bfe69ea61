/*
 * Adds nothing to CustomScrollView: each constructor passes its arguments straight up, so this
 * panel keeps the inherited scrolling and listener behaviour.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scrolling share panel of the preview screen; it reports top and bottom through
 * CustomScrollView's OnTopScrollListener like the other share panels.
 */
public class ShareScrollView extends CustomScrollView {

    public ShareScrollView(Context context) {
        super(context);
    }

    public ShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
