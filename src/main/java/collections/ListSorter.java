/*
 * Sorts a raw ArrayList in place by natural ordering, skipping lists of zero or one element; the
 * elements must be mutually Comparable.
 */
package collections;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ListSorter extends CollectionHelpers {
    public static void sortList(ArrayList arrayList) {
        if (arrayList.size() > 1) {
            Collections.sort(arrayList);
        }
    }
}
