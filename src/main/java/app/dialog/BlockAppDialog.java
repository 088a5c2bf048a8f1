/*
 * Shows a bottom sheet built from a CheckNotificationModel, with its title, HTML body, button
 * label and icon, and passes the model's new_app_link to a String consumer when the store button
 * is tapped. The caller sets notification and callback before the view is created. onCreateView
 * inflates the layout, checks that each required child view exists, builds the binding and fills
 * the views from the model. The callback is cleared on dismiss and on detach, so a tap after
 * either does nothing, and the sheet opens fully expanded through ShowListener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.notification.models.CheckNotificationModel;

import image.ImageLoader;
import ui.binding.DialogViewsBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class BlockAppDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView only after every required view has been found.
     */
    public DialogViewsBinding binding;
    public java.util.function.Consumer<String> callback;
    /**
     * Read when the view is built to fill the texts and icon; if it is still null then, the views
     * keep their layout defaults.
     */
    public CheckNotificationModel notification;

    @Override
    public final void dismiss() {
        // Clearing the callback before closing means a late click on the store button cannot
        // forward the link.
        callback = null;
        super.dismiss();
    }

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The cast relies on BottomSheetDialogFragment handing back a BottomSheetDialog.
        Dialog onCreateDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        onCreateDialog.setOnShowListener(new ShowListener(0));
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        View root = layoutInflater.inflate (R.layout.dialog_block_app, viewGroup, false);
        // i always holds the id being looked up, so the exception below names the first missing
        // view; if tvText is absent, i is R.id.tvText when the checks fall through.
        int i = R.id.ivNewApp;
        ImageView ivNewApp = root.findViewById(R.id.ivNewApp);
        if (ivNewApp != null) {
            i = R.id.ll_bottom_block;
            LinearLayout llBottomBlock = root.findViewById(R.id.ll_bottom_block);
            if (llBottomBlock != null) {
                i = R.id.llContainer;
                LinearLayout llContainer = root.findViewById(R.id.llContainer);
                if (llContainer != null) {
                    i = R.id.rlPressToNewApp;
                    RelativeLayout rlPressToNewApp = root.findViewById(R.id.rlPressToNewApp);
                    if (rlPressToNewApp != null) {
                        i = R.id.tvGoToStore;
                        TextView tvGoToStore = root.findViewById(R.id.tvGoToStore);
                        if (tvGoToStore != null) {
                            i = R.id.tvText;
                            TextView tvText = root.findViewById(R.id.tvText);
                            if (tvText != null) {
                                i = R.id.tvTitle;
                                TextView tvTitle = root.findViewById(R.id.tvTitle);
                                if (tvTitle != null) {
                                    // The layout's root view must be a CoordinatorLayout or this
                                    // cast throws.
                                    binding = new DialogViewsBinding((CoordinatorLayout) root, ivNewApp, llBottomBlock, llContainer, rlPressToNewApp, tvGoToStore, tvText, tvTitle);
                                    // The listener reads notification at click time, so it uses
                                    // whatever model is set when the button is tapped.
                                    tvGoToStore.setOnClickListener(v -> { if (callback != null) callback.accept(notification.new_app_link); });
                                    CheckNotificationModel checkNotificationModel = notification;
                                    if (checkNotificationModel != null) {
                                        // Both branches parse with the one-argument Html.fromHtml;
                                        // from API 24 the text is also stored as a spannable
                                        // buffer.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tvText.setText(Html.fromHtml(checkNotificationModel.text_html), TextView.BufferType.SPANNABLE);
                                        } else {
                                            tvText.setText(Html.fromHtml(checkNotificationModel.text_html));
                                        }
                                        // header_html is set as given, without HTML parsing.
                                        tvTitle.setText(checkNotificationModel.header_html);
                                        tvGoToStore.setText(checkNotificationModel.button_text);
                                        ImageLoader.loadImage((ImageView) binding.view1, checkNotificationModel.new_app_icon);
                                    }
                                    return (CoordinatorLayout) binding.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup above returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // The tag argument is ignored; every show uses this fixed tag.
        super.show(fragmentManager, "DialogSelectFilterHomeReportDistrictAchievementFragment");
    }
}
