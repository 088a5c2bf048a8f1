// Stand-in for Google's User Messaging Platform consent SDK (not served; no consent server): the
// consent form's dismissal listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
