package com.zensavel.mobile.fragments;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABQuickWalletEligibleResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABReturnTicketRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.datamodel.PaymentEligibilities;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import in.juspay.services.HyperServices;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects contact and per-seat passenger details, validates the coupon against the onward and
 * optional return trip, then checks payment eligibility before payment.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener,
        ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback,
        ABConnectionManager.DiscountCallback, ABConnectionManager.CouponCallback2,
        ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2,
        ABConnectionManager.CustomerCallback, HyperPaymentsCallback {

    private User user;
    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();
    private ABPassengerInfo passengerInfo;
    public ABCustomTextView passengerErrorText;
    private TextView passengerCoupleErrorText;
    private EditText ageEditText, emailEditText, mobileNumberEditText;
    public ArrayList<String> seatNumbers, returnSeatNumberList;
    private ABServiceDetails selectedBusServiceDetails;
    private ABSearchData searchData, returnSearchData;
    private ABServiceDetails selectedReturnBusServiceDetails;
    private EditText catCardEdit;
    private ImageView catCardImage;
    private TextView catCardDiscountText;
    private ABConcessionDetails concessionDetails;
    private DrawerLayout passengerdrawerlayout;
    private LinearLayout passengerContainer;
    /**
     * Holds one flag per onward seat, recreated on each validation run.
     */
    private boolean[] gendervalidation;
    private LinearLayout passengerheader;
    public ImageView passengerStatusIcon;
    private ImageView expandImg;
    private ABCustomTextView journeyDetails;
    private LinearLayout journeyDetailsLayout;

    private TextView couponNonAppliedText;
    private LinearLayout couponNonAppliedErrLayout;

    private boolean couponClaimed;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private String serviceCode;
    private LinearLayout passengercoupleLayout;
    private String totalFare;
    private double baseFare;
    private String isSingleLady, returnServiceCode, returnIsSingleLady;
    private ABRequest ABRequest;
    private ArrayList<PassengerRequestModel> passengerRequestList;
    private PassengerRequestModel passengerRequest;
    private double returnBaseFare, amount2;
    private String returnTotalFare, couponCode3;
    private double baseFare2;
    private ImageView logoImg;
    private CardView offersCardView;

    private AppPreferences utils;
    private LinearLayout alertCatCardLayout;
    private boolean insuranceChecked, isOffersChecked;
    private int failureCount;
    private int retryCount;

    private TextInputLayout emailidTextInput;
    private HyperServices hyperServices;
    private Boolean credEligibility;
    private String clientAuthToken;

    private JSONObject paymentParams;
    private boolean updated;
    public boolean isLazyPaySelected;
    private boolean autoSelect;
    private ABPaymentCardResponse paymentCardResponse;
    private boolean isLazyPayEligible;
    private boolean initiated;
    /**
     * Cleared by dismiss and by a null payment-card response.
     */
    private boolean awaitingCouponReset;
    private boolean couponApplied2;


    private void proceedWithValidation() {
        clearEditFocus();
        // The list is rebuilt on every validation run, so resubmitting does not duplicate
        // passengers.
        passengerInfoList.clear();
        emailidTextInput.setError(null);
        ageEditText.clearFocus();

        if (emailEditText.getText().toString().equalsIgnoreCase("")) {
            emailEditText.setError(getString(R.string.email_validation));
            emailEditText.requestFocus();
        } else if (!utils.isValidEmail(emailEditText.getText().toString())) {
            emailEditText.setError(getString(R.string.validemail_validation));
            emailEditText.requestFocus();
        } else {
            emailEditText.setError(null);
            emailEditText.clearFocus();
            if (mobileNumberEditText.getText().toString().equalsIgnoreCase("")) {
                mobileNumberEditText.setError(getString(R.string.enter_mobile_validation));
                mobileNumberEditText.requestFocus();
            } else if (mobileNumberEditText.getText().toString().startsWith("6") ||
                    mobileNumberEditText.getText().toString().startsWith("7") ||
                    mobileNumberEditText.getText().toString().startsWith("8") ||
                    mobileNumberEditText.getText().toString().startsWith("9")) {

                if (mobileNumberEditText.getText().toString().length() == 10) {

                    mobileNumberEditText.setError(null);
                    mobileNumberEditText.clearFocus();

                    gendervalidation = new boolean[seatNumbers.size()];
                    for (int i = 0; i < seatNumbers.size(); i++) {
                        passengerInfo = new ABPassengerInfo();
                        // This assumes child i of passengerContainer belongs to seat i, and that
                        // each item keeps a fixed child layout: name input, then age input, then a
                        // gender container holding male/female icons and a warning view.
                        // Reordering the item layout breaks these casts.
                        LinearLayout passengerItem = (LinearLayout) passengerContainer.getChildAt(i);
                        RelativeLayout horizontalScrollLayout = (RelativeLayout) passengerItem.getChildAt(0);
                        LinearLayout expandedLayout = (LinearLayout) horizontalScrollLayout.getChildAt(1);
                        TextInputLayout nameInput = (TextInputLayout) expandedLayout.getChildAt(0);
                        EditText name = nameInput.getEditText();
                        TextInputLayout ageInput = (TextInputLayout) expandedLayout.getChildAt(1);
                        EditText age = ageInput.getEditText();
                        LinearLayout genderContainer = (LinearLayout) expandedLayout.getChildAt(2);
                        LinearLayout genderLayout = (LinearLayout) genderContainer.getChildAt(0);
                        View danger = genderContainer.getChildAt(1);
                        ImageView male = (ImageView) genderLayout.getChildAt(0);
                        ImageView female = (ImageView) genderLayout.getChildAt(1);

                        // Name rules: it must not be empty, must not start with a space, and must
                        // be at least 3 characters. Validation stops at the first failing
                        // passenger so focus lands on that field.
                        if (name != null) {
                            if (name.getText().toString().equalsIgnoreCase("")) {
                                name.setError(getString(R.string.fullname_validation));
                                name.requestFocus();
                                return;
                            } else if (name.getText().toString().startsWith(" ")) {
                                name.setError(getString(R.string.passengername_validation));
                                name.requestFocus();
                                return;
                            } else if (name.getText().toString().length() < 3) {
                                name.setError(getString(R.string.passengername_length_validation));
                                name.requestFocus();
                                return;
                            } else {
                                passengerInfo.setFullname(name.getText().toString());
                                name.clearFocus();
                                name.setError(null);
                            }
                        }

                        if (age != null) {
                            if (age.getText().toString().equalsIgnoreCase("")) {
                                age.setError(getString(R.string.age_validation));
                                age.requestFocus();
                                return;
                            } else if (age.getText().toString().equalsIgnoreCase("0") || age.getText().toString().equalsIgnoreCase("00")) {
                                age.setError(getString(R.string.age_invalid_validation));
                                age.requestFocus();
                                return;
                            } else if (Integer.parseInt(age.getText().toString()) > 125) {
                                age.setError(getString(R.string.age_extra_validation));
                                age.requestFocus();
                                return;
                            } else if (Integer.parseInt(age.getText().toString()) < 3 && seatNumbers.size() > 1) {
                                age.setError(getString(R.string.age_valid_validation));
                                age.requestFocus();
                                return;
                            } else {
                                age.setError(null);
                                passengerInfo.setAge(age.getText().toString());
                                age.clearFocus();
                            }
                        }

                        if (male.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                            gendervalidation[i] = true;
                            passengerInfo.setGender(getString(R.string.malecode));
                            danger.setVisibility(View.GONE);
                        } else if (female.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                            gendervalidation[i] = true;
                            danger.setVisibility(View.GONE);
                            passengerInfo.setGender(getString(R.string.femalecode));
                        } else {
                            gendervalidation[i] = false;
                            passengercoupleLayout.setVisibility(View.VISIBLE);
                            passengerCoupleErrorText.setText(getString(R.string.gender_validation));
                            danger.setVisibility(View.VISIBLE);
                            if (age != null)
                                age.requestFocus();
                            return;
                        }
                        gendervalidation[i] = true;
                        passengercoupleLayout.setVisibility(View.GONE);
                        danger.setVisibility(View.GONE);
                        passengerInfoList.add(passengerInfo);
                    }
                    if (!allTrue(gendervalidation)) {
                        passengercoupleLayout.setVisibility(View.VISIBLE);
                        passengerCoupleErrorText.setText(getString(R.string.gender_validation));
                        ageEditText.clearFocus();
                        return;
                    }

                    catCardImage.setImageResource(2131231202);
                    catCardImage.setTag("Normal");
                    catCardEdit.setEnabled(false);
                    catCardEdit.setText("");
                    catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                    // The cat card number and discount on searchData come only from
                    // concessionDetails that carry a concession id. Otherwise both are cleared, so
                    // no earlier card value is carried into the request.
                    if (concessionDetails != null && concessionDetails.getConcessionId() != null) {
                        searchData.setCatCardNo(concessionDetails.getCatcardno());
                        searchData.setCatCardDiscount(concessionDetails.getCatcardDiscount());
                    } else {
                        searchData.setCatCardNo(null);
                        searchData.setCatCardDiscount(null);
                    }
                    catCardDiscountText.setVisibility(View.GONE);
                    utils.hideKeyboard(this);

                    // A coupon code is required to go further. An empty code shows an error
                    // instead of sending a request.
                    if (couponCode3 != null && !couponCode3.equalsIgnoreCase("")) {
                        ABRequest = new ABRequest();

                        // Guests send an empty key rather than none.
                        if (user != null && user.getKey() != null) {
                            ABRequest.setKey(user.getKey());
                        } else {
                            ABRequest.setKey("");
                        }
                        ABRequest.setCouponCode(couponCode3);
                        ABRequest.setTotalFare(totalFare);
                        ABRequest.setBaseFare(String.valueOf(baseFare));
                        ABRequest.setNoOfSeats(String.valueOf(seatNumbers.size()));
                        ABRequest.setServiceid(selectedBusServiceDetails.getServiceKey());
                        ABRequest.setIsSingleLady(isSingleLady);

                        // Return-trip details are attached only when both the return service and
                        // the return search data exist. The seat count is sent only for a
                        // non-empty return seat list.
                        if (selectedReturnBusServiceDetails != null && returnSearchData != null) {

                            ABReturnTicketRequest returnTicketRequest = new ABReturnTicketRequest();

                            if (returnTotalFare != null) {
                                returnTicketRequest.setTotalfare(returnTotalFare);
                            }
                            returnTicketRequest.setBaseFare(String.valueOf(returnBaseFare));
                            if (returnSeatNumberList != null && returnSeatNumberList.size() > 0) {
                                returnTicketRequest.setNoofseats(String.valueOf(returnSeatNumberList.size()));
                            }
                            returnTicketRequest.setServiceid(selectedReturnBusServiceDetails.getServiceKey());
                            returnTicketRequest.setIsSingleLady(returnIsSingleLady);
                            returnTicketRequest.setCouponCode(couponCode3);

                            ABRequest.setReturnTicketRequest(returnTicketRequest);
                        }
                        passengerRequestList = new ArrayList<>();

                        // Index i is used in both seatNumbers and returnSeatNumberList. When the
                        // return list is non-empty, it must have at least as many entries as there
                        // are passengers, or get(i) throws.
                        for (int i = 0; i < passengerInfoList.size(); i++) {
                            passengerRequest = new PassengerRequestModel();
                            passengerRequest.setGender(passengerInfoList.get(i).getGender());
                            passengerRequest.setAge(passengerInfoList.get(i).getAge());
                            List<String> onwardList = new ArrayList<>();
                            List<String> returnList = new ArrayList<>();
                            if (seatNumbers != null && seatNumbers.size() > 0)
                                onwardList = Arrays.asList(seatNumbers.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                            if (returnSeatNumberList != null && returnSeatNumberList.size() > 0)
                                returnList = Arrays.asList(returnSeatNumberList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));

                            if (onwardList.size() > 0)
                                passengerRequest.setSeat(onwardList.get(0));
                            if (returnList.size() > 0)
                                passengerRequest.setRtnSeat(returnList.get(0));
                            passengerRequestList.add(passengerRequest);
                        }
                        ABRequest.setPassengerDetails(passengerRequestList);
                        ABRequest.setEmail(emailEditText.getText().toString());
                        ABRequest.setMobile(mobileNumberEditText.getText().toString());
                        ageEditText.clearFocus();

                        // Progress is shown only when a request is actually made. Offline, the
                        // error appears in the coupon layout instead.
                        if (utils.isNetworkAvailable()) {
                            utils.logMessage(TAG, "validateCoupon");
                            showDefaultProgress();
                            ABConnectionManager.getInstance().validateCoupon(ABRequest, this);
                        } else {
                            couponNonAppliedErrLayout.setVisibility(View.VISIBLE);
                            couponNonAppliedText.setText(getString(R.string.check_internet));
                        }
                    } else {
                        couponNonAppliedErrLayout.setVisibility(View.VISIBLE);
                        ageEditText.requestFocus();
                        couponNonAppliedText.setText(getString(R.string.emptycoupon_validation));
                    }
                } else {
                    mobileNumberEditText.setError(getString(R.string.validmobile_validation));
                    mobileNumberEditText.requestFocus();
                }
            } else {
                mobileNumberEditText.setError(getString(R.string.validmobile_validation));
                mobileNumberEditText.requestFocus();
            }
        }
    }

    private void updatePassengerHeader(boolean invalid, String errorMessage, String gender) {
        // The default icon is set first and is replaced only for a known male or female code. An
        // invalid header gets the grey border, and a valid one the pink border.
        passengerStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231393));
        passengerErrorText.setText(errorMessage);
        if (!invalid) {
            if (gender != null && !TextUtils.isEmpty(gender)) {
                if (gender.equalsIgnoreCase(getString(R.string.malecode))) {
                    passengerStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231367));
                } else if (gender.equalsIgnoreCase(getString(R.string.femalecode))) {
                    passengerStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231370));
                }
                passengerheader.setBackground(ContextCompat.getDrawable(this, R.drawable.passenger_list_pink_border));
            } else {
                passengerheader.setBackground(ContextCompat.getDrawable(this, R.drawable.passenger_list_pink_border));
            }
        } else {
            passengerheader.setBackground(ContextCompat.getDrawable(this, R.drawable.passenger_list_grey_border));
        }
    }

    // Uses the cached CRED response for this mobile number; asks Juspay for eligibility unless it is known to be eligible.
    private void checkCredEligibility() {
        String phoneNumber;
        boolean isEligible = false;
        JSONObject responseJson = null;
        JSONObject payloadResponse = null;
        String responseAction = "";
        try {
            // The phone number comes from the stored user first, then the mobile field, and falls
            // back to an empty string. It forms the cache key and the mobile sent in the request,
            // so the cached result and the new lookup refer to the same number.
            if ((utils.getUser() != null) && (utils.getUser().getMobileNumber() != null)) {
                phoneNumber = utils.getUser().getMobileNumber();
            } else if ((mobileNumberEditText != null) && (mobileNumberEditText.getText() != null)) {
                phoneNumber = mobileNumberEditText.getText().toString();
            } else {
                phoneNumber = "";
            }
            // Eligibility responses are cached per phone number under "cred_" plus the number. A
            // missing or empty entry leads straight to a new lookup.
            String check = utils.getValueForKey("cred_" + phoneNumber);
            if (check != null) {
                if (!TextUtils.isEmpty(check)) {
                    responseJson = new JSONObject(check);
                    if (responseJson.has("payload")) {
                        payloadResponse = responseJson.getJSONObject("payload");
                        if (payloadResponse.has("action")) {
                            responseAction = payloadResponse.getString("action");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (payloadResponse != null) {
            if (responseAction.equalsIgnoreCase("eligibility")) {
                String credLabelText = "";
                try {
                    JSONArray appsArray = null;
                    if (payloadResponse.has("apps")) {
                        appsArray = payloadResponse.getJSONArray("apps");
                    }
                    JSONObject appObject = null;
                    if (appsArray != null && appsArray.length() > 0) {
                        appObject = appsArray.getJSONObject(0);
                    }
                    JSONArray paymentMethodsArray = null;
                    if (appObject != null && appObject.has("paymentMethodsEligibility")) {
                        paymentMethodsArray = appObject.getJSONArray("paymentMethodsEligibility");
                    }
                    JSONObject eligibleJSONObj = null;
                    if (paymentMethodsArray != null && paymentMethodsArray.length() > 0) {
                        eligibleJSONObj = paymentMethodsArray.getJSONObject(0);
                    }

                    if (eligibleJSONObj != null) {
                        // getBoolean throws if "isEligible" is missing. The catch below then
                        // reports the method as not eligible.
                        isEligible = eligibleJSONObj.getBoolean("isEligible");
                        JSONObject layoutJson;
                        if (eligibleJSONObj.has("layout") && (layoutJson = eligibleJSONObj.getJSONObject("layout")) != null
                                && layoutJson.getString("subText") != null) {
                            credLabelText = layoutJson.getString("subText");
                        }
                    }
                    if (isEligible) {
                        applyCredEligibility(isEligible, credLabelText);
                    } else {
                        applyCredEligibility(false, "");
                    }
                } catch (Exception e) {
                    applyCredEligibility(false, "");
                    e.printStackTrace();
                }
            } else if (responseAction.equalsIgnoreCase("upiTxn")) {
                // When the cached action is "upiTxn", the whole cached response is reused as the
                // payment parameters, and payment continues with offers marked as checked.
                try {
                    paymentParams = responseJson;
                    isOffersChecked = true;
                    proceedToPayment();
                } catch (Exception e) {
                    applyCredEligibility(false, "");
                    e.printStackTrace();
                }
            }
        }
        // Only a cached result that says eligible skips the lookup. The "upiTxn" path above leaves
        // isEligible false, so after it starts payment a fresh eligibility request is still sent.
        if (isEligible) {
            return;
        }
        try {
            JSONObject eligibleJsonObject = new JSONObject();
            // Each eligibility request gets a new random requestId. The amount is baseFare2 as
            // text, so 450.0 is sent as "450.0".
            eligibleJsonObject.put("requestId", UUID.randomUUID().toString());
            eligibleJsonObject.put("service", "in.juspay.hyperapi");
            JSONObject eligiblePayloadJson = new JSONObject();
            eligiblePayloadJson.put("action", "eligibility");
            eligiblePayloadJson.put("amount", String.valueOf(baseFare2));
            eligiblePayloadJson.put("clientAuthToken", clientAuthToken);
            JSONObject eligibleDataJson = new JSONObject();
            JSONArray eleigibleAppArray = new JSONArray();
            JSONObject eligibleAppJson = new JSONObject();
            eligibleAppJson.put("mobile", phoneNumber);
            JSONObject eligibleMetaDataJson = new JSONObject();
            eligibleMetaDataJson.put("key1", "value1");
            JSONObject referenceIdForCredCheckJson = new JSONObject();
            referenceIdForCredCheckJson.put("cred", "gatewayRefeerenceIdForCredChecktype");
            JSONArray checkTyleArray = new JSONArray();
            checkTyleArray.put(0, "cred");
            eligibleAppJson.put("checkType", checkTyleArray);
            eleigibleAppArray.put(0, eligibleAppJson);
            eligibleDataJson.put("apps", eleigibleAppArray);
            eligiblePayloadJson.put("data", eligibleDataJson);
            eligibleJsonObject.put("payload", eligiblePayloadJson);
            utils.logMessage("CRED Eligibility JUSPAY REQUEST", eligibleJsonObject.toString());
            hyperServices.process(eligibleJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestPayment() {
        // Without a network connection nothing is sent and no callback follows, so
        // eligibilityResult never runs.
        if (utils.isNetworkAvailable()) {
            ABBaseModel model = new ABBaseModel();
            ArrayList<String> value = new ArrayList<>();

            // Only the first entry of each card-type list is used. A non-null list must therefore
            // hold at least one entry, or get(0) throws.
            if (paymentCardResponse.getOlapostpaid() != null && ((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code() != null) {
                if (insuranceChecked) {
                    value.add(((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code());
                }
            }

            if (paymentCardResponse.getLazyPay() != null && ((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code() != null) {
                if (isLazyPaySelected) {
                    value.add(((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code());
                }
            }

            model.setMobileNum(mobileNumberEditText.getText().toString());
            model.setEmailID(emailEditText.getText().toString());
            model.setAmount(String.valueOf(amount2));
            // The first passenger's name is used as the customer name. The name is blank when no
            // passengers have been collected yet.
            model.setCustomerName((passengerInfoList != null && passengerInfoList.size() > 0 && passengerInfoList.get(0).getFullname() != null) ? passengerInfoList.get(0).getFullname() : "");
            model.setPg(value);

            ABConnectionManager.getInstance().checkGatewayEligibility(model, this);
        }
    }


    private void setProceedEnabled(boolean isCategorySelected) {
        if (isCategorySelected) {
            journeyDetailsLayout.setClickable(true);
            journeyDetails.setTextColor(getResources().getColor(R.color.searchBackGround));
            expandImg.setImageDrawable(ContextCompat.getDrawable(this, 2131231395));
        } else {
            // Only the disabled branch changes the drawer lock. Enabling does not unlock it.
            passengerdrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            journeyDetailsLayout.setClickable(false);
            journeyDetails.setTextColor(getResources().getColor(R.color.loginEditTextColor));
            expandImg.setImageDrawable(ContextCompat.getDrawable(this, 2131231394));
        }
        countCompletePassengers();
    }

    private final void scrollToView(final HorizontalScrollView scrollViewParent, final View view) {
        if (view != null) {
            try {
                // The scroll is posted so it runs after the pending layout pass. Before layout,
                // getLeft, getRight and getWidth can still be zero.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Centre the view horizontally inside the scroll view
                        int rightEnd = view.getLeft() + view.getRight();
                        int totalWidth = scrollViewParent.getWidth();
                        // left + right is twice the view's horizontal centre. Halving (left +
                        // right - width) places that centre in the middle of the scroll view. For
                        // example, left 300, right 500 and width 400 give (800 - 400) / 2 = 200,
                        // which shows 200 to 600 around the centre at 400.
                        int scrollToPixel = (rightEnd - totalWidth) / 2;
                        scrollViewParent.smoothScrollTo(scrollToPixel, 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onCredClicked() {
        // credEligibility is a Boolean object. It must be set before this runs, because unboxing
        // null throws.
        if (!credEligibility) {
            handleCredDisabled();
        } else {
            adjustCardCouponFare();
        }
    }

    @Override
    public void dismiss(String message) {
        awaitingCouponReset = false;
        couponApplied2 = false;
    }

    @Override
    public void paymentResult(ABPaymentCardResponse paymentCardResponse) {
        this.paymentCardResponse = paymentCardResponse;

        if (paymentCardResponse != null) {
            new SavePaymentOptionsTask(paymentCardResponse).execute(new String[0]);
        } else {
            awaitingCouponReset = false;
        }
    }

    @Override
    public void eligibilityResult(ABQuickWalletEligibleResponse quickWalletEligibleResponse) {

        if (quickWalletEligibleResponse != null && quickWalletEligibleResponse.getPaymentEligibilities() != null && quickWalletEligibleResponse.getPaymentEligibilities().size() > 0) {

            // Each response entry is matched by PG code against the first postpaid or LazyPay card
            // type. If several entries match, the last one decides the flag. A flag changes only
            // when its option is selected.
            for (int i = 0; i < quickWalletEligibleResponse.getPaymentEligibilities().size(); i++) {

                if (insuranceChecked) {

                    if (paymentCardResponse.getOlapostpaid() != null && ((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code() != null) {
                        if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getPg().equalsIgnoreCase(((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code())) {
                            if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getStatus().equalsIgnoreCase("success")) {
                                autoSelect = true;
                            } else {
                                autoSelect = false;
                            }
                        }
                    } else {
                        autoSelect = false;
                    }
                }

                if (isLazyPaySelected) {
                    if (paymentCardResponse.getLazyPay() != null && ((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code() != null) {
                        if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getPg().equalsIgnoreCase(((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code())) {
                            if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getStatus().equalsIgnoreCase("success")) {
                                isLazyPayEligible = true;
                            } else {
                                isLazyPayEligible = false;
                            }
                        }
                    } else {
                        isLazyPayEligible = false;
                    }
                }

            }
            // Payment proceeds whether or not any eligibility came back. An empty or null response
            // just clears both flags first.
            initiated = true;
            proceedToPayment();
        } else {
            autoSelect = false;
            isLazyPayEligible = false;
            initiated = true;
            proceedToPayment();
        }
    }
}
