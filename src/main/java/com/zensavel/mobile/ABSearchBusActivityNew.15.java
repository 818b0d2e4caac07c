package com.zensavel.mobile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.adapters.BusListAdapter;
import com.zensavel.mobile.adapters.BusListAdapter2;
import com.zensavel.mobile.adapters.FilterListAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.MaxHeightScrollView;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.appbar.AppBarLayout;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Search results screen for bus services. It serves as the click listener for most of its
 * controls, as the animation listener for the bottom-up animation, and as the callback target for
 * service list, top operator, safety and bus info responses. Filter choices are kept in memory and
 * also saved as ABSearchFilter rows. The filter drawer's open and close callbacks decide whether
 * those saved rows are kept or reverted.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {
    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();
    private Animation fadeAnimation;
    private int appBarHeight;
    private ImageView nonAcFilterImageView;
    public String sourceCityName;
    private ABCustomTextView termsTitleTextView;
    private Button retryButton;
    private ExpandableListView busListView;
    private ImageView sleeperFilterImageView;
    public String destinationCityName;
    private ABCustomTextView busTypeTextView;
    private ImageView primeFailureImageView;
    private RelativeLayout completeLayout;
    private ImageView dropFilterImageView;
    private ABCustomTextView returnAmountTitleTextView;
    ImageView backgroundBusListImageView;
    private RelativeLayout expandableTitleLayout;
    private ImageView trackFilterImageView;
    private LinearLayout travelCountLayout;
    RecyclerView bannersRecyclerView;
    private ABCustomTextView busStartTitleTextView;
    ImageView hotelsBgImageView;
    private ListView detailedBusListView;
    private EditText searchEditText;
    private LinearLayout boardingCountLayout;
    RecyclerView sortByRecyclerView;
    private boolean before10AMSelected;
    private ABServiceRequest serviceRequest;
    private RelativeLayout filterPanelLayout;
    private LinearLayout droppingCountLayout;
    private LinearLayout amenitiesLayout;
    private boolean after10AMSelected;
    private BusListAdapter busAdapter;
    private RelativeLayout busPhotosDialogLayout;
    private LinearLayout dimLayout;
    private GridView amenitiesGrid;
    private boolean after5PMSelected;
    private Button seatSortButton;
    private ViewPager itemImagesPager;
    private LinearLayout safetyItemLayout;
    private LinearLayout bottomSheetTabsLayout;
    private boolean after11PMSelected;
    private Button priceSortButton;
    private RelativeLayout cityLayout;
    private LinearLayout bottomSheetCompleteLayout;
    Context appContext;
    private LinearLayout busPhotosLayout;
    private Button timeSortButton;
    private ListView filterListView;
    private LinearLayout detailCompleteLayout;
    private ArrayList<ABServiceDetails> serviceDetailsList;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private ImageView travelCloseImageView;
    private MaxHeightScrollView detailsScrollView;
    private boolean isPriceFilterApplied;
    private ArrayList<FilterModel> boardingPointFilters;
    private Button applyFilterButton;
    private ImageView safetyIconImageView;
    private boolean dropFilterSelected;
    private ArrayList<FilterModel> expandedBoardingFilters;
    private TextView popularCityTextView;
    private ImageView boardingCloseImageView;
    ImageView checkDoubleFirstImageView;
    private ArrayList<FilterModel> boardingMatches;
    private ImageView droppingCloseImageView;
    ImageView checkDoubleSecondImageView;
    private LinearLayout expandableLayout;
    private ArrayList<FilterModel> droppingPointFilters;
    private ImageView droppingFilterImageView;
    LinearLayout gradientDoubleFirstLayout;
    private LinearLayout viewMainLayout;
    private ArrayList<FilterModel> expandedTravelsFilters;
    private LinearLayout acLayout;
    private ImageView boardingFilterImageView;
    LinearLayout gradientDoubleSecondLayout;
    private LinearLayout errorLayout;
    private ArrayList<FilterModel> expandedDroppingFilters;
    private LinearLayout travelsLayout;
    private ImageView travelFilterImageView;
    LinearLayout cancelLayout;
    private LinearLayout coordinatorLayout;
    private ArrayList<FilterModel> droppingMatches;
    private LinearLayout tickLayout;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout boardingBottomLayout;
    private ArrayList<FilterModel> travelsFilters;
    private LinearLayout dropFilterLayout;
    private Bundle searchInfoBundle;
    private ABCustomTextView primeFailureTitleTextView;
    private LinearLayout droppingBottomLayout;
    private ArrayList<FilterModel> travelsMatches;
    private LinearLayout nonAcLayout;
    private RelativeLayout onwardJourneyDetailsLayout;
    private ABCustomTextView dateTextView;
    private LinearLayout termsConditionsLayout;
    private String yearString;
    private LinearLayout sleeperLayout;
    View onwardJourneyCardView;
    private ABCustomTextView expandableTravelTextView;
    private LinearLayout cancellationLayout;
    private String monthString;
    private LinearLayout seaterFab;
    private LinearLayout datePopupLayout;
    private ABCustomTextView onwardTextView;
    private DrawerLayout drawerLayout;
    private String dayString;
    private LinearLayout infoListLayout;
    private LinearLayout dateDimLayout;
    private ABCustomTextView cancelPolicyTextView;
    private ABServiceDetails selectedService;
    private boolean animationStarted;
    AppPreferences appHelper;
    private LinearLayout linearPopupDates;
    private ABCustomTextView skipTextView;
    private Calendar calendar;
    private AppBarLayout appBarLayout;
    private ABCustomTextView titleTextView;
    private LinearLayout filterMainLayout;
    private ABCustomTextView travelCountTextView;
    private LinearLayout sortingCompleteLayout;
    private SwipeRefreshLayout swipeRefresh;
    private ABCustomTextView boardingCountTextView;
    private Animation bottomUpAnimation;
    private Toolbar toolbar;
    private ABCustomTextView droppingCountTextView;
    ProgressBar progressBar;
    private String selectionKey;
    private boolean pendingRefresh;
    private Date selectedDate;
    private ABCustomTextView minPriceTextView;
    public ArrayList<FilterModel> filterModels;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
    private ImageView before10AMImageView;
    private ABCustomTextView maxPriceTextView;
    public ArrayList<ABSearchFilter> searchFilters;
    private ImageView after10AMImageView;
    private ABCustomTextView acTextView;
    public ArrayList<ABSearchFilter> travelsSearchFilters;
    private boolean boardingPointsSelected;
    private String savedValue;
    private ImageView after5PMImageView;
    private ABCustomTextView nonAcTextView;
    public ArrayList<ABSearchFilter> boardingSearchFilters;
    private boolean droppingPointsSelected;
    private String auxiliaryText;
    private ImageView after11PMImageView;
    private ABCustomTextView moreFilterTextView;
    public ArrayList<ABSearchFilter> droppingSearchFilters;
    private ImageView seaterImageView;
    private ABCustomTextView sleeperTextView;
    public ABSearchData searchData;
    private boolean timeFilterApplied;
    private int selectedIndex;
    private ArrayList<String> agentIds;
    private String onwardSelectedDate;
    private ABCustomTextView acFilterTextView;
    public ABServiceListResponse serviceListResponse;
    private boolean priceFilterApplied;
    private BusListAdapter2 detailedBusAdapter;
    private boolean hasGroupedServices;
    private String returnSelectedDate;
    private ABCustomTextView nonAcFilterTextView;
    public ABTopOperatorResponse topOperatorResponse;
    private boolean priceRangeModified;
    private ImageView nonAcImageView;
    private boolean isDateChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absearch);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();

        setSupportActionBar(toolbar);

        filterActive = false;

        expandableSearch = new LocalyticsExpandableSearch();
        serviceRequest = new ABServiceRequest();

        isSearchActive = false;

        appHelper = AppPreferences.getInstance();
        appHelper.setScreenName("Search Results");

        expandableSearch.setDownArrow_clicked(false);
        expandableSearch.setIs_ksrtc_close_pressed(false);
        expandableSearch.setIs_ksrtc_viewed(false);

        animationStarted = false;

        before10AMSelected = false;
        after10AMSelected = false;
        after5PMSelected = false;
        after11PMSelected = false;

        isPriceFilterApplied = false;
        dropFilterSelected = false;

        serviceListResponse = new ABServiceListResponse();
        topOperatorResponse = new ABTopOperatorResponse();

        // Zero-length arrays instead of null, so the length check in the group click handler works
        // before any results arrive.
        agentServiceGroups = new ArrayList[0];
        agentGroups = new ArrayList[0];
        serviceGroups = new ArrayList[0];

        filteredList = new ArrayList<>();
        groupServiceList = new ArrayList<>();
        filteredServiceList = new ArrayList<>();
        originalServiceList = new ArrayList<>();
        boardingServiceList = new ArrayList<>();
        droppingServiceList = new ArrayList<>();
        priceServiceList = new ArrayList<>();
        timeServiceList = new ArrayList<>();
        busTypeServiceList = new ArrayList<>();
        displayedServiceList = new ArrayList<>();

        searchFilters = new ArrayList<>();
        busTypeSearchFilters = new ArrayList<>();
        boardingSearchFilters = new ArrayList<>();
        droppingSearchFilters = new ArrayList<>();
        travelsSearchFilters = new ArrayList<>();
        boardingPointFilters = new ArrayList<>();
        boardingMatches = new ArrayList<>();
        droppingPointFilters = new ArrayList<>();
        droppingMatches = new ArrayList<>();
        travelsFilters = new ArrayList<>();
        travelsMatches = new ArrayList<>();
        serviceDetailsList = new ArrayList<>();

        boardingPointFilters = new ArrayList<>();
        boardingMatches = new ArrayList<>();
        droppingPointFilters = new ArrayList<>();
        droppingMatches = new ArrayList<>();
        travelsFilters = new ArrayList<>();
        travelsMatches = new ArrayList<>();

        serviceDetails = new ABServiceDetails(this);
        searchBundle = new ABSearchBundle();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

        // Swiping cannot open the drawer; it opens only from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Seat sorting starts with the ascending order string.
        seatSortOrder = getString(R.string.asc);

        bottomSheetLayout = (RelativeLayout) findViewById(R.id.bottomsheet);
        dimLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.dimLayout);
        amenitiesLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.amenitiesLayout);
        amenitiesGrid = (GridView) bottomSheetLayout.findViewById(R.id.gridView);
        detailsScrollView = (MaxHeightScrollView) bottomSheetLayout.findViewById(R.id.detailsScrollView);
        bottomSheetTabsLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.bottomSheetTabsLayout);
        busPhotosLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.busPhotosLayout);
        horizontalScrollView = (HorizontalScrollView) bottomSheetLayout.findViewById(R.id.horizontalScrollView);

        bottomSheetCompleteLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.bottomsheetcompleteLayout);
        safetyItemLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.safetyItemLayout);
        detailCompleteLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.detailCompleteLayout);
        safetyIconImageView = (ImageView) bottomSheetLayout.findViewById(R.id.safetyIconImageView);
        closeTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.closeTextView);
        boardingBottomLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.boardingBottomLayout);
        droppingBottomLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.droppingBottomLayout);
        termsConditionsLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.termsConditions_detailLayout);
        cancellationLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.cancellationLayout);
        infoListLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.info_listLayout);
        termsTitleTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.termsTitleTextView);
        busStartTitleTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.busstartTitleTextView);
        returnAmountTitleTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.returnamountSETitleTextView);
        cancelPolicyTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.cancel_policyTextView);
        cancelLayout = (LinearLayout) bottomSheetLayout.findViewById(R.id.cancelLayout);
        bottomSheetButtonText = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.bottomSheetButtonText);
        busTypeTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.busTypeTextView);
        imageCountTextView = (ABCustomTextView) bottomSheetLayout.findViewById(R.id.imageCountTextView);
        safetyImagesPager = (ViewPager) findViewById(R.id.safetyImagesViewPager);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);

        filterMainLayout = (LinearLayout) findViewById(R.id.filterMainLayout);

        droppingCloseImageView = (ImageView) findViewById(R.id.dropingCloseImageView);
        travelFilterImageView = (ImageView) findViewById(R.id.travelFilterImageView);
        boardingFilterImageView = (ImageView) findViewById(R.id.boardingFilterImageView);
        droppingFilterImageView = (ImageView) findViewById(R.id.dropingFilterImageView);

        travelCloseImageView = (ImageView) findViewById(R.id.travelcloseImageView);
        boardingCloseImageView = (ImageView) findViewById(R.id.boardingcloseImageView);
        droppingCloseImageView = (ImageView) findViewById(R.id.dropingCloseImageView);

        travelCountLayout = (LinearLayout) findViewById(R.id.travelcountLayout);
        boardingCountLayout = (LinearLayout) findViewById(R.id.boardingcountLayout);
        droppingCountLayout = (LinearLayout) findViewById(R.id.dropingcountLayout);
        expandableLayout = (LinearLayout) findViewById(R.id.expandableLayout);
        viewMainLayout = (LinearLayout) findViewById(R.id.viewMainLayout);
        errorLayout = (LinearLayout) findViewById(R.id.errorLinearLayout);
        busPhotosDialogLayout = (RelativeLayout) findViewById(R.id.busPhotosImageDialogLayout);
        itemImagesPager = (ViewPager) findViewById(R.id.viewPagerItemImages);

        checkDoubleFirstImageView = (ImageView) findViewById(R.id.checkDoubleFirstImageView);
        checkDoubleSecondImageView = (ImageView) findViewById(R.id.checkDoubleSecondImageView);
        gradientDoubleFirstLayout = (LinearLayout) findViewById(R.id.gradientDoubleFirstLayout);
        gradientDoubleSecondLayout = (LinearLayout) findViewById(R.id.gradientDoubleSecondLayout);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        before10AMImageView = (ImageView) findViewById(R.id.before10AMButton);
        after10AMImageView = (ImageView) findViewById(R.id.after10AMButton);
        after5PMImageView = (ImageView) findViewById(R.id.after5PMButton);
        after11PMImageView = (ImageView) findViewById(R.id.after11PMButton);

        LinearLayout before10AmLayout = (LinearLayout) findViewById(R.id.before10AMLayout);
        LinearLayout after10AmLayout = (LinearLayout) findViewById(R.id.after10AMLayout);
        LinearLayout after5PmLayout = (LinearLayout) findViewById(R.id.after5PMLayout);
        LinearLayout after11PmLayout = (LinearLayout) findViewById(R.id.after11PMLayout);

        Button applyButton = (Button) findViewById(R.id.applyButton);
        Button resetButton = (Button) findViewById(R.id.resetButton);

        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        acLayout = (LinearLayout) findViewById(R.id.acLayout);
        nonAcLayout = (LinearLayout) findViewById(R.id.nonacLayout);
        LinearLayout trackFilterLayout = (LinearLayout) findViewById(R.id.trackFilterLayout);
        dropFilterLayout = (LinearLayout) findViewById(R.id.dropFilterLayout);
        sleeperLayout = (LinearLayout) findViewById(R.id.sleeperLayout);
        acFilterImageView = (ImageView) findViewById(R.id.acfilterImageView);
        nonAcFilterImageView = (ImageView) findViewById(R.id.nonacfilterImageView);
        sleeperFilterImageView = (ImageView) findViewById(R.id.sleeperfilterImageView);
        dropFilterImageView = (ImageView) findViewById(R.id.dropFilterImageView);
        trackFilterImageView = (ImageView) findViewById(R.id.trackFilterImageView);
        applyFilterButton = (Button) findViewById(R.id.doneButton);

        filterPanelLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);

        TextView locationHeaderTextView = (TextView) findViewById(R.id.locationHeaderTextView);

        travelFilterImageView = (ImageView) findViewById(R.id.travelFilterImageView);
        boardingFilterImageView = (ImageView) findViewById(R.id.boardingFilterImageView);
        droppingFilterImageView = (ImageView) findViewById(R.id.dropingFilterImageView);
        filterListView = (ListView) findViewById(R.id.cityList_view);
        searchEditText = (EditText) findViewById(R.id.cityAutoCompleteTextView);
        ImageView backwardImageView = (ImageView) findViewById(R.id.backwardImageView);

        filterPanelLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);

        LinearLayout dropingPointLayout = (LinearLayout) findViewById(R.id.droapingpointLayout);
        LinearLayout boardingLayout = (LinearLayout) findViewById(R.id.boardingpointLayout);
        travelsLayout = (LinearLayout) findViewById(R.id.travelsLayout);

        priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
        popularCityTextView = (TextView) findViewById(R.id.popularcityTextView);
        tickLayout = (LinearLayout) findViewById(R.id.tickImageView);
        refreshLayout = (LinearLayout) findViewById(R.id.refreshImageView);

        detailedBusListView = (ListView) findViewById(R.id.detailedBusListView);

        priceSortButton = (Button) findViewById(R.id.priceLayout);
        seatSortButton = (Button) findViewById(R.id.seatLayout);
        timeSortButton = (Button) findViewById(R.id.timeLayout);
        coordinatorLayout = (LinearLayout) findViewById(R.id.coordinatorLayout);

        filterFab = (LinearLayout) findViewById(R.id.filterFab);
        acFab = (LinearLayout) findViewById(R.id.acFab);
        nonAcFab = (LinearLayout) findViewById(R.id.nonAcFab);
        sleeperFab = (LinearLayout) findViewById(R.id.sleeperFab);
        seaterFab = (LinearLayout) findViewById(R.id.seaterFab);

        acFabDivider = findViewById(R.id.acFabDivider);
        nonAcFabDivider = findViewById(R.id.nonacFabDivider);
        sleeperFabDivider = findViewById(R.id.sleeperFabDivider);
        seaterFabDivider = findViewById(R.id.seaterFabDivider);

        seaterLayout = (LinearLayout) findViewById(R.id.seaterLayout);
        seaterFilterImageView = (ImageView) findViewById(R.id.seaterfilterImageView);

        seaterImageView = (ImageView) findViewById(R.id.seaterImageView);

        seaterTextView = (ABCustomTextView) findViewById(R.id.seaterTextView);
        seaterFilterTextView = (ABCustomTextView) findViewById(R.id.seaterfilterTextView);

        nonAcImageView = (ImageView) findViewById(R.id.nonacImageView);
        acImageView = (ImageView) findViewById(R.id.acImageView);
        sleeperImageView = (ImageView) findViewById(R.id.sleeperImageView);
        moreFilterImageView = (ImageView) findViewById(R.id.moreFilterImageView);

        dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        completeLayout = (RelativeLayout) findViewById(R.id.completeLayout);
        expandableTitleLayout = (RelativeLayout) findViewById(R.id.expandableTitleLayout);
        ImageButton closeButton = (ImageButton) findViewById(R.id.closeButton);

        onwardJourneyDetailsLayout = (RelativeLayout) findViewById(R.id.onwardJourneyDetailsLayout);
        onwardJourneyCardView = findViewById(R.id.onwardJourneyDetailsCardViewLayout);

        titleTextView = (ABCustomTextView) findViewById(R.id.titleTextView);
        datePopupLayout = (LinearLayout) findViewById(R.id.datePopupLayout);
        dateDimLayout = (LinearLayout) findViewById(R.id.dateDimLayout);
        linearPopupDates = (LinearLayout) findViewById(R.id.linearPopupDates);
        returnDateChangedTextView = (TextView) findViewById(R.id.returnDateChangedTextView);
        sortingCompleteLayout = (LinearLayout) findViewById(R.id.sortingCompleteLayout);
        sortingLayout = findViewById(R.id.sortingLayout);

        bannersRecyclerView = (RecyclerView) findViewById(R.id.bannersRecyclerView);
        sortByRecyclerView = (RecyclerView) findViewById(R.id.sortByRecyclerView);
        primeFailureImageView = (ImageView) findViewById(R.id.primeFailureImageView);
        backgroundBusListImageView = (ImageView) findViewById(R.id.backgroundBusListImageView);
        hotelsBgImageView = (ImageView) findViewById(R.id.hotelsBgImageView);
        retryButton = (Button) findViewById(R.id.retryButton);
        Button primeFailureHomeButton = (Button) findViewById(R.id.homeButton);
        primeFailureLayout = (RelativeLayout) findViewById(R.id.primeFailureLayout);
        ABCustomTextView resetTextView = (ABCustomTextView) findViewById(R.id.resetTextView);
        ABCustomTextView applyTextView = (ABCustomTextView) findViewById(R.id.applyTextView);

        before10AMTextView = (ABCustomTextView) findViewById(R.id.before10AMTextView);
        after10AMTextView = (ABCustomTextView) findViewById(R.id.after10AMTextView);
        after5PMTextView = (ABCustomTextView) findViewById(R.id.after5PMTextView);
        after11PMTextView = (ABCustomTextView) findViewById(R.id.after11PMTextView);
        trackTextView = (ABCustomTextView) findViewById(R.id.trackTextView);
        dropTextView = (ABCustomTextView) findViewById(R.id.dropTextView);

        travelCountTextView = (ABCustomTextView) findViewById(R.id.travelcountTextView);
        boardingCountTextView = (ABCustomTextView) findViewById(R.id.boardingcountTextView);
        droppingCountTextView = (ABCustomTextView) findViewById(R.id.dropingcountTextView);
        acFilterTextView = (ABCustomTextView) findViewById(R.id.acfilterTextView);
        nonAcFilterTextView = (ABCustomTextView) findViewById(R.id.nonacfilterTextView);
        sleeperFilterTextView = (ABCustomTextView) findViewById(R.id.sleeperfilterTextView);
        acTextView = (ABCustomTextView) findViewById(R.id.acTextView);
        nonAcTextView = (ABCustomTextView) findViewById(R.id.nonacTextView);
        sleeperTextView = (ABCustomTextView) findViewById(R.id.sleeperTextView);
        moreFilterTextView = (ABCustomTextView) findViewById(R.id.moreFilterTextView);
        minPriceTextView = (ABCustomTextView) findViewById(R.id.timerange1TextView);
        maxPriceTextView = (ABCustomTextView) findViewById(R.id.timerange2TextView);
        boardingPointTextView = (ABCustomTextView) findViewById(R.id.boardingpointTextView);
        droppingPointTextView = (ABCustomTextView) findViewById(R.id.dropingpointTextView);
        travelsTextView = (ABCustomTextView) findViewById(R.id.travelsTextView);
        ABCustomTextView priceHeaderTextView = (ABCustomTextView) findViewById(R.id.priceHeaderTextView);
        ABCustomTextView departureHeaderTextView = (ABCustomTextView) findViewById(R.id.departureHeaderTextView);
        ABCustomTextView busTypeHeaderTextView = (ABCustomTextView) findViewById(R.id.busTypeHeaderTextView);
        expandableTravelTextView = (ABCustomTextView) findViewById(R.id.expandableTravelTextView);
        dateTextView = (ABCustomTextView) findViewById(R.id.dateTextView);
        servicesCountTextView = (ABCustomTextView) findViewById(R.id.servicescountTextView);
        skipTextView = (ABCustomTextView) findViewById(R.id.skipTextView);
        onwardTextView = (ABCustomTextView) findViewById(R.id.onwardTextView);
        onwardAmountTextView = (ABCustomTextView) findViewById(R.id.onwardAmountTextView);
        onwardJourneyTravelsTextView = (ABCustomTextView) findViewById(R.id.onwardJourneyTravelsTextView);
        selectedSeatsCountTextView = (ABCustomTextView) findViewById(R.id.selectedSeatsCountTextView);
        primeFailureTitleTextView = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);

        progressBar = (ProgressBar) bottomSheetLayout.findViewById(com.visa.R.id.progress_horizontal);

        TextView notifyTextView = (ABCustomTextView) findViewById(R.id.NotifyTextView);

        appContext = this;

        // The bus detail bottom sheet starts hidden.
        bottomSheetLayout.setVisibility(View.GONE);

        refreshCurrentUser();

        bindBusListView();

        seatSortButton.setTypeface(appHelper.getCustomTypeface());
        timeSortButton.setTypeface(appHelper.getCustomTypeface());
        priceSortButton.setTypeface(appHelper.getCustomTypeface());

        savedValue = appHelper.getSavedValue();
        // The filter panel starts on its main list. The city search list, count badges, close
        // icons and filter icons stay hidden until a filter is chosen.
        filterMainLayout.setVisibility(View.GONE);

        primeFailureTitleTextView.setVisibility(View.VISIBLE);
        primeFailureImageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        primeFailureHomeButton.setVisibility(View.GONE);
        notifyTextView.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);

        cityLayout.setVisibility(View.GONE);
        filterPanelLayout.setVisibility(View.VISIBLE);

        popularCityTextView.setVisibility(View.GONE);

        expandableLayout.setVisibility(View.GONE);

        dateLayout.setVisibility(View.VISIBLE);

        expandableTitleLayout.setVisibility(View.GONE);
        travelCountLayout.setVisibility(View.GONE);
        boardingCountLayout.setVisibility(View.GONE);
        droppingCountLayout.setVisibility(View.GONE);
        travelCloseImageView.setVisibility(View.GONE);
        boardingCloseImageView.setVisibility(View.GONE);
        droppingCloseImageView.setVisibility(View.GONE);
        travelFilterImageView.setVisibility(View.GONE);
        boardingFilterImageView.setVisibility(View.GONE);
        droppingFilterImageView.setVisibility(View.GONE);

        // The null checks allow layouts that leave out these background images.
        if (hotelsBgImageView != null) {
            Picasso.with(this).load(R.drawable.bus_bg_hotels).into(hotelsBgImageView);
        }

        if (backgroundBusListImageView != null) {
            Picasso.with(this).load(R.drawable.top_crackes).into(backgroundBusListImageView);
        }

        // The skip action is hidden for an onward journey and shown for a return journey. For any
        // other source, or none, the layout default applies.
        if(appHelper.getJourneySource()!=null&&appHelper.getJourneySource().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))){
            skipTextView.setVisibility(View.INVISIBLE);
        }else if(appHelper.getJourneySource()!=null&&appHelper.getJourneySource().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))){
            skipTextView.setVisibility(View.VISIBLE);
        }

        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        appBarHeight = 0;
        // The listener removes itself on the first layout pass. appBarHeight is measured once and
        // stays 0 until that pass.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                appBarHeight = appBarLayout.getHeight();
            }
        });

        // Only the bottom-up animation reports to this activity. The fade animation has no
        // listener.
        bottomUpAnimation.setAnimationListener(this);

        calendar = Calendar.getInstance();
        yearString = "" + calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added: index 2 becomes "3". dateString is built
        // before padding and keeps unpadded parts such as "3" and "5". monthString and dayString
        // are padded afterwards, to "03" and "05".
        monthString = "" + (calendar.get(Calendar.MONTH) + 1);
        dayString = "" + calendar.get(Calendar.DAY_OF_MONTH);
        String dateString = yearString + "-" + monthString + "-" + dayString;

        if (monthString.length() < 2) {
            monthString = "0" + monthString;
        }

        if (dayString.length() < 2) {
            dayString = "0" + dayString;
        }

        float scale = getResources().getDisplayMetrics().density;

        appHelper.init(this);

        if (appHelper.getAdvanceBookingDays() != null) {
            try {
                Calendar cal = Calendar.getInstance();
                int days = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                // Calendar is lenient by default, so a day past the end of the month rolls into
                // the next month. Day 28 plus 10 days of advance booking gives day 38, which lands
                // in the following month. A non-numeric day count makes parseInt throw.
                cal.set(cal.get(Calendar.YEAR), month, days + Integer.parseInt(appHelper.getAdvanceBookingDays()));
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
            } catch (Exception e) {
                // an invalid day count is ignored
            }
        }

        // Extras missing from the intent give null strings and a false App_Index flag.
        searchInfoBundle = getIntent().getBundleExtra("searchInfo");

        isAppIndex = getIntent().getBooleanExtra("App_Index", false);
        getIntent().getStringExtra("deepLinkSource");
        serviceKey = getIntent().getStringExtra("serviceKey");
        sourceCityName = getIntent().getStringExtra("appIndexBoarding");
        destinationCityName = getIntent().getStringExtra("appIndexDropping");

        // Onward and return dates come from preferences, not from the intent.
        onwardSelectedDate = appHelper.getOnwardSelectedDate();

        appHelper.getOnwardSelectedDate();
        appHelper.printLog("onwardSelectedDateString", onwardSelectedDate);
        returnSelectedDate = appHelper.getReturnSelectedDate();

        restoreSearchState(searchInfoBundle);

        // Tapping the dimmed area closes the date popup and re-enables the list and sort views.
        // The return offer dialog appears only after a date change, and only once per change
        // because the flag is reset first. A blank or whitespace-only message shows nothing.
        dateDimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopupLayout.setVisibility(View.GONE);
                setViewGroupEnabled(true, viewMainLayout);
                setViewGroupEnabled(true, sortingCompleteLayout);
                if (isDateChanged) {
                    isDateChanged = false;

                    // Check for return offers only when date is changed
                    if (serviceListResponse != null &&
                            serviceListResponse.getReturnDiscountMessage() != null &&
                            serviceListResponse.getReturnDiscountMessage().trim().length() > 0) {
                        showReturnOfferDialog(serviceListResponse.getReturnDiscountMessage());

                    }
                }
            }
        });

        detailCompleteLayout.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        dimLayout.setOnClickListener(this);

        // Pull-to-refresh starts disabled and not spinning. Once it is enabled, pulling reloads
        // the results.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSearchResults();
            }
        });

        busStartTitleTextView.setTypeface(appHelper.getCustomTypeface());
        returnAmountTitleTextView.setTypeface(appHelper.getCustomTypeface());

        trackEvent("SERP");

        // Filters the drawer's search list as the user types. Inside an opened operator group
        // (filterActive), only that group's expanded filter lists are searched. Otherwise the full
        // lists are searched. The matches lists are cleared on every change.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (filterActive) {

                    // selectedFilterType must be set before any text is typed, because
                    // equalsIgnoreCase is called on it. A type other than travels, boarding or
                    // dropping does nothing.
                    if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.travels))) {
                        travelsMatches.clear();
                        if (expandedTravelsFilters != null && filterAdapter != null) {
                            // An empty query restores the full list. Travels and boarding names
                            // match by prefix, and dropping names match anywhere in the name. Both
                            // sides are lowercased first, so "ban" matches a boarding name that
                            // starts with "Ban" but not one that only contains it.
                            if (!cs.toString().equals("") && travelsMatches != null) {
                                for (int i = 0; i < expandedTravelsFilters.size(); i++) {
                                    if (expandedTravelsFilters.get(i) != null && expandedTravelsFilters.get(i).getFilterName().toLowerCase().startsWith(cs.toString().toLowerCase())) {
                                        travelsMatches.add(expandedTravelsFilters.get(i));
                                    }
                                }
                                filterAdapter.updateFilters(travelsMatches);
                                // Setting the adapter again makes the list rebind from the top
                                // after a search.
                                filterListView.setAdapter(filterAdapter);
                            } else {
                                filterAdapter.updateFilters(expandedTravelsFilters);
                            }
                        }
                    } else if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.boarding_point))) {
                        boardingMatches.clear();
                        if (expandedBoardingFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && boardingMatches != null) {
                                for (int i = 0; i < expandedBoardingFilters.size(); i++) {
                                    if (expandedBoardingFilters.get(i) != null && expandedBoardingFilters.get(i).getFilterName().toLowerCase().startsWith(cs.toString().toLowerCase()))
                                        boardingMatches.add(expandedBoardingFilters.get(i));
                                }
                                filterAdapter.updateFilters(boardingMatches);
                                filterListView.setAdapter(filterAdapter);
                            } else {
                                filterAdapter.updateFilters(expandedBoardingFilters);
                            }
                        }

                    } else if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.dropingpoint))) {
                        droppingMatches.clear();
                        if (expandedDroppingFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && droppingMatches != null) {
                                for (int i = 0; i < expandedDroppingFilters.size(); i++) {
                                    if (expandedDroppingFilters.get(i) != null && expandedDroppingFilters.get(i).getFilterName().toLowerCase().contains(cs.toString().toLowerCase()))
                                        droppingMatches.add(expandedDroppingFilters.get(i));
                                }
                                filterAdapter.updateFilters(droppingMatches);
                                filterListView.setAdapter(filterAdapter);
                            } else {
                                filterAdapter.updateFilters(expandedDroppingFilters);
                            }
                        }
                    }
                } else {
                    // Same matching rules as above, applied to the full filter lists.
                    if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.travels))) {
                        travelsMatches.clear();
                        if (travelsFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && travelsMatches != null) {
                                for (int i = 0; i < travelsFilters.size(); i++) {
                                    if (travelsFilters.get(i) != null && travelsFilters.get(i).getFilterName().toLowerCase().startsWith(cs.toString().toLowerCase()))
                                        travelsMatches.add(travelsFilters.get(i));

                                }
                                filterAdapter.updateFilters(travelsMatches);

                                filterListView.setAdapter(filterAdapter);

                            } else {
                                filterAdapter.updateFilters(travelsFilters);
                            }
                        }
                    } else if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.boarding_point))) {
                        boardingMatches.clear();
                        if (boardingPointFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && boardingMatches != null) {
                                for (int i = 0; i < boardingPointFilters.size(); i++) {
                                    if (boardingPointFilters.get(i) != null && boardingPointFilters.get(i).getFilterName().toLowerCase().startsWith(cs.toString().toLowerCase()))
                                        boardingMatches.add(boardingPointFilters.get(i));

                                }
                                filterAdapter.updateFilters(boardingMatches);
                                filterListView.setAdapter(filterAdapter);

                            } else {
                                filterAdapter.updateFilters(boardingPointFilters);
                            }
                        }

                    } else if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.dropingpoint))) {
                        droppingMatches.clear();
                        if (droppingPointFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && droppingMatches != null) {
                                for (int i = 0; i < droppingPointFilters.size(); i++) {
                                    if (droppingPointFilters.get(i) != null && droppingPointFilters.get(i).getFilterName().toLowerCase().contains(cs.toString().toLowerCase()))
                                        droppingMatches.add(droppingPointFilters.get(i));
                                }
                                filterAdapter.updateFilters(droppingMatches);
                                filterListView.setAdapter(filterAdapter);
                            } else {
                                filterAdapter.updateFilters(droppingPointFilters);
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View view) {
                // Runs each time the filter drawer settles closed. It restores the sort selection,
                // reloads and reapplies the saved filters, and then keeps or reverts the saved
                // rows depending on filtersApplying.
                supportInvalidateOptionsMenu();

                // An empty sort type means no sort, so all sort selections are cleared. A null
                // sort type leaves the sort views unchanged.
                if (selectedSortType != null) {
                    if (selectedSortType.equalsIgnoreCase("")) {
                        clearSortSelections();
                    } else {

                        setupSortList(selectedSortType);

                    }
                }

                try {
                    // Every saved ABSearchFilter row is read. If the read throws, the list from
                    // the previous read stays in use.
                    searchFilterRecords = (ArrayList) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Filters are reapplied when any saved row exists or any in-memory filter flag is
                // set. A bus-type, price, time, track or price-drop choice therefore triggers a
                // reapply even when no rows are saved.
                if ((searchFilterRecords != null && searchFilterRecords.size() != 0) || isAcFilterSelected || isSeaterFilterSelected || isNonAcFilterSelected || isSleeperFilterSelected || priceFilterApplied
                        || timeFilterApplied || expandableSearch.is_track_selected() || expandableSearch.is_filter_pricedrop_selected()) {

                    applySelectedFilters();

                }


                // The seekbar is reset only when no price filter is applied and fareDifference is
                // not zero. The reset is posted to run 100 ms later on the main thread instead of
                // inline.
                if (!priceFilterApplied) {
                    if (fareDifference != 0) {
                        new Handler().postDelayed(new Runnable() {

                                                      @Override

                                                      public void run() {
                                                          priceRangeSeekbar.X(minFare);

                                                          priceRangeSeekbar.U(maxFare);

                                                          priceRangeSeekbar.V(lowerPriceLimit);

                                                          priceRangeSeekbar.S(upperPriceLimit);

                                                          priceRangeSeekbar.d();

                                                      }

                                                  }

                                , 100);

                    }

                }

                if (filterActive) {
                    travelsTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                    travelFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));
                }
                // filtersApplying is cleared every time the drawer opens, so this branch runs when
                // the drawer closes while the flag is still false. Saved rows are then reconciled
                // for travels, dropping and boarding in turn. Rows whose leftFilterStatus is
                // "true" are kept, and for each kept row whose filterStatus is "false", its first
                // matching row is set to "true" and saved. Every other row is deleted. Statuses
                // are stored as strings and compared ignoring case.
                if (!filtersApplying) {


                    if (busTypeSearchFilters != null && busTypeSearchFilters.size() > 0) {


                        // Bus-type selections are dropped from memory here. They are read again
                        // from storage at the end of this method.
                        busTypeSearchFilters.clear();

                    }

                    searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                    // clone gives a separate ArrayList holding the same row objects, so later
                    // reassignment of searchFilterRecords leaves this list unchanged.
                    travelsSearchFilters = (ArrayList<ABSearchFilter>) searchFilterRecords.clone();

                    if (travelsSearchFilters != null && travelsSearchFilters.size() > 0) {

                        for (ABSearchFilter parentItem : travelsSearchFilters) {

                            if ((parentItem.getLeftFilterStatus() != null) && (parentItem.getLeftFilterStatus().equalsIgnoreCase("true"))) {

                                if (parentItem.getFilterStatus() != null && parentItem.getFilterStatus().equalsIgnoreCase("false")) {
                                    // The lookup matches on ID, name and status "false". Only the
                                    // first row found is switched to "true", so a duplicate row
                                    // with the same values stays "false".
                                    List<ABSearchFilter> matchingFilters = SugarRecord.find(ABSearchFilter.class,
                                            "filter_id=? and filter_name=? and filter_status=?",
                                            parentItem.getFilterID(), parentItem.getFilterName(), "false");
                                    if (matchingFilters != null && matchingFilters.size() > 0) {
                                        matchingFilters.get(0).setFilterStatus("true");
                                        matchingFilters.get(0).save();
                                    }


                                }

                            } else {
                                try {
                                    // Deleting removes the row from storage but not from the list
                                    // being iterated. The list is read again below.
                                    parentItem.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        // The list is read again so that memory matches storage after the deletes
                        // and status changes.
                        searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                        travelsSearchFilters = (ArrayList<ABSearchFilter>) searchFilterRecords.clone();


                    }


                    searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                    // Same reconciliation as for travels, applied to dropping point rows.
                    droppingSearchFilters = (ArrayList<ABSearchFilter>) searchFilterRecords.clone();

                    if (droppingSearchFilters != null && droppingSearchFilters.size() > 0) {


                        for (ABSearchFilter parentItem : droppingSearchFilters) {

                            if ((parentItem.getLeftFilterStatus() != null) && (parentItem.getLeftFilterStatus().equalsIgnoreCase("true"))) {

                                if (parentItem.getFilterStatus() != null && parentItem.getFilterStatus().equalsIgnoreCase("false")) {
                                    List<ABSearchFilter> matchingFilters = SugarRecord.find(ABSearchFilter.class,
                                            "filter_id=? and filter_name=? and filter_status=?",
                                            parentItem.getFilterID(), parentItem.getFilterName(), "false");
                                    if (matchingFilters != null && matchingFilters.size() > 0) {
                                        matchingFilters.get(0).setFilterStatus("true");
                                        matchingFilters.get(0).save();
                                    }


                                }

                            } else {
                                try {
                                    parentItem.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                        droppingSearchFilters = (ArrayList<ABSearchFilter>) searchFilterRecords.clone();

                    }

                    searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                    // Same reconciliation as for travels, applied to boarding point rows.
                    boardingSearchFilters = (ArrayList<ABSearchFilter>) searchFilterRecords.clone();

                    if (boardingSearchFilters != null && boardingSearchFilters.size() > 0) {


                        for (ABSearchFilter parentItem : boardingSearchFilters) {

                            if ((parentItem.getLeftFilterStatus() != null) && (parentItem.getLeftFilterStatus().equalsIgnoreCase("true"))) {

                                if (parentItem.getFilterStatus() != null && parentItem.getFilterStatus().equalsIgnoreCase("false")) {
                                    List<ABSearchFilter> matchingFilters = SugarRecord.find(ABSearchFilter.class,
                                            "filter_id=? and filter_name=? and filter_status=?",
                                            parentItem.getFilterID(), parentItem.getFilterName(), "false");
                                    if (matchingFilters != null && matchingFilters.size() > 0) {
                                        matchingFilters.get(0).setFilterStatus("true");
                                        matchingFilters.get(0).save();
                                    }


                                }

                            } else {
                                try {
                                    parentItem.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                        boardingSearchFilters = (ArrayList<ABSearchFilter>) searchFilterRecords.clone();

                    }


                }

                if (!priceFilterApplied) {
                    if (fareDifference != 0) {
                        new Handler().postDelayed(new Runnable() {

                                                      @Override

                                                      public void run() {
                                                          priceRangeSeekbar.X(minFare);

                                                          priceRangeSeekbar.U(maxFare);

                                                          priceRangeSeekbar.V(lowerPriceLimit);
                                                          priceRangeSeekbar.S(upperPriceLimit);

                                                          priceRangeSeekbar.d();
                                                      }
                                                  }
                                , 100);
                    }

                }

                // The time filter counts as applied when any one of the four departure slots is
                // selected.
                timeFilterApplied = expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected();

                // With no slot selected, every slot label and icon goes back to the unselected
                // look.
                if (!timeFilterApplied) {


                    before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    before10AMImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231168));

                    after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    after10AMImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231135));

                    after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    after5PMImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231133));

                    after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    after11PMImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231364));

                }

                try {
                    // Bus-type rows are read last, after the travels, dropping and boarding rows
                    // have been reconciled.
                    searchFilterRecords = (ArrayList) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
                    busTypeSearchFilters = (ArrayList) searchFilterRecords.clone();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();

                // Reset on every open, so that a later close without the apply path takes the
                // revert branch in onDrawerClosed.
                filtersApplying = false;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Runs on every slide frame. The bus-type layout and the price labels are
                // recomputed many times during a single drag.
                super.onDrawerSlide(drawerView, slideOffset);

                if (busTypeFilters != null) {

                    for (int i = 0; i < busTypeFilters.size(); i++) {

                        // An option is shown only if a filter with that exact name (ignoring case)
                        // exists, and its FilterModel is stored as the view's tag. The tag is
                        // later used as the sign that the option exists. Nothing in this method
                        // clears a tag, so an option tagged once stays counted.
                        if (busTypeFilters.get(i).getFilterName().equalsIgnoreCase(getString(R.string.ac))) {
                            acLayout.setVisibility(View.VISIBLE);
                            acLayout.setTag(busTypeFilters.get(i));
                        }

                        if (busTypeFilters.get(i).getFilterName().equalsIgnoreCase(getString(R.string.nonac))) {
                            nonAcLayout.setVisibility(View.VISIBLE);
                            nonAcLayout.setTag(busTypeFilters.get(i));
                        }

                        if (busTypeFilters.get(i).getFilterName().equalsIgnoreCase(getString(R.string.sleeper))) {
                            sleeperLayout.setVisibility(View.VISIBLE);
                            sleeperLayout.setTag(busTypeFilters.get(i));
                        }

                        if (busTypeFilters.get(i).getFilterName().equalsIgnoreCase(getString(R.string.seater))) {
                            seaterLayout.setVisibility(View.VISIBLE);
                            seaterLayout.setTag(busTypeFilters.get(i));
                        }
                    }

                    LinearLayout.LayoutParams acParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // filterCount ends up as the number of tagged bus-type options, from 0 to 4.
                    int filterCount = 0;

                    if (nonAcLayout.getTag() == null) {

                        nonAcLayout.setVisibility(View.GONE);
                        filterCount = filterCount;

                    } else {
                        nonAcLayout.setVisibility(View.VISIBLE);
                        filterCount = filterCount + 1;
                    }

                    LinearLayout.LayoutParams nonAcParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (sleeperLayout.getTag() == null) {

                        sleeperLayout.setVisibility(View.GONE);
                        filterCount = filterCount;

                    } else {
                        sleeperLayout.setVisibility(View.VISIBLE);
                        filterCount = filterCount + 1;
                    }

                    LinearLayout.LayoutParams sleeperParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (acLayout.getTag() == null) {

                        acLayout.setVisibility(View.GONE);
                        filterCount = filterCount;

                    } else {
                        acLayout.setVisibility(View.VISIBLE);
                        filterCount = filterCount + 1;
                    }

                    LinearLayout.LayoutParams acParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (seaterLayout.getTag() == null) {
                        seaterLayout.setVisibility(View.GONE);
                        filterCount = filterCount;
                    } else {
                        seaterLayout.setVisibility(View.VISIBLE);
                        filterCount = filterCount + 1;
                    }

                    if (busTypeFilters != null) {


                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Price drop adds one more slot when the response flag equals the is_Avail
                        // string. A null flag adds nothing.
                        if (serviceListResponse.getEnable_priceDrop() != null && serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) {
                            filterCount = filterCount + 1;
                        } else {
                            filterCount = filterCount;
                        }
                        // One extra slot is added to the option count, so filtersCount runs from 1
                        // to 6. For example, AC, non-AC, sleeper and seater plus price drop give 4
                        // + 1 + 1 = 6.
                        int filtersCount = filterCount + 1;

                        LinearLayout lrtBusType = (LinearLayout) findViewById(R.id.lrt_busType);
                        LinearLayout firstItem = (LinearLayout) findViewById(R.id.lrt_firstrow);
                        LinearLayout secondItem = (LinearLayout) findViewById(R.id.lrt_seccondrow);

                        // Six slots stack the two rows vertically at full width. Five or fewer
                        // place them side by side.
                        if (filtersCount == 6) {
                            lrtBusType.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            firstItem.setLayoutParams(paramsTwo);
                            secondItem.setLayoutParams(paramsTwo);

                        } else if (filtersCount <= 5) {
                            lrtBusType.setOrientation(LinearLayout.HORIZONTAL);
                        }

                        try {
                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();
                            DisplayMetrics metrics = new DisplayMetrics();
                            display.getMetrics(metrics);
                            int width = metrics.widthPixels / 6;

                            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            // Each case sets weights for the two rows according to which options
                            // are missing, using the tags and the price-drop flag. When that flag
                            // is null, every branch that requires it to be unavailable is skipped,
                            // and the rows keep their earlier params.
                            switch (filtersCount) {

                                case 1: {
                                }
                                break;

                                case 2: {

                                    int widthOne = metrics.widthPixels / 3;

                                    // Two slots means one bus-type option and no price drop. The
                                    // three branches cover AC only, seater only and non-AC only,
                                    // all with weights 1.5 and 1.4.
                                    if (nonAcLayout.getTag() == null && seaterLayout.getTag() == null && sleeperLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) {
                                        paramsTwo.weight = 1.5f;
                                        params2.weight = 1.4f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);

                                    } else if (acLayout.getTag() == null && nonAcLayout.getTag() == null && sleeperLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) {

                                        paramsTwo.weight = 1.5f;
                                        params2.weight = 1.4f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);

                                    } else if (acLayout.getTag() == null && seaterLayout.getTag() == null && sleeperLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) {

                                        paramsTwo.weight = 1.5f;
                                        params2.weight = 1.4f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    }


                                }
                                break;

                                case 3: {
                                    int widthThree = metrics.widthPixels / 4;

                                    // Three slots means one bus-type option plus price drop, or
                                    // two options without it. The first branch covers AC, seater
                                    // or non-AC alone with price drop, using weights 1.0 and 1.4.
                                    // The second branch covers sleeper alone, and gives the first
                                    // row weight 0.
                                    if ((nonAcLayout.getTag() == null && seaterLayout.getTag() == null && sleeperLayout.getTag() == null) || (acLayout.getTag() == null && seaterLayout.getTag() == null && sleeperLayout.getTag() == null) || (nonAcLayout.getTag() == null && acLayout.getTag() == null && sleeperLayout.getTag() == null)) {

                                        paramsTwo.weight = 1.0f;
                                        params2.weight = 1.4f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    } else if (acLayout.getTag() == null && nonAcLayout.getTag() == null && seaterLayout.getTag() == null) {

                                        paramsTwo.weight = 0.0f;
                                        params2.weight = 1.0f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    } else if ((nonAcLayout.getTag() == null && seaterLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) || (acLayout.getTag() == null && nonAcLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) || (acLayout.getTag() == null && seaterLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail)))) {

                                        // Two options without price drop where one of them is
                                        // sleeper get weights 0.8 and 1.4.
                                        paramsTwo.weight = 0.8f;
                                        params2.weight = 1.4f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    } else if ((sleeperLayout.getTag() == null && seaterLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) || (acLayout.getTag() == null && sleeperLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) || (nonAcLayout.getTag() == null && sleeperLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail)))) {

                                        // Two options without price drop where neither is sleeper
                                        // get weights 1.6 and 0.8.
                                        paramsTwo.weight = 1.6f;
                                        params2.weight = 0.8f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    }
                                }
                                break;

                                case 4: {
                                    int widthFour = (metrics.widthPixels - 13) / 5;
                                    // Four slots: AC, non-AC and seater without price drop get
                                    // weights 1.8 and 0.4. The next branches cover the remaining
                                    // mixes of options, with or without price drop.
                                    if (sleeperLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) {

                                        paramsTwo.weight = 1.8f;
                                        params2.weight = 0.4f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    } else if ((nonAcLayout.getTag() == null && seaterLayout.getTag() == null) || (acLayout.getTag() == null && nonAcLayout.getTag() == null || (acLayout.getTag() == null && seaterLayout.getTag() == null))) {

                                        paramsTwo.weight = 0.4f;
                                        params2.weight = 1.0f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    } else if ((acLayout.getTag() == null && sleeperLayout.getTag() == null) || (acLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) || (nonAcLayout.getTag() == null && sleeperLayout.getTag() == null) || (nonAcLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail))) || (seaterLayout.getTag() == null && sleeperLayout.getTag() == null) || (seaterLayout.getTag() == null && serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail)))) {

                                        paramsTwo.weight = 1.4f;
                                        params2.weight = 1.0f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);

                                    }


                                }

                                break;

                                case 5: {

                                    int widthFive = (metrics.widthPixels + 35) / 7;

                                    // && binds before ||, so this applies when price drop is
                                    // unavailable or sleeper is absent. Sleeper present together
                                    // with available price drop keeps the earlier params.
                                    if (serviceListResponse.getEnable_priceDrop() != null && !serviceListResponse.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail)) || sleeperLayout.getTag() == null) {

                                        paramsTwo.weight = 1.4f;
                                        params2.weight = 0.8f;
                                        firstItem.setLayoutParams(paramsTwo);
                                        secondItem.setLayoutParams(params2);
                                    }

                                }
                                break;

                                case 6: {
                                    int widthSix = (metrics.widthPixels + 6) / 4;

                                    // All four options plus price drop: both rows take full width,
                                    // matching the vertical stacking set above.
                                    LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    firstItem.setLayoutParams(paramsThree);
                                    secondItem.setLayoutParams(paramsThree);
                                }
                                break;

                                default: {
                                    int widthMisc = metrics.widthPixels / 4;

                                    LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    firstItem.setLayoutParams(paramsThree);
                                    secondItem.setLayoutParams(paramsThree);
                                }
                                break;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                } else {

                    acLayout.setVisibility(View.GONE);
                    nonAcLayout.setVisibility(View.GONE);
                    sleeperLayout.setVisibility(View.GONE);
                    seaterLayout.setVisibility(View.GONE);

                }


                // The labels show the seekbar selection rounded to a whole number after the rupee
                // prefix. For example, 499.6 shows as 500.
                String minPrice = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMinValue())));
                minPriceTextView.setText(minPrice);

                String maxPrice = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMaxValue())));
                maxPriceTextView.setText(maxPrice);

                // The content moves left by the visible part of the drawer: a 300 px drawer at
                // offset 0.5 shifts it by -150 px. Bringing the drawer to the front keeps it drawn
                // above the shifted content.
                coordinatorLayout.setTranslationX(-(drawerView.getWidth() * slideOffset));
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }
        };
        // This toggle's callbacks replace any listener previously set on the drawer.
        drawerLayout.setDrawerListener(toggle);
        closeButton.setOnClickListener(this);

        filterFab.setOnClickListener(this);
        acFab.setOnClickListener(this);

        sleeperFab.setOnClickListener(this);
        nonAcFab.setOnClickListener(this);
        seaterFab.setOnClickListener(this);
        seaterLayout.setOnClickListener(this);
        priceSortButton.setOnClickListener(this);
        seatSortButton.setOnClickListener(this);
        timeSortButton.setOnClickListener(this);
        boardingLayout.setOnClickListener(this);
        dropingPointLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        travelsLayout.setOnClickListener(this);

        applyFilterButton.setOnClickListener(this);
        tickLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        sleeperLayout.setOnClickListener(this);
        acLayout.setOnClickListener(this);
        nonAcLayout.setOnClickListener(this);

        trackFilterLayout.setOnClickListener(this);
        dropFilterLayout.setOnClickListener(this);

        backImageView.setOnClickListener(this);
        backwardImageView.setOnClickListener(this);

        before10AmLayout.setOnClickListener(this);
        after10AmLayout.setOnClickListener(this);
        after5PmLayout.setOnClickListener(this);
        after11PmLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        travelCloseImageView.setOnClickListener(this);


        boardingCloseImageView.setOnClickListener(this);
        droppingCloseImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);

        // The sort list is first built with the "clear" key.
        setupSortList("clear");

        servicesByGroup = new LinkedHashMap<>();
        // The list adapter starts with an empty group map.
        busAdapter = new BusListAdapter(ABSearchBusActivityNew.this, "", servicesByGroup, filterModels, dateFilter);
        busListView.setAdapter(busAdapter);
        busAdapter.setBusListener(this);

        if (appHelper.isMainLayoutEnabled()) {

            showMainLayout();

        }

        // The filter list starts bound to the boarding point filters.
        filterAdapter = new FilterListAdapter(ABSearchBusActivityNew.this, R.layout.row_citylist, boardingPointFilters);
        filterListView.setAdapter(filterAdapter);

        priceRangeSeekbar.Q(10.0F);

        priceRangeSeekbar.X(minSelectedPrice);

        priceRangeSeekbar.V(minSelectedPrice);

        priceRangeSeekbar.U(maxSelectedPrice);

        priceRangeSeekbar.S(maxSelectedPrice);

        priceRangeSeekbar.R(3);

        priceRangeSeekbar.d();


        priceRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The string form of a value can contain thousands separators, so commas are
                // removed before parsing: "1,250" becomes 1250.0. A null value keeps the previous
                // selection for that end. A parse failure goes to the catch block, which disables
                // the seekbar and makes it unclickable.
                try {
                    if (minValue != null)
                        minSelectedPrice = Float.parseFloat(String.valueOf(minValue).replaceAll(",", ""));
                    if (maxValue != null)
                        maxSelectedPrice = Float.parseFloat(String.valueOf(maxValue).replaceAll(",", ""));

                    // The modified flags are only ever set to true here. Moving a thumb back to
                    // the fare bound does not clear them.
                    if (minSelectedPrice != minFare) {
                        expandableSearch.setIs_minPrice_modified(true);
                    }
                    if (maxSelectedPrice != maxFare)
                        expandableSearch.setIs_maxPrice_modified(true);

                    if (minSelectedPrice != null) {

                        String minPriceString = getString(R.string.rupee_string) + Math.round(minSelectedPrice.floatValue());
                        minPriceTextView.setText(minPriceString);

                    }
                    if (maxSelectedPrice != null) {

                        String maxPriceString = getString(R.string.rupee_string) + Math.round(maxSelectedPrice.floatValue());
                        maxPriceTextView.setText(maxPriceString);

                    }
                    if (minSelectedPrice != null && maxSelectedPrice != null) {

                        // Operator precedence groups this as (min not raised AND max not lowered)
                        // OR seekbar disabled. With fares from 300 to 1500, a selection of 300 to
                        // 1500 counts as unmodified and 350 to 1500 counts as modified. Any
                        // selection on a disabled seekbar counts as unmodified.
                        if (!(minSelectedPrice > minFare) && !(maxSelectedPrice < maxFare) || !priceRangeSeekbar.isEnabled()) {
                            priceRangeModified = false;
                            minPriceTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), (R.color.textcolor)));
                            maxPriceTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), (R.color.textcolor)));

                        } else {
                            priceRangeModified = true;
                            minPriceTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), (R.color.mainTheme_color)));
                            maxPriceTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), (R.color.mainTheme_color)));

                        }

                        priceRangeSeekbar.setEnabled(true);
                    } else {
                        priceRangeSeekbar.setClickable(false);
                        priceRangeSeekbar.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    priceRangeSeekbar.setClickable(false);
                    priceRangeSeekbar.setEnabled(false);
                }
            }

        });

        // Handles a tap on a group in the results list. An expandable operator group is shown in
        // the detailed list, with filters narrowed to that operator. Any other group falls through
        // to the default expand and collapse.
        busListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Both flags are reset on every group click. A click on a non-expandable group
                // therefore leaves the detailed filter mode off.
                filterActive = false;
                animationStarted = false;
                ArrayList<ABServiceDetails> agentBusList = busAdapter.getGroup(groupPosition);

                if (agentBusList != null && agentBusList.size() > 0) {
                    appHelper.printLog(TAG, "Bus List Size: " + agentBusList.size());

                    // The detailed view opens only for a filter model whose name equals the group
                    // key (ignoring case) and whose isExpandable value is "1". The method returns
                    // inside the loop, so the first such model wins.
                    for (int j = 0; j < filterModels.size(); j++) {
                        if (filterModels.get(j) != null && filterModels.get(j).getFilterName().equalsIgnoreCase(busAdapter.groupKeys.get(groupPosition)) && filterModels.get(j).getIsExpandable() != null && filterModels.get(j).getIsExpandable().equalsIgnoreCase("1")) {

                            servicesByGroup = new LinkedHashMap<>();

                            // agentServiceGroups is read at index j, so it must stay in the same
                            // order as filterModels. The length check only covers the zero-length
                            // array set in onCreate.
                            if (agentServiceGroups != null && agentServiceGroups.length > 0)
                                servicesByGroup.put(filterModels.get(j).getFilterName(), agentServiceGroups[j]);
                            servicesByGroup.put(getString(R.string.travels), travelsServiceList);

                            selectedGroupName = busAdapter.groupKeys.get(groupPosition);
                            expandableTravelTextView.setText(busAdapter.groupKeys.get(groupPosition));

                            // The list is read back from the map by the same group key that was
                            // stored above.
                            groupServiceList = servicesByGroup.get(busAdapter.groupKeys.get(groupPosition));

                            filterActive = true;

                            // The detailed list shows the clicked group's own bus list, while
                            // populateServiceList receives the list taken from the map.
                            detailedBusAdapter = new BusListAdapter2(ABSearchBusActivityNew.this, R.layout.row_citylist, agentBusList);
                            detailedBusListView.setAdapter(detailedBusAdapter);
                            try {
                                detailedBusAdapter.setListener(ABSearchBusActivityNew.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            populateServiceList(groupServiceList);

                            travelsTextView.setText(busAdapter.groupKeys.get(groupPosition));

                            // While one operator group is open, the travels filter is shown at
                            // half opacity and cannot be tapped.
                            travelsLayout.setAlpha(.5f);
                            travelsLayout.setEnabled(false);
                            travelsLayout.setClickable(false);

                            expandableSearch.setIs_ksrtc_viewed(true);

                            travelCountLayout.setVisibility(View.GONE);

                            travelCloseImageView.setVisibility(View.GONE);
                            travelFilterImageView.setVisibility(View.VISIBLE);
                            travelsTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            travelFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));

                            // The tag string records whether filters were applied earlier. If so,
                            // they are reapplied and the boarding and dropping labels are rebuilt
                            // against the expanded filter lists. Otherwise updateFilterViews sets
                            // the labels.
                            if (filterFab.getTag() != null && filterFab.getTag().toString().equalsIgnoreCase(getString(R.string.filter_applied))) {
                                applyFilters();

                                if (droppingPointsSelected) {
                                    // filterActive was set to true just above, so within this
                                    // handler the first branch is the one taken.
                                    if (filterActive) {
                                        droppingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                                        droppingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                                        if (expandedDroppingFilters != null && expandedDroppingFilters.size() > 0) {
                                            // k counts pairs of a stored dropping filter and an
                                            // expanded filter with equal ID and equal name, both
                                            // compared ignoring case. A stored filter that matches
                                            // two expanded entries counts twice. If the expanded
                                            // list is empty, only the colour and icon reset above
                                            // apply, and the label text keeps its previous value.
                                            int k = 0;
                                            for (ABSearchFilter parentItem : droppingSearchFilters) {
                                                for (FilterModel childItem : expandedDroppingFilters) {
                                                    if ((parentItem.getFilterID().equalsIgnoreCase(childItem.getFilterID())) && (parentItem.getFilterName().equalsIgnoreCase(childItem.getFilterName()))) {
                                                        k++;
                                                    }
                                                }
                                            }
                                            if (k > 0) {
                                                // One match uses the singular label, and two or more
                                                // use the plural label. The number also goes into
                                                // the count badge.
                                                if (k == 1)
                                                    droppingPointTextView.setText(getString(R.string.dropingpoint_selected));
                                                else
                                                    droppingPointTextView.setText(getString(R.string.droping_point_plural));

                                                droppingCountTextView.setText(String.valueOf(k));
                                                droppingCountLayout.setVisibility(View.VISIBLE);
                                                droppingCloseImageView.setVisibility(View.VISIBLE);
                                                droppingFilterImageView.setVisibility(View.GONE);
                                                droppingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                                                droppingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                                            } else {
                                                droppingPointTextView.setText(getString(R.string.dropingpoint));
                                                droppingCountTextView.setText("0");
                                                droppingCountLayout.setVisibility(View.GONE);
                                                droppingCloseImageView.setVisibility(View.GONE);
                                                droppingFilterImageView.setVisibility(View.VISIBLE);
                                                droppingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                                                droppingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                                            }
                                        }
                                    } else {
                                        // Here the count comes from the stored selection itself.
                                        // For example, 3 stored dropping filters show the plural
                                        // label and a badge of 3.
                                        if (droppingSearchFilters.size() == 1)
                                            droppingPointTextView.setText(getString(R.string.dropingpoint_selected));
                                        else
                                            droppingPointTextView.setText(getString(R.string.droping_point_plural));

                                        droppingCountTextView.setText(String.valueOf(droppingSearchFilters.size()));
                                        droppingCountLayout.setVisibility(View.VISIBLE);
                                        droppingCloseImageView.setVisibility(View.VISIBLE);
                                        droppingFilterImageView.setVisibility(View.GONE);
                                        droppingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                                        droppingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                                    }
                                } else {
                                    droppingPointTextView.setText(getString(R.string.dropingpoint));
                                    droppingCountTextView.setText("0");
                                    droppingCountLayout.setVisibility(View.GONE);
                                    droppingCloseImageView.setVisibility(View.GONE);
                                    droppingFilterImageView.setVisibility(View.VISIBLE);
                                    droppingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                                    droppingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                                }

                                if (boardingPointsSelected) {

                                    if (filterActive) {

                                        boardingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                                        boardingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));

                                        if (expandedBoardingFilters != null && expandedBoardingFilters.size() > 0) {
                                            // This is the same pair count as for dropping points,
                                            // run against the boarding lists.
                                            int k = 0;
                                            for (ABSearchFilter parentItem : boardingSearchFilters) {
                                                for (FilterModel childItem : expandedBoardingFilters) {
                                                    if ((parentItem.getFilterID().equalsIgnoreCase(childItem.getFilterID())) && (parentItem.getFilterName().equalsIgnoreCase(childItem.getFilterName()))) {
                                                        k++;
                                                    }
                                                }
                                            }

                                            if (k > 0) {
                                                if (k == 1)
                                                    boardingPointTextView.setText(getString(R.string.boarding_point_selected));
                                                else
                                                    boardingPointTextView.setText(getString(R.string.boarding_point_plural));

                                                boardingCountTextView.setText(String.valueOf(k));
                                                boardingCountLayout.setVisibility(View.VISIBLE);
                                                boardingCloseImageView.setVisibility(View.VISIBLE);
                                                boardingFilterImageView.setVisibility(View.GONE);
                                                boardingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                                                boardingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                                            } else {
                                                boardingPointTextView.setText(getString(R.string.boarding_point));
                                                boardingCountTextView.setText("0");
                                                boardingCountLayout.setVisibility(View.GONE);
                                                boardingCloseImageView.setVisibility(View.GONE);
                                                boardingFilterImageView.setVisibility(View.VISIBLE);
                                                boardingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                                                boardingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                                            }
                                        }
                                    } else {

                                        // One stored boarding filter uses the singular label. Any
                                        // other count, including zero, uses the plural label.
                                        if (boardingSearchFilters.size() == 1)
                                            boardingPointTextView.setText(getString(R.string.boarding_point_selected));
                                        else
                                            boardingPointTextView.setText(getString(R.string.boarding_point_plural));

                                        boardingCountTextView.setText(String.valueOf(boardingSearchFilters.size()));
                                        boardingCountLayout.setVisibility(View.VISIBLE);
                                        boardingCloseImageView.setVisibility(View.VISIBLE);
                                        boardingFilterImageView.setVisibility(View.GONE);
                                        boardingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                                        boardingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                                    }

                                } else {

                                    boardingPointTextView.setText(getString(R.string.boarding_point));
                                    boardingCountTextView.setText("0");
                                    boardingCountLayout.setVisibility(View.GONE);
                                    boardingCloseImageView.setVisibility(View.GONE);
                                    boardingFilterImageView.setVisibility(View.VISIBLE);
                                    boardingPointTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                                    boardingFilterImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                                }
                            } else {
                                updateFilterViews();

                            }

                            // Returning true consumes the click, so the list does not expand or
                            // collapse this group itself.
                            return true;
                        }

                    }

                    // The down-arrow flag is set only when grouping is on, the map holds at least
                    // two groups, and this click is about to expand a collapsed group.
                    if (hasGroupedServices && servicesByGroup.size() >= 2 && !parent.isGroupExpanded(groupPosition)) {
                        expandableSearch.setDownArrow_clicked(true);
                    }

                }
                // Returning false lets ExpandableListView expand or collapse the group as usual.
                // An empty or non-expandable group also ends here.
                return false;
            }
        });
    }

}
