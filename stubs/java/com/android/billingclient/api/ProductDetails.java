// Stand-in for the Play billing client's ProductDetails: written from this app's callers. The billing stand-in
// offers no product, so none is ever made by it.
package com.android.billingclient.api;

public class ProductDetails {
    private final String formattedPrice;

    public ProductDetails(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    /** The price text of a one-time product ("" for a subscription). */
    public String getFormattedPrice() {
        return formattedPrice;
    }
}
