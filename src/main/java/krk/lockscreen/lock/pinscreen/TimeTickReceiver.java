package krk.lockscreen.lock.pinscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Refreshes the time, date and battery widgets on the lock screen
class TimeTickReceiver extends BroadcastReceiver {

    final LockScreenView lockScreen;

    TimeTickReceiver(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action in timeChangeFilter triggers all three updates. Each update skips itself
        // when its item is hidden.
        lockScreen.updateTime();
        lockScreen.updateDate();
        lockScreen.updateBattery();
    }

}
