package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;

import in.juspay.hypersdk.core.MerchantViewType;
import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import in.juspay.hypersdk.ui.JuspayWebView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that handles coupon and discount results, caches payment options and reacts to Juspay SDK
 * events, including cred eligibility and UPI transactions.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener,
        ABConnectionManager.PrimeInsuranceCallback,
        ABConnectionManager.PaymentCardCallback,
        ABConnectionManager.DiscountCallback,
        ABConnectionManager.CouponCallback2,
        ABConnectionManager.EligibilityCallback,
        ABConnectionManager.PrimeFeaturesCallback2,
        ABConnectionManager.CustomerCallback,
        HyperPaymentsCallback

{
    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();
    private AlertDialog alertDialog,alertDialog2;
    private EditText mobileEdit;
    private Button proceedButton;
    private AppPreferences utils;
    private ABSearchData searchData;
    private int couponScrollState;
    private String couponInput;
    private boolean couponApplied2, isBookingSubmitted, paymentOptionsSaved, couponApplied3, couponPending,
            backNavigating, bookingInProgress, upiTxnReceived;
    private ABRequest bookingRequest;
    private TextView couponErrorText;
    private String couponCode;
    private String couponCode3;
    private ABServiceDetails onwardServiceDetails;
    private boolean credAvailable = false;
    private JSONObject paymentParams;
    private boolean initiated = false;
    private boolean credDataReady = false;
    private double baseFare2, fastFilmzAmount, returnBaseFare;
    private Double primeAccountAmount;
    private float fareAdjustment;
    private String returnServiceTax, fareText2;
    private ArrayList<ABPassengerOffers> onwardOffers,returnOffers;
    private LinearLayout couponErrorLayout;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private boolean defaultFlag, ageValid,fareShown,fareLoaded;
    private double totalFare,finalAmount;
    private CardView offerCard;

    /**
     * Showing dialogs are dismissed so they do not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        if(alertDialog2!=null && alertDialog2.isShowing()){
            alertDialog2.dismiss();
        }
    }


    /**
     * Handles Juspay SDK events. Every path that neither continues to payment nor finds the user
     * eligible calls applyCredEligibility(false, "").
     */
    @Override
    public void onEvent(JSONObject jsonObject, JuspayResponseHandler juspayResponseHandler) {
        try {
            String msg = jsonObject.toString();
            utils.logMessage("jusPay response",msg);
            String event = jsonObject.getString("event");
            JSONObject payload = jsonObject.optJSONObject("payload");
            // fareShown is set by SavePaymentOptionsTask when the first UPI entry has
            // enable_juspay "1". UPI app availability is then requested on the next SDK event of
            // any kind. The flag is cleared so this happens once each time it is set.
            if(fareShown && utils.getShowUpiApps()!=null && utils.getShowUpiApps().equalsIgnoreCase("1")) {
                requestUpiAvailability();
                fareShown = false;
            }
            if (event.equals("initiate_result")) {
                utils.logMessage("isCredAvailabletoPayaaa"," "+credAvailable);
                // Only a payload whose status is "success" and whose action is "initiate" counts
                // as a successful initiation. Every other initiate result marks cred data ready
                // and applies non-eligibility, so the screen never waits on it.
                if (payload != null && payload.has("status") && payload.getString("status").equalsIgnoreCase("success") && payload.has("action") && payload.getString("action").equalsIgnoreCase("initiate")){
                    // credAvailable becomes true only when the saved payment options include cred
                    // pay entries, and it is never reset in this class.
                    if(credAvailable){
                        initiated = true;
                            if (payload.getString("action").equalsIgnoreCase("initiate")) {
                                utils.logMessage("cred response", "initiation success");
                                initiated = true;
                                onProceedClicked();
                            } else {
                                credDataReady = true;
                                applyCredEligibility(false, "");
                            }
                    } else {
                        credDataReady = true;
                        applyCredEligibility(false, "");
                    }
                } else {
                    credDataReady = true;
                    applyCredEligibility(false, "");
                }
            } else if (event.equals("process_result")) {
                if (payload != null) {
                    //check for error first
                    boolean error = false;
                    // The error flag is read from the top-level object, not from the payload. A
                    // missing flag counts as no error.
                    if (jsonObject.has("error")) {
                        error = jsonObject.getBoolean("error");
                    }
                    if (!error) {
                        if (jsonObject.has("payload")) {
                            JSONObject payloadObj = jsonObject.getJSONObject("payload");
                            String action = "";
                            if (payloadObj.has("action")) {
                                action = payloadObj.getString("action");
                            }
                            try {
                                // Only the first app and its first paymentMethodsEligibility entry
                                // are read. If any level is missing or empty, isEligible stays
                                // false and subText stays "".
                                if (action.equalsIgnoreCase("eligibility")) {
                                    JSONArray appsArray = null;
                                    if (payloadObj.has("apps")) {
                                        appsArray = payloadObj.getJSONArray("apps");
                                    }
                                    JSONObject appsObject = null;
                                    if (appsArray != null && appsArray.length() > 0) {
                                        appsObject = appsArray.getJSONObject(0);
                                    }
                                    JSONArray paymentMethodEligibilityArray = null;
                                    if (appsObject != null && appsObject.has("paymentMethodsEligibility"))
                                        paymentMethodEligibilityArray = appsObject.getJSONArray("paymentMethodsEligibility");

                                    JSONObject paymentMethodsEligibilityObject = null;
                                    if (paymentMethodEligibilityArray != null && paymentMethodEligibilityArray.length() > 0)
                                        paymentMethodsEligibilityObject = paymentMethodEligibilityArray.getJSONObject(0);
                                    boolean isEligible = false;
                                    String subText = "";
                                    if (paymentMethodsEligibilityObject != null) {
                                        // getBoolean throws when isEligible is absent. The catch
                                        // below then applies non-eligibility.
                                        isEligible = paymentMethodsEligibilityObject.getBoolean("isEligible");

                                        if (paymentMethodsEligibilityObject.has("layout")) {
                                            JSONObject layout = paymentMethodsEligibilityObject.getJSONObject("layout");
                                            if (layout != null && layout.getString("subText") != null) {
                                                subText = layout.getString("subText");
                                            }
                                        }
                                    }

                                    // The raw eligibility response is cached under "cred_" plus
                                    // the mobile number. The logged-in user's number is preferred
                                    // over the typed one, and an empty number skips caching.
                                    String userMobileNum = "";
                                    if (utils.getUser() != null && utils.getUser().getMobileNumber() != null) {
                                        userMobileNum = utils.getUser().getMobileNumber();
                                    } else if (mobileEdit != null && mobileEdit.getText() != null) {
                                        userMobileNum = mobileEdit.getText().toString();
                                    }
                                    if (userMobileNum != null && userMobileNum.length() > 0) {
                                        utils.putPreference("cred_" + userMobileNum, jsonObject.toString());
                                    }
                                    if (isEligible) {
                                        applyCredEligibility(isEligible, subText);
                                    } else {
                                        applyCredEligibility(false, "");
                                    }
                                } else if (action.equalsIgnoreCase("upiTxn")) {
                                    // paymentParams and upiTxnReceived are set before
                                    // proceedToPayment is called, so both are in place when it
                                    // runs.
                                    paymentParams = payload;
                                    upiTxnReceived = true;
                                    proceedToPayment();
                                }
                            } catch (Exception e) {
                                applyCredEligibility(false, "");
                                e.printStackTrace();
                            }
                        } else {
                            applyCredEligibility(false, "");
                        }
                    } else {
                        applyCredEligibility(false, "");
                    }
                }else{
                    utils.logMessage("jusPay response","unable to get response");
                    applyCredEligibility(false, "");
                }
            } else {
                applyCredEligibility(false, "");
            }
        }
        catch (Exception e){
            applyCredEligibility(false, "");
            e.printStackTrace();
            ageValid = false;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button skips trackContinueEvent(false) while backNavigating is set, and hides
        // the keyboard before leaving.
        if (id == android.R.id.home) {
            if(!backNavigating){
                trackContinueEvent(false);
            }
            utils.hideKeyboard(this);
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBookingSubmitted is cleared every time the screen returns to the foreground.
        isBookingSubmitted = false;
        if(defaultFlag){
            logFacebookEvent(searchData,onwardServiceDetails);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // pendingStrings may be null, in which case nothing is recorded.
        if(MainActivity.pendingStrings != null)
            MainActivity.pendingStrings.add(ABPassengerInfoFragment.class.getSimpleName());
    }

    /**
     * Replaces the locally stored payment card types and sequence orders with those in the
     * response. Each card is tagged with the string resource for its category before it is saved.
     */
    class SavePaymentOptionsTask extends AsyncTask<String, String, String>{
        final ABPaymentCardResponse response;
        public SavePaymentOptionsTask(ABPaymentCardResponse response) {
            this.response = response;
        }

        @Override
        protected String doInBackground(String... params){
            List<ABPaymentCardType> tempCards = null;
            List<ABPaymentSeqOrder> seqOrders = null;
            try {
                tempCards = SugarRecord.listAll(ABPaymentCardType.class);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The stored rows are deleted only if listing them succeeded. If listAll threw, the
            // old rows stay and the new ones are added next to them.
            if(tempCards != null){
                SugarRecord.deleteAll(ABPaymentCardType.class);
            }
            try {
                seqOrders = SugarRecord.listAll(ABPaymentSeqOrder.class);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            if(seqOrders != null){
                SugarRecord.deleteAll(ABPaymentSeqOrder.class);
            }
            // Sequence orders are sorted with seqComparator before saving. A failed sort, such as
            // on a null list, is ignored and the rows keep the response's order.
            try {
                Collections.sort(response.getSeqList(), seqComparator);
            }catch (Exception ex){

            }

            if(response.getSeqList() != null && response.getSeqList().size() > 0) {
                for(ABPaymentSeqOrder paymentSeqOrder : response.getSeqList()){
                    paymentSeqOrder.save();
                }
            }
            if(response.getCashCards() != null && response.getCashCards().size() > 0) {
                for(int i = 0; i < response.getCashCards().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getCashCards().get(i);
                    paymentCardType.setType(getString(R.string.cash_cards));
                    paymentCardType.save();
                }
            }
            if(response.getCreditCards() != null && response.getCreditCards().size() > 0) {
                for(int i = 0; i < response.getCreditCards().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getCreditCards().get(i);
                    paymentCardType.setType(getString(R.string.creditcard));
                    paymentCardType.save();
                }
            }
            if(response.getDebitCards() != null && response.getDebitCards().size() > 0) {
                for(int i = 0; i < response.getDebitCards().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getDebitCards().get(i);
                    paymentCardType.setType(getString(R.string.debitcard));
                    paymentCardType.save();
                }
            }
            if(response.getNetBanking() != null && response.getNetBanking().size() > 0) {
                for(int i = 0; i < response.getNetBanking().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getNetBanking().get(i);
                    paymentCardType.setType(getString(R.string.netBanking));
                    paymentCardType.save();
                }
            }
            if(response.getWallets() != null && response.getWallets().size() > 0) {
                for(int i = 0; i < response.getWallets().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getWallets().get(i);
                    paymentCardType.setType(getString(R.string.wallet));
                    paymentCardType.save();
                }
            }
            if(response.getSpecialOffers() != null && response.getSpecialOffers().size() > 0) {
                for(int i = 0; i < response.getSpecialOffers().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getSpecialOffers().get(i);
                    paymentCardType.setType(getString(R.string.special_offer));
                    paymentCardType.save();
                }
            }

            if(response.getUPI() != null && response.getUPI().size() > 0) {
                for(int i = 0; i < response.getUPI().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getUPI().get(i);
                    paymentCardType.setType(getString(R.string.upi));
                    paymentCardType.save();
                }
                // fareShown is decided from the first UPI entry only. With no UPI entries it keeps
                // its previous value.
                if(response.getUPI().get(0)!=null && response.getUPI().get(0).getEnable_juspay()!=null && response.getUPI().get(0).getEnable_juspay().equalsIgnoreCase("1")){
                    fareShown =true;
                } else {
                    fareShown =false;
                }
            }
            if(response.getLazyPay() != null && response.getLazyPay().size() > 0){
                for(int i = 0; i < response.getLazyPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getLazyPay().get(i);
                    paymentCardType.setType(getString(R.string.lazypay));
                    paymentCardType.save();
                }
            }
            if(response.getPhonePe() != null && response.getPhonePe().size() > 0){
                for(int i = 0; i < response.getPhonePe().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getPhonePe().get(i);
                    paymentCardType.setType(getString(R.string.phone_pe));
                    paymentCardType.save();
                }
            }
            if(response.getAmazonPay() != null && response.getAmazonPay().size() > 0){
                for(int i = 0; i < response.getAmazonPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getAmazonPay().get(i);
                    paymentCardType.setType(getString(R.string.amazon));
                    paymentCardType.save();
                }
            }
            if(response.getOlapostpaid() != null && response.getOlapostpaid().size() > 0){
                for(int i = 0; i < response.getOlapostpaid().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getOlapostpaid().get(i);
                    paymentCardType.setType(getString(R.string.olaPostpaids));
                    paymentCardType.save();
                }
            }

            if(response.getTez() != null && response.getTez().size() > 0){
                for(int i = 0; i < response.getTez().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getTez().get(i);
                    paymentCardType.setType(getString(R.string.tez));
                    paymentCardType.save();
                }
            }
            if(response.getPaypal() != null && response.getPaypal().size() > 0){
                for(int i = 0; i < response.getPaypal().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getPaypal().get(i);
                    paymentCardType.setType(getString(R.string.payPal));
                    paymentCardType.save();
                }
            }
            if(response.getSimplPay() != null && response.getSimplPay().size() > 0){
                for(int i = 0; i < response.getSimplPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getSimplPay().get(i);
                    paymentCardType.setType(getString(R.string.simplPay));
                    paymentCardType.save();
                }
            }
            // Seeing any cred pay entry turns credAvailable on. The initiate_result handling reads
            // this flag.
            if(response.getCredPay() != null && response.getCredPay().size() > 0){
                credAvailable = true;
                for(int i = 0; i < response.getCredPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getCredPay().get(i);
                    paymentCardType.setType(getString(R.string.credPay));
                    paymentCardType.save();
                }
            }
            if(response.getTwidpay() != null && response.getTwidpay().size() > 0){
                for(int i = 0; i < response.getTwidpay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getTwidpay().get(i);
                    paymentCardType.setType(getString(R.string.twid));
                    paymentCardType.save();
                }
            }
            return "success";
        }
        /**
         * Runs on the main thread after every row is saved. It clears bookingInProgress and marks
         * the options as saved. If the fare is already loaded, it replays the proceed click.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            bookingInProgress = false;
            paymentOptionsSaved = true;
            if(fareLoaded){
                proceedButton.performClick();
            }
        }
    }

    /**
     * A rejected coupon clears every coupon field here and on searchData and deselects all offers.
     * It then redraws the offers and recomputes the payable amount without the discount.
     */
    @Override
    public void onCouponError2(String error) {
        couponCode3 = "";
        couponPending = false;
        couponApplied3 = false;
        dismissProgress();
        couponErrorLayout.setVisibility(View.VISIBLE);
        couponErrorText.setText(getString(R.string.invalid_coupon));
        searchData.setCouponCode(null);
        searchData.setCouponDiscount(null);
        // One index walks both lists, so returnOffers must hold at least as many entries as
        // onwardOffers.
        for(int i=0;i<onwardOffers.size();i++){
            onwardOffers.get(i).setOfferSelected(false);
            returnOffers.get(i).setOfferSelected(false);
        }
        populateOfferViews();
        updatePayableAmount(baseFare2,fareAdjustment,fastFilmzAmount,primeAccountAmount);
    }

    /**
     * A discount failure still calls markInsuranceReady, so the rest of the flow is not held up.
     */
    @Override
    public void onDiscountsFailed(String error) {
        couponApplied2 = false;
        markInsuranceReady();
    }

    @Nullable
    @Override
    public WebViewClient createJuspaySafeWebViewClient() {
        // No custom web view client is supplied.
        return null;
    }

    @Override
    public void onWebViewReady(JuspayWebView juspayWebView) {

    }

    /**
     * The activity itself serves as the context.
     */
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public View getMerchantView(ViewGroup viewGroup, MerchantViewType merchantViewType) {
        // No merchant view is supplied for any view type.
        return null;
    }

    @Override
    public void onPrimeFeaturesError(String error) {

    }

    @Override
    public void onStartWaitingDialogCreated(@Nullable View view) {

    }
}
