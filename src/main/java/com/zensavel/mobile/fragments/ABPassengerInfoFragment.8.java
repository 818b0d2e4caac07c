package com.zensavel.mobile.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import java.util.ArrayList;
import java.util.HashMap;

public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener,
        ABConnectionManager.PrimeInsuranceCallback,
        ABConnectionManager.PaymentCardCallback,
        ABConnectionManager.DiscountCallback,
        ABConnectionManager.CouponCallback2,
        ABConnectionManager.EligibilityCallback,
        ABConnectionManager.PrimeFeaturesCallback2,
        ABConnectionManager.CustomerCallback,
        HyperPaymentsCallback {

    /**
     * Only the first insurance record supplies text, and a null text or subtext keeps the view's
     * current value. A null or empty list leaves every view as it is. primeSelected must be set
     * before this runs, because unboxing a null Boolean throws.
     */
    private void updateInsuranceView2() {
        if (insuranceDetails != null && insuranceDetails.size() > 0) {
            // Both branches set the same texts. Only visibility differs: with prime, the
            // cancellation and coupon icons hide and the extra and count layouts show; without
            // prime, the reverse.
            if (primeSelected) {
                cancellationIcon.setVisibility(View.GONE);
                couponIcon2.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
                if (insuranceDetails.get(0).getText() != null) {
                    concessionText.setText(insuranceDetails.get(0).getText());
                }
                if (insuranceDetails.get(0).getSubText() != null) {
                    insuranceMainTitleText.setText(insuranceDetails.get(0).getSubText());
                }
            } else {
                cancellationIcon.setVisibility(View.VISIBLE);
                couponIcon2.setVisibility(View.VISIBLE);
                extraLayout.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
                if (insuranceDetails.get(0).getText() != null) {
                    concessionText.setText(insuranceDetails.get(0).getText());
                }
                if (insuranceDetails.get(0).getSubText() != null) {
                    insuranceMainTitleText.setText(insuranceDetails.get(0).getSubText());
                }
            }
        }
    }

    private User user;
    private AppPreferences utils;

    private ImageView couponIcon2, cancellationIcon;
    private ABCustomTextView insuranceMainTitleText;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private Boolean primeSelected, freeCancellationSelected, isWhatsAppEnabled;

    private LinearLayout countLayout;
    private double baseFare2;
    private String insuranceText;
    private String infoMessage;
    private LinearLayout extraLayout;
    private ABCustomTextView concessionText;
    public ArrayList<String> returnSeatList;
    public ArrayList<String> seatList;
    private ABServiceDetails onwardServiceDetails;
    private boolean bookingDetailViewed;

    private String couponCode, couponCodeSource;
    private boolean couponApplied3;

    private ABSearchData searchData, returnSearchData;
    private ABSearchBundle searchBundle;

    // Counts passengers whose name, age and gender are all filled in.
    private void countCompletePassengers() {
        // Resetting first means repeated calls recount rather than accumulate. For example, three
        // passengers with one age left blank give 2.
        selectedIndex = 0;
        for (int i = 0; i < passengerDetails.size(); i++) {
            if (passengerDetails.get(i).getFullname() != null
                    && !TextUtils.isEmpty(passengerDetails.get(i).getFullname()) &&
                    passengerDetails.get(i).getAge() != null &&
                    !TextUtils.isEmpty(passengerDetails.get(i).getAge()) &&
                    passengerDetails.get(i).getGender() != null &&
                    !TextUtils.isEmpty(passengerDetails.get(i).getGender())) {
                selectedIndex++;
            }
        }
    }

    private LinearLayout genderErrorLayout, acceptErrorLayout, couponErrorLayout;

    /**
     * Clears errors and focus on the contact fields and on the name and age inputs of each
     * passenger row, then hides the three error banners.
     */
    private void clearValidationErrors() {
        emailEdit.setError(null);
        emailEdit.clearFocus();
        mobileEdit.setError(null);
        mobileEdit.clearFocus();
        ageEdit.clearFocus();
        catCardEdit.setError(null);
        catCardEdit.clearFocus();
        if (seatList != null && seatList.size() > 0) {
            for (int i = 0; i < seatList.size(); i++) {
                // This assumes one row per seat in passengerContainer, in the shape row, then a
                // RelativeLayout as its first child, then a LinearLayout as that one's second
                // child, holding two TextInputLayouts. Changing the row layout breaks these casts.
                // Fewer rows than seats yields a null child.
                LinearLayout childAt = (LinearLayout) ((RelativeLayout) ((LinearLayout) passengerContainer.getChildAt(i)).getChildAt(0)).getChildAt(1);
                EditText innerEdit = ((TextInputLayout) childAt.getChildAt(0)).getEditText();
                if (innerEdit != null) {
                    innerEdit.setError(null);
                    innerEdit.clearFocus();
                }
                EditText innerEdit2 = ((TextInputLayout) childAt.getChildAt(1)).getEditText();
                if (innerEdit2 != null) {
                    innerEdit2.setError(null);
                    innerEdit2.clearFocus();
                }

            }
        }
        genderErrorLayout.setVisibility(View.GONE);
        acceptErrorLayout.setVisibility(View.GONE);
        couponErrorLayout.setVisibility(View.GONE);
    }

    private LinearLayout passengerContainer;
    private ArrayList<ABPassengerInfo> passengerInfoList;

    private boolean busSelected;
    private boolean emailValid;
    private boolean contactChanged;

    private int selectedIndex;

    private EditText ageEdit, emailEdit, mobileEdit, catCardEdit;
    private ArrayList<ABPassengerDetail> passengerDetails;

    /**
     * Only three event names, matched ignoring case, produce an event; any other name sends
     * nothing. The insurance-viewed event goes through sendEvent and the other two go through
     * logEvent.
     */
    private void trackEvent(String eventName, String insuranceValue) {
        if (utils == null)
            utils = AppPreferences.getInstance();
        HashMap<String, Object> metaData = new HashMap<>();
        if (eventName.equalsIgnoreCase("bus_insurance_details_viewed")) {
            if (insuranceValue != null && insuranceValue.length() > 0) {
                metaData.put("travel_insurance", insuranceValue);
            }
            utils.sendEvent(eventName, metaData);
        } else if (eventName.equalsIgnoreCase("Free_Cancellation_Pg_Viewed")) {
            // This event is sent with an empty map.
            utils.logEvent(eventName, metaData);
        } else if (eventName.equalsIgnoreCase("booking_details")) {
            if (insuranceText != null && insuranceText.length() > 0) {
                metaData.put("travel_insurance", insuranceText);
            }
            if (searchData != null) {
                if (searchData.getSourceName() != null)
                    metaData.put("source", searchData.getSourceName());
                if (searchData.getDestinationName() != null)
                    metaData.put("destination", searchData.getDestinationName());
                if (searchData.getSourceId() != null)
                    metaData.put("source_id", searchData.getSourceId());
                if (searchData.getDestinationId() != null)
                    metaData.put("destination_id", searchData.getDestinationId());
                if (searchData.getJDate() != null)
                    metaData.put("departure_date", searchData.getJDate());
                if (searchData.getDeckName() != null)
                    metaData.put("onward_bus_deck", searchData.getDeckName());
                if (searchData.getBoardingTime() != null)
                    metaData.put("boarding_time", searchData.getBoardingTime());
                if (seatList != null)
                    metaData.put("onward_seat_count", seatList.size());
                if (returnSeatList != null && returnSeatList.size() > 0) {
                    // total_seats counts both legs, for example 2 onward plus 2 return gives 4.
                    // With no return seats it is the onward count alone.
                    metaData.put("total_seats", (seatList.size() + returnSeatList.size()));
                } else {
                    metaData.put("total_seats", (seatList.size()));
                }
                if (onwardServiceDetails != null) {
                    if (searchData.getBoardingTime() != null)
                        metaData.put("departure_time", searchData.getBoardingTime());
                    if (onwardServiceDetails.getTravelerAgentName() != null)
                        metaData.put("onward_operator", onwardServiceDetails.getTravelerAgentName());
                    // True only when isRTC matches the isRTC string resource ignoring case; a null
                    // value reports false.
                    if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                        metaData.put("onward_is_rtc", true);
                    else
                        metaData.put("onward_is_rtc", false);
                    if (onwardServiceDetails.getFare() != null)
                        metaData.put("onward_fare", onwardServiceDetails.getFare());
                    if (onwardServiceDetails.getBusType() != null)
                        metaData.put("onward_bus_type", onwardServiceDetails.getBusType());
                    if (onwardServiceDetails.getBusTypeName() != null)
                        metaData.put("onward_bus_make", onwardServiceDetails.getBusTypeName());

                }
            }
            if (searchBundle != null) {
                if (searchBundle.getOnWardSeatType() != null)
                    metaData.put("onward_seat_type", searchBundle.getOnWardSeatType());
                if (searchBundle.getOnWardSeaterCount() != null)
                    metaData.put("onward_seater_count", searchBundle.getOnWardSeaterCount());
                if (searchBundle.getOnWardSleeperCount() != null)
                    metaData.put("onward_sleeper_count", searchBundle.getOnWardSleeperCount());
                if (searchBundle.getOnwardConcessionDetails() != null && searchBundle.getOnwardConcessionDetails().getConcessionName() != null)
                    metaData.put("onward_concession_name", searchBundle.getOnwardConcessionDetails().getConcessionName());
                // Any non-null value counts as a single lady, whatever its content.
                if (searchBundle.getOnwardIsSingleLady() != null)
                    metaData.put("onward_is_single_lady", true);
                else
                    metaData.put("onward_is_single_lady", false);
            }

            // These puts reuse keys already written above, so HashMap keeps the last value. The
            // semi-seater count is only added here.
            if (searchBundle.getOnWardSeaterCount() != null)
                metaData.put("onward_seater_count", searchBundle.getOnWardSeaterCount());
            if (searchBundle.getOnWardSleeperCount() != null)
                metaData.put("onward_sleeper_count", searchBundle.getOnWardSleeperCount());
            if (searchBundle.getOnWardSemiSeaterCount() != null)
                metaData.put("onward_semi_seater_count", searchBundle.getOnWardSemiSeaterCount());

            // The return flag comes from the stored journey flow, not from whether
            // returnSearchData is present.
            if (utils.getJourneyFlow() != null && utils.getJourneyFlow().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                metaData.put("isreturn", true);
            } else {
                metaData.put("isreturn", false);
            }
            if (returnSearchData != null) {
                if (searchBundle.getReturnSeaterCount() != null)
                    metaData.put("return_seater_count", searchBundle.getReturnSeaterCount());
                if (searchBundle.getReturnSleeperCount() != null)
                    metaData.put("return_sleeper_count", searchBundle.getReturnSleeperCount());
                if (searchBundle.getReturnSemiSeaterCount() != null)
                    metaData.put("return_semi_seater_count", searchBundle.getReturnSemiSeaterCount());
                // return_time can be written up to three times: first the return boarding time,
                // then the service start time twice. The last non-null value wins.
                if (returnSearchData.getRdate() != null) {
                    metaData.put("return_date", returnSearchData.getRdate());
                    if (returnSearchData.getBoardingTime() != null)
                        metaData.put("return_time", returnSearchData.getBoardingTime());
                }
                if (returnSearchData.getDeckName() != null)
                    metaData.put("return_bus_deck", returnSearchData.getDeckName());
                if (returnSeatList != null)
                    metaData.put("return_seat_count", returnSeatList.size());
                if (searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat() != null)
                    metaData.put("return_time", searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat());

                if (searchBundle.getReturnAbServiceDetails() != null) {
                    if (searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat() != null)
                        metaData.put("return_time", searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat());
                    if (searchBundle.getReturnAbServiceDetails().getTravelerAgentName() != null)
                        metaData.put("return_operator", searchBundle.getReturnAbServiceDetails().getTravelerAgentName());
                    if (searchBundle.getReturnAbServiceDetails().getIsRTC() != null && searchBundle.getReturnAbServiceDetails().getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                        metaData.put("return_is_rtc", true);
                    else
                        metaData.put("return_is_rtc", false);
                    if (searchBundle.getReturnAbServiceDetails().getFare() != null)
                        metaData.put("return_fare", searchBundle.getReturnAbServiceDetails().getFare());
                    if (searchBundle.getReturnAbServiceDetails().getBusType() != null)
                        metaData.put("return_bus_type", searchBundle.getReturnAbServiceDetails().getBusType());
                    if (searchBundle.getReturnAbServiceDetails().getBusTypeName() != null)
                        metaData.put("return_bus_make", searchBundle.getReturnAbServiceDetails().getBusTypeName());
                }

                if (searchBundle != null) {
                    if (searchBundle.getReturnSeatType() != null)
                        metaData.put("return_seat_type", searchBundle.getReturnSeatType());
                    if (searchBundle.getReturnSeaterCount() != null)
                        metaData.put("return_seater_count", searchBundle.getReturnSeaterCount());
                    if (searchBundle.getReturnSleeperCount() != null)
                        metaData.put("return_sleeper_count", searchBundle.getReturnSleeperCount());
                    if (searchBundle.getReturnConcessionDetails() != null && searchBundle.getReturnConcessionDetails().getConcessionName() != null)
                        metaData.put("return_concession_name", searchBundle.getReturnConcessionDetails().getConcessionName());
                    if (searchBundle.getReturnIsSingleLady() != null)
                        metaData.put("return_is_single_lady", true);
                    else
                        metaData.put("return_is_single_lady", false);
                }
            }

            // The Boolean fields go in as they are and may be null, which HashMap accepts.
            metaData.put("total_fare", baseFare2);
            metaData.put("whatsapp_booking_details", isWhatsAppEnabled);
            metaData.put("prime_selected", primeSelected);
            // Always reported as "Prime", whether or not prime is selected.
            metaData.put("prime_type_selected", "Prime");
            metaData.put("booking_detail_viewed", bookingDetailViewed);

            // The coupon appears only when couponApplied3 is set and a code exists; its source may
            // still be null.
            if (couponApplied3) {
                if (couponCode != null) {
                    metaData.put("coupon_used", couponCode);
                    metaData.put("coupon_source", couponCodeSource);
                }
            }
            if (emailEdit.getText().toString().length() > 0) {
                metaData.put("contact_email", emailEdit.getText().toString());
            }
            if (mobileEdit.getText().toString().length() > 0) {
                // The "+91" prefix is added only in the event payload. For example, 9876543210 is
                // sent as +919876543210, and the field text is unchanged.
                metaData.put("contact_number", "+91" + mobileEdit.getText().toString());
            }
            // Both flags start false and contactChanged is reset, so they reflect only this call.
            // A logged-in user is compared with the profile and a guest with the saved guest
            // contact, ignoring case. A null stored value counts as unchanged.
            metaData.put("contact_email_changed", false);
            metaData.put("contact_number_change", false);
            contactChanged = false;
            if (user != null) {
                // The comparison uses the raw field text, without the +91 prefix.
                if (user.getMobileNumber() != null && !user.getMobileNumber().equalsIgnoreCase(mobileEdit.getText().toString())) {
                    metaData.put("contact_number_change", true);
                    contactChanged = true;
                }
                if (user.getEmail() != null && !user.getEmail().equalsIgnoreCase(emailEdit.getText().toString())) {
                    metaData.put("contact_email_changed", true);
                    contactChanged = true;
                }
            } else {
                if (utils.getGuestEmail() != null && !utils.getGuestEmail().equalsIgnoreCase(emailEdit.getText().toString())) {
                    metaData.put("contact_email_changed", true);
                    contactChanged = true;
                }
                if (utils.getGuestMobile() != null && !utils.getGuestMobile().equalsIgnoreCase(mobileEdit.getText().toString())) {
                    metaData.put("contact_number_change", true);
                    contactChanged = true;
                }
            }
            // Passenger keys are numbered from 1 (name1, age1, gender1, and so on). Any gender
            // other than "F" in either case, including null, is reported as "Male".
            if (passengerInfoList != null) {
                int k = 0;
                for (ABPassengerInfo passenger : passengerInfoList) {
                    k++;
                    metaData.put("name" + k, passenger.getFullname());
                    metaData.put("age" + k, passenger.getAge());
                    if (passenger.getGender() != null && passenger.getGender().equalsIgnoreCase("F")) {
                        metaData.put("gender" + k, "Female");
                    } else {
                        metaData.put("gender" + k, "Male");
                    }
                }
            }
            // A non-empty insuranceValue replaces the travel_insurance value taken earlier from
            // insuranceText.
            if (insuranceValue != null && insuranceValue.length() > 0) {
                metaData.put("travel_insurance", insuranceValue);
            }
            metaData.put("isFreecancellation", freeCancellationSelected);
            metaData.put("fast_film_selected", emailValid);
            metaData.put("fast_film_viewed", busSelected);
            utils.logEvent(eventName, metaData);
        }
    }
}
