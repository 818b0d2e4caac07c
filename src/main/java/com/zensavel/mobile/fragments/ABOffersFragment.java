/*
 * Shows travel offers in tabs for bus, hotels and, when the rental flag is set, rentals. onCreate
 * builds the tabs and calls loadOffers. loadOffers either starts a fetch behind a progress
 * indicator or shows a no-internet failure with a retry button. The fetch result comes back
 * through onOffer or onOfferError. onOffer keeps only the offers without an app banner link and
 * shows the bus subset. Selecting a tab then calls showOffers with that tab's type code, which
 * filters the stored offers again. Failure messages go through showFailure, which chooses one of
 * two failure views from the message text.
 */
package com.zensavel.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.OffersAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABOfferResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ABOffersFragment extends BaseActivity implements ABConnectionManager.OfferCallback {
    private AppPreferences utils;
    /**
     * Holds the offers from the latest successful response that have no app banner link. It stays
     * null until such a response arrives, and showOffers ignores calls until then.
     */
    private ArrayList<ABNotification> offers;
    private ListView offersListView;
    public TabLayout tabLayout;
    public RelativeLayout primeFailureLayout;
    public RelativeLayout offersDetailsLayout;
    public TextView primeFailureTitle, failureTitle;
    public Button retryButton;
    public ImageView primeFailureImage, failureImage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_aboffers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);

        getSupportActionBar().setTitle(AppPreferences.getInstance().applyRegularFont("Offers"));
        offersListView = findViewById(R.id.offersListView);
        utils = AppPreferences.getInstance();
        utils.sendScreenName("Offers");
        utils.sendScreenView("Offers");
        tabLayout = findViewById(R.id.main_tab_layout);
        primeFailureLayout = findViewById(R.id.primeFailureLayout);
        offersDetailsLayout = findViewById(R.id.offersDetailsLayout);
        primeFailureTitle = findViewById(R.id.primeFailureTitleTextView);
        failureTitle = findViewById(R.id.failureTitleTextView);
        retryButton = findViewById(R.id.retryOffersButton);
        primeFailureImage = findViewById(R.id.primeFailureImageView);
        failureImage = findViewById(R.id.failureImageView);


        String[] tabTitles;
        int[] tabIcons;
        // The third tab for rentals is added only when the rental flag is on. Titles and icons are
        // paired by index, so the two arrays must stay the same length and order.
        if (utils.getEnableRental()) {
            tabTitles = new String[]{getString(R.string.bus_tab),
                    getString(R.string.hotels_tab),
                    getString(R.string.rentals_tab)};
            tabIcons = new int[]{R.drawable.tab_busbooking,
                    R.drawable.tab_hotelbooking,
                    R.drawable.tab_rental_booking};

        } else {
            tabTitles = new String[]{getString(R.string.bus_tab),
                    getString(R.string.hotels_tab)};
            tabIcons = new int[]{R.drawable.tab_busbooking,
                    R.drawable.tab_hotelbooking};
        }
        // Each tab gets its own newly inflated custom view, since a view can have only one parent.
        for (int i = 0; i < tabTitles.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_view, null);

            ImageView tabImage = view.findViewById(R.id.tabImageView);
            TextView tabTitle = view.findViewById(R.id.tabTextView);
            tabImage.setImageResource(tabIcons[i]);
            tabTitle.setText(tabTitles[i]);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);

            tabLayout.addTab(tab);

        }

        // Loading starts only after the views and tabs exist, because both the success and failure
        // paths write to those views.
        loadOffers();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOffers();
            }
        });

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not reach it, and onOffer shows the bus offers itself. Positions map to
        // offer types 0, 1 and 3, so the rental tab at position 2 asks for type 3.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    utils.logEvent("Android_offers_pageviews_leftdrawer");
                    showOffers("0");
                } else if (tab.getPosition() == 1) {
                    utils.logEvent("Android_hotel_offers_pageviews_leftdrawer");
                    showOffers("1");
                } else if (tab.getPosition() == 2) {
                    utils.logEvent("Android_rental_offers_pageviews_leftdrawer");
                    showOffers("3");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow closes the screen through onBackPressed, which here finishes the
        // activity.
        if (menuItem.getItemId() == android.R.id.home) {
            utils.hideKeyboard(this);
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The view is chosen by the message text. The API-failure and no-internet messages only update
     * the failure title and image, leaving visibility to the caller. Any other message, such as
     * the no-offers text from showOffers, also reveals the prime failure layout.
     */
    private void showFailure(String title, int image) {
        if (title.equalsIgnoreCase(getString(R.string.api_call_failed_message)) || title.equalsIgnoreCase(getString(R.string.no_internet_connection_refresh))) {
            failureTitle.setText(title);
            failureImage.setImageResource(image);
        } else {
            primeFailureLayout.setVisibility(View.VISIBLE);
            primeFailureTitle.setText(title);
            primeFailureImage.setImageResource(image);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress is dismissed here only when the activity is stopping without finishing.
        if (!isFinishing()) {
            dismissProgress();
        }
    }

    private void loadOffers() {
        // A fetch needs both a network and an activity that is not finishing. The result arrives
        // later through onOffer or onOfferError, which dismiss the progress shown here.
        if (utils.isNetworkAvailable() && !isFinishing()) {
            showDefaultProgress();
            ABConnectionManager.getInstance().fetchOffers(this);
        } else {
            // Offline, the details area and the list are hidden and the retry button is shown, and
            // that button calls this method again.
            offersDetailsLayout.setVisibility(View.GONE);
            offersListView.setVisibility(View.GONE);
            showFailure(getString(R.string.no_internet_connection_refresh), 2131231595);
            retryButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        utils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onOffer(ABOfferResponse offerResponse) {
        if (!isFinishing()) {
            dismissProgress();
        }
        if (offerResponse != null && offerResponse.getStatus() != null && offerResponse.getStatus().equalsIgnoreCase("Success") && offerResponse.getOffers() != null) {
            // set values after checking null
            primeFailureLayout.setVisibility(View.GONE);
            offersDetailsLayout.setVisibility(View.VISIBLE);
            if (offerResponse.getOffers() != null && offerResponse.getOffers().size() > 0) {
                // A fresh list replaces the old one on each non-empty response, so a retry does
                // not duplicate offers. Null entries and entries with a non-empty app banner link
                // are dropped: four offers, one of them with a banner link, leave three. An empty
                // offer list keeps the earlier offers and does not refresh the view.
                offers = new ArrayList<>();
                for (ABNotification notification : offerResponse.getOffers()) {
                    if (notification != null) {
                        if (notification.getAppBannerLink() == null || notification.getAppBannerLink().length() == 0) {
                            offers.add(notification);
                        }
                    }
                }
                // The bus offers are shown first, matching the first tab.
                showOffers("0");
            }
        }

    }

    public void showOffers(String type) // type 0 is for bus, 1 is for hotel, 3 is for rental
    {

        // Nothing happens while offers is null or empty, so tab taps before the data arrives are
        // ignored. The subset comes from filterNotifications with "1" and the given type. An empty
        // subset hides the list and shows the no-offers failure; otherwise a new adapter replaces
        // the old one.
        if (offers != null && offers.size() > 0) {
            ArrayList<ABNotification> filteredOffers = new ArrayList<>();
            if (utils != null) {
                filteredOffers.addAll(utils.filterNotifications(offers, "1", type));
            }
            if (filteredOffers.size() > 0) {
                offersListView.setVisibility(View.VISIBLE);
                primeFailureLayout.setVisibility(View.GONE);
                offersListView.setAdapter(new OffersAdapter(this, filteredOffers, type));
            } else {
                showFailure(getString(R.string.offers_failed_message), 2131231669);
                offersListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOfferError(String errorMessage) {
        // The views are touched only while the activity is not finishing. The retry button lets
        // the user call loadOffers again.
        if (!isFinishing()) {
            dismissProgress();
            offersDetailsLayout.setVisibility(View.GONE);
            showFailure(getString(R.string.api_call_failed_message), 2131230881);
            retryButton.setVisibility(View.VISIBLE);
        }
    }
}
