/*
 * Shows a feedback screen where the user picks a category from a spinner, types details and
 * submits them for a hotel booking, a hire-bus booking or a bus ticket, chosen by the isFromHotel
 * and isFromHireBus intent extras. onCreate reads the booking data from the intent, fills the
 * category list (from the server when online for hotel and hire bus, else from an embedded JSON
 * list) and wires the submit button. The button validates input, builds an ABRequest for the
 * booking type and sends it through ABConnectionManager with this activity as the callback. The
 * result callbacks either show an error in errorView or track the rating, close the screen and
 * return to MainActivity.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABFeedbackList;
import com.zensavel.mobile.datamodel.ABFeedbackQuestions;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelConfirmationResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own callback for every ABConnectionManager request it makes, and each of its
 * callback methods starts with dismissProgress, matching the showDefaultProgress call made before
 * each request.
 */
public class ABShareFeedbackFragment extends BaseActivity implements ABConnectionManager.LoginCallback, ABConnectionManager.FeedbackCallback, ABConnectionManager.OtpCallback {


    private EditText detailsEditText;
    private TextView errorView;
    private TextView titleView;
    private AlertDialog dialog;
    private AppPreferences helper;
    private User user;
    private GetTicketResponse ticketResponse;
    /**
     * outboundPnr and returnPnr come from the ticket list in onCreate; category holds the selected
     * spinner title, set on submit and later read by trackRating.
     */
    private String outboundPnr, returnPnr, customerName, mobileNumber, email, category;
    /**
     * Collects every outbound and return PNR, each followed by a comma, so ticketNumbers can be
     * cut from it.
     */
    private StringBuilder pnrBuilder;
    private Spinner categorySpinner;
    /**
     * Categories currently offered; on submit the selected title is looked up here to find its
     * feedback_id.
     */
    private ABFeedbackList feedbackList;
    private boolean fromHotel;
    private ABHotelConfirmationResponse hotelBookingResponse;
    private boolean fromHireBus;
    private ABHireBusBookingInfoResponse hireBusBookingResponse;
    private String rating;
    /**
     * Comma-joined PNRs of the bus ticket, null when the ticket list gave none; used only as the
     * tracked ticket_number.
     */
    private String ticketNumbers;

    /**
     * Removes an earlier validation error before the details are checked again, so a message from
     * a previous empty submit does not stay after the user types text.
     */
    private void clearDetailsError() {
        detailsEditText.setError(null);
        detailsEditText.clearFocus();
        helper.hideKeyboard(ABShareFeedbackFragment.this);

    }

    /**
     * Builds the analytics properties from whatever is known and sends one event; for example a
     * hotel booking with rating "4" and category "Other" sends rating, booking_id and category_id,
     * where category_id holds the title, not a numeric id.
     */
    private void trackRating() {
        Map<String,String> properties = new HashMap<>();
        if (rating != null) {
            properties.put("rating", rating);
        }
        // The hotel booking id wins over hire-bus and bus data; only one identifier is ever added.
        if (fromHotel && hotelBookingResponse != null && hotelBookingResponse.getHotelBooking() != null && hotelBookingResponse.getHotelBooking().getBooking_id()!= null) {
            properties.put("booking_id", hotelBookingResponse.getHotelBooking().getBooking_id());
        } else if (fromHireBus && hireBusBookingResponse != null && hireBusBookingResponse.getBookingInfo().getBookingRefNo()!= null) {
            properties.put("ticket_number", hireBusBookingResponse.getBookingInfo().getBookingRefNo());
        } else {
            if (ticketNumbers != null) {
                properties.put("ticket_number", ticketNumbers);
            }
        }
        if (category != null) {
            properties.put("category_id", category);
        }
        // Hire-bus and bus feedback report the same event name; only hotel has its own.
        if (fromHotel) {
            helper.trackEvent("android_hotel_rating_submit", properties);
        } else if (fromHireBus) {
            helper.trackEvent("Android_App_rating", properties);
        } else {
            helper.trackEvent("Android_App_rating", properties);
        }
    }

    /**
     * Keeps the previous user when preferences return none, so user is only ever replaced, never
     * cleared.
     */
    private void loadUser() {
        if (helper.getUser() != null) {
            user = helper.getUser();
        }
    }

    // Fills the spinner from a built-in category list when the server list isn't available
    private void loadFeedbackCategories() {
        feedbackList = new ABFeedbackList();
        Gson gson  = new Gson();
        // Parses the embedded JSON with Gson into the same model the server returns, so the
        // spinner and the title-to-id lookup on submit work the same way offline.
        ABFeedbackList feedback = gson.fromJson("{\"feedbackQuestions\":[{\"feedback_id\":\"1\",\"title\":\"Booking Issue\"},{\"feedback_id\":\"2\",\"title\":\"Coupon Code\"},{\"feedback_id\":\"3\",\"title\":\"Payment Issue\"},{\"feedback_id\":\"4\",\"title\":\"Other\"}],\"message\":\"\",\"status\":\"Success\"}",
                ABFeedbackList.class);
        // If parsing gives null, feedbackList stays the empty object created above and the spinner
        // shows only the placeholder.
        if (feedback != null) {
            feedbackList = feedback;
        }
        if (feedbackList != null) {
            ArrayList<String> spinnerValues = new ArrayList<>();
            // The placeholder always sits at position 0, which the submit button rejects; because
            // it is added first the size check below is always true.
            spinnerValues.add("Choose Category");
            if (feedbackList.getFeedbackQuestions() != null && feedbackList.getFeedbackQuestions().size() > 0) {
                for (ABFeedbackQuestions obj : feedbackList.getFeedbackQuestions()) {
                    spinnerValues.add(obj.getTitle());
                }
            }
            if (spinnerValues.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ABShareFeedbackFragment.this,
                        android.R.layout.simple_spinner_item,spinnerValues);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                categorySpinner.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onFeedbackError(String error) {
        dismissProgress();
        loadFeedbackCategories();
    }

    @Override
    public void onFeedbackLoaded(ABFeedbackList response) {
        // Stored even when null or unsuccessful; in that case the submit lookup finds no matching
        // title and feedbackId keeps whatever it held before.
        feedbackList = response;
        dismissProgress();
        if (response != null) {
            // A status other than success leaves the spinner as it was.
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                ArrayList<String> spinnerValues = new ArrayList<>();
                spinnerValues.add("Choose Category");
                if (response.getFeedbackQuestions() != null && response.getFeedbackQuestions().size() > 0) {
                    for (ABFeedbackQuestions obj : response.getFeedbackQuestions()) {
                        spinnerValues.add(obj.getTitle());
                    }
                }
                if (spinnerValues.size() > 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ABShareFeedbackFragment.this,
                            android.R.layout.simple_spinner_item,spinnerValues);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    categorySpinner.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onLoginResponse(ABLoginResponse response) {
        dismissProgress();
        if (response != null) {
            if (response.getStatus() != null) {
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    detailsEditText.setText("");
                    categorySpinner.setSelection(0);
                    // trackRating reads the category and booking fields, not the views, so
                    // clearing the form first does not change what is tracked.
                    trackRating();
                    if (response.getMessage() != null) {
                        Toast.makeText(ABShareFeedbackFragment.this, getString(R.string.feedback_success_message),Toast.LENGTH_SHORT).show();
                    }
                    // finish only marks the activity to close, so the intent below still starts;
                    // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and drops
                    // the screens above it.
                    finish();
                    Intent intent = new Intent( ABShareFeedbackFragment.this, MainActivity.class);
                    // Tells MainActivity which section to show: "1" for hotel, "2" for hire bus,
                    // nothing for bus; a hotel flag wins if both are set.
                    if (fromHotel) {
                        intent.putExtra(getString(R.string.is_from_hotel), "1");
                    } else if (fromHireBus) {
                        intent.putExtra(getString(R.string.is_from_hirebus), "2");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // A non-success status shows the server message when there is one, else the
                    // generic text.
                    errorView.setVisibility(View.VISIBLE);
                    if (response.getMessage() != null) {
                        errorView.setText(response.getMessage());
                    } else {
                        errorView.setText(getString(R.string.something_went_wrong));
                    }
                }
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(getString(R.string.something_went_wrong));
            }

        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(R.string.something_went_wrong));

        }
    }



    @Override
    public void onBackPressed() {
        finish();
      Intent intent = new Intent( ABShareFeedbackFragment.this, MainActivity.class);
      if (fromHotel) {
          intent.putExtra(getString(R.string.is_from_hotel), "1");
      } else if (fromHireBus) {
          intent.putExtra(getString(R.string.is_from_hirebus), "2");
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sharefeedback);
        helper = AppPreferences.getInstance();
        pnrBuilder = new StringBuilder();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        getSupportActionBar().setTitle(helper.applyRegularFont("Share your feedback"));
        categorySpinner = (Spinner) findViewById(R.id.spinnerView);
        errorView = (TextView) findViewById(R.id.errorTextView);
        titleView = (TextView) findViewById(R.id.title_textView);
        detailsEditText = (EditText) findViewById(R.id.shareDetails_editText);
        Button shareButton=(Button)findViewById(R.id.Submit_button);

        titleView.setTypeface(helper.getRegularTypeface());
        detailsEditText.setTypeface(helper.getDefaultTypeface());
        shareButton.setTypeface(helper.getLightTypeface());

        // Without extras all booking fields stay null and both flags false, so the bus-ticket path
        // below runs.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            customerName = arguments.getString("name");
            mobileNumber = arguments.getString("mobileNumber");
            email = arguments.getString("email");
            rating = arguments.getString("rating");
            ticketResponse = (GetTicketResponse) arguments.getSerializable("ticketResponse");
            hotelBookingResponse = (ABHotelConfirmationResponse) arguments.getSerializable("HotelBookingResponse");
            // Bundle.getBoolean returns false when the key is missing, so a missing flag means not
            // hotel.
            fromHotel = getIntent().getExtras().getBoolean("isFromHotel");
            hireBusBookingResponse = (ABHireBusBookingInfoResponse) arguments.getSerializable("HireBusBookingResponse");
            fromHireBus = getIntent().getExtras().getBoolean("isFromHireBus");
        }

        // Only hotel and hire bus request categories from the server; without network they use the
        // embedded list at once.
        if (fromHotel) {
            if(helper.isNetworkAvailable()) {
                showDefaultProgress();
                ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
                ABConnectionManager.getInstance().getFeedbackList(baseRequest,this);
            } else {
                loadFeedbackCategories();
            }
        } else if (fromHireBus) {
            if(helper.isNetworkAvailable()) {
                showDefaultProgress();
                ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
                ABConnectionManager.getInstance().getHireBusFeedbackList(baseRequest,this);
            } else {
                loadFeedbackCategories();
            }
        } else {
            // Splits tickets by trip type: for tickets O with PNR A1 and R with PNR B2 the builder
            // holds "A1,B2,"; with several tickets of one type the field keeps the last PNR while
            // the builder keeps all.
            if (ticketResponse != null && ticketResponse.getTicketList() != null) {
                for (GetTicket ticket : ticketResponse.getTicketList()) {
                    if (ticket.getTripType().equalsIgnoreCase("O")) {
                        outboundPnr = ticket.getPNR();
                        pnrBuilder.append(outboundPnr);
                        pnrBuilder.append(",");
                    }
                    if (ticket.getTripType().equalsIgnoreCase("R")) {
                        returnPnr = ticket.getPNR();
                        pnrBuilder.append(returnPnr);
                        pnrBuilder.append(",");
                    }
                }
            }
            // Drop the trailing comma
            if (pnrBuilder.length() > 0) {
                // Continuing the example, "A1,B2," becomes "A1,B2"; with no tickets ticketNumbers
                // stays null.
                ticketNumbers = pnrBuilder.toString().substring(0,pnrBuilder.toString().length()-1);
            }
        }

        shareButton.setOnClickListener(new Button.OnClickListener() {
            // A field of the listener, so it keeps its value between clicks; a click whose title
            // matches nothing sends the id found on an earlier click, or null.
            String feedbackId;

            @Override
            public void onClick(View v) {

                helper.hideKeyboard(ABShareFeedbackFragment.this);

                ABRequest request = new ABRequest();
                // Position 0 is the "Choose Category" placeholder added when the list is filled.
                if (categorySpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(ABShareFeedbackFragment.this, getString(R.string.category_validation),Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // category is saved before the details are checked, so it stays set even when
                    // the details check below stops the submit.
                    category = categorySpinner.getSelectedItem().toString();
                }
                clearDetailsError();
                // Only a completely empty text is rejected; text made only of spaces passes.
                if (detailsEditText.getText().toString().equalsIgnoreCase("")) {
                    detailsEditText.setError(getString(R.string.sharedetails_validation));
                    detailsEditText.requestFocus();
                    return;
                }

                // Refreshes user from preferences on every click so a login made meanwhile is
                // seen.
                loadUser();
                if (fromHireBus) {

                    // The two hire-bus branches build the same request except that rating is only
                    // added when no user is stored.
                    if (user != null) {

                        if (customerName != null) {
                            request.setCustomer_name(customerName);
                        }
                        if (mobileNumber != null) {
                            request.setMobile_no(mobileNumber);
                        }
                        if (email != null) {
                            request.setEmail_id(email);
                        }
                        request.setTicket_no(hireBusBookingResponse.getBookingInfo().getBookingRefNo());
                        request.setSubject(category);
                        request.setComments(detailsEditText.getText().toString());
                    } else {
                        if (customerName != null) {
                            request.setCustomer_name(customerName);
                        }
                        if (mobileNumber != null) {
                            request.setMobile_no(mobileNumber);
                        }
                        if (email != null) {
                            request.setEmail_id(email);
                        }
                        request.setTicket_no(hireBusBookingResponse.getBookingInfo().getBookingRefNo());
                        request.setSubject(category);
                        request.setRating(rating);
                        request.setComments(detailsEditText.getText().toString());
                    }
                    // The hire-bus booking's order reference goes with every hire-bus request,
                    // whichever branch ran.
                    request.setOrder_no(hireBusBookingResponse.getBookingInfo().getOrderRefNo());

                    if (feedbackList != null && feedbackList.getFeedbackQuestions() != null && feedbackList.getFeedbackQuestions().size() > 0) {
                        for (ABFeedbackQuestions obj : feedbackList.getFeedbackQuestions()) {
                            // Titles are compared ignoring case and the loop does not stop, so the
                            // last matching entry gives the id.
                            if (obj.getTitle().equalsIgnoreCase(category)) {
                                feedbackId = obj.getFeedback_id();
                            }
                        }
                    }
                    request.setFeedback_id(feedbackId);
                    showDefaultProgress();
                    ABConnectionManager.getInstance().transactionHireBusRating(request,ABShareFeedbackFragment.this);
                } else if (fromHotel) {
                    if (customerName != null) {
                        request.setCustomer_name(customerName);
                    }
                    if (mobileNumber != null) {
                        request.setMobile_no(mobileNumber);
                    }
                    if (email != null) {
                        request.setEmail_id(email);
                    }

                    // Hotel requests carry the booking number as ticket_no plus the order number
                    // and api id from the confirmation.
                    request.setTicket_no(hotelBookingResponse.getHotelBooking().getHotel_booking_no());
                    request.setSubject(category);
                    request.setComments(detailsEditText.getText().toString());
                    request.setOrder_no(hotelBookingResponse.getHotelBooking().getOrder_no());
                    request.setApi_id(hotelBookingResponse.getHotelBooking().getApi_id());
                    if (feedbackList != null && feedbackList.getFeedbackQuestions() != null && feedbackList.getFeedbackQuestions().size() > 0) {
                        for (ABFeedbackQuestions obj : feedbackList.getFeedbackQuestions()) {
                            if (obj.getTitle().equalsIgnoreCase(category)) {
                                feedbackId = obj.getFeedback_id();
                            }
                        }
                    }
                    request.setFeedback_id(feedbackId);
                    showDefaultProgress();
                    ABConnectionManager.getInstance().transactionHotelRating(request,ABShareFeedbackFragment.this);
                } else {
                    if (customerName != null) {
                        request.setCustomer_name(customerName);
                    }
                    if (mobileNumber != null) {
                        request.setMobile_no(mobileNumber);
                    }
                    if (email != null) {
                        request.setEmail_id(email);
                    }
                    if (outboundPnr != null) {
                        request.setTicket_no(outboundPnr);
                    }
                    if (returnPnr != null) {
                        request.setRtn_ticket_no(returnPnr);
                    }
                    request.setSubject(category);
                    request.setComments(detailsEditText.getText().toString());
                    showDefaultProgress();
                    ABConnectionManager.getInstance().shareFeedback(request,ABShareFeedbackFragment.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onOtpError(String error) {
        dismissProgress();
    }

    @Override
    public void onLoginSuccess(ABLoginResponse response) {
        dismissProgress();
        if (response != null) {
            if (response.getStatus() != null) {
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    trackRating();
                    detailsEditText.setText("");
                    categorySpinner.setSelection(0);
                    if (response.getMessage() != null) {
                        Toast.makeText(ABShareFeedbackFragment.this, getString(R.string.feedback_success_message),Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    Intent intent = new Intent( ABShareFeedbackFragment.this, MainActivity.class);
                    if (fromHotel) {
                        intent.putExtra(getString(R.string.is_from_hotel), "1");
                    } else if (fromHireBus) {
                        intent.putExtra(getString(R.string.is_from_hirebus), "2");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    if (response.getMessage() != null) {
                        errorView.setText(response.getMessage());
                    } else {
                        errorView.setText(getString(R.string.something_went_wrong));
                    }
                }
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(getString(R.string.something_went_wrong));
            }

        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(R.string.something_went_wrong));

        }
    }

    @Override
    public void onSubmitFailure(String error) {
        dismissProgress();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(getString(R.string.something_went_wrong));
    }
}
