/*
 * Shows a list of lip-sync video entries as a two-column grid, with two entries per RecyclerView
 * row and one extra footer row after the last pair row. getItemCount, getItemViewType and
 * onBindViewHolder each compute the pair-row count as (size + 1) / 2, so the footer position and
 * the row math must be changed together. When a row is bound, each entry's button is styled as
 * "use" or "download and use" by looking up its key in DownloadedActorsManager's downloaded map.
 * Tapping a button plays a bounce animation. The launch happens in the animation callback: a
 * recording or preview screen if the file exists locally, otherwise the download screen when the
 * network is up. setLoading and setSource only change fields, which take effect on the next footer
 * bind or button tap.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.LipsLoadingActivity;
import com.lorrarex.zeus.activity.LipsRecordActivity;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.LoadingImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public class ActorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the caller, and the whole list is passed on to PreviewActivity and
     * LipsLoadingActivity when an entry is used.
     */
    private final ArrayList<LipsVideoPojo> actors;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Read only when the footer row is bound: true shows the LoadingImageView, false shows the
     * text label.
     */
    private boolean loading = true;
    private String source;
    /**
     * A value of 1 sends locally available entries straight to LipsRecordActivity, and any other
     * value opens PreviewActivity. It is also forwarded unchanged to LipsLoadingActivity.
     */
    private int mode;
    private String from;

    public ActorsAdapter(Context context, String from, String source, ArrayList<LipsVideoPojo> actors, boolean loading, int mode) {
        this.context = context;
        this.actors = actors;
        this.loading = loading;
        this.from = from;
        this.source = source;
        this.mode = mode;
        imageLoader = ImageLoader.getInstance();
        // Shows feed_default while loading or for an empty URI and nothing on failure, and caches
        // results in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.feed_default)
                .showImageForEmptyUri(R.drawable.feed_default)
                .showImageOnFail((Drawable) null)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view types match getItemViewType: 0 is a pair row from view_actor_item, 1 is the
        // footer from message_loadmore.
        switch (viewType) {
            case 0:
                View actorItem = LayoutInflater.from(context).inflate(R.layout.view_actor_item, null, false);
                holder = new RecyclerView.ViewHolder(actorItem) {
                };
                break;
            case 1:
                View loadmore = LayoutInflater.from(context).inflate(R.layout.message_loadmore, null, false);
                holder = new RecyclerView.ViewHolder(loadmore) {
                };
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Number of pair rows, rounding up. For example, 5 entries give (5 + 1) / 2 = 3 rows at
        // positions 0 to 2, and position 3 is the footer. An empty list yields no rows at all, so
        // this method is not called for it.
        int count = actors.isEmpty() ? 0 : (actors.size() + 1) / 2;

        if (position == count) {
            View loadMoreView = holder.itemView;
            TextView loadView = ButterKnife.findById(loadMoreView, R.id.textview_loadmore);
            LoadingImageView loadingImageView = ButterKnife.findById(loadMoreView, R.id.imageview__loadmore);
            if (loading) {
                loadingImageView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else {
                loadingImageView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadingImageView.enableAnimation();
            }
        } else {
            // Fetched once per row bind. An entry counts as downloaded when its key maps to a
            // non-null value.
            Map<String, LipsVideoPojo> downloadedVideos = DownloadedActorsManager.getInstance().getDownloadedVideoMap();

            View actorItem = holder.itemView;
            View relativeLayout_leftItem = ButterKnife.findById(actorItem, R.id.relativelayout_left_item);
            SimpleDraweeView imageView_leftItem = ButterKnife.findById(actorItem, R.id.imageview_left_cover);
            TextView textView_leftItemName = ButterKnife.findById(actorItem, R.id.textview_left_name);
            TextView textView_leftItemDescribe = ButterKnife.findById(actorItem, R.id.textview_left_describe);
            TextView textView_leftItemUse = ButterKnife.findById(actorItem, R.id.textview_left_use);
            View relativeLayout_rightItem = ButterKnife.findById(actorItem, R.id.relativelayout_right_item);
            RelativeLayout relativeLayout_rightItem1 = ButterKnife.findById(actorItem, R.id.relativelayout_right_item);
            SimpleDraweeView imageView_rightItem = ButterKnife.findById(actorItem, R.id.imageview_right_cover);
            TextView textView_rightItemName = ButterKnife.findById(actorItem, R.id.textview_right_name);
            TextView textView_rightItemDescribe = ButterKnife.findById(actorItem, R.id.textview_right_describe);
            TextView textView_rightItemUse = ButterKnife.findById(actorItem, R.id.textview_right_use);

            // -1 means no skin colour is set, and the layout's own background stays. Otherwise
            // both cards share one solid drawable (the same colour at both gradient ends) with 35
            // px rounded corners.
            int menuColor = SkinManager.getLipsTabMenuBg();
            if (menuColor != -1) {
                int[] colors = {menuColor, menuColor};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setCornerRadius(35);

                relativeLayout_leftItem.setBackgroundDrawable(gradientDrawable);
                relativeLayout_rightItem.setBackgroundDrawable(gradientDrawable);
            }

            int bg_color = SkinManager.getActorDefaultBg();
            if (bg_color != -1) {
                int[] image_bg_colors = {bg_color, bg_color};
                GradientDrawable image_bg_gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, image_bg_colors);
                // Corner radii come in x,y pairs starting top-left, so only the two top corners
                // are rounded.
                image_bg_gradientDrawable.setCornerRadii(new float[]{35, 35,35,35,0,0,0,0});
                imageView_leftItem.setBackgroundDrawable(image_bg_gradientDrawable);
                imageView_rightItem.setBackgroundDrawable(image_bg_gradientDrawable);
            }

            // Each row shows two actors: the left one at position * 2, the right one after it
            LipsVideoPojo leftItem = actors.get(position * 2);
            imageView_leftItem.setImageURI(Uri.parse(leftItem.getImageUrl()));
            textView_leftItemName.setText(leftItem.getActor());
            // Bytes are converted to megabytes and cut to the first three characters of the
            // float's text. For example, 2,621,440 bytes gives 2.5, shown as "2.5M".
            textView_leftItemDescribe.setText(String.valueOf((leftItem.getSize() / 1024.0f / 1024.0f)).substring(0, 3) + "M");
            if (downloadedVideos.get(leftItem.getKey()) != null) {
                textView_leftItemUse.setText(R.string.use);
                textView_leftItemUse.setTextColor(Color.WHITE);
                textView_leftItemUse.setBackgroundResource(R.drawable.use_shape);
            } else {
                textView_leftItemUse.setText(R.string.download_use);
                textView_leftItemUse.setTextColor(Color.parseColor("#1e1f21"));
                textView_leftItemUse.setBackgroundResource(R.drawable.download_use_shape);
            }

            // The last row of an odd-sized list has only a left entry. For example, with 5
            // entries, row 2 checks 2 * 2 + 1 = 5 >= 5 and hides the right card. Visibility is set
            // in both branches because row views are recycled.
            if (position * 2 + 1 >= actors.size()) {
                relativeLayout_rightItem1.setVisibility(View.GONE);
            } else {
                relativeLayout_rightItem1.setVisibility(View.VISIBLE);
                LipsVideoPojo rightItem = actors.get(position * 2 + 1);
                imageView_rightItem.setImageURI(Uri.parse(rightItem.getImageUrl()));
                textView_rightItemDescribe.setText(String.valueOf((rightItem.getSize() / 1024.0f / 1024.0f)).substring(0, 3) + "M");
                textView_rightItemName.setText(rightItem.getActor());
                // The lambda captures the entry bound to this row, so the listener is replaced on
                // every bind.
                textView_rightItemUse.setOnClickListener(v -> onRightUseClick(textView_rightItemUse, rightItem, v));

                if (downloadedVideos.get(rightItem.getKey()) != null) {
                    textView_rightItemUse.setText(R.string.use);
                    textView_rightItemUse.setTextColor(Color.WHITE);
                    textView_rightItemUse.setBackgroundResource(R.drawable.use_shape);
                } else {
                    textView_rightItemUse.setText(R.string.download_use);
                    textView_rightItemUse.setTextColor(Color.parseColor("#1e1f21"));
                    textView_rightItemUse.setBackgroundResource(R.drawable.download_use_shape);
                }
            }
            // Set on every bind, so a recycled row never keeps the listener of the entry it showed
            // before.
            textView_leftItemUse.setOnClickListener((v) -> onLeftUseClick(textView_leftItemUse, leftItem, v));
        }
    }

    /**
     * The tap only starts the animation; the entry is opened from the animation's completion
     * callback.
     */
    final void onRightUseClick(TextView use, LipsVideoPojo lipsVideoPojo, View v) {
        ReboundAnimUtils.playBounceAnimation(use, () -> useActorFromRight(lipsVideoPojo));
    }

    /**
     * A local file opens right away and logs a local-click event. Without a local file, the
     * download screen starts only when a network connection is reported, and otherwise a
     * network-error toast is shown.
     */
    final void useActorFromRight(LipsVideoPojo pojo) {
        if (pojo.isFileExist()) {
            if (mode == 1) {
                LipsRecordActivity.start(context, pojo);
            } else {
                PreviewActivity.startLips(context, pojo, from, source, actors, 1);
            }

            MobclickAgent.onEvent(context, "lips_video_local_click");
        } else {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (isNetworkConnected) {
                MobclickAgent.onEvent(context, "lips_video_download_click");
                LipsLoadingActivity.start(context, pojo, source, from, actors, mode);
            } else {
                ToastUtil.showToast(R.string.network_error);
            }
        }
    }

    /**
     * Like onRightUseClick: the launch waits for the bounce animation to finish.
     */
    final void onLeftUseClick(TextView use, LipsVideoPojo lipsVideoPojo, View v) {
        ReboundAnimUtils.playBounceAnimation(use, () -> useActor(lipsVideoPojo));
    }

    /**
     * Routes the same way as useActorFromRight; the two differ only in whether the download event
     * is logged before or after the loading screen starts.
     */
    private void useActor(LipsVideoPojo pojo) {
        if (pojo.isFileExist()) {
            if (mode == 1) {
                LipsRecordActivity.start(context, pojo);
            } else {
                PreviewActivity.startLips(context, pojo, from, source, actors, 1);
            }
            MobclickAgent.onEvent(context, "lips_video_local_click");
        } else {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (isNetworkConnected) {
                LipsLoadingActivity.start(context, pojo, source, from, actors, mode);
                MobclickAgent.onEvent(context, "lips_video_download_click");
            } else {
                ToastUtil.showToast(R.string.network_error);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position right after the last pair row, computed with the same formula
        // as in onBindViewHolder.
        int count = actors.isEmpty() ? 0 : (actors.size() + 1) / 2;
        if (position == count) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Pair rows plus one footer. For example, 5 entries give 3 + 1 = 4 rows; an empty list
        // gives 0, so no footer appears either.
        return actors.isEmpty() ? 0 : (actors.size() + 1) / 2 + 1;
    }

    /**
     * Only changes the field; the footer reflects it the next time that row is bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Used only by launches triggered after this call.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
