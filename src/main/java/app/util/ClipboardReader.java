/*
 * Reads the primary clipboard clip through the activity's ClipboardManager and returns its first
 * item as trimmed text.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** The app's clipboard read: read() gives the copied text or null. */
public final class ClipboardReader {
    public static String read(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // No clip, or a clip without items, gives null.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read; coerceToText also turns a URI or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        // Leading and trailing spaces and newlines are removed.
        return text == null ? null : text.toString().trim();
    }
}
