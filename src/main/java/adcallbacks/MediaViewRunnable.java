/*
 * Holds a media view and its native ad so that the 3:4 sizing can run later, at run time, rather
 * than when the object is built.
 */
package adcallbacks;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.videodownloader_appdl.ads.Ads;

/** Posted on the media view: sizes it to the 3:4 box. */
public final class MediaViewRunnable implements Runnable {
    private final MediaView mediaView;
    private final NativeAd ad;

    public MediaViewRunnable(MediaView mediaView, NativeAd ad) {
        this.mediaView = mediaView;
        this.ad = ad;
    }

    @Override
    public void run() {
        // The same view and ad pair is used on every run.
        Ads.applyNativeMediaView3x4(mediaView, ad);
    }
}
