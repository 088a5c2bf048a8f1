/*
 * One listener class serves all three buttons. Each instance holds the dialog and an action code,
 * and onClick routes to the matching static handler on DialogMoving.
 */
package moving;

import android.view.View;

import com.video.videodownloader_appdl.ui.dialog.DialogMoving;

/** Moving prompt buttons: 0 continue (and close), 1 get the app, 2 claim the offer. */
public final class DialogClickListener implements View.OnClickListener {
    public final DialogMoving dialog;
    public final int action;

    public DialogClickListener(DialogMoving dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                DialogMoving.onContinueClick(dialog, view);
                return;
            case 1:
                DialogMoving.onGetAppClick(dialog, view);
                return;
            // Any code other than 0 or 1 lands here, so an unknown code acts as claim offer.
            default:
                DialogMoving.onClaimOfferClick(dialog, view);
        }
    }
}
