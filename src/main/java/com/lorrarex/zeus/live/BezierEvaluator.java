/*
 * Animator evaluator that moves a PointF along a cubic Bézier curve from the animation's start
 * value to its end value. The curve bends through two control points fixed at construction;
 * evaluate unpacks the values and computePoint does the arithmetic.
 */
package com.lorrarex.zeus.live;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private PointF control1;
    private PointF control2;

    @Override
    public Object evaluate(float t, Object startValue,
                           Object endValue) {
        // Both values must be PointF or the cast throws ClassCastException; a new point is
        // returned for every frame.
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        return computePoint( t, start, end);
    }

    public BezierEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    /**
     * B(t) = P0*(1-t)^3 + 3*P1*t*(1-t)^2 + 3*P2*t^2*(1-t) + P3*t^3 ,t ∈ [0,1]
     */
    public PointF computePoint(float t, PointF p0, PointF p3) {
        // temp is 1 - t. At t = 0 the result is p0, at t = 1 it is p3, and at t = 0.5 the four
        // weights are 0.125, 0.375, 0.375 and 0.125.
        float temp = 1.0f - t;
        PointF point = new PointF();
        point.x = temp * temp * temp * (p0.x) + 3 * temp * temp * t * (control1.x) + 3
                * temp * t * t * (control2.x) + t * t * t * (p3.x);
        point.y = temp * temp * temp * (p0.y) + 3 * temp * temp * t * (control1.y) + 3
                * temp * t * t * (control2.y) + t * t * t * (p3.y);
        return point;
    }
}
