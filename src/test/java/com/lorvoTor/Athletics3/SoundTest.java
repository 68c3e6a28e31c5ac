/*
 * Checks how engine sound asks drive MediaPlayers. The value 1 plays a sound and 2 stops it;
 * anthems take the index set by setHymne, and volume codes and per-slot factors set both channels.
 * Players are read back in creation order from the harness's players list, and the playing flags
 * from the last frame's 28 nativeSetisp calls.
 */
package com.lorvoTor.Athletics3;

import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.ask;
import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.List;

/** The engine's sound, anthem and volume requests. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest extends GameHarness {

    /** The playing flag the last frame sent the engine for a slot. */
    private static int isp(int slot) {
        List<Object[]> sent = calls("nativeSetisp");
        // The last 28 calls belong to the latest frame, in slot order; for slot 3 the entry is at
        // size minus 25, and its second value is the flag.
        return (int) sent.get(sent.size() - 28 + slot)[1];
    }

    private static State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    @Test
    public void soundsPlayOnceLoopedOrQuickAndAreDestroyed() {
        launch();
        ask("nativeGetSound2", 1);
        ask("nativeGetSound3", 1);
        frame();
        MediaPlayer looped = players.get(0);
        MediaPlayer once = players.get(1);
        assertTrue(looped.isPlaying() && looped.isLooping());
        assertTrue(once.isPlaying() && !once.isLooping());
        // The flags are read on the frame after the one that started the sounds.
        frame();
        assertEquals(1, isp(2));
        assertEquals(1, isp(3));

        // SOUND_MS is 1000, so by 1100 ms the one-shot sound has completed while the looped one
        // still plays.
        idleFor(SOUND_MS + 100);
        frame();
        assertEquals(1, isp(2));
        assertEquals(0, isp(3));

        // The value 2 stops the looped sound and releases its player, so the player ends in the
        // END state.
        ask("nativeGetSound2", 2);
        frame();
        assertEquals(State.END, state(looped));
        frame();
        assertEquals(0, isp(2));

        // a quick sound replays: its previous player is released
        ask("nativeGetSound1", 1);
        frame();
        ask("nativeGetSound1", 1);
        frame();
        assertEquals(State.END, state(players.get(2)));
        assertTrue(players.get(3).isPlaying());
    }

    @Test
    public void anthemPlaysTheAskedIndexAndStopOnlyStopsPlayingAnthems() {
        launch();
        ShadowOgreActivityJNI.setHymne(4);
        ask("nativeGetSound27", 1);
        frame();
        MediaPlayer finished = players.get(0);
        assertTrue(finished.isPlaying());
        assertEquals(1, renderer.mSoundManager.getIsPlayingHYMNE()[4]);
        idleFor(SOUND_MS + 100);

        ShadowOgreActivityJNI.setHymne(7);
        ask("nativeGetSound27", 1);
        frame();
        MediaPlayer playing = players.get(1);
        ask("nativeGetSound27", 2);
        frame();
        assertEquals(State.END, state(playing));
        // Stopping releases only the anthem that is playing; the one that already completed stays
        // in PLAYBACK_COMPLETED.
        assertEquals(State.PLAYBACK_COMPLETED, state(finished));
    }

    @Test
    public void volumeCodesAndPerSlotFactorsSetThePlayersVolume() {
        launch();
        ask("nativeGetSound3", 1);
        frame();
        MediaPlayer player = players.get(0);
        // Index 0 is never read; codes 1 to 4 map to 0.0, 0.3, 0.7 and 0.7.
        float[] byCode = {0.3f, 0.0f, 0.3f, 0.7f, 0.7f};
        for (int code = 1; code <= 4; code++) {
            ShadowOgreActivityJNI.setVolume(code);
            frame();
            assertEquals("code " + code, byCode[code], shadowOf(player).getLeftVolume(), 0.001f);
        }
        ShadowOgreActivityJNI.setVolumeFactor(3, 0.5f);
        frame();
        // A factor of 0.5 on slot 3 halves code 4's 0.7 to 0.35 on both channels.
        assertEquals(0.35f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(0.35f, shadowOf(player).getRightVolume(), 0.001f);
    }
}
