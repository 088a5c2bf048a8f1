package com.video.videodownloader_appdl.db;

import com.video.videodownloader_appdl.db.model.FileDbModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloaded-files table: one FileDbModel per local file, keyed by its path.
 */
public final class DbHelper {

    /** Called when a removal has finished. */
    public interface RemoveCallback {
        void onRemoved();
    }

    private DbHelper() {
    }

    /** Stores the file once: a path that already has a record is not added again. */
    public static void addFileToDb(Realm realm, FileInGalleryModel model) {
        realm.executeTransaction(tx -> {
            if (tx.where(FileDbModel.class).equalTo("localPathToFile", model.localPathToFile).findFirst() == null) {
                tx.insert(new FileDbModel(model));
            }
        });
    }

    /** Deletes the file's record and the file itself, then calls back (callback may be null). */
    public static void removeFileFromDb(Realm realm, FileInGalleryModel model, RemoveCallback callback) {
        realm.executeTransaction(tx -> {
            RealmResults<FileDbModel> rows = tx.where(FileDbModel.class)
                    .equalTo("localPathToFile", model.localPathToFile).findAll();
            rows.deleteAllFromRealm();
        });
        if (model.localPathToFile != null && !model.localPathToFile.isEmpty()) {
            new File(model.localPathToFile).delete();
        }
        if (callback != null) {
            callback.onRemoved();
        }
    }

    /** Every stored file, newest download first. */
    public static ArrayList<FileInGalleryModel> getAllFileInGalleryModels(Realm realm) {
        ArrayList<FileInGalleryModel> list = new ArrayList<>();
        for (FileDbModel row : realm.where(FileDbModel.class).findAll()) {
            list.add(0, new FileInGalleryModel(row));
        }
        return list;
    }
}
