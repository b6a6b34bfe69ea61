/*
 * Provides the same vertical pull-to-refresh wrapper around a RecyclerView as
 * PullToRefreshRecyclerView, with identical edge checks. It has no refresh-listener wiring and
 * only the XML constructor, so it is inflated from a layout, and callers register refresh
 * listeners directly on the base class.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorrarex.zeus.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView1 extends PullToRefreshBase<RecyclerView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    /**
     * The only constructor, so instances need an AttributeSet, as layout inflation provides.
     */
    public PullToRefreshRecyclerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready for pull-down when the list is empty, or when adapter position 0 is the first
        // laid-out child and its top is exactly 0; a first child at top -5 or at position 3 blocks
        // the pull.
        if (mRefreshableView.getChildCount() > 0) {
            if (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(0)) == 0) {
                return mRefreshableView.getChildAt(0).getTop() == 0;
            }
        } else {
            return true;//没有子View时允许下拉刷新
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Refuses pull-up when nothing is laid out or no adapter is set, which also guards the
        // getAdapter() call below.
        if (mRefreshableView.getChildCount() == 0 || mRefreshableView.getAdapter() == null) {
            return false;
        }
        // With 8 items the last laid-out child must be at position 7 or beyond; only then must its
        // bottom not pass the list's bottom.
        if (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1))
                >= mRefreshableView.getAdapter().getItemCount() - 1) {
            return mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom()
                    <= mRefreshableView.getBottom();
        }
        return false;
    }


}
