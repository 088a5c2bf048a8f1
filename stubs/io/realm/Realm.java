// Stand-in for Realm (io.realm): the real library's native part can't load on the JVM. It keeps
// real records: each committed write transaction saves every record as JSON to
// <filesDir>/<configuration name>.json, the first instance in a process reads that file back, and
// queries run over the records. One store per file is shared by all threads of the process.
package io.realm;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Unlike real Realm, where init() already sets a default configuration for
        // "default.realm", this stub throws until setDefaultConfiguration has been called as well.
        if (appContext == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        File file = new File(appContext.getFilesDir(), defaultConfiguration.name + ".json");
        Store store = stores.get(file.getAbsolutePath());
        if (store == null) {
            store = new Store(file);
            stores.put(file.getAbsolutePath(), store);
            Realm realm = new Realm(store, defaultConfiguration);
            store.load(realm, defaultConfiguration);
            return realm;
        }
        // Each call gives a new instance over the shared store, with no per-thread caching,
        // reference counting or thread check; the real library confines an instance to its thread
        // and throws when another thread uses it.
        return new Realm(store, defaultConfiguration);
    }

    /** Runs the transaction; its changes are saved when it returns and undone when it throws. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (!configuration.allowWritesOnUiThread && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled.");
        }
        synchronized (store) {
            // Only the table lists are copied, not the records, so a failed transaction undoes
            // inserts and deletes but keeps changed fields on stored objects, which real Realm
            // would revert.
            Map<String, List<RealmObject>> before = store.copyTables();
            inTransaction = true;
            try {
                transaction.execute(this);
                store.save(configuration.schemaVersion);
            } catch (RuntimeException | Error e) {
                store.tables = before;
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    public void insert(RealmObject object) {
        checkWrite();
        synchronized (store) {
            // The object itself is stored, not a managed copy as in real Realm, so later changes
            // to it change the stored record and are written at the next commit.
            store.table(object.getClass().getName()).add(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (!configuration.allowQueriesOnUiThread && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Queries on the UI thread have been disabled.");
        }
        return new RealmQuery<>(this, clazz);
    }

    @Override
    public void close() {
        closed = true;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            return new ArrayList<>((List<E>) (List<?>) store.table(clazz.getName()));
        }
    }

    void delete(Class<?> clazz, List<? extends RealmObject> rows) {
        checkWrite();
        synchronized (store) {
            List<RealmObject> table = store.table(clazz.getName());
            for (RealmObject row : rows) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == row) {
                        table.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The records of one Realm file, by class name, in insertion order. */
    private static final class Store {
        private static final Gson GSON = new Gson();
        private final File file;
        Map<String, List<RealmObject>> tables = new LinkedHashMap<>();

        Store(File file) {
            this.file = file;
        }

        List<RealmObject> table(String className) {
            return tables.computeIfAbsent(className, k -> new ArrayList<>());
        }

        Map<String, List<RealmObject>> copyTables() {
            Map<String, List<RealmObject>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<RealmObject>> e : tables.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            return copy;
        }

        void load(Realm realm, RealmConfiguration configuration) {
            if (!file.exists()) return;
            long storedVersion;
            try (Reader reader = new FileReader(file)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                storedVersion = root.get("schemaVersion").getAsLong();
                for (Map.Entry<String, JsonElement> t : root.getAsJsonObject("tables").entrySet()) {
                    Class<?> clazz = Class.forName(t.getKey());
                    List<RealmObject> rows = table(t.getKey());
                    for (JsonElement row : t.getValue().getAsJsonArray()) {
                        rows.add((RealmObject) GSON.fromJson(row, clazz));
                    }
                }
            } catch (IOException | ClassNotFoundException | RuntimeException e) {
                throw new IllegalStateException("Realm file " + file + " can't be read", e);
            }
            // Only version numbers are compared; real Realm also demands a migration when the
            // record classes' fields change under the same version, but here such rows are read
            // without one.
            if (storedVersion != configuration.schemaVersion) {
                if (configuration.deleteRealmIfMigrationNeeded) {
                    tables.clear();
                } else if (configuration.migration != null) {
                    configuration.migration.migrate(realm, storedVersion, configuration.schemaVersion);
                } else {
                    throw new IllegalStateException("Migration is required: schema version "
                            + storedVersion + " -> " + configuration.schemaVersion);
                }
                save(configuration.schemaVersion);
            }
        }

        void save(long schemaVersion) {
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", schemaVersion);
            JsonObject out = new JsonObject();
            for (Map.Entry<String, List<RealmObject>> e : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (RealmObject row : e.getValue()) rows.add(GSON.toJsonTree(row));
                out.add(e.getKey(), rows);
            }
            root.add("tables", out);
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer writer = new FileWriter(tmp)) {
                GSON.toJson(root, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Realm file " + file + " can't be written", e);
            }
            if (!tmp.renameTo(file)) throw new IllegalStateException("Realm file " + file + " can't be replaced");
        }
    }
}
