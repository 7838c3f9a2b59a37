package krk.lockscreen.lock.adapter;

import android.content.Context;
import android.support.v7.widget.cb;
import android.support.v7.widget.db;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.a.a.b.h;
import com.a.a.b.j;

import krk.lockscreen.girlylockscreen.R;

/**
 * Grid of background thumbnails, one row per drawable named "thumb_bg_<position>", with one row
 * marked as selected.
 */
public class BackgroundAdapter extends cb {

    Context context;
    LayoutInflater inflater;

    int selectedPosition;

    h loaderConfig;
    g_2 imageLoader;
    d_2 displayOptions;

    static OnBackgroundClickListener clickListener;

    /**
     * selectedPosition is the row shown checked; it is only compared with positions, so a value
     * outside the item count leaves no row checked.
     */
    public BackgroundAdapter(Context context, OnBackgroundClickListener listener, int selectedPosition) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = listener;
        this.selectedPosition = selectedPosition;
        loaderConfig = new j(context).a();
        displayOptions = new f_2()
                .a(false).b(false)
                .c(true).a();
        // The image loader is configured before its shared instance is stored, so every adapter
        // instance reuses the same loader.
        g_2.a().a(loaderConfig);
        imageLoader = g_2.a();
    }

    @Override
    public int a() {
        // The item count comes from a string resource and throws NumberFormatException if that
        // string is not an integer.
        return Integer.parseInt(context.getString(R.string.number_of_backgrounds));
    }

    @Override
    public int a(int position) {
        // Every row uses view type 1, which is what the create and bind switches handle.
        return 1;
    }

    @Override
    public db a(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        db viewHolder;

        switch (viewType) {
            case 1:
            default:
                viewHolder = new BackgroundViewHolder(this, inflater.inflate(R.layout.bg_item_layout, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void a(db viewHolder, int position) {

        int viewType = a(position);

        switch (viewType) {

            case 1:
                BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
                // Thumbnails must be named thumb_bg_0 to thumb_bg_(count-1); a missing name
                // resolves to identifier 0.
                imageLoader.a("drawable://" + context.getResources().getIdentifier("thumb_bg_" + position, "drawable", context.getPackageName()), holder.image);
                // Both branches set the box, because a reused holder may still carry the previous
                // row's checked state.
                if(position == selectedPosition) {
                    holder.checkBox.setChecked(true);
                }else
                    holder.checkBox.setChecked(false);
                break;
            default:
                break;
        }

    }

    /**
     * Both the old and the new position are passed to c, so the previous row and the new row are
     * both bound again.
     */
    public void setSelectedPosition(int position){
        c(selectedPosition);
        selectedPosition = position;
        c(selectedPosition);
    }
}
