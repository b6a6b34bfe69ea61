/*
 * Drives 60 sprites that each travel from 50 px beyond the screen height toward y = 0 at a random
 * x, drawn through a libGDX SpriteBatch. The constructor readies every egg; update, fed elapsed
 * seconds, activates eggs one at a time, moves active ones and ends the run once every egg is
 * dead. present(SpriteBatch) loads textures from downloaded bitmaps on first use, caches them by
 * URL hash and hands them out in a cycle, while eggs passing y = 0 recycle until currentDuration
 * reaches totalDuration.
 */
package com.lorrarex.zeus.live.animtion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.SparseArray;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 彩蛋动画
 */

public class ColorEggAnimation implements AnimationInterface {
    /**
     * Seconds between activations; with 60 eggs the last one starts no sooner than about 3 s in.
     */
    private static final float EGG_SHOT_STEP = .05f;
    private static final float SCREEN_HEIGHT = SystemUtils.getScreenHeight();
    private int totalLinearCount = 60;

    private List<Egg> eggList;

    /**
     * Set once every egg is dead; update and present then do nothing, and nothing here clears it.
     */
    private boolean colorEggStop;
    private float currentDuration;
    /**
     * Stays 0 unless stopKingColorEgg sets it, so by default each egg crosses once and then dies.
     */
    private float totalDuration;

    private Paint drawPaint;
    private SparseArray<Texture> eggTextureBuffer;

    private String[] eggImagesUrl;
    private Texture[] eggTextures;

    int eggShotIndex;
    long lastEggShotTime;
    private Handler mAnimationThreadHandler;

    public ColorEggAnimation() {
        eggList = new ArrayList<>(totalLinearCount);
        init();
    }

    private void init() {
        drawPaint = new Paint();
        initView();
        eggTextureBuffer = new SparseArray<>();
    }

    /**
     * Freezes the end time at the time already run, so each egg dies the next time it passes y = 0
     * instead of respawning; eggs not yet activated still start and cross once.
     */
    public final void stopKingColorEgg() {
        this.totalDuration = currentDuration;
    }

    private final void stopColorEgg() {
        colorEggStop = true;
    }

    @Override
    public final void clearDrawingAnimation() {

    }

    @Override
    public final void update(float deltaTime) {
        if (!colorEggStop) {
            currentDuration += deltaTime;

            // 逐个激活彩蛋
            if ((System.nanoTime() - lastEggShotTime) / 1000000000F > EGG_SHOT_STEP && eggShotIndex < eggList.size()) {
                lastEggShotTime = System.nanoTime();
                eggList.get(eggShotIndex).actived = true;
                eggShotIndex++;
            }

            // Eggs still waiting are not dead, since ready cleared the flag, so the run cannot end
            // before every egg has been activated and has passed y = 0.
            boolean eggAllDied = true;
            for (Egg egg :
                    eggList) {
                if (egg.actived)
                    egg.update(deltaTime);

                eggAllDied = eggAllDied && egg.dead;
            }

            if (eggAllDied)
                stopColorEgg();
        }
    }

    @Override
    public final void present(Canvas canvas, float deltaTime) {
    }

    public final void present(SpriteBatch batch, float deltaTime) {
        if (!colorEggStop) {
            // Textures load lazily on the first present, which runs on the GL thread where Texture
            // creation is allowed; the slot 0 check repeats loading while the first image keeps
            // failing. With no egg images given there is nothing to load, and no egg is drawn.
            if (eggTextures != null && eggTextures[0] == null) {
                for (int i = 0; i < eggTextures.length; i++) {
                    try {
                        // Images are cached by the hashCode of their URL, so the same URL is
                        // downloaded once; a failed download leaves its slot null and the loop
                        // moves on to the next image.
                        int hash = eggImagesUrl[i].hashCode();
                        eggTextures[i] = eggTextureBuffer.get(hash, null);
                        if (eggTextures[i] == null) {
                            Texture texture = LibgdxUtils.bitmap2Texture(DataClient.downloadBitmap(eggImagesUrl[i]));
                            eggTextureBuffer.append(hash, texture);
                            eggTextures[i] = texture;
                        }
                    } catch (IOException e) {
                        continue;
                    }
                }

                setEggBitmap();
            }

            for (Egg egg :
                    eggList) {
                egg.present(batch, deltaTime);
            }
        }
    }

    public final void disposeGL() {
        disposeTexture();
    }

    private final void disposeTexture() {
        if (eggTextureBuffer != null) {
            int size = eggTextureBuffer.size();
            for (int i = 0; i < size; i++) {
                Texture texture = eggTextureBuffer.valueAt(i);
                if (texture != null) {
                    texture.dispose();
                }
            }
        }
    }

    private void initView() {
        addAllViews();
        prepareEggList();
    }

    /**
     * Textures are handed out in a cycle: with 4 textures, eggs 0 and 4 get texture 0 and egg 5
     * gets texture 1; an egg whose slot is null keeps the sprite it had.
     */
    private void setEggBitmap() {
        int i = 0;
        for (Egg egg :
                eggList) {
            if (eggTextures[i] != null)
                egg.eggSprite = new Sprite(eggTextures[i]);
            i++;
            if (i >= eggTextures.length)
                i = 0;
        }
    }

    private void prepareEggList() {
        synchronized (eggList) {
            for (Egg egg :
                    eggList) {
                egg.ready();
            }
            // Resetting the index and timestamp here makes the first activation wait one
            // EGG_SHOT_STEP from construction.
            eggShotIndex = 0;
            lastEggShotTime = System.nanoTime();
        }
    }

    private static float getRandomX() {
        return (float) (Math.random() * SystemUtils.getScreenWidth());
    }

    private static final float getRandomSpeedY() {
        return (((float) Math.random()) + 0.5f) * 1000;
    }

    private Context getContext() {
        return ZeusApplication.getContext();
    }

    private class Egg {
        Sprite eggSprite;
        float x;
        float y;
        float speedY;
        float scale;
        float alpha;
        boolean actived = false;
        boolean dead = true;

        /**
         * Puts the egg 50 px past SCREEN_HEIGHT at a random x, with scale in [0.5, 1.5) and speed
         * 500 × scale, i.e. 250 to 750 px/s, so larger eggs move faster.
         */
        private void ready() {
            dead = false;
            actived = false;

            x = getRandomX();
            y = SCREEN_HEIGHT + 50;
            scale = ((float) Math.random()) + .5f;
            speedY = scale * 500;
        }

        private void update(float deltaTime) {
            y -= speedY * deltaTime;

            // 超出屏幕则dead
            if (y < 0)
                if (currentDuration >= totalDuration)
                    dead = true;
                else {
                    ready();
                    actived = true;
                }
        }

        private void present(SpriteBatch batch, float deltaTime) {
            if (eggSprite != null && actived) {
                eggSprite.setCenter(x, y);
                eggSprite.setScale(scale, scale);
                eggSprite.draw(batch);
            }
        }
    }

    private void addAllViews() {
        for (int i = 0; i < totalLinearCount; i++) {
            eggList.add(new Egg());
        }
    }
}
