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
import com.zensavel.mobile.adapters.DateListAdapter;
import com.zensavel.mobile.adapters.FilterAdapter;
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

public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback,
        ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener,
        Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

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
    ABServiceListResponse serviceListResponse;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ABCustomTextView seaterText;
    private Animation slideDownAnimation;
    private Toolbar toolbar;
    private ABCustomTextView before6amText;
    ProgressBar progressBar;
    private String priceSortOrder;
    private boolean dateChangeEnabled;
    private Date startDate;
    private ABCustomTextView morningText;
    public ArrayList<FilterModel> filterModels;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
    private ImageView acCheckIcon;
    private Date endDate;
    private ABCustomTextView afternoonText;
    public ArrayList<ABSearchFilter> boardingFilters;
    private boolean isBoardingSelected;
    private ImageView nonAcCheckIcon;
    private boolean isPriceFilterApplied;
    private ABCustomTextView eveningText;
    public ArrayList<ABSearchFilter> droppingFilters;
    private boolean isDroppingSelected;
    private String boardingPointName;
    private ImageView sleeperCheckIcon;
    private SimpleDateFormat dateFormat;
    private ABCustomTextView nightText;
    public ArrayList<ABSearchFilter> operatorFilters;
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
    private DateListAdapter dateListAdapter;
    private boolean isPriceSelected;
    private String journeyDateText;
    private ABCustomTextView arrivalEveningText;
    public ABTopOperatorResponse topOperatorResponse;
    private boolean isRatingSelected;
    private ImageView boardingIcon;
    private String journeyDate;
    private boolean isRefreshing;
    private ABCustomTextView arrivalNightText;
    public ABServiceDetails serviceDetails;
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
    private ArrayList<ABServiceDetails>[] agentServiceGroups;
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
    private FilterAdapter filterAdapter;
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
    private String timeSortOrder = "";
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

    // Higher local score first; missing scores count as zero.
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
    private void onJourneyDateSelected(String date) {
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
                if (appPreferences.getJourneyType() != null && appPreferences.getJourneyType()
                        .equalsIgnoreCase(getResources().getString(com.app.abhibus.R.string.from_onward_journy))) {
                    serviceRequest.setIsReturnJourney("0");
                    appPreferences.setOnwardJourneyDate(serviceRequest.getJdate());
                    showJourneyDates(serviceRequest.getJdate(), bundle.getOnwardJourneyAbSearchData().getSourceName(),
                            bundle.getOnwardJourneyAbSearchData().getDestinationName());
                } else if (appPreferences.getJourneyType() != null && appPreferences.getJourneyType()
                        .equalsIgnoreCase(getResources().getString(com.app.abhibus.R.string.from_return_journy))) {
                    appPreferences.setReturnJourneyDate(serviceRequest.getJdate());
                    serviceRequest.setIsReturnJourney("1");
                    showJourneyDates(serviceRequest.getJdate(), bundle.getReturnJourneyAbSearchData().getSourceName(),
                            bundle.getReturnJourneyAbSearchData().getDestinationName());
                } else {
                    serviceRequest.setIsReturnJourney("0");
                    appPreferences.setOnwardJourneyDate(serviceRequest.getJdate());
                    showJourneyDates(serviceRequest.getJdate(), bundle.getOnwardJourneyAbSearchData().getSourceName(),
                            bundle.getOnwardJourneyAbSearchData().getDestinationName());
                }
            }
            // Cleared before loadSearchResults runs so the reload is no longer treated as the
            // first search.
            isInitialSearch = false;
            trackEvent2("bus_date_change");
            loadSearchResults();
        }
    }

    // Builds one entry per day from startDate to endDate inclusive (both yyyy-MM-dd).
    private ArrayList<DateDataModel> getDatesBetween(String startDate, String endDate) {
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
    private String[] getDayAndMonth(String date) {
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

    private void loadUser() {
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
}
