package com.zensavel.mobile.hotels.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelServicesAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.HotelAmenities;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotel search results screen. It receives hotel and fare callbacks and reacts to clicks and
 * animation events. The list fields often point at the same ArrayList, so a change made through
 * one field can show through another.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback,
        ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {

    private static final String TAG = ABHotelsListActivity.class.getSimpleName();
    private ABHotelSearchBundle searchBundle;

    private ArrayList<HotelServices> allHotels;
    private ArrayList<HotelServices> displayedServices;
    private ArrayList<HotelServices> defaultHotels;

    private ImageView filterIcon;
    private TextView minPriceText, maxPriceText;
    private boolean isAscSort, isDescSort, isAreaFilterSet;

    private boolean filterApplied;
    private ArrayList<HotelServices> allHotelServices;
    private boolean hasAmenityFilter;
    private boolean amenityFilterSelected;
    private ArrayList<HotelServices> hotels;
    private ArrayList<HotelServices> filteredHotels;
    private ArrayList<HotelServices> filteredHotels2;
    private ArrayList<HotelServices> finalHotels;
    private ArrayList<HotelServices> payAtHotelHotels;
    private ArrayList<HotelServices> cachedServices;
    private ArrayList<HotelServices> discountedServices;
    private ImageView backImage;
    private String locationFilter;
    private String amenitiesFilter;
    private Float fareMin;
    private Float fareMax;
    private boolean fareFilterApplied;

    private boolean isRefreshing;

    private ImageView sortIcon;
    private ArrayList<Integer> selectedRatings;
    private boolean fareChanged;

    private boolean hasLocationFilters;
    private boolean amenitiesFilterActive;
    private boolean amenityFilterActive;
    private boolean hasFilterError;
    private TextView hotelCountText;
    private HotelServicesAdapter hotelAdapter;
    private TextView dateLabel;
    private LinearLayout ratingLayout;

    private LinearLayout loadingLayout;
    private ArrayList<ABHotelsSearchFilter> searchFilters;
    private ListView hotelListView;
    private TextView titleText;
    private AppPreferences analytics;
    private String searchQuery;
    private Float currentMinPrice;
    private Float currentMaxPrice;
    private int selectedIndex;

    /**
     * Sends one analytics event whose keys depend on the screen name. Any other name sends only
     * the business key. screenName must not be null.
     */
    private void sendSearchAnalytics(String screenName) {
        if (analytics == null) {
            analytics = AppPreferences.getInstance();
        }
        HashMap<String, Object> analyticsMap = new HashMap<>();
        analyticsMap.put("business", "Hotels");

        // The landing event adds child ages only when at least one child was searched for.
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
            // For "srp_filter", fareMin and fareMax must be non-null, since equals is called on
            // them and they are unboxed below.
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
            // A minimum of 0 is left out of the event, while the maximum is always sent.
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
                    // The rating list is sent without brackets, e.g. [3, 4] becomes "3, 4".
                    analyticsMap.put("hotel_guest_rating", selectedRatings.toString()
                            .replace("[", "")
                            .replace("]", ""));
                }
            }
            analyticsMap.put("hotel_exclude_sold_out", amenityFilterSelected);
        }

        analytics.trackEvent(screenName, analyticsMap);
    }

    /**
     * Rebuilds allHotelServices with sold-out entries (sldOt "1") first. Each group keeps its
     * earlier relative order. sldOt must be non-null for every entry.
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

        // The list is cleared and refilled in place, so every field already holding it sees the
        // new order.
        allHotelServices.clear();

        for (HotelServices item : soldOutItems) {
            allHotelServices.add(item);
        }

        for (HotelServices item : nonSoldOutItems) {
            allHotelServices.add(item);
        }

        allHotels = new ArrayList<>();
        displayedServices = new ArrayList<HotelServices>();
        // allHotels, displayedServices and later defaultHotels all refer to this one list.
        displayedServices =  allHotels = allHotelServices;

        defaultHotels = new ArrayList<HotelServices>();
        defaultHotels = allHotelServices;
    }

    private ArrayList<HotelServices> priceMatches;
    /**
     * Rebuilds the visible list from the saved filters and the screen toggles. The steps run in
     * this order: location, amenities, fare, pay at hotel, name search, duplicate removal, sold
     * out, then guest rating. Each step works on the previous step's output, so changing the order
     * changes the result.
     */
    private void applyFilters3() {
        fareFilterApplied = true;
        discountedServices = new ArrayList<>();
        filteredHotels = new ArrayList<>();
        new ArrayList<>();
        finalHotels = new ArrayList<>();
        priceMatches = new ArrayList<>();

        try {
            // If the read fails, searchFilters keeps whatever it held from the previous call.
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no saved filters and no toggle set, the default list is restored and the rating
        // layout's click handler runs. The method returns before any filter analytics are sent.
        if ((searchFilters == null || searchFilters.size() == 0) &&
                !fareChanged &&
                !hasAmenityFilter &&
                !amenityFilterSelected &&
                !filterApplied) {
            displayedServices = allHotels = defaultHotels;
            if(ratingLayout != null)
                ratingLayout.performClick();
            return;
        }

        // hotels is the same list object as defaultHotels. Steps below only read it or copy from
        // it.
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
                for (int i = 0; i < searchFilters.size(); i++) {
                    if (searchFilters.get(i) == null) {
                        continue;
                    }
                    if (searchFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.location))) {
                        // Names are collected comma-terminated, e.g. "A,B,", and the trailing
                        // comma is cut below.
                        locationFilter = locationFilter + searchFilters.get(i).getFilterName() + ",";
                    }
                    if (searchFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.amenities))) {
                        amenitiesFilter = amenitiesFilter + searchFilters.get(i).getFilterName() + ",";
                    }
                    // A hotel is kept once for each location filter whose id equals its loc_hash.
                    // Any repeats are dropped by the duplicate check further down.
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
                    locationFilter = locationFilter.substring(0, locationFilter.length() - 1);
                }
                if (amenitiesFilter.length() > 0) {
                    amenitiesFilter = amenitiesFilter.substring(0, amenitiesFilter.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            analytics.logDebug(TAG, "HOTELS:" + discountedServices.size());
            // When nothing matched by location, filtering starts from a copy of every hotel. This
            // also happens when no location filter is saved.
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
                // Amenity filters are combined with AND. A hotel passes only if each selected
                // amenity id appears among its amenities. A hotel with null amenities never passes
                // while any amenity filter is saved.
                for (int i = 0; i < discountedServices.size(); i++) {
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
            // Bounds come from the price labels with the rupee_string text removed. Text that
            // still is not a number throws and ends the whole pipeline through the outer catch.
            if (fareChanged) {
                String maxPrice = maxPriceText.getText().toString().replace(getString(R.string.rupee_string), "");
                String minPrice = minPriceText.getText().toString().replace(getString(R.string.rupee_string), "");
                this.currentMinPrice = Float.parseFloat(minPrice);
                this.currentMaxPrice = Float.parseFloat(maxPrice);

                if (filteredHotels.size() > 0) {
                    for (int i = 0; i < filteredHotels.size(); i++) {
                        float fareMinFloat = 0.0f;
                        // A null or non-positive fare counts as 0, so such hotels pass only when
                        // the minimum bound is 0. Both bounds are inclusive: with bounds 500 and
                        // 1500, fares of 500 and 1500 both pass.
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
            // Only hotels with pat_h "1" are kept. If none qualify, the list ends up empty.
            if (isRefreshing) {
                payAtHotelHotels = new ArrayList<>();
                for (int i = 0; i < filteredHotels.size(); i++) {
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
            // The name-search branch intersects with cachedServices when any filter is active and
            // the cache is not empty. Otherwise it takes the cache as it is.
            if (hasFilterError) {
                if ((hasLocationFilters || amenitiesFilterActive || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied) && cachedServices.size() > 0) {
                    finalHotels = intersect(filteredHotels, cachedServices);
                } else if ((hasLocationFilters || amenitiesFilterActive || fareChanged || hasAmenityFilter || amenityFilterSelected || filterApplied) && !hasFilterError) {
                    finalHotels = filteredHotels;
                } else if (cachedServices.size() > 0 && (!hasLocationFilters || !amenitiesFilterActive || !fareChanged || !hasAmenityFilter || !amenityFilterSelected || !filterApplied)) {
                    finalHotels = cachedServices;
                }
                // Hotels whose name starts with the typed text are added to the result.
                ArrayList<HotelServices> searchMatches = new ArrayList<>();
                // The prefix compared is the dateLabel text, lowercased. searchQuery only decides
                // whether this match runs.
                String dateLabelText = dateLabel.getText().toString();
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
                            // finalHotels can be the same list as cachedServices or
                            // filteredHotels, so entries added here also appear in that list.
                            finalHotels.add(service);
                        }
                    }
                }
            } else {
                finalHotels = filteredHotels;
            }
            // Removes repeats in first-seen order using HotelServices.equals. The check is
            // quadratic in list size.
            filteredHotels2 = new ArrayList<>();
            for (HotelServices response : finalHotels) {
                if (!filteredHotels2.contains(response)) {
                    filteredHotels2.add(response);
                }
            }
            // When this flag is set, only entries whose sldOt is "1" are kept.
            if (amenityFilterActive) {
                ArrayList<HotelServices> availableHotels = new ArrayList<>();
                for (int i = 0; i < filteredHotels2.size(); i++) {
                    if (filteredHotels2.get(i).getSldOt().equalsIgnoreCase("1")) {
                        availableHotels.add(filteredHotels2.get(i));
                    }
                }
                filteredHotels2.clear();
                for (HotelServices item : availableHotels) {
                    filteredHotels2.add(item);
                }
            } else {
                partitionSoldOutFirst(filteredHotels2);
            }
            // A hotel is kept when its rt_flt equals one of the selected ratings. selectedRatings
            // must be non-null whenever filterApplied is set.
            if (filterApplied) {
                ArrayList<HotelServices> ratingMatches = new ArrayList<>();
                for (int i = 0; i < filteredHotels2.size(); i++) {
                    for (int j = 0; j < selectedRatings.size(); j++) {
                        if (filteredHotels2.get(i).getRt_flt() == selectedRatings.get(j).intValue()) {
                            ratingMatches.add(filteredHotels2.get(i));
                        }
                    }
                }
                filteredHotels2.clear();
                for (HotelServices item : ratingMatches) {
                    filteredHotels2.add(item);
                }
            }
            // allHotels now refers to the filtered list itself, not a copy.
            allHotels = new ArrayList<>();
            allHotels = filteredHotels2;
            // The error dialog and the zero count appear only when there were hotels to filter.
            // The cache is cleared only outside the name-search mode.
            if (filteredHotels2 == null || filteredHotels2.size() <= 0) {
                if (filteredHotels2.size() == 0 && hotels.size() > 0) {
                    if (!hasFilterError) {
                        cachedServices = new ArrayList<>();
                    }
                    hotelListView.setVisibility(View.GONE);
                    hotelCountText.setText("0 Hotels Found");
                    showErrorDialog("Hotel Filter Error", getString(R.string.hotel_filter_error_msg));
                }
            } else {
                hotelListView.setVisibility(View.VISIBLE);
                // A new adapter is built on every run and holds filteredHotels2 directly.
                hotelAdapter = new HotelServicesAdapter(
                        this,
                        R.layout.row_hotel_services,
                        filteredHotels2,
                        false,
                        false,
                        searchBundle
                );
                hotelListView.setAdapter(hotelAdapter);
                hotelAdapter.notifyDataSetChanged();
                hotelCountText.setText(String.valueOf(filteredHotels2.size()) + " Hotels Found");
                loadingLayout.setVisibility(View.GONE);
            }
            sendSearchAnalytics("srp_filter");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for a null or empty array. With no amenity filters, every hotel therefore
     * passes that check.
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

}
