/*
 * Shows one bus hire booking and drives its cancellation and feedback. onCreate fills the ticket
 * number from whichever source the intent carries, checking trip first, then booking response,
 * then bare ticket number. It also loads cancelRequest with that ticket and a mobile number.
 * Cancelling takes two server calls in order: the details call shows the refund in a dialog, and
 * only Yes sends the confirm call with the same cancelRequest. A confirmed cancellation hides the
 * cancel button and sets the activity result. Feedback opens its screen, building a booking
 * response from the trip when none came in.
 */
package com.zensavel.mobile.hireBus;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orm.SugarRecord;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.app.abhibus.R;

import java.util.List;

/**
 * A bus hire booking: from the trips list ("completeHireBusTrip", an ABTrip) or from the
 * retrieve-ticket form ("hireBusCancelTicketResponse" with "ticketNum"); its route, dates, fare
 * rows and the ways to its feedback and to its cancellation (the refund shown, then confirmed), after
 * which it returns "searchInfo" with is_cancelled, as ABCancelTicketFragment and the trips list read it.
 */
public class ABHireBusTripDetailsActivity extends BaseActivity implements ABConnectionManager.CancelDetailsCallback,
        ABConnectionManager.ConfirmCancelCallback {

    /**
     * Filled in onCreate and reused unchanged by both the details call and the confirm call, so
     * both act on the same ticket.
     */
    private final ABRequest cancelRequest = new ABRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_trip_details);
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        final ABHireBusBookingInfoResponse bookingResponse =
                (ABHireBusBookingInfoResponse) getIntent().getSerializableExtra("hireBusCancelTicketResponse");
        ABTrip trip = (ABTrip) getIntent().getSerializableExtra("completeHireBusTrip");
        TextView ticket = findViewById(R.id.ticketNumberTextView);
        // If both extras are present, the trip wins over the booking response.
        if (trip != null) {
            ticket.setText(trip.getBooking_ref_no());
            ((TextView) findViewById(R.id.routeTextView)).setText(trip.getSourceCityName() + " - " + trip.getDestinationCityName());
            ((TextView) findViewById(R.id.datesTextView)).setText(trip.getStartDate()
                    + (TextUtils.isEmpty(trip.getEndDate()) ? "" : " - " + trip.getEndDate()));
            LinearLayout fareLayout = findViewById(R.id.fareLayout);
            // A trip read back from the trips store has its fare lines stored apart, by ticket (one per title).
            List<ABHireBusFareInfoResponse> fares = trip.getFare_info() != null ? trip.getFare_info()
                    : SugarRecord.find(ABHireBusFareInfoResponse.class, "ticket_number = ?", new String[]{trip.getTicketNo()}, "title", "id", null);
            // Each fare line becomes a plain "title: value" row, added in list order. Rows read
            // from the store come sorted by title, then id.
            if (fares != null) {
                for (ABHireBusFareInfoResponse fare : fares) {
                    TextView row = new TextView(this);
                    row.setText(fare.getTitle() + ": " + fare.getFareValue());
                    fareLayout.addView(row);
                }
            }
            // Only the trip path and the booking-response path set a mobile number. A bare ticket
            // number leaves it unset.
            cancelRequest.setMobile_no(trip.getPhone_number());
            // The cancel button shows only for trips whose type equals the upcoming label,
            // ignoring case. The other two paths leave the button as the layout has it.
            findViewById(R.id.cancelButton).setVisibility(getString(R.string.upcoming).equalsIgnoreCase(trip.getType()) ? View.VISIBLE : View.GONE);
        } else if (bookingResponse != null && bookingResponse.getBookingInfo() != null) {
            ticket.setText(bookingResponse.getBookingInfo().getBookingRefNo());
            cancelRequest.setMobile_no(getIntent().getStringExtra("mobileNum"));
        } else {
            ticket.setText(getIntent().getStringExtra("ticketNum"));
        }
        // The ticket number is read back from the view, so whichever path filled the view decides
        // what gets cancelled.
        cancelRequest.setTicket_no(ticket.getText().toString());
        findViewById(R.id.cancelButton).setOnClickListener(v -> {
            showDefaultProgress();
            ABConnectionManager.getInstance().getHireBusCancelDetails(cancelRequest, this);
        });
        findViewById(R.id.feedbackButton).setOnClickListener(v -> {
            ABHireBusBookingInfoResponse response = bookingResponse;
            // With no booking response, one is built holding only the trip's booking and order
            // references, the two fields that feedback submission reads. With neither source, the
            // extra is null.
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

    /** The refund the cancellation gives, to be confirmed. */
    @Override
    public void onCancelDetailsLoaded(ABHireBusBookingInfoResponse response) {
        dismissProgress();
        // Fails when the response is null, is not a success, or has no booking info. A null
        // response falls back to the generic message.
        if (response == null || !"success".equalsIgnoreCase(response.getStatus()) || response.getBookingInfo() == null) {
            onCancelDetailsFailed(response != null ? response.getMessage() : getString(R.string.something_went_wrong));
            return;
        }
        // The refund is shown as the raw string, so "250" reads as the refund label, the rupee
        // sign and 250. Don't Cancel only closes the dialog and sends nothing.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.refund_amount) + " " + getString(R.string.rupee_string) + response.getBookingInfo().getRefundAmount())
                .setPositiveButton(R.string.alert_yes_cancel, (dialog, which) -> {
                    showDefaultProgress();
                    // The confirm call reuses the same request object. Both confirm callbacks end
                    // by dismissing its progress.
                    ABConnectionManager.getInstance().getHireBusConfirmCancelDetails(cancelRequest, this);
                })
                .setNegativeButton(R.string.alert_dont_cancel, null)
                .show();
    }

    @Override
    public void onCancelDetailsFailed(String message) {
        dismissProgress();
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.alert_ok, null).show();
    }

    @Override
    public void onConfirmCancelLoaded(ABHireBusBookingInfoResponse response) {
        // Failure goes through onCancelDetailsFailed, which dismisses the progress and shows the
        // message in a dialog.
        if (response == null || !"success".equalsIgnoreCase(response.getStatus())) {
            onCancelDetailsFailed(response != null ? response.getMessage() : getString(R.string.something_went_wrong));
            return;
        }
        dismissProgress();
        findViewById(R.id.cancelButton).setVisibility(View.GONE);
        Bundle searchInfo = new Bundle();
        // The result carries is_cancelled true and "2" under the is_from_hirebus key. It is set
        // before the dialog, so it stands even if the user backs out without tapping OK.
        searchInfo.putBoolean("is_cancelled", true);
        searchInfo.putString(getString(R.string.is_from_hirebus), "2");
        setResult(RESULT_OK, new Intent().putExtra("searchInfo", searchInfo));
        new AlertDialog.Builder(this).setMessage(response.getMessage()).setPositiveButton(R.string.alert_ok, null).show();
    }

    @Override
    public void onConfirmCancelFailed(String message) {
        // Confirm failures reuse the same failure dialog as the details step.
        onCancelDetailsFailed(message);
    }
}
