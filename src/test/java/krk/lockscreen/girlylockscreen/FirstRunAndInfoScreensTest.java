/*
 * Checks the security-question screens, the main screen and the privacy policy through the
 * preference keys "question" and "answer" and through the intents each screen starts. The
 * first-run screen saves the pair and hands on to MainActivity. Once both are stored, a later
 * start skips straight ahead. Both question screens refuse an empty field with a toast of their
 * own and store nothing. The privacy policy loads a bundled asset or an online page, depending on
 * whether a network is active.
 */
package krk.lockscreen.girlylockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * First run, the main screen, the privacy policy and editing the security question.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunAndInfoScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    /**
     * Sets the text directly, with no key events, so only what the screens read from the field on
     * save matters.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunSavesQuestionAndOpensMainScreen() throws Exception {
        FirstQuestionActivity activity = Robolectric.setupActivity(FirstQuestionActivity.class);
        type(activity, R.id.question, "Pet?");
        type(activity, R.id.answer, "cat");
        activity.findViewById(R.id.save_btn).performClick();

        // Values are stored as plain strings under the literal keys, the same keys ForgetActivity
        // and SettingActivity read in other tests.
        assertEquals("Pet?", prefs.getString("question", null));
        assertEquals("cat", prefs.getString("answer", null));
        assertEquals(MainActivity.class, nextStarted(activity));
        assertTrue(activity.isFinishing());

        // Once both are stored, starting the app goes straight on to the main screen.
        FirstQuestionActivity again = Robolectric.setupActivity(FirstQuestionActivity.class);
        // A second start, with both values stored, must hand on to MainActivity and finish without
        // waiting for input.
        assertEquals(MainActivity.class, nextStarted(again));
        assertTrue(again.isFinishing());
    }

    /** Saves with only an answer, then with only a question; each is refused with its toast. */
    private void assertEmptyFieldsRefused(Activity screen, String noQuestion, String noAnswer) {
        // The question field is still empty on the first save. On the second save the question is
        // filled and the answer is emptied, so each empty field is tested alone.
        type(screen, R.id.answer, "cat");
        screen.findViewById(R.id.save_btn).performClick();
        // The toast texts are compared exactly, spacing included.
        assertEquals(noQuestion, ShadowToast.getTextOfLatestToast());
        type(screen, R.id.question, "Pet?");
        type(screen, R.id.answer, "");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals(noAnswer, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No refused save may write the question key.
        assertFalse(prefs.contains("question"));
    }

    @Test
    public void emptyQuestionOrAnswerIsRefusedOnBothQuestionScreens() {
        // Each screen has its own wording for the two toasts.
        assertEmptyFieldsRefused(Robolectric.setupActivity(FirstQuestionActivity.class),
                "First Enter Question Answer ", "Please Enter  Answer");
        assertEmptyFieldsRefused(Robolectric.setupActivity(QuestionActivity.class),
                "Please Enter Question ", "Please Enter Answer ");
    }

    @Test
    public void mainScreenOpensSettingsAndPrivacyPolicy() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.set_lockscreen_btn).performClick();
        assertEquals(SettingActivity.class, nextStarted(activity));
        activity.findViewById(R.id.imageView1).performClick();
        assertEquals(PrivacyPolicyActivity.class, nextStarted(activity));
    }

    @Test
    public void privacyPolicyLoadsBundledPageWhenOffline() throws Exception {
        // A null active network makes the device look offline to the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        WebView page = activity.findViewById(R.id.webView1);
        // The bundled page is loaded from the asset folder. Opening the asset afterwards fails the
        // test if the file is not packaged.
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        app.getAssets().open("Privacypolicy.html").close();
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsOnlinePageWhenConnected() {
        // The default shadow reports an active network, so the online page loads and no toast is
        // shown.
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView page = activity.findViewById(R.id.webView1);
        assertEquals("http://privacy.example/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void editQuestionShowsStoredPairAndSavesEdit() {
        prefs.edit().putString("question", "Pet?").putString("answer", "cat").commit();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.question_btn).performClick();
        // The intent SettingActivity started is passed to buildActivity, so the edit screen gets
        // whatever extras settings put in it.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        QuestionActivity edit = Robolectric.buildActivity(QuestionActivity.class, opened).setup().get();

        // Both fields open already filled with the stored pair.
        assertEquals("Pet?", ((EditText) edit.findViewById(R.id.question)).getText().toString());
        assertEquals("cat", ((EditText) edit.findViewById(R.id.answer)).getText().toString());
        type(edit, R.id.question, "Town?");
        type(edit, R.id.answer, "Pune");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Town?", prefs.getString("question", null));
        assertEquals("Pune", prefs.getString("answer", null));
        assertTrue(edit.isFinishing());

        // Back must discard the typed question and leave the edited value in place.
        QuestionActivity back = Robolectric.setupActivity(QuestionActivity.class);
        type(back, R.id.question, "Other?");
        back.findViewById(R.id.header_back_btn).performClick();
        assertTrue(back.isFinishing());
        assertEquals("Town?", prefs.getString("question", null));
    }
}
