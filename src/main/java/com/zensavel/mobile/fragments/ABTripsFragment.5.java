package com.zensavel.mobile.fragments;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABNonRefundDareResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.gson.Gson;

/**
 * Trips screen fragment that receives trip-list callbacks and handles swipe-to-refresh. The
 * helpers below merge refreshed trip data into trips already held and persist fare rows.
 */
public class ABTripsFragment extends Fragment implements
        ABConnectionManager.TripListCallback,
        SwipeRefreshLayout.OnRefreshListener {
	String canLoadMoreUpcoming, canLoadMorePast, canLoadMoreCancelled;
    private AppPreferences appHelper;

    // Copies every non-null value of new_trip onto old_trip.
    private void mergeTrip(ABTrip old_trip, ABTrip new_trip){
        // A null new_trip leaves old_trip untouched. When new_trip is non-null, old_trip must be
        // non-null, since every branch below writes to it.
        if (new_trip != null) {
            // A null or empty reasons list keeps the old reasons, so an empty reply cannot wipe
            // reasons that were already loaded.
            if (new_trip.getReasonsForFileTdr() != null && !new_trip.getReasonsForFileTdr().isEmpty()) {
                try {
                    // Keeps a JSON string copy of the reasons next to the list itself. If
                    // serialising throws, only the trace is printed and the old string stays.
                    old_trip.setReasonsForFileTdrString(new Gson().toJson(new_trip.getReasonsForFileTdr()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the JSON step above succeeded.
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
            // The tracking flag is recomputed only when appHelper is set and both the journey date
            // and the 24-hour departure time are non-empty. Otherwise old_trip keeps its previous
            // flag.
            if (appHelper != null) {
                if (new_trip.getJourneyDate() != null &&
                        new_trip.getDepartureTimeTwFFormat() != null &&
                        !new_trip.getJourneyDate().isEmpty() &&
                        !new_trip.getDepartureTimeTwFFormat().isEmpty()
                ) {
                    // The window check gets the date and time joined by one space; a date D and
                    // time T give "D T". Both values come from new_trip, not old_trip, so copying
                    // the departure time further down does not change this result.
                    old_trip.setToShowTrainTracking(appHelper.isWithinBookingWindow(new_trip.getJourneyDate() + " " + new_trip.getDepartureTimeTwFFormat()));
                }
            }
            // From here on, each field is overwritten only when the refreshed trip carries a
            // non-null value, so a partial response keeps the fields it omits.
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
            // order_no is preferred. If it is absent, order_id is stored in order_no. If both are
            // null, the old order_no is kept.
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
            if (new_trip.getConfirmationProbData() != null) {
                old_trip.setConfirmationProbData(new_trip.getConfirmationProbData());
            }
            // Logged after every copy, so the probability flag and data shown are the merged
            // values on old_trip.
            appHelper.logMessage("ABTripsFragment", "CONFIRMATION PROB4 "+old_trip.getEnableConfirmationProb()+" "+new_trip.getPnrNumber()+" "+old_trip.getConfirmationProbData());
        }
    }

    /**
     * Persists each fare row of the trip detail, stamped with the detail's ticket number so saved
     * rows carry the ticket they belong to. A null or empty fare list saves nothing.
     */
    private void saveFares(ABTripDetail tripDetail){
        if (tripDetail.getFareDetails() != null && tripDetail.getFareDetails().size() > 0) {
            for (ABFareInfoResponse fareDetails:tripDetail.getFareDetails()) {
                // Null entries in the list are skipped, not saved.
                if (fareDetails != null) {
                    // With no ticket number on the detail, the row is saved with whatever ticket
                    // number it already holds.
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
     * Same as saveFares, for the non-refundable fare rows: each non-null row gets the detail's
     * ticket number when there is one, then is saved. A null or empty list saves nothing.
     */
    private void saveNonRefundFares(ABTripDetail tripDetail){
        if (tripDetail.getNonRefundFareDdetails() != null && tripDetail.getNonRefundFareDdetails().size() > 0) {
            // The loop variable has the same name as its type, so inside the loop that name refers
            // to the element, not the class.
            for (ABNonRefundDareResponse ABNonRefundDareResponse:tripDetail.getNonRefundFareDdetails()) {
                if (ABNonRefundDareResponse != null) {
                    if (tripDetail.getTicketNo() != null)
                        ABNonRefundDareResponse.setTicketNo(tripDetail.getTicketNo());
                    ABNonRefundDareResponse.save();
                }
            }
        }
    }
}
