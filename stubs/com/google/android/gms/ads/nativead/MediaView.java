// Stand-in for the Google Mobile Ads SDK (not served; no ad network): the view that shows a
// native ad's main image (NativeAdView.setNativeAd puts it in).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
