/*
 * Holds the data for one booking record as plain fields with paired get and set methods and no
 * logic between them. A value goes in through the long positional constructor, a setter or
 * reflective mapping, and comes out unchanged through its getter. Two mappers read the same
 * fields: Gson, steered by @Expose and @SerializedName, and Sugar ORM, which skips fields marked
 * @Ignore. Many fields are outside the constructor and stay null until a setter or a mapper fills
 * them, and two have only getters. No method checks, converts or cross-checks a value, so every
 * parse and consistency rule belongs to the caller.
 */
package com.zensavel.mobile.datamodel;

import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single stored record for a booked trip, saved through SugarRecord and also Serializable, so one
 * instance can pass through the ORM, JSON mapping and Java serialization. Fields are grouped by
 * name for bus, hotel, hire-bus and train bookings, all in the same class. Every scalar field is a
 * String, including amounts, counts, coordinates and flags, so callers parse the values and must
 * handle null. The one exception is enableEdit, a boxed Long. No serialVersionUID is declared, so
 * Java computes one from the class structure. Adding, removing or retyping a member changes it,
 * and instances serialized before such a change fail to deserialize after it.
 */
public class ABTrip extends SugarRecord implements Serializable {
    /**
     * name and type are stored exactly as given, and no method limits type to a known set of
     * values. Code that branches on it must handle null and unrecognized strings. Calling equals
     * on the constant, as in CONSTANT.equals(trip.getType()), avoids a NullPointerException when
     * type was never set.
     */
    private String name;
    private String type;
    /**
     * Identifiers such as history_id, ticketNo and order_id are plain Strings, so leading zeros
     * and letters survive storage untouched. Parsing one as a number changes it:
     * Integer.parseInt("007") gives 7, and writing that back loses the original text. Any letter
     * in the value makes the parse throw NumberFormatException.
     */
    private String history_id;
    private String phone_number;
    private String ticketNo;
    private String source;
    @Expose
    @SerializedName("Service_Number")
    private String serviceNumber;
    private String destination;
    private String operatorName;
    private String busType;
    private String startTime;
    /**
     * Amounts such as totalAmount are Strings, so arithmetic needs a parse step first. new
     * BigDecimal("1250.50") gives exactly 1250.50. A null value throws NullPointerException and an
     * empty string throws NumberFormatException, so callers guard both before parsing.
     */
    private String totalAmount;
    /**
     * selectedSeats is one String rather than a list. Any separator between seat labels is an
     * agreement between whoever writes and whoever reads the value; this class neither splits nor
     * validates it.
     */
    private String selectedSeats;
    private String journeyDate;
    private String boardingPlace;
    private String boardingTime;
    /**
     * The JSON key is "Landmark" with a capital L, and Gson matches keys case-sensitively. A
     * payload that sends "landmark" in lower case leaves this field null, and serializing writes
     * the capitalized key back out.
     */
    @Expose
    @SerializedName("Landmark")
    private String landmark;
    /**
     * sourceid and destinationid each have two accessor pairs further down, one spelled with "Id"
     * and one with "id". Both pairs read and write the same single field, so a value stored
     * through either spelling is seen through the other.
     */
    private String sourceid;
    private String destinationid;
    /**
     * islogin is reached through getIsLoggedIn and setIsLoggedIn rather than accessors named after
     * the field. It holds a String, not a boolean, so a caller compares it with equals against
     * whatever value its producer writes. The accepted values are not defined here.
     */
    private String islogin;
    private String reportingTime;
    /**
     * serviceTaxAmount, serviceTaxAmt below and serviceTax further on are three independent
     * fields, each with its own accessors. Writing one leaves the other two untouched, so a caller
     * must read the one its producer actually filled.
     */
    private String serviceTaxAmount;
    private String discountAmt;
    private String insuranceAmt;
    /**
     * isFeedbackSubmitted and rating_ids are free Strings with no link between them in this class.
     * Submitting feedback does not update rating_ids, and setting rating_ids does not change the
     * flag.
     */
    private String isFeedbackSubmitted;
    private String rating_ids;
    private String order_id;
    private String trackBusURL;
    /**
     * Each field ending in TwfFormat is stored next to a plain counterpart: boardingTime,
     * startTime or reportingTime. Neither value is derived from the other here, so updating
     * boardingTime alone leaves boardingTimeTwfFormat holding its old text. Code that edits one
     * must set both.
     */
    private String boardingTimeTwfFormat;
    private String startTimeTwfFormat;
    private String reportingTimeTwfFormat;
    /**
     * The fee and discount fields from serviceTaxAmt to baseFare are stored separately, and no
     * total is computed from them. A caller that sums them must parse each one and decide how to
     * treat null. For example, baseFare "500" plus tollFee "20" plus serviceFee "10" gives 530.
     * Nothing links that result to totalAmount, so the two may differ.
     */
    private String serviceTaxAmt;
    private String serviceCharge;
    private String levyFee;
    private String tollFee;
    private String serviceFee;
    private String otherDiscount;
    private String operatorDiscount;
    private String baseFare;
    private String abhicash;
    private String droppingPlace;
    /**
     * tripType and bookType are separate text fields alongside type. Nothing here restricts their
     * values or keeps them consistent with each other.
     */
    private String tripType;
    /**
     * Gson binds this field to the key "Service_Name". serviceName and serviceNumber have
     * different keys, so a payload can fill one and leave the other null.
     */
    @Expose
    @SerializedName("Service_Name")
    private String serviceName;
    private String bookType;
    private String taxes;
    private String api_id;
    private String street;
    private String user_id;
    private String user_os;
    private String api_name;
    private String city_key;
    private String email_id;
    private String hotel_id;
    /**
     * latitude and longitude are Strings. Double.parseDouble("17.4") gives 17.4, but a position is
     * usable only when both values parse. A caller should treat a null or unparsable value in
     * either field as having no location.
     */
    private String latitude;
    private String order_no;
    /**
     * policies and cancellation_policy are separate free-text Strings. hireBusCancellationPolicies
     * further down is a list of ABConditions. Nothing keeps these three in step.
     */
    private String policies;
    private String city_name;
    private String image_url;
    private String longitude;
    private String room_name;
    private String room_type;
    private String booking_id;
    private String created_on;
    /**
     * Counts such as days_count, total_rooms, total_adults and total_child are Strings.
     * Integer.parseInt("2") gives 2, but Integer.parseInt("2.0") throws NumberFormatException. A
     * producer that writes decimals therefore breaks a caller that parses with parseInt.
     */
    private String days_count;
    private String hotel_name;
    /**
     * payat_hotel is a String flag with no defined values in this class. A null here should be
     * given an explicit default by the caller rather than read as either state.
     */
    private String payat_hotel;
    private String room_pretax;
    /**
     * Nothing here ties total_guests to total_adults plus total_child. With "2" adults and "1"
     * child, a caller expecting "3" guests gets whatever the producer wrote, so each field must be
     * set on its own.
     */
    private String total_child;
    private String total_rooms;
    private String abhi_disount;
    private String api_hotel_id;
    private String checkin_date;
    private String checkin_time;
    private String total_adults;
    private String checkout_date;
    private String checkout_time;
    private String room_discount;
    private String api_booking_id;
    private String booking_status;
    private String payment_status;
    private String collect_amount;
    private String hotel_booking_no;
    /**
     * cancellation_policy uses the default key "cancellation_policy". hireBusCancellationPolicies
     * reads the plural key "cancellation_policies", so one payload can fill either field, both or
     * neither.
     */
    private String cancellation_policy;
    private String google_map_url;
    private String total_guests;
    /**
     * email and email_id are distinct fields with their own accessors, as are phone_number,
     * contact_no and mobile. No setter copies into another field, so setting one never fills the
     * others.
     */
    private String email;
    /**
     * From depot_id to destination_duration the fields keep snake_case names. Each name serves
     * both as the Gson key under default naming and as the source of its Sugar column. Renaming
     * one changes both mappings at once, and stored rows or payloads that use the old name stop
     * matching.
     */
    private String depot_id;
    private String route_id;
    private String stock_no;
    private String file_path;
    private String hire_name;
    private String ob_ref_id;
    private String seat_type;
    private String srt_price;
    private String class_type;
    private String basic_fare;
    private String contact_no;
    private String created_by;
    /**
     * round_trip is a String flag. A caller that needs a boolean must convert it against the
     * producer's own values and pick a default for null.
     */
    private String round_trip;
    private String uid_number;
    /**
     * Dates such as booked_date and created_date are stored as text in whatever format the
     * producer used. Comparing two of them as Strings sorts them in time order only if the format
     * runs from year down to day, as yyyy-MM-dd does. A format such as dd-MM-yyyy sorts wrongly.
     */
    private String booked_date;
    private String garage_name;
    private String levies_fare;
    private String operator_id;
    private String ticket_type;
    private String tolls_price;
    private String to_place_id;
    private String travel_time;
    private String booking_type;
    private String bus_capacity;
    private String created_date;
    private String journey_type;
    private String order_ref_no;
    private String package_type;
    private String bkg_bus_count;
    private String concession_id;
    private String drop_location;
    private String from_place_id;
    private String passenger_age;
    private String redeem_amount;
    private String to_depot_time;
    private String user_comments;
    /**
     * balance_amount, bank_txn_amount and redeem_amount are each stored as given, and nothing
     * checks that they add up to any total. A screen that shows a breakdown must parse them and
     * work out any difference itself.
     */
    private String balance_amount;
    private String booking_ref_no;
    private String online_user_id;
    private String ref_booking_id;
    private String bank_txn_amount;
    private String concession_fare;
    private String from_depot_time;
    private String mode_of_payment;
    private String pickup_location;
    private String service_type_id;
    /**
     * Distance and duration values such as source_distance and source_duration carry no unit in
     * their type. The unit is whatever the producer wrote, so two values can only be added once
     * both are parsed in the same unit.
     */
    private String source_distance;
    private String source_duration;
    private String travel_distance;
    private String jrny_enddate_time;
    private String passenger_address;
    private String primary_pass_name;
    private String to_depot_distance;
    private String from_depot_distance;
    /**
     * jrny_startdate_time and jrny_enddate_time each hold a date and time as one String. They are
     * independent of startDate, endDate and endTime below.
     */
    private String jrny_startdate_time;
    private String caution_deposit_fare;
    private String destination_distance;
    private String destination_duration;
    /**
     * startDate, endDate and endTime are camelCase fields kept apart from the snake_case journey
     * fields above. Nothing copies values between the two sets, so code that reads a trip's start
     * and end must know which set its producer filled.
     */
    private String startDate;
    private String endDate;
    private String endTime;
    private String endTimeTwfFormat;
    private String sourceCityName;
    private String destinationCityName;
    /**
     * The route fields from overallDurationWithoutGarage to destinationToGarageDistance are stored
     * as separate legs, and nothing sums them. For example, legs of 10, 120 and 12 give 142 only
     * when the caller parses and adds them. Nothing guarantees that result matches
     * totalTravelDistance or overallDistanceWithoutGarage.
     */
    private String overallDurationWithoutGarage;
    private String overallDistanceWithoutGarage;
    private String sourceToDestinationDuration;
    private String sourceToDestinationDistance;
    private String destinationToSourceDistance;
    private String destinationToSourceDuration;
    private String sourceToGarageDuration;
    private String sourceToGarageDistance;
    private String destinationToGarageDuration;
    private String destinationToGarageDistance;
    /**
     * totalTravelTime and totalTravelDistance have both getters and setters and are constructor
     * parameters. That sets them apart from overalDistance and overallDuration below.
     */
    private String totalTravelTime;
    private String totalTravelDistance;
    // The route details' own names for the totals (as the hire-bus route sends them).
    private String overalDistance;
    private String overallDuration;
    private String locationMode;
    /**
     * fare_info is declared as List, while the waypoint and policy lists are ArrayList. The
     * constructor and setter store the caller's list reference itself, so later changes to that
     * list show through here. Java serialization of a record requires the list's
     * ABHireBusFareInfoResponse elements to be serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    private List<ABHireBusFareInfoResponse> fare_info;

    /**
     * Gson fills this list from the "on_way_points" array. If that key is missing, the field is
     * left null rather than empty, so callers must check for null before iterating.
     */
    @Expose
    @SerializedName("on_way_points")
    private ArrayList<ABHireOnWayPoints> onwardWayPoints;

    /**
     * returnWayPoints has the same element type as onwardWayPoints, so the two legs are told apart
     * only by which field holds them. Null means the "ret_way_points" key was absent or never set.
     * An empty list means the producer sent an empty array.
     */
    @Expose
    @SerializedName("ret_way_points")
    private ArrayList<ABHireOnWayPoints> returnWayPoints;

    /**
     * Each ABConditions element travels inside this ArrayList through Java serialization as well
     * as through Gson. Its class must therefore be serializable for a record to be written with
     * writeObject.
     */
    @Expose
    @SerializedName("cancellation_policies")
    private ArrayList<ABConditions> hireBusCancellationPolicies;
    /**
     * quota and journeyQuota are separate fields, as are classType, class_type and journeyClass.
     * Each has its own accessors, and none is derived from another.
     */
    private String quota;
    /**
     * arrivalTime and arrivalDate are separate Strings. Combining them into one point in time is
     * left to the caller, which must parse each in the producer's format.
     */
    private String arrivalTime;
    private String arrivalDate;
    private String available;
    private String cancelButton;
    private String classType;
    private String cod;
    private String coupon;
    /**
     * getDepatureDate and getDepatureTime read these two fields. departureTimeTwFFormat, spelled
     * differently, is a separate field filled from the "departure_time" key, so changing any one
     * of them leaves the others as they were.
     */
    private String depatureDate;
    private String depatureTime;
    private String distance;
    private String fromstCode;
    private String from_st_Key;
    private String fromstName;
    private String journeyClass;
    private String journeyQuota;
    /**
     * taRdsFlag and upiRdsFlag are String flags returned exactly as stored. A null flag and an
     * unrecognized flag both need a default chosen by the caller.
     */
    private String taRdsFlag;
    private String tostCode;
    private String tostName;
    private String to_st_key;
    private String trainName;
    private String upiRdsFlag;
    /**
     * wpServiceCharge and wpServiceTax are independent of serviceCharge, serviceTax and the other
     * tax fields. Each must be read and written on its own.
     */
    private String wpServiceCharge;
    private String wpServiceTax;
    /**
     * pnr_sts and pnrNumber are independent fields. The status text is not derived from the
     * number, and setting one leaves the other unchanged.
     */
    private String pnr_sts;
    private String abhibus_help;
    private String coach_info;
    private String irctc_help;
    /**
     * show_route is written through setShow_route, whose parameter is named get_call. The value is
     * stored as given with no conversion.
     */
    private String show_route;
    private String chartMsg;
    private String isBoardingChanged;
    /**
     * enableOMP and the two enable flags after it are Strings, not booleans. Boolean.parseBoolean
     * returns true only for "true", ignoring case, so a producer that writes "1" or "Y" reads as
     * false through it. The caller must compare against the producer's own values.
     */
    private String enableOMP;
    private String enableAbhicash;
    private String enableUPI;
    private String upiId;
    private String upiName;
    /**
     * boardingPointName, boardingPointCode, boardingPointId and boardingPlace are four independent
     * fields. Changing the boarding point means setting each one the caller relies on.
     */
    private String boardingPointName;
    private String boardingPointCode;
    /**
     * payment_mode and mode_of_payment are separate fields with separate accessors. A producer
     * that fills one leaves the other null.
     */
    private String payment_mode;
    /**
     * Gson reads and writes this field under the snake_case key "wallet_amount". Sugar takes its
     * column name from the Java field name instead, so the JSON key and the column come from
     * different spellings.
     */
    @Expose
    @SerializedName("wallet_amount")
    private String walletAmount;
    @Expose
    @SerializedName("train_id")
    private String trainId;

    /**
     * reservationId has accessors but is not a constructor parameter. An instance built with the
     * long constructor leaves it null until setReservationId or Gson fills it.
     */
    @Expose
    @SerializedName("reservation_id")
    private String reservationId;
    @Expose
    @SerializedName("train_no")
    private String trainNo;
    @Expose
    @SerializedName("train_owner")
    private String trainOwner;
    /**
     * The key "total_collect_amount" is distinct from "collect_amount", which fills the hotel
     * field collect_amount. A payload can carry both, and each lands in its own field.
     */
    @Expose
    @SerializedName("total_collect_amount")
    private String totalCollectAmount;
    /**
     * totalFare is filled from "total_fare" and is independent of totalAmount, totalCollectAmount
     * and bookingAmount. No method reconciles them.
     */
    @Expose
    @SerializedName("total_fare")
    private String totalFare;
    /**
     * numOfAdults and numOfChilds, from "num_of_adults" and "num_of_childs", are separate from
     * total_adults and total_child. Each pair is set and read on its own.
     */
    @Expose
    @SerializedName("num_of_adults")
    private String numOfAdults;
    @Expose
    @SerializedName("tatkal_fare")
    private String tatkalFare;
    @Expose
    @SerializedName("num_of_childs")
    private String numOfChilds;
    @Expose
    @SerializedName("other_charge")
    private String otherCharge;
    @Expose
    @SerializedName("payment_gateway_charge")
    private String paymentGatewayCharge;
    /**
     * insuredPassCount is a count stored as text. Parse it with Integer.parseInt after checking
     * for null, because parseInt(null) throws NumberFormatException.
     */
    @Expose
    @SerializedName("insured_pass_count")
    private String insuredPassCount;
    @Expose
    @SerializedName("insurance_service_tax")
    private String insuranceServiceTax;
    /**
     * Gson throws IllegalArgumentException when two fields of a class resolve to the same JSON
     * name. A new field must not reuse "service_tax" or any other key in this class, and a plain
     * field named service_tax would clash with this one.
     */
    @Expose
    @SerializedName("service_tax")
    private String serviceTax;
    @Expose
    @SerializedName("insurance_charge")
    private String insuranceCharge;
    /**
     * gstFlag, from "gst_flag", is a String flag like the others here and needs an explicit check
     * against the producer's values.
     */
    @Expose
    @SerializedName("gst_flag")
    private String gstFlag;
    @Expose
    @SerializedName("fuel_amount")
    private String fuelAmount;
    @Expose
    @SerializedName("pnr_number")
    private String pnrNumber;
    @Expose
    @SerializedName("status_id")
    private String statusId;
    @Expose
    @SerializedName("superfast_charge")
    private String superfastCharge;
    /**
     * The key "rservation_charge" is matched exactly, and the getter and setter keep the same
     * spelling. A payload that spells the key any other way leaves rservationCharge null.
     */
    @Expose
    @SerializedName("rservation_charge")
    private String rservationCharge;
    /**
     * This field reads the key "departure_time". Its Java name matches neither that key nor the
     * two depature fields, so searching by name alone can miss it.
     */
    @Expose
    @SerializedName("departure_time")
    private String departureTimeTwFFormat;
    /**
     * couponAmount holds an amount from "coupon_amount", while coupon above holds separate text.
     * Neither field fills the other.
     */
    @Expose
    @SerializedName("coupon_amount")
    private String couponAmount;
    @Expose
    @SerializedName("boarding_point_id")
    private String boardingPointId;
    @Expose
    @SerializedName("booking_amount")
    private String bookingAmount;
    @Expose
    @SerializedName("catering_charge")
    private String cateringCharge;
    @Expose
    @SerializedName("base_fare")
    private String trainBaseFare;
    @Expose
    @SerializedName("agent_service_fee")
    private String agentServiceFee;
    @Expose
    @SerializedName("irctc_user_login")
    private String irctcUserLogin;
    @Ignore
    private ArrayList<ABFileTdrReasons> reasonsForFileTdr;
    /**
     * enableEdit is a boxed Long, so null is a valid state. Assigning getEnableEdit() to a
     * primitive long while it is null throws NullPointerException.
     */
    private Long enableEdit;
    private String reasonsForFileTdrString;
    /**
     * mobile is the last constructor parameter. Every field after it is filled only by setters or
     * mapping.
     */
    private String mobile;
    /**
     * From amountPaidSubText to runningStatus the fields are not constructor parameters. They
     * start null and are filled only by their setters, Gson or a Sugar load, so display code that
     * reads them must expect null on a newly built record.
     */
    private String amountPaidSubText;
    @Ignore
    private String passengerDetailString;
    private String desc;
    private String waivedOffText;
    private String refundSubTitle;
    /**
     * descColor is unchecked text. Whatever turns it into a display value must handle null and
     * malformed input itself.
     */
    private String descColor;
    private String confirmationProbData;
    private String nonRefundableAmount;
    private String returnAmount;
    private String downloadTicket;
    private String fileTDRStatus;
    private String enableConfirmationProb;
    private String operatorPnr;
    private String overallRating;
    /**
     * isToShowTrainTracking is a String reached through isToShowTrainTracking() and
     * setToShowTrainTracking. It has no boolean conversion.
     */
    private String isToShowTrainTracking;
    private String feedbackUrl;
    private String driverContactDetails;
    private String vehicleNumber;
    private String trainInfo;
    private String runningStatus;

    /**
     * Sugar ORM builds each loaded row through this no-argument constructor and then writes the
     * column values into the fields. Gson also uses it when parsing, so removing it breaks
     * database loads.
     */
    public ABTrip() {
    }

    /**
     * Arguments are positional and nearly all are Strings, so swapping two adjacent arguments
     * still compiles and silently stores each value in the wrong field. Callers must match the
     * parameter order exactly. reservationId, enableEdit and the fields declared after mobile are
     * not parameters and stay null after this call.
     */
    public ABTrip(String name, String type, String history_id, String phone_number, String ticketNo, String source, String serviceNumber, String destination, String operatorName, String busType, String startTime, String totalAmount, String selectedSeats, String journeyDate, String boardingPlace, String boardingTime, String landmark, String sourceid, String destinationid, String islogin, String reportingTime, String serviceTaxAmount, String discountAmt, String insuranceAmt, String isFeedbackSubmitted, String rating_ids, String order_id, String trackBusURL, String boardingTimeTwfFormat, String startTimeTwfFormat, String reportingTimeTwfFormat, String serviceTaxAmt, String serviceCharge, String levyFee, String tollFee, String serviceFee, String otherDiscount, String operatorDiscount, String baseFare, String abhicash, String droppingPlace, String tripType, String serviceName, String bookType, String taxes, String api_id, String street, String user_id, String user_os, String api_name, String city_key, String email_id, String hotel_id, String latitude, String order_no, String policies, String city_name, String image_url, String longitude, String room_name, String room_type, String booking_id, String created_on, String days_count, String hotel_name, String payat_hotel, String room_pretax, String total_child, String total_rooms, String abhi_disount, String api_hotel_id, String checkin_date, String checkin_time, String total_adults, String checkout_date, String checkout_time, String room_discount, String api_booking_id, String booking_status, String payment_status, String collect_amount, String hotel_booking_no, String cancellation_policy, String google_map_url, String total_guests, String email, String depot_id, String route_id, String stock_no, String file_path, String hire_name, String ob_ref_id, String seat_type, String srt_price, String class_type, String basic_fare, String contact_no, String created_by, String round_trip, String uid_number, String booked_date, String garage_name, String levies_fare, String operator_id, String ticket_type, String tolls_price, String to_place_id, String travel_time, String booking_type, String bus_capacity, String created_date, String journey_type, String order_ref_no, String package_type, String bkg_bus_count, String concession_id, String drop_location, String from_place_id, String passenger_age, String redeem_amount, String to_depot_time, String user_comments, String balance_amount, String booking_ref_no, String online_user_id, String ref_booking_id, String bank_txn_amount, String concession_fare, String from_depot_time, String mode_of_payment, String pickup_location, String service_type_id, String source_distance, String source_duration, String travel_distance, String jrny_enddate_time, String passenger_address, String primary_pass_name, String to_depot_distance, String from_depot_distance, String jrny_startdate_time, String caution_deposit_fare, String destination_distance, String destination_duration, String startDate, String endDate, String endTime, String endTimeTwfFormat, String sourceCityName, String destinationCityName, String overallDurationWithoutGarage, String overallDistanceWithoutGarage, String sourceToDestinationDuration, String sourceToDestinationDistance, String destinationToSourceDistance, String destinationToSourceDuration, String sourceToGarageDuration, String sourceToGarageDistance, String destinationToGarageDuration, String destinationToGarageDistance, String totalTravelTime, String totalTravelDistance, String locationMode, List<ABHireBusFareInfoResponse> fare_info, ArrayList<ABHireOnWayPoints> onwardWayPoints, ArrayList<ABHireOnWayPoints> returnWayPoints, ArrayList<ABConditions> hireBusCancellationPolicies, String quota, String arrivalTime, String arrivalDate, String available, String cancelButton, String classType, String cod, String coupon, String depatureDate, String depatureTime, String distance, String fromstCode, String from_st_Key, String fromstName, String journeyClass, String journeyQuota, String taRdsFlag, String tostCode, String tostName, String to_st_key, String trainName, String upiRdsFlag, String wpServiceCharge, String wpServiceTax, String pnr_sts, String abhibus_help, String coach_info, String irctc_help, String show_route, String chartMsg, String isBoardingChanged, String enableOMP, String enableAbhicash, String enableUPI, String upiId, String upiName, String boardingPointName, String boardingPointCode, String payment_mode,
            String walletAmount, String trainId, String trainNo, String trainOwner, String totalCollectAmount, String totalFare, String numOfAdults, String tatkalFare, String numOfChilds, String otherCharge, String paymentGatewayCharge, String insuredPassCount, String insuranceServiceTax, String serviceTax, String insuranceCharge, String gstFlag, String fuelAmount, String pnrNumber, String statusId, String superfastCharge, String rservationCharge, String departureTimeTwFFormat, String couponAmount, String boardingPointId, String bookingAmount, String cateringCharge, String trainBaseFare, String agentServiceFee, String irctcUserLogin,String mobile) {
        // Each parameter is copied into its field with no null check, trimming or parsing. Null
        // arguments stay null, and empty strings stay empty.
        this.name = name;
        this.type = type;
        this.history_id = history_id;
        this.phone_number = phone_number;
        this.ticketNo = ticketNo;
        this.source = source;
        this.serviceNumber = serviceNumber;
        this.destination = destination;
        this.operatorName = operatorName;
        this.busType = busType;
        this.startTime = startTime;
        this.totalAmount = totalAmount;
        this.selectedSeats = selectedSeats;
        this.journeyDate = journeyDate;
        this.boardingPlace = boardingPlace;
        this.boardingTime = boardingTime;
        this.landmark = landmark;
        this.sourceid = sourceid;
        this.destinationid = destinationid;
        this.islogin = islogin;
        this.reportingTime = reportingTime;
        this.serviceTaxAmount = serviceTaxAmount;
        this.discountAmt = discountAmt;
        this.insuranceAmt = insuranceAmt;
        this.isFeedbackSubmitted = isFeedbackSubmitted;
        this.rating_ids = rating_ids;
        this.order_id = order_id;
        this.trackBusURL = trackBusURL;
        this.boardingTimeTwfFormat = boardingTimeTwfFormat;
        this.startTimeTwfFormat = startTimeTwfFormat;
        this.reportingTimeTwfFormat = reportingTimeTwfFormat;
        this.serviceTaxAmt = serviceTaxAmt;
        this.serviceCharge = serviceCharge;
        this.levyFee = levyFee;
        this.tollFee = tollFee;
        this.serviceFee = serviceFee;
        this.otherDiscount = otherDiscount;
        this.operatorDiscount = operatorDiscount;
        this.baseFare = baseFare;
        this.abhicash = abhicash;
        this.droppingPlace = droppingPlace;
        this.tripType = tripType;
        this.serviceName = serviceName;
        this.bookType = bookType;
        this.taxes = taxes;
        this.api_id = api_id;
        this.street = street;
        this.user_id = user_id;
        this.user_os = user_os;
        this.api_name = api_name;
        this.city_key = city_key;
        this.email_id = email_id;
        this.hotel_id = hotel_id;
        this.latitude = latitude;
        this.order_no = order_no;
        this.policies = policies;
        this.city_name = city_name;
        this.image_url = image_url;
        this.longitude = longitude;
        this.room_name = room_name;
        this.room_type = room_type;
        this.booking_id = booking_id;
        this.created_on = created_on;
        this.days_count = days_count;
        this.hotel_name = hotel_name;
        this.payat_hotel = payat_hotel;
        this.room_pretax = room_pretax;
        this.total_child = total_child;
        this.total_rooms = total_rooms;
        this.abhi_disount = abhi_disount;
        this.api_hotel_id = api_hotel_id;
        this.checkin_date = checkin_date;
        this.checkin_time = checkin_time;
        this.total_adults = total_adults;
        this.checkout_date = checkout_date;
        this.checkout_time = checkout_time;
        this.room_discount = room_discount;
        this.api_booking_id = api_booking_id;
        this.booking_status = booking_status;
        this.payment_status = payment_status;
        this.collect_amount = collect_amount;
        this.hotel_booking_no = hotel_booking_no;
        this.cancellation_policy = cancellation_policy;
        this.google_map_url = google_map_url;
        this.total_guests = total_guests;
        this.email = email;
        this.depot_id = depot_id;
        this.route_id = route_id;
        this.stock_no = stock_no;
        this.file_path = file_path;
        this.hire_name = hire_name;
        this.ob_ref_id = ob_ref_id;
        this.seat_type = seat_type;
        this.srt_price = srt_price;
        this.class_type = class_type;
        this.basic_fare = basic_fare;
        this.contact_no = contact_no;
        this.created_by = created_by;
        this.round_trip = round_trip;
        this.uid_number = uid_number;
        this.booked_date = booked_date;
        this.garage_name = garage_name;
        this.levies_fare = levies_fare;
        this.operator_id = operator_id;
        this.ticket_type = ticket_type;
        this.tolls_price = tolls_price;
        this.to_place_id = to_place_id;
        this.travel_time = travel_time;
        this.booking_type = booking_type;
        this.bus_capacity = bus_capacity;
        this.created_date = created_date;
        this.journey_type = journey_type;
        this.order_ref_no = order_ref_no;
        this.package_type = package_type;
        this.bkg_bus_count = bkg_bus_count;
        this.concession_id = concession_id;
        this.drop_location = drop_location;
        this.from_place_id = from_place_id;
        this.passenger_age = passenger_age;
        this.redeem_amount = redeem_amount;
        this.to_depot_time = to_depot_time;
        this.user_comments = user_comments;
        this.balance_amount = balance_amount;
        this.booking_ref_no = booking_ref_no;
        this.online_user_id = online_user_id;
        this.ref_booking_id = ref_booking_id;
        this.bank_txn_amount = bank_txn_amount;
        this.concession_fare = concession_fare;
        this.from_depot_time = from_depot_time;
        this.mode_of_payment = mode_of_payment;
        this.pickup_location = pickup_location;
        this.service_type_id = service_type_id;
        this.source_distance = source_distance;
        this.source_duration = source_duration;
        this.travel_distance = travel_distance;
        this.jrny_enddate_time = jrny_enddate_time;
        this.passenger_address = passenger_address;
        this.primary_pass_name = primary_pass_name;
        this.to_depot_distance = to_depot_distance;
        this.from_depot_distance = from_depot_distance;
        this.jrny_startdate_time = jrny_startdate_time;
        this.caution_deposit_fare = caution_deposit_fare;
        this.destination_distance = destination_distance;
        this.destination_duration = destination_duration;
        this.startDate = startDate;
        this.endDate = endDate;
        this.endTime = endTime;
        this.endTimeTwfFormat = endTimeTwfFormat;
        this.sourceCityName = sourceCityName;
        this.destinationCityName = destinationCityName;
        this.overallDurationWithoutGarage = overallDurationWithoutGarage;
        this.overallDistanceWithoutGarage = overallDistanceWithoutGarage;
        this.sourceToDestinationDuration = sourceToDestinationDuration;
        this.sourceToDestinationDistance = sourceToDestinationDistance;
        this.destinationToSourceDistance = destinationToSourceDistance;
        this.destinationToSourceDuration = destinationToSourceDuration;
        this.sourceToGarageDuration = sourceToGarageDuration;
        this.sourceToGarageDistance = sourceToGarageDistance;
        this.destinationToGarageDuration = destinationToGarageDuration;
        this.destinationToGarageDistance = destinationToGarageDistance;
        this.totalTravelTime = totalTravelTime;
        this.totalTravelDistance = totalTravelDistance;
        this.locationMode = locationMode;
        // The list references are stored, not copied. The caller and this record share the same
        // fare, waypoint and policy lists from here on.
        this.fare_info = fare_info;
        this.onwardWayPoints = onwardWayPoints;
        this.returnWayPoints = returnWayPoints;
        this.hireBusCancellationPolicies = hireBusCancellationPolicies;
        this.quota = quota;
        this.arrivalTime = arrivalTime;
        this.arrivalDate = arrivalDate;
        this.available = available;
        this.cancelButton = cancelButton;
        this.classType = classType;
        this.cod = cod;
        this.coupon = coupon;
        this.depatureDate = depatureDate;
        this.depatureTime = depatureTime;
        this.distance = distance;
        this.fromstCode = fromstCode;
        this.from_st_Key = from_st_Key;
        this.fromstName = fromstName;
        this.journeyClass = journeyClass;
        this.journeyQuota = journeyQuota;
        this.taRdsFlag = taRdsFlag;
        this.tostCode = tostCode;
        this.tostName = tostName;
        this.to_st_key = to_st_key;
        this.trainName = trainName;
        this.upiRdsFlag = upiRdsFlag;
        this.wpServiceCharge = wpServiceCharge;
        this.wpServiceTax = wpServiceTax;
        this.pnr_sts = pnr_sts;
        this.abhibus_help = abhibus_help;
        this.coach_info = coach_info;
        this.irctc_help = irctc_help;
        this.show_route = show_route;
        this.chartMsg = chartMsg;
        this.isBoardingChanged = isBoardingChanged;
        this.enableOMP = enableOMP;
        this.enableAbhicash = enableAbhicash;
        this.enableUPI = enableUPI;
        this.upiId = upiId;
        this.upiName = upiName;
        this.boardingPointName = boardingPointName;
        this.boardingPointCode = boardingPointCode;
        this.payment_mode = payment_mode;
        this.walletAmount = walletAmount;
        this.trainId = trainId;
        this.trainNo = trainNo;
        this.trainOwner = trainOwner;
        this.totalCollectAmount = totalCollectAmount;
        this.totalFare = totalFare;
        this.numOfAdults = numOfAdults;
        this.tatkalFare = tatkalFare;
        this.numOfChilds = numOfChilds;
        this.otherCharge = otherCharge;
        this.paymentGatewayCharge = paymentGatewayCharge;
        this.insuredPassCount = insuredPassCount;
        this.insuranceServiceTax = insuranceServiceTax;
        this.serviceTax = serviceTax;
        this.insuranceCharge = insuranceCharge;
        this.gstFlag = gstFlag;
        this.fuelAmount = fuelAmount;
        this.pnrNumber = pnrNumber;
        this.statusId = statusId;
        this.superfastCharge = superfastCharge;
        this.rservationCharge = rservationCharge;
        this.departureTimeTwFFormat = departureTimeTwFFormat;
        this.couponAmount = couponAmount;
        this.boardingPointId = boardingPointId;
        this.bookingAmount = bookingAmount;
        this.cateringCharge = cateringCharge;
        this.trainBaseFare = trainBaseFare;
        this.agentServiceFee = agentServiceFee;
        this.irctcUserLogin = irctcUserLogin;
        this.mobile = mobile;
    }

    /**
     * Returns the stored list itself. A caller that adds or removes waypoints changes this
     * record's data, and the change is written out on the next save or serialization.
     */
    public ArrayList<ABHireOnWayPoints> getOnwardWayPoints() {
        return onwardWayPoints;
    }

    /**
     * Stores the given reference, and null is accepted. Later readers of getOnwardWayPoints must
     * handle null.
     */
    public void setOnwardWayPoints(ArrayList<ABHireOnWayPoints> onwardWayPoints) {
        this.onwardWayPoints = onwardWayPoints;
    }

    public ArrayList<ABHireOnWayPoints> getReturnWayPoints() {
        return returnWayPoints;
    }

    public void setReturnWayPoints(ArrayList<ABHireOnWayPoints> returnWayPoints) {
        this.returnWayPoints = returnWayPoints;
    }

    /**
     * Returns the same List instance that was passed in, or null when none was set or the key was
     * absent.
     */
    public List<ABHireBusFareInfoResponse> getFare_info() {
        return fare_info;
    }

    public void setFare_info(List<ABHireBusFareInfoResponse> fare_info) {
        this.fare_info = fare_info;
    }

    public String getAbhi_disount() {
        return abhi_disount;
    }

    public void setAbhi_disount(String abhi_disount) {
        this.abhi_disount = abhi_disount;
    }

    public String getApi_hotel_id() {
        return api_hotel_id;
    }

    public void setApi_hotel_id(String api_hotel_id) {
        this.api_hotel_id = api_hotel_id;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public String getCheckin_time() {
        return checkin_time;
    }

    public void setCheckin_time(String checkin_time) {
        this.checkin_time = checkin_time;
    }

    public String getTotal_adults() {
        return total_adults;
    }

    public void setTotal_adults(String total_adults) {
        this.total_adults = total_adults;
    }

    public String getCheckout_date() {
        return checkout_date;
    }

    public void setCheckout_date(String checkout_date) {
        this.checkout_date = checkout_date;
    }

    public String getCheckout_time() {
        return checkout_time;
    }

    public void setCheckout_time(String checkout_time) {
        this.checkout_time = checkout_time;
    }

    public String getRoom_discount() {
        return room_discount;
    }

    public void setRoom_discount(String room_discount) {
        this.room_discount = room_discount;
    }

    public String getApi_booking_id() {
        return api_booking_id;
    }

    public void setApi_booking_id(String api_booking_id) {
        this.api_booking_id = api_booking_id;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    /**
     * collect_amount is the hotel-side amount. getTotalCollectAmount reads a different field, and
     * the two are not kept equal.
     */
    public String getCollect_amount() {
        return collect_amount;
    }

    public void setCollect_amount(String collect_amount) {
        this.collect_amount = collect_amount;
    }

    public String getHotel_booking_no() {
        return hotel_booking_no;
    }

    public void setHotel_booking_no(String hotel_booking_no) {
        this.hotel_booking_no = hotel_booking_no;
    }

    public String getCancellation_policy() {
        return cancellation_policy;
    }

    public void setCancellation_policy(String cancellation_policy) {
        this.cancellation_policy = cancellation_policy;
    }

    /**
     * google_map_url is returned as stored. Nothing here checks that it forms a valid address
     * before a caller opens it.
     */
    public String getGoogle_map_url() {
        return google_map_url;
    }

    public void setGoogle_map_url(String google_map_url) {
        this.google_map_url = google_map_url;
    }

    public String getTotal_guests() {
        return total_guests;
    }

    public void setTotal_guests(String total_guests) {
        this.total_guests = total_guests;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepot_id() {
        return depot_id;
    }

    public void setDepot_id(String depot_id) {
        this.depot_id = depot_id;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getStock_no() {
        return stock_no;
    }

    public void setStock_no(String stock_no) {
        this.stock_no = stock_no;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getHire_name() {
        return hire_name;
    }

    public void setHire_name(String hire_name) {
        this.hire_name = hire_name;
    }

    public String getOb_ref_id() {
        return ob_ref_id;
    }

    public void setOb_ref_id(String ob_ref_id) {
        this.ob_ref_id = ob_ref_id;
    }

    public String getSeat_type() {
        return seat_type;
    }

    public void setSeat_type(String seat_type) {
        this.seat_type = seat_type;
    }

    public String getSrt_price() {
        return srt_price;
    }

    public void setSrt_price(String srt_price) {
        this.srt_price = srt_price;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getBasic_fare() {
        return basic_fare;
    }

    public void setBasic_fare(String basic_fare) {
        this.basic_fare = basic_fare;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Returns the raw round_trip text. Any decision on whether the trip has a return leg must be
     * made by the caller from that text.
     */
    public String getRound_trip() {
        return round_trip;
    }

    public void setRound_trip(String round_trip) {
        this.round_trip = round_trip;
    }

    public String getUid_number() {
        return uid_number;
    }

    public void setUid_number(String uid_number) {
        this.uid_number = uid_number;
    }

    public String getBooked_date() {
        return booked_date;
    }

    public void setBooked_date(String booked_date) {
        this.booked_date = booked_date;
    }

    public String getGarage_name() {
        return garage_name;
    }

    public void setGarage_name(String garage_name) {
        this.garage_name = garage_name;
    }

    public String getLevies_fare() {
        return levies_fare;
    }

    public void setLevies_fare(String levies_fare) {
        this.levies_fare = levies_fare;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getTolls_price() {
        return tolls_price;
    }

    public void setTolls_price(String tolls_price) {
        this.tolls_price = tolls_price;
    }

    public String getTo_place_id() {
        return to_place_id;
    }

    public void setTo_place_id(String to_place_id) {
        this.to_place_id = to_place_id;
    }

    public String getTravel_time() {
        return travel_time;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getBus_capacity() {
        return bus_capacity;
    }

    public void setBus_capacity(String bus_capacity) {
        this.bus_capacity = bus_capacity;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getJourney_type() {
        return journey_type;
    }

    public void setJourney_type(String journey_type) {
        this.journey_type = journey_type;
    }

    public String getOrder_ref_no() {
        return order_ref_no;
    }

    public void setOrder_ref_no(String order_ref_no) {
        this.order_ref_no = order_ref_no;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public String getBkg_bus_count() {
        return bkg_bus_count;
    }

    public void setBkg_bus_count(String bkg_bus_count) {
        this.bkg_bus_count = bkg_bus_count;
    }

    public String getConcession_id() {
        return concession_id;
    }

    public void setConcession_id(String concession_id) {
        this.concession_id = concession_id;
    }

    public String getDrop_location() {
        return drop_location;
    }

    public void setDrop_location(String drop_location) {
        this.drop_location = drop_location;
    }

    public String getFrom_place_id() {
        return from_place_id;
    }

    public void setFrom_place_id(String from_place_id) {
        this.from_place_id = from_place_id;
    }

    public String getPassenger_age() {
        return passenger_age;
    }

    public void setPassenger_age(String passenger_age) {
        this.passenger_age = passenger_age;
    }

    public String getRedeem_amount() {
        return redeem_amount;
    }

    public void setRedeem_amount(String redeem_amount) {
        this.redeem_amount = redeem_amount;
    }

    public String getTo_depot_time() {
        return to_depot_time;
    }

    public void setTo_depot_time(String to_depot_time) {
        this.to_depot_time = to_depot_time;
    }

    public String getUser_comments() {
        return user_comments;
    }

    public void setUser_comments(String user_comments) {
        this.user_comments = user_comments;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getBooking_ref_no() {
        return booking_ref_no;
    }

    public void setBooking_ref_no(String booking_ref_no) {
        this.booking_ref_no = booking_ref_no;
    }

    public String getOnline_user_id() {
        return online_user_id;
    }

    public void setOnline_user_id(String online_user_id) {
        this.online_user_id = online_user_id;
    }

    public String getRef_booking_id() {
        return ref_booking_id;
    }

    public void setRef_booking_id(String ref_booking_id) {
        this.ref_booking_id = ref_booking_id;
    }

    public String getBank_txn_amount() {
        return bank_txn_amount;
    }

    public void setBank_txn_amount(String bank_txn_amount) {
        this.bank_txn_amount = bank_txn_amount;
    }

    public String getConcession_fare() {
        return concession_fare;
    }

    public void setConcession_fare(String concession_fare) {
        this.concession_fare = concession_fare;
    }

    public String getFrom_depot_time() {
        return from_depot_time;
    }

    public void setFrom_depot_time(String from_depot_time) {
        this.from_depot_time = from_depot_time;
    }

    public String getMode_of_payment() {
        return mode_of_payment;
    }

    public void setMode_of_payment(String mode_of_payment) {
        this.mode_of_payment = mode_of_payment;
    }

    public String getPickup_location() {
        return pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        this.pickup_location = pickup_location;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getSource_distance() {
        return source_distance;
    }

    public void setSource_distance(String source_distance) {
        this.source_distance = source_distance;
    }

    public String getSource_duration() {
        return source_duration;
    }

    public void setSource_duration(String source_duration) {
        this.source_duration = source_duration;
    }

    public String getTravel_distance() {
        return travel_distance;
    }

    public void setTravel_distance(String travel_distance) {
        this.travel_distance = travel_distance;
    }

    public String getJrny_enddate_time() {
        return jrny_enddate_time;
    }

    public void setJrny_enddate_time(String jrny_enddate_time) {
        this.jrny_enddate_time = jrny_enddate_time;
    }

    public String getPassenger_address() {
        return passenger_address;
    }

    public void setPassenger_address(String passenger_address) {
        this.passenger_address = passenger_address;
    }

    public String getPrimary_pass_name() {
        return primary_pass_name;
    }

    public void setPrimary_pass_name(String primary_pass_name) {
        this.primary_pass_name = primary_pass_name;
    }

    public String getTo_depot_distance() {
        return to_depot_distance;
    }

    public void setTo_depot_distance(String to_depot_distance) {
        this.to_depot_distance = to_depot_distance;
    }

    public String getFrom_depot_distance() {
        return from_depot_distance;
    }

    public void setFrom_depot_distance(String from_depot_distance) {
        this.from_depot_distance = from_depot_distance;
    }

    public String getJrny_startdate_time() {
        return jrny_startdate_time;
    }

    public void setJrny_startdate_time(String jrny_startdate_time) {
        this.jrny_startdate_time = jrny_startdate_time;
    }

    public String getCaution_deposit_fare() {
        return caution_deposit_fare;
    }

    public void setCaution_deposit_fare(String caution_deposit_fare) {
        this.caution_deposit_fare = caution_deposit_fare;
    }

    public String getDestination_distance() {
        return destination_distance;
    }

    public void setDestination_distance(String destination_distance) {
        this.destination_distance = destination_distance;
    }

    public String getDestination_duration() {
        return destination_duration;
    }

    public void setDestination_duration(String destination_duration) {
        this.destination_duration = destination_duration;
    }

    public String getUser_os() {
        return user_os;
    }

    public void setUser_os(String user_os) {
        this.user_os = user_os;
    }

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public String getCity_key() {
        return city_key;
    }

    public void setCity_key(String city_key) {
        this.city_key = city_key;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    /**
     * Returns latitude as text. The caller parses it and pairs it with getLongitude.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPolicies() {
        return policies;
    }

    public void setPolicies(String policies) {
        this.policies = policies;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDays_count() {
        return days_count;
    }

    public void setDays_count(String days_count) {
        this.days_count = days_count;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getPayat_hotel() {
        return payat_hotel;
    }

    public void setPayat_hotel(String payat_hotel) {
        this.payat_hotel = payat_hotel;
    }

    public String getRoom_pretax() {
        return room_pretax;
    }

    public void setRoom_pretax(String room_pretax) {
        this.room_pretax = room_pretax;
    }

    public String getTotal_child() {
        return total_child;
    }

    public void setTotal_child(String total_child) {
        this.total_child = total_child;
    }

    public String getTotal_rooms() {
        return total_rooms;
    }

    public void setTotal_rooms(String total_rooms) {
        this.total_rooms = total_rooms;
    }

    public String getTaxes() {
        return taxes;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public String getApi_id() {
        return api_id;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getDroppingPlace() {
        return droppingPlace;
    }

    public void setDroppingPlace(String droppingPlace) {
        this.droppingPlace = droppingPlace;
    }

    public String getAbhicash() {
        return abhicash;
    }

    public void setAbhicash(String abhicash) {
        this.abhicash = abhicash;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getOperatorDiscount() {
        return operatorDiscount;
    }

    public void setOperatorDiscount(String operatorDiscount) {
        this.operatorDiscount = operatorDiscount;
    }

    public String getOtherDiscount() {
        return otherDiscount;
    }

    public void setOtherDiscount(String otherDiscount) {
        this.otherDiscount = otherDiscount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getTollFee() {
        return tollFee;
    }

    public void setTollFee(String tollFee) {
        this.tollFee = tollFee;
    }

    public String getLevyFee() {
        return levyFee;
    }

    public void setLevyFee(String levyFee) {
        this.levyFee = levyFee;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getServiceTaxAmt() {
        return serviceTaxAmt;
    }

    public void setServiceTaxAmt(String serviceTaxAmt) {
        this.serviceTaxAmt = serviceTaxAmt;
    }

    public String getBoardingTimeTwfFormat() {
        return boardingTimeTwfFormat;
    }

    public void setBoardingTimeTwfFormat(String boardingTimeTwfFormat) {
        this.boardingTimeTwfFormat = boardingTimeTwfFormat;
    }

    public String getStartTimeTwfFormat() {
        return startTimeTwfFormat;
    }

    public void setStartTimeTwfFormat(String startTimeTwfFormat) {
        this.startTimeTwfFormat = startTimeTwfFormat;
    }

    public String getReportingTimeTwfFormat() {
        return reportingTimeTwfFormat;
    }

    public void setReportingTimeTwfFormat(String reportingTimeTwfFormat) {
        this.reportingTimeTwfFormat = reportingTimeTwfFormat;
    }

    public String getTrackBusURL() {
        return trackBusURL;
    }

    public void setTrackBusURL(String trackBusURL) {
        this.trackBusURL = trackBusURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * mobile is separate from phone_number and contact_no. This getter returns only what was
     * passed as the constructor's last argument or set through setMobile.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the stored amount text unchanged. A value of "0" and a null both come back as given,
     * and the caller decides how to treat each.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSelectedSeats() {
        return selectedSeats;
    }

    public void setSelectedSeats(String selectedSeats) {
        this.selectedSeats = selectedSeats;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public String getBoardingPlace() {
        return boardingPlace;
    }

    public void setBoardingPlace(String boardingPlace) {
        this.boardingPlace = boardingPlace;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * getSourceId and getSourceid below both read the sourceid field, so they always return the
     * same value.
     */
    public String getSourceId() {
        return sourceid;
    }

    /**
     * setSourceId and setSourceid write the same field. Whichever runs last decides the stored
     * value.
     */
    public void setSourceId(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    /**
     * getDestinationId and getDestinationid both read the destinationid field, so their results
     * never differ.
     */
    public String getDestinationId() {
        return destinationid;
    }

    public void setDestinationId(String destinationid) {
        this.destinationid = destinationid;
    }

    public String getDestinationid() {
        return destinationid;
    }

    public void setDestinationid(String destinationid) {
        this.destinationid = destinationid;
    }
    /**
     * Reads the islogin field. The result is text, not a boolean, and is null when nothing set it.
     */
    public String getIsLoggedIn() {
        return islogin;
    }

    public void setIsLoggedIn(String islogin) {
        this.islogin = islogin;
    }
    public String getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(String reportingTime) {
        this.reportingTime = reportingTime;
    }

    public String getServiceTaxAmount() {
        return serviceTaxAmount;
    }

    public void setServiceTaxAmount(String serviceTaxAmount) {
        this.serviceTaxAmount = serviceTaxAmount;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getInsuranceAmt() {
        return insuranceAmt;
    }

    public void setInsuranceAmt(String insuranceAmt) {
        this.insuranceAmt = insuranceAmt;
    }

    public String getIsFeedbackSubmitted() {
        return isFeedbackSubmitted;
    }

    public void setIsFeedbackSubmitted(String isFeedbackSubmitted) {
        this.isFeedbackSubmitted = isFeedbackSubmitted;
    }

    public String getRating_ids() {
        return rating_ids;
    }

    public void setRating_ids(String rating_ids) {
        this.rating_ids = rating_ids;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(String locationMode) {
        this.locationMode = locationMode;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public String getTotalTravelTime() {
        return totalTravelTime;
    }

    public void setTotalTravelTime(String totalTravelTime) {
        this.totalTravelTime = totalTravelTime;
    }

    public String getTotalTravelDistance() {
        return totalTravelDistance;
    }

    public void setTotalTravelDistance(String totalTravelDistance) {
        this.totalTravelDistance = totalTravelDistance;
    }

    /**
     * There is no setter for this field. The value is whatever reflective mapping wrote into
     * overalDistance, or null.
     */
    public String getOveralDistance() {
        return overalDistance;
    }

    /**
     * Like getOveralDistance, this getter has no matching setter. The field is filled only by
     * reflective mapping.
     */
    public String getOverallDuration() {
        return overallDuration;
    }

    public String getDestinationToSourceDistance() {
        return destinationToSourceDistance;
    }

    public void setDestinationToSourceDistance(String destinationToSourceDistance) {
        this.destinationToSourceDistance = destinationToSourceDistance;
    }

    public String getDestinationToSourceDuration() {
        return destinationToSourceDuration;
    }

    public void setDestinationToSourceDuration(String destinationToSourceDuration) {
        this.destinationToSourceDuration = destinationToSourceDuration;
    }

    public String getDestinationToGarageDistance() {
        return destinationToGarageDistance;
    }

    public void setDestinationToGarageDistance(String destinationToGarageDistance) {
        this.destinationToGarageDistance = destinationToGarageDistance;
    }

    public String getDestinationToGarageDuration() {
        return destinationToGarageDuration;
    }

    public void setDestinationToGarageDuration(String destinationToGarageDuration) {
        this.destinationToGarageDuration = destinationToGarageDuration;
    }

    public String getSourceToGarageDistance() {
        return sourceToGarageDistance;
    }

    public void setSourceToGarageDistance(String sourceToGarageDistance) {
        this.sourceToGarageDistance = sourceToGarageDistance;
    }

    public String getSourceToGarageDuration() {
        return sourceToGarageDuration;
    }

    public void setSourceToGarageDuration(String sourceToGarageDuration) {
        this.sourceToGarageDuration = sourceToGarageDuration;
    }

    public String getSourceToDestinationDistance() {
        return sourceToDestinationDistance;
    }

    public void setSourceToDestinationDistance(String sourceToDestinationDistance) {
        this.sourceToDestinationDistance = sourceToDestinationDistance;
    }

    public String getSourceToDestinationDuration() {
        return sourceToDestinationDuration;
    }

    public void setSourceToDestinationDuration(String sourceToDestinationDuration) {
        this.sourceToDestinationDuration = sourceToDestinationDuration;
    }

    public String getOverallDurationWithoutGarage() {
        return overallDurationWithoutGarage;
    }

    public void setOverallDurationWithoutGarage(String overallDurationWithoutGarage) {
        this.overallDurationWithoutGarage = overallDurationWithoutGarage;
    }

    public String getOverallDistanceWithoutGarage() {
        return overallDistanceWithoutGarage;
    }

    public void setOverallDistanceWithoutGarage(String overallDistanceWithoutGarage) {
        this.overallDistanceWithoutGarage = overallDistanceWithoutGarage;
    }

    public String getSourceCityName() {
        return sourceCityName;
    }

    public void setSourceCityName(String sourceCityName) {
        this.sourceCityName = sourceCityName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getEndTimeTwfFormat() {
        return endTimeTwfFormat;
    }

    public void setEndTimeTwfFormat(String endTimeTwfFormat) {
        this.endTimeTwfFormat = endTimeTwfFormat;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getDepatureDate() {
        return depatureDate;
    }

    public void setDepatureDate(String depatureDate) {
        this.depatureDate = depatureDate;
    }

    public String getDepatureTime() {
        return depatureTime;
    }

    public void setDepatureTime(String depatureTime) {
        this.depatureTime = depatureTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFromstCode() {
        return fromstCode;
    }

    public void setFromstCode(String fromstCode) {
        this.fromstCode = fromstCode;
    }

    public String getFrom_st_Key() {
        return from_st_Key;
    }

    public void setFrom_st_Key(String from_st_Key) {
        this.from_st_Key = from_st_Key;
    }

    public String getFromstName() {
        return fromstName;
    }

    public void setFromstName(String fromstName) {
        this.fromstName = fromstName;
    }

    public String getJourneyClass() {
        return journeyClass;
    }

    public void setJourneyClass(String journeyClass) {
        this.journeyClass = journeyClass;
    }

    public String getJourneyQuota() {
        return journeyQuota;
    }

    public void setJourneyQuota(String journeyQuota) {
        this.journeyQuota = journeyQuota;
    }

    public String getTaRdsFlag() {
        return taRdsFlag;
    }

    public void setTaRdsFlag(String taRdsFlag) {
        this.taRdsFlag = taRdsFlag;
    }

    public String getTostCode() {
        return tostCode;
    }

    public void setTostCode(String tostCode) {
        this.tostCode = tostCode;
    }

    public String getTostName() {
        return tostName;
    }

    public void setTostName(String tostName) {
        this.tostName = tostName;
    }

    public String getTo_st_key() {
        return to_st_key;
    }

    public void setTo_st_key(String to_st_key) {
        this.to_st_key = to_st_key;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getUpiRdsFlag() {
        return upiRdsFlag;
    }

    public void setUpiRdsFlag(String upiRdsFlag) {
        this.upiRdsFlag = upiRdsFlag;
    }

    public String getWpServiceCharge() {
        return wpServiceCharge;
    }

    public void setWpServiceCharge(String wpServiceCharge) {
        this.wpServiceCharge = wpServiceCharge;
    }

    public String getWpServiceTax() {
        return wpServiceTax;
    }

    public void setWpServiceTax(String wpServiceTax) {
        this.wpServiceTax = wpServiceTax;
    }

    public String getPnr_sts() {
        return pnr_sts;
    }

    public void setPnr_sts(String pnr_sts) {
        this.pnr_sts = pnr_sts;
    }

    public String getAbhibus_help() {
        return abhibus_help;
    }

    public void setAbhibus_help(String abhibus_help) {
        this.abhibus_help = abhibus_help;
    }

    public String getCoach_info() {
        return coach_info;
    }

    public void setCoach_info(String coach_info) {
        this.coach_info = coach_info;
    }

    public String getIrctc_help() {
        return irctc_help;
    }

    public void setIrctc_help(String irctc_help) {
        this.irctc_help = irctc_help;
    }

    public String getShow_route() {
        return show_route;
    }

    /**
     * The parameter get_call is stored into show_route, so getShow_route returns it unchanged.
     */
    public void setShow_route(String get_call) {
        this.show_route = get_call;
    }

    public String getChartMsg() {
        return chartMsg;
    }

    public void setChartMsg(String chartMsg) {
        this.chartMsg = chartMsg;
    }

    public String getIsBoardingChanged() {
        return isBoardingChanged;
    }

    public void setIsBoardingChanged(String isBoardingChanged) {
        this.isBoardingChanged = isBoardingChanged;
    }

    public String getEnableOMP() {
        return enableOMP;
    }

    public void setEnableOMP(String enableOMP) {
        this.enableOMP = enableOMP;
    }

    public String getEnableAbhicash() {
        return enableAbhicash;
    }

    public void setEnableAbhicash(String enableAbhicash) {
        this.enableAbhicash = enableAbhicash;
    }

    public String getEnableUPI() {
        return enableUPI;
    }

    public void setEnableUPI(String enableUPI) {
        this.enableUPI = enableUPI;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

    public String getUpiName() {
        return upiName;
    }

    public void setUpiName(String upiName) {
        this.upiName = upiName;
    }

    public String getBoardingPointName() {
        return boardingPointName;
    }

    public void setBoardingPointName(String boardingPointName) {
        this.boardingPointName = boardingPointName;
    }

    public String getBoardingPointCode() {
        return boardingPointCode;
    }

    public void setBoardingPointCode(String boardingPointCode) {
        this.boardingPointCode = boardingPointCode;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getTrainOwner() {
        return trainOwner;
    }

    public void setTrainOwner(String trainOwner) {
        this.trainOwner = trainOwner;
    }

    public String getTotalCollectAmount() {
        return totalCollectAmount;
    }

    public void setTotalCollectAmount(String totalCollectAmount) {
        this.totalCollectAmount = totalCollectAmount;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }

    public String getNumOfAdults() {
        return numOfAdults;
    }

    public void setNumOfAdults(String numOfAdults) {
        this.numOfAdults = numOfAdults;
    }

    public String getTatkalFare() {
        return tatkalFare;
    }

    public void setTatkalFare(String tatkalFare) {
        this.tatkalFare = tatkalFare;
    }

    public String getNumOfChilds() {
        return numOfChilds;
    }

    public void setNumOfChilds(String numOfChilds) {
        this.numOfChilds = numOfChilds;
    }

    public String getOtherCharge() {
        return otherCharge;
    }

    public void setOtherCharge(String otherCharge) {
        this.otherCharge = otherCharge;
    }

    public String getPaymentGatewayCharge() {
        return paymentGatewayCharge;
    }

    public void setPaymentGatewayCharge(String paymentGatewayCharge) {
        this.paymentGatewayCharge = paymentGatewayCharge;
    }

    public String getInsuredPassCount() {
        return insuredPassCount;
    }

    public void setInsuredPassCount(String insuredPassCount) {
        this.insuredPassCount = insuredPassCount;
    }

    public String getInsuranceServiceTax() {
        return insuranceServiceTax;
    }

    public void setInsuranceServiceTax(String insuranceServiceTax) {
        this.insuranceServiceTax = insuranceServiceTax;
    }

    public String getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(String serviceTax) {
        this.serviceTax = serviceTax;
    }

    public String getInsuranceCharge() {
        return insuranceCharge;
    }

    public void setInsuranceCharge(String insuranceCharge) {
        this.insuranceCharge = insuranceCharge;
    }

    public String getGstFlag() {
        return gstFlag;
    }

    public void setGstFlag(String gstFlag) {
        this.gstFlag = gstFlag;
    }

    public String getFuelAmount() {
        return fuelAmount;
    }

    public void setFuelAmount(String fuelAmount) {
        this.fuelAmount = fuelAmount;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getSuperfastCharge() {
        return superfastCharge;
    }

    public void setSuperfastCharge(String superfastCharge) {
        this.superfastCharge = superfastCharge;
    }

    public String getRservationCharge() {
        return rservationCharge;
    }

    public void setRservationCharge(String rservationCharge) {
        this.rservationCharge = rservationCharge;
    }

    /**
     * Returns the value read from "departure_time". It is independent of getDepatureTime.
     */
    public String getDepartureTimeTwFFormat() {
        return departureTimeTwFFormat;
    }

    public void setDepartureTimeTwFFormat(String departureTimeTwFFormat) {
        this.departureTimeTwFFormat = departureTimeTwFFormat;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns null on any instance built through the long constructor until setReservationId runs
     * or Gson fills the field.
     */
    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getNonRefundableAmount() {
        return nonRefundableAmount;
    }

    public void setNonRefundableAmount(String nonRefundableAmount) {
        this.nonRefundableAmount = nonRefundableAmount;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getReasonsForFileTdrString() {
        return reasonsForFileTdrString;
    }

    public void setReasonsForFileTdrString(String reasonsForFileTdrString) {
        this.reasonsForFileTdrString = reasonsForFileTdrString;
    }

    public String getAmountPaidSubText() {
        return amountPaidSubText;
    }

    public void setAmountPaidSubText(String amountPaidSubText) {
        this.amountPaidSubText = amountPaidSubText;
    }

    public String getPassengerDetailString() {
        return passengerDetailString;
    }

    public void setPassengerDetailString(String passengerDetailString) {
        this.passengerDetailString = passengerDetailString;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWaivedOffText() {
        return waivedOffText;
    }

    public void setWaivedOffText(String waivedOffText) {
        this.waivedOffText = waivedOffText;
    }

    public String getRefundSubTitle() {
        return refundSubTitle;
    }

    public void setRefundSubTitle(String refundSubTitle) {
        this.refundSubTitle = refundSubTitle;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getConfirmationProbData() {
        return confirmationProbData;
    }

    public void setConfirmationProbData(String confirmationProbData) {
        this.confirmationProbData = confirmationProbData;
    }

    public String getDownloadTicket() {
        return downloadTicket;
    }

    public void setDownloadTicket(String downloadTicket) {
        this.downloadTicket = downloadTicket;
    }

    public String getFileTDRStatus() {
        return fileTDRStatus;
    }

    public void setFileTDRStatus(String fileTDRStatus) {
        this.fileTDRStatus = fileTDRStatus;
    }

    public String getEnableConfirmationProb() {
        return enableConfirmationProb;
    }

    public void setEnableConfirmationProb(String enableConfirmationProb) {
        this.enableConfirmationProb = enableConfirmationProb;
    }

    public String getOperatorPnr() {
        return operatorPnr;
    }

    public void setOperatorPnr(String operatorPnr) {
        this.operatorPnr = operatorPnr;
    }

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    /**
     * The name starts with "is", but the getter returns a String. Tools that find properties by
     * getter names do not pair it with setToShowTrainTracking; Gson and Sugar work on fields and
     * are not affected.
     */
    public String isToShowTrainTracking() {
        return isToShowTrainTracking;
    }

    /**
     * Assigns the field without "this." because the parameter name differs from the field name.
     */
    public void setToShowTrainTracking(String toShowTrainTracking) {
        isToShowTrainTracking = toShowTrainTracking;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getDriverContactDetails() {
        return driverContactDetails;
    }

    public void setDriverContactDetails(String driverContactDetails) {
        this.driverContactDetails = driverContactDetails;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(String trainInfo) {
        this.trainInfo = trainInfo;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public String getCateringCharge() {
        return cateringCharge;
    }

    public void setCateringCharge(String cateringCharge) {
        this.cateringCharge = cateringCharge;
    }

    public String getTrainBaseFare() {
        return trainBaseFare;
    }

    public void setTrainBaseFare(String trainBaseFare) {
        this.trainBaseFare = trainBaseFare;
    }

    public String getAgentServiceFee() {
        return agentServiceFee;
    }

    public void setAgentServiceFee(String agentServiceFee) {
        this.agentServiceFee = agentServiceFee;
    }

    public String getIrctcUserLogin() {
        return irctcUserLogin;
    }

    public void setIrctcUserLogin(String irctcUserLogin) {
        this.irctcUserLogin = irctcUserLogin;
    }

    public ArrayList<ABFileTdrReasons> getReasonsForFileTdr() {
        return reasonsForFileTdr;
    }

    public void setReasonsForFileTdr(ArrayList<ABFileTdrReasons> reasonsForFileTdr) {
        this.reasonsForFileTdr = reasonsForFileTdr;
    }
    /**
     * May return null. Compare with equals, or check for null before unboxing.
     */
    public Long getEnableEdit() {
        return enableEdit;
    }

    /**
     * Accepts null, which clears the value. A later getEnableEdit then returns null.
     */
    public void setEnableEdit(Long enableEdit) {
        this.enableEdit = enableEdit;
    }

    /**
     * Returns the live ArrayList of ABConditions from "cancellation_policies". Changes made by the
     * caller are stored in this record.
     */
    public ArrayList<ABConditions> getHireBusCancellationPolicies() {
        return hireBusCancellationPolicies;
    }

    /**
     * Stores the given list by reference, and null is accepted. It does not change the String
     * cancellation_policy field.
     */
    public void setHireBusCancellationPolicies(ArrayList<ABConditions> hireBusCancellationPolicies) {
        this.hireBusCancellationPolicies = hireBusCancellationPolicies;
    }
}
