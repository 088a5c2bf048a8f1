/*
 * Receives the consent form's dismissal and ignores it, including any FormError passed in.
 */
package app.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    @Override
    public final void onConsentFormDismissed(FormError formError) {
    }
}
