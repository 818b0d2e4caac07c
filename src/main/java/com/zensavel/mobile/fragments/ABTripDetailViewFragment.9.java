package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABNonRefundDareResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.tooltip.g_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Screen that shows a trip's details and handles cancelling a ticket: the cancellation result,
// the refund and FAQ displays, and the tracking of booking detail actions.
public class ABTripDetailViewFragment extends BaseActivity
        implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {
    private CardView actionsCard, refundCard;
    private ABTrip trip;
    private ABTrip savedTrip;
    private Button confirmButton;

    private LinearLayout abhiCashLayout, cancelPanelLayout, fullRefundSubTextViewLayout,
            closeLayout, loadingLayout, cancelFormLayout, cancelFormLayout2, footerRowLayout, bottomLayout2,
            waivedOffLayout, confirmCancelUpiButton, serviceNumberLayout;
    private ImageView callIcon, headerImageView;

    private g_2 tooltip;
    private TextView boardingPointText, cancelDetailText, busStartTimeText, cancelInfoTextView, cancelTimeText,
            arrivalText, boardingTimeText2, cancelDurationText, durationText, newPnrTextView,
            confirmPassengerNameTextView, confirmOperatorNameTextView,
            messageText, titleText;

    private ABCustomTextView amountTextSubTitleTextView,
            driverPhoneText, boardingText, cancelButtonText,
            billDetailsFareTextView, refundedAmountTextView, serviceNumberText;

    private User user;
    private AppPreferences appHelper;
    private boolean expanded = false;
    private boolean opmExpanded = false;
    private boolean isRefundModeSelected;
    private boolean cancellationFlag, abhicashWalletSelected, cancelCompleted = false;
    private boolean bottomSheetShown = false, deepLinkFlag;
    private ArrayList<String> selectedSeats;
    private ArrayList<TripPassengers> passengers;
    private ArrayList<BusContactDetails> contactDetails;
    List<FrequentlyAskedQuestions> faqList;
    private CancelTicketResponse cancelTicketResponse;
    private ABRequest cancelRequest;

    private String sourceId, destinationId, action, refundReference;

    /**
     * Handles the server reply to a cancel confirmation. A null reply shows a generic error. A
     * status of "Success", matched case-insensitively, fills the cancelled-ticket view and updates
     * locally stored guest data. Any other status is either "already cancelled" or a failure
     * dialog.
     */
    @Override
    public void onConfirmCancel(ConfirmCancelResponse confirmCancelResponse) {
        // Dismissed before any branch so the spinner is cleared on every outcome, including a null
        // reply.
        dismissProgress();
        if (confirmCancelResponse != null) {
            if (confirmCancelResponse.getStatus() != null && confirmCancelResponse.getStatus().equalsIgnoreCase("Success")) {
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null) {
                    // The success path below reads cancelTicketResponse's ticket details directly.
                    // It relies on the earlier cancel-ticket step having set them.
                    sendCancellationEvent(cancelTicketResponse.getTicketdetails(), confirmCancelResponse);
                }

                if (confirmCancelResponse != null) {
                    if (confirmCancelResponse.getMessage() != null) {
                        showMessageDialog(confirmCancelResponse.getMessage());
                    } else {
                        showMessageDialog(getString(R.string.cancel_success));
                    }
                }

                trackCancelTicketClick();
                // Read by onBackPressed: it is reported back as is_cancelled and stops Back from
                // returning to the ticket details view.
                cancellationFlag = true;
                // Setting syncStatus false on both the AbhiCash and trips load details tells other
                // screens their cached data is stale after a cancellation. The same marking is
                // done for an already-cancelled ticket and on a plain Back exit.
                LoadDetails details = new LoadDetails();
                details.setSyncDate(appHelper.formatCurrentDateTime());
                details.setSyncStatus(false);
                appHelper.setAbhicashLoadDetails(details);
                appHelper.setTripsLoadDetails(details);

                cancelInfoTextView.setText(getString(R.string.rupee_string) + confirmCancelResponse.getReturn_amount());
                cancelDurationText.setText(confirmCancelResponse.getCancelled_seats());
                arrivalText.setText(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name());
                boardingTimeText2.setText(cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
                durationText.setText(cancelTicketResponse.getTicketdetails().getLayoutType());
                confirmOperatorNameTextView.setText(cancelTicketResponse.getTicketdetails().getOperatorName());
                busStartTimeText.setText(cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat());
                confirmPassengerNameTextView.setText(confirmCancelResponse.getName());

                // Ids missing from the reply leave the earlier values in place.
                if (confirmCancelResponse.getSource_Id() != null) {
                    sourceId = confirmCancelResponse.getSource_Id();
                }
                if (confirmCancelResponse.getDestination_Id() != null) {
                    destinationId = confirmCancelResponse.getDestination_Id();
                }

                // Guest users keep refund details locally
                if (user == null) {
                    // Each refund row is stamped with the ticket number before saving, so the
                    // locally stored rows can be matched to this ticket.
                    if (confirmCancelResponse.getRefundOptions() != null && confirmCancelResponse.getRefundOptions().size() > 0) {
                        for (RefundStatusResponse refundOptions : confirmCancelResponse.getRefundOptions()) {
                            if (refundOptions != null) {
                                if (confirmCancelResponse.getTicket_num() != null) {
                                    refundOptions.setTicketNo(confirmCancelResponse.getTicket_num());
                                }

                                refundOptions.save();
                            }
                        }
                    }

                    if (confirmCancelResponse.getNonRefundFareDdetails() != null && confirmCancelResponse.getNonRefundFareDdetails().size() > 0) {
                        for (ABNonRefundDareResponse refundOptions : confirmCancelResponse.getNonRefundFareDdetails()) {
                            if (refundOptions != null) {
                                if (confirmCancelResponse.getTicket_num() != null) {
                                    refundOptions.setTicketNo(confirmCancelResponse.getTicket_num());
                                }
                                refundOptions.save();
                            }
                        }
                    }

                }

                // The cancelled-ticket layout is shown first, and the refund amount and other
                // fields are filled into it afterwards.
                showCancelTicketLayout();
                refundedAmountTextView.setText(getResources().getString(R.string.rupee_string) + confirmCancelResponse.getReturn_amount());

                confirmButton.setVisibility(View.GONE);
                refundCard.setVisibility(View.VISIBLE);
                actionsCard.setVisibility(View.VISIBLE);
                // After cancelling, the two action buttons are relabelled as HOME and BOOK AGAIN.
                cancelButtonText.setText("HOME");
                boardingText.setText("BOOK AGAIN");
                titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelled_trips) + " Ticket Details"));
                cancelCompleted = true;

                if (confirmCancelResponse.getReturn_amount() != null) {
                    billDetailsFareTextView.setText(getString(R.string.rupee_string) + confirmCancelResponse.getReturn_amount());
                }

                if (confirmCancelResponse.getRefundSubTitle() != null) {
                    amountTextSubTitleTextView.setText(confirmCancelResponse.getRefundSubTitle());
                }

                if (confirmCancelResponse.getFrequentlyAskedQues() != null) {
                    if (confirmCancelResponse.getFrequentlyAskedQues().getTitle() != null) {
                        driverPhoneText.setText(confirmCancelResponse.getFrequentlyAskedQues().getTitle());
                    }

                    if (confirmCancelResponse.getFrequentlyAskedQues().getQuestions() != null && confirmCancelResponse.getFrequentlyAskedQues().getQuestions().size() > 0) {
                        showFaqs(confirmCancelResponse.getFrequentlyAskedQues().getQuestions(), confirmCancelResponse.getFrequentlyAskedQues().getTitle());

                    }
                }


                if (confirmCancelResponse.getRefundOptions() != null && confirmCancelResponse.getRefundOptions().size() > 0) {
                    populateRefundStatus(confirmCancelResponse.getRefundOptions());
                }

                if (confirmCancelResponse.getCancelledPassengersList() != null && confirmCancelResponse.getCancelledPassengersList().size() > 0) {
                    showCancelledPassengers(confirmCancelResponse.getCancelledPassengersList());
                }

                // A new PNR means only some seats were cancelled. Its view is shown and the
                // "Partial Cancelled Trip" counter is logged instead of "Cancelled Trip".
                if (confirmCancelResponse.getNewPNR() != null) {
                    newPnrTextView.setText(confirmCancelResponse.getNewPNR());
                    boardingPointText.setVisibility(View.VISIBLE);
                    newPnrTextView.setVisibility(View.VISIBLE);
                    appHelper.logCount("Partial Cancelled Trip", 1);

                    List<ABTrip> savedTrips = null;
                    // A failed lookup is swallowed. savedTrip then keeps whatever it held before,
                    // possibly from an earlier lookup in this same method.
                    try {
                        savedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelTicketResponse.getTicketdetails().getTicketNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (savedTrips != null && savedTrips.size() > 0) {
                        // The fresh instance is replaced at once by the stored record.
                        savedTrip = new ABTrip();
                        savedTrip = savedTrips.get(0);
                    }
                    // A partial cancellation of a guest booking reloads the ticket under its new PNR
                    if (savedTrip != null && savedTrip.getIsLoggedIn() != null && savedTrip.getIsLoggedIn()
                            .equalsIgnoreCase("0")) {
                        // A partial cancellation reissues the remaining seats under the new PNR,
                        // so the shared cancelRequest is reused with that PNR and the response's
                        // mobile number. Guests send an empty key. The reply arrives through this
                        // class's cancel-ticket callback, with isRefundModeSelected already set to
                        // true.
                        if (appHelper.isNetworkAvailable()) {
                            if (user != null)
                                cancelRequest.setKey(user.getKey());
                            else
                                cancelRequest.setKey("");
                            cancelRequest.setTicket_num(confirmCancelResponse.getNewPNR());
                            cancelRequest.setPhoneNum(confirmCancelResponse.getMobile());
                            isRefundModeSelected = true;
                            showDefaultProgress();
                            ABConnectionManager.getInstance().cancelTicket(cancelRequest, this);
                        } else {
                            showMessageDialog(getString(R.string.no_internet_connection));
                        }
                    }
                } else {
                    appHelper.logCount("Cancelled Trip", 1);
                    newPnrTextView.setVisibility(View.GONE);
                    boardingPointText.setVisibility(View.GONE);
                }
                // The stored trip is looked up again whether the cancellation was full or partial,
                // so the local record is updated in both cases.
                List<ABTrip> savedTrips = null;
                try {
                    savedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelTicketResponse.getTicketdetails().getTicketNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (savedTrips != null && savedTrips.size() > 0) {
                    savedTrip = new ABTrip();
                    savedTrip = savedTrips.get(0);
                }
                // Only trips stored with isLoggedIn "0" are rewritten locally. Other trips keep
                // their stored row unchanged, and sourceId and destinationId keep the values from
                // the response.
                if (savedTrip != null && savedTrip.getIsLoggedIn() != null && savedTrip.getIsLoggedIn()
                        .equalsIgnoreCase("0")) {
                    if (savedTrip.getSourceId() != null) {
                        sourceId = savedTrip.getSourceId();
                    }
                    if (savedTrip.getDestinationId() != null) {
                        destinationId = savedTrip.getDestinationId();
                    }
                    if (confirmCancelResponse.getAdult_Seats() != null) {
                        savedTrip.setSelectedSeats(confirmCancelResponse.getAdult_Seats());
                    }
                    if (confirmCancelResponse.getReturn_amount() != null) {
                        savedTrip.setReturnAmount(confirmCancelResponse.getReturn_amount());
                    }
                    if (confirmCancelResponse.getWaivedOffText() != null && confirmCancelResponse.getWaivedOffText().equalsIgnoreCase("")) {
                        savedTrip.setWaivedOffText(confirmCancelResponse.getWaivedOffText());
                    }
                    if (confirmCancelResponse.getNonRefundableAmount() != null) {
                        savedTrip.setNonRefundableAmount(confirmCancelResponse.getNonRefundableAmount());
                    }
                    if (confirmCancelResponse.getTotalAmount() != null) {
                        savedTrip.setTotalAmount(confirmCancelResponse.getTotalAmount());
                    }
                    if (confirmCancelResponse.getRefundSubTitle() != null) {
                        savedTrip.setRefundSubTitle(confirmCancelResponse.getRefundSubTitle());
                    }
                    if (confirmCancelResponse.getAmountPaidSubText() != null) {
                        savedTrip.setAmountPaidSubText(confirmCancelResponse.getAmountPaidSubText());
                    }
                    // Marking the type as cancelled and saving moves the stored trip into the
                    // cancelled list.
                    savedTrip.setType(getString(R.string.cancelled));
                    savedTrip.save();

                    passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                            cancelTicketResponse.getTicketdetails().getTicketNumber());

                    if (confirmCancelResponse.getNewPNR() != null && confirmCancelResponse.getNewPNR().length() > 0) {
                        if (passengers != null && passengers.size() > 0) {
                            for (int count = 0; count < passengers.size(); count++) {
                                String[] cancelled_seatList = null;
                                if (confirmCancelResponse.getCancelled_seats()
                                        .contains(",")) {
                                    // Seats arrive as one comma-separated string, for example
                                    // "A1,A2" splits into two entries; a value without a comma
                                    // becomes a one-element array. getCancelled_seats() must be
                                    // non-null here, because contains() is called on it directly.
                                    String[] cancelledSeats = new String[confirmCancelResponse.getCancelled_seats().split(",").length];
                                    cancelledSeats = confirmCancelResponse.getCancelled_seats().split(",");
                                    cancelled_seatList = cancelledSeats;
                                } else {
                                    String[] cancelledSeats = {confirmCancelResponse.getCancelled_seats()};
                                    cancelled_seatList = cancelledSeats;
                                }

                                for (String cancelled : cancelled_seatList) {
                                    if (!passengers.get(count).getSeatNum().equalsIgnoreCase(cancelled)) {
                                        passengers.get(count).delete();
                                    }
                                }
                            }
                        }
                    }
                    // Re-read after the deletions so the passengers field matches what remains in
                    // the database.
                    passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                            cancelTicketResponse.getTicketdetails().getTicketNumber());
                }
                cancelFormLayout2.setVisibility(View.GONE);
                cancelFormLayout.setVisibility(View.GONE);
                abhiCashLayout.setVisibility(View.GONE);

                // The waived-off section appears only when the text is non-empty.
                if (confirmCancelResponse.getWaivedOffText() != null && !confirmCancelResponse.getWaivedOffText().equalsIgnoreCase("")) {
                    savedTrip.setWaivedOffText(confirmCancelResponse.getWaivedOffText());
                    waivedOffLayout.setVisibility(View.VISIBLE);
                    setTermsText(confirmCancelResponse.getWaivedOffText());

                }

                // The service number row stays hidden when the value is null or empty.
                if (confirmCancelResponse.getService_number() != null && !confirmCancelResponse.getService_number().equalsIgnoreCase("")) {
                    serviceNumberText.setText(confirmCancelResponse.getService_number());
                    serviceNumberLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed status still counts as a cancellation when the server says the ticket
                // was already cancelled. In that case the screen shows the message inline and
                // marks cached data stale, just like a success.
                messageText.setVisibility(View.VISIBLE);
                if (confirmCancelResponse.getIs_already_cancelled() != null &&
                        confirmCancelResponse.getIs_already_cancelled().equalsIgnoreCase("yes")) {
                    if ((confirmCancelResponse.getMessage() != null)) {
                        messageText.setText(confirmCancelResponse.getMessage());
                    } else {
                        messageText.setText(getString(R.string.alreadycancel_error));
                    }
                    cancellationFlag = true;
                    LoadDetails details = new LoadDetails();
                    details.setSyncDate(appHelper.formatCurrentDateTime());
                    details.setSyncStatus(false);
                    appHelper.setAbhicashLoadDetails(details);
                    appHelper.setTripsLoadDetails(details);


                    showLoadingState();
                    List<ABTrip> savedTrips = null;
                    try {
                        savedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelTicketResponse.getTicketdetails().getTicketNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (savedTrips != null && savedTrips.size() > 0) {
                        savedTrip = new ABTrip();
                        savedTrip = savedTrips.get(0);
                    }

                    if (savedTrip != null && savedTrip.getIsLoggedIn() != null && savedTrip.getIsLoggedIn()
                            .equalsIgnoreCase("0")) {
                        if (savedTrip.getSourceId() != null) {
                            sourceId = savedTrip.getSourceId();
                        }
                        if (savedTrip.getDestinationId() != null) {
                            destinationId = savedTrip.getDestinationId();
                        }
                        // This branch has no seat list in the response, so the seats come from the
                        // original request. The returned amount is stored as the trip's total
                        // amount.
                        if (cancelRequest.getCancel_seats() != null) {
                            savedTrip.setSelectedSeats(cancelRequest.getCancel_seats());
                        }
                        if (confirmCancelResponse.getReturn_amount() != null) {
                            savedTrip.setTotalAmount(confirmCancelResponse.getReturn_amount());
                        }

                        savedTrip.setType(getString(R.string.cancelled));
                        savedTrip.save();
                        passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                                cancelTicketResponse.getTicketdetails().getTicketNumber());

                        if (confirmCancelResponse.getNewPNR() != null && confirmCancelResponse.getNewPNR().length() > 0) {
                            if (passengers != null && passengers.size() > 0) {
                                for (int count = 0; count < passengers.size(); count++) {
                                    String[] cancelled_seatList = null;
                                    if (cancelRequest.getCancel_seats() != null && cancelRequest.getCancel_seats()
                                            .contains(",")) {
                                        String[] cancelledSeats = new String[cancelRequest.getCancel_seats().split(",").length];
                                        cancelledSeats = cancelRequest.getCancel_seats().split(",");
                                        cancelled_seatList = cancelledSeats;
                                    } else {
                                        String[] cancelledSeats = {cancelRequest.getCancel_seats()};
                                        cancelled_seatList = cancelledSeats;
                                    }

                                    for (String cancelled : cancelled_seatList) {
                                        if (!passengers.get(count).getSeatNum().equalsIgnoreCase(cancelled)) {
                                            passengers.get(count).delete();
                                        }
                                    }
                                }
                            }
                        }
                        passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                                cancelTicketResponse.getTicketdetails().getTicketNumber());
                    }
                } else {

                    // Any other failure shows the server message, or a generic cancel error if
                    // there is none.
                    if (confirmCancelResponse.getMessage() != null) {
                        showMessageDialog(confirmCancelResponse.getMessage());
                    } else {
                        showMessageDialog(getString(R.string.cancel_error));
                    }
                }
            }
        } else {
            showMessageDialog(getString(R.string.something_went_wrong));
        }
    }


    /**
     * Only "booking_details_page" is tracked; other screen names are ignored. screenName and event
     * must be non-null. An event of "call" records the PNR under driver_call, and any other event
     * records it under driver_copy. The two helpline flags are both false when event is neither
     * "call" nor "copy".
     */
    public void trackBookingDetailsEvent(String screenName, String pnr, String action, String event) {
        if (screenName.equalsIgnoreCase("booking_details_page")) {
            HashMap<String, Object> valuesMap = new HashMap<>();
            if (event.equalsIgnoreCase("call"))
                valuesMap.put("driver_call", pnr);
            else
                valuesMap.put("driver_copy", pnr);

            valuesMap.put("bus_helpline_call", event.equalsIgnoreCase("call"));
            valuesMap.put("bus_helpline_copy", event.equalsIgnoreCase("copy"));
            appHelper.trackEventEverywhere(screenName, valuesMap);
        }
    }

    @Override
    public void onRequestFailure(String errorMessage) {
        dismissProgress();
        showMessageDialog(getString(R.string.something_went_wrong));
    }

    /**
     * A cancel-ticket failure is shown in the inline message area rather than as a dialog.
     */
    @Override
    public void onCancelTicketError(String errorMessage) {
        dismissProgress();
        showLoadingState();
        messageText.setText(getString(R.string.something_went_wrong));
    }

    /**
     * Request 13 closes this screen with result 1003. Request 1001 carries a logged-in user, which
     * is stored and used from then on, and it selects the AbhiCash wallet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 13 -> {
                setResult(1003, new Intent());
                finish();
            }
            case 1001 -> {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        User user = (User) extras.get("user");
                        this.user = user;
                        appHelper.saveUser(user);
                        callIcon.setImageDrawable(getResources().getDrawable(2131231207));
                        abhicashWalletSelected = true;
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open bottom sheet through its close button. Otherwise the cancel panel
     * is reset, and the screen exits by the first match: a deep link gives result 101;
     * ABCancelTicketFragment gets 1001 with is_cancelled; an unfinished cancel or resend action
     * goes back to ticket details without finishing; anything else marks data for reload and
     * returns 1003.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetShown) {
            closeLayout.performClick();
        } else {
            cancelPanelLayout.setVisibility(View.GONE);
            fullRefundSubTextViewLayout.setVisibility(View.GONE);
            // Seats chosen for cancellation are dropped so reopening the panel starts empty.
            if (selectedSeats != null && selectedSeats.size() > 0)
                selectedSeats.clear();
            expanded = false;
            if (trip != null) {
                // The amount subtitle returns to the trip's own text, or is hidden if that text is
                // empty.
                if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                    amountTextSubTitleTextView.setText(trip.getAmountPaidSubText());
                    amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    amountTextSubTitleTextView.setVisibility(View.GONE);

                }
            }
            appHelper.hideKeyboard(this);
            if (deepLinkFlag) {
                deepLinkFlag = false;
                setResult(101);
                finish();
            } else if (refundReference.equalsIgnoreCase("ABCancelTicketFragment")) {
                Intent output = new Intent();
                output.putExtra("is_cancelled", cancellationFlag);
                setResult(1001, output);
                finish();
            } else if (action != null && !cancellationFlag) {
                if ((action.equalsIgnoreCase(getString(R.string.cancelTicket))
                        || action.equalsIgnoreCase(getString(R.string.resendticket)))) {
                    showTicketDetailsView();
                }
            } else {
                LoadDetails details = new LoadDetails();
                details.setSyncDate(appHelper.formatCurrentDateTime());
                details.setSyncStatus(false);
                appHelper.setAbhicashLoadDetails(details);
                appHelper.setTripsLoadDetails(details);
                setResult(1003, new Intent());
                finish();
            }
        }
    }
}
