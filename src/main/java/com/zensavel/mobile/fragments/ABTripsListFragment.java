/*
 * Shows one tab of the trips screen (upcoming, past or cancelled, picked by the integer "Type"
 * argument) as a list, or shows an empty or offline state instead. The trip lists, load flags,
 * swipe-refresh control and fetch call all live on the parent ABTripsFragment, which this fragment
 * reads and also changes: it sorts the parent's lists in place and sets its load fields. onAttach
 * keeps the context, and onCreateView then does all the work: it wires the views, sorts the chosen
 * list and passes it to TripsListAdapter. A footer button asks the parent to fetch older bookings
 * for this tab.
 */
package com.zensavel.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zensavel.mobile.FullScreenActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.TripsListAdapter;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Must be hosted inside an ABTripsFragment, because onCreateView casts the parent fragment to that
 * type and then uses it throughout.
 */
public class ABTripsListFragment extends Fragment {

    private AppPreferences dataManager;
    private User user;
    private Context context;
    private ABTripsFragment tripsFragment;
    /**
     * Holds 0 for upcoming, 1 for past or 2 for cancelled. It selects the list, the sort
     * direction, the analytics attribute and the empty-state text.
     */
    private int tripType;
    public int selectedPosition = -1;
    /**
     * This field is static, so every instance shares it. Each branch sets it just before its own
     * sort, because the comparator reads it while sorting.
     */
    private static String sortOrder;

    private ListView tripsListView;
    private LinearLayout errorLayout;
    private ABCustomTextView errorTitleView;
    private Button retryButton;
    private RelativeLayout failureLayout;
    private ImageView failureImage;
    /**
     * Optional trip reference from the arguments; only the upcoming branch passes it to the
     * adapter.
     */
    private String deepLinkTripRefNo;

    // Orders trips by journey date and boarding time; trips without a parsable date sort as "less"
    private Comparator<ABTrip> tripDateComparator = new Comparator<ABTrip>() {

        // Reads a journey date and a boarding time joined by a space, for example "15-Jan-2024
        // 21:30", with a 24-hour clock. Locale.US keeps the English month abbreviations parsable
        // whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);

        @Override
        public int compare(ABTrip tripObject, ABTrip tripObject1) {
            // Each trip needs a date and a boarding time; a trip missing either, or whose date
            // fails to parse, has no date.
            Date date1 = parseTripDate(tripObject);
            Date date2 = parseTripDate(tripObject1);
            if (date1 != null && date2 != null) {
                // Any value other than "asc" sorts descending. For the same day, 09:00 against
                // 21:00 gives -1 in ascending order and 1 in descending order. Equal times give 0.
                if (sortOrder.equalsIgnoreCase("asc")) {
                    return Long.compare(date1.getTime(), date2.getTime());
                } else
                    return Long.compare(date2.getTime(), date1.getTime());
            }
            // Trips without a date sort before dated ones; two undated trips are equal.
            if (date1 == null && date2 == null) {
                return 0;
            }
            return date1 == null ? -1 : 1;
        }

        // Returns null when either field is null or when parsing throws. The exception is printed
        // rather than passed on, so a single malformed trip cannot abort the whole sort.
        private Date parseTripDate(ABTrip trip) {
            try {
                if (trip.getJourneyDate() != null && trip.getBoardingTimeTwfFormat() != null) {
                    return dateFormat.parse(trip.getJourneyDate() + " " + trip.getBoardingTimeTwfFormat());
                }
            } catch (Exception e) {

                 e.printStackTrace();
            }
            return null;
        }
    };

    public  ABTripsListFragment(){

    }

    /**
     * The title picks the button mode and the icon, and errorMsg becomes the visible text. The
     * button's tag records the mode so that the click handler can tell "Retry" from "Book Now"
     * later.
     */
    private void showErrorState(String title , String errorMsg){
        errorLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.VISIBLE);
        tripsListView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        errorTitleView.setText(errorMsg);

        if(title.equalsIgnoreCase("Cancelled Trips")){
            retryButton.setVisibility(View.GONE);
        }else if(title.equalsIgnoreCase("Network")) {
            //retrybutton is shown;
            retryButton.setText("Retry");
            retryButton.setTag("Retry");
        }else {
            //for Upcoming/Past trips retry button is shown;
            retryButton.setText("Book Now");
            retryButton.setTag("Book Now");
        }

        // The icon resource is looked up from preferences by title. A value of 0 means no icon,
        // and the image view is then left as onCreateView set it.
        int errorIconRes = dataManager.getErrorIconRes(title);
        if(errorIconRes != 0){
            failureImage.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(errorIconRes).into(failureImage);
        }

        // A new listener replaces the old one on each call. A click needs a live activity and the
        // parent fragment. The "Retry" tag refetches through the parent, and any other tag casts
        // the activity to MainActivity and switches to tab 0.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null){
                    if(tripsFragment != null){
                        if (view.getTag() != null){
                            if(view.getTag().toString().equalsIgnoreCase("Retry")){
                                tripsFragment.fetchTrips();
                            }else {
                                ((MainActivity)getActivity()).selectTab(0);
                            }
                        }
                    }
                }
            }
        });
    }


  /**
   * Sets user only when preferences return a non-null user, so an earlier value is kept otherwise.
   */
  private void loadUser() {
      if (AppPreferences.getInstance().getUser() != null){
          user = AppPreferences.getInstance().getUser();
      }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Shows the trips tutorial only once: the visited flag is saved before FullScreenActivity
     * starts with the "trips_help" extra.
     */
    private void showTripsHelp() {
        if (!dataManager.getTripsTutorialVisited()) {
            dataManager.setTripsTutorialVisited();
            Intent intent = new Intent(getActivity(), FullScreenActivity.class);
            intent.putExtra("trips_help", true);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_abtrips_list, container, false);
        Bundle args = getArguments();
        if(args != null){
            // When arguments exist, "Type" must hold an Integer; a missing value would fail on
            // unboxing into the int field.
            tripType = (Integer) args.getSerializable("Type");
            deepLinkTripRefNo = getArguments().getString("deepLinkTripRefNo");
        }
        loadUser();

        // The parent must be an ABTripsFragment, or this cast throws.
        tripsFragment = (ABTripsFragment) getParentFragment();
        dataManager = AppPreferences.getInstance();

        final Calendar myCalendar = Calendar.getInstance();
        final int mYear = myCalendar.get(Calendar.YEAR);
        final int mMonth = myCalendar.get(Calendar.MONTH);
        final int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        tripsListView = (ListView) view.findViewById(R.id.tripsListView);
        errorLayout = (LinearLayout) view.findViewById(R.id.errorLinearLayout);
        failureImage = (ImageView) view.findViewById(R.id.primeFailureImageView);
        errorTitleView = (ABCustomTextView)  view.findViewById(R.id.primeFailureTitleTextView);
        retryButton = (Button) view.findViewById(R.id.retryButton);
        TextView notifyTextView = (ABCustomTextView)  view.findViewById(R.id.NotifyTextView);
        Button homeButton = (Button) view.findViewById(R.id.homeButton);
        failureLayout = (RelativeLayout) view.findViewById(R.id.primeFailureLayout);

        // Starting state: the failure layout stays hidden until showErrorState runs, and the home
        // button and notify text are never shown here.
        errorTitleView.setVisibility(View.VISIBLE);
        failureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        notifyTextView.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);

        // The parent's pull-to-refresh works only while the first visible row is index 0 and a
        // user is stored. For example, once the list is scrolled to row 3, a downward swipe
        // scrolls the list instead of refreshing it.
        tripsListView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                if (i == 0 && dataManager.getUser() != null) {
                    tripsFragment.swipeRefresh.setEnabled(true);
                }
                else {
                    tripsFragment.swipeRefresh.setEnabled(false);
                }

            }
        });

        // The adapter starts with an empty list; the real data comes later through setTripsData.
        ArrayList<ABTrip> currentTrips = new ArrayList<ABTrip>();
        final TripsListAdapter adapter = new TripsListAdapter(tripsFragment, this,R.layout.row_tripslist,currentTrips);
        tripsListView.setAdapter(adapter);

        // The footer is built in code and stays hidden until a logged-in user's tab reports that
        // more trips can be loaded.
        final Button footerButton = new Button(getActivity());
        footerButton.setText("Fetch older bookings?");
        footerButton.setAllCaps(false);
        footerButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.facebook_color));
        footerButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        footerButton.setVisibility(View.GONE);
        tripsListView.addFooterView(footerButton);
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> mapEvent = new HashMap<>();

                // Records a load-more attempt tagged upcoming, past or cancelled. Any other
                // tripType sends no event but still fetches.
                if (tripType == 0){
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("type","upcoming");
                    dataManager.trackEvent("Android_Load_more_attempts",attributes);
                }
                else if (tripType == 1){
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("type","past");
                    dataManager.trackEvent("Android_Load_more_attempts",attributes);
                }
                else if (tripType == 2){
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("type","cancelled");
                    dataManager.trackEvent("Android_Load_more_attempts",attributes);
                }

                // The parent's load mode and request type, the tab number as a string such as "1"
                // for past, are set before fetchTrips is called.
                tripsFragment.loadMode = getString(R.string.load_mode);
                tripsFragment.requestType = String.valueOf(tripType);
                tripsFragment.fetchTrips();
            }
        });

        // Shows the list first. If the parent's isLoading is false, nothing below runs and the
        // list stays visible but empty.
        showTripsList();
        if (user != null) {
            showTripsHelp();
        }
        dataManager.logMessage("Trips","Type: " + tripsFragment.isLoading);
        if (tripsFragment.isLoading) {
            // Each tab needs its own parent list to be non-empty. With a user present, a
            // can-load-more flag of "0" hides the footer and any other value shows it; without a
            // user the footer stays hidden.
            if (tripType == 0 && tripsFragment.activeTrips.size() > 0) {
                if (user != null) {
                    if (tripsFragment.canLoadMoreUpcoming.equalsIgnoreCase("0")) {
                        footerButton.setVisibility(View.GONE);
                    } else {
                        footerButton.setVisibility(View.VISIBLE);
                    }
                }
                tripsListView.setVisibility(View.VISIBLE);
                showTripsList();
                // The sort runs in place on the parent's list, so the parent keeps the reordered
                // list. Upcoming uses the ascending resource, while past and cancelled use the
                // descending one.
                sortOrder = getString(R.string.asc);
                Collections.sort(tripsFragment.activeTrips, tripDateComparator);
                // Upcoming passes the deep-link reference as the third argument, whereas past and
                // cancelled pass their tab label there.
                adapter.setTripsData(tripsFragment.activeTrips, getString(R.string.upcoming),deepLinkTripRefNo);
                adapter.notifyDataSetChanged();
            } else if (tripType == 1 && tripsFragment.filteredTrips.size() > 0) {
                if (user != null) {
                    if (tripsFragment.canLoadMorePast.equalsIgnoreCase("0")) {
                        footerButton.setVisibility(View.GONE);
                    } else {
                        footerButton.setVisibility(View.VISIBLE);
                    }
                }
                tripsListView.setVisibility(View.VISIBLE);
                showTripsList();
                sortOrder = getString(R.string.desc);
                Collections.sort(tripsFragment.filteredTrips, tripDateComparator);
                adapter.setTripsData(tripsFragment.filteredTrips, getString(R.string.past),getString(R.string.past));

            } else if (tripType == 2 && tripsFragment.cancelledTrips2.size() > 0) {
                if (user != null) {
                    if (tripsFragment.canLoadMoreCancelled.equalsIgnoreCase("0")) {
                        footerButton.setVisibility(View.GONE);
                    } else {
                        footerButton.setVisibility(View.VISIBLE);

                    }
                }
                tripsListView.setVisibility(View.VISIBLE);
                showTripsList();
                sortOrder = getString(R.string.desc);
                Collections.sort(tripsFragment.cancelledTrips2, tripDateComparator);
                adapter.setTripsData(tripsFragment.cancelledTrips2, getString(R.string.cancelled),getString(R.string.cancelled));

            } else {
                // Reached when the chosen list is empty or tripType is not 0 to 2. Online, the
                // message is the no-trips subtitle plus the tab name, for example subtitle + "
                // past bookings". A tripType outside 0 to 2 shows nothing. Offline, the "Network"
                // mode with Retry is used.
                if (dataManager.isNetworkAvailable()) {
                footerButton.setVisibility(View.GONE);
                tripsListView.setVisibility(View.GONE);
                    if (tripType == 0) {
                        showErrorState("Upcoming Trips",(context.getResources().getString(R.string.no_trips_found_subTitle) + " upcoming bookings"));
                    } else if (tripType == 1) {
                        showErrorState("Past Trips",(context.getResources().getString(R.string.no_trips_found_subTitle) + " past bookings"));

                    } else if (tripType == 2) {
                        showErrorState("Cancelled Trips",(context.getResources().getString(R.string.no_trips_found_subTitle) + " cancelled bookings"));
                    }
                } else {
                    showErrorState("Network",getString(R.string.no_internet_connection));
                }
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Hides both error containers and shows the list, then invalidates the list so it redraws with
     * its current data.
     */
    private void showTripsList(){

        failureLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        tripsListView.setVisibility(View.VISIBLE);
        tripsListView.invalidate();
    }

}
