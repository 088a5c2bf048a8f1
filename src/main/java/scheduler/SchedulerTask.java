/*
 * An abstract Runnable base that carries a submission time and a task context, both set by the
 * constructor and left public and non-final, so they can be reassigned later.
 */
package scheduler;

import androidx.fragment.app.y0_2;

public abstract class SchedulerTask implements Runnable {

    public y0_2 taskContext;
    public long submissionTime;

    public SchedulerTask(long submissionTime, y0_2 taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
