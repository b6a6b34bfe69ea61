/*
 * Spreads bursts of likes over time. addLikes adds to pendingCount and either shows one like at
 * once or queues a main-thread message. The handler shows one like per message every 100 ms until
 * pendingCount reaches zero, and scheduled keeps addLikes from queuing a second message while one
 * is waiting.
 */
package com.lorrarex.zeus.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 短时间内收到多个赞时，按一定间隔逐个播放赞效果
 */
public class LiveShowLikeLoop {

    public interface OnShowLikeListener {
        public void onShowLike();
    }

    private final static int MSG_SHOW_LIKE = 1001;

    OnShowLikeListener listener;
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LIKE:
                    // Cleared first so the handler can queue the next message itself.
                    scheduled = false;
                    if (listener == null) return;
                    if (pendingCount > 0) {
                        listener.onShowLike();
                        pendingCount--;
                        // Trace for addLikes(3): likes show at 100, 200 and 300 ms, with
                        // pendingCount going 2, 1, 0.
                        if (pendingCount > 0 && !scheduled) {
                            scheduled = true;
                            handler.sendEmptyMessageDelayed(MSG_SHOW_LIKE, 100);
                        }
                    }
                    break;
            }
        }
    };

    int pendingCount;
    boolean scheduled;

    public LiveShowLikeLoop(OnShowLikeListener listener) {
        this.listener = listener;
    }

    /**
     * A lone like (pendingCount at most 1) is shown at once on the caller's thread and consumed.
     * Larger counts wait for the handler, which calls the listener on the main thread.
     */
    public void addLikes(int n) {
        pendingCount += n;
        if (pendingCount > 1) {
            if (!scheduled) {
                scheduled = true;
                handler.sendEmptyMessageDelayed(MSG_SHOW_LIKE, 100);
            }
        } else {
            scheduled = false;
            pendingCount--;
            if (listener != null) listener.onShowLike();
        }
    }

}
