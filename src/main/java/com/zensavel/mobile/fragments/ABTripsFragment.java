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

/**
 * Trips screen fragment that serves as ABConnectionManager's trip list callback and as the
 * swipe-to-refresh listener. copyTripFields changes only its target argument and reads none of
 * this fragment's fields.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

    private TripPassengers passengers;
    private ABTrip selectedTrip;
    private ArrayList<ABTrip> tripList;
    private LinearLayout listLayout;
    private LinearLayout errorContainer;
    private int loadPageCount;
    private FragmentManager fragmentManager;
    private ImageView busErrorImage;
    private ABCustomTextView emptyMessageView;
    private ImageView headerIconOne;
    private User user;
    private AppPreferences appHelper;
    private View rootView;
    /**
     * Public, so other classes can read or change the loading flag directly, bypassing this
     * fragment.
     */
    public boolean isLoading;

    private LoadDetails loadDetails;
    private Calendar calendar;
    private String dateString;
    /**
     * Set to null explicitly here, though a field left unassigned would be null anyway.
     */
    private List<ABTrip> allTrips2 = null;
    /**
     * Public as well, so other classes can start or stop the refresh indicator.
     */
    public SwipeRefreshLayout swipeRefresh;
    private ABConfirmProbObj confirmProbObj;
    private ArrayList<ABTrip> pastTrips, allTrips, pendingTrips, cancelledTrips;
    String canLoadMorePast, canLoadMoreUpcoming, canLoadMoreCancelled;
    /**
     * These trip lists are public, unlike the private ones above, so other classes can replace or
     * change their contents.
     */
    public ArrayList<ABTrip> activeTrips, filteredTrips, cancelledTrips2;
    public String requestType;
    private ArrayList<ABConditions> conditions;
    private ArrayList<ABHireBusFareInfoResponse> responseInfo;
    private ArrayList<ABHireOnWayPoints> responseWayPoints;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public String loadMode;
    private TripsPagerAdapter pagerAdapter;
    private int selectedTab;
    private String currentType;
    /**
     * Created along with the fragment, so params is never null unless something reassigns it.
     */
    Map<String, String> params = new HashMap<>();
    private ABRequest request;
    private String pendingTabAction;
    private String deepLink;
    private boolean deepLinkConsumed;
    private RelativeLayout errorLayout;
    private Button retryButton;
    private ImageView errorImage;

    // Copies trip details from source onto target; missing booking fields become empty strings.
    private void copyTripFields(ABTrip target, ABTrip source) {
        // A null source makes the whole call do nothing, and target is left exactly as it was. A
        // null target with a non-null source throws NullPointerException. It fails at setApi_id at
        // the latest, because the setters from there on are called unconditionally.
        if (source != null) {
            // Up to the total travel time, a field is copied only when source has a value. A null
            // here leaves whatever target already held. If one target is reused for several trips,
            // its route, distance and duration values can carry over from an earlier trip.
            // Example: target operator name "X" and source operator name null; target still reads
            // "X" afterwards.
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
            // From here to the end, a null on source does not skip the field: it is written to
            // target as an empty string. Every field from here on is therefore overwritten on each
            // call, and none keeps target's earlier value. Code reading these fields afterwards
            // sees "" where source had nothing, not null. Example: target email "x" and source
            // email null before the call; target email is "" after it.
            if (source.getApi_id() != null) {
                target.setApi_id(source.getApi_id());
            } else {
                target.setApi_id("");
            }

            // Each getter is called twice, once for the null check and once for the value. The
            // check only protects the copy if the getter returns the same thing both times.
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

            // Prices, fares and amounts are copied as strings with no conversion. A missing one
            // becomes "", not "0", so anything that later parses them as numbers has to accept an
            // empty string.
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

            // The basic fare is copied on its own like the rest, with no check against the other
            // fare parts. Target ends up with whatever mix source carried, with "" for any part
            // source did not have.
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

            // The bus count and capacity are strings as well. A missing count is stored as "",
            // which is not the same as zero buses.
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

            // The journey end and start date-times are filled in on their own. If source has only
            // one of them, target can end up with one set and the other "".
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

            // The start and end date and time fields follow the same empty-string rule. Each one
            // can be "" independently of the others.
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
            // This is the last field copied. Any field added to ABTrip that is not listed in this
            // method keeps its old value on target, whatever source holds.
            if (source.getEndTimeTwfFormat() != null) {
                target.setEndTimeTwfFormat(source.getEndTimeTwfFormat());
            } else {
                target.setEndTimeTwfFormat("");
            }
        }
    }

}
