/*
 * Lays out children like a RelativeLayout while letting them size and place themselves by
 * percentages of the parent, and reports its own size changes to an optional listener. Children
 * inflated from XML get the nested LayoutParams, which parse the percent attributes once. During
 * each measure pass the helper rewrites those params into pixel values, the layout measures and
 * may measure again, and after layout the helper puts the original params back so the next pass
 * starts from the XML values.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.support.percent.PercentLayoutHelper;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Null until setOnResizeListener is called; onSizeChanged skips the callback while it is null.
     */
    private OnResizeListener resizeListener;//尺寸变化回调接口

    /**
     * Bound to this layout; it reads and rewrites the LayoutParams of this layout's children, so
     * percent sizing only reaches children that carry the nested LayoutParams type.
     */
    private final PercentLayoutHelper percentLayoutHelper = new PercentLayoutHelper(this);

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public PercentRelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentRelativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Percent values must become pixel sizes on the children before the parent measures them,
        // so this runs first.
        percentLayoutHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // helper要求时再测量一次
        if (percentLayoutHelper.handleMeasuredStateTooSmall()) {
            // A second pass runs when the helper changed some child's params after finding it
            // measured smaller than its content needed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Must follow super.onLayout: the pixel values written during measure are needed only
        // until children are placed, and restoring them keeps the next measure computing from the
        // percentages rather than from the last pass's pixels.
        percentLayoutHelper.restoreOriginalParams();
    }

    /**
     * 设置尺寸变化监听
     */
    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.resizeListener = onResizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            // On the first layout oldw and oldh are 0, so a listener sees an old size of 0 once.
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            layoutInfo = PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return layoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            // Reads width and height through the helper instead of the base class, so a child may
            // leave out layout_width or layout_height when it sizes by percentage.
            PercentLayoutHelper.fetchWidthAndHeight(this, a,
                    widthAttr, heightAttr);
        }
    }

    /**
     * 监听变化的回调接口
     */
    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
