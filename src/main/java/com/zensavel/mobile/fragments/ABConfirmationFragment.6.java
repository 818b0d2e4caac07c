package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Booking confirmation screen. Despite the name it extends BaseActivity, so lookups such as
 * findViewById resolve against this activity's own layout. It also receives ticket and OTP
 * callbacks from ABConnectionManager.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener,
        ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {

    private User user;
    private LinearLayout bottomLayout;
    private RelativeLayout contentLayout;
    private LinearLayout freeCancelLayout;
    private LinearLayout passengerLayout;
    private LinearLayout detailsLayout;
    private LinearLayout serviceChargeLayout;
    private LinearLayout levyFeeLayout;
    private LinearLayout serviceFeeLayout;
    private StringBuilder pnrBuilder;
    private ABCustomTextView freeCancelText;
    private LinearLayout tollFeeLayout;
    private ABCustomTextView journeyLabelText;
    private String confirmationMessage;
    private ABCustomTextView pnrText;
    private ABCustomTextView journeyDateText;
    private ABCustomTextView droppingText;
    private ABSearchData returnSearchData;
    private ABCustomTextView boardingText;
    private AppPreferences appSession;
    private ABSearchData onwardSearchData;
    private LinearLayout contentLayout2;
    private ABCustomTextView operatorText;
    private ABCustomTextView busTypeText;
    private ABCustomTextView destinationText;
    private ABServiceDetails onwardServiceDetails;
    private ABCustomTextView insuranceText;
    private ABCustomTextView sourceText;
    private ABCustomTextView otherDiscountText;
    private ABCustomTextView seatsText;
    private ABCustomTextView failureContactTextView;
    private ABCustomTextView baseFareText;
    private ABCustomTextView operatorDiscountText;
    private Double totalFare;
    private LinearLayout statusLayout;
    private ABCustomTextView abhicashText;
    private ABCustomTextView serviceTaxText;
    private Button bookAgainButton;
    private ABCustomTextView serviceChargeText;
    private LinearLayout actionLayout;
    private ABCustomTextView serviceFeeText;
    private LinearLayout buttonLayout;
    private ABCustomTextView levyFeeText;
    private ABCustomTextView tollFeeText;
    private ABCustomTextView totalText;
    private ABCustomTextView fareText2;
    private ABCustomTextView footerText;
    private ABCustomTextView cancelText;
    private String canTrip;
    private ABCustomTextView failureText;
    private ABCustomTextView successPrefixText;
    private ABCustomTextView successSuffixText;
    private ABCustomTextView successRouteText;
    private ABCustomTextView durationText;
    private LinearLayout fareLayout;
    private ABCustomTextView ticketsText;
    private AlertDialog alertDialog;
    private LinearLayout bannerLayout;
    private ABCustomTextView passengerNameText;
    private String boardingPointName;
    private String journeyDateTime;
    private LinearLayout sourceLayout;
    private ImageView statusIcon;
    private LinearLayout preloaderLayout;
    private String journeyDate;
    private ImageView warningIcon;
    private boolean showPrime;
    private CardView primeCard;
    private ABCustomTextView primeMessageText;
    private Calendar calendar;
    private Float fare2;

    // Fills the confirmation screen from a ticket response and stores the trips of a guest user.
    private void showResponse(GetTicketResponse getTicketResponse) {
        // Every call resets the layout first: details, action and buttons are shown; status,
        // content, book-again, bottom and prime are hidden. The prime card may be re-shown just
        // below.
        detailsLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);
        bookAgainButton.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        primeCard.setVisibility(View.GONE);

        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.sendicon));
        warningIcon.setImageDrawable(getResources().getDrawable(R.drawable.dangericon));

        // The prime card is shown only when showPrime is set and the response either has no prime
        // details or marks the user as not a member ("0"). If details are present but the member
        // flag is null, the card stays hidden.
        if ((getTicketResponse.getPrimeDetails() == null || (getTicketResponse.getPrimeDetails().getIsPrimeMember() != null && getTicketResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0"))) && showPrime) {
            primeCard.setVisibility(View.VISIBLE);
            primeMessageText.setText(getTicketResponse.getPrimeMessage() != null ? getTicketResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
        }

        if (getTicketResponse.getFailureMessage() != null) {
            String primaryString = getTicketResponse.getFailureMessage();
            String secondaryString = null;
            Spannable sb = null;
            String achieved = null;
            String byLabel = null;
            if (returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null) {
                secondaryString = returnSearchData.getSourceName() + " to " + returnSearchData.getDestinationName() + " ";
            }
            if (primaryString != null) {
                // The failure text is split around its "your return journey" phrase. Everything
                // before the phrase is kept as the prefix, and the return route is put in its
                // place.
                int index = primaryString.indexOf("your return journey");
                if (index != -1) {
                    String left = primaryString.substring(0, index);
                    achieved = left;
                }
                // The offset 15 is the 14 characters of "return journey" plus the one character
                // after it. The suffix therefore starts just past the phrase and the following
                // space.
                byLabel = primaryString.substring(primaryString.indexOf("return journey") + 15);

            }
            // Pieces are appended in a fixed order: prefix, route, suffix. Each one is added only
            // when present. The route is bold in textcolor, and the text around it uses
            // loginOrTextColor.
            SpannableStringBuilder totalSpanSB = new SpannableStringBuilder();
            if (achieved != null) {
                sb = new SpannableString(achieved);
                sb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)),
                        0,
                        sb.length(),
                        0);
                totalSpanSB.append(sb);
            }
            if (secondaryString != null) {
                sb = new SpannableString(secondaryString);
                sb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.textcolor)),
                        0,
                        sb.length(),
                        0);
                sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalSpanSB.append(sb);
            }
            if (byLabel != null) {
                sb = new SpannableString(byLabel);
                sb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)),
                        0,
                        sb.length(),
                        0);
                totalSpanSB.append(sb);
            }
            failureText.setText(totalSpanSB);

        }

        if (getTicketResponse.getSuccessMessage() != null) {
            String primaryString = getTicketResponse.getSuccessMessage();
            String secondaryString = null;
            String achieved = null;
            String byLabel = null;
            if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
                secondaryString = onwardSearchData.getSourceName() + " to " + onwardSearchData.getDestinationName() + " ";
            }
            if (primaryString != null) {
                // The success text is split into the three views prefix, route and suffix, with
                // the onward route replacing the "onward journey" phrase.
                int index = primaryString.indexOf("onward journey");
                if (index != -1) {
                    String left = primaryString.substring(0, index);
                    achieved = left;
                }
                // The offset 14 is exactly the length of "onward journey", so the suffix keeps any
                // leading space. Newlines are stripped from both parts so each fits on its own
                // text view.
                byLabel = primaryString.substring(primaryString.indexOf("onward journey") + 14);
                successPrefixText.setText(achieved.replace("\n", ""));
                successRouteText.setText(secondaryString);
                successSuffixText.setText(byLabel.replace("\n", ""));
            }
        }
        if (confirmationMessage != null)
            failureContactTextView.setText(confirmationMessage);

        // Everything that follows needs at least one ticket. The first ticket supplies the journey
        // date, route, boarding point, operator, bus type and the passenger rows shown.
        if (getTicketResponse.getTicketList() != null && getTicketResponse.getTicketList().size() > 0) {
            GetTicket ticket = getTicketResponse.getTicketList().get(0);

            // fare2 is a field, so it is reset before summing the onward fares of this response.
            // For example, "450.00" and "500.50" give 950.5.
            fare2 = 0.0f;

            pnrBuilder = new StringBuilder();
            StringBuilder seatBuilder = new StringBuilder();
            try {
                if (getTicketResponse.getTicketList().size() > 0) {
                    // Only tickets whose trip type matches the onward label add to the PNR list,
                    // the seat list and fare2. The comma is skipped only for the last index of the
                    // whole list, so a trailing comma stays when the last ticket is not onward.
                    // For example, onward A, onward B and return C give "A,B,"; the trim below
                    // turns that into "A,B".
                    for (int i = 0; i < getTicketResponse.getTicketList().size(); i++) {
                        if (getTicketResponse.getTicketList().get(i).getTripType().equalsIgnoreCase(getString(R.string.onward_ticket))) {
                            pnrBuilder.append(getTicketResponse.getTicketList().get(i).getPNR());
                            seatBuilder.append(getTicketResponse.getTicketList().get(i).getSelectedSeats());
                            if (i != getTicketResponse.getTicketList().size() - 1) {
                                pnrBuilder.append(",");
                                seatBuilder.append(",");
                            }
                            // A fare that is null or not numeric makes parseFloat throw. The outer
                            // catch then skips all remaining fare rows, but the passenger, date
                            // and trip sections after that catch still run.
                            fare2 = fare2 + Float.parseFloat(getTicketResponse.getTicketList().get(i).getFare());
                        }
                    }
                    // With no onward ticket both builders are empty, so substring(-1) throws. That
                    // is caught here, and the PNR and seat texts end up blank while the fare rows
                    // below still render.
                    try {
                        if (pnrBuilder.substring(pnrBuilder.length() - 1).equalsIgnoreCase(",")) {
                            pnrBuilder.deleteCharAt(pnrBuilder.length() - 1);
                        }
                        if (seatBuilder.substring(seatBuilder.length() - 1).equalsIgnoreCase(",")) {
                            seatBuilder.deleteCharAt(seatBuilder.length() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // "%.2f" always prints two decimals, for example 1234.5 becomes "1234.50". It uses
                // the device's default locale for the decimal separator.
                String totalFareStr = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
                totalText.setText(totalFareStr);
                // A zero total hides the whole fare section rather than showing a zero amount.
                if(totalFare==0){
                fareLayout.setVisibility(View.GONE);
            }else{
                fareLayout.setVisibility(View.VISIBLE);
            }
                // The free-cancellation row appears only when the flag is "1" and an amount is
                // given. Otherwise it is hidden, so a previous render's value never shows.
                if (getTicketResponse.getIsFreeCancelCheck() != null && getTicketResponse.getIsFreeCancelCheck().equalsIgnoreCase("1") && getTicketResponse.getFreeCancellationAmount() != null) {
                    totalFareStr = getString(R.string.rupee_string) + getTicketResponse.getFreeCancellationAmount();
                    freeCancelText.setText(totalFareStr);
                    freeCancelLayout.setVisibility(View.VISIBLE);
                } else freeCancelLayout.setVisibility(View.GONE);
                if (getTicketResponse.getFares() != null) {
                    if (getTicketResponse.getFares().getBaseFare() != null) {
                        baseFareText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getBaseFare());
                    }

                    if (getTicketResponse.getFares().getAbhicash() != null) {

                        abhicashText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getAbhicash());
                    }
                    if (getTicketResponse.getFares().getFare() != null) {
                        fareText2.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getFare());
                        boardingPointName=getString(R.string.rupee_string) + getTicketResponse.getFares().getFare();
                    }
                    if (getTicketResponse.getFares().getOperatorDiscount() != null) {
                        operatorDiscountText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getOperatorDiscount());
                    }
                    if (getTicketResponse.getFares().getOtherDiscount() != null) {
                        otherDiscountText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getOtherDiscount());
                    }
                    // The service charge row is the only fee row among these outside the RTC block
                    // that is hidden when its value is absent. The other rows keep whatever text
                    // they already had.
                    if (getTicketResponse.getFares().getServiceCharge() != null) {
                        serviceChargeLayout.setVisibility(View.VISIBLE);
                        serviceChargeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getServiceCharge());
                    } else {
                        serviceChargeLayout.setVisibility(View.GONE);
                    }
                    if (getTicketResponse.getFares().getServiceTaxAmt() != null) {
                        serviceTaxText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getServiceTaxAmt());
                    }
                    // Levy, toll and service fee rows are hidden first. They become visible only
                    // for RTC services, and each one only when its own fee is present.
                    levyFeeLayout.setVisibility(View.GONE);
                    tollFeeLayout.setVisibility(View.GONE);
                    serviceFeeLayout.setVisibility(View.GONE);
                    //RTC
                    if (onwardServiceDetails != null && onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                        if (getTicketResponse.getFares().getTollFee() != null) {
                            tollFeeLayout.setVisibility(View.VISIBLE);
                            tollFeeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getTollFee());
                        }
                        if (getTicketResponse.getFares().getServiceFee() != null) {
                            serviceFeeLayout.setVisibility(View.VISIBLE);
                            serviceFeeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getServiceFee());
                        }
                        if (getTicketResponse.getFares().getLevyFee() != null) {
                            levyFeeLayout.setVisibility(View.VISIBLE);
                            levyFeeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getLevyFee());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getTicketResponse.getTicketList().get(0).getPassengerdetails() != null && getTicketResponse.getTicketList().get(0).getPassengerdetails().size() > 0) {
                passengerLayout.setVisibility(View.VISIBLE);
                // Old rows are cleared before new ones are added, so calling this again does not
                // duplicate passengers.
                passengerLayout.removeAllViews();
                // These are the header views in the activity layout. The row views below use the
                // same ids but are looked up inside each inflated row, so the two never collide.
                TextView passengerDetailsTextView=  (TextView) findViewById(R.id.passengerDetailsTextView);
                TextView seatNosTextView=   (TextView) findViewById(R.id.seatNosTextView);

                passengerDetailsTextView.setTypeface(appSession.getBoldTypeface());
                seatNosTextView.setTypeface(appSession.getBoldTypeface());

                // Only the first ticket's passengers are listed, even when the response holds
                // several tickets.
                for (int i = 0; i < getTicketResponse.getTicketList().get(0).getPassengerdetails().size(); i++) {
                    // The row is inflated with attachToRoot false so it picks up the parent's
                    // layout params. It is added explicitly at the end of the loop.
                    View arrowView = LayoutInflater.from(this).inflate(R.layout.row_passengerinfo, passengerLayout, false);
                    TextView passengerDetailsTextView1=  (TextView) arrowView.findViewById(R.id.passengerDetailsTextView);
                    TextView seatNosTextView1=   (TextView) arrowView.findViewById(R.id.seatNosTextView);
                    passengerDetailsTextView1.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
                    seatNosTextView1.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    passengerDetailsTextView1.setTypeface(appSession.getRegularTypeface());
                    seatNosTextView1.setTypeface(appSession.getBoldTypeface());
                    if (getTicketResponse.getTicketList().get(0).getPassengerdetails() != null && getTicketResponse.getTicketList().get(0).getPassengerdetails().size() > 0) {
                        String passengerName = "";
                        String genderType = "";
                        String age = "";
                        String seatNumber = "";
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getPassengerName()!=null){
                         passengerName=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getPassengerName();
                        }
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getGenderType()!=null){
                            genderType=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getGenderType();
                        }
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getAge()!=null){
                            age=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getAge();
                        }
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getSeatNum()!=null){
                            seatNumber=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getSeatNum();
                        }

                        // Null fields were already replaced by empty strings, so this line always
                        // runs. Numbering is 1-based, for example "1. <name>, <gender>, <age>
                        // years".
                        if (passengerName != null && genderType != null && age != null)
                            passengerDetailsTextView1.setText(String.valueOf(i + 1) + ". " +passengerName  + ", " + genderType + ", " + age + " years");
                        seatNosTextView1.setText(seatNumber);
                    }
                    passengerLayout.addView(arrowView);
                }
            }


            journeyLabelText.setText(getString(R.string.onward_journey));
            pnrText.setText(pnrBuilder.toString());

            seatsText.setText(seatBuilder.toString());

            this.journeyDate = seatBuilder.toString();
            if (ticket.getJourneyDate() != null) {
                // The server date is read as dd-MM-yyyy and re-formatted as yyyy-MMM-dd. It is
                // then split on "-": part 0 is the year, part 1 the English month abbreviation,
                // part 2 the day. Locale.US keeps month and weekday names in English, so the split
                // and the display do not depend on the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                try {
                    // calendar is a shared field. It is overwritten here and again for each ticket
                    // in the guest loop below.
                    calendar.setTime(sdf.parse(ticket.getJourneyDate()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                    // dt is the same day re-parsed from its formatted text. It is used only to get
                    // the full weekday name.
                    Date dt = sdf2.parse(sdf2.format(calendar.getTime()));
                    String dateForFragment = sdf2.format(calendar.getTime());
                    SimpleDateFormat dayFormate = new SimpleDateFormat("EEEE", Locale.US);
                    String day = dayFormate.format(dt);
                    String[] dateParts = dateForFragment.split("-");
                    String actualDate = day + ", " + dateParts[2] + " " + dateParts[1];
                    journeyDateTime = dateParts[2] + " " + dateParts[1] + " " + dateParts[0] + " at " + ticket.getReportingTimeTwfFormat();
                    journeyDateText.setText((actualDate + " at " + ticket.getReportingTimeTwfFormat()));
                } catch (Exception e) {
                    journeyDateText.setText((ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat()));
                }
            }
            destinationText.setText(onwardSearchData.getDestinationName());
            sourceText.setText(onwardSearchData.getSourceName());

            showTicket(ticket);

            if (onwardSearchData != null && onwardSearchData.getDroppingName() != null) {
                droppingText.setText(onwardSearchData.getDroppingName());
            } else {
                droppingText.setText(ticket.getTo());
            }
            if (ticket.getBoarding_At() != null) {
                boardingText.setText(ticket.getBoarding_At());
            }
            if (ticket.getOperator_Name() != null) {
                operatorText.setText(ticket.getOperator_Name());
            }
            if (ticket.getLayouttype() != null) {
                appSession.formatBusType(ticket.getLayouttype());
                busTypeText.setText(ticket.getLayouttype());
            }
            if (onwardSearchData != null && onwardSearchData.isInsuranceCheck()) {
                String rupeeStr = getString(R.string.rupee_string) + onwardSearchData.getInsuranceAmount();
                insuranceText.setText(rupeeStr);
            } else {
                insuranceText.setText(getString(R.string.sampleBaseFare));
            }

            // Trips are stored locally only when no user is signed in. Every ticket is saved as an
            // upcoming trip, onward and return alike, with isLoggedIn "0" and bookType "1".
            for (int i = 0; i < getTicketResponse.getTicketList().size(); i++) {
                GetTicket getTicket = getTicketResponse.getTicketList().get(i);
                if (user == null) {
                    ABTrip trip = new ABTrip();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    try {
                        calendar.setTime(sdf.parse(getTicket.getJourneyDate()));
                        // Stored trips keep their date as dd-MMM-yyyy. If parsing fails, the raw
                        // server date is stored instead.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        trip.setJourneyDate(sdf2.format(calendar.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        trip.setJourneyDate(getTicket.getJourneyDate());
                    }

                    trip.setType(getResources().getString(R.string.upcoming));
                    if (getTicket.getLandmark() != null) {
                        trip.setLandmark(getTicket.getLandmark());
                    } else {
                        // Missing text fields of a stored trip are saved as a single space. The
                        // reporting time is the exception and is saved as an empty string.
                        trip.setLandmark(" ");
                    }
                    if (getTicket.getBoarding_At() != null) {
                        trip.setBoardingPlace(getTicket.getBoarding_At());
                    } else {
                        trip.setBoardingPlace(" ");
                    }
                    if (getTicket.getDeparture_Time() != null) {
                        trip.setBoardingTime(getTicket.getDeparture_Time());
                    } else {
                        trip.setBoardingTime(" ");
                    }
                    if (getTicket.getDepartureTimeTwfFormat() != null) {
                        trip.setBoardingTimeTwfFormat(getTicket.getDepartureTimeTwfFormat());
                    } else {
                        trip.setBoardingTimeTwfFormat(" ");
                    }
                    if (getTicket.getLayouttype() != null) {
                        String layoutType = getTicket.getLayouttype();
                        appSession.formatBusType(layoutType);
                        trip.setBusType(layoutType);
                    } else {
                        trip.setBusType(" ");
                    }
                    if (getTicket.getFrom() != null) {
                        trip.setSource(getTicket.getFrom());
                    } else {
                        trip.setSource(" ");
                    }
                    if (getTicket.getTo() != null) {
                        trip.setDestination(getTicket.getTo());
                    } else {
                        trip.setDestination(" ");
                    }
                    if (getTicket.getPassenger1() != null) {
                        trip.setName(getTicket.getPassenger1());
                    } else {
                        trip.setName(" ");
                    }
                    if (getTicket.getOperator_Name() != null) {
                        trip.setOperatorName(getTicket.getOperator_Name());
                    } else {
                        trip.setOperatorName(" ");
                    }
                    if (getTicket.getDeparture_Time() != null) {
                        trip.setStartTime(getTicket.getDeparture_Time());
                    } else {
                        trip.setStartTime(" ");
                    }
                    if (getTicket.getFare() != null) {
                        trip.setTotalAmount(getTicket.getFare());

                    } else {
                        trip.setTotalAmount(" ");
                    }
                    if (getTicket.getPNR() != null) {
                        trip.setTicketNo(getTicket.getPNR());

                    } else {
                        trip.setTicketNo(" ");
                    }

                    if (getTicket.getSelectedSeats() != null) {
                        trip.setSelectedSeats(getTicket.getSelectedSeats());
                    } else {
                        trip.setSelectedSeats(" ");
                    }

                    if (getTicket.getCustPhoneNumber() != null) {
                        trip.setPhone_number(getTicket.getCustPhoneNumber());
                    } else {
                        trip.setPhone_number(" ");
                    }
                    if (getTicket.getSourceid() != null) {
                        trip.setSourceId(getTicket.getSourceid());
                    } else {
                        // If the ticket has no source or destination id, the ids from the onward
                        // search are used.
                        trip.setSourceId(onwardSearchData.getSourceId());
                    }
                    if (getTicket.getDestinationid() != null) {
                        trip.setDestinationId(getTicket.getDestinationid());
                    } else {
                        trip.setDestinationId(onwardSearchData.getDestinationId());
                    }
                    trip.setIsLoggedIn("0");
                    if (getTicket.getReporting_Time() != null) {
                        trip.setReportingTime(getTicket.getReporting_Time());
                    } else {
                        trip.setReportingTime("");
                    }
                    if (getTicket.getReportingTimeTwfFormat() != null) {
                        trip.setReportingTimeTwfFormat(getTicket.getReportingTimeTwfFormat());
                    } else {
                        trip.setReportingTimeTwfFormat(" ");
                    }
                    trip.setDiscountAmt(getTicket.getDiscount());
                    trip.setAbhicash(getTicket.getAbhicash());
                    trip.setServiceTaxAmount(getTicket.getServiceTaxAmt());
                    trip.setInsuranceAmt(getTicket.getInsuranceAmt());
                    trip.setHistory_id(getTicket.getHistory_id());
                    if (getTicket.getService_Number() != null)
                        trip.setServiceNumber(getTicket.getService_Number());

                    if (getTicket.getServiceCharge() != null)
                        trip.setServiceCharge(getTicket.getServiceCharge());

                    if (getTicket.getServiceFee() != null)
                        trip.setServiceFee(getTicket.getServiceFee());

                    if (getTicket.getLevyFee() != null)
                        trip.setLevyFee(getTicket.getLevyFee());

                    if (getTicket.getTollFee() != null)
                        trip.setTollFee(getTicket.getTollFee());

                    if (getTicket.getBaseFare() != null)
                        trip.setBaseFare(getTicket.getBaseFare());

                    if (getTicket.getOperatorDiscount() != null)
                        trip.setOperatorDiscount(getTicket.getOperatorDiscount());

                    if (getTicket.getOtherDiscount() != null)
                        trip.setOtherDiscount(getTicket.getOtherDiscount());


                    if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
                        trip.setDroppingPlace(returnSearchData.getDroppingName());
                    }
                    if (getTicket.getTripType() !=null)
                        trip.setTripType(getTicket.getTripType());
                    if(getTicket.getService_Name()!=null){
                        trip.setServiceName(getTicket.getService_Name());
                    }
                    trip.setBookType("1");
                    if(getTicket.getOverallRating()!=null){
                        trip.setOverallRating(getTicket.getOverallRating());
                    }

                    if(getTicket.getFeedbackUrl()!=null){
                        trip.setFeedbackUrl(getTicket.getFeedbackUrl());
                    }

                    if(getTicket.getEnableEdit()!=null){
                        trip.setEnableEdit(getTicket.getEnableEdit());
                    }
                    if(getTicket.getEnableConfirmationProb()!=null){
                        trip.setEnableConfirmationProb(getTicket.getEnableConfirmationProb());
                    }
                    if(getTicket.getOperator_PNR()!=null){
                        trip.setOperatorPnr(getTicket.getOperator_PNR());
                    }
                    if(getTicket.getVehicleNumber()!=null){
                        trip.setVehicleNumber(getTicket.getVehicleNumber());
                    }
                    if(getTicket.getConfirmProbObj()!=null){
                        // The confirmation-probability object is stored as a Gson JSON string
                        // inside the trip.
                        trip.setConfirmationProbData(new com.google.gson.Gson().toJson(getTicket.getConfirmProbObj()));
                    }

                    // The trip is saved before its passengers. Passengers are tied to it only
                    // through the PNR text, or an empty string when the PNR is null, not through a
                    // saved row id.
                    trip.save();
                    if (getTicket.getPassengerdetails() != null && getTicket.getPassengerdetails().size() > 0) {
                        for (TripPassengers passengerDetail : getTicket.getPassengerdetails()) {
                            TripPassengers passenger = new TripPassengers();
                            if (passengerDetail.getAge() != null) {
                                passenger.setAge(passengerDetail.getAge());
                            } else {
                                passenger.setAge("");
                            }
                            if (passengerDetail.getGenderType() != null) {
                                passenger.setGenderType(passengerDetail.getGenderType());
                            } else {
                                passenger.setGenderType("");
                            }
                            if (passengerDetail.getPassengerName() != null) {
                                passenger.setPassengerName(passengerDetail.getPassengerName());
                            } else {
                                passenger.setPassengerName("");
                            }
                            if (passengerDetail.getSeatNum() != null) {
                                passenger.setSeatNum(passengerDetail.getSeatNum());
                            } else {
                                passenger.setSeatNum("");
                            }
                            if (getTicket.getPNR() != null) {
                                passenger.setTicket(getTicket.getPNR());
                            } else {
                                passenger.setTicket("");
                            }
                            // One passenger row is saved per passenger of this ticket, with
                            // missing fields stored as empty strings.
                            passenger.save();
                        }
                    }
                    // Fare details are saved per ticket, after the trip and its passengers.
                    saveFareDetails(getTicket);
                }

            }
            // Tracking runs once per response, after the guest trips have been stored.
            trackGaProduct();
        }
    }

}
