// Stand-in for Google Mobile Ads' AdRequest: written from this app's callers (built through AdRequestBuilderWrapper).
package com.google.android.gms.ads;

public class AdRequest {
    private final boolean nonPersonalized;

    private AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public boolean isNonPersonalized() {
        return nonPersonalized;
    }

    public static class Builder {
        private boolean nonPersonalized;

        public Builder setNonPersonalized(boolean value) {
            nonPersonalized = value;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(nonPersonalized);
        }
    }
}
