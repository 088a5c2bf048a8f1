/*
 * Adapts a channel Sender to the Collector interface, so each emitted value is sent into the
 * channel.
 */
package flowimpl;

import channels.Sender;
import core.Unit;
import coroutines.Continuation;
import flows.Collector;
import intrinsics.SuspendState;

public final class CollectorAdapter implements Collector {
    public final Sender collector;

    public CollectorAdapter(Sender sender) {
        this.collector = sender;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = this.collector.send(obj, continuation);
        // The send result is kept only when it is the suspension marker; otherwise Unit.INSTANCE
        // is returned.
        return result == SuspendState.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
