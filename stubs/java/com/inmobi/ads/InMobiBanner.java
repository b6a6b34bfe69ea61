// Stand-in for the InMobi ads SDK's InMobiBanner (com.inmobi.ads, not served by Maven). There is
// no ad service here: every load() is answered "no ad" (NO_FILL) through the listener, and the
// banner shows nothing.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * A banner slot (usable from layout XML). load() reports onAdLoadFailed with NO_FILL on the main
 * thread.
 */
public class InMobiBanner extends RelativeLayout {
    private BannerAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Banner events. Only onAdLoadFailed is ever reported, since no ad is served.
     */
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    public InMobiBanner(Context context, long placementId) {
        // The placement id is ignored here, whereas the SDK uses it to choose which ads to serve.
        super(context);
    }

    public InMobiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an ad; the answer is always "no fill".
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this,
                            new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad available"));
                }
            }
        });
    }
}
