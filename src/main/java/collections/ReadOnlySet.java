/*
 * A Set base whose size() casts this to BackedSet and returns backing.size whatever the kind
 * value, so every concrete subclass must be a BackedSet or the cast throws ClassCastException.
 */
package collections;

import java.util.AbstractSet;
import java.util.Set;

import na.BackedSet;
import xa.SetMarker;

public abstract class ReadOnlySet extends AbstractSet implements Set, SetMarker {
    @Override
    public final int size() {
        switch (((BackedSet) this).kind) {
            case 0:
                return ((BackedSet) this).backing.size;
            default:
                return ((BackedSet) this).backing.size;
        }
    }
}
