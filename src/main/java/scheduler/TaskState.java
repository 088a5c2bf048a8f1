/*
 * Lists five scheduler states; their ordinals follow the declaration order, from CPU_ACQUIRED at 0
 * to TERMINATED at 4.
 */
package scheduler;

public enum TaskState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED
}
