/*
 * Web view client for the privacy policy screen that closes its wait dialog when a page finishes
 * loading and shows load errors as a short toast.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyPolicyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity activity;
    private final Activity context;

    /**
     * PrivacyPolicyActivity passes itself for both arguments; one is used for the dialog and the
     * other for toasts.
     */
    PrivacyPolicyWebViewClient(PrivacyPolicyActivity activity, Activity context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
    }
}
