/*
 * Shows the passenger details passed in and the booking status of a payment. It first shows the
 * payment's own message and order number. It then asks the server for that order's booking and
 * replaces the status with the server's message or the error text. The progress shown before the
 * request is dismissed in either callback, and both back and home return to MainActivity.
 */
package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.app.abhibus.R;

/**
 * Shown after a bus hire payment (ABPaymentActivity): the passenger's name, mobile and e-mail,
 * and the booking of the payment bundle's ABPaymentResponse order as the server holds it (booked,
 * or its payment not received); home goes back to MainActivity.
 */
public class ABHireBusConfirmationScreen extends BaseActivity implements ABConnectionManager.HireBusBookingCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_confirmation);
        // Without this bundle, or without its ABPaymentResponse, only the passenger fields are
        // filled and no request is made.
        Bundle paymentInfo = getIntent().getBundleExtra("hireBusPaymentInfo");
        ((TextView) findViewById(R.id.passengerNameTextView)).setText(getIntent().getStringExtra("passengerName"));
        ((TextView) findViewById(R.id.passengerMobileTextView)).setText(getIntent().getStringExtra("passengerMobile"));
        ((TextView) findViewById(R.id.passengerEmailTextView)).setText(getIntent().getStringExtra("passengerEmail"));
        if (paymentInfo != null) {
            ABPaymentResponse paymentResponse = (ABPaymentResponse) paymentInfo.getSerializable("ABPaymentResponse");
            if (paymentResponse != null) {
                ((TextView) findViewById(R.id.bookingStatusTextView)).setText(paymentResponse.getMessage());
                ((TextView) findViewById(R.id.ticketNumberTextView)).setText(paymentResponse.getOrder());
                // The order number is the only value put in the request.
                ABRequest request = new ABRequest();
                request.setOrder_no(paymentResponse.getOrder());
                showDefaultProgress();
                ABConnectionManager.getInstance().fetchHireBusBooking(request, this);
            }
        }
        findViewById(R.id.homeButton).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBookingInfoLoaded(ABHireBusBookingInfoResponse response) {
        dismissProgress();
        // A null response, or one with no message, leaves the payment's own message showing.
        if (response != null && response.getMessage() != null) {
            ((TextView) findViewById(R.id.bookingStatusTextView)).setText(response.getMessage());
        }
    }

    @Override
    public void onBookingInfoError(String error) {
        // The error text replaces the status, so the earlier payment message is no longer shown.
        dismissProgress();
        ((TextView) findViewById(R.id.bookingStatusTextView)).setText(error);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the screens stacked above an existing MainActivity, and finish removes
        // this one too, so back does not return to the booking flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
