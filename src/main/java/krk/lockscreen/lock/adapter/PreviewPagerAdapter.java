package krk.lockscreen.lock.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A two-page pager that returns views supplied by the caller instead of creating them.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    View firstPage;
    View secondPage;

    public LayoutInflater inflater;
    View currentPage;

    public PreviewPagerAdapter(View firstPage, View secondPage){
        super();
        // The constructor arguments are stored in reverse order, so page 0 shows the view passed
        // as secondPage.
        this.firstPage = secondPage;
        this.secondPage = firstPage;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Any position other than 0 shows the other page, which fits the fixed count of 2.
        if(position == 0)
            currentPage = firstPage;
        else
            currentPage = secondPage;
        ((ViewPager) collection).addView(currentPage);

       return currentPage;
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page object is the page view itself, so identity comparison is enough.
        return arg0 == ((View) arg1);
    }
}
