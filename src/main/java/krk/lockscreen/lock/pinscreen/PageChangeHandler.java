package krk.lockscreen.lock.pinscreen;

import android.support.v4.view.de;
import android.util.Log;

import krk.lockscreen.girlylockscreen.R;

class PageChangeHandler implements de {

    final LockScreenView lockScreen;

    PageChangeHandler(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void a(int i) {
        if (i == 0) {
            Log.v("PIN_CLICK_TEST", "0 PAGE OPENED");
            lockScreen.clearPin();
            // Blur the background behind the PIN page
            a.a.a.a_2.a(lockScreen.context)
                    .a(20)
                    .b(2)
                    .c(lockScreen.context.getResources().getColor(R.color.blur_bg_color))
                    .a()
                    .d(200)
                    .a(lockScreen.blurBackground);
        } else {
            a.a.a.a_2.a(lockScreen.blurBackground);
        }
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void a(int i, float v, int i1) {
    }

}
