/*
 * Full-screen picker between 12-hour and 24-hour clock display, with a live preview drawn over the
 * selected lock background. setupViews loads the font, preferences and keys, wires the buttons and
 * applies the stored format. setTimeFormat highlights the chosen button, stages the value in the
 * editor and redraws the preview, whose clock text comes from updateTimeText. Only the Done button
 * commits the staged format.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatActivity extends Activity implements View.OnClickListener {
    View headerLayout;
    ImageView backButton;
    RelativeLayout amPmButton;
    RelativeLayout time24hButton;
    RelativeLayout doneButton;
    TextView amPmText;
    TextView time24hText;
    TextView doneText;
    Typeface font;
    RelativeLayout bannerHolder;

    static SharedPreferences prefs;

    String timeOnKey;
    String dateOnKey;
    String batteryKey;
    String timeFormatKey;
    String dateFormatKey;

    SharedPreferences.Editor editor;

    int timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags (
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_time_format);
        setupViews();
        // Ad loading failures are swallowed so the screen still works without a banner.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView=(AdView)findViewById(R.id.adView);
            mAdView.loadAd(adRequest);

        }
        catch (Exception e){

        }


    }

    void setupViews() {
        font = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        timeOnKey = getString(R.string.TIME_ON_PREF_KEY);
        dateOnKey = getString(R.string.DATE_ON_PREF_KEY);
        batteryKey = getString(R.string.BATTERY_ON_PREF_KEY);
        timeFormatKey = getString(R.string.TIME_FORMAT_PREF_KEY);
        dateFormatKey = getString(R.string.DATE_FORMAT_PREF_KEY);

        // 1 means 24-hour and 0 means 12-hour, as updateTimeText reads it; with nothing stored,
        // the screen starts in 24-hour mode.
        timeFormat = prefs.getInt(timeFormatKey, 1);
        bannerHolder =(RelativeLayout)findViewById(R.id.BannerHolder);
        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView)headerLayout.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);

        amPmButton = (RelativeLayout)findViewById(R.id.time_am_pm_btn);
        time24hButton = (RelativeLayout)findViewById(R.id.time_24h_btn);
        doneButton = (RelativeLayout)findViewById(R.id.set_time_done);

        amPmButton.setOnClickListener(this);
        time24hButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Called after the two format buttons, the editor and the key are set, because it uses all
        // of them; it does not need the text views assigned below.
        setTimeFormat(timeFormat);

        amPmText = (TextView)findViewById(R.id.time_am_pm_text);
        time24hText = (TextView)findViewById(R.id.time_24h_text);
        doneText = (TextView)findViewById(R.id.set_time_done_text);

        amPmText.setTypeface(font);
        time24hText.setTypeface(font);
        doneText.setTypeface(font);
        // Get Background Image
        int imageIndex = prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0);
        // Picks the drawable named lock_bg_ plus the stored index, so index 3 gives lock_bg_3. If
        // no such drawable exists, getIdentifier returns 0 and the background is cleared.
        int id = getResources().getIdentifier("lock_bg_" + imageIndex, "drawable", getPackageName());
        RelativeLayout previewBackground = (RelativeLayout)findViewById(R.id.preview_background);
        previewBackground.setBackgroundResource(id);
    }

    /**
     * 1 highlights the 24-hour button and 0 the am/pm button. Any other value changes neither the
     * highlight nor the field, but the current format is still staged and the preview redrawn.
     */
    void setTimeFormat(int index) {
        if (index == 1) {
            timeFormat = 1;
            amPmButton.setBackgroundResource(R.drawable.btn_normal_click);
            time24hButton.setBackgroundResource(R.drawable.btn_sel);
        }
        else if (index == 0) {
            timeFormat = 0;
            amPmButton.setBackgroundResource(R.drawable.btn_sel);
            time24hButton.setBackgroundResource(R.drawable.btn_normal_click);
        }
        // putInt only stages the value; it is written to storage when Done calls commit.
        editor.putInt(timeFormatKey, timeFormat);
        refreshPreview();
    }

    /**
     * Reads visibility and date format from stored preferences. The battery, time and date parts
     * default to shown, and the date format defaults to index 0 of the date_formats array. Hidden
     * parts use INVISIBLE, so the preview keeps its layout.
     */
    private void refreshPreview() {
        Log.v("PREV_TEST", "change prev now");
        if(prefs.getBoolean(batteryKey, true))
        {
            findViewById(R.id.preview_battery_holder).setVisibility(View.VISIBLE);
            TextView textView = (TextView)findViewById(R.id.preview_battery_text);
            textView.setTypeface(font);
        }
        else
            findViewById(R.id.preview_battery_holder).setVisibility(View.INVISIBLE);

        TextView textView = (TextView)findViewById(R.id.preview_time_text);
        textView.setTypeface(font);
        textView.setVisibility(prefs.getBoolean(timeOnKey, true) ? View.VISIBLE : View.INVISIBLE);
        // The clock text uses the timeFormat field rather than storage, so an uncommitted choice
        // already shows in the preview.
        updateTimeText();
        if(prefs.getBoolean(dateOnKey, true))
        {
            findViewById(R.id.preview_date_text).setVisibility(View.VISIBLE);
            textView = (TextView)findViewById(R.id.preview_date_text);
            textView.setTypeface(font);
            int index = prefs.getInt(getString(R.string.DATE_FORMAT_PREF_KEY), 0);
            // The stored index selects a pattern from the array, which DateFormat fills in with
            // the current time.
            String dateFormat = getResources().getStringArray(R.array.date_formats)[index];
            textView.setText(DateFormat.format(dateFormat, new Date(System.currentTimeMillis())));
        }
        else
            findViewById(R.id.preview_date_text).setVisibility(View.INVISIBLE);

        textView = (TextView)findViewById(R.id.preview_swipe);
        textView.setTypeface(font);
    }

    /**
     * Builds the clock text with a zero-padded hour and minute. In 24-hour mode 9:05 gives 09:05.
     * In 12-hour mode 13:07 gives 01:07 pm, and midnight or noon, where HOUR is 0, shows 12, as in
     * 12:30 am.
     */
    public void updateTimeText() {
        // Capacity 5 fits HH:mm; the builder grows to hold the am/pm suffix.
        StringBuilder timeBuilder = new StringBuilder(5);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (timeFormat == 1) { // 24 hour

            // Append hour
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
                timeBuilder.append("0");
            timeBuilder.append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));

        } else { // 12 hour
            // Calendar.HOUR runs from 0 to 11, so 0 stands for 12 on the clock face.
            if (calendar.get(Calendar.HOUR) == 0)
                timeBuilder.append("12");
            else {
                // Append hour
                if (calendar.get(Calendar.HOUR) < 10)
                    timeBuilder.append("0");
                timeBuilder.append(String.valueOf(calendar.get(Calendar.HOUR)));
            }
        }
        timeBuilder.append(":");
        // Append minutes
        if (calendar.get(Calendar.MINUTE) < 10)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(calendar.get(Calendar.MINUTE)));

        // append am/pm if 12 hour mode
        if (timeFormat == 0) { // 12 hour time format
            if (calendar.get(Calendar.AM_PM) == Calendar.AM) // Append AM
                timeBuilder.append(" am");
            else // Append PM
                timeBuilder.append(" pm");
        }

        Log.v("PREV_TEST", "timeBuilder " + timeBuilder);
        TextView timeHolder = (TextView)findViewById(R.id.preview_time_text);
        timeHolder.setText(timeBuilder);
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.time_am_pm_btn:
                setTimeFormat(0);
                break;
            case R.id.time_24h_btn:
                setTimeFormat(1);
                break;
            case R.id.set_time_done:
                // Only Done commits; the back buttons leave without writing the staged choice.
                editor.commit();
                onBackPressed();
                break;
            case R.id.header_back_btn:
                onBackPressed();
                break;
        }
    }

}
