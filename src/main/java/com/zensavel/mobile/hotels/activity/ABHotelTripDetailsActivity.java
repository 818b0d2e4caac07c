/*
 * Shows one hotel booking and lets the user cancel it or resend its details, switching a single
 * layout between view, cancel, resend and cancelled states by changing view visibility. It opens
 * either from a stored trip (extra "completeHotelTrip") or, when the "TAG" extra is
 * "ABCancelTicketFragment", from a cancellation quote that was already fetched and passed in; most
 * branches test that tag to decide which response object to read. In the trip path the cancel
 * button fetches a quote through ABConnectionManager into onCancelDetailsLoaded, and the confirm
 * button sends the cancellation, whose answer lands in onConfirmCancelDetailsLoaded. The flags
 * isCancelMode, isResendMode and isCancelled record the current state, so onBackPressed can undo a
 * layout change or finish with result code 1001 or 1003. The prime full-refund checkbox swaps the
 * shown amounts between the booking's own figures and the prime figures of whichever quote is
 * loaded.
 */
package com.zensavel.mobile.hotels.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABStation;
import com.zensavel.mobile.datamodel.ABTermsAndConditionsModel;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABTermsFragment;
import com.zensavel.mobile.fragments.ABTripsHotelFeedbackActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelCancelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.LocationDataModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener and as the listener for the connection-manager callbacks, and
 * passes itself to each network call it makes. Replies arrive on the overridden callback methods
 * below, most of which first dismiss the progress indicator that the request showed.
 */
public class ABHotelTripDetailsActivity extends BaseActivity implements View.OnClickListener, ABConnectionManager.HotelCancelDetailsListener, ABConnectionManager.HotelCancelCallback, Animation.AnimationListener,
        ABConnectionManager.OtpCallback {
    /**
     * AppPreferences singleton used for fonts, keyboard hiding and event logging. It is fetched in
     * onCreate, so onBackPressed and onClick depend on onCreate having run.
     */
    private AppPreferences utils;
    /**
     * These layouts are shown or hidden as the screen changes state. completeTripLayout also runs
     * the slide-in animation on each change.
     */
    private RelativeLayout completeTripLayout, paymentStatusLayout, paymentSuccessLayout;
    private TextView hotelNameText, hotelFareText, bookingNumberText, guestNameText, checkInText, checkOutText, guestsAndRoomsText, gstText, cancelChargesText, roomTypeText, totalTariffText,
            discountText, paymentStatusText, titleText, confirmSuccessText, phoneText, hotelAddressText, customerNumberText, netPayableText,
            totalBookingAmountText, refundAmountText, abhibusChargesText, refundAmountTitleText, termCondition2Text,
            termCondition3Text, policyText, paymentText, roomTariffText, discountTitleText, totalTariffTitleText, paymentStatusDescription, fullRefundSubText, fullRefundSubText2, fullRefundChargesText,
            fullRefundChargesText2, gstTitleText;
    /**
     * Every button here except the back image routes through onClick, which picks the action by
     * view id.
     */
    private Button cancelButton, rateStayButton, cancelYesButton, bookAgainButton, resendButton, resendDetailsButton;
    private ImageView backImage, mapImage, addMoneyImage, termImage;
    /**
     * isCancelled becomes true only after a confirmed cancellation and sends later back presses to
     * MainActivity. isCancelMode and isResendMode mark the two temporary layouts that back press
     * undoes rather than leaving the screen. isAbhicashSelected mirrors the add-money checkbox and
     * is sent as "1" or "0" with the confirm request.
     */
    private boolean isCancelled, isAbhicashSelected, isCancelMode, isResendMode;
    /**
     * Booking read from the "completeHotelTrip" extra. In the ticket path it may be absent, and
     * cancelTicketResponse supplies the figures instead.
     */
    private ABTrip trip;
    private ScrollView detailsScrollView;
    private LinearLayout totalTariffLayout, totalDiscountLayout, netPayableLayout,
            totalBookingLayout, refundCancelLayout, gstLayout, addMoneyAbhicashLayout, buttonsLayout, fullRefundSubLayout, fullRefundSubLayout2,
            primeFullRefundLayout, roomTariffLayout, cancelChargesLayout, abhibusChargesLayout, policyLayout;
    private User user;
    private View policyView, paymentView,
            paymentBelowView, paymentSuccessView, netPayableView;
    private EditText emailEditText;
    /**
     * mode is set from a string resource before cancel-path setup and book-again navigation.
     * primeCheckStatus holds "yes" or "no" and is sent as isprime_refund in the cancellation
     * event. tag selects the ticket path or the trip path, and origin sets the event's origin
     * value. termsUrl and termsTitle keep the last terms entry seen by showRefundBreakdown, and
     * termsUrl is opened when the full-refund sub-text is tapped.
     */
    private String mode, primeCheckStatus, tag, origin, termsUrl, termsTitle;
    /**
     * Set together with isCancelled on a confirmed cancellation. It is returned as "is_cancelled"
     * with result 1001 in the ticket path and is put in the book-again bundle.
     */
    private boolean cancelledFlag;
    private Animation slideInAnimation;
    /**
     * Tracks the prime full-refund checkbox. It decides which set of amounts is shown, and the
     * confirm request sends it as abhiprimecheck "1" or "0".
     */
    private boolean isFullRefundChecked;
    /**
     * cancelDetailsResponse is the quote fetched by the cancel button in the trip path, and the
     * full-refund toggle and showRefundBreakdown read it there. cancelResponse is the confirm
     * result, kept so that trackCancellation can read it.
     */
    private ABHotelCancelDetailsResponse cancelDetailsResponse, cancelResponse;
    private AlertDialog alertDialog;
    /**
     * Quote passed in through the "hotelCancelTicketResponse" extra in the ticket path. It plays
     * the part that cancelDetailsResponse plays in the trip path.
     */
    private ABHotelCancelDetailsResponse cancelTicketResponse;
    /**
     * In resend mode the two are swapped: the main card hides and the resend card with the contact
     * field shows. Back press and the resend success dialog swap them back.
     */
    private CardView mainCardView, resendCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_trip_detail_page);

        utils = AppPreferences.getInstance();
        // Defaults to "no", so the cancellation event has a value before updateTripAfterCancel
        // first sets it from a confirm response.
        primeCheckStatus = "no";

        policyView = findViewById(R.id.policyView);
        paymentView = findViewById(R.id.paymentView);
        policyLayout = findViewById(R.id.policyLayout);
        mainCardView = findViewById(R.id.mainLayoutCardView);
        resendCardView = findViewById(R.id.resendLayout);
        paymentBelowView = findViewById(R.id.paymentBelowView);
        netPayableView = findViewById(R.id.netpayableView);
        backImage = findViewById(R.id.backImageView);
        mapImage = findViewById(R.id.mapImageview);
        addMoneyImage = findViewById(R.id.addMoneyAbhicashImageView);
        titleText = findViewById(R.id.titleTextView);
        customerNumberText = findViewById(R.id.customerNumberTextview);
        paymentStatusDescription = findViewById(R.id.pendingStatusDescription);
        paymentText = findViewById(R.id.paymentTextView);
        paymentStatusText = findViewById(R.id.pendingStatus);
        confirmSuccessText = findViewById(R.id.confirmSuccesAlertTextview);
        hotelNameText = findViewById(R.id.hotelNameTextView);
        hotelFareText = findViewById(R.id.hotelFareTextView);
        bookingNumberText = findViewById(R.id.bookingNumberTextView);
        guestNameText = findViewById(R.id.guestNameTextView);
        phoneText = findViewById(R.id.phoneTextView);
        hotelAddressText = findViewById(R.id.hotelAddressTextView);
        checkInText = findViewById(R.id.checkInTextView);
        totalTariffTitleText = findViewById(R.id.totalTariffTitleTextView);
        gstTitleText  =  findViewById(R.id.GSTTitleTextView);
        discountTitleText = findViewById(R.id.discountTitleTextView);
        checkOutText = findViewById(R.id.checkOutTextView);
        guestsAndRoomsText = findViewById(R.id.guestsAndRoomTextView);
        roomTypeText = findViewById(R.id.roomTypeTextView);
        totalTariffText = findViewById(R.id.totalTariffTextView);
        discountText = findViewById(R.id.discountTextView);
        gstText = findViewById(R.id.GSTTextView);
        rateStayButton = findViewById(R.id.rateYourStayPastButton);
        cancelButton = findViewById(R.id.cancelButton);
        resendDetailsButton = findViewById(R.id.resendDetailsButton);
        cancelYesButton = findViewById(R.id.cancelYesButton);
        bookAgainButton = findViewById(R.id.bookAgainButton);
        resendButton = findViewById(R.id.resendButton);
        netPayableText = findViewById(R.id.hotelNetPayableTextView);
        totalBookingAmountText = findViewById(R.id.totalBookingAmountTextView);
        refundAmountText = findViewById(R.id.refundCancelAmountTextView);
        roomTariffText = findViewById(R.id.roomtariffAmountTextView);
        cancelChargesText = findViewById(R.id.cancelChargesAmountTextView);
        abhibusChargesText = findViewById(R.id.abhibusChargesAmountTextView);
        refundAmountTitleText = findViewById(R.id.refundCancelAmountTitleTextView);
        policyText = findViewById(R.id.policyTextView);
        refundCancelLayout = findViewById(R.id.refundCancelLayout);
        totalBookingLayout = findViewById(R.id.totalBookingLayout);
        totalTariffLayout = findViewById(R.id.totalTariffLayout);
        totalDiscountLayout = findViewById(R.id.totalDiscountLayout);
        netPayableLayout = findViewById(R.id.netPayableLayout);
        gstLayout = findViewById(R.id.GSTLayout);
        addMoneyAbhicashLayout = findViewById(R.id.addMoneyAbhicashLayout);
        buttonsLayout = findViewById(R.id.buttonsLayout);
        paymentStatusLayout = findViewById(R.id.paymentStatusMainLayout);
        completeTripLayout = findViewById(R.id.completeTripDetailsPage);
        paymentSuccessLayout = findViewById(R.id.paymentSuccessCustomerMainLayout);
        paymentSuccessView = findViewById(R.id.paymentSuccessCustomerView);
        detailsScrollView = findViewById(R.id.detailsScrollView);
        primeFullRefundLayout = findViewById(R.id.primeLayoutFullRefund);
        termCondition2Text = findViewById(R.id.termCondition2);
        termCondition3Text = findViewById(R.id.termCondition3);
        termImage = findViewById(R.id.termImageView2);
        roomTariffLayout = findViewById(R.id.roomTariffLayout);
        cancelChargesLayout = findViewById(R.id.cancelChargesLayout);
        abhibusChargesLayout = findViewById(R.id.abhibusChargesLayout);
        fullRefundSubLayout = findViewById(R.id.fullRefundSubTextViewLayout);
        fullRefundSubLayout2 = findViewById(R.id.fullRefundSubTextViewLayout2);
        fullRefundSubText2 = findViewById(R.id.fullRefundSubTextView2);
        fullRefundSubText = findViewById(R.id.fullRefundSubTextView);

        fullRefundChargesText = findViewById(R.id.fullRefundSubTextChargesTextView);
        fullRefundChargesText2 = findViewById(R.id.fullRefundSubTextChargesTextView2);
        TextView resendTicket = findViewById(R.id.resendTicketTextView);

        emailEditText = findViewById(R.id.emailEditText);
        emailEditText.setTypeface(AppPreferences.getInstance().getDefaultTypeface());

        resendTicket.setTypeface(AppPreferences.getInstance().getRegularTypeface());

        // Loaded once and reused. showCancelMode, onBackPressed and the confirm handler each
        // restart it on completeTripLayout to animate in the content they just changed.
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // Must run before any request is built, because the click handlers add the user's key only
        // when user is non-null.
        loadUser();

        slideInAnimation.setAnimationListener(this);

        // "TAG" picks the path, "Origin" feeds the cancellation event, and "completeHotelTrip"
        // carries the booking. The tag test below dereferences tag, so callers must always supply
        // "TAG".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = bundle.getString("TAG");
            origin = bundle.getString("Origin");
            trip = (ABTrip) bundle.getSerializable("completeHotelTrip");
        }

        // Ticket path: the caller has already fetched the quote, so the screen opens straight in
        // cancel mode with that quote's figures. The trip path instead shows sections according to
        // the trip's type.
        if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
            titleText.setText(utils.applyRegularFont(getString(R.string.cancelTicket)));
            String ticketNum_str = (String) bundle.getSerializable("ticketNum");
            String mobileNum_str = (String) bundle.getSerializable("mobileNum");

            mode = getString(R.string.cancelTicket);

            // showCancelMode sets the layout before updateCancelDetails fills the values. Both run
            // before the prime block, which may then replace the refund and charge figures, so
            // cancelTicketResponse must be present in this path.
            cancelTicketResponse = (ABHotelCancelDetailsResponse) bundle.getSerializable("hotelCancelTicketResponse");
            showCancelMode();
            updateCancelDetails();

            // The prime block is set up only when the quote has prime details with non-empty
            // full-refund text and a non-empty check flag. Otherwise primeFullRefundLayout keeps
            // its layout default and the booking figures written by updateCancelDetails stay on
            // screen.
            if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText() != null
                    && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText()) && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck()) &&
                    cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck() != null) {
                termCondition2Text.setText(cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText());
                // A non-empty consumed message is shown under the terms and disables the checkbox
                // row, so its click listener no longer toggles. Without such a message the row is
                // enabled again.
                if(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage())){
                    termCondition3Text.setVisibility(View.VISIBLE);
                    termCondition3Text.setText(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage());
                    if(primeFullRefundLayout.isEnabled()){
                        primeFullRefundLayout.setEnabled(false);
                    }
                }
                else {
                    primeFullRefundLayout.setEnabled(true);
                }

                // A flag of "1" presets the box to checked. The row and its first sub-line appear,
                // and the prime return amount, tariff and charges replace the booking figures. Any
                // other value hides the row, unchecks the box and shows the booking's approx
                // refund and charges.
                if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck().equals("1")) {
                    primeFullRefundLayout.setVisibility(View.VISIBLE);
                    termImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checked));
                    isFullRefundChecked = true;
                    fullRefundSubLayout.setVisibility(View.VISIBLE);

                    if (cancelTicketResponse.getPrimeCancelDetails().getReturn_amount() != null) {
                        refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getReturn_amount());
                    }

                    if (cancelTicketResponse.getPrimeCancelDetails().getRoomTariff() != null) {
                        roomTariffText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getRoomTariff());
                    }

                    if (cancelTicketResponse.getPrimeCancelDetails().getCancellation_charges() != null) {
                        cancelChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getCancellation_charges());
                    }

                    if (cancelTicketResponse.getPrimeCancelDetails().getAbhibusCharges() != null) {
                        abhibusChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getAbhibusCharges());
                    }

                    // An availRooms value of "0" skips the per-room breakdown. Any other value
                    // must parse as an integer inside showRefundBreakdown.
                    if (!cancelTicketResponse.getPrimeCancelDetails().getAvailRooms().equals("0")) {
                        showRefundBreakdown(cancelTicketResponse.getPrimeCancelDetails().getAvailRooms());
                    }
                } else {
                    primeFullRefundLayout.setVisibility(View.GONE);
                    termImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));
                    isFullRefundChecked = false;
                    fullRefundSubLayout.setVisibility(View.GONE);
                    fullRefundSubLayout2.setVisibility(View.GONE);
                    // Same booking figures that the click listener restores when the box is
                    // unchecked.
                    if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getApprox() != null) {
                        refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getApprox());
                    }

                    if (cancelTicketResponse.getHotelBooking().getRoomTariff() != null) {
                        roomTariffText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getRoomTariff());
                    }

                    if (cancelTicketResponse.getHotelBooking().getCancellation_charges() != null) {
                        cancelChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCancellation_charges());
                    }

                    if (cancelTicketResponse.getHotelBooking().getAbhibusCharges() != null) {
                        abhibusChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getAbhibusCharges());
                    }
                }
            }

            // The add-money row and its divider appear only when the booking's enable flag equals
            // "1", ignoring case.
            if (cancelTicketResponse.getHotelBooking().getEnbAbhicash() != null &&
                    cancelTicketResponse.getHotelBooking().getEnbAbhicash().equalsIgnoreCase("1")) {
                addMoneyAbhicashLayout.setVisibility(View.VISIBLE);
                netPayableView.setVisibility(View.VISIBLE);
            } else {
                addMoneyAbhicashLayout.setVisibility(View.GONE);
                netPayableView.setVisibility(View.GONE);
            }
        } else {
            // Trip path: sections are chosen from trip.getType(). The values are filled in later
            // by updateTripDetails.
            applyTripTypeVisibility();
        }

        // Toggles the prime full-refund choice. Unchecking hides both sub-lines and shows the
        // booking's approx refund and charges. Checking shows both sub-lines and the prime return
        // amount and charges, and rebuilds the breakdown unless availRooms is "0". The source is
        // cancelTicketResponse in the ticket path and cancelDetailsResponse in the trip path.
        primeFullRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullRefundChecked) {
                    termImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));
                    isFullRefundChecked = false;
                    fullRefundSubLayout.setVisibility(View.GONE);
                    fullRefundSubLayout2.setVisibility(View.GONE);
                    // Each tap rewrites every amount from the stored response, so repeated
                    // toggling shows the same figures for each state.
                    if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
                        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getApprox() != null) {
                            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getApprox());
                        }

                        if (cancelTicketResponse.getHotelBooking().getRoomTariff() != null) {
                            roomTariffText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getRoomTariff());
                        }

                        if (cancelTicketResponse.getHotelBooking().getCancellation_charges() != null) {
                            cancelChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCancellation_charges());
                        }

                        if (cancelTicketResponse.getHotelBooking().getAbhibusCharges() != null) {
                            abhibusChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getAbhibusCharges());
                        }
                    } else {
                        // Trip path: reads the quote stored by onCancelDetailsLoaded.
                        if (cancelDetailsResponse.getHotelBooking().getApprox() != null) {
                            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getApprox());
                        }

                        if (cancelDetailsResponse.getHotelBooking().getRoomTariff() != null) {
                            roomTariffText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getRoomTariff());
                        }

                        if (cancelDetailsResponse.getHotelBooking().getCancellation_charges() != null) {
                            cancelChargesText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getCancellation_charges());
                        }

                        if (cancelDetailsResponse.getHotelBooking().getAbhibusCharges() != null) {
                            abhibusChargesText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getAbhibusCharges());
                        }
                    }
                } else {
                    termImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checked));
                    isFullRefundChecked = true;
                    fullRefundSubLayout.setVisibility(View.VISIBLE);
                    fullRefundSubLayout2.setVisibility(View.VISIBLE);
                    // When the box is checked, showRefundBreakdown may replace the refund amount
                    // written here with its own per-room sum.
                    if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
                        if (cancelTicketResponse != null && cancelTicketResponse.getPrimeCancelDetails().getReturn_amount() != null) {
                            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getReturn_amount());
                        }

                        if (cancelTicketResponse.getPrimeCancelDetails().getRoomTariff() != null) {
                            roomTariffText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getRoomTariff());
                        }

                        if (cancelTicketResponse.getPrimeCancelDetails().getCancellation_charges() != null) {
                            cancelChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getCancellation_charges());
                        }

                        if (cancelTicketResponse.getPrimeCancelDetails().getAbhibusCharges() != null) {
                            abhibusChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getAbhibusCharges());
                        }

                        if (!cancelTicketResponse.getPrimeCancelDetails().getAvailRooms().equals("0")) {
                            showRefundBreakdown(cancelTicketResponse.getPrimeCancelDetails().getAvailRooms());
                        }
                    } else {
                        if (cancelDetailsResponse.getPrimeCancelDetails().getReturn_amount() != null) {
                            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getPrimeCancelDetails().getReturn_amount());
                        }

                        if (cancelDetailsResponse.getPrimeCancelDetails().getRoomTariff() != null) {
                            roomTariffText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getPrimeCancelDetails().getRoomTariff());
                        }

                        if (cancelDetailsResponse.getPrimeCancelDetails().getCancellation_charges() != null) {
                            cancelChargesText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getPrimeCancelDetails().getCancellation_charges());
                        }

                        if (cancelDetailsResponse.getPrimeCancelDetails().getAbhibusCharges() != null) {
                            abhibusChargesText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getPrimeCancelDetails().getAbhibusCharges());
                        }

                        if (!cancelDetailsResponse.getPrimeCancelDetails().getAvailRooms().equals("0")) {
                            showRefundBreakdown(cancelDetailsResponse.getPrimeCancelDetails().getAvailRooms());
                        }
                    }
                }
            }
        });

        // Runs after the ticket-path setup. If a trip extra is also present, its title and fields
        // are written last, including the refund amount, which it takes from the quote's approx
        // figure.
        if (trip != null) {
            updateTripDetails();
        }

        // The on-screen back arrow follows the same state logic as the system back button.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All these ids are handled in onClick below.
        cancelButton.setOnClickListener(this);
        rateStayButton.setOnClickListener(this);
        resendDetailsButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        cancelYesButton.setOnClickListener(this);
        bookAgainButton.setOnClickListener(this);
        addMoneyImage.setOnClickListener(this);
        mapImage.setOnClickListener(this);

        // Fonts come from the shared AppPreferences typefaces, so the detail text matches the rest
        // of the app.
        roomTypeText.setTypeface(AppPreferences.getInstance().getLightTypeface());
        guestNameText.setTypeface(AppPreferences.getInstance().getLightTypeface());
        hotelFareText.setTypeface(AppPreferences.getInstance().getRegularTypeface());
        rateStayButton.setTypeface(AppPreferences.getInstance().getRegularTypeface());
        bookingNumberText.setTypeface(AppPreferences.getInstance().getRegularTypeface());
        checkInText.setTypeface(AppPreferences.getInstance().getLightTypeface());
        checkOutText.setTypeface(AppPreferences.getInstance().getLightTypeface());
        guestsAndRoomsText.setTypeface(AppPreferences.getInstance().getLightTypeface());
        paymentStatusDescription.setTypeface(AppPreferences.getInstance().getLightTypeface());

        // Opens the terms screen with the URL captured by showRefundBreakdown. Until that method
        // finds terms entries, termsUrl is null.
        fullRefundSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ABHotelTripDetailsActivity.this, ABTermsFragment.class);
                intent.putExtra("termsURL", termsUrl);
                intent.putExtra("isFromPrime", true);
                startActivity(intent);
            }
        });

        // Runs last, so the refund label always starts with its "(approx)" suffix. A confirmed
        // cancellation later replaces it.
        setRefundTitle();
    }

    /**
     * Fills the detail card from trip. onCreate calls it only when trip is non-null, so trip is
     * not checked again here, but getType() must also be non-null.
     */
    private void updateTripDetails() {
        // The title depends on the trip type, compared with the upcoming, past and cancelled
        // string resources. An upcoming trip opened in the ticket path gets the cancellation
        // title.
        if (trip.getType().equalsIgnoreCase(getResources().getString(R.string.upcoming))) {
            if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
                titleText.setText("Cancel Hotel Booking");
            } else {
                titleText.setText("Upcoming Hotel details");
            }
        } else if (trip.getType().equalsIgnoreCase(getResources().getString(R.string.past))) {
            titleText.setText("Hotel booking");
        } else if (trip.getType().equalsIgnoreCase(getResources().getString(R.string.cancelled))) {
            titleText.setText("Hotel booking");
        }

        // Each text field is written only when the trip has a value, so a missing field keeps the
        // layout's default text.
        if (trip.getHotel_name() != null) {
            hotelNameText.setText(trip.getHotel_name());
        }

        if (trip.getCollect_amount() != null) {
            hotelFareText.setText(getResources().getString(R.string.rupee_string) + trip.getCollect_amount());
        }

        if (trip.getHotel_booking_no() != null) {
            bookingNumberText.setText(trip.getHotel_booking_no());
        }

        if (trip.getName() != null) {
            guestNameText.setText(trip.getName());
        }

        if (trip.getPhone_number() != null) {
            phoneText.setText(trip.getPhone_number());
        }

        if (trip.getStreet() != null) {
            hotelAddressText.setText(trip.getStreet());
        }

        // The status line has two spans: a fixed label in the normal text colour, then the status
        // value in orange for pay-at-hotel bookings (flag "1") and in green otherwise. setText
        // followed by append keeps both colours.
        if (trip.getPayment_status() != null) {
            Spannable wordPayment = new SpannableString("Payment status: ");
            wordPayment.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, wordPayment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paymentStatusText.setText(wordPayment);
            Spannable wordPaymentStatus = new SpannableString(trip.getPayment_status());

            if (trip.getPayat_hotel() != null && trip.getPayat_hotel().equalsIgnoreCase("1")) {
                wordPaymentStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeColor)), 0, wordPaymentStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentStatusText.append(wordPaymentStatus);
            } else {
                wordPaymentStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenColor)), 0, wordPaymentStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentStatusText.append(wordPaymentStatus);
            }
        }

        // The description always becomes visible. Only its wording depends on the pay-at-hotel
        // flag.
        if (trip.getPayat_hotel() != null && trip.getPayat_hotel().equalsIgnoreCase("1")) {
            paymentStatusDescription.setText("Payment to be made at the hotel");
            paymentStatusDescription.setVisibility(View.VISIBLE);
        } else {
            paymentStatusDescription.setText("Your booking is confirmed");
            paymentStatusDescription.setVisibility(View.VISIBLE);
        }

        // The guest count is children plus adults, both parsed as integers. For example "1" and
        // "2" give "3 Guests & " followed by the raw room count. A non-numeric count throws
        // NumberFormatException here.
        if (trip.getTotal_child() != null && trip.getTotal_adults() != null && trip.getTotal_rooms() != null) {
            int totGuests = Integer.parseInt(trip.getTotal_child()) + Integer.parseInt(trip.getTotal_adults());
            guestsAndRoomsText.setText(totGuests + " Guests & " + trip.getTotal_rooms() + " Room(s)");
        }

        // The date is split on hyphens and its first three parts joined with spaces, so a
        // dd-MMM-yyyy value reads as day, month, year. A value with fewer than two hyphens throws
        // ArrayIndexOutOfBoundsException.
        if (trip.getCheckin_date() != null) {
            String checkInDate = trip.getCheckin_date();
            String[] tokens = checkInDate.split("-");
            checkInText.setText(tokens[0] + " " + tokens[1] + " " + tokens[2]);
        }

        if (trip.getCheckout_date() != null) {
            String checkOutDate = trip.getCheckout_date();
            String[] tokens = checkOutDate.split("-");
            checkOutText.setText(tokens[0] + " " + tokens[1] + " " + tokens[2]);
        }

        // The total discount is the sum of two discount strings, each defaulting to "0.00" when
        // absent. It is assigned only after both parse, so any parse failure is swallowed and
        // leaves 0.0. For example "50" and "25.5" show as 75.5 after the rupee prefix, and no
        // discounts show 0.0.
        double totalDiscount = 0.00;
        try {
            if (trip.getRoom_name() != null) {
                roomTypeText.setText(trip.getRoom_name());
            }

            String abhibusDiscount = "0.00";
            String roomDiscount = "0.00";

            if (trip.getAbhi_disount() != null) {
                abhibusDiscount = trip.getAbhi_disount();
            }
            if (trip.getRoom_discount() != null) {
                roomDiscount = trip.getRoom_discount();
            }

            totalDiscount = Double.parseDouble(abhibusDiscount) + Double.parseDouble(roomDiscount);
        } catch (Exception e) {
        }

        discountText.setText(getResources().getString(R.string.rupee_string) + totalDiscount);

        // Net payable and the headline fare both show the collected amount.
        if (trip.getCollect_amount() != null) {
            netPayableText.setText(getResources().getString(R.string.rupee_string) + trip.getCollect_amount());
        }

        if (trip.getTaxes() != null) {
            gstText.setText(getResources().getString(R.string.rupee_string) + trip.getTaxes());
        }

        if (trip.getRoom_pretax() != null) {
            totalTariffText.setText(getResources().getString(R.string.rupee_string) + trip.getRoom_pretax());
        }

        // These quote fields apply only when cancelTicketResponse is set, which happens only in
        // the ticket path. In the trip path the cancel-mode figures come later from
        // bindCancelDetails.
        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getCollect_amount() != null) {
            totalBookingAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCollect_amount());
        }

        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getApprox() != null) {
            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getApprox());
        }

        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getCancellation_policy() != null) {
            policyText.setText(cancelTicketResponse.getHotelBooking().getCancellation_policy());
        }
    }

    /**
     * Fills the card from cancelTicketResponse's booking section in the ticket path. Unlike
     * updateTripDetails, it reads the mobile field for the phone, reformats dates first, and shows
     * one discount value instead of a sum. It also fills the cancel-mode rows: total booking,
     * refund, policy, charges and tariff.
     */
    private void updateCancelDetails() {
        if (cancelTicketResponse.getHotelBooking().getHotel_name() != null) {
            hotelNameText.setText(cancelTicketResponse.getHotelBooking().getHotel_name());
        }

        if (cancelTicketResponse.getHotelBooking().getCollect_amount() != null) {
            hotelFareText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCollect_amount());
        }

        if (cancelTicketResponse.getHotelBooking().getHotel_booking_no() != null) {
            bookingNumberText.setText(cancelTicketResponse.getHotelBooking().getHotel_booking_no());
        }

        if (cancelTicketResponse.getHotelBooking().getName() != null) {
            guestNameText.setText(cancelTicketResponse.getHotelBooking().getName());
        }

        if (cancelTicketResponse.getHotelBooking().getMobile() != null) {
            phoneText.setText(cancelTicketResponse.getHotelBooking().getMobile());
        }

        if (cancelTicketResponse.getHotelBooking().getStreet() != null) {
            hotelAddressText.setText(cancelTicketResponse.getHotelBooking().getStreet());
        }

        // Same two-span status line as updateTripDetails, with the pay-at-hotel flag taken from
        // the quote.
        if (cancelTicketResponse.getHotelBooking().getPayment_status() != null) {
            Spannable wordPayment = new SpannableString("Payment status: ");
            wordPayment.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, wordPayment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paymentStatusText.setText(wordPayment);
            Spannable wordPaymentStatus = new SpannableString(cancelTicketResponse.getHotelBooking().getPayment_status());

            if (cancelTicketResponse.getHotelBooking().getPayat_hotel() != null && cancelTicketResponse.getHotelBooking().getPayat_hotel().equalsIgnoreCase("1")) {
                wordPaymentStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeColor)), 0, wordPaymentStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentStatusText.append(wordPaymentStatus);
            } else {
                wordPaymentStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenColor)), 0, wordPaymentStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentStatusText.append(wordPaymentStatus);
            }
        }

        if (cancelTicketResponse.getHotelBooking().getPayat_hotel() != null && cancelTicketResponse.getHotelBooking().getPayat_hotel().equalsIgnoreCase("1")) {
            paymentStatusDescription.setText("Payment to be made at the hotel");
            paymentStatusDescription.setVisibility(View.VISIBLE);
        } else {
            paymentStatusDescription.setText("Your booking is confirmed");
            paymentStatusDescription.setVisibility(View.VISIBLE);
        }

        if (cancelTicketResponse.getHotelBooking().getTotal_child() != null && cancelTicketResponse.getHotelBooking().getTotal_adults() != null
                && cancelTicketResponse.getHotelBooking().getTotal_rooms() != null) {
            int totGuests = Integer.parseInt(cancelTicketResponse.getHotelBooking().getTotal_child()) + Integer.parseInt(cancelTicketResponse.getHotelBooking().getTotal_adults());
            guestsAndRoomsText.setText(totGuests + " Guests & " + cancelTicketResponse.getHotelBooking().getTotal_rooms() + " Room(s)");
        }

        // The yyyy-MM-dd server date is reformatted with a month name, and its three
        // hyphen-separated parts are printed in reverse, so the card reads day, month, year.
        if (cancelTicketResponse.getHotelBooking().getCheckin_date() != null) {
            String checkInDate = AppPreferences.getInstance().reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", cancelTicketResponse.getHotelBooking().getCheckin_date());
            String[] tokens = checkInDate.split("-");
            checkInText.setText(tokens[2] + " " + tokens[1] + " " + tokens[0]);
        }

        if (cancelTicketResponse.getHotelBooking().getCheckout_date() != null) {
            String checkOutDate = AppPreferences.getInstance().reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", cancelTicketResponse.getHotelBooking().getCheckout_date());
            String[] tokens = checkOutDate.split("-");
            checkOutText.setText(tokens[2] + " " + tokens[1] + " " + tokens[0]);
        }

        if (cancelTicketResponse.getHotelBooking().getRoom_name() != null) {
            roomTypeText.setText(cancelTicketResponse.getHotelBooking().getRoom_name());
        }

        // Only this single discount field is shown, not the summed discount that updateTripDetails
        // displays.
        if (cancelTicketResponse.getHotelBooking().getAbhi_disount() != null) {
            discountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getAbhi_disount());
        }

        if (cancelTicketResponse.getHotelBooking().getCollect_amount() != null) {
            netPayableText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCollect_amount());
        }

        if (cancelTicketResponse.getHotelBooking().getTaxes() != null) {
            gstText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getTaxes());
        }

        if (cancelTicketResponse.getHotelBooking().getRoom_pretax() != null) {
            totalTariffText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getRoom_pretax());
        }

        // These are the cancel-mode rows. The prime block in onCreate may later replace the
        // refund, tariff and charge figures set here.
        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getCollect_amount() != null) {
            totalBookingAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCollect_amount());
        }

        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getApprox() != null) {
            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getApprox());
        }

        if (cancelTicketResponse != null && cancelTicketResponse.getHotelBooking().getCancellation_policy() != null) {
            policyText.setText(cancelTicketResponse.getHotelBooking().getCancellation_policy());
        }

        if (cancelTicketResponse.getHotelBooking().getCancellation_charges() != null) {
            cancelChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getCancellation_charges());
        }

        if (cancelTicketResponse.getHotelBooking().getRoomTariff() != null) {
            roomTariffText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getHotelBooking().getRoomTariff());
        }
    }

    /**
     * Returns to MainActivity in hotel mode. FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK brings back an
     * existing MainActivity and removes the screens above it, and finish() drops this one. The
     * intent carries is_from_hotel "1" and fromHotelCancelPage true. Any exception is printed and
     * the screen stays open.
     */
    private void bookAgain() {
        mode = getString(R.string.bookagain);
        try {
            // Ticket path: only requires the quote's booking section, and fills no search data.
            if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
                if (cancelTicketResponse.getHotelBooking() != null) {
                    ABSearchData searchData = new ABSearchData();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchBundle", searchData);
                    bundle.putBoolean("is_cancelled", cancelledFlag);
                    bundle.putString("mode", mode);
                    bundle.putString(getString(R.string.is_from_hotel), "1");

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(getString(R.string.is_from_hotel), "1");
                    intent.putExtra("fromHotelCancelPage", true);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Trip path: builds search data from the trip's source, destination and journey
                // date before navigating.
                if (trip != null) {
                    ABSearchData searchData = new ABSearchData();
                    searchData.setSourceId(trip.getSourceId());
                    searchData.setDestinationId(trip.getDestinationId());
                    // The journey date is converted from dd-MMM-yyyy to yyyy-MM-dd. If parsing
                    // fails, the raw string is kept, so a date already in the target form passes
                    // through unchanged.
                    SimpleDateFormat sdcO = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    Calendar c = Calendar.getInstance();
                    String dateOfJourney = "";
                    try {
                        c.setTime(sdcO.parse(trip.getJourneyDate()));
                        SimpleDateFormat sdcS = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        dateOfJourney = sdcS.format(c.getTime());
                    } catch (Exception ex) {
                        dateOfJourney = trip.getJourneyDate();
                    }
                    searchData.setJDate(dateOfJourney);
                    // Station names come from the application's shared station list, matched by id
                    // ignoring case. Because of the else-if, a station matching the source id is
                    // never also taken as the destination. Ids with no match leave their name
                    // unset, and a null or empty list leaves both unset.
                    ArrayList<ABStation> stations = AbhiBus.getInstance().stations;
                    if (stations != null) {
                        if (stations.size() > 0) {
                            for (int i = 0; i < stations.size(); i++) {
                                if (stations.get(i).getStationId().equalsIgnoreCase(trip.getSourceId())) {
                                    searchData.setSourceName(stations.get(i).getStationName());
                                } else if (stations.get(i).getStationId().equalsIgnoreCase(trip.getDestinationId())) {
                                    searchData.setDestinationName(stations.get(i).getStationName());
                                }
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchBundle", searchData);
                    bundle.putBoolean("is_cancelled", cancelledFlag);
                    bundle.putString("mode", mode);
                    bundle.putString(getString(R.string.is_from_hotel), "1");

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(getString(R.string.is_from_hotel), "1");
                    intent.putExtra("fromHotelCancelPage", true);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the card into cancel mode. It scrolls to the top, shows the confirmation prompt,
     * hides the payment and tariff sections, shows the booking-total, refund, tariff and charge
     * rows with the policy and confirm button, and hides the normal action buttons. Callers fill
     * in the values afterward. onBackPressed reverses these changes while isCancelMode is true.
     */
    private void showCancelMode() {
        titleText.setText("Cancel Hotel Booking");
        isCancelMode = true;

        // Scrolls to the top so the new rows start in view; the animation restarts on
        // completeTripLayout while the visibility changes below take effect.
        detailsScrollView.scrollTo(0, 0);
        confirmSuccessText.setVisibility(View.VISIBLE);
        completeTripLayout.startAnimation(slideInAnimation);

        paymentStatusLayout.setVisibility(View.GONE);
        netPayableLayout.setVisibility(View.GONE);
        totalTariffLayout.setVisibility(View.GONE);
        totalDiscountLayout.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        totalBookingLayout.setVisibility(View.VISIBLE);
        refundCancelLayout.setVisibility(View.VISIBLE);

        roomTariffLayout.setVisibility(View.VISIBLE);
        cancelChargesLayout.setVisibility(View.VISIBLE);

        netPayableView.setVisibility(View.VISIBLE);

        cancelYesButton.setVisibility(View.VISIBLE);
        policyView.setVisibility(View.VISIBLE);
        policyLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
    }

    /**
     * Trip-path counterpart of updateCancelDetails that reads cancelDetailsResponse, except that
     * the payment status and pay-at-hotel text come from trip. It needs trip to be non-null, which
     * holds on the way here because the cancel button that starts this flow also reads trip.
     */
    private void bindCancelDetails() {
        if (cancelDetailsResponse.getHotelBooking().getHotel_name() != null) {
            hotelNameText.setText(cancelDetailsResponse.getHotelBooking().getHotel_name());
        }

        if (cancelDetailsResponse.getHotelBooking().getCancellation_policy() != null) {
            policyText.setText(cancelDetailsResponse.getHotelBooking().getCancellation_policy());
        }

        if (cancelDetailsResponse.getHotelBooking().getCollect_amount() != null) {
            hotelFareText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getCollect_amount());
        }

        if (cancelDetailsResponse.getHotelBooking().getHotel_booking_no() != null) {
            bookingNumberText.setText(cancelDetailsResponse.getHotelBooking().getHotel_booking_no());
        }

        if (cancelDetailsResponse.getHotelBooking().getName() != null) {
            guestNameText.setText(cancelDetailsResponse.getHotelBooking().getName());
        }

        if (cancelDetailsResponse.getHotelBooking().getMobile() != null) {
            phoneText.setText(cancelDetailsResponse.getHotelBooking().getMobile());
        }

        if (cancelDetailsResponse.getHotelBooking().getStreet() != null) {
            hotelAddressText.setText(cancelDetailsResponse.getHotelBooking().getStreet());
        }

        if (trip != null && trip.getPayment_status() != null) {
            Spannable wordPayment = new SpannableString("Payment status: ");
            wordPayment.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, wordPayment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paymentStatusText.setText(wordPayment);
            Spannable wordPaymentStatus = new SpannableString(trip.getPayment_status());

            if (trip.getPayat_hotel() != null && trip.getPayat_hotel().equalsIgnoreCase("1")) {
                wordPaymentStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeColor)), 0, wordPaymentStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentStatusText.append(wordPaymentStatus);
            } else {
                wordPaymentStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenColor)), 0, wordPaymentStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentStatusText.append(wordPaymentStatus);
            }
        }

        if (trip.getPayat_hotel() != null && trip.getPayat_hotel().equalsIgnoreCase("1")) {
            paymentStatusDescription.setText("Payment to be made at the hotel");
            paymentStatusDescription.setVisibility(View.VISIBLE);
        } else {
            paymentStatusDescription.setText("Your booking is confirmed");
            paymentStatusDescription.setVisibility(View.VISIBLE);
        }

        // Guests are the quote's children plus adults, parsed as integers. A non-numeric count
        // throws NumberFormatException.
        if (cancelDetailsResponse.getHotelBooking().getTotal_child() != null && cancelDetailsResponse.getHotelBooking().getTotal_adults() != null &&
                trip.getTotal_rooms() != null) {
            int totGuests = Integer.parseInt(cancelDetailsResponse.getHotelBooking().getTotal_child()) + Integer.parseInt(cancelDetailsResponse.getHotelBooking().getTotal_adults());
            guestsAndRoomsText.setText(totGuests + " Guests & " + cancelDetailsResponse.getHotelBooking().getTotal_rooms() + " Room(s)");
        }

        // Same reformat-and-reverse date handling as updateCancelDetails, so both paths show dates
        // the same way.
        if (cancelDetailsResponse.getHotelBooking().getCheckin_date() != null) {
            String checkInDate = AppPreferences.getInstance().reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", cancelDetailsResponse.getHotelBooking().getCheckin_date());
            String[] tokens = checkInDate.split("-");
            checkInText.setText(tokens[2] + " " + tokens[1] + " " + tokens[0]);
        }

        if (cancelDetailsResponse.getHotelBooking().getCheckout_date() != null) {
            String checkOutDate = AppPreferences.getInstance().reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", cancelDetailsResponse.getHotelBooking().getCheckout_date());
            String[] tokens = checkOutDate.split("-");
            checkOutText.setText(tokens[2] + " " + tokens[1] + " " + tokens[0]);
        }

        if (cancelDetailsResponse.getHotelBooking().getRoom_name() != null) {
            roomTypeText.setText(cancelDetailsResponse.getHotelBooking().getRoom_name());
        }

        if (cancelDetailsResponse.getHotelBooking().getAbhi_disount() != null) {
            discountText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getAbhi_disount());
        }

        if (cancelDetailsResponse.getHotelBooking().getCollect_amount() != null) {
            netPayableText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getCollect_amount());
        }

        // In cancel mode the total booking amount equals the collected amount, and the refund row
        // starts at the quote's approx figure until the prime block may replace it.
        if (cancelDetailsResponse.getHotelBooking().getCollect_amount() != null) {
            totalBookingAmountText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getCollect_amount());
        }

        if (cancelDetailsResponse.getHotelBooking().getApprox() != null) {
            refundAmountText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getApprox());
        }

        if (cancelDetailsResponse.getHotelBooking().getTaxes() != null) {
            gstText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getTaxes());
        }

        if (cancelDetailsResponse.getHotelBooking().getRoom_pretax() != null) {
            totalTariffText.setText(getResources().getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getRoom_pretax());
        }

        if (cancelDetailsResponse.getHotelBooking().getCancellation_charges() != null) {
            cancelChargesText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getCancellation_charges());
        }

        if (cancelDetailsResponse.getHotelBooking().getRoomTariff() != null) {
            roomTariffText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getHotelBooking().getRoomTariff());
        }
    }

    /**
     * After a confirmed cancellation, records whether the server applied the prime refund and
     * marks the locally stored trip as cancelled. A primeCheck equal to the set_true resource or
     * "Y", ignoring case, gives "yes". Anything else, including a missing cancel section, gives
     * "no".
     */
    private void updateTripAfterCancel(ABHotelCancelDetailsResponse response) {
        if (response != null && response.getHotelCancel() != null && response.getHotelCancel().getPrimeCheck() != null &&
                (response.getHotelCancel().getPrimeCheck().equalsIgnoreCase(getString(R.string.set_true)) ||
                        response.getHotelCancel().getPrimeCheck().equalsIgnoreCase("Y"))) {
            primeCheckStatus = "yes";
        } else {
            primeCheckStatus = "no";
        }

        ArrayList<ABTrip> completeTrips = null;
        ABTrip completeTrip = null;
        // Sugar ORM query on the hotelbookingno column. A failure here, including a null cancel
        // section, is printed and leaves completeTrips null, so nothing is saved.
        try {
            completeTrips = (ArrayList<ABTrip>) SugarRecord.find(ABTrip.class, "hotelbookingno= ? ", response.getHotelCancel().getHotel_booking_no());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first matching record is updated, and an empty result leaves completeTrip null.
        if (completeTrips != null) {
            if (completeTrips.size() > 0) {
                completeTrip = new ABTrip();
                completeTrip = completeTrips.get(0);
            }
        }

        // Only a record flagged isLoggedIn "0" is rewritten to the cancelled type and saved. Other
        // records keep their stored type.
        if (completeTrip != null && completeTrip.getIsLoggedIn() != null && completeTrip.getIsLoggedIn().equalsIgnoreCase("0")) {
            completeTrip.setType(getString(R.string.cancelled));
            completeTrip.save();
        }
    }

    /**
     * Sends the android_hotel_booking_cancellation event. It reads cancelResponse, so it must run
     * after the confirm handler stores the response. Missing trip data just leaves out the city,
     * hotel id and chain keys. Any exception is printed and the event is not sent.
     */
    private void trackCancellation() {
        try {
            // The add-money choice is always reported, as YES or NO.
            Map<String, String> dataCancel = new HashMap<String, String>();
            if (isAbhicashSelected) {
                dataCancel.put("abhicash_wallet_selected", "YES");
            } else {
                dataCancel.put("abhicash_wallet_selected", "NO");
            }
            if (trip != null) {
                if (trip.getCity_name() != null && trip.getCity_key() != null) {
                    dataCancel.put("city_name", trip.getCity_name());
                    dataCancel.put("city_id", trip.getCity_key());
                }
            }

            // The refund, booking number, hotel and check-in/out fields come from the confirm
            // response's cancel section. They are left out when that section is missing.
            if (cancelResponse != null && cancelResponse.getHotelCancel() != null) {
                dataCancel.put("return_amount", cancelResponse.getHotelCancel().getApprox());
                dataCancel.put("booking_id", cancelResponse.getHotelCancel().getHotel_booking_no());
                dataCancel.put("hotel_name", cancelResponse.getHotelCancel().getHotel_name());
                if (trip != null && trip.getHotel_id() != null) {
                    dataCancel.put("hotel_id", trip.getHotel_id());
                }
                dataCancel.put("checkin_date", cancelResponse.getHotelCancel().getCheckin_date());
                dataCancel.put("checkout_date", cancelResponse.getHotelCancel().getCheckout_date());
                dataCancel.put("chekckin_time", cancelResponse.getHotelCancel().getCheckin_time());
                dataCancel.put("checkout_time", cancelResponse.getHotelCancel().getCheckout_time());
            }

            // An origin of "From Trips", ignoring case, is reported as bookings. Anything else,
            // including a null origin, is reported as menu.
            if (origin != null && origin.equalsIgnoreCase("From Trips")) {
                dataCancel.put("origin", "bookings");
            } else {
                dataCancel.put("origin", "menu");
            }

            dataCancel.put("isprime_refund", primeCheckStatus);

            // The chain name is looked up from the trip's api id through AppPreferences, and the
            // raw id is sent alongside it.
            if (trip != null && trip.getApi_id() != null) {
                dataCancel.put("hotel_chain", AppPreferences.getInstance().getHotelPartnerName(trip.getApi_id()));
                dataCancel.put("hotel_chain_id", trip.getApi_id());
            }

            // Always sends "NA": this screen cancels the whole booking.
            dataCancel.put("is_partial_cancellation", "NA");

            AppPreferences.getInstance().trackEvent("android_hotel_booking_cancellation", dataCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the logged-in user. When none is stored, user stays null and requests go out without
     * a key.
     */
    private void loadUser() {
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }

    /**
     * Shows a one-button dialog that outside touches do not dismiss. It is skipped when the
     * activity is finishing, because a dialog needs a live window. The dialog is kept in
     * alertDialog, replacing any earlier reference.
     */
    private void showAlert(String message) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(message);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Builds the prime full-refund sub-lines from the quote that the path uses. When availRooms
     * reaches the booked total, one line covers all rooms with the prime return amount. Otherwise
     * availRooms rooms are priced at the prime per-room amount, the rest at the non-prime amount,
     * and the refund total becomes their sum. Example: 3 booked, availRooms "1", prime 1000,
     * non-prime 600 give lines of 1000.00 and 1200.00 and a refund of 2200.0.
     */
    private void showRefundBreakdown(String availRooms) {

        if (!tag.equalsIgnoreCase("ABCancelTicketFragment")) {

            // Nothing is rebuilt when prime details or the booked-room count are missing, so the
            // sub-lines keep their earlier text.
            if (cancelDetailsResponse.getPrimeCancelDetails() != null && cancelDetailsResponse.getPrimeCancelDetails().getTotBookedRoomsCount() != null) {
                Spannable wordFullRefundText = new SpannableString(getResources().getString(R.string.fullrefund_subtext_hotel));
                wordFullRefundText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0,
                        wordFullRefundText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fullRefundSubText.setText(wordFullRefundText + " ");
                // Both counts must be integer strings. A non-numeric value throws
                // NumberFormatException out of this method.
                int totalBookedRooms = Integer.parseInt(cancelDetailsResponse.getPrimeCancelDetails().getTotBookedRoomsCount());

                // The >= test also covers an availRooms larger than the booked total, which gets
                // the single full line.
                if (Integer.parseInt(availRooms) >= totalBookedRooms) {
                    fullRefundSubLayout2.setVisibility(View.GONE);
                    Spannable wordRooms = new SpannableString(totalBookedRooms + "");
                    wordRooms.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0,
                            wordRooms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fullRefundSubText.append(wordRooms + " room ");

                    fullRefundChargesText.setText(getString(R.string.rupee_string) + cancelDetailsResponse.getPrimeCancelDetails().getReturn_amount());
                } else {
                    // remainingRooms is the booked rooms not counted in availRooms; it is always
                    // positive in this branch.
                    int remainingRooms = totalBookedRooms - Integer.parseInt(availRooms);

                    // Per-room amounts are multiplied by room counts in float arithmetic. The two
                    // lines are rounded to two decimals by String.format, which uses the default
                    // locale's decimal separator, while the total below prints the raw float sum.
                    float availableRoomsAmount = Integer.parseInt(availRooms) * Float.valueOf(cancelDetailsResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                    float remainingRoomsAmount = remainingRooms * Float.valueOf(cancelDetailsResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());

                    fullRefundSubLayout2.setVisibility(View.VISIBLE);
                    Spannable wordRooms = new SpannableString(availRooms + "");
                    wordRooms.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginEditTextColor)), 0,
                            wordRooms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fullRefundSubText.append(wordRooms + " room ");

                    fullRefundChargesText.setText(getString(R.string.rupee_string) + String.format("%.2f", availableRoomsAmount));
                    fullRefundChargesText2.setText(getString(R.string.rupee_string) + String.format("%.2f", remainingRoomsAmount));
                    fullRefundSubText2.setText(getResources().getString(R.string.fullrefund_subtext_hotel2) + " " + remainingRooms + " after deduction");

                    refundAmountText.setText(getString(R.string.rupee_string) + (availableRoomsAmount + remainingRoomsAmount));
                }

                // The loop visits every terms entry but overwrites termsUrl and termsTitle each
                // time, so the last entry is the one linked.
                if (cancelDetailsResponse.getPrimeCancelDetails().getTermsAndConditionsModel() != null) {
                    for (int i = 0; i < cancelDetailsResponse.getPrimeCancelDetails().getTermsAndConditionsModel().size(); i++) {
                        termsUrl = ((ABTermsAndConditionsModel) cancelDetailsResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i)).getTemsUrl();
                        termsTitle = ((ABTermsAndConditionsModel) cancelDetailsResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i)).getTitle();
                    }
                }

                // A null title falls back to a fixed label, appended in the link colour after the
                // room text.
                Spannable wordFullTerms;
                if (termsTitle != null) {
                    wordFullTerms = new SpannableString(termsTitle);
                } else {
                    wordFullTerms = new SpannableString("abhibus prime T&C");
                }
                wordFullTerms.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.facebook_color)),
                        0, wordFullTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fullRefundSubText.append(wordFullTerms);
            }
        } else {
            // Ticket-path copy of the block above that reads cancelTicketResponse. A change to one
            // branch needs the same change in the other.
            if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getTotBookedRoomsCount() != null) {
                Spannable wordFullRefundText = new SpannableString(getResources().getString(R.string.fullrefund_subtext_hotel));
                wordFullRefundText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0,
                        wordFullRefundText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fullRefundSubText.setText(wordFullRefundText + " ");
                int totalBookedRooms = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedRoomsCount());

                if (Integer.parseInt(availRooms) >= totalBookedRooms) {
                    fullRefundSubLayout2.setVisibility(View.GONE);
                    Spannable wordRooms = new SpannableString(totalBookedRooms + "");
                    wordRooms.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0,
                            wordRooms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fullRefundSubText.append(wordRooms + " room ");

                    fullRefundChargesText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getReturn_amount());
                } else {
                    int remainingRooms = totalBookedRooms - Integer.parseInt(availRooms);

                    float availableRoomsAmount = Integer.parseInt(availRooms) * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                    float remainingRoomsAmount = remainingRooms * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());

                    fullRefundSubLayout2.setVisibility(View.VISIBLE);
                    Spannable wordRooms = new SpannableString(availRooms + "");
                    wordRooms.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginEditTextColor)), 0,
                            wordRooms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fullRefundSubText.append(wordRooms + " room ");

                    fullRefundChargesText.setText(getString(R.string.rupee_string) + String.format("%.2f", availableRoomsAmount));
                    fullRefundChargesText2.setText(getString(R.string.rupee_string) + String.format("%.2f", remainingRoomsAmount));
                    fullRefundSubText2.setText(getResources().getString(R.string.fullrefund_subtext_hotel2) + " " + remainingRooms + " after deduction");

                    refundAmountText.setText(getString(R.string.rupee_string) + (availableRoomsAmount + remainingRoomsAmount));
                }

                if (cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel() != null) {
                    for (int i = 0; i < cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().size(); i++) {
                        termsUrl = ((ABTermsAndConditionsModel) cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i)).getTemsUrl();
                        termsTitle = ((ABTermsAndConditionsModel) cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i)).getTitle();
                    }
                }

                Spannable wordFullTerms;
                if (termsTitle != null) {
                    wordFullTerms = new SpannableString(termsTitle);
                } else {
                    wordFullTerms = new SpannableString("abhibus prime T&C");
                }
                wordFullTerms.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.facebook_color)),
                        0, wordFullTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fullRefundSubText.append(wordFullTerms);
            }
        }
    }

    /**
     * Checks the contact field, picks mobile or email delivery, and posts the resend request.
     * Checks run in order: empty input is rejected; a 10-character value starting with 6, 7, 8 or
     * 9 is accepted as a mobile with no further check; anything else must pass isValidEmail. So a
     * ten-digit value starting with 9 passes as a mobile, while one starting with 5 must pass the
     * email check.
     */
    private void resendDetails() {
        ABHotelBaseRequest hotelBaseRequest = new ABHotelBaseRequest();

        if (emailEditText.getText().toString().equalsIgnoreCase("")) {
            emailEditText.setError(getString(R.string.email_mobile_Emptyvalidation));
            emailEditText.requestFocus();
            return;
        } else if ((emailEditText.getText().toString().startsWith("6")
                || emailEditText.getText().toString().startsWith("7")
                || emailEditText.getText().toString().startsWith("8")
                || emailEditText.getText().toString().startsWith("9"))
                && emailEditText.getText().toString().length() == 10) {

        } else if (!AppPreferences.getInstance().isValidEmail(emailEditText.getText().toString())) {
            emailEditText.setError(getString(R.string.email_mobile_validation));
            emailEditText.requestFocus();
            return;
        }

        // Clears any earlier error once the input is accepted.
        emailEditText.setError(null);
        emailEditText.clearFocus();

        // Delivery is decided separately from the checks above: ten characters that are all digits
        // go to send_to_mobile, and everything else goes to send_to_email.
        if (emailEditText.getText().toString().matches("[0-9]+") && emailEditText.getText().toString().length() == 10) {
            hotelBaseRequest.setSend_to_mobile(emailEditText.getText().toString());
        } else {
            hotelBaseRequest.setSend_to_email(emailEditText.getText().toString());
        }

        // Progress is shown before the booking number is checked, and this activity is passed as
        // the callback for the reply.
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            showProgress(true);

            if (trip.getHotel_booking_no() != null) {
                ABConnectionManager.getInstance().resendHotelDetails(trip.getHotel_booking_no(), hotelBaseRequest, this);
            } else {
                showAlert(getResources().getString(R.string.justpay_Error));
            }
        } else {
            showAlert(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Shows the server message. Tapping OK leaves resend mode by restoring the same views that
     * onBackPressed restores in that mode.
     */
    private void showResendSuccess(String msg) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    mainCardView.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.GONE);
                    resendCardView.setVisibility(View.GONE);
                    isResendMode = false;
                    titleText.setText("Upcoming Hotel details");
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Builds the refund label from the refund_amount string in one colour followed by "(approx)"
     * in the error colour. onConfirmCancelDetailsLoaded overwrites it with a plain "Refunded
     * Amount" once the refund is final.
     */
    private void setRefundTitle() {
        Spannable wordReturnAmount = new SpannableString(getResources().getString(R.string.refund_amount));
        wordReturnAmount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginEditTextColor)), 0, wordReturnAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        refundAmountTitleText.setText(wordReturnAmount);
        Spannable wordRedemption = new SpannableString("(approx)");
        wordRedemption.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.errorTextColor)), 0, wordRedemption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        refundAmountTitleText.append(wordRedemption);
    }

    /**
     * Picks sections by trip type in the trip path. Upcoming shows net payable, payment status and
     * the action buttons and hides the cancellation rows. Past and cancelled show tariff,
     * discount, GST and net payable with no action buttons. A type matching none of the three
     * resources leaves the layout defaults.
     */
    private void applyTripTypeVisibility() {
        if (trip != null) {
            if (trip.getType().equalsIgnoreCase(getResources().getString(R.string.upcoming))) {
                totalTariffLayout.setVisibility(View.GONE);
                totalDiscountLayout.setVisibility(View.GONE);
                gstLayout.setVisibility(View.GONE);
                netPayableLayout.setVisibility(View.VISIBLE);
                totalBookingLayout.setVisibility(View.GONE);
                refundCancelLayout.setVisibility(View.GONE);
                fullRefundSubLayout.setVisibility(View.GONE);
                roomTariffLayout.setVisibility(View.GONE);
                cancelChargesLayout.setVisibility(View.GONE);
                abhibusChargesLayout.setVisibility(View.GONE);
                paymentSuccessView.setVisibility(View.VISIBLE);
                netPayableText.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                rateStayButton.setVisibility(View.GONE);
                paymentStatusLayout.setVisibility(View.VISIBLE);
            } else if (trip.getType().equalsIgnoreCase(getResources().getString(R.string.past))) {
                totalTariffLayout.setVisibility(View.VISIBLE);
                totalDiscountLayout.setVisibility(View.VISIBLE);
                gstLayout.setVisibility(View.VISIBLE);
                netPayableLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                // The rate button appears only when isFeedbackSubmitted equals "1", ignoring case.
                if (trip.getIsFeedbackSubmitted() != null && trip.getIsFeedbackSubmitted().equalsIgnoreCase("1")) {
                    rateStayButton.setVisibility(View.VISIBLE);
                } else {
                    rateStayButton.setVisibility(View.GONE);
                }

                paymentStatusLayout.setVisibility(View.GONE);
            } else if (trip.getType().equalsIgnoreCase(getResources().getString(R.string.cancelled))) {
                totalTariffLayout.setVisibility(View.VISIBLE);
                totalDiscountLayout.setVisibility(View.VISIBLE);
                gstLayout.setVisibility(View.VISIBLE);
                netPayableLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                rateStayButton.setVisibility(View.GONE);
                paymentStatusLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request code 13 is the feedback screen started by the rate button. Whatever it returns, this
     * screen finishes with result 1003, the same code a plain back press returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 13) {
            setResult(1003, new Intent());
            finish();
        }
    }

    /**
     * What back does depends on state. In the ticket path it always finishes with result 1001 and
     * the is_cancelled flag. In the trip path before a cancellation, it first undoes cancel mode
     * or resend mode, and finishes with 1003 only when neither is active. After a cancellation it
     * finishes and starts MainActivity, clearing the screens above it.
     */
    @Override
    public void onBackPressed() {
        utils.hideKeyboard(this);
        if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("is_cancelled", cancelledFlag);
            setResult(1001, resultIntent);
            finish();
        } else if (!isCancelled) {
            if (isCancelMode) {
                isCancelMode = false;

                // Undoes showCancelMode and also hides the prime and add-money rows that the quote
                // may have shown. The title goes back to the upcoming title, since the cancel
                // button sits in buttonsLayout, which only the upcoming type shows.
                detailsScrollView.scrollTo(0, 0);
                confirmSuccessText.setVisibility(View.GONE);
                completeTripLayout.startAnimation(slideInAnimation);
                paymentStatusLayout.setVisibility(View.VISIBLE);
                totalBookingLayout.setVisibility(View.GONE);
                refundCancelLayout.setVisibility(View.GONE);
                fullRefundSubLayout.setVisibility(View.GONE);
                fullRefundSubLayout2.setVisibility(View.GONE);
                primeFullRefundLayout.setVisibility(View.GONE);
                roomTariffLayout.setVisibility(View.GONE);
                cancelChargesLayout.setVisibility(View.GONE);
                abhibusChargesLayout.setVisibility(View.GONE);
                addMoneyAbhicashLayout.setVisibility(View.GONE);
                netPayableView.setVisibility(View.GONE);
                paymentBelowView.setVisibility(View.GONE);
                cancelYesButton.setVisibility(View.GONE);
                policyView.setVisibility(View.GONE);
                policyLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                netPayableLayout.setVisibility(View.VISIBLE);
                titleText.setText("Upcoming Hotel details");

            } else if (isResendMode) {
                // Undoes the resend-mode swap. The contact field keeps its text until the next
                // resend click clears it.
                isResendMode = false;

                mainCardView.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                resendCardView.setVisibility(View.GONE);
                titleText.setText("Upcoming Hotel details");

            } else {
                // Neither temporary mode is active, so the screen closes with result code 1003.
                setResult(1003, new Intent());
                finish();
            }
        } else {
            // After a cancellation, back restarts MainActivity instead of returning to the caller.
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the ids registered in onCreate reach this switch.
        switch (v.getId()) {

            // Hides the action buttons while the quote loads. They come back on failure in
            // onCancelDetailsLoaded or onCancelDetailsError, or at once when offline. The request
            // carries the trip's phone and the user key and is keyed by the ticket number.
            case R.id.cancelButton:
                buttonsLayout.setVisibility(View.GONE);
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
                    baseRequest.setMobile(trip.getPhone_number());
                    if (user != null) {
                        baseRequest.setKey(user.getKey());
                    }

                    showProgress(true);

                    if (trip.getTicketNo() != null) {
                        ABConnectionManager.getInstance().getHotelCancelDetails(trip.getTicketNo(), baseRequest, this);
                    }
                } else {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    showAlert(getString(R.string.no_internet_connection));
                }
                break;

            // Enters resend mode with an empty contact field. Back press or the success dialog
            // leaves it.
            case R.id.resendDetailsButton:
                titleText.setText("Resend Booking");
                emailEditText.setText("");
                isResendMode = true;

                mainCardView.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                resendCardView.setVisibility(View.VISIBLE);
                break;

            // Started for result with request code 13, which onActivityResult handles.
            case R.id.rateYourStayPastButton:
                Intent feedbackIntent = new Intent(ABHotelTripDetailsActivity.this, ABTripsHotelFeedbackActivity.class);
                feedbackIntent.putExtra("completeTrip", trip);
                startActivityForResult(feedbackIntent, 13);
                break;

            // Opens the map with one location built from the quote in the ticket path or from the
            // trip. Missing coordinates become 0.0. A coordinate that fails to parse throws, the
            // empty catch swallows it, and no map opens.
            case R.id.mapImageview:
                try {
                    if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
                        utils.logEvent("android_hotel_location");
                        LocationDataModel locationDataModel = new LocationDataModel();
                        locationDataModel.setAmount(cancelTicketResponse.getHotelBooking().getCollect_amount());
                        locationDataModel.setHotelName(cancelTicketResponse.getHotelBooking().getHotel_name());
                        locationDataModel.setHotelId(cancelTicketResponse.getHotelBooking().getHotel_id());

                        if (cancelTicketResponse.getHotelBooking().getLatitude() != null) {
                            locationDataModel.setLatitude(Double.parseDouble(cancelTicketResponse.getHotelBooking().getLatitude()));
                        } else {
                            locationDataModel.setLatitude(0.00);
                        }

                        if (cancelTicketResponse.getHotelBooking().getLongitude() != null) {
                            locationDataModel.setLongitude(Double.parseDouble(cancelTicketResponse.getHotelBooking().getLongitude()));
                        } else {
                            locationDataModel.setLongitude(0.00);
                        }

                        ArrayList<LocationDataModel> locationDataModelArrayList = new ArrayList<>();
                        locationDataModelArrayList.add(locationDataModel);

                        Intent mapActivity = new Intent(this, ABHotelMapsActivity.class);
                        mapActivity.putExtra("locationDataList", locationDataModelArrayList);
                        startActivity(mapActivity);
                    } else {
                        if (trip != null) {
                            if (trip != null) {
                                utils.logEvent("android_hotel_location");
                                LocationDataModel locationDataModel = new LocationDataModel();

                                locationDataModel.setAmount(trip.getCollect_amount());
                                locationDataModel.setHotelName(trip.getHotel_name());
                                locationDataModel.setHotelId(trip.getHotel_id());

                                if (trip.getLatitude() != null) {
                                    locationDataModel.setLatitude(Double.parseDouble(trip.getLatitude()));
                                } else {
                                    locationDataModel.setLatitude(0.00);
                                }

                                if (trip.getLongitude() != null) {
                                    locationDataModel.setLongitude(Double.parseDouble(trip.getLongitude()));
                                } else {
                                    locationDataModel.setLongitude(0.00);
                                }

                                ArrayList<LocationDataModel> locationDataModelArrayList = new ArrayList<>();
                                locationDataModelArrayList.add(locationDataModel);

                                Intent mapActivity = new Intent(this, ABHotelMapsActivity.class);
                                mapActivity.putExtra("locationDataList", locationDataModelArrayList);
                                startActivity(mapActivity);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                break;

            case R.id.bookAgainButton:
                bookAgain();
                break;

            // Confirms the cancellation. Both paths send mobile, order number, the add-money and
            // prime full-refund choices as "1" or "0", and the user key when logged in. Only the
            // source of mobile, order and booking number differs. The reply arrives in
            // onConfirmCancelDetailsLoaded or onConfirmCancelDetailsError.
            case R.id.cancelYesButton:
                if (tag.equalsIgnoreCase("ABCancelTicketFragment")) {
                    if (AppPreferences.getInstance().isNetworkAvailable()) {
                        ABHotelBaseRequest request = new ABHotelBaseRequest();
                        if (cancelTicketResponse.getHotelBooking() != null && cancelTicketResponse.getHotelBooking().getMobile() != null) {
                            request.setMobile(cancelTicketResponse.getHotelBooking().getMobile());
                        }
                        if (cancelTicketResponse.getHotelBooking() != null && cancelTicketResponse.getHotelBooking().getHotel_order_no() != null) {
                            request.setOrderNo(cancelTicketResponse.getHotelBooking().getHotel_order_no());
                        }
                        if (isAbhicashSelected) {
                            request.setAddAbhicash("1");
                        } else {
                            request.setAddAbhicash("0");
                        }

                        if (user != null) {
                            request.setKey(user.getKey());
                        }
                        // The full-refund choice is sent as the checkbox currently shows it,
                        // including a state preset by the quote's check flag.
                        if (isFullRefundChecked) {
                            request.setAbhiprimecheck("1");
                        } else {
                            request.setAbhiprimecheck("0");
                        }
                        showProgress(true);

                        if (cancelTicketResponse.getHotelBooking().getHotel_booking_no() != null) {
                            ABConnectionManager.getInstance().getHotelConfirmCancelDetails(cancelTicketResponse.getHotelBooking().getHotel_booking_no(), request, this);
                        }

                    } else {
                        showAlert(getString(R.string.no_internet_connection));
                    }
                } else {
                    // Trip path: each field is taken from trip and left unset when the trip lacks
                    // it.
                    if (AppPreferences.getInstance().isNetworkAvailable()) {
                        ABHotelBaseRequest junoPayPostRequest = new ABHotelBaseRequest();

                        if (trip != null && trip.getPhone_number() != null) {
                            junoPayPostRequest.setMobile(trip.getPhone_number());
                        }
                        if (trip != null && trip.getOrder_no() != null) {
                            junoPayPostRequest.setOrderNo(trip.getOrder_no());
                        }
                        if (isAbhicashSelected) {
                            junoPayPostRequest.setAddAbhicash("1");
                        } else {
                            junoPayPostRequest.setAddAbhicash("0");
                        }
                        if (user != null) {
                            junoPayPostRequest.setKey(user.getKey());
                        }
                        if (isFullRefundChecked) {
                            junoPayPostRequest.setAbhiprimecheck("1");
                        } else {
                            junoPayPostRequest.setAbhiprimecheck("0");
                        }
                        showProgress(true);
                        if (trip.getHotel_booking_no() != null) {
                            ABConnectionManager.getInstance().getHotelConfirmCancelDetails(trip.getHotel_booking_no(), junoPayPostRequest, this);
                        }
                    } else {
                        showAlert(getString(R.string.no_internet_connection));
                    }
                }

                break;

            case R.id.resendButton:
                resendDetails();
                break;

            // Toggles the add-money choice and its check image. The flag is read only when the
            // cancellation is confirmed and when its event is tracked.
            case R.id.addMoneyAbhicashImageView:
                if (!isAbhicashSelected) {
                    isAbhicashSelected = true;
                    addMoneyImage.setImageResource(R.drawable.ic_checked);
                } else {
                    isAbhicashSelected = false;
                    addMoneyImage.setImageResource(R.drawable.ic_unchecked);
                }
                break;
        }
    }

    @Override
    public void onConfirmCancelDetailsLoaded(ABHotelCancelDetailsResponse response) {
        // Stored first, because trackCancellation, called on success, reads this field rather than
        // its argument.
        cancelResponse = response;

        dismissProgress();

        if (response != null) {
            // Only a status of "success", ignoring case, counts as cancelled. Any other status
            // shows the server message if there is one and leaves the screen in cancel mode, so
            // the user can confirm again.
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                trackCancellation();
                // isCancelled sends later back presses to MainActivity. cancelledFlag is what
                // bookAgain and the ticket-path result report.
                isCancelled = true;
                cancelledFlag = true;
                detailsScrollView.scrollTo(0, 0);
                confirmSuccessText.setVisibility(View.GONE);
                completeTripLayout.startAnimation(slideInAnimation);

                // Reduces the card to the cancelled summary: the refund row, the book-again button
                // and the payment-success section. Cancel-mode rows, prime rows and the confirm
                // button are hidden.
                paymentStatusLayout.setVisibility(View.GONE);
                netPayableLayout.setVisibility(View.GONE);
                totalTariffLayout.setVisibility(View.GONE);
                totalDiscountLayout.setVisibility(View.GONE);
                gstLayout.setVisibility(View.GONE);
                totalBookingLayout.setVisibility(View.GONE);
                refundCancelLayout.setVisibility(View.VISIBLE);
                fullRefundSubLayout.setVisibility(View.GONE);
                fullRefundSubLayout2.setVisibility(View.GONE);

                roomTariffLayout.setVisibility(View.GONE);
                cancelChargesLayout.setVisibility(View.GONE);
                // The "(approx)" label from setRefundTitle is replaced now that the amount comes
                // from the completed cancellation.
                refundAmountTitleText.setText("Refunded Amount");
                refundAmountTitleText.setTextColor(getResources().getColor(R.color.textcolor));
                addMoneyAbhicashLayout.setVisibility(View.GONE);
                netPayableView.setVisibility(View.GONE);
                bookAgainButton.setVisibility(View.VISIBLE);
                cancelYesButton.setVisibility(View.GONE);
                policyView.setVisibility(View.GONE);
                policyLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                paymentText.setVisibility(View.GONE);
                paymentView.setVisibility(View.GONE);
                paymentBelowView.setVisibility(View.GONE);
                primeFullRefundLayout.setVisibility(View.GONE);

                paymentSuccessLayout.setVisibility(View.VISIBLE);

                paymentSuccessView.setVisibility(View.VISIBLE);
                paymentView.setVisibility(View.VISIBLE);
                customerNumberText.setText("+91-00-55501234");

                // The final refund comes from the response's cancel section and replaces the
                // quoted figure.
                if (response.getHotelCancel().getApprox() != null) {
                    refundAmountText.setText(getResources().getString(R.string.rupee_string) + response.getHotelCancel().getApprox());
                }

                titleText.setText("Cancel Hotel Booking");

                // Updates primeCheckStatus and the locally stored trip from this response.
                updateTripAfterCancel(response);
            } else {
                if (response.getMessage() != null) {
                    showAlert(response.getMessage());
                }
            }
        } else {
            // A null response gets a generic alert, and the screen stays in cancel mode.
            showAlert(getResources().getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onConfirmCancelDetailsError(String error) {
        // The screen stays in cancel mode, so the user can confirm again after the alert.
        dismissProgress();
        showAlert(error);
    }

    @Override
    public void onCancelDetailsLoaded(ABHotelCancelDetailsResponse response) {
        // Stored first, because the full-refund click listener and showRefundBreakdown read this
        // field in the trip path.
        cancelDetailsResponse = response;

        dismissProgress();

        if (response != null) {
            // On success the screen enters cancel mode and is filled from the quote. The prime
            // block follows the same rules as the ticket-path setup in onCreate, except that it
            // shows the row whenever it applies and a consumed message also greys the terms text.
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                showCancelMode();

                // The add-money row and divider depend on the quote's enable flag being "1",
                // ignoring case.
                if (response.getHotelBooking().getEnbAbhicash() != null &&
                        response.getHotelBooking().getEnbAbhicash().equalsIgnoreCase("1")) {
                    addMoneyAbhicashLayout.setVisibility(View.VISIBLE);
                    netPayableView.setVisibility(View.VISIBLE);
                } else {
                    addMoneyAbhicashLayout.setVisibility(View.GONE);
                    netPayableView.setVisibility(View.GONE);
                }

                bindCancelDetails();

                // Unlike onCreate, an empty check flag does not skip this block. The flag only
                // needs to be non-null, and any value other than "1" leaves the box unchecked.
                if (response.getPrimeCancelDetails() != null && response.getPrimeCancelDetails().getFullRefundPrimeText() != null
                        && !TextUtils.isEmpty(response.getPrimeCancelDetails().getFullRefundPrimeText()) &&
                        response.getPrimeCancelDetails().getIsFullRefundCancelCheck() != null) {
                    primeFullRefundLayout.setVisibility(View.VISIBLE);
                    termCondition2Text.setText(response.getPrimeCancelDetails().getFullRefundPrimeText());

                    if(response.getPrimeCancelDetails().getConsumedMessage() != null && !TextUtils.isEmpty(response.getPrimeCancelDetails().getConsumedMessage())){
                        termCondition3Text.setVisibility(View.VISIBLE);
                        termCondition2Text.setTextColor(getResources().getColor(R.color.loginEditTextColor));
                        termCondition3Text.setText(response.getPrimeCancelDetails().getConsumedMessage());
                        if(primeFullRefundLayout.isEnabled()){
                            primeFullRefundLayout.setEnabled(false);
                        }
                    }
                    else {
                        primeFullRefundLayout.setEnabled(true);
                    }

                    // Checked by default: both sub-lines appear and the prime figures are shown.
                    // showRefundBreakdown then hides the second line again when all booked rooms
                    // are covered.
                    if (response.getPrimeCancelDetails().getIsFullRefundCancelCheck().equals("1")) {
                        termImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checked));
                        fullRefundSubLayout.setVisibility(View.VISIBLE);
                        fullRefundSubLayout2.setVisibility(View.VISIBLE);
                        isFullRefundChecked = true;

                        if (response.getPrimeCancelDetails().getReturn_amount() != null) {
                            refundAmountText.setText(getResources().getString(R.string.rupee_string) + response.getPrimeCancelDetails().getReturn_amount());
                        }

                        if (response.getPrimeCancelDetails().getRoomTariff() != null) {
                            roomTariffText.setText(getString(R.string.rupee_string) + response.getPrimeCancelDetails().getRoomTariff());
                        }

                        if (response.getPrimeCancelDetails().getCancellation_charges() != null) {
                            cancelChargesText.setText(getString(R.string.rupee_string) + response.getPrimeCancelDetails().getCancellation_charges());
                        }

                        if (response.getPrimeCancelDetails().getAbhibusCharges() != null) {
                            abhibusChargesText.setText(getString(R.string.rupee_string) + response.getPrimeCancelDetails().getAbhibusCharges());
                        }

                        // An availRooms value of "0" keeps the prime return amount as the refund,
                        // with no per-room split.
                        if (!response.getPrimeCancelDetails().getAvailRooms().equals("0")) {
                            showRefundBreakdown(response.getPrimeCancelDetails().getAvailRooms());
                        }
                    } else {
                        termImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked));
                        isFullRefundChecked = false;
                        fullRefundSubLayout.setVisibility(View.GONE);
                        fullRefundSubLayout2.setVisibility(View.GONE);
                        if (response.getHotelBooking().getApprox() != null) {
                            refundAmountText.setText(getResources().getString(R.string.rupee_string) + response.getHotelBooking().getApprox());
                        }

                        if (response.getHotelBooking().getRoomTariff() != null) {
                            roomTariffText.setText(getString(R.string.rupee_string) + response.getHotelBooking().getRoomTariff());
                        }

                        if (response.getHotelBooking().getCancellation_charges() != null) {
                            cancelChargesText.setText(getString(R.string.rupee_string) + response.getHotelBooking().getCancellation_charges());
                        }

                        if (response.getHotelBooking().getAbhibusCharges() != null) {
                            abhibusChargesText.setText(getString(R.string.rupee_string) + response.getHotelBooking().getAbhibusCharges());
                        }
                    }
                }
            } else {
                // Failure restores the action buttons hidden by the cancel click and shows the
                // server message when there is one.
                buttonsLayout.setVisibility(View.VISIBLE);
                if (response.getMessage() != null) {
                    showAlert(response.getMessage());
                }
            }
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            showAlert(getResources().getString(R.string.something_went_wrong));
        }
    }

    /**
     * The animation callbacks do nothing. Visibility changes are applied before each animation
     * starts.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Restores the action buttons hidden when the cancel click sent the request.
     */
    @Override
    public void onCancelDetailsError(String error) {
        buttonsLayout.setVisibility(View.VISIBLE);
        dismissProgress();
        showAlert(error);
    }

    /**
     * Handles the resend reply. It tracks android_hotel_booking_details_resend with status YES or
     * NO, then shows the success dialog, which leaves resend mode, or an alert with the server
     * message. A null response or a missing message shows no alert.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse response) {
        dismissProgress();
        if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
            Map<String, String> emailMap = new HashMap<String, String>();
            emailMap.put("status", "YES");
            AppPreferences.getInstance().trackEvent("android_hotel_booking_details_resend", emailMap);
            showResendSuccess(response.getMessage());
        } else {
            Map<String, String> emailMap = new HashMap<String, String>();
            emailMap.put("status", "NO");
            AppPreferences.getInstance().trackEvent("android_hotel_booking_details_resend", emailMap);
            if (response != null && response.getMessage() != null) {
                showAlert(response.getMessage());
            }
        }
    }

    @Override
    public void onOtpError(String error) {

    }

}
