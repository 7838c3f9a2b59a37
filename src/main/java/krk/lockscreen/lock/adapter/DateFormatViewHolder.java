/*
 * Holds the text and background of one date-format row, applies the shared font, and forwards row
 * clicks with their position to the adapter's static listener.
 */
package krk.lockscreen.lock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import krk.lockscreen.girlylockscreen.MainActivity;
import krk.lockscreen.girlylockscreen.R;

public class DateFormatViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    TextView text;
    RelativeLayout background;

    final DateFormatAdapter adapter;

    //NOTE: Recycled views won't call the constructor, so setting OnClickListener again makes no sense

    public DateFormatViewHolder(DateFormatAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        text = (TextView) v.findViewById(R.id.date_format_item_text);
        // Uses the static font from MainActivity as it is when the holder is created; rows created
        // earlier keep the font they were given.
        text.setTypeface(MainActivity.font);
        background = (RelativeLayout) v.findViewById(R.id.date_format_item_bg);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position can be NO_POSITION (-1) while the row is being removed.
        adapter.clickListener.onItemClick(view, getAdapterPosition());
    }
}
