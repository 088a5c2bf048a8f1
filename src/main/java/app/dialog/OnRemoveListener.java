/*
 * Callback that RemoveDialog's OK button calls to carry out the removal.
 */
package app.dialog;

public interface OnRemoveListener {
    void remove();
}
