/*
 * Routes a click to one of three static handlers on DialogDiscountOffer, passing the dialog and
 * view, chosen by the index fixed at construction: 0 goes to the download-with-ads handler, 1 to
 * close, and any other value to unlock-pro.
 */
package app.dialog;

import android.view.View;

import com.video.videodownloader_appdl.ui.dialog.DialogDiscountOffer;

final public class DiscountOfferClickListener implements View.OnClickListener {

    public final int index;
    public final DialogDiscountOffer dialog;

    public DiscountOfferClickListener(DialogDiscountOffer dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                DialogDiscountOffer.onDownloadWithAdsClick(dialog, view);
                return;
            case 1:
                DialogDiscountOffer.onCloseClick(dialog, view);
                return;
            default:
                DialogDiscountOffer.onUnlockProClick(dialog, view);
        }
    }
}
