package loaders;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.video.videodownloader_appdl.ads.Ads;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

/**
 * Puts a loaded native ad into the fragment's ad slot through Ads.showNativeView; the home screen
 * also keeps it so its onDestroy destroys it.
 */
public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    private final Fragment fragment;
    private final Context context;
    private final FrameLayout frameLayout;

    public NativeAdLoadListener(Fragment fragment, Context context, FrameLayout frameLayout) {
        this.fragment = fragment;
        this.context = context;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Shown first; only a HomeFragment also keeps the ad, other fragments keep no reference to
        // it.
        Ads.showNativeView(fragment, context, frameLayout, nativeAd);
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setNativeAd(nativeAd);
        }
    }
}
