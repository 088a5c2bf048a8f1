/*
 * Turns a file path into a content URI and guesses the MIME type from the file extension. It then
 * starts a chooser titled with the preview_share_with string. A null activity or a null or empty
 * path does nothing.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.video.videodownloader_appdl.R;

import java.io.File;
import java.util.Locale;

/**
 * Shares a downloaded file with another app: ACTION_SEND with a content URI from the app's
 * FileProvider (authority "<package>.fileprovider"), read access granted to the receiver.
 */
public final class FileShareHelper {

    private FileShareHelper() {
    }

    public static void shareFile(Activity activity, String path) {
        if (activity == null || path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, and nothing here catches it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String name = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension. For example,
        // "Clip.MP4" yields "mp4", which maps to video/mp4.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(mime != null ? mime : "*/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.preview_share_with)));
    }
}
