/*
 * An AbstractList base in which size() and remove(int) simply forward to the abstract computeSize
 * and removeAt, so subclasses supply those two along with get.
 */
package collections;

import java.util.AbstractList;
import java.util.List;

import xa.ListMarker;

public abstract class ReadOnlyList extends AbstractList implements List, ListMarker {

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();

    public abstract Object removeAt(int index);
}
