// Stand-in for Google Mobile Ads' AdRequest; the stand-in banner asks no network for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
