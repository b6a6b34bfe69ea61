/*
 * Builds one ImageView per icon from NewYearBgUtil at construction and keeps each view on its
 * icon. A single endless animator then drives every view through moveIcons, with the same phase.
 * The host must call resume() and pause() to start and hold the motion. Detaching cancels the
 * animator, and a later resume() creates a new one. If no Activity can be found, icons stays null
 * and resume() does nothing.
 */
package com.lorrarex.zeus.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.model.NewYearIcon;
import com.lorrarex.zeus.utils.NewYearBgUtil;

import java.util.List;

/**
 * Festive background: the lanterns, rings and flowers laid out by NewYearBgUtil, each shown by an
 * ImageView, gently moving while the screen is resumed. Lanterns swing, rings float up and down,
 * flowers pulse. Icons on a deeper layer (higher index) move less and are fainter.
 */
public class NewYearView extends FrameLayout {

    /**
     * One full cycle of the motion, in milliseconds.
     */
    private static final long CYCLE = 4000;

    /**
     * Null when no activity was found; then resume() returns at once.
     */
    private List<NewYearIcon> icons;
    private ValueAnimator animator;

    public NewYearView(Context context) {
        super(context);
        initIcons();
    }

    public NewYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcons();
    }

    public NewYearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIcons();
    }

    /**
     * The layout is scaled to the screen of the hosting activity; without an activity (a plain
     * application context) the background stays empty.
     */
    private void initIcons() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        icons = NewYearBgUtil.createIcons(activity);
        for (NewYearIcon icon : icons) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(iconResource(icon.getType()));
            LayoutParams params = new LayoutParams(icon.getWidth(), icon.getHeight());
            // With no gravity set, the margins place each icon at its x and y from the top-left
            // corner.
            params.leftMargin = icon.getX();
            params.topMargin = icon.getY();
            // Deeper layers are fainter: layer 1 is opaque, layer 3 is at 50%.
            imageView.setAlpha(1f - (icon.getIndex() - 1) * 0.25f);
            // The icon keeps its view so moveIcons can reach it on every frame.
            icon.setImageView(imageView);
            addView(imageView, params);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested ContextWrappers until an Activity turns up or the chain ends.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int iconResource(NewYearIcon.NewYearIconType type) {
        if (type == NewYearIcon.NewYearIconType.LANTERN) {
            return R.drawable.new_year_lantern;
        } else if (type == NewYearIcon.NewYearIconType.RING) {
            return R.drawable.new_year_ring;
        }
        // Any type other than lantern or ring shows as a flower.
        return R.drawable.new_year_flower;
    }

    /**
     * Starts the motion, or continues it where pause() left it.
     */
    public void resume() {
        if (icons == null || icons.isEmpty()) {
            return;
        }
        // The animator is created once per attachment; later calls only resume it.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            animator.setDuration(CYCLE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> moveIcons((Float) animation.getAnimatedValue()));
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        }
    }

    /**
     * Holds the icons where they are until resume().
     */
    public void pause() {
        // Pausing only a running animator makes pause() harmless before resume() or after detach.
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    /**
     * Places every icon at the given phase (0 to 2 pi). Each icon is offset in phase by its
     * position in the list, so neighbours do not move in step.
     */
    private void moveIcons(float phase) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < icons.size(); i++) {
            NewYearIcon icon = icons.get(i);
            ImageView view = icon.getImageView();
            // Each icon is 0.9 rad further along in phase than the one before it.
            float wave = (float) Math.sin(phase + i * 0.9f);
            // Depth is at least 1, so an index of 0 or less neither divides by zero nor enlarges
            // the motion.
            float depth = Math.max(1, icon.getIndex());
            if (icon.getType() == NewYearIcon.NewYearIconType.LANTERN) {
                // Swings from its top like a hanging lantern.
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(0);
                // At depth 1, lanterns swing up to 10 degrees each way; at depth 2, up to 5
                // degrees.
                view.setRotation(wave * 10f / depth);
            } else if (icon.getType() == NewYearIcon.NewYearIconType.RING) {
                // At depth 1, rings move up to 8 dp up and down.
                view.setTranslationY(wave * 8f * density / depth);
            } else {
                // At depth 1, flowers scale between 0.88 and 1.12.
                float scale = 1f + wave * 0.12f / depth;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
