// Stand-in for the Google Play Billing Library (see README.md and STANDINS): no Play Store here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
