/*
 * Sends any exception that escapes a thread to the owner's error log, tagged with the thread name
 * given at construction; a null name throws.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final ThreadOwner owner;
    public final String threadName;
    public ExceptionHandler(ThreadOwner owner, String name) {
        this.owner = owner;
        Preconditions.checkNotNull(name);
        threadName = name;
    }

    /**
     * Synchronized, so reports from several threads are logged one at a time; nothing is rethrown.
     */
    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        owner.getLogger().error.log(throwable, this.threadName);
    }
}
