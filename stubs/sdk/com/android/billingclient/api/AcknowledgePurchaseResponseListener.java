// Stand-in for the Google Play Billing Library (see README.md and STANDINS): no Play Store here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
