package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import in.juspay.services.HyperServices;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Activity that prices the selected seats, gathers the results of several asynchronous pre-payment
 * checks, and launches ABFinalPaymentFragment once all of them have reported.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener,
        ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback, ABConnectionManager.DiscountCallback, ABConnectionManager.CouponCallback2, ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2, ABConnectionManager.CustomerCallback, HyperPaymentsCallback {

    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName() ;

    private double fastFilmzAmount;
    private float fareAdjustment;
    private String onwardServiceTax;

    private Bundle searchInfoBundle;
    private ABSearchData searchData;
    private ABSearchData returnSearchData;

    private String formattedTotalFare;
    private boolean emailValid;
    private ABConcessionDetails concessionDetails;
    private String couponCode;
    private String couponCodeSource;

    private String operatorDiscount,returnOperatorDiscount;

    public ArrayList<String> seatList;
    public ArrayList<String> returnSeatList;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private String couponCode3;

    private double baseFare, baseFare2;

    private CardView offerCard;
    private TextView fareLabel;
    private String fareText2;
    private ArrayList<ABPassengerOffers> onwardOffers, returnOffers;
    private float offerCardWidth;
    private ABLoginResponse loginResponse;
    private double freeCancellationAmount;
    private ArrayList<ABSavedCardType> savedCardTypes;
    private List<String> seatNames;
    private AppPreferences utils;
    private ABSearchBundle searchBundle;
    private int selectedIndex;
    private String selectedOfferPos;
    private int insuranceRowCount;
    private String insuranceText;
    private Button proceedButton;
    private HorizontalScrollView offerScroll;
    public boolean isLazyPaySelected;
    private boolean insuranceAdded;
    private TextView catCardDiscountText;
    private Double primeAccountAmount;
    private boolean isLoginRequested;
    private AlertDialog alertDialog2;
    private boolean couponApplied3 ;
    private boolean isBookingSubmitted;
    private boolean awaitingCouponReset;
    private boolean autoSelect,isLazyPayEligible;
    private HyperServices hyperServices;
    private JSONObject paymentParams;
    private Handler timeoutHandler;
    private boolean credDataReady;
    private boolean insuranceOptIn;
    private boolean insuranceDataReady;
    private boolean isOffersChecked;
    // Mobile number and email inputs
    private EditText emailEdit,mobileEdit;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private CardView insuranceCard;
    private TextView fareText3;
    private Boolean isWhatsAppEnabled;
    private ABServiceDetails onwardServiceDetails,returnService;
    private ABPaymentCardResponse cardResponse;
    private LinearLayout fareLayout;
    private LinearLayout offerCompleteLayout;

    private User user;
    private boolean credAvailable = false;
    private boolean insuranceSelected = false;
    private Boolean primeSelected;
    private Boolean freeCancellationSelected;
    private boolean contactChanged;
    private boolean defaultFlag;
    private boolean ageValid;

    /**
     * Builds the analytics event. Round trips join the onward and return values with "_R_", e.g.
     * fares 500 and 450 give "500_R_450".
     */
    private void logContinueToPayment() {
        Bundle parameters = new Bundle();
        parameters = utils.buildSearchBundle(searchData);
        if (onwardServiceDetails != null) {
            if (onwardServiceDetails.getTravelerAgentName() != null)
                parameters.putString("Operator_name", onwardServiceDetails.getTravelerAgentName());

            if (returnService != null && returnService.getFare() != null && onwardServiceDetails.getFare() != null) {
                parameters.putString("total_fare", onwardServiceDetails.getFare() + "_R_" + returnService.getFare());
            } else if (onwardServiceDetails.getFare() != null) {
                parameters.putString("total_fare", onwardServiceDetails.getFare());
            }

            if (returnService != null && returnService.getServiceKey() != null && onwardServiceDetails.getServiceKey() != null) {
                parameters.putString("service_key", onwardServiceDetails.getServiceKey() + "_R_" + returnService.getServiceKey());
            } else if (onwardServiceDetails.getServiceKey() != null) {
                parameters.putString("service_key", onwardServiceDetails.getServiceKey());
            }

            if (onwardServiceDetails.getBusTypeName() != null)
                parameters.putString("bus_type", onwardServiceDetails.getBusTypeName());

        }
        if (returnService != null) {
            if (returnService.getTravelerAgentName() != null)
                parameters.putString("return_Operator_name", returnService.getTravelerAgentName());
            if (returnService.getBusTypeName() != null)
                parameters.putString("return_bus_type", returnService.getBusTypeName());

        }
        if (searchData != null) {
            if (searchData.getBoardingMapId() != null)
                parameters.putString("boarding_id", searchData.getBoardingMapId());
            if (searchData.getDroppingMapId() != null)
                parameters.putString("dropping_id", searchData.getDroppingMapId());
        }
        if (returnSearchData != null) {
            if (returnSearchData.getBoardingMapId() != null)
                parameters.putString("return_boarding_id", returnSearchData.getBoardingMapId());
            if (returnSearchData.getDroppingMapId() != null)
                parameters.putString("return_dropping_id", returnSearchData.getDroppingMapId());
        }

        if (searchBundle != null) {
            if (searchBundle.getReturnSeatType() != null && searchBundle.getOnWardSeatType() != null && searchBundle.getReturnSeatType() != null) {
                parameters.putString("seat_type", searchBundle.getOnWardSeatType() + "_R_" + searchBundle.getReturnSeatType());
            } else if (searchBundle.getOnWardSeatType() != null) {
                parameters.putString("seat_type", searchBundle.getOnWardSeatType());
            }
        }

        // seatList must be non-null; return seats are added only when present.
        if (returnSeatList != null && returnSeatList.size() > 0) {
            parameters.putInt("number_of_seats", seatList.size() + returnSeatList.size());
        } else {
            parameters.putInt("number_of_seats", seatList.size());
        }
        utils.logFirebaseEventWithParams("Continue_to_payment", parameters);
    }

    /**
     * isFinishing prevents showing a dialog on a closing activity. The request code 1001 is shared
     * with the prime toggle login, and isLoginRequested is set only on that path.
     */
    private void showLoginPrompt(String message) {
        if (!ABPassengerInfoFragment.this.isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog2 = alertDialog.create();
            alertDialog2.setMessage(getString(R.string.login_signup_message));
            alertDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent loginIntent = new Intent(ABPassengerInfoFragment.this, ABLoginFragment.class);
                            loginIntent.putExtra("Origin", "bus passenger page");
                            loginIntent.putExtra("offerCouponText",couponCode3);
                            startActivityForResult(loginIntent,1001);
                            dialog.dismiss();
                        }
                    });
            alertDialog2.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog2.setCanceledOnTouchOutside(false);
            alertDialog2.show();
        }
    }



    /**
     * Asks the payment SDK which UPI apps are installed. showLoader is off and getAvailableApps is
     * on, and each call uses a fresh requestId. Failures are only logged, so no result arrives.
     */
    private void requestUpiAvailability() {


        try {
            JSONObject payload = new JSONObject();
            JSONObject innerPayload = new JSONObject();
            innerPayload.put("requestId", UUID.randomUUID().toString());
            innerPayload.put("service", "in.juspay.hyperapi");
            payload.put("action", "upiTxn");
            payload.put("showLoader", false);
            payload.put("getAvailableApps", true);

            // The order id is the prefix followed by a random number from randomInRange(0, 1000).
            payload.put("orderId", "AB_ANDR" + utils.randomInRange(0,1000));
            innerPayload.put("payload", payload);
            utils.logMessage("UPI availability jusPay request", innerPayload.toString());
            hyperServices.process(innerPayload);
        } catch (Exception e) {
            utils.logMessage("GOT EXCEPTION", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the cred check with a fallback: if no answer has set credDataReady within 5000 ms,
     * the user is treated as not eligible so the booking can continue.
     */
    private void startPaymentTimeout() {
        checkCredEligibility();
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!credDataReady) {
                    applyCredEligibility(false,"");
                }
            }
        }, 5000);
    }


    private void onProceedClicked() {
            // When cred is unavailable, the check is marked complete right away instead of waiting
            // for the timeout.
            if (credAvailable) {
                if (AppPreferences.getInstance().getUser() != null) {
                    user = AppPreferences.getInstance().getUser();
                    fetchCustomerInfo(user.getMobileNumber(), user.getKey());

                } else if (mobileEdit.getText() != null) {
                    fetchCustomerInfo(mobileEdit.getText().toString(), "");
                }
            } else {
                credDataReady = true;
                applyCredEligibility(false,"");
            }
    }



    /**
     * Only the first entry of each card list is read. "1" means a further eligibility call is
     * required, and that path goes through requestPayment instead of going straight to payment.
     */
    private void checkCardEligibility() {
        if(cardResponse!=null && cardResponse.getOlapostpaid()!=null && cardResponse.getOlapostpaid().size()>0){
            if(((ABPaymentCardType) cardResponse.getOlapostpaid().get(0)).getIsEligibleCallReq()!=null && ((ABPaymentCardType) cardResponse.getOlapostpaid().get(0)).getIsEligibleCallReq().equalsIgnoreCase("1")){
                insuranceAdded = true;
            }else{
                insuranceAdded = false;
                // When no eligibility call is needed, the option is marked for auto-selection on
                // the payment screen.
                autoSelect = true;
            }
        }else{
            // A missing or empty list clears both flags.
            insuranceAdded=false;
            autoSelect=false;
        }

        if(cardResponse!=null && cardResponse.getLazyPay()!=null && cardResponse.getLazyPay().size()>0){
            if(((ABPaymentCardType) cardResponse.getLazyPay().get(0)).getIsEligibleCallReq()!=null && ((ABPaymentCardType) cardResponse.getLazyPay().get(0)).getIsEligibleCallReq().equalsIgnoreCase("1")){
                isLazyPaySelected = true;
            }else{
                isLazyPaySelected = false;
                isLazyPayEligible = true;
            }
        }else{
            isLazyPaySelected = false;
            isLazyPayEligible = false;
        }

        if(insuranceAdded || isLazyPaySelected){
            requestPayment();
        }else{
            proceedToPayment();
        }
    }

    private void updateOffersVisibility() {
        if (onwardOffers != null && onwardOffers.size() > 0) {
            int width = utils.getScreenWidth(ABPassengerInfoFragment.this);
            // The offer card takes two thirds of the screen width using integer division, e.g.
            // 1080 - 1080 / 3 = 720.
            offerCardWidth = width - width / 3;
            // Opening the offers resets the selected offer and hides the cat card discount line.
            selectedOfferPos = "";
            catCardDiscountText.setVisibility(View.GONE);
            populateOfferViews();
        } else {
            fareLayout.setVisibility(View.GONE);
            offerCompleteLayout.setVisibility(View.GONE);
            offerScroll.setVisibility(View.GONE);
        }

    }


    /**
     * Recomputes formattedTotalFare, baseFare and onwardServiceTax from seatList and
     * passengerInfoList. Any parse or index failure is caught, and formattedTotalFare then keeps
     * its previous value.
     */
    private void calculateTotalFare() {
        double totalFare = 0;
        double totalServiceTax = 0;

        // Reset on every call so repeated pricing does not accumulate across calls.
        baseFare = 0;

        try {
            // Prices only when each passenger has exactly one seat entry. Otherwise totalFare
            // stays 0 and the result is just the negated cat card discount.
            if (seatList.size() == passengerInfoList.size()) {
                for (int i = 0; i < passengerInfoList.size(); i++) {
                    // Each seat entry is a bracketed, comma-separated list of fare fields
                    seatNames  = new ArrayList<String>();
                    // Strips spaces and brackets before splitting, e.g. "[A1, 500, 0]" becomes
                    // ["A1", "500", "0"]. Field positions come from integer string resources.
                    seatNames = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]","").split(","));
                    double levyFee = 0, tollFee = 0, f1;
                    double taxFee = 0;
                    double discount = 0;
                    // A blank field counts as 0. Levy, toll and tax are read without a size check,
                    // so a short entry throws into the catch below.
                    if (((seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains(" ")
                            || seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).trim().length() == 0)) {
                        levyFee = 0;
                    } else {
                        levyFee = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    }
                    if (((seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains(" ")
                            || seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).trim().length() == 0)) {
                        tollFee = 0;
                    } else {
                        tollFee = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    }
                    if (((seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains(" ")
                            || seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).trim().length() == 0)) {
                        taxFee = 0;
                    } else {
                        taxFee = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    }

                    double fare = 0;
                    double serviceTax = 0;
                    // The age must parse as an integer. Passengers under RTChildAge are priced
                    // from the child fare fields.
                    if (Integer.parseInt(passengerInfoList.get(i).getAge()) < Integer.parseInt(getString(R.string.RTChildAge))) {
                        // The child fare and discount fields are optional; if the entry is too
                        // short they fall back to 0.
                        if (seatNames.size() > Integer.parseInt(getString(R.string.seat_child_fare))) {
                            if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))).contains(" ")
                                    || seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))).trim().length() == 0)) {
                                f1 = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                            } else {
                                f1 = 0;

                            }
                        } else {
                            f1 = 0;

                        }

                        if (seatNames.size() > Integer.parseInt(getString(R.string.seat_child_discount))) {
                            if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).contains(" ")
                                    || seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).trim().length() == 0)) {
                                discount = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))));
                            } else {
                                discount = 0;
                            }
                        } else {
                            discount = 0;
                        }

                        // The child discount field is applied as a percentage and added on top.
                        // For example, child fare 100, levy 10, toll 0 and discount 5 give 110 /
                        // 100 * 5 = 5.5, so 115.5 is added. The tax field is not included for
                        // children.
                        double serviceTaxPercent = (f1 + levyFee + tollFee) / 100 * discount;
                        totalFare = totalFare + (f1 + levyFee + tollFee + serviceTaxPercent);
                        totalServiceTax = totalServiceTax + serviceTaxPercent;
                              baseFare += f1;
                    } else {
                        if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains(" ")
                                || seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).trim().length() == 0)) {
                            fare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_fare))));
                        } else {
                            fare = 0;
                        }
                        if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains(" ")
                                || seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).trim().length() == 0)) {
                            serviceTax = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        } else {
                            serviceTax = 0;
                        }
                        totalServiceTax = totalServiceTax + serviceTax;
                        // The adult line total is fare + service fee + levy + toll + tax. Only the
                        // fare counts toward baseFare.
                        totalFare = totalFare + (serviceTax + fare + levyFee + tollFee + taxFee);
                        baseFare += (fare);


                    }
                    // Holds the running service tax after each passenger, so the final value is
                    // the sum for all of them.
                    onwardServiceTax = String.valueOf(totalServiceTax);
                }
            }

            double catCardDiscount = 0.0;
            if (concessionDetails != null && concessionDetails.getCatcardDiscount() != null) {
                catCardDiscount = Double.valueOf(concessionDetails.getCatcardDiscount());
            }
            double totalFareFloat = totalFare - catCardDiscount;
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            formattedTotalFare = String.format("%.2f", totalFareFloat);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showMessageDialog(String message) {
        if (!ABPassengerInfoFragment.this.isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog2 = alertDialog.create();
            alertDialog2.setMessage(message);
            alertDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog2.setCanceledOnTouchOutside(false);
            alertDialog2.show();
        }
    }

    private void updateFareLabels() {
        fareLabel.setText(utils.getInauguralOfferPart(1));
        Spannable sbn =new SpannableString(utils.getInauguralOfferPart(2));
        sbn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, sbn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fareText3.setText(sbn+" ");
    }
    private void onPrimeToggleClicked() {
        utils.setPrimeOrigin("bus_passenger_toggle");
        // primeSelected is unboxed here as well. A guest is sent to log in first, while a
        // logged-in user turns prime on directly.
        if (!primeSelected) {
            if (user == null) {

                isLoginRequested = true;

                //Login
                Intent i = new Intent(ABPassengerInfoFragment.this, ABLoginFragment.class);
                i.putExtra("Origin", "bus passenger page");
                startActivityForResult(i,1001);

            } else {
                applyPrimeAccount();
            }

        } else {
            resetPrimeAccount();
        }
    }

    private void proceedToPayment() {
        // Proceed only once every pre-payment check has completed
        if (!credDataReady || !insuranceOptIn || !insuranceDataReady || !isOffersChecked) {
            return;
        }

        // Blocks a second launch when late callbacks arrive after the payment screen has already
        // been started; the flag is set just before startActivity below.
        if(isBookingSubmitted){
            return;
        }

        final StringBuilder stringBuilder=new StringBuilder();
        insuranceText="";

        // primeSelected is a Boolean that is unboxed here and in the prime branch below, so it
        // must be non-null by the time this runs.
        if((insuranceSelected || primeSelected || utils.getPrimeMember()) && insuranceDetails.size() > 0){
            if(utils.getPrimeMember()){
                // Prime members get the partner name only when at least one insurance row is
                // present. Non-members get it whenever they opted in and details exist.
                if(insuranceRowCount>0){
                    stringBuilder.append(insuranceDetails.get(0).getInsuranceType());
                }
            }else{
                stringBuilder.append(insuranceDetails.get(0).getInsuranceType());
            }

        }

        insuranceText = stringBuilder.toString();
        utils.logMessage(TAG,"STRING BUILDER "+insuranceText);

        if (searchInfoBundle == null)
            searchInfoBundle = new Bundle();



        // The amount fields must be written before updatePayableAmount runs, so the payable total
        // reflects them. Prime zeroes free cancellation and insurance.
        if (primeSelected) {
            searchData.setFreeCancellationAmount(String.valueOf(0.0));
            searchData.setInsuranceAmount(String.valueOf(0.0));
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
        } else {
            searchData.setInsuranceCheck(insuranceSelected);
            // freeCancellationSelected is also unboxed, here and at isFreeCancellationSwitch, so
            // it must be non-null.
            searchData.setFreeCancellationAmount(String.valueOf(freeCancellationSelected ? freeCancellationAmount : 0.0));
            searchData.setInsuranceAmount(String.valueOf(insuranceSelected ? fareAdjustment : 0.0));
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
        }

        // Concession details go to the onward or the return leg by selection source. If neither
        // matches, they are not stored on searchBundle.
        if(utils.getSourceOfSelection()!=null
                && utils.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))){
            searchBundle.setOnwardConcessionDetails(concessionDetails);
        }else if(utils.getSourceOfSelection()!=null
                && utils.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))){
            searchBundle.setReturnConcessionDetails(concessionDetails);
        }


        searchInfoBundle.putSerializable("searchBundle", searchBundle);
        searchInfoBundle.putSerializable("PassengerDetailsList", passengerInfoList);
        searchInfoBundle.putString("operator_discount", operatorDiscount);
        searchInfoBundle.putString("returnOperator_discount", returnOperatorDiscount);
        searchInfoBundle.putSerializable("abPaymentCardResponse",cardResponse);

        // A non-empty savedCards list replaces savedCardTypes. Otherwise the previously held list
        // is passed on, if any.
        if (this.savedCards != null && this.savedCards.size() > 0) {
            savedCardTypes = this.savedCards;
        }

        if (savedCardTypes != null && savedCardTypes.size() > 0) {
            searchInfoBundle.putSerializable("savedPaymentCardTypeList", savedCardTypes);
        }

        searchInfoBundle.putBoolean("is_fastFilm_selected", emailValid);
        searchInfoBundle.putString("insuranceType",insuranceText);
        searchInfoBundle.putBoolean("isCouponCodeApplied", couponApplied3);
        searchInfoBundle.putString("couponCodeSource", couponCodeSource);

        if(loginResponse != null){
            searchInfoBundle.putString("couponGatewaySuccessMessage", loginResponse.getGetewaySuccessMessage());
            searchInfoBundle.putString("couponNonRelatedPaymentOptionMessage", loginResponse.getNonRelatedPaymentOptionMessage());

        }
        if(loginResponse!=null && loginResponse.getGateways()!=null) {
            searchInfoBundle.putStringArrayList("couponGateways", loginResponse.getGateways());
        }
        searchInfoBundle.putString("couponCode",couponCode);

        // Only the value "1" marks prime (complementary) insurance. The general flag below
        // excludes that case, so the two flags are never both true.
        if(searchData.getIsPrimeInsurance()!=null && searchData.getIsPrimeInsurance().equals("1")){
            searchInfoBundle.putBoolean("isComplementaryInsurance", true);
        }else{
            searchInfoBundle.putBoolean("isComplementaryInsurance", false);
        }

        if(searchData.isInsuranceCheck() && (searchData.getIsPrimeInsurance()==null||!searchData.getIsPrimeInsurance().equals("1"))){
            searchInfoBundle.putBoolean("isGeneralInsurance", true);
        }else{
            searchInfoBundle.putBoolean("isGeneralInsurance", false);
        }

        if(insuranceText!=null && !TextUtils.isEmpty(insuranceText)){
            searchInfoBundle.putString("insurancePartnerName", insuranceText);
        }

        searchInfoBundle.putBoolean("isContactNumberChanged", contactChanged);
        searchInfoBundle.putBoolean("isFreeCancellationSwitch", freeCancellationSelected);
        searchInfoBundle.putBoolean("isPrimeSwitch", primeSelected);
        searchInfoBundle.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
        searchInfoBundle.putBoolean("olaPostEligible", autoSelect);
        searchInfoBundle.putBoolean("lazyPayEligible", isLazyPayEligible);
        utils.setEmail(emailEdit.getText().toString());
        utils.setMobile(mobileEdit.getText().toString());
        utils.logMessage(TAG, "TOTAL INSURANCE:" + fareAdjustment);
        logContinueToPayment();
        trackEvent("booking_details", "");
        setBookingInProgress(true);
        awaitingCouponReset = false;
        // Set before the activity starts so that any later readiness callback returns at the guard
        // above.
        isBookingSubmitted = true;
        Intent i = new Intent(ABPassengerInfoFragment.this, ABFinalPaymentFragment.class);
        i.putExtra("passengerMobile", mobileEdit.getText().toString());
        i.putExtra("passengerEmail", emailEdit.getText().toString());
        i.putExtra("offersList",returnOffers);
        i.putExtra("offerSelectedPos",selectedOfferPos);
        i.putExtra("abCouponRequest",buildBookingRequest());
        i.putExtra("isCredEligible",ageValid);
        i.putExtra("isCredInitiated",utils.isLoggedIn());
        i.putExtra("upiTxnString", paymentParams != null ? paymentParams.toString() : null);
        i.putExtra("searchInfo", searchInfoBundle);
        proceedButton.setEnabled(true);
        defaultFlag=true;
        // Drops the pending cred timeout so it cannot fire applyCredEligibility after this screen
        // has handed off.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        dismissProgress();
        startActivity(i);

    }
}
