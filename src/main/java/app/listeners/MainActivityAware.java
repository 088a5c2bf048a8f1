/*
 * Holds a MainActivity for use as a LanguagePickerListener and adds no methods of its own.
 */
package app.listeners;

import dialog.LanguagePickerListener;
import com.video.videodownloader_appdl.ui.activity.MainActivity;

public final class MainActivityAware implements LanguagePickerListener {
    public final MainActivity activity;

    public MainActivityAware(MainActivity activity) {
        this.activity = activity;
    }
}
