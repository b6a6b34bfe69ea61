/*
 * A container that inflates view_loading and plays the frame animation set as the background of
 * its imageview_loading child. The animation starts on attach and stops on detach. setVisibility
 * also starts it on VISIBLE and stops it on GONE, but only once the drawable has been fetched on
 * the first attach.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrarex.zeus.R;

public class LoadingView extends RelativeLayout {

    ImageView imageView;
    private AnimationDrawable animationDrawable;

    public LoadingView(Context context)
    {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, true);
        imageView = (ImageView)findViewById(R.id.imageview_loading);
    }

    public LoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, true);
        imageView = (ImageView)findViewById(R.id.imageview_loading);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, true);
        imageView = (ImageView)findViewById(R.id.imageview_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires that the image view's background is an AnimationDrawable; it is read
        // once and cached.
        if (animationDrawable == null)
            animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Before the first attach the drawable is still null, so visibility changes only toggle
        // the view; INVISIBLE leaves the animation as it was.
        if (animationDrawable != null) {
            if (visibility == View.VISIBLE)
                animationDrawable.start();
            else if (visibility == View.GONE)
                animationDrawable.stop();

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This relies on onAttachedToWindow having already cached the drawable.
        animationDrawable.stop();
    }
}
