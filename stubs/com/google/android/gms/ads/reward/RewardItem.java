// Stand-in for Google Mobile Ads (play-services-ads, not served here): the reward a video gives.
package com.google.android.gms.ads.reward;

/**
 * Declares neither of the library's getType and getAmount.
 */
public interface RewardItem {
}
