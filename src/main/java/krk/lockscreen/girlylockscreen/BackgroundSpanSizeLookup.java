package krk.lockscreen.girlylockscreen;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span sizes for the background grid: view type 0 spans 2 columns and every other type spans 1.
 */
class BackgroundSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Returns how many spans the item at the given position occupies
     * @param position adapter position
     * @return span count for the item
     */
    @Override
    public int getSpanSize(int position) {
        switch (activity.adapter.getItemViewType(position)) {
            case 0: // view type 0 occupies 2 spans
                return 2;
            default: // other view types occupy 1 span
                return 1;
        }
    }

    /**
     * The activity supplies the adapter whose view types are queried.
     */
    private final BackgroundSetActivity activity;

    BackgroundSpanSizeLookup(BackgroundSetActivity activity) {
        super();
        this.activity = activity;
    }
}
