/*
 * A singleton dispatcher that ignores the given ExecutionContext and forwards every runnable to
 * the default scheduler's dispatcher with the default task context. dispatch and dispatchYield
 * differ only in the final flag, false or true.
 */
package scheduler;

import gb.TaskDispatcher;

import pa.ExecutionContext;

public final class BlockingDispatcher extends TaskDispatcher {
    public static final BlockingDispatcher instance = new BlockingDispatcher();

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        SchedulerHolder.defaultScheduler.dispatcher.dispatch(runnable, TaskContexts.defaultContext, false);
    }

    @Override
    public final void dispatchYield(ExecutionContext context, Runnable runnable) {
        SchedulerHolder.defaultScheduler.dispatcher.dispatch(runnable, TaskContexts.defaultContext, true);
    }
}
