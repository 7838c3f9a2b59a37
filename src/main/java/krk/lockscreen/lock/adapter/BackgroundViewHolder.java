/*
 * Holds the image and check box for one background row and reports clicks on the whole row to the
 * adapter's static listener, passing the row's position.
 */
package krk.lockscreen.lock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import krk.lockscreen.girlylockscreen.R;

public class BackgroundViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    ImageView image;
    CheckBox checkBox;

    final BackgroundAdapter adapter;

    //NOTE: Recycled views won't call the constructor, so setting OnClickListener again makes no sense

    public BackgroundViewHolder(BackgroundAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        image = (ImageView) v.findViewById(R.id.bg_item_image);
        checkBox = (CheckBox) v.findViewById(R.id.bg_item_check_box);
        // The click listener is set once here and still works after the holder is recycled,
        // because onClick reads the current position each time.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed,
        // and that value reaches the listener unchanged.
        adapter.clickListener.onItemClick(v, getAdapterPosition());
    }
}
