package com.zensavel.mobile.fragments;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelPassengerDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.tooltip.g_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {
	List<FrequentlyAskedQuestions> faqList;
	private LinearLayout infoLayout, cancelPolicyLayout, boardingLayout, pickupLayout, bottomLayout2;
	private CancelTicketResponse cancelTicketResponse;
    private TextView destinationText, cancelDateText, cancelTimeText, cancelFeeText, bookingDateText, fareTextView, dropPointText, boardingPlaceText, discountChargesTextView, chargesTextView, ticketFareTextView, abhibusChargesTextView, refundNoteText, paymentModeText, refundModeText;
	private ABCustomTextView landmarkLinkText, driverNameText, amountLabelText, amountHintText, amountTextSubTitleTextView, billDetailsFareTextView;
	private ArrayList<String> selectedSeats;
	private List<ABCancelPassengerDetails> cancelledPassengers;
	private LinearLayout landMarkLinearLayout;
	private LinearLayout abhiCashLayout2, fullRefundSubTextViewLayout, allSeatsSubTextViewLayout;
	private TextView landmarkPlainText;
	private g_2 tooltip;
	private AppPreferences appHelper;
	private View bottomSeparator;
	private boolean abhiPrimeChecked;
	private String upiName;
	private ImageView headerImageView, closeIcon;
    private TextView busTypeText2, editedAmountText;
	private boolean opmExpanded = false;
    private TextView busTypeText;

	/**
	 * Fills the trip-detail screen from cancelTicketResponse. The response, its ticket details and
	 * its cancellation details must be non-null, because several reads below do not check for
	 * null. Call it after the views and selectedSeats are set up.
	 */
	private void populateTicketDetails() {

		String sourceName = cancelTicketResponse.getTicketdetails().getSource_name();
		appHelper.identity(sourceName);
		cancelDateText.setText(sourceName);
		String destName = cancelTicketResponse.getTicketdetails().getDest_name();
		appHelper.identity(destName);
		destinationText.setText(destName);

		// The journey date arrives as numeric day-month-year. It is re-rendered as day, short
		// English month name, year, separated by spaces. Locale.US keeps the month names in
		// English whatever the device language is.
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		Date calDate_obj = null;
		String fdate = "";
		setRefundAmountLabel();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(inputFormat.parse(cancelTicketResponse.getTicketdetails().getJourney_Date()));
			SimpleDateFormat calDate = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
			calDate_obj = calDate.parse(calDate.format(c.getTime()));
			String calDate_str = calDate.format(c.getTime());
			SimpleDateFormat sdf_for_fullDate = new SimpleDateFormat("EEEE", Locale.US);
			sdf_for_fullDate.format(calDate_obj);
			// Splitting on "-" is safe because US month abbreviations never contain a hyphen.
			// Index 2 is the day, 1 the month and 0 the year.
			String[] dates = calDate_str.split("-");
			fdate = dates[2] + " " + dates[1] + " " + dates[0];
		} catch (Exception e) {
			e.printStackTrace();
			fdate = cancelTicketResponse.getTicketdetails().getJourney_Date();
		}

		// A null return amount leaves both amount views as they were. An empty one shows the
		// sampleBaseFare placeholder. The label switches to "Refund Amount" and the hint appears
		// only when an amount is present.
		if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
			if (!cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("")) {
				editedAmountText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
				billDetailsFareTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
				amountLabelText.setText("Refund Amount");
				amountHintText.setVisibility(View.VISIBLE);
			} else {
				editedAmountText.setText(getString(R.string.sampleBaseFare));
				billDetailsFareTextView.setText(getString(R.string.sampleBaseFare));
			}
		}

		cancelFeeText.setText(fdate + " at " + cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
		bookingDateText.setText(cancelTicketResponse.getTicketdetails().getTicketNumber());
		if (cancelTicketResponse.getTicketdetails() != null && cancelTicketResponse.getTicketdetails().getName() != null) {
			cancelTicketResponse.getTicketdetails().getName();
		}

		if (cancelTicketResponse.getTicketdetails() != null && cancelTicketResponse.getTicketdetails().getLandMark() != null) {
			// Every character other than letters, digits, colon, period, comma and double quote
			// becomes one space, without collapsing runs. For example, "Gate-2 (East)" becomes
			// "Gate 2  East ".
			String landMark = cancelTicketResponse.getTicketdetails().getLandMark().replaceAll("[^a-zA-Z0-9:.,\"]", " ");
			appHelper.identity(landMark);
			landmarkPlainText.setText(landMark);
		}

		// The layout is hidden when there is no addon, so no text from an earlier call stays
		// visible.
		if(cancelTicketResponse.getAddon() != null && !TextUtils.isEmpty(cancelTicketResponse.getAddon())){
			paymentModeText.setText(cancelTicketResponse.getAddon());
			abhiCashLayout2.setVisibility(View.VISIBLE);
		}else {
			abhiCashLayout2.setVisibility(View.GONE);
		}

		// Adds the rupee prefix only when the server value lacks it, so the symbol never appears
		// twice.
		if (cancelTicketResponse.getTicketdetails().getOriginal_Amount().contains(getString(R.string.rupee_string)))
			fareTextView.setText(cancelTicketResponse.getTicketdetails().getOriginal_Amount());
		else
			fareTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getOriginal_Amount());
        if(cancelTicketResponse.getTicketdetails().getOperatorName()!=null)
            busTypeText2.setText(cancelTicketResponse.getTicketdetails().getOperatorName());
        if(cancelTicketResponse.getTicketdetails().getAdult_Seats()!=null)
            dropPointText.setText(cancelTicketResponse.getTicketdetails().getAdult_Seats());
        if(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name()!=null)
            boardingPlaceText.setText(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name());
		// This reads getLandmark, which is separate from getLandMark above. When it is blank,
		// landMarkLinearLayout keeps whatever visibility it already had.
		if (cancelTicketResponse.getTicketdetails().getLandmark() != null && cancelTicketResponse.getTicketdetails().getLandmark().trim().length() > 0) {
			landMarkLinearLayout.setVisibility(View.VISIBLE);
			landmarkLinkText.setText(cancelTicketResponse.getTicketdetails().getLandmark());
			// Phone numbers in the landmark become tel: links. Without LinkMovementMethod on the
			// next line, taps on those links would do nothing.
			Linkify.addLinks(landmarkLinkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
			landmarkLinkText.setMovementMethod(LinkMovementMethod.getInstance());

		}
        if(cancelTicketResponse.getTicketdetails().getDroppingPlace()!=null)
            driverNameText.setText(cancelTicketResponse.getTicketdetails().getDroppingPlace());
        if(cancelTicketResponse.getTicketdetails().getBusType()!=null)
            busTypeText.setText(cancelTicketResponse.getTicketdetails().getBusType());

		if (cancelTicketResponse.getRefundSubTitle() != null && !cancelTicketResponse.getRefundSubTitle().equalsIgnoreCase("")) {
			amountTextSubTitleTextView.setText(cancelTicketResponse.getRefundSubTitle());
			amountTextSubTitleTextView.setVisibility(View.VISIBLE);
		} else {
			amountTextSubTitleTextView.setVisibility(View.GONE);
		}

		if (cancelTicketResponse.getPassengerdetails() != null && cancelTicketResponse.getPassengerdetails().size() > 0) {
			populatePassengerList(null, cancelTicketResponse.getPassengerdetails());
		}
        if(cancelTicketResponse.getFareDetails()!= null && cancelTicketResponse.getFareDetails().size() > 0){
            populateFares(cancelTicketResponse.getFareDetails());
        }
        // These run before the charge views below are filled in. The ticket-level charges written
        // next are later replaced by the prime values when full refund is checked, so this order
        // must be kept.
        showCancelDetails(cancelTicketResponse);
        showCancelledState();
		updateRefundAmountView();

		// The charge fields follow one rule. Null leaves the view untouched, and empty shows the
		// placeholder. "(-)" marks amounts deducted and "(+)" amounts added.
		if (cancelTicketResponse.getTicketdetails().getAbhiBusCharges() != null) {
			if (!cancelTicketResponse.getTicketdetails().getAbhiBusCharges().equalsIgnoreCase("")) {
				abhibusChargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getAbhiBusCharges() + "(-)");
			} else {
				abhibusChargesTextView.setText(getString(R.string.sampleBaseFare));
			}
		}
		if (cancelTicketResponse.getTicketdetails().getCancellationCharges() != null) {
			if (!cancelTicketResponse.getTicketdetails().getCancellationCharges().equalsIgnoreCase("")) {
				chargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getCancellationCharges() + "(-)");
			} else {
				chargesTextView.setText(getString(R.string.sampleBaseFare));
			}
		}
		if (cancelTicketResponse.getTicketdetails().getDiscount_Amt() != null) {
			if (!cancelTicketResponse.getTicketdetails().getDiscount_Amt().equalsIgnoreCase("")) {
				discountChargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getDiscount_Amt());
			} else {
				discountChargesTextView.setText(getString(R.string.sampleBaseFare));
			}
		}

		if (cancelTicketResponse.getTicketdetails().getOriginal_Amount() != null) {
			if (!cancelTicketResponse.getTicketdetails().getOriginal_Amount().equalsIgnoreCase("")) {
				refundNoteText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getOriginal_Amount() + "(+)");
			} else {
				refundNoteText.setText(getString(R.string.sampleBaseFare));
			}
		}

		if (cancelTicketResponse.getTicketdetails().getOriginal_Amount() != null) {
			if (!cancelTicketResponse.getTicketdetails().getOriginal_Amount().equalsIgnoreCase("")) {
				ticketFareTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getCollect_amt() + "(+)");
			} else {
				ticketFareTextView.setText(getString(R.string.sampleBaseFare));
			}
		}

		if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
			if (!cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("")) {
				editedAmountText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
			} else {
				editedAmountText.setText(getString(R.string.sampleBaseFare));
			}
		}


		// The prime section runs only when there are prime details, full-refund text and a
		// non-null check flag. Otherwise the refund layouts and the check icon are left as they
		// were.
		if (cancelTicketResponse.getPrimeCancelDetails() != null) {
			if (cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText() != null && cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText() != "") {
				if (cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck() != null) {
					fullRefundSubTextViewLayout.setVisibility(View.VISIBLE);
					allSeatsSubTextViewLayout.setVisibility(View.GONE);
					refundModeText.setText(cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText());
					// A consumed message disables bottomLayout2 and greys the refund text. Without
					// one, bottomLayout2 is re-enabled.
					if (cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage())) {
						cancelTimeText.setVisibility(View.VISIBLE);
						refundModeText.setTextColor(getResources().getColor(R.color.loginEditTextColor));
						cancelTimeText.setText(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage());
						if (bottomLayout2.isEnabled()) {
							bottomLayout2.setEnabled(false);
						}
					}else{
						bottomLayout2.setEnabled(true);
					}

					// Only the exact string "1" counts as checked. Any other value shows the
					// unchecked icon and the all-seats layout.
					if (cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck().equals("1")) {
						closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.green_check_button));
						abhiPrimeChecked = true;
						// When checked, the prime charges overwrite the ticket-level charges set
						// earlier.
						if (cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() != null) {
							if (!cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges().equalsIgnoreCase("")) {
								abhibusChargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() + "(-)");
							} else {
								abhibusChargesTextView.setText(getString(R.string.sampleBaseFare));
							}
						}
						if (cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() != null) {
							if (!cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges().equalsIgnoreCase("")) {
								chargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() + "(-)");
							} else {
								chargesTextView.setText(getString(R.string.sampleBaseFare));
							}
						}

						// Refund details appear only when the available-seat count is present and
						// not "0". parseInt throws on a null or non-numeric booked-seat count, and
						// nothing here catches it.
						if(cancelTicketResponse.getPrimeCancelDetails().getAvailSeats() != null && !cancelTicketResponse.getPrimeCancelDetails().getAvailSeats().equals("0"))
		                    showRefundDetails(cancelTicketResponse.getPrimeCancelDetails().getAvailSeats(), Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount()));

					} else {
						closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.check_button_unchecked));
						fullRefundSubTextViewLayout.setVisibility(View.GONE);
						allSeatsSubTextViewLayout.setVisibility(View.VISIBLE);
						abhiPrimeChecked = false;
					}
				}
			}
		}

		// The view is cleared first so that repeated calls do not stack duplicate policy rows.
		cancelPolicyLayout.removeAllViews();
		if (cancelTicketResponse.getCancellationDetails() != null && cancelTicketResponse.getCancellationDetails().getConditions() != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < cancelTicketResponse.getCancellationDetails().getConditions().size(); i++) {
				// With a null parent, the row's root layout params are ignored when it is
				// inflated.
				View v = inflater.inflate(R.layout.row_cancel_policy, null);
				TextView condition = (TextView) v.findViewById(R.id.busstarttimeTextView);
				TextView returnamount = (TextView) v.findViewById(R.id.returnamountTextView);

				condition.setTypeface(appHelper.getLightTypeface());
				returnamount.setTypeface(appHelper.getLightTypeface());

				condition.setText(cancelTicketResponse.getCancellationDetails().getConditions().get(i).getCondition());
				returnamount.setText(
						cancelTicketResponse.getCancellationDetails().getConditions().get(i).getRefundPercentage());
				cancelPolicyLayout.addView(v);
			}
		}

		// boardingLayout stays hidden unless the ticket is not partially cancellable and has
		// passengers.
		boardingLayout.setVisibility(View.GONE);
		if (cancelTicketResponse.getCancellationDetails().getIsPartialCancellable() != null) {
			// Partial cancellation needs more than one passenger and a flag equal to R.string.yes,
			// compared case-insensitively. Every passenger starts out selected, and the list is
			// rebuilt with that state.
			if (cancelTicketResponse.getPassengerdetails().size() > 1 && cancelTicketResponse.getCancellationDetails().getIsPartialCancellable().equalsIgnoreCase(getString(R.string.yes))) {
				cancelledPassengers = cancelTicketResponse.getPassengerdetails();
				for (int i = 0; i < cancelledPassengers.size(); i++) {
					cancelledPassengers.get(i).setSelected(true);
					cancelledPassengers.set(i, cancelledPassengers.get(i));
				}
				populatePassengerList(null, cancelTicketResponse.getPassengerdetails());
			} else if (cancelTicketResponse.getPassengerdetails() != null && cancelTicketResponse.getPassengerdetails().size() > 0) {
				// In the non-partial case the whole ticket is cancelled together. Rows are
				// read-only, with check buttons hidden, and every seat is recorded as selected.
				infoLayout.removeAllViews();
				infoLayout.setVisibility(View.VISIBLE);
				boardingLayout.setVisibility(View.VISIBLE);
				bottomSeparator.setVisibility(View.GONE);
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0; i < cancelTicketResponse.getPassengerdetails().size(); i++) {
					View v = inflater.inflate(R.layout.row_cancel_passenger, null);
					TextView passengerName = (TextView) v.findViewById(R.id.passengerNameTextView);
					TextView passengerage = (TextView) v.findViewById(R.id.passengerAgeTextView);
					TextView passengerGender = (TextView) v.findViewById(R.id.passengerGenderTextView);
					ImageView checkButton = (ImageView) v.findViewById(R.id.checkButton);
					LinearLayout checkLayout = (LinearLayout) v.findViewById(R.id.checkLayout);
					TextView passengerSeat = v.findViewById(R.id.passengerseatTextView);

					checkButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_button_unchecked));
					checkButton.setTag("Selected");
					checkButton.setVisibility(View.GONE);

					passengerName.setTypeface(appHelper.getLightTypeface());
					passengerage.setTypeface(appHelper.getLightTypeface());
					passengerGender.setTypeface(appHelper.getLightTypeface());
					passengerSeat.setTypeface(appHelper.getLightTypeface());

					passengerName.setText(String.valueOf(1) + ". " + cancelTicketResponse.getPassengerdetails().get(i).getPassenger_Name());
					passengerage.setText(cancelTicketResponse.getPassengerdetails().get(i).getAge());
					passengerGender.setText(cancelTicketResponse.getPassengerdetails().get(i).getGENDER_TYPE());
					passengerSeat.setText(cancelTicketResponse.getPassengerdetails().get(i).getSeat_Num());
					// The tag keeps the passenger object on its row.
					checkLayout.setTag(cancelTicketResponse.getPassengerdetails().get(i));
					// The contains check keeps each seat number in selectedSeats only once across
					// repeated calls.
					if (!selectedSeats.contains(cancelTicketResponse.getPassengerdetails().get(i).getSeat_Num())) {
						selectedSeats.add(cancelTicketResponse.getPassengerdetails().get(i).getSeat_Num());
					}
					infoLayout.addView(v);
				}
			} else {
				boardingLayout.setVisibility(View.GONE);
			}
		}
	}
}
