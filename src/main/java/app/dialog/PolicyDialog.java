/*
 * Shows a policy-agreement dialog on BaseDialog; agree and cancel report the choice through
 * HomeFragment.saveAgreePolicyAndRead on the held fragment. initArg stores the source and holder,
 * initBinding inflates and checks the layout, and initUi, which needs the binding already built,
 * wires four views to DialogClickListener and sets the texts for the source. Each click lands in
 * clickBt, which picks its action by view id. For source "new" the checkbox row is hidden and
 * binding.view1 is enabled at once; otherwise view1 stays disabled until the checkbox is toggled
 * on.
 */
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
 * Policy agreement dialog. initArg expects args[0] as the source string and args[1] as a
 * HomeFragmentHolder; other types fail the casts.
 */
public final class PolicyDialog extends BaseDialog {

    public DialogViewsBinding binding;
    public HomeFragmentHolder callbackHolder;
    public String source;
    /**
     * Starts false on each new dialog and is flipped only by the checkbox.
     */
    public boolean checked;

    public PolicyDialog(Context context, Object[] args) {
        super(context, args);
    }

    public final void clickBt(View view) {
        // The case labels use R.id values, so those ids must be compile-time constants in this
        // module.
        switch (view.getId()) {
            // With no holder set, cancel and agree do nothing.
            case R.id.bt_cancel:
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
            case R.id.cb_select_ok:
                // Each tap flips the state: from false, the first tap enables view1 and shows the
                // selected icon, and the second tap disables it again.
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
                        // The browsable category limits matches to activities that accept links
                        // opened from outside.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and package lets the system choose any handler for
                        // the link.
                        intent.setComponent(null);
                        intent.setPackage(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Starting only when some activity resolves avoids a launch with no
                        // handler; the exceptions below are swallowed, so a failure leaves the
                        // dialog unchanged.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                } catch (SecurityException e) {
                }
            // The tv_select_ok case falls through into this empty default.
            default:
        }
    }

    @Override
    public final void initArg(Context context, Object... args) {
        // args must hold at least two entries, or the index access throws before the casts.
        source = (String) args[0];
        callbackHolder = (HomeFragmentHolder) args[1];
    }

    @Override
    public final View initBinding() {
        View root = getLayoutInflater().inflate(R.layout.dialog_show_agree_inner_policy, null, false);
        // i tracks the id being looked up, so the exception names the first missing view.
        int i = R.id.bt_agree;
        TextView btAgree = root.findViewById(R.id.bt_agree);
        if (btAgree != null) {
            i = R.id.bt_cancel;
            TextView btCancel = root.findViewById(R.id.bt_cancel);
            if (btCancel != null) {
                i = R.id.cb_select_ok;
                ImageView cbSelectOk = root.findViewById(R.id.cb_select_ok);
                if (cbSelectOk != null) {
                    i = R.id.layout_checkbox;
                    RelativeLayout layoutCheckbox = root.findViewById(R.id.layout_checkbox);
                    if (layoutCheckbox != null) {
                        i = R.id.tv_body_message;
                        TextView tvBodyMessage = root.findViewById(R.id.tv_body_message);
                        if (tvBodyMessage != null) {
                            i = R.id.tv_select_ok;
                            TextView tvSelectOk = root.findViewById(R.id.tv_select_ok);
                            if (tvSelectOk != null) {
                                i = R.id.tv_title_message;
                                TextView tvTitleMessage = root.findViewById(R.id.tv_title_message);
                                if (tvTitleMessage != null) {
                                    // The layout's root must be a RelativeLayout for this cast.
                                    binding = new DialogViewsBinding((RelativeLayout) root, btAgree, btCancel, cbSelectOk, layoutCheckbox, tvBodyMessage, tvSelectOk, tvTitleMessage);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void initUi(View view) {
        // The transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((ImageView) binding.view3).setOnClickListener(new DialogClickListener(this, 0));
        ((TextView) binding.view6).setOnClickListener(new DialogClickListener(this, 1));
        ((TextView) binding.view2).setOnClickListener(new DialogClickListener(this, 2));
        ((TextView) binding.view1).setOnClickListener(new DialogClickListener(this, 3));
        // Comparing from the literal means a null source takes the other branch.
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
