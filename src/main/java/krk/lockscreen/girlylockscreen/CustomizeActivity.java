/*
 * Menu screen that leads to the four lock-screen settings screens: background, time format, date
 * format and battery. setupViews finds the option rows and the header back arrow, registers this
 * activity as their single click listener and applies the asset font to the labels. onClick
 * dispatches on the view id to start the matching activity. Done and back both call onBackPressed,
 * so this screen saves nothing itself; each sub-screen handles its own preferences.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class CustomizeActivity extends Activity implements View.OnClickListener {
        View header;
        ImageView backButton;
        RelativeLayout setBackgroundButton, setTimeButton, setDateButton, setBatteryButton, doneButton;
        TextView setBackgroundText, setTimeText, setDateText, setBatteryText, doneText;
        Typeface typeface;

        /**
         * Must run after setContentView, since every view is looked up in the inflated layout. A
         * missing id would make the setOnClickListener or setTypeface call that follows it throw.
         */
        void setupViews() {
                typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
                header = findViewById(R.id.header_layout);
                backButton = (ImageView) header.findViewById(R.id.header_back_btn);
                backButton.setOnClickListener(this);

                setBackgroundButton = (RelativeLayout) findViewById(R.id.set_bg_btn);
                setTimeButton = (RelativeLayout) findViewById(R.id.set_time_btn);
                setDateButton = (RelativeLayout) findViewById(R.id.set_date_btn);
                setBatteryButton = (RelativeLayout) findViewById(R.id.set_battery_btn);
                doneButton = (RelativeLayout) findViewById(R.id.customize_done_btn);
                setBackgroundButton.setOnClickListener(this);
                setTimeButton.setOnClickListener(this);
                setDateButton.setOnClickListener(this);
                setBatteryButton.setOnClickListener(this);
                doneButton.setOnClickListener(this);

                setBackgroundText = (TextView) findViewById(R.id.set_bg_text);
                setTimeText = (TextView) findViewById(R.id.set_time_text);
                setDateText = (TextView) findViewById(R.id.set_date_text);
                setBatteryText = (TextView) findViewById(R.id.set_battery_text);
                doneText = (TextView) findViewById(R.id.customize_done_text);
                setBackgroundText.setTypeface(typeface);
                setTimeText.setTypeface(typeface);
                setDateText.setTypeface(typeface);
                setBatteryText.setTypeface(typeface);
                doneText.setTypeface(typeface);
        }

        @Override
        public void onClick(View view) {
                // This activity is the listener for every row, so the view id is the only way to
                // tell which one was tapped. Ids not listed are ignored.
                switch (view.getId()) {
                        case R.id.set_bg_btn:
                                // Sub-screens are started without finishing this one, so leaving a
                                // sub-screen returns here.
                                startActivity(new Intent(this, BackgroundSetActivity.class));
                                break;
                        case R.id.set_time_btn:
                                startActivity(new Intent(this, TimeFormatActivity.class));
                                break;
                        case R.id.set_date_btn:
                                startActivity(new Intent(this, DateFormatActivity.class));
                                break;
                        case R.id.set_battery_btn:
                                startActivity(new Intent(this, BatteryActivity.class));
                                break;
                        // Done and back behave the same, because there is no pending state on this
                        // screen to save.
                        case R.id.customize_done_btn:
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
                // Keeps the display awake and goes fullscreen before the layout is inflated.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_customize);

                setupViews();

                // Banner ad. Any exception, such as a missing AdView, is swallowed so the menu
                // still opens.
                try {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        AdView adView = (AdView) findViewById(R.id.adView);
                        adView.loadAd(adRequest);
                } catch (Exception error) {
                }
        }
}
