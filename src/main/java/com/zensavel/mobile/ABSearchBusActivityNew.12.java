package com.zensavel.mobile;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensavel.mobile.adapters.BannerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAmenities;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.TooltipHelper;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search results screen. It handles the service list, top operators, safety and bus info
 * callbacks, and it owns the filter banner strip above the list.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback,ABConnectionManager.SafetyCallback,View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();

    private int appBarHeight;
    private ExpandableListView busListView;
    private ImageView bannerImageView;
    List<FilterBannerModel> filterBanners;
    ImageView backgroundBusListImageView;
    RecyclerView dateRecyclerView;
    ImageView bottomImageView;
    /**
     * Index of the banner whose filter matches the "filterId" intent extra. It is not reset per
     * response, so when no banner matches it keeps its earlier value, which starts at 0.
     */
    private int pendingScrollPosition;
    private ABServiceRequest serviceRequest;
    BannerAdapter bannerAdapter;
    private ArrayList<FilterModel> boardingFilterModels;
    ImageView bannerLeftIcon;
    ImageView bannerRightIcon;
    private LinearLayout seaterLayout;
    private ArrayList<FilterModel> dropFilters;
    LinearLayout bannerLeftLayout;
    LinearLayout bannerRightLayout;
    private LinearLayout amenityLayout;
    private LinearLayout sortLayout;
    private boolean hasResults;
    private ArrayList<FilterModel> ratingFilters;
    private HashMap<String,ArrayList<String>> amenityGroupIds;
    private ArrayList<ArrayList<String>> amenityGroupLists;
    private LinearLayout autoAvailableTogglebtn;
    private ABServiceDetails selectedService;
    AppPreferences appHelper;
    private ABCustomTextView routeTextView;
    private View appBarDivider;
    private LinearLayout loadingLayout;
    ABServiceListResponse serviceListResponse;
    private SwipeRefreshLayout swipeRefresh;
    private String priceSortOrder;
    private ABCustomTextView journeyDateTextView;
    public ArrayList<FilterModel> filterModels;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> groupedServices;
    public ArrayList<ABSearchFilter> searchFilters2;
    private int selectedIndex;
    private ABCustomTextView busCountTextView;
    public ABServiceListResponse serviceListResponse2;
    private ABCustomTextView sortTextView;
    public ABTopOperatorResponse topOperatorResponse;
    private boolean isFiltered;
    public ABServiceDetails selectedDetails;
    private String busIssueMessage;
    public LinearLayout busTypeLayoutThree;
    private ArrayList<ABServiceDetails> filteredServices;
    private LinearLayout busListLayout;
    private LinearLayout filterStatusLayout;
    private LinearLayout acFilterBox;
    private User currentUser;
    public ABSearchBundle searchBundle;
    private LinearLayout resultsLayout;
    RecyclerView.LayoutManager layoutManager;
    private LinearLayout filterLayout;
    private View loadingView;
    private View acDivider;
    private View dividerView;
    public Boolean autoSelectFirst;
    private ArrayList<ABServiceDetails> displayedServices;
    private View emptyView;
    private View bannerView;
    private ArrayList<FilterModel> filterModels2;
    /**
     * Holds the SafeT partner title from the latest response that had a non-empty one.
     */
    public String defaultString="";
    private String defaultSortOrder="";
    private boolean bannerSelected=false;
    private String bannerIndex;
    private boolean isBannerSelected;
    boolean firstBannerToggled;
    boolean isDroppingSelected;
    private String dateFilter;

    @Override
    public void onServiceList(ABServiceListResponse abServiceListResponse) {
        // Reset on every response before any branch runs.
        hasResults = false;
        swipeRefresh.setRefreshing(false);
        // Pull-to-refresh is disabled here and turned back on only in the empty and error paths,
        // so it is offered only when no list is shown.
        swipeRefresh.setEnabled(false);
        dismissProgress();

        Calendar calendar = Calendar.getInstance();
        appHelper.logMessage("SERVICE END", String.valueOf(calendar.getTimeInMillis()));

        // Optional banner filter id. A banner whose bannerFilter equals it, ignoring case, is
        // preselected and scrolled to once results are applied.
        String filterParam= getIntent().getStringExtra("filterId");

        // Runs for every response, including null and failed ones.
        new RouteIndexingTask().execute();

        if (abServiceListResponse != null) {
            if (abServiceListResponse.getStatus() != null) {
                // The status is compared ignoring case. Any other value goes to the error branch
                // below.
                if (abServiceListResponse.getStatus().equalsIgnoreCase("Success")) {
                    serviceListResponse = abServiceListResponse;
                    try {

                        if(abServiceListResponse.getTooltipMessage() !=null && !abServiceListResponse.getTooltipMessage().equalsIgnoreCase("")){

                            // Keeps the tooltip text. The tooltip is shown only when the text is
                            // non-null and non-empty.
                            dateFilter = abServiceListResponse.getTooltipMessage();
                            TooltipHelper.show(ABSearchBusActivityNew.this, abServiceListResponse.getTooltipMessage(), "5000", appBarHeight);
                        }

                        trackEvent2("srp_landing");
                        // The recent search is saved with the onward JDate or the return Rdate,
                        // depending on which journey the user is selecting. Any other source saves
                        // nothing.
                        if (appHelper != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_onward_journy))) {
                            saveRecentSearch(searchBundle.getOnwardJourneyAbSearchData(), searchBundle.getOnwardJourneyAbSearchData().getJDate());
                        } else if (appHelper != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                            saveRecentSearch(searchBundle.getReturnJourneyAbSearchData(), searchBundle.getReturnJourneyAbSearchData().getRdate());
                        }

                        backgroundBusListImageView.setVisibility(View.VISIBLE);
                        bottomImageView.setVisibility(View.VISIBLE);

                        busListView.setVisibility(View.VISIBLE);

                        loadingView.setVisibility(View.GONE);

                        showMainLayout();

                        // Mirrors the successful response. In the failure branch it is replaced
                        // only when the status code is "2".
                        serviceListResponse2=serviceListResponse;

                        // Only the value lists are kept. The keys are dropped, and the order
                        // follows the map's iteration, which a HashMap does not fix. When the
                        // response has no groups, the previous lists stay.
                        if(serviceListResponse!=null && serviceListResponse.getAmenityGroupIds()!=null){
                            amenityGroupIds = serviceListResponse.getAmenityGroupIds();
                            amenityGroupLists = new ArrayList<>();
                            for (Map.Entry<String,ArrayList<String>> entry : amenityGroupIds.entrySet()) {
                                String key = entry.getKey();
                                ArrayList<String> valueList = entry.getValue();
                                amenityGroupLists.add(valueList);
                            }
                        }

                        //SafeT
                        if (abServiceListResponse.getServiceDetailsList() != null && !abServiceListResponse.getServiceDetailsList().isEmpty()) {
                            List<ABServiceDetails> servicesDetailsList = abServiceListResponse.getServiceDetailsList();

                            // A card shows the "more" text only when its SafeT lines plus amenity
                            // groups exceed three. Amenities are added to the count only when that
                            // total passes three. With 1 SafeT line and 3 groups the count is 4,
                            // so "more" shows. With no SafeT line and 3 groups the count stays 0,
                            // so it does not.
                            for (ABServiceDetails abServiceDetails : servicesDetailsList) {
                                // Lines the card needs for SafeT badges and amenities; more than three shows the "more" text
                                int numberOfLines = 0;
                                // A SafeT badge needs safetyEnable equal to "1" and a non-empty
                                // image count. A "1" with an empty count gives no badge and no
                                // line.
                                if (!(abServiceDetails.getSafetyEnable() == null || abServiceDetails.getSafetyEnable().equalsIgnoreCase("")) && abServiceDetails.getSafetyEnable().equalsIgnoreCase("1")) {
                                    if (!(abServiceDetails.getSafeTBusImgCount() == null || abServiceDetails.getSafeTBusImgCount().equalsIgnoreCase(""))) {
                                        abServiceDetails.setHasSafeT(true);
                                        numberOfLines = numberOfLines + 1;
                                    }
                                }
                                // Social distance seating counts only when the value is exactly
                                // "1".
                                if (abServiceDetails.getSocialDistance() != null && !TextUtils.isEmpty(abServiceDetails.getSocialDistance())) {
                                    if (abServiceDetails.getSocialDistance().equalsIgnoreCase("1")) {
                                        numberOfLines = numberOfLines + 1;
                                        abServiceDetails.setHasSafeTSeats(true);
                                    }
                                }
                                // The grouped amenities replace the card's random amenities below,
                                // even when the result is null.
                                List<ABAmenities> amenitiesList2 = buildAmenityGroups(abServiceDetails.getAmenities_list(),abServiceDetails.getRandomAmenities());

                                if (amenitiesList2 != null) {
                                    if (!amenitiesList2.isEmpty()) {
                                        if (numberOfLines == 1) {
                                            if (amenitiesList2.size() > 2) {
                                                numberOfLines = numberOfLines + amenitiesList2.size();
                                            }
                                        } else if (numberOfLines == 2)
                                        {
                                            if (amenitiesList2.size() > 1) {
                                                numberOfLines = numberOfLines + amenitiesList2.size();
                                            }
                                        } else if(numberOfLines == 0){
                                            if (amenitiesList2.size() > 3) {
                                                numberOfLines = numberOfLines + amenitiesList2.size();
                                            }
                                        }
                                    }
                                }

                                abServiceDetails.setRandomAmenities(amenitiesList2);

                                abServiceDetails.setToShowMoreText(numberOfLines > 3);

                            }
                        }

                        // An empty title leaves the previous defaultString in place.
                        if (abServiceListResponse.getSafeTBusPartnerTitle() != null) {

                            if (!abServiceListResponse.getSafeTBusPartnerTitle().equalsIgnoreCase("")) {

                                defaultString = abServiceListResponse.getSafeTBusPartnerTitle();

                            }
                        }

                        updateReturnJourneyView();

                        if (abServiceListResponse.getFiterBanners() != null) {
                            if (abServiceListResponse.getFiterBanners().size() > 0) {
                                findViewById(R.id.bannersLayout).setVisibility(View.VISIBLE);

                                //setting default layout
                                filterBanners = abServiceListResponse.getFiterBanners();
                                // Banner selection and sort state are cleared before the banners
                                // are rebuilt, so a selection from an earlier response does not
                                // carry into this one.
                                bannerIndex="";
                                isBannerSelected = false;
                                setupSortList("clear");
                                bannerSelected=false;

                                defaultSortOrder="";

                                resetBannerSelection();

                                if (filterBanners.size() > 0) {
                                    findViewById(R.id.doubleBannerLayout).setVisibility(View.GONE);
                                    dateRecyclerView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.singleRelativeLayout).setVisibility(View.GONE);
                                    dateRecyclerView.setVisibility(View.VISIBLE);

                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                                    List<FilterBannerModel> filterBannerModels = abServiceListResponse.getFiterBanners();

                                    // Every banner whose filter matches the intent extra is marked
                                    // selected. When several match, the last index wins as the
                                    // scroll position.
                                    if (filterParam != null && !filterParam.equalsIgnoreCase("")) {
                                        for (int i = 0; i < filterBannerModels.size(); i++) {
                                            if (filterBannerModels.get(i).getBannerFilter() != null && !filterBannerModels.get(i).getBannerFilter().equalsIgnoreCase("")) {
                                                String filterString = String.valueOf(filterBannerModels.get(i).getBannerFilter());

                                                if (filterString.equalsIgnoreCase(filterParam)) {
                                                    filterBannerModels.get(i).setSelected(true);
                                                    pendingScrollPosition = i;
                                                }
                                            }
                                        }
                                    }

                                    // The adapter also receives the filter id, so it knows which
                                    // banner was preselected.
                                    bannerAdapter = new BannerAdapter(ABSearchBusActivityNew.this, filterBannerModels, displayMetrics,filterParam);
                                    layoutManager = new LinearLayoutManager(this);
                                    ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

                                    if (layoutManager != null) {
                                        dateRecyclerView.setLayoutManager(layoutManager);
                                    }

                                    dateRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    bannerAdapter.setListener(this);
                                    dateRecyclerView.setAdapter(bannerAdapter);
                                    // Started only when there is at least one banner.
                                    AsyncTask mBannerLayoutAsync = new BitmapLayoutTask(ABSearchBusActivityNew.this);
                                    if (filterBanners != null && filterBanners.size() > 0)
                                        mBannerLayoutAsync.execute(new Void[0]);

                                } else if(filterBanners.size()==1){

                                    findViewById(R.id.singleBannerLayout).setVisibility(View.GONE);

                                    dateRecyclerView.setVisibility(View.GONE);

                                    findViewById(R.id.singleRelativeLayout).setVisibility(View.VISIBLE);
                                    findViewById(R.id.doubleBannerLayout).setVisibility(View.GONE);
                                    findViewById(R.id.singleBannerImageView).setVisibility(View.VISIBLE);

                                    ImageView singleBannerImageView = (ImageView) findViewById(R.id.singleBannerImageView);
                                    LinearLayout gradientSingleLayout = (LinearLayout) findViewById(R.id.gradientSingleLayout);
                                    ImageView checkSingleImageView = (ImageView) findViewById(R.id.checkSingleImageView);

                                    Picasso.with(ABSearchBusActivityNew.this).load(abServiceListResponse.getFiterBanners().get(0).getImage()).into(singleBannerImageView);

                                    singleBannerImageView.setOnClickListener( new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // The overlay and check mark follow the selection
                                            // state before the toggle on the next line. A selected
                                            // banner loses them and an unselected one gains them.
                                            if(filterBanners.get(0).isSelected()){

                                                gradientSingleLayout.setVisibility(View.GONE);
                                                checkSingleImageView.setVisibility(View.GONE);

                                            }else{
                                                gradientSingleLayout.setVisibility(View.VISIBLE);
                                                checkSingleImageView.setVisibility(View.VISIBLE);

                                            }

                                            filterBanners.get(0).setSelected(!filterBanners.get(0).isSelected());
                                            selectBanner(0);
                                        }

                                    });

                                }else if(abServiceListResponse.getFiterBanners().size()==2) {

                                    dateRecyclerView.setVisibility(View.GONE);

                                    findViewById(R.id.doubleBannerLayout).setVisibility(View.VISIBLE);
                                    findViewById(R.id.singleRelativeLayout).setVisibility(View.GONE);

                                    ImageView doubleFirstImageView = (ImageView) findViewById(R.id.doubleFirstImageView);
                                    ImageView doubleSecondImageView = (ImageView) findViewById(R.id.doubleSecondImageView);

                                    doubleFirstImageView.setVisibility(View.VISIBLE);

                                    RequestCreator listItem = Picasso.with(ABSearchBusActivityNew.this).load(abServiceListResponse.getFiterBanners().get(0).getImage());
                                    listItem.d();
                                    listItem.into(doubleFirstImageView);

                                    doubleFirstImageView.setOnClickListener( new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // The two banners are exclusive. Selecting either one
                                            // deselects the other and hides its overlay, and
                                            // clicking a selected one only deselects it.
                                            firstBannerToggled=!firstBannerToggled;
                                            isDroppingSelected = false;

                                            if(filterBanners.get(0).isSelected()) {
                                                bannerLeftIcon.setVisibility(View.GONE);
                                                bannerLeftLayout.setVisibility(View.GONE);

                                                filterBanners.get(0).setSelected(!filterBanners.get(0).isSelected());
                                            } else {

                                                bannerLeftIcon.setVisibility(View.VISIBLE);
                                                bannerLeftLayout.setVisibility(View.VISIBLE);

                                                bannerRightIcon.setVisibility(View.GONE);
                                                bannerRightLayout.setVisibility(View.GONE);
                                                filterBanners.get(0).setSelected(!filterBanners.get(0).isSelected());
                                                filterBanners.get(1).setSelected(false);
                                            }
                                            selectBanner(0);
                                        }
                                    });

                                    doubleSecondImageView.setVisibility(View.VISIBLE);
                                    RequestCreator listItem2 = Picasso.with(ABSearchBusActivityNew.this).load(abServiceListResponse.getFiterBanners().get(1).getImage());
                                    listItem2.d();
                                    listItem2.into(doubleSecondImageView);

                                    doubleSecondImageView.setOnClickListener( new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // Mirrors the first banner's handler with the roles of
                                            // index 0 and 1 swapped.
                                            isDroppingSelected = !isDroppingSelected;
                                            firstBannerToggled=false;

                                            if(filterBanners.get(1).isSelected()) {

                                                bannerRightIcon.setVisibility(View.GONE);
                                                bannerRightLayout.setVisibility(View.GONE);

                                                filterBanners.get(1).setSelected(!filterBanners.get(1).isSelected());
                                            } else{
                                                bannerLeftIcon.setVisibility(View.GONE);
                                                bannerLeftLayout.setVisibility(View.GONE);

                                                bannerRightIcon.setVisibility(View.VISIBLE);
                                                bannerRightLayout.setVisibility(View.VISIBLE);
                                                filterBanners.get(0).setSelected(false);
                                                filterBanners.get(1).setSelected(!filterBanners.get(1).isSelected());
                                            }
                                            selectBanner(1);
                                        }
                                    });

                                }

                            } else {
                                dateRecyclerView.setVisibility(View.GONE);
                            }

                        }

                        if (abServiceListResponse != null && abServiceListResponse.getBordingPointList() != null) {

                            // The casts assume the response lists are ArrayList instances. A null
                            // list keeps the previous filter values.
                            boardingFilterModels = (ArrayList<FilterModel>)abServiceListResponse.getBordingPointList();
                        }

                        if(abServiceListResponse != null && abServiceListResponse.getDroppingPointList() !=null){
                            dropFilters = (ArrayList<FilterModel>)abServiceListResponse.getDroppingPointList();

                        }
                        if(abServiceListResponse != null && abServiceListResponse.getTravelNamesList() != null){
                            ratingFilters = (ArrayList<FilterModel>)abServiceListResponse.getTravelNamesList();
                        }

                        if(abServiceListResponse != null && abServiceListResponse.getBusTypeList() != null){
                            filterModels2 = (ArrayList<FilterModel>)abServiceListResponse.getBusTypeList();
                        }

                        // Cleared so that results from an earlier response do not add to this one.
                        filteredServices.clear();
                        displayedServices.clear();

                        try {

                            if (abServiceListResponse.getServiceDetailsList() != null) {

                                loadingLayout.setVisibility(View.VISIBLE);

                                appHelper.logMessage(TAG, "RECOMMENDED SERVICE servicelist");
                                appHelper.logMessage("apicall","1");
                                // Also called from onTopOperators, so the list is sorted again
                                // whichever of the two responses arrives last. The "apicall" log
                                // tells the two callers apart.
                                sortRecommendedServices();

                                clearAllFilters();

                                // Filters are cleared before results are applied, so the new list
                                // starts unfiltered.
                                applySearchResults();

                                openFullScreenHelp();

                                if (filterParam != null && !filterParam.equalsIgnoreCase("")) {

                                    // The scroll and banner selection run after the results are
                                    // applied, so the banner filter acts on the new list.
                                    layoutManager.scrollToPosition(pendingScrollPosition);

                                    selectBanner(pendingScrollPosition);
                                }
                            } else {

                                loadingLayout.setVisibility(View.GONE);

                                swipeRefresh.setEnabled(true);

                                busIssueMessage = getString( R.string.localytic_bus_issue);

                                busListView.setVisibility(View.GONE);
                                // Falls back to the generic no-services title when the response
                                // has no message.
                                String serviceEmptyMessage = abServiceListResponse.getMessage() != null ? abServiceListResponse.getMessage() : getString(R.string.no_services_found_title);
                                showErrorState("Buses", serviceEmptyMessage);

                                lockRightDrawer();

                                filterStatusLayout.setVisibility(View.GONE);
                                acFilterBox.setVisibility(View.GONE);
                                busTypeLayoutThree.setVisibility(View.GONE);
                                resultsLayout.setVisibility(View.GONE);
                                autoAvailableTogglebtn.setVisibility(View.GONE);
                                acDivider.setVisibility(View.GONE);
                                this.emptyView.setVisibility(View.GONE);
                                this.dividerView.setVisibility(View.GONE);
                                this.bannerView.setVisibility(View.GONE);

                                // autoSelectFirst is a Boolean and is unboxed here, so it must be
                                // set before any response arrives.
                                if (autoSelectFirst) {
                                    busListLayout.performClick();
                                }
                                trackEvent2("no_results");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {

                    findViewById(R.id.bannersLayout).setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);

                    dateRecyclerView.setVisibility(View.GONE);
                    swipeRefresh.setEnabled(true);

                    // Only status code "2" replaces serviceListResponse2 before the return journey
                    // view is updated.
                    if (abServiceListResponse.getStatusCode() != null) {
                        if (abServiceListResponse.getStatusCode().equalsIgnoreCase("2")) {
                            serviceListResponse2=abServiceListResponse;
                        }
                    }

                    updateReturnJourneyView();

                    busIssueMessage = getString( R.string.localytic_bus_issue);
                    busListView.setVisibility(View.GONE);
                    String serviceEmptyMessage2 = abServiceListResponse.getMessage() != null ? abServiceListResponse.getMessage() : getString(R.string.no_services_found_title);
                    showErrorState("Buses", serviceEmptyMessage2);

                    lockRightDrawer();

                    filterStatusLayout.setVisibility(View.GONE);
                    acFilterBox.setVisibility(View.GONE);
                    busTypeLayoutThree.setVisibility(View.GONE);
                    resultsLayout.setVisibility(View.GONE);
                    autoAvailableTogglebtn.setVisibility(View.GONE);
                    acDivider.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.GONE);
                    this.dividerView.setVisibility(View.GONE);
                    this.bannerView.setVisibility(View.GONE);

                    if (autoSelectFirst) {
                        busListLayout.performClick();
                    }
                    trackEvent2("no_results");

                }
            } else {

                findViewById(R.id.bannersLayout).setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                dateRecyclerView.setVisibility(View.GONE);
                swipeRefresh.setEnabled(true);

                updateReturnJourneyView();

                busIssueMessage = getString( R.string.localytic_bus_issue);
                busListView.setVisibility(View.GONE);
                String serviceEmptyMessage3 = abServiceListResponse.getMessage() != null ? abServiceListResponse.getMessage() : getString(R.string.no_services_found_title);
                showErrorState("Buses", serviceEmptyMessage3);

                lockRightDrawer();

                filterStatusLayout.setVisibility(View.GONE);
                acFilterBox.setVisibility(View.GONE);
                busTypeLayoutThree.setVisibility(View.GONE);
                resultsLayout.setVisibility(View.GONE);
                autoAvailableTogglebtn.setVisibility(View.GONE);
                acDivider.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                this.dividerView.setVisibility(View.GONE);
                this.bannerView.setVisibility(View.GONE);

                if (autoSelectFirst) {
                    busListLayout.performClick();
                }
                trackEvent2("no_results");

            }
        } else {

            // A null response skips updateReturnJourneyView, unlike the other error paths.
            findViewById(R.id.bannersLayout).setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            dateRecyclerView.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);

            busIssueMessage = getString( R.string.localytic_bus_issue);
            busListView.setVisibility(View.GONE);
            showErrorState("Buses", getString(R.string.no_services_found_title));

            lockRightDrawer();

            filterStatusLayout.setVisibility(View.GONE);
            acFilterBox.setVisibility(View.GONE);
            busTypeLayoutThree.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.GONE);
            autoAvailableTogglebtn.setVisibility(View.GONE);
            acDivider.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
            this.bannerView.setVisibility(View.GONE);

            if (autoSelectFirst) {
                busListLayout.performClick();
            }
            trackEvent2("no_results");

        }

        // Runs after every branch, including after a caught exception.
        dismissProgress();
    }

    @Override
    public void onTopOperators(ABTopOperatorResponse abTopOperatorResponse) {
        if (abTopOperatorResponse != null) {
            if ((abTopOperatorResponse.getReco_list() != null) && (abTopOperatorResponse.getReco_list().size() > 0)) {
                this.topOperatorResponse = abTopOperatorResponse;
                List<ABTopOperatorResponse> topOptr = new ArrayList();
                // The user key is the mobile number prefixed with "91", so every lookup and save
                // of this record must build it the same way.
                List<ABTopOperatorResponse> topOperators = com.orm.SugarRecord.find(ABTopOperatorResponse.class, "sourceId=? and destinationId=? and userId=?", new String[]{this.serviceRequest.getSourceid(), this.serviceRequest.getDestinationid(), "91" + this.currentUser.getMobileNumber()});
                // Saved only when no matching row exists. A null result from find also skips the
                // save.
                if (topOperators != null && topOperators.size() == 0) {
                    this.topOperatorResponse.save();
                }

                appHelper.logMessage(TAG, "RECOMMENDED SERVICE onGetTop");
                appHelper.logMessage("apicall","2");

                sortRecommendedServices();

            }
        }
    }

    /**
     * Removes the divider that was added to the list as a footer.
     */
    public void removeListFooter() {
        this.busListView.removeFooterView(this.appBarDivider);
    }

    @Override
    public void onSafetyError(String error) {
        dismissProgress();
        fetchBusInfo(selectedService);

    }

}
