package com.lorrarex.zeus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that intercepts vertical drags, unless full screen or child scroll mode
 * lets the children handle them.
 */
public class CustomLinearLayout extends LinearLayout {


    private boolean dragging = false;
    private int startY;
    private boolean fullScreen = false;
    private boolean childScroll = false;
    private float flagHeight;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Once the finger has moved more than 10 pixels vertically the gesture counts as a drag
     * and is intercepted, except for upward drags in full screen mode and downward drags
     * below the flag height in child scroll mode.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once dragging is set it stays true until the next ACTION_DOWN, so later small
                // moves are still treated as a drag.
                if (dragging || Math.abs(ev.getY() - startY) > 10) {
                    dragging = true;
                    // startY is updated on every move, so the direction checks compare this event
                    // with the previous one, not with the first touch.
                    if (fullScreen && ev.getY() - startY < 0) {
                        startY = (int) ev.getY();
                        return super.onInterceptTouchEvent(ev);
                    }
                    // flagHeight is compared with ev.getY(), which is in this view's own
                    // coordinates, so it must be given in the same space.
                    if (childScroll && ev.getY() - startY > 0 && ev.getY() > flagHeight) {
                        startY = (int) ev.getY();
                        return super.onInterceptTouchEvent(ev);
                    }
                    startY = (int) ev.getY();
                    // Returning true takes the rest of the gesture from the children.
                    return true;

                }
                if (!dragging && Math.abs(ev.getY() - startY) > 10) {

                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each new touch resets the drag state and sets the reference point for the 10
                // pixel threshold.
                startY = (int) ev.getY();
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public int getStartY() {
        return startY;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setChildScroll(boolean childScroll) {
        this.childScroll = childScroll;
    }

    public void setFlagHeight(float flagHeight) {
        this.flagHeight = flagHeight;
    }
}
