// Stand-in for Google Mobile Ads' AdRequest: written from this app's callers (built through AdRequestBuilderWrapper).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Nothing reads it: the stand-in serves no ad to personalise. */
        public Builder setNonPersonalized(boolean value) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
