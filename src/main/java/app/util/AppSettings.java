package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.videodownloader_appdl.App;

import logging.LogHelper;

public final class AppSettings {
    public static AppSettings instance = new AppSettings();
    /**
     * Requires App.instance to be set before this class loads, since the static instance is
     * created at class initialisation.
     */
    public final SharedPreferences prefs = App.instance.getSharedPreferences("shared_settings+app_video_downloader", Context.MODE_PRIVATE);
    public final SharedPreferences.Editor editor = this.prefs.edit();

    public AppSettings() {
    }

    /**
     * Возвращает экземпляр настроек приложения
     */
    public static AppSettings getInstance() {
        // instance is set at class load, so this only recreates it if it was cleared to null.
        if (instance == null) instance = new AppSettings();
        return instance;
    }

    /** True while ads are shown, i.e. the user has no active subscription (stored by setShowAdsSubscribe). */
    public boolean isSubscribed() {
        return prefs.getBoolean("KEY_SHOW_ADS_SUBSCRIBE", true);
    }

    public String getDbTableFileResponse() {
        synchronized (this) {
            // "[]" is returned when nothing is stored, so callers always get a JSON array string.
            String data = prefs.getString("KEY_DB_TABLE_FILE_RESPONSE", "[]");
            LogHelper.log("DB_SAVE", "get " + data);

            return data;
        }
    }

    public void clearDbTableFileResponse() {
        synchronized (this) {
            LogHelper.log("DB_SAVE", "save []");
            // commit writes synchronously, so the cleared value is on disk before the lock is
            // released.
            editor.putString("KEY_DB_TABLE_FILE_RESPONSE", "[]").commit();
        }
    }

    /**
     * Включена ли в настройка вероятная льготная подписка
     */
    public void setGraceProbable(boolean enable) {
        // The shared editor is reused for every write; commit blocks until the value is saved.
        this.editor.putBoolean("KEY_GRACE_PROBABLE", enable).commit();
    }

    /**
     * Требуется ли показать оповещение о начале действия подписки
     */
    public void setPendingPopupSubscriptionActivation(boolean show) {
        this.editor.putBoolean("KEY_PENDING_POPUP_SUBSCRIPTION_ACTIVATION", show).commit();
    }

    /**
     * Включён ли в настройках показ рекламы
     */
    public void setShowAdsSubscribe(boolean show) {
        this.editor.putBoolean("KEY_SHOW_ADS_SUBSCRIBE", show).commit();
    }
}
