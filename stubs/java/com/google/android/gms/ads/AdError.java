// Stand-in for Google Mobile Ads' AdError: written from this app's callers (only a load a test makes fail has one).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The message: the app logs the error as text. */
    @Override
    public String toString() {
        return message;
    }
}
