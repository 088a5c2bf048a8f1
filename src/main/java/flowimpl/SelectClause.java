/*
 * Declares what a select clause must answer for a SelectInstance: whether it is ready and which
 * continuations are its children.
 */
package flowimpl;

import coroutines.Continuation;

public abstract class SelectClause {
    public abstract Continuation[] getChildren(SelectInstance selectInstance);

    public abstract boolean isReady(SelectInstance selectInstance);
}
