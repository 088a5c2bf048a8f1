// Stand-in for Google's User Messaging Platform consent SDK (not served; no consent server): the
// parameters of a consent-information request (none are used).
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
