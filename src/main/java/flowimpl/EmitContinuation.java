/*
 * A continuation frame for EmitTarget.emit that stores the resumed value and re-enters emit with
 * itself. It keeps the slots L$0 and L$1, which this class itself does not assign.
 */
package flowimpl;

import coroutines.Continuation;
import frames.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public EmitTarget L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final EmitTarget emitter;

    public EmitContinuation(EmitTarget emitTarget, Continuation continuation) {
        super(continuation);
        this.emitter = emitTarget;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so the low bits of label stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
