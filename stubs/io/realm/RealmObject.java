// Stand-in for Realm (io.realm, see Realm.java): the base class of stored record classes.
package io.realm;

public abstract class RealmObject {
}
