package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentErrorMessage;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.ErrorHelpConfigModel;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ABConfirmationFragment extends BaseActivity implements ABConnectionManager.GetTicketCallback,
        ABConnectionManager.OtpCallback, Animation.AnimationListener {

    private Bundle extras;
    private ABCustomTextView journeyDateTextView;
    private ABCustomTextView operatorDiscountTextView;
    private boolean isTicketExpanded;
    private LinearLayout onwardReturnFreeCancellationLayout;
    private String bannerLink;
    private User user;
    private ABCustomTextView onwardBoardingPointTextView;
    private ABCustomTextView walletAmountTextView;
    private RelativeLayout successJourneyTicketLayout;
    private LinearLayout successPrimeLayout;
    CardView chatWithUsCardView;
    private ABCustomTextView onwardTravelTextView;
    private ABCustomTextView serviceChargeAmountTextView;
    private RelativeLayout fetchLayout;
    private LinearLayout successFreeCancellationLayout;
    private LinearLayout successPassengerLayout;
    private ABCustomTextView onwardBusTypeTextView;
    private ABCustomTextView serviceTaxAmountTextView;
    private String returnServiceType;
    private ABCustomTextView primeTextView;
    private LinearLayout successJourneyCompleteLayout;
    private ABCustomTextView onwardSeatSelectionTextView;
    private ABCustomTextView serviceTaxRTCTextView;
    private String onwardServiceType;
    private ABCustomTextView freeCancellationTextView;
    private ArrayList<ErrorHelpConfigModel> errorHelpConfigs;
    private LinearLayout failureDetailLayout;
    private ABCustomTextView buspartneridtextViewFailure;
    private ABCustomTextView levyFeeAmountTextView;
    private boolean isBookReturnClicked;
    private ABCustomTextView onwardReturnPrimeTextView;
    private LinearLayout successServiceChargeLayout;
    private ABCustomTextView busType1TextViewFailure;
    private ABCustomTextView tollFeeAmountTextView;
    private boolean isTicketDetailsClicked;
    private ABCustomTextView onwardReturnFreeCancellationTextView;
    private LinearLayout successLevyFeeLayout;
    private ABCustomTextView totalfareFailure;
    private ABCustomTextView fastFilmTextView;
    private StringBuilder ticketNumbers;
    private ABCustomTextView successPrimeTextView;
    private LinearLayout successServiceTaxRTCLayout;
    private ABCustomTextView droppingPointTextViewFailure;
    private LinearLayout serviceChargeLayout;
    private StringBuilder preferredTicketNumbers;
    private ABCustomTextView successFreeCancellationTextView;
    private LinearLayout successTollFeeLayout;
    private ABCustomTextView boardingPntTextViewFailure;
    private LinearLayout serviceTaxRTCLayout;
    private RelativeLayout onwardReturnHomeRelativeLayout;
    private ABCustomTextView successTitleTextView;
    private ABCustomTextView seatsTextViewFailure;
    private LinearLayout levyFeeLayout;
    private String confirmationMessage;
    private RelativeLayout dottedRelaLayout;
    private ABCustomTextView successTicketIdTextView;
    private ABCustomTextView serviceNoTextViewFailure;
    private LinearLayout passengerLayout;
    private String failureMessage2;
    private RelativeLayout commonErrorLayout;
    private ABCustomTextView successDateTextView;
    private ABCustomTextView landMarkTextViewFailure;
    private LinearLayout tollFeeLayout;
    private ABSearchBundle searchBundle;
    private RelativeLayout failRedOrderLayout;
    private ABCustomTextView successDroppingTextView;
    private ABCustomTextView operatorTextViewFailure;
    private RatingBar ratingBar;
    private ABSearchData returnSearchData;
    private LinearLayout passengerConfirmLayoutFailure;
    private ABCustomTextView successBoardingPointTextView;
    private ABCustomTextView journeyDateTextViewFailure;
    private AppPreferences appSession;
    private ABSearchData onwardSearchData;
    private LinearLayout errorLinearLayout;
    private ABCustomTextView successTravelTextView;
    private ABCustomTextView bookingIdTextViewFailure;
    private ArrayList<ABPassengerInfo> passengers;
    private ABServiceDetails serviceDetails;
    private LinearLayout sourceDestiLayout;
    private ABCustomTextView successBusTypeTextView;
    private ABCustomTextView destinationTextViewFailure;
    private ABPaymentResponse paymentResponse;
    private ABServiceDetails onwardServiceDetails;
    private LinearLayout layoutConfirmationsuccessChanged;
    private ABCustomTextView successInsuranceTextView;
    private ABCustomTextView sourcetextviewFailure;
    private ABTopOperatorResponse onwardRecommendations;
    private LinearLayout expandedDetailsLayout;
    private ABCustomTextView successOtherDiscountTextView;
    private ABCustomTextView travellersTextView;
    private ABCustomTextView otherDiscountTextView;
    private ABTopOperatorResponse operatorTo;
    private LinearLayout expandedDetailsLayoutFailure;
    private ABCustomTextView successSeatSelectionTextView;
    private ABCustomTextView bookingIdTextViewTitle;
    private ABCustomTextView failureContactTextView;
    private TextView totalFareTextView;
    private LinearLayout bookReturnLayoutButton;
    private ABCustomTextView successTicketBaseFareTextView;
    private ABCustomTextView operatorTextViewTitle;
    private ABPaymentRequest paymentRequest;
    private TextView ticketFareTextView;
    private LinearLayout homeReturnButtonsLayout;
    private ABCustomTextView successOperatorDiscountTextView;
    private ABCustomTextView buspartneridtextViewTitle;
    private Double fastFilmAmount;
    private LinearLayout ticketDetailLayout;
    private LinearLayout homeLayout;
    private ABCustomTextView successWalletAmountTextView;
    private ABCustomTextView journeyDateTextViewTitle;
    private String totalAmount;
    private LinearLayout confirmOfferImageViewLayout;
    private LinearLayout onwardReturnHomeLayout;
    private ABCustomTextView successServiceTaxAmountTextView;
    private ABCustomTextView seatsTextViewTitle;
    private Button bookAgainButton;
    private LinearLayout confirmImagesBannerLayout;
    private ABCustomTextView primeFailureTitleTextView;
    private ABCustomTextView successServiceChargeAmountTextView;
    private ABCustomTextView boardingPntTextViewTitle;
    private LinearLayout successBookReturnLayout;
    private LinearLayout ticketDetailLayoutChanged;
    private ABCustomTextView primeFailureFailRedOrderTitleTextView;
    private ABCustomTextView successServiceTaxRTCTextView;
    private ABCustomTextView droppingPointTextViewTitle;
    private LinearLayout rateLayout;
    private LinearLayout bookReturnLayout;
    private RelativeLayout primeFailureLayout;
    private ABCustomTextView successLevyFeeAmountTextView;
    private ABCustomTextView totalFareTitleTextView;
    private LinearLayout onwardReturnLayout;
    private LinearLayout bookReturnLayoutChanged;
    private Button retryButton;
    private ABCustomTextView successTollFeeAmountTextView;
    private ABCustomTextView returnOnwardTextView;
    private ABCustomTextView orderIdTextView;
    private ImageView primeFailureImageView;
    private ABCustomTextView successFastFilmTextView;
    private ABCustomTextView homeOnwardTextView;
    private ABCustomTextView destinationTextView;
    private float returnOperatorDiscount;
    private ImageView sourceDestinationImageView;
    LinearLayout passengerConfirmLayout;
    private ABCustomTextView successTicketFareTextView;
    private ABCustomTextView homeTextViewTitle;
    private ABCustomTextView sourceShadowTextView;
    private float operatorDiscount;
    private ABCustomTextView chatMessage1TextView;
    LinearLayout onwardReturnPassengerLayout;
    private ABCustomTextView hintFailTextView;
    private ABCustomTextView busType1TextViewTitle;
    private ABCustomTextView destinationShadowTextView;
    private String primeId;
    private ABCustomTextView chatMessage2TextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Otherwise every lookup
        // returns null.
        setContentView(R.layout.fragment_confirmation);
        calendar = Calendar.getInstance();
        appSession = AppPreferences.getInstance();
        invalidateOptionsMenu();
        appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL DIRCT ONCREATE");

        passengers = new ArrayList<>();

        // The list starts empty, so a failed load of the stored error messages below still leaves
        // a non-null list. The failure path then falls back to the generic payment error text.
        ArrayList<ABPaymentErrorMessage> errorMessages = new ArrayList<>();
        bookReturnTextView = (ABCustomTextView) findViewById(R.id.bookReturnTextView);
        sourceTextView = (ABCustomTextView) findViewById(R.id.sourcetextview);
        destinationTextView = (ABCustomTextView) findViewById(R.id.destinationTextView);
        orderIdTextView = (ABCustomTextView) findViewById(R.id.orderIdTextView);
        sourceShadowTextView = (ABCustomTextView) findViewById(R.id.sourceShadowtextview);
        destinationShadowTextView = (ABCustomTextView) findViewById(R.id.destinationShadowTextView);
        TextView ratingTextView = (ABCustomTextView) findViewById(R.id.ratingTextView);
        TextView ratingSubTextView = (ABCustomTextView) findViewById(R.id.ratingSubTextView);
        TextView ratingSub2TextView = (ABCustomTextView) findViewById(R.id.ratingSub2TextView);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        rateLayout = (LinearLayout) findViewById(R.id.rateLayout);
        bookAgainButton = (Button) findViewById(R.id.bookAgainButton);
        // Book Again starts hidden and is revealed only by later result handling, never by the
        // lookups here.
        bookAgainButton.setVisibility(View.GONE);

        ABCustomTextView fetchTextView = (ABCustomTextView) findViewById(R.id.fetchTextView);
        fetchLayout = (RelativeLayout) findViewById(R.id.fetchLayout);
        ticketDetailLayout = (LinearLayout) findViewById(R.id.ticketDetailLayout);
        ticketDetailLayoutChanged = (LinearLayout) findViewById(R.id.ticketDetailLayoutChanged);
        confirmImagesBannerLayout = (LinearLayout) findViewById(R.id.confirm_images_banner);
        confirmOfferImageViewLayout = (LinearLayout) findViewById(R.id.confirmOfferImageViewLayout);

        Button rateButton = (Button) findViewById(R.id.okButton);

        ratingErrorTextView = (ABCustomTextView) findViewById(R.id.ratingErrorTextView);
        chatMessage1TextView = (ABCustomTextView) findViewById(R.id.chatMessage1TextView);
        chatMessage2TextView = (ABCustomTextView) findViewById(R.id.chatMessage2TextView);
        chatIconImageView = (ImageView) findViewById(R.id.chatIconImageView);
        primeFailureImageView = (ImageView) findViewById(R.id.primeFailureImageView);
        primeFailureTitleTextView = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);
        primeFailureFailRedOrderTitleTextView = (ABCustomTextView) findViewById(R.id.primeFailureFailRedOrderTitleTextView);

        retryButton = (Button) findViewById(R.id.retryButton);

        Button homeButton = (Button) findViewById(R.id.homeButton);
        primeFailureLayout = (RelativeLayout) findViewById(R.id.primeFailureLayout);
        errorLinearLayout = (LinearLayout) findViewById(R.id.errorLinearLayout);
        passengerConfirmLayoutFailure = (LinearLayout) findViewById(R.id.passengerConfirmLayoutFailure);
        failRedOrderLayout = (RelativeLayout) findViewById(R.id.failRedOrderLayout);
        commonErrorLayout = (RelativeLayout) findViewById(R.id.commonErrorLayout);
        expandedDetailsLayout = (LinearLayout) findViewById(R.id.expandedDetailsLayout);
        layoutConfirmationsuccessChanged = (LinearLayout) findViewById(R.id.layoutConfirmationsuccessChanged);
        sourceDestiLayout = (LinearLayout) findViewById(R.id.sourceDestiLayout);
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        onwardReturnHomeRelativeLayout = (RelativeLayout) findViewById(R.id.onwardReturnHomeReletive);
        dottedRelaLayout = (RelativeLayout) findViewById(R.id.dottedRelaLayout);
        homeReturnButtonsLayout = (LinearLayout) findViewById(R.id.homeReturnButtonsLayout);
        onwardReturnHomeLayout = (LinearLayout) findViewById(R.id.onwardReturnHome);

        sourceDestinationImageView = (ImageView) findViewById(R.id.sourceDestinationImageview);
        bookReturnLayoutButton = (LinearLayout) findViewById(R.id.bookReturnLayoutButton);
        expandedDetailsLayoutFailure = (LinearLayout) findViewById(R.id.expandedDetailsLayoutFailure);
        oopsTitleTextView = (ABCustomTextView) findViewById(R.id.oopsTitleTextView);
        oopsTitleFailRedOrderTextView = (ABCustomTextView) findViewById(R.id.oopsTitleFailRedOrderTextView);

        // The initial failure-state visibility: the prime failure title, image and retry are
        // shown, while home, the prime failure layout and the oops title are hidden until a result
        // decides otherwise.
        primeFailureTitleTextView.setVisibility(View.VISIBLE);
        primeFailureImageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);
        oopsTitleTextView.setVisibility(View.GONE);

        singleJourneyTicketLayout = (RelativeLayout) findViewById(R.id.singleJourneyTicketLayout);
        singleJourneyDownArrowImageView = (ImageView) findViewById(R.id.singleJourneyDownArrowImageView);
        singleJourneyCompleteLayout = (LinearLayout) findViewById(R.id.singleJourneyCompleteLayout);
        singleJourneyTicketDetailLayout = (RelativeLayout) findViewById(R.id.singleJourneyTicketDetailLayout);
        singleJourneyConfirmTicketNumberTextView = (ABCustomTextView) findViewById(R.id.singleJourneyConfirmTicketNumberTextView);
        ABCustomTextView singleJourneyConfirmTicketTileTextView = (ABCustomTextView) findViewById(R.id.singleJourneyConfirmTicketTileTextView);
        ABCustomTextView ticketIdTitleTextView = (ABCustomTextView) findViewById(R.id.ticketIdTitleTextView);
        ticketIdTextView = (ABCustomTextView) findViewById(R.id.ticketIdTextView);
        ABCustomTextView dateTitleTextView = (ABCustomTextView) findViewById(R.id.dateTitleTextView);
        dateTextView = (ABCustomTextView) findViewById(R.id.dateTextView);

        ABCustomTextView boardingPointTitleTextView = (ABCustomTextView) findViewById(R.id.boardingPointTitleTextView);
        boardingPointTextView = (ABCustomTextView) findViewById(R.id.boardingPointTextView);

        boardingPntTextView = (ABCustomTextView) findViewById(R.id.boardingPntTextView);
        ABCustomTextView droppingTitleTextView = (ABCustomTextView) findViewById(R.id.droppingTitleTextView);
        droppingTextView = (ABCustomTextView) findViewById(R.id.droppingTextView);
        ABCustomTextView travelsTitleTextView = (ABCustomTextView) findViewById(R.id.travelsTitleTextView);
        travelTextView = (ABCustomTextView) findViewById(R.id.travelTextView);
        operatorTextView = (ABCustomTextView) findViewById(R.id.operatorTextView);
        ABCustomTextView busTypeTitleTextView = (ABCustomTextView) findViewById(R.id.busTypeTitleTextView);

        busTypeTextView = (ABCustomTextView) findViewById(R.id.busTypeTextView);
        busType1TextView = (ABCustomTextView) findViewById(R.id.busType1TextView);
        ABCustomTextView seatSelectionTitleTextView = (ABCustomTextView) findViewById(R.id.seatSelectionTitleTextView);
        seatSelectionTextView = (ABCustomTextView) findViewById(R.id.seatSelectionTextView);
        ABCustomTextView ticketFareTitleTextView = (ABCustomTextView) findViewById(R.id.ticketFareTitleTextView);
        ticketFareTextView = (ABCustomTextView) findViewById(R.id.ticketFareTextView);
        totalFareTextView = (ABCustomTextView) findViewById(R.id.totalfare);

        ABCustomTextView insuranceTitleTextView = (ABCustomTextView) findViewById(R.id.insuranceTitleTextView);
        TextView insuranceTextView = (ABCustomTextView) findViewById(R.id.insuranceTextView);
        insuranceSubTextView = (ABCustomTextView) findViewById(R.id.insuranceSubTextView);
        ABCustomTextView otherDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.otherDiscountTitleTextView);
        otherDiscountTextView = (ABCustomTextView) findViewById(R.id.otherDiscountTextView);
        ABCustomTextView ticketBaseFareTitleTextView = (ABCustomTextView) findViewById(R.id.ticketBaseFareTitleTextView);
        ticketBaseFareTextView = (ABCustomTextView) findViewById(R.id.ticketBaseFareTextView);
        ABCustomTextView operatorDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.operatorDiscountTitleTextView);
        operatorDiscountTextView = (ABCustomTextView) findViewById(R.id.operatorDiscountTextView);
        ABCustomTextView wallettitleTextView = (ABCustomTextView) findViewById(R.id.wallettitleTextView);
        walletAmountTextView = (ABCustomTextView) findViewById(R.id.walletAmountTextView);
        TextView serviceTaxTitleTextView = (ABCustomTextView) findViewById(R.id.serviceTaxTitleTextView);
        serviceTaxAmountTextView = (ABCustomTextView) findViewById(R.id.serviceTaxAmountTextView);
        serviceChargeLayout = (LinearLayout) findViewById(R.id.serviceChargeLayout);
        TextView serviceChargeTitleTextView = (ABCustomTextView) findViewById(R.id.serviceChargeTitleTextView);
        serviceChargeAmountTextView = (ABCustomTextView) findViewById(R.id.serviceChargeAmountTextView);
        serviceTaxRTCLayout = (LinearLayout) findViewById(R.id.serviceTaxRTCLayout);
        TextView serviceTaxRTCTitleTextView = (ABCustomTextView) findViewById(R.id.serviceTaxRTCTitleTextView);
        serviceTaxRTCTextView = (ABCustomTextView) findViewById(R.id.serviceTaxRTCTextView);
        levyFeeLayout = (LinearLayout) findViewById(R.id.levyFeeLayout);
        TextView levyFeeTitleTextView = (ABCustomTextView) findViewById(R.id.levyFeeTitleTextView);
        levyFeeAmountTextView = (ABCustomTextView) findViewById(R.id.levyFeeAmountTextView);
        tollFeeLayout = (LinearLayout) findViewById(R.id.tollFeeLayout);
        TextView tollFeeTitleTextView = (ABCustomTextView) findViewById(R.id.tollFeeTitleTextView);
        tollFeeAmountTextView = (ABCustomTextView) findViewById(R.id.tollFeeAmountTextView);
        ABCustomTextView fastFilmTitleTextView = (ABCustomTextView) findViewById(R.id.fastFilmTitleTextView);
        fastFilmTextView = (ABCustomTextView) findViewById(R.id.fastFilmTextView);
        successFastFilmzLayout = (LinearLayout) findViewById(R.id.successFastFilmzLayout);
        fastFilmzLayout = (LinearLayout) findViewById(R.id.fastFilmzLayout);
        onwardReturnFastFilmzLayout = (LinearLayout) findViewById(R.id.onwardReturnFastFilmzLayout);
        passengerLayout = (LinearLayout) findViewById(R.id.passengerLayout);
        failureContactTextView = (ABCustomTextView) findViewById(R.id.failureContactTextView);

        failurePrimeTextView = (ABCustomTextView) findViewById(R.id.failureprimeTextView);
        failurePrimeLayout = (CardView) findViewById(R.id.failurePrimeLayout);
        singleJourneyFailurePrimeLayout = (CardView) findViewById(R.id.singleJourneyFailurePrimeLayout);
        singleJourneyFailurePrimeLayoutChanged = (CardView) findViewById(R.id.singleJourneyFailurePrimeLayoutChanged);
        singleJourneyFailurePrimeTextView = (ABCustomTextView) findViewById(R.id.singleJourneyFailureprimeTextView);
        onwardJourneyDetailLayout = (LinearLayout) findViewById(R.id.onwardJourneyDetailLayout);
        onwardJourneyCompleteLayout = (LinearLayout) findViewById(R.id.onwardJourneyCompleteLayout);
        ABCustomTextView onwardTitleTextView = (ABCustomTextView) findViewById(R.id.onwardTitleTextView);
        ABCustomTextView onwardTicketIdTitleTextView = (ABCustomTextView) findViewById(R.id.onwardTicketIdTitleTextView);
        onwardTicketIdTextView = (ABCustomTextView) findViewById(R.id.onwardTicketIdTextView);
        bookingIdTextView = (ABCustomTextView) findViewById(R.id.bookingIdTextView);
        travellersTextView = (ABCustomTextView) findViewById(R.id.travellers);
        TextView travellers1TextView = (ABCustomTextView) findViewById(R.id.travellers1);
        bookingIdTextViewTitle = (ABCustomTextView) findViewById(R.id.bookingIdTextViewTitle);

        operatorTextViewTitle = (ABCustomTextView) findViewById(R.id.operatorTextViewTitle);
        buspartneridtextViewTitle = (ABCustomTextView) findViewById(R.id.buspartneridtextViewTitle);
        journeyDateTextViewTitle = (ABCustomTextView) findViewById(R.id.journeyDateTextViewTitle);

        seatsTextViewTitle = (ABCustomTextView) findViewById(R.id.seatsTextViewTitle);
        boardingPntTextViewTitle = (ABCustomTextView) findViewById(R.id.boardingPntTextViewTitle);
        droppingPointTextViewTitle = (ABCustomTextView) findViewById(R.id.droppingPointTextViewTitle);

        serviceNoTextView = (ABCustomTextView) findViewById(R.id.serviceNoTextView);
        totalFareTitleTextView = (ABCustomTextView) findViewById(R.id.totalfareTitle);
        busType1TextViewTitle = (ABCustomTextView) findViewById(R.id.busType1TextViewTitle);
        homeTextViewTitle = (ABCustomTextView) findViewById(R.id.homeTextviewTitle);
        homeOnwardTextView = (ABCustomTextView) findViewById(R.id.homeOnward);
        returnOnwardTextView = (ABCustomTextView) findViewById(R.id.returnOnwardTextview);
        TextView bookingIdTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.bookingIdTextViewFailureTitle);
        TextView buspartneridtextViewFailureTitle = (ABCustomTextView) findViewById(R.id.buspartneridtextViewFailureTitle);
        TextView boardingPntTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.boardingPntTextViewFailureTitle);
        TextView droppingPointTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.droppingPointTextViewFailureTitle);
        TextView totalfareFailureTitle = (ABCustomTextView) findViewById(R.id.totalfareFailureTitle);
        TextView operatorTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.operatorTextViewFailureTitle);
        TextView busType1TextViewFailureTitle = (ABCustomTextView) findViewById(R.id.busType1TextViewFailureTitle);
        TextView journeyDateTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.journeyDateTextViewFailureTitle);
        TextView seatsTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.seatsTextViewFailureTitle);
        sourcetextviewFailure = (ABCustomTextView) findViewById(R.id.sourcetextviewFailure);
        destinationTextViewFailure = (ABCustomTextView) findViewById(R.id.destinationTextViewFailure);
        bookingIdTextViewFailure = (ABCustomTextView) findViewById(R.id.bookingIdTextViewFailure);
        journeyDateTextViewFailure = (ABCustomTextView) findViewById(R.id.journeyDateTextViewFailure);
        operatorTextViewFailure = (ABCustomTextView) findViewById(R.id.operatorTextViewFailure);
        seatsTextViewFailure = (ABCustomTextView) findViewById(R.id.seatsTextViewFailure);
        boardingPntTextViewFailure = (ABCustomTextView) findViewById(R.id.boardingPntTextViewFailure);
        droppingPointTextViewFailure = (ABCustomTextView) findViewById(R.id.droppingPointTextViewFailure);
        totalfareFailure = (ABCustomTextView) findViewById(R.id.totalfareFailure);
        busType1TextViewFailure = (ABCustomTextView) findViewById(R.id.busType1TextViewFailure);
        buspartneridtextViewFailure = (ABCustomTextView) findViewById(R.id.buspartneridtextViewFailure);
        seatsTextView = (ABCustomTextView) findViewById(R.id.seatsTextView);
        buspartneridtextView = (ABCustomTextView) findViewById(R.id.buspartneridtextView);

        serviceNoTextViewFailure = (ABCustomTextView) findViewById(R.id.serviceNoTextViewFailure);
        landMarkTextViewFailure = (ABCustomTextView) findViewById(R.id.landMarkTextViewFailure);

        ABCustomTextView onwardDateTitleTextView = (ABCustomTextView) findViewById(R.id.onwardDateTitleTextView);
        onwardDateTextView = (ABCustomTextView) findViewById(R.id.onwardDateTextView);
        journeyDateTextView = (ABCustomTextView) findViewById(R.id.journeyDateTextView);

        ABCustomTextView onwardDroppingTitleTextView = (ABCustomTextView) findViewById(R.id.onwardDroppingTitleTextView);
        onwardDroppingTextView = (ABCustomTextView) findViewById(R.id.onwardDroppingTextView);
        droppingPointTextView = (ABCustomTextView) findViewById(R.id.droppingPointTextView);

        ABCustomTextView onwardBoardingPointTitleTextView = (ABCustomTextView) findViewById(R.id.onwardBoardingPointTitleTextView);
        onwardBoardingPointTextView = (ABCustomTextView) findViewById(R.id.onwardBoardingPointTextView);
        ABCustomTextView onwardTravelsTitleTextView = (ABCustomTextView) findViewById(R.id.onwardTravelsTitleTextView);
        onwardTravelTextView = (ABCustomTextView) findViewById(R.id.onwardTravelTextView);
        ABCustomTextView onwardBusTypeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardBusTypeTitleTextView);
        onwardBusTypeTextView = (ABCustomTextView) findViewById(R.id.onwardBusTypeTextView);
        ABCustomTextView onwardSeatSelectionTitleTextView = (ABCustomTextView) findViewById(R.id.onwardSeatSelectionTitleTextView);
        onwardSeatSelectionTextView = (ABCustomTextView) findViewById(R.id.onwardSeatSelectionTextView);
        returnJourneyDetailLayout = (LinearLayout) findViewById(R.id.returnJourneyDetailLayout);
        returnJourneyCompleteLayout = (LinearLayout) findViewById(R.id.returnJourneyCompleteLayout);
        ABCustomTextView returnTitleTextView = (ABCustomTextView) findViewById(R.id.returnTitleTextView);
        ABCustomTextView returnTicketIdTitleTextView = (ABCustomTextView) findViewById(R.id.returnTicketIdTitleTextView);
        returnTicketIdTextView = (ABCustomTextView) findViewById(R.id.returnTicketIdTextView);
        ABCustomTextView returnDateTitleTextView = (ABCustomTextView) findViewById(R.id.returnDateTitleTextView);
        returnDateTextView = (ABCustomTextView) findViewById(R.id.returnDateTextView);
        ABCustomTextView returnBoardingPointTitleTextView = (ABCustomTextView) findViewById(R.id.returnBoardingPointTitleTextView);
        returnBoardingPointTextView = (ABCustomTextView) findViewById(R.id.returnBoardingPointTextView);
        ABCustomTextView returnDroppingTitleTextView = (ABCustomTextView) findViewById(R.id.returnDroppingTitleTextView);
        returnDroppingTextView = (ABCustomTextView) findViewById(R.id.returnDroppingTextView);
        ABCustomTextView returnTravelsTitleTextView = (ABCustomTextView) findViewById(R.id.returnTravelsTitleTextView);
        returnTravelTextView = (ABCustomTextView) findViewById(R.id.returnTravelTextView);
        ABCustomTextView returnBusTypeTitleTextView = (ABCustomTextView) findViewById(R.id.returnBusTypeTitleTextView);
        returnBusTypeTextView = (ABCustomTextView) findViewById(R.id.returnBusTypeTextView);
        onwardTextView = (ABCustomTextView) findViewById(R.id.onwardTextView);
        returnTextView = (ABCustomTextView) findViewById(R.id.returnTextView);

        onwardReturnLayout = (LinearLayout) findViewById(R.id.OnwardReturnLayout);

        ABCustomTextView returnSeatSelectionTitleTextView = (ABCustomTextView) findViewById(R.id.returnSeatSelectionTitleTextView);
        returnSeatSelectionTextView = (ABCustomTextView) findViewById(R.id.returnSeatSelectionTextView);

        ABCustomTextView onwardReturnTicketFareTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketFareTitleTextView);
        onwardReturnTicketFareTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketFareTextView);

        ABCustomTextView onwardReturnInsuranceTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnInsuranceTitleTextView);
        onwardReturnInsuranceTextView = (ABCustomTextView) findViewById(R.id.onwardReturnInsuranceTextView);
        onwardReturnInsuranceSubTextView = (ABCustomTextView) findViewById(R.id.onwardReturnInsuranceSubTextView);

        ABCustomTextView onwardReturnOtherDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOtherDiscountTitleTextView);
        onwardReturnOtherDiscountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOtherDiscountTextView);

        ABCustomTextView onwardReturnTicketBaseFareTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketBaseFareTitleTextView);
        onwardReturnTicketBaseFareTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketBaseFareTextView);

        ABCustomTextView onwardReturnOperatorDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOperatorDiscountTitleTextView);
        onwardReturnOperatorDiscountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOperatorDiscountTextView);

        ABCustomTextView onwardReturnWallettitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnWallettitleTextView);
        onwardReturnWalletAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnWalletAmountTextView);

        TextView onwardReturnServiceTaxTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxTitleTextView);
        onwardReturnServiceTaxAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxAmountTextView);

        onwardReturnServiceChargeLayout = (LinearLayout) findViewById(R.id.onwardReturnServiceChargeLayout);

        TextView onwardReturnServiceChargeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceChargeTitleTextView);
        onwardReturnServiceChargeAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceChargeAmountTextView);
        onwardReturnServiceTaxRTCLayout = (LinearLayout) findViewById(R.id.onwardReturnServiceTaxRTCLayout);

        TextView onwardReturnServiceTaxRTCTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxRTCTitleTextView);
        onwardReturnServiceTaxRTCTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxRTCTextView);
        onwardReturnLevyFeeLayout = (LinearLayout) findViewById(R.id.onwardReturnLevyFeeLayout);

        TextView onwardReturnLevyFeeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnLevyFeeTitleTextView);
        onwardReturnLevyFeeAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnLevyFeeAmountTextView);
        onwardReturnTollFeeLayout = (LinearLayout) findViewById(R.id.onwardReturnTollFeeLayout);
        TextView onwardReturnTollFeeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTollFeeTitleTextView);
        onwardReturnTollFeeAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTollFeeAmountTextView);
        ABCustomTextView onwardReturnFastFilmTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnFastFilmTitleTextView);
        onwardReturnFastFilmTextView = (ABCustomTextView) findViewById(R.id.onwardReturnFastFilmTextView);

        onwardReturnPassengerLayout = (LinearLayout) findViewById(R.id.onwardReturnPassengerLayout);
        passengerConfirmLayout = (LinearLayout) findViewById(R.id.passengerConfirmLayout);
        bookReturnLayout = (LinearLayout) findViewById(R.id.bookReturnLayout);
        bookReturnLayoutChanged = (LinearLayout) findViewById(R.id.bookReturnLayoutChanged);
        successBookReturnLayout = (LinearLayout) findViewById(R.id.successBookReturnLayout);

        serviceNoFailureLayout = (LinearLayout) findViewById(R.id.serviceNoFailureLayout);
        landMarkFailureLayout = (LinearLayout) findViewById(R.id.LandMarkFailureLayout);
        serviceNoLayout = (LinearLayout) findViewById(R.id.serviceNoLayout);
        onwardReturnJourneyCompleteLayout = (LinearLayout) findViewById(R.id.onwardReturnJourneyCompleteLayout);
        onwardReturnTicketDetailLayout = (RelativeLayout) findViewById(R.id.onwardReturnTicketDetailLayout);
        onwardReturnTicketLayout = (RelativeLayout) findViewById(R.id.onwardReturnTicketLayout);
        onwardReturnDownArrowImageView = (ImageView) findViewById(R.id.onwardReturnDownArrowImageView);

        ABCustomTextView onwardReturnTicketTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketTextView);
        chatWithUsCardView = (CardView) findViewById(R.id.chatWithUsCardView);
        successPassengerLayout = (LinearLayout) findViewById(R.id.successPassengerLayout);
        sourceDestinationTextView = (ABCustomTextView) findViewById(R.id.sourceDestinationTextView);
        sourceDestination1TextView = (ABCustomTextView) findViewById(R.id.sourceDestination1TextView);
        sourceDestination3TextView = (ABCustomTextView) findViewById(R.id.sourceDestination3TextView);
        failureMessageTextView = (ABCustomTextView) findViewById(R.id.failureMessageTextView);
        successJourneyTicketLayout = (RelativeLayout) findViewById(R.id.successJourneyTicketLayout);
        successJourneyDownArrowImageView = (ImageView) findViewById(R.id.successJourneyDownArrowImageView);
        successConfirmImageView = (ImageView) findViewById(R.id.successConfirmImageView);
        failureImageView = (ImageView) findViewById(R.id.failureImageView);
        failStatusIconImageView = (ImageView) findViewById(R.id.failStatusIconImageView);
        failureDetailLayout = (LinearLayout) findViewById(R.id.failureDetailLayout);
        successJourneyCompleteLayout = (LinearLayout) findViewById(R.id.successJourneyCompleteLayout);
        successTitleTextView = (ABCustomTextView) findViewById(R.id.successTitleTextView);
        successTicketIdTextView = (ABCustomTextView) findViewById(R.id.successTicketIdTextView);
        successDateTextView = (ABCustomTextView) findViewById(R.id.successDateTextView);
        successDroppingTextView = (ABCustomTextView) findViewById(R.id.successDroppingTextView);
        successBoardingPointTextView = (ABCustomTextView) findViewById(R.id.successBoardingPointTextView);
        successTravelTextView = (ABCustomTextView) findViewById(R.id.successTravelTextView);
        successBusTypeTextView = (ABCustomTextView) findViewById(R.id.successBusTypeTextView);
        successBusTypeTextView = (ABCustomTextView) findViewById(R.id.successBusTypeTextView);
        successOtherDiscountTextView = (ABCustomTextView) findViewById(R.id.successOtherDiscountTextView);
        successInsuranceTextView = (ABCustomTextView) findViewById(R.id.successInsuranceTextView);
        successInsuranceSubTextView = (ABCustomTextView) findViewById(R.id.successinsuranceSubTextView);
        successSeatSelectionTextView = (ABCustomTextView) findViewById(R.id.successSeatSelectionTextView);

        ABCustomTextView successTicketFareTitleTextView = (ABCustomTextView) findViewById(R.id.successTicketFareTitleTextView);

        successTicketFareTextView = (ABCustomTextView) findViewById(R.id.successTicketFareTextView);

        hintFailTextView = (ABCustomTextView) findViewById(R.id.hintFailTextView);

        ABCustomTextView successTicketBaseFareTitleTextView = (ABCustomTextView) findViewById(R.id.successTicketBaseFareTitleTextView);
        successTicketBaseFareTextView = (ABCustomTextView) findViewById(R.id.successTicketBaseFareTextView);
        successOperatorDiscountTextView = (ABCustomTextView) findViewById(R.id.successOperatorDiscountTextView);
        successWalletAmountTextView = (ABCustomTextView) findViewById(R.id.successWalletAmountTextView);
        TextView successServiceTaxTitleTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxTitleTextView);
        successServiceTaxAmountTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxAmountTextView);
        successServiceChargeLayout = (LinearLayout) findViewById(R.id.successServiceChargeLayout);
        TextView successServiceChargeTitleTextView = (ABCustomTextView) findViewById(R.id.successServiceChargeTitleTextView);
        successServiceChargeAmountTextView = (ABCustomTextView) findViewById(R.id.successServiceChargeAmountTextView);
        successServiceTaxRTCLayout = (LinearLayout) findViewById(R.id.successServiceTaxRTCLayout);
        TextView successServiceTaxRTCTitleTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxRTCTitleTextView);
        successServiceTaxRTCTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxRTCTextView);
        successLevyFeeLayout = (LinearLayout) findViewById(R.id.successLevyFeeLayout);
        TextView successLevyFeeTitleTextView = (ABCustomTextView) findViewById(R.id.successLevyFeeTitleTextView);
        successLevyFeeAmountTextView = (ABCustomTextView) findViewById(R.id.successLevyFeeAmountTextView);
        successTollFeeLayout = (LinearLayout) findViewById(R.id.successTollFeeLayout);
        TextView successTollFeeTitleTextView = (ABCustomTextView) findViewById(R.id.successTollFeeTitleTextView);
        successTollFeeAmountTextView = (ABCustomTextView) findViewById(R.id.successTollFeeAmountTextView);
        successFastFilmTextView = (ABCustomTextView) findViewById(R.id.successFastFilmTextView);

        // The success details and the failure details both start hidden, so neither state is
        // visible before the ticket fetch or showFailure sets one.
        successJourneyCompleteLayout.setVisibility(View.GONE);
        failureDetailLayout.setVisibility(View.GONE);

        primeTextView = (ABCustomTextView) findViewById(R.id.primeTextView);
        onwardReturnPrimeTextView = (ABCustomTextView) findViewById(R.id.onwardReturnPrimeTextView);
        successPrimeTextView = (ABCustomTextView) findViewById(R.id.successPrimeTextView);
        freeCancellationTextView = (ABCustomTextView) findViewById(R.id.freeCancellationTextView);
        onwardReturnFreeCancellationTextView = (ABCustomTextView) findViewById(R.id.onwardReturnFreeCancellationTextView);
        successFreeCancellationTextView = (ABCustomTextView) findViewById(R.id.successFreeCancellationTextView);
        primeLayout = (LinearLayout) findViewById(R.id.primeLayout);
        onwardReturnPrimeLayout = (LinearLayout) findViewById(R.id.onwardReturnPrimeLayout);
        successPrimeLayout = (LinearLayout) findViewById(R.id.successPrimeLayout);
        freeCancellationLayout = (LinearLayout) findViewById(R.id.freeCancellationLayout);
        onwardReturnFreeCancellationLayout = (LinearLayout) findViewById(R.id.onwardReturnFreeCancellationLayout);
        successFreeCancellationLayout = (LinearLayout) findViewById(R.id.successFreeCancellationLayout);
        insuranceSubTextViewLayout = (LinearLayout) findViewById(R.id.insuranceSubTextViewLayout);
        successInsuranceSubTextViewLayout = (LinearLayout) findViewById(R.id.successinsuranceSubTextViewLayout);
        onwardReturnInsuranceSubTextViewLayout = (LinearLayout) findViewById(R.id.onwardReturnInsuranceSubTextViewLayout);
        topAndBottomImageView = (ImageView) findViewById(R.id.topAndBottomImageview);
        topAndBottomImageViewFailure = (ImageView) findViewById(R.id.topAndBottomImageviewFailure);
        confirmOfferImageView = (ImageView) findViewById(R.id.confirmOfferImageView);
        imagesContainerScrollView = (HorizontalScrollView) findViewById(R.id.about_images_container_scroll);

        // Typefaces are applied only after every view has been looked up, because several of these
        // views are locals bound just above.
        ratingTextView.setTypeface(appSession.getRegularTypeface());
        ratingSub2TextView.setTypeface(appSession.getRegularTypeface());
        ratingSubTextView.setTypeface(appSession.getRegularTypeface());

        travellersTextView.setTypeface(appSession.getRegularTypeface());
        travellers1TextView.setTypeface(appSession.getRegularTypeface());

        bookingIdTextView.setTypeface(appSession.getRegularTypeface());
        bookingIdTextViewTitle.setTypeface(appSession.getRegularTypeface());

        operatorTextView.setTypeface(appSession.getRegularTypeface());
        operatorTextViewTitle.setTypeface(appSession.getRegularTypeface());

        buspartneridtextView.setTypeface(appSession.getRegularTypeface());
        buspartneridtextViewTitle.setTypeface(appSession.getRegularTypeface());

        journeyDateTextView.setTypeface(appSession.getRegularTypeface());
        journeyDateTextViewTitle.setTypeface(appSession.getRegularTypeface());
        seatsTextView.setTypeface(appSession.getRegularTypeface());

        seatsTextViewTitle.setTypeface(appSession.getRegularTypeface());
        boardingPntTextView.setTypeface(appSession.getRegularTypeface());
        boardingPntTextViewTitle.setTypeface(appSession.getRegularTypeface());

        droppingPointTextView.setTypeface(appSession.getRegularTypeface());
        droppingPointTextViewTitle.setTypeface(appSession.getRegularTypeface());

        totalFareTitleTextView.setTypeface(appSession.getRegularTypeface());

        sourceTextView.setTypeface(appSession.getRegularTypeface());

        destinationTextView.setTypeface(appSession.getRegularTypeface());
        busType1TextView.setTypeface(appSession.getRegularTypeface());

        busType1TextViewTitle.setTypeface(appSession.getRegularTypeface());
        homeTextViewTitle.setTypeface(appSession.getRegularTypeface());

        homeOnwardTextView.setTypeface(appSession.getRegularTypeface());
        returnOnwardTextView.setTypeface(appSession.getRegularTypeface());

        bookingIdTextViewFailure.setTypeface(appSession.getRegularTypeface());
        buspartneridtextViewFailure.setTypeface(appSession.getRegularTypeface());

        boardingPntTextViewFailure.setTypeface(appSession.getRegularTypeface());
        droppingPointTextViewFailure.setTypeface(appSession.getRegularTypeface());

        destinationTextViewFailure.setTypeface(appSession.getRegularTypeface());
        sourcetextviewFailure.setTypeface(appSession.getRegularTypeface());
        operatorTextViewFailure.setTypeface(appSession.getRegularTypeface());
        busType1TextViewFailure.setTypeface(appSession.getRegularTypeface());
        journeyDateTextViewFailure.setTypeface(appSession.getRegularTypeface());
        seatsTextViewFailure.setTypeface(appSession.getRegularTypeface());

        bookingIdTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        buspartneridtextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        boardingPntTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        droppingPointTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        totalfareFailureTitle.setTypeface(appSession.getRegularTypeface());
        operatorTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        busType1TextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        journeyDateTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        seatsTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());

        // The error help configs are read from preferences before either entry path runs, so they
        // are available to both the failure and success handling.
        errorHelpConfigs = appSession.getErrorHelpConfigs();

        // Loading every stored payment error message is wrapped in a try block. On any exception
        // the empty list above is kept, and the screen continues.
        try {
            errorMessages = (ArrayList<ABPaymentErrorMessage>) SugarRecord.listAll(ABPaymentErrorMessage.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both home buttons behave exactly like the system Back key, so any back handling in this
        // activity also applies to them.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABConfirmationFragment.this.onBackPressed();
            }
        });
        onwardReturnHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABConfirmationFragment.this.onBackPressed();
            }
        });
        // Both book-return buttons forward to bookReturnTextView's click listener. That listener
        // is attached only on the paymentInfo path, so on the failure_order path these clicks
        // reach no listener.
        bookReturnLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookReturnTextView.performClick();
            }
        });
        successBookReturnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookReturnTextView.performClick();
            }
        });
        // A non-empty deep link opens MainActivity with that link as urlWebLink. Otherwise
        // MainActivity is brought to the top of a fresh or cleared task and asked to open chat.
        // Both paths finish this screen so that Back does not return to it.
        chatWithUsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deepLinkUrl != null && !deepLinkUrl.equalsIgnoreCase("")) {

                    Intent chatIntent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    chatIntent.putExtra("urlWebLink", deepLinkUrl);
                    startActivity(chatIntent);
                    finish();

                } else {
                    Intent chatIntent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chatIntent.putExtra(getString(R.string.navigate_to_chat), true);
                    startActivity(chatIntent);
                    finish();
                }
            }
        });
        // Spaces in the banner link are replaced with %20 before parsing, so "a b" becomes
        // "a%20b". Other characters pass through unchanged. bannerLink must be non-null when the
        // banner is tapped.
        confirmOfferImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redirectTOHome = new Intent(ABConfirmationFragment.this, MainActivity.class);
                redirectTOHome.setData(Uri.parse(bannerLink.replace(" ", "%20")));
                redirectTOHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                redirectTOHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(redirectTOHome);
                finish();
            }
        });

        // This toggle tracks its own isFailureDetailsExpanded flag. Expanding makes the layout
        // visible before the slide-down starts. Collapsing does not hide it here; the slide-up
        // reports to this activity's AnimationListener methods instead.
        topAndBottomImageViewFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFailureDetailsExpanded) {
                    isFailureDetailsExpanded = true;
                    expandedDetailsLayoutFailure.setVisibility(View.VISIBLE);
                    topAndBottomImageViewFailure.setImageResource(2131231159);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    expandedDetailsLayoutFailure.startAnimation(animation);
                } else {
                    isFailureDetailsExpanded = false;
                    topAndBottomImageViewFailure.setImageResource(2131231304);
                    // The failure and success toggles both store their slide-up animation in the
                    // same slideUpAnimation field, so only the most recently started one is held.
                    slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    slideUpAnimation.setAnimationListener(ABConfirmationFragment.this);
                    expandedDetailsLayoutFailure.startAnimation(slideUpAnimation);
                }
            }
        });

        // The success-details toggle mirrors the failure toggle: visible before the slide-down,
        // and on collapse it is left to the slide-up animation's listener.
        topAndBottomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDetailsExpanded) {
                    isDetailsExpanded = true;
                    expandedDetailsLayout.setVisibility(View.VISIBLE);
                    topAndBottomImageView.setImageResource(2131231159);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    expandedDetailsLayout.startAnimation(animation);
                } else {
                    isDetailsExpanded = false;
                    topAndBottomImageView.setImageResource(2131231304);
                    slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    slideUpAnimation.setAnimationListener(ABConfirmationFragment.this);
                    expandedDetailsLayout.startAnimation(slideUpAnimation);
                }
            }
        });
        // Selecting the onward tab restyles both tabs so that exactly one appears selected, then
        // refills the shared detail views with onward data through populateTicketDetails.
        onwardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDestinationImageView.setImageResource(2131231572);

                returnTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.sourceOrDestiname));
                returnTextView.setBackgroundResource(R.drawable.rounded_white_drawable);
                onwardTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                onwardTextView.setBackgroundResource(R.drawable.rounded_rectangle_left_red_color);

                populateTicketDetails();
            }
        });


        // Selecting the return tab is the mirror image. The detail views are refilled by
        // updateTicketDetails instead.
        returnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDestinationImageView.setImageResource(2131231574);

                onwardTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.sourceOrDestiname));
                onwardTextView.setBackgroundResource(R.drawable.rounded_white_drawable_left);
                returnTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                returnTextView.setBackgroundResource(R.drawable.rounded_rectangle_right_red_color);

                updateTicketDetails();
            }
        });

        // Two entry modes exist. A failure_order bundle marks a payment that came back as failed
        // and is checked first. Otherwise the paymentInfo bundle drives the success flow. Only the
        // paymentInfo path attaches the ticket, rate, Book Again and book-return listeners and
        // sets the fare titles.
        extras = getIntent().getBundleExtra("failure_order");
        if (extras != null) {
            boolean hasUser = appSession.getUser() != null;
            // On the failure path the prime id is the part of the inaugural offer's string form
            // before the first hyphen. For example, "A-B" gives "A", and a value with no hyphen is
            // used whole. This happens only with the prime switch on, a logged-in user and an
            // offer present.
            if (extras.getBoolean("isPrimeSwitch") && hasUser && appSession.getInauguralOffer() != null) {
                primeId = appSession.getInauguralOffer().toString().split("-")[0].toString();
            }
            // The UPI details are copied with explicit defaults: false for the flags and null for
            // the app name and id when the keys are missing.
            isTopUPIOption = extras.getBoolean("isTopUPIOption", false);
            upiAppName = extras.getString("upiAppName", null);
            isEnteredManualUPI = extras.getBoolean("isEnteredManualUPI", false);
            upiId = extras.getString("upiId", null);
            isBackPressed = extras.getBoolean("isBackPressed", false);
            isPrimeSwitch = extras.getBoolean("isPrimeSwitch");
            couponCodeSource = extras.getString("couponCodeSource");
            searchBundle = (ABSearchBundle) extras.getSerializable("searchBundle");
            if (searchBundle != null) {
                onwardSearchData = searchBundle.getOnwardJourneyAbSearchData();
                returnSearchData = searchBundle.getReturnJourneyAbSearchData();
                onwardServiceDetails = searchBundle.getOnwardAbServiceDetails();
                serviceDetails = searchBundle.getReturnAbServiceDetails();
                onwardRecommendations = searchBundle.getOnwardTopOperatorResponse();
                operatorTo = searchBundle.getReturnTopOperatorResponse();
                searchBundle.getOnwardIsSingleLady();
                searchBundle.getReturnIsSingleLady();
            }
            // Passengers, payment response and payment request are taken from the failure bundle
            // as-is. Any of them may be null if the caller omitted the key.
            passengers = (ArrayList<ABPassengerInfo>) extras.getSerializable("PassengerDetailList");
            paymentResponse = (ABPaymentResponse) extras.getSerializable("ABPaymentResponse");
            paymentRequest = (ABPaymentRequest) extras.getSerializable("ABPaymentRequest");
            extras.getBoolean("is_fastFilm_selected");
            extras.getBoolean("isCouponCodeApplied");
            isWhatsAppEnabled = extras.getBoolean("isEnabledWhatsApp");
            extras.getBoolean("isComplementaryInsurance");
            extras.getBoolean("isGeneralInsurance");
            extras.getString("insurancePartnerName");
            extras.getString("couponCode");
            // The payment method flags are copied in the same way on both entry paths, so later
            // handling sees the same fields whichever bundle was used.
            isNetBanking = extras.getBoolean("netBank");
            extras.getBoolean("isContactNumberChanged");
            paymentModeName = extras.getString("paymentModeName");
            extras.getBoolean("shouldSave");
            extras.getString("cardType");
            extras.getString("cardMake");
            isSavedCard = extras.getBoolean("isSavedCard");
            failureCaseId = extras.getString("failure_case_id");
            // Bundle.getDouble returns 0.0 when the key is missing, so fastFilmAmount is never
            // null after this line, even though the field is a boxed Double.
            fastFilmAmount = extras.getDouble("fastFilmAmount");
            // The operator discount is parsed only when the extra is present and non-empty.
            // Otherwise the field stays at its default of 0. The value must be a decimal number
            // string: "12.5" gives 12.5f.
            if (extras.getString("operator_discount") != null && !extras.getString("operator_discount").equalsIgnoreCase("")) {
                operatorDiscount = Float.parseFloat(extras.getString("operator_discount"));
            }
            // The return discount follows the same rule as the onward discount. It is absent for
            // single journeys, which leaves returnOperatorDiscount at 0.
            if (extras.getString("returnOperator_discount") != null && !extras.getString("returnOperator_discount").equalsIgnoreCase("")) {
                returnOperatorDiscount = Float.parseFloat(extras.getString("returnOperator_discount"));
            }
            // A failure_order bundle with no failure case id is not shown as a failure. The ticket
            // is fetched instead, the same as on the paymentInfo path. Only a present case id
            // leads to showFailure.
            if (failureCaseId == null) {
                appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL FAILURE CASE");
                fetchTicket();
            } else {
                // The loop does not stop at the first match, so if several stored messages share
                // the case id, the last one wins. Case ids are matched ignoring case. If the list
                // is non-empty but nothing matches, neither message is assigned here. Both then
                // keep their current field values, null on a fresh activity, when showFailure is
                // called.
                if (errorMessages != null && errorMessages.size() > 0) {
                    for (ABPaymentErrorMessage paymentErrorMessage : errorMessages) {
                        if (paymentErrorMessage != null && paymentErrorMessage.getCaseId() != null && paymentErrorMessage.getCaseId().equalsIgnoreCase(failureCaseId)) {
                            if (paymentErrorMessage.getMessage1() != null) {
                                confirmationMessage = paymentErrorMessage.getMessage1();
                            }
                            if (paymentErrorMessage.getMessage2() != null) {
                                failureMessage2 = paymentErrorMessage.getMessage2();
                            } else {
                                failureMessage2 = getString(R.string.payment_error);
                            }
                        }
                    }
                } else {
                    failureMessage2 = getString(R.string.payment_error);
                }
                showFailure(failureCaseId, confirmationMessage, failureMessage2);
            }
        } else {

            // In the success flow, totalAmount is read from the search bundle only on this path.
            // The failure_order path never sets it.
            extras = getIntent().getBundleExtra("paymentInfo");
            if (extras != null) {
                isTopUPIOption = extras.getBoolean("isTopUPIOption", false);
                upiAppName = extras.getString("upiAppName", null);
                isEnteredManualUPI = extras.getBoolean("isEnteredManualUPI", false);
                upiId = extras.getString("upiId", null);
                // On the paymentInfo path the prime id comes from the stored prime id rather than
                // the inaugural offer. It still requires a logged-in user and the prime switch. A
                // null stored id leaves primeId unchanged.
                if (appSession.getUser() != null && extras.getBoolean("isPrimeSwitch")) {
                    if (appSession.getPrimeId() != null) {
                        primeId = appSession.getPrimeId();
                    }
                }
                isBackPressed = extras.getBoolean("isBackPressed", false);
                isPrimeSwitch = extras.getBoolean("isPrimeSwitch");
                // The search bundle is optional at this point, but the seat list reads further
                // down in this path require it.
                searchBundle = (ABSearchBundle) extras.getSerializable("searchBundle");
                if (searchBundle != null) {
                    onwardSearchData = searchBundle.getOnwardJourneyAbSearchData();
                    returnSearchData = searchBundle.getReturnJourneyAbSearchData();
                    onwardServiceDetails = searchBundle.getOnwardAbServiceDetails();
                    serviceDetails = searchBundle.getReturnAbServiceDetails();
                    onwardRecommendations = searchBundle.getOnwardTopOperatorResponse();
                    operatorTo = searchBundle.getReturnTopOperatorResponse();
                    searchBundle.getOnwardIsSingleLady();
                    searchBundle.getReturnIsSingleLady();
                    totalAmount = searchBundle.getOnwardReturnTotalAmount();
                }
                // In the success flow the passenger list must be non-empty if rating or the
                // stored-entry clear at the end reaches the first passenger.
                passengers = (ArrayList<ABPassengerInfo>) extras.getSerializable("PassengerDetailList");
                paymentResponse = (ABPaymentResponse) extras.getSerializable("ABPaymentResponse");
                paymentRequest = (ABPaymentRequest) extras.getSerializable("ABPaymentRequest");
                fastFilmAmount = extras.getDouble("fastFilmAmount");
                extras.getBoolean("is_fastFilm_selected");
                extras.getBoolean("isCouponCodeApplied");
                isWhatsAppEnabled = extras.getBoolean("isEnabledWhatsApp");
                extras.getBoolean("isComplementaryInsurance");
                extras.getBoolean("isGeneralInsurance");
                extras.getString("insurancePartnerName");
                extras.getString("couponCode");
                isNetBanking = extras.getBoolean("netBank");
                extras.getBoolean("isContactNumberChanged");
                paymentModeName = extras.getString("paymentModeName");
                extras.getBoolean("shouldSave");
                extras.getString("cardType");
                extras.getString("cardMake");
                isSavedCard = extras.getBoolean("isSavedCard");

                // The paymentInfo path tests emptiness with length() instead of
                // equalsIgnoreCase(""). Both accept the same inputs, and parsing still needs a
                // numeric string.
                if (extras.getString("operator_discount") != null && extras.getString("operator_discount").length() > 0) {
                    operatorDiscount = Float.parseFloat(extras.getString("operator_discount"));
                }
                if (extras.getString("returnOperator_discount") != null && !extras.getString("returnOperator_discount").equalsIgnoreCase("")) {
                    returnOperatorDiscount = Float.parseFloat(extras.getString("returnOperator_discount"));
                }

                // Payment mode 11 reports the total scaled by 100
                if (totalAmount != null && !TextUtils.isEmpty(totalAmount)) {
                    if (paymentRequest != null) {
                        if (paymentRequest.getPaymentMode() != null) {
                            if (paymentRequest.getPaymentMode().equalsIgnoreCase("11")) {
                                // For example, a stored total of "12550" parses to 12550.0,
                                // divides to 125.5 and is written back as "125.5". "199" becomes
                                // "1.99". The division is in float, and the result replaces
                                // totalAmount as a string.
                                totalAmount = String.valueOf(Float.parseFloat(totalAmount) / 100);
                            }
                        }
                    }
                }
            }
            // A booking started from the return-journey flow hides the book-return prompt, so a
            // return is not offered again. The single-journey detail layout is hidden in both
            // cases.
            if (appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                bookReturnLayout.setVisibility(View.GONE);
                singleJourneyTicketDetailLayout.setVisibility(View.GONE);
            } else {
                bookReturnLayout.setVisibility(View.VISIBLE);
                singleJourneyTicketDetailLayout.setVisibility(View.GONE);
            }


            // isTicketExpanded is one flag shared by the success, single-journey and onward-return
            // headers. Toggling any one of them flips the state that the other two read on their
            // next click. The "ticket details viewed" event is sent only when a header expands.
            successJourneyTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTicketDetailsClicked = true;
                    if (isTicketExpanded) {
                        isTicketExpanded = false;
                        successJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
                        successJourneyCompleteLayout.setVisibility(View.GONE);
                        successJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                    } else {
                        isTicketExpanded = true;
                        trackPaymentEvent("bus_ticket_details_viewed", "");
                        successJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231578));
                        successJourneyCompleteLayout.setVisibility(View.VISIBLE);
                        successJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.busList_sort_bg_color));
                    }
                }
            });
            // Book Again recomputes the onward and return totals from the request before
            // navigating. For example, "450,450,500" sums to 1400. split drops trailing empty
            // entries, but an empty entry in the middle, as in "450,,500", fails to parse, and
            // this parse is not wrapped in a try block.
            bookAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paymentRequest != null && paymentRequest.getSelectedSeatFares() != null) {
                        onwardTotalFare = 0;
                        String[] fares = paymentRequest.getSelectedSeatFares().split(",");
                        if (fares.length > 0) {
                            for (String seatFare : fares) {
                                onwardTotalFare += Float.parseFloat(seatFare);
                            }
                        }
                        if (paymentRequest.getRtn() != null && paymentRequest.getRtn().getSelectedSeatFares() != null) {
                            returnTotalFare = 0;
                            String[] returnFares = paymentRequest.getRtn().getSelectedSeatFares().split(",");
                            if (returnFares.length > 0) {
                                for (String seatFare : returnFares) {
                                    returnTotalFare += Float.parseFloat(seatFare);
                                }
                            }
                        }
                    }
                    // The pending-redirect flag is cleared before navigation starts, whether or
                    // not the navigation guard below lets this tap through.
                    isRedirectPending = false;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Category", "Fail Transaction");
                    params.put("Action", "Fail-Transaction-Book Again");
                    params.put("Label", "Users clicked Book Again button if transaction fails");
                    appSession.sendGaEvent("Book Again", params);
                    // isNavigating lets only the first tap start navigation until the flag is
                    // cleared elsewhere. The analytics event above is still sent on every tap.
                    // Book Again passes 1 to navigateBookAgain, and book return passes 2.
                    if (!isNavigating) {
                        showDefaultProgress();
                        isNavigating = true;
                        navigateBookAgain(1);
                    }
                }
            });
            // The user is loaded before the rate listener can fire, because that listener reads
            // user when building the rate request.
            loadUser();

            // All three ticket headers start collapsed, with the down arrow and a white
            // background, so they agree with the shared isTicketExpanded flag set to false just
            // above.
            isTicketExpanded = false;
            onwardReturnTicketDetailLayout.setVisibility(View.GONE);
            singleJourneyCompleteLayout.setVisibility(View.GONE);
            onwardReturnJourneyCompleteLayout.setVisibility(View.GONE);
            singleJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
            singleJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
            onwardReturnDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231238));
            onwardReturnTicketLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            successJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231238));
            successJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            bookAgainButton.setTypeface(appSession.getRegularTypeface());
            ratingErrorTextView.setVisibility(View.GONE);
            // In this path searchBundle is dereferenced with no null check. The paymentInfo extras
            // must therefore carry a searchBundle, and it is also absent if no paymentInfo bundle
            // was passed at all. Both seat list responses may still be null, and the title code
            // below checks only the onward one before use.
            onwardSeatListResponse = searchBundle.getOnwardAbSeatListResponse();
            returnSeatListResponse = searchBundle.getReturnAbSeatListResponse();
            if ((onwardServiceDetails != null && serviceDetails != null) && (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getResources().getString(R.string.isRTC))) && (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getResources().getString(R.string.isRTC)))) {
                // Server-supplied titles are used only when the onward seat list has exactly 14
                // entries. Each index comes from an integer string resource, so those resources
                // must hold decimal numbers below 14. A null entry at an index falls back to the
                // matching default string.
                if (onwardSeatListResponse != null && onwardSeatListResponse.getTitles() != null && onwardSeatListResponse.getTitles().size() > 0 && onwardSeatListResponse.getTitles().size() == 14) {
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                        ticketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        successTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        onwardReturnTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));

                        // The base-fare title gets the passenger count appended. One passenger
                        // adds " (For 1 seat)", and three add " (For 3 seats)". The suffix is
                        // appended to the text just set, so this block must run right after the
                        // title is assigned, or the suffix would stack on earlier text.
                        if (passengers != null) {
                            String seats = String.valueOf(passengers.size());
                            if (passengers.size() == 1) {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                            } else {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                            }
                        }
                    } else {
                        ticketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        successTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        onwardReturnTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                        serviceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        successServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        onwardReturnServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    } else {
                        serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                        tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    } else {
                        tollFeeTitleTextView.setText(getString(R.string.tollfee));
                        successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }
                } else {
                    serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                }
            } else if ((onwardServiceDetails != null && serviceDetails == null) && (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))) {
                if (onwardSeatListResponse != null && onwardSeatListResponse.getTitles() != null && onwardSeatListResponse.getTitles().size() > 0 && onwardSeatListResponse.getTitles().size() == 14) {
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                        ticketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        successTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        onwardReturnTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        if (passengers != null) {
                            String seats = String.valueOf(passengers.size());
                            if (passengers.size() == 1) {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                            } else {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                            }
                        }
                    } else {
                        ticketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        successTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        onwardReturnTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                        serviceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        successServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        onwardReturnServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    } else {
                        serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                        tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    } else {
                        tollFeeTitleTextView.setText(getString(R.string.tollfee));
                        successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }

                } else {
                    serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                }

            } else {
                if (onwardSeatListResponse != null && onwardSeatListResponse.getTitles() != null && onwardSeatListResponse.getTitles().size() > 0 && onwardSeatListResponse.getTitles().size() == 14) {
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                        ticketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        successTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        onwardReturnTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        if (passengers != null) {
                            String seats = String.valueOf(passengers.size());
                            if (passengers.size() == 1) {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                            } else {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                            }
                        }
                    } else {
                        ticketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        successTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        onwardReturnTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                        serviceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        successServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        onwardReturnServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    } else {
                        serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))) != null) {
                        serviceChargeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                        onwardReturnServiceChargeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                        successServiceChargeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                    } else {
                        onwardReturnServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                        successServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                        serviceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                        tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    } else {
                        tollFeeTitleTextView.setText(getString(R.string.tollfee));
                        successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }
                } else {
                    serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                }
                // Onward is private and return is RTC. The levy and RTC service-fee titles already
                // set from the onward list are overwritten here from the return seat list.
                // returnSeatListResponse and its titles are read without a null or size check, so
                // in this combination they must be present and must cover the levy and service-fee
                // indices.
                if ((onwardServiceDetails != null && serviceDetails != null) && (onwardServiceDetails.getIsRTC() != null && !onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) && (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))) {
                    if (returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }
                } else {
                    // Onward is RTC and return is private. The travel service charge title comes
                    // from the return list. The RTC service fee, toll and levy titles come from
                    // the onward list. This case falls to the outer else because a non-null return
                    // that is not RTC fails both earlier conditions. The return titles are read
                    // unchecked here as well.
                    if ((onwardServiceDetails != null && serviceDetails != null) && (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getResources().getString(R.string.isRTC))) && (serviceDetails.getIsRTC() != null && !serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))) {
                        if (returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))) != null) {
                            serviceChargeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                            onwardReturnServiceChargeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                            successServiceChargeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                        } else {
                            onwardReturnServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                            successServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                            serviceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                        }
                        if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                            serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                            successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                            onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        } else {
                            serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                            successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                            onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        }
                        if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                            tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                            successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                            onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        } else {
                            tollFeeTitleTextView.setText(getString(R.string.tollfee));
                            successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                            onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        }
                        if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                            levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                            successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                            onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        } else {
                            levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                            successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                            onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        }
                    }
                }
            }
            // The insurance amount is taken from the onward search data only and is shown the same
            // way in all three fare layouts. Without insurance, the sampleBaseFare text is shown
            // in its place.
            if (onwardSearchData != null && onwardSearchData.isInsuranceCheck()) {
                String insuranceAmount = getString(R.string.rupee_string) + onwardSearchData.getInsuranceAmount();
                insuranceTextView.setText(insuranceAmount);
                onwardReturnInsuranceTextView.setText(insuranceAmount);
                successInsuranceTextView.setText(insuranceAmount);
            } else {
                insuranceTextView.setText(getString(R.string.sampleBaseFare));
                onwardReturnInsuranceTextView.setText(getString(R.string.sampleBaseFare));
                successInsuranceTextView.setText(getString(R.string.sampleBaseFare));
            }
            // A present prime account amount sets the three prime labels to the sampleBaseFare
            // text. The amount itself is not displayed here.
            if (onwardSearchData != null && onwardSearchData.getPrime_account_amount() != null) {
                primeTextView.setText(getString(R.string.sampleBaseFare));
                successPrimeTextView.setText(getString(R.string.sampleBaseFare));
                onwardReturnPrimeTextView.setText(getString(R.string.sampleBaseFare));
            }
            // onwardServiceDetails and its isRTC value must both be non-null here, since neither
            // is checked. The value is compared with the literal "1", not with the isRTC string
            // resource used in the title branches above. "1" gives "RTC" and any other value gives
            // "Private".
            onwardServiceType = onwardServiceDetails.getIsRTC().equals("1") ? "RTC" : "Private";
            // The return service type is set only when a return journey with an isRTC value
            // exists. Otherwise returnServiceType keeps its previous value, which is null on a
            // fresh activity.
            if (serviceDetails != null && serviceDetails.getIsRTC() != null) {
                returnServiceType = serviceDetails.getIsRTC().equals("1") ? "RTC" : "Private";
            }

            // Seat fares arrive as one comma-separated string. For example, "450,500" gives a
            // per-seat fare of 450 (the first entry) and a total of 950. The return leg is summed
            // the same way when present. Any parse failure resets all four values to 0 rather than
            // leaving partial sums.
            try {
                if (paymentRequest != null && paymentRequest.getSelectedSeatFares() != null) {
                    onwardTotalFare = 0;
                    String[] fares = paymentRequest.getSelectedSeatFares().split(",");
                    if (fares.length > 0) {
                        onwardSeatFare = Float.parseFloat(fares[0]);
                        for (String seatFare : fares) {
                            onwardTotalFare += Float.parseFloat(seatFare);
                        }
                    }
                    // Return totals are recomputed only when the request carries a return leg with
                    // seat fares. Otherwise returnTotalFare and returnSeatFare keep whatever
                    // values they already had.
                    if (paymentRequest.getRtn() != null && paymentRequest.getRtn().getSelectedSeatFares() != null) {
                        returnTotalFare = 0;
                        String[] returnFares = paymentRequest.getRtn().getSelectedSeatFares().split(",");
                        if (returnFares.length > 0) {
                            returnSeatFare = Float.parseFloat(returnFares[0]);
                            for (String seatFare : returnFares) {
                                returnTotalFare += Float.parseFloat(seatFare);
                            }
                        }

                    }
                }
            } catch (Exception exception) {
                onwardSeatFare = 0;
                returnSeatFare = 0;
                onwardTotalFare = 0;
                returnTotalFare = 0;
            }
            // The book-return listener is attached only here. The two forwarding buttons near the
            // top of onCreate rely on it.
            bookReturnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBookReturnClicked and both tracking events are recorded on every tap. The
                    // navigation guard below only decides whether a new navigation starts.
                    isBookReturnClicked = true;
                    trackBookReturnClick();
                    trackPaymentEvent("bus_book_return_selected", "");
                    if (!isNavigating) {
                        showDefaultProgress();
                        isNavigating = true;
                        navigateBookAgain(2);
                    }
                }
            });
            // The single-journey header uses the same expand pattern as the success header and
            // shares the isTicketExpanded flag with it.
            singleJourneyTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTicketDetailsClicked = true;

                    if (isTicketExpanded) {
                        isTicketExpanded = false;
                        // Collapsing restores the down arrow and a white background. Expanding
                        // switches to the other arrow and the highlighted background colour.
                        singleJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
                        singleJourneyCompleteLayout.setVisibility(View.GONE);
                        singleJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                    } else {
                        isTicketExpanded = true;
                        trackPaymentEvent("bus_ticket_details_viewed", "");
                        singleJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231578));
                        singleJourneyCompleteLayout.setVisibility(View.VISIBLE);
                        singleJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.busList_sort_bg_color));
                    }
                }
            });
            // The onward-return header also shares isTicketExpanded. Expanding it after collapsing
            // another header therefore depends on that header's last state, not this one's.
            onwardReturnTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTicketDetailsClicked = true;
                    if (isTicketExpanded) {
                        isTicketExpanded = false;
                        onwardReturnDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
                        onwardReturnJourneyCompleteLayout.setVisibility(View.GONE);
                        onwardReturnTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                    } else {
                        isTicketExpanded = true;
                        trackPaymentEvent("bus_ticket_details_viewed", "");
                        onwardReturnDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231578));
                        onwardReturnJourneyCompleteLayout.setVisibility(View.VISIBLE);
                        onwardReturnTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.busList_sort_bg_color));
                    }
                }
            });
            // The rate request needs at least one star. A rating of 0 shows the validation message
            // and sends nothing. The first passenger supplies the mobile number and email on both
            // the user and guest paths, so passengers must be non-null and non-empty when rating
            // is allowed.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ratingBar.getRating() != 0) {
                        ABRequest rateRequest = new ABRequest();
                        if (user != null) {
                            if (user.getKey() != null) {
                                rateRequest.setKey(user.getKey());
                            }
                            // get(0) is called once for each check, so an empty list fails on the
                            // first call even before the null checks run.
                            if (passengers.get(0) != null && passengers.get(0).getMobilenumber() != null) {
                                rateRequest.setMobile(passengers.get(0).getMobilenumber());
                            }
                            if (passengers.get(0) != null && passengers.get(0).getEmail() != null) {
                                rateRequest.setEmail(passengers.get(0).getEmail());
                            }
                        } else {
                            rateRequest.setKey("");
                            if (passengers.get(0) != null && passengers.get(0).getMobilenumber() != null) {
                                rateRequest.setMobile(passengers.get(0).getMobilenumber());
                            }
                            if (passengers.get(0) != null && passengers.get(0).getEmail() != null) {
                                rateRequest.setEmail(passengers.get(0).getEmail());
                            }
                        }
                        // Preferred ticket numbers take priority over the plain ticket numbers. If
                        // neither has been built, the request goes out without a ticket number.
                        if (preferredTicketNumbers != null) {
                            rateRequest.setTicket_no(preferredTicketNumbers.toString());
                        } else if (ticketNumbers != null) {
                            rateRequest.setTicket_no(ticketNumbers.toString());
                        }
                        // The rating is sent as the float's string form, so four stars are sent as
                        // "4.0" and three and a half as "3.5".
                        rateRequest.setRating(String.valueOf(ratingBar.getRating()));
                        if (rateRequest.getRating() != null) {
                            ratingErrorTextView.setVisibility(View.GONE);
                            trackPaymentEvent("app_rating", "");
                            showDefaultProgress();
                            ABConnectionManager.getInstance().rateTransaction(rateRequest,
                                    ABConfirmationFragment.this);
                        }
                    } else {
                        ratingErrorTextView.setVisibility(View.VISIBLE);
                        ratingErrorTextView.setText(getString(R.string.rateapp_validation));
                    }
                }
            });
            // The fetch indicator is shown before the ticket request starts, so the screen shows a
            // loading state until the result arrives.
            fetchLayout.setVisibility(View.VISIBLE);
            appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL ONCREATE");
            fetchTicket();
        }
        // The number whose stored entry is cleared comes from the logged-in user first, then from
        // the first passenger, and is empty if neither has one. This runs on both the
        // failure_order and paymentInfo paths. When there is no user mobile, passengers must be
        // non-null and non-empty, because get(0) is called unchecked.
        String mobileNumber;
        if ((appSession.getUser() != null) && (appSession.getUser().getMobileNumber() != null)) {
            mobileNumber = appSession.getUser().getMobileNumber();
        } else if ((passengers.get(0) != null) && (passengers.get(0).getMobilenumber() != null)) {
            mobileNumber = passengers.get(0).getMobilenumber();
        } else {
            mobileNumber = "";
        }
        // Clear the stored credentials for this number
        appSession.putPreference("cred_" + mobileNumber, null);
    }

}
