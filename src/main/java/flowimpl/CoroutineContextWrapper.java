/*
 * A coroutine context that forwards fold, get, minusKey and plus to the wrapped context and also
 * holds a Throwable cause.
 */
package flowimpl;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.CoroutineContext;
import functions.BinaryFunction;

public final class CoroutineContextWrapper implements CoroutineContext {
    /**
     * Stored by the constructor but read by none of the methods here.
     */
    public final Throwable cause;
    public final CoroutineContext context;

    public CoroutineContextWrapper(CoroutineContext coroutineContext, Throwable th) {
        this.cause = th;
        this.context = coroutineContext;
    }

    @Override
    public final Object fold(Object obj, BinaryFunction operation) {
        return this.context.fold(obj, operation);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return this.context.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // Returns the wrapped context's result, so the combined context no longer carries this
        // wrapper or its cause; minusKey behaves the same way.
        return this.context.plus(coroutineContext);
    }
}
