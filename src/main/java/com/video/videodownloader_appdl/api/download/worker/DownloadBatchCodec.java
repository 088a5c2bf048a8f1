/*
 * Converts lists of FileInGalleryModel to and from JSON with Gson, either as an inline string or
 * as a file in the app's private files directory named dl_batch_<millis>_<uuid>.json.
 * decodeFromFile deletes the file whether parsing succeeds or fails, so each batch file is read at
 * most once, and cleanupStaleBatchFiles removes leftover batch files older than a day. Failures
 * are swallowed: the decode and file-encode methods return null, encode returns "[]", and cleanup
 * simply stops.
 */
package com.video.videodownloader_appdl.api.download.worker;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Keep
public final class DownloadBatchCodec {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the long suffix keeps the product in long arithmetic.
     */
    private static final long STALE_THRESHOLD_MS = 24 * 60 * 60 * 1000L; // 24 h
    /**
     * Built from an anonymous TypeToken subclass so Gson knows the element type of the list
     * despite generic erasure.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<FileInGalleryModel>>() {}.getType();

    private DownloadBatchCodec() {}

    public static void cleanupStaleBatchFiles(Context context) {
        try {
            // Matches only names with the prefix and suffix that encodeToFile writes, so other
            // files in the directory are left alone.
            File[] files = context.getFilesDir().listFiles((d, name) ->
                    name.startsWith("dl_batch_") && name.endsWith(".json"));
            // listFiles returns null when the directory cannot be listed.
            if (files == null) return;

            long now = System.currentTimeMillis();
            for (File f : files) {
                // A file last modified 25 hours ago gives 90,000,000 ms, which exceeds 86,400,000,
                // so it is deleted.
                if (now - f.lastModified() > STALE_THRESHOLD_MS) {
                    f.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** Decode a JSON string previously produced by {@link #encode(List)}. */
    public static ArrayList<FileInGalleryModel> decode(String json) {
        // A null result here makes DownloadWorker.doWork return failure.
        if (json == null || json.isEmpty()) return null;
        try {
            return (ArrayList<FileInGalleryModel>) new Gson().fromJson(new StringReader(json),
                    TypeToken.get(LIST_TYPE));
        } catch (Exception e) {
            return null;
        }
    }

    /** Decode a file written by {@link #encodeToFile(Context, List)} and delete it. */
    public static ArrayList<FileInGalleryModel> decodeFromFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) return null;
        File file = new File(filePath);
        if (!file.exists()) return null;
        try (Reader reader = new FileReader(file)) {
            ArrayList<FileInGalleryModel> result =
                    (ArrayList<FileInGalleryModel>) new Gson().fromJson(reader, TypeToken.get(LIST_TYPE));
            // The file is deleted after a successful read, so the same batch path cannot be
            // decoded twice.
            file.delete();
            return result;
        } catch (Exception e) {
            // A file that fails to parse is deleted too, so a corrupt batch does not stay on disk.
            file.delete();
            return null;
        }
    }

    /** Encode to an inline JSON string. */
    public static String encode(List<FileInGalleryModel> list) {
        try {
            Gson converter = new Gson();
            StringWriter writer = new StringWriter();
            try {
                // The checked IOException is rethrown as unchecked JsonIOException, which the
                // outer catch turns into "[]".
                converter.toJson(list, LIST_TYPE, converter.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            return writer.toString();
        } catch (Exception e) {
            return "[]";
        }
    }

    /**
     * Encode to a file in the private files directory and return its absolute path,
     * or {@code null} on failure.
     */
    public static String encodeToFile(Context context, List<FileInGalleryModel> list) {
        try {
            File file = new File(context.getFilesDir(),
                    "dl_batch_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".json");
            // The writer is closed by try-with-resources before the path is returned, so the file
            // is complete when a reader opens it.
            try (Writer writer = new FileWriter(file)) {
                Gson converter = new Gson();
                try {
                    converter.toJson(list, LIST_TYPE, converter.newJsonWriter(writer));
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
