/*
 * Reads the remote config keys moving, moving_link and moving_offer to decide whether a moving
 * dialog should appear and to open its links. shouldShowMovingDialog combines the mode, a user
 * type derived from AppSettings and a last-shown time kept in shared preferences. markDialogShown
 * writes that time, so callers must call it after showing the dialog or the check keeps passing.
 */
package com.video.videodownloader_appdl.moving;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import app.util.AppSettings;

import config.RemoteConfig;

import user.UserType;

@Keep
public class MovingManager {

    private static MovingManager instance;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before widening to long.
     */
    private static final long TWENTY_FOUR_HOURS_MS = 24 * 60 * 60 * 1000;

    private MovingManager() {
    }

    public static MovingManager getInstance() {
        if (instance == null) {
            instance = new MovingManager();
        }
        return instance;
    }

    /**
     * defaultValue is used only when the lookup throws; an empty string returned by the config
     * passes through unchanged.
     */
    private String getRemoteConfigString(String key, String defaultValue) {
        try {
            return RemoteConfig.getInstance().getString(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getMovingMode() {
        return getRemoteConfigString("moving", "no");
    }

    public String getMovingLink() {
        return getRemoteConfigString("moving_link", "");
    }

    public String getMovingOfferLink() {
        return getRemoteConfigString("moving_offer", "");
    }

    /**
     * Any value other than empty or "no" enables it, so "block" also counts as enabled.
     */
    public boolean isMovingEnabled() {
        String mode = getMovingMode();
        return !mode.isEmpty() && !"no".equals(mode);
    }

    public boolean isBlockMode() {
        return "block".equals(getMovingMode());
    }

    /**
     * Returns ACTIVE_SUB when isSubscribed() is false; otherwise EXPIRED_SUB if
     * KEY_HAD_SUBSCRIPTION is set, else FREE.
     */
    public UserType getUserType() {
        AppSettings prefs = AppSettings.getInstance();
        if (!prefs.isSubscribed()) {
            return UserType.ACTIVE_SUB;
        }
        if (prefs.prefs.getBoolean("KEY_HAD_SUBSCRIPTION", false)) {
            return UserType.EXPIRED_SUB;
        }
        return UserType.FREE;
    }

    public boolean shouldShowMovingDialog() {
        if (!isMovingEnabled()) {
            return false;
        }

        if (getUserType() == UserType.ACTIVE_SUB) {
            return false;
        }

        AppSettings prefs = AppSettings.getInstance();
        // With no stored time lastShown is 0, so the first check passes; shown at
        // 1,000,000,000,000 ms, it passes again from 1,000,086,400,000 ms.
        long lastShown = prefs.prefs.getLong("KEY_MOVING_DIALOG_LAST_SHOWN", 0);
        long now = System.currentTimeMillis();

        return (now - lastShown) >= TWENTY_FOUR_HOURS_MS;
    }

    public void markDialogShown() {
        AppSettings prefs = AppSettings.getInstance();
        long now = System.currentTimeMillis();
        // commit() writes synchronously, so the time is stored before the next
        // shouldShowMovingDialog call.
        prefs.editor.putLong("KEY_MOVING_DIALOG_LAST_SHOWN", now).commit();
    }

    public void openMovingApp(Context context) {
        String link = getMovingLink();
        openUrl(context, link);
    }

    public void openMovingOffer(Context context) {
        String link = getMovingOfferLink();
        openUrl(context, link);
    }

    private void openUrl(Context context, String url) {
        // A null context or an empty link does nothing, and an exception from startActivity is
        // caught without effect.
        if (context == null || url == null || url.isEmpty()) return;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when context is not an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
