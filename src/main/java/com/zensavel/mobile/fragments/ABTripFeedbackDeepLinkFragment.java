/*
 * Shows a trip-feedback web page in a WebView and closes with a result once the page reaches the
 * submit-feedback address. onCreate reads the deep-link URL and the isFromTripsList flag from the
 * intent extras, appends a platform parameter and passes the URL to loadFeedbackUrl.
 * loadFeedbackUrl configures the WebView and installs a client whose onPageStarted calls
 * handlePageUrl on every navigation. From the trips list, a submitted overall rating of 4 or more
 * opens a rating dialog that leads to the Play in-app review flow or the store page. Every exit
 * goes through finishWithResult; back navigation reports the feedback as not submitted.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ABTripFeedbackDeepLinkFragment extends BaseActivity {
    private AppPreferences utils;
    /**
     * Set to true only after the positive button has sent a not-yet-rated user on to a review.
     */
    private boolean ratingShown;
    private WebView webView;
    /**
     * Holds the most recently built rating dialog; a new one is built for each qualifying submit
     * page.
     */
    private AlertDialog ratingDialog;
    /**
     * Taken from the isFromTripsList extra. When false, handlePageUrl never closes the screen, so
     * only back navigation ends it.
     */
    private boolean fromTripsList;


    /**
     * Asks Play for a ReviewInfo and launches the review flow with it. On success the activity
     * finishes only after the flow completes; on failure it finishes at once. Either way the
     * result reports the feedback as submitted.
     */
    private void requestInAppReview() {
        final ReviewManager manager = ReviewManagerFactory.create(ABTripFeedbackDeepLinkFragment.this);

        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {

                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                utils.logMessage("reviewInfo", "reviewInfo " + reviewInfo);


                // The completion listener runs whether or not the user actually left a review, so
                // the result is always true here.
                manager.launchReviewFlow(ABTripFeedbackDeepLinkFragment.this, reviewInfo).addOnCompleteListener(task1 -> {

                    utils.logMessage("reviewInfo", "reviewInfo " + task1);
                    finishWithResult(true);
                });
            } else {
                utils.logMessage("reviewInfoii", "reviewInfo " + task);
                finishWithResult(true);
            }
        });
    }

    /**
     * Configures the WebView for JavaScript pages with DOM storage and multiple windows, and
     * installs the navigation client. It loads the URL only when the network is reachable.
     */
    private void loadFeedbackUrl(String url) {
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(0x00000000);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // These clients are placeholders; the client installed after loadUrl is the one that
        // receives page callbacks.
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setWebViewClient(new WebViewClient());
        } else {
            webView.setWebViewClient(new WebViewClient());
        }


        // loadUrl returns before the page starts loading, so the client set just below is in place
        // by the time the first callbacks arrive.
        if (utils.isNetworkAvailable()) {
            utils.logMessage("ABTripFeedbackDeepLinkFragment", "URL:" + url);
            webView.loadUrl(url);

            // Both branches install the same client. Page start shows progress through
            // handlePageUrl and page finish hides it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "FINISHED:" + url);
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "END " + "URL: " + "https://www.travelapp.example/submit_feedback");
                        super.onPageFinished(view, url);
                        dismissProgress();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        handlePageUrl(url);

                    }

                    // Loads every link inside this WebView instead of handing it to another app.
                    // Returning true tells WebView that the navigation was handled here.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "LOADING:" + url);
                        view.loadUrl(url);
                        return true;

                    }
                });
            } else {
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "FINISHED:" + url);
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "END " + "URL: " + "https://www.travelapp.example/submit_feedback");
                        super.onPageFinished(view, url);
                        dismissProgress();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        handlePageUrl(url);
                    }

                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "LOADING:" + url);
                        view.loadUrl(url);
                        return true;

                    }
                });
            }
        } else {
            // Without a network connection nothing is loaded. The activity stays open behind this
            // dialog until the user goes back.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ABTripFeedbackDeepLinkFragment.this);
            alertDialogBuilder.setMessage(getString(R.string.no_internet_connection));
            alertDialogBuilder.setNegativeButton("Ok", (dialog, which) -> dialog.dismiss());
            alertDialogBuilder.show();
        }
    }

    /**
     * Runs at the start of every page load. It shows progress, which onPageFinished or the submit
     * branch below dismisses. Only a trips-list launch reaching the submit address leads to an
     * automatic finish or the rating dialog.
     */
    private void handlePageUrl(String url) {
        showDefaultProgress();
        utils.logMessage("ABTripFeedbackDeepLinkFragment", "LOADING URL " + url);

        if (fromTripsList) {
            // Matching is a substring test, so the submit address with any query string or suffix
            // counts.
            if (url.contains("https://www.travelapp.example/submit_feedback")) {
                dismissProgress();
                Uri uri = Uri.parse(url);

                // Reads the overall rating from the query string. For example, overAllRating=5
                // gives 5 ≥ 4 and shows the dialog. overAllRating=3 or no parameter finishes with
                // true straight away. A non-numeric value makes parseInt throw
                // NumberFormatException.
                String rating = uri.getQueryParameter("overAllRating");
                if (rating != null) {
                    if (Integer.parseInt(uri.getQueryParameter("overAllRating")) >= 4) {
                        // Skips building the dialog if the activity is already closing, since its
                        // window is going away.
                        if (!isFinishing()) {
                            ratingDialog = new AlertDialog.Builder(ABTripFeedbackDeepLinkFragment.this)
                                    .create();
                            ratingDialog.setMessage(utils.applyLightFont(getString(R.string.rating_msg)));
                            String positive_rating_button = getString(R.string.alert_ok);
                            // The stored rated flag chooses the wording. An already-rated user
                            // sees the plain message with OK; otherwise the store prompt, a title
                            // and a "Love it" button are used.
                            final boolean rated = utils.getRated();
                            if (!rated) {
                                ratingDialog.setMessage(utils.applyLightFont(getString(R.string.rating_msg_playstore)));
                                ratingDialog.setTitle(getString(R.string.do_you_like));
                                positive_rating_button = "Love it";
                            }
                            ratingDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                    positive_rating_button,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            try {
                                                // The first positive tap marks the user as rated, so
                                                // later high ratings show only the plain message.
                                                // The server-side flag "1" (case-insensitive) picks
                                                // the in-app flow, which finishes the activity
                                                // itself. Any other value or null opens the store
                                                // page.
                                                if (!rated) {
                                                    utils.setRated();
                                                    String reviewStatus = utils.getEnableInAppReview();
                                                    if (reviewStatus != null && reviewStatus.equalsIgnoreCase("1")) {
                                                        requestInAppReview();
                                                    } else {
                                                        // finish only schedules destruction, so the store
                                                        // intent started on the next line still launches.
                                                        finishWithResult(true);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.travelapp"));
                                                        startActivity(intent);
                                                    }
                                                    ratingShown = true;
                                                } else {
                                                    finishWithResult(true);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            // Both "Remind me later" and "No Thanks" finish with true without
                            // marking the user as rated, so the full prompt returns on the next
                            // high rating.
                            ratingDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                    "Remind me later",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            finishWithResult(true);
                                        }
                                    });
                            ratingDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                                    "No Thanks",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            finishWithResult(true);
                                        }
                                    });
                            // Makes the dialog full-width on a white background and keeps outside
                            // taps from closing it. show is called only inside the window null
                            // check.
                            try {
                                ratingDialog.setCanceledOnTouchOutside(false);
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = ratingDialog.getWindow();
                                if (window != null) {
                                    layoutParams.copyFrom(window.getAttributes());
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(layoutParams);
                                    window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                                    ratingDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        finishWithResult(true);
                    }
                } else {
                    finishWithResult(true);
                }

            }
        }
    }

    /**
     * Returns the result flag under a key taken from a string resource, with result code 1313,
     * then closes the activity. true means the submit page was reached; false means the user
     * backed out.
     */
    private void finishWithResult(boolean isFeedbackSubmitted) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(getString(R.string.isFeedbackSubmitted), isFeedbackSubmitted);
        setResult(1313, resultIntent);
        finish();
    }
    /**
     * The system back action reports the feedback as not submitted, the same as the toolbar back
     * icon.
     */
    @Override
    public void onBackPressed() {
        utils.logMessage("ABTripFeedbackDeepLinkFragment", "ONBACK");
        finishWithResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abtrip_feedback_deep_link);
        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        // utils must be assigned before the listeners or loadFeedbackUrl run, because all of them
        // log and read preferences through it.
        utils=AppPreferences.getInstance();
        webView=findViewById(R.id.webView);
        TextView tv_Title = findViewById(R.id.titleTextView);
        ImageView imgViewBack = findViewById(R.id.backImageView);
        tv_Title.setTypeface(utils.getRegularTypeface());
        tv_Title.setText(getString(R.string.share_your_feedback));

                imgViewBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.logMessage("ABTripFeedbackDeepLinkFragment", "ONFINISH");
                        finishWithResult(false);
                    }
                });

        // With no extras, the URL becomes just the appended parameter. A missing deep_link_url
        // extra yields a null string, which concatenates to the text "null" followed by the
        // parameter.
        String url="";
        if (getIntent().getExtras() != null) {
            fromTripsList = getIntent().getExtras().getBoolean("isFromTripsList");
            url = getIntent().getExtras().getString("deep_link_url");
        }

        // Appends with "&", which assumes the incoming URL already carries a query string.
        url=url+"&prd=andr";

        utils.logMessage("ABTripFeedbackDeepLinkFragment", "FEEDBACK URL: " + url);
        utils.logMessage("ABTripFeedbackDeepLinkFragment", "isFROM TRIPS: " + fromTripsList);
        loadFeedbackUrl(url);


    }

    /**
     * Hides any progress indicator left from a page load still in progress when the activity
     * leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }
}
