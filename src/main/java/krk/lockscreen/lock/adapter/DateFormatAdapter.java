/*
 * Lists the date patterns from the date_formats array, each shown as the same captured moment, and
 * highlights the selected one. The starting selection is read from the shared preferences passed
 * in. It is changed only through setSelectedFormat, which rebinds the old and new rows. Saving the
 * choice is left to the caller, which reads getSelectedFormat.
 */
package krk.lockscreen.lock.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Date;

import krk.lockscreen.girlylockscreen.R;

public class DateFormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    SharedPreferences prefs;
    /**
     * Static, so a newer adapter's listener replaces this one for every holder still on screen.
     */
    static OnDateFormatClickListener clickListener;

    Date now;
    int selectedFormat;
    String[] formats;

    public DateFormatAdapter(Context context, OnDateFormatClickListener listener, SharedPreferences prefs) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = listener;
        this.prefs = prefs;
        // Starts on the saved index, or 0 if nothing has been saved yet.
        selectedFormat = prefs.getInt(context.getString(R.string.DATE_FORMAT_PREF_KEY),0);
        formats = context.getResources().getStringArray(R.array.date_formats);
        // Captured once, so every row shows the same instant and the list does not update while it
        // is open.
        now = new Date(System.currentTimeMillis());
    }

    @Override
    public int getItemCount() {
        return formats.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createDateFormatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        DateFormatViewHolder holder = (DateFormatViewHolder) viewHolder;

        bindDateFormat(holder, position);
    }

    public void bindDateFormat(DateFormatViewHolder holder, int position) {

        // The stored pattern is applied to the captured date, so a pattern such as "d MMM" shows
        // the current day and month, not the pattern text.
        holder.text.setText(DateFormat.format(formats[position], now));
        // The background is set in both branches so that a recycled row does not keep the selected
        // look.
        if (selectedFormat == position) {
            holder.background.setBackgroundResource(R.drawable.btn_sel);
        }else{
            holder.background.setBackgroundResource(R.drawable.btn_normal);
        }
    }

    public int getSelectedFormat() {
        return selectedFormat;
    }

    public DateFormatViewHolder createDateFormatViewHolder(ViewGroup parent, int viewType) {

        // This local inflater is used here; the field set in the constructor is not.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        DateFormatViewHolder viewHolder = new DateFormatViewHolder(this,
                inflater.inflate(R.layout.date_format_item, parent, false));

        return viewHolder;
    }

    /**
     * The old index is notified before it is overwritten, so the previously selected row is
     * redrawn with the normal background.
     */
    public void setSelectedFormat(int selectedFormat){
        notifyItemChanged(this.selectedFormat);
        this.selectedFormat = selectedFormat;
        notifyItemChanged(this.selectedFormat);
    }
}
