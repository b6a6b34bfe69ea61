package com.lorrarex.zeus.fragment;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/**
 * A banner listener whose callbacks all do nothing, so a caller overrides only the events it cares
 * about.
 */
public class InMobiBannerListenerAdapter implements InMobiBanner.BannerAdListener {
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
    public void onAdInteraction(InMobiBanner banner, Map<Object, Object> params) {
    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards) {
    }
}
