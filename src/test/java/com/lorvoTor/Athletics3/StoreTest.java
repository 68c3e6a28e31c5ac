/*
 * Checks the billing path. The catalogue is filled through PlayStore before launch, the engine
 * asks for a restore or a purchase with nativeGetInAppAsked, and each tap returns the in-app
 * values and price list sent with it. In those arrays, values 0 to 8 are per product, in SKUS
 * order, and value 10 is the price list. Owned non-consumables read 1, unowned ones read -1 after
 * a restore, and coin packs read 0 until delivered. PlayStore.pay makes a product owned at once,
 * while approvePurchase lets the next purchase flow succeed.
 */
package com.lorvoTor.Athletics3;

import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.ask;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/** Store prices, owned purchases and purchases, asked by the engine. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends GameHarness {
    /**
     * A product's number is its place in this array plus one, and its in-app value sits at that
     * place in each tap array.
     */
    private static final String[] SKUS = {"inapp_unlock", "inapp_noads", "inapp_perfectstart", "inapp_perfectjump",
            "inapp_packcoins1", "inapp_packcoins2", "inapp_packcoins3", "inapp_goldshoes", "inapp_rainbowshoes"};
    private static final String PRICES = "$1|$2|$3|$4|$5|$6|$7|$8|$9|";

    private static String sku(int product) {
        return "com.lorvotor.athletics3." + SKUS[product - 1];
    }

    /** The store's catalogue holds every product, added in reverse order. */
    private static void stock() {
        // Adding products in reverse shows that PRICES follows product order, not the order of the
        // catalogue.
        for (int product = 9; product >= 1; product--) {
            PlayStore.addProduct(sku(product), "$" + product, SKUS[product - 1], "");
        }
    }

    /**
     * In these tests, 50 restores owned purchases and 50 plus a product number buys that product,
     * as 51, 54 and 56 do.
     */
    private void engineAsks(int request, BooleanSupplier done) {
        ask("nativeGetInAppAsked", request);
        frameUntil(done);
    }

    /** The engine asks, and the test waits until BillingManager has printed what it did. */
    private void engineAsksUntilPrinted(int request, String printedText) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream is restored in finally, so a timeout inside engineAsks still gives System.out
        // back.
        System.setOut(new PrintStream(printed, true));
        try {
            engineAsks(request, () -> printed.toString().contains(printedText));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void pricesInProductOrderAndOwnedPurchasesReachTheEngine() {
        stock();
        PlayStore.pay(sku(2));
        launch();
        await(() -> glView().valueinapp2 == 1);
        // Only product 2 is owned, so it reads 1; the other non-consumables read -1, and the coin
        // packs, products 5 to 7, read 0.
        assertArrayEquals(new Object[]{-1, 1, -1, -1, 0, 0, 0, -1, -1, 1, PRICES}, tap());
        assertTrue(PlayStore.owned().get(0).isAcknowledged());
    }

    @Test
    public void ownedPurchasesAreRestoredOnResumeAndWhenTheEngineAsks() {
        stock();
        launch();
        await(() -> glView().sPriceList.equals(PRICES));
        // Before any restore, every product value is 0.
        assertArrayEquals(new Object[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, PRICES}, tap());

        PlayStore.pay(sku(3));
        // Resuming queries owned purchases again, which picks up product 3.
        controller.pause().resume();
        await(() -> glView().valueinapp3 == 1);
        assertArrayEquals(new Object[]{-1, -1, 1, -1, 0, 0, 0, -1, -1, 1, PRICES}, tap());

        PlayStore.pay(sku(8));
        engineAsks(50, () -> glView().valueinapp8 == 1);
        // The restore marks only owned products, so product 9 stays at -1.
        assertEquals(-1, glView().valueinapp9);
    }

    @Test
    public void aBoughtProductIsAcknowledgedAndOwned() {
        stock();
        PlayStore.approvePurchase(sku(1));
        launch();
        engineAsks(51, () -> glView().valueinapp1 == 1);
        assertEquals(1, tap()[0]);
        Purchase bought = PlayStore.owned().get(0);
        assertEquals(sku(1), bought.getSkus().get(0));
        assertTrue(bought.isAcknowledged());
    }

    @Test
    public void aCoinPackIsConsumedAndDeliveredOnce() {
        stock();
        PlayStore.approvePurchase(sku(6));
        launch();
        engineAsks(56, () -> glView().valueinappc6 == 1);
        // The pack reaches the engine on the first tap only; later taps, including one after
        // settle, read 0.
        assertEquals(1, tap()[5]);
        assertEquals(0, tap()[5]);
        settle();
        assertEquals(0, tap()[5]);
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void anUnpaidFlowChangesNothingAndAnOwnedProductIsNotBoughtAgain() {
        stock();
        launch();
        await(() -> glView().sPriceList.equals(PRICES));
        // With no approval the flow is cancelled, so the test waits for the printed result instead
        // of a value change.
        engineAsksUntilPrinted(54, "billingResult CANCELED");
        assertEquals(0, tap()[3]);
        assertTrue(PlayStore.owned().isEmpty());

        PlayStore.pay(sku(4));
        // Product 4 is already owned, so asking to buy it again leaves a single owned purchase.
        engineAsks(54, () -> glView().valueinapp4 == 1);
        assertEquals(1, PlayStore.owned().size());
    }

    @Test
    public void withoutProductDetailsNothingIsBought() {
        // With no stock, no product details exist, so the approved purchase never starts and value
        // 9 and the price list stay at 0 and empty.
        PlayStore.approvePurchase(sku(1));
        launch();
        engineAsksUntilPrinted(51, "Cant connect InApp server");
        settle();
        assertArrayEquals(new Object[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, ""}, tap());
        assertTrue(PlayStore.owned().isEmpty());
    }
}
