package storage;

import io.realm.Realm;
import io.realm.RealmMigration;

/**
 * The app's Realm migration: schema version 1 is the only one, so there is nothing to migrate
 * (App's configuration also deletes a Realm that would need one).
 */
public final class AppRealmMigration implements RealmMigration {
    public AppRealmMigration() {
    }

    /**
     * Does nothing for any version pair; a raised schema version needs steps here.
     */
    @Override
    public void migrate(Realm realm, long oldVersion, long newVersion) {
    }
}
