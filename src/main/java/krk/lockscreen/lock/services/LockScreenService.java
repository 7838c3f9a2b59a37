package krk.lockscreen.lock.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import krk.lockscreen.girlylockscreen.LockScreenReceiver;

/**
 * Runs while the lock is on. The screen-off broadcast reaches only receivers registered at run
 * time, so this service holds one for as long as it lives.
 */
public class LockScreenService extends Service {
    LockScreenReceiver screenOffReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenOffReceiver = new LockScreenReceiver();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Without this the receiver stays registered after the service is gone, and screen-off
        // would still bring up the lock.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
