/*
 * Shows FAQ web pages in a WebView under a row of tabs: bus, trains and hotels, plus rentals when
 * enabled. loadPage is the single entry point. With a network it shows the WebView and loads the
 * URL; without one it swaps in an error panel whose Retry button calls loadPage again with the
 * same URL. A progress indicator appears when a page starts loading and is dismissed when it
 * finishes or when the activity stops.
 */
package com.zensavel.mobile.fragments;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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

public class ABFaqFragment extends BaseActivity {

    private WebView webView;
    /**
     * Set in onCreate. Tab positions map 0 to bus, 1 to trains, 2 to hotels and 3 to busHire.
     */
    private String trainsUrl, hotelUrl, busUrl, busHireUrl;
    private LinearLayout errorLayout;
    private ABCustomTextView primeFailureTitle;
    private ImageView primeFailureImage;
    private AppPreferences appUtils;
    private Button retryButton;
    private RelativeLayout primeFailureLayout;
    private Toolbar toolbar;
    public TabLayout tabLayout;

    /**
     * Shows the same no-connection text whatever error_type is passed; error_type only chooses the
     * icon through getErrorIconRes. A result of 0 loads no image. The Retry listener is replaced
     * on each call, so it always reloads the most recently failed URL.
     */
    private void showErrorView(String error_type, final String laodUrl) {

        errorLayout.setVisibility(View.VISIBLE);
        primeFailureLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        primeFailureTitle.setText(getString(R.string.no_internet_connection_refresh));
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setText("Retry");
        int resourceid = appUtils.getErrorIconRes(error_type);
        if (resourceid != 0) {
            primeFailureImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(resourceid).into(primeFailureImage);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(laodUrl);
            }
        });
    }

    /**
     * The network check decides between showing the page and showing the error panel. The client
     * and settings are installed again on every call.
     */
    private void loadPage(String requestedUrl){
        if (appUtils.isNetworkAvailable()) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            primeFailureLayout.setVisibility(View.GONE);

            webView.loadUrl(requestedUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.setWebViewClient( new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the link in this same WebView and returning true keeps
                        // navigation inside the screen instead of handing it to another app.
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
                        // Every page start, including followed links and redirects, shows the
                        // progress indicator, and the matching onPageFinished dismisses it.
                        showDefaultProgress();
                    }
                });

            } else {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

            // DOM storage and JavaScript are enabled for the FAQ pages, and the wide viewport lets
            // the page's viewport settings control its layout width.
            webView.getSettings().setDomStorageEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);


        } else {
            // Offline, "Network" is passed as the error type, which only selects the icon.
            showErrorView("Network", requestedUrl);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_abfaq);

        busUrl = "https://www.busapp.example/app/faqs/bus";
        hotelUrl = "https://www.busapp.example/app/faqs/hotel";
        busHireUrl = "https://www.busapp.example/app/faqs/bushire";
        trainsUrl = "https://www.busapp.example/app/faqs/trains";
        AppPreferences.getInstance().sendScreenName("FAQs");
        AppPreferences.getInstance().sendScreenView("FAQs");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.brownback_arrow);
        }

        // appUtils must be assigned before loadPage at the end of this setup, because loadPage and
        // showErrorView both read it.
        appUtils = AppPreferences.getInstance();
        getSupportActionBar().setTitle(appUtils.applyRegularFont(getString(R.string.faq_title)));


        webView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLinearLayout);
        primeFailureImage = (ImageView) findViewById(R.id.primeFailureImageView);
        primeFailureTitle = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);
        retryButton = (Button) findViewById(R.id.retryButton);
        ABCustomTextView mNotifyTextView = (ABCustomTextView) findViewById(R.id.NotifyTextView);
        Button homeButton = (Button) findViewById(R.id.homeButton);
        primeFailureLayout = (RelativeLayout) findViewById(R.id.primeFailureLayout);

        // The home button and notify text stay hidden on this screen. The failure panel starts
        // hidden and is shown only by showErrorView.
        primeFailureTitle.setVisibility(View.VISIBLE);
        primeFailureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        mNotifyTextView.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);
        // The bus page is loaded directly because the tab listener is attached only after the tabs
        // are added, so selecting the first tab by default does not trigger a load.
        loadPage(busUrl);

        int icons[];
        String tabTitles[];

        // Titles and icons are parallel arrays: entry i of each belongs to tab i. Enabling rentals
        // adds a fourth pair, which reaches position 3 in the listener.
        if(appUtils.getEnableRental()) {
            tabTitles = new String[]{getString(R.string.bus_tab), getString(R.string.trains_tab), getString(R.string.hotels_tab), getString(R.string.rentals_tab)};
            icons = new int[]{R.drawable.tab_busbooking, R.drawable.tab_trainbooking, R.drawable.tab_hotelbooking, R.drawable.tab_rental_booking};
        } else {
            tabTitles = new String[]{getString(R.string.bus_tab), getString(R.string.trains_tab), getString(R.string.hotels_tab)};
            icons = new int[]{R.drawable.tab_busbooking, R.drawable.tab_trainbooking, R.drawable.tab_hotelbooking};
        }

        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab inflates its own copy of the custom view, so icons and labels are not
            // shared between tabs.
            final View customTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab_view, null);
            final ImageView tabIcon = (ImageView) customTabView.findViewById(R.id.tabImageView);
            final TextView tabTextView = (TextView) customTabView.findViewById(R.id.tabTextView);
            tabIcon.setImageResource(icons[i]);
            tabTextView.setText(tabTitles[i]);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customTabView);
            tabLayout.addTab(tab);
        }

        // Scrollable mode lets all tabs stay reachable when they do not fit across the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position selects the URL. Tapping the tab that is already selected does nothing,
                // because onTabReselected is empty.
                if(tab.getPosition() == 0){
                    loadPage(busUrl);
                }else if(tab.getPosition() == 1){
                    loadPage(trainsUrl);
                }else if(tab.getPosition() == 2){
                    loadPage(hotelUrl);
                }else if(tab.getPosition() == 3){
                    loadPage(busHireUrl);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here prevents the progress indicator from staying up if the user leaves while
        // a page is still loading.
        dismissProgress();
    }

}
