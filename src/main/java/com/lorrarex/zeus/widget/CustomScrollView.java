/*
 * Reports scroll position changes through onScrollChanged. It looks only at vertical scroll and
 * the single child's height. Top events fire on crossings, not on every scroll.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when its content comes back to the top, leaves the top, and
 * reaches the bottom, so a sliding sheet around it knows whether a drag belongs to it or to the
 * list inside.
 */
public class CustomScrollView extends ScrollView {

    public interface OnTopScrollListener {
        void onReachTop();

        void onLeaveTop();

        void onReachBottom();
    }

    private OnTopScrollListener onTopScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTopScrollListener(OnTopScrollListener listener) {
        this.onTopScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTopScrollListener == null) {
            return;
        }
        // Each callback fires once per crossing of the top, not on every scroll step.
        if (t <= 0 && oldt > 0) {
            onTopScrollListener.onReachTop();
        } else if (t > 0 && oldt <= 0) {
            onTopScrollListener.onLeaveTop();
        }
        // The bottom is reached when the last pixel of the content is in view.
        View content = getChildAt(0);
        // Fires only on downward movement, when the scroll plus the inner height covers the
        // content. For example, with content 1000 px, a 400 px view and no padding, it fires once
        // t reaches 600.
        if (content != null && t > oldt && t + getHeight() - getPaddingTop() - getPaddingBottom()
                >= content.getHeight()) {
            onTopScrollListener.onReachBottom();
        }
    }
}
