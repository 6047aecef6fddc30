// Stand-in for the Play billing client's ProductDetails: written from this app's callers. The billing stand-in
// offers no product, so none is ever made.
package com.android.billingclient.api;

/**
 * Abstract here with getFormattedPrice on the class itself, unlike the Play billing library, where
 * ProductDetails is a concrete final class and a one-time product's price comes from
 * getOneTimePurchaseOfferDetails().getFormattedPrice().
 */
public abstract class ProductDetails {
    /** The price text of a one-time product ("" for a subscription). */
    public abstract String getFormattedPrice();
}
