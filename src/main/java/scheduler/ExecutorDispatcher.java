/*
 * Base for dispatchers that own one TaskScheduler, built from the constructor's pool sizes, name
 * and idle keep-alive in nanoseconds. Both dispatch methods ignore the ExecutionContext and pass
 * the runnable to TaskScheduler.dispatchDefault, differing only in the boolean and integer
 * arguments. getExecutor exposes that same scheduler as the Executor.
 */
package scheduler;

import gb.ExecutorBackedDispatcher;

import java.util.concurrent.Executor;

import pa.ExecutionContext;

public abstract class ExecutorDispatcher extends ExecutorBackedDispatcher {

    public final TaskScheduler dispatcher;

    public ExecutorDispatcher(int corePoolSize, int maxPoolSize, String str, long idleWorkerKeepAliveNs) {
        dispatcher = new TaskScheduler(corePoolSize, maxPoolSize, str, idleWorkerKeepAliveNs);
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.dispatcher, runnable, false, 6);
    }

    @Override
    public final void dispatchYield(ExecutionContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.dispatcher, runnable, true, 2);
    }

    @Override
    public final Executor getExecutor() {
        return this.dispatcher;
    }
}
