/*
 * Confirmation dialog for a removal. initArg reads an OnRemoveListener from the first argument.
 * initBinding inflates the layout, checks that four views exist and keeps the cancel and OK texts.
 * initUi wires both texts to RemoveClickListener, which acts on the id of the clicked view.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

public final class RemoveDialog extends BaseDialog {
    public TextView cancelText;
    public TextView okText;
    /**
     * May be null; RemoveClickListener then skips the callback and still dismisses on OK.
     */
    public OnRemoveListener listener;

    public RemoveDialog(FragmentActivity context, OnRemoveListener listener) {
        super(context, listener);
    }

    @Override
    public final void initArg(Context context, Object... args) {
        this.listener = (OnRemoveListener) args[0];
    }

    @Override
    public final View initBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_remove_model, null, false);
        // Tracks the id being looked up so a missing view can be reported by name.
        int missingId = R.id.ll_container_select_media;
        // missingId is set before each lookup, so the first absent view is the one named in the
        // exception.
        LinearLayout container = view.findViewById(R.id.ll_container_select_media);
        if (container != null) {
            missingId = R.id.tv_cancel;
            TextView cancelText = view.findViewById(R.id.tv_cancel);
            if (cancelText != null) {
                missingId = R.id.tv_ok;
                TextView okText = view.findViewById(R.id.tv_ok);
                if (okText != null) {
                    missingId = R.id.tv_title_message;
                    TextView titleText = view.findViewById(R.id.tv_title_message);
                    if (titleText != null) {
                        // The two buttons are kept for initUi, which wires them.
                        this.cancelText = cancelText;
                        this.okText = okText;
                        // The cast expects the layout root to be a RelativeLayout; any other type
                        // fails with a ClassCastException.
                        return (RelativeLayout) view;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // getResourceName gives the full package:type/entry name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initUi(View view) {
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.cancelText.setOnClickListener(new RemoveClickListener(this, 0));
        this.okText.setOnClickListener(new RemoveClickListener(this, 1));
    }

}
