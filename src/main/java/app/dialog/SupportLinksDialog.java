package app.dialog;

import android.content.Context;
import android.view.View;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import app.ui.callbacks.HomeFragmentHolder;

/**
 * Shown for a link of a site the app does not serve: lists the sites it does. OK clears the
 * home screen's link field. args[0] is the HomeFragmentHolder.
 */
public final class SupportLinksDialog extends BaseDialog {
    private View okButton;
    private HomeFragmentHolder holder;

    public SupportLinksDialog(Context context, Object[] args) {
        super(context, args);
    }

    @Override
    public void initArg(Context context, Object... args) {
        // args[0] must be a HomeFragmentHolder. Its fragment is read only on the OK click.
        holder = (HomeFragmentHolder) args[0];
    }

    @Override
    public View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_support_links, null, false);
        okButton = root.findViewById(R.id.bt_support_ok);
        return root;
    }

    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        okButton.setOnClickListener(v -> {
            // The link field is cleared before closing so the unserved link does not stay in it.
            HomeFragment.clearLinkAfterUnsupported(holder.fragment);
            dismiss();
        });
    }
}
