/*
 * Hosts a native game on a GL surface and connects it to platform services: consent gathering, two
 * ad networks, in-app billing, a text input overlay, sharing, rating and quitting. onCreate starts
 * consent, billing and a background thread, then builds the surface view. After a one-second pause
 * that thread swaps the surface in and, until needtoclose is set, polls flags on the view's
 * renderer. Each request it finds is cleared and turned into a numbered message for the handler,
 * which does the UI-thread work. Results go back through renderer and view fields or through
 * static OgreActivityJNI calls, so the renderer fields form a request and response protocol shared
 * by the two threads.
 */
package com.lorvoTor.Athletics3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.File;
import java.util.Locale;

/**
 * Runnable supplies the body of the polling thread started by launchWait; the Unity Ads listener
 * interface lets this object receive the result of UnityAds.initialize, which is given this as its
 * listener.
 */
public class MyActivity extends Activity implements Runnable, IUnityAdsInitializationListener {

    /**
     * Both fields end up holding the same MyGLSurfaceView, assigned together at the end of
     * onCreate; mGLView is what message 1 shows and myGLView is used for its renderer fields.
     */
    private GLSurfaceView mGLView = null;
    private MyGLSurfaceView myGLView = null;
    /**
     * Written by the UI thread (screen off at creation, quit, destroy) and read by the polling
     * thread, whose loop stops once it is true; onStart also finishes the activity when it is set.
     */
    private boolean needtoclose = false;
    private boolean testModeAd = false;
    /**
     * Stays false until setUmpInitialized runs; the polling thread starts neither ad SDK before
     * then.
     */
    private boolean GoogleUmpInitialized = false;
    /**
     * 1 when consent rules do not apply or the first purpose is accepted, 0 when it is refused; it
     * keeps its previous value when the purpose string is empty, and it is sent to native code on
     * every consent update.
     */
    private int GoogleUMPaccepted = 1;

    /**
     * Five interstitial slots filled by loadAd(1..5); showAd reads them from slot 5 down to slot
     * 1, and any non-null slot makes setAdState report an ad as ready.
     */
    private InterstitialAd interstitial1 = null;
    private InterstitialAd interstitial2 = null;
    private InterstitialAd interstitial3 = null;
    private InterstitialAd interstitial4 = null;
    private InterstitialAd interstitial5 = null;
    /**
     * Holds at most one loaded rewarded ad; loadReward does nothing while it is non-null, and it
     * is cleared when the ad is dismissed or fails to show.
     */
    private RewardedAd reward = null;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    /**
     * 0 until the polling thread first calls UnityAds.initialize, then 1 for the life of the
     * activity; restartGoogleUmp does not reset it, so a consent restart does not initialize Unity
     * Ads again.
     */
    private int UnityAdsInitialized = 0;
    private String adUnityId = "Inter_Android_Ath3";
    /**
     * Set by the shared load listener when the interstitial placement loads and cleared each time
     * a new load starts, so it is true from a successful load until the next reload begins.
     */
    private boolean bUnityAdReady = false;
    private String rewardUnityId = "reward_Android_Ath3";
    private boolean bUnityRewardReady = false;
    /**
     * Counts show requests (message 5); only the second one prefers a rewarded ad, and the counter
     * is never reset here, so every later request goes to showAd.
     */
    private int secondAdIsReward = 0;
    private ConsentInformation consentInformation;
    /**
     * Set to this in onCreate so handler code and callbacks can use the activity as a Context.
     */
    Activity myactivity = null;

    private int language = 0; // locale code passed to the renderer, e.g. 1=chinese 31=traditional chinese 2=russian 4=german 6=korean 7=japanese 8=italian 9=french 13=spanish 100=english
    /**
     * Screen diagonal in inches computed in onCreate; the default stays if reading the display
     * metrics throws.
     */
    private float fDeviceInch = 5.0f;
    /**
     * Checksum of the device maker and model from getUniqueID, passed to the surface view.
     */
    private int uniqueID = 1234;
    /**
     * Screen size in pixels from the display metrics; the text input overlay is placed and sized
     * from these.
     */
    int pixelWidth = 1024;
    int pixelHeight = 600;

    private String STORENAME = "GooglePlayStore";
    /**
     * Prefix for the store app URI; onRateitPressed appends BundleName and falls back to WebLink
     * when no app handles it.
     */
    private String MarketLink = "market://details?id=";
    private String WebLink = "https://play.google.com/store/apps/details?id=";
    private String BundleName = "com.lorvoTor.Athletics3";
    /**
     * The current text input overlay; each keyboard request replaces it, hiding the previous one
     * first.
     */
    public EditText mTextEdit = null;

    static {
        // Runs once when the class is loaded, before any instance exists, so native methods are
        // bound before onCreate.
        System.out.println("Loading Application...");
        try {
            System.loadLibrary("Athletics3");
        } catch (UnsatisfiedLinkError e) {
            // reinstallmessage is declared after this block but has no initializer of its own, so
            // the true written here is not overwritten.
            reinstallmessage=true;
        }
    }
    public static boolean reinstallmessage;
    /**
     * Set by the Done action of the text overlay or by the back key; the polling thread reads it
     * to close the overlay and then clears it.
     */
    boolean bCloseKeyboard = false;

    private BillingManager billingManager = null;
    /**
     * Asks the User Messaging Platform for consent state and shows the consent form when needed;
     * bReset clears stored consent first, as restartGoogleUmp does. The request is asynchronous,
     * so setUmpInitialized may run from the form callback, the error path and the check at the
     * end, sometimes more than once; each run recomputes the result from stored preferences.
     */
    private void startGoogleUmp(boolean bReset) {

        ConsentRequestParameters params = null;
        // Test mode forces the EEA debug geography so the form is shown on a registered test
        // device wherever it is.
        if(testModeAd) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                .build();

            // Set tag for under age of consent. false means users are not under age of consent.
            params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();
        } else {
             // Set tag for under age of consent. false means users are not under age of consent.
             params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        }
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Resetting clears stored consent, so the form is shown again when it is required.
        if(testModeAd || bReset)
            consentInformation.reset();

        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            () -> {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this,
                    ((FormError loadAndShowError) -> {
                        // A form error still marks consent as handled, so the polling thread can
                        // go on to start the ad SDKs; the canRequestAds check below may then call
                        // setUmpInitialized a second time.
                        if (loadAndShowError != null) {
                            // Consent gathering failed.
                            System.out.println("ADMOB XXX err1:"+loadAndShowError.getErrorCode()+":"+loadAndShowError.getMessage());
                            setUmpInitialized();
                        }

                        // Consent has been gathered.
                        if (consentInformation.canRequestAds()) {
                            setUmpInitialized();
                        }
                    })
                );
            },
            ((FormError requestConsentError) -> {
                // Handle the error.
                System.out.println("ADMOB XXX err2:"+requestConsentError.getErrorCode()+":"+requestConsentError.getMessage());
                // A failed update also ends the consent step, leaving the decision to whatever TCF
                // values are already stored.
                setUmpInitialized();
            })
        );

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Runs synchronously right after the request is sent; with consent kept from an
            // earlier session, ads can start before the update returns.
            setUmpInitialized();
        }
    }
    /**
     * Derives the consent flag from the IAB TCF values that the consent SDK stores in default
     * shared preferences, marks consent as done and passes the flag to native code. Example:
     * IABTCF_gdprApplies 1 with IABTCF_PurposeConsents "0110" gives 0, since the first character
     * is '0'; gdprApplies 0 gives 1 whatever the purposes say.
     */
    private void setUmpInitialized() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as 0, which is treated as outside GDPR scope.
        int gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);
        if(gdprApplies==0) {
            System.out.println("ADMOB XXX NOT IN UE");
            GoogleUMPaccepted = 1;
        } else {
            System.out.println("ADMOB XXX UE USER");
            String PurposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
            // An empty purpose string leaves GoogleUMPaccepted unchanged, which is 1 unless an
            // earlier run set 0.
            if(!PurposeConsents.isEmpty()){
                // In the TCF purpose string each character stands for one purpose in order, so
                // index 0 is purpose 1.
                if(PurposeConsents.charAt(0)=='1') {
                    System.out.println("ADMOB XXX CONSENTED");
                    GoogleUMPaccepted = 1;
                } else {
                    System.out.println("ADMOB XXX NOT CONSENTED");
                    GoogleUMPaccepted = 0;
                }
            }
        }
        System.out.println("ADMOB XXX UMP OK");
        // The polling thread reads this on its next pass and may then start ad initialization.
        GoogleUmpInitialized = true;
        OgreActivityJNI.nativeSetGoogleUMPaccepted(GoogleUMPaccepted);
    }
    /**
     * Clears consent and ad state so the whole consent and AdMob start-up sequence runs again:
     * with AdmobInitialized back at 0 and both asked flags false, the polling thread re-sends
     * messages 3, 4 and 104 once consent is marked done.
     */
    private void restartGoogleUmp() {
        GoogleUmpInitialized = false;
        // These renderer fields belong to the polling thread's protocol; this method runs on the
        // UI thread through handler.post.
        myGLView.mRenderer.AdmobInitialized = 0;
        myGLView.mRenderer.isAdAsked = false;
        myGLView.mRenderer.isRewardAsked = false;
        startGoogleUmp(true);
    }
    /**
     * Picks the rate dialog text by language code; codes without a branch, including German,
     * Spanish, Italian and the English variants, fall through to the English text.
     */
    private String MessageRateIt(int mylang) {
        if (mylang == 1) {
            return "在" + STORENAME + "提供反馈可解锁一个新的免费(运动)项目。";
        } else if (mylang == 31) {
            return "在" + STORENAME + "提供回饋可解鎖一個新的免費(運動)項目。";
        } else if (mylang == 9) {
            return "Voulez vous laisser un commentaire" + " sur le  " + STORENAME + " pour débloquer la nouvelle épreuve?";
        } else if (mylang == 7) {
            return "新しい無料（競技）イベントをアンロックするために" + STORENAME + "にフィードバックを送ろう。";
        } else if (mylang == 2) {
            // Russian
            return "Оставьте свой комментарий в " + STORENAME + " чтобы деблокировать новое (атлетическое) событие.";
        } else if (mylang == 6) {
            // Korean
            return STORENAME + "에서 피드백을 남기고 새 무료 (스포츠)" + " 이벤트를 잠금 해제하세요. ";
        } else {
            return "Give your feedback on " + STORENAME + " to unlock a new free single event.";
        }
    }
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * every message runs on the UI thread. The message code is the request type sent from the
     * polling thread by returnServiceResponse or obtainMessage.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1: sent once after the startup pause, replacing the main2 layout with the GL
            // surface.
            if (msg.what == 1) {
                MyActivity.this.setContentView(mGLView);
            } else if (msg.what == 3) {
                System.out.println("ADMOB XXX ZZZZZZZZ asking onInitializationComplete...");
                // Message 3: starts the Mobile Ads SDK; AdmobInitialized is already 1 from the
                // polling thread and becomes 2 in this callback, which lets the polling thread ask
                // for ads.
                MobileAds.initialize( myactivity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        System.out.println("ADMOB XXX ZZZZZZZZ onInitializationComplete");
                        myGLView.mRenderer.AdmobInitialized = 2;
                    }
                });
            } else if (msg.what == 4) {
                // Message 4: starts a load in every interstitial slot at once.
                MyActivity.this.loadAd(1);
                MyActivity.this.loadAd(2);
                MyActivity.this.loadAd(3);
                MyActivity.this.loadAd(4);
                MyActivity.this.loadAd(5);
            } else if (msg.what == 5) {
                // Message 5: on the second request a ready rewarded ad from either network is
                // shown in place of an interstitial; any other request, or no reward ready, goes
                // to showAd.
                MyActivity.this.secondAdIsReward++;
                if(MyActivity.this.secondAdIsReward==2) {
                    if (MyActivity.this.reward != null || MyActivity.this.bUnityRewardReady) {
                        MyActivity.this.showReward();
                    } else {
                        MyActivity.this.showAd();
                    }
                } else {
                    MyActivity.this.showAd();
                }
            } else if (msg.what == 104) {
                // Message 104 loads the rewarded ad and 105 shows it; 105 does nothing if the
                // reward was used up after the polling thread checked.
                MyActivity.this.loadReward();
            } else if (msg.what == 105) {
                if (MyActivity.this.reward != null || MyActivity.this.bUnityRewardReady) {
                    MyActivity.this.showReward();
                }
            } else if (msg.what == 6) {
                MyActivity.this.onRateitPressed();
            } else if (msg.what == 7) {
            } else if (msg.what == 8) {
                // Message 8: arg1 carries the lobby code from the renderer; the text is offered
                // through the system chooser to any app that accepts plain text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sentence1 = "LOBBY CODE: " + msg.arg1;
                String sentence2 = "\nAthletics 3: Summer Sports\nhttps://play.google.com/store/apps/details?id=com.lorvoTor.Athletics3\nhttps://apps.apple.com/us/app/id1511971422";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sentence1 + sentence2);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Lobby code");
                sendIntent.setType("text/plain");
                MyActivity.this.startActivity(Intent.createChooser(sendIntent, "Share..."));
            } else if (msg.what == 10) {
                // Message 10: hides the overlay and the soft keyboard; the field stays in the
                // layout until the next request replaces it.
                if(mTextEdit!=null) {
                    InputMethodManager imm = (InputMethodManager) myactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mTextEdit.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
                }
            } else if (msg.what >= 11 && msg.what <= 13) {
                // Messages 11 to 13 open a new overlay: 11 a text field of 16 characters, 12 one
                // of 60 and 13 a number field of 4, matching the 21 to 23 modes the polling thread
                // reads back.
                if (mTextEdit != null) {
                    mTextEdit.setVisibility(View.GONE);
                }
                mTextEdit = new EditText(myactivity);
                InputMethodManager imm = (InputMethodManager) myactivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // The field starts with the text the renderer provided, and the cursor is moved to
                // its end below.
                mTextEdit.setText(myGLView.mRenderer.sInitKeyboard);
                mTextEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                if (msg.what == 13) {
                    mTextEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    mTextEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                int maxLength = 16;
                if (msg.what == 12) {
                    maxLength = 60;
                }
                if (msg.what == 13) {
                    maxLength = 4;
                }
                // LengthFilter cuts typed or pasted text to maxLength characters.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                mTextEdit.setFilters(FilterArray);
                mTextEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                mTextEdit.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mTextEdit.setSingleLine(true);


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Centers the field horizontally with a left margin of a quarter of the width and
                // a width of half of it. Example: on 1080 by 1920 pixels the margins are 270 and
                // 480 and the width is 540.
                params.setMargins((int) (pixelWidth * 0.25f), (int) (pixelHeight * 0.25f), 0, 0);
                params.width = (int) (pixelWidth * 0.5f);

                mTextEdit.setLayoutParams(params);
                mTextEdit.setVisibility(View.VISIBLE);
                // Done only raises bCloseKeyboard; the polling thread then copies the text into
                // the renderer and sends message 10, so the field is read before it is hidden.
                mTextEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            bCloseKeyboard = true;
                            return true;
                        }
                        return false;
                    }
                });
                // addContentView puts the field on top of the GL surface without removing the
                // surface.
                myactivity.addContentView(mTextEdit, params);

                mTextEdit.bringToFront();
                mTextEdit.setSelection(mTextEdit.getText().length());
                mTextEdit.requestFocus();
                // The keyboard is asked for after focus is requested, so it attaches to the new
                // field.
                imm.showSoftInput(mTextEdit, InputMethodManager.SHOW_IMPLICIT);

            } else if (msg.what == 50) {
                // Messages 50 to 59 go to the billing manager: 50 re-queries owned purchases and
                // 51 to 59 each start the purchase flow for one product; nothing happens while
                // billingManager is null.
                if(billingManager != null) {
                    billingManager.queryAlreadyPurchased();
                }
    		} else if (msg.what == 51) {
    			if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inapp1);
                }
            } else if (msg.what == 52) {
            	if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inapp2);
                }
            } else if (msg.what == 53) {
    			if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inapp3);
                }
            } else if (msg.what == 54) {
                if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inapp4);
                }
            } else if (msg.what == 55) {
                if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inappc5);
                }
            } else if (msg.what == 56) {
                if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inappc6);
                }
            } else if (msg.what == 57) {
                if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inappc7);
                }
            } else if (msg.what == 58) {
                if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inapp8);
                }
            } else if (msg.what == 59) {
                if(billingManager!=null) {
                    billingManager.startPurchaseFlow(billingManager.details_inapp9);
                }
            }
        }
    };
    /**
     * Sets up the window, starts consent, billing and the polling thread, detects the language and
     * screen size, and builds the surface view last. The polling thread sleeps one second before
     * using the view, and it finds myGLView only if the assignment at the end has run by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean bScreenOn = powerManager.isScreenOn();
        // Creation with the screen off marks the activity for closing; setup still continues, but
        // the polling thread stops after its pause and first message, and onStart calls finish
        // again.
        if (bScreenOn == false) {
            System.out.println("Closing app on PowerManager.isScreenOn==false");
            finish();
            needtoclose = true;
        }
        // Title and fullscreen settings come before super.onCreate and setContentView, since
        // window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main2);

        // Consent starts first so that consent stored from an earlier session can let ads start
        // early.
        startGoogleUmp(false);

        myactivity = this;

        File path = this.getDir("Data", Context.MODE_PRIVATE);
        System.out.println( "XXXXXXXXXXXXXXX   Path  XXXXXXXXXXX" + path.getAbsolutePath());

        // Billing is created before the polling thread starts, since each of its passes copies
        // purchase state from it.
        billingManager = new BillingManager(this);
        launchWait();

        Display display = getWindowManager().getDefaultDisplay();

        // Each check overwrites the previous one, so the last matching tag wins. Unmatched
        // languages keep 0. Region checks compare the language with its country, as "zh-TW".
        language = 0;
        // Built from the default locale, for example "zh-TW" for Chinese in Taiwan; the checks
        // compare it as an exact string.
        String sLangRegion = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        if (Locale.getDefault().getLanguage().equals("zh")) {
            language = 1;
        }
        if (sLangRegion.equals("zh-CN")) {
            language = 1;
        }
        if (sLangRegion.equals("zh-SG")) {
            language = 1;
        }
        if (sLangRegion.equals("zh-HK")) {
            language = 31;
        }
        if (sLangRegion.equals("zh-TW")) {
            language = 31;
        }

        if (Locale.getDefault().getLanguage().equals("fr")) {
            language = 9;
        }
        if (sLangRegion.equals("fr-FR")) {
            language = 9;
        }

        if (sLangRegion.equals("fr-CA")) {
            language = 9;
        }
        if (sLangRegion.equals("en-CA")) {
            language = 103;
        }
        if (Locale.getDefault().getLanguage().equals("ca")) {
            language = 103;
        }


        if (Locale.getDefault().getLanguage().equals("ja")) {
            language = 7;
        }
        if (sLangRegion.equals("ja-JP")) {
            language = 7;
        }

        if (Locale.getDefault().getLanguage().equals("es")) {
            language = 13;
        }

        if (Locale.getDefault().getLanguage().equals("it")) {
            language = 8;
        }
        if (sLangRegion.equals("it-IT")) {
            language = 8;
        }
        if (Locale.getDefault().getLanguage().equals("de")) {
            language = 4;
        }
        if (Locale.getDefault().getLanguage().equals("en")) {
            language = 100;
        }
        if (sLangRegion.equals("en-GB")) {
            language = 100;
        }
        if (Locale.getDefault().getLanguage().equals("gb")) {
            language = 100;
        }
        if (Locale.getDefault().getLanguage().equals("GB")) {
            language = 100;
        }
        if (Locale.getDefault().getLanguage().equals("ru")) {
            language = 2;
        }
        if (Locale.getDefault().getLanguage().equals("au")) {
            language = 101;
        }
        if (Locale.getDefault().getLanguage().equals("ko")) {
            language = 6;
        }
        if (sLangRegion.equals("ko-KR")) {
            language = 6;
        }
        if (sLangRegion.equals("en-NZ")) {
            language = 102;
        }

        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            pixelWidth = dm.widthPixels;
            pixelHeight = dm.heightPixels;
            // Physical size is pixels over dots per inch. Example: 1080 by 1920 at 400 dpi gives
            // 2.7 and 4.8 inches, so the diagonal is about 5.51.
            double mWidth = dm.widthPixels / dm.xdpi;
            double mHeight = dm.heightPixels / dm.ydpi;
            fDeviceInch = (float) Math.sqrt(Math.pow(mWidth, 2) + Math.pow(mHeight, 2));
        } catch (Throwable t) {
        }
        // Computed from the device name only, so it is the same on every device of one make and
        // model.
        uniqueID = getUniqueID();

        System.out.println("Creating GLES SurfaceView...");

        // The view gets the language code, diagonal and id computed above; both fields are set in
        // one statement so the handler and the polling thread use the same view.
        mGLView = myGLView = new MyGLSurfaceView(this, display.getWidth(), display.getHeight(), language, fDeviceInch, uniqueID);

    }
    /**
     * Sums a fixed weight for each of the first 20 characters of maker plus model, upper-cased,
     * then takes the sum modulo 99999. Letters share weights in pairs (A and M, B and N and so
     * on), Y and Z share one, and digits, spaces and other characters add 99 each. Example: "AB1"
     * gives 1234 + 4561 + 785 + 99 = 6679. Twenty characters add at most 20 × 9111, so the sum
     * cannot overflow and the result lies in 0 to 99998.
     */
    private int getUniqueID() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceCode = manufacturer + model;

        int solution = 1234;
        for (int i = 0; i < deviceCode.length(); i++) {
            if (i < 20) {
                char c = deviceCode.toUpperCase().charAt(i);
                if ((c == 'A') || (c == 'M')) {
                    solution += 4561;
                } else if ((c == 'B') || (c == 'N')) {
                    solution += 785;
                } else if ((c == 'C') || (c == 'O')) {
                    solution += 2695;
                } else if ((c == 'D') || (c == 'P')) {
                    solution += 741;
                } else if ((c == 'E') || (c == 'Q')) {
                    solution += 9111;
                } else if ((c == 'F') || (c == 'R')) {
                    solution += 943;
                } else if ((c == 'G') || (c == 'S')) {
                    solution += 491;
                } else if ((c == 'H') || (c == 'T')) {
                    solution += 743;
                } else if ((c == 'I') || (c == 'U')) {
                    solution += 4123;
                } else if ((c == 'J') || (c == 'V')) {
                    solution += 961;
                } else if ((c == 'K') || (c == 'W')) {
                    solution += 743;
                } else if ((c == 'L') || (c == 'X')) {
                    solution += 6842;
                } else if ((c == 'Y') || (c == 'Z')) {
                    solution += 673;
                } else {
                    solution += 99;
                }
            }

        }
        return solution % 99999;
    }

    /**
     * Starts the polling thread whose body is run; onCreate is its only caller.
     */
    private void launchWait() {
        (new Thread(this)).start();
    }
    /**
     * Body of the polling thread: waits, has the UI thread show the surface, initializes the view,
     * then calls scanFunction again and again until needtoclose is set.
     */
    @Override
    public void run() {
        try {
            // The pause gives onCreate time to finish, including the assignment of the surface
            // view, before the view is shown or used.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.returnServiceResponse(1);

        // A close requested during the pause ends the thread before myinit runs.
        if(needtoclose) {
            return;
        }

        // Without a view the thread marks the activity for closing and ends instead of polling.
        if(myGLView!=null){
            myGLView.myinit();
        } else {
            System.out.println("Need to close cause no GLView");
            needtoclose=true;
        }

        // The loop calls scanFunction back to back with no wait; it ends only through needtoclose,
        // set by myQuit, onDestroy, onCreate or a missing view.
        while (true) {
            if(needtoclose) {
                break;
            }
            this.scanFunction();
        }

    }
    /**
     * One polling pass: copies billing state into the view, then checks each request flag the
     * renderer raises, clears it and sends the matching handler message. It also starts the ad
     * SDKs once consent is done and drives the text input overlay through the iEditKeyboard
     * states.
     */
    private void scanFunction() {
        if(this.billingManager!=null) {
            myGLView.sPriceList = this.billingManager.getPriceList();

            // Owned-product states are copied on every pass, so the view follows billingManager
            // within one pass.
            myGLView.valueinapp1 = this.billingManager.inapp1_state;
            myGLView.valueinapp2 = this.billingManager.inapp2_state;
            myGLView.valueinapp3 = this.billingManager.inapp3_state;
            myGLView.valueinapp4 = this.billingManager.inapp4_state;
            myGLView.valueinapp8 = this.billingManager.inapp8_state;
            myGLView.valueinapp9 = this.billingManager.inapp9_state;
            // Consumable purchases are one-shot: a 1 is passed on to the view and cleared here, so
            // each purchase reaches the view once.
            if(this.billingManager.inappc5_state==1){
                myGLView.valueinappc5 = 1;
                this.billingManager.inappc5_state = 0;
            }
            if(this.billingManager.inappc6_state==1){
                myGLView.valueinappc6 = 1;
                this.billingManager.inappc6_state = 0;
            }
            if(this.billingManager.inappc7_state==1){
                myGLView.valueinappc7 = 1;
                this.billingManager.inappc7_state = 0;
            }
        }
        // The renderer's value is used directly as the message code, so it picks the handler
        // branch, such as the billing codes 50 to 59.
        if (myGLView.mRenderer.inappasked > 0) {
            this.returnServiceResponse(myGLView.mRenderer.inappasked);
            myGLView.mRenderer.inappasked = 0;
        }
        // The show request is cleared at once; message 5 decides between an interstitial and a
        // reward on the UI thread.
        if (myGLView.mRenderer.showAd ) {
            myGLView.mRenderer.showAd = false;
            this.returnServiceResponse(5);
        }
        if (myGLView.mRenderer.showReward) {
            // Without a ready reward the request flag stays set, so it is retried on every pass
            // until a reward loads.
            if (reward !=null || bUnityRewardReady) {
                myGLView.mRenderer.showReward = false;
                myGLView.mRenderer.isOnReward = true;
                this.returnServiceResponse(105);
            }
        }
        if (myGLView.mRenderer.askrateit) {
            myGLView.mRenderer.askrateit = false;
            this.returnServiceResponse(6);
        }
        if (myGLView.mRenderer.fullversion) {
            myGLView.mRenderer.fullversion = false;
            this.returnServiceResponse(7);
        }
        if (myGLView.mRenderer.sharelobby>0) {
            // obtainMessage carries the lobby code in arg1, which returnServiceResponse cannot do.
            handler.obtainMessage(8, myGLView.mRenderer.sharelobby, 0).sendToTarget();
            myGLView.mRenderer.sharelobby = 0;
        }
        // Both SDKs start only after consent is done and the renderer reports a network; each
        // starts once, guarded by its state moving from 0 to 1.
        if(GoogleUmpInitialized) {
            if( (!myGLView.mRenderer.isAdAsked)&&(myGLView.mRenderer.bNetworkAvailable)){
                // AdmobInitialized: 0 not started, 1 started (set here before the message), 2
                // ready (set by the initialize callback).
                if(myGLView.mRenderer.AdmobInitialized==0) {
                    myGLView.mRenderer.AdmobInitialized = 1;
                    this.returnServiceResponse(3);
                }
                if (UnityAdsInitialized == 0) {
                    UnityAdsInitialized = 1;
                    // Passes this as listener, so onInitializationComplete or
                    // onInitializationFailed follows and starts the Unity loads.
                    UnityAds.initialize(getApplicationContext(), unityGameID, testModeAd, this);
                }
            }
        }

        if(myGLView.mRenderer.restartGoogleUmp) {
            myGLView.mRenderer.restartGoogleUmp = false;
            // The consent SDK and its form run on the UI thread.
            handler.post(() -> restartGoogleUmp());
        }

        // Once AdMob is ready, interstitials and the reward are each requested one time; the asked
        // flags stay true until restartGoogleUmp clears them.
        if( (!myGLView.mRenderer.isAdAsked)&&(myGLView.mRenderer.bNetworkAvailable)&&(myGLView.mRenderer.AdmobInitialized==2) ){
            myGLView.mRenderer.isAdAsked = true;
            this.returnServiceResponse(4);
        }
        if( (!myGLView.mRenderer.isRewardAsked)&&(myGLView.mRenderer.bNetworkAvailable)&&(myGLView.mRenderer.AdmobInitialized==2) ){
            myGLView.mRenderer.isRewardAsked = true;
            this.returnServiceResponse(104);
        }
        // iEditKeyboard: 0 idle, 11 to 13 requested, 21 to 23 open, -1 close asked by the
        // renderer, 99 closed here. Example: 12 sends message 12 and becomes 22; after Done the
        // text goes to sChatToSendKeyboard, message 10 hides the field and the state becomes 99.
        if (myGLView.mRenderer.iEditKeyboard != 0) {
            if ((myGLView.mRenderer.iEditKeyboard == -1)||(bCloseKeyboard)) {
                if(mTextEdit!=null){
                    // The mode picks the renderer field that receives the text; a close in any
                    // other state sends no text.
                    if (myGLView.mRenderer.iEditKeyboard == 21) {
                        myGLView.mRenderer.sNameToSendKeyboard = mTextEdit.getText().toString();
                    }
                    if (myGLView.mRenderer.iEditKeyboard == 22) {
                        myGLView.mRenderer.sChatToSendKeyboard = mTextEdit.getText().toString();
                    }
                    if (myGLView.mRenderer.iEditKeyboard == 23) {
                        myGLView.mRenderer.sLobbyToSendKeyboard = mTextEdit.getText().toString();
                    }
                }
                this.returnServiceResponse(10);
                bCloseKeyboard = false;
                // 99 matches neither request branch, so the overlay is not reopened until the
                // renderer sets a new request.
                myGLView.mRenderer.iEditKeyboard = 99;
            } else if ((myGLView.mRenderer.iEditKeyboard >= 11) && (myGLView.mRenderer.iEditKeyboard <= 13)) {
                this.returnServiceResponse(myGLView.mRenderer.iEditKeyboard);
                // marks the keyboard request as opened (21..23)
                myGLView.mRenderer.iEditKeyboard += 10;
            }
        }
    }
    /**
     * Queues a message with no arguments, so work asked for on the polling thread runs on the UI
     * thread through the handler.
     */
    public void returnServiceResponse(int arg) {
        handler.sendEmptyMessage(arg);
    }
    /**
     * Starts loading an AdMob interstitial for slot inumber (1 to 5); the slot is filled only when
     * the load succeeds, and any other number uses the first unit id and fills no slot.
     */
    public void loadAd(int inumber) {
        System.out.println("ADMOB XXX ZZZZZZZZ Loading ad"+Integer.toString(inumber));

        String adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
        if(inumber==1) adUnitId =  "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
        else if(inumber==2) adUnitId =  "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2";
        else if(inumber==3) adUnitId =  "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_3";
        else if(inumber==4) adUnitId =  "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_4";
        else if(inumber==5) adUnitId =  "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_5";
        // Test mode gives every slot the same test unit id.
        if(testModeAd) {
            System.out.println("ADMOB XXX using TEST AD");
            adUnitId = "ca-app-pub-3940256099942544/1033173712";
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(myactivity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                System.out.println("ADMOB XXXXXXXXXXXXXXX   adloaded" + Integer.toString(inumber) + "  XXXXXXXXXXX");
                // The content callback is attached before the ad is stored, so every stored ad
                // clears its slot when shown and reloads it when dismissed or when showing fails.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        System.out.println("ADMOB XXX The ad was dismissed.");
                        // Dismissal clears the slot, starts a new load for the same slot and tells
                        // the renderer the ad is over.
                        setInterstitialNull(inumber);
                        loadAd(inumber);
                        myGLView.mRenderer.isOnAd = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show. The slot reloads, as
                        // after dismissal.
                        setInterstitialNull(inumber);
                        loadAd(inumber);
                        myGLView.mRenderer.isOnAd = false;
                        System.out.println("ADMOB XXX The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        setInterstitialNull(inumber);
                        System.out.println("ADMOB XXX The ad was shown.");
                    }
                });
                if(inumber==1) MyActivity.this.interstitial1 = interstitialAd;
                if(inumber==2) MyActivity.this.interstitial2 = interstitialAd;
                if(inumber==3) MyActivity.this.interstitial3 = interstitialAd;
                if(inumber==4) MyActivity.this.interstitial4 = interstitialAd;
                if(inumber==5) MyActivity.this.interstitial5 = interstitialAd;
                // Reports the new ad to native code at once.
                setAdState();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                System.out.println("ADMOB XXXXXXXXXXXXXXX   Failed to load inter" + Integer.toString(inumber) + "  XXXXXXXXXXX");
                // A failed load leaves the slot empty and does not retry; a later showAd starts
                // new loads.
                setInterstitialNull(inumber);
            }
        });
    }
    /**
     * Empties one slot and reports the new availability to native code; numbers outside 1 to 5
     * change nothing but still report.
     */
    public void setInterstitialNull(int inumber) {
        if(inumber==1) interstitial1=null;
        else if (inumber==2) interstitial2=null;
        else if (inumber==3) interstitial3=null;
        else if (inumber==4) interstitial4=null;
        else if (inumber==5) interstitial5=null;
        setAdState();
    }
    /**
     * Shows the highest filled slot, from 5 down to 1, and restarts loads for the empty slots
     * above it. Example: with only slot 3 filled, slot 3 is shown and slots 4 and 5 are reloaded.
     * Unity Ads is used only when no AdMob slot is filled; with nothing ready, every source is
     * reloaded and nothing is shown.
     */
    public void showAd() {
        if(interstitial5!=null) {
            System.out.println("ADMOB XXXXXXXXXXXXXXX   showing Ad5  XXXXXXXXXXX");
            // isOnAd stays true until the ad's dismiss or show-failure callback clears it.
            myGLView.mRenderer.isOnAd = true;
            interstitial5.show(MyActivity.this);
        } else if(interstitial4!=null) {
            System.out.println("ADMOB XXXXXXXXXXXXXXX   showing Ad4  XXXXXXXXXXX");
            myGLView.mRenderer.isOnAd = true;
            interstitial4.show(MyActivity.this);
            loadAd(5);
        } else if(interstitial3!=null) {
            System.out.println("ADMOB XXXXXXXXXXXXXXX   showing Ad3  XXXXXXXXXXX");
            myGLView.mRenderer.isOnAd = true;
            interstitial3.show(MyActivity.this);
            loadAd(5);
            loadAd(4);
        } else if(interstitial2!=null) {
            System.out.println("ADMOB XXXXXXXXXXXXXXX   showing Ad2  XXXXXXXXXXX");
            myGLView.mRenderer.isOnAd = true;
            interstitial2.show(MyActivity.this);
            loadAd(5);
            loadAd(4);
            loadAd(3);
        } else if(interstitial1!=null) {
            System.out.println("ADMOB XXXXXXXXXXXXXXX   showing Ad1  XXXXXXXXXXX");
            myGLView.mRenderer.isOnAd = true;
            interstitial1.show(MyActivity.this);
            loadAd(5);
            loadAd(4);
            loadAd(3);
            loadAd(2);
        } else if (bUnityAdReady) {
            showUnityInterstitialAd();
            loadAd(5);
            loadAd(4);
            loadAd(3);
            loadAd(2);
            loadAd(1);
        } else {
            loadAd(5);
            loadAd(4);
            loadAd(3);
            loadAd(2);
            loadAd(1);
            loadUnityInterstitialAd();
        }
    }
    /**
     * Loads one AdMob rewarded ad unless one is already held. A failed load retries at once by
     * calling this method from the callback; a loaded ad gets a content callback that clears it
     * and starts the next load after dismissal or a show failure.
     */
    public void loadReward() {
        if(reward==null) {
            System.out.println("ADMOB XXX ZZZZZZZZ Loading reward");
            String adUnitId = "YOUR_ADMOB_REWARDED_UNIT_ID";
            if(testModeAd) {
                adUnitId = "ca-app-pub-3940256099942544/5224354917";
            }
            AdRequest adRequest = new AdRequest.Builder().build();

            System.out.println("ADMOB XXXXXXXXXXXXXXX RewardedAd Loading...");
            RewardedAd.load(MyActivity.this, adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error.
                            System.out.println("ADMOB XXXXXXXXXXXXXXX RewardedAd loadAdError");
                            // Retries immediately, so loads repeat for as long as they keep
                            // failing.
                            reward = null;
                            MyActivity.this.loadReward();
                    }
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                            // The reward is stored and reported as ready before its content
                            // callback is attached.
                            reward = rewardedAd;
                            setAdRewardState();
                            System.out.println("ADMOB XXXXXXXXXXXXXXX RewardedAd was loaded.");

                        reward.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                myGLView.mRenderer.isOnReward = false;
                                reward = null;
                                setAdRewardState();
                                MyActivity.this.loadReward();
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                System.out.println("ADMOB XXXXXXXXXXXXXX   onRewardedVideoAdClosed  XXXXXXXXXXX");
                                myGLView.mRenderer.isOnReward = false;
                                // Native code receives 2 on dismissal; 1 is sent separately when
                                // the reward is earned.
                                OgreActivityJNI.nativeSetAdRewardClosed(2);
                                // Set the ad reference to null so you don't show the ad a second time.
                                // Preload the next rewarded ad.
                                reward = null;
                                setAdRewardState();

                                MyActivity.this.loadReward();
                            }
                        });
                    }
            });
        }
    }
    /**
     * Shows the AdMob reward if one is held, otherwise the Unity reward if it is ready; with
     * neither, it does nothing.
     */
    public void showReward() {
        if(reward!=null) {
            System.out.println("ADMOB XXXXXXXXXXXXXXX   showing Reward Video  XXXXXXXXXXX");
            reward.show(myactivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    myGLView.mRenderer.isOnReward = false;
                    // The earned reward is reported as 1; dismissal later reports 2.
                    OgreActivityJNI.nativeSetAdRewardClosed(1);
                    System.out.println("ADMOB XXXXXXXXXXXXXXX   onRewarded Earned Video ok  XXXXXXXXXXX");
                }
            });
        } else if(bUnityRewardReady) {
            showUnityRewardAd();
        }
    }
    /**
     * GLSurfaceView needs onPause and onResume forwarded from the activity to pause and resume its
     * render thread; the renderer flag lets game code see the paused state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if( myGLView != null) {
            myGLView.onPause();
            if(myGLView.mRenderer!=null) {
                myGLView.mRenderer.isActivityPaused=true;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if( myGLView != null) {
            myGLView.onResume();
            if(myGLView.mRenderer!=null) {
                myGLView.mRenderer.isActivityPaused=false;
            }

        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Purchases are re-queried on each resume, so purchases made while away reach the polling
        // thread's copy.
        if(billingManager!=null) {
            billingManager.queryAlreadyPurchased();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Finishes when onCreate ran with the screen off.
        if(needtoclose) {
            System.out.println("Closing app on needtoclose");
            finish();
            needtoclose = true;
        }
    }
    @Override
    protected void onStop() {
        System.out.println("XXXXXXXXXXXXXXX   onStop  XXXXXXXXXXX");
        if( myGLView != null) {
            myGLView.mRenderer.isOnStop=true;
            // Sound is muted on stop; the polling thread keeps running.
            myGLView.mRenderer.myMute();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        System.out.println("XXXXXXXXXXXXXXX   onDestroy  XXXXXXXXXXX");
        // Ends the polling thread when the activity goes without the quit dialog.
        needtoclose = true;
        super.onDestroy();
    }
    /**
     * Quit sequence: asks the renderer to close, waits for it, releases sound, queues native
     * destroy on the UI thread, finishes the activity and stops the polling thread. It is called
     * from the quit dialog, so the UI thread is blocked while it waits.
     */
    public void myQuit() {
        // 0 means no close in progress; a value already above 0 is left as is.
        if(myGLView.mRenderer.ineedtoclose == 0) {
            myGLView.mRenderer.ineedtoclose = 1;
        }
        System.out.println( "XXXXXXXXXXXXXXX   myQuit1  XXXXXXXXXXX");
        // Sleeps 10 ms at a time until another thread raises ineedtoclose above 1, since this
        // method only ever sets it to 1.
        while(myGLView.mRenderer.ineedtoclose<=1) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println( "XXXXXXXXXXXXXXX   myQuit2  XXXXXXXXXXX");
        if(myGLView.mRenderer.mSoundManager!=null) {
            myGLView.mRenderer.mSoundManager.cleanup();
            myGLView.mRenderer.mSoundManager = null;
        }

        Runnable myRun = new Runnable() {
            public void run() {
                System.out.println( "XXXXXXXXXXXXXXX   myQuit Runnable 1  XXXXXXXXXXX");
                OgreActivityJNI.destroy();
                System.out.println( "XXXXXXXXXXXXXXX   myQuit Runnable 2 XXXXXXXXXXX");
            }
        };
        System.out.println( "XXXXXXXXXXXXXXX   myQuit3  XXXXXXXXXXX");
        // Posted rather than called, so native destroy runs after this method and finish() return,
        // on a later pass of the UI thread's message loop.
        handler.post(myRun);
        System.out.println( "XXXXXXXXXXXXXXX   myQuit4  XXXXXXXXXXX");
        finish();
        System.out.println( "XXXXXXXXXXXXXXX   myQuit5  XXXXXXXXXXX");
        // Ends the polling loop after its current pass.
        needtoclose = true;
    }

    /**
     * Shows the rate prompt in the current language; accepting opens the store page and tells
     * native code, declining only closes the dialog.
     */
    public void onRateitPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(MessageRateIt(language));
        builder.setPositiveButton(MessageYes(language), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // The store app URI is tried first; if no app handles it, the web page is
                    // opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLink + BundleName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebLink + BundleName)));
                }
                // Sent once either page has been opened, whether or not feedback is then given.
                OgreActivityJNI.nativeSetRateItAccepted();
            }
        });
        builder.setNegativeButton(MessageNo(language), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * While iEditKeyboard is non-zero, including the closed state 99, back asks the polling thread
     * to close the overlay instead of offering to quit.
     */
    @Override
    public void onBackPressed() {
        System.out.println("XXXXXXXXXXXXXXX   onBackPressed  XXXXXXXXXXX"+ myGLView.mRenderer.iEditKeyboard);
        if( myGLView.mRenderer.iEditKeyboard != 0 ) {
            bCloseKeyboard = true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(MessageQuit(language));
            builder.setPositiveButton(MessageYes(language), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    myQuit();
                }
            });
            builder.setNegativeButton(MessageNo(language), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    /**
     * Called by Unity Ads after initialize succeeds; both placements start loading.
     */
    @Override
    public void onInitializationComplete() {
        System.out.println("ADMOB XXXXXXX Unity Ads onInitializationComplete");
        loadUnityInterstitialAd();
        loadUnityRewardAd();
    }

    /**
     * Marks the interstitial as not ready and reports that before starting a new load, so native
     * code does not see the placement as ready while it reloads.
     */
    public  void loadUnityInterstitialAd() {
        System.out.println("ADMOB XXXXXXX loading Unity Ads...");
        bUnityAdReady = false;
        setAdState();
        if(loadListener!=null) {
            try {
                // Exceptions from the load call are ignored; readiness then stays false until a
                // later load succeeds.
                UnityAds.load(adUnityId, loadListener);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Same as the interstitial load, for the rewarded placement and its ready flag.
     */
    public void loadUnityRewardAd() {
        System.out.println("ADMOB XXXXXXX loading Unity RewardAds...");
        bUnityRewardReady = false;
        setAdRewardState();
        if(loadListener!=null) {
            try {
                UnityAds.load(rewardUnityId, loadListener);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the Unity interstitial; showListener reloads it when showing ends or fails.
     */
    public void showUnityInterstitialAd() {
        System.out.println("ADMOB XXXXXXX show Unity Ads");
        UnityAds.show(this, adUnityId, new UnityAdsShowOptions(), showListener);
    }
    public void showUnityRewardAd() {
        System.out.println("ADMOB XXXXXXX show Unity RewardAds");
        UnityAds.show(this, rewardUnityId, new UnityAdsShowOptions(), showListener);
    }

    /**
     * One listener serves both Unity placements and tells them apart by placement id; a failed
     * load restarts at once for that placement.
     */
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            if(adUnityId.equals(placementId)) {
                System.out.println("ADMOB XXXXXXX Unity Ads loaded " + placementId);
                bUnityAdReady = true;
                setAdState();
            }
            if(rewardUnityId.equals(placementId)) {
                System.out.println("ADMOB XXXXXXX Unity RewardAds loaded " + placementId);
                bUnityRewardReady = true;
                setAdRewardState();
            }
        }
        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            System.out.println("ADMOB XXXXXXX Unity Ads failed to load ad for " + placementId + " with error: ["+error+"] " + message);
            if(adUnityId.equals(placementId)) {
                loadUnityInterstitialAd();
            }
            if(rewardUnityId.equals(placementId)) {
                loadUnityRewardAd();
            }
        }
    };
    /**
     * Outcome handler for both Unity placements: every end of a show, success or failure, starts
     * the next load, and for the reward also clears isOnReward.
     */
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            System.out.println("ADMOB XXXXXXX Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
            if(adUnityId.equals(placementId)) {
                loadUnityInterstitialAd();
            }
            if(rewardUnityId.equals(placementId)) {
                myGLView.mRenderer.isOnReward = false;
                loadUnityRewardAd();
            }
        }
        @Override
        public void onUnityAdsShowStart(String placementId) {
            System.out.println("ADMOB XXXXXXX onUnityAdsShowStart: " + placementId);
        }
        @Override
        public void onUnityAdsShowClick(String placementId) {
            System.out.println("ADMOB XXXXXXX onUnityAdsShowClick: " + placementId);
        }
        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            System.out.println("ADMOB XXXXXXX onUnityAdsShowComplete: " + placementId);
            if (adUnityId.equals(placementId)) {
                loadUnityInterstitialAd();
            }
            if(rewardUnityId.equals(placementId)) {
                myGLView.mRenderer.isOnReward = false;
                // Reports the reward as earned whatever completion state is passed.
                OgreActivityJNI.nativeSetAdRewardClosed(1);
                loadUnityRewardAd();
            }
        }

    };

    /**
     * On failed initialization the loads are still attempted; their failures go to loadListener,
     * which retries them.
     */
    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        System.out.println("ADMOB XXXXXXX Unity Ads initialization failed with error: ["+error+"] " + message);
        loadUnityInterstitialAd();
        loadUnityRewardAd();
    }
    /**
     * Tells native code, as two 0/1 flags, whether any AdMob interstitial slot is filled and
     * whether the Unity interstitial is ready; called after every change to either.
     */
    private void setAdState() {
        int isAdAvailable = 0;
        if( (interstitial1!=null)||(interstitial2!=null)||(interstitial3!=null)||(interstitial4!=null)||(interstitial5!=null) ) {
            isAdAvailable = 1;
        }
        int isUnityAdAvailable = 0;
        if( bUnityAdReady ) {
            isUnityAdAvailable = 1;
        }
        OgreActivityJNI.nativeSetAdReady(isAdAvailable,isUnityAdAvailable);
    }
    /**
     * Same report for rewarded ads: the held AdMob reward and the Unity reward flag.
     */
    private void setAdRewardState() {
        int isAdAvailable = 0;
        if( reward!=null ) {
            isAdAvailable = 1;
        }
        int isUnityAdAvailable = 0;
        if( bUnityRewardReady ) {
            isUnityAdAvailable = 1;
        }
        OgreActivityJNI.nativeSetAdRewardReady(isAdAvailable,isUnityAdAvailable);
    }

    /**
     * Label for the negative dialog button; its language codes match those of MessageQuit and
     * MessageYes, and any other code gives English.
     */
    private String MessageNo(int mylang) {
		if (mylang==1) {
            // chinese
            return("没有");
        } else if (mylang==31) {
            // traditional
            return("沒有");
		} else if (mylang==9) {
			return("Non");
		} else if (mylang==7) {
            // japanese
            return("ノー");
		} else if (mylang==13) {
			return("No");
		} else if (mylang==8) {
			return("No");
		} else if (mylang==4) {
			return("Nicht");
        } else if (mylang==2) {
            // russian
            return("нет");
        } else if (mylang==6) {
            // korean
            return("아니");
		} else {
			return("No");
		}
    }
    /**
     * Prompt text for the quit dialog opened by the back key, chosen by language code.
     */
    private String MessageQuit(int mylang) {
		if (mylang==1) {
            // chinese
            return("你要退出游戏吗?");
        } else if (mylang==31) {
            // traditional
            return("你要退出遊戲嗎?");
		} else if (mylang==9) {
			// french
			return("Souhaitez-vous quitter le jeu?");
		} else if (mylang==7) {
            // japanese
            return("あなたはゲームを終了してもよろしいですか?");
		} else if (mylang==13) {
			return("¿Quieres salir del juego?");
		} else if (mylang==8) {
			return("Vuoi uscire dal gioco?");
		} else if (mylang==4) {
			return("Wollen Sie das Spiel beenden?");
        } else if (mylang==2) {
            // russian
            return("Вы хотите выйти из игры?");
        } else if (mylang==6) {
            // korean
            return("게임을 그만 하시겠습니까?");
		} else {
			return("Do you want to quit the game?");
		}
    }
    /**
     * Label for the positive dialog button, used by both the quit and rate dialogs.
     */
    private String MessageYes(int mylang) {
		if (mylang==1) {
            // chinese
            return("是");
        } else if (mylang==31) {
            // traditional
            return("是");
		} else if (mylang==9) {
			// french
			return("Oui");
		} else if (mylang==7) {
            // japanese
            return("はい");
		} else if (mylang==13) {
			return("Sí");
		} else if (mylang==8) {
			return("Sì");
		} else if (mylang==4) {
            return("Ja");
        } else if (mylang==2) {
            // russian
            return("да");
        } else if (mylang==6) {
            // Korean
            return("예");
		} else {
			return("Yes");
		}
    }
}
