package com.video.videodownloader_appdl.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.video.videodownloader_appdl.App;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.util.AppSettings;

/**
 * The app's language: the chosen tag is kept in the settings and applied to the resources at start
 * and whenever the user picks another one.
 */
public final class LocaleHelper {
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    private static final String DEFAULT_TAG = "en";

    /** The languages the app has texts for, tag -> name in that language, in display order. */
    public static Map<String, String> getSupportedLanguages() {
        Map<String, String> languages = new LinkedHashMap<>();
        languages.put("en", "English");
        languages.put("es", "Español");
        return languages;
    }

    /** The kept language, or the device's when none was kept yet. */
    public static String getCurrentLocaleTag() {
        // Before the first initDeviceLocaleIfNeeded, this can return a device language the app has
        // no texts for.
        return AppSettings.getInstance().prefs.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * On the first start keeps the device's language when the app has it (English otherwise); on
     * every start applies the kept language.
     */
    public static void initDeviceLocaleIfNeeded() {
        // The null default tells a tag never stored apart from a stored one.
        String tag = AppSettings.getInstance().prefs.getString(KEY_LANGUAGE, null);
        if (tag == null) {
            String device = Locale.getDefault().getLanguage();
            tag = getSupportedLanguages().containsKey(device) ? device : DEFAULT_TAG;
            // commit() writes at once, so the tag is stored before it is applied.
            AppSettings.getInstance().editor.putString(KEY_LANGUAGE, tag).commit();
        }
        applyLocale(App.instance, tag);
    }

    /** Keeps the tag and applies it to the app and to the given context's resources. */
    public static void setLocale(Context context, String tag) {
        AppSettings.getInstance().editor.putString(KEY_LANGUAGE, tag).commit();
        applyLocale(App.instance, tag);
        // Also updates the given context's resources, so texts it loads afterwards use the new
        // language.
        updateResources(context, Locale.forLanguageTag(tag));
    }

    /**
     * AppCompat carries the language to the activities it creates (and the system keeps it on
     * Android 13+); the configuration update applies it to resources already made.
     */
    private static void applyLocale(Context context, String tag) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag));
        Locale locale = Locale.forLanguageTag(tag);
        // Also changes everything formatted later with the default locale.
        Locale.setDefault(locale);
        updateResources(context, locale);
    }

    private static void updateResources(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Edits a copy, so the live configuration object is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
