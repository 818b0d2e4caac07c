package com.zensavel.mobile.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.TripsPagerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelRefundOptions;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABNonRefundDareResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;
import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.List;

/**
 * Trips screen that turns a trip-list response into stored ABTrip rows and falls back to the
 * stored rows when a request fails. It also stops the pull-to-refresh spinner once a response has
 * been handled.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Requested tab, compared case-insensitively with the upcoming, past and cancelled strings.
     */
    public String requestType;
    /**
     * Null means a full load. Otherwise it is compared with the refresh_mode and load_mode strings
     * to choose refresh or load more.
     */
    public String loadMode;
    /**
     * The server's load-more flag for each tab, kept as received. It changes only when a response
     * carries a non-null value.
     */
    String canLoadMoreUpcoming;
    String canLoadMorePast;
    String canLoadMoreCancelled;

    private int loadPageCount;


    /**
     * The logged-in trip rows read at the start of each successful response. In refresh and
     * load-more modes they are re-added to tripList after their rows are deleted.
     */
    private ArrayList<ABTrip> allTrips;
    public ArrayList<ABTrip> filteredTrips;
    private ArrayList<ABHireBusFareInfoResponse> cachedFareInfos;
    private ArrayList<ABHireOnWayPoints> cachedWayPoints;
    private ArrayList<ABConditions> conditions;
    private ArrayList<ABTrip> cancelledTrips;
    /**
     * The trips built from one response. Each is stored again as a new logged-in row when a user
     * is set.
     */
    private ArrayList<ABTrip> tripList;


    private TripsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private ABTrip selectedTrip;
    private ABConfirmProbObj confirmProbObj;
    public SwipeRefreshLayout swipeRefresh;
    private LoadDetails loadDetails;
    private String pendingTabAction;

    public boolean isLoading;
    private User user;
    private String deepLink;
    private AppPreferences appHelper;

    /**
     * Every stored trip, read only to decide whether the fallback can still show a list.
     */
    private List<ABTrip> allTrips2 = null;

    @Override
    public void onFailure(String message) {
        // isLoading is set to true at the start of onFailure and at the end of onSuccess. It reads
        // true after any callback has run.
        isLoading=true;
        loadDetails = new LoadDetails();
        // A sync record with status true is stored on every callback, before the outcome is
        // handled.
        loadDetails.setSyncDate(appHelper.formatCurrentDateTime());
        loadDetails.setSyncStatus(true);
        appHelper.setTripsLoadDetails(loadDetails);

        try {
            if (getActivity() != null) {

                // The host activity must be MainActivity; this cast throws for any other host.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).dismissProgress();
                }
            }
            // The spinner is stopped only if it is running, whether or not stored trips are found
            // below.
            if(swipeRefresh!=null) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            // This fallback reads every stored ABTrip row, not only the logged-in rows that
            // onSuccess queries. Any stored trip therefore keeps the list visible after a network
            // failure.
            allTrips2 = SugarRecord.listAll(ABTrip.class);
            if (allTrips2.size() != 0) {
                bindTrips();
            } else {
                // The server's message is preferred; the generic text is used only when it is
                // null.
                if(message!=null){
                    showMessage("Network", message);
                }
                else{
                    showMessage("Network", getString(R.string.something_went_wrong));
                }
                // With nothing stored and nothing received, the pager is hidden so no empty tabs
                // remain on screen.
                viewPager.setVisibility(View.GONE);

            }
        }catch(Exception e)
        {
            // An exception in the fallback ends up here, with the same message, hidden pager and
            // dismissed progress as the empty case.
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
            // The spinner is stopped here too, since the exception may have come before the stop
            // in the try.
            if(swipeRefresh!=null) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }

    }

    @Override
    public void onSuccess(ABTripResponse response) {
        loadDetails = new LoadDetails();
        loadDetails.setSyncDate(appHelper.formatCurrentDateTime());
        loadDetails.setSyncStatus(true);
        appHelper.setTripsLoadDetails(loadDetails);
        // The passenger and contact-detail tables are cleared only on a full load (loadMode null).
        // This happens before the response is checked, so a null or non-success response still
        // leaves them empty.
        if (loadMode==null) {
            try {
                SugarRecord.deleteAll(TripPassengers.class);
                SugarRecord.deleteAll(BusContactDetails.class);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }



        // If no current date-time can be formatted, the response is not processed at all. Only the
        // spinner is stopped and isLoading is set.
        if(appHelper.formatCurrentDateTime()!=null) {

            // The whole delete-and-rebuild runs under this fragment's monitor. Any other block
            // synchronized on the same fragment waits until the stored rows are consistent again.
            synchronized(this) {

                if (response != null) {
                    // The fare list is reset here, so a failing query below leaves it empty.
                    // cachedWayPoints and conditions are not reset, so if their query throws they
                    // keep the list from the previous response, or null.
                    cachedFareInfos = new ArrayList<>();
                    allTrips = new ArrayList<>();



                    String isLogin = "1";
                    String[] whereArgs = {isLogin};

                    // The cast needs find to hand back an ArrayList; any other List type would
                    // throw ClassCastException here. Unlike the three queries below, this one is
                    // not wrapped, so a failure here ends onSuccess.
                    allTrips = (ArrayList<ABTrip>)
                            SugarRecord.find(ABTrip.class, "islogin=?", whereArgs);


                    try {
                        // Each lookup sits in its own try, so one failing table does not stop the
                        // others from being read.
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

                    // A response without this object keeps the one from an earlier response.
                    if (response.getConfirmProbObj() != null) {
                        confirmProbObj = response.getConfirmProbObj();

                    }
                    // The status is compared case-insensitively with "Success"; any other value
                    // takes the fallback branch.
                    if (response.getStatus().equalsIgnoreCase("Success")) {

                        // On success, a load-more flag changes only for a load_mode request, and
                        // only the flag of the requested tab. A missing flag in the response
                        // leaves the stored value as it was.
                        if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.upcoming)) && response.getCanLoadMore() != null) {
                            canLoadMoreUpcoming = response.getCanLoadMore();
                        } else if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.past)) && response.getCanLoadMore() != null) {
                            canLoadMorePast = response.getCanLoadMore();
                        } else if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.cancelled)) && response.getCanLoadMore() != null) {
                            canLoadMoreCancelled = response.getCanLoadMore();
                        }

                        tripList = new ArrayList<>();

                        try {

                            if (loadMode == null) {
                                // The size is logged before deleting, so the log shows how many
                                // cached rows this response replaced.
                                appHelper.logMessage("ABTripsFragment", "FARE SIZE BEFORE DELETE: " + cachedFareInfos.size());
                                for (ABHireBusFareInfoResponse fare : cachedFareInfos) {
                                    fare.delete();
                                }
                                appHelper.logMessage("ABTripsFragment", "WAYPOINTS SIZE BEFORE DELETE: " + cachedWayPoints.size());
                                for (ABHireOnWayPoints wayPoints : cachedWayPoints) {
                                    wayPoints.delete();
                                }
                                appHelper.logMessage("ABTripsFragment", "CANCELPOLICY SIZE BEFORE DELETE: " + conditions.size());
                                // Inside this loop the variable hides the conditions field, so
                                // conditions.delete() removes each element rather than acting on
                                // the list.
                                for (ABConditions conditions : conditions) {
                                    conditions.delete();
                                }
                                // These two tables are wiped in full, whatever their login flag.
                                // The three lists above only remove rows that were found with
                                // islogin equal to "1".
                                SugarRecord.deleteAll(ABFareInfoResponse.class);
                                SugarRecord.deleteAll(ABCancelRefundOptions.class);
                                appHelper.logMessage("ABTripsFragment", "TRIPS SIZE BEFORE DELETE: " + allTrips.size());
                                for (ABTrip allTrip : allTrips) {
                                    allTrip.delete();
                                }
                                // Each of these wipes has its own try, so a failure in one does
                                // not skip the rest of the rebuild.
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
                                // FAQs are replaced only when the response carries a non-empty
                                // list. A missing or empty list keeps the stored questions.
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


                                // A null or empty trip list leaves tripList empty. The stored
                                // trips, fares and conditions were already deleted above.
                                if (response.getTrips() != null) {
                                    if (response.getTrips().size() > 0) {
                                        for (ABTripDetail tripDetail : response.getTrips()) {
                                            ABTrip trip = new ABTrip();
                                            trip.setOperatorName(tripDetail.getOperatorName());
                                            trip.setBusType(tripDetail.getBusType());
                                            trip.setTicketNo(tripDetail.getTicketNo());
                                            trip.setLandmark(tripDetail.getLandmark());
                                            trip.setBoardingTime(tripDetail.getBoardingTime());
                                            trip.setIsFeedbackSubmitted(tripDetail.getIsFeedbackSubmitted());
                                            trip.setBookType(tripDetail.getBookType());
                                            // Optional fields are copied only when present, so a
                                            // null from the server does not replace ABTrip's own
                                            // default.
                                            if (tripDetail.getOverallRating() != null) {
                                                trip.setOverallRating(tripDetail.getOverallRating());
                                            }
                                            if (tripDetail.getEnableEdit() != null) {
                                                trip.setEnableEdit(tripDetail.getEnableEdit());
                                            }
                                            if (tripDetail.getFeedbackUrl() != null) {
                                                trip.setFeedbackUrl(tripDetail.getFeedbackUrl());
                                            }
                                            // The book-type helpers run before the common setters
                                            // below. If a helper sets a field that is also set
                                            // below, the value set below wins.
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

                                            // The trip is added to the list before its related
                                            // rows are saved. An exception in one of the saves
                                            // below still leaves this trip in tripList for the
                                            // loop that stores it.
                                            tripList.add(trip);
                                            // Fares and refund options are stored only for book
                                            // type "1". Non-refundable fares, passengers and
                                            // contact details are stored for every trip.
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
                                // Refresh: every stored logged-in trip is deleted and the fresh
                                // trips for the requested tab go first. The deleted rows, still
                                // held in allTrips, are appended after them and saved again below.
                                // Example: 3 upcoming trips in the response and 10 stored rows
                                // give 13 entries, the 3 new ones first.
                                if (requestType != null && loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                                    appHelper.logMessage("ABTripsFragment", "TRIPS SIZE BEFORE DELETE: " + allTrips.size());
                                    for (ABTrip allTrip : allTrips) {
                                        allTrip.delete();
                                    }

                                    if (requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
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
                                            // In the refresh and load-more paths, only upcoming
                                            // trips save contact details; past and cancelled trips
                                            // do not.
                                            saveNonRefundFares(upcoming);
                                            savePassengers(upcoming);
                                            saveContactDetails(upcoming);
                                        }

                                        // allTrips holds the logged-in rows of every tab, not only
                                        // the requested one. All of them are appended after the
                                        // fresh trips.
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
                                            // For past trips in refresh mode, all three copy
                                            // helpers run for every book type, in this order. A
                                            // field set by more than one of them keeps the value
                                            // of the last.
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
                                    // Load more: the stored trips go into the list first and are
                                    // deleted, then the new page is appended, so the next page
                                    // follows what is already shown. Example: 10 stored rows and a
                                    // page of 5 give 15 entries, the old 10 first.
                                    if (requestType != null && loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {

                                        // If loadMode matches neither refresh_mode nor load_mode,
                                        // nothing is deleted or built, and tripList stays empty.
                                        tripList = new ArrayList<>();
                                        for (ABTrip allTrip : allTrips) {
                                            tripList.add(allTrip);
                                        }
                                        appHelper.logMessage("ABTripsFragment", "TRIPS SIZE BEFORE DELETE: " + allTrips.size());
                                        for (ABTrip allTrip : allTrips) {
                                            allTrip.delete();
                                        }
                                        if (requestType.equalsIgnoreCase(getString(R.string.upcoming))) {
                                            // A null or empty page adds nothing. The existing
                                            // trips copied above are still saved again.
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


                            // Only when a user is set are the trips built above stored again.
                            // Without one, the deletes above still happen and none of the built
                            // trips are saved.
                            if (user != null) {
                                for (int i = 0; i < tripList.size(); i++) {
                                    // Each entry is copied into a new ABTrip marked "1", the same
                                    // value the islogin lookups at the top filter on. The next
                                    // response then finds and replaces exactly these rows.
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
                                    // The same book-type split as in the build step, here copying
                                    // from a built ABTrip instead of a trip detail.
                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("2")) {
                                        copyTrip(trip, tripList.get(i));
                                    }

                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("3")) {
                                        copyTripFieldsFromTrip(trip, tripList.get(i));
                                    }
                                    if (tripList.get(i).getBookType() != null && tripList.get(i).getBookType().equalsIgnoreCase("4")) {
                                        mergeTripFromTrip(trip, tripList.get(i));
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
                                    // This is the only place rows are marked as logged in. Only
                                    // rows stored through this loop are found by the islogin
                                    // lookups.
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
                                        // Only the first row matching order number, book type and
                                        // type is removed. Any further matches stay alongside the
                                        // row saved next.
                                        List<ABTrip> allTrip1 = SugarRecord.find(ABTrip.class, "orderno = ? and book_type=? and type=?", tripList.get(i).getOrder_no(), tripList.get(i).getBookType(), tripList.get(i).getType());
                                        if (allTrip1 != null && allTrip1.size() > 0) {
                                            allTrip1.get(0).delete();
                                        }

                                    }
                                    // Saving happens per entry, so an exception partway through
                                    // leaves the earlier entries stored and the later ones
                                    // missing.
                                    trip.save();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // bindTrips still runs when building or saving failed partway through. It
                        // sees whatever deletes and saves finished before the exception.
                        bindTrips();

                    } else {
                      // Non-success responses fall back to every stored ABTrip row. A message is
                      // shown only when nothing is stored at all.
                      allTrips2 = SugarRecord.listAll(ABTrip.class);
                        if (allTrips2.size() != 0) {
                            bindTrips();
                        } else {
                            // The server's message is preferred; the generic text is used only
                            // when it is null.
                            showMessage("Trips", response.getMessage() != null ?
                                    response.getMessage() : getString(R.string.something_went_wrong));
                            viewPager.setVisibility(View.GONE);
                        }

                        // Here, unlike the success branch, the tab's load-more flag is updated
                        // whatever the load mode.
                        if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.upcoming)) && response.getCanLoadMore() != null) {
                            canLoadMoreUpcoming = response.getCanLoadMore();
                        } else if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.past)) && response.getCanLoadMore() != null) {
                            canLoadMorePast = response.getCanLoadMore();
                        } else if (requestType != null && requestType.equalsIgnoreCase(getString(R.string.cancelled)) && response.getCanLoadMore() != null) {
                            canLoadMoreCancelled = response.getCanLoadMore();
                        }

                        // Progress is dismissed only while the fragment is attached. getActivity
                        // alone does not ensure that.
                        if (getActivity() != null) {
                            if (getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).dismissProgress();
                            }
                        }
                    }

                } else {
                    // A null response takes the same fallback as a non-success one, reading every
                    // stored trip.
                    allTrips2 = SugarRecord.listAll(ABTrip.class);
                    if  (allTrips2.size()!= 0) {
                        bindTrips();
                    } else {
                        // With no stored trips, progress is dismissed before the message, and only
                        // while attached.
                        if (getActivity() != null) {
                            if (getActivity() != null && isAdded()) {
                                ((MainActivity) getActivity()).dismissProgress();
                            }
                        }
                        showMessage("Trips", getString(R.string.something_went_wrong));
                        viewPager.setVisibility(View.GONE);
                    }

                    if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.upcoming)) && response.getCanLoadMore() != null) {
                        canLoadMoreUpcoming = response.getCanLoadMore();
                    } else if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.past)) && response.getCanLoadMore() != null) {
                        canLoadMorePast = response.getCanLoadMore();
                    } else if (requestType != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && requestType.equalsIgnoreCase(getString(R.string.cancelled)) && response.getCanLoadMore() != null) {
                        canLoadMoreCancelled = response.getCanLoadMore();
                    }

                }



            }

        }
        // This runs on every path through onSuccess, including an unformattable date and a null
        // response.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }



        // Set after all stored-row changes for this response are done.
        isLoading=true;

    }

}
