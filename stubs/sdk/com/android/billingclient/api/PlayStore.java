// Stand-in for the Google Play Billing Library (see README.md and STANDINS): no Play Store here.
// This class plays the Play Store's side: the product catalogue and the player's purchases. Both start
// empty; only a test's (or the start example's) own call adds a product or pays for one.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlayStore {
    private static final List<SkuDetails> catalogue = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> approved = new HashSet<>();
    private static int lastToken = 0;

    private PlayStore() {
    }

    public static synchronized void addProduct(String sku, String price, String title, String description) {
        catalogue.add(new SkuDetails(sku, price, title, description));
    }

    /** The next buy flow of this product is paid; without this call every buy flow ends unpaid. */
    public static synchronized void approvePurchase(String sku) {
        approved.add(sku);
    }

    /** The player pays for the product and owns a new, unacknowledged purchase of it. */
    public static synchronized Purchase pay(String sku) {
        Purchase purchase = new Purchase(sku, "purchase-token-" + (++lastToken));
        owned.add(purchase);
        return purchase;
    }

    public static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        approved.clear();
    }

    static synchronized List<SkuDetails> details(List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            for (SkuDetails details : catalogue) {
                if (details.getSku().equals(sku)) found.add(details);
            }
        }
        return found;
    }

    static synchronized boolean owns(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(sku)) return true;
        }
        return false;
    }

    static synchronized boolean takeApproval(String sku) {
        return approved.remove(sku);
    }

    static synchronized Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    static synchronized void consume(String purchaseToken) {
        owned.remove(find(purchaseToken));
    }

    /** Answers come on the main thread, as the library delivers them. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
