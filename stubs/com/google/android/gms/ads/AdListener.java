// Stand-in for Google Mobile Ads (play-services-ads, not served here): the callbacks of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
