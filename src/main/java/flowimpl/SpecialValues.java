/*
 * Shared constants: an empty continuation array and two named marker objects.
 */
package flowimpl;

import common.NamedMarker;
import coroutines.Continuation;

public abstract class SpecialValues {
    /**
     * One zero-length array is shared by all callers instead of allocating a new empty array each
     * time.
     */
    public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];
    public static final NamedMarker NULL_VALUE = new NamedMarker("NULL", 4);
    public static final NamedMarker UNINITIALIZED_VALUE = new NamedMarker("UNINITIALIZED", 4);
}
