/*
 * Shows the signed-in user's bookings in upcoming, past and cancelled tabs, kept in Sugar ORM
 * tables so stored trips can be shown with no network. onCreateView runs the one-time stored-data
 * rewrites in syncLocalTrips, builds the tabs and posts onRefresh, which picks a full load or a
 * refresh and calls fetchTrips. fetchTrips sends an ABRequest through ABConnectionManager with
 * this fragment as callback. onSuccess rewrites the logged-in trip rows and their passenger, fare,
 * contact and policy rows; both callbacks end in bindTrips or an error panel. The shared fields
 * loadMode and requestType choose between full load, refresh and load-more.
 */
package com.zensavel.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.zensavel.mobile.adapters.TripsPagerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;
import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zensavel.mobile.datamodel.ABTripDetail;
import android.content.res.Resources;
import android.view.ViewTreeObserver;
import com.zensavel.mobile.datamodel.ABCancelRefundOptions;
import com.app.abhibus.R;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABNonRefundDareResponse;
import com.google.gson.Gson;
import android.os.Handler;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.squareup.picasso.Picasso;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.orm.SugarRecord;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.zensavel.mobile.datamodel.ABSearchData;

/**
 * Implements the connection manager's trip-list callback through onSuccess and onFailure, and the
 * swipe layout's refresh listener through onRefresh, so network results and pull-to-refresh both
 * land in this class. Trip rows whose isLoggedIn flag is "1" belong to the signed-in user and are
 * rebuilt from each response. Rows flagged "0" are guest rows, changed only by the rewrites in
 * syncLocalTrips and by the date re-sorting in bindTrips.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scratch passenger row. savePassengers replaces it with a new TripPassengers for every
     * passenger it stores, so after a call it holds the last passenger saved.
     */
    private TripPassengers passengers;
    /**
     * Scratch trip, used as the loop variable in bindTrips and as the row under construction in
     * the syncLocalTrips rewrites; no other method reads it.
     */
    private ABTrip selectedTrip;
    /**
     * Trips built from the latest response. onSuccess fills it and then, when a user is signed in,
     * copies each entry into a fresh logged-in ABTrip row.
     */
    private ArrayList<ABTrip> tripList;

    // Views
    private LinearLayout listLayout;
    private LinearLayout errorContainer;

    /**
     * Counts load-more requests. fetchTrips increments it on each load-mode call and onCreateView
     * resets it to zero; nothing in this class reads it.
     */
    private int loadPageCount;
    /**
     * Child fragment manager that owns the tab pages; set in onCreateView and handed to every new
     * pager adapter.
     */
    private FragmentManager fragmentManager;
    private ImageView busErrorImage;

    private ABCustomTextView emptyMessageView;
    private ImageView headerIconOne;

    /**
     * Signed-in user or null. It decides whether fetchTrips sends anything, whether
     * pull-to-refresh is enabled and whether response rows are saved at all.
     */
    private User user;
    /**
     * Preferences helper from AppPreferences.getInstance. Most methods assume onCreateView has set
     * it; trackPageView and trackTripsButtonClick fetch it themselves when it is still null.
     */
    private AppPreferences appHelper;

    private View rootView;
    /**
     * Public loading flag: onCreateView clears it, while bindTrips, onSuccess and onFailure set it
     * to true.
     */
    public boolean isLoading;

    /**
     * Sync record written to preferences on every response, success or failure. Its presence and
     * sync status decide in onRefresh between a full load and a refresh.
     */
    private LoadDetails loadDetails;
    /**
     * Reference date for sorting trips into upcoming and past: the server date from preferences
     * when there is one, otherwise the device clock. bindTrips also reuses it as scratch while it
     * reformats dateString.
     */
    private Calendar calendar;
    /**
     * Today as day-month-year with no zero padding, built in onCreateView. bindTrips parses it
     * back with the pattern dd-MM-yyyy, which accepts a single-digit day or month.
     */
    private String dateString;
    /**
     * Snapshot of all stored trips, used only to test whether any row exists before choosing
     * bindTrips over an error panel.
     */
    private List<ABTrip> allTrips2 = null;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Confirmation data from the last response that carried it. mergeTrip and the syncLocalTrips
     * rewrites serialize it with Gson into a trip that has none of its own.
     */
    private ABConfirmProbObj confirmProbObj;
    /**
     * Logged-in rows (islogin = "1") per tab, reloaded by bindTrips. fetchTrips sends the history
     * id of the first entry as the refresh anchor and of the last entry as the load-more anchor.
     */
    private ArrayList<ABTrip> pastTrips, pendingTrips, cancelledTrips;
    private List<ABTrip> allTrips = null;
    /**
     * Per-tab load-more flags copied from the response's canLoadMore value; onCreateView starts
     * each at "1".
     */
    String canLoadMorePast, canLoadMoreUpcoming, canLoadMoreCancelled;
    /**
     * All stored rows per tab regardless of login flag, reloaded by bindTrips after it has
     * re-sorted upcoming and past rows by date.
     */
    public ArrayList<ABTrip> activeTrips, filteredTrips, cancelledTrips2;

    /**
     * Type string of the tab being refreshed or paged (upcoming, past or cancelled). It is null on
     * a full load, and onSuccess uses it to pick which list of the response to read.
     */
    public String requestType;
    /**
     * Stored cancellation policies of the signed-in user, snapshotted by onSuccess and
     * syncLocalTrips so they can be deleted before new ones are written.
     */
    private ArrayList<ABConditions> conditions;
    private ArrayList<ABHireBusFareInfoResponse> responseInfo;
    private ArrayList<ABHireOnWayPoints> responseWayPoints;
    /**
     * Pager that shows the tab pages. setupTabs looks it up again and installs a new adapter on
     * every call.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Null for a full load, otherwise the refresh_mode or load_mode string. fetchTrips and
     * onSuccess branch on it, and onActivityResult resets it to null before a reload.
     */
    public String loadMode;


    /**
     * Adapter created afresh by every setupTabs call, given either the deep link or the
     * "noDeepLink" marker.
     */
    private TripsPagerAdapter pagerAdapter;
    /**
     * Tab index that setupTabs restores; the tab listener updates it when the user selects a tab.
     */
    private int selectedTab;
    /**
     * Today as dd-MMM-yyyy text, written by bindTrips and compared with each trip's date parsed in
     * the same pattern.
     */
    private String currentType;
    Map<String, String> params = new HashMap<>();
    /**
     * Request object reused by every fetchTrips call; a field not set on the current path keeps
     * the value from the previous call.
     */
    private ABRequest request;
    /**
     * Tab requested through the "past_canceled_action" argument. onCreateView selects tab 1 for
     * "past" or tab 2 for "cancelled" and then clears it.
     */
    private String pendingTabAction;
    /**
     * Trip reference from the "deepLinkTripRefNo" argument; setupTabs hands it to the pager
     * adapter until deepLinkConsumed is set.
     */
    private String deepLink;
    /**
     * Set by request code 101 in onActivityResult, after which setupTabs passes "noDeepLink"
     * instead of the same link again.
     */
    private boolean deepLinkConsumed;
    /**
     * Error panel with image, message and action button; showMessage shows it and showTripsList
     * hides it.
     */
    private RelativeLayout errorLayout;
    private Button retryButton;
    private ImageView errorImage;

    // Copies trip details from source onto target; missing booking fields become empty strings.
    private void copyTripFields(ABTrip target, ABTrip source) {
        // A null source leaves target untouched. The route and city fields first below keep the
        // target's own value when the source's is null, while every booking field from api_id on
        // is overwritten, with "" for null, so none of those is null afterwards. Used for book
        // type "3" by the syncLocalTrips rewrites and by onSuccess when it saves logged-in rows;
        // unlike the ABTripDetail overload it writes nothing to the database.
        if (source != null) {
            // Sixteen route fields, ending with the travel totals, are copied only when present,
            // so a target built earlier keeps its own values for any the source lacks.
            if (source.getSourceCityName() != null) {
                target.setSourceCityName(source.getSourceCityName());
            }
            if (source.getDestinationCityName() != null) {
                target.setDestinationCityName(source.getDestinationCityName());
            }
            if (source.getLocationMode() != null) {
                target.setLocationMode(source.getLocationMode());
            }
            if (source.getOperatorName() != null) {
                target.setOperatorName(source.getOperatorName());
            }
            if (source.getOverallDurationWithoutGarage() != null) {
                target.setOverallDurationWithoutGarage(source.getOverallDurationWithoutGarage());
            }
            if (source.getOverallDistanceWithoutGarage() != null) {
                target.setOverallDistanceWithoutGarage(source.getOverallDistanceWithoutGarage());
            }
            if (source.getSourceToGarageDuration() != null) {
                target.setSourceToGarageDuration(source.getSourceToGarageDuration());
            }
            if (source.getSourceToGarageDistance() != null) {
                target.setSourceToGarageDistance(source.getSourceToGarageDistance());
            }
            if (source.getDestinationToGarageDuration() != null) {
                target.setDestinationToGarageDuration(source.getDestinationToGarageDuration());
            }
            if (source.getDestinationToGarageDistance() != null) {
                target.setDestinationToGarageDistance(source.getDestinationToGarageDistance());
            }
            if (source.getSourceToDestinationDuration() != null) {
                target.setSourceToDestinationDuration(source.getSourceToDestinationDuration());
            }
            if (source.getSourceToDestinationDistance() != null) {
                target.setSourceToDestinationDistance(source.getSourceToDestinationDistance());
            }
            if (source.getDestinationToSourceDuration() != null) {
                target.setDestinationToSourceDuration(source.getDestinationToSourceDuration());
            }
            if (source.getDestinationToSourceDistance() != null) {
                target.setDestinationToSourceDistance(source.getDestinationToSourceDistance());
            }
            if (source.getTotalTravelDistance() != null) {
                target.setTotalTravelDistance(source.getTotalTravelDistance());
            }
            if (source.getTotalTravelTime() != null) {
                target.setTotalTravelTime(source.getTotalTravelTime());
            }
            // From here each field falls back to "" when the source has none; a source with no
            // depot id, for example, leaves depot_id as "" on the target rather than its earlier
            // value.
            if (source.getApi_id() != null) {
                target.setApi_id(source.getApi_id());
            } else {
                target.setApi_id("");
            }

            if (source.getEmail() != null) {
                target.setEmail(source.getEmail());
            } else {
                target.setEmail("");
            }

            if (source.getDepot_id() != null) {
                target.setDepot_id(source.getDepot_id());
            } else {
                target.setDepot_id("");
            }

            if (source.getRoute_id() != null) {
                target.setRoute_id(source.getRoute_id());
            } else {
                target.setRoute_id("");
            }

            if (source.getStock_no() != null) {
                target.setStock_no(source.getStock_no());
            } else {
                target.setStock_no("");
            }

            if (source.getFile_path() != null) {
                target.setFile_path(source.getFile_path());
            } else {
                target.setFile_path("");
            }

            if (source.getHire_name() != null) {
                target.setHire_name(source.getHire_name());
            } else {
                target.setHire_name("");
            }

            if (source.getOb_ref_id() != null) {
                target.setOb_ref_id(source.getOb_ref_id());
            } else {
                target.setOb_ref_id("");
            }

            if (source.getSeat_type() != null) {
                target.setSeat_type(source.getSeat_type());
            } else {
                target.setSeat_type("");
            }

            if (source.getSrt_price() != null) {
                target.setSrt_price(source.getSrt_price());
            } else {
                target.setSrt_price("");
            }

            if (source.getClass_type() != null) {
                target.setClass_type(source.getClass_type());
            } else {
                target.setClass_type("");
            }

            if (source.getBasic_fare() != null) {
                target.setBasic_fare(source.getBasic_fare());
            } else {
                target.setBasic_fare("");
            }
            if (source.getContact_no() != null) {
                target.setContact_no(source.getContact_no());
            } else {
                target.setContact_no("");
            }

            if (source.getCreated_by() != null) {
                target.setCreated_by(source.getCreated_by());
            } else {
                target.setCreated_by("");
            }

            if (source.getRound_trip() != null) {
                target.setRound_trip(source.getRound_trip());
            } else {
                target.setRound_trip("");
            }

            if (source.getUid_number() != null) {
                target.setUid_number(source.getUid_number());
            } else {
                target.setUid_number("");
            }

            if (source.getBooked_date() != null) {
                target.setBooked_date(source.getBooked_date());
            } else {
                target.setBooked_date("");
            }
            if (source.getGarage_name() != null) {
                target.setGarage_name(source.getGarage_name());
            } else {
                target.setGarage_name("");
            }

            if (source.getLevies_fare() != null) {
                target.setLevies_fare(source.getLevies_fare());
            } else {
                target.setLevies_fare("");
            }
            if (source.getOperator_id() != null) {
                target.setOperator_id(source.getOperator_id());
            } else {
                target.setOperator_id("");
            }
            if (source.getTicket_type() != null) {
                target.setTicket_type(source.getTicket_type());
            } else {
                target.setTicket_type("");
            }
            if (source.getTolls_price() != null) {
                target.setTolls_price(source.getTolls_price());
            } else {
                target.setTolls_price("");
            }
            if (source.getTo_place_id() != null) {
                target.setTo_place_id(source.getTo_place_id());
            } else {
                target.setTo_place_id("");
            }
            if (source.getTravel_time() != null) {
                target.setTravel_time(source.getTravel_time());
            } else {
                target.setTravel_time("");
            }
            if (source.getBooking_type() != null) {
                target.setBooking_type(source.getBooking_type());
            } else {
                target.setBooking_type("");
            }
            if (source.getBus_capacity() != null) {
                target.setBus_capacity(source.getBus_capacity());
            } else {
                target.setBus_capacity("");
            }
            if (source.getCreated_date() != null) {
                target.setCreated_date(source.getCreated_date());
            } else {
                target.setCreated_date("");
            }

            if (source.getJourney_type() != null) {
                target.setJourney_type(source.getJourney_type());
            } else {
                target.setJourney_type("");
            }

            if (source.getOrder_ref_no() != null) {
                target.setOrder_ref_no(source.getOrder_ref_no());
            } else {
                target.setOrder_ref_no("");
            }

            if (source.getPackage_type() != null) {
                target.setPackage_type(source.getPackage_type());
            } else {
                target.setPackage_type("");
            }

            if (source.getBkg_bus_count() != null) {
                target.setBkg_bus_count(source.getBkg_bus_count());
            } else {
                target.setBkg_bus_count("");
            }

            if (source.getConcession_id() != null) {
                target.setConcession_id(source.getConcession_id());
            } else {
                target.setConcession_id("");
            }

            if (source.getDrop_location() != null) {
                target.setDrop_location(source.getDrop_location());
            } else {
                target.setDrop_location("");
            }

            if (source.getFrom_place_id() != null) {
                target.setFrom_place_id(source.getFrom_place_id());
            } else {
                target.setFrom_place_id("");
            }
            if (source.getPassenger_age() != null) {
                target.setPassenger_age(source.getPassenger_age());
            } else {
                target.setPassenger_age("");
            }
            if (source.getRedeem_amount() != null) {
                target.setRedeem_amount(source.getRedeem_amount());
            } else {
                target.setRedeem_amount("");
            }

            if (source.getTo_depot_time() != null) {
                target.setTo_depot_time(source.getTo_depot_time());
            } else {
                target.setTo_depot_time("");
            }

            if (source.getUser_comments() != null) {
                target.setUser_comments(source.getUser_comments());
            } else {
                target.setUser_comments("");
            }

            if (source.getBalance_amount() != null) {
                target.setBalance_amount(source.getBalance_amount());
            } else {
                target.setBalance_amount("");
            }

            if (source.getBooking_ref_no() != null) {
                target.setBooking_ref_no(source.getBooking_ref_no());
            } else {
                target.setBooking_ref_no("");
            }

            if (source.getOnline_user_id() != null) {
                target.setOnline_user_id(source.getOnline_user_id());
            } else {
                target.setOnline_user_id("");
            }

            if (source.getRef_booking_id() != null) {
                target.setRef_booking_id(source.getRef_booking_id());
            } else {
                target.setRef_booking_id("");
            }

            if (source.getBank_txn_amount() != null) {
                target.setBank_txn_amount(source.getBank_txn_amount());
            } else {
                target.setBank_txn_amount("");
            }

            if (source.getConcession_fare() != null) {
                target.setConcession_fare(source.getConcession_fare());
            } else {
                target.setConcession_fare("");
            }
            if (source.getFrom_depot_time() != null) {
                target.setFrom_depot_time(source.getFrom_depot_time());
            } else {
                target.setFrom_depot_time("");
            }

            if (source.getMode_of_payment() != null) {
                target.setMode_of_payment(source.getMode_of_payment());
            } else {
                target.setMode_of_payment("");
            }

            if (source.getPickup_location() != null) {
                target.setPickup_location(source.getPickup_location());
            } else {
                target.setPickup_location("");
            }

            if (source.getService_type_id() != null) {
                target.setService_type_id(source.getService_type_id());
            } else {
                target.setService_type_id("");
            }

            if (source.getSource_distance() != null) {
                target.setSource_distance(source.getSource_distance());
            } else {
                target.setSource_distance("");
            }

            if (source.getSource_duration() != null) {
                target.setSource_duration(source.getSource_duration());
            } else {
                target.setSource_duration("");
            }

            if (source.getTravel_distance() != null) {
                target.setTravel_distance(source.getTravel_distance());
            } else {
                target.setTravel_distance("");
            }

            if (source.getJrny_enddate_time() != null) {
                target.setJrny_enddate_time(source.getJrny_enddate_time());
            } else {
                target.setJrny_enddate_time("");
            }

            if (source.getPassenger_address() != null) {
                target.setPassenger_address(source.getPassenger_address());
            } else {
                target.setPassenger_address("");
            }

            if (source.getPrimary_pass_name() != null) {
                target.setPrimary_pass_name(source.getPrimary_pass_name());
            } else {
                target.setPrimary_pass_name("");
            }

            if (source.getTo_depot_distance() != null) {
                target.setTo_depot_distance(source.getTo_depot_distance());
            } else {
                target.setTo_depot_distance("");
            }

            if (source.getFrom_depot_distance() != null) {
                target.setFrom_depot_distance(source.getFrom_depot_distance());
            } else {
                target.setFrom_depot_distance("");
            }

            if (source.getJrny_startdate_time() != null) {
                target.setJrny_startdate_time(source.getJrny_startdate_time());
            } else {
                target.setJrny_startdate_time("");
            }

            if (source.getCaution_deposit_fare() != null) {
                target.setCaution_deposit_fare(source.getCaution_deposit_fare());
            } else {
                target.setCaution_deposit_fare("");
            }
            if (source.getDestination_distance() != null) {
                target.setDestination_distance(source.getDestination_distance());
            } else {
                target.setDestination_distance("");
            }

            if (source.getDestination_duration() != null) {
                target.setDestination_duration(source.getDestination_duration());
            } else {
                target.setDestination_duration("");
            }

            // Start and end dates and times follow the same rule; endTimeTwfFormat is copied as
            // stored and is not converted here.
            if (source.getStartDate() != null) {
                target.setStartDate(source.getStartDate());
            } else {
                target.setStartDate("");
            }
            if (source.getEndDate() != null) {
                target.setEndDate(source.getEndDate());
            } else {
                target.setEndDate("");
            }

            if (source.getEndTime() != null) {
                target.setEndTime(source.getEndTime());
            } else {
                target.setEndTime("");
            }
            if (source.getEndTimeTwfFormat() != null) {
                target.setEndTimeTwfFormat(source.getEndTimeTwfFormat());
            } else {
                target.setEndTimeTwfFormat("");
            }
        }
    }

	// Copies the detail's values into the trip (empty strings for missing ones) and stores
	// its hire-bus fare info, way points and cancellation policies for the ticket.
	private void copyTripFields(ABTrip trip, ABTripDetail tripdetail) {
		// A null detail leaves the trip untouched. Unlike the ABTrip overload, route values come
		// from the nested route details, the operator name from getOperator_title, and the overall
		// distance and duration fill totalTravelDistance and totalTravelTime. All copying sits in
		// one try block, so an exception on any field skips every later field as well as the
		// saving of fare info, way points and policies, and is only printed.
		if (tripdetail != null) {
			try {
				if(tripdetail.getSourceCityName()!=null)
					trip.setSourceCityName(tripdetail.getSourceCityName());
				if(tripdetail.getDestinationCityName()!=null)
					trip.setDestinationCityName(tripdetail.getDestinationCityName());
				if(tripdetail.getLocationMode()!=null)
				trip.setLocationMode(tripdetail.getLocationMode());
				if(tripdetail.getOperator_title()!=null)
					trip.setOperatorName(tripdetail.getOperator_title());
				// Route details are optional as a whole; when they are absent none of the route
				// fields below change on the trip.
				if (tripdetail.getRouteDetails() != null) {
					if (tripdetail.getRouteDetails().getOverallDurationWithoutGarage() != null)
						trip.setOverallDurationWithoutGarage(tripdetail.getRouteDetails().getOverallDurationWithoutGarage());
					if (tripdetail.getRouteDetails().getOverallDistanceWithoutGarage() != null)
						trip.setOverallDistanceWithoutGarage(tripdetail.getRouteDetails().getOverallDistanceWithoutGarage());
					if (tripdetail.getRouteDetails().getSourceToGarageDuration() != null)
						trip.setSourceToGarageDuration(tripdetail.getRouteDetails().getSourceToGarageDuration());
					if (tripdetail.getRouteDetails().getSourceToGarageDistance() != null)
						trip.setSourceToGarageDistance(tripdetail.getRouteDetails().getSourceToGarageDistance());
					if (tripdetail.getRouteDetails().getDestinationToGarageDuration() != null)
						trip.setDestinationToGarageDuration(tripdetail.getRouteDetails().getDestinationToGarageDuration());
					if (tripdetail.getRouteDetails().getDestinationToGarageDistance() != null)
						trip.setDestinationToGarageDistance(tripdetail.getRouteDetails().getDestinationToGarageDistance());

					if (tripdetail.getRouteDetails().getSourceToDestinationDuration() != null)
						trip.setSourceToDestinationDuration(tripdetail.getRouteDetails().getSourceToDestinationDuration());
					if (tripdetail.getRouteDetails().getSourceToDestinationDistance() != null)
						trip.setSourceToDestinationDistance(tripdetail.getRouteDetails().getSourceToDestinationDistance());

					if (tripdetail.getRouteDetails().getDestinationToSourceDuration() != null)
						trip.setDestinationToSourceDuration(tripdetail.getRouteDetails().getDestinationToSourceDuration());
					if (tripdetail.getRouteDetails().getDestinationToSourceDistance() != null)
						trip.setDestinationToSourceDistance(tripdetail.getRouteDetails().getDestinationToSourceDistance());

					if (tripdetail.getRouteDetails().getOveralDistance() != null)
						trip.setTotalTravelDistance(tripdetail.getRouteDetails().getOveralDistance());
					if (tripdetail.getRouteDetails().getOverallDuration() != null)
						trip.setTotalTravelTime(tripdetail.getRouteDetails().getOverallDuration());
				}
				// Booking fields from here on become "" when the detail lacks them, so a detail
				// without a route id leaves route_id as "" instead of keeping an earlier value.
				if (tripdetail.getApi_id() != null) {
					trip.setApi_id(tripdetail.getApi_id());
				} else {
					trip.setApi_id("");
				}
				if (tripdetail.getEmail() != null) {
					trip.setEmail(tripdetail.getEmail());
				} else {
					trip.setEmail("");
				}

				if (tripdetail.getDepot_id() != null) {
					trip.setDepot_id(tripdetail.getDepot_id());
				} else {
					trip.setDepot_id("");
				}
				if (tripdetail.getRoute_id() != null) {
					trip.setRoute_id(tripdetail.getRoute_id());
				} else {
					trip.setRoute_id("");
				}
				if (tripdetail.getStock_no() != null) {
					trip.setStock_no(tripdetail.getStock_no());
				} else {
					trip.setStock_no("");
				}
				if (tripdetail.getFile_path() != null) {
					trip.setFile_path(tripdetail.getFile_path());
				} else {
					trip.setFile_path("");
				}
				if (tripdetail.getHire_name() != null) {
					trip.setHire_name(tripdetail.getHire_name());
				} else {
					trip.setHire_name("");
				}
				if (tripdetail.getOb_ref_id() != null) {
					trip.setOb_ref_id(tripdetail.getOb_ref_id());
				} else {
					trip.setOb_ref_id("");
				}
				if (tripdetail.getSeat_type() != null) {
					trip.setSeat_type(tripdetail.getSeat_type());
				} else {
					trip.setSeat_type("");
				}
				if (tripdetail.getSrt_price() != null) {
					trip.setSrt_price(tripdetail.getSrt_price());
				} else {
					trip.setSrt_price("");
				}
				if (tripdetail.getClass_type() != null) {
					trip.setClass_type(tripdetail.getClass_type());
				} else {
					trip.setClass_type("");
				}
				if (tripdetail.getBasic_fare() != null) {
					trip.setBasic_fare(tripdetail.getBasic_fare());
				} else {
					trip.setBasic_fare("");
				}
				if (tripdetail.getContact_no() != null) {
					trip.setContact_no(tripdetail.getContact_no());
				} else {
					trip.setContact_no("");
				}
				if (tripdetail.getCreated_by() != null) {
					trip.setCreated_by(tripdetail.getCreated_by());
				} else {
					trip.setCreated_by("");
				}
				if (tripdetail.getRound_trip() != null) {
					trip.setRound_trip(tripdetail.getRound_trip());
				} else {
					trip.setRound_trip("");
				}
				if (tripdetail.getUid_number() != null) {
					trip.setUid_number(tripdetail.getUid_number());
				} else {
					trip.setUid_number("");
				}
				if (tripdetail.getBooked_date() != null) {
					trip.setBooked_date(tripdetail.getBooked_date());
				} else {
					trip.setBooked_date("");
				}
				if (tripdetail.getGarage_name() != null) {
					trip.setGarage_name(tripdetail.getGarage_name());
				} else {
					trip.setGarage_name("");
				}
				if (tripdetail.getLevies_fare() != null) {
					trip.setLevies_fare(tripdetail.getLevies_fare());
				} else {
					trip.setLevies_fare("");
				}
				if (tripdetail.getOperator_id() != null) {
					trip.setOperator_id(tripdetail.getOperator_id());
				} else {
					trip.setOperator_id("");
				}
				if (tripdetail.getTicket_type() != null) {
					trip.setTicket_type(tripdetail.getTicket_type());
				} else {
					trip.setTicket_type("");
				}
				if (tripdetail.getTolls_price() != null) {
					trip.setTolls_price(tripdetail.getTolls_price());
				} else {
					trip.setTolls_price("");
				}
				if (tripdetail.getTo_place_id() != null) {
					trip.setTo_place_id(tripdetail.getTo_place_id());
				} else {
					trip.setTo_place_id("");
				}
				if (tripdetail.getTravel_time() != null) {
					trip.setTravel_time(tripdetail.getTravel_time());
				} else {
					trip.setTravel_time("");
				}
				if (tripdetail.getBooking_type() != null) {
					trip.setBooking_type(tripdetail.getBooking_type());
				} else {
					trip.setBooking_type("");
				}
				if (tripdetail.getBus_capacity() != null) {
					trip.setBus_capacity(tripdetail.getBus_capacity());
				} else {
					trip.setBus_capacity("");
				}
				if (tripdetail.getCreated_date() != null) {
					trip.setCreated_date(tripdetail.getCreated_date());
				} else {
					trip.setCreated_date("");
				}
				if (tripdetail.getJourney_type() != null) {
					trip.setJourney_type(tripdetail.getJourney_type());
				} else {
					trip.setJourney_type("");
				}
				if (tripdetail.getOrder_ref_no() != null) {
					trip.setOrder_ref_no(tripdetail.getOrder_ref_no());
				} else {
					trip.setOrder_ref_no("");
				}
				if (tripdetail.getPackage_type() != null) {
					trip.setPackage_type(tripdetail.getPackage_type());
				} else {
					trip.setPackage_type("");
				}
				if (tripdetail.getBkg_bus_count() != null) {
					trip.setBkg_bus_count(tripdetail.getBkg_bus_count());
				} else {
					trip.setBkg_bus_count("");
				}
				if (tripdetail.getConcession_id() != null) {
					trip.setConcession_id(tripdetail.getConcession_id());
				} else {
					trip.setConcession_id("");
				}
				if (tripdetail.getDrop_location() != null) {
					trip.setDrop_location(tripdetail.getDrop_location());
				} else {
					trip.setDrop_location("");
				}
				if (tripdetail.getFrom_place_id() != null) {
					trip.setFrom_place_id(tripdetail.getFrom_place_id());
				} else {
					trip.setFrom_place_id("");
				}
				if (tripdetail.getPassenger_age() != null) {
					trip.setPassenger_age(tripdetail.getPassenger_age());
				} else {
					trip.setPassenger_age("");
				}
				if (tripdetail.getRedeem_amount() != null) {
					trip.setRedeem_amount(tripdetail.getRedeem_amount());
				} else {
					trip.setRedeem_amount("");
				}
				if (tripdetail.getTo_depot_time() != null) {
					trip.setTo_depot_time(tripdetail.getTo_depot_time());
				} else {
					trip.setTo_depot_time("");
				}
				if (tripdetail.getUser_comments() != null) {
					trip.setUser_comments(tripdetail.getUser_comments());
				} else {
					trip.setUser_comments("");
				}
				if (tripdetail.getBalance_amount() != null) {
					trip.setBalance_amount(tripdetail.getBalance_amount());
				} else {
					trip.setBalance_amount("");
				}
				if (tripdetail.getBooking_ref_no() != null) {
					trip.setBooking_ref_no(tripdetail.getBooking_ref_no());
				} else {
					trip.setBooking_ref_no("");
				}
				if (tripdetail.getOnline_user_id() != null) {
					trip.setOnline_user_id(tripdetail.getOnline_user_id());
				} else {
					trip.setOnline_user_id("");
				}
				if (tripdetail.getRef_booking_id() != null) {
					trip.setRef_booking_id(tripdetail.getRef_booking_id());
				} else {
					trip.setRef_booking_id("");
				}
				if (tripdetail.getBank_txn_amount() != null) {
					trip.setBank_txn_amount(tripdetail.getBank_txn_amount());
				} else {
					trip.setBank_txn_amount("");
				}
				if (tripdetail.getConcession_fare() != null) {
					trip.setConcession_fare(tripdetail.getConcession_fare());
				} else {
					trip.setConcession_fare("");
				}
				if (tripdetail.getFrom_depot_time() != null) {
					trip.setFrom_depot_time(tripdetail.getFrom_depot_time());
				} else {
					trip.setFrom_depot_time("");
				}
				if (tripdetail.getMode_of_payment() != null) {
					trip.setMode_of_payment(tripdetail.getMode_of_payment());
				} else {
					trip.setMode_of_payment("");
				}
				if (tripdetail.getPickup_location() != null) {
					trip.setPickup_location(tripdetail.getPickup_location());
				} else {
					trip.setPickup_location("");
				}
				if (tripdetail.getService_type_id() != null) {
					trip.setService_type_id(tripdetail.getService_type_id());
				} else {
					trip.setService_type_id("");
				}
				if (tripdetail.getSource_distance() != null) {
					trip.setSource_distance(tripdetail.getSource_distance());
				} else {
					trip.setSource_distance("");
				}
				if (tripdetail.getSource_duration() != null) {
					trip.setSource_duration(tripdetail.getSource_duration());
				} else {
					trip.setSource_duration("");
				}
				if (tripdetail.getTravel_distance() != null) {
					trip.setTravel_distance(tripdetail.getTravel_distance());
				} else {
					trip.setTravel_distance("");
				}
				if (tripdetail.getJrny_enddate_time() != null) {
					trip.setJrny_enddate_time(tripdetail.getJrny_enddate_time());
				} else {
					trip.setJrny_enddate_time("");
				}
				if (tripdetail.getPassenger_address() != null) {
					trip.setPassenger_address(tripdetail.getPassenger_address());
				} else {
					trip.setPassenger_address("");
				}
				if (tripdetail.getPrimary_pass_name() != null) {
					trip.setPrimary_pass_name(tripdetail.getPrimary_pass_name());
				} else {
					trip.setPrimary_pass_name("");
				}
				if (tripdetail.getTo_depot_distance() != null) {
					trip.setTo_depot_distance(tripdetail.getTo_depot_distance());
				} else {
					trip.setTo_depot_distance("");
				}
				if (tripdetail.getFrom_depot_distance() != null) {
					trip.setFrom_depot_distance(tripdetail.getFrom_depot_distance());
				} else {
					trip.setFrom_depot_distance("");
				}
				if (tripdetail.getJrny_startdate_time() != null) {
					trip.setJrny_startdate_time(tripdetail.getJrny_startdate_time());
				} else {
					trip.setJrny_startdate_time("");
				}
				if (tripdetail.getCaution_deposit_fare() != null) {
					trip.setCaution_deposit_fare(tripdetail.getCaution_deposit_fare());
				} else {
					trip.setCaution_deposit_fare("");
				}
				if (tripdetail.getDestination_distance() != null) {
					trip.setDestination_distance(tripdetail.getDestination_distance());
				} else {
					trip.setDestination_distance("");
				}
				if (tripdetail.getDestination_duration() != null) {
					trip.setDestination_duration(tripdetail.getDestination_duration());
				} else {
					trip.setDestination_duration("");
				}
				if (tripdetail.getStartDate() != null) {
					trip.setStartDate(tripdetail.getStartDate());
				} else {
					trip.setStartDate("");
				}
				if (tripdetail.getEndDate() != null) {
					trip.setEndDate(tripdetail.getEndDate());
				} else {
					trip.setEndDate("");
				}
				if (tripdetail.getEndTime() != null) {
					trip.setEndTime(tripdetail.getEndTime());
				} else {
					trip.setEndTime("");
				}
				if (tripdetail.getEndTimeTwfFormat() != null) {
					trip.setEndTimeTwfFormat(tripdetail.getEndTimeTwfFormat());
				} else {
					trip.setEndTimeTwfFormat("");
				}
				// Fare lines are written straight to the database as new rows keyed by the
				// detail's ticket number and flagged "1" as logged-in, which is how onSuccess and
				// syncLocalTrips later find and delete them. Only type, value and title are copied
				// into each fresh row, and calling this twice for one ticket stores every line
				// twice.
				if (tripdetail.getFare_info() != null) {
					for (ABHireBusFareInfoResponse fareInfoResponse : tripdetail.getFare_info()) {
						ABHireBusFareInfoResponse abHireBusFareInfoResponse=new ABHireBusFareInfoResponse();
						abHireBusFareInfoResponse.setFareType(fareInfoResponse.getFareType());
						abHireBusFareInfoResponse.setFareValue(fareInfoResponse.getFareValue());
						abHireBusFareInfoResponse.setTicketNumber(tripdetail.getTicketNo());
						abHireBusFareInfoResponse.setTitle(fareInfoResponse.getTitle());
						abHireBusFareInfoResponse.setIsLoggedIn("1");
						abHireBusFareInfoResponse.save();
					}
				}
				// Onward and return way points share one table, told apart by isOnward: rows from
				// the onward list get "0" and rows from the return list get "1". Locality,
				// coordinates and sequence are copied as sent, and each row is keyed by ticket
				// number and flagged logged-in.
				if (tripdetail.getOnwardWayPoints() != null) {
					for (ABHireOnWayPoints abHireOnWayPoints : tripdetail.getOnwardWayPoints()) {
						ABHireOnWayPoints abHireOnWayPoint=new ABHireOnWayPoints();
						abHireOnWayPoint.setLocality(abHireOnWayPoints.getLocality());
						abHireOnWayPoint.setLatitude(abHireOnWayPoints.getLatitude());
						abHireOnWayPoint.setLongitude(abHireOnWayPoints.getLongitude());
						abHireOnWayPoint.setSequence(abHireOnWayPoints.getSequence());
						abHireOnWayPoint.setIsOnward("0");
						abHireOnWayPoint.setTicketNumber(tripdetail.getTicketNo());
						abHireOnWayPoint.setIsLoggedIn("1");
						abHireOnWayPoint.save();
					}
				}
				if (tripdetail.getReturnWayPoints() != null) {
					for (ABHireOnWayPoints abReturnWayPoint : tripdetail.getReturnWayPoints()) {
						ABHireOnWayPoints abHireOnWayPoint=new ABHireOnWayPoints();
						abHireOnWayPoint.setLocality(abReturnWayPoint.getLocality());
						abHireOnWayPoint.setLatitude(abReturnWayPoint.getLatitude());
						abHireOnWayPoint.setLongitude(abReturnWayPoint.getLongitude());
						abHireOnWayPoint.setSequence(abReturnWayPoint.getSequence());
						abHireOnWayPoint.setIsOnward("1");
						abHireOnWayPoint.setTicketNumber(tripdetail.getTicketNo());
						abHireOnWayPoint.setIsLoggedIn("1");
						abHireOnWayPoint.save();
					}
				}
				// Hire-bus cancellation policies are stored as ABConditions rows, keyed by ticket
				// number and flagged logged-in, so the next full load in onSuccess deletes them
				// before writing new ones.
				if(tripdetail.getHireBusCancellationPolicies()!=null){
					for (ABConditions abConditions : tripdetail.getHireBusCancellationPolicies()) {
						ABConditions conditions=new ABConditions();
						conditions.setCc(abConditions.getCc());
						conditions.setRp(abConditions.getRp());
						conditions.setTi(abConditions.getTi());
						conditions.setCon(abConditions.getCon());
						conditions.setTicketNumber(tripdetail.getTicketNo());
						conditions.setIsLoggedIn("1");
						conditions.save();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

    /**
     * Copies the hotel-named fields (check-in and check-out, rooms, guests, taxes, location and so
     * on) from a stored trip, for book type "2", during the syncLocalTrips rewrites and when
     * onSuccess saves logged-in rows. A null oldTrip leaves trip untouched; otherwise every field
     * is written, with "" for null, so none stays null. Nothing is saved here; the caller saves
     * trip.
     */
    private void copyTrip(ABTrip trip, ABTrip oldTrip) {
        if (oldTrip != null) {
            if (oldTrip.getAbhi_disount() != null)
                trip.setAbhi_disount(oldTrip.getAbhi_disount());
            else
                trip.setAbhi_disount("");

            if (oldTrip.getApi_booking_id() != null)
                trip.setApi_booking_id(oldTrip.getApi_booking_id());
            else
                trip.setApi_booking_id("");

            if (oldTrip.getApi_hotel_id() != null)
                trip.setApi_hotel_id(oldTrip.getApi_hotel_id());
            else
                trip.setApi_hotel_id("");

            // api_id is also written by both copyTripFields overloads, so when more than one
            // helper runs on the same trip the last one decides its value.
            if (oldTrip.getApi_id() != null)
                trip.setApi_id(oldTrip.getApi_id());
            else
                trip.setApi_id("");

            if (oldTrip.getApi_name() != null)
                trip.setApi_name(oldTrip.getApi_name());
            else
                trip.setApi_name("");

            if (oldTrip.getBookingAmount() != null)
                trip.setBookingAmount(oldTrip.getBookingAmount());
            else
                trip.setBookingAmount("");

            if (oldTrip.getBooking_id() != null)
                trip.setBooking_id(oldTrip.getBooking_id());
            else
                trip.setBooking_id("");

            if (oldTrip.getBooking_status() != null)
                trip.setBooking_status(oldTrip.getBooking_status());
            else
                trip.setBooking_status("");

            if (oldTrip.getPayment_status() != null)
                trip.setPayment_status(oldTrip.getPayment_status());
            else
                trip.setPayment_status("");

            if (oldTrip.getCancellation_policy() != null)
                trip.setCancellation_policy(oldTrip.getCancellation_policy());
            else
                trip.setCancellation_policy("");

            if (oldTrip.getCheckin_date() != null)
                trip.setCheckin_date(oldTrip.getCheckin_date());
            else
                trip.setCheckin_date("");

            if (oldTrip.getCheckin_time() != null)
                trip.setCheckin_time(oldTrip.getCheckin_time());
            else
                trip.setCheckin_time("");

            if (oldTrip.getCheckout_date() != null)
                trip.setCheckout_date(oldTrip.getCheckout_date());
            else
                trip.setCheckout_date("");

            if (oldTrip.getCheckout_time() != null)
                trip.setCheckout_time(oldTrip.getCheckout_time());
            else
                trip.setCheckout_time("");

            if (oldTrip.getCity_key() != null)
                trip.setCity_key(oldTrip.getCity_key());
            else
                trip.setCity_key("");

            if (oldTrip.getCity_name() != null)
                trip.setCity_name(oldTrip.getCity_name());
            else
                trip.setCity_name("");

            if (oldTrip.getCollect_amount() != null)
                trip.setCollect_amount(oldTrip.getCollect_amount());
            else
                trip.setCollect_amount("");

            if (oldTrip.getCreated_on() != null)
                trip.setCreated_on(oldTrip.getCreated_on());
            else
                trip.setCreated_on("");

            if (oldTrip.getDays_count() != null)
                trip.setDays_count(oldTrip.getDays_count());
            else
                trip.setDays_count("");

            if (oldTrip.getEmail_id() != null)
                trip.setEmail_id(oldTrip.getEmail_id());
            else
                trip.setEmail_id("");

            if (oldTrip.getGoogle_map_url() != null)
                trip.setGoogle_map_url(oldTrip.getGoogle_map_url());
            else
                trip.setGoogle_map_url("");

            if (oldTrip.getHotel_booking_no() != null)
                trip.setHotel_booking_no(oldTrip.getHotel_booking_no());
            else
                trip.setHotel_booking_no("");

            if (oldTrip.getHotel_id() != null)
                trip.setHotel_id(oldTrip.getHotel_id());
            else
                trip.setHotel_id("");

            if (oldTrip.getHotel_name() != null)
                trip.setHotel_name(oldTrip.getHotel_name());
            else
                trip.setHotel_name("");

            if (oldTrip.getImage_url() != null)
                trip.setImage_url(oldTrip.getImage_url());
            else
                trip.setImage_url("");

            if (oldTrip.getLatitude() != null)
                trip.setLatitude(oldTrip.getLatitude());
            else
                trip.setLatitude("");

            if (oldTrip.getLongitude() != null)
                trip.setLongitude(oldTrip.getLongitude());
            else
                trip.setLongitude("");

            if (oldTrip.getOrder_no() != null)
                trip.setOrder_no(oldTrip.getOrder_no());
            else
                trip.setOrder_no("");

            if (oldTrip.getPayat_hotel() != null)
                trip.setPayat_hotel(oldTrip.getPayat_hotel());
            else
                trip.setPayat_hotel("");

            if (oldTrip.getPhone_number() != null)
                trip.setPhone_number(oldTrip.getPhone_number());
            else
                trip.setPhone_number("");

            if (oldTrip.getPolicies() != null)
                trip.setPolicies(oldTrip.getPolicies());
            else
                trip.setPolicies("");

            if (oldTrip.getRoom_discount() != null)
                trip.setRoom_discount(oldTrip.getRoom_discount());
            else
                trip.setRoom_discount("");

            if (oldTrip.getRoom_name() != null)
                trip.setRoom_name(oldTrip.getRoom_name());
            else
                trip.setRoom_name("");

            if (oldTrip.getRoom_pretax() != null)
                trip.setRoom_pretax(oldTrip.getRoom_pretax());
            else
                trip.setRoom_pretax("");

            if (oldTrip.getRoom_type() != null)
                trip.setRoom_type(oldTrip.getRoom_type());
            else
                trip.setRoom_type("");

            if (oldTrip.getStreet() != null)
                trip.setStreet(oldTrip.getStreet());
            else
                trip.setStreet("");

            if (oldTrip.getTaxes() != null)
                trip.setTaxes(oldTrip.getTaxes());
            else
                trip.setTaxes("");

            if (oldTrip.getTotal_adults() != null)
                trip.setTotal_adults(oldTrip.getTotal_adults());
            else
                trip.setTotal_adults("");

            if (oldTrip.getTotal_child() != null)
                trip.setTotal_child(oldTrip.getTotal_child());
            else
                trip.setTotal_child("");

            if (oldTrip.getTotal_guests() != null)
                trip.setTotal_guests(oldTrip.getTotal_guests());
            else
                trip.setTotal_guests("");

            if (oldTrip.getTotal_rooms() != null)
                trip.setTotal_rooms(oldTrip.getTotal_rooms());
            else
                trip.setTotal_rooms("");

            if (oldTrip.getUser_id() != null)
                trip.setUser_id(oldTrip.getUser_id());
            else
                trip.setUser_id("");

            if (oldTrip.getUser_os() != null)
                trip.setUser_os(oldTrip.getUser_os());
            else
                trip.setUser_os("");
        }
    }

    /**
     * Same field set and the same "" fallbacks as copyTrip, read from a response detail instead of
     * a stored trip. onSuccess calls it for book type "2", and the past branch of refresh mode
     * calls it for every book type.
     */
    private void copyTripDetail(ABTrip trip, ABTripDetail detailTrip) {
        if (detailTrip != null) {
            if (detailTrip.getAbhi_disount() != null)
                trip.setAbhi_disount(detailTrip.getAbhi_disount());
            else
                trip.setAbhi_disount("");

            if (detailTrip.getApi_booking_id() != null)
                trip.setApi_booking_id(detailTrip.getApi_booking_id());
            else
                trip.setApi_booking_id("");

            if (detailTrip.getApi_hotel_id() != null)
                trip.setApi_hotel_id(detailTrip.getApi_hotel_id());
            else
                trip.setApi_hotel_id("");

            if (detailTrip.getApi_id() != null)
                trip.setApi_id(detailTrip.getApi_id());
            else
                trip.setApi_id("");

            if (detailTrip.getApi_name() != null)
                trip.setApi_name(detailTrip.getApi_name());
            else
                trip.setApi_name("");

            if (detailTrip.getBookingAmount() != null)
                trip.setBookingAmount(detailTrip.getBookingAmount());
            else
                trip.setBookingAmount("");

            // mergeTrip also writes booking_id, but only when the detail has one, so when
            // copyTripDetail runs first a missing booking id ends as "" rather than null.
            if (detailTrip.getBooking_id() != null)
                trip.setBooking_id(detailTrip.getBooking_id());
            else
                trip.setBooking_id("");

            if (detailTrip.getBooking_status() != null)
                trip.setBooking_status(detailTrip.getBooking_status());
            else
                trip.setBooking_status("");

            if (detailTrip.getPayment_status() != null)
                trip.setPayment_status(detailTrip.getPayment_status());
            else
                trip.setPayment_status("");

            if (detailTrip.getCancellation_policy() != null)
                trip.setCancellation_policy(detailTrip.getCancellation_policy());
            else
                trip.setCancellation_policy("");

            if (detailTrip.getCheckin_date() != null)
                trip.setCheckin_date(detailTrip.getCheckin_date());
            else
                trip.setCheckin_date("");

            if (detailTrip.getCheckin_time() != null)
                trip.setCheckin_time(detailTrip.getCheckin_time());
            else
                trip.setCheckin_time("");

            if (detailTrip.getCheckout_date() != null)
                trip.setCheckout_date(detailTrip.getCheckout_date());
            else
                trip.setCheckout_date("");

            if (detailTrip.getCheckout_time() != null)
                trip.setCheckout_time(detailTrip.getCheckout_time());
            else
                trip.setCheckout_time("");

            if (detailTrip.getCity_key() != null)
                trip.setCity_key(detailTrip.getCity_key());
            else
                trip.setCity_key("");

            if (detailTrip.getCity_name() != null)
                trip.setCity_name(detailTrip.getCity_name());
            else
                trip.setCity_name("");

            if (detailTrip.getCollect_amount() != null)
                trip.setCollect_amount(detailTrip.getCollect_amount());
            else
                trip.setCollect_amount("");

            if (detailTrip.getCreated_on() != null)
                trip.setCreated_on(detailTrip.getCreated_on());
            else
                trip.setCreated_on("");

            if (detailTrip.getDays_count() != null)
                trip.setDays_count(detailTrip.getDays_count());
            else
                trip.setDays_count("");

            if (detailTrip.getEmail_id() != null)
                trip.setEmail_id(detailTrip.getEmail_id());
            else
                trip.setEmail_id("");

            if (detailTrip.getGoogle_map_url() != null)
                trip.setGoogle_map_url(detailTrip.getGoogle_map_url());
            else
                trip.setGoogle_map_url("");

            if (detailTrip.getHotel_booking_no() != null)
                trip.setHotel_booking_no(detailTrip.getHotel_booking_no());
            else
                trip.setHotel_booking_no("");

            if (detailTrip.getHotel_id() != null)
                trip.setHotel_id(detailTrip.getHotel_id());
            else
                trip.setHotel_id("");

            if (detailTrip.getHotel_name() != null)
                trip.setHotel_name(detailTrip.getHotel_name());
            else
                trip.setHotel_name("");

            if (detailTrip.getImage_url() != null)
                trip.setImage_url(detailTrip.getImage_url());
            else
                trip.setImage_url("");

            if (detailTrip.getLatitude() != null)
                trip.setLatitude(detailTrip.getLatitude());
            else
                trip.setLatitude("");

            if (detailTrip.getLongitude() != null)
                trip.setLongitude(detailTrip.getLongitude());
            else
                trip.setLongitude("");

            // order_no takes "" here when absent, whereas mergeTrip falls back to order_id. In the
            // refresh-mode past branch, which runs this before mergeTrip, a detail with only an
            // order id therefore ends with that id as its order number.
            if (detailTrip.getOrder_no() != null)
                trip.setOrder_no(detailTrip.getOrder_no());
            else
                trip.setOrder_no("");

            if (detailTrip.getPayat_hotel() != null)
                trip.setPayat_hotel(detailTrip.getPayat_hotel());
            else
                trip.setPayat_hotel("");

            if (detailTrip.getPhone_number() != null)
                trip.setPhone_number(detailTrip.getPhone_number());
            else
                trip.setPhone_number("");

            if (detailTrip.getPolicies() != null)
                trip.setPolicies(detailTrip.getPolicies());
            else
                trip.setPolicies("");

            if (detailTrip.getRoom_discount() != null)
                trip.setRoom_discount(detailTrip.getRoom_discount());
            else
                trip.setRoom_discount("");

            if (detailTrip.getRoom_name() != null)
                trip.setRoom_name(detailTrip.getRoom_name());
            else
                trip.setRoom_name("");

            if (detailTrip.getRoom_pretax() != null)
                trip.setRoom_pretax(detailTrip.getRoom_pretax());
            else
                trip.setRoom_pretax("");

            if (detailTrip.getRoom_type() != null)
                trip.setRoom_type(detailTrip.getRoom_type());
            else
                trip.setRoom_type("");

            if (detailTrip.getStreet() != null)
                trip.setStreet(detailTrip.getStreet());
            else
                trip.setStreet("");

            if (detailTrip.getTaxes() != null)
                trip.setTaxes(detailTrip.getTaxes());
            else
                trip.setTaxes("");

            if (detailTrip.getTotal_adults() != null)
                trip.setTotal_adults(detailTrip.getTotal_adults());
            else
                trip.setTotal_adults("");

            if (detailTrip.getTotal_child() != null)
                trip.setTotal_child(detailTrip.getTotal_child());
            else
                trip.setTotal_child("");

            if (detailTrip.getTotal_guests() != null)
                trip.setTotal_guests(detailTrip.getTotal_guests());
            else
                trip.setTotal_guests("");

            if (detailTrip.getTotal_rooms() != null)
                trip.setTotal_rooms(detailTrip.getTotal_rooms());
            else
                trip.setTotal_rooms("");

            if (detailTrip.getUser_id() != null)
                trip.setUser_id(detailTrip.getUser_id());
            else
                trip.setUser_id("");

            if (detailTrip.getUser_os() != null)
                trip.setUser_os(detailTrip.getUser_os());
            else
                trip.setUser_os("");
        }
    }

    /**
     * Hides both error views and shows the list. setupTabs calls it, so a successful bind clears
     * any panel left by showMessage.
     */
    private void showTripsList() {
        errorLayout.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Analytics parameters, replaced by a fresh map on each tab selection before being passed to
     * trackEvent.
     */
    Map<String, String> trackingParams = new HashMap<String, String>();

    /**
     * Rebuilds the three tabs and a new pager adapter, then restores the given page. Old tabs are
     * removed first, so it can run after every bind without duplicating them. It needs rootView,
     * tabLayout, appHelper and fragmentManager, which onCreateView sets before its first call.
     */
    private void setupTabs(int position) {
        // Stops unless getActivity() is non-null and the fragment is added. getResources() and getString()
        // further down need an attached fragment.
        if (getActivity() == null || !isAdded())
            return;

        // Looked up on every call, so onRefresh and bindTrips, which read
        // viewPager.getCurrentItem, see the pager of the current view.
        viewPager = (ViewPager) rootView.findViewById(R.id.trips_pager);
        showTripsList();
        TabLayout.Tab tab_upcoming = null;
        TabLayout.Tab tab_history = null;
        TabLayout.Tab tab_cancelled = null;

        tabLayout.removeAllTabs(); //Clearing tabs to add again everytime

        // Tab order fixes the indices used elsewhere: 0 upcoming, 1 past, 2 cancelled. onRefresh
        // maps pager positions to request types by these indices, and onCreateView selects tabs 1
        // and 2 for pendingTabAction.
        tab_upcoming = tabLayout.newTab();
        tab_upcoming.setText(appHelper.applyLightFont(getResources().getString(R.string.upcoming_trips)));
        tabLayout.addTab(tab_upcoming);

        tab_history = tabLayout.newTab();
        tab_history.setText(appHelper.applyLightFont(getResources().getString(R.string.past_trips)));
        tabLayout.addTab(tab_history);

        tab_cancelled = tabLayout.newTab();
        tab_cancelled.setText(appHelper.applyLightFont(getResources().getString(R.string.cancelled_trips)));
        tabLayout.addTab(tab_cancelled);


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The deep link reaches the adapter only until request code 101 marks it consumed.
        // Afterwards, and whenever there is no link, the adapter gets the "noDeepLink" marker, so
        // rebuilds after later binds do not hand it the same link again.
        if (!deepLinkConsumed) {
            if (deepLink != null) {
                pagerAdapter = new TripsPagerAdapter(fragmentManager, tabLayout.getTabCount(), deepLink);
            } else {
                pagerAdapter = new TripsPagerAdapter(fragmentManager, tabLayout.getTabCount(), "noDeepLink");
            }

        } else {
            pagerAdapter = new TripsPagerAdapter(fragmentManager, tabLayout.getTabCount(), "noDeepLink");
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));
        // Restores the page the caller passed. bindTrips passes the pager's current item, so
        // rebinding after a response keeps the user on the tab they were viewing.
        viewPager.setCurrentItem(position);

        if (tabLayout.getChildAt(position) != null)
            tabLayout.getChildAt(position).setSelected(true);

        selectedTab = position;
        pagerAdapter.notifyDataSetChanged();
        // Selecting a tab moves the pager and reports the tab's type twice, through trackEvent and
        // through trackPageView; reselection and unselection do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0) {
                    trackingParams = new HashMap<String, String>();
                    trackingParams.put("type", "upcoming");
                    appHelper.trackEvent("Android_Bookings", trackingParams);
                    trackPageView("bookings", "upcoming");
                } else if (tab.getPosition() == 1) {
                    trackingParams = new HashMap<String, String>();
                    trackingParams.put("type", "past");
                    appHelper.trackEvent("Android_Bookings", trackingParams);
                    trackPageView("bookings", "past");
                } else if (tab.getPosition() == 2) {
                    trackingParams = new HashMap<String, String>();
                    trackingParams.put("type", "cancelled");
                    appHelper.trackEvent("Android_Bookings", trackingParams);
                    trackPageView("bookings", "cancelled");
                }

            }
        });

        // Tab mode is decided once the tab strip has been laid out. The listener removes itself on
        // its first call, so the decision is made once per setupTabs call.
        tabLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Screen width in density-independent pixels from the system display
                        // metrics. A 1080-pixel screen at density 3.0 gives 360 and gets fixed
                        // tabs; a 720-pixel screen at density 2.25 gives 320 and gets scrollable
                        // tabs. The cast truncates, so 359.9 counts as 359.
                        final int dpWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);
                        // Fixed tabs on wide screens, scrollable tabs otherwise
                        if (dpWidth >= 360 && tabLayout.getTabCount() <= 3) {
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                    }
                });
    }


    /**
     * Copies a train-style response detail onto trip for book type "4", overwriting only with
     * non-null values, and writes the detail's refund options and fare lines to the database. A
     * null detail returns at once. Everything runs in one try block, so an exception, for example
     * from getString while the fragment is detached, stops the remaining copies and is only
     * printed.
     */
    private void mergeTrip(ABTrip trip, ABTripDetail lol) {
        try {

            if (lol == null) {
                return;
            }
            // The reasons list is kept twice: as the list itself and as its Gson JSON text, so a
            // saved row can carry the reasons as text. A failed serialization leaves the text
            // unset but still copies the list.
            if (lol.getReasonsForFileTdr() != null && !lol.getReasonsForFileTdr().isEmpty()) {
                try {
                    Gson gson = new Gson();
                    String s = gson.toJson(lol.getReasonsForFileTdr());
                    trip.setReasonsForFileTdrString(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                trip.setReasonsForFileTdr(lol.getReasonsForFileTdr());
            }

            // Status values such as running status, ticket download and file status are replaced
            // only when the detail sends them, so a partial detail does not blank values already
            // on the trip.
            if (lol.getRunningStatus() != null) {
                trip.setRunningStatus(lol.getRunningStatus());
            }
            if (lol.getDownloadTicket() != null) {
                trip.setDownloadTicket(lol.getDownloadTicket());
            }
            if (lol.getTrainInfo() != null) {
                trip.setTrainInfo(lol.getTrainInfo());
            }
            if (lol.getFileTDRStatus() != null) {
                trip.setFileTDRStatus(lol.getFileTDRStatus());
            }
            // Tracking is enabled when isWithinBookingWindow accepts the journey date and
            // departure time joined by one space. When either is null or empty, or appHelper is
            // not yet set, the trip keeps its current flag.
            if (appHelper != null && lol.getJourneyDate() != null && lol.getDepartureTimeTwFFormat() != null && !lol.getJourneyDate().isEmpty() && !lol.getDepartureTimeTwFFormat().isEmpty()) {
                trip.setToShowTrainTracking(appHelper.isWithinBookingWindow(lol.getJourneyDate() + " " + lol.getDepartureTimeTwFFormat()));
            }
            if (lol.getArrivalDate() != null) {
                trip.setArrivalDate(lol.getArrivalDate());
            }
            if (lol.getDesc() != null) {
                trip.setDesc(lol.getDesc());
            }
            if (lol.getDescColor() != null) {
                trip.setDescColor(lol.getDescColor());
            }
            if (lol.getCollect_amount() != null) {
                trip.setCollect_amount(lol.getCollect_amount());
            }
            if (lol.getChartMsg() != null) {
                trip.setChartMsg(lol.getChartMsg());
            }
            if (lol.getAbhibus_help() != null) {
                trip.setAbhibus_help(lol.getAbhibus_help());
            }
            if (lol.getCoach_info() != null) {
                trip.setCoach_info(lol.getCoach_info());
            }
            if (lol.getIrctc_help() != null) {
                trip.setIrctc_help(lol.getIrctc_help());
            }
            if (lol.getShow_route() != null) {
                trip.setShow_route(lol.getShow_route());
            }
            if (lol.getPnr_sts() != null) {
                trip.setPnr_sts(lol.getPnr_sts());
            }
            if (lol.getQuota() != null) {
                trip.setQuota(lol.getQuota());
            }
            if (lol.getArrivalTime() != null) {
                trip.setArrivalTime(lol.getArrivalTime());
            }
            if (lol.getArrivalDate() != null) {
                trip.setArrivalDate(lol.getArrivalDate());
            }
            if (lol.getAvailable() != null) {
                trip.setAvailable(lol.getAvailable());
            }
            if (lol.getCancelButton() != null) {
                trip.setCancelButton(lol.getCancelButton());
            }
            if (lol.getClassType() != null) {
                trip.setClassType(lol.getClassType());
            }
            if (lol.getCod() != null) {
                trip.setCod(lol.getCod());
            }
            if (lol.getCoupon() != null) {
                trip.setCoupon(lol.getCoupon());
            }
            if (lol.getDepatureDate() != null) {
                trip.setDepatureDate(lol.getDepatureDate());
            }
            if (lol.getDepatureTime() != null) {
                trip.setDepatureTime(lol.getDepatureTime());
            }
            if (lol.getDistance() != null) {
                trip.setDistance(lol.getDistance());
            }
            if (lol.getFromstCode() != null) {
                trip.setFromstCode(lol.getFromstCode());
            }
            if (lol.getFrom_st_key() != null) {
                trip.setFrom_st_Key(lol.getFrom_st_key());
            }
            if (lol.getMobile() != null) {
                trip.setMobile(lol.getMobile());
            }
            if (lol.getFromstName() != null) {
                trip.setFromstName(lol.getFromstName());
            }
            if (lol.getJourneyClass() != null) {
                trip.setJourneyClass(lol.getJourneyClass());
            }
            if (lol.getJourneyQuota() != null) {
                trip.setJourneyQuota(lol.getJourneyQuota());
            }
            if (lol.getTaRdsFlag() != null) {
                trip.setTaRdsFlag(lol.getTaRdsFlag());
            }
            if (lol.getTostCode() != null) {
                trip.setTostCode(lol.getTostCode());
            }
            if (lol.getTostName() != null) {
                trip.setTostName(lol.getTostName());
            }
            if (lol.getTo_st_key() != null) {
                trip.setTo_st_key(lol.getTo_st_key());
            }
            if (lol.getTrainName() != null) {
                trip.setTrainName(lol.getTrainName());
            }
            if (lol.getUpiRdsFlag() != null) {
                trip.setUpiRdsFlag(lol.getUpiRdsFlag());
            }
            if (lol.getWpServiceCharge() != null) {
                trip.setWpServiceCharge(lol.getWpServiceCharge());
            }
            if (lol.getWpServiceTax() != null) {
                trip.setWpServiceTax(lol.getWpServiceTax());
            }
            if (lol.getWalletAmount() != null) {
                trip.setWalletAmount(lol.getWalletAmount());
            }
            if (lol.getTrainId() != null) {
                trip.setTrainId(lol.getTrainId());
            }
            if (lol.getTrainNo() != null) {
                trip.setTrainNo(lol.getTrainNo());
            }
            if (lol.getTrainOwner() != null) {
                trip.setTrainOwner(lol.getTrainOwner());
            }

            // Fare and charge components are carried as sent; nothing here sums, parses or checks
            // them against each other.
            if (lol.getTotalCollectAmount() != null) {
                trip.setTotalCollectAmount(lol.getTotalCollectAmount());
            }

            if (lol.getTotalFare() != null) {
                trip.setTotalFare(lol.getTotalFare());
            }
            if (lol.getNumOfAdults() != null) {
                trip.setNumOfAdults(lol.getNumOfAdults());
            }
            if (lol.getNumOfChilds() != null) {
                trip.setNumOfChilds(lol.getNumOfChilds());
            }
            if (lol.getTatkalFare() != null) {
                trip.setTatkalFare(lol.getTatkalFare());
            }

            if (lol.getOtherCharge() != null) {
                trip.setOtherCharge(lol.getOtherCharge());
            }
            if (lol.getPaymentGatewayCharge() != null) {
                trip.setPaymentGatewayCharge(lol.getPaymentGatewayCharge());
            }
            if (lol.getInsuredPassCount() != null) {
                trip.setInsuredPassCount(lol.getInsuredPassCount());
            }
            if (lol.getInsuranceServiceTax() != null) {
                trip.setInsuranceServiceTax(lol.getInsuranceServiceTax());
            }
            if (lol.getServiceTax() != null) {
                trip.setServiceTax(lol.getServiceTax());
            }
            if (lol.getInsuranceCharge() != null) {
                trip.setInsuranceCharge(lol.getInsuranceCharge());
            }
            if (lol.getGstFlag() != null) {
                trip.setGstFlag(lol.getGstFlag());
            }
            if (lol.getFuelAmount() != null) {
                trip.setFuelAmount(lol.getFuelAmount());
            }
            if (lol.getPnrNumber() != null) {
                trip.setPnrNumber(lol.getPnrNumber());
            }
            if (lol.getStatusId() != null) {
                trip.setStatusId(lol.getStatusId());
            }
            if (lol.getSuperfastCharge() != null) {
                trip.setSuperfastCharge(lol.getSuperfastCharge());
            }
            if (lol.getRservationCharge() != null) {
                trip.setRservationCharge(lol.getRservationCharge());
            }

            if (lol.getDepartureTimeTwFFormat() != null) {
                trip.setDepartureTimeTwFFormat(lol.getDepartureTimeTwFFormat());
            }
            if (lol.getCouponAmount() != null) {
                trip.setCouponAmount(lol.getCouponAmount());
            }
            // Boarding point id, name and code come from the detail as they are, and
            // isBoardingChanged is copied as a flag without comparing with earlier values.
            if (lol.getBoardingPointId() != null) {
                trip.setBoardingPointId(lol.getBoardingPointId());
            }
            if (lol.getBookingAmount() != null) {
                trip.setBookingAmount(lol.getBookingAmount());
            }
            if (lol.getCateringCharge() != null) {
                trip.setCateringCharge(lol.getCateringCharge());
            }
            if (lol.getTrainBaseFare() != null) {
                trip.setTrainBaseFare(lol.getTrainBaseFare());
            }
            if (lol.getAgentServiceFee() != null) {
                trip.setAgentServiceFee(lol.getAgentServiceFee());
            }
            if (lol.getIrctcUserLogin() != null) {
                trip.setIrctcUserLogin(lol.getIrctcUserLogin());
            }
            if (lol.getIsBoardingChanged() != null) {
                trip.setIsBoardingChanged(lol.getIsBoardingChanged());
            }
            if (lol.getBoardingPointName() != null) {
                trip.setBoardingPointName(lol.getBoardingPointName());
            }
            if (lol.getBoardingPointCode() != null) {
                trip.setBoardingPointCode(lol.getBoardingPointCode());
            }
            if (lol.getPayment_mode() != null) {
                trip.setPayment_mode(lol.getPayment_mode());
            }
            if (lol.getBooking_id() != null) {
                trip.setBooking_id(lol.getBooking_id());
            }
            // The order number falls back to the order id when the detail has none, so the saved
            // trip still carries one. The refund and fare steps below read lol.getOrder_no
            // directly and do not use this fallback.
            if (lol.getOrder_no() != null) {
                trip.setOrder_no(lol.getOrder_no());
            } else if (lol.getOrder_id() != null) {
                trip.setOrder_no(lol.getOrder_id());
            }
            if (lol.getTravel_time() != null) {
                trip.setTravel_time(lol.getTravel_time());
            }
            if (lol.getEnableConfirmationProb() != null) {
                trip.setEnableConfirmationProb(lol.getEnableConfirmationProb());
            }
            // When the detail has no confirmation data, the response-level confirmProbObj is
            // attached to the detail itself, so every train detail of one response that lacks its
            // own data ends up with the same serialized object.
            if (lol.getConfirmProbObj() == null && confirmProbObj != null) {
                lol.setConfirmProbObj(confirmProbObj);
            }
            // The trip stores confirmation data only as Gson JSON text; with neither per-detail
            // nor response-level data it keeps its current value.
            if (lol.getConfirmProbObj() != null) {
                Gson gson = new Gson();
                String s = gson.toJson(lol.getConfirmProbObj());
                trip.setConfirmationProbData(s);
            }
            // Logs the confirmation flag and stored text after the copy, together with the
            // detail's PNR.
            appHelper.logMessage("ABTripsFragment", "CONFIRMATION PROB3 " + lol.getEnableConfirmationProb() + " " + lol.getPnrNumber() + " " + trip.getConfirmationProbData());


            // Refund flags and UPI details are copied one by one, each only when present; the
            // options list is handled separately below.
            if (lol.getEnableRefundOption() != null) {
                if (lol.getEnableRefundOption().getEnableAbhicash() != null) {
                    trip.setEnableAbhicash(lol.getEnableRefundOption().getEnableAbhicash());
                }
                if (lol.getEnableRefundOption().getEnableOMP() != null) {
                    trip.setEnableOMP(lol.getEnableRefundOption().getEnableOMP());
                }
                if (lol.getEnableRefundOption().getEnableUPI() != null) {
                    trip.setEnableUPI(lol.getEnableRefundOption().getEnableUPI());
                }
                if (lol.getEnableRefundOption().getUpiId() != null) {
                    trip.setUpiId(lol.getEnableRefundOption().getUpiId());
                }
                if (lol.getEnableRefundOption().getUpiName() != null) {
                    trip.setUpiName(lol.getEnableRefundOption().getUpiName());
                }
                // Stored options change only when the detail's type differs from the
                // upcoming_trips string and it sends at least one option. Rows are found by the
                // orderno column equal to the detail's order number; an empty list keeps whatever
                // is stored. The type test calls getString, which needs an attached fragment.
                if (lol.getType() != null && !lol.getType().equalsIgnoreCase(getString(R.string.upcoming_trips)) && lol.getEnableRefundOption().getRefundOptions() != null && lol.getEnableRefundOption().getRefundOptions().size() > 0) {
                    // Replace the stored refund options of this order with the new ones
                    List<ABCancelRefundOptions> rList = SugarRecord.find(ABCancelRefundOptions.class, "orderno = ?", lol.getOrder_no());
                    for (ABCancelRefundOptions o : rList) {
                        o.delete();
                    }
                    for (ABCancelRefundOptions o : lol.getEnableRefundOption().getRefundOptions()) {
                        if (lol.getOrder_no() != null) {
                            o.setOrder_no(lol.getOrder_no());
                        }
                        o.save();
                    }

                }

            }
            // Fare lines are stored only when the detail has an order number, keyed by it rather
            // than by a ticket number and tagged with the detail's type. Like the hire-bus rows
            // they are flagged logged-in, so the next full load deletes them first.
            if (lol.getFare_info() != null && lol.getOrder_no() != null) {
                for (ABHireBusFareInfoResponse a : lol.getFare_info()) {
                    ABHireBusFareInfoResponse p = new ABHireBusFareInfoResponse();
                    p.setFareType(a.getFareType());
                    p.setFareValue(a.getFareValue());
                    if (lol.getOrder_no() != null) {
                        p.setTicketNumber(lol.getOrder_no());
                    }
                    p.setTitle(a.getTitle());
                    p.setIsLoggedIn("1");
                    p.setTripType(lol.getType());
                    p.save();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Copies every non-null value of new_trip onto old_trip.
    private void mergeTrip(ABTrip old_trip, ABTrip new_trip){
        // Used for book type "4" when a stored trip is copied, during the syncLocalTrips rewrites
        // and when onSuccess saves logged-in rows. Unlike the detail overload it reads refund
        // flags straight from the trip, copies confirmation data as text already serialized, and
        // writes nothing to the database. A null new_trip leaves old_trip untouched.
        if (new_trip != null) {
            if (new_trip.getReasonsForFileTdr() != null && !new_trip.getReasonsForFileTdr().isEmpty()) {
                try {
                    old_trip.setReasonsForFileTdrString(new Gson().toJson(new_trip.getReasonsForFileTdr()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                old_trip.setReasonsForFileTdr(new_trip.getReasonsForFileTdr());
            }
            if (new_trip.getRunningStatus() != null) {
                old_trip.setRunningStatus(new_trip.getRunningStatus());
            }
            if (new_trip.getDownloadTicket() != null) {
                old_trip.setDownloadTicket(new_trip.getDownloadTicket());
            }
            if (new_trip.getTrainInfo() != null) {
                old_trip.setTrainInfo(new_trip.getTrainInfo());
            }
            if (new_trip.getFileTDRStatus() != null) {
                old_trip.setFileTDRStatus(new_trip.getFileTDRStatus());
            }
            // The tracking flag is recomputed from the stored journey date and departure time
            // rather than copied, so a re-saved trip reflects the window at the moment of the
            // copy.
            if (appHelper != null) {
                if (new_trip.getJourneyDate() != null &&
                        new_trip.getDepartureTimeTwFFormat() != null &&
                        !new_trip.getJourneyDate().isEmpty() &&
                        !new_trip.getDepartureTimeTwFFormat().isEmpty()
                ) {
                    old_trip.setToShowTrainTracking(appHelper.isWithinBookingWindow(new_trip.getJourneyDate() + " " + new_trip.getDepartureTimeTwFFormat()));
                }
            }
            if (new_trip.getArrivalDate() != null) {
                old_trip.setArrivalDate(new_trip.getArrivalDate());
            }
            if (new_trip.getDesc() != null) {
                old_trip.setDesc(new_trip.getDesc());
            }
            if (new_trip.getDescColor() != null) {
                old_trip.setDescColor(new_trip.getDescColor());
            }
            if (new_trip.getCollect_amount() != null) {
                old_trip.setCollect_amount(new_trip.getCollect_amount());
            }
            if (new_trip.getChartMsg() != null) {
                old_trip.setChartMsg(new_trip.getChartMsg());
            }
            if (new_trip.getAbhibus_help() != null) {
                old_trip.setAbhibus_help(new_trip.getAbhibus_help());
            }
            if (new_trip.getCoach_info() != null) {
                old_trip.setCoach_info(new_trip.getCoach_info());
            }
            if (new_trip.getIrctc_help() != null) {
                old_trip.setIrctc_help(new_trip.getIrctc_help());
            }
            if (new_trip.getShow_route() != null) {
                old_trip.setShow_route(new_trip.getShow_route());
            }
            if (new_trip.getPnr_sts() != null) {
                old_trip.setPnr_sts(new_trip.getPnr_sts());
            }
            if (new_trip.getQuota() != null) {
                old_trip.setQuota(new_trip.getQuota());
            }
            if (new_trip.getArrivalTime() != null) {
                old_trip.setArrivalTime(new_trip.getArrivalTime());
            }
            if (new_trip.getArrivalDate() != null) {
                old_trip.setArrivalDate(new_trip.getArrivalDate());
            }
            if (new_trip.getAvailable() != null) {
                old_trip.setAvailable(new_trip.getAvailable());
            }
            if (new_trip.getCancelButton() != null) {
                old_trip.setCancelButton(new_trip.getCancelButton());
            }
            if (new_trip.getClassType() != null) {
                old_trip.setClassType(new_trip.getClassType());
            }
            if (new_trip.getCod() != null) {
                old_trip.setCod(new_trip.getCod());
            }
            if (new_trip.getCoupon() != null) {
                old_trip.setCoupon(new_trip.getCoupon());
            }
            if (new_trip.getDepatureDate() != null) {
                old_trip.setDepatureDate(new_trip.getDepatureDate());
            }
            if (new_trip.getDepatureTime() != null) {
                old_trip.setDepatureTime(new_trip.getDepatureTime());
            }
            if (new_trip.getDistance() != null) {
                old_trip.setDistance(new_trip.getDistance());
            }
            if (new_trip.getFromstCode() != null) {
                old_trip.setFromstCode(new_trip.getFromstCode());
            }
            if (new_trip.getFrom_st_Key() != null) {
                old_trip.setFrom_st_Key(new_trip.getFrom_st_Key());
            }
            if (new_trip.getMobile() != null) {
                old_trip.setMobile(new_trip.getMobile());
            }
            if (new_trip.getFromstName() != null) {
                old_trip.setFromstName(new_trip.getFromstName());
            }
            if (new_trip.getJourneyClass() != null) {
                old_trip.setJourneyClass(new_trip.getJourneyClass());
            }
            if (new_trip.getJourneyQuota() != null) {
                old_trip.setJourneyQuota(new_trip.getJourneyQuota());
            }
            if (new_trip.getTaRdsFlag() != null) {
                old_trip.setTaRdsFlag(new_trip.getTaRdsFlag());
            }
            if (new_trip.getTostCode() != null) {
                old_trip.setTostCode(new_trip.getTostCode());
            }
            if (new_trip.getTostName() != null) {
                old_trip.setTostName(new_trip.getTostName());
            }
            if (new_trip.getTo_st_key() != null) {
                old_trip.setTo_st_key(new_trip.getTo_st_key());
            }
            if (new_trip.getTrainName() != null) {
                old_trip.setTrainName(new_trip.getTrainName());
            }
            if (new_trip.getUpiRdsFlag() != null) {
                old_trip.setUpiRdsFlag(new_trip.getUpiRdsFlag());
            }
            if (new_trip.getWpServiceCharge() != null) {
                old_trip.setWpServiceCharge(new_trip.getWpServiceCharge());
            }
            if (new_trip.getWpServiceTax() != null) {
                old_trip.setWpServiceTax(new_trip.getWpServiceTax());
            }
            if (new_trip.getWalletAmount() != null) {
                old_trip.setWalletAmount(new_trip.getWalletAmount());
            }
            if (new_trip.getTrainId() != null) {
                old_trip.setTrainId(new_trip.getTrainId());
            }
            if (new_trip.getTrainNo() != null) {
                old_trip.setTrainNo(new_trip.getTrainNo());
            }
            if (new_trip.getTrainOwner() != null) {
                old_trip.setTrainOwner(new_trip.getTrainOwner());
            }
            if (new_trip.getTotalCollectAmount() != null) {
                old_trip.setTotalCollectAmount(new_trip.getTotalCollectAmount());
            }
            if (new_trip.getTotalFare() != null) {
                old_trip.setTotalFare(new_trip.getTotalFare());
            }
            if (new_trip.getNumOfAdults() != null) {
                old_trip.setNumOfAdults(new_trip.getNumOfAdults());
            }
            if (new_trip.getNumOfChilds() != null) {
                old_trip.setNumOfChilds(new_trip.getNumOfChilds());
            }
            if (new_trip.getTatkalFare() != null) {
                old_trip.setTatkalFare(new_trip.getTatkalFare());
            }
            if (new_trip.getOtherCharge() != null) {
                old_trip.setOtherCharge(new_trip.getOtherCharge());
            }
            if (new_trip.getPaymentGatewayCharge() != null) {
                old_trip.setPaymentGatewayCharge(new_trip.getPaymentGatewayCharge());
            }
            if (new_trip.getInsuredPassCount() != null) {
                old_trip.setInsuredPassCount(new_trip.getInsuredPassCount());
            }
            if (new_trip.getInsuranceServiceTax() != null) {
                old_trip.setInsuranceServiceTax(new_trip.getInsuranceServiceTax());
            }
            if (new_trip.getServiceTax() != null) {
                old_trip.setServiceTax(new_trip.getServiceTax());
            }
            if (new_trip.getInsuranceCharge() != null) {
                old_trip.setInsuranceCharge(new_trip.getInsuranceCharge());
            }
            if (new_trip.getGstFlag() != null) {
                old_trip.setGstFlag(new_trip.getGstFlag());
            }
            if (new_trip.getFuelAmount() != null) {
                old_trip.setFuelAmount(new_trip.getFuelAmount());
            }
            if (new_trip.getPnrNumber() != null) {
                old_trip.setPnrNumber(new_trip.getPnrNumber());
            }
            if (new_trip.getStatusId() != null) {
                old_trip.setStatusId(new_trip.getStatusId());
            }
            if (new_trip.getSuperfastCharge() != null) {
                old_trip.setSuperfastCharge(new_trip.getSuperfastCharge());
            }
            if (new_trip.getRservationCharge() != null) {
                old_trip.setRservationCharge(new_trip.getRservationCharge());
            }
            if (new_trip.getDepartureTimeTwFFormat() != null) {
                old_trip.setDepartureTimeTwFFormat(new_trip.getDepartureTimeTwFFormat());
            }
            if (new_trip.getCouponAmount() != null) {
                old_trip.setCouponAmount(new_trip.getCouponAmount());
            }
            if (new_trip.getBoardingPointId() != null) {
                old_trip.setBoardingPointId(new_trip.getBoardingPointId());
            }
            if (new_trip.getBookingAmount() != null) {
                old_trip.setBookingAmount(new_trip.getBookingAmount());
            }
            if (new_trip.getCateringCharge() != null) {
                old_trip.setCateringCharge(new_trip.getCateringCharge());
            }
            if (new_trip.getTrainBaseFare() != null) {
                old_trip.setTrainBaseFare(new_trip.getTrainBaseFare());
            }
            if (new_trip.getAgentServiceFee() != null) {
                old_trip.setAgentServiceFee(new_trip.getAgentServiceFee());
            }
            if (new_trip.getIrctcUserLogin() != null) {
                old_trip.setIrctcUserLogin(new_trip.getIrctcUserLogin());
            }
            if (new_trip.getIsBoardingChanged() != null) {
                old_trip.setIsBoardingChanged(new_trip.getIsBoardingChanged());
            }
            // On a stored trip the refund flags and UPI details sit directly on the trip, so they
            // are copied from there instead of from a nested refund option object.
            if (new_trip.getEnableAbhicash() != null) {
                old_trip.setEnableAbhicash(new_trip.getEnableAbhicash());
            }
            if (new_trip.getEnableOMP() != null) {
                old_trip.setEnableOMP(new_trip.getEnableOMP());
            }
            if (new_trip.getEnableUPI() != null) {
                old_trip.setEnableUPI(new_trip.getEnableUPI());
            }
            if (new_trip.getUpiId() != null) {
                old_trip.setUpiId(new_trip.getUpiId());
            }
            if (new_trip.getUpiName() != null) {
                old_trip.setUpiName(new_trip.getUpiName());
            }
            if (new_trip.getBoardingPointName() != null) {
                old_trip.setBoardingPointName(new_trip.getBoardingPointName());
            }
            if (new_trip.getBoardingPointCode() != null) {
                old_trip.setBoardingPointCode(new_trip.getBoardingPointCode());
            }
            if (new_trip.getPayment_mode() != null) {
                old_trip.setPayment_mode(new_trip.getPayment_mode());
            }
            if (new_trip.getBooking_id() != null) {
                old_trip.setBooking_id(new_trip.getBooking_id());
            }
            // As in the detail overload, a stored trip without an order number contributes its
            // order id instead.
            if (new_trip.getOrder_no() != null) {
                old_trip.setOrder_no(new_trip.getOrder_no());
            } else if (new_trip.getOrder_id() != null) {
                old_trip.setOrder_no(new_trip.getOrder_id());
            }
            if (new_trip.getTravel_time() != null) {
                old_trip.setTravel_time(new_trip.getTravel_time());
            }
            if (new_trip.getEnableConfirmationProb() != null) {
                old_trip.setEnableConfirmationProb(new_trip.getEnableConfirmationProb());
            }
            // Confirmation data is already JSON text on a stored trip, so it is copied without
            // serializing again.
            if (new_trip.getConfirmationProbData() != null) {
                old_trip.setConfirmationProbData(new_trip.getConfirmationProbData());
            }
            appHelper.logMessage("ABTripsFragment", "CONFIRMATION PROB4 "+old_trip.getEnableConfirmationProb()+" "+new_trip.getPnrNumber()+" "+old_trip.getConfirmationProbData());
        }
    }

    /**
     * Stores a detail's fare lines as ABFareInfoResponse rows, saving the response objects
     * themselves after stamping each with the detail's ticket number; null entries are skipped.
     * onSuccess calls it for book type "1" only, and a full load deletes every row of this table
     * first.
     */
    private void saveFares(ABTripDetail tripDetail){
        if (tripDetail.getFareDetails() != null && tripDetail.getFareDetails().size() > 0) {
            for (ABFareInfoResponse fareDetails:tripDetail.getFareDetails()) {
                if (fareDetails != null) {
                    // A detail without a ticket number leaves each fare's own ticket number in
                    // place, null included.
                    if (tripDetail.getTicketNo() != null)
                        fareDetails.setTicketNo(tripDetail.getTicketNo());
                    if (fareDetails.getAmount() != null)
                        fareDetails.setAmount(fareDetails.getAmount());
                    if (fareDetails.getTitle() != null)
                        fareDetails.setTitle(fareDetails.getTitle());
                    if (fareDetails.getType() != null)
                        fareDetails.setType(fareDetails.getType());
                    fareDetails.save();
                }
            }
        }
    }

    /**
     * Same pattern for non-refundable fare lines, but called for every book type; a full load in
     * onSuccess clears this table first.
     */
    private void saveNonRefundFares(ABTripDetail tripDetail){
        if (tripDetail.getNonRefundFareDdetails() != null && tripDetail.getNonRefundFareDdetails().size() > 0) {
            for (ABNonRefundDareResponse ABNonRefundDareResponse:tripDetail.getNonRefundFareDdetails()) {
                if (ABNonRefundDareResponse != null) {
                    if (tripDetail.getTicketNo() != null)
                        ABNonRefundDareResponse.setTicketNo(tripDetail.getTicketNo());
                    ABNonRefundDareResponse.save();
                }
            }
        }
    }
    Map<String, String> tripParams = new HashMap<>();

    /**
     * Stores one TripPassengers row per passenger of a detail. The passengerInfo list wins when it
     * has entries; otherwise passengerDetails is used, and with neither nothing is saved. Every
     * field becomes "" when absent. A full load in onSuccess deletes all passenger rows first, so
     * these rows are rebuilt on each full load.
     */
    private void savePassengers(ABTripDetail trip) {
        ArrayList<TripPassengers> tripPassengers = new ArrayList<>();
        if (trip.getPassengerInfo() != null && trip.getPassengerInfo().size() > 0) {
            tripPassengers = trip.getPassengerInfo();
        } else if (trip.getPassengerDetails() != null && trip.getPassengerDetails().size() > 0) {
            tripPassengers = trip.getPassengerDetails();
        }

        for (TripPassengers tripPassenger : tripPassengers) {

            // A new row per passenger, assigned to the passengers field, so the response objects
            // themselves are never saved.
            passengers = new TripPassengers();

            if (tripPassenger.getAge() != null) {
                passengers.setAge(tripPassenger.getAge());
            } else {
                passengers.setAge("");
            }
            if (tripPassenger.getGenderType() != null) {
                passengers.setGenderType(tripPassenger.getGenderType());
            } else {
                passengers.setGenderType("");
            }
            if (tripPassenger.getPassengerName() != null) {
                passengers.setPassengerName(tripPassenger.getPassengerName());
            } else {
                passengers.setPassengerName("");
            }
            if (tripPassenger.getSeatNum() != null) {
                passengers.setSeatNum(tripPassenger.getSeatNum());
            } else {
                passengers.setSeatNum("");
            }
            if (tripPassenger.getSeatStatus() != null) {
                passengers.setSeatStatus(tripPassenger.getSeatStatus());
            } else {
                passengers.setSeatStatus("");
            }
            // Train bookings (book type 4) are keyed by PNR, others by ticket number.
            if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("4")) {
                if (trip.getPnrNumber() != null) {
                    passengers.setTicket(trip.getPnrNumber());
                } else {
                    passengers.setTicket("");
                }
            } else if (trip.getTicketNo() != null) {
                passengers.setTicket(trip.getTicketNo());
            } else {
                passengers.setTicket("");
            }
            if (tripPassenger.getTrainPassengerAge() != null) {
                passengers.setTrainPassengerAge(tripPassenger.getTrainPassengerAge());
            } else {
                passengers.setTrainPassengerAge("");
            }
            if (tripPassenger.getName() != null) {
                passengers.setName(tripPassenger.getName());
            } else {
                passengers.setName("");
            }
            if (tripPassenger.getGender() != null) {
                passengers.setGender(tripPassenger.getGender());
            } else {
                passengers.setGender("");
            }
            if (tripPassenger.getOrder_id() != null) {
                passengers.setOrder_id(tripPassenger.getOrder_id());
            } else {
                passengers.setOrder_id("");
            }
            if (tripPassenger.getDetail_id() != null) {
                passengers.setDetail_id(tripPassenger.getDetail_id());
            } else {
                passengers.setDetail_id("");
            }
            if (tripPassenger.getSerial_num() != null) {
                passengers.setSerial_num(tripPassenger.getSerial_num());
            } else {
                passengers.setSerial_num("");
            }
            if (tripPassenger.getIdcard_flag() != null) {
                passengers.setIdcard_flag(tripPassenger.getIdcard_flag());
            } else {
                passengers.setIdcard_flag("");
            }
            if (tripPassenger.getNationality() != null) {
                passengers.setNationality(tripPassenger.getNationality());
            } else {
                passengers.setNationality("");
            }
            if (tripPassenger.getBerth_choice() != null) {
                passengers.setBerth_choice(tripPassenger.getBerth_choice());
            } else {
                passengers.setBerth_choice("");
            }
            if (tripPassenger.getBed_roll_choice() != null) {
                passengers.setBed_roll_choice(tripPassenger.getBed_roll_choice());
            } else {
                passengers.setBed_roll_choice("");
            }

            if (tripPassenger.getChild_berth_flag() != null) {
                passengers.setChild_berth_flag(tripPassenger.getChild_berth_flag());
            } else {
                passengers.setChild_berth_flag("");
            }

            if (tripPassenger.getConsession_opted() != null) {
                passengers.setConsession_opted(tripPassenger.getConsession_opted());
            } else {
                passengers.setConsession_opted("");
            }

            if (tripPassenger.getForgo_consession_opted() != null) {
                passengers.setForgo_consession_opted(tripPassenger.getForgo_consession_opted());
            } else {
                passengers.setForgo_consession_opted("");
            }

            if (tripPassenger.getStatus() != null) {
                passengers.setStatus(tripPassenger.getStatus());
            } else {
                passengers.setStatus("");
            }
            if (tripPassenger.getNet_fare() != null) {
                passengers.setNet_fare(tripPassenger.getNet_fare());
            } else {
                passengers.setNet_fare("");
            }
            if (tripPassenger.getBooking_id() != null) {
                passengers.setBooking_id(tripPassenger.getBooking_id());
            } else {
                passengers.setBooking_id("");
            }
            if (tripPassenger.getPsgnwlType() != null) {
                passengers.setPsgnwlType(tripPassenger.getPsgnwlType());
            } else {
                passengers.setPsgnwlType("");
            }
            if (tripPassenger.getBooking_status() != null) {
                passengers.setBooking_status(tripPassenger.getBooking_status());
            } else {
                passengers.setBooking_status("");
            }
            if (tripPassenger.getCurrent_status() != null) {
                passengers.setCurrent_status(tripPassenger.getCurrent_status());
            } else {
                passengers.setCurrent_status("");
            }
            if (tripPassenger.getInsurance_used() != null) {
                passengers.setInsurance_used(tripPassenger.getInsurance_used());
            } else {
                passengers.setInsurance_used("");
            }
            if (tripPassenger.getBooking_berth_no() != null) {
                passengers.setBooking_berth_no(tripPassenger.getBooking_berth_no());
            } else {
                passengers.setBooking_berth_no("");
            }
            if (tripPassenger.getCurrent_berth_no() != null) {
                passengers.setCurrent_berth_no(tripPassenger.getCurrent_berth_no());
            } else {
                passengers.setCurrent_berth_no("");
            }
            if (tripPassenger.getBooking_berth_code() != null) {
                passengers.setBooking_berth_code(tripPassenger.getBooking_berth_code());
            } else {
                passengers.setBooking_berth_code("");
            }
            if (tripPassenger.getCurrent_berth_code() != null) {
                passengers.setCurrent_berth_code(tripPassenger.getCurrent_berth_code());
            } else {
                passengers.setCurrent_berth_code("");
            }
            if (tripPassenger.getCurrent_berth_coach() != null) {
                passengers.setCurrent_berth_coach(tripPassenger.getCurrent_berth_coach());
            } else {
                passengers.setCurrent_berth_coach("");
            }
            if (tripPassenger.getBooking_status_index() != null) {
                passengers.setBooking_status_index(tripPassenger.getBooking_status_index());
            } else {
                passengers.setBooking_status_index("");
            }
            if (tripPassenger.getCurrent_status_index() != null) {
                passengers.setCurrent_status_index(tripPassenger.getCurrent_status_index());
            } else {
                passengers.setCurrent_status_index("");
            }
            if (tripPassenger.getCurrent_berth_choice() != null) {
                passengers.setCurrent_berth_choice(tripPassenger.getCurrent_berth_choice());
            } else {
                passengers.setCurrent_berth_choice("");
            }
            if (tripPassenger.getBooking_berth_coach_id() != null) {
                passengers.setBooking_berth_coach_id(tripPassenger.getBooking_berth_coach_id());
            } else {
                passengers.setBooking_berth_coach_id("");
            }
            if (tripPassenger.getOrder_no() != null) {
                passengers.setOrder_no(tripPassenger.getOrder_no());
            } else {
                passengers.setOrder_no("");
            }
            // Replace an already stored train passenger with the same detail id and ticket.
            if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("4") && passengers.getDetail_id() != null) {
                // Only the first stored match is removed before the new row is saved, so a train
                // passenger fetched again in refresh or load-more mode is not stored twice; for
                // other book types each call adds new rows.
                ArrayList<TripPassengers> passengerstemp = (ArrayList<TripPassengers>) TripPassengers.find(TripPassengers.class, "detailid = ? and ticket=?", passengers.getDetail_id(), passengers.getTicket());
                if (passengerstemp != null && passengerstemp.size() > 0 && passengerstemp.get(0) != null) {
                    passengerstemp.get(0).delete();
                }
            }
            passengers.save();
        }

    }

    /**
     * Stores a detail's refund status rows stamped with its ticket number, saving the response
     * objects themselves. onSuccess calls it for book type "1" only and clears the table on a full
     * load.
     */
    private void saveRefundOptions(ABTripDetail trip) {

        if (trip.getRefundOptions() != null && trip.getRefundOptions().size() > 0) {
            for (RefundStatusResponse refundStatusResponse : trip.getRefundOptions()) {
                if (refundStatusResponse != null) {
                    if (trip.getTicketNo() != null) {
                        refundStatusResponse.setTicketNo(trip.getTicketNo());
                    }
                    refundStatusResponse.save();
                }
            }
        }
    }

    /**
     * Shows whatever is stored: re-sorts upcoming and past rows by date, reloads the per-tab lists
     * and rebuilds the tabs, or shows an empty or offline panel when no trip row exists. It reads
     * only the database, which makes it the fallback for offline starts, failed requests and every
     * successful response. Progress is dismissed three seconds after a successful bind, and at
     * once on the empty path.
     */
    private void bindTrips() {

        // isLoading is set before the attachment check, so it is true even when the method returns
        // without binding.
        isLoading = true;
        if (getActivity() == null) return;
        if (getActivity() == null) {
            return;
        }

        // Guest and logged-in rows both count here; only an empty table leads to the empty panel.
        allTrips = ABTrip.listAll(ABTrip.class);
        if (allTrips.size() != 0) {

            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            try {

                // dateString is "d-M-yyyy" with no padding; lenient parsing with dd-MM-yyyy still
                // reads it, and reformatting gives zero-padded dd-MMM-yyyy, so day 7 of month
                // index 0 becomes "07-Jan-" plus the year in an English locale. If parsing fails
                // currentType keeps its old value, which is null on the first bind.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    Date d = null;
                    d = sdf.parse(dateString);
                    calendar.setTime(d);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                    currentType = sdf2.format(calendar.getTime());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // First pass: an upcoming row dated before today moves to past, with its type
                // string rewritten and saved. Dates must be dd-MMM-yyyy text; a row whose date
                // does not parse stays in its tab.
                activeTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.upcoming)); //upadte the upcoming bookings
                SimpleDateFormat atestdfghdjkgf = new SimpleDateFormat("dd-MMM-yyyy");

                for (int i = 0; i < activeTrips.size(); i++) {
                    selectedTrip = activeTrips.get(i);
                    Date date1 = null;
                    Date date2 = null;

                    try {
                        date1 = atestdfghdjkgf.parse(currentType);
                        // Book type "2" rows are dated by check-out date, so such a trip stays
                        // upcoming through its check-out day; all other rows use the journey date.
                        if (selectedTrip.getBookType() != null && selectedTrip.getBookType().equalsIgnoreCase("2")) {
                            date2 = atestdfghdjkgf.parse(selectedTrip.getCheckout_date());
                        } else {
                            date2 = atestdfghdjkgf.parse(selectedTrip.getJourneyDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }


                    // Parsed dates fall at midnight, so a trip dated today is neither before nor
                    // after today and stays, or becomes, upcoming.
                    if (date2 != null && date2.before(date1)) {
                        if (selectedTrip.getType().equalsIgnoreCase(getString(R.string.upcoming))) {
                            selectedTrip.setType(getResources().getString(R.string.past));
                            selectedTrip.save();
                        }
                    } else if (date2 != null && (date2.after(date1) || date2.equals(date1))) {
                        if (selectedTrip.getType().equalsIgnoreCase(getString(R.string.past))) {
                            selectedTrip.setType(getResources().getString(R.string.upcoming));
                            selectedTrip.save();
                        }
                    }

                }

                // Second pass over past rows with the same rule, so the split is corrected in both
                // directions; a past row dated today or later returns to upcoming, and cancelled
                // rows are never touched.
                filteredTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.past)); //update the past bookings
                SimpleDateFormat tripDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

                for (int i = 0; i < filteredTrips.size(); i++) {
                    selectedTrip = filteredTrips.get(i);
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = tripDateFormat.parse(currentType);
                        if (selectedTrip.getBookType() != null && selectedTrip.getBookType().equalsIgnoreCase("2")) {
                            date2 = tripDateFormat.parse(selectedTrip.getCheckout_date());
                        } else {
                            date2 = tripDateFormat.parse(selectedTrip.getJourneyDate());
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date2 != null && date1!=null) {
                        if (date2.before(date1)) {
                            if (selectedTrip.getType().equalsIgnoreCase(getString(R.string.upcoming))) {
                                selectedTrip.setType(getResources().getString(R.string.past));
                                selectedTrip.save();
                            }
                        } else if (date2.after(date1) || date2.equals(date1)) {
                            if (selectedTrip.getType().equalsIgnoreCase(getString(R.string.past))) {
                                selectedTrip.setType(getResources().getString(R.string.upcoming));
                                selectedTrip.save();
                            }
                        }
                    }

                }

                // Reloaded after both passes so the lists reflect the saved type changes. The
                // unfiltered lists hold every row of a tab; the islogin = "1" lists feed
                // fetchTrips as refresh and load-more anchors.
                activeTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.upcoming));
                pendingTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? and islogin=?", getString(R.string.upcoming), "1");
                filteredTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.past));
                pastTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? and islogin=?", getString(R.string.past), "1");
                cancelledTrips2 = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.cancelled));
                cancelledTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? and islogin=?", getString(R.string.cancelled), "1");

                appHelper.logMessage("Trips", "Type: " + "bind");

                // The pager's current item is passed back to setupTabs, so rebuilding the tabs
                // keeps the visible page.
                selectedTab = viewPager.getCurrentItem();
                setupTabs(selectedTab);

                // Progress is dismissed after a fixed 3000 ms delay, with attachment checked again
                // because the fragment may have left its activity by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() != null && getActivity() != null && isAdded()) {

                            ((MainActivity) getActivity()).dismissProgress();
                        }
                    }
                }, 3000);
                // Returning here skips the empty-table branch; an exception above is printed and
                // the method ends after the catch.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Empty table: offline with a signed-in user gives the network panel with a Retry
            // button, otherwise the no-trips panel with a Book Now button, and the pager is hidden
            // in both cases.
            trackPageView("bookings", "");
            if (getActivity() != null && getActivity() != null && isAdded()) {
                ((MainActivity) getActivity()).dismissProgress();
            }
            if (!appHelper.isNetworkAvailable() && user != null) {
                showMessage("Network", getString(R.string.no_internet_connection_refresh));
            } else {
                showMessage("Trips", getString(R.string.no_trips_found));
            }
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Stores bus partner and crew contacts of a detail as BusContactDetails rows, saving the
     * response objects after stamping ticket and type. The type "partner" or "crew" is what tells
     * the two lists apart in the table, and a full load in onSuccess deletes every row of this
     * table first.
     */
    private void saveContactDetails(ABTripDetail trip) {

        // Save bus partner details.
        if (trip != null && trip.getBusPartnerDetails() != null && trip.getBusPartnerDetails().size() > 0) {
            for (BusContactDetails busContactDetail : trip.getBusPartnerDetails()) {

                busContactDetail.setTitle(busContactDetail.getTitle());
                busContactDetail.setValue(busContactDetail.getValue());
                if (trip.getTicketNo() != null) {
                    busContactDetail.setTicket(trip.getTicketNo());
                } else {
                    busContactDetail.setTicket("");
                }
                busContactDetail.setType("partner");
                busContactDetail.save();
            }
        }

        // Save crew details.
        if (trip != null && trip.getCrewDetails() != null && trip.getCrewDetails().size() > 0) {
            for (BusContactDetails crewContactDetail : trip.getCrewDetails()) {

                crewContactDetail.setName(crewContactDetail.getName());
                crewContactDetail.setContactNumber(crewContactDetail.getContactNumber());

                if (trip.getTicketNo() != null) {
                    crewContactDetail.setTicket(trip.getTicketNo());
                } else {
                    crewContactDetail.setTicket("");
                }
                crewContactDetail.setType("crew");
                crewContactDetail.save();
            }
        }
    }

    /**
     * Shows the error panel in place of the list, with the message, an icon chosen by tab and an
     * action button. The button's tag records its role so the click handler can tell Retry from
     * Book Now, and its listener is replaced on every call.
     */
    private void showMessage(String tab, String message) {

        errorContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);

        emptyMessageView.setText(message);
        retryButton.setVisibility(View.VISIBLE);

        // Only tab "Network" gets Retry; any other tab value gets Book Now.
        if (tab.equalsIgnoreCase("Network")) {
            retryButton.setText("Retry");
            retryButton.setTag("Retry");
        } else {
            retryButton.setText("Book Now");
            retryButton.setTag("Book Now");
        }

        // getErrorIconRes returns a drawable resource or 0; on 0 the image view keeps its current
        // visibility and picture.
        int imageDrawable = appHelper.getErrorIconRes(tab);

        if (imageDrawable != 0) {
            errorImage.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(imageDrawable).into(errorImage);
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both actions go through the activity, so the click is ignored once the fragment
                // is detached.
                if (getActivity() == null) return;

                // Retry calls fetchTrips with the current loadMode and requestType, so a failed
                // refresh is retried as a refresh; Book Now switches MainActivity to its tab 0.
                if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("Retry")) {
                    fetchTrips();
                } else {
                    ((MainActivity) getActivity()).selectTab(0);
                }
            }
        });

    }

    /**
     * Caches the signed-in user from preferences, or null when there is none. fetchTrips calls it
     * again while the cache is empty, so a login after the view was created is picked up on the
     * next fetch.
     */
    private void loadUser() {
        if (appHelper.getUser() != null) {
            user = appHelper.getUser();
        } else {
            user = null;
        }
    }
    /**
     * Snapshots of the logged-in hire-bus fare and way-point rows, taken so they can be deleted
     * before new ones are stored.
     */
    private ArrayList<ABHireOnWayPoints> cachedWayPoints;
    private ArrayList<ABHireBusFareInfoResponse> cachedFareInfos;

    /**
     * Runs up to three one-time rewrites of stored data, each guarded by a preference flag that is
     * set before the work starts, so a step that throws is not retried. The first two rebuild
     * guest rows (isLoggedIn "0") in the current format; the third deletes logged-in rows and
     * their hire-bus rows. onCreateView calls it only once load details with a sync date exist.
     */
    private void syncLocalTrips() {

        // One-time migration: re-save the locally stored guest trips in the current format
        if (!appHelper.getTripsUpgrade()) {
            appHelper.setTripsUpgrade();
            // Every stored trip is read and then the table is emptied. Only guest rows are saved
            // again, so logged-in rows are not re-saved here; onSuccess writes them again from the
            // next response.
            ArrayList<ABTrip> allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
            if (allTrips != null && allTrips.size() > 0) {
                SugarRecord.deleteAll(ABTrip.class);

                for (ABTrip trip : allTrips) {

                    // Rows whose flag is null or anything other than "0" are skipped and so leave
                    // the table.
                    if (trip.getIsLoggedIn() != null && trip.getIsLoggedIn().equalsIgnoreCase("0")) {
                        selectedTrip = new ABTrip();
                        selectedTrip.setJourneyDate(trip.getJourneyDate());

                        // Older rows stored the tab labels upcoming_trips, past_trips and
                        // cancelled_trips as their type; they become the short type strings that
                        // the queries in bindTrips and onSuccess use. Any other value is kept as
                        // it is.
                        if (trip.getType().equalsIgnoreCase(getString(R.string.upcoming_trips))) {
                            selectedTrip.setType(getString(R.string.upcoming));
                        } else if (trip.getType().equalsIgnoreCase(getString(R.string.past_trips))) {
                            selectedTrip.setType(getString(R.string.past));
                        } else if (trip.getType().equalsIgnoreCase(getString(R.string.cancelled_trips))) {
                            selectedTrip.setType(getString(R.string.cancelled));
                        } else {
                            selectedTrip.setType(trip.getType());
                        }


                        // Missing text fields get a single space here, unlike the "" used by the
                        // copy helpers, so code reading rewritten rows sees " " rather than null
                        // or empty.
                        if (trip.getLandmark() != null) {
                            selectedTrip.setLandmark(trip.getLandmark());
                        } else {
                            selectedTrip.setLandmark(" ");
                        }

                        if (trip.getReportingTime() != null) {
                            selectedTrip.setReportingTime(trip.getReportingTime());
                        } else {
                            selectedTrip.setReportingTime(" ");
                        }

                        if (trip.getBoardingPlace() != null) {
                            selectedTrip.setBoardingPlace(trip.getBoardingPlace());
                        } else {
                            selectedTrip.setBoardingPlace(" ");
                        }

                        if (trip.getDroppingPlace() != null) {
                            selectedTrip.setDroppingPlace(trip.getDroppingPlace());
                        } else {
                            selectedTrip.setDroppingPlace(" ");
                        }

                        if (trip.getOperatorPnr() != null) {
                            selectedTrip.setOperatorPnr(trip.getOperatorPnr());
                        } else {
                            selectedTrip.setOperatorPnr(" ");
                        }

                        if (trip.getBoardingTime() != null) {
                            selectedTrip.setBoardingTime(trip.getBoardingTime());
                        } else {
                            selectedTrip.setBoardingTime(" ");
                        }

                        if (trip.getIsFeedbackSubmitted() != null) {
                            selectedTrip.setIsFeedbackSubmitted(trip.getIsFeedbackSubmitted());
                        } else {
                            selectedTrip.setIsFeedbackSubmitted(" ");
                        }

                        if (trip.getBookType() != null) {
                            selectedTrip.setBookType(trip.getBookType());
                        } else {
                            selectedTrip.setBookType(" ");
                        }

                        // Same book-type dispatch as in onSuccess, using the ABTrip overloads,
                        // which copy without writing to other tables.
                        if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                            copyTrip(selectedTrip, trip);
                        }

                        if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                            copyTripFields(selectedTrip, trip);
                        }

                        if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("4")) {
                            mergeTrip(selectedTrip, trip);
                        }

                        if (trip.getRating_ids() != null) {
                            selectedTrip.setRating_ids(trip.getRating_ids());
                        } else {
                            selectedTrip.setRating_ids(" ");
                        }

                        if (trip.getOrder_id() != null) {
                            selectedTrip.setOrder_id(trip.getOrder_id());
                        } else {
                            selectedTrip.setOrder_id(" ");
                        }

                        if (trip.getBusType() != null) {
                            String busType = trip.getBusType();
                            appHelper.identity(busType);
                            selectedTrip.setBusType(busType);
                        } else {
                            selectedTrip.setBusType(" ");
                        }

                        if (trip.getSource() != null) {
                            selectedTrip.setSource(trip.getSource());
                        } else {
                            selectedTrip.setSource(" ");
                        }

                        if (trip.getDestination() != null) {
                            selectedTrip.setDestination(trip.getDestination());
                        } else {
                            selectedTrip.setDestination(" ");
                        }

                        if (trip.getName() != null) {
                            selectedTrip.setName(trip.getName());
                        } else {
                            selectedTrip.setName(" ");
                        }

                        if (trip.getOperatorName() != null) {
                            String operatorName = trip.getOperatorName();
                            appHelper.identity(operatorName);
                            selectedTrip.setOperatorName(operatorName);
                        } else {
                            selectedTrip.setOperatorName(" ");
                        }

                        if (trip.getStartTime() != null) {
                            selectedTrip.setStartTime(trip.getStartTime());
                        } else {
                            selectedTrip.setStartTime(" ");
                        }

                        if (trip.getTotalAmount() != null) {
                            selectedTrip.setTotalAmount(trip.getTotalAmount());
                        } else {
                            selectedTrip.setTotalAmount(" ");
                        }

                        if (trip.getTicketNo() != null) {
                            selectedTrip.setTicketNo(trip.getTicketNo());
                        } else {
                            selectedTrip.setTicketNo(" ");
                        }

                        if (trip.getSelectedSeats() != null) {
                            selectedTrip.setSelectedSeats(trip.getSelectedSeats());
                        } else {
                            selectedTrip.setSelectedSeats(" ");
                        }

                        if (trip.getPhone_number() != null) {
                            selectedTrip.setPhone_number(trip.getPhone_number());
                        } else {
                            selectedTrip.setPhone_number(" ");
                        }

                        if (trip.getSourceId() != null) {
                            selectedTrip.setSourceId(trip.getSourceId());
                        } else {
                            selectedTrip.setSourceId(" ");
                        }

                        if (trip.getDestinationId() != null) {
                            selectedTrip.setDestinationId(trip.getDestinationId());
                        } else {
                            selectedTrip.setDestinationId(" ");
                        }

                        if (trip.getHistory_id() != null) {
                            selectedTrip.setHistory_id(trip.getHistory_id());
                        } else {
                            selectedTrip.setHistory_id(" ");
                        }

                        if (trip.getReportingTime() != null) {
                            selectedTrip.setReportingTime(trip.getReportingTime());
                        } else {
                            selectedTrip.setReportingTime(" ");
                        }

                        if (trip.getInsuranceAmt() != null) {
                            selectedTrip.setInsuranceAmt(trip.getInsuranceAmt());
                        } else {
                            selectedTrip.setInsuranceAmt(" ");
                        }

                        if (trip.getAbhicash() != null) {
                            selectedTrip.setAbhicash(trip.getAbhicash());
                        } else {
                            selectedTrip.setAbhicash(" ");
                        }

                        if (trip.getServiceTaxAmount() != null) {
                            selectedTrip.setServiceTaxAmount(trip.getServiceTaxAmount());
                        } else {
                            selectedTrip.setServiceTaxAmount(" ");
                        }

                        if (trip.getDiscountAmt() != null) {
                            selectedTrip.setDiscountAmt(trip.getDiscountAmt());
                        } else {
                            selectedTrip.setDiscountAmt(" ");
                        }


                        // Track URL and service number are copied as they are, null included, and
                        // the fee values only when present; none of them is padded with a space.
                        selectedTrip.setTrackBusURL(trip.getTrackBusURL());

                        if (trip.getDriverContactDetails() != null) {
                            selectedTrip.setDriverContactDetails(trip.getDriverContactDetails());
                        }

                        // With no converted start time stored, the raw start time is parsed with
                        // SimpleDateFormat's default locale pattern and written back as hh:mm a; a
                        // value that does not match that pattern is stored unchanged.
                        if (trip.getStartTimeTwfFormat() == null) {
                            String startTime = trip.getStartTime();
                            try {
                                Date date = new SimpleDateFormat().parse(startTime);
                                startTime = new SimpleDateFormat("hh:mm a").format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTrip.setStartTimeTwfFormat(startTime);
                        } else {
                            selectedTrip.setStartTimeTwfFormat(trip.getStartTimeTwfFormat());
                        }

                        // Reporting and boarding times go from 12-hour to 24-hour text: "07:30 PM"
                        // parses with hh:mm a in an English locale and is stored as "19:30". A
                        // null or unparseable time is stored as read.
                        if (trip.getReportingTimeTwfFormat() == null) {
                            String reportingTime = trip.getReportingTime();
                            try {
                                Date date = new SimpleDateFormat("hh:mm a").parse(reportingTime);
                                reportingTime = new SimpleDateFormat("HH:mm").format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTrip.setReportingTimeTwfFormat(reportingTime);
                        } else {
                            selectedTrip.setReportingTimeTwfFormat(trip.getReportingTimeTwfFormat());
                        }

                        if (trip.getBoardingTimeTwfFormat() == null) {
                            String boardingTime = trip.getBoardingTime();
                            try {
                                Date date = new SimpleDateFormat("hh:mm a").parse(boardingTime);
                                boardingTime = new SimpleDateFormat("HH:mm").format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTrip.setBoardingTimeTwfFormat(boardingTime);
                        } else {
                            selectedTrip.setBoardingTimeTwfFormat(trip.getBoardingTimeTwfFormat());
                        }

                        selectedTrip.setServiceNumber(trip.getServiceNumber());

                        if (trip.getServiceCharge() != null) {
                            selectedTrip.setServiceCharge(trip.getServiceCharge());
                        }
                        if (trip.getNonRefundableAmount() != null) {
                            selectedTrip.setNonRefundableAmount(trip.getNonRefundableAmount());
                        }
                        if (trip.getWaivedOffText() != null) {
                            selectedTrip.setWaivedOffText(trip.getWaivedOffText());
                        }
                        if (trip.getServiceFee() != null) {
                            selectedTrip.setServiceFee(trip.getServiceFee());
                        }
                        if (trip.getLevyFee() != null) {
                            selectedTrip.setLevyFee(trip.getLevyFee());
                        }
                        if (trip.getTollFee() != null) {
                            selectedTrip.setTollFee(trip.getTollFee());
                        }
                        if (trip.getBaseFare() != null) {
                            selectedTrip.setBaseFare(trip.getBaseFare());
                        }
                        if (trip.getOperatorDiscount() != null) {
                            selectedTrip.setOperatorDiscount(trip.getOperatorDiscount());
                        }
                        if (trip.getOtherDiscount() != null) {
                            selectedTrip.setOtherDiscount(trip.getOtherDiscount());
                        }

                        selectedTrip.setServiceNumber(trip.getServiceNumber());

                        if (trip.getServiceCharge() != null) {
                            selectedTrip.setServiceCharge(trip.getServiceCharge());
                        }
                        if (trip.getNonRefundableAmount() != null) {
                            selectedTrip.setNonRefundableAmount(trip.getNonRefundableAmount());
                        }
                        if (trip.getWaivedOffText() != null) {
                            selectedTrip.setWaivedOffText(trip.getWaivedOffText());
                        }
                        if (trip.getServiceFee() != null) {
                            selectedTrip.setServiceFee(trip.getServiceFee());
                        }
                        if (trip.getLevyFee() != null) {
                            selectedTrip.setLevyFee(trip.getLevyFee());
                        }
                        if (trip.getTollFee() != null) {
                            selectedTrip.setTollFee(trip.getTollFee());
                        }
                        if (trip.getBaseFare() != null) {
                            selectedTrip.setBaseFare(trip.getBaseFare());
                        }
                        if (trip.getOperatorDiscount() != null) {
                            selectedTrip.setOperatorDiscount(trip.getOperatorDiscount());
                        }
                        if (trip.getOtherDiscount() != null) {
                            selectedTrip.setOtherDiscount(trip.getOtherDiscount());
                        }

                        if (trip.getOverallRating() != null) {
                            selectedTrip.setOverallRating(trip.getOverallRating());
                        }
                        if (trip.getFeedbackUrl() != null) {
                            selectedTrip.setFeedbackUrl(trip.getFeedbackUrl());
                        }

                        if (trip.getEnableEdit() != null) {
                            selectedTrip.setEnableEdit(trip.getEnableEdit());
                        }

                        if (trip.getEnableConfirmationProb() != null) {
                            selectedTrip.setEnableConfirmationProb(trip.getEnableConfirmationProb());
                        }

                        // The fallback reads confirmProbObj, which only onSuccess sets; on a first
                        // view creation syncLocalTrips runs before any response arrives, so there
                        // the fallback sets nothing.
                        if (trip.getConfirmationProbData() != null) {
                            selectedTrip.setConfirmationProbData(trip.getConfirmationProbData());
                        } else if (confirmProbObj != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(confirmProbObj);
                            selectedTrip.setConfirmationProbData(json);
                        }
                        appHelper.logMessage(ABTripsFragment.class.getSimpleName(), "CONFIRMATION PROB1 " + selectedTrip.getEnableConfirmationProb() + " " + trip.getPnrNumber() + " " + selectedTrip.getConfirmationProbData());

                        // The rebuilt row is flagged as a guest row before saving, matching the
                        // filter that selected it.
                        selectedTrip.setIsLoggedIn("0");
                        selectedTrip.save();
                    }
                }
                allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
                // The second rewrite's flag is set as well, so a run that performed the first
                // rewrite skips the second. This happens only when the table had rows; with an
                // empty table the second step still runs and finds nothing.
                appHelper.setUpgradeAfterV266(true);
            }
        }
        // Second rewrite, for stores that had already passed the first: the same guest-row
        // rebuild, with start, reporting and boarding times converted from hh:mm a to HH:mm when
        // no converted value was stored.
        if (!appHelper.getUpgradeAfterV266()) {
            appHelper.setUpgradeAfterV266(true);
            ArrayList<ABTrip> allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
            if (allTrips != null && allTrips.size() > 0) {
                SugarRecord.deleteAll(ABTrip.class);

                for (ABTrip trip : allTrips) {
                    if (trip.getIsLoggedIn() != null && trip.getIsLoggedIn().equalsIgnoreCase("0")) {
                        selectedTrip = new ABTrip();
                        selectedTrip.setJourneyDate(trip.getJourneyDate());

                        if (trip.getType().equalsIgnoreCase(getString(R.string.upcoming_trips))) {
                            selectedTrip.setType(getString(R.string.upcoming));
                        } else if (trip.getType().equalsIgnoreCase(getString(R.string.past_trips))) {
                            selectedTrip.setType(getString(R.string.past));
                        } else if (trip.getType().equalsIgnoreCase(getString(R.string.cancelled_trips))) {
                            selectedTrip.setType(getString(R.string.cancelled));
                        } else {
                            selectedTrip.setType(trip.getType());
                        }

                        if (trip.getLandmark() != null) {
                            selectedTrip.setLandmark(trip.getLandmark());
                        } else {
                            selectedTrip.setLandmark(" ");
                        }

                        if (trip.getReportingTime() != null) {
                            selectedTrip.setReportingTime(trip.getReportingTime());
                        } else {
                            selectedTrip.setReportingTime(" ");
                        }

                        if (trip.getBoardingPlace() != null) {
                            selectedTrip.setBoardingPlace(trip.getBoardingPlace());
                        } else {
                            selectedTrip.setBoardingPlace(" ");
                        }

                        if (trip.getDroppingPlace() != null) {
                            selectedTrip.setDroppingPlace(trip.getDroppingPlace());
                        } else {
                            selectedTrip.setDroppingPlace(" ");
                        }

                        if (trip.getOperatorPnr() != null) {
                            selectedTrip.setOperatorPnr(trip.getOperatorPnr());
                        } else {
                            selectedTrip.setOperatorPnr(" ");
                        }

                        if (trip.getBoardingTime() != null) {
                            selectedTrip.setBoardingTime(trip.getBoardingTime());
                        } else {
                            selectedTrip.setBoardingTime(" ");
                        }

                        // Store the 12-hour times also in 24-hour format
                        if (trip.getStartTimeTwfFormat() == null) {
                            String startTime = trip.getStartTime();
                            try {
                                Date date = new SimpleDateFormat("hh:mm a").parse(startTime);
                                startTime = new SimpleDateFormat("HH:mm").format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTrip.setStartTimeTwfFormat(startTime);
                        } else {
                            selectedTrip.setStartTimeTwfFormat(trip.getStartTimeTwfFormat());
                        }

                        if (trip.getReportingTimeTwfFormat() == null) {
                            String reportingTime = trip.getReportingTime();
                            try {
                                Date date = new SimpleDateFormat("hh:mm a").parse(reportingTime);
                                reportingTime = new SimpleDateFormat("HH:mm").format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTrip.setReportingTimeTwfFormat(reportingTime);
                        } else {
                            selectedTrip.setReportingTimeTwfFormat(trip.getReportingTimeTwfFormat());
                        }

                        if (trip.getBoardingTimeTwfFormat() == null) {
                            String boardingTime = trip.getBoardingTime();
                            try {
                                Date date = new SimpleDateFormat("hh:mm a").parse(boardingTime);
                                boardingTime = new SimpleDateFormat("HH:mm").format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectedTrip.setBoardingTimeTwfFormat(boardingTime);
                        } else {
                            selectedTrip.setBoardingTimeTwfFormat(trip.getBoardingTimeTwfFormat());
                        }

                        if (trip.getIsFeedbackSubmitted() != null) {
                            selectedTrip.setIsFeedbackSubmitted(trip.getIsFeedbackSubmitted());
                        } else {
                            selectedTrip.setIsFeedbackSubmitted(" ");
                        }

                        if (trip.getBookType() != null) {
                            selectedTrip.setBookType(trip.getBookType());
                        } else {
                            selectedTrip.setBookType(" ");
                        }

                        if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                            copyTrip(selectedTrip, trip);
                        }

                        if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                            copyTripFields(selectedTrip, trip);
                        }

                        if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("4")) {
                            mergeTrip(selectedTrip, trip);
                        }

                        if (trip.getRating_ids() != null) {
                            selectedTrip.setRating_ids(trip.getRating_ids());
                        } else {
                            selectedTrip.setRating_ids(" ");
                        }

                        if (trip.getOrder_id() != null) {
                            selectedTrip.setOrder_id(trip.getOrder_id());
                        } else {
                            selectedTrip.setOrder_id(" ");
                        }

                        if (trip.getBusType() != null) {
                            String busType = trip.getBusType();
                            appHelper.identity(busType);
                            selectedTrip.setBusType(busType);
                        } else {
                            selectedTrip.setBusType(" ");
                        }

                        if (trip.getSource() != null) {
                            selectedTrip.setSource(trip.getSource());
                        } else {
                            selectedTrip.setSource(" ");
                        }

                        if (trip.getDestination() != null) {
                            selectedTrip.setDestination(trip.getDestination());
                        } else {
                            selectedTrip.setDestination(" ");
                        }

                        if (trip.getName() != null) {
                            selectedTrip.setName(trip.getName());
                        } else {
                            selectedTrip.setName(" ");
                        }

                        if (trip.getOperatorName() != null) {
                            String operatorName = trip.getOperatorName();
                            appHelper.identity(operatorName);
                            selectedTrip.setOperatorName(operatorName);
                        } else {
                            selectedTrip.setOperatorName(" ");
                        }

                        if (trip.getStartTime() != null) {
                            selectedTrip.setStartTime(trip.getStartTime());
                        } else {
                            selectedTrip.setStartTime(" ");
                        }

                        if (trip.getTotalAmount() != null) {
                            selectedTrip.setTotalAmount(trip.getTotalAmount());
                        } else {
                            selectedTrip.setTotalAmount(" ");
                        }

                        if (trip.getTicketNo() != null) {
                            selectedTrip.setTicketNo(trip.getTicketNo());
                        } else {
                            selectedTrip.setTicketNo(" ");
                        }

                        if (trip.getSelectedSeats() != null) {
                            selectedTrip.setSelectedSeats(trip.getSelectedSeats());
                        } else {
                            selectedTrip.setSelectedSeats(" ");
                        }

                        if (trip.getPhone_number() != null) {
                            selectedTrip.setPhone_number(trip.getPhone_number());
                        } else {
                            selectedTrip.setPhone_number(" ");
                        }

                        if (trip.getSourceId() != null) {
                            selectedTrip.setSourceId(trip.getSourceId());
                        } else {
                            selectedTrip.setSourceId(" ");
                        }

                        if (trip.getDestinationId() != null) {
                            selectedTrip.setDestinationId(trip.getDestinationId());
                        } else {
                            selectedTrip.setDestinationId(" ");
                        }

                        if (trip.getHistory_id() != null) {
                            selectedTrip.setHistory_id(trip.getHistory_id());
                        } else {
                            selectedTrip.setHistory_id(" ");
                        }

                        if (trip.getReportingTime() != null) {
                            selectedTrip.setReportingTime(trip.getReportingTime());
                        } else {
                            selectedTrip.setReportingTime(" ");
                        }

                        if (trip.getInsuranceAmt() != null) {
                            selectedTrip.setInsuranceAmt(trip.getInsuranceAmt());
                        } else {
                            selectedTrip.setInsuranceAmt(" ");
                        }

                        if (trip.getAbhicash() != null) {
                            selectedTrip.setAbhicash(trip.getAbhicash());
                        } else {
                            selectedTrip.setAbhicash(" ");
                        }

                        if (trip.getServiceTaxAmount() != null) {
                            selectedTrip.setServiceTaxAmount(trip.getServiceTaxAmount());
                        } else {
                            selectedTrip.setServiceTaxAmount(" ");
                        }

                        if (trip.getDiscountAmt() != null) {
                            selectedTrip.setDiscountAmt(trip.getDiscountAmt());
                        } else {
                            selectedTrip.setDiscountAmt(" ");
                        }

                        if (trip.getDriverContactDetails() != null) {
                            selectedTrip.setDriverContactDetails(trip.getDriverContactDetails());
                        }
                        selectedTrip.setTrackBusURL(trip.getTrackBusURL());
                        selectedTrip.setServiceNumber(trip.getServiceNumber());
                        if (trip.getServiceCharge() != null) {
                            selectedTrip.setServiceCharge(trip.getServiceCharge());
                        }
                        if (trip.getNonRefundableAmount() != null) {
                            selectedTrip.setNonRefundableAmount(trip.getNonRefundableAmount());
                        }
                        if (trip.getWaivedOffText() != null) {
                            selectedTrip.setWaivedOffText(trip.getWaivedOffText());
                        }
                        if (trip.getServiceFee() != null) {
                            selectedTrip.setServiceFee(trip.getServiceFee());
                        }
                        if (trip.getLevyFee() != null) {
                            selectedTrip.setLevyFee(trip.getLevyFee());
                        }
                        if (trip.getTollFee() != null) {
                            selectedTrip.setTollFee(trip.getTollFee());
                        }
                        if (trip.getBaseFare() != null) {
                            selectedTrip.setBaseFare(trip.getBaseFare());
                        }
                        if (trip.getOperatorDiscount() != null) {
                            selectedTrip.setOperatorDiscount(trip.getOperatorDiscount());
                        }
                        if (trip.getOtherDiscount() != null) {
                            selectedTrip.setOtherDiscount(trip.getOtherDiscount());
                        }
                        if (trip.getOverallRating() != null) {
                            selectedTrip.setOverallRating(trip.getOverallRating());
                        }

                        if (trip.getFeedbackUrl() != null) {
                            selectedTrip.setFeedbackUrl(trip.getFeedbackUrl());
                        }

                        if (trip.getEnableEdit() != null) {
                            selectedTrip.setEnableEdit(trip.getEnableEdit());
                        }

                        if (trip.getEnableConfirmationProb() != null) {
                            selectedTrip.setEnableConfirmationProb(trip.getEnableConfirmationProb());
                        }

                        if (trip.getConfirmationProbData() != null) {
                            selectedTrip.setConfirmationProbData(trip.getConfirmationProbData());
                        } else if (confirmProbObj != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(confirmProbObj);
                            selectedTrip.setConfirmationProbData(json);
                        }
                        appHelper.logMessage(ABTripsFragment.class.getSimpleName(), "CONFIRMATION PROB2 " + selectedTrip.getEnableConfirmationProb() + " " + trip.getPnrNumber() + " " + selectedTrip.getConfirmationProbData());

                        selectedTrip.setIsLoggedIn("0");
                        selectedTrip.save();

                    }

                }
                allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
            }
        }

        // Once only: remove the stored records of logged-in users
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("trips", false)) {
            // commit writes the flag synchronously before the deletions start, so the step counts
            // as done even if a deletion below throws.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putBoolean("trips", true);
            editor.commit();
            try {
                allTrips2 = SugarRecord.listAll(ABTrip.class);
                if (allTrips2.size() != 0) {
                    // Only rows flagged "1" are deleted and guest rows remain. The hire-bus fare,
                    // way-point and policy rows flagged "1" follow, each query in its own try so a
                    // failing query leaves the list it held before.
                    allTrips = (ArrayList<ABTrip>) SugarRecord.find(ABTrip.class, "islogin=?", "1");
                    for (ABTrip trip : allTrips) {
                        trip.delete();
                    }
                    try {
                        cachedFareInfos = (ArrayList<ABHireBusFareInfoResponse>) SugarRecord.find(ABHireBusFareInfoResponse.class, "islogin=?", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ABHireBusFareInfoResponse info : cachedFareInfos) {
                        info.delete();
                    }

                    try {
                        cachedWayPoints = (ArrayList<ABHireOnWayPoints>) SugarRecord.find(ABHireOnWayPoints.class, "islogin=?", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ABHireOnWayPoints info : cachedWayPoints) {
                        info.delete();
                    }

                    try {
                        conditions = (ArrayList<ABConditions>) SugarRecord.find(ABConditions.class, "islogin=?", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ABConditions condition : conditions) {
                        condition.delete();
                    }
                }
                allTrips2 = SugarRecord.listAll(ABTrip.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the connection manager when the trip request fails. Load details are recorded with
     * sync status true even here, so the next onRefresh uses refresh mode rather than a full load.
     * Stored trips are bound when any exist; otherwise the network panel shows the given message,
     * or a generic one when it is null, and the pager is hidden.
     */
    @Override
    public void onFailure(String message) {
        isLoading=true;
        loadDetails = new LoadDetails();
        loadDetails.setSyncDate(appHelper.formatCurrentDateTime());
        loadDetails.setSyncStatus(true);
        appHelper.setTripsLoadDetails(loadDetails);

        try {
            if (getActivity() != null) {

                if (getActivity() != null) {
                    ((MainActivity) getActivity()).dismissProgress();
                }
            }
            if(swipeRefresh!=null) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            // The stored table, not the failed response, decides between showing old data and the
            // error panel.
            allTrips2 = SugarRecord.listAll(ABTrip.class);
            if (allTrips2.size() != 0) {
                bindTrips();
            } else {
                if(message!=null){
                    showMessage("Network", message);
                }
                else{
                    showMessage("Network", getString(R.string.something_went_wrong));
                }
                viewPager.setVisibility(View.GONE);

            }
        }catch(Exception e)
        {
            // Any exception in the block above leads to the network panel and repeats the progress
            // and spinner cleanup, since the block may have failed before reaching them.
            if(message!=null){
                showMessage("Network", message);
            }
            else{
                showMessage("Network", getString(R.string.something_went_wrong));
            }
            viewPager.setVisibility(View.GONE);
            if (getActivity() != null) {

                if (getActivity() != null) {
                    ((MainActivity) getActivity()).dismissProgress();
                }
            }
            if(swipeRefresh!=null) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }

    }

    /**
     * Called with the server's trip response. A full load (loadMode null) replaces every logged-in
     * row and its related rows; refresh mode replaces them with the response's list for
     * requestType followed by the previous rows; load-more keeps the previous rows and appends the
     * new page. Rows are written only when a user is signed in, then bindTrips shows the result. A
     * non-success status or null response falls back to stored rows or an error panel.
     */
    @Override
    public void onSuccess(ABTripResponse response) {
        loadDetails = new LoadDetails();
        loadDetails.setSyncDate(appHelper.formatCurrentDateTime());
        loadDetails.setSyncStatus(true);
        appHelper.setTripsLoadDetails(loadDetails);
        // A full load empties both tables entirely before the response is even checked;
        // savePassengers and saveContactDetails rebuild them from the response below.
        if (loadMode==null) {
            try {
                SugarRecord.deleteAll(TripPassengers.class);
                SugarRecord.deleteAll(BusContactDetails.class);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }



        // All processing depends on formatCurrentDateTime returning a value; when it returns null
        // only the spinner is stopped below.
        if(appHelper.formatCurrentDateTime()!=null) {

            // The rewrite runs under this fragment's lock, so if two responses arrive on different
            // threads their deletes and inserts do not interleave.
            synchronized(this) {

                if (response != null) {
                    // The fare snapshot is reset here, so a failing fare query leaves it empty,
                    // while way points and policies keep whatever list they held before.
                    cachedFareInfos = new ArrayList<>();
                    allTrips = new ArrayList<>();



                    String isLogin = "1";
                    String[] whereArgs = {isLogin};

                    // Snapshot of the signed-in user's rows, taken before anything is deleted;
                    // depending on the mode these rows are deleted, copied into tripList, or both.
                    allTrips = (ArrayList<ABTrip>)
                            SugarRecord.find(ABTrip.class, "islogin=?", whereArgs);


                    try {
                        String isLogin2 = "1";
                        String[] whereArgs2 = {isLogin2};

                        cachedFareInfos = (ArrayList<ABHireBusFareInfoResponse>)
                                SugarRecord.find(ABHireBusFareInfoResponse.class, "islogin=?", whereArgs2);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        String isLogin3 = "1";
                        String[] whereArgs3 = {isLogin3};

                        cachedWayPoints = (ArrayList<ABHireOnWayPoints>)
                                SugarRecord.find(ABHireOnWayPoints.class, "islogin=?", whereArgs3);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        String isLogin4 = "1";
                        String[] whereArgs4 = {isLogin4};

                        conditions = (ArrayList<ABConditions>)
                                SugarRecord.find(ABConditions.class, "islogin=?", whereArgs4);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The response-level confirmation object is kept for mergeTrip to attach to
                    // train details that have none of their own.
                    if (response.getConfirmProbObj() != null) {
                        confirmProbObj = response.getConfirmProbObj();

                    }
                    if (response.getStatus().equalsIgnoreCase("Success")) {

                        // canLoadMore is stored per tab only in load mode; a full load or a
                        // refresh leaves the flags unchanged.
                        if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.upcoming)) && response.getCanLoadMore() != null) {
                            canLoadMoreUpcoming = response.getCanLoadMore();
                        } else if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.past)) && response.getCanLoadMore() != null) {
                            canLoadMorePast = response.getCanLoadMore();
                        } else if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.cancelled)) && response.getCanLoadMore() != null) {
                            canLoadMoreCancelled = response.getCanLoadMore();
                        }

                        tripList = new ArrayList<>();

                        try {

                            // Full load: the snapshot rows and several whole tables are deleted
                            // first, so the response alone defines the signed-in user's stored
                            // data.
                            if (loadMode == null) {
                                appHelper.logMessage("ABTripsFragment", "FARE SIZE BEFORE DELETE: " + cachedFareInfos.size());
                                for (ABHireBusFareInfoResponse fare : cachedFareInfos) {
                                    fare.delete();
                                }
                                appHelper.logMessage("ABTripsFragment", "WAYPOINTS SIZE BEFORE DELETE: " + cachedWayPoints.size());
                                for (ABHireOnWayPoints wayPoints : cachedWayPoints) {
                                    wayPoints.delete();
                                }
                                appHelper.logMessage("ABTripsFragment", "CANCELPOLICY SIZE BEFORE DELETE: " + conditions.size());
                                for (ABConditions conditions : conditions) {
                                    conditions.delete();
                                }
                                // Fare info, refund option, refund status and non-refundable fare
                                // rows are cleared table-wide rather than by login flag.
                                SugarRecord.deleteAll(ABFareInfoResponse.class);
                                SugarRecord.deleteAll(ABCancelRefundOptions.class);
                                appHelper.logMessage("ABTripsFragment", "TRIPS SIZE BEFORE DELETE: " + allTrips.size());
                                // Logged-in trips are deleted one by one from the snapshot; guest
                                // rows stay.
                                for (ABTrip allTrip : allTrips) {
                                    allTrip.delete();
                                }
                                try{
                                    SugarRecord.deleteAll(RefundStatusResponse.class);
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try{
                                    SugarRecord.deleteAll(ABNonRefundDareResponse.class);
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // Stored FAQ entries are replaced only when the response sends at
                                // least one question; otherwise the previous ones stay.
                                if(response.getFrequentlyAskedQues()!=null) {
                                    if (response.getFrequentlyAskedQues().getQuestions() != null) {
                                        if (response.getFrequentlyAskedQues().getQuestions().size() > 0) {
                                            SugarRecord.deleteAll(FrequentlyAskedQuestions.class);
                                            for (FrequentlyAskedQuestions questions : response.getFrequentlyAskedQues().getQuestions()) {
                                                questions.save();
                                            }
                                        }
                                    }
                                }


                                // A missing or empty trip list after these deletions leaves the
                                // signed-in user with no stored trips, so bindTrips then shows
                                // only guest rows or the empty panel.
                                if (response.getTrips() != null) {
                                    if (response.getTrips().size() > 0) {
                                        // Each detail becomes an unsaved ABTrip in tripList. The
                                        // detail-based helpers for book types "3" and "4" already
                                        // write their hire-bus, refund and fare rows to the
                                        // database while the trip is built.
                                        for (ABTripDetail tripDetail : response.getTrips()) {
                                            ABTrip trip = new ABTrip();
                                            trip.setOperatorName(tripDetail.getOperatorName());
                                            trip.setBusType(tripDetail.getBusType());
                                            trip.setTicketNo(tripDetail.getTicketNo());
                                            trip.setLandmark(tripDetail.getLandmark());
                                            trip.setBoardingTime(tripDetail.getBoardingTime());
                                            trip.setIsFeedbackSubmitted(tripDetail.getIsFeedbackSubmitted());
                                            trip.setBookType(tripDetail.getBookType());
                                            if (tripDetail.getOverallRating() != null) {
                                                trip.setOverallRating(tripDetail.getOverallRating());
                                            }
                                            if (tripDetail.getEnableEdit() != null) {
                                                trip.setEnableEdit(tripDetail.getEnableEdit());
                                            }
                                            if (tripDetail.getFeedbackUrl() != null) {
                                                trip.setFeedbackUrl(tripDetail.getFeedbackUrl());
                                            }
                                            // Type-specific helpers run between two groups of
                                            // common fields. For type "3" the operator title
                                            // written by copyTripFields replaces the operator name
                                            // set above; for type "2" the phone number set further
                                            // down replaces the one copyTripDetail wrote, even
                                            // with null.
                                            if (tripDetail.getBookType() != null && tripDetail.getBookType().equalsIgnoreCase("2")) {
                                                copyTripDetail(trip, tripDetail);
                                            }

                                            if (tripDetail.getBookType() != null && tripDetail.getBookType().equalsIgnoreCase("3")) {
                                                copyTripFields(trip, tripDetail);
                                            }
                                            if (tripDetail.getBookType() != null && tripDetail.getBookType().equalsIgnoreCase("4")) {
                                                mergeTrip(trip, tripDetail);
                                            }
                                            trip.setRating_ids(tripDetail.getRating_ids());
                                            trip.setOrder_id(tripDetail.getOrder_id());
                                            trip.setBoardingPlace(tripDetail.getBoardingPlace());
                                            trip.setDroppingPlace(tripDetail.getDroppingPlace());
                                            trip.setOperatorPnr(tripDetail.getOperatorPnr());
                                            trip.setStartTime(tripDetail.getStartTime());
                                            trip.setReportingTime(tripDetail.getReportingTime());
                                            trip.setSelectedSeats(tripDetail.getSelectedSeats());
                                            trip.setTotalAmount(tripDetail.getTotalAmount());
                                            trip.setAbhicash(tripDetail.getAbhicash());
                                            trip.setDiscountAmt(tripDetail.getDiscountAmt());
                                            trip.setInsuranceAmt(tripDetail.getInsuranceAmt());
                                            trip.setHistory_id(tripDetail.getHistory_id());
                                            trip.setType(tripDetail.getType());
                                            trip.setJourneyDate(tripDetail.getJourneyDate());
                                            trip.setName(tripDetail.getName());
                                            trip.setServiceTaxAmount(tripDetail.getServiceTaxAmount());
                                            trip.setSource(tripDetail.getSource());
                                            trip.setSourceId(tripDetail.getSourceid());
                                            trip.setDestination(tripDetail.getDestination());
                                            trip.setDestinationId(tripDetail.getDestinationid());
                                            trip.setPhone_number(tripDetail.getPhone_number());
                                            trip.setInsuranceAmt(tripDetail.getInsuranceAmt());
                                            trip.setVehicleNumber(tripDetail.getVehicleNumber());
                                            trip.setDiscountAmt(tripDetail.getDiscountAmt());
                                            trip.setAbhicash(tripDetail.getAbhicash());
                                            trip.setReportingTime(tripDetail.getReportingTime());
                                            trip.setTrackBusURL(tripDetail.getTrackBusURL());
                                            if (tripDetail.getDriverContactDetails() != null) {
                                                trip.setDriverContactDetails(tripDetail.getDriverContactDetails());
                                            }
                                            trip.setServiceNumber(tripDetail.getServiceNumber());
                                            // Converted times are taken as the server sends them;
                                            // only the syncLocalTrips rewrites convert times on
                                            // the device.
                                            trip.setStartTimeTwfFormat(tripDetail.getStartTimeTwfFormat());
                                            trip.setBoardingTimeTwfFormat(tripDetail.getBoardingTimeTwfFormat());
                                            trip.setReportingTimeTwfFormat(tripDetail.getReportingTimeTwfFormat());
                                            trip.setAmountPaidSubText(tripDetail.getAmountPaidSubText());
                                            trip.setReturnAmount(tripDetail.getReturnAmount());
                                            trip.setRefundSubTitle(tripDetail.getRefundSubTitle());
                                            if (tripDetail.getServiceCharge() != null) {
                                                trip.setServiceCharge(tripDetail.getServiceCharge());
                                            }
                                            if (tripDetail.getNonRefundableAmount() != null) {
                                                trip.setNonRefundableAmount(tripDetail.getNonRefundableAmount());
                                            }
                                            if (tripDetail.getWaivedOffText() != null) {
                                                trip.setWaivedOffText(tripDetail.getWaivedOffText());
                                            }
                                            if(tripDetail.getServiceFee()!=null)
                                            {
                                                trip.setServiceFee(tripDetail.getServiceFee());
                                            }
                                            if(tripDetail.getLevyFee()!=null)
                                            {
                                                trip.setLevyFee(tripDetail.getLevyFee());
                                            }
                                            if(tripDetail.getTollFee()!=null)
                                            {
                                                trip.setTollFee(tripDetail.getTollFee());
                                            }
                                            if(tripDetail.getBaseFare()!=null)
                                            {
                                                trip.setBaseFare(tripDetail.getBaseFare());
                                            }
                                            if(tripDetail.getOperatorDiscount()!=null)
                                            {
                                                trip.setOperatorDiscount(tripDetail.getOperatorDiscount());
                                            }
                                            if(tripDetail.getOtherDiscount()!=null)
                                            {
                                                trip.setOtherDiscount(tripDetail.getOtherDiscount());
                                            }
                                            if(tripDetail.getTripType()!=null)
                                            {
                                                trip.setTripType(tripDetail.getTripType());
                                            }
                                            if(tripDetail.getServiceName()!=null)
                                            {
                                                trip.setServiceName(tripDetail.getServiceName());
                                            }

                                            // The trip is only collected here; it reaches the
                                            // database in the signed-in loop further down.
                                            tripList.add(trip);
                                            // Book type "1" also stores fare lines and refund
                                            // status rows; non-refundable fares, passengers and
                                            // contacts are stored for every book type.
                                            if (tripDetail.getBookType() != null && tripDetail.getBookType().equalsIgnoreCase("1")) {
                                                saveFares(tripDetail);
                                                saveRefundOptions(tripDetail);
                                            }
                                            saveNonRefundFares(tripDetail);
                                            savePassengers(tripDetail);
                                            saveContactDetails(tripDetail);
                                        }
                                    }
                                }


                            } else {
                                // Refresh mode: the snapshot rows are deleted, the fresh list for
                                // requestType is built, and the old rows are appended after it, so
                                // both are saved again below with the new entries first.
                                if (requestType != null && loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                                    appHelper.logMessage("ABTripsFragment", "TRIPS SIZE BEFORE DELETE: " + allTrips.size());
                                    for (ABTrip allTrip : allTrips) {
                                        allTrip.delete();
                                    }

                                    if (requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                                        // Refresh mode requires the response to carry the list for
                                        // the requested type, since the loop reads it without a
                                        // null check.
                                        for (ABTripDetail upcoming : response.getUpcoming()) {
                                            ABTrip trip = new ABTrip();

                                            trip.setOperatorName(upcoming.getOperatorName());
                                            trip.setBusType(upcoming.getBusType());
                                            trip.setTicketNo(upcoming.getTicketNo());
                                            trip.setLandmark(upcoming.getLandmark());
                                            trip.setBoardingTime(upcoming.getBoardingTime());
                                            trip.setIsFeedbackSubmitted(upcoming.getIsFeedbackSubmitted());
                                            trip.setBookType(upcoming.getBookType());
                                            if (upcoming.getOverallRating() != null) {
                                                trip.setOverallRating(upcoming.getOverallRating());
                                            }
                                            if (upcoming.getEnableEdit() != null) {
                                                trip.setEnableEdit(upcoming.getEnableEdit());
                                            }
                                            if (upcoming.getFeedbackUrl() != null) {
                                                trip.setFeedbackUrl(upcoming.getFeedbackUrl());
                                            }
                                            if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("2")) {
                                                copyTripDetail(trip, upcoming);
                                            }

                                            if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("3")) {
                                                copyTripFields(trip, upcoming);
                                            }
                                            if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("4")) {
                                                mergeTrip(trip, upcoming);
                                            }

                                            trip.setRating_ids(upcoming.getRating_ids());
                                            trip.setOrder_id(upcoming.getOrder_id());
                                            trip.setBoardingPlace(upcoming.getBoardingPlace());
                                            trip.setDroppingPlace(upcoming.getDroppingPlace());
                                            trip.setOperatorPnr(upcoming.getOperatorPnr());
                                            trip.setStartTime(upcoming.getStartTime());
                                            trip.setReportingTime(upcoming.getReportingTime());
                                            trip.setSelectedSeats(upcoming.getSelectedSeats());
                                            trip.setTotalAmount(upcoming.getTotalAmount());
                                            trip.setAbhicash(upcoming.getAbhicash());
                                            trip.setDiscountAmt(upcoming.getDiscountAmt());
                                            trip.setInsuranceAmt(upcoming.getInsuranceAmt());
                                            trip.setHistory_id(upcoming.getHistory_id());
                                            trip.setType(upcoming.getType());
                                            trip.setJourneyDate(upcoming.getJourneyDate());
                                            trip.setName(upcoming.getName());
                                            trip.setServiceTaxAmount(upcoming.getServiceTaxAmount());
                                            trip.setSource(upcoming.getSource());
                                            trip.setSourceId(upcoming.getSourceid());
                                            trip.setDestination(upcoming.getDestination());
                                            trip.setDestinationId(upcoming.getDestinationid());
                                            trip.setPhone_number(upcoming.getPhone_number());
                                            trip.setInsuranceAmt(upcoming.getInsuranceAmt());

                                            trip.setDiscountAmt(upcoming.getDiscountAmt());
                                            trip.setAbhicash(upcoming.getAbhicash());
                                            trip.setReportingTime(upcoming.getReportingTime());
                                            trip.setTrackBusURL(upcoming.getTrackBusURL());
                                            if (upcoming.getDriverContactDetails() != null) {
                                                trip.setDriverContactDetails(upcoming.getDriverContactDetails());
                                            }
                                            trip.setServiceNumber(upcoming.getServiceNumber());
                                            trip.setStartTimeTwfFormat(upcoming.getStartTimeTwfFormat());
                                            trip.setBoardingTimeTwfFormat(upcoming.getBoardingTimeTwfFormat());
                                            trip.setReportingTimeTwfFormat(upcoming.getReportingTimeTwfFormat());
                                            trip.setAmountPaidSubText(upcoming.getAmountPaidSubText());
                                            trip.setReturnAmount(upcoming.getReturnAmount());
                                            trip.setRefundSubTitle(upcoming.getRefundSubTitle());
                                            trip.setVehicleNumber(upcoming.getVehicleNumber());
                                            if (upcoming.getServiceCharge() != null) {
                                                trip.setServiceCharge(upcoming.getServiceCharge());
                                            }
                                            if (upcoming.getNonRefundableAmount() != null) {
                                                trip.setNonRefundableAmount(upcoming.getNonRefundableAmount());
                                            }
                                            if (upcoming.getWaivedOffText() != null) {
                                                trip.setWaivedOffText(upcoming.getWaivedOffText());
                                            }
                                            if(upcoming.getServiceFee()!=null)
                                            {
                                                trip.setServiceFee(upcoming.getServiceFee());
                                            }
                                            if(upcoming.getLevyFee()!=null)
                                            {
                                                trip.setLevyFee(upcoming.getLevyFee());
                                            }
                                            if(upcoming.getTollFee()!=null)
                                            {
                                                trip.setTollFee(upcoming.getTollFee());
                                            }
                                            if(upcoming.getBaseFare()!=null)
                                            {
                                                trip.setBaseFare(upcoming.getBaseFare());
                                            }
                                            if(upcoming.getOperatorDiscount()!=null)
                                            {
                                                trip.setOperatorDiscount(upcoming.getOperatorDiscount());
                                            }
                                            if(upcoming.getOtherDiscount()!=null)
                                            {
                                                trip.setOtherDiscount(upcoming.getOtherDiscount());
                                            }
                                            if(upcoming.getTripType()!=null)
                                            {
                                                trip.setTripType(upcoming.getTripType());
                                            }
                                            if(upcoming.getServiceName()!=null)
                                            {
                                                trip.setServiceName(upcoming.getServiceName());
                                            }

                                            tripList.add(trip);
                                            if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("1")) {
                                                saveFares(upcoming);
                                                saveRefundOptions(upcoming);
                                            }
                                            saveNonRefundFares(upcoming);
                                            savePassengers(upcoming);
                                            saveContactDetails(upcoming);
                                        }

                                        // A trip present in both the fresh list and the snapshot
                                        // is saved twice, except for book type "4", where the
                                        // signed-in loop deletes the earlier saved copy with the
                                        // same order, book type and type, so the snapshot copy is
                                        // the one kept.
                                        if (allTrips != null && allTrips.size() > 0) {
                                            for (ABTrip allTrip : allTrips) {
                                                tripList.add(allTrip);
                                            }

                                        }
                                    } else if (requestType.equalsIgnoreCase(getString(R.string.past))) {
                                        for (ABTripDetail past : response.getPast()) {
                                            ABTrip trip = new ABTrip();

                                            trip.setOperatorName(past.getOperatorName());
                                            trip.setBusType(past.getBusType());
                                            trip.setTicketNo(past.getTicketNo());
                                            trip.setLandmark(past.getLandmark());
                                            trip.setBoardingTime(past.getBoardingTime());
                                            trip.setIsFeedbackSubmitted(past.getIsFeedbackSubmitted());
                                            trip.setBookType(past.getBookType());
                                            if (past.getOverallRating() != null) {
                                                trip.setOverallRating(past.getOverallRating());
                                            }
                                            if (past.getEnableEdit() != null) {
                                                trip.setEnableEdit(past.getEnableEdit());
                                            }
                                            if (past.getFeedbackUrl() != null) {
                                                trip.setFeedbackUrl(past.getFeedbackUrl());
                                            }
                                            // The past branch runs all three copy helpers whatever
                                            // the book type: copyTripDetail fills the hotel-named
                                            // fields with "" for absent ones, copyTripFields the
                                            // booking fields and any hire-bus rows, and mergeTrip
                                            // the train values. Where they share a field the later
                                            // helper wins, as with api_id, except that mergeTrip
                                            // writes only non-null values. Contacts are not saved
                                            // in this branch.
                                            copyTripDetail(trip, past);
                                            copyTripFields(trip, past);
                                            mergeTrip(trip, past);
                                            trip.setRating_ids(past.getRating_ids());
                                            trip.setOrder_id(past.getOrder_id());
                                            trip.setBoardingPlace(past.getBoardingPlace());
                                            trip.setDroppingPlace(past.getDroppingPlace());
                                            trip.setOperatorPnr(past.getOperatorPnr());
                                            trip.setStartTime(past.getStartTime());
                                            trip.setReportingTime(past.getReportingTime());
                                            trip.setSelectedSeats(past.getSelectedSeats());
                                            trip.setTotalAmount(past.getTotalAmount());
                                            trip.setAbhicash(past.getAbhicash());
                                            trip.setDiscountAmt(past.getDiscountAmt());
                                            trip.setInsuranceAmt(past.getInsuranceAmt());
                                            trip.setHistory_id(past.getHistory_id());
                                            trip.setType(past.getType());
                                            trip.setJourneyDate(past.getJourneyDate());
                                            trip.setName(past.getName());
                                            trip.setServiceTaxAmount(past.getServiceTaxAmount());
                                            trip.setSource(past.getSource());
                                            trip.setSourceId(past.getSourceid());
                                            trip.setDestination(past.getDestination());
                                            trip.setDestinationId(past.getDestinationid());
                                            trip.setPhone_number(past.getPhone_number());
                                            trip.setInsuranceAmt(past.getInsuranceAmt());

                                            trip.setDiscountAmt(past.getDiscountAmt());
                                            trip.setAbhicash(past.getAbhicash());
                                            trip.setReportingTime(past.getReportingTime());
                                            trip.setTrackBusURL(past.getTrackBusURL());
                                            if (past.getDriverContactDetails() != null) {
                                                trip.setDriverContactDetails(past.getDriverContactDetails());
                                            }
                                            trip.setServiceNumber(past.getServiceNumber());
                                            trip.setStartTimeTwfFormat(past.getStartTimeTwfFormat());
                                            trip.setBoardingTimeTwfFormat(past.getBoardingTimeTwfFormat());
                                            trip.setReportingTimeTwfFormat(past.getReportingTimeTwfFormat());
                                            trip.setAmountPaidSubText(past.getAmountPaidSubText());
                                            trip.setReturnAmount(past.getReturnAmount());
                                            trip.setRefundSubTitle(past.getRefundSubTitle());
                                            if (past.getServiceCharge() != null) {
                                                trip.setServiceCharge(past.getServiceCharge());
                                            }
                                            if (past.getNonRefundableAmount() != null) {
                                                trip.setNonRefundableAmount(past.getNonRefundableAmount());
                                            }
                                            if (past.getWaivedOffText() != null) {
                                                trip.setWaivedOffText(past.getWaivedOffText());
                                            }
                                            if(past.getServiceFee()!=null)
                                            {
                                                trip.setServiceFee(past.getServiceFee());
                                            }
                                            if(past.getLevyFee()!=null)
                                            {
                                                trip.setLevyFee(past.getLevyFee());
                                            }
                                            if(past.getTollFee()!=null)
                                            {
                                                trip.setTollFee(past.getTollFee());
                                            }
                                            if(past.getBaseFare()!=null)
                                            {
                                                trip.setBaseFare(past.getBaseFare());
                                            }
                                            if(past.getOperatorDiscount()!=null)
                                            {
                                                trip.setOperatorDiscount(past.getOperatorDiscount());
                                            }
                                            if(past.getOtherDiscount()!=null)
                                            {
                                                trip.setOtherDiscount(past.getOtherDiscount());
                                            }
                                            if(past.getTripType()!=null)
                                            {
                                                trip.setTripType(past.getTripType());
                                            }
                                            if(past.getServiceName()!=null)
                                            {
                                                trip.setServiceName(past.getServiceName());
                                            }
                                            tripList.add(trip);
                                            if (past.getBookType() != null && past.getBookType().equalsIgnoreCase("1")) {
                                                saveFares(past);
                                                saveRefundOptions(past);
                                            }
                                            saveNonRefundFares(past);
                                            savePassengers(past);
                                        }
                                        if (allTrips != null && allTrips.size() > 0) {
                                            for (ABTrip allTrip : allTrips) {
                                                tripList.add(allTrip);
                                            }

                                        }
                                    } else if (requestType.equalsIgnoreCase(getString(R.string.cancelled))) {
                                        // Cancelled branch: built like the upcoming one with the
                                        // book-type dispatch, but contacts are not saved.
                                        for (ABTripDetail cancelled : response.getCancelled()) {
                                            ABTrip trip = new ABTrip();
                                            trip.setOperatorName(cancelled.getOperatorName());
                                            trip.setBusType(cancelled.getBusType());
                                            trip.setTicketNo(cancelled.getTicketNo());
                                            trip.setLandmark(cancelled.getLandmark());
                                            trip.setBoardingTime(cancelled.getBoardingTime());
                                            trip.setIsFeedbackSubmitted(cancelled.getIsFeedbackSubmitted());
                                            trip.setBookType(cancelled.getBookType());
                                            if (cancelled.getOverallRating() != null) {
                                                trip.setOverallRating(cancelled.getOverallRating());
                                            }
                                            if (cancelled.getEnableEdit() != null) {
                                                trip.setEnableEdit(cancelled.getEnableEdit());
                                            }
                                            if (cancelled.getFeedbackUrl() != null) {
                                                trip.setFeedbackUrl(cancelled.getFeedbackUrl());
                                            }
                                            if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("2")) {
                                                copyTripDetail(trip, cancelled);
                                            }

                                            if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("3")) {
                                                copyTripFields(trip, cancelled);
                                            }
                                            if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("4")) {
                                                mergeTrip(trip, cancelled);
                                            }
                                            trip.setRating_ids(cancelled.getRating_ids());
                                            trip.setOrder_id(cancelled.getOrder_id());
                                            trip.setBoardingPlace(cancelled.getBoardingPlace());
                                            trip.setDroppingPlace(cancelled.getDroppingPlace());
                                            trip.setOperatorPnr(cancelled.getOperatorPnr());
                                            trip.setStartTime(cancelled.getStartTime());
                                            trip.setReportingTime(cancelled.getReportingTime());
                                            trip.setSelectedSeats(cancelled.getSelectedSeats());
                                            trip.setTotalAmount(cancelled.getTotalAmount());
                                            trip.setAbhicash(cancelled.getAbhicash());
                                            trip.setDiscountAmt(cancelled.getDiscountAmt());
                                            trip.setInsuranceAmt(cancelled.getInsuranceAmt());
                                            trip.setHistory_id(cancelled.getHistory_id());
                                            trip.setType(cancelled.getType());
                                            trip.setJourneyDate(cancelled.getJourneyDate());
                                            trip.setName(cancelled.getName());
                                            trip.setServiceTaxAmount(cancelled.getServiceTaxAmount());
                                            trip.setSource(cancelled.getSource());
                                            trip.setSourceId(cancelled.getSourceid());
                                            trip.setDestination(cancelled.getDestination());
                                            trip.setDestinationId(cancelled.getDestinationid());
                                            trip.setPhone_number(cancelled.getPhone_number());
                                            trip.setInsuranceAmt(cancelled.getInsuranceAmt());

                                            trip.setDiscountAmt(cancelled.getDiscountAmt());
                                            trip.setAbhicash(cancelled.getAbhicash());
                                            trip.setReportingTime(cancelled.getReportingTime());
                                            trip.setTrackBusURL(cancelled.getTrackBusURL());
                                            if (cancelled.getDriverContactDetails() != null) {
                                                trip.setDriverContactDetails(cancelled.getDriverContactDetails());
                                            }
                                            trip.setServiceNumber(cancelled.getServiceNumber());
                                            trip.setStartTimeTwfFormat(cancelled.getStartTimeTwfFormat());
                                            trip.setBoardingTimeTwfFormat(cancelled.getBoardingTimeTwfFormat());
                                            trip.setReportingTimeTwfFormat(cancelled.getReportingTimeTwfFormat());
                                            trip.setAmountPaidSubText(cancelled.getAmountPaidSubText());
                                            trip.setReturnAmount(cancelled.getReturnAmount());
                                            trip.setRefundSubTitle(cancelled.getRefundSubTitle());
                                            if (cancelled.getServiceCharge() != null) {
                                                trip.setServiceCharge(cancelled.getServiceCharge());
                                            }
                                            if (cancelled.getNonRefundableAmount() != null) {
                                                trip.setNonRefundableAmount(cancelled.getNonRefundableAmount());
                                            }
                                            if (cancelled.getWaivedOffText() != null) {
                                                trip.setWaivedOffText(cancelled.getWaivedOffText());
                                            }
                                            if(cancelled.getServiceFee()!=null)
                                            {
                                                trip.setServiceFee(cancelled.getServiceFee());
                                            }
                                            if(cancelled.getLevyFee()!=null)
                                            {
                                                trip.setLevyFee(cancelled.getLevyFee());
                                            }
                                            if(cancelled.getTollFee()!=null)
                                            {
                                                trip.setTollFee(cancelled.getTollFee());
                                            }
                                            if(cancelled.getBaseFare()!=null)
                                            {
                                                trip.setBaseFare(cancelled.getBaseFare());
                                            }
                                            if(cancelled.getOperatorDiscount()!=null)
                                            {
                                                trip.setOperatorDiscount(cancelled.getOperatorDiscount());
                                            }
                                            if(cancelled.getOtherDiscount()!=null)
                                            {
                                                trip.setOtherDiscount(cancelled.getOtherDiscount());
                                            }
                                            if(cancelled.getTripType()!=null)
                                            {
                                                trip.setTripType(cancelled.getTripType());
                                            }
                                            if(cancelled.getServiceName()!=null)
                                            {
                                                trip.setServiceName(cancelled.getServiceName());
                                            }
                                            tripList.add(trip);
                                            if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("1")) {
                                                saveFares(cancelled);
                                                saveRefundOptions(cancelled);
                                            }
                                            saveNonRefundFares(cancelled);
                                            savePassengers(cancelled);
                                        }
                                        if (allTrips != null && allTrips.size() > 0) {
                                            for (ABTrip allTrip : allTrips) {
                                                tripList.add(allTrip);
                                            }

                                        }
                                    }
                                }
                                else{
                                    // Load-more mode: the snapshot rows enter tripList first and
                                    // the next page is appended after them, so both are saved
                                    // again below; ten stored rows and a page of five give fifteen
                                    // saved rows.
                                    if (requestType != null && loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {

                                        tripList = new ArrayList<>();
                                        for (ABTrip allTrip : allTrips) {
                                            tripList.add(allTrip);
                                        }
                                        appHelper.logMessage("ABTripsFragment", "TRIPS SIZE BEFORE DELETE: " + allTrips.size());
                                        // Deletion follows the copy into tripList, so these rows
                                        // survive only as entries that the signed-in loop saves
                                        // again; with no signed-in user they are gone from the
                                        // table.
                                        for (ABTrip allTrip : allTrips) {
                                            allTrip.delete();
                                        }
                                        if (requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                                            // A missing or empty list for the requested type
                                            // leaves tripList holding only the previous rows.
                                            if (response.getUpcoming()!= null) {
                                                if (response.getUpcoming().size() > 0) {
                                                    for (ABTripDetail upcoming : response.getUpcoming()) {
                                                        ABTrip trip = new ABTrip();

                                                        trip.setOperatorName(upcoming.getOperatorName());
                                                        trip.setBusType(upcoming.getBusType());
                                                        trip.setTicketNo(upcoming.getTicketNo());
                                                        trip.setLandmark(upcoming.getLandmark());
                                                        trip.setBoardingTime(upcoming.getBoardingTime());
                                                        trip.setIsFeedbackSubmitted(upcoming.getIsFeedbackSubmitted());
                                                        trip.setBookType(upcoming.getBookType());
                                                        if (upcoming.getOverallRating() != null) {
                                                            trip.setOverallRating(upcoming.getOverallRating());
                                                        }
                                                        if (upcoming.getEnableEdit() != null) {
                                                            trip.setEnableEdit(upcoming.getEnableEdit());
                                                        }
                                                        if (upcoming.getFeedbackUrl() != null) {
                                                            trip.setFeedbackUrl(upcoming.getFeedbackUrl());
                                                        }
                                                        if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("2")) {
                                                            copyTripDetail(trip, upcoming);
                                                        }

                                                        if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("3")) {
                                                            copyTripFields(trip, upcoming);
                                                        }
                                                        if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("4")) {
                                                            mergeTrip(trip, upcoming);
                                                        }
                                                        trip.setRating_ids(upcoming.getRating_ids());
                                                        trip.setOrder_id(upcoming.getOrder_id());
                                                        trip.setBoardingPlace(upcoming.getBoardingPlace());
                                                        trip.setDroppingPlace(upcoming.getDroppingPlace());
                                                        trip.setOperatorPnr(upcoming.getOperatorPnr());
                                                        trip.setStartTime(upcoming.getStartTime());
                                                        trip.setReportingTime(upcoming.getReportingTime());
                                                        trip.setSelectedSeats(upcoming.getSelectedSeats());
                                                        trip.setTotalAmount(upcoming.getTotalAmount());
                                                        trip.setAbhicash(upcoming.getAbhicash());
                                                        trip.setDiscountAmt(upcoming.getDiscountAmt());
                                                        trip.setInsuranceAmt(upcoming.getInsuranceAmt());
                                                        trip.setHistory_id(upcoming.getHistory_id());
                                                        trip.setType(upcoming.getType());
                                                        trip.setJourneyDate(upcoming.getJourneyDate());
                                                        trip.setName(upcoming.getName());
                                                        trip.setServiceTaxAmount(upcoming.getServiceTaxAmount());
                                                        trip.setSource(upcoming.getSource());
                                                        trip.setSourceId(upcoming.getSourceid());
                                                        trip.setDestination(upcoming.getDestination());
                                                        trip.setDestinationId(upcoming.getDestinationid());
                                                        trip.setPhone_number(upcoming.getPhone_number());
                                                        trip.setInsuranceAmt(upcoming.getInsuranceAmt());
                                                        trip.setDiscountAmt(upcoming.getDiscountAmt());
                                                        trip.setAbhicash(upcoming.getAbhicash());
                                                        trip.setReportingTime(upcoming.getReportingTime());
                                                        trip.setTrackBusURL(upcoming.getTrackBusURL());
                                                        trip.setVehicleNumber(upcoming.getVehicleNumber());
                                                        if (upcoming.getDriverContactDetails() != null) {
                                                            trip.setDriverContactDetails(upcoming.getDriverContactDetails());
                                                        }
                                                        trip.setServiceNumber(upcoming.getServiceNumber());
                                                        trip.setStartTimeTwfFormat(upcoming.getStartTimeTwfFormat());
                                                        trip.setBoardingTimeTwfFormat(upcoming.getBoardingTimeTwfFormat());
                                                        trip.setReportingTimeTwfFormat(upcoming.getReportingTimeTwfFormat());
                                                        trip.setAmountPaidSubText(upcoming.getAmountPaidSubText());
                                                        trip.setReturnAmount(upcoming.getReturnAmount());
                                                        trip.setRefundSubTitle(upcoming.getRefundSubTitle());
                                                        if (upcoming.getServiceCharge() != null) {
                                                            trip.setServiceCharge(upcoming.getServiceCharge());
                                                        }
                                                        if (upcoming.getNonRefundableAmount() != null) {
                                                            trip.setNonRefundableAmount(upcoming.getNonRefundableAmount());
                                                        }
                                                        if (upcoming.getWaivedOffText() != null) {
                                                            trip.setWaivedOffText(upcoming.getWaivedOffText());
                                                        }
                                                        if(upcoming.getServiceFee()!=null)
                                                        {
                                                            trip.setServiceFee(upcoming.getServiceFee());
                                                        }
                                                        if(upcoming.getLevyFee()!=null)
                                                        {
                                                            trip.setLevyFee(upcoming.getLevyFee());
                                                        }
                                                        if(upcoming.getTollFee()!=null)
                                                        {
                                                            trip.setTollFee(upcoming.getTollFee());
                                                        }
                                                        if(upcoming.getBaseFare()!=null)
                                                        {
                                                            trip.setBaseFare(upcoming.getBaseFare());
                                                        }
                                                        if(upcoming.getOperatorDiscount()!=null)
                                                        {
                                                            trip.setOperatorDiscount(upcoming.getOperatorDiscount());
                                                        }
                                                        if(upcoming.getOtherDiscount()!=null)
                                                        {
                                                            trip.setOtherDiscount(upcoming.getOtherDiscount());
                                                        }
                                                        if(upcoming.getTripType()!=null)
                                                        {
                                                            trip.setTripType(upcoming.getTripType());
                                                        }
                                                        if(upcoming.getServiceName()!=null)
                                                        {
                                                            trip.setServiceName(upcoming.getServiceName());
                                                        }
                                                        tripList.add(trip);
                                                        if (upcoming.getBookType() != null && upcoming.getBookType().equalsIgnoreCase("1")) {
                                                            saveFares(upcoming);
                                                            saveRefundOptions(upcoming);
                                                        }
                                                        saveNonRefundFares(upcoming);
                                                        savePassengers(upcoming);
                                                        saveContactDetails(upcoming);
                                                    }


                                                }
                                            }
                                        } else if (requestType.equalsIgnoreCase(getString(R.string.past))) {
                                            if (response.getPast()!= null) {
                                                if (response.getPast().size() > 0) {
                                                    for (ABTripDetail past : response.getPast()) {
                                                        ABTrip trip = new ABTrip();

                                                        trip.setOperatorName(past.getOperatorName());
                                                        trip.setBusType(past.getBusType());
                                                        trip.setTicketNo(past.getTicketNo());
                                                        trip.setLandmark(past.getLandmark());
                                                        trip.setBoardingTime(past.getBoardingTime());
                                                        trip.setIsFeedbackSubmitted(past.getIsFeedbackSubmitted());
                                                        trip.setBookType(past.getBookType());
                                                        if (past.getOverallRating() != null) {
                                                            trip.setOverallRating(past.getOverallRating());
                                                        }
                                                        if (past.getEnableEdit() != null) {
                                                            trip.setEnableEdit(past.getEnableEdit());
                                                        }
                                                        if (past.getFeedbackUrl() != null) {
                                                            trip.setFeedbackUrl(past.getFeedbackUrl());
                                                        }
                                                        if (past.getBookType() != null && past.getBookType().equalsIgnoreCase("2")) {
                                                            copyTripDetail(trip, past);
                                                        }

                                                        if (past.getBookType() != null && past.getBookType().equalsIgnoreCase("3")) {
                                                            copyTripFields(trip, past);
                                                        }
                                                        if (past.getBookType() != null && past.getBookType().equalsIgnoreCase("4")) {
                                                            mergeTrip(trip, past);
                                                        }
                                                        trip.setRating_ids(past.getRating_ids());
                                                        trip.setOrder_id(past.getOrder_id());
                                                        trip.setBoardingPlace(past.getBoardingPlace());
                                                        trip.setDroppingPlace(past.getDroppingPlace());
                                                        trip.setOperatorPnr(past.getOperatorPnr());
                                                        trip.setStartTime(past.getStartTime());
                                                        trip.setReportingTime(past.getReportingTime());
                                                        trip.setSelectedSeats(past.getSelectedSeats());
                                                        trip.setTotalAmount(past.getTotalAmount());
                                                        trip.setAbhicash(past.getAbhicash());
                                                        trip.setDiscountAmt(past.getDiscountAmt());
                                                        trip.setInsuranceAmt(past.getInsuranceAmt());
                                                        trip.setHistory_id(past.getHistory_id());
                                                        trip.setType(past.getType());
                                                        trip.setJourneyDate(past.getJourneyDate());
                                                        trip.setName(past.getName());
                                                        trip.setServiceTaxAmount(past.getServiceTaxAmount());
                                                        trip.setSource(past.getSource());
                                                        trip.setSourceId(past.getSourceid());
                                                        trip.setDestination(past.getDestination());
                                                        trip.setDestinationId(past.getDestinationid());
                                                        trip.setPhone_number(past.getPhone_number());
                                                        trip.setInsuranceAmt(past.getInsuranceAmt());
                                                        trip.setDiscountAmt(past.getDiscountAmt());
                                                        trip.setAbhicash(past.getAbhicash());
                                                        trip.setReportingTime(past.getReportingTime());
                                                        trip.setTrackBusURL(past.getTrackBusURL());
                                                        if (past.getDriverContactDetails() != null) {
                                                            trip.setDriverContactDetails(past.getDriverContactDetails());
                                                        }
                                                        trip.setServiceNumber(past.getServiceNumber());
                                                        trip.setStartTimeTwfFormat(past.getStartTimeTwfFormat());
                                                        trip.setBoardingTimeTwfFormat(past.getBoardingTimeTwfFormat());
                                                        trip.setReportingTimeTwfFormat(past.getReportingTimeTwfFormat());
                                                        trip.setAmountPaidSubText(past.getAmountPaidSubText());
                                                        trip.setReturnAmount(past.getReturnAmount());
                                                        trip.setRefundSubTitle(past.getRefundSubTitle());
                                                        if (past.getServiceCharge() != null) {
                                                            trip.setServiceCharge(past.getServiceCharge());
                                                        }
                                                        if (past.getNonRefundableAmount() != null) {
                                                            trip.setNonRefundableAmount(past.getNonRefundableAmount());
                                                        }
                                                        if (past.getWaivedOffText() != null) {
                                                            trip.setWaivedOffText(past.getWaivedOffText());
                                                        }
                                                        if(past.getServiceFee()!=null)
                                                        {
                                                            trip.setServiceFee(past.getServiceFee());
                                                        }
                                                        if(past.getLevyFee()!=null)
                                                        {
                                                            trip.setLevyFee(past.getLevyFee());
                                                        }
                                                        if(past.getTollFee()!=null)
                                                        {
                                                            trip.setTollFee(past.getTollFee());
                                                        }
                                                        if(past.getBaseFare()!=null)
                                                        {
                                                            trip.setBaseFare(past.getBaseFare());
                                                        }
                                                        if(past.getOperatorDiscount()!=null)
                                                        {
                                                            trip.setOperatorDiscount(past.getOperatorDiscount());
                                                        }
                                                        if(past.getOtherDiscount()!=null)
                                                        {
                                                            trip.setOtherDiscount(past.getOtherDiscount());
                                                        }
                                                        if(past.getTripType()!=null)
                                                        {
                                                            trip.setTripType(past.getTripType());
                                                        }
                                                        if(past.getServiceName()!=null)
                                                        {
                                                            trip.setServiceName(past.getServiceName());
                                                        }

                                                        tripList.add(trip);
                                                        if (past.getBookType() != null && past.getBookType().equalsIgnoreCase("1")) {
                                                            saveFares(past);
                                                            saveRefundOptions(past);
                                                        }
                                                        saveNonRefundFares(past);
                                                        savePassengers(past);
                                                    }
                                                }
                                            }
                                        } else if (requestType.equalsIgnoreCase(getString(R.string.cancelled))) {
                                            if (response.getCancelled()!= null) {
                                                if (response.getCancelled().size() > 0) {
                                                    for (ABTripDetail cancelled : response.getCancelled()) {
                                                        ABTrip trip = new ABTrip();

                                                        trip.setOperatorName(cancelled.getOperatorName());
                                                        trip.setBusType(cancelled.getBusType());
                                                        trip.setTicketNo(cancelled.getTicketNo());
                                                        trip.setLandmark(cancelled.getLandmark());
                                                        trip.setBoardingTime(cancelled.getBoardingTime());
                                                        trip.setIsFeedbackSubmitted(cancelled.getIsFeedbackSubmitted());
                                                        trip.setBookType(cancelled.getBookType());
                                                        if (cancelled.getOverallRating() != null) {
                                                            trip.setOverallRating(cancelled.getOverallRating());
                                                        }
                                                        if (cancelled.getEnableEdit() != null) {
                                                            trip.setEnableEdit(cancelled.getEnableEdit());
                                                        }
                                                        if (cancelled.getFeedbackUrl() != null) {
                                                            trip.setFeedbackUrl(cancelled.getFeedbackUrl());
                                                        }
                                                        if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("2")) {
                                                            copyTripDetail(trip, cancelled);
                                                        }

                                                        if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("3")) {
                                                            copyTripFields(trip, cancelled);
                                                        }
                                                        if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("4")) {
                                                            mergeTrip(trip, cancelled);
                                                        }
                                                        trip.setRating_ids(cancelled.getRating_ids());
                                                        trip.setOrder_id(cancelled.getOrder_id());
                                                        trip.setBoardingPlace(cancelled.getBoardingPlace());
                                                        trip.setDroppingPlace(cancelled.getDroppingPlace());
                                                        trip.setOperatorPnr(cancelled.getOperatorPnr());
                                                        trip.setStartTime(cancelled.getStartTime());
                                                        trip.setReportingTime(cancelled.getReportingTime());
                                                        trip.setSelectedSeats(cancelled.getSelectedSeats());
                                                        trip.setTotalAmount(cancelled.getTotalAmount());
                                                        trip.setAbhicash(cancelled.getAbhicash());
                                                        trip.setDiscountAmt(cancelled.getDiscountAmt());
                                                        trip.setInsuranceAmt(cancelled.getInsuranceAmt());
                                                        trip.setHistory_id(cancelled.getHistory_id());
                                                        trip.setType(cancelled.getType());
                                                        trip.setJourneyDate(cancelled.getJourneyDate());
                                                        trip.setName(cancelled.getName());
                                                        trip.setServiceTaxAmount(cancelled.getServiceTaxAmount());
                                                        trip.setSource(cancelled.getSource());
                                                        trip.setSourceId(cancelled.getSourceid());
                                                        trip.setDestination(cancelled.getDestination());
                                                        trip.setDestinationId(cancelled.getDestinationid());
                                                        trip.setPhone_number(cancelled.getPhone_number());
                                                        trip.setInsuranceAmt(cancelled.getInsuranceAmt());
                                                        trip.setDiscountAmt(cancelled.getDiscountAmt());
                                                        trip.setAbhicash(cancelled.getAbhicash());
                                                        trip.setReportingTime(cancelled.getReportingTime());
                                                        trip.setTrackBusURL(cancelled.getTrackBusURL());
                                                        if (cancelled.getDriverContactDetails() != null) {
                                                            trip.setDriverContactDetails(cancelled.getDriverContactDetails());
                                                        }
                                                        trip.setServiceNumber(cancelled.getServiceNumber());
                                                        trip.setStartTimeTwfFormat(cancelled.getStartTimeTwfFormat());
                                                        trip.setBoardingTimeTwfFormat(cancelled.getBoardingTimeTwfFormat());
                                                        trip.setReportingTimeTwfFormat(cancelled.getReportingTimeTwfFormat());
                                                        trip.setAmountPaidSubText(cancelled.getAmountPaidSubText());
                                                        trip.setReturnAmount(cancelled.getReturnAmount());
                                                        trip.setRefundSubTitle(cancelled.getRefundSubTitle());
                                                        if (cancelled.getServiceCharge() != null) {
                                                            trip.setServiceCharge(cancelled.getServiceCharge());
                                                        }
                                                        if (cancelled.getNonRefundableAmount() != null) {
                                                            trip.setNonRefundableAmount(cancelled.getNonRefundableAmount());
                                                        }
                                                        if (cancelled.getWaivedOffText() != null) {
                                                            trip.setWaivedOffText(cancelled.getWaivedOffText());
                                                        }
                                                        if(cancelled.getServiceFee()!=null)
                                                        {
                                                            trip.setServiceFee(cancelled.getServiceFee());
                                                        }
                                                        if(cancelled.getLevyFee()!=null)
                                                        {
                                                            trip.setLevyFee(cancelled.getLevyFee());
                                                        }
                                                        if(cancelled.getTollFee()!=null)
                                                        {
                                                            trip.setTollFee(cancelled.getTollFee());
                                                        }
                                                        if(cancelled.getBaseFare()!=null)
                                                        {
                                                            trip.setBaseFare(cancelled.getBaseFare());
                                                        }
                                                        if(cancelled.getOperatorDiscount()!=null)
                                                        {
                                                            trip.setOperatorDiscount(cancelled.getOperatorDiscount());
                                                        }
                                                        if(cancelled.getOtherDiscount()!=null)
                                                        {
                                                            trip.setOtherDiscount(cancelled.getOtherDiscount());
                                                        }
                                                        if(cancelled.getTripType()!=null)
                                                        {
                                                            trip.setTripType(cancelled.getTripType());
                                                        }
                                                        if(cancelled.getServiceName()!=null)
                                                        {
                                                            trip.setServiceName(cancelled.getServiceName());
                                                        }
                                                        tripList.add(trip);
                                                        if (cancelled.getBookType() != null && cancelled.getBookType().equalsIgnoreCase("1")) {
                                                            saveFares(cancelled);
                                                            saveRefundOptions(cancelled);
                                                        }
                                                        saveNonRefundFares(cancelled);
                                                        savePassengers(cancelled);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                            // Only a signed-in user gets rows saved. Each entry, built from the
                            // response or taken from the snapshot, is copied into a fresh ABTrip
                            // rather than saved as it is. Only the fields assigned in this loop
                            // reach the database, so a field newly set in the build steps above
                            // must also be copied here.
                            if (user != null) {
                                for (int i = 0; i < tripList.size(); i++) {
                                    ABTrip trip = new ABTrip();
                                    trip.setHistory_id(tripList.get(i).getHistory_id());
                                    trip.setType(tripList.get(i).getType());

                                    trip.setBoardingPlace(tripList.get(i).getBoardingPlace());
                                    trip.setDroppingPlace(tripList.get(i).getDroppingPlace());
                                    trip.setOperatorPnr(tripList.get(i).getOperatorPnr());
                                    trip.setBoardingTime(tripList.get(i).getBoardingTime());
                                    trip.setIsFeedbackSubmitted(tripList.get(i).getIsFeedbackSubmitted());
                                    trip.setBookType(tripList.get(i).getBookType());
                                    if (tripList.get(i).getFeedbackUrl() != null) {
                                        trip.setFeedbackUrl(tripList.get(i).getFeedbackUrl());
                                    }
                                    if (tripList.get(i).getOverallRating() != null) {
                                        trip.setOverallRating(tripList.get(i).getOverallRating());
                                    }
                                    if (tripList.get(i).getEnableEdit() != null) {
                                        trip.setEnableEdit(tripList.get(i).getEnableEdit());
                                    }
                                    // The ABTrip overloads are used here, so this copy writes
                                    // nothing to other tables; those rows were written while
                                    // tripList was built.
                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("2")) {
                                        copyTrip(trip, tripList.get(i));
                                    }

                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("3")) {
                                        copyTripFields(trip, tripList.get(i));
                                    }
                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("4")) {
                                        mergeTrip(trip, tripList.get(i));
                                    }
                                    trip.setRating_ids(tripList.get(i).getRating_ids());
                                    trip.setOrder_id(tripList.get(i).getOrder_id());
                                    trip.setBusType(tripList.get(i).getBusType());
                                    trip.setDestination(tripList.get(i).getDestination());
                                    trip.setDestinationId(tripList.get(i).getDestinationId());
                                    trip.setJourneyDate(tripList.get(i).getJourneyDate());
                                    trip.setLandmark(tripList.get(i).getLandmark());
                                    trip.setName(tripList.get(i).getName());
                                    trip.setOperatorName(tripList.get(i).getOperatorName());
                                    trip.setPhone_number(tripList.get(i).getPhone_number());
                                    trip.setSource(tripList.get(i).getSource());
                                    trip.setSourceId(tripList.get(i).getSourceId());
                                    trip.setSelectedSeats(tripList.get(i).getSelectedSeats());
                                    trip.setStartTime(tripList.get(i).getStartTime());
                                    trip.setTicketNo(tripList.get(i).getTicketNo());
                                    trip.setTotalAmount(tripList.get(i).getTotalAmount());
                                    trip.setInsuranceAmt(tripList.get(i).getInsuranceAmt());
                                    trip.setDiscountAmt(tripList.get(i).getDiscountAmt());
                                    trip.setAbhicash(tripList.get(i).getAbhicash());
                                    trip.setReportingTime(tripList.get(i).getReportingTime());
                                    trip.setTrackBusURL(tripList.get(i).getTrackBusURL());
                                    trip.setVehicleNumber(tripList.get(i).getVehicleNumber());
                                    if (tripList.get(i).getDriverContactDetails() != null) {
                                        trip.setDriverContactDetails(tripList.get(i).getDriverContactDetails());
                                    }
                                    trip.setServiceNumber(tripList.get(i).getServiceNumber());
                                    // Flag "1" marks the row as the signed-in user's, which the
                                    // islogin queries in this class rely on to snapshot and delete
                                    // it later.
                                    trip.setIsLoggedIn("1");
                                    trip.setReportingTimeTwfFormat(tripList.get(i).getReportingTimeTwfFormat());
                                    trip.setBoardingTimeTwfFormat(tripList.get(i).getBoardingTimeTwfFormat());
                                    trip.setStartTimeTwfFormat(tripList.get(i).getStartTimeTwfFormat());
                                    trip.setAmountPaidSubText(tripList.get(i).getAmountPaidSubText());
                                    trip.setReturnAmount(tripList.get(i).getReturnAmount());
                                    trip.setRefundSubTitle(tripList.get(i).getRefundSubTitle());
                                    if (tripList.get(i).getServiceCharge() != null) {
                                        trip.setServiceCharge(tripList.get(i).getServiceCharge());
                                    }
                                    if (tripList.get(i).getNonRefundableAmount() != null) {
                                        trip.setNonRefundableAmount(tripList.get(i).getNonRefundableAmount());
                                    }
                                    if (tripList.get(i).getWaivedOffText() != null) {
                                        trip.setWaivedOffText(tripList.get(i).getWaivedOffText());
                                    }
                                    if(tripList.get(i).getServiceFee()!=null)
                                    {
                                        trip.setServiceFee(tripList.get(i).getServiceFee());
                                    }
                                    if(tripList.get(i).getLevyFee()!=null)
                                    {
                                        trip.setLevyFee(tripList.get(i).getLevyFee());
                                    }
                                    if(tripList.get(i).getTollFee()!=null)
                                    {
                                        trip.setTollFee(tripList.get(i).getTollFee());
                                    }
                                    if(tripList.get(i).getBaseFare()!=null)
                                    {
                                        trip.setBaseFare(tripList.get(i).getBaseFare());
                                    }
                                    if(tripList.get(i).getOperatorDiscount()!=null)
                                    {
                                        trip.setOperatorDiscount(tripList.get(i).getOperatorDiscount());
                                    }
                                    if(tripList.get(i).getOtherDiscount()!=null)
                                    {
                                        trip.setOtherDiscount(tripList.get(i).getOtherDiscount());
                                    }
                                    if(tripList.get(i).getTripType()!=null)
                                    {
                                        trip.setTripType(tripList.get(i).getTripType());
                                    }
                                    if(tripList.get(i).getServiceName()!=null)
                                    {
                                        trip.setServiceName(tripList.get(i).getServiceName());
                                    }
                                    // For book type 4, drop the stored trip with the same order, book type and type before saving
                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("4")) {
                                        // The lookup covers guest and logged-in rows alike and
                                        // deletes only the first match; within tripList, of two
                                        // entries for the same order the later one stays stored.
                                        List<ABTrip> matchingTrips = SugarRecord.find(ABTrip.class, "orderno = ? and book_type=? and type=?", tripList.get(i).getOrder_no(), tripList.get(i).getBookType(), tripList.get(i).getType());
                                        if (matchingTrips != null && matchingTrips.size() > 0) {
                                            matchingTrips.get(0).delete();
                                        }

                                    }
                                    // After this loop the logged-in rows are the entries of
                                    // tripList, less any book type "4" duplicates removed above.
                                    trip.save();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // bindTrips runs even when the rewrite threw, so whatever reached the
                        // database is shown.
                        bindTrips();

                    } else {
                      // Non-success status: stored rows are shown if any exist, otherwise the
                      // server's message or a generic one, with the pager hidden.
                      allTrips2 = SugarRecord.listAll(ABTrip.class);
                        if (allTrips2.size() != 0) {
                            bindTrips();
                        } else {
                            showMessage("Trips", response.getMessage() != null ?
                                    response.getMessage() : getString(R.string.something_went_wrong));
                            viewPager.setVisibility(View.GONE);
                        }

                        // Unlike the success path, canLoadMore is stored here for every load mode,
                        // not just load mode.
                        if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.upcoming)) && response.getCanLoadMore() != null) {
                            canLoadMoreUpcoming = response.getCanLoadMore();
                        } else if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.past)) && response.getCanLoadMore() != null) {
                            canLoadMorePast = response.getCanLoadMore();
                        } else if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.cancelled)) && response.getCanLoadMore() != null) {
                            canLoadMoreCancelled = response.getCanLoadMore();
                        }

                        // Progress is dismissed directly here so the panel path, which skips
                        // bindTrips, clears it too.
                        if (getActivity() != null) {
                            if (getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).dismissProgress();
                            }
                        }
                    }

                } else {
                    // A null response is handled like a failed one: stored rows if any exist,
                    // otherwise the generic error panel.
                    allTrips2 = SugarRecord.listAll(ABTrip.class);
                    if  (allTrips2.size()!= 0) {
                        bindTrips();
                    } else {
                        if (getActivity() != null) {
                            if (getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).dismissProgress();
                            }
                        }
                        showMessage("Trips", getString(R.string.something_went_wrong));
                        viewPager.setVisibility(View.GONE);
                    }

                }



            }

        }
        // The spinner stops on every path, including when formatCurrentDateTime returned null.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }



        isLoading=true;

    }
    /**
     * Analytics parameters, rebuilt by fetchTrips for each refresh or load-more request.
     */
    Map<String, String> eventParams = new HashMap<String, String>();

    /**
     * Handles results returned by screens started from the trips list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode 0 equals Activity.RESULT_CANCELED. Codes 13 and 1313 reload fully after a
        // result that is not cancelled; 101 clears the deep link and reloads, and the 1003
        // handling then runs as well; 1003 reads the returned extras to start a new search, switch
        // tabs or reload.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                if (resultCode == 0)// Back Pressed
                    break;

                // Clearing loadMode and requestType makes fetchTrips send a full load, which
                // replaces all logged-in rows.
                loadMode = null;
                requestType = null;
                fetchTrips();
                break;
            case 101:
                deepLink = null;
                // Marking the deep link consumed keeps setupTabs from handing it to the adapter
                // again when the reload rebinds. When extras are present, the 1003 handling can
                // call fetchTrips a second time.
                deepLinkConsumed=true;
                fetchTrips();
                // falls through
            case 1003:

                // A null intent ends the case without a reload. With a "searchInfo" bundle whose
                // mode equals the bookagain string, the returned ABSearchData starts a new search
                // in MainActivity, passing "1" when fromHotelBooking is "1" and "" otherwise; any
                // other mode reloads.
                if(data!=null){
                    if(data.getExtras()!=null){
                        Bundle bundle = data.getBundleExtra("searchInfo");
                        if(bundle!=null){
                            String mode = bundle.getString("mode");
                            String fromHotelBooking = bundle.getString("fromHotelBooking");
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
                            // Without that bundle three boolean extras decide: navigate-to-chat
                            // switches MainActivity to tab 4; from-train without
                            // navigate-to-trains reloads; navigate-to-trains hands the
                            // "fromTripDetailReqArgs" array to MainActivity and starts a search
                            // with "3"; anything else reloads.
                            Boolean isTrainFromTrip = data.getBooleanExtra(getString(R.string.is_from_train), false);
                            Boolean isToNavigateChat = data.getBooleanExtra(getString(R.string.navigate_to_chat), false);
                            Boolean isToNavigateTrain = data.getBooleanExtra(getString(R.string.navigate_to_trains), false);
                            if (isToNavigateChat) {
                                    ((MainActivity) getActivity()).selectTab(4);
                            }else if(isTrainFromTrip && !isToNavigateTrain){
                                fetchTrips();
                            }else if(isToNavigateTrain && (MainActivity) getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).trainArgs = data.getStringArrayExtra("fromTripDetailReqArgs");
                                // hasTrainArgs is set only when the array has at least one
                                // element; otherwise it keeps its previous value.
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
            // The default label sits before case 1313, but switch matching does not depend on
            // order, so 1313 is still reached.
            default:
                break;
            case 1313:
                if (resultCode == 0)// Back Pressed
                    break;
                  // A submitted feedback reloads the list and thanks the user; without it nothing
                  // is fetched, though loadMode and requestType are still cleared for the next
                  // fetch.
                  Boolean feedbackResponse = data.getBooleanExtra(getString(R.string.isFeedbackSubmitted), false);
                  loadMode = null;
                  requestType = null;
                  if(feedbackResponse){
                      fetchTrips();
                      Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_LONG).show();
                  }
                break;
        }
    }

    /**
     * Creates the view and the fragment's starting state, then hands off to onRefresh. Order
     * matters: tabLayout must be found before setupTabs runs, setupTabs creates viewPager, and
     * onRefresh is posted to run after this method returns, when viewPager exists for it to read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_abtrips, container, false);

        appHelper = AppPreferences.getInstance();

        fragmentManager = getChildFragmentManager();
        selectedTab = 0;
        // Load-more flags start at "1" for all three tabs until a load-mode response reports
        // otherwise.
        canLoadMoreUpcoming = "1";
        canLoadMorePast = "1";
        canLoadMoreCancelled = "1";
        appHelper.sendScreenName("Trips");
        // A new request, passenger and scratch trip per view creation; the request then lives
        // across all fetches of this view.
        request = new ABRequest();
        passengers = new TripPassengers();
        loadPageCount = 0;
        selectedTrip = new ABTrip();
        loadMode = null;
        isLoading = false;
        requestType = null;
        // Lists start empty so size checks made before the first bind see empty lists rather than
        // stale ones.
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
        // The server date from preferences, in yyyy-MM-dd, fixes "today" for sorting trips;
        // without one the device clock is used.
        if(appHelper.getServerDate()!=null){
            calendar = appHelper.parseCalendar(appHelper.getServerDate(),"yyyy-MM-dd");
        }else {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, hence the +1; day 7 of month index 0 yields "7-1-" plus
        // the year, unpadded, which bindTrips parses back.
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
        // The panel's inner views are made visible up front and only the panel itself is hidden,
        // so showMessage has to toggle the panel; the home button and notify text stay hidden.
        emptyMessageView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        primeDeatilsButton.setVisibility(View.GONE);
        primeDetailTextView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        toolbarTitle.setText(appHelper.applyRegularFont(getString(R.string.hotelTripsTitle)));
        tabLayout = rootView.findViewById(R.id.trips_tab_layout);
        loadUser();
        // Arguments can carry a deep-linked trip reference and a tab to open; both are read before
        // setupTabs uses the deep link.
        if(getArguments()!=null){
            deepLink = getArguments().getString("deepLinkTripRefNo");
            pendingTabAction = getArguments().getString("past_canceled_action");
        }
        // Pull-to-refresh is enabled only for a signed-in user; without one fetchTrips shows
        // stored rows only.
        if(user ==null){
            swipeRefresh.setEnabled(false);
        }else {
            swipeRefresh.setEnabled(true);
        }
        // The rewrites run only once some response has recorded load details with a sync date;
        // before that there is nothing to rewrite and the step is skipped.
        if(appHelper.getTripsLoadDetails()!=null && appHelper.getTripsLoadDetails().getSyncDate()!=null)
            syncLocalTrips();
        swipeRefresh.setRefreshing(false);
        // Posting defers onRefresh until after this method returns, by which time setupTabs below
        // has created viewPager, which onRefresh reads.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                    onRefresh();
            }
        });

        setupTabs(selectedTab);
        // Tab indices 1 and 2 are past and cancelled; the action is cleared once applied, and any
        // other value has no effect.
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
        // With no load details yet, no response has ever been recorded, so a full load runs. A
        // sync status of false also calls fetchTrips with the current loadMode. Both callbacks
        // record true, so after the first response this method takes the refresh branch.
        if(appHelper.getTripsLoadDetails()==null) {
            fetchTrips();
            return;
        }
        if (appHelper.getTripsLoadDetails()!=null && !appHelper.getTripsLoadDetails().getSyncStatus()) {
            fetchTrips();
        } else {
            // In refresh mode requestType holds the type string of the pager's current tab, and
            // fetchTrips matches it against the upcoming, past and cancelled strings to choose
            // which list anchors the request.
            swipeRefresh.setRefreshing(true);
            loadMode = getString(R.string.refresh_mode);
            int currentItem = viewPager.getCurrentItem();
            // Position 1 maps to past, 2 to cancelled and any other to upcoming; a user on the
            // cancelled tab thus refreshes cancelled trips anchored on the first logged-in
            // cancelled row.
            requestType = currentItem == 1 ? getString(R.string.past) : currentItem == 2 ? getString(R.string.cancelled) : getString(R.string.upcoming);
            fetchTrips();
        }
    }

    /**
     * Track Page View
     */
    public void trackPageView(String event, String page)
    {
        // Sends a page-view event through appHelper; only the "bookings" event carries the page
        // name, and any other event goes with an empty map. appHelper is fetched when still null,
        // since tab listeners and bindTrips may call this.
        if(appHelper == null)
            appHelper = AppPreferences.getInstance();
        HashMap<String, Object> eventMap = new HashMap<>();
        if(event.equalsIgnoreCase("bookings")){
            eventMap.put("page_viewed", page);
        }
        appHelper.trackCleverTapEvent(event,eventMap );
    }
    /**
     * To fetch trip list
     */
    public void fetchTrips() {
        // Chooses what to request from loadMode and requestType and sends it, or binds stored rows
        // when offline or signed out. A full load clears mode, type and anchor; refresh sends the
        // history id of the tab's first logged-in row; load-more sends the last one's and counts
        // the page. With three past rows in query order, refresh anchors on the first and
        // load-more on the third.
        if (user == null)
            loadUser();

        // Offline, or with no signed-in user, only the stored rows are shown and nothing is sent.
        if (appHelper.isNetworkAvailable()) {
            if (user != null) {
                // Every path sends the user's key and the method name "trips"; mode, type and
                // anchor depend on loadMode.
                request.setKey(user.getKey());
                request.setMethod("trips");
                // A full load sends no mode, type or anchor; onSuccess then replaces all logged-in
                // rows from the response.
                if (loadMode == null) {
                    request.setTripUniqueId(null);
                    request.setMode(null);
                    request.setType(null);
                } else if (loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                    request.setMode(loadMode);
                    request.setType(requestType);
                    if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                        // Refresh anchors on the first entry of the tab's logged-in list from the
                        // last bind; an empty list sends no anchor.
                        if (pendingTrips != null && pendingTrips.size() > 0)
                            request.setTripUniqueId(pendingTrips.get(0).getHistory_id());
                        else
                            request.setTripUniqueId(null);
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
                    // Load-more counts the page and anchors on the last logged-in entry of the
                    // tab; with no entries no anchor is sent.
                    loadPageCount++;
                    request.setMode(loadMode);
                    request.setType(requestType);
                    if (requestType != null  && requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                        if (pendingTrips != null && pendingTrips.size() > 0)
                            request.setTripUniqueId(pendingTrips.get(pendingTrips.size() - 1).getHistory_id());
                        else
                            request.setTripUniqueId(null);
                    // Load-more requests are reported under the same event name as
                    // pull-to-refresh, with the tab type as parameter.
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
                // Connectivity is checked again just before sending. The progress dialog is shown
                // for full loads and load-more, while refresh relies on the swipe spinner started
                // in onRefresh.
                if (appHelper.isNetworkAvailable()) {
                    if (getActivity() != null && getActivity() != null) {
                        if (loadMode == null) {
                            ((MainActivity) getActivity()).showDefaultProgress();
                        } else if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                            ((MainActivity) getActivity()).showDefaultProgress();
                        }
                    }
                    // The response comes back through this fragment's onSuccess or onFailure.
                    ABConnectionManager.getInstance().getTrips(request, this);
                } else {
                    bindTrips();
                }
            } else {
                bindTrips();
            }
        } else {
            bindTrips();
        }
    }

    /**
     * Sends a fixed category, action and label through appHelper.sendGaEvent under the "Trips"
     * name; any exception is printed and ignored.
     */
    public void trackTripsButtonClick(){
        if(appHelper == null)
            appHelper = AppPreferences.getInstance();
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
