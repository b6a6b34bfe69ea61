/*
 * Helpers that manage a single loading-indicator footer on a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. With any other adapter, or none, each method does nothing or
 * reports Normal. showLoadingFooter creates the LoadingFooter on first use and only updates it
 * afterwards, and getLoadingState and updateLoadingState read and change that same footer. These
 * methods cast the adapter's footer, when present, to LoadingFooter.
 */
package com.lorrarex.zeus.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrarex.zeus.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.lorrarex.zeus.interfaces.LoadingState;
import com.lorrarex.zeus.widget.LoadingFooter;

public class RecyclerViewUtils {

    public static void addFooterView(RecyclerView recyclerView, View footerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

        // The instanceof test already fails for null, so the null check only makes the intent
        // explicit.
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            // Adds the passed view only when the adapter has no header yet, so repeated calls
            // leave the first one in place.
            if(((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getHeaderViewsCount() == 0) {
                ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).addHeaderView(footerView);
            }
        }
    }

    public static void showLoadingFooter(Activity activity, RecyclerView recyclerView, LoadingState state) {
        // Returns early for a missing or finishing activity, since the new footer would be built
        // from that activity.
        if(activity == null || activity.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter inner = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (inner.getFooterViewsCount() > 0) {
                ((LoadingFooter) inner.getFooterView()).setState(state);
                // Scrolls to the last adapter position after the state change so the end of the
                // list is brought into view.
                recyclerView.scrollToPosition(inner.getItemCount()-1);
            } else {
                LoadingFooter footerView = new LoadingFooter(activity);
                footerView.setState(state);

                // The footer is built once here. Later calls take the branch above and reuse it
                // instead of adding another.
                inner.addFooterView(footerView);
                recyclerView.scrollToPosition(inner.getItemCount()-1);
            }
        }
    }

    public static LoadingState getLoadingState(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter ) {
            HeaderAndFooterRecyclerViewAdapter innerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (innerAdapter.getFooterViewsCount() > 0) {
                LoadingFooter loadingFooter = (LoadingFooter) innerAdapter.getFooterView();
                return loadingFooter.getState();
            }else {
                // No footer yet is reported as Normal, the same result as for an adapter of
                // another type.
                return LoadingState.Normal;
            }
        }
        return LoadingState.Normal;
    }

    public static void updateLoadingState(RecyclerView recyclerView, LoadingState state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter ) {
            HeaderAndFooterRecyclerViewAdapter innerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            // Without a footer this changes nothing, so showLoadingFooter has to run first to
            // create one.
            if (innerAdapter.getFooterViewsCount() > 0) {
                LoadingFooter loadingFooter = (LoadingFooter) innerAdapter.getFooterView();
                loadingFooter.setState(state);
            }
        }
    }
}
