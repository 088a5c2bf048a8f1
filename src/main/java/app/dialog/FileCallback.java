package app.dialog;

/**
 * What the preview dialog hands its Play / Share / Remove taps to (HomeFileAction).
 */
public interface FileCallback {
}
