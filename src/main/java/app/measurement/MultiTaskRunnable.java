/*
 * Packs many small jobs into one Runnable class. taskType picks a branch in run, and target and
 * payload carry that branch's inputs, which each branch casts to the types it expects. Pairing a
 * type with the wrong objects therefore fails with ClassCastException. Branches drain a
 * LimitedDispatcher's queue, deliver results of asynchronous Realm transactions, delete a Realm's
 * files, finish trigger-URI registration, start an upload service, queue work for it, and forward
 * single calls. payload is the only field that changes after construction; the draining branch
 * overwrites it with each next task.
 */
package app.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.video.videodownloader_appdl.db.DbHelper;
import com.video.videodownloader_appdl.db.TransactionHandle;

import io.realm.exceptions.RealmException;
import io.realm.log.RealmLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import activity.ActivityListener;
import callback.CallbackHolder;
import completion.Completer;
import contexts.EmptyContext;
import dispatch.Dispatcher;
import dispatch.TaskQueue;
import errors.ExceptionHandlers;
import format.ToStringBuilder;
import lifecycle.ActivityCallbackHolder;
import limited.LimitedDispatcher;
import runnables.DelegatingRunnable;
import scheduling.ScheduledTask;
import setup.ContextInitializer;
import signals.SignalSender;
import strings.StringUtil;
import tasks.TaskProcessor;
import text.TextUtil;
import work.WorkItem;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Picks the branch in run; any value not listed there, including negative ones, takes the
     * draining default branch.
     */
    public final int taskType;
    /**
     * Not final because the default branch stores the next queued task here, so a re-dispatched
     * instance starts with that task.
     */
    public Object payload;
    public final Object target;

    /**
     * The two generic constructors take the same values in different argument order, so check
     * which one a caller uses before touching target or payload.
     */
    public MultiTaskRunnable(final int taskType, final Object target, final Object payload) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        final int taskType = this.taskType;
        final Object target = this.target;
        switch (taskType) {
            default: {
                // Runs queued tasks in a row and hands back to the dispatcher after 16 of them.
                int count = 0;
                LimitedDispatcher worker;
                Dispatcher dispatcher;
                while (true) {
                    // A task that throws is reported and the loop goes on, so one failure does not
                    // stop the tasks behind it.
                    try {
                        ((Runnable) payload).run();
                    } catch (final Throwable e) {
                        ExceptionHandlers.handle(EmptyContext.INSTANCE, e);
                    }
                    worker = (LimitedDispatcher) target;
                    final AtomicIntegerFieldUpdater updater = LimitedDispatcher.runningUpdater;
                    final Runnable next = worker.obtainTask();
                    // A null next task ends the loop without re-dispatching this object.
                    if (next == null) {
                        return;
                    }
                    payload = next;
                    if (++count < 16) {
                        continue;
                    }
                    dispatcher = worker.dispatcher;
                    if (dispatcher.isDispatchNeeded()) {
                        break;
                    }
                }
                // The task fetched last is already in payload, so it is the first one run when
                // this object runs again.
                dispatcher.dispatch(worker, this);
                return;
            }
            // Types 12 and 11 swap roles: 12 hands the scheduled task in payload to the queue in
            // target, and 11 gives the dispatcher in target to the queue in payload.
            case 12: {
                ((TaskQueue) target).onTask((ScheduledTask) payload);
                return;
            }
            case 11: {
                ((TaskQueue) payload).onDispatcher((Dispatcher) target);
                return;
            }
            case 10: {
                // With no error handler, the failure is rethrown as a RealmException wrapping the
                // target throwable. Otherwise the throwable goes to DbHelper.onTransactionError
                // with the handler's callback.
                final TransactionHandle onError = (TransactionHandle) ((AsyncTransaction) payload).onError;
                if (onError == null) {
                    final Throwable error = (Throwable) target;
                    throw new RealmException("Async transaction failed", error);
                }
                final Throwable error = (Throwable) target;
                DbHelper.onTransactionError(onError.callback, error);
                return;
            }
            case 9: {
                final AsyncTransaction transaction = (AsyncTransaction) payload;
                // A closed realm reports success at once without comparing versions.
                if (((io.realm.x_2) transaction.realm).isClosed()) {
                    DbHelper.onTransactionSuccess(((TransactionHandle) transaction.onSuccess).callback);
                } else {
                    final io.realm.internal.s_2 versionID = ((io.realm.x_2) transaction.realm).e.getVersionID();
                    final io.realm.internal.s_2 other = (io.realm.internal.s_2) target;
                    // A null target version throws IllegalArgumentException before any comparison.
                    if (other == null) {
                        throw new IllegalArgumentException("Version cannot be compared to a null value.");
                    }
                    final long current = versionID.a;
                    final long expected = other.a;
                    // The test passes whenever current is at least expected. For example, current
                    // 7 against expected 7 succeeds, while current 6 defers.
                    if (current > expected || current >= expected) {
                        DbHelper.onTransactionSuccess(((TransactionHandle) transaction.onSuccess).callback);
                    } else {
                        ((io.realm.x_2) transaction.realm).e.realmNotifier.addTransactionCallback(new DelegatingRunnable(this, 3));
                    }
                }
                return;
            }
            case 8: {
                // Deletes a Realm's files in order: every file in the management folder, then the
                // folder, the main file and its .note file. Each failed deletion is logged, and
                // the remaining steps still run.
                final io.realm.i0_2 configuration = (io.realm.i0_2) target;
                final String c = configuration.c;
                final AtomicBoolean atomicBoolean = (AtomicBoolean) payload;
                final String managementName = StringUtil.concat(new StringBuilder(), configuration.b, ".management");
                final File file = new File(configuration.a, managementName);
                final File file2 = new File(c);
                final File file3 = new File(TextUtil.join(c, ".note"));
                // listFiles returns null when the folder is missing or cannot be read, and then
                // the loop is skipped.
                final File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (final File file4 : listFiles) {
                        if (!file4.delete()) {
                            RealmLog.c(String.format(Locale.ENGLISH, "Realm temporary file at %s cannot be deleted", file4.getAbsolutePath()));
                        }
                    }
                }
                if (file.exists() && !file.delete()) {
                    RealmLog.c(String.format(Locale.ENGLISH, "Realm temporary folder at %s cannot be deleted", file.getAbsolutePath()));
                }
                // Only the main file decides the reported result, and a missing main file counts
                // as deleted. Failures on the folder or the .note file are logged but leave the
                // result unchanged.
                boolean deleted;
                if (file2.exists()) {
                    deleted = file2.delete();
                    if (!deleted) {
                        RealmLog.c(String.format(Locale.ENGLISH, "Realm file at %s cannot be deleted", file2.getAbsolutePath()));
                    }
                }
                else {
                    deleted = true;
                }
                if (file3.exists() && !file3.delete()) {
                    RealmLog.c(String.format(Locale.ENGLISH, ".note file at %s cannot be deleted", file3.getAbsolutePath()));
                }
                atomicBoolean.set(deleted);
                return;
            }
            // Types 7 and 6 signal or complete their target with null.
            case 7: {
                ((SignalSender) target).send(null);
                return;
            }
            case 6: {
                ((Completer) target).complete(null);
                return;
            }
            // Calls the listener held in payload with the activity in target.
            case 5: {
                ((ActivityListener) ((ActivityCallbackHolder) payload).listener).onActivity((Activity) target);
                return;
            }
            case 4: {
                TaskProcessor.process((TaskProcessor) payload, (WorkItem) target);
                return;
            }
            case 3: {
                // An ExecutionException from the future call is unwrapped to its cause, and a
                // RuntimeException or Error is passed on as is. Both go to onFailure and end the
                // branch before any state changes.
                try {
                    com.google.android.gms.internal.consent_sdk.m0_2.l((Future) target);
                }
                catch (final ExecutionException ex) {
                    ((CallbackHolder) payload).onFailure(ex.getCause());
                    return;
                }
                catch (final RuntimeException | Error runtimeException) {
                    ((CallbackHolder) payload).onFailure(runtimeException);
                    return;
                }
                final CallbackHolder callback = (CallbackHolder) payload;
                ((MeasurementManager) callback.owner).checkOnWorkerThread();
                // With trigger registration on, the trigger's key and value go into the stored
                // SparseArray, which is then written back; put replaces any earlier value for the
                // same key. registeringTrigger is then cleared, triggerState becomes 1, and the
                // next trigger is started.
                if (((MeasurementManager) callback.owner).getConfig().isEnabled(null, Flags.triggerRegistration)) {
                    final SparseArray registered = ((MeasurementManager) callback.owner).getPreferences().getRegisteredTriggers();
                    final TriggerUri trigger = (TriggerUri) callback.data;
                    registered.put(trigger.key, trigger.value);
                    ((MeasurementManager) callback.owner).getPreferences().setRegisteredTriggers(registered);
                    final MeasurementManager manager = (MeasurementManager) callback.owner;
                    manager.registeringTrigger = false;
                    manager.triggerState = 1;
                    manager.getLogger().verbose.log(((TriggerUri) callback.data).uri, "Successfully registered trigger URI");
                    ((MeasurementManager) callback.owner).registerNextTrigger();
                } else {
                    // With the flag off nothing is stored, but registeringTrigger is still cleared
                    // before registerNextTrigger is called, so the next registration still starts.
                    final MeasurementManager manager = (MeasurementManager) callback.owner;
                    manager.registeringTrigger = false;
                    manager.registerNextTrigger();
                    ((MeasurementManager) callback.owner).getLogger().verbose.log(((TriggerUri) callback.data).uri, "registerTriggerAsync ran. uri");
                }
                return;
            }
            case 2: {
                final Context context = (Context) target;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
                // The completion source gets null when initialization returns, or the exception it
                // threw. Only Exception is caught, so an Error propagates out of run.
                try {
                    ContextInitializer.initialize(context);
                    taskCompletionSource.setResult(null);
                }
                catch (final Exception exception) {
                    taskCompletionSource.setException(exception);
                }
                return;
            }
            case 1: {
                // Upload service startup on its worker thread. Each component is constructed and
                // initialized, and only then stored on the service, in a fixed order from database
                // to scheduler, with the tracker last.
                final UploadService service = (UploadService) target;
                service.getWorker().checkOnWorkerThread();
                service.serviceWatcher = new ServiceWatcher(service);
                final MeasurementDatabase database = new MeasurementDatabase(service);
                database.initialize();
                service.database = database;
                // checkNotNull throws when source is null, which stops startup before preferences
                // and the later components are created.
                service.getDataLayer().provider = Preconditions.checkNotNull(service.source);
                final UploadPreferences preferences = new UploadPreferences(service);
                preferences.initialize();
                service.preferences = preferences;
                final SpecProcessor specProcessor = new SpecProcessor(service);
                specProcessor.initialize();
                service.specProcessor = specProcessor;
                final EventStore eventStore = new EventStore(service);
                eventStore.initialize();
                service.eventStore = eventStore;
                final UploadScheduler scheduler = new UploadScheduler(service);
                scheduler.initialize();
                service.scheduler = scheduler;
                service.tracker = new UploadTracker(service);
                // A count mismatch is only logged; initialized is still set to true below.
                if (service.initializedCount != service.registeredCount) {
                    service.getLogger().error.logWithExtra(service.initializedCount, "Not all upload components initialized", service.registeredCount);
                }
                service.initialized = true;
                service.getWorker().checkOnWorkerThread();
                final MeasurementDatabase first = service.database;
                UploadService.requireInitialized(first);
                first.refresh();
                final MeasurementDatabase second = service.database;
                UploadService.requireInitialized(second);
                second.checkOnWorkerThread();
                second.checkInitialized();
                // Stale trigger URIs are pruned only when the database file already exists and
                // triggerUriMaxAge is nonzero.
                if (second.getContext().getDatabasePath("google_app_measurement.db").exists()) {
                    final Flag maxAge = Flags.triggerUriMaxAge;
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        final long currentTimeMillis = second.getClock().currentTimeMillis();
                        final String valueOf = String.valueOf(currentTimeMillis);
                        final String valueOf2 = String.valueOf(maxAge.get(null));
                        // abs makes the age test two-sided: with now at 10000 and a max age of
                        // 3000, a row at 6000 (4000 away) is deleted and one at 12500 (2500 away)
                        // is kept. Both values are bound as strings, and the cast turns the max
                        // age back into an integer.
                        final int delete = second.getWritableDatabase().delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[] { valueOf, valueOf2 });
                        if (delete > 0) {
                            second.getLogger().debug.log(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // startTime is recorded only when it still holds 0, so later startups keep the
                // first value.
                if (service.preferences.startTime.get() == 0L) {
                    service.preferences.startTime.set(service.getClock().currentTimeMillis());
                }
                service.completeStartup();
                return;
            }
            case 0: {
                ((UploadService) target).checkStarted();
                final Runnable runnable2 = (Runnable) payload;
                ((UploadService) target).getWorker().checkOnWorkerThread();
                if (((UploadService) target).pendingTasks == null) {
                    ((UploadService) target).pendingTasks = new ArrayList<>();
                }
                ((UploadService) target).pendingTasks.add(runnable2);
                ((UploadService) target).runPendingTasks();
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Only type 3 has a custom string. It links a new entry holding the callback after the
        // builder's current tail and moves the tail to it; every other type uses Object.toString.
        switch (taskType) {
            default: {
                return super.toString();
            }
            case 3: {
                final CallbackHolder callback = (CallbackHolder) payload;
                final ToStringBuilder builder = new ToStringBuilder(MultiTaskRunnable.class.getSimpleName(), 0);
                final androidx.appcompat.app.e_2 entry = new androidx.appcompat.app.e_2();
                ((androidx.appcompat.app.e_2) builder.tail).d = entry;
                builder.tail = entry;
                entry.c = callback;
                return builder.toString();
            }
        }
    }

    public MultiTaskRunnable(final Object payload, final Object target, final int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Shortcut for type 0, the upload-service queueing branch.
     */
    public MultiTaskRunnable(final UploadService target, final Runnable payload) {
        this.taskType = 0;
        this.target = target;
        this.payload = payload;
    }
}
