package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.app.abhibus.R;

/**
 * A bus hire booking: from the trips list ("completeHireBusTrip", an ABTrip) or from the
 * retrieve-ticket form ("hireBusCancelTicketResponse" with "ticketNum"); its route, dates, fare
 * rows and the way to its feedback.
 */
public class ABHireBusTripDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_trip_details);
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        final ABHireBusBookingInfoResponse bookingResponse =
                (ABHireBusBookingInfoResponse) getIntent().getSerializableExtra("hireBusCancelTicketResponse");
        ABTrip trip = (ABTrip) getIntent().getSerializableExtra("completeHireBusTrip");
        TextView ticket = findViewById(R.id.ticketNumberTextView);
        if (trip != null) {
            ticket.setText(trip.getBooking_ref_no());
            ((TextView) findViewById(R.id.routeTextView)).setText(trip.getSourceCityName() + " - " + trip.getDestinationCityName());
            ((TextView) findViewById(R.id.datesTextView)).setText(trip.getStartDate() + " - " + trip.getEndDate());
            LinearLayout fareLayout = findViewById(R.id.fareLayout);
            if (trip.getFare_info() != null) {
                for (ABHireBusFareInfoResponse fare : trip.getFare_info()) {
                    TextView row = new TextView(this);
                    row.setText(fare.getTitle() + ": " + fare.getFareValue());
                    fareLayout.addView(row);
                }
            }
        } else if (bookingResponse != null && bookingResponse.getBookingInfo() != null) {
            ticket.setText(bookingResponse.getBookingInfo().getBookingRefNo());
        } else {
            ticket.setText(getIntent().getStringExtra("ticketNum"));
        }
        findViewById(R.id.feedbackButton).setOnClickListener(v -> {
            ABHireBusBookingInfoResponse response = bookingResponse;
            if (response == null && trip != null) {
                response = new ABHireBusBookingInfoResponse();
                com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfo info = new com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfo();
                info.setBookingRefNo(trip.getBooking_ref_no());
                info.setOrderRefNo(trip.getOrder_ref_no());
                response.setBookingInfo(info);
            }
            Intent intent = new Intent(this, ABTripsHireBusFeedbackActivity.class);
            intent.putExtra("HireBusBookingResponse", response);
            startActivity(intent);
        });
    }
}
