/*
 * Callback for a tap on a background row, given the tapped view and its adapter position.
 */
package krk.lockscreen.lock.adapter;

import android.view.View;

public interface OnBackgroundClickListener {
    public void onItemClick(View view, int position);
}
