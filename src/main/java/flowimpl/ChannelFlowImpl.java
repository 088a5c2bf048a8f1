/*
 * An operator flow that keeps a three-argument block alongside its source flow, context, capacity
 * and buffer policy. It collects by passing a CollectBlock for this flow and the collector to
 * com.bumptech.glide.d_2.o.
 */
package flowimpl;

import channels.BufferPolicy;
import core.Unit;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import flows.Collector;
import flows.Flow;
import functions.TernaryFunction;
import intrinsics.SuspendState;

public final class ChannelFlowImpl extends OperatorFlow {
    public final TernaryFunction block;

    public ChannelFlowImpl(TernaryFunction function, Flow flow, CoroutineContext context, int capacity, BufferPolicy policy) {
        super(capacity, context, policy, flow);
        this.block = function;
    }

    @Override
    public final BufferedFlow copy(CoroutineContext context, int capacity, BufferPolicy policy) {
        // A copy keeps the same block and source but takes the new context, capacity and policy.
        return new ChannelFlowImpl(this.block, this.source, context, capacity, policy);
    }

    @Override
    public final Object flowCollect(Collector collector, Continuation continuation) {
        Object result = com.bumptech.glide.d_2.o(new CollectBlock(this, collector, null), continuation);
        // The suspension marker passes through unchanged; any other result is replaced by
        // Unit.INSTANCE.
        return result == SuspendState.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
