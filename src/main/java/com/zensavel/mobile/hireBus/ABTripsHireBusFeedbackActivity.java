/*
 * Collects a rating, ticked questions and a comment for a bus hire booking, posts them, and
 * finishes with RESULT_OK when the server answers. questionChecked gets one false per stored
 * question before the adapter is set, so the adapter can index it by position. submit needs a
 * rating above zero and a booking with booking info, then joins ratingIdList with commas to form
 * the feedback ids.
 */
package com.zensavel.mobile.hireBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.orm.SugarRecord;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.hireBus.adapter.FeedbackQuestionAdapter;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFeedbackQuestions;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * Feedback on a bus hire ("HireBusBookingResponse" extra): a star rating, the feedback questions
 * saved from the initial flags (FeedbackQuestionAdapter ticks them through questionChecked and
 * ratingIdList) and a comment, sent with transactionHireBusRating.
 */
public class ABTripsHireBusFeedbackActivity extends BaseActivity implements ABConnectionManager.OtpCallback {

    /**
     * One flag per question, in the order listAll returned them.
     */
    public ArrayList<Boolean> questionChecked = new ArrayList<>();
    /**
     * Joined with commas in submit, so ["2","5"] becomes "2,5". An empty list sends an empty
     * string.
     */
    public ArrayList<String> ratingIdList = new ArrayList<>();
    private ABHireBusBookingInfoResponse bookingResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_feedback);
        bookingResponse = (ABHireBusBookingInfoResponse) getIntent().getSerializableExtra("HireBusBookingResponse");
        // Questions come from the local store, not the server. An empty store gives no rows and no
        // flags.
        ArrayList<ABHireBusFeedbackQuestions> questions = new ArrayList<>(SugarRecord.listAll(ABHireBusFeedbackQuestions.class));
        for (int i = 0; i < questions.size(); i++) {
            questionChecked.add(false);
        }
        ((ListView) findViewById(R.id.feedbackQuestionsListView)).setAdapter(new FeedbackQuestionAdapter(this, questions));
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.submitButton).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The rating is cut to an int, so 3.5 stars sends 3. Half a star becomes 0 and is refused.
        int rating = (int) ((RatingBar) findViewById(R.id.ratingBar)).getRating();
        if (rating == 0) {
            Toast.makeText(this, getString(R.string.hirebus_rating_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Without booking info, submit returns quietly after the rating check.
        if (bookingResponse == null || bookingResponse.getBookingInfo() == null) {
            return;
        }
        ABRequest request = new ABRequest();
        request.setTicket_no(bookingResponse.getBookingInfo().getBookingRefNo());
        request.setOrder_no(bookingResponse.getBookingInfo().getOrderRefNo());
        request.setRating(String.valueOf(rating));
        request.setFeedback_id(TextUtils.join(",", ratingIdList));
        request.setComments(((EditText) findViewById(R.id.commentsEditText)).getText().toString());
        showDefaultProgress();
        ABConnectionManager.getInstance().transactionHireBusRating(request, this);
    }

    /**
     * The rating call reports through the OTP callback. Success shows the server message or a
     * thanks text, sets RESULT_OK and closes the screen.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse loginResponse) {
        dismissProgress();
        Toast.makeText(this, loginResponse != null && loginResponse.getMessage() != null ? loginResponse.getMessage()
                : getString(R.string.hirebus_feedback_thanks), Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOtpError(String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
