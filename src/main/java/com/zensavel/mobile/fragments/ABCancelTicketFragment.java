/*
 * Runs the Cancel Booking screen, where a user enters a booking number and a mobile number to
 * retrieve a bus, hotel or hire-bus booking for cancellation. onCreate builds a tab bar with two
 * or three tabs, wires validation to each retrieve button and requests the pre-cancel FAQ. Each
 * button, once its fields pass, shows a progress indicator and calls ABConnectionManager with this
 * activity as the callback. The matching callback hides progress and then either opens that
 * booking type's trip-details screen with request code 1001 or shows an alert. onActivityResult
 * clears the inputs and, when the details screen reports a cancellation, returns result code 102
 * with the search data and finishes.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.ABHireBusTripDetailsActivity;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hotels.activity.ABHotelTripDetailsActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelCancelDetailsResponse;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An activity subclass of BaseActivity that implements four ABConnectionManager callback
 * interfaces, so one instance receives bus cancellation, hotel details, hire-bus details and FAQ
 * responses.
 */
public class ABCancelTicketFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.HotelCancelDetailsListener, ABConnectionManager.CancelDetailsCallback, ABConnectionManager.TripCallback {
    /**
     * Tab positions map to forms in onTabSelected: 0 is bus, 1 is hotels, and 2 is the hire-bus
     * layout, which is added only when getEnableRental is true.
     */
    public TabLayout mainTabLayout;
    /**
     * The three form containers; onTabSelected keeps exactly one of them visible.
     */
    LinearLayout ticketDetailLayout;
    LinearLayout hotelDetailLayout;
    LinearLayout hireBusDetailLayout;
    private EditText cancelMobileEditText;
    private EditText ticketEditText;
    private EditText hotelCancelMobileEditText;
    private EditText hotelBookingNumberEditText;
    private EditText hireBusTicketEditText;
    private EditText hireBusCancelMobileEditText;
    private EditText hireBusCancelUidEditText;
    /**
     * Replaced with a fresh ABRequest on each valid bus retrieve tap, while the hotel and hire-bus
     * paths build local requests instead.
     */
    private ABRequest request;
    private AppPreferences utilsManager;
    /**
     * Null until loadUser finds a stored user; while null, requests are sent without a key.
     */
    private User user;
    /**
     * Kept so onDestroy can dismiss a still-showing alert; each showMessageDialog call overwrites
     * it with the newest dialog.
     */
    private AlertDialog alertDialog;
    private String frequentQuestionTitle;
    CardView frequentQuestionCardView;


    /**
     * Cached from the FAQ response, together with frequentQuestionTitle, so onTabSelected can
     * rebuild the list when the bus tab is chosen again; both stay null if the response had no
     * questions.
     */
    private ArrayList<FrequentlyAskedQuestions> frequentQuestions;

    /**
     * Rebuilds the FAQ card from questionsList, with one inflated row per question and a separate
     * collapse state for each row. The heading is replaced only when title is non-empty. The card
     * is shown for a non-empty list and hidden for an empty one, and old rows are cleared either
     * way. Callers pass only non-null lists.
     */
    private void showFrequentQuestions(final ArrayList<FrequentlyAskedQuestions> questionsList, String title) {
        if (questionsList.size() > 0) {
            frequentQuestionCardView.setVisibility(View.VISIBLE);
        } else {
            frequentQuestionCardView.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.frequentlyQuestionLayout);
        ABCustomTextView headingFreqOfferTextView = (ABCustomTextView) findViewById(R.id.frequentQuestionHeading);
        if (title != null && !TextUtils.isEmpty(title)) {
            headingFreqOfferTextView.setText(title);
        }
        // One flag per row, so rows toggle independently; for 3 questions this is [false, false,
        // false]. Arrays.asList over a new Boolean array holds nulls, so the fill to FALSE is
        // needed before the first toggle unboxes a value.
        final List<Boolean> expanded = new ArrayList<>(Arrays.asList(new Boolean[questionsList.size()]));
        Collections.fill(expanded, Boolean.FALSE);
        // Clearing first keeps repeated calls, such as each return to the bus tab, from stacking
        // duplicate rows.
        linearLayout.removeAllViews();
        for (int i = 0; i < questionsList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_fequent_question, null, false);
            // Row views get ids 0 to n-1, matching their list index.
            view.setId(i);
            final ABCustomTextView questionsTextView = (ABCustomTextView) view.findViewById(R.id.questionTextView);
            RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
            final View viewLayout = view.findViewById(R.id.viewLayout);
            final ABCustomTextView answerTextView = (ABCustomTextView) view.findViewById(R.id.answerTextView);
            questionsTextView.setText(questionsList.get(i).getTitle());
            answerTextView.setText(questionsList.get(i).getDesc());

            // Copied into a final local so the click listener captures this row's index rather
            // than the changing loop variable.
            final int position = i;
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips only this row's flag. The first tap sets it true and shows the answer,
                    // and the next tap hides it again.
                    expanded.set(position, !expanded.get(position));
                    if (expanded.get(position)) {
                        answerTextView.setVisibility(View.VISIBLE);
                    } else {
                        answerTextView.setVisibility(View.GONE);
                    }
                }
            });

            // Only the last row hides its divider. With 3 questions, size - 1 is 2, so row 2 loses
            // it and rows 0 and 1 keep theirs.
            if (Integer.valueOf(questionsList.size() - 1) == i) {
                viewLayout.setVisibility(View.GONE);
            }
            linearLayout.addView(view);
        }
    }

    /**
     * Overwrites user only when preferences hold one, so an earlier value is never replaced with
     * null.
     */
    private void loadUser() {
        if (utilsManager.getUser() != null) {
            user = utilsManager.getUser();
        }
    }

    /**
     * Builds a one-button alert that stays up until OK is tapped, because taps outside are
     * ignored. Nothing is shown once the activity is finishing, since a dialog needs a live
     * window.
     */
    private void showMessageDialog(String message) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this)
                    .create();
            alertDialog.setMessage(message);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Handles the bus lookup. A status of Success, in any letter case, opens
     * ABTripDetailViewFragment with the response under request code 1001 so onActivityResult can
     * react. Any other status, or a null response or status, shows the server message or a generic
     * fallback.
     */
    @Override
    public void onCancelTicket(CancelTicketResponse response) {
        dismissProgress();
        if (response != null && response.getStatus() != null) {
            if (response.getStatus().equalsIgnoreCase("Success")) {
                Intent intent = new Intent(this, ABTripDetailViewFragment.class);
                intent.putExtra("TAG", "ABCancelTicketFragment");
                intent.putExtra("cancelTicketResponse", response);
                // The fields are read at callback time, so any edits made while the request was in
                // flight are what gets passed on.
                intent.putExtra("mobileNum", cancelMobileEditText.getText().toString());
                intent.putExtra("ticketNum", ticketEditText.getText().toString());
                intent.putExtra("Origin", "From Cancel");
                startActivityForResult(intent, 1001);
            } else {
                String message = (response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
                showMessageDialog(message);
            }
        } else {
            // Reached when the response or its status is null; testing response first keeps the
            // message lookup from failing on a null response.
            String message = (response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
            showMessageDialog(message);
        }
    }

    /**
     * Overload chosen for the hire-bus response type. It has the same three-way outcome as
     * onCancelTicket, but it opens ABHireBusTripDetailsActivity and also forwards the UID text.
     */
    @Override
    public void onCancelDetailsLoaded(ABHireBusBookingInfoResponse response) {
        dismissProgress();
        if (response != null && response.getStatus() != null) {
            if (response.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(this, ABHireBusTripDetailsActivity.class);
                intent.putExtra("TAG", "ABCancelTicketFragment");
                intent.putExtra("hireBusCancelTicketResponse", response);
                intent.putExtra("mobileNum", hireBusCancelMobileEditText.getText().toString());
                intent.putExtra("ticketNum", hireBusTicketEditText.getText().toString());
                intent.putExtra("uidNum", hireBusCancelUidEditText.getText().toString());
                intent.putExtra("Origin", "From Cancel");
                startActivityForResult(intent, 1001);
            } else {
                String message = (response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
                showMessageDialog(message);
            }
        } else {
            String message = (response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
            showMessageDialog(message);
        }
    }

    /**
     * onTripResponse reads the pre-cancel FAQ. It is shown only when every level of the
     * chain is non-null and the list is non-empty. A success without questions shows nothing and
     * raises no message. Any exception is printed and leaves the card hidden.
     */
    @Override
    public void onTripResponse(ABTripResponse response) {
        try {
            dismissProgress();
            if (response != null && response.getStatus() != null) {
                if (response.getStatus().equalsIgnoreCase("success")) {
                    if (response.getFrequentlyAskedQues() != null &&
                            response.getFrequentlyAskedQues().getPrecancel()!=null &&
                            response.getFrequentlyAskedQues().getPrecancel().getQuestions()!=null &&
                            response.getFrequentlyAskedQues().getPrecancel().getQuestions().size()>0) {
                        showFrequentQuestions(response.getFrequentlyAskedQues().getPrecancel().getQuestions(), response.getFrequentlyAskedQues().getTitle());

                        frequentQuestions = response.getFrequentlyAskedQues().getPrecancel().getQuestions();
                        frequentQuestionTitle = response.getFrequentlyAskedQues().getTitle();
                    }
                } else {
                    String message = (response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
                    showMessageDialog(message);
                }

            } else {
                String message = (response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
                showMessageDialog(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the error text and shows the generic message; the FAQ card stays hidden.
     */
    @Override
    public void onTripError(String message) {
        dismissProgress();
        showMessageDialog(getString(R.string.something_went_wrong));
    }

    /**
     * Hotel counterpart of the hire-bus overload, which Java selects by the
     * ABHotelCancelDetailsResponse argument type. On success it opens ABHotelTripDetailsActivity
     * and forwards the booking number as ticketNum.
     */
    @Override
    public void onCancelDetailsLoaded(ABHotelCancelDetailsResponse response) {
        dismissProgress();
        if (response != null && response.getStatus() != null) {
            if (response.getStatus().equalsIgnoreCase("success")) {
                Intent intent = new Intent(this, ABHotelTripDetailsActivity.class);
                intent.putExtra("TAG", "ABCancelTicketFragment");
                intent.putExtra("hotelCancelTicketResponse", response);
                intent.putExtra("mobileNum", hotelCancelMobileEditText.getText().toString());
                intent.putExtra("ticketNum", hotelBookingNumberEditText.getText().toString());
                intent.putExtra("Origin", "From Cancel");
                startActivityForResult(intent, 1001);
            } else {
                String message = (response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
                showMessageDialog(message);
            }
        } else {
            String message = (response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong);
            showMessageDialog(message);
        }
    }

    /**
     * Unlike the other error callbacks, this one shows the message passed in rather than a generic
     * string.
     */
    @Override
    public void onCancelTicketError(String message) {
        dismissProgress();
        showMessageDialog(message);
    }

    /**
     * Request code 1001 comes from all three details screens launched here. The result code is not
     * examined; what happens depends only on the extras that come back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // Any result carrying extras clears all seven input fields, whether or not a
                // cancellation happened. A result without data leaves the fields as typed.
                if (data != null && data.getExtras() != null) {
                    try {
                        ticketEditText.setText(null);
                        cancelMobileEditText.setText(null);
                        hotelCancelMobileEditText.setText(null);
                        hotelBookingNumberEditText.setText(null);
                        hireBusTicketEditText.setText(null);
                        hireBusCancelMobileEditText.setText(null);
                        hireBusCancelUidEditText.setText(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The details screen returns its data inside a searchInfo bundle, and
                    // searchBundle is forwarded as read, even when it is null.
                    Bundle bundle = data.getBundleExtra("searchInfo");
                    if (bundle != null) {
                        ABSearchData searchBundle = (ABSearchData) bundle.getSerializable("searchBundle");
                        String isFromHotel = bundle.getString(getString(R.string.is_from_hotel));
                        String isHireBus = bundle.getString(getString(R.string.is_from_hirebus));
                        // Only a confirmed cancellation ends this screen. Result code 102 carries
                        // the search data, plus a hotel flag of 1 or a hire-bus flag of 2 when the
                        // details screen set them, so the caller can tell the booking type.
                        if (bundle.getBoolean("is_cancelled")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("searchBundle", searchBundle);
                            if (isFromHotel != null && isFromHotel.equalsIgnoreCase("1")) {
                                returnIntent.putExtra(getString(R.string.is_from_hotel), "1");
                            }
                            if (isHireBus != null && isHireBus.equalsIgnoreCase("2")) {
                                returnIntent.putExtra(getString(R.string.is_from_hirebus), "2");
                            }
                            setResult(102, returnIntent);
                            finish();
                        }
                    }
                }
                break;
            // Request code 1002 reads its flags directly from the extras instead of from a
            // searchInfo bundle, and it forwards only the hire-bus flag, with no search data.
            case 1002:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String isFromHireBus = bundle.getString(getString(R.string.is_from_hirebus));
                        if (bundle.getBoolean("is_cancelled")) {
                            Intent returnIntent = new Intent();
                            if (isFromHireBus != null && isFromHireBus.equalsIgnoreCase("2")) {
                                returnIntent.putExtra(getString(R.string.is_from_hirebus), "2");
                            }
                            setResult(102, returnIntent);
                            finish();
                        }
                    }
                }
                break;
        }

    }

    /**
     * Always finishes with result code 102 and no data. The caller gets the same code as after a
     * cancellation, but without the searchBundle extra.
     */
    @Override
    public void onBackPressed() {
        utilsManager.hideKeyboard(this);
        setResult(102);
        finish();
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and utilsManager must be
     * assigned before loadUser and the typeface calls. Tabs are added before the selection
     * listener is registered, so selecting the first added tab does not run onTabSelected at
     * start-up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abcancel_ticket);
        AppPreferences.getInstance();
        // This instance is replaced by the bus retrieve handler before any request is sent.
        request = new ABRequest();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_xml);

        }
        toolbar.setTitleTextColor(ContextCompat.getColor(ABCancelTicketFragment.this, R.color.white));
        utilsManager = AppPreferences.getInstance();
        utilsManager.sendScreenName("Cancel Ticket");
        // The title is styled text from applyRegularFont, and onTabSelected sets the same text on
        // the toolbar for every tab.
        getSupportActionBar().setTitle(utilsManager.applyRegularFont("Cancel Booking"));

        loadUser();

        TextView ticketTextView = (TextView) findViewById(R.id.cancelTicketTextView);
        TextView notificationTextView = (TextView) findViewById(R.id.notificationTextView);

        TextView hotelTicketTextView = (TextView) findViewById(R.id.hotelCancelTicketTextView);
        TextView hireBusTicketTextView = (TextView) findViewById(R.id.hireBusCancelTicketTextView);

        TextView hotelNotificationTextView = (TextView) findViewById(R.id.hotelNotificationTextView);
        ticketEditText = (EditText) findViewById(R.id.abhibusTicketEditText);
        cancelMobileEditText = (EditText) findViewById(R.id.cancelMobileEditText);
        hotelBookingNumberEditText = (EditText) findViewById(R.id.hotelBookingNumberEditText);
        hotelCancelMobileEditText = (EditText) findViewById(R.id.hotelCancelMobileEditText);


        Button ticketRetrieveButton = (Button) findViewById(R.id.retrieveTicketButton);
        Button hotelretrieveTicketButton = (Button) findViewById(R.id.hotelRetrieveTicketButton);
        Button hireBusRetrieveTicketButton = (Button) findViewById(R.id.hireBusRetrieveTicketButton);


        hotelDetailLayout = (LinearLayout) findViewById(R.id.hotelDetailLayout);
        ticketDetailLayout = (LinearLayout) findViewById(R.id.ticketDetailLayout);
        hireBusDetailLayout = (LinearLayout) findViewById(R.id.hireBusDetailLayout);


        hireBusTicketEditText = (EditText) findViewById(R.id.hireBusTicketEditText);
        hireBusCancelMobileEditText = (EditText) findViewById(R.id.hireBusCancelMobileEditText);
        hireBusCancelUidEditText = (EditText) findViewById(R.id.hireBusCancelUIDEditText);
        frequentQuestionCardView = (CardView) findViewById(R.id.frequentlyQuestionCardView);
        mainTabLayout = (TabLayout) findViewById(R.id.main_tab_layout);


        // Hidden until the FAQ response arrives with at least one question.
        frequentQuestionCardView.setVisibility(View.GONE);

        // Sends the FAQ request as soon as the screen opens, and the answer arrives in
        // onTripResponse or onTripError. No progress is shown for it, yet both callbacks call
        // dismissProgress.
        ABConnectionManager.getInstance().getPreCancelTermsFaq(this);


        String[] tabs;
        int[] tabsDrawables;
        // The rentals title and its icon are added together, so both arrays keep the same length
        // and index i pairs each title with its drawable.
        if (utilsManager.getEnableRental()) {
            tabs = new String[]{getString(R.string.bus_tab), getString(R.string.hotels_tab), getString(R.string.rentals_tab)};
            tabsDrawables = new int[]{R.drawable.tab_busbooking, R.drawable.tab_hotelbooking, R.drawable.tab_rental_booking};
        } else {
            tabs = new String[]{getString(R.string.bus_tab), getString(R.string.hotels_tab)};
            tabsDrawables = new int[]{R.drawable.tab_busbooking, R.drawable.tab_hotelbooking};
        }
        for (int i = 0; i < tabs.length; i++) {
            // Each tab uses a custom view that holds its icon and title.
            View convertView = LayoutInflater.from(ABCancelTicketFragment.this).inflate(R.layout.custom_tab_view, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.tabImageView);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.tabTextView);
            imageView.setImageResource(tabsDrawables[i]);
            titleTextView.setText(tabs[i]);
            TabLayout.Tab tab = mainTabLayout.newTab();
            tab.setCustomView(convertView);
            mainTabLayout.addTab(tab);
        }


        ticketTextView.setTypeface(utilsManager.getRegularTypeface());
        notificationTextView.setTypeface(utilsManager.getLightTypeface());
        hotelTicketTextView.setTypeface(utilsManager.getRegularTypeface());
        hireBusTicketTextView.setTypeface(utilsManager.getRegularTypeface());
        hotelNotificationTextView.setTypeface(utilsManager.getLightTypeface());

        ticketEditText.setTypeface(utilsManager.getDefaultTypeface());
        cancelMobileEditText.setTypeface(utilsManager.getDefaultTypeface());

        hotelBookingNumberEditText.setTypeface(utilsManager.getDefaultTypeface());
        hotelCancelMobileEditText.setTypeface(utilsManager.getDefaultTypeface());


        // Typing into the hotel booking field clears the error set by its retrieve button.
        // Deleting down to empty leaves the field without an error until the next tap.
        hotelBookingNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    hotelBookingNumberEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same error-clearing rule for the hotel mobile field.
        hotelCancelMobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    hotelCancelMobileEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same error-clearing rule for the bus ticket field.
        ticketEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    ticketEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Mobile number field accepts digits only, up to 10 characters
        cancelMobileEditText.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Runs on each edit with the inserted text as source. Text is kept only when
                    // all of it is digits: 98 passes, while 9a or a space is replaced by nothing,
                    // so that edit is dropped. A deletion arrives with an empty source and returns
                    // empty, which lets the removal go through. The length filter then caps the
                    // kept text at 10.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        if (source != null && source.length() > 0) {
                            if (Character.isLetterOrDigit(source.charAt(0))) {
                                if (source.equals("")) {
                                    return source;
                                }
                                if (source.toString().matches("[0-9]+")) {
                                    return source;
                                }
                            }
                        }
                        return "";
                    }
                }, new InputFilter.LengthFilter(10)});

        // Checks run in this order: booking id non-empty, mobile non-empty, mobile exactly 10
        // characters, then a first digit of 6 to 9. The first failure marks that field and stops.
        // The UID is sent as typed without checks. The network check comes last, so an offline tap
        // shows its alert only after the fields pass.
        hireBusRetrieveTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utilsManager.hideKeyboard(ABCancelTicketFragment.this);
                if (hireBusTicketEditText.getText().toString().equalsIgnoreCase("")) {
                    hireBusTicketEditText.setError(getString(R.string.hirebus_bookingID_validation));
                    hireBusTicketEditText.requestFocus();
                } else {
                    hireBusTicketEditText.setError(null);
                    hireBusTicketEditText.clearFocus();
                    if (hireBusCancelMobileEditText.getText().toString().equalsIgnoreCase("")) {
                        hireBusCancelMobileEditText.setError(getString(R.string.enter_mobile_validation));
                        hireBusCancelMobileEditText.requestFocus();
                    } else if (hireBusCancelMobileEditText.getText().length() == 10) {
                        if (!hireBusCancelMobileEditText.getText().toString().startsWith("6") && !hireBusCancelMobileEditText.getText().toString().startsWith("7") &&
                                !hireBusCancelMobileEditText.getText().toString().startsWith("8") && !hireBusCancelMobileEditText.getText().toString().startsWith("9")) {
                            hireBusCancelMobileEditText.setError(getString(R.string.validmobile_validation));
                            hireBusCancelMobileEditText.requestFocus();
                        } else {
                            hireBusCancelMobileEditText.setError(null);
                            hireBusCancelMobileEditText.clearFocus();
                            if (AppPreferences.getInstance().isNetworkAvailable()) {
                                // A local request, unlike the bus path, which stores its request
                                // in the field. The user key is added only when a user was loaded.
                                final ABRequest request = new ABRequest();
                                request.setMobile_no(hireBusCancelMobileEditText.getText().toString());
                                request.setTicket_no(hireBusTicketEditText.getText().toString());
                                request.setUid(hireBusCancelUidEditText.getText().toString());
                                if (user != null) {
                                    request.setKey(user.getKey());
                                }


                                // Every callback in this class starts with dismissProgress, so
                                // whichever response or error arrives ends this indicator.
                                showDefaultProgress();
                                if (hireBusTicketEditText.getText().toString() != null) {
                                    ABConnectionManager.getInstance().getHireBusCancelDetails(request, ABCancelTicketFragment.this);
                                }


                            } else {
                                showMessageDialog(getString(R.string.no_internet_connection));
                            }
                        }
                    } else {

                        hireBusCancelMobileEditText.setError(getString(R.string.validmobile_validation));
                    }


                }
            }
        });
        // Same validation order as the hire-bus handler, applied to the hotel fields.
        hotelretrieveTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utilsManager.hideKeyboard(ABCancelTicketFragment.this);
                if (hotelBookingNumberEditText.getText().toString().equalsIgnoreCase("")) {
                    hotelBookingNumberEditText.setError(getString(R.string.hotel_bookingID_validation));
                    hotelBookingNumberEditText.requestFocus();
                } else {
                    hotelBookingNumberEditText.setError(null);
                    hotelBookingNumberEditText.clearFocus();
                    if (hotelCancelMobileEditText.getText().toString().equalsIgnoreCase("")) {
                        hotelCancelMobileEditText.setError(getString(R.string.enter_mobile_validation));
                        hotelCancelMobileEditText.requestFocus();
                    } else if (hotelCancelMobileEditText.getText().length() == 10) {
                        if (!hotelCancelMobileEditText.getText().toString().startsWith("6") && !hotelCancelMobileEditText.getText().toString().startsWith("7") &&
                                !hotelCancelMobileEditText.getText().toString().startsWith("8") && !hotelCancelMobileEditText.getText().toString().startsWith("9")) {
                            hotelCancelMobileEditText.setError(getString(R.string.validmobile_validation));
                            hotelCancelMobileEditText.requestFocus();
                        } else {
                            hotelCancelMobileEditText.setError(null);
                            hotelCancelMobileEditText.clearFocus();
                            if (AppPreferences.getInstance().isNetworkAvailable()) {
                                // The hotel request carries only the mobile number and the key,
                                // and the booking number goes to getHotelCancelDetails as its own
                                // argument. Progress here uses showProgress(true) rather than
                                // showDefaultProgress.
                                final ABHotelBaseRequest request = new ABHotelBaseRequest();
                                request.setMobile(hotelCancelMobileEditText.getText().toString());
                                if (user != null) {
                                    request.setKey(user.getKey());
                                }

                                showProgress(true);
                                if (hotelBookingNumberEditText.getText().toString() != null) {
                                    ABConnectionManager.getInstance().getHotelCancelDetails(hotelBookingNumberEditText.getText().toString(), request, ABCancelTicketFragment.this);
                                }


                            } else {
                                showMessageDialog(getString(R.string.no_internet_connection));
                            }
                        }
                    } else {

                        hotelCancelMobileEditText.setError(getString(R.string.validmobile_validation));
                    }


                }
            }
        });
        // Bus path with the same validation order. Its mobile field also passes through the
        // digit-only input filter, and the request is built before the network check.
        ticketRetrieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utilsManager.hideKeyboard(ABCancelTicketFragment.this);
                if (ticketEditText.getText().toString().equalsIgnoreCase("")) {
                    ticketEditText.setError(getString(R.string.ticket_validation));
                    ticketEditText.requestFocus();
                } else {
                    ticketEditText.setError(null);
                    ticketEditText.clearFocus();
                    if (cancelMobileEditText.getText().toString().equalsIgnoreCase("")) {
                        cancelMobileEditText.setError(getString(R.string.enter_mobile_validation));
                        cancelMobileEditText.requestFocus();
                    } else if (cancelMobileEditText.getText().length() == 10) {
                        if (!cancelMobileEditText.getText().toString().startsWith("6") && !cancelMobileEditText.getText().toString().startsWith("7") &&
                                !cancelMobileEditText.getText().toString().startsWith("8") && !cancelMobileEditText.getText().toString().startsWith("9")) {
                            cancelMobileEditText.setError(getString(R.string.validmobile_validation));
                            cancelMobileEditText.requestFocus();
                        } else {
                            cancelMobileEditText.setError(null);
                            cancelMobileEditText.clearFocus();


                            // Stored in the field, so request holds the most recent bus lookup.
                            request = new ABRequest();
                            request.setPhoneNum(cancelMobileEditText.getText().toString());
                            request.setTicket_num(ticketEditText.getText().toString());
                            if (user != null) {
                                request.setKey(user.getKey());
                            }
                            if (utilsManager.isNetworkAvailable()) {
                                showDefaultProgress();
                                ABConnectionManager.getInstance().cancelTicket(request, ABCancelTicketFragment.this);
                            } else {
                                showMessageDialog(getString(R.string.no_internet_connection));
                            }
                        }
                    } else {

                        cancelMobileEditText.setError(getString(R.string.validmobile_validation));
                    }


                }
            }
        });
        // Switches which form is visible. The FAQ card belongs only to the bus tab and is hidden
        // on the other two.
        mainTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                utilsManager.hideKeyboard(ABCancelTicketFragment.this);
                if (tab.getPosition() == 0) {
                    ticketDetailLayout.setVisibility(View.VISIBLE);
                    hotelDetailLayout.setVisibility(View.GONE);
                    hireBusDetailLayout.setVisibility(View.GONE);
                    toolbar.setTitle(utilsManager.applyRegularFont("Cancel Booking"));
                    // Rebuilds the FAQ from the cached list, because the card was hidden when
                    // another tab was picked. Nothing shows if the FAQ response never supplied
                    // questions.
                    if(frequentQuestions!=null) {
                        showFrequentQuestions(frequentQuestions, frequentQuestionTitle);
                        frequentQuestionCardView.setVisibility(View.VISIBLE);
                    }
                } else if (tab.getPosition() == 1) {
                    ticketDetailLayout.setVisibility(View.GONE);
                    hotelDetailLayout.setVisibility(View.VISIBLE);
                    hireBusDetailLayout.setVisibility(View.GONE);
                    toolbar.setTitle(utilsManager.applyRegularFont("Cancel Booking"));
                    frequentQuestionCardView.setVisibility(View.GONE);
                } else if (tab.getPosition() == 2) {
                    ticketDetailLayout.setVisibility(View.GONE);
                    hotelDetailLayout.setVisibility(View.GONE);
                    hireBusDetailLayout.setVisibility(View.VISIBLE);
                    toolbar.setTitle(utilsManager.applyRegularFont("Cancel Booking"));
                    frequentQuestionCardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Dismisses a still-showing alert so it is not left attached to the destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button, which sets result 102 and finishes;
     * super is still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            utilsManager.hideKeyboard(ABCancelTicketFragment.this);
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Both detail-error callbacks discard the incoming message and show the generic text instead.
     */
    @Override
    public void onCancelDetailsError(String message) {
        dismissProgress();
        showMessageDialog(getString(R.string.something_went_wrong));
    }

    @Override
    public void onCancelDetailsFailed(String message) {
        dismissProgress();
        showMessageDialog(getString(R.string.something_went_wrong));
    }
}
