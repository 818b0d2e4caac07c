package com.zensavel.mobile.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABTripFareDetails;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.tooltip.g_2;
import java.util.ArrayList;
import java.util.List;

public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback,
    ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {
    private static final String LOG_TAG = ABTripDetailViewFragment.class.getSimpleName();

    private AppPreferences appHelper;
        CardView busCrewCard;

        private TextView cancelInfoTextView, adviceText;
    private LinearLayout cancelFormLayout, confirmCancelUpiButton, cancelFormLayout2, mainLayout;
    private CardView refundStatusCard;
    private ABCustomTextView cancelChargeText;
    private View bottomDivider;
    private TextView bookingIdText;
    private Button yesButton;
    private ABCustomTextView infoTextView;
    private ArrayList<BusContactDetails> busContactDetailsList;
    private g_2 tooltip;
    List<FrequentlyAskedQuestions> faqList;


    /**
     * A prime value of "1" changes the cancellation charge text colour, adds the T&C link and
     * makes the text open the prime screen. Null or any other value keeps the plain green text.
     */
    private String prime = null;
    private boolean opmExpanded=false;
    /**
     * Set true only when the return amount is blank or zero.
     */
    private boolean confirmCancelRequired;
    private CancelTicketResponse cancelTicketResponse;



    /**
     * Splits contacts by type. Type "partner" (any case) feeds the single helpline block, where
     * only the first partner entry is used. Any other non-null type becomes a crew row. Entries
     * with a null type are dropped from both lists.
     */
    private void populateBusCrewContacts(final ArrayList<BusContactDetails> busContactsDetails, String expandHelpLine) {
        final ArrayList<BusContactDetails> partnerContacts = new ArrayList<BusContactDetails>();
        final ArrayList<BusContactDetails> contactDetails = new ArrayList<BusContactDetails>();

        if (busContactsDetails != null && busContactsDetails.size() > 0) {
            for (final BusContactDetails busContactDetails : busContactsDetails) {
                if (busContactDetails.getType() != null) {
                    if (busContactDetails.getType().equalsIgnoreCase("partner")) {
                        partnerContacts.add(busContactDetails);
                    } else {
                        contactDetails.add(busContactDetails);
                    }
                }
            }
        }

        LinearLayout busCrewViewLayout = (LinearLayout) findViewById(R.id.busCrewViewLayout);
        TextView helpLineHeadingTextView = (ABCustomTextView) findViewById(R.id.helpLineHeadingTextView);
        View viewLineHelpline = (View) findViewById(R.id.viewLineHelpLine);
        LinearLayout helpLineLayout = (LinearLayout) findViewById(R.id.helpLineLayout);
        TextView helplineNumber = (ABCustomTextView) findViewById(R.id.busHelplineNumberTextView);
        LinearLayout callHelpLineButton = (LinearLayout) findViewById(R.id.callHelpLineButtonLayout);
        LinearLayout copyHelpLineButton = (LinearLayout) findViewById(R.id.copyHelpLineButtonLayout);

        // Helpline number and heading keep their layout defaults when the partner value or title
        // is null or empty.
        if (partnerContacts.size() > 0) {
            helpLineLayout.setVisibility(View.VISIBLE);
            if (partnerContacts.get(0).getValue() != null &&
                    !partnerContacts.get(0).getValue().equalsIgnoreCase("")) {
                helplineNumber.setText(partnerContacts.get(0).getValue());
            }
            if (partnerContacts.get(0).getTitle() != null &&
                    !partnerContacts.get(0).getTitle().equalsIgnoreCase("")) {
                helpLineHeadingTextView.setText(partnerContacts.get(0).getTitle());
            }
        }

        // Listeners are set even when there is no partner contact. The size check inside makes a
        // tap a no-op in that case.
        callHelpLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerContacts.size() > 0) {
                    trackBookingDetailsEvent("booking_details_page", partnerContacts.get(0).getValue(), "partner", "call");
                    dialDriver(partnerContacts.get(0).getValue());
                }
            }
        });

        copyHelpLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerContacts.size() > 0) {
                    trackBookingDetailsEvent("booking_details_page", partnerContacts.get(0).getValue(), "partner", "copy");
                    copyDriverPhone(partnerContacts.get(0).getValue());
                }
            }
        });


        // Clearing first stops repeated calls from stacking duplicate rows. The same holds for
        // each removeAllViews in the other populate methods.
        busCrewViewLayout.removeAllViews();

        if (contactDetails.size() == 0) {
            viewLineHelpline.setVisibility(View.GONE);
        }

        for (int index = 0; index < contactDetails.size(); index++) {
            final int ind = index;
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View busContactLayout = inflater.inflate(R.layout.row_bus_crew_item_layout, null, false);
            busContactLayout.setId(ind);
            busContactLayout.setTag(busContactsDetails.get(ind));
            final TextView headingTextView = (ABCustomTextView) busContactLayout.findViewById(R.id.busCrewDetailsHeadingTextView);
            final TextView busCrewNumberTextView = (ABCustomTextView) busContactLayout.findViewById(R.id.busCrewNumberTextView);
            final TextView busCrewContactTextView = (ABCustomTextView) busContactLayout.findViewById(R.id.busCrewContactTextView);
            final LinearLayout copyButtonLayout =(LinearLayout)busContactLayout.findViewById(R.id.copyButtonLayout);
            final LinearLayout callButtonLayout =(LinearLayout)busContactLayout.findViewById(R.id.callButtonLayout);
            final View viewLine = (View) busContactLayout.findViewById(R.id.viewLine);
            // Every row hides its heading with INVISIBLE, which keeps the space so rows line up.
            // Only the first row shows it.
            headingTextView.setVisibility(View.INVISIBLE);


            // Each button carries its own contact as a tag, and the shared click handlers read the
            // contact back from the clicked view.
            copyButtonLayout.setTag(contactDetails.get(ind));
            callButtonLayout.setTag(contactDetails.get(ind));

            headingTextView.setText("Bus Crew Contact Details");
            busCrewNumberTextView.setText(contactDetails.get(ind).getContactNumber());
            busCrewContactTextView.setText(contactDetails.get(ind).getName());

            if (ind == 0){
                headingTextView.setVisibility(View.VISIBLE);
            }

            // The last crew row drops its divider line.
            if (ind ==contactDetails.size()-1){
                viewLine.setVisibility(View.GONE);
            }

            copyButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusContactDetails currentBusContactDetails =(BusContactDetails)view.getTag();
                    trackBookingDetailsEvent("booking_details_page", currentBusContactDetails.getContactNumber(), "crew", "copy");
                    copyDriverPhone(currentBusContactDetails.getContactNumber());
                }
            });

            callButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusContactDetails currentBusContactDetails =(BusContactDetails)view.getTag();
                    trackBookingDetailsEvent("booking_details_page", currentBusContactDetails.getContactNumber(), "crew", "call");
                    dialDriver(currentBusContactDetails.getContactNumber());
                }
            });

            busCrewViewLayout.addView(busContactLayout);
        }


        // The bottom divider goes only when there are neither crew nor partner contacts.
        if (contactDetails.size() == 0 && partnerContacts.size() == 0) {
            bottomDivider.setVisibility(View.GONE);
        }
        // The card stays visible with no contacts at all when expandHelpLine is non-null; only the
        // divider is hidden then.
        if (contactDetails.size() == 0 && partnerContacts.size() == 0 && expandHelpLine == null) {
            busCrewCard.setVisibility(View.GONE);
        }
    }



    /**
     * Types "1" and "2" render as deductions. "FREE" is shown in green as is, and a positive
     * amount is shown in green with a leading minus sign, so "50" becomes "-" + rupee_string +
     * "50". Every other type shows rupee_string + amount in the layout's default colour. Type and
     * amount must be non-null, and amount must be "FREE" or text Double.parseDouble accepts.
     */
    private void populateFares(final ArrayList<ABTripFareDetails> fareDetailsList) {
        LinearLayout faresViewLayout = (LinearLayout) findViewById(R.id.faresViewLayout);
        faresViewLayout.removeAllViews();

        for (int ind = 0; ind < fareDetailsList.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View fareItemLayout = inflater.inflate(R.layout.row_fare_item_layout, null, false);
            fareItemLayout.setId(ind);
            TextView fareTypeTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.fareTypeTextView);
            TextView amountTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.amountTextView);

            fareTypeTextView.setText(fareDetailsList.get(ind).getTitle());
            if (fareDetailsList.get(ind).getType().equalsIgnoreCase("1") || fareDetailsList.get(ind).getType().equalsIgnoreCase("2")) {
                if (fareDetailsList.get(ind).getAmount().equalsIgnoreCase("FREE")) {
                    amountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    amountTextView.setText(fareDetailsList.get(ind).getAmount());
                } else if (Double.parseDouble(fareDetailsList.get(ind).getAmount()) > 0) {
                    amountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    amountTextView.setText("-" + getResources().getString(R.string.rupee_string) + fareDetailsList.get(ind).getAmount());
                }
            } else {
                amountTextView.setText(getResources().getString(R.string.rupee_string) + fareDetailsList.get(ind).getAmount());
            }

            // A row is added only for "FREE" or a positive amount. Zero or negative fares are
            // inflated but never attached, so their text can be left unset.
            if (fareDetailsList.get(ind).getAmount().equalsIgnoreCase("FREE")) {
                faresViewLayout.addView(fareItemLayout);
            } else if (Double.parseDouble(fareDetailsList.get(ind).getAmount()) > 0) {
                faresViewLayout.addView(fareItemLayout);
            }
        }
    }

    /**
     * Shows both cancel form layouts, then one row per refund entry with an optional
     * struck-through original amount. Strike amount and amount must be non-null numeric text.
     */
    private void populateRefundAmounts(ArrayList<ABTripFareDetails> abTripFareDetailsList) {


        cancelFormLayout.setVisibility(View.VISIBLE);
        cancelFormLayout2.setVisibility(View.VISIBLE);


        LinearLayout refundAmountListLayout = (LinearLayout) findViewById(R.id.refundAmountListLayout);
        refundAmountListLayout.removeAllViews();

        for (int ind = 0; ind < abTripFareDetailsList.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View fareItemLayout = inflater.inflate(R.layout.row_fare_item_layout, null, false);
            fareItemLayout.setId(ind);
            TextView fareTypeTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.fareTypeTextView);
            TextView amountTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.amountTextView);
            TextView amountStrikeTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.amountStrikeOffTextView);
            fareTypeTextView.setText(abTripFareDetailsList.get(ind).getTitle());
            if (abTripFareDetailsList.get(ind).getStrikeAmount() != null && !abTripFareDetailsList.get(ind).getStrikeAmount().equalsIgnoreCase("")) {
                amountStrikeTextView.setVisibility(View.VISIBLE);
            }
            amountStrikeTextView.setText(getResources().getString(R.string.rupee_string) + abTripFareDetailsList.get(ind).getStrikeAmount());
            // OR-ing keeps the paint flags the view already has and adds strike-through.
            amountStrikeTextView.setPaintFlags(amountStrikeTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amountTextView.setText(getResources().getString(R.string.rupee_string) + abTripFareDetailsList.get(ind).getAmount());
            // Color.parseColor needs a form such as "#RRGGBB" and throws IllegalArgumentException
            // on anything else. An empty or null colour keeps the default.
            if (abTripFareDetailsList.get(ind).getColor() != null && !abTripFareDetailsList.get(ind).getColor().equalsIgnoreCase("")) {
                amountTextView.setTextColor(Color.parseColor(abTripFareDetailsList.get(ind).getColor()));
            }

            // A zero strike amount hides the struck text, overriding the visibility set above.
            if (Double.parseDouble(abTripFareDetailsList.get(ind).getStrikeAmount()) == 0) {
                amountStrikeTextView.setVisibility(View.GONE);
            } else if (Double.parseDouble(abTripFareDetailsList.get(ind).getStrikeAmount()) > 0) {
                amountStrikeTextView.setVisibility(View.VISIBLE);
            }

            // rows where both amounts are zero are not shown
            if (Double.parseDouble(abTripFareDetailsList.get(ind).getStrikeAmount().replaceAll(",", "")) != 0 || Double.parseDouble(abTripFareDetailsList.get(ind).getAmount().replaceAll(",", "")) != 0) {
                refundAmountListLayout.addView(fareItemLayout);
            }
        }
    }

    /**
     * Reveals the refund card, fills one status row per refund entry, then fills the amount list
     * from the same entries. Pay type names must be non-null.
     */
    private void populateRefundStatus(ArrayList<RefundStatusResponse> refundStatusResponse) {


        cancelFormLayout.setVisibility(View.VISIBLE);

        LinearLayout refundStatusListLayout = (LinearLayout) findViewById(R.id.refundStatusLayout);

        refundStatusCard.setVisibility(View.VISIBLE);
        refundStatusListLayout.removeAllViews();
        for (int ind = 0; ind < refundStatusResponse.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View refundStatusLayout = inflater.inflate(R.layout.row_refund_item_layout, null, false);
            refundStatusLayout.setId(ind);
            TextView refundStatusTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundStatusTextView);
            TextView refundAmountTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.amountTextView);
            TextView payTypeNameTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.payTypeNameTextView);
            TextView refundTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundTextView);
            ImageView refundIconImageView = (ImageView) refundStatusLayout.findViewById(R.id.refundIconImageView);
            View lineView = (View) refundStatusLayout.findViewById(R.id.lineView);


            // The icon is picked by pay type (case-insensitive): "upi", "abhicash", or a fallback
            // for anything else.
            if (refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("upi")){
                refundIconImageView.setImageResource(2131231579);
            } else if(refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("abhicash")){
                refundIconImageView.setImageResource(2131231534);
            } else{
                refundIconImageView.setImageResource(2131231225);
            }

            refundAmountTextView.setText(getResources().getString(R.string.rupee_string) + refundStatusResponse.get(ind).getAmount());
            payTypeNameTextView.setText(refundStatusResponse.get(ind).getPayTypeName());
            // Refund text is hidden when null or empty.
            if (refundStatusResponse.get(ind).getRefundText() != null && !refundStatusResponse.get(ind).getRefundText().equalsIgnoreCase(""))
                refundTextView.setText(refundStatusResponse.get(ind).getRefundText());
            else
                refundTextView.setVisibility(View.GONE);
            // With a null status, the status text and both colours stay at layout defaults.
            if (refundStatusResponse.get(ind).getStatus() != null) {
                // REFUNDED is green and IN PROGRESS is orange, matched case-insensitively. Any
                // other status uses searchBackGround.
                if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("REFUNDED")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                } else if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("IN PROGRESS")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                } else {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                }
                refundStatusTextView.setText(refundStatusResponse.get(ind).getStatus());
            }

            // The last row drops its divider line so the list ends without one.
            if (ind == refundStatusResponse.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            refundStatusListLayout.addView(refundStatusLayout);
        }
        populateRefundStatusAmounts(refundStatusResponse);
    }

    /**
     * Builds the same row layout into refundStatusAmountLayout from the same entries. It is called
     * only from populateRefundStatus.
     */
    private void populateRefundStatusAmounts(ArrayList<RefundStatusResponse> refundStatusResponse) {

        LinearLayout refundStatusAmountListLayout = (LinearLayout) findViewById(R.id.refundStatusAmountLayout);
        refundStatusAmountListLayout.removeAllViews();


        for (int ind = 0; ind < refundStatusResponse.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View refundStatusLayout = inflater.inflate(R.layout.row_refund_item_layout, null, false);
            refundStatusLayout.setId(ind);
            TextView refundStatusTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundStatusTextView);
            TextView refundAmountTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.amountTextView);
            TextView payTypeNameTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.payTypeNameTextView);
            TextView refundTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundTextView);
            ImageView refundIconImageView = (ImageView) refundStatusLayout.findViewById(R.id.refundIconImageView);
            View lineView = (View) refundStatusLayout.findViewById(R.id.lineView);

            if (refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("upi")){
                refundIconImageView.setImageResource(2131231579);
            } else if(refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("abhicash")){
                refundIconImageView.setImageResource(2131231534);
            } else{
                refundIconImageView.setImageResource(2131231225);
            }

            refundAmountTextView.setText(getResources().getString(R.string.rupee_string) + refundStatusResponse.get(ind).getAmount());
            payTypeNameTextView.setText(refundStatusResponse.get(ind).getPayTypeName());
            if (refundStatusResponse.get(ind).getRefundText() != null && !refundStatusResponse.get(ind).getRefundText().equalsIgnoreCase(""))
                refundTextView.setText(refundStatusResponse.get(ind).getRefundText());
            else
                refundTextView.setVisibility(View.GONE);
            if (refundStatusResponse.get(ind).getStatus() != null) {
                if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("REFUNDED")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                } else if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("INPOGRESS")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                } else {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                }
                refundStatusTextView.setText(refundStatusResponse.get(ind).getStatus());
            }

            if (ind == refundStatusResponse.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            refundStatusAmountListLayout.addView(refundStatusLayout);
        }
    }

    /**
     * The dialog is built and shown only when its window is available. A null window means nothing
     * appears.
     */
    private void showCancellationOfferDialog() {
        final Dialog offerDialog = new Dialog(this, R.style.CustomAlertDialog);
        offerDialog.setContentView(R.layout.confirmation_cancellation_offer);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = offerDialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // The dialog is 80% of the screen width, so 1080 px gives 864 px; height wraps its
            // content.
            double width = getResources().getDisplayMetrics().widthPixels * 0.80;
            layoutParams.width = (int) width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);


            CardView confirmCancelSubmitButton = (CardView) offerDialog.findViewById(R.id.proceedButton);
            CardView cancelConfirmButton = (CardView) offerDialog.findViewById(R.id.noButton);
            ImageView closeDialog = (ImageView) offerDialog.findViewById(R.id.closeDialogimageView);

            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        offerDialog.dismiss();
                    }
                }
            });

            confirmCancelSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        offerDialog.dismiss();
                    }
                    // Proceeding dismisses the offer and replays the yes tap, so cancellation runs
                    // through the same path as a direct confirm.
                    yesButton.performClick();
                }
            });

            cancelConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        offerDialog.dismiss();
                    }
                }
            });

            // A transparent window background leaves only the layout's own background visible.
            offerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back press or an outside tap also dismisses, the same as the close and no buttons.
            offerDialog.setCancelable(true);
            offerDialog.show();
        }
    }

    /**
     * The whole policy text is coloured, start_time_color when prime is "1" and green otherwise.
     * The blue T&C suffix is appended only for prime "1".
     */
    private void setTermsText(String cancellationPolicyText) {
        Spannable spannable = new SpannableString(cancellationPolicyText);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(prime != null && prime.equalsIgnoreCase("1") ? R.color.start_time_color : R.color.greenColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancelChargeText.setText(spannable);
        Spannable tncText = new SpannableString("T&C");
        tncText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.waived_tnc_blue_color_in_trips)), 0, tncText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (prime != null && prime.equalsIgnoreCase("1")) {
            cancelChargeText.append(tncText);
        }
        // The listener is always attached but opens the prime screen only when prime is "1".
        cancelChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.logMessage(LOG_TAG, "Textview Click listener ");
                if (prime != null && prime.equalsIgnoreCase("1")) {
                    openPrimeScreen();
                }
            }
        });
    }


    /**
     * The label reads refund_amount, a space, then "(approx)" in errorTextColor.
     */
    private void setRefundAmountLabel() {
        Spannable refundAmountSpannable = new SpannableString(getResources().getString(R.string.refund_amount));
        refundAmountSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, refundAmountSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bookingIdText.setText(refundAmountSpannable + " ");

        Spannable approxTextSpannable = new SpannableString("(approx)");
        approxTextSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.errorTextColor)), 0, approxTextSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bookingIdText.append(approxTextSpannable);
    }

    /**
     * Three outcomes by return amount. A blank, "0" or "0.00" value sets confirmCancelRequired and
     * swaps the main layout for the confirm button and advice text. A null value makes the same
     * view swap but leaves confirmCancelRequired as it was. Any other string, even "0.0" or "120",
     * goes to updateRefundOptions. cancelTicketResponse and its cancellation details must be
     * non-null before this runs.
     */
    private void updateRefundAmountView() {
        if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null && (cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("") ||
                cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("0") || cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("0.00"))) {
            confirmCancelRequired = true;
            mainLayout.setVisibility(View.GONE);
            confirmCancelUpiButton.setVisibility(View.VISIBLE);
            adviceText.setVisibility(View.VISIBLE);
            yesButton.setText("Yes");
        } else if (cancelTicketResponse.getCancellationDetails().getReturn_amount() == null) {
            mainLayout.setVisibility(View.GONE);
            confirmCancelUpiButton.setVisibility(View.VISIBLE);
            adviceText.setVisibility(View.VISIBLE);
            yesButton.setText("Yes");
        } else {
            updateRefundOptions();
        }
    }

}
