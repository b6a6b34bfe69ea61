/*
 * Binds Gif items into RecyclerView rows, each with a Fresco image, the author's avatar and name,
 * and a share count. A row first shows the static image; a tap sets the item's show-gif flag and
 * rebinds only that row, which then loads the animated GIF with autoplay. Tapping the share area
 * posts a ShowShareGifEvent with the gif and its position on the default EventBus. On every bind
 * the image box is sized from the gif's "WxH" size against 60% of the screen width, and the right
 * panel gets the rest of the screen width.
 */
package com.lorrarex.zeus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.Gif;
import com.lorrarex.zeus.event.ShowShareGifEvent;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GifDetailAdapter extends RecyclerView.Adapter<GifDetailAdapter.ViewHolder> {

    private OnEditItemClickListener listener;
    private List<Gif> gifs;
    private Context context;
    /**
     * Holds the select ImageView of each holder this adapter creates.
     */
    private final List<ImageView> selectImages;

    public GifDetailAdapter(Context context, List<Gif> gifs, OnEditItemClickListener listener) {
        super();
        this.context = context;
        this.gifs = gifs;
        this.listener = listener;
        selectImages = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        bindItem(holder, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i, List<Object> list) {
        bindViewHolderWithPayloads(holder, i, list);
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
        return gifs !=null&&!gifs.isEmpty() ? gifs.size() : 0;
    }

    /**
     * @see #onBindViewHolder(ViewHolder, int, List)
     */
    public void bindViewHolderWithPayloads(ViewHolder viewHolder, int i, List list) {
        // The base implementation calls onBindViewHolder(holder, i), so payloads are ignored and
        // the whole row goes through bindItem again.
        super.onBindViewHolder(viewHolder, i, list);
    }

    public void bindItem(final GifDetailAdapter.ViewHolder holder, final int position) {
        final Gif gif = gifs.get(position);
        // 根据点击状态确定显示静态图还是动图
        if (gif.isShowGif()){
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(gif.getGifUrl()))
                    .setAutoPlayAnimations(true))
                    .build();
            holder.image.setController(controller);
            holder.image.setOnClickListener(null);
        } else{
            Uri uri = Uri.parse(gif.getImageUrl());
            holder.image.setImageURI(uri);
            /* 点击显示动图*/
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGifAndNotify(gif, position, v);
                }
            });
        }
        // A null URI clears the avatar, so a recycled row doesn't show the previous author's
        // picture.
        if (!TextUtils.isEmpty(gif.getIcon())) {
            Uri uri = Uri.parse(gif.getIcon());
            holder.headView.setImageURI(uri);
        } else {
            holder.headView.setImageURI((Uri) null);
        }
        holder.nameText.setText(gif.getAuthor());
        // The share count is inserted as a string into the share_count format.
        holder.shareCountText.setText(String.format(context.getResources().getString(R.string.share_count), "" + gif.getShareCount()));
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGif(gif, position, v);
            }
        });

        //动态设置gif 布局的width  height
        String[] sizes = gif.getImageSize().split("x");
        // Any size string that isn't two integers joined by "x" makes this throw.
        int width = Integer.parseInt(sizes[0]);
        int height = Integer.parseInt(sizes[1]);
        // The context must be an Activity, or this cast fails; e.g. a 1080px screen gives maxWidth
        // 648.
        int maxWidth = (int) (DeviceUtils.getScreenWidth((Activity) context) * 0.6);
        int gifHeight = (int) ((((float) maxWidth)/width)*height);
        int viewWidth;
        //gif是长图
        if(gifHeight>maxWidth){
            float heightWidthRatio =(float)gifHeight/maxWidth;
            viewWidth = (int) (maxWidth/heightWidthRatio);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gifLayout.getLayoutParams();
            params.height = maxWidth;
            params.width = viewWidth;
            holder.gifLayout.setLayoutParams(params);
        }else{//gif为宽图
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gifLayout.getLayoutParams();
            params.height = gifHeight;
            params.width = maxWidth;
            holder.gifLayout.setLayoutParams(params);
            viewWidth =maxWidth;
        }
        //动态调整右边分享的宽度,为整个屏幕去除gif宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
        // E.g. a 1080px screen with a 324px image box leaves 756px for the right panel.
        params.width = DeviceUtils.getScreenWidth((Activity) context)-viewWidth;
        holder.rightLayout.setLayoutParams(params);

        int lipsTabMenuBgColor = SkinManager.getLipsTabMenuBgColor();
        // -1 means no skin colour; otherwise the share area gets a solid rounded background with a
        // 50px radius.
        if(lipsTabMenuBgColor!=-1){
            int[] colors = new int[] {lipsTabMenuBgColor, lipsTabMenuBgColor};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            drawable.setCornerRadius(50f);
            holder.shareLayout.setBackgroundDrawable(drawable);
        }
    }

    /*用于gif动态显示*/
    final void showGifAndNotify(Gif gif, int pos, View view){
        // The flag lives on the Gif itself, so it survives rebinds and recycling;
        // notifyItemChanged rebinds only this position.
        gif.setShowGif(true);
        notifyItemChanged(pos);
    }

    /**
     * 分享沙雕gif
     */
    static void shareGif(Gif gif, int pos, View view){
        // Only posts the event; subscribers on the default EventBus do the sharing.
        EventBus.getDefault().post(new ShowShareGifEvent(gif, pos));
    }

    /**
     * @see #onViewRecycled(ViewHolder)
     */
    public void recycleViewHolder(ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    /**
     * @see #onCreateViewHolder(ViewGroup, int)
     */
    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout's root layout_* attributes are not applied at
        // this point.
        View view = View.inflate(viewGroup.getContext(), R.layout.layout_gif_detail_item, null);
        return new ViewHolder(view, listener);
    }

    public static interface OnEditItemClickListener {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        SimpleDraweeView headView;
        TextView nameText;
        TextView shareCountText;
        View shareLayout;
        ImageView selectImage;
        View selectMask;
        View rightLayout;
        View gifLayout;

        public ViewHolder(View itemView, OnEditItemClickListener listener) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.draweeView_gif);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.draweeView_headview);
            nameText = (TextView) itemView.findViewById(R.id.textview_name);
            shareCountText = (TextView) itemView.findViewById(R.id.textview_shareCount);
            shareLayout = itemView.findViewById(R.id.layout_share);
            selectImage = (ImageView) ButterKnife.findById(itemView, R.id.imageview_select);
            selectMask = ButterKnife.findById(itemView, R.id.relativelayout_select_mask);
            rightLayout = ButterKnife.findById(itemView, R.id.layout_right);
            gifLayout = ButterKnife.findById(itemView, R.id.layout_gif);
            // ViewHolder is an inner class, so it can add to the adapter's selectImages list.
            selectImages.add(selectImage);
            // Only the main image gets the default hierarchy, once per holder, and every later
            // bind reuses it.
            image.setHierarchy(ImageLoadUtil.createDefaultHierarchy());
        }
    }
}
