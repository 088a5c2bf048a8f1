/*
 * A continuation frame for CollectTarget.emit that, when resumed, stores the resumed value and
 * calls emit again with itself.
 */
package flowimpl;

import coroutines.Continuation;
import frames.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CollectTarget emitter;

    public CollectContinuation(CollectTarget collectTarget, Continuation continuation) {
        super(continuation);
        this.emitter = collectTarget;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the low bits, so label 2 becomes 0x80000002, before
        // re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
