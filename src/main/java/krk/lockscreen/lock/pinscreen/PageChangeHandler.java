/*
 * Reacts to ViewPager page changes for LockScreenView. Selecting page 0, the PIN page, resets any
 * typed digits and blurs the shared background view, while selecting any other page removes that
 * blur. Scroll callbacks are ignored.
 */
package krk.lockscreen.lock.pinscreen;

import android.support.v4.view.ViewPager;
import android.util.Log;

import jp.wasabeef.blurry.Blurry;
import krk.lockscreen.girlylockscreen.R;

class PageChangeHandler implements ViewPager.OnPageChangeListener {

    final LockScreenView lockScreen;

    PageChangeHandler(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onPageSelected(int position) {
        // clearPin runs on each arrival at this page, so a partly typed PIN is discarded when the
        // user leaves and returns.
        if (position == 0) {
            Log.v("PIN_CLICK_TEST", "0 PAGE OPENED");
            lockScreen.clearPin();
            // Blur the background behind the PIN page
            Blurry.with(lockScreen.context)
                    .radius(20)
                    .sampling(2)
                    .color(lockScreen.context.getResources().getColor(R.color.blur_bg_color))
                    .async()
                    .animate(200)
                    .onto(lockScreen.blurBackground);
        } else {
            Blurry.delete(lockScreen.blurBackground);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
