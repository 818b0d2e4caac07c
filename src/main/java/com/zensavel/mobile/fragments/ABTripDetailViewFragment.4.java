package com.zensavel.mobile.fragments;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.tooltip.g_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A screen for a single booked trip. It shows the trip details, passengers, fares and FAQs, and
 * switches among the details, loading, cancel-ticket and cancelled layouts.
 */
public class ABTripDetailViewFragment extends BaseActivity implements
		ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback,
		ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback,
		ABConnectionManager.TripCallback {

	private ABCustomTextView vehicleNumberText;
	private CardView refundCard;
	private LinearLayout serviceNumberHeaderLayout;
	private ABCustomTextView serviceNumberHeaderText;
	private ImageView bankIcon;
	private ABCustomTextView landmarkLinkText;
	private CardView actionsCard;
	private ImageView abhiCashCheckBoxImageView;
	private ABCustomTextView busPartnerPNRBusTextView;
	private CardView faqCard;
	private LinearLayout closeLayout;
	private ABCustomTextView refundedAmountTextView;
	private EditText emailEditText;
	private LinearLayout cashLayout;
	private LinearLayout passengerLayout;
	private LinearLayout bottomLayout;
	private TextView cancelMessageText;
	private LinearLayout cancelFormLayout;
	private ABCustomTextView paidAmountTextView;
	private LinearLayout serviceNumberLayout;
	private LinearLayout opmConfirmationLayout;
	private ABCustomTextView amountHintText;
	private LinearLayout bodyLayout;
	private ABCustomTextView amountLabelText;
	private ABCustomTextView droppingPlaceText;
	private boolean isCancelConfirmed;
	private LinearLayout pastActionsLayout;
	private ABCustomTextView billDetailsFareTextView;
	private ArrayList<TripPassengers> passengers;
	private LinearLayout bottomLayout2;
	private String action;
	private TextView sourceText;
	private LinearLayout confirmCancelUpiButton;
	private TextView destinationText;
	private AppPreferences appHelper;
	private TextView seatsText;
	private TextView responseMessageTextView;
	private ImageView headerImageView;
	private String upiName;
	private TextView boardingPlaceText;
	private TextView cancellationFeeTextView;
	private ImageView arrowImage;
	private ABTrip tripDetail;
	private TextView boardingTimeText;
	private ImageView opmCheckImageView;
	private TextView reportingTimeText;
	private TextView busTypeText;
	private TextView messageText;
	private TextView operatorNameText;
	private CardView cancellationCard;
	private TextView discountText;
	private g_2 tooltip;
	private CardView confirmationLayout;
	private TextView abhiCashAmountTextView;
	private TextView serviceTaxText;
	private TextView fareFor6SeatsTitleTextView;
	private LinearLayout vehicleNumberLayout;
	private TextView serviceNumberText;
	private LinearLayout mainLayout;
	private TextView insuranceText;
	private LinearLayout operatorPnrLayout;
	private LinearLayout landMarkLinearLayout;
	private TextView journeyDateText;
	List<FrequentlyAskedQuestions> faqList;
	private TextView fareTextView;
	private TextView ticketNumberText;
	private LinearLayout cancellationLayout;
	private TextView landmarkPlainText;
	private TableLayout passengersTable;
	private CardView paymentInfoCard;
	private Button cancelButton;
	private TextView titleText;
	private Button confirmButton;
	private Calendar c;
	private boolean arrowExpanded = false;
	private boolean bankSelected = false;
	private boolean opmSelected = false;
	private boolean abhiCashSelected = false;

	/**
	 * Fills every trip field, the passenger table and the fares from tripDetail. It does nothing
	 * when no trip is set.
	 */
	private void bindTripDetails() {
		if (tripDetail == null) {
			return;
		}
		String source = tripDetail.getSource();
		appHelper.identity(source);
		sourceText.setText(source);
		String destination = tripDetail.getDestination();
		appHelper.identity(destination);
		destinationText.setText(destination);
		// Parses a journey date such as "05-Mar-2024" into the calendar, reformats it as
		// "2024-Mar-05", then splits on '-' and reorders it to "05 Mar 2024". If parsing fails,
		// the catch shows the raw date string instead.
		SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.US);

		String newDateStr = "";
		try {
			c.setTime(postFormatter.parse(tripDetail.getJourneyDate()));

			SimpleDateFormat spf = new SimpleDateFormat("yyyy-MMM-dd",
					Locale.US);
			Date newDate = spf.parse(spf.format(c.getTime()));
			String date1 = spf.format(c.getTime());
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE",
					Locale.US);
			dateFormat1.format(newDate);
			String[] str = date1.split("-");
			newDateStr = str[2] + " " + str[1] + " " + str[0];
		} catch (Exception exp) {
			exp.printStackTrace();
			newDateStr = tripDetail.getJourneyDate();
		}
		journeyDateText.setText(newDateStr + " at "
				+ tripDetail.getBoardingTimeTwfFormat());
		ticketNumberText.setText(tripDetail.getTicketNo());

		seatsText.setText(tripDetail.getSelectedSeats());
		if (tripDetail.getServiceNumber() != null
				&& !TextUtils.isEmpty(tripDetail.getServiceNumber())) {
			serviceNumberLayout.setVisibility(View.VISIBLE);
			serviceNumberText.setText(tripDetail.getServiceNumber());
		} else {
			serviceNumberLayout.setVisibility(View.GONE);
		}

		// The header copy of the service number is only ever made visible here. When the number is
		// missing, the header keeps its previous visibility.
		if (tripDetail.getServiceNumber() != null
				&& !tripDetail.getServiceNumber().equalsIgnoreCase("")) {
			serviceNumberHeaderLayout.setVisibility(View.VISIBLE);
			serviceNumberHeaderText.setText(tripDetail.getServiceNumber());
		}

		boardingPlaceText.setText(tripDetail.getBoardingPlace());
		boardingTimeText.setText(tripDetail.getBoardingTimeTwfFormat());
		busTypeText.setText(tripDetail.getBusType());
		operatorNameText.setText(tripDetail.getOperatorName());

		if (tripDetail.getLandmark() != null) {
			// Every character other than ASCII letters, digits, ':', '.', ',' and '"' becomes a
			// space. For example, "Near bus-stand (opp.)" becomes "Near bus stand  opp. ". The
			// linked copy below keeps the raw text so phone numbers stay intact.
			String landmark = tripDetail.getLandmark().replaceAll("[^a-zA-Z0-9:.,\"]", " ");
			appHelper.identity(landmark);
			landmarkPlainText.setText(landmark);
		}
		boardingPlaceText.setText(tripDetail.getBoardingPlace());
		droppingPlaceText.setText(tripDetail.getDroppingPlace());
		if (tripDetail.getLandmark() != null
				&& tripDetail.getLandmark().trim().length() > 0) {
			landMarkLinearLayout.setVisibility(View.VISIBLE);
			landmarkLinkText.setText(tripDetail.getLandmark());
			// Turns phone numbers in the landmark into tappable "tel:" links. The movement method
			// set next is what lets those links receive taps.
			Linkify.addLinks(landmarkLinkText, Patterns.PHONE, "tel:",
					Linkify.sPhoneNumberMatchFilter,
					Linkify.sPhoneNumberTransformFilter);
			landmarkLinkText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// The vehicle row is shown only for a non-blank number, and it is not hidden again
		// otherwise.
		if (tripDetail.getVehicleNumber() != null
				&& tripDetail.getVehicleNumber().trim().length() > 0) {
			vehicleNumberLayout.setVisibility(View.VISIBLE);
			vehicleNumberText.setText("Vehicle No: " + tripDetail.getVehicleNumber());
		}
		if(tripDetail.getOperatorPnr()!=null&&!tripDetail.getOperatorPnr().isEmpty()) {
			operatorPnrLayout.setVisibility(View.VISIBLE);
			busPartnerPNRBusTextView.setText(tripDetail.getOperatorPnr());
		}
		else{
			operatorPnrLayout.setVisibility(View.GONE);

		}

		reportingTimeText.setText(tripDetail.getReportingTimeTwfFormat());
		// Amounts may or may not already carry the rupee symbol. It is prefixed only when missing,
		// so "150" is shown as rupee + "150". A null amount shows the sampleBaseFare text.
		if (tripDetail.getAbhicash() != null
				&& tripDetail.getAbhicash().contains(
				getString(R.string.rupee_string)))
			abhiCashAmountTextView.setText(tripDetail.getAbhicash());
		else if (tripDetail.getAbhicash() != null
				&& !tripDetail.getAbhicash().contains(
				getString(R.string.rupee_string)))
			abhiCashAmountTextView
					.setText(getString(R.string.rupee_string) + tripDetail.getAbhicash());
		else
			abhiCashAmountTextView.setText(getString(R.string.sampleBaseFare));

		if (tripDetail.getServiceTaxAmount() != null
				&& tripDetail.getServiceTaxAmount().contains(
				getString(R.string.rupee_string)))
			serviceTaxText.setText(tripDetail.getServiceTaxAmount());
		else if (tripDetail.getServiceTaxAmount() != null
				&& !tripDetail.getServiceTaxAmount().contains(
				getString(R.string.rupee_string)))
			serviceTaxText.setText(getString(R.string.rupee_string)
					+ tripDetail.getServiceTaxAmount());
		else
			serviceTaxText.setText(getString(R.string.sampleBaseFare));

		if (tripDetail.getInsuranceAmt() != null
				&& tripDetail.getInsuranceAmt().contains(
				getString(R.string.rupee_string)))
			insuranceText.setText(tripDetail.getInsuranceAmt());

		else if (tripDetail.getInsuranceAmt() != null
				&& !tripDetail.getInsuranceAmt().contains(
				getString(R.string.rupee_string)))
			insuranceText.setText(getString(R.string.rupee_string)
					+ tripDetail.getInsuranceAmt());
		else
			insuranceText.setText(getString(R.string.sampleBaseFare));

		if (tripDetail.getDiscountAmt() != null
				&& tripDetail.getDiscountAmt().contains(
				getString(R.string.rupee_string))) {

			discountText.setText(tripDetail.getDiscountAmt());
		} else if (tripDetail.getDiscountAmt() != null
				&& !tripDetail.getDiscountAmt().contains(
				getString(R.string.rupee_string))) {
			discountText.setText(getString(R.string.rupee_string)
					+ tripDetail.getDiscountAmt());
		} else {
			discountText.setText(getString(R.string.sampleBaseFare));
		}
		if (tripDetail.getTotalAmount() != null
				&& tripDetail.getTotalAmount().contains(
				getString(R.string.rupee_string))) {
			billDetailsFareTextView.setText(tripDetail.getTotalAmount());
			paidAmountTextView.setText(tripDetail.getTotalAmount());
			fareTextView.setText(tripDetail.getTotalAmount());
		} else {
			billDetailsFareTextView.setText(getString(R.string.rupee_string)
					+ tripDetail.getTotalAmount());
			paidAmountTextView.setText(getString(R.string.rupee_string)
					+tripDetail.getTotalAmount());
			fareTextView.setText(getString(R.string.rupee_string)+tripDetail.getTotalAmount());
		}
		// The type is compared without a null check, so tripDetail.getType() must be non-null here
		// and again below. For cancelled trips this replaces the total set just above with the
		// return amount, and hides the field when there is no return amount.
		if(tripDetail.getType().equalsIgnoreCase(getString(R.string.cancelled))){
			if(tripDetail.getReturnAmount()!=null&&!tripDetail.getReturnAmount().equalsIgnoreCase("")){
				billDetailsFareTextView.setText(getResources().getString(R.string.rupee_string)+ tripDetail.getReturnAmount());
				billDetailsFareTextView.setVisibility(View.VISIBLE);
			}
			else{
				billDetailsFareTextView.setVisibility(View.GONE);

			}

		}
		// Any failure in the lookup or row building is caught and printed. When that happens, the
		// passenger section keeps whatever state it already had.
		if (tripDetail.getTicketNo() != null) {
			try {
				passengers=new ArrayList<>();
				passengers = (ArrayList<TripPassengers>) SugarRecord.find(
						TripPassengers.class, "ticket=?",
						tripDetail.getTicketNo());

				// Uses one of three sources for the passenger list: the stored passenger rows for
				// this ticket, a single row built from the trip's name and seat list, or no
				// section at all.
				if (passengers != null&&passengers.size()>0) {
					passengerLayout.setVisibility(View.VISIBLE);
					populatePassengerList(passengers, null);
					fareFor6SeatsTitleTextView.setText("Fare (For "+passengers.size()+" seats)");

					// Clearing the table first keeps rows from piling up, since this method runs
					// again each time the details view is shown.
					passengersTable.removeAllViews();
					LayoutInflater inflater = LayoutInflater.from(this);
					for (int i = 0; i < passengers.size(); i++) {

						View child = inflater.inflate(
								R.layout.row_passengers_ticketdetail,
								null);
						TextView nameTextView = (TextView) child
								.findViewById(R.id.nameTextView);
						TextView genderTextView = (TextView) child
								.findViewById(R.id.genderTextView);
						TextView ageTextView = (TextView) child
								.findViewById(R.id.ageTextView);
						TextView seatNumTextView = (TextView) child
								.findViewById(R.id.seatNumTextView);
						nameTextView.setTypeface(appHelper.getLightTypeface());
						genderTextView.setTypeface(appHelper.getLightTypeface());
						ageTextView.setTypeface(appHelper.getLightTypeface());
						genderTextView.setTypeface(appHelper.getLightTypeface());
						seatNumTextView.setTypeface(appHelper.getLightTypeface());

						// Rows are numbered from 1, so the first passenger reads as "1. <name>".
						nameTextView.setText(String.valueOf((i + 1)) +". "+ passengers.get(i)
								.getPassengerName());
						seatNumTextView.setText(passengers.get(i).getSeatNum());
						genderTextView.setText(passengers.get(i).getGenderType());
						ageTextView.setText(passengers.get(i).getAge());
						passengersTable.addView(child);
					}
				} else if (tripDetail.getName() != null) {
					passengerLayout.setVisibility(View.VISIBLE);
					passengersTable.removeAllViews();
					LayoutInflater inflater = LayoutInflater.from(this);
					View child = inflater.inflate(
							R.layout.row_passengers_ticketdetail,
							null);
					TextView nameTextView = (TextView) child
							.findViewById(R.id.nameTextView);
					TextView genderTextView = (TextView) child
							.findViewById(R.id.genderTextView);
					TextView ageTextView = (TextView) child
							.findViewById(R.id.ageTextView);
					TextView seatNumTextView = (TextView) child
							.findViewById(R.id.seatNumTextView);
					nameTextView.setTypeface(appHelper.getLightTypeface());
					genderTextView.setTypeface(appHelper.getLightTypeface());
					ageTextView.setTypeface(appHelper.getLightTypeface());
					genderTextView.setTypeface(appHelper.getLightTypeface());
					seatNumTextView.setTypeface(appHelper.getLightTypeface());

					nameTextView.setText(String.valueOf(1) +". " + tripDetail
							.getName());

					seatNumTextView.setText(tripDetail
							.getSelectedSeats());
					genderTextView.setVisibility(View.GONE);
					ageTextView.setVisibility(View.GONE);
					passengersTable.addView(child);

				} else {
					passengerLayout.setVisibility(View.GONE);

				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		// Only upcoming trips show the refund and actions cards. The cancel, confirm and UPI
		// buttons and the second bottom layout are hidden in both cases.
		if (!tripDetail.getType().equalsIgnoreCase(
				getString(R.string.upcoming))) {
			refundCard.setVisibility(View.GONE);
			actionsCard.setVisibility(View.GONE);
			bottomLayout2.setVisibility(View.GONE);
			confirmCancelUpiButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);

		} else {
			refundCard.setVisibility(View.VISIBLE);
			actionsCard.setVisibility(View.VISIBLE);
			bottomLayout2.setVisibility(View.GONE);
			confirmCancelUpiButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
		}

		try {
			ArrayList<ABFareInfoResponse> fares = new ArrayList<ABFareInfoResponse>();
			if (tripDetail.getTicketNo() != null) {
				try {
					// The fares are looked up by the ticket_no column. If the query throws,
					// showFares still runs with the empty list created above.
					fares = (ArrayList<ABFareInfoResponse>) SugarRecord.find(ABFareInfoResponse.class, "ticket_no = ?", tripDetail.getTicketNo());
				} catch (Exception e) {
					e.printStackTrace();
				}
				showFares(fares);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * Stores each partner and crew contact from the response, tagged with this ticket and with
	 * type "partner" or "crew". A null ticket is stored as an empty string.
	 */
	private void saveContactDetails(CancelTicketResponse response, String tick) {
		if (response != null && response.getBusPartnerDetails() != null
				&& response.getBusPartnerDetails().size() > 0) {
			for (BusContactDetails detail : response.getBusPartnerDetails()) {
				detail.setTitle(detail.getTitle());
				detail.setValue((detail.getValue()));
				if (tick != null)
					detail.setTicket(tick);
				else
					detail.setTicket("");
				detail.setType("partner");
				detail.save();
			}
		}
		if (response != null && response.getCrewDetails() != null
				&& response.getCrewDetails().size() > 0) {
			for (BusContactDetails detail : response.getCrewDetails()) {
				detail.setName(detail.getName());
				detail.setContactNumber((detail.getContactNumber()));
				if (tick != null)
					detail.setTicket(tick);
				else
					detail.setTicket("");
				detail.setType("crew");
				detail.save();
			}
		}
	}

	/**
	 * Resets the confirmation flag and leaves only the cancellation layout visible, with the title
	 * switched to the cancel-ticket text.
	 */
	private void showCancelledState() {
		isCancelConfirmed = false;
		cancelMessageText.setVisibility(View.GONE);
		cancellationCard.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		paymentInfoCard.setVisibility(View.GONE);
		confirmationLayout.setVisibility(View.GONE);
		cancellationLayout.setVisibility(View.VISIBLE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		refundCard.setVisibility(View.GONE);
		actionsCard.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelTicket)));

	}

	/**
	 * There are three mutually exclusive refund choices: AbhiCash, bank, and OPM. The chosen one
	 * gets review_ans and its section is shown; the others get review_right and their sections are
	 * hidden. Any other flag combination, such as none set or more than one set, leaves the views
	 * untouched.
	 */
	private void updateSectionVisibility() {
		if (abhiCashSelected == false && bankSelected == true
				&& opmSelected == false) {
			bottomLayout.setVisibility(View.GONE);
			abhiCashCheckBoxImageView.setImageResource(R.drawable.review_right);
			bankIcon.setImageResource(R.drawable.review_ans);
			bodyLayout.setVisibility(View.VISIBLE);
			opmCheckImageView.setImageResource(R.drawable.review_right);
			opmConfirmationLayout.setVisibility(View.GONE);
		} else if (abhiCashSelected == true && bankSelected == false
				&& opmSelected == false) {
			bottomLayout.setVisibility(View.VISIBLE);
			abhiCashCheckBoxImageView.setImageResource(R.drawable.review_ans);
			bankIcon.setImageResource(R.drawable.review_right);
			bodyLayout.setVisibility(View.GONE);
			opmCheckImageView.setImageResource(R.drawable.review_right);
			opmConfirmationLayout.setVisibility(View.GONE);
		} else if (abhiCashSelected == false && bankSelected == false
				&& opmSelected == true) {
			bottomLayout.setVisibility(View.GONE);
			abhiCashCheckBoxImageView.setImageResource(R.drawable.review_right);
			bankIcon.setImageResource(R.drawable.review_right);
			bodyLayout.setVisibility(View.GONE);
			opmCheckImageView.setImageResource(R.drawable.review_ans);
			opmConfirmationLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the confirmation flag and hides every section and card, leaving the confirm button as
	 * the only visible control.
	 */
	private void showCancelTicketLayout() {
		isCancelConfirmed = false;
		cancellationCard.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		paymentInfoCard.setVisibility(View.GONE);
		cancellationLayout.setVisibility(View.GONE);
		cancelFormLayout.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cashLayout.setVisibility(View.GONE);
		closeLayout.setVisibility(View.GONE);
		refundCard.setVisibility(View.GONE);
		actionsCard.setVisibility(View.GONE);
		titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelTicket)));
		confirmationLayout.invalidate();
	}

	/**
	 * Returns the screen to the plain ticket view. It clears the pending action and any email
	 * input and error, restores the "Amount Paid" label, sets a title for the trip type, and then
	 * rebinds all details.
	 */
	private void showTicketDetailsView() {
		isCancelConfirmed =false;
		action=null;
		if(emailEditText!=null){
			emailEditText.setText("");
			emailEditText.setError(null);

		}

		cancellationLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		cancelFormLayout.setVisibility(View.GONE);
		amountLabelText.setText("Amount Paid");
		amountHintText.setVisibility(View.GONE);
		if(tripDetail!=null) {
			if (tripDetail.getTotalAmount() != null
					&& tripDetail.getTotalAmount().contains(
					getString(R.string.rupee_string))) {

				billDetailsFareTextView.setText(tripDetail.getTotalAmount());
				fareTextView.setText(tripDetail.getTotalAmount());
			}
			else {
				billDetailsFareTextView.setText(getString(R.string.rupee_string) + tripDetail.getTotalAmount());
				fareTextView.setText(getString(R.string.rupee_string) + tripDetail.getTotalAmount());

			}
		}
		paymentInfoCard.setVisibility(View.GONE);
		confirmationLayout.setVisibility(View.GONE);
		refundCard.setVisibility(View.VISIBLE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		actionsCard.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.GONE);
		if (tripDetail != null) {
			// Assumes the trip type is non-null, as in bindTripDetails.
			if (tripDetail.getType().equalsIgnoreCase(
					getString(R.string.upcoming))) {
				titleText.setText(appHelper.applyRegularFont(getString(R.string.upcoming_trips) + " Ticket Details"));
			} else if (tripDetail.getType().equalsIgnoreCase(
					getString(R.string.past))) {
				pastActionsLayout.setVisibility(View.GONE);
				titleText.setText(appHelper.applyRegularFont(getString(R.string.past_trips) + " Ticket Details"));
			} else if (tripDetail.getType().equalsIgnoreCase(
					getString(R.string.cancelled))) {
				pastActionsLayout.setVisibility(View.GONE);
				titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelled_trips) + " Ticket Details"));
				refundedAmountTextView.setText(getResources().getString(R.string.rupee_string)+tripDetail.getReturnAmount());
			}
		}
		// This runs after the cards and title are set above, so its type check has the last word.
		// For trips that are not upcoming, it hides the refund and actions cards again.
		bindTripDetails();
	}

	/**
	 * Hides every card and button and shows only the message text.
	 */
	private void showLoadingState() {
		isCancelConfirmed = false;
		cancellationCard.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
		paymentInfoCard.setVisibility(View.GONE);
		cancellationLayout.setVisibility(View.GONE);
		confirmationLayout.setVisibility(View.GONE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		actionsCard.setVisibility(View.GONE);
		refundCard.setVisibility(View.GONE);
	}

	/**
	 * An expanded state shows the arrow at 0 degrees and a collapsed state at 180 degrees.
	 */
	private void updateArrowRotation() {
		if (arrowExpanded) {
			arrowImage.setRotation(0);
		} else {
			arrowImage.setRotation(180);
		}
	}

	/**
	 * faqList must be non-null. The size check only controls the card's visibility, and
	 * faqList.size() is called unconditionally below. The card is only ever made visible here,
	 * never hidden.
	 */
	private void showFaqs(List<FrequentlyAskedQuestions> faqList, String op) {
		if(faqList!=null&&faqList.size()>0){
			faqCard.setVisibility(View.VISIBLE);
		}
		LinearLayout questionsLayout = (LinearLayout) ABTripDetailViewFragment.this
				.findViewById(R.id.frequentlyQuestionLayout);
		ABCustomTextView heading = (ABCustomTextView) findViewById(R.id.frequentQuestionHeading);
		if (op != null && !TextUtils.isEmpty(op)) {
			heading.setText(op);
		}
		// expanded state of each answer, toggled by tapping its question
		List<Boolean> checked = new ArrayList<Boolean>(Arrays.asList(new Boolean[faqList.size()]));
		Collections.fill(checked, false);
		// Clears rows from any earlier call before adding new ones, so questions are not listed
		// twice.
		questionsLayout.removeAllViews();
		for (int i = 0; i < faqList.size(); i++) {

			View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.row_fequent_question,
					null,false);
			// Each row's view id is set to its index in faqList.
			child.setId(i);
			final ABCustomTextView questionTextView = (ABCustomTextView) child
					.findViewById(R.id.questionTextView);

			RelativeLayout topLayout = (RelativeLayout) child.findViewById(R.id.topLayout);
			View bottomLint = (View) child.findViewById(R.id.viewLayout);
			final ABCustomTextView answerTextView = (ABCustomTextView) child
					.findViewById(R.id.answerTextView);

			questionTextView.setText(faqList.get(i).getTitle());
			answerTextView.setText(faqList.get(i).getDesc());
			// The listener needs a final copy of the loop index, so each row toggles only its own
			// answer.
			final int position = i;
			topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checked.set(position, !checked.get(position));
					if (checked.get(position)) {
						answerTextView.setVisibility(View.VISIBLE);

					} else {
						answerTextView.setVisibility(View.GONE);
					}
				}
			});
			// The last row drops its divider line.
			if(faqList.size()-1==i){
				bottomLint.setVisibility(View.GONE);
			}
			questionsLayout.addView(child);

		}

	}
}
