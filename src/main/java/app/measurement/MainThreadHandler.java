/*
 * A worker component that builds a task runnable, an event forwarder and a callback holder, each
 * bound to itself. It also creates a handler on the main looper when first asked. forwardEvent
 * passes its arguments unchanged to the forwarder.
 */
package app.measurement;

import android.os.Looper;

import callback.CallbackHolder;
import runners.SwitchRunnable;

public final class MainThreadHandler extends WorkerComponent {

    public com.google.android.gms.internal.measurement.s0_2 handler;
    public boolean active = true;
    public final SwitchRunnable task;
    public final EventForwarder forwarder;
    public final CallbackHolder callback;

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public MainThreadHandler(MeasurementHost host) {
        super(host);
        this.task = new SwitchRunnable(this, 13);
        this.forwarder = new EventForwarder(this);
        this.callback = new CallbackHolder(this);
    }

    public final void forwardEvent(long time, boolean firstFlag, boolean secondFlag) {
        forwarder.forward(time, firstFlag, secondFlag);
    }

    /**
     * Must be called on the worker thread. The null check means the handler is created once and
     * then reused on later calls.
     */
    public final void initHandler() {
        checkOnWorkerThread();
        if (handler == null) {
            handler = new com.google.android.gms.internal.measurement.s0_2(Looper.getMainLooper());
        }
    }
}
