/*
 * Forwards a dialog's dismissal to HomeFragment.onPreviewDialogDismissed, passing the stored
 * fragment and the dismissed dialog so the fragment can react when it closes.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    public final HomeFragment fragment;

    public HomeDismissListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HomeFragment.onPreviewDialogDismissed(this.fragment, dialogInterface);
    }
}
