package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelPassengerDetails;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABNonRefundDareResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABStation;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripFareDetails;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomEditText;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.orm.SugarRecord;
import com.tooltip.g_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for one booking. It covers trip details, resend, book again, tracking, and the cancel
 * flow with refunds to UPI, wallet or the original payment mode. It implements the
 * ABConnectionManager callbacks so network results come back here.
 */
public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {

    /**
     * Request code for the CALL_PHONE permission prompt handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 4387;
    private View locationView;
    private CardView refundStatusCard;
    private LinearLayout passengerListLayout;
    private TextView refundAmountAfterDeducTitle;
    private ABCustomEditText upiAccountEditText;
    private CardView abhiCashCloseCardView;
    private LinearLayout bottomFareLayout;
    private TextView amountHeaderText;
    private ABCustomTextView vehicleNumberText;
    private CardView abhiCashProceedCardView;
    private ImageView callDriverImageView;
    private LinearLayout loginLayout;
    private ABCustomTextView additionalTextView;
    private CardView refundCard;
    private ImageView checkIcon;
    private LinearLayout nonRefundsLayout;
    private ABCustomTextView abhiCashSubtitle;
    private CardView opmNoCloseCardView;
    private ImageView arrowIcon;
    private LinearLayout serviceNumberLayout;
    private ABCustomTextView serviceNumberText;
    private CardView chargesCard;
    private ImageView bankIcon;
    private LinearLayout cancelPanelLayout;
    private ABCustomTextView landmarkLinkText;
    private CardView actionsCard;
    private ImageView refundStatusDownImageView;
    private LinearLayout upiDescCompleteLayout;
    private ABCustomTextView driverContactTextView;
    private CardView statusCard;
    private ImageView abhiCashCheckBoxImageView;
    private LinearLayout contactLayout;
    private ABCustomTextView busPartnerPNRBusTextView;
    private CardView dateCard;
    private ImageView logoImage;
    private LinearLayout buttonsLayout;
    private ABCustomTextView refundOptionsSubTitle;
    private CardView faqCard;
    private ImageView busIcon;
    private LinearLayout closeLayout;
    private ABCustomTextView refundedAmountTextView;
    private CardView refundOptionsCard;
    private EditText emailEditText;
    private LinearLayout bottomSheetCompleteLayout;
    private ABCustomTextView resendButtonText;
    private CardView boardingCard;
    private LinearLayout passengerCompleteLayout;
    private ABCustomTextView cancelButtonText;
    private LinearLayout additionalChargesLayout;
    private LinearLayout cancelLayout;
    private String termsUrl;
    private ABCustomTextView upiConfirmationText;
    private LinearLayout okLayout;
    private String origin;
    private RelativeLayout contentLayout;
    private ABCustomTextView closeButton;
    private LinearLayout waivedOffLayout;
    private String analyticsSource;
    private LinearLayout bottomLayout;
    private ABCustomTextView upiVerifyAndProceedTextView;
    private LinearLayout abhiCashDescCompleteLayout;
    private TextView paymentModeText;
    private LinearLayout extraLayout;
    private ABCustomTextView cancelButtonText2;
    private LinearLayout upiRemoveButton;
    private TextView cancelMessageText;
    private LinearLayout cancelFormLayout;
    private ABCustomTextView totalBillDetailsFareText;
    private LinearLayout cashLayout;
    private LinearLayout abhiCashLayout2;
    private LinearLayout opmConfirmationLayout;
    private ABCustomTextView amountHintText;
    private LinearLayout cancelPolicyLayout;
    private LinearLayout bodyLayout;
    private LinearLayout originalModeRefundLayout;
    private ABCustomTextView amountLabelText;
    private LinearLayout infoLayout;
    private ImageView callIcon;
    private LinearLayout abhiCashLayout3;
    private ABCustomTextView driverNameText;
    private TextView refundNoteText;
    private ImageView copyIcon;
    private LinearLayout cancellationPolicyBottomLayout;
    private ABCustomTextView driverPhoneText;
    private TextView ticketFareTextView;
    private ImageView shareIcon;
    private LinearLayout cancellationPolicyTopLayout;
    private ABCustomTextView upiSubTitle2TextView;
    private TextView abhibusChargesTextView;
    /**
     * Together with upiRefundSelected this picks the refund destination. When both are false, the
     * refund goes to the original payment mode.
     */
    private boolean abhicashWalletSelected;
    private View bottomSheet;
    private ABCustomTextView amountPaidView;
    private TextView chargesTextView;
    private EditText upiEditText;
    private ABCustomTextView amountTextSubTitleTextView;
    private TextView discountChargesTextView;
    private boolean deepLinkFlag;
    private Button proceedButton;
    private ABCustomTextView contactText;
    private TextView approxRefundTextView;
    private LinearLayout passengerDetailsLayout;
    private View abhiCashRefundView;
    private ABCustomTextView originalPaymentSubTitle2TextView;
    private ArrayList<String> selectedSeats;
    private LinearLayout pastActionsLayout;
    private View bottomDivider;
    private ABCustomTextView abhiCashSubtitle2;
    /**
     * Rebuilt for each network action (resend, fetch details, confirm) rather than carried from
     * one to the next.
     */
    private ABRequest cancelRequest;
    private LinearLayout pickupLayout;
    private boolean bottomSheetShown;
    private ABCustomTextView billDetailsFareTextView;
    private LinearLayout dropLayout;
    private boolean upiRefundSelected;
    private CancelTicketResponse cancelTicketResponse;
    private ABCustomTextView cancelChargeText;
    private ArrayList<BusContactDetails> contactDetails;
    private LinearLayout cancelFormLayout2;
    private ABCustomTextView nonRefundAmountTextView;
    private LinearLayout bottomLayout2;
    private TextView refundModeText;
    /**
     * Holds the resource string of the current action (cancel ticket, resend or book again). It is
     * compared with getString values, so it follows the app's locale.
     */
    private String action;
    private TextView cancelDateText;
    private LinearLayout confirmCancelUpiButton;
    private TextView cancelTimeText;
    private TextView destinationText;
    private TextView boardingPointText;
    private ImageView closeIcon;
    private String upiId;
    private AppPreferences appHelper;
    private TextView dropPointText;
    private TextView durationText;
    private ImageView amountPaidDroopedLineImageView;
    private String upiName;
    private User user;
    private TextView boardingPlaceText;
    private TextView cancelInfoTextView;
    private ImageView headerImageView;
    private ABTrip trip;
    private TextView boardingTimeText;
    private TextView cancelDetailText;
    private ImageView arrowImage;
    private Button yesButton;
    private AlertDialog alertDialog;
    private TextView reportingTimeText;
    private TextView cancelDurationText;
    private boolean abhiPrimeChecked;
    private ImageView locationIcon;
    private TextView refundOptionUPITitle;
    private TextView busTypeText;
    private TextView arrivalText;
    private boolean confirmCancelRequired;
    private TextView messageText;
    private TextView busTypeText2;
    private TextView boardingTimeText2;
    private TextView abhiCashTagLine;
    private TextView adviceText;
    private CardView detailLayout;
    private TextView discountText;
    private TextView confirmBusTypeText;
    private TextView refundOptionUPISubTitle;
    private g_2 tooltip;
    private CardView confirmationLayout;
    private TextView abhiCashAmountTextView;
    private TextView confirmOperatorNameText;
    private TextView cancelChargeLabel;
    private ScrollView mainScrollView;
    private CardView cancellationLayoutFareDetails;
    private TextView discountText2;
    private TextView busStartTimeText;
    private LinearLayout fullRefundSubTextViewLayout;
    private CardView cancellationLayoutPassengerDetails;
    private TextView fareFor6SeatsTitleTextView;
    private TextView confirmPassengerNameText;
    private LinearLayout allSeatsSubTextViewLayout;
    private LinearLayout reasonListLayout;
    private TextView cancelReasonText;
    private boolean actionPending;
    private TextView editedAmountText;
    private LinearLayout mainLayout;
    private TextView insuranceText;
    private boolean isCancelled;
    private TextView cancelPolicyText;
    private LinearLayout loadingLayout;
    private LinearLayout landMarkLinearLayout;
    private TextView cancelFeeText;
    private TextView bookingIdText;
    List<FrequentlyAskedQuestions> faqList;
    private LinearLayout fareDropDownLayout;
    private TextView fareTextView;
    private TextView bookingDateText;
    private LinearLayout cancellationLayout;
    /**
     * Shared by the three original-payment-mode toggles.
     */
    private boolean opmExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.app.abhibus.R.layout.activity_trip_detail);
        // appHelper must be set before any view setup, because every typeface and event call below
        // goes through it.
        appHelper = AppPreferences.getInstance();
        action = null;
        // Starts empty. Every proceed path refuses to cancel until this list holds at least one
        // seat.
        selectedSeats = new ArrayList<String>();
        calendar = Calendar.getInstance();
        loadUser();

        Toolbar toolbar = (Toolbar) findViewById(com.app.abhibus.R.id.toolbar);
        setSupportActionBar(toolbar);

        busPartnerHelpLineCard = (CardView) findViewById(com.app.abhibus.R.id.busPartnerHelpLineLayout);
        bottomDivider = findViewById(com.app.abhibus.R.id.vehicleNumberView);

        titleText = (TextView) findViewById(com.app.abhibus.R.id.titleTextView);
        ImageView baggageImageView = (ImageView) findViewById(com.app.abhibus.R.id.baggageImageView);
        ImageView backImageView = (ImageView) findViewById(com.app.abhibus.R.id.backImageView);
        titleText.setTypeface(appHelper.getRegularTypeface());
        refundStatusCard = (CardView) findViewById(com.app.abhibus.R.id.refundStatusCardView);
        loadingLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.busPartnerPNRLayout);
        messageText = (TextView) findViewById(com.app.abhibus.R.id.errorTextView);
        messageText.setTypeface(appHelper.getRegularTypeface());

        detailLayout = (CardView) findViewById(com.app.abhibus.R.id.detailLayout);
        paymentInfoCard = (CardView) findViewById(com.app.abhibus.R.id.resendLayout);
        cancellationLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancellationLayout);
        customerLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.driverContactDetailsView);
        cancellationPolicyBottomLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancellationPolicyBottomLayout);
        cancellationPolicyTopLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancellationPolicyTopLayout);
        mainLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundOptionsLayout);
        reasonListLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.vehicleNumberLayout);
        landMarkLinearLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.landMarkLinearLayout);
        fareDropDownLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.fareDropDownLayout);
        contentLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.refundStatusDropDownLayout);

        cancellationLayoutPassengerDetails = (CardView) findViewById(com.app.abhibus.R.id.cancellationLayoutPassengerDetails);
        cancellationLayoutFareDetails = (CardView) findViewById(com.app.abhibus.R.id.cancellationLayoutFareDetails);
        confirmationLayout = (CardView) findViewById(com.app.abhibus.R.id.confirmationLayout);


        passengerTable = (TableLayout) findViewById(com.app.abhibus.R.id.passengerTable);

        refundCard = (CardView) findViewById(com.app.abhibus.R.id.cancelButton);
        abhiCashProceedCardView = (CardView) findViewById(com.app.abhibus.R.id.abhiCashProceedCardView);
        abhiCashCloseCardView = (CardView) findViewById(com.app.abhibus.R.id.abhiCashCloseCardView);
        cancelButton = (Button) findViewById(com.app.abhibus.R.id.originalRefundButton);
        actionsCard = (CardView) findViewById(com.app.abhibus.R.id.resendButton);
        opmNoCloseCardView = (CardView) findViewById(com.app.abhibus.R.id.opmNoCloseCardView);
        chargesCard = (CardView) findViewById(com.app.abhibus.R.id.opmProceedCardView);
        statusCard = (CardView) findViewById(com.app.abhibus.R.id.upiVerifyAndProceedCardView);
        dateCard = (CardView) findViewById(com.app.abhibus.R.id.upiNoCloseCardView);
        faqCard = (CardView) findViewById(com.app.abhibus.R.id.frequentlyQuestionCardView);
        refundOptionsCard = (CardView) findViewById(com.app.abhibus.R.id.refundOptionsCardView);
        boardingCard = (CardView) findViewById(com.app.abhibus.R.id.driverTrackDetailLayout);
        confirmButton = (Button) findViewById(com.app.abhibus.R.id.bookAgainButton);
        yesButton = (Button) findViewById(com.app.abhibus.R.id.yesButton);
        mainScrollView = (ScrollView) findViewById(com.visa.R.id.scrollView);

        bottomLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.confirmCancelButton);
        confirmCancelUpiButton = (LinearLayout) findViewById(com.app.abhibus.R.id.confirmCancelUPIButton);

        adviceText = (TextView) findViewById(com.app.abhibus.R.id.wantToCancelTextView);
        adviceText.setTypeface(appHelper.getSecondaryTypeface());
        cancelDateText = (TextView) findViewById(com.app.abhibus.R.id.tripsFromTextView);
        destinationText = (TextView) findViewById(com.app.abhibus.R.id.tripsToTextView);
        fareTextView = (TextView) findViewById(com.app.abhibus.R.id.fareTextView);
        TextView ticketNumberTitle = (TextView) findViewById(com.app.abhibus.R.id.ticketnumberTitleTextView);
        bookingDateText = (TextView) findViewById(com.app.abhibus.R.id.ticketnumberTextView);

        TextView dateTitle = (TextView) findViewById(com.app.abhibus.R.id.timeTitleTextView);
        cancelFeeText = (TextView) findViewById(com.app.abhibus.R.id.dateTextView);

        TextView landmarkTitle = (TextView) findViewById(com.app.abhibus.R.id.landmarkTitleTextView);
        landmarkPlainText = (TextView) findViewById(com.app.abhibus.R.id.landmarkTextView);
        paymentModeText = (TextView) findViewById(com.app.abhibus.R.id.termCondition1);
        locationView = findViewById(com.app.abhibus.R.id.locationView);

        passengerDetailsLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.trackLayout);
        pastActionsLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.trackBusLinearLayout);

        TextView trackBusTextView = (TextView) findViewById(com.app.abhibus.R.id.trackBusTextView);
        cancelMessageText = (TextView) findViewById(com.app.abhibus.R.id.feedBackTextView);

        abhiCashLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.abhicashLayout);
        bodyLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.UPAPayLayout);

        callIcon = (ImageView) findViewById(com.app.abhibus.R.id.termImageView1);
        copyIcon = (ImageView) findViewById(com.app.abhibus.R.id.refundDropDownImageView);
        shareIcon = (ImageView) findViewById(com.app.abhibus.R.id.trackShareImageView);

        pickupLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.primeLayoutFullRefund);
        dropLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.primeLayoutFullRefundCheckLayout);

        refundModeText = (TextView) findViewById(com.app.abhibus.R.id.termCondition2);
        cancelTimeText = (TextView) findViewById(com.app.abhibus.R.id.termCondition3);

        closeIcon = (ImageView) findViewById(com.app.abhibus.R.id.termImageView2);
        amountPaidDroopedLineImageView = (ImageView) findViewById(com.app.abhibus.R.id.amountPaidDroopedLineImageView);
        headerImageView = (ImageView) findViewById(com.app.abhibus.R.id.topAndBottomNetBankingImageView);

        arrowImage = (ImageView) findViewById(com.app.abhibus.R.id.originalPayCheckBoxImageView);
        cancelChargeLabel = (TextView) findViewById(com.app.abhibus.R.id.fullRefundSubTextView);
        fullRefundSubTextViewLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.fullRefundSubTextViewLayout);
        allSeatsSubTextViewLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.allSeatsSubTextViewLayout);
        cancelFormLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.faresLayout);


        //set Fonts
        adviceText.setTypeface(appHelper.getSecondaryTypeface());
        paymentModeText.setTypeface(appHelper.getSecondaryTypeface());
        cancelDateText.setTypeface(appHelper.getRegularTypeface());
        destinationText.setTypeface(appHelper.getRegularTypeface());
        fareTextView.setTypeface(appHelper.getRegularTypeface());
        ticketNumberTitle.setTypeface(appHelper.getRegularTypeface());
        dateTitle.setTypeface(appHelper.getRegularTypeface());
        landmarkTitle.setTypeface(appHelper.getRegularTypeface());
        landmarkPlainText.setTypeface(appHelper.getSecondaryTypeface());

        cancelMessageText.setTypeface(appHelper.getRegularTypeface());

        TextView passengersTitle = (TextView) findViewById(com.app.abhibus.R.id.passengersTitle);
        TextView boardingDetailsTitle = (TextView) findViewById(com.app.abhibus.R.id.boardingDetailsTitle);
        TextView billDetailsTitle = (TextView) findViewById(com.app.abhibus.R.id.billDetailsTitle);
        billDetailsFareTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.billDetailsFareTextView);
        cancelChargeText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundTextView);
        nonRefundAmountTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.nonRefundAmountTextView);
        busPartnerPNRBusTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.busPartnerPNRBusTextView);
        landmarkLinkText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.landmarkTripTextView);
        driverContactTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.driverContactTextView);
        upiConfirmationText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiConfirmationTextView);
        resendButtonText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.resendButtonText);
        refundedAmountTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundedAmountTextView);

        refundOptionsSubTitle = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundSubTitleTextvView);
        cancelButtonText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.cancelButtonText);
        upiAccountEditText = (ABCustomEditText) findViewById(com.app.abhibus.R.id.upiLayoutEditText);
        closeButton = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiNoCloseTextView);
        upiVerifyAndProceedTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiVerifyAndProceedTextView);
        cancelButtonText2 = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiHeadingTextView);
        totalBillDetailsFareText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.totalBillDetailsFareTextView);
        amountLabelText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundAmountAndPaidTextView);
        amountHintText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundApproxTextView);

        abhiCashSubtitle2 = (ABCustomTextView) findViewById(com.app.abhibus.R.id.cancellationSubtypeTextView);


        passengersTitle.setTypeface(appHelper.getRegularTypeface());
        boardingDetailsTitle.setTypeface(appHelper.getRegularTypeface());
        billDetailsTitle.setTypeface(appHelper.getRegularTypeface());

        passengerCompleteLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancelPassengerCompleteLayout);
        TextView seatNosTitle = (TextView) findViewById(com.app.abhibus.R.id.seatNosTitleTextView);
        dropPointText = (TextView) findViewById(com.app.abhibus.R.id.seatNosTextView);
        TextView boardingPointTitle = (TextView) findViewById(com.app.abhibus.R.id.boardingPointTitleTextView);
        boardingPlaceText = (TextView) findViewById(com.app.abhibus.R.id.boardingPointTextView);
        TextView boardingTimeTitle = (TextView) findViewById(com.app.abhibus.R.id.boardingTimeTitleTextView);
        boardingTimeText = (TextView) findViewById(com.app.abhibus.R.id.boardingTimeTextView);
        TextView reportingTimeTitle = (TextView) findViewById(com.app.abhibus.R.id.reportingTimeTitleTextView);
        reportingTimeText = (TextView) findViewById(com.app.abhibus.R.id.reportingTimeTextView);
        TextView busTypeTitle = (TextView) findViewById(com.app.abhibus.R.id.busTypeTitleTextView);
        busTypeText = (TextView) findViewById(com.app.abhibus.R.id.busTypeTextView);
        TextView operatornameTitle = (TextView) findViewById(com.app.abhibus.R.id.operatornameTitleTextView);
        busTypeText2 = (TextView) findViewById(com.app.abhibus.R.id.operatornameTextView);
        TextView discountTitle = (TextView) findViewById(com.app.abhibus.R.id.discountTitleTextView);
        discountText = (TextView) findViewById(com.app.abhibus.R.id.discountTextView);
        TextView abhiCashAmountTitle = (TextView) findViewById(com.app.abhibus.R.id.abhiCashAmountTitleTextView);
        abhiCashAmountTextView = (TextView) findViewById(com.app.abhibus.R.id.abhiCashAmountTextView);
        TextView serviceTaxTitle = (TextView) findViewById(com.app.abhibus.R.id.serviceTaxTitleTextView);
        discountText2 = (TextView) findViewById(com.app.abhibus.R.id.serviceTaxTextView);
        TextView insuranceTitle = (TextView) findViewById(com.app.abhibus.R.id.insuranceTitleTextView);
        insuranceText = (TextView) findViewById(com.app.abhibus.R.id.insuranceTextView);
        fareFor6SeatsTitleTextView = (TextView) findViewById(com.app.abhibus.R.id.fare_for_6_seats_TitleTextView);
        TextView nameTitle = (TextView) findViewById(com.app.abhibus.R.id.nameTitleTextView);
        TextView genderTitle = (TextView) findViewById(com.app.abhibus.R.id.genderTitleTextView);
        TextView ageTitle = (TextView) findViewById(com.app.abhibus.R.id.ageTitleTextView);
        TextView seatNumTitle = (TextView) findViewById(com.app.abhibus.R.id.seatNumTitleTextView);
        cashLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.serviceNumberLayout);
        upiRemoveButton = (LinearLayout) findViewById(com.app.abhibus.R.id.upiRemoveButton);
        abhiCashDescCompleteLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.abhiCashDescCompleteLayout);
        waivedOffLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundTitleLayout);
        okLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundStatusExpandLayout);
        additionalChargesLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.perSeatCancelLayout);

        TextView serviceNumberTitle = (TextView) findViewById(com.app.abhibus.R.id.serviceNumberTitleTextView);
        cancelReasonText = (TextView) findViewById(com.app.abhibus.R.id.serviceNumberTextView);

        //Set Fonts.
        fareFor6SeatsTitleTextView.setTypeface(appHelper.getRegularTypeface());
        seatNosTitle.setTypeface(appHelper.getRegularTypeface());
        boardingPointTitle.setTypeface(appHelper.getRegularTypeface());
        boardingTimeTitle.setTypeface(appHelper.getRegularTypeface());
        boardingTimeText.setTypeface(appHelper.getSecondaryTypeface());
        reportingTimeTitle.setTypeface(appHelper.getRegularTypeface());
        reportingTimeText.setTypeface(appHelper.getSecondaryTypeface());
        busTypeTitle.setTypeface(appHelper.getRegularTypeface());
        operatornameTitle.setTypeface(appHelper.getRegularTypeface());
        discountTitle.setTypeface(appHelper.getRegularTypeface());
        discountText.setTypeface(appHelper.getSecondaryTypeface());
        abhiCashAmountTitle.setTypeface(appHelper.getRegularTypeface());
        abhiCashAmountTextView.setTypeface(appHelper.getSecondaryTypeface());
        serviceTaxTitle.setTypeface(appHelper.getRegularTypeface());
        discountText2.setTypeface(appHelper.getSecondaryTypeface());
        insuranceTitle.setTypeface(appHelper.getRegularTypeface());
        insuranceText.setTypeface(appHelper.getSecondaryTypeface());
        nameTitle.setTypeface(appHelper.getRegularTypeface());
        genderTitle.setTypeface(appHelper.getRegularTypeface());
        ageTitle.setTypeface(appHelper.getRegularTypeface());
        seatNumTitle.setTypeface(appHelper.getRegularTypeface());

        serviceNumberTitle.setTypeface(appHelper.getRegularTypeface());
        cancelReasonText.setTypeface(appHelper.getSecondaryTypeface());

        TextView resendTicketTextView = (TextView) findViewById(com.app.abhibus.R.id.resendTicketTextView);
        emailEditText = (EditText) findViewById(com.app.abhibus.R.id.emailEditText);
        resendTicketTextView.setTypeface(appHelper.getRegularTypeface());
        emailEditText.setTypeface(appHelper.getInputTypeface());

        cancelLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.passengerCompleteLayout);
        cancelPolicyLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancelPolicyLayout);
        TextView cancelJourneyText = (TextView) findViewById(com.app.abhibus.R.id.cancelJourneyTextView);

        TextView fareDetailsText = (TextView) findViewById(com.app.abhibus.R.id.fareDetailsTextView);
        TextView totalfareTitle = (TextView) findViewById(com.app.abhibus.R.id.totalfareTitleTextView);
        refundNoteText = (TextView) findViewById(com.app.abhibus.R.id.totalfareTextView);
        TextView ticketFareTitle = (TextView) findViewById(com.app.abhibus.R.id.ticketFareTitleTextView);
        ticketFareTextView = (TextView) findViewById(com.app.abhibus.R.id.ticketFareTextView);
        TextView buCharges = (TextView) findViewById(com.app.abhibus.R.id.abhibuschargesTitleTextView);
        abhibusChargesTextView = (TextView) findViewById(com.app.abhibus.R.id.abhibuschargesTextView);
        TextView aggregatorCharges = (TextView) findViewById(com.app.abhibus.R.id.chargesTitleTextView);
        chargesTextView = (TextView) findViewById(com.app.abhibus.R.id.chargesTextView);
        TextView discountChargeTitle = (TextView) findViewById(com.app.abhibus.R.id.discountChargesTitleTextView);
        discountChargesTextView = (TextView) findViewById(com.app.abhibus.R.id.discountChargesTextView);
        approxRefundTextView = (TextView) findViewById(com.app.abhibus.R.id.approxRefundTextView);
        TextView passengerDetails = (TextView) findViewById(com.app.abhibus.R.id.passengerdetailsTextView);

        passengerListLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.selectAllLinearLayout);
        bottomFareLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.bottomFareLayout);

        arrowIcon = (ImageView) findViewById(com.app.abhibus.R.id.selectAllImageView);
        callDriverImageView = (ImageView) findViewById(com.app.abhibus.R.id.callDriverImageView);
        checkIcon = (ImageView) findViewById(com.app.abhibus.R.id.copyToClipBoardNumberImageView);

        TextView seatHeader = (TextView) findViewById(com.app.abhibus.R.id.selectAllTextView);
        infoLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.partialLayout);
        TextView nameTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerNameTitleTextView);
        TextView genderTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerGenderTitleTextView);
        TextView ageTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerAgeTitleTextView);
        TextView seatNumTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerSeatTitleTextView);
        bottomSeparator = findViewById(com.app.abhibus.R.id.seatsView);


        TextView busstarttimeTextView = (TextView) findViewById(com.app.abhibus.R.id.busstarttimeTextView);
        TextView returnamountTextView = (TextView) findViewById(com.app.abhibus.R.id.returnamountTextView);
        editedAmountText = (TextView) findViewById(com.app.abhibus.R.id.refundAmountChargesTextView);
        cancelPolicyText = (TextView) findViewById(com.app.abhibus.R.id.fullRefundSubTextChargesTextView);
        refundAmountAfterDeducTitle = (TextView) findViewById(com.app.abhibus.R.id.refundAmountAfterDeducTitleTextView);
        amountHeaderText = (TextView) findViewById(com.app.abhibus.R.id.refundAmountAfterDeducTextView);
        cancelPanelLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundAmountAfterDeducLayout);

        serviceNumberLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.serviceNoLayout);

        bottomSheet = findViewById(com.app.abhibus.R.id.bottomSheet);
        bottomSheetCompleteLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.bottomSheetCompleteLayout);
        closeLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.dimLayout);
        buttonsLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.upi2Layout);
        loginLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.UPIVerifyLayout);
        nonRefundsLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.nonRefundsLayout);
        contentLayout = (RelativeLayout) bottomSheet.findViewById(com.app.abhibus.R.id.UPIVerifiedLayout);
        refundPolicyText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.verifyTextView);
        customerNameText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.verifyedTextView);
        upiIdText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.verifyedUpiIdTextView);
        busIcon = (ImageView) bottomSheet.findViewById(com.app.abhibus.R.id.cancelImageView);
        logoImage = (ImageView) bottomSheet.findViewById(com.app.abhibus.R.id.upiIcon2ImageView);
        bankIcon = (ImageView) findViewById(com.app.abhibus.R.id.upiCheckBoxImageView);
        refundStatusDownImageView = (ImageView) findViewById(com.app.abhibus.R.id.refundStatusDownImageView);

        abhiCashCheckBoxImageView = (ImageView) findViewById(com.app.abhibus.R.id.abhiCashCheckBoxImageView);

        upiEditText = (EditText) bottomSheet.findViewById(com.app.abhibus.R.id.upiEditText);
        proceedButton = (Button) bottomSheet.findViewById(com.app.abhibus.R.id.upiPayNowButton);
        locationIcon = (ImageView) bottomSheet.findViewById(com.app.abhibus.R.id.upiVerifiedImageView);
        contactText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.refundOptionoriginalModeSubTitle));
        upiSubTitle2TextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.upiSubTitle2TextView));
        driverPhoneText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.frequentQuestionHeading));
        driverNameText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.droppingPlaceTextView));
        originalPaymentSubTitle2TextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.originalPaymentSubTitle2TextView));
        amountTextSubTitleTextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.amountTextSubTitleTextView));
        amountPaidView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.refundAmountSubTitleTextView));
        abhiCashRefundView = bottomSheet.findViewById(com.app.abhibus.R.id.abhicashRefundView);
        contactLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.upiDetailLayout);
        upiDescCompleteLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.upiDescCompleteLayout);
        refundTitleText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.upiDesc_TitleTextView);
        refundTagLineText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.upi2TextView);
        refundAmountValue = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.refundAmountTextView);

        refundOptionUPITitle = (TextView) (findViewById(com.app.abhibus.R.id.refundOptionUPITitle));
        refundOptionUPISubTitle = (TextView) (findViewById(com.app.abhibus.R.id.refundOptionUPISubTitle));

        abhiCashSubtitle = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.refundOptionAbhicashSubTitle));
        additionalTextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.additionalTextView));
        vehicleNumberText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.vehicleNumberTextView));
        serviceNumberText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.serviceNumberViewTextView));

        abhiCashTagLine = (TextView) (findViewById(com.app.abhibus.R.id.refundOptionAbhicashTitle));

        extraLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.upiRefundOptionLayout);
        bottomLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.abhiCashPayLayout);
        originalModeRefundLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.originalModeRefundOptionLayout);
        opmConfirmationLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.opmConfirmationLayout);
        abhiCashLayout3 = (LinearLayout) findViewById(com.app.abhibus.R.id.abhicashRefundOptionlayout);
        cancelFormLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.nonRefundDetailsLayout);

        //Set fonts
        busstarttimeTextView.setTypeface(appHelper.getRegularTypeface());
        returnamountTextView.setTypeface(appHelper.getRegularTypeface());
        cancelJourneyText.setTypeface(appHelper.getRegularTypeface());
        fareDetailsText.setTypeface(appHelper.getRegularTypeface());
        totalfareTitle.setTypeface(appHelper.getSecondaryTypeface());
        refundNoteText.setTypeface(appHelper.getRegularTypeface());
        ticketFareTitle.setTypeface(appHelper.getSecondaryTypeface());
        ticketFareTextView.setTypeface(appHelper.getSecondaryTypeface());
        buCharges.setTypeface(appHelper.getSecondaryTypeface());
        abhibusChargesTextView.setTypeface(appHelper.getSecondaryTypeface());
        aggregatorCharges.setTypeface(appHelper.getSecondaryTypeface());
        chargesTextView.setTypeface(appHelper.getSecondaryTypeface());
        discountChargeTitle.setTypeface(appHelper.getSecondaryTypeface());
        discountChargesTextView.setTypeface(appHelper.getSecondaryTypeface());
        approxRefundTextView.setTypeface(appHelper.getRegularTypeface());
        passengerDetails.setTypeface(appHelper.getRegularTypeface());
        seatHeader.setTypeface(appHelper.getSecondaryTypeface());
        nameTitle2.setTypeface(appHelper.getRegularTypeface());
        genderTitle2.setTypeface(appHelper.getRegularTypeface());
        ageTitle2.setTypeface(appHelper.getRegularTypeface());
        seatNumTitle2.setTypeface(appHelper.getRegularTypeface());


        TextView confirmationDetailsTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmationDetailsTitle);
        boardingPointText = (TextView) findViewById(com.app.abhibus.R.id.newPnrTitleTextView);
        TextView confriamtionCancelledSeatNosTitle = (TextView) findViewById(com.app.abhibus.R.id.cancelledSeatNosTitleTextView);
        TextView confirmationBoardingPointTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingPointTitleTextView);
        TextView confirmationBoardingTimeTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingTimeTitleTextView);
        TextView confirmationBusTypeTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBusTypeTitleTextView);
        TextView confirmationOperatorNameTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmOperatorNameTitleTextView);
        TextView confirmationBusStartTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBusStartTitleTextView);
        TextView confirmationPassengerNameTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmPassengerNameTitleTextView);

        TextView confirmationSupportTitle = (TextView) findViewById(com.app.abhibus.R.id.customerSupportTitleTextView);
        TextView confirmationRefundTitle = (TextView) findViewById(com.app.abhibus.R.id.refundTitleTextView);
        durationText = (TextView) findViewById(com.app.abhibus.R.id.newPnrTextView);
        cancelDurationText = (TextView) findViewById(com.app.abhibus.R.id.cancelledSeatNosTextView);
        arrivalText = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingPointTextView);
        boardingTimeText2 = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingTimeTextView);
        confirmBusTypeText = (TextView) findViewById(com.app.abhibus.R.id.confirmBusTypeTextView);
        confirmOperatorNameText = (TextView) findViewById(com.app.abhibus.R.id.confirmOperatorNameTextView);
        busStartTimeText = (TextView) findViewById(com.app.abhibus.R.id.confirmBusStartTextView);
        confirmPassengerNameText = (TextView) findViewById(com.app.abhibus.R.id.confirmPassengerNameTextView);
        cancelDetailText = (TextView) findViewById(com.app.abhibus.R.id.customerSupportTextView);
        cancelInfoTextView = (TextView) findViewById(com.app.abhibus.R.id.refundFareTextView);
        bookingIdText = (TextView) findViewById(com.app.abhibus.R.id.refundAmountTitleTextView);

        //set fonts
        confirmationDetailsTitle.setTypeface(appHelper.getRegularTypeface());
        cancelInfoTextView.setTypeface(appHelper.getRegularTypeface());
        confirmationRefundTitle.setTypeface(appHelper.getRegularTypeface());
        boardingPointText.setTypeface(appHelper.getRegularTypeface());
        durationText.setTypeface(appHelper.getRegularTypeface());
        confriamtionCancelledSeatNosTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBoardingPointTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBoardingTimeTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBusTypeTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationOperatorNameTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBusStartTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationPassengerNameTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationSupportTitle.setTypeface(appHelper.getRegularTypeface());
        cancelDurationText.setTypeface(appHelper.getSecondaryTypeface());
        arrivalText.setTypeface(appHelper.getSecondaryTypeface());
        boardingTimeText2.setTypeface(appHelper.getSecondaryTypeface());
        confirmBusTypeText.setTypeface(appHelper.getSecondaryTypeface());
        confirmOperatorNameText.setTypeface(appHelper.getSecondaryTypeface());
        busStartTimeText.setTypeface(appHelper.getSecondaryTypeface());
        confirmPassengerNameText.setTypeface(appHelper.getSecondaryTypeface());
        cancelDetailText.setTypeface(appHelper.getRegularTypeface());

        trackBusTextView.setTypeface(appHelper.getRegularTypeface());


        // Tracking and the driver card start hidden; the upcoming-trip branch below shows them
        // when there is data.
        pastActionsLayout.setVisibility(View.GONE);
        boardingCard.setVisibility(View.GONE);

        // The terms and FAQ request starts before the trip is read, with this activity as the
        // callback.
        ABConnectionManager.getInstance().getPreCancelTermsFaq(this);
        showTicketDetailsView();

        // The radio icon reflects the wallet flag as it stands after showTicketDetailsView.
        if (abhicashWalletSelected) {
            callIcon.setImageDrawable(getResources().getDrawable(2131231207));
        } else {
            callIcon.setImageDrawable(getResources().getDrawable(2131231202));
        }


        // Handles a tap on the fare row. After a completed cancellation, or for a cancelled trip,
        // it shows the refund status card and collapses the breakdown. Otherwise it toggles
        // isCancelConfirmed, which drives the breakdown. Only when expanded is set does the toggle
        // also drive the non-refund rows and the dotted line.
        fareDropDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cancelCompleted) {
                    refundStatusCard.setVisibility(View.VISIBLE);
                    okLayout.setVisibility(View.GONE);
                    cancelFormLayout2.setVisibility(View.GONE);
                    cancelFormLayout.setVisibility(View.GONE);
                    bottomFareLayout.setVisibility(View.GONE);
                } else if (trip != null && trip.getType() != null && trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.cancelled))) {
                    cancelFormLayout2.setVisibility(View.GONE);
                    cancelFormLayout.setVisibility(View.GONE);
                    bottomFareLayout.setVisibility(View.GONE);
                    refundStatusCard.setVisibility(View.VISIBLE);
                    okLayout.setVisibility(View.GONE);
                } else {

                    isCancelConfirmed = !isCancelConfirmed;
                    if (expanded) {
                        nonRefundsLayout.setVisibility(isCancelConfirmed ? View.VISIBLE : View.GONE);
                        amountPaidDroopedLineImageView.setVisibility(isCancelConfirmed ? View.VISIBLE : View.GONE);
                    }
                    updateArrowRotation();
                    cancelFormLayout2.setVisibility(isCancelConfirmed ? View.VISIBLE : View.GONE);
                }
            }

        });

        // Reads the extras "deepLink", "TAG", "Origin" and "completeTrip", and in the cancel flow
        // also "ticketNum", "mobileNum" and "cancelTicketResponse". Without extras, none of the
        // trip-specific views are filled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deepLinkFlag = bundle.getBoolean("deepLink");
            refundReference = bundle.getString("TAG");
            origin = bundle.getString("Origin");
            trip = (ABTrip) bundle.getSerializable("completeTrip");
            if (trip != null && trip.getTicketNo() != null) {
                try {
                    contactDetails = new ArrayList<>();
                    // Crew contacts are read from the local SugarRecord table by ticket. Any
                    // failure is printed and the screen carries on without them.
                    contactDetails = (ArrayList<BusContactDetails>) SugarRecord.find(BusContactDetails.class, "ticket=?", trip.getTicketNo());
                    populateBusCrewContacts(contactDetails, trip.getVehicleNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shares the tracking link as plain text through a chooser. Any exception is ignored.
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, trip.getTrackBusURL() + "\n\n");
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Trip type is compared, ignoring case, with the upcoming, past and cancelled string
            // resources. populateTripDetails runs for every trip after the type-specific setup.
            if (trip != null) {

                if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.upcoming))) {

                    cancelMessageText.setVisibility(View.GONE);

                    // The tracking row appears only with a non-empty URL. The driver and track
                    // card appears when either tracking or a driver contact is present.
                    if (trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                        pastActionsLayout.setVisibility(View.VISIBLE);
                        boardingCard.setVisibility(View.VISIBLE);
                    } else {
                        pastActionsLayout.setVisibility(View.GONE);
                    }
                    if (trip.getDriverContactDetails() != null && !TextUtils.isEmpty(trip.getDriverContactDetails())) {
                        driverContactTextView.setText(trip.getDriverContactDetails());
                        customerLayout.setVisibility(View.VISIBLE);
                        boardingCard.setVisibility(View.VISIBLE);
                    } else {
                        customerLayout.setVisibility(View.GONE);
                    }

                    // the separator shows only when both the driver contact and the tracking link are there
                    if (trip.getDriverContactDetails() != null && !TextUtils.isEmpty(trip.getDriverContactDetails())
                            && trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                        locationView.setVisibility(View.VISIBLE);
                    }
                    titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.upcoming_trips) + " Ticket Details"));
                    baggageImageView.setImageResource(2131231189);

                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountTextSubTitleTextView.setText(trip.getAmountPaidSubText());
                        amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        amountTextSubTitleTextView.setVisibility(View.GONE);
                    }

                } else if (trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.past))) {
                    // Past trips hide tracking and the bus partner helpline.
                    pastActionsLayout.setVisibility(View.GONE);
                    busPartnerHelpLineCard.setVisibility(View.GONE);
                    titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.past_trips) + " Ticket Details"));
                    baggageImageView.setImageResource(2131231189);

                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountTextSubTitleTextView.setText(trip.getAmountPaidSubText());
                        amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        amountTextSubTitleTextView.setVisibility(View.GONE);
                    }
                } else if (trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.cancelled))) {
                    // Cancelled trips read refund status and non-refundable rows from the local
                    // database by ticket number. A missing ticket number or a query failure gives
                    // null, and that section is skipped.
                    busPartnerHelpLineCard.setVisibility(View.GONE);
                    headerImageView.setVisibility(View.VISIBLE);
                    headerImageView.setRotation(0.0F);
                    titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.cancelled_trips) + " Ticket Details"));
                    baggageImageView.setImageResource(2131231189);
                    // refund status and non-refundable amounts are read from the local db
                    ArrayList<RefundStatusResponse> refundResponse;
                    try {
                        if (trip.getTicketNo() != null) {
                            refundResponse = (ArrayList<RefundStatusResponse>) SugarRecord.find(RefundStatusResponse.class, "ticket_no = ?", trip.getTicketNo());
                        } else {
                            refundResponse = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refundResponse = null;
                    }

                    if (refundResponse != null && refundResponse.size() > 0) {
                        populateRefundStatus(refundResponse);
                    }

                    ArrayList<ABNonRefundDareResponse> nonRefundResponse;
                    try {
                        if (trip.getTicketNo() != null) {
                            nonRefundResponse = (ArrayList<ABNonRefundDareResponse>) SugarRecord.find(ABNonRefundDareResponse.class, "ticket_no = ?", trip.getTicketNo());
                        } else {
                            nonRefundResponse = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        nonRefundResponse = null;
                    }
                    // The non-refundable amount is shown as "(-)", then the rupee string, then the
                    // amount.
                    if (trip.getNonRefundableAmount() != null) {
                        nonRefundAmountTextView.setText("(-)" + getResources().getString(com.app.abhibus.R.string.rupee_string) + trip.getNonRefundableAmount());
                    }

                    // Each stored row is copied into an ABTripFareDetails with its amount, colour,
                    // strike amount and title. An empty result is not rendered.
                    if (nonRefundResponse != null && nonRefundResponse.size() > 0) {
                        ArrayList<ABTripFareDetails> tripFareDetailsList = new ArrayList<>();
                        for (ABNonRefundDareResponse fareDetails : nonRefundResponse) {
                            ABTripFareDetails tripFareDetails = new ABTripFareDetails();
                            tripFareDetails.setAmount(fareDetails.getAmount());
                            tripFareDetails.setColor(fareDetails.getColor());
                            tripFareDetails.setStrikeAmount(fareDetails.getStrikeAmount());
                            tripFareDetails.setTitle(fareDetails.getTitle());
                            tripFareDetailsList.add(tripFareDetails);
                        }

                        if (tripFareDetailsList.size() > 0) {
                            populateRefundAmounts(tripFareDetailsList);
                        }
                    }

                    amountLabelText.setText("Refund Amount");
                    amountHintText.setVisibility(View.VISIBLE);

                    //set returnAmount
                    if (trip.getReturnAmount() != null && !trip.getReturnAmount().equalsIgnoreCase("")) {
                        billDetailsFareTextView.setText(getResources().getString(com.app.abhibus.R.string.rupee_string) + trip.getReturnAmount());
                        billDetailsFareTextView.setVisibility(View.VISIBLE);
                    } else {
                        billDetailsFareTextView.setVisibility(View.GONE);
                    }


                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountPaidView.setText(trip.getAmountPaidSubText());
                        amountPaidView.setVisibility(View.VISIBLE);
                    } else {
                        amountPaidView.setVisibility(View.GONE);
                    }

                    // For cancelled trips this view shows the refund subtitle; the amount-paid
                    // subtext goes to amountPaidView.
                    if (trip.getRefundSubTitle() != null && !trip.getRefundSubTitle().equalsIgnoreCase("")) {
                        amountTextSubTitleTextView.setText(trip.getRefundSubTitle());
                        amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        amountTextSubTitleTextView.setVisibility(View.GONE);
                    }
                    // The waived-off text both reveals its row and is passed to setTermsText.
                    if (trip.getWaivedOffText() != null && !trip.getWaivedOffText().equalsIgnoreCase("")) {
                        waivedOffLayout.setVisibility(View.VISIBLE);
                        setTermsText(trip.getWaivedOffText());
                    } else {
                        waivedOffLayout.setVisibility(View.GONE);
                    }

                    if (trip.getReturnAmount() != null) {
                        refundedAmountTextView.setText(getResources().getString(com.app.abhibus.R.string.rupee_string) + trip.getReturnAmount());
                    }
                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountPaidView.setText(trip.getAmountPaidSubText());
                        amountPaidView.setVisibility(View.VISIBLE);
                    } else {
                        amountPaidView.setVisibility(View.GONE);
                    }

                    // Cancelled trips start with the fare breakdown and the cancel forms
                    // collapsed.
                    cancelFormLayout2.setVisibility(View.GONE);
                    cancelFormLayout.setVisibility(View.GONE);
                    bottomFareLayout.setVisibility(View.GONE);
                }
                populateTripDetails();
            }

            // The cancel-ticket flow is recognised by the "TAG" extra equalling
            // "ABCancelTicketFragment", ignoring case. It relabels the title, sets action to
            // cancel, and renders from the serialized cancelTicketResponse.
            if (refundReference.equalsIgnoreCase("ABCancelTicketFragment")) {
                titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.cancelTicket)));
                String ticketNum = (String) bundle.getSerializable("ticketNum");
                // The "mobileNum" extra is kept in emailAddress. The confirm request falls back to
                // it as the phone number when the trip has none.
                emailAddress = (String) bundle.getSerializable("mobileNum");
                action = getString(com.app.abhibus.R.string.cancelTicket);
                cancelMessageText.setVisibility(View.GONE);
                cancelTicketResponse = (CancelTicketResponse) bundle.getSerializable("cancelTicketResponse");
                populateCancelTicketView();
            }
        }

        // Sets the entry source, in order of precedence: deep link, then the cancel-ticket flow,
        // then trips. This always overwrites the "Origin" extra read from the bundle. When
        // deepLinkFlag is false, refundReference must be non-null here.
        if (deepLinkFlag) {
            origin = "Deep Link";
            analyticsSource = "deep link";
        } else if (refundReference.equalsIgnoreCase("ABCancelTicketFragment")) {
            origin = "Cancel Ticket";
            analyticsSource = "menu";
        } else {
            origin = "From Trips";
            analyticsSource = "bookings_details";
        }

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. An empty contact does nothing.
        callDriverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trip.getDriverContactDetails() != null && !trip.getDriverContactDetails().equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + trip.getDriverContactDetails()));
                    startActivity(intent);
                }
            }
        });

        // Copies the driver contact as plain text; nothing is copied when it is empty.
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trip.getDriverContactDetails() != null && !trip.getDriverContactDetails().equalsIgnoreCase("")) {
                    ClipData copiedData = ClipData.newPlainText("text", trip.getDriverContactDetails());
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(copiedData);
                    Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Selecting UPI makes it the only refund option. The wallet flag is cleared, the wallet
        // and original-mode panels are collapsed, and the bottom-sheet proceed button is disabled
        // at half opacity. Tapping again collapses the panel, but upiRefundSelected stays true.
        extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiEditText.setError(null);
                proceedButton.setEnabled(false);
                proceedButton.setAlpha(0.5F);
                cancelButton.setVisibility(View.GONE);
                abhicashWalletSelected = false;
                upiRefundSelected = true;
                upiExpanded = !upiExpanded;
                if (upiExpanded) {
                    bankIcon.setImageResource(2131231207);
                    bodyLayout.setVisibility(View.VISIBLE);
                } else {
                    bankIcon.setImageResource(2131231202);
                    bodyLayout.setVisibility(View.GONE);
                }
                abhiCashExpanded = false;
                opmExpanded = false;
                updateRefundOptionViews();
                onUpiOptionSelected();
            }
        });

        refundPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUpiId();
            }
        });

        // A UPI id of 3 characters or fewer counts as empty. The remove button hides, and any
        // earlier verification is discarded: upiIdVerified becomes false and the labels return to
        // Verify and Cancel. Edits that keep the length above 3, for example changing "abcd@x" to
        // "abce@x", leave the verified state as it was.
        upiAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 3) {
                    upiRemoveButton.setVisibility(View.VISIBLE);
                } else {
                    upiRemoveButton.setVisibility(View.GONE);
                    upiVerifyAndProceedTextView.setText("Verify");
                    closeButton.setText("Cancel");
                    upiIdVerified = false;
                    upiConfirmationText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // When the id was verified, clearing the field fires the text watcher above with length 0,
        // which resets upiIdVerified and the button labels. upiId and upiName are nulled here, so
        // a later confirm sends no earlier UPI details.
        dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upiIdVerified) {
                    upiAccountEditText.getText().clear();
                    upiId = null;
                    upiName = null;
                }
                upiExpanded = !upiExpanded;
                if (upiExpanded) {
                    bankIcon.setImageResource(2131231207);
                    bodyLayout.setVisibility(View.VISIBLE);
                } else {
                    bankIcon.setImageResource(2131231202);
                    bodyLayout.setVisibility(View.GONE);
                }
            }
        });

        upiRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiAccountEditText.setText("");
                upiVerifyAndProceedTextView.setText("Verify");
                closeButton.setText("Cancel");
                upiIdVerified = false;
                upiConfirmationText.setVisibility(View.GONE);
            }
        });

        // The original-mode proceed card needs at least one selected seat. The wallet proceed card
        // applies the same rule.
        chargesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    confirmCancellation();
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                }
            }
        });

        // An unverified UPI id goes through verifyUpiAndCancel; only a verified one goes straight
        // to confirmCancellation. Both paths need at least one selected seat.
        statusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    if (upiIdVerified) {
                        confirmCancellation();
                    } else {
                        verifyUpiAndCancel();
                    }
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                }
            }
        });

        cancellationPolicyTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancellationPolicyExpanded = !cancellationPolicyExpanded;
                if (cancellationPolicyExpanded) {
                    cancellationPolicyBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    cancellationPolicyBottomLayout.setVisibility(View.GONE);
                }
            }
        });

        // The reverse of the fare-row collapse: hides the status card and opens every section of
        // the fare breakdown.
        contentLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundStatusCard.setVisibility(View.GONE);
                okLayout.setVisibility(View.VISIBLE);
                cancelFormLayout2.setVisibility(View.VISIBLE);
                cancelFormLayout.setVisibility(View.VISIBLE);
                bottomFareLayout.setVisibility(View.VISIBLE);
            }
        });

        // Switches from the verified summary back to the edit form. The field is prefilled with
        // the UPI id from the cancellation response when that is non-empty, otherwise with the
        // local upiId. Proceed is disabled again until the id is re-verified.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip != null) {
                    tooltip.o();
                }
                loginLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                if (cancelTicketResponse.getUpiId() != null && !cancelTicketResponse.getUpiId().equalsIgnoreCase("")) {
                    upiEditText.setText(cancelTicketResponse.getUpiId());
                } else {
                    upiEditText.setText(upiId);
                }
                upiEditText.setError(null);
                proceedButton.setEnabled(false);
                proceedButton.setAlpha(0.5F);
            }
        });

        // Closing the bottom sheet clears the wallet flag and hides the UPI confirm button.
        // upiRefundSelected, upiId and upiName keep their values.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip != null) {
                    tooltip.o();
                }
                bottomSheetCompleteLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                bottomSheetShown = false;
                abhicashWalletSelected = false;
                confirmCancelUpiButton.setVisibility(View.GONE);
                appHelper.hideKeyboard(ABTripDetailViewFragment.this);
            }
        });

        // Closes through closeLayout so both dismiss paths apply the same reset.
        busIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.hideKeyboard(ABTripDetailViewFragment.this);
                closeLayout.performClick();
            }
        });

        // The three original-mode toggles (this row, the "no" card and the option row) share
        // opmExpanded, so any of them flips the same panel.
        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opmExpanded = !opmExpanded;
                if (opmExpanded) {
                    arrowImage.setImageResource(2131231207);
                    opmConfirmationLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(2131231202);
                    opmConfirmationLayout.setVisibility(View.GONE);
                }
            }
        });

        opmNoCloseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opmExpanded = !opmExpanded;
                if (opmExpanded) {
                    arrowImage.setImageResource(2131231207);
                    opmConfirmationLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(2131231202);
                    opmConfirmationLayout.setVisibility(View.GONE);
                }
            }
        });

        // Registering a listener makes the panel clickable, so taps inside it are consumed and
        // change nothing.
        opmConfirmationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Choosing the original payment mode clears the UPI and wallet flags and collapses their
        // panels before updateRefundOptionViews. It also relabels yesButton to "Refund"; the prime
        // checkbox path sets it back to "Yes".
        originalModeRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opmExpanded = !opmExpanded;
                if (opmExpanded) {
                    arrowImage.setImageResource(2131231207);
                    opmConfirmationLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(2131231202);
                    opmConfirmationLayout.setVisibility(View.GONE);
                }
                adviceText.setVisibility(View.GONE);
                upiRefundSelected = false;
                abhicashWalletSelected = false;
                upiExpanded = false;
                abhiCashExpanded = false;
                updateRefundOptionViews();
                yesButton.setText("Refund");
                try {
                    // Scrolls the confirmation panel into view. A failure here is ignored, because
                    // the selection has already been applied.
                    mainScrollView.requestChildFocus(null, opmConfirmationLayout);
                } catch (Exception e) {
                }
            }
        });

        // Both refund flags are cleared before handing off to yesButton. The confirm request then
        // goes out as an original-payment-mode refund, even if the UPI or wallet option was
        // touched earlier.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiRefundSelected = false;
                abhicashWalletSelected = false;
                yesButton.performClick();
            }
        });

        // Hands off to yesButton without touching the flags, so the request uses whichever refund
        // option is currently selected.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButton.performClick();
            }
        });

        // Same seat rule as the other proceed cards: no selected seat, no cancellation.
        abhiCashProceedCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    confirmCancellation();
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                }
            }
        });

        // Only shows or hides the wallet panel; the wallet selection flag is left unchanged.
        abhiCashCloseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abhiCashExpanded = !abhiCashExpanded;
                if (abhiCashExpanded) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    abhiCashCheckBoxImageView.setImageResource(2131231207);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    abhiCashCheckBoxImageView.setImageResource(2131231202);
                }
            }
        });

        // onAbhiCashOptionSelected runs before the flags change, so it sees the previous
        // selection. After this the wallet is the only refund option, and the UPI and
        // original-mode panels are collapsed.
        abhiCashLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton.setVisibility(View.GONE);
                onAbhiCashOptionSelected();
                abhicashWalletSelected = true;
                upiRefundSelected = false;
                abhiCashExpanded = !abhiCashExpanded;
                if (abhiCashExpanded) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    abhiCashCheckBoxImageView.setImageResource(2131231207);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    abhiCashCheckBoxImageView.setImageResource(2131231202);
                }
                upiExpanded = false;
                opmExpanded = false;
                updateRefundOptionViews();
            }
        });

        // The transition is set after onBackPressed so the closing animation replaces the default
        // one.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(com.app.abhibus.R.anim.back1, com.app.abhibus.R.anim.back2);
            }
        });

        // Opens feedback with the whole trip and request code 13. The origin attribute reflects
        // the entry source chosen after bundle handling.
        cancelMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> attributes = new HashMap<>();
                attributes.put("origin", origin);
                appHelper.logEventWithAttributes("Android_Journey_experience", attributes);
                Intent intent = new Intent(ABTripDetailViewFragment.this, ABTripsFeedbackActivity.class);
                intent.putExtra("completeTrip", trip);
                startActivityForResult(intent, 13);
            }
        });

        logScreenEvent("booking_details");

        // Resend takes two taps. The first sets action to resend and shows the input; the second
        // validates and sends. Once cancelCompleted is set, the card acts as book again instead.
        actionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCompleted) {
                    confirmButton.performClick();
                } else if (action != null && action.equalsIgnoreCase(getString(com.app.abhibus.R.string.resendticket))) {
                    appHelper.hideKeyboard(ABTripDetailViewFragment.this);
                    cancelRequest = new ABRequest();
                    if (trip != null && trip.getPhone_number() != null) {
                        cancelRequest.setMobile(trip.getPhone_number());
                    }
                    // Input is checked for emptiness first, then for format. In the format check
                    // && binds tighter than ||. Input is rejected when it fails the mobile rule
                    // and is also not a valid email. The mobile rule is a 6-9 prefix, exactly 10
                    // characters and digits only. "9876543210" passes as a mobile number;
                    // "1234567890" is rejected.
                    if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                        emailEditText.setError(getString(com.app.abhibus.R.string.email_mobile_Emptyvalidation));
                        emailEditText.requestFocus();
                        return;
                    }
                    // accepts a 10 digit mobile number starting with 6-9 or a valid email
                    if ((!emailEditText.getText().toString().startsWith("6")
                            && !emailEditText.getText().toString().startsWith("7")
                            && !emailEditText.getText().toString().startsWith("8")
                            && !emailEditText.getText().toString().startsWith("9")
                            || emailEditText.getText().toString().length() != 10
                            || !emailEditText.getText().toString().matches("[0-9]+"))
                            && !appHelper.isValidEmail(emailEditText.getText().toString())) {
                        emailEditText.setError(getString(com.app.abhibus.R.string.email_mobile_validation));
                        emailEditText.requestFocus();
                        return;
                    }
                    emailEditText.setError(null);
                    emailEditText.clearFocus();
                    // Routing uses a looser test than validation. Any all-digit value of 10
                    // characters goes to send_to_mobile; anything else goes to send_to_email.
                    if (emailEditText.getText().toString().matches("[0-9]+")
                            && emailEditText.getText().toString().length() == 10) {
                        cancelRequest.setSend_to_mobile(emailEditText.getText().toString());
                    } else {
                        cancelRequest.setSend_to_email(emailEditText.getText().toString());
                    }
                    // The ticket number is read from the text of the ticketnumberTextView view, so
                    // that view must already show it.
                    cancelRequest.setTicket_no(bookingDateText.getText().toString());
                    logScreenEvent("resend_booking_details");
                    if (appHelper.isNetworkAvailable()) {
                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("status", "YES");
                        appHelper.logEventWithAttributes("Android_Is_Resend", attributes);
                        showProgress();
                        ABConnectionManager.getInstance().resendTicket(cancelRequest, ABTripDetailViewFragment.this);
                    } else {
                        showMessageDialog(getString(com.app.abhibus.R.string.no_internet_connection));
                    }
                } else {
                    action = getString(com.app.abhibus.R.string.resendticket);
                    emailEditText.setText("");
                    showResendLayout();
                }
            }
        });

        // Book again has two paths. With a trip, ids and date come from the trip and the result
        // code is 1003, with a "mode" extra. Without a trip but with a cancel response, ids come
        // from sourceId and destinationId and the result code is 1001, with an is_cancelled flag.
        // Any exception is only printed, and the screen then stays open.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = getString(com.app.abhibus.R.string.bookagain);
                logScreenEvent("booking_book_again");
                try {
                    ABTrip currentTrip = trip;
                    int index = 0;
                    if (currentTrip != null) {
                        ABSearchData searchData = new ABSearchData();
                        searchData.setSourceId(trip.getSourceId());
                        searchData.setDestinationId(trip.getDestinationId());
                        // Trip dates use an abbreviated month and Locale.US, so English month
                        // names parse whatever the device language. They are sent as yyyy-MM-dd,
                        // and an unparsable date is passed through unchanged.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        Calendar journeyCalendar = Calendar.getInstance();
                        String journeyDate;
                        try {
                            journeyCalendar.setTime(inputFormat.parse(trip.getJourneyDate()));
                            journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(journeyCalendar.getTime());
                        } catch (Exception e) {
                            journeyDate = trip.getJourneyDate();
                        }
                        searchData.setJDate(journeyDate);
                        ArrayList<ABStation> stations = AbhiBus.getInstance().stationList;
                        if (stations != null && stations.size() > 0) {
                            // One pass fills both station names. Because of the else-if, a station
                            // matching the source id is never checked against the destination id.
                            // With a null or empty station list, both names stay unset.
                            for (; index < stations.size(); index++) {
                                if (stations.get(index).getStationId().equalsIgnoreCase(trip.getSourceId())) {
                                    searchData.setSourceName(stations.get(index).getStationName());
                                } else if (stations.get(index).getStationId().equalsIgnoreCase(trip.getDestinationId())) {
                                    searchData.setDestinationName(stations.get(index).getStationName());
                                }
                            }
                        }
                        Bundle searchBundle = new Bundle();
                        searchBundle.putSerializable("searchBundle", searchData);
                        searchBundle.putString("mode", action);
                        Intent intent = new Intent();
                        intent.putExtra("searchInfo", searchBundle);
                        setResult(1003, intent);
                        finish();
                    } else if (cancelTicketResponse != null) {
                        ABSearchData searchData = new ABSearchData();
                        ABTrip tripCheck = trip;
                        String journeyDate = "";
                        if (tripCheck != null) {
                            if (trip.getSourceId() != null) {
                                searchData.setSourceId(trip.getSourceId());
                            }
                            if (trip.getDestinationId() != null) {
                                searchData.setDestinationId(trip.getDestinationId());
                            }
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                            Calendar journeyCalendar = Calendar.getInstance();
                            try {
                                if (trip != null && trip.getJourneyDate() != null) {
                                    journeyCalendar.setTime(inputFormat.parse(trip.getJourneyDate()));
                                }
                                journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(journeyCalendar.getTime());
                            } catch (Exception e) {
                                if (trip != null && trip.getJourneyDate() != null) {
                                    journeyDate = trip.getJourneyDate();
                                }
                            }
                            searchData.setJDate(journeyDate);
                            ArrayList<ABStation> stations = AbhiBus.getInstance().stationList;
                            if (stations != null && stations.size() > 0) {
                                for (; index < stations.size(); index++) {
                                    if (stations.get(index).getStationId().equalsIgnoreCase(trip.getSourceId())) {
                                        searchData.setSourceName(stations.get(index).getStationName());
                                    } else if (stations.get(index).getStationId().equalsIgnoreCase(trip.getDestinationId())) {
                                        searchData.setDestinationName(stations.get(index).getStationName());
                                    }
                                }
                            }
                        } else {
                            if (sourceId != null) {
                                searchData.setSourceId(sourceId);
                            }
                            if (destinationId != null) {
                                searchData.setDestinationId(destinationId);
                            }
                            // Cancel-response dates use a numeric month (dd-MM-yyyy), unlike the
                            // trip format. With no journey date the search carries the empty
                            // string; an unparsable date is passed through as is.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Calendar journeyCalendar = Calendar.getInstance();
                            try {
                                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                                        && cancelTicketResponse.getTicketdetails().getJourney_Date() != null) {
                                    journeyCalendar.setTime(inputFormat.parse(cancelTicketResponse.getTicketdetails().getJourney_Date()));
                                    journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(journeyCalendar.getTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                                        && cancelTicketResponse.getTicketdetails().getJourney_Date() != null) {
                                    journeyDate = cancelTicketResponse.getTicketdetails().getJourney_Date();
                                }
                            }
                            searchData.setJDate(journeyDate);
                            ArrayList<ABStation> stations = AbhiBus.getInstance().stationList;
                            if (stations != null && stations.size() > 0) {
                                for (; index < stations.size(); index++) {
                                    if (stations.get(index).getStationId().equalsIgnoreCase(sourceId)) {
                                        searchData.setSourceName(stations.get(index).getStationName());
                                    } else if (stations.get(index).getStationId().equalsIgnoreCase(destinationId)) {
                                        searchData.setDestinationName(stations.get(index).getStationName());
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent();
                        Bundle searchBundle = new Bundle();
                        searchBundle.putSerializable("searchBundle", searchData);
                        // is_cancelled is sent only on this path; the trip path sends "mode"
                        // instead.
                        searchBundle.putBoolean("is_cancelled", isCancelled);
                        intent.putExtra("searchInfo", searchBundle);
                        setResult(1001, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The wallet checkbox needs a logged-in user. Otherwise the login screen opens with
        // request code 1001, which is a different thing from the 1001 passed to setResult in the
        // book-again path.
        abhiCashLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (abhicashWalletSelected) {
                        callIcon.setImageDrawable(getResources().getDrawable(2131231202));
                        abhicashWalletSelected = false;
                    } else {
                        callIcon.setImageDrawable(getResources().getDrawable(2131231207));
                        abhicashWalletSelected = true;
                    }
                } else {
                    Intent intent = new Intent(ABTripDetailViewFragment.this, ABLoginFragment.class);
                    startActivityForResult(intent, 1001);
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip != null) {
                    tooltip.o();
                }
                // A new request is built on every tap, so nothing set by an earlier resend or
                // fetch call carries into the confirm call. Without a logged-in user the key is
                // the empty string.
                cancelRequest = new ABRequest();
                if (user != null) {
                    cancelRequest.setKey(user.getKey());
                } else {
                    cancelRequest.setKey("");
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null) {
                    cancelRequest.setTicket_num(cancelTicketResponse.getTicketdetails().getTicketNumber());
                } else {
                    cancelRequest.setTicket_num("");
                }
                // The phone comes from the trip when it has one. Otherwise emailAddress is used,
                // which the cancel-ticket flow fills from the "mobileNum" extra.
                if (trip != null && trip.getPhone_number() != null) {
                    cancelRequest.setPhoneNum(trip.getPhone_number());
                } else {
                    cancelRequest.setPhoneNum(emailAddress);
                }
                // Two flags encode where the refund goes. add_to_wallet is "Y" only when the
                // wallet option is chosen, and UPI details are attached only when the UPI option
                // is chosen. With both flags false the request carries "N" and no UPI fields,
                // which means a refund to the original payment mode.
                if (abhicashWalletSelected) {
                    cancelRequest.setAdd_to_wallet("Y");
                } else {
                    cancelRequest.setAdd_to_wallet("N");
                }
                // A null UPI name or id is left unset on the request rather than sent as an empty
                // value.
                if (upiRefundSelected) {
                    if (upiName != null) {
                        cancelRequest.setUpiName(upiName);
                    }
                    if (upiId != null) {
                        cancelRequest.setUpiId(upiId);
                    }
                }
                // Seats are sent one by one only when the ticket has more than one passenger and
                // its cancellation details mark it partially cancellable (compared, ignoring case,
                // with the yes string resource). Otherwise the ticket's adult seats string is sent
                // as is, so every seat is cancelled. cancelTicketResponse, its passenger list and
                // its cancellation details must be non-null when this runs.
                if (cancelTicketResponse.getPassengerdetails().size() > 1
                        && cancelTicketResponse.getCancellationDetails().getIsPartialCancellable().equalsIgnoreCase(getString(com.app.abhibus.R.string.yes))) {
                    StringBuilder seatsBuilder = new StringBuilder();
                    StringBuilder namesBuilder = new StringBuilder();
                    // With nothing selected the user is asked to pick a seat, and no request is
                    // sent. The request object built above is dropped.
                    if (selectedSeats.size() <= 0) {
                        showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                        return;
                    }
                    // Seat numbers are joined with commas and no trailing separator, in the order
                    // of selectedSeats. For example, selected seats 12, 13 and 14 become
                    // "12,13,14".
                    for (int i = 0; i < selectedSeats.size(); i++) {
                        seatsBuilder.append(selectedSeats.get(i));
                        namesBuilder.append(((ABCancelPassengerDetails) cancelTicketResponse.getPassengerdetails().get(i)).getPassenger_Name());
                        if (i != selectedSeats.size() - 1) {
                            seatsBuilder.append(",");
                            namesBuilder.append(",");
                        }
                    }
                    cancelRequest.setCancel_seats(seatsBuilder.toString());
                } else {
                    cancelRequest.setCancel_seats(cancelTicketResponse.getTicketdetails().getAdult_Seats());
                }
                // Prime protection is sent as "1" or "0", from the checkbox state toggled in the
                // pickupLayout listener.
                if (abhiPrimeChecked) {
                    cancelRequest.setAbhiprimecheck("1");
                } else {
                    cancelRequest.setAbhiprimecheck("0");
                }
                logScreenEvent("cancellations");
                // The network is checked before progress is shown. The result comes back through
                // this class's callbacks, and onConfirmCancelError dismisses the progress on
                // failure.
                if (appHelper.isNetworkAvailable()) {
                    showProgress();
                    ABConnectionManager.getInstance().confirmCancelTicket(cancelRequest, ABTripDetailViewFragment.this);
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.no_internet_connection));
                }
            }
        });

        // This card has two roles. When cancelCompleted is set, it returns to the caller with
        // result 1003 carrying only a mode, then finishes. Otherwise it fetches cancellation
        // details, which needs a ticket number and phone on the trip; without them nothing happens
        // and no message is shown. It also forces the fare flags on, so the fare row later shows
        // the non-refund rows.
        refundCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCancelConfirmed) {
                    headerImageView.setRotation(0.0F);
                    isCancelConfirmed = true;
                }
                expanded = true;
                if (cancelCompleted) {
                    action = getString(com.app.abhibus.R.string.bookagain);
                    Bundle searchBundle = new Bundle();
                    searchBundle.putString("mode", action);
                    Intent intent = new Intent();
                    intent.putExtra("searchInfo", searchBundle);
                    setResult(1003, intent);
                    finish();
                } else {
                    action = getString(com.app.abhibus.R.string.cancelTicket);
                    if (trip != null && trip.getTicketNo() != null && trip.getPhone_number() != null) {
                        cancelRequest = new ABRequest();
                        cancelRequest.setPhoneNum(trip.getPhone_number());
                        cancelRequest.setTicket_num(trip.getTicketNo());
                        if (appHelper.isNetworkAvailable()) {
                            showProgress();
                            ABConnectionManager.getInstance().fetchCancellationDetails(cancelRequest, ABTripDetailViewFragment.this);
                        } else {
                            showMessageDialog(getString(com.app.abhibus.R.string.no_internet_connection));
                        }
                    }
                }
            }
        });

        // The prime checkbox switches which set of charges is shown. Unchecked shows the ticket's
        // own AbhiBus and cancellation charges; checked shows the prime figures. Charges display
        // as the rupee string, the amount, then "(-)". An empty amount shows the sampleBaseFare
        // placeholder, and a null amount leaves the previous text in place.
        pickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (abhiPrimeChecked) {
                    closeIcon.setImageDrawable(getResources().getDrawable(2131231202));
                    abhiPrimeChecked = false;
                    if (cancelTicketResponse.getTicketdetails().getAbhiBusCharges() != null) {
                        if (!cancelTicketResponse.getTicketdetails().getAbhiBusCharges().equalsIgnoreCase("")) {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getTicketdetails().getAbhiBusCharges() + "(-)");
                        } else {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    if (cancelTicketResponse.getTicketdetails().getCancellationCharges() != null) {
                        if (!cancelTicketResponse.getTicketdetails().getCancellationCharges().equalsIgnoreCase("")) {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getTicketdetails().getCancellationCharges() + "(-)");
                        } else {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    fullRefundSubTextViewLayout.setVisibility(View.GONE);
                    cancelPanelLayout.setVisibility(View.GONE);
                    allSeatsSubTextViewLayout.setVisibility(View.VISIBLE);
                    // Unchecking restores the refund amount from the cancellation details into
                    // both the refund amount view and the bill total.
                    if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                        if (!cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("")) {
                            editedAmountText.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getCancellationDetails().getReturn_amount());
                            billDetailsFareTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getCancellationDetails().getReturn_amount());
                            amountLabelText.setText("Refund Amount");
                            amountHintText.setVisibility(View.VISIBLE);
                        } else {
                            editedAmountText.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                            billDetailsFareTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    // When a separate confirmation is required, the refund options are hidden and
                    // the UPI confirm button and advice text are shown instead. Otherwise
                    // updateCancelConfirmation decides what comes next.
                    if (confirmCancelRequired) {
                        mainLayout.setVisibility(View.GONE);
                        confirmCancelUpiButton.setVisibility(View.VISIBLE);
                        adviceText.setVisibility(View.VISIBLE);
                        yesButton.setText("Yes");
                    } else {
                        updateCancelConfirmation();
                    }
                } else {
                    closeIcon.setImageDrawable(getResources().getDrawable(2131231207));
                    abhiPrimeChecked = true;
                    if (cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() != null) {
                        if (!cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges().equalsIgnoreCase("")) {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() + "(-)");
                        } else {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    if (cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() != null) {
                        if (!cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges().equalsIgnoreCase("")) {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() + "(-)");
                        } else {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    fullRefundSubTextViewLayout.setVisibility(View.VISIBLE);
                    allSeatsSubTextViewLayout.setVisibility(View.GONE);
                    // Available prime seats are shown only when the value is present and not the
                    // string "0". The number of currently selected seats is passed along with it.
                    if (cancelTicketResponse.getPrimeCancelDetails().getAvailSeats() != null
                            && !cancelTicketResponse.getPrimeCancelDetails().getAvailSeats().equals("0")) {
                        showPrimeAvailableSeats(cancelTicketResponse.getPrimeCancelDetails().getAvailSeats(), selectedSeats.size());
                    }
                    updateCancelConfirmation();
                }
            }
        });

        // Opens the dialer from the customer support row. ACTION_DIAL needs no permission.
        cancelDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000"));
                    startActivity(dialIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The tracking link has three outcomes. A URL containing "?service=" opens its service and
        // track_service query values in web views; if both are present, both are opened.
        // Otherwise, an "fTrack" parameter opens the whole URL in a web view titled by its "title"
        // parameter. Without fTrack, the native tracking screen starts with the extras built here.
        pastActionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logTrackBusEvent(trip);
                if (trip != null && trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                    Uri trackUri = Uri.parse(trip.getTrackBusURL());
                    // The match is on the literal "?service=". A URL where service is not the
                    // first query parameter therefore takes the second path.
                    if (trip.getTrackBusURL().contains("?service=")) {
                        String service = trackUri.getQueryParameter("service");
                        String trackService = trackUri.getQueryParameter("track_service");
                        if (service != null && !service.equalsIgnoreCase("")) {
                            openWebView(service, "Tracking");
                        }
                        if (trackService != null && !trackService.equalsIgnoreCase("")) {
                            openWebView(trackService, "Tracking");
                        }
                    } else {
                        Intent intent = new Intent(ABTripDetailViewFragment.this, ABTrackingActivity.class);
                        if (trip != null && trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                            intent.putExtra("trackingURL", trip.getTrackBusURL());
                        }
                        intent.putExtra("origin", origin);
                        if (trip.getTicketNo() != null) {
                            intent.putExtra("ticketNo", trip.getTicketNo());
                        }
                        if (trip.getJourneyDate() != null) {
                            intent.putExtra("journeyDate", trip.getJourneyDate());
                        }
                        Uri trackingUri = Uri.parse(trip.getTrackBusURL());
                        String fTrack = trackingUri.getQueryParameter("fTrack");
                        String title = trackingUri.getQueryParameter("title");
                        if (fTrack != null && !TextUtils.isEmpty(fTrack)) {
                            openWebView(trip.getTrackBusURL(), title);
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        cancelChargeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ABTripDetailViewFragment.this, ABTermsFragment.class);
                intent.putExtra("termsURL", termsUrl);
                intent.putExtra("isFromPrime", true);
                startActivity(intent);
            }
        });

        // Cancelled trips reuse the action cards as HOME and BOOK AGAIN. Setting cancelCompleted
        // here routes refundCard, actionsCard and the fare row to those paths. Listeners read the
        // flag when tapped, so setting it after registration is enough.
        if (trip != null && trip.getType() != null && trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.cancelled))) {
            cancelButtonText.setText("HOME");
            resendButtonText.setText("BOOK AGAIN");
            refundCard.setVisibility(View.VISIBLE);
            actionsCard.setVisibility(View.VISIBLE);
            cancelCompleted = true;
        }
    }

    /**
     * Dismisses a showing dialog so it does not outlive this activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Handles only REQUEST_CODE. Even after a grant, the permission is checked again before
     * ACTION_CALL, because starting that intent without CALL_PHONE throws a SecurityException. A
     * denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:915550100000"));
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(dialIntent);
            } else {
                Toast.makeText(this, "Access to make call denied..", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * A null message falls back to the generic error string.
     */
    @Override
    public void onFailure5(String errorMessage) {
        dismissProgress();
        showMessageDialog(errorMessage == null ? getString(com.app.abhibus.R.string.something_went_wrong) : errorMessage);
    }

    /**
     * A status of "Success" (ignoring case) logs the resend event and returns to the ticket
     * details view. A message is shown for any non-null response, falling back to the resend text.
     * A null response only dismisses progress.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null) {

            if (loginResponse.getStatus() != null && loginResponse.getStatus().equalsIgnoreCase("Success")) {
                appHelper.logEvent("Android_Is_Resend");
                showTicketDetailsView();
            }

            showMessageDialog(loginResponse.getMessage() != null ? loginResponse.getMessage() : getString(com.app.abhibus.R.string.ticket_details_resend));
        }
    }

    /**
     * The error is shown on both UPI inputs, and focus moves to the cancel-screen field. A null
     * message only dismisses progress.
     */
    @Override
    public void onPasswordChangeError(String errorMessage) {
        dismissProgress();
        if (errorMessage != null) {
            upiEditText.setError(errorMessage);
            upiAccountEditText.setFocusable(true);
            upiAccountEditText.setError(errorMessage);
            upiAccountEditText.requestFocus();
        }
    }

    /**
     * Returns true for an empty list, since no passenger is unselected. The list itself must not
     * be null.
     */
    public boolean areAllPassengersSelected(List<ABCancelPassengerDetails> passengerList) {
        for (ABCancelPassengerDetails passenger : passengerList) {
            if (!passenger.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same fallback as onFailure5.
     */
    @Override
    public void onConfirmCancelError(String errorMessage) {
        dismissProgress();
        showMessageDialog(errorMessage == null ? getString(com.app.abhibus.R.string.something_went_wrong) : errorMessage);
    }
}
