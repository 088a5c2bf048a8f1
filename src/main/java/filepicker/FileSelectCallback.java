package filepicker;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.video.videodownloader_appdl.App;

/**
 * The app's shared callback: what it does is picked by mode. Mode 5 (owner App) is the billing
 * connection listener.
 * Mode 7 (owner MyFilesFragment) only carries the fragment to the file action sheet.
 * Mode 6 (owner DownloadTaskHolder) is the HD dialog's "download with ads" task.
 */
public final class FileSelectCallback implements BillingClientStateListener, Runnable {
    /**
     * The callbacks cast owner by the role they serve; a billing callback on an owner that is not
     * App throws ClassCastException.
     */
    public final Object owner;
    public final int mode;

    public FileSelectCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Clears billingConnecting before anything else so a later connect attempt is not blocked
        // by this finished one.
        App app = (App) owner;
        app.billingConnecting.set(false);
        Log.d("AppBilling", "onBillingSetupFinished " + billingResult.getResponseCode());
        // Response code 0 is the billing library's OK; any other result leaves billingReady as it
        // was.
        if (billingResult.getResponseCode() == 0) {
            app.billingReady = true;
            // the first paywall lists the plans without waiting for MainActivity's next resume
            app.queryProductDetails();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        App app = (App) owner;
        app.billingConnecting.set(false);
        // After a disconnect nothing may query billing until the next successful setup sets
        // billingReady again.
        app.billingReady = false;
        Log.d("AppBilling", "onBillingServiceDisconnected");
    }

    @Override
    public void run() {
        // Only mode 6 has a task; run() does nothing for any other mode.
        if (mode == 6) {
            // HD "download with ads" (owner DownloadTaskHolder): one free HD download is used up,
            // then the rewarded ad leads on to the download.
            app.ui.callbacks.DownloadTaskHolder holder = (app.ui.callbacks.DownloadTaskHolder) owner;
            app.util.AppSettings settings = app.util.AppSettings.getInstance();
            // The free HD download is counted before the ad shows, and commit() writes it
            // synchronously, so it counts even when no rewarded ad is ready.
            settings.editor.putInt("KEY_HD_DOWNLOADS_USED", settings.prefs.getInt("KEY_HD_DOWNLOADS_USED", 0) + 1).commit();
            com.video.videodownloader_appdl.ads.Ads.showRewardedForHd(holder.fragment.getActivity(),
                    new rewarded.RewardedDownloadCallback(holder.fragment, holder.files, holder.title));
        }
    }
}
