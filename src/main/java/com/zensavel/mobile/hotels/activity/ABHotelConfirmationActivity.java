/*
 * Shows the outcome of a hotel booking after payment and lets the guest rate the app afterwards.
 * onCreate reads the payment bundle from the Intent. If the bundle has no failure case id,
 * retryBooking sends the confirm request for the order id, and the result comes back through
 * onBookingConfirmed or onBookingConfirmError. If it has one, a stored payment error message is
 * shown instead. A confirmed booking fills the ticket card, saves a trip record for guests who are
 * not logged in, and tracks a "charged" event. The OK button under the rating bar sends low
 * ratings to a feedback screen and submits higher ones to the server, and onLoginSuccess then
 * shows a follow-up dialog. The back button, the book-again button and every dialog exit all
 * finish this screen and reopen MainActivity.
 */
package com.zensavel.mobile.hotels.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentErrorMessage;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABShareFeedbackFragment;
import com.zensavel.mobile.hotels.datamodel.ABHotelBookingRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelConfirmDetails;
import com.zensavel.mobile.hotels.datamodel.ABHotelConfirmationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelList;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for the hotel confirm request and for the rating flow, and handles clicks
 * on the ticket header and the back view. The screen's state is held in the fields below and is
 * shared between the async callbacks and the click handlers, all of which run on the UI thread.
 */
public class ABHotelConfirmationActivity extends BaseActivity implements ABConnectionManager.HotelConfirmBookingListener,View.OnClickListener, ABConnectionManager.OtpCallback
{
    /**
     * Set only when the confirm response has status "success". The ticket toggle, the rating OK
     * button and the "reference" entry in tracked events read it, so those paths assume a
     * successful booking has already arrived.
     */
    private ABHotelConfirmationResponse confirmationResponse;
    /**
     * The Intent's "hotelPaymentInfo" bundle. Its values are read once in onCreate, and the rating
     * OK button later adds the guest details and the booking response to it before passing it on
     * as Intent extras.
     */
    private Bundle paymentBundle;
    /**
     * True when the payment was made by net banking. trackEvent then reports the option as
     * "net_banking" and paymentModeName as the provider.
     */
    private boolean netBankUsed;
    private ABPaymentRequest paymentRequest;
    private ABPaymentResponse paymentResponse;
    private boolean savedCardUsed;
    /**
     * Set after the guest is sent to leave a store review. When the screen comes back to the
     * front, onResume finishes it and opens MainActivity.
     */
    private boolean shouldRedirectOnResume=false;
    private AlertDialog ratingDialog;
    /**
     * Tracks whether the ticket card is expanded. Each tap on hotelTicketLayout flips it.
     */
    private boolean ticketExpanded;
    private String couponCode;
    private boolean abhicashUsed;
    private ABHotelList hotelList;
    private LinearLayout discountLayout, ticketDetailLayout, hotelCompleteLayout, rateLayout, backLayout, walletAmountLayout, errorLayout;
    private RelativeLayout hotelTicketLayout, fetchLayout,primeFailureLayout;
    private TextView checkInText, checkOutText, locationText, hotelNameText, guestsRoomsText, roomTypeText, roomTariffText,
            discountText, gstText, netPayableText, walletText, hotelNumberText;
    private Button bookAgainButton,retryButton;
    private ImageView failureImage;
    private ABCustomTextView failurePrimeText,primeConfirmText,failureTitleText,oopsTitleText,oopsSubTitleText,ratingErrorText;
    private RatingBar ratingBar;
    private String errorMessage,errorSubMessage;
    private String passengerName, passengerMobile, passengerEmail;
    private AppPreferences appSession;
    private String amount;
    private ABHotelSearchBundle searchBundle;
    private CardView failurePrimeCard;
    private User user;
    private LinearLayout primeConfirmLayout;
    private String couponCodeSource,paymentModeName;
    /**
     * backPending blocks repeated back taps. Each back trigger sets it to true before calling
     * onBackPressed, and onBackPressed sets it back to false, so a second tap only gets through
     * after the first one has run.
     */
    private boolean primeSelected,whatsAppEnabled,backPending;

    /**
     * Uses the Play in-app review API in two async steps: requestReviewFlow first gets a
     * ReviewInfo, and launchReviewFlow then shows the review sheet with it. Both outcomes are only
     * logged. The completion of the launch step does not tell whether a review was actually left,
     * so nothing here depends on it.
     */
    private void requestInAppReview() {
        ReviewManager reviewManager = ReviewManagerFactory.create(ABHotelConfirmationActivity.this);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                appSession.logMessage("reviewInfo", "reviewInfo " + reviewInfo);
                reviewManager.launchReviewFlow(ABHotelConfirmationActivity.this, reviewInfo)
                        .addOnCompleteListener(task2 -> appSession.logMessage("reviewInfo", "reviewInfo " + task2));
            } else {
                appSession.logMessage("reviewInfoii", "reviewInfo " + task);
            }
        });
    }
    /**
     * Builds an analytics payload for the given event name. "hotel_booking_failure" and "charged"
     * (case-insensitive) get the full booking, guest and payment snapshot and go to
     * trackEventEverywhere. "app_rating" sends the rating and reference through
     * trackCleverTapEvent. Any other name goes through trackCleverTapEvent with an empty map. msg
     * must not be null for the first two names, because equalsIgnoreCase is called on it.
     */
    private void trackEvent(String eventName, String msg) {
        // The preferences singleton is fetched here as well, so that tracking still works if this
        // runs before onCreate has assigned the field.
        if (appSession == null) {
            appSession = AppPreferences.getInstance();
        }
        HashMap<String, Object> eventDetails = new HashMap<>();

        if (eventName.equalsIgnoreCase("hotel_booking_failure") ||
                eventName.equalsIgnoreCase("charged")) {
            eventDetails.put("guest_name", passengerName);
            eventDetails.put("guest_email", passengerEmail);
            // The mobile number is sent with a "+91" prefix, for example "9876500000" becomes
            // "+919876500000".
            eventDetails.put("guest_number", "+91" + passengerMobile);

            // Both change flags start as false, and at most one of them becomes true. For a
            // logged-in user the mobile number is compared first and the email only if the mobile
            // matches. For a guest the stored email is compared first and then the stored mobile.
            // Example: a user whose profile mobile differs from the one entered gets
            // contact_number_change=true, and the email is not checked at all.
            eventDetails.put("contact_email_changed", false);
            eventDetails.put("contact_number_change", false);
            if (user != null) {
                if (user.getMobileNumber()!=null && !user.getMobileNumber().equalsIgnoreCase(passengerMobile)) {
                    eventDetails.put("contact_number_change", true);
                } else if (user.getEmail()!=null &&!user.getEmail().equalsIgnoreCase(passengerEmail)) {
                    eventDetails.put("contact_email_changed", true);
                }
            } else {
                if (appSession.getEmail()!=null &&!appSession.getEmail().equalsIgnoreCase(passengerEmail)) {
                    eventDetails.put("contact_email_changed", true);
                } else if (appSession.getMobile()!=null &&!appSession.getMobile().equalsIgnoreCase(passengerMobile)) {
                    eventDetails.put("contact_number_change", true);
                }
            }

            // Coupon keys are added only when a coupon code came in the bundle. The source is sent
            // alongside it, even if it is null.
            if (couponCode != null) {
                eventDetails.put("coupon_used", couponCode);
                eventDetails.put("coupon_source", couponCodeSource);
            }
            eventDetails.put("whatsapp_booking_details", whatsAppEnabled);

            eventDetails.put("prime_selected", primeSelected);
            eventDetails.put("prime_type_selected", "Prime");

            if (searchBundle != null) {
                if (searchBundle.getCityName()!=null) {
                    eventDetails.put("hotel_city", searchBundle.getCityName());
                }
                if (searchBundle.getCityId()!=null) {
                    eventDetails.put("hotel_city_id",searchBundle.getCityId());
                }
                eventDetails.put("hotel_adults", searchBundle.getTotalAdult());
                eventDetails.put("hotel_children", searchBundle.getTotalChild());
                eventDetails.put("hotel_rooms", searchBundle.getNoOfRooms());
                // Child ages are added only when there is at least one child and the ages exist,
                // so a search with no children never carries a "hotel_child_age" key.
                if (searchBundle.getTotalChild() != 0 && searchBundle.getChildAges() != null) {
                    eventDetails.put("hotel_child_age", searchBundle.getChildAges());
                }
            }
            // Any exception from the date-difference call is caught and printed, so a bad stored
            // date drops only "hotel_stay_duration" and the event is still sent.
            try {
                if (appSession.getCheckinDate() != null && appSession.getCheckoutDate() != null) {
                    eventDetails.put("hotel_stay_duration", appSession.daysBetween(appSession.getCheckinDate(),
                            appSession.getCheckoutDate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copies the selected hotel's fields when they are present. Because a HashMap keeps
            // one value per key, the Float put for "hotel_price" further down replaces the String
            // value put here.
            if (hotelList != null) {
                if (hotelList.getHotel_name() != null) {
                    eventDetails.put("hotel_name", hotelList.getHotel_name());
                }
                if (hotelList.getHotel_price() != null) {
                    eventDetails.put("hotel_price", hotelList.getHotel_price());
                }
                if (hotelList.getCheckin_time() != null) {
                    eventDetails.put("hotel_checkin_time", hotelList.getCheckin_time());
                }
                if (hotelList.getCheckin_time() != null) {
                    eventDetails.put("hotel_checkout_time", hotelList.getCheckin_time());
                }
                if (hotelList.getCheckin_date() != null) {
                    eventDetails.put("checkin_date", hotelList.getCheckin_date());
                }
                if (hotelList.getCheckout_date() != null) {
                    eventDetails.put("checkout_date", hotelList.getCheckout_date());
                }
                // Float.parseFloat throws NumberFormatException for non-numeric text such as
                // "1,200", and this method does not catch it. The price strings must therefore be
                // plain numbers like "1200.50".
                if (hotelList.getHotel_price() != null) {
                    eventDetails.put("hotel_price", Float.parseFloat(hotelList.getHotel_price()));
                }
                if (hotelList.getRoom_price() != null) {
                    eventDetails.put("total_price", Float.parseFloat(hotelList.getRoom_price()));
                }
                if (hotelList.getApi_room_name() != null) {
                    eventDetails.put("room_type", hotelList.getApi_room_name());
                }
            }
            // For net banking the option is reported as the fixed label "net_banking" with the
            // bank name as provider, for example paymentModeName "HDFC" gives option "net_banking"
            // and provider "HDFC". For any other method the mode name itself is the option.
            // Nothing is added when the mode name is null.
            if (paymentModeName != null) {
                if (netBankUsed) {
                    eventDetails.put("payment_option_used", "net_banking");
                    eventDetails.put("payment_provider", paymentModeName);
                } else {
                    eventDetails.put("payment_option_used", paymentModeName);
                }
            }
            if (paymentRequest != null && paymentRequest.getCtype() != null) {
                eventDetails.put("card_type", paymentRequest.getCtype());
            }
            // Both flags are always sent, even when false, unlike the optional keys above.
            eventDetails.put("saved_card_used", savedCardUsed);
            eventDetails.put("abhicash_used", abhicashUsed);
            if (paymentRequest != null && paymentRequest.getAbhicash() != null) {
                eventDetails.put("abhicash_consumed", paymentRequest.getAbhicash());
            }
            // A non-empty msg means a failure text, which is sent as "message". An empty msg means
            // success, so the booking reference and business mode are sent instead. The two sets
            // of keys never appear together.
            if (!msg.equalsIgnoreCase("")) {
                eventDetails.put("message", msg);
            } else {
                if (confirmationResponse != null && confirmationResponse.getHotelBooking() != null && confirmationResponse.getHotelBooking().getHotel_booking_no() != null) {
                    eventDetails.put("reference", confirmationResponse.getHotelBooking().getHotel_booking_no());
                }
                if (appSession.getBusinessMode() != null) {
                    eventDetails.put("business", appSession.getBusinessMode());
                }
            }
            appSession.trackEventEverywhere(eventName, eventDetails);
        } else if (eventName.equalsIgnoreCase("app_rating")) {
            // The rating is sent as a string form of the float, for example 4 stars gives "4.0".
            // ratingBar must already be bound by onCreate.
            eventDetails.put("rating", String.valueOf(ratingBar.getRating()));
            eventDetails.put("business", appSession.getBusinessMode());
            if (confirmationResponse != null && confirmationResponse.getHotelBooking() != null && confirmationResponse.getHotelBooking().getHotel_booking_no() != null) {
                eventDetails.put("reference", confirmationResponse.getHotelBooking().getHotel_booking_no());
            }
            appSession.trackCleverTapEvent(eventName, eventDetails);
        } else {
            // This covers events such as "booking_details_viewed", which are sent with an empty
            // detail map.
            appSession.trackCleverTapEvent(eventName, eventDetails);
        }
    }

    /**
     * Swaps the content for the failure panel. An errorNumber of "Network" keeps the title text
     * and a "Retry" button that calls retryBooking again. Any other value shows the message in the
     * oops title, hides retry and shows "Book Again", which leaves for MainActivity. errorNumber
     * is also the key for the icon lookup, and a result of 0 means no icon is loaded.
     */
    private void showErrorState(String errorNumber, String errorMessage) {
        fetchLayout.setVisibility(View.GONE);
        ticketDetailLayout.setVisibility(View.GONE);
        rateLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        primeFailureLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        if (errorNumber.equalsIgnoreCase("Network")) {
            failureTitleText.setText(errorMessage);
            retryButton.setText("Retry");
        }else {
            appSession.sendScreenName("Confirmation Screen (Fail)");
            oopsTitleText.setText(errorMessage);
            failureTitleText.setVisibility(View.GONE);
            oopsTitleText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            bookAgainButton.setVisibility(View.VISIBLE);
        }
        // getErrorIconRes maps the error label to a drawable resource id. Zero is the no-icon
        // case, and Picasso only loads a non-zero id.
        int resId = appSession.getErrorIconRes(errorNumber);
        if (resId != 0) {
            failureImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(resId).into(failureImage);
        }
        // Uses the same backPending guard as the back view, so a double tap on "Book Again" starts
        // MainActivity only once.
        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!backPending) {
                    showDefaultProgress();
                    backPending =true;
                    onBackPressed();
                }
            }
        });

        // Registered on every call, so retryBooking runs with the order id of the payment response
        // from the bundle.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryBooking();
            }
        });
    }

    /**
     * Shows a payment failure that happened before confirmation, using the case id looked up in
     * onCreate. errorSubMessage goes in the oops title and errorMessage in the failure title. Case
     * "1122" appends the order id and shows the subtitle. Case "1123" shows the message as it is.
     * Any other case id leaves the title unset and shows no icon. A "hotel_booking_failure" event
     * is tracked with the title that ends up shown.
     */
    private void showPaymentFailure(String errorNumber, String errorMessage, String errorSubMessage) {

        fetchLayout.setVisibility(View.GONE);
        ticketDetailLayout.setVisibility(View.GONE);
        rateLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        primeFailureLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        appSession.sendScreenName("Confirmation Screen (Fail)");
        oopsTitleText.setText(errorSubMessage);
        failureTitleText.setVisibility(View.VISIBLE);
        oopsTitleText.setVisibility(View.VISIBLE);
        oopsSubTitleText.setVisibility(View.GONE);
        int resId=0;
        // For "1122" with message "Ref: " and order id "OD42", the title becomes "Ref: OD42". A
        // null order id appends a single space. paymentResponse must be non-null on this path.
        if (errorNumber.equals("1122")) {
            if (errorMessage != null) {
                failureTitleText.setText(errorMessage + (paymentResponse.getOrder_id()!=null ? paymentResponse.getOrder_id() : " "));
            } else {
                failureTitleText.setText(getString(R.string.oopsTitleText));
            }
            // Both failure cases reuse icon keys shared with other error screens, chosen by case
            // id.
            resId = appSession.getErrorIconRes("Bus Confirmation Error");
            oopsSubTitleText.setVisibility(View.VISIBLE);
        } else if (errorNumber.equals("1123")) {
            if (errorMessage != null) {
                failureTitleText.setText(errorMessage);
            } else {
                failureTitleText.setText(getString(R.string.oopsTitleText1));
            }
            resId = appSession.getErrorIconRes("Bus Transaction error");
        }
        retryButton.setText("Book Again");
        if (resId != 0) {
            failureImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(resId).into(failureImage);
        }
        // Only "Book Again" is offered here. It takes the same guarded back path as the header
        // back view.
        bookAgainButton.setVisibility(View.VISIBLE);
        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!backPending) {
                    showDefaultProgress();
                    backPending =true;
                    onBackPressed();
                }
            }
        });

        // Reads the title after it has been set, so the tracked message matches what the guest
        // sees, including the appended order id.
        trackEvent("hotel_booking_failure", failureTitleText.getText().toString());
    }

    /**
     * Sends the hotel confirm request. onCreate uses it for the first attempt and the Retry button
     * uses it for later ones. The key is the user's key, replaced by the stored prime id when
     * prime was selected, and is left unset for guests. The WhatsApp flag is sent as the string
     * resource for true or false. Without a network the screen switches to the "Network" error
     * state and nothing is sent.
     */
    private void retryBooking() {
        ABHotelBookingRequest aBHotelBookingRequest = new ABHotelBookingRequest();
        aBHotelBookingRequest.setAmount(amount);
        aBHotelBookingRequest.setMobile(passengerMobile);
        if (user!=null) {
            aBHotelBookingRequest.setKey(user.getKey());
            if(primeSelected) {
                aBHotelBookingRequest.setKey(appSession.getPrimeId());
            }
        }
        if (whatsAppEnabled) {
            aBHotelBookingRequest.setIsEnabledWhatsApp(getString(R.string.set_true));
        } else {
            aBHotelBookingRequest.setIsEnabledWhatsApp(getString(R.string.set_false));
        }
        if(appSession.isNetworkAvailable()) {
            showProgress(true);
            // The request is sent only for a known order id, because that id identifies the
            // payment to confirm. paymentResponse itself must be non-null here. The result arrives
            // in onBookingConfirmed or onBookingConfirmError.
            if (paymentResponse.getOrder_id()!=null) {
                ABConnectionManager.getInstance().getHotelConfirmBooking(paymentResponse.getOrder_id(), aBHotelBookingRequest, this);
            }
        }else {
            showErrorState("Network", getString(R.string.no_internet_connection));
        }
    }

    /**
     * Leaves user null for guests. That null decides the guest branches in tracking, in trip
     * saving and in the rating request.
     */
    private void loadUser() {
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }
    /**
     * Copies the confirmed booking into an ABTrip and saves it, so guests without an account still
     * get a local trip entry. Every string field falls back to "" when the response lacks it,
     * which means the saved row holds empty strings and no nulls. The guest's name and phone come
     * from the Intent extras, not from the response. Nothing is written when the details are null.
     */
    private void saveTripFromDetails(ABTrip aBTrip, ABHotelConfirmDetails hotelConfirmDetails) {
        if (hotelConfirmDetails != null) {
            if (hotelConfirmDetails.getAbhi_disount() != null) {
                aBTrip.setAbhi_disount(hotelConfirmDetails.getAbhi_disount());
            } else {
                aBTrip.setAbhi_disount("");
            }

            // The generic journey date and boarding time are filled from the checkout date and
            // time. The check-in values go only into their hotel-specific fields further down.
            if (hotelConfirmDetails.getCheckout_date() != null) {
                aBTrip.setJourneyDate(hotelConfirmDetails.getCheckout_date());
            } else {
                aBTrip.setJourneyDate("");
            }

            if (hotelConfirmDetails.getCheckout_time() != null) {
                aBTrip.setBoardingTime(hotelConfirmDetails.getCheckout_time());
            } else {
                aBTrip.setBoardingTime("");
            }

            if (hotelConfirmDetails.getApi_booking_id() != null) {
                aBTrip.setApi_booking_id(hotelConfirmDetails.getApi_booking_id());
            } else {
                aBTrip.setApi_booking_id("");
            }

            if (hotelConfirmDetails.getApi_hotel_id() != null) {
                aBTrip.setApi_hotel_id(hotelConfirmDetails.getApi_hotel_id());
            } else {
                aBTrip.setApi_hotel_id("");
            }

            if (hotelConfirmDetails.getApi_id() != null) {
                aBTrip.setApi_id(hotelConfirmDetails.getApi_id());
            } else {
                aBTrip.setApi_id("");
            }

            if (hotelConfirmDetails.getApi_name() != null) {
                aBTrip.setApi_name(hotelConfirmDetails.getApi_name());
            } else {
                aBTrip.setApi_name("");
            }

            if (hotelConfirmDetails.getBooking_amount() != null) {
                aBTrip.setBookingAmount(hotelConfirmDetails.getBooking_amount());
            } else {
                aBTrip.setBookingAmount("");
            }

            if (hotelConfirmDetails.getBooking_id() != null) {
                aBTrip.setBooking_id(hotelConfirmDetails.getBooking_id());
            } else {
                aBTrip.setBooking_id("");
            }
            if (hotelConfirmDetails.getBooking_status() != null) {
                aBTrip.setBooking_status(hotelConfirmDetails.getBooking_status());
            } else {
                aBTrip.setBooking_status("");
            }
            if (hotelConfirmDetails.getPayment_status() != null) {
                aBTrip.setPayment_status(hotelConfirmDetails.getPayment_status());
            } else {
                aBTrip.setPayment_status("");
            }
            if (hotelConfirmDetails.getCancellation_policy() != null) {
                aBTrip.setCancellation_policy(hotelConfirmDetails.getCancellation_policy());
            } else {
                aBTrip.setCancellation_policy("");
            }
            if (hotelConfirmDetails.getCheckin_date() != null) {
                aBTrip.setCheckin_date(hotelConfirmDetails.getCheckin_date());
            } else {
                aBTrip.setCheckin_date("");
            }
            if (hotelConfirmDetails.getCheckin_time() != null) {
                aBTrip.setCheckin_time(hotelConfirmDetails.getCheckin_time());
            } else {
                aBTrip.setCheckin_time("");
            }
            if (hotelConfirmDetails.getCheckout_date() != null) {
                aBTrip.setCheckout_date(hotelConfirmDetails.getCheckout_date());
            } else {
                aBTrip.setCheckout_date("");
            }
            if (hotelConfirmDetails.getCheckout_time() != null) {
                aBTrip.setCheckout_time(hotelConfirmDetails.getCheckout_time());
            } else {
                aBTrip.setCheckout_time("");
            }
            if (hotelConfirmDetails.getCity_key() != null) {
                aBTrip.setCity_key(hotelConfirmDetails.getCity_key());
            } else {
                aBTrip.setCity_key("");
            }
            if (hotelConfirmDetails.getCity_name() != null) {
                aBTrip.setCity_name(hotelConfirmDetails.getCity_name());
            } else {
                aBTrip.setCity_name("");
            }

            if (hotelConfirmDetails.getCollect_amount() != null) {
                aBTrip.setCollect_amount(hotelConfirmDetails.getCollect_amount());
            } else {
                aBTrip.setCollect_amount("");
            }
            if (hotelConfirmDetails.getCreated_on() != null) {
                aBTrip.setCreated_on(hotelConfirmDetails.getCreated_on());
            } else {
                aBTrip.setCreated_on("");
            }

            if (hotelConfirmDetails.getDays_count() != null) {
                aBTrip.setDays_count(hotelConfirmDetails.getDays_count());
            } else {
                aBTrip.setDays_count("");
            }
            if (hotelConfirmDetails.getEmail_id() != null) {
                aBTrip.setEmail_id(hotelConfirmDetails.getEmail_id());
            } else {
                aBTrip.setEmail_id("");
            }

            if (hotelConfirmDetails.getHotel_booking_no() != null) {
                aBTrip.setHotel_booking_no(hotelConfirmDetails.getHotel_booking_no());
            } else {
                aBTrip.setHotel_booking_no("");
            }
            // The hotel booking number is stored twice, once as the hotel field and once as the
            // generic ticket number, so the trip can be found by either field.
            if (hotelConfirmDetails.getHotel_booking_no() != null) {
                aBTrip.setTicketNo(hotelConfirmDetails.getHotel_booking_no());
            } else {
                aBTrip.setTicketNo("");
            }

            if (hotelConfirmDetails.getBoardingTimeTwfFormat() != null) {
                aBTrip.setBoardingTimeTwfFormat(hotelConfirmDetails.getBoardingTimeTwfFormat());
            } else {
                aBTrip.setBoardingTimeTwfFormat("");
            }

            if (hotelConfirmDetails.getHotel_id() != null) {
                aBTrip.setHotel_id(hotelConfirmDetails.getHotel_id());
            } else {
                aBTrip.setHotel_id("");
            }

            if (hotelConfirmDetails.getHotel_name() != null) {
                aBTrip.setHotel_name(hotelConfirmDetails.getHotel_name());
            } else {
                aBTrip.setHotel_name("");
            }


            if (hotelConfirmDetails.getImage_url() != null) {
                aBTrip.setImage_url(hotelConfirmDetails.getImage_url());
            } else {
                aBTrip.setImage_url("");
            }

            if (hotelConfirmDetails.getLatitude() != null) {
                aBTrip.setLatitude(hotelConfirmDetails.getLatitude());
            } else {
                aBTrip.setLatitude("");
            }

            if (hotelConfirmDetails.getLongitude() != null) {
                aBTrip.setLongitude(hotelConfirmDetails.getLongitude());
            } else {
                aBTrip.setLongitude("");
            }

            if (hotelConfirmDetails.getOrder_no() != null) {
                aBTrip.setOrder_no(hotelConfirmDetails.getOrder_no());
            } else {
                aBTrip.setOrder_no("");
            }

            if (hotelConfirmDetails.getPayat_hotel() != null) {
                aBTrip.setPayat_hotel(hotelConfirmDetails.getPayat_hotel());
            } else {
                aBTrip.setPayat_hotel("");
            }

            // The phone number comes from the entered passenger mobile, which may differ from the
            // account mobile.
            if (passengerMobile != null) {
                aBTrip.setPhone_number(passengerMobile);
            } else {
                aBTrip.setPhone_number("");
            }

            if (hotelConfirmDetails.getPolicies() != null) {
                aBTrip.setPolicies(hotelConfirmDetails.getPolicies());
            } else {
                aBTrip.setPolicies("");
            }
            if (hotelConfirmDetails.getRoom_discount() != null) {
                aBTrip.setRoom_discount(hotelConfirmDetails.getRoom_discount());
            } else {
                aBTrip.setRoom_discount("");
            }

            if (hotelConfirmDetails.getRoom_name() != null) {
                aBTrip.setRoom_name(hotelConfirmDetails.getRoom_name());
            } else {
                aBTrip.setRoom_name("");
            }

            if (hotelConfirmDetails.getRoom_pretax() != null) {
                aBTrip.setRoom_pretax(hotelConfirmDetails.getRoom_pretax());
            } else {
                aBTrip.setRoom_pretax("");
            }

            if (hotelConfirmDetails.getRoom_type() != null) {
                aBTrip.setRoom_type(hotelConfirmDetails.getRoom_type());
            } else {
                aBTrip.setRoom_type("");
            }

            if (hotelConfirmDetails.getStreet() != null) {
                aBTrip.setStreet(hotelConfirmDetails.getStreet());
            } else {
                aBTrip.setStreet("");
            }

            if (hotelConfirmDetails.getTaxes() != null) {
                aBTrip.setTaxes(hotelConfirmDetails.getTaxes());
            } else {
                aBTrip.setTaxes("");
            }
            if (hotelConfirmDetails.getTotal_adults() != null) {
                aBTrip.setTotal_adults(hotelConfirmDetails.getTotal_adults());
            } else {
                aBTrip.setTotal_adults("");
            }
            if (hotelConfirmDetails.getTotal_child() != null) {
                aBTrip.setTotal_child(hotelConfirmDetails.getTotal_child());
            } else {
                aBTrip.setTotal_child("");
            }
            if (hotelConfirmDetails.getTotal_rooms() != null) {
                aBTrip.setTotal_rooms(hotelConfirmDetails.getTotal_rooms());
            } else {
                aBTrip.setTotal_rooms("");
            }
            if (hotelConfirmDetails.getUser_id() != null) {
                aBTrip.setUser_id(hotelConfirmDetails.getUser_id());
            } else {
                aBTrip.setUser_id("");
            }
            if (hotelConfirmDetails.getUser_os() != null) {
                aBTrip.setUser_os(hotelConfirmDetails.getUser_os());
            } else {
                aBTrip.setUser_os("");
            }
            if (passengerName != null) {
                aBTrip.setName(passengerName);
            } else {
                aBTrip.setName("");
            }
            // Fixed markers: not logged in ("0"), listed under the "upcoming" string resource, and
            // book type "2". The type string depends on the device locale because it comes from
            // resources.
            aBTrip.setIsLoggedIn("0");
            aBTrip.setType(getResources().getString(R.string.upcoming));
            aBTrip.setBookType("2");
            aBTrip.save();
        }
    }
    /**
     * Handles the confirm response. errorMessage is worked out first, before the status is
     * checked, so every failure branch has a message. The server's message is used if present,
     * otherwise a reference line with the order number, otherwise the support text. Example: no
     * message and order_no "ORD9" gives " Your reference Id: ORD9. " followed by the support text.
     * On "success" the ticket card is filled, prime status is shown and stored, guests get a saved
     * trip and "charged" is tracked.
     */
    @Override
    public void onBookingConfirmed(ABHotelConfirmationResponse bookingConfirmationResponse) {

        if (bookingConfirmationResponse!=null
                && bookingConfirmationResponse.getMessage()!=null) {
            errorMessage =bookingConfirmationResponse.getMessage();
        } else if (bookingConfirmationResponse != null && bookingConfirmationResponse.getHotelBooking() != null
                && bookingConfirmationResponse.getHotelBooking().getOrder_no() != null) {
            errorMessage =(" Your reference Id: " + bookingConfirmationResponse.getHotelBooking().getOrder_no() + ". " + getString(R.string.custmer_support_msg));
        }else {
            errorMessage=(getString(R.string.custmer_support_msg));
        }

        if (bookingConfirmationResponse != null) {
            // The status comparison ignores case. Any value other than "success" takes the failure
            // branch below with the errorMessage computed above.
            if (bookingConfirmationResponse.getStatus().equalsIgnoreCase("success")) {
                rateLayout.setVisibility(View.VISIBLE);
                // Stored before the views are filled, because the ticket toggle and the rating OK
                // button read it later.
                confirmationResponse = bookingConfirmationResponse;
                dismissProgress();
                fetchLayout.setVisibility(View.GONE);
                ticketDetailLayout.setVisibility(View.VISIBLE);

                // The wallet row appears only for a non-empty abhicash amount, shown with the
                // rupee prefix, for example "50" becomes rupee sign + "50".
                if (bookingConfirmationResponse.getHotelBooking() != null && bookingConfirmationResponse.getHotelBooking().getAbhicash() != null &&
                        !TextUtils.isEmpty(bookingConfirmationResponse.getHotelBooking().getAbhicash())) {
                    walletAmountLayout.setVisibility(View.VISIBLE);
                     StringBuilder amountBuilder = new StringBuilder(getString(R.string.rupee_string));
                     amountBuilder.append(bookingConfirmationResponse.getHotelBooking().getAbhicash());
                    walletText.setText(amountBuilder.toString());
                } else {
                    walletAmountLayout.setVisibility(View.GONE);
                }

                if (bookingConfirmationResponse.getHotelBooking().getStreet() != null) {
                    locationText.setText(bookingConfirmationResponse.getHotelBooking().getStreet());
                }
                if (bookingConfirmationResponse.getHotelBooking().getHotel_name() != null) {
                    hotelNameText.setText(bookingConfirmationResponse.getHotelBooking().getHotel_name());
                }
                if (bookingConfirmationResponse.getHotelBooking().getCheckin_date() != null) {
                    // The date is split on "-" and the three parts are joined with spaces, for
                    // example "x-y-z" becomes "x y z". A date with fewer than three parts throws
                    // ArrayIndexOutOfBoundsException here.
                    String[] arr = bookingConfirmationResponse.getHotelBooking().getCheckin_date().split("-");
                    checkInText.setText(arr[0] + " " + arr[1] + " " + arr[2]);
                }
                if (bookingConfirmationResponse.getHotelBooking().getCheckout_date() != null) {
                    String[] arr2 = bookingConfirmationResponse.getHotelBooking().getCheckout_date().split("-");
                    checkOutText.setText(arr2[0] + " " + arr2[1] + " " + arr2[2]);
                }
                if (bookingConfirmationResponse.getHotelBooking().getRoom_name() != null) {
                    roomTypeText.setText(bookingConfirmationResponse.getHotelBooking().getRoom_name());
                }
                // The discount comes from the hotel selection in the bundle, not from the
                // response. hotelList must be non-null at this point.
                if(hotelList.getCouponAmount() != null && hotelList.isCouponApplied()) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setText(getResources().getString(R.string.rupee_string) + hotelList.getCouponAmount());
                } else {
                    discountLayout.setVisibility(View.GONE);
                }
                if (bookingConfirmationResponse.getHotelBooking().getCollect_amount() != null) {
                    netPayableText.setText(getResources().getString(R.string.rupee_string) + bookingConfirmationResponse.getHotelBooking().getCollect_amount());
                }
                if (bookingConfirmationResponse.getHotelBooking().getTaxes() != null) {
                    gstText.setText(getResources().getString(R.string.rupee_string) + bookingConfirmationResponse.getHotelBooking().getTaxes());
                }
                if (bookingConfirmationResponse.getHotelBooking().getRoom_pretax() != null) {
                    roomTariffText.setText(getResources().getString(R.string.rupee_string) + bookingConfirmationResponse.getHotelBooking().getRoom_pretax());
                }
                // The guest count is children plus adults, both parsed as integers. For example
                // child "1", adults "2" and rooms "1" give "3 Guests & 1 Room(s)". Non-numeric
                // counts throw NumberFormatException.
                if (bookingConfirmationResponse.getHotelBooking().getTotal_child() != null
                        && bookingConfirmationResponse.getHotelBooking().getTotal_adults() != null
                        && bookingConfirmationResponse.getHotelBooking().getTotal_rooms() != null) {
                    int totalGuests = Integer.parseInt(bookingConfirmationResponse.getHotelBooking().getTotal_child()) + Integer.parseInt(bookingConfirmationResponse.getHotelBooking().getTotal_adults());
                    guestsRoomsText.setText(totalGuests + " Guests" + " & " + bookingConfirmationResponse.getHotelBooking().getTotal_rooms() + " Room(s)");
                }
                // Both prime views start hidden, so a booking without prime shows neither. With
                // prime selected, a membership amount and isPrimeMember "1", the confirm row shows
                // the amount. In every other combination the failure card shows the server's prime
                // message or the default text.
                primeConfirmLayout.setVisibility(View.GONE);
                failurePrimeCard.setVisibility(View.GONE);
                if(primeSelected) {
                    if (bookingConfirmationResponse.getPrimeDetails()!=null && bookingConfirmationResponse.getPrimeDetails().getPrimeMembershipAmount()!=null
                            && !TextUtils.isEmpty(bookingConfirmationResponse.getPrimeDetails().getPrimeMembershipAmount())) {
                        if (bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember()!=null
                                && bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("1")) {
                            primeConfirmLayout.setVisibility(View.VISIBLE);
                            primeConfirmText.setText(getResources().getString(R.string.rupee_string) + bookingConfirmationResponse.getPrimeDetails().getPrimeMembershipAmount());
                        } else if (bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember()!=null
                                && bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0")) {
                            primeConfirmLayout.setVisibility(View.GONE);
                            failurePrimeCard.setVisibility(View.VISIBLE);
                            failurePrimeText.setText(bookingConfirmationResponse.getPrimeMessage()!=null ? bookingConfirmationResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
                        } else {
                            failurePrimeCard.setVisibility(View.VISIBLE);
                            failurePrimeText.setText(bookingConfirmationResponse.getPrimeMessage()!=null ? bookingConfirmationResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
                        }
                    } else {
                        failurePrimeCard.setVisibility(View.VISIBLE);
                        failurePrimeText.setText(bookingConfirmationResponse.getPrimeMessage()!=null ? bookingConfirmationResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
                    }
                    // The returned membership flag is saved even when the prime display above
                    // failed. A value of "1" also turns off the notify-me preference.
                    if (bookingConfirmationResponse.getPrimeDetails()!=null && bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember()!=null) {
                        appSession.setPrimeMember(bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember());
                        if (bookingConfirmationResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("1")) {
                            appSession.setNotifyMe(false);
                        }
                    }
                }
                ABTrip aBTrip = new ABTrip();
                ABHotelConfirmDetails hotelConfirmDetails = bookingConfirmationResponse.getHotelBooking();
                // The local trip is written only for guests, since user is null only when no
                // account is loaded.
                if (user == null) {
                    saveTripFromDetails(aBTrip, hotelConfirmDetails);
                }
                // The empty msg selects the success payload in trackEvent, which carries the
                // booking reference and business mode.
                trackEvent("charged", "");
            } else {
                // A non-success status dismisses the progress indicator, shows the confirmation
                // error and tracks the computed message.
                dismissProgress();
                showErrorState("Hotel Confirmation Error", errorMessage);
                trackEvent("hotel_booking_failure",errorMessage );
            }
        } else {
            dismissProgress();
            showErrorState("Hotel Confirmation Error", errorMessage);
            trackEvent("hotel_booking_failure",errorMessage);
        }
    }

    /**
     * Transport-level failure from the confirm request. The message is shown and tracked as is,
     * under the same error label as a failed response.
     */
    @Override
    public void onBookingConfirmError(String Message) {
        dismissProgress();
        showErrorState("Hotel Confirmation Error", Message);
        trackEvent("hotel_booking_failure",Message);

    }

    /**
     * Always leaves for MainActivity instead of going back to the payment screens. CLEAR_TOP
     * removes the booking screens above it, and the "is_from_hotel" extra set to "1" tells the
     * home screen where the guest came from. backPending is reset and the progress is dismissed
     * after finish() and before the new screen starts.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(ABHotelConfirmationActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(getString(R.string.is_from_hotel), "1");
        backPending=false;
        dismissProgress();
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Both registered views are handled here. Any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.hotelTicketLayout: {
                // The first tap expands the ticket, shows the booking number and tracks
                // "booking_details_viewed". The next tap collapses it. This assumes a successful
                // confirmation has set confirmationResponse.
                if (ticketExpanded) {
                    ticketExpanded = false;
                    hotelCompleteLayout.setVisibility(View.GONE);
                    hotelNumberText.setVisibility(View.GONE);
                } else {
                    ticketExpanded = true;
                    hotelCompleteLayout.setVisibility(View.VISIBLE);
                    hotelNumberText.setVisibility(View.VISIBLE);

                    trackEvent("booking_details_viewed","");

                    if (confirmationResponse.getHotelBooking().getHotel_booking_no() != null) {
                        // The "Booking Id: " label is colored through a ForegroundColorSpan that
                        // covers its whole length, and the number is then appended after a space.
                        Spannable newspan = new SpannableString("Booking Id: ");
                        newspan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, newspan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hotelNumberText.setText(newspan);

                        Spannable spanColor = new SpannableString(confirmationResponse.getHotelBooking().getHotel_booking_no());
                        spanColor.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searchBackGround)), 0, spanColor.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hotelNumberText.append(" "+spanColor);
                    }
                }
                break;
            }
            // The header back view uses the same guard as the failure buttons: it shows progress
            // and sets backPending before leaving.
            case R.id.backLayout: {
                if(!backPending) {
                    showDefaultProgress();
                    backPending =true;
                    onBackPressed();
                }
                break;
            }
        }
    }
    /**
     * Binds the views, sets the starting visibilities, reads the guest details and the payment
     * bundle, and then either starts confirmation or shows the payment failure. The ticket, back
     * and rating listeners are attached at the end. Without a payment bundle no request is made,
     * and the screen stays in its initial fetch state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_confirmation);
        appSession=AppPreferences.getInstance();
        discountLayout = findViewById(R.id.discountLayout);
        ticketDetailLayout = findViewById(R.id.ticketDetailLayout);
        hotelCompleteLayout = findViewById(R.id.hotelCompleteLayout);
        hotelTicketLayout = findViewById(R.id.hotelTicketLayout);
        backLayout = findViewById(R.id.backLayout);
        walletAmountLayout = findViewById(R.id.walletAmountLayout);
        walletText = findViewById(R.id.walletTextView);
        fetchLayout = findViewById(R.id.fetchLayout);
        bookAgainButton = findViewById(R.id.bookAgainButton);
        locationText = findViewById(R.id.locationTextview);
        hotelNameText = findViewById(R.id.hotelNameTextview);
        checkInText = findViewById(R.id.checkInTextView);
        checkOutText = findViewById(R.id.checkOutTextView);
        guestsRoomsText = findViewById(R.id.guestsAndRoomTextView);
        roomTypeText = findViewById(R.id.roomTypeTextView);
        roomTariffText = findViewById(R.id.totalTariffTextView);
        discountText = findViewById(R.id.discountTextView);
        gstText = findViewById(R.id.GSTTextView);
        netPayableText = findViewById(R.id.netPayableTextView);
        hotelNumberText = findViewById(R.id.hotelNumberTextView);
        ABCustomTextView ratingTextView = findViewById(R.id.ratingTextView);
        ratingBar = findViewById(R.id.ratingBar);
        rateLayout = findViewById(R.id.rateLayout);
        ratingErrorText = findViewById(R.id.ratingErrorTextView);
        Button okButton = findViewById(R.id.okButton);
        primeConfirmLayout=findViewById(R.id.primeMembershipLayoutConfirmation);
        primeConfirmText=findViewById(R.id.primeConfirmTextView);
        failurePrimeText=findViewById(R.id.failureprimeTextView);
        failurePrimeCard=findViewById(R.id.failurePrimeLayout);
        failureImage=findViewById(R.id.primeFailureImageView);
        failureTitleText=findViewById(R.id.primeFailureTitleTextView);
        retryButton=findViewById(R.id.retryButton);
        TextView NotifyMeText =findViewById(R.id.NotifyTextView);
        Button HomeBtn=findViewById(R.id.homeButton);
        primeFailureLayout=findViewById(R.id.primeFailureLayout);
        errorLayout = findViewById(R.id.errorLinearLayout);
        oopsTitleText = findViewById(R.id.oopsTitleTextView);
        oopsSubTitleText = findViewById(R.id.oopsSubTitleTextView);

        // The failure title, icon and retry button start visible, but their parent
        // primeFailureLayout starts hidden. The error handlers set the final visibilities, and the
        // home button and notify text stay hidden.
        failureTitleText.setVisibility(View.VISIBLE);
        failureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        HomeBtn.setVisibility(View.GONE);
        NotifyMeText.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);
        oopsTitleText.setVisibility(View.GONE);
        oopsSubTitleText.setVisibility(View.GONE);
        ratingErrorText.setVisibility(View.GONE);

        loadUser();
        // The guest details come from the top-level Intent extras, outside the payment bundle.
        // They feed tracking, trip saving and the rating request.
        if (getIntent().getExtras()!=null) {
            passengerName = getIntent().getExtras().getString("passengerName");
            passengerMobile = getIntent().getExtras().getString("passengerMobile");
            passengerEmail = getIntent().getExtras().getString("passengerEmail");
        }
        paymentBundle = getIntent().getBundleExtra("hotelPaymentInfo");
        if (paymentBundle != null) {
            primeSelected = paymentBundle.getBoolean("isPrimeSwitch");
            hotelList = (ABHotelList) paymentBundle.getSerializable("hotelPassengerDetails");
            paymentResponse = (ABPaymentResponse) paymentBundle.getSerializable("ABPaymentResponse");
            paymentRequest = (ABPaymentRequest) paymentBundle.getSerializable("ABPaymentRequest");
            searchBundle = (ABHotelSearchBundle) paymentBundle.getSerializable("hotelSearchBundle");
            boolean shouldSave = paymentBundle.getBoolean("shouldSave");
            savedCardUsed = paymentBundle.getBoolean("isSavedCard");
            String cardType = paymentBundle.getString("cardType");
            String cardMake = paymentBundle.getString("cardMake");
            abhicashUsed = paymentBundle.getBoolean("useAbhicash");
            boolean isCouponCodeApplied = paymentBundle.getBoolean("isCouponCodeApplied");
            whatsAppEnabled = paymentBundle.getBoolean("isEnabledWhatsApp");
            couponCode= paymentBundle.getString("couponCode");
            couponCodeSource= paymentBundle.getString("couponCodeSource");
            netBankUsed = paymentBundle.getBoolean("netBank");
            paymentModeName = paymentBundle.getString("paymentModeName");
            String netPayable = paymentBundle.getString("netPayable");
            boolean contNumtoState = paymentBundle.getBoolean("isContactNumberChanged");

            // failure_case_id chooses the path. Null means the payment went through and the
            // booking must be confirmed. Any other value is a payment failure code that is looked
            // up in the stored error messages.
            String failureCaseId = paymentBundle.getString("failure_case_id");

            if (failureCaseId == null) {
                retryBooking();
            } else {
                ArrayList<ABPaymentErrorMessage> errorMessages = new ArrayList<>();
                // Reads every stored ABPaymentErrorMessage through SugarRecord. An exception is
                // printed and leaves the empty list, which leads to the generic payment error
                // below.
                try {
                    errorMessages =(ArrayList<ABPaymentErrorMessage>) SugarRecord.listAll(ABPaymentErrorMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorMessages != null && errorMessages.size() > 0) {
                    // Each row whose case id matches, ignoring case, overwrites the messages, so
                    // the last matching row wins. If no row matches, errorMessage and
                    // errorSubMessage stay unset.
                    for (ABPaymentErrorMessage errorMessageObj : errorMessages) {
                        if (errorMessageObj != null && errorMessageObj.getCaseId()!=null && errorMessageObj.getCaseId().equalsIgnoreCase(failureCaseId)) {
                            if (errorMessageObj.getMessage1() != null)
                                errorMessage = errorMessageObj.getMessage1();
                            // A matching row without a second message falls back to the generic
                            // payment error string for the subtitle.
                            if (errorMessageObj.getMessage2() != null) {
                                errorSubMessage=errorMessageObj.getMessage2();
                            }else {
                                errorSubMessage=getString(R.string.payment_error);
                            }
                        }
                    }
                }else {
                    errorSubMessage=getString(R.string.payment_error);
                }
                // The case id doubles as the error number, so "1122" and "1123" get their own
                // titles and icons in showPaymentFailure.
                showPaymentFailure(failureCaseId, errorMessage, errorSubMessage);
            }
        }
        hotelTicketLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // The rating OK button. A rating of 0 shows a validation message. A rating of 3 or less
        // opens the feedback screen with the booking context. A rating above 3 submits the rating
        // and booking references to the server.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ratingBar.getRating() != 0) {
                    if(ratingBar.getRating() <= (float)3) {
                        // The feedback screen gets the whole payment bundle with the guest
                        // details, the rating string (for example "2.5") and the confirm response
                        // added, plus isFromHotel=true. paymentBundle must be non-null here.
                        Intent intent = new Intent(ABHotelConfirmationActivity.this, ABShareFeedbackFragment.class);
                        paymentBundle.putSerializable("name", passengerName);
                        paymentBundle.putSerializable("mobileNumber", passengerMobile);
                        paymentBundle.putSerializable("email", passengerEmail);
                        paymentBundle.putSerializable("rating", String.valueOf(ratingBar.getRating()));
                        paymentBundle.putSerializable("HotelBookingResponse", confirmationResponse);
                        intent.putExtra("isFromHotel", true);
                        intent.putExtras(paymentBundle);
                        startActivity(intent);
                    }else {
                        // Logged-in users send their key and guests send an empty key. The
                        // passenger mobile and email are sent in both cases when present.
                        ABRequest request = new ABRequest();
                        if (user != null) {
                            if (user.getKey() != null) {
                                request.setKey(user.getKey());
                            }
                            if (passengerMobile != null) {
                                request.setMobile(passengerMobile);
                            }
                            if (passengerEmail != null) {
                                request.setEmail(passengerEmail);
                            }
                        } else {
                            request.setKey("");
                            if (passengerMobile != null) {
                                request.setMobile(passengerMobile);
                            }
                            if (passengerEmail != null) {
                                request.setEmail(passengerEmail);
                            }
                        }
                        // The order number and api id are read without a null check on the
                        // booking, so this path needs a successful confirmation first.
                        if (confirmationResponse.getHotelBooking().getHotel_booking_no() != null) {
                            request.setTicket_no(confirmationResponse.getHotelBooking().getHotel_booking_no());
                        }
                        request.setRating(String.valueOf(ratingBar.getRating()));
                        request.setOrder_no(confirmationResponse.getHotelBooking().getOrder_no());
                        request.setApi_id(confirmationResponse.getHotelBooking().getApi_id());
                        if(request.getRating() != null) {
                            ratingErrorText.setVisibility(View.GONE);
                            trackEvent("app_rating","");
                            showProgress(true);
                            // Progress is shown before the rating is submitted, and this activity
                            // is passed as the callback that receives the reply.
                            ABConnectionManager.getInstance().transactionHotelRating(request, ABHotelConfirmationActivity.this);
                        }
                    }
                }else {
                    ratingErrorText.setVisibility(View.VISIBLE);
                    ratingErrorText.setText(getString(R.string.rateapp_validation));
                }
            }
        });
    }
    /**
     * Returning from the store review page after a high rating finishes this screen and opens
     * MainActivity, so the guest does not land on the confirmation again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldRedirectOnResume) {
            finish();
            Intent intent = new Intent(ABHotelConfirmationActivity.this, MainActivity.class);
            intent.putExtra(getString(R.string.is_from_hotel), "1");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Builds and shows the dialog that follows a submitted rating. The message is the server's
     * message on a "Success" status, or the default rating text otherwise. For a rating above 3
     * from a guest who has not rated the app yet, it becomes a store prompt with "Love it",
     * "Remind me later" and "No Thanks". Otherwise a single OK button finishes to MainActivity.
     * Nothing is shown once the activity is finishing.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse loginResponse) {
        try {
            if (!isFinishing()) {
                ratingDialog = new AlertDialog.Builder(this).create();
                if (loginResponse != null) {
                    if (loginResponse.getStatus() != null) {
                        if (loginResponse.getStatus().equalsIgnoreCase("Success")) {
                            // A "Success" reply tracks "charged" again with the success payload.
                            trackEvent("charged","");
                            if (loginResponse.getMessage() != null && !loginResponse.getMessage().equals("")) {
                                ratingDialog.setMessage(appSession.applyLightFont(loginResponse.getMessage()));
                            } else {
                                ratingDialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
                            }

                        } else {
                            ratingDialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));

                        }
                    } else {
                        ratingDialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
                    }
                } else {
                    ratingDialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
                }
                String buttonText = getString(R.string.alert_ok);
                // The stored rated flag is read once and captured by the button handlers, so all
                // three buttons decide with the same value.
                boolean rated = appSession.getRated();
                if (ratingBar.getRating() > 3 && !rated) {
                    ratingDialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg_playstore)));
                    ratingDialog.setTitle(getString(R.string.do_you_like));
                    buttonText = "Love it";
                }

                ratingDialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // "Love it" marks the app as rated and hides the rating row. It then
                            // opens the in-app review when the "enable in-app review" setting is
                            // "1", or the store page in a browser otherwise.
                            // shouldRedirectOnResume makes the return to this screen finish it and
                            // open MainActivity.
                            if (ratingBar.getRating() > 3 && !rated) {
                                rateLayout.setVisibility(View.GONE);
                                appSession.setRated();
                                String enableAppReview = appSession.getEnableInAppReview();
                                if (enableAppReview != null && enableAppReview.equalsIgnoreCase("1")) {
                                    requestInAppReview();
                                } else {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.abhibus"));
                                    startActivity(browserIntent);
                                }
                                shouldRedirectOnResume = true;

                            } else {
                                finish();
                                Intent intent = new Intent(ABHotelConfirmationActivity.this, MainActivity.class);
                                intent.putExtra(getString(R.string.is_from_hotel), "1");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (ratingBar.getRating() > 3 && !rated) {
                    // "Remind me later" leaves for MainActivity without setting the rated flag, so
                    // a later high rating shows the prompt again.
                    ratingDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Remind me later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                            Intent intent = new Intent(ABHotelConfirmationActivity.this, MainActivity.class);
                            intent.putExtra(getString(R.string.is_from_hotel), "1");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
                if (ratingBar.getRating() > 3 && !rated) {
                    // "No Thanks" sets the rated flag, so this prompt is not offered again, and
                    // then leaves for MainActivity.
                    ratingDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "No Thanks", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                            appSession.setRated();
                            Intent intent = new Intent(ABHotelConfirmationActivity.this, MainActivity.class);
                            intent.putExtra(getString(R.string.is_from_hotel), "1");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }

                try {
                    // The dialog cannot be closed by tapping outside, so the guest has to choose
                    // one of the buttons. It is sized to the full screen width with a white
                    // background, and it is shown only when it has a window.
                    ratingDialog.setCanceledOnTouchOutside(false);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = ratingDialog.getWindow();
                    if (window != null) {
                        lp.copyFrom(window.getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        ratingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOtpError(String errorMsg) {

    }
}
