/*
 * Callback for a tap on a date-format row, given the tapped view and its adapter position.
 */
package krk.lockscreen.lock.adapter;

import android.view.View;

public interface OnDateFormatClickListener {
    public void onItemClick(View v, int position);
}
