/*
 * Binds each tag from the caller's list by position, finding the views by id on every bind. The
 * image is loaded with Fresco autoplay only when the tag has an image url. The list is held by
 * reference, so the caller changes it and notifies.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.GifTag;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Horizontal list of one group's tags: each item shows the tag's image (animated when it is a
 * GIF) over its name, and a click hands the position and the tag to the listener.
 */
public class GifTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<GifTag> tags;
    private final OnEditItemClickListener listener;

    public GifTagAdapter(Context context, List<GifTag> tags, OnEditItemClickListener listener) {
        this.context = context;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A group sent without tags has a null list.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached; RecyclerView
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gif_tag_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GifTag tag = tags.get(position);
        SimpleDraweeView image = ButterKnife.findById(holder.itemView, R.id.simpledraweeview_tag);
        TextView name = ButterKnife.findById(holder.itemView, R.id.textview_tag);
        if (!TextUtils.isEmpty(tag.getImageUrl())) {
            // Passing the old controller lets Fresco reuse it for a recycled item.
            image.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(tag.getImageUrl()))
                    .setAutoPlayAnimations(true)
                    .setOldController(image.getController())
                    .build());
        }
        name.setText(tag.getContent());
        // The tag is fixed at bind time, but the position is read at click time through
        // getAdapterPosition. That position follows inserts and removals made since the bind, and
        // is -1 (NO_POSITION) for an item being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), tag);
            }
        });
    }

    /**
     * In this adapter the object passed is always the clicked item's GifTag.
     */
    public interface OnEditItemClickListener {
        void onItemClick(View view, int position, Object object);
    }
}
