/*
 * Single unlock callback; UnlockCallback is its implementation here.
 */
package krk.lockscreen.lock.pinscreen;

public interface UnlockListener {

    void onUnlock();

}
