/*
 * Spinner dialog. initArg stores the constructor's flag, initBinding inflates dialog_progress_wait
 * and keeps its message view, and initUi shows or hides that view by the flag.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

/** The waiting spinner; withMessage adds the "Please wait" line under it. */
public final class ProgressDialog extends BaseDialog {
    private View message;
    private boolean withMessage;

    public ProgressDialog(Context context, boolean withMessage) {
        super(context, withMessage);
    }

    @Override
    public void initArg(Context context, Object... args) {
        // Unboxes args[0]; a null or non-Boolean value throws here.
        withMessage = (Boolean) args[0];
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_progress_wait, null, false);
        message = root.findViewById(R.id.tv_wait_message);
        return root;
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // GONE also removes the line's space, leaving the spinner alone.
        message.setVisibility(withMessage ? View.VISIBLE : View.GONE);
    }
}
