/*
 * Carries a load listener, a placement id and an error into a Runnable so the failure report can
 * be posted and delivered later. The type code chosen by the creator decides which of two static
 * UnityAds methods gets all three values when run() executes.
 */
package app.ads.unity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsLoadErrorRunnable implements Runnable {

    public final int type;

    public final IUnityAdsLoadListener listener;

    public final String placementId;

    public final Throwable error;

    public UnityAdsLoadErrorRunnable(IUnityAdsLoadListener listener, String placementId, Throwable error, int type) {
        this.type = type;
        this.listener = listener;
        this.placementId = placementId;
        this.error = error;
    }

    @Override
    public final void run() {
        int type = this.type;
        IUnityAdsLoadListener listener = this.listener;
        Throwable error = this.error;
        String placementId = this.placementId;
        // Type 0 calls f; any other value calls e.
        switch (type) {
            case 0:
                UnityAds.f(listener, placementId, error);
                return;
            default:
                UnityAds.e(listener, placementId, error);
                return;
        }
    }
}
