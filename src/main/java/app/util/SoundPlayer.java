/*
 * Keeps one process-wide SoundPool for a completion sound. It is built once by init and tracked
 * through static fields that SoundLoadListener updates when loading ends.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.video.videodownloader_appdl.R;

import logging.LogHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SoundPlayer {
    public static SoundPool soundPool;
    public static int soundId;
    public static boolean soundLoaded;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile, so a change made on one thread is seen by others without taking the class lock.
     */
    public static volatile boolean soundEnabled = true;
    public static boolean initStarted;

    /**
     * Инициализация SoundPool.
     */
    public static void init(Context context) {
        synchronized (SoundPlayer.class) {
            // initStarted stays true after a failed attempt, so a later call does not retry the
            // setup.
            if (soundPool != null || initStarted) return;
            initStarted = true;
            try {
                AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
                // Limits playback to one stream at a time.
                soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attrs)
                    .build();
                // The listener is set before load so its completion callback is not missed.
                // Loading is asynchronous, and soundLoaded stays false until the listener runs.
                soundPool.setOnLoadCompleteListener(new SoundLoadListener());
                soundId = soundPool.load(context, R.raw.sound_complated2, 1);
            } catch (Exception e) {
                soundPool = null;
                soundLoaded = false;
                LogHelper.log("SOUND_PLAY", " SoundPool init failed " + e.getMessage());
            }
        }
    }

}
