package com.zensavel.mobile;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.adapters.BusListAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAmenities;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.RouteIndex;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Bus search results screen. Each call to applySearchResults rebuilds the list, grouping and price
 * range from serviceListResponse2, so that field must be set before the call.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback  {
    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();

    private ExpandableListView busListView;
    private ABServiceRequest serviceRequest;
    private BusListAdapter busAdapter;
    private Button seatSortButton;
    private Button priceSortButton;
    private Button timeSortButton;
    private ArrayList<ABServiceDetails> allServices;
    private CrystalRangeSeekbar priceRangeSeekbar;
    private LinearLayout contentLayout;
    private boolean hasResults;
    private LinearLayout priceContainer;
    private LinearLayout sortLayout;
    private ArrayList<ArrayList<String>> amenityGroupLists;
    private LinearLayout seaterLayout;
    AppPreferences appHelper;
    private ABCustomTextView titleTextView;
    private String priceSortOrder;
    private ABCustomTextView minPriceText;
    public ArrayList<FilterModel> filterModels;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
    private ImageView backIcon;
    private ABCustomTextView maxPriceText;
    public ArrayList<ABSearchFilter> searchFilters;
    private String filterText;
    public ArrayList<ABSearchFilter> boardingFilters;
    private int filterIndex;
    private ArrayList<String> agentIds;
    private ABCustomTextView priceHintTextView;
    public ABServiceListResponse serviceListResponse2;
    private boolean hasAgentGrouping;
    private ABCustomTextView boardingTitle;
    public ABTopOperatorResponse topOperatorResponse;
    private ImageView sortIcon;
    private String busIssueMesssage;
    private TextView cancellationHintText;
    private ABCustomTextView acTypeTextView;
    public LinearLayout busTypeLayoutThree;
    private LinearLayout busTypeLayout;
    private LinearLayout filterPanel;
    private LinearLayout acFilterBox;
    private User currentUser;
    private LinearLayout boardingContainerOne;
    private LinearLayout sortContainer;
    private boolean acClicked;
    private ArrayList<ABServiceDetails> allServicesList;
    private View acDivider;
    private RouteIndex routeIndex;
    private ArrayList<ABServiceDetails>[] agentServiceGroups;
    private View dividerView;
    private ABCustomTextView servicesCountText;
    private ArrayList<ABServiceDetails>[] agentGroups;
    private View emptyView;
    private View bannerView;
    private float fareDifference;
    private ArrayList<FilterModel> filterModels2;
    private String seatSortOrder = "";
    private String defaultSortOrder = "";
    private Float minFare;
    private Float maxFare;
    private Float upperPriceLimit;
    private Float lowerPriceLimit;
    private Float selectedMaxFare;
    private Float selectedMinFare;
    private String dateFilter;
    private final Comparator<ABServiceDetails> priceComparator;

    /**
     * A null route or route name or id becomes "". Any exception yields null, so callers must
     * handle a null result.
     */
    private com.google.firebase.appindexing.a_2  createAppIndexable() {
        com.google.firebase.appindexing.a_2 indexable;
        try {
            indexable = com.google.firebase.appindexing.g.a_2.a(routeIndex != null && routeIndex.getRouteName() != null ? routeIndex.getRouteName() : "",
                  routeIndex != null && routeIndex.getRouteId() != null ? routeIndex.getRouteId() : "");

        }catch (Exception ex){
            ex.printStackTrace();
            indexable=null;
        }
        return indexable;

    }

    /**
     * Drops every ".00", then every non-digit, so "₹1,250.00" becomes "1250". The result can be
     * empty, and Float.parseFloat then throws; the callers in applySearchResults rely on the
     * surrounding catch.
     */
    private String extractDigits(String price) {
        String modifiedPrice = price.contains(".00") ? price.replace(".00", "") : price;
        return Pattern.compile("[^0-9]").matcher(modifiedPrice).replaceAll("");
    }
    /**
     * One matched list per entry of amenityGroupLists, in the same order, so amenityGroupLists
     * must be non-null here.
     */
    private List<ABAmenities> buildAmenityGroups(List<ABAmenities> amenities, List<ABAmenities> selectedAmenities) {
            List<List<ABAmenities>> listOfLists = new ArrayList<>();

            for (int i = 0; i < amenityGroupLists.size(); i++) {
                listOfLists.add(matchAmenities(amenityGroupLists.get(i), amenities));
            }


        return pickRandomAmenities(listOfLists);
    }



    /**
     * Inclusive check that breakTime falls between startTime and endTime on tripDate, with times
     * as HH:mm. Any parse failure is caught and yields false.
     */
    private static boolean isTimeInRange(String startTime, String endTime,String breakTime, String tripDate) {
        boolean flag = false;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Calendar started = Calendar.getInstance();
            started.setTime(sdf.parse(tripDate + " " + startTime));

            Calendar breaking = Calendar.getInstance();
            if (breakTime != null){
                breaking.setTime(sdf.parse(tripDate + " " + breakTime));

            }
            Calendar ended = Calendar.getInstance();
            ended.setTime(sdf.parse(tripDate + " " + endTime));

            // A range ending before it starts runs past midnight
            if (ended.getTime().compareTo(started.getTime()) < 0) {
                // The break time moves forward a day with the end. With start 22:00, end 02:00 and
                // break 01:00, both move to the next day, and 01:00 lies between 22:00 and 02:00
                // next day, so the result is true.
                ended.add(Calendar.DATE, 1);
                breaking.add(Calendar.DATE, 1);
            }

            Date break1 = breaking.getTime();
            Date left = started.getTime();
            Date freeupTimeDate = ended.getTime();

            // Both bounds count as inside, so a break equal to the start or end time returns true.
            if (break1.after(left) || break1.compareTo(left) == 0) {
                if (break1.compareTo(freeupTimeDate) == 0 || break1.before(freeupTimeDate)){
                    flag = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * Result order follows allowedIds, not filteredAmenities. Ids match case-insensitively. The
     * list holds at most three entries.
     */
    private  ArrayList<ABAmenities> matchAmenities(ArrayList<String> allowedIds, List<ABAmenities> filteredAmenities) {
        ArrayList<ABAmenities> cappedselectedAmenities = new ArrayList<>();

        for (int i = 0; i < allowedIds.size(); i++) {
            for (int j = 0; j < filteredAmenities.size(); j++) {
                if (allowedIds.get(i).equalsIgnoreCase(filteredAmenities.get(j).getAminity_id())){
                    // This break only leaves the inner loop, but once three are held every later
                    // match breaks again, so the cap holds.
                    if (cappedselectedAmenities.size() >= 3){
                        break;
                    }
                    cappedselectedAmenities.add(filteredAmenities.get(j));
                }
            }

        }




        return cappedselectedAmenities;
    }

    /**
     * Runs only with a signed-in user and appHelper present. The cache is keyed by source,
     * destination and the mobile number prefixed with "91", and only the first match is used.
     */
    private void checkRecommendedService() {
        if (currentUser != null) {
            if (appHelper != null && appHelper.x2()) {
                List<ABTopOperatorResponse> topOperators = com.orm.SugarRecord.find(ABTopOperatorResponse.class, "sourceId=? and destinationId=? and userId=?", serviceRequest.getSourceid(), serviceRequest.getDestinationid(), "91" + currentUser.getMobileNumber());
                if (topOperators != null && topOperators.size() > 0) {
                    topOperatorResponse = topOperators.get(0);
                    if (topOperatorResponse != null) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd MMM,yyyy HH:mm aa",Locale.US);
                            Date currentTime = formatter.parse(appHelper.c0());
                            Date storedUpdated = formatter.parse(topOperatorResponse.getStoredTime());
                            long differenceMillis = currentTime.getTime() - storedUpdated.getTime();
                            appHelper.X3(TAG,"RECOMMENDED SERVICE DIFF: "+differenceMillis);

                            // These are clock components of the difference, not totals. A gap of 2
                            // h 5 min gives diffMinutes1 = 5 and diffHours2 = 2.
                            long diffSeconds = differenceMillis / 1000 % 60;
                            long diffMinutes1 = differenceMillis / (60 * 1000) % 60;
                            long diffHours2 = differenceMillis / (60 * 60 * 1000) % 24;
                            long diffDays2 = differenceMillis / (24 * 60 * 60 * 1000);
                            appHelper.X3(TAG,"RECOMMENDED SERVICE %d days, %d hours, %d minutes, %d seconds%n"+ diffDays2 +" "+diffHours2 +" "+diffMinutes1 +" "+ diffSeconds);
                            // At or past the threshold the cached record is deleted and fetched
                            // again. Otherwise the cached data drives the sort.
                            if (diffMinutes1 >= appHelper.G1()){
                                topOperatorResponse.delete();
                                fetchTopOperators();

                            }else{
                                sortRecommendedServices();
                            }
                        }catch (Exception e){
                            // If the timestamps can't be parsed, the cached record is still used
                            // rather than refetched.
                            e.printStackTrace();

                            sortRecommendedServices();
                        }
                    }
                } else {
                    fetchTopOperators();
                }
            }
        }
    }
    /**
     * Horizontal slide from one parent width to the right into place over 500 ms, speeding up as
     * it goes.
     */
    private Animation createSlideInAnimation() {
        Animation slideInRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInRight.setDuration(500);
        slideInRight.setInterpolator(new AccelerateInterpolator());
        return slideInRight;
    }



    /**
     * Needs routeIndex and allServices non-null. The count stays 0 unless allServices has entries.
     */
    private void indexRouteInAppSearch() {
        long servicesCount = 0;
        // The count comes from the response list, which may differ from allServices when both are
        // set.
        if (serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null && allServices.size() > 0) {
            servicesCount = serviceListResponse2.getServiceDetailsList().size();
        }
        appHelper.X3(TAG, "ROUTE URL:" + routeIndex.getRouteUrl() + " serviceCount:" + servicesCount);
        String routeName = servicesCount > 0 ?
                routeIndex.getRouteName() + " (" + servicesCount + " " + getResources().getString(R.string.servicesfound) + ")"
                : routeIndex.getRouteName();


        com.google.firebase.appindexing.e_2 indexable = new com.google.firebase.appindexing.e_2.a_2()
                .d(routeName)
                .c(servicesCount + " " + getResources().getString(R.string.servicesfound))
                .e(routeIndex.getRouteUrl())
                .a();

        appHelper.X3(TAG, "ROUTE NAME:" + routeName);

        if (indexable != null) {
            Task<Void> task = com.google.firebase.appindexing.c_2.a().b(indexable);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void arg0) {
                    appHelper.X3(TAG, "App Indexing API: Successfully added " + routeIndex.getRouteName() + " to index");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    appHelper.X3(TAG, "App Indexing API: Failed to add " + routeIndex.getRouteName() + " to index. " + e.getMessage());
                }
            });
        }
    }


    private void bindBusListView() {
        busListView = (ExpandableListView) findViewById(R.id.busListView);
    }

    /**
     * Keeps list1's order and duplicates. Membership uses equals, at a cost of size1 × size2
     * comparisons.
     */
    private <T> ArrayList<T> intersectLists(ArrayList<T> list1, ArrayList<T> list2) {
        ArrayList<T> commonElements = new ArrayList<>();

        for (T element : list1) {
            if (list2.contains(element)) {
                commonElements.add(element);
            }
        }
        return commonElements;
    }

    /**
     * The target day is today plus an offset read as an int, so a non-numeric offset throws
     * NumberFormatException.
     */
    private boolean isWithinBookingWindow(String date) {

        Calendar currentCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        // Calendar is lenient, so an overflowing day rolls into the next month, for example the
        // 30th of a 31-day month plus 5 becomes the 4th.
        currentCalendar.set(currentYear, currentMonth, currentDay + Integer.parseInt(appHelper.Y1()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String maxAllowedDateString = sdf.format(currentCalendar.getTime());

        return appHelper.g0(maxAllowedDateString, date) == 0;
    }

    /**
     * A null response or list leaves the screen untouched. An empty list takes the error branch at
     * the end.
     */
    private void applySearchResults() {
        // State from the previous search is cleared first so stale agent ids don't leak into this
        // grouping.
        hasAgentGrouping = false;
        agentIds = new ArrayList<>();
        busIssueMesssage = null;

        if (serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null) {
            if (serviceListResponse2.getServiceDetailsList().size() > 0) {

                showMainLayout();
                hasResults = true;
                busListView.setVisibility(View.VISIBLE);
                allServices = (ArrayList<ABServiceDetails>) serviceListResponse2.getServiceDetailsList();
                // Shallow copy, sorted for the fare bounds so allServices keeps its server order.
                ArrayList<ABServiceDetails> serviceListCopy = (ArrayList<ABServiceDetails>) allServices.clone();

                if (serviceListResponse2.getEnable_priceDrop() != null &&serviceListResponse2.getEnable_priceDrop().equalsIgnoreCase(getString(R.string.is_Avail)) ){
                  priceContainer.setVisibility(View.VISIBLE);
                }else {
                    priceContainer.setVisibility(View.GONE);
                }
                ArrayList<ABServiceDetails> preferredServiceList = new ArrayList<>();
                filterModels = new ArrayList<>();
                if (serviceListResponse2.getBlockingList() != null && serviceListResponse2.getBlockingList().size() > 0) {
                    filterModels = (ArrayList<FilterModel>) serviceListResponse2.getBlockingList();
                }

                try {
                    // agentIds gets one entry per blocking filter whose name matches a travel
                    // name, ignoring case. agentGroups[i] is paired with filterModels.get(i), and
                    // the pairing lines up only when every blocking filter finds a match. An
                    // exception leaves agentIds partly built.
                    for (int b = 0; b <  filterModels.size(); b++) {
                        for (int j = 0; j < serviceListResponse2.getTravelNamesList().size(); j++) {
                            if ( serviceListResponse2.getTravelNamesList().get(j).getFilterName().equalsIgnoreCase( serviceListResponse2.getBlockingList().get(b).getFilterName())) {
                                agentIds.add(serviceListResponse2.getTravelNamesList().get(j).getFilterID());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (filterModels != null && filterModels.size() > 0) {
                    agentServiceGroups = new ArrayList[filterModels.size()];
                    agentGroups = new ArrayList[filterModels.size()];
                    for (int c = 0; c <  filterModels.size(); c++) {
                        agentServiceGroups[c] = new ArrayList<>();
                        agentGroups[c] = new ArrayList<>();
                    }
                }

                allServicesList = new ArrayList<>();

                allServicesList.clear();

                // Services of a listed agent go into that agent's group. All others are added to
                // the main list once, because the outer loop visits each service once per agent
                // id.
                if (agentIds != null && agentIds.size() > 0) {
                    for (int i = 0; i < agentIds.size(); i++) {
                        for (ABServiceDetails service : serviceListResponse2.getServiceDetailsList()) {
                            if (service.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                agentGroups[i].add(service);
                                agentServiceGroups[i].add(service);
                            } else {
                                // The contains checks stop a service from being added again on
                                // later agent passes.
                                if (!agentIds.contains(service.getTravelerAgentNameMapID())) {
                                    if (!preferredServiceList.contains(service)) {
                                        appHelper.X3(TAG,"RECOMMENDED SERVICE: "+service.getTravelerAgentName());
                                        preferredServiceList.add(service);
                                        allServicesList.add(service);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (ABServiceDetails service : serviceListResponse2.getServiceDetailsList()) {
                        preferredServiceList.add(service);
                        allServicesList.add(service);
                    }
                }

                // Grouping is on whenever blocking filters exist, even if no agent id matched.
                hasAgentGrouping = filterModels != null && filterModels.size() > 0;

                if (servicesCountText != null && allServices != null) {
                    filterPanel.setVisibility(View.VISIBLE);

                    if (filterModels2 != null && filterModels2.size() > 0) {
                        acFilterBox.setVisibility(View.VISIBLE);

                        busTypeLayoutThree.setVisibility(View.VISIBLE);

                        boardingContainerOne.setVisibility(View.VISIBLE);
                        seaterLayout.setVisibility(View.VISIBLE);
                        acDivider.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    servicesCountText.setText(allServices.size() + " " + getResources().getString(R.string.servicesfound));
                    timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    timeSortButton.setTypeface(appHelper.V0());
                    seatSortButton.setTypeface(appHelper.V0());
                    priceSortButton.setTypeface(appHelper.V0());
                    if (filterModels2 != null && filterModels2.size() != 0) {
                        for (int i = 0; i < filterModels2.size(); i++) {
                            // Non-AC is tested before AC because the AC name is contained in the
                            // non-AC name. Seater needs an exact, case-insensitive match. A later
                            // filter with the same kind overwrites the tag.
                            if (filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.nonac))) {
                                boardingContainerOne.setTag(filterModels2.get(i));
                            } else if (filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.ac)) && !filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.nonac))) {
                                acFilterBox.setTag(filterModels2.get(i));
                            } else if (filterModels2.get(i).getFilterName().contains(getResources().getString(R.string.sleeper))) {
                                busTypeLayoutThree.setTag(filterModels2.get(i));
                            } else if (filterModels2.get(i).getFilterName().equalsIgnoreCase(getResources().getString(R.string.seater))) {
                                seaterLayout.setTag(filterModels2.get(i));

                            }
                        }

                        // Each filter box and its divider show only when a matching filter tagged
                        // it.
                        if (busTypeLayoutThree.getTag() == null) {
                            busTypeLayoutThree.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            busTypeLayoutThree.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        if (acFilterBox.getTag() == null) {
                            acFilterBox.setVisibility(View.GONE);
                            acDivider.setVisibility(View.GONE);
                        } else {
                            acFilterBox.setVisibility(View.VISIBLE);
                            acDivider.setVisibility(View.VISIBLE);
                        }
                        if (boardingContainerOne.getTag() == null) {
                            boardingContainerOne.setVisibility(View.GONE);
                            dividerView.setVisibility(View.GONE);
                        } else {
                            boardingContainerOne.setVisibility(View.VISIBLE);
                            dividerView.setVisibility(View.VISIBLE);
                        }
                        if (seaterLayout.getTag() == null) {
                            seaterLayout.setVisibility(View.GONE);
                            bannerView.setVisibility(View.GONE);
                        } else {
                            seaterLayout.setVisibility(View.VISIBLE);
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }

                    try {
                        upperPriceLimit = 15000f;
                        lowerPriceLimit = maxFare = minFare = 0f;
                        // priceComparator reads priceSortOrder, so the order is set before each
                        // sort and cleared afterwards.
                        priceSortOrder = getString(R.string.asc);
                        priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
                        Collections.sort(serviceListCopy, priceComparator);

                        // The offer price is used when present and positive, otherwise the fare.
                        // The top bound below always uses the fare.
                        if (serviceListCopy.get(serviceListCopy.size() - 1).getOffer_price() != null && Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getOffer_price())) > 0){
                            minFare = Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getOffer_price()));
                        }else {
                            minFare = Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getFare()));

                        }
                        String maxPrice = getString(R.string.rupee_string) + String.valueOf(Math.round(minFare));
                        minPriceText.setText(maxPrice);
                        priceRangeSeekbar.X(minFare);
                        priceSortOrder = getString(R.string.desc);
                        Collections.sort(serviceListCopy, priceComparator);
                        maxFare = Float.parseFloat(extractDigits(serviceListCopy.get(serviceListCopy.size() - 1).getFare()));
                        priceRangeSeekbar.U(maxFare);
                        maxPrice = getString(R.string.rupee_string) + String.valueOf(Math.round(maxFare));
                        maxPriceText.setText(maxPrice);

                        minPriceText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        maxPriceText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        priceRangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
                        priceRangeSeekbar.setEnabled(true);
                        priceRangeSeekbar.setClickable(true);

                        try {
                            fareDifference = maxFare - minFare;
                            // A negative spread means the bounds are inverted, so the bar is
                            // disabled.
                            if (fareDifference< 0){
                                priceRangeSeekbar.setClickable(false);
                                priceRangeSeekbar.setEnabled(false);
                            }
                            // The selected range is set only when the minimum is positive and the
                            // bounds differ.
                            if (minFare > 0 && maxFare > minFare) {
                                priceRangeSeekbar.V(minFare);
                                priceRangeSeekbar.S(maxFare);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            priceRangeSeekbar.setClickable(false);
                            priceRangeSeekbar.setEnabled(false);
                        }
                        priceSortOrder = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in parsing or sorting falls back to a 0 to 10000 range, and
                        // the bar keeps whatever state it had.
                        minFare = 0f;
                        maxFare = 10000f;
                    }
                    selectedMinFare = minFare;
                    selectedMaxFare = maxFare;
                    priceRangeSeekbar.invalidate();

                    bindBusListView();
                    // Insertion order matters. Agent groups go in first and the main list last, so
                    // the last group index is the main list.
                    servicesByGroup = new LinkedHashMap<>();


                    // The adapter holds the same map that is filled below, and updateServices
                    // passes it again afterwards.
                    busAdapter = new BusListAdapter(this, "",servicesByGroup, filterModels, dateFilter);

                    // The keys are filter names, so two filters with the same name share one entry
                    // and the later group replaces the earlier.
                    if (agentServiceGroups != null && agentServiceGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentServiceGroups[i]);
                        }
                    }

                    ArrayList<ABServiceDetails> sortedServices = sortServicesByAvailability(allServicesList);
                    ArrayList<ABServiceDetails> addedServices = serviceListResponse2.getSpecialBanners();
                    try {
                        // Special banners are inserted at their own positions in the list
                        if (sortedServices.size() > 0 && addedServices != null && addedServices.size() > 0) {
                            for (ABServiceDetails addedService : addedServices) {
                                // Banners are inserted in order, each shifting the entries after
                                // it. With 10 services, a banner at "3" becomes index 3 and the
                                // old index 3 moves to 4. A position equal to or past the size is
                                // skipped, and a non-numeric position throws and stops the
                                // remaining banners.
                                if (addedService.getPosition() != null && !addedService.getPosition().equalsIgnoreCase("") && Integer.parseInt(addedService.getPosition()) < sortedServices.size()) {
                                    sortedServices.add(Integer.parseInt(addedService.getPosition()), addedService);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // This group is added last, after the banners are merged in.
                    servicesByGroup.put(getString(R.string.travels), sortedServices);

                    busListView.setAdapter(busAdapter);
                    busAdapter.setBusListener(this);
                    busAdapter.updateServices(servicesByGroup);
                    busAdapter.notifyDataSetChanged();
                    // With grouping, the main list (last group) opens and the first agent group
                    // stays closed.
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup((servicesByGroup.size() - 1));
                        busListView.collapseGroup((0));
                    }

                    // A single group collapses when grouping is on and expands when it is off.
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }

                    busAdapter.notifyDataSetChanged();
                }
            } else {
                busListView.setVisibility(View.GONE);
                // An empty list shows the server message, or the default title if there is none,
                // hides every filter control and locks the right drawer.
                showErrorState("Buses", serviceListResponse2.getMessage() != null ? serviceListResponse2.getMessage() : getString(R.string.no_services_found_title));
                filterPanel.setVisibility(View.GONE);
                acFilterBox.setVisibility(View.GONE);
                busTypeLayoutThree.setVisibility(View.GONE);
                boardingContainerOne.setVisibility(View.GONE);
                seaterLayout.setVisibility(View.GONE);
                acDivider.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                lockRightDrawer();
            }
        }


    }





}
