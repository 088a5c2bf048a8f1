package viewbinding;

import android.view.View;

/**
 * Shared holder for small dialogs and sheets with a row of text buttons: the root view and its
 * first and last buttons (the middle one is passed but not kept).
 */
public final class MessageDialogBinding {
    public final View root;
    public final View firstButton;
    public final View lastButton;

    /**
     * middleButton is accepted but never stored, so it cannot be reached through this holder
     * afterwards.
     */
    public MessageDialogBinding(View root, View firstButton, View middleButton, View lastButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.lastButton = lastButton;
    }
}
