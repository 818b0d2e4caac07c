package com.zensavel.mobile.fragments;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelPassengerDetails;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripFareDetails;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomEditText;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.tooltip.g_2;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen for viewing a booked trip and cancelling it. It receives the cancel-ticket, OTP, cancel,
 * password-change and trip callbacks from ABConnectionManager on this instance.
 */
public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback,
        ABConnectionManager.TripCallback {
    private ABCustomEditText upiAccountEditText;
    private LinearLayout loginLayout;
    private ABCustomTextView additionalChargesText;
    private CardView chargesCard;
    private ImageView logoImage;
    private LinearLayout additionalChargesLayout;
    private ABCustomTextView okText;
    private RelativeLayout contentLayout;
    private ABCustomTextView closeButton;
    private String analyticsSource;
    private LinearLayout bottomLayout;
    private ABCustomTextView upiVerifyAndProceedTextView;
    private boolean abhicashWalletSelected;
    private EditText upiEditText;
    private Button proceedButton;
    private ArrayList<String> selectedSeats;
    private ABRequest cancelRequest;
    private boolean isPartialCancel;
    private CancelTicketResponse cancelTicketResponse;
    private ArrayList<BusContactDetails> busContactDetails;
    private LinearLayout loadingLayout;
    private String upiId;
    private AppPreferences appHelper;
    private TextView headerText;
    private String upiName;
    private User user;
    private TextView subHeaderText;
    private String faqTitle;
    private ABTrip trip;
    private TextView infoText;
    private ImageView arrowImage;
    private ImageView locationIcon;
    private TextView messageText;
    private g_2 tooltip;
    private boolean isRefundModeSelected;
    private boolean isCancellable;
    private LinearLayout upiLayout;
    private ABTrip savedTrip;
    List<FrequentlyAskedQuestions> faqList;
    private String sourceId;
    private String destinationId;
    private String emailAddress;
    private TextView upiIdText;
    private TextView customerNameText;
    private String prime = null;
    private boolean isCancelConfirmed = false;
    private boolean isUpiVerified = false;

    /**
     * Checks the UPI id typed into upiEditText and sends it for verification, attaching the ticket
     * number when a cancel response is already held.
     */
    private void submitVpaForTicket() {
        // upiId is overwritten on every call, even when the checks below then reject the text.
        upiId = upiEditText.getText().toString();
        if (upiEditText.getText().toString().equalsIgnoreCase("")) {
            upiEditText.setError(getString(R.string.upi_empty_validation));
            upiEditText.requestFocus();
            // Clears any icon left on the field from an earlier verified state, so an empty field
            // shows only the error.
            upiEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else if (!appHelper.isSimpleEmail(upiEditText.getText().toString())) {
            upiEditText.setError(getString(R.string.upi_invalid_validation));
            upiEditText.requestFocus();
        } else {

            upiEditText.setError(null);
            upiEditText.clearFocus();

            ABRequest verifyUpi = new ABRequest();
            verifyUpi.setCustomerVpa(upiId);
            // The ticket number is optional in the request. It is only available after the first
            // cancel-ticket response has been stored.
            if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                verifyUpi.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
            }
            // Progress is shown only when the call is actually made. Otherwise a spinner would
            // stay up with no callback to dismiss it.
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABConnectionManager.getInstance().verifyUpi(verifyUpi, ABTripDetailViewFragment.this);
            } else {
                showMessageDialog(getString(R.string.no_internet_connection));
            }

        }
    }

    /**
     * Same flow as submitVpaForTicket, but for upiAccountEditText. It adds a branch for the
     * confirmed state set in onPasswordChange.
     */
    private void submitVpa() {
        upiId = upiAccountEditText.getText().toString();
        if (upiAccountEditText.getText().toString().equalsIgnoreCase("")) {
            // The field may have been left unfocusable, so focusability is restored before
            // requesting focus for the error.
            upiAccountEditText.setFocusable(true);
            upiAccountEditText.setError(getString(R.string.upi_empty_validation));
            upiAccountEditText.requestFocus();
            upiAccountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (isCancelConfirmed) {
            // the field already holds the verified "vpa | name" text, so format validation is skipped
            upiAccountEditText.setError(null);
            upiAccountEditText.clearFocus();

            ABRequest verifyUpi = new ABRequest();
            verifyUpi.setCustomerVpa(upiId);
            if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                verifyUpi.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
            }
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABConnectionManager.getInstance().verifyUpi(verifyUpi, ABTripDetailViewFragment.this);
            } else {
                showMessageDialog(getString(R.string.no_internet_connection));
            }
        } else if (!appHelper.isSimpleEmail(upiAccountEditText.getText().toString())) {
            upiAccountEditText.setFocusable(true);
            upiAccountEditText.setError(getString(R.string.upi_invalid_validation));
            upiAccountEditText.requestFocus();

        } else {

            upiAccountEditText.setError(null);
            upiAccountEditText.clearFocus();

            ABRequest verifyUpi = new ABRequest();
            verifyUpi.setCustomerVpa(upiId);
            if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                verifyUpi.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
            }
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABConnectionManager.getInstance().verifyUpi(verifyUpi, ABTripDetailViewFragment.this);
            } else {
                showMessageDialog(getString(R.string.no_internet_connection));
            }
        }
    }


    /**
     * Handles both cancel-ticket responses. While no refund mode is chosen, the response is kept
     * and refund options are built. After that, the cancelled trip and its passengers and fares
     * are saved locally.
     */
    @Override
    public void onCancelTicket(CancelTicketResponse cancelTicketResponse) {
        dismissProgress();
        // Success needs the status "Success" in any letter case and ticket details present.
        // Anything else goes to the error branch below.
        if (cancelTicketResponse != null && cancelTicketResponse.getStatus() != null && cancelTicketResponse.getStatus().equalsIgnoreCase("Success") && cancelTicketResponse.getTicketdetails() != null) {
            // FAQs are shown only for a non-empty question list.
            if (cancelTicketResponse.getFrequentlyAskedQues() != null && cancelTicketResponse.getFrequentlyAskedQues().getQuestions() != null && cancelTicketResponse.getFrequentlyAskedQues().getQuestions().size() > 0) {
                showFaqs(cancelTicketResponse.getFrequentlyAskedQues().getQuestions(), cancelTicketResponse.getFrequentlyAskedQues().getTitle());
            }
            // An empty prime value does not clear one kept from an earlier response.
            if (cancelTicketResponse.getPrime() != null && !cancelTicketResponse.getPrime().equalsIgnoreCase("")) {
                prime = cancelTicketResponse.getPrime();
            }
            // The charges layout is only ever made visible here, never hidden, so it stays shown
            // once any response carried charges text.
            if (cancelTicketResponse.getAddtionalChargesText() != null && !cancelTicketResponse.getAddtionalChargesText().equalsIgnoreCase("")) {
                additionalChargesLayout.setVisibility(View.VISIBLE);
                additionalChargesText.setText(cancelTicketResponse.getAddtionalChargesText());
            }
            if (!isRefundModeSelected) {
                // Only this first response is kept in the field. The later response in the else
                // branch is used locally and not stored.
                this.cancelTicketResponse = cancelTicketResponse;
                setupRefundOptions();

            } else {
                savedTrip = new ABTrip();
                Calendar cal = Calendar.getInstance();
                // Locale.US keeps parsing and the month names below in English whatever the device
                // locale is.
                SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                try {
                    // Reformats the month from digits to its short English name, e.g. "05-03-…"
                    // becomes "05-Mar-…". If parsing fails, the raw server string is stored
                    // unchanged.
                    cal.setTime(mDateFormat.parse(cancelTicketResponse.getTicketdetails().getJourney_Date()));
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    String journeyDate = newFormat.format(cal.getTime());
                    savedTrip.setJourneyDate(journeyDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    savedTrip.setJourneyDate(cancelTicketResponse.getTicketdetails().getJourney_Date());
                }
                // The type is the same upcoming string that onSuccess2 compares against to pick
                // the upcoming FAQ list.
                savedTrip.setType(getResources().getString(R.string.upcoming));
                savedTrip.setBoardingPlace(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name());
                savedTrip.setBoardingTime(cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
                String layoutType = cancelTicketResponse.getTicketdetails().getLayoutType();
                appHelper.getBusTypeName(layoutType);
                savedTrip.setBusType(layoutType);
                savedTrip.setSource(cancelTicketResponse.getTicketdetails().getSource_name());
                savedTrip.setDestination(cancelTicketResponse.getTicketdetails().getDest_name());
                savedTrip.setName(cancelTicketResponse.getTicketdetails().getName());
                savedTrip.setOperatorName(cancelTicketResponse.getTicketdetails().getOperatorName());
                savedTrip.setStartTime(cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat());
                savedTrip.setTotalAmount(cancelTicketResponse.getTicketdetails().getCollect_amt());
                savedTrip.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
                savedTrip.setSelectedSeats(cancelTicketResponse.getTicketdetails().getAdult_Seats());
                if (this.sourceId != null) {
                    savedTrip.setSourceId(this.sourceId);
                }
                if (this.destinationId != null) {
                    savedTrip.setDestinationId(this.destinationId);
                }
                // Falls back to the stored email address when the current trip carries no phone
                // number.
                if (trip != null && trip.getPhone_number() != null) {
                    savedTrip.setPhone_number(trip.getPhone_number());
                } else {
                    savedTrip.setPhone_number(this.emailAddress);
                }
                // Book type "1" is the code that sendAnalyticsEvent reports as "Bus".
                savedTrip.setBookType("1");
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getLandMark() != null) {
                    savedTrip.setLandmark(cancelTicketResponse.getTicketdetails().getLandMark());
                }
                if (trip.getVehicleNumber() != null && trip.getVehicleNumber().trim().length() > 0) {
                    savedTrip.setVehicleNumber(trip.getVehicleNumber());
                }
                savedTrip.setIsLoggedIn("0");
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getService_Tax_Amount() != null) {
                    savedTrip.setServiceTaxAmount(cancelTicketResponse.getTicketdetails().getService_Tax_Amount());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getDiscount_Amt() != null) {
                    savedTrip.setDiscountAmt(cancelTicketResponse.getTicketdetails().getDiscount_Amt());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat() != null) {
                    savedTrip.setReportingTime(cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getInsuranceAmt() != null) {
                    savedTrip.setInsuranceAmt(cancelTicketResponse.getTicketdetails().getInsuranceAmt());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getAbhiCash() != null) {
                    savedTrip.setAbhicash(cancelTicketResponse.getTicketdetails().getAbhiCash());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat() != null) {
                    savedTrip.setBoardingTimeTwfFormat(cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat() != null) {
                    savedTrip.setReportingTimeTwfFormat(cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat() != null) {
                    savedTrip.setStartTimeTwfFormat(cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getDroppingPlace() != null) {
                    savedTrip.setDroppingPlace(cancelTicketResponse.getTicketdetails().getDroppingPlace());
                }
                if (trip != null && trip.getServiceNumber() != null) {
                    savedTrip.setServiceNumber(trip.getServiceNumber());
                }
                saveContactDetails(cancelTicketResponse, cancelTicketResponse.getTicketdetails().getTicketNumber());
                savedTrip.save();

                // One local row per passenger. Missing fields are stored as empty strings rather
                // than null.
                for (ABCancelPassengerDetails details : cancelTicketResponse.getPassengerdetails()) {
                    TripPassengers details1 = new TripPassengers();
                    if (details.getAge() != null) {
                        details1.setAge(details.getAge());
                    } else {
                        details1.setAge("");
                    }
                    if (details.getGENDER_TYPE() != null) {
                        details1.setGenderType(details.getGENDER_TYPE());
                    } else {
                        details1.setGenderType("");
                    }
                    if (details.getPassenger_Name() != null) {
                        details1.setPassengerName(details.getPassenger_Name());
                    } else {
                        details1.setPassengerName("");
                    }
                    if (details.getSeat_Num() != null) {
                        details1.setSeatNum(details.getSeat_Num());
                    } else {
                        details1.setSeatNum("");
                    }
                    if (trip.getTicketNo() != null) {
                        details1.setTicket(cancelTicketResponse.getTicketdetails().getTicketNumber());
                    } else {
                        details1.setTicket("");
                    }
                    details1.save();
                }

                if (cancelTicketResponse.getFareDetails() != null) {
                    // Null fare entries are skipped. Each saved fare row is keyed by the ticket
                    // number when one is present.
                    for (ABTripFareDetails details : cancelTicketResponse.getFareDetails()) {
                        ABFareInfoResponse fareInfo_obj = new ABFareInfoResponse();
                        if (details != null) {
                            if (cancelTicketResponse.getTicketdetails() != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                                fareInfo_obj.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
                            }
                            if (details.getAmount() != null)
                                fareInfo_obj.setAmount(details.getAmount());
                            if (details.getTitle() != null)
                                fareInfo_obj.setTitle(details.getTitle());
                            if (details.getType() != null)
                                fareInfo_obj.setType(details.getType());
                            fareInfo_obj.save();
                        }
                    }
                }
                isRefundModeSelected = true;
            }
            // Cancel details are shown after both the first and the second response.
            showCancelDetails(cancelTicketResponse);

        } else {
            // The first fetch fails with a ticket-retrieval message. A later failure uses the
            // generic message. A server message takes precedence in both cases.
            if (!isRefundModeSelected) {
                showLoadingState();
                messageText.setText((cancelTicketResponse != null && cancelTicketResponse.getMessage() != null) ? cancelTicketResponse.getMessage() : getString(R.string.retreive_ticket_error));
            } else {
                showLoadingState();
                messageText.setText((cancelTicketResponse != null && cancelTicketResponse.getMessage() != null) ? cancelTicketResponse.getMessage() : getString(R.string.something_went_wrong));
            }
        }

    }

    /**
     * Picks the FAQ list matching the trip's type (upcoming or cancelled) and shows it with the
     * server's title.
     */
    @Override
    public void onSuccess2(ABTripResponse response) {
        try {
            dismissProgress();
            if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                if (response.getFrequentlyAskedQues() != null) {
                    if (response.getFrequentlyAskedQues().getTitle() != null) {
                        faqTitle = response.getFrequentlyAskedQues().getTitle();
                    }
                    if (trip != null) {
                        if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(R.string.upcoming))) {
                            // The list is replaced only when the matching section has questions.
                            // Otherwise faqList keeps its previous value, which may be null, and
                            // is still passed to showFaqs.
                            if (response.getFrequentlyAskedQues().getUpcoming() != null && response.getFrequentlyAskedQues().getUpcoming().getQuestions() != null && response.getFrequentlyAskedQues().getUpcoming().getQuestions().size() > 0)
                                faqList = response.getFrequentlyAskedQues().getUpcoming().getQuestions();
                        }
                        if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(R.string.cancelled))) {
                            if (response.getFrequentlyAskedQues().getCancelled() != null && response.getFrequentlyAskedQues().getCancelled().getQuestions() != null && response.getFrequentlyAskedQues().getCancelled().getQuestions().size() > 0)
                                faqList = response.getFrequentlyAskedQues().getCancelled().getQuestions();
                        }
                    }

                    // Runs for any trip type, including types other than upcoming and cancelled,
                    // and when trip is null.
                    showFaqs(faqList, faqTitle);
                }

            } else {
                showMessageDialog((response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, this swaps the login layout for the content layout and fills in the customer
     * name and UPI id from the response.
     */
    @Override
    public void onPasswordChange(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null && loginResponse.getStatus() != null && loginResponse.getStatus().equalsIgnoreCase("success")) {
            contentLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            if (loginResponse.getCustomerName() != null) {
                customerNameText.setText(loginResponse.getCustomerName());
                upiName = loginResponse.getCustomerName();
            }
            if (upiId != null) {
                upiIdText.setText(upiId);
            }
            if (upiId != null && upiName != null) {
                // The field now holds "vpa | name", which no longer passes the email-shape check.
                // Setting isCancelConfirmed makes the next submitVpa skip that check.
                upiAccountEditText.setText(upiId + " | " + upiName);
                upiVerifyAndProceedTextView.setText("Yes, Proceed");
                closeButton.setText("No");
                isCancelConfirmed = true;
                okText.setVisibility(View.VISIBLE);
            }
            // Proceed is enabled on any success, even when the confirmation text above was not
            // set.
            proceedButton.setEnabled(true);
            proceedButton.setAlpha(1.0f);
            if (loginResponse.getMessage() != null) {
                // A tooltip with the server message is anchored to the location icon.
                g_2.i builder = new g_2.i(locationIcon, R.style.Tooltip);
                builder.I(80);
                builder.J(loginResponse.getMessage());
                builder.H(true);
                builder.K(getResources().getColor(R.color.white));
                tooltip = builder.L();
            }
        } else {
            if (loginResponse != null && loginResponse.getMessage() != null) {
                // The error is put on both UPI fields, since either one may be the field on
                // screen.
                upiEditText.setError(loginResponse.getMessage());
                upiAccountEditText.setFocusable(true);
                upiAccountEditText.setError(loginResponse.getMessage());
                upiAccountEditText.requestFocus();
            }
        }
    }

    /**
     * Sends one analytics event per supported event name. Names other than the four handled below
     * send nothing.
     */
    public void sendAnalyticsEvent(String eventName) {
        if (appHelper != null) {
            appHelper = AppPreferences.getInstance();
        }
        HashMap<String, Object> eventValue = new HashMap<>();
        // Book type codes: "1" is Bus, "2" is Hotel, "3" is Rental. Any other value leaves
        // "business" unset.
        if (eventName.equalsIgnoreCase("resend_booking_details") || eventName.equalsIgnoreCase("booking_details")) {
            if (trip != null) {
                if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                    eventValue.put("business", "Bus");
                    if (trip.getJourneyDate() != null) {
                        eventValue.put("departure_time", trip.getJourneyDate());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                    eventValue.put("business", "Hotel");
                    if (trip.getCheckin_date() != null) {
                        eventValue.put("checkin_date", trip.getCheckin_date());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                    eventValue.put("business", "Rental");
                    if (trip.getStartDate() != null) {
                        eventValue.put("departure_date", trip.getStartDate());
                    }
                }
            }
            if (eventName.equalsIgnoreCase("resend_booking_details")) {
                // Mobile takes precedence when the request holds both a mobile and an email
                // target.
                if (cancelRequest != null && cancelRequest.getSend_to_mobile() != null) {
                    eventValue.put("mode", "Mobile");
                } else if (cancelRequest != null && cancelRequest.getSend_to_email() != null) {
                    eventValue.put("mode", "Email");
                }
            }
            // Logged-in status comes only from whether a user object is held, not from the trip.
            if (user != null) {
                eventValue.put("isloggedin", true);
            } else {
                eventValue.put("isloggedin", false);
            }
            // Booking events go only to CleverTap. Cancellations below use trackEventEverywhere.
            appHelper.trackCleverTapEvent(eventName, eventValue);
        } else if (eventName.equalsIgnoreCase("booking_book_again")) {
            if (trip != null) {
                if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                    eventValue.put("business", "Bus");

                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                    eventValue.put("business", "Hotel");

                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                    eventValue.put("business", "Rental");
                }
            }
            appHelper.trackCleverTapEvent(eventName, eventValue);
        } else if (eventName.equalsIgnoreCase("cancellations")) {
            if (trip != null) {
                if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                    eventValue.put("business", "Bus");
                    if (trip.getJourneyDate() != null) {
                        eventValue.put("departure_date", trip.getJourneyDate());
                    }
                    if (trip.getTotalAmount() != null) {
                        eventValue.put("booking_amount", trip.getTotalAmount());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                    eventValue.put("business", "Hotel");
                    if (trip.getCheckin_date() != null) {
                        eventValue.put("checkin_date", trip.getCheckin_date());
                    }
                    if (trip.getCheckout_date() != null) {
                        eventValue.put("checkout_date", trip.getCheckout_date());
                    }
                    if (trip.getCollect_amount() != null) {
                        eventValue.put("booking_amount", trip.getCollect_amount());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                    eventValue.put("business", "Rental");
                    if (trip.getStartDate() != null) {
                        eventValue.put("departure_date", trip.getStartDate());
                    }
                    if (trip.getEndDate() != null) {
                        eventValue.put("return_date", trip.getEndDate());
                    }
                    if (trip.getTotalAmount() != null) {
                        eventValue.put("booking_amount", trip.getTotalAmount());
                    }
                }
                if (trip.getTicketNo() != null) {
                    eventValue.put("reference", trip.getTicketNo());
                }
                if (trip.getSource() != null) {
                    eventValue.put("source", trip.getSource());
                }
                if (trip.getSourceId() != null) {
                    eventValue.put("source_id", trip.getSourceId());
                }
                if (trip.getDestination() != null) {
                    eventValue.put("destination", trip.getDestination());
                }
                if (trip.getDestinationId() != null) {
                    eventValue.put("destination_id", trip.getDestinationId());
                }
                if (trip.getOperatorName() != null) {
                    eventValue.put("bus_operator", trip.getOperatorName());
                }
                if (trip.getHotel_name() != null) {
                    eventValue.put("hotel_name", trip.getHotel_name());
                }
                if (trip.getCity_name() != null) {
                    eventValue.put("city_name", trip.getCity_name());
                }
            }
            // The abhicash wallet wins over a partial cancel. A partial cancel without the wallet
            // is reported as a UPI refund.
            if (abhicashWalletSelected) {
                eventValue.put("refund_mode", "abhicash");
            } else if (isPartialCancel) {
                eventValue.put("refund_mode", "upi");
            } else {
                eventValue.put("refund_mode", "original_payment_mode");
            }
            if (cancelTicketResponse != null && cancelTicketResponse.getCancellationDetails() != null) {
                if (cancelTicketResponse.getCancellationDetails().getIsPartialCancellable() != null) {
                    // A cancellation counts as partial only when it is partial-cancellable and
                    // fewer or more seats were selected than the ticket has passengers. For
                    // example, 2 of 3 seats gives true.
                    if (cancelTicketResponse.getPassengerdetails() != null && cancelTicketResponse.getPassengerdetails().size() != selectedSeats.size()) {
                        eventValue.put("partial_cancellation", true);
                    } else {
                        eventValue.put("partial_cancellation", false);
                    }
                } else {
                    eventValue.put("partial_cancellation", false);
                }
                // The origin and refund amount are sent only when the response carried
                // cancellation details.
                eventValue.put("cancellation_origin", analyticsSource);
                if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                    eventValue.put("refund_amount", cancelTicketResponse.getCancellationDetails().getReturn_amount());
                }
            }
            appHelper.trackEventEverywhere(eventName, eventValue);
        }
    }

}
