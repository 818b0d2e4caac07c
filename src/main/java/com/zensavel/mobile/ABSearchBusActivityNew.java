package com.zensavel.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.zensavel.mobile.adapters.BannerAdapter;
import com.zensavel.mobile.adapters.BusListAdapter;
import com.zensavel.mobile.adapters.SortByAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAmenities;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.BusInfoModel;
import com.zensavel.mobile.datamodel.DateDataModel;
import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.RouteIndex;
import com.zensavel.mobile.datamodel.SafteyImageItemResponse;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.MaxHeightScrollView;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.appbar.AppBarLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.app.abhibus.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.regex.Pattern;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import com.zensavel.mobile.adapters.AmenitiesAdapter;
import com.squareup.picasso.Picasso;
import java.util.Arrays;
import android.content.Intent;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.zensavel.mobile.adapters.BusPhotoAdapter;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABInfoOverlayResponse;
import com.zensavel.mobile.datamodel.ABRootSearched;
import com.google.gson.Gson;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import com.zensavel.mobile.adapters.BusListAdapter2;
import com.zensavel.mobile.adapters.SafetyImagePagerAdapter;
import java.text.ParseException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.zensavel.mobile.datamodel.ABBusInfoRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorList;
import com.zensavel.mobile.datamodel.ABTopOperatorRequest;
import com.orm.SugarRecord;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import com.zensavel.mobile.adapters.FilterListAdapter;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.RequestCreator;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import android.os.Handler;
import com.zensavel.mobile.datamodel.ABBusInfoResponse;
import com.onesignal.OneSignal;
import com.zensavel.mobile.utils.TooltipHelper;
import java.util.Map;
import android.view.Gravity;
import androidx.core.view.GravityCompat;
import com.zensavel.mobile.fragments.ABPassengerInfoFragment;
import java.util.Iterator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import androidx.appcompat.app.ActionBarDrawerToggle;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import android.os.Build;
import com.zensavel.mobile.adapters.BusPhotoPagerAdapter;
import com.zensavel.mobile.datamodel.ABRoute;
import com.zensavel.mobile.datamodel.ABSafetyResponse;
import com.zensavel.mobile.datamodel.AbRoutesResponse;
import com.zensavel.mobile.fragments.ABLoginFragment;


/**
 * Search results screen for bus services. It serves as the click listener for most of its
 * controls, as the animation listener for the bottom-up animation, and as the callback target for
 * service list, top operator, safety and bus info responses. Filter choices are kept in memory and
 * also saved as ABSearchFilter rows. The filter drawer's open and close callbacks decide whether
 * those saved rows are kept or reverted.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback,
        ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener,
        Animation.AnimationListener, ABConnectionManager.BusInfoCallback {
    private LinearLayout acFab, filterFab, nonAcFab, refreshLayout, sleeperFab;
    private View acFabDivider, nonAcFabDivider, seaterFabDivider, sleeperFabDivider, sortingLayout;
    private ImageView acFilterImageView, acImageView, moreFilterImageView, seaterFilterImageView, sleeperImageView;
    private ABCustomTextView boardingPointTextView, bottomSheetButtonText, closeTextView, dropTextView, droppingPointTextView, imageCountTextView, onwardAmountTextView, onwardJourneyTravelsTextView, seaterFilterTextView, seaterTextView, selectedSeatsCountTextView, servicesCountTextView, sleeperFilterTextView, trackTextView, travelsTextView;
    private ArrayList<ABServiceDetails> travelsServiceList, boardingServiceList, busTypeServiceList, displayedServiceList, droppingServiceList, filteredServiceList, groupServiceList, originalServiceList, priceServiceList, timeServiceList;
    private RelativeLayout bottomSheetLayout, primeFailureLayout;
    private ArrayList<ABSearchFilter> busTypeFilters, busTypeSearchFilters, searchFilterRecords;
    private boolean isAcFilterSelected, isAppIndex, isNonAcFilterSelected, isSeaterFilterSelected, isSleeperFilterSelected;
    private Float maxSelectedPrice = 0f, minSelectedPrice = 0f;
    private ArrayList<FilterModel> boardingPointMatches, droppingPointMatches;
    private Date returnDateValue;
    private TextView returnDateChangedTextView;
    private ViewPager safetyImagesPager;
    private String selectedFilterType, selectedGroupName, selectedSortType, serviceKey;

    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();
    private Animation slideUpAnimation;
    private int selectedIndex;
    private ImageView sortRatingIcon;
    public String toCity;
    private ABCustomTextView seatCountText;
    private Button applyButton;
    private ExpandableListView expandableListView;
    private ImageView sortPriceIcon;
    public String travelDate;
    private ABCustomTextView seatTypeText;
    private ImageView backImageView;
    private RelativeLayout sortLayout;
    private ImageView sortSeatsIcon;
    List<FilterBannerModel> filterBanners;
    private ABCustomTextView busTypeText;
    ImageView filterImageView;
    private RelativeLayout filterLayout;
    private ImageView sortDepartureIcon;
    private LinearLayout acLayout;
    RecyclerView dateRecyclerView;
    private ABCustomTextView operatorNameText;
    ImageView sortImageView;
    private ListView sortListView;
    private EditText operatorSearchEditText;
    private LinearLayout nonAcLayout;
    RecyclerView bannerRecyclerView;
    private int appBarOffset;
    private boolean isSortApplied;
    private ABServiceRequest serviceRequest;
    private RelativeLayout operatorLayout;
    private LinearLayout sleeperLayout;
    BannerAdapter bannerAdapter;
    private LinearLayout busInfoLayout;
    private boolean isFilterApplied;
    private BusListAdapter busListAdapter;
    private RelativeLayout imagePagerLayout;
    private LinearLayout seaterLayout;
    List<String> amenityNames;
    private GridView amenitiesGridView;
    private boolean isAcSelected;
    private Button resetButton;
    private ViewPager imagePager;
    private LinearLayout before6amLayout;
    List<String> operatorNames;
    private LinearLayout amenitiesLayout;
    private boolean isNonAcSelected;
    private Button filterApplyButton;
    private RelativeLayout noServicesLayout;
    private LinearLayout morningLayout;
    Context appContext;
    private LinearLayout amenitiesContainer;
    private Button clearButton;
    private ListView operatorListView;
    private LinearLayout afternoonLayout;
    SortByAdapter sortByAdapter;
    private ArrayList<ABServiceDetails> serviceList;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private ImageView acIcon;
    private MaxHeightScrollView amenitiesScrollView;
    private boolean isSleeperSelected;
    private ArrayList<FilterModel> boardingFilterModels;
    private Button priceApplyButton;
    private ImageView nonAcIcon;
    private boolean isAmenitiesExpanded;
    private boolean isSeaterSelected;
    private ArrayList<FilterModel> droppingFilterModels;
    private TextView priceRangeText;
    private ImageView sleeperIcon;
    ImageView leftArrowImageView;
    private ArrayList<FilterModel> operatorFilterModels;
    private ImageView seaterIcon;
    ImageView rightArrowImageView;
    private LinearLayout sortByLayout;
    private ArrayList<FilterModel> amenityFilterModels;
    private ImageView before6amIcon;
    LinearLayout bannerLayout;
    private LinearLayout sortByPriceLayout;
    private ArrayList<FilterModel> busTypeFilterModels;
    private LinearLayout boardingLayout;
    private ImageView morningIcon;
    LinearLayout safetyLayout;
    private LinearLayout sortByTimeLayout;
    private ArrayList<FilterModel> departureFilterModels;
    private LinearLayout droppingLayout;
    private ImageView afternoonIcon;
    LinearLayout offersLayout;
    private boolean isSafetyShown;
    private LinearLayout sortByRatingLayout;
    private ArrayList<FilterModel> arrivalFilterModels;
    private LinearLayout operatorFilterLayout;
    private HorizontalScrollView filterScrollView;
    private boolean isInitialSearch;
    private boolean isBusInfoShown;
    private LinearLayout sortBySeatsLayout;
    private ArrayList<FilterModel> ratingFilterModels;
    private LinearLayout amenitiesFilterLayout;
    private Bundle extrasBundle;
    private ABCustomTextView sortPriceText;
    private ArrayList<BusInfoModel> busInfoList;
    private LinearLayout departureLayout;
    private ArrayList<FilterModel> priceFilterModels;
    private LinearLayout busTypeLayout;
    private RelativeLayout progressLayout;
    private ABCustomTextView sortTimeText;
    private HashMap<String, ArrayList<String>> amenityGroupIds;
    private LinearLayout arrivalLayout;
    private String selectedBoardingPoint;
    private LinearLayout priceLayout;
    View headerView;
    private ABCustomTextView sortRatingText;
    private ArrayList<ArrayList<String>> amenityGroupLists;
    private LinearLayout ratingLayout;
    private String selectedDroppingPoint;
    private LinearLayout departureTimeLayout;
    private LinearLayout eveningLayout;
    private ABCustomTextView sortSeatsText;
    private DrawerLayout drawerLayout;
    private String selectedOperator;
    private LinearLayout arrivalTimeLayout;
    private LinearLayout nightLayout;
    private ABCustomTextView sortDepartureText;
    private ABServiceDetails selectedService;
    private boolean isReturnJourney;
    AppPreferences appPreferences;
    private LinearLayout arrivalBefore6amLayout;
    private ABCustomTextView acText;
    private Calendar calendar;
    private AppBarLayout appBarLayout;
    private LinearLayout arrivalMorningLayout;
    private ABCustomTextView nonAcText;
    private Calendar maxCalendar;
    private View dividerView;
    private LinearLayout arrivalAfternoonLayout;
    private ABCustomTextView sleeperText;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ABCustomTextView seaterText;
    private Animation slideDownAnimation;
    private Toolbar toolbar;
    private ABCustomTextView before6amText;
    ProgressBar progressBar;
    private String priceSortOrder;
    private boolean dateChangeEnabled = true;
    private Date startDate;
    private ABCustomTextView morningText;
    public ArrayList<FilterModel> filterModels;
    private ImageView acCheckIcon;
    private Date endDate;
    private ABCustomTextView afternoonText;
    public ArrayList<ABSearchFilter> boardingFilters;
    private boolean isBoardingSelected;
    private ImageView nonAcCheckIcon;
    private boolean isPriceFilterApplied;
    private ABCustomTextView eveningText;
    private boolean isDroppingSelected;
    private String boardingPointName;
    private ImageView sleeperCheckIcon;
    private SimpleDateFormat dateFormat;
    private ABCustomTextView nightText;
    public ArrayList<FilterModel> operatorFilters;
    private boolean isOperatorSelected;
    private String droppingPointName;
    private ImageView seaterCheckIcon;
    private Calendar selectedCalendar;
    private ABCustomTextView arrivalBefore6amText;
    public ArrayList<ABSearchFilter> amenityFilters;
    private boolean isAmenitySelected;
    private ImageView closeImageView;
    private String sourceName;
    private ABCustomTextView arrivalMorningText;
    public ABSearchData searchData;
    private boolean isDepartureSelected;
    private int totalServices;
    private ArrayList<String> selectedAmenities;
    private String destinationName;
    private ABCustomTextView arrivalAfternoonText;
    public ABServiceListResponse serviceResponse;
    private boolean isArrivalSelected;
    private boolean isPriceSelected;
    private String journeyDateText;
    private ABCustomTextView arrivalEveningText;
    public ABTopOperatorResponse topOperatorResponse;
    private boolean isRatingSelected;
    private ImageView boardingIcon;
    private String journeyDate;
    private boolean isRefreshing;
    private ABCustomTextView arrivalNightText;
    private boolean isBusTypeSelected;
    private ImageView droppingIcon;
    private String returnJourneyDate;
    private TextView toolbarTitle;
    private ABCustomTextView boardingCountText;
    public LinearLayout bottomLayout;
    private ArrayList<ABServiceDetails> acServices;
    private ImageView operatorIcon;
    private boolean isOperatorFilterApplied;
    private boolean isBannerShown;
    private ABCustomTextView droppingCountText;
    private ArrayList<ABServiceDetails> nonAcServices;
    private ImageView amenitiesIcon;
    private LinearLayout dateLayout;
    private String busTypeName;
    private ABCustomTextView operatorCountText;
    private ArrayList<ABServiceDetails> sleeperServices;
    private LinearLayout filterBottomLayout;
    private ArrayList<ABServiceDetails> filteredServices;
    private Calendar returnCalendar;
    private ABCustomTextView amenitiesCountText;
    public String pageName;
    private ArrayList<ABServiceDetails> seaterServices;
    private LinearLayout clearFilterLayout;
    private boolean isListScrolled;
    private String selectedDate;
    private ABCustomTextView priceMinText;
    public LocalyticsExpandableSearch expandableSearch;
    private ArrayList<ABServiceDetails> before6amServices;
    private LinearLayout applyFilterLayout;
    private String selectedAmenityId;
    private User currentUser;
    private ABCustomTextView priceMaxText;
    public ABSearchBundle searchBundle;
    private ArrayList<ABServiceDetails> morningServices;
    private LinearLayout noResultLayout;
    private FilterModel selectedFilterModel;
    private ABCustomTextView departureCountText;
    RecyclerView.LayoutManager layoutManager;
    private ArrayList<ABServiceDetails> afternoonServices;
    private LinearLayout headerLayout;
    private boolean isServicesLoaded;
    private View loadingView;
    private ABCustomTextView arrivalCountText;
    private ArrayList<ABServiceDetails> allServices;
    private ArrayList<ABServiceDetails> eveningServices;
    private View sortDivider;
    private boolean isSortVisible;
    private RouteIndex routeIndex;
    private ABCustomTextView ratingCountText;
    private ArrayList<ABServiceDetails>[] serviceGroups;
    private ArrayList<ABServiceDetails> nightServices;
    private View filterDivider;
    private boolean isFilterVisible;
    public Boolean refreshRequired;
    private ABCustomTextView busTypeCountText;
    private ArrayList<ABServiceDetails> ratedServices;
    private View amenitiesDivider;
    private boolean isAmenitiesVisible;
    ViewPager bannerPager;
    private ABCustomTextView amenityTitleText;
    private ArrayList<ABServiceDetails>[] agentGroups;
    private SimpleDateFormat displayDateFormat;
    private View busTypeDivider;
    private float fareDifference;
    ABCustomTextView sourceText;
    private ABCustomTextView safetyTitleText;
    private ArrayList<ABServiceDetails> displayedServices;
    private ArrayList<ABSearchFilter> savedBoardingFilters;
    private FilterListAdapter filterAdapter;
    ABCustomTextView destinationText;
    private ABCustomTextView safetyDescriptionText;
    private RelativeLayout mainLayout;
    private ArrayList<ABSearchFilter> savedDroppingFilters;
    private ImageView swapImageView;
    ABCustomTextView dateText;
    private ABCustomTextView offerTitleText;
    private RelativeLayout contentLayout;
    private ArrayList<FilterModel> timeSlotFilters;
    private ImageView calendarImageView;
    public String fromCity;
    private ABCustomTextView offerDescriptionText;
    public String sourceCityName = "";
    public String destinationCityName = "";
    private boolean isExpanded = false;
    private boolean isCollapsed = false;
    private boolean isPriceSorted = false;
    private String seatSortOrder = "";
    private String ratingSortOrder = "";
    private boolean isSortedByRating = false;
    /**
     * Both limits start at zero, so no price bound is set until they are assigned.
     */
    private Float lowerPriceLimit = 0.0f;
    private Float upperPriceLimit = 0.0f;
    /**
     * The upper bound of the price range before any results narrow it. maxPrice starts at the same
     * value.
     */
    private Float defaultMaxPrice = 15000.0f;
    private Float minPrice = 0.0f;
    private Float maxPrice = 15000.0f;
    private Float priceRangeStart = 0.0f;
    private String selectedBusType = "";
    private String selectedDepartureTime = "";
    private String selectedArrivalTime = "";
    private String selectedRating = "";
    private String selectedPriceRange = "";
    private boolean isSafetyFilterApplied = false;
    /**
     * Starts true and marks the first pass through the screen.
     */
    private boolean isFirstLaunch = true;
    boolean isBannerLoaded = false;
    boolean isOffersLoaded = false;
    private int currentPage = 0;
    private String safetyImageUrl = "";
    private String safetyTitle = "";
    /**
     * Both stay null until safety images are received, so readers must check before use.
     */
    private ArrayList<SafteyImageItemResponse> safetyImages = null;
    private ArrayList<SafteyImageItemResponse> safetyImagesSecondary = null;
    private final Comparator<ABServiceDetails> seatComparator = new Comparator<ABServiceDetails>() {
        // Holds per-call values between calls, so the comparator keeps state and is not for
        // concurrent sorts.
        int availableSeats1, availableSeats2 = 0;

        @Override
        public int compare(ABServiceDetails x, ABServiceDetails y) {
            // A non-numeric seat count makes Integer.parseInt throw out of the sort. Only null is
            // mapped to zero.
            availableSeats1 = x.getAvailableSeats() != null ? Integer.parseInt(x.getAvailableSeats()) : 0;
            availableSeats2 = y.getAvailableSeats() != null ? Integer.parseInt(y.getAvailableSeats()) : 0;

            // A non-empty seatSortOrder other than "desc" puts more seats first. An empty, null or
            // "desc" value puts fewer seats first.
            if (seatSortOrder != null && !seatSortOrder.equalsIgnoreCase("") && !seatSortOrder.equalsIgnoreCase("desc")) {
                return availableSeats2 - availableSeats1;
            }
            return availableSeats1 - availableSeats2;
        }
    };
    private final Comparator<ABServiceDetails> ratingComparator = new Comparator<ABServiceDetails>() {
        float countRating1, countRating2 = 0;

        @Override
        public int compare(ABServiceDetails x, ABServiceDetails y) {
            // Higher rating first. Equal ratings return zero, so a stable sort keeps their earlier
            // order.
            countRating1 = x.getRating() != 0 ? x.getRating() : 0;
            countRating2 = y.getRating() != 0 ? y.getRating() : 0;
            if (countRating1 > countRating2) {
                return -1;
            } else if (countRating1 < countRating2) {
                return 1;
            } else {
                return 0;
            }

        }
    };
    // Compares by offer price when positive, else by fare.
    private final Comparator<ABServiceDetails> priceComparator = new Comparator<ABServiceDetails>() {
        // Holds per-call values between calls, so this comparator keeps state across compare
        // calls.
        int fareInt1, fareInt2;

        @Override
        public int compare(ABServiceDetails x, ABServiceDetails y) {
            float offerPrice1 = x.getOffer_price() != null ? Float.parseFloat(extractDigits(x.getOffer_price())) : 0;
            // The offer price is cut to a whole number before comparing, so two offers that differ
            // only in the fraction tie. A fare is used only when the offer is missing or not above
            // zero.
            fareInt1 = offerPrice1 > 0 ? (int) offerPrice1 : (x.getFare() != null ? Integer.parseInt(extractDigits(x.getFare())) : 0);

            float offerPrice2 = y.getOffer_price() != null ? Float.parseFloat(extractDigits(y.getOffer_price())) : 0;
            fareInt2 = offerPrice2 > 0 ? (int) offerPrice2 : (y.getFare() != null ? Integer.parseInt(extractDigits(y.getFare())) : 0);
            // Same rule as the seat sort: any non-empty priceSortOrder except "desc" puts higher
            // prices first, and otherwise lower prices come first.
            if (priceSortOrder != null && !priceSortOrder.equalsIgnoreCase("") && !priceSortOrder.equalsIgnoreCase("desc")) {
                if (fareInt1 > fareInt2) {
                    return -1;
                } else if (fareInt1 < fareInt2) {
                    return 1;
                } else {
                    return 0;
                }
            }
            if (fareInt1 < fareInt2) {
                return -1;
            } else if (fareInt1 > fareInt2) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    private final Comparator<ABServiceDetails> timeComparator = new Comparator<ABServiceDetails>() {
        // Only the time of day is parsed, so a departure at 00:30 sorts before one at 23:00 in
        // ascending order even when it leaves after midnight on the next day.
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

        @Override
        public int compare(ABServiceDetails x, ABServiceDetails y) {
            try {
                Date time1 = null, time2 = null;
                if (x.getStartTimeTwfFormat() != null && y.getStartTimeTwfFormat() != null) {
                    time1 = timeFormat.parse(x.getStartTimeTwfFormat());
                    time2 = timeFormat.parse(y.getStartTimeTwfFormat());
                }
                if (time1 != null && time2 != null) {
                    // Same order rule as the other sorts: a non-empty timeSortOrder other than
                    // "desc" puts later departures first, and an empty, null or "desc" value puts
                    // earlier ones first.
                    if (timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && !timeSortOrder.equalsIgnoreCase("desc")) {
                        if (time1.getTime() > time2.getTime()) {
                            return -1;
                        } else if (time1.getTime() < time2.getTime()) {
                            return 1;
                        } else {
                            if (time1.getTime() == time2.getTime()) {
                                return 0;
                            }
                        }
                    } else {
                        if (time1.getTime() > time2.getTime()) {
                            return 1;
                        } else if (time1.getTime() < time2.getTime()) {
                            return -1;
                        } else {
                            if (time1.getTime() == time2.getTime()) {
                                return 0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // The logged message joins operator name, group, service key, start time and
                    // journey date so the failing record can be found. A failure while logging is
                    // swallowed so sorting carries on.
                    Exception exception = new Exception("" + (x.getTravelerAgentName() + "-" + x.getTravelsGroup() + "-" + x.getServiceKey() + "-" + (x.getStartTimeTwfFormat() != null ? x.getStartTimeTwfFormat() : "") + "-" + x.getJourneyDate()));
                    AppPreferences.getInstance().logException(exception);
                } catch (Exception e1) {
                }
            }

            return -1;
        }
    };

    // Applies the newly chosen journey date and reloads the search results.
    private void onJourneyDateChanged(String date) {
        // When date change is off, the tap is ignored entirely: nothing is stored and no reload
        // happens.
        if (dateChangeEnabled) {
            searchData.setJDate(date);
            serviceRequest.setJdate(date);
            journeyDate = serviceRequest.getJdate();
            // With no search bundle in the extras, the preference dates and header are left as
            // they were, but the results still reload with the new date.
            ABSearchBundle bundle = (ABSearchBundle) extrasBundle.getSerializable("searchBundle");
            if (bundle != null) {
                // The journey type picks both the return flag sent with the request and which
                // stored date is updated. A null or unrecognised type is handled as an onward
                // journey.
                if (appPreferences.getSourceOfSelection() != null && appPreferences.getSourceOfSelection()
                        .equalsIgnoreCase(getResources().getString(com.app.abhibus.R.string.from_onward_journy))) {
                    serviceRequest.setIsReturnJourney("0");
                    appPreferences.setJDate(serviceRequest.getJdate());
                    showJourneyDates(serviceRequest.getJdate(), bundle.getOnwardJourneyAbSearchData().getSourceName(),
                            bundle.getOnwardJourneyAbSearchData().getDestinationName());
                } else if (appPreferences.getSourceOfSelection() != null && appPreferences.getSourceOfSelection()
                        .equalsIgnoreCase(getResources().getString(com.app.abhibus.R.string.from_return_journy))) {
                    appPreferences.setRDate(serviceRequest.getJdate());
                    serviceRequest.setIsReturnJourney("1");
                    showJourneyDates(serviceRequest.getJdate(), bundle.getReturnJourneyAbSearchData().getSourceName(),
                            bundle.getReturnJourneyAbSearchData().getDestinationName());
                } else {
                    serviceRequest.setIsReturnJourney("0");
                    appPreferences.setJDate(serviceRequest.getJdate());
                    showJourneyDates(serviceRequest.getJdate(), bundle.getOnwardJourneyAbSearchData().getSourceName(),
                            bundle.getOnwardJourneyAbSearchData().getDestinationName());
                }
            }
            // Cleared before loadSearchResults runs so the reload is no longer treated as the
            // first search.
            isInitialSearch = false;
            trackEvent("bus_date_change");
            loadSearchResults();
        }
    }

    // Builds one entry per day from startDate to endDate inclusive (both yyyy-MM-dd).
    private ArrayList<DateDataModel> buildDateList(String startDate, String endDate) {
        ArrayList<DateDataModel> dates = new ArrayList<>();
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            long time = start.getTime();
            long endTime = end.getTime();
            // Steps by a fixed 24 hours in milliseconds. The end date is included, so equal start
            // and end give one entry, and an end before the start gives an empty list.
            for (; time <= endTime; time += 86400000L) {
                DateDataModel model = new DateDataModel();
                Calendar instance = Calendar.getInstance();
                Date day = new Date(time);
                instance.setTime(day);
                // Day and month names come from the device locale, so they follow the phone's
                // language, while the numeric fields do not.
                String dayName = (String) android.text.format.DateFormat.format("EEEE", day);
                String monthName = (String) android.text.format.DateFormat.format("MMM", day);
                String month = (String) android.text.format.DateFormat.format("MM", day);
                String year = (String) android.text.format.DateFormat.format("yyyy", day);
                String dayOfMonth = (String) android.text.format.DateFormat.format("dd", day);
                model.setDate(instance.get(Calendar.DAY_OF_MONTH));
                model.setDay(dayName);
                model.setMonthName(monthName);
                // Calendar.MONTH counts from zero, hence the +1 so that the first month is stored
                // as 1.
                model.setMonth(instance.get(Calendar.MONTH) + 1);
                model.setYear(instance.get(Calendar.YEAR));
                // Stored in yyyy-MM-dd order with two-digit month and day, the same form the
                // method takes as input.
                model.setMmddyyyy(year + "-" + month + "-" + dayOfMonth);
                dates.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }

    // Splits a yyyy-MM-dd date into its day and full month name.
    private String[] splitDateParts(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String[] parts;
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTime(format.parse(date));
            format.parse(format.format(instance.getTime()));
            // The US locale keeps month names free of hyphens, so the split always gives two
            // parts: a two-digit day and the full month name, such as "05" and "March".
            parts = new SimpleDateFormat("dd-MMMM", Locale.US).format(instance.getTime()).split("-");
        } catch (Exception e) {
            e.printStackTrace();
            parts = null;
        }
        return parts;
    }

    private void refreshCurrentUser() {
        // When no user is stored, currentUser keeps whatever it held before and is not cleared.
        if (appPreferences.getUser() != null) {
            currentUser = appPreferences.getUser();
        }
    }

    // Picks one random amenity from each non-empty group.
    private ArrayList<ABAmenities> pickRandomAmenities(List<List<ABAmenities>> amenityGroups) {
        // The result holds at most one amenity per group, in group order. Empty groups are
        // skipped, so an input of only empty groups gives an empty list.
        ArrayList<ABAmenities> picked = new ArrayList<>();
        for (int index = 0; index < amenityGroups.size(); index++) {
            if (amenityGroups.get(index).size() > 0) {
                // nextInt(size) yields an index from 0 to size-1, so every amenity in the group
                // can be picked.
                picked.add(amenityGroups.get(index).get(new Random().nextInt(amenityGroups.get(index).size())));
            }
        }
        return picked;
    }

    private ExpandableListView busListView;
    private BusListAdapter busAdapter;
    private Button seatSortButton;
    private Button priceSortButton;
    private Button timeSortButton;
    private boolean hasResults;
    private LinearLayout priceContainer;
    AppPreferences appHelper;
    private ABCustomTextView titleTextView;
    private ABCustomTextView minPriceText;
    private ImageView backIcon;
    private ABCustomTextView maxPriceText;
    public ArrayList<ABSearchFilter> searchFilters;
    private String filterText;
    private int filterIndex;
    private ABCustomTextView priceHintTextView;
    public ABServiceListResponse serviceListResponse2;
    private boolean hasAgentGrouping;
    private ABCustomTextView boardingTitle;
    private ImageView sortIcon;
    private String busIssueMesssage;
    private TextView cancellationHintText;
    private ABCustomTextView acTypeTextView;
    public LinearLayout busTypeLayoutThree;
    private LinearLayout filterPanel;
    private LinearLayout acFilterBox;
    private LinearLayout sortContainer;
    private boolean acClicked;
    private ArrayList<ABServiceDetails> allServicesList;
    private View acDivider;
    private ABCustomTextView servicesCountText;
    private View emptyView;
    private View bannerView;
    private ArrayList<FilterModel> filterModels2;
    private String defaultSortOrder = "";
    private Float minFare;
    private Float maxFare;
    private Float selectedMaxFare;
    private Float selectedMinFare;
    private String dateFilter;

    /**
     * A null route or route name or id becomes "". Any exception yields null, so callers must
     * handle a null result.
     */
    private com.google.firebase.appindexing.Action  createAppIndexable() {
        com.google.firebase.appindexing.Action indexable;
        try {
            indexable = com.google.firebase.appindexing.builders.Actions.newView(routeIndex != null && routeIndex.getRouteName() != null ? routeIndex.getRouteName() : "",
                  routeIndex != null && routeIndex.getRouteId() != null ? routeIndex.getRouteId() : "");

        }catch (Exception ex){
            ex.printStackTrace();
            indexable=null;
        }
        return indexable;

    }

    /**
     * Drops every ".00", then every non-digit, so "₹1,250.00" becomes "1250". The result can be
     * empty, and Float.parseFloat then throws; the callers in applySearchResults rely on the
     * surrounding catch.
     */
    private String extractDigits(String price) {
        String modifiedPrice = price.contains(".00") ? price.replace(".00", "") : price;
        return Pattern.compile("[^0-9]").matcher(modifiedPrice).replaceAll("");
    }
    /**
     * One matched list per entry of amenityGroupLists, in the same order. While no response has
     * brought groups, amenityGroupLists is null and the result is empty.
     */
    private List<ABAmenities> buildAmenityGroups(List<ABAmenities> amenities, List<ABAmenities> selectedAmenities) {
            List<List<ABAmenities>> listOfLists = new ArrayList<>();

            for (int i = 0; amenityGroupLists != null && i < amenityGroupLists.size(); i++) {
                listOfLists.add(matchAmenities(amenityGroupLists.get(i), amenities));
            }


        return pickRandomAmenities(listOfLists);
    }



    /**
     * Inclusive check that breakTime falls between startTime and endTime on tripDate, with times
     * as HH:mm. Any parse failure is caught and yields false.
     */
    private static boolean isTimeInRange(String startTime, String endTime,String breakTime, String tripDate) {
        boolean flag = false;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Calendar started = Calendar.getInstance();
            started.setTime(sdf.parse(tripDate + " " + startTime));

            Calendar breaking = Calendar.getInstance();
            if (breakTime != null){
                breaking.setTime(sdf.parse(tripDate + " " + breakTime));

            }
            Calendar ended = Calendar.getInstance();
            ended.setTime(sdf.parse(tripDate + " " + endTime));

            // A range ending before it starts runs past midnight
            if (ended.getTime().compareTo(started.getTime()) < 0) {
                // The break time moves forward a day with the end. With start 22:00, end 02:00 and
                // break 01:00, both move to the next day, and 01:00 lies between 22:00 and 02:00
                // next day, so the result is true.
                ended.add(Calendar.DATE, 1);
                breaking.add(Calendar.DATE, 1);
            }

            Date break1 = breaking.getTime();
            Date left = started.getTime();
            Date freeupTimeDate = ended.getTime();

            // Both bounds count as inside, so a break equal to the start or end time returns true.
            if (break1.after(left) || break1.compareTo(left) == 0) {
                if (break1.compareTo(freeupTimeDate) == 0 || break1.before(freeupTimeDate)){
                    flag = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * Result order follows allowedIds, not filteredAmenities. Ids match case-insensitively. The
     * list holds at most three entries.
     */
    private  ArrayList<ABAmenities> matchAmenities(ArrayList<String> allowedIds, List<ABAmenities> filteredAmenities) {
        ArrayList<ABAmenities> cappedselectedAmenities = new ArrayList<>();

        for (int i = 0; i < allowedIds.size(); i++) {
            for (int j = 0; j < filteredAmenities.size(); j++) {
                if (allowedIds.get(i).equalsIgnoreCase(filteredAmenities.get(j).getAminity_id())){
                    // This break only leaves the inner loop, but once three are held every later
                    // match breaks again, so the cap holds.
                    if (cappedselectedAmenities.size() >= 3){
                        break;
                    }
                    cappedselectedAmenities.add(filteredAmenities.get(j));
                }
            }

        }




        return cappedselectedAmenities;
    }

    /**
     * Runs only with a signed-in user and appHelper present. The cache is keyed by source,
     * destination and the mobile number prefixed with "91", and only the first match is used.
     */
    private void checkRecommendedService() {
        if (currentUser != null) {
            if (appHelper != null && appHelper.isMlEnabled()) {
                List<ABTopOperatorResponse> topOperators = com.orm.SugarRecord.find(ABTopOperatorResponse.class, "sourceId=? and destinationId=? and userId=?", serviceRequest.getSourceid(), serviceRequest.getDestinationid(), "91" + currentUser.getMobileNumber());
                if (topOperators != null && topOperators.size() > 0) {
                    topOperatorResponse = topOperators.get(0);
                    if (topOperatorResponse != null) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd MMM,yyyy HH:mm aa",Locale.US);
                            Date currentTime = formatter.parse(appHelper.formatCurrentDateTime());
                            Date storedUpdated = formatter.parse(topOperatorResponse.getStoredTime());
                            long differenceMillis = currentTime.getTime() - storedUpdated.getTime();
                            appHelper.logMessage(TAG,"RECOMMENDED SERVICE DIFF: "+differenceMillis);

                            // These are clock components of the difference, not totals. A gap of 2
                            // h 5 min gives diffMinutes = 5 and diffHours = 2.
                            long diffSeconds = differenceMillis / 1000 % 60;
                            long diffMinutes = differenceMillis / (60 * 1000) % 60;
                            long diffHours = differenceMillis / (60 * 60 * 1000) % 24;
                            long diffDays = differenceMillis / (24 * 60 * 60 * 1000);
                            appHelper.logMessage(TAG,"RECOMMENDED SERVICE %d days, %d hours, %d minutes, %d seconds%n"+ diffDays +" "+diffHours +" "+diffMinutes +" "+ diffSeconds);
                            // At or past the threshold the cached record is deleted and fetched
                            // again. Otherwise the cached data drives the sort.
                            if (diffMinutes >= appHelper.getTopOperatorFreqUpdate()){
                                topOperatorResponse.delete();
                                fetchTopOperators();

                            }else{
                                sortRecommendedServices();
                            }
                        }catch (Exception e){
                            // If the timestamps can't be parsed, the cached record is still used
                            // rather than refetched.
                            e.printStackTrace();

                            sortRecommendedServices();
                        }
                    }
                } else {
                    fetchTopOperators();
                }
            }
        }
    }
    /**
     * Horizontal slide from one parent width to the right into place over 500 ms, speeding up as
     * it goes.
     */
    private Animation createSlideInAnimation() {
        Animation slideInRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInRight.setDuration(500);
        slideInRight.setInterpolator(new AccelerateInterpolator());
        return slideInRight;
    }



    /**
     * Needs routeIndex and allServices non-null. The count stays 0 unless allServices has entries.
     */
    private void indexRouteInAppSearch() {
        long servicesCount = 0;
        // The count comes from the response list, which may differ from allServices when both are
        // set.
        if (serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null && allServices.size() > 0) {
            servicesCount = serviceListResponse2.getServiceDetailsList().size();
        }
        appHelper.logMessage(TAG, "ROUTE URL:" + routeIndex.getRouteUrl() + " serviceCount:" + servicesCount);
        String routeName = servicesCount > 0 ?
                routeIndex.getRouteName() + " (" + servicesCount + " " + getResources().getString(R.string.servicesfound) + ")"
                : routeIndex.getRouteName();


        com.google.firebase.appindexing.Indexable indexable = new com.google.firebase.appindexing.Indexable.Builder()
                .setName(routeName)
                .setDescription(servicesCount + " " + getResources().getString(R.string.servicesfound))
                .setUrl(routeIndex.getRouteUrl())
                .build();

        appHelper.logMessage(TAG, "ROUTE NAME:" + routeName);

        if (indexable != null) {
            Task<Void> task = com.google.firebase.appindexing.FirebaseAppIndex.getInstance().update(indexable);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void arg0) {
                    appHelper.logMessage(TAG, "App Indexing API: Successfully added " + routeIndex.getRouteName() + " to index");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    appHelper.logMessage(TAG, "App Indexing API: Failed to add " + routeIndex.getRouteName() + " to index. " + e.getMessage());
                }
            });
        }
    }


    private void bindBusListView() {
        busListView = (ExpandableListView) findViewById(R.id.busListView);
    }

    /**
     * Keeps list1's order and duplicates. Membership uses equals, at a cost of size1 × size2
     * comparisons.
     */
    private <T> ArrayList<T> intersectLists(ArrayList<T> list1, ArrayList<T> list2) {
        ArrayList<T> commonElements = new ArrayList<>();

        for (T element : list1) {
            if (list2.contains(element)) {
                commonElements.add(element);
            }
        }
        return commonElements;
    }

    /**
     * The target day is today plus an offset read as an int, so a non-numeric offset throws
     * NumberFormatException.
     */
    private boolean isWithinBookingWindow(String date) {

        Calendar currentCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        // Calendar is lenient, so an overflowing day rolls into the next month, for example the
        // 30th of a 31-day month plus 5 becomes the 4th.
        currentCalendar.set(currentYear, currentMonth, currentDay + Integer.parseInt(appHelper.getFutureBooking()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String maxAllowedDateString = sdf.format(currentCalendar.getTime());

        return appHelper.daysBetween(maxAllowedDateString, date) == 0;
    }

    /**
     * A null response or list leaves the screen untouched. An empty list takes the error branch at
     * the end.
     */
    private void applySearchResults() {
        // State from the previous search is cleared first so stale agent ids don't leak into this
        // grouping.
        hasAgentGrouping = false;
        agentIds = new ArrayList<>();
        busIssueMesssage = null;

        if (serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null) {
            if (serviceListResponse2.getServiceDetailsList().size() > 0) {

                showMainLayout();
                hasResults = true;
                busListView.setVisibility(View.VISIBLE);
                allServices = (ArrayList<ABServiceDetails>) serviceListResponse2.getServiceDetailsList();
                // Shallow copy, sorted for the fare bounds so allServices keeps its server order.
                ArrayList<ABServiceDetails> serviceListCopy = (ArrayList<ABServiceDetails>) allServices.clone();

                if (serviceListResponse2.getEnable_priceDrop() != null &&serviceListResponse2.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail)) ){
                  priceContainer.setVisibility(View.VISIBLE);
                }else {
                    priceContainer.setVisibility(View.GONE);
                }
                ArrayList<ABServiceDetails> preferredServiceList = new ArrayList<>();
                filterModels = new ArrayList<>();
                if (serviceListResponse2.getBlockingList() != null && serviceListResponse2.getBlockingList().size() > 0) {
                    filterModels = (ArrayList<FilterModel>) serviceListResponse2.getBlockingList();
                }

                try {
                    // agentIds gets one entry per blocking filter whose name matches a travel
                    // name, ignoring case. agentGroups[i] is paired with filterModels.get(i), and
                    // the pairing lines up only when every blocking filter finds a match. An
                    // exception leaves agentIds partly built.
                    for (int b = 0; b <  filterModels.size(); b++) {
                        for (int j = 0; j < serviceListResponse2.getTravelNamesList().size(); j++) {
                            if ( serviceListResponse2.getTravelNamesList().get(j).getFilterName().equalsIgnoreCase( serviceListResponse2.getBlockingList().get(b).getFilterName())) {
                                agentIds.add(serviceListResponse2.getTravelNamesList().get(j).getFilterID());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (filterModels != null && filterModels.size() > 0) {
                    agentServiceGroups = new ArrayList[filterModels.size()];
                    agentGroups = new ArrayList[filterModels.size()];
                    for (int c = 0; c <  filterModels.size(); c++) {
                        agentServiceGroups[c] = new ArrayList<>();
                        agentGroups[c] = new ArrayList<>();
                    }
                }

                allServicesList = new ArrayList<>();

                allServicesList.clear();

                // Services of a listed agent go into that agent's group. All others are added to
                // the main list once, because the outer loop visits each service once per agent
                // id.
                if (agentIds != null && agentIds.size() > 0) {
                    for (int i = 0; i < agentIds.size(); i++) {
                        for (ABServiceDetails service : serviceListResponse2.getServiceDetailsList()) {
                            if (service.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                agentGroups[i].add(service);
                                agentServiceGroups[i].add(service);
                            } else {
                                // The contains checks stop a service from being added again on
                                // later agent passes.
                                if (!agentIds.contains(service.getTravelerAgentNameMapID())) {
                                    if (!preferredServiceList.contains(service)) {
                                        appHelper.logMessage(TAG,"RECOMMENDED SERVICE: "+service.getTravelerAgentName());
                                        preferredServiceList.add(service);
                                        allServicesList.add(service);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (ABServiceDetails service : serviceListResponse2.getServiceDetailsList()) {
                        preferredServiceList.add(service);
                        allServicesList.add(service);
                    }
                }

                // Grouping is on whenever blocking filters exist, even if no agent id matched.
                hasAgentGrouping = filterModels != null && filterModels.size() > 0;

                if (servicesCountText != null && allServices != null) {
                    filterPanel.setVisibility(View.VISIBLE);

                    if (filterModels2 != null && filterModels2.size() > 0) {
                        acFilterBox.setVisibility(View.VISIBLE);

                        busTypeLayoutThree.setVisibility(View.VISIBLE);

                        nonAcFilterBox.setVisibility(View.VISIBLE);
                        seaterLayout.setVisibility(View.VISIBLE);
                        acDivider.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    servicesCountText.setText(allServices.size() + " " + getResources().getString(R.string.servicesfound));
                    timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    timeSortButton.setTypeface(appHelper.getRegularTypeface());
                    seatSortButton.setTypeface(appHelper.getRegularTypeface());
                    priceSortButton.setTypeface(appHelper.getRegularTypeface());
                    if (filterModels2 != null && filterModels2.size() != 0) {
                        for (int i = 0; i < filterModels2.size(); i++) {
                            // Non-AC is tested before AC because the AC name is contained in the
                            // non-AC name. Seater needs an exact, case-insensitive match. A later
                            // filter with the same kind overwrites the tag.
                            if (filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.nonac))) {
                                nonAcFilterBox.setTag(filterModels2.get(i));
                            } else if (filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.ac)) && !filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.nonac))) {
                                acFilterBox.setTag(filterModels2.get(i));
                            } else if (filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.sleeper))) {
                                busTypeLayoutThree.setTag(filterModels2.get(i));
                            } else if (filterModels2.get(i).getFilterName().equalsIgnoreCase(getResources().getString(R.string.seater))) {
                                seaterLayout.setTag(filterModels2.get(i));

                            }
                        }

                        // Each filter box and its divider show only when a matching filter tagged
                        // it.
                        if (busTypeLayoutThree.getTag() == null) {
                            busTypeLayoutThree.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            busTypeLayoutThree.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        if (acFilterBox.getTag() == null) {
                            acFilterBox.setVisibility(View.GONE);
                            acDivider.setVisibility(View.GONE);
                        } else {
                            acFilterBox.setVisibility(View.VISIBLE);
                            acDivider.setVisibility(View.VISIBLE);
                        }
                        if (nonAcFilterBox.getTag() == null) {
                            nonAcFilterBox.setVisibility(View.GONE);
                            dividerView.setVisibility(View.GONE);
                        } else {
                            nonAcFilterBox.setVisibility(View.VISIBLE);
                            dividerView.setVisibility(View.VISIBLE);
                        }
                        if (seaterLayout.getTag() == null) {
                            seaterLayout.setVisibility(View.GONE);
                            bannerView.setVisibility(View.GONE);
                        } else {
                            seaterLayout.setVisibility(View.VISIBLE);
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }

                    try {
                        upperPriceLimit = 15000f;
                        lowerPriceLimit = maxFare = minFare = 0f;
                        // priceComparator reads priceSortOrder, so the order is set before each
                        // sort and cleared afterwards.
                        priceSortOrder = getString(R.string.asc);
                        priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
                        Collections.sort(serviceListCopy, priceComparator);

                        // The offer price is used when present and positive, otherwise the fare.
                        // The top bound below always uses the fare.
                        if (serviceListCopy.get(serviceListCopy.size() - 1).getOffer_price() != null && Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getOffer_price())) > 0){
                            minFare = Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getOffer_price()));
                        }else {
                            minFare = Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getFare()));

                        }
                        String maxPrice = getString(R.string.rupee_string) + String.valueOf(Math.round(minFare));
                        minPriceText.setText(maxPrice);
                        priceRangeSeekbar.setMinValue(minFare);
                        priceSortOrder = getString(R.string.desc);
                        Collections.sort(serviceListCopy, priceComparator);
                        maxFare = Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getFare()));
                        priceRangeSeekbar.setMaxValue(maxFare);
                        maxPrice = getString(R.string.rupee_string) + String.valueOf(Math.round(maxFare));
                        maxPriceText.setText(maxPrice);

                        minPriceText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        maxPriceText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
                        priceRangeSeekbar.setEnabled(true);
                        priceRangeSeekbar.setClickable(true);

                        try {
                            fareDifference = maxFare - minFare;
                            // A negative spread means the bounds are inverted, so the bar is
                            // disabled.
                            if (fareDifference< 0){
                                priceRangeSeekbar.setClickable(false);
                                priceRangeSeekbar.setEnabled(false);
                            }
                            // The selected range is set only when the minimum is positive and the
                            // bounds differ.
                            if (minFare > 0 && maxFare > minFare) {
                                priceRangeSeekbar.setMinStartValue(minFare);
                                priceRangeSeekbar.setMaxStartValue(maxFare);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            priceRangeSeekbar.setClickable(false);
                            priceRangeSeekbar.setEnabled(false);
                        }
                        priceSortOrder = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in parsing or sorting falls back to a 0 to 10000 range, and
                        // the bar keeps whatever state it had.
                        minFare = 0f;
                        maxFare = 10000f;
                    }
                    selectedMinFare = minFare;
                    selectedMaxFare = maxFare;
                    priceRangeSeekbar.invalidate();

                    bindBusListView();
                    // Insertion order matters. Agent groups go in first and the main list last, so
                    // the last group index is the main list.
                    servicesByGroup = new LinkedHashMap<>();


                    // The adapter holds the same map that is filled below, and updateServices
                    // passes it again afterwards.
                    busAdapter = new BusListAdapter(this, "",servicesByGroup, filterModels, dateFilter);

                    // The keys are filter names, so two filters with the same name share one entry
                    // and the later group replaces the earlier.
                    if (agentServiceGroups != null && agentServiceGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentServiceGroups[i]);
                        }
                    }

                    ArrayList<ABServiceDetails> sortedServices = sortServicesByAvailability(allServicesList);
                    ArrayList<ABServiceDetails> addedServices = serviceListResponse2.getSpecialBanners();
                    try {
                        // Special banners are inserted at their own positions in the list
                        if (sortedServices.size() > 0 && addedServices != null && addedServices.size() > 0) {
                            for (ABServiceDetails addedService : addedServices) {
                                // Banners are inserted in order, each shifting the entries after
                                // it. With 10 services, a banner at "3" becomes index 3 and the
                                // old index 3 moves to 4. A position equal to or past the size is
                                // skipped, and a non-numeric position throws and stops the
                                // remaining banners.
                                if (addedService.getPosition() != null && !addedService.getPosition().equalsIgnoreCase("") && Integer.parseInt(addedService.getPosition()) < sortedServices.size()) {
                                    sortedServices.add(Integer.parseInt(addedService.getPosition()), addedService);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // This group is added last, after the banners are merged in.
                    servicesByGroup.put(getString(R.string.travels), sortedServices);

                    busListView.setAdapter(busAdapter);
                    busAdapter.setBusListener(this);
                    busAdapter.updateServices(servicesByGroup);
                    busAdapter.notifyDataSetChanged();
                    // With grouping, the main list (last group) opens and the first agent group
                    // stays closed.
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup((servicesByGroup.size() - 1));
                        busListView.collapseGroup((0));
                    }

                    // A single group collapses when grouping is on and expands when it is off.
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }

                    busAdapter.notifyDataSetChanged();
                }
            } else {
                busListView.setVisibility(View.GONE);
                // An empty list shows the server message, or the default title if there is none,
                // hides every filter control and locks the right drawer.
                showErrorState("Buses", serviceListResponse2.getMessage() != null ? serviceListResponse2.getMessage() : getString(R.string.no_services_found_title));
                filterPanel.setVisibility(View.GONE);
                acFilterBox.setVisibility(View.GONE);
                busTypeLayoutThree.setVisibility(View.GONE);
                nonAcFilterBox.setVisibility(View.GONE);
                seaterLayout.setVisibility(View.GONE);
                acDivider.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                lockRightDrawer();
            }
        }


    }
    private LinearLayout closeLayout;
    private ABCustomTextView headerTextView;
    private ImageView arrivalIconLeft;
    private boolean hasAmenities;
    private boolean hasSafetyItems;
    private ImageView bannerImage;
    private LinearLayout busPhotosLayout;
    private boolean hasBusPhotos = false;
    private LinearLayout filterLayoutTwo;
    private LinearLayout filterLayoutThree;
    private HorizontalScrollView chipScrollView;
    private boolean amenitiesAvailable = false;
    private GridView amenitiesGrid;
    private LinearLayout bookingTipsLayout;
    private ABCustomTextView bookingTipsTextView;
    private MaxHeightScrollView detailsScrollView;
    private String departureDateString;
    private LinearLayout errorLayout;
    private RelativeLayout drawerContainer;

    private LinearLayout filterContainer;
    private LinearLayout departureContainer;
    private String bannerIndex;


    public ABServiceDetails selectedDetails;
    private int selectedTabPosition;
    private ABCustomTextView acFilterTextAlt;
    private ABCustomTextView durationTextView;
    private RelativeLayout bottomContainer;


    /**
     * Logs an analytics event with the search bundle plus whichever of the return, operator, RTC,
     * fare, service key and bus type values are non-null. Null values are left out. eventName must
     * not be null. The bundle created on the first line is replaced by the result of
     * buildSearchBundle.
     */
    public void trackEvent(String eventName) {
        Bundle bundle = new Bundle();

        bundle = appHelper.buildSearchBundle(searchData);
        if (serviceRequest != null) {
            if (serviceRequest.getIsReturnJourney() != null) {
                bundle.putString("is_return", serviceRequest.getIsReturnJourney());
            }
        }
        if (selectedDetails != null) {
            if (selectedDetails.getTravelerAgentName() != null) {
                bundle.putString("Operator_name", selectedDetails.getTravelerAgentName());
            }
            if (selectedDetails.getIsRTC() != null) {
                bundle.putString("is_rtc", selectedDetails.getIsRTC());
            }
            if (selectedDetails.getFare() != null) {
                bundle.putString("total_fare", selectedDetails.getFare());
            }
            if (selectedDetails != null) {
                if (selectedDetails.getServiceKey() != null) {
                    bundle.putString("service_key", selectedDetails.getServiceKey());
                }
            }
            if (selectedDetails != null) {
                if (selectedDetails.getBusTypeName() != null) {
                    bundle.putString("bus_type", selectedDetails.getBusTypeName());
                }
            }
        }
        // Only this event gets the recommendation flags.
        if (eventName.equalsIgnoreCase("Operator_Selected")) {
            addRecommendationExtras(eventName, bundle);
        }
        appHelper.logFirebaseEventWithParams(eventName, bundle);
    }

    /**
     * Adds recommendation flags to the given bundle and returns that same bundle. It does
     * something only when ML is enabled, and then selectedDetails must be non-null. Reco_shown is
     * "YES" only when the recommendation list is non-empty.
     */
    private Bundle addRecommendationExtras(String eventName, Bundle bundle) {
        if (appHelper != null) {
            if (appHelper.isMlEnabled()) {
                if (topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0)
                    bundle.putString("Reco_shown", "YES");
                else
                    bundle.putString("Reco_shown", "NO");


                if (selectedDetails.isRecommendedBindStatus())
                    bundle.putString("Reco_selected", "YES");
                else bundle.putString("Reco_selected", "NO");

                bundle.putString("Reco_selected_position", String.valueOf(selectedDetails.getRecommendedBindPosition()));
            }
        }
        return bundle;
    }


    /**
     * Shows the bus list and departure bar, and hides the loading, drawer, error, empty and filter
     * views.
     */
    private void showMainLayout() {
        appHelper.logMessage(TAG, "LAYOUT VISIBIL: mainLayoutVisible");
        drawerContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        departureContainer.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        filterContainer.setVisibility(View.GONE);
        busListLayout.setVisibility(View.VISIBLE);
        busListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Sizes the details sheet to the full screen height and caps the scroll area at the screen
     * height minus three app bar heights. For example, 2000 px minus 3 × 168 px gives 1496 px.
     * Before the app bar is laid out its height is 0, so the cap equals the full screen height.
     * Any exception, such as layout params that aren't RelativeLayout params, is printed and the
     * remaining steps are skipped.
     */
    private void adjustDetailsHeight(){
        try {
            final float scale = getResources().getDisplayMetrics().density;
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            lp.height = displayMetrics.heightPixels;
            bottomContainer.setLayoutParams(lp);

            detailsScrollView.setMaxHeight(displayMetrics.heightPixels - 3 * appBarLayout.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the details sheet for one bus. Titles and status are parallel lists that buildTabs
     * reads by the same index, so each optional title must add exactly one status entry. The three
     * leading status entries and the one added before "Boarding/Dropping Points" pair with the
     * four fixed titles. Both lists therefore always have the same length, and the first tab
     * starts selected.
     */
    private void showBusDetails(String name, ArrayList<SafteyImageItemResponse> safteyImages, ArrayList<SafteyImageItemResponse> safteyMeasureImages) {
        showSafetyMeasures(safteyMeasureImages);
        // Reset on every call so that a previous bus's safety items don't keep the Safe-T tab.
        hasSafetyItems = false;
        bannerImage.setVisibility(View.GONE);
        if (safteyImages != null) {
            if (safteyImages.size() > 0) {
                Picasso.with(this).load(R.drawable.no_pictures_available).into(bannerImage);
                hasSafetyItems = true;
            }
            if (safteyImages.size() > 0) {
                showSafetyImages(safteyImages, name);
            }
        }

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Boolean> status = new ArrayList<>();

        // Example: with safety items and amenities but no photos, both lists hold six entries and
        // only index 0 is true.
        status.add(true);
        status.add(false);
        status.add(false);
        if (hasSafetyItems) {
            status.add(false);
            // These titles are matched by their text elsewhere. buildTabs looks for "Safe-T Bus
            // Details", and highlightSection picks a section by prefix, so renaming one here needs
            // the same change there.
            titles.add("Safe-T Bus Details");
        }
        // hasAmenities is read as the last setupAmenities call left it. That call must come first
        // for the Amenities tab to match the current bus.
        if (hasAmenities) {
            status.add(false);
            titles.add("Amenities");
        }
        status.add(false);
        titles.add("Boarding/Dropping Points");

        titles.add("Bus/Route Details");


        titles.add("Seat Legends/Booking Tips");
        titles.add("Cancellation/Travel Policy");

        if (hasBusPhotos) {
            titles.add("Bus Photos");
            status.add(false);
        } else {
            busPhotosLayout.setVisibility(View.GONE);
        }

        // The first tab is the selected one, matching the true flag at index 0, and buildTabs
        // highlights its section.
        selectedTabPosition = 0;
        buildTabs(titles, status, true);

        closeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        bottomSheetLayout.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.VISIBLE);

        // The header is rewritten only when both the name and the start time are non-empty.
        // Otherwise the earlier text stays.
        if (selectedService != null &&
                selectedService.getTravelerAgentName() != null && !selectedService.getTravelerAgentName().equalsIgnoreCase("") &&
                selectedService.getStartTimeTwfFormat() != null && !selectedService.getStartTimeTwfFormat().equalsIgnoreCase("")) {
            String s = selectedService.getTravelerAgentName() + " | " + selectedService.getStartTimeTwfFormat();
            operatorNameText.setText(s);
        }
        operatorNameText.setAllCaps(false);
        operatorNameText.setTextSize(12);
        closeLayout.startAnimation(bottomUpAnimation);
    }

    private ArrayList<ABServiceDetails> filterServicesByBanner(ArrayList<ABServiceDetails> serviceDetails) {
        ArrayList<ABServiceDetails> services = new ArrayList<>();
        // bannerIndex must parse as an int that indexes filterBanners. This parse and lookup sit
        // outside the try, so a bad value throws to the caller. The filter string is split on
        // commas with surrounding spaces dropped, so "AC , Sleeper" gives "AC" and "Sleeper".
        List<String> filters = Arrays.asList(filterBanners.get(Integer.parseInt(bannerIndex)).getBannerFilter().split("\\s*,\\s*"));
        try {
            // Output is grouped by filter in filter order. A bus that matches several filters is
            // added once per match. An exception mid-loop returns whatever was collected so far.
            for (String obj : filters) {
                for (ABServiceDetails bus : serviceDetails) {
                    if (bus.contains(obj)) {
                        services.add(bus);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return services;
    }

    /**
     * Rebuilds every tab view from titles and status, and status must hold one flag per title.
     * When isFirstTime is set, it also scrolls the chip row back to the first tab, which needs at
     * least one title.
     */
    private void buildTabs(final ArrayList<String> titles, final ArrayList<Boolean> status, boolean isFirstTime) {
        filterLayoutThree.removeAllViews();
        for (int selectedI = 0; selectedI < titles.size(); selectedI++) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_tab_item_layout, null, false);
            final int selectedIndex = selectedI;
            // The view id is the tab's index in titles.
            view.setId(selectedIndex);
            final ABCustomTextView tabTypeTextView = (ABCustomTextView) view.findViewById(R.id.tabTypeTextView);
            final LinearLayout backgroundLayout = (LinearLayout) view.findViewById(R.id.backgroundLayout);
            View viewColor = (View) view.findViewById(R.id.viewColor);
            tabTypeTextView.setText(titles.get(selectedIndex));
            // This check gives the same result for every tab. filterLayoutTwo is shown only while
            // the Safe-T tab exists.
            if (titles.contains("Safe-T Bus Details")) {
                filterLayoutTwo.setVisibility(View.VISIBLE);
            } else {
                filterLayoutTwo.setVisibility(View.GONE);
            }

            if (status.get(selectedIndex)) {
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
                tabTypeTextView.setTextColor(getResources().getColor(R.color.white));
                // backgroundLayout is freshly inflated and not laid out yet, so getY() is 0 here
                // and both scrolls go to the top.
                filterLayoutTwo.scrollTo(0, (int)backgroundLayout.getY());
                highlightSection(titles.get(selectedIndex));
            } else
                amenitiesLayout.scrollTo(0, (int)backgroundLayout.getY());

            // The last tab has no divider after it.
            if ((titles.size() - 1) == selectedIndex) {
                viewColor.setVisibility(View.GONE);
            }

            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titles.get(selectedIndex).equalsIgnoreCase("Amenities"))
                        appHelper.logMessage("selectedI", " " + selectedIndex);

                    // Toggles the clicked tab and clears all others, so at most one tab stays
                    // selected.
                    for (int statusIndex = 0; statusIndex < titles.size(); statusIndex++) {
                        if (selectedIndex == statusIndex) {
                            status.set(selectedIndex, !status.get(selectedIndex));
                        } else {
                            status.set(statusIndex, false);
                        }
                    }

                    // A rebuild happens only when a different tab is clicked. Clicking the current
                    // tab again flips its flag without redrawing.
                    if(selectedTabPosition != selectedIndex) {
                        selectedTabPosition = selectedIndex;
                        buildTabs(titles, status, false);
                    }
                }
            });

            filterLayoutThree.addView(view);
        }

        if(isFirstTime) {
            chipScrollView.smoothScrollTo(filterLayoutThree.getChildAt(0).getLeft(), 0);
        }
    }

    /**
     * Shows the amenities grid when the selected details carry a non-empty list, and otherwise
     * hides the section. selectedDetails must be non-null.
     */
    private void setupAmenities() {
        hasAmenities = false;
        ArrayList<ABAmenities> amenityList;
        amenityList = new ArrayList<>();
        // The list returned here is sorted in place by numeric SeqNo, with a null SeqNo first. For
        // example, "10", null, "2" becomes null, "2", "10", whereas string order would put "10"
        // before "2". A SeqNo that isn't an integer makes parseInt throw out of the sort.
        List<ABAmenities> originalList = selectedDetails.getAmenities_list();
        if (originalList != null && !originalList.isEmpty()) {
            hasAmenities = true;
            amenitiesAvailable = true;
            amenitiesLayout.setVisibility(View.VISIBLE);
            amenitiesGrid.setVisibility(View.VISIBLE);

            // Sort the original list based on SeqNo in ascending order
            Collections.sort(originalList, new Comparator<ABAmenities>() {
                @Override
                public int compare(ABAmenities o1, ABAmenities o2) {
                    // Handle null SeqNo values
                    if (o1.getSeqNo() == null && o2.getSeqNo() == null) {
                        return 0;
                    } else if (o1.getSeqNo() == null) {
                        return -1; // Treat null SeqNo as smaller
                    } else if (o2.getSeqNo() == null) {
                        return 1; // Treat null SeqNo as larger
                    }

                    // Convert SeqNo strings to integers for comparison
                    int seqNo1 = Integer.parseInt(o1.getSeqNo());
                    int seqNo2 = Integer.parseInt(o2.getSeqNo());
                    return Integer.compare(seqNo1, seqNo2);
                }
            });

            appHelper.logMessage("Amenity Size", String.valueOf(originalList.size()));
            // The cast needs the list to be an ArrayList at runtime. Any other List type throws
            // ClassCastException.
            amenitiesGrid.setAdapter(new AmenitiesAdapter(this, (ArrayList<ABAmenities>) originalList));
            resizeGridViewHeight(amenitiesGrid);
        } else {
            amenitiesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets every section to a white background, black title and hidden marker, then highlights
     * and scrolls to the one whose title prefix matches. A title that matches no prefix leaves all
     * sections plain.
     */
    private void highlightSection(String selectedTitle) {
        View safteyItemText = (View) bottomContainer.findViewById(R.id.safteyView);
        View amenitiesText = (View) bottomContainer.findViewById(R.id.aminitiesView);
        View boardingDroppingText = (View) bottomContainer.findViewById(R.id.boardingDroppingView);
        View busDetailsText = (View) bottomContainer.findViewById(R.id.busDetailsView);
        View seatLegendsText = (View) bottomContainer.findViewById(R.id.seatLegendsView);
        View termsConditionsText = (View) bottomContainer.findViewById(R.id.termsConditionsView);
        View busPhotosText = (View) bottomContainer.findViewById(R.id.busPhotosView);
        View cancelText = (View) bottomContainer.findViewById(R.id.cancellationView);

        TextView safetyTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.safetyTitleTextView);
        TextView aminitiesTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.aminitiesTitleTextView);
        TextView boardingTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.boardingTitleTextView);
        TextView droppingTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.droppingTitleTextView);
        TextView busRouteDetailsTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.busRouteDetailsTitleTextView);
        TextView seatLegendsTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.seatLegendsTitleTextView);
        TextView cancellationTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.cancellationTitleTextView);
        TextView busPhotosTitleTextView = (ABCustomTextView) bottomContainer.findViewById(R.id.busPhotosTitleTextView);

        LinearLayout seatLegendsLayout = (LinearLayout) bottomContainer.findViewById(R.id.seatLegendLayout);
        LinearLayout cancellationPolicyLayout = (LinearLayout) bottomContainer.findViewById(R.id.cancellationPolicyLayout);
        LinearLayout boardingDroppingPointsLayout = (LinearLayout) bottomContainer.findViewById(R.id.boardingDroppingPointsLayout);
        LinearLayout busTypeLayout = (LinearLayout) bottomContainer.findViewById(R.id.busTypeLayout);
        LinearLayout safetyItemLayout = (LinearLayout) bottomContainer.findViewById(R.id.safetyItemLayout);

        safetyItemLayout.setBackgroundColor(getResources().getColor(R.color.white));
        amenitiesLayout.setBackgroundColor(getResources().getColor(R.color.white));
        amenitiesGrid.setBackgroundColor(getResources().getColor(R.color.white));
        seatLegendsLayout.setBackgroundColor(getResources().getColor(R.color.white));
        boardingDroppingPointsLayout.setBackgroundColor(getResources().getColor(R.color.white));
        cancellationPolicyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        busTypeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        busPhotosLayout.setBackgroundColor(getResources().getColor(R.color.white));
        bookingTipsLayout.setBackgroundColor(getResources().getColor(R.color.white));

        aminitiesTitleTextView.setTextColor(getResources().getColor(R.color.black_color));
        boardingTitleTextView.setTextColor(getResources().getColor(R.color.black_color));
        droppingTitleTextView.setTextColor(getResources().getColor(R.color.black_color));
        cancellationTitleTextView.setTextColor(getResources().getColor(R.color.black_color));
        busRouteDetailsTitleTextView.setTextColor(getResources().getColor(R.color.black_color));
        seatLegendsTitleTextView.setTextColor(getResources().getColor(R.color.black_color));
        busPhotosTitleTextView.setTextColor(getResources().getColor(R.color.black_color));


        safteyItemText.setVisibility(View.INVISIBLE);
        busDetailsText.setVisibility(View.INVISIBLE);
        amenitiesText.setVisibility(View.INVISIBLE);
        boardingDroppingText.setVisibility(View.INVISIBLE);
        seatLegendsText.setVisibility(View.INVISIBLE);
        termsConditionsText.setVisibility(View.INVISIBLE);
        busPhotosText.setVisibility(View.INVISIBLE);
        cancelText.setVisibility(View.INVISIBLE);


        if (selectedTitle.startsWith("Safe-T")) {
            safteyItemText.setVisibility(View.VISIBLE);
            safetyTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            safetyItemLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            detailsScrollView.scrollTo(0, (int) safetyItemLayout.getY());
        } else if (selectedTitle.startsWith("Amenities")) {
            amenitiesText.setVisibility(View.VISIBLE);
            aminitiesTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            amenitiesLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            amenitiesGrid.setBackgroundColor(getResources().getColor(R.color.payment_background));
            detailsScrollView.scrollTo(0, (int) amenitiesLayout.getY());
        } else if (selectedTitle.startsWith("Bus/Route Details")) {
            busDetailsText.setVisibility(View.VISIBLE);
            busTypeLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            busRouteDetailsTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            detailsScrollView.scrollTo(0, (int) busTypeLayout.getY());
        } else if (selectedTitle.startsWith("Boarding/Dropping Points")) {
            boardingDroppingText.setVisibility(View.VISIBLE);
            boardingDroppingPointsLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            detailsScrollView.scrollTo(0, (int) boardingDroppingPointsLayout.getY());
            boardingTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            droppingTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
        } else if (selectedTitle.startsWith("Cancellation/Travel Policy")) {
            cancelText.setVisibility(View.VISIBLE);
            cancellationTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            cancellationPolicyLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            detailsScrollView.scrollTo(0, (int) cancellationPolicyLayout.getY());
        } else if (selectedTitle.startsWith("Seat Legends/Booking Tips")) {
            seatLegendsText.setVisibility(View.VISIBLE);
            seatLegendsTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            seatLegendsLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            detailsScrollView.scrollTo(0, (int) seatLegendsLayout.getY());
            // This tab covers two sections, so it also marks the booking tips block and the terms
            // marker.
            bookingTipsTextView.setText("Booking Tips");
            termsConditionsText.setVisibility(View.VISIBLE);
            bookingTipsTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
            bookingTipsLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
        } else if (selectedTitle.startsWith("Bus Photos")) {
            detailsScrollView.scrollTo(0, (int) busPhotosLayout.getY());
            busPhotosLayout.setBackgroundColor(getResources().getColor(R.color.payment_background));
            busPhotosText.setVisibility(View.VISIBLE);
            busPhotosTitleTextView.setTextColor(getResources().getColor(R.color.background_tabs_bus_bottom_sheet_selected_color));
        }
    }
	LinearLayout cancelPolicyContainer;
	View headerDivider;
	private RelativeLayout returnJourneyLayout;
	private LinearLayout infoListContainer;
	private String currentUserKey;
	private String journeyDate2;
	private String returnDate;
	private String cancellationPolicyText;
	private String imageUrlPrefix;
	private ABCustomTextView policyPartOneTextView, policyPartTwoTextView, nonCancellableTextView;
	private ABCustomTextView navLabel, operatorFilterText, pickupLabel, departureFilterText;
	private LinearLayout boardingContainerTwo, amenityContainerTwo;
	private String arrivalFilter;
	private boolean departureFilterSelected, arrivalFilterSelected;

	/**
	 * Fills the detail panel for one service. Boarding points go into amenityContainerTwo and
	 * dropping points into boardingContainerTwo, each as one row_boarding_points row per point.
	 */
	private void showServiceDetails(ABServiceDetails serviceDetail) {
		List<ABBoardingOrDroppingInfo> boardingPoints = null;
		List<ABBoardingOrDroppingInfo> droppingPoints = null;
		if (serviceDetail != null) {
			if (serviceDetail.getBoardingInfoList() != null) {
				boardingPoints = serviceDetail.getBoardingInfoList();
			}
			if (serviceDetail.getDroppingInfoList() != null) {
				droppingPoints = serviceDetail.getDroppingInfoList();
			}
			if (serviceDetail.getBusType() != null) {
				busTypeTextView.setText(serviceDetail.getBusType());
			}
		}
		// A container is cleared only when the new list is non-empty, so a null or empty list
		// leaves the rows from the previous call on screen.
		if (boardingPoints != null && boardingPoints.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			amenityContainerTwo.removeAllViews(); // Clear previous views

			for (ABBoardingOrDroppingInfo boardingPoint : boardingPoints) {
				View pointView = inflater.inflate(R.layout.row_boarding_points, amenityContainerTwo, false);

				ImageView icon = pointView.findViewById(R.id.boardingImageView);
				ABCustomTextView titleText = pointView.findViewById(R.id.boardingTitleTextView);
				ABCustomTextView locationText = pointView.findViewById(R.id.boardingLocationTextView);
				ABCustomTextView timeText = pointView.findViewById(R.id.boardingTimeTextView);


				titleText.setText(boardingPoint.getPlaceName());
				locationText.setText(boardingPoint.getLandMark());
				timeText.setText(boardingPoint.getPlaceTimeTwfFormat());

				amenityContainerTwo.addView(pointView);
			}
		}

		if (droppingPoints != null && droppingPoints.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			boardingContainerTwo.removeAllViews(); // Clear previous views

			for (ABBoardingOrDroppingInfo dropPoint : droppingPoints) {
				View pointView = inflater.inflate(R.layout.row_boarding_points, boardingContainerTwo, false);

				ImageView icon = pointView.findViewById(R.id.boardingImageView);
				ABCustomTextView titleText = pointView.findViewById(R.id.boardingTitleTextView);
				ABCustomTextView locationText = pointView.findViewById(R.id.boardingLocationTextView);
				ABCustomTextView timeText = pointView.findViewById(R.id.boardingTimeTextView);


				titleText.setText(dropPoint.getPlaceName());
				locationText.setText(dropPoint.getLandMark());
				timeText.setText(dropPoint.getPlaceTimeTwfFormat());

				boardingContainerTwo.addView(pointView);
			}
		}

		// The whole cancellation section runs only when the service has at least one condition.
		// Otherwise the policy rows, the two policy texts and the visibility of cancellationLayout
		// and nonCancellableTextView all stay as they were.
		if (serviceDetail != null
						&& serviceDetail.getCancellationPolicies() != null
						&& serviceDetail.getCancellationPolicies().getConditions() != null
						&& serviceDetail.getCancellationPolicies().getConditions().size() > 0) {

			// The text must hold at least one comma. For "A,B,C", "A" goes to part one, "B" goes
			// to part two, and "C" is not shown.
			if (cancellationPolicyText != null) {
				String[] parts = cancellationPolicyText.split(",");
				String part1 = parts[0];
				String part2 = parts[1];
				if (part1 != null) {
					policyPartOneTextView.setText(part1);
				}
				if (part2 != null) {
					policyPartTwoTextView.setText(part2);
				}


			}

			if (serviceDetail != null
							&& serviceDetail.getCancellationPolicies() != null) {
				if (serviceDetail.getCancellationPolicies().getConditions()!= null && serviceDetail.getCancellationPolicies().getConditions().size() > 0) {
					LayoutInflater inflater = LayoutInflater.from(this);
					cancelPolicyContainer.removeAllViews(); // Clear previous views to avoid duplication

					for (int i = 0; i < serviceDetail.getCancellationPolicies().getConditions().size(); i++) {
						View cancelPolicyView = inflater.inflate(R.layout.row_cancel_policy, cancelPolicyContainer, false);

						// Initialize views
						TextView timeLimitTextView = cancelPolicyView.findViewById(R.id.busstarttimeTextView);
						TextView conditionTextView = cancelPolicyView.findViewById(R.id.returnamountTextView);
						timeLimitTextView.setTypeface(appHelper.getLightTypeface());
						conditionTextView.setTypeface(appHelper.getLightTypeface());

						// Set the text from the current condition in the list
						timeLimitTextView.setText(serviceDetail.getCancellationPolicies()
										.getConditions()
										.get(i)
										.getCon());
						conditionTextView.setText(serviceDetail.getCancellationPolicies()
										.getConditions().get(i).getTl());

						// Add the populated view to the container
						cancelPolicyContainer.addView(cancelPolicyView);
					}
				}
				// Only an isCancellable of "No", in any letter case, hides the policy layout and
				// shows the non-cancellable note. Null or any other value shows the policy
				// instead.
				if (serviceDetail.getCancellationPolicies().getIsCancellable() != null &&
						serviceDetail.getCancellationPolicies().getIsCancellable().equalsIgnoreCase("No")) {
					nonCancellableTextView.setVisibility(View.VISIBLE);
					cancellationLayout.setVisibility(View.GONE);

				} else {
					cancellationLayout.setVisibility(View.VISIBLE);
					nonCancellableTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Keeps at most one stored row per source and destination pair. Older rows for the pair are
	 * deleted before the new one is saved, so a repeat search replaces the stored date. Null input
	 * saves nothing.
	 */
	private void saveRecentSearch(ABSearchData searchData, String travelDate) {
		if (searchData == null || travelDate == null) {
			return; // Ensure data is not null
		}

		// Any exception is printed and swallowed. A failure after the deletes leaves the pair with
		// no stored row.
		try {
			// Check if row already exists
			ArrayList<ABRootSearched> existingRoutes = (ArrayList<ABRootSearched>) ABRootSearched.find(ABRootSearched.class,
					"SOURCE_ID = ? and DESTINATION_ID = ? ",
					searchData.getSourceId(), searchData.getDestinationId());

			// Delete if exists
			if (existingRoutes != null && existingRoutes.size() > 0) {
				for (ABRootSearched route : existingRoutes) {
					route.delete();
				}
			}

			// Create and save new search record
			ABRootSearched newRoute = new ABRootSearched();
			newRoute.setSourceId(searchData.getSourceId());
			newRoute.setDestinationId(searchData.getDestinationId());
			newRoute.setSourceName(searchData.getSourceName());
			newRoute.setDestinationName(searchData.getDestinationName());
			newRoute.setJourneyDate(travelDate);
			// With no current user, the row is saved without a user key.
			if (currentUser != null) {
				newRoute.setUserKey(currentUser.getKey());
			}
			newRoute.save();

			// Convert to JSON and log it
			Gson gson = new Gson();
			// The JSON form is built only for the log message and is not stored.
			String jsonData = gson.toJson(newRoute, ABRootSearched.class);
			appHelper.logMessage("Roots Data", jsonData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The booking-tips layout is only ever made visible here, never hidden. The info container is
	 * cleared before the rows are rebuilt, one per info entry, so repeated calls do not stack
	 * rows.
	 */
	private void showInfoOverlay(ABInfoOverlayResponse infoOverlayResponse) {
		if (infoOverlayResponse.getInfoList() != null && infoOverlayResponse.getInfoList().size() > 0) {
		bookingTipsLayout.setVisibility(View.VISIBLE);
		}
		ABCustomTextView termsTitle = bottomContainer.findViewById(R.id.termsTitleTextView);

		if (infoOverlayResponse.getInfoTilte() != null) {
			termsTitle.setText(infoOverlayResponse.getInfoTilte());
		}
		if (infoListContainer != null) {
			infoListContainer.removeAllViews();
		}
		for (int i = 0; infoOverlayResponse.getInfoList() != null && i < infoOverlayResponse.getInfoList().size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View infoItem = inflater.inflate(R.layout.row_termsconditionsinfo_seat, infoListContainer, false);

			TextView infoText = infoItem.findViewById(R.id.info_list);
			if (infoOverlayResponse.getInfoList() != null && infoOverlayResponse.getInfoList().size() > 0
							&& infoOverlayResponse.getInfoList().get(i) != null) {
				infoText.setText(infoOverlayResponse.getInfoList().get(i));
			}

			infoListContainer.addView(infoItem);
		}
		infoListContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Each tutorial opens at most once, because its visited flag is set before the activity
	 * starts. With agent grouping the RTC tutorial shows for one or more groups. Without grouping
	 * the travels tutorial shows only for exactly one group, and two or more groups show nothing.
	 */
	private void openFullScreenHelp() {
		if (servicesByGroup != null && servicesByGroup.size() > 0) {
			if (hasAgentGrouping && servicesByGroup.size() >= 2) {
				if (!appHelper.getRtcTutorialVisited()) {
					Intent fullScreenIntent = new Intent(ABSearchBusActivityNew.this, FullScreenActivity.class);
					appHelper.setRtcTutorialVisited();
					fullScreenIntent.putExtra("isRTC", true);
					fullScreenIntent.putExtra("search_bus_help", true);
					startActivity(fullScreenIntent);
				}
			} else if (hasAgentGrouping && servicesByGroup.size() == 1) {
				if (!appHelper.getRtcTutorialVisited()) {
					appHelper.setRtcTutorialVisited();
					Intent fullScreenIntent = new Intent(ABSearchBusActivityNew.this, FullScreenActivity.class);
					fullScreenIntent.putExtra("isRTC", true);
					fullScreenIntent.putExtra("search_bus_help", true);
					startActivity(fullScreenIntent);
				}
			} else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
				if (!appHelper.getTravelsTutorialVisited()) {
					appHelper.setTravelsTutorialVisited();
					Intent fullScreenIntent = new Intent(ABSearchBusActivityNew.this, FullScreenActivity.class);
					fullScreenIntent.putExtra("isRTC", false);
					fullScreenIntent.putExtra("search_bus_help", true);
					startActivity(fullScreenIntent);
				}
			}

		}



	}

	/**
	 * Shows the photos in a three-column staggered grid. The list and URL prefix are kept in
	 * fields, and this activity receives the adapter's clicks through HireBusListener.
	 */
	private void showPhotos(ArrayList<BusInfoModel> busInfoModels, String baseUrl) {
		hasBusPhotos = true;
		busPhotosLayout.setVisibility(View.VISIBLE);

		RecyclerView photoRecyclerView = bottomContainer.findViewById(R.id.photosRecyclerView);
		photoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		this.busInfoList = busInfoModels;
		this.imageUrlPrefix=baseUrl;
		BusPhotoAdapter photoAdapter = new BusPhotoAdapter(this, busInfoModels, baseUrl);
		photoAdapter.setListener(this);
		photoRecyclerView.setAdapter(photoAdapter);

	}


	/**
	 * Rebuilds the search request and results from a saved bundle. A null bundle does nothing.
	 * Every step sits in one try, so an exception at any point stops the remaining steps without
	 * notice.
	 */
	private void restoreSearchState(Bundle savedState) {
		if (savedState != null) {
			try {
				currentUserKey = appHelper.getPreviousDate();
				searchBundle = (ABSearchBundle) savedState.getSerializable("searchBundle");

				if(  searchBundle != null){
					searchData=  searchBundle.getOnwardJourneyAbSearchData();
				}

				// On a return-journey selection the header shows the onward route, the onward
				// amount to two decimals (for example "450" becomes the rupee string plus
				// "450.00"), and "Seat" only when exactly one seat was picked.
				if (appHelper.getSourceOfSelection() != null
						&& appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
					returnJourneyLayout.setVisibility(View.VISIBLE);
					headerDivider.setVisibility(View.VISIBLE);
					headerTextView.setText(searchData.getSourceName() + " to " + searchData.getDestinationName());
					String totalAmount = getString(R.string.rupee_string) + String.format("%.2f", Float.parseFloat(searchBundle.getOnwardTotalAmount()));
					navLabel.setText(totalAmount);

					if(searchBundle.getOnwardSelectedArray().size()==1){
						pickupLabel.setText(searchBundle.getOnwardSelectedArray().size()+" Seat");
					}else{
						pickupLabel.setText(searchBundle.getOnwardSelectedArray().size()+" Seats");
					}
				} else {
					returnJourneyLayout.setVisibility(View.GONE);
					headerDivider.setVisibility(View.GONE);
				}

				if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
					showJourneyDates(searchBundle.getOnwardJourneyAbSearchData().getJDate(),searchBundle.getOnwardJourneyAbSearchData().getSourceName(),searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					journeyDate2 = appHelper.getJDate();

					serviceRequest = new ABServiceRequest();
					serviceRequest.setIsReturnJourney("0");
					serviceRequest.setSourceId(searchData.getSourceId());
					serviceRequest.setDestinationId(searchData.getDestinationId());
					serviceRequest.setSourceName(searchData.getSourceName());
					serviceRequest.setDestinationName(searchData.getDestinationName());
					serviceRequest.setJdate(searchData.getJDate());
				} else if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
					serviceRequest = new ABServiceRequest();
					ABSearchData returnJourneySearchData = new ABSearchData();

					// The return journey runs from the onward destination back to the onward source
					returnJourneySearchData.setSourceId(searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
					returnJourneySearchData.setSourceName(searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					returnJourneySearchData.setDestinationName(searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					returnJourneySearchData.setDestinationId(searchBundle.getOnwardJourneyAbSearchData().getSourceId());

					serviceRequest.setIsReturnJourney("1");
					serviceRequest.setTravelPartnerKey(searchBundle.getOnwardAbServiceDetails().getTravelPartnerKey());
					serviceRequest.setServiceKey(searchBundle.getOnwardAbServiceDetails().getServiceKey());
					serviceRequest.setSourceId(searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
					serviceRequest.setDestinationId(searchBundle.getOnwardJourneyAbSearchData().getSourceId());
					serviceRequest.setSourceName(searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					serviceRequest.setDestinationName(searchBundle.getOnwardJourneyAbSearchData().getSourceName());

					// Date validation and setup
					if (appHelper.daysBetween(appHelper.getJDate(), appHelper.getRDate()) < 0) {
						try {
							if (appHelper.getSourceOfSelection() != null
									&& appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
								if (!isWithinBookingWindow(appHelper.getJDate())) {
									returnDate = appHelper.addDaysToDate(appHelper.getJDate(), 1);
								} else {
									returnDate = appHelper.addDaysToDate(appHelper.getJDate(), 0);
								}
							} else {
								returnDate = appHelper.addDaysToDate(appHelper.getJDate(), 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// returnDate is a field. If addDaysToDate throws, the field keeps whatever
						// an earlier call left in it, and only a null falls back to the journey
						// date.
						if (returnDate != null) {
							serviceRequest.setJdate(returnDate);
							appHelper.setRDate(returnDate);
						} else {
							serviceRequest.setJdate(appHelper.getJDate());
							appHelper.setRDate(appHelper.getJDate());
						}
						// The return search data records the onward journey date as its Rdate.
						returnJourneySearchData.setRdate(searchBundle.getOnwardJourneyAbSearchData().getJDate());
						searchBundle.setReturnJourneyAbSearchData(returnJourneySearchData);
						showJourneyDates(returnDate,searchBundle.getOnwardJourneyAbSearchData().getDestinationName(),searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					} else {
						// A return date on or after the journey date is used unchanged from the
						// onward search data.
						serviceRequest.setJdate(searchBundle.getOnwardJourneyAbSearchData().getRdate());
						returnJourneySearchData.setRdate(searchBundle.getOnwardJourneyAbSearchData().getRdate());
						searchBundle.setReturnJourneyAbSearchData(returnJourneySearchData);
						showJourneyDates(searchBundle.getOnwardJourneyAbSearchData().getRdate(),searchBundle.getOnwardJourneyAbSearchData().getDestinationName(),searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					}
					// From here on, searchData is the reversed return route, so later steps search
					// the return leg.
					journeyDate2 = appHelper.getRDate();
					searchData = searchBundle.getReturnJourneyAbSearchData();
				}
				// Applied to whichever request the branch above built.
				serviceRequest.setPrd("ANDR");
				serviceRequest.setFilters("1");
				// A saved, non-empty service list is reused without a new request. An empty or
				// absent one triggers a fresh load.
				serviceListResponse2 = (ABServiceListResponse) savedState.getSerializable("ServiceList");
				if (serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null &&
						serviceListResponse2.getServiceDetailsList().size() != 0) {
					filterModels2 = (ArrayList<FilterModel>) serviceListResponse2.getBusTypeList();
					checkRecommendedService();
					applySearchResults();
				}else {
					loadSearchResults();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears every filter flag and value, restores the default icons and text colours, and puts
	 * the price range back to the full fare range.
	 */
	private void resetFilters( ) {
		filterStatusLayout.setTag(getString(R.string.filter_not_applied));
		filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
		acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
		arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
		busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
		amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));

		arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));

		acSelected = false;
		busType2Selected = false;
		busType3Selected = false;
		busType4Selected = false;
		hasPriceFilter = false;
		acBusTypeId = "";
		departureFilter = "";
		arrivalFilter = "";
		operatorFilter = "";
		// The price limits go back to the full fare bounds, so no price filter remains in effect.
		lowerPriceLimit = minFare;
		maxPrice2 = maxFare;
		// The price bar is configured only when fares differ. A zero or negative fareDifference
		// leaves it disabled and unclickable.
		if (fareDifference > 0) {
			priceRangeSeekbar = findViewById(R.id.rangebar);
			priceRangeSeekbar.setSteps(10f);
			priceRangeSeekbar.setMinValue(minFare);
			priceRangeSeekbar.setMinStartValue(minFare);
			priceRangeSeekbar.setMaxValue(maxFare);
			priceRangeSeekbar.setMaxStartValue(maxFare);
			priceRangeSeekbar.setDataType(3);
			priceRangeSeekbar.apply();

			// When the last selected prices lie within the fare bounds, only the bar is reset.
			// Otherwise minPrice and maxPrice are first pulled back to those bounds.
			if (minPrice >= minFare && maxPrice <= maxFare) {
				priceRangeSeekbar.setMinStartValue(minFare);
				priceRangeSeekbar.setMaxStartValue(maxFare);
				priceRangeSeekbar.setMinValue(minFare);
				priceRangeSeekbar.setMaxValue(maxFare);
			} else {
				minPrice = minFare;
				maxPrice = maxFare;
				priceRangeSeekbar.setEnabled(true);
				priceRangeSeekbar.setClickable(true);

				try {
					// The bounds are reapplied only for a positive minFare below maxFare. Any
					// exception while updating disables the bar.
					if (minFare > 0 && maxFare > minFare) {
						priceRangeSeekbar.setMinStartValue(minFare);
						priceRangeSeekbar.setMaxStartValue(maxFare);
						priceRangeSeekbar.setMinValue(minFare);
						priceRangeSeekbar.setMaxValue(maxFare);
					}
					priceRangeSeekbar.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
					priceRangeSeekbar.setClickable(false);
					priceRangeSeekbar.setEnabled(false);
				}
			}
		} else {
			priceRangeSeekbar.setClickable(false);
			priceRangeSeekbar.setEnabled(false);
		}
		priceRangeSeekbar.invalidate();
		// Labels show the selected values rounded to whole rupees. For example, 449.6 becomes the
		// rupee string plus "450".
		String minPriceLabel = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMinValue())));
		minPriceText.setText(minPriceLabel);
		String maxPriceLabel = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMaxValue())));
		maxPriceText.setText(maxPriceLabel);
		minPriceText.invalidate();
		maxPriceText.invalidate();
		departureFilterSelected = false;
		arrivalFilterSelected = false;
		boardingFilterSelected = false;
		filtersApplied = false;
		// Keeps expandableSearch in step with the cleared filters.
		expandableSearch.setFilterSelected(false);
		priceRangeSeekbar.invalidate();
	}

    private LinearLayout amenityLayout;
    private SimpleDateFormat dateFormat2;
    private boolean hasBoardingPoints;
    private String busIssueMessage;
    private ArrayList<ABServiceDetails> filteredList;
    private FilterModel expandableFilter;
    private String travelNameFilter;
    private ArrayList<FilterModel> boardingFilterModels2;
    private ArrayList<FilterModel> dropFilters;
    private Calendar endCalendar;
    private String destinationKey;
    private boolean isDateChanged;
    private boolean dateAdjusted;
    private boolean isTwoWay;
    private boolean isDefaultSort;
    ViewPager mainPager;
    private ListView busListView2;
    private LinearLayout policyBottomLayout;
    private TextView countLabel;
    private LinearLayout dateListLayout;
    private ImageView after10AMIcon;
    private ABCustomTextView amenityLabel;
    private ABCustomTextView maxLabel;
    private ABCustomTextView dateTextView;
    private ABCustomTextView headerLabel;
    private ABCustomTextView subHeaderLabel;
    private ABCustomTextView infoLabel;
    private ABCustomTextView noteLabel;
    private LinearLayout dateContainer;

    /**
     * Sets the header to the date of this search and the route label to key1 "to" key2. When the
     * selection came from the return journey, it also shows the onward date and operator in
     * maxLabel.
     */
    private void showJourneyDates(String date, String key1, String key2) {
        String onWardDate = "";
        // This flag is set before parsing, so it stays true even when the date cannot be parsed.
        isDateChanged = true;
        endCalendar = Calendar.getInstance();
        // The calendar field is reused across calls and only created the first time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }



        // The incoming date must be "yyyy-MM-dd". On a ParseException the rest of the try block is
        // skipped and the header keeps its old text, but the route label below is still updated.
        dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            calendar.setTime(dateFormat2.parse((String) date));
            if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                endCalendar.setTime(dateFormat2.parse(searchBundle.getOnwardJourneyAbSearchData().getJDate()));
            }

            // Locale.US keeps MMM as English three-letter month names whatever the device locale
            // is, so the text split on "-" below always has the same shape.
            dateFormat2 = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
            Date date2 = null;
            String jdate2 = "";
            if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                date2 = dateFormat2.parse(dateFormat2.format(endCalendar.getTime()));
                jdate2 = dateFormat2.format(endCalendar.getTime());
            }

            // Formatting and parsing back through the day-only pattern drops the time of day,
            // leaving midnight of the chosen date.
            Date date1 = dateFormat2.parse(dateFormat2.format(calendar.getTime()));
            String jdate1 = dateFormat2.format(calendar.getTime());
            dateFormat2 = new SimpleDateFormat("EEEE", Locale.US);
            String nameOfDate = dateFormat2.format(date1);
            if (date2 != null) {
                dateFormat2.format(date2);
                String d[] = jdate2.split("-");
                // Reorders "yyyy-MMM-dd" into "dd MMM yyyy".
                onWardDate = d[2] + " " + d[1] + " " + d[0];
            }

            String dd[] = jdate1.split("-");
            // The header reads "<full English weekday>, dd MMM yyyy".
            dateTextView.setText(nameOfDate + ", " + dd[2] + " " + dd[1] + " " + dd[0]);
            if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                // If the onward service details are missing, the exception is caught here and
                // maxLabel keeps its previous text.
                try {
                    String agentName = searchBundle.getOnwardAbServiceDetails().getTravelerAgentName();

                    maxLabel.setText(onWardDate + " | " + agentName);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        } catch(ParseException ex){
            ex.printStackTrace();
        }
        appHelper.applyRegularFont(key1);
        String fromText = String.valueOf(appHelper.applyRegularFont(key1));
        appHelper.applyRegularFont(key2);
        amenityLabel.setText(fromText + " to " + appHelper.applyRegularFont(key2));
    }





    /**
     * On a two-way search only the return offer dialog may appear. On a one-way search the chosen
     * departure date is compared with the return date, and when they conflict the return journey
     * banner is shown.
     */
    private void updateReturnJourneyView() {

        if(isTwoWay){
            dateContainer.setVisibility(View.GONE);
            countLabel.setVisibility(View.GONE);
            // The offer dialog appears only when the message has at least one non-blank character.
            if(serviceListResponse2 != null && serviceListResponse2.getReturnDiscountMessage() != null && serviceListResponse2.getReturnDiscountMessage().trim().length() >0 ) {
                showReturnOfferDialog(serviceListResponse2.getReturnDiscountMessage());
            }
        }else {
            isTwoWay = false;
            Date userSelectedDate = null;

            // Both dates must be "yyyy-MM-dd". A date that is null or cannot be parsed stays null
            // and sends control to the offer dialog branch at the bottom.
            if(departureDateString != null){
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(originalFormat.parse(departureDateString));
                    userSelectedDate = targetFormat.parse(targetFormat.format(calendar.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Date selectedReturnDate = null;
            if(destinationKey != null){
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(originalFormat.parse(destinationKey));
                    selectedReturnDate = targetFormat.parse(targetFormat.format(calendar.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if(userSelectedDate != null && selectedReturnDate != null && currentUserKey != null) {
                if (appHelper.getSourceOfSelection()
                        .equalsIgnoreCase(getString(R.string.from_return_journy))) {
                    // Triggers when the departure date falls after the return date, or when
                    // currentUserKey and the stored journey date are any nonzero number of days
                    // apart.
                    if (userSelectedDate.after(selectedReturnDate) || (currentUserKey != null && appHelper.daysBetween(currentUserKey, appHelper.getJDate()) > 0) || (currentUserKey != null && appHelper.daysBetween(currentUserKey, appHelper.getJDate()) < 0)) {

                        // Pushes the date container below the app bar by the bar's current height.
                        // Before layout this height is 0.
                        int offset = appBarLayout.getHeight();
                        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rparams.setMargins(0, offset, 0, 0);
                        dateContainer.setLayoutParams(rparams);
                        hasBoardingPoints = true;

                        String[] rdate = splitDateParts(appHelper.getRDate());


                        if (userSelectedDate.after(selectedReturnDate)) {
                            // The isDefaultSort check means the banner and the disabling of
                            // controls happen once, because the flag is cleared right after.
                            if (isDefaultSort) {
                                dateContainer.setVisibility(View.VISIBLE);
                                countLabel.setVisibility(View.VISIBLE);
                                if (rdate != null && rdate[0] != null && rdate[1] != null) {
                                    countLabel.setText("Your return journey is set to " + rdate[0] + " " + rdate[1]);
                                }
                                isDefaultSort = false;
                                // Departure and policy controls stay disabled while the return
                                // journey banner is visible.
                                setViewGroupEnabled(false, departureContainer);
                                setViewGroupEnabled(false, policyBottomLayout);
                            }

                        } else if ((currentUserKey == null || appHelper.daysBetween(currentUserKey, appHelper.getJDate()) > 0) && appHelper.daysBetween(currentUserKey, appHelper.getJDate()) < 0) {
                            if (isDefaultSort) {
                                dateContainer.setVisibility(View.VISIBLE);
                                countLabel.setVisibility(View.VISIBLE);
                                if (rdate != null && rdate[0] != null && rdate[1] != null) {
                                    countLabel.setText("Your return journey is set to " + rdate[0] + " " + rdate[1]);
                                }
                                isDefaultSort = false;
                                setViewGroupEnabled(false, departureContainer);
                                setViewGroupEnabled(false, policyBottomLayout);
                            }

                        } else {
                            if (isDefaultSort) {
                                dateContainer.setVisibility(View.VISIBLE);
                                countLabel.setVisibility(View.VISIBLE);

                                countLabel.setText("Your return journey is " + rdate[0] + " " + rdate[1]);
                                isDefaultSort = false;
                                setViewGroupEnabled(false, departureContainer);
                                setViewGroupEnabled(false, policyBottomLayout);
                            }

                        }


                        // The date list is hidden whenever the conflict condition holds, even when
                        // the banner was already shown on an earlier call.
                        dateListLayout.setVisibility(View.GONE);
                    }

                }
            } else {
                if(serviceListResponse2 != null && serviceListResponse2.getReturnDiscountMessage() != null && serviceListResponse2.getReturnDiscountMessage().trim().length() >0 ) {
                    showReturnOfferDialog(serviceListResponse2.getReturnDiscountMessage());
                }

            }
        }

    }

    /**
     * Rebuilds operatorFilters, the boarding and dropping filter models, and the list adapter from
     * the given services, then shows how many there are.
     */
    private void populateServiceList(ArrayList<ABServiceDetails> data) {

        ArrayList<FilterModel> list = new ArrayList<>();
        ArrayList<FilterModel> list2 = new ArrayList<>();
        ArrayList<ABBoardingOrDroppingInfo> boardingInfoList = new ArrayList<>();
        ArrayList<ABBoardingOrDroppingInfo> dropInfoList = new ArrayList<>();
        // These start empty on every call. The boarding and dropping lists are replaced only
        // inside the blocking list block below.
        boardingFilterModels2 = new ArrayList<>();
        droppingFilterModels = new ArrayList<>();
        operatorFilters = new ArrayList<>();


        if (serviceListResponse2 != null && serviceListResponse2.getTravelNamesList() != null) {

            // Collects every travel name entry whose name matches the filter, ignoring case. A
            // name listed twice is added twice.
            if (travelNameFilter != null && !TextUtils.isEmpty(travelNameFilter)) {
                for (FilterModel filterModel : serviceListResponse2.getTravelNamesList()) {
                    if (filterModel.getFilterName().equalsIgnoreCase(travelNameFilter)) {
                        operatorFilters.add(filterModel);

                    }
                }
            }
        }


        if (serviceListResponse2 != null && serviceListResponse2.getBlockingList() != null && travelNameFilter != null && boardingFilterModels != null && dropFilters != null) {

            for (int i = 0; i < serviceListResponse2.getBlockingList().size(); i++) {
                expandableFilter = serviceListResponse2.getBlockingList().get(i);


                // Stops at the first expandable ("1") blocking entry whose name matches the
                // operator filter.
                if (expandableFilter.getIsExpandable() != null && expandableFilter.getFilterName() != null && expandableFilter.getIsExpandable().equalsIgnoreCase("1") && expandableFilter.getFilterName().equalsIgnoreCase(travelNameFilter)) {
                    break;
                }

            }

            if (expandableFilter != null) {

                if ((expandableFilter.getBoardingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getBoardingListMapId())) || (expandableFilter.getDroppingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getDroppingListMapId()))) {
                    String boardingMapId[] = expandableFilter.getBoardingListMapId().split(",");

                    if (boardingMapId.length > 0 && serviceListResponse2 != null) {

                        // The outer loop runs over the response's points, so the results follow
                        // the response's point order rather than the order of the ids in the map
                        // string. An id repeated in that string adds the same point again.
                        for (int j = 0; j < serviceListResponse2.getBordingPointList().size(); j++) {
                            for (String id : boardingMapId) {

                                if (id.equalsIgnoreCase(serviceListResponse2.getBordingPointList().get(j).getFilterID()))
                                    list.add(serviceListResponse2.getBordingPointList().get(j));


                            }


                        }

                    }


                    String searchString = expandableFilter.getDroppingListMapId();
                    String placesArray[] = searchString.split(",");


                    if (placesArray.length > 0 && serviceListResponse2 != null) {
                        for (int i = 0; i < serviceListResponse2.getDroppingPointList().size(); i++) {

                            for (String value : placesArray) {
                                if (value.equalsIgnoreCase(serviceListResponse2.getDroppingPointList().get(i).getFilterID())) {
                                    list2.add(serviceListResponse2.getDroppingPointList().get(i));
                                }

                            }


                        }

                    }


                } else if (serviceListResponse2.getServiceDetailsList() != null && serviceListResponse2 != null) {
                    // Without map ids, the points are taken from every service's boarding and
                    // dropping info instead.
                    for (int i = 0; i < serviceListResponse2.getServiceDetailsList().size(); i++) {
                        if (expandableFilter.getBoardingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getBoardingListMapId()) && serviceListResponse2.getServiceDetailsList().get(i).getBoardingInfoList() != null) {
                            for (int j = 0; j < serviceListResponse2.getServiceDetailsList().get(i).getBoardingInfoList().size(); j++) {
                                boardingInfoList.add(serviceListResponse2.getServiceDetailsList().get(i).getBoardingInfoList().get(j));
                            }
                        }
                        if (expandableFilter.getDroppingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getDroppingListMapId()) && serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList().get(i).getDroppingInfoList() != null) {
                            for (int j = 0; j < serviceListResponse2.getServiceDetailsList().get(i).getDroppingInfoList().size(); j++) {
                                dropInfoList.add(serviceListResponse2.getServiceDetailsList().get(i).getDroppingInfoList().get(j));
                            }
                        }

                    }
                    if (serviceListResponse2 != null) {
                        // A point served by several services is added once for each service that
                        // lists it, so this list can contain duplicates.
                        for (int i = 0; i < boardingInfoList.size(); i++) {

                            for (int j = 0; j < serviceListResponse2.getBordingPointList().size(); j++) {

                                if (boardingInfoList.get(i).getPlaceId().equalsIgnoreCase(serviceListResponse2.getBordingPointList().get(j).getFilterID()))
                                    list.add(serviceListResponse2.getBordingPointList().get(j));

                            }
                        }
                        for (int i = 0; i < dropInfoList.size(); i++) {
                            for (int j = 0; j < serviceListResponse2.getDroppingPointList().size(); j++) {
                                if (dropInfoList.get(i).getPlaceId().equalsIgnoreCase(serviceListResponse2.getDroppingPointList().get(j).getFilterID()))
                                    list2.add(serviceListResponse2.getDroppingPointList().get(j));
                            }
                        }

                    }


                }
            }

            boardingInfoList.clear();
            dropInfoList.clear();
            boardingFilterModels2 = list;
            droppingFilterModels = list2;


        }


        // A new adapter is created on every call, replacing any earlier one along with its
        // listener.
        serviceListAdapter = new BusListAdapter2(this, R.layout.row_citylist, data);
        busListView2.setAdapter(serviceListAdapter);
        try {
            serviceListAdapter.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        servicesCountText.setText("" + data.size() + " " + getResources().getString(R.string.servicesfound));

    }




    /**
     * msg is rendered as HTML. Tapping OK or anywhere on the dialog's outer layout dismisses the
     * dialog.
     */
    private void showReturnOfferDialog(String msg) {
        Dialog dialog = new Dialog(this, R.style.customDialogueTheme);
        View alertDialogueView = (View) getLayoutInflater().inflate(R.layout.returnjourney_offeralert_layout, null);
        dialog.setContentView(alertDialogueView);
        TextView tvOfferView = (TextView) alertDialogueView.findViewById(R.id.offerTextView);
        RelativeLayout mainlayout = (RelativeLayout) alertDialogueView.findViewById(R.id.alertDialogueCompleteLayout);
        tvOfferView.setText(Html.fromHtml(msg));
        Button okbutton = (Button) alertDialogueView.findViewById(R.id.okButton);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Fills the travel policy section with one row per policy and makes that section visible.
     */
    private void showTravelPolicy(ArrayList<BusInfoModel> policyList) {
        LinearLayout mainLayout = (LinearLayout) bottomContainer.findViewById(R.id.travelPolicyBottomLayout);
        LinearLayout travelPolicyLayout = (LinearLayout) bottomContainer.findViewById(R.id.travelPolicyLayout);
        mainLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Clearing the rows first stops repeated calls from stacking duplicate rows.
        travelPolicyLayout.removeAllViews();

        for (int i = 0; i < policyList.size(); i++) {
            // cancelPolicyContainer is passed only to supply layout params. The row is not
            // attached to it and is added to travelPolicyLayout instead.
            View view = inflater.inflate(R.layout.row_travel_policy, cancelPolicyContainer, false);
            ABCustomTextView headerText = (ABCustomTextView) view.findViewById(R.id.headerTextView);
            ABCustomTextView messageText = (ABCustomTextView) view.findViewById(R.id.messageTextView);
            ImageView iconicon = (ImageView) view.findViewById(R.id.iconImageView);
            // Picasso loads each icon asynchronously, so a row can appear before its icon does.
            Picasso.with(this)
                    .load(policyList.get(i).getIcon())
                    .into(iconicon);
            headerText.setText(policyList.get(i).getTitle());
            messageText.setText(policyList.get(i).getSubTitle());
            travelPolicyLayout.addView(view);
        }

    }

    /**
     * Sizes the grid for a three-column layout with two spare rows. The first item's height is
     * taken as the height of every row.
     */
    private void resizeGridViewHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int itemCount = listAdapter.getCount();
        // This requires the adapter to hold at least one item, because position 0 is measured as
        // the template.
        View listItem = listAdapter.getView(0, null, gridView);
        // A measure spec of 0 is UNSPECIFIED, so the row reports its natural height.
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();

        int totalHeight = 0;
        if (itemCount > 3) {
            // Example: 7 items give 7 / 3 = 2 with integer division, plus 2, which makes 4 rows'
            // height. 3 or fewer items always give 2 rows.
            totalHeight = itemHeight * (int) (itemCount / 3 + 2);
        } else {
            totalHeight = itemHeight * 2;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }


    /**
     * Puts services with available seats first and sold-out ones last, keeping the original order
     * within each group.
     */
    private ArrayList<ABServiceDetails> sortServicesByAvailability(List<ABServiceDetails> serviceDetailsList) {
        List<ABServiceDetails> withNonZeroAvailableSeats = new ArrayList<>();
        List<ABServiceDetails> withZeroAvailableSeats = new ArrayList<>();


        ArrayList<ABServiceDetails> sortedServiceDetailsList = new ArrayList<>();


        for (ABServiceDetails serviceDetails : serviceDetailsList) {
            // This is a string comparison, not a numeric one. Only a null value or exactly "0"
            // counts as sold out, so "00" or " 0" counts as available.
            if (serviceDetails.getAvailableSeats() != null && !serviceDetails.getAvailableSeats().equalsIgnoreCase("0")) {

                withNonZeroAvailableSeats.add(serviceDetails);
            } else {
                withZeroAvailableSeats.add(serviceDetails);
            }
        }
        sortedServiceDetailsList.addAll(withNonZeroAvailableSeats);
        sortedServiceDetailsList.addAll(withZeroAvailableSeats);

        return sortedServiceDetailsList;
    }


    /**
     * Does nothing for a null or empty list. Otherwise it shows the images in the pager, starting
     * the counter at position 0.
     */
    private void showSafetyImages(final ArrayList<SafteyImageItemResponse> safteyItemsList, String imageSource) {

        if (safteyItemsList != null && safteyItemsList.size() > 0) {
            setPhotoCount(safteyItemsList.size(), 0);
            mainPager.setAdapter(new SafetyImagePagerAdapter("0", this, safteyItemsList, "bus_homepage", imageSource));
            // With 60 px of right padding and clipping off, part of the next page peeks in, and
            // setPageMargin adds a 20 px gap between pages.
            mainPager.setPadding(0,0,60,0);
            mainPager.setClipToPadding(false);
            mainPager.setPageMargin(20);

            mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The counter total is the size of the list captured when the adapter was set.
                    setPhotoCount(safteyItemsList.size(), position);

                }
            });
        }

    }

    private ImageView acFilterIconAlt;
    private ImageView bannerImageView;
    private ImageView arrivalFilterIcon;
    private LinearLayout dateStripLayout;
    private LinearLayout boardingCountLayout;
    private boolean before10AMSelected;
    private LinearLayout droppingCountLayout;
    private boolean after10AMSelected;
    private boolean after5PMSelected;
    private boolean after11PMSelected;
    SortByAdapter busSearchHelper;
    private ImageView priceCheckIcon;
    private boolean dropFilterSelected;
    private ImageView boardingClearIcon;
    ImageView leftBannerCheckIcon;
    private ImageView droppingClearIcon;
    ImageView rightBannerCheckIcon;
    LinearLayout leftBannerGradientLayout;
    LinearLayout rightBannerGradientLayout;
    private ImageView dropIcon;
    private boolean recommendedSortDisabled;
    private LinearLayout loadingLayout;
    private ABCustomTextView timeCountText;
    private SwipeRefreshLayout swipeRefresh;
    private ABCustomTextView boardingCountLabel;
    private ABCustomTextView droppingCountLabel;
    private ABCustomTextView filterCountLabel;
    private ImageView before10AmIcon;
    private ABCustomTextView acFilterText;
    private ImageView after5PMIcon;
    private ABCustomTextView arrivalFilterText;
    private ImageView after11PMIcon;
    private ABCustomTextView busTypeLabelLeft;
    private boolean hasDateFilter;
    private boolean hasPriceFilter;
    private ImageView busImageView;
    private ABCustomTextView busTypeLabelRight;
    private ABCustomTextView boardingLabel;
    private ABCustomTextView droppingLabel;
    private boolean filtersApplying;
    private ABCustomTextView dropLabel;
    private ABCustomTextView arrivalFilterLabel;
    private ABCustomTextView trackFilterLabel;
    private ABCustomTextView amenityLabelLeft;
    private ABCustomTextView amenityLabelRight;
    private ABCustomTextView before10AMTextView;
    private ArrayList<ABSearchFilter> savedFilters;
    private ABCustomTextView after10AMTextView;
    private ArrayList<ABSearchFilter> amenityFilterList = new ArrayList<>();
    private ImageView acFilterIconAlt2;
    ABCustomTextView photoCountText;
    private ABCustomTextView after5PMTextView;
    public String journeyTypeText;
    private ABCustomTextView after11PMTextView;
    private boolean bannerSelected=false;
    private Float maxPrice2;
    private boolean isBannerSelected;

    /**
     * Reorders the search results so services matching a recommended operator and seat type come
     * first, sorted by score, followed by the rest in their original order. It does nothing unless
     * both the service list and the recommendation list are non-empty and the sort is not
     * disabled.
     */
    private void sortRecommendedServices() {
        if(!recommendedSortDisabled && serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null && serviceListResponse2.getServiceDetailsList().size() > 0 && topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0){
            List<ABServiceDetails> serviceDetailsList = serviceListResponse2.getServiceDetailsList();
            List<ABTopOperatorList> recoList = topOperatorResponse.getReco_list();
            List<ABServiceDetails> services = new ArrayList<>();
            List<ABServiceDetails> noServices = new ArrayList<>();
            ArrayList<ABServiceDetails> serviceLists = new ArrayList<>();
            appHelper.logMessage(TAG, "LIST SIZE: " + serviceDetailsList.size());
            for (ABServiceDetails serviceDetails : serviceDetailsList) {
                // A service bound on an earlier run keeps its position, score and item id, and
                // goes straight to the matched group.
                if(!serviceDetails.isRecommendedBindStatus()) {
                    for (int i = 0; i < recoList.size(); i++) {
                        if (recoList.get(i) == null) {
                            continue;
                        }
                        ABTopOperatorList recoDetails = recoList.get(i);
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
    private final Comparator<ABServiceDetails> localScoreComparator = new Comparator<ABServiceDetails>() {
        // These values are held by the comparator between calls, so one instance must not serve
        // two sorts at the same time.
        Double countRating1, countRating2 = 0.0;

        @Override
        public int compare(ABServiceDetails x, ABServiceDetails y) {
            // A score that is not a number makes Double.valueOf throw out of the sort. Only null
            // and empty are read as zero.
            countRating1 = x.getLocalScore() != null && !x.getLocalScore().isEmpty() ? Double.valueOf(x.getLocalScore()) : 0.0;
            countRating2 = y.getLocalScore() != null && !y.getLocalScore().isEmpty() ? Double.valueOf(y.getLocalScore()) : 0.0;
            return Double.compare(countRating2, countRating1);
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
            sortByRecyclerView.setLayoutManager(mLayoutManager);

            sortByRecyclerView.setItemAnimator(new DefaultItemAnimator());
            busSearchHelper.setItemClickListener(ABSearchBusActivityNew.this);
            busSearchHelper.notifyDataSetChanged();
            sortByRecyclerView.setAdapter(busSearchHelper);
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
    private void resetBannerSelection() {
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
	private String statusText;
	private ImageView filterStatusIcon;

	/**
	 * Rebuilds the displayed bus list from the saved filters and the current UI state. All working
	 * lists are recreated first, so nothing carries over from a previous call. The order is:
	 * collect amenity, boarding and dropping filters, match services, combine, then narrow by
	 * price, departure time, tracking and deals, then deduplicate, sort and show.
	 */
	private void applyFilters() {
		displayedServices = new ArrayList<>();
		filteredServices = new ArrayList<>();
		priceMatches = new ArrayList<>();
		boardingMatches = new ArrayList<>();
		droppingMatches = new ArrayList<>();
		busTypeMatches = new ArrayList<>();
		originalServices = new ArrayList<>();
		timeMatches = new ArrayList<>();
		searchFilters = new ArrayList<>();
		eveningServices = new ArrayList<>();
		dealServices  = new ArrayList<>();
		ArrayList<ABSearchFilter> filterList = new ArrayList<>();

		// A departure-time filter is active when any of the four time slots is selected.
		hasDateFilter = expandableSearch.isBefore10AMSelected()
				|| expandableSearch.isAfter10amSelected()
				|| expandableSearch.isAfter5pmSelected()
				|| expandableSearch.isAfter11pmSelected();

		// Filters are persisted through SugarRecord. An exception while reading or matching them
		// keeps whatever filterList had gathered so far.
		try {
			searchFilters = (ArrayList<ABSearchFilter>) SugarRecord
					.listAll(ABSearchFilter.class);
			if (searchFilters != null && searchFilters.size() > 0) {
				// The amenity filters are cloned so that adding boarding and dropping entries
				// below does not alter amenityFilterList. Any amenity filter sets
				// departureFilterSelected, which later blocks point-only results.
				if (amenityFilterList != null && amenityFilterList.size() > 0) {
					filterList = (ArrayList<ABSearchFilter>) amenityFilterList
							.clone();
					departureFilterSelected = true;
				}

				for (ABSearchFilter filter : searchFilters) {
					if (filter.getFilterType().equalsIgnoreCase(
							getString(R.string.boarding_point))) {

						if (boardingFilterModels2 != null
								&& boardingFilterModels2.size() > 0) {
							for (FilterModel boardingFilterModel : boardingFilterModels2) {
								// A saved filter counts only when both its ID and its name match a
								// model, ignoring case. If it matches two models, it is added
								// twice.
								if (filter.getFilterID().equalsIgnoreCase(
										boardingFilterModel.getFilterID())
										&& filter.getFilterName()
										.equalsIgnoreCase(
												boardingFilterModel.getFilterName())) {
									// Boarding-point entries set arrivalFilterSelected and
									// dropping-point entries set boardingFilterSelected. The
									// combining steps below read the flags in that same sense.
									arrivalFilterSelected = true;
									filterList.add(filter);
								}
							}
						}

					} else if (filter.getFilterType().equalsIgnoreCase(
							getString(R.string.dropingpoint))) {

						if (droppingFilterModels != null
								&& droppingFilterModels.size() > 0) {
							for (FilterModel droppingFilterModel : droppingFilterModels) {
								if (filter.getFilterID().equalsIgnoreCase(
										droppingFilterModel.getFilterID())
										&& filter.getFilterName()
										.equalsIgnoreCase(
												droppingFilterModel.getFilterName())) {
									boardingFilterSelected = true;
									filterList.add(filter);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Filtering runs when at least one filter entry, the price range, a time slot, tracking or
		// price drop is active. Otherwise the full list is shown.
		if ((filterList != null && filterList.size() != 0)
				|| hasPriceFilter
				|| hasDateFilter
				|| expandableSearch.is_track_selected()
				|| expandableSearch
				.is_filter_pricedrop_selected()) {
			try {
				filtersApplied = true;
				// A failure while matching stops the matching but still applies the remaining filters
				try {
					for (int i = 0; i < filterList.size(); i++) {
						if (filterList.get(i) == null)
							continue;

						// A service is added once for every boarding or dropping point whose map
						// ID matches, so these lists can hold duplicates.
						for (int j = 0; j < allServices.size(); j++) {

							if (filterList.get(i).getFilterType() == null)
								continue;

							if (filterList.get(i).getFilterType()
									.equalsIgnoreCase(
											getResources().getString(
													R.string.boarding_point))) {

								for (int x = 0; x < allServices.get(j)
										.getBoardingInfoList().size(); x++) {
									if (((ABBoardingOrDroppingInfo) allServices.get(j).getBoardingInfoList()
											.get(x)).getMapID()
											.equalsIgnoreCase(
													filterList.get(i).getFilterID()))
										boardingMatches.add(allServices.get(j));
								}
							} else if (filterList.get(i).getFilterType()
									.equalsIgnoreCase(
											getResources().getString(
													R.string.dropingpoint))) {

								for (int x = 0; x < allServices.get(j)
										.getDroppingInfoList().size(); x++) {
									if (((ABBoardingOrDroppingInfo) allServices.get(j).getDroppingInfoList()
											.get(x)).getMapID()
											.equalsIgnoreCase(
													filterList.get(i).getFilterID()))
										droppingMatches.add(allServices.get(j));
								}
							} else if (filterList.get(i).getFilterType()
									.equalsIgnoreCase(
											getResources().getString(
													(R.string.bustype)))) {


								// Each toggle view keeps its FilterModel in its tag. A null tag,
								// or a tag with no ID, means that toggle is not set.
								FilterModel tempFilterACModel = (FilterModel) acFilterBox
										.getTag();

								FilterModel tempFilterDeparturModel = (FilterModel) filterPanel
										.getTag();


								FilterModel tempFilterAmenitiesModel = (FilterModel) busTypeLayoutThree
										.getTag();

								FilterModel tempFilterSeaterModel = (FilterModel) seaterLayout
										.getTag();

								try {


									// When the current filter equals a toggle's tagged model by ID
									// and name, that toggle's icons and labels are highlighted.
									if (tempFilterACModel != null && tempFilterACModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterACModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterACModel.getFilterName())) {
										acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this,
												2131231128));
										acFilterIconAlt2.setImageDrawable(ContextCompat
												.getDrawable(this, 2131231128));
										acFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
									}
									if (tempFilterDeparturModel != null && tempFilterDeparturModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterDeparturModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterDeparturModel.getFilterName())) {
										arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
										acFilterIconAlt.setImageDrawable(ContextCompat
												.getDrawable(this, 2131231373));
										arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										arrivalFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
									}

									if (tempFilterAmenitiesModel != null && tempFilterAmenitiesModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterAmenitiesModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterAmenitiesModel.getFilterName())) {
										busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
										bannerImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
										busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
									}

									if (tempFilterSeaterModel != null && tempFilterSeaterModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterSeaterModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterSeaterModel.getFilterName())) {
										amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
										amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
										amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));

									}


									// filterFreq is the number of bus-type entries in filterList.
									// It is recomputed for every service, and the result does not
									// change within one call.
									int filterFreq = 0;
									for (int itm = 0; itm < filterList.size(); itm++) {
										if (filterList.get(itm).getFilterType()
												.equalsIgnoreCase(
														getResources().getString(
																(R.string.bustype)))) {
											filterFreq++;
										}
									}
									// With one or four bus-type filters, a service matches when
									// its map ID string contains the filter ID as a substring. The
									// same holds for the AC plus non-AC pair and the seater plus
									// sleeper pair.
									switch (filterFreq) {
										case 1:
										case 4:
											if (allServices.get(j)
													.getBusTypeMapID()
													.contains(
															filterList.get(i)
																	.getFilterID())) {
												busTypeMatches.add(allServices
														.get(j));

												appHelper.logMessage("filters",
														allServices.get(j)
																.getTravelerAgentName()
																+ "--"
																+ allServices
																.get(j)
																.getBusType()
																+ "--"
																+ allServices
																.get(j)
																.getBusTypeMapID());
											}
											break;
										// For other pairs and for triples, the map ID must equal a
										// comma-joined combination exactly, ignoring case. For
										// example, acMapId + "," + seaterMapId is accepted only in
										// that order. The selection is read from acBusTypeId,
										// departureFilter, operatorFilter and arrivalFilter. If
										// one of them is null, the exception is caught below and
										// only this service is skipped for this filter.
										case 2:
											if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& departureFilter
													.equalsIgnoreCase(getResources().getString(
															R.string.nonacMapId))) {
												if (allServices
														.get(j)
														.getBusTypeMapID()
														.contains(
																filterList
																		.get(i)
																		.getFilterID())) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources().getString(
															R.string.seaterMapId))) {
												if (allServices

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))) {
												if (allServices

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices
														.get(j)
														.getBusTypeMapID()
														.contains(
																filterList
																		.get(i)
																		.getFilterID())) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											}
											break;
										case 3:
											if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources().getString(
															R.string.seaterMapId))) {

												if (allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}

											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}

											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices
																			.get(j)
																			.getBusTypeMapID());
												}
											}
											break;
										// Five or more bus-type filters add no bus-type matches.
										default:
											break;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// originalServices is always empty here because it is reset at the top of the
				// method. It therefore always becomes a shallow copy of allServices.
				if (originalServices.size() == 0) {
					originalServices = (ArrayList<ABServiceDetails>) allServices

							.clone();
				}

				ArrayList<ABServiceDetails> boardingDroppingMatches = new ArrayList<>();
				// If only one side produced matches, that side is used alone, even when the other
				// side's filter flag was set.
				if (arrivalFilterSelected || boardingFilterSelected) {
					if (boardingMatches.size() > 0
							&& droppingMatches.size() > 0) {
						boardingDroppingMatches = intersectLists(
								boardingMatches, droppingMatches);
					} else if (boardingMatches.size() > 0) {
						boardingDroppingMatches = boardingMatches;
					} else if (droppingMatches.size() > 0) {
						boardingDroppingMatches = droppingMatches;
					}
				}

				// Bus-type and boarding/dropping results are intersected when both are non-empty.
				// Bus-type results stand alone only if the two point flags are not both set. Point
				// results stand alone only when no amenity filters were copied in. Any other case
				// leaves filteredServices empty.
				if (busTypeMatches.size() > 0
						&& boardingDroppingMatches.size() > 0) {
					filteredServices = intersectLists(busTypeMatches,
							boardingDroppingMatches);
				} else if (busTypeMatches.size() > 0
						&& (!arrivalFilterSelected
						|| !boardingFilterSelected)) {
					filteredServices = busTypeMatches;
				} else if ((boardingDroppingMatches.size() > 0)
						&& !departureFilterSelected) {
					filteredServices = boardingDroppingMatches;
				}

				// Without amenity filters, the four bus-type flags on expandableSearch are
				// cleared.
				if (!departureFilterSelected) {
					expandableSearch.setIs_filterSleeperSelected(false);
					expandableSearch.setIs_filterAcSelected(false);
					expandableSearch.setIs_filterNonAcSelected(false);
					expandableSearch.setIs_filterSeaterSelected(false);
				}

				if (hasPriceFilter) {
					// Price bounds come from the min and max label text with R.string.rupee_string
					// removed. For example, a label reading that prefix plus "1500" gives 1500.0.
					// Any other non-numeric text throws, and the outer catch then leaves the list
					// as it was.
					String s1 = maxPriceText
							.getText()
							.toString()
							.replace(
									getString(R.string.rupee_string),
									"");
					minPrice = Float.parseFloat(minPriceText
							.getText()
							.toString()
							.replace(
									getString(R.string.rupee_string),
									""));
					maxPrice = Float.parseFloat(s1);
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							float offerPrice = 0;
							// The effective price is the offer price when present and above zero,
							// otherwise the fare, both passed through extractDigits. For example,
							// offer "0" and fare "899" are compared as 899. Both bounds are
							// inclusive.
							if (filteredServices.get(i).getOffer_price() != null
									&& Float.parseFloat(extractDigits(filteredServices.get(i)
									.getOffer_price())) > 0) {
								offerPrice = Float
										.parseFloat(extractDigits(filteredServices
												.get(i).getOffer_price()));
							}

							if (offerPrice == 0) {
								offerPrice = Float
										.parseFloat(extractDigits(filteredServices.get(i)
												.getFare()));
							}

							if (offerPrice >= minPrice
									&& offerPrice <= maxPrice) {
								priceMatches.add(filteredServices.get(i));
							}
						}
						// clear() empties the list object itself. filteredServices may be the same
						// object as busTypeMatches, boardingMatches or droppingMatches, because
						// earlier steps assign by reference.
						filteredServices.clear();
						filteredServices = priceMatches;

					}
					else if ((filteredServices.size() == 0)
							&& (allServices
							.size() > 0)) {
						if (departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						} else {
							for (int j = 0; j < allServices.size(); j++) {
								float offerPrice = 0;
								if (allServices
										.get(j).getOffer_price() != null
										&& Float.parseFloat(extractDigits(allServices.get(j)
										.getOffer_price())) > 0) {
									offerPrice = Float
											.parseFloat(extractDigits(allServices
													.get(j).getOffer_price()));
								}

								if (offerPrice == 0) {
									offerPrice = Float
											.parseFloat(extractDigits(allServices.get(j)
													.getFare()));
								}

								if (offerPrice >= minPrice
										&& offerPrice <= maxPrice) {
									priceMatches.add(allServices.get(j));
								}
							}
							filteredServices = priceMatches;
						}
					}
				}

				// Only the first selected time slot is highlighted. Matching, however, checks
				// every selected slot independently, so a service can be added once per slot. The
				// duplicates are removed before display.
				if (hasDateFilter) {
					if (expandableSearch.isBefore10AMSelected()) {
						before10AMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						before10AmIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231169));
					}

					else if (expandableSearch.isAfter10amSelected()) {
						after10AMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after10AMIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231136));
					}

					else if (expandableSearch.isAfter5pmSelected()) {
						after5PMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after5PMIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
					}

					else if (expandableSearch.isAfter11pmSelected()) {
						after11PMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after11PMIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231365));
					}

					if (filteredServices.size() > 0) {
						for (int k = 0; k < filteredServices.size(); k++) {
							// Services without a start time are skipped. Each slot check has its
							// own try, so a parse failure drops only that service for that slot.
							if (filteredServices.get(k).getStartTimeTwfFormat() == null) {
								continue;
							}
							// get matching ones
							if (expandableSearch
									.isBefore10AMSelected()) {
								try {
									if (isTimeInRange(
											"12:00",
											"10:00",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (expandableSearch
									.isAfter10amSelected()) {
								try {
									if (isTimeInRange(
											"10:01",
											"17:00",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (expandableSearch
									.isAfter5pmSelected()) {
								try {

									if (isTimeInRange(
											"17:01",
											"23:00",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (expandableSearch
									.isAfter11pmSelected()) {
								try {

									if (isTimeInRange(
											"23:00",
											"23:59",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						filteredServices.clear();
						filteredServices = timeMatches;
					}
					else if ((filteredServices.size() == 0)
							&& (allServices.size() > 0)) {
						if (hasPriceFilter || departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						}
						else {
							for (int m = 0; m < allServices.size(); m++) {
								if (allServices.get(m).getStartTimeTwfFormat() == null) {
									continue;
								}
								if (expandableSearch
										.isBefore10AMSelected()) {
									try {
										if (isTimeInRange(
												"12:00",
												"09:59",
												allServices
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (expandableSearch
										.isAfter10amSelected()) {
									try {
										if (isTimeInRange(
												"09:59",
												"16:59",
												allServices
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (expandableSearch
										.isAfter5pmSelected()) {
									try {
										if (isTimeInRange(
												"17:00",
												"23:00",
												allServices
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (expandableSearch
										.isAfter11pmSelected()) {
									try {
										if (isTimeInRange(
												"23:00",
												"23:59",
												allServices
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							filteredServices = timeMatches;
						}
					}
				}

				// Tracking keeps only services whose is_track_avail equals R.string.is_Avail,
				// ignoring case. A null value excludes the service.
				if (expandableSearch.is_track_selected()) {
					expandableSearch
							.setIs_filter_busTrack_selected(true);

					eveningServices = new ArrayList<>();
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getIs_track_avail() != null &&
									filteredServices.get(i).getIs_track_avail()
									.equalsIgnoreCase(getString(R.string.is_Avail))) {
								eveningServices.add(filteredServices.get(i));
							}
						}
						filteredServices.clear();
						filteredServices = eveningServices;
					}
					else if ((filteredServices.size() == 0)
							&& (allServices
							.size() > 0)) {
						if (hasPriceFilter || hasDateFilter || departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						} else {
							for (int j = 0; j < allServices
									.size(); j++) {
								if (allServices.get(j).getIs_track_avail() != null &&
										allServices.get(j).getIs_track_avail()
												.equalsIgnoreCase(getString(R.string.is_Avail))) {
									eveningServices.add(allServices
											.get(j));
								}
							}
							filteredServices = eveningServices;
						}

					}

					trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231555));
				}
				if (expandableSearch
						.is_filter_pricedrop_selected()) {
					expandableSearch
							.setIs_filter_pricedrop_selected(true);
					dealServices = new ArrayList<>();

					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							// A deal service needs the availability flag, a non-null deals value
							// and a non-null offer price.
							if (filteredServices.get(i).getIs_deal_avail() != null &&
									filteredServices.get(i).getIs_deal_avail()
											.equalsIgnoreCase(getString(R.string.is_Avail)) &&
									filteredServices.get(i).getDeals() != null &&
									filteredServices.get(i).getOffer_price() != null) {
								dealServices.add(filteredServices.get(i));
							}
						}
						filteredServices.clear();
						filteredServices = dealServices;
					}
					else if ((filteredServices.size() == 0)
							&& (allServices
							.size() > 0)) {
						if (hasDateFilter || hasPriceFilter
								|| expandableSearch.is_track_selected()
								|| departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						} else {
							for (int j = 0; j < allServices
									.size(); j++) {
								if (allServices.get(j).getIs_deal_avail() != null &&
										allServices.get(j).getIs_deal_avail()
												.equalsIgnoreCase(getString(R.string.is_Avail)) &&
										allServices.get(j).getDeals() != null &&
										allServices.get(j).getOffer_price() != null) {
									dealServices.add(allServices
											.get(j));
								}
							}
							filteredServices = dealServices;
						}
					}

					arrivalFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231444));
				}

				displayedServices = new ArrayList<>();

				// Duplicates from the point, slot and filter loops are removed here, keeping
				// first-seen order. This relies on ABServiceDetails equality through contains().
				for (ABServiceDetails service : filteredServices) {
					if (!displayedServices.contains(service)) {
						displayedServices.add(service);
					}
				}

				if (displayedServices.size() > 0) {
					// Each sort order field is flipped before sorting to pick the arrow drawable
					// and flipped back after Collections.sort. During the sort it holds the
					// opposite of its stored value. Afterwards "desc" stays "desc", and "asc",
					// empty or null all end as "asc".
					if (expandableSearch.is_timeSortSelected()) {
						if (timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && timeSortOrder.equalsIgnoreCase("desc")) {
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							timeSortButton.setTypeface(appHelper.getRegularTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							timeSortOrder = "asc";
						} else {
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							timeSortButton.setTypeface(appHelper.getRegularTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							timeSortOrder = "desc";
						}

						Collections.sort(displayedServices, timeComparator);

						if (timeSortOrder.equalsIgnoreCase("desc"))
							timeSortOrder = "asc";
						else
							timeSortOrder = "desc";

					} else if (expandableSearch.is_seatSortSelected()) {
						if (seatSortOrder != null && !seatSortOrder.equalsIgnoreCase("") && seatSortOrder.equalsIgnoreCase("desc")) {
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortOrder = "asc";
						} else {
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortOrder = "desc";
						}

						Collections.sort(displayedServices, seatComparator);

						if (seatSortOrder.equalsIgnoreCase("desc"))
							seatSortOrder = "asc";
						else
							seatSortOrder = "desc";


					} else if (expandableSearch.is_priceSortSelected()) {
						if (priceSortOrder != null && !priceSortOrder.equalsIgnoreCase("") && priceSortOrder.equalsIgnoreCase("desc")) {
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortOrder = "asc";
						} else {
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortOrder = "desc";
						}

						Collections.sort(displayedServices, priceComparator);

						if (priceSortOrder.equalsIgnoreCase("desc"))
							priceSortOrder = "asc";
						else
							priceSortOrder = "desc";
					}

					servicesCountText.setText(displayedServices.size() + " "
							+ getResources().getString(R.string.servicesfound));
					showResultsState();
					serviceListAdapter.setServices(sortServicesByAvailability(displayedServices));
				} else if ((displayedServices.size() == 0)
						&& (allServices
						.size() > 0)) {
					busListView2.setVisibility(View.GONE);
					String servicesCount = "0 "
							+ getResources().getString(R.string.servicesfound);
					servicesCountText.setText(servicesCount);
					showErrorState("Buses Filter",
							getString(R.string.search_records_found));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// With no filter active, the status is tagged as not applied and the whole unfiltered
			// list is shown.
			filterStatusLayout.setTag(getString(R.string.filter_not_applied));
			filterStatusIcon.setImageResource(2131231251);
			arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
			servicesCountText.setText(allServices
					.size()
					+ " "
					+ getResources().getString(R.string.servicesfound));
			showResultsState();
			serviceListAdapter.setServices(sortServicesByAvailability(allServices));
		}
	}
	private ABCustomTextView arrivalFilterTextAlt;
	private ImageView amenityIconRight;
	private ABCustomTextView arrivalLabel;
	private ABCustomTextView arrivalTextView;
	private ABCustomTextView priceDropFilterLabel;
	private ImageView busTypeIconLeft;
	private ImageView   acFilterIcon;
	private ImageView   trackFilterIcon;
	private ImageView   departureFilterIcon;

	private String arrivalDateString;
	private LinearLayout                                clearFiltersLayout;
	private ArrayList<ABServiceDetails> originalServices;
	private ArrayList<ABServiceDetails> boardingMatches;
	private ArrayList<ABServiceDetails> droppingMatches;
	private ArrayList<ABServiceDetails> busTypeMatches;
	private ArrayList<ABServiceDetails> priceMatches;
	private ArrayList<ABServiceDetails> timeMatches;
	private ArrayList<ABServiceDetails> dealServices;

	/**
	 * Rebuilds the visible bus list from saved filters and selected flags. Travels and bus type
	 * matches are combined first, then boarding and dropping point matches. Price, departure time,
	 * tracking and price drop then narrow the result in that order. A stage whose input is empty
	 * falls back to all services only when no earlier stage is active. Otherwise the result stays
	 * empty, so a filter that matched nothing keeps later filters from widening the list again.
	 */
	private void applyFilters2() {

		filtersApplying = true;
		// Every match list is recreated on each call so matches from a previous run never carry
		// into this one.
		serviceGroups = new ArrayList[filterModels.size()];
		filteredList = new ArrayList<>();
		displayedServices = new ArrayList<>();
		filteredServices = new ArrayList<>();
		priceMatches = new ArrayList<>();
		boardingMatches = new ArrayList<>();
		droppingMatches = new ArrayList<>();
		busTypeMatches = new ArrayList<>();
		originalServices = new ArrayList<>();
		timeMatches = new ArrayList<>();
		savedFilters = new ArrayList<>();
		eveningServices = new ArrayList<>();
		dealServices = new ArrayList<>();

		try {
			// If the query or the cast fails, savedFilters stays the empty list created above, and
			// only the flags below can trigger filtering.
			savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With nothing saved and no flag set, the else branch resets the screen instead.
		if ((savedFilters != null && savedFilters.size() != 0) || isBannerSelected || hasPriceFilter || hasDateFilter
				|| expandableSearch.is_track_selected() || expandableSearch.is_filter_pricedrop_selected()
				|| expandableSearch.is_timeSortSelected() || expandableSearch.is_seatSortSelected()
				|| expandableSearch.is_priceSortSelected() || expandableSearch.is_ratingSortSelected()) {

			try{
				// Each flag records whether a filter of one type is saved: boardingFilterSelected
				// for dropping points, arrivalFilterSelected for boarding points,
				// departureFilterSelected for bus types and filtersApplied for travels. The
				// combining and fallback steps below rely on this mapping.
				boardingFilterSelected = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.dropingpoint))).size() > 0;
				arrivalFilterSelected = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.boarding_point))).size() > 0;
				departureFilterSelected = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.bustype))).size() > 0;
				filtersApplied = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.travels))).size() > 0;

				// Any failure while matching or highlighting stops here and the collected matches are still applied
				try {
					for (int j = 0; j < savedFilters.size(); j++) {
						if (savedFilters.get(j) != null) {
							// Each saved filter scans every service, so a service can be added
							// more than once. The duplicates are removed when displayedServices is
							// built.
							for (int i = 0; i < allServices.size(); i++) {
								if (savedFilters.get(j).getFilterType() != null) {
									if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.travels))) {
										if (allServices.get(i).getTravelerAgentNameMapID().equalsIgnoreCase(savedFilters.get(j).getFilterID())) {
											originalServices.add(allServices.get(i));
										}
									} else if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.boarding_point))) {
										// A service with several boarding points sharing the
										// filter's map ID is added once per such point.
										for (int k = 0; k < allServices.get(i).getBoardingInfoList().size(); k++) {
											if (allServices.get(i).getBoardingInfoList().get(k).getMapID().equalsIgnoreCase(savedFilters.get(j).getFilterID())) {
												boardingMatches.add(allServices.get(i));
											}
										}
									} else if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.dropingpoint))) {
										for (int k = 0; k < allServices.get(i).getDroppingInfoList().size(); k++) {
											if (allServices.get(i).getDroppingInfoList().get(k).getMapID().equalsIgnoreCase(savedFilters.get(j).getFilterID())) {
												droppingMatches.add(allServices.get(i));
											}
										}
									} else if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.bustype))) {
										ArrayList<ABSearchFilter> savedBusTypeFilters;
										try {
											// The saved bus type filters are read again for every
											// service. If the read fails, continue skips only this
											// service.
											savedBusTypeFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
													"filter_type=?", getString(R.string.bustype));
										} catch (Exception e) {
											e.printStackTrace();
											continue;
										}
										try {
											// The number of saved bus type filters picks the
											// matching rule. With one or four, a service matches
											// when its bus type map ID contains this filter's ID.
											if (savedBusTypeFilters != null && savedBusTypeFilters.size() == 1 || savedBusTypeFilters.size() == 4) {
												if (allServices.get(i).getBusTypeMapID().contains(savedFilters.get(j).getFilterID())) {
													busTypeMatches.add(allServices.get(i));
													appHelper.logMessage("filters S", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
												}
											} else if (savedBusTypeFilters != null && savedBusTypeFilters.size() == 2) {
												// With two or three saved bus type filters,
												// acBusTypeId, departureFilter, operatorFilter and
												// arrivalFilter are compared with acMapId,
												// nonacMapId, seaterMapId and sleeperMapId. The
												// service's map ID must then equal one of the listed
												// comma-joined combinations exactly, in the order
												// acMapId, nonacMapId, seaterMapId, sleeperMapId.
												// For example, with acMapId and seaterMapId
												// selected, "acMapId,seaterMapId" matches while the
												// same two IDs in the other order do not.
												if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId))) {
													if (allServices.get(i).getBusTypeMapID().contains(savedFilters.get(j).getFilterID())) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.sleeperMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}

												} else if (departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {

													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {

													// The seater and sleeper pair uses a contains check,
													// so any map ID holding this filter's ID matches.
													if (allServices.get(i).getBusTypeMapID().contains(savedFilters.get(j).getFilterID())) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												}

											} else if (savedBusTypeFilters != null && savedBusTypeFilters.size() == 3) {

												if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												} else if (departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))
															) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								}
							}
						}
					}

					// Highlight the bus type quick filters whose filter is saved
					ArrayList<ABSearchFilter> searchfilter;
					// The quick filter views carry FilterModel tags. A view is highlighted when a
					// bus type filter with the tag's name is saved. Each view pair switches
					// between a selected and an unselected drawable and between the
					// searchBackGround and textcolor colors.
					FilterModel acFilterBoxTag = (FilterModel) acFilterBox.getTag();
					FilterModel seaterLayoutTag = (FilterModel) seaterLayout.getTag();
					FilterModel busTypeLayoutThreeTag = (FilterModel) busTypeLayoutThree.getTag();
					FilterModel filterPanelTag = (FilterModel) filterPanel.getTag();
					searchfilter = new ArrayList<>();
					if (acFilterBoxTag != null && acFilterBoxTag.getFilterID() != null) {
						searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
								"filter_name=? and filter_type=?", acFilterBoxTag.getFilterName(), getString(R.string.bustype));
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
						acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
						acFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
						acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
						acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}

					if (searchfilter != null && seaterLayoutTag.getFilterID() != null) {
						try {
							searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
									"filter_name=? and filter_type=?", seaterLayoutTag.getFilterName(), getString(R.string.bustype));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
						acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
						arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						durationTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
						acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
						arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}

					if (busTypeLayoutThreeTag != null && busTypeLayoutThreeTag.getFilterID() != null) {
						try {
							searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
									"filter_name=? and filter_type=?", busTypeLayoutThreeTag.getFilterName(), getString(R.string.bustype));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
						bannerImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
						busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
						bannerImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
						busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}

					if (filterPanelTag != null && filterPanelTag.getFilterID() != null) {
						try {
							searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
									"filter_name=? and filter_type=?", filterPanelTag.getFilterName(), getString(R.string.bustype));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
						amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
						amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
						amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
						amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayList<ABServiceDetails> toAddList = new ArrayList<>();
				// Travels and bus type matches form one group. When both have matches they are
				// passed through intersectLists; otherwise the non-empty one is used as the same
				// list object.
				if (departureFilterSelected || filtersApplied) {
					if (originalServices.size() > 0 && busTypeMatches.size() > 0) {
						toAddList = intersectLists(originalServices, busTypeMatches);
					} else if (originalServices.size() > 0) {
						toAddList = originalServices;
					} else if (busTypeMatches.size() > 0) {
						toAddList = busTypeMatches;
					}
				}

				ArrayList<ABServiceDetails> pointMatches = new ArrayList<>();
				// Boarding and dropping point matches are combined in the same way.
				if (arrivalFilterSelected || boardingFilterSelected) {
					if (boardingMatches.size() > 0 && droppingMatches.size() > 0) {
						pointMatches = intersectLists(boardingMatches, droppingMatches);
					} else if (boardingMatches.size() > 0) {
						pointMatches = boardingMatches;
					} else if (droppingMatches.size() > 0) {
						pointMatches = droppingMatches;
					}
				}

				// When both groups have matches they are intersected. A single group is used alone
				// only while the other group is not fully selected. If both boarding and dropping
				// point filters are saved but pointMatches is empty, filteredServices stays empty.
				if (toAddList.size() > 0 && pointMatches.size() > 0) {
					filteredServices = intersectLists(toAddList, pointMatches);
				} else if (toAddList.size() > 0 && (!arrivalFilterSelected || !boardingFilterSelected)) {
					filteredServices = toAddList;
				} else if (pointMatches.size() > 0 && (!filtersApplied || !departureFilterSelected)) {
					filteredServices = pointMatches;
				}

				// Without saved bus type filters and outside an active filter pass, the quick bus
				// type flags are cleared to match the saved state.
				if (!departureFilterSelected && !filterActive) {
					expandableSearch.setIs_filterSleeperSelected(false);
					expandableSearch.setIs_filterAcSelected(false);
					expandableSearch.setIs_filterNonAcSelected(false);
					expandableSearch.setIs_filterSeaterSelected(false);
				}


				//filters related to price

				if (hasPriceFilter) {
					// Both price labels are parsed after stripping the rupee string. A label that
					// is not a number throws here, and the outer catch then skips every later
					// step, leaving the list unchanged.
					String amount = maxPriceText.getText().toString().replace(getString(R.string.rupee_string), "");
					minPrice = Float.parseFloat(minPriceText.getText().toString().replace(getString(R.string.rupee_string), ""));
					maxPrice = Float.parseFloat(amount);
					float price;
					if (filteredServices.size() > 0) {
						// The effective price is the offer price when present and above zero,
						// otherwise the fare, and both range ends are inclusive. An offer of 450
						// with a fare of 500 gives 450, and an offer of 0 gives 500. A range of
						// 400 to 450 keeps the first and drops the second.
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getOffer_price() != null && Float.parseFloat(extractDigits(filteredServices.get(i).getOffer_price())) > 0)
								price = Float.parseFloat(extractDigits(filteredServices.get(i).getOffer_price()));
							else price = 0;

							if (price == 0) {
								price = Float.parseFloat(extractDigits(filteredServices.get(i).getFare()));
							}

							if (price >= minPrice && price <= maxPrice) {
								priceMatches.add(filteredServices.get(i));
							}
						}
						// filteredServices may be the same object as one of the match lists, so
						// clear() empties that list too. priceMatches is a separate list, so the
						// result is kept. The time, tracking and price drop stages below work the
						// same way.
						filteredServices.clear();
						filteredServices = priceMatches;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {
						if (!filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getOffer_price() != null && Float.parseFloat(extractDigits(allServices.get(i).getOffer_price())) > 0)
									price = Float.parseFloat(extractDigits(allServices.get(i).getOffer_price()));
								else price = 0;

								if (price == 0) {
									price = Float.parseFloat(extractDigits(allServices.get(i).getFare()));
								}
								if (price >= minPrice && price <= maxPrice) {
									priceMatches.add(allServices.get(i));
								}
							}
							filteredServices = priceMatches;
						} else {
							filteredServices.clear();
						}
					}
				}

				if (hasDateFilter) {
					// Only the first selected time slot is highlighted, while the filtering below
					// keeps services from every selected slot.
					if (expandableSearch.isBefore10AMSelected()) {
						before10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						before10AmIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231169));
					} else if (expandableSearch.isAfter10amSelected()) {
						after10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after10AMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231136));
					} else if (expandableSearch.isAfter5pmSelected()) {
						after5PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after5PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
					} else if (expandableSearch.isAfter11pmSelected()) {
						after11PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after11PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231365));
					}


					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							// Services without a start time in this format never pass the time
							// filter.
							if (filteredServices.get(i).getStartTimeTwfFormat() != null) {
								// The slot checks are independent ifs, so a service can be added
								// once per selected slot whose window contains it.
								if (expandableSearch.isBefore10AMSelected()) {
									try {
										if (isTimeInRange("12:00", "10:00", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (expandableSearch.isAfter10amSelected()) {
									try {
										if (isTimeInRange("10:01", "17:00", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (expandableSearch.isAfter5pmSelected()) {
									try {
										if (isTimeInRange("17:01", "23:00", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (expandableSearch.isAfter11pmSelected()) {
									try {
										if (isTimeInRange("23:01", "23:59", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						}
						filteredServices.clear();
						filteredServices = timeMatches;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {

						// Falls back to all services only when no price, travels, bus type or
						// location filter is active.
						if (!hasPriceFilter && !filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getStartTimeTwfFormat() != null) {
									if (expandableSearch.isBefore10AMSelected()) {
										try {
											if (isTimeInRange("12:00", "09:59", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									if (expandableSearch.isAfter10amSelected()) {
										try {
											if (isTimeInRange("09:59", "16:59", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									if (expandableSearch.isAfter5pmSelected()) {
										try {
											if (isTimeInRange("17:00", "23:00", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									if (expandableSearch.isAfter11pmSelected()) {
										try {
											if (isTimeInRange("23:01", "23:59", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							}
							filteredServices = timeMatches;
						} else {
							filteredServices.clear();
						}
					}
				}


				// Only services whose tracking flag equals the is_Avail string, ignoring case,
				// pass; a null flag fails. The bus track flag set here is read by the fallback
				// check further down.
				if (expandableSearch.is_track_selected()) {
					expandableSearch.setIs_filter_busTrack_selected(true);
					eveningServices = new ArrayList<>();
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getIs_track_avail() != null) {
								if (filteredServices.get(i).getIs_track_avail().equalsIgnoreCase(getString(R.string.is_Avail))) {
									eveningServices.add(filteredServices.get(i));
								}
							}
						}
						filteredServices.clear();
						filteredServices = eveningServices;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {
						if (!hasPriceFilter && !hasDateFilter && !filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getIs_track_avail() != null) {
									if (allServices.get(i).getIs_track_avail().equalsIgnoreCase(getString(R.string.is_Avail))) {
										eveningServices.add(allServices.get(i));
									}
								}
							}
							filteredServices = eveningServices;
						} else {
							filteredServices.clear();
						}

					}
					trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231555));

				}

				if (expandableSearch.is_filter_pricedrop_selected()) {
					expandableSearch.setIs_filter_pricedrop_selected(true);
					dealServices = new ArrayList<>();
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getIs_deal_avail() != null) {
								// A deal needs is_deal_avail equal to is_Avail, non-null deals and
								// a non-null offer price.
								if (filteredServices.get(i).getIs_deal_avail().equalsIgnoreCase(getString(R.string.is_Avail)) && filteredServices.get(i).getDeals() != null && filteredServices.get(i).getOffer_price() != null) {
									dealServices.add(filteredServices.get(i));
								}
							}
						}
						filteredServices.clear();
						filteredServices = dealServices;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {
						// Falls back to all services only when no earlier stage, including
						// tracking, is active.
						if (!hasDateFilter && !hasPriceFilter && !expandableSearch.is_track_selected() && !filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getIs_deal_avail() != null) {
									if (allServices.get(i).getIs_deal_avail().equalsIgnoreCase(getString(R.string.is_Avail)) && allServices.get(i).getDeals() != null && allServices.get(i).getOffer_price() != null) {
										dealServices.add(allServices.get(i));
									}
								}
							}
							filteredServices = dealServices;
						} else {
							filteredServices.clear();
						}


					}
					priceDropFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231444));

				}

				// Removes the duplicates collected by the stages above while keeping first-seen
				// order. contains relies on ABServiceDetails equality and scans the list for each
				// entry.
				displayedServices = new ArrayList<>();
				for (ABServiceDetails serviceDetails : filteredServices) {
					if (!displayedServices.contains(serviceDetails)) {
						displayedServices.add(serviceDetails);
					}
				}

				// Banner filtering needs both the search flag and the activity field to be set.
				// With no bus type filter, tracking or price drop, and an empty list, it starts
				// from all services. The banner result is then sorted by rating.
				if (expandableSearch.isIs_banner_selected() && isBannerSelected) {
					ArrayList<ABSearchFilter> searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
							"filter_type=?", appContext.getString(R.string.bustype));

					if (searchfilter != null && searchfilter.size() == 0 && !expandableSearch.is_track_selected()
							&& !expandableSearch.is_filter_pricedrop_selected() &&
							expandableSearch.isIs_banner_selected() && displayedServices.size() == 0) {
						displayedServices.addAll(allServices);
					}

					displayedServices = filterServicesByBanner(displayedServices);
					Collections.sort(displayedServices, ratingComparator);

				}

				// Any sort choice records filterIndex as the default sort order and highlights the
				// sort label.
				if (expandableSearch.is_timeSortSelected() || expandableSearch.is_seatSortSelected() ||
						expandableSearch.is_priceSortSelected() || expandableSearch.is_ratingSortSelected()) {
					bannerSelected = true;
					defaultSortOrder = String.valueOf(filterIndex);
					arrivalTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
				}

				// If any of these choices is set but nothing is displayed, all services are shown
				// instead of an empty list. This does not happen when a narrowing stage, the
				// banner or a bus type filter is active.
				if ((boardingFilterSelected || arrivalFilterSelected || departureFilterSelected || filtersApplied ||
						expandableSearch.is_timeSortSelected() || expandableSearch.is_seatSortSelected() ||
						expandableSearch.is_priceSortSelected() || expandableSearch.is_ratingSortSelected())) {
					if (!hasDateFilter && !hasPriceFilter && !expandableSearch.is_track_selected() &&
							!expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_filter_busTrack_selected() && !expandableSearch.isIs_banner_selected() &&
							displayedServices.size() == 0 && !departureFilterSelected) {
						displayedServices.addAll(allServices);
					}
				}

				if (displayedServices.size() > 0) {
					if (expandableSearch.is_timeSortSelected()) {
						// The two flips around the sort cancel out. After the call the order field
						// holds its previous value, and it holds the opposite value only while
						// timeComparator runs. For example, a stored "desc" becomes "asc" for the
						// sort and is "desc" again afterwards, while an empty or "asc" value
						// becomes "desc" for the sort and "asc" afterwards.
						if (timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && timeSortOrder.equalsIgnoreCase("desc")) {
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							timeSortButton.setTypeface(appHelper.getRegularTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							timeSortOrder = "asc";
						} else {
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							timeSortButton.setTypeface(appHelper.getRegularTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							timeSortOrder = "desc";
						}
						Collections.sort(displayedServices, timeComparator);
						if (timeSortOrder.equalsIgnoreCase("desc")) {
							timeSortOrder = "asc";
						} else {
							timeSortOrder = "desc";
						}
					} else if (expandableSearch.is_seatSortSelected()) {
						if (seatSortOrder != null && !seatSortOrder.equalsIgnoreCase("") && seatSortOrder.equalsIgnoreCase("desc")) {
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortOrder = "asc";
						} else {
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortOrder = "desc";
						}
						Collections.sort(displayedServices, seatComparator);
						if (seatSortOrder.equalsIgnoreCase("desc")) {
							seatSortOrder = "asc";
						} else {
							seatSortOrder = "desc";
						}

					} else if (expandableSearch.is_priceSortSelected()) {
						// priceSortOrder has no initial value; the null check sends a null order
						// to the else branch, like an empty one.
						if (priceSortOrder != null && !priceSortOrder.equalsIgnoreCase("") && priceSortOrder.equalsIgnoreCase("desc")) {
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortOrder = "asc";
						} else {
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortOrder = "desc";
						}

						Collections.sort(displayedServices, priceComparator);
						if (priceSortOrder.equalsIgnoreCase("desc")) {
							priceSortOrder = "asc";
						} else {
							priceSortOrder = "desc";
						}
					} else if (expandableSearch.is_ratingSortSelected()) {
						Collections.sort(displayedServices, ratingComparator);
					}

					// This count is replaced further down by the size of the ungrouped list.
					servicesCountText.setText(displayedServices.size() + " " + getResources().getString(R.string.servicesfound));
					showMainLayout();
					busListView.setVisibility(View.VISIBLE);
					servicesByGroup = new LinkedHashMap<>();
					filteredList = new ArrayList<>();
					if (filterModels != null && filterModels.size() > 0) {
						// Without filter models, serviceGroups keeps the empty array from the
						// start of the method.
						serviceGroups = new ArrayList[filterModels.size()];
					}
					for (int i = 0; i < filterModels.size(); i++) {
						serviceGroups[i] = new ArrayList<>();
					}
					if (agentIds != null && agentIds.size() > 0) {
						// serviceGroups is indexed by position in agentIds, so agentIds must be no
						// longer than filterModels. The agent at position j is shown under the
						// name of filterModels.get(j). Services of agents not in agentIds go to
						// filteredList once each.
						for (int j = 0; j < agentIds.size(); j++) {
							for (ABServiceDetails serviceDetails : displayedServices) {
								if (serviceDetails.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(j))) {
									serviceGroups[j].add(serviceDetails);
								} else if (!agentIds.contains(serviceDetails.getTravelerAgentNameMapID()) && !filteredList.contains(serviceDetails)) {
									filteredList.add(serviceDetails);
								}
							}
						}
					} else {
						for (ABServiceDetails serviceDetails : displayedServices) {
							filteredList.add(serviceDetails);
						}
					}
					// When hasAgentGrouping is false, services of the listed agents appear in no
					// section.
					if (hasAgentGrouping) {
						if (serviceGroups != null && serviceGroups.length > 0) {
							for (int k = 0; k < serviceGroups.length; k++) {
								servicesByGroup.put(filterModels.get(k).getFilterName(), serviceGroups[k]);
							}
						}
					}
					// The shown count covers only the ungrouped list, not services placed in agent
					// sections.
					servicesCountText.setText(filteredList.size() + " " + getResources().getString(R.string.servicesfound));
					// LinkedHashMap keeps insertion order, so agent sections come before the
					// travels section. That section holds the remaining services, sorted by
					// availability.
					servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(filteredList));
					busAdapter.updateServices(servicesByGroup);
				}


				// An empty result is reported as an error state only when services were loaded;
				// with no services at all the screen is left as it is.
				if (displayedServices.size() == 0 && allServices.size() > 0) {
					busListView.setVisibility(View.GONE);
					String servicesfound = 0 + " " + getResources().getString(R.string.servicesfound);
					servicesCountText.setText(servicesfound);
					showErrorState("Buses Filter", getString(R.string.search_records_found));

				}
			}catch (Exception e){
				// Any other failure in this block skips the remaining stages, and the adapter
				// keeps its previous data.
				e.printStackTrace();
			}
		} else {
			if (clearFiltersLayout != null) {
				// With nothing to apply, clicking the clear filters layout runs its reset handler.
				clearFiltersLayout.performClick();
			}
		}

		// applyFilters runs after either branch whenever filterActive is set.
		if (filterActive) {
			applyFilters();
		}
	}


    private RelativeLayout completeLayout;
    private ABCustomTextView dividerLabel;
    private boolean animationStarted;
    private LinearLayout filterContainerTwo;
    private Date lastSelectedDate;
    private boolean boardingFilterSelected;
    private Calendar calendarInstance;
    private ArrayList<String> selectedFilterList;
    private ABCustomTextView minPriceTextTwo;
    private FilterListAdapter filterListAdapter;
    private LinearLayout busListLayout;
    private Calendar minDate;
    private LinearLayout dropDownContainer;
    private ABCustomTextView sortFilterTextView;

    /**
     * Downloads only the first banner's small image. It returns null when there are no banners,
     * when decoding fails, or on an IOException, which includes a malformed URL.
     */
    public class SmallImageFetchTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bmp = null;
            try {
                if (filterBanners != null && filterBanners.size() > 0) {
                    URL url = new URL(filterBanners.get(0).getSmallImage());
                    // The connection goes through FirebasePerfUrlConnection.instrument so Firebase
                    // Performance can record the request. It is then used as a plain
                    // HttpURLConnection.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    if (input != null) {
                        bmp = BitmapFactory.decodeStream(input);

                    }
                }
                return bmp;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    // Builds the strip of selectable dates shown around the current journey date.
    private void updateDatePopup() {
        ArrayList<DateDataModel> dateList = new ArrayList<>();
        boolean isReturnJourney = appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy));

        String formattedDate = null;
        String selectedDate;

        if (isReturnJourney) {

            // The popup is pushed down by the app bar height so it opens below the bar. Before the
            // bar is laid out, the height is 0.
            int height = appBarLayout.getHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, height, 0, 0);
            dateContainer.setLayoutParams(lp);
            dateContainer.setVisibility(View.VISIBLE);
            countLabel.setVisibility(View.GONE);
            dateListLayout.setVisibility(View.VISIBLE);

            try {
                String startDate = appHelper.getJDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar startDTCal;

                startDTCal = Calendar.getInstance();
                startDTCal.setTime(inputFormat.parse(startDate));
                journeyDate = dateFormat.format(startDTCal.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            selectedDate = null;
            String returnDateText;
            try {
                String rDate = appHelper.getRDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                minDate = Calendar.getInstance();
                minDate.setTime(inputFormat.parse(rDate));
                selectedDate = dateFormat.format(minDate.getTime());
                dateFormat.parse(dateFormat.format(minDate.getTime()));
                returnDateText = dateFormat.format(minDate.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
                returnDateText = null;
            }
            // Two cases follow. If the return date is at most two days after the onward date, the
            // strip runs from the onward date to four days after it. Otherwise it is centred on
            // the return date.
            long difference = appHelper.daysBetween(journeyDate, returnDateText);
            if (difference <= 2) {

                String startDate = appHelper.getJDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar startDTCal = Calendar.getInstance();

                try {
                    startDTCal.setTime(inputFormat.parse(startDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                outputFormat.format(startDTCal.getTime());

                int day = startDTCal.get(Calendar.DATE);
                int month = startDTCal.get(Calendar.MONTH);

                // Calendar is lenient by default, so day + 4 rolls over into the next month or
                // year. For example, the 29th of a 30-day month plus 4 gives the 3rd of the next
                // month.
                startDTCal.set(startDTCal.get(Calendar.YEAR), month, day + 4);

                try {
                    formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDTCal.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (formattedDate != null && journeyDate != null)
                    dateList = buildDateList(journeyDate, formattedDate);

            } else {

                int day = minDate.get(Calendar.DATE);
                int month = minDate.get(Calendar.MONTH);
                int year = minDate.get(Calendar.YEAR);

                // minDate is changed in place. Minus 2 and then plus 4 leaves it two days after
                // the return date. For a return on the 10th, the strip runs from the 8th to the
                // 12th.
                minDate.set(year, month, day - 2);

                journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(minDate.getTime());

                day = minDate.get(Calendar.DATE);
                month = minDate.get(Calendar.MONTH);
                year = minDate.get(Calendar.YEAR);

                minDate.set(year, month, day + 4);

                String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(minDate.getTime());

                if (endDate != null && journeyDate != null)
                    dateList = buildDateList(journeyDate, endDate);

                dateAdjusted = true;
            }

        } else {

            int height = appBarLayout.getHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, height, 0, 0);
            dateContainer.setLayoutParams(lp);
            dateContainer.setVisibility(View.VISIBLE);
            countLabel.setVisibility(View.GONE);
            dateListLayout.setVisibility(View.VISIBLE);

            try {
                String startDate = dateTextView.getText().toString();
                SimpleDateFormat inputFormat = new SimpleDateFormat("EEEE,dd MMM yyyy", Locale.US);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                calendarInstance = Calendar.getInstance();

                calendarInstance.setTime(inputFormat.parse(startDate));
                formattedDate = dateFormat.format(calendarInstance.getTime());

                // This overwrites the value parsed just above. Both are yyyy-MM-dd, the format
                // used by getMmddyyyy() for matching.
                formattedDate = appHelper.reformatDate("EEEE,dd MMM yyyy", "yyyy-MM-dd", startDate);

                returnDateValue = dateFormat.parse(dateFormat.format(calendarInstance.getTime()));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectedDate = formattedDate;

            Calendar startDTCal;

            // The server date is preferred over the device clock as the first bookable day. The
            // device clock is used when no server date is stored.
            if (appHelper.getServerDate() != null)
                startDTCal = appHelper.parseCalendar(appHelper.getServerDate(), "yyyy-MM-dd");
            else
                startDTCal = Calendar.getInstance();

            Calendar calendar = Calendar.getInstance();

            int day = startDTCal.get(Calendar.DATE);
            int month = startDTCal.get(Calendar.MONTH);
            int year = startDTCal.get(Calendar.YEAR);

            startDTCal.set(year, month, day);
            calendar.set(year, month, day + 2);

            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                journeyDate = serverDateFormat.format(startDTCal.getTime());
                lastSelectedDate = serverDateFormat.parse(serverDateFormat.format(calendar.getTime()));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar2 = null;
            if (appHelper.getServerDate() != null)
                calendar2 = appHelper.parseCalendar(appHelper.getServerDate(), "yyyy-MM-dd");
            else
                calendar2 = Calendar.getInstance();
            day = calendar2.get(Calendar.DATE);
            month = calendar2.get(Calendar.MONTH);
            calendar2.set(calendar2.get(Calendar.YEAR), month, day + 4);
            String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar2.getTime());

            // If the chosen date is more than two days after the server date, the strip is
            // re-centred on the chosen date. Otherwise it starts at the server date. Either way it
            // spans five days.
            if (returnDateValue != null && returnDateValue.after(lastSelectedDate)) {

                day = calendarInstance.get(Calendar.DATE);
                month = calendarInstance.get(Calendar.MONTH);
                year = calendarInstance.get(Calendar.YEAR);

                // Same in-place shift as the return branch. A chosen 20th gives journeyDate on the
                // 18th and endDate on the 22nd, so the chosen day sits at index 2.
                calendarInstance.set(year, month, day - 2);

                journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendarInstance.getTime());

                day = calendarInstance.get(Calendar.DATE);
                month = calendarInstance.get(Calendar.MONTH);
                year = calendarInstance.get(Calendar.YEAR);

                calendarInstance.set(year, month, day + 4);

                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendarInstance.getTime());

                dateAdjusted = true;
            }

            if (endDate != null && journeyDate != null)
                dateList = buildDateList(journeyDate, endDate);

        }

        LayoutInflater inflater = LayoutInflater.from(this);
        dateListLayout.removeAllViews();
        if (dateList != null && dateList.size() > 0) {
            for (int i = 0; i < dateList.size(); i++) {
                View row = inflater.inflate(R.layout.row_date_popup, dateListLayout, false);

                TextView dateWeekTextView = (TextView) row.findViewById(R.id.dateWeekTextView);
                TextView dateDayTextView = (TextView) row.findViewById(R.id.dateDayTextView);
                LinearLayout dateLinearLayout = (LinearLayout) row.findViewById(R.id.dateLinearLayout);
                filterContainerTwo = (LinearLayout) row.findViewById(R.id.popupRow);

                dateDayTextView.setText("" + dateList.get(i).getDate());
                // The day name must be at least three characters, or substring throws.
                dateWeekTextView.setText(dateList.get(i).getDay().substring(0, 3).toUpperCase());

                // After a re-centre the selected day is always at index 2, so it is highlighted by
                // position. Otherwise it is highlighted by matching its yyyy-MM-dd text.
                // dateAdjusted is cleared at the first positional highlight, so the next rebuild
                // falls back to matching by date.
                if (!dateAdjusted && selectedDate != null && selectedDate.equalsIgnoreCase(dateList.get(i).getMmddyyyy())) {
                    dateDayTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    dateLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape_textview));
                } else if (dateAdjusted && i == 2) {
                    dateAdjusted = false;
                    dateDayTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    dateLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape_textview));
                }

                if (isDateBeyondLimit(dateList.get(i).getMmddyyyy(), i)) {

                    dateDayTextView.setAlpha((float) 0.4);
                    dateWeekTextView.setAlpha((float) 0.4);
                } else {
                    dateDayTextView.setAlpha((float) 1.0);
                    dateWeekTextView.setAlpha((float) 1.0);
                }

                // The tag is "yyyy-MM-dd,index". yyyy-MM-dd contains no comma, so the split in
                // onClick always yields the date and the row index.
                filterContainerTwo.setTag(dateList.get(i).getMmddyyyy() + "," + i);
                final ArrayList<DateDataModel> popupDates = dateList;
                filterContainerTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getTag() != null) {

                            String[] tagItems = v.getTag().toString().split(",");
                            String tag = tagItems[0];
                            int id = Integer.parseInt(tagItems[1]);
                            String dateText = tag;
                            // Only the tapped index acts. The casts expect the row_date_popup root
                            // and its first child to be LinearLayouts.
                            for (int i = 0; i < dateListLayout.getChildCount(); i++) {

                                LinearLayout row = (LinearLayout) dateListLayout.getChildAt(i);
                                LinearLayout linearLayout = (LinearLayout) row.getChildAt(0);

                                // Rows past the booking limit are shown dimmed and ignore taps.
                                // popupDates is the list captured when this row was built.
                                if (i == id && !isDateBeyondLimit(popupDates.get(i).getMmddyyyy(), i)) {
                                    dateContainer.setVisibility(View.GONE);
                                    setViewGroupEnabled(true, departureContainer);
                                    setViewGroupEnabled(true, policyBottomLayout);
                                    onJourneyDateChanged(dateText);
                                }
                            }
                        }
                    }
                });
                dateListLayout.addView(row);
            }
        }
    }

    /**
     * Fills the safety panel from safteyItems. A null or empty list hides the view and stops the
     * spinner but leaves earlier rows in place.
     */
    private void showSafetyMeasures(ArrayList<SafteyImageItemResponse> safteyItems) {

        bottomContainer.findViewById(R.id.safteyView).setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        if (safteyItems != null && safteyItems.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) bottomContainer.findViewById(R.id.safetyMeasuresLayout);
            linearLayout.removeAllViews();
            for (int i = 0; i < safteyItems.size(); i++) {
                // Row ids are the item positions 0..n-1.
                View rowItem = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_safety_measure_item_layout, null, false);
                rowItem.setId(i);
                final ABCustomTextView measureTypeTextView = ((ABCustomTextView) rowItem.findViewById(R.id.measureTypeTextView));
                final ABCustomTextView messageTextView = ((ABCustomTextView) rowItem.findViewById(R.id.messageTextView));
                ImageView iconImageView = (ImageView) rowItem.findViewById(R.id.safetyMeasuresIconImageView);
                measureTypeTextView.setText(safteyItems.get(i).getTitle());
                messageTextView.setText(safteyItems.get(i).getSubTitle());
                RequestCreator requestCreator = Picasso.with(this).load(safteyItems.get(i).getIcon());
                requestCreator.fit();
                requestCreator.into(iconImageView);
                linearLayout.addView(rowItem);
            }
        }
    }

    /**
     * Marks dates past the booking window, which is today on the device clock plus
     * getFutureBooking() days. A positive daysBetween(limit, date) counts as beyond. A result of
     * zero, the limit day itself, stays selectable. Integer.parseInt throws if getFutureBooking()
     * is not numeric.
     */
    private boolean isDateBeyondLimit(String mmDDyyy, int day) {
        Calendar calendar = Calendar.getInstance();
        int fDay = calendar.get(Calendar.DATE);
        int fMonth = calendar.get(Calendar.MONTH);
        int fYear = calendar.get(Calendar.YEAR);
        calendar.set(fYear, fMonth, fDay + Integer.parseInt(appHelper.getFutureBooking()));

        String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        long difference = appHelper.daysBetween(endDate, mmDDyyy);


        return difference > 0 ? true : false;

    }

    /**
     * Recurses so nested children are enabled or disabled as well, not just direct children.
     */
    private void setViewGroupEnabled(boolean enabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);

            if (view instanceof ViewGroup) {
                setViewGroupEnabled(enabled, (ViewGroup) view);
            }
        }
    }



    /**
     * Shows the error panel. emptyMessageText picks the button: "Buses" gives Search, "Network" or
     * "Retrofit Error" gives Retry, and anything else hides the button.
     */
    private void showErrorState(String emptyMessageText, String message) {
        errorLayout.setVisibility(View.VISIBLE);
        drawerContainer.setVisibility(View.VISIBLE);
        departureContainer.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        filterContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        dividerLabel.setText(message);

        if (emptyMessageText.equalsIgnoreCase("Buses")) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText("Search");
            retryButton.setTag("Search");
        } else if (emptyMessageText.equalsIgnoreCase("Network") || emptyMessageText.equalsIgnoreCase("Retrofit Error")) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText("Retry");
            retryButton.setTag("Retry");

        } else {
            retryButton.setVisibility(View.GONE);
        }

        int resId = 0;
        if (emptyMessageText.equalsIgnoreCase("Buses")) {
            // Status code "2" on a bus search overrides the button set above with Home and uses
            // the server message, or a default time-error text if that is null.
            if (serviceListResponse2 != null && serviceListResponse2.getStatusCode() != null && serviceListResponse2.getStatusCode().equalsIgnoreCase("2")) {
                resId = appHelper.getErrorIconRes("Buses Time");
                dividerLabel.setText(serviceListResponse2.getMessage() != null ? serviceListResponse2.getMessage() : getString(R.string.error_bus_time));
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setText("Home");
                retryButton.setTag("Home");
            } else {
                resId = appHelper.getErrorIconRes(emptyMessageText);
            }
        } else {
            resId = appHelper.getErrorIconRes(emptyMessageText);
        }

        // A resource id of 0 means there is no icon for this error, so backIcon keeps its current
        // state.
        if (resId != 0) {
            backIcon.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(resId).into(backIcon);
        }


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag, not the label, decides the action, so the text and tag set above must
                // stay in step.
                if (v.getTag() != null) {
                    if (v.getTag().toString().equalsIgnoreCase("Search")) {
                        onBackPressed();
                    } else if (v.getTag().toString().equalsIgnoreCase("Retry")) {
                        loadSearchResults();
                    } else if (v.getTag().toString().equalsIgnoreCase("Home")) {
                        Intent intent = new Intent(ABSearchBusActivityNew.this, MainActivity.class);
                        Bundle bundle = getIntent().getBundleExtra("searchInfo");

                        // Tells MainActivity whether it was reached from the onward or the return
                        // result page.
                        if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                            bundle.putString("fromSearchPageOrigin", "bus_return_srp");
                        } else {
                            bundle.putString("fromSearchPageOrigin", "bus_onward_srp");
                        }
                        intent.putExtra("searchInfo", bundle);
                        // CLEAR_TOP returns to an existing MainActivity and drops the activities
                        // above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Switches from the loading or error view to the result list.
     */
    private void showResultsState() {
        drawerContainer.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
        departureContainer.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.VISIBLE);
        busListLayout.setVisibility(View.GONE);
        busListView2.setVisibility(View.VISIBLE);
        // The slide-in plays only on the first call, so later refreshes do not replay it.
        if (!animationStarted) {
            animationStarted = true;
            completeLayout.startAnimation(createSlideInAnimation());
        }
    }
    private ImageView amenityIcon, travelsClearIcon;
    private LinearLayout busTypeLayoutOne, busTypeLayoutTwo;

    private ABServiceDetails serviceDetails;

    /**
     * Reset and then set again from the stored bus-type records on each refresh that finds saved
     * filters.
     */
    private boolean acSelected;
    private boolean busType2Selected;
    private boolean busType3Selected;
    private boolean busType4Selected;
    private boolean filtersApplied;
    private boolean operatorFilterSelected;

    // Refreshes the filter panel's icons, labels and counts from the saved filters.
    private void updateFilterViews(){

        try {
            // If the read throws, savedFilters keeps the list loaded by the previous call, so the
            // panel is redrawn from those older records rather than cleared.
            savedFilters=(ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (savedFilters!=null&&savedFilters.size()>0){

            // Defaults go first. When no saved filter has the bus type, the loop body never runs
            // and every bus-type control stays unselected.
            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));
            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));
            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));
            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            // Cleared here so each flag ends true only if a matching record is found during this
            // pass.
            busType2Selected=false;
            acSelected=false;
            busType3Selected=false;
            busType4Selected=false;
            // The body runs once for every saved bus-type filter and repeats the same four lookups
            // each time. So the outcome does not depend on which saved record triggered it. Every
            // saved record must have a non-null filter type, or this comparison throws.
            for (int i=0;i<savedFilters.size();i++) {
                if (savedFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.bustype))) {
                    FilterModel acModel = (FilterModel) busTypeLayoutOne.getTag();
                    // The four tagged models are fetched again on every pass of the loop, so a tag
                    // changed between passes would be picked up.
                    FilterModel sleeperModel = (FilterModel) filterPanel.getTag();
                    FilterModel roomModel = (FilterModel) busTypeLayoutThree.getTag();
                    FilterModel seaterModel = (FilterModel) seaterLayout.getTag();

                    ArrayList<ABSearchFilter> acFilters = new ArrayList<>();
                    try {
                        // This lookup is skipped when the tagged model or its ID is null. The list
                        // then stays empty, which gives the unselected look.
                        if (acModel != null && acModel.getFilterID() != null) {
                            try {
                                // Records are matched by filter name and type, not by ID.
                                acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", acModel.getFilterName(), getString(R.string.bustype));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        // The list is reused for all four lookups and is reassigned only when a
                        // lookup returns.
                        if (acFilters != null && acFilters.size() > 0) {
                            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231128));
                            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            acSelected=true;
                        } else {
                            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));
                            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }

                        try {
                            acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", sleeperModel.getFilterName(), getString(R.string.bustype));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (acFilters != null && acFilters.size() > 0) {
                            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231373));
                            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busType2Selected = true;
                        } else {
                            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
                            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }
                        try {
                            acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", roomModel.getFilterName(), getString(R.string.bustype));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (acFilters != null && acFilters.size() > 0) {
                            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231495));
                            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busType3Selected = true;
                        } else {
                            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));
                            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }
                        try {
                            acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", seaterModel.getFilterName(), getString(R.string.bustype));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (acFilters != null && acFilters.size() > 0) {
                            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231471));
                            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busType4Selected = true;
                        } else {
                            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));
                            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            // The dropping-point section is gated by boardingFilterSelected. When that flag is
            // false, the else branch resets the dropping views to a zero count.
            if (boardingFilterSelected) {
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                if (filterActive) {
                    droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    // When the model list is null or empty, the count text, count layout and icons
                    // keep whatever an earlier call set. Only the colour and icon just above are
                    // reset.
                    if (droppingFilterModels != null && droppingFilterModels.size() > 0) {
                        int countD = 0;
                        for (ABSearchFilter droppingFilter : droppingFilters) {
                            for (int k = 0; k < droppingFilterModels.size(); k++) {
                                // One is added per matching pair of saved filter and model, with
                                // ID and name both compared ignoring case. Two saved drop points
                                // that each match one model give 2, and a model listed twice
                                // counts twice. A null ID or name on the saved filter throws here,
                                // and nothing in this method catches it. A null on the model side
                                // only fails the match.
                                if (droppingFilter.getFilterID().equalsIgnoreCase(droppingFilterModels.get(k).getFilterID()) && droppingFilter.getFilterName().equalsIgnoreCase(droppingFilterModels.get(k).getFilterName())) {
                                    countD = countD + 1;
                                }
                            }
                        }
                        // Exactly one match selects the singular label, and two or more select the
                        // plural. With 3 matches the plural label shows and the count reads "3".
                        if (countD > 0) {
                            if (countD == 1) {
                                droppingLabel.setText(getString(R.string.dropingpoint_selected));
                            } else {
                                droppingLabel.setText(getString(R.string.droping_point_plural));
                            }
                            droppingCountLabel.setText(String.valueOf(countD));
                            droppingCountLayout.setVisibility(View.VISIBLE);
                            // amenityIcon and busTypeIcon are switched as a pair, so one is
                            // visible and the other gone.
                            amenityIcon.setVisibility(View.VISIBLE);
                            busTypeIcon.setVisibility(View.GONE);
                            droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                        } else {
                            // A zero count hides the count layout and restores the unselected
                            // label, colour and icon.
                            droppingCountLabel.setText("0");
                            droppingCountLayout.setVisibility(View.GONE);
                            droppingLabel.setText(getString(R.string.dropingpoint));
                            amenityIcon.setVisibility(View.GONE);
                            busTypeIcon.setVisibility(View.VISIBLE);
                            droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                            busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                        }
                    }
                } else {
                    // Without filterActive, the count comes from the left-side status stored on
                    // each saved record instead of from the model list.
                    int countD=0;
                    for (ABSearchFilter droppingFilter : droppingFilters) {
                        if ((droppingFilter.getLeftFilterStatus() != null || (droppingFilter.getLeftFilterStatus() != null && droppingFilter.getLeftFilterStatus().equalsIgnoreCase("true")))) {
                            countD = countD + 1;
                        }
                    }
                    if (countD > 0) {
                        if (countD == 1) {
                            droppingLabel.setText(getString(R.string.dropingpoint_selected));
                        } else {
                            droppingLabel.setText(getString(R.string.droping_point_plural));
                        }
                        droppingCountLabel.setText(String.valueOf(countD));
                        droppingCountLayout.setVisibility(View.VISIBLE);
                        amenityIcon.setVisibility(View.VISIBLE);
                        busTypeIcon.setVisibility(View.GONE);
                        droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                        busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                    } else {
                        droppingCountLabel.setText("0");
                        droppingCountLayout.setVisibility(View.GONE);
                        droppingLabel.setText(getString(R.string.dropingpoint));
                        amenityIcon.setVisibility(View.GONE);
                        busTypeIcon.setVisibility(View.VISIBLE);
                        droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    }
                }
            }else {
                // Both the flag-off branch and the zero-count branches leave the dropping views in
                // the same state.
                droppingCountLabel.setText("0");
                droppingCountLayout.setVisibility(View.GONE);
                droppingLabel.setText(getString(R.string.dropingpoint));
                amenityIcon.setVisibility(View.GONE);
                busTypeIcon.setVisibility(View.VISIBLE);
                droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            }

            // The boarding-point section is gated by filtersApplied. When that flag is false, the
            // boarding views are reset to a zero count.
            if (filtersApplied) {
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                if (filterActive) {
                    boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    if (boardingFilterModels2 != null && boardingFilterModels2.size()>0) {
                        int countD = 0;
                        for (ABSearchFilter boardingFilter : boardingFilters2) {
                            for (int k = 0; k < boardingFilterModels2.size(); k++) {
                                if (boardingFilter.getFilterID().equalsIgnoreCase(boardingFilterModels2.get(k).getFilterID()) && boardingFilter.getFilterName().equalsIgnoreCase(boardingFilterModels2.get(k).getFilterName())) {
                                    countD = countD + 1;
                                }
                            }
                        }
                        if (countD > 0) {
                            if (countD == 1) {
                                boardingLabel.setText(getString(R.string.boarding_point_selected));
                            } else {
                                boardingLabel.setText(getString(R.string.boarding_point_plural));
                            }
                            boardingCountLabel.setText(String.valueOf(countD));
                            boardingCountLayout.setVisibility(View.VISIBLE);
                            // boardingClearIcon and boardingIcon are switched as a pair, so one is
                            // visible and the other gone.
                            boardingClearIcon.setVisibility(View.VISIBLE);
                            boardingIcon.setVisibility(View.GONE);
                            boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                        } else {
                            boardingLabel.setText(getString(R.string.boarding_point));
                            boardingCountLabel.setText("0");
                            boardingCountLayout.setVisibility(View.GONE);
                            boardingClearIcon.setVisibility(View.GONE);
                            boardingIcon.setVisibility(View.VISIBLE);
                            boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                            boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                        }
                    }
                } else {
                    // Without filterActive, the count comes from the left-side status stored on
                    // each saved record instead of from the model list.
                    int countD=0;
                    for (ABSearchFilter boardingFilter : boardingFilters2) {
                        if ((boardingFilter.getLeftFilterStatus() != null || (boardingFilter.getLeftFilterStatus() != null && boardingFilter.getLeftFilterStatus().equalsIgnoreCase("true")))) {
                            countD = countD + 1;
                        }
                    }
                    if (countD > 0) {
                        if (countD == 1) {
                            boardingLabel.setText(getString(R.string.boarding_point_selected));
                        } else {
                            boardingLabel.setText(getString(R.string.boarding_point_plural));
                        }
                        boardingCountLabel.setText(String.valueOf(countD));
                        boardingCountLayout.setVisibility(View.VISIBLE);
                        boardingClearIcon.setVisibility(View.VISIBLE);
                        boardingIcon.setVisibility(View.GONE);
                        boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                    } else {
                        boardingCountLabel.setText("0");
                        boardingLabel.setText(getString(R.string.boarding_point));
                        boardingCountLayout.setVisibility(View.GONE);
                        boardingClearIcon.setVisibility(View.GONE);
                        boardingIcon.setVisibility(View.VISIBLE);
                        boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    }
                }
            }else {
                // Both the flag-off branch and the zero-count branches leave the boarding views in
                // the same state.
                boardingCountLabel.setText("0");
                boardingLabel.setText(getString(R.string.boarding_point));
                boardingCountLayout.setVisibility(View.GONE);
                boardingClearIcon.setVisibility(View.GONE);
                boardingIcon.setVisibility(View.VISIBLE);
                boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            }
            // The operator section is gated by operatorFilterSelected and reads filters stored
            // under the travels type.
            if (operatorFilterSelected) {
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                // With filterActive set, only the highlight colour and icon are decided here. The
                // operator count, its layout and the clear icon keep their earlier state.
                if (filterActive) {
                    dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
                    if (operatorFilters != null && operatorFilters.size() > 0) {
                        for (ABSearchFilter searchFilter : searchFilters2) {
                            for (int k = 0; k < operatorFilters.size(); k++) {
                                if (searchFilter.getFilterID().equalsIgnoreCase(operatorFilters.get(k).getFilterID()) && searchFilter.getFilterName().equalsIgnoreCase(operatorFilters.get(k).getFilterName())) {
                                    dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                                    dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));
                                    // This break leaves only the inner loop. Later saved operator
                                    // filters are still checked and may set the same highlight
                                    // again.
                                    break;
                                }
                            }
                        }
                    }
                }else {
                    // Without filterActive, the operator count is built from stored records, and
                    // the count text and clear icon are shown as well as the highlight.
                    int countD=0;
                    for (ABSearchFilter searchFilter : searchFilters2) {
                        if ((searchFilter.getLeftFilterStatus() != null || (searchFilter.getLeftFilterStatus() != null && searchFilter.getLeftFilterStatus().equalsIgnoreCase("true")))) {
                            countD = countD + 1;
                        }
                    }
                    if (countD > 0) {
                        if (countD == 1) {
                            dropLabel.setText(getString(R.string.travels_selected));
                        } else {
                            dropLabel.setText(getString(R.string.travel_plural));
                        }
                        // The operator count is written into timeCountText, and dateStripLayout is
                        // the layout shown or hidden with it.
                        timeCountText.setText(String.valueOf(countD));
                        dateStripLayout.setVisibility(View.VISIBLE);
                        travelsClearIcon.setVisibility(View.VISIBLE);
                        dropIcon.setVisibility(View.GONE);
                        dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));
                    } else {
                        dropLabel.setText(getString(R.string.travels));
                        timeCountText.setText("0");
                        dateStripLayout.setVisibility(View.GONE);
                        travelsClearIcon.setVisibility(View.GONE);
                        dropIcon.setVisibility(View.VISIBLE);
                        dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
                    }
                }
            } else {
                // Both the flag-off branch and the zero-count branch leave the operator views in
                // the same state.
                dropLabel.setText(getString(R.string.travels));
                timeCountText.setText("0");
                dateStripLayout.setVisibility(View.GONE);
                travelsClearIcon.setVisibility(View.GONE);
                dropIcon.setVisibility(View.VISIBLE);
                dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
            }
        }else {

            // With no saved filters, every section is reset to its unselected look, whatever the
            // selection flags hold.
            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));
            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));
            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));
            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            droppingCountLabel.setText("0");
            droppingCountLayout.setVisibility(View.GONE);
            amenityIcon.setVisibility(View.GONE);
            busTypeIcon.setVisibility(View.VISIBLE);
            boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            boardingCountLabel.setText("0");
            boardingCountLayout.setVisibility(View.GONE);
            boardingClearIcon.setVisibility(View.GONE);
            boardingIcon.setVisibility(View.VISIBLE);
            dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
            timeCountText.setText("0");
            dateStripLayout.setVisibility(View.GONE);
            travelsClearIcon.setVisibility(View.GONE);
            dropIcon.setVisibility(View.VISIBLE);
        }
        // expandableSearch is read on every call, even when no filters are saved, so it must be
        // set before this method runs.
        if (expandableSearch.is_track_selected()){
            trackFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
            trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231555));
        }
        else {
            trackFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231554));
        }
        // The price-drop choice drives arrivalFilterLabel and departureFilterIcon.
        if (expandableSearch.is_filter_pricedrop_selected()) {
            arrivalFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
            departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231444));
        } else {
            arrivalFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231442));
        }
        // The seekbar range is pushed only when hasPriceFilter is set. Otherwise the seekbar keeps
        // whatever range it already shows.
        if (hasPriceFilter) {
            // Applies the stored price range to the seekbar.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    priceRangeSeekbar.setMinValue(minFare);
                    priceRangeSeekbar.setMaxValue(maxFare);
                    priceRangeSeekbar.setMinStartValue(lowerPriceLimit);
                    priceRangeSeekbar.setMaxStartValue(maxPrice2);
                    priceRangeSeekbar.apply();
                }
            }, 100L);
        }
        // Recomputed on each call from expandableSearch alone. The class's own time-slot flags are
        // not read here.
        hasDateFilter = expandableSearch.isBefore10AMSelected()||expandableSearch.isAfter10amSelected()||expandableSearch.isAfter5pmSelected()||expandableSearch.isAfter11pmSelected();
        if (hasDateFilter) {
            // Each time slot is drawn on its own, so any mix of the four can show as selected.
            if (expandableSearch.isBefore10AMSelected()) {
                before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231169));
            } else {
                before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231168));
            }
            if (expandableSearch.isAfter10amSelected()) {
                after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231136));
            } else {
                after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231135));
            }
            if (expandableSearch.isAfter5pmSelected()) {
                after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231134));
            } else {
                after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231133));
            }
            if (expandableSearch.isAfter11pmSelected()) {
                after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231365));
            } else {
                after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231364));
            }
        }else {
            // The four time-slot flags are cleared only when no slot is selected. When any slot is
            // selected, they are left as they were and not synced from expandableSearch.
            before10AMSelected = false;
            after10AMSelected = false;
            after5PMSelected = false;
            after11PMSelected = false;
            before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231168));
            after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231135));
            after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231133));
            after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231364));
        }

    }
    private LinearLayout filterStatusLayout;
    private boolean isCancelled = false;

    private String cityFilter;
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
            appHelper.setOneSignalTag("sourceName",
                    searchData.getSourceName());
            appHelper.setOneSignalTag("sourceId", searchData.getSourceId());
            appHelper.setOneSignalTag("destinationName",
                    searchData.getDestinationName());
            appHelper.setOneSignalTag("destinationId",
                    searchData.getDestinationId());
            appHelper.setOneSignalTag("jDate", searchData.getJDate());

            // Each search resets activePurchase to "NO".
            appHelper.setOneSignalTag("activePurchase", "NO");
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
                appHelper.trackEvent(
                        "Operator", analyticsData);
            }
            if (expandableSearch.isResult_selected() && expandableSearch.is_nextButtonClicked()) {
                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-Forwardarrow");
                analyticsData.put("Action", "Bus_Search-Forward-Click");
                analyticsData.put("Label",
                        "Users to click forward arrow to select next date");
                appHelper.trackEvent(
                        "Date Forward", analyticsData);
            }
            if (expandableSearch.isResult_selected() && expandableSearch.is_prevButtonClicked()) {

                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-Backarrow");
                analyticsData.put("Action", "Bus_Search-Backarrow-Click");
                analyticsData.put("Label",
                        "Users to click back arrow to select previous date");
                appHelper.trackEvent(
                        "Date Backward", analyticsData);
            }
            if (expandableSearch.isResult_selected() && expandableSearch.isDownarrow_clicked()) {
                HashMap<String, String> analyticsData = new HashMap<String, String>();
                analyticsData.put("Category", "Bus_Search-Apsrtc");
                analyticsData.put("Action", "Bus_Search-Downarrow-Click");
                analyticsData.put(
                        "Label", "Users clicked apsrtc strip to see the apsrtc inventory");
                appHelper.trackEvent(
                        "Apsrtc Strip", analyticsData);
            }

            // check for return serp
            if (appHelper.getSourceOfSelection() != null &&
                    appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {

                appHelper.logEvent("Return Serp viewed");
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

    private int appBarHeight;
    ImageView backgroundBusListImageView;
    ImageView bottomImageView;
    /**
     * Index of the banner whose filter matches the "filterId" intent extra. It is not reset per
     * response, so when no banner matches it keeps its earlier value, which starts at 0.
     */
    private int pendingScrollPosition;
    ImageView bannerLeftIcon;
    ImageView bannerRightIcon;
    LinearLayout bannerLeftLayout;
    LinearLayout bannerRightLayout;
    private ArrayList<FilterModel> ratingFilters;
    private LinearLayout autoAvailableTogglebtn;
    private ABCustomTextView routeTextView;
    private View appBarDivider;
    private ABCustomTextView journeyDateTextView;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> groupedServices;
    private ABCustomTextView busCountTextView;
    private ABCustomTextView sortTextView;
    private boolean isFiltered;
    private LinearLayout resultsLayout;
    public Boolean autoSelectFirst = false;
    /**
     * Holds the SafeT partner title from the latest response that had a non-empty one.
     */
    public String defaultString="";
    boolean firstBannerToggled;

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

                        trackEvent("srp_landing");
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
                                List<ABAmenities> groupedAmenities = buildAmenityGroups(abServiceDetails.getAmenities_list(),abServiceDetails.getRandomAmenities());

                                if (groupedAmenities != null) {
                                    if (!groupedAmenities.isEmpty()) {
                                        if (numberOfLines == 1) {
                                            if (groupedAmenities.size() > 2) {
                                                numberOfLines = numberOfLines + groupedAmenities.size();
                                            }
                                        } else if (numberOfLines == 2)
                                        {
                                            if (groupedAmenities.size() > 1) {
                                                numberOfLines = numberOfLines + groupedAmenities.size();
                                            }
                                        } else if(numberOfLines == 0){
                                            if (groupedAmenities.size() > 3) {
                                                numberOfLines = numberOfLines + groupedAmenities.size();
                                            }
                                        }
                                    }
                                }

                                abServiceDetails.setRandomAmenities(groupedAmenities);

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
                                    listItem.fit();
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
                                    RequestCreator secondBannerRequest = Picasso.with(ABSearchBusActivityNew.this).load(abServiceListResponse.getFiterBanners().get(1).getImage());
                                    secondBannerRequest.fit();
                                    secondBannerRequest.into(doubleSecondImageView);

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
                                trackEvent("no_results");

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

                    if (autoSelectFirst) {
                        busListLayout.performClick();
                    }
                    trackEvent("no_results");

                }
            } else {

                findViewById(R.id.bannersLayout).setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                dateRecyclerView.setVisibility(View.GONE);
                swipeRefresh.setEnabled(true);

                updateReturnJourneyView();

                busIssueMessage = getString( R.string.localytic_bus_issue);
                busListView.setVisibility(View.GONE);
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

                if (autoSelectFirst) {
                    busListLayout.performClick();
                }
                trackEvent("no_results");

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
            trackEvent("no_results");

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
	ABCustomTextView dialogCloseView;
	private Animation fadeAnimation;
	private RelativeLayout bottomBarLayout;
	// true when the date change was made for the return journey
	private boolean isOnwardJourney;
	private String selectedJourneyDate;
	private boolean isSearchActive;


	/**
	 * Builds an analytics parameter map chosen by event name, matched case-insensitively, and
	 * sends it. Preconditions: "srp_landing" needs searchData and serviceListResponse;
	 * "srp_filter", "srp_sort" and both "bus_selected_*" events need expandableSearch. Other
	 * branches guard their nulls themselves.
	 */
	public void trackSearchEvent(String eventName) {
		if (appHelper == null)
			appHelper = AppPreferences.getInstance();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Parameters are only filled when return search data exists. The depart date is taken from
		// the onward search data.
		if (eventName.equalsIgnoreCase("bus_return_skip")) {
			if (searchBundle != null) {
				if (searchBundle.getReturnJourneyAbSearchData() != null) {
					if (searchBundle.getReturnJourneyAbSearchData().getSourceName() != null) {
						params.put("source", searchBundle.getReturnJourneyAbSearchData().getSourceName());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getDestinationName() != null) {
						params.put("destination", searchBundle.getReturnJourneyAbSearchData().getDestinationName());
					}
					if (searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getJDate() != null) {
						params.put("depart_date", searchBundle.getOnwardJourneyAbSearchData().getJDate());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getRdate() != null) {
						params.put("return_date", searchBundle.getReturnJourneyAbSearchData().getRdate());
					}
				}
			}
		} else if (eventName.equalsIgnoreCase("srp_landing")) {
			// Keys built here are prefixed with the business mode. For example, if
			// getBusinessMode() returned "bus", the key would be "bus_source".
			params.put("business", appHelper.getBusinessMode());
			if (searchData.getSourceName() != null) {
				params.put(appHelper.getBusinessMode() + "_source", searchData.getSourceName());
			}
			if (searchData.getSourceId() != null) {
				params.put(appHelper.getBusinessMode() + "_source_id", searchData.getSourceId());
			}
			if (searchData.getDestinationName() != null) {
				params.put(appHelper.getBusinessMode() + "_destination", searchData.getDestinationName());
			}
			if (searchData.getDestinationId() != null) {
				params.put(appHelper.getBusinessMode() + "_destination_id", searchData.getDestinationId());
			}
			if (searchData.getJDate() != null) {
				params.put(appHelper.getBusinessMode() + "_departure_date", searchData.getJDate());
			}
			if (searchData.getRdate() != null) {
				params.put(appHelper.getBusinessMode() + "_return_date", searchData.getRdate());
				// "_isreturn" is always added. It is true only when a return date is set.
				params.put(appHelper.getBusinessMode() + "_isreturn", true);
			} else {
				params.put(appHelper.getBusinessMode() + "_isreturn", false);
			}
			// Offer entries are copied as strings, so every key and value must be non-null. An
			// offer key that equals a key set above replaces that value.
			if (serviceListResponse.getSmileyOffers() != null && serviceListResponse.getSmileyOffers().size() > 0) {
				for (Map.Entry<?, ?> entry : serviceListResponse.getSmileyOffers().entrySet()) {
					params.put(entry.getKey().toString(), entry.getValue().toString());
				}
			}
		} else if (eventName.equalsIgnoreCase("srp_filter")) {
			params.put("bus_ac", expandableSearch.is_filterAcSelected());
			params.put("bus_non_ac", expandableSearch.is_filterNonAcSelected());
			params.put("bus_seater", expandableSearch.is_filterSeaterSelected());
			params.put("bus_sleeper", expandableSearch.is_filterSleeperSelected());

			params.put("bus_q_ac", expandableSearch.is_q_ac_selected());
			params.put("bus_q_nonac", expandableSearch.is_q_nonAc_selected());
			params.put("bus_q_seater", expandableSearch.is_q_seter_selected());
			params.put("bus_q_sleeper", expandableSearch.is_q_sleeper_selected());
			params.put("bus_track", expandableSearch.is_filter_busTrack_selected());
			params.put("bus_price_drop", expandableSearch.is_filter_pricedrop_selected());

			params.put("bus_operator", expandableSearch.isOperator_modified());
			params.put("bus_bp", expandableSearch.isBoarding_modified());
			params.put("bus_dp", expandableSearch.isDropping_modified());

			// Without a price filter, the full fare range minFare..maxFare is reported and both
			// "modified" flags are false.
			if (hasPriceFilter) {
				params.put("bus_min_price_modified", expandableSearch.is_minPrice_modified());
				params.put("bus_max_price_modified", expandableSearch.is_maxPrice_modified());
				params.put("bus_min_price", lowerPriceLimit);
				params.put("bus_max_price", upperPriceLimit);
			} else {
				params.put("bus_min_price_modified", false);
				params.put("bus_max_price_modified", false);
				params.put("bus_min_price", minFare);
				params.put("bus_max_price", maxFare);
			}
			params.put("bus_before_10am", expandableSearch.isBefore10AMSelected());
			params.put("bus_5pm_11pm", expandableSearch.isAfter10amSelected());
			params.put("bus_10am_5pm", expandableSearch.isAfter5pmSelected());
			params.put("bus_after_11pm", expandableSearch.isAfter11pmSelected());

			if (expandableSearch.getApplyButton() != null)
				params.put("bus_apply", expandableSearch.getApplyButton());
			/*Sorting parameters from expandable filter data*/

			if (expandableSearch.is_timeSortSelected()) {
				params.put("bus_time_sort_earliest_first", expandableSearch.isTimeSortEarliest());
				params.put("bus_time_sort_latest_first", expandableSearch.isTimeSortLatest());
			} else {
				// When time sort is not selected, both direction keys get that flag's value, which
				// is false. The price and seat sort groups below follow the same rule.
				params.put("bus_time_sort_earliest_first", expandableSearch.is_timeSortSelected());
				params.put("bus_time_sort_latest_first", expandableSearch.is_timeSortSelected());
			}

			if (expandableSearch.is_priceSortSelected()) {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.isPriceSortH2L());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.isPriceSortL2H());
			} else {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.is_priceSortSelected());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.is_priceSortSelected());
			}

			if (expandableSearch.is_seatSortSelected()) {
				params.put("bus_seat_sort_H2L", expandableSearch.isSeatSortH2L());
				params.put("bus_seat_sort_L2H", expandableSearch.isSeatSortL2H());
			} else {
				params.put("bus_seat_sort_H2L", expandableSearch.is_seatSortSelected());
				params.put("bus_seat_sort_L2H", expandableSearch.is_seatSortSelected());
			}

		} else if (eventName.equalsIgnoreCase("no_results")) {
			// The error message is only sent when it is non-empty.
			if (busIssueMessage != null && busIssueMessage.length() > 0)
				params.put("Error message", busIssueMessage);
			if (searchData != null) {
				if (searchData.getSourceName() != null) {
					params.put(appHelper.getBusinessMode() + "_source", searchData.getSourceName());
				}
				if (searchData.getSourceId() != null) {
					params.put(appHelper.getBusinessMode() + "_source_id", searchData.getSourceId());
				}
				if (searchData.getDestinationId() != null) {
					params.put(appHelper.getBusinessMode() + "_destination_id", searchData.getDestinationId());
				}
				if (searchData.getDestinationName() != null) {
					params.put(appHelper.getBusinessMode() + "_destination", searchData.getDestinationName());
				}
				if (searchData.getJDate() != null) {
					params.put(appHelper.getBusinessMode() + "_depart_date", searchData.getJDate());
					params.put("departure_date", searchData.getJDate());
				}
				if (searchData.getRdate() != null) {
					params.put(appHelper.getBusinessMode() + "_return_date", searchData.getRdate());
					// Whenever searchData is present, the unprefixed "is_return" key is always
					// added, as true or false.
					params.put("is_return", true);
				} else {
					params.put("is_return", false);
				}

				if (searchData.getSourceName() != null && searchData.getDestinationName() != null) {
					params.put("route", searchData.getSourceName() + "-" + searchData.getDestinationName());
				}
			}
		} else if (eventName.equalsIgnoreCase("srp_sort")) {

			if (expandableSearch.is_priceSortSelected()) {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.isPriceSortH2L());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.isPriceSortL2H());
			} else {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.is_priceSortSelected());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.is_priceSortSelected());
			}
		} else if (eventName.equalsIgnoreCase("bus_date_change")) {
			params.put("isreturn", isOnwardJourney);
			params.put("date_changed", true);
		} else if (eventName.equalsIgnoreCase("Bus_serp_special_tags")) {
			// Without selectedDetails, this event carries no parameters at all.
			if (selectedDetails != null) {
				if (selectedDetails.getTravelerAgentName() != null) {
					params.put("operator", selectedDetails.getTravelerAgentName());
				}
				if (selectedDetails.getStartTimeTwfFormat() != null) {
					params.put("departure_date", selectedDetails.getStartTimeTwfFormat());
				}
				if (selectedDetails.getArriveTimeTwfFormat() != null) {
					params.put("departure_date", selectedDetails.getArriveTimeTwfFormat());
				}
				if (searchData != null) {
					if (searchData.getSourceName() != null) {
						params.put("source", searchData.getSourceName());
					}
					if (searchData.getDestinationName() != null) {
						params.put("destination", searchData.getDestinationName());
					}
				}
				params.put("isreturn", isOnwardJourney);
				params.put("safe_t_details_viewed", true);
			}
		} else if (eventName.equalsIgnoreCase("bus_selected_onward")) {
			// "Operator_Selected" is tracked as a separate event before this one.
			trackEvent("Operator_Selected");
			if (searchBundle != null) {
				if (searchBundle.getOnwardJourneyAbSearchData() != null) {
					if (searchBundle.getOnwardJourneyAbSearchData().getSourceName() != null) {
						params.put("source", searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getDestinationName() != null) {
						params.put("destination", searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getSourceId() != null) {
						params.put("source_id", searchBundle.getOnwardJourneyAbSearchData().getSourceId());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getDestinationId() != null) {
						params.put("destination_id", searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getJDate() != null) {
						params.put("depart_date", searchBundle.getOnwardJourneyAbSearchData().getJDate());
					}
					if (searchBundle.getReturnJourneyAbSearchData() != null && searchBundle.getReturnJourneyAbSearchData().getRdate() != null) {
						params.put("return_date", searchBundle.getReturnJourneyAbSearchData().getRdate());
						params.put("isreturn", true);
					} else {
						params.put("isreturn", false);

					}

					// "safe_t" is only added when safety is enabled with "1" and an image map id
					// is present. Otherwise the key is absent rather than false.
					if (selectedDetails != null && selectedDetails.getSafetyEnable() != null && !selectedDetails.getSafetyEnable().equalsIgnoreCase("")) {
						if (selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
							if (selectedDetails.getSafetyImgMapID() != null && !selectedDetails.getSafetyImgMapID().equalsIgnoreCase("")) {
								params.put("safe_t", true);
							}
						}
					}
				}
			}

			if (selectedDetails != null) {
				// The recommendation keys are only sent when ML is enabled. "Reco_shown" depends
				// on whether the top-operator response has a non-empty reco list.
				if (appHelper != null && appHelper.isMlEnabled()) {
					if (topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0) {
						params.put("Reco_shown", "YES");
					} else {
						params.put("Reco_shown", "NO");
					}

					if (selectedDetails.isRecommendedBindStatus()) {
						params.put("Reco_selected", "YES");
					} else {
						params.put("Reco_selected", "NO");
					}
					params.put("Reco_selected_position", selectedDetails.getRecommendedBindPosition());
				}

				if (selectedDetails.getStartTimeTwfFormat() != null) {
					params.put("departure_time", selectedDetails.getStartTimeTwfFormat());
				}
				if (selectedDetails.getTravelerAgentName() != null) {
					params.put("operator", selectedDetails.getTravelerAgentName());
				}
				// The RTC check compares against the R.string.isRTC resource, ignoring case. Any
				// other value or null reports false.
				if (selectedDetails.getIsRTC() != null && selectedDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
					params.put("is_rtc", true);
				} else {
					params.put("is_rtc", false);
				}
				if (selectedDetails.getFare() != null) {
					params.put("fare", selectedDetails.getFare());
				}
				if (selectedDetails.getBusType() != null) {
					params.put("seat_type", selectedDetails.getBusType());
				}
				if (selectedDetails.getBusTypeName() != null) {
					params.put("bus_make", selectedDetails.getBusTypeName());
				}
			}
			params.put("ksrtc_page_viewed", expandableSearch.is_ksrtc_viewed());
			params.put("ksrtc_closed", expandableSearch.is_ksrtc_close_pressed());
			params.put("srtc_page_opened", expandableSearch.isIs_srtc_viewed());
			params.put("srtc_page_closed", expandableSearch.isIs_srtc_closed());
		} else if (eventName.equalsIgnoreCase("bus_selected_return")) {
			trackEvent("Operator_Selected");
			if (searchBundle != null) {
				if (searchBundle.getReturnJourneyAbSearchData() != null) {
					if (searchBundle.getReturnJourneyAbSearchData().getSourceName() != null) {
						params.put("source", searchBundle.getReturnJourneyAbSearchData().getSourceName());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getDestinationName() != null) {
						params.put("destination", searchBundle.getReturnJourneyAbSearchData().getDestinationName());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getSourceId() != null) {
						params.put("source_id", searchBundle.getReturnJourneyAbSearchData().getSourceId());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getDestinationId() != null) {
						params.put("destination_id", searchBundle.getReturnJourneyAbSearchData().getDestinationId());
					}
					if (searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getJDate() != null) {
						params.put("depart_date", searchBundle.getOnwardJourneyAbSearchData().getJDate());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getRdate() != null) {
						params.put("return_date", searchBundle.getReturnJourneyAbSearchData().getRdate());
					}
					// Inside this branch, "isreturn" is always true.
					params.put("isreturn", true);
					if (selectedDetails != null && selectedDetails.getSafetyEnable() != null && !selectedDetails.getSafetyEnable().equalsIgnoreCase("")) {
						if (selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
							if (selectedDetails.getSafetyImgMapID() != null && !selectedDetails.getSafetyImgMapID().equalsIgnoreCase("")) {
								params.put("safe_t", true);
							}
						}
					}
				}
			}
			// For a return selection, the onward bus already chosen is reported with "onward_"
			// keys, and the bus selected now is reported with "return_" keys below.
			if (searchBundle != null && searchBundle.getOnwardAbServiceDetails() != null) {
				if (searchBundle.getOnwardAbServiceDetails().getStartTimeTwfFormat() != null) {
					params.put("departure_time", searchBundle.getOnwardAbServiceDetails().getStartTimeTwfFormat());
				}
				if (searchBundle.getOnwardAbServiceDetails().getTravelerAgentName() != null) {
					params.put("onward_operator", searchBundle.getOnwardAbServiceDetails().getTravelerAgentName());
				}
				if (searchBundle.getOnwardAbServiceDetails().getIsRTC() != null && searchBundle.getOnwardAbServiceDetails().getIsRTC()
						.equalsIgnoreCase(getString(R.string.isRTC))) {
					params.put("onward_is_rtc", true);
				} else {
					params.put("onward_is_rtc", false);
				}
				if (searchBundle.getOnwardAbServiceDetails().getFare() != null) {
					params.put("onward_fare", searchBundle.getOnwardAbServiceDetails().getFare());
				}
				if (searchBundle.getOnwardAbServiceDetails().getBusType() != null) {
					params.put("onward_bus_type", searchBundle.getOnwardAbServiceDetails().getBusType());
				}
				if (searchBundle.getOnwardAbServiceDetails().getBusTypeName() != null) {
					params.put("onward_bus_make", searchBundle.getOnwardAbServiceDetails().getBusTypeName());
				}
			}
			if (selectedDetails != null) {

				if (appHelper != null && appHelper.isMlEnabled()) {
					if (topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0) {
						params.put("Reco_shown", "YES");
					} else {
						params.put("Reco_shown", "NO");
					}

					if (selectedDetails.isRecommendedBindStatus()) {
						params.put("Reco_selected", "YES");
					} else {
						params.put("Reco_selected", "NO");
					}
					params.put("Reco_selected_position", selectedDetails.getRecommendedBindPosition());
				}

				if (selectedDetails.getStartTimeTwfFormat() != null) {
					params.put("return_time", selectedDetails.getStartTimeTwfFormat());
				}
				if (selectedDetails.getTravelerAgentName() != null) {
					params.put("return_operator", selectedDetails.getTravelerAgentName());
				}
				if (selectedDetails.getIsRTC() != null && selectedDetails.getIsRTC()
						.equalsIgnoreCase(getString(R.string.isRTC))) {
					params.put("return_is_rtc", true);
				} else {
					params.put("return_is_rtc", false);
				}
				if (selectedDetails.getFare() != null) {
					params.put("return_fare", selectedDetails.getFare());
				}
				if (selectedDetails.getBusType() != null) {
					params.put("return_bus_type", selectedDetails.getBusType());
				}
				if (selectedDetails.getBusTypeName() != null) {
					params.put("return_bus_make", selectedDetails.getBusTypeName());
				}
			}
			params.put("ksrtc_page_viewed", expandableSearch.is_ksrtc_viewed());
			params.put("ksrtc_closed", expandableSearch.is_ksrtc_close_pressed());
			params.put("srtc_page_opened", expandableSearch.isIs_srtc_viewed());
			params.put("srtc_page_closed", expandableSearch.isIs_srtc_closed());
		}
		// Every name is sent, including names no branch recognizes. Those go out with an empty
		// map.
		appHelper.trackEventEverywhere(eventName, params);

	}

	/**
	 * Result code 1000 means the onward date was changed and 1020 means the return date was
	 * changed. Any other code is ignored. extrasBundle must already be set, because both branches
	 * read it without a null check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1000) {
			// This local variable shadows the searchBundle field, so the field is not updated
			// here.
			ABSearchBundle searchBundle = (ABSearchBundle) extrasBundle.getSerializable("searchBundle");
			if (searchBundle != null) {
				selectedJourneyDate = appHelper.getJDate();
				showJourneyDates(selectedJourneyDate, searchBundle.getOnwardJourneyAbSearchData().getSourceName(), searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
			}
			// If the bundle holds no searchBundle, selectedJourneyDate keeps its earlier value,
			// and that earlier date is what gets shown and passed on.
			dateTextView.setText(selectedJourneyDate);
			expandableSearch.setTime_modified(true);

			onJourneyDateChanged(selectedJourneyDate);
			// This has to be assigned before trackSearchEvent("bus_date_change"), because that
			// event reports isOnwardJourney as "isreturn". The value is false after an onward
			// change and true after a return change.
			isOnwardJourney = false;
			trackSearchEvent("bus_date_change");
		} else if (resultCode == 1020) {
			ABSearchBundle searchBundle = (ABSearchBundle) extrasBundle.getSerializable("searchBundle");
			if (searchBundle != null) {
				selectedJourneyDate = appHelper.getRDate();
				showJourneyDates(selectedJourneyDate, searchBundle.getReturnJourneyAbSearchData().getSourceName(), searchBundle.getReturnJourneyAbSearchData().getDestinationName());
			}
			// Only a return-date change sets isTwoWay. An onward change leaves it as it was.
			isTwoWay = true;
			dateTextView.setText(selectedJourneyDate);
			expandableSearch.setTime_modified(true);
			onJourneyDateChanged(selectedJourneyDate);
			isOnwardJourney = true;
			trackSearchEvent("bus_date_change");
		}
	}

	/**
	 * Only the end of `bottomUpAnimation` is handled. When fadeAnimation ends it does not match, so the
	 * fade-in does not restart itself in a loop.
	 */
	@Override
	public void onAnimationEnd(Animation animation2) {

		// once the fade-out ends, the content is faded back in
		if (animation2 == bottomUpAnimation) {

			// The view's own alpha is reset to fully opaque, so the opacity during the fade-in
			// comes only from fadeAnimation.
			contentLayout.setAlpha(1.0f);
			contentLayout.setVisibility(View.GONE);
			try {
				// This pauses the calling thread for 50 ms between hiding the content and
				// restarting it. An interruption is only printed, and the fade-in still starts.
				Thread.sleep(50);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			contentLayout.startAnimation(fadeAnimation);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Analytics are sent first when no search is active. After that only one branch runs: clear
	 * the cancelled state, close the drawer, or leave the screen. Result codes: 1001 carries the
	 * user for a logged-in passenger, and 12312 is used when autoSelectFirst is set.
	 */
	@Override
	public void onBackPressed() {
		if (!isSearchActive) {
			expandableSearch.setRtc_selected(false);
			expandableSearch.setResult_selected(false);
			trackSearchAnalytics();
		}
		// While isCancelled is set, a back press only hides the bottom bar and clears the flag.
		// The activity stays open.
		if (isCancelled) {
			bottomBarLayout.setVisibility(View.GONE);
			isCancelled = false;
		} else if (drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawer(Gravity.END);
				// Closing the end drawer finishes the screen only for a logged-in passenger. For
				// anyone else the press just closes the drawer.
				if (appHelper.isLoggedInPassenger()) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					// The user is refreshed before it is serialized, so the result carries the
					// current user object.
					refreshCurrentUser();
					bundle.putSerializable("user", currentUser);
					resultIntent.putExtras(bundle);
					setResult(1001, resultIntent);
					finish();
				}
			} else {
				appHelper.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
				if (appHelper.getRDate() != null) {
					appHelper.setRDate(destinationKey);
				}
				// autoSelectFirst is a Boolean that gets unboxed here, so it must be non-null by
				// the time back is pressed.
				if (autoSelectFirst) {
					setResult(12312);
					finish();
				} else {
					if (appHelper.isLoggedInPassenger()) {
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						refreshCurrentUser();
						bundle.putSerializable("user", currentUser);
						resultIntent.putExtras(bundle);
						setResult(1001, resultIntent);
						finish();
					} else {
						// While amenities are available, back presses the dialog's close view
						// instead of finishing the activity.
						if (amenitiesAvailable) {
							dialogCloseView.performClick();

						} else
							finish();
					}
				}
			}
		}
	}
    private ImageView nonAcDrawerIcon;
    private ImageView busTypeIcon;
    private EditText searchEditText;
    private RelativeLayout filterPanelLayout;
    private Button applyFilterButton;
    private TextView resultCountText;
    private LinearLayout travelsFilterLayout;
    private LinearLayout busTypeContainer;
    private boolean rtcFilterApplied;
    private ABCustomTextView infoTextView;
    /**
     * Group title to services, in display order; rebuilt on every sort, refresh and reset.
     */
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
    /**
     * Working copy of the travels rows that the list panel and done operate on.
     */
    public ArrayList<ABSearchFilter> searchFilters2 = new ArrayList<>();
    private String infoText;
    /**
     * Working copy of the boarding point rows for the list panel and done.
     */
    public ArrayList<ABSearchFilter> boardingFilters2 = new ArrayList<>();
    private String extraText;
    /**
     * Working copy of the dropping point rows for the list panel and done.
     */
    public ArrayList<ABSearchFilter> droppingFilters = new ArrayList<>();
    /**
     * Entry i is the agent map id whose services fill agentGroups[i].
     */
    private ArrayList<String> agentIds;
    private BusListAdapter2 serviceListAdapter;
    /**
     * Chooses the alternate choice lists and count rules in the list panels; the close button
     * clears it together with rtcFilterApplied.
     */
    private boolean filterActive;
    private LinearLayout nonAcFilterBox;
    private ABCustomTextView dropFilterLabel;
    private View topDivider;
    /**
     * Entry i is shown under the name of filterModels.get(i) on refresh and reset.
     */
    private ArrayList<ABServiceDetails>[] agentServiceGroups;
    private View bottomDivider;
    /**
     * Starts as "". It is set to the title of the list panel being opened, or to the bus type
     * title by the quick buttons, and read by done.
     */
    public String emptyString = "";
    private boolean isDetailViewShown = false;
    private String acBusTypeId;
    private String departureFilter;
    private String sleeperBusTypeId;
    private String operatorFilter;

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // One click handler serves the whole screen, dispatched on view id. A null filter status
        // counts as neither selected nor staged for removal.
        int id = v.getId();
        // Drawer bus-type toggles only flip the flag and its look. Nothing is written to the table
        // until tick or apply rebuilds the bus-type rows from these flags. The analytics flag is
        // set even when the layout has no FilterModel tag and the toggle is skipped.
        if (id == R.id.sleeperLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterSleeperSelected(true);
            FilterModel filterTag = (FilterModel) busTypeContainer.getTag();
            if(filterTag != null){
                if (busType3Selected) {
                    busType3Selected = false;
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    busType3Selected = true;
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.seaterLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterSeaterSelected(true);
            FilterModel filterTag = (FilterModel) amenityLayout.getTag();
            if(filterTag != null){
                if (busType4Selected) {
                    busType4Selected = false;
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    busType4Selected = true;
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.nonacLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterNonAcSelected(true);
            FilterModel filterTag = (FilterModel) nonAcLayout.getTag();
            if(filterTag != null){
                if (busType2Selected) {
                    busType2Selected = false;
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    busType2Selected = true;
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.acLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterAcSelected(true);
            FilterModel filterTag = (FilterModel) filterPanel.getTag();
            if(filterTag != null){
                if (acSelected) {
                    acSelected = false;
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    acSelected = true;
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.travelsLayout) {
            // Opens a list panel. emptyString records which list done will reconcile, and the
            // saved rows of that type are cloned into the working list. The clone is a new
            // ArrayList holding the same ABSearchFilter objects.
            searchEditText.setText("");
            appHelper.hideKeyboard(this);
            applyFilterButton.setVisibility(View.VISIBLE);
            emptyString = getResources().getString(R.string.travels);
            progressLayout.setVisibility(View.VISIBLE);
            searchEditText.setHint(emptyString);
            filterPanelLayout.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
            // If the query fails, the working list keeps its earlier content.
            try {
                savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                searchFilters2 = (ArrayList<ABSearchFilter>)savedFilters.clone();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // filterActive shows operatorFilters as the choices; otherwise ratingFilters is shown.
            if (filterActive) {
                filterAdapter.updateFilters(operatorFilters);
            } else {
                filterAdapter.updateFilters(ratingFilters);
            }
        } else if (id == R.id.boardingpointLayout) {
            searchEditText.setText("");
            appHelper.hideKeyboard(this);
            applyFilterButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            filterPanelLayout.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
            emptyString = getResources().getString(R.string.boarding_point);
            searchEditText.setHint(emptyString);
            try {
                savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                boardingFilters2 = (ArrayList<ABSearchFilter>)savedFilters.clone();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // filterActive shows boardingFilterModels2; otherwise boardingFilterModels.
            if (filterActive) {
                filterAdapter.updateFilters(boardingFilterModels2);
            } else {
                filterAdapter.updateFilters(boardingFilterModels);

            }
        } else if (id == R.id.droapingpointLayout) {
            searchEditText.setText("");
            appHelper.hideKeyboard(this);
            applyFilterButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            filterPanelLayout.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
            emptyString = getResources().getString(R.string.dropingpoint);
            searchEditText.setHint(emptyString);
            try {
                savedFilters  = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                droppingFilters = (ArrayList<ABSearchFilter>)savedFilters.clone();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // filterActive shows droppingFilterModels; otherwise dropFilters.
            if (filterActive) {
                filterAdapter.updateFilters(droppingFilterModels);
            } else {
                filterAdapter.updateFilters(dropFilters);
            }
        } else if (id == R.id.tickImageView) {
            // Top apply control: it purges staged rows, rebuilds the bus-type rows, copies the
            // drawer flags, sets the badge, filters the results and closes the drawer. The bottom
            // apply button runs the same steps.
            appHelper.hideKeyboard(this);
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
            applyFilterButton.setVisibility(View.GONE);
            // searchFilters is emptied in place first. If the listAll further down throws, the
            // status check sees no stored filters.
            searchFilters.clear();
            // Rows marked "false" by the clear icons or by done are deselections staged until now.
            // They are deleted here, and each list is reloaded so the size checks further down
            // count only kept rows. A row with a null status is kept.
            try {
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    for (ABSearchFilter aB : searchFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                }
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    for (ABSearchFilter aB : boardingFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                }
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                if (droppingFilters != null && droppingFilters.size() > 0) {
                    for (ABSearchFilter aB : droppingFilters) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Bus-type rows are rebuilt from scratch. All are deleted, then one row is saved for
            // each drawer flag that is set. The table then matches busType3Selected,
            // busType4Selected, acSelected and busType2Selected, with no duplicates.
            savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            if (savedFilters != null && savedFilters.size() > 0) {
                for (ABSearchFilter aB : savedFilters) {
                    aB.delete();
                }
            }
            // Each block runs only when its layout carries a FilterModel tag. Without a tag the
            // flag is ignored, and its map id field keeps its earlier value.
            FilterModel filterTag = (FilterModel) busTypeLayoutThree.getTag();
            if(filterTag != null) {
                if (busType3Selected) {
                    // sleeperBusTypeId, operatorFilter, acBusTypeId and departureFilter each hold
                    // the matching map id string while that bus type is selected, and ""
                    // otherwise.
                    sleeperBusTypeId = getResources().getString(R.string.sleeperMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterName(filterTag.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    sleeperBusTypeId = "";
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeIconLeft.setImageResource(2131231480);
                    busTypeIcon.setImageResource(2131231480);
                }
            }
            FilterModel filterTag1 = (FilterModel) seaterLayout.getTag();
            if(filterTag1 != null){
                if (busType4Selected) {
                    operatorFilter = getResources().getString(R.string.seaterMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag1.getFilterID());
                    aB.setFilterName(filterTag1.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    operatorFilter = "";
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenitiesIcon.setImageResource(2131231470);
                    amenityIconRight.setImageResource(2131231470);
                }
            }
            FilterModel filterTag2 = (FilterModel) acFilterBox().getTag();
            if(filterTag2 != null){
                if (acSelected) {
                    acBusTypeId = getResources().getString(R.string.acMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag2.getFilterID());
                    aB.setFilterName(filterTag2.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    acBusTypeId = "";
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterIcon.setImageResource(2131231127);
                    acFilterIconAlt2.setImageResource(2131231127);
                }
            }
            FilterModel filterTag3 = (FilterModel) nonAcFilterBox.getTag();
            if(filterTag3 != null){
                if (busType2Selected) {
                    departureFilter = getResources().getString(R.string.nonacMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag3.getFilterID());
                    aB.setFilterName(filterTag3.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    departureFilter = "";
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    nonAcIcon.setImageResource(2131231372);
                    nonAcDrawerIcon.setImageResource(2131231372);
                }
            }
            // Time-slot, price-drop and track choices reach expandableSearch only here and in the
            // bottom apply path; hasDateFilter is derived from these copies below.
            expandableSearch.setBefore10AMSelected(before10AMSelected);
            expandableSearch.setAfter10amSelected(after10AMSelected);
            expandableSearch.setAfter5pmSelected(after5PMSelected);
            expandableSearch.setAfter11pmSelected(after11PMSelected);
            expandableSearch.setIs_filter_pricedrop_selected(dropFilterSelected);
            expandableSearch.setIs_track_selected(isPriceFilterApplied);
            // The drawer's price range becomes the applied bounds when isFiltered is set, or when
            // either end still equals its fare extreme (maxFare or minFare). Otherwise
            // lowerPriceLimit and maxPrice2 keep their earlier values. maxPrice and minPrice must
            // be non-null when isFiltered is false.
            hasPriceFilter = isFiltered;
            if (hasPriceFilter) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            } else if (maxPrice.equals(maxFare) || minPrice.equals(minFare)) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            }
            try {
                searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // When any travels, boarding or dropping row remains, every stored row of any type
            // gets leftFilterStatus "true", and the list is reloaded to reflect the saves. This
            // needs searchFilters2, boardingFilters2 and droppingFilters to be non-null after the
            // purge.
            if (searchFilters2.size() > 0 || boardingFilters2.size() > 0 || droppingFilters.size() > 0) {
                for (ABSearchFilter aB : searchFilters) {
                    aB.setLeftFilterStatus("true");
                    aB.save();
                }
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                hasDateFilter = true;
            } else {
                hasDateFilter = false;
            }
            amenityFilterList.clear();
            amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            // The badge shows "not applied" only when no row is stored and no price, time-slot,
            // track, price-drop, time, seat or price sort flag is set. Any one of them marks it
            // applied.
            if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected()) {
                filterStatusLayout.setTag(getString(R.string.filter_not_applied));
                expandableSearch.setFilterSelected(false);
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
            } else {
                filterStatusLayout.setTag(getString(R.string.filter_applied));
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                expandableSearch.setFilterSelected(true);
            }
            // applyFilters2 runs last, after every table write and field update above has settled.
            applyFilters2();
            expandableSearch.setApplyButton("Top");
            trackEvent("srp_sort");
            trackEvent("srp_filter");
            drawerLayout.closeDrawer(GravityCompat.END);

        } else if (id == R.id.trackFilterLayout) {
            // The track, price-drop and time-slot toggles below only change fields. They affect
            // expandableSearch and the results only when tick or apply copies them.
            appHelper.hideKeyboard(this);
            if (isPriceFilterApplied) {
                isPriceFilterApplied = false;
                trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231554));
            } else {
                isPriceFilterApplied = true;
                trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231555));
            }
        } else if (id == R.id.dropFilterLayout) {
            appHelper.hideKeyboard(this);
            if (dropFilterSelected) {
                dropFilterSelected = false;
                dropFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231442));
            } else {
                dropFilterSelected = true;
                dropFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231444));
            }
        } else if (id == R.id.before10AMLayout) {
            appHelper.hideKeyboard(this);
            if (before10AMSelected) {
                before10AMSelected = false;
                before10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231168));
            } else {
                before10AMSelected = true;
                before10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231169));
            }

        } else if (id == R.id.after10AMLayout) {
            appHelper.hideKeyboard(this);
            if (after10AMSelected) {
                after10AMSelected = false;
                after10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231135));
            } else {
                after10AMSelected = true;
                after10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231136));
            }

        } else if (id == R.id.after5PMLayout) {
            appHelper.hideKeyboard(this);
            if (after5PMSelected) {
                after5PMSelected = false;
                after5PMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231133));
            } else {
                after5PMSelected = true;
                after5PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
            }

        } else if (id == R.id.after11PMLayout) {
            appHelper.hideKeyboard(this);
            if (after11PMSelected) {
                after11PMSelected = false;
                after11PMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231364));
            } else {
                after11PMSelected = true;
                after11PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231365));
            }

        } else if (id == R.id.boardingcloseImageView) {
            // Clearing boarding points stages the rows as "false" instead of deleting them. The
            // next tick or apply removes them, and done can still compare against them. With
            // filterActive, only rows whose id and name match a boardingFilterModels2 entry are
            // staged, and other boarding rows keep their status.
            try {
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                boardingFilters2 = list;
                if (filterActive) {
                    if (boardingFilterModels2 != null && boardingFilterModels2.size() > 0) {
                        ArrayList<ABSearchFilter> tempFilters = new ArrayList<>();
                        for (ABSearchFilter aB : boardingFilters2) {
                            for (int i = 0; i < boardingFilterModels2.size(); i++) {
                                if (aB.getFilterID().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterName())) {
                                    tempFilters.add(aB);
                                }
                            }
                        }
                        if (tempFilters.size() > 0) {
                            for (ABSearchFilter aB : tempFilters) {
                                aB.setFilterStatus("false");
                                aB.save();
                            }
                        }
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        for (ABSearchFilter aB : boardingFilters2) {
                            aB.setFilterStatus("false");
                            aB.save();
                        }
                    }
                }
                // The reloaded list still holds the staged rows, now with status "false".
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                boardingCountLabel.setText("0");
                boardingCountLayout.setVisibility(View.GONE);
                boardingClearIcon.setVisibility(View.GONE);
                boardingIcon.setVisibility(View.VISIBLE);
                boardingLabel.setText(getString(R.string.boarding_point));
                boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                filterAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (id == R.id.dropingCloseImageView) {
            // Same staging as the boarding clear, matched against droppingFilterModels when
            // filterActive.
            try {
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                droppingFilters = list;
                if (filterActive) {
                    if (droppingFilterModels != null && droppingFilterModels.size() > 0) {
                        ArrayList<ABSearchFilter> tempFilters = new ArrayList<>();
                        for (ABSearchFilter aB : droppingFilters) {
                            for (int i = 0; i < droppingFilterModels.size(); i++) {
                                if (aB.getFilterID().equalsIgnoreCase(droppingFilterModels.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(droppingFilterModels.get(i).getFilterName())) {
                                    tempFilters.add(aB);
                                }
                            }
                        }
                        if (tempFilters.size() > 0) {
                            for (ABSearchFilter aB : tempFilters) {
                                aB.setFilterStatus("false");
                                aB.save();
                            }
                        }
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        for (ABSearchFilter aB : droppingFilters) {
                            aB.setFilterStatus("false");
                            aB.save();
                        }
                    }
                }
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                droppingCountLabel.setText("0");
                droppingCountLayout.setVisibility(View.GONE);
                droppingClearIcon.setVisibility(View.GONE);
                droppingIcon.setVisibility(View.VISIBLE);
                droppingLabel.setText(getString(R.string.dropingpoint));
                droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                filterAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.travelcloseImageView) {
            // The travels clear icon stages every travels row as "false", whatever filterActive
            // is.
            try {
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                searchFilters2 = list;
                if (list != null && list.size() > 0) {
                    for (ABSearchFilter aB : searchFilters2) {
                        aB.setFilterStatus("false");
                        aB.save();
                    }
                }
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                timeCountText.setText("0");
                dateStripLayout.setVisibility(View.GONE);
                priceCheckIcon.setVisibility(View.GONE);
                dropIcon.setVisibility(View.VISIBLE);
                dropLabel.setText(getString(R.string.travels));
                dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.dateLayout) {
            // All filters are cleared before the date popup toggles. While the popup shows,
            // departureContainer and policyBottomLayout are passed to setViewGroupEnabled with
            // false; hiding the popup passes true again.
            clearAllFilters();
            resetFilters();
            if (dateContainer.getVisibility() == View.VISIBLE) {
                setViewGroupEnabled(true, departureContainer);
                setViewGroupEnabled(true, policyBottomLayout);
                dateContainer.setVisibility(View.GONE);
            } else {
                setViewGroupEnabled(false, departureContainer);
                setViewGroupEnabled(false, policyBottomLayout);
                updateDatePopup();
            }
        } else if (id == R.id.applyButton) {
            // Bottom apply control. It runs the same steps as the tick, but records "Bottom" and
            // sends only the filter event.
            appHelper.hideKeyboard(this);
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
            applyFilterButton.setVisibility(View.GONE);
            // As on the tick path, a failed listAll below leaves this list empty, so the badge
            // sees no stored filters.
            searchFilters.clear();
            // Deletes the "false" rows staged by the clear icons and by done, then reloads each
            // list so only kept rows remain.
            try {
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    for (ABSearchFilter aB : searchFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                }
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    for (ABSearchFilter aB : boardingFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                }
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                if (droppingFilters != null && droppingFilters.size() > 0) {
                    for (ABSearchFilter aB : droppingFilters) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The bus-type table is emptied and refilled from the four drawer flags, one row per
            // set flag.
            savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            if (savedFilters != null && savedFilters.size() > 0) {
                for (ABSearchFilter aB : savedFilters) {
                    aB.delete();
                }
            }
            FilterModel filterTag = (FilterModel) busTypeLayoutThree.getTag();
            if(filterTag != null){
                if (busType3Selected) {
                    sleeperBusTypeId = getResources().getString(R.string.sleeperMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterName(filterTag.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    sleeperBusTypeId = "";
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeIconLeft.setImageResource(2131231480);
                    busTypeIcon.setImageResource(2131231480);
                }
            }
            FilterModel filterTag1 = (FilterModel) seaterLayout.getTag();
            if(filterTag1 != null){
                if (busType4Selected) {
                    operatorFilter = getResources().getString(R.string.seaterMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag1.getFilterID());
                    aB.setFilterName(filterTag1.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    operatorFilter = "";
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenitiesIcon.setImageResource(2131231470);
                    amenityIconRight.setImageResource(2131231470);
                }
            }
            FilterModel filterTag2 = (FilterModel) acFilterBox().getTag();
            if(filterTag2 != null){
                if (acSelected) {
                    acBusTypeId = getResources().getString(R.string.acMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag2.getFilterID());
                    aB.setFilterName(filterTag2.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    acBusTypeId = "";
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterIcon.setImageResource(2131231127);
                    acFilterIconAlt2.setImageResource(2131231127);
                }
            }
            FilterModel filterTag3 = (FilterModel) nonAcFilterBox.getTag();
            if(filterTag3 != null){
                if (busType2Selected) {
                    departureFilter = getResources().getString(R.string.nonacMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag3.getFilterID());
                    aB.setFilterName(filterTag3.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    departureFilter = "";
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    nonAcIcon.setImageResource(2131231372);
                    nonAcDrawerIcon.setImageResource(2131231372);
                }
            }
            expandableSearch.setBefore10AMSelected(before10AMSelected);
            expandableSearch.setAfter10amSelected(after10AMSelected);
            expandableSearch.setAfter5pmSelected(after5PMSelected);
            expandableSearch.setAfter11pmSelected(after11PMSelected);
            expandableSearch.setIs_filter_pricedrop_selected(dropFilterSelected);
            expandableSearch.setIs_track_selected(isPriceFilterApplied);
            // Same price-range rule as the tick path: bounds are copied when isFiltered is set or
            // when an end sits at its fare extreme.
            hasPriceFilter = isFiltered;
            if (hasPriceFilter) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            } else if (maxPrice.equals(maxFare) || minPrice.equals(minFare)) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            }

            try {
                searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (searchFilters2.size() > 0 || boardingFilters2.size() > 0 || droppingFilters.size() > 0) {
                for (ABSearchFilter aB : searchFilters) {
                    aB.setLeftFilterStatus("true");
                    aB.save();
                }
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                hasDateFilter = true;
            } else {
                hasDateFilter = false;
            }
            // Same check as the tick path, except that the rating sort flag replaces the time,
            // seat and price sort flags. The bus-type list is reloaded after this check rather
            // than before.
            if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_ratingSortSelected()) {
                filterStatusLayout.setTag(getString(R.string.filter_not_applied));
                expandableSearch.setFilterSelected(false);
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
            } else {
                filterStatusLayout.setTag(getString(R.string.filter_applied));
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                expandableSearch.setFilterSelected(true);
            }
            amenityFilterList.clear();
            amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            applyFilters2();
            expandableSearch.setApplyButton("Bottom");
            trackEvent("srp_filter");
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (id == R.id.sleeperFab) {
            // Quick bus-type buttons write to the table at once, unlike the drawer toggles. An
            // existing row with this type, name and id is deleted to deselect; otherwise a new
            // selected row is saved. The flag, the quick icon and the drawer icon are kept in
            // step.
            emptyString = getResources().getString(R.string.bustype);
            expandableSearch.setIs_q_sleeper_selected(true);
            trackEvent("srp_filter");
            // Starts empty, so a failed query below falls through to the insert branch.
            savedFilters = new ArrayList<>();
            FilterModel filterTag = (FilterModel) busTypeLayoutThree.getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        // The query already filtered on filter_id, so every row found is deleted
                        // and repeated rows for this bus type all go.
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            savedFilters.get(i).delete();
                            sleeperBusTypeId = "";
                        }
                    }
                    busType3Selected = false;
                    busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));

                } else {
                    sleeperBusTypeId = getResources().getString(R.string.sleeperMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    busType3Selected = true;
                    busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));

                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                // When nothing is active, the banner included, the unfiltered results are restored
                // instead of filtering. With filterActive the service list is also refilled from
                // allServices.
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices);
                    }
                } else {
                    // The badge is marked applied here, and applyFilters2 filters with the
                    // reloaded rows.
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }
        } else if (id == R.id.seaterFab) {
            // Same write-through toggle as the sleeper quick button, for the seater layout's tag
            // and operatorFilter.
            emptyString = getResources().getString(R.string.bustype);
            savedFilters = new ArrayList<>();
            expandableSearch.setIs_q_seater_selected(true);
            trackEvent("srp_filter");
            FilterModel filterTag = (FilterModel) seaterLayout.getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            savedFilters.get(i).delete();
                            operatorFilter = "";
                        }
                    }
                    busType4Selected = false;
                    amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    operatorFilter = getResources().getString(R.string.seaterMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    busType4Selected = true;
                    amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices);
                    }
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }

        } else if (id == R.id.nonAcFab) {
            // Same write-through toggle, for the non-AC box's tag and departureFilter.
            emptyString = getResources().getString(R.string.bustype);
            savedFilters = new ArrayList<>();
            expandableSearch.setIs_q_nonAc_selected(true);
            trackEvent("srp_filter");
            FilterModel filterTag = (FilterModel) nonAcFilterBox.getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            savedFilters.get(i).delete();
                            departureFilter = "";
                        }
                    }
                    busType2Selected = false;
                    nonAcIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    departureFilter = getResources().getString(R.string.nonacMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    busType2Selected = true;
                    nonAcIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices);
                    }
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }
        } else if (id == R.id.acFab) {
            // Same write-through toggle, for the AC box's tag and acBusTypeId.
            emptyString = getResources().getString(R.string.bustype);
            expandableSearch.setIs_q_ac_selected(true);
            trackEvent("srp_filter");
            savedFilters = new ArrayList<>();
            FilterModel filterTag = (FilterModel) acFilterBox().getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                appHelper.logMessage(TAG, "filterTag.getFilterName" + filterTag.getFilterName());
                appHelper.logMessage(TAG, "filterTag.getFilterID" + filterTag.getFilterID());
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            appHelper.logMessage(TAG, "selectedFilter.get(i).getFilterID()" + savedFilters.get(i).getFilterID());
                            savedFilters.get(i).delete();
                            acBusTypeId = "";
                        }
                    }
                    acSelected = false;
                    acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    acBusTypeId = getResources().getString(R.string.acMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    acSelected = true;
                    acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices);
                    }
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }
        }

        else if (id == R.id.doneButton) {
            appHelper.hideKeyboard(this);
            // emptyString holds the title of the list panel opened last: travels, boarding point
            // or dropping point. It decides which list done reconciles. The quick bus-type buttons
            // set it to the bus type title, and none of the three branches handles that title, so
            // after one of them done only resets the panel visibility at the end.
            if (emptyString.equalsIgnoreCase(getString(R.string.travels))) {
                expandableSearch.setOperator_modified(true);
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reconciles the working travels list with the table. An entry marked "true" is
                // inserted when no matching selected row exists. An entry marked "false" replaces
                // the stored selected row with a "false" row. Entries with a null status are left
                // alone. The "false" rows stay in the table until the next tick or apply purges
                // them.
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    for (int i = 0; i < searchFilters2.size(); i++) {
                        if (searchFilters2.get(i).getFilterStatus() != null && searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            List<ABSearchFilter> tempList;
                            // The lookup matches id, name and status "true", but not filter_type.
                            // A selected row of another type with the same id and name therefore
                            // counts as already saved and stops the insert.
                            tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", searchFilters2.get(i).getFilterID(), searchFilters2.get(i).getFilterName(), "true");
                            if (tempList == null || (tempList != null && tempList.size() <= 0)) {
                                ABSearchFilter aB = new ABSearchFilter();
                                aB.setFilterID(searchFilters2.get(i).getFilterID());
                                aB.setFilterName(searchFilters2.get(i).getFilterName());
                                aB.setFilterType(searchFilters2.get(i).getFilterType());
                                aB.setFilterStatus(searchFilters2.get(i).getFilterStatus());
                                aB.save();
                            }
                        } else if (searchFilters2.get(i).getFilterStatus() != null && searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            try {
                                List<ABSearchFilter> tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", searchFilters2.get(i).getFilterID(), searchFilters2.get(i).getFilterName(), "true");
                                if (tempList != null && tempList.size() > 0) {
                                    ABSearchFilter aB = new ABSearchFilter();
                                    aB.setFilterStatus(searchFilters2.get(i).getFilterStatus());
                                    aB.setFilterID(searchFilters2.get(i).getFilterID());
                                    aB.setFilterName(searchFilters2.get(i).getFilterName());
                                    aB.setFilterType(searchFilters2.get(i).getFilterType());
                                    // leftFilterStatus is carried over only when it was "true";
                                    // otherwise the new row leaves it unset.
                                    if (searchFilters2.get(i).getLeftFilterStatus() != null && searchFilters2.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                        aB.setLeftFilterStatus(searchFilters2.get(i).getLeftFilterStatus());
                                    }
                                    // Only the first matching selected row is replaced; any
                                    // duplicates keep status "true". The delete comes before the
                                    // save, so this entry ends with one row for its id and name.
                                    tempList.get(0).delete();
                                    aB.save();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    // Only selected rows of this type feed the label and count below, so staged
                    // "false" rows are not counted.
                    searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.travels), "true");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    if (filterActive) {
                        dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                        // With filterActive, a count is shown only when operatorFilters holds
                        // exactly one model. For any other size only the colour and icon above
                        // change. The loop stops at the first match, so operator_count is 0 or 1.
                        if (operatorFilters != null && operatorFilters.size() == 1) {
                            int operator_count = 0;
                            for (ABSearchFilter aB : searchFilters2) {
                                if (aB.getFilterID().equalsIgnoreCase(operatorFilters.get(0).getFilterID()) && aB.getFilterName().equalsIgnoreCase(operatorFilters.get(0).getFilterName())) {
                                    operator_count++;
                                    break;
                                }
                            }
                            if (operator_count > 0) {
                                if (operator_count == 1) {
                                    dropLabel.setText(getString(R.string.travels_selected));
                                } else {
                                    dropLabel.setText(getString(R.string.travel_plural));
                                }
                                timeCountText.setText(String.valueOf(operator_count));
                                dateStripLayout.setVisibility(View.VISIBLE);
                                priceCheckIcon.setVisibility(View.VISIBLE);
                                dropIcon.setVisibility(View.GONE);
                                dropLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                                dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                            } else {
                                timeCountText.setText("0");
                                dateStripLayout.setVisibility(View.GONE);
                                priceCheckIcon.setVisibility(View.GONE);
                                dropIcon.setVisibility(View.VISIBLE);
                                dropLabel.setText(getString(R.string.travels));
                                dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                                dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                            }
                        }
                    } else {
                        if (searchFilters2.size() == 1) {
                            dropLabel.setText(getString(R.string.travels_selected));
                        } else {
                            dropLabel.setText(getString(R.string.travel_plural));
                        }
                        timeCountText.setText(String.valueOf(searchFilters2.size()));
                        dateStripLayout.setVisibility(View.VISIBLE);
                        priceCheckIcon.setVisibility(View.VISIBLE);
                        dropIcon.setVisibility(View.GONE);
                        dropLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                    }
                } else {
                    timeCountText.setText("0");
                    dateStripLayout.setVisibility(View.GONE);
                    priceCheckIcon.setVisibility(View.GONE);
                    dropIcon.setVisibility(View.VISIBLE);
                    dropLabel.setText(getString(R.string.travels));
                    dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
            } else if (emptyString.equalsIgnoreCase(getString(R.string.boarding_point))) {
                expandableSearch.setBoarding_modified(true);
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    for (int i = 0; i < boardingFilters2.size(); i++) {
                        if (boardingFilters2.get(i).getFilterStatus() != null && boardingFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            List<ABSearchFilter> tempList;
                            tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", boardingFilters2.get(i).getFilterID(), boardingFilters2.get(i).getFilterName(), "true");
                            if (tempList == null || (tempList != null && tempList.size() <= 0)) {
                                ABSearchFilter aB = new ABSearchFilter();
                                aB.setFilterID(boardingFilters2.get(i).getFilterID());
                                aB.setFilterName(boardingFilters2.get(i).getFilterName());
                                aB.setFilterType(boardingFilters2.get(i).getFilterType());
                                aB.setFilterStatus(boardingFilters2.get(i).getFilterStatus());
                                aB.save();
                            }
                        } else if (boardingFilters2.get(i).getFilterStatus() != null && boardingFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            try {
                                List<ABSearchFilter> tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", boardingFilters2.get(i).getFilterID(), boardingFilters2.get(i).getFilterName(), "true");
                                if (tempList != null && tempList.size() > 0) {
                                    ABSearchFilter aB = new ABSearchFilter();
                                    aB.setFilterStatus(boardingFilters2.get(i).getFilterStatus());
                                    aB.setFilterID(boardingFilters2.get(i).getFilterID());
                                    aB.setFilterName(boardingFilters2.get(i).getFilterName());
                                    aB.setFilterType(boardingFilters2.get(i).getFilterType());
                                    if (boardingFilters2.get(i).getLeftFilterStatus() != null && boardingFilters2.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                        aB.setLeftFilterStatus(boardingFilters2.get(i).getLeftFilterStatus());
                                    }
                                    tempList.get(0).delete();
                                    aB.save();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.boarding_point), "true");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    if (filterActive) {
                        boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                        if (boardingFilterModels2 != null && boardingFilterModels2.size() > 0) {
                            // Counts every pair of a selected row and a model with the same id and
                            // name, ignoring case. There is no break, so a row matching two models
                            // counts twice. Example: 2 selected rows, one matching 1 model and one
                            // matching 2 models, give a count of 3.
                            int boarding_count = 0;
                            for (ABSearchFilter aB : boardingFilters2) {
                                for (int i = 0; i < boardingFilterModels2.size(); i++) {
                                    if (aB.getFilterID().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterName())) {
                                        boarding_count++;
                                    }
                                }
                            }
                            if (boarding_count > 0) {
                                if (boarding_count == 1) {
                                    boardingLabel.setText(getString(R.string.boarding_point_selected));
                                } else {
                                    boardingLabel.setText(getString(R.string.boarding_point_plural));
                                }
                                boardingCountLabel.setText(String.valueOf(boarding_count));
                                boardingCountLayout.setVisibility(View.VISIBLE);
                                boardingClearIcon.setVisibility(View.VISIBLE);
                                boardingIcon.setVisibility(View.GONE);
                                boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                                boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                            } else {
                                boardingLabel.setText(getString(R.string.boarding_point));
                                boardingCountLabel.setText("0");
                                boardingCountLayout.setVisibility(View.GONE);
                                boardingClearIcon.setVisibility(View.GONE);
                                boardingIcon.setVisibility(View.VISIBLE);
                                boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                                boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                            }
                        }
                    } else {
                        if (boardingFilters2.size() == 1) {
                            boardingLabel.setText(getString(R.string.boarding_point_selected));
                        } else {
                            boardingLabel.setText(getString(R.string.boarding_point_plural));
                        }
                        boardingCountLabel.setText(String.valueOf(boardingFilters2.size()));
                        boardingCountLayout.setVisibility(View.VISIBLE);
                        boardingClearIcon.setVisibility(View.VISIBLE);
                        boardingIcon.setVisibility(View.GONE);
                        boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                    }
                } else {
                    boardingLabel.setText(getString(R.string.boarding_point));
                    boardingCountLabel.setText("0");
                    boardingCountLayout.setVisibility(View.GONE);
                    boardingClearIcon.setVisibility(View.GONE);
                    boardingIcon.setVisibility(View.VISIBLE);
                    boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                }
            } else if (emptyString.equalsIgnoreCase(getString(R.string.dropingpoint))) {
                expandableSearch.setDropping_modified(true);
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (droppingFilters != null && droppingFilters.size() > 0) {
                    for (int i = 0; i < droppingFilters.size(); i++) {
                        if (droppingFilters.get(i).getFilterStatus() != null && droppingFilters.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            List<ABSearchFilter> tempList;
                            tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", droppingFilters.get(i).getFilterID(), droppingFilters.get(i).getFilterName(), "true");
                            if (tempList == null || (tempList != null && tempList.size() <= 0)) {
                                ABSearchFilter aB = new ABSearchFilter();
                                aB.setFilterID(droppingFilters.get(i).getFilterID());
                                aB.setFilterName(droppingFilters.get(i).getFilterName());
                                aB.setFilterType(droppingFilters.get(i).getFilterType());
                                aB.setFilterStatus(droppingFilters.get(i).getFilterStatus());
                                aB.save();
                            }
                        } else if (droppingFilters.get(i).getFilterStatus() != null && droppingFilters.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            try {
                                List<ABSearchFilter> tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", droppingFilters.get(i).getFilterID(), droppingFilters.get(i).getFilterName(), "true");
                                if (tempList != null && tempList.size() > 0) {
                                    ABSearchFilter aB = new ABSearchFilter();
                                    aB.setFilterStatus(droppingFilters.get(i).getFilterStatus());
                                    aB.setFilterID(droppingFilters.get(i).getFilterID());
                                    aB.setFilterName(droppingFilters.get(i).getFilterName());
                                    aB.setFilterType(droppingFilters.get(i).getFilterType());
                                    if (droppingFilters.get(i).getLeftFilterStatus() != null && droppingFilters.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                        aB.setLeftFilterStatus(droppingFilters.get(i).getLeftFilterStatus());
                                    }
                                    tempList.get(0).delete();
                                    aB.save();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.dropingpoint), "true");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (emptyString.equalsIgnoreCase(getString(R.string.dropingpoint))) {
                    if (droppingFilters != null && droppingFilters.size() > 0) {
                        if (filterActive) {
                            droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                            droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                            if (droppingFilterModels != null && droppingFilterModels.size() > 0) {
                                // Here the break stops at the first matching model, so each
                                // selected row counts at most once. Example: 3 selected rows, 2 of
                                // which appear in droppingFilterModels, give 2.
                                int dropping_count = 0;
                                for (ABSearchFilter aB : droppingFilters) {
                                    for (int i = 0; i < droppingFilterModels.size(); i++) {
                                        if (aB.getFilterID().equalsIgnoreCase(droppingFilterModels.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(droppingFilterModels.get(i).getFilterName())) {
                                            dropping_count++;
                                            break;
                                        }
                                    }
                                }
                                if (dropping_count > 0) {
                                    if (dropping_count == 1) {
                                        droppingLabel.setText(getString(R.string.dropingpoint_selected));
                                    } else {
                                        droppingLabel.setText(getString(R.string.droping_point_plural));
                                    }
                                    droppingCountLabel.setText(String.valueOf(dropping_count));
                                    droppingCountLayout.setVisibility(View.VISIBLE);
                                    droppingClearIcon.setVisibility(View.VISIBLE);
                                    droppingIcon.setVisibility(View.GONE);
                                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                                } else {
                                    droppingLabel.setText(getString(R.string.dropingpoint));
                                    droppingCountLabel.setText("0");
                                    droppingCountLayout.setVisibility(View.GONE);
                                    droppingClearIcon.setVisibility(View.GONE);
                                    droppingIcon.setVisibility(View.VISIBLE);
                                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                                }
                            }
                        } else {
                            if (droppingFilters.size() == 1) {
                                droppingLabel.setText(getString(R.string.dropingpoint_selected));
                            } else {
                                droppingLabel.setText(getString(R.string.droping_point_plural));
                            }
                            droppingCountLabel.setText(String.valueOf(droppingFilters.size()));
                            droppingCountLayout.setVisibility(View.VISIBLE);
                            droppingClearIcon.setVisibility(View.VISIBLE);
                            droppingIcon.setVisibility(View.GONE);
                            droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                            droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                        }
                    } else {
                        droppingLabel.setText(getString(R.string.dropingpoint));
                        droppingCountLabel.setText("0");
                        droppingCountLayout.setVisibility(View.GONE);
                        droppingClearIcon.setVisibility(View.GONE);
                        droppingIcon.setVisibility(View.VISIBLE);
                        droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                    }
                }
            }
            // Redraws the panel labels and icons with the states set above before the list panel
            // is swapped back for the main filter panel.
            dropLabel.invalidate();
            boardingLabel.invalidate();
            droppingLabel.invalidate();
            dropIcon.invalidate();
            boardingIcon.invalidate();
            droppingIcon.invalidate();
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
        }
        else if (id == R.id.dimLayout) {
            // The dim backdrop closes the dialog through dialogCloseView's own click handler, so
            // the closing logic lives in one place.
            dialogCloseView.performClick();
        }

        else if (id == R.id.refreshImageView) {
            // Refresh and reset run the same steps: clear sorts, banner and all filters, then
            // rebuild the grouped list from unfiltered data. The drawer is closed first and opened
            // again at the end, so it stays open and shows the cleared state.
            appHelper.hideKeyboard(this);
            bannerSelected = false;
            clearSortSelections();
            resetBannerSelection();
            drawerLayout.closeDrawer(GravityCompat.END);
            clearAllFilters();
            resetFilters();
            applySearchResults();
            // Group i takes the name of filterModels.get(i), so filterModels needs at least as
            // many entries as agentServiceGroups. The map keeps insertion order. A name that
            // repeats, or equals the travels title, overwrites the earlier group.
            servicesByGroup = new LinkedHashMap<>();
            if (hasAgentGrouping && agentServiceGroups != null && agentServiceGroups.length > 0) {
                for (int i = 0; i < agentServiceGroups.length; i++) {
                    servicesByGroup.put(filterModels.get(i).getFilterName(), agentServiceGroups[i]);
                }
            }
            // The travels group holds every service and is added last, so it is always the last
            // group index.
            if (allServicesList != null && allServicesList.size() > 0) {
                servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(allServicesList));
            }
            busAdapter.updateServices(servicesByGroup);
            // With agent groups, the last group (travels) is expanded and the first collapsed.
            // Example: 3 agent groups plus travels make 4 groups, so group 3 is expanded and group
            // 0 collapsed. A lone group is collapsed when agent grouping is on and expanded when
            // it is off.
            if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                busListView.expandGroup(servicesByGroup.size() - 1);
                busListView.collapseGroup(0);
            }
            if (hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.collapseGroup(0);
            } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.expandGroup(0);
            }
            busAdapter.notifyDataSetChanged();
            if (filterActive) {
                showResultsState();
                populateServiceList(allServices);
            }
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (id == R.id.resetButton) {
            appHelper.hideKeyboard(this);
            bannerSelected = false;
            resetBannerSelection();
            clearSortSelections();
            drawerLayout.closeDrawer(GravityCompat.END);
            clearAllFilters();
            resetFilters();
            applySearchResults();
            // Same rebuild as refresh.
            servicesByGroup = new LinkedHashMap<>();
            if (hasAgentGrouping && agentServiceGroups != null && agentServiceGroups.length > 0) {
                for (int i = 0; i < agentServiceGroups.length; i++) {
                    servicesByGroup.put(filterModels.get(i).getFilterName(), agentServiceGroups[i]);
                }
            }
            if (allServicesList != null && allServicesList.size() > 0) {
                servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(allServicesList));
            }
            busAdapter.updateServices(servicesByGroup);
            if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                busListView.expandGroup(servicesByGroup.size() - 1);
                busListView.collapseGroup(0);
            }
            if (hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.collapseGroup(0);
            } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.expandGroup(0);
            }
            busAdapter.notifyDataSetChanged();
            if (filterActive) {
                showResultsState();
                populateServiceList(allServices);
            }
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (id == R.id.priceLayout) {
            try {
                // Exactly one sort flag is left set. The flat list and the grouped list are both
                // re-sorted, each from a new list, so the adapters' own lists are not sorted in
                // place.
                expandableSearch.setIs_priceSortSelected(true);
                expandableSearch.setIs_seatSortSelected(false);
                expandableSearch.setIs_timeSortSelected(false);
                if (serviceListAdapter != null && serviceListAdapter.getServices() != null && serviceListAdapter.getServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    for (ABServiceDetails details : serviceListAdapter.getServices()) {
                        list.add(details);
                    }
                    // Sorted by the comparator first, then passed through
                    // sortServicesByAvailability, as the grouped travels bucket is below.
                    Collections.sort(list, priceComparator);
                    serviceListAdapter.setServices(sortServicesByAvailability(list));
                }
                // Groups are flattened, sorted as one list and re-bucketed, so each agent group
                // keeps the comparator order.
                if (busAdapter.getGroupedServices() != null && busAdapter.getGroupedServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (ABServiceDetails details : iterator.next().getValue()) {
                            list.add(details);
                        }
                    }
                    Collections.sort(list, priceComparator);
                    servicesByGroup = new LinkedHashMap<>();
                    ArrayList<ABServiceDetails> otherServices = new ArrayList<>();
                    // agentGroups has one slot per filterModels entry, and agentIds index i fills
                    // agentGroups[i]. agentIds must not be longer than filterModels; an
                    // out-of-range index throws, is caught below, and leaves the grouped list as
                    // it was.
                    agentGroups = new ArrayList[filterModels.size()];
                    if (filterModels != null && filterModels.size() > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            agentGroups[i] = new ArrayList<>();
                        }
                    }
                    // services of each listed operator get their own group, all others go under travels
                    if (agentIds != null && agentIds.size() > 0) {
                        for (int i = 0; i < agentIds.size(); i++) {
                            for (ABServiceDetails details : list) {
                                if (details.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                    agentGroups[i].add(details);
                                } else if (!agentIds.contains(details.getTravelerAgentNameMapID()) && !otherServices.contains(details)) {
                                    otherServices.add(details);
                                }
                            }
                        }
                    } else {
                        for (ABServiceDetails details : list) {
                            otherServices.add(details);
                        }
                    }
                    // hasAgentGrouping is recomputed here from filterModels, and refresh and reset
                    // use it for their expand and collapse choice.
                    hasAgentGrouping = filterModels != null && filterModels.size() > 0;
                    if (agentGroups != null && agentGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentGroups[i]);
                        }
                    }
                    servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(otherServices));
                    // Setting the adapter again resets group expansion before the expand and
                    // collapse calls below.
                    busListView.setAdapter(busAdapter);
                    busAdapter.updateServices(servicesByGroup);
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup(servicesByGroup.size() - 1);
                        busListView.collapseGroup(0);
                    }
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }
                    busAdapter.notifyDataSetChanged();
                    // The sort order steps "" → "asc" → "desc" → "asc". A non-empty value other
                    // than "desc" moves to "desc", and anything else moves to "asc". The value
                    // picks the arrow icon on the active button; the other two buttons lose their
                    // icon and bold face. The order changes only when the grouped list is
                    // non-empty.
                    if (priceSortOrder != null && !priceSortOrder.equalsIgnoreCase("") && !priceSortOrder.equalsIgnoreCase("desc")) {
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortOrder = "desc";
                    } else {
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortOrder = "asc";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.seatLayout) {
            try {
                expandableSearch.setIs_seatSortSelected(true);
                expandableSearch.setIs_timeSortSelected(false);
                expandableSearch.setIs_priceSortSelected(false);
                if (serviceListAdapter != null && serviceListAdapter.getServices() != null && serviceListAdapter.getServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    for (ABServiceDetails details : serviceListAdapter.getServices()) {
                        list.add(details);
                    }
                    Collections.sort(list, seatComparator);
                    serviceListAdapter.setServices(sortServicesByAvailability(list));
                }
                if (busAdapter.getGroupedServices() != null && busAdapter.getGroupedServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (ABServiceDetails details : iterator.next().getValue()) {
                            list.add(details);
                        }
                    }
                    Collections.sort(list, seatComparator);
                    servicesByGroup = new LinkedHashMap<>();
                    ArrayList<ABServiceDetails> otherServices = new ArrayList<>();
                    agentGroups = new ArrayList[filterModels.size()];
                    if (filterModels != null && filterModels.size() > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            agentGroups[i] = new ArrayList<>();
                        }
                    }
                    // Same rule as the price sort: agentIds index i fills agentGroups[i] and must
                    // stay within filterModels' size.
                    if (agentIds != null && agentIds.size() > 0) {
                        for (int i = 0; i < agentIds.size(); i++) {
                            for (ABServiceDetails details : list) {
                                if (details.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                    agentGroups[i].add(details);
                                } else if (!agentIds.contains(details.getTravelerAgentNameMapID()) && !otherServices.contains(details)) {
                                    otherServices.add(details);
                                }
                            }
                        }
                    } else {
                        for (ABServiceDetails details : list) {
                            otherServices.add(details);
                        }
                    }
                    hasAgentGrouping = filterModels != null && filterModels.size() > 0;
                    if (agentGroups != null && agentGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentGroups[i]);
                        }
                    }
                    servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(otherServices));
                    busListView.setAdapter(busAdapter);
                    busAdapter.updateServices(servicesByGroup);
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup(servicesByGroup.size() - 1);
                        busListView.collapseGroup(0);
                    }
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }
                    busAdapter.notifyDataSetChanged();
                    // Same "" → "asc" → "desc" cycle as the price order.
                    if (seatSortOrder != null && !seatSortOrder.equalsIgnoreCase("") && !seatSortOrder.equalsIgnoreCase("desc")) {
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortOrder = "desc";
                    } else {
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortOrder = "asc";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.timeLayout) {
            try {
                expandableSearch.setIs_timeSortSelected(true);
                expandableSearch.setIs_seatSortSelected(false);
                expandableSearch.setIs_priceSortSelected(false);
                if (serviceListAdapter != null && serviceListAdapter.getServices() != null && serviceListAdapter.getServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    for (ABServiceDetails details : serviceListAdapter.getServices()) {
                        list.add(details);
                    }
                    Collections.sort(list, timeComparator);
                    serviceListAdapter.setServices(sortServicesByAvailability(list));
                }
                if (busAdapter.getGroupedServices() != null && busAdapter.getGroupedServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (ABServiceDetails details : iterator.next().getValue()) {
                            list.add(details);
                        }
                    }
                    Collections.sort(list, timeComparator);
                    servicesByGroup = new LinkedHashMap<>();
                    ArrayList<ABServiceDetails> otherServices = new ArrayList<>();
                    agentGroups = new ArrayList[filterModels.size()];
                    if (filterModels != null && filterModels.size() > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            agentGroups[i] = new ArrayList<>();
                        }
                    }
                    // Same index rule: agentIds must not be longer than filterModels.
                    if (agentIds != null && agentIds.size() > 0) {
                        for (int i = 0; i < agentIds.size(); i++) {
                            for (ABServiceDetails details : list) {
                                if (details.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                    agentGroups[i].add(details);
                                } else if (!agentIds.contains(details.getTravelerAgentNameMapID()) && !otherServices.contains(details)) {
                                    otherServices.add(details);
                                }
                            }
                        }
                    } else {
                        for (ABServiceDetails details : list) {
                            otherServices.add(details);
                        }
                    }
                    hasAgentGrouping = filterModels != null && filterModels.size() > 0;
                    if (agentGroups != null && agentGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentGroups[i]);
                        }
                    }
                    servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(otherServices));
                    busListView.setAdapter(busAdapter);
                    busAdapter.updateServices(servicesByGroup);
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup(servicesByGroup.size() - 1);
                        busListView.collapseGroup(0);
                    }
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }
                    busAdapter.notifyDataSetChanged();
                    // Same "" → "asc" → "desc" cycle as the price order.
                    if (timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && !timeSortOrder.equalsIgnoreCase("desc")) {
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        timeSortButton.setTypeface(appHelper.getBoldTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        timeSortOrder = "desc";
                    } else {
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        timeSortButton.setTypeface(appHelper.getBoldTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        timeSortOrder = "asc";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.closeButton) {
            try {
                // Leaves filterActive mode and enables the travels filter again. Each of the three
                // panel rows is redrawn from every stored row of its type, whatever its status,
                // because these queries filter on type only. savedFilters ends up holding the
                // dropping rows.
                filterActive = false;
                rtcFilterApplied = false;
                dropLabel.setText(getString(R.string.travels));
                travelsFilterLayout.setAlpha(1.0f);
                travelsFilterLayout.setEnabled(true);
                travelsFilterLayout.setClickable(true);
                expandableSearch.setIs_ksrtc_close_pressed(true);
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) (savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels))).clone();
                searchFilters2 = list;
                if (list != null && list.size() > 0) {
                    if (searchFilters2.size() == 1) {
                        dropLabel.setText(getString(R.string.travels_selected));
                    } else {
                        dropLabel.setText(getString(R.string.travel_plural));
                    }
                    timeCountText.setText(String.valueOf(searchFilters2.size()));
                    dateStripLayout.setVisibility(View.VISIBLE);
                    priceCheckIcon.setVisibility(View.VISIBLE);
                    dropIcon.setVisibility(View.GONE);
                    dropLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                } else {
                    timeCountText.setText("0");
                    dateStripLayout.setVisibility(View.GONE);
                    dropLabel.setText(getString(R.string.travels));
                    priceCheckIcon.setVisibility(View.GONE);
                    dropIcon.setVisibility(View.VISIBLE);
                    dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
                ArrayList<ABSearchFilter> list1 = (ArrayList<ABSearchFilter>) (savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point))).clone();
                boardingFilters2 = list1;
                if (list1 != null && list1.size() > 0) {
                    boardingCountLayout.setVisibility(View.VISIBLE);
                    boardingClearIcon.setVisibility(View.VISIBLE);
                    boardingIcon.setVisibility(View.GONE);
                    boardingCountLabel.setText(String.valueOf(boardingFilters2.size()));
                    boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                } else {
                    boardingCountLabel.setText("0");
                    boardingCountLayout.setVisibility(View.GONE);
                    boardingClearIcon.setVisibility(View.GONE);
                    boardingIcon.setVisibility(View.VISIBLE);
                    boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
                ArrayList<ABSearchFilter> list2 = (ArrayList<ABSearchFilter>) (savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint))).clone();
                droppingFilters = list2;
                if (list2 != null && list2.size() > 0) {
                    droppingCountLayout.setVisibility(View.VISIBLE);
                    droppingClearIcon.setVisibility(View.VISIBLE);
                    droppingIcon.setVisibility(View.GONE);
                    droppingCountLabel.setText(String.valueOf(droppingFilters.size()));
                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                } else {
                    droppingCountLayout.setVisibility(View.GONE);
                    droppingClearIcon.setVisibility(View.GONE);
                    droppingIcon.setVisibility(View.VISIBLE);
                    droppingCountLabel.setText("0");
                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
                // The count covers every service in every group currently held by busAdapter.
                ArrayList<ABServiceDetails> allServices = new ArrayList<>();
                Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                while (iterator.hasNext()) {
                    for (ABServiceDetails details : iterator.next().getValue()) {
                        allServices.add(details);
                    }
                }
                servicesCountText.setText(allServices.size() + " " + getResources().getString(R.string.servicesfound));
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This badge check includes bannerSelected and leaves out the sort flags.
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !bannerSelected) {
                    filterStatusLayout.setTag(getString(R.string.filter_not_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                updateFilterViews();
            } catch (Exception ex) {
            }
        }
        else if (id == R.id.backImageView) {
            appHelper.hideKeyboard(this);
            // Search analytics are sent only when isSearchActive is false, with the rtc and result
            // flags cleared first.
            if (!isSearchActive) {
                expandableSearch.setRtc_selected(false);
                expandableSearch.setResult_selected(false);
                trackSearchAnalytics();
            }
            // A logged-in passenger gets result code 1001 with a freshly loaded user, so the
            // calling screen receives the current account.
            if (appHelper.isLoggedInPassenger()) {
                final Intent resultIntent = new Intent();
                Bundle mBundle = new Bundle();
                refreshCurrentUser();
                mBundle.putSerializable("user",currentUser);
                resultIntent.putExtras(mBundle);
                setResult(1001,resultIntent);
            }
            // Closing an open drawer does not stop the finish below. The RDate reset runs only
            // when the drawer was closed and getRDate is non-null.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else if (appHelper.getRDate() != null) {
                appHelper.setRDate(destinationKey);
            }
            finish();
            overridePendingTransition(R.anim.back1, R.anim.back2);

        }
        else if (id == R.id.filterFab) {
            // Opening the drawer always shows the main filter panel, even if a list panel was left
            // open.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
                progressLayout.setVisibility(View.GONE);
                filterPanelLayout.setVisibility(View.VISIBLE);
                resultCountText.setVisibility(View.GONE);
            }

        } else if (id == R.id.backwardImageView) {
            // Leaves a list panel without done. The table is untouched; the working list is
            // reloaded from the table the next time its panel opens.
            appHelper.hideKeyboard(this);
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
        } else if (id == R.id.closeTextView) {

            // Hides the detail sheet, clears isDetailViewShown and leaves contentLayout fully
            // transparent.
            isDetailViewShown = false;
            appHelper.hideKeyboard(this);
            closeLayout.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            appHelper.applyViewState(bottomContainer, 0);
            closeLayout.setVisibility(View.GONE);
            contentLayout.setAlpha(0.0f);

        } else if (id == R.id.skipTextView) {
            // With a non-empty return date, skipping clears every return-journey field of
            // searchBundle and resets RDate to destinationKey, so the next screen gets the onward
            // trip only. Without a searchInfo bundle in the intent, this screen stays open.
            Bundle b = getIntent().getBundleExtra("searchInfo");
            if (appHelper.getRDate() != null && appHelper.getRDate().length() > 0) {
                trackEvent("bus_return_skip");
                searchBundle.setReturnJourneyAbSearchData(null);
                searchBundle.setReturnConcessionDetails(null);
                searchBundle.setReturnAbServiceDetails(null);
                searchBundle.setReturnAbSeatListResponse(null);
                searchBundle.setReturnBaseFare(null);
                searchBundle.setReturnCompleteRTCServiceTax(null);
                searchBundle.setReturnIsSingleLady(null);
                searchBundle.setReturnReservationCharge(null);
                searchBundle.setReturnSelectedArray(null);
                searchBundle.setReturnCompleteServiceCharges(null);
                searchBundle.setReturnSeniorCitizenAge(null);
                searchBundle.setReturnSeniorCitizenAgeProof(null);
                searchBundle.setReturnServiceNumber(null);
                searchBundle.setReturnServiceTax(null);
                searchBundle.setReturnTollfee(null);
                searchBundle.setReturnTotalAmount(null);
                if (appHelper.getRDate() != null) {
                    appHelper.setRDate(destinationKey);
                }
            }

            if (b != null) {
                appHelper.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
                trackSearchAnalytics();
                Intent intent = new Intent(this, ABPassengerInfoFragment.class);
                intent.putExtra("searchInfo", b);
                startActivity(intent);
                finish();
            }

        } else if (id == R.id.detailCompleteLayout) {
            // The completed detail row closes the dialog the same way as the dim backdrop.
            dialogCloseView.performClick();
        }

    }

    /**
     * Returns the AC layout whose FilterModel tag is read by tick, apply and the quick AC button.
     */
    private LinearLayout acFilterBox() {
        return acFilterBox;
    }
    private ImageView nonAcFilterImageView;
    private ABCustomTextView termsTitleTextView;
    private Button retryButton;
    private ImageView sleeperFilterImageView;
    private ABCustomTextView busTypeTextView;
    private ImageView primeFailureImageView;
    private ImageView dropFilterImageView;
    private ABCustomTextView returnAmountTitleTextView;
    private RelativeLayout expandableTitleLayout;
    private ImageView trackFilterImageView;
    private LinearLayout travelCountLayout;
    RecyclerView bannersRecyclerView;
    private ABCustomTextView busStartTitleTextView;
    ImageView hotelsBgImageView;
    private ListView detailedBusListView;
    RecyclerView sortByRecyclerView;
    private RelativeLayout busPhotosDialogLayout;
    private LinearLayout dimLayout;
    private ViewPager itemImagesPager;
    private LinearLayout safetyItemLayout;
    private LinearLayout bottomSheetTabsLayout;
    private RelativeLayout cityLayout;
    private LinearLayout bottomSheetCompleteLayout;
    private ListView filterListView;
    private LinearLayout detailCompleteLayout;
    private ArrayList<ABServiceDetails> serviceDetailsList;
    private ImageView travelCloseImageView;
    private ArrayList<FilterModel> boardingPointFilters;
    private ImageView safetyIconImageView;
    private ArrayList<FilterModel> expandedBoardingFilters;
    private TextView popularCityTextView;
    private ImageView boardingCloseImageView;
    ImageView checkDoubleFirstImageView;
    private ImageView droppingCloseImageView;
    ImageView checkDoubleSecondImageView;
    private LinearLayout expandableLayout;
    private ArrayList<FilterModel> droppingPointFilters;
    private ImageView droppingFilterImageView;
    LinearLayout gradientDoubleFirstLayout;
    private LinearLayout viewMainLayout;
    private ArrayList<FilterModel> expandedTravelsFilters;
    private ImageView boardingFilterImageView;
    LinearLayout gradientDoubleSecondLayout;
    private ArrayList<FilterModel> expandedDroppingFilters;
    private LinearLayout travelsLayout;
    private ImageView travelFilterImageView;
    LinearLayout cancelLayout;
    private LinearLayout coordinatorLayout;
    private LinearLayout tickLayout;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout boardingBottomLayout;
    private ArrayList<FilterModel> travelsFilters;
    private LinearLayout dropFilterLayout;
    private Bundle searchInfoBundle;
    private ABCustomTextView primeFailureTitleTextView;
    private LinearLayout droppingBottomLayout;
    private ArrayList<FilterModel> travelsMatches;
    private RelativeLayout onwardJourneyDetailsLayout;
    private LinearLayout termsConditionsLayout;
    private String yearString;
    View onwardJourneyCardView;
    private ABCustomTextView expandableTravelTextView;
    private LinearLayout cancellationLayout;
    private String monthString;
    private LinearLayout seaterFab;
    private LinearLayout datePopupLayout;
    private ABCustomTextView onwardTextView;
    private String dayString;
    private LinearLayout infoListLayout;
    private LinearLayout dateDimLayout;
    private ABCustomTextView cancelPolicyTextView;
    private LinearLayout linearPopupDates;
    private ABCustomTextView skipTextView;
    private LinearLayout filterMainLayout;
    private ABCustomTextView travelCountTextView;
    private LinearLayout sortingCompleteLayout;
    private ABCustomTextView boardingCountTextView;
    private Animation bottomUpAnimation;
    private ABCustomTextView droppingCountTextView;
    private String selectionKey;
    private boolean pendingRefresh;
    private ABCustomTextView minPriceTextView;
    private ImageView before10AMImageView;
    private ABCustomTextView maxPriceTextView;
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
    private boolean timeFilterApplied;
    private String onwardSelectedDate;
    private ABCustomTextView acFilterTextView;
    public ABServiceListResponse serviceListResponse;
    private boolean priceFilterApplied;
    private BusListAdapter2 detailedBusAdapter;
    private boolean hasGroupedServices;
    private String returnSelectedDate;
    private ABCustomTextView nonAcFilterTextView;
    private boolean priceRangeModified;
    private ImageView nonAcImageView;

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

        appHelper = appPreferences = abAppHelper = AppPreferences.getInstance();
        appHelper.sendScreenName("Search Results");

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
        filteredServices = new ArrayList<>();
        originalServiceList = new ArrayList<>();
        boardingServiceList = new ArrayList<>();
        droppingServiceList = new ArrayList<>();
        priceServiceList = new ArrayList<>();
        timeServiceList = new ArrayList<>();
        busTypeServiceList = new ArrayList<>();
        displayedServices = new ArrayList<>();

        searchFilters = new ArrayList<>();
        busTypeSearchFilters = new ArrayList<>();
        boardingSearchFilters = new ArrayList<>();
        droppingSearchFilters = new ArrayList<>();
        travelsSearchFilters = new ArrayList<>();
        boardingPointFilters = new ArrayList<>();
        boardingPointMatches = new ArrayList<>();
        droppingPointFilters = new ArrayList<>();
        droppingPointMatches = new ArrayList<>();
        travelsFilters = new ArrayList<>();
        travelsMatches = new ArrayList<>();
        serviceDetailsList = new ArrayList<>();

        boardingPointFilters = new ArrayList<>();
        boardingPointMatches = new ArrayList<>();
        droppingPointFilters = new ArrayList<>();
        droppingPointMatches = new ArrayList<>();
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
        drawerContainer = (RelativeLayout) findViewById(R.id.drawerContainer);
        departureContainer = (LinearLayout) findViewById(R.id.departureContainer);
        policyBottomLayout = (LinearLayout) findViewById(R.id.travelPolicyBottomLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        filterContainer = (LinearLayout) findViewById(R.id.filterContainer);
        loadingView = findViewById(R.id.loadingView);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        busListLayout = (LinearLayout) findViewById(R.id.busListLayout);
        dividerLabel = (ABCustomTextView) findViewById(R.id.errorMessageTextView);
        backIcon = (ImageView) findViewById(R.id.errorImageView);
        acDivider = findViewById(R.id.acDivider);
        acFilterBox = (LinearLayout) findViewById(R.id.acFilterBox);
        acFilterIcon = (ImageView) findViewById(R.id.acFilterIcon);
        acFilterIconAlt = (ImageView) findViewById(R.id.acFilterIconAlt);
        acFilterIconAlt2 = (ImageView) findViewById(R.id.acFilterIconAlt2);
        acFilterText = (ABCustomTextView) findViewById(R.id.acFilterText);
        acFilterTextAlt = (ABCustomTextView) findViewById(R.id.acFilterTextAlt);
        after10AMIcon = (ImageView) findViewById(R.id.after10AMIcon);
        after11PMIcon = (ImageView) findViewById(R.id.after11PMIcon);
        after5PMIcon = (ImageView) findViewById(R.id.after5PMIcon);
        amenitiesIcon = (ImageView) findViewById(R.id.amenitiesIcon);
        amenityContainerTwo = (LinearLayout) findViewById(R.id.amenityContainerTwo);
        amenityIcon = (ImageView) findViewById(R.id.amenityIcon);
        amenityIconRight = (ImageView) findViewById(R.id.amenityIconRight);
        amenityLabel = (ABCustomTextView) findViewById(R.id.amenityLabel);
        amenityLabelLeft = (ABCustomTextView) findViewById(R.id.amenityLabelLeft);
        amenityLabelRight = (ABCustomTextView) findViewById(R.id.amenityLabelRight);
        amenityLayout = (LinearLayout) findViewById(R.id.amenityLayout);
        arrivalFilterIcon = (ImageView) findViewById(R.id.arrivalFilterIcon);
        arrivalFilterLabel = (ABCustomTextView) findViewById(R.id.arrivalFilterLabel);
        arrivalFilterText = (ABCustomTextView) findViewById(R.id.arrivalFilterText);
        arrivalFilterTextAlt = (ABCustomTextView) findViewById(R.id.arrivalFilterTextAlt);
        arrivalIconLeft = (ImageView) findViewById(R.id.arrivalIconLeft);
        arrivalLabel = (ABCustomTextView) findViewById(R.id.arrivalLabel);
        arrivalTextView = (ABCustomTextView) findViewById(R.id.arrivalTextView);
        autoAvailableTogglebtn = (LinearLayout) findViewById(R.id.autoAvailableTogglebtn);
        bannerImage = (ImageView) findViewById(R.id.bannerImage);
        bannerImageView = (ImageView) findViewById(R.id.bannerImageView);
        bannerLeftIcon = (ImageView) findViewById(R.id.bannerLeftIcon);
        bannerLeftLayout = (LinearLayout) findViewById(R.id.bannerLeftLayout);
        bannerRightIcon = (ImageView) findViewById(R.id.bannerRightIcon);
        bannerRightLayout = (LinearLayout) findViewById(R.id.bannerRightLayout);
        bannerView = findViewById(R.id.bannerView);
        before10AmIcon = (ImageView) findViewById(R.id.before10AmIcon);
        boardingClearIcon = (ImageView) findViewById(R.id.boardingClearIcon);
        boardingContainerTwo = (LinearLayout) findViewById(R.id.boardingContainerTwo);
        boardingCountLabel = (ABCustomTextView) findViewById(R.id.boardingCountLabel);
        boardingIcon = (ImageView) findViewById(R.id.boardingIcon);
        boardingLabel = (ABCustomTextView) findViewById(R.id.boardingLabel);
        bookingTipsLayout = (LinearLayout) findViewById(R.id.bookingTipsLayout);
        bookingTipsTextView = (ABCustomTextView) findViewById(R.id.bookingTipsTextView);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottomBarLayout);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
        bottomImageView = (ImageView) findViewById(R.id.bottomImageView);
        busListView2 = (ListView) findViewById(R.id.busListView2);
        busTypeContainer = (LinearLayout) findViewById(R.id.busTypeContainer);
        busTypeIcon = (ImageView) findViewById(R.id.busTypeIcon);
        busTypeIconLeft = (ImageView) findViewById(R.id.busTypeIconLeft);
        busTypeLabelLeft = (ABCustomTextView) findViewById(R.id.busTypeLabelLeft);
        busTypeLabelRight = (ABCustomTextView) findViewById(R.id.busTypeLabelRight);
        busTypeLayoutOne = (LinearLayout) findViewById(R.id.busTypeLayoutOne);
        busTypeLayoutThree = (LinearLayout) findViewById(R.id.busTypeLayoutThree);
        cancelPolicyContainer = (LinearLayout) findViewById(R.id.cancelPolicyContainer);
        chipScrollView = (HorizontalScrollView) findViewById(R.id.chipScrollView);
        clearFiltersLayout = (LinearLayout) findViewById(R.id.clearFiltersLayout);
        closeBottumVw = (LinearLayout) findViewById(R.id.closeBottumVw);
        closeLayout = (LinearLayout) findViewById(R.id.closeLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        countLabel = (TextView) findViewById(R.id.countLabel);
        dateContainer = (LinearLayout) findViewById(R.id.dateContainer);
        dateListLayout = (LinearLayout) findViewById(R.id.dateListLayout);
        dateRecyclerView = (RecyclerView) findViewById(R.id.dateRecyclerView);
        dateStripLayout = (LinearLayout) findViewById(R.id.dateStripLayout);
        departureFilterIcon = (ImageView) findViewById(R.id.departureFilterIcon);
        dialogCloseView = (ABCustomTextView) findViewById(R.id.dialogCloseView);
        dividerView = findViewById(R.id.dividerView);
        dropFilterLabel = (ABCustomTextView) findViewById(R.id.dropFilterLabel);
        dropIcon = (ImageView) findViewById(R.id.dropIcon);
        dropLabel = (ABCustomTextView) findViewById(R.id.dropLabel);
        droppingClearIcon = (ImageView) findViewById(R.id.droppingClearIcon);
        droppingCountLabel = (ABCustomTextView) findViewById(R.id.droppingCountLabel);
        droppingIcon = (ImageView) findViewById(R.id.droppingIcon);
        droppingLabel = (ABCustomTextView) findViewById(R.id.droppingLabel);
        durationTextView = (ABCustomTextView) findViewById(R.id.durationTextView);
        emptyView = findViewById(R.id.emptyView);
        filterLayoutThree = (LinearLayout) findViewById(R.id.filterLayoutThree);
        filterLayoutTwo = (LinearLayout) findViewById(R.id.filterLayoutTwo);
        filterPanel = (LinearLayout) findViewById(R.id.filterPanel);
        filterStatusIcon = (ImageView) findViewById(R.id.filterStatusIcon);
        filterStatusLayout = (LinearLayout) findViewById(R.id.filterStatusLayout);
        headerDivider = findViewById(R.id.headerDivider);
        headerTextView = (ABCustomTextView) findViewById(R.id.headerTextView);
        infoListContainer = (LinearLayout) findViewById(R.id.infoListContainer);
        leftBannerCheckIcon = (ImageView) findViewById(R.id.leftBannerCheckIcon);
        leftBannerGradientLayout = (LinearLayout) findViewById(R.id.leftBannerGradientLayout);
        mainPager = (ViewPager) findViewById(R.id.mainPager);
        maxLabel = (ABCustomTextView) findViewById(R.id.maxLabel);
        maxPriceText = (ABCustomTextView) findViewById(R.id.maxPriceText);
        minPriceText = (ABCustomTextView) findViewById(R.id.minPriceText);
        navLabel = (ABCustomTextView) findViewById(R.id.navLabel);
        nonAcDrawerIcon = (ImageView) findViewById(R.id.nonAcDrawerIcon);
        nonAcFilterBox = (LinearLayout) findViewById(R.id.nonAcFilterBox);
        nonAcIcon = (ImageView) findViewById(R.id.nonAcIcon);
        nonCancellableTextView = (ABCustomTextView) findViewById(R.id.nonCancellableTextView);
        operatorNameText = (ABCustomTextView) findViewById(R.id.operatorNameText);
        photoCountText = (ABCustomTextView) findViewById(R.id.photoCountText);
        pickupLabel = (ABCustomTextView) findViewById(R.id.pickupLabel);
        policyPartOneTextView = (ABCustomTextView) findViewById(R.id.policyPartOneTextView);
        policyPartTwoTextView = (ABCustomTextView) findViewById(R.id.policyPartTwoTextView);
        priceCheckIcon = (ImageView) findViewById(R.id.priceCheckIcon);
        priceContainer = (LinearLayout) findViewById(R.id.priceContainer);
        priceDropFilterLabel = (ABCustomTextView) findViewById(R.id.priceDropFilterLabel);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        resultCountText = (TextView) findViewById(R.id.resultCountText);
        resultsLayout = (LinearLayout) findViewById(R.id.resultsLayout);
        returnJourneyLayout = (RelativeLayout) findViewById(R.id.returnJourneyLayout);
        rightBannerCheckIcon = (ImageView) findViewById(R.id.rightBannerCheckIcon);
        rightBannerGradientLayout = (LinearLayout) findViewById(R.id.rightBannerGradientLayout);
        servicesCountText = (ABCustomTextView) findViewById(R.id.servicesCountText);
        timeCountText = (ABCustomTextView) findViewById(R.id.timeCountText);
        trackFilterIcon = (ImageView) findViewById(R.id.trackFilterIcon);
        trackFilterLabel = (ABCustomTextView) findViewById(R.id.trackFilterLabel);
        travelsClearIcon = (ImageView) findViewById(R.id.travelsClearIcon);
        travelsFilterLayout = (LinearLayout) findViewById(R.id.travelsFilterLayout);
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

        progressBar = (ProgressBar) bottomSheetLayout.findViewById(R.id.progress_horizontal);

        TextView notifyTextView = (ABCustomTextView) findViewById(R.id.NotifyTextView);

        appContext = this;

        // The bus detail bottom sheet starts hidden.
        bottomSheetLayout.setVisibility(View.GONE);

        refreshCurrentUser();

        bindBusListView();

        seatSortButton.setTypeface(appHelper.getDefaultTypeface());
        timeSortButton.setTypeface(appHelper.getDefaultTypeface());
        priceSortButton.setTypeface(appHelper.getDefaultTypeface());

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
        if(appHelper.getSourceOfSelection()!=null&&appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))){
            skipTextView.setVisibility(View.INVISIBLE);
        }else if(appHelper.getSourceOfSelection()!=null&&appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))){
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

        appHelper.prefetchPaymentServices(this);

        if (appHelper.getFutureBooking() != null) {
            try {
                Calendar cal = Calendar.getInstance();
                int days = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                // Calendar is lenient by default, so a day past the end of the month rolls into
                // the next month. Day 28 plus 10 days of advance booking gives day 38, which lands
                // in the following month. A non-numeric day count makes parseInt throw.
                cal.set(cal.get(Calendar.YEAR), month, days + Integer.parseInt(appHelper.getFutureBooking()));
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
            } catch (Exception e) {
                // an invalid day count is ignored
            }
        }

        // Extras missing from the intent give null strings and a false App_Index flag.
        extrasBundle = searchInfoBundle = getIntent().getBundleExtra("searchInfo");

        isAppIndex = getIntent().getBooleanExtra("App_Index", false);
        getIntent().getStringExtra("deepLinkSource");
        serviceKey = getIntent().getStringExtra("serviceKey");
        sourceCityName = getIntent().getStringExtra("appIndexBoarding");
        destinationCityName = getIntent().getStringExtra("appIndexDropping");

        // Onward and return dates come from preferences, not from the intent.
        onwardSelectedDate = appHelper.getJDate();

        appHelper.getJDate();
        appHelper.logMessage("onwardSelectedDateString", onwardSelectedDate);
        returnSelectedDate = appHelper.getRDate();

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

        busStartTitleTextView.setTypeface(appHelper.getDefaultTypeface());
        returnAmountTitleTextView.setTypeface(appHelper.getDefaultTypeface());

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
                        boardingPointMatches.clear();
                        if (expandedBoardingFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && boardingPointMatches != null) {
                                for (int i = 0; i < expandedBoardingFilters.size(); i++) {
                                    if (expandedBoardingFilters.get(i) != null && expandedBoardingFilters.get(i).getFilterName().toLowerCase().startsWith(cs.toString().toLowerCase()))
                                        boardingPointMatches.add(expandedBoardingFilters.get(i));
                                }
                                filterAdapter.updateFilters(boardingPointMatches);
                                filterListView.setAdapter(filterAdapter);
                            } else {
                                filterAdapter.updateFilters(expandedBoardingFilters);
                            }
                        }

                    } else if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.dropingpoint))) {
                        droppingPointMatches.clear();
                        if (expandedDroppingFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && droppingPointMatches != null) {
                                for (int i = 0; i < expandedDroppingFilters.size(); i++) {
                                    if (expandedDroppingFilters.get(i) != null && expandedDroppingFilters.get(i).getFilterName().toLowerCase().contains(cs.toString().toLowerCase()))
                                        droppingPointMatches.add(expandedDroppingFilters.get(i));
                                }
                                filterAdapter.updateFilters(droppingPointMatches);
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
                        boardingPointMatches.clear();
                        if (boardingPointFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && boardingPointMatches != null) {
                                for (int i = 0; i < boardingPointFilters.size(); i++) {
                                    if (boardingPointFilters.get(i) != null && boardingPointFilters.get(i).getFilterName().toLowerCase().startsWith(cs.toString().toLowerCase()))
                                        boardingPointMatches.add(boardingPointFilters.get(i));

                                }
                                filterAdapter.updateFilters(boardingPointMatches);
                                filterListView.setAdapter(filterAdapter);

                            } else {
                                filterAdapter.updateFilters(boardingPointFilters);
                            }
                        }

                    } else if (selectedFilterType.equalsIgnoreCase(getResources().getString(R.string.dropingpoint))) {
                        droppingPointMatches.clear();
                        if (droppingPointFilters != null && filterAdapter != null) {
                            if (!cs.toString().equals("") && droppingPointMatches != null) {
                                for (int i = 0; i < droppingPointFilters.size(); i++) {
                                    if (droppingPointFilters.get(i) != null && droppingPointFilters.get(i).getFilterName().toLowerCase().contains(cs.toString().toLowerCase()))
                                        droppingPointMatches.add(droppingPointFilters.get(i));
                                }
                                filterAdapter.updateFilters(droppingPointMatches);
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

                    applyFilters2();

                }


                // The seekbar is reset only when no price filter is applied and fareDifference is
                // not zero. The reset is posted to run 100 ms later on the main thread instead of
                // inline.
                if (!priceFilterApplied) {
                    if (fareDifference != 0) {
                        new Handler().postDelayed(new Runnable() {

                                                      @Override

                                                      public void run() {
                                                          priceRangeSeekbar.setMinValue(minFare);

                                                          priceRangeSeekbar.setMaxValue(maxFare);

                                                          priceRangeSeekbar.setMinStartValue(lowerPriceLimit);

                                                          priceRangeSeekbar.setMaxStartValue(upperPriceLimit);

                                                          priceRangeSeekbar.apply();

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
                                                          priceRangeSeekbar.setMinValue(minFare);

                                                          priceRangeSeekbar.setMaxValue(maxFare);

                                                          priceRangeSeekbar.setMinStartValue(lowerPriceLimit);
                                                          priceRangeSeekbar.setMaxStartValue(upperPriceLimit);

                                                          priceRangeSeekbar.apply();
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

        if (appHelper.isNetworkAvailable()) {

            showMainLayout();

        }

        // The filter list starts bound to the boarding point filters.
        filterAdapter = new FilterListAdapter(ABSearchBusActivityNew.this, R.layout.row_citylist, boardingPointFilters);
        filterListView.setAdapter(filterAdapter);

        priceRangeSeekbar.setSteps(10.0F);

        priceRangeSeekbar.setMinValue(minSelectedPrice);

        priceRangeSeekbar.setMinStartValue(minSelectedPrice);

        priceRangeSeekbar.setMaxValue(maxSelectedPrice);

        priceRangeSeekbar.setMaxStartValue(maxSelectedPrice);

        priceRangeSeekbar.setDataType(3);

        priceRangeSeekbar.apply();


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
                    appHelper.logMessage(TAG, "Bus List Size: " + agentBusList.size());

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
    private LinearLayout closeBottumVw;
    AppPreferences abAppHelper;
    private ABCustomTextView operatorTextView;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> sectionedFilterMap;
    private boolean isIntentCanceled;
    private ABCustomTextView availableSeatsTextView;
    public String pageTitle;
    private ArrayList<ABServiceDetails> origList;
    /**
     * Sort order fields hold "asc", "desc" or the initial "". Only onItemClick changes them, and
     * each sort position changes just one of them.
     */
    private String timeSortOrder = "";
    private String filterVal;
    private boolean cacheCleared;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including configuration changes, so the source of selection
        // always falls back to the onward journey string when this screen goes away.
        abAppHelper.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
        dismissProgress();

    }

    @Override
    public void onStart() {
        super.onStart();


        // pendingStrings is shared and may be null. The name is added on every start, so starting
        // the screen again adds the same entry again.
        if (MainActivity.pendingStrings != null)
            MainActivity.pendingStrings.add(ABSearchBusActivityNew.class.getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onBusInfoError(String message) {
        dismissProgress();
        hasBusPhotos = false;
        bookingTipsLayout.setVisibility(View.GONE);
        setupAmenities();
        showBusDetails(cityFilter, safetyImages, safetyImagesSecondary);
    }

    @Override
    public void onItemClick(View v, int position, String action) {
        if (action != null) {
            if (action.equalsIgnoreCase("banners")) {

                // The list scrolls first, then the banner is selected at the same position.
                layoutManager.scrollToPosition(position);

                selectBanner(position);
            } else if (action.equalsIgnoreCase("sort")) {
                abAppHelper.logMessage("Selected  item is : ", String.valueOf(position));
                // filterIndex is stored for any position. Positions outside 0 to 6 change nothing
                // else.
                filterIndex = position;
                // Positions: 0/1 time, 2/3 price, 4/5 seats, 6 rating
                switch (position) {
                    case 0:
                    case 1:
                        expandableSearch.setIs_priceSortSelected(false);
                        expandableSearch.setIs_seatSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(false);
                        expandableSearch.setIs_timeSortSelected(true);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 2:
                    case 3:
                        expandableSearch.setIs_priceSortSelected(true);
                        expandableSearch.setIs_seatSortSelected(false);
                        expandableSearch.setIs_timeSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 4:
                    case 5:
                        expandableSearch.setIs_priceSortSelected(false);
                        expandableSearch.setIs_seatSortSelected(true);
                        expandableSearch.setIs_timeSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;

                    case 6:
                        expandableSearch.setIs_priceSortSelected(false);
                        expandableSearch.setIs_seatSortSelected(false);
                        expandableSearch.setIs_timeSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(true);
                        break;
                }

                // Price and seat options are numbered descending first: 2 and 4 give "desc", 3 and
                // 5 give "asc". Time is the other way round: 0 gives "asc" and 1 gives "desc".
                // Rating (6) leaves all three order strings as they were.
                switch (position) {
                    case 0:
                        timeSortOrder = "asc";
                        break;
                    case 1:
                        timeSortOrder = "desc";
                        break;
                    case 2:
                        priceSortOrder = "desc";
                        break;
                    case 3:
                        priceSortOrder = "asc";
                        break;
                    case 4:
                        seatSortOrder = "desc";
                        break;
                    case 5:
                        seatSortOrder = "asc";
                        break;

                    case 6:
                        break;

                }
                // This switch sets the direction flags. For the price and seat positions it also
                // sets TimeSortLatest to true and TimeSortEarliest to false. RatingSortH2L is true
                // only for 6, since the first switch leaves it unchanged for that case.
                switch (position) {
                    case 0:
                        expandableSearch.setTimeSortLatest(false);
                        expandableSearch.setTimeSortEarliest(true);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;

                    case 1:
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 2:
                        expandableSearch.setPriceSortH2L(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 3:
                        expandableSearch.setPriceSortL2H(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);

                        break;
                    case 4:
                        expandableSearch.setSeatSortH2L(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setRatingSortH2L(false);

                        break;
                    case 5:
                        expandableSearch.setSeatSortL2H(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 6:
                        expandableSearch.setTimeSortLatest(false);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(true);
                        break;

                }

            } else if (action.equalsIgnoreCase("safety")) {

                // Safety data from an earlier service is cleared before anything is requested.
                // showBusDetails then never shows another bus's gallery when the new service has
                // no safety images.
                pageTitle = "";
                cityFilter="";
                safetyImages = null;
                safetyImagesSecondary = null;


                bottomContainer.setVisibility(View.GONE);
                closeBottumVw.setVisibility(View.GONE);
                filterStatusLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);

                closeBottumVw.setBackgroundColor(getResources().getColor(R.color.dim_color));
                filterStatusLayout.setBackgroundColor(getResources().getColor(R.color.dim_color));
                amenitiesGrid.setBackgroundColor(getResources().getColor(R.color.dim_color));

                if (selectedDetails != null) {

                    // A map id becomes the page title only if safety is enabled as "1" and the
                    // image count is non-empty. Otherwise pageTitle stays "" and the safety fetch
                    // is skipped.
                    if (selectedDetails.getSafetyEnable() != null && !selectedDetails.getSafetyEnable().equalsIgnoreCase("") && selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
                        if (selectedDetails.getSafeTBusImgCount()!=null && !selectedDetails.getSafeTBusImgCount().equalsIgnoreCase("")) {
                            if (selectedDetails.getSafetyImgMapID() != null && !selectedDetails.getSafetyImgMapID().equalsIgnoreCase("")) {
                                pageTitle = selectedDetails.getSafetyImgMapID();
                            }
                        }
                    }

                    abAppHelper.logMessage("selected One", "" + pageTitle);
                    // The tag of the tapped view must be an ABServiceDetails, or the cast throws.
                    // The null check above is on selectedDetails, not on this tag.
                    selectedService = (ABServiceDetails) v.getTag();
                    showServiceDetails(selectedService);

                    // With a title, bus info is fetched later from onSafety. Without one it is
                    // fetched here, so each path fetches it once.
                    if (pageTitle != null && !pageTitle.isEmpty()) {
                        fetchServicesByKey(pageTitle);
                    } else {
                        fetchBusInfo(selectedService);
                    }
                    adjustDetailsHeight();
                }
            } else if (action.equalsIgnoreCase("specialBanner")) {
                // Login opens only when no user is stored. Request code 1001 identifies the result
                // when it comes back.
                if (abAppHelper.getUser() == null) {
                    Intent loginIntent = new Intent(this, ABLoginFragment.class);
                    startActivityForResult(loginIntent, 1001);
                }
            } else if (action.equalsIgnoreCase("busPhotos")) {
                abAppHelper.logMessage("qqqqqqqqqqq", " " + position);
                bottomBarLayout.setVisibility(View.VISIBLE);
                // isCancelled is set whenever the photo overlay opens. Tapping the overlay's close
                // button or the overlay itself hides it and clears the flag.
                isCancelled = true;
                ((ImageView) bottomBarLayout.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomBarLayout.setVisibility(View.GONE);
                        isCancelled = false;
                    }
                });
                bottomBarLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomBarLayout.setVisibility(View.GONE);
                        isCancelled = false;
                    }
                });
                // The value is in pixels. With clipToPadding off, the 30 px side padding lets the
                // pages on either side show at the edges, and a 30 px gap separates pages.
                int itemMargin = 30;
                itemImagesPager.setClipToPadding(false);
                itemImagesPager.setPadding(itemMargin, 0, itemMargin, 0);
                itemImagesPager.setPageMargin(itemMargin);
                final BusPhotoPagerAdapter photoPagerAdapter = new BusPhotoPagerAdapter(this, busInfoList, imageUrlPrefix);
                itemImagesPager.setAdapter(photoPagerAdapter);
                // The page is set after the adapter, so the photo at the tapped position is shown
                // first. A new adapter is built from busInfoList on every tap.
                itemImagesPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onSafety(ABSafetyResponse response) {
        dismissProgress();
        try {
            // The status is compared to "Success" without regard to case. On any other status the
            // stored safety data stays as reset, but bus info is still fetched.
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
               cityFilter = response.getGalleryUrlPrefix();
               safetyImages=response.getSafetyImages();
               safetyImagesSecondary=response.getSafeTMesures();
                amenitiesAvailable = true;
            }
            fetchBusInfo(selectedService);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopOperatorsError(String error) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private class RouteIndexingTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Route indexing runs only on API 23 (M) and above, and only when both source and
                // destination names are known.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (searchBundle != null && searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getSourceName() != null && searchBundle.getOnwardJourneyAbSearchData().getDestinationName() != null) {
                        routeIndex = new RouteIndex();
                        // Ids and names are joined with "-". For example, source id 12 and
                        // destination id 34 give "12-34".
                        routeIndex.setSourceDestinationId(searchBundle.getOnwardJourneyAbSearchData().getSourceId() + "-" + searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
                        routeIndex.setRouteName(searchBundle.getOnwardJourneyAbSearchData().getSourceName() + "-" + searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
                        AbRoutesResponse abRoutesResponse = loadRoutes();
                        if (abRoutesResponse != null) {
                            // The first route matching both the id pair and the name pair,
                            // ignoring case, sets routeId. If none matches, routeId is never set
                            // but indexing still goes ahead. A null routes list throws and is
                            // caught below.
                            Iterator<ABRoute> iterator = abRoutesResponse.getRoutesList().iterator();
                            while (iterator.hasNext()) {
                                ABRoute routes = iterator.next();
                                if (routes != null && routes.getRv() != null && routes.getRn() != null) {
                                    if (routes.getRv().equalsIgnoreCase(routeIndex.getSourceDestinationId()) && routes.getRn().equalsIgnoreCase(routeIndex.getRouteName())) {
                                        routeIndex.setRouteId(routes.getRid());
                                        break;
                                    }
                                }
                            }

                            indexRouteInAppSearch();
                            if (createAppIndexable() != null) {
                                com.google.firebase.appindexing.FirebaseUserActions.getInstance().start(createAppIndexable());
                            }


                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task returns true even after a caught exception, so onPostExecute's result check
            // never blocks the call there.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (result) {
                    // The same search data guards as in doInBackground are checked again here on
                    // the main thread before the call.
                    if (searchBundle != null && searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getSourceName() != null && searchBundle.getOnwardJourneyAbSearchData().getDestinationName() != null && createAppIndexable() != null) {
                        com.google.firebase.appindexing.FirebaseUserActions.getInstance().end(createAppIndexable());
                    }
                }
            }
        }
    }
    static class BitmapLayoutTask extends SmallImageFetchTask {
        final ABSearchBusActivityNew activity;
    
        BitmapLayoutTask(ABSearchBusActivityNew aBSearchBusActivityNew) {
            aBSearchBusActivityNew.super();
            this.activity = aBSearchBusActivityNew;
        }
    
        // Pushes the list images down below the loaded bitmap (and the header on return journeys).
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                int height;
                RelativeLayout.LayoutParams layoutParams;
                // The header offset applies only when the selection source matches the return-journey
                // string, ignoring case. A null source counts as no match, so the offset stays 0.
                if (!(this.activity.appHelper.getSourceOfSelection() == null || !this.activity.appHelper.getSourceOfSelection().equalsIgnoreCase(this.activity.getResources().getString(R.string.from_return_journy)))) {
                    height = this.activity.headerDivider.getHeight();
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams2.setMargins(0, height, 0, 0);
                    this.activity.backgroundBusListImageView.setLayoutParams(layoutParams2);
                } else {
                    height = 0;
                }
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
                if (bitmap != null) {
                    layoutParams = layoutParams3;
                    // The top margin is the bitmap height plus the header offset. For example, a 300px
                    // bitmap under a 40px divider gives 340.
                    layoutParams3.setMargins(0, bitmap.getHeight() + height, 0, 0);
                } else {
                    layoutParams = layoutParams3;
                    // With no bitmap the bottom image is reset to the top, even on return journeys.
                    layoutParams3.setMargins(0, 0, 0, 0);
                }
                this.activity.bottomImageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
