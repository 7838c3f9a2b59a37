/*
 * Done handler for DateFormatDialog: saves the adapter's selected index under
 * DATE_FORMAT_PREF_KEY, then closes the dialog.
 */
package krk.lockscreen.lock.dialog;

import android.view.View;

import krk.lockscreen.girlylockscreen.R;

class DoneClickListener implements View.OnClickListener {

    final DateFormatDialog dialog;

    DoneClickListener(DateFormatDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.editor.putInt(dialog.context.getString(R.string.DATE_FORMAT_PREF_KEY), dialog.adapter.getSelectedFormat());
        // commit writes synchronously, so the new format is stored before the dialog closes.
        dialog.editor.commit();
        dialog.dismiss();
    }
}
