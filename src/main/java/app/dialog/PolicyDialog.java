package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

import app.ui.callbacks.HomeFragmentHolder;
import ui.binding.DialogViewsBinding;

/**
 * Policy agreement dialog. initArg expects objArr[0] as the source string and objArr[1] as a
 * HomeFragmentHolder; other types fail the casts.
 */
public final class PolicyDialog extends BaseDialog {

    public DialogViewsBinding binding;
    public HomeFragmentHolder callbackHolder;
    public String source;
    public boolean checked;

    public PolicyDialog(Context context, Object[] objArr) {
        super(context, objArr);
    }

    /**
     * Branches on view id, not on the listener index, so any view wired here must carry one of
     * these ids.
     */
    public final void clickBt(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                // Without a holder, cancel and agree do nothing and the dialog stays open.
                if (callbackHolder != null) {
                    HomeFragment.saveAgreePolicyAndRead(callbackHolder.fragment, false);
                    return;
                }
                return;
            case R.id.bt_agree:
                if (callbackHolder != null) {
                    HomeFragment.saveAgreePolicyAndRead(callbackHolder.fragment, true);
                    return;
                }
                return;
            // Toggling the checkbox enables the agree button only while checked, and swaps the
            // icon to match.
            case R.id.cb_select_ok:
                checked = !checked;
                ((TextView) binding.view1).setEnabled(checked);
                ((ImageView) binding.view3).setImageResource(checked ? R.drawable.ic_selected : R.drawable.ic_no_selected);
                return;
            case R.id.tv_select_ok:
                try {
                    Context context = getContext();
                    if (context != null) {
                        // Opens the policy link in an external browser; FLAG_ACTIVITY_NEW_TASK is
                        // needed because the context may not be an activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.link_policy)));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setPackage(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only starts when some activity resolves the intent; exceptions are also
                        // swallowed so a missing browser never crashes the dialog.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                } catch (SecurityException e2) {
                }
            default:
        }
    }

    @Override
    public final void initArg(Context context, Object... objArr) {
        source = (String) objArr[0];
        callbackHolder = (HomeFragmentHolder) objArr[1];
    }

    @Override
    public final View initBinding() {
        // Looks up each required view in turn, keeping its id in i so the exception below can name
        // the first one missing.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_show_agree_inner_policy, null, false);
        int i = R.id.bt_agree;
        TextView textView = (TextView) inflate.findViewById(R.id.bt_agree);
        if (textView != null) {
            i = R.id.bt_cancel;
            TextView textView2 = (TextView) inflate.findViewById(R.id.bt_cancel);
            if (textView2 != null) {
                i = R.id.cb_select_ok;
                ImageView imageView = (ImageView) inflate.findViewById(R.id.cb_select_ok);
                if (imageView != null) {
                    i = R.id.layout_checkbox;
                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.layout_checkbox);
                    if (relativeLayout != null) {
                        i = R.id.tv_body_message;
                        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_body_message);
                        if (textView3 != null) {
                            i = R.id.tv_select_ok;
                            TextView textView4 = (TextView) inflate.findViewById(R.id.tv_select_ok);
                            if (textView4 != null) {
                                i = R.id.tv_title_message;
                                TextView textView5 = (TextView) inflate.findViewById(R.id.tv_title_message);
                                if (textView5 != null) {
                                    binding = new DialogViewsBinding((RelativeLayout) inflate, textView, textView2, imageView, relativeLayout, textView3, textView4, textView5);
                                    return inflate;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a required view is absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void initUi(View view) {
        // Transparent window background so only the layout's own shape shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((ImageView) binding.view3).setOnClickListener(new DialogClickListener(this, 0));
        ((TextView) binding.view6).setOnClickListener(new DialogClickListener(this, 1));
        ((TextView) binding.view2).setOnClickListener(new DialogClickListener(this, 2));
        ((TextView) binding.view1).setOnClickListener(new DialogClickListener(this, 3));
        // For source "new" the checkbox row is hidden and agree is enabled at once; otherwise
        // agree stays disabled until the box is checked.
        if ("new".equals(source)) {
            ((RelativeLayout) binding.view4).setVisibility(View.GONE);
            ((TextView) binding.view7).setText(R.string.paste_from_clipboard);
            ((TextView) binding.view5).setText(R.string.text_paste_from_clipboard);
            ((TextView) binding.view1).setEnabled(true);
            return;
        }
        ((RelativeLayout) binding.view4).setVisibility(View.VISIBLE);
        ((TextView) binding.view1).setEnabled(false);
    }
}
