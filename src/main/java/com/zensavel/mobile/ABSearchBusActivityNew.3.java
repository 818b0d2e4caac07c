package com.zensavel.mobile;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavel.mobile.adapters.AmenitiesAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAmenities;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.datamodel.SafteyImageItemResponse;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.MaxHeightScrollView;
import com.app.abhibus.R;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {
    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();
    AppPreferences appHelper;
    private ExpandableListView busListView;

    private View loadingView;
    private LinearLayout amenityLayout, busListLayout;
    private LinearLayout closeLayout;
    private AppBarLayout appBarLayout;
    private ABCustomTextView headerTextView;
    private ImageView arrivalIconLeft;

    private ABServiceDetails selectedService;
    private boolean hasAmenities;
    private boolean hasSafetyItems;
    private ImageView bannerImage;
    private LinearLayout busPhotosLayout;
    private boolean hasBusPhotos = false;
    private LinearLayout filterLayoutTwo;
    private LinearLayout filterLayoutThree;
    private HorizontalScrollView chipScrollView;
    private LinearLayout amenitiesLayout;
    private boolean amenitiesAvailable = false;
    private GridView amenitiesGrid;
    private LinearLayout bookingTipsLayout;
    private ABCustomTextView bookingTipsTextView;
    private Animation animation;
    private MaxHeightScrollView detailsScrollView;


    private String defaultSortOrder = "";
    public ABSearchData searchData;
    private String departureDateString;
    public ABTopOperatorResponse topOperatorResponse;

    private RelativeLayout emptyLayout;
    private LinearLayout errorLayout;
    private RelativeLayout drawerContainer;

    private LinearLayout filterContainer;
    private LinearLayout departureContainer;
    private ABCustomTextView minPriceText;
    List<FilterBannerModel> filterBanners;
    private String bannerIndex;
    private ArrayList<String> agentIds;
    private int filterIndex;


    public ABServiceDetails selectedDetails;
    private ABServiceRequest serviceRequest;
    private int selectedTabPosition;
    private LinearLayout filterLayout;
    private ABCustomTextView acFilterTextAlt;
    private ABCustomTextView durationTextView;
    private RelativeLayout bottomContainer;
    ABCustomTextView operatorNameText;


    /**
     * Logs an analytics event with the search bundle plus whichever of the return, operator, RTC,
     * fare, service key and bus type values are non-null. Null values are left out. eventName must
     * not be null. The bundle created on the first line is replaced by the result of
     * buildSearchBundle.
     */
    private void trackEvent(String eventName) {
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
            final DisplayMetrics displayMetrics1 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
            lp.height = displayMetrics1.heightPixels;
            bottomContainer.setLayoutParams(lp);

            detailsScrollView.setMaxHeight(displayMetrics1.heightPixels - 3 * appBarLayout.getHeight());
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
        closeLayout.startAnimation(animation);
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
}
