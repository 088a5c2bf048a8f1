package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.ui.base.DialogCallback;

/**
 * A title, a message and one button. With a DialogCallback (storage permission refused for good)
 * the button opens the app's settings; without one it only closes. An empty title is hidden, an
 * empty button text falls back to "Open settings" or "OK".
 */
public final class OneButtonMessageDialog extends BaseDialog {
    private TextView title;
    private TextView message;
    private TextView button;
    private DialogCallback callback;

    public OneButtonMessageDialog(Context context, String title, String message, String button, DialogCallback callback) {
        super(context, title, message, button, callback);
    }

    @Override
    public void initArg(Context context, Object... args) {
        // Writes into the views, so initBinding must already have run. A null string gives empty
        // text, which triggers the fallbacks in initUi.
        title.setText((String) args[0]);
        message.setText((String) args[1]);
        button.setText((String) args[2]);
        callback = (DialogCallback) args[3];
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_message_buttons, null, false);
        title = root.findViewById(R.id.tv_dialog_title);
        message = root.findViewById(R.id.tv_dialog_message);
        button = root.findViewById(R.id.bt_dialog_last);
        // This dialog shares the two-button layout but uses only the last button.
        root.findViewById(R.id.bt_dialog_first).setVisibility(View.GONE);
        return root;
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // An empty title is hidden so no blank gap is left above the message.
        title.setVisibility(title.getText().length() == 0 ? View.GONE : View.VISIBLE);
        if (button.getText().length() == 0) {
            // The settings label is used only when a callback can open the settings, otherwise OK.
            button.setText(callback != null ? R.string.home_open_settings : R.string.home_ok);
        }
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.callback.openApplicationSettings();
            }
            // Closes in both cases, after settings were opened.
            dismiss();
        });
    }
}
