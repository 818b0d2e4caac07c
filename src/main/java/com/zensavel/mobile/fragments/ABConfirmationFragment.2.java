package com.zensavel.mobile.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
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
import java.util.Locale;

/**
 * Confirmation screen reached after a payment. It sends the payment-outcome analytics and, on
 * failure, swaps the booking views for an error panel offering either a retry or a fresh booking.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener, ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {
    private User user;
    private String feedbackToken;
    private RelativeLayout contentLayout;
    private HashMap<String, Object> analyticsParams;
    private StringBuilder returnTicketReference;
    private StringBuilder ticketReference;
    private ABSearchBundle searchBundle;
    private RatingBar ratingBar;
    private ABSearchData returnSearchData;
    private AppPreferences appSession;
    private ABSearchData onwardSearchData;
    private LinearLayout contentLayout2;
    private ArrayList<ABPassengerInfo> passengers;
    private ABServiceDetails serviceDetails;
    private ABPaymentResponse paymentResponse;
    private ABServiceDetails onwardServiceDetails;
    private ABTopOperatorResponse onwardRecommendations;
    private ABTopOperatorResponse operatorTo;
    private ABPaymentRequest paymentRequest;
    private LinearLayout infoLayout;
    private Button bookAgainButton;
    private ABCustomTextView failureMessageText;
    private LinearLayout secondaryInfoLayout;
    private LinearLayout buttonLayout;
    private RelativeLayout actionContainer;
    private Button retryButton;
    private ImageView errorImage;
    LinearLayout bodyLayout;
    private ABCustomTextView titleText;
    LinearLayout footerLayout;
    private boolean isPrimeWhatsApp;
    private ABCustomTextView failureDetailText;
    private String paymentMethod;
    private RelativeLayout bookingLayout;
    private boolean savedCardUsed;
    private String statusCode;
    private ABCustomTextView headerText;
    private RelativeLayout headerLayout;
    private boolean activeFlag;
    ABCustomTextView boardingPointText;
    private String couponSource;
    private ABCustomTextView operatorNameText;
    private boolean isNetBanking;
    private ABCustomTextView fareBreakdownText;
    private ABCustomTextView dateText;
    ABCustomTextView amountText;
    private LinearLayout buttonLayout2;
    private boolean showPrime;
    private Calendar calendar;
    private LinearLayout buttonLayout3;
    private Float convenienceFee;
    private Float fareAmount;
    private boolean backPressed;
    private String upiAppName;
    private String upiId;
    private boolean isBookingRecorded;
    private boolean loading;

    /**
     * Builds a fresh parameter map on every call and routes it by event name. "charged" and
     * "booking_failure" get the full booking payload, but only while the session's charged flag is
     * unset, so at most one of them is sent per session. "app_rating" gets rating, business mode
     * and ticket number. Any other event goes to CleverTap with the empty map just created.
     */
    private void trackPaymentEvent(String event, String message) {
        if (appSession == null) appSession = AppPreferences.getInstance();
        analyticsParams = new HashMap<>();
        // These five UPI and back-press keys are filled before the charged-flag check, so they are
        // only sent if that check passes; otherwise the map is discarded.
        if (event.equalsIgnoreCase("charged") || event.equalsIgnoreCase("booking_failure")) {
            analyticsParams.put("isBackPressed", backPressed);
            // The two flags are reported as the strings "1"/"0", not booleans, unlike
            // isBackPressed.
            analyticsParams.put("isTopUPIOption",isBookingRecorded ? "1" : "0");
            analyticsParams.put("upiAppName",upiAppName);
            analyticsParams.put("isEnteredManualUPI",loading ? "1" : "0");
            analyticsParams.put("upiId",upiId);
            if (!appSession.isChargedEvent()) {
                if (!TextUtils.isEmpty(message)) {
                    analyticsParams.put("message", message);
                    // Case-insensitive exact match against the caller's message text as spelled
                    // here; changing either side silently drops the "No" value.
                    if (message.equalsIgnoreCase("Retrun Fail Onward Success")) {
                        analyticsParams.put(appSession.getBusinessMode() + "_is_return_sucessful", "No");
                    }
                }
                // Repeats the value put above; harmless, the key is simply overwritten with the
                // same boolean.
                analyticsParams.put("isBackPressed",backPressed);
                if (statusCode != null && !TextUtils.isEmpty(statusCode)) {
                    analyticsParams.put("status_code", statusCode);
                }

                // Journey date and boarding time are joined as "yyyy-MM-dd hh:mm", reformatted
                // with an AM/PM marker and parsed back. The result becomes epoch seconds behind a
                // "$D_" prefix, e.g. 1,500,000,000,000 ms gives "$D_1500000000". A parse failure
                // only prints the trace and leaves both date keys out.
                if (onwardSearchData.getJDate() != null && onwardSearchData.getBoardingTime() != null) {
                    String onwardDate = onwardSearchData.getJDate() + " " + onwardSearchData.getBoardingTime();
                    appSession.logMessage("CONFIRMATION", "OMWARD_DATE " + onwardDate);
                    try {
                        SimpleDateFormat sdfOnward = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.US);
                        // The calendar is kept in a field and reused across calls; only its time
                        // is reset here.
                        if (calendar == null) calendar = Calendar.getInstance();
                        calendar.setTime(sdfOnward.parse(onwardDate));
                        SimpleDateFormat est = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        String date = est.format(calendar.getTime());
                        Date obj = est.parse(date);
                        appSession.logMessage("CONFIRMATION", "OMWARD_DATE FORMAT" + obj);
                        // Date.getTime() is milliseconds; integer division by 1000 truncates to
                        // whole seconds.
                        long timestamp = (long) obj.getTime() / 1000;
                        analyticsParams.put("bus_jdate", "$D_" + timestamp);
                        analyticsParams.put("bus_journey_date_time", obj);
                    } catch (ParseException p) {
                        p.printStackTrace();
                    }
                }

                if (feedbackToken != null) analyticsParams.put("feedbackToken", String.valueOf(feedbackToken));

                if (ticketReference != null) analyticsParams.put("reference", String.valueOf(ticketReference));

                // Runs after the message check, so a present return reference overwrites an
                // earlier "No" with "Yes" for the same key. Keep this order.
                if (returnTicketReference != null) {
                    analyticsParams.put("return reference", String.valueOf(returnTicketReference));
                    analyticsParams.put(appSession.getBusinessMode() + "_is_return_sucessful", "Yes");
                }

                // Both Float fields are unboxed by these comparisons, so they must be set before
                // this runs. Fare 500 with fee 20 reports 520 under both keys; with fee 0 only the
                // fare is reported; with fare 0 neither key is added, even if a fee exists.
                if (fareAmount != 0 && convenienceFee != 0) {
                    analyticsParams.put("total_fare", fareAmount + convenienceFee);
                    analyticsParams.put("amount", fareAmount + convenienceFee);
                } else if (fareAmount != 0) {
                    analyticsParams.put("total_fare", fareAmount);
                    analyticsParams.put("amount", fareAmount);
                }
                if (paymentResponse != null && paymentResponse.getOrder_id() != null) {
                    analyticsParams.put("order_id", paymentResponse.getOrder_id());
                }
                if (couponSource != null) {
                    analyticsParams.put("coupon_source", couponSource);
                }

                if (onwardSearchData != null) {
                    if (onwardSearchData.getSourceName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_source", onwardSearchData.getSourceName());
                    if (onwardSearchData.getDestinationName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_destination", onwardSearchData.getDestinationName());
                    if (onwardSearchData.getSourceId() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_source_id", onwardSearchData.getSourceId());
                    if (onwardSearchData.getDestinationId() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_destination_id", onwardSearchData.getDestinationId());
                    if (onwardSearchData.getJDate() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_departure_date", onwardSearchData.getJDate());
                    if (onwardSearchData.getDeckName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_bus_deck", onwardSearchData.getDeckName());
                    if (onwardSearchData.getBoardingTime() != null)
                        analyticsParams.put("boarding_time", onwardSearchData.getBoardingTime());
                    if (onwardSearchData.getCouponCode() != null)
                        analyticsParams.put("coupon_used", onwardSearchData.getCouponCode());
                    if (onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_route", onwardSearchData.getSourceName()
                                + " - " + onwardSearchData.getDestinationName());

                    // Recommendation keys are written only when ML is enabled. The return block
                    // below writes the same three keys, so on a round trip the return values
                    // replace these.
                    if (onwardServiceDetails != null) {
                        if (appSession != null && appSession.isMlEnabled()) {
                            if (onwardRecommendations != null && onwardRecommendations.getReco_list() != null
                                    && onwardRecommendations.getReco_list().size() > 0)
                                analyticsParams.put("Reco_shown", "YES");
                            else analyticsParams.put("Reco_shown", "NO");
                            if (onwardServiceDetails.isRecommendedBindStatus())
                                analyticsParams.put("Reco_selected", "YES");
                            else analyticsParams.put("Reco_selected", "NO");
                            analyticsParams.put("Reco_selected_position", onwardServiceDetails.getRecommendedBindPosition());
                        }
                        if (onwardServiceDetails.getStartTimeTwfFormat() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_departure_time", onwardSearchData.getBoardingTime());
                        if (onwardServiceDetails.getTravelerAgentName() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_onward_operator", onwardServiceDetails.getTravelerAgentName());
                        // RTC status is true only for a case-insensitive match with the
                        // R.string.isRTC text; null or any other value records false.
                        if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                            analyticsParams.put(appSession.getBusinessMode() + "_onward_is_rtc", true);
                        else analyticsParams.put(appSession.getBusinessMode() + "_onward_is_rtc", false);
                        if (onwardServiceDetails.getFare() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_onward_fare", onwardServiceDetails.getFare());

                        if (onwardServiceDetails.getBusType() != null)
                            analyticsParams.put("onward_bus_type", onwardServiceDetails.getBusType());
                        if (onwardServiceDetails.getBusTypeName() != null)
                            analyticsParams.put("onward_bus_make", onwardServiceDetails.getBusTypeName());
                        // These unprefixed counts sit alongside the business-mode-prefixed counts
                        // written in the searchBundle block below; both sets are sent.
                        if (searchBundle.getOnWardSeaterCount() != null)
                            analyticsParams.put("onward_seater_count", searchBundle.getOnWardSeaterCount());
                        if (searchBundle.getOnWardSleeperCount() != null)
                            analyticsParams.put("onward_sleeper_count", searchBundle.getOnWardSleeperCount());
                        if (searchBundle.getOnWardSemiSeaterCount() != null)
                            analyticsParams.put("onward_semi_seater_count", searchBundle.getOnWardSemiSeaterCount());
                    }
                }
                if (searchBundle != null) {
                    if (searchBundle.getOnWardSeatType() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_seat_type", searchBundle.getOnWardSeatType());
                    if (searchBundle.getOnWardSeaterCount() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_seater_count", searchBundle.getOnWardSeaterCount());
                    if (searchBundle.getOnWardSleeperCount() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_sleeper_count", searchBundle.getOnWardSleeperCount());
                    if (searchBundle.getOnwardConcessionDetails() != null && searchBundle.getOnwardConcessionDetails().getConcessionName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_concession_name", searchBundle.getOnwardConcessionDetails().getConcessionName());
                    // Any non-null single-lady value counts as true; its actual content is not
                    // inspected.
                    if (searchBundle.getOnwardIsSingleLady() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_is_single_lady", true);
                    else analyticsParams.put(appSession.getBusinessMode() + "_onward_is_single_lady", false);
                }
                // The return-journey decision relies on the stored source-of-selection text, not
                // on whether return search data exists.
                if (appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy)))
                    analyticsParams.put(appSession.getBusinessMode() + "_isreturn", true);
                else analyticsParams.put(appSession.getBusinessMode() + "_isreturn", false);
                if (returnSearchData != null) {
                    if (returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_return_route", returnSearchData.getSourceName()
                                + " - " + returnSearchData.getDestinationName());
                    if (returnSearchData.getRdate() != null) {
                        analyticsParams.put(appSession.getBusinessMode() + "_return_date", returnSearchData.getRdate());
                        // Return time is written only when a return date exists. Service details
                        // below can overwrite it with the service start time.
                        if (returnSearchData.getBoardingTime() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_time", returnSearchData.getBoardingTime());
                    }
                    if (returnSearchData.getDeckName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_return_bus_deck", returnSearchData.getDeckName());

                    if (serviceDetails != null) {
                        if (appSession != null && appSession.isMlEnabled()) {
                            if (operatorTo != null && operatorTo.getReco_list() != null
                                    && operatorTo.getReco_list().size() > 0)
                                analyticsParams.put("Reco_shown", "YES");
                            else analyticsParams.put("Reco_shown", "NO");
                            if (serviceDetails.isRecommendedBindStatus())
                                analyticsParams.put("Reco_selected", "YES");
                            else analyticsParams.put("Reco_selected", "NO");
                            analyticsParams.put("Reco_selected_position", serviceDetails.getRecommendedBindPosition());
                        }
                        if (serviceDetails.getBusType() != null)
                            analyticsParams.put("return_bus_type", serviceDetails.getBusType());
                        if (serviceDetails.getBusTypeName() != null)
                            analyticsParams.put("return_bus_make", serviceDetails.getBusTypeName());
                        if (serviceDetails.getStartTimeTwfFormat() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_time", serviceDetails.getStartTimeTwfFormat());
                        if (serviceDetails.getTravelerAgentName() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_operator", serviceDetails.getTravelerAgentName());
                        if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                            analyticsParams.put(appSession.getBusinessMode() + "_return_is_rtc", true);
                        else analyticsParams.put(appSession.getBusinessMode() + "_return_is_rtc", false);
                        if (serviceDetails.getFare() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_fare", serviceDetails.getFare());


                    }
                    if (searchBundle != null) {
                        if (searchBundle.getReturnSeatType() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_seat_type", searchBundle.getReturnSeatType());
                        if (searchBundle.getReturnSeaterCount() != null)
                            analyticsParams.put("return_seater_count", searchBundle.getReturnSeaterCount());
                        if (searchBundle.getReturnSleeperCount() != null)
                            analyticsParams.put("return_sleeper_count", searchBundle.getReturnSleeperCount());
                        if (searchBundle.getReturnSemiSeaterCount() != null)
                            analyticsParams.put("return_semi_seater_count", searchBundle.getReturnSemiSeaterCount());
                        if (searchBundle.getReturnConcessionDetails() != null && searchBundle.getReturnConcessionDetails().getConcessionName() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_concession_name", searchBundle.getReturnConcessionDetails().getConcessionName());
                        if (searchBundle.getReturnIsSingleLady() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_is_single_lady", true);
                        else analyticsParams.put(appSession.getBusinessMode() + "_return_is_single_lady", false);

                    }
                }
                analyticsParams.put("whatsapp_booking_details",isPrimeWhatsApp);
                analyticsParams.put("prime_selected",showPrime);
                analyticsParams.put("prime_type_selected",showPrime);
                // Passenger-derived keys need at least one passenger. The contact details and
                // change flags all come from the first passenger.
                if (passengers != null && passengers.size() > 0) {
                    analyticsParams.put(appSession.getBusinessMode() + "_onward_seat_count", passengers.size());
                    if (appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                        analyticsParams.put(appSession.getBusinessMode() + "_return_seat_count", (passengers.size() * 2));
                        analyticsParams.put(appSession.getBusinessMode() + "_total_seats", passengers.size());
                    } else
                        analyticsParams.put(appSession.getBusinessMode() + "_total_seats", passengers.size());
                    if (passengers.get(0).getEmail() != null)
                        analyticsParams.put("contact_email", passengers.get(0).getEmail());
                    if (passengers.get(0).getMobilenumber() != null)
                        analyticsParams.put("contact_number", "+91" + passengers.get(0).getMobilenumber());
                    // Both change flags default to false and flip only when a stored value is
                    // present and differs, ignoring case. A logged-in user's details take
                    // precedence over the preference-stored email and mobile.
                    analyticsParams.put("contact_email_changed", false);
                    analyticsParams.put("contact_number_change", false);
                    if (user != null) {
                        if (user.getMobileNumber() != null && !user.getMobileNumber().equalsIgnoreCase(passengers.get(0).getMobilenumber()))
                            analyticsParams.put("contact_number_change", true);
                        if (user.getEmail() != null && !user.getEmail().equalsIgnoreCase(passengers.get(0).getEmail()))
                            analyticsParams.put("contact_email_changed", true);
                    } else {
                        if (appSession.getEmail() != null && !appSession.getEmail().equalsIgnoreCase(passengers.get(0).getEmail()))
                            analyticsParams.put("contact_email_changed", true);
                        if (appSession.getMobile() != null && !appSession.getMobile().equalsIgnoreCase(passengers.get(0).getMobilenumber()))
                            analyticsParams.put("contact_number_change", true);
                    }


                    if (passengers != null) {
                        // Per-passenger keys are numbered from 1 (name1, age1, gender1, ...). Any
                        // gender other than "F", including null, is reported as "Male".
                        int i = 0;
                        for (ABPassengerInfo passenger : passengers) {
                            i++;
                            analyticsParams.put("name" + i, passenger.getFullname());
                            analyticsParams.put("age" + i, passenger.getAge());
                            if (passenger.getGender() != null && passenger.getGender().equalsIgnoreCase("F"))
                                analyticsParams.put("gender" + i, "Female");
                            else analyticsParams.put("gender" + i, "Male");
                        }
                    }
                }
                if (paymentRequest != null && paymentRequest.getInsuranceType() != null && paymentRequest.getInsuranceType().length() > 0)
                    analyticsParams.put("travel_insurance", paymentRequest.getInsuranceType());
                if (paymentRequest != null && paymentRequest.getPrecancelcheck() != null && !TextUtils.isEmpty(paymentRequest.getPrecancelcheck())) {
                    // Only "1" counts as free cancellation. An empty or missing value leaves the
                    // key out, rather than reporting false.
                    if (paymentRequest.getPrecancelcheck().equalsIgnoreCase("1"))
                        analyticsParams.put("isFreecancellation", true);
                    else analyticsParams.put("isFreecancellation", false);
                }

                // abhicash_used is true only when the wallet check equals this exact value; a
                // missing request records false.
                if (paymentRequest != null && paymentRequest.getWalletCheck().equalsIgnoreCase("1117"))
                    analyticsParams.put("abhicash_used", true);
                else analyticsParams.put("abhicash_used", false);
                if (paymentRequest != null && paymentRequest.getAbhicash() != null)
                    analyticsParams.put("abhicash_consumed", paymentRequest.getAbhicash());
                if (paymentMethod != null) {
                    // For net banking the option is the fixed "net_banking" and paymentMethod
                    // becomes the provider. Otherwise paymentMethod itself is the option and no
                    // provider key is sent.
                    if (isNetBanking) {
                        analyticsParams.put("payment_option_used", "net_banking");
                        analyticsParams.put("payment_provider", paymentMethod);
                    } else {
                        analyticsParams.put("payment_option_used", paymentMethod);
                    }
                }
                if (paymentRequest != null && paymentRequest.getCardtype() != null)
                    analyticsParams.put("card_type", paymentRequest.getCardtype());
                analyticsParams.put("saved_card_used", savedCardUsed);
                if (event.equalsIgnoreCase("charged")) {
                    appSession.logMessage("CTAP_CHARGED", " success");
                    // safe_t is set to true if any of the three sources carries a non-empty safety
                    // image id; otherwise the key is absent, never false. It is added only for
                    // "charged".
                    if (onwardServiceDetails != null && onwardServiceDetails.getSafetyImgMapID() != null
                            && !onwardServiceDetails.getSafetyImgMapID().equalsIgnoreCase(""))
                        analyticsParams.put("safe_t", true);
                    if (serviceDetails != null && serviceDetails.getSafetyImgMapID() != null
                            && !serviceDetails.getSafetyImgMapID().equalsIgnoreCase(""))
                        analyticsParams.put("safe_t", true);
                    if (searchBundle != null && searchBundle.getSafetyImgMapID() != null
                            && !searchBundle.getSafetyImgMapID().equalsIgnoreCase(""))
                        analyticsParams.put("safe_t", true);
                    appSession.logMessage("CTAP_CHARGED", " success 00" + analyticsParams.get("safe_t"));
                }


                // Marking the event sent before tracking means any later "charged" or
                // "booking_failure" call in this session skips the whole payload.
                appSession.setChargedEvent(true);
                appSession.trackEventEverywhere(event, analyticsParams);
            }
        } else  if (event.equalsIgnoreCase("app_rating")) {
            // analyticsParams here is the fresh map from the top of the method, so only these
            // three keys are sent. The rating is sent as text.
            analyticsParams.put("rating",String.valueOf(ratingBar.getRating()));
                analyticsParams.put("business", appSession.getBusinessMode());
                if (ticketReference != null) analyticsParams.put("ticket_number", ticketReference);
                appSession.trackCleverTapEvent(event, analyticsParams);
        }else {
            appSession.trackCleverTapEvent(event, analyticsParams);
        }
    }
    /**
     * Replaces the booking views with the failure panel. A "Network" status offers Retry, which
     * refetches the ticket with the message in the short text view. Any other status logs the fail
     * screen and offers Book Again, with the message in the detail view.
     */
    private void showPaymentStatus(String statusCode, String message) {
        contentLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        secondaryInfoLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        // Made visible for every status first; the non-network branch hides it again.
        retryButton.setVisibility(View.VISIBLE);
        if (statusCode.equalsIgnoreCase("Network")) {
            failureMessageText.setText(message);
            retryButton.setText("Retry");
            // The tag mirrors the label so other handlers can tell the button's current role.
            retryButton.setTag("Retry");
            bookAgainButton.setVisibility(View.GONE);
        } else {
            appSession.sendScreenName("Confirmation Screen (Fail)");
            failureMessageText.setVisibility(View.GONE);
            failureDetailText.setVisibility(View.VISIBLE);
            bookAgainButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            failureDetailText.setText(message);
        }

        // A zero resource id means no icon exists for this status; the image is then left in its
        // current visibility.
        int imgRes = appSession.getErrorIconRes(statusCode);
        if (imgRes != 0) {
            errorImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(imgRes).into(errorImage);
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL RETRY");
                // Retry reruns the ticket fetch directly; the failure panel stays until that
                // call's callback updates the screen.
                fetchTicket();

            }
        });

        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The GA event is sent on every tap, even when the guard below ignores the tap.
                HashMap<String, String> eventParam = new HashMap<>();
                eventParam.put("Category", "Fail Transaction");
                eventParam.put("Action", "Fail-Transaction-Book Again");
                eventParam.put("Label", "Users clicked Book Again button if transaction fails");
                appSession.sendGaEvent("Book Again", eventParam);

                // Guards against starting the book-again flow twice
                if (!activeFlag) {
                    showDefaultProgress();
                    // The flag is set before navigation starts, so a second tap while progress is
                    // showing does not start another flow.
                    activeFlag = true;
                    navigateBookAgain(1);
                }

            }
        });
    }

}
