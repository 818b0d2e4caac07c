package com.zensavel.mobile;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBusInfoResponse;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.SafteyImageItemResponse;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.onesignal.OneSignal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback,
        ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener,
        HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

    private LinearLayout seaterLayout;
    RecyclerView dateRecyclerView;
    private ABCustomTextView acFilterTextAlt;
    public LinearLayout busTypeLayoutThree;
    private LinearLayout acFilterBox;
    private LinearLayout filterPanel;
    private LinearLayout loadingLayout;
    private View emptyView;
    private View dividerView;
    private View acDivider;
    private View bannerView;
    private SwipeRefreshLayout swipeRefresh;
    private ExpandableListView busListView;
    public ArrayList<ABSearchFilter> searchFilters;
    public LocalyticsExpandableSearch expandableSearch;
    private LinearLayout busPhotosLayout;
    private ArrayList<ABSearchFilter> savedFilters;
    public ABSearchData searchData;
    private boolean hasPriceFilter;
    private boolean hasDateFilter;
    private LinearLayout filterStatusLayout;
    private boolean hasBusPhotos = false;
    private boolean hasResults;
    private boolean isCancelled = false;
    List<FilterBannerModel> filterBanners;
    private String defaultSortOrder = "";
    AppPreferences appHelper;
    private ABCustomTextView durationTextView;
    private ABCustomTextView minPriceText;
    private ImageView boardingClearIcon;
    private LinearLayout bookingTipsLayout;
    private String busIssueMessage;
    private boolean bannerSelected = false;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;

    private String bannerIndex;
    private boolean isBannerSelected;
    private View loadingView;

    private String cityFilter;

    private ArrayList<SafteyImageItemResponse> safetyImages;
    private ArrayList<SafteyImageItemResponse> safetyImagesSecondary;
    private void selectBanner(int position) {
        try {
            savedFilters=new ArrayList<ABSearchFilter>();
            // A null bannerIndex throws here and the outer catch ends the whole method, so
            // bannerIndex must be set before the first banner tap. Tapping the banner already at
            // bannerIndex clears the banner flag in expandableSearch, and any other tap sets it.
            if (bannerIndex.equalsIgnoreCase(String.valueOf(position))) {
                expandableSearch.setIs_banner_selected(false);
            } else {
                expandableSearch.setIs_banner_selected(true);
            }

            // Whether a banner stays active comes from the banner model's own isSelected state,
            // not from the toggle above. Only a selected banner keeps its position in bannerIndex.
            if (filterBanners.get(position).isSelected()) {
                bannerIndex = String.valueOf(position);
                isBannerSelected=true;
            } else {
                bannerIndex = "";
                isBannerSelected=false;
            }
            // clear() empties the current list first, so if listAll throws, searchFilters stays
            // empty and counts as no saved filters in the check below.
            searchFilters.clear();
            try {
                searchFilters = (ArrayList<ABSearchFilter>) com.orm.SugarRecord.listAll(ABSearchFilter.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any active filter or banner keeps the filtered list; otherwise show the plain results
            if (isBannerSelected||searchFilters.size() > 0||hasPriceFilter||hasDateFilter||expandableSearch.is_track_selected()|| expandableSearch.is_filter_pricedrop_selected()|| bannerSelected) {
                applyFilters2();
            } else {
                resetFilters();
                applySearchResults();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBusInfo(ABBusInfoResponse response) {
        dismissProgress();
        try{
        // Photos need both a non-empty list and a non-empty gallery prefix. Otherwise hasBusPhotos
        // is reset so an earlier bus's photos are not treated as present.
        if (response.getBusPhotos() != null && response.getBusPhotos().size()>0 &&
                response.getGalleryUrlPrefix() != null && !response.getGalleryUrlPrefix().equalsIgnoreCase("")) {
            showPhotos(response.getBusPhotos(),response.getGalleryUrlPrefix());
        }else{
            hasBusPhotos = false;
            busPhotosLayout.setVisibility(View.GONE);
        }

        if(response.getTravelPolicy()!=null && response.getTravelPolicy().size()>0){
            showTravelPolicy(response.getTravelPolicy());
        }
        // The tips layout is hidden on every response, and showInfoOverlay runs only when tips are
        // returned.
        bookingTipsLayout.setVisibility(View.GONE);
        if(response.getBookingTips()!=null)
            showInfoOverlay(response.getBookingTips());
        setupAmenities();
        showBusDetails(cityFilter,safetyImages,safetyImagesSecondary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the current search as preferences and logs analytics events. Several events can fire
     * in one call, because each check is independent and all need isResult_selected.
     */
    public void trackSearchAnalytics() {
        try {

            // The preferences are written before any analytics call, so they are stored even if a
            // later step throws.
            appHelper.savePreference("sourceName",
                    searchData.getSourceName());
            appHelper.savePreference("sourceId", searchData.getSourceId());
            appHelper.savePreference("destinationName",
                    searchData.getDestinationName());
            appHelper.savePreference("destinationId",
                    searchData.getDestinationId());
            appHelper.savePreference("jDate", searchData.getJDate());

            // Each search resets activePurchase to "NO".
            appHelper.savePreference("activePurchase", "NO");
            User userObj = appHelper.getUser();
            // The name tag is sent only when a user with a first name is stored.
            if (userObj != null && userObj.getFirstName() != null) {
                OneSignal.sendTag(
                        "name", userObj.getFirstName());
            }
            // Fires only for a selected result that is not flagged as RTC.
            if (expandableSearch.isResult_selected() &&
                    !expandableSearch.isRtc_selected()) {
                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-PrivateOperator");
                analyticsData.put(
                        "Action", "Bus_search-PrivateOperator-Select Seats");
                analyticsData.put(
                        "Label",
                        "Users clicked private operator for seat selection process");
                appHelper.logEvent(
                        "Operator", analyticsData);
            }
            if (expandableSearch.isResult_selected() && expandableSearch.is_nextButtonClicked()) {
                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-Forwardarrow");
                analyticsData.put("Action", "Bus_Search-Forward-Click");
                analyticsData.put("Label",
                        "Users to click forward arrow to select next date");
                appHelper.logEvent(
                        "Date Forward", analyticsData);
            }
            if (expandableSearch.isResult_selected() && expandableSearch.is_prevButtonClicked()) {

                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-Backarrow");
                analyticsData.put("Action", "Bus_Search-Backarrow-Click");
                analyticsData.put("Label",
                        "Users to click back arrow to select previous date");
                appHelper.logEvent(
                        "Date Backward", analyticsData);
            }
            if (expandableSearch.isResult_selected() && expandableSearch.isDownarrow_clicked()) {
                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-Apsrtc");
                analyticsData.put("Action", "Bus_Search-Downarrow-Click");
                analyticsData.put(
                        "Label", "Users clicked apsrtc strip to see the apsrtc inventory");
                appHelper.logEvent(
                        "Apsrtc Strip", analyticsData);
            }

            // check for return serp
            if (appHelper.getJourneyFrom() != null &&
                    appHelper.getJourneyFrom().equalsIgnoreCase(getString(R.string.from_return_journy))) {

                appHelper.tagEvent("Return Serp viewed");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceListError(String msg) {
        hasResults = false;
        seaterLayout.setVisibility(View.GONE);
        dateRecyclerView.setVisibility(View.GONE);
        // Refreshing stops but the swipe stays enabled, so the user can pull to retry the search.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
        findViewById(R.id.bannersLayout).setVisibility(View.GONE);
        new RouteIndexingTask().execute(new String[0]);
        busIssueMessage = getString(R.string.localytic_network_issue);
        dismissProgress();
        trackSearchEvent("no_results");
        busListView.setVisibility(View.GONE);
        filterStatusLayout.setVisibility(View.GONE);
        acFilterBox.setVisibility(View.GONE);
        busTypeLayoutThree.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        acDivider.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        // emptyView is hidden along with the list, filter, banner and loading views. The message
        // shown comes only from the showErrorState call below.
        emptyView.setVisibility(View.GONE);
        showErrorState("Retrofit Error",getString(R.string.retrofit_message));
    }

}
