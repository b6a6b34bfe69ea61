/*
 * Builds the tab row as one horizontal LinearLayout inside the scroll view. setViewPager registers
 * this view as the pager's page listener and fills the row with one TextView per page. The pager's
 * callbacks keep currentPosition and currentOffset up to date: onDraw reads them to place the
 * indicator, and updateSelection reads them to dim the tabs. Every callback is then passed on to
 * the optional outer listener. setViewPager must run before any tab exists, and again after an
 * adapter change.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. A
 * line under the tabs follows the pager as it scrolls; tapping a tab opens its page. The tabs
 * share out any spare width, and scroll sideways when they do not fit.
 */
public class TabMenuLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The only child of the scroll view; its children are the tabs in page order, so a child's
     * index equals its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPosition;
    /**
     * How far, from 0 to 1, the pager has moved from currentPosition's page towards the next one,
     * as onPageScrolled reports it.
     */
    private float currentOffset;

    public TabMenuLayout(Context context) {
        this(context, null);
    }

    public TabMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Converts 3 dp to pixels, truncated: at density 1.5 this gives 4 px.
        indicatorHeight = (int) (3 * density);
        // Converts 16 dp to pixels: at density 1.5 this gives 24 px on each side of a title.
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(0xFFFFFFFF);
        // Fill viewport makes the container at least as wide as this view, so the tab weights have
        // spare width to share.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this, onDraw would not run for this ViewGroup and no indicator would be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's current adapter; call again after giving the pager a new
     * adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Unhooks the old pager so it no longer moves this row's indicator.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starts at the pager's current page with no offset, so the line sits under that tab
        // before any scroll.
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        buildTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Page changes reach this listener after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives an empty row, and onDraw then draws no indicator.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so the click lambda can capture it.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextColor(0xFFFFFFFF);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // A tap only asks the pager to change page; the tabs and the line then follow through
            // onPageScrolled and onPageSelected.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // The width wraps the title, and weight 1 shares any leftover width equally. When the
            // titles overflow there is nothing left over, and the row scrolls.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection();
        invalidate();
    }

    /**
     * The current page's title is fully opaque, the others are dimmed.
     */
    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setAlpha(i == currentPosition ? 1f : 0.6f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn for an empty row, or for a position that has no tab.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        // The line slides from the current tab towards the next one as the pager moves.
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // If the current tab spans 0 to 100 and the next spans 100 to 250, an offset of 0.4
            // gives left 40 and right 160.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Tab edges are in the container's coordinates, which match this view's scrolled canvas,
        // so the line moves with the tabs. It fills the bottom indicatorHeight pixels.
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every frame of a swipe. The position is the leftmost page in view, so during a
        // swipe back it is the previous page with an offset near 1.
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        // Only a settled selection changes which title is bright; scrolling alone just moves the
        // line.
        updateSelection();
        invalidate();
        // getChildAt gives null for a position that has no tab.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Brings the selected tab to the middle of the row when the row scrolls.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // The outer listener hears of the change only after this view's own state has been
        // updated.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
