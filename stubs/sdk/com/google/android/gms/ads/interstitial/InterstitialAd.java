// Stand-in for the Google Mobile Ads SDK (see README.md and STANDINS): not served here.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This stub ignores the context and the request, which the Google Mobile Ads SDK uses to fetch
     * the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        MobileAds.log.add("load " + adUnitId);
        MobileAds.post(0, () -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MobileAds.log.add("show " + adUnitId);
        MobileAds.post(0, () -> callback.onAdShowedFullScreenContent());
        MobileAds.post(MobileAds.AD_LENGTH_MS, () -> callback.onAdDismissedFullScreenContent());
    }
}
