/*
 * Stand-in for it.sephiroth.android.library.widget.HListView (sephiroth74's HorizontalVariableListView),
 * which Maven does not serve. Only what the project's files use.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A horizontal list: one child per adapter item, laid out left to right at its measured width,
 * scrolled by dragging or flinging. A tap that is not a drag reports the item under the finger to
 * the item click listener. All item views are kept (the lists here are short).
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;
    private int contentWidth;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        super.scrollTo(0, 0);
        rebuildChildren();
    }

    /** Asks the adapter for every item's view again, handing each old view back for reuse. */
    private void rebuildChildren() {
        // HListView creates views only for the items on screen and recycles them through its
        // recycle bin. This stub keeps one child for every adapter item. It offers each old child
        // as convertView to the same position again, and only when the adapter has a single view
        // type.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        boolean reuse = adapter != null && adapter.getViewTypeCount() == 1;
        for (int i = 0; i < count; i++) {
            View convertView = reuse && i < old.length ? old[i] : null;
            View child = adapter.getView(i, convertView, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x - getPaddingLeft();
        scrollTo(getScrollX(), 0);
    }

    private int maxScrollX() {
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** Keeps the scroll inside the content; the list never scrolls vertically. */
    @Override
    public void scrollTo(int x, int y) {
        // Here the scroll position is the view's own scrollX, clamped to the content. HListView
        // instead moves its children and leaves scrollX at zero except while over-scrolling, so
        // getScrollX means something different there.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
    }

    /** Position of the first item whose view reaches into the visible area. */
    public int getFirstVisiblePosition() {
        int visibleLeft = getScrollX() + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getRight() > visibleLeft) {
                return i;
            }
        }
        return 0;
    }

    /** Position of the last item whose view reaches into the visible area (-1 when empty). */
    public int getLastVisiblePosition() {
        int visibleRight = getScrollX() + getWidth() - getPaddingRight();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getLeft() < visibleRight) {
                return i;
            }
        }
        return getChildCount() - 1;
    }

    /** Position of the item whose view covers content x, or -1. */
    private int positionAt(int contentX) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && contentX >= child.getLeft() && contentX < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event.getX());
                }
                if (dragging) {
                    scrollBy(Math.round(lastX - event.getX()), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minimumVelocity) {
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, maxScrollX(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // A tap that is not a drag clicks the item at once on finger up. HListView
                    // also shows the pressed state and supports long clicks; this stub does
                    // neither.
                    int position = positionAt(Math.round(event.getX()) + getScrollX());
                    if (position >= 0) {
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
