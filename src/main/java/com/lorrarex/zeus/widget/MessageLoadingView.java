/*
 * A container like LoadingView that inflates view_loading, fills imageView through ButterKnife and
 * plays the image's background frame animation. The animation starts on attach and stops on
 * detach.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class MessageLoadingView extends RelativeLayout {

    ImageView imageView;
    private AnimationDrawable animationDrawable;

    public MessageLoadingView(Context context) {
        super(context);
        initView();
    }

    public MessageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, true);
        // Injection must follow inflation so that imageview_loading already exists for the
        // injector to find.
        ButterKnife.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationDrawable == null)
            animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This relies on an earlier attach having set the drawable.
        animationDrawable.stop();
    }
}
