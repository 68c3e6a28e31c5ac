// Stand-in for the Google Mobile Ads SDK (see README.md and STANDINS): not served here.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.log.add("load " + adUnitId);
        MobileAds.post(0, () -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Set by a test: the next show fails to show, and the switch goes back to false. */
    public static boolean nextShowFails = false;

    /** The player watches the whole ad: the reward is earned, then the ad is closed. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        MobileAds.log.add("show " + adUnitId);
        if (nextShowFails) {
            nextShowFails = false;
            MobileAds.post(0, () -> callback.onAdFailedToShowFullScreenContent(new AdError()));
            return;
        }
        MobileAds.post(0, () -> callback.onAdShowedFullScreenContent());
        MobileAds.post(MobileAds.AD_LENGTH_MS, () -> {
            rewardListener.onUserEarnedReward(new RewardItem() {});
            callback.onAdDismissedFullScreenContent();
        });
    }
}
