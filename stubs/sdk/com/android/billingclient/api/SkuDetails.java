// Stand-in for the Google Play Billing Library (see README.md and STANDINS): no Play Store here.
package com.android.billingclient.api;

/** One product of the store's catalogue. */
public final class SkuDetails {
    private final String sku;
    private final String price;
    private final String title;
    private final String description;

    SkuDetails(String sku, String price, String title, String description) {
        this.sku = sku;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getType() { return BillingClient.SkuType.INAPP; }
}
