package com.lorvoTor.Athletics3;

import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.ask;
import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.calls;
import static com.lorvoTor.Athletics3.ShadowOgreActivityJNI.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Rate it, share lobby, text entry, back and quit. */
@RunWith(RobolectricTestRunner.class)
public class UiRequestTest extends GameHarness {
    private static final String WEB_LINK = "https://play.google.com/store/apps/details?id=com.lorvoTor.Athletics3";

    private AlertDialog engineAsksDialog(String request) {
        ask(request, 1);
        frameUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * idle() follows the click so that its effects are in place before the caller's assertions
     * run.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The fr qualifier loads the French resources, which is where the expected message and the Oui
     * label come from.
     */
    @Test
    @Config(qualifiers = "fr")
    public void rateItInThePlayersLanguageOpensTheStoreOnYes() {
        launch();
        AlertDialog dialog = engineAsksDialog("nativeGetRateIt");
        assertEquals("Voulez vous laisser un commentaire sur le  GooglePlayStore pour débloquer la nouvelle épreuve?",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Oui", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Activities are not checked by default here, so the market: intent is accepted and is the
        // one recorded.
        assertEquals("market://details?id=com.lorvoTor.Athletics3", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, calls("nativeSetRateItAccepted").size());
    }

    @Test
    public void rateItNoDoesNothingAndYesWithoutAStoreAppOpensTheWebLink() {
        launch();
        press(engineAsksDialog("nativeGetRateIt"), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A press on No records no nativeSetRateItAccepted call, and last gives null for a method
        // with no recorded call.
        assertNull(last("nativeSetRateItAccepted"));

        // only a browser takes the link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LINK)), browser);
        // Without this reset, the first, dismissed dialog would still be the latest one, and
        // engineAsksDialog would return it at once.
        ShadowAlertDialog.reset();
        press(engineAsksDialog("nativeGetRateIt"), DialogInterface.BUTTON_POSITIVE);
        // With activity checks on and only the browser resolving the web link, the activity ends
        // up starting the web link.
        assertEquals(WEB_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, calls("nativeSetRateItAccepted").size());
    }

    @Test
    public void shareLobbyOffersTheEnginesLobbyCode() {
        launch();
        // 4321 is returned once as the lobby code, and the shared text must start with "LOBBY
        // CODE: 4321".
        ask("nativeGetShareLobby", 4321);
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        frameUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("LOBBY CODE: 4321\n"));
    }

    /**
     * The wait compares references, so it ends when a new EditText has replaced the previous one,
     * not when the old one is shown again.
     */
    private EditText engineAsksKeyboard(int code) {
        EditText before = activity.mTextEdit;
        ShadowOgreActivityJNI.askKeyboard(code);
        frameUntil(() -> activity.mTextEdit != before);
        assertEquals(View.VISIBLE, activity.mTextEdit.getVisibility());
        return activity.mTextEdit;
    }

    /** The field is hidden, and the polling thread has marked the keyboard closed. */
    private void awaitClosed(EditText field) {
        await(() -> field.getVisibility() == View.GONE && renderer.iEditKeyboard == 99);
    }

    /**
     * This assumes the length filter is the field's first filter; any other filter there makes the
     * cast throw.
     */
    private static int maxLength(EditText field) {
        return ((InputFilter.LengthFilter) field.getFilters()[0]).getMax();
    }

    @Test
    public void nameEntrySendsItsTextOnceOnDone() {
        launch();
        ShadowOgreActivityJNI.setPlayerName("Runner");
        EditText field = engineAsksKeyboard(11);
        assertEquals("Runner", field.getText().toString());
        assertEquals(16, maxLength(field));

        // A name field starts with the engine's player name, and here the name is changed before
        // Done.
        field.setText("Sprinter");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitClosed(field);
        // The two extra frames show that later frames send nothing more: the text goes once, with
        // index 101, and the keyboard is reset once.
        frame();
        frame();
        assertEquals(1, calls("nativeSetTextKeyboard").size());
        assertArrayEquals(new Object[]{101, "Sprinter"}, last("nativeSetTextKeyboard"));
        assertEquals(1, calls("nativeResetKeyboard").size());
    }

    @Test
    public void backClosesAFieldAndSendsItTheEngineDroppingItsAskSendsNothing() {
        launch();
        EditText chat = engineAsksKeyboard(12);
        assertEquals(60, maxLength(chat));
        chat.setText("hello");
        // With a field open, back closes the field and raises no quit dialog, and the next frame
        // sends the chat text with index 102.
        activity.onBackPressed();
        awaitClosed(chat);
        assertNull(ShadowAlertDialog.getLatestDialog());
        frame();
        assertArrayEquals(new Object[]{102, "hello"}, last("nativeSetTextKeyboard"));

        EditText lobby = engineAsksKeyboard(13);
        // The lobby field takes numbers only, and its filter cuts 123456 to its first four digits,
        // 1234.
        assertEquals(InputType.TYPE_CLASS_NUMBER, lobby.getInputType());
        lobby.setText("123456");
        assertEquals("1234", lobby.getText().toString());
        // Code 0 drops the ask with no reset call; the lobby field closes without sending, so the
        // chat's call stays the only one.
        ShadowOgreActivityJNI.askKeyboard(0);
        frameUntil(() -> lobby.getVisibility() == View.GONE);
        frame();
        frame();
        assertEquals(1, calls("nativeSetTextKeyboard").size());
    }

    @Test
    public void backAsksToQuitAndYesClosesEverything() {
        launch();
        // A sound request and a frame come before back, so that the quit can be checked for ending
        // a media player.
        ask("nativeGetSound2", 1);
        frame();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());

        // The draw runs on its own thread while Yes is pressed, and it is joined before the
        // checks, so they see the state after it ends.
        Thread glThread = drawOnGlThread();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        join(glThread);
        idle();
        assertEquals(2, renderer.ineedtoclose);
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertNull(renderer.mSoundManager);
        assertNotNull(last("destroy"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitNoKeepsPlaying() {
        launch();
        activity.onBackPressed();
        press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        frame();
        // One frame after No gives exactly one nativeRender call and no destroy, so the game keeps
        // running.
        assertEquals(1, calls("nativeRender").size());
        assertNull(last("destroy"));
    }
}
