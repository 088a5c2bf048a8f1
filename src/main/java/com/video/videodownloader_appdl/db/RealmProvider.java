package com.video.videodownloader_appdl.db;

import com.video.videodownloader_appdl.App;

import io.realm.Realm;

/** The app's Realm holder: init() makes sure Realm is set up, open() opens a Realm on the default configuration. */
public final class RealmProvider {
    private static final RealmProvider instance = new RealmProvider();

    public static RealmProvider init() {
        App.initRealm();
        return instance;
    }

    public static Realm open() {
        return Realm.getDefaultInstance();
    }
}
