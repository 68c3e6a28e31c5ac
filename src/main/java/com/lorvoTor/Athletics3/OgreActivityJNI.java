package com.lorvoTor.Athletics3;

import android.content.res.AssetManager;
import android.view.Surface;

/**
 * Static JNI entry points. Each Java signature must match its native implementation exactly.
 */
public class OgreActivityJNI {
	
	// ===========================================================
	// Native globale
	// ===========================================================
	public static native void create(AssetManager assetManager);

	public static native void destroy();

	public static native void initWindow(Surface surface,int width, int height, int lang, float fDeviceInch,int uniqueid);

	public static native void termWindow();

	/**
	 * Coordinates are whole pixels with a bottom-left origin. pointerId is the pointer's index
	 * within the MotionEvent.
	 */
	public static native void nativeOnMove(int pointerId,int touchX,int touchY);

	public static native void nativeOnUp(int pointerId,int touchX,int touchY);

	public static native void nativeOnDown(int pointerId,int touchX,int touchY);

	/**
	 * nbTouch and uniqueid are passed through unchanged, and the native side decides what the
	 * returned int means.
	 */
	public static native int nativeRender(int nbTouch,int uniqueid);

	public static native void nativeSetTextKeyboard(int index, String text);
	public static native int nativeSetAskInternetRequired(int bvalue);
	public static native int nativeGetAskKeyboard();
	public static native void nativeResetKeyboard();

	public static native float nativePostRender(int dt);
	public static native int nativeGetRateIt();
	public static native int nativeGetShareLobby();
    public static native int nativeSetRateItAccepted();
	public static native int nativeGetHymne();
	public static native int nativeGetSound(int index);
	public static native int nativeGetVolume();
    public static native String nativeGetPlayerName();
    public static native int nativeSetAdReady(int offset,int value);
    public static native int nativeGetInAppAsked();
    public static native int nativeGetShowAd();
	public static native int nativeSetAdRewardReady(int offset,int value);
	public static native int nativeSetAdRewardClosed(int offset);
	public static native int nativeGetShowAdReward();
	public static native int nativeGetFullversion();
	public static native int nativeIsInTraining();
	public static native int nativeSetGoogleUMPaccepted(int status);
	public static native int nativeGetRestartGoogleUmp();
	public static native void nativeSetisp(int v1,int v2);

    /**
     * From MyGLSurfaceView, v5 to v7 are sent once and then reset to 0. havePrice is 1 only when
     * priceList is non-empty.
     */
    public static native void nativeSetInappData(int v1,int v2,int v3,int v4,int v5,int v6,int v7,int v8,int v9,int havePrice,String priceList);

}
