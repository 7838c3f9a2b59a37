/*
 * Builds and runs a two-page lock screen inside an Activity. showLockScreen reads preferences,
 * inflates a swipe page and a PIN keypad page into a ViewPager, wires every keypad button to
 * onClick, and registers a receiver for time, date and battery broadcasts. The swipe page holds
 * the clock, date, battery, a shimmering hint and an ad banner. Typed digits build up in
 * enteredPin through appendDigit and deleteDigit. The fourth digit is compared with the stored PIN
 * and either finishes the activity or resets the dots with a wiggle. showLockScreen must run
 * before onResume, the update methods or any click, since it creates every view they touch, and
 * unregisterTimeReceiver undoes its registration.
 */
package krk.lockscreen.lock.pinscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

import krk.lockscreen.girlylockscreen.ForgetActivity;
import krk.lockscreen.girlylockscreen.LockScreenReceiver;
import krk.lockscreen.girlylockscreen.R;
import krk.lockscreen.lock.adapter.PreviewPagerAdapter;
import krk.lockscreen.shimmer.ShimmerFrameLayout;

@SuppressWarnings("unused")
public class LockScreenView implements View.OnClickListener {

    /**
     * Shared by all instances, filled once in the static block and passed to registerReceiver in
     * showLockScreen.
     */
    static final IntentFilter timeChangeFilter;
    /**
     * Static, so the PIN last loaded by any instance is the one appendDigit compares against;
     * loadPin sets it.
     */
    public static String savedPin;
    /**
     * Fraction from 0 to 1 computed in updateBattery, e.g. level 3 of scale 4 gives 0.75.
     */
    float batteryLevel;
    ViewPager swipePager;
    LinearLayout pinsHolder;
    public RelativeLayout lockRoot;
    /**
     * Index of the chosen background, turned into the drawable name lock_bg_<n> in showLockScreen.
     */
    int bgSelected;
    boolean locked = true;
    /**
     * Digits typed so far, up to four; clearPin resets it to empty, and PageChangeHandler calls
     * clearPin whenever the PIN page is selected.
     */
    String enteredPin;
    TextView swipeText, timeText, dateText, batteryText, enterPasswordText;
    View pinView;
    View swipeView;
    RelativeLayout lockHeaderHolder;
    ShimmerFrameLayout shimmerView;
    ImageView pinButton0, pinButton1, pinButton2, pinButton3, forgetButton,
            pinButton4, pinButton5, pinButton6, pinButton7, pinButton8, pinButton9,
            backspaceButton, cancelButton;
    /**
     * Four indicator dots; index i shows whether digit i+1 has been typed, so the PIN length is
     * fixed at four.
     */
    ImageView[] pinDots;
    Animation wiggleAnim;
    UnlockListener unlockCallback;
    Typeface font;
    boolean showDate, showTime, showBattery;
    /**
     * 1 selects 24-hour display in updateTime, 0 the 12-hour one with am/pm.
     */
    int timeFormat;
    /**
     * A pattern taken from the date_formats array and passed to DateFormat.format by updateDate.
     */
    String dateFormat;
    RelativeLayout blurBackground, batteryHolder;
    /**
     * Calls updateTime, updateDate and updateBattery on each broadcast matching timeChangeFilter.
     */
    private final BroadcastReceiver timeReceiver = new TimeTickReceiver(this);
    Activity activity;
    Context context;
    SharedPreferences prefs;

    static {
        // Time, date and battery events that refresh the header
        timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException; preferences
     * come from a private file named after the package.
     */
    public LockScreenView(Context context) {
        activity = (Activity) context;
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Empties the typed PIN and all four dots, and swaps backspace for cancel because there is
     * nothing left to delete.
     */
    final void clearPin() {
        enteredPin = "";
        for (ImageView dot : pinDots)
            dot.setImageResource(R.drawable.pin_empty);
        backspaceButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the button still takes its layout space.
     */
    private void hideUnlockButton() {
        View bottom = lockRoot.findViewById(R.id.unlock_button);
        bottom.setVisibility(View.INVISIBLE);
    }

    void loadPin() {
        // Falls back to 0000 when no PIN is stored under the key.
        savedPin = prefs.getString(context.getString(R.string.PIN_PREF_KEY), "0000");
        Log.v("LOCKSCREEN_UTILS_TEST", "password loaded");
    }

    /**
     * Adds a digit, fills its dot and shows backspace instead of cancel. On the fourth digit the
     * entry is checked: with savedPin 1234, taps 1, 2, 3, 4 unlock, while taps 1, 2, 3, 5 clear
     * all dots and wiggle the dot row so the user starts over.
     */
    void appendDigit(int digit) {
        enteredPin += String.valueOf(digit);
        // The new length minus one is the index of this digit's dot, e.g. the second digit fills
        // pinDots[1].
        pinDots[enteredPin.length() - 1].setImageResource(R.drawable.pin_full);
        backspaceButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        if (enteredPin.length() == 4) {
            if (enteredPin.equalsIgnoreCase(savedPin)) {
                unlockScreen();
            } else {
                clearPin();
                pinsHolder.startAnimation(wiggleAnim);
            }
        }
    }

    /**
     * Time, date and battery default to shown, the time format to 24-hour and the date pattern to
     * the first array entry.
     */
    void loadSettings() {
        showTime = prefs.getBoolean(context.getString(R.string.TIME_ON_PREF_KEY), true);
        showDate = prefs.getBoolean(context.getString(R.string.DATE_ON_PREF_KEY), true);
        showBattery = prefs.getBoolean(context.getString(R.string.BATTERY_ON_PREF_KEY), true);
        timeFormat = prefs.getInt(context.getString(R.string.TIME_FORMAT_PREF_KEY), 1);
        // The stored index must lie within the date_formats array.
        dateFormat = context.getResources().getStringArray(R.array.date_formats)[prefs.getInt(context.getString(R.string.DATE_FORMAT_PREF_KEY), 0)];
    }

    /**
     * Empties the last filled dot before shortening the string, since the dot index comes from the
     * length before removal. Once nothing remains, cancel replaces backspace; on an already empty
     * entry only the buttons are reset.
     */
    void deleteDigit() {
        if (enteredPin.length() > 0) {
            pinDots[enteredPin.length() - 1].setImageResource(R.drawable.pin_empty);
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
            Log.v("PIN_CHECK_TEST", "pin length: " + enteredPin.length());
            if (enteredPin.length() == 0) {
                backspaceButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            backspaceButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            Log.v("PIN_CHECK_TEST", "LOCK_COMBINATION is empty");
        }
    }

    /**
     * Order matters here: preferences load first because the visibility checks below read
     * showDate, showTime and showBattery. The buttons, pinDots and the animation must exist before
     * any click or page change reaches appendDigit or clearPin.
     */
    public void showLockScreen() {
        LockScreenReceiver.enabled = true;
        bgSelected = prefs.getInt(context.getString(R.string.BG_SELECTED_PREF_KEY), 0);

        // Load settings
        loadPin();
        loadSettings();

        // A fresh root on each call; unlockScreen empties it again.
        lockRoot = new RelativeLayout(context);
        View.inflate(context, R.layout.activity_lock, lockRoot);
        blurBackground = lockRoot.findViewById(R.id.background_for_blur);
        // Resolves the background by name, e.g. bgSelected 2 gives drawable lock_bg_2; an unknown
        // name resolves to id 0, which leaves no background.
        blurBackground.setBackgroundResource(context.getResources().getIdentifier("lock_bg_" + bgSelected, "drawable", context.getPackageName()));

        font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_name)); // Font

        // Inflate layouts and find all the views
        swipeView = View.inflate(context, R.layout.swipe_lock, null);

        // Try to load ad
        try {
            // Any failure while loading the ad is swallowed, so the rest of the screen is still
            // built.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = swipeView.findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception ignored) {
        }

        pinView = View.inflate(context, R.layout.pin_lock, null);
        swipeText = swipeView.findViewById(R.id.text_view_swipe);
        swipeText.setTypeface(font);
        dateText = swipeView.findViewById(R.id.date_text);
        dateText.setTypeface(font);
        // Hidden items use INVISIBLE, which keeps their space so the header layout does not shift.
        if (showDate) {
            dateText.setVisibility(View.VISIBLE);
        } else dateText.setVisibility(View.INVISIBLE);
        timeText = swipeView.findViewById(R.id.time_text);
        timeText.setTypeface(font);
        if (showTime) {
            timeText.setVisibility(View.VISIBLE);
        } else timeText.setVisibility(View.INVISIBLE);
        batteryText = swipeView.findViewById(R.id.battery_text);
        batteryText.setTypeface(font);
        batteryHolder = swipeView.findViewById(R.id.battery_status_holder);
        if (showBattery) {
            batteryHolder.setVisibility(View.VISIBLE);
        } else batteryHolder.setVisibility(View.INVISIBLE);

        lockHeaderHolder = swipeView.findViewById(R.id.lock_header_holder);
        // The header container is hidden only when all three items are turned off.
        if (!showBattery && !showTime && !showDate)
            lockHeaderHolder.setVisibility(View.INVISIBLE);
        else lockHeaderHolder.setVisibility(View.VISIBLE);

        shimmerView = swipeView.findViewById(R.id.shimmer_view_container);
        // The shimmer on the swipe hint runs a 1500 ms cycle and starts at once.
        shimmerView.setDuration(1500);
        shimmerView.startShimmerAnimation();

        // The adapter receives the swipe page and the PIN page; PageChangeHandler treats position
        // 0 as the PIN page.
        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(swipeView, pinView);

        swipePager = lockRoot.findViewById(R.id.swipe_pager);
        swipePager.setAdapter(pagerAdapter);
        // Opening on page 1 shows the swipe page first, and the user swipes to page 0 to type a
        // PIN. The listener is attached only afterwards, so this initial selection never reaches
        // PageChangeHandler.
        swipePager.setCurrentItem(1);
        swipePager.setOnPageChangeListener(new PageChangeHandler(this));

        // Published through LockScreenReceiver.lockListener at the end of this method; its
        // onUnlock ends in unlockScreen.
        unlockCallback = new UnlockCallback(this);

        pinButton1 = pinView.findViewById(R.id.pin_btn_1);
        pinButton2 = pinView.findViewById(R.id.pin_btn_2);
        pinButton3 = pinView.findViewById(R.id.pin_btn_3);
        pinButton4 = pinView.findViewById(R.id.pin_btn_4);
        pinButton5 = pinView.findViewById(R.id.pin_btn_5);
        pinButton6 = pinView.findViewById(R.id.pin_btn_6);
        pinButton7 = pinView.findViewById(R.id.pin_btn_7);
        pinButton8 = pinView.findViewById(R.id.pin_btn_8);
        pinButton9 = pinView.findViewById(R.id.pin_btn_9);
        forgetButton = pinView.findViewById(R.id.forgetpwd);
        pinButton0 = pinView.findViewById(R.id.pin_btn_0);
        backspaceButton = pinView.findViewById(R.id.pin_btn_backspace);
        cancelButton = pinView.findViewById(R.id.pin_btn_cancel);

        pinButton1.setOnClickListener(this);
        pinButton2.setOnClickListener(this);
        pinButton3.setOnClickListener(this);
        pinButton4.setOnClickListener(this);
        pinButton5.setOnClickListener(this);
        pinButton6.setOnClickListener(this);
        pinButton7.setOnClickListener(this);
        pinButton8.setOnClickListener(this);
        pinButton9.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        pinButton0.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Dot order matches digit order, which appendDigit and deleteDigit rely on when they index
        // by length.
        pinDots = new ImageView[4];
        pinDots[0] = pinView.findViewById(R.id.pin_1);
        pinDots[1] = pinView.findViewById(R.id.pin_2);
        pinDots[2] = pinView.findViewById(R.id.pin_3);
        pinDots[3] = pinView.findViewById(R.id.pin_4);

        enterPasswordText = pinView.findViewById(R.id.text_view_enter_password);
        enterPasswordText.setTypeface(font);

        pinsHolder = pinView.findViewById(R.id.pins_holder);

        // Played on the dot row after a wrong four-digit entry.
        wiggleAnim = AnimationUtils.loadAnimation(context, R.anim.wiggle_anim);

        // Hand the unlock callback to the receiver
        LockScreenReceiver.lockListener = unlockCallback;

        // Register for time/date/battery changes
        activity.registerReceiver(timeReceiver, timeChangeFilter);
    }

    /**
     * Refreshes the header at once instead of waiting for the next time tick, which arrives only
     * once a minute.
     */
    public void onResume() {
        hideUnlockButton();
        updateBattery();
        updateTime();
        updateDate();
        locked = false;
        LockScreenReceiver.enabled = true;
    }

    /**
     * Registering a null receiver for the sticky battery broadcast registers nothing and returns
     * the last ACTION_BATTERY_CHANGED intent. Level over scale gives the fraction, e.g. level 3
     * and scale 4 give 0.75, shown as 75%.
     */
    public void updateBattery() {
        if (showBattery) {
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryLevel = (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                    (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryText.setText((int) Math.floor(batteryLevel * 100) + "%");
        }
    }

    /**
     * Builds the clock text by hand with zero padding. In 24-hour mode 9:07 gives 09:07; in
     * 12-hour mode 13:05 gives 01:05 pm and 00:30 gives 12:30 am.
     */
    public void updateTime() {
        if (showTime) {
            final StringBuilder timeBuilder = new StringBuilder(5);
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(System.currentTimeMillis());

            // 1 is the 24-hour format, 0 the 12-hour one
            if (timeFormat == 1) {
                if (time.get(Calendar.HOUR_OF_DAY) < 10)
                    timeBuilder.append("0");
                timeBuilder.append(String.valueOf(time.get(Calendar.HOUR_OF_DAY)));
            } else {
                // HOUR runs from 0 to 11, so both the midnight and the noon hour read 0 and are
                // shown as 12.
                if (time.get(Calendar.HOUR) == 0) {
                    timeBuilder.append("12");
                } else {
                    if (time.get(Calendar.HOUR) < 10)
                        timeBuilder.append("0");
                    timeBuilder.append(String.valueOf(time.get(Calendar.HOUR)));
                }
            }

            timeBuilder.append(":");

            if (time.get(Calendar.MINUTE) < 10) {
                timeBuilder.append("0");
            }

            timeBuilder.append(String.valueOf(time.get(Calendar.MINUTE)));
            if (timeFormat == 0) {
                if (time.get(Calendar.AM_PM) == Calendar.AM) {
                    timeBuilder.append(" am");
                } else {
                    timeBuilder.append(" pm");
                }
            }
            timeText.setText(timeBuilder);
        }
    }

    public void updateDate() {
        if (showDate) {
            dateText.setText(DateFormat.format(dateFormat, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Must follow the registration in showLockScreen; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void unregisterTimeReceiver() {
        activity.unregisterReceiver(timeReceiver);
    }

    /**
     * Empties the root container, then finishes the activity; reached from appendDigit on a
     * matching PIN and from UnlockCallback.
     */
    public void unlockScreen() {
        Log.v("LOCK_TEST", "unlockScreen()");
        Log.v("LOCK_TEST", "unlockScreen() " + activity.getLocalClassName());
        lockRoot.removeAllViews();
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // Digit buttons feed appendDigit, and forgetpwd opens ForgetActivity and finishes this
        // activity. Cancel scrolls back to page 1, which makes PageChangeHandler remove the blur.
        switch (v.getId()) {
            case R.id.pin_btn_1:
                Log.v("PIN_CLICK_TEST", "clicked #1");
                appendDigit(1);
                break;
            case R.id.pin_btn_2:
                Log.v("PIN_CLICK_TEST", "clicked #2");
                appendDigit(2);
                break;
            case R.id.pin_btn_3:
                Log.v("PIN_CLICK_TEST", "clicked #3");
                appendDigit(3);
                break;
            case R.id.pin_btn_4:
                Log.v("PIN_CLICK_TEST", "clicked #4");
                appendDigit(4);
                break;
            case R.id.pin_btn_5:
                Log.v("PIN_CLICK_TEST", "clicked #5");
                appendDigit(5);
                break;
            case R.id.pin_btn_6:
                Log.v("PIN_CLICK_TEST", "clicked #6");
                appendDigit(6);
                break;
            case R.id.pin_btn_7:
                Log.v("PIN_CLICK_TEST", "clicked #7");
                appendDigit(7);
                break;
            case R.id.pin_btn_8:
                Log.v("PIN_CLICK_TEST", "clicked #8");
                appendDigit(8);
                break;
            case R.id.pin_btn_9:
                Log.v("PIN_CLICK_TEST", "clicked #9");
                appendDigit(9);
                break;
            case R.id.forgetpwd:
                Intent intent=new Intent(activity.getApplicationContext(), ForgetActivity.class);
                context.startActivity(intent);
                activity.finish();
                break;
            case R.id.pin_btn_0:
                Log.v("PIN_CLICK_TEST", "clicked #0");
                appendDigit(0);
                break;
            case R.id.pin_btn_backspace:
                Log.v("PIN_CLICK_TEST", "clicked backspace");
                deleteDigit();
                break;
            case R.id.pin_btn_cancel:
                // Cancel PIN entry
                swipePager.setCurrentItem(1, true);
                break;
        }
    }
}
