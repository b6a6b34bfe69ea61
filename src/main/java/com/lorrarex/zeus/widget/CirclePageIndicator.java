/*
 * Draws a row of page dots whose count comes from the attached pager's adapter and whose filled
 * dot follows page selection. setViewPager attaches the indicator as a listener and copies the
 * pager's current item. After that, onPageSelected is the only thing that moves the filled dot.
 * Measuring and drawing both read the page count fresh each time, so the dots reflect the adapter
 * as it is at layout or redraw time.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of a ViewPager, centred in the view: the current page's circle is filled,
 * the others are drawn as outlines.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4 dp; every spacing in measure and draw is a multiple of it.
     */
    private final float radius;
    private ViewPager viewPager;
    /**
     * Index of the filled dot; if it is outside 0..count-1, every dot is drawn as an outline.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xB3FFFFFF);
    }

    /**
     * Follows the pager's pages from now on; a later setOnPageChangeListener on the pager drops
     * this listener, in which case the page changes have to be passed on through onPageSelected.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so it no longer moves the filled dot.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starts in step with the pager, so the right dot is filled before any page change.
        currentPage = viewPager.getCurrentItem();
        // The page count may differ from the old pager's, so the width is measured again.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Without a pager or adapter, there are no dots: measuring gives only padding plus 2 px,
        // and drawing stops early.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Circles are 2r wide with a gap of 2r between them, e.g. 4 pages at r = 4 take 56 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 - 2) * radius + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float contentWidth = (count - 1) * step;
        // left is the first dot's centre, chosen so the row is centred. For example, width 100, no
        // padding, 4 pages, r = 4: step 16, content 48, left 26, so the dots sit at 26, 42, 58 and
        // 74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
