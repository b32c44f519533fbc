// Stand-in for Google Mobile Ads (play-services-ads, not served here): the view of a native ad,
// which stays empty here, with no call-to-action view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getCallToActionView() {
        // Always null here; the library returns the call-to-action view that was set on it.
        return null;
    }
}
