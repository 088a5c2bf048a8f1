/*
 * Shows a bottom sheet offering play, share and delete for one gallery file. The caller sets
 * listener and file. onCreateView inflates the layout, checks each of the three text views, and
 * wires each one to a FileActionClickListener whose index selects the action. The sheet opens
 * fully expanded through ShowListener(1) and is always shown under one fixed tag.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import filepicker.FileSelectCallback;

public final class FileActionDialog extends BottomSheetDialogFragment {

    public static final int MODE_DEFAULT;
    public viewbinding.MessageDialogBinding binding;
    public FileSelectCallback listener;
    public FileInGalleryModel file;

    static {
        MODE_DEFAULT = 0;
    }

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        onCreateDialog.setOnShowListener(new ShowListener(1));
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        View root = layoutInflater.inflate(R.layout.dialog_action_for_file, viewGroup, false);
        // i tracks the id being looked up, so the exception names the first missing view.
        int i = R.id.tvDelete;
        TextView tvDelete = root.findViewById(R.id.tvDelete);
        if (tvDelete != null) {
            i = R.id.tvPlay;
            TextView tvPlay = root.findViewById(R.id.tvPlay);
            if (tvPlay != null) {
                i = R.id.tvShare;
                TextView tvShare = root.findViewById(R.id.tvShare);
                if (tvShare != null) {
                    // The layout's root must be a CoordinatorLayout for this cast.
                    binding = new viewbinding.MessageDialogBinding((CoordinatorLayout) root, tvDelete, tvPlay, tvShare);
                    // Play gets index 0; the binding's lastButton gets 1 (share) and firstButton
                    // gets 2 (delete), matching the cases in FileActionClickListener.
                    tvPlay.setOnClickListener(new FileActionClickListener(this, 0));
                    ((TextView) binding.lastButton).setOnClickListener(new FileActionClickListener(this, 1));
                    ((TextView) binding.firstButton).setOnClickListener(new FileActionClickListener(this, 2));
                    return (CoordinatorLayout) binding.root;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // The tag argument is ignored in favour of this fixed one.
        super.show(fragmentManager, "DialogSelectFilterBids");
    }
}
