// Stand-in for Google Mobile Ads (play-services-ads, not served here): what a rewarded video
// reports.
package com.google.android.gms.ads.reward;

/**
 * Lacks the library's load, open and failure callbacks.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
