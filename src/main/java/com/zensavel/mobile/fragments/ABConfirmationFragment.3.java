package com.zensavel.mobile.fragments;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ErrorHelpConfigModel;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.ProductCategory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener, ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {

    LinearLayout bottomLayout3, footerLayout;


    private ABPaymentRequest paymentRequest;
    private ABPaymentResponse paymentResponse;

    private ABSearchData onwardSearchData;
    private ABServiceDetails onwardServiceDetails;


    private GetTicket onwardGetTicket;

    private Float fare2;

    private boolean activeFlag;
    private LinearLayout buttonLayout3;
    private String deepLinkUrl;



    private LinearLayout landmarkLayout;
    ABCustomTextView
            dateText2,
            headerText;

    private boolean isBookingRecorded;




    private RelativeLayout contentLayout, headerLayout, bookingLayout, errorLayout, commonErrorLayout, actionContainer;

    private LinearLayout buttonLayout, bookingSummaryLayout, bookingInfoLayout, contentLayout2, serviceNumberLayout;

    private ABCustomTextView transactionNumberText,
            sourceText,
            droppingPointText,
            operatorPnrText,
            journeyDateText,
            boardingPointText,
            fareBreakdownText,
            titleText;

    private ABCustomTextView  fareKeyText,destinationText2, operatorNameText,
            layoutTypeText, serviceNumberText;


    private ABCustomTextView  chatMessage1TextView,
            chatMessage2TextView, hintFailTextView,boardingPointText2;

    private ImageView errorTypeIcon;

    private TextView fareText;

    private Button bookAgainButton;

    private Button retryButton;

    private ImageView errorImage, failureIcon;

    private AppPreferences appSession;

    private User user;

    private ABCustomTextView dateText, cancelText;

    private ABCustomTextView failureText2, failureSummaryText, failureMessageText, errorMessageText;

    private ABCustomTextView amountText2;
    private ABCustomTextView landmarkText;

    private String journeyDateTime, journeyDate;

    private ArrayList<ErrorHelpConfigModel> errorHelpConfigs;


    // Custom properties added to the purchase event
    private HashMap<String, Object> analyticsParams;

    /**
     * Switches the screen from the booking view to the failure view, fills in the texts for the
     * given case and logs the failure to analytics.
     */
    private void showFailure(String caseId, String errorTitle, String errorMessage) {

        contentLayout.setVisibility(View.GONE);
        bookingInfoLayout.setVisibility(View.GONE);
        bookingSummaryLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        appSession.sendScreenName("Confirmation Screen (Fail)");

        // The part after a blank line and "Request" is shown apart from the main message
        String errorMessages[] = errorMessage.split("\n\nRequest");
        String hint = "", message = "";
        if (errorMessages != null && errorMessages.length > 1 && errorMessages[1] != null && !errorMessages[1].equalsIgnoreCase("")) {
            hint = errorMessages[1];
            hintFailTextView.setText("Request" + hint);
        }
        // When the main part is empty, both failure texts keep whatever they showed before.
        if (errorMessages != null && errorMessages.length > 0 && errorMessages[0] != null && !errorMessages[0].equalsIgnoreCase("")) {
            message = errorMessages[0];
            failureText2.setText(message);
            failureSummaryText.setText(message);
        }
        failureMessageText.setVisibility(View.VISIBLE);
        failureText2.setVisibility(View.VISIBLE);
        appSession.logMessage("failure_case_id", " " + caseId);

        int iconId = 0;

        // Only cases 1122 and 1123 set up the error panel. Any other case id leaves iconId at 0,
        // so no type icon is loaded.
        switch (caseId) {

            case "1122":

                applyErrorConfig(errorHelpConfigs, caseId);

                errorLayout.setVisibility(View.VISIBLE);
                commonErrorLayout.setVisibility(View.GONE);

                errorTypeIcon.setVisibility(View.GONE);


                if (errorTitle != null) {
                    // The transaction number is shown on its own in transactionNumberText, so its
                    // label is removed from the title.
                    errorTitle = errorTitle.replace("\nTransaction Number:", "");
                    errorMessageText.setText(errorTitle);
                } else {
                    errorMessageText.setText(getString(R.string.oopsTitleText));
                }


                iconId = appSession.getErrorIconRes("Bus Confirmation Error");

                Picasso.with(this)
                        .load(2131231546)
                        .into(failureIcon);
                transactionNumberText.setVisibility(View.VISIBLE);
                String blank = " ";

                // A null order id falls back to a single space, so there is always text after the
                // label.
                String orderId = paymentResponse.getOrder_id() != null ? paymentResponse.getOrder_id() : blank;
                transactionNumberText.setText("Transaction Number - ");
                transactionNumberText.append(orderId);
                
                break;

            case "1123":

                applyErrorConfig(errorHelpConfigs, caseId);

                errorLayout.setVisibility(View.VISIBLE);
                commonErrorLayout.setVisibility(View.GONE);

                errorTypeIcon.setVisibility(View.GONE);

                Picasso.with(this)
                        .load(2131231402)
                        .into(failureIcon);
                transactionNumberText.setVisibility(View.GONE);
                if (errorTitle != null) {
                    errorMessageText.setText(errorTitle);
                } else {
                    errorMessageText.setText(getString(R.string.oopsTitleText1));
                }

                iconId = appSession.getErrorIconRes("Bus Transaction error");

                break;

        }

        retryButton.setText("Book Again");

        // Each case hides errorTypeIcon first. It comes back only when an icon resource was
        // resolved, where 0 means none.
        if (iconId != 0) {
            errorTypeIcon.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(iconId)
                    .into(errorTypeIcon);
        }

        bookAgainButton.setVisibility(View.VISIBLE);
        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("Category", "Fail Transaction");
                params.put("Action", "Fail-Transaction-Book Again");
                params.put("Label", "Users clicked Book Again button if transaction fails");
                appSession.sendGaEvent("Book Again", params);

                // activeFlag is set before navigating, so repeated taps while the progress view is
                // up do not start book-again twice. Nothing in this screen clears it again.
                if (!activeFlag) {
                    showDefaultProgress();
                    activeFlag = true;
                    navigateBookAgain(1);
                }

            }
        });

       
        // The analytics message uses failureMessageText when it holds text. Otherwise it falls
        // back to errorTitle, which for case 1122 has already had the transaction label removed.
        String errorMsg = null;
        if (failureMessageText != null && failureMessageText.getText() != null && failureMessageText.getText().toString().length() > 0)
            errorMsg = failureMessageText.getText().toString();

        else errorMsg = errorTitle;
        trackPaymentEvent("booking_failure",errorMsg);

    }

    /**
     * When the session has no user, the user held before is kept.
     */
    private void loadUser() {

        if (appSession.getUser() != null) {
            user = appSession.getUser();
        }
    }

    /**
     * Only the first config whose case id contains caseId is applied. The match is by substring,
     * so an entry such as "1122,1123" serves both cases. Null or empty fields leave the matching
     * view, or the earlier deepLinkUrl, unchanged.
     */
    private void applyErrorConfig(ArrayList<ErrorHelpConfigModel> data, String caseId) {

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).getCaseid().contains(caseId)) {

                    if (data.get(i).getMessage1() != null && !data.get(i).getMessage1().equalsIgnoreCase(""))
                        chatMessage1TextView.setText(data.get(i).getMessage1());

                    if (data.get(i).getMessage2() != null && !data.get(i).getMessage2().equalsIgnoreCase(""))
                        chatMessage2TextView.setText(data.get(i).getMessage2());

                    if (data.get(i).getImgUrl() != null && !data.get(i).getImgUrl().equalsIgnoreCase(""))
                        Picasso.with(this)
                                .load(data.get(i).getImgUrl())
                                .into(errorImage);

                    if (data.get(i).getDeepLinkUrl() != null && !data.get(i).getDeepLinkUrl().equalsIgnoreCase("")) {
                        deepLinkUrl = data.get(i).getDeepLinkUrl();
                    }
                    return;
                }
            }

        }
    }



    private StringBuilder ticketInfoBuilder;
    private void sendPurchaseEvent() {
        // The ticket count is the number of comma-separated seats, for example "A1,A2,B3" gives 3.
        // An empty seat string still counts as 1.
        int ticketCount = paymentRequest.getSelectedSeats().split(",").length;
        // fare2 must be set before this runs, because unboxing a null Float throws.
        Double price = (double) fare2;

        StringBuilder category = new StringBuilder();
        // RTC services are reported under the "RTC" category, and all others under "Travels".
        if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
            category.append("RTC");
        } else category.append("Travels");

        StringBuilder busType = new StringBuilder();
        if (onwardServiceDetails.getBusTypeName() != null) {
            busType.append(onwardServiceDetails.getBusTypeName());
        }
        StringBuilder travelsName = new StringBuilder();
        if (onwardServiceDetails.getTravelerAgentName() != null) {
            travelsName.append(onwardServiceDetails.getTravelerAgentName());
        }

        //BRANCH ANALYTICS
        BranchUniversalObject buo = new BranchUniversalObject();

        ContentMetadata metadata = new ContentMetadata()
                .setPrice(price, CurrencyType.INR)
                .d(busType.toString())
                .setProductCategory(ProductCategory.BUSINESS_AND_INDUSTRIAL)
                .f(travelsName.toString())
                .g(category.toString())
                .setQuantity((double) ticketCount)
                .i(onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());

        metadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT);

        buo.setContentMetadata(metadata);

        BranchEvent event = new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE);

        // A missing coupon is sent as an empty string rather than null.
        event.j(paymentRequest.getCouponCode() != null ? paymentRequest.getCouponCode() : "");
        event.setCurrency(CurrencyType.INR);
        event.o(ticketInfoBuilder != null ? ticketInfoBuilder.toString() : "");
        event.m(price);
        event.n(onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());

        // Add custom analytics params
        for (Map.Entry<String, Object> entry : analyticsParams.entrySet())
            event.addCustomDataProperty(entry.getKey().toString(), entry.getValue().toString());

        // The content item is attached before logging, so the logged purchase carries the metadata
        // built above.
        event.addContentItems(buo);

        event.logEvent(this);
    }


    private void populateTicketDetails() {
        // Without a built ticket info, the fare breakdown keeps its previous text.
        if (ticketInfoBuilder != null) fareBreakdownText.setText(ticketInfoBuilder.toString());

        operatorPnrText.setText(onwardGetTicket.getOperator_PNR());
        boardingPointText.setText(journeyDateTime);
        journeyDateText.setText( journeyDate);
        boardingPointText2.setText(onwardGetTicket.getBoarding_At());
        droppingPointText.setText(onwardGetTicket.getTo());
        // Shows the rupee sign followed by Float.toString, so a fare2 of 650 appears as 650.0.
        fareText.setText(getString(R.string.rupee_string) + fare2);
        destinationText2.setText(onwardSearchData.getDestinationName());
        dateText.setText(onwardSearchData.getSourceName());
        sourceText.setText(onwardSearchData.getSourceName());
        cancelText.setText(onwardSearchData.getDestinationName());

        operatorNameText.setText(onwardGetTicket.getOperator_Name());
        String layoutType = onwardGetTicket.getLayouttype();
        appSession.identity(layoutType);
        layoutTypeText.setText(layoutType);


        // The service number row is shown for any non-null value, even an empty one.
        if (onwardGetTicket.getService_Number() != null) {

            serviceNumberLayout.setVisibility(View.VISIBLE);
            serviceNumberText.setText(onwardGetTicket.getService_Number());
        } else {

            serviceNumberLayout.setVisibility(View.GONE);
        }

        // Phone numbers inside the landmark become tel: links. The movement method is needed for
        // taps on those links to open them.
        if (onwardGetTicket.getLandmark() != null && !onwardGetTicket.getLandmark().equalsIgnoreCase("")) {

            landmarkLayout.setVisibility(View.VISIBLE);
            landmarkText.setText(onwardGetTicket.getLandmark());
            Linkify.addLinks(landmarkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            landmarkText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            landmarkLayout.setVisibility(View.GONE);
        }


    }

}
