/*
 * Handles the PIN dialog closing on the settings screen. With no PIN stored, the lock is turned
 * off in preferences. Once PasswordDialog reports a password set, it checks the enable box, which
 * starts the lock through the settings screen's checkbox handler, or it first sends the user to
 * grant overlay permission.
 */
package krk.lockscreen.girlylockscreen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import krk.lockscreen.lock.dialog.PasswordDialog;
import krk.lockscreen.lock.services.OverlayPermissionIntentService;

class PinDialogDismissListener implements DialogInterface.OnDismissListener {
    final PasswordDialog pinDialog;

    /**
     * NewApi is suppressed because canDrawOverlays is reached only when the SDK level check
     * passes.
     */
    @SuppressLint("NewApi")
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (SettingActivity.pin.equals("")) {
            // Only the field and the stored preference change here; the checkbox is not touched,
            // so it keeps whatever state it showed.
            settingActivity.lockEnabled = false;
            settingActivity.editor.putBoolean(settingActivity.getString(R.string.lock_on_key),
                    settingActivity.lockEnabled);
            settingActivity.editor.commit();
        } else if (PasswordDialog.passwordSet) {
            // setChecked(true) fires onCheckedChanged only if the box was unchecked, so an already
            // checked box starts nothing again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Device runs below Marshmallow
                settingActivity.enableCheckBox.setChecked(true);
            } else {
                // Device runs Marshmallow (API level 23) or above
                // Handle draw over other apps permission

                if (Settings.canDrawOverlays(settingActivity.getApplicationContext())) {
                    // Permission already granted
                    settingActivity.enableCheckBox.setChecked(true);
                } else {
                    // Ask user to go to settings and manually allow permission
                    settingActivity.startService(new Intent(settingActivity,
                            OverlayPermissionIntentService.class));
                    settingActivity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + settingActivity.getPackageName())));
                }
            }
        }
    }

    final SettingActivity settingActivity;

    PinDialogDismissListener(SettingActivity settingActivity, PasswordDialog pinDialog) {
        this.settingActivity = settingActivity;
        this.pinDialog = pinDialog;
    }
}
