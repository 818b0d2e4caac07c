/*
 * Shows a hotel stay feedback screen with an overall star rating and a grid of per-topic
 * questions, then sends the answers to the server and logs an analytics event. onCreate reads
 * either a trip or a reference plus rating ids from the launching intent. It loads questions from
 * the local store, or tries a built-in JSON list when the store is empty, filters them into
 * selectedQuestions, and wires up the rating bar and submit button. On submit, selectedIds becomes
 * one id-to-"1"/"0" entry per shown question, kept in ratingMaps for the request and in
 * selectedParams for the event. The connection manager replies through onFeedbackSaved or
 * onFeedbackError, and the screen then closes with result 13, or with no result when opened from a
 * deep link.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.TripsHotelFeedbackAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripWriteFeedBackRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelFeedbackQuestions;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ABTripsHotelFeedbackActivity extends BaseActivity implements ABConnectionManager.LoginResultCallback {

    /**
     * Whole-star value read from the rating bar, truncated by an int cast; 0 means nothing rated
     * yet. It is re-read at submit time and sent both in the request and in the analytics event.
     */
    private int rating;
    private TextView errorTextView;
    /**
     * One flag per loaded question, sized in onCreate only after the question list is final, so it
     * always matches questions.size() at that point.
     */
    public boolean[] checkedStates;
    private TextView ratingTextView;
    private AppPreferences appUtils;
    /**
     * Feedback ids the user picked. This class only creates and reads the list; because it is
     * public, it can be filled from outside. At submit, each id is matched case-insensitively
     * against the shown questions.
     */
    public ArrayList<String> selectedIds;
    private AlertDialog dialog;
    private ArrayList<ABHotelFeedbackQuestions> questions;
    private GridView gridView;
    /**
     * Comma-split feedback ids that decide which questions appear. Stays null when a trip has no
     * rating ids, which leaves the grid empty.
     */
    private String[] ratingIds;
    private RatingBar overallRatingBar;
    /**
     * Subset of questions whose ids appear in ratingIds, in the order of the questions list. This
     * is what the grid adapter shows and what submit iterates over first.
     */
    ArrayList<ABHotelFeedbackQuestions> selectedQuestions;
    private ABTrip trip;
    private String ratingsString;
    private String refNo;
    /**
     * True when the screen was opened from a deep link. Such a launch finishes without setting a
     * result, and its submit can fall back to all questions.
     */
    private boolean deepLinkFeedback;
    /**
     * Rebuilt on every submit as single-entry maps, one per question, and passed to the request as
     * its ratings.
     */
    private ArrayList<Map<String, String>> ratingMaps;

    /**
     * Filters questions by ratingIds. Example: question ids 1 to 5 with ratingIds ["2","4"] gives
     * [q2, q4]. A duplicated rating id adds the same question twice. Must run after ratingIds is
     * set and selectedQuestions is created in onCreate.
     */
    private void setupQuestionGrid() {
        if (questions != null && questions.size() > 0) {
            if (ratingIds != null) {
                for (int i = 0; i < questions.size(); i++) {
                    for (String rating : ratingIds) {
                        if (questions.get(i).getFeedback_id().equalsIgnoreCase(rating)) {
                            selectedQuestions.add(questions.get(i));
                        }
                    }
                }
            }
        }
        // If nothing matched, no adapter is attached and the grid stays empty.
        if (selectedQuestions != null && selectedQuestions.size() > 0) {
            TripsHotelFeedbackAdapter questionAdapter = new TripsHotelFeedbackAdapter(this, selectedQuestions);
            gridView.setAdapter(questionAdapter);
        }
    }

    /**
     * Entries in the form "id:1" or "id:0" built at submit, parallel to ratingMaps. Must be filled
     * before sendFeedbackEvent reads it.
     */
    private ArrayList<String> selectedParams;

    /**
     * Builds the "android_hotel_review" event from the rating, the chosen topic ids and the
     * booking id. Any exception is caught here, so a failure does not stop the server request that
     * follows it in the submit handler.
     */
    private void sendFeedbackEvent() {
        try {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("rating", String.valueOf(rating));
            for (String keyValue : selectedParams) {
                // Each entry is split into [feedback id, 0 or 1].
                String[] nameValue = keyValue.split(":");
                for (ABHotelFeedbackQuestions question : selectedQuestions) {
                    // Only picked topics (value not 0) count. The first question with the same id
                    // ends the inner scan, even when its title matches no keyword. Example: "2:1"
                    // on a question titled "Cleanliness" gives cleanliness=2, while "3:0" is
                    // skipped. The value stored is the feedback id, not the 0/1 flag.
                    if (question.getFeedback_id().equalsIgnoreCase(nameValue[0])
                            && Integer.valueOf(nameValue[1])!=0) {
                        // Keywords are tested in this order, so a title containing several of them
                        // goes to the first key that matches.
                        if (question.getTitle().contains("Punctua")) {
                            eventMap.put("improvement_parameters", nameValue[0]);
                            break;
                        }
                        else if (question.getTitle().contains("Cleanliness")) {
                            eventMap.put("cleanliness", nameValue[0]);
                            break;
                        }else if (question.getTitle().contains("Staff")) {
                            eventMap.put("staff_behaviour", nameValue[0]);
                            break;
                        }
                        else if (question.getTitle().contains("Comfort")) {
                            eventMap.put("comfort", nameValue[0]);
                            break;
                        }
                        else if (question.getTitle().contains("Overall")) {
                            eventMap.put("overall_experience", nameValue[0]);
                            break;
                        }
                        break;
                    }
                }
            }

            if (trip != null && trip.getBooking_id() != null)
                eventMap.put("booking_id", trip.getBooking_id());
            appUtils.trackEvent("android_hotel_review", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logPendingState() {
        if (appUtils.getUser() != null) {
            appUtils.getUser();
        }
    }


    /**
     * Shows a single-button, non-cancelable message dialog, but only while the activity is not
     * finishing, because showing a dialog on a closing activity is not allowed.
     */
    private void showErrorDialog(String message) {
        if (!isFinishing()) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(appUtils.applyLightFont(message));
            dialog.setCancelable(false);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            // Copies the window attributes before the dialog is shown, widens them to full width,
            // and applies them after show() so they affect the created window.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
    }

    @Override
    public void onFeedbackError(String message) {
        dismissProgress();
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(message);
    }

    /**
     * Closes after a saved response. A normal launch returns result code 13 to the caller; a deep
     * link has no caller waiting, so it just finishes.
     */
    private void finishWithResult() {
        //hide keyboard
        appUtils.hideKeyboard(this);
        if (deepLinkFeedback) {
            finish();
        } else {
            setResult(13);
            finish();
        }
    }

    @Override
    public void onFeedbackSaved(ABLoginResponse feedbackResponse) {
        dismissProgress();
        if (feedbackResponse != null) {
            if (feedbackResponse.getStatus().equalsIgnoreCase("success")) {
                dialog = new AlertDialog.Builder(ABTripsHotelFeedbackActivity.this).create();
                // A non-empty server message wins; otherwise the built-in success text is used.
                if (feedbackResponse.getMessage() != null && !feedbackResponse.getMessage().equalsIgnoreCase("")) {
                    dialog.setMessage(feedbackResponse.getMessage());
                } else {
                    dialog.setMessage(appUtils.applyLightFont(getString(R.string.feedback_success_message)));
                }
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishWithResult();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                dialog = new AlertDialog.Builder(ABTripsHotelFeedbackActivity.this).create();
                // On a non-success status, the dialog carries the server message only when there
                // is one.
                if (feedbackResponse.getMessage() != null && !feedbackResponse.getMessage().equalsIgnoreCase("")) {
                    dialog.setMessage(feedbackResponse.getMessage());
                }
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishWithResult();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //hide keyboard
        appUtils.hideKeyboard(this);
        if (deepLinkFeedback) {
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_feedback);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView shareFeedBackTitleTextView = findViewById(R.id.shareFeedBackTitleTextView);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        }
        // The lists and preferences must exist before the extras are read and the grid is filled
        // below.
        questions = new ArrayList<>();
        selectedQuestions = new ArrayList<>();
        selectedIds = new ArrayList<>();
        ratingIds = null;
        appUtils = AppPreferences.getInstance();

        if (getIntent().getExtras() != null) {
            refNo = getIntent().getExtras().getString("refNo");
            ratingsString = getIntent().getExtras().getString("ratings");
            trip = (ABTrip) getIntent().getExtras().getSerializable("completeTrip");
            deepLinkFeedback = getIntent().getExtras().getBoolean("deepLinkFeedback");
        }

        if (trip != null) {
            // A trip whose type equals the "past" string gets the share-feedback title. Any other
            // type, including a null type, gets "Cancellation Feedback". No trip also gets the
            // share-feedback title.
            if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(R.string.past))) {
                this.getSupportActionBar().setTitle(appUtils.applyRegularFont(getString(R.string.share_your_feedback)));
            } else {
                this.getSupportActionBar().setTitle(appUtils.applyRegularFont("Cancellation Feedback"));
            }
        } else {
            this.getSupportActionBar().setTitle(appUtils.applyRegularFont(getString(R.string.share_your_feedback)));
        }

        shareFeedBackTitleTextView.setText("Rate your stay experience");

        // Questions come first from the local SugarRecord table.
        questions = (ArrayList<ABHotelFeedbackQuestions>) SugarRecord.listAll(ABHotelFeedbackQuestions.class);

        // With an empty table, a built-in JSON list is parsed, and its questions replace the empty
        // list only when the getter returns non-null.
        if (questions == null || questions.size() <= 0) {
            Gson gson = new Gson();
            ABInitialFlagsModel flagsModel = gson.fromJson("{\"feedbackQuestions\":[{\"title\":\"Punctuality\",\"feedback_id\":\"1\"},{\"title\":\"Cleanliness\",\"feedback_id\":\"2\"},{\"title\":\"Staff Behaviour\",\"feedback_id\":\"3\"},{\"title\":\"Overall Experience\",\"feedback_id\":\"4\"},{\"title\":\"Service Rating\",\"feedback_id\":\"5\"}]}",
                    ABInitialFlagsModel.class);
            if (flagsModel.getHotelFeedbackQuestions() != null) {
                questions = flagsModel.getHotelFeedbackQuestions();
            }
        }

        checkedStates = new boolean[questions.size()];
        Arrays.fill(checkedStates, false);

        // With a trip, ids come from its rating ids; without one, from the "ratings" extra.
        if (trip != null) {
            if (trip.getRating_ids() != null)
                ratingIds = trip.getRating_ids().split(",");
        } else {
            ratingIds = ratingsString.split(",");
        }


        errorTextView = findViewById(R.id.errorTextView);
        ratingTextView = findViewById(R.id.ratingTextView);
        final Button submitButton = findViewById(R.id.submitButton);
        gridView = findViewById(R.id.gridScrollView);
        overallRatingBar = findViewById(R.id.overallRatingBar);

        //set types
        errorTextView.setTypeface(appUtils.getRegularTypeface());
        submitButton.setTypeface(appUtils.getRegularTypeface());
        ratingTextView.setTypeface(appUtils.getRegularTypeface());

        // Runs only after ratingIds and gridView are set, because it reads both.
        setupQuestionGrid();

        logPendingState();

        overallRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
                // The cast truncates any fractional rating. The submit button is shown only for
                // ratings 1 to 5, so an unrated bar (0) cannot be submitted from this button.
                rating = (int) overallRatingBar.getRating();
                switch (rating) {
                    case 0:
                        //rating 0 represents no rating case
                        ratingTextView.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        //rating 1  represents poor rating
                        ratingTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        ratingTextView.setText("Poor");
                        break;
                    case 2:
                        //rating 2 represents bad rating
                        ratingTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        ratingTextView.setText("Bad");
                        break;
                    case 3:
                        //rating 3 represents ok rating
                        ratingTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        ratingTextView.setText("Ok");
                        break;
                    case 4:
                        //rating 4 represents good rating
                        ratingTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        ratingTextView.setText("Good");
                        break;
                    case 5:
                        //rating 5 represents excellent rating
                        ratingTextView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        ratingTextView.setText("Excellent");
                        break;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rating = (int) overallRatingBar.getRating();
                ABTripWriteFeedBackRequest feedBackRequest = new ABTripWriteFeedBackRequest();

                // The reference is the trip's ticket number; without a trip, the refNo extra is
                // used.
                if (trip != null) {
                    if (trip.getTicketNo() != null)
                        feedBackRequest.setReference(trip.getTicketNo());
                } else {
                    if (refNo != null)
                        feedBackRequest.setReference(refNo);
                }

                feedBackRequest.setOverall_rating(String.valueOf(rating)); //1 - 5
                int count = 0;
                selectedParams = new ArrayList<>();
                ratingMaps = new ArrayList<>();
                // For each shown question, count the selectedIds that match it. Each match adds
                // id→"1"; no match adds one id→"0". Example: shown ids [2,4] with selectedIds
                // ["4"] gives ratingMaps [{2:0},{4:1}] and selectedParams ["2:0","4:1"]. A
                // duplicated selected id adds a second "1" entry.
                if (selectedQuestions != null && selectedQuestions.size() > 0) {
                    for (int i = 0; i < selectedQuestions.size(); i++) {
                        count = 0;
                        for (int j = 0; j < selectedIds.size(); j++) {
                            if (selectedQuestions.get(i).getFeedback_id().equalsIgnoreCase(selectedIds.get(j))) {
                                ++count;
                                Map<String, String> map = new HashMap<>();
                                map.put(selectedQuestions.get(i).getFeedback_id(), "1");
                                ratingMaps.add(map);
                                selectedParams.add(selectedQuestions.get(i).getFeedback_id() + ":1");
                            }
                        }
                        if (count == 0) {
                            Map<String, String> map = new HashMap<>();
                            map.put(selectedQuestions.get(i).getFeedback_id(), "0");
                            ratingMaps.add(map);
                            selectedParams.add(selectedQuestions.get(i).getFeedback_id() + ":0");
                        }
                    }
                } else {
                    // With no shown questions, only a deep-link launch builds entries, using the
                    // full question list. Otherwise ratings is sent as an empty list.
                    if (deepLinkFeedback) {
                        if (questions != null && questions.size() > 0) {
                            for (int i = 0; i < questions.size(); i++) {
                                count = 0;
                                for (int j = 0; j < selectedIds.size(); j++) {
                                    if (questions.get(i).getFeedback_id().equalsIgnoreCase(selectedIds.get(j))) {
                                        ++count;
                                        Map<String, String> map = new HashMap<>();
                                        map.put(questions.get(i).getFeedback_id(), "1");
                                        ratingMaps.add(map);
                                        selectedParams.add(questions.get(i).getFeedback_id() + ":1");
                                    }
                                }
                                if (count == 0) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put(questions.get(i).getFeedback_id(), "0");
                                    ratingMaps.add(map);
                                    selectedParams.add(questions.get(i).getFeedback_id() + ":0");
                                }
                            }
                        }
                    }
                }

                feedBackRequest.setRatings(ratingMaps);
                // Order number and API id are sent only when a trip was passed in.
                if (trip != null) {
                    feedBackRequest.setOrder_no(trip.getOrder_no());
                    feedBackRequest.setApi_id(trip.getApi_id());
                }

                // The event is logged before the request goes out. The result arrives later
                // through onFeedbackSaved or onFeedbackError on this activity.
                if (appUtils.isNetworkAvailable()) {
                    showProgress(true);
                    sendFeedbackEvent();
                    ABConnectionManager.getInstance().sendHotelTripFeedback(feedBackRequest, ABTripsHotelFeedbackActivity.this);
                } else {
                    showErrorDialog(getString(R.string.no_internet_connection));
                }
            }
        });

        // For a trip of type "2", the error text starts hidden.
        if (trip != null) {
            if ("2".equalsIgnoreCase(trip.getType()))
                errorTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }
}
