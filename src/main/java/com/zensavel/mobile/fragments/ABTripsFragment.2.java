package com.zensavel.mobile.fragments;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;

/**
 * Receives trip-list results from ABConnectionManager and refresh events from a
 * SwipeRefreshLayout.
 */
public class ABTripsFragment extends Fragment implements
		ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

	public SwipeRefreshLayout swipeRefresh;

	// Copies the detail's values into the trip (empty strings for missing ones) and stores
	// its hire-bus fare info, way points and cancellation policies for the ticket.
	private void copyDetailsToTrip(ABTrip trip, ABTripDetail tripdetail) {
		// A null detail leaves the trip untouched and saves nothing.
		if (tripdetail != null) {
			// One try block covers every step, so the first exception stops everything after it.
			// Fields already set on the trip and rows already saved stay as they are, and the
			// caller is not told; only the stack trace is printed.
			try {
				// Fields in this first group, including the route details below, keep the trip's
				// existing value when the detail's value is null. From the api id on, a null
				// becomes an empty string instead. Moving a field between the two groups changes
				// whether a stale value survives.
				if(tripdetail.getSourceCityName()!=null)
					trip.setSourceCityName(tripdetail.getSourceCityName());
				if(tripdetail.getDestinationCityName()!=null)
					trip.setDestinationCityName(tripdetail.getDestinationCityName());
				if(tripdetail.getLocationMode()!=null)
				trip.setLocationMode(tripdetail.getLocationMode());
				// The detail's operator title goes into the trip's operator name.
				if(tripdetail.getOperator_title()!=null)
					trip.setOperatorName(tripdetail.getOperator_title());
				// With no route details, every route distance and duration on the trip keeps its
				// previous value.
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

					// The overall distance and duration are stored through the total travel
					// distance and total travel time setters, which have different names from the
					// getters.
					if (tripdetail.getRouteDetails().getOveralDistance() != null)
						trip.setTotalTravelDistance(tripdetail.getRouteDetails().getOveralDistance());
					if (tripdetail.getRouteDetails().getOverallDuration() != null)
						trip.setTotalTravelTime(tripdetail.getRouteDetails().getOverallDuration());
				}
				// Once this point is passed, each field from here to the end time in
				// twenty-four-hour format is non-null on the trip: either the detail's value or
				// "".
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
				// Each fare entry becomes a new record carrying only the fare type, value and
				// title. The ticket number is taken from the detail, not the entry, and the
				// logged-in flag is "1". Other fields of the entry are not stored.
				if (tripdetail.getFare_info() != null) {
					for (ABHireBusFareInfoResponse fareInfoResponse : tripdetail.getFare_info()) {
						ABHireBusFareInfoResponse abHireBusFareInfoResponse=new ABHireBusFareInfoResponse();
						abHireBusFareInfoResponse.setFareType(fareInfoResponse.getFareType());
						abHireBusFareInfoResponse.setFareValue(fareInfoResponse.getFareValue());
						abHireBusFareInfoResponse.setTicketNumber(tripdetail.getTicketNo());
						abHireBusFareInfoResponse.setTitle(fareInfoResponse.getTitle());
						abHireBusFareInfoResponse.setIsLoggedIn("1");
						// Nothing here removes rows saved for the same ticket by an earlier call,
						// so copying the same detail twice saves a second set.
						abHireBusFareInfoResponse.save();
					}
				}
				// Onward way points are stored with isOnward "0". Anything reading these rows back
				// has to use this mapping rather than the flag's name.
				if (tripdetail.getOnwardWayPoints() != null) {
					for (ABHireOnWayPoints abHireOnWayPoints : tripdetail.getOnwardWayPoints()) {
						ABHireOnWayPoints abHireOnWayPoint=new ABHireOnWayPoints();
						abHireOnWayPoint.setLocality(abHireOnWayPoints.getLocality());
						abHireOnWayPoint.setLatitude(abHireOnWayPoints.getLatitude());
						abHireOnWayPoint.setLongitude(abHireOnWayPoints.getLongitude());
						// The sequence is copied unchanged. Rows are saved in list order.
						abHireOnWayPoint.setSequence(abHireOnWayPoints.getSequence());
						abHireOnWayPoint.setIsOnward("0");
						abHireOnWayPoint.setTicketNumber(tripdetail.getTicketNo());
						abHireOnWayPoint.setIsLoggedIn("1");
						abHireOnWayPoint.save();
					}
				}
				// Return way points are stored with isOnward "1", the opposite of what the flag's
				// name suggests. The ticket number and logged-in flag are set the same way as for
				// onward points.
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
				// Cancellation policies follow the same pattern: cc, rp, ti and con are copied as
				// given, then tagged with the detail's ticket number and logged-in flag "1" before
				// saving.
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

}
