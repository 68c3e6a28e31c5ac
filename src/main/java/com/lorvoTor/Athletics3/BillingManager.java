/*
 * Wraps the Play Billing client for one activity. The constructor builds the client with this
 * object as the purchase listener and connects at once. A successful setup queries details for
 * nine fixed in-app product IDs, stores them in public fields, builds a pipe-separated price
 * string, then queries owned purchases. Purchase flows are launched from a stored SkuDetails, and
 * their results arrive in onPurchasesUpdated, which consumes the three coin-pack IDs and
 * acknowledges the rest. Asynchronous callbacks set public int state fields that callers poll, and
 * checkServiceConnection reconnects after a recorded disconnect.
 */
package com.lorvoTor.Athletics3;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the client's PurchasesUpdatedListener in the constructor, so every purchase flow
 * result, whichever method launched it, arrives in onPurchasesUpdated on this instance.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Built once in the constructor and reused for every reconnection, since both connection paths
     * call startConnection on this same client.
     */
    private final BillingClient mBillingClient;
    private final Activity mActivity;
    /**
     * Set to 1 only by the disconnect callback in startServiceConnection and cleared each time
     * that method starts a connection; checkServiceConnection reads it to decide whether to
     * reconnect.
     */
    public int mRestartservice;
    /**
     * Set to this in the constructor so the anonymous state listener in startServiceConnection can
     * reach getProducts; it never refers to another instance.
     */
    private BillingManager mBillingManager = null;

    private final int iNbInapp=9;
    /**
     * Product IDs sent to the details query; item_inappc5, item_inappc6 and item_inappc7 are
     * consumed after purchase, while the other six are acknowledged and tracked as owned.
     */
    private final String item_inapp1="com.lorvotor.athletics3.inapp_unlock";
    private final String item_inapp2="com.lorvotor.athletics3.inapp_noads";
    private final String item_inapp3="com.lorvotor.athletics3.inapp_perfectstart";
    private final String item_inapp4="com.lorvotor.athletics3.inapp_perfectjump";
    private final String item_inappc5="com.lorvotor.athletics3.inapp_packcoins1";
    private final String item_inappc6="com.lorvotor.athletics3.inapp_packcoins2";
    private final String item_inappc7="com.lorvotor.athletics3.inapp_packcoins3";
    private final String item_inapp8="com.lorvotor.athletics3.inapp_goldshoes";
    private final String item_inapp9="com.lorvotor.athletics3.inapp_rainbowshoes";
    /**
     * Filled by getProducts when the details response contains the matching ID, and null until
     * then or when the store omits that ID; startPurchaseFlow treats a null one as no connection.
     */
    public SkuDetails details_inapp1=null;
    public SkuDetails details_inapp2=null;
    public SkuDetails details_inapp3=null;
    public SkuDetails details_inapp4=null;
    public SkuDetails details_inappc5=null;
    public SkuDetails details_inappc6=null;
    public SkuDetails details_inappc7=null;
    public SkuDetails details_inapp8=null;
    public SkuDetails details_inapp9=null;
    /**
     * Starts at 0, meaning not yet known; handlePurchase, the acknowledge listeners and the
     * ITEM_ALREADY_OWNED path set 1, and queryAlreadyPurchased sets -1. The coin-pack states only
     * ever become 1, after a successful consume, and nothing here resets them.
     */
    public int inapp1_state=0; //status inapps 1: purchased / -1: not among the owned purchases
    public int inapp2_state=0;
    public int inapp3_state=0;
    public int inapp4_state=0;
    public int inappc5_state=0;
    public int inappc6_state=0;
    public int inappc7_state=0;
    public int inapp8_state=0;
    public int inapp9_state=0;
    /**
     * Coin pack (5, 6 or 7) of the consume most recently started, or -1 when none matched;
     * handlePurchaseConsumable writes it before consumeAsync and its callback reads it, so one
     * value is shared by all pending consumes.
     */
    public int inappconsume=-1;
    /**
     * Prices in product order, each followed by a pipe. If details 1 to 3 exist and 4 is missing,
     * it becomes "p1|p2|p3|" even when 5 to 9 were returned.
     */
    public String listprice="";



    /**
     * One listener per non-consumable product, because the acknowledge callback carries only a
     * BillingResult and no product ID; the listener instance itself tells which state field to
     * set. On a non-OK result the state is left unchanged.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener1 = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                System.out.println("BillingManager acknowledge error inapp1_state " + billingResult);
                return;
            }
            System.out.println("BillingManager Purchase acknowledged inapp1_state");
            inapp1_state=1;
        }
    };
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener2 = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                System.out.println("BillingManager acknowledge error inapp2_state " + billingResult);
                return;
            }
            System.out.println("BillingManager Purchase acknowledged inapp2_state");
            inapp2_state=1;
        }
    };
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener3 = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                System.out.println("BillingManager acknowledge error inapp3_state " + billingResult);
                return;
            }
            System.out.println("BillingManager Purchase acknowledged inapp3_state");
            inapp3_state=1;
        }
    };
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener4 = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                System.out.println("BillingManager acknowledge error inapp4_state " + billingResult);
                return;
            }
            System.out.println("BillingManager Purchase acknowledged inapp4_state");
            inapp4_state=1;
        }
    };

    /**
     * No acknowledge listeners exist for products 5 to 7, because onPurchasesUpdated sends those
     * to consumption instead of handlePurchase.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener8 = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                System.out.println("BillingManager acknowledge error inapp8_state " + billingResult);
                return;
            }
            System.out.println("BillingManager Purchase acknowledged inapp8_state");
            inapp8_state=1;
        }
    };
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener9 = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                System.out.println("BillingManager acknowledge error inapp9_state " + billingResult);
                return;
            }
            System.out.println("BillingManager Purchase acknowledged inapp9_state");
            inapp9_state=1;
        }
    };




    /**
     * Keeps the activity for launchBillingFlow and connects straight away, so product details and
     * owned purchases load through the setup callback chain without further calls.
     */
    public BillingManager(Activity activity) {
        mRestartservice=0;
        mActivity=activity;
        mBillingManager=this;

        System.out.println("BillingManager init");

        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        startServiceConnection();
    }


    public void startServiceConnection() {
        // Cleared before connecting, so only a disconnect reported by this new connection sets it
        // again.
        mRestartservice=0;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // On success it chains into getProducts, which chains into queryAlreadyPurchased.
                // On failure nothing is retried here; a later checkServiceConnection or
                // startPurchaseFlow call reconnects.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    System.out.println("BillingManager onBillingSetupFinished"+billingResult);
                    mBillingManager.getProducts();
                }
                else {
                    System.out.println("BillingManager error onBillingSetupFinished"+billingResult);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("BillingManager onBillingServiceDisconnected()");
                // Only records the disconnect; reconnection waits until checkServiceConnection is
                // called.
                mRestartservice=1;
             }
        });
    }

    public void checkServiceConnection() {
        // Reconnects when a disconnect was recorded or the client is not ready, for example after
        // a failed setup, where the flag is still 0.
        if ((mRestartservice==1)||(!mBillingClient.isReady()))
        {
            //start again the server connection
            startServiceConnection();
        }
    }

    public void getProducts() {
        // The order of this list does not affect the result, since returned details are matched to
        // fields by ID below.
        List<String> list = new ArrayList<>();
        list.add(item_inapp1);
        list.add(item_inapp2);
        list.add(item_inapp3);
        list.add(item_inapp4);
        list.add(item_inappc5);
        list.add(item_inappc6);
        list.add(item_inappc7);
        list.add(item_inapp8);
        list.add(item_inapp9);
        SkuDetailsParams.Builder params = SkuDetailsParams
                .newBuilder();
        params.setSkusList(list).setType(BillingClient.SkuType.INAPP);

        System.out.println("BillingManager NEW querySkuDetailsAsync");
        mBillingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {
                    System.out.println("BillingManager onSkuDetailsResponse:"+billingResult);
                    // A non-OK code or a null list skips storing details, building prices and the
                    // owned-purchase query alike.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null) {
                        for (SkuDetails skuDetails:skuDetailsList) {
                            System.out.println("BillingManager NEW INAPP:");
                            System.out.println(skuDetails.getSku());
                            System.out.println(skuDetails.getTitle());
                            System.out.println(skuDetails.getDescription());
                            System.out.println(skuDetails.getPrice());
                            System.out.println(skuDetails.getType());
                            // Each returned detail goes to the field whose ID equals its SKU; an
                            // unknown ID is ignored and a repeated ID overwrites the earlier one.
                            if (skuDetails.getSku().equals(item_inapp1))
                                details_inapp1=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inapp2))
                                details_inapp2=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inapp3))
                                details_inapp3=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inapp4))
                                details_inapp4=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inappc5))
                                details_inappc5=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inappc6))
                                details_inappc6=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inappc7))
                                details_inappc7=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inapp8))
                                details_inapp8=skuDetails;
                            else
                            if (skuDetails.getSku().equals(item_inapp9))
                                details_inapp9=skuDetails;
                        }

                        // Appends prices only while consecutive products have details, so
                        // positions in the string stay aligned with product order; with all nine
                        // present it has nine segments, each ending in a pipe. The first step
                        // assigns rather than appends, so a repeat call rebuilds the string.
                        if (details_inapp1!=null)
                        {
                            listprice=details_inapp1.getPrice()+"|";
                            if (details_inapp2!=null)
                            {
                                listprice=listprice+details_inapp2.getPrice()+"|";
                                if (details_inapp3!=null)
                                {
                                    listprice=listprice+details_inapp3.getPrice()+"|";
                                    if (details_inapp4!=null)
                                    {
                                        listprice=listprice+details_inapp4.getPrice()+"|";
                                        if (details_inappc5!=null)
                                        {
                                            listprice=listprice+details_inappc5.getPrice()+"|";
                                            if (details_inappc6!=null)
                                            {
                                                listprice=listprice+details_inappc6.getPrice()+"|";
                                                if (details_inappc7!=null)
                                                {
                                                    listprice=listprice+details_inappc7.getPrice()+"|";
                                                    if (details_inapp8!=null)
                                                    {
                                                        listprice=listprice+details_inapp8.getPrice()+"|";
                                                        if (details_inapp9!=null)
                                                        {
                                                            listprice=listprice+details_inapp9.getPrice()+"|";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs only after details were stored, which matters because
                        // queryAlreadyPurchased returns early while details_inapp1 is null.
                        queryAlreadyPurchased();
                    }
                }
            });
    }

    /**
     * Returns "" until details for the first product arrive, and a shorter string when a later
     * product's details are missing.
     */
    public String getPriceList() {

        return listprice;
    }

    public void queryAlreadyPurchased() {
        //get already purchased stuff
        if (mBillingClient == null){
            return;
        }
        // Requires getProducts to have stored the first product's details; otherwise no query is
        // made and all states stay as they are.
        if (details_inapp1==null){
            return;
        }

        mBillingClient.queryPurchasesAsync(
                BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // An empty list returns before any flag is computed, so states keep their
                        // previous values (0 on a first run) instead of turning -1.
                        if (purchases.isEmpty()){
                            return;
                        }
                        //a product is marked as not owned only if no purchase contains it
                        boolean inapp1NotOwned=true;
                        boolean inapp2NotOwned=true;
                        boolean inapp3NotOwned=true;
                        boolean inapp4NotOwned=true;
                        boolean inapp8NotOwned=true;
                        boolean inapp9NotOwned=true;

                        for (Purchase purchase:purchases)
                        {
                            System.out.println("BillingManager query SKU: "+purchase.getSkus()+
                                    " purchaseToken: "+
                                    purchase.getPurchaseToken());

                            // Every returned purchase goes through handlePurchase, which
                            // acknowledges it or sets state 1; coin-pack IDs match no branch
                            // there, so this path neither consumes nor flags them.
                            handlePurchase(purchase);
                            List<String> purchasesSku = purchase.getSkus();

                            // A purchase may list several IDs, and each tracked ID found clears
                            // its flag; coin packs have no flag because they are not tracked as
                            // owned.
                            for (int i=0;i<purchasesSku.size();i++) {
                                System.out.println("BillingManager queryPurchasesAsync purchasesSku i = " + purchasesSku.get(i));
                                if (purchasesSku.get(i).equals(item_inapp1))
                                    inapp1NotOwned=false;
                                else if (purchasesSku.get(i).equals(item_inapp2))
                                    inapp2NotOwned=false;
                                else if (purchasesSku.get(i).equals(item_inapp3))
                                    inapp3NotOwned=false;
                                else if (purchasesSku.get(i).equals(item_inapp4))
                                    inapp4NotOwned=false;
                                else if (purchasesSku.get(i).equals(item_inapp8))
                                    inapp8NotOwned=false;
                                else if (purchasesSku.get(i).equals(item_inapp9))
                                    inapp9NotOwned=false;

                            }
                        }
                        // Only the not-owned case is written here; owned products get 1 from
                        // handlePurchase or from an acknowledge callback that may arrive after
                        // this runs.
                        if (inapp1NotOwned)
                            inapp1_state=-1;
                        if (inapp2NotOwned)
                            inapp2_state=-1;
                        if (inapp3NotOwned)
                            inapp3_state=-1;
                        if (inapp4NotOwned)
                            inapp4_state=-1;
                        if (inapp8NotOwned)
                            inapp8_state=-1;
                        if (inapp9NotOwned)
                            inapp9_state=-1;
                        // Builds a log line in product order 1, 2, 3, 4, 8, 9, for example "1 -1
                        // -1 -1 1 -1 ".
                        String sInappStatus=Integer.toString(inapp1_state)+" "+
                                Integer.toString(inapp2_state)+" "+
                                Integer.toString(inapp3_state)+" "+
                                Integer.toString(inapp4_state)+" "+
                                Integer.toString(inapp8_state)+" "+
                                Integer.toString(inapp9_state)+" ";
                        System.out.println("BillingManager queryPurchasesAsync "+sInappStatus);
                    }
                }
        );
    }



    /**
     * Callers pass one of the details fields. A null value means getProducts has not filled it
     * yet, so a reconnect is triggered and the caller must retry later.
     */
    public void startPurchaseFlow(final SkuDetails details_inapp) {
        if (details_inapp==null)
        {
            System.out.println("BillingManager Cant connect InApp server. Please retry.");
            checkServiceConnection();//try again
            return;
        }
        System.out.println("BillingManager Starting purchaseflow...");
        // Launches the flow now if the client is ready, otherwise after a fresh connection
        // succeeds; if that setup fails, no flow starts and only a log line is written.
        startServiceConnectionIfNeeded(new Runnable() {
            @Override
            public void run() {

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(details_inapp)
                        .build();
                // The returned code only tells whether the flow could start; the purchase outcome
                // arrives later in onPurchasesUpdated.
                BillingResult lBillingResult = mBillingClient.launchBillingFlow(mActivity,
                        billingFlowParams);
                int lresponseCode=lBillingResult.getResponseCode();
                System.out.println("BillingManager launchBillingFlow:"+lresponseCode+":"+
                        details_inapp.getSku());
                // ITEM_ALREADY_OWNED marks the product owned without a new purchase; coin packs
                // match no branch, so an unconsumed pack changes no state here.
                if (lresponseCode==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    //inapp purchases already owned
                    if (details_inapp.getSku().equals(item_inapp1)) {
                        inapp1_state=1;
                        System.out.println("BillingManager ALR PURCHASED inapp1_state");
                    }
                    else if (details_inapp.getSku().equals(item_inapp2)) {
                        inapp2_state=1;
                        System.out.println("BillingManager ALR PURCHASED inapp2_state");
                    }
                    else if (details_inapp.getSku().equals(item_inapp3)) {
                        inapp3_state=1;
                        System.out.println("BillingManager ALR PURCHASED inapp3_state");
                    }
                    else if (details_inapp.getSku().equals(item_inapp4)) {
                        inapp4_state=1;
                        System.out.println("BillingManager ALR PURCHASED inapp4_state");
                    }
                    else if (details_inapp.getSku().equals(item_inapp8)) {
                        inapp8_state=1;
                        System.out.println("BillingManager ALR PURCHASED inapp8_state");
                    }
                    else if (details_inapp.getSku().equals(item_inapp9)) {
                        inapp9_state=1;
                        System.out.println("BillingManager ALR PURCHASED inapp9_state");
                    }
                }
            }
        });
    }

    /**
     * Unlike startServiceConnection, this connection neither touches mRestartservice nor reloads
     * products, and its disconnect callback only logs.
     */
    private void startServiceConnectionIfNeeded(final Runnable executeOnSuccess) {
        if (mBillingClient.isReady()) {
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==
                            BillingClient.BillingResponseCode.OK) {
                        System.out.println("BillingManager onBillingSetupFinished()2 response: " + billingResult);
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        System.out.println("BillingManager onBillingSetupFinished()2 error code: " + billingResult);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    System.out.println("BillingManager onBillingServiceDisconnected()2");
                }
            });
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list with an OK code is skipped like any error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                List<String> purchasesSkuLoc = purchase.getSkus();
                // Routing is per ID, so a purchase listing several IDs is handled once per ID:
                // coin-pack IDs are consumed and all others go to handlePurchase.
                for (int isku=0;isku<purchasesSkuLoc.size();isku++) {
                    String purchasesSku = purchasesSkuLoc.get(isku);
                    System.out.println("BillingManager Purchased SKU: " + purchasesSku +
                            " purchaseToken: "+
                            purchase.getPurchaseToken());
                    if (purchasesSku.equals(item_inappc5)
                            ||purchasesSku.equals(item_inappc6)
                            ||purchasesSku.equals(item_inappc7)) {

                        handlePurchaseConsumable(purchase);
                    } else
                        handlePurchase(purchase);
                }
            }
        } else {
            // Error codes other than USER_CANCELED fall through without any action or log.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                System.out.println("BillingManager billingResult CANCELED");
            }
        }
    }



    /**
     * Purchases not in the PURCHASED state, such as pending ones, are skipped and set no state.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // if item is purchased
            // For an unacknowledged purchase, the state becomes 1 only when the matching listener
            // reports OK; for an acknowledged one, it is set at once in the else branch.
            if (!purchase.isAcknowledged()) { // if purchase is not acknowledged
                // One params object, keyed by the purchase token, is shared by every tracked ID of
                // this purchase.
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                List<String> purchasesSku = purchase.getSkus();
                for (int i=0;i<purchasesSku.size();i++) {
                    if (purchasesSku.get(i).equals(item_inapp1))
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener1);
                    else if (purchasesSku.get(i).equals(item_inapp2))
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener2);
                    else if (purchasesSku.get(i).equals(item_inapp3))
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener3);
                    else if (purchasesSku.get(i).equals(item_inapp4))
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener4);
                    else if (purchasesSku.get(i).equals(item_inapp8))
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener8);
                    else if (purchasesSku.get(i).equals(item_inapp9))
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener9);
                }
            }
            else { // purchase is already acknowledged so just update
                List<String> purchasesSku = purchase.getSkus();
                for (int i=0;i<purchasesSku.size();i++) {
                    if (purchasesSku.get(i).equals(item_inapp1)) {
                        inapp1_state=1;
                        System.out.println("BillingManager PURCHASED inapp1_state");
                    }
                    else if (purchasesSku.get(i).equals(item_inapp2)) {
                        inapp2_state=1;
                        System.out.println("BillingManager PURCHASED inapp2_state");
                    }
                    else if (purchasesSku.get(i).equals(item_inapp3)) {
                        inapp3_state=1;
                        System.out.println("BillingManager PURCHASED inapp3_state");
                    }
                    else if (purchasesSku.get(i).equals(item_inapp4)) {
                        inapp4_state=1;
                        System.out.println("BillingManager PURCHASED inapp4_state");
                    }
                    else if (purchasesSku.get(i).equals(item_inapp8)) {
                        inapp8_state=1;
                        System.out.println("BillingManager PURCHASED inapp8_state");
                    }
                    else if (purchasesSku.get(i).equals(item_inapp9)) {
                        inapp9_state=1;
                        System.out.println("BillingManager PURCHASED inapp9_state");

                    }
                }
            }
        }
    }

    // handling of consumables
    void handlePurchaseConsumable(Purchase purchase){
        // Consumption is keyed by the purchase token alone, so the callback learns the product
        // only through inappconsume.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // On OK it sets state 1 for the pack in inappconsume as that field stands when the
        // callback runs; non-OK results leave every state unchanged.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    System.out.println("BillingManager PURCHASED CONSUM" + purchaseToken);
                    if (inappconsume==5) {
                        inappc5_state=1;
                    }
                    else if (inappconsume==6) {
                        inappc6_state=1;
                    }
                    else if (inappconsume==7) {
                        inappc7_state=1;
                    }
                    else {
                        System.out.println("BillingManager ERROR PURCHASED CONSUM INAPP" + inappconsume);
                    }
                }
            }
        };

        //find which coin pack is being consumed
        List<String> purchasesSkuLoc = purchase.getSkus();
        // Reset first, so a purchase with no coin-pack ID leads to the error log in the callback;
        // if several pack IDs are listed, the last one in the list wins.
        inappconsume=-1;
        for (int isku=0;isku<purchasesSkuLoc.size();isku++) {
            String purchasesSku = purchasesSkuLoc.get(isku);
            if (purchasesSku.equals(item_inappc5))
                inappconsume=5;
            else
                if (purchasesSku.equals(item_inappc6))
                inappconsume=6;
            else
                if (purchasesSku.equals(item_inappc7))
                inappconsume=7;
        }

        //consume inapp
        mBillingClient.consumeAsync(consumeParams, listener);
    }


}
