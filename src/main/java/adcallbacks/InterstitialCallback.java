package adcallbacks;

/** Told when the interstitial step is over (shown and closed, failed, or no ad was ready). */
public interface InterstitialCallback {
    /**
     * Called however the step ended, including when nothing was shown, so the caller's flow
     * continues here.
     */
    void onComplete();
}
