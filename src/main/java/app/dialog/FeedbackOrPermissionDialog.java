/*
 * Builds a two-button message dialog from dialog_message_buttons. initArg stores the first
 * argument, initBinding inflates the layout and keeps its buttons and message in a
 * MessageDialogBinding, and initUi sets the texts and wires both buttons. initUi reads content, so
 * initBinding must run before it; otherwise the cast yields null and the button calls throw.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.ui.base.DialogCallback;

import viewbinding.MessageDialogBinding;

/**
 * Asks for the media permissions after the system prompt was refused once: "Not now" only
 * closes, "Allow" asks the system again through the callback's activity (DismissPermissionClickListener).
 */
public final class FeedbackOrPermissionDialog extends BaseDialog {
    public Object callback;
    public Object content;

    public FeedbackOrPermissionDialog(Context context, DialogCallback callback) {
        super(context, callback);
    }

    @Override
    public void initArg(Context context, Object... args) {
        // Only args[0] is read. It is kept untyped, as an Object.
        callback = args[0];
    }

    @Override
    public View initBinding() {
        // Inflated with no parent, since the view becomes the whole dialog content.
        View root = getLayoutInflater().inflate(R.layout.dialog_message_buttons, null, false);
        content = new MessageDialogBinding(root, root.findViewById(R.id.bt_dialog_first), root.findViewById(R.id.tv_dialog_message),
                root.findViewById(R.id.bt_dialog_last));
        return root;
    }

    @Override
    public void initUi(View view) {
        // A transparent window background lets only the inflated layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        MessageDialogBinding binding = (MessageDialogBinding) content;
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.home_permission_title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(R.string.text_permissions);
        ((TextView) binding.firstButton).setText(R.string.home_not_now);
        ((TextView) binding.lastButton).setText(R.string.home_allow);
        // Index 0 goes to the "Not now" button and index 1 to "Allow";
        // DismissPermissionClickListener tells them apart by this number.
        binding.firstButton.setOnClickListener(new DismissPermissionClickListener(this, 0));
        binding.lastButton.setOnClickListener(new DismissPermissionClickListener(this, 1));
    }
}
