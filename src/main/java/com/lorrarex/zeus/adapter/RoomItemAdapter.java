/*
 * Shows rooms in a RecyclerView, putting a GotoMeiboView in every sixth slot and a loading footer
 * after the last row. getItemCount and getItemViewType build this layout from rooms.size(), and
 * onBindViewHolder uses the same arithmetic to turn a position back into a room index, so all
 * three must change together. Tapping a room card opens LiveActivity through startLive.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.LiveActivity;
import com.lorrarex.zeus.api.model.Room;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.GotoMeiboView;
import com.lorrarex.zeus.widget.LoadingImageView;
import com.lorrarex.zeus.widget.RoomItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RoomItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Room> rooms;
    private Context context;

    public RoomItemAdapter(Context context, List<Room> rooms) {
        this.rooms = rooms;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: 0 is a room card, 1 the GotoMeiboView and 2
        // the load-more footer; any other value returns null.
        if (viewType == 0)
            return new RecyclerView.ViewHolder(new RoomItemView(context)) {
            };
        else if (viewType == 1)
            return new RecyclerView.ViewHolder(new GotoMeiboView(context)) {
            };
        else if (viewType == 2)
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_loadmore, null, false)) {
            };//load更多的
        else
            return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Type 1 gets no binding here, and the footer only has its spinner shown and its text
        // hidden.
        if (viewType == 0) {
            RoomItemView view = (RoomItemView) holder.itemView;
            // every sixth slot is taken by the GotoMeiboView, so shift back to the room index
            int p = position - (position + 1) / 6;
            Room room = rooms.get(p);
            view.bindRoom(room, p);
            view.setOnClickListener((v) -> {
                startLive(room, v);
            });
        } else if (viewType == 2) {
            TextView tvLoadMore = ButterKnife.findById(holder.itemView, R.id.textview_loadmore);
            LoadingImageView loadingImageView = ButterKnife.findById(holder.itemView, R.id.imageview__loadmore);
            loadingImageView.setVisibility(View.VISIBLE);
            tvLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the room, its owner video URL and its id as extras, then logs the card click; when
     * offline it shows only a network error toast and logs nothing.
     */
    final void startLive(Room room, View view) {
        if (NetworkUtils.isNetworkConnected(context)) {
            //this boolean flag is to judge is history video
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("is_his_live", true);
            intent.putExtra("extra_room_info", room);
            intent.putExtra("his_live_video_path", room.getOwnerVideoUrl());
            intent.putExtra("extra_key_room_id", room.getRoomId());
            intent.putExtra("is_from_activity",true);
            context.startActivity(intent);
            MobclickAgent.onEvent(ZeusApplication.getContext(), "stream_click_stream_card");
        } else {
            ToastUtil.showToast(R.string.network_error);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rooms the footer is at 10 + 10 / 5 = 12, and positions 5 and 11 satisfy
        // (position + 1) % 6 == 0, so they return 1; the footer position is excluded from type 1
        // by the second test.
        if (position != 0 && position != rooms.size() + rooms.size() / 5 && (position + 1) % 6 == 0) {
            return 1;
        } else if (position == rooms.size() + rooms.size() / 5) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra slot per five rooms plus one for the footer, so 10 rooms give 10 + 2 +
        // 1 = 13 items; an empty list shows nothing, not even the footer.
        return rooms.size() > 0 ? rooms.size() + rooms.size() / 5 + 1 : 0;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }
}
