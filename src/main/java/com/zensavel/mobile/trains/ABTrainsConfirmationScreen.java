/*
 * Shows how a train booking ended after payment. onCreate either shows the generic error at once
 * or asks ABConnectionManager for the ticket, with this activity as the callback. Both callbacks
 * close the progress dialog and fill the status and PNR views through showStatus. The home button
 * and the back key both go through onBackPressed, which returns to MainActivity and closes this
 * screen.
 */
package com.zensavel.mobile.trains;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketResponse;
import com.app.abhibus.R;

/**
 * Shown after a train payment (ABPaymentActivity, ABTrainsIRCTCPaymentActivity): with a
 * "failure_case_id" the booking failed; otherwise the ticket of "trainTrackId" is fetched and its
 * PNR shown. Home goes back to MainActivity.
 */
public class ABTrainsConfirmationScreen extends BaseActivity implements ABConnectionManager.TrainTicketCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_confirmation);
        ((TextView) findViewById(R.id.passengerNameTextView)).setText(getIntent().getStringExtra("passengerName"));
        // The home button reuses onBackPressed, so both ways out land on MainActivity in the same
        // way.
        findViewById(R.id.homeButton).setOnClickListener(v -> onBackPressed());
        String trackId = getIntent().getStringExtra("trainTrackId");
        // A failure id from the payment screen, or no track id to look up, ends here with the
        // generic message and the PNR row hidden, and no request is sent.
        if (getIntent().getStringExtra("failure_case_id") != null || trackId == null) {
            showStatus(getString(R.string.something_went_wrong), null);
        } else {
            ABTrainTicketRequest request = new ABTrainTicketRequest();
            request.setTrackId(trackId);
            request.setUserId(getIntent().getStringExtra("userId"));
            // Progress goes up before the request, and both callbacks dismiss it.
            showDefaultProgress();
            ABConnectionManager.getInstance().fetchTrainTicketDetails(request, this);
        }
    }

    private void showStatus(String message, String pnr) {
        ((TextView) findViewById(R.id.bookingStatusTextView)).setText(message);
        TextView pnrTextView = findViewById(R.id.pnrTextView);
        // A null pnr hides the PNR row, so the error paths show only the message.
        pnrTextView.setVisibility(pnr != null ? View.VISIBLE : View.GONE);
        pnrTextView.setText(pnr);
    }

    @Override
    public void onTrainTicket(ABTrainTicketResponse response) {
        dismissProgress();
        // Only a non-null response whose status is "success", in any letter case, counts as
        // booked. Anything else goes to the error path.
        if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
            showStatus(response.getMessage(), response.getPnrNumber());
        } else {
            // The server's message is kept when there is one; otherwise the generic text is used.
            onTrainTicketError(response != null && response.getMessage() != null ? response.getMessage()
                    : getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onTrainTicketError(String message) {
        dismissProgress();
        showStatus(message, null);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish closes this screen even when no earlier MainActivity was in the stack.
        finish();
    }
}
