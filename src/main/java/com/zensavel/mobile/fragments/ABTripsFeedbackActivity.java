/*
 * Collects feedback on a trip: an overall star rating plus selections on a grid of feedback
 * questions, which it sends to the server. onCreate reads the intent extras and loads questions
 * from SugarRecord storage, or from a built-in JSON list when storage is empty. It splits
 * comma-separated rating ids into ratingIds, and populateQuestions filters the questions into
 * selectedQuestions for the grid adapter. On submit, the public selectedIds list is turned into
 * id:flag entries and an ABTripWriteFeedBackRequest, analytics events are tracked, and the request
 * goes to ABConnectionManager. That manager answers through onFeedbackSaved or onFeedbackError.
 * The analytics methods read ratingEntries and selectedQuestions, so they only work after the
 * submit handler has rebuilt those lists.
 */
package com.zensavel.mobile.fragments;

import android.app.Activity;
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
import com.zensavel.mobile.adapters.TripsFeedbackAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABFeedbackQuestions;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripWriteFeedBackRequest;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the LoginResultCallback for the save request, so the server outcome arrives in
 * onFeedbackSaved or onFeedbackError.
 */
public class ABTripsFeedbackActivity extends BaseActivity implements ABConnectionManager.LoginResultCallback {
    private String refNo;
    private ABTrip trip;
    private int stars;
    private AppPreferences helper;
    private String ratings, deepLinkToken;
    private boolean isDeepLink;
    /**
     * Ids of the questions the user picked; this class only reads it. At submit, each copy of an
     * id that matches a question adds its own "1" entry, so a duplicated id gives that question
     * two entries.
     */
    public ArrayList<String> selectedIds;
    /**
     * Stays null when neither the trip nor the "ratings" extra supplies ids; populateQuestions
     * then filters nothing.
     */
    private String[] ratingIds;
    ArrayList<ABFeedbackQuestions> selectedQuestions;
    /**
     * Holds one flag per loaded question, all false at start; it is public like selectedIds.
     */
    public boolean[] checked;
    private TextView ratingText, errorText;
    private GridView gridView;
    private AlertDialog dialog;
    private ArrayList<ABFeedbackQuestions> questions;
    private RatingBar ratingBar;
    /**
     * Holds "feedbackId:flag" strings rebuilt on each submit, with a flag of 1 for picked and 0
     * for not picked; the analytics methods split them on ':'. It is null until the first submit.
     */
    private ArrayList<String> ratingEntries;
    /**
     * Holds one single-entry map per rating entry, id to "1" or "0"; this is the list sent as the
     * request's ratings.
     */
    private ArrayList<Map<String, String>> ratingMaps;

    /**
     * Appends each question whose feedback_id equals any rating id, ignoring case, in the order of
     * questions rather than ratingIds. For example, ids ["4","2"] with the default five questions
     * give Cleanliness, then Overall Experience. The list is never cleared first, so a second call
     * would add duplicates; onCreate calls it once.
     */
    private void populateQuestions() {
        if (questions != null && questions.size() > 0 && ratingIds != null) {
            for (int i = 0; i < questions.size(); i++) {
                for (String ratingId : ratingIds) {
                    if (questions.get(i).getFeedback_id().equalsIgnoreCase(ratingId)) {
                        selectedQuestions.add(questions.get(i));
                    }
                }
            }
        }
        // With no match, the full question list is shown only for a deep link that carries a
        // token; otherwise the grid gets no adapter.
        if (selectedQuestions != null && selectedQuestions.size() > 0) {
            TripsFeedbackAdapter tripsFeedbackAdapter = new TripsFeedbackAdapter(this, selectedQuestions);
            gridView.setAdapter(tripsFeedbackAdapter);
        } else if (deepLinkToken != null && isDeepLink) {
            TripsFeedbackAdapter tripsFeedbackAdapter = new TripsFeedbackAdapter(this, questions);
            gridView.setAdapter(tripsFeedbackAdapter);
        }
    }

    /**
     * Builds the "Android_Is_rating_submitted" event. For each entry it finds the first question
     * with the same id, skips entries flagged 0, and picks the key from a substring of the title.
     * The stored value is the id, not the flag: "1:1" on "Punctuality" gives
     * improvement_parameters=1.
     */
    private void sendRatingAnalytics() {
        try {
            Map<String, String> params = new HashMap();
            params.put("no_of_stars", String.valueOf(stars));
            for (String a : ratingEntries) {
                String[] b = a.split(":");
                for (ABFeedbackQuestions feedBack : selectedQuestions) {
                    if (feedBack.getFeedback_id().equalsIgnoreCase(b[0])) {
                        // An entry flagged 0 ends the search for that entry, so unpicked questions
                        // add no key.
                        if (Integer.valueOf(b[1]) == 0) {
                            break;
                        }
                        if (feedBack.getTitle().contains("Punctua")) {
                            params.put("improvement_parameters", b[0]);
                            break;
                        } else if (feedBack.getTitle().contains("Cleanliness")) {
                            params.put("cleanliness", b[0]);
                            break;
                        } else if (feedBack.getTitle().contains("Staff")) {
                            params.put("staff_behaviour", b[0]);
                            break;
                        } else if (feedBack.getTitle().contains("Overall")) {
                            // A matched title that fits none of the four substrings, such as
                            // "Service Rating", adds nothing but still ends the search below.
                            params.put("overall_experience", b[0]);
                        }
                        break;
                    }
                }
            }

            // The ticket number wins; the deep link token is recorded only when there is no
            // ticket.
            if (trip != null && trip.getTicketNo() != null)
                params.put("ticket_number", trip.getTicketNo());
            else if (deepLinkToken != null) {
                params.put("Deep Link Token", deepLinkToken);
            }
            helper.trackEvent("Android_Is_rating_submitted", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cancelPendingTask() {
        if (helper.getUser() != null) {
            helper.getUser();
        }
    }

    /**
     * Does nothing once the activity is finishing. The dialog only closes through its OK button,
     * because it can't be cancelled and ignores touches outside.
     */
    private void showMessageDialog(String message) {
        if (!isFinishing()) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(helper.applyLightFont(message));
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            // Starts from the dialog window's current attributes so that only width and height
            // change.
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            // The full-width, content-height size is applied between the two show() calls, while
            // the dialog window is already on screen.
            dialog.getWindow().setAttributes((WindowManager.LayoutParams) wmlp);
            dialog.show();
        }
    }

    /**
     * A deep-link launch just finishes. An in-app launch first returns result code 13 to the
     * caller, which tells it apart from the RESULT_CANCELED that onBackPressed sets.
     */
    private void finishWithResult() {
        helper.hideKeyboard(this);
        if (isDeepLink)
            finish();
        else {
            setResult(13);
            finish();
        }
    }

    /**
     * Only "journey_feedback" gets a payload; any other event name is tracked with an empty map.
     * The payload mirrors sendRatingAnalytics but uses the key "punctuality" and also stores the
     * ticket under "reference". ratingEntries must already be built, so this runs only from the
     * submit handler.
     */
    public void trackFeedbackEvent(String eventName) {
        if (helper != null)
            helper = AppPreferences.getInstance();
        HashMap<String, Object> params = new HashMap();
        if (eventName.equalsIgnoreCase("journey_feedback")) {
            params.put("no._of_stars", String.valueOf(stars));
            if (trip != null && trip.getTicketNo() != null)
                params.put("reference", trip.getTicketNo());
            for (String a : ratingEntries) {
                String[] b = a.split(":");
                for (ABFeedbackQuestions feedBack : selectedQuestions) {
                    if (feedBack.getFeedback_id().equalsIgnoreCase(b[0])) {
                        if (Integer.valueOf(b[1]) == 0) break;

                        if (feedBack.getTitle().contains("Punctua")) {
                            params.put("punctuality", b[0]);
                            break;
                        } else if (feedBack.getTitle().contains("Cleanliness")) {
                            params.put("cleanliness", b[0]);
                            break;
                        } else if (feedBack.getTitle().contains("Staff")) {
                            params.put("staff_behaviour", b[0]);
                            break;
                        } else if (feedBack.getTitle().contains("Overall")) {
                            params.put("overall_experience", b[0]);
                        }
                        break;

                    }
                }
            }
            if (trip != null && trip.getTicketNo() != null)
                params.put("ticket_number", trip.getTicketNo());
            else if (deepLinkToken != null) {
                params.put("Deep Link Token", deepLinkToken);
            }
        }

        helper.trackEventEverywhere(eventName, params);
    }

    /**
     * Leaves the screen open with the message shown, so the user can submit again.
     */
    @Override
    public void onFeedbackError(String message) {
        dismissProgress();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * A null response only hides the progress indicator. Otherwise a dialog is shown whose OK
     * button closes the screen through finishWithResult, on success and on failure alike.
     */
    @Override
    public void onFeedbackSaved(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null) {
            if (loginResponse.getStatus().equalsIgnoreCase("Success")) {
                dialog = new AlertDialog.Builder(this).create();
                // The server's non-empty message is preferred; the default success text is used
                // only when the message is null or empty.
                if (loginResponse.getMessage() != null && !loginResponse.getMessage().equalsIgnoreCase("")) {
                    dialog.setMessage(loginResponse.getMessage());

                } else {
                    dialog.setMessage(helper.applyLightFont(getString(R.string.feedback_success_message)));
                }
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishWithResult();

                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                dialog = new AlertDialog.Builder(this).create();
                // A failure without a message shows a dialog with only the OK button.
                if (loginResponse.getMessage() != null && !loginResponse.getMessage().equalsIgnoreCase("")) {
                    dialog.setMessage(loginResponse.getMessage());
                }

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {

                    @Override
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

    /**
     * A plain in-app launch, with no deep-link flag and no token, reports RESULT_CANCELED. A
     * launch that has either one just finishes with no result set.
     */
    @Override
    public void onBackPressed() {
        helper.hideKeyboard(this);
        if (!isDeepLink && deepLinkToken == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(2131231161);
        }

        // The lists are created before the extras are read and before populateQuestions runs,
        // since that method appends to selectedQuestions.
        questions = new ArrayList<>();
        selectedQuestions = new ArrayList<>();
        selectedIds = new ArrayList<>();
        ratingIds = null;
        helper = AppPreferences.getInstance();

        // All five values come from the launching intent; any key that is absent leaves its field
        // null or false.
        if (getIntent().getExtras() != null) {
            refNo = getIntent().getExtras().getString("refNo");
            ratings = getIntent().getExtras().getString("ratings");
            trip = (ABTrip) getIntent().getExtras().getSerializable("completeTrip");
            isDeepLink = getIntent().getExtras().getBoolean("deepLinkFeedback");
            deepLinkToken = getIntent().getExtras().getString("deep_link_token");
        }
        if (trip != null) {
            // A past trip gets the share-feedback title; a trip of any other type, or one with a
            // null type, gets the cancellation title.
            if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(R.string.past)))
                getSupportActionBar().setTitle(helper.applyRegularFont(getString(R.string.share_your_feedback)));
            else
                getSupportActionBar().setTitle(helper.applyRegularFont("Cancellation Feedback"));
        } else
            getSupportActionBar().setTitle(helper.applyRegularFont(getString(R.string.share_your_feedback)));

        // Stored questions take priority. If none are stored, the five default questions with ids
        // 1 to 5 are parsed from the JSON below through ABInitialFlagsModel.
        questions = (ArrayList) SugarRecord.listAll(ABFeedbackQuestions.class);
        if (questions == null || questions.size() <= 0) {
            ABInitialFlagsModel flagsModel = new Gson().fromJson("{\"feedbackQuestions\":[{\"title\":\"Punctuality\",\"feedback_id\":\"1\"},{\"title\":\"Cleanliness\",\"feedback_id\":\"2\"},{\"title\":\"Staff Behaviour\",\"feedback_id\":\"3\"},{\"title\":\"Overall Experience\",\"feedback_id\":\"4\"},{\"title\":\"Service Rating\",\"feedback_id\":\"5\"}]}", ABInitialFlagsModel.class);
            if (flagsModel.getFeedbackQuestions() != null)
                questions = flagsModel.getFeedbackQuestions();
        }
        // The array is sized only after the question list is final, so it has one flag per shown
        // question.
        checked = new boolean[questions.size()];
        Arrays.fill(checked, false);
        // A trip's rating_ids takes priority over the "ratings" extra; "1,3" becomes ["1","3"].
        // When a trip is present without rating_ids, the extra is ignored and ratingIds stays
        // null.
        if (trip != null) {
            if (trip.getRating_ids() != null) {
                ratingIds = trip.getRating_ids().split(",");
            }
        } else {
            if (ratings != null)
                ratingIds = ratings.split(",");
        }

        errorText = findViewById(R.id.errorTextView);
        ratingText = findViewById(R.id.ratingTextView);
        Button submitRating = findViewById(R.id.submitButton);
        gridView = findViewById(R.id.gridScrollView);
        ratingBar = findViewById(R.id.overallRatingBar);

        errorText.setTypeface(helper.getRegularTypeface());
        submitRating.setTypeface(helper.getRegularTypeface());
        ratingText.setTypeface(helper.getRegularTypeface());

        // Runs after the views are found and ratingIds is set, since it uses gridView and filters
        // by those ids.
        populateQuestions();
        cancelPendingTask();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cut down to a whole number, so 2.5 stars gives 2 and "Bad". At 0
                // the submit button is hidden, so a request is only possible with 1 to 5 stars.
                stars = (int) ratingBar.getRating();
                switch (stars) {
                    case 0:
                        ratingText.setVisibility(View.GONE);
                        submitRating.setVisibility(View.GONE);
                        break;
                    case 1:
                        ratingText.setVisibility(View.VISIBLE);
                        submitRating.setVisibility(View.VISIBLE);
                        ratingText.setText("Poor");
                        break;
                    case 2:
                        ratingText.setVisibility(View.VISIBLE);
                        submitRating.setVisibility(View.VISIBLE);
                        ratingText.setText("Bad");
                        break;

                    case 3:
                        ratingText.setVisibility(View.VISIBLE);
                        submitRating.setVisibility(View.VISIBLE);
                        ratingText.setText("Ok");
                        break;

                    case 4:
                        ratingText.setVisibility(View.VISIBLE);
                        submitRating.setVisibility(View.VISIBLE);
                        ratingText.setText("Good");
                        break;

                    case 5:
                        ratingText.setVisibility(View.VISIBLE);
                        submitRating.setVisibility(View.VISIBLE);
                        ratingText.setText("Excellent");
                        break;

                    default:
                        break;
                }
            }
        });

        submitRating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bar is read again at submit time, so stars doesn't depend on the change
                // listener having fired.
                stars = (int) ratingBar.getRating();
                ABTripWriteFeedBackRequest writeFeedBackRequest = new ABTripWriteFeedBackRequest();
                // With a trip, the reference is its ticket number, and order_no is preferred over
                // order_id. Without a trip, the "refNo" extra is used as the reference.
                if (trip != null) {
                    if (trip.getTicketNo() != null) {
                        writeFeedBackRequest.setReference(trip.getTicketNo());
                    }
                    if (trip.getOrder_no() != null) {
                        writeFeedBackRequest.setOrder_no(trip.getOrder_no());
                    } else if (trip.getOrder_id() != null) {
                        writeFeedBackRequest.setOrder_no(trip.getOrder_id());
                    }

                } else {
                    if (refNo != null) {
                        writeFeedBackRequest.setReference(refNo);
                    }
                }
                if (deepLinkToken != null) {
                    writeFeedBackRequest.setDeep_link_token(deepLinkToken);
                }
                writeFeedBackRequest.setOverall_rating(String.valueOf(stars));
                ratingEntries = new ArrayList<>();
                ratingMaps = new ArrayList<>();
                // Each selected question adds one "1" entry per matching selected id, or a single
                // "0" entry when none match. For example, questions with ids 1 and 3 and
                // selectedIds ["3"] give "1:0" and then "3:1".
                if (selectedQuestions != null && selectedQuestions.size() > 0) {
                    for (int i = 0; i < selectedQuestions.size(); i++) {
                        int ratingCount = 0;
                        for (int j = 0; j < selectedIds.size(); j++) {
                            if (selectedQuestions.get(i).getFeedback_id().equalsIgnoreCase(selectedIds.get(j))) {
                                ratingCount++;
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(selectedQuestions.get(i).getFeedback_id(), "1");
                                ratingMaps.add(map);
                                ratingEntries.add(selectedQuestions.get(i).getFeedback_id() + ":" + "1");
                            }
                        }
                        if (ratingCount == 0) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(selectedQuestions.get(i).getFeedback_id(), "0");
                            ratingMaps.add(map);
                            ratingEntries.add(selectedQuestions.get(i).getFeedback_id() + ":" + "0");
                        }
                    }
                } else if (deepLinkToken != null && isDeepLink) {
                    if (questions != null && questions.size() > 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            int ratingCount = 0;
                            for (int j = 0; j < selectedIds.size(); j++) {
                                if (questions.get(i).getFeedback_id().equalsIgnoreCase(selectedIds.get(j))) {
                                    ratingCount++;
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put(questions.get(i).getFeedback_id(), "1");
                                    ratingMaps.add(map);
                                    ratingEntries.add(questions.get(i).getFeedback_id() + ":" + "1");
                                }
                            }
                            if (ratingCount == 0) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(questions.get(i).getFeedback_id(), "0");
                                ratingMaps.add(map);
                                ratingEntries.add(questions.get(i).getFeedback_id() + ":" + "0");
                            }
                        }
                    }
                }

                writeFeedBackRequest.setRatings(ratingMaps);
                // The journey event is tracked before the network check, so an offline attempt is
                // still recorded.
                trackFeedbackEvent("journey_feedback");

                // When offline, only a message dialog appears; no progress is shown and nothing is
                // sent.
                if (helper.isNetworkAvailable()) {
                    showDefaultProgress();
                    sendRatingAnalytics();
                    ABConnectionManager.getInstance().saveTripFeedback(writeFeedBackRequest, ABTripsFeedbackActivity.this);
                } else
                    showMessageDialog(getString(R.string.no_internet_connection));
            }
        });
        // A trip of type "2" starts with the error text hidden.
        if (trip != null && "2".equalsIgnoreCase(trip.getType()))
            errorText.setVisibility(View.GONE);
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it sets the same result as the back
     * key. Every item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return true;
    }
}
