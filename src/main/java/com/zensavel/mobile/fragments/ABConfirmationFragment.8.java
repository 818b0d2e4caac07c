package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.datamodel.GetTicketRequest;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen shown after payment. It turns the ticket response into success, partial-failure or error
 * views, saves guest bookings locally and sends purchase analytics.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener, ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {

    private ABCustomTextView journeyDateTextView;
    private ABCustomTextView operatorDiscountTextView;
    private LinearLayout returnFreeCancellationLayout;
    private User user;
    private ABCustomTextView detailsBoardingTextView;
    private ABCustomTextView abhicashTextView;
    private LinearLayout primeDetailsLayout;
    /**
     * The first non-null feedback token found in the ticket list.
     */
    private String feedbackToken;
    private ABCustomTextView detailsOperatorTextView;
    private ABCustomTextView serviceChargeTextView;
    private RelativeLayout loadingLayout;
    private ABCustomTextView detailsBusTypeTextView;
    private ABCustomTextView serviceTaxTextView;
    private ABCustomTextView primeSummaryAmountTextView;
    private ABCustomTextView detailsSeatsTextView;
    private ABCustomTextView serviceFeeTextView;
    private ABCustomTextView freeCancellationTextView;
    private ABCustomTextView levyFeeTextView;
    private ABCustomTextView primeAmountTextView;
    private ABCustomTextView tollFeeTextView;
    private ABCustomTextView returnFreeCancellationTextView;
    private ABCustomTextView convenienceFeeTextView;
    private StringBuilder returnPnrBuilder;
    private ABCustomTextView primeDetailsAmountTextView;
    private LinearLayout serviceChargeLayout;
    private StringBuilder onwardPnrBuilder;
    private LinearLayout serviceFeeLayout;
    private GetTicketResponse ticketResponse;
    private LinearLayout levyFeeLayout;
    private String confirmationMessage;
    private LinearLayout passengerListLayout;
    private ABCustomTextView landmarkTextView;
    private LinearLayout tollFeeLayout;
    private ABSearchData returnSearchData;
    private AppPreferences appSession;
    private ABSearchData onwardSearchData;
    private LinearLayout failureLayout;
    private ABServiceDetails serviceDetails;
    private ABServiceDetails onwardServiceDetails;
    private GetTicketRequest getTicketRequest;
    private LinearLayout insuranceInfoLayout;
    private ABCustomTextView otherDiscountTextView;
    private LinearLayout expandedDetailsLayoutFailure;
    private TextView ticketFareTextView;
    private TextView fareTextView;
    /**
     * Shown as the convenience fee with two decimals. The row is hidden when the value is zero.
     */
    private Double totalFare;
    private LinearLayout pendingStatusLayout;
    private Button bookAgainButton;
    private LinearLayout successLayout;
    private LinearLayout buttonLayout;
    private GetTicketResponse getTicketResponse;
    private ABCustomTextView destinationTextView;
    private ABCustomTextView summarySourceTextView;
    LinearLayout passengerSummaryLayout;
    private ABCustomTextView titleTextView;
    private ABCustomTextView summaryDestinationTextView;
    private String upiAppName;
    LinearLayout returnServiceChargeLayout;
    private ABCustomTextView ticketPnrTextView;
    private ABCustomTextView sourceTextView;
    LinearLayout returnServiceFeeLayout;
    private ABCustomTextView journeyDayTextView;
    private ABCustomTextView homeButtonTextView;
    LinearLayout returnLevyFeeLayout;
    private ABCustomTextView summaryDroppingTextView;
    private RelativeLayout bookingLayout;
    LinearLayout returnTollFeeLayout;
    private ABCustomTextView summaryBoardingTextView;
    private RelativeLayout headerLayout;
    private boolean isBookingRecorded;
    private boolean activeFlag;
    ABCustomTextView returnConvenienceFeeTextView;
    private ABCustomTextView returnPnrTextView;
    private ABCustomTextView boardingTextView;
    ABCustomTextView returnFareTextView;
    private ABCustomTextView returnJourneyDayTextView;
    private ABCustomTextView operatorTextView;
    private LinearLayout convenienceFeeLayout;
    private String returnJourneyDateTime;
    private ABCustomTextView returnDroppingTextView;
    private ABCustomTextView summaryOperatorTextView;
    private AlertDialog alertDialog;
    private LinearLayout returnConvenienceFeeLayout;
    private String returnSeats;
    ABCustomTextView returnOtherDiscountTextView;
    private ABCustomTextView returnBoardingTextView;
    private ABCustomTextView summaryBusTypeTextView;
    private String returnBoardingPoint;
    ABCustomTextView returnBaseFareTextView;
    private ABCustomTextView returnOperatorTextView;
    private ABCustomTextView busTypeTextView;
    private ABCustomTextView insuranceSummaryTextView;
    private String returnDroppingPoint;
    ABCustomTextView returnOperatorDiscountTextView;
    private ABCustomTextView seatsTextView;
    private ABCustomTextView insuranceDescriptionTextView;
    private String paidFareText;
    ABCustomTextView returnAbhicashTextView;
    private ABCustomTextView insuranceDetailsTextView;
    private GetTicket returnGetTicket;
    ABCustomTextView returnServiceTaxTextView;
    private ABCustomTextView returnBusTypeTextView;
    private LinearLayout insuranceDetailLayout;
    private GetTicket onwardGetTicket;
    ABCustomTextView returnServiceChargeTextView;
    private ABCustomTextView returnSeatsTextView;
    private LinearLayout insuranceLayout;
    private String journeyDateTime;
    ABCustomTextView returnServiceFeeTextView;
    private ABCustomTextView summaryPnrTextView;
    private LinearLayout containerLayout;
    private ImageView statusIcon;
    private LinearLayout insuranceSummaryLayout;
    private String onwardSeats;
    ABCustomTextView returnLevyFeeTextView;
    private ABCustomTextView operatorPnrTextView;
    private LinearLayout landmarkLayout;
    private boolean showPrime;
    ABCustomTextView returnTollFeeTextView;
    private ABCustomTextView summarySeatsTextView;
    private LinearLayout serviceNumberLayout;
    private CardView primeCardView;
    private ABCustomTextView detailsPnrTextView;
    private CardView primeFailedCardView;
    private ABCustomTextView detailsDroppingTextView;
    private ABCustomTextView serviceNumberTextView;
    private ABCustomTextView primeMessageTextView;
    private LinearLayout primeLayout;
    private ABCustomTextView droppingTextView;
    private LinearLayout freeCancellationLayout;
    private Animation animation;
    /**
     * Shared scratch calendar used by every journey-date parse. Each parse overwrites it.
     */
    private Calendar calendar;
    private ABCustomTextView summaryJourneyDayTextView;
    private ABCustomTextView baseFareTextView;
    private ABCustomTextView pnrTextView;
    private LinearLayout primeSummaryLayout;
    /**
     * Sum of the parsed fares of all return tickets, reset to 0 on each success render.
     */
    private Float returnFareTotal;
    /**
     * Sum of the parsed fares of all onward tickets, reset to 0 before each onward pass.
     */
    private Float onwardFareTotal;
    private boolean finishOnResume;
    private String programId;
    private boolean loading;
    private boolean backPressed;

    /**
     * This handles the ticket confirmation result. Status "Success" renders the booked tickets.
     * "Fail-O" and "Fail-R" render a one-leg outcome. Anything else, including a null response or
     * null status, shows the error dialog.
     */
    @Override
    public void onTicket(GetTicketResponse response) {
        // The response is stored before any null check, so this field may hold null afterwards.
        this.getTicketResponse = response;
        if (response != null && response.getMessage() != null) {

            confirmationMessage = response.getMessage();
        } else {

            // With no server message, the text falls back to the order id plus the support text,
            // e.g. " Your reference Id: 123. " followed by that text. This path reads
            // getTicketRequest, so it must be set before the callback.
            if (getTicketRequest.getOrder_id() != null) {
                confirmationMessage = " Your reference Id: " + getTicketRequest.getOrder_id() + ". " + getString(R.string.custmer_support_msg);
            } else {
                confirmationMessage = getString(R.string.custmer_support_msg);
            }
        }
        if (response != null) {
            if (response.getStatus() != null) {

                if (response.getPrimeDetails() != null) {
                    // Only a non-empty expiry date replaces the stored prime expiry date.
                    if (response.getPrimeDetails().getPrimeExpiryDate() != null && !TextUtils.isEmpty(response.getPrimeDetails().getPrimeExpiryDate()))
                        appSession.setPrimeExpiryDate(response.getPrimeDetails().getPrimeExpiryDate());
                }

                // The insurance text is shown in the main, detail and summary sections together.
                if (response.getInsuranceSubText() != null && !TextUtils.isEmpty(response.getInsuranceSubText())) {
                    insuranceLayout.setVisibility(View.VISIBLE);
                    insuranceDetailLayout.setVisibility(View.VISIBLE);
                    insuranceSummaryLayout.setVisibility(View.VISIBLE);
                    insuranceDescriptionTextView.setText(response.getInsuranceSubText());
                    insuranceSummaryTextView.setText(response.getInsuranceSubText());
                    insuranceDetailsTextView.setText(response.getInsuranceSubText());
                }

                // Prime amounts appear only when showPrime is true and the response carries a
                // membership amount.
                if (response.getPrimeDetails() != null && response.getPrimeDetails().getPrimeMembershipAmount() != null) {
                    if (showPrime) {
                        primeLayout.setVisibility(View.VISIBLE);
                        primeSummaryLayout.setVisibility(View.VISIBLE);
                        primeDetailsLayout.setVisibility(View.VISIBLE);
                        primeAmountTextView.setText(getString(R.string.rupee_string) + response.getPrimeDetails().getPrimeMembershipAmount());
                        primeSummaryAmountTextView.setText(getString(R.string.rupee_string) + response.getPrimeDetails().getPrimeMembershipAmount());
                        primeDetailsAmountTextView.setText(getString(R.string.rupee_string) + response.getPrimeDetails().getPrimeMembershipAmount());

                    }
                }

                if (response.getPrimeDetails() != null) {
                    if (response.getPrimeDetails().getIsPrimeMember() != null) {
                        appSession.setPrimeMember(response.getPrimeDetails().getIsPrimeMember());
                        // A member flag of "1" turns notify-me off. Other values leave it
                        // unchanged.
                        if (response.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("1")) {
                            appSession.setNotifyMe(false);
                        }
                    }
                }

                if (response.getStatus().equalsIgnoreCase("Success")) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    // The stored return date is cleared once a booking succeeds.
                    appSession.setRDate(null);
                    appSession.logScreen("Confirmation Screen (Success)");

                    // A "Success" status with no tickets skips all rendering, local saving and
                    // purchase tracking below.
                    if (response.getTicketList() != null && response.getTicketList().size() > 0) {
                        ticketResponse = response;
                        for (GetTicket ticket : response.getTicketList()) {
                            saveContactDetails(ticket);
                        }
                        loadingLayout.setVisibility(View.GONE);
                        failureLayout.setVisibility(View.GONE);
                        pendingStatusLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        levyFeeLayout.setVisibility(View.GONE);
                        tollFeeLayout.setVisibility(View.GONE);
                        serviceFeeLayout.setVisibility(View.GONE);
                        // The totals are reset before the onward and return passes so that earlier
                        // values are not added on.
                        onwardFareTotal = 0f;
                        returnFareTotal = 0f;

                        showBanners(response);
                        if (response.getTicketList() != null && response.getTicketList().size() > 0) {
                            for (int i = 0; i < response.getTicketList().size(); i++) {

                                // Only the first non-null feedback token in list order is kept.
                                // Tokens on later tickets are ignored.
                                if (feedbackToken == null && response.getTicketList().get(i).getFeedbackToken() != null) {
                                    feedbackToken = response.getTicketList().get(i).getFeedbackToken();
                                }
                                // Each onward ticket re-renders the whole onward section. The
                                // aggregated PNRs, seats and fare come out the same every pass,
                                // while ticket-specific rows (service number, landmark, operator
                                // PNR, ticket fare) end up showing the last onward ticket.
                                if (response.getTicketList().get(i).getTripType().equalsIgnoreCase("O")) {
                                    GetTicket ticket = response.getTicketList().get(i);
                                    onwardGetTicket = response.getTicketList().get(i);


                                    populatePassengerCards(ticket);
                                    // Java binds && before ||, so this reads as (prime details
                                    // present and member flag not "0") or prime hidden. The
                                    // failed-prime card appears only when showPrime is true and
                                    // either the prime details are absent or the member flag
                                    // equals "0".
                                    if (response.getPrimeDetails() != null && (response.getPrimeDetails().getIsPrimeMember() == null || !response.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0")) || !showPrime) {
                                        primeCardView.setVisibility(View.GONE);
                                        primeFailedCardView.setVisibility(View.GONE);
                                    } else {
                                        primeCardView.setVisibility(View.GONE);
                                        primeFailedCardView.setVisibility(View.VISIBLE);
                                        primeMessageTextView.setText((response.getPrimeMessage() != null) ? response.getPrimeMessage() : getString(R.string.failed_prime_details));
                                    }

                                    if (ticket.getService_Number() != null) {
                                        serviceNumberLayout.setVisibility(View.VISIBLE);
                                        serviceNumberTextView.setText(ticket.getService_Number());

                                    } else {
                                        serviceNumberLayout.setVisibility(View.GONE);
                                    }

                                    if (ticket.getLandmark() != null && !ticket.getLandmark().equalsIgnoreCase("")) {
                                        landmarkLayout.setVisibility(View.VISIBLE);
                                        landmarkTextView.setText(ticket.getLandmark());
                                        // Phone numbers inside the landmark text become tel:
                                        // links. The LinkMovementMethod below is what makes those
                                        // links respond to taps.
                                        Linkify.addLinks(landmarkTextView, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
                                        landmarkTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                    } else {
                                        landmarkLayout.setVisibility(View.GONE);
                                    }

                                    // This is reset for every onward ticket because the inner loop
                                    // re-sums all onward fares each time. Without the reset, two
                                    // onward tickets would count each fare twice.
                                    onwardFareTotal = 0f;
                                    bookingLayout.setVisibility(View.GONE);
                                    onwardPnrBuilder = new StringBuilder();
                                    StringBuilder seatsBuilder = new StringBuilder();

                                    try {
                                        if (response.getTicketList().size() > 0) {
                                            for (int j = 0; j < response.getTicketList().size(); j++) {
                                                if (response.getTicketList().get(j).getTripType().equalsIgnoreCase(getString(R.string.onward_ticket))) {
                                                    onwardPnrBuilder.append(response.getTicketList().get(j).getPNR());
                                                    seatsBuilder.append(response.getTicketList().get(j).getSelectedSeats());
                                                    // A comma follows every onward entry that is not the
                                                    // last element of the whole list, whatever trip type
                                                    // the later elements have. So [O:P1, O:P2, R:P3]
                                                    // builds "P1,P2," and the trim below removes the
                                                    // trailing comma.
                                                    if (j != response.getTicketList().size() - 1) {
                                                        onwardPnrBuilder.append(",");
                                                        seatsBuilder.append(",");
                                                    }
                                                    // Each onward fare is parsed as a float. A fare that
                                                    // does not parse throws, which skips every fee row
                                                    // after this point and jumps to the outer catch.
                                                    onwardFareTotal = onwardFareTotal + Float.parseFloat(response.getTicketList().get(j).getFare());
                                                }
                                            }

                                            // This strips at most one trailing comma. When no
                                            // onward entry matched, the builder is empty and
                                            // substring(-1) throws; the local catch swallows that
                                            // and leaves both strings empty.
                                            try {
                                                if (onwardPnrBuilder.substring(onwardPnrBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                    onwardPnrBuilder.deleteCharAt(onwardPnrBuilder.length() - 1);
                                                }
                                                if (seatsBuilder.substring(seatsBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                    seatsBuilder.deleteCharAt(seatsBuilder.length() - 1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The convenience fee comes from totalFare, formatted to
                                        // two decimals (25.5 becomes "25.50"). The row is hidden
                                        // when it is exactly 0.
                                        String convenienceFeeText = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
                                        convenienceFeeTextView.setText(convenienceFeeText);
                                        if (totalFare == 0) {
                                            convenienceFeeLayout.setVisibility(View.GONE);
                                        } else
                                            convenienceFeeLayout.setVisibility(View.VISIBLE);

                                        // Free cancellation is shown only when the flag is "1" and
                                        // an amount is present. Otherwise the row is hidden.
                                        if (response.getIsFreeCancelCheck() != null && response.getIsFreeCancelCheck().equalsIgnoreCase("1") && response.getFreeCancellationAmount() != null) {
                                            String freeCancellationText = getString(R.string.rupee_string) + response.getFreeCancellationAmount();
                                            freeCancellationTextView.setText(freeCancellationText);
                                            freeCancellationLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            freeCancellationLayout.setVisibility(View.GONE);
                                        }

                                        // The response-level fare block takes precedence. Discount
                                        // and AbhiCash rows are shown with a " - " prefix because
                                        // they are deductions from the fare.
                                        if (response.getFares() != null) {
                                            if (response.getFares().getBaseFare() != null) {
                                                String baseFareText = getString(R.string.rupee_string) + response.getFares().getBaseFare();
                                                baseFareTextView.setText(baseFareText);
                                            }
                                            if (response.getFares().getAbhicash() != null) {
                                                String abhicashText = getString(R.string.rupee_string) + response.getFares().getAbhicash();
                                                abhicashTextView.setText(" - " + abhicashText);   //minus

                                            }
                                            if (response.getFares().getFare() != null) {
                                                String fareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                                // The paid fare text is kept in a field for later
                                                // use, separately from what is displayed.
                                                paidFareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                                fareTextView.setText(fareText);
                                            }
                                            if (response.getFares().getOperatorDiscount() != null) {
                                                String operatorDiscountText = getString(R.string.rupee_string) + response.getFares().getOperatorDiscount();
                                                operatorDiscountTextView.setText(" - " + operatorDiscountText);    //minus
                                            }

                                            if (response.getFares().getOtherDiscount() != null) {
                                                String otherDiscountText = getString(R.string.rupee_string) + response.getFares().getOtherDiscount();
                                                otherDiscountTextView.setText(" - " + otherDiscountText);  //minus
                                            }

                                            if (response.getFares().getServiceCharge() != null) {
                                                serviceChargeLayout.setVisibility(View.VISIBLE);
                                                String serviceChargeText = getString(R.string.rupee_string) + response.getFares().getServiceCharge();
                                                serviceChargeTextView.setText(serviceChargeText);
                                            } else {
                                                serviceChargeLayout.setVisibility(View.GONE);
                                            }

                                            if (response.getFares().getServiceTaxAmt() != null) {
                                                String serviceTaxText = getString(R.string.rupee_string) + response.getFares().getServiceTaxAmt();
                                                serviceTaxTextView.setText(serviceTaxText);
                                            }

                                            // Toll, service and levy rows were hidden above and
                                            // stay hidden unless the service flag matches the
                                            // isRTC string and the value is present.
                                            if (onwardServiceDetails != null) {
                                                if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {

                                                    if (response.getFares().getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + response.getFares().getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (response.getFares().getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + response.getFares().getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (response.getFares().getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + response.getFares().getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }
                                                }
                                            }

                                            // When serviceDetails is also flagged RTC, this
                                            // ticket's own fee values overwrite whatever the
                                            // onward-details block just set.
                                            if (serviceDetails != null) {
                                                if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {


                                                    if (ticket.getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + ticket.getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (ticket.getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + ticket.getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (ticket.getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + ticket.getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }
                                                }
                                            }

                                        } else {
                                            if (ticket.getBaseFare() != null) {
                                                String baseFareText = getString(R.string.rupee_string) + ticket.getBaseFare();
                                                baseFareTextView.setText(baseFareText);
                                            }
                                            if (ticket.getAbhicash() != null) {
                                                String abhicashText = getString(R.string.rupee_string) + ticket.getAbhicash();
                                                abhicashTextView.setText(abhicashText);
                                            }
                                            if (ticket.getFare() != null) {
                                                String fareText = getString(R.string.rupee_string) + ticket.getFare();
                                                fareTextView.setText(fareText);
                                            }
                                            if (ticket.getOperatorDiscount() != null) {
                                                String operatorDiscountText = getString(R.string.rupee_string) + ticket.getOperatorDiscount();
                                                operatorDiscountTextView.setText(operatorDiscountText);
                                            }

                                            if (ticket.getOtherDiscount() != null) {
                                                String otherDiscountText = getString(R.string.rupee_string) + ticket.getOtherDiscount();
                                                otherDiscountTextView.setText(otherDiscountText);
                                            }

                                            if (ticket.getServiceCharge() != null) {
                                                serviceChargeLayout.setVisibility(View.VISIBLE);
                                                String serviceChargeText = getString(R.string.rupee_string) + ticket.getServiceCharge();
                                                serviceChargeTextView.setText(serviceChargeText);
                                            } else {
                                                serviceChargeLayout.setVisibility(View.GONE);
                                            }

                                            if (ticket.getServiceTaxAmt() != null) {
                                                String serviceTaxText = getString(R.string.rupee_string) + ticket.getServiceTaxAmt();
                                                serviceTaxTextView.setText(serviceTaxText);
                                            }

                                            if (onwardServiceDetails != null) {
                                                if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {

                                                    if (ticket.getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + ticket.getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (ticket.getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + ticket.getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (ticket.getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + ticket.getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }
                                                }
                                            }

                                            if (serviceDetails != null) {
                                                if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {

                                                    if (ticket.getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + ticket.getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (ticket.getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + ticket.getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (ticket.getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + ticket.getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }

                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    pnrTextView.setText(onwardPnrBuilder.toString());
                                    ticketPnrTextView.setText(onwardPnrBuilder.toString());
                                    seatsTextView.setText(seatsBuilder.toString());
                                    destinationTextView.setText(onwardSearchData.getDestinationName());
                                    sourceTextView.setText(onwardSearchData.getSourceName());
                                    summarySourceTextView.setText(onwardSearchData.getSourceName());
                                    summaryDestinationTextView.setText(onwardSearchData.getDestinationName());
                                    summaryPnrTextView.setText(onwardPnrBuilder.toString());
                                    detailsPnrTextView.setText(onwardPnrBuilder.toString());
                                    summarySeatsTextView.setText(seatsBuilder.toString());
                                    operatorPnrTextView.setText(ticket.getOperator_PNR());
                                    detailsSeatsTextView.setText(seatsBuilder.toString());
                                    ticketFareTextView.setText(getString(R.string.rupee_string) + ticket.getFare());
                                    onwardSeats = seatsBuilder.toString();

                                    if (ticket.getJourneyDate() != null) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        Date date = null;
                                        try {
                                            date = sdf.parse(ticket.getJourneyDate());
                                            // calendar is a shared field, and each date parse here
                                            // overwrites it. Code that reads it later sees the
                                            // last ticket's date.
                                            calendar.setTime(date);

                                            SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);

                                            // Formatting and then re-parsing gives the same day at
                                            // midnight. That value is only used to derive the
                                            // weekday name.
                                            Date formattedDate = outputDateFormat.parse(outputDateFormat.format(calendar.getTime()));

                                            String journeyDateText = outputDateFormat.format(calendar.getTime());
                                            String dayOfWeek = new SimpleDateFormat("EEEE", Locale.US).format(formattedDate);
                                            // yyyy-MMM-dd splits into [year, month abbreviation,
                                            // day]. The header reads "<weekday>, dd MMM" and
                                            // journeyDateTime reads "dd MMM yyyy at <reporting
                                            // time>".
                                            String[] dateArray = journeyDateText.split("-");
                                            String headerText = dayOfWeek + ", " + dateArray[2] + " " + dateArray[1];
                                            journeyDateTime = dateArray[2] + " " + dateArray[1] + " " + dateArray[0] + " at " + ticket.getReportingTimeTwfFormat();

                                            journeyDayTextView.setText(headerText + " at " + ticket.getReportingTimeTwfFormat());
                                            summaryJourneyDayTextView.setText(headerText + " at " + ticket.getReportingTimeTwfFormat());
                                            journeyDateTextView.setText(dateArray[2] + " " + dateArray[1] + " " + dateArray[0] + " at " + ticket.getReportingTimeTwfFormat());
                                        } catch (Exception e) {
                                            journeyDayTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                            summaryJourneyDayTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                            journeyDateTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                            journeyDateTime = ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat();
                                        }
                                    }

                                    // The dropping point prefers the name chosen during search and
                                    // falls back to the ticket's destination.
                                    if (onwardSearchData != null && onwardSearchData.getDroppingName() != null) {
                                        droppingTextView.setText(onwardSearchData.getDroppingName());
                                        summaryDroppingTextView.setText(onwardSearchData.getDroppingName());
                                        detailsDroppingTextView.setText(onwardSearchData.getDroppingName());
                                    } else {
                                        droppingTextView.setText(ticket.getTo());
                                        detailsDroppingTextView.setText(ticket.getTo());
                                        summaryDroppingTextView.setText(ticket.getTo());
                                    }

                                    if (ticket.getBoarding_At() != null) {
                                        boardingTextView.setText(ticket.getBoarding_At());
                                        summaryBoardingTextView.setText(ticket.getBoarding_At());
                                        detailsBoardingTextView.setText(ticket.getBoarding_At());
                                    }

                                    if (ticket.getOperator_Name() != null) {
                                        operatorTextView.setText(ticket.getOperator_Name());
                                        summaryOperatorTextView.setText(ticket.getOperator_Name());
                                        detailsOperatorTextView.setText(ticket.getOperator_Name());
                                    }

                                    if (ticket.getLayouttype() != null) {
                                        String layoutType = ticket.getLayouttype();
                                        appSession.identity(layoutType);
                                        busTypeTextView.setText(layoutType);
                                        String summaryLayoutType = ticket.getLayouttype();
                                        appSession.identity(summaryLayoutType);
                                        summaryBusTypeTextView.setText(summaryLayoutType);
                                        String detailsLayoutType = ticket.getLayouttype();
                                        appSession.identity(detailsLayoutType);
                                        detailsBusTypeTextView.setText(detailsLayoutType);
                                    }
                                    // The passenger list is built only when the first ticket in
                                    // the response has passengers. Rows are then taken from every
                                    // onward ticket, and numbering continues across tickets, e.g.
                                    // 1, 2 from the first ticket and 3 from the second.
                                    if (response.getTicketList().get(0).getPassengerdetails() != null && response.getTicketList().get(0).getPassengerdetails().size() > 0) {
                                        passengerListLayout.setVisibility(View.VISIBLE);
                                        // The list is cleared first so that rendering again for
                                        // another onward ticket does not stack duplicate rows.
                                        passengerListLayout.removeAllViews();
                                        TextView passengerDetailsTextView = (TextView) findViewById(R.id.passengerDetailsTextView);
                                        TextView seatNosTextView = (TextView) findViewById(R.id.seatNosTextView);
                                        passengerDetailsTextView.setTypeface(appSession.getRegularTypeface());
                                        seatNosTextView.setTypeface(appSession.getRegularTypeface());
                                        int passengerIndex = 0;
                                        for (int j = 0; j < response.getTicketList().size(); j++) {
                                            for (int passengerCount = 0; passengerCount < response.getTicketList().get(j).getPassengerdetails().size(); passengerCount++) {
                                                if (response.getTicketList().get(j).getTripType().equalsIgnoreCase("O")) {
                                                    passengerIndex++;
                                                    // The row is inflated with attachToRoot false so the
                                                    // parent's layout params apply. It is added
                                                    // explicitly once filled in.
                                                    View view = LayoutInflater.from(ABConfirmationFragment.this).inflate(R.layout.row_passengerinfo, passengerListLayout, false);
                                                    TextView passengerName = (TextView) view.findViewById(R.id.passengerDetailsTextView);
                                                    TextView seatNosTV = (TextView) view.findViewById(R.id.seatNosTextView);
                                                    passengerName.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.loginEditTextColor));
                                                    seatNosTV.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.textcolor));
                                                    passengerName.setTypeface(appSession.getLightTypeface());
                                                    seatNosTV.setTypeface(appSession.getRegularTypeface());


                                                    if (response.getTicketList().get(j).getPassengerdetails() != null && response.getTicketList().get(j).getPassengerdetails().size() > 0) {

                                                        String ticketName = "";
                                                        String gender = "";
                                                        String age = "";
                                                        String seats = "";

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName() != null) {
                                                            ticketName = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName();
                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType() != null) {
                                                            gender = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge() != null) {
                                                            age = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum() != null) {
                                                            seats = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum();

                                                        }

                                                        if (ticketName != null && gender != null && age != null) {
                                                            // A missing name, gender or age becomes an empty
                                                            // string, so the row reads "<n>. <name>, <gender>,
                                                            // <age> years" with blanks where data is absent.
                                                            passengerName.setText(passengerIndex + ". " + ticketName + ", " + gender + ", " + age + " years");
                                                        }
                                                        seatNosTV.setText(seats);
                                                    }


                                                    passengerListLayout.addView(view);

                                                }
                                            }
                                        }
                                    }
                                    // This builds the same passenger rows again into the summary
                                    // layout, with its own numbering starting from 1.
                                    if (response.getTicketList().get(0).getPassengerdetails() != null && response.getTicketList().get(0).getPassengerdetails().size() > 0) {
                                        passengerSummaryLayout.setVisibility(View.VISIBLE);
                                        passengerSummaryLayout.removeAllViews();
                                        TextView passengerDetailsTextView = (TextView) findViewById(R.id.passengerDetailsTextView);
                                        TextView seatNosTextView = (TextView) findViewById(R.id.seatNosTextView);
                                        passengerDetailsTextView.setTypeface(appSession.getRegularTypeface());
                                        seatNosTextView.setTypeface(appSession.getRegularTypeface());
                                        int passengerIndex = 0;
                                        for (int j = 0; j < response.getTicketList().size(); j++) {
                                            for (int passengerCount = 0; passengerCount < response.getTicketList().get(j).getPassengerdetails().size(); passengerCount++) {
                                                if (response.getTicketList().get(j).getTripType().equalsIgnoreCase("O")) {
                                                    passengerIndex++;
                                                    View view = LayoutInflater.from(ABConfirmationFragment.this).inflate(R.layout.row_passengerinfo, passengerSummaryLayout, false);
                                                    TextView passengerName = (TextView) view.findViewById(R.id.passengerDetailsTextView);
                                                    TextView seatNosTV = (TextView) view.findViewById(R.id.seatNosTextView);
                                                    passengerName.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.loginEditTextColor));
                                                    seatNosTV.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.textcolor));
                                                    passengerName.setTypeface(appSession.getLightTypeface());
                                                    seatNosTV.setTypeface(appSession.getRegularTypeface());


                                                    if (response.getTicketList().get(j).getPassengerdetails() != null && response.getTicketList().get(j).getPassengerdetails().size() > 0) {

                                                        String ticketName = "";
                                                        String gender = "";
                                                        String age = "";
                                                        String seats = "";

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName() != null) {
                                                            ticketName = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName();
                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType() != null) {
                                                            gender = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge() != null) {
                                                            age = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum() != null) {
                                                            seats = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum();

                                                        }

                                                        if (ticketName != null && gender != null && age != null) {
                                                            passengerName.setText(passengerIndex + ". " + ticketName + ", " + gender + ", " + age + " years");
                                                        }
                                                        seatNosTV.setText(seats);
                                                    }


                                                    passengerSummaryLayout.addView(view);

                                                }
                                            }
                                        }
                                    }

                                    for (int j = 0; j < response.getTicketList().size(); j++) {
                                        if (response.getTicketList().get(j).getTripType().equalsIgnoreCase("O")) {
                                            GetTicket ticket2 = response.getTicketList().get(j);

                                            // no logged-in user: keep the trip locally
                                            if (user == null) {

                                                ABTrip trip = new ABTrip();
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                Date d;
                                                try {
                                                    d = sdf.parse(ticket2.getJourneyDate());
                                                    calendar.setTime(d);
                                                    // The stored journey date is re-formatted from
                                                    // dd-MM-yyyy to dd-MMM-yyyy. If parsing fails, the
                                                    // raw value is stored instead.
                                                    trip.setJourneyDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(calendar.getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    trip.setJourneyDate(ticket2.getJourneyDate());
                                                }
                                                trip.setType(getResources().getString(R.string.upcoming));
                                                if (ticket2.getLandmark() != null) {
                                                    trip.setLandmark(ticket2.getLandmark());
                                                } else {
                                                    // Missing text fields are stored as a single space,
                                                    // while the reporting time uses an empty string.
                                                    // Readers of saved trips rely on these defaults
                                                    // rather than null.
                                                    trip.setLandmark(" ");
                                                }
                                                if (ticket2.getBoarding_At() != null) {
                                                    trip.setBoardingPlace(ticket2.getBoarding_At());
                                                } else {
                                                    trip.setBoardingPlace(" ");
                                                }
                                                if (ticket2.getDeparture_Time() != null) {
                                                    trip.setBoardingTime(ticket2.getDeparture_Time());
                                                } else {
                                                    trip.setBoardingTime(" ");
                                                }
                                                if (ticket2.getDepartureTimeTwfFormat() != null) {
                                                    trip.setBoardingTimeTwfFormat(ticket2.getDepartureTimeTwfFormat());
                                                } else {
                                                    trip.setBoardingTimeTwfFormat(" ");
                                                }
                                                if (ticket2.getLayouttype() != null) {
                                                    String layoutType = ticket2.getLayouttype();
                                                    appSession.identity(layoutType);
                                                    trip.setBusType(layoutType);
                                                } else {
                                                    trip.setBusType(" ");
                                                }
                                                if (ticket2.getFrom() != null) {
                                                    trip.setSource(ticket2.getFrom());
                                                } else {
                                                    trip.setSource(" ");
                                                }
                                                if (ticket2.getTo() != null) {
                                                    trip.setDestination(ticket2.getTo());
                                                } else {
                                                    trip.setDestination(" ");
                                                }
                                                if (ticket2.getPassenger1() != null) {
                                                    trip.setName(ticket2.getPassenger1());
                                                } else {
                                                    trip.setName(" ");
                                                }
                                                if (ticket2.getOperator_Name() != null) {
                                                    trip.setOperatorName(ticket2.getOperator_Name());
                                                } else {
                                                    trip.setOperatorName(" ");
                                                }
                                                if (ticket2.getDeparture_Time() != null) {
                                                    trip.setStartTime(ticket2.getDeparture_Time());
                                                } else {
                                                    trip.setStartTime(" ");
                                                }
                                                if (ticket2.getFare() != null) {
                                                    trip.setTotalAmount(ticket2.getFare());
                                                } else {
                                                    trip.setTotalAmount(" ");
                                                }
                                                if (ticket2.getPNR() != null) {
                                                    trip.setTicketNo(ticket2.getPNR());
                                                } else {
                                                    trip.setTicketNo(" ");
                                                }
                                                if (ticket2.getSelectedSeats() != null) {
                                                    trip.setSelectedSeats(ticket2.getSelectedSeats());
                                                } else {
                                                    trip.setSelectedSeats(" ");
                                                }
                                                if (ticket2.getCustPhoneNumber() != null) {
                                                    trip.setPhone_number(ticket2.getCustPhoneNumber());
                                                } else {
                                                    trip.setPhone_number(" ");
                                                }
                                                if (ticket2.getSourceid() != null) {
                                                    trip.setSourceId(ticket2.getSourceid());
                                                } else {
                                                    // When the ticket lacks a source or destination id,
                                                    // the ids from the onward search are stored instead.
                                                    trip.setSourceId(onwardSearchData.getSourceId());
                                                }
                                                if (ticket2.getDestinationid() != null) {
                                                    trip.setDestinationId(ticket2.getDestinationid());
                                                } else {
                                                    trip.setDestinationId(onwardSearchData.getDestinationId());
                                                }
                                                trip.setIsLoggedIn("0");
                                                if (ticket2.getReporting_Time() != null) {
                                                    trip.setReportingTime(ticket2.getReporting_Time());
                                                } else {
                                                    trip.setReportingTime("");
                                                }
                                                if (ticket2.getReportingTimeTwfFormat() != null) {
                                                    trip.setReportingTimeTwfFormat(ticket2.getReportingTimeTwfFormat());
                                                } else {
                                                    trip.setReportingTimeTwfFormat(" ");
                                                }
                                                trip.setDiscountAmt(ticket2.getDiscount());
                                                trip.setAbhicash(ticket2.getAbhicash());
                                                trip.setServiceTaxAmount(ticket2.getServiceTaxAmt());
                                                trip.setInsuranceAmt(ticket2.getInsuranceAmt());
                                                trip.setHistory_id(ticket2.getHistory_id());
                                                if (ticket2.getService_Number() != null) {
                                                    trip.setServiceNumber(ticket2.getService_Number());
                                                }
                                                if (ticket2.getServiceCharge() != null) {
                                                    trip.setServiceCharge(ticket2.getServiceCharge());
                                                }
                                                if (ticket2.getServiceFee() != null) {
                                                    trip.setServiceFee(ticket2.getServiceFee());
                                                }
                                                if (ticket2.getLevyFee() != null) {
                                                    trip.setLevyFee(ticket2.getLevyFee());
                                                }
                                                if (ticket2.getTollFee() != null) {
                                                    trip.setTollFee(ticket2.getTollFee());
                                                }

                                                if (ticket2.getBaseFare() != null) {
                                                    trip.setBaseFare(ticket2.getBaseFare());
                                                }

                                                if (ticket2.getOperatorDiscount() != null) {
                                                    trip.setOperatorDiscount(ticket2.getOperatorDiscount());
                                                }

                                                if (ticket2.getOtherDiscount() != null) {
                                                    trip.setOtherDiscount(ticket2.getOtherDiscount());
                                                }
                                                if (onwardSearchData != null && onwardSearchData.getDroppingName() != null) {
                                                    trip.setDroppingPlace(onwardSearchData.getDroppingName());
                                                }
                                                if (ticket2.getTripType() != null) {
                                                    trip.setTripType(ticket2.getTripType());
                                                }
                                                if (ticket2.getService_Name() != null) {
                                                    trip.setServiceName(ticket2.getService_Name());
                                                }
                                                trip.setBookType("1");
                                                if (ticket2.getOverallRating() != null) {
                                                    trip.setOverallRating(ticket2.getOverallRating());
                                                }
                                                if (ticket2.getFeedbackUrl() != null) {
                                                    trip.setFeedbackUrl(ticket2.getFeedbackUrl());
                                                }
                                                if (ticket2.getEnableEdit() != null) {
                                                    trip.setEnableEdit(ticket2.getEnableEdit());
                                                }
                                                if (ticket2.getEnableConfirmationProb() != null) {
                                                    trip.setEnableConfirmationProb(ticket2.getEnableConfirmationProb());
                                                }

                                                if (ticket2.getOperator_PNR() != null) {
                                                    trip.setOperatorPnr(ticket2.getOperator_PNR());
                                                }

                                                if (ticket2.getVehicleNumber() != null) {
                                                    trip.setVehicleNumber(ticket2.getVehicleNumber());
                                                }

                                                if (ticket2.getConfirmProbObj() != null) {
                                                    // The confirmation-probability object is stored as a
                                                    // JSON string produced by Gson.
                                                    trip.setConfirmationProbData(new Gson().toJson(ticket2.getConfirmProbObj()));
                                                }
                                                // The trip is saved before its passengers. Each
                                                // passenger is tied to it only through the PNR
                                                // string, which is stored as "" when the ticket has
                                                // no PNR.
                                                trip.save();

                                                if (ticket2.getPassengerdetails() != null && ticket2.getPassengerdetails().size() > 0) {
                                                    for (TripPassengers passengers : ticket2.getPassengerdetails()) {
                                                        TripPassengers passenger = new TripPassengers();

                                                        if (passengers.getAge() != null) {
                                                            passenger.setAge(passengers.getAge());
                                                        } else {
                                                            passenger.setAge("");
                                                        }

                                                        if (passengers.getGenderType() != null) {
                                                            passenger.setGenderType(passengers.getGenderType());
                                                        } else {
                                                            passenger.setGenderType("");
                                                        }

                                                        if (passengers.getPassengerName() != null) {
                                                            passenger.setPassengerName(passengers.getPassengerName());
                                                        } else {
                                                            passenger.setPassengerName("");
                                                        }

                                                        if (passengers.getSeatNum() != null) {
                                                            passenger.setSeatNum(passengers.getSeatNum());
                                                        } else {
                                                            passenger.setSeatNum("");
                                                        }

                                                        if (ticket2.getPNR() != null) {
                                                            passenger.setTicket(ticket2.getPNR());
                                                        } else {
                                                            passenger.setTicket("");
                                                        }
                                                        passenger.save();
                                                    }
                                                }
                                                saveFareDetails(ticket2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Return tickets ("R") are handled in a separate pass after all onward
                        // tickets. This pass hides the header and booking layouts and relabels the
                        // home button.
                        for (int i = 0; i < response.getTicketList().size(); i++) {
                            if (response.getTicketList().get(i).getTripType().equalsIgnoreCase("R")) {
                                GetTicket ticket = response.getTicketList().get(i);
                                returnGetTicket = response.getTicketList().get(i);
                                homeButtonTextView.setText("Return to Home Screen");
                                headerLayout.setVisibility(View.GONE);
                                bookingLayout.setVisibility(View.GONE);
                                returnFareTotal = 0f;
                                returnPnrBuilder = new StringBuilder();
                                StringBuilder returnSeatsBuilder = new StringBuilder();

                                try {
                                    if (response.getTicketList().size() > 0) {
                                        for (int j = 0; j < response.getTicketList().size(); j++) {
                                            if (response.getTicketList().get(j).getTripType().equalsIgnoreCase(getString(R.string.return_ticket))) {

                                                returnPnrBuilder.append(response.getTicketList().get(j).getPNR());
                                                returnSeatsBuilder.append(response.getTicketList().get(j).getSelectedSeats());
                                                // The same joining rule as the onward list applies:
                                                // a comma follows every entry except the list's last
                                                // element. One trailing comma is stripped just
                                                // below.
                                                if (j != response.getTicketList().size() - 1) {
                                                    returnPnrBuilder.append(",");
                                                    returnSeatsBuilder.append(",");
                                                }
                                                returnFareTotal = returnFareTotal + Float.parseFloat(response.getTicketList().get(j).getFare());
                                            }
                                        }

                                        try {
                                            if (returnPnrBuilder.substring(returnPnrBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                returnPnrBuilder.deleteCharAt(returnPnrBuilder.length() - 1);
                                            }
                                            if (returnSeatsBuilder.substring(returnSeatsBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                returnSeatsBuilder.deleteCharAt(returnSeatsBuilder.length() - 1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    String convenienceFeeText = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
                                    returnConvenienceFeeTextView.setText(convenienceFeeText);
                                    if (totalFare == 0) {
                                        returnConvenienceFeeLayout.setVisibility(View.GONE);

                                    } else
                                        returnConvenienceFeeLayout.setVisibility(View.VISIBLE);

                                    if (response.getIsFreeCancelCheck() != null && response.getIsFreeCancelCheck().equalsIgnoreCase("1") && response.getFreeCancellationAmount() != null) {
                                        String freeCancellationText = getString(R.string.rupee_string) + response.getFreeCancellationAmount();
                                        returnFreeCancellationTextView.setText(freeCancellationText);
                                        returnFreeCancellationLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        returnFreeCancellationLayout.setVisibility(View.GONE);
                                    }

                                    if (response.getFares() != null) {
                                        if (response.getFares().getBaseFare() != null) {
                                            String baseFareText = getString(R.string.rupee_string) + response.getFares().getBaseFare();
                                            returnBaseFareTextView.setText(baseFareText);
                                        }
                                        if (response.getFares().getAbhicash() != null) {
                                            String abhicashText = getString(R.string.rupee_string) + response.getFares().getAbhicash();
                                            returnAbhicashTextView.setText(" - " + abhicashText);
                                        }
                                        if (response.getFares().getFare() != null) {
                                            String fareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                            // paidFareText is overwritten here, so with a return
                                            // ticket it holds the value set in this section.
                                            paidFareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                            returnFareTextView.setText(fareText);
                                        }
                                        if (response.getFares().getOperatorDiscount() != null) {
                                            String operatorDiscountText = getString(R.string.rupee_string) + response.getFares().getOperatorDiscount();
                                            returnOperatorDiscountTextView.setText(" - " + operatorDiscountText);
                                        }

                                        if (response.getFares().getOtherDiscount() != null) {
                                            String otherDiscountText = getString(R.string.rupee_string) + response.getFares().getOtherDiscount();
                                            returnOtherDiscountTextView.setText(" - " + otherDiscountText);
                                        }

                                        if (response.getFares().getServiceCharge() != null) {
                                            returnServiceChargeLayout.setVisibility(View.VISIBLE);
                                            String serviceChargeText = getString(R.string.rupee_string) + response.getFares().getServiceCharge();
                                            returnServiceChargeTextView.setText(serviceChargeText);
                                        } else {
                                            returnServiceChargeLayout.setVisibility(View.GONE);
                                        }

                                        if (response.getFares().getServiceTaxAmt() != null) {
                                            String serviceTaxText = getString(R.string.rupee_string) + response.getFares().getServiceTaxAmt();
                                            returnServiceTaxTextView.setText(serviceTaxText);
                                        }

                                        // Return fee rows are reset to hidden and then shown
                                        // whenever the response carries the value. Unlike the
                                        // onward section, there is no RTC check here.
                                        returnLevyFeeLayout.setVisibility(View.GONE);
                                        returnTollFeeLayout.setVisibility(View.GONE);
                                        returnServiceFeeLayout.setVisibility(View.GONE);

                                        if (response.getFares().getTollFee() != null) {
                                            returnTollFeeLayout.setVisibility(View.VISIBLE);
                                            String tollFeeText = getString(R.string.rupee_string) + response.getFares().getTollFee();
                                            returnTollFeeTextView.setText(tollFeeText);
                                        }

                                        if (response.getFares().getServiceFee() != null) {
                                            returnServiceFeeLayout.setVisibility(View.VISIBLE);
                                            String serviceFeeText = getString(R.string.rupee_string) + response.getFares().getServiceFee();
                                            returnServiceFeeTextView.setText(serviceFeeText);
                                        }

                                        if (response.getFares().getLevyFee() != null) {
                                            returnLevyFeeLayout.setVisibility(View.VISIBLE);
                                            String levyFeeText = getString(R.string.rupee_string) + response.getFares().getLevyFee();
                                            returnLevyFeeTextView.setText(levyFeeText);
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                returnPnrTextView.setText(returnPnrBuilder.toString());
                                returnSeatsTextView.setText(returnSeatsBuilder.toString());
                                returnSeats = returnSeatsBuilder.toString();

                                if (ticket.getJourneyDate() != null) {

                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    Date date = null;

                                    try {
                                        date = sdf.parse(ticket.getJourneyDate());
                                        calendar.setTime(date);

                                        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);

                                        Date formattedDate = outputDateFormat.parse(outputDateFormat.format(calendar.getTime()));

                                        String journeyDateText = outputDateFormat.format(calendar.getTime());
                                        String dayOfWeek = new SimpleDateFormat("EEEE", Locale.US).format(formattedDate);
                                        String[] dateArray = journeyDateText.split("-");
                                        String headerText = dayOfWeek + ", " + dateArray[2] + " " + dateArray[1];
                                        returnJourneyDayTextView.setText(headerText + " at " + ticket.getReportingTimeTwfFormat());
                                        returnJourneyDateTime = dateArray[2] + " " + dateArray[1] + " " + dateArray[0] + " at " + ticket.getReportingTimeTwfFormat();
                                    } catch (Exception e) {
                                        returnJourneyDayTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                        returnJourneyDateTime = ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat();
                                    }
                                }

                                // The return dropping point prefers the return search's dropping
                                // name and falls back to the ticket's destination.
                                if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
                                    returnDroppingTextView.setText(returnSearchData.getDroppingName());
                                    returnDroppingPoint = returnSearchData.getDroppingName();
                                } else {
                                    returnDroppingTextView.setText(ticket.getTo());
                                    returnDroppingPoint = ticket.getTo();
                                }

                                if (ticket.getBoarding_At() != null) {
                                    returnBoardingTextView.setText(ticket.getBoarding_At());
                                    returnBoardingPoint = ticket.getBoarding_At();
                                }

                                if (ticket.getOperator_Name() != null) {
                                    returnOperatorTextView.setText(ticket.getOperator_Name());
                                }

                                if (ticket.getLayouttype() != null) {
                                    String layoutType = ticket.getLayouttype();
                                    appSession.identity(layoutType);
                                    returnBusTypeTextView.setText(layoutType);
                                }

                                // no logged-in user: keep the trip locally
                                if (user == null) {

                                    ABTrip trip = new ABTrip();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    Date d;
                                    try {
                                        d = sdf.parse(ticket.getJourneyDate());
                                        calendar.setTime(d);
                                        trip.setJourneyDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(calendar.getTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        trip.setJourneyDate(ticket.getJourneyDate());
                                    }
                                    trip.setType(getResources().getString(R.string.upcoming));
                                    if (ticket.getLandmark() != null) {
                                        trip.setLandmark(ticket.getLandmark());
                                    } else {
                                        trip.setLandmark(" ");
                                    }
                                    if (ticket.getBoarding_At() != null) {
                                        trip.setBoardingPlace(ticket.getBoarding_At());
                                    } else {
                                        trip.setBoardingPlace(" ");
                                    }
                                    if (ticket.getDeparture_Time() != null) {
                                        trip.setBoardingTime(ticket.getDeparture_Time());
                                    } else {
                                        trip.setBoardingTime(" ");
                                    }
                                    if (ticket.getDepartureTimeTwfFormat() != null) {
                                        trip.setBoardingTimeTwfFormat(ticket.getDepartureTimeTwfFormat());
                                    } else {
                                        trip.setBoardingTimeTwfFormat(" ");
                                    }
                                    if (ticket.getLayouttype() != null) {
                                        String layoutType = ticket.getLayouttype();
                                        appSession.identity(layoutType);
                                        trip.setBusType(layoutType);
                                    } else {
                                        trip.setBusType(" ");
                                    }
                                    if (ticket.getFrom() != null) {
                                        trip.setSource(ticket.getFrom());
                                    } else {
                                        trip.setSource(" ");
                                    }
                                    if (ticket.getTo() != null) {
                                        trip.setDestination(ticket.getTo());
                                    } else {
                                        trip.setDestination(" ");
                                    }
                                    if (ticket.getPassenger1() != null) {
                                        trip.setName(ticket.getPassenger1());
                                    } else {
                                        trip.setName(" ");
                                    }
                                    if (ticket.getOperator_Name() != null) {
                                        trip.setOperatorName(ticket.getOperator_Name());
                                    } else {
                                        trip.setOperatorName(" ");
                                    }
                                    if (ticket.getDeparture_Time() != null) {
                                        trip.setStartTime(ticket.getDeparture_Time());
                                    } else {
                                        trip.setStartTime(" ");
                                    }
                                    if (ticket.getFare() != null) {
                                        trip.setTotalAmount(ticket.getFare());
                                    } else {
                                        trip.setTotalAmount(" ");
                                    }
                                    if (ticket.getPNR() != null) {
                                        trip.setTicketNo(ticket.getPNR());
                                    } else {
                                        trip.setTicketNo(" ");
                                    }
                                    if (ticket.getSelectedSeats() != null) {
                                        trip.setSelectedSeats(ticket.getSelectedSeats());
                                    } else {
                                        trip.setSelectedSeats(" ");
                                    }
                                    if (ticket.getCustPhoneNumber() != null) {
                                        trip.setPhone_number(ticket.getCustPhoneNumber());
                                    } else {
                                        trip.setPhone_number(" ");
                                    }
                                    if (ticket.getSourceid() != null) {
                                        trip.setSourceId(ticket.getSourceid());
                                    } else {
                                        // The fallback source and destination ids come from
                                        // onwardSearchData.
                                        trip.setSourceId(onwardSearchData.getSourceId());
                                    }
                                    if (ticket.getDestinationid() != null) {
                                        trip.setDestinationId(ticket.getDestinationid());
                                    } else {
                                        trip.setDestinationId(onwardSearchData.getDestinationId());
                                    }
                                    trip.setIsLoggedIn("0");
                                    if (ticket.getReporting_Time() != null) {
                                        trip.setReportingTime(ticket.getReporting_Time());
                                    } else {
                                        trip.setReportingTime("");
                                    }
                                    if (ticket.getReportingTimeTwfFormat() != null) {
                                        trip.setReportingTimeTwfFormat(ticket.getReportingTimeTwfFormat());
                                    } else {
                                        trip.setReportingTimeTwfFormat(" ");
                                    }
                                    trip.setDiscountAmt(ticket.getDiscount());
                                    trip.setAbhicash(ticket.getAbhicash());
                                    trip.setServiceTaxAmount(ticket.getServiceTaxAmt());
                                    trip.setInsuranceAmt(ticket.getInsuranceAmt());
                                    trip.setHistory_id(ticket.getHistory_id());
                                    if (ticket.getService_Number() != null) {
                                        trip.setServiceNumber(ticket.getService_Number());
                                    }
                                    if (ticket.getServiceCharge() != null) {
                                        trip.setServiceCharge(ticket.getServiceCharge());
                                    }
                                    if (ticket.getServiceFee() != null) {
                                        trip.setServiceFee(ticket.getServiceFee());
                                    }
                                    if (ticket.getLevyFee() != null) {
                                        trip.setLevyFee(ticket.getLevyFee());
                                    }
                                    if (ticket.getTollFee() != null) {
                                        trip.setTollFee(ticket.getTollFee());
                                    }

                                    if (ticket.getBaseFare() != null) {
                                        trip.setBaseFare(ticket.getBaseFare());
                                    }

                                    if (ticket.getOperatorDiscount() != null) {
                                        trip.setOperatorDiscount(ticket.getOperatorDiscount());
                                    }

                                    if (ticket.getOtherDiscount() != null) {
                                        trip.setOtherDiscount(ticket.getOtherDiscount());
                                    }
                                    if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
                                        trip.setDroppingPlace(returnSearchData.getDroppingName());
                                    }
                                    if (ticket.getTripType() != null) {
                                        trip.setTripType(ticket.getTripType());
                                    }
                                    if (ticket.getService_Name() != null) {
                                        trip.setServiceName(ticket.getService_Name());
                                    }
                                    trip.setBookType("1");
                                    if (ticket.getOverallRating() != null) {
                                        trip.setOverallRating(ticket.getOverallRating());
                                    }
                                    if (ticket.getFeedbackUrl() != null) {
                                        trip.setFeedbackUrl(ticket.getFeedbackUrl());
                                    }
                                    if (ticket.getEnableEdit() != null) {
                                        trip.setEnableEdit(ticket.getEnableEdit());
                                    }
                                    if (ticket.getEnableConfirmationProb() != null) {
                                        trip.setEnableConfirmationProb(ticket.getEnableConfirmationProb());
                                    }

                                    if (ticket.getOperator_PNR() != null) {
                                        trip.setOperatorPnr(ticket.getOperator_PNR());
                                    }

                                    if (ticket.getVehicleNumber() != null) {
                                        trip.setVehicleNumber(ticket.getVehicleNumber());
                                    }

                                    if (ticket.getConfirmProbObj() != null) {
                                        trip.setConfirmationProbData(new Gson().toJson(ticket.getConfirmProbObj()));
                                    }
                                    trip.save();

                                    if (ticket.getPassengerdetails() != null && ticket.getPassengerdetails().size() > 0) {
                                        for (TripPassengers passengers : ticket.getPassengerdetails()) {
                                            TripPassengers passenger = new TripPassengers();

                                            if (passengers.getAge() != null) {
                                                passenger.setAge(passengers.getAge());
                                            } else {
                                                passenger.setAge("");
                                            }

                                            if (passengers.getGenderType() != null) {
                                                passenger.setGenderType(passengers.getGenderType());
                                            } else {
                                                passenger.setGenderType("");
                                            }

                                            if (passengers.getPassengerName() != null) {
                                                passenger.setPassengerName(passengers.getPassengerName());
                                            } else {
                                                passenger.setPassengerName("");
                                            }

                                            if (passengers.getSeatNum() != null) {
                                                passenger.setSeatNum(passengers.getSeatNum());
                                            } else {
                                                passenger.setSeatNum("");
                                            }

                                            if (ticket.getPNR() != null) {
                                                passenger.setTicket(ticket.getPNR());
                                            } else {
                                                passenger.setTicket("");
                                            }
                                            passenger.save();
                                        }
                                    }
                                    saveFareDetails(ticket);
                                }


                            }
                        }
                        // A single LoadDetails with syncStatus false is shared by both the
                        // AbhiCash and trips entries, stamped with the current time.
                        LoadDetails loadDetails = new LoadDetails();
                        loadDetails.setSyncDate(appSession.formatCurrentDateTime());
                        loadDetails.setSyncStatus(false);
                        appSession.setAbhicashLoadDetails(loadDetails);
                        appSession.setTripsLoadDetails(loadDetails);
                        // Purchase analytics fire only after the tickets have been rendered and
                        // any guest trips saved.
                        trackGaProduct();
                        sendEnhancedProduct();

                        trackPurchase();
                        trackReturnPurchase();
                        trackPaymentEvent("charged", "");
                        trackEcommercePurchase();
                        appSession.logCount("Total Trips", 1);
                        appSession.setOneSignalTag("activePurchase", "YES");
                        trackOnwardConfirmation();
                        trackReturnConfirmation();
                        sendPurchaseEvent();
                        trackBranchPurchase();

                        // showRetryState runs only when a return ticket has been recorded in
                        // returnGetTicket.
                        if (returnGetTicket != null)
                            showRetryState();
                    }
                } else if (response.getStatus().equalsIgnoreCase("Fail-O")) {

                    ticketResponse = response;
                    populateTicketViews(response);
                    trackReturnConfirmation();
                    sendEnhancedProduct();
                    trackReturnPurchase();
                    trackReturnEcommercePurchase();
                    trackPaymentEvent("charged", "Onward Fail Return Success");
                    trackBranchPurchase();
                    appSession.logCount("Total Trips", 1);
                    appSession.setOneSignalTag("activePurchase", "YES");

                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(appSession.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    appSession.setAbhicashLoadDetails(loadDetails);
                    appSession.setTripsLoadDetails(loadDetails);

                } else if (response.getStatus().equalsIgnoreCase("Fail-R")) {
                    ticketResponse = response;
                    showResponse(response);
                    if (bookAgainButton != null) {
                        bookAgainButton.setText("Book Return");
                    }
                    trackGaProduct();
                    trackEcommercePurchase();
                    trackOnwardConfirmation();
                    trackPurchase();
                    trackPaymentEvent("charged", "Retrun Fail Onward Success");
                    sendPurchaseEvent();
                    appSession.logCount("Total Trips", 1);
                    appSession.setOneSignalTag("activePurchase", "YES");

                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(appSession.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    appSession.setAbhicashLoadDetails(loadDetails);
                    appSession.setTripsLoadDetails(loadDetails);


                } else {
                    showPaymentStatus("Bus Confirmation Error", confirmationMessage);
                    trackPaymentEvent("booking_failure", confirmationMessage);
                }
            } else {
                showPaymentStatus("Bus Confirmation Error", confirmationMessage);
                trackPaymentEvent("booking_failure", confirmationMessage);
            }
        } else {
            showPaymentStatus("Bus Confirmation Error", confirmationMessage);
            trackPaymentEvent("booking_failure", confirmationMessage);
        }
        // This runs after every branch, so the progress indicator is dismissed on success, partial
        // failure and error alike.
        dismissProgress();
    }

    /**
     * Only the stored collapse animation hides these layouts. Other animations reporting to this
     * listener are ignored.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == this.animation) {
            insuranceInfoLayout.setVisibility(View.GONE);
            expandedDetailsLayoutFailure.setVisibility(View.GONE);
        }
    }

    /**
     * Back leaves the confirmation screen for MainActivity instead of returning to payment.
     * CLEAR_TOP removes screens above an existing MainActivity, and finish() keeps this screen off
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        trackBookReturnClick();
        activeFlag = false;
        dismissProgress();

        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
