// Stand-in for Google Mobile Ads (play-services-ads, not served here): a banner view that stays
// empty, since no ad is ever loaded here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the library fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
