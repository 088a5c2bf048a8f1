/*
 * Shows a NewAppModel's icon, title and text, plus a button that opens model.link through an
 * ACTION_VIEW intent and then closes the dialog; the close view only dismisses. The button label
 * comes from button_text, or home_new_app_open when that is null or empty.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.sss.models.trend.NewAppModel;
import com.video.videodownloader_appdl.ui.base.BaseDialog;

import image.ImageLoader;

/** A resolver's "use our new app" answer: icon, title, text and a button that opens its link. */
public class NewAppDialog extends BaseDialog {
    private NewAppModel model;
    private ImageView icon;
    private TextView title;
    private TextView text;
    private TextView open;
    private View close;

    public NewAppDialog(Context context, NewAppModel model) {
        super(context, model);
    }

    @Override
    public void initArg(Context context, Object... args) {
        model = (NewAppModel) args[0];
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_new_app, null, false);
        icon = root.findViewById(R.id.iv_new_app_icon);
        title = root.findViewById(R.id.tv_new_app_title);
        text = root.findViewById(R.id.tv_new_app_text);
        open = root.findViewById(R.id.bt_new_app_open);
        close = root.findViewById(R.id.bt_new_app_close);
        return root;
    }

    @Override
    public void initUi(View view) {
        // The window's own background is made transparent, so only the inflated layout draws.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageLoader.loadImage(icon, model.icon);
        title.setText(model.title);
        text.setText(model.text);
        if (model.button_text == null || model.button_text.isEmpty()) {
            open.setText(R.string.home_new_app_open);
        } else {
            open.setText(model.button_text);
        }
        open.setOnClickListener(v -> {
            // dismiss runs only after startActivity returns, so if it throws (for example, when no
            // app can view the link) the dialog stays open.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.link)));
            dismiss();
        });
        close.setOnClickListener(v -> dismiss());
    }
}
