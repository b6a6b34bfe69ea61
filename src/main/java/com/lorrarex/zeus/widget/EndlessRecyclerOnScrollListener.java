/*
 * Subclasses override onLoadMore. The check runs only when scrolling stops, not while dragging or
 * flinging, and it fires again every time a scroll settles at the end.
 */
package com.lorrarex.zeus.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadMore whenever a scroll comes to rest with the list's last item in view, so the next
 * page can be fetched. Works with any layout manager.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With no adapter items laid out, there is no last item to test.
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // The last child in the layout manager's order is taken as the last item in view.
        int lastVisible = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
        // For example, with 20 items, the check passes once position 19 is laid out.
        if (lastVisible >= layoutManager.getItemCount() - 1) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * The list reached its end; view is the RecyclerView.
     */
    public void onLoadMore(View view) {
    }
}
