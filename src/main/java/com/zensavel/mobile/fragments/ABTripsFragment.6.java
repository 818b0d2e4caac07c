package com.zensavel.mobile.fragments;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.TripsPagerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's trips from the local store in upcoming, past and cancelled groups. Also serves
 * as the trip-list callback and the pull-to-refresh listener.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

    public boolean isLoading;

    // Data
    private List<ABTrip> allTrips = null;
    private ArrayList<ABConditions> conditions;
    public ArrayList<ABTrip> activeTrips;
    private ArrayList<ABTrip> pendingTrips;
    public ArrayList<ABTrip> filteredTrips;
    private ArrayList<ABTrip> pastTrips;
    public ArrayList<ABTrip> cancelledTrips2;
    private ArrayList<ABTrip> cancelledTrips;
    private ABTrip selectedTrip;
    private TripPassengers passengers;

    // Views
    private LinearLayout listLayout;
    private RelativeLayout errorLayout;
    private String deepLink;

    private ABCustomTextView emptyMessageView;
    private ImageView errorImage;
    private ImageView busErrorImage;
    private Button retryButton;
    private ViewPager viewPager;
    private TripsPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    public SwipeRefreshLayout swipeRefresh;
    private AppPreferences appHelper;
    private LinearLayout errorContainer;
    private String dateString;
    private Calendar calendar;
    private String currentType;
    private int selectedTab;

    private User user;
    private String pendingTabAction;
    Map<String, String> tripParams = new HashMap<>();

    private void savePassengers(ABTripDetail trip) {
        ArrayList<TripPassengers> tripPassengers = new ArrayList<>();
        // Passenger info wins over passenger details when both are present. When both are null or
        // empty the loop body never runs and nothing is saved.
        if (trip.getPassengerInfo() != null && trip.getPassengerInfo().size() > 0) {
            tripPassengers = trip.getPassengerInfo();
        } else if (trip.getPassengerDetails() != null && trip.getPassengerDetails().size() > 0) {
            tripPassengers = trip.getPassengerDetails();
        }

        // Each field is copied with null replaced by "". Stored rows therefore never hold null,
        // and queries by value, such as detail id and ticket, can match.
        for (TripPassengers tripPassenger : tripPassengers) {

            // A fresh object is created per passenger, so each save inserts its own row. After the
            // loop the field holds the last passenger saved.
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
                // Train passengers are keyed by detail id and ticket. Only the first matching
                // stored row is removed before the new one is saved, so refreshing the same
                // booking replaces it rather than adding a copy. For other book types no stored
                // row is removed here.
                ArrayList<TripPassengers> passengerstemp = (ArrayList<TripPassengers>) TripPassengers.find(TripPassengers.class, "detailid = ? and ticket=?", passengers.getDetail_id(), passengers.getTicket());
                if (passengerstemp != null && passengerstemp.size() > 0 && passengerstemp.get(0) != null) {
                    passengerstemp.get(0).delete();
                }
            }
            passengers.save();
        }

    }

    private void saveRefundOptions(ABTripDetail trip) {

        // Null entries are skipped. Each option is stamped with the trip's ticket number only when
        // the trip has one; otherwise its own ticket value is kept.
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

    private void bindTrips() {

        isLoading = true;
        if (getActivity() == null) return;
        if (getActivity() == null) {
            return;
        }

        allTrips = ABTrip.listAll(ABTrip.class);
        // An empty local store shows the empty or offline message instead of the pager.
        if (allTrips.size() != 0) {

            // Stops the pull-to-refresh spinner once stored trips are about to be shown.
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            try {

                // Converts the numeric-month form of dateString into the three-letter-month form.
                // The trip dates below are parsed with that same form. If parsing fails,
                // currentType keeps whatever value it had before.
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

                activeTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.upcoming)); //upadte the upcoming bookings
                SimpleDateFormat atestdfghdjkgf = new SimpleDateFormat("dd-MMM-yyyy");

                // Re-sorts stored upcoming trips against the current day. A trip whose date can't
                // be parsed keeps its type.
                for (int i = 0; i < activeTrips.size(); i++) {
                    selectedTrip = activeTrips.get(i);
                    Date date1 = null;
                    Date date2 = null;

                    try {
                        date1 = atestdfghdjkgf.parse(currentType);
                        // Book type "2" is judged by its checkout date; every other type by its
                        // journey date.
                        if (selectedTrip.getBookType() != null && selectedTrip.getBookType().equalsIgnoreCase("2")) {
                            date2 = atestdfghdjkgf.parse(selectedTrip.getCheckout_date());
                        } else {
                            date2 = atestdfghdjkgf.parse(selectedTrip.getJourneyDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }


                    // Only whole days are compared. A trip dated today stays upcoming; only an
                    // earlier date moves it to past. Each change is saved so the queries below see
                    // it.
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

                filteredTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.past)); //update the past bookings
                SimpleDateFormat atestdfghdjkgf2 = new SimpleDateFormat("dd-MMM-yyyy");

                // The same re-sort for stored past trips, so a past trip whose date is today or
                // later returns to upcoming. Nothing is moved when either date failed to parse.
                for (int i = 0; i < filteredTrips.size(); i++) {
                    selectedTrip = filteredTrips.get(i);
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = atestdfghdjkgf2.parse(currentType);
                        if (selectedTrip.getBookType() != null && selectedTrip.getBookType().equalsIgnoreCase("2")) {
                            date2 = atestdfghdjkgf2.parse(selectedTrip.getCheckout_date());
                        } else {
                            date2 = atestdfghdjkgf2.parse(selectedTrip.getJourneyDate());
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

                // Queried again after both loops so the lists reflect the saved type changes. The
                // islogin = "1" lists are the subsets of each group marked with that flag.
                activeTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.upcoming));
                pendingTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? and islogin=?", getString(R.string.upcoming), "1");
                filteredTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.past));
                pastTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? and islogin=?", getString(R.string.past), "1");
                cancelledTrips2 = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? ", getString(R.string.cancelled));
                cancelledTrips = (ArrayList<ABTrip>) ABTrip.find(ABTrip.class, "type = ? and islogin=?", getString(R.string.cancelled), "1");

                appHelper.logMessage("Trips", "Type: " + "bind");

                // Rebuilding the tabs with the current pager position keeps the user on the same
                // tab after a refresh.
                selectedTab = viewPager.getCurrentItem();
                setupTabs(selectedTab);

                // The progress indicator is dismissed after 3000 ms. The check guards against the
                // fragment having been detached in the meantime, when getActivity() would be null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() != null && getActivity() != null && isAdded()) {

                            ((MainActivity) getActivity()).dismissProgress();
                        }
                    }
                }, 3000);
                // Returning here skips the empty-list branch. If an exception is thrown above, the
                // method ends after printing it.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            trackPageView("bookings", "");
            if (getActivity() != null && getActivity() != null && isAdded()) {
                ((MainActivity) getActivity()).dismissProgress();
            }
            // The network message is chosen only when the device is offline and a user is loaded.
            // Otherwise the no-trips message is shown.
            if (!appHelper.isNetworkAvailable() && user != null) {
                showMessage("Network", getString(R.string.no_internet_connection_refresh));
            } else {
                showMessage("Trips", getString(R.string.no_trips_found));
            }
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Partner and crew contacts share one table. The type column, "partner" or "crew", tells them
     * apart. The ticket column ties them to the trip and is "" when the trip has no ticket number.
     */
    private void saveContactDetails(ABTripDetail trip) {

        // Save bus partner details.
        if (trip != null && trip.getBusPartnerDetails() != null && trip.getBusPartnerDetails().size() > 0) {
            // A null trip, or a null or empty partner list, saves nothing. The crew list is
            // checked separately.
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
     * The tab argument decides the button. "Network", in any case, gives a Retry button; anything
     * else gives Book Now. The text is also stored as the button's tag, which the click listener
     * reads back.
     */
    private void showMessage(String tab, String message) {

        errorContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);

        emptyMessageView.setText(message);
        retryButton.setVisibility(View.VISIBLE);

        if (tab.equalsIgnoreCase("Network")) {
            retryButton.setText("Retry");
            retryButton.setTag("Retry");
        } else {
            retryButton.setText("Book Now");
            retryButton.setTag("Book Now");
        }

        // A zero resource id means no icon for this tab. In that case the error image is left as
        // it was.
        int imageDrawable = appHelper.getErrorIconRes(tab);

        if (imageDrawable != 0) {
            errorImage.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(imageDrawable).into(errorImage);
        }

        // A new listener is set on every call and replaces the previous one. It returns early if
        // the fragment has lost its activity.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() == null) return;

                // Retry fetches the trips again. Any other tag switches the main screen to its
                // first tab.
                if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("Retry")) {
                    fetchTrips();
                } else {
                    ((MainActivity) getActivity()).selectTab(0);
                }
            }
        });

    }

    /**
     * user is null when nothing is stored. The offline message in bindTrips depends on this.
     */
    private void loadUser() {
        if (appHelper.getUser() != null) {
            user = appHelper.getUser();
        } else {
            user = null;
        }
    }
}
