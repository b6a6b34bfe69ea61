/*
 * Builds rows with the holder pattern over the base adapter's items and context. The selection is
 * one LipsVideoPojo compared by key, so a fresh copy of the same clip still shows as selected.
 * While binding, it records which select mark belongs to which position and which download label
 * belongs to which ts url. The preview can then move the mark or write progress into a label
 * without rebinding the list.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Horizontal list of the clips the preview can switch to. Each row shows the clip's cover, a
 * select mark on the current clip and a download label while the clip is not on disk (state 1
 * "download", state 2 the progress the preview writes into it, state 3 hidden).
 */
public class LipsVideoAdapter extends MyBaseAdapter<LipsVideoPojo> {

    /**
     * Null means nothing is selected; setSelectedVideo does not redraw, so callers refresh the
     * list or change the mark through getSelectIcon.
     */
    private LipsVideoPojo selectedVideo;
    /**
     * The select mark and the download label last bound for a row position and a ts url; rows are
     * recycled, so the preview only uses them for rows on screen.
     */
    private final HashMap<Integer, ImageView> selectIcons = new HashMap<>();
    private final HashMap<String, TextView> downloadTexts = new HashMap<>();

    public LipsVideoAdapter(Context context, List<LipsVideoPojo> list, boolean notifyEnabled) {
        super(context, list, notifyEnabled);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_lips_video_item, null);
            holder = new ViewHolder();
            holder.coverView = (ImageView) view.findViewById(R.id.imageview_video_cover);
            holder.selectView = (ImageView) view.findViewById(R.id.imageview_video_select);
            holder.downloadView = (TextView) view.findViewById(R.id.textview_video_download);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LipsVideoPojo video = items.get(position);
        ImageLoader.getInstance().displayImage(video.getImageUrl(), holder.coverView,
                ImageLoadUtil.createRoundedPlaceholderOptions(R.drawable.feed_default, 20));
        holder.selectView.setVisibility(isSelected(video) ? View.VISIBLE : View.INVISIBLE);
        // The label is made unclickable on every bind, so a listener set on it for an earlier row
        // is dropped.
        holder.downloadView.setOnClickListener(null);
        holder.downloadView.setClickable(false);
        switch (video.getDownloadState()) {
            case LipsVideoPojo.DOWNLOAD_NO:
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.downloadView.setText(R.string.download);
                break;
            case LipsVideoPojo.DOWNLOADING:
                // The text is left as it is, because the preview writes the progress into it
                // through getDownloadText.
                holder.downloadView.setVisibility(View.VISIBLE);
                break;
            // Any other state hides the label.
            default:
                holder.downloadView.setVisibility(View.GONE);
                break;
        }
        // A recycled row drops its old entries before taking the new ones.
        selectIcons.values().remove(holder.selectView);
        downloadTexts.values().remove(holder.downloadView);
        // Example: a row view bound first at position 0 and then reused for position 7 leaves only
        // 7 mapped to its mark.
        selectIcons.put(position, holder.selectView);
        // Keyed by ts url, so progress finds the row whatever its position; if two rows show the
        // same url, only the later one is kept.
        downloadTexts.put(video.getTsUrl(), holder.downloadView);
        return view;
    }

    private boolean isSelected(LipsVideoPojo video) {
        // Clips without a key never count as selected, even when the selected clip has no key
        // either.
        return selectedVideo != null && video.getKey() != null && video.getKey().equals(selectedVideo.getKey());
    }

    public LipsVideoPojo getSelectedVideo() {
        return selectedVideo;
    }

    public void setSelectedVideo(LipsVideoPojo selectedVideo) {
        this.selectedVideo = selectedVideo;
    }

    /**
     * Position of the selected clip in the list (matched by key), or -1.
     */
    public int getSelectedPosition() {
        // Linear search in list order; the first clip with the selected key wins.
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The select mark of the row bound at this position, or null when none is.
     */
    public ImageView getSelectIcon(int position) {
        return selectIcons.get(position);
    }

    /**
     * The download label of the row showing the clip with this ts url, or null when none is.
     */
    public TextView getDownloadText(String tsUrl) {
        return downloadTexts.get(tsUrl);
    }

    static class ViewHolder {
        ImageView coverView;
        ImageView selectView;
        TextView downloadView;
    }
}
