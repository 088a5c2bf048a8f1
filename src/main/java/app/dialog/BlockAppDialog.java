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
import androidx.fragment.app.FragmentManager;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.notification.models.CheckNotificationModel;

import image.ImageLoader;
import ui.binding.DialogViewsBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet shown from a CheckNotificationModel; notification must be set before the view is
 * created or the default layout texts stay.
 */
public final class BlockAppDialog extends BottomSheetDialogFragment {

    public DialogViewsBinding binding;
    public java.util.function.Consumer<String> callback;
    public CheckNotificationModel notification;

    @Override
    public final void dismiss() {
        // Drops the callback on dismiss and on detach so the sheet holds no reference after
        // closing.
        callback = null;
        super.dismiss();
    }

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        // Index 0 makes the sheet open fully expanded.
        onCreateDialog.setOnShowListener(new ShowListener(0));
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Style is set here as well as via getTheme, so both paths use the same bottom sheet
        // theme.
        setStyle(0, R.style.CustomBottomSheetDialogTheme);
        View root = layoutInflater.inflate (R.layout.dialog_block_app, viewGroup, false);
        int i = R.id.ivNewApp;
        ImageView imageView = (ImageView) root.findViewById(R.id.ivNewApp);
        if (imageView != null) {
            i = R.id.ll_bottom_block;
            LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.ll_bottom_block);
            if (linearLayout != null) {
                i = R.id.llContainer;
                LinearLayout llContainer = (LinearLayout) root.findViewById(R.id.llContainer);
                if (llContainer != null) {
                    i = R.id.rlPressToNewApp;
                    RelativeLayout relativeLayout = (RelativeLayout) root.findViewById(R.id.rlPressToNewApp);
                    if (relativeLayout != null) {
                        i = R.id.tvGoToStore;
                        TextView textView = (TextView) root.findViewById(R.id.tvGoToStore);
                        if (textView != null) {
                            i = R.id.tvText;
                            TextView textView2 = (TextView) root.findViewById(R.id.tvText);
                            if (textView2 != null) {
                                i = R.id.tvTitle;
                                TextView textView3 = (TextView) root.findViewById(R.id.tvTitle);
                                if (textView3 != null) {
                                    binding = new DialogViewsBinding((CoordinatorLayout) root, imageView, linearLayout, llContainer, relativeLayout, textView, textView2, textView3);
                                    textView.setOnClickListener(v -> { if (callback != null) callback.accept(notification.new_app_link); });
                                    CheckNotificationModel checkNotificationModel = notification;
                                    if (checkNotificationModel != null) {
                                        // On API 24 and up the text is set as spannable; older
                                        // versions take the plain fromHtml result.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            textView2.setText(Html.fromHtml(checkNotificationModel.text_html), TextView.BufferType.SPANNABLE);
                                        } else {
                                            textView2.setText(Html.fromHtml(checkNotificationModel.text_html));
                                        }
                                        // The header is set as plain text, unlike the body, which
                                        // is parsed as HTML.
                                        textView3.setText(checkNotificationModel.header_html);
                                        textView.setText(checkNotificationModel.button_text);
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
        // Reached only if a required view is absent; names the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // Always uses a fixed tag, whatever tag the caller passes.
        super.show(fragmentManager, "DialogSelectFilterHomeReportDistrictAchievementFragment");
    }
}
