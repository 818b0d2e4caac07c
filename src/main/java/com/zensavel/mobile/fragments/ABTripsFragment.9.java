package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.TripsPagerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback,SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ABCustomTextView emptyMessageView;
    public SwipeRefreshLayout swipeRefresh;
    public boolean isLoading;
    private ImageView busErrorImage;
    private ImageView headerIconOne;
    private ABRequest request;
    private ArrayList<ABTrip> tripList;
    public ArrayList<ABTrip> activeTrips;
    private TripsPagerAdapter pagerAdapter;
    private int selectedTab;
    private FragmentManager fragmentManager;
    String canLoadMoreUpcoming, canLoadMorePast, canLoadMoreCancelled;
    public ArrayList<ABTrip> filteredTrips;
    public ArrayList<ABTrip> cancelledTrips2;
    private TabLayout tabLayout;
    private AppPreferences appHelper;
    public String loadMode;
    private Calendar calendar;
    private String dateString;
    public String requestType;
    private User user;
    private ViewPager viewPager;
    private String deepLink;
    private boolean deepLinkConsumed;
    private ABTrip selectedTrip;
    private LinearLayout listLayout;
    private RelativeLayout errorLayout;
    private LinearLayout errorContainer;
    private int loadPageCount;
    private Button retryButton;
    private ImageView errorImage;
    private ArrayList<ABTrip> allTrips;
    private ArrayList<ABTrip> pendingTrips;
    private ArrayList<ABTrip> cancelledTrips;
    private ArrayList<ABTrip> pastTrips;
    private ArrayList<ABHireBusFareInfoResponse> cachedFareInfos;
    private ArrayList<ABConditions> conditions;
    private String currentType;
    private String pendingTabAction;
    private TripPassengers passengers;
    Map<String, String> eventParams = new HashMap<String, String>();

    /**
     * Handles results returned by screens started from the trips list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes are matched by value only, so the default label sitting before case 1313
        // does not stop 1313 from being handled.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                // A result code of 0 is Activity.RESULT_CANCELED; leaving here keeps the current
                // list instead of reloading it.
                if (resultCode == 0)// Back Pressed
                    break;

                // Clearing both fields makes fetchTrips do a full reload with no mode, type or
                // trip anchor.
                loadMode = null;
                requestType = null;
                fetchTrips();
                break;
            case 101:
                // The deep link is dropped and marked consumed so the same trip reference is not
                // opened again; there is no break, so the case 1003 handling below also runs.
                deepLink = null;
                deepLinkConsumed=true;
                fetchTrips();
                // falls through
            case 1003:

                if(data!=null){
                    if(data.getExtras()!=null){
                        Bundle bundle = data.getBundleExtra("searchInfo");
                        if(bundle!=null){
                            String mode = bundle.getString("mode");
                            String fromHotelBooking = bundle.getString("fromHotelBooking");
                            // Book again hands the stored search to MainActivity instead of
                            // reloading trips; the value "1" in fromHotelBooking is passed
                            // through, and any other value becomes an empty string.
                            if(mode!=null && mode.equalsIgnoreCase(getString(R.string.bookagain))) {
                                ABSearchData searchData = (ABSearchData) bundle.getSerializable("searchBundle");
                                if(fromHotelBooking!=null && fromHotelBooking.equalsIgnoreCase("1")) {
                                    ((MainActivity) getActivity()).onSearchResult(searchData,fromHotelBooking);
                                }else {
                                    ((MainActivity) getActivity()).onSearchResult(searchData,"");
                                }
                            }else{
                                fetchTrips();
                            }
                        }else {
                            Boolean isTrainFromTrip = data.getBooleanExtra(getString(R.string.is_from_train), false);
                            Boolean isToNavigateChat = data.getBooleanExtra(getString(R.string.navigate_to_chat), false);
                            Boolean isToNavigateTrain = data.getBooleanExtra(getString(R.string.navigate_to_trains), false);
                            // Chat navigation wins over the train flags when more than one is set.
                            if (isToNavigateChat) {
                                    ((MainActivity) getActivity()).selectTab(4);
                            }else if(isTrainFromTrip && !isToNavigateTrain){
                                fetchTrips();
                            }else if(isToNavigateTrain && (MainActivity) getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).trainArgs = data.getStringArrayExtra("fromTripDetailReqArgs");
                                // hasTrainArgs is only set when the returned array has at least
                                // one element.
                                if( ((MainActivity) getActivity()).trainArgs != null &&  ((MainActivity) getActivity()).trainArgs.length > 0)
                                    ((MainActivity) getActivity()).hasTrainArgs = true;
                                ((MainActivity) getActivity()).onSearchResult(new ABSearchData(), "3");
                            }else {
                                fetchTrips();
                            }
                        }
                    }else {
                        fetchTrips();
                    }
                }
                break;
            default:
                break;
            case 1313:
                // A cancelled result skips the feedback check, so loadMode and requestType keep
                // their values.
                if (resultCode == 0)// Back Pressed
                    break;
                  Boolean feedbackResponse = data.getBooleanExtra(getString(R.string.isFeedbackSubmitted), false);
                  loadMode = null;
                  requestType = null;
                  // The list is reloaded and the thank-you toast shown only when the returned flag
                  // reports submitted feedback.
                  if(feedbackResponse){
                      fetchTrips();
                      Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_LONG).show();
                  }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_abtrips, container, false);

        appHelper = AppPreferences.getInstance();

        fragmentManager = getChildFragmentManager();
        selectedTab = 0;
        // Each tab starts with its load-more flag set to "1".
        canLoadMoreUpcoming = "1";
        canLoadMorePast = "1";
        canLoadMoreCancelled = "1";
        appHelper.sendScreenName("Trips");
        request = new ABRequest();
        passengers = new TripPassengers();
        loadPageCount = 0;
        selectedTrip = new ABTrip();
        loadMode = null;
        isLoading = false;
        requestType = null;
        tripList = new ArrayList<>();
        activeTrips = new ArrayList<>();
        filteredTrips = new ArrayList<>();
        cancelledTrips2 = new ArrayList<>();
        pendingTrips = new ArrayList<>();
        pastTrips = new ArrayList<>();
        cancelledTrips = new ArrayList<>();
        allTrips = new ArrayList<>();
        cachedFareInfos = new ArrayList<>();
        conditions = new ArrayList<>();
        // The server date, when stored, is used in place of the device clock so the date string
        // follows the server's day.
        if(appHelper.getServerDate()!=null){
            calendar = appHelper.parseCalendar(appHelper.getServerDate(),"yyyy-MM-dd");
        }else {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, hence the +1: day 7 with MONTH 0 gives "7-1-" followed by
        // the year.
        dateString = calendar.get(Calendar.DATE) + "-" + (month + 1) + "-" + year;
        TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitleTextView);
        listLayout = rootView.findViewById(R.id.viewMainLayout);
        errorContainer = rootView.findViewById(R.id.errorLinearLayout);
        busErrorImage = rootView.findViewById(R.id.busErrorImageView);
        headerIconOne = rootView.findViewById(R.id.networkErrorImageView);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        errorImage = rootView.findViewById(R.id.primeFailureImageView);
        emptyMessageView = rootView.findViewById(R.id.primeFailureTitleTextView);
        retryButton = rootView.findViewById(R.id.retryButton);
        TextView primeDetailTextView = rootView.findViewById(R.id.NotifyTextView);
        Button primeDeatilsButton = rootView.findViewById(R.id.homeButton);
        errorLayout = rootView.findViewById(R.id.primeFailureLayout);
        emptyMessageView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        primeDeatilsButton.setVisibility(View.GONE);
        primeDetailTextView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        toolbarTitle.setText(appHelper.applyRegularFont(getString(R.string.hotelTripsTitle)));
        tabLayout = rootView.findViewById(R.id.trips_tab_layout);
        loadUser();
        if(getArguments()!=null){
            deepLink = getArguments().getString("deepLinkTripRefNo");
            pendingTabAction = getArguments().getString("past_canceled_action");
        }
        // Pull to refresh is turned off when no user is loaded, since fetchTrips needs the user's
        // key to build a request.
        if(user ==null){
            swipeRefresh.setEnabled(false);
        }else {
            swipeRefresh.setEnabled(true);
        }
        // A stored sync date means trips were loaded before, so those are shown before the network
        // call.
        if(appHelper.getTripsLoadDetails()!=null && appHelper.getTripsLoadDetails().getSyncDate()!=null)
            syncLocalTrips();
        swipeRefresh.setRefreshing(false);
        // The posted runnable runs on a later pass of the main thread's message queue, after
        // onCreateView has returned and setupTabs below has run; onRefresh reads the pager's
        // current item in one of its branches.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                    onRefresh();
            }
        });

        setupTabs(selectedTab);
        // Tab 1 is past and tab 2 is cancelled; the action is cleared before selecting so it is
        // applied only once.
        if(pendingTabAction!=null){
            if(pendingTabAction.equalsIgnoreCase("past")){
                pendingTabAction = null;
                tabLayout.getTabAt(1).select();
            }else if(pendingTabAction.equalsIgnoreCase("cancelled")){
                pendingTabAction = null;
                tabLayout.getTabAt(2).select();
            }

        }
        return rootView;
    }

    /**
     * On refresh
     */
    @Override
    public void onRefresh() {
        // Without stored load details there is nothing to refresh against, so a plain fetch is
        // made with whatever loadMode is already set.
        if(appHelper.getTripsLoadDetails()==null) {
            fetchTrips();
            return;
        }
        if (appHelper.getTripsLoadDetails()!=null && !appHelper.getTripsLoadDetails().getSyncStatus()) {
            fetchTrips();
        } else {
            // In refresh mode requestType holds the pager's current index as text, and fetchTrips
            // matches it against the upcoming, past and cancelled strings to choose which list
            // anchors the request.
            swipeRefresh.setRefreshing(true);
            loadMode = getString(R.string.refresh_mode);
            requestType = String.valueOf(viewPager.getCurrentItem());
            fetchTrips();
        }
    }

    /**
     * Track Page View
     */
    public void trackPageView(String event, String page)
    {
        if(appHelper == null)
            appHelper = AppPreferences.getInstance();
        HashMap<String, Object> eventMap = new HashMap<>();
        // Only the "bookings" event carries the page_viewed value; other events are sent with an
        // empty map.
        if(event.equalsIgnoreCase("bookings")){
            eventMap.put("page_viewed", page);
        }
        appHelper.trackCleverTapEvent(event,eventMap );
    }
    /**
     * To fetch trip list
     */
    public void fetchTrips() {
        if (user == null)
            loadUser();

        if (appHelper.isNetworkAvailable()) {
            if (user != null) {
                request.setKey(user.getKey());
                // The same request object is reused across calls, so every branch below sets or
                // clears mode, type and trip id to avoid carrying values from an earlier call.
                request.setMethod("trips");
                if (loadMode == null) {
                    request.setTripUniqueId(null);
                    request.setMode(null);
                    request.setType(null);
                } else if (loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                    request.setMode(loadMode);
                    request.setType(requestType);
                    // A refresh anchors on the first trip of the tab's list, or sends no id when
                    // that list is empty.
                    if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                        if (pendingTrips != null && pendingTrips.size() > 0)
                            request.setTripUniqueId(pendingTrips.get(0).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    // A new map is made for each event, so the map handed to trackEvent earlier is
                    // not changed.
                    eventParams = new HashMap<>();
                    eventParams.put("type","upcoming");
                    appHelper.trackEvent("Android_Pull_down_to_refresh",eventParams);
                    } else if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.past))) {
                        if (pastTrips != null && pastTrips.size() > 0)
                            request.setTripUniqueId(pastTrips.get(0).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    eventParams = new HashMap<>();
                    eventParams.put("type","past");
                    appHelper.trackEvent("Android_Pull_down_to_refresh",eventParams);
                    } else if (requestType !=null && requestType.equalsIgnoreCase(getString(R.string.cancelled))) {
                        if (cancelledTrips != null && cancelledTrips.size() > 0)
                            request.setTripUniqueId(cancelledTrips.get(0).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    eventParams = new HashMap<>();
                    eventParams.put("type","cancelled");
                    appHelper.trackEvent("Android_Pull_down_to_refresh",eventParams);
                    }
                } else if (loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                    // Load-more anchors on the last trip of the tab's list so the next page
                    // follows it; loadPageCount counts these requests.
                    loadPageCount++;
                    request.setMode(loadMode);
                    request.setType(requestType);
                    if (requestType != null  && requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                        if (pendingTrips != null && pendingTrips.size() > 0)
                            request.setTripUniqueId(pendingTrips.get(pendingTrips.size() - 1).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    eventParams = new HashMap<>();
                    eventParams.put("type","upcoming");
                    appHelper.trackEvent("Android_Pull_down_to_refresh",eventParams);
                    } else if (requestType != null  && requestType.equalsIgnoreCase(getString(R.string.past))) {
                        if (pastTrips != null && pastTrips.size() > 0)
                            request.setTripUniqueId(pastTrips.get(pastTrips.size() - 1).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    eventParams = new HashMap<>();
                    eventParams.put("type","past");
                    appHelper.trackEvent("Android_Pull_down_to_refresh",eventParams);
                    } else if (requestType != null  && requestType.equalsIgnoreCase(getString(R.string.cancelled))) {
                        if (cancelledTrips != null && cancelledTrips.size() > 0)
                            request.setTripUniqueId(cancelledTrips.get(cancelledTrips.size() - 1).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    eventParams = new HashMap<>();
                    eventParams.put("type","cancelled");
                    appHelper.trackEvent("Android_Pull_down_to_refresh",eventParams);
                    }
                }
                if (appHelper.isNetworkAvailable()) {
                    if (getActivity() != null && getActivity() != null) {
                        // The full-screen progress is shown for a full load or load-more; a
                        // refresh relies on the swipe spinner set in onRefresh.
                        if (loadMode == null) {
                            ((MainActivity) getActivity()).showDefaultProgress();
                        } else if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                            ((MainActivity) getActivity()).showDefaultProgress();
                        }
                    }
                    // The result comes back through this fragment's TripListCallback methods.
                    ABConnectionManager.getInstance().getTrips(request, this);
                } else {
                    // With no network or no user, bindTrips fills the view from the lists already
                    // held.
                    bindTrips();
                }
            } else {
                bindTrips();
            }
        } else {
            bindTrips();
        }
    }

    public void trackTripsButtonClick(){
        if(appHelper == null)
            appHelper = AppPreferences.getInstance();
        // Any exception while sending the analytics event is caught, so the button click is not
        // affected.
        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("Category", "Search Bus Screen-Trips");
            eventMap.put("Action", "Search Bus Screen-Trips-click");
            eventMap.put("Label", "Users clicked Trips button to see their history");
            appHelper.sendGaEvent("Trips", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
