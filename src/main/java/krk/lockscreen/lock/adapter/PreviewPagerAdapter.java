/*
 * Shows two ready-made preview views as the two pages of a ViewPager. No page is inflated:
 * instantiateItem adds the matching stored view to the pager and returns it. destroyItem removes
 * that view again, so the same instance can be added when the page comes back.
 */
package krk.lockscreen.lock.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PreviewPagerAdapter extends PagerAdapter {

    View firstPage;
    View secondPage;

    public LayoutInflater inflater;
    View currentPage;

    public PreviewPagerAdapter(View secondPage, View firstPage){
        super();
        // The view passed second is page 0 and the view passed first is page 1.
        this.firstPage = firstPage;
        this.secondPage = secondPage;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two stored views.
        return 2;
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(position == 0)
            currentPage = firstPage;
        else
            currentPage = secondPage;
        ((ViewPager) collection).addView(currentPage);

       return currentPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }
}
