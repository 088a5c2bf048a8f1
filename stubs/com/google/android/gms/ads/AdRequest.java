// Stand-in for the Google Mobile Ads SDK (not served; no ad network): an ad request. It carries
// nothing; every stand-in load succeeds with a local placeholder ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
