/*
 * Entry screen shown full screen with the display kept on. It loads a banner ad and styles the
 * lock button text with a font from assets. Taps go to the settings screen or, through the image
 * view, to the privacy policy screen.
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

public class MainActivity extends Activity implements View.OnClickListener {
    RelativeLayout lockButton;
    TextView lockText;
    public  static Typeface font;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags (
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Ad loading is wrapped so that any failure, such as a missing ad view, is silently
        // ignored and the rest of setup still runs.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView=(AdView)findViewById(R.id.adView);
            mAdView.loadAd(adRequest);

        }
        catch (Exception e){

        }

        // The font is kept in a public static field, so it stays set after this activity goes
        // away.
        font=Typeface.createFromAsset(getAssets(),getString(R.string.font_name));
        lockButton=(RelativeLayout)findViewById(R.id.set_lockscreen_btn);
        lockButton.setOnClickListener(this);
        lockText=(TextView)findViewById(R.id.set_lockscreen_text);
        lockText.setTypeface(font);
        ((ImageView)findViewById(R.id.imageView1)).setOnClickListener(new PrivacyPolicyLauncher(this));
    }
    @Override
    public  void onClick(View button){
        switch (button.getId()){
            case R.id.set_lockscreen_btn:
                startActivity(new Intent(this,SettingActivity.class));
                break;
        }
    }
}
