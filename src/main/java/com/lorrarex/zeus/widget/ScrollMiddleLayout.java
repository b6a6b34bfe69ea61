/*
 * Drives its own vertical scroll offset from two sources: finger drags in onTouchEvent, and a
 * Scroller advanced in computeScroll. Every target passes through clamp, so the offset stays
 * within 0..maxOffset. onInterceptTouchEvent decides when a gesture becomes a drag. On release,
 * the layout settles at the nearest rest. onMeasure stretches match-parent children by maxOffset.
 * Scrolling requests that start a new animation stop the running one first.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Layout whose content can be scrolled up by up to maxOffset pixels, collapsing a header at its
 * top. It rests at one of three offsets: 0 (open), middleOffset and maxOffset (collapsed); a drag
 * ends by settling at the nearest one. Children that match the parent's height are made maxOffset
 * taller, so the content still reaches the bottom when it is scrolled up.
 */
public class ScrollMiddleLayout extends FrameLayout {

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Never negative. It is 0 until set, which disables both scrolling range and child stretching.
     */
    private int maxOffset;
    /**
     * Stored as given. Every use goes through clamp, so a value above maxOffset acts as maxOffset.
     */
    private int middleOffset;
    private boolean scrollEnable = true;
    private boolean dragging;
    private float downY;
    private float lastY;

    public ScrollMiddleLayout(Context context) {
        this(context, null);
    }

    public ScrollMiddleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollMiddleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxOffset(int maxOffset) {
        // Child heights depend on maxOffset, so the layout is measured again.
        this.maxOffset = Math.max(0, maxOffset);
        requestLayout();
    }

    public void setMiddleOffset(int middleOffset) {
        this.middleOffset = middleOffset;
    }

    /**
     * When off, touches go straight to the children and the offset changes only through
     * applyOffset and resetOffset.
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /**
     * Jumps to the middle offset at once.
     */
    public void applyOffset() {
        // Stopping any running settle first keeps computeScroll from moving the offset away again.
        scroller.forceFinished(true);
        scrollTo(0, clamp(middleOffset));
    }

    /**
     * Scrolls smoothly back to the middle offset, the resting position.
     */
    public void resetOffset() {
        smoothScrollTo(middleOffset);
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(maxOffset, offset));
    }

    private void smoothScrollTo(int offset) {
        scroller.forceFinished(true);
        int dy = clamp(offset) - getScrollY();
        // Settles over 300 ms from wherever the content is now; computeScroll applies each step.
        scroller.startScroll(0, getScrollY(), 0, dy, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle is still moving; each step schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxOffset == 0) {
            return;
        }
        // For example, a measured height of 800, no padding and maxOffset 200 give children 1000
        // px.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() + maxOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && params.height == LayoutParams.MATCH_PARENT) {
                // The child keeps its measured width; only its height is forced.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - params.topMargin - params.bottomMargin,
                                MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Takes the gesture from the children once it is a vertical drag past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical distance counts, so a sideways drag never becomes a scroll here.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    // A finger catching the layout mid-settle stops the settle.
                    scroller.forceFinished(true);
                }
                break;
            default:
                break;
        }
        // Once true, later events of the gesture go to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here when no child took it; returning true keeps the rest of the
                // gesture here.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up scrolls the content up, collapsing the header.
                scrollTo(0, clamp(getScrollY() + (int) (lastY - ev.getY())));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On release or cancel, the layout always settles at one of the three rests, never
                // staying between them.
                smoothScrollTo(nearestRest(getScrollY()));
                return true;
            default:
                return true;
        }
    }

    private int nearestRest(int offset) {
        // The middle rest is clamped, like every other use of middleOffset.
        int[] rests = {0, clamp(middleOffset), maxOffset};
        int best = rests[0];
        for (int rest : rests) {
            // Only a strictly smaller distance wins. For example, with rests 0, 100 and 300 and an
            // offset of 200, the tie keeps 100.
            if (Math.abs(rest - offset) < Math.abs(best - offset)) {
                best = rest;
            }
        }
        return best;
    }
}
