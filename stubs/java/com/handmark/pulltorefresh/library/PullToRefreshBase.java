/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Chris Banes'
 * Android-PullToRefresh), which Maven does not serve. Only the members the project's files call.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A container holding one refreshable view (made by the subclass) between a header and a footer
 * that sit just outside its bounds. Dragging past the start (or end) of the refreshable view
 * scrolls the container to reveal the header (or footer); releasing beyond the header's size
 * starts a refresh and calls the refresh listener, and onRefreshComplete scrolls back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the refreshable view may be pulled. */
    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY and deprecated aliases, while this stub
         * has only these four values.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** The axis along which the refreshable view scrolls and is pulled. */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Style of the loading indicator; kept for the constructors, the header view is the caller's. */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Called when a pull from either end has been released past the threshold. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate callbacks for pulling from the start and from the end. */
    public interface OnRefreshListener2<V extends View> {
        /**
         * Nothing in this stub accepts or calls this listener, whereas the library takes it
         * through a setOnRefreshListener overload and calls the method that matches the end being
         * pulled.
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called when the last item of the refreshable view comes into sight. */
    public interface OnLastItemVisibleListener {
        /**
         * Nothing in this stub accepts or calls this listener.
         */
        void onLastItemVisible();
    }

    /** The pull moves the content by half the finger's travel. */
    private static final float FRICTION = 2.0f;
    private static final int DEFAULT_THRESHOLD_DP = 64;
    private static final int SCROLL_DURATION_MS = 200;

    protected T mRefreshableView;

    private Mode mode;
    private AnimationStyle animationStyle;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private boolean scrollingWhileRefreshing;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private Scroller scroller;
    private int touchSlop;
    private float initialMotion;
    private float lastMotion;
    private boolean beingDragged;
    private boolean pullingFromStart;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go only to createRefreshableView. The library also reads its own ptr
        // attributes from them, such as the mode, but this stub ignores them, so a mode set in XML
        // has no effect.
        init(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        init(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        super(context);
        init(context, null, mode, style);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
        this.mode = mode;
        // The style is stored but never read. The library builds its header and footer loading
        // views from it, but here they stay empty until setHeaderView or setFooterView fills them,
        // so the pull threshold falls back to 64dp.
        this.animationStyle = style;
        setOrientation(isVertical() ? VERTICAL : HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        headerLayout = new FrameLayout(context);
        footerLayout = new FrameLayout(context);
        mRefreshableView = (T) createRefreshableView(context, attrs);
        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the view that is pulled; it must be of the class's type T. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        // This only stores the mode, whereas the library also rebuilds its header and footer for
        // the new mode.
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Whether the refreshable view may still be scrolled while a refresh is running. */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    /** Replaces the view revealed when pulling from the start. */
    public void setHeaderView(View view) {
        headerLayout.removeAllViews();
        if (view != null) {
            headerLayout.addView(view);
        }
    }

    /** Replaces the view revealed when pulling from the end. */
    public void setFooterView(View view) {
        footerLayout.removeAllViews();
        if (view != null) {
            footerLayout.addView(view);
        }
    }

    /** Ends a running refresh (or an unfinished pull) and scrolls the header or footer away. */
    public final void onRefreshComplete() {
        if (state != State.RESET) {
            state = State.RESET;
            smoothScrollTo(0);
        }
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
    }

    private float motionPosition(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    /** The distance a pull must reach: the header's (or footer's) size, or 64dp without one. */
    private int threshold(boolean fromStart) {
        View view = fromStart ? headerLayout : footerLayout;
        int size = isVertical() ? view.getHeight() : view.getWidth();
        if (size > 0) {
            return size;
        }
        return Math.round(DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The refreshable view fills the container; header and footer are measured on their own
        // and laid out just outside it.
        measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mRefreshableView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mRefreshableView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        mRefreshableView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View edge : new View[]{headerLayout, footerLayout}) {
            if (isVertical()) {
                edge.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), unspecified);
            } else {
                edge.measure(unspecified, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        mRefreshableView.layout(left, top, right, bottom);
        if (isVertical()) {
            headerLayout.layout(left, top - headerLayout.getMeasuredHeight(), right, top);
            footerLayout.layout(left, bottom, right, bottom + footerLayout.getMeasuredHeight());
        } else {
            headerLayout.layout(left - headerLayout.getMeasuredWidth(), top, left, bottom);
            footerLayout.layout(right, top, right + footerLayout.getMeasuredWidth(), bottom);
        }
    }

    /** Starts a drag when the finger has moved past the slop toward an end that may be pulled. */
    private void checkStartDrag(float position) {
        if (state == State.REFRESHING) {
            return;
        }
        float diff = position - lastMotion;
        if (Math.abs(diff) <= touchSlop) {
            return;
        }
        if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pullingFromStart = true;
        } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pullingFromStart = false;
        } else {
            return;
        }
        beingDragged = true;
        lastMotion = position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (state == State.REFRESHING && !scrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = lastMotion = motionPosition(event);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(motionPosition(event));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (state == State.REFRESHING && !scrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (for example an empty area).
                initialMotion = lastMotion = motionPosition(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(motionPosition(event));
                }
                if (beingDragged) {
                    lastMotion = motionPosition(event);
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else if (state != State.REFRESHING) {
                        state = State.RESET;
                        smoothScrollTo(0);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the container with the finger and tracks whether a release would refresh. */
    private void pullEvent() {
        float travel = initialMotion - lastMotion;
        float offset = pullingFromStart ? Math.min(travel, 0) : Math.max(travel, 0);
        int scroll = Math.round(offset / FRICTION);
        scrollToOffset(scroll);
        if (state != State.REFRESHING) {
            state = Math.abs(scroll) >= threshold(pullingFromStart) ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        }
    }

    private void startRefreshing() {
        state = State.REFRESHING;
        smoothScrollTo(pullingFromStart ? -threshold(true) : threshold(false));
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void scrollToOffset(int offset) {
        if (isVertical()) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
    }

    private void smoothScrollTo(int offset) {
        scroller.forceFinished(true);
        int current = isVertical() ? getScrollY() : getScrollX();
        if (isVertical()) {
            scroller.startScroll(0, current, 0, offset - current, SCROLL_DURATION_MS);
        } else {
            scroller.startScroll(current, 0, offset - current, 0, SCROLL_DURATION_MS);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
