/*
 * A shared collector whose emit ignores the value and returns Unit.INSTANCE at once, never
 * suspending.
 */
package flowimpl;

import core.Unit;
import coroutines.Continuation;
import flows.Collector;

public final class NoOpCollector implements Collector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
