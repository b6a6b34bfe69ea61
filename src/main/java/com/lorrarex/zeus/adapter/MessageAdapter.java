/*
 * Lists messages in a RecyclerView followed by one extra footer row for loading more. The footer
 * sits at index messages.size(), and getItemCount, getItemViewType and onBindViewHolder all rely
 * on that: the count is size plus one, the footer gets view type 1, and every other row gets type
 * 0, drawn by a MessageItemView. setLoadingMore chooses whether the footer shows a loading image
 * or its text, but it does not refresh the row itself.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.MessagePojo;
import com.lorrarex.zeus.widget.LoadingImageView;
import com.lorrarex.zeus.widget.MessageItemView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; its size decides where the footer falls.
     */
    private final List<MessagePojo> messages;
    private final String currentUser;
    private Context context;
    private boolean loadingMore = false;

    public MessageAdapter(Context context, String currentUser, List<MessagePojo> messages) {
        this.context = context;
        this.messages = messages;
        this.currentUser = currentUser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only returns 0 or 1, so these two cases cover every view type it
        // produces.
        switch (viewType) {
            case 0:
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses.
                viewHolder = new RecyclerView.ViewHolder(new MessageItemView(context)){};
                break;
            case 1:
                viewHolder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_loadmore, null, false)){};
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The extra last row is the "load more" footer
        if (position == messages.size()) {
            // With 3 messages, the footer is position 3 and rows 0 to 2 are messages.
            android.view.View itemView = holder.itemView;
            TextView loadmoreText = ButterKnife.findById(itemView, R.id.textview_loadmore);
            LoadingImageView loadingImageView = ButterKnife.findById(itemView,R.id.imageview__loadmore);
            // While loading, the image is shown and the text hidden; otherwise the reverse.
            if (loadingMore) {
                loadingImageView.setVisibility(android.view.View.VISIBLE);
                loadmoreText.setVisibility(android.view.View.GONE);
            } else {
                loadingImageView.setVisibility(android.view.View.GONE);
                loadmoreText.setVisibility(android.view.View.VISIBLE);
                loadingImageView.enableAnimation();
            }
        } else {
            ((MessageItemView) holder.itemView).bind(currentUser, messages, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the footer, so only the footer shows.
        return position == messages.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The added 1 is the footer, so the count is never zero.
        return messages.size() + 1;
    }

    /**
     * Doesn't notify; the footer row must be rebound for the change to show.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }


}
