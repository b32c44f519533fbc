// Stand-in for Google Mobile Ads (play-services-ads, not served here): a full-screen ad that never
// loads here, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false; the library reports a loaded ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
