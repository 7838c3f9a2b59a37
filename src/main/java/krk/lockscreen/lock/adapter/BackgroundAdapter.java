/*
 * Fills a RecyclerView with background thumbnails and checks the box on one selected row.
 * Thumbnails are found by resource name and loaded through the shared Universal Image Loader
 * singleton, with no memory or disk caching. Rows are created as BackgroundViewHolder, which sends
 * clicks to the static listener. The owner calls setSelectedPosition to move the check mark, which
 * rebinds the old row and the new row.
 */
package krk.lockscreen.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import krk.lockscreen.girlylockscreen.R;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;

    int selectedPosition;

    ImageLoaderConfiguration loaderConfig;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * Static, so every adapter instance shares it, and each new adapter replaces the listener that
     * all existing holders call.
     */
    static OnBackgroundClickListener clickListener;

    public BackgroundAdapter(Context context, OnBackgroundClickListener listener, int selectedPosition) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = listener;
        this.selectedPosition = selectedPosition;
        loaderConfig = new ImageLoaderConfiguration.Builder(context).build();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(true).build();
        // Each construction calls init on the process-wide ImageLoader singleton, so the
        // configuration is shared with any other code that uses it.
        ImageLoader.getInstance().init(loaderConfig);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        // The row count comes from a string resource parsed as a number; a non-numeric value
        // throws NumberFormatException here.
        return Integer.parseInt(context.getString(R.string.number_of_backgrounds));
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so onCreateViewHolder and onBindViewHolder only ever handle
        // case 1.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 1:
            default:
                viewHolder = new BackgroundViewHolder(this, inflater.inflate(R.layout.bg_item_layout, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {

            case 1:
                BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
                imageLoader.displayImage("drawable://" + context.getResources().getIdentifier("thumb_bg_" + position, "drawable", context.getPackageName()), holder.image);
                // Both branches set the box, because a recycled holder may still show the check
                // from an earlier row.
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
     * Both the old and the new position are passed to notifyItemChanged, so the previous row and the new row are
     * both bound again.
     */
    public void setSelectedPosition(int position){
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }
}
