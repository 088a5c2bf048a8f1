// Stand-in for Realm (io.realm, see Realm.java): called when a stored file has another schema
// version than the configuration (the real one passes a DynamicRealm; here the Realm itself).
package io.realm;

public interface RealmMigration {
    void migrate(Realm realm, long oldVersion, long newVersion);
}
