package adcallbacks;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.videodownloader_appdl.ads.Ads;

/** Posted on the media view: sizes it to the 3:4 box (the int is the merged class's case; 0 is the one used). */
public final class MediaViewRunnable implements Runnable {
    private final MediaView mediaView;
    private final NativeAd ad;

    public MediaViewRunnable(int type, MediaView mediaView, NativeAd ad) {
        this.mediaView = mediaView;
        this.ad = ad;
    }

    @Override
    public void run() {
        Ads.applyNativeMediaView3x4(mediaView, ad);
    }
}
