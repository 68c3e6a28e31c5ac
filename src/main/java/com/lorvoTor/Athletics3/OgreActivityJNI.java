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
	 * Coordinates are whole pixels with a bottom-left origin. pointerId is the MotionEvent's pointer
	 * id, which a finger keeps while it touches.
	 */
	public static native void nativeOnMove(int pointerId,int touchX,int touchY);

	public static native void nativeOnUp(int pointerId,int touchX,int touchY);

	public static native void nativeOnDown(int pointerId,int touchX,int touchY);

	/**
	 * roll and pitch are the scaled tilt from MyRenderer, and the native side decides what the
	 * returned int means.
	 */
	public static native int nativeRender(int roll,int pitch);

	public static native void nativeSetTextKeyboard(int index, String text);
	public static native int nativeSetAskInternetRequired(int bvalue);
	public static native int nativeGetAskKeyboard();
	public static native void nativeResetKeyboard();

	public static native float nativePostRender(int index);
	public static native int nativeGetRateIt();
	public static native int nativeGetShareLobby();
    public static native int nativeSetRateItAccepted();
	public static native int nativeGetHymne();
	public static native int nativeGetSound(int index);
	public static native int nativeGetVolume();
    public static native String nativeGetPlayerName();
    public static native int nativeSetAdReady(int isAdAvailable,int isUnityAdAvailable);
    public static native int nativeGetInAppAsked();
    public static native int nativeGetShowAd();
	public static native int nativeSetAdRewardReady(int isAdAvailable,int isUnityAdAvailable);
	public static native int nativeSetAdRewardClosed(int reason);
	public static native int nativeGetShowAdReward();
	public static native int nativeGetFullversion();
	public static native int nativeIsInTraining();
	public static native int nativeSetGoogleUMPaccepted(int status);
	public static native int nativeGetRestartGoogleUmp();
	public static native void nativeSetisp(int index,int isPlaying);

    /**
     * From MyGLSurfaceView, inappc5 to inappc7 are sent once and then reset to 0. havePrice is 1
     * only when priceList is non-empty.
     */
    public static native void nativeSetInappData(int inapp1,int inapp2,int inapp3,int inapp4,int inappc5,int inappc6,int inappc7,int inapp8,int inapp9,int havePrice,String priceList);

}
