/*
 * Click listener tied to one SessionState; a click makes that holder pass its current model to the
 * item listener.
 */
package app.gallery;

import android.view.View;

public final class ItemClickHandler implements View.OnClickListener {
    public final int position;
    public final SessionState holder;

    public ItemClickHandler(SessionState holder, int position) {
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int i = this.position;
        SessionState adapterViewHolder = this.holder;
        // Positions 0 and 1 both reach dispatchClick, so the position only tells the two listener
        // instances apart.
        switch (i) {
            case 0:
                adapterViewHolder.dispatchClick();
                return;
            default:
                adapterViewHolder.dispatchClick();
        }
    }
}
