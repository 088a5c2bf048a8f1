/*
 * Marks the shared sound as playable only when SoundPool reports status 0 for the sample id
 * SoundPlayer stored. Any other completion clears the flag and logs the status.
 */
package app.util;

import android.media.SoundPool;

import logging.LogHelper;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        boolean loaded = false;
        if (status == 0 && sampleId == SoundPlayer.soundId) {
            loaded = true;
        }
        SoundPlayer.soundLoaded = loaded;
        if (!loaded) {
            LogHelper.log("SOUND_PLAY", " Sound load failed status=" + status);
        }
    }
}
