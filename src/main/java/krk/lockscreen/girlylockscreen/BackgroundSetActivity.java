/*
 * Lets the user pick a lock-screen background from a two-column grid and saves the chosen position
 * in the app's shared preferences. onCreate inflates the layout, then setupViews reads the saved
 * index, builds the grid and scrolls to that index. Taps reported to onItemClick move the
 * adapter's highlight and update selectedIndex. Only the done button writes selectedIndex back
 * under the background key; the back arrow and system back leave the stored value as it was. Every
 * way out goes through onBackPressed, which first shows the interstitial if it has finished
 * loading.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import krk.lockscreen.lock.adapter.BackgroundAdapter;
import krk.lockscreen.lock.adapter.OnBackgroundClickListener;

public class BackgroundSetActivity extends Activity implements View.OnClickListener, OnBackgroundClickListener {


                /**
                 * Creates the interstitial with the ad unit id from resources and starts loading
                 * it. Any exception is swallowed, so interstitialAd can end up null or never
                 * loaded; onBackPressed wraps its use in its own try block.
                 */
                private void loadAd() {
                        try {
                                this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                                this.interstitialAd.setAdUnitId(getString(R.string.full));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                this.interstitialAd.loadAd(adRequest);
                        } catch (Exception error) {
                        }
                }
        RecyclerView recyclerView;
        BackgroundAdapter adapter;
        GridLayoutManager layoutManager;
        View header;
        /**
         * Position currently highlighted in the grid. It starts from the saved preference and is
         * persisted only when done is pressed.
         */
        int selectedIndex;
        ImageView backButton;
        RelativeLayout doneButton;
        TextView doneText;
        SharedPreferences.Editor editor;
        /**
         * Static, so each instance reassigns it in setupViews before any read here.
         */
        static SharedPreferences prefs;
        Typeface typeface;
        private com.google.android.gms.ads.InterstitialAd interstitialAd;

        void setupViews() {
                prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                editor = prefs.edit();
                typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
                header = findViewById(R.id.header_layout);
                backButton = (ImageView) header.findViewById(R.id.header_back_btn);
                backButton.setOnClickListener(this);

                // Default 0 selects the first background when nothing has been saved yet.
                selectedIndex = prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0);

                recyclerView = (RecyclerView) findViewById(R.id.bg_recycler_view);
                adapter = new BackgroundAdapter(this, this, selectedIndex);
                // Two spans, vertical and not reversed; the span lookup set next
                // decides how many columns each item takes.
                layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new BackgroundSpanSizeLookup(this));
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // Tells RecyclerView that adapter content changes do not change its own size, so
                // it can skip measuring itself again on updates.
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Brings the previously saved background into view when the grid opens, which
                // matters when that item is further down the list.
                recyclerView.scrollToPosition(selectedIndex);

                doneButton = (RelativeLayout) findViewById(R.id.bg_done_btn);
                doneButton.setOnClickListener(this);
                doneText = (TextView) findViewById(R.id.bg_done_text);
                doneText.setTypeface(typeface);
        }

        /**
         * The adapter calls this on a tap. It updates the highlight and the in-memory index only;
         * the preference is untouched until done is pressed.
         */
        @Override
        public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
                selectedIndex = position;
        }

        @Override
        public void onBackPressed() {
                // If the interstitial was never created, the null access is caught here, so
                // super.onBackPressed still runs and the screen always closes.
                try {
                        if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                        }
                } catch (Exception ex) {
                }
                super.onBackPressed();
        }

        @Override
        public void onClick(View view) {
                switch (view.getId()) {
                        case R.id.bg_done_btn:
                                // commit writes synchronously, so the new index is stored before
                                // onBackPressed closes this screen.
                                editor.putInt(getString(R.string.BG_SELECTED_PREF_KEY), selectedIndex);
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
                // Keeps the display awake and hides the status bar. Both are set before
                // setContentView inflates the layout.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_background_set);

                setupViews();

                // Requested here, at creation, so it can be loaded by the time onBackPressed
                // checks isLoaded.
                loadAd();

                // Banner ad. Any exception, such as a missing adView in the layout, is swallowed
                // so the screen still opens.
                try {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        AdView adView = (AdView) findViewById(R.id.adView);
                        adView.loadAd(adRequest);
                } catch (Exception error) {
                }

        }
}
