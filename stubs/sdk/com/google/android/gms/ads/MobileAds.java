// Stand-in for the Google Mobile Ads SDK (see README.md and STANDINS): not served here.
// Every load fills, unless a test's own call says that the next loads get no fill. A shown ad stays on
// screen for AD_LENGTH_MS of the main looper's clock, then the player closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final long AD_LENGTH_MS = 5000;
    private static int loadsWithoutFill = 0;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(0, () -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static synchronized void failNextLoads(int count) {
        loadsWithoutFill = count;
    }

    /** Whether the load asked now fills. */
    public static synchronized boolean fills() {
        if (loadsWithoutFill == 0) return true;
        loadsWithoutFill--;
        return false;
    }

    /** Callbacks come on the main thread, as the SDK delivers them. */
    public static void post(long delayMs, Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMs);
    }
}
