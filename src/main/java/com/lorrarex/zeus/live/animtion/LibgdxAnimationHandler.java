/*
 * Runs as a libGDX application that, each frame, clears to transparent, advances a colour-egg and
 * a heart animation by the frame's delta time, then draws both inside one SpriteBatch begin/end
 * and logs the frame rate. create builds the batch and records the screen size in static fields;
 * dispose frees the batch and each animation's GL resources. Both animations are made in the
 * constructor, so setDrawablesResIdList, addHeart and stopKingColorEgg can be forwarded to them
 * before create has run.
 */
package com.lorrarex.zeus.live.animtion;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

/**
 * <br> ClassName:   LibgdxAnimationHandler
 */
public class LibgdxAnimationHandler extends ApplicationAdapter {

    /**
     * Set in create from the GL surface size; Tom reads them for its bounds.
     */
    public static int screen_width;
    public static int screen_height;
    SpriteBatch batch;
    ColorEggAnimation colorEggAnimation;
    HeartAnimation heartAnimation;
    FPSLogger fps;


    public LibgdxAnimationHandler() {
        fps = new FPSLogger();
        init();
    }

    @Override
    public void create() {
        try {
            // 4000 is the number of sprites the batch holds before it must flush.
            batch = new SpriteBatch(4000);

            screen_height = Gdx.graphics.getHeight();
            screen_width = Gdx.graphics.getWidth();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void render() {
        if (Gdx.gl != null) {
            // Clears to fully transparent black so only what the animations draw is visible.
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        update();

        // batch is null if create has not run or failed; begin and end are skipped then.
        if (batch != null) {
            batch.begin();
        }
        present();
        if (batch != null) {
            batch.enableBlending();
            batch.end();
        }
        if (fps != null && Gdx.app != null) {
            fps.log();
        }
    }

    @Override
    public void dispose() {
        try {
            if (batch != null) {
                batch.dispose();
            }

            if (colorEggAnimation != null) {
                colorEggAnimation.disposeGL();
            }

            if (heartAnimation != null) {
                heartAnimation.disposeGL();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void init() {
        colorEggAnimation = new ColorEggAnimation();
        heartAnimation = new HeartAnimation();
    }

    public void setDrawablesResIdList(List<Integer> drawablesResIdList, int dWidth, int specialResId,
                                      int dHeight) {
        heartAnimation.setDrawablesResIdList(drawablesResIdList, dWidth, specialResId, dHeight);
    }

    private final void update() {
        if (Gdx.graphics != null) {
            float deltaTime = Gdx.graphics.getDeltaTime();

            colorEggAnimation.update(deltaTime);
            heartAnimation.update(deltaTime);

        }
    }

    private final void present() {
        if (Gdx.graphics != null) {
            float deltaTime = Gdx.graphics.getDeltaTime();

            // Hearts are drawn before the colour egg, so the egg appears on top.
            heartAnimation.present(batch, deltaTime);
            colorEggAnimation.present(batch, deltaTime);
        }
    }

    public final void stopKingColorEgg() {
        colorEggAnimation.stopKingColorEgg();
    }

    public final void addHeart(boolean special) {
        heartAnimation.addHeart(special);
    }


    /**
     * A point moving 500px/s on each axis that reverses direction once it passes a screen edge; at
     * a delta of 0.016s it moves 8px per frame.
     */
    private static class Tom {

        float dirX = 500, dirY = 500;
        float x = (float) Math.random() * Gdx.graphics.getWidth();
        float y = (float) Math.random() * Gdx.graphics.getHeight();

        public Tom() {
        }

        public void update() {

            float deltaTime = Gdx.graphics.getDeltaTime();

            int width = screen_width;
            int height = screen_height;

            x += dirX * deltaTime; // time related motion, we need to multiply the velocity to the
            //time passed between two frames
            y += dirY * deltaTime;

            if (x > width || x < 0) {
                dirX = -dirX;
            }

            if (y > height || y < 0) {
                dirY = -dirY;
            }
        }
    }

}
