// Stand-in for the Google Mobile Ads SDK (see README.md and STANDINS): not served here.
// Every load fills. A shown ad stays on screen for AD_LENGTH_MS of the main looper's clock, then the
// player closes it. The log tells a test what was initialized, loaded and shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAds {
    public static final long AD_LENGTH_MS = 5000;
    /** "initialize", "load <ad unit>" and "show <ad unit>", in order. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        log.add("initialize");
        post(0, () -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Callbacks come on the main thread, as the SDK delivers them. */
    public static void post(long delayMs, Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMs);
    }
}
