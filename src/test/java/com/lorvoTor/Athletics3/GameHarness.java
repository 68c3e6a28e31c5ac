package com.lorvoTor.Athletics3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.PlayStore;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as its host does and plays the parts Robolectric has no thread for: the test thread
 * idles the main looper as the UI thread would, and draws frames as the GL thread would.
 */
abstract class GameHarness {
    static final int SOUND_MS = 1000;
    static final Class<ShadowOgreActivityJNI> engine = ShadowOgreActivityJNI.class;

    MyActivity activity;
    MyRenderer renderer;

    @Before
    public void resetStandIns() {
        PlayStore.reset();
        MobileAds.failNextLoads(0);
        // the host knows its media: every sound lasts SOUND_MS
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
    }

    /** Launches MyActivity, waits for the GL view to replace main2 and creates the engine's window. */
    MyActivity launch() {
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        await(() -> content() instanceof MyGLSurfaceView);
        renderer = glView().mRenderer;
        renderer.onSurfaceCreated(null, null);
        return activity;
    }

    View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    MyGLSurfaceView glView() {
        return (MyGLSurfaceView) content();
    }

    void frame() {
        renderer.onDrawFrame(null);
    }

    /** Draws a frame, then lets the polling thread and the UI thread act on it until cond holds. */
    void frameUntil(BooleanSupplier cond) {
        frame();
        await(cond);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(2);
        }
    }

    /** Lets the polling thread make a few passes and the UI thread run what they post. */
    static void settle() {
        sleep(50);
        idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Ends a launched game through its own quit path, so its polling thread stops. */
    @After
    public void quit() {
        if (renderer != null && renderer.ineedtoclose != 2) {
            renderer.ineedtoclose = 1;
            frame();
            activity.myQuit();
            idle();
        }
    }
}
