/*
 * A CancellationException that records no stack trace.
 */
package flowimpl;

import java.util.concurrent.CancellationException;

public final class FlowCancellationException extends CancellationException {
    public FlowCancellationException(String str) {
        super(str);
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Setting an empty trace instead of walking the stack keeps construction cheap, and
        // getStackTrace then returns an empty array.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
