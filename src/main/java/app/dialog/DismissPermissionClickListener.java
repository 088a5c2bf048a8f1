/*
 * Handles two buttons of a FeedbackOrPermissionDialog by the index fixed at construction: 0 only
 * dismisses, while any other index first requests BaseActivity.permissions with its request code
 * through the object held by the dialog's DialogCallback, when a callback is set, and then
 * dismisses.
 */
package app.dialog;

import android.view.View;

import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.ui.base.DialogCallback;

final public class DismissPermissionClickListener implements View.OnClickListener {

    public final int index;
    public final FeedbackOrPermissionDialog dialog;

    public DismissPermissionClickListener(FeedbackOrPermissionDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                dialog.dismiss();
                return;
            default:
                if (dialog.callback != null) {
                    ((DialogCallback) dialog.callback).callback.requestPermissions(BaseActivity.permissions, BaseActivity.PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
        }
    }
}
