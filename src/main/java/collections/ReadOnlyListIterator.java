/*
 * A list iterator over an AbstractReadOnlyList that can move in both directions and read elements,
 * but rejects add and set with UnsupportedOperationException. Its cursor is the inherited index
 * field, which nextIndex reports directly and previous moves back before reading.
 */
package collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {
    public final AbstractReadOnlyList list;

    public ReadOnlyListIterator(AbstractReadOnlyList list, int index) {
        super(list);
        this.list = list;
        // The starting index is checked against the list size before it is stored, so a bad
        // position fails when the iterator is built.
        ListIndexChecks.checkPositionIndex(index, list.size());
        this.index = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final Object previous() {
        // Example: at index 3, previous sets index to 2 and returns element 2; at index 0 it
        // throws NoSuchElementException.
        if (hasPrevious()) {
            int previousIndex = index - 1;
            index = previousIndex;
            return list.get(previousIndex);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Gives -1 at the start of the list, always one less than nextIndex.
        return index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
