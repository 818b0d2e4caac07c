/*
 * Sends one payment-status check when the screen opens and turns whichever callback arrives into
 * the activity result. onCreate builds an ABPaymentGatewayRequest from the intent's reference and
 * the stored user's key, then passes it to ABConnectionManager with this activity as the callback.
 * Both callbacks put the saved amount into a new intent, set result 10015 and finish, so the
 * caller gets nothing until one of them runs.
 */
package com.zensavel.mobile;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

/**
 * The add-money gateway step. ABPaymentFragmentAddMoney opens it with the "reference" of the
 * add-money order (request 10014). The gateway itself is a billing service that this build does
 * not reach, so the screen asks the server for the status of that reference and returns result
 * 10015 with "Success_message" or "Failure_message" and the "amount" for the caller.
 */
public class ABPaymentActivityAddMoney extends AppCompatActivity implements ABConnectionManager.PaymentCheckCallback {

    /**
     * Saved in onCreate so that both callbacks can return it unchanged; it is null if the launch
     * intent had no amount extra.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_status_progress);
        String reference = getIntent().getStringExtra("reference");
        amount = getIntent().getStringExtra("amount");
        ABPaymentGatewayRequest request = new ABPaymentGatewayRequest();
        // A missing stored user does not block the check; the request goes out with an empty key.
        request.setKey(AppPreferences.getInstance().getUser() != null ? AppPreferences.getInstance().getUser().getKey() : "");
        request.setPrd("ANDR");
        request.setReference(reference);
        ABConnectionManager.getInstance().checkPaymentStatus(reference, request, this);
    }

    @Override
    public void onPayment(ABPaymentResponse response) {
        Intent intent = new Intent();
        // Only a status equal to Success, ignoring case, counts as success; a null response or any
        // other status takes the failure branch.
        if (response != null && "Success".equalsIgnoreCase(response.getStatus())) {
            intent.putExtra("Success_message", response.getMessage());
        } else {
            // Falls back to the payment_failure_message string when there is no server message.
            intent.putExtra("Failure_message", response != null && response.getMessage() != null
                    ? response.getMessage() : getString(R.string.payment_failure_message));
        }
        intent.putExtra("amount", amount);
        setResult(10015, intent);
        finish();
    }

    @Override
    public void onPaymentCheckError(String error) {
        Intent intent = new Intent();
        intent.putExtra("Failure_message", error != null ? error : getString(R.string.payment_failure_message));
        intent.putExtra("amount", amount);
        setResult(10015, intent);
        finish();
    }
}
