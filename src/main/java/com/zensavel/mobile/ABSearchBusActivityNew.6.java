package com.zensavel.mobile;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensavel.mobile.adapters.BannerAdapter;
import com.zensavel.mobile.adapters.BusListAdapter;
import com.zensavel.mobile.adapters.SortByAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBusInfoRequest;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorList;
import com.zensavel.mobile.datamodel.ABTopOperatorRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Bus search results screen. It receives the service list, top operators, safety data and bus info
 * through ABConnectionManager callbacks, and owns the filter, sort and banner state for the
 * current search.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();

    private ImageView acFilterIconAlt;
    private ImageView bannerImageView;
    private ImageView departureFilterIcon;
    List<FilterBannerModel> filterBanners;
    private ImageView arrivalFilterIcon;
    private LinearLayout dateStripLayout;
    private LinearLayout boardingCountLayout;
    RecyclerView busRecyclerView;
    private boolean before10AMSelected;
    private ABServiceRequest serviceRequest;
    private LinearLayout droppingCountLayout;
    BannerAdapter bannerAdapter;
    private boolean after10AMSelected;
    List<String> operatorNames;
    private boolean after5PMSelected;
    List<String> amenityNames;
    private boolean after11PMSelected;
    SortByAdapter busSearchHelper;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private ImageView priceCheckIcon;
    private boolean isPriceFilterApplied;
    private boolean dropFilterSelected;
    private ImageView boardingClearIcon;
    ImageView leftBannerCheckIcon;
    private ImageView droppingClearIcon;
    ImageView rightBannerCheckIcon;
    private ImageView droppingIcon;
    LinearLayout leftBannerGradientLayout;
    private ImageView boardingIcon;
    LinearLayout rightBannerGradientLayout;
    private ImageView dropIcon;
    private boolean recommendedSortDisabled;
    private DrawerLayout drawerLayout;
    AppPreferences appHelper;
    private LinearLayout loadingLayout;
    private ABCustomTextView timeCountText;
    ABServiceListResponse serviceListResponse;
    private SwipeRefreshLayout swipeRefresh;
    private ABCustomTextView boardingCountLabel;
    private ABCustomTextView droppingCountLabel;
    private ABCustomTextView filterCountLabel;
    private ImageView before10AmIcon;
    private ImageView after10AMIcon;
    private ABCustomTextView acFilterText;
    public ArrayList<ABSearchFilter> searchFilters;
    private ImageView after5PMIcon;
    private ABCustomTextView arrivalFilterText;
    public ArrayList<ABSearchFilter> boardingFilters2;
    private ImageView after11PMIcon;
    public ArrayList<ABSearchFilter> droppingFilters;
    private ABCustomTextView busTypeLabelLeft;
    private boolean hasDateFilter;
    private int filterIndex;
    private ABCustomTextView acFilterTextAlt;
    public ABServiceListResponse serviceListResponse2;
    private boolean hasPriceFilter;
    private BusListAdapter busListAdapter;
    private ABCustomTextView durationTextView;
    public ABTopOperatorResponse topOperatorResponse;
    private ImageView busImageView;
    private ABCustomTextView busTypeLabelRight;
    private boolean hasResults;
    private ABCustomTextView boardingLabel;
    private ABCustomTextView droppingLabel;
    private boolean filtersApplying;
    public LocalyticsExpandableSearch expandableSearch;
    private User currentUser;
    private ABCustomTextView dropLabel;
    private ABCustomTextView arrivalFilterLabel;
    private ABCustomTextView trackFilterLabel;
    private ABCustomTextView amenityLabelLeft;
    private ABCustomTextView amenityLabelRight;
    private ABCustomTextView before10AMTextView;
    private ArrayList<ABSearchFilter> savedFilters;
    private ABCustomTextView after10AMTextView;
    private ArrayList<ABSearchFilter> amenityFilterList;
    private ImageView acFilterIconAlt2;
    ABCustomTextView photoCountText;
    private ABCustomTextView after5PMTextView;
    private ImageView trackFilterIcon;
    public String journeyTypeText;
    private ABCustomTextView after11PMTextView;
    private String defaultSortOrder="";
    private boolean bannerSelected=false;
    private Float minFare;
    private Float maxFare;
    private Float maxPrice2;
    private Float lowerPriceLimit;
    private String bannerIndex;
    private boolean isBannerSelected;

    /**
     * Reorders the search results so services matching a recommended operator and seat type come
     * first, sorted by score, followed by the rest in their original order. It does nothing unless
     * both the service list and the recommendation list are non-empty and the sort is not
     * disabled.
     */
    private void sortRecommendedServices() {
        if(!recommendedSortDisabled && serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null && serviceListResponse2.getServiceDetailsList().size() > 0 && topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0){
            List<ABServiceDetails> serviceList2 = (List<ABServiceDetails>) serviceListResponse2.getServiceDetailsList();
            List<ABTopOperatorList> recoList2 = (List<ABTopOperatorList>) topOperatorResponse.getReco_list();
            List<ABServiceDetails> services = new ArrayList<>();
            List<ABServiceDetails> noServices = new ArrayList<>();
            ArrayList<ABServiceDetails> serviceLists = new ArrayList<>();
            appHelper.logMessage(TAG, "LIST SIZE: " + serviceList2.size());
            for (ABServiceDetails serviceDetails : serviceList2) {
                // A service bound on an earlier run keeps its position, score and item id, and
                // goes straight to the matched group.
                if(!serviceDetails.isRecommendedBindStatus()) {
                    for (int i = 0; i < recoList2.size(); i++) {
                        if (recoList2.get(i) == null) {
                            continue;
                        }
                        ABTopOperatorList recoDetails = recoList2.get(i);
                        appHelper.logMessage(TAG, "RECOMMENDED SERVICE recommended: " + recoDetails.getOperator_name()+ " " + recoDetails.getOperator_id()+ " " + recoDetails.getSeat_type());
                        // Only recommendations not yet bound are considered. Bindings persist on
                        // the objects across calls, so a second run leaves earlier matches in
                        // place.
                        if (recoDetails.getBindStatus() == null) {
                            appHelper.logMessage(TAG, "RECOMMENDED SERVICE service: " + serviceDetails.getTravelerAgentName()+ " " + serviceDetails.getSafetyImgMapID()+ " " + serviceDetails.getBusTypeMapID());
                            // A recommendation matches a service only when both the operator id
                            // equals the service's safetyImgMapID and the seat type equals its
                            // busTypeMapID, ignoring case. Any null on either side means no match.
                            if(serviceDetails.getSafetyImgMapID()!=null && serviceDetails.getBusTypeMapID()!=null && recoDetails.getOperator_id()!=null && recoDetails.getSeat_type()!=null && serviceDetails.getSafetyImgMapID().equalsIgnoreCase(recoDetails.getOperator_id()) && serviceDetails.getBusTypeMapID().equalsIgnoreCase(recoDetails.getSeat_type())){
                                serviceDetails.setRecommendedBindStatus(true);
                                // The index within the recommendation list is stored, not a rank
                                // among matched services.
                                serviceDetails.setRecommendedBindPosition(i);
                                serviceDetails.setLocalScore(recoDetails.getScore());
                                serviceDetails.setItemId(recoDetails.getItem_id());
                                //break inner loop
                                recoDetails.setBindStatus("true");
                                break;
                            }
                        }
                    }
                }
                if (serviceDetails.isRecommendedBindStatus()) {
                    services.add(serviceDetails);
                }else {
                    noServices.add(serviceDetails);
                }
            }

            appHelper.logMessage(TAG, "LIST SIZE: " + services.size());
            appHelper.logMessage(TAG, "LIST SIZE: " + noServices.size());


            // Only the matched group is sorted. The unmatched group keeps the order the service
            // list had.
            Collections.sort(services, localScoreComparator);

            serviceLists.addAll(services);
            serviceLists.addAll(noServices);

            for (ABServiceDetails serviceDetails : services) {
                appHelper.logMessage(TAG, "RECOMMENDED SERVICE service matched: " + serviceDetails.getLocalScore()+ "  " + serviceDetails.getTravelerAgentName()+ " " + serviceDetails.getSafetyImgMapID()+ " " + serviceDetails.getBusTypeMapID());
            }


            // Both responses are given the same list instance, so later changes through either one
            // show in both.
            serviceListResponse2.setServiceDetailsList(serviceLists);
            serviceListResponse.setServiceDetailsList(serviceLists);
        }
    }

    /**
     * Orders services by local score ascending. For example, scores 3 and 7 give -4, so the
     * score-3 service comes first. When either score is null it returns 1, placing the first
     * argument after the second.
     */
    private final Comparator<ABServiceDetails> localScoreComparator = (operatorList1, operatorList2) -> {
        if (operatorList1.getLocalScore() != null && operatorList2.getLocalScore() != null) {
            return (operatorList1.getLocalScore() - (operatorList2.getLocalScore()));
        } else {
            return 1;
        }

    };

    /**
     * Builds the sort options as two lists paired by index. For example, index 2 is "Price:" with
     * "High to Low", and index 6 is "Popularity:" with "Rating". Both lists must keep the same
     * length and order.
     */
    private void setupSortList(String orderString){
        try{
            operatorNames = new ArrayList<>();
            amenityNames = new ArrayList<>();
            operatorNames.add("Departure Time:");
            operatorNames.add("Departure Time:");
            operatorNames.add("Price:");
            operatorNames.add("Price:");
            operatorNames.add("Seat Availability:");
            operatorNames.add("Seat Availability:");
            operatorNames.add("Popularity:");
            amenityNames.add("Earliest First");
            amenityNames.add("Latest First");
            amenityNames.add("High to Low");
            amenityNames.add("Low to High");
            amenityNames.add("High to Low");
            amenityNames.add("Low to High");
            amenityNames.add("Rating");

            // The order string is passed to the adapter together with the labels. Any exception
            // while building the list is only logged, and the previous adapter stays in place.
            busSearchHelper = new SortByAdapter(ABSearchBusActivityNew.this,operatorNames,amenityNames,orderString);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
            busRecyclerView.setLayoutManager(mLayoutManager);

            busRecyclerView.setItemAnimator(new DefaultItemAnimator());
            busSearchHelper.setItemClickListener(ABSearchBusActivityNew.this);
            busSearchHelper.notifyDataSetChanged();
            busRecyclerView.setAdapter(busSearchHelper);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Asks for recommended operators on the current route, keyed by the user's mobile number. The
     * result arrives through the top-operator callback on this activity. When offline nothing is
     * sent and no error is shown.
     */
    private void fetchTopOperators() {
        ABTopOperatorRequest request = new ABTopOperatorRequest();
        request.setUserid(currentUser.getMobileNumber());
        request.setSrc_id(serviceRequest.getSourceid());
        request.setDest_id(serviceRequest.getDestinationid());
        request.setSrc(serviceRequest.getSourceName());
        request.setDest(serviceRequest.getDestinationName());
        if (appHelper.isNetworkAvailable()) {
            showDefaultProgress();
            ABConnectionManager.getInstance().fetchTopOperators(request, this);
        }
    }


    /**
     * Keeps the right drawer closed and stops it from being opened by a swipe.
     */
    private void lockRightDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.rightFragment_navigation_drawer));
    }


    /**
     * photoNumber is zero-based. For example, totalCount 5 and photoNumber 0 show "1/5 photos",
     * with "1" in the selected colour and the rest in black. The text is cleared first because
     * both parts are appended.
     */
    private void setPhotoCount(int totalCount, int photoNumber) {
        photoCountText.setText("");
        Spannable spannable1 = new SpannableString("" + (photoNumber + 1));
        spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.background_tabs_bus_bottom_sheet_selected_color)), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoCountText.append(spannable1);
        Spannable spannable2 = new SpannableString("/" + totalCount + " photos");
        spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.black_color)), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoCountText.append(spannable2);
    }


    /**
     * Requests the bus list for the current search. The response is handled by the service-list
     * callback.
     */
    private void loadSearchResults() {
        if (appHelper.isNetworkAvailable()) {
            // This runs before the request is sent, so it only ever sees the state from before the
            // new results arrive.
            checkRecommendedService();
            appHelper.logMessage(TAG, "JDATA TRACK:" + serviceRequest.getJdate());
            showDefaultProgress();
            ABConnectionManager.getInstance().loadServiceList(serviceRequest, this);
        } else {
            // When offline, the banners and loader are hidden and the refresh spinner is stopped.
            // Pull-to-refresh is left enabled so the user can retry after reconnecting.
            findViewById(R.id.bannersLayout).setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
            showErrorState(
                    "Network",
                    getString(R.string.no_internet_connection_refresh)
            );
        }
    }

    /**
     * Requests details for one service using its journey date, service key, safety id and partner
     * key. When offline, nothing happens, and any exception is only logged.
     */
    private void fetchBusInfo(ABServiceDetails selectedService) {
        try {
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABBusInfoRequest request = new ABBusInfoRequest();
                request.setPrd("ANDR");
                request.setApi("0");
                request.setJdate(selectedService.getJourneyDate());
                request.setServiceKey(selectedService.getServiceKey());
                request.setSafetyImgMapID(selectedService.getSafetyImgMapID());
                request.setTravelPartnerKey(selectedService.getTravelPartnerKey());
                ABConnectionManager.getInstance().getBusInfo(request, ABSearchBusActivityNew.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests safety data for one operator id. The offline path shows the same network error as
     * the bus list.
     */
    private void fetchServicesByKey(String safetyImgMapID) {
        try {
            ArrayList<String> safetyIds = new ArrayList<>();
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABConnectionManager.getInstance().fetchSafetyData(safetyImgMapID, this);
            } else {
                findViewById(R.id.bannersLayout).setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                showErrorState(
                        "Network",
                        getString(R.string.no_internet_connection_refresh)
                );
            }
        } catch (Exception e) {
            // If the request throws, the loader is hidden and pull-to-refresh is re-enabled, so
            // the screen is not left stuck in a loading state.
            loadingLayout.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);
            e.printStackTrace();

        }
    }

    // Deselects every filter banner and resets the single and two-banner highlight views.
    private void clearBannerSelection() {
        List<FilterBannerModel> banners = filterBanners;
        // With more than two banners the selection lives in the adapter's list, so every entry is
        // deselected and the adapter is refreshed.
        if (banners != null && banners.size() > 2) {
            for (int i = 0; i < filterBanners.size(); i++) {
                filterBanners.get(i).setSelected(false);
            }
            isBannerSelected = false;
            bannerIndex = "";
            expandableSearch.setIs_banner_selected(false);
            if (bannerAdapter != null) {
                bannerAdapter.notifyDataSetChanged();
            }
        }
        // These flags are reset even when there are no banners at all, so the search analytics
        // never keep a stale banner selection.
        isBannerSelected = false;
        bannerIndex = "";
        expandableSearch.setIs_banner_selected(false);
        List<FilterBannerModel> currentBanners = filterBanners;
        if (currentBanners != null && currentBanners.size() > 0) {
            // With a single banner it is deselected first, so the check below always takes the
            // GONE branch. With more than two banners, entry 0 was already cleared by the loop
            // above.
            if (filterBanners.size() == 1) {
                filterBanners.get(0).setSelected(false);
            }
            if (filterBanners.get(0).isSelected()) {
                findViewById(R.id.gradientSingleLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.checkSingleImageView).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.gradientSingleLayout).setVisibility(View.GONE);
                findViewById(R.id.checkSingleImageView).setVisibility(View.GONE);
            }
            // With exactly two banners the left and right highlight views are used instead of the
            // adapter. Both are deselected before the checks, so both highlights end up hidden.
            if (filterBanners.size() == 2) {
                filterBanners.get(0).setSelected(false);
                filterBanners.get(1).setSelected(false);
                if (filterBanners.get(0).isSelected()) {
                    leftBannerCheckIcon.setVisibility(View.VISIBLE);
                    leftBannerGradientLayout.setVisibility(View.VISIBLE);
                } else {
                    leftBannerCheckIcon.setVisibility(View.GONE);
                    leftBannerGradientLayout.setVisibility(View.GONE);
                }
                if (filterBanners.get(1).isSelected()) {
                    rightBannerCheckIcon.setVisibility(View.VISIBLE);
                    rightBannerGradientLayout.setVisibility(View.VISIBLE);
                } else {
                    rightBannerCheckIcon.setVisibility(View.GONE);
                    rightBannerGradientLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Returns every filter to its unfiltered state: persisted rows, selection flags, filter lists,
     * analytics flags, price bounds and the filter panel's views.
     */
    private void clearAllFilters() {
        // This is cleared first, so the apply state is off even if a later step throws.
        filtersApplying = false;
        try {
            // Persisted filters are removed so they are not restored on the next search. A
            // database failure is only logged, and the in-memory reset below still runs.
            savedFilters =  (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
            if (savedFilters != null) {
                SugarRecord.deleteAll(ABSearchFilter.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        before10AMSelected = false;
        after10AMSelected = false;
        after5PMSelected = false;
        after11PMSelected = false;
        isPriceFilterApplied = false;
        dropFilterSelected = false;




        droppingFilters.clear();
        searchFilters.clear();
        boardingFilters2.clear();
        amenityFilterList.clear();
        expandableSearch.setBefore10AMSelected(false);
        expandableSearch.setAfter10amSelected(false);
        expandableSearch.setAfter5pmSelected(false);
        expandableSearch.setAfter11pmSelected(false);
        hasDateFilter = false;
        hasPriceFilter = false;
        // The price bounds go back to the full fare range, so a later price filter starts from min
        // and max fare.
        lowerPriceLimit = minFare;
        maxPrice2 = maxFare;
        expandableSearch.setIs_minPrice_modified(false);
        expandableSearch.setIs_maxPrice_modified(false);

        before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231168));

        after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231135));

        after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231133));


        after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231364));



        bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));



        trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));

        acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
        acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));

        acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));

        acFilterText.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        arrivalFilterText.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));

        busTypeLabelLeft.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));

        amenityLabelLeft.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));



        expandableSearch.setIs_filter_pricedrop_selected(false);
        expandableSearch.setIs_track_selected(false);
        trackFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231442));



        arrivalFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        arrivalFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231554));

        // Counts are reset to "0" together with hiding their badges, and the default icon is shown
        // again in place of the clear icon.
        boardingCountLabel.setText("0");
        boardingCountLayout.setVisibility(View.GONE);
        boardingClearIcon.setVisibility(View.GONE);
        boardingIcon.setVisibility(View.VISIBLE);


        boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));

        droppingCountLabel.setText("0");
        droppingCountLayout.setVisibility(View.GONE);
        droppingClearIcon.setVisibility(View.GONE);
        droppingIcon.setVisibility(View.VISIBLE);


        droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
        droppingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));


        // The range seekbar is looked up again from the layout instead of reusing the held
        // reference.
        priceRangeSeekbar = findViewById(R.id.rangebar);
        timeCountText.setText("0");
        dateStripLayout.setVisibility(View.GONE);


        priceCheckIcon.setVisibility(View.GONE);
        dropIcon.setVisibility(View.VISIBLE);


        // The drop label's colour and icon depend on whether the search returned results, not on
        // any filter state.
        if (hasResults) {
            dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
            dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));
        } else {

            dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
        }


    }




    /**
     * Clears the sort flags reported to analytics and rebuilds the sort list with "clear" as its
     * order string, so no option stays marked as chosen.
     */
    private void clearSortSelections() {
        expandableSearch.setIs_priceSortSelected(false);
        expandableSearch.setIs_seatSortSelected(false);
        expandableSearch.setIs_timeSortSelected(false);
        expandableSearch.setIs_ratingSortSelected(false);


        defaultSortOrder = "";

        bannerSelected = false;

        setupSortList("clear");

    }



}
