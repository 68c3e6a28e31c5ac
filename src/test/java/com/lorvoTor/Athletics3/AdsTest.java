/*
 * Drives the game's ads under Robolectric through GameHarness. Each test stages engine asks with
 * ask, draws frames so the polling thread picks them up, and lets the main looper run what that
 * thread posts. It then checks the static MobileAds.log and UnityAds.log lists and the values the
 * engine received through last and calls. Both logs are cleared before each test by the harness,
 * and some tests clear them again partway so that later assertions see only the entries logged
 * after that point. waitFor with idling false leaves posted UI tasks queued, so a test can look at
 * state between the polling pass and the UI thread.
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

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Consent, interstitial ads and rewarded ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameHarness {
    /**
     * Log entries for interstitial slots are this prefix plus a slot number from 1 to 5; with no
     * network, the loads are logged from slot 5 down to slot 1.
     */
    private static final String SLOT = "load YOUR_ADMOB_INTERSTITIAL_UNIT_ID_";
    private static final String SHOW_SLOT = "show YOUR_ADMOB_INTERSTITIAL_UNIT_ID_";
    private static final String REWARD = "YOUR_ADMOB_REWARDED_UNIT_ID";

    /** An EEA player: the consent SDK's IAB TCF values. */
    private static void eeaPlayer(String purposeConsents) {
        // commit writes synchronously, so the values are in place before launch reads them; in
        // these tests "1111111111" reaches the engine as consent 1 and "0111111111" as 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", purposeConsents).commit();
    }

    private static void networkLost() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the game's network check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A frame with network starts both ad SDKs; the network is lost before AdMob loads anything. */
    private void adSdksStartThenTheNetworkIsLost() {
        launch();
        frame();
        // This does not idle, so the tasks AdMob posted on starting are still queued when the
        // network drops.
        waitFor(() -> renderer.AdmobInitialized == 1 && logged(UnityAds.log, "initialize"), false);
        networkLost();
        frame();
        // a purchase refresh asked in a later frame is taken by a pass that sees the lost network
        ask("nativeGetInAppAsked", 50);
        frame();
        // inappasked returns to 0 once a polling pass has taken the ask; that pass has seen the
        // lost network.
        waitFor(() -> renderer.inappasked == 0, false);
    }

    private static boolean logged(List<String> log, String... entries) {
        // Holds only when every entry is present, in any order; duplicates count once.
        return log.containsAll(Arrays.asList(entries));
    }

    /** After launch: consent, a frame with network, and every slot and reward loaded. */
    private void adsReady() {
        launch();
        // In nativeSetAdReady and nativeSetAdRewardReady the first value is AdMob and the second
        // is Unity, so {1, 1} means both SDKs have an ad loaded.
        frameUntil(() -> Arrays.equals(new Object[]{1, 1}, last("nativeSetAdReady"))
                && Arrays.equals(new Object[]{1, 1}, last("nativeSetAdRewardReady"))
                && logged(MobileAds.log, SLOT + 1, SLOT + 5, "load " + REWARD));
    }

    @Test
    public void anEeaPlayerWhoConsentedIsAccepted() {
        eeaPlayer("1111111111");
        launch();
        assertArrayEquals(new Object[]{1}, last("nativeSetGoogleUMPaccepted"));
    }

    @Test
    public void restartConsentResetsTheAdStateAndAsksAgainBeforeAnyAdSdkStarts() {
        eeaPlayer("0111111111");
        adsReady();
        assertArrayEquals(new Object[]{0}, last("nativeSetGoogleUMPaccepted"));

        eeaPlayer("1111111111");
        // The new consent string is written before the restart ask, so the repeated consent pass
        // reads the accepting value.
        ask("nativeGetRestartGoogleUmp", 1);
        frame();
        // This does not idle, so the restart that the polling thread hands to the UI thread stays
        // queued.
        waitFor(() -> !renderer.restartGoogleUmp, false);
        sleep(50); // the polling thread hands the restart to the UI thread
        assertTrue(renderer.isAdAsked);
        // Running exactly one task runs the restart alone; it clears isAdAsked and sets
        // AdmobInitialized back to 0.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(renderer.isAdAsked);
        sleep(50); // the polling thread runs, the consent pass is not yet reported: no ad SDK starts
        assertEquals(1, calls("nativeSetGoogleUMPaccepted").size());
        assertEquals(0, renderer.AdmobInitialized);
        // Clearing the log here lets the last line check that initialize comes before any load
        // after the restart.
        MobileAds.log.clear();

        await(() -> renderer.AdmobInitialized == 2 && logged(MobileAds.log, SLOT + 5));
        assertArrayEquals(new Object[]{1}, last("nativeSetGoogleUMPaccepted"));
        assertEquals("initialize", MobileAds.log.get(0));
    }

    @Test
    public void withoutNetworkNoAdSdkStartsAndAShowAskWithNoAdReloadsEverything() {
        networkLost();
        launch();
        ask("nativeGetShowAd", 1);
        frameUntil(() -> logged(MobileAds.log, SLOT + 1) && logged(UnityAds.log, "load Inter_Android_Ath3"));
        // The exact list has no initialize entry, so AdMob never started; the single show ask
        // reloaded all five slots, highest first.
        assertEquals(Arrays.asList(SLOT + 5, SLOT + 4, SLOT + 3, SLOT + 2, SLOT + 1), MobileAds.log);
        assertEquals(Arrays.asList("load Inter_Android_Ath3"), UnityAds.log);
        assertEquals(0, renderer.AdmobInitialized);
    }

    @Test
    public void anInterstitialShowsMutedAndReloadsWhenClosed() {
        adsReady();
        ask("nativeGetSound2", 1);
        frame();
        MediaPlayer music = players.get(0);

        ask("nativeGetShowAd", 1);
        frameUntil(() -> renderer.isOnAd);
        assertTrue(logged(MobileAds.log, SHOW_SLOT + 5));
        frame();
        // The volume change takes effect on a frame, which is why a frame is drawn before each
        // volume check.
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0.001f);

        MobileAds.log.clear();
        // The log was cleared just before, so the only entry left after the ad closes is the
        // reload of the slot that was shown.
        idleFor(MobileAds.AD_LENGTH_MS);
        assertFalse(renderer.isOnAd);
        assertEquals(Arrays.asList(SLOT + 5), MobileAds.log);
        frame();
        assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
    }

    @Test
    public void theSecondShowAskPrefersARewardAndAThirdShowsTheHighestLoadedSlot() {
        adsReady();
        MobileAds.log.clear();
        for (int request = 1; request <= 3; request++) {
            // The loop variable is copied here because the lambda can only capture an effectively
            // final value.
            int shows = request;
            ask("nativeGetShowAd", 1);
            frameUntil(() -> MobileAds.log.stream().filter(e -> e.startsWith("show")).count() == shows);
        }
        // Slot 5 has not come back by the third ask, so slot 4, the highest slot still loaded, is
        // shown; slot 5's reload is logged last.
        assertEquals(Arrays.asList(SHOW_SLOT + 5, "show " + REWARD, SHOW_SLOT + 4, SLOT + 5), MobileAds.log);
    }

    @Test
    public void withNoAdMobSlotTheUnityInterstitialShows() {
        adSdksStartThenTheNetworkIsLost();
        idle();
        // AdMob has no slot because the network was lost before any slot loaded; Unity has one
        // loaded.
        assertArrayEquals(new Object[]{0, 1}, last("nativeSetAdReady"));
        assertEquals(2, renderer.AdmobInitialized);

        ask("nativeGetShowAd", 1);
        frameUntil(() -> logged(UnityAds.log, "show Inter_Android_Ath3"));
        idleFor(UnityAds.AD_LENGTH_MS);
        assertArrayEquals(new Object[]{1, 1}, last("nativeSetAdReady"));
        // One load comes from startup and one comes after the ad closed.
        assertEquals(2, UnityAds.log.stream().filter(e -> e.equals("load Inter_Android_Ath3")).count());
        assertTrue(logged(MobileAds.log, SLOT + 5, SLOT + 4, SLOT + 3, SLOT + 2, SLOT + 1));
    }

    @Test
    public void anAdMobRewardIsEarnedThenClosedAndReloaded() {
        adsReady();
        ask("nativeGetSound2", 1);
        frame();
        ask("nativeGetShowAdReward", 1);
        frameUntil(() -> logged(MobileAds.log, "show " + REWARD));
        assertTrue(renderer.isOnReward);
        frame();
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0.001f);

        MobileAds.log.clear();
        idleFor(MobileAds.AD_LENGTH_MS);
        List<Object[]> closed = calls("nativeSetAdRewardClosed");
        // Closing reports twice, first with 1 and then with 2, in that order.
        assertEquals(2, closed.size());
        assertArrayEquals(new Object[]{1}, closed.get(0));
        assertArrayEquals(new Object[]{2}, closed.get(1));
        assertFalse(renderer.isOnReward);
        assertEquals(Arrays.asList("load " + REWARD), MobileAds.log);
        assertArrayEquals(new Object[]{1, 1}, last("nativeSetAdRewardReady"));
    }

    @Test
    public void anAdMobRewardThatFailsToShowEndsTheRewardAndReloads() {
        adsReady();
        // The flag makes only the next show fail, and the harness resets it before each test.
        RewardedAd.nextShowFails = true;
        MobileAds.log.clear();
        ask("nativeGetShowAdReward", 1);
        frameUntil(() -> logged(MobileAds.log, "show " + REWARD, "load " + REWARD));
        assertFalse(renderer.isOnReward);
        assertArrayEquals(new Object[]{1, 1}, last("nativeSetAdRewardReady"));
    }

    @Test
    public void aRewardAskWaitsUntilAUnityRewardIsReadyAndCompletes() {
        // The ask is staged before launch, so the first polling pass already sees it.
        ask("nativeGetShowAdReward", 1);
        adSdksStartThenTheNetworkIsLost();
        assertTrue(renderer.showReward); // nothing is ready yet: the ask waits
        await(() -> logged(UnityAds.log, "show reward_Android_Ath3"));
        assertFalse(logged(MobileAds.log, "load " + REWARD));
        idleFor(UnityAds.AD_LENGTH_MS);
        // Unlike the AdMob path, which reports 1 and then 2, Unity's close is reported once, with
        // 1.
        assertArrayEquals(new Object[]{1}, last("nativeSetAdRewardClosed"));
        assertFalse(renderer.isOnReward);
        assertEquals(2, UnityAds.log.stream().filter(e -> e.equals("load reward_Android_Ath3")).count());
    }
}
