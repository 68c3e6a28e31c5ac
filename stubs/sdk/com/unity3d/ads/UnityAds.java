// Stand-in for Unity Ads (see README.md and STANDINS): not served here.
// Every placement loads, and a shown ad plays to its end: it completes after AD_LENGTH_MS of the main
// looper's clock. The log tells a test what was initialized, loaded and shown.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityAds {
    public static final long AD_LENGTH_MS = 5000;
    /** "initialize", "load <placement>" and "show <placement>", in order. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // queued before it is logged: the game calls this from its polling thread
        post(0, listener::onInitializationComplete);
        log.add("initialize");
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        log.add("load " + placementId);
        post(0, () -> listener.onUnityAdsAdLoaded(placementId));
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        log.add("show " + placementId);
        post(0, () -> listener.onUnityAdsShowStart(placementId));
        post(AD_LENGTH_MS, () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }

    /** Callbacks come on the main thread, as the SDK delivers them. */
    private static void post(long delayMs, Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMs);
    }
}
