/*
 * Dismiss listener that makes the date format screen redraw its preview whenever the date format
 * dialog closes, by any means.
 */
package krk.lockscreen.girlylockscreen;

import android.content.DialogInterface;

class DateFormatDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.updatePreview();
    }

    private final DateFormatActivity activity;

    DateFormatDismissListener(DateFormatActivity activity) {
        this.activity = activity;
    }
}
