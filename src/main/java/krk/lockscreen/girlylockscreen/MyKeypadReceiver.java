/*
 * Receiver that, on any broadcast, reads the lock preference (off when never set). When it is on,
 * it starts the lock service and shows the lock screen activity; otherwise it stops that service.
 */
package krk.lockscreen.girlylockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import krk.lockscreen.lock.services.LockScreenService;

public class MyKeypadReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Must be stored first, because launchLockActivity ignores its parameter and builds and
        // starts the intent with this field.
        this.context = context;
        SharedPreferences prefs=this.context.getSharedPreferences(this.context.getPackageName(),Context.MODE_PRIVATE);
        boolean lockEnabled=prefs.getBoolean(this.context.getString(R.string.lock_on_key), false);
        if (lockEnabled) {
            // Start the background service
            context.startService(new Intent(this.context, LockScreenService.class));

            //Start the LockScreen Activity
            launchLockActivity(context);
        } else {
            context.stopService(new Intent(this.context, LockScreenService.class));
        }
    }
    private void launchLockActivity(Context context) {
        Intent lockIntent = new Intent(this.context, LockActivity.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Needed because the activity is started from a receiver context rather than from an
        // activity.
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(lockIntent);
    }
}
