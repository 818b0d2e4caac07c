package com.zensavel.mobile.hotels.activity;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.abhibus.R;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelServicesAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelFilterModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartners;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.AmenitiesFilterModel;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.HotelSortList;
import com.zensavel.mobile.hotels.datamodel.LocationFilterModel;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Results screen for a hotel search; it receives hotel list and fare callbacks and keeps location,
 * amenity, fare and sort state that is mirrored in persisted ABHotelsSearchFilter rows.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {

    private ListView hotelListView;
    private HotelServicesAdapter hotelAdapter;
    private TextView headerText, emptyMessageText, amenitiesCountText;
    private ArrayList<HotelServices> allHotels;
    private Button applyButton;
    private DrawerLayout drawerLayout;
    private RelativeLayout filterLayout, cityLayout;
    private ImageView filterIcon2, filterIcon;
    private ImageView backIcon, locationArrow, amenitiesCloseImage;
    private LinearLayout locationCountLayout, amenitiesCountLayout;
    private TextView locationCountText;
    private LinearLayout amenitiesContainer, loadingLayout;
    private RelativeLayout errorLayout;
    private ImageView backButtonIcon;
    private TextView locationLabel, areaLabel, subtitleText;
    private ABCustomTextView errorMessageView;
    private boolean fareFilterApplied;
    private String sortOrder;
    private ABHotelServiceResponse serviceResponse;
    private int minPrice;
    /**
     * Sold-out hotels always sort after available ones in both directions. Available hotels sort
     * by minimum fare, ascending when sortOrder equals "asc" in any case and descending for any
     * other value. sortOrder must be set before a sort, or the first compare throws.
     */
    private final Comparator<HotelServices> hotelFareComparator = new Comparator<HotelServices>() {
        @Override
        public int compare(HotelServices service, HotelServices t1) {
            if (sortOrder.equalsIgnoreCase("asc")) {
                if (service.getSoldOut() && t1.getSoldOut()) {
                    return 0;
                } else if (service.getSoldOut()) {
                    return 1;
                } else if (t1.getSoldOut()) {
                    return -1;
                }
                // The fare difference is cast to int, so gaps under 1 count as equal: 1200.75 vs
                // 1200.20 gives (int) 0.55 = 0.
                return (int) (service.getfMinFareDouble() - t1.getfMinFareDouble());
            } else {
                if (service.getSoldOut() && t1.getSoldOut()) {
                    return 0;
                } else if (service.getSoldOut()) {
                    return 1;
                } else if (t1.getSoldOut()) {
                    return -1;
                }
                return (int) (t1.getfMinFareDouble() - service.getfMinFareDouble());
            }
        }
    };
    private boolean isAscSort, isDescSort;
    public String filterType;
    private ArrayList<LocationFilterModel> locationFilterModels;
    private ArrayList<AmenitiesFilterModel> amenitiesFilterModels;
    private int amenityFilterCount;
    private int activeFilterCount;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private Float fareMin, fareMax, appliedMin, appliedMax;
    private boolean fareChanged;
    private boolean hasFilterError;
    private boolean amenitiesFilterActive;
    private boolean amenityFilterSelected;
    private boolean filterApplied;
    private boolean hasAmenityFilter;
    private boolean hasLocationFilters;
    private ArrayList<ABHotelsSearchFilter> searchFilters;
    public ArrayList<ABHotelsSearchFilter> searchFilters2;
    public ArrayList<ABHotelsSearchFilter> appliedFilters;
    private ArrayList<HotelServices> defaultHotels, filteredPartnerServices, finalHotels, displayedServices, cachedServices, allHotelServices;
    private ArrayList<ABHotelFilterModel> hotelFilterModels, pendingFilterModels;
    private ArrayList<HotelServices> cheapestServices;
    private ArrayList<ABHotelPartners> hotelPartners;
    private ABHotelSearchBundle searchBundle;
    private AppPreferences analytics;
    /**
     * Order used for hotels without a sequence: sold-out last, then hotels flagged cheapest, then
     * ascending minimum fare.
     */
    private final Comparator<HotelServices> hotelComparator = new Comparator<HotelServices>() {
        @Override
        public int compare(HotelServices hotelServices, HotelServices t1) {

            if (hotelServices.getSoldOut() && t1.getSoldOut()) {
                return 0;  // both are sold out
            } else if (hotelServices.getSoldOut()) {
                return 1;   // first is sold out, so put it later
            } else if (t1.getSoldOut()) {
                return -1;  // second is sold out, so put it later
            }

            if (hotelServices.bIsCheapest() && !t1.bIsCheapest()) {
                return -1;
            }
            if (t1.bIsCheapest() && !hotelServices.bIsCheapest()) {
                return 1;
            }
            return hotelServices.getfMinFareDouble().compareTo(t1.getfMinFareDouble());
        }
    };

    /**
     * Writes the location selections held in appliedFilters into the filter table, then reloads
     * the persisted "true" rows and redraws the location header from them. Amenity selections go
     * through updateAmenityViews instead.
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


                    // Entries with a null status are skipped. A "true" entry is saved only if no
                    // "true" row with the same id and name exists, so applying twice does not
                    // duplicate rows.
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
                        try {
                            // A "false" entry replaces the existing "true" row. The old row is
                            // deleted and a new one saved, leaving one row per id and name.
                            // leftFilterStatus is carried over only when it is "true".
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
                // The reload runs after the writes above, so the count reflects this apply. If the
                // query throws, appliedFilters keeps the in-memory list.
                appliedFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.location), "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appliedFilters != null && appliedFilters.size() > 0) {
                locationLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                locationArrow.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.vector_up_arrow));
                // Reset before counting so repeated applies do not add up.
                activeFilterCount = 0;
                for (ABHotelsSearchFilter model : appliedFilters) {
                    // Only persisted rows that match a loaded location model by hash and name
                    // (ignoring case) are counted. Rows with no matching model are ignored, and a
                    // row matching two models counts twice.
                    for (int i = 0; i < locationFilterModels.size(); i++) {
                        if (model.getFilterId().equalsIgnoreCase(locationFilterModels.get(i).getLoc_hash()) && model.getFilterName().equalsIgnoreCase(locationFilterModels.get(i).getLoc())) {
                            activeFilterCount++;
                        }
                    }
                }
                // One match uses the singular label and more than one uses the plural label, with
                // the number shown in the count badge.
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
            // The empty branch above does not touch activeFilterCount, so it is cleared here.
            if (appliedFilters == null || appliedFilters != null && appliedFilters.size() == 0) {
                activeFilterCount = 0;
            }
        } else if (filterType.equalsIgnoreCase(getString((R.string.amenities)))) {
            updateAmenityViews();

        }
    }

    /**
     * Switches to the error state. The error code alone decides the action button: "Hotel Filter
     * Error" hides it, "Network" and "Retrofit Error" show Retry, and "Hotel Error" shows Search.
     * Any other code leaves the button as it was.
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
            // The click handler reads the tag, not the text, so tag and text must be set together.
            applyButton.setTag("Retry");
        } else if (errorText.equalsIgnoreCase("Hotel Error")) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText("Search");
            applyButton.setTag("Search");
        }
        // A result of 0 means no icon for this code, so the failed_searchlist drawable set above
        // stays.
        int errorIcon = analytics.getErrorIconRes(errorCode);
        if (errorIcon != 0) {
            backButtonIcon.setVisibility(View.VISIBLE);
            Picasso.with(ABHotelsListActivity.this).load(errorIcon).into(backButtonIcon);
        }
        // The listener is replaced on every call. Retry reloads the hotels and Search leaves the
        // screen.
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
     * Used when fares cannot be shown. The price seekbar is disabled and dimmed to 0.1 alpha, and
     * allHotels is shown in a fresh adapter.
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
     * Rebuilds allHotels and displayedServices as the given hotels followed by cheapestServices.
     * When any filter flag is set, the adapter's current list is reordered and pushed to it.
     * Otherwise a new adapter is built. Both hotels and cheapestServices must be non-null in the
     * filtered path.
     */
    private void refreshHotelList(ArrayList<HotelServices> hotels) {

        // Any one of these eight flags selects the filtered path.
        if (fareFilterApplied || hasLocationFilters || fareChanged || amenitiesFilterActive || hasAmenityFilter || amenityFilterSelected || filterApplied || hasFilterError) {
            if (cachedServices != null && cachedServices.size() > 0) {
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

                // Cheapest services are appended after the regular hotels, whatever the sort
                // order.
                for (HotelServices services : cheapestServices) {
                    allHotels.add(services);
                    displayedServices.add(services);
                }
                defaultHotels = new ArrayList<>();
                // defaultHotels ends up as the same list object as displayedServices, so a later
                // change to either shows in both.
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
            // With no filters and an empty or null list, the lists and adapter are left unchanged
            // and only a refresh is requested.
            if (hotels != null && hotels.size() > 0) {
                allHotels = new ArrayList<>();
                displayedServices = new ArrayList<>();
                // In this path defaultHotels is a separate copy, unlike the filtered path.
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
     * Flips the fare sort. While the ascending flag is set it sorts descending and shows the asc
     * icon. While the descending flag is set it sorts ascending. Neither flag is changed here, and
     * with neither set nothing happens.
     */
    private void applySortOrder(ArrayList<HotelServices> hotels) {
        if (isAscSort) {
            // In this direction an empty or null list skips the analytics event and the refresh.
            // The descending branch below always refreshes.
            if (hotels != null && hotels.size() > 0) {
                // Must be assigned before the sort because the comparator reads sortOrder.
                sortOrder = "desc";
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
     * Produces allHotelServices: the hotels that received a sequence from ch_list, grouped via
     * groupHotelsBySeqId into filteredPartnerServices, followed by the rest ordered by
     * hotelComparator. serviceResponse and its search result must be non-null.
     */
    private void sortBySequence(ArrayList<HotelServices> finalHotel) {
        ArrayList<HotelSortList> ch_list = serviceResponse.getSearchHotels().getCh_list();
        if (ch_list != null && serviceResponse.getSearchHotels().getCh_list().size() > 0) {
            for (HotelServices hotelService : finalHotel) {
                for (int i = 0; i < serviceResponse.getSearchHotels().getCh_list().size(); i++) {
                    // Matching on channel id ignores case, and a later ch_list entry with the same
                    // id overwrites an earlier one. seqId is only set here, never cleared, so a
                    // hotel keeps any sequence it already had.
                    if (hotelService.getCh_id().equalsIgnoreCase(serviceResponse.getSearchHotels().getCh_list().get(i).getChid())) {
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
            // With no sequenced hotels, the list is reset so an earlier grouping is not appended
            // again.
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
     * Redraws the location and amenity headers from the persisted filter rows. If no rows exist,
     * neither header is touched. The fare range is restored either way.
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
                // With no location models loaded, the header is left as it was.
                if (locationFilterModels != null && locationFilterModels.size() > 0) {
                    int count = 0;
                    for (ABHotelsSearchFilter model : appliedFilters) {
                        // This condition reduces to a non-null check, so a row counts whenever
                        // leftFilterStatus is set, whatever its value.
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
                searchFilters2 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
                // With no amenity models loaded, the header and chips are left as they were.
                if (amenitiesFilterModels != null && amenitiesFilterModels.size() > 0) {
                    int count = 0;
                    for (ABHotelsSearchFilter model : searchFilters2) {
                        if (model.getLeftFilterStatus() != null || model.getLeftFilterStatus() != null && model.getLeftFilterStatus().equalsIgnoreCase("true")) {
                            count++;
                        }
                    }


                    if (count > 0) {
                        amenitiesCountText.setText(String.valueOf(count));
                        amenitiesCountLayout.setVisibility(View.VISIBLE);
                        amenitiesCloseImage.setVisibility(View.VISIBLE);
                        amenityFilterCount = count;

                        // Each container child must be a LinearLayout holding an ImageView at
                        // index 0 and a TextView at index 1, tagged with the amenity id. Child i
                        // is paired with amenitiesFilterModels.get(i), so both must be in the same
                        // order.
                        for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                            LinearLayout codeItem = (LinearLayout) amenitiesContainer.getChildAt(i);
                            ImageView image1 = (ImageView) codeItem.getChildAt(0);
                            TextView text1 = (TextView) codeItem.getChildAt(1);
                            {
                                if (searchFilters2 != null) {
                                    for (int index1 = 0; index1 < searchFilters2.size(); index1++) {
                                        // A chip is highlighted only by a row with
                                        // leftFilterStatus "true", the same id and the amenity
                                        // marked selected. The loop stops at the first such row.
                                        // Non-matching rows before it reset the chip, so the final
                                        // look depends on whether any row matches.
                                        if (searchFilters2.get(index1).getLeftFilterStatus() != null && searchFilters2.get(index1).getLeftFilterStatus().equalsIgnoreCase("true") && searchFilters2.get(index1).getFilterId().equalsIgnoreCase(text1.getTag().toString()) && searchFilters2.get(index1).isIs_amenitiesSelected()) {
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
                            // This branch skips a null image name rather than catching a lookup
                            // failure, so the previous icon stays.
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
                    priceRangeSeekbar.X(fareMin);
                    priceRangeSeekbar.U(fareMax);
                    priceRangeSeekbar.V(appliedMin);
                    priceRangeSeekbar.S(appliedMax);
                    priceRangeSeekbar.d();
                }
            }, 100);
        }

    }
}
