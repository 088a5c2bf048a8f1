// Stand-in for the Google Mobile Ads SDK (not served; no ad network): a native ad with plain
// placeholder assets (headline "Ad", a body line, a call to action, a grey icon and image).
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Image image = new Image(new ColorDrawable(Color.LTGRAY));
    public NativeAd() {
    }

    /**
     * Fixed text, whereas the SDK gives the loaded ad's own headline.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * The icon is the same Image object that getImages returns.
     */
    public Image getIcon() {
        return image;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public void destroy() {
        // The stand-in holds no resources to release.
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
