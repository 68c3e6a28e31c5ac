/*
 * Checks launch. The main2 FrameLayout appears before the GL view, the consent result is sent
 * without EEA values, initWindow gets the screen size and language, every sound slot is
 * registered, and billing sends the store's price list with a touch. Also checks that a launch
 * with the screen off finishes at once.
 */
package com.lorvoTor.Athletics3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import android.widget.FrameLayout;

import com.android.billingclient.api.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameHarness {

    @Test
    @Config(qualifiers = "fr-w360dp-h640dp-port-xxhdpi")
    public void launchShowsMain2ThenStartsTheGame() {
        ShadowBuild.setManufacturer("A");
        ShadowBuild.setModel("B");
        PlayStore.addProduct("com.lorvotor.athletics3.inapp_unlock", "1,99 €", "Unlock", "All events");

        start();
        // Until the GL view replaces it, the first content child is main2's FrameLayout.
        assertTrue(content() instanceof FrameLayout);
        assertFalse(content() instanceof MyGLSurfaceView);
        idle();
        assertArrayEquals(new Object[]{1}, ShadowOgreActivityJNI.last("nativeSetGoogleUMPaccepted"));

        launch();
        Object[] window = ShadowOgreActivityJNI.last("initWindow");
        assertTrue(((android.view.Surface) window[0]).isValid());
        // The xxhdpi qualifier scales by 3, so 360 by 640 dp becomes 1080 by 1920 pixels.
        assertEquals(1080, window[1]);
        assertEquals(1920, window[2]);
        // The fr qualifier gives language code 9, while the zh-rTW test below gives 31.
        assertEquals(9, window[3]);
        assertEquals(4.59f, (float) window[4], 0.01f);
        assertEquals(6580, window[5]);
        assertTrue(ShadowOgreActivityJNI.last("create")[0] != null);

        // every sound is registered: the engine's first slot and last anthem play
        ShadowOgreActivityJNI.ask("nativeGetSound26", 1);
        ShadowOgreActivityJNI.ask("nativeGetSound27", 1);
        ShadowOgreActivityJNI.setHymne(29);
        frame();
        assertEquals(1, renderer.mSoundManager.getIsPlaying()[26]);
        assertEquals(1, renderer.mSoundManager.getIsPlayingHYMNE()[29]);

        // billing started: the store's price goes to the engine with a touch
        await(() -> glView().sPriceList.equals("1,99 €|"));
        assertEquals("1,99 €|", tap()[10]);
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTraditionalChineseRegionGivesTraditionalChinese() {
        launch();
        assertEquals(31, ShadowOgreActivityJNI.last("initWindow")[3]);
    }

    @Test
    public void launchWithTheScreenOffFinishesAtOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // Launching while the device is not interactive finishes the activity in start, before any
        // GL view exists.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        start();
        assertTrue(activity.isFinishing());
    }
}
