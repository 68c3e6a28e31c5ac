package com.lorvoTor.Athletics3;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The start: `mvn test -Dtest=StartGame` launches the game under Robolectric, draws frames on a GL
 * thread of its own for about two seconds, quits by Back and Yes, and prints what the engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame extends GameHarness {

    @Test
    public void playTheGame() {
        launch();
        Thread glThread = drawOnGlThread();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            idleFor(16);
            sleep(16);
        }

        activity.onBackPressed();
        AlertDialog quitDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        quitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // Yes runs myQuit, which waits for the GL thread's closing frame
        join(glThread);
        idle();

        Object[] window = ShadowOgreActivityJNI.last("initWindow");
        System.out.println("engine initWindow: surface valid " + ((android.view.Surface) window[0]).isValid()
                + ", width " + window[1] + ", height " + window[2] + ", language " + window[3]
                + ", device inch " + window[4] + ", unique id " + window[5]);
        System.out.println("frames rendered: " + ShadowOgreActivityJNI.calls("nativeRender").size());
        System.out.println("network flag (nativeSetAskInternetRequired): " + Arrays.toString(ShadowOgreActivityJNI.last("nativeSetAskInternetRequired")));
        System.out.println("consent (nativeSetGoogleUMPaccepted): " + Arrays.toString(ShadowOgreActivityJNI.last("nativeSetGoogleUMPaccepted")));
        System.out.println("interstitial ready (AdMob, Unity): " + Arrays.toString(ShadowOgreActivityJNI.last("nativeSetAdReady")));
        System.out.println("reward ready (AdMob, Unity): " + Arrays.toString(ShadowOgreActivityJNI.last("nativeSetAdRewardReady")));
        System.out.println("engine destroyed: " + (ShadowOgreActivityJNI.last("destroy") != null));
    }
}
