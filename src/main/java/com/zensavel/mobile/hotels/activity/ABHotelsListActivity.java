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

/**
 * Receives hotel services and fares through the ABConnectionManager callbacks, and holds the
 * filter state for price, location and amenities.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {
    private static final String TAG = ABHotelsListActivity.class.getSimpleName();
    private ImageView backIcon;
    private boolean isRefreshing;
    private Timer refreshTimer;
    private ImageView closeIcon;
    private ABHotelSearchBundle searchBundle;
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
    private LinearLayout bottomSheetLayout;
    private Animation bottomUpAnimation;
    private EditText hotelEditText;
    private LinearLayout contentLayout;
    private boolean fareFilterApplied;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private LinearLayout clearLayout;
    private boolean amenitiesFilterSelected;
    private float priceValue;
    private LinearLayout doneLayout;
    private boolean hasLocationFilters;
    private LinearLayout amenitiesFilterButton;
    private boolean amenitiesFilterActive;
    private LinearLayout amenitiesCountLayout;
    private ArrayList<HotelServices> finalHotels;
    private LinearLayout amenitiesContainer;
    private ArrayList<HotelServices> mapHotels;
    private LinearLayout amenitiesLayout;
    private ArrayList<HotelServices> filteredHotels;
    private LinearLayout amenitiesBottomBar;
    private boolean isAreaFilterSet;
    private LinearLayout amenityRow;
    private ArrayList<HotelServices> priceMatches;
    private TextView minPriceText;
    private LinearLayout brandFilterLayout;
    public boolean isFilterActive;
    private TextView maxPriceText;
    private LinearLayout areaFilterLayout;
    private ArrayList<HotelServices> displayHotels;
    private LinearLayout filterStatusLayout;
    private ABCustomTextView errorMessageView;
    private AppPreferences analytics;
    private TextView locationCountText;
    private RelativeLayout filterContainerLayout;
    private ArrayList<ABHotelFilterModel> hotelFilterModels;
    private TextView amenitiesCountText;
    private LinearLayout distanceFilterLayout;
    private ArrayList<ABHotelFilterModel> filterModelsUnused;
    private TextView cityAutoCompleteTextView;
    private Button applyButton;
    private ArrayList<LocationFilterModel> locationFilterModels;
    private TextView emptyMessageText;
    private ImageView filterIconView;
    private ArrayList<AmenitiesFilterModel> amenitiesFilterModels;
    private TextView locationLabel;
    private HotelFilterAdapter amenityAdapter;
    private DrawerLayout drawerLayout;
    private boolean isFaresCached;
    public ArrayList<ABHotelsSearchFilter> allFilters;
    private Toolbar toolbar;
    private ArrayList<ABHotelsSearchFilter> searchFilters;
    private ArrayList<HotelServices> cachedServices;
    public ArrayList<ABHotelsSearchFilter> appliedFilters;
    private ArrayList<HotelServices> defaultHotels;
    private ArrayList<LocationFilterModel> filteredLocations;
    private ImageView distanceIcon;
    private ListView hotelListView;
    private ArrayList<AmenitiesFilterModel> amenitiesFilterList;
    private int filterCount;
    private SearchView searchView;
    public ArrayList<ABHotelsSearchFilter> searchFilters2;
    private HotelServicesAdapter hotelAdapter;
    private boolean hasResults;
    private ABHotelServiceResponse serviceResponse;
    private boolean hasAmenityFilter;
    private ArrayList<HotelServices> allHotels;
    private boolean hasFilterError;
    private ArrayList<HotelServices> hotels;
    private boolean isLocationFilterOn;
    private ImageView filterIcon2;
    private ArrayList<ABHotelPartners> hotelPartners;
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
    private int minPrice = 0;
    private ArrayList<HotelServices> discountedServices;
    private int amenityFilterCount;
    private TextView fareLabel;
    private ArrayList<HotelServices> cheapestServices;
    private int activeFilterCount;
    private TextView headerText;
    private ArrayList<HotelServices> displayedServices;
    private LinearLayout priceSortLayout;
    private TextView noResultsLabel;
    private ArrayList<HotelServices> serviceList;
    private ArrayList<HotelServices> filteredPartnerServices;
    private HashMap<String, ABHotelFareValue> fareValueMap;
    private ArrayList<HotelServices> tempList;
    private ImageView backImage;
    private boolean isDescSort;
    private String sortOrder;
    private ImageView locationArrow;
    private Button applyButton2;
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
    private boolean filterApplied;
    private RadioGroup radioGroup;
    private ImageView dotImage;
    private boolean hasFilter;
    private TextView amenitiesHeaderText;
    private Float fareMin;
    private Float fareMax;
    private Float currentMaxPrice;
    private Float currentMinPrice;
    private Float appliedMax;
    private Float appliedMin;
    public String filterType;
    private int page;
    private int pageSize;
    private int excludeSoldOutValue;
    private int guestCount;
    private String locationFilter;
    private String amenitiesFilter;
    private ArrayList<Integer> selectedRatings;
    private final Comparator<HotelServices> hotelFareComparator;
    private final Comparator<HotelServices> hotelComparator;

    public ABHotelsListActivity() {
        // The price bounds share boxed instances, as the seekbar listener compares them by reference.
        Float zeroPrice = 0.0f;
        fareMin = zeroPrice;
        fareMax = zeroPrice;
        // currentMaxPrice and appliedMax share one boxed 15000, the default upper price bound. The
        // minimums start at the shared zero.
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
        hotelFareComparator = new Comparator<HotelServices>() {
            int firstHotelPrice, secondHotelPrice;

            @Override
            public int compare(HotelServices hotel1, HotelServices hotel2) {
                // When either hotel has a null or empty fare, this block is skipped, and the
                // comparison below uses the prices left in these fields by the previous call to
                // compare.
                if (hotel1 != null && hotel1.getHotelFare() != null && !hotel1.getHotelFare().isEmpty() && hotel2 != null && hotel2.getHotelFare() != null && !hotel2.getHotelFare().isEmpty()) {
                    String hotelFare1 = hotel1.getHotelFare().replace(getString(R.string.rupee_string), "");
                    String hotelFare2 = hotel2.getHotelFare().replace(getString(R.string.rupee_string), "");
                    // Fares must be numeric once rupee_string is removed, or parseFloat throws out
                    // of the sort. The int cast drops fractions, so 1499.75 and 1499.20 compare
                    // equal at 1499.
                    float firstFare = (hotelFare1 != null) ? Float.parseFloat(String.valueOf(hotelFare1)) : 0.0f;
                    firstHotelPrice = (firstFare > 0) ? (int) firstFare : (hotel1.getHotelFare() != null) ? Integer.parseInt(String.valueOf(hotel1.getHotelFare())) : 0;
                    float secondFare = (hotelFare2 != null) ? Float.parseFloat(String.valueOf(hotelFare2)) : 0.0f;
                    secondHotelPrice = (secondFare > 0) ? (int) secondFare : (hotel2.getHotelFare() != null) ? Integer.parseInt(String.valueOf(hotel2.getHotelFare())) : 0;
                }

                // Any sort order other than empty or "desc" puts the higher fare first.
                if (sortOrder != null && !sortOrder.equalsIgnoreCase("") && !sortOrder.equalsIgnoreCase("desc")) {
                    return (firstHotelPrice > secondHotelPrice) ? -1 : (firstHotelPrice < secondHotelPrice) ? 1 : 0;
                } else {
                    return (firstHotelPrice < secondHotelPrice) ? -1 : (firstHotelPrice > secondHotelPrice) ? 1 : 0;
                }
            }
        };
        // Uses the same fare rule as hotelFareComparator, but its direction follows
        // alternateSortOrder instead of sortOrder.
        hotelComparator = new Comparator<HotelServices>() {
            int firstHotelPrice, secondHotelPrice;

            @Override
            public int compare(HotelServices hotel1, HotelServices hotel2) {
                // Same rule as hotelFareComparator: a missing fare on either side reuses the
                // prices from the previous call.
                if (hotel1 != null && hotel1.getHotelFare() != null && !hotel1.getHotelFare().isEmpty() && hotel2 != null && hotel2.getHotelFare() != null && !hotel2.getHotelFare().isEmpty()) {
                    String hotelFare1 = hotel1.getHotelFare().replace(getString(R.string.rupee_string), "");
                    String hotelFare2 = hotel2.getHotelFare().replace(getString(R.string.rupee_string), "");
                    float firstFare = (hotelFare1 != null) ? Float.parseFloat(String.valueOf(hotelFare1)) : 0.0f;
                    firstHotelPrice = (firstFare > 0) ? (int) firstFare : (hotelFare1 != null) ? Integer.parseInt(String.valueOf(hotelFare1)) : 0;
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
     * Resets the filter indicator to the not-applied state, sets up the price seekbar from the
     * current bounds, and wires the location and amenity pickers and the search box that narrows
     * them.
     */
    private void setupFilterViews() {
        filterCount = 0;
        filterStatusLayout.setTag(getString(R.string.filter_not_applied));

        filterIcon2.setImageDrawable(ContextCompat.getDrawable(this, 2131231277));
        filterLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
        priceRangeSeekbar.Q(10f);
        // These calls are fed from currentMinPrice and currentMaxPrice, which are 0 and 15000
        // unless something changes them before this runs.
        priceRangeSeekbar.X(currentMinPrice);
        priceRangeSeekbar.V(currentMinPrice);
        priceRangeSeekbar.U(currentMaxPrice);
        priceRangeSeekbar.S(currentMaxPrice);
        priceRangeSeekbar.R(3);
        priceRangeSeekbar.d();
        priceRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number min, Number max) {
                try {
                    if (min != null) {
                        // Commas are stripped so a value rendered as "1,500" parses as 1500.0.
                        currentMinPrice = Float.parseFloat(String.valueOf(min).replaceAll(",", ""));
                    }
                    if (max != null) {
                        currentMaxPrice = Float.parseFloat(String.valueOf(max).replaceAll(",", ""));
                    }
                    // Reference comparison: the min label is rewritten only when neither bound is
                    // still the same instance as fareMin or fareMax. On a fresh activity,
                    // currentMinPrice is that instance until the first callback replaces it.
                    if (currentMinPrice != fareMin && currentMaxPrice != fareMax && currentMinPrice != null) {
                        String minPrice = getString(R.string.rupee_string) + Math.round(currentMinPrice);
                        minPriceText.setText(minPrice);
                    }
                    if (currentMaxPrice != null) {
                        String maxPrice = getString(R.string.rupee_string) + Math.round(currentMaxPrice);
                        maxPriceText.setText(maxPrice);
                    }
                    if (currentMinPrice != null && currentMaxPrice != null) {
                        // These compare by value after unboxing. The range counts as changed when
                        // it is narrowed from fareMin and fareMax. While both hold their
                        // constructor value 0, raising the min to 500 counts, but lowering the max
                        // from 15000 to 12000 does not.
                        boolean priceChanged = currentMinPrice > fareMin || currentMaxPrice < fareMax;
                        // isEnabled is read before it is forced back to true below, so the first
                        // valid move after a disable never highlights.
                        if (priceChanged && priceRangeSeekbar.isEnabled()) {
                            // Narrowing the price range is what sets isLocationFilterOn here, and
                            // the label colour follows the same flag.
                            isLocationFilterOn = true;
                            minPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.mainTheme_color));
                            maxPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.mainTheme_color));
                        } else {
                            isLocationFilterOn = false;
                            minPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor));
                            maxPriceText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textcolor));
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

        locationFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs the text watcher at once, while filterType still holds
                // the previous choice, so it is the previous filter's list that gets reset to
                // full. On first use filterType is empty, and neither watcher branch runs.
                cityAutoCompleteTextView.setText("");
                filterType = getResources().getString(R.string.location);

                cityAutoCompleteTextView.setHint(filterType);
                analytics.hideKeyboard(ABHotelsListActivity.this);

                applyButton2.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                emptyMessageText.setVisibility(View.GONE);
                try {
                    // On a query or cast failure the exception is only logged, and allFilters and
                    // appliedFilters keep whatever they held before.
                    allFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?"
                            , getString(R.string.location));
                    // clone is shallow: appliedFilters is a separate list holding the same filter
                    // objects, so a change to an entry shows in both lists.
                    appliedFilters = (ArrayList<ABHotelsSearchFilter>) allFilters.clone();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Without hotelFilterModels the list keeps its previous adapter. Both buttons
                // build from the same models and differ only in filterType.
                if (hotelFilterModels != null) {
                    amenityAdapter = new HotelFilterAdapter(ABHotelsListActivity.this,
                            R.layout.row_citylist, hotelFilterModels, filterType);
                    cityListView.setAdapter(amenityAdapter);
                }
            }
        });

        amenitiesFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ordering as the location button: the watcher fires before filterType
                // switches to amenities.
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
                    // Amenity selections are copied into searchFilters2, not appliedFilters, so
                    // the two filter types keep separate working copies.
                    searchFilters2 = (ArrayList<ABHotelsSearchFilter>) allFilters.clone();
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

        // Narrows the picker list for whichever filterType is active. Any other value leaves the
        // list untouched.
        cityAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One model is shared by every entry, so filterModelsUnused ends up with one
                // reference to it per source item. Ten locations give ten entries that all point
                // at the same model and the same filtered list.
                ABHotelFilterModel hotelFilterModel = new ABHotelFilterModel();
                filterModelsUnused = new ArrayList<>();

                if (filterType.equalsIgnoreCase(getResources().getString(R.string.location))) {
                    // filteredLocations is cleared and refilled in place, so the model holds the
                    // same list instance on every keystroke.
                    filteredLocations.clear();
                    if (locationFilterModels != null && amenityAdapter != null) {
                        if (!s.toString().equals("") && filteredLocations != null) {
                            for (int j = 0; j < locationFilterModels.size(); j++) {
                                // Case-insensitive prefix match, so "ma" matches "Main Road" but
                                // not "Old Main Road". Each non-null entry needs a non-null
                                // getLoc().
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
                            // Empty text shows every location again instead of an empty list.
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
                                // Same prefix rule as for locations. Each non-null entry needs a
                                // non-null gethAmty().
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
}
