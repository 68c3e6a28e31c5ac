/*
 * Bridges an Android GLSurfaceView and a native engine reached through OgreActivityJNI, and plays
 * the engine's sounds through SoundManagerMP. The constructor loads 27 effect sounds and 30 anthem
 * sounds and starts listening to the accelerometer. onSurfaceCreated hands the asset manager and
 * the drawing surface to native code, so glsurface and assetMgr must be assigned before the
 * surface exists. Each drawn frame passes tilt values and sound states in, then reads back play
 * and stop requests, volume, and requests for ads, reward, consent, full version, rating, sharing
 * and the keyboard. Those requests end up in public fields, while text queued in the public
 * keyboard strings is sent to native code once. The lifecycle flags, lock state and ineedtoclose
 * decide whether a frame renders, whether sounds are muted and when the sound manager is cleaned
 * up.
 */
package com.lorvoTor.Athletics3;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves both as the GL renderer and as the accelerometer listener. The sensor callback writes
 * acceleroY and acceleroZ, and the next drawn frame turns them into roll and pitch.
 */
class MyRenderer implements GLSurfaceView.Renderer, SensorEventListener {

    // application will ask to close on phone
    //   0=start
    //   1=time to close
    //   2=close ok, so no more jni code
    public int ineedtoclose =0;
    /**
     * When true, onDrawFrame skips rendering and all polling. Only its last step, which moves
     * ineedtoclose from 1 to 2, still runs.
     */
    public boolean isActivityPaused = false;

    private boolean assetOK = false;
    private boolean initOK = false;
    Context context = null;
    /**
     * Created once in the constructor. Most uses still check it for null before calling it.
     */
    public SoundManagerMP mSoundManager = null;
    public boolean isOnPause = false;
    /**
     * Recomputed from the keyguard at the start of every frame, so it clears itself on the first
     * frame after the screen is unlocked.
     */
    public boolean isOnLock = false;
    /**
     * If any of isOnAd, isOnReward or isOnStop is true, every drawn frame mutes all sounds instead
     * of applying the native volume factors. onResume clears only isOnStop.
     */
    public boolean isOnAd = false;
    public boolean isOnReward = false;
    public boolean isOnStop = false;
    public int AdmobInitialized = 0;
    public boolean isAdAsked = false;
    public boolean isRewardAsked = false;
    /**
     * Refreshed on every drawn frame from isNetworkAvailable and reported to native code in the
     * same step.
     */
    public boolean bNetworkAvailable = false;
    /**
     * Must be set before onSurfaceCreated runs, because its holder supplies the surface given to
     * native initWindow.
     */
    public GLSurfaceView glsurface= null;
    public AssetManager assetMgr= null;
    private SensorManager mSensorManager = null;
    private Sensor mAccelerometer = null;
    /**
     * Written by onSensorChanged. Multiplied by 320 to give the roll passed to nativeRender.
     */
    private float acceleroY = 0;
    /**
     * Holds 10 minus the accelerometer x value. Multiplied by 270 to give the pitch.
     */
    private float acceleroZ = 0;
    /**
     * Sizes the sound-state, sound-request and volume-factor arrays. Slots 0 to 26 are the
     * registered effects; slot 27 has no sound of its own and carries the anthem start and stop
     * request.
     */
    private int NBSOUND = 28;
    /**
     * Matches the anthem table, indices 0 to 29. The anthem stop loop checks this many entries
     * from getIsPlayingHYMNE.
     */
    private int NBSOUNDHYMNE = 30;
    private int language = 0;
    /**
     * Passed unchanged to native initWindow, together with language and iuniqueID.
     */
    private float fDeviceInch = 5.0f;
    private int iuniqueID = 1234;
    public boolean showAd=false;
    public boolean showReward=false;
    public boolean restartGoogleUmp=false;
    public boolean askrateit=false;
    public boolean fullversion=false;
    /**
     * Keeps the last positive value read from nativeGetInAppAsked. Frames that read 0 or less
     * leave it unchanged.
     */
    public int inappasked=0;
    /**
     * Overwritten on every drawn frame, including with 0.
     */
    public int sharelobby=0;
    /**
     * Keyboard state: 0 is idle, and a positive value is the native request code. It becomes -1
     * when native stops asking while an edit is open. When set to 99, the next drawn frame calls
     * nativeResetKeyboard and sets it back to 0.
     */
    public int iEditKeyboard=0;
    /**
     * Reset to empty when a keyboard request is accepted. Filled with the native player name only
     * for request code 11.
     */
    public String sInitKeyboard="";
    /**
     * A non-empty value is sent to native code on the next drawn frame, then cleared so it is
     * delivered once. Name, chat and lobby text use codes 101, 102 and 103.
     */
    public String sNameToSendKeyboard="";
    public String sChatToSendKeyboard="";
    public String sLobbyToSendKeyboard="";

    /**
     * Given to native initWindow. onSurfaceChanged does not update it, so native code keeps the
     * construction-time size.
     */
    private int width;
    private int height;

    /**
     * Builds the sound tables and starts accelerometer updates. context must be non-null, since
     * the sound manager and the sensor service are both taken from it.
     */
    public MyRenderer(int width, int height, Context ctx,int language, float fDeviceInch, int iuniqueID) {
        this.width = width;
        this.height = height;
        this.context = ctx;
        this.language = language;
        this.fDeviceInch =fDeviceInch;
        this.iuniqueID =iuniqueID;
        // The field starts as null, so this block always runs at construction.
        if (mSoundManager == null){
            mSoundManager = new SoundManagerMP();
            mSoundManager.initSounds(context);
            mSoundManager.addSound(0, R.raw.empty);
            mSoundManager.addSound(1, R.raw.bouton1);
            mSoundManager.addSound(2, R.raw.speedracerloopb);
            mSoundManager.addSound(3, R.raw.pret);
            mSoundManager.addSound(4, R.raw.pan);
            mSoundManager.addSound(5, R.raw.pan2);
            mSoundManager.addSound(6, R.raw.redcarpetvictoryloopa);
            mSoundManager.addSound(7, R.raw.redcarpetvictoryloopc);
            mSoundManager.addSound(8, R.raw.ambiance);
            mSoundManager.addSound(9, R.raw.houra);
            mSoundManager.addSound(10, R.raw.gallop);
            mSoundManager.addSound(11, R.raw.nage2);
            mSoundManager.addSound(12, R.raw.aviron);
            mSoundManager.addSound(13, R.raw.dive);
            mSoundManager.addSound(14, R.raw.sword);
            mSoundManager.addSound(15, R.raw.arrow);
            mSoundManager.addSound(16, R.raw.arg);
            mSoundManager.addSound(17, R.raw.objfall);
            mSoundManager.addSound(18, R.raw.coins);
            mSoundManager.addSound(19, R.raw.poppy11);
            mSoundManager.addSound(20, R.raw.poppy05);
            mSoundManager.addSound(21, R.raw.bip03);
            mSoundManager.addSound(22, R.raw.jingle1);
            mSoundManager.addSound(23, R.raw.successelegant16);
            mSoundManager.addSound(24, R.raw.glossyfail02);
            mSoundManager.addSound(25, R.raw.redcarpetvictorystinger);
            mSoundManager.addSound(26, R.raw.synchroswim);
            // Anthems live in a separate table. A frame plays one by the index from nativeGetHymne
            // when slot 27 asks for it.
            mSoundManager.addSoundHYMNE(0, R.raw.hymne00);
            mSoundManager.addSoundHYMNE(1, R.raw.hymne01);
            mSoundManager.addSoundHYMNE(2, R.raw.hymne02);
            mSoundManager.addSoundHYMNE(3, R.raw.hymne03);
            mSoundManager.addSoundHYMNE(4, R.raw.hymne04);
            mSoundManager.addSoundHYMNE(5, R.raw.hymne05);
            mSoundManager.addSoundHYMNE(6, R.raw.hymne06);
            mSoundManager.addSoundHYMNE(7, R.raw.hymne07);
            mSoundManager.addSoundHYMNE(8, R.raw.hymne08);
            mSoundManager.addSoundHYMNE(9, R.raw.hymne09);
            mSoundManager.addSoundHYMNE(10, R.raw.hymne10);
            mSoundManager.addSoundHYMNE(11, R.raw.hymne11);
            mSoundManager.addSoundHYMNE(12, R.raw.hymne12);
            mSoundManager.addSoundHYMNE(13, R.raw.hymne13);
            mSoundManager.addSoundHYMNE(14, R.raw.hymne14);
            mSoundManager.addSoundHYMNE(15, R.raw.hymne15);
            mSoundManager.addSoundHYMNE(16, R.raw.hymne16);
            mSoundManager.addSoundHYMNE(17, R.raw.hymne17);
            mSoundManager.addSoundHYMNE(18, R.raw.hymne18);
            mSoundManager.addSoundHYMNE(19, R.raw.hymne19);
            mSoundManager.addSoundHYMNE(20, R.raw.hymne20);
            mSoundManager.addSoundHYMNE(21, R.raw.hymne21);
            mSoundManager.addSoundHYMNE(22, R.raw.hymne22);
            mSoundManager.addSoundHYMNE(23, R.raw.hymne23);
            mSoundManager.addSoundHYMNE(24, R.raw.hymne24);
            mSoundManager.addSoundHYMNE(25, R.raw.hymne25);
            mSoundManager.addSoundHYMNE(26, R.raw.hymne26);
            mSoundManager.addSoundHYMNE(27, R.raw.hymne27);
            mSoundManager.addSoundHYMNE(28, R.raw.hymne28);
            mSoundManager.addSoundHYMNE(29, R.raw.hymne29);
        }
        // Registers immediately. onPause unregisters and onResume registers again.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }
    public void allAssetOk(){
        assetOK = true;
    }

    /**
     * GLSurfaceView calls this on its GL thread whenever the EGL context is created again, so
     * these native calls can run more than once for one renderer. create receives the asset
     * manager before initWindow receives the surface.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        System.out.println("XXXXXXXXXXXXXXX   onSurfaceCreated  XXXXXXXXXXX");
        SurfaceHolder holder = glsurface.getHolder();
        System.out.println(holder.getSurface().isValid());

        OgreActivityJNI.create(assetMgr);
        OgreActivityJNI.initWindow(holder.getSurface(), this.width, this.height,this.language,this.fDeviceInch,this.iuniqueID);

    }
    /**
     * Ignores the new size. Native code keeps the width and height given at construction.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        System.out.println("XXXXXXXXXXXXXXX   onSurfaceChanged  XXXXXXXXXXX");
    }

    /**
     * Each frame renders, polls native requests (sounds, volume, ad, reward, consent restart, full
     * version, in-app, share, rate, keyboard), reports network state, then applies per-slot volume
     * factors. Closing or isActivityPaused skips all of it.
     */
    public void onDrawFrame(GL10 gl) {
        boolean wantToDraw = true;
        // Cleared first so that a lock reported on an earlier frame does not stick once the
        // keyguard is gone.
        isOnLock = false;
        KeyguardManager myKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKeyguardManager.isKeyguardLocked()) { isOnLock = true; }
        // Both 1 and 2 stop drawing. Only while the value is 1 can the drawn branch run its
        // cleanup, and that happens on an earlier frame, before the value was 1.
        if (ineedtoclose!=0) {
            wantToDraw = false;
        }
        if (isActivityPaused) {
            wantToDraw = false;
        }
        if (wantToDraw) {
            // The int cast truncates toward zero. Example: with acceleroY -0.25, roll is -80; with
            // acceleroZ 0.5, pitch is 135.
            int roll = (int) (this.acceleroY * 320.0f);
            int pitch = (int) (this.acceleroZ * 270.0f);
            // Stays all zeros if there is no sound manager. getIsPlaying must return at least
            // NBSOUND entries, because all 28 are read below.
            int isp[] = new int[NBSOUND];
            if (mSoundManager != null) {
                isp = mSoundManager.getIsPlaying();
            }
            // Native code gets sound states and renders only when the app is neither paused nor
            // locked. The polling that follows still runs in both cases.
            if ((!isOnPause) && (!isOnLock)) {

                for (int i = 0; i < NBSOUND; i++) {
                    OgreActivityJNI.nativeSetisp(i, isp[i]);
                }
                OgreActivityJNI.nativeRender(roll, pitch);
            }

            //get the play sounds type
            int itot = 0;
            // A request of 1 starts the slot and 2 stops it; other values do nothing. The requests
            // are summed so that a frame with nothing requested skips every check.
            int soundRequest[] = new int[NBSOUND];
            for (int i = 0; i < NBSOUND; i++) {
                soundRequest[i] = OgreActivityJNI.nativeGetSound(i);
                itot = itot + soundRequest[i];
            }
            // Read on every frame but used only when slot 27 requests 1.
            int hymneIndex = OgreActivityJNI.nativeGetHymne();

            if (itot > 0) {
                SoundManagerMP sm = mSoundManager;
                if (sm != null) {
                    // Each slot has a fixed playback style. Slots 1 and 4 use playSoundQuick.
                    // Slots 2, 6, 7, 8, 10, 11, 12, 19, 20 and 26 loop. The rest of slots 0 to 25
                    // use playSound.
                    if (soundRequest[0] == 1) {
                        sm.playSound(0);
                    }
                    if (soundRequest[0] == 2) {
                        sm.destroySound(0);
                    }
                    if (soundRequest[1] == 1) {
                        sm.playSoundQuick(1);
                    }
                    if (soundRequest[1] == 2) {
                        sm.destroySound(1);
                    }
                    if (soundRequest[2] == 1) {
                        sm.playLoopedSound(2);
                    }
                    if (soundRequest[2] == 2) {
                        sm.destroySound(2);
                    }
                    if (soundRequest[3] == 1) {
                        sm.playSound(3);
                    }
                    if (soundRequest[3] == 2) {
                        sm.destroySound(3);
                    }

                    if (soundRequest[4] == 1) {
                        sm.playSoundQuick(4);
                    }
                    if (soundRequest[4] == 2) {
                        sm.destroySound(4);
                    }

                    if (soundRequest[5] == 1) {
                        sm.playSound(5);
                    }
                    if (soundRequest[5] == 2) {
                        sm.destroySound(5);
                    }
                    if (soundRequest[6] == 1) {
                        sm.playLoopedSound(6);
                    }
                    if (soundRequest[6] == 2) {
                        sm.destroySound(6);
                    }
                    if (soundRequest[7] == 1) {
                        sm.playLoopedSound(7);
                    }

                    if (soundRequest[7] == 2) {
                        sm.destroySound(7);
                    }
                    if (soundRequest[8] == 1) {
                        sm.playLoopedSound(8);
                    }
                    if (soundRequest[8] == 2) {
                        sm.destroySound(8);
                    }
                    if (soundRequest[9] == 1) {
                        sm.playSound(9);
                    }
                    if (soundRequest[9] == 2) {
                        sm.destroySound(9);
                    }
                    if (soundRequest[10] == 1) {
                        sm.playLoopedSound(10);
                    }
                    if (soundRequest[10] == 2) {
                        sm.destroySound(10);
                    }
                    if (soundRequest[11] == 1) {
                        sm.playLoopedSound(11);
                    }
                    if (soundRequest[11] == 2) {
                        sm.destroySound(11);
                    }
                    if (soundRequest[12] == 1) {
                        sm.playLoopedSound(12);
                    }
                    if (soundRequest[12] == 2) {
                        sm.destroySound(12);
                    }
                    if (soundRequest[13] == 1) {
                        sm.playSound(13);
                    }
                    if (soundRequest[13] == 2) {
                        sm.destroySound(13);
                    }
                    if (soundRequest[14] == 1) {
                        sm.playSound(14);
                    }
                    if (soundRequest[14] == 2) {
                        sm.destroySound(14);
                    }
                    if (soundRequest[15] == 1) {
                        sm.playSound(15);
                    }
                    if (soundRequest[15] == 2) {
                        sm.destroySound(15);
                    }
                    if (soundRequest[16] == 1) {
                        sm.playSound(16);
                    }
                    if (soundRequest[16] == 2) {
                        sm.destroySound(16);
                    }
                    if (soundRequest[17] == 1) {
                        sm.playSound(17);
                    }
                    if (soundRequest[17] == 2) {
                        sm.destroySound(17);
                    }
                    if (soundRequest[18] == 1) {
                        sm.playSound(18);
                    }
                    if (soundRequest[18] == 2) {
                        sm.destroySound(18);
                    }
                    if (soundRequest[19] == 1) {
                        sm.playLoopedSound(19);
                    }
                    if (soundRequest[19] == 2) {
                        sm.destroySound(19);
                    }
                    if (soundRequest[20] == 1) {
                        sm.playLoopedSound(20);
                    }
                    if (soundRequest[20] == 2) {
                        sm.destroySound(20);
                    }
                    if (soundRequest[21] == 1) {
                        sm.playSound(21);
                    }
                    if (soundRequest[21] == 2) {
                        sm.destroySound(21);
                    }
                    if (soundRequest[22] == 1) {
                        sm.playSound(22);
                    }
                    if (soundRequest[22] == 2) {
                        sm.destroySound(22);
                    }
                    if (soundRequest[23] == 1) {
                        sm.playSound(23);
                    }
                    if (soundRequest[23] == 2) {
                        sm.destroySound(23);
                    }
                    if (soundRequest[24] == 1) {
                        sm.playSound(24);
                    }
                    if (soundRequest[24] == 2) {
                        sm.destroySound(24);
                    }
                    if (soundRequest[25] == 1) {
                        sm.playSound(25);
                    }
                    if (soundRequest[25] == 2) {
                        sm.destroySound(25);
                    }

                    if (soundRequest[26] == 1) { sm.playLoopedSound(26);    }
                    if (soundRequest[26] == 2) { sm.destroySound(26); }
                    // Starts the anthem chosen by the index read from nativeGetHymne earlier in
                    // this frame.
                    if (soundRequest[27] == 1) { sm.playSoundHYMNE(hymneIndex); }
                    // Stops every anthem that reports a positive playing state, so the caller does
                    // not need to know which index is playing.
                    if (soundRequest[27] == 2) {
                        int ihy[] = sm.getIsPlayingHYMNE();
                        for (int i=0;i<NBSOUNDHYMNE;i++) {
                            if (ihy[i]>0) {
                                sm.destroySoundHYMNE(i);
                            }
                        }
                    }

                }//sm
            }


            // Codes 1, 2 and 3 set master volume to 0.0, 0.3 and 0.7. Any other code, including 0,
            // leaves the previous volume in place.
            int volumeCode = OgreActivityJNI.nativeGetVolume();
            if (volumeCode == 1) mSoundManager.setVolume(0.0f);
            if (volumeCode == 2) mSoundManager.setVolume(0.3f);
            if (volumeCode == 3) mSoundManager.setVolume(0.7f);

            // showAd, showReward, restartGoogleUmp, fullversion and askrateit are only ever set
            // true here, never cleared.
            int ishowad = OgreActivityJNI.nativeGetShowAd();
            // Only the value 1 raises the flag; every other value leaves it as it was.
            if (ishowad == 1) {
                System.out.println("ZZZshowAd");
                showAd = true;
            }

            int ishowreward = OgreActivityJNI.nativeGetShowAdReward();
            if (ishowreward == 1) {
                System.out.println("ZZZshowReward");
                showReward = true;
            }

            int irestartump = OgreActivityJNI.nativeGetRestartGoogleUmp();
            if (irestartump == 1) {
                System.out.println("ZZZrestartGoogleUmp");
                restartGoogleUmp = true;
            }

            int ifullversion = OgreActivityJNI.nativeGetFullversion();
            if (ifullversion == 1) {
                System.out.println("ZZZfullversion");
                fullversion = true;
            }

            int inappasked2 = OgreActivityJNI.nativeGetInAppAsked();
            if (inappasked2 > 0) {
                inappasked = inappasked2;
            }

            sharelobby = OgreActivityJNI.nativeGetShareLobby();

            int irateit = OgreActivityJNI.nativeGetRateIt();
            if (irateit == 1) {
                System.out.println("ZZZaskrateit");
                askrateit = true;
            }

            //check if Connected to a network
            if (!isNetworkAvailable(context)) {
                // Native code receives 1 when no connected network exists and 0 otherwise, and
                // bNetworkAvailable holds the same result.
                OgreActivityJNI.nativeSetAskInternetRequired(1);
                bNetworkAvailable = false;
            } else {
                OgreActivityJNI.nativeSetAskInternetRequired(0);
                bNetworkAvailable = true;
            }

            //keyboard ---
            if (iEditKeyboard==99) {
                // The reset runs before the request check. A native keyboard request already
                // pending is therefore accepted in the same frame that returns to idle.
                OgreActivityJNI.nativeResetKeyboard();
                iEditKeyboard=0;
            }

            // A request is accepted only from idle (0). While an edit is open, new requests are
            // ignored. If native code drops its request to 0, the state becomes -1, and no later
            // request is accepted until the field is set to 0 or 99.
            if ((OgreActivityJNI.nativeGetAskKeyboard() > 0) && (iEditKeyboard==0)) {
                iEditKeyboard = OgreActivityJNI.nativeGetAskKeyboard();
                sInitKeyboard = "";
                // Code 11 pre-fills the edit text with the current native player name. All other
                // codes start empty.
                if (iEditKeyboard==11) {
                    sInitKeyboard = OgreActivityJNI.nativeGetPlayerName();
                }

            } else if ((OgreActivityJNI.nativeGetAskKeyboard() == 0) && (iEditKeyboard > 0)) {
                iEditKeyboard = -1;
            }
            // Each queued string is sent, then emptied, so one assignment leads to exactly one
            // native call.
            if (!sNameToSendKeyboard.isEmpty()) {
                OgreActivityJNI.nativeSetTextKeyboard(101, sNameToSendKeyboard);
                sNameToSendKeyboard="";
            }
            if (!sChatToSendKeyboard.isEmpty()) {
                OgreActivityJNI.nativeSetTextKeyboard(102, sChatToSendKeyboard);
                sChatToSendKeyboard="";
            }
            if (!sLobbyToSendKeyboard.isEmpty()) {
                OgreActivityJNI.nativeSetTextKeyboard(103, sLobbyToSendKeyboard);
                sLobbyToSendKeyboard="";
            }


            if (mSoundManager != null) {
                // Native per-slot volume factors apply only when not paused, locked, showing an ad
                // or a reward, or stopped. Any of those mutes everything instead. The hymn factor
                // is fixed at 1.0.
                if ((!isOnPause) && (!isOnLock) && (!isOnAd) && (!isOnReward) && (!isOnStop)) {
                    float[] afv = new float[NBSOUND];
                    for (int i = 0; i < NBSOUND; i++) {
                        // nativePostRender returns the volume factor for slot i, which is passed
                        // to the sound manager as one array.
                        afv[i] = OgreActivityJNI.nativePostRender(i);
                    }
                    mSoundManager.setFactorVolume(afv);
                    mSoundManager.setFactorVolumeHYMNE(1.0f);
                } else {
                    myMute();
                }

                // Releases the sounds while ineedtoclose is 1 and the drawn branch runs. Because
                // the last step then sets the value to 2, later frames skip this branch and
                // cleanup is not repeated.
                if (ineedtoclose > 0) {
                    SoundManagerMP sm = mSoundManager;
                    if (sm != null) {
                        sm.cleanup();
                        initOK = false;
                    }
                }
            }//mSoundManager
        }


        // Moves a pending close from 1 to 2 once this frame is done. With 2, later frames make no
        // native calls.
        if (ineedtoclose>0) {
            ineedtoclose=2;
        }

    }//render

    /**
     * Sets all 28 slot factors and the anthem factor to zero and leaves the master volume
     * untouched. The next frame that is not paused, locked, on an ad or reward, or stopped
     * restores the native factors.
     */
    public void myMute() {
        if (mSoundManager != null) {
            float[] afv = new float[NBSOUND];
            for (int i = 0; i < NBSOUND; i++) { afv[i] = 0.0f; } //mute
            mSoundManager.setFactorVolume(afv);
            mSoundManager.setFactorVolumeHYMNE(0.0f);
        }
    }

    /**
     * Mutes immediately instead of waiting for a frame. While isOnPause is set, frames that run
     * keep sounds muted. The accelerometer is released until onResume.
     */
    public void onPause(){
        System.out.println("XXXXXXXXXXXXXXX   onPause3  XXXXXXXXXXX");
        mSensorManager.unregisterListener(this);
        myMute();
        isOnPause=true;
    }

    /**
     * Clears only isOnPause and isOnStop. isOnAd, isOnReward and isActivityPaused keep their
     * values, and any of them still blocks rendering or sound.
     */
    public void onResume(){
        System.out.println("XXXXXXXXXXXXXXX   onResume3  XXXXXXXXXXX");
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        isOnPause=false;
        isOnStop=false;
    }

    /**
     * The sign of y flips depending on x. Example: with x 9.5 and y 0.25, acceleroY is -0.25 and
     * acceleroZ is 0.5, giving roll -80 and pitch 135 on the next frame. With x 0 or below, y is
     * kept as it is.
     */
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (event.values[0] > 0) {
                this.acceleroY = -event.values[1];
            } else {
                this.acceleroY = event.values[1];
            }
        }
        // Checks the sensor type a second time, separately, so only accelerometer events change
        // acceleroZ.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            this.acceleroZ = 10.0f - event.values[0];
        }
    }
    /**
     * Accuracy changes are ignored; each reading is used as it arrives.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * context, no active network or a network that is not connected all give false. Called on
     * every drawn frame.
     */
    public static boolean isNetworkAvailable(Context context) {
        if(context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if(activeNetwork.isConnected())
                return true;else
                return false;
        } else
            return false;
    }



}
