/*
 * Click listener that opens the privacy policy screen from the main screen, started with the main
 * activity's application context.
 */
package krk.lockscreen.girlylockscreen;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyLauncher implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), PrivacyPolicyActivity.class));
    }

    private final MainActivity mainActivity;

    PrivacyPolicyLauncher(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
