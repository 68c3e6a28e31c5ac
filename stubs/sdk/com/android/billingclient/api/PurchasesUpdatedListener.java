// Stand-in for the Google Play Billing Library (see README.md and STANDINS): no Play Store here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
