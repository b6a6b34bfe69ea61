/*
 * Wraps a vertical RecyclerView in the pull-to-refresh base and decides, from the positions of the
 * laid-out children, when a pull at either end may start. setPullUpDownListener joins two refresh
 * paths to one OnRefreshListener2. Refreshes the base reports are forwarded to
 * onPullDownToRefresh. Loading more is driven by a scroll listener on the RecyclerView that calls
 * onPullUpToRefresh. Both paths share refreshListener.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.utils.RecyclerViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;

    /**
     * Set by setPullUpDownListener before the two callbacks that read it are registered.
     */
    OnRefreshListener2<RecyclerView> refreshListener;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The base class calls this to build the view it wraps; the work is delegated to
        // createRecyclerView so subclasses can supply a different RecyclerView.
        return createRecyclerView(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Fixed at VERTICAL and final, which is why the pull checks below compare only tops and
        // bottoms.
        return Orientation.VERTICAL;
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // A fixed id, so a lookup of R.id.recyclerview under this view finds the wrapped list.
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull-down is allowed only at the very top: the first laid-out child must be adapter
        // position 0 and sit flush at top 0, so a partly scrolled first item (top -12) blocks it.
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
        // With no children or no adapter there is no last item to test, so pull-up is refused;
        // this also keeps a null getAdapter() from being used below.
        if (mRefreshableView.getChildCount() == 0 || mRefreshableView.getAdapter() == null) {
            return false;
        }
        // The last laid-out child must be the last adapter item (with 20 items, position 19), and
        // only then is its bottom compared with the list's bottom.
        if (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1))
                >= mRefreshableView.getAdapter().getItemCount() - 1) {
            return mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom()
                    <= mRefreshableView.getBottom();
        }
        return false;
    }

    public final void setPullUpDownListener(PullToRefreshBase.OnRefreshListener2<RecyclerView> listener) {
        refreshListener = listener;
        // Any refresh the base reports through this single-method listener is forwarded as
        // onPullDownToRefresh.
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                notifyRefresh(refreshView);
            }
        });
        // Each call adds another scroll listener without removing earlier ones, and all of them
        // read the current refreshListener, so calling this twice makes each load-more reach
        // onPullUpToRefresh twice.
        getRefreshableView().addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                // Keeps EndlessRecyclerOnScrollListener's own onLoadMore step before the callback.
                super.onLoadMore(view);
                refreshListener.onPullUpToRefresh(PullToRefreshRecyclerView.this);
            }
        });
    }

    /**
     * Called from the refresh listener installed above; it relies on refreshListener having been
     * set.
     */
    final void notifyRefresh(PullToRefreshBase refreshView) {
        refreshListener.onPullDownToRefresh(refreshView);
    }

    public void setListHeaderView(View view){
        RecyclerViewUtils.addFooterView(getRefreshableView(),view);
    }


}
