/*
 * Binds GifGroup rows, each showing an icon loaded through Universal Image Loader, a title taken
 * from the group's content, and a horizontal nested RecyclerView of the group's tags. Tapping a
 * tag logs an Umeng event and opens GifTagActivity with the group's content and the tapped GifTag.
 * Tapping the row itself passes its position and group to the listener and then refreshes every
 * row.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.GifTagActivity;
import com.lorrarex.zeus.api.model.GifGroup;
import com.lorrarex.zeus.api.model.GifTag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GifGroupAdapter extends RecyclerView.Adapter<GifGroupAdapter.ViewHolder> {

    private OnEditItemClickListener listener;
    private List<GifGroup> groups;
    private Context context;

    public GifGroupAdapter(Context context, List<GifGroup> groups, OnEditItemClickListener listener) {
        super();
        this.context = context;
        this.groups = groups;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        bindItem(holder, i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        recycleViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return groups !=null&&!groups.isEmpty() ? groups.size() : 0;
    }

    public void bindItem(ViewHolder viewHolder, int i) {
        final GifGroup group = groups.get(i);
        ImageLoader.getInstance().displayImage(group.getImageUrl(), viewHolder.icon);
        viewHolder.titleView.setText(group.getContent());
        // A new tag adapter and layout manager are built on every bind, so a recycled row's tag
        // list is fully replaced; the click callback captures this row's group.
        GifTagAdapter gifTagAdapter = new GifTagAdapter(context, group.getList(), new GifTagAdapter.OnEditItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                onTagClick(group, view, i, o);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.tagList.setLayoutManager(layoutManager);
        viewHolder.tagList.setAdapter(gifTagAdapter);
    }

    final void onTagClick(GifGroup group, View view, int i, Object o){
        MobclickAgent.onEvent(ZeusApplication.getContext() , "GIF_clickGIFTag");
        // The element at the tapped index of the group's list must be a GifTag, or this cast
        // fails.
        GifTagActivity.start(context, group.getContent(), (GifTag) group.getList().get(i));
    }

    /**
     * @see #onViewRecycled(ViewHolder)
     */
    public void recycleViewHolder(ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }
    public GifGroup getGroup(int index) {
        // Returns null for a null or empty list; for any other list an out-of-range index throws
        // from List.get.
        return groups !=null&&!groups.isEmpty()? groups.get(index) : null;
    }

    /**
     * @see #onCreateViewHolder(ViewGroup, int)
     */
    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout's root layout_* attributes are not applied at
        // this point.
        View view = View.inflate(viewGroup.getContext(), R.layout.layout_gif_group, null);
        return new ViewHolder(view, listener);
    }

    public static interface OnEditItemClickListener {
        void onItemClick(View view, int position, Object object);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView titleView;
        RecyclerView tagList;
        private OnEditItemClickListener listener;

        public ViewHolder(View itemView, OnEditItemClickListener listener) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imageview_group_icon);
            titleView = (TextView) itemView.findViewById(R.id.textview_title);
            tagList = (RecyclerView) itemView.findViewById(R.id.recyclerView_gif_tag);
            this.listener = listener;
            // The whole row is the click target; tag taps are handled inside the nested list.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener a row tap does nothing.
            if (listener != null) {
                listener.onItemClick(v, getPosition(), getGroup(getPosition()));
                // notifyDataSetChanged rebinds every row, which rebuilds each nested tag adapter.
                notifyDataSetChanged();
            }
        }
    }
}
