/*
 * Wraps one of four small jobs in a Callable, picked by the integer type and run on two untyped
 * arguments whose classes depend on that type. Type 0 submits a list through a pending call's
 * Analytics target. Type 1 saves fetch settings into a config manager's metadata preferences. Type
 * 2 writes config JSON to a private file. Any other value hands both arguments to
 * AndroidDiagnosticEventRepository.a and returns its result. Callers must pair each type with
 * matching argument classes, or the casts in call throw ClassCastException.
 */
package app.task;

import androidx.emoji2.text.c0_2;

import batch.PendingCall;

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import remoteconfig.ConfigManager;
import remoteconfig.storage.CacheStore;
import remoteconfig.storage.ConfigData;
import remoteconfig.storage.FileStore;
import remoteconfig.storage.MetadataStore;

public final class TaskCallable implements Callable {
    // Selects which of the tasks below this callable runs
    public final int type;
    public final Object first;
    public final Object second;

    public TaskCallable(int i, Object o, Object o2) {
        this.type = i;
        this.first = o;
        this.second = o2;
    }

    private final void saveFetchSettings() {
        ConfigManager configManager = (ConfigManager) first;
        c0_2 settings = (c0_2) second;
        MetadataStore metadata = configManager.metadataStore;
        // Holds the metadata store's lock so this edit cannot interleave with other code
        // synchronizing on it, and commit writes both values before the lock is released.
        synchronized (metadata.lock) {
            metadata.prefs.edit().putLong("fetch_timeout_in_seconds", settings.a).putLong("minimum_fetch_interval_in_seconds", settings.b).commit();
        }
    }

    @Override
    public final Object call() throws IOException {
        switch (type) {
            case 0:
                PendingCall pendingCall = (PendingCall) first;
                List list = (List) second;
                ((Analytics) pendingCall.target).submit((String) pendingCall.key, list);
                return null;
            case 1:
                saveFetchSettings();
                return null;
            case 2:
                CacheStore cacheStore = (CacheStore) first;
                ConfigData configData = (ConfigData) second;
                FileStore fileStore = cacheStore.fileStore;
                // Locking the FileStore makes writes to the same file run one at a time, and mode
                // 0 replaces the file's contents instead of appending.
                synchronized (fileStore) {
                    FileOutputStream openFileOutput = fileStore.context.openFileOutput(fileStore.fileName, 0);
                    try {
                        openFileOutput.write(configData.json.toString().getBytes("UTF-8"));
                    } finally {
                        // Closes the stream even if the write fails, and an IOException then
                        // propagates out of call.
                        openFileOutput.close();
                    }
                }
                return null;
            default:
                return AndroidDiagnosticEventRepository.a((AndroidDiagnosticEventRepository) first, (List) second);
        }
    }
}
