// Stand-in for the Google Play Billing Library (see README.md and STANDINS): no Play Store here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
