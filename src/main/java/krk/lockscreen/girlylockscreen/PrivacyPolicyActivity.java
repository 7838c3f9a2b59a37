/*
 * Shows the privacy policy in a full-screen web view with JavaScript on. It loads the online page
 * when the device is connected, and otherwise loads a bundled asset page and shows a toast asking
 * for a connection. A non-cancelable wait dialog is shown before each load; the web view client
 * closes it when the page finishes, or this code closes it if loadUrl throws.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {
    WebView webView;
    ProgressDialog loadingDialog;
    ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags (
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_privacy_policy_pr);
        // Must exist before the web view client is set, since that client dismisses this dialog
        // when a page finishes.
        loadingDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        loadingDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss the wait dialog; only a finished page or a
        // load exception closes it.
        loadingDialog.setCancelable(false);
        backButton=(ImageView)findViewById(R.id.fback);
        webView=(WebView)findViewById(R.id.webView1);
        backButton.setOnClickListener(new BackClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new PrivacyPolicyWebViewClient(this, this));

        boolean status=ConnectivityChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext());
        if (status) {
            loadingDialog.show();
            try {

                webView.loadUrl("http://privacy.example/privacy.html");
            }
            catch (Exception e){
                loadingDialog.dismiss();
            }
        }
        else{
            loadingDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            }
            catch (Exception e){
                loadingDialog.dismiss();
            }

            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();

        }
    }
}
