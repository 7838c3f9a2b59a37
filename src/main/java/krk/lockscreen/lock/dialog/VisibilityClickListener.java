/*
 * Eye-button handler for PasswordDialog: flips passwordVisible and applies the new state to both
 * fields.
 */
package krk.lockscreen.lock.dialog;

import android.view.View;

class VisibilityClickListener implements View.OnClickListener {

    final PasswordDialog dialog;

    VisibilityClickListener(PasswordDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag changes before setPasswordVisible is called, so the fields and the icon match
        // the new state.
        if(dialog.passwordVisible) {
            dialog.passwordVisible = false;
        }else {
            dialog.passwordVisible = true;
        }
        dialog.setPasswordVisible(dialog.passwordVisible);
    }
}
