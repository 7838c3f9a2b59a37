/*
 * Settings screen that turns the lock screen's battery indicator on or off, with a live preview of
 * the lock screen. setupViews reads the preference keys and stored values, wires the buttons, then
 * calls updatePreview. updatePreview sets the visibility of the battery, time and date views and
 * fills in the current time and date text. Battery visibility follows the unsaved batteryOn flag,
 * while time and date follow what is already stored. Tapping the enable row flips batteryOn and
 * redraws the preview; only done writes it back, and back discards the change.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;

public class BatteryActivity extends Activity implements View.OnClickListener {
        View header;
        ImageView backButton;
        RelativeLayout enableBatteryButton, setBatteryDone;
        CheckBox enableBatteryCheckbox;
        TextView enableBatteryText, setBatteryDoneText;
        SharedPreferences.Editor editor;
        /**
         * Static, so it is reassigned by every instance in setupViews before use.
         */
        static SharedPreferences prefs;
        Typeface typeface;
        RelativeLayout bannerHolder;
        String timeOnKey, dateOnKey, batteryKey, timeFormatKey, dateFormatKey;
        /**
         * Working copy of the battery flag. It differs from the stored value after a toggle, until
         * done saves it.
         */
        boolean batteryOn;


        void setupViews() {
                typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
                prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                editor = prefs.edit();
                timeOnKey = getString(R.string.TIME_ON_PREF_KEY);
                dateOnKey = getString(R.string.DATE_ON_PREF_KEY);
                batteryKey = getString(R.string.BATTERY_ON_PREF_KEY);
                timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);
                dateFormatKey = getString(R.string.DATE_FORMAT_PREF_KEY);
                // With no stored value the battery indicator counts as on, so the checkbox starts
                // checked on first run.
                batteryOn = prefs.getBoolean(batteryKey, true);

                bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

                header = findViewById(R.id.header_layout);
                backButton = (ImageView) header.findViewById(R.id.header_back_btn);
                backButton.setOnClickListener(this);


                enableBatteryButton = (RelativeLayout) findViewById(R.id.enable_battery_btn);
                setBatteryDone = (RelativeLayout) findViewById(R.id.set_battery_done);
                enableBatteryButton.setOnClickListener(this);
                setBatteryDone.setOnClickListener(this);

                enableBatteryText = (TextView) findViewById(R.id.enable_battery_text);
                setBatteryDoneText = (TextView) findViewById(R.id.set_battery_done_text);
                enableBatteryText.setTypeface(typeface);
                setBatteryDoneText.setTypeface(typeface);

                enableBatteryCheckbox = (CheckBox) findViewById(R.id.enable_battery_checkbox);
                enableBatteryCheckbox.setChecked(batteryOn);


                // Must come after prefs, the keys and typeface are set above, because
                // updatePreview and updateTime read all of them.
                updatePreview();

                RelativeLayout previewBackground = (RelativeLayout) findViewById(R.id.preview_background);
                // Builds a drawable name from the saved background index and looks it up in this
                // package; index 3 gives "lock_bg_3". getIdentifier returns 0 when no drawable has
                // that name.
                previewBackground.setBackgroundResource(getResources().getIdentifier("lock_bg_" + prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName()));


        }



        /**
         * Changes only the in-memory flag, then syncs the checkbox and preview. Nothing is
         * persisted here.
         */
        void toggleBattery() {
                batteryOn = !batteryOn;
                enableBatteryCheckbox.setChecked(batteryOn);
                updatePreview();
        }

        /**
         * INVISIBLE rather than GONE keeps each hidden element's space, so the remaining preview
         * items stay where they would be on the real lock screen.
         */
        private void updatePreview(){
                if(batteryOn) {
                        findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.preview_battery_text)).setTypeface(typeface);
                } else {
                        findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
                }
                ((TextView)findViewById(R.id.preview_time_text)).setTypeface(typeface);
                // The time is shown unless the stored time flag is explicitly false.
                findViewById(R.id.preview_time_text).setVisibility(prefs.getBoolean(timeOnKey, true) ? View.VISIBLE : View.INVISIBLE);
                updateTime();
                // The date pattern comes from the date_formats array, indexed by the stored format
                // index (default 0, the first pattern). It is applied to the current moment.
                if(prefs.getBoolean(dateOnKey, true)) {
                        findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.preview_date_text)).setTypeface(typeface);
                        ((TextView)findViewById(R.id.preview_date_text)).setText(
                                DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY),0)],
                                        new Date(System.currentTimeMillis())));
                } else {
                        findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
                }

                ((TextView)findViewById(R.id.preview_swipe)).setTypeface(typeface);
        }

        /**
         * Builds the clock text from the stored time format. A value of 1 (the default) gives
         * zero-padded 24-hour time, so 14:07 shows "14:07". A value of 0 gives 12-hour time with a
         * suffix, so 00:05 shows "12:05 am".
         */
        public void updateTime(){
                StringBuilder timeBuilder = new StringBuilder(5);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                if(prefs.getInt(timeFormatKey, 1) == 1) {
                        if(cal.get(Calendar.HOUR_OF_DAY) < 10)
                                timeBuilder.append("0");
                        timeBuilder.append(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
                } else {
                        // Calendar.HOUR runs 0 to 11, so midnight and noon both read 0 and are
                        // shown as 12.
                        if(cal.get(Calendar.HOUR) == 0)
                                timeBuilder.append("12");
                        else {
                                if (cal.get(Calendar.HOUR) < 10)
                                        timeBuilder.append("0");
                                timeBuilder.append(String.valueOf(cal.get(Calendar.HOUR)));
                        }
                }
                timeBuilder.append(":");
                // Pads minutes to two digits; 7 becomes "07".
                if(cal.get(Calendar.MINUTE) < 10)
                        timeBuilder.append("0");
                timeBuilder.append(String.valueOf(cal.get(Calendar.MINUTE)));
                // The am/pm suffix is appended only in 12-hour mode. The initial capacity of 5
                // fits "HH:mm", and the builder grows for the suffix.
                if(prefs.getInt(timeFormatKey,1) == 0) {
                        if(cal.get(Calendar.AM_PM) == Calendar.AM )
                                timeBuilder.append(" am");
                        else
                                timeBuilder.append(" pm");
                }
                Log.v("PREV_TEST","timeBuilder "+ timeBuilder);
                ((TextView)findViewById(R.id.preview_time_text)).setText(timeBuilder);
        }

        @Override
        public void onClick(View view) {
                switch (view.getId()) {

                        case R.id.enable_battery_btn:
                                toggleBattery();
                                break;

                        case R.id.set_battery_done:
                                // Only the battery flag is written here. commit is synchronous, so
                                // it is stored before the screen closes.
                                editor.putBoolean(batteryKey, batteryOn);
                                editor.commit();
                                onBackPressed();
                                break;
                        case R.id.header_back_btn:
                                onBackPressed();
                                break;
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                setContentView(R.layout.activity_battery);

                // Runs after setContentView, because every lookup in setupViews searches the
                // inflated layout.
                setupViews();


                // Banner ad. Any exception while finding or loading it is swallowed, so the
                // settings still work.
                try {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        AdView adView = (AdView) findViewById(R.id.adView);
                        adView.loadAd(adRequest);
                } catch (Exception error) {
                }
        }
}
