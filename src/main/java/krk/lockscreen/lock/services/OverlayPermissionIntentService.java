package krk.lockscreen.lock.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

/**
 * Started just before the system's overlay-permission screen opens; it waits, for at most
 * MAX_CHECKS checks, until the permission is granted and then sets permissionGranted, which
 * SettingActivity reads when it resumes.
 */
public class OverlayPermissionIntentService extends IntentService {
    /**
     * Static and never cleared here: once set, it stays true for the rest of the process.
     */
    public static boolean permissionGranted;

    static final int MAX_CHECKS = 120;
    static final long CHECK_INTERVAL_MS = 500;

    public OverlayPermissionIntentService() {
        super("OverlayPermissionIntentService");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onHandleIntent(Intent intent) {
        // At most 120 checks 500 ms apart, so the wait gives up after about 60 seconds and leaves
        // permissionGranted as it was.
        for (int i = 0; i < MAX_CHECKS; i++) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                permissionGranted = true;
                return;
            }
            SystemClock.sleep(CHECK_INTERVAL_MS);
        }
    }
}
