package com.zensavel.mobile.fragments;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;
import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment for the trip list; it takes trip-list results from ABConnectionManager and handles
 * swipe-to-refresh. The method shown rewrites the locally stored ABTrip rows once per install.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds a server value as text, not a boolean.
     */
    String canLoadMoreUpcoming;
    private ArrayList<ABTrip> allTrips;
    private ABTrip selectedTrip;
    private AppPreferences appHelper;
    private ArrayList<ABConditions> conditions;
    private ArrayList<ABHireOnWayPoints> cachedWayPoints;
    private ArrayList<ABHireBusFareInfoResponse> cachedFareInfos;
    private LoadDetails loadDetails;
    private String dateString;
    private ABConfirmProbObj confirmProbObj;
    /**
     * Filled only by the logged-in cleanup pass below, where it decides whether there is anything
     * to delete.
     */
    private List<ABTrip> allTrips2 = null;
    private ArrayList<ABTrip> cancelledTrips;

    /**
     * Runs up to three once-only passes over the local Sugar ORM tables, in this order. Each pass
     * marks itself done before doing any work. If a pass throws partway through, it is still
     * recorded as done and never runs again.
     */
    private void syncLocalTrips() {

        // One-time migration: re-save the locally stored guest trips in the current format
        if (!appHelper.getTripsUpgrade()) {
            // The flag is stored before the table is wiped. A crash inside the loop below leaves
            // the migration marked done with only the trips saved so far.
            appHelper.setTripsUpgrade();
            // This local shadows the field of the same name, so the field is not changed by this
            // pass. After deleteAll below, this list is the only copy of the old rows.
            ArrayList<ABTrip> allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
            if (allTrips != null && allTrips.size() > 0) {
                // The table is emptied and then refilled only from guest rows. Any row whose login
                // flag is null or not "0" is dropped for good.
                SugarRecord.deleteAll(ABTrip.class);

                for (ABTrip trip : allTrips) {

                    // Only guest trips (login flag "0") are rebuilt. Each one becomes a fresh
                    // ABTrip, so columns not copied below keep their defaults.
                    if (trip.getIsLoggedIn() != null && trip.getIsLoggedIn().equalsIgnoreCase("0")) {
                        selectedTrip = new ABTrip();
                        selectedTrip.setJourneyDate(trip.getJourneyDate());

                        // Maps the older plural type labels ("upcoming trips" style resource
                        // strings) to the short labels. Any other type is copied unchanged.
                        if (trip.getType().equalsIgnoreCase(getString(R.string.upcoming_trips))) {
                            selectedTrip.setType(getString(R.string.upcoming));
                        } else if (trip.getType().equalsIgnoreCase(getString(R.string.past_trips))) {
                            selectedTrip.setType(getString(R.string.past));
                        } else if (trip.getType().equalsIgnoreCase(getString(R.string.cancelled_trips))) {
                            selectedTrip.setType(getString(R.string.cancelled));
                        } else {
                            selectedTrip.setType(trip.getType());
                        }


                        // From here on, a null text field is stored as a single space " ".
                        // isEmpty() returns false for it, so callers testing for "no value" must
                        // trim first.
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

                        // Book types "2", "3" and "4" get their extra data copied with the new
                        // trip first and the old trip second. These calls run before the remaining
                        // fields are set. Any field they set that is also set further down is
                        // overwritten by the later line.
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


                        // Copied even when null, unlike the text fields above, so a missing
                        // tracking URL stays null.
                        selectedTrip.setTrackBusURL(trip.getTrackBusURL());

                        // Driver details and the fare breakdown fields below are copied only when
                        // present. Otherwise they keep the new object's defaults instead of " ".
                        if (trip.getDriverContactDetails() != null) {
                            selectedTrip.setDriverContactDetails(trip.getDriverContactDetails());
                        }

                        // The ...TwfFormat fields cache a second rendering of each time. A value
                        // already stored is kept as is.
                        if (trip.getStartTimeTwfFormat() == null) {
                            String startTime = trip.getStartTime();
                            // On any parse failure the source string is stored unchanged. A null
                            // source makes parse throw, the catch swallows it, and null is stored.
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

                        if (trip.getReportingTimeTwfFormat() == null) {
                            String reportingTime = trip.getReportingTime();
                            try {
                                // Reformats a 12-hour time to 24-hour, e.g. "07:45 PM" -> "19:45".
                                // The AM/PM marker is matched against the default locale's
                                // symbols. Input in any other form falls through to the catch and
                                // is stored unchanged.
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
                                // Same conversion for boarding time, e.g. "11:05 AM" -> "11:05".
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

                        // Stored confirmation data takes priority. Otherwise the fragment-wide
                        // confirmProbObj is serialised. It is the same object for every trip in
                        // the loop, so every trip without its own data receives identical JSON.
                        if (trip.getConfirmationProbData() != null) {
                            selectedTrip.setConfirmationProbData(trip.getConfirmationProbData());
                        } else if (confirmProbObj != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(confirmProbObj);
                            selectedTrip.setConfirmationProbData(json);
                        }
                        // Debug trace of the confirmation-probability fields for each migrated
                        // trip.
                        appHelper.logMessage(ABTripsFragment.class.getSimpleName(), "CONFIRMATION PROB1 " + selectedTrip.getEnableConfirmationProb() + " " + trip.getPnrNumber() + " " + selectedTrip.getConfirmationProbData());

                        // Every row reaching this point came from a guest record, so the rebuilt
                        // row is a guest row too.
                        selectedTrip.setIsLoggedIn("0");
                        // The object is new and the old rows are already deleted, so this inserts
                        // a new row with a new id. Ids held from before the migration no longer
                        // match.
                        selectedTrip.save();
                    }
                }
                // Assigns the reloaded rows to the shadowing local only.
                allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
                // Marks the second pass done, so rows just rebuilt are not rebuilt again. This is
                // reached only when the table had rows. With an empty table, the second pass below
                // runs and records its own flag.
                appHelper.setUpgradeAfterV266(true);
            }
        }
        // Second rebuild pass with the same field mapping. It runs when its flag is unset, for
        // example when the first pass was recorded earlier without setting this flag. Like the
        // first pass, the flag is stored before the table is wiped.
        if (!appHelper.getUpgradeAfterV266()) {
            appHelper.setUpgradeAfterV266(true);
            ArrayList<ABTrip> allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
            if (allTrips != null && allTrips.size() > 0) {
                SugarRecord.deleteAll(ABTrip.class);

                for (ABTrip trip : allTrips) {
                    // Only guest rows ("0") are rebuilt. All others are lost once deleteAll above
                    // has run.
                    if (trip.getIsLoggedIn().equalsIgnoreCase("0")) {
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

                        // Book-type extras are copied before the fields below, so a later setter
                        // wins on any overlap.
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

                        // Same fallback as the first pass: without stored data, all such trips
                        // share the JSON of one confirmProbObj.
                        if (trip.getConfirmationProbData() != null) {
                            selectedTrip.setConfirmationProbData(trip.getConfirmationProbData());
                        } else if (confirmProbObj != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(confirmProbObj);
                            selectedTrip.setConfirmationProbData(json);
                        }
                        appHelper.logMessage(ABTripsFragment.class.getSimpleName(), "CONFIRMATION PROB2 " + selectedTrip.getEnableConfirmationProb() + " " + trip.getPnrNumber() + " " + selectedTrip.getConfirmationProbData());

                        selectedTrip.setIsLoggedIn("0");
                        // Inserts a fresh guest row. The old rows were removed by deleteAll above.
                        selectedTrip.save();

                    }

                }
                allTrips = (ArrayList<ABTrip>) SugarRecord.listAll(ABTrip.class);
            }
        }

        // Once only: remove the stored records of logged-in users
        if (!PreferenceManager.getDefaultSharedPreferences(i()).getBoolean("trips", false)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(i()).edit();
            editor.putBoolean("trips", true);
            // commit() writes synchronously, so the flag is on disk before any row is deleted. A
            // failure below therefore does not bring this pass back.
            editor.commit();
            try {
                // Nothing is queried or deleted when the trip table is empty.
                allTrips2 = SugarRecord.listAll(ABTrip.class);
                if (allTrips2.size() != 0) {
                    // Rows are matched on the "islogin" column with value "1". Each row is deleted
                    // individually, so an exception stops the deletions partway, with earlier rows
                    // already gone.
                    allTrips = (ArrayList<ABTrip>) SugarRecord.find(ABTrip.class, "islogin=?", "1");
                    for (ABTrip trip : allTrips) {
                        trip.delete();
                    }
                    try {
                        // Hire-bus fare records saved for a logged-in user are removed along with
                        // the trips. Each query has its own catch, so a failed query does not skip
                        // the log line.
                        cachedFareInfos = (ArrayList<ABHireBusFareInfoResponse>) SugarRecord.find(ABHireBusFareInfoResponse.class, "islogin=?", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ABHireBusFareInfoResponse info : cachedFareInfos) {
                        info.delete();
                    }

                    try {
                        // Same removal for stored way points of logged-in users.
                        cachedWayPoints = (ArrayList<ABHireOnWayPoints>) SugarRecord.find(ABHireOnWayPoints.class, "islogin=?", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ABHireOnWayPoints info : cachedWayPoints) {
                        info.delete();
                    }

                    try {
                        // Same removal for stored conditions of logged-in users.
                        conditions = (ArrayList<ABConditions>) SugarRecord.find(ABConditions.class, "islogin=?", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (ABConditions conditions1 : conditions) {
                        conditions1.delete();
                    }
                }
                // Re-reads the table after the deletions, so the field reflects the remaining
                // guest rows.
                allTrips2 = SugarRecord.listAll(ABTrip.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
