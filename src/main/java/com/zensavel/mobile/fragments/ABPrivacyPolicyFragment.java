/*
 * Shows a policy web page inside a WebView. The free-cancellation page is chosen when the TAG
 * extra names the passenger-info screen, and the privacy page otherwise, with the toolbar title
 * and analytics screen name set to match. onCreate configures the WebView and calls loadPage. When
 * the network is available, loadPage installs a client that keeps navigation inside the WebView
 * and shows progress from each page start to its finish, then loads the chosen URL. Without a
 * network it shows a dialog to close the screen or retry.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

public class ABPrivacyPolicyFragment extends BaseActivity {

    private AppPreferences utils;
    private WebView webView;
    /**
     * url is set once in onCreate from the TAG extra and reused by every loadPage retry.
     */
    private String url, tag;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_abroulette);
        utils = AppPreferences.getInstance();
        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        // getExtras returns null for an intent without extras, so callers must pass at least one
        // extra. A missing or different TAG falls through to the privacy page.
        Bundle extras = getIntent().getExtras();
        tag = extras.getString("TAG");
        if (tag != null && tag.equalsIgnoreCase("ABPassengerInfoFragment")) {
            url = "https://www.bustickets.example/freeCancellationPolicy?app=1";
            getSupportActionBar().setTitle(utils.applyRegularFont(getString(R.string.free_cancellation)));
            utils.sendScreenName("Free Cancellation Policy");
            utils.sendScreenView("Free Cancellation Policy");
        } else {
            url = "https://www.bustickets.example/privacyapp";
            getSupportActionBar().setTitle(utils.applyRegularFont(getString(R.string.policy_text)));
            utils.sendScreenName("Privacy Policy");
            utils.sendScreenView("Privacy Policy");
        }
        webView = findViewById(R.id.webView);
        // Overview mode together with a wide viewport fits the page width to the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // This switch is static, so it applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            webView.setWebViewClient(new WebViewClient());
        } else {
            webView.setWebViewClient(new WebViewClient());
        }
        // The client set just above is replaced inside loadPage whenever the network is available.
        loadPage();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void loadPage() {
        if (utils.isNetworkAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both branches install the same behaviour. Every page load, including links
                // followed inside the page, pairs the progress shown in onPageStarted with its
                // dismissal in onPageFinished.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        view.loadUrl(url);
                        // return true; to not to load the site outside the webview. if it is false , the site will be loaded outside the webview
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        dismissProgress();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        showDefaultProgress();
                    }
                });
            } else {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        dismissProgress();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        showDefaultProgress();
                    }

                });
            }
            webView.loadUrl(url);
        } else {
            // Offline, Ok closes the screen and Retry calls loadPage again, which re-checks the
            // network and may show a fresh dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.no_internet_connection));
            alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadPage();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly rather than going through the default handling.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here clears a progress indicator left by a page load that is still running
        // when the screen is hidden.
        dismissProgress();
    }
}
