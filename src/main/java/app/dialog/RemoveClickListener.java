/*
 * Handles RemoveDialog's buttons by the clicked view's id. tv_cancel only dismisses. tv_ok calls
 * the remove listener, if one is set, and then dismisses. Any other id returns without closing the
 * dialog.
 */
package app.dialog;

import android.view.View;

import com.video.videodownloader_appdl.R;

public final class RemoveClickListener implements View.OnClickListener{
    public final int type;
    public final RemoveDialog dialog;

    public RemoveClickListener(RemoveDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        // Type 0 falls to default, and both branches run the same steps, so the type never changes
        // the outcome.
        switch(type) {
            default:
                dialog.getClass();
                int clickedId = view.getId();
                if (clickedId != R.id.tv_cancel) {
                    if (clickedId != R.id.tv_ok) {
                        return;
                    }

                    OnRemoveListener listener = dialog.listener;
                    if (listener != null) {
                        // Called before dismiss, so the removal runs while the dialog is still
                        // showing.
                        listener.remove();
                    }
                }

                dialog.dismiss();
                break;
            case 1:
                dialog.getClass();
                type = view.getId();
                if (type != R.id.tv_cancel) {
                    if (type != R.id.tv_ok) {
                        return;
                    }

                    OnRemoveListener removeListener = dialog.listener;
                    if (removeListener != null) {
                        removeListener.remove();
                    }
                }

                dialog.dismiss();
        }

    }
}
