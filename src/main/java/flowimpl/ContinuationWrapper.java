/*
 * Wraps a continuation with a replacement coroutine context. Resumes go straight to the delegate,
 * getContext reports the supplied context, and the delegate serves as the caller frame when it is
 * a StackFrame.
 */
package flowimpl;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import frames.StackFrame;

public final class ContinuationWrapper implements Continuation, StackFrame {
    public final Continuation delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation continuation, CoroutineContext coroutineContext) {
        this.delegate = continuation;
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        // A delegate that is not a StackFrame ends the frame chain here.
        return null;
    }
}
