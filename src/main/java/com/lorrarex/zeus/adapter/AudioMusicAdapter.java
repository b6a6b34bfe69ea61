/*
 * Binds a list of LipsMusic tracks into list rows, each with an icon, a name, a download label and
 * a select marker. Row 0 is drawn as a "nothing" entry, and the other rows load their image from
 * the MUSIC_ROOT_URL preference plus the track's image key. Each row's label and marker depend on
 * the track's download state and on the track set through setSelectedMusic. Tapping the label of a
 * track in state 1 posts a DownloadEvent on the default EventBus. Labels are kept by root URL plus
 * music key, so callers can fetch a track's current label through getDownloadView and update it.
 */
package com.lorrarex.zeus.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.LipsMusic;
import com.lorrarex.zeus.event.DownloadEvent;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class AudioMusicAdapter extends MyBaseAdapter<LipsMusic> {

    /**
     * getView reads each row's track from this list by position.
     */
    private List<LipsMusic> musicList;
    /**
     * Maps music root URL plus music key to the download label last bound for that track; rows are
     * recycled, so a label's earlier entry is dropped when it is bound to another track.
     */
    private HashMap<String, TextView> downloadViews = new HashMap<>();
    /**
     * The track whose row shows the select marker; getSelectedMusic reports a track with id 0 as
     * no selection.
     */
    private LipsMusic selectedMusic;

    public AudioMusicAdapter(Context context, List<LipsMusic> list, boolean isUseUIL) {
        super(context, list, isUseUIL);
        this.context = context;
        this.musicList = list;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder stored in the tag
        // lets later binds skip the findViewById lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_audio_bg_music_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.imageview_music_image);
            holder.nameView = (TextView) view.findViewById(R.id.textview_name);
            holder.downloadView = (TextView) view.findViewById(R.id.textview_download);
            holder.selectView = (ImageView) view.findViewById(R.id.imageview_select_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final LipsMusic music = musicList.get(i);
        // -1 means the skin sets no colour, so the icon keeps its current background; otherwise it
        // gets one solid colour (both gradient stops equal) with a 35px corner radius.
        int lipsMusicListBg = SkinManager.getLipsMusicListBg();
        if (lipsMusicListBg != -1) {
            int[] colors = new int[] {lipsMusicListBg, lipsMusicListBg};
            // setColors and setBackground need API 16, so older devices pass the colours to the
            // constructor and use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColors(colors);
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                drawable.setCornerRadius(35f);
                holder.iconView.setBackground(drawable);
            } else {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                drawable.setCornerRadius(35f);
                holder.iconView.setBackgroundDrawable(drawable);
            }
        }

        // Position 0 always shows the fixed drawable URI and the nothing string, whatever fields
        // its track has; other rows use a 30px rounded image with icon_music_default as the
        // placeholder.
        if (i == 0) {
            ImageLoader.getInstance().displayImage("drawable://2130837776", holder.iconView, ImageLoadUtil.createRoundedOptions(30));
            holder.nameView.setText(R.string.nothing);
        } else {
            ImageLoader.getInstance().displayImage(SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, "") + music.getImageKey(), holder.iconView, ImageLoadUtil.createRoundedPlaceholderOptions(R.drawable.icon_music_default,30));
            holder.nameView.setText(music.getName());
        }

        // Cleared on every bind so a recycled row doesn't keep another track's label text.
        holder.downloadView.setText("");
        // State 1 shows a clickable label, state 2 shows the label with no click, and state 3
        // hides the label and shows the selected icon; any other value matches no case, so the
        // label and marker keep what the recycled view last had.
        switch (music.getDownloadState()) {
            case 1:
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.VISIBLE);
                // The listener captures this bind's track and position and is replaced on each
                // rebind of the row.
                holder.downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadMusic(music, i, v);
                    }
                });
                holder.selectView.setImageResource(R.drawable.music_download);
                break;
            case 2:
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.downloadView.setOnClickListener(null);
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.selectView.setImageResource(R.drawable.music_download);
                break;
            case 3:
                holder.downloadView.setVisibility(View.GONE);
                holder.downloadView.setOnClickListener(null);
                holder.downloadView.setVisibility(View.GONE);
                holder.selectView.setImageResource(R.drawable.icon_music_selected);
                break;
        }

        // The marker is visible for the selected track's row and for states 1 and 2, and INVISIBLE
        // (space kept) otherwise; e.g. with selected id 5, a state-3 row with id 5 shows the
        // selected icon, while one with id 7 hides it.
        if ((selectedMusic != null && music.getId() == selectedMusic.getId())
                || music.getDownloadState() == 1
                || music.getDownloadState() == 2) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }
        // values().remove drops the entry that still points at this recycled label, so its old
        // track no longer resolves to it; the put then maps the new track's key, and the last bind
        // wins if two rows share a key.
        downloadViews.values().remove(holder.downloadView);
        downloadViews.put(SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, "") + music.getMusicKey(), holder.downloadView);
        return view;
    }

    /**
     * Only posts the event; subscribers on the default EventBus act on the track and position.
     */
    static void downloadMusic(LipsMusic music, int i, View v) {
        EventBus.getDefault().post(new DownloadEvent(music, i));
    }

    class ViewHolder {
        ImageView iconView, selectView;
        TextView nameView, downloadView;
    }

    /**
     * Returns null when no bound row currently holds the label for this key.
     */
    public TextView getDownloadView(String key) {
        return downloadViews.get(key);
    }

    public LipsMusic getSelectedMusic() {
        // A selected track with id 0 is reported as no selection.
        if(selectedMusic!=null && selectedMusic.getId()==0) {
            return null;
        } else {
            return selectedMusic;
        }
    }

    public void setSelectedMusic(LipsMusic selectedMusic) {
        this.selectedMusic = selectedMusic;
    }
}
