package com.zensavel.mobile.hotels.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelFilterAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.AmenitiesFilterModel;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.LocationFilterModel;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hotel list screen. Filter choices are kept as ABHotelsSearchFilter rows through SugarRecord,
 * grouped by filter_type, with filter_status stored as the strings "true" or "false" rather than
 * booleans.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {

    private ImageView locationArrow;
    private boolean amenityFilterActive;
    private ImageView backIcon;
    private ABHotelSearchBundle searchBundle;
    private RelativeLayout subFilterLayout;
    private RelativeLayout mainFilterLayout;
    private TextView locationLabel;
    private LinearLayout locationCountLayout;
    private TextView locationCountText;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private float priceRange;
    private ArrayList<HotelServices> filteredPartnerServices;
    private TextView minPriceText;
    private TextView maxPriceText;
    private LinearLayout filterStatusLayout;
    private ArrayList<LocationFilterModel> locationFilterModels;
    private TextView subFilterTitle;
    private TextView hotelCountText;
    private HotelFilterAdapter amenityAdapter;
    private DrawerLayout drawerLayout;
    private boolean filterApplied;
    public ArrayList<ABHotelsSearchFilter> allFilters;
    private ArrayList<ABHotelsSearchFilter> searchFilters;
    public ArrayList<ABHotelsSearchFilter> appliedFilters;
    private ArrayList<LocationFilterModel> filteredLocations;
    private ArrayList<AmenitiesFilterModel> filteredAmenities;
    private int filterCount;
    public ArrayList<ABHotelsSearchFilter> searchFilters2;
    private boolean fareFilterApplied;
    private ABHotelServiceResponse serviceResponse;
    private boolean amenitiesFilterActive;
    private ArrayList<HotelServices> hotels;
    private boolean hasLocationFilters;
    private boolean isLocationFilterOn;
    private ImageView filterIcon2;
    private boolean fareChanged;
    private TextView statusText;
    private TextView filterLabel;
    private TextView areaLabel;
    private int activeFilterCount;
    private int amenityFilterCount;
    private ImageView headerIcon;
    private String sortOrder;
    private Button subFilterDoneButton;
    private ImageView searchIcon;
    private ArrayList<HotelServices> filteredHotels2;
    private ImageView amenityRemoveIcon;
    private boolean hasAmenityFilter;
    private boolean isRefreshing;
    private boolean amenityFilterSelected;
    private Float fareMin;
    private Float fareMax;
    private Float currentMaxPrice;
    private Float currentMinPrice;
    private Float appliedMax;
    private Float appliedMin;
    /**
     * Holds only 0 or 1 here and is added straight into filterCount, so a price selection counts
     * as one filter.
     */
    private int minPrice;
    private int pageSize;
    private int excludeSoldOutValue;
    private int guestCount;
    private ArrayList<Integer> selectedRatings;
    /**
     * hotelFareComparator orders by fare and backs the price range and the sold-out ordering;
     * hotelComparator orders hotels inside each seqId group.
     */
    private final Comparator<HotelServices> hotelFareComparator;
    private final Comparator<HotelServices> hotelComparator;

    /**
     * Returns every filter to its default and wipes all persisted filter rows. Fare fields are
     * unboxed here, so setupFareRange must have run first or a null Float throws.
     */
    private void resetFilters() {
        fareFilterApplied = false;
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
        // Must run before the deleteAll below, because it reads the persisted location rows.
        clearLocationFilters();
        amenitiesFilterActive = false;
        closeAmenitiesFilter();
        hasAmenityFilter = false;
        searchIcon.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.ic_search));
        isRefreshing = false;
        // Emptied before it is passed on, so the rating filter is re-applied with no rating
        // selected.
        selectedRatings.clear();
        if (serviceResponse.getSearchHotels().getRating_filter() != null) {
            filterByRating(serviceResponse.getSearchHotels().getRating_filter(), selectedRatings);
        }
        amenityFilterSelected = false;
        amenityRemoveIcon.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.ic_search));
        amenityFilterActive = false;
        appliedMin = fareMin;
        appliedMax = fareMax;

        // A zero or negative span means all hotels share one fare (or the data was bad), so the
        // bar is locked instead of reset.
        if (priceRange > 0) {
            priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
            priceRangeSeekbar.Q(10.0f);
            priceRangeSeekbar.X(fareMin);
            priceRangeSeekbar.V(fareMin);
            priceRangeSeekbar.U(fareMax);
            priceRangeSeekbar.S(fareMax);
            priceRangeSeekbar.R(3);
            priceRangeSeekbar.d();
            // Checks whether the current selection still lies inside the full fare span; otherwise
            // the current values are snapped back to the span's bounds.
            if (currentMinPrice >= fareMin && currentMaxPrice <= fareMax) {
                priceRangeSeekbar.V(fareMin);
                priceRangeSeekbar.S(fareMax);
                priceRangeSeekbar.X(fareMin);
                priceRangeSeekbar.U(fareMax);
            } else {
                currentMinPrice = fareMin;
                currentMaxPrice = fareMax;
                priceRangeSeekbar.setEnabled(true);
                priceRangeSeekbar.setClickable(true);
                try {
                    if (fareMin > 0 && fareMax > fareMin) {
                        priceRangeSeekbar.V(fareMin);
                        priceRangeSeekbar.S(fareMax);
                        priceRangeSeekbar.X(fareMin);
                        priceRangeSeekbar.U(fareMax);
                    }

                    priceRangeSeekbar.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                    priceRangeSeekbar.setClickable(false);
                    priceRangeSeekbar.setEnabled(false);
                }
            }
        } else {
            // Uses the seekbar found earlier in setupFareRange; it is not looked up again on this
            // path.
            priceRangeSeekbar.setClickable(false);
            priceRangeSeekbar.setEnabled(false);
        }
        priceRangeSeekbar.invalidate();

        // Labels are read back from the bar rather than from fareMin and fareMax, so they show
        // what the bar accepted, rounded: 1499.6 shows as 1500.
        String priceTextMin = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMinValue())));
        minPriceText.setText(priceTextMin);
        String priceTextMax = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMaxValue())));
        maxPriceText.setText(priceTextMax);
        minPriceText.invalidate();
        maxPriceText.invalidate();
        areaLabel.setVisibility(View.GONE);
        try {
            // Deletes all filter rows of every type, including amenity rows, not just those
            // cleared above.
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
            if (searchFilters != null) {
                SugarRecord.deleteAll(ABHotelsSearchFilter.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the persisted location rows as inactive, takes their count off filterCount and resets
     * the location row of the drawer. If the query throws, the UI reset below is skipped too.
     */
    private void clearLocationFilters() {
        filterCount = filterCount - activeFilterCount;
        activeFilterCount = 0;
        try {
            appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            // With no location models loaded, no row changes status, but the UI is still reset.
            if (locationFilterModels != null && locationFilterModels.size() > 0) {
                ArrayList<ABHotelsSearchFilter> filterToRemove = new ArrayList<>();
                for (ABHotelsSearchFilter filter : appliedFilters) {
                    for (int i = 0; i < locationFilterModels.size(); i++) {
                        // A row matches only when both the hash and the name equal a model's,
                        // ignoring case. A row that matches several models is listed more than
                        // once and saved again, which does no harm.
                        if (filter.getFilterId().equalsIgnoreCase(locationFilterModels.get(i).getLoc_hash()) && filter.getFilterName().equalsIgnoreCase(locationFilterModels.get(i).getLoc())) {
                            filterToRemove.add(filter);
                        }
                    }
                }
                if (filterToRemove.size() > 0) {
                    for (ABHotelsSearchFilter filter : filterToRemove) {
                        // Rows are flagged "false" instead of deleted; applyFilters2 removes the
                        // "false" rows later.
                        filter.setFilterStatus("false");
                        filter.save();
                    }
                }
            }

            // Re-read so appliedFilters reflects the new statuses.
            appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            locationCountText.setText("0");
            locationCountLayout.setVisibility(View.GONE);
            backIcon.setVisibility(View.GONE);
            locationArrow.setVisibility(View.VISIBLE);
            locationLabel.setText("Select Location");
            locationLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
            locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.ic_forward));
            amenityAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the in-memory amenity toggles in searchFilters2 into the database, then reloads
     * searchFilters2 with only the active amenity rows. Entries whose status is null or neither
     * "true" nor "false" are ignored.
     */
    private void saveAmenityFilters() {
        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (searchFilters2 != null && searchFilters2.size() > 0) {
            for (int i = 0; i < searchFilters2.size(); i++) {
                // Looks only for an active row with the same id and name, so turning an amenity on
                // twice never stores a second active row.
                ArrayList<ABHotelsSearchFilter> searchFilters33 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", searchFilters2.get(i).getFilterId(), searchFilters2.get(i).getFilterName(), "true");
                if (searchFilters2.get(i).getFilterStatus() != null && searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                    if (searchFilters33 == null || searchFilters33.size() <= 0) {
                        ABHotelsSearchFilter searchFilter = new ABHotelsSearchFilter();
                        searchFilter.setFilterId(searchFilters2.get(i).getFilterId());
                        searchFilter.setFilterName(searchFilters2.get(i).getFilterName());
                        searchFilter.setFilterType(searchFilters2.get(i).getFilterType());
                        searchFilter.setFilterStatus(searchFilters2.get(i).getFilterStatus());
                        searchFilter.setIs_amenitiesSelected(searchFilters2.get(i).isIs_amenitiesSelected());
                        searchFilter.save();
                    }
                } else if (searchFilters2.get(i).getFilterStatus() != null && searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                    if (searchFilters33 != null) {
                        try {
                            if (searchFilters33.size() > 0) {
                                ABHotelsSearchFilter searchFilter = new ABHotelsSearchFilter();
                                searchFilter.setFilterStatus(searchFilters2.get(i).getFilterStatus());
                                searchFilter.setFilterId(searchFilters2.get(i).getFilterId());
                                searchFilter.setFilterName(searchFilters2.get(i).getFilterName());
                                searchFilter.setFilterType(searchFilters2.get(i).getFilterType());
                                searchFilter.setIs_amenitiesSelected(searchFilters2.get(i).isIs_amenitiesSelected());
                                // leftFilterStatus is carried over only when it is "true";
                                // otherwise the new row leaves it unset.
                                if (searchFilters2.get(i).getLeftFilterStatus() != null && searchFilters2.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                    searchFilter.setLeftFilterStatus(searchFilters2.get(i).getLeftFilterStatus());
                                }
                                searchFilters33.get(0).delete();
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
            searchFilters2 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.amenities), "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only when the search type is "2". It keeps hotels whose loc_hash equals the searched
     * location hash, ignoring case.
     */
    private void filterHotelsByLocation() {
        if (searchBundle.getHotelDetails().getSearchtype() != null && searchBundle.getHotelDetails().getSearchtype().equalsIgnoreCase("2")) {

            ArrayList<HotelServices> filteredHotels = new ArrayList<>();

            try {
                for (int i = 0; i < hotels.size(); i++) {
                    if (hotels.get(i) != null && hotels.get(i).getLoc_hash().equalsIgnoreCase(searchBundle.getHotelDetails().getLocationHash())) {
                        filteredHotels.add(hotels.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the old list object before the field is repointed, so any other holder of
            // that list sees it empty.
            hotels.clear();
            hotels = filteredHotels;
        }
    }

    /**
     * Sets the full fare span from the cheapest and dearest hotel and primes the seekbar. It sorts
     * the passed list in place.
     */
    private void setupFareRange(ArrayList<HotelServices> hotels) {
        try {
            currentMinPrice = 0.0f;
            currentMaxPrice = 15000.0f;
            fareMin = 0.0f;
            fareMax = 0.0f;
            sortOrder = getString(R.string.desc);

            Collections.sort(hotels, hotelFareComparator);
            priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
            // fareMin is taken from the first hotel only when its fare is positive; otherwise it
            // stays 0.
            if (hotels.get(0).getHotelFare() != null && Float.parseFloat(String.valueOf(hotels.get(0).getHotelFare())) > 0) {
                this.fareMin = Float.parseFloat(String.valueOf(hotels.get(0).getHotelFare()));
            }
            String priceTextMin = getString(R.string.rupee_string) + String.valueOf(Math.round(this.fareMin));
            minPriceText.setText(priceTextMin);
            priceRangeSeekbar.X(this.fareMin);
            // fareMax always comes from the last hotel. A missing or non-numeric fare makes the
            // parse throw, which lands in the fallback below.
            this.fareMax = Float.parseFloat(String.valueOf(hotels.get(hotels.size() - 1).getHotelFare()));
            priceRangeSeekbar.U(this.fareMax);
            String priceTextMax = getString(R.string.rupee_string) + String.valueOf(Math.round(this.fareMax));
            maxPriceText.setText(priceTextMax);
            minPriceText.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
            maxPriceText.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
            priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
            priceRangeSeekbar.setEnabled(true);
            priceRangeSeekbar.setClickable(true);

            try {
                // Fares of 1200 and 4500 give a span of 3300. If every hotel costs 2000 the span
                // is 0 and the bar is disabled and faded.
                priceRange = (float) (this.fareMax - this.fareMin);
                if (priceRange < 0) {
                    priceRangeSeekbar.setClickable(false);
                    priceRangeSeekbar.setEnabled(false);
                }
                if (fareMin > 0 && fareMax > fareMin) {
                    priceRangeSeekbar.V(fareMin);
                    priceRangeSeekbar.S(fareMax);
                }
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
            // This is also hit when the list is empty, since get(0) throws. The span then falls
            // back to 0 and 10000.
            e.printStackTrace();
            this.fareMin = 0.0f;
            this.fareMax = 10000.0f;
        }
        // Runs on every path, so the applied range always starts equal to the full span.
        appliedMin = fareMin;
        appliedMax = fareMax;
        priceRangeSeekbar.invalidate();
    }

    /**
     * Reorders the list in place: entries whose getSldOt() is "1" go first, then the rest. Each
     * group keeps its original relative order. A null getSldOt() throws.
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
     * Same split as partitionSoldOutFirst, but the "1" group is also sorted with
     * hotelFareComparator; the other group keeps its order.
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

    /**
     * Writes into filteredPartnerServices and leaves the input list untouched. A non-numeric seqId
     * throws NumberFormatException, which this method does not catch.
     */
    private void groupHotelsBySeqId(ArrayList<HotelServices> hotels) {
        // Use a map to group the hotels by unique sequence IDs

        Map<Long, ArrayList<HotelServices>> hotelMap = new HashMap<>();
        for (int i = 0; i < hotels.size(); i++) {
            long uniqueId = 0;
            ArrayList<HotelServices> hotelGroup = null;
            // A null or empty seqId falls under key 0, in the same group as a seqId of "0".
            if (hotels.get(i).getSeqId() != null && !hotels.get(i).getSeqId().isEmpty()) {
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

        // The TreeMap orders groups by ascending numeric key: seqIds "10", "2" and "" come out as
        // groups 0, 2, 10.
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
     * range, updates the filter badge and then refilters through applyFilters3 before closing the
     * drawer.
     */
    private void applyFilters2() {
        subFilterLayout.setVisibility(View.GONE);
        mainFilterLayout.setVisibility(View.VISIBLE);
        subFilterTitle.setVisibility(View.GONE);
        subFilterDoneButton.setVisibility(View.GONE);
        filteredLocations.clear();
        filteredAmenities.clear();
        // Must run before the purge below, so that toggles made in memory become "false" rows
        // before those rows are deleted.
        saveAmenityFilters();
        try {
            appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            if (appliedFilters != null && appliedFilters.size() > 0) {
                for (ABHotelsSearchFilter aFilter : appliedFilters) {
                    if (aFilter.getFilterStatus() != null && aFilter.getFilterStatus().equalsIgnoreCase("false")) {
                        aFilter.delete();
                    }
                }
                appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));
            }
            searchFilters2 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
            if (searchFilters2 != null && searchFilters2.size() > 0) {
                for (ABHotelsSearchFilter aFilter : searchFilters2) {
                    if (aFilter.getFilterStatus() != null && aFilter.getFilterStatus().equalsIgnoreCase("false")) {
                        aFilter.delete();
                    }
                }
                searchFilters2 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Apply Filters
        fareChanged = isLocationFilterOn;
        // When isLocationFilterOn is set, the chosen price range is applied and counted as one
        // filter.
        if (fareChanged) {
            minPrice = 1;
            appliedMax = currentMaxPrice;
            appliedMin = currentMinPrice;
        } else if (currentMinPrice.equals(fareMin) || (currentMaxPrice.equals(fareMax))) {
            appliedMax = currentMaxPrice;
            appliedMin = currentMinPrice;
            if (minPrice != 0) {
                minPrice = 0;
            }
        }
        filteredHotels2 = new ArrayList<>();
        if (hasAmenityFilter) {
            isRefreshing = true;
        } else {
            isRefreshing = false;
        }

        new ArrayList<HotelServices>();
        if (amenityFilterSelected) {
            amenityFilterActive = true;
        } else
            amenityFilterActive = false;
        try {
            allFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any remaining location or amenity row marks every stored row with leftFilterStatus
        // "true".
        if (appliedFilters.size() > 0 || searchFilters2.size() > 0) {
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
        if (allFilters.size() > 0 || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied) {
            filterStatusLayout.setTag(getString(R.string.filter_applied));
            filterIcon2.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.crs_hotel_filter_icon));
            filterLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
        } else {
            filterStatusLayout.setTag(getString(R.string.filter_not_applied));
            filterIcon2.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.crs_hotel_filter_icon_new));
            filterLabel.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
        }
        // For example, 2 locations, 3 amenities and a counted price range give a badge of 6. The
        // badge is hidden when the total is 0.
        filterCount = activeFilterCount + amenityFilterCount + minPrice + pageSize + excludeSoldOutValue + guestCount;
        if (filterCount != 0) {
            areaLabel.setVisibility(View.VISIBLE);
            areaLabel.setText(String.valueOf(filterCount));
        } else {
            areaLabel.setVisibility(View.GONE);
        }
        applyFilters3();
        drawerLayout.closeDrawer(GravityCompat.END);
    }

}
