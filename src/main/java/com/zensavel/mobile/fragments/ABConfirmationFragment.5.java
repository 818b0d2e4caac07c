package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppConstants;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.ProductCategory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * The class extends BaseActivity. It receives ticket and OTP results through the
 * ABConnectionManager callbacks and fills the confirmation screen and purchase analytics from the
 * stored search, service and payment data.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener,
        ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {
    /**
     * fare feeds the onward confirmation event, and fare2 is the purchase value sent to Firebase,
     * Facebook and the revenue count.
     */
    private Float fare;
    private Float fare2;
    private Float convenienceFee;
    private ABCustomTextView boardingPointText, boardingPointText2, serviceNumberText, layoutTypeText;
    private ABCustomTextView operatorPnrText, seatNumbersText, ticketNumberText, returnDroppingPointText;
    private ABCustomTextView buspartneridtextViewTitle;
    private float discountAmount;
    LinearLayout passengerLayout;
    private ABCustomTextView operatorNameText, amountText2;
    private LinearLayout landmarkLayout;
    private ABCustomTextView landmarkText, extraText;
    private HashMap<String, Object> analyticsParams;
    private GetTicketResponse getTicketResponse;
    private ABTopOperatorResponse onwardRecommendations;
    private ArrayList<ABPassengerInfo> passengers;
    private ABCustomTextView titleText;
    private TextView fareText;
    private ABSearchData returnSearchData;

    private boolean activeFlag;
    private LinearLayout bodyLayout, serviceNumberLayout, secondaryPassengerLayout;

    private String onwardServiceType, paymentMethod;

    private ABSearchData onwardSearchData;
    private ABServiceDetails onwardServiceDetails;

    private ABPaymentResponse paymentResponse;
    private ABPaymentRequest paymentRequest;

    private String fareAmount, boardingPoint, droppingPoint, returnDroppingPoint, returnSeatNumbers;
    private AppPreferences appSession;
    private boolean isNetBanking;
    private ABServiceDetails serviceDetails;

    private GetTicket returnGetTicket;
    /**
     * This builder may be null; updateTicketDetails skips the ticket number when it is.
     */
    private StringBuilder ticketNumbersBuilder;

    private void trackEcommercePurchase() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A comma-separated seat list gives the passenger count, so "12,13,14" counts as 3.
        // Trailing empty entries are dropped by split, and an empty string still counts as 1.
        String[] seats = paymentRequest.getSelectedSeats().split(",");
        int quantity = seats.length;

        appSession.logMessage("quantity", String.valueOf(quantity));

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, paymentResponse.getOrder_id());
        String locationValue = onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName();
        bundle.putString(FirebaseAnalytics.Param.LOCATION, locationValue);
        bundle.putString(FirebaseAnalytics.Param.ORIGIN, onwardSearchData.getSourceName());
        bundle.putString(FirebaseAnalytics.Param.DESTINATION, onwardSearchData.getDestinationName());
        bundle.putString(FirebaseAnalytics.Param.TRAVEL_CLASS, onwardServiceDetails.getBusTypeName());
        // Firebase and the Facebook logger below both report fare2 as the purchase value in INR.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(fare2));

        bundle.putLong("number_of_passengers", quantity);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");

        mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
        appSession.logMessage("onwardValuesFireBase", String.valueOf(bundle));

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        params.putString("fb_content_id", paymentResponse.getOrder_id());
        params.putString("fb_search_string", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
        params.putString("fb_content_type", onwardServiceDetails.getBusTypeName());
        params.putInt("fb_num_items", quantity);
        params.putString("fb_currency", "INR");
        Currency currency = Currency.getInstance("INR");
        logger.logPurchase(BigDecimal.valueOf(fare2), currency, params);

    }

    /**
     * Any exception, including a NumberFormatException from parsing fareAmount, is caught and
     * printed, so this never interrupts the confirmation flow. The product is built only when the
     * route, operator name and bus type are all present.
     */
    private void trackGaProduct() {
        try {
            if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
                if (onwardServiceDetails != null && onwardServiceDetails.getTravelerAgentName() != null && onwardServiceDetails.getBusTypeName() != null) {
                    Product product = new Product()
                            .setName(onwardSearchData.getSourceName() + "-" + onwardSearchData.getDestinationName())
                            .setCategory(onwardServiceType)
                            .setBrand(onwardServiceDetails.getTravelerAgentName())
                            .setVariant(onwardServiceDetails.getBusTypeName())
                            .setPrice(Float.valueOf(fareAmount));
                    // The quantity is set only for a non-empty seat string. Otherwise the product
                    // keeps its default quantity.
                    if (paymentRequest != null && paymentRequest.getSelectedSeats() != null && !paymentRequest.getSelectedSeats().equals("")) {
                        String[] seats = paymentRequest.getSelectedSeats().split(",");
                        int quantity = seats.length;
                        product.setQuantity(quantity);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackPurchase() {

        Bundle bundle = new Bundle();

        // When onwardSearchData is present, the search bundle replaces the empty one. Every key
        // added below lands on top of the search parameters.
        if (onwardSearchData != null)
            bundle = AppPreferences.getInstance().buildSearchBundle(onwardSearchData);

        if (paymentMethod != null) {
            // For net banking the method is the fixed "net_banking" and paymentMethod moves to
            // "bank_type". Other methods are sent as given. With no payment method, neither key is
            // set.
            if (isNetBanking) {
                bundle.putString("payment_method", "net_banking");
                bundle.putString("bank_type", paymentMethod);
            } else
                bundle.putString("payment_method", paymentMethod);
        }


        Map<String, String> purchasemap = new HashMap<String, String>();

        purchasemap.put("Service Type", onwardServiceType);

        if (onwardServiceDetails.getTravelerAgentName() != null) {
            purchasemap.put("Service Name", onwardServiceDetails.getTravelerAgentName());
            bundle.putString("Operator_name", onwardServiceDetails.getTravelerAgentName());
        } else
            purchasemap.put("Service Name", "");

        if (onwardServiceDetails.getBusTypeName() != null) {
            purchasemap.put("Bus Type", onwardServiceDetails.getBusTypeName());
            bundle.putString("bus_type", onwardServiceDetails.getBusTypeName());
        } else
            purchasemap.put("Bus Type", "");

        if (paymentResponse.getOrder_id() != null) {
            purchasemap.put("Order Id", paymentResponse.getOrder_id());
            bundle.putString("Order Id", paymentResponse.getOrder_id());
        } else
            purchasemap.put("Order Id", "");

        if (fare2 != 0) {
            // Math.round on a Float returns an int, so 1234.5 is sent as "1235". A zero fare is
            // recorded as "0" in the map only, and no "Fare" key goes to the bundle.
            purchasemap.put("Fare", String.valueOf(Math.round(fare2)));
            bundle.putString("Fare", String.valueOf(Math.round(fare2)));
        } else
            purchasemap.put("Fare", "0");


        Float discount = 0f;

        if (onwardSearchData != null && onwardSearchData.getCatCardDiscount() != null && !onwardSearchData.getCatCardDiscount().equalsIgnoreCase("")) {
            // discountAmount is added only when a card discount string is present. For example, 50
            // plus "25" gives 75.0. With no card discount, "NA" is reported even if discountAmount
            // is non-zero.
            discount = discountAmount + Float.parseFloat(onwardSearchData.getCatCardDiscount());
        }
        if (discount > 0) {
            purchasemap.put("Other Discounts", "" + discount);
        } else {
            purchasemap.put("Other Discounts", "NA");
        }

        if (onwardSearchData.getCouponCode() != null) {
            purchasemap.put("Coupon Code", onwardSearchData.getCouponCode());
            bundle.putString("Coupon Code", onwardSearchData.getCouponCode());
        } else {
            purchasemap.put("Coupon Code", "NA");
        }

        if (onwardSearchData.isInsuranceCheck()) {
            // Insurance goes to both the map and the bundle. Email and Mobile below go only to the
            // map.
            purchasemap.put("Insurance", onwardSearchData.getInsuranceAmount());
            bundle.putString("Insurance", onwardSearchData.getInsuranceAmount());
        } else {
            purchasemap.put("Insurance", "NA");
            bundle.putString("Insurance", "NA");
        }

        // Email and mobile come only from the first passenger. An empty or null value becomes an
        // empty string.
        if (passengers != null && passengers.get(0) != null) {
            if (passengers.get(0).getEmail() != null && !passengers.get(0).getEmail().equals(""))
                purchasemap.put("Email", passengers.get(0).getEmail());
            else
                purchasemap.put("Email", "");

            if (passengers.get(0).getMobilenumber() != null && !passengers.get(0).getMobilenumber().equals(""))
                purchasemap.put("Mobile", passengers.get(0).getMobilenumber());
            else
                purchasemap.put("Mobile", "");
        } else {
            purchasemap.put("Email", "");
            purchasemap.put("Mobile", "");
        }

        if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
            purchasemap.put("Route", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
            bundle.putString("Route", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
        } else {
            purchasemap.put("Route", "");
            bundle.putString("Route", "");
        }

        purchasemap.put(AppConstants.TRIP_TYPE_TITLE, AppConstants.ONWARD_TRIP_LABEL);

        bundle.putString(AppConstants.TRIP_TYPE_TITLE, AppConstants.ONWARD_TRIP_LABEL);

        Float revenue = fare2;

        // "NO" marks a one-way search in the Firebase payload.
        if (onwardSearchData != null && onwardSearchData.getRdate() != null)
            bundle.putString("return_date", onwardSearchData.getRdate());
        else
            bundle.putString("return_date", "NO");


        if (onwardSearchData != null) {
            if (onwardSearchData.getBoardingName() != null)
                bundle.putString("boarding_point", onwardSearchData.getBoardingName());
            if (onwardSearchData.getBoardingTime() != null)
                bundle.putString("boarding_time", onwardSearchData.getBoardingTime());
        }
        if (onwardSearchData != null) {
            if (onwardSearchData.getDroppingName() != null)
                bundle.putString("dropping_point", onwardSearchData.getDroppingName());
            if (onwardSearchData.getEndTime() != null)
                bundle.putString("dropping_time", onwardSearchData.getEndTime());
        }

        // "Reco_shown" is YES only when a non-empty recommendation list exists.
        if (onwardRecommendations != null && onwardRecommendations.getReco_list() != null && onwardRecommendations.getReco_list().size() > 0)
            bundle.putString("Reco_shown", "YES");
        else
            bundle.putString("Reco_shown", "NO");

        if (onwardServiceDetails.isRecommendedBindStatus())
            bundle.putString("Reco_selected", "YES");
        else
            bundle.putString("Reco_selected", "NO");

        // The position is sent whether or not a recommendation was selected.
        bundle.putString("Reco_selected_position", String.valueOf(onwardServiceDetails.getRecommendedBindPosition()));


        // longValue() drops the fraction before rounding, so a fare2 of 1234.9 is counted as 1234
        // here, while the "Fare" entry above reports it as 1235.
        appSession.logMapEventWithCount("Purchase Completed", purchasemap, Math.round(revenue.longValue()));

        appSession.logFirebaseEventWithParams("Purchase", bundle);
        appSession.logMessage("FirebaseEvents-Purchase", String.valueOf(bundle));

    }

    private void trackOnwardConfirmation() {

        appSession.logMessage("confirmonward", "****************");

        HashMap<String, String> purchasemap = new HashMap<String, String>();

        if (paymentResponse.getOrder_id() != null)
            purchasemap.put("Order_Id", paymentResponse.getOrder_id());
        else
            purchasemap.put("Order_Id", "");

        if (fare != 0) {
            // The fare is sent unrounded here, as in "1234.5", unlike trackPurchase, which rounds
            // fare2.
            purchasemap.put("Fare", String.valueOf(fare));
        } else
            purchasemap.put("Fare", "0");

        purchasemap.put("Service Type", onwardServiceType);

        if (onwardServiceDetails.getBusTypeName() != null) {
            purchasemap.put("Bus Type", onwardServiceDetails.getBusTypeName());
        } else
            purchasemap.put("Bus Type", "");


        if (onwardServiceDetails.getTravelerAgentName() != null) {
            purchasemap.put("Service Name", onwardServiceDetails.getTravelerAgentName());
        } else
            purchasemap.put("Service Name", "");

        // The seat count comes from the passenger list, not from the selected-seat string used by
        // the other trackers.
        if (passengers != null && passengers.size() > 0) {
            purchasemap.put("number_of_seats", String.valueOf(passengers.size()));
        } else
            purchasemap.put("number_of_seats", "0");


        if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
            purchasemap.put("Route", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
        } else
            purchasemap.put("Route", "");
        appSession.trackPurchase(purchasemap);
    }

    private void populatePassengerCards(GetTicket getTicket) {
        // Existing cards are cleared first so repeated calls do not stack duplicate passengers.
        passengerLayout.removeAllViews();
        if (getTicket.getPassengerdetails() != null && getTicket.getPassengerdetails().size() > 0) {
            for (int i = 0; i < getTicket.getPassengerdetails().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // The card is inflated against the parent for its layout params but not attached,
                // so addView below is the only place it joins the layout.
                View cardView = inflater.inflate(R.layout.passenger_confirm_details, passengerLayout, false);

                ImageView genderImageView = cardView.findViewById(R.id.imageView);
                TextView nameTextView = cardView.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = cardView.findViewById(R.id.ageTextView);

                // Any gender value other than "Male", ignoring case, gets the female icon.
                if (getTicket.getPassengerdetails().get(i).getGenderType().equalsIgnoreCase("Male"))
                    genderImageView.setImageResource(R.drawable.ac_ic_male);
                else
                    genderImageView.setImageResource(R.drawable.ac_ic_female);

                if (getTicket.getPassengerdetails().get(i).getPassengerName() != null)
                    nameTextView.setText(getTicket.getPassengerdetails().get(i).getPassengerName());

                if (getTicket.getPassengerdetails().get(i).getGenderType() != null)
                    getTicket.getPassengerdetails().get(i).getGenderType();

                if (getTicket.getPassengerdetails().get(i).getAge() != null)
                    ageTextView.setText(getTicket.getPassengerdetails().get(i).getAge() + " yrs");

                passengerLayout.addView(cardView);

            }

        }
    }

    private void populateSecondaryPassengerCards(GetTicket getTicket) {
        // This mirrors populatePassengerCards but fills the secondary layout, clearing it first
        // for the same reason.
        secondaryPassengerLayout.removeAllViews();
        if (getTicket.getPassengerdetails() != null && getTicket.getPassengerdetails().size() > 0) {
            for (int i = 0; i < getTicket.getPassengerdetails().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View cardView = inflater.inflate(R.layout.passenger_confirm_details, secondaryPassengerLayout, false);

                ImageView genderImageView = cardView.findViewById(R.id.imageView);
                TextView nameTextView = cardView.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = cardView.findViewById(R.id.ageTextView);

                if (getTicket.getPassengerdetails().get(i).getGenderType().equalsIgnoreCase("Male"))
                    genderImageView.setImageResource(R.drawable.ac_ic_male);
                else
                    genderImageView.setImageResource(R.drawable.ac_ic_female);

                if (getTicket.getPassengerdetails().get(i).getPassengerName() != null)
                    nameTextView.setText(getTicket.getPassengerdetails().get(i).getPassengerName());

                if (getTicket.getPassengerdetails().get(i).getGenderType() != null)
                    getTicket.getPassengerdetails().get(i).getGenderType();

                if (getTicket.getPassengerdetails().get(i).getAge() != null)
                    ageTextView.setText(getTicket.getPassengerdetails().get(i).getAge() + " yrs");

                secondaryPassengerLayout.addView(cardView);

            }

        }
    }

    // 1 books the same trip again; any other value books the return trip
    private void navigateBookAgain(int bookagainclick) {
        // The route is reversed on the onward journey date. The return-trip branch below sends
        // this object.
        ABSearchData searchData = new ABSearchData();
        searchData.setSourceId(onwardSearchData.getDestinationId());
        searchData.setSourceName(onwardSearchData.getDestinationName());
        searchData.setDestinationId(onwardSearchData.getSourceId());
        searchData.setDestinationName(onwardSearchData.getSourceName());
        searchData.setJDate(onwardSearchData.getJDate());

        Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConstants.UNSET_VALUE = -1;
        Bundle bundle = new Bundle();
        if (bookagainclick == 1) {
            // This branch reuses the onward search with its return date removed. It needs a
            // non-empty ticket list as well as the status match; otherwise it falls through to the
            // next check.
            if (getTicketResponse != null && getTicketResponse.getStatus().equalsIgnoreCase("Fail-O") && getTicketResponse.getTicketList() != null && getTicketResponse.getTicketList().size() > 0) {
                onwardSearchData.setRdate(null);
                appSession.setRDate(null);
                appSession.setSourceOfSelection(getString(R.string.from_onward_journy));
                bundle.putSerializable("searchBundle", onwardSearchData);
                bundle.putString(getString(R.string.bookagain), getString(R.string.bookagain));
            } else {
                // This branch books the reversed route as a new one-way search dated on the old
                // return date. For example, A to B on 10th with return on 12th becomes B to A on
                // 12th.
                if (getTicketResponse != null && getTicketResponse.getStatus().equalsIgnoreCase("Fail-R") && getTicketResponse.getTicketList() != null && getTicketResponse.getTicketList().size() > 0) {
                    ABSearchData onwardData = new ABSearchData();
                    onwardData.setSourceId(onwardSearchData.getDestinationId());
                    onwardData.setSourceName(onwardSearchData.getDestinationName());
                    onwardData.setDestinationId(onwardSearchData.getSourceId());
                    onwardData.setDestinationName(onwardSearchData.getSourceName());
                    onwardData.setJDate(onwardSearchData.getRdate());
                    onwardData.setRdate(null);
                    appSession.setRDate(null);
                    appSession.setSourceOfSelection(getString(R.string.from_onward_journy));
                    bundle.putSerializable("searchBundle", onwardData);
                    bundle.putString(getString(R.string.bookagain), getString(R.string.bookagain));
                } else {
                    bundle.putSerializable("searchBundle", onwardSearchData);
                    bundle.putString(getString(R.string.bookagain), getString(R.string.bookagain));
                    // This branch replaces the intent. setFlags overwrites the earlier flags, so
                    // NEW_TASK is dropped and an existing MainActivity on top receives the intent
                    // instead of being recreated.
                    intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        } else {
            appSession.setRDate(null);
            appSession.setSourceOfSelection(getString(R.string.from_onward_journy));
            bundle.putString(getString(R.string.bookreturn), getString(R.string.bookreturn));
            bundle.putSerializable("searchBundle", searchData);
        }
        bundle.putString("Confirmation", "Confirmation");

        // This runs after the bundle is filled. Extras are only serialized when startActivity
        // marshals the intent, so an onwardSearchData placed in the bundle also goes out with no
        // return date.
        onwardSearchData.setRdate(null);
        appSession.setRDate(null);
        intent.putExtra("searchInfo", bundle);

        activeFlag = false;
        dismissProgress();
        // The activity finishes before the new one starts. activeFlag is cleared and the progress
        // dialog dismissed first, so nothing on this screen keeps reacting once it closes.
        finish();
        startActivity(intent);
    }

    private void trackBranchPurchase() {
        // This runs only for a return journey: a return date must exist and the selection source
        // must be the return one. The seat count and price below come from paymentRequest and
        // convenienceFee.
        if (onwardSearchData != null && onwardSearchData.getRdate() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
            String[] seats = paymentRequest.getSelectedSeats().split(",");
            int quantity = seats.length;

            Double totalPrice = Double.valueOf(convenienceFee);

            StringBuilder operator = new StringBuilder();
            if (serviceDetails != null && appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                // The operator is "RTC" when the service's RTC flag matches, and "Travels" for any
                // other or missing value.
                if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                    operator.append("RTC");
                else
                    operator.append("Travels");
            }
            StringBuilder busType = new StringBuilder();
            if (serviceDetails != null && appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy)) && serviceDetails.getBusTypeName() != null)
                busType.append("," + serviceDetails.getBusTypeName());

            StringBuilder OperatorNmae = new StringBuilder();
            if (serviceDetails != null && appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy)) && serviceDetails.getTravelerAgentName() != null)
                OperatorNmae.append("," + serviceDetails.getTravelerAgentName());

            BranchUniversalObject buo = new BranchUniversalObject();
            ContentMetadata metadata = new ContentMetadata();
            metadata.setPrice(totalPrice, CurrencyType.INR);
            metadata.d(busType.toString());
            metadata.setProductCategory(ProductCategory.BUSINESS_AND_INDUSTRIAL);
            metadata.f(OperatorNmae.toString());
            metadata.g(operator.toString());
            metadata.setQuantity((double) quantity);
            metadata.i(returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            metadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT);
            buo.setContentMetadata(metadata);

            BranchEvent event = new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE);
            // A missing coupon code is sent as an empty string.
            event.j(paymentRequest.getCouponCode() != null ? paymentRequest.getCouponCode() : "");
            event.setCurrency(CurrencyType.INR);
            event.o(ticketNumbersBuilder.toString());
            event.m(totalPrice);
            event.n(returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());

            // Every analytics parameter is sent as a string property through toString().
            for (Map.Entry<String, Object> entry : analyticsParams.entrySet()) {
                event.addCustomDataProperty(entry.getKey().toString(), entry.getValue().toString());
            }

            event.addContentItems(buo);
            event.logEvent(this);
        }
    }

    private void updateTicketDetails() {
        // RTC services show the value as "Ticket No"; all others use "Bus Partner PNR".
        if (serviceDetails != null && serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
            buspartneridtextViewTitle.setText("Ticket No");
        else
            buspartneridtextViewTitle.setText("Bus Partner PNR");

        // The ticket number field is left unchanged when no ticket numbers were collected.
        if (ticketNumbersBuilder != null)
            ticketNumberText.setText(ticketNumbersBuilder.toString());

        operatorPnrText.setText(returnGetTicket.getOperator_PNR());
        boardingPointText.setText(boardingPoint);

        seatNumbersText.setText(returnSeatNumbers);

        // The second boarding-point view shows the dropping point.
        boardingPointText2.setText(droppingPoint);

        returnDroppingPointText.setText(returnDroppingPoint);

        // Float formatting keeps one decimal, so a fee of 450 shows as the rupee prefix followed
        // by "450.0".
        fareText.setText(getString(R.string.rupee_string) + convenienceFee);

        String layoutType = returnGetTicket.getLayouttype();
        appSession.identity(layoutType);
        layoutTypeText.setText(layoutType);

        operatorNameText.setText(returnGetTicket.getOperator_Name());
        // A missing service number hides the whole row instead of showing an empty value.
        if (returnGetTicket.getService_Number() != null) {
            serviceNumberLayout.setVisibility(View.VISIBLE);
            serviceNumberText.setText(returnGetTicket.getService_Number());
        } else {
            serviceNumberLayout.setVisibility(View.GONE);
        }

        if (returnGetTicket.getLandmark() != null && !returnGetTicket.getLandmark().equalsIgnoreCase("")) {
            landmarkLayout.setVisibility(View.VISIBLE);
            landmarkText.setText(returnGetTicket.getLandmark());
            // Phone numbers in the landmark become tel: links. The movement method is needed for
            // taps on those links to open the dialer.
            Linkify.addLinks(landmarkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            landmarkText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            landmarkLayout.setVisibility(View.GONE);
        }
    }

}
