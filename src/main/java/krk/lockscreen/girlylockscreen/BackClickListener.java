/*
 * Click listener that sends a tap to the privacy policy screen's back handling, closing it like
 * the system back key.
 */
package krk.lockscreen.girlylockscreen;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final private PrivacyPolicyActivity activity;

    BackClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }
}
