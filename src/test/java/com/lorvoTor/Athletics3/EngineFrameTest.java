/*
 * Checks what each drawn frame sends the engine, how touches and accelerometer readings reach it,
 * and how pause, stop, the keyguard and destroy mute the music and skip rendering. Frames are
 * drawn by hand on the test thread with GameHarness.frame. Engine calls are read back through
 * calls and last, and the music volume through the MediaPlayer shadow.
 */
package com.lorvoTor.Athletics3;

import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.ask;
import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.calls;
import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Frames, touch, tilt, and the activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class EngineFrameTest extends GameHarness {

    @Test
    public void eachFrameSendsTheSoundFlagsRendersAndReportsTheNetwork() {
        launch();
        frame();
        // Each frame sends one nativeSetisp call per sound slot, 28 in all, which SoundTest's isp
        // also relies on.
        assertEquals(28, calls("nativeSetisp").size());
        assertEquals(1, calls("nativeRender").size());
        assertArrayEquals(new Object[]{0}, last("nativeSetAskInternetRequired"));
    }

    @Test
    public void withoutNetworkTheEngineIsAskedForInternetAndAFrameAfterCloseDoesNothing() {
        launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        frame();
        assertArrayEquals(new Object[]{1}, last("nativeSetAskInternetRequired"));

        // A frame drawn with the close flag at 1 moves it to 2 and returns before rendering or
        // reporting the network, so both counts stay at 1.
        renderer.ineedtoclose = 1;
        frame();
        assertEquals(2, renderer.ineedtoclose);
        assertEquals(1, calls("nativeRender").size());
        assertEquals(1, calls("nativeSetAskInternetRequired").size());
    }

    /** An event whose pointers have the ids firstId, firstId + 1, ... */
    private static MotionEvent touch(int action, int firstId, float... xy) {
        // Each pointer takes an x and y pair, so an odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The pointer arrays give each pointer its own id; the meta state, buttons, device, edges,
        // source and flags are all 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachTheEngineWithYFlippedAndTheInAppValues() {
        launch();
        // The third initWindow value is the height in pixels, from which the engine's y is taken:
        // with a height of 1920, a touch at y 100 reaches it as 1820.
        int height = (int) last("initWindow")[2];
        MyGLSurfaceView view = glView();
        // The flag goes out as the fifth in-app value with the next touch only; the move that
        // follows sends 0.
        view.valueinappc5 = 1;

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 100));
        assertArrayEquals(new Object[]{0, 10, height - 100}, last("nativeOnDown"));
        assertArrayEquals(new Object[]{0, 0, 0, 0, 1, 0, 0, 0, 0, 0, ""}, last("nativeSetInappData"));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 20, 120));
        assertArrayEquals(new Object[]{0, 20, height - 120}, last("nativeOnMove"));
        assertEquals(0, last("nativeSetInappData")[4]);

        // The pointer index is packed into the action's index bits, so the down and up events
        // below refer to the pointer at index 1, whose id is 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 0, 20, 120, 200, 300));
        assertArrayEquals(new Object[]{1, 200, height - 300}, last("nativeOnDown"));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 0, 20, 120, 200, 300));
        assertArrayEquals(new Object[]{1, 200, height - 300}, last("nativeOnUp"));
        assertEquals(2, calls("nativeOnDown").size());
        assertEquals(1, calls("nativeOnUp").size());

        // the first finger lifts while a second one stays: only the first goes up, and the second,
        // now at index 0, keeps its id
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 0, 20, 120, 200, 300));
        // With no index bits the action refers to index 0, so only the pointer with id 0 goes up.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 20, 120, 200, 300));
        assertArrayEquals(new Object[]{0, 20, height - 120}, last("nativeOnUp"));
        assertEquals(2, calls("nativeOnUp").size());
        // The remaining finger is now at index 0 but keeps id 1, and the engine receives that id.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 210, 310));
        assertArrayEquals(new Object[]{1, 210, height - 310}, last("nativeOnMove"));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 1, 210, 310));
        assertArrayEquals(new Object[]{1, 210, height - 310}, last("nativeOnUp"));
        // Each of the eight touch events above sent one set of in-app values.
        assertEquals(8, calls("nativeSetInappData").size());
    }

    @Test
    public void tiltReachesTheRenderWhicheverWayTheDeviceLies() {
        launch();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        renderer.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.5f, 2f, 0f}).build());
        frame();
        assertArrayEquals(new Object[]{-640, 135}, last("nativeRender"));

        renderer.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.5f, 2f, 0f}).build());
        frame();
        assertArrayEquals(new Object[]{640, 5265}, last("nativeRender"));
    }

    @Test
    public void pauseStopAndLockMuteAndSkipRenderingResumeRestores() {
        launch();
        ask("nativeGetSound2", 1);
        frame();
        MediaPlayer music = players.get(0);
        assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);

        ShadowEngineGLSurfaceView display = Shadow.extract(glView());
        controller.pause();
        // While paused, a frame mutes the music and skips rendering, so the render count stays at
        // 1.
        frame();
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0.001f);
        assertEquals(1, calls("nativeRender").size());
        assertTrue(display.paused);

        controller.resume();
        assertFalse(display.paused);
        frame();
        assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
        assertEquals(2, calls("nativeRender").size());

        // Stopping mutes at once, without waiting for a frame.
        controller.pause().stop();
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0.001f);
        controller.restart().resume();
        frame();
        assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);

        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        frame();
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0.001f);
        assertEquals(3, calls("nativeRender").size());
        // A locked keyguard only mutes the music; it keeps playing.
        assertTrue(music.isPlaying());

        // destroyed without the quit dialog: the polling thread ends and takes no further ask
        controller.pause().stop().destroy();
        // The first sleep gives the polling thread time to end; after the second, the ask is still
        // set because no pass took it.
        sleep(50);
        renderer.askrateit = true;
        sleep(50);
        assertTrue(renderer.askrateit);
    }
}
