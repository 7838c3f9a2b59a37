/*
 * Broadcast receiver that brings up the lock screen activity on boot, on screen off and after a
 * missed incoming call. On boot it also starts the lock service. Phone state changes are tracked
 * through two static flags that record ringing and pickup across separate broadcasts. Ringing also
 * calls the static unlock listener when one is set.
 */
package krk.lockscreen.girlylockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import krk.lockscreen.lock.pinscreen.UnlockListener;
import krk.lockscreen.lock.services.LockScreenService;

public class LockScreenReceiver extends BroadcastReceiver {
    SharedPreferences prefs;
    /**
     * Static so the call state outlives this receiver object between the ringing, off-hook and
     * idle broadcasts.
     */
    private static boolean wasRinging = false;
    private static boolean wasOffHook = false;
    public static boolean enabled = false;
    public static UnlockListener lockListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        String intentAction = intent.getAction();
        if (intentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startLockOnBoot(context);
        }
        if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
            launchLockActivity(context);
        }
        if (intentAction.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            handlePhoneState(context, intent);
        }
    }

    /**
     * Uses the application context and the new task flag because it starts an activity from
     * outside any activity; the lock screen is kept out of the recents list.
     */
    private void launchLockActivity(Context context) {
        Intent lockIntent = new Intent(context.getApplicationContext(), LockActivity.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lockIntent);
    }

    private void handlePhoneState(Context context, Intent intent) {
        // Phone handling runs only when the lock preference is on (on when never set) and the
        // static enabled switch is true; otherwise every state is ignored and the flags keep their
        // values.
        if (prefs.getBoolean(context.getString(R.string.lock_on_key), true) && enabled) {
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(stateStr)) {
                wasRinging = true;
                if (lockListener != null) {
                    lockListener.onUnlock();
                }
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(stateStr)) {
                wasOffHook = true;
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(stateStr)) {
                // The lock is shown again only after a call that rang and was never picked up.
                // Both flags are cleared when the call ends, so the next call starts afresh.
                if (wasRinging && !wasOffHook) {
                    launchLockActivity(context);
                }
                wasRinging = false;
                wasOffHook = false;
            }
        }
    }

    private void startLockOnBoot(Context context) {
        // Start the background service
        context.startService(new Intent(context, LockScreenService.class));

        //Start the LockScreen Activity
        launchLockActivity(context);
    }
}
