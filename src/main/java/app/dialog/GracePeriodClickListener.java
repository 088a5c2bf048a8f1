/*
 * Forwards a click on a DialogGracePeriod button to one of that class's static handlers, chosen by
 * the index fixed at construction.
 */
package app.dialog;

import android.view.View;

import com.video.videodownloader_appdl.ui.dialog.DialogGracePeriod;

/** The grace dialog's buttons by index: 0 close, 1 continue with ads, any other the primary action. */
public final class GracePeriodClickListener implements View.OnClickListener {
    public final DialogGracePeriod dialog;
    public final int index;

    public GracePeriodClickListener(DialogGracePeriod dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // For example, index 1 calls onDownloadWithAdsClick. Index 2, -1, or any other value not
        // listed falls to default and calls onUnlockProClick.
        switch (index) {
            case 0:
                DialogGracePeriod.onCloseClick(dialog, view);
                // The returns keep a case from falling through into the next handler.
                return;
            case 1:
                DialogGracePeriod.onDownloadWithAdsClick(dialog, view);
                return;
            default:
                DialogGracePeriod.onUnlockProClick(dialog, view);
        }
    }
}
