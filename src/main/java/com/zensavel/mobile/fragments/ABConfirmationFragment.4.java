package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.graphics.Typeface;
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
import com.google.gson.Gson;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is the booking confirmation screen. It receives ticket and OTP results through the
 * connection manager callbacks and also listens for animation events.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener, ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {

	private User user;
	private LinearLayout bottomLayout;
	private RelativeLayout contentLayout;
	private LinearLayout passengerLayout;
	private LinearLayout detailsLayout;
	private LinearLayout serviceChargeLayout;
	private LinearLayout levyFeeLayout;
	private StringBuilder pnrBuilder;
	private LinearLayout serviceFeeLayout;
	private LinearLayout tollFeeLayout;
	private ABCustomTextView journeyTitleText;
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
	private ABServiceDetails serviceDetails;
	private ABCustomTextView busTypeText;
	private ABCustomTextView destinationText;
	private ABCustomTextView insuranceText;
	private ABCustomTextView sourceText;
	private ABCustomTextView otherDiscountText;
	private ABCustomTextView seatNumbersText;
	private ABCustomTextView failureContactTextView;
	private ABCustomTextView baseFareText;
	private ABCustomTextView operatorDiscountText;
	private Double totalFare;
	private LinearLayout secondaryLayout;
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
	private ABCustomTextView cancelText;
	private ABCustomTextView statusText;
	private String ticketStatus;
	private ABCustomTextView failureText;
	private ABCustomTextView successStartText;
	private ABCustomTextView successEndText;
	private ABCustomTextView successRouteText;
	private ABCustomTextView messageText;
	private RelativeLayout headerLayout;
	private LinearLayout fareLayout;
	private ABCustomTextView infoText;
	private AlertDialog dialog;
	private LinearLayout bannerLayout;
	private ABCustomTextView noteText;
	private String totalFareText;
	private String journeyDateTime;
	private LinearLayout bodyLayout;
	private ImageView statusIcon;
	private LinearLayout footerLayout;
	private String seatNumbers;
	private ImageView successImage;
	private boolean showPrime;
	private CardView primeCard;
	private ABCustomTextView primeMessageText;
	private Calendar calendar;
	private Float convenienceFee;

/**
 * Fills the return-journey confirmation screen. It fixes which sections are visible, builds the
 * onward failure and return success banners, and then, for each return ticket, fills fares, date,
 * passengers and route. For a guest, it also stores every ticket locally.
 */
private void populateTicketViews(GetTicketResponse ticketResponse) {
		
			detailsLayout.setVisibility(View.VISIBLE);
			secondaryLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			contentLayout2.setVisibility(View.GONE);
			bookAgainButton.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			primeCard.setVisibility(View.GONE);
			
			statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ticketsuccess));
			successImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
			
			// The prime card appears only when showPrime is set and either there are no prime
			// details or isPrimeMember is "0". Prime details with a null flag keep it hidden.
			if((ticketResponse.getPrimeDetails() == null || (ticketResponse.getPrimeDetails().getIsPrimeMember() != null && ticketResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0"))) && showPrime){
				primeCard.setVisibility(View.VISIBLE);
				primeMessageText.setText(ticketResponse.getPrimeMessage() != null ? ticketResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
			} 
			
			if (ticketResponse.getFailureMessage() != null) {
				String failureMessage = ticketResponse.getFailureMessage();
				SpannableStringBuilder text = new SpannableStringBuilder();
				String sourceToDest = null;
				String startFailureMsg = null;
				String endFailureMsg = null;
				// The trailing space separates the route from the message tail it is joined to.
				if(onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null){
					sourceToDest = onwardSearchData.getSourceName() + " to " + onwardSearchData.getDestinationName() + " "; 
				}
				
				if(failureMessage != null){
					int end = failureMessage.indexOf("your onward journey");
					if(end != -1){
						startFailureMsg = failureMessage.substring(0, end);
					}
					// 14 is the length of "onward journey", so the tail starts right after that
					// phrase. For "Booking for your onward journey failed", the head is "Booking
					// for ", the route is inserted, and the tail is " failed". The head is cut
					// before "your", so that word is replaced by the route text.
					endFailureMsg = failureMessage.substring(failureMessage.indexOf("onward journey") + 14);
				}
				Spannable head = null, middle = null, end = null;
				if (startFailureMsg != null) {
					head = new SpannableString(startFailureMsg);
				} if (head != null) {
					head.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)), 0, head.length(), 0);
					text.append(head);
				} if (sourceToDest != null) {
					middle = new SpannableString(sourceToDest);
				} if (middle != null) {
					middle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, middle.length(), 0);
					middle.setSpan(new StyleSpan(Typeface.BOLD), 0, middle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.append(middle);
				} if (endFailureMsg != null) {
					end = new SpannableString(endFailureMsg);
				} if (end != null) {
					end.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)), 0, end.length(), 0);
					text.append(end);
				}
				failureText.setText(text);
			} if (ticketResponse.getSuccessMessage() != null) {
				String successMessage = ticketResponse.getSuccessMessage();
				String sourceToDest = null;
				// The return route text is null when there is no return search, and the route view
				// is then set to null.
				if(returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null){
					sourceToDest = returnSearchData.getSourceName() + " to " + returnSearchData.getDestinationName() + " "; 
				}
				if(successMessage != null){
					String startSuccessMsg = null;
					int trip = successMessage.indexOf("return journey");
					if(trip != -1){
						startSuccessMsg = successMessage.substring(0, trip);
					}
					// Same split as the onward message: 14 is the length of "return journey". The
					// head goes to successStartText with newlines removed, the route to
					// successRouteText, and the rest to successEndText.
					String endSuccessMsg = successMessage.substring(successMessage.indexOf("return journey") + 14);
					if (startSuccessMsg != null) {
						successStartText.setText(startSuccessMsg.replace("\n", ""));
					}
					successRouteText.setText(sourceToDest);
					successEndText.setText(endSuccessMsg);
				}
			}
			if(confirmationMessage != null){
				failureContactTextView.setText(confirmationMessage);
			}
			// This block runs once for every ticket whose trip type is "R". The view texts end up
			// showing the last such ticket. The guest save loop further down also runs inside it,
			// once per matching ticket.
			for(int i = 0; i < ticketResponse.getTicketList().size();i++){
				if(ticketResponse.getTicketList().get(i).getTripType().equalsIgnoreCase("R")){
					GetTicket ticketList = ticketResponse.getTicketList().get(i);
					if(ticketList != null){
						
						pnrBuilder = new StringBuilder();
						StringBuilder builder2 = new StringBuilder();
						// This is reset per return ticket, so only the last pass's sum remains.
						convenienceFee = 0.0F;
						try {
							if(ticketResponse.getTicketList().size() > 0){
								for(int p = 0, len = ticketResponse.getTicketList().size(); p < len; p++){
									if(ticketResponse.getTicketList().get(p).getTripType().equalsIgnoreCase(getString(R.string.return_ticket))){
										pnrBuilder.append(ticketResponse.getTicketList().get(p).getPNR());
										builder2.append(ticketResponse.getTicketList().get(p).getSelectedSeats()); 
										// A comma is skipped only after the last index of the
										// whole list, not the last return ticket. So when the
										// final ticket is not a return, a trailing comma is left
										// and removed below.
										if(p != (ticketResponse.getTicketList().size() -1)){
											pnrBuilder.append(",");
											builder2.append(",");
										}
										// This sums the fares of the return tickets only; it was
										// reset to 0 above. For example, "450.00" and "450.00"
										// give 900.0. A fare that is null or not numeric throws
										// here and jumps to the outer catch, which skips the total
										// and every fare row below.
										convenienceFee += Float.parseFloat(ticketResponse.getTicketList().get(p).getFare());
									}
								} 
								try {										
									// This strips a trailing comma, for example "P1,P2," becomes
									// "P1,P2". On an empty builder, substring(-1) throws and the
									// catch leaves it empty.
									String t = pnrBuilder.substring(pnrBuilder.length() -1);
									if(t.equalsIgnoreCase(",")){
										pnrBuilder.deleteCharAt(pnrBuilder.length() -1);
									}
									String d = builder2.substring(builder2.length() -1);
									if(d.equalsIgnoreCase(",")){
										builder2.deleteCharAt(builder2.length() -1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// This uses the default locale, so the decimal separator follows the
							// device. A zero total hides the whole fare breakdown below.
							String totalAmount = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
							totalText.setText(totalAmount);

							if (totalFare == 0) {
								fareLayout.setVisibility(View.GONE);
							} else {
								fareLayout.setVisibility(View.VISIBLE);
							}

							if (ticketResponse.getFares() != null) {
								if (ticketResponse.getFares().getBaseFare() != null) {
									String basefare = getString(R.string.rupee_string) + ticketResponse.getFares().getBaseFare();
									baseFareText.setText(basefare);
								}
								if (ticketResponse.getFares().getAbhicash() != null) {
									String abhibus_cash = getString(R.string.rupee_string) + ticketResponse.getFares().getAbhicash();
									abhicashText.setText(abhibus_cash);
								}
								if (ticketResponse.getFares().getFare() != null) {
									String total_amount = getString(R.string.rupee_string) + ticketResponse.getFares().getFare();
									totalFareText = getString(R.string.rupee_string) + ticketResponse.getFares().getFare();
									fareText2.setText(total_amount);
								}
								if (ticketResponse.getFares().getOperatorDiscount() != null) {
									String operatorDiscountValue = getString(R.string.rupee_string) + ticketResponse.getFares().getOperatorDiscount();
									operatorDiscountText.setText(operatorDiscountValue);
								}
								if (ticketResponse.getFares().getOtherDiscount() != null) {
									String otherDiscountValue = getString(R.string.rupee_string) + ticketResponse.getFares().getOtherDiscount();
									otherDiscountText.setText(otherDiscountValue);
								}
								if (ticketResponse.getFares().getServiceCharge() != null) {
									serviceChargeLayout.setVisibility(View.VISIBLE);
									String serviceChargeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getServiceCharge();
									serviceChargeText.setText(serviceChargeValue);
								} else {
									serviceChargeLayout.setVisibility(View.GONE);
								}
								if (ticketResponse.getFares().getServiceTaxAmt() != null) {
									String serviceTaxValue = getString(R.string.rupee_string) + ticketResponse.getFares().getServiceTaxAmt();
									serviceTaxText.setText(serviceTaxValue);
								}
								// The three RTC-only rows start hidden. Each one is shown only for
								// an RTC service whose fare carries that value.
								levyFeeLayout.setVisibility(View.GONE);
								tollFeeLayout.setVisibility(View.GONE);
								serviceFeeLayout.setVisibility(View.GONE);
								// Toll, service and levy fees appear only when isRTC matches the
								// resource value.
								if (serviceDetails != null && serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
									if (ticketResponse.getFares().getTollFee() != null) {
										tollFeeLayout.setVisibility(View.VISIBLE);
										String tollFeeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getTollFee();
										tollFeeText.setText(tollFeeValue);
									}
									if (ticketResponse.getFares().getServiceFee() != null) {
										serviceFeeLayout.setVisibility(View.VISIBLE);
										String serviceFeeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getServiceFee();
										serviceFeeText.setText(serviceFeeValue);
									}
									if (ticketResponse.getFares().getLevyFee() != null) {
										levyFeeLayout.setVisibility(View.VISIBLE);
										String levyFeeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getLevyFee();
										levyFeeText.setText(levyFeeValue);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						journeyTitleText.setText(getString(R.string.return_journy_title));
						// This is set outside the fare try block. PNRs and seats gathered before
						// any exception are still shown.
						pnrText.setText(pnrBuilder.toString());
						seatNumbersText.setText(builder2.toString());
						seatNumbers = builder2.toString();
						if (ticketList.getJourneyDate() != null) {
								// The incoming date is dd-MM-yyyy. It is re-emitted as yyyy-MMM-dd
								// with Locale.US, so the month is an English abbreviation without
								// '-', and the split yields [year, month, day].
								DateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
								try {
						        	calendar.setTime(formatter1.parse(ticketList.getJourneyDate()));
								    DateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);  
							    	Date journeyDate = formatter.parse(formatter.format(calendar.getTime()));
							    	String journeyDateString = formatter.format(calendar.getTime());
							    	String dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.US).format(journeyDate);
							    	String journeyDateStrings[] = journeyDateString.split("-");
							        // The screen shows "<weekday>, <dd> <MMM>" with the reporting
							        // time. journeyDateTime holds "<dd> <MMM> <yyyy>" with the
							        // 24-hour reporting time instead.
							        String journeyDisplayDate = dayOfTheWeek + ", " + (journeyDateStrings[2] + " " + journeyDateStrings[1]);
							        journeyDateTime = (journeyDateStrings[2]) + " " + journeyDateStrings[1] + " " + journeyDateStrings[0] + " at " + ticketList.getReportingTimeTwfFormat();
							        journeyDateText.setText(journeyDisplayDate + " at " + ticketList.getReporting_Time());
								} catch (Exception e) {
									// When the date cannot be parsed, the raw server date is shown
									// instead.
									journeyDateText.setText(ticketList.getJourneyDate() + " at " + ticketList.getReporting_Time());
								}
						} // end of travel date
						
						destinationText.setText(returnSearchData.getDestinationName());
						sourceText.setText(returnSearchData.getSourceName());
						showTicket(ticketList);
						
						
						// Passenger rows always come from the first ticket in the list, whatever
						// its trip type, not from the return ticket being rendered.
						if(ticketResponse.getTicketList().get(0).getPassengerdetails() != null && ticketResponse.getTicketList().get(0).getPassengerdetails().size() > 0){
							passengerLayout.setVisibility(View.VISIBLE);
							// The layout is cleared first because this block can run once per
							// return ticket. Without it, rows would pile up.
							passengerLayout.removeAllViews();
							// These lookups go through the activity, so they return the first
							// views with these ids in the whole layout, not the rows inflated
							// below.
							TextView passengerDetailsView = (TextView) findViewById(R.id.passengerDetailsTextView);
							TextView seatNosView = (TextView) findViewById(R.id.seatNosTextView);
							passengerDetailsView.setTypeface(appSession.getRegularTypeface());
							seatNosView.setTypeface(appSession.getRegularTypeface());
							
							LayoutInflater mInflater = LayoutInflater.from(this);
							for(int j = 0; j < ticketResponse.getTicketList().get(0).getPassengerdetails().size(); j++){
								
								// The row is inflated against passengerLayout for its layout
								// params but not attached; it is added explicitly after it is
								// filled.
								View view = mInflater.inflate(R.layout.row_passengerinfo, passengerLayout, false);
								
								TextView passengerText = (TextView) view.findViewById(R.id.passengerDetailsTextView);
								TextView seatText = (TextView) view.findViewById(R.id.seatNosTextView);
								
								passengerText.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
								seatText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
								
								passengerText.setTypeface(appSession.getLightTypeface());
								seatText.setTypeface(appSession.getRegularTypeface());
								if(ticketResponse.getTicketList().get(0).getPassengerdetails() != null && ticketResponse.getTicketList().get(0).getPassengerdetails().size() > 0){
									String passengerNameText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getPassengerName() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getPassengerName() : "";
									String genderText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getGenderType() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getGenderType() : "";
									String ageText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getAge() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getAge() : "";
									String seatNumText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getSeatNum() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getSeatNum() : "";
									if(passengerNameText != null && genderText != null && ageText != null){
										// This produces rows like "1. <name>, <gender>, <age>
										// years". Missing fields fall back to "" and leave the
										// commas in place.
										passengerText.setText((j+1) + ". " + passengerNameText+ ", " + genderText + ", " + ageText + " years");
									}
									seatText.setText(seatNumText);
								}
	
								passengerLayout.addView(view);
							}
						}
						
						
						// The dropping point prefers the return search's dropping name and falls
						// back to the ticket's destination.
						if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
							droppingText.setText(returnSearchData.getDroppingName());
						} else {
							droppingText.setText(ticketList.getTo());
						} 
						
						if (ticketList.getBoarding_At() != null) {
							boardingText.setText(ticketList.getBoarding_At());
						} 
						if (ticketList.getOperator_Name() != null) {
							operatorText.setText(ticketList.getOperator_Name());
						} 

						if (ticketList.getLayouttype() != null) {
								String layoutType = ticketList.getLayouttype();
								appSession.identity(layoutType);
								busTypeText.setText(layoutType);
						} 
						
						// Without an insurance selection, the row shows the sampleBaseFare string.
						if (returnSearchData != null && returnSearchData.isInsuranceCheck()) {
							String insurance_price = getString(R.string.rupee_string) + returnSearchData.getInsuranceAmount();
							insuranceText.setText(insurance_price);
						} else {
							insuranceText.setText(getString(R.string.sampleBaseFare));
						}
						
						// Every ticket in the response is stored for a guest, onward as well as
						// return.
						for(int k = 0; k < ticketResponse.getTicketList().size(); k++){
							GetTicket ticket = ticketResponse.getTicketList().get(k);
							// trips of guest users are kept locally
							if(user == null){
								ABTrip trip = new ABTrip();
								
     							// The stored date is rewritten from dd-MM-yyyy to dd-MMM-yyyy. If
     							// parsing fails, the server string is stored as is.
     							DateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	    						DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			    				try {
							    	Date date = formatter1.parse(ticket.getJourneyDate());
							   		calendar.setTime(date);
							   		trip.setJourneyDate(formatter.format(calendar.getTime()));
						        } catch (ParseException e1) {
						        	e1.printStackTrace();
						        	trip.setJourneyDate(ticket.getJourneyDate());
						        }								

								trip.setType(getResources().getString(R.string.upcoming));


								// Missing text fields are stored as a single space. Reporting time
								// below uses an empty string instead.
								if(ticket.getLandmark() != null){
									trip.setLandmark(ticket.getLandmark());
								} else{
									trip.setLandmark(" ");
								}
								if(ticket.getBoarding_At() != null){
									trip.setBoardingPlace(ticket.getBoarding_At());
								} else{
									trip.setBoardingPlace(" ");
								}
								if(ticket.getDeparture_Time() != null){
									trip.setBoardingTime(ticket.getDeparture_Time());
								} else{
									trip.setBoardingTime(" ");
								}
								if(ticket.getDepartureTimeTwfFormat() != null){
									trip.setBoardingTimeTwfFormat(ticket.getDepartureTimeTwfFormat());
								} else{
									trip.setBoardingTimeTwfFormat(" ");
								}
								
								if(ticket.getLayouttype() != null){
										String layoutType = ticket.getLayouttype();
										appSession.identity(layoutType);
										trip.setBusType(layoutType);
								} else{
									trip.setBusType(" ");
								}

								if(ticket.getFrom() != null){
										trip.setSource(ticket.getFrom());
								} else{
									trip.setSource(" ");
								}
								if(ticket.getTo() != null){
										trip.setDestination(ticket.getTo());
								} else{
									trip.setDestination(" ");
								}
								if(ticket.getPassenger1() != null){
										trip.setName(ticket.getPassenger1());
								} else{
									trip.setName(" ");
								}
								if(ticket.getOperator_Name() != null){
									trip.setOperatorName(ticket.getOperator_Name());
								} else{
									trip.setOperatorName(" ");
								}
								if(ticket.getReporting_Time() != null){
									trip.setStartTime(ticket.getDeparture_Time());
								} else{
									trip.setStartTime(" ");
								}
								if(ticket.getFare() != null){
									trip.setTotalAmount(ticket.getFare());
								} else{
									trip.setTotalAmount(" ");
								}
								if(ticket.getPNR() != null){
									trip.setTicketNo(ticket.getPNR());
								} else{
									trip.setTicketNo(" ");
								}
								if(ticket.getSelectedSeats() != null){
									trip.setSelectedSeats(ticket.getSelectedSeats());
								} else{
									trip.setSelectedSeats(" ");
								}
								if(ticket.getCustPhoneNumber() != null){
									trip.setPhone_number(ticket.getCustPhoneNumber());
								} else{
									trip.setPhone_number(" ");
								}
								if(ticket.getSourceid() != null){
									// When the ticket lacks ids, they fall back to the onward
									// search, even for a return ticket.
									trip.setSourceId(ticket.getSourceid());
								} else {
									trip.setSourceId(onwardSearchData.getSourceId());
								}
								if(ticket.getDestinationid() != null){
									trip.setDestinationId(ticket.getDestinationid());
								} else{
									trip.setDestinationId(onwardSearchData.getDestinationId());
								}
								// This value is only ever set on rows saved without a user.
								String str = "0";
		    					trip.setIsLoggedIn(str);
		    					if(ticket.getReporting_Time() != null){
									trip.setReportingTime(ticket.getReporting_Time());
		    					} else {
		    						trip.setReportingTime("");
		    					}
		    					if(ticket.getReportingTimeTwfFormat() != null){
									trip.setReportingTimeTwfFormat(ticket.getReportingTimeTwfFormat());
		    					} else {
		    						trip.setReportingTimeTwfFormat(" ");
		    					}
		    					trip.setDiscountAmt(ticket.getDiscount());
		    					trip.setAbhicash(ticket.getAbhicash());
		    					trip.setServiceTaxAmount(ticket.getServiceTaxAmt());
		    					trip.setInsuranceAmt(ticket.getInsuranceAmt());
		    					trip.setHistory_id(ticket.getHistory_id());
		    					if(ticket.getService_Number() != null){
		    						trip.setServiceNumber(ticket.getService_Number());
		    					}
		    					if(ticket.getServiceCharge() != null){
		    						trip.setServiceCharge(ticket.getServiceCharge());
		    					}
		    					if(ticket.getServiceFee() != null){
		    						trip.setServiceFee(ticket.getServiceFee());
		    					}
		    					if(ticket.getLevyFee() != null){
		    						trip.setLevyFee(ticket.getLevyFee());
		    					}
		    					if(ticket.getTollFee() != null){
		    						trip.setTollFee(ticket.getTollFee());
		    					}
		    					if(ticket.getBaseFare() != null){
		    						trip.setBaseFare(ticket.getBaseFare());
		    					}
		    					if(ticket.getOperatorDiscount() != null){
		    						trip.setOperatorDiscount(ticket.getOperatorDiscount());
		    					}
		    					if(ticket.getOtherDiscount() != null){
		    						trip.setOtherDiscount(ticket.getOtherDiscount());
		    					}
		    					// The dropping place is taken from the onward search for every
		    					// stored ticket, return included.
		    					if(onwardSearchData != null && onwardSearchData.getDroppingName() != null){
		    						trip.setDroppingPlace(onwardSearchData.getDroppingName());
		    					}
		    					if(ticket.getTripType() != null){
		    						trip.setTripType(ticket.getTripType());
		    					}
		    					if(ticket.getService_Name() != null){
		    						trip.setServiceName(ticket.getService_Name());
		    					}
								String appRoute = "1";
		    					trip.setBookType(appRoute);
		    					if(ticket.getOverallRating() != null){
		    						trip.setOverallRating(ticket.getOverallRating());
		    					}
		    					if(ticket.getFeedbackUrl() != null){
		    						trip.setFeedbackUrl(ticket.getFeedbackUrl());
		    					}
	    						if(ticket.getEnableEdit() != null){
	    							trip.setEnableEdit(ticket.getEnableEdit());
	    						}
	    						if(ticket.getEnableConfirmationProb() != null){
	    							trip.setEnableConfirmationProb(ticket.getEnableConfirmationProb());
	    						}
	    						if(ticket.getOperator_PNR() != null){
	    							trip.setOperatorPnr(ticket.getOperator_PNR());
	    						}
	    						if(ticket.getVehicleNumber() != null){
	    							trip.setVehicleNumber(ticket.getVehicleNumber());
	    						}
								if(ticket.getConfirmProbObj() != null){
									Gson gson = new Gson();
									// The confirmation probability object is kept as a JSON
									// string, because the trip row holds it as text.
									String confirmObj = gson.toJson(ticket.getConfirmProbObj());
									trip.setConfirmationProbData(confirmObj);
								}
								// The trip is saved before its passengers. Passengers are tied to
								// it only through the PNR string below, and an empty PNR leaves
								// them unlinked.
								trip.save();
								if(ticket.getPassengerdetails() != null && ticket.getPassengerdetails().size() > 0) {
									for(TripPassengers passenger : ticket.getPassengerdetails()){
										TripPassengers passengers = new TripPassengers();
										if(passenger.getAge() != null){
											passengers.setAge(passenger.getAge());
										} else {
											passengers.setAge("");
										}
										if(passenger.getGenderType() != null){
											passengers.setGenderType(passenger.getGenderType());
										} else {
											passengers.setGenderType("");
										}
										if(passenger.getPassengerName() != null){
											passengers.setPassengerName(passenger.getPassengerName());
										} else {
											passengers.setPassengerName("");
										}
										if(passenger.getSeatNum() != null){
											passengers.setSeatNum(passenger.getSeatNum());
										} else {
											passengers.setSeatNum("");
										}
										if(ticket.getPNR() != null){
											passengers.setTicket(ticket.getPNR());
										} else {
											passengers.setTicket("");
										}
										passengers.save();
									}
								}
								
								saveFareDetails(ticket);
							} 
						} 

						sendEnhancedProduct();
					}
				}
			} 
	}
}
