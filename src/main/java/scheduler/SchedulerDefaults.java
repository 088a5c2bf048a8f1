/*
 * A shared singleton of LogHelper, built by passing 0 to the superclass constructor, with no state
 * of its own.
 */
package scheduler;

import d6.LogHelper;

public final class SchedulerDefaults extends LogHelper {

    public static final SchedulerDefaults instance = new SchedulerDefaults();

    public SchedulerDefaults() {
        super(0);
    }
}
