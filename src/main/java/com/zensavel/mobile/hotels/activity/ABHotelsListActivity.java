package com.zensavel.mobile.hotels.activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelFilterAdapter;
import com.zensavel.mobile.hotels.adapter.HotelServicesAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareValue;
import com.zensavel.mobile.hotels.datamodel.ABHotelFilterModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartners;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.AmenitiesFilterModel;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.LocationFilterModel;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import androidx.appcompat.app.ActionBarDrawerToggle;
import com.zensavel.mobile.DrawableIds;
import java.lang.reflect.Field;
import android.content.Intent;
import android.view.Gravity;
import androidx.core.view.GravityCompat;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationDetails;
import com.zensavel.mobile.hotels.datamodel.HotelSortList;
import com.zensavel.mobile.hotels.datamodel.LocationDataModel;
import java.util.Collections;
import android.graphics.PorterDuff;
import com.squareup.picasso.Picasso;
import com.zensavel.mobile.hotels.datamodel.HotelAmenities;
import java.util.Map;
import java.util.TreeMap;
import android.view.LayoutInflater;
import com.zensavel.mobile.hotels.datamodel.HotelRsList;
import com.zensavel.mobile.hotels.datamodel.RatingFilter;
import java.util.LinkedHashMap;

/**
 * The activity is its own callback for both network requests: HotelServiceCallback for the hotel
 * search and HotelFareCallback for live fares. It is also the click listener for most drawer and
 * toolbar views registered in onCreate, and the animation listener of bottomUpAnimation. Almost
 * all state lives in fields that several methods reassign. A change to one list field usually has
 * to be traced through refreshHotelList, refilterHotels, applyFilters and the search watcher.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {
    private static final String TAG = ABHotelsListActivity.class.getSimpleName();
    private ImageView backIcon;
    /**
     * When true, refilterHotels keeps only hotels whose getPat_h() is "1". applyDrawerFilters sets
     * it from hasAmenityFilter, the tick toggled by yesImageview, and resetFilters clears it.
     */
    private boolean isRefreshing;
    private Timer refreshTimer;
    private ImageView closeIcon;
    /**
     * Read from the "hotelSearchBundle" extra in onCreate. requestHotels, onServiceLoaded and
     * filterHotelsByLocation read it directly, so the screen depends on that extra being present.
     */
    private ABHotelSearchBundle searchBundle;
    /**
     * Last non-empty text typed in the search field, lower-cased while matching. refilterHotels
     * checks it for emptiness on the hasFilterError path.
     */
    private String searchQuery;
    private RelativeLayout cityLayout;
    private LinearLayout ratingLayout;
    private RelativeLayout guestFilterLayout;
    private RelativeLayout filterLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout errorLayout;
    private ListView cityListView;
    private LinearLayout locationFilterLayout;
    private RelativeLayout priceSortRelativeLayout;
    private TextView hotelCountText;
    private LinearLayout guestRatingRowLayout;
    private Animation fadeInAnimation;
    private TextView payAtHotelTextView;
    private RelativeLayout bottomSheetLayout;
    private Animation bottomUpAnimation;
    private EditText hotelEditText;
    private LinearLayout contentLayout;
    /**
     * Set true at the start of every refilterHotels run and false by resetFilters.
     * refreshHotelList treats it as one of the signs that a filter is in effect.
     */
    private boolean fareFilterApplied;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private LinearLayout clearLayout;
    private boolean amenitiesFilterSelected;
    private float priceValue;
    private LinearLayout doneLayout;
    /**
     * True when the last refilterHotels run found stored location rows. restoreFilterSelections
     * shows the location count only when it is set, and resetFilters clears it.
     */
    private boolean hasLocationFilters;
    private LinearLayout amenitiesFilterButton;
    /**
     * True when the last refilterHotels run found stored amenity rows. restoreFilterSelections
     * repaints the amenity count and row colours from the table only when it is set.
     */
    private boolean amenitiesFilterActive;
    private LinearLayout amenitiesCountLayout;
    /**
     * Result of refilterHotels before de-duplication: filteredHotels, optionally intersected with
     * cachedServices and extended with hotels matching the typed name.
     */
    private ArrayList<HotelServices> finalHotels;
    private LinearLayout amenitiesContainer;
    private ArrayList<HotelServices> mapHotels;
    private LinearLayout amenitiesLayout;
    /**
     * Working list inside refilterHotels, narrowed step by step by amenities, price and
     * pay-at-hotel.
     */
    private ArrayList<HotelServices> filteredHotels;
    private LinearLayout amenitiesBottomBar;
    /**
     * Set when the sort option with sid "3" is chosen. The reset button then reruns applyFilters,
     * and the srp_sort event reports it as hotel_price_recommended.
     */
    private boolean isAreaFilterSet;
    private LinearLayout amenityRow;
    /**
     * Hotels inside the applied price range, collected by refilterHotels when fareChanged is set.
     */
    private ArrayList<HotelServices> priceMatches;
    private TextView minPriceText;
    private LinearLayout brandFilterLayout;
    public boolean isFilterActive;
    private TextView maxPriceText;
    private LinearLayout areaFilterLayout;
    private ArrayList<HotelServices> displayHotels;
    private LinearLayout filterStatusLayout;
    private ABCustomTextView errorMessageView;
    /**
     * AppPreferences singleton used for more than preferences here: keyboard hiding, date
     * formatting, amenity and error icon lookup, debug logging and analytics events.
     */
    private AppPreferences analytics;
    private TextView locationCountText;
    private RelativeLayout filterContainerLayout;
    /**
     * One-element list whose ABHotelFilterModel holds the location and amenity lists. It is the
     * input of amenityAdapter when a sub-list opens, and it is built by displayHotels, so it is
     * null until hotels have loaded.
     */
    private ArrayList<ABHotelFilterModel> hotelFilterModels;
    private TextView amenitiesCountText;
    private LinearLayout distanceFilterLayout;
    /**
     * Rebuilt on every keystroke in the sub-list search box and passed to
     * amenityAdapter.updateList.
     */
    private ArrayList<ABHotelFilterModel> filterModelsUnused;
    private TextView cityAutoCompleteTextView;
    private Button applyButton;
    /**
     * Locations offered in the location sub-list, one per loc hash, sorted by name. displayHotels
     * appends to it and then de-duplicates, so repeated loads don't repeat entries.
     */
    private ArrayList<LocationFilterModel> locationFilterModels;
    private TextView emptyMessageText;
    private ImageView filterIconView;
    /**
     * Amenities offered for filtering, one per amenity id, sorted by priority in displayHotels.
     * Index i matches the i-th row in amenitiesContainer for the first five rows, and many
     * row-colouring loops rely on that.
     */
    private ArrayList<AmenitiesFilterModel> amenitiesFilterModels;
    private TextView locationLabel;
    /**
     * Adapter shared by the location and amenity sub-lists in cityListView. It is recreated with
     * the current filterType each time either entry is opened.
     */
    private HotelFilterAdapter amenityAdapter;
    private DrawerLayout drawerLayout;
    /**
     * Set in onServiceLoaded when the response says fares are cached, and passed to the first
     * hotel adapter.
     */
    private boolean isFaresCached;
    public ArrayList<ABHotelsSearchFilter> allFilters;
    private Toolbar toolbar;
    /**
     * Scratch list reloaded from the ABHotelsSearchFilter table by many methods before deciding
     * whether any filter row exists. Its contents depend on which query ran last.
     */
    private ArrayList<ABHotelsSearchFilter> searchFilters;
    /**
     * In this class it is only assigned an empty list, by refilterHotels when a filter run finds
     * nothing. The branches that test its size choose between reusing the adapter's list and
     * starting from the full list.
     */
    private ArrayList<HotelServices> cachedServices;
    /**
     * Working copy of the location rows while the location sub-list is open. applyFilterSelections
     * writes it to the table and reloads it with the active rows.
     */
    public ArrayList<ABHotelsSearchFilter> appliedFilters;
    /**
     * Baseline list that refilterHotels filters from and the reset button restores. Several
     * methods point it at the same object as allHotels or displayedServices, so an in-place sort
     * of one also reorders the others.
     */
    private ArrayList<HotelServices> defaultHotels;
    /**
     * Location matches for the text typed in the sub-list search box.
     */
    private ArrayList<LocationFilterModel> filteredLocations;
    private ImageView distanceIcon;
    private ListView hotelListView;
    /**
     * Amenity matches for the text typed in the sub-list search box.
     */
    private ArrayList<AmenitiesFilterModel> amenitiesFilterList;
    /**
     * Number shown on the filter badge (areaLabel); applyDrawerFilters sums it from the per-filter
     * counts.
     */
    private int filterCount;
    private SearchView searchView;
    /**
     * Working copy of amenity rows. Entries carry filterStatus "true" or "false" until
     * saveAmenityFilters writes them to the table. Every back press also clears it.
     */
    public ArrayList<ABHotelsSearchFilter> appliedAmenityFilters;
    private HotelServicesAdapter hotelAdapter;
    private boolean hasResults;
    /**
     * Last hotel search response. Sort options, the rating filter, ch_list sequences, pah_in flags
     * and the partner hotel ranges are all read from it after loading.
     */
    private ABHotelServiceResponse serviceResponse;
    /**
     * Toggled by yesImageview. When set, applyDrawerFilters turns on isRefreshing, which keeps
     * hotels whose getPat_h() is "1", and the srp_filter event reports hotel_pay_at_hotel.
     */
    private boolean hasAmenityFilter;
    /**
     * List the screen currently treats as the visible result; refilterHotels, sortSoldOutFirst and
     * the sort paths all reassign it.
     */
    private ArrayList<HotelServices> allHotels;
    /**
     * Selects the extra intersection and name-matching steps in refilterHotels and the error
     * branches of applyFilters. In this class it is only assigned false, on the reset button path.
     */
    private boolean hasFilterError;
    /**
     * Hotels from the search response. filterHotelsByLocation narrows it for searchtype "2", and
     * refilterHotels repoints it to defaultHotels.
     */
    private ArrayList<HotelServices> hotels;
    /**
     * Set by the seekbar listener when either thumb sits inside the data's fare range and the
     * seekbar is enabled. applyDrawerFilters copies it into fareChanged.
     */
    private boolean isLocationFilterOn;
    private ImageView filterIcon2;
    /**
     * Partner rows read from the ABHotelsPartners table in onCreate. Fare replies are counted in
     * pageCount until they reach its size, and each partner's api_id keys the fare maps.
     */
    private ArrayList<ABHotelPartners> hotelPartners;
    /**
     * Whether the price range was narrowed at the last apply. refilterHotels then filters by the
     * price labels' values, and restoreFilterSelections puts the applied thumbs back.
     */
    private boolean fareChanged;
    private ImageView filterClosedImage;
    private int[] minFares;
    private TextView amenityLabel;
    private TextView distanceLabel;
    private int[] apiHotelValues;
    private TextView dateLabel;
    private TextView areaLabel;
    private int[] apiIds;
    private ImageView amenitiesCloseImage;
    private TextView filterLabel;
    private int[] areaIcons;
    private ImageView backwardImage;
    private TextView amenitiesTitle;
    /**
     * 0 or 1, added to the badge count. The yesImageview toggle flips it, and applyDrawerFilters
     * sets it to 1 when the price range is narrowed and back to 0 when a thumb sits at its end.
     */
    private int minPrice = 0;
    private ArrayList<HotelServices> discountedServices;
    /**
     * Number of stored amenity rows that match an offered amenity, counted by updateAmenityViews
     * and restoreFilterSelections. It is part of the badge count.
     */
    private int amenityFilterCount;
    private TextView fareLabel;
    /**
     * Hotels whose getSldOt() is anything but "1"; refreshHotelList appends them after the list it
     * is given.
     */
    private ArrayList<HotelServices> cheapestServices;
    /**
     * Number of stored location rows matching an offered location, set by applyFilterSelections
     * and restoreFilterSelections. It is part of the badge count.
     */
    private int activeFilterCount;
    private TextView headerText;
    /**
     * List the reset button shows; usually the same object as allHotels.
     */
    private ArrayList<HotelServices> displayedServices;
    private LinearLayout priceSortLayout;
    private TextView noResultsLabel;
    private ArrayList<HotelServices> serviceList;
    private ArrayList<HotelServices> filteredPartnerServices;
    private HashMap<String, ABHotelFareValue> fareValueMap;
    private ArrayList<HotelServices> tempList;
    private ImageView backImage;
    /**
     * isDescSort and isAscSort record the sort option picked (sid "2" and "1"). At most one of
     * them is true, and both are false after the recommended option.
     */
    private boolean isDescSort;
    /**
     * Read by hotelFareComparator when compare runs, so set it before Collections.sort: "desc" or
     * empty gives lower fares first, "asc" gives higher fares first.
     */
    private String sortOrder;
    private ImageView locationArrow;
    private Button applyButton2;
    /**
     * Same role as sortOrder, but read by hotelComparator, which sortByPrice, sortBySequence,
     * groupHotelsBySeqId and applyFilters use.
     */
    private String alternateSortOrder;
    private ImageView backButtonIcon;
    private ImageView searchIcon;
    private TextView bottomSheetCancelTextView;
    private LinearLayout locationCountLayout;
    private ImageView amenityIcon;
    private ArrayList<HotelServices> sortedHotels;
    private ImageView amenityRemoveIcon;
    private boolean isAscSort;
    private ImageView filterIcon;
    /**
     * True when at least one guest rating was selected at the last apply. refilterHotels then
     * keeps only hotels whose getRt_flt() equals a selected value.
     */
    private boolean filterApplied;
    private RadioGroup radioGroup;
    private ImageView dotImage;
    private boolean hasFilter;
    private TextView amenitiesHeaderText;
    /**
     * fareMin and fareMax are the fare range found in the data by setupFareRange. currentMinPrice
     * and currentMaxPrice follow the seekbar thumbs. appliedMin and appliedMax hold the range at
     * the last apply.
     */
    private Float fareMin;
    private Float fareMax;
    private Float currentMaxPrice;
    private Float currentMinPrice;
    private Float appliedMax;
    private Float appliedMin;
    /**
     * Label of the open sub-list, equal to the R.string.location or R.string.amenities text. The
     * sub-list search box and the Done button branch on it.
     */
    public String filterType;
    private int page;
    private int pageSize;
    /**
     * 0 or 1 from the exclude toggle, counted in the badge.
     */
    private int excludeSoldOutValue;
    /**
     * Number of selected guest ratings at the last apply, counted in the badge.
     */
    private int guestCount;
    /**
     * Comma-joined names of stored location rows, built by refilterHotels for the srp_filter
     * analytics event.
     */
    private String locationFilter;
    /**
     * Comma-joined names of stored amenity rows, built by refilterHotels for the srp_filter
     * analytics event.
     */
    private String amenitiesFilter;
    /**
     * Guest rating values picked with the star rows. filterByRating's rows toggle entries, and the
     * apply button turns a non-empty list into the rating filter.
     */
    private ArrayList<Integer> selectedRatings;
    /**
     * Both comparators read a sort-order field when compare runs, so the direction comes from
     * whatever that field holds at sort time.
     */
    private final Comparator<HotelServices> hotelFareComparator;
    private final Comparator<HotelServices> hotelComparator;
	private boolean isExcludeSoldOutApplied;
	private Timer timer;
	private ImageView locationCloseImageView;
	private LinearLayout applyLinearlayout;
	private LinearLayout resetLinearlayout;
	private RelativeLayout priceSortRelative;
	private LinearLayout selectHotelLayout;
	private EditText hotelFilterEditText;
	private LinearLayout filterLayout2;
	private float price;
	private LinearLayout priceSortPopup;
	private ArrayList<HotelServices> filteredServicesList;
	private boolean hotelSearchResultEmpty;
	private LinearLayout priceMainLayout;
	private TextView applyTextView;
	private TextView resetTextView;
	private ArrayList<ABHotelFilterModel> cachedHotelFilterModels;
	private TextView popularCityTextView;
	private boolean isRatingFilterApplied;
	public ArrayList<ABHotelsSearchFilter> locationFilters;
	public ArrayList<ABHotelsSearchFilter> amenitiesFilters;
	/**
	 * Reset to false whenever the drawer opens. When it is still false at close, onDrawerClosed
	 * drops location and amenity rows added since the last apply.
	 */
	private boolean isApplyClicked;
	/**
	 * Whether amenity rows remained after the last apply. onDrawerClosed resets all amenity row
	 * colours when it is false.
	 */
	private boolean isAmenitiesFilterApplied;
	private ArrayList<HotelServices> hotelServices;
	/**
	 * Hotels whose name starts with the current search text.
	 */
	private ArrayList<HotelServices> cachedHotelServices;
	private ImageView loadingImageView;
	private TextView bottomsheetCancelTextView;
	private TextView countTextView;
	private TextView selectRoomDetailsTextView;
	private TextView cityNameTextView;
	private LinearLayout mapViewLayout;
	private TextView headerTextView;
	/**
	 * Result of the last refilterHotels run. When filters are in effect, the name search only
	 * keeps matches that are also in this list.
	 */
	private ArrayList<HotelServices> hotelSearchServices;
	private ImageView hotelCloseImageView;
	private ImageView hotelFilterImageView;
	private Button doneButton;
	private ImageView moreButton;
	private TextView payatHotelTextview;
	private ImageView yesImageview;
	private ImageView excludeSoldOutYesImageview;
	/**
	 * isPayAtHotelSelected and isExcludeSoldOutSelected are set by onDrawerClosed from the applied
	 * flags; the name search treats either one as a filter in effect.
	 */
	private boolean isPayAtHotelSelected;
	private ImageView backwardImageView;
	private boolean isPayAtHotelApplied;
	private ImageView backImageView;
	private boolean isExcludeSoldOutSelected;
	private TextView queryTextView;
	private Float minPrice1;
	private Float maxPrice1;
	private Float rangeBarMax;
	private Float rangeBarMin;
	private int payAtHotel;
    private TextView resultsTextView;
    /**
     * Hotels whose getSldOt() is "1". The sort options work on copies of it, and displayHotels
     * derives the seekbar's fare range from it.
     */
    private ArrayList<HotelServices> allHotels2;
    private ImageView priceIcon;
    /**
     * apiHotelFare holds the api_hotels entry last matched: index 0 is the first and index 1 the
     * last index in the response's hotel list of the partner's hotels, the range applyFareValues
     * updates.
     */
    private int[] apiHotelFare;
    /**
     * apiIDs, minFare and AreaHotelsCount are parallel to hotelPartners: entry i holds partner i's
     * numeric api_id and the first and last index of its hotels. They are filled in
     * onServiceLoaded and read in onHotelFareLoaded. A partner with no api_hotels entry keeps
     * zeros.
     */
    private int[] apiIDs;
    private int[] minFare;
    private int[] AreaHotelsCount;
    private LinearLayout bottomBarLayout;
    private ArrayList<HotelServices> hotelsMapList;
    /**
     * Fare map of the partner being processed in onHotelFareLoaded, keyed by api_h_id.
     */
    private HashMap<String, ABHotelFareValue> hashMap;
    /**
     * State of the exclude toggle (excludeSoldOutYesImageview), copied into amenityFilterSelected
     * on each tap.
     */
    private boolean selValue;
    /**
     * Fare replies received so far, successful or not. The progress indicator is dismissed when it
     * equals hotelPartners.size().
     */
    private int pageCount = 0;
    private int filterValue;
    private TextView subtitleText;
    /**
     * Mirror of selValue. applyDrawerFilters turns it into amenityFilterActive, which makes
     * refilterHotels keep only hotels whose getSldOt() is "1".
     */
    private boolean amenityFilterSelected;
    /**
     * Output of sortBySequence, reordered and displayed by sortSoldOutFirst and applyFilters.
     */
    private ArrayList<HotelServices> allHotelServices;
    private ArrayList<ABHotelFilterModel> pendingFilterModels;
    /**
     * De-duplicated result of the last refilterHotels run.
     */
    private ArrayList<HotelServices> filterResults;
    /**
     * Hotels kept by the pay-at-hotel step, whose getPat_h() equals "1".
     */
    private ArrayList<HotelServices> payAtHotelHotels;

    private ImageView sortIcon;
    private boolean amenityFilterActive;
    private TextView titleText;
    private int selectedIndex;
    private RelativeLayout subFilterLayout;
    private RelativeLayout mainFilterLayout;
    /**
     * fareMax minus fareMin from setupFareRange. resetFilters rebuilds the seekbar only when it is
     * above zero.
     */
    private float priceRange;
    private TextView subFilterTitle;
    private TextView statusText;
    private ImageView headerIcon;
    private Button subFilterDoneButton;
    private ImageView filterIcon3;
    private TextView showResultsButton, headerLabel;

    /**
     * Sets the defaults that the first load and the seekbar listener rely on before any response
     * arrives: empty filter strings and lists, a 0 to 15000 price window, and the two fare
     * comparators.
     */
    public ABHotelsListActivity() {
        // The price bounds share boxed instances, as the seekbar listener compares them by reference.
        Float zeroPrice = 0.0f;
        fareMin = zeroPrice;
        fareMax = zeroPrice;
        // 15000 is the starting upper bound until setupFareRange replaces it from the data;
        // appliedMax receives the same instance.
        Float maxPrice = currentMaxPrice = 15000.0f;
        currentMinPrice = zeroPrice;
        appliedMax = maxPrice;
        appliedMin = zeroPrice;
        filterType = "";
        page = 0;
        pageSize = 0;
        excludeSoldOutValue = 0;
        guestCount = 0;
        locationFilter = "";
        amenitiesFilter = "";
        selectedRatings = new ArrayList<>();
        appliedAmenityFilters = new ArrayList<>();
        hotelFareComparator = new Comparator<HotelServices>() {
            // The two prices are fields of the comparator object, reset at the top of each
            // compare.
            int firstHotelPrice, secondHotelPrice;

            @Override
            public int compare(HotelServices hotel1, HotelServices hotel2) {
                // A hotel with a null or empty fare counts as price 0, so each call depends only
                // on the two hotels passed in.
                firstHotelPrice = 0;
                secondHotelPrice = 0;
                if (hotel1 != null && hotel1.getHotelFare() != null && !hotel1.getHotelFare().isEmpty()) {
                    // Strips the R.string.rupee_string text so the fare parses. A fare that
                    // Float.parseFloat cannot read throws NumberFormatException out of compare and
                    // therefore out of the sort call.
                    String hotelFare1 = hotel1.getHotelFare().replace(getString(R.string.rupee_string), "");
                    float firstFare = (hotelFare1 != null) ? Float.parseFloat(String.valueOf(hotelFare1)) : 0.0f;
                    // A positive fare is truncated, so 1299.9 counts as 1299. A zero or negative
                    // fare falls back to Integer.parseInt of the unstripped fare string, which
                    // gives 0 for "0".
                    firstHotelPrice = (firstFare > 0) ? (int) firstFare : (hotel1.getHotelFare() != null) ? Integer.parseInt(String.valueOf(hotel1.getHotelFare())) : 0;
                }
                if (hotel2 != null && hotel2.getHotelFare() != null && !hotel2.getHotelFare().isEmpty()) {
                    String hotelFare2 = hotel2.getHotelFare().replace(getString(R.string.rupee_string), "");
                    float secondFare = (hotelFare2 != null) ? Float.parseFloat(String.valueOf(hotelFare2)) : 0.0f;
                    secondHotelPrice = (secondFare > 0) ? (int) secondFare : (hotel2.getHotelFare() != null) ? Integer.parseInt(String.valueOf(hotel2.getHotelFare())) : 0;
                }

                // Any sort order other than empty or "desc" puts the higher fare first.
                if (sortOrder != null && !sortOrder.equalsIgnoreCase("") && !sortOrder.equalsIgnoreCase("desc")) {
                    // Example: with sortOrder "asc", fares 300 and 900 compare as 1, so 900 sorts
                    // ahead of 300.
                    return (firstHotelPrice > secondHotelPrice) ? -1 : (firstHotelPrice < secondHotelPrice) ? 1 : 0;
                } else {
                    // Example: with sortOrder "desc" or empty, 300 compares as -1 against 900,
                    // giving ascending fares.
                    return (firstHotelPrice < secondHotelPrice) ? -1 : (firstHotelPrice > secondHotelPrice) ? 1 : 0;
                }
            }
        };
        // Same fare reading as hotelFareComparator, but driven by alternateSortOrder, so the
        // sequence and recommended orders can be set without touching sortOrder.
        hotelComparator = new Comparator<HotelServices>() {
            int firstHotelPrice, secondHotelPrice;

            @Override
            public int compare(HotelServices hotel1, HotelServices hotel2) {
                // Same rule as hotelFareComparator: a missing fare counts as price 0.
                firstHotelPrice = 0;
                secondHotelPrice = 0;
                if (hotel1 != null && hotel1.getHotelFare() != null && !hotel1.getHotelFare().isEmpty()) {
                    String hotelFare1 = hotel1.getHotelFare().replace(getString(R.string.rupee_string), "");
                    float firstFare = (hotelFare1 != null) ? Float.parseFloat(String.valueOf(hotelFare1)) : 0.0f;
                    // Unlike hotelFareComparator, the fallback for a non-positive fare parses the
                    // stripped string.
                    firstHotelPrice = (firstFare > 0) ? (int) firstFare : (hotelFare1 != null) ? Integer.parseInt(String.valueOf(hotelFare1)) : 0;
                }
                if (hotel2 != null && hotel2.getHotelFare() != null && !hotel2.getHotelFare().isEmpty()) {
                    String hotelFare2 = hotel2.getHotelFare().replace(getString(R.string.rupee_string), "");
                    float secondFare = (hotelFare2 != null) ? Float.parseFloat(String.valueOf(hotelFare2)) : 0.0f;
                    secondHotelPrice = (secondFare > 0) ? (int) secondFare : (hotelFare2 != null) ? Integer.parseInt(String.valueOf(hotelFare2)) : 0;
                }

                // Any sort order other than empty or "desc" puts the higher fare first.
                if (alternateSortOrder != null && !alternateSortOrder.equalsIgnoreCase("") && !alternateSortOrder.equalsIgnoreCase("desc")) {
                    return (firstHotelPrice > secondHotelPrice) ? -1 : (firstHotelPrice < secondHotelPrice) ? 1 : 0;
                } else {
                    return (firstHotelPrice < secondHotelPrice) ? -1 : (firstHotelPrice > secondHotelPrice) ? 1 : 0;
                }
            }
        };
    }

    /**
     * Called once from onCreate after the views are found. It clears the badge, builds the price
     * seekbar over the constructor's 0 to 15000 window, attaches the seekbar listener, and wires
     * the location and amenity entries plus the sub-list search box. setupFareRange later replaces
     * the seekbar range with the data's.
     */
    private void setupFilterViews() {
        filterCount = 0;
        filterStatusLayout.setTag(getString(R.string.filter_not_applied));

        filterIcon2.setImageDrawable(ContextCompat.getDrawable(this, 2131231277));
        filterLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
        // Thumbs move in steps of 10.
        priceRangeSeekbar.setSteps(10f);
        priceRangeSeekbar.setMinValue(currentMinPrice);
        priceRangeSeekbar.setMinStartValue(currentMinPrice);
        priceRangeSeekbar.setMaxValue(currentMaxPrice);
        priceRangeSeekbar.setMaxStartValue(currentMaxPrice);
        priceRangeSeekbar.setDataType(3);
        priceRangeSeekbar.apply();
        // Runs whenever the thumbs move. It copies the values into currentMinPrice and
        // currentMaxPrice, updates the two price labels and sets isLocationFilterOn, which
        // applyDrawerFilters later uses as fareChanged.
        priceRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number min, Number max) {
                try {
                    if (min != null) {
                        // Commas are removed before parsing, so a value reported as "1,500"
                        // becomes 1500.0.
                        currentMinPrice = Float.parseFloat(String.valueOf(min).replaceAll(",", ""));
                    }
                    if (max != null) {
                        currentMaxPrice = Float.parseFloat(String.valueOf(max).replaceAll(",", ""));
                    }
                    if (currentMinPrice != fareMin && currentMaxPrice != fareMax && currentMinPrice != null) {
                        String minPrice = getString(R.string.rupee_string) + Math.round(currentMinPrice);
                        minPriceText.setText(minPrice);
                    }
                    if (currentMaxPrice != null) {
                        String maxPrice = getString(R.string.rupee_string) + Math.round(currentMaxPrice);
                        maxPriceText.setText(maxPrice);
                    }
                    if (currentMinPrice != null && currentMaxPrice != null) {
                        // Example: with fareMin 500 and fareMax 9000, thumbs at 500 and 8000 give
                        // true and highlight the labels; thumbs at 500 and 9000 give false and
                        // restore the normal colour.
                        boolean priceChanged = currentMinPrice > fareMin || currentMaxPrice < fareMax;
                        if (priceChanged && priceRangeSeekbar.isEnabled()) {
                            isLocationFilterOn = true;
                            minPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.mainTheme_color));
                            maxPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.mainTheme_color));
                        } else {
                            isLocationFilterOn = false;
                            minPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor));
                            maxPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor));
                        }
                        // The seekbar is re-enabled after every update in which both values were
                        // read.
                        priceRangeSeekbar.setEnabled(true);
                    } else {
                        priceRangeSeekbar.setClickable(false);
                        priceRangeSeekbar.setEnabled(false);
                    }
                } catch (Exception e) {
                    // A value that cannot be parsed disables the seekbar.
                    e.printStackTrace();
                    priceRangeSeekbar.setClickable(false);
                    priceRangeSeekbar.setEnabled(false);
                }
            }
        });

        // Opens the location sub-list: resets the search box, hides the main filter list and gives
        // the adapter the full location list.
        locationFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityAutoCompleteTextView.setText("");
                filterType = getResources().getString(R.string.location);

                cityAutoCompleteTextView.setHint(filterType);
                analytics.hideKeyboard(ABHotelsListActivity.this);

                applyButton2.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                emptyMessageText.setVisibility(View.GONE);
                try {
                    // appliedFilters becomes a shallow clone of the stored location rows: a new
                    // list sharing the same ABHotelsSearchFilter objects. The sub-list edits it
                    // until Done writes it back through applyFilterSelections.
                    allFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?"
                            , getString(R.string.location));
                    appliedFilters = (ArrayList<ABHotelsSearchFilter>) allFilters.clone();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // hotelFilterModels is built by displayHotels, so before hotels load the sub-list
                // opens with whatever adapter cityListView already had.
                if (hotelFilterModels != null) {
                    amenityAdapter = new HotelFilterAdapter(ABHotelsListActivity.this,
                            R.layout.row_citylist, hotelFilterModels, filterType);
                    cityListView.setAdapter(amenityAdapter);
                }
            }
        });

        // Opens the amenity sub-list the same way as the location entry, with filterType set to
        // the amenities label.
        amenitiesFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityAutoCompleteTextView.setText("");
                filterType = getResources().getString(R.string.amenities);

                cityAutoCompleteTextView.setHint(filterType);
                analytics.hideKeyboard(ABHotelsListActivity.this);

                applyButton2.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                emptyMessageText.setVisibility(View.GONE);
                try {
                    allFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?",
                            getString(R.string.amenities));
                    // Amenity selections are copied into appliedAmenityFilters, not appliedFilters, so
                    // the two filter types keep separate working copies.
                    appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) allFilters.clone();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hotelFilterModels != null) {
                    amenityAdapter = new HotelFilterAdapter(ABHotelsListActivity.this,
                            R.layout.row_citylist, hotelFilterModels, filterType);
                    cityListView.setAdapter(amenityAdapter);
                }
            }
        });

        // Narrows the open sub-list as the user types, by case-insensitive prefix on the location
        // or amenity name, and restores the full list when the box is emptied.
        cityAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One model is reused for the whole loop and added once per scanned entry, so
                // every element of filterModelsUnused is the same object, whose list is the match
                // list.
                ABHotelFilterModel hotelFilterModel = new ABHotelFilterModel();
                filterModelsUnused = new ArrayList<>();

                if (filterType.equalsIgnoreCase(getResources().getString(R.string.location))) {
                    // Cleared on each keystroke so matches for earlier text are not kept.
                    filteredLocations.clear();
                    if (locationFilterModels != null && amenityAdapter != null) {
                        if (!s.toString().equals("") && filteredLocations != null) {
                            for (int j = 0; j < locationFilterModels.size(); j++) {
                                // Example: typing "ba" keeps a location named "Bay Road" and drops
                                // "North Bay", since only the start of the name is compared.
                                if (locationFilterModels.get(j) != null && locationFilterModels.get(j).getLoc().toLowerCase().startsWith(s.toString().toLowerCase())) {
                                    filteredLocations.add(locationFilterModels.get(j));
                                    hotelFilterModel.setLocationlist(filteredLocations);
                                    filterModelsUnused.add(hotelFilterModel);
                                } else {
                                    hotelFilterModel.setLocationlist(filteredLocations);
                                    filterModelsUnused.add(hotelFilterModel);
                                }
                            }
                            amenityAdapter.updateList(filterModelsUnused);
                            cityListView.setAdapter(amenityAdapter);
                        } else {
                            // Empty text gives the adapter the full location list back.
                            hotelFilterModel.setLocationlist(locationFilterModels);
                            filterModelsUnused.add(hotelFilterModel);
                            amenityAdapter.updateList(filterModelsUnused);
                            cityListView.setAdapter(amenityAdapter);
                        }
                    }
                } else if (filterType.equalsIgnoreCase(getResources().getString(R.string.amenities))) {
                    amenitiesFilterList.clear();
                    if (amenitiesFilterModels != null && amenityAdapter != null) {
                        if (!s.toString().equals("") && amenitiesFilterList != null) {
                            for (int j = 0; j < amenitiesFilterModels.size(); j++) {
                                // Same prefix rule, applied to the amenity name from gethAmty().
                                if (amenitiesFilterModels.get(j) != null && amenitiesFilterModels.get(j).gethAmty().toLowerCase().startsWith(s.toString().toLowerCase())) {
                                    amenitiesFilterList.add(amenitiesFilterModels.get(j));
                                    hotelFilterModel.setAmentiesList(amenitiesFilterList);
                                    filterModelsUnused.add(hotelFilterModel);
                                } else {
                                    hotelFilterModel.setAmentiesList(amenitiesFilterList);
                                    filterModelsUnused.add(hotelFilterModel);
                                }
                            }
                            amenityAdapter.updateList(filterModelsUnused);
                            cityListView.setAdapter(amenityAdapter);
                            amenityAdapter.notifyDataSetChanged();
                        } else {
                            // Empty text restores the full amenity list.
                            hotelFilterModel.setAmentiesList(amenitiesFilterModels);
                            filterModelsUnused.add(hotelFilterModel);
                            amenityAdapter.updateList(filterModelsUnused);
                            cityListView.setAdapter(amenityAdapter);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

	/**
	 * Builds the screen in a fixed order. Views and listeners come first, then the stay summary,
	 * the partner rows and the hotel request. The stored filter rows are deleted next, and last
	 * come setupFilterViews and the drawer toggle, whose callbacks resync the drawer on close.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotels_search_layout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		invalidateOptionsMenu();
		setSupportActionBar(toolbar);

		analytics = AppPreferences.getInstance();
		if (getIntent().getExtras() != null) {
			// A missing extra leaves searchBundle null; the landing event and the summary line are
			// then skipped.
			searchBundle = (ABHotelSearchBundle) getIntent().getExtras().getSerializable("hotelSearchBundle");
		}
		if (searchBundle != null) {
			// Sends the srp_landing event with the search details.
			sendSearchAnalytics("srp_landing");
		}

		searchView = (SearchView) findViewById(R.id.searchView);
		hotelListView = (ListView) findViewById(R.id.hotelListview);
		headerTextView = (TextView) findViewById(R.id.mapTextView);
		cityNameTextView = (TextView) findViewById(R.id.cityNameTextView);
		selectRoomDetailsTextView = (TextView) findViewById(R.id.selectRoomDetailsTextView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		applyTextView = (TextView) findViewById(R.id.applyTextView);
		resetTextView = (TextView) findViewById(R.id.resetTextView);
		cityAutoCompleteTextView = (TextView) findViewById(R.id.cityAutoCompleteTextView);
		popularCityTextView = (TextView) findViewById(R.id.popularcityTextView);
		minPriceText = (TextView) findViewById(R.id.timerange1TextView);
		maxPriceText = (TextView) findViewById(R.id.timerange2TextView);
		hotelCountText = (TextView) findViewById(R.id.hotelscountTextView);
		locationLabel = (TextView) findViewById(R.id.locationTextView);
		locationCountText = (TextView) findViewById(R.id.locationcountTextView);
		amenitiesCountText = (TextView) findViewById(R.id.amenitiesCountTextView);
		payatHotelTextview = (TextView) findViewById(R.id.payatHotelTextview);
		payatHotelTextview = (TextView) findViewById(R.id.payatHotelTextview);
		hotelFilterEditText = (EditText) findViewById(R.id.hotelTextView);

		filterIcon = (ImageView) findViewById(R.id.priceSortImageView);
		dotImage = (ImageView) findViewById(R.id.dotImageview);
		bottomSheetLayout = (RelativeLayout) findViewById(R.id.priceSortBottomsheetlayout);
		priceSortRelative = (RelativeLayout) findViewById(R.id.priceSortRelative);
		guestFilterLayout = (RelativeLayout) findViewById(R.id.guestFilterMainLayout);
		contentLayout = (LinearLayout) findViewById(R.id.dimLayout);
		priceSortPopup = (LinearLayout) findViewById(R.id.priceSortPopup);
		applyLinearlayout = (LinearLayout) findViewById(R.id.applyLinearlayout);
		resetLinearlayout = (LinearLayout) findViewById(R.id.resetLinearlayout);
		locationFilterLayout = (LinearLayout) findViewById(R.id.selectLocationLayout);
		amenitiesFilterButton = (LinearLayout) findViewById(R.id.amenitiesmoreLayout);
		locationCountLayout = (LinearLayout) findViewById(R.id.locationcountLayout);
		amenitiesContainer = (LinearLayout) findViewById(R.id.amenitiesMainLayout);
		ratingLayout = (LinearLayout) findViewById(R.id.guestRatingMainLayout);
		guestRatingRowLayout = (LinearLayout) findViewById(R.id.guestRatingRowLayout);
		amenitiesCountLayout = (LinearLayout) findViewById(R.id.amenitiesCountLayout);
		priceSortLayout = (LinearLayout) findViewById(R.id.priceSortLayout);
		priceMainLayout = (LinearLayout) findViewById(R.id.priceMainLayout);
		doneLayout = (LinearLayout) findViewById(R.id.mainLayoutPriceSort);
		bottomsheetCancelTextView = (TextView) findViewById(R.id.bottomsheetCancelTextView);
		distanceLabel = (TextView) findViewById(R.id.guestRatingMainTitleTextView);
		selectHotelLayout = (LinearLayout) findViewById(R.id.selectHotelLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout_nav_drawer);

		filterLayout2 = (LinearLayout) findViewById(R.id.filterLayout);
		filterLayout2.setVisibility(View.GONE);
		dotImage.setVisibility(View.GONE);

		// loadingLayout is the error container: showErrorDialog makes it visible and each
		// successful list update hides it again.
		loadingLayout = (LinearLayout) findViewById(R.id.hotelsErrorLayout);
		backButtonIcon = (ImageView) findViewById(R.id.primeFailureImageView);
		errorMessageView = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);
		// applyButton is the error panel's button; showErrorDialog sets its label, tag and click
		// action.
		applyButton = (Button) findViewById(R.id.retryButton);
		TextView notifyTextView = (ABCustomTextView) findViewById(R.id.NotifyTextView);
		Button homeButton = (Button) findViewById(R.id.homeButton);
		errorLayout = (RelativeLayout) findViewById(R.id.primeFailureLayout);

		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);


		// The error panel's inner views start visible; only their containers stay hidden until
		// showErrorDialog runs.
		errorMessageView.setVisibility(View.VISIBLE);
		backButtonIcon.setVisibility(View.VISIBLE);
		applyButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.GONE);
		notifyTextView.setVisibility(View.GONE);


		doneButton = (Button) findViewById(R.id.doneButton);
		moreButton = (ImageView) findViewById(R.id.moreButton);
		yesImageview = (ImageView) findViewById(R.id.yesImageview);
		excludeSoldOutYesImageview = (ImageView) findViewById(R.id.excludeSoldOutYesImageview);
		backwardImageView = (ImageView) findViewById(R.id.backwardImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);

		locationArrow = (ImageView) findViewById(R.id.locationFilterImageView);
		locationCloseImageView = (ImageView) findViewById(R.id.locationCloseImageView);
		amenitiesCloseImage = (ImageView) findViewById(R.id.amenitiesCloseImageView);
		filterStatusLayout = (LinearLayout) findViewById(R.id.filtersFab);
		filterLabel = (TextView) findViewById(R.id.filtersTextView);
		countTextView = (TextView) findViewById(R.id.countTextView);
		filterIcon2 = (ImageView) findViewById(R.id.filtersImageView);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		hotelCloseImageView = (ImageView) findViewById(R.id.hotelCloseImageView);
		hotelFilterImageView = (ImageView) findViewById(R.id.hotelFilterImageView);
		priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
		cityListView = (ListView) findViewById(R.id.cityList_view);
		mapViewLayout = (LinearLayout) findViewById(R.id.mapViewLayout);
		bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBarLayout);
		// Several fields here are second names for views found above. backIcon is
		// locationCloseImageView, searchIcon is hotelFilterImageView, distanceIcon is
		// loadingImageView and amenityRemoveIcon is moreButton. clearLayout is priceSortPopup,
		// applyButton2 and subFilterDoneButton are doneButton, and emptyMessageText is
		// popularCityTextView. dateLabel and subFilterTitle are hotelFilterEditText, areaLabel is
		// countTextView, subFilterLayout is cityLayout and mainFilterLayout is filterLayout.
		backIcon = (ImageView) findViewById(R.id.locationCloseImageView);
		searchIcon = (ImageView) findViewById(R.id.hotelFilterImageView);
		distanceIcon = (ImageView) findViewById(R.id.loadingImageView);
		amenityRemoveIcon = (ImageView) findViewById(R.id.moreButton);
		clearLayout = (LinearLayout) findViewById(R.id.priceSortPopup);
		applyButton2 = (Button) findViewById(R.id.doneButton);
		emptyMessageText = (TextView) findViewById(R.id.popularcityTextView);
		dateLabel = (TextView) findViewById(R.id.hotelTextView);
		areaLabel = (TextView) findViewById(R.id.countTextView);
		subFilterLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		mainFilterLayout = (RelativeLayout) findViewById(R.id.filterLayout_nav_drawer);
		subFilterTitle = (TextView) findViewById(R.id.hotelTextView);
		subFilterDoneButton = (Button) findViewById(R.id.doneButton);

		bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		// Only bottomUpAnimation reports to this activity's animation callbacks. fadeInAnimation has no
		// listener.
		bottomUpAnimation.setAnimationListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		filteredServicesList = new ArrayList<HotelServices>();
		// Looks up the SearchView's internal text field by the platform id name
		// "android:id/search_src_text". queryTextView is that field, so the watcher below sees
		// every edit of the search query.
		int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		queryTextView = (TextView) searchView.findViewById(searchPlateId);
		queryTextView.setTypeface(analytics.getLightTypeface());
		// Expanded once so the field shows without a tap, then unfocused so the keyboard does not
		// open on entry.
		searchView.onActionViewExpanded();
		searchView.clearFocus();
		searchView.setQueryHint("Filter by hotel name");

		// The cursor change uses reflection on a private TextView field; any failure is swallowed
		// and the default cursor stays.
		try {
			// use the app's own cursor drawable in the search field
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(queryTextView, R.drawable.cursor1);
		} catch (Exception e) {
		}


		// Name search. Each edit filters by hotel name prefix. When filter rows or filter flags
		// exist, it keeps only matches inside the last filter result; otherwise it shows matches
		// from the full list.
		queryTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(final Editable s) {


				//avoid triggering event when text is empty
				if (s.toString() != null && !TextUtils.isEmpty(s.toString())) {

					searchQuery = s.toString();
					if (searchQuery != null && !TextUtils.isEmpty(searchQuery)) {

						// Marks that the search text is non-empty.
						hotelSearchResultEmpty = true;
						if (!isFilterActive) {
							isFilterActive = true;
						}
						/**
						 * get All services based on search keyword.
						 */
						cachedHotelServices = new ArrayList<HotelServices>();
						// The search runs over the full hotels list, so a shorter query widens the
						// result again.
						ArrayList<HotelServices> serviceResponse = hotels;
						if (serviceResponse != null && serviceResponse.size() > 0) {
							for (int i = 0; i < serviceResponse.size(); i++) {
								searchQuery = searchQuery.toLowerCase();
								// Example: typing "gr" keeps "Grand Inn" and "GREEN VIEW" but not
								// "The Grand", since the compare is a case-insensitive prefix on
								// getH_nam().
								if (serviceResponse.get(i).getH_nam().toLowerCase().startsWith(searchQuery)) {
									cachedHotelServices.add(serviceResponse.get(i));
								}
							}
						}
						if (cachedHotelServices != null && cachedHotelServices.size() > 0) {
							try {
								// Stored rows are reloaded to decide whether the search must
								// respect the applied filters.
								searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							// && binds tighter than ||, so this is true when rows exist or when
							// any of the four flags is set, even with no rows.
							if (searchFilters != null && searchFilters.size() != 0 || fareChanged || isPayAtHotelSelected || isExcludeSoldOutSelected || isRatingFilterApplied) {

								ArrayList<HotelServices> currentAllServiceResponse = new ArrayList<HotelServices>();
								/**
								 * Match the name search against the services left by the applied filters.
								 */
								if (hotelSearchServices != null && hotelSearchServices.size() == 0) {
									// An empty hotelSearchServices means the last filter run found
									// nothing, so no name match survives. When it is null, neither
									// this branch nor the one below runs and the list stays as it
									// was.
									cachedHotelServices = new ArrayList<HotelServices>();

								} else {
									if (hotelSearchServices != null && hotelSearchServices.size() > 0) {
										for (HotelServices currentServiceResponse : hotelSearchServices) {
											for (HotelServices allServiceResponses : cachedHotelServices) {
												// A match keeps the object from hotelSearchServices,
												// compared by getH_id() ignoring case.
												if (currentServiceResponse.getH_id().equalsIgnoreCase(allServiceResponses.getH_id())) {
													currentAllServiceResponse.add(currentServiceResponse);
												}
											}
											// This block sits inside the outer loop. The count,
											// adapter and panel are refreshed once per hotel in
											// hotelSearchServices with the matches found so far,
											// and the last pass decides what stays on screen.
											if (currentAllServiceResponse.size() > 0) {
												hotelCountText.setText(String.valueOf(currentAllServiceResponse.size()) + " Hotels Found");
												hotelListView.setVisibility(View.VISIBLE);
												hotelAdapter = new HotelServicesAdapter(
														ABHotelsListActivity.this,
														R.layout.row_hotel_services, currentAllServiceResponse,
														false, false, searchBundle);
												hotelListView
														.setAdapter(hotelAdapter);
												hotelAdapter
														.notifyDataSetChanged();
												loadingLayout.setVisibility(View.GONE);
											} else {
												hotelCountText.setText("0 Hotels Found");
												String errorTitle = "Hotel Filter Error";
												String errorMessage = getString(R.string.hotel_filter_error_msg);
												// The "Hotel Filter Error" code hides the button on
												// the error panel.
												showErrorDialog(errorTitle, errorMessage);
											}
										}
									}
								}
							} else {
								// No filters in effect: the name matches from the full list are
								// shown as they are.
								hotelListView.setVisibility(View.VISIBLE);
								hotelCountText.setText(String.valueOf(cachedHotelServices.size()) + " Hotels Found");
								hotelAdapter = new HotelServicesAdapter(
										ABHotelsListActivity.this,
										R.layout.row_hotel_services, cachedHotelServices,
										false, false, searchBundle);
								hotelListView
										.setAdapter(hotelAdapter);
								hotelAdapter
										.notifyDataSetChanged();
								loadingLayout.setVisibility(View.GONE);
							}
						} else {
							// No hotel name starts with the text: count 0 and the filter error
							// panel.
							cachedHotelServices = new ArrayList<HotelServices>();
							hotelCountText.setText("0 Hotels Found");
							String errorTitle = "Hotel Filter Error";
							String errorMessage = getString(R.string.hotel_filter_error_msg);
							showErrorDialog(errorTitle, errorMessage);
						}

					} else {
						hotelSearchResultEmpty = false;
						analytics.hideKeyboard(ABHotelsListActivity.this);
						try {
							searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						if (searchFilters != null && searchFilters.size() != 0 || fareChanged || isPayAtHotelSelected || isExcludeSoldOutSelected || isRatingFilterApplied) {
							hotelListView.setVisibility(View.VISIBLE);
							// performClick runs the drawer's apply path (rating check,
							// applyDrawerFilters, refilterHotels). That puts the list back to the
							// filtered result without the name search.
							applyLinearlayout.performClick();
						} else {
							hotelListView.setVisibility(View.VISIBLE);
							hotelCountText.setText(String.valueOf(filteredServicesList.size()) + " Hotels Found");
							hotelAdapter = new HotelServicesAdapter(
									ABHotelsListActivity.this,
									R.layout.row_hotel_services, filteredServicesList,
									false, false, searchBundle);
							hotelListView
									.setAdapter(hotelAdapter);
							hotelAdapter
									.notifyDataSetChanged();
							loadingLayout.setVisibility(View.GONE);

						}
					}
				} else {
					// Empty text: the name search is dropped and the list goes back to the filter
					// result or the full hotels list.
					cachedHotelServices = new ArrayList<HotelServices>();
					hotelSearchResultEmpty = false;
					analytics.hideKeyboard(ABHotelsListActivity.this);
					try {
						searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					if (searchFilters != null && searchFilters.size() != 0 || fareChanged || isPayAtHotelSelected || isExcludeSoldOutSelected || isRatingFilterApplied) {
						hotelListView.setVisibility(View.VISIBLE);
						applyLinearlayout.performClick();
					} else {
						// No filters: the full hotels list is shown again.
						hotelCountText.setText(String.valueOf(hotels.size()) + " Hotels Found");
						hotelListView.setVisibility(View.VISIBLE);
						hotelAdapter = new HotelServicesAdapter(
								ABHotelsListActivity.this,
								R.layout.row_hotel_services, hotels,
								false, false, searchBundle);
						hotelListView
								.setAdapter(hotelAdapter);
						hotelAdapter
								.notifyDataSetChanged();
						loadingLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onTextChanged(final CharSequence text, int start, int before, int count) {
				// timer is cancelled on each edit when one has been set.
				if (timer != null) {
					timer.cancel();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		// The SearchView's close button is found the same way, by the platform id name
		// "android:id/search_close_btn".
		int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView closeVuew = (ImageView) searchView.findViewById(closeButtonId);
		closeVuew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.clearFocus();
				// Setting an empty query empties the text field, so the watcher takes its
				// empty-text branch and restores the list; false means the query is not submitted.
				searchView.setQuery("", false);
				searchView.setQueryHint("Filter by hotel name");
			}
		});
		// The map entry starts hidden; its click handler is still registered below.
		mapViewLayout.setVisibility(View.GONE);

		// Every view registered here is dispatched by the switch in onClick(View).
		yesImageview.setOnClickListener(this);
		excludeSoldOutYesImageview.setOnClickListener(this);
		applyLinearlayout.setOnClickListener(this);
		resetLinearlayout.setOnClickListener(this);
		backwardImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		locationCloseImageView.setOnClickListener(this);
		amenitiesCloseImage.setOnClickListener(this);
		priceSortLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		priceSortRelative.setOnClickListener(this);
		bottomsheetCancelTextView.setOnClickListener(this);
		filterStatusLayout.setOnClickListener(this);
		mapViewLayout.setOnClickListener(this);
		hotelCloseImageView.setOnClickListener(this);

		// These lists are filled by displayHotels and the sub-list search box, and must exist
		// before either runs.
		locationFilterModels = new ArrayList<LocationFilterModel>();
		amenitiesFilterModels = new ArrayList<AmenitiesFilterModel>();
		allFilters = new ArrayList<ABHotelsSearchFilter>();
		filteredLocations = new ArrayList<LocationFilterModel>();
		amenitiesFilterList = new ArrayList<AmenitiesFilterModel>();
		locationFilters = new ArrayList<ABHotelsSearchFilter>();
		amenitiesFilters = new ArrayList<ABHotelsSearchFilter>();
		searchFilters = new ArrayList<ABHotelsSearchFilter>();
		new ArrayList<>();
		// Example summary: 1 room, 2 adults and 0 children give the formatted dates followed by ",
		// 1 Room, 2 Adults". The children part appears only when there is at least one child.
		if (searchBundle != null) {
			cityNameTextView.setText(searchBundle.getCityName());
			StringBuffer sb = new StringBuffer();
			sb.append(analytics.formatDateShort(searchBundle.getCheckInDate()) + " - " + analytics.formatDate(searchBundle.getCheckOutDate(), true));
			if (searchBundle.getNoOfRooms() == 1) {
				sb.append(", " + searchBundle.getNoOfRooms() + " Room");
			} else {
				sb.append(", " + searchBundle.getNoOfRooms() + " Rooms");
			}
			if (searchBundle.getTotalAdult() == 1) {
				sb.append(", " + searchBundle.getTotalAdult() + " Adult");
			} else {
				sb.append(", " + searchBundle.getTotalAdult() + " Adults");
			}
			if (searchBundle.getTotalChild() > 0) {
				if (searchBundle.getTotalChild() == 1) {
					sb.append(", " + searchBundle.getTotalChild() + " Child");
				} else {
					sb.append(", " + searchBundle.getTotalChild() + " Children");
				}
			}
			selectRoomDetailsTextView.setText(sb.toString());

		}

		// Partner rows are read before the request, because onServiceLoaded builds its parallel
		// partner arrays from them and fare replies are counted against their number.
		hotelPartners = (ArrayList<ABHotelPartners>) SugarRecord.listAll(ABHotelPartners.class);
		requestHotels();


		try {
			// clear stored filters
			ArrayList<ABHotelsSearchFilter> removeallfilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
			if (removeallfilters != null && removeallfilters.size() > 0) {
				// Every stored filter row is removed, so selections from an earlier search don't
				// apply to this one.
				SugarRecord.deleteAll(ABHotelsSearchFilter.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// This toggle is replaced by the one created after setupFilterViews; only that second
		// toggle is registered as the drawer listener.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,  // nav menu toggle icon
				R.string.app_name, // nav drawer open - description for accessibility
				R.string.app_name // nav drawer close - description for accessibility
		);
		//drawer disable
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		headerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Runs after all views are found, since it sets listeners on them.
		setupFilterViews();

		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.app_name, R.string.app_name) {

			// Brings the drawer widgets back to what was last applied. It refreshes counts and
			// colours from the stored rows, sets the pay-at-hotel and exclude ticks from the
			// applied flags and rebuilds the rating stars. When Apply wasn't pressed since
			// opening, it also discards location and amenity rows added since the last apply.
			@Override
			public void onDrawerClosed(View view) {
				analytics.hideKeyboard(ABHotelsListActivity.this);
				supportInvalidateOptionsMenu();
				try {
					searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// Same precedence as in the search watcher: rows exist, or fareChanged is set.
				if (searchFilters != null && searchFilters.size() != 0 || fareChanged) {
					restoreFilterSelections();
				}
				// With no amenity filter applied, every amenity row returns to its normal text
				// colour and untinted icon.
				if (!isAmenitiesFilterApplied) {
					amenitiesCountText.setText("0");
					amenitiesCountLayout.setVisibility(View.GONE);
					amenitiesCloseImage.setVisibility(View.GONE);
					for (int j = 0; j < amenitiesContainer.getChildCount(); j++) {
						LinearLayout bchildlayout1 = (LinearLayout) amenitiesContainer.getChildAt(j);
						View bview1 = bchildlayout1.getChildAt(0);

						ImageView bAmenIcon = (ImageView) bview1;
						TextView bAmenTitle = (TextView) bchildlayout1.getChildAt(1);
						bAmenTitle.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
						if (amenitiesFilterModels.get(j).gethAmty_img() != null) {
							bAmenIcon.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(j).gethAmty_img(), DrawableIds.class));
						}
						bAmenIcon.setColorFilter(null);
					}

				}

				// The tick image and payAtHotel follow isPayAtHotelApplied.
				if (isPayAtHotelApplied) {
					yesImageview.setImageDrawable(null);
					isPayAtHotelSelected = true;
					yesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231588));
					yesImageview.invalidate();
					payAtHotel = 1;
				} else {
					isPayAtHotelSelected = false;
					yesImageview.setImageDrawable(null);
					yesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231366));
					yesImageview.invalidate();
					payAtHotel = 0;
				}

				// Both branches rebuild the stars; the else branch first clears selectedRatings,
				// so star picks made without applying are dropped.
				if (isRatingFilterApplied) {
					if (serviceResponse.getSearchHotels().getRating_filter() != null) {
						filterByRating(serviceResponse.getSearchHotels().getRating_filter(), selectedRatings);
					}
				} else {
					selectedRatings.clear();
					if (serviceResponse.getSearchHotels().getRating_filter() != null) {
						filterByRating(serviceResponse.getSearchHotels().getRating_filter(), selectedRatings);
					}
				}

				// The exclude tick and excludeSoldOutValue follow isExcludeSoldOutApplied.
				if (isExcludeSoldOutApplied) {
					isExcludeSoldOutSelected = true;
					excludeSoldOutYesImageview.setImageDrawable(null);
					excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231588));
					excludeSoldOutYesImageview.invalidate();
					excludeSoldOutValue = 1;
				} else {
					isExcludeSoldOutSelected = false;
					excludeSoldOutYesImageview.setImageDrawable(null);
					excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231366));
					excludeSoldOutYesImageview.invalidate();
					excludeSoldOutValue = 0;
				}

				if (!fareChanged && price != 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CrystalRangeSeekbar rangeSeekbar = priceRangeSeekbar;
							rangeSeekbar.setMinValue(minPrice1);
							rangeSeekbar.setMaxValue(maxPrice1);
							rangeSeekbar.setMinStartValue(rangeBarMin);
							rangeSeekbar.setMaxStartValue(rangeBarMax);
							rangeSeekbar.apply();
						}
					}, 100);
				}

				// drawer closed without applying: drop the unapplied location and amenity selections
				if (!isApplyClicked) {
					searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));

					locationFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();

					if (locationFilters != null && locationFilters.size() > 0) {
						for (final ABHotelsSearchFilter filter : locationFilters) {
							// leftFilterStatus "true" marks rows that were stored at the last
							// apply, since applyDrawerFilters sets it on every row. Such a row
							// switched off since then (status "false") is switched back on. A row
							// without it was added since the last apply and is deleted.
							if (filter.getLeftFilterStatus() != null && filter.getLeftFilterStatus().equalsIgnoreCase("true")) {
								if (filter.getFilterStatus() != null && filter.getFilterStatus().equalsIgnoreCase("false")) {
									// The stored row is fetched again by id, name and status
									// "false", and only the first match is updated.
									ArrayList<ABHotelsSearchFilter> data = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", filter.getFilterId(), filter.getFilterName(), "false");
									if (data != null && data.size() > 0) {
										ABHotelsSearchFilter filter2 = data.get(0);
										filter2.setFilterStatus("true");
										filter2.save();
									}
								}
							} else {
								try {
									filter.delete();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// Reloaded so locationFilters reflects the restores and deletions.
						searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));

						locationFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();
					}

					searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));

					amenitiesFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();

					if (amenitiesFilters != null && amenitiesFilters.size() > 0) {
						for (final ABHotelsSearchFilter filter : amenitiesFilters) {
							if (filter.getLeftFilterStatus() != null && filter.getLeftFilterStatus().equalsIgnoreCase("true")) {
								if (filter.getFilterStatus() != null && filter.getFilterStatus().equalsIgnoreCase("false")) {
									ArrayList<ABHotelsSearchFilter> data = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", filter.getFilterId(), filter.getFilterName(), "false");
									if (data != null && data.size() > 0) {
										ABHotelsSearchFilter filter2 = data.get(0);
										filter2.setFilterStatus("true");
										filter2.save();
									}
								}
							} else {
								try {
									filter.delete();
									// Deleting any unapplied amenity row also clears the selected
									// flag on every amenity model, not just the deleted one.
									for(int i=0; i<amenitiesFilterModels.size();i++){
										if(amenitiesFilterModels.get(i).isIs_amenitiesSelected()){
											amenitiesFilterModels.get(i).setIs_amenitiesSelected(false);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));

						amenitiesFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();
					}
				}

				if (!fareChanged && price != 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CrystalRangeSeekbar rangeSeekbar = priceRangeSeekbar;
							rangeSeekbar.setMinValue(minPrice1);
							rangeSeekbar.setMaxValue(maxPrice1);
							rangeSeekbar.setMinStartValue(rangeBarMin);
							rangeSeekbar.setMaxStartValue(rangeBarMax);
							rangeSeekbar.apply();
						}
					}, 100);
				}

				if (!isAmenitiesFilterApplied) {
					// Second reset pass over the amenity rows; here a failed icon lookup hides
					// that row's icon.
					for (int j = 0; j < amenitiesContainer.getChildCount(); j++) {
						LinearLayout bchildlayout = (LinearLayout) amenitiesContainer.getChildAt(j);
						View bview = bchildlayout.getChildAt(0);
						ImageView bAmenIcon = (ImageView) bview;
						TextView bAmenTitle = (TextView) bchildlayout.getChildAt(1);
						bAmenTitle.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
						try {
							bAmenIcon.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(j).gethAmty_img(), DrawableIds.class));
							bAmenIcon.setColorFilter(null);
						} catch (Exception e) {
							e.printStackTrace();
							bAmenIcon.setVisibility(View.GONE);
						}

					}
				}
			}

			/*
			 * Called when a drawer has settled in a completely open state.
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu();
				// Each opening starts with isApplyClicked false, so closing without applying takes
				// the discard path in onDrawerClosed.
				isApplyClicked = false;

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// While the drawer slides, the labels show the selected values rounded: a selected
				// minimum of 1249.6 shows as the rupee string followed by 1250.
				String min_price_text = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMinValue())));
				minPriceText.setText(min_price_text);
				String max_price_text = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMaxValue())));
				maxPriceText.setText(max_price_text);
				// Keeps the drawer drawn above the content while it moves.
				drawerLayout.bringChildToFront(drawerView);
				drawerLayout.requestLayout();
			}
		};


		// Registers the second toggle, so its onDrawerClosed, onDrawerOpened and onDrawerSlide
		// overrides run.
		drawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}



    /**
     * Handles the hotel search reply. On status "success" it stores the hotels, remembers the
     * searched place once, attaches rating images and records each partner's hotel index range. It
     * then either builds the list from cached sell fares at once or asks for live fares, whose
     * reply goes to onHotelFareLoaded. Any other status or a null reply shows the error panel and
     * sends the no_results event. The progress indicator is dismissed on every path.
     */
    @Override
    public void onServiceLoaded(ABHotelServiceResponse serviceResponse) {

        this.serviceResponse=serviceResponse;

        if(serviceResponse!=null) {
            // The status must equal "success", ignoring case; anything else, including null, goes
            // to the error branch.
            if(serviceResponse.getStatus()!=null && serviceResponse.getStatus().equalsIgnoreCase("success")) {

                // If the list is null, hotels keeps its previous value, and the steps below that
                // need the list are skipped.
                if(serviceResponse.getSearchHotels().getHotelsList() != null) {

                    hotels = serviceResponse.getSearchHotels().getHotelsList();

                }

                bottomBarLayout.setVisibility(View.GONE);

                ABHotelSearchLocationDetails abHotelProperties = new ABHotelSearchLocationDetails();

                // remember the searched location once
                switch (searchBundle.getHotelDetails().getSearchtype()) {
                    // searchtype "1" is remembered by city key and city name, "2" by location hash
                    // and search name. A matching stored row means nothing is saved, and other
                    // types save nothing.
                    case "1":

                        ArrayList<ABHotelSearchLocationDetails> ABHotels = (ArrayList<ABHotelSearchLocationDetails>) SugarRecord.find(ABHotelSearchLocationDetails.class, "citykey = ? and cityname=?",
                                searchBundle.getHotelDetails().getCity_key(), searchBundle.getHotelDetails().getCity_name());
                        if (ABHotels == null || ABHotels.size() == 0) {
                            abHotelProperties.setCity_name(searchBundle.getHotelDetails().getCity_name());
                            abHotelProperties.setCity_key(searchBundle.getHotelDetails().getCity_key());
                            abHotelProperties.setSearchtype(searchBundle.getHotelDetails().getSearchtype());
                            abHotelProperties.setHotelCount(searchBundle.getHotelDetails().getHotelCount());
                            abHotelProperties.save();
                        }
                        break;
                    case "2":

                        ArrayList<ABHotelSearchLocationDetails> ABHotels2 = (ArrayList<ABHotelSearchLocationDetails>) SugarRecord.find(ABHotelSearchLocationDetails.class, "location_hash = ? and searchname = ?",
                                searchBundle.getHotelDetails().getLocationHash(),searchBundle.getHotelDetails().getSearch_name());
                        if (ABHotels2 == null || ABHotels2.size() == 0) {
                            abHotelProperties.setSearch_name(searchBundle.getHotelDetails().getSearch_name());
                            abHotelProperties.setLocationHash(searchBundle.getHotelDetails().getLocationHash());
                            abHotelProperties.setSearchtype(searchBundle.getHotelDetails().getSearchtype());
                            abHotelProperties.setHotelCount(searchBundle.getHotelDetails().getHotelCount());
                            abHotelProperties.setCity_key(searchBundle.getHotelDetails().getCity_key());
                            abHotelProperties.save();
                        }
                        break;
                }



                if(serviceResponse.getSearchHotels().getHotelsList() !=null && serviceResponse.getSearchHotels().getHotelsList().size() > 0) {

                    for(int i = 0; i < hotels.size(); i++) {

                        // Hotels with getRt_flag() "1" get the rating image URL whose key equals
                        // their getImg_rt(), ignoring case.
                        if(hotels.get(i).getRt_flag()!=null && hotels.get(i).getRt_flag().equalsIgnoreCase("1") &&
                                serviceResponse.getSearchHotels().getTpa_rtimg()!=null) {

                            for (String key : serviceResponse.getSearchHotels().getTpa_rtimg().keySet()) {
                                if (key != null && hotels.get(i).getImg_rt().equalsIgnoreCase(key)){

                                        hotels.get(i).setRatingImageURL(serviceResponse.getSearchHotels().getTpa_rtimg().get(key));


                                }
                            }
                        }
                    }

                    // Cached fares: each hotel's getSell() becomes its fare and the list is built
                    // right away, with no fare request.
                    if (serviceResponse.getSearchHotels().isFaresCache()) {
                        for (int i = 0; i < hotels.size(); i++) {
                            isFaresCached = true;
                            if (hotels.get(i).getSell() != null) {
                                hotels.get(i).setHotelFare(hotels.get(i).getSell());
                            }
                        }

                        // Narrowed before the split below, so a searchtype "2" search only counts
                        // hotels at the searched location hash.
                        filterHotelsByLocation();
                        cheapestServices = new ArrayList<>();
                        allHotels2 = new ArrayList<>();

                        // Hotels whose sold-out flag is exactly "1" go to allHotels2. Every other
                        // value, including other casing of a different string, goes to
                        // cheapestServices.
                        for (HotelServices hotelsList : hotels) {
                            if (!hotelsList.getSldOt().equalsIgnoreCase("1")) {
                                cheapestServices.add(hotelsList);
                            } else if (hotelsList.getSldOt().equalsIgnoreCase("1")) {
                                allHotels2.add(hotelsList);
                            }
                        }
                        filterLayout2.setVisibility(View.VISIBLE);

                        // Builds the sort sheet rows from the response's sort list.
                        populateSortOptions(serviceResponse.getSearchHotels().getS_list());
                        searchView.setVisibility(View.VISIBLE);

                        allHotels = new ArrayList<>();
                        // allHotels and defaultHotels end up as the same object as hotels, and the
                        // new lists are discarded. An in-place sort of one therefore reorders all
                        // three.
                        allHotels = hotels;
                        defaultHotels = new ArrayList<>();
                        defaultHotels = hotels;

                        // A copy is passed because setupFareRange sorts its argument in place;
                        // allHotels2 keeps its order.
                        ArrayList<HotelServices> selectAreaHotel = new ArrayList<>();
                        for (HotelServices hotel : allHotels2) {
                            selectAreaHotel.add(hotel);
                        }

                        // Builds the guest rating rows with the current selection.
                        if(serviceResponse.getSearchHotels().getRating_filter()!=null) {
                            filterByRating(serviceResponse.getSearchHotels().getRating_filter(),selectedRatings);
                        }

                        // Builds the price range, the location list and the amenity rows.
                        displayHotels(selectAreaHotel);

                    }

                    hasResults = true;

                    hotelListView.setVisibility(View.VISIBLE);

                    // This adapter shows every hotel in hotels, and the rows get the fares-cached
                    // flag.
                    hotelAdapter = new HotelServicesAdapter(this, R.layout.row_hotel_services, hotels,
                            hasResults, isFaresCached,searchBundle);

                    hotelListView.setAdapter(hotelAdapter);

                    loadingLayout.setVisibility(View.GONE);

                    // Copies each partner's api_hotels entry into the parallel arrays. Example: if
                    // the partner at index 2 has api_id "7" and api_hotels has "7" -> [0, 35],
                    // then minFare[2]=0, AreaHotelsCount[2]=35 and apiIDs[2]=7: its hotels 0 to 35.
                    // Integer.parseInt throws NumberFormatException for a non-numeric api_id.
                    if (hotelPartners != null && hotelPartners.size() > 0) {
                        int i = 0;
                        minFare = new int[hotelPartners.size()];
                        apiIDs = new int[hotelPartners.size()];
                        AreaHotelsCount = new int[hotelPartners.size()];
                        for (ABHotelPartners hotelPartnersList : hotelPartners) {
                            HashMap<String, int[]> hotelList = serviceResponse.getSearchHotels().getApi_hotels();
                            for (String key : hotelList.keySet()) {
                                if (hotelPartnersList.getApi_id().equalsIgnoreCase(key)) {
                                    apiHotelFare = hotelList.get(key);
                                    minFare[i] = apiHotelFare[0];
                                    AreaHotelsCount[i] = apiHotelFare[1];
                                    apiIDs[i] = Integer.parseInt(hotelPartnersList.getApi_id());
                                }
                            }
                            i++;
                        }
                    }

                    // Live fares are requested once for the bundle's city id. Without network or a
                    // city id no request is made and no fare reply will arrive.
                    if(!serviceResponse.getSearchHotels().isFaresCache()) {


                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                            ABHotelBaseRequest hotelBaseParametersRequest = new ABHotelBaseRequest();

                            hotelBaseParametersRequest.setCheckin_date(searchBundle.getCheckInDate());
                            hotelBaseParametersRequest.setCheckout_date(searchBundle.getCheckOutDate());
                            hotelBaseParametersRequest.setCityName(searchBundle.getCityName());
                            hotelBaseParametersRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
                            hotelBaseParametersRequest.setRoomconfig(searchBundle.getRoomConfigValue());
                            hotelBaseParametersRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
                            hotelBaseParametersRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
                            hotelBaseParametersRequest.setChildAges(searchBundle.getChildAges());

                            if(searchBundle.getCityId()!=null) {
                                // The reply comes back through onHotelFareLoaded or
                                // onHotelFareError on this activity.
                                ABConnectionManager.getInstance().getHotelFare(searchBundle.getCityId(), hotelBaseParametersRequest, this);
                            }
                        }
                    }

                }
            } else {
                // A failed status with no message shows no panel; the no_results event is still
                // sent.
                if(serviceResponse.getMessage()!=null) {
                    showErrorDialog("Hotel Error", serviceResponse.getMessage());
                }

                sendSearchAnalytics("no_results");
            }
        }else{
            // A null reply shows the generic hotel error panel, whose button offers a new search.
            showErrorDialog("Hotel Error",getString(R.string.hotel_error_msg));
            sendSearchAnalytics("no_results");
        }
        dismissProgress();
    }

    /**
     * Counts a failed fare reply toward pageCount; when every partner has answered, the progress
     * indicator is dismissed. Example: with 3 partners, two successes followed by this error make
     * pageCount 3.
     */
    @Override
    public void onHotelFareError(String error) {
        pageCount++;
        if(pageCount==hotelPartners.size()){

            dismissProgress();
        }
    }

    /**
     * Merges live fares into the hotels and rebuilds the screen around them. On success, each
     * partner's fares are copied onto its hotel range and the hotels are narrowed and split by
     * getSldOt() again. The default sort from the sort list is then applied, and the price,
     * location, amenity and rating widgets are rebuilt. A failed or null reply shows the hotels
     * without fares. Each reply counts toward pageCount.
     */
    @Override
    public void onHotelFareLoaded(ABHotelFareResponse hotelFareResponse) {
        if(hotelFareResponse!=null) {

            if (hotelFareResponse.getStatus() != null && hotelFareResponse.getStatus().equalsIgnoreCase("success") ) {
                pageCount++;
                filterLayout2.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);

                // The drawer is unlocked only here, so swiping it open becomes possible only after
                // a successful fare reply.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                if (hotelFareResponse.getFaresList() != null) {
                    // A partner's fares are applied only when its api_id is a key in the fares
                    // list. They are applied to that partner's first to last hotel from the
                    // service response.
                    for (ABHotelPartners hotelPartnersList : hotelPartners) {

                        for (String key : hotelFareResponse.getFaresList().keySet()) {
                            if (key != null && hotelPartnersList.getApi_id().equalsIgnoreCase(key)) {
                                hashMap = hotelFareResponse.getFaresList().get(key);
                                // The api_id string is compared with the stored number as text, so
                                // an api_id of "07" would not match the stored 7.
                                for (int i = 0; i < apiIDs.length; i++) {
                                    if (hotelPartnersList.getApi_id().equalsIgnoreCase(String.valueOf(apiIDs[i]))) {
                                        applyFareValues(minFare[i], AreaHotelsCount[i], hashMap);

                                    }

                                }

                            }


                        }
                    }
                }

                // Narrows hotels for searchtype "2" now that fares are merged.
                filterHotelsByLocation();

                ArrayList<HotelSortList> hotelSortLists = serviceResponse.getSearchHotels().getS_list();

                populateSortOptions(hotelSortLists);

                cheapestServices = new ArrayList<>();
                allHotels2 = new ArrayList<>();


                // Split again because applyFareValues sets getSldOt() to "1" for hotels whose
                // availability is not "0", so the groups reflect the new fares.
                for (HotelServices hotelsList : hotels) {
                    if (!hotelsList.getSldOt().equalsIgnoreCase("1")) {
                        cheapestServices.add(hotelsList);
                    } else if (hotelsList.getSldOt().equalsIgnoreCase("1")) {
                        allHotels2.add(hotelsList);
                    }
                }

                // The option whose stype is "1" is the default: sid "1" sorts low to high, "2"
                // high to low and "3" gives the recommended order. getSid() goes through
                // String.valueOf, so it is compared as text.
                for(int i=0;i<hotelSortLists.size();i++){
                    if(hotelSortLists.get(i).getStype().equalsIgnoreCase("1")){
                       String s_id =String.valueOf(hotelSortLists.get(i).getSid());
                        switch (s_id) {
                            case "1":
                                // sortByPrice orders allHotels2 and shows it followed by
                                // cheapestServices.
                                sortByPrice("low");
                                break;
                            case "2":
                                sortByPrice("high");
                                break;
                            case "3":
                                applyFilters();
                                break;
                        }
                    }
                }




                ArrayList<HotelServices> selectAreaHotel = new ArrayList<>();
                for (HotelServices hotel : allHotels2) {
                    selectAreaHotel.add(hotel);
                }

                if(serviceResponse.getSearchHotels().getRating_filter()!=null) {
                    filterByRating(serviceResponse.getSearchHotels().getRating_filter(),selectedRatings);
                }

                // Rebuilt on each successful reply. The location list is de-duplicated and the
                // amenity rows are removed first, so repeated replies don't stack entries.
                displayHotels(selectAreaHotel);

                // The indicator is dismissed only once every partner has replied.
                if (pageCount == hotelPartners.size()) {
                    dismissProgress();
                }

            }else{

                // Non-success status: all hotels are shown without fares, with a disabled seekbar.
                allHotels = new ArrayList<>();
                allHotels = hotels;
                showFaresUnavailable();
                pageCount++;

                if(pageCount==hotelPartners.size()){
                    dismissProgress();
                }

            }

        }else{
            showFaresUnavailable();
            pageCount++;
            if(pageCount==hotelPartners.size()){
                dismissProgress();
            }

        }
    }

    /**
     * The search request failed: the error panel gets a Retry button that calls requestHotels
     * again, and the no_results event is sent.
     */
    @Override
    public void onHotelServiceError(String error) {
        dismissProgress();
        showErrorDialog("Retrofit Error",getString(R.string.retrofit_message));
        sendSearchAnalytics("no_results");
    }

    /**
     * When the sort sheet has finished sliding up, the dim layer is reset to full opacity and
     * faded in.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation == bottomUpAnimation) {
            contentLayout.setAlpha(1.0f);
            contentLayout.setVisibility(View.GONE);
            try {
                // Blocks the calling thread for 50 ms before the fade starts.
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentLayout.startAnimation(fadeInAnimation);
            contentLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * appliedAmenityFilters is cleared on every back press, even when it only closes the drawer. With no
     * drawerLayout the press does nothing.
     */
    @Override
    public void onBackPressed() {

        analytics.hideKeyboard(this);
        appliedAmenityFilters.clear();

      if (drawerLayout != null) {


          // An open END drawer is closed first; only with the drawer closed does the press reach
          // the normal back behaviour.
          if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
              drawerLayout.closeDrawer(GravityCompat.END);
          }else{

              super.onBackPressed();
          }

      }

    }

    /**
     * Dispatches clicks from the views registered in onCreate, by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.backImageView:

                // onBackPressed runs first; then the drawer is checked again and finish() is
                // called when it is not open.
                onBackPressed();
                if(drawerLayout.isDrawerOpen(GravityCompat.END)){
                    drawerLayout.closeDrawer(GravityCompat.END);

                }else{
                    finish();
                }

                break;

            case R.id.priceSortLayout:
                // The sort sheet opens only when the response has sort options.
                if(serviceResponse.getSearchHotels().getS_list()!=null && serviceResponse.getSearchHotels().getS_list().size()>0) {

                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    // The dim layer starts transparent; onAnimationEnd fades it in when the slide
                    // finishes.
                    contentLayout.setAlpha(0.0f);

                    clearLayout.startAnimation(bottomUpAnimation);

                }

                break;

            // The filter button toggles the drawer and, when opening, shows the main filter list
            // instead of a sub-list.
            case R.id.filtersFab:
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);

                } else {
                    drawerLayout.openDrawer(GravityCompat.END);

                    cityLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.VISIBLE);
                    dateLabel.setVisibility(View.GONE);

                }
                break;

            // Reset: clears every filter, goes back to defaultHotels, reapplies the last sort
            // choice, refreshes the list and reopens the drawer.
            case R.id.resetLinearlayout:

                resetFilters();
                allHotels = defaultHotels;
                displayedServices=allHotels;
                // Low-to-high choice: only hotels whose getSldOt() is "1" are fare-sorted, with
                // sortOrder "desc" for lower fares first, and the others follow in their own
                // order. Example: "1" hotels at 900 and 400 plus one other hotel give 400, 900,
                // then the other.
                if (isAscSort) {
                    ArrayList<HotelServices> orderedHotels = new ArrayList<>();
                    ArrayList<HotelServices> notSoldHotels = new ArrayList<>();
                    ArrayList<HotelServices> soldHotels = new ArrayList<>();
                    for (HotelServices hotelsList : displayedServices) {
                        if (!hotelsList.getSldOt().equalsIgnoreCase("1")) {
                            notSoldHotels.add(hotelsList);
                        } else if (hotelsList.getSldOt().equalsIgnoreCase("1")) {
                            soldHotels.add(hotelsList);
                        }
                    }

                    for (HotelServices hotel : soldHotels) {
                        orderedHotels.add(hotel);
                    }

                    sortOrder = "desc";

                    if (orderedHotels.size() > 0) {

                        Collections.sort(orderedHotels, hotelFareComparator);

                    }


                    for (HotelServices hotel : notSoldHotels) {
                        orderedHotels.add(hotel);
                    }

                    displayedServices = orderedHotels;
                    // defaultHotels takes the reordered list, so later resets and filter runs
                    // start from this order.
                    defaultHotels = orderedHotels;


                } else if (isDescSort) {
                    ArrayList<HotelServices> orderedHotels = new ArrayList<>();
                    ArrayList<HotelServices> notSoldHotels = new ArrayList<>();
                    ArrayList<HotelServices> soldHotels = new ArrayList<>();
                    for (HotelServices hotelsList : displayedServices) {
                        if (!hotelsList.getSldOt().equalsIgnoreCase("1")) {
                            notSoldHotels.add(hotelsList);
                        } else if (hotelsList.getSldOt().equalsIgnoreCase("1")) {
                            soldHotels.add(hotelsList);
                        }
                    }

                    for (HotelServices hotel : soldHotels) {
                        orderedHotels.add(hotel);
                    }

                    // High-to-low: "asc" makes hotelFareComparator put higher fares first.
                    sortOrder = "asc";

                    if (orderedHotels.size() > 0) {

                        Collections.sort(orderedHotels, hotelFareComparator);

                    }


                    for (HotelServices hotel : notSoldHotels) {
                        orderedHotels.add(hotel);
                    }

                    displayedServices = orderedHotels;
                    defaultHotels = orderedHotels;

                }else if (isAreaFilterSet){
                    // Recommended order: applyFilters rebuilds it from the sequence list.
                    hasFilterError = false;
                    applyFilters();

                }

                // The drawer is closed for the refresh and opened again at the end of this case.
                drawerLayout.closeDrawer(GravityCompat.END);

                if(displayedServices!=null && displayedServices.size()>0) {
                    searchView.clearFocus();
                    // Clearing the text runs the search watcher's empty-text branch first; the
                    // adapter set just below then replaces what it showed with displayedServices.
                    queryTextView.setText("");
                    searchView.setQueryHint("Filter by hotel name");

                    hotelListView.setVisibility(View.VISIBLE);
                    hotelAdapter = new HotelServicesAdapter(this, R.layout.row_hotel_services, displayedServices,
                            false, false,searchBundle);
                    hotelListView.setAdapter(hotelAdapter);
                    hotelAdapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);

                }

                drawerLayout.openDrawer(Gravity.RIGHT);
                break;


            case R.id.excludeSoldOutYesImageview:

                // Exclude toggle: flips selValue and the tick, sets excludeSoldOutValue to 0 or 1
                // for the badge and copies the state into amenityFilterSelected. Nothing is
                // filtered until apply.
                if (selValue) {
                    selValue=false;
                    excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.uncheck_mark));
                    excludeSoldOutValue=0;

                } else {
                    selValue=true;
                    excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.check_mark));
                    excludeSoldOutValue=1;

                }
                amenityFilterSelected = selValue;

                break;

            case  R.id.yesImageview:

                // Pay-at-hotel toggle: flips hasAmenityFilter and sets minPrice to 0 or 1 for the
                // badge; filtering waits for apply.
                if(hasAmenityFilter) {
                    hasAmenityFilter = false;
                    yesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.uncheck_mark));
                    minPrice=0;

                }else{
                    hasAmenityFilter = true;
                    yesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.check_mark));
                    minPrice=1;

                }
                break;

            case R.id.bottomsheetCancelTextView:

                bottomSheetLayout.setVisibility(View.GONE);
                break;

            case R.id.dimLayout:

                // A tap on the dim layer closes the sort sheet.
                bottomSheetLayout.setVisibility(View.GONE);
                break;

            case R.id.backwardImageView:

                // Back from a sub-list to the main filter list without saving its selections.
                analytics.hideKeyboard(this);
                cityLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                dateLabel.setVisibility(View.GONE);
                break;

            case R.id.doneButton:

                // Done in a sub-list writes its selections to the table.
                applyFilterSelections();
                break;

            case  R.id.mapViewLayout:

                if(serviceResponse!=null) {

                    if(serviceResponse.getSearchHotels().getHotelsList()!=null) {
                        // The map gets every hotel of the response, not the filtered list. A
                        // missing coordinate becomes 0, and a coordinate that Double.parseDouble
                        // cannot read throws.
                        hotelsMapList = serviceResponse.getSearchHotels().getHotelsList();

                        if (hotelsMapList != null) {
                            ArrayList<LocationDataModel> locationDataList = new ArrayList<>();
                            for (HotelServices hotelsList : hotelsMapList) {
                                LocationDataModel locData = new LocationDataModel();

                                locData.setAmount(String.valueOf(hotelsList.getHotelFare()));
                                locData.setHotelName(hotelsList.getH_nam());
                                locData.setHotelId(hotelsList.getH_id());
                                if(hotelsList.getLat()!=null) {
                                    locData.setLatitude(Double.parseDouble(hotelsList.getLat()));
                                }else{
                                    locData.setLatitude(0);
                                }

                                if(hotelsList.getLng()!=null) {
                                    locData.setLongitude(Double.parseDouble(hotelsList.getLng()));
                                }else{
                                    locData.setLongitude(0);
                                }
                                locationDataList.add(locData);
                            }
                            // The location list goes to ABHotelMapsActivity as the
                            // "locationDataList" extra.
                            Intent locationIntent = new Intent(this, ABHotelMapsActivity.class);
                            locationIntent.putExtra("locationDataList", locationDataList);
                            startActivity(locationIntent);
                        }
                        break;
                    }


                }
                // without a hotel list this continues into clearing the hotel name filter

            case R.id.hotelCloseImageView:

                // hotelFilterEditText is the same view as dateLabel, whose text refilterHotels
                // matches on the hasFilterError path.
                hotelFilterEditText.setText("");
                hotelFilterEditText.setHint("Filter by hotel name");
                hotelCloseImageView.setVisibility(View.VISIBLE);
                amenitiesCloseImage.setVisibility(View.GONE);
                break;

            case R.id.applyLinearlayout:

                // guestCount is the number of selected ratings. An empty selection clears filterApplied
                // and sets guestCount to 0.
                if (selectedRatings.size() > 0) {
                    guestCount = selectedRatings.size();
                   analytics.logMessage("GuestSelectedArray", String.valueOf(selectedRatings));
                    filterApplied=true;
                }else{
                    filterApplied = false;
                    guestCount=0;

                }
                // onDrawerClosed and the name search read isRatingFilterApplied to know a rating
                // filter is in effect.
                isRatingFilterApplied = filterApplied;
                applyDrawerFilters();
                break;

            case R.id.locationCloseImageView:

                // Clearing locations or amenities only marks their rows "false"; the list changes
                // at the next apply.
                clearLocationFilters();
                break;

            case R.id.amenitiesCloseImageView:

                closeAmenitiesFilter();
                break;

        }

    }

    /**
     * Done in a sub-list. For locations, it writes the working copy to the table, reloads the
     * active rows and updates the location label and count. For amenities, it hands off to
     * updateAmenityViews. Nothing is refiltered here; that happens on apply.
     */
    private void applyFilterSelections() {
        analytics.hideKeyboard(ABHotelsListActivity.this);
        cityLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        emptyMessageText.setVisibility(View.GONE);
        if (filterType.equalsIgnoreCase(getString((R.string.location)))) {
            try {
                searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appliedFilters != null && appliedFilters.size() > 0) {
                for (int index = 0; index < appliedFilters.size(); index++) {


                    // A row switched on is saved only when no active row with the same id and name
                    // exists, so pressing Done twice does not duplicate it.
                    if (appliedFilters.get(index).getFilterStatus() != null && appliedFilters.get(index).getFilterStatus().equalsIgnoreCase("true")) {
                        ArrayList<ABHotelsSearchFilter> filters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", appliedFilters.get(index).getFilterId(), appliedFilters.get(index).getFilterName(), "true");
                        if (filters != null && filters.size() > 0) {
                            continue;
                        }
                        ABHotelsSearchFilter filter = new ABHotelsSearchFilter();
                        filter.setFilterId(appliedFilters.get(index).getFilterId());
                        filter.setFilterName(appliedFilters.get(index).getFilterName());
                        filter.setFilterType(appliedFilters.get(index).getFilterType());
                        filter.setFilterStatus(appliedFilters.get(index).getFilterStatus());
                        filter.save();
                    } else if (appliedFilters.get(index).getFilterStatus() != null && appliedFilters.get(index).getFilterStatus().equalsIgnoreCase("false")) {
                        // A row switched off replaces its active stored row with one marked
                        // "false". leftFilterStatus "true" is carried over so onDrawerClosed can
                        // switch it back on if the drawer closes without applying.
                        try {
                            ArrayList<ABHotelsSearchFilter> filters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", appliedFilters.get(index).getFilterId(), appliedFilters.get(index).getFilterName(), "true");
                            if (filters != null && filters.size() > 0) {
                                ABHotelsSearchFilter filter = new ABHotelsSearchFilter();
                                filter.setFilterStatus(appliedFilters.get(index).getFilterStatus());
                                filter.setFilterId(appliedFilters.get(index).getFilterId());
                                filter.setFilterName(appliedFilters.get(index).getFilterName());
                                filter.setFilterType(appliedFilters.get(index).getFilterType());
                                if (appliedFilters.get(index).getLeftFilterStatus() != null && appliedFilters.get(index).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                    filter.setLeftFilterStatus(appliedFilters.get(index).getLeftFilterStatus());
                                }
                                filters.get(0).delete();
                                filter.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                // Only active location rows are kept in the working copy from here on.
                appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.location), "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appliedFilters != null && appliedFilters.size() > 0) {
                locationLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
                activeFilterCount = 0;
                // A row counts only when its id and name both match an offered location. Example:
                // two stored rows of which one matches give the singular label and the count 1.
                for (ABHotelsSearchFilter model : appliedFilters) {
                    for (int i = 0; i < locationFilterModels.size(); i++) {
                        if (model.getFilterId().equalsIgnoreCase(locationFilterModels.get(i).getLoc_hash()) && model.getFilterName().equalsIgnoreCase(locationFilterModels.get(i).getLoc())) {
                            activeFilterCount++;
                        }
                    }
                }
                if (activeFilterCount > 0) {
                    if (activeFilterCount == 1) {
                        locationLabel.setText(getString(R.string.location_selected));
                    } else {
                        locationLabel.setText(getString(R.string.location_plural));
                    }
                    locationCountText.setText(String.valueOf(activeFilterCount));
                    locationCountLayout.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.VISIBLE);
                    locationArrow.setVisibility(View.GONE);
                    locationLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
                } else {
                    locationLabel.setText("Select Location");
                    locationCountText.setText("0");
                    locationCountLayout.setVisibility(View.GONE);
                    backIcon.setVisibility(View.GONE);
                    locationArrow.setVisibility(View.VISIBLE);
                    locationLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
                }
            } else {
                locationLabel.setText("Select Location");
                locationCountText.setText("0");
                locationCountLayout.setVisibility(View.GONE);
                backIcon.setVisibility(View.GONE);
                locationArrow.setVisibility(View.VISIBLE);
                locationLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
            }
            if (appliedFilters == null || appliedFilters != null && appliedFilters.size() == 0) {
                activeFilterCount = 0;
            }
        } else if (filterType.equalsIgnoreCase(getString((R.string.amenities)))) {
            updateAmenityViews();

        }
    }

    /**
     * Replaces the list with the error panel and closes the drawer. errorCode chooses the button:
     * "Hotel Filter Error" hides it, "Network" and "Retrofit Error" show Retry, which calls
     * requestHotels, and "Hotel Error" shows Search, which goes back. Any other code leaves the
     * button as it was.
     */
    private void showErrorDialog(String errorCode, String errorMessage) {
        loadingLayout.setVisibility(View.VISIBLE);
        drawerLayout.closeDrawer(Gravity.END);
        errorLayout.setVisibility(View.VISIBLE);
        hotelListView.setVisibility(View.GONE);
        errorMessageView.setVisibility(View.VISIBLE);
        backButtonIcon.setVisibility(View.VISIBLE);
        backButtonIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.failed_searchlist));
        errorMessageView.setText(errorMessage);
        String errorText = errorCode;
        if (errorText.equalsIgnoreCase("Hotel Filter Error")) {

            applyButton.setVisibility(View.GONE);
        } else if (errorText.equalsIgnoreCase("Network") || errorText.equalsIgnoreCase("Retrofit Error")) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText("Retry");
            applyButton.setTag("Retry");
        } else if (errorText.equalsIgnoreCase("Hotel Error")) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText("Search");
            applyButton.setTag("Search");
        }
        // An icon found for the code replaces the default failure image; 0 means none was found.
        int errorIcon = analytics.getErrorIconRes(errorCode);
        if (errorIcon != 0) {
            backButtonIcon.setVisibility(View.VISIBLE);
            Picasso.with(ABHotelsListActivity.this).load(errorIcon).into(backButtonIcon);
        }
        // The listener is set again on each call; the tag chosen above decides its action.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag().toString().equalsIgnoreCase("Search")) {
                    onBackPressed();
                } else if (v.getTag() != null && v.getTag().toString().equalsIgnoreCase("Retry")) {
                    requestHotels();

                }
            }
        });
    }

    /**
     * Used when fares cannot be shown: disables and fades the seekbar and lists allHotels without
     * fares.
     */
    private void showFaresUnavailable() {
        priceRangeSeekbar.setClickable(false);
        priceRangeSeekbar.setEnabled(false);
        priceRangeSeekbar.setAlpha(0.1f);
        hotelListView.setVisibility(View.VISIBLE);
        hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotels, false, false, searchBundle);
        hotelListView.setAdapter(hotelAdapter);
        hotelAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
        dismissProgress();
    }

    /**
     * Rebuilds allHotels, displayedServices and defaultHotels as the given list followed by
     * cheapestServices. With any filter flag set, the adapter keeps its own list, which is
     * reordered in place. With none set, a new adapter over allHotels is installed.
     */
    private void refreshHotelList(ArrayList<HotelServices> hotels) {

        if (fareFilterApplied || hasLocationFilters || fareChanged || amenitiesFilterActive || hasAmenityFilter || amenityFilterSelected || filterApplied || hasFilterError) {
            if (cachedServices != null && cachedServices.size() > 0) {
                // The adapter's current list is reordered in place with getSldOt() "1" hotels
                // first, sorted by the current sortOrder, and handed back to the adapter with the
                // response.
                ArrayList<HotelServices> cachedList = hotelAdapter.getServices();
                if (cachedList != null) {
                    sortSoldOutFirst(cachedList);
                    hotelAdapter.updateServices(cachedList, serviceResponse);
                }
                allHotels = new ArrayList<>();

                displayedServices = new ArrayList<>();

                // Example: a list [A, B] and cheapestServices [C] give allHotels [A, B, C].
                for (HotelServices services : hotels) {
                    allHotels.add(services);
                    displayedServices.add(services);
                }

                for (HotelServices services : cheapestServices) {
                    allHotels.add(services);
                    displayedServices.add(services);
                }
                defaultHotels = new ArrayList<>();
                // defaultHotels becomes the same object as displayedServices.
                defaultHotels = displayedServices;

                hotelAdapter.notifyDataSetChanged();
                loadingLayout.setVisibility(View.GONE);
            } else {

                ArrayList<HotelServices> cachedList = hotelAdapter.getServices();
                if (cachedList != null) {
                    sortSoldOutFirst(cachedList);
                    hotelAdapter.updateServices(cachedList, serviceResponse);
                }
                allHotels = new ArrayList<>();
                displayedServices = new ArrayList<>();

                for (HotelServices services : hotels) {
                    allHotels.add(services);
                    displayedServices.add(services);
                }

                for (HotelServices services : cheapestServices) {
                    allHotels.add(services);
                    displayedServices.add(services);
                }
                defaultHotels = new ArrayList<>();
                defaultHotels = displayedServices;
            }
        } else {
            // No filters: three separate copies are built and shown; an empty input leaves them
            // unchanged.
            if (hotels != null && hotels.size() > 0) {
                allHotels = new ArrayList<>();
                displayedServices = new ArrayList<>();
                defaultHotels = new ArrayList<>();
                for (HotelServices services : hotels) {
                    allHotels.add(services);
                    displayedServices.add(services);
                    defaultHotels.add(services);
                }

                for (HotelServices services : cheapestServices) {
                    allHotels.add(services);
                    displayedServices.add(services);
                    defaultHotels.add(services);
                }

                hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotels, false, false, searchBundle);
                hotelListView.setAdapter(hotelAdapter);
            }
            hotelAdapter.notifyDataSetChanged();
            loadingLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Sorts the list by fare and passes it to refreshHotelList. isAscSort sets sortOrder "desc"
     * (lower fares first) and the ascending icon; isDescSort sets "asc" (higher fares first) and
     * the descending icon. Example: fares 700, 300, 500 with isAscSort become 300, 500, 700. With
     * neither flag nothing happens, and with isAscSort an empty list is also skipped.
     */
    private void applySortOrder(ArrayList<HotelServices> hotels) {
        if (isAscSort) {
            if (hotels != null && hotels.size() > 0) {
                sortOrder = "desc";
                // Each applied sort also sends the srp_sort event.
                sendSearchAnalytics("srp_sort");
                if (hotels != null && hotels.size() > 0) {
                    Collections.sort(hotels, hotelFareComparator);
                }
                refreshHotelList(hotels);
                filterIcon.setImageResource(R.drawable.sort_asc_icon);
            }

        } else if (isDescSort) {
            sortOrder = "asc";
            sendSearchAnalytics("srp_sort");
            if (hotels != null && hotels.size() > 0) {
                Collections.sort(hotels, hotelFareComparator);
            }
            refreshHotelList(hotels);
            filterIcon.setImageResource(R.drawable.sort_desc_icon);

        }
    }

    /**
     * Stamps each hotel with the sequence of the ch_list entry whose chid equals its getCh_id(),
     * ignoring case. It then fills allHotelServices with the stamped hotels grouped by ascending
     * sequence number and the unstamped ones after them, each part fare-ordered by
     * hotelComparator. Example: A with sequence "2", B with "1" and C with none give B, A, C.
     */
    private void sortBySequence(ArrayList<HotelServices> finalHotel) {
        ArrayList<HotelSortList> ch_list = serviceResponse.getSearchHotels().getCh_list();
        if (ch_list != null && serviceResponse.getSearchHotels().getCh_list().size() > 0) {
            for (HotelServices hotelService : finalHotel) {
                for (int i = 0; i < serviceResponse.getSearchHotels().getCh_list().size(); i++) {
                    if (hotelService.getCh_id().equalsIgnoreCase(serviceResponse.getSearchHotels().getCh_list().get(i).getChid())) {
                        // setSeqId changes the hotel object itself, so a stamp from an earlier
                        // call stays on hotels that no entry matches now.
                        hotelService.setSeqId(serviceResponse.getSearchHotels().getCh_list().get(i).getSequence());
                    }
                }
            }
        }

        ArrayList<HotelServices> hotelsWithSeqId = new ArrayList<>();
        ArrayList<HotelServices> hotelsWithoutSeqId = new ArrayList<>();
        allHotelServices = new ArrayList<>();

        for (HotelServices service : finalHotel) {
            if (service.getSeqId() != null && !service.getSeqId().isEmpty()) {
                hotelsWithSeqId.add(service);
            } else {
                hotelsWithoutSeqId.add(service);
            }
        }

        if (hotelsWithSeqId.size() > 0) {
            groupHotelsBySeqId(hotelsWithSeqId);
        } else {
            // Emptied so groups from an earlier call are not reused.
            filteredPartnerServices = new ArrayList<>();
        }

        if (filteredPartnerServices != null) {
            for (int i = 0; i < filteredPartnerServices.size(); i++) {
                allHotelServices.add(filteredPartnerServices.get(i));
            }
        }
        if (hotelsWithoutSeqId.size() > 0) {
            Collections.sort(hotelsWithoutSeqId, hotelComparator);
            for (HotelServices services : hotelsWithoutSeqId) {
                allHotelServices.add(services);
            }
        }
    }

    /**
     * Called when the drawer closes with rows stored or the price narrowed. It resets the location
     * label and the amenity count and colours from the stored rows, and puts the seekbar back to
     * the applied range.
     */
    private void restoreFilterSelections() {
        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (searchFilters != null && searchFilters.size() > 0) {
            if (hasLocationFilters) {
                appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
                if (locationFilterModels != null && locationFilterModels.size() > 0) {
                    int count = 0;
                    for (ABHotelsSearchFilter model : appliedFilters) {
                        // Counts every row whose leftFilterStatus is set, that is, rows present at
                        // the last apply.
                        if (model.getLeftFilterStatus() != null || model.getLeftFilterStatus() != null && model.getLeftFilterStatus().equalsIgnoreCase("true")) {
                            count++;
                        }
                    }


                    if (count > 0) {

                        if (count == 1) {
                            locationLabel.setText(getString(R.string.location_selected));
                        } else {
                            locationLabel.setText(getString(R.string.location_plural));
                        }
                        locationCountText.setText(String.valueOf(count));
                        locationCountLayout.setVisibility(View.VISIBLE);
                        activeFilterCount = count;
                        backIcon.setVisibility(View.VISIBLE);
                        locationArrow.setVisibility(View.GONE);
                        locationLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                        locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
                    } else {
                        locationCountText.setText("0");
                        locationCountLayout.setVisibility(View.GONE);
                        locationLabel.setText("Select Location");
                        backIcon.setVisibility(View.GONE);
                        locationArrow.setVisibility(View.VISIBLE);
                        locationLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                        locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
                    }
                }
            } else {
                locationCountText.setText("0");
                locationCountLayout.setVisibility(View.GONE);
                locationLabel.setText("Select Location");
                backIcon.setVisibility(View.GONE);
                locationArrow.setVisibility(View.VISIBLE);
                locationLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
            }

            if (amenitiesFilterActive) {
                appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
                if (amenitiesFilterModels != null && amenitiesFilterModels.size() > 0) {
                    int count = 0;
                    for (ABHotelsSearchFilter model : appliedAmenityFilters) {
                        if (model.getLeftFilterStatus() != null || model.getLeftFilterStatus() != null && model.getLeftFilterStatus().equalsIgnoreCase("true")) {
                            count++;
                        }
                    }


                    if (count > 0) {
                        amenitiesCountText.setText(String.valueOf(count));
                        amenitiesCountLayout.setVisibility(View.VISIBLE);
                        amenitiesCloseImage.setVisibility(View.VISIBLE);
                        amenityFilterCount = count;

                        for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                            LinearLayout codeItem = (LinearLayout) amenitiesContainer.getChildAt(i);
                            ImageView image1 = (ImageView) codeItem.getChildAt(0);
                            TextView text1 = (TextView) codeItem.getChildAt(1);
                            {
                                if (appliedAmenityFilters != null) {
                                    for (int index1 = 0; index1 < appliedAmenityFilters.size(); index1++) {
                                        // A row is tinted only when a stored row has
                                        // leftFilterStatus "true", the row's amenity id (its text
                                        // tag) and the selected flag; the break keeps that tint
                                        // from being reset by later rows. Before a match, the row
                                        // is reset to the normal colour.
                                        if (appliedAmenityFilters.get(index1).getLeftFilterStatus() != null && appliedAmenityFilters.get(index1).getLeftFilterStatus().equalsIgnoreCase("true") && appliedAmenityFilters.get(index1).getFilterId().equalsIgnoreCase(text1.getTag().toString()) && appliedAmenityFilters.get(index1).isIs_amenitiesSelected()) {
                                            try {
                                                int resId = analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class);
                                                image1.setImageResource(resId);
                                                image1.setColorFilter(ContextCompat.getColor(this, R.color.searchBackGround), PorterDuff.Mode.SRC_IN);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                image1.setVisibility(View.GONE);
                                            }
                                            text1.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                                            break;
                                        } else {
                                            text1.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                                            try {
                                                int resId = analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class);
                                                image1.setImageResource(resId);

                                                image1.setColorFilter(null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                image1.setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                }
                            }


                        }


                    } else {
                        amenitiesCountText.setText("0");
                        amenitiesCountLayout.setVisibility(View.GONE);
                        amenitiesCloseImage.setVisibility(View.GONE);
                        for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                            LinearLayout codeItem = (LinearLayout) amenitiesContainer.getChildAt(i);
                            ImageView image1 = (ImageView) codeItem.getChildAt(0);
                            TextView text1 = (TextView) codeItem.getChildAt(1);
                            text1.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                            if (amenitiesFilterModels.get(i).gethAmty_img() != null) {
                                int resId = analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class);
                                image1.setImageResource(resId);
                            }
                            image1.setColorFilter(null);
                        }

                    }
                }
            } else {
                amenitiesCountText.setText("0");
                amenitiesCountLayout.setVisibility(View.GONE);
                amenitiesCloseImage.setVisibility(View.GONE);
                for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                    LinearLayout codeItem = (LinearLayout) amenitiesContainer.getChildAt(i);
                    ImageView image1 = (ImageView) codeItem.getChildAt(0);
                    TextView text1 = (TextView) codeItem.getChildAt(1);
                    text1.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                    try {
                        int resId = analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class);
                        image1.setImageResource(resId);
                        image1.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        image1.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (fareChanged) {
            // Restore the fare range and selected thumbs once the seekbar is laid out
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    priceRangeSeekbar.setMinValue(fareMin);
                    priceRangeSeekbar.setMaxValue(fareMax);
                    priceRangeSeekbar.setMinStartValue(appliedMin);
                    priceRangeSeekbar.setMaxStartValue(appliedMax);
                    priceRangeSeekbar.apply();
                }
            }, 100);
        }

    }

    /**
     * Sends one analytics event named screenName with business "Hotels" plus fields chosen by the
     * name. srp_landing and no_results get search details, srp_sort gets the sort flags and
     * srp_filter gets the applied filters. Any other name sends only the business field.
     */
    private void sendSearchAnalytics(String screenName) {
        if (analytics == null) {
            analytics = AppPreferences.getInstance();
        }
        HashMap<String, Object> analyticsMap = new HashMap<>();
        analyticsMap.put("business", "Hotels");

        if (screenName.equalsIgnoreCase("srp_landing")) {
            if (searchBundle != null) {
                if (searchBundle.getCityName() != null) {
                    analyticsMap.put("hotel_city", searchBundle.getCityName());
                }
                if (searchBundle.getCityId() != null) {
                    analyticsMap.put("hotel_city_id", searchBundle.getCityId());
                }
                if (searchBundle.getCheckInDate() != null) {
                    analyticsMap.put("checkin_date", searchBundle.getCheckInDate());
                }
                if (searchBundle.getCheckOutDate() != null) {
                    analyticsMap.put("checkout_date", searchBundle.getCheckOutDate());
                }
                analyticsMap.put("hotel_adults", searchBundle.getTotalAdult());
                analyticsMap.put("hotel_children", searchBundle.getTotalChild());
                analyticsMap.put("hotel_rooms", searchBundle.getNoOfRooms());
                // Child ages are sent only when there is at least one child.
                if (searchBundle.getTotalChild() != 0 && searchBundle.getChildAges() != null) {
                    analyticsMap.put("hotel_child_age", searchBundle.getChildAges());
                }
            }
        } else if (screenName.equalsIgnoreCase("srp_sort")) {
            analyticsMap.put("hotel_price_L2H", isDescSort);
            analyticsMap.put("hotel_price_H2L", isAscSort);
            analyticsMap.put("hotel_price_recommended", isAreaFilterSet);
        } else if (screenName.equalsIgnoreCase("no_results")) {
            if (searchBundle != null) {
                if (searchBundle.getCityName() != null) {
                    analyticsMap.put("searched_text", searchBundle.getCityName());
                }
                if (searchBundle.getCityName() != null) {
                    analyticsMap.put("hotel_city", searchBundle.getCityName());
                }
                if (searchBundle.getCheckInDate() != null) {
                    analyticsMap.put("hotel_checkin_date", searchBundle.getCheckInDate());
                }
                if (searchBundle.getCheckOutDate() != null) {
                    analyticsMap.put("hotel_checkout_date", searchBundle.getCheckOutDate());
                }
            }
        } else if (screenName.equalsIgnoreCase("srp_filter")) {
            if (locationFilter != null && locationFilter.length() > 0) {
                analyticsMap.put("hotel_location", locationFilter);
            }
            if (fareMin.equals(currentMinPrice)) {
                analyticsMap.put("hotel_min_price_modified", true);
            } else {
                analyticsMap.put("hotel_min_price_modified", false);
            }
            if (fareMax.equals(currentMaxPrice)) {
                analyticsMap.put("hotel_max_price_modified", true);
            } else {
                analyticsMap.put("hotel_max_price_modified", false);
            }
            // The minimum price is sent only when the data's lower bound is not 0.
            if (fareMin != 0.0f) {
                analyticsMap.put("hotel_min_price", String.valueOf(fareMin));
            }
            analyticsMap.put("hotel_max_price", String.valueOf(fareMax));

            if (amenitiesFilter != null && amenitiesFilter.length() > 0) {
                analyticsMap.put("hotel_amenities", amenitiesFilter);
            }
            if (hasAmenityFilter) {
                analyticsMap.put("hotel_pay_at_hotel", true);
            }
            if (filterApplied) {
                if (selectedRatings != null && selectedRatings.size() > 0) {
                    // Example: selected ratings [3, 4] are sent as "3, 4".
                    analyticsMap.put("hotel_guest_rating", selectedRatings.toString()
                            .replace("[", "")
                            .replace("]", ""));
                }
            }
            analyticsMap.put("hotel_exclude_sold_out", amenityFilterSelected);
        }

        analytics.trackEventEverywhere(screenName, analyticsMap);
    }

    /**
     * Builds the sequence order from hotels through sortBySequence, then moves hotels whose
     * getSldOt() is "1" ahead of the rest, keeping the order within each part. allHotels,
     * displayedServices and defaultHotels are all pointed at that one list.
     */
    private void sortSoldOutFirst() {
        sortBySequence(hotels);
        ArrayList<HotelServices> nonSoldOutItems = new ArrayList<>();
        ArrayList<HotelServices> soldOutItems = new ArrayList<>();

        for (HotelServices hotelService : allHotelServices) {
            if (!hotelService.getSldOt().equalsIgnoreCase("1")) {
                nonSoldOutItems.add(hotelService);
            } else if (hotelService.getSldOt().equalsIgnoreCase("1")) {
                soldOutItems.add(hotelService);
            }
        }

        allHotelServices.clear();

        for (HotelServices item : soldOutItems) {
            allHotelServices.add(item);
        }

        for (HotelServices item : nonSoldOutItems) {
            allHotelServices.add(item);
        }

        allHotels = new ArrayList<>();
        displayedServices = new ArrayList<HotelServices>();
        displayedServices =  allHotels = allHotelServices;

        defaultHotels = new ArrayList<HotelServices>();
        defaultHotels = allHotelServices;
    }
    /**
     * Rebuilds the visible list from defaultHotels. The steps run in order: stored location rows,
     * stored amenity rows (a hotel needs all of them), the price range and pay-at-hotel. On
     * hasFilterError, name matching follows; then come de-duplication, the getSldOt() step or
     * ordering, and the rating filter. With no rows and no flags it just shows defaultHotels.
     */
    private void refilterHotels() {
        fareFilterApplied = true;
        discountedServices = new ArrayList<>();
        filteredHotels = new ArrayList<>();
        new ArrayList<>();
        finalHotels = new ArrayList<>();
        priceMatches = new ArrayList<>();

        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing stored and no flag set: defaultHotels is shown as it is and the run stops.
        if ((searchFilters == null || searchFilters.size() == 0) &&
                !fareChanged &&
                !hasAmenityFilter &&
                !amenityFilterSelected &&
                !filterApplied) {
            displayedServices = allHotels = defaultHotels;
            if (defaultHotels != null) {
                hotelListView.setVisibility(View.VISIBLE);
                hotelAdapter = new HotelServicesAdapter(this, R.layout.row_hotel_services, defaultHotels, false, false, searchBundle);
                hotelListView.setAdapter(hotelAdapter);
                hotelCountText.setText(String.valueOf(defaultHotels.size()) + " Hotels Found");
                loadingLayout.setVisibility(View.GONE);
            }
            if(ratingLayout != null)
                ratingLayout.performClick();
            return;
        }

        // From here on, hotels is the same object as defaultHotels, so later reads of hotels, such
        // as the reset count, see the default list.
        hotels = defaultHotels;
        ArrayList<ABHotelsSearchFilter> amenitiesList = null;

        try {
            ArrayList<ABHotelsSearchFilter> filterIds = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(
                    ABHotelsSearchFilter.class,
                    "filter_type=?",
                    getString(R.string.location)
            );
            hasLocationFilters = filterIds.size() > 0;
            amenitiesList = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(
                    ABHotelsSearchFilter.class,
                    "filter_type=?",
                    getString(R.string.amenities)
            );
            amenitiesFilterActive = amenitiesList.size() > 0;
            // A failing filter entry stops the scan; the filters read so far still apply.
            try {
                // For each location row, every hotel whose getLoc_hash() equals the row's filterId
                // is added; duplicates are dropped further down.
                for (int i = 0; i < searchFilters.size(); i++) {
                    if (searchFilters.get(i) == null) {
                        continue;
                    }
                    if (searchFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.location))) {
                        locationFilter = locationFilter + searchFilters.get(i).getFilterName() + ",";
                    }
                    if (searchFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.amenities))) {
                        amenitiesFilter = amenitiesFilter + searchFilters.get(i).getFilterName() + ",";
                    }
                    for (int j = 0; j < hotels.size(); j++) {
                        if (searchFilters.get(i).getFilterType() != null && searchFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.location))) {
                            boolean matchesLocation = hotels.get(j).getLoc_hash().equalsIgnoreCase(searchFilters.get(i).getFilterId());
                            if (matchesLocation) {
                                discountedServices.add(hotels.get(j));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (locationFilter.length() > 0) {
                    // Drops the trailing comma: "A,B," becomes "A,B".
                    locationFilter = locationFilter.substring(0, locationFilter.length() - 1);
                }
                if (amenitiesFilter.length() > 0) {
                    amenitiesFilter = amenitiesFilter.substring(0, amenitiesFilter.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            analytics.logDebug(TAG, "HOTELS:" + discountedServices.size());
            // When no hotel matched a location row, or there were no location rows, every hotel is
            // carried forward to the next steps.
            if (discountedServices != null && discountedServices.size() == 0 && hotels.size() > 0) {
                discountedServices = (ArrayList<HotelServices>) hotels.clone();
            }

            for (int i = 0; i < discountedServices.size(); i++) {
                if (discountedServices.get(i).getHotelFare() != null) {
                    analytics.logDebug(TAG, "HOTEL FARE:" + discountedServices.get(i).getHotelFare() + " Name:" + discountedServices.get(i).getH_nam());
                }
            }

            if (amenitiesList == null || amenitiesList.size() <= 0) {
                filteredHotels = (ArrayList<HotelServices>) discountedServices.clone();
            } else {
                for (int i = 0; i < discountedServices.size(); i++) {
                    // One flag per stored amenity row, and a hotel is kept only if it has all of
                    // them. Example: rows for ids 4 and 9 and a hotel with only 4 give [true,
                    // false], so the hotel is dropped.
                    boolean[] amtyIdList = new boolean[amenitiesList.size()];
                    if (discountedServices.get(i) != null && discountedServices.get(i).gethAmtys() != null) {
                        for (int j = 0; j < discountedServices.get(i).gethAmtys().size(); j++) {
                            if (discountedServices.get(i).gethAmtys() != null && discountedServices.get(i).gethAmtys().size() > 0) {
                                for (int m = 0; m < amenitiesList.size(); m++) {
                                    if (amenitiesList.get(m) != null && amenitiesList.get(m).getFilterType() != null) {
                                        boolean amtyMatches = ((HotelAmenities) discountedServices.get(i).gethAmtys().get(j)).gethAmty_id()
                                                .equalsIgnoreCase(amenitiesList.get(m).getFilterId());
                                        if (amtyMatches) {
                                            amtyIdList[m] = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (allTrue(amtyIdList)) {
                        filteredHotels.add(discountedServices.get(i));
                    }
                }
                analytics.logDebug(TAG, "HOTELS:" + filteredHotels.size());
            }
            if (fareChanged) {
                // The bounds are read back from the price labels, which hold the rupee string and
                // a rounded whole number, so the filter uses the rounded values.
                String maxPrice = maxPriceText.getText().toString().replace(getString(R.string.rupee_string), "");
                String minPrice = minPriceText.getText().toString().replace(getString(R.string.rupee_string), "");
                this.currentMinPrice = Float.parseFloat(minPrice);
                this.currentMaxPrice = Float.parseFloat(maxPrice);

                if (filteredHotels.size() > 0) {
                    for (int i = 0; i < filteredHotels.size(); i++) {
                        float fareMinFloat = 0.0f;
                        // A missing or non-positive fare counts as 0. Bounds are inclusive: with
                        // 1000 to 5000, a fare of 1000 is kept and 800 is not.
                        if (filteredHotels.get(i).getHotelFare() != null && Float.parseFloat(String.valueOf(filteredHotels.get(i).getHotelFare())) > 0.0f) {
                            fareMinFloat = Float.parseFloat(String.valueOf(filteredHotels.get(i).getHotelFare()));
                        }
                        if (fareMinFloat >= currentMinPrice && fareMinFloat <= currentMaxPrice) {
                            priceMatches.add(filteredHotels.get(i));
                        }
                    }
                    filteredHotels.clear();
                    filteredHotels = priceMatches;
                } else if (filteredHotels.size() == 0 && hotels.size() > 0) {
                    // Nothing left after the location and amenity steps: with those filters set
                    // the result stays empty; otherwise the price range is applied to all hotels.
                    if (hasLocationFilters || amenitiesFilterActive) {
                        filteredHotels.clear();
                    } else {
                        for (int i = 0; i < hotels.size(); i++) {
                            float fareMinFloat = 0.0f;
                            if (hotels.get(i).getHotelFare() != null && Float.parseFloat(String.valueOf(hotels.get(i).getHotelFare())) > 0.0f) {
                                fareMinFloat = Float.parseFloat(String.valueOf(hotels.get(i).getHotelFare()));
                            }
                            if (fareMinFloat >= currentMinPrice && fareMinFloat <= currentMaxPrice) {
                                priceMatches.add(hotels.get(i));
                            }
                        }
                        filteredHotels = priceMatches;
                    }
                }
            }
            if (isRefreshing) {
                payAtHotelHotels = new ArrayList<>();
                for (int i = 0; i < filteredHotels.size(); i++) {
                    // Pay-at-hotel step: keeps hotels whose getPat_h() is "1"; if none match, the
                    // list is left empty.
                    if (filteredHotels.get(i).getPat_h() != null && filteredHotels.get(i).getPat_h().equalsIgnoreCase("1")) {
                        payAtHotelHotels.add(filteredHotels.get(i));
                    }
                }
                analytics.logDebug(TAG, "Pay at Hotel List size:" + payAtHotelHotels.size());
                filteredHotels.clear();
                if (payAtHotelHotels != null && payAtHotelHotels.size() > 0) {
                    filteredHotels = (ArrayList<HotelServices>) payAtHotelHotels.clone();
                }
            }
            if (hasFilterError) {
                // hasFilterError path: the result is intersected with cachedServices, or replaced
                // by it, before name matches are added.
                if ((hasLocationFilters || amenitiesFilterActive || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied) && cachedServices.size() > 0) {
                    finalHotels = intersect(filteredHotels, cachedServices);
                } else if ((hasLocationFilters || amenitiesFilterActive || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied) && !hasFilterError) {
                    finalHotels = filteredHotels;
                } else if (cachedServices.size() > 0 && (!hasLocationFilters || !amenitiesFilterActive || !fareChanged || !hasAmenityFilter || !amenityFilterSelected || !filterApplied)) {
                    finalHotels = cachedServices;
                }
                // Hotels whose name starts with the typed text are added to the result.
                ArrayList<HotelServices> searchMatches = new ArrayList<>();
                String dateLabelText = dateLabel.getText().toString();
                // The guard tests searchQuery, while the names are matched against dateLabel's
                // text.
                if (dateLabelText != null && !TextUtils.isEmpty(searchQuery)) {
                    for (int i = 0; i < hotels.size(); i++) {
                        dateLabelText = dateLabelText.toLowerCase();
                        if (hotels.get(i).getH_nam().toLowerCase().startsWith(dateLabelText)) {
                            searchMatches.add(hotels.get(i));
                        }
                    }
                }
                for (HotelServices service : filteredHotels) {
                    for (HotelServices searchService : searchMatches) {
                        if (service.getH_id().equalsIgnoreCase(searchService.getH_id())) {
                            finalHotels.add(service);
                        }
                    }
                }
            } else {
                finalHotels = filteredHotels;
            }
            // Duplicates are removed with contains, which uses HotelServices.equals. Example: [A,
            // B, A] becomes [A, B].
            filterResults = new ArrayList<>();
            for (HotelServices response : finalHotels) {
                if (!filterResults.contains(response)) {
                    filterResults.add(response);
                }
            }
            if (amenityFilterActive) {
                ArrayList<HotelServices> availableHotels = new ArrayList<>();
                for (int i = 0; i < filterResults.size(); i++) {
                    // With amenityFilterActive (the exclude toggle), only hotels whose getSldOt()
                    // is "1" are kept.
                    if (filterResults.get(i).getSldOt().equalsIgnoreCase("1")) {
                        availableHotels.add(filterResults.get(i));
                    }
                }
                filterResults.clear();
                for (HotelServices item : availableHotels) {
                    filterResults.add(item);
                }
            } else {
                // Otherwise the list is reordered in place with getSldOt() "1" hotels first.
                partitionSoldOutFirst(filterResults);
            }
            if (filterApplied) {
                ArrayList<HotelServices> ratingMatches = new ArrayList<>();
                for (int i = 0; i < filterResults.size(); i++) {
                    for (int j = 0; j < selectedRatings.size(); j++) {
                        // A hotel is kept when getRt_flt() equals one of the selected ratings; the
                        // star toggle never adds a value twice, so each hotel is added at most
                        // once.
                        if (filterResults.get(i).getRt_flt() == selectedRatings.get(j).intValue()) {
                            ratingMatches.add(filterResults.get(i));
                        }
                    }
                }
                filterResults.clear();
                for (HotelServices item : ratingMatches) {
                    filterResults.add(item);
                }
            }
            allHotels = new ArrayList<>();
            allHotels = filterResults;
            // The name search intersects its matches with this list.
            hotelSearchServices = filterResults;
            if (filterResults == null || filterResults.size() <= 0) {
                // Empty result with hotels present: zero count and the filter error panel, and
                // cachedServices is emptied unless hasFilterError is set. With no hotels at all
                // nothing is shown.
                if (filterResults.size() == 0 && hotels.size() > 0) {
                    if (!hasFilterError) {
                        cachedServices = new ArrayList<>();
                    }
                    hotelListView.setVisibility(View.GONE);
                    hotelCountText.setText("0 Hotels Found");
                    showErrorDialog("Hotel Filter Error", getString(R.string.hotel_filter_error_msg));
                }
            } else {
                hotelListView.setVisibility(View.VISIBLE);
                // A new adapter is built on every run and holds filterResults directly.
                hotelAdapter = new HotelServicesAdapter(
                        this,
                        R.layout.row_hotel_services,
                        filterResults,
                        false,
                        false,
                        searchBundle
                );
                hotelListView.setAdapter(hotelAdapter);
                hotelAdapter.notifyDataSetChanged();
                hotelCountText.setText(String.valueOf(filterResults.size()) + " Hotels Found");
                loadingLayout.setVisibility(View.GONE);
            }
            // Sent after every run that gets this far, including an empty result.
            sendSearchAnalytics("srp_filter");
        } catch (Exception e) {
            // Any exception ends the run with the screen left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first unset flag. A null or empty array gives true, so with no amenity
     * rows every hotel passes. Example: [true, true] gives true, [true, false] gives false.
     */
    private boolean allTrue(boolean[] array) {
        if (array != null && array.length > 0) {
            for (boolean b : array) {
                if (!b) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears every filter flag and count and removes the location and amenity selections. It
     * rebuilds the rating stars with none selected, resets the seekbar to the data's full range
     * and deletes every stored filter row.
     */
    private void resetFilters() {
        fareFilterApplied = false;
        // The count uses hotels, which refilterHotels may have pointed at defaultHotels.
        hotelCountText.setText(String.valueOf(hotels.size()) + " Hotels Found");
        filterCount = 0;
        minPrice = 0;
        pageSize = 0;
        excludeSoldOutValue = 0;
        guestCount = 0;
        filterStatusLayout.setTag(getString(R.string.filter_not_applied));
        filterIcon2.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.crs_hotel_filter_icon_new));
        filterLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
        hasLocationFilters = false;
        // clearLocationFilters and closeAmenitiesFilter mark the rows "false" and reset their
        // widgets; the deleteAll at the end then removes every row.
        clearLocationFilters();
        amenitiesFilterActive = false;
        closeAmenitiesFilter();
        hasAmenityFilter = false;
        searchIcon.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.ic_search));
        isRefreshing = false;
        selectedRatings.clear();
        if (serviceResponse.getSearchHotels().getRating_filter() != null) {
            // Stars rebuilt with no selection.
            filterByRating(serviceResponse.getSearchHotels().getRating_filter(), selectedRatings);
        }
        amenityFilterSelected = false;
        amenityRemoveIcon.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.ic_search));
        amenityFilterActive = false;
        // The applied range goes back to the data's full range.
        appliedMin = fareMin;
        appliedMax = fareMax;

        // The seekbar is rebuilt only when the data gave a positive range; otherwise it stays
        // disabled.
        if (priceRange > 0) {
            priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
            priceRangeSeekbar.setSteps(10.0f);
            priceRangeSeekbar.setMinValue(fareMin);
            priceRangeSeekbar.setMinStartValue(fareMin);
            priceRangeSeekbar.setMaxValue(fareMax);
            priceRangeSeekbar.setMaxStartValue(fareMax);
            priceRangeSeekbar.setDataType(3);
            priceRangeSeekbar.apply();
            if (currentMinPrice >= fareMin && currentMaxPrice <= fareMax) {
                priceRangeSeekbar.setMinStartValue(fareMin);
                priceRangeSeekbar.setMaxStartValue(fareMax);
                priceRangeSeekbar.setMinValue(fareMin);
                priceRangeSeekbar.setMaxValue(fareMax);
            } else {
                // Thumbs outside the range are pulled back to it and the seekbar is re-enabled.
                currentMinPrice = fareMin;
                currentMaxPrice = fareMax;
                priceRangeSeekbar.setEnabled(true);
                priceRangeSeekbar.setClickable(true);
                try {
                    if (fareMin > 0 && fareMax > fareMin) {
                        priceRangeSeekbar.setMinStartValue(fareMin);
                        priceRangeSeekbar.setMaxStartValue(fareMax);
                        priceRangeSeekbar.setMinValue(fareMin);
                        priceRangeSeekbar.setMaxValue(fareMax);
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

        // Labels show the selected values rounded to whole numbers.
        String priceTextMin = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMinValue())));
        minPriceText.setText(priceTextMin);
        String priceTextMax = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMaxValue())));
        maxPriceText.setText(priceTextMax);
        minPriceText.invalidate();
        maxPriceText.invalidate();
        // The badge is hidden.
        areaLabel.setVisibility(View.GONE);
        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
            if (searchFilters != null) {
                // Every stored filter row is deleted whenever listAll returned a list.
                SugarRecord.deleteAll(ABHotelsSearchFilter.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the location count out of the badge, marks every stored location row that matches an
     * offered location "false" and resets the location label. Example: filterCount 5 with 2 active
     * locations becomes 3.
     */
    private void clearLocationFilters() {
        filterCount = filterCount - activeFilterCount;
        activeFilterCount = 0;
        try {
            appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            if (locationFilterModels != null && locationFilterModels.size() > 0) {
                ArrayList<ABHotelsSearchFilter> filterToRemove = new ArrayList<>();
                for (ABHotelsSearchFilter filter : appliedFilters) {
                    for (int i = 0; i < locationFilterModels.size(); i++) {
                        if (filter.getFilterId().equalsIgnoreCase(locationFilterModels.get(i).getLoc_hash()) && filter.getFilterName().equalsIgnoreCase(locationFilterModels.get(i).getLoc())) {
                            filterToRemove.add(filter);
                        }
                    }
                }
                if (filterToRemove.size() > 0) {
                    for (ABHotelsSearchFilter filter : filterToRemove) {
                        // Rows are flagged "false" instead of deleted; applyDrawerFilters removes the
                        // "false" rows later.
                        filter.setFilterStatus("false");
                        filter.save();
                    }
                }
            }

            appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            locationCountText.setText("0");
            locationCountLayout.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
            locationArrow.setVisibility(View.VISIBLE);
            locationLabel.setText("Select Location");
            locationLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
            locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.ic_forward));
            // If amenityAdapter has not been created yet, the exception is caught below, after the
            // label reset above has already happened.
            amenityAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the in-memory amenity toggles in appliedAmenityFilters into the database, then reloads
     * appliedAmenityFilters with only the active amenity rows. Entries whose status is null or neither
     * "true" nor "false" are ignored.
     */
    private void saveAmenityFilters() {
        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appliedAmenityFilters != null && appliedAmenityFilters.size() > 0) {
            for (int i = 0; i < appliedAmenityFilters.size(); i++) {
                // The active stored row with the same id and name is looked up first; both
                // branches below use it.
                ArrayList<ABHotelsSearchFilter> activeRows = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", appliedAmenityFilters.get(i).getFilterId(), appliedAmenityFilters.get(i).getFilterName(), "true");
                if (appliedAmenityFilters.get(i).getFilterStatus() != null && appliedAmenityFilters.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                    // Inserted only when no active row exists, so repeated saves do not duplicate
                    // it.
                    if (activeRows == null || activeRows.size() <= 0) {
                        ABHotelsSearchFilter searchFilter = new ABHotelsSearchFilter();
                        searchFilter.setFilterId(appliedAmenityFilters.get(i).getFilterId());
                        searchFilter.setFilterName(appliedAmenityFilters.get(i).getFilterName());
                        searchFilter.setFilterType(appliedAmenityFilters.get(i).getFilterType());
                        searchFilter.setFilterStatus(appliedAmenityFilters.get(i).getFilterStatus());
                        searchFilter.setIs_amenitiesSelected(appliedAmenityFilters.get(i).isIs_amenitiesSelected());
                        searchFilter.save();
                    }
                } else if (appliedAmenityFilters.get(i).getFilterStatus() != null && appliedAmenityFilters.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                    if (activeRows != null) {
                        try {
                            if (activeRows.size() > 0) {
                                ABHotelsSearchFilter searchFilter = new ABHotelsSearchFilter();
                                searchFilter.setFilterStatus(appliedAmenityFilters.get(i).getFilterStatus());
                                searchFilter.setFilterId(appliedAmenityFilters.get(i).getFilterId());
                                searchFilter.setFilterName(appliedAmenityFilters.get(i).getFilterName());
                                searchFilter.setFilterType(appliedAmenityFilters.get(i).getFilterType());
                                searchFilter.setIs_amenitiesSelected(appliedAmenityFilters.get(i).isIs_amenitiesSelected());
                                if (appliedAmenityFilters.get(i).getLeftFilterStatus() != null && appliedAmenityFilters.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                    searchFilter.setLeftFilterStatus(appliedAmenityFilters.get(i).getLeftFilterStatus());
                                }
                                // The active row is replaced by one marked "false".
                                // leftFilterStatus "true" is kept so a close without applying can
                                // restore it.
                                activeRows.get(0).delete();
                                searchFilter.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        try {
            appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.amenities), "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For searchtype "2", keeps only hotels whose getLoc_hash() equals the searched location hash,
     * ignoring case; other search types leave hotels unchanged.
     */
    private void filterHotelsByLocation() {
        if (searchBundle.getHotelDetails().getSearchtype() != null && searchBundle.getHotelDetails().getSearchtype().equalsIgnoreCase("2")) {

            ArrayList<HotelServices> filteredHotels = new ArrayList<>();

            try {
                for (int i = 0; i < hotels.size(); i++) {
                    // A hotel with a null loc hash throws here; the catch stops the scan and the
                    // hotels matched so far are kept.
                    if (hotels.get(i) != null && hotels.get(i).getLoc_hash().equalsIgnoreCase(searchBundle.getHotelDetails().getLocationHash())) {
                        filteredHotels.add(hotels.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is repointed to the filtered list; the old list object is left intact.
            hotels = filteredHotels;
        }
    }

    /**
     * Finds the fare range of the given hotels for the seekbar. It sorts them lower fare first,
     * takes the first fare as fareMin and the last as fareMax, and enables or disables the seekbar
     * by the width of that range. Example: fares 1200, 800, 3000 give fareMin 800, fareMax 3000
     * and priceRange 2200.
     */
    private void setupFareRange(ArrayList<HotelServices> hotels) {
        try {
            currentMinPrice = 0.0f;
            currentMaxPrice = 15000.0f;
            fareMin = 0.0f;
            fareMax = 0.0f;
            sortOrder = getString(R.string.desc);

            // Sorts the argument itself, which is why callers pass a copy.
            Collections.sort(hotels, hotelFareComparator);
            priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
            // A missing or zero first fare leaves fareMin at 0.
            if (hotels.get(0).getHotelFare() != null && Float.parseFloat(String.valueOf(hotels.get(0).getHotelFare())) > 0) {
                this.fareMin = Float.parseFloat(String.valueOf(hotels.get(0).getHotelFare()));
            }
            String priceTextMin = getString(R.string.rupee_string) + String.valueOf(Math.round(this.fareMin));
            minPriceText.setText(priceTextMin);
            priceRangeSeekbar.setMinValue(this.fareMin);
            // A missing last fare makes Float.parseFloat read "null" and throw; the outer catch
            // then uses 0 to 10000.
            this.fareMax = Float.parseFloat(String.valueOf(hotels.get(hotels.size() - 1).getHotelFare()));
            priceRangeSeekbar.setMaxValue(this.fareMax);
            String priceTextMax = getString(R.string.rupee_string) + String.valueOf(Math.round(this.fareMax));
            maxPriceText.setText(priceTextMax);
            minPriceText.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
            maxPriceText.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
            priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
            priceRangeSeekbar.setEnabled(true);
            priceRangeSeekbar.setClickable(true);

            try {
                priceRange = (float) (this.fareMax - this.fareMin);
                if (priceRange < 0) {
                    priceRangeSeekbar.setClickable(false);
                    priceRangeSeekbar.setEnabled(false);
                }
                // Thumbs are placed at the ends only for a positive minimum and a positive width.
                if (fareMin > 0 && fareMax > fareMin) {
                    priceRangeSeekbar.setMinStartValue(fareMin);
                    priceRangeSeekbar.setMaxStartValue(fareMax);
                }
                // Zero width, for example when all fares are equal, disables and fades the
                // seekbar.
                if (priceRange == 0) {
                    priceRangeSeekbar.setClickable(false);
                    priceRangeSeekbar.setEnabled(false);
                    priceRangeSeekbar.setAlpha((float) 0.1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                priceRangeSeekbar.setClickable(false);
                priceRangeSeekbar.setEnabled(false);
            }
            sortOrder = "";
        } catch (Exception e) {
            e.printStackTrace();
            this.fareMin = 0.0f;
            this.fareMax = 10000.0f;
        }
        // The applied range follows the data range, including the 0 to 10000 fallback.
        appliedMin = fareMin;
        appliedMax = fareMax;
        priceRangeSeekbar.invalidate();
    }

    /**
     * Reorders the list in place: hotels whose getSldOt() is "1" first, then the rest, each part
     * keeping its order. Example: [A "0", B "1", C "1"] becomes [B, C, A].
     */
    private void partitionSoldOutFirst(ArrayList<HotelServices> hotels) {
        ArrayList<HotelServices> filteredhotels = new ArrayList<>();
        ArrayList<HotelServices> filteredsolOuthotels = new ArrayList<>();
        for (int i = 0; i < hotels.size(); i++) {
            if (!hotels.get(i).getSldOt().equalsIgnoreCase("1")) {
                filteredhotels.add(hotels.get(i));
            } else if (hotels.get(i).getSldOt().equalsIgnoreCase("1")) {
                filteredsolOuthotels.add(hotels.get(i));
            }
        }
        hotels.clear();
        for (HotelServices service : filteredsolOuthotels) {
            hotels.add(service);
        }
        for (HotelServices service : filteredhotels) {
            hotels.add(service);
        }
    }

    /**
     * Like partitionSoldOutFirst, but the getSldOt() "1" part is also fare-sorted with
     * hotelFareComparator and the current sortOrder; the rest keep their order.
     */
    private void sortSoldOutFirst(ArrayList<HotelServices> hotels) {
        ArrayList<HotelServices> filteredhotels = new ArrayList<>();
        ArrayList<HotelServices> filteredsolOuthotels = new ArrayList<>();
        for (int i = 0; i < hotels.size(); i++) {
            if (!hotels.get(i).getSldOt().equalsIgnoreCase("1")) {
                filteredhotels.add(hotels.get(i));
            } else if (hotels.get(i).getSldOt().equalsIgnoreCase("1")) {
                filteredsolOuthotels.add(hotels.get(i));
            }
        }
        Collections.sort(filteredsolOuthotels, hotelFareComparator);
        hotels.clear();
        for (HotelServices service : filteredsolOuthotels) {
            hotels.add(service);
        }
        for (HotelServices service : filteredhotels) {
            hotels.add(service);
        }
    }

    private void groupHotelsBySeqId(ArrayList<HotelServices> hotels) {
        // Use a map to group the hotels by unique sequence IDs

        Map<Long, ArrayList<HotelServices>> hotelMap = new HashMap<>();
        for (int i = 0; i < hotels.size(); i++) {
            long uniqueId = 0;
            ArrayList<HotelServices> hotelGroup = null;
            if (hotels.get(i).getSeqId() != null && !hotels.get(i).getSeqId().isEmpty()) {
                // parseLong throws for a sequence that is not a whole number, and the exception
                // leaves this method.
                uniqueId = Long.parseLong(hotels.get(i).getSeqId());
                hotelGroup = hotelMap.get(uniqueId);
            }
            if (hotelGroup == null) {
                hotelGroup = new ArrayList<>();
            }
            hotelGroup.add(hotels.get(i));
            hotelMap.put(uniqueId, hotelGroup);

        }
        // Sort each group using the comparator
        filteredPartnerServices = new ArrayList<>();

        // The TreeMap orders groups numerically: sequence 10 comes after 9, not between 1 and 2.
        TreeMap<Long, ArrayList<HotelServices>> treeMap = new TreeMap<>(hotelMap);
        for (Long key : (treeMap.keySet())) {
            ArrayList<HotelServices> treeMapElement = treeMap.get(key);
            Collections.sort(treeMapElement, hotelComparator);
            for (HotelServices services : treeMapElement)
                filteredPartnerServices.add(services);
        }
    }

    /**
     * Commits the drawer's choices: syncs amenities, purges inactive rows, settles the price
     * range, updates the filter badge and then refilters through refilterHotels before closing the
     * drawer.
     */
    private void applyDrawerFilters() {
        subFilterLayout.setVisibility(View.GONE);
        mainFilterLayout.setVisibility(View.VISIBLE);
        subFilterTitle.setVisibility(View.GONE);
        subFilterDoneButton.setVisibility(View.GONE);
        filteredLocations.clear();
        amenitiesFilterList.clear();
        // Amenity toggles are written first so the purge below sees them.
        saveAmenityFilters();
        try {
            appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            if (appliedFilters != null && appliedFilters.size() > 0) {
                for (ABHotelsSearchFilter aFilter : appliedFilters) {
                    // Rows switched off in the drawer are deleted now that the choices are
                    // committed.
                    if (aFilter.getFilterStatus() != null && aFilter.getFilterStatus().equalsIgnoreCase("false")) {
                        aFilter.delete();
                    }
                }
                appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            }
            appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
            if (appliedAmenityFilters != null && appliedAmenityFilters.size() > 0) {
                for (ABHotelsSearchFilter aFilter : appliedAmenityFilters) {
                    if (aFilter.getFilterStatus() != null && aFilter.getFilterStatus().equalsIgnoreCase("false")) {
                        aFilter.delete();
                    }
                }
                appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isAmenitiesFilterApplied = appliedAmenityFilters != null && appliedAmenityFilters.size() > 0;
        //Apply Filters
        fareChanged = isLocationFilterOn;
        if (fareChanged) {
            minPrice = 1;
            appliedMax = currentMaxPrice;
            appliedMin = currentMinPrice;
        } else if (currentMinPrice.equals(fareMin) || (currentMaxPrice.equals(fareMax))) {
            // Range not narrowed: the applied bounds follow the thumbs and the price no longer
            // counts in the badge.
            appliedMax = currentMaxPrice;
            appliedMin = currentMinPrice;
            if (minPrice != 0) {
                minPrice = 0;
            }
        }
        filterResults = new ArrayList<>();
        if (hasAmenityFilter) {
            // The pay-at-hotel tick turns on the getPat_h() step in refilterHotels.
            isRefreshing = true;
        } else {
            isRefreshing = false;
        }

        new ArrayList<HotelServices>();
        if (amenityFilterSelected) {
            // The exclude toggle turns on the getSldOt() step in refilterHotels.
            amenityFilterActive = true;
        } else
            amenityFilterActive = false;
        try {
            allFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every stored row is marked leftFilterStatus "true" as part of the applied set, which
        // onDrawerClosed and restoreFilterSelections rely on.
        if (appliedFilters.size() > 0 || appliedAmenityFilters.size() > 0) {
            for (ABHotelsSearchFilter filter : allFilters) {
                filter.setLeftFilterStatus("true");
                filter.save();
            }
            try {
                allFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The badge icon and colour show that filters are applied when any row exists or any flag
        // is set.
        if (allFilters.size() > 0 || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied) {
            filterStatusLayout.setTag(getString(R.string.filter_applied));
            filterIcon2.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.crs_hotel_filter_icon));
            filterLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
        } else {
            filterStatusLayout.setTag(getString(R.string.filter_not_applied));
            filterIcon2.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.crs_hotel_filter_icon_new));
            filterLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
        }
        // Example: 2 locations, 1 amenity, a narrowed price (minPrice 1), pageSize 0, exclusion 1
        // and 2 ratings give a badge of 7.
        filterCount = activeFilterCount + amenityFilterCount + minPrice + pageSize + excludeSoldOutValue + guestCount;
        if (filterCount != 0) {
            areaLabel.setVisibility(View.VISIBLE);
            areaLabel.setText(String.valueOf(filterCount));
        } else {
            areaLabel.setVisibility(View.GONE);
        }
        // The list is refiltered before the drawer closes, so onDrawerClosed sees the applied
        // flags.
        refilterHotels();
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Copies one partner's fares onto the hotels from index integer to integer2, both inclusive,
     * of the response's hotel list. Each hotel's getApi_h_id() is matched to a fare key, ignoring
     * case. Example: a range of 0 and 35 covers 36 hotels.
     */
    private void applyFareValues(Integer integer, Integer integer2, HashMap<String, ABHotelFareValue> hashMap) {
        String api_h_id, api_id;
        // The api_hotels ranges index the response's full hotel list.
        ArrayList<HotelServices> hotels = serviceResponse.getSearchHotels().getHotelsList();
        for (int i = integer; i <= integer2; i++) {
            api_h_id = hotels.get(i).getApi_h_id();
            api_id = hotels.get(i).getApi_id();
            for (String key : hashMap.keySet()) {
                if (api_h_id.equalsIgnoreCase(key)) {
                    ABHotelFareValue fareValue = hashMap.get(key);
                    // With no sell value, the hotel gets the R.string.sampleBaseFare string as its
                    // fare.
                    if (fareValue.getSell() != null)
                        hotels.get(i).setHotelFare(fareValue.getSell());
                    else
                        hotels.get(i).setHotelFare(getResources().getString(R.string.sampleBaseFare));
                    if (fareValue.getAvailability() != null)
                        hotels.get(i).setAvailability(fareValue.getAvailability());

                    // Zero amounts leave the hotel's existing values in place.
                    if (fareValue.getRack_rate() != 0)
                        hotels.get(i).setRack_rate(fareValue.getRack_rate());

                    if (fareValue.getDiscount_dis_name() != null)
                        hotels.get(i).setDiscount_dis_name(fareValue.getDiscount_dis_name());

                    if (fareValue.getPretax() != 0)
                        hotels.get(i).setPretax(fareValue.getPretax());

                    if (fareValue.getPost_tax() != 0)
                        hotels.get(i).setPost_tax(fareValue.getPost_tax());

                    if (fareValue.getTax() != 0)
                        hotels.get(i).setTax(fareValue.getTax());

                    if (fareValue.getDiscount_amount() != 0)
                        hotels.get(i).setDiscount_amount(fareValue.getDiscount_amount());

                    if (fareValue.getDiscount_percent() != 0)
                        hotels.get(i).setDiscount_percent(fareValue.getDiscount_percent());

                    if (fareValue.getAvailability() != null) {

                        // Any availability other than "0" sets getSldOt() to "1": "3" sets it,
                        // while "0" leaves it as it was.
                        if (!fareValue.getAvailability().equalsIgnoreCase("0")) {
                            hotels.get(i).setSldOt("1");
                        }
                    }
                    if (serviceResponse.getSearchHotels().getPah_in() != null) {
                        for (String key2 : serviceResponse.getSearchHotels().getPah_in().keySet()) {
                            if (api_id.equalsIgnoreCase(key2)) {
                                // The pay-at-hotel value is copied only when the partner's pah_in
                                // entry is "2".
                                if (((String) serviceResponse.getSearchHotels().getPah_in().get(key2)).equalsIgnoreCase("2")) {
                                    if (fareValue.getPayat_hotel() != null) {
                                        hotels.get(i).setPat_h(fareValue.getPayat_hotel());
                                    }
                                }
                            }
                        }
                    }
                    // Stops at the first matching key for this hotel.
                    break;
                }
            }
        }
    }

    /**
     * Keeps the elements of list1 that list2 contains, in list1's order and with list1's
     * duplicates. Example: [A, B, C] and [C, A] give [A, C].
     */
    private <T> ArrayList<T> intersect(ArrayList<T> list1, ArrayList<T> list2) {
        ArrayList<T> list = new ArrayList<T>();

        for (T t : list1) {
            if (list2.contains(t)) {
                list.add(t);
            }
        }

        return list;
    }


    /**
     * Default price sort: "low" sets alternateSortOrder "desc" (lower fares first) and anything
     * else sets "asc". allHotels2 is sorted in place, refreshHotelList appends cheapestServices,
     * and the result in defaultHotels is shown. Example: "low" with fares 900 and 400 shows 400,
     * 900, then the other hotels.
     */
    private void sortByPrice(String type) {
        if (type.equalsIgnoreCase("low")) {
            alternateSortOrder = "desc";
            Collections.sort(allHotels2, hotelComparator);
        } else {
            alternateSortOrder = "asc";
            Collections.sort(allHotels2, hotelComparator);
        }
        refreshHotelList(allHotels2);
        allHotels = new ArrayList<>();
        displayedServices = new ArrayList<>();
        allHotels = defaultHotels;
        displayedServices = allHotels;
        hotelListView.setVisibility(View.VISIBLE);
        hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotels, false, false, searchBundle);
        hotelListView.setAdapter(hotelAdapter);
        hotelAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);

        dismissProgress();
    }

    /**
     * Fills the sort sheet with one row per option, highlights the option whose stype is "1", and
     * tags each row with its index so the click handler can look the option up.
     */
    private void populateSortOptions(final ArrayList<HotelSortList> lowFare) {
        LayoutInflater inflater = LayoutInflater.from(ABHotelsListActivity.this);
        View view;
        TextView lowToHighSortTextView;
        TextView selectedLowToHighSortTextView;
        RelativeLayout priceRelative;
        // Cleared first because it runs after the search and again after each fare reply.
        doneLayout.removeAllViews();
        if (lowFare != null && lowFare.size() > 0) {
            for (int i = 0; i < lowFare.size(); i++) {
                view = inflater.inflate(R.layout.row_pricesort, doneLayout, false);
                lowToHighSortTextView = view.findViewById(R.id.lowToHighSortTextview);
                selectedLowToHighSortTextView = view.findViewById(R.id.selectedLowToHighSortTextView);
                priceRelative = view.findViewById(R.id.priceSortRelative);

                lowToHighSortTextView.setText(lowFare.get(i).getSname());

                if (lowFare.get(i).getStype().equalsIgnoreCase("1")) {
                    lowToHighSortTextView.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                    selectedLowToHighSortTextView.setVisibility(View.VISIBLE);
                } else {
                    lowToHighSortTextView.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                    selectedLowToHighSortTextView.setVisibility(View.GONE);
                }

                priceRelative.setTag(i);
                lowToHighSortTextView.setTag(i);
                selectedLowToHighSortTextView.setTag(i);

                priceRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View sortView) {
                        // The tag holds the row index set below.
                        int selectedId = Integer.parseInt(sortView.getTag().toString());
                        String sid = String.valueOf(lowFare.get(selectedId).getSid());
                        dotImage.setVisibility(View.VISIBLE);
                        if (sid.equalsIgnoreCase("2")) {
                            sortOrder = getString(R.string.desc);
                            RelativeLayout textRelative;
                            TextView tv;
                            TextView tickImage;
                            for (int j = 0; j < doneLayout.getChildCount(); j++) {
                                // Each row is a LinearLayout whose first child is a RelativeLayout
                                // holding the label and the tick.
                                textRelative = (RelativeLayout) ((LinearLayout) doneLayout.getChildAt(j)).getChildAt(0);
                                tv = (TextView) textRelative.getChildAt(0);
                                tickImage = (TextView) textRelative.getChildAt(1);

                                // Only the tapped row is highlighted, and isDescSort is set for
                                // it.
                                if (j == selectedId) {
                                    isAscSort = false;
                                    isDescSort = true;
                                    isAreaFilterSet = false;
                                    tickImage.setVisibility(View.VISIBLE);
                                    tv.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                                } else {
                                    tickImage.setVisibility(View.GONE);
                                    tv.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                                }
                            }
                            bottomSheetLayout.setVisibility(View.GONE);
                            // A copy of allHotels2 is sorted, so allHotels2 keeps its order;
                            // refreshHotelList appends cheapestServices to the copy.
                            ArrayList<HotelServices> sortHotels = new ArrayList<>();
                            for (HotelServices services : allHotels2) {
                                sortHotels.add(services);
                            }

                            applySortOrder(sortHotels);
                        } else if (sid.equalsIgnoreCase("1")) {
                            sortOrder = getString(R.string.asc);
                            RelativeLayout textRelative;
                            TextView tv;
                            TextView tickImage;
                            for (int j = 0; j < doneLayout.getChildCount(); j++) {
                                textRelative = (RelativeLayout) ((LinearLayout) doneLayout.getChildAt(j)).getChildAt(0);
                                tv = (TextView) textRelative.getChildAt(0);
                                tickImage = (TextView) textRelative.getChildAt(1);

                                if (j == selectedId) {
                                    isAscSort = true;
                                    isDescSort = false;
                                    isAreaFilterSet = false;
                                    tickImage.setVisibility(View.VISIBLE);
                                    tv.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                                } else {
                                    tickImage.setVisibility(View.GONE);
                                    tv.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                                }
                            }
                            bottomSheetLayout.setVisibility(View.GONE);
                            ArrayList<HotelServices> sortHotels = new ArrayList<>();
                            for (HotelServices services : allHotels2) {
                                sortHotels.add(services);
                            }

                            applySortOrder(sortHotels);
                        } else if (sid.equalsIgnoreCase("3")) {
                            RelativeLayout textRelative;
                            TextView tv;
                            TextView tickImage;
                            for (int j = 0; j < doneLayout.getChildCount(); j++) {
                                textRelative = (RelativeLayout) ((LinearLayout) doneLayout.getChildAt(j)).getChildAt(0);
                                tv = (TextView) textRelative.getChildAt(0);
                                tickImage = (TextView) textRelative.getChildAt(1);

                                if (j == selectedId) {
                                    isAreaFilterSet = true;
                                    isAscSort = false;
                                    isDescSort = false;
                                    tickImage.setVisibility(View.VISIBLE);
                                    tv.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                                } else {
                                    tickImage.setVisibility(View.GONE);
                                    tv.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                                }
                            }
                            bottomSheetLayout.setVisibility(View.GONE);
                            // The recommended order is rebuilt by applyFilters.
                            applyFilters();
                        }
                        // srp_sort is sent after every tap, whatever the sid.
                        sendSearchAnalytics("srp_sort");
                    }
                });
                doneLayout.addView(view);
            }
        }
    }

    /**
     * Recommended order. Sets alternateSortOrder and the sort icon from the rs_list entries whose
     * stype is "1", and builds the sequence order through sortSoldOutFirst. Then, depending on
     * stored rows, filter flags, cachedServices and hasFilterError, it either re-sorts the full
     * hotels or the adapter's current list with getSldOt() "1" hotels first and shows it, or it
     * shows the error panel.
     */
    private void applyFilters() {
        ArrayList<HotelRsList> rsLists = new ArrayList<>();
        ArrayList<HotelServices> soldOutServices;
        ArrayList<HotelServices> filteredServices;

        for (HotelSortList sList : serviceResponse.getSearchHotels().getS_list()) {
            if (sList.getRs_list() != null) {
                for (HotelRsList rsList : sList.getRs_list()) {
                    rsLists.add(rsList);
                }
            }
        }
        if (rsLists.size() > 0) {
            for (HotelRsList rsList : rsLists) {
                // id "1" sets "desc" and id "2" sets "asc", each with its own icon; the last
                // matching entry wins.
                if (rsList.getStype().equalsIgnoreCase("1")) {
                    if (rsList.getId() != null && rsList.getId().equalsIgnoreCase("1")) {
                        alternateSortOrder = "desc";
                        filterIcon.setImageResource(R.drawable.ic_abactionbar_high_to_low);
                    } else if (rsList.getId() != null && rsList.getId().equalsIgnoreCase("2")) {
                        alternateSortOrder = "asc";
                        filterIcon.setImageResource(R.drawable.ic_abactionbar_low_to_high);
                    }
                }
            }
        }

        // Fills allHotelServices and points allHotels, displayedServices and defaultHotels at it.
        sortSoldOutFirst();

        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchFilters == null || searchFilters.size() == 0) {
            // No rows and no flags: the whole hotels list gets the sequence order and is shown; an
            // empty result shows the error panel.
            if (!fareChanged && !hasAmenityFilter && !amenityFilterSelected && !filterApplied && !hasFilterError) {
                sortBySequence(hotels);

                soldOutServices = new ArrayList<>();
                filteredServices = new ArrayList<>();

                // services with sldOt "1" are listed first, the rest after them
                for (HotelServices hotelService : allHotelServices) {
                    if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                        filteredServices.add(hotelService);
                    else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                        soldOutServices.add(hotelService);
                }
                allHotelServices.clear();
                for (HotelServices hotelService : soldOutServices)
                    allHotelServices.add(hotelService);
                for (HotelServices hotelService : filteredServices)
                    allHotelServices.add(hotelService);

                allHotels = new ArrayList<>();
                displayedServices = new ArrayList<>();
                displayedServices = allHotels = allHotelServices;

                defaultHotels = new ArrayList<>();
                defaultHotels = allHotelServices;

                if (defaultHotels.size() > 0) {
                    hotelListView.setVisibility(View.VISIBLE);
                    hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotelServices, false, false, searchBundle);
                    hotelListView.setAdapter(hotelAdapter);
                    hotelAdapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);

                    dismissProgress();
                } else {
                    analytics.hideKeyboard(ABHotelsListActivity.this);
                    showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));
                }
            } else {
                // With cachedServices set, the adapter's current list is reordered instead of the
                // full list.
                if (cachedServices != null && cachedServices.size() > 0) {
                    sortBySequence(hotelAdapter.getServices());

                    soldOutServices = new ArrayList<>();
                    filteredServices = new ArrayList<>();

                    for (HotelServices hotelService : allHotelServices) {
                        if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                            filteredServices.add(hotelService);
                        else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                            soldOutServices.add(hotelService);
                    }
                    allHotelServices.clear();
                    for (HotelServices hotelService : soldOutServices)
                        allHotelServices.add(hotelService);
                    for (HotelServices hotelService : filteredServices)
                        allHotelServices.add(hotelService);
                    if (allHotelServices.size() > 0) {
                        hotelListView.setVisibility(View.VISIBLE);
                        hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotelServices, false, false, searchBundle);
                        hotelListView.setAdapter(hotelAdapter);
                        hotelAdapter.notifyDataSetChanged();
                        loadingLayout.setVisibility(View.GONE);

                        dismissProgress();
                    } else {
                        analytics.hideKeyboard(ABHotelsListActivity.this);
                        showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));
                    }

                } else {
                    // hasFilterError: the list is reordered, but the error panel is shown.
                    if (hasFilterError) {
                        if (searchFilters != null && searchFilters.size() != 0 || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied)
                            sortBySequence(hotelAdapter.getServices());
                        else
                            sortBySequence(hotels);

                        soldOutServices = new ArrayList<>();
                        filteredServices = new ArrayList<>();

                        for (HotelServices hotelService : allHotelServices) {
                            if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                                filteredServices.add(hotelService);
                            else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                                soldOutServices.add(hotelService);
                        }
                        allHotelServices.clear();
                        for (HotelServices hotelService : soldOutServices)
                            allHotelServices.add(hotelService);
                        for (HotelServices hotelService : filteredServices)
                            allHotelServices.add(hotelService);

                        allHotels = new ArrayList<>();
                        displayedServices = new ArrayList<>();
                        displayedServices = allHotels = allHotelServices;

                        analytics.hideKeyboard(ABHotelsListActivity.this);
                        showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));

                    } else {
                        // The displayHotels field, not the method of the same name, is tested
                        // here.
                        if (displayHotels != null && displayHotels.size() == 0) {
                            allHotels = new ArrayList<>();
                            displayedServices = new ArrayList<>();
                            allHotels = hotelAdapter.getServices();
                            displayedServices = hotelAdapter.getServices();

                            analytics.hideKeyboard(ABHotelsListActivity.this);
                            showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));

                        } else {
                            sortBySequence(hotelAdapter.getServices());

                            soldOutServices = new ArrayList<>();
                            filteredServices = new ArrayList<>();

                            for (HotelServices hotelService : allHotelServices) {
                                if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                                    filteredServices.add(hotelService);
                                else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                                    soldOutServices.add(hotelService);
                            }
                            allHotelServices.clear();
                            for (HotelServices hotelService : soldOutServices)
                                allHotelServices.add(hotelService);
                            for (HotelServices hotelService : filteredServices)
                                allHotelServices.add(hotelService);

                            allHotels = new ArrayList<>();
                            displayedServices = new ArrayList<>();
                            displayedServices = allHotels = allHotelServices;
                            if (allHotels.size() > 0) {
                                hotelListView.setVisibility(View.VISIBLE);
                                hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotelServices, false, false, searchBundle);
                                hotelListView.setAdapter(hotelAdapter);
                                hotelAdapter.notifyDataSetChanged();
                                loadingLayout.setVisibility(View.GONE);

                                dismissProgress();
                            } else {
                                analytics.hideKeyboard(ABHotelsListActivity.this);
                                showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));
                            }
                        }
                    }
                }
            }
        } else {
            // Stored rows exist: the same steps run on the adapter's current list, so the filtered
            // result keeps the new order.
            if (cachedServices != null && cachedServices.size() > 0) {
                sortBySequence(hotelAdapter.getServices());

                soldOutServices = new ArrayList<>();
                filteredServices = new ArrayList<>();

                for (HotelServices hotelService : allHotelServices) {
                    if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                        filteredServices.add(hotelService);
                    else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                        soldOutServices.add(hotelService);
                }
                allHotelServices.clear();
                for (HotelServices hotelService : soldOutServices)
                    allHotelServices.add(hotelService);
                for (HotelServices hotelService : filteredServices)
                    allHotelServices.add(hotelService);

                if (allHotelServices.size() > 0) {
                    hotelListView.setVisibility(View.VISIBLE);
                    hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotelServices, false, false, searchBundle);
                    hotelListView.setAdapter(hotelAdapter);
                    hotelAdapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);

                    dismissProgress();
                } else {
                    analytics.hideKeyboard(ABHotelsListActivity.this);
                    showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));
                }

            } else {
                if (hasFilterError) {
                    if (searchFilters != null && searchFilters.size() != 0 || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied)
                        sortBySequence(hotelAdapter.getServices());
                    else
                        sortBySequence(hotels);

                    soldOutServices = new ArrayList<>();
                    filteredServices = new ArrayList<>();

                    for (HotelServices hotelService : allHotelServices) {
                        if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                            filteredServices.add(hotelService);
                        else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                            soldOutServices.add(hotelService);
                    }
                    allHotelServices.clear();
                    for (HotelServices hotelService : soldOutServices)
                        allHotelServices.add(hotelService);
                    for (HotelServices hotelService : filteredServices)
                        allHotelServices.add(hotelService);

                    allHotels = new ArrayList<>();
                    displayedServices = new ArrayList<>();
                    displayedServices = allHotels = allHotelServices;

                    analytics.hideKeyboard(ABHotelsListActivity.this);
                    showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));

                } else {
                    if (displayHotels != null && displayHotels.size() == 0) {
                        allHotels = new ArrayList<>();
                        displayedServices = new ArrayList<>();
                        allHotels = hotelAdapter.getServices();
                        displayedServices = hotelAdapter.getServices();

                        analytics.hideKeyboard(ABHotelsListActivity.this);
                        showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));

                    } else {
                        sortBySequence(hotelAdapter.getServices());

                        soldOutServices = new ArrayList<>();
                        filteredServices = new ArrayList<>();

                        for (HotelServices hotelService : allHotelServices) {
                            if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                                filteredServices.add(hotelService);
                            else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                                soldOutServices.add(hotelService);
                        }
                        allHotelServices.clear();
                        for (HotelServices hotelService : soldOutServices)
                            allHotelServices.add(hotelService);
                        for (HotelServices hotelService : filteredServices)
                            allHotelServices.add(hotelService);

                        allHotels = new ArrayList<>();
                        displayedServices = new ArrayList<>();
                        displayedServices = allHotels = allHotelServices;
                        if (allHotels.size() > 0) {
                            hotelListView.setVisibility(View.VISIBLE);
                            hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, allHotelServices, false, false, searchBundle);
                            hotelListView.setAdapter(hotelAdapter);
                            hotelAdapter.notifyDataSetChanged();
                            loadingLayout.setVisibility(View.GONE);

                            dismissProgress();
                        } else {
                            analytics.hideKeyboard(ABHotelsListActivity.this);
                            showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));
                        }
                    }
                }
            }
        }
    }


    /**
     * Amenity counterpart of clearLocationFilters. It subtracts amenityFilterCount from
     * activeFilterCount, marks stored amenity rows that match an offered amenity "false", and
     * resets the count and every row's colour.
     */
    private void closeAmenitiesFilter() {
        activeFilterCount -= amenityFilterCount;
        amenityFilterCount = 0;

        try {
            appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
            if (amenitiesFilterModels != null && amenitiesFilterModels.size() > 0) {
                ArrayList<ABHotelsSearchFilter> filtersToBeRemoved = new ArrayList<>();
                for (ABHotelsSearchFilter searchFilter : appliedAmenityFilters) {
                    for (int i = 0; i < amenitiesFilterModels.size(); i++) {
                        if (searchFilter.getFilterId().equalsIgnoreCase(amenitiesFilterModels.get(i).gethAmty_id()) && searchFilter.getFilterName().equalsIgnoreCase(amenitiesFilterModels.get(i).gethAmty())) {
                            filtersToBeRemoved.add(searchFilter);
                        }
                    }
                }
                if (filtersToBeRemoved.size() > 0) {
                    for (ABHotelsSearchFilter searchFilter : filtersToBeRemoved) {
                        searchFilter.setFilterStatus("false");
                        searchFilter.save();

                    }
                }
            }
            // Queried again so appliedAmenityFilters holds the rows as saved just above.
            appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));

            amenitiesCountText.setText("0");
            amenitiesCountLayout.setVisibility(View.GONE);
            amenitiesCloseImage.setVisibility(View.GONE);

            LinearLayout amenityLayout;

            for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                amenityLayout = (LinearLayout) amenitiesContainer.getChildAt(i);
                ImageView amenityImage = (ImageView) amenityLayout.getChildAt(0);
                TextView amenityText = (TextView) amenityLayout.getChildAt(1);
                amenityText.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                try {
                    // Row i takes the icon of amenitiesFilterModels entry i; a failed lookup hides
                    // the icon.
                    int resId = analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class);
                    amenityImage.setImageResource(resId);
                    amenityImage.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    amenityImage.setVisibility(View.GONE);
                }
            }

            if (amenityAdapter != null) {
                amenityAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the price, location and amenity filters from the loaded hotels. The hotel count,
     * location list and amenity list read the hotels field; only the price range uses the priceRangeHotels
     * argument.
     */
    private void displayHotels(ArrayList<HotelServices> priceRangeHotels) {
        distanceIcon.setVisibility(View.GONE);
        amenitiesFilterButton.setVisibility(View.VISIBLE);
        // The count shown comes from hotels, not from the argument.
        hotelCountText.setText(String.valueOf(hotels.size()) + " Hotels Found");
        /**
         * Below block is for varying range on Price Range Slider
         */


        if (priceRangeHotels != null && priceRangeHotels.size() > 0) {
            // Empty price list: the seekbar is disabled and faded.
            setupFareRange(priceRangeHotels);
        } else {
            priceRangeSeekbar.setClickable(false);
            priceRangeSeekbar.setEnabled(false);
            priceRangeSeekbar.setAlpha(0.1f);
        }

        /**
         * Below block is for Location Filters
         */

        ArrayList<HotelServices> hotelServices = hotels;
        if (hotelServices != null) {
            for (int i = 0; i < hotelServices.size(); i++) {
                // Only hotels with a non-empty loc and loc hash add a location.
                if (hotelServices.get(i).getLoc() != null && !TextUtils.isEmpty(hotelServices.get(i).getLoc()) && hotelServices.get(i).getLoc_hash() != null && !TextUtils.isEmpty(hotelServices.get(i).getLoc_hash())) {
                    LocationFilterModel locationFilterModel = new LocationFilterModel();
                    locationFilterModel.setLoc_hash(hotelServices.get(i).getLoc_hash());
                    locationFilterModel.setLoc(hotelServices.get(i).getLoc());
                    locationFilterModel.setIs_locationSelected(false);
                    locationFilterModels.add(locationFilterModel);

                }
            }
        }
        // De-duplicated by loc hash: a repeated hash keeps its first position with the later
        // entry's value. The list is then sorted by name ignoring case, so "b" and "A" give A, b.
        Map<String, LocationFilterModel> map = new LinkedHashMap<>();
        for (LocationFilterModel entry : locationFilterModels) {
            map.put(entry.getLoc_hash(), entry);
        }
        locationFilterModels.clear();
        locationFilterModels.addAll(map.values());
        Collections.sort(locationFilterModels, new Comparator<LocationFilterModel>() {
            @Override
            public int compare(LocationFilterModel t, LocationFilterModel t1) {
                return t.getLoc().compareToIgnoreCase(t1.getLoc());
            }
        });

        /*
         * Below block is used to add Amenities Filter
         *
         * */

        if (hotels != null) {
            for (int i = 0; i < hotels.size(); i++) {
                if (hotels.get(i).gethAmtys() != null && hotels.get(i).gethAmtys().size() > 0) {

                    for (int j = 0; j < hotels.get(i).gethAmtys().size(); j++) {
                        // An amenity needs a non-empty name, id and image to be offered.
                        if (hotels.get(i).gethAmtys().get(j).gethAmty() != null && !TextUtils.isEmpty(hotels.get(i).gethAmtys().get(j).gethAmty()) && hotels.get(i).gethAmtys().get(j).gethAmty_id() != null && !TextUtils.isEmpty(hotels.get(i).gethAmtys().get(j).gethAmty_id()) && hotels.get(i).gethAmtys().get(j).gethAmty_img() != null && !TextUtils.isEmpty(hotels.get(i).gethAmtys().get(j).gethAmty_img())) {

                            AmenitiesFilterModel amenitiesFilterModel = new AmenitiesFilterModel();
                            amenitiesFilterModel.sethAmty(hotels.get(i).gethAmtys().get(j).gethAmty());
                            amenitiesFilterModel.sethAmty_id(hotels.get(i).gethAmtys().get(j).gethAmty_id());
                            // The priority string must be a whole number; otherwise parseInt
                            // throws out of this method.
                            amenitiesFilterModel.sethAmty_prity(Integer.parseInt(hotels.get(i).gethAmtys().get(j).gethAmty_prity()));
                            amenitiesFilterModel.sethAmty_img(hotels.get(i).gethAmtys().get(j).gethAmty_img());
                            amenitiesFilterModels.add(amenitiesFilterModel);

                        }

                    }

                }
            }
        }


        // De-duplicated by amenity id in first-seen order, before the priority sort below.
        Map<String, AmenitiesFilterModel> map2 = new LinkedHashMap<>();
        for (AmenitiesFilterModel entry : amenitiesFilterModels) {
            map2.put(entry.gethAmty_id(), entry);
        }
        amenitiesFilterModels.clear();
        amenitiesFilterModels.addAll(map2.values());

        ABHotelFilterModel abHotelFilterModel = new ABHotelFilterModel();
        abHotelFilterModel.setLocationlist(locationFilterModels);
        abHotelFilterModel.setAmentiesList(amenitiesFilterModels);

        hotelFilterModels = new ArrayList<>();
        hotelFilterModels.add(abHotelFilterModel);
        pendingFilterModels = new ArrayList<>();
        // pendingFilterModels is the same object as hotelFilterModels.
        pendingFilterModels = hotelFilterModels;

        // Cleared first so repeated calls do not stack amenity rows.
        amenitiesContainer.removeAllViews();

        for (int i = 0; i < amenitiesFilterModels.size(); i++) {

            // Only the first five amenities get a row; with 8 amenities, 3 are offered only in the
            // amenity sub-list.
            if (i < 5) {

                LayoutInflater inflater = LayoutInflater.from(ABHotelsListActivity.this);

                View item = inflater.inflate(R.layout.include_amenities, amenitiesContainer, false);

                amenityRow = item.findViewById(R.id.amenitiesRowLayout);
                amenityIcon = item.findViewById(R.id.amenitiesImageButton);
                amenityLabel = item.findViewById(R.id.amenitiesTextView);

                ImageView amenityImg = (ImageView) amenityRow.getChildAt(0);
                TextView amenityTxt = (TextView) amenityRow.getChildAt(1);

                if (amenitiesFilterModels != null) {

                    // The sort reorders the amenitiesFilterModels field itself, ascending by priority
                    // and stable, so amenities with equal priority keep their order from the id
                    // deduplication, and row i shows the i-th lowest-priority amenity.
                    Collections.sort(amenitiesFilterModels, new Comparator<AmenitiesFilterModel>() {
                        @Override
                        public int compare(AmenitiesFilterModel t, AmenitiesFilterModel t1) {
                            int value1 = t.gethAmty_prity();
                            int value2 = t1.gethAmty_prity();

                            if (value1 < value2) {
                                return -1;
                            } else if (value1 > value2) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });


                    if (amenitiesFilterModels.get(i).gethAmty_img() != null) {
                        amenityImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class));
                    }
                    amenityTxt.setText(amenitiesFilterModels.get(i).gethAmty());
                    amenityTxt.setTag(amenitiesFilterModels.get(i).gethAmty_id());


                }

                // The tag is "index-id", for example "2-17"; the click handler splits on "-" and
                // uses the id part.
                amenityRow.setTag(i + "-" + amenitiesFilterModels.get(i).gethAmty_id());

                amenityRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the tapped amenity in the working copy appliedAmenityFilters,
                        // then saves and repaints through updateAmenityViews.
                        if (v.getTag() != null) {
                            String filterTypeCopy = v.getTag().toString();
                            String[] selectedAmenity = filterTypeCopy.split("-");
                            filterType = getResources().getString(R.string.amenities);
                            for (int j = 0; j < amenitiesContainer.getChildCount(); j++) {
                                View includeAmentiesview = amenitiesContainer.getChildAt(j);
                                LinearLayout amenityLayout = includeAmentiesview.findViewById(R.id.amenitiesRowLayout);
                                ImageView amenityImg = includeAmentiesview.findViewById(R.id.amenitiesImageButton);
                                TextView amenityTxt = includeAmentiesview.findViewById(R.id.amenitiesTextView);

                                // The row whose model has the tapped id is the one toggled; rows
                                // and models share indices.
                                if (amenitiesFilterModels.get(j).gethAmty_id().equalsIgnoreCase(selectedAmenity[1])) {

                                    if (!amenitiesFilterModels.get(j).isIs_amenitiesSelected()) {
                                        amenitiesFilterModels.get(j).setIs_amenitiesSelected(true);
                                        hotelFilterModels.get(0).getAmentiesList().get(j).setIs_amenitiesSelected(true);
                                        ArrayList<ABHotelsSearchFilter> filter = new ArrayList<>();

                                        boolean isAmenitiesAlreadySelected = false;
                                        int position = 0;
                                        // Looks for an entry with the same id; the last match
                                        // wins.
                                        for (int k = 0; k < appliedAmenityFilters.size(); k++) {


                                            if (appliedAmenityFilters.get(k).getFilterId().equalsIgnoreCase(selectedAmenity[1])) {
                                                position = k;
                                                isAmenitiesAlreadySelected = true;


                                            }
                                        }

                                        // An existing entry is switched on again, and
                                        // appliedAmenityFilters becomes a one-entry list holding
                                        // it.
                                        if (isAmenitiesAlreadySelected) {
                                            ABHotelsSearchFilter abHotelsSearchFilter = appliedAmenityFilters.get(position);
                                            abHotelsSearchFilter.setIs_amenitiesSelected(true);
                                            abHotelsSearchFilter.setFilterStatus("true");
                                            filter.add(abHotelsSearchFilter);
                                            appliedAmenityFilters.clear();
                                            appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) filter.clone();


                                        } else {
                                            // New entry with status "true", typed with the
                                            // amenities label.
                                            ABHotelsSearchFilter abHotelsSearchFilter = new ABHotelsSearchFilter();
                                            abHotelsSearchFilter.setFilterStatus("true");
                                            abHotelsSearchFilter.setFilterType(filterType);
                                            abHotelsSearchFilter.setFilterId(amenitiesFilterModels.get(j).gethAmty_id());
                                            abHotelsSearchFilter.setFilterName(amenitiesFilterModels.get(j).gethAmty());
                                            abHotelsSearchFilter.setIs_amenitiesSelected(true);
                                            appliedAmenityFilters.add(abHotelsSearchFilter);

                                        }
                                    } else {

                                        if (amenitiesFilterModels.get(j).isIs_amenitiesSelected()) {
                                            amenitiesFilterModels.get(j).setIs_amenitiesSelected(false);
                                            hotelFilterModels.get(0).getAmentiesList().get(j).setIs_amenitiesSelected(false);
                                            ArrayList<ABHotelsSearchFilter> filter = new ArrayList<>();

                                            // Deselecting keeps the entry in appliedAmenityFilters,
                                            // marked with status "false", and keeps every other
                                            // entry in its order.
                                            for (int k = 0; k < appliedAmenityFilters.size(); k++) {
                                                ABHotelsSearchFilter abHotelsSearchFilter = new ABHotelsSearchFilter();

                                                if (appliedAmenityFilters.get(k).getFilterId().equalsIgnoreCase(selectedAmenity[1])) {
                                                    abHotelsSearchFilter = appliedAmenityFilters.get(k);
                                                    abHotelsSearchFilter.setFilterStatus("false");

                                                } else {
                                                    abHotelsSearchFilter = appliedAmenityFilters.get(k);

                                                }
                                                filter.add(abHotelsSearchFilter);
                                            }

                                            appliedAmenityFilters.clear();
                                            appliedAmenityFilters = (ArrayList<ABHotelsSearchFilter>) filter.clone();
                                            // The count drops by one here; updateAmenityViews
                                            // recounts from the stored rows right after.
                                            amenityFilterCount--;
                                        }

                                    }

                                    // updateAmenityViews saves to the table immediately, so an
                                    // amenity tap reaches the stored rows without Done.
                                    updateAmenityViews();
                                }
                            }
                        }
                    }
                });


                amenitiesContainer.addView(item);

            }
        }

    }

    /**
     * Saves the working copy with saveAmenityFilters, which reloads appliedAmenityFilters with the
     * active rows. It then recounts amenity matches and colours each row: tinted when its id has
     * an active, selected row, normal otherwise.
     */
    private void updateAmenityViews() {

        saveAmenityFilters();

        if (appliedAmenityFilters != null && appliedAmenityFilters.size() > 0) {
            for (int item1 = 0; item1 < amenitiesContainer.getChildCount(); item1++) {
                LinearLayout amenityLayout = (LinearLayout) amenitiesContainer.getChildAt(item1);
                ImageView amenityImg = (ImageView) amenityLayout.getChildAt(0);
                TextView amenityTxt = (TextView) amenityLayout.getChildAt(1);
                amenityTxt.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));

                try {
                    amenityImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(item1).gethAmty_img(), DrawableIds.class));
                    amenityImg.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    amenityImg.setVisibility(View.GONE);
                }
            }

            // Counted against the offered amenities, so a row whose id and name match none does
            // not count.
            amenityFilterCount = 0;


            for (ABHotelsSearchFilter abHotelsSearchFilter : appliedAmenityFilters) {

                for (int i = 0; i < amenitiesFilterModels.size(); i++) {

                    if (abHotelsSearchFilter.getFilterId().equalsIgnoreCase(amenitiesFilterModels.get(i).gethAmty_id()) && abHotelsSearchFilter.getFilterName().equalsIgnoreCase(amenitiesFilterModels.get(i).gethAmty())) {
                        amenityFilterCount++;
                    }
                }

            }


            if (amenityFilterCount > 0) {
                amenitiesCountText.setText(String.valueOf(amenityFilterCount));
                amenitiesCountLayout.setVisibility(View.VISIBLE);
                amenitiesCloseImage.setVisibility(View.VISIBLE);


                // For each active row, the first amenity row with its id is tinted, and the break
                // stops the scan there.
                for (int k = 0; k < appliedAmenityFilters.size(); k++) {

                    for (int j = 0; j < amenitiesContainer.getChildCount(); j++) {
                        LinearLayout AmenityItemLayout = (LinearLayout) amenitiesContainer.getChildAt(j);
                        ImageView amentiesImg = (ImageView) AmenityItemLayout.getChildAt(0);
                        TextView amentiesItemTxt = (TextView) AmenityItemLayout.getChildAt(1);

                        if (appliedAmenityFilters.get(k).getFilterId().equalsIgnoreCase(amentiesItemTxt.getTag().toString()) && appliedAmenityFilters.get(k).isIs_amenitiesSelected()) {
                            try {
                                amentiesImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(j).gethAmty_img(), DrawableIds.class));
                                amentiesImg.setColorFilter(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround), PorterDuff.Mode.SRC_IN);
                            } catch (Exception e) {
                                e.printStackTrace();
                                amentiesImg.setVisibility(View.GONE);
                            }
                            amentiesItemTxt.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                            break;
                        } else if (appliedAmenityFilters.get(k).getFilterId().equalsIgnoreCase(amentiesItemTxt.getTag().toString()) && !appliedAmenityFilters.get(k).isIs_amenitiesSelected()) {
                            amentiesItemTxt.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                            try {
                                amentiesImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(j).gethAmty_img(), DrawableIds.class));
                                amentiesImg.setColorFilter(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                amentiesImg.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            } else {
                amenitiesCountText.setText("0");
                amenitiesCountLayout.setVisibility(View.GONE);
                amenitiesCloseImage.setVisibility(View.GONE);

                for (int numCount = 0; numCount < amenitiesContainer.getChildCount(); numCount++) {
                    LinearLayout amenityLayout = (LinearLayout) amenitiesContainer.getChildAt(numCount);
                    ImageView amenityImg = (ImageView) amenityLayout.getChildAt(0);
                    TextView amenityTxt = (TextView) amenityLayout.getChildAt(1);
                    amenityTxt.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));

                    if (amenitiesFilterModels.get(numCount).gethAmty_img() != null) {
                        amenityImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(numCount).gethAmty_img(), DrawableIds.class));

                    }

                    amenityImg.setColorFilter(null);
                }

            }

        } else {
            amenitiesCountText.setText("0");
            amenitiesCountLayout.setVisibility(View.GONE);
            amenitiesCloseImage.setVisibility(View.GONE);

            for (int numCount = 0; numCount < amenitiesContainer.getChildCount(); numCount++) {
                LinearLayout amenityLayout = (LinearLayout) amenitiesContainer.getChildAt(numCount);
                ImageView amenityImg = (ImageView) amenityLayout.getChildAt(0);
                TextView amenityTxt = (TextView) amenityLayout.getChildAt(1);
                amenityTxt.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                try {
                    amenityImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(numCount).gethAmty_img(), DrawableIds.class));
                    amenityImg.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    amenityImg.setVisibility(View.GONE);
                }


            }

        }

        // No active rows means the count is zero.
        if (appliedAmenityFilters == null || appliedAmenityFilters != null && appliedAmenityFilters.size() == 0) {
            amenityFilterCount = 0;
        }

        amenityRow.invalidate();

    }


    /**
     * Starts the hotel search when the network is available and the bundle has a city id.
     * Otherwise it shows the "Network" panel, whose Retry calls this method again. The reply
     * arrives in onServiceLoaded or onHotelServiceError.
     */
    private void requestHotels() {
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            if (searchBundle.getCityId() != null) {

                // Dismissed in onServiceLoaded or onHotelServiceError.
                showProgress(true);
                ABHotelBaseRequest abHotelBaseRequest = new ABHotelBaseRequest();
                abHotelBaseRequest.setCheckin_date(searchBundle.getCheckInDate());
                abHotelBaseRequest.setCheckout_date(searchBundle.getCheckOutDate());
                abHotelBaseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
                abHotelBaseRequest.setRoomconfig(searchBundle.getRoomConfigValue());
                abHotelBaseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
                abHotelBaseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
                abHotelBaseRequest.setChildAges(searchBundle.getChildAges());
                ABConnectionManager.getInstance().getHotelServices(searchBundle.getCityId(), abHotelBaseRequest, this);
            } else {
                showErrorDialog("Network", getResources().getString(R.string.justpay_Error));
            }
        } else {
            showErrorDialog("Network", getResources().getString(R.string.no_internet_connection_refresh));
        }
    }

    /**
     * Rebuilds the guest rating rows from the response's filter_arr and marks rows whose value is
     * in selectedGuestRating. Each star toggles its value in selectedRatings, and filtering waits
     * for apply. With no options the section is hidden.
     */
    private void filterByRating(RatingFilter ratingFilter, ArrayList<Integer> selectedGuestRating) {

        // Old rows are removed so each call starts over.
        guestRatingRowLayout.removeAllViews();
        if (ratingFilter.getFilter_arr() != null && ratingFilter.getFilter_arr().size() > 0) {
            guestFilterLayout.setVisibility(View.VISIBLE);
            if (ratingFilter.getMain_title() != null) {
                // The title falls back to "Guest Rating".
                distanceLabel.setText(ratingFilter.getMain_title());
            } else {
                distanceLabel.setText("Guest Rating");
            }
            for (int i = 0; i < ratingFilter.getFilter_arr().size(); i++) {
                ImageView selectImageView;
                TextView guestTextView;

                LayoutInflater inflater = LayoutInflater.from(ABHotelsListActivity.this);

                View item = inflater.inflate(R.layout.row_hotel_guestrating, guestRatingRowLayout, false);
                selectImageView = item.findViewById(R.id.guestCheckBoxImageView);
                guestTextView = item.findViewById(R.id.guestFilterTitleTextView);


                selectImageView.setTag(i);


                if (ratingFilter.getFilter_arr().get(i).getTitle() != null) {
                    guestTextView.setText(ratingFilter.getFilter_arr().get(i).getTitle());
                }
                if (selectedGuestRating != null && selectedGuestRating.size() > 0) {
                    for (int k = 0; k < selectedGuestRating.size(); k++) {
                        if (ratingFilter.getFilter_arr().get(i).getValue() == selectedGuestRating.get(k)) {
                            selectImageView.setImageResource(R.drawable.star_selected_icon);
                        }
                    }

                }

                selectImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getTag() != null) {
                            int tag = Integer.parseInt(v.getTag().toString());


                            // Only the tapped row changes; the tag is its index in filter_arr.
                            for (int j = 0; j < guestRatingRowLayout.getChildCount(); j++) {
                                RelativeLayout guestRatingLayout = (RelativeLayout) guestRatingRowLayout.getChildAt(j);
                                ImageView starImg = (ImageView) guestRatingLayout.getChildAt(0);
                                if (tag == j) {
                                    // Scans selectedRatings: a match is removed and the star
                                    // cleared, and reaching the last entry without one adds the
                                    // value. Example: [3] and a tap on 4 give [3, 4]; a tap on 3
                                    // then gives [4].
                                    if (selectedRatings.size() > 0) {
                                        for (int n = 0; n < selectedRatings.size(); n++) {

                                            if (ratingFilter.getFilter_arr().get(tag).getValue() == selectedRatings.get(n)) {

                                                starImg.setImageResource(R.drawable.star_unselected);
                                                // Wrapping the value makes remove drop it by value,
                                                // not by index.
                                                selectedRatings.remove(new Integer(ratingFilter.getFilter_arr().get(tag).getValue()));
                                                analytics.logMessage("GuestSelectedArray", String.valueOf(selectedRatings));
                                                break;
                                            } else if (n == selectedRatings.size() - 1) {


                                                starImg.setImageResource(R.drawable.star_selected_icon);

                                                selectedRatings.add(ratingFilter.getFilter_arr().get(tag).getValue());
                                                analytics.logMessage("GuestSelectedArray", String.valueOf(selectedRatings));
                                                break;

                                            }

                                        }
                                    } else {

                                        // With nothing selected yet, the value is simply added.
                                        starImg.setImageResource(R.drawable.star_selected_icon);
                                        selectedRatings.add(ratingFilter.getFilter_arr().get(tag).getValue());

                                    }
                                }


                            }

                        }

                    }
                });
                guestRatingRowLayout.addView(item);
            }
        } else {
            guestFilterLayout.setVisibility(View.GONE);
        }

    }
}
