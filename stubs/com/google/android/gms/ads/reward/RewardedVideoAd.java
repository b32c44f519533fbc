// Stand-in for Google Mobile Ads (play-services-ads, not served here): a rewarded video that never
// loads here. Shown without a loaded video, it reports closed without a reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests nothing and notifies no listener, so isLoaded stays false.
     */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
    }
}
