/*
 * Defers a token-listener callback into a Runnable. The type code selects among three static
 * targets, two on UnityAds and one on UnityAdsImplementation, and each is given only the stored
 * listener.
 */
package app.ads.unity;

import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;

public final class UnityAdsTokenRunnable implements Runnable {

    public final int type;

    public final IUnityAdsTokenListener listener;

    public UnityAdsTokenRunnable(IUnityAdsTokenListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Values other than 0 and 1 all reach the UnityAdsImplementation branch.
        switch (this.type) {
            case 0:
                UnityAds.b(this.listener);
                return;
            case 1:
                UnityAds.g(this.listener);
                return;
            default:
                UnityAdsImplementation.b(this.listener);
                return;
        }
    }
}
