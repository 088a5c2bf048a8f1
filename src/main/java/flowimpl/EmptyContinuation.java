/*
 * A shared continuation that reports DefaultContext.INSTANCE as its context and discards whatever
 * it is resumed with.
 */
package flowimpl;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.DefaultContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return DefaultContext.INSTANCE;
    }

    /**
     * Results and failures alike are dropped, so nothing is rethrown.
     */
    @Override
    public final void resumeWith(Object obj) {
    }
}
