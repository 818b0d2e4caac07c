package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABFreeCancellation;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABOffers;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ABPassengerInfoFragment extends BaseActivity
        implements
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
    private List<String> seatNames;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private CardView primeCard;
    public ArrayList<String> returnSeatList;
    private boolean bookingInProgress;
    private User user;
    private ABSearchBundle searchBundle;
    private ABSearchData searchData;
    private ArrayList<ABPassengerOffers> onwardOffers;
    private LinearLayout exhaustedFreeCancellationLayout;
    private ArrayList<ABPassengerOffers> returnOffers;
    private Button proceedButton;
    private CardView concessionCard;
    private ABCustomTextView concessionText;
    private String onwardTotalAmount;
    private ABCustomTextView freeCancelHeadText;
    private String returnTotalAmount;
    private LinearLayout fareLayout;
    private ABCustomTextView fareText;
    private String onwardServiceTax;
    private double fastFilmzAmount;
    private ABCustomTextView insuranceHeadText;
    private int insuranceRowCount;
    private ABCustomTextView insuranceBodyText;
    private ABCustomTextView busText;
    private float fareAdjustment;
    private ABCustomTextView insuranceCountText;
    private ABCustomTextView couponText;
    private ABCustomTextView consentText;
    private boolean loginRequested;
    private AlertDialog alertDialog;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private CardView insuranceCard;
    private int selectedIndex;
    private AppPreferences utils;
    private CardView couponCard;
    private ABFreeCancellation freeCancellation;
    private double freeCancellationAmount;
    private String couponCode;
    private ABprimeInfoDetails primeInfo;
    private LinearLayout detailsLayout;
    private ImageView insuranceIcon;
    private ImageView cancellationIcon;
    private ImageView primeIcon;
    private ABCustomTextView insuranceMainTitleText;
    private String returnServiceTax;
    private double totalFare;
    private double finalAmount;
    private ABCustomTextView primeUserNameText;
    private double amount2;
    private double baseFare2;
    private double totalPrice;
    private boolean insuranceSelected = false;
    private Boolean primeSelected;
    private Boolean freeCancellationSelected;
    private Double primeAccountAmount;
    private boolean credDataReady;
    private boolean insuranceDataReady;

    /**
     * The eligibility is stored and the flag is set before proceedToPayment is called, so that
     * call sees the data that has just arrived.
     */
    private void applyCredEligibility(boolean eligible, String subText) {
        searchBundle.setCredEligible(eligible);
        searchBundle.setCredSubText(subText);
        credDataReady = true;
        proceedToPayment();
    }

    /**
     * The flag is set before proceedToPayment is called, for the same reason as for the cred data.
     */
    private void markInsuranceReady() {
        insuranceDataReady = true;
        proceedToPayment();
    }

    /**
     * Shows a dialog with cancel and retry buttons; retry reloads the payment card info.
     */
    private void showRetryDialog(String message) {
        // Showing a dialog on a finishing activity can fail with a window token error, so nothing
        // is shown then.
        if (isFinishing()) return;
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.alert_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.alert_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        utils.logMessage(TAG, "is_payment_failed_loading");
                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                            // While a booking is under way, the card info request is not reissued
                            // and only the progress indicator is shown.
                            if (!bookingInProgress) {
                                ABConnectionManager.getInstance()
                                        .getPaymentCardInfoCommon("abhibus", ABPassengerInfoFragment.this);
                            } else {
                                showDefaultProgress();
                            }
                        } else {
                            // When offline, the booking flag is cleared and the dialog reappears
                            // with the no-internet message, so the user can retry again.
                            bookingInProgress = false;
                            showRetryDialog(getString(R.string.no_internet_connection));
                        }
                    }
                }
        );
        // Only the two buttons can close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // Sums the fares of the return seats per passenger; children get the child fare and child discount.
    private void calculateTotalFare2() {

        totalFare = 0;
        try {

            double totalPrice = 0.0;
            double kickBackTotal = 0.0;
            // Totals are summed only when there is exactly one return seat entry per passenger.
            // Otherwise totalFare stays 0 and returnTotalAmount becomes "0.00".
            if (returnSeatList != null && returnSeatList.size() == passengerInfoList.size()) {


                for (int i = 0; i < passengerInfoList.size(); i++) {
                    double baseFare = 0.0;
                    double service_tax = 0.0;
                    double json_km_commission = 0.0;
                    double toll = 0.0;
                    double discount = 0.0, kickBack = 0.0;
                    double childFare = 0.0, childDiscount = 0.0;
                    seatNames = new ArrayList<String>();
                    // Each return seat entry is a bracketed, comma-separated list. Spaces and
                    // brackets are stripped before splitting, so "[12, 450.00, 0]" becomes "12",
                    // "450.00" and "0". Fields are then picked by the indexes held in string
                    // resources.
                    seatNames = Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));


                    if (seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains("")) {
                        // Spaces were stripped above, so this check only skips an empty field,
                        // which leaves the amount at 0.
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).trim().length() != 0) {
                            json_km_commission = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        }
                    } else {
                        json_km_commission = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    }
                    if (seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains("")) {
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).trim().length() != 0) {
                            toll = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        }
                    } else {
                        toll = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    }


                    if (seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains("")) {
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).trim().length() != 0) {
                            service_tax = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        }
                    } else {
                        service_tax = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    }
                    // Passengers younger than the RTChildAge resource are priced from the child
                    // fare and child discount instead of the adult fare and service fee.
                    if (Integer.parseInt(passengerInfoList.get(i).getAge()) < Integer.parseInt(getString(R.string.RTChildAge))) {
                        // Child fields are optional: an entry too short to hold them leaves
                        // childFare and childDiscount at 0.
                        if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_fare))) && (((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare)))).contains(" ") || ((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare)))).contains(""))) {
                            if (((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare)))).trim().length() != 0) {
                                childFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                            }
                        } else if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_fare)))) {
                            childFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                        }
                        if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_discount))) && ((((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount)))).contains(" ")) || ((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount)))).contains(""))) {
                            if (seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).trim().length() != 0) {
                                childDiscount = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))));
                            }
                        } else if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_discount)))) {
                            childDiscount = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))));
                        }

                        // childDiscount is a percentage of child fare plus levy and toll, so 400 +
                        // 20 + 30 at 10 gives 45.
                        discount = ((childFare + json_km_commission + toll) / 100) * childDiscount;
                        totalPrice = totalPrice + childFare + json_km_commission + toll + discount;
                        kickBackTotal = kickBackTotal + discount;
                        totalFare = totalFare + childFare;
                    } else {

                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains("")) {
                            if (seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).trim().length() != 0) {
                                baseFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_fare))));
                            }
                        } else {
                            baseFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_fare))));
                        }
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains("")) {
                            if (seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).trim().length() != 0) {
                                kickBack = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                            }
                        } else {
                            kickBack = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        }
                        kickBackTotal = kickBackTotal + kickBack;
                        // totalPrice carries every charge while totalFare counts only the base
                        // fare. An adult with 500 fare, 20 service fee, 10 levy, 5 toll and 25 tax
                        // adds 560 to totalPrice and 500 to totalFare.
                        totalPrice = totalPrice + kickBack + baseFare + json_km_commission + toll + service_tax;
                        totalFare = totalFare + baseFare;
                    }
                    // This is rewritten on each pass, so after the loop it holds the running
                    // kick-back total of all return passengers.
                    returnServiceTax = String.valueOf(kickBackTotal);
                }


            }
            double points = 0;
            // points is fixed at 0, so the formatted amount equals totalPrice.
            double discountPrice = totalPrice - points;
            returnTotalAmount = String.format("%.2f", discountPrice);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPrimeAccount() {
        primeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231588));
        primeSelected = true;
        updateInsuranceView2();
        if (utils.getInauguralOffer() != null
                && utils.getInauguralOfferPart(3) != null && !TextUtils.isEmpty(utils.getInauguralOfferPart(3))) {
            // primeAccountAmount keeps its previous value when offer part 3 is missing or empty.
            primeAccountAmount = Double.valueOf(utils.getInauguralOfferPart(3));
        }

        searchData.setPrime_account_amount(primeAccountAmount.toString());
        // Unlike free cancellation, the prime amount is passed in directly, so this call does not
        // read the searchData copy set above.
        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);

    }

    private void applyFreeCancellation() {
        if (user != null) {
            cancellationIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231268));
            freeCancellationSelected = true;
            resetPrimeAccount();
            calculateFreeCancellation();
            // This is stored before updatePayableAmount because that method reads the free
            // cancellation amount back from searchData rather than taking it as an argument.
            searchData.setFreeCancellationAmount(String.valueOf(freeCancellationAmount));
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
        } else {
            // With no signed-in user nothing is applied; the sign-in screen is opened for a result
            // with request code 1001 instead.
            loginRequested = true;
            Intent signIn = new Intent(this, ABLoginFragment.class);
            signIn.putExtra("Origin", "bus passenger page");
            startActivityForResult(signIn, 1001);
        }

    }

    private void reportPrimeUsage() {
        // When offline, nothing is requested and no progress is shown.
        if (utils.isNetworkAvailable()) {
            utils.logMessage(TAG, "primeUsageIno");
            showDefaultProgress();
            ABConnectionManager.getInstance().getPrimeUsageDetails(new ABBaseModel(), this);
        }
    }

    private void loadOffers() {
        // Both lists are rebuilt from the database on every call, so earlier selections are not
        // carried over.
        onwardOffers = new ArrayList<ABPassengerOffers>();
        returnOffers = new ArrayList<ABPassengerOffers>();
        // get the available offers from database
        List<ABOffers> listofOffers;
        // Only offers of type '0' or '2' are taken for this screen.
        listofOffers = SugarRecord.findWithQuery(ABOffers.class, "select * from AB_OFFERS where (offer_type = '0' or offer_type =  '2')");
        if (listofOffers != null && listofOffers.size() > 0) {
            for (int i = 0; i < listofOffers.size(); i++) {
                ABOffers offers = listofOffers.get(i);
                ABPassengerOffers passengerOffers = new ABPassengerOffers();
                // orderPos follows the order of the query results.
                passengerOffers.setOrderPos(i);
                passengerOffers.setTitle(offers.getTitle());
                passengerOffers.setSubTitle(offers.getSubTitle());
                passengerOffers.setDescription(offers.getDescription());
                passengerOffers.setImageUrl(offers.getImageUrl());
                // couponCode and coupon fall back on each other, so an offer that has only one of
                // them ends up with both set to that value.
                if (offers.getCouponCode() != null && !TextUtils.isEmpty(offers.getCouponCode()))
                    passengerOffers.setCouponCode(offers.getCouponCode());
                else if (offers.getCoupon() != null && !TextUtils.isEmpty(offers.getCoupon()))
                    passengerOffers.setCouponCode(offers.getCoupon());
                if (offers.getCoupon() != null && !TextUtils.isEmpty(offers.getCoupon()))
                    passengerOffers.setCoupon(offers.getCoupon());
                else if (offers.getCouponCode() != null && !TextUtils.isEmpty(offers.getCouponCode()))
                    passengerOffers.setCoupon(offers.getCouponCode());
                passengerOffers.setNotificationType(offers.getNotificationType());
                passengerOffers.setNotificationId(offers.getNotificationId());
                passengerOffers.setExpDate(offers.getExpDate());
                passengerOffers.setValidFrom(offers.getValidFrom());
                passengerOffers.setOfferType(offers.getOfferType());
                passengerOffers.setPassengerInfoFlag(offers.getPassengerInfoFlag());
                passengerOffers.setPriority(offers.getPriority());
                passengerOffers.setOfferIcon(offers.getOfferIcon());
                passengerOffers.setOfferSelected(false);
                passengerOffers.setIsPrime(offers.getIsPrime());
                passengerOffers.setBannerType(offers.getBannerType());
                passengerOffers.setIsHome(offers.getIsHome());
                passengerOffers.setDefaultApplyCoupon(offers.getDefaultApplyCoupon());
                // The same object goes into both lists, so marking an offer selected in the onward
                // list also marks it in the return list.
                onwardOffers.add(passengerOffers);
                returnOffers.add(passengerOffers);
            }
        }
    }

    private void updatePayableAmount(double baseFare1, double offerAmnt, double fastFilmzAmount, double primeAmount) {
        double discount = 0;
        // A null coupon discount or free cancellation amount counts as 0. A non-numeric one throws
        // NumberFormatException, which is not caught in this method.
        if (searchData.getCouponDiscount() != null) {
            discount = Double.parseDouble(searchData.getCouponDiscount());
        }
        double freeCancellation = 0;
        if (searchData.getFreeCancellationAmount() != null) {
            freeCancellation = Double.parseDouble(searchData.getFreeCancellationAmount());
        }
        // The coupon discount is subtracted from the sum of all add-ons, so 1000 fare + 99 prime +
        // 50 free cancellation - 100 coupon gives 1049.
        finalAmount = baseFare1 + offerAmnt + fastFilmzAmount + primeAmount + freeCancellation - discount;
        // amount2 is set to the same value as finalAmount on every recalculation.
        amount2 = finalAmount;
        proceedButton.setText("Proceed to Payment");
    }

    private static boolean allTrue(boolean[] array) {
        // An empty array counts as all true.
        for (boolean b : array) if (!b) return false;
        return true;
    }


    private void updatePrimeSection() {
        // Non-members see the prime card only when an inaugural offer exists. Members see their
        // concession details only once primeInfo is loaded.
        if (!utils.getPrimeMember()) {
            if (utils.getInauguralOffer() != null) {
                primeCard.setVisibility(View.VISIBLE);
                updateFareLabels();
                // Each inaugural offer flag is read in its own try block, so a failure while
                // toggling prime still lets the details flag be applied.
                try {
                    updateInsuranceView2();
                    // Offer part 4 equal to "1" turns prime on automatically, and part 5 equal to
                    // "1" shows the details layout.
                    if (utils.getInauguralOfferPart(4) != null && utils.getInauguralOfferPart(4).equalsIgnoreCase("1"))
                        onPrimeToggleClicked();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (utils.getInauguralOfferPart(5) != null && utils.getInauguralOfferPart(5).equalsIgnoreCase("1"))
                        detailsLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (primeInfo != null) {
                concessionCard.setVisibility(View.VISIBLE);
                primeUserNameText.setText(primeInfo.getWelcomeName());
                freeCancelHeadText.setText(primeInfo.getFreeCancelHead());
                fareText.setText(primeInfo.getFreeCancelText());

                insuranceHeadText.setText(primeInfo.getInsuranceHead());
                insuranceBodyText.setText(primeInfo.getInsuranceText());
                busText.setText(primeInfo.getRemainingFreeCancels());

                if (primeInfo.getRemaingInsurance() != null) {
                    // A non-numeric remaining insurance count throws here and is not caught.
                    insuranceRowCount = Integer.parseInt(primeInfo.getRemaingInsurance());
                    // With no insurance left, the insurance card shows the first insurance detail
                    // if there is one.
                    if (insuranceRowCount == 0) {
                        insuranceCountText.setTextColor(getResources().getColor(R.color.exuast_text_color));
                        insuranceCard.setVisibility(View.VISIBLE);
                        if (insuranceDetails.size() > 0) {
                            concessionText.setText(insuranceDetails.get(0).getText());
                            insuranceMainTitleText.setText(insuranceDetails.get(0).getSubText());
                        }
                    } else {
                        insuranceCard.setVisibility(View.GONE);
                    }
                    insuranceCountText.setText(primeInfo.getRemaingInsurance());
                }

                //free cancellation
                exhaustedFreeCancellationLayout.setVisibility(View.GONE);
                // Free cancellation counts as used up when either the remaining cancels or the
                // remaining seats is "0". The bus count is then shown as 0 even if only the seats
                // ran out.
                if (primeInfo.getRemainingFreeCancels().equalsIgnoreCase("0") || primeInfo.getRemainingFreeCancelsSeats().equalsIgnoreCase("0")) {
                    busText.setText("0");
                    freeCancelHeadText.setText(primeInfo.getExhaustPrimeHead());
                    freeCancelHeadText.setTextColor(getResources().getColor(R.color.exuast_text_color));
                    busText.setTextColor(getResources().getColor(R.color.exuast_text_color));
                    couponText.setText(primeInfo.getExhaustPrimeText() + getResources().getString(R.string.rupee_string) + primeInfo.getExhaustPrimeAmount());
                    consentText.setText(primeInfo.getExhaustPrimeSubText() != null ? primeInfo.getExhaustPrimeSubText() : "");
                    // updateCancellationOffer is called only when a free cancellation offer has
                    // been loaded.
                    if (freeCancellation != null) {
                        updateCancellationOffer();
                    }
                }
            }


        }
    }
}
