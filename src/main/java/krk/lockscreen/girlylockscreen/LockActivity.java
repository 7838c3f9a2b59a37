/*
 * Hosts the lock screen. onCreate builds a LockScreenView, adds its root view to the window
 * manager as an overlay window and dims the system bars. onResume is forwarded to the view.
 * onDestroy unregisters the view's time receiver and removes the overlay, balancing the addView
 * from onCreate. The unlock button's click is routed to lockView.unlockScreen, and any
 * setContentView call re-shows the lock screen.
 */
package krk.lockscreen.girlylockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import krk.lockscreen.lock.pinscreen.LockScreenView;

public class LockActivity extends Activity implements View.OnClickListener {
    LockScreenView lockView;
    WindowManager windowManager;
    SharedPreferences prefs;

    @SuppressLint("NewApi")
    public static void hideSystemUi(Activity context){
        // SYSTEM_UI_FLAG_LOW_PROFILE exists from API 14, which is the first level above
        // HONEYCOMB_MR2; older devices skip the call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
            context.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
    }

    @Override
    public void onClick(View view) {
        Log.v("KEY_DOWN_TEST","onClick: "+ view.getId());
        switch (view.getId()) {
            case R.id.unlock_button:
                lockView.unlockScreen();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockView = new LockScreenView(this);
        lockView.showLockScreen();
        // The lock screen is drawn as a system overlay window above everything else
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        getWindow().setAttributes(params);
        // The root is added directly to the window manager, so it stays on screen until removeView
        // in onDestroy.
        windowManager.addView(lockView.lockRoot, params);
        prefs = getSharedPreferences((String) null, Context.MODE_PRIVATE);
        hideSystemUi(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before taking the view off screen, so no time update arrives
        // after the view is gone.
        lockView.unregisterTimeReceiver();
        windowManager.removeView(lockView.lockRoot);
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        lockView.onResume();
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first, then the lock screen is shown again.
        super.setContentView(layoutResID);
        lockView.showLockScreen();
    }
}
