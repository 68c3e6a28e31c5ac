// Stand-in for the native engine, libAthletics3 (see README.md and STANDINS): a Robolectric shadow of
// OgreActivityJNI. It records every call the Java side makes, with its arguments, and returns the
// engine's requests, which only a test's (or the start example's) own call sets. Events are returned
// once and then read as 0; levels stay until changed. Nothing is rendered.
package com.lorvoTor.Athletics3;

import android.content.res.AssetManager;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(OgreActivityJNI.class)
public class ShadowOgreActivityJNI {
    private static final int NBSOUND = 28;

    private static final List<Object[]> record = new ArrayList<>();
    // events, by the name of the method that returns them (sounds as nativeGetSound0 to 27)
    private static final Map<String, Integer> events = new HashMap<>();
    // levels
    private static final float[] volumeFactor = new float[NBSOUND];
    private static int hymne, volume, askKeyboard;
    private static String playerName = "";

    static {
        reset();
    }

    /** The engine's state lives as long as the test JVM: a test resets it before it starts. */
    public static synchronized void reset() {
        record.clear();
        events.clear();
        Arrays.fill(volumeFactor, 1.0f);
        hymne = volume = askKeyboard = 0;
        playerName = "";
    }

    // ---- what the Java side sent ----

    private static synchronized void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        record.add(call);
    }

    /** The arguments of each call to the named method, in order. */
    public static synchronized List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : record) {
            if (call[0].equals(name)) found.add(Arrays.copyOfRange(call, 1, call.length));
        }
        return found;
    }

    /** The arguments of the last call to the named method, or null if it was not called. */
    public static synchronized Object[] last(String name) {
        List<Object[]> found = calls(name);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    // ---- the engine's requests, set by a test's own call ----

    /**
     * The engine asks once: the named method returns the value, then 0. nativeGetSound0 to 27 (1 play,
     * 2 destroy; 27 is the anthem channel), nativeGetShowAd, nativeGetShowAdReward, nativeGetFullversion,
     * nativeGetInAppAsked (50-59), nativeGetShareLobby (the lobby code), nativeGetRateIt and
     * nativeGetRestartGoogleUmp (1 asks).
     */
    public static synchronized void ask(String method, int value) { events.put(method, value); }

    private static synchronized int take(String method) {
        Integer value = events.remove(method);
        return value == null ? 0 : value;
    }

    public static synchronized void setHymne(int index) { hymne = index; }
    public static synchronized void setVolume(int code) { volume = code; }
    public static synchronized void setVolumeFactor(int slot, float factor) { volumeFactor[slot] = factor; }
    /** 11 name, 12 chat, 13 lobby; 0 drops the ask. */
    public static synchronized void askKeyboard(int code) { askKeyboard = code; }
    public static synchronized void setPlayerName(String name) { playerName = name; }

    // ---- OgreActivityJNI ----

    @Implementation
    protected static void create(AssetManager assetManager) { record("create", assetManager); }

    @Implementation
    protected static void destroy() { record("destroy"); }

    @Implementation
    protected static void initWindow(Surface surface, int width, int height, int lang, float fDeviceInch, int uniqueid) {
        record("initWindow", surface, width, height, lang, fDeviceInch, uniqueid);
    }

    @Implementation
    protected static void nativeOnMove(int pointerId, int touchX, int touchY) { record("nativeOnMove", pointerId, touchX, touchY); }

    @Implementation
    protected static void nativeOnUp(int pointerId, int touchX, int touchY) { record("nativeOnUp", pointerId, touchX, touchY); }

    @Implementation
    protected static void nativeOnDown(int pointerId, int touchX, int touchY) { record("nativeOnDown", pointerId, touchX, touchY); }

    @Implementation
    protected static int nativeRender(int roll, int pitch) {
        record("nativeRender", roll, pitch);
        return 0;
    }

    @Implementation
    protected static void nativeSetTextKeyboard(int index, String text) { record("nativeSetTextKeyboard", index, text); }

    @Implementation
    protected static int nativeSetAskInternetRequired(int bvalue) {
        record("nativeSetAskInternetRequired", bvalue);
        return 0;
    }

    @Implementation
    protected static synchronized int nativeGetAskKeyboard() { return askKeyboard; }

    @Implementation
    protected static synchronized void nativeResetKeyboard() {
        record("nativeResetKeyboard");
        askKeyboard = 0;
    }

    @Implementation
    protected static synchronized float nativePostRender(int index) { return volumeFactor[index]; }

    @Implementation
    protected static int nativeGetRateIt() { return take("nativeGetRateIt"); }

    @Implementation
    protected static int nativeGetShareLobby() { return take("nativeGetShareLobby"); }

    @Implementation
    protected static int nativeSetRateItAccepted() {
        record("nativeSetRateItAccepted");
        return 0;
    }

    @Implementation
    protected static synchronized int nativeGetHymne() { return hymne; }

    @Implementation
    protected static int nativeGetSound(int index) { return take("nativeGetSound" + index); }

    @Implementation
    protected static synchronized int nativeGetVolume() { return volume; }

    @Implementation
    protected static synchronized String nativeGetPlayerName() { return playerName; }

    @Implementation
    protected static int nativeSetAdReady(int isAdAvailable, int isUnityAdAvailable) {
        record("nativeSetAdReady", isAdAvailable, isUnityAdAvailable);
        return 0;
    }

    @Implementation
    protected static int nativeGetInAppAsked() { return take("nativeGetInAppAsked"); }

    @Implementation
    protected static int nativeGetShowAd() { return take("nativeGetShowAd"); }

    @Implementation
    protected static int nativeSetAdRewardReady(int isAdAvailable, int isUnityAdAvailable) {
        record("nativeSetAdRewardReady", isAdAvailable, isUnityAdAvailable);
        return 0;
    }

    @Implementation
    protected static int nativeSetAdRewardClosed(int reason) {
        record("nativeSetAdRewardClosed", reason);
        return 0;
    }

    @Implementation
    protected static int nativeGetShowAdReward() { return take("nativeGetShowAdReward"); }

    @Implementation
    protected static int nativeGetFullversion() { return take("nativeGetFullversion"); }

    @Implementation
    protected static int nativeSetGoogleUMPaccepted(int status) {
        record("nativeSetGoogleUMPaccepted", status);
        return 0;
    }

    @Implementation
    protected static int nativeGetRestartGoogleUmp() { return take("nativeGetRestartGoogleUmp"); }

    @Implementation
    protected static void nativeSetisp(int index, int isPlaying) { record("nativeSetisp", index, isPlaying); }

    @Implementation
    protected static void nativeSetInappData(int inapp1, int inapp2, int inapp3, int inapp4, int inappc5, int inappc6,
            int inappc7, int inapp8, int inapp9, int havePrice, String priceList) {
        record("nativeSetInappData", inapp1, inapp2, inapp3, inapp4, inappc5, inappc6, inappc7, inapp8, inapp9, havePrice,
                priceList);
    }
}
