/*
 * A concrete subclass of DispatcherBase that adds no members and inherits all of its behavior.
 */
package scheduler;

import lb.DispatcherBase;

public final class SchedulerDispatcher extends DispatcherBase {
}
