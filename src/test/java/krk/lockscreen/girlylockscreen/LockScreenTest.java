/*
 * Exercises LockActivity and the broadcasts that raise or hide it, reading its views through
 * lockView.lockRoot. Stored preferences decide the background, time, date and battery header. The
 * PIN pad on pager page 0 checks four digits against the stored PIN, and 0000 unlocks when none is
 * stored. Static fields in SettingActivity, LockScreenReceiver and AppConfig survive between tests
 * in one process, so the setup and teardown methods reset them. Broadcast tests send intents to
 * the application and idle the main looper, so receivers run before the next started activity or
 * service is checked.
 */
package krk.lockscreen.girlylockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import krk.lockscreen.lock.services.LockScreenService;

/**
 * The lock screen, its PIN pad, the forgotten-PIN path and what brings the lock up.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
    /**
     * Started activities and services are taken from the application shadow, so starts made by
     * receivers and services are seen as well as those made by activities.
     */
    private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void resetProcessState() {
        // As after boot: nothing has read the PIN yet and no call is in progress.
        SettingActivity.pin = null;
        // The fields are set by name through reflection. This keeps an earlier test's call
        // sequence from changing how a phone-state broadcast is handled here.
        ReflectionHelpers.setStaticField(LockScreenReceiver.class, "wasRinging", false);
        ReflectionHelpers.setStaticField(LockScreenReceiver.class, "wasOffHook", false);
        batteryAt(42);
    }

    @After
    public void clearLockAfterPinSet() {
        // Static, so it is reset after every test and never carries into the next one.
        AppConfig.lockAfterPinSet = false;
    }

    /**
     * The sticky broadcast reaches receivers registered later, such as the lock header. Level 42
     * on scale 100 is shown as "42%".
     */
    private void batteryAt(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void press(View root, int... ids) {
        for (int id : ids)
            root.findViewById(id).performClick();
    }

    /** The blur is made on Blurry's own thread; waits a bounded time for it to be added. */
    private static int blurViewsAfterWait(ViewGroup blur) throws InterruptedException {
        // 100 tries 20 ms apart give the blur about two seconds to appear.
        for (int i = 0; i < 100 && blur.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        return blur.getChildCount();
    }

    private void assertStarted(Class<?> activity) {
        // Fails with a clear message when nothing was started, before the class name is read.
        Intent next = shadowApp.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lockScreenShowsSavedBackgroundTimeDateAndBattery() {
        // Stored 2, 0 and 1 should give lock_bg_2, the am/pm time and date_formats[1].
        prefs.edit().putInt(app.getString(R.string.BG_SELECTED_PREF_KEY), 2)
                .putInt(app.getString(R.string.TIME_FORMAT_PREF_KEY), 0)
                .putInt(app.getString(R.string.DATE_FORMAT_PREF_KEY), 1).commit();
        View root = Robolectric.setupActivity(LockActivity.class).lockView.lockRoot;

        assertEquals(R.drawable.lock_bg_2,
                shadowOf(root.findViewById(R.id.background_for_blur).getBackground()).getCreatedFromResId());
        assertTrue(text(root, R.id.time_text).matches("\\d\\d:\\d\\d (am|pm)"));
        String format = app.getResources().getStringArray(R.array.date_formats)[1];
        assertEquals(DateFormat.format(format, new Date()).toString(), text(root, R.id.date_text));
        assertEquals("42%", text(root, R.id.battery_text));
        // Robolectric runs an endless animator twice; its own repeat count stays the one asked.
        View shimmer = root.findViewById(R.id.shimmer_view_container);
        // The private animator and progress fields are read by name. A duration of 1500 shows the
        // lock sets its own sweep length before starting, and a progress of 1 shows the update
        // listener received the final value.
        ValueAnimator sweep = ReflectionHelpers.getField(shimmer, "animator");
        assertEquals(ValueAnimator.INFINITE, shadowOf(sweep).getActualRepeatCount());
        assertEquals(1500, sweep.getDuration());
        assertEquals(1f, (float) ReflectionHelpers.getField(shimmer, "progress"), 0f);
    }

    @Test
    public void eachPartHidesWhenItsSettingIsOffAndHeaderWhenAllAre() {
        // With time and date off and battery on, the header holder must stay visible.
        prefs.edit().putBoolean(app.getString(R.string.TIME_ON_PREF_KEY), false)
                .putBoolean(app.getString(R.string.DATE_ON_PREF_KEY), false).commit();
        View root = Robolectric.setupActivity(LockActivity.class).lockView.lockRoot;
        assertEquals(View.INVISIBLE, root.findViewById(R.id.time_text).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.date_text).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.battery_status_holder).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lock_header_holder).getVisibility());

        // With all three off, the whole header is hidden as well.
        prefs.edit().putBoolean(app.getString(R.string.BATTERY_ON_PREF_KEY), false).commit();
        root = Robolectric.setupActivity(LockActivity.class).lockView.lockRoot;
        assertEquals(View.INVISIBLE, root.findViewById(R.id.battery_status_holder).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.lock_header_holder).getVisibility());
    }

    @Test
    public void pinPadUnlocksWithDefaultPinAfterBlurringTheBackground() throws Exception {
        LockActivity lock = Robolectric.setupActivity(LockActivity.class);
        View root = lock.lockView.lockRoot;
        ViewPager pager = root.findViewById(R.id.swipe_pager);
        ViewGroup blur = root.findViewById(R.id.background_for_blur);
        // The pager opens on page 1. Page 0 holds the PIN pad, and moving to it adds one blurred
        // child view.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        assertEquals(1, blurViewsAfterWait(blur));

        // Three digits do not unlock. The fourth completes the default PIN and finishes the
        // activity.
        press(root, R.id.pin_btn_0, R.id.pin_btn_0, R.id.pin_btn_0);
        assertFalse(lock.isFinishing());
        press(root, R.id.pin_btn_0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinShakesAndClearsBackspaceAndCancelStepBack() throws Exception {
        prefs.edit().putString(app.getString(R.string.PIN_PREF_KEY), "1234").commit();
        LockActivity lock = Robolectric.setupActivity(LockActivity.class);
        View root = lock.lockView.lockRoot;
        ViewPager pager = root.findViewById(R.id.swipe_pager);
        ViewGroup blur = root.findViewById(R.id.background_for_blur);
        pager.setCurrentItem(0);
        assertEquals(1, blurViewsAfterWait(blur));
        ImageView firstDot = root.findViewById(R.id.pin_1);

        // One digit fills the first dot and swaps the cancel button for backspace.
        press(root, R.id.pin_btn_1);
        assertEquals(R.drawable.pin_full, shadowOf(firstDot.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pin_btn_backspace).getVisibility());
        // Backspace empties the dot. With no digits left, backspace hides (GONE) and cancel shows
        // again.
        press(root, R.id.pin_btn_backspace);
        assertEquals(R.drawable.pin_empty, shadowOf(firstDot.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, root.findViewById(R.id.pin_btn_backspace).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pin_btn_cancel).getVisibility());

        // A wrong full entry, 1235, leaves the lock open, clears the dots and starts a shake
        // animation on the dot holder.
        press(root, R.id.pin_btn_1, R.id.pin_btn_2, R.id.pin_btn_3, R.id.pin_btn_5);
        assertFalse(lock.isFinishing());
        assertEquals(R.drawable.pin_empty, shadowOf(firstDot.getDrawable()).getCreatedFromResId());
        assertNotNull(root.findViewById(R.id.pins_holder).getAnimation());

        // Cancel returns to page 1 and removes the blur view. The correct PIN then unlocks from a
        // clean entry.
        press(root, R.id.pin_btn_cancel);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, blur.getChildCount());
        press(root, R.id.pin_btn_1, R.id.pin_btn_2, R.id.pin_btn_3, R.id.pin_btn_4);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPinIsResetByTheRightAnswerAndLocksAgain() {
        prefs.edit().putString("question", "Pet?").putString("answer", "cat").commit();
        LockActivity lock = Robolectric.setupActivity(LockActivity.class);
        // The forgot button finishes the lock and opens ForgetActivity, which is then built from
        // that same intent.
        press(lock.lockView.lockRoot, R.id.forgetpwd);
        assertTrue(lock.isFinishing());
        Intent forgot = shadowApp.getNextStartedActivity();
        assertEquals(ForgetActivity.class.getName(), forgot.getComponent().getClassName());

        ForgetActivity screen = Robolectric.buildActivity(ForgetActivity.class, forgot).setup().get();
        EditText question = screen.findViewById(R.id.question);
        assertEquals("Pet?", question.getText().toString());
        // The stored question is shown but cannot be edited.
        assertFalse(question.isEnabled());
        ((EditText) screen.findViewById(R.id.answer)).setText("dog");
        press(screen.getWindow().getDecorView(), R.id.ok_btn);
        // A wrong answer gives a toast and opens no PIN dialog.
        assertEquals("Enter Right Answer", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) screen.findViewById(R.id.answer)).setText("cat");
        press(screen.getWindow().getDecorView(), R.id.ok_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_edit_1)).setText("2580");
        ((EditText) dialog.findViewById(R.id.password_edit_2)).setText("2580");
        // Two matching entries store the new PIN, start the lock again and finish the forget
        // screen.
        press(dialog.getWindow().getDecorView(), R.id.dialog_password_ok_btn);
        assertEquals("2580", prefs.getString(app.getString(R.string.PIN_PREF_KEY), null));
        assertStarted(LockActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenOffLocksOnlyWhileTheServiceRuns() {
        // While the service is alive, its runtime-registered receiver turns screen-off into a lock
        // start.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertStarted(LockActivity.class);

        // Destroying the service unregisters the receiver, so a later screen-off starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void bootStartsTheServiceAndTheLock() {
        // Boot starts both the service, which keeps locking on screen-off, and the lock itself.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(LockScreenService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
        assertStarted(LockActivity.class);
    }

    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void ringingHidesTheLockAndAMissedCallBringsItBack() {
        LockActivity lock = Robolectric.setupActivity(LockActivity.class);
        // Ringing finishes the lock. Going idle straight from ringing counts as a missed call and
        // starts it again.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(lock.isFinishing());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertStarted(LockActivity.class);

        // An answered call does not bring the lock back.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing, then off-hook, then idle is an answered call and starts nothing.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowApp.getNextStartedActivity());

        // A later missed call brings it back again.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertStarted(LockActivity.class);
    }

    @Test
    public void timeTickAndBatteryChangesRefreshTheHeader() {
        View root = Robolectric.setupActivity(LockActivity.class).lockView.lockRoot;
        ((TextView) root.findViewById(R.id.time_text)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(text(root, R.id.time_text).matches("\\d\\d:\\d\\d"));

        // A new sticky level of 77 updates the shown text at once.
        batteryAt(77);
        assertEquals("77%", text(root, R.id.battery_text));
    }
}
