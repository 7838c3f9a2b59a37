/*
 * Implements UnlockListener by setting the view's locked flag, then finishing the activity through
 * unlockScreen.
 */
package krk.lockscreen.lock.pinscreen;

class UnlockCallback implements UnlockListener {

    final LockScreenView lockScreen;

    UnlockCallback(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onUnlock() {
        lockScreen.locked = true;
        lockScreen.unlockScreen();
    }

}
