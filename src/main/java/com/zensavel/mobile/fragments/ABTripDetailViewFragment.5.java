package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelTicketDetails;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.prime.ABPrimeStatusActivity;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.tooltip.Tooltip;

import io.flutter.embedding.android.FlutterActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-trip screen that receives the results of its ABConnectionManager requests through the
 * trip, OTP, cancel, password change and booking callbacks it implements.
 */
public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.TripCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.BookingCallback {

    private AppPreferences appHelper;
    private User user;

    private String origin;

    private boolean cancellationFlag;
    private AlertDialog alertDialog;

    private boolean opmExpanded = false;
    private Tooltip tooltip;
    private CancelTicketResponse cancelTicketResponse;
    private boolean abhicashWalletSelected;

    private ABCustomTextView cancelButtonText2;
    private ABCustomTextView upiVerifyAndProceedTextView;
    private ABCustomTextView closeButton;
    private ImageView copyIcon;
    private ABCustomTextView totalAmountText;
    private ABCustomTextView refundOptionsSubTitleView;
    private ABCustomTextView nonRefundAmountTextView;
    private ABCustomTextView amountTextSubTitleTextView;
    private ABCustomTextView amountPaidView;
    private LinearLayout waivedOffLayout;


    private ABCustomTextView contactText;
    private ABCustomTextView originalPaymentSubTitle2TextView;

    private LinearLayout fareDropDownLayout;

    private LinearLayout cancelFormLayout2;
    private LinearLayout bottomLayout2;

    private TextView cancelInfoTextView;

    private void sendBusTrackEvent(ABTrip trip) {
        // Tracking failures are printed and swallowed, so a partly filled trip never stops the
        // screen.
        try{
            Map<String, String> paramsMap = new HashMap<>();

            if (trip.getSource() != null){
                paramsMap.put("Source",trip.getSource());
                paramsMap.put("Source_ID",trip.getSourceId());
            } else {
                paramsMap.put("Source","NA");
                paramsMap.put("Destination_ID","NA");
            }

            if (trip.getDestination() != null){
                paramsMap.put("Destination",trip.getDestination());
                paramsMap.put("Destination_ID",trip.getDestinationId());
            } else {
                paramsMap.put("Destination","NA");
                paramsMap.put("Destination_ID","NA");
            }

            if (trip.getDestination() != null){
                paramsMap.put("Ticket_number",trip.getTicketNo());
            }

            appHelper.trackEvent("Android_Bus_track", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<FrequentlyAskedQuestions> faqList;

    private void sendCancellationEvent(ABCancelTicketDetails cancelTicketDetails, ConfirmCancelResponse cancelResponse) {
        // Any exception here, such as from a null origin or null details, is caught and printed,
        // so the event is dropped without interrupting the cancellation flow.
        try{
            Map<String, String> paramsMap = new HashMap<>();

            paramsMap.put("onward_journey_date",cancelTicketDetails.getJourney_Date());

            if (cancelTicketResponse != null && cancelTicketResponse.getCancellationDetails() != null &&
                    cancelTicketResponse.getCancellationDetails().getIsPartialCancellable() != null)
            {
                paramsMap.put("is_partial_cancellation", cancelTicketResponse.getCancellationDetails().getIsPartialCancellable());
            }

            paramsMap.put("return_amount",cancelResponse.getReturn_amount());
            paramsMap.put("ticket_number",cancelResponse.getTicket_num());

            if (abhicashWalletSelected){
                paramsMap.put("abhicash_wallet_selected", "YES");
            } else {
                paramsMap.put("abhicash_wallet_selected", "NO");
            }

            if (cancelTicketDetails.getSource_name() != null){
                paramsMap.put("source",cancelTicketDetails.getSource_name());
            }

            if (cancelResponse.getSource_Id() != null){
                paramsMap.put("source_id",cancelResponse.getSource_Id());
            }

            if (cancelTicketDetails.getDest_name() != null){
                paramsMap.put("destination", cancelTicketDetails.getDest_name());
            }

            if (cancelResponse.getDestination_Id() != null){
                paramsMap.put("destination_id", cancelResponse.getDestination_Id());
            }

            if (cancelTicketDetails.getOperatorName() != null){
                paramsMap.put("operator", cancelTicketDetails.getOperatorName());
            }

            // Only "From Trips" maps to "bookings"; every other origin is reported as "menu".
            if (origin.equalsIgnoreCase("From Trips")){
                paramsMap.put("origin","bookings");
            } else {
                paramsMap.put("origin","menu");
            }

            // Counts as a Prime refund when primeCheck matches the set_true string or "Y",
            // ignoring case; anything else, including null, reports "No".
            if (cancelResponse.getPrimeCheck() != null &&
                    (cancelResponse.getPrimeCheck().equalsIgnoreCase(getString(R.string.set_true)) ||
                    cancelResponse.getPrimeCheck().equalsIgnoreCase("Y")) )
            {
                paramsMap.put("isprime_refund", "Yes");
            } else {
                paramsMap.put("isprime_refund", "No");
            }

            // The reformatted date feeds daysUntil, whose result is reported as days_in_advance.
            String journeyDate = appHelper.reformatDate("dd-mm-yyyy","yyyy-mm-dd", cancelTicketDetails.getJourney_Date());

            paramsMap.put("days_in_advance", String.valueOf(appHelper.daysUntil(journeyDate)));

            appHelper.trackEvent("Android_Booking_cancellation", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUser() {
        // The user field is only replaced when one is stored, so it keeps its earlier value,
        // possibly null, otherwise.
        if (appHelper.getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }


    private void trackCancelTicketClick() {
        try{
            HashMap<String, String> eventTracking = new HashMap<>();
            eventTracking.put("Category", "Search Bus Screen/Trips/Upcoming");
            eventTracking.put("Action", "Search Bus Screen/Trips/Upcoming-Cancel Ticket");
            eventTracking.put("Label", "Users try to cancel their ticket");

            appHelper.sendGaEvent("Cancel Ticket",eventTracking);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void openTrackScreen(String busTrackUrl, String mobile) {
        try {
            URL url = new URL(busTrackUrl);
            String path = url.getPath();
            busTrackUrl = path;
            busTrackUrl = busTrackUrl.replaceFirst("/", "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String [] method_args = new String []{busTrackUrl, mobile,"2", "trips"};
        // The Flutter screen is started before the channel call so that "pushToTrackScreen" goes
        // to the activity about to come forward.
        openFlutterScreen();
        AbhiBus.flutterChannel.c("pushToTrackScreen",method_args);
    }

    private void showFares(ArrayList<ABFareInfoResponse> fareLayoutArray) {
        if(fareLayoutArray != null && fareLayoutArray.size() == 0){
            fareDropDownLayout.setEnabled(false);
        }
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.faresViewLayout);
        parentLayout.removeAllViews();

        for (int i = 0; i < fareLayoutArray.size(); i++) {
            LayoutInflater  inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_fare_item_layout, null, false);
            // The row index doubles as the view id, so ids are 0, 1, 2… in list order.
            rowView.setId(i);
            TextView fareTypeTextView = (ABCustomTextView)rowView.findViewById(R.id.fareTypeTextView);
            TextView amountTextView = (ABCustomTextView)rowView.findViewById(R.id.amountTextView);
            fareTypeTextView.setText(fareLayoutArray.get(i).getTitle());

            // Types "1" and "2" are shown in green as deductions with a leading minus, unless the
            // amount is "FREE", which is shown as is.
            if(fareLayoutArray.get(i).getType().equalsIgnoreCase("1") || fareLayoutArray.get(i).getType().equalsIgnoreCase("2")){
                amountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                if(fareLayoutArray.get(i).getAmount().equalsIgnoreCase("FREE")){
                    amountTextView.setText(fareLayoutArray.get(i).getAmount());
                }
                else {
                    amountTextView.setText("-" + getResources().getString(R.string.rupee_string) + fareLayoutArray.get(i).getAmount());
                }
            }
            else {
                amountTextView.setText(getResources().getString(R.string.rupee_string)+fareLayoutArray.get(i).getAmount());
            }

            // rows with a zero amount are left out
            if(fareLayoutArray.get(i).getAmount() != null) {
                if (fareLayoutArray.get(i).getAmount().equalsIgnoreCase("FREE")) {
                    parentLayout.addView(rowView);
                } else {
                    if(Double.parseDouble(fareLayoutArray.get(i).getAmount()) > 0){
                        parentLayout.addView(rowView);
                    }
                }
            }
            else {
                // Rows with a null amount are still added.
                parentLayout.addView(rowView);
            }
        }
    }

    private void openPrimeScreen()
    {
        appHelper.setPrimeOrigin("bus_homepage");

        // Prime members with a loaded user go to the status screen; everyone else gets the Prime
        // offer screen with the current banner id.
        if(user != null && appHelper.getPrimeMember())
        {
            Intent cancelUpgradeIntent = new Intent(ABTripDetailViewFragment.this, ABPrimeStatusActivity.class);
            startActivity(cancelUpgradeIntent);
        }
        else {
            Intent i = new Intent(ABTripDetailViewFragment.this, ABPrimeActivity.class);
            i.putExtra("bannerType", appHelper.getPrimeId());

            if (appHelper.getUser() != null) {
                startActivity(i);

            } else {
                // Without a logged-in user the offer screen is started for a result under request
                // code 1001, so the outcome can be handled when this screen returns.
                startActivityForResult(i, 1001);
            }
        }
    }



    private void openFlutterScreen() {
        Intent track = FlutterActivity.m("ABHIBUS").a(ABTripDetailViewFragment.this);
        // REORDER_TO_FRONT brings an existing Flutter activity forward instead of stacking a
        // second one on each track request.
        track.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(track);
    }

    private void showCancelDetails(CancelTicketResponse cancelResponse) {
        findViewById(R.id.topAndBottomImageView).setVisibility(View.GONE);

        showUpiDescription();

        // Fields are only set when the response has a value, so a view keeps its earlier text when
        // a later response leaves the field null.
        if(cancelResponse.getTicketdetails().getTotalAmount() != null) {
            totalAmountText.setText(getResources().getString(R.string.rupee_string)+cancelResponse.getTicketdetails().getTotalAmount());
        }

        if(cancelResponse.getOrginalModeTitles() != null){
            // An empty or missing first subtitle hides the contact text instead of showing a blank
            // line.
            if(cancelResponse.getOrginalModeTitles().getSubTitle1() != null && !cancelResponse.getOrginalModeTitles().getSubTitle1().equalsIgnoreCase("")) {
                contactText.setText(cancelResponse.getOrginalModeTitles().getSubTitle1());
            }else {
                contactText.setVisibility(View.GONE);
            }

            if(cancelResponse.getOrginalModeTitles().getSubtTitle2() != null){
                originalPaymentSubTitle2TextView.setText(cancelResponse.getOrginalModeTitles().getSubtTitle2());
            }
        }

        if(cancelResponse.getRefundOptionsSubTitle() != null && !cancelResponse.getRefundOptionsSubTitle().equalsIgnoreCase("")){
            refundOptionsSubTitleView.setText(cancelResponse.getRefundOptionsSubTitle());
            refundOptionsSubTitleView.setTextColor(getResources().getColor(R.color.recommend_blue_color_in_trips));
            refundOptionsSubTitleView.setVisibility(View.VISIBLE);
        }else {
            // With no refund options subtitle, the copy icon is hidden together with it.
            refundOptionsSubTitleView.setVisibility(View.GONE);
            copyIcon.setVisibility(View.GONE);
        }

        // Fare lists are only rebuilt when non-empty, so an empty list leaves the previous rows in
        // place.
        if(cancelResponse.getNonRefundFareDdetails() != null && cancelResponse.getNonRefundFareDdetails().size() > 0){
            populateRefundAmounts(cancelResponse.getNonRefundFareDdetails());
        }

        if(cancelResponse.getWaivedOffText() != null && !cancelResponse.getWaivedOffText().equalsIgnoreCase("")){
            waivedOffLayout.setVisibility(View.VISIBLE);
            setTermsText(cancelResponse.getWaivedOffText());
        }else{
            waivedOffLayout.setVisibility(View.GONE);

        }

        if(cancelResponse.getRefundSubTitle() != null && !cancelResponse.getRefundSubTitle().equalsIgnoreCase("")){
            amountTextSubTitleTextView.setText(cancelResponse.getRefundSubTitle());
            amountTextSubTitleTextView.setVisibility(View.VISIBLE);
        }else
            amountTextSubTitleTextView.setVisibility(View.GONE);

        if(cancelResponse.getAmountPaidSubText() != null && !cancelResponse.getAmountPaidSubText().equalsIgnoreCase("")){
            amountPaidView.setText(cancelResponse.getAmountPaidSubText());
            amountPaidView.setVisibility(View.VISIBLE);
        }else
            amountPaidView.setVisibility(View.GONE);

        if(cancelResponse.getNonRefundableAmount() != null){
            nonRefundAmountTextView.setText("(-)"+getResources().getString(R.string.rupee_string)+cancelResponse.getNonRefundableAmount());
        }

        if(cancelResponse.getFareDetails() != null && cancelResponse.getFareDetails().size() > 0){
            populateFares(cancelResponse.getFareDetails());
        }
    }

    private void showUpiDescription() {
        LinearLayout upiDescLayout = (LinearLayout) findViewById(R.id.upiDescCompleteLayout);
        // This reads the cancelTicketResponse field, not the response passed to showCancelDetails,
        // so the field must be set before that method runs.
        if(cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0){
            // Every UPI option is visited, and each one clears and refills the same layout, so
            // with several UPI options the last one decides what is shown.
            for(int i = 0 ; i < cancelTicketResponse.getRefundOptions().size() ; i++){
                if(cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("UPI")){
                    if(!(cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 &&
                            cancelTicketResponse.getRefundOptions().get(i).getDescription() != null && !cancelTicketResponse.getRefundOptions().get(i).getDescription().equalsIgnoreCase(""))){
                        upiDescLayout.setVisibility(View.GONE);
                    }else {
                        upiDescLayout.removeAllViews();
                        // Each line of the description becomes one row, e.g. "a\nb" gives two
                        // rows. Empty lines between others still inflate a row, left with no text.
                        String[] descriptionList = cancelTicketResponse.getRefundOptions().get(i).getDescription().split("\n");
                        cancelButtonText2.setText(cancelTicketResponse.getRefundOptions().get(i).getTitle());
                        upiVerifyAndProceedTextView.setText("Verify");
                        closeButton.setText("Close");
                        if (descriptionList.length > 0) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            for (String description : descriptionList) {
                                final View descriptionView = inflater.inflate(R.layout.row_descriptionline, upiDescLayout, false);
                                TextView descTextView = descriptionView.findViewById(R.id.descriptionTextView);
                                descTextView.setTypeface(appHelper.getLightTypeface());
                                if (description != null && !TextUtils.isEmpty(description)) {
                                    descTextView.setText(description);
                                }
                                upiDescLayout.addView(descriptionView);
                            }
                        }
                        upiDescLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void showMessageDialog(String message) {
        // Showing a dialog on a finishing activity fails because its window is going away, so the
        // message is skipped then.
        if (!isFinishing()) {
            // Each call replaces the stored dialog, so the OK listener always dismisses the latest
            // one.
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog.dismiss();
                }
            });
            // Only the OK button and the back key close the dialog; a touch outside does not.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }



}
