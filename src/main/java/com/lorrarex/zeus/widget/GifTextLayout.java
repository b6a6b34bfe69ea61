/*
 * A RelativeLayout that inflates one stroked text view and lets the user drag it by scrolling the
 * layout's content instead of moving the child. ACTION_DOWN records the finger position and the
 * layout size. Each ACTION_MOVE turns the finger delta into a clamped scrollBy call and advances
 * the reference point, so a drag builds up across events.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class GifTextLayout extends RelativeLayout {

    private StrokeTextView gifTextView;
    private float downRawX;
    private float downRawY;
    /**
     * Tracked visible left and top of the text view. They are seeded from its layout position on
     * the first touch and then shifted by every scroll, because scrolling the parent leaves
     * getLeft and getTop unchanged.
     */
    private int initialLeft;
    private int initialTop;

    private int layoutHeight;

    private int layoutWidth;

    public GifTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupTouchListener();
    }

    public GifTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        setupTouchListener();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_gif_text, this, true);

        gifTextView = (StrokeTextView) ButterKnife.findById(this, R.id.textview_gif);
    }

    private void setupTouchListener() {
        gifTextView.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    final boolean handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // The layout size is read again on each touch, so the clamp uses the current
                // bounds.
                layoutWidth = getWidth();
                layoutHeight = getHeight();

                if (initialLeft == 0) {
                    initialLeft = gifTextView.getLeft();
                }

                if (initialTop == 0) {
                    initialTop = gifTextView.getTop();
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveRawX = event.getRawX();
                float moveRawY = event.getRawY();

                // The deltas are reversed because scrollBy with positive values shifts content
                // left or up, so a finger moving right by 100 px gives -100.
                int scrollByX = (int) (downRawX - moveRawX);
                int scrollByY = (int) (downRawY - moveRawY);

                // Clamp the scroll so at least half of the text view stays inside the layout
                if (initialLeft - scrollByX > layoutWidth - gifTextView.getWidth() / 2) {
                    // Example: the layout is 400 wide, the text 100 wide and the tracked left 300.
                    // A finger moving right 100 px makes 300+100 exceed 350, so the scroll becomes
                    // 300+50-400 = -50 and the left edge stops at 350.
                    scrollByX = initialLeft + gifTextView.getWidth() / 2 - layoutWidth;
                }
                if (initialLeft - scrollByX < -(gifTextView.getWidth() / 2)) {
                    scrollByX = initialLeft + gifTextView.getWidth() / 2;
                }
                if (initialTop - scrollByY > layoutHeight - gifTextView.getHeight() / 2) {
                    scrollByY = initialTop + gifTextView.getHeight() / 2 - layoutHeight;
                }
                if (initialTop - scrollByY < -gifTextView.getHeight() / 2) {
                    scrollByY = initialTop + gifTextView.getHeight() / 2;
                }

                initialLeft -= scrollByX;
                initialTop -= scrollByY;

                scrollBy(scrollByX, scrollByY);

                // Moving the reference point makes the next delta incremental rather than measured
                // from the original down position.
                downRawX = moveRawX;
                downRawY = moveRawY;

                break;
            }
            default:
                break;
        }

        // Returning true consumes every event, so ACTION_MOVE keeps arriving for this view.
        return true;
    }
}
