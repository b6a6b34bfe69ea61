/*
 * Lays out positions as headers, then the caller's gif list, then footers, and derives every view
 * type from that order. Each header and footer therefore gets a type of its own, and
 * onCreateViewHolder hands back its single view. The caller owns the list and the paging: it
 * appends to the list, sets the image root and hasMore, and notifies. Replacing the footer moves
 * footer types forward, so RecyclerView cannot reuse a cached holder built around an earlier
 * footer view.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.GifDetailActivity;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.widget.LoadingImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of GIFs (a tag's or a search's), with header views above and footer views below that span
 * every column. Each GIF shows its thumb, from the encoded image root and thumb key, at the thumb's
 * aspect ratio; a click opens GifDetailActivity. A footer inflated from message_loadmore shows the
 * spinner while more pages remain and the "no more" text after the last one.
 */
public class GifPojoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GIF = 0;
    /**
     * Header i has view type TYPE_HEADER + i, footer i TYPE_FOOTER + footerTypeStart + i, so each
     * keeps its view.
     */
    private static final int TYPE_HEADER = 1000;
    /**
     * onCreateViewHolder tests footer types first, as they are the largest; header types lie from
     * 1000 upward and gif items use 0.
     */
    private static final int TYPE_FOOTER = 2000;

    private final Context context;
    private final List<GifPojo> gifs;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private String imageRoot = "";
    /**
     * Starts true, so a new footer shows its spinner until setHasMore(false) is called.
     */
    private boolean hasMore = true;
    /** Moves past the types of replaced footers, so a new footer view never gets an old holder. */
    private int footerTypeStart = 0;

    /**
     * The list is kept by reference: the caller adds pages to it and then notifies.
     */
    public GifPojoAdapter(Context context, List<GifPojo> gifs) {
        this.context = context;
        this.gifs = gifs;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh, since the new header shifts every position below it.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // Sets the spinner or the text at once, before the footer is first shown.
        updateFooter(view);
        notifyDataSetChanged();
    }

    /**
     * Replaces any footer with this one.
     */
    public void setFooterView(View view) {
        // When the view is new, the old footer types are retired. With one old footer and
        // footerTypeStart 0, the old type was 2000 and the new footer gets 2001. Setting the same
        // view again keeps its type, so its holder can be reused.
        if (!footerViews.contains(view)) {
            footerTypeStart += footerViews.size();
        }
        footerViews.clear();
        addFooterView(view);
    }

    /**
     * The encoded root the thumb keys of the current list are joined to.
     */
    public void setImageRoot(String imageRoot) {
        this.imageRoot = imageRoot;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Only the footer views are changed; the adapter is not notified, as the visibility
        // changes show directly on the views.
        for (View footer : footerViews) {
            updateFooter(footer);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Headers and footers are single views, so a change animation, which needs a second
        // holder for the same position, cannot be run for them.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + gifs.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        int index = position - headerViews.size();
        if (index < gifs.size()) {
            return TYPE_GIF;
        }
        // Example: 1 header, 10 gifs and footerTypeStart 1; position 11 gives index 10, so the
        // type is 2000 + 1 + 0 = 2001.
        return TYPE_FOOTER + footerTypeStart + index - gifs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_FOOTER) {
            // Subtracting TYPE_FOOTER and footerTypeStart from the type gives back the footer's
            // index in footerViews.
            view = fullSpan(footerViews.get(viewType - TYPE_FOOTER - footerTypeStart));
        } else if (viewType >= TYPE_HEADER) {
            view = fullSpan(headerViews.get(viewType - TYPE_HEADER));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_gif_pojo_item, parent, false);
        }
        // An anonymous holder is enough, because binding finds the views by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Gives a header or footer layout params that make it span all columns of a staggered grid.
     */
    private static View fullSpan(View view) {
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without full span, a header or footer would take only one column of the staggered grid.
        params.setFullSpan(true);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers are fixed views with nothing to bind.
        if (getItemViewType(position) != TYPE_GIF) {
            return;
        }
        final GifPojo gif = gifs.get(position - headerViews.size());
        SimpleDraweeView image = ButterKnife.findById(holder.itemView, R.id.draweeView_gif);
        // The ratio is set before the image loads, so the cell already has its final height when
        // the thumb arrives.
        image.setAspectRatio(aspectRatio(gif.getThumbSize()));
        // Both parts are stored encoded and are decoded on every bind, so setImageRoot must be
        // called before the items that need it are bound.
        String thumbUrl = ByteEncrypt.decrypt(imageRoot) + ByteEncrypt.decrypt(gif.getThumbKey());
        // Passing the old controller lets Fresco reuse it for a recycled cell; autoplay starts
        // animated thumbs as soon as they load.
        image.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(thumbUrl))
                .setAutoPlayAnimations(true)
                .setOldController(image.getController())
                .build());
        // The bound GifPojo is captured, so a click opens this item even after more pages are
        // appended.
        holder.itemView.setOnClickListener(v -> GifDetailActivity.start(context, gif));
    }

    /**
     * Width over height of a "WIDTHxHEIGHT" size, 1 when the size cannot be read.
     */
    static float aspectRatio(String size) {
        // For "300x150" this gives 300 / 150 = 2. A null size, a missing height, a non-number or
        // "300x0" all give 1: the last through the height check, the rest through the catch.
        try {
            String[] parts = size.split("x");
            float width = Integer.parseInt(parts[0]);
            float height = Integer.parseInt(parts[1]);
            return height > 0 ? width / height : 1f;
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * Shows the footer's spinner while more pages remain, its "no more" text after the last page.
     * Footers without those views are left as they are.
     */
    private void updateFooter(View footer) {
        LoadingImageView spinner = ButterKnife.findById(footer, R.id.imageview__loadmore);
        View text = ButterKnife.findById(footer, R.id.textview_loadmore);
        // A footer without these ids, one not inflated from message_loadmore, is left untouched.
        if (spinner == null || text == null) {
            return;
        }
        spinner.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        text.setVisibility(hasMore ? View.GONE : View.VISIBLE);
    }
}
