/*
 * Wraps an initialization listener and its error in a Runnable so the callback can be posted and
 * run later. The type code fixed at construction picks which static UnityAds method receives both
 * values.
 */
package app.ads.unity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsInitErrorRunnable implements Runnable {

    public final int type;

    public final IUnityAdsInitializationListener listener;

    public final Throwable error;

    public UnityAdsInitErrorRunnable(IUnityAdsInitializationListener listener, Throwable error, int type) {
        this.type = type;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        int type = this.type;
        Throwable error = this.error;
        IUnityAdsInitializationListener listener = this.listener;
        // Only 0 goes to c; every other value, negatives included, falls through to d.
        switch (type) {
            case 0:
                UnityAds.c(listener, error);
                return;
            default:
                UnityAds.d(listener, error);
                return;
        }
    }
}
