package app.util;

import com.video.videodownloader_appdl.App;

/**
 * The app's sound tasks, run on SoundPlayer.executor:
 * 5 sets up the completion sound, 6 plays it.
 */
public final class SoundTask implements Runnable {
    private final int task;

    public SoundTask(int task) {
        this.task = task;
    }

    @Override
    public void run() {
        switch (task) {
            case 5:
                // Uses App.instance, so the task needs no context of its own.
                SoundPlayer.init(App.instance);
                break;
            case 6:
                // The caller cleared soundEnabled before queuing this task so one batch plays the
                // sound once; it is set again here for the next download.
                if (SoundPlayer.soundPool != null && SoundPlayer.soundLoaded) {
                    // Nothing plays until the sound is loaded, but soundEnabled is still set
                    // below.
                    SoundPlayer.soundPool.play(SoundPlayer.soundId, 1f, 1f, 1, 0, 1f);
                }
                SoundPlayer.soundEnabled = true;
                break;
            default:
                break;
        }
    }
}
