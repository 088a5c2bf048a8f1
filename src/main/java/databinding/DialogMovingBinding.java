/*
 * Plain holder for the views of the dialog_moving layout, filled in by whoever inflates it; it
 * does no lookups of its own.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of dialog_moving. */
public final class DialogMovingBinding {
    public final RelativeLayout root;
    public final TextView btnClaimOffer;
    public final TextView btnContinue;
    public final TextView btnGetApp;
    public final ImageView ivClose;
    public final TextView tvBody;
    public final TextView tvOffer;
    public final TextView tvTitle;

    /**
     * Six of the arguments are TextViews, so swapping two of them still compiles but wires the
     * wrong views.
     */
    public DialogMovingBinding(RelativeLayout root, TextView btnClaimOffer, TextView btnContinue, TextView btnGetApp,
                               ImageView ivClose, TextView tvBody, TextView tvOffer, TextView tvTitle) {
        this.root = root;
        this.btnClaimOffer = btnClaimOffer;
        this.btnContinue = btnContinue;
        this.btnGetApp = btnGetApp;
        this.ivClose = ivClose;
        this.tvBody = tvBody;
        this.tvOffer = tvOffer;
        this.tvTitle = tvTitle;
    }
}
