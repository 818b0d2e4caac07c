/*
 * Loads the membership plans and lists them as radio buttons. Choosing a plan shows its terms, and
 * buying starts a payment. onCreate requests the plans, and onPrimeFeaturesLoaded builds one
 * button per plan. Each button's id is the plan's index, so the check listener maps ids straight
 * back to plans. Buying fills a payment request from the selected plan. The payment callback then
 * adds the returned order id and opens the payment screen with both objects in a bundle. Failures
 * appear as a toast for payment and as the error text view for the plan load.
 */
package com.zensavel.mobile.prime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavel.mobile.ABPaymentActivity;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeature;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.prime.datamodel.ABPrimeMembershipPlans;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * Membership purchase: the plans and their terms from the server, then the payment of the chosen
 * plan (ABPaymentActivity with "isPrime" and the "primeInfo" bundle), which ends on
 * ABPrimeConfirmationActivity.
 */
public class ABPrimeActivity extends BaseActivity implements ABConnectionManager.PrimeFeaturesCallback,
        ABConnectionManager.PaymentListener {

    /**
     * Starts empty rather than null and is replaced by the server's list on a successful load.
     * Radio ids index into this list.
     */
    private ArrayList<ABPrimeMembershipPlans> plans = new ArrayList<>();
    private ABPrimeMembershipPlans selectedPlan;
    private ABPaymentRequest paymentRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abprime);
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        ((RadioGroup) findViewById(R.id.primePlansRadioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
            // The check listener works only because each button's id was set to its index in
            // plans. For example, checking the button with id 2 selects plans.get(2).
            selectedPlan = plans.get(checkedId);
            showTerms(selectedPlan.getTnc());
        });
        findViewById(R.id.buyPrimeButton).setOnClickListener(v -> buy());
        String bannerType = getIntent().getStringExtra("bannerType");
        showDefaultProgress();
        // Falls back to banner type "1" when the caller passed no "bannerType" extra. The result
        // arrives in onPrimeFeaturesLoaded or onPrimeFeaturesError.
        ABConnectionManager.getInstance().getPrimeFeatureDetails(bannerType != null ? bannerType : "1", "false", this);
    }

    @Override
    public void onPrimeFeaturesLoaded(ABPrimeFeaturesRespnse features) {
        dismissProgress();
        // The load fails on a null response, a status other than "success" in any letter case, or
        // a missing plans list. The server's message is shown if there is one, otherwise the
        // generic string is shown.
        if (features == null || !"success".equalsIgnoreCase(features.getStatus()) || features.getPrimeMembershipPlans() == null) {
            onPrimeFeaturesError(features != null && features.getMessage() != null ? features.getMessage()
                    : getString(R.string.something_went_wrong));
            return;
        }
        plans = features.getPrimeMembershipPlans();
        RadioGroup group = findViewById(R.id.primePlansRadioGroup);
        // Clears the buttons from any earlier load before ids 0..n-1 are assigned again.
        group.removeAllViews();
        for (int i = 0; i < plans.size(); i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i);
            // The label is the plan's success title, or its primeType when primeSuccess is null.
            button.setText(plans.get(i).getPrimeSuccess() != null ? plans.get(i).getPrimeSuccess().getTitle() : plans.get(i).getPrimeType());
            group.addView(button);
        }
        if (!plans.isEmpty()) {
            // Checking index 0 fires the listener, which selects the first plan and shows its
            // terms. With an empty list nothing is checked, selectedPlan stays null and buy does
            // nothing.
            group.check(0);
        }
    }

    private void showTerms(ArrayList<ABPrimeFeature> terms) {
        LinearLayout termsLayout = findViewById(R.id.primeFeaturesLayout);
        // Clears the previous plan's rows so that switching plans does not stack terms. Null terms
        // leave the section empty.
        termsLayout.removeAllViews();
        if (terms == null) {
            return;
        }
        for (ABPrimeFeature term : terms) {
            View row = LayoutInflater.from(this).inflate(R.layout.row_primefeatures, termsLayout, false);
            ((TextView) row.findViewById(R.id.primeFeatureTextView)).setText(term.getTitle());
            ((TextView) row.findViewById(R.id.primeFeatureSubTextView)).setText(term.getDesc());
            termsLayout.addView(row);
        }
    }

    private void buy() {
        // Ignores taps made before any plan has been selected.
        if (selectedPlan == null) {
            return;
        }
        // A fresh request is made on each tap. Its primeId is the selected plan's primeType, and
        // the reply comes to onPaymentRetry or onFailure.
        paymentRequest = new ABPaymentRequest();
        paymentRequest.setIs_prime(true);
        paymentRequest.setPrimeId(selectedPlan.getPrimeType());
        showDefaultProgress();
        ABConnectionManager.getInstance().makePayment("prime", paymentRequest, this);
    }

    @Override
    public void onPaymentRetry(ABPaymentResponse response) {
        dismissProgress();
        // Copies the returned order id into the request before bundling, so the payment screen
        // receives a request that already carries its order.
        paymentRequest.setOrder(response.getOrder_id());
        Bundle primeInfo = new Bundle();
        primeInfo.putSerializable("ABPaymentResponse", response);
        primeInfo.putSerializable("ABPaymentRequest", paymentRequest);
        Intent intent = new Intent(this, ABPaymentActivity.class);
        intent.putExtra("isPrime", true);
        intent.putExtra("primeInfo", primeInfo);
        startActivity(intent);
    }

    @Override
    public void onFailure(String error) {
        dismissProgress();
        // Only a toast is shown. The selected plan is kept, so a second tap on buy retries with
        // the same plan.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPrimeFeaturesError(String error) {
        dismissProgress();
        // Also reached from onPrimeFeaturesLoaded for an invalid response. The plan buttons are
        // not built in that case.
        TextView errorTextView = findViewById(R.id.errorTextView);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(error);
    }
}
