package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABPrimeInsurance;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.datamodel.GetCustomerResponse;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import java.util.ArrayList;

/**
 * Screen that receives the async results for coupons, discounts, prime, insurance, customer
 * lookup, eligibility and payments, and keeps the coupon and fare state in searchData.
 */
public class ABPassengerInfoFragment extends BaseActivity implements
        PassengerSyncTask.PassengerSyncListener,
        ABConnectionManager.PrimeInsuranceCallback,
        ABConnectionManager.PaymentCardCallback,
        ABConnectionManager.DiscountCallback,
        ABConnectionManager.CouponCallback2,
        ABConnectionManager.EligibilityCallback,
        ABConnectionManager.PrimeFeaturesCallback2,
        ABConnectionManager.CustomerCallback,
        HyperPaymentsCallback {

    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();

    private CardView cancellationCard;
    private boolean couponApplied;
    private CardView primeCard;
    private ABLoginResponse loginResponse;
    private ABPassengerOffers passengerOffers;
    private String couponCodeExtra;
    private ABServiceDetails returnService;
    private boolean fareChanged;
    private ABServiceDetails onwardServiceDetails;
    private String couponCodeSource;
    private User user;
    private ABSearchBundle searchBundle;
    private LinearLayout couponAppliedLayout;
    private String returnOperatorDiscount;
    private String operatorDiscount;
    private ABSearchData searchData;
    private ArrayList<ABPassengerOffers> onwardOffers;
    private ArrayList<ABPassengerOffers> returnOffers;
    private String labelText;
    private HorizontalScrollView offerScroll;
    private String subTitleText;
    private double fastFilmzAmount;
    private ABCustomTextView insuranceHeadText;
    private String insuranceAmount;
    private boolean insuranceRequested;
    private float fareAdjustment;
    private boolean couponApplied3;
    private boolean couponMoreClick;
    private boolean cardSelected;
    private ImageView catCardIcon;
    private boolean singleLadyCheck;
    private boolean loginRequested;
    private EditText ageEdit;
    private DrawerLayout drawerLayout;
    private EditText contactEdit;
    private CardView offerCard;
    private AppPreferences utils;
    private boolean backNavigating;
    private CardView insuranceCard;
    private String detailText;
    private ArrayList<PassengerRequestModel> passengerRequests;
    private String couponCode;
    private String messageText;
    private String noteText;
    private ABprimeInfoDetails primeInfo;
    private TextView catCardDiscountText;
    private ImageView couponIcon;
    private ImageView homeIcon;
    private String titleText;
    private String couponCode3;
    private LinearLayout couponErrorLayout;
    private double baseFare2;
    private boolean couponPending;
    private TextView couponErrorText;
    private double baseFare;
    private String selectedOfferPos;
    private boolean credAvailable = false;
    private Boolean primeSelected;
    private Double primeAccountAmount;
    private String clientAuthToken;
    private int couponScrollState;
    private boolean autoSelect;
    private boolean isLazyPayEligible;
    private boolean primeLoginRequested;
    private boolean initiated;
    private boolean credDataReady;
    private boolean insuranceOptIn;

    /**
     * Handles a coupon validation reply, which is either a success, a login requirement, a
     * rejection or no reply at all.
     */
    @Override
    public void onCouponValid(ABLoginResponse resp) {
        loginResponse = resp;
        dismissProgress();
        catCardDiscountText.setVisibility(View.GONE);
        if (resp != null) {
            if (resp.getStatus().equalsIgnoreCase("Success")) {
                // A success reply shows the coupon as applied only if a coupon was pending.
                // Otherwise the applied state and the typed code are cleared and the message is
                // shown as a toast.
                if (couponPending) {
                    couponApplied = true;
                    couponAppliedLayout.setVisibility(View.VISIBLE);
                    couponErrorLayout.setVisibility(View.GONE);
                    catCardDiscountText.setVisibility(View.VISIBLE);
                    if (resp.getMessage() != null) {
                        catCardDiscountText.setText(resp.getMessage());
                    }
                    catCardDiscountText.setTextColor(ContextCompat.getColor(this, R.color.successtextColor));
                } else {
                    if (couponApplied) {
                        couponApplied = false;
                    }
                    couponAppliedLayout.setVisibility(View.GONE);
                    ageEdit.setText("");
                    catCardDiscountText.setVisibility(View.GONE);
                    if (resp.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Find the offer whose coupon matches the applied coupon
                if (couponCode3 != null && returnOffers != null) {
                    // Reset to empty so that finding no match skips the selection step. Matching
                    // trims both codes and ignores case, and since the loop does not break, the
                    // last matching index wins.
                    selectedOfferPos = "";
                    for (int i = 0; i < returnOffers.size(); i++) {
                        if (returnOffers.get(i) != null && returnOffers.get(i).getCouponCode() != null) {
                            if (returnOffers.get(i).getCouponCode().trim().equalsIgnoreCase(couponCode3.trim())) {
                                selectedOfferPos = String.valueOf(i);
                            }
                        }
                    }
                }

                // Indexes returnOffers with the size of onwardOffers, so returnOffers must hold at
                // least as many entries. Every offer is cleared before the matched one, if any, is
                // marked.
                for (int i = 0; i < onwardOffers.size(); i++) {
                    onwardOffers.get(i).setOfferSelected(false);
                    returnOffers.get(i).setOfferSelected(false);
                }
                if (selectedOfferPos != null && !TextUtils.isEmpty(selectedOfferPos)) {
                    onwardOffers = new ArrayList<>();
                    // From here onwardOffers and returnOffers name the same list, so the two
                    // setOfferSelected calls below mark the same element and later loops see one
                    // shared list.
                    onwardOffers = returnOffers;
                    onwardOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                    returnOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                }

                couponCode = couponCode3;
                couponApplied3 = true;
                searchData.setCouponCode(couponCode);
                // A missing discount counts as 0.0; otherwise the string is parsed as a float, so
                // "50" is stored as "50.0".
                Float discount = resp.getDiscount() == null ? 0.0f : Float.parseFloat(resp.getDiscount());
                if (searchData != null && searchData.getCouponCode() != null) {
                    searchData.setCouponDiscount(String.valueOf(discount));
                }
                // Recomputes the payable amount only after the coupon code and discount are in
                // searchData.
                updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                populateOfferViews();
            } else if (resp.getIsLoginRequired() != null && resp.getIsLoginRequired().equalsIgnoreCase("1")) {
                // Cleared before prompting, so the request 1001 result handler does not take its
                // free-cancellation branch for this coupon login.
                loginRequested = false;
                showLoginPrompt(resp.getMessage() != null ? resp.getMessage() : "Please login to avail this offer");
            } else {
                // A rejected coupon is removed from the fields and from searchData, every offer is
                // deselected and the fare is recomputed without the discount.
                couponCode3 = "";
                searchData.setCouponCode(null);
                searchData.setCouponDiscount(null);
                couponPending = false;
                couponApplied3 = false;
                if (resp.getMessage() != null) {
                    couponErrorLayout.setVisibility(View.VISIBLE);
                    couponErrorText.setText(resp.getMessage() != null ? resp.getMessage() : getString(R.string.invalid_coupon));
                }
                catCardDiscountText.setVisibility(View.GONE);
                for (int i = 0; i < onwardOffers.size(); i++) {
                    onwardOffers.get(i).setOfferSelected(false);
                    returnOffers.get(i).setOfferSelected(false);
                }
                populateOfferViews();
                updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
            }
        } else {
            // A null reply is handled like a rejection, but with a generic error message.
            couponCode3 = "";
            searchData.setCouponCode(null);
            searchData.setCouponDiscount(null);
            couponPending = false;
            couponErrorLayout.setVisibility(View.VISIBLE);
            couponErrorText.setText(getString(R.string.something_went_wrong));
            for (int i = 0; i < onwardOffers.size(); i++) {
                onwardOffers.get(i).setOfferSelected(false);
                returnOffers.get(i).setOfferSelected(false);
            }
            populateOfferViews();
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);

        }
    }

    @Override
    public void onResult(Boolean success, String message) {
        dismissProgress();
        if (success) {
            refreshPassengerList();
        }
    }

    @Override
    public void onCustomerError(String err) {
        // On a customer lookup error CRED is marked ineligible with no subtext and credDataReady
        // is set, so payment proceeds without it.
        searchBundle.setCredEligible(false);
        searchBundle.setCredSubText("");
        credDataReady = true;
        proceedToPayment();
    }

    @Override
    public void onCustomer(GetCustomerResponse response) {
        try {
            // Any reply that is not a success leaves CRED ineligible.
            if (response == null || response.getStatus() == null || !response.getStatus().equalsIgnoreCase("Success")) {
                applyCredEligibility(false, "");
                return;
            }
            // A guest uses the Juspay client auth token as clientAuthToken, while a logged-in user
            // uses the response id. A missing or empty value makes CRED ineligible.
            if (utils.getUser() == null) {
                if (response.getResponse() == null || response.getResponse().getJuspay() == null
                        || response.getResponse().getJuspay().getClient_auth_token() == null
                        || response.getResponse().getJuspay().getClient_auth_token().equalsIgnoreCase("")) {
                    applyCredEligibility(false, "");
                    return;
                }
                clientAuthToken = response.getResponse().getJuspay().getClient_auth_token();
                // The timeout starts only once CRED is available and initiated is set; otherwise
                // only the token is stored.
                if (credAvailable && initiated)
                    startPaymentTimeout();
            } else {
                if (response.getResponse() == null || response.getResponse().getId() == null || response.getResponse().getId().equalsIgnoreCase("")) {
                    applyCredEligibility(false, "");
                    return;
                }
                clientAuthToken = response.getResponse().getId();
                if (credAvailable && initiated)
                    startPaymentTimeout();
            }
        } catch (Exception e) {
            applyCredEligibility(false, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onEligibilityFailed(String err) {
        // A failed eligibility check turns off auto-selection and LazyPay, sets insuranceOptIn and
        // still proceeds to payment.
        autoSelect = false;
        isLazyPayEligible = false;
        insuranceOptIn = true;
        proceedToPayment();
    }

    @Override
    public void onDiscountsLoaded(ABLoginResponse resp) {
        if (resp != null && resp.getStatus() != null) {
            // Each discount is replaced only when the reply carries it, so earlier values survive
            // a partial reply.
            if (resp.getOperator_discount() != null) {
                operatorDiscount = resp.getOperator_discount();
            }
            if (resp.getRtn_operator_discount() != null) {
                returnOperatorDiscount = resp.getRtn_operator_discount();
            }
        }
        // Runs whatever the reply, including null, so the insurance step always gets this signal.
        markInsuranceReady();
    }

    @Override
    public void onPrimeFeatures(ABPrimeFeaturesRespnse response) {
        dismissProgress();
        if (response != null && response.getStatus() != null && response.getPrimeInfo() != null && response.getPrimeInfo() != null) {
            primeInfo = response.getPrimeInfo();
            updatePrimeSection();
        }
    }

    @Override
    public void onInsuranceError(String err) {
        dismissProgress();
    }

    @Override
    public void onInsuranceLoaded(ABPrimeInsurance response) {
        dismissProgress();
        if (response != null && response.getStatus() != null && response.getInsuranceList() != null) {
            if (response.getInsuranceText() != null) {
                String insuranceText = response.getInsuranceText() + " Rs." + insuranceAmount + " " + getString(R.string.termcondition3);
            }
            saveInsurance(response);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is compared with couponScrollState, not a constant.
        if (requestCode == couponScrollState) {
            if (data != null) {
                String key = data.getStringExtra("key");
                // primeSelected keeps the prime amount from being added twice; the amount comes
                // from getInauguralOfferPart(3).
                if (key.equals("selected") && !primeSelected) {
                    primeAccountAmount = Double.valueOf(utils.getInauguralOfferPart(3));
                    searchData.setPrime_account_amount(primeAccountAmount.toString());
                    updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                    homeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231588));
                    primeSelected = true;
                    // Free cancellation is reset once prime is selected.
                    resetFreeCancellation();
                }
                // Runs for any returned key, even when prime was not newly selected.
                updateInsuranceView2();
            }
        } else if (requestCode == 1001) {
            utils.logMessage("offerCouponText", couponCode3);
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    user = (User) b.get("user");
                    if (b.getString("offerCouponText") != null) {
                        couponCode3 = b.getString("offerCouponText");
                    }
                }
                utils.saveUser(user);
                utils.setLoggedInPassenger(true);
                reportPrimeUsage();
                prefillContactDetails();
                loadCurrentUser();
                updatePrimeSection();
                requestProfile();
                getContext();
                new PassengerSyncTask(this, this, TAG).execute();
                // A prime member gets no cancellation card, and the prime card is hidden too if
                // this login was requested for prime or a coupon.
                if (utils.getPrimeMember()) {
                    cardSelected = false;
                    cancellationCard.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.already_prime_user), Toast.LENGTH_LONG).show();
                    if (primeLoginRequested || loginRequested) {
                        primeCard.setVisibility(View.GONE);
                    }
                } else if (primeLoginRequested) {
                    applyPrimeAccount();
                } else if (loginRequested) {
                    loginRequested = false;
                    applyFreeCancellation();
                    return;
                }
                if (couponCode3 != null && !loginRequested && returnOffers != null) {
                    selectedOfferPos = "";
                    for (int i = 0; i < returnOffers.size(); i++) {
                        if (returnOffers.get(i) != null && returnOffers.get(i).getCouponCode() != null) {
                            if (returnOffers.get(i).getCouponCode().trim().equalsIgnoreCase(couponCode3.trim())) {
                                selectedOfferPos = String.valueOf(i);
                            }
                        }
                    }
                }

                for (int i = 0; i < onwardOffers.size(); i++) {
                    onwardOffers.get(i).setOfferSelected(false);
                    returnOffers.get(i).setOfferSelected(false);
                }
                if (selectedOfferPos != null && !TextUtils.isEmpty(selectedOfferPos)) {
                    onwardOffers = new ArrayList<>();
                    onwardOffers = returnOffers;
                    onwardOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                    returnOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                }
                populateOfferViews();
                // Submission runs last, after the offers reflect the coupon passed back from the
                // login screen.
                validateAndSubmit();
            }
        }
        // This is a separate if, so it is checked even after the branches above ran, and it also
        // matches a result code of 577.
        if (requestCode == 577 || resultCode == 577) {
            if (data != null) {
                // Handled only when this screen's own launch intent carries extras, besides the
                // result data being present.
                if (getIntent().getExtras() != null) {
                    boolean bindLoginDetails = data.getExtras().getBoolean("bindLoginDetails");
                    couponCodeSource = data.getExtras().getString("couponCodeSource");
                    couponCodeExtra = data.getExtras().getString("couponcode");
                    selectedOfferPos = data.getExtras().getString("offerSelectedPos");
                    fareChanged = data.getExtras().getBoolean("moreCouponCodeApplied");
                    String couponMessage = data.getExtras().getString("couponMessage");
                    passengerOffers = (ABPassengerOffers) data.getExtras().getSerializable("selectedOffer");
                    ABLoginResponse couponResponse = (ABLoginResponse) data.getExtras().getSerializable("couponResponse");
                    loginResponse = couponResponse;
                    if (bindLoginDetails) {
                        loadCurrentUser();
                        prefillContactDetails();
                        updatePrimeSection();
                        getContext();
                        new PassengerSyncTask(this, this, TAG).execute();
                        if (utils.getPrimeMember()) {
                            cardSelected = false;
                            cancellationCard.setVisibility(View.GONE);
                            Toast.makeText(this, getString(R.string.already_prime_user), Toast.LENGTH_LONG).show();
                            if (utils.isNetworkAvailable()) {
                                showDefaultProgress();
                                ABConnectionManager.getInstance().getPrimeInsuranceDetails(this, onwardServiceDetails.getApi(), returnService.getApi());
                            }
                        }
                    }
                    // With moreCouponCodeApplied the returned code is shown in the field as
                    // applied. Otherwise the selected offer's coupon is used and the field is
                    // cleared.
                    if (fareChanged) {
                        ageEdit.setText(couponCodeExtra);
                        couponCode = couponCodeExtra;
                        couponApplied3 = true;
                        couponAppliedLayout.setVisibility(View.VISIBLE);
                        couponErrorLayout.setVisibility(View.GONE);
                        catCardDiscountText.setVisibility(View.VISIBLE);
                        catCardDiscountText.setText(couponMessage);
                    } else {
                        couponAppliedLayout.setVisibility(View.GONE);
                        if (passengerOffers.getCoupon() != null) {
                            couponCode = passengerOffers.getCoupon();
                            utils.logMessage("selectedOffer", passengerOffers.getCoupon());
                        }
                        ageEdit.setText("");
                        catCardDiscountText.setVisibility(View.GONE);
                        catCardDiscountText.setText("");
                        couponApplied3 = true;
                        if (couponResponse != null && couponResponse.getMessage() != null) {
                            Toast.makeText(getApplicationContext(), couponResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Recomputes selectedOfferPos from couponCode, replacing the offerSelectedPos
                    // extra whenever couponCode and returnOffers are set.
                    if (couponCode != null && returnOffers != null) {
                        selectedOfferPos = "";
                        for (int i = 0; i < returnOffers.size(); i++) {
                            if (returnOffers.get(i) != null && returnOffers.get(i).getCouponCode() != null) {
                                if (returnOffers.get(i).getCouponCode().trim().equalsIgnoreCase(couponCode.trim())) {
                                    selectedOfferPos = String.valueOf(i);
                                }
                            }
                        }
                    }

                    for (int i = 0; i < onwardOffers.size(); i++) {
                        onwardOffers.get(i).setOfferSelected(false);
                        returnOffers.get(i).setOfferSelected(false);
                    }
                    if (selectedOfferPos != null && !TextUtils.isEmpty(selectedOfferPos)) {
                        onwardOffers = new ArrayList<>();
                        onwardOffers = returnOffers;
                        onwardOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                        returnOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                    }

                    searchData.setCouponCode(couponCode);
                    // loginResponse was set to couponResponse above, so the discount comes from
                    // the returned coupon reply.
                    Float discount = loginResponse.getDiscount() == null ? 0.0f : Float.parseFloat(loginResponse.getDiscount());
                    if (searchData != null && searchData.getCouponCode() != null) {
                        searchData.setCouponDiscount(String.valueOf(discount));
                    }
                    updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                    populateOfferViews();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open end drawer is closed first and the screen stays.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        // The continue event is tracked only when backNavigating is not set.
        if (!backNavigating) {
            trackContinueEvent(false);
        }
        utils.hideKeyboard(this);
        Intent intent = new Intent();
        intent.putExtra("fromPassengeerScreen", "fromPassengeerScreen");
        // Every back exit that passes the drawer check ends with result 301 and this extra.
        setResult(301, intent);
        finish();
    }
}
