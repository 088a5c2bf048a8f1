/*
 * Runs one of two session actions on the manager, chosen by action. 0 stores millis as the session
 * timeout and logs it. Any other value applies millis as a timestamp with true, then asks the
 * service for a value through an empty AtomicReference.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionTimeoutRunnable implements Runnable
{
    public final int action;
    public final long millis;
    public final MeasurementManager manager;

    public SessionTimeoutRunnable(MeasurementManager manager, long millis, int action)
    {
        this.action = action;
        this.millis = millis;
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
        default: 
            manager.applyTimestamp(millis, true);
            manager.getService().requestValue(new AtomicReference());
            return;

        case 0:
            manager.getPreferences().sessionTimeout.set(millis);
            manager.getLogger().verbose.log(Long.valueOf(millis), "Session timeout duration set");
            return;
        }
    }
}
