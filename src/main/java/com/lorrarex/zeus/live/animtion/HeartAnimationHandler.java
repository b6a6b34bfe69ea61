/*
 * Spawns heart bitmaps that pop in, float up a random Bezier path while fading out, and draws them
 * onto an Android Canvas. addHeart takes a Heart from a Pool built with 50, gives it a bitmap
 * cached per resource id, and posts the start of its animator to the animation thread handler. The
 * animators write position, scale and alpha into the Heart, and drawHearts reads those fields each
 * frame from the drawingHearts list. When a heart's animation ends, its listener returns it to the
 * pool and drops it from the list. setmAnimationThreadHandler must be called before addHeart has
 * any effect.
 */
package com.lorrarex.zeus.live.animtion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.live.BezierEvaluator;
import com.lorrarex.zeus.live.Pool;
import com.lorrarex.zeus.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <br> ClassName:   HeartAnimationHandler
 *
 */
public class HeartAnimationHandler {

    /**
     * Decoded bitmaps keyed by resource id, so each id is decoded (and for regular hearts scaled)
     * once and then shared by every heart that uses it.
     */
    private SparseArray<Bitmap> heartsBitmap;

    private Pool<Heart> heartPool;
    /**
     * Hearts now on screen; it is also the lock that addHeart, drawHearts, clearDrawingAnimation
     * and the end listener hold while touching it.
     */
    private List<Heart> drawingHearts;
    private List<Uri> drawablesResIdList;

    private Matrix drawMatrix;
    private Paint drawPaint;
    private Context context;
    private Random random;
    /**
     * heartRight sits 9dp in from the right screen edge and heartLeft 37dp left of that; every
     * Bezier path starts at heartLeft.
     */
    private int heartRight;
    private int heartLeft;
    private Interpolator[] interpolators;
    private Interpolator line = new LinearInterpolator();
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dcc = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    private List<Integer> heartBitmapResId;
    private int specialResId;
    /**
     * Offsets subtracted from heartLeft in getPointF, so each control point lies 50px to the left
     * or right of the start column.
     */
    int[] xPoint = {50, -50};
    private int dWidth;
    private int dHeight;
    private int mWidth;
    private int mHeight;
    /**
     * Thread where animators are started; addHeart returns at once while this is null.
     */
    private Handler mAnimationThreadHandler;

    public HeartAnimationHandler() {
        random = new Random();
        init();
    }

    public void setmAnimationThreadHandler(Handler mAnimationThreadHandler) {
        this.mAnimationThreadHandler = mAnimationThreadHandler;
    }

    private void init() {
        context = ZeusApplication.getContext();

        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dcc;
        interpolators[3] = accdec;
        heartPool = new Pool<>(new Pool.PoolObjectFactory<Heart>() {

            @Override
            public Heart crateObject() {
                return new Heart();
            }
        }, 50);

        drawingHearts = new ArrayList<>();
        heartBitmapResId = new ArrayList<>();
        heartsBitmap = new SparseArray<>();
        drawMatrix = new Matrix();
        drawPaint = new Paint();


        heartRight = SystemUtils.getScreenWidth() - SystemUtils.dpToPx(9);
        heartLeft = heartRight - SystemUtils.dpToPx(37);

        mWidth = SystemUtils.getScreenWidth();
        mHeight = SystemUtils.getScreenHeight();

    }

    /**
     * Ids are appended with addAll, so repeated calls add to the pool of choices and a repeated id
     * is picked more often.
     */
    public void setDrawablesResIdList(List<Integer> drawablesResIdList, int dWidth, int specialResId,
                                      int dHeight) {
        this.specialResId = specialResId;
        this.drawablesResIdList = Stream.of(drawablesResIdList).map(integer -> Uri.parse("res://" + context
                .getPackageName() + "/" + integer)).collect(Collectors.toList());
        this.dHeight = dWidth;
        this.dWidth = dWidth;
        heartBitmapResId.addAll(drawablesResIdList);
    }

    public void addHeart(boolean special) {
        if (mAnimationThreadHandler == null)
            return;
        synchronized (drawingHearts) {
            Heart heart = heartPool.acquire();
            // If the pool gives no object, no heart is added.
            if (heart == null)
                return;
            int specialId = specialResId;
            if (!special) {
                // A regular heart takes a random id from the list; with an empty list, nextInt(0)
                // throws IllegalArgumentException.
                specialId = heartBitmapResId.get(random.nextInt(heartBitmapResId.size()));
            }
            Bitmap bitmap = heartsBitmap.get(specialId, null);
            if (bitmap != null) {
                heart.heart = bitmap;
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), specialId);
                // Only regular hearts are scaled to the set size; the special bitmap keeps its
                // decoded size, which drawHearts offsets.
                if (!special)
                    bitmap = Bitmap.createScaledBitmap(bitmap, dWidth, dHeight, true);
                heart.heart = bitmap;
                heartsBitmap.append(specialId, bitmap);
            }
            Animator heartAnimation;
            // A reused heart keeps its first animator and listener, so its interpolator and Bezier
            // path were fixed when it was first built and repeat on each reuse.
            if (heart.animator != null) {
                heartAnimation = heart.animator;
            } else {
                heartAnimation = getAnimator(heart);
                heart.animator = heartAnimation;
                heartAnimation.addListener(new HeartAnimEndListener(heart));
            }
            drawingHearts.add(heart);
            // Start is posted so the animator runs on the handler's thread, since ValueAnimator
            // needs a Looper thread.
            mAnimationThreadHandler.post(() -> heartAnimation.start());
        }
    }

    /**
     * Left empty; all motion comes from the animators.
     */
    public final void update(float deltaTime) {
    }

    public final void present(Canvas canvas, float deltaTime) {
        drawHearts(canvas);
    }

    public final void drawHearts(Canvas canvas) {
        // Unlocked isEmpty check is only a quick exit; the list is read under the lock below.
        if (!drawingHearts.isEmpty()) {
            synchronized (drawingHearts) {
                int len;
                // Walks from last to first, so the newest hearts are drawn first and older ones
                // end up on top.
                for (int i = (len = drawingHearts.size()) - 1; i < len && i >= 0; --i) {
                    Heart heart = drawingHearts.get(i);
                    if (heart != null && heart.heart != null) {
                        float x = heart.x;
                        float y = heart.y;
                        // A bitmap wider than dWidth (the unscaled special one) is shifted left by
                        // a third of its width; for example a 300px wide bitmap with dWidth 100
                        // moves 100px left.
                        if (heart.heart.getWidth() > dWidth) {
                            x = x - heart.heart.getWidth() / 3;
                        }
                        drawMatrix.reset();
                        drawMatrix.postTranslate(x, y);
                        // Scale is applied after the translate, about the bitmap's centre, so the
                        // heart grows in place instead of drifting from its corner.
                        drawMatrix.postScale(heart.scaleX, heart.scaleY, x + heart.heart.getWidth() / 2, y + heart.heart
                                .getHeight() / 2);
                        // Alpha 0..1 maps to 0..255; an alpha of 0.5 gives 127 after the int cast.
                        drawPaint.setAlpha((int) (heart.alpha * 255));
                        canvas.drawBitmap(heart.heart, drawMatrix, drawPaint);
                    }
                }
            }
        }
    }


    public void clearDrawingAnimation() {
        synchronized (drawingHearts) {
            for (Heart heart : drawingHearts) {
                heartPool.release(heart);
            }
            drawingHearts.clear();
        }
    }

    /**
     * Runs when the whole animator set ends; the heart goes back to the pool and out of the drawn
     * list.
     */
    private class HeartAnimEndListener extends AnimatorListenerAdapter {

        private Heart heart;

        public HeartAnimEndListener(Heart heart) {
            this.heart = heart;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            heartPool.release(heart);
            synchronized (drawingHearts) {
                drawingHearts.remove(heart);
            }
        }
    }

    /**
     * Animation target: ObjectAnimator finds setAlpha, setScaleX and setScaleY by the property
     * names given in getEnterAnimator, so those setters must keep these names.
     */
    static class Heart {
        Bitmap heart;
        Animator animator;
        float scaleX;
        float scaleY;
        float x;
        float y;
        float alpha;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Pop-in (90ms) then settle (30ms) run in order, alongside the 3000ms Bezier flight; one of
     * the four interpolators, chosen at random, is set on the whole set.
     */
    private Animator getAnimator(Heart heart) {
        AnimatorSet heartEnter = getEnterAnimator(heart);
        AnimatorSet heartEnterIn = getEnterInAnimator(heart);
        AnimatorSet heartEnterWithEnterIn = new AnimatorSet();
        heartEnterWithEnterIn.playSequentially(heartEnter, heartEnterIn);
        ValueAnimator valueAnimator = getBezierValueAnimator(heart);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(heartEnterWithEnterIn, valueAnimator);
        Interpolator interpolator = interpolators[random.nextInt(interpolators.length)];
        set.setInterpolator(interpolator);
        set.setTarget(heart);
        return set;
    }

    private AnimatorSet getEnterAnimator(Heart heart) {
        // Fades in from 0.6 and grows from half size to 110% in 90ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heart, "alpha", 0.6f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX", 0.5f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY", 0.5f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(90);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.playSequentially();
        animatorSet.setTarget(heart);
        return animatorSet;
    }

    private AnimatorSet getEnterInAnimator(Heart heart) {
        // Settles from 110% back to full size in 30ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY", 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(30);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.playSequentially();
        animatorSet.setTarget(heart);
        return animatorSet;
    }

    private ValueAnimator getBezierValueAnimator(Heart heart) {
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        // Start point: the heartLeft column, 2×dHeight + 50px above the bottom of the screen.
        PointF point1 = new PointF(heartLeft, mHeight - dHeight * 2 - 50);
        // End point: just above the top edge (y = -dHeight), x random in a band of width
        // heartRight - heartLeft + 2×dWidth starting 3×dWidth left of heartLeft; with heartLeft
        // 900, heartRight 1000 and dWidth 60, x falls in 720..939.
        PointF point2 = new PointF(heartLeft - dWidth * 3 + random.nextInt(heartRight - heartLeft + dWidth * 2),
                -dHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, point1, point2);
        valueAnimator.addUpdateListener(new HeartBezierListener(heart));
        valueAnimator.setTarget(heart);
        valueAnimator.setDuration(3000);
        return valueAnimator;
    }

    private class HeartBezierListener implements ValueAnimator.AnimatorUpdateListener {

        private Heart target;

        public HeartBezierListener(Heart target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha falls from 1 toward 0 as the animated fraction goes from 0 to 1, so the heart
            // is gone when it reaches the top.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Control point: x is heartLeft ±50, y a random int in 0..mHeight-101 divided by scale with
     * integer division; with mHeight 1920 and scale 2, y is 0..909, which keeps that control point
     * in the upper half.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        pointF.x = heartLeft - xPoint[random.nextInt(xPoint.length)];
        pointF.y = random.nextInt(mHeight - 100) / scale;
        return pointF;
    }
}
