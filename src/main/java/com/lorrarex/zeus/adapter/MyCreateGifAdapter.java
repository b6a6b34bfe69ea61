/*
 * A RecyclerView adapter that lists the user's GIFs, followed by one footer row that shows either
 * a loading spinner or text. Each GIF row starts as a still image and switches to the animated GIF
 * once tapped. The row is sized to keep the image's aspect ratio within 60% of the screen width.
 * Its share button and select icon post EventBus events or edit a caller-owned set of selected
 * ids. Every bound row's mask view is recorded, so setEditState and setAllSelected can change
 * visible rows in bulk without rebinding them.
 */
package com.lorrarex.zeus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.Gif;
import com.lorrarex.zeus.event.NotSelectAllEvent;
import com.lorrarex.zeus.event.ShowShareGifEvent;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.widget.LoadingImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MyCreateGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * IDLE hides the selection masks on GIF rows, and EDIT shows them.
     */
    public enum EditState {
        IDLE,
        EDIT,
    }

    private Context context;
    private List<Gif> gifs;
    /**
     * Mask views gathered in onBindViewHolder, which lets edit-mode and select-all changes reach
     * bound rows directly.
     */
    private final List<View> maskViews;
    private EditState editState = EditState.IDLE;

    /**
     * Read only when the footer binds: true shows the spinner, false shows the text.
     */
    private boolean loading = true;
    /**
     * Caller-owned set of selected GIF ids, read and changed in place, so the selection survives
     * row recycling and is visible to the caller.
     */
    private Set<Long> selectedIds;
    /**
     * Controls the footer's spacer and is applied when the footer is rebound.
     */
    private boolean spaceVisible=false;

    public MyCreateGifAdapter(Context context, List<Gif> gifs, Set<Long> selectedIds) {
        this.context = context;
        this.gifs = gifs;
        this.selectedIds = selectedIds;
        maskViews = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One slot is always reserved for the footer, so 5 GIFs give 6 items with the footer at
        // position 5. A null or empty list counts only the footer.
        return gifs != null ? gifs.isEmpty() ? 1: gifs.size() + 1 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types match getItemViewType: 0 is a GIF row and 1 is the footer.
        switch (viewType) {
            case 0:
                View view = View.inflate(context, R.layout.layout_gif_detail_item, null);
                SimpleDraweeView gifDrawee = (SimpleDraweeView) view.findViewById(R.id.draweeView_gif);
                // The default drawee hierarchy is set once per created view, so recycled holders
                // keep it across binds.
                gifDrawee.setHierarchy(ImageLoadUtil.createDefaultHierarchy());
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
            case 1:
                View loadMoreView = LayoutInflater.from(context).inflate(R.layout.message_loadmore, null, false);
                holder = new RecyclerView.ViewHolder(loadMoreView) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer sits at index gifs.size(), one past the last GIF.
        if(position == gifs.size()) {
            View layoutLoadMore = holder.itemView;
            TextView textviewLoadMore = ButterKnife.findById(layoutLoadMore,R.id.textview_loadmore);
            LoadingImageView imageviewLoadmore = ButterKnife.findById(layoutLoadMore, R.id.imageview__loadmore);
            Space space = ButterKnife.findById(layoutLoadMore, R.id.space);
            // The spacer is GONE rather than INVISIBLE, so it takes no room when hidden.
            if(spaceVisible){
                space.setVisibility(View.VISIBLE);
            }else{
                space.setVisibility(View.GONE);
            }
            if (loading) {
                imageviewLoadmore.disableAnimation();
                imageviewLoadmore.setVisibility(View.VISIBLE);
                textviewLoadMore.setVisibility(View.GONE);
            } else {
                imageviewLoadmore.setVisibility(View.GONE);
                textviewLoadMore.setVisibility(View.VISIBLE);
                imageviewLoadmore.enableAnimation();
            }
        }else {
            View gifDetailView = holder.itemView;
            SimpleDraweeView gifDrawee = (SimpleDraweeView) gifDetailView.findViewById(R.id.draweeView_gif);
            SimpleDraweeView headviewDrawee = (SimpleDraweeView) gifDetailView.findViewById(R.id.draweeView_headview);
            TextView nameText = (TextView) gifDetailView.findViewById(R.id.textview_name);
            TextView shareCountText = (TextView) gifDetailView.findViewById(R.id.textview_shareCount);
            View layoutShareGif = gifDetailView.findViewById(R.id.layout_share);
            ImageView imageviewSelect = (ImageView) ButterKnife.findById(gifDetailView,R.id.imageview_select);
            View maskView = ButterKnife.findById(gifDetailView, R.id.relativelayout_select_mask);
            View layoutRight = ButterKnife.findById(gifDetailView, R.id.layout_right);
            View layoutGif = ButterKnife.findById(gifDetailView, R.id.layout_gif);

            // Mask visibility follows the current edit state on every bind, so newly bound rows
            // match the rows changed by setEditState.
            if (editState == EditState.IDLE) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
            }
            maskViews.add(maskView);

            final Gif gif = gifs.get(position);
            // The flag is set by showGif. Once it is true, Fresco loads the GIF URL with autoplay,
            // and the tap handler becomes a no-op.
            if (gif.isShowGif()) {
                gifDrawee.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(gif.getGifUrl()))
                        .setAutoPlayAnimations(true)
                        .build());
                // consume clicks while the GIF is shown
                gifDrawee.setOnClickListener(v->{});
            } else {
                gifDrawee.setImageURI(Uri.parse(gif.getImageUrl()));
                // Tapping the still image sets the flag and rebinds this position, which then
                // takes the animated branch.
                gifDrawee.setOnClickListener(v-> showGif(gif, position, v));
            }

            int bgColor = SkinManager.getLipsTabMenuBgColor();
            // A value of -1 keeps the layout's own background. Otherwise both gradient stops use
            // the same colour, giving a flat fill with 50px rounded corners.
            if (bgColor != -1) {
                int[] circledashboardColor = new int[]{
                        bgColor,
                        bgColor
                };
                GradientDrawable circledashboard = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        circledashboardColor);
                circledashboard.setCornerRadius(50f);
                layoutShareGif.setBackgroundDrawable(circledashboard);
            }
            // The size is expected as "WIDTHxHEIGHT". On a 1080px screen the width limit is 648.
            // For 300x500 the height becomes 1080, which exceeds 648, so the height is capped at
            // 648 and the width becomes 648/1.667, about 388. For 400x200 the box is 648x324.
            String[] widthHeightStr = gif.getImageSize().split("x");
            int imageWidth = Integer.parseInt(widthHeightStr[0]);
            int imageHeight = Integer.parseInt(widthHeightStr[1]);
            int maxGifWidth = (int) (DeviceUtils.getScreenWidth((Activity) context) * .6);
            int maxGifHeight = (int) ((float) maxGifWidth / imageWidth * imageHeight);
            if (maxGifHeight > maxGifWidth) {
                // The ratio by which the height overshoots the width; dividing the width by it
                // keeps the aspect ratio inside a 648x648 square.
                float divider = maxGifHeight / (float) maxGifWidth;
                maxGifHeight = maxGifWidth;
                maxGifWidth = (int) (maxGifWidth / divider);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutGif.getLayoutParams();
                params.height = maxGifHeight;
                params.width = maxGifWidth;
                layoutGif.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutGif.getLayoutParams();
                params.height = maxGifHeight;
                params.width = maxGifWidth;
                layoutGif.setLayoutParams(params);
            }
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) layoutRight.getLayoutParams();
            // The right column takes all screen width not used by the GIF box.
            rightParams.width = DeviceUtils.getScreenWidth((Activity) context) -maxGifWidth;
            layoutRight.setLayoutParams(rightParams);
            // An empty or null icon URL leaves the avatar drawee as it is.
            if (!TextUtils.isEmpty(gif.getIcon())) {
                headviewDrawee.setImageURI(Uri.parse(gif.getIcon()));
            }
            nameText.setText(gif.getAuthor());
            // The share count is passed as a string into the share_count format resource.
            shareCountText.setText(String.format(context.getResources().getString(R.string.share_count), "" + gif.getShareCount()));
            // Sharing only posts an event with the GIF and its position; the subscriber does the
            // actual share.
            layoutShareGif.setOnClickListener(v-> shareGif(gif, position, v));

            Long id = gifs.get(position).getId();
            // The icon is drawn from selectedIds, not from any view state, so recycled rows show
            // the right choice.
            if (selectedIds.contains(id)) {
                imageviewSelect.setImageResource(R.drawable.icon_music_selected);
            } else {
                imageviewSelect.setImageResource(R.drawable.gif_delete_unselected_shape);
            }
            imageviewSelect.setOnClickListener(v -> toggleSelect(position, imageviewSelect, v));
        }
    }

    private void showGif(Gif gif, int position, View v) {
        gif.setShowGif(true);
        notifyItemChanged(position);
    }

    private static void shareGif(Gif gif, int position, View v) {
        EventBus.getDefault().post(new ShowShareGifEvent(gif, position));
    }

    /**
     * Deselecting removes the id and posts NotSelectAllEvent, since not every item can still be
     * selected. Selecting only adds the id and posts nothing.
     */
    private void toggleSelect(int position, ImageView imageviewSelect, View v) {
        Long id = gifs.get(position).getId();
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            EventBus.getDefault().post(new NotSelectAllEvent());
            imageviewSelect.setImageResource(R.drawable.gif_delete_unselected_shape);
        } else {
            selectedIds.add(id);
            imageviewSelect.setImageResource(R.drawable.icon_music_selected);
        }
    }

    /**
     * Changes only the icons on recorded mask views. It leaves selectedIds unchanged, so the
     * caller must update that set to match.
     */
    public void setAllSelected(boolean isSelectedAll) {
        if (isSelectedAll) {
            Stream.of(maskViews).forEach(v -> markSelected(v));
        } else {
            Stream.of(maskViews).forEach(v -> markUnselected(v));
        }
    }

    /**
     * The select icon is looked up inside the given view, so this must be a mask view from a GIF
     * row.
     */
    public static void markSelected(View maskView) {
        ImageView imageviewSelect = ButterKnife.findById(maskView, R.id.imageview_select);
        imageviewSelect.setImageResource(R.drawable.icon_music_selected);
    }

    public static void markUnselected(View maskView) {
        ImageView imageviewSelect = ButterKnife.findById(maskView, R.id.imageview_select);
        imageviewSelect.setImageResource(R.drawable.gif_delete_unselected_shape);
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: only the index one past the last GIF is the footer.
        if (position == gifs.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setEditState(EditState state) {
        // Setting the current state again does nothing. A real change updates every recorded mask
        // at once.
        if (editState != state) {
            editState = state;
            if (editState == EditState.IDLE) {
                // Leaving edit mode also resets every recorded icon to unselected through
                // hideMask; selectedIds itself is not cleared here.
                Stream.of(maskViews).forEach(maskView -> hideMask(maskView));
            } else if (editState == EditState.EDIT) {
                Stream.of(maskViews).forEach(maskView -> showMask(maskView));
            }
        }
    }

    public static void showMask(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the select icon before hiding the mask, so a row shows unselected when it is next
     * shown in edit mode.
     */
    public static void hideMask(View maskView) {
        ImageView imageviewSelect = ButterKnife.findById(maskView, R.id.imageview_select);
        imageviewSelect.setImageResource(R.drawable.gif_delete_unselected_shape);
        maskView.setVisibility(View.GONE);
    }

    /**
     * Only stores the flag; the footer shows it the next time it is bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setSpaceVisible(boolean visible){
        spaceVisible=visible;
        // Only the footer position is rebound, so GIF rows are not redrawn.
        notifyItemChanged(gifs.size());
    }
}
