package com.lorrarex.zeus.live.animtion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.live.BezierEvaluator;
import com.lorrarex.zeus.live.Pool;
import com.lorrarex.zeus.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Moves hearts along a Bezier path and draws them through a libGDX SpriteBatch.
 * setDrawablesResIdList supplies the drawable ids; addHeart takes a pooled Heart, picks a random
 * normal id or the special one, lists it in drawingHearts and starts its Android Animator on the
 * shared animation update thread. That animator sets position, scale and alpha on the Heart, and
 * when it ends it returns the heart to the pool and unlists it. drawHearts decodes and caches a
 * bitmap and texture per id on first use and draws every listed heart, with drawingHearts serving
 * as the lock shared across threads.
 */
public class HeartAnimation {
    private Context context;
    private List<Uri> drawablesResIdList;
    private int dWidth; // 普通心缩放后的宽高
    private int dHeight;
    private int specialResId; //特殊心

    private int heartRight;   // 心垂直直线最右边的x坐标
    private int heartLeft;    // 心垂直直线最左边的x坐标
    private int mWidth;
    private int mHeight;

    private Pool<Heart> heartPool;  //心心池
    private List<Heart> drawingHearts;   //正在绘制的心
    /**
     * Normal heart ids; each setDrawablesResIdList call appends, so an id given twice is picked
     * twice as often in addHeart.
     */
    private List<Integer> heartBitmapResId;
    /**
     * Both caches are keyed by resource id, filled by drawHearts on first use and emptied by
     * disposeGL.
     */
    private SparseArray<Bitmap> heartsBitmap;
    private SparseArray<Texture> heartsTexture;
    private Matrix drawMatrix;
    private Paint drawPaint;
    private Interpolator[] interpolators;
    // 心动画路径差值器
    private Interpolator line = new LinearInterpolator();
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dcc = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    private Random random = new Random();
    /**
     * Bezier control points sit 50 px either side of heartLeft, chosen at random.
     */
    int[] xPoint = new int[]{50, -50};

    public HeartAnimation() {
        init();
    }

    private void init() {
        context = ZeusApplication.getContext();
        interpolators = new Interpolator[]{line, acc, dcc, accdec};
        heartPool = new Pool<>(new Pool.PoolObjectFactory<Heart>() {
            @Override
            public Heart crateObject() {
                return new Heart();
            }
        }, 50);
        drawingHearts = new ArrayList<>();
        heartBitmapResId = new ArrayList<>();
        heartsBitmap = new SparseArray<>();
        heartsTexture = new SparseArray<>();
        drawMatrix = new Matrix();
        drawPaint = new Paint();
        heartRight = SystemUtils.getScreenWidth() - SystemUtils.dpToPx(9.0F);
        // heartRight is 9 dp in from the right edge and heartLeft 37 dp further left; at 3 px per
        // dp on a 1080 px screen they are 1053 and 942.
        heartLeft = heartRight - SystemUtils.dpToPx(37.0F);
        mWidth = SystemUtils.getScreenWidth();
        mHeight = SystemUtils.getScreenHeight();
    }

    /**
     * dHeight sets both dWidth and dHeight, so normal hearts are scaled square.
     */
    public void setDrawablesResIdList(List<Integer> resId, int dHeight, int specialResId, int drawableHeight) {
        this.specialResId = specialResId;
        drawablesResIdList = Stream.of(resId).map((r) -> {
            return Uri.parse("res://" + context.getPackageName() + "/" + r);
        }).collect(Collectors.toList());
        this.dHeight = dHeight;
        this.dWidth = dHeight;
        this.heartBitmapResId.addAll(resId);
    }

    public void addHeart(boolean specialHeart) {
        synchronized (drawingHearts) {
            Heart heart = heartPool.acquire();
            // No heart is added when the pool has none to give.
            if (heart != null) {
                int specialResId = this.specialResId;
                // At least one normal id must have been supplied, since Random.nextInt throws for
                // a bound of 0.
                int resId = !specialHeart ? heartBitmapResId.get(random.nextInt(heartBitmapResId.size())) : specialResId;
                heart.isSpecial = specialHeart;
                heart.resId = resId;
                Animator animator;
                // The animator and its end listener are built once per pooled Heart, so the Bezier
                // end points, control points and interpolator chosen then repeat every time that
                // object is reused.
                if (heart.animator != null) {
                    animator = heart.animator;
                } else {
                    animator = getAnimator(heart);
                    heart.animator = animator;
                    animator.addListener(new HeartAnimEndListener(heart));
                }
                drawingHearts.add(heart);
                // The animator is started on the animation thread, which has a Looper, so its
                // updates and end listener run there while drawing happens on the rendering
                // thread; that is why drawingHearts is locked on both sides.
                AnimationUpdateThreadHandler.post(() -> animator.start());
            }
        }
    }


    public final void update(float deltaTime) {

    }

    public final void present(SpriteBatch batch, float deltaTime) {
        drawHearts(batch);
    }

    public final void drawHearts(SpriteBatch batch) {
        // The unlocked isEmpty check only skips taking the lock when nothing is listed.
        if (!drawingHearts.isEmpty()) {
            synchronized (drawingHearts) {
                // Iterates from the newest heart down, so older hearts are drawn later, on top of
                // newer ones.
                for (int i = drawingHearts.size() - 1; i >= 0 && i < drawingHearts.size(); i--) {
                    Heart heart = drawingHearts.get(i);
                    if (heart != null) {
                        // Bitmap and texture are cached together under one id, so a cached bitmap
                        // means the texture is there too; either way a new Sprite is built for
                        // this heart each frame.
                        Bitmap bitmap = heartsBitmap.get(heart.resId, null);
                        if (bitmap != null) {
                            heart.heart = bitmap;
                            Texture texture = heartsTexture.get(heart.resId, null);
                            heart.heartSprite = new Sprite(texture);
                        } else {
                            // First use of an id decodes it; normal hearts are scaled to dWidth ×
                            // dHeight while the special heart keeps its decoded size.
                            Bitmap d = BitmapFactory.decodeResource(context.getResources(), heart.resId);
                            if (!heart.isSpecial) {
                                d = Bitmap.createScaledBitmap(d, dWidth, dHeight, true);
                            }
                            heart.heart = d;

                            Texture texture = LibgdxUtils.bitmap2Texture(d);
                            heart.heartSprite = new Sprite(texture);
                            heartsBitmap.append(heart.resId, d);
                            heartsTexture.append(heart.resId, texture);
                        }

                        if (heart.heartSprite != null) {
                            float x = heart.x;
                            float y = heart.y;
                            // A sprite wider than dWidth is moved left by a third of its width,
                            // e.g. 120 px wide moves 40 px.
                            if (heart.heartSprite.getWidth() > dWidth) {
                                x -= heart.heartSprite.getWidth() / 3.0F;
                            }

                            if (heart.heartSprite != null) {
                                // The animated x, y are used as the bitmap's top-left corner, so
                                // the centre lies half a bitmap further on: a 90 × 90 bitmap at
                                // (942, 300) is centred at (987, 345).
                                heart.heartSprite.setCenter(x + heart.heart.getWidth() / 2, y + heart.heart.getHeight() / 2);
                                heart.heartSprite.setScale(heart.scaleX, heart.scaleY);
                                heart.heartSprite.setAlpha(heart.alpha);
                                heart.heartSprite.draw(batch);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Textures are disposed and both caches cleared, so the next drawHearts decodes and uploads
     * every id again; libGDX needs this to run on the GL thread.
     */
    public final void disposeGL() {
        if (heartsTexture!= null) {
            int size = heartsTexture.size();
            for (int i = 0; i < size; i++) {
                Texture texture = heartsTexture.valueAt(i);
                if (texture != null) {
                    texture.dispose();
                }
            }
            heartsTexture.clear();
        }

        if (heartsBitmap != null) {
            heartsBitmap.clear();
        }
    }

    /**
     * ObjectAnimator writes alpha, scaleX and scaleY through these public setters by property
     * name, and HeartBezierListener sets x and y; animator is kept so that a pooled heart reuses
     * it.
     */
    static class Heart {
        Animator animator;
        Bitmap heart;
        Sprite heartSprite;
        boolean isSpecial; // true为特殊心
        int resId;
        float x;
        float y;
        float scaleX;
        float scaleY;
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
     * The 90 ms pop (alpha 0.6 to 1, scale 0.5 to 1.1) and the 30 ms settle (scale 1.1 to 1.0) run
     * in sequence alongside the 3000 ms Bezier flight, so the whole set lasts 3000 ms; the
     * randomly chosen interpolator set on the outer AnimatorSet is applied to every child,
     * replacing the linear ones.
     */
    private Animator getAnimator(Heart target) {
        Animator enterAnimator = getEnterAnimator(target);
        Animator enterInAnimator = getEnterInAnimator(target);
        AnimatorSet enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.playSequentially(enterAnimator, enterInAnimator);

        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playTogether(enterAnimatorSet, bezierValueAnimator);
        finalSet.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet getEnterAnimator(Heart target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.6f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1.1f);
        AnimatorSet enterAnimation = new AnimatorSet();
        enterAnimation.setDuration(90);
        enterAnimation.setInterpolator(new LinearInterpolator());
        enterAnimation.playTogether(alpha, scaleX, scaleY);
        enterAnimation.playSequentially();
        enterAnimation.setTarget(target);
        return enterAnimation;
    }

    private AnimatorSet getEnterInAnimator(Heart target) {
        ObjectAnimator scaleXs = ObjectAnimator.ofFloat(target, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleYs = ObjectAnimator.ofFloat(target, "scaleY", 1.1f, 1.0f);

        AnimatorSet enterInAnimation = new AnimatorSet();
        enterInAnimation.setDuration(30);
        enterInAnimation.setInterpolator(new LinearInterpolator());
        enterInAnimation.playTogether(scaleXs, scaleYs);
        enterInAnimation.playSequentially();
        enterInAnimation.setTarget(target);
        return enterInAnimation;
    }

    private class HeartBezierListener implements ValueAnimator.AnimatorUpdateListener {
        private Heart target;

        public HeartBezierListener(Heart target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF animatedValue = (PointF) animation.getAnimatedValue();
            target.setX(animatedValue.x);
            target.setY(animatedValue.y);
            // Alpha is 1 minus the animated fraction, so the heart fades out and reaches 0 at the
            // end.
            target.setAlpha(1f - animation.getAnimatedFraction());
        }
    }

    private ValueAnimator getBezierValueAnimator(Heart target) {
        BezierEvaluator bezierEvaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        // The path starts at (heartLeft, 2·dHeight − 50) and ends at y = mHeight − 220 with x in
        // [heartLeft − 3·dWidth, heartRight − dWidth); with heartLeft 942, heartRight 1053 and
        // dWidth 90, x runs from 672 to 962.
        ValueAnimator animator = ValueAnimator.ofObject(bezierEvaluator,
                new PointF(heartLeft, dHeight * 2 - 50),
                new PointF(heartLeft - dWidth * 3 + random.nextInt(heartRight - heartLeft + dWidth * 2), mHeight - 220));
        animator.addUpdateListener(new HeartBezierListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        // x is heartLeft minus 50 or plus 50; y is a random int in [0, mHeight − 100)
        // integer-divided by scale, so with mHeight 1920 getPointF(2) gives 0 to 909 and
        // getPointF(1) gives 0 to 1819.
        pointF.x = heartLeft - xPoint[random.nextInt(xPoint.length)];
        pointF.y = random.nextInt((mHeight - 100)) / scale;
        return pointF;
    }
}
