package com.zensavel.mobile.hotels.activity;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelFilterModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.AmenitiesFilterModel;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.LocationFilterModel;
import com.zensavel.mobile.hotels.datamodel.RatingFilter;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hotel results screen. It receives hotel list and fare callbacks from ABConnectionManager and
 * handles clicks and animation events itself.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {
    private AppPreferences analytics;
    public String filterType;
    private int minPrice, guestCount, amenityFilterCount;
    private ArrayList<Integer> selectedRatings;
    private ImageView distanceIcon, amenityIcon, amenitiesCloseImage, filterIcon2;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private LinearLayout amenityRow, amenitiesContainer, guestRatingRowLayout, amenitiesCountLayout, amenitiesFilterButton;
    private ArrayList<HotelServices> hotels;
    private ArrayList<LocationFilterModel> locationFilterModels;
    private ArrayList<AmenitiesFilterModel> amenitiesFilterModels;
    private ArrayList<ABHotelFilterModel> hotelFilterModels, pendingFilterModels;
    public ArrayList<ABHotelsSearchFilter> searchFilters2;
    private TextView amenityLabel, showResultsButton, hotelCountText, distanceLabel, amenitiesCountText, headerLabel;
    private ABHotelSearchBundle searchBundle;
    private RelativeLayout guestFilterLayout;

    /**
     * Builds the price, location and amenity filters from the loaded hotels. The hotel count,
     * location list and amenity list read the hotels field; only the price range uses the hotels2
     * argument.
     */
    private void displayHotels(ArrayList<HotelServices> hotels2) {
        distanceIcon.setVisibility(View.GONE);
        amenitiesFilterButton.setVisibility(View.VISIBLE);
        hotelCountText.setText(String.valueOf(hotels.size()) + " Hotels Found");
        /**
         * Below block is for varying range on Price Range Slider
         */


        if (hotels2 != null && hotels2.size() > 0) {
            setupFareRange(hotels2);
        } else {
            // With no hotels, the price slider is turned off and dimmed to 10% opacity.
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
                // Hotels with a null or empty location name or hash are skipped, so the comparator
                // below never sees a null name from this loop.
                if (hotelServices.get(i).getLoc() != null && !TextUtils.isEmpty(hotelServices.get(i).getLoc()) && hotelServices.get(i).getLoc_hash() != null && !TextUtils.isEmpty(hotelServices.get(i).getLoc_hash())) {
                    LocationFilterModel locationFilterModel = new LocationFilterModel();
                    locationFilterModel.setLoc_hash(hotelServices.get(i).getLoc_hash());
                    locationFilterModel.setLoc(hotelServices.get(i).getLoc());
                    locationFilterModel.setIs_locationSelected(false);
                    locationFilterModels.add(locationFilterModel);

                }
            }
        }
        // Deduplicates by location hash. A LinkedHashMap keeps each hash at the position where it
        // was first put but holds the value of the last put, so A(h1), B(h2), C(h1) becomes [C, B]
        // before sorting. locationFilterModels is appended to, not reset, so entries from earlier
        // calls are merged in here too.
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
                        // An amenity is listed only when its name, id and image name are all
                        // non-empty.
                        if (hotels.get(i).gethAmtys().get(j).gethAmty() != null && !TextUtils.isEmpty(hotels.get(i).gethAmtys().get(j).gethAmty()) && hotels.get(i).gethAmtys().get(j).gethAmty_id() != null && !TextUtils.isEmpty(hotels.get(i).gethAmtys().get(j).gethAmty_id()) && hotels.get(i).gethAmtys().get(j).gethAmty_img() != null && !TextUtils.isEmpty(hotels.get(i).gethAmtys().get(j).gethAmty_img())) {

                            AmenitiesFilterModel amenitiesFilterModel = new AmenitiesFilterModel();
                            amenitiesFilterModel.sethAmty(hotels.get(i).gethAmtys().get(j).gethAmty());
                            amenitiesFilterModel.sethAmty_id(hotels.get(i).gethAmtys().get(j).gethAmty_id());
                            // parseInt throws NumberFormatException on a null or non-numeric
                            // priority, and that ends this method before any amenity row is built.
                            // Priority is the one amenity field not checked above.
                            amenitiesFilterModel.sethAmty_prity(Integer.parseInt(hotels.get(i).gethAmtys().get(j).gethAmty_prity()));
                            amenitiesFilterModel.sethAmty_img(hotels.get(i).gethAmtys().get(j).gethAmty_img());
                            amenitiesFilterModels.add(amenitiesFilterModel);

                        }

                    }

                }
            }
        }


        // Deduplicates amenities by id with the same rule as locations: first position, last
        // value.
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
        // After this assignment both fields refer to the same list, so a change through either
        // field is seen through the other. The list created on the line above is not kept.
        pendingFilterModels = hotelFilterModels;

        for (int i = 0; i < amenitiesFilterModels.size(); i++) {

            // Only the first five amenities after sorting get a row in the container.
            if (i < 5) {

                LayoutInflater inflater = LayoutInflater.from(ABHotelsListActivity.this);

                View item = inflater.inflate(R.layout.include_amenities, amenitiesContainer, false);

                amenityRow = item.findViewById(R.id.amenitiesRowLayout);
                amenityIcon = item.findViewById(R.id.amenitiesImageButton);
                amenityLabel = item.findViewById(R.id.amenitiesTextView);

                ImageView amenityImg = (ImageView) amenityRow.getChildAt(0);
                TextView amenityTxt = (TextView) amenityRow.getChildAt(1);

                if (amenitiesFilterModels != null) {
                    ArrayList<AmenitiesFilterModel> amenitiesFilterModelList = new ArrayList<>();
                    ArrayList<AmenitiesFilterModel> amenitiesFilterModelList2 = amenitiesFilterModels;

                    // amenitiesFilterModelList2 is the same list object as amenitiesFilterModels,
                    // so this sort reorders the field itself. The sort is ascending by priority
                    // and stable, so amenities with equal priority keep their order from the id
                    // deduplication, and row i shows the i-th lowest-priority amenity.
                    Collections.sort(amenitiesFilterModelList2, new Comparator<AmenitiesFilterModel>() {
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


                    if (amenitiesFilterModelList2.get(i).gethAmty_img() != null) {
                        amenityImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModelList2.get(i).gethAmty_img(), DrawableIds.class));
                    }
                    amenityTxt.setText(amenitiesFilterModelList2.get(i).gethAmty());
                    // The id tag on the text view is what updateAmenityViews matches filters
                    // against.
                    amenityTxt.setTag(amenitiesFilterModelList2.get(i).gethAmty_id());


                }

                // The row tag is "index-id"; the click handler splits on "-" and reads part [1] as
                // the id. With an id such as "a-b", part [1] would be only "a".
                amenityRow.setTag(i + "-" + amenitiesFilterModels.get(i).gethAmty_id());

                amenityRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String filterTypeCopy = v.getTag().toString();
                            String[] selectedAmenity = filterTypeCopy.split("-");
                            filterType = getResources().getString(R.string.amenities);
                            // Assumes container child j and amenitiesFilterModels element j
                            // describe the same amenity. This holds because rows are added in list
                            // order after the sort.
                            for (int j = 0; j < amenitiesContainer.getChildCount(); j++) {
                                View includeAmentiesview = amenitiesContainer.getChildAt(j);
                                LinearLayout amenityLayout = includeAmentiesview.findViewById(R.id.amenitiesRowLayout);
                                ImageView amenityImg = includeAmentiesview.findViewById(R.id.amenitiesImageButton);
                                TextView amenityTxt = includeAmentiesview.findViewById(R.id.amenitiesTextView);

                                if (amenitiesFilterModels.get(j).gethAmty_id().equalsIgnoreCase(selectedAmenity[1])) {

                                    if (!amenitiesFilterModels.get(j).isIs_amenitiesSelected()) {
                                        amenitiesFilterModels.get(j).setIs_amenitiesSelected(true);
                                        hotelFilterModels.get(0).getAmentiesList().get(j).setIs_amenitiesSelected(true);
                                        ArrayList<ABHotelsSearchFilter> filter = new ArrayList<>();

                                        boolean isAmenitiesAlreadySelected = false;
                                        int position = 0;
                                        // The scan does not stop at a match, so if the id appears
                                        // more than once, position ends up at the last one.
                                        for (int k = 0; k < searchFilters2.size(); k++) {


                                            if (searchFilters2.get(k).getFilterId().equalsIgnoreCase(selectedAmenity[1])) {
                                                position = k;
                                                isAmenitiesAlreadySelected = true;


                                            }
                                        }

                                        if (isAmenitiesAlreadySelected) {
                                            ABHotelsSearchFilter abHotelsSearchFilter = searchFilters2.get(position);
                                            abHotelsSearchFilter.setIs_amenitiesSelected(true);
                                            abHotelsSearchFilter.setFilterStatus("true");
                                            filter.add(abHotelsSearchFilter);
                                            searchFilters2.clear();
                                            searchFilters2 = (ArrayList<ABHotelsSearchFilter>) filter.clone();


                                        } else {
                                            // A newly selected amenity gets an entry with status
                                            // "true" and its type set to the amenities string
                                            // resource.
                                            ABHotelsSearchFilter abHotelsSearchFilter = new ABHotelsSearchFilter();
                                            abHotelsSearchFilter.setFilterStatus("true");
                                            abHotelsSearchFilter.setFilterType(filterType);
                                            abHotelsSearchFilter.setFilterId(amenitiesFilterModels.get(j).gethAmty_id());
                                            abHotelsSearchFilter.setFilterName(amenitiesFilterModels.get(j).gethAmty());
                                            abHotelsSearchFilter.setIs_amenitiesSelected(true);
                                            searchFilters2.add(abHotelsSearchFilter);

                                        }
                                    } else {

                                        if (amenitiesFilterModels.get(j).isIs_amenitiesSelected()) {
                                            amenitiesFilterModels.get(j).setIs_amenitiesSelected(false);
                                            hotelFilterModels.get(0).getAmentiesList().get(j).setIs_amenitiesSelected(false);
                                            ArrayList<ABHotelsSearchFilter> filter = new ArrayList<>();

                                            // Deselecting keeps the entry in searchFilters2,
                                            // marked with status "false", and keeps every other
                                            // entry in its order.
                                            for (int k = 0; k < searchFilters2.size(); k++) {
                                                ABHotelsSearchFilter abHotelsSearchFilter = new ABHotelsSearchFilter();

                                                if (searchFilters2.get(k).getFilterId().equalsIgnoreCase(selectedAmenity[1])) {
                                                    abHotelsSearchFilter = searchFilters2.get(k);
                                                    abHotelsSearchFilter.setFilterStatus("false");

                                                } else {
                                                    abHotelsSearchFilter = searchFilters2.get(k);

                                                }
                                                filter.add(abHotelsSearchFilter);
                                            }

                                            searchFilters2.clear();
                                            searchFilters2 = (ArrayList<ABHotelsSearchFilter>) filter.clone();
                                            amenityFilterCount--;
                                        }

                                    }

                                    // Persists and redraws the filter state after each toggle.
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

    private void updateAmenityViews() {

        // Saves the amenity filters before the views are restyled.
        saveAmenityFilters();

        if (searchFilters2 != null && searchFilters2.size() > 0) {
            // First every row is reset to the default text colour and an untinted icon; the
            // selected ones are re-tinted below. If the icon lookup throws, the icon is hidden
            // instead of the screen failing.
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

            // The count is rebuilt from scratch. A filter counts once for each amenity model whose
            // id and name both match it, ignoring case. Filters of other types, or for amenities
            // not in the list, add nothing.
            amenityFilterCount = 0;


            for (ABHotelsSearchFilter abHotelsSearchFilter : searchFilters2) {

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


                // For each filter, only the first row whose text tag holds that id is restyled;
                // the break stops the row scan there.
                for (int k = 0; k < searchFilters2.size(); k++) {

                    for (int j = 0; j < amenitiesContainer.getChildCount(); j++) {
                        LinearLayout AmenityItemLayout = (LinearLayout) amenitiesContainer.getChildAt(j);
                        ImageView amentiesImg = (ImageView) AmenityItemLayout.getChildAt(0);
                        TextView amentiesItemTxt = (TextView) AmenityItemLayout.getChildAt(1);

                        if (searchFilters2.get(k).getFilterId().equalsIgnoreCase(amentiesItemTxt.getTag().toString()) && searchFilters2.get(k).isIs_amenitiesSelected()) {
                            try {
                                amentiesImg.setImageResource(analytics.getAmenityIconId(amenitiesFilterModels.get(j).gethAmty_img(), DrawableIds.class));
                                // SRC_IN paints the icon solid in searchBackGround while keeping
                                // its shape from the icon's alpha.
                                amentiesImg.setColorFilter(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround), PorterDuff.Mode.SRC_IN);
                            } catch (Exception e) {
                                e.printStackTrace();
                                amentiesImg.setVisibility(View.GONE);
                            }
                            amentiesItemTxt.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.searchBackGround));
                            break;
                        } else if (searchFilters2.get(k).getFilterId().equalsIgnoreCase(amentiesItemTxt.getTag().toString()) && !searchFilters2.get(k).isIs_amenitiesSelected()) {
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

        // Makes sure the count is zero whenever there are no filters at all.
        if (searchFilters2 == null || searchFilters2 != null && searchFilters2.size() == 0) {
            amenityFilterCount = 0;
        }

        // amenityRow is the last row inflated in displayHotels, so only that one row is
        // invalidated here.
        amenityRow.invalidate();

    }


    /**
     * Requests hotels for the search in searchBundle; the result arrives through this activity's
     * HotelServiceCallback. Room, adult and child counts are sent as strings.
     */
    private void requestHotels() {
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            // Without a city id, no request is made and an error dialog is shown under the same
            // "Network" title as the offline case.
            if (searchBundle.getCityId() != null) {

                // Progress is shown only once a request is actually going to be sent.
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
     * Builds one selectable row per guest-rating option, or hides the whole section when the
     * option list is null or empty.
     */
    private void filterByRating(RatingFilter ratingFilter, ArrayList<Integer> selectedGuestRating) {

        // Clearing first keeps repeated calls from stacking duplicate rows.
        guestRatingRowLayout.removeAllViews();
        if (ratingFilter.getFilter_arr() != null && ratingFilter.getFilter_arr().size() > 0) {
            guestFilterLayout.setVisibility(View.VISIBLE);
            if (ratingFilter.getMain_title() != null) {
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


                // The tag is the option index into filter_arr. The click handler parses it back
                // and matches it against child positions, which line up because rows are added in
                // filter_arr order after the container is cleared.
                selectImageView.setTag(i);


                if (ratingFilter.getFilter_arr().get(i).getTitle() != null) {
                    guestTextView.setText(ratingFilter.getFilter_arr().get(i).getTitle());
                }
                // Options whose value is already in selectedGuestRating start with a selected
                // star.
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


                            for (int j = 0; j < guestRatingRowLayout.getChildCount(); j++) {
                                // Each row's root is expected to be a RelativeLayout with the star
                                // image as its first child.
                                RelativeLayout guestRatingLayout = (RelativeLayout) guestRatingRowLayout.getChildAt(j);
                                ImageView starImg = (ImageView) guestRatingLayout.getChildAt(0);
                                if (tag == j) {
                                    // Toggles one rating value. If the value is already in
                                    // selectedRatings, it is removed and the star is unselected. A
                                    // value is added only after the scan reaches the last entry
                                    // without a match.
                                    if (selectedRatings.size() > 0) {
                                        for (int n = 0; n < selectedRatings.size(); n++) {

                                            if (ratingFilter.getFilter_arr().get(tag).getValue() == selectedRatings.get(n)) {

                                                starImg.setImageResource(R.drawable.star_unselected);
                                                // Boxing the value makes remove() drop the matching
                                                // element instead of treating the number as an
                                                // index. With selectedRatings [5, 3] and value 3,
                                                // remove(int 3) would look for index 3 and throw,
                                                // while remove(Integer 3) leaves [5].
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

                                        // With no ratings selected yet, the value is added
                                        // directly and, unlike the other branches, nothing is
                                        // logged.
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
