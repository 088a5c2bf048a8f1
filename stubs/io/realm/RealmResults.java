// Stand-in for Realm (io.realm, see Realm.java): the records a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes these records from the Realm; like the real one, only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.delete(clazz, rows);
        boolean any = !rows.isEmpty();
        rows.clear();
        return any;
    }
}
