/*
 * Animation contract: advance state by elapsed time, then draw onto an Android canvas.
 */
package com.lorrarex.zeus.live.animtion;

import android.graphics.Canvas;

public interface AnimationInterface {
    void present(Canvas canvas, float deltaTime);

    void update(float delta);

    void clearDrawingAnimation();
}
