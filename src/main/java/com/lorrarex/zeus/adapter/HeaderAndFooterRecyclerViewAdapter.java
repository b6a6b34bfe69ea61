/*
 * Maps its positions onto three ranges: headers, the inner adapter's items, then footers. It asks
 * the inner adapter for its count on every call, so that size is never cached. The observer
 * registered in the constructor forwards the inner adapter's change notices, shifted by the header
 * count, and moves fall back to a full refresh. Header and footer holders wrap a fixed view that
 * binding never touches; inner holders are created and bound by the inner adapter.
 */
package com.lorrarex.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another adapter and shows header views before its items and footer views after them. The
 * wrapped adapter's changes are passed on with positions shifted by the header count.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of headers and footers: TYPE_HEADER + index, TYPE_FOOTER + index; the wrapped
     * adapter's own types must stay below TYPE_HEADER.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * MIN_VALUE / 2 is -1073741824, which leaves about a billion header types below the first
     * footer type.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A whole-data change needs no shift and is passed on as it is.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with 2 headers, a change at inner position 3 is reported at position 5.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are not shifted; everything is redrawn, which holds for any header count.
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // From here on the wrapper follows every change the inner adapter reports.
        innerAdapter.registerAdapterDataObserver(observer);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        // The new header takes the last header slot, which is the count after adding minus one.
        notifyItemInserted(headerViews.size() - 1);
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        // getItemCount already includes the new footer, so minus one is its position at the end.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * The first header, or null.
     */
    public View getHeaderView() {
        // Only the first header is returned, even when there are several.
        return headerViews.isEmpty() ? null : headerViews.get(0);
    }

    /**
     * The first footer, or null.
     */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        int inner = innerAdapter.getItemCount();
        if (position < headers) {
            // Example: with 2 headers, position 1 gives Integer.MIN_VALUE + 1.
            return TYPE_HEADER + position;
        }
        if (position < headers + inner) {
            // Inner types are passed through unchanged, so the inner adapter's onCreateViewHolder
            // gets its own types back.
            return innerAdapter.getItemViewType(position - headers);
        }
        // Example: with 2 headers and 5 inner items, position 7 is footer 0 and gets the type
        // MIN_VALUE / 2.
        return TYPE_FOOTER + position - headers - inner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types inside the current header or footer range are served here; any other type,
        // such as an inner adapter's usual 0, goes to the inner adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new FixedViewHolder(detached(headerViews.get(viewType - TYPE_HEADER)));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new FixedViewHolder(detached(footerViews.get(viewType - TYPE_FOOTER)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = headerViews.size();
        if (position >= headers && position < headers + innerAdapter.getItemCount()) {
            // Header and footer holders are left unbound; inner positions are shifted back by the
            // header count.
            innerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /**
     * A header or footer shown again after being recycled must first leave its old parent.
     */
    private static View detached(View view) {
        // A view can have only one parent, so adding it again while still attached would make the
        // parent throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
