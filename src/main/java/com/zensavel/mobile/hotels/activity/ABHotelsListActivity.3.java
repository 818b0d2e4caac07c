package com.zensavel.mobile.hotels.activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelFilterAdapter;
import com.zensavel.mobile.hotels.adapter.HotelServicesAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareValue;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.AmenitiesFilterModel;
import com.zensavel.mobile.hotels.datamodel.HotelRsList;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.HotelSortList;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Lists hotel search results and receives hotel service and fare responses through the connection
 * manager callbacks. Sort and filter taps rebuild the list adapter.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {
    public ArrayList<ABHotelsSearchFilter> searchFilters2;
    private LinearLayout amenitiesCountLayout;
    private TextView amenitiesCountText;
    private ImageView amenitiesCloseImage;
    /**
     * The share of activeFilterCount that comes from amenity selections; closeAmenitiesFilter
     * takes it back out.
     */
    private int amenityFilterCount;


    private HotelFilterAdapter amenityAdapter;
    private ArrayList<HotelServices> hotels;
    private HotelServicesAdapter hotelAdapter;
    private ListView hotelListView;
    private boolean fareChanged;
    private int activeFilterCount;
    private ImageView filterIcon;
    private ImageView filterIcon2;
    private ImageView filterIcon3;
    private String sortOrder;
    private String alternateSortOrder;
    private boolean isAscSort;
    private boolean isDescSort;
    private LinearLayout doneLayout;
    private TextView headerText;
    private ImageView dotImage;
    private boolean isAreaFilterSet;
    private RelativeLayout bottomSheetLayout;
    private LinearLayout loadingLayout;
    private ABHotelSearchBundle searchBundle;
    private ArrayList<HotelServices> displayHotels;
    private ArrayList<ABHotelsSearchFilter> searchFilters;
    private boolean hasAmenityFilter;
    private LinearLayout amenitiesContainer;
    private boolean amenityFilterSelected;
    private ArrayList<AmenitiesFilterModel> amenitiesFilterModels;
    private boolean filterApplied;
    private boolean hasFilterError;
    private ArrayList<HotelServices> allHotelServices;
    private ArrayList<HotelServices> displayedServices;
    private ArrayList<HotelServices> defaultHotels;
    private ArrayList<HotelServices> cachedServices;
    private ABHotelServiceResponse serviceResponse;
    private int minPrice;
    private int filterCount;
    private ArrayList<HotelServices> allHotels2;
    private ArrayList<HotelServices> allHotels;
    private AppPreferences analytics;
    private final Comparator<HotelServices> hotelComparator;

    private void applyFareValues(Integer integer, Integer integer2, HashMap<String, ABHotelFareValue> hashMap) {
        String api_h_id, api_id;
        // Both bounds are inclusive and are unboxed, so neither may be null and integer2 must be
        // below hotels.size(). For example, 0 and 9 update the first ten hotels.
        for (int i = integer; i <= integer2; i++) {
            api_h_id = hotels.get(i).getApi_h_id();
            api_id = hotels.get(i).getApi_id();
            for (String key : hashMap.keySet()) {
                // Keys are compared ignoring case. A hotel with no matching key keeps all its
                // fields.
                if (api_h_id.equalsIgnoreCase(key)) {
                    ABHotelFareValue fareValue = hashMap.get(key);
                    // Without a sell value the fare falls back to the sampleBaseFare string
                    // resource, so every matched hotel gets a fare set.
                    if (fareValue.getSell() != null)
                        hotels.get(i).setHotelFare(fareValue.getSell());
                    else
                        hotels.get(i).setHotelFare(getResources().getString(R.string.sampleBaseFare));
                    if (fareValue.getAvailability() != null)
                        hotels.get(i).setAvailability(fareValue.getAvailability());

                    // Numeric fare fields are copied only when non-zero. A zero in the fare
                    // response therefore never clears a value the hotel already holds. Sell and
                    // availability are tested for null instead.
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

                    // Any availability other than "0" sets sldOt to "1", which later decides the
                    // hotel's group when applyFilters partitions the list. A null availability
                    // leaves sldOt unchanged.
                    if (fareValue.getAvailability() != null) {

                        if (!fareValue.getAvailability().equalsIgnoreCase("0")) {
                            hotels.get(i).setSldOt("1");
                        }
                    }
                    // Pay-at-hotel is copied only when pah_in holds this hotel's api_id, compared
                    // ignoring case, with the value "2". The value is cast to String, so a value
                    // of another type there throws.
                    if (serviceResponse.getSearchHotels().getPah_in() != null) {
                        for (String key2 : serviceResponse.getSearchHotels().getPah_in().keySet()) {
                            if (api_id.equalsIgnoreCase(key2)) {
                                if (((String) serviceResponse.getSearchHotels().getPah_in().get(key2)).equalsIgnoreCase("2")) {
                                    if (fareValue.getPayat_hotel() != null) {
                                        hotels.get(i).setPat_h(fareValue.getPayat_hotel());
                                    }
                                }
                            }
                        }
                    }
                    // Leaving the key loop here means only the first matching fare entry is
                    // applied, even if two keys differ only in case.
                    break;
                }
            }
        }
    }

    /**
     * Keeps the elements of list1 that list2 contains, in list1's order and with list1's
     * duplicates. Equality is by equals(), and the cost grows with the product of both sizes. An
     * empty list on either side gives an empty result; neither may be null.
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
     * Both branches sort allHotels2 with the same hotelComparator, so the order comes from that
     * comparator alone. type, compared ignoring case, only chooses alternateSortOrder: "low"
     * stores "desc" and anything else "asc".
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
        // allHotels and displayedServices end up as the very defaultHotels list, not copies. The
        // new lists created just before are dropped.
        allHotels = new ArrayList<>();
        displayedServices = new ArrayList<>();
        allHotels = defaultHotels;
        displayedServices = allHotels;
        hotelListView.setVisibility(View.VISIBLE);
        hotelAdapter = new HotelServicesAdapter(ABHotelsListActivity.this, R.layout.row_hotel_services, hotels, false, false, searchBundle);
        hotelListView.setAdapter(hotelAdapter);
        hotelAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);

        dismissProgress();
    }

    /**
     * Rebuilds the sort option rows in doneLayout, one row per lowFare entry. Clearing doneLayout
     * first keeps repeated calls from stacking rows, and a null or empty list leaves it empty.
     */
    private void populateSortOptions(final ArrayList<HotelSortList> lowFare) {
        LayoutInflater inflater = LayoutInflater.from(ABHotelsListActivity.this);
        View view;
        TextView lowToHighSortTextView;
        TextView selectedLowToHighSortTextView;
        RelativeLayout priceRelative;
        doneLayout.removeAllViews();
        if (lowFare != null && lowFare.size() > 0) {
            for (int i = 0; i < lowFare.size(); i++) {
                view = inflater.inflate(R.layout.row_pricesort, doneLayout, false);
                lowToHighSortTextView = view.findViewById(R.id.lowToHighSortTextview);
                selectedLowToHighSortTextView = view.findViewById(R.id.selectedLowToHighSortTextView);
                priceRelative = view.findViewById(R.id.priceSortRelative);

                lowToHighSortTextView.setText(lowFare.get(i).getSname());

                // An entry with stype "1" is drawn as the selected option, with the highlight
                // color and a visible tick. All others get the plain text color.
                if (lowFare.get(i).getStype().equalsIgnoreCase("1")) {
                    lowToHighSortTextView.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                    selectedLowToHighSortTextView.setVisibility(View.VISIBLE);
                } else {
                    lowToHighSortTextView.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                    selectedLowToHighSortTextView.setVisibility(View.GONE);
                }

                // The row index is stored as a tag so the click handler can map the tapped view
                // back to its lowFare entry.
                priceRelative.setTag(i);
                lowToHighSortTextView.setTag(i);
                selectedLowToHighSortTextView.setTag(i);

                priceRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View sortView) {
                        // Only priceRelative has a listener, so its tag is the one read here. The
                        // index refers to the lowFare list captured when the rows were built.
                        int selectedId = Integer.parseInt(sortView.getTag().toString());
                        String sid = String.valueOf(lowFare.get(selectedId).getSid());
                        dotImage.setVisibility(View.VISIBLE);
                        // The sid decides the action: "2" sorts descending, "1" ascending, and "3"
                        // sets the area flag and reruns applyFilters. Any other value only shows
                        // the dot and sends analytics.
                        if (sid.equalsIgnoreCase("2")) {
                            sortOrder = getString(R.string.desc);
                            RelativeLayout textRelative;
                            TextView tv;
                            TextView tickImage;
                            for (int j = 0; j < doneLayout.getChildCount(); j++) {
                                // Each row must be a LinearLayout whose first child is a
                                // RelativeLayout holding the label TextView at 0 and the tick
                                // TextView at 1. Any other row layout makes these casts throw.
                                textRelative = (RelativeLayout) ((LinearLayout) doneLayout.getChildAt(j)).getChildAt(0);
                                tv = (TextView) textRelative.getChildAt(0);
                                tickImage = (TextView) textRelative.getChildAt(1);

                                // The flags are set only on the row whose index matches. After a
                                // recognized tap, exactly one of isAscSort, isDescSort and
                                // isAreaFilterSet is true.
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
                            // applySortOrder gets a fresh list holding the same hotel objects, so
                            // reordering it leaves allHotels2 in its existing order.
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
                            applyFilters();
                        }
                        // The analytics event is sent for every tap, whatever the sid.
                        sendSearchAnalytics("srp_sort");
                    }
                });
                doneLayout.addView(view);
            }
        }
    }

    /**
     * Sets the sort icon from the response, then picks the list to show from stored filters,
     * cached services and the filter flags. Every path either binds a new adapter or shows the
     * hotel error dialog.
     */
    private void applyFilters() {
        ArrayList<HotelRsList> rsLists = new ArrayList<>();
        ArrayList<HotelServices> soldOutServices;
        ArrayList<HotelServices> filteredServices;

        // getS_list() must be non-null; entries without an rs_list are skipped.
        for (HotelSortList sList : serviceResponse.getSearchHotels().getS_list()) {
            if (sList.getRs_list() != null) {
                for (HotelRsList rsList : sList.getRs_list()) {
                    rsLists.add(rsList);
                }
            }
        }
        if (rsLists.size() > 0) {
            // The loop does not stop at a match. When several rs_list entries have stype "1", the
            // last one with id "1" or "2" decides alternateSortOrder and the icon. Id "1" gives
            // "desc" with the high-to-low icon, and an id other than "1" or "2" changes nothing.
            for (HotelRsList rsList : rsLists) {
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

        sortSoldOutFirst();

        // If reading the stored filters fails, searchFilters keeps whatever it held before, and
        // the branch below is chosen on that older value.
        try {
            searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchFilters == null || searchFilters.size() == 0) {
            // This path runs only when no stored filter exists and none of the five flags is set.
            // It is also the only path that sets defaultHotels.
            if (!fareChanged && !hasAmenityFilter && !amenityFilterSelected && !filterApplied && !hasFilterError) {
                sortBySequence(hotels);

                soldOutServices = new ArrayList<>();
                filteredServices = new ArrayList<>();

                // services with sldOt "1" are listed first, the rest after them
                for (HotelServices hotelService : allHotelServices) {
                    // getSldOt() must be non-null for every service. Within each group the
                    // existing order is kept, so A(0), B(1), C(0), D(1) becomes B, D, A, C.
                    if (!hotelService.getSldOt().equalsIgnoreCase("1"))
                        filteredServices.add(hotelService);
                    else if (hotelService.getSldOt().equalsIgnoreCase("1"))
                        soldOutServices.add(hotelService);
                }
                // allHotelServices is cleared and refilled in place rather than replaced, so every
                // field that shares it sees the new order.
                allHotelServices.clear();
                for (HotelServices hotelService : soldOutServices)
                    allHotelServices.add(hotelService);
                for (HotelServices hotelService : filteredServices)
                    allHotelServices.add(hotelService);

                allHotels = new ArrayList<>();
                displayedServices = new ArrayList<>();
                // Both fields now point at allHotelServices itself, and so does defaultHotels
                // below. Later changes through any of them are seen by all, and the new lists
                // created just before are dropped.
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
                // Cached services take priority over the error flag and the displayHotels check.
                // This branch reorders and rebinds but leaves allHotels and displayedServices as
                // they were.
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
                        // && binds tighter than ||, so this reads as "stored filters non-empty" or
                        // any of the four flags. When true, the adapter's current list is sorted;
                        // otherwise hotels is.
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

                        // On this path the list is reordered and the fields updated, but no new
                        // adapter is bound. The list view keeps its current adapter while the
                        // dialog shows.
                        analytics.hideKeyboard(ABHotelsListActivity.this);
                        showErrorDialog("Hotel Error", getString(R.string.hotel_error_msg));

                    } else {
                        // Only a non-null, empty displayHotels leads to the error here. A null
                        // displayHotels goes on to the rebind below.
                        if (displayHotels != null && displayHotels.size() == 0) {
                            allHotels = new ArrayList<>();
                            displayedServices = new ArrayList<>();
                            // Both fields take whatever the adapter's getServices() returns.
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
            // With stored filters present, the same cached, error and empty checks run in the same
            // order as in the branch above.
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
     * Clears every amenity selection. It takes the amenity count out of activeFilterCount, marks
     * matching stored amenity filters inactive and resets the amenity row views.
     */
    private void closeAmenitiesFilter() {
        // The subtraction must come before the reset; in the other order it would subtract zero.
        // For example, 5 active filters with 2 amenity selections leaves 3.
        activeFilterCount -= amenityFilterCount;
        amenityFilterCount = 0;

        try {
            // The filter_type query uses the amenities string resource, so stored rows must have
            // been saved with that same text.
            searchFilters2 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));
            if (amenitiesFilterModels != null && amenitiesFilterModels.size() > 0) {
                ArrayList<ABHotelsSearchFilter> filtersToBeRemoved = new ArrayList<>();
                for (ABHotelsSearchFilter searchFilter : searchFilters2) {
                    for (int i = 0; i < amenitiesFilterModels.size(); i++) {
                        // A stored filter matches only when both its id and its name equal a
                        // model's, ignoring case. A filter matching two models is added twice and
                        // simply saved twice.
                        if (searchFilter.getFilterId().equalsIgnoreCase(amenitiesFilterModels.get(i).gethAmty_id()) && searchFilter.getFilterName().equalsIgnoreCase(amenitiesFilterModels.get(i).gethAmty())) {
                            filtersToBeRemoved.add(searchFilter);
                        }
                    }
                }
                // Matching stored filters are kept and marked with status "false" rather than
                // deleted.
                if (filtersToBeRemoved.size() > 0) {
                    for (ABHotelsSearchFilter searchFilter : filtersToBeRemoved) {
                        searchFilter.setFilterStatus("false");
                        searchFilter.save();

                    }
                }
            }
            // Queried again so searchFilters2 holds the rows as saved just above.
            searchFilters2 = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));

            amenitiesCountText.setText("0");
            amenitiesCountLayout.setVisibility(View.GONE);
            amenitiesCloseImage.setVisibility(View.GONE);

            LinearLayout amenityLayout;

            // Child i is paired with amenitiesFilterModels.get(i), so the container and the model
            // list must be in the same order. If there are more children than models, or the
            // models are null, the lookup throws and only that icon is hidden.
            for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                // Each child must be a LinearLayout with the icon ImageView at 0 and the label
                // TextView at 1.
                amenityLayout = (LinearLayout) amenitiesContainer.getChildAt(i);
                ImageView amenityImage = (ImageView) amenityLayout.getChildAt(0);
                TextView amenityText = (TextView) amenityLayout.getChildAt(1);
                amenityText.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
                try {
                    int resId = analytics.getAmenityIconId(amenitiesFilterModels.get(i).gethAmty_img(), DrawableIds.class);
                    amenityImage.setImageResource(resId);
                    // Clearing the color filter drops any tint, so the icon shows as unselected.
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


}
