// Stand-in for Realm (io.realm, see Realm.java): a query over the stored records of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            conditions.add(new Object[]{clazz.getField(fieldName), value});
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'", e);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            if (matches(row)) matches.add(row);
        }
        // Results are a snapshot taken now, not the live, auto-updating list that real Realm
        // returns, so later writes don't show in them.
        return new RealmResults<>(realm, clazz, matches);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(E row) {
        try {
            for (Object[] c : conditions) {
                if (!Objects.equals(((Field) c[0]).get(row), c[1])) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
