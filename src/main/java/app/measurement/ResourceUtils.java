/*
 * Finds the package that owns a known library string resource, and falls back to the context's own
 * package name when the resource is not found.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public abstract class ResourceUtils {
    public static String getResourcePackage(final Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (final Resources.NotFoundException ex) {
            return context.getPackageName();
        }
    }
}
