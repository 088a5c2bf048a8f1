package com.video.videodownloader_appdl.utils;

/**
 * Names of downloaded files by type: typeFile 0 is a video, 1 an audio track, anything else a
 * picture.
 */
public final class FileUtils {
    public static final String extensionMP4 = "mp4";
    public static final String extensionMP3 = "mp3";
    public static final String extensionPNG = "png";

    private static final String ROOT_FOLDER = "VideoDownloader";

    private FileUtils() {
    }

    /** The folder under the public Download folder, e.g. "VideoDownloader/Video". */
    public static String getParentFolderName(int typeFile) {
        // Unknown types fall into Pictures, as in the defaults of getFileExtensions and
        // getMimeType. Keep the three switches in step.
        switch (typeFile) {
            case 0:
                return ROOT_FOLDER + "/Video";
            case 1:
                return ROOT_FOLDER + "/Audio";
            default:
                return ROOT_FOLDER + "/Pictures";
        }
    }

    public static String getFileExtensions(int typeFile) {
        switch (typeFile) {
            case 0:
                return extensionMP4;
            case 1:
                return extensionMP3;
            default:
                return extensionPNG;
        }
    }

    public static String getMimeType(int typeFile) {
        switch (typeFile) {
            case 0:
                return "video/mp4";
            case 1:
                return "audio/mpeg";
            default:
                return "image/png";
        }
    }

    /** A name unique per batch and item: the time plus the item's index, e.g. "1718000000000_1.mp4". */
    public static String getFileName(int index, String extension) {
        // The time is read on each call. Only the index keeps apart names made in the same
        // millisecond, and the same index in the same millisecond gives the same name.
        return System.currentTimeMillis() + "_" + index + "." + extension;
    }
}
