/*
 * Shows terms and conditions pages in a WebView inside an activity. The page is picked from
 * boolean intent extras or, when none is set, from a row of service tabs. Every load goes through
 * loadTermsPage, which checks the network first. With a connection it shows the WebView and loads
 * the URL; without one it hands off to showErrorLayout, whose retry button calls loadTermsPage
 * again with the same URL. A WebViewClient shows the base activity's progress indicator when a
 * page starts and dismisses it when the page finishes or the activity stops.
 */
package com.zensavel.mobile.fragments;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

public class ABTermsFragment extends BaseActivity {
    /**
     * Set only from the termsURL extra when the prime flag is on, and then copied into
     * primeTermsUrl.
     */
    private String termsUrl;
    /**
     * Entry flags read from intent extras in onCreate, which checks them in the order bus, hotel,
     * prime, hire bus, trains and loads the page for the first one that is set.
     */
    private boolean isFromHotel;
    private boolean isFromBus;
    private boolean isFromPrime;
    private WebView webView;
    private LinearLayout errorLayout;
    private RelativeLayout primeFailureLayout;
    private ABCustomTextView failureTitle;
    private Button retryButton;
    private ImageView failureImage;
    private AppPreferences utils;

    /**
     * Swaps the WebView for the failure views and wires retry to reload retryUrl. Retry re-runs
     * the network check, so if the connection is still down this method runs again and re-applies
     * the same state.
     */
    private void showErrorLayout(String errorType, final String retryUrl) {
        errorLayout.setVisibility(View.VISIBLE);
        primeFailureLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        failureTitle.setText(getString(R.string.no_internet_connection_refresh));
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setText("Retry");
        
        // A result of 0 means there is no icon for this error type, so the image is left as
        // onCreate set it instead of loading a resource id of 0.
        int errorIconResId = utils.getErrorIconRes(errorType);
        if (errorIconResId != 0) {
            failureImage.setVisibility(View.VISIBLE);
            Picasso.with(this)
                .load(errorIconResId)
                .into(failureImage);
        }
        
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTermsPage(retryUrl);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any progress indicator a page load started, since onPageFinished may not arrive
        // once the activity is stopped.
        dismissProgress();
    }

    private boolean isFromHireBus;
    private boolean isFromTrains;

    private String primeTermsUrl;
    private String hotelTermsUrl;
    private String busTermsUrl;
    private String busHireTermsUrl;
    private String trainsTermsUrl;
    public TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of going through the superclass back handling.
        finish();
    }

    /**
     * Builds one custom tab per title. tabTitles and tabIcons are parallel arrays read with the
     * same index, so they must stay the same length: four entries with rentals enabled, otherwise
     * three.
     */
    private void setupTabs() {
        tabLayout.setVisibility(View.VISIBLE);

        String[] tabTitles;
        int[] tabIcons;

        if (utils.getEnableRental()) {
            tabTitles = new String[]{getString(R.string.bus_tab),
                    getString(R.string.trains_tab), getString(R.string.hotels_tab),
                    getString(R.string.rentals_tab)};
            tabIcons = new int[]{R.drawable.tab_busbooking, R.drawable.tab_trainbooking, R.drawable.tab_hotelbooking, R.drawable.tab_rental_booking};
        } else {
            tabTitles = new String[]{getString(R.string.bus_tab),
                    getString(R.string.trains_tab), getString(R.string.hotels_tab)};
            tabIcons = new int[]{R.drawable.tab_busbooking, R.drawable.tab_trainbooking, R.drawable.tab_hotelbooking};
        }

        for (int i = 0; i < tabTitles.length; i++) {
            // Inflated with a null parent because the view is handed to the tab as its custom view
            // rather than attached here.
            View customTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab_view, null);
            ImageView imageView = customTabView.findViewById(R.id.tabImageView);
            TextView textView = customTabView.findViewById(R.id.tabTextView);

            imageView.setImageResource(tabIcons[i]);
            textView.setText(tabTitles[i]);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customTabView);
            tabLayout.addTab(tab);



        }

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Attached after the tabs are added, so the automatic selection of the first added tab
        // fires no callback, and onCreate loads the bus page itself. Positions follow the order of
        // tabTitles: 0 bus, 1 trains, 2 hotels, and 3, which exists only when rentals are enabled,
        // loads busHireTermsUrl.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    loadTermsPage(busTermsUrl);
                } else if (tab.getPosition() == 1) {

                    loadTermsPage(trainsTermsUrl);
                } else if (tab.getPosition() == 2) {

                    loadTermsPage(hotelTermsUrl);
                }
                else if (tab.getPosition() == 3) {
                    loadTermsPage(busHireTermsUrl);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            // Reselecting the current tab does nothing, so tapping it again does not reload the
            // page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

    }


    /**
     * Loads themedTermsUrl only when the network is available; otherwise the failure layout takes
     * over with a retry for this same URL. Each call creates and installs a fresh WebViewClient
     * and reapplies the WebView settings.
     */
    private void loadTermsPage(String themedTermsUrl) {
        if (utils.isNetworkAvailable()) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            primeFailureLayout.setVisibility(View.GONE);
            webView.loadUrl(themedTermsUrl);
            WebViewClient webViewClient;
            // Both SDK branches install a client with the same behaviour. Links load in this same
            // WebView, and returning true stops the system from handing them to another app. Page
            // start and finish show and dismiss the progress indicator.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webViewClient = new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String request) {
                        view.loadUrl(request);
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

                };
                webView.setWebViewClient(webViewClient);
            } else {
                webViewClient = new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String request) {
                        view.loadUrl(request);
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

                };
                webView.setWebViewClient(webViewClient);
            }
            // DOM storage and JavaScript are turned on for the terms pages, and the wide viewport
            // lets a page use its own viewport width.
            webView.getSettings().setDomStorageEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
        } else {
            showErrorLayout("Network", themedTermsUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abterms);
        tabLayout = findViewById(R.id.main_tab_layout);

        busTermsUrl = "https://www.travelportal.example/app/terms/bus";
        hotelTermsUrl = "https://www.travelportal.example/app/terms/hotel";
        primeTermsUrl = "https://www.travelportal.example/app/terms/prime";
        busHireTermsUrl = "https://www.travelportal.example/app/terms/bushire";
        trainsTermsUrl = "https://www.travelportal.example/app/terms/trains";

        utils = AppPreferences.getInstance();

        // getBoolean returns false for a missing key, so any unset flag counts as off.
        if (getIntent().getExtras() != null) {
            isFromHotel = getIntent().getExtras().getBoolean("isFromHotel");
            isFromBus = getIntent().getExtras().getBoolean("isFromBus");
            isFromPrime = getIntent().getExtras().getBoolean("isFromPrime");
            isFromHireBus = getIntent().getExtras().getBoolean("isFromHireBus");
            isFromTrains = getIntent().getExtras().getBoolean("isFromTrains");

            if (isFromPrime) {
                // Read through get().toString() so the extra is accepted whatever type it was
                // stored as. An absent or empty value leaves termsUrl unchanged.
                if ((getIntent().getExtras().get("termsURL") != null) && (!TextUtils.isEmpty(getIntent().getExtras().get("termsURL").toString()))) {
                    termsUrl = getIntent().getExtras().get("termsURL").toString();
                }
                primeTermsUrl= termsUrl;
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar_terms);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        // The prime entry gets its own toolbar title; every other entry, including the tabbed
        // view, shares the generic one.
        if (isFromPrime) {
            getSupportActionBar().setTitle(utils.applyRegularFont("TravelPortal prime terms"));
        } else {
            getSupportActionBar().setTitle(utils.applyRegularFont("Terms & Conditions"));
        }
        utils.sendScreenName("Terms & Conditions");
        utils.sendScreenView("Terms & Conditions");

        webView = findViewById(R.id.webView);

        errorLayout = findViewById(R.id.errorLinearLayout);
        failureImage = findViewById(R.id.primeFailureImageView);
        failureTitle = findViewById(R.id.primeFailureTitleTextView);
        retryButton = findViewById(R.id.retryButton);
        ABCustomTextView notifyTextView = findViewById(R.id.NotifyTextView);
        Button homeButton = findViewById(R.id.homeButton);
        primeFailureLayout = findViewById(R.id.primeFailureLayout);

        // The failure views start hidden as a group, and showErrorLayout makes them visible. The
        // home button and notify text are never shown on this screen.
        failureTitle.setVisibility(View.VISIBLE);
        failureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        notifyTextView.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);

        // With any entry flag set, a single page is loaded without tabs. When more than one flag
        // is set, the first in this chain wins; for example, bus and trains both true loads the
        // bus page.
        if (isFromHotel || isFromBus || isFromPrime || isFromHireBus || isFromTrains) {
            if (isFromBus) {
                loadTermsPage(busTermsUrl);
            } else if (isFromHotel) {
                loadTermsPage(hotelTermsUrl);
            } else if (isFromPrime) {
                loadTermsPage(primeTermsUrl);
            } else if (isFromHireBus) {
                loadTermsPage(busHireTermsUrl);
            } else if(isFromTrains) {
                loadTermsPage(trainsTermsUrl);
            }
        }

        else {
            // With no entry flag, the tab row is shown and the bus page, which matches tab 0, is
            // loaded up front.
            setupTabs();
            loadTermsPage(busTermsUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
