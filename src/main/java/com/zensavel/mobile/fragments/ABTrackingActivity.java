/*
 * Shows a trip tracking page in a WebView, using the URL and trip details passed in the intent.
 * onCreate reads the extras and sends a track_my_bus analytics event with whatever details are
 * present. It then loads the page if the URL is non-empty or shows a toast otherwise.
 * loadTrackingPage checks the network first and shows an alert instead of loading when it is down.
 * Once a page is loaded, phone and messaging links go to other apps, every other link stays in the
 * WebView, and a progress indicator is shown between page start and finish.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;

public class ABTrackingActivity extends BaseActivity {
    private String tag = ABTrackingActivity.class.getSimpleName();
    private String trackingUrl;
    private String origin;
    private String ticketNo;
    private String journeyDate;
    private AppPreferences utils;

    private void loadTrackingPage() {
        // The WebView is looked up on each call rather than kept in a field.
        WebView trackMyBusWebView = (WebView) findViewById(R.id.webView);
        utils.logMessage(tag, trackingUrl);
        if (utils.isNetworkAvailable()) {
            trackMyBusWebView.getSettings().setJavaScriptEnabled(true);
            trackMyBusWebView.getSettings().setUseWideViewPort(true);
            trackMyBusWebView.loadUrl(trackingUrl);
            trackMyBusWebView.setWebViewClient(new WebViewClient() {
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

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    utils.logMessage(tag, url);

                    // phone and messaging links are handed to other apps
                    if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                        // Opened with ACTION_VIEW so the system picks a dialer or messaging app.
                        // With no app to handle it, the exception is caught and only the URL is
                        // logged. Either way true is returned, so the WebView never tries to load
                        // these schemes itself.
                        Intent telephonyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(telephonyIntent);
                        } catch (ActivityNotFoundException e) {
                            utils.logMessage(tag, url);
                        }
                        return true;
                    }
                    // Every other link replaces the current page in this WebView instead of
                    // opening a browser.
                    view.loadUrl(url);
                    return true;
                }
            });


        } else { // connection failed

            // Without a connection nothing is loaded, and the dialog's only button dismisses it,
            // leaving an empty WebView.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
            alertDialog.setMessage(getString(R.string.no_internet_connection));
            alertDialog.setNegativeButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
    }

    /**
     * Only the track_my_bus category gets trip details, and each detail is added only when
     * non-null; any other category is sent with an empty map.
     */
    public void trackEvent(String category) {
        if (utils != null)
            utils = AppPreferences.getInstance();
        HashMap<String, Object> hashMap = new HashMap<>();
        if (category.equalsIgnoreCase("track_my_bus")) {
            if (this.
                    origin != null)
                hashMap.put("origin", this.origin);
            if (this.ticketNo != null)
                hashMap.put("ticket_number", this.ticketNo);
            if (this.journeyDate != null)
                hashMap.put("departure_date", this.journeyDate);
        }
        utils.trackEventEverywhere(category, hashMap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abtracking);
        utils = AppPreferences.getInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(2131231161);
            getSupportActionBar().setTitle(utils.applyRegularFont(getString(R.string.tracking_title)));
        }

        // getStringExtra returns null for a missing key, and trackEvent leaves out null details.
        if (getIntent().getExtras() != null){
            trackingUrl = getIntent().getStringExtra("trackingURL");
            origin = this.getIntent().getStringExtra("origin");
            ticketNo = this.getIntent().getStringExtra("ticketNo");
            journeyDate = this.getIntent().getStringExtra("journeyDate");
        }

        // The event is sent before the URL check, so it is recorded even when tracking is
        // unavailable.
        trackEvent("track_my_bus");
        AppPreferences.getInstance().sendScreenName("Tracking Screen");
        AppPreferences.getInstance().sendScreenView("Tracking Screen");

        // A null or empty URL skips loading entirely and only shows a short toast.
        if (trackingUrl != null && !trackingUrl.equals("")) {
            loadTrackingPage();
        }else{
            Toast.makeText(this,"Tracking is not available for the selected service at this moment. Please try again later!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the superclass back handling, the same path the back key
            // takes here.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Dismisses a progress indicator left open if the activity stops mid-load.
        super.onStop();
        dismissProgress();
    }

}
