/*
 * A scheduler task that wraps a plain Runnable together with the submission time and context
 * inherited from SchedulerTask; run executes the wrapped block.
 */
package scheduler;

import androidx.fragment.app.y0_2;

import gb.DebugStrings;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, y0_2 taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        Runnable runnable = this.block;
        // Produces text such as Task[MyJob@<hex address>, 1500, <context>], using the wrapped
        // runnable's class and identity rather than this task's.
        return "Task[" + runnable.getClass().getSimpleName() + "@" + DebugStrings.hexAddress(runnable) + ", " + this.submissionTime + ", " + this.taskContext + "]";
    }
}
