/*
 * OK handler for PasswordDialog. It accepts the PIN only when both fields hold exactly four
 * characters and match. It then keeps the PIN in SettingActivity.pin, stores it under PIN_PREF_KEY
 * and marks passwordSet. It can also open LockActivity in place of the current activity. Otherwise
 * it shows a toast and leaves the dialog open.
 */
package krk.lockscreen.lock.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import krk.lockscreen.girlylockscreen.AppConfig;
import krk.lockscreen.girlylockscreen.LockActivity;
import krk.lockscreen.girlylockscreen.R;
import krk.lockscreen.girlylockscreen.SettingActivity;

class OkClickListener implements View.OnClickListener {

    final PasswordDialog dialog;

    OkClickListener(PasswordDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the length is checked here, not whether the characters are digits; "12ab" in both
        // fields would pass.
        if ((dialog.firstField.getText().toString().length() == 4) && (dialog.secondField.getText().toString().length() == 4)) {
            if (dialog.firstField.getText().toString().equals(dialog.secondField.getText().toString())) {
                //saving pin value to be used in this session
                SettingActivity.pin = dialog.firstField.getText().toString();
                dialog.editor.putString(dialog.context.getString(R.string.PIN_PREF_KEY), dialog.firstField.getText().toString());
                dialog.editor.commit();
                // Static flag; code that runs after the dialog closes can read it to see whether a
                // PIN was saved.
                dialog.passwordSet = true;
                dialog.dismiss();
                // when requested, open the lock screen right after the PIN is saved
                if(AppConfig.lockAfterPinSet){
                    Intent intent = new Intent(dialog.context, LockActivity.class);
                    dialog.context.startActivity(intent);
                    ((Activity)dialog.context).finish();
                }
            } else {
                // Both fields have four characters but differ, so the user must correct them
                // before the dialog closes.
                Toast.makeText(dialog.context, R.string.pass_no_match, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(dialog.context, R.string.enter_4_digit_pass, Toast.LENGTH_SHORT).show();
        }
    }
}
