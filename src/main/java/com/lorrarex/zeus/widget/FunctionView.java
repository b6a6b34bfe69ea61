/*
 * Builds a vertical icon, title and subtitle cell entirely in code. The setters are meant for
 * reusing one cell for different skills. Resource icons cancel any pending image load, and string
 * icons start one through the shared ImageLoader.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One cell of the home skill grid: an icon over a title and a smaller subtitle. Built-in skills
 * give resource ids; ad skills give their text and an image name under the ad image root.
 */
public class FunctionView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;

    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp of padding on every side.
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A fixed 56 dp square, so every cell lines up whatever the image size.
        int iconSize = (int) (56 * density);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Long titles are cut to one line with an ellipsis, keeping cells the same height.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (6 * density);
        addView(titleView, titleParams);

        subtitleView = new TextView(context);
        subtitleView.setTextColor(0xB3FFFFFF);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int resId) {
        // A recycled cell may still be loading an ad image, which would replace this icon.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(iconView);
        }
        iconView.setImageResource(resId);
    }

    /**
     * An ad image: a full address is loaded as it is, a bare name is joined to the stored ad image
     * root, as the other ad views do.
     */
    public void setIcon(String image) {
        // Clearing first means an empty name leaves the icon blank and a reused cell does not keep
        // its old picture.
        iconView.setImageDrawable(null);
        if (TextUtils.isEmpty(image)) {
            return;
        }
        // For example, "banner.png" becomes the stored root followed by "banner.png". With no root
        // stored, the name is used alone.
        String url = image.contains("://") ? image
                : SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "") + image;
        ImageLoader.getInstance().displayImage(url, iconView);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(int resId) {
        subtitleView.setText(resId);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }
}
