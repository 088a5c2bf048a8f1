/*
 * Holds the views of the grace-period dialog layout in final fields, so dialog code can read them
 * without looking each one up again. The constructor stores each argument as it is passed.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of dialog_grace_period_file (DialogGracePeriod). */
public final class GracePeriodBinding {
    public final RelativeLayout root;
    public final TextView btnDownloadWithAds;
    public final TextView btnUnlockPro;
    public final ImageView ivClose;
    public final ImageView ivGraceIcon;
    public final TextView tvBody;
    public final TextView tvOffer;
    public final TextView tvTitle;

    /**
     * The root comes first, then the other views in field order. Values are assigned with no null
     * checks.
     */
    public GracePeriodBinding(RelativeLayout root, TextView btnDownloadWithAds, TextView btnUnlockPro, ImageView ivClose,
                              ImageView ivGraceIcon, TextView tvBody, TextView tvOffer, TextView tvTitle) {
        this.root = root;
        this.btnDownloadWithAds = btnDownloadWithAds;
        this.btnUnlockPro = btnUnlockPro;
        this.ivClose = ivClose;
        this.ivGraceIcon = ivGraceIcon;
        this.tvBody = tvBody;
        this.tvOffer = tvOffer;
        this.tvTitle = tvTitle;
    }
}
