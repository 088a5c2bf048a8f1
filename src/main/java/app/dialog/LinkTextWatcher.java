/*
 * Reacts to text edits for one of two targets, chosen by the index fixed at construction. Index 0
 * treats target as a FeedbackOrPermissionDialog and enables its content binding's lastButton, with
 * the matching background, only when the text is longer than two characters. Any other index
 * treats target as a HomeFragment: it clears the link field's error, enables the view only past
 * eight characters, and swaps the paste icon and label depending on whether the field is empty.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.fragment.HomeFragment;

final public class LinkTextWatcher implements TextWatcher {
    public final int index;

    /**
     * Its runtime type must match the index, or the casts in onTextChanged throw.
     */
    public final Object target;

    public LinkTextWatcher(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (index) {
            case 0:
                // For example "abc" (3 characters) enables the button, while "ab" or null disables
                // it.
                if (charSequence == null || charSequence.length() <= 2) {
                    ((viewbinding.MessageDialogBinding) ((FeedbackOrPermissionDialog) target).content).lastButton.setBackgroundResource(R.drawable.bg_state_disabled_red_100);
                    ((viewbinding.MessageDialogBinding) ((FeedbackOrPermissionDialog) target).content).lastButton.setEnabled(false);
                    return;
                }
                ((viewbinding.MessageDialogBinding) ((FeedbackOrPermissionDialog) target).content).lastButton.setBackgroundResource(R.drawable.bg_state_enabled_red_100);
                ((viewbinding.MessageDialogBinding) ((FeedbackOrPermissionDialog) target).content).lastButton.setEnabled(true);
                return;
            default:
                ((HomeFragment) target).setEnableView(false);
                ((HomeFragment) target).binding.etPasteALink.setError(null);
                if (charSequence.length() > 8) {
                    ((HomeFragment) target).setEnableView(true);
                }
                // Any text shows the clear icon and hides the paste label; empty text restores
                // both.
                if (charSequence.length() > 0) {
                    ((HomeFragment) target).binding.ivPasteIcon.setImageResource(R.drawable.ic_clear_link);
                    ((HomeFragment) target).binding.tvPaste.setVisibility(View.GONE);
                    return;
                }
                ((HomeFragment) target).binding.ivPasteIcon.setImageResource(R.drawable.ic_paste_link);
                ((HomeFragment) target).binding.tvPaste.setVisibility(View.VISIBLE);
                return;
        }
    }
}
