/*
 * Receives InMobi banner callbacks for load success and failure, display, dismissal, interaction,
 * leaving the app and reward completion. All seven bodies are empty, so none of these banner
 * events changes LoadingFragment or its views; the stored fragment is not read by any of them.
 */
package com.lorrarex.zeus.fragment;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

class BannerAdListenerImpl implements InMobiBanner.BannerAdListener {
    final LoadingFragment fragment;

    BannerAdListenerImpl(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner banner) {
    }

    @Override
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
    }

    @Override
    public void onAdDisplayed(InMobiBanner banner) {
    }

    @Override
    public void onAdDismissed(InMobiBanner banner) {
    }

    @Override
    public void onAdInteraction(InMobiBanner banner, Map<Object, Object> map) {
    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map) {
    }

}
