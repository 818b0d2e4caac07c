package com.zensavel.mobile.hotels.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelServicesAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareValue;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartners;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationDetails;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.HotelSortList;
import com.zensavel.mobile.hotels.datamodel.LocationDataModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;

/**
 * Hotel search results screen. It receives the hotel list first, then partner fare responses, and
 * rebuilds the list, sort options and filters as each one arrives.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback,View.OnClickListener,Animation.AnimationListener {

    private Timer timer;
    private ABHotelSearchBundle searchBundle;
    private RelativeLayout cityLayout;
    private RelativeLayout filterLayout;
    private RelativeLayout bottomSheetLayout;
    private Animation bottomUpAnimation;
    private Animation fadeInAnimation;
    private EditText hotelFilterEditText;
    private LinearLayout contentLayout;
    private boolean isAscSort;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private LinearLayout filterLayout2;
    private boolean isDescSort;
    private boolean isAreaFilterSet;
    private boolean isFaresCached;
    private ArrayList<HotelServices> allHotels;
    private LinearLayout clearLayout;
    private boolean filterError;
    private ArrayList<HotelServices> displayedServices;
    private TextView resultsTextView;
    private ArrayList<HotelServices> defaultHotels;
    private AppPreferences analyticsUtil;
    private LinearLayout loadingLayout;
    private TextView dateLabel;
    private DrawerLayout drawerLayout;
    private boolean filterApplied;
    private ArrayList<HotelServices> cheapestHotels;
    private ArrayList<HotelServices> allHotels2;
    private ImageView filterIcon;
    private ListView hotelListView;
    private SearchView searchView;
    public ArrayList<ABHotelsSearchFilter> searchFilters2;
    private HotelServicesAdapter hotelAdapter;
    private ABHotelServiceResponse serviceResponse;
    private ArrayList<HotelServices> hotels;
    private ImageView distanceIcon;
    private ArrayList<ABHotelPartners> hotelPartners;
    private ImageView priceIcon;
    /**
     * apiHotelFare holds the api_hotels entry last matched: index 0 is a minimum fare and index 1
     * a hotel count.
     */
    private int[] apiHotelFare;
    /**
     * apiIDs, minFare and AreaHotelsCount are parallel arrays indexed in hotelPartners order. A
     * partner with no api_hotels entry keeps 0 in all three.
     */
    private int[] apiIDs;
    private int[] minFare;
    private int[] AreaHotelsCount;
    private LinearLayout bottomBarLayout;
    private ArrayList<HotelServices> hotelsMapList;
    private HashMap<String, ABHotelFareValue> hashMap;
    private ImageView closeImageFilterAmenities;
    private boolean hasResults;
    private String sortOrder;
    private ImageView hotelCloseImageView;
    private ImageView yesImageview;
    private ImageView excludeSoldOutYesImageview;
    private boolean hasAmenityFilter;
    private boolean selValue;
    private TextView queryTextView;
    /**
     * Counts finished fare callbacks (success, failure and error alike). The progress is dismissed
     * only when this equals hotelPartners.size().
     */
    private int pageCount = 0;
    private int filterValue;
    private int minPrice;
    private int excludeSoldOutValue;
    private int guest;
    private ArrayList<Integer> ratings;
    private final Comparator<HotelServices> comparator;



    /**
     * Handles the hotel list response. The response is stored even when null, so later clicks read
     * whatever arrived last.
     */
    @Override
    public void onServiceLoaded(ABHotelServiceResponse serviceResponse) {

        this.serviceResponse=serviceResponse;

        if(serviceResponse!=null) {
            if(serviceResponse.getStatus()!=null && serviceResponse.getStatus().equalsIgnoreCase("success")) {

                // When the list is null, hotels keeps its previous value.
                if(serviceResponse.getSearchHotels().getHotelsList() != null) {

                    hotels = serviceResponse.getSearchHotels().getHotelsList();

                }

                bottomBarLayout.setVisibility(View.GONE);

                ABHotelSearchLocationDetails abHotelProperties = new ABHotelSearchLocationDetails();

                // remember the searched location once
                switch (searchBundle.getHotelDetails().getSearchtype()) {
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

                        // A hotel gets a rating image only when its rt_flag is "1". Its img_rt is
                        // matched case-insensitively against the tpa_rtimg keys, and the last
                        // matching key wins.
                        if(hotels.get(i).getRt_flag()!=null && hotels.get(i).getRt_flag().equalsIgnoreCase("1") &&
                                serviceResponse.getSearchHotels().getTpa_rtimg()!=null) {

                            for (String key : serviceResponse.getSearchHotels().getTpa_rtimg().keySet()) {
                                if (key != null && hotels.get(i).getImg_rt().equalsIgnoreCase(key)){

                                        hotels.get(i).setRatingImageURL(serviceResponse.getSearchHotels().getTpa_rtimg().get(key));


                                }
                            }
                        }
                    }

                    // With cached fares, the sell price becomes the displayed fare and the list is
                    // shown at once, with no partner fare request.
                    if (serviceResponse.getSearchHotels().isFaresCache()) {
                        for (int i = 0; i < hotels.size(); i++) {
                            isFaresCached = true;
                            if (hotels.get(i).getSell() != null) {
                                hotels.get(i).setHotelFare(hotels.get(i).getSell());
                            }
                        }

                        filterHotelsByLocation();
                        cheapestHotels = new ArrayList<>();
                        allHotels2 = new ArrayList<>();

                        // Hotels whose sold-out flag is exactly "1" go to allHotels2. Every other
                        // value, including other casing of a different string, goes to
                        // cheapestHotels.
                        for (HotelServices hotelsList : hotels) {
                            if (!hotelsList.getSldOt().equalsIgnoreCase("1")) {
                                cheapestHotels.add(hotelsList);
                            } else if (hotelsList.getSldOt().equalsIgnoreCase("1")) {
                                allHotels2.add(hotelsList);
                            }
                        }
                        filterLayout2.setVisibility(View.VISIBLE);

                        populateSortOptions(serviceResponse.getSearchHotels().getS_list());
                        searchView.setVisibility(View.VISIBLE);

                        allHotels = new ArrayList<>();
                        // The new lists are replaced at once, so allHotels and defaultHotels refer
                        // to the same list object as hotels. Reordering one is seen through the
                        // others.
                        allHotels = hotels;
                        defaultHotels = new ArrayList<>();
                        defaultHotels = hotels;

                        // selectAreaHotel is a separate list with the same elements as allHotels2,
                        // so displayHotels can change its order without touching allHotels2.
                        ArrayList<HotelServices> selectAreaHotel = new ArrayList<>();
                        for (HotelServices hotel : allHotels2) {
                            selectAreaHotel.add(hotel);
                        }

                        if(serviceResponse.getSearchHotels().getRating_filter()!=null) {
                            filterByRating(serviceResponse.getSearchHotels().getRating_filter(),ratings);
                        }

                        displayHotels(selectAreaHotel);

                    }

                    hasResults = true;

                    hotelListView.setVisibility(View.VISIBLE);

                    // The adapter is built on the full hotels list, not on the subset passed to
                    // displayHotels.
                    hotelAdapter = new HotelServicesAdapter(this, R.layout.row_hotel_services, hotels,
                            hasResults, isFaresCached,searchBundle);

                    hotelListView.setAdapter(hotelAdapter);

                    loadingLayout.setVisibility(View.GONE);

                    // Copies each partner's api_hotels entry into the parallel arrays. Example: if
                    // the partner at index 2 has api_id "7" and api_hotels has "7" -> [1200, 35],
                    // then minFare[2]=1200, AreaHotelsCount[2]=35 and apiIDs[2]=7.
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

                    // Fares are requested only when they were not cached, the network is available
                    // and a city id exists. Otherwise no fare callback arrives.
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
                                ABConnectionManager.getInstance().getHotelFare(searchBundle.getCityId(), hotelBaseParametersRequest, this);
                            }
                        }
                    }

                }
            } else {
                if(serviceResponse.getMessage()!=null) {
                    showErrorDialog("Hotel Error", serviceResponse.getMessage());
                }

                sendSearchAnalytics("no_results");
            }
        }else{
            showErrorDialog("Hotel Error",getString(R.string.hotel_error_msg));
            sendSearchAnalytics("no_results");
        }
        // Runs on every path of this callback, including while a fare request is still pending.
        dismissProgress();
    }

    /**
     * An error still counts as one finished partner response, so the progress can be dismissed
     * once all partners have answered.
     */
    @Override
    public void onHotelFareError(String error) {
        pageCount++;
        if(pageCount==hotelPartners.size()){

            dismissProgress();
        }
    }

    /**
     * Applies partner fares, splits hotels by sold-out flag, applies the default sort, then shows
     * the list. Every outcome advances pageCount.
     */
    @Override
    public void onHotelFareLoaded(ABHotelFareResponse hotelFareResponse) {
        if(hotelFareResponse!=null) {

            if (hotelFareResponse.getStatus() != null && hotelFareResponse.getStatus().equalsIgnoreCase("success") ) {
                pageCount++;
                filterLayout2.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);

                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                if (hotelFareResponse.getFaresList() != null) {
                    // A partner's fares are applied only when its api_id is a key in the fares
                    // list. They are applied with that partner's min fare and count from the
                    // service response.
                    for (ABHotelPartners hotelPartnersList : hotelPartners) {

                        for (String key : hotelFareResponse.getFaresList().keySet()) {
                            if (key != null && hotelPartnersList.getApi_id().equalsIgnoreCase(key)) {
                                hashMap = hotelFareResponse.getFaresList().get(key);
                                for (int i = 0; i < apiIDs.length; i++) {
                                    // The ids are compared as text. An api_id of "07" never
                                    // matches apiIDs 7, because String.valueOf(7) is "7".
                                    if (hotelPartnersList.getApi_id().equalsIgnoreCase(String.valueOf(apiIDs[i]))) {
                                        applyFareValues(minFare[i], AreaHotelsCount[i], hashMap);

                                    }

                                }

                            }


                        }
                    }
                }

                filterHotelsByLocation();

                ArrayList<HotelSortList> hotelSortLists = serviceResponse.getSearchHotels().getS_list();

                populateSortOptions(hotelSortLists);

                cheapestHotels = new ArrayList<>();
                allHotels2 = new ArrayList<>();


                for (HotelServices hotelsList : hotels) {
                    if (!hotelsList.getSldOt().equalsIgnoreCase("1")) {
                        cheapestHotels.add(hotelsList);
                    } else if (hotelsList.getSldOt().equalsIgnoreCase("1")) {
                        allHotels2.add(hotelsList);
                    }
                }

                // Every sort entry with stype "1" is applied, in list order. sid 1 sorts by price
                // low first, sid 2 high first, and sid 3 runs applyFilters. Other sids do nothing.
                for(int i=0;i<hotelSortLists.size();i++){
                    if(hotelSortLists.get(i).getStype().equalsIgnoreCase("1")){
                       String s_id =String.valueOf(hotelSortLists.get(i).getSid());
                        switch (s_id) {
                            case "1":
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
                    filterByRating(serviceResponse.getSearchHotels().getRating_filter(),ratings);
                }

                displayHotels(selectAreaHotel);

                // Uses exact equality, so an extra callback after the count is reached does not
                // dismiss again.
                if (pageCount == hotelPartners.size()) {
                    dismissProgress();
                }

            }else{

                // On a non-success status, allHotels again refers to the hotels list itself.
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

    @Override
    public void onHotelServiceError(String error) {
        dismissProgress();
        showErrorDialog("Retrofit Error",getString(R.string.retrofit_message));
        sendSearchAnalytics("no_results");
    }

    /**
     * After the sort sheet slides up, the content is made opaque, hidden, then faded back in. The
     * alpha was set to 0 when the sheet opened.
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
     * searchFilters2 is cleared on every back press, even when it only closes the drawer. With no
     * drawerLayout the press does nothing.
     */
    @Override
    public void onBackPressed() {

        analyticsUtil.hideKeyboard(this);
        searchFilters2.clear();

      if (drawerLayout != null) {


          if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
              drawerLayout.closeDrawer(GravityCompat.END);
          }else{

              super.onBackPressed();
          }

      }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.backImageView:

                // onBackPressed has already cleared the filters and either closed the drawer or
                // called the superclass. The check below then decides whether to call finish.
                onBackPressed();
                if(drawerLayout.isDrawerOpen(GravityCompat.END)){
                    drawerLayout.closeDrawer(GravityCompat.END);

                }else{
                    finish();
                }

                break;

            case R.id.priceSortLayout:
                // The sort sheet opens only when the service response has sort options.
                // serviceResponse and its search hotels must be non-null here.
                if(serviceResponse.getSearchHotels().getS_list()!=null && serviceResponse.getSearchHotels().getS_list().size()>0) {

                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    contentLayout.setAlpha(0.0f);

                    clearLayout.startAnimation(bottomUpAnimation);

                }

                break;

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

            // Restores the default list. Under a price sort, only sold-out entries are sorted with
            // comparator, and the others are appended after them in their existing order.
            case R.id.resetLinearlayout:

                resetFilters();
                // allHotels and displayedServices both refer to the defaultHotels list.
                allHotels = defaultHotels;
                displayedServices=allHotels;
                if (isAscSort) {
                    ArrayList<HotelServices> hotelList3 = new ArrayList<>();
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
                        hotelList3.add(hotel);
                    }

                    // The ascending branch sets sortOrder to "desc", and the descending branch
                    // sets "asc", before sorting.
                    sortOrder = "desc";

                    if (hotelList3.size() > 0) {

                        Collections.sort(hotelList3, comparator);

                    }


                    for (HotelServices hotel : notSoldHotels) {
                        hotelList3.add(hotel);
                    }

                    displayedServices = hotelList3;
                    // The reordered list becomes the new default, so the next reset starts from
                    // this order.
                    defaultHotels = hotelList3;


                } else if (isDescSort) {
                    ArrayList<HotelServices> hotelList3 = new ArrayList<>();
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
                        hotelList3.add(hotel);
                    }

                    sortOrder = "asc";

                    if (hotelList3.size() > 0) {

                        Collections.sort(hotelList3, comparator);

                    }


                    for (HotelServices hotel : notSoldHotels) {
                        hotelList3.add(hotel);
                    }

                    displayedServices = hotelList3;
                    defaultHotels = hotelList3;

                }else if (isAreaFilterSet){
                    filterError = false;
                    applyFilters();

                }

                drawerLayout.closeDrawer(GravityCompat.END);

                // The list is rebuilt only when something is left to show. Otherwise the previous
                // adapter stays.
                if(displayedServices!=null && displayedServices.size()>0) {
                    searchView.clearFocus();
                    queryTextView.setText("");
                    searchView.setQueryHint("Filter by hotel name");

                    hotelListView.setVisibility(View.VISIBLE);
                    // Unlike the first load, this adapter is built with both result and
                    // cached-fare flags false.
                    hotelAdapter = new HotelServicesAdapter(this, R.layout.row_hotel_services, displayedServices,
                            false, false,searchBundle);
                    hotelListView.setAdapter(hotelAdapter);
                    hotelAdapter.notifyDataSetChanged();
                    loadingLayout.setVisibility(View.GONE);

                }

                // Reopens the drawer closed above. Gravity.RIGHT is the physical right edge, while
                // GravityCompat.END depends on layout direction.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;


            case R.id.excludeSoldOutYesImageview:

                // excludeSoldOutValue mirrors selValue as 1 or 0.
                if (selValue) {
                    selValue=false;
                    excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.uncheck_mark));
                    excludeSoldOutValue=0;

                } else {
                    selValue=true;
                    excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, R.drawable.check_mark));
                    excludeSoldOutValue=1;

                }

                break;

            case  R.id.yesImageview:

                // minPrice mirrors hasAmenityFilter as 1 or 0.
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

                bottomSheetLayout.setVisibility(View.GONE);
                break;

            case R.id.backwardImageView:

                analyticsUtil.hideKeyboard(this);
                cityLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                dateLabel.setVisibility(View.GONE);
                break;

            case R.id.doneButton:

                applyFilterSelections();
                break;

            case  R.id.mapViewLayout:

                if(serviceResponse!=null) {

                    if(serviceResponse.getSearchHotels().getHotelsList()!=null) {
                        // The map uses the response's full hotel list, not the filtered one.
                        hotelsMapList = serviceResponse.getSearchHotels().getHotelsList();

                        if (hotelsMapList != null) {
                            ArrayList<LocationDataModel> locationDataList = new ArrayList<>();
                            for (HotelServices hotelsList : hotelsMapList) {
                                LocationDataModel locData = new LocationDataModel();

                                // The fare is passed as text, so a fare that was never set shows
                                // as its default value.
                                locData.setAmount(String.valueOf(hotelsList.getHotelFare()));
                                locData.setHotelName(hotelsList.getH_nam());
                                locData.setHotelId(hotelsList.getH_id());
                                // A missing coordinate becomes 0. A non-numeric one makes
                                // Double.parseDouble throw NumberFormatException.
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
                            Intent locationIntent = new Intent(this, ABHotelMapsActivity.class);
                            locationIntent.putExtra("locationDataList", locationDataList);
                            startActivity(locationIntent);
                        }
                        break;
                    }


                }
                // without a hotel list this continues into clearing the hotel name filter

            case R.id.hotelCloseImageView:

                hotelFilterEditText.setText("");
                hotelFilterEditText.setHint("Filter by hotel name");
                hotelCloseImageView.setVisibility(View.VISIBLE);
                closeImageFilterAmenities.setVisibility(View.GONE);
                break;

            case R.id.applyLinearlayout:

                // guest is the number of selected ratings. An empty selection clears filterApplied
                // and sets guest to 0.
                if (ratings.size() > 0) {
                    guest = ratings.size();
                   analyticsUtil.logMessage("GuestSelectedArray", String.valueOf(ratings));
                    filterApplied=true;
                }else{
                    filterApplied = false;
                    guest=0;

                }
                applyFilters2();
                break;

            case R.id.locationCloseImageView:

                clearLocationFilters();
                break;

            case R.id.amenitiesCloseImageView:

                closeAmenitiesFilter();
                break;

        }

    }

}
