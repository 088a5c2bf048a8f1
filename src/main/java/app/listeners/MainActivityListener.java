/*
 * Holds a MainActivity as a DiscountOfferListener; the class body declares only that reference and
 * its constructor.
 */
package app.listeners;

import app.dialog.DiscountOfferListener;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class MainActivityListener implements DiscountOfferListener {
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

}
