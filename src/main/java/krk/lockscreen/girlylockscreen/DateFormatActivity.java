/*
 * Settings screen that turns the lock-screen date on or off and opens DateFormatDialog to choose
 * its format, with a live lock-screen preview. setupViews reads the keys, dateOn and currentFormat
 * from shared preferences, wires the three buttons and draws the preview. Toggling changes only
 * the in-memory dateOn. Closing the format dialog is handled by a DateFormatDismissListener built
 * with this activity. Done stores only the date-on flag. updatePreview re-reads the format index
 * from preferences on each call, so the preview shows whatever format is currently stored.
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

import krk.lockscreen.lock.dialog.DateFormatDialog;

public class DateFormatActivity extends Activity implements View.OnClickListener {
    View header;
    ImageView backButton;
    RelativeLayout enableDateButton, dateFormatButton, setDateDone;
    CheckBox enableDateCheckbox;
    TextView enableDateText, dateFormatText, setDateDoneText;
    SharedPreferences.Editor editor;
    /**
     * Static, so every instance overwrites it in setupViews.
     */
    static SharedPreferences prefs;
    Typeface typeface;
    RelativeLayout bannerHolder;
    String timeOnKey, dateOnKey, batteryKey, timeFormatKey, dateFormatKey;
    /**
     * Working copy of the date flag; it is written back only by the done button.
     */
    boolean dateOn;
    String[] dateFormats;
    String currentFormat;

    void setupViews() {
        dateFormats = getResources().getStringArray(R.array.date_formats);
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
        timeOnKey = getString(R.string.TIME_ON_PREF_KEY);
        dateOnKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        dateFormatKey = getString(R.string.DATE_FORMAT_PREF_KEY);
        dateOn = prefs.getBoolean(dateOnKey, true);
        // Looks up the pattern for the saved index, default 0. An index beyond the array would
        // throw ArrayIndexOutOfBoundsException here during setup.
        currentFormat = dateFormats[prefs.getInt(dateFormatKey, 0)];

        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        header = findViewById(R.id.header_layout);
        backButton = (ImageView) header.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);


        enableDateButton = (RelativeLayout) findViewById(R.id.enable_date_btn);
        dateFormatButton = (RelativeLayout) findViewById(R.id.date_format_btn);
        setDateDone = (RelativeLayout) findViewById(R.id.set_date_done);
        enableDateButton.setOnClickListener(this);
        dateFormatButton.setOnClickListener(this);
        setDateDone.setOnClickListener(this);

        enableDateText = (TextView) findViewById(R.id.enable_date_text);
        dateFormatText = (TextView) findViewById(R.id.date_format_text);
        setDateDoneText = (TextView) findViewById(R.id.set_date_done_text);
        enableDateText.setTypeface(typeface);
        dateFormatText.setTypeface(typeface);
        setDateDoneText.setTypeface(typeface);

        enableDateCheckbox = (CheckBox) findViewById(R.id.enable_date_checkbox);
        enableDateCheckbox.setChecked(dateOn);


        updatePreview();

        RelativeLayout previewBackground = (RelativeLayout) findViewById(R.id.preview_background);
        previewBackground.setBackgroundResource(getResources().getIdentifier("lock_bg_" + prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0), "drawable", getPackageName()));
    }

    /**
     * The dialog gets the shared typeface. Its dismiss listener receives this activity, which is
     * how the screen is reached once the dialog closes.
     */
    void showFormatDialog() {
        DateFormatDialog formatDialog = new DateFormatDialog(this, typeface);
        formatDialog.setOnDismissListener(new DateFormatDismissListener(this));
        formatDialog.show();
    }

    /**
     * Flips only the in-memory flag and refreshes the checkbox and preview; nothing is stored
     * until done.
     */
    void toggleDate() {
        dateOn = !dateOn;
        enableDateCheckbox.setChecked(dateOn);
        updatePreview();
    }

    /**
     * Battery and time visibility come from stored preferences, while the date follows the unsaved
     * dateOn. The pattern index is read fresh from preferences rather than from currentFormat, so
     * a format stored after setupViews appears on the next call.
     */
    final void updatePreview() {
        Log.v("PREV_TEST","change prev now");
        if (prefs.getBoolean(batteryKey, true)) {
            findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_battery_text)).setTypeface(typeface);
        } else {
            findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.preview_time_text)).setTypeface(typeface);
        findViewById(R.id.preview_time_text).setVisibility(prefs.getBoolean(timeOnKey, true) ? View.VISIBLE : View.INVISIBLE);
        updateTime();
        if (dateOn) {
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.preview_date_text)).setTypeface(typeface);
            ((TextView) findViewById(R.id.preview_date_text)).setText(
                    DateFormat.format(getResources().getStringArray(R.array.date_formats)[prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0)],
                            new Date(System.currentTimeMillis())));
        } else {
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);
        }

        ((TextView) findViewById(R.id.preview_swipe)).setTypeface(typeface);

    }

    /**
     * Format preference 1 (default) gives zero-padded 24-hour time, so 09:30 shows "09:30". A
     * value of 0 gives 12-hour time with a suffix, so 21:30 shows "09:30 pm".
     */
    public void updateTime() {
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        if (prefs.getInt(timeFormatKey, 1) == 1) {
            if (cal.get(Calendar.HOUR_OF_DAY) < 10)
                timeBuilder.append("0");
            timeBuilder.append(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
        } else {
            // Calendar.HOUR is 0 at midnight and noon, and both are shown as 12.
            if (cal.get(Calendar.HOUR) == 0)
                timeBuilder.append("12");
            else {
                if (cal.get(Calendar.HOUR) < 10)
                    timeBuilder.append("0");
                timeBuilder.append(String.valueOf(cal.get(Calendar.HOUR)));
            }
        }
        timeBuilder.append(":");
        // Pads minutes below 10 with a leading zero, so 5 becomes "05".
        if (cal.get(Calendar.MINUTE) < 10)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(cal.get(Calendar.MINUTE)));
        // The suffix is added only in 12-hour mode, after the minutes.
        if (prefs.getInt(timeFormatKey, 1) == 0) {
            if (cal.get(Calendar.AM_PM) == Calendar.AM)
                timeBuilder.append(" am");
            else
                timeBuilder.append(" pm");
        }
        Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
        ((TextView) findViewById(R.id.preview_time_text)).setText(timeBuilder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.enable_date_btn:
                toggleDate();
                break;

            case R.id.date_format_btn:
                showFormatDialog();
                break;

            case R.id.set_date_done:
                // Only the on/off flag is written here; this screen does not store the format
                // index. commit finishes before the screen closes.
                editor.putBoolean(dateOnKey, dateOn);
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
        setContentView(R.layout.activity_date_format);

        // Runs after setContentView so the lookups inside setupViews find the inflated views.
        setupViews();

        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception error) {
        }
    }
}
