/*
 * A scope coroutine that ignores child cancellations caused by FlowCancellationException, treating
 * them as handled by returning true, while any other cause cancels this scope through cancelWith.
 */
package flowimpl;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import scopes.ScopeCoroutine;

public final class CancellationFilteringCoroutine extends ScopeCoroutine {
    public CancellationFilteringCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return th instanceof FlowCancellationException ? true : cancelWith(th);
    }
}
