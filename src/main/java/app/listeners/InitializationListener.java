/*
 * Forwards the ads SDK's initialization-complete callback to MainActivity's static
 * onAdsInitializationComplete with the status unchanged. The class has no fields, so no activity
 * instance is passed along.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class InitializationListener implements OnInitializationCompleteListener {
    public InitializationListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        MainActivity.onAdsInitializationComplete(initializationStatus);
    }
}
