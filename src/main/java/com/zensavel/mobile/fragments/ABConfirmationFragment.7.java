package com.zensavel.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppConstants;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * An activity (extends BaseActivity) that also receives ticket and OTP callbacks from
 * ABConnectionManager.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener, ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {

    private AppPreferences appSession;
    private RelativeLayout bottomLayout2;
    private LinearLayout contentLayout3;
    private LinearLayout homeReturnButtonsLayout;
    private ImageView statusImage;
    private ABCustomTextView titleText;
    private ABCustomTextView dateText;
    private ABCustomTextView amountText;
    private ABCustomTextView amountText2;
    private String returnServiceType;
    private ABSearchData returnSearchData;
    private ABSearchData onwardSearchData;
    private boolean isNetBanking;
    private String paymentMethod;
    private String fareAmount;
    private ABPaymentRequest paymentRequest;
    private ABPaymentResponse paymentResponse;
    private Float convenienceFee;
    private ArrayList<ABPassengerInfo> passengers;
    private ABTopOperatorResponse operatorTo;
    private Float fareTotal;
    private float otherDiscount;
    private ABServiceDetails serviceDetails;


    /**
     * Sends one purchase to Firebase and the same purchase to the Facebook logger, both in INR.
     */
    private void trackEcommercePurchase() {

        // A non-null return leg is what marks this as a return booking; otherwise nothing is
        // logged.
        if (paymentRequest.getRtn() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Seat count is the number of comma-separated entries, e.g. "12,13,14" gives 3.
            String noOfSeats = String.valueOf(paymentRequest.getRtn().getSelectedSeats().split(",").length);
            appSession.logDebug("quantity", noOfSeats);

            Bundle params = new Bundle();
            params.putString("transaction_id", paymentResponse.getOrder_id());
            params.putString("location", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            params.putString("origin", returnSearchData.getSourceName());
            params.putString("destination", returnSearchData.getDestinationName());
            params.putString("travel_class", serviceDetails.getBusTypeName());
            // The string was built from an int just above, so parseInt here cannot throw.
            params.putLong("number_of_passengers", Integer.parseInt(noOfSeats));
            params.putString("currency", "INR");
            // The Float is unboxed here, so a null convenienceFee throws before either event is
            // sent.
            params.putDouble("value", convenienceFee);

            mFirebaseAnalytics.logEvent("ecommerce_purchase", params);

            AppEventsLogger logger = AppEventsLogger.newLogger(this);

            Bundle purchBundle = new Bundle();
            purchBundle.putString("fb_content_id", paymentResponse.getOrder_id());
            purchBundle.putString("fb_search_string", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            purchBundle.putString("fb_content_type", serviceDetails.getBusTypeName());
            purchBundle.putInt("fb_num_items", Integer.parseInt(noOfSeats));
            purchBundle.putString("fb_currency", "INR");
            Currency currency = Currency.getInstance("INR"); // India's Code
            logger.logPurchase(BigDecimal.valueOf(convenienceFee), currency, purchBundle);
        }
    }

    private void trackBookReturnClick() {
        try {
            // Any exception is printed and swallowed, so a tracking failure never reaches the
            // caller.
            HashMap<String, String> labels = new HashMap<>();
            labels.put("Category", "Confirmation");
            labels.put("Action", "Confirmation-BookReturn-Click");
            labels.put("Label", "Users clicked \u201cbook return\u201d button for return booking");
            appSession.trackEvent("Book Return", labels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEnhancedProduct() {
        try {
            // The product is built only when every named field is present; Float.valueOf throws on
            // a null or non-numeric fareAmount, and the catch below absorbs it.
            if (returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null && serviceDetails != null && serviceDetails.getTravelerAgentName() != null && serviceDetails.getBusTypeName() != null) {
                Product product = new Product()
                        .setName(returnSearchData.getSourceName() + "-" + returnSearchData.getDestinationName())
                        .setCategory(returnServiceType)
                        .setBrand(serviceDetails.getTravelerAgentName())
                        .setVariant(serviceDetails.getBusTypeName())
                        .setPrice(Float.valueOf(fareAmount));
                // The empty-string check matters because "".split(",") returns one element, which
                // would report a quantity of 1 with no seats.
                if (paymentRequest != null && paymentRequest.getRtn() != null && paymentRequest.getRtn().getSelectedSeats() != null && !paymentRequest.getRtn().getSelectedSeats().equals("")) {
                    product.setQuantity(paymentRequest.getRtn().getSelectedSeats().split(",").length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*purchase event of return journey for analytics */
    private void trackReturnPurchase() {

        /*To check weather the user has selected return journey or not*/
        if (onwardSearchData != null && onwardSearchData.getRdate() != null && appSession.getJourneyFrom().equalsIgnoreCase(getString(R.string.from_return_journy))) {

            // Starts as an empty bundle so the puts below still work; within this guard the search
            // bundle always replaces it.
            Bundle bundle = new Bundle();
            if (onwardSearchData != null) {
                bundle = AppPreferences.getInstance().buildSearchBundle(onwardSearchData);
            }
            if (paymentMethod != null) {
                // For net banking the method is the fixed value "net_banking" and the chosen bank
                // goes to bank_type.
                if (isNetBanking) {
                    bundle.putString("payment_method", "net_banking");
                    bundle.putString("bank_type", paymentMethod);
                } else {
                    bundle.putString("payment_method", paymentMethod);
                }
            }

            Map<String, String> properties = new HashMap<>();

            properties.put("Service Type", returnServiceType);
            bundle.putString("Service Type", returnServiceType);


            if (serviceDetails != null && serviceDetails.getTravelerAgentName() != null) {
                properties.put("Service Name", serviceDetails.getTravelerAgentName());
                bundle.putString("Operator_name", serviceDetails.getTravelerAgentName());
            } else {
                properties.put("Service Name", "");
            }

            if (serviceDetails.getBusTypeName() != null) {
                properties.put("Bus Type", serviceDetails.getBusTypeName());
                bundle.putString("bus_type", serviceDetails.getBusTypeName());
            } else {
                properties.put("Bus Type", "");
            }

            if (paymentResponse.getOrder_id() != null) {
                properties.put("Order Id", paymentResponse.getOrder_id());
                bundle.putString("Order Id", paymentResponse.getOrder_id());
            } else {
                properties.put("Order Id", "");
            }


            // Comparing the Float with 0 unboxes it, so a null convenienceFee throws here.
            // Math.round gives the nearest whole number, e.g. 123.6 becomes "124"; the bundle gets
            // Fare only when it is non-zero.
            if (convenienceFee != 0) {
                properties.put("Fare", String.valueOf(Math.round(convenienceFee)));
                bundle.putString("Fare", String.valueOf(Math.round(convenienceFee)));
            } else {
                properties.put("Fare", "0");
            }

            // otherDiscount is counted only when a card discount string is present; e.g. 20 plus
            // "30.5" reports "50.5". A non-numeric card discount makes parseFloat throw.
            Float discount = 0f;
            if (returnSearchData != null && returnSearchData.getCatCardDiscount() != null && !returnSearchData.getCatCardDiscount().equalsIgnoreCase("")) {
                discount = otherDiscount;
                discount += Float.parseFloat(returnSearchData.getCatCardDiscount());
            }
            if (discount > 0) {
                properties.put("Other Discounts", "" + discount);
            } else {
                properties.put("Other Discounts", "NA");
            }


            if (onwardSearchData.getCouponCode() != null) {
                properties.put("Coupon Code", onwardSearchData.getCouponCode());
                bundle.putString("Coupon Code", onwardSearchData.getCouponCode());
            } else {
                properties.put("Coupon Code", "NA");
                bundle.putString("Coupon Code", "NA");
            }

            if (onwardSearchData.isInsuranceCheck()) {//if user check insurance
                properties.put("Insurance", onwardSearchData.getInsuranceAmount());
                bundle.putString("Insurance", onwardSearchData.getInsuranceAmount());
            } else {
                properties.put("Insurance", "NA");
                bundle.putString("Insurance", "NA");
            }

            // Email and mobile come from the first passenger only.
            if (passengers != null && passengers.get(0) != null) {

                if (passengers.get(0).getEmail() != null && !passengers.get(0).getEmail().equals("")) {
                    properties.put("Email", passengers.get(0).getEmail());
                } else {
                    properties.put("Email", "");
                }

                if (passengers.get(0).getMobilenumber() != null && !passengers.get(0).getMobilenumber().equals("")) {
                    properties.put("Mobile", passengers.get(0).getMobilenumber());
                } else {
                    properties.put("Mobile", "");
                }
            } else {
                properties.put("Email", "");
                properties.put("Mobile", "");
            }


            if (returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null) {
                properties.put("Route", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
                bundle.putString("Route", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            } else {
                properties.put("Route", "");
                bundle.putString("Route", "");
            }


            // Marks every purchase property set from this method as a return trip.
            properties.put(AppConstants.TRIP_TYPE_TITLE, AppConstants.RETURN_TRIP_LABEL);
            Float revenue = convenienceFee;


            // Inside the outer guard getRdate() is non-null, so return_date always carries the
            // date.
            if (onwardSearchData != null && onwardSearchData.getRdate() != null) {
                bundle.putString("return_date", onwardSearchData.getRdate());
            } else {
                bundle.putString("return_date", "NO");
            }

            if (onwardSearchData != null) {
                if (onwardSearchData.getBoardingName() != null) {
                    bundle.putString("boarding_point", onwardSearchData.getBoardingName());
                }
                if (onwardSearchData.getBoardingTime() != null) {
                    bundle.putString("boarding_time", onwardSearchData.getBoardingTime());
                }
            }

            if (onwardSearchData != null) {

                if (onwardSearchData.getDroppingName() != null) {
                    bundle.putString("dropping_point", onwardSearchData.getDroppingName());
                }
                if (onwardSearchData.getEndTime() != null) {
                    bundle.putString("dropping_time", onwardSearchData.getEndTime());
                }
            }

            // YES only when a recommendation list exists and holds at least one entry.
            if (operatorTo != null && operatorTo.getReco_list() != null && operatorTo.getReco_list().size() > 0) {
                bundle.putString("Reco_shown", "YES");
            } else {
                bundle.putString("Reco_shown", "NO");
            }

            if (serviceDetails.isRecommendedBindStatus()) {
                bundle.putString("Reco_selected", "YES");
            } else {
                bundle.putString("Reco_selected", "NO");
            }

            bundle.putString("Reco_selected_position", String.valueOf(serviceDetails.getRecommendedBindPosition()));

            // longValue() truncates before rounding, so 249.9 becomes 249 here, while the Fare
            // property above rounds the same fee to 250.
            appSession.trackRevenueEvent("Purchase Completed", properties, Math.round(revenue.longValue()));
            appSession.logFirebaseEvent("Purchase", bundle);

            appSession.logDebug("FirebaseEvents-Purchase", String.valueOf(bundle));
        }


    }

    /**
     * ECommerce Transaction event for return confirmation
     */
    private void trackReturnConfirmation() {
        appSession.logDebug("returnconfirm", "****************");
        // Same guard as trackReturnPurchase: runs only for a return date on a journey started from
        // the return flow.
        if (onwardSearchData != null && onwardSearchData.getRdate() != null && appSession.getJourneyFrom().equalsIgnoreCase(getString(R.string.from_return_journy))) {

            HashMap<String, String> eventValues = new HashMap<>();

            if (paymentResponse.getOrder_id() != null) {
                eventValues.put("Order_Id", paymentResponse.getOrder_id());
            } else {
                eventValues.put("Order_Id", "");
            }


            // String.valueOf on the Float keeps the decimal, e.g. "450.0", unlike the rounded Fare
            // in the purchase event.
            if (fareTotal != 0) {
                eventValues.put("Fare", String.valueOf(fareTotal));

            } else {
                eventValues.put("Fare", "0");

            }

            eventValues.put("Service Type", returnServiceType);

            if (serviceDetails != null && serviceDetails.getBusTypeName() != null) {
                eventValues.put("Bus Type", serviceDetails.getBusTypeName());
            } else {
                eventValues.put("Bus Type", "");
            }
            if (serviceDetails != null && serviceDetails.getTravelerAgentName() != null) {
                eventValues.put("Service Name", serviceDetails.getTravelerAgentName());
            } else {
                eventValues.put("Service Name", "");
            }
            // Seat count here is the passenger list size, not the selected-seat string used for
            // the other purchase events.
            if (passengers != null && passengers.size() > 0) {
                eventValues.put("number_of_seats", String.valueOf(passengers.size()));
            } else {
                eventValues.put("number_of_seats", "0");
            }
            if (onwardSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null) {
                eventValues.put("Route", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            } else {
                eventValues.put("Route", "");
            }

            appSession.trackTransaction(eventValues);
        }


    }

    /**
     * Shows the content and bottom layouts, hides the home/return buttons, then fills in the
     * ticket details.
     */
    private void showRetryState() {
        contentLayout3.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
        homeReturnButtonsLayout.setVisibility(View.GONE);
        statusImage.setImageResource(2131231572);
        populateTicketDetails();
    }

    /**
     * save fare details into database
     *
     * @param response ticket response
     */
    private void saveFareDetails(GetTicket response) {
        // A null response or an empty fare list saves nothing; null rows are skipped.
        if (response != null && response.getFareDetails() != null && response.getFareDetails().size() > 0) {
            for (ABFareInfoResponse fareDetail : response.getFareDetails()) {
                if (fareDetail != null) {
                    if (response.getPNR() != null) {
                        // Each saved fare row is stamped with the ticket PNR; when the PNR is null
                        // the row is saved without setting it.
                        fareDetail.setTicketNo(response.getPNR());
                    }
                    if (fareDetail.getAmount() != null) {
                        fareDetail.setAmount(fareDetail.getAmount());
                    }
                    if (fareDetail.getTitle() != null) {
                        fareDetail.setTitle(fareDetail.getTitle());
                    }
                    if (fareDetail.getType() != null) {
                        fareDetail.setType(fareDetail.getType());
                    }

                    fareDetail.save();
                }
            }
        }
    }
}
