package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

/**
 * Confirmation dialog that asks a listener to remove an item only after the user confirms.
 */
public final class RemoveDialog extends BaseDialog {
    public androidx.fragment.app.g_2 binding;
    public OnRemoveListener listener;

    /**
     * The listener is passed to the base class, which hands it back through initArg.
     */
    public RemoveDialog(androidx.fragment.app.d0_2 context, OnRemoveListener listener) {
        super(context, listener);
    }

    @Override
    public final void initArg(Context context, Object... args) {
        // A null listener is allowed; confirming then only closes the dialog.
        this.listener = (OnRemoveListener) args[0];
    }

    @Override
    public final View initBinding() {
        // The four views are looked up in order; the first one missing is named in the exception.
        View view = this.getLayoutInflater().inflate(R.layout.dialog_remove_model, null, false);
        // Tracks the id being looked up so a missing view can be reported by name.
        int missingId = R.id.ll_container_select_media;
        LinearLayout container = (LinearLayout) com.bumptech.glide.d_2.x(R.id.ll_container_select_media, view);
        if (container != null) {
            missingId = R.id.tv_cancel;
            TextView cancelText = (TextView) com.bumptech.glide.d_2.x(R.id.tv_cancel, view);
            if (cancelText != null) {
                missingId = R.id.tv_ok;
                TextView okText = (TextView) com.bumptech.glide.d_2.x(R.id.tv_ok, view);
                if (okText != null) {
                    missingId = R.id.tv_title_message;
                    TextView titleText = (TextView) com.bumptech.glide.d_2.x(R.id.tv_title_message, view);
                    if (titleText != null) {
                        // The binding is kept for initUi, which wires its fields d and e.
                        return (this.binding = new androidx.fragment.app.g_2((RelativeLayout) view, container, cancelText,
                                okText, titleText, 10)).e();
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initUi(View view) {
        // Clears the window background, like the other dialogs in this package.
        this.getWindow().setBackgroundDrawableResource(17170445);
        ((TextView) this.binding.d).setOnClickListener(new RemoveClickListener(this, 0));
        ((TextView) this.binding.e).setOnClickListener(new RemoveClickListener(this, 1));
    }

}
