/*
 * Draws stroked text through a transform matrix the user edits by touch: one finger drags it, two
 * fingers scale and rotate it around their midpoint, a quick tap becomes a click, and a double tap
 * resets it. Each gesture step starts from savedMatrix, and the live matrix is rebuilt from it
 * plus the current finger delta. saveMatrix copies the result back when a finger lifts, so steps
 * accumulate. onDraw applies the live matrix; while editable is false, touches are consumed but
 * change nothing.
 */
package com.lorrarex.zeus.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.lorrarex.zeus.manager.Logger;

/**
 * 可缩放，旋转，拖动的文本控件
 */
public class ScaleTextView extends StrokeTextView {



    /**
     * Finger angle in degrees when the second finger touched; later angles are measured against
     * it.
     */
    private float startRotation = 0;
    private float rotation = 0;
    /**
     * Finger distance when the second finger touched; the zoom factor is the current distance
     * divided by this.
     */
    private float startSpacing;
    /**
     * Where the single finger went down; drag offsets are measured from here.
     */
    private PointF startPoint = new PointF();
    private PointF midPoint;
    /**
     * Live transform drawn in onDraw; rebuilt from savedMatrix on every move.
     */
    private Matrix matrix = new Matrix();
    private Activity activity;
    /**
     * Transform at the start of the current gesture step.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Time of the last release that was not a double tap, or 0 right after a double tap, so a
     * third tap does not count as another.
     */
    private long lastClickTime;
    /**
     * Stored by resetMatrix; the matrix reset itself does not use it.
     */
    private float scale;
    private boolean editable = true;
    private boolean touched = false;
    /**
     * Created on the constructing thread, so clickRunnable runs on that thread's looper.
     */
    private Handler handler = new Handler();

    long downTime;

    /**
     * Kept here instead of in View, so clicks come only from the tap detection in onTouchEvent.
     */
    View.OnClickListener onClickListener;
    private OnStateChangeListener stateChangeListener;
    private enum MODE {
        NONE,
        DRAG,
        ZOOM
    }
    private MODE mode = MODE.NONE;

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    public void setis_Editable(boolean editable) {
        this.editable = editable;
    }

    public boolean getis_Editable() {
        return editable;
    }

    public void resetMatrix(float scale) {
        this.scale = scale;
        Matrix matrix = new Matrix();
        // Both matrices become identity, dropping all drag, zoom and rotation.
        savedMatrix.set(matrix);
        this.matrix.set(savedMatrix);
    }

    public void refresh() {
        resetMatrix(scale);
        this.invalidate();
    }

    /**
     * 计算两点之间的距离
     */
    public static float getSpacing(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个点的中心点
     */
    public static PointF getMidPoint(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    /**
     * 获取角度方法
     */
    private float getRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives -180..180 degrees; crossing that seam changes the difference with
        // startRotation by 360, which is a full turn and draws the same.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched = true;
        if (editable) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // lastClickTime comes from an earlier release or is 0, so this difference is
                    // not positive, and a new press removes any click still waiting from the last
                    // tap.
                    if (lastClickTime - downTime < 100) {
                        handler.removeCallbacks(clickRunnable);
                    }
                    Logger.e("UI", "ACTION_DOWN：");
                    mode = MODE.DRAG;
                    // Discards any unsaved live change and starts the drag from the saved
                    // transform.
                    matrix.set(savedMatrix);
                    startPoint.set(event.getX(), event.getY());
                    this.postInvalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = MODE.ZOOM;
                    startRotation = getRotation(event);
                    startSpacing = getSpacing(event);
                    // midPoint is set when the fingers start more than 10 px apart or no point
                    // exists yet; otherwise a closer start keeps the previous point.
                    if (startSpacing > 10f || midPoint == null) {
                        midPoint = getMidPoint(event);
                    }
                    // Saves the drag so far, so scale and rotation build on it.
                    saveMatrix();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE.DRAG) {
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        // Moves of 1 px or less on both axes are ignored, so a resting finger
                        // neither shifts the text nor reports a state change.
                        if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                            if (stateChangeListener != null) {
                                stateChangeListener.onStateChanged();
                            }
                            matrix.set(savedMatrix);
                            matrix.postTranslate(dx, dy);
                        }
                    } else if (mode == MODE.ZOOM) {
                        float fingerSpacing = getSpacing(event);
                        // Relative angle: fingers that started at 30° and now lie at 75° rotate
                        // the text 45°.
                        rotation = getRotation(event) - startRotation;
                        // Frames with the fingers within 10 px of each other are skipped and leave
                        // the matrix unchanged.
                        if (fingerSpacing > 10f) {
                            if (stateChangeListener != null) {
                                stateChangeListener.onStateChanged();
                            }
                            // A start distance of 100 px and a current one of 150 px give 1.5;
                            // scale and then rotation are both applied around the midpoint taken
                            // at pointer-down.
                            float scale = (fingerSpacing / startSpacing);
                            matrix.set(savedMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            matrix.postRotate(rotation, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release at 1050 after a press at 1000 posts a click for 1150. A press at
                    // 1120 cancels it, and its release at 1170 is within 200 ms of 1050, so it
                    // resets the transform instead.
                    long cubTime = System.currentTimeMillis();
                    // Two releases less than 200 ms apart reset the transform; returning here
                    // skips saveMatrix and invalidate, which refresh already covers.
                    if (cubTime - lastClickTime < 200) {
                        lastClickTime = 0;
                        this.refresh();
                        return true;
                    }
                    lastClickTime = cubTime;
                    // A press shorter than 100 ms is a tap: the click is delayed 100 ms so a
                    // following press can cancel it, and the live transform stays unsaved, so the
                    // next press discards any move made during the tap.
                    if (cubTime - downTime < 100) {
                        handler.postDelayed(clickRunnable, 100);
                        return true;
                    }
                    // Commits the drag so the next gesture starts from here.
                    saveMatrix();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the zoom; the remaining finger does not drag
                    // until a new press.
                    mode = MODE.NONE;
                    saveMatrix();
                    break;
                default:
                    break;
            }

            // Redraws after every handled action except the early returns above.
            this.invalidate();
        }
        // Every event is claimed, even when not editable, so this view keeps receiving the whole
        // gesture.
        return true;
    }

    private Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 100 ms after a qualifying tap unless a new press removed it first.
            downTime = 0;
            if (onClickListener != null) {
                onClickListener.onClick(ScaleTextView.this);
            }
        }
    };

    float[] matrixValues = new float[9];

    private void saveMatrix() {
        // Copies through the reused matrixValues array rather than allocating a new one.
        matrix.getValues(matrixValues);
        savedMatrix.setValues(matrixValues);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Concatenating before the text is drawn moves, scales and rotates the text inside the
        // view's own bounds; the view's size and touch area stay the same.
        canvas.concat(matrix);
        super.onDraw(canvas);
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface OnStateChangeListener {
        void onStateChanged();
    }
}
