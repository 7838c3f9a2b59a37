/*
 * Robolectric tests that drive SettingActivity through its buttons and check the results in shared
 * preferences, the PIN dialog's fields, toasts, started and stopped services and registered
 * receivers. Most tests open a dialog with openPinDialog, fill it with enterPin and then idle the
 * main looper so posted work finishes before the assertions. Tests share the application's
 * preference file and two static flags, which are reset before each test.
 */
package krk.lockscreen.girlylockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import krk.lockscreen.lock.dialog.PasswordDialog;
import krk.lockscreen.lock.services.LockScreenService;
import krk.lockscreen.lock.services.OverlayPermissionIntentService;

/**
 * Setting the PIN, and turning the lock on and off from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PinAndLockSettingsTest {

    /**
     * The application every test reads preferences and strings from. It is the same context the
     * activity uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preference file named after the package, in private mode (0), where the activity's PIN
     * and lock state are read back from.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
    /**
     * The application shadow records started and stopped service intents and registered receivers,
     * which the service assertions consume one at a time.
     */
    private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
    private String pinKey, lockKey;

    /**
     * Static fields outlive a single test in the same class loader, so the two flags are cleared
     * here. Without this, one test's state would leak into the next.
     */
    @Before
    public void resetProcessState() {
        pinKey = app.getString(R.string.PIN_PREF_KEY);
        lockKey = app.getString(R.string.lock_on_key);
        AppConfig.lockAfterPinSet = false;
        OverlayPermissionIntentService.permissionGranted = false;
    }

    /**
     * Assumes the click shows a dialog. Otherwise the dialog returned is an earlier one, or null.
     */
    private static Dialog openPinDialog(SettingActivity settings, int button) {
        settings.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The OK click may post toasts, dismissal or listener callbacks. Idling the main looper runs
     * them before the caller asserts.
     */
    private static void enterPin(Dialog dialog, String first, String second) {
        ((EditText) dialog.findViewById(R.id.password_edit_1)).setText(first);
        ((EditText) dialog.findViewById(R.id.password_edit_2)).setText(second);
        dialog.findViewById(R.id.dialog_password_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * commit writes synchronously, so the PIN is stored before the activity is created and reads
     * it.
     */
    private SettingActivity withPin(String pin) {
        prefs.edit().putString(pinKey, pin).commit();
        return Robolectric.setupActivity(SettingActivity.class);
    }

    /**
     * With no stored PIN both fields start as "0000". After "1234" is saved, reopening shows
     * "1234" in both.
     */
    @Test
    public void setPinSavesTwoEqualEntries() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        Dialog dialog = openPinDialog(settings, R.id.set_password_btn);
        assertEquals("0000", text(dialog, R.id.password_edit_1));
        assertEquals("0000", text(dialog, R.id.password_edit_2));

        enterPin(dialog, "1234", "1234");
        assertEquals("1234", prefs.getString(pinKey, null));
        assertFalse(dialog.isShowing());

        Dialog again = openPinDialog(settings, R.id.set_password_btn);
        assertEquals("1234", text(again, R.id.password_edit_1));
        assertEquals("1234", text(again, R.id.password_edit_2));
    }

    /**
     * "1234"/"4321" gives the mismatch toast. "123"/"123" and "1234"/"12345" both give the length
     * toast, even though the last pair also differs. Throughout, the dialog stays open and nothing
     * is saved.
     */
    @Test
    public void setPinRefusesMismatchAndWrongLength() {
        Dialog dialog = openPinDialog(Robolectric.setupActivity(SettingActivity.class), R.id.set_password_btn);
        enterPin(dialog, "1234", "4321");
        assertEquals(app.getString(R.string.pass_no_match), ShadowToast.getTextOfLatestToast());
        enterPin(dialog, "123", "123");
        assertEquals(app.getString(R.string.enter_4_digit_pass), ShadowToast.getTextOfLatestToast());
        enterPin(dialog, "1234", "12345");
        assertEquals(app.getString(R.string.enter_4_digit_pass), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains(pinKey));
    }

    /**
     * The first click unmasks the field (null transformation) and shows btn_no_see. The second
     * click masks it again and shows btn_see.
     */
    @Test
    public void visibilityButtonFlipsMaskingAndImage() {
        Dialog dialog = openPinDialog(Robolectric.setupActivity(SettingActivity.class), R.id.set_password_btn);
        ImageView eye = dialog.findViewById(R.id.password_visibility_btn);
        EditText field = dialog.findViewById(R.id.password_edit_1);

        eye.performClick();
        assertNull(field.getTransformationMethod());
        assertEquals(R.drawable.btn_no_see, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.btn_see, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lockTurnsOnAndOffWithServiceAndReceiver() {
        // Granting overlay drawing up front makes enabling skip the permission screen and start
        // LockScreenService directly.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = withPin("1234");
        CheckBox box = settings.findViewById(R.id.enable_lockscreen_checkbox);

        settings.findViewById(R.id.enable_lockscreen_btn).performClick();
        assertTrue(box.isChecked());
        assertTrue(prefs.getBoolean(lockKey, false));
        assertEquals(LockScreenService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        // Disabling turns the checkbox and preference off. The idle delivers the broadcast, so two
        // stops are recorded.
        settings.findViewById(R.id.enable_lockscreen_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        assertFalse(prefs.getBoolean(lockKey, true));
        // One stop from the settings screen, one from MyKeypadReceiver on the package broadcast.
        assertEquals(LockScreenService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(LockScreenService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        // A MyKeypadReceiver must be registered for an intent whose action is the package name.
        assertTrue(shadowApp.getReceiversForIntent(new Intent(app.getPackageName())).stream()
                .anyMatch(receiver -> receiver instanceof MyKeypadReceiver));
    }

    /**
     * With no PIN, enabling opens the PIN dialog instead of turning the lock on.
     */
    @Test
    public void enablingWithoutPinAsksForOneFirst() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        CheckBox box = settings.findViewById(R.id.enable_lockscreen_checkbox);

        Dialog dialog = openPinDialog(settings, R.id.enable_lockscreen_btn);
        // Cancelling still writes the lock preference, as false, and leaves
        // PasswordDialog.passwordSet false.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        assertTrue(prefs.contains(lockKey));
        assertFalse(prefs.getBoolean(lockKey, true));
        assertFalse(PasswordDialog.passwordSet);

        // Entering "2468" twice both saves the PIN and turns the lock on in one step.
        dialog = openPinDialog(settings, R.id.enable_lockscreen_btn);
        enterPin(dialog, "2468", "2468");
        assertTrue(box.isChecked());
        assertTrue(prefs.getBoolean(lockKey, false));
        assertEquals("2468", prefs.getString(pinKey, null));
    }

    /**
     * A controller is built so the test can drive pause and resume itself. The PIN is committed
     * before setup so creation sees it.
     */
    @Test
    public void overlayPermissionGrantedLaterTurnsLockOnOnResume() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class);
        prefs.edit().putString(pinKey, "1234").commit();
        SettingActivity settings = controller.setup().get();

        // Without overlay permission, the click starts OverlayPermissionIntentService and opens
        // the system overlay screen with a "package:" URI for this app.
        settings.findViewById(R.id.enable_lockscreen_btn).performClick();
        Intent serviceIntent = shadowApp.getNextStartedService();
        assertEquals(OverlayPermissionIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        Intent permissionScreen = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permissionScreen.getAction());
        assertEquals("package:" + app.getPackageName(), permissionScreen.getDataString());

        // Not granted: the service gives up after its bounded wait and the lock stays off.
        Robolectric.buildIntentService(OverlayPermissionIntentService.class, serviceIntent).handleIntent();
        // Pausing and resuming makes the activity re-check the lock state, which here stays off.
        controller.pause().resume();
        assertFalse(prefs.getBoolean(lockKey, false));

        ShadowSettings.setCanDrawOverlays(true);
        // Once overlay drawing is allowed, the service run succeeds and the next resume turns on
        // both the checkbox and the preference.
        Robolectric.buildIntentService(OverlayPermissionIntentService.class, serviceIntent).handleIntent();
        controller.pause().resume();
        assertTrue(((CheckBox) settings.findViewById(R.id.enable_lockscreen_checkbox)).isChecked());
        assertTrue(prefs.getBoolean(lockKey, false));
    }
}
