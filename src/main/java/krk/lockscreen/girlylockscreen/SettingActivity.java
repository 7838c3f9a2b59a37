/*
 * Settings screen that turns the lock on and off, sets the PIN and opens the customize and
 * security question screens. The enable row goes through requestLockEnable, which on newer systems
 * first secures overlay permission, and then through applyLockState, which either asks for a PIN
 * or flips the checkbox. The checkbox handler is where the lock service is actually started or
 * stopped and the choice persisted. The PIN and a pending-permission flag are static, and onResume
 * finishes a permission request begun here once the permission service reports success.
 */
package krk.lockscreen.girlylockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import krk.lockscreen.lock.dialog.PasswordDialog;
import krk.lockscreen.lock.services.LockScreenService;
import krk.lockscreen.lock.services.OverlayPermissionIntentService;

public class SettingActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    RelativeLayout setPasswordButton;
    RelativeLayout enableLockButton;
    RelativeLayout customizeButton;
    RelativeLayout questionButton;

    Typeface font;

    TextView enableLockText;
    TextView setPasswordText;
    TextView customizeText;
    TextView questionText;
    CheckBox enableCheckBox;
    /**
     * Loaded in onCreate; PinDialogDismissListener writes it as well.
     */
    boolean lockEnabled;
    public static String pin;
    /**
     * Set only while the user is away granting overlay permission from this screen; onResume
     * clears it when it resumes the lock request.
     */
    public static boolean pendingOverlayCheck;

    static SharedPreferences prefs;

    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags (
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        font = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        // Reset on each create so that a request left from an earlier instance does not carry
        // over.
        pendingOverlayCheck = false;
        pin = prefs.getString(getString(R.string.PIN_PREF_KEY), "");
        lockEnabled = prefs.getBoolean(getString(R.string.lock_on_key), false);
        // Starts the lock service whenever the stored setting is on, so opening settings also
        // brings the service back.
        if (lockEnabled) {
            startService(new Intent(this, LockScreenService.class));
        }
        enableLockButton=(RelativeLayout)findViewById(R.id.enable_lockscreen_btn);
        enableLockButton.setOnClickListener(this);
        setPasswordButton=(RelativeLayout)findViewById(R.id.set_password_btn);
        setPasswordButton.setOnClickListener(this);
        customizeButton=(RelativeLayout)findViewById(R.id.customize_btn);
        customizeButton.setOnClickListener(this);
        questionButton=(RelativeLayout)findViewById(R.id.question_btn);
        questionButton.setOnClickListener(this);
        enableLockText=(TextView)findViewById(R.id.enable_lockscreen_text);
        enableLockText.setTypeface(font);
        setPasswordText=(TextView)findViewById(R.id.set_password_text);
        setPasswordText.setTypeface(font);
        customizeText=(TextView)findViewById(R.id.customize_text);
        customizeText.setTypeface(font);
        questionText=(TextView)findViewById(R.id.question_text);

        questionText.setTypeface(font);

        enableCheckBox = (CheckBox) findViewById(R.id.enable_lockscreen_checkbox);
        // Set before the listener is attached, so restoring the saved state does not rerun the
        // start or stop logic.
        enableCheckBox.setChecked(lockEnabled);
        enableCheckBox.setOnCheckedChangeListener(this);
    }
    @Override
    public  void onCheckedChanged(CompoundButton button, boolean state){

        switch (button.getId()){
            case R.id.enable_lockscreen_checkbox:
                if (state) { // Enable Lockscreen
                    // The enabled state is stored twice: as 1 or 0 under the package name key and,
                    // below, as a boolean under the lock key that the receivers read.
                    editor.putInt(getPackageName(), 1);//set locker enabled
                    editor.commit();
                    startService(new Intent(this, LockScreenService.class));
                } else { // Disable Lockscreen
                    editor.putInt(getPackageName(), 0);//set locker disabled
                    editor.commit();
                    stopService(new Intent(this, LockScreenService.class));
                    // On disable, a broadcast with the package name as its action is sent after
                    // the service stops.
                    Intent localIntent = new Intent();
                    localIntent.setAction(getPackageName());
                    sendBroadcast(localIntent);
                }
                editor.putBoolean(getString(R.string.lock_on_key), state);
                editor.commit();
                break;
        }
    }
    /**
     * With no PIN yet, the user must set one first; otherwise the checkbox is toggled, which
     * reaches onCheckedChanged and starts or stops the lock.
     */
    void applyLockState() {
        if (pin.equals(""))
            showPinDialog();
        else
            enableCheckBox.setChecked(!enableCheckBox.isChecked());
    }

    void showPinDialog() {
        PasswordDialog pinDialog = new PasswordDialog(this, font);
        pinDialog.setCancelable(true);
        // The dismiss listener decides afterwards whether to turn the lock on or clear it, so it
        // runs whichever way the dialog closes, including cancel.
        pinDialog.setOnDismissListener(new PinDialogDismissListener(this, pinDialog));
        pinDialog.show();
    }

    @SuppressLint("NewApi")
    public void requestLockEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Device runs below Marshmallow
            applyLockState();
        } else {
            // Device runs Marshmallow (API level 23) or above
            // Handle draw over other apps permission

            if (Settings.canDrawOverlays(getApplicationContext())) {
                // Permission already granted
                applyLockState();
            } else {
                // Ask user to go to settings and manually allow permission
                startService(new Intent(this, OverlayPermissionIntentService.class));
                // Set before leaving, so onResume can resume applyLockState once the permission
                // comes back granted.
                pendingOverlayCheck = true;
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        }
    }

    @Override
    public  void onClick(View button){
        switch (button.getId()){
            case R.id.enable_lockscreen_btn:
                requestLockEnable();
                break;
            case R.id.set_password_btn:
                showPinDialog();
                break;
            case R.id.customize_btn:
                startActivity(new Intent(this,CustomizeActivity.class));
                break;
            case R.id.question_btn:
                startActivity(new Intent(this,QuestionActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: the static grant flag from the permission service and a
        // request started here. The flag is cleared first so the toggle runs only once.
        if (OverlayPermissionIntentService.permissionGranted && pendingOverlayCheck) {
            pendingOverlayCheck = false;
            applyLockState();
        }
    }
}
