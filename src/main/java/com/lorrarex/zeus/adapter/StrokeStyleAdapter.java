/*
 * Presents stroke styles as a list of previews. Each preview is a StrokeTextView labelled with the
 * style's string resource and marked with a flag when it is selected. Tapping a preview posts a
 * ChangeStrokeEvent with that style, stores its position in selectedIndex and rebinds every row so
 * the flag moves. The happy style uses a custom font once setFontPath supplies a file path.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.event.ChangeStrokeEvent;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.model.StrokeStyle;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.StrokeTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StrokeStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StrokeStyle> styles;
    private Context context;
    /**
     * Holds the position of the chosen style, or -1 before any tap.
     */
    private int selectedIndex = -1;
    private String fontPath;

    public StrokeStyleAdapter(Context context, List<StrokeStyle> styles) {
        this.context = context;
        this.styles = styles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_stroke_style, null, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;

        StrokeTextView strokeTextView = ButterKnife.findById(view, R.id.textview_style_tip);
        // Both gradient stops use the same skin colour, so the background is a solid fill; the
        // eight radii give each of the four corners a radius of 10 in both x and y.
        int bgColor = SkinManager.getMainBgColor();
        int[] gradien_array = new int[]{bgColor, bgColor};
        GradientDrawable gradientDrawable =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradien_array);
        float radius = 10.0f;
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        strokeTextView.setBackgroundDrawable(gradientDrawable);

        StrokeStyle style = styles.get(position);
        strokeTextView.setStrokeStyle(style);

        // getAlpha holds a string resource id, which is matched here to choose the font and the
        // animation. Every branch except twist stops the animation, because a recycled view may
        // still carry a pulse started for the twist style.
        if (style.getAlpha() == R.string.happy_style) { //happy
            if (!TextUtils.isEmpty(fontPath)) {
                // The typeface is loaded from the file again each time this row is bound.
                Typeface face = Typeface.createFromFile(fontPath);
                strokeTextView.setTypeface(face);
            }
            ReboundAnimUtils.stopAnimation(strokeTextView);
        } else if (style.getAlpha() == R.string.colorful_style) { //color
            ReboundAnimUtils.stopAnimation(strokeTextView);
        } else if (style.getAlpha() == R.string.twist_style) { //twist
            ReboundAnimUtils.startShrinkPulse(strokeTextView);
        } else {
            ReboundAnimUtils.stopAnimation(strokeTextView);
        }

        strokeTextView.setText(style.getAlpha());

        ImageView flag = ButterKnife.findById(view, R.id.imageview_flag);

        //-1 means nothing picked yet, so the no stroke style is flagged
        if (selectedIndex == -1) {
            if (style.getAlpha() == R.string.no_stroke) {
                flag.setVisibility(View.VISIBLE);
            } else
                flag.setVisibility(View.GONE);
        } else {
            if (selectedIndex == position) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        }

        strokeTextView.setOnClickListener((v) -> {
            onStyleClicked(position, v);
        });
    }

    final void onStyleClicked(int position, View v) {
        // Tapping the style that is already selected does nothing, so no duplicate event is
        // posted.
        if (position != selectedIndex) {
            EventBus.getDefault().post(new ChangeStrokeEvent(styles.get(position)));
            selectedIndex = position;
            notifyDataSetChanged();
        }

    }

    /**
     * Does not refresh, so the font appears the next time the happy row is bound.
     */
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }
}
