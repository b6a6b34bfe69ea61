/*
 * Shows a live-room chat feed in a RecyclerView, one row per LiveCommentData, each drawn by one of
 * four custom item views. getItemViewType maps each comment's type to a view-type number,
 * onCreateViewHolder builds the matching view inside its holder class, and onBindViewHolder casts
 * both the holder and the list element back to the classes that view type expects before handing
 * the data over. The list is kept by reference rather than copied, and neither the constructor nor
 * setComments calls any notify method, so the caller has to tell the adapter when the list
 * changes.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorrarex.zeus.live.model.LiveCommentData;
import com.lorrarex.zeus.live.model.LiveNoticeMeFollowAnchorData;
import com.lorrarex.zeus.live.model.LiveSystemMessageData;
import com.lorrarex.zeus.live.model.LiveUserEnterRoomData;
import com.lorrarex.zeus.live.view.LiveChatItemView;
import com.lorrarex.zeus.live.view.LiveNoticeMeFollowAnchorItemView;
import com.lorrarex.zeus.live.view.LiveSystemMessageItemView;
import com.lorrarex.zeus.live.view.LiveUserEnterRoomItemView;

import java.util.List;

public class LiveChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    LayoutInflater inflater;
    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder, so all three must see the same
     * list between notifications for positions and types to line up.
     */
    private List<LiveCommentData> comments;

    public LiveChatListAdapter(Context context, List<LiveCommentData> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type read from the holder is the one getItemViewType gave for this position, so each
        // cast below relies on that mapping: a type-2 row whose element isn't a
        // LiveNoticeMeFollowAnchorData throws ClassCastException.
        if (holder.getItemViewType() == 2) {
            LiveNoticeMeFollowAnchorData noticeMeFollowAnchorData = (LiveNoticeMeFollowAnchorData) comments.get(position);
            ((LiveNoticeMeFollowAnchorItemViewHolder) holder).followAnchorView.setData(noticeMeFollowAnchorData);
        } else if (holder.getItemViewType() == 0) {
            LiveCommentData chatData = comments.get(position);
            ((LiveChatItemViewHolder) holder).chatView.setLiveCommentData(chatData);
        } else if (holder.getItemViewType() == 3) {
            // The grade flag is only true for the last row; with 5 comments, a grade-3 entry at
            // position 4 shows its grade, while the same entry at position 3 does not.
            LiveUserEnterRoomData liveUserEnterRoomData = (LiveUserEnterRoomData) comments.get(position);
            ((LiveUserEnterRoomItemViewHolder) holder).enterRoomView.bind(liveUserEnterRoomData, shouldShowGrade(0, liveUserEnterRoomData.getGrade(), position == getItemCount() - 1));
        } else {
            // Type 1, the only other value getItemViewType returns, is a system message.
            LiveSystemMessageData systemMessageData = (LiveSystemMessageData) comments.get(position);
            ((LiveSystemMessageItemViewHolder) holder).messageView.setData(systemMessageData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each branch pairs a view type with the holder class that onBindViewHolder casts back to;
        // type 1 and any other value fall through to the system-message view.
        if (viewType == 2) {
            viewHolder = new LiveNoticeMeFollowAnchorItemViewHolder(new LiveNoticeMeFollowAnchorItemView(context));
        } else if (viewType == 0) {
            LiveChatItemView itemView = new LiveChatItemView(context);
            viewHolder = new LiveChatItemViewHolder(itemView);
        } else if (viewType == 3) {
            viewHolder = new LiveUserEnterRoomItemViewHolder(new LiveUserEnterRoomItemView(context));
        } else {

            LiveSystemMessageItemView itemView = new LiveSystemMessageItemView(context);
            viewHolder = new LiveSystemMessageItemViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it stays with the slot rather than following an item
        // that moves.
        return position;
    }

    // View types: 0 chat, 1 system message, 2 follow-anchor notice, 3 user entered room
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        LiveCommentData liveCommentData = comments.get(position);
        switch (liveCommentData.getCommentType()) {
            // Follow-anchor events share the plain chat row (type 0).
            case USER_FOLLOW_ANCHOR:
            case CHAT:
                type = 0;
                break;
            case USER_ENTER_ROOM:
                type = 3;
                break;
            case NOTICE_ME_FOLLOW_ANCHOR:
                type = 2;
                break;
            case SYSTEM_MESSAGE:
                type = 1;
                break;
            // Red-packet and props messages are also drawn as chat rows.
            case RECEIVE_RED_PACKET:
            case USER_RECEIVE_RED_PACKET:
            case PROPS:
                type = 0;
                break;
            // Any comment type not listed renders as a system message.
            default:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the new list to appear.
     */
    public void setComments(List<LiveCommentData> comments) {
        this.comments = comments;
    }

    private static class LiveChatItemViewHolder extends RecyclerView.ViewHolder {
        LiveChatItemView chatView;

        public LiveChatItemViewHolder(LiveChatItemView chatView) {
            super(chatView);
            this.chatView = chatView;
        }
    }

    private static class LiveNoticeMeFollowAnchorItemViewHolder extends RecyclerView.ViewHolder {
        LiveNoticeMeFollowAnchorItemView followAnchorView;

        public LiveNoticeMeFollowAnchorItemViewHolder(LiveNoticeMeFollowAnchorItemView followAnchorView) {
            super(followAnchorView);
            this.followAnchorView = followAnchorView;
        }
    }

    private static class LiveUserEnterRoomItemViewHolder extends RecyclerView.ViewHolder {
        LiveUserEnterRoomItemView enterRoomView;

        public LiveUserEnterRoomItemViewHolder(LiveUserEnterRoomItemView enterRoomView) {
            super(enterRoomView);
            this.enterRoomView = enterRoomView;
        }
    }

    private static class LiveSystemMessageItemViewHolder extends RecyclerView.ViewHolder {
        LiveSystemMessageItemView messageView;

        public LiveSystemMessageItemViewHolder(LiveSystemMessageItemView messageView) {
            super(messageView);
            this.messageView = messageView;
        }
    }

    // The grade is shown only for the last item and for grades of at least 3
    private boolean shouldShowGrade(int oldGrade, int newGrade, boolean shouldShow) {
        // For example, the last row with grade 2 gives false, and the last row with grade 3 gives
        // true.
        if (shouldShow && newGrade >= 3) {
            return true;
        } else {
            return false;
        }
    }
}
