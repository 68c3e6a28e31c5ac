package com.lorvoTor.Athletics3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.PlayStore;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as its host does and plays the parts Robolectric has no thread for: the test thread
 * idles the main looper as the UI thread would, and draws frames as the GL thread would.
 */
abstract class GameHarness {
    static final int SOUND_MS = 1000;

    ActivityController<MyActivity> controller;
    MyActivity activity;
    MyRenderer renderer;
    /** Every MediaPlayer the game created, in order. */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void resetStandIns() {
        ShadowOgreActivityJNI.reset();
        PlayStore.reset();
        MobileAds.log.clear();
        RewardedAd.nextShowFails = false;
        UnityAds.log.clear();
        // the host knows its media: every sound lasts SOUND_MS
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Launches MyActivity as its host does. */
    void start() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
    }

    /** Launches MyActivity unless started, waits for the GL view to replace main2, makes the window. */
    void launch() {
        if (activity == null) start();
        await(() -> content() instanceof MyGLSurfaceView);
        renderer = glView().mRenderer;
        renderer.onSurfaceCreated(null, null);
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

    /** A tap on the game; returns the in-app values that went with it to the engine. */
    Object[] tap() {
        long now = SystemClock.uptimeMillis();
        glView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return ShadowOgreActivityJNI.last("nativeSetInappData");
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
        waitFor(cond, true);
    }

    /** Waits for the other threads until cond holds, idling the main looper between looks or not. */
    static void waitFor(BooleanSupplier cond, boolean idling) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            if (idling) idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(2);
        }
    }

    /** Draws frames on a thread of its own, as the GL thread does, until the renderer has closed. */
    Thread drawOnGlThread() {
        Thread glThread = new Thread(() -> {
            while (renderer.ineedtoclose != 2) {
                frame();
                sleep(16);
            }
        });
        glThread.start();
        return glThread;
    }

    static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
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
        if (renderer != null && !activity.isFinishing()) {
            renderer.ineedtoclose = 1;
            frame();
            activity.myQuit();
            idle();
        }
    }
}
