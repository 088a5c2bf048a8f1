package app.dialog;

/**
 * What the HD dialog hands its choices to (DownloadTaskHolder).
 */
public interface ResultCallback {
}
