/*
 * Lets one listener class serve twelve MainActivity click targets. The action code chosen at
 * construction selects which static onActionNClick handler receives the activity and the clicked
 * view. Codes 0 to 10 go to the handler with the same number, and every other code goes to
 * onAction11Click.
 */
package app.listeners;

import android.view.View;

import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; onClick reads it on every click.
     */
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity.onAction0Click(activity, view);
                return;
            case 1:
                MainActivity.onAction1Click(activity, view);
                return;
            case 2:
                MainActivity.onAction2Click(activity, view);
                return;
            case 3:
                MainActivity.onAction3Click(activity, view);
                return;
            case 4:
                MainActivity.onAction4Click(activity, view);
                return;
            case 5:
                MainActivity.onAction5Click(activity, view);
                return;
            case 6:
                MainActivity.onAction6Click(activity, view);
                return;
            case 7:
                MainActivity.onAction7Click(activity, view);
                return;
            case 8:
                MainActivity.onAction8Click(activity, view);
                return;
            case 9:
                MainActivity.onAction9Click(activity, view);
                return;
            case 10:
                MainActivity.onAction10Click(activity, view);
                return;
            // Any code outside 0 to 10, such as 11, 12 or -1, lands here, so an unlisted code
            // still fires the last handler rather than doing nothing.
            default:
                MainActivity.onAction11Click(activity, view);
                return;
        }
    }
}
