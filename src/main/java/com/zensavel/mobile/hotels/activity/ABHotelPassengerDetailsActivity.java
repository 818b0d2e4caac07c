/*
 * Collects guest details for one hotel room booking and sends the guest either to online payment
 * or to a pay-at-hotel booking that is unlocked by OTP. The room, hotel and search bundle come
 * from the launching intent and drive a details request; most fare and booking code then reads
 * hotelDetails from that response. Every server call goes through ABConnectionManager with this
 * activity as the callback, so each request method is paired with an on... handler that updates
 * the shared flag fields and the views. Coupons arrive from manual entry, the first two stored
 * offers or the more-offers screen, and each of these ends in applyCouponResponse, which rewrites
 * the fare texts. The prime fee is added on top through primeAmount. Payment options are fetched
 * at start and written to the Sugar database by PaymentCardsSaver; proceed reads them back in
 * checkPaymentEligibilities and is replayed once they are saved.
 */
package com.zensavel.mobile.hotels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.ABMoreOffersListActivity;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABOffers;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.datamodel.ABQuickWalletEligibleResponse;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.fragments.ABTermsFragment;
import com.zensavel.mobile.hotels.datamodel.ABCouponResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelList;
import com.zensavel.mobile.hotels.datamodel.ABHotelOTPSuccessResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelPaymentRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.RoomList;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ABHotelPassengerDetailsActivity extends BaseActivity implements ABConnectionManager.BaseCallback, ABConnectionManager.HotelDetailsCallback, View.OnClickListener, ABConnectionManager.HotelOtpCallback, ABConnectionManager.SendHotelOtpCallback, ABConnectionManager.PaymentCardCallback, ABConnectionManager.PaymentListener, ABConnectionManager.CouponCallback, ABConnectionManager.EligibilityCallback {

    /**
     * Sent as the TAG extra when primeFareLayout opens the prime screen.
     */
    private String activityTag = ABHotelPassengerDetailsActivity.class.getSimpleName();
    /**
     * Hotel data captured only by submitPayAtHotelBooking. onPaymentRetry forwards it to the
     * confirmation screen, so it stays null on the online payment path.
     */
    private ABHotelList hotelListResponse;
    private ABHotelList selectedHotel;
    private RoomList selectedRoom;
    private LinearLayout offerLayout;
    private ImageView payAtHotelImage;
    private TextView payAtHotelText;
    private ImageView payOnlineImage;
    private TextView payOnlineText;
    /**
     * Online payment is the starting choice. The two payment images in onClick flip this flag and
     * payAtHotelChosen together, so after any click at most one of them is true. Proceed and
     * trackEvent branch on the pair.
     */
    private boolean payOnlineSelected = true;
    private boolean payAtHotelChosen;
    private TextView sendOtpText;
    private View payAtHotelBottomView;
    private Button proceedButton;
    private Button couponButton;
    private Button sendOtpButton;
    private RelativeLayout payAtHotelOnlineLayout;
    private LinearLayout ticketDetailLayout;
    private LinearLayout couponCompleteLayout;
    private LinearLayout couponMainLayout;
    private LinearLayout hotelCompleteLayout;
    private RelativeLayout hotelTicketLayout;
    private RelativeLayout hotelDetailLayout;
    private ImageView hotelArrowImage;
    private RelativeLayout otpConfirmLayout;
    private ImageView backImage;
    private TextView moreOffersCountText;
    private ABHotelSearchBundle searchBundle;
    private TextView resendText;
    private View offerBottomView;
    private User user;
    private boolean couponApplied;
    private LinearLayout offerParentLayout;
    private TextView offerRemoveText;
    private TextView offer2RemoveText;
    private RelativeLayout offerInfoLayout;
    private RelativeLayout offer2InfoLayout;
    private TextView hotelNameText;
    private TextView checkInText;
    private TextView checkOutText;
    private TextView guestsAndRoomsText;
    private TextView roomTypeText;
    private TextView totalTariffText;
    private TextView discountText;
    private ImageView offerCheckImage;
    private ImageView offer2CheckImage;
    private ImageView selectedOfferInfoImage;
    private RelativeLayout offerCheckBoxLayout;
    private RelativeLayout offer2CheckLayout;
    private RelativeLayout selectedOfferCheckLayout;
    private ImageView selectedOfferCheckImage;
    private TextView selectedOfferTitle;
    private TextView selectedOfferSubtitle;
    private TextView gstText;
    private TextView netPayableText;
    private TextView fareText;
    /**
     * Latest payment option response. checkPaymentEligibilities, checkPaymentEligibility and
     * onEligibilityLoaded read its olapostpaid and lazyPay entries, and openPaymentScreen forwards
     * the whole response to the payment screen.
     */
    private ABPaymentCardResponse paymentCardResponse;
    /**
     * Set by PaymentCardsSaver.onPostExecute once the options have been written to the database.
     */
    private boolean paymentCardsLoaded;
    /**
     * Holds whichever of the OTP dialog or the offer dialog was built last. onHotelOtp, onBase,
     * showOtpSuccessDialog and onBackPressed all dismiss it through this single reference.
     */
    private Dialog dialog;
    private EditText emailEdit;
    private EditText mobileEdit;
    private EditText nameEdit;
    private EditText couponEdit;
    private TextView addressText;
    /**
     * Reset and recomputed by trackEvent by comparing the entered contact fields with the stored
     * profile, then sent to the payment screen as isContactNumberChanged.
     */
    private boolean contactChanged;
    /**
     * Set when proceed passes validation and the terms check. PaymentCardsSaver.onPostExecute then
     * clicks proceed again, so a tap made before the payment options were stored is replayed after
     * they are stored.
     */
    private boolean passengerInfoSubmitted;
    private boolean termsOpened;
    /**
     * Membership fee added to each payable amount while primeSelected is true. togglePrime sets it
     * back to 0.0 when prime is switched off, and applyCouponResponse does the same when prime is
     * off.
     */
    private Double primeAmount = 0.0;
    /**
     * Request code for the prime screen. Login results use 1001 and the more-offers list uses 578,
     * so these values must stay distinct for onActivityResult to tell the screens apart.
     */
    private int primeRequestCode = 1000;
    private TextView checkoutLabelText;
    private TextView checkoutTimeText;
    private TextView checkinTimeSubText;
    private TextView checkinLabelText;
    private ImageView termsCheckImage;
    private LinearLayout acceptErrorLayout;
    private LinearLayout discountLayout;
    /**
     * Response of the coupon currently in force. updateFareDisplay and the pay online branch of
     * onClick read its total amount and coupon amount while couponApplied is true, so it must be
     * set whenever that flag is.
     */
    private ABCouponResponse appliedCouponResponse;
    private String appliedCouponCode;
    private ABHotelDetailsResponse hotelDetails;
    private AppPreferences appHelper;
    /**
     * Code about to be validated. It is set from the coupon field, from an offer row's coupon, and
     * passed as it stands to the more-offers screen. onCouponSuccess copies it into
     * appliedCouponCode.
     */
    private String pendingCouponCode;
    /**
     * True only for a manually typed code. onCouponSuccess uses it to choose between ticking an
     * offer row as applied and treating the coupon as a manual entry.
     */
    private boolean couponRequestPending;
    private boolean offerSelectionInProgress;
    private boolean offerImageClicked;
    /**
     * payat_hotel value from the details response. "1" shows the online and pay-at-hotel choice;
     * "0" makes proceed go straight to the online payment path.
     */
    private String payAtHotelFlag;
    private ArrayList<ABOffers> offersList;
    /**
     * Set when pay at hotel is picked. submitPayAtHotelBooking then sends the hotel's payat_hotel
     * value as the payment type instead of "0".
     */
    private boolean payAtHotelEnabled;
    private ABPaymentRequest paymentRequest;
    private AlertDialog alertDialog;
    private TextView offerTitleText;
    private TextView offerSubtitleText;
    private TextView offer2TitleText;
    private TextView offer2SubtitleText;
    private TextView primeText;
    private TextView primeSubText;
    private LinearLayout primeFareLayout;
    private ImageView primeSwitchImage;
    private boolean primeSelected;
    private CardView primeCard;
    /**
     * Count of OTP sends and call requests made from the OTP dialog since the send OTP button last
     * reset it. At three, both the resend and call links refuse further requests and the dialog
     * opens with the reset timer.
     */
    private int otpAttempts = 0;
    private TextView timerText;
    private TextView otpErrorText;
    private EditText mobileUpdateEdit;
    private CardView whatsappLayout;
    private TextView whatsappTitleText;
    private TextView whatsappTitleText2;
    private TextView whatsappSubText;
    private ImageView whatsappImage;
    private ImageView whatsappDrawableImage;
    /**
     * Number that passed OTP verification. The pay-at-hotel gate stays open only while the mobile
     * field equals this value and otpVerified is true. openPaymentScreen clears both.
     */
    private String verifiedMobile;
    private boolean otpResendPending;
    private TextView primeFareText;
    private TextView getOtpText;
    private LinearLayout primeMembershipLayout;
    /**
     * Decides whether onHotelOtp shows the sent toast. The send and resend clicks set it; opening
     * a new OTP dialog and choosing pay at hotel clear it.
     */
    private boolean otpSent;
    private RelativeLayout moreOffersInfoLayout;
    private RelativeLayout selectedOfferInfoLayout;
    private TextView selectedOfferRemoveText;
    /**
     * Offer returned by the more-offers screen. It fills the selected offer row and is what that
     * row's info image shows in the offer dialog.
     */
    private ABOffers selectedOffer;
    private boolean moreCouponApplied;
    /**
     * Where the applied coupon came from: "passenger_entered" for manual entry,
     * "passenger_selected" for an offer row, or the value returned by the more-offers screen.
     * trackEvent reports it, and the remove handlers set it to "".
     */
    private String couponSource;
    private ABCouponResponse couponResponse;
    private String returnedCouponCode;
    /**
     * Raised with each call-OTP request and reset to zero together with otpAttempts by the send
     * OTP button.
     */
    private int resendCount = 0;
    /**
     * Eligibility flags for the olapostpaid and lazyPay options, passed to the payment screen.
     * Each is decided either directly in checkPaymentEligibilities or, when its call-required flag
     * below is set, by the server answer in onEligibilityLoaded.
     */
    private boolean olaPostpaidEligible = false;
    private boolean lazyPayEligible = false;
    /**
     * Set when the first olapostpaid or lazyPay entry has isEligibleCallReq "1", meaning a server
     * eligibility check must run before the payment screen opens.
     */
    private boolean olaPostpaidCallRequired;
    private boolean lazyPayCallRequired;
    /**
     * Set while pay at hotel is chosen. togglePrime refuses with a toast and onActivityResult
     * ignores a prime selection while it is true.
     */
    private boolean payAtHotelModel;
    /**
     * Current whatsapp switch state, seeded from the stored config in onCreate and flipped by
     * toggleWhatsapp. It is sent in the pay-at-hotel request, in analytics and in the payment
     * screen bundle.
     */
    private Boolean whatsappEnabled = Boolean.FALSE;
    /**
     * Tells onCouponSuccess that the first offer row started the request; false means the second
     * row did.
     */
    private boolean offer1Highlighted;
    /**
     * Starts true in onCreate. While false, proceed shows acceptErrorLayout instead of continuing.
     */
    private boolean termsAccepted;
    /**
     * Snapshot of the name field. The name InputFilter uses its emptiness to reject a leading
     * symbol. It is null until the field is first edited or prefilled from the user.
     */
    private StringBuilder nameFilterBuffer;
    /**
     * Which offer row a coupon request was for. The flags travel through the login screen and come
     * back in onActivityResult, which replays that row's click after login.
     */
    private boolean offer1Selected;
    private boolean offer2Selected;
    /**
     * Whether each offer row currently shows as applied. Tapping an applied row removes the coupon
     * instead of requesting it again.
     */
    private boolean offer1Applied;
    private boolean offer2Applied;
    /**
     * Set when a coupon chosen on the more-offers screen is shown in the selected offer row.
     * refreshOffersView clears it.
     */
    private boolean moreOfferCouponApplied;
    /**
     * Set after a manually typed code succeeds. The next offer-driven success clears it, along
     * with offer1Highlighted and the coupon field.
     */
    private boolean manualCouponApplied;
    /**
     * True when the details response carries a room discount other than "0". Coupon amounts are
     * then shown added to that discount instead of alone.
     */
    private boolean hasRoomDiscount;
    /**
     * Holds the retry alerts and the OTP success alert. openPaymentScreen, showOtpSuccessDialog
     * and onBackPressed dismiss it.
     */
    private AlertDialog secondaryDialog;
    /**
     * Stops a second retry tap from starting another payment option fetch while one is running;
     * PaymentCardsSaver.onPostExecute clears it.
     */
    private boolean paymentRetryInProgress;
    /**
     * True only after the server confirmed the OTP for verifiedMobile. onHotelOtpError, a null
     * confirmation and openPaymentScreen set it back to false.
     */
    private boolean otpVerified;
    private ArrayList<ABSavedCardType> lastSavedCards;
    /**
     * Set on the first tap of the booking summary and reported by trackEvent.
     */
    private boolean bookingDetailViewed;
    /**
     * Open or closed state of the booking summary, toggled in onClick.
     */
    private boolean hotelTicketExpanded;

    /**
     * Orders payment sequence entries by numeric seqNo, ascending, counting a null seqNo as 0: for
     * seqNo values "3", "1" and null the order becomes null, "1", "3". n1 and n2 are written on
     * every call before they are read, so no value carries over from one comparison to the next.
     * PaymentCardsSaver sorts with it before saving the entries.
     */
    private final Comparator<ABPaymentSeqOrder> seqOrderComparator = new Comparator<ABPaymentSeqOrder>() {

        int n1;
        int n2 = 0;

        @Override
        public int compare(ABPaymentSeqOrder order1, ABPaymentSeqOrder order2) {
            if (order1.getSeqNo() != null) {
                n1 = Integer.parseInt(order1.getSeqNo());
            } else
                n1 = 0;
            if (order2.getSeqNo() != null) {
                n2 = Integer.parseInt(order2.getSeqNo());
            } else
                n2 = 0;
            // Negative when order1 comes first: comparing "1" with "3" gives 1 - 3 = -2, so "1" is
            // placed before "3".
            return n1 - n2;
        }
    };

    /**
     * Reads the selected room, hotel and search bundle from the intent extras; the details request
     * and the coupon and booking requests use all three, so the screen expects to be started with
     * them. Views are bound, the whatsapp row is set up from stored config, then the hotel details
     * and payment option requests are sent. The name filter, text watchers and click handlers are
     * installed, the contact fields prefilled and stored offers loaded. The offer row and remove
     * handlers all share the coupon state fields described above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_passenger_details);

        otpVerified = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedRoom = (RoomList) extras.getSerializable("selectedRoomDetails");
            selectedHotel = (ABHotelList) extras.getSerializable("selectedHotelDetails");
            searchBundle = (ABHotelSearchBundle) extras.getSerializable("hotelSearchBundle");
        }
        requestProfile();
        // Must run before the prefill further down, which reads user.
        loadLoggedInUser();

        offerLayout = (LinearLayout) findViewById(R.id.offerLayout);
        offerParentLayout = (LinearLayout) findViewById(R.id.offerParentLayout);
        offerTitleText = (TextView) findViewById(R.id.notificationTextView);
        offerBottomView = (View) findViewById(R.id.offerLayoutBottomView);
        payAtHotelBottomView = (View) findViewById(R.id.payAtViewBottom);
        payOnlineImage = (ImageView) findViewById(R.id.payOnlineImageview);
        payAtHotelImage = (ImageView) findViewById(R.id.payAtHotelImageview);
        hotelArrowImage = (ImageView) findViewById(R.id.hotelDownArrowImageView);
        payOnlineText = (TextView) findViewById(R.id.payOnlineTextView);
        payAtHotelText = (TextView) findViewById(R.id.payAtHotelTextView);
        sendOtpText = (TextView) findViewById(R.id.sendOtpTextView);
        proceedButton = (Button) findViewById(R.id.passengerInfoButton);
        sendOtpButton = (Button) findViewById(R.id.sendOTPButton);
        couponButton = (Button) findViewById(R.id.couponButton);
        mobileEdit = (EditText) findViewById(R.id.mobileEditText);
        emailEdit = (EditText) findViewById(R.id.emailEditText);
        nameEdit = (EditText) findViewById(R.id.fullNameEditText);
        couponEdit = (EditText) findViewById(R.id.couponCodeEditText);
        payAtHotelOnlineLayout = (RelativeLayout) findViewById(R.id.payAtHotel_onlineMainLayout);
        couponMainLayout = (LinearLayout) findViewById(R.id.couponMainLayout);
        couponCompleteLayout = (LinearLayout) findViewById(R.id.couponCompleteLinearLayout);
        ticketDetailLayout = (LinearLayout) findViewById(R.id.ticketDetailLayout);
        hotelCompleteLayout = (LinearLayout) findViewById(R.id.hotelCompleteLayout);
        hotelTicketLayout = (RelativeLayout) findViewById(R.id.hotelTicketLayout);
        hotelDetailLayout = (RelativeLayout) findViewById(R.id.hotelDetailLayout);
        otpConfirmLayout = (RelativeLayout) findViewById(R.id.otpConfirmLayout);
        backImage = (ImageView) findViewById(R.id.backImageView);
        moreOffersCountText = (TextView) findViewById(R.id.allOffersListSize);
        ImageView offerInfoImage = (ImageView) findViewById(R.id.offerInfoImage);
        ImageView offerInfoImage2 = (ImageView) findViewById(R.id.offer2InfoImage);
        offer2InfoLayout = (RelativeLayout) findViewById(R.id.offer2InfoLayout);
        offerInfoLayout = (RelativeLayout) findViewById(R.id.offerInfoLayout);
        offer2RemoveText = (TextView) findViewById(R.id.offerRemove2TextView);
        offerRemoveText = (TextView) findViewById(R.id.offerRemoveTextView);
        selectedOfferTitle = (TextView) findViewById(R.id.selectedOfferTextView);
        selectedOfferSubtitle = (TextView) findViewById(R.id.selectedOfferSubHeaderTextView);
        this.selectedOfferRemoveText = (TextView) findViewById(R.id.selectedOfferRemoveTextView);
        this.offer2TitleText = (TextView) findViewById(R.id.offer2HeaderTextView);
        this.offerSubtitleText = (TextView) findViewById(R.id.subOfferHeaderTextView);
        this.offer2SubtitleText = (TextView) findViewById(R.id.subOffer2HeaderTextView);
        offerCheckImage = (ImageView) findViewById(R.id.offerCheckBox);
        offer2CheckImage = (ImageView) findViewById(R.id.offer2CheckBox);
        selectedOfferInfoImage = (ImageView) findViewById(R.id.selectedOfferInfoImage);
        selectedOfferCheckImage = (ImageView) findViewById(R.id.selectedOfferCheckBox);
        moreOffersInfoLayout = (RelativeLayout) findViewById(R.id.moreOffersInfoLayout);
        selectedOfferInfoLayout = (RelativeLayout) findViewById(R.id.selectedOfferInfoLayout);
        TextView termsConditionsTextView = (TextView) findViewById(R.id.termsConditionsTextView);
        hotelNameText = (TextView) findViewById(R.id.hotelNameTextView);
        checkInText = (TextView) findViewById(R.id.checkInTextView);
        checkOutText = (TextView) findViewById(R.id.checkOutTextView);
        guestsAndRoomsText = (TextView) findViewById(R.id.guestsAndRoomTextView);
        roomTypeText = (TextView) findViewById(R.id.roomTypeTextView);
        totalTariffText = (TextView) findViewById(R.id.totalTariffTextView);
        discountText = (TextView) findViewById(R.id.discountTextView);
        gstText = (TextView) findViewById(R.id.GSTTextView);
        netPayableText = (TextView) findViewById(R.id.hotelNetPayableTextView);
        fareText = (TextView) findViewById(R.id.fareTextViewPassenger);
        addressText = (TextView) findViewById(R.id.hotelAddressTextView);
        checkinLabelText = (TextView) findViewById(R.id.checkinSubTextview);
        checkinTimeSubText = (TextView) findViewById(R.id.checkinTimeSubTextview);
        checkoutLabelText = (TextView) findViewById(R.id.checkoutSubTextview);
        checkoutTimeText = (TextView) findViewById(R.id.checkoutTimeSubTextview);
        LinearLayout termsConditionsLayout = (LinearLayout) findViewById(R.id.termsConditionsLayout);
        termsCheckImage = (ImageView) findViewById(R.id.termsConditionsImageView);
        acceptErrorLayout = (LinearLayout) findViewById(R.id.acceptErrorLayout);
        discountLayout = (LinearLayout) findViewById(R.id.discountLayout);
        ImageView termsInfoImageView = (ImageView) findViewById(R.id.termsInfoImageView);
        primeSubText = (TextView) findViewById(R.id.primeSubTextView);
        primeText = (TextView) findViewById(R.id.primeTextView);
        primeFareLayout = (LinearLayout) findViewById(R.id.primeFareLayout);
        primeMembershipLayout = (LinearLayout) findViewById(R.id.hotelPrimeMemeberShipLayout);
        primeSwitchImage = (ImageView) findViewById(R.id.primeSwitchImageView);
        primeFareText = (TextView) findViewById(R.id.hotelPrimeFareTextView);
        primeCard = (CardView) findViewById(R.id.primeLayout);
        whatsappLayout = (CardView) findViewById(R.id.whatsappLayout);
        whatsappTitleText = (TextView) findViewById(R.id.whatsappTitleTextView);
        whatsappTitleText2 = (TextView) findViewById(R.id.whatsappTitleTextView2);
        whatsappDrawableImage = (ImageView) findViewById(R.id.whatsappDrawableImageView);
        whatsappSubText = (TextView) findViewById(R.id.whatsappSubTextView);
        whatsappImage = (ImageView) findViewById(R.id.whatsappImageView);
        offerCheckBoxLayout = (RelativeLayout) findViewById(R.id.offerCheckBoxLayout);
        offer2CheckLayout = (RelativeLayout) findViewById(R.id.offer2CheckBoxLayout);
        selectedOfferCheckLayout = (RelativeLayout) findViewById(R.id.selectedOfferCheckBoxLayout);
        whatsappSubText.setVisibility(View.GONE);
        // Hidden until onHotelDetails decides whether to offer prime to this user.
        primeCard.setVisibility(View.GONE);

        // Builds the terms label from two string resources; the second part is appended to the
        // text view as a coloured span.
        Spannable wordtoSpan = new SpannableString(getString(R.string.termcondition1));
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginEditTextColor)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsConditionsTextView.setText(wordtoSpan + " ");
        Spannable wordtoSpan2 = new SpannableString(getString(R.string.termcondition1_2));
        wordtoSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.facebook_color)), 0, wordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsConditionsTextView.append(wordtoSpan2);
        // Terms start accepted, so proceed works without ticking the box; the check image is set
        // to checked below to match.
        termsAccepted = true;
        appHelper = AppPreferences.getInstance();

        proceedButton.setEnabled(true);

        // The whatsapp row is driven by stored config parts: part 0 "1" shows it, part 1 holds two
        // title lines separated by a newline, and part 2 "1" starts the switch on, any other value
        // off. With no config the row is hidden; with a config whose part 0 is null or empty
        // neither branch runs and the row keeps its layout visibility.
        if (appHelper.getWhatsAppObject() != null) {
            if (appHelper.getWhatsAppPart(0) != null && !TextUtils.isEmpty(appHelper.getWhatsAppPart(0))) {
                if (appHelper.getWhatsAppPart(0).equals("1")) {
                    whatsappLayout.setVisibility(View.VISIBLE);
                    String[] titleText = null;
                    if (appHelper.getWhatsAppPart(1) != null && !TextUtils.isEmpty(appHelper.getWhatsAppPart(1)) && appHelper.getWhatsAppPart(1).contains("\n")) {
                        // Only the first two lines are used; a title without a newline leaves both
                        // title views as laid out.
                        titleText = appHelper.getWhatsAppPart(1).split("\n");
                    }
                    if (titleText != null) {
                        whatsappTitleText.setText(titleText[0]);
                        whatsappTitleText2.setText(titleText[1]);
                    }
                    if (appHelper.getWhatsAppPart(2) != null && !TextUtils.isEmpty(appHelper.getWhatsAppPart(2))) {
                        String onFlag = appHelper.getWhatsAppPart(2);
                        if (onFlag != null && onFlag.equals("1")) {
                            whatsappImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.on));
                            whatsappEnabled = true;
                        } else {
                            whatsappImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.off));
                            whatsappEnabled = false;
                        }
                    }
                } else {
                    whatsappLayout.setVisibility(View.GONE);
                }
            }
        } else {
            whatsappLayout.setVisibility(View.GONE);
        }
        // The details request is sent only with network; offline, no request goes out here and no
        // retry dialog is shown.
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
            baseRequest.setCheckin_date(searchBundle.getCheckInDate());
            baseRequest.setCheckout_date(searchBundle.getCheckOutDate());
            baseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
            baseRequest.setRoomconfig(searchBundle.getRoomConfigValue());
            baseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
            baseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
            baseRequest.setCity_id(searchBundle.getCityId());
            baseRequest.setChildAges(searchBundle.getChildAges());
            baseRequest.setApi_id(selectedHotel.getApi_id());
            baseRequest.setApi_hotel_id(selectedHotel.getApi_hotel_id());
            baseRequest.setRoom_id(selectedRoom.getRoom_id());
            // Missing room code, rate plan code and api room id are sent as "0";
            // showHotelRetryDialog rebuilds the same request with the same defaults.
            if(selectedRoom.getRoom_code()!=null)
                baseRequest.setRoom_code(selectedRoom.getRoom_code());
            else
                baseRequest.setRoom_code("0");
            if(selectedRoom.getRoom_plan_code()!=null)
                baseRequest.setRate_plan_code(selectedRoom.getRoom_plan_code());
            else
                baseRequest.setRate_plan_code("0");
            if(selectedRoom!=null&&selectedRoom.getApi_room_id()!=null)
                baseRequest.setApi_room_id(selectedRoom.getApi_room_id());
            else
                baseRequest.setApi_room_id("0");
            // cityId holds the selected hotel's hotel_id and is the request's first argument; the
            // answer arrives in onHotelDetails or onHotelDetailsError.
            String cityId = selectedHotel.getHotel_id();
            showProgress(true);
            ABConnectionManager.getInstance().getHotelPassengerDetails(cityId, baseRequest, this);
        }

        // Name input keeps letters and spaces only, then the LengthFilter caps it at 30
        // characters. Each insertion is checked as a whole chunk: pasting "Ann Lee" passes, typing
        // "1" after "a" drops the "1", and a pasted "Ann3" is dropped entirely because the whole
        // chunk must match.
        nameEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // The leading check needs nameFilterBuffer to be empty, which
                        // afterTextChanged makes it when the field is cleared. While the buffer is
                        // still null, before the first edit, the check is skipped and the regex
                        // below decides alone.
                        try {
                            // Reject a leading character that is not a letter or digit
                            if (nameFilterBuffer!=null&&nameFilterBuffer.length() == 0 && source.length() > 0 && !Character.isLetterOrDigit(source.charAt(0)))
                                return "";

                            if (source.equals("")) { // for backspace
                                return source;
                            }
                            // The whole inserted chunk must be letters or spaces; a space typed
                            // after a letter passes here.
                            if (source.toString().matches("[a-zA-Z ]+")) {
                                return source;
                            }
                            // On rejection the buffer is set to the current field text, so the
                            // leading check keeps seeing the field's real content.
                            nameFilterBuffer = new StringBuilder();
                            nameFilterBuffer.append(dest.toString());
                            return "";

                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }

                    }
                },
                new InputFilter.LengthFilter(30)
        });
        // Keeps nameFilterBuffer equal to the full field text after every change, which is what
        // the filter's leading check reads.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    nameFilterBuffer = new StringBuilder();
                    nameFilterBuffer.append(editable.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Payment options are fetched up front. onPaymentCards stores them through
        // PaymentCardsSaver so that checkPaymentEligibilities can read them from the database when
        // proceed is tapped.
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            ABConnectionManager.getInstance().getPaymentCardInfoCommon("hotels", this);
        }
        // Prefills contact fields from the logged-in user. The buffer is filled too, so the
        // leading character check sees a non-empty name.
        if (user != null) {
            nameEdit.setText(user.getName());
            nameFilterBuffer = new StringBuilder();
            nameFilterBuffer.append(user.getName());
            if (user.getMobileNumber() != null)
                mobileEdit.setText(user.getMobileNumber());
            if (user.getEmail() != null)
                emailEdit.setText(user.getEmail());
        }

        if (termsAccepted)
            termsCheckImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checked));
        // Ticking the box also hides the accept error that proceed shows; unticking does not show
        // the error again until proceed is tapped.
        termsConditionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsAccepted) {
                    termsAccepted = false;
                    termsCheckImage.setImageDrawable(ContextCompat.getDrawable(ABHotelPassengerDetailsActivity.this, R.drawable.unchecked));
                } else {
                    termsAccepted = true;
                    acceptErrorLayout.setVisibility(View.GONE);
                    termsCheckImage.setImageDrawable(ContextCompat.getDrawable(ABHotelPassengerDetailsActivity.this, R.drawable.checked));
                }
            }
        });
        // The terms screen opens with isFromHotel only when online; offline a message dialog is
        // shown instead.
        termsInfoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appHelper.isNetworkAvailable()) {
                    termsOpened = true;
                    Intent terms = new Intent(ABHotelPassengerDetailsActivity.this, ABTermsFragment.class);
                    terms.putExtra("isFromHotel", true);
                    startActivity(terms);
                } else {
                    showMessageDialog(getString(R.string.no_internet_connection));
                }
            }
        });
        // Opens the prime screen for a result; onActivityResult adds the fee when it comes back
        // with key "selected".
        primeFareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.setPrimeOrigin("hotel_passenger");
                Intent primeIntent = new Intent(ABHotelPassengerDetailsActivity.this, ABPrimeActivity.class);
                primeIntent.putExtra("TAG", activityTag);
                primeIntent.putExtra("bannerType", appHelper.getPrimeId());
                startActivityForResult(primeIntent, primeRequestCode);
            }
        });
        primeSwitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePrime();
            }
        });

        // onClick handles these views by id.
        proceedButton.setOnClickListener(this);
        payOnlineImage.setOnClickListener(this);
        payAtHotelImage.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        hotelTicketLayout.setOnClickListener(this);
        offerLayout.setOnClickListener(this);

        // The offer area and the pay-at-hotel divider start hidden; refreshOffersView below and
        // onHotelDetails show them when there is something to show.
        offerLayout.setVisibility(View.GONE);
        offerBottomView.setVisibility(View.GONE);
        payAtHotelBottomView.setVisibility(View.GONE);
        appHelper.hideKeyboard(this);

        try {
            // Stored offers of type '1' or '2' become offersList; with none stored offersList
            // stays null and refreshOffersView hides the offer area. Index 0 and index 1 feed the
            // two offer rows on this screen.
            ArrayList<ABOffers> storedOffers = (ArrayList<ABOffers>) SugarRecord.findWithQuery(ABOffers.class, "select * from AB_OFFERS where (offer_type = '1' or offer_type = '2')");

            if (storedOffers != null && storedOffers.size() > 0) {
                offersList = storedOffers;
            }
            Calendar cal = Calendar.getInstance();

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            String currentDate = dayOfMonth + "-" + month + "-" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                cal.setTime(sdf.parse(currentDate));
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                sdf.format(cal.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshOffersView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every edit rewrites the OTP prompt with the new number and rechecks the OTP gate. The
        // confirmed state comes back only when the text equals verifiedMobile and otpVerified is
        // true; otherwise, while pay at hotel is chosen, the send OTP button returns and proceed
        // is disabled at half opacity. Changing one digit of a verified number therefore locks
        // proceed until the number is typed back or verified again.
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                if (text.length() != 0) {
                    mobileEdit.setError(null);
                    sendOtpText.setText("Please verify your mobile number +91-" + mobileEdit.getText().toString() + " to book the hotel");
                } else {
                    sendOtpText.setText("Please verify your mobile number " + " to book the hotel");
                }
                if (verifiedMobile != null && text.toString().equalsIgnoreCase(verifiedMobile) && otpVerified) {
                    sendOtpButton.setVisibility(View.GONE);
                    sendOtpText.setVisibility(View.GONE);
                    otpConfirmLayout.setVisibility(View.VISIBLE);
                    proceedButton.setEnabled(true);
                    proceedButton.setAlpha(1.0f);
                } else if (payAtHotelChosen) {
                    sendOtpButton.setVisibility(View.VISIBLE);
                    sendOtpText.setVisibility(View.VISIBLE);
                    otpConfirmLayout.setVisibility(View.GONE);
                    proceedButton.setEnabled(false);
                    proceedButton.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clears the email error as soon as any text is present.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                if (text.length() != 0) {
                    emailEdit.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleWhatsapp();
            }
        });
        // The more-offers row runs the same name, email and mobile checks as a coupon request
        // before opening the list.
        moreOffersInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreOffers();
            }
        });
        // First offer row. Any applied second offer is unticked first. If this row is already
        // applied, the tap removes the coupon through offerRemoveText's handler; otherwise the
        // first offer's coupon becomes pendingCouponCode and goes to validateAndApplyCoupon with
        // couponRequestPending false, which tells onCouponSuccess to tick a row rather than treat
        // the code as manual. offer1Highlighted set here picks this row there.
        offerCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offer1Highlighted = true;
                offer2RemoveText.setVisibility(View.GONE);
                offer2CheckImage.setImageDrawable(getResources().getDrawable(R.drawable.unchecked));
                offer2Applied = false;
                if (offer1Applied) {
                    offer1Applied = false;
                    // performClick runs the remove handler, which restores the room price and
                    // calls refreshOffersView.
                    offerRemoveText.performClick();
                    offer1Highlighted = false;
                } else {
                    offerSelectionInProgress = true;
                    couponRequestPending = false;
                    offer1Selected = true;
                    offer2Selected = false;
                    // refreshOffersView shows the offer area only when offersList is non-empty, so
                    // index 0 exists when this row can be tapped.
                    pendingCouponCode = offersList.get(0).getCoupon();
                    couponSource = "passenger_selected";
                    validateAndApplyCoupon();
                }

            }
        });
        // Second offer row; mirrors the first with index 1. offer1Highlighted is cleared so
        // onCouponSuccess ticks the second row.
        offer2CheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerRemoveText.setVisibility(View.GONE);
                offerCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.unchecked));
                offer1Applied = false;
                offer1Highlighted = false;
                if (offer2Applied) {
                    offer2Applied = false;
                    offer2RemoveText.performClick();
                } else {
                    offerSelectionInProgress = true;
                    couponRequestPending = false;
                    offer1Selected = false;
                    offer2Selected = true;
                    // The second row is shown only when offersList holds at least two offers, so
                    // index 1 exists here.
                    pendingCouponCode = offersList.get(1).getCoupon();
                    couponSource = "passenger_selected";
                    validateAndApplyCoupon();
                }
            }
        });
        // Unticking the offer chosen on the more-offers screen drops the coupon: the stored coupon
        // amount is cleared, each fare text goes back to the room price, and refreshOffersView
        // brings back the two regular offer rows.
        selectedOfferCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponRequestPending = false;
                offerSelectionInProgress = false;
                couponApplied = false;
                couponSource = "";
                discountLayout.setVisibility(View.GONE);
                hotelDetails.getHotelList().setCouponAmount(null);
                netPayableText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                refreshOffersView();
            }
        });
        // The offer dialog opens only when the first offer has a non-empty image URL; an offer
        // without one shows nothing on tap.
        offerInfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerImageClicked = true;
                ABOffers offer;
                if (offersList != null && offersList.get(0).getImageUrl() != null && !offersList.get(0).getImageUrl().equals("")) {
                    offer = offersList.get(0);
                    showOfferDialog(offer);
                }
            }
        });
        // Same rule for the offer chosen on the more-offers screen.
        selectedOfferInfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerImageClicked = true;
                ABOffers offer;
                if (selectedOffer != null && selectedOffer.getImageUrl() != null && !selectedOffer.getImageUrl().equals("")) {
                    offer = selectedOffer;
                    showOfferDialog(offer);
                }
            }
        });
        offerInfoImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerImageClicked = true;
                ABOffers offer;
                if (offersList != null && offersList.get(1).getImageUrl() != null && !offersList.get(1).getImageUrl().equals("")) {
                    offer = offersList.get(1);
                    showOfferDialog(offer);
                }
            }
        });

        // Same reset as unticking the selected offer, and also clears the offer selection flags
        // and shows the manual coupon entry again.
        selectedOfferRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponRequestPending = false;
                offerSelectionInProgress = false;
                couponApplied = false;
                couponSource = "";
                discountLayout.setVisibility(View.GONE);
                offer1Selected = false;
                offer2Selected = false;
                couponCompleteLayout.setVisibility(View.VISIBLE);
                hotelDetails.getHotelList().setCouponAmount(null);
                netPayableText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                refreshOffersView();
            }
        });
        // Remove link of the second offer row; resets the coupon state and fares the same way as
        // the selected offer's remove link.
        offer2RemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponRequestPending = false;
                offerSelectionInProgress = false;
                couponApplied = false;
                couponSource = "";
                discountLayout.setVisibility(View.GONE);
                offer1Selected = false;
                offer2Selected = false;
                couponCompleteLayout.setVisibility(View.VISIBLE);
                hotelDetails.getHotelList().setCouponAmount(null);
                netPayableText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                refreshOffersView();
            }
        });
        // Remove link of the first offer row; the first row's untick handler calls it through
        // performClick.
        offerRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponRequestPending = false;
                offerSelectionInProgress = false;
                couponApplied = false;
                offer1Selected = false;
                offer2Selected = false;
                couponSource = "";
                discountLayout.setVisibility(View.GONE);
                couponCompleteLayout.setVisibility(View.VISIBLE);
                hotelDetails.getHotelList().setCouponAmount(null);
                netPayableText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                refreshOffersView();
            }
        });
    }

    // Sends an analytics event; for the guest details event the booking details are attached
    private void trackEvent(String hotelGuestDetails) {
        if (appHelper != null)
            appHelper = AppPreferences.getInstance();
        // Parameters are filled only for the "hotel_guest_details" event; any other event name is
        // sent with an empty map.
        HashMap<String, Object> arrayParams = new HashMap<String, Object>();

        if (hotelGuestDetails.equalsIgnoreCase("hotel_guest_details")) {
            arrayParams.put("guest_name", nameEdit.getText().toString());
            arrayParams.put("guest_email", emailEdit.getText().toString());
            // Reported with a +91 prefix; the field itself holds only the 10 digits.
            arrayParams.put("guest_number", "+91" + mobileEdit.getText().toString());
            if (couponApplied) {
                if (appliedCouponCode != null) {
                    arrayParams.put("coupon_used", appliedCouponCode);
                    arrayParams.put("coupon_source", couponSource);
                }
            }
            //whatsApp booking
            arrayParams.put("whatsapp_booking_details", whatsappEnabled);

            arrayParams.put("prime_selected", primeSelected);
            arrayParams.put("prime_type_selected", "Prime");
            // Both change flags start false and contactChanged is reset, so each call reflects
            // only the current fields. With a logged-in user the fields are compared with the
            // profile's mobile and email, otherwise with the stored email and mobile, ignoring
            // case. A null stored value counts as unchanged.
            arrayParams.put("contact_email_changed", false);
            arrayParams.put("contact_number_change", false);
            contactChanged = false;
            if (user != null) {
                if (user.getMobileNumber() != null) {
                    if (!user.getMobileNumber().equalsIgnoreCase(mobileEdit.getText().toString())) {
                        arrayParams.put("contact_number_change", true);
                        contactChanged = true;
                    }
                }
                if (user.getEmail() != null) {
                    if (!user.getEmail().equalsIgnoreCase(emailEdit.getText().toString())) {
                        arrayParams.put("contact_email_changed", true);
                        contactChanged = true;
                    }
                }
            } else {
                if (appHelper.getEmail() != null) {
                    if (!appHelper.getEmail().equalsIgnoreCase(emailEdit.getText().toString())) {
                        arrayParams.put("contact_email_changed", true);
                        contactChanged = true;
                    }
                }
                if (appHelper.getMobile() != null) {
                    if (!appHelper.getMobile().equalsIgnoreCase(mobileEdit.getText().toString())) {
                        arrayParams.put("contact_number_change", true);
                        contactChanged = true;
                    }
                }
            }

            //booking details
            if (searchBundle != null) {
                if (searchBundle.getCityName() != null)
                    arrayParams.put("hotel_city", searchBundle.getCityName());
                if (searchBundle.getCityId() != null)
                    arrayParams.put("hotel_city_id", searchBundle.getCityId());
                arrayParams.put("hotel_adults", searchBundle.getTotalAdult());
                arrayParams.put("hotel_children", searchBundle.getTotalChild());
                arrayParams.put("hotel_rooms", searchBundle.getNoOfRooms());
                // Child ages are reported only when there is at least one child.
                if (searchBundle.getTotalChild() != 0) {
                    if (searchBundle.getChildAges() != null)
                        arrayParams.put("hotel_child_age", searchBundle.getChildAges());
                }
            }
            try {
                // Stay length comes from the check-in and check-out dates held in preferences, not
                // from the search bundle; any exception only leaves this key out.
                if (appHelper.getCheckinDate() != null && appHelper.getCheckoutDate() != null) {
                    arrayParams.put("hotel_stay_duration", appHelper.daysBetween(appHelper.getCheckinDate(), appHelper.getCheckoutDate()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (selectedHotel != null) {
                if (selectedHotel.getHotel_name() != null)
                    arrayParams.put("hotel_name", selectedHotel.getHotel_name());
                if (selectedHotel.getHotel_price() != null)
                    arrayParams.put("hotel_price", selectedHotel.getHotel_price());

                if (selectedHotel.getCheckin_time() != null)
                    arrayParams.put("hotel_checkin_time", selectedHotel.getCheckin_time());

                if (selectedHotel.getCheckout_time() != null)
                    arrayParams.put("hotel_checkout_time", selectedHotel.getCheckout_time());

                if (selectedHotel.getCheckin_date() != null)
                    arrayParams.put("checkin_date", selectedHotel.getCheckin_date());

                if (selectedHotel.getCheckout_date() != null)
                    arrayParams.put("checkout_date", selectedHotel.getCheckout_date());

                if (selectedHotel.getHotel_price() != null)
                    arrayParams.put("hotel_price", selectedHotel.getHotel_price());
            }
            if (selectedRoom != null) {
                if (selectedRoom.getRoom_price() != null)
                    arrayParams.put("total_price", selectedRoom.getRoom_price());
                if (selectedRoom.getApi_room_name() != null)
                    arrayParams.put("room_type", selectedRoom.getApi_room_name());
            }
            arrayParams.put("booking_detail_viewed", bookingDetailViewed);
            // Pay at hotel is checked last, so it would win if both flags were set; onClick keeps
            // them apart.
            if (payOnlineSelected)
                arrayParams.put("payment_mode", "online");

            if (payAtHotelChosen)
                arrayParams.put("payment_mode", "pay_at_hotel");
        }
        appHelper.trackEventEverywhere(hotelGuestDetails, arrayParams);
    }

    /**
     * Resets both offer rows to unticked and not applied and hides the selected offer row, then
     * fills the rows from offersList. One offer shows only the first row, two show both, and more
     * than two also show a link reading "N more offer(s)..." with N equal to size minus two, so
     * five offers give "3 more offer(s)...". A null or empty list hides the offer area. The remove
     * and untick handlers call it to restore the rows after a coupon is dropped.
     */
    private void refreshOffersView() {
        if (offersList != null && offersList.size() > 0) {
            selectedOfferInfoLayout.setVisibility(View.GONE);
            offer2RemoveText.setVisibility(View.GONE);
            offerRemoveText.setVisibility(View.GONE);
            offer2Applied = false;
            offer1Applied = false;
            moreOfferCouponApplied = false;
            offer2CheckImage.setImageDrawable(getResources().getDrawable(R.drawable.unchecked));
            offerCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.unchecked));
            offerLayout.setVisibility(View.VISIBLE);
            offerInfoLayout.setVisibility(View.VISIBLE);
            if (offersList.size() <= 2) {
                moreOffersInfoLayout.setVisibility(View.GONE);
                offerTitleText.setText(offersList.get(0).getTitle());
                offerSubtitleText.setText(offersList.get(0).getSubTitle());
                if (offersList.size() == 1) {
                    offer2InfoLayout.setVisibility(View.GONE);
                } else {
                    offer2InfoLayout.setVisibility(View.VISIBLE);
                    offer2TitleText.setText(offersList.get(1).getTitle());
                    offer2SubtitleText.setText(offersList.get(1).getSubTitle());
                }
            } else {
                offerInfoLayout.setVisibility(View.VISIBLE);
                offer2InfoLayout.setVisibility(View.VISIBLE);
                moreOffersInfoLayout.setVisibility(View.VISIBLE);
                String moreOffersCount = String.valueOf(offersList.size() - 2);
                moreOffersCountText.setText(moreOffersCount + " more offer(s)...");
                offerTitleText.setText(offersList.get(0).getTitle());
                offerSubtitleText.setText(offersList.get(0).getSubTitle());

                offer2TitleText.setText(offersList.get(1).getTitle());
                offer2SubtitleText.setText(offersList.get(1).getSubTitle());
            }
        } else {
            offerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three results: the prime screen under primeRequestCode, login under 1001 and the
     * more-offers list under 578. The 578 check is a separate if after the first chain and matches
     * either the request code or the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == primeRequestCode) {
            // The fee is added only when the prime screen returned "selected", pay at hotel is not
            // chosen and prime is not already on, so coming back twice does not add it twice. A
            // room price "2000" with fee part "199" puts ₹2199.0 in fareText before
            // updateFareDisplay recomputes every amount.
            if (data != null && "selected".equals(data.getStringExtra("key")) && !payAtHotelModel && !primeSelected) {
                primeAmount = Double.valueOf(appHelper.getInauguralOfferPart(3));
                Double primePayableFare = 0.0;
                if (hotelDetails != null && hotelDetails.getHotelList().getRoom_price() != null) {
                    primePayableFare = Double.valueOf(hotelDetails.getHotelList().getRoom_price());
                    primePayableFare = primePayableFare + primeAmount;
                }
                fareText.setText(getResources().getString(R.string.rupee_string) + primePayableFare);
                primeSwitchImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.on));
                primeSelected = true;
                updateFareDisplay();
            }
        }else if(requestCode==1001&&data!=null){
            Bundle extras = data.getExtras();
            if(extras!=null){
                user =(User) extras.get("user");
                offer1Selected = extras.getBoolean("offer1Selected");
                offer2Selected = extras.getBoolean("offer2Selected");
            }
            appHelper.saveUser(user);
            appHelper.setLoggedInPassenger(true);
            if(offer1Selected){
                offerCheckBoxLayout.performClick();
            }else if(offer2Selected){
                offer2CheckLayout.performClick();
            }else{
                couponButton.performClick();
            }
        }

        // More-offers results run only when this activity's own launch intent carries extras,
        // which onCreate also expects. Fares are first reset to the room price, then
        // applyCouponResponse rewrites them from the returned coupon. When moreCouponCodeApplied
        // is false the chosen offer takes over the selected offer row and hides the two regular
        // rows; when it is true the returned code is put in the coupon field as a manual entry.
        if (requestCode == 578 || resultCode == 578) {
            if (data != null) {
                if (getIntent().getExtras() != null) {
                    couponSource = data.getExtras().getString("couponCodeSource");
                    returnedCouponCode = data.getExtras().getString("couponcode");
                    moreCouponApplied = data.getExtras().getBoolean("moreCouponCodeApplied");
                    data.getExtras().getString("couponMessage");
                    selectedOffer = (ABOffers) data.getExtras().getSerializable("selectedOffer");
                    ABCouponResponse couponResponse = (ABCouponResponse) data.getExtras().getSerializable("hotelCouponResponse");
                    this.couponResponse = couponResponse;
                    appliedCouponResponse = couponResponse;
                    netPayableText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                    fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                    proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                    if (!moreCouponApplied) {
                        couponCompleteLayout.setVisibility(View.GONE);
                        if (selectedOffer.getCoupon() != null) {
                            appHelper.logMessage("selectedOffer", selectedOffer.getCoupon());
                            appliedCouponCode = selectedOffer.getCoupon();
                        }
                        couponEdit.setText("");
                        couponApplied = true;
                        selectedOfferRemoveText.setVisibility(View.VISIBLE);
                        selectedOfferTitle.setText(selectedOffer.getTitle());
                        selectedOfferSubtitle.setText(selectedOffer.getSubTitle());
                        selectedOfferCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                        selectedOfferInfoLayout.setVisibility(View.VISIBLE);
                        offerInfoLayout.setVisibility(View.GONE);
                        offer2InfoLayout.setVisibility(View.GONE);
                        moreOffersInfoLayout.setVisibility(View.GONE);
                        moreOfferCouponApplied = true;
                        if (couponResponse.getMessage() != null) {
                            Toast.makeText(getApplicationContext(), couponResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // true skips the message dialog because the toast just above already
                        // showed the message.
                        applyCouponResponse(this.couponResponse, true);
                    } else {
                        applyCouponResponse(this.couponResponse, false);
                        couponEdit.setText(returnedCouponCode);
                        appliedCouponCode = returnedCouponCode;
                        couponApplied = true;
                    }
                }
            }
        }
    }

    /**
     * Used by the offer rows. Checks name, email and mobile in that order, stopping at the first
     * failure with an error on that field, then sends pendingCouponCode for validation. A mobile
     * must start with 6 to 9 and have exactly 10 digits: "5123456789" fails the prefix check and
     * "98765" the length check. The answer arrives in onCouponSuccess or onCouponError; without
     * loaded hotel details the retry dialog refetches them instead.
     */
    private void validateAndApplyCoupon() {
        if (nameEdit != null) {
            if (nameEdit.getText().toString().equalsIgnoreCase("")) {
                nameEdit.setError(getString(R.string.fullname_hotel_validation));
                nameEdit.requestFocus();
                return;
            } else if (nameEdit.getText().toString().length() < 3) {
                nameEdit.setError(getString(R.string.passengername_hotel__length_validation));
                nameEdit.requestFocus();
                return;
            }
        }
        if (emailEdit.getText().toString().equalsIgnoreCase("")) {
            emailEdit.setError(getString(R.string.email_hotel_validation));
            emailEdit.requestFocus();
            return;
        } else if (!appHelper.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getString(R.string.validemail_hotel_validation));
            emailEdit.requestFocus();
            return;
        } else {
            emailEdit.setError(null);
            emailEdit.clearFocus();
        }
        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
            mobileEdit.setError(getString(R.string.enter_mobile_validation));
            mobileEdit.requestFocus();
            return;
        } else if (!mobileEdit.getText().toString().startsWith("6") && !mobileEdit.getText().toString().startsWith("7") && !mobileEdit.getText().toString().startsWith("8") && !mobileEdit.getText().toString().startsWith("9")) {
            mobileEdit.setError(getString(R.string.validmobile_validation));
            mobileEdit.requestFocus();
            return;
        } else if (mobileEdit.getText().toString().length() != 10) {
            mobileEdit.setError(getString(R.string.validmobile_hotel_validation));
            mobileEdit.requestFocus();
            return;
        } else {
            mobileEdit.setError(null);
            mobileEdit.clearFocus();
        }
        // A null code sends nothing. An empty code marks the coupon field, and the request only
        // goes out in the else branch.
        if (pendingCouponCode != null) {
            if (pendingCouponCode.equalsIgnoreCase("")) {
                couponEdit.setError(getString(R.string.emptycoupon_hotel_validation));
                couponEdit.requestFocus();
            } else {
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
                    if (hotelDetails != null && hotelDetails.getHotelList() != null && hotelDetails.getHotelList().getRoom_price() != null) {
                        // Final amount and base fare are both the room price, before any prime
                        // fee.
                        baseRequest.setFinalAmount(String.valueOf(hotelDetails.getHotelList().getRoom_price()));
                        baseRequest.setCoupon_code(pendingCouponCode);
                        if (hotelDetails.getHotelList().getRoom_post_tax() != null)
                            baseRequest.setRoom_post_tax(hotelDetails.getHotelList().getRoom_post_tax());
                        if (hotelDetails.getHotelList().getRoom_discount() != null)
                            baseRequest.setRoom_discount(hotelDetails.getHotelList().getRoom_discount());
                        baseRequest.setBaseFare(String.valueOf(hotelDetails.getHotelList().getRoom_price()));
                        baseRequest.setMobile(mobileEdit.getText().toString());
                        baseRequest.setEmail(emailEdit.getText().toString());
                        if (hotelDetails.getHotelList().getHotel_id() != null)
                            baseRequest.setHotel_id(hotelDetails.getHotelList().getHotel_id());
                        baseRequest.setCheckin_date(searchBundle.getCheckInDate());
                        baseRequest.setCheckout_date(searchBundle.getCheckOutDate());
                        baseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
                        baseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
                        baseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
                        if (user != null)
                            baseRequest.setKey(user.getKey());
                        showProgress(true);
                        ABConnectionManager.getInstance().validateCoupon(baseRequest, this);

                    } else {
                        showHotelRetryDialog(getResources().getString(R.string.justpay_Error));
                    }
                } else {
                    showMessageDialog(getResources().getString(R.string.no_internet_connection));
                }

            }
        }
    }

    /**
     * Used instead of the countdown once three OTP attempts are used: both links are re-enabled in
     * the plain text color and the timer reads 00:00, while their click handlers answer with "3
     * attempts completed". Needs showOtpDialog to have bound resendText, getOtpText and timerText.
     */
    private void resetResendTimer() {
        resendText.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        getOtpText.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        resendText.setEnabled(true);
        resendText.setClickable(true);
        getOtpText.setEnabled(true);
        getOtpText.setClickable(true);
        timerText.setText(getString(R.string.timer_title_text) + " 00:00");
    }

    /**
     * Asks the server whether the olapostpaid and lazyPay options can be offered. Only gateways
     * whose call-required flag was set by checkPaymentEligibilities add their PG code. The amount
     * includes the prime fee when prime is on: room price "1500" with primeAmount 99.0 sends
     * "1599.0". Offline nothing is sent. The answer arrives in onEligibilityLoaded or
     * onEligibilityFailed, and both open the payment screen.
     */
    private void checkPaymentEligibility() {
        if (appHelper.isNetworkAvailable()) {
            showProgress(true);
            ABBaseModel baseModel = new ABBaseModel();
            ArrayList<String> pgCodes = new ArrayList<>();
            if (paymentCardResponse.getOlapostpaid() != null && paymentCardResponse.getOlapostpaid().get(0).getCiti_PG_Code() != null && olaPostpaidCallRequired) {
                pgCodes.add(paymentCardResponse.getOlapostpaid().get(0).getCiti_PG_Code());
            }
            if (paymentCardResponse.getLazyPay() != null && paymentCardResponse.getLazyPay().get(0).getCiti_PG_Code() != null && lazyPayCallRequired) {
                pgCodes.add(paymentCardResponse.getLazyPay().get(0).getCiti_PG_Code());
            }
            baseModel.setMobileNum(mobileEdit.getText().toString());
            baseModel.setEmailID(emailEdit.getText().toString());
            if (primeSelected)
                baseModel.setAmount(String.valueOf(Double.valueOf(Double.valueOf(hotelDetails.getHotelList().getRoom_price()) + primeAmount)));
            else
                baseModel.setAmount(hotelDetails.getHotelList().getRoom_price());
            baseModel.setCustomerName(nameEdit.getText().toString());
            baseModel.setPg(pgCodes);
            ABConnectionManager.getInstance().checkGatewayEligibility(baseModel, this);
        }
    }

    /**
     * Starts the 20 second countdown that keeps the OTP resend options disabled
     */
    private void startResendCountdown() {
        // Skipped when showOtpDialog has not yet bound resendText.
        if (resendText != null) {
            // Ticks once a second for 20 seconds; each tick keeps both links disabled and in the
            // plain color.
            new CountDownTimer(20000L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    resendText.setEnabled(false);
                    resendText.setClickable(false);
                    resendText.setTextColor(ContextCompat.getColor(ABHotelPassengerDetailsActivity.this, R.color.loginEditTextColor));
                    getOtpText.setEnabled(false);
                    getOtpText.setClickable(false);
                    getOtpText.setTextColor(ContextCompat.getColor(ABHotelPassengerDetailsActivity.this, R.color.loginEditTextColor));
                    // Whole seconds left, zero-padded below ten: 8500 ms left shows 00:08 and
                    // 15000 ms shows 00:15.
                    long seconds = millisUntilFinished / 1000;
                    if (seconds < 10)
                        timerText.setText(getString(R.string.timer_title_text) + " 00:0" + seconds);
                    else
                        timerText.setText(getString(R.string.timer_title_text) + " 00:" + seconds);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends both links become clickable and turn blue.
                    timerText.setText(getString(R.string.timer_title_text) + " 00:00");
                    resendText.setEnabled(true);
                    resendText.setClickable(true);
                    resendText.setTextColor(ContextCompat.getColor(ABHotelPassengerDetailsActivity.this, R.color.blue_color));
                    getOtpText.setEnabled(true);
                    getOtpText.setClickable(true);
                    getOtpText.setTextColor(ContextCompat.getColor(ABHotelPassengerDetailsActivity.this, R.color.blue_color));
                }
            }.start();
        }
    }

    /**
     * Leaves user unchanged when no user is stored.
     */
    private void loadLoggedInUser() {
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }

    /**
     * Flips prime membership unless pay at hotel is chosen, which only shows a toast. Turning it
     * on reads the fee from inaugural offer part 3: room price "2000" with fee "199" puts ₹2199.0
     * in fareText and shows the membership row with the fee, then updateFareDisplay recomputes all
     * amounts including any coupon. Turning it off sets primeAmount to 0.0 before recomputing.
     * onHotelDetails also calls this to start with prime on when part 4 is "1".
     */
    private void togglePrime() {
        appHelper.setPrimeOrigin("hotel_passenger_toggle");
        if (!payAtHotelModel) {
            if (!primeSelected) {
                primeSwitchImage.setImageDrawable(ContextCompat.getDrawable(ABHotelPassengerDetailsActivity.this, R.drawable.on));
                primeSelected = true;
                primeAmount = Double.valueOf(appHelper.getInauguralOfferPart(3));
                Double primePayableFare = 0.0;
                if (hotelDetails != null && hotelDetails.getHotelList().getRoom_price() != null) {
                    primePayableFare = Double.valueOf(hotelDetails.getHotelList().getRoom_price());
                    primePayableFare = primePayableFare + primeAmount;
                }
                fareText.setText(getResources().getString(R.string.rupee_string) + primePayableFare);
                primeMembershipLayout.setVisibility(View.VISIBLE);
                if (appHelper.getInauguralOffer() != null) {
                    if (appHelper.getInauguralOfferPart(3) != null && !TextUtils.isEmpty(appHelper.getInauguralOfferPart(3))) {
                        primeFareText.setText(getResources().getString(R.string.rupee_string) + appHelper.getInauguralOfferPart(3));
                    }
                }
                updateFareDisplay();
            } else {
                primeSwitchImage.setImageDrawable(ContextCompat.getDrawable(ABHotelPassengerDetailsActivity.this, R.drawable.off));
                primeSelected = false;
                primeAmount = 0.0;
                Double primePayableFare = 0.0;
                if (hotelDetails != null && hotelDetails.getHotelList().getRoom_price() != null) {
                    primePayableFare = Double.valueOf(hotelDetails.getHotelList().getRoom_price());
                    primePayableFare = primePayableFare + primeAmount;
                }
                fareText.setText(getResources().getString(R.string.rupee_string) + primePayableFare);
                updateFareDisplay();
                primeMembershipLayout.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(ABHotelPassengerDetailsActivity.this, "Please select Pay Online option", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recomputes the three payable amounts as the coupon's total amount, or the room price when no
     * coupon is applied, plus primeAmount. fareText and netPayableText show the plain double while
     * the button is formatted to two places: total "1800" with primeAmount 199.0 gives ₹1999.0 and
     * a button ending (₹1999.00). Needs hotelDetails loaded, and appliedCouponResponse set while
     * couponApplied is true.
     */
    private void updateFareDisplay() {
        Double netFare;
        if (couponApplied) {
            netFare = Double.valueOf(appliedCouponResponse.getCoupon().getTotalAmount());
            netFare += primeAmount;
            fareText.setText(getResources().getString(R.string.rupee_string) + netFare);
            proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + String.format("%.2f", netFare) + ")");
            netPayableText.setText(getResources().getString(R.string.rupee_string) + netFare);
        } else {
            netFare = Double.valueOf(hotelDetails.getHotelList().getRoom_price());
            netFare += primeAmount;
            fareText.setText(getResources().getString(R.string.rupee_string) + netFare);
            proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + String.format("%.2f", netFare) + ")");
            netPayableText.setText(getResources().getString(R.string.rupee_string) + netFare);
        }
    }

    /**
     * Opens the online payment screen with the room, payment options, prime, whatsapp and
     * eligibility flags, coupon details and the contact fields. The analytics event is sent on the
     * way. OTP verification is cleared before the screen starts, so a later switch to pay at hotel
     * needs a new OTP.
     */
    private void openPaymentScreen() {
        Bundle bundle = new Bundle();
        if (hotelDetails != null && hotelDetails.getHotelList() != null)
            bundle.putSerializable("hotelPassengerDetails", hotelDetails.getHotelList());
        bundle.putSerializable("selectedRoomDetails", selectedRoom);
        bundle.putSerializable("abPaymentCardResponse", paymentCardResponse);
        bundle.putBoolean("isContactNumberChanged", contactChanged);
        bundle.putBoolean("isPrimeSwitch", primeSelected);
        bundle.putBoolean("isEnabledWhatsApp", whatsappEnabled);
        bundle.putBoolean("olaPostEligible", olaPostpaidEligible);
        bundle.putBoolean("lazyPayEligible", lazyPayEligible);
        trackEvent("hotel_guest_details");

        Intent fullReviewIntent = new Intent(ABHotelPassengerDetailsActivity.this, ABFinalPaymentFragment.class);
        fullReviewIntent.putExtra("isFromHotel", true);
        fullReviewIntent.putExtra("passengerName", nameEdit.getText().toString());
        fullReviewIntent.putExtra("passengerMobile", mobileEdit.getText().toString());
        fullReviewIntent.putExtra("passengerEmail", emailEdit.getText().toString());
        bundle.putBoolean("isCouponCodeApplied", couponApplied);
        if (couponResponse != null) {
            bundle.putString("couponGatewaySuccessMessage", couponResponse.getGetewaySuccessMessage());
            bundle.putString("couponNonRelatedPaymentOptionMessage", couponResponse.getNonRelatedPaymentOptionMessage());
        }
        if (couponResponse != null && couponResponse.getGateways() != null)
            bundle.putStringArrayList("couponGateways", couponResponse.getGateways());
        fullReviewIntent.putExtra("couponCode", appliedCouponCode);
        // lastSavedCards keeps the last non-empty savedCards list, so a later empty list does not
        // erase it. The bundle entry is left out when neither list has cards.
        if (savedCards != null && savedCards.size() > 0) {
            lastSavedCards = savedCards;
        }
        if (lastSavedCards != null && lastSavedCards.size() > 0) {
            bundle.putSerializable("savedPaymentCardTypeList", lastSavedCards);
        }
        fullReviewIntent.putExtra("hotelPassengerInfo", bundle);
        fullReviewIntent.putExtra("hotelSearchBundle", searchBundle);
        otpVerified = false;
        verifiedMobile = "";
        proceedButton.setEnabled(true);
        startActivity(fullReviewIntent);
        if (secondaryDialog != null) {
            secondaryDialog.dismiss();
        }
    }

    /**
     * Shown when no payment options are stored yet. Retry refetches them; onPaymentCards saves
     * them and PaymentCardsSaver.onPostExecute clears paymentRetryInProgress and replays the
     * proceed tap. A retry while a fetch is still running only shows progress. Offline, the dialog
     * comes back with the no-internet message.
     */
    private void showPaymentRetryDialog(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ABHotelPassengerDetailsActivity.this);
            secondaryDialog = builder.create();
            secondaryDialog.setMessage(message);
            secondaryDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            secondaryDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    appHelper.logMessage("AbHotelPassengerDetailsActivity", "is_payment_failed_loading");
                    if (AppPreferences.getInstance().isNetworkAvailable()) {
                        if (!paymentRetryInProgress) {
                            paymentRetryInProgress = true;
                            ABConnectionManager.getInstance().getPaymentCardInfoCommon("hotels", ABHotelPassengerDetailsActivity.this);
                        } else {
                            showProgress(true);
                        }
                    } else {
                        paymentRetryInProgress = false;
                        showPaymentRetryDialog(getString(R.string.no_internet_connection));
                    }
                }
            });
            secondaryDialog.setCanceledOnTouchOutside(false);
            secondaryDialog.show();
        }
    }

    /**
     * Shown when hotel details are missing or failed. Retry rebuilds the same details request as
     * onCreate, with "0" defaults for missing room codes, and its answer goes to onHotelDetails
     * again. Offline, or on cancel, the dialog just closes and the screen stays without details
     * until another retry.
     */
    private void showHotelRetryDialog(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ABHotelPassengerDetailsActivity.this);
            secondaryDialog = builder.create();
            secondaryDialog.setMessage(message);
            secondaryDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            secondaryDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (AppPreferences.getInstance().isNetworkAvailable()) {
                        ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
                        baseRequest.setCheckin_date(searchBundle.getCheckInDate());
                        baseRequest.setCheckout_date(searchBundle.getCheckOutDate());
                        baseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
                        baseRequest.setRoomconfig(searchBundle.getRoomConfigValue());
                        baseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
                        baseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
                        baseRequest.setCity_id(searchBundle.getCityId());
                        baseRequest.setChildAges(searchBundle.getChildAges());
                        baseRequest.setApi_id(selectedHotel.getApi_id());
                        baseRequest.setApi_hotel_id(selectedHotel.getApi_hotel_id());
                        baseRequest.setRoom_id(selectedRoom.getRoom_id());
                        if(selectedRoom.getRoom_code()!=null)
                            baseRequest.setRoom_code(selectedRoom.getRoom_code());
                        else
                            baseRequest.setRoom_code("0");
                        if(selectedRoom.getRoom_plan_code()!=null)
                            baseRequest.setRate_plan_code(selectedRoom.getRoom_plan_code());
                        else
                            baseRequest.setRate_plan_code("0");
                        if(selectedRoom!=null&&selectedRoom.getApi_room_id()!=null)
                            baseRequest.setApi_room_id(selectedRoom.getApi_room_id());
                        else
                            baseRequest.setApi_room_id("0");
                        String cityId = selectedHotel.getHotel_id();

                        showProgress(true);
                        ABConnectionManager.getInstance().getHotelPassengerDetails(cityId, baseRequest, ABHotelPassengerDetailsActivity.this);
                    }
                }
            });
            secondaryDialog.setCanceledOnTouchOutside(false);
            secondaryDialog.show();
        }
    }

    /**
     * Builds a fresh OTP dialog on each call; onHotelOtp and onBase dismiss the old one and call
     * this again after each send, so the timer and the last-attempt warning follow otpAttempts.
     * With 0 to 2 attempts the 20 second countdown runs; at 3 the links are reset but refuse
     * further sends. The number is copied from the mobile field and locked, and verify sends the
     * six-digit code for that number to hotelConfirmOtp.
     */
    private void showOtpDialog() {
        if (!isFinishing()) {
            startSmsRetrieval();
            otpSent = false;
            dialog = new Dialog(ABHotelPassengerDetailsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.confirm_otp);
            Typeface lightFont = AppPreferences.getInstance().getLightTypeface();
            EditText enterOtpEditText = (EditText) dialog.findViewById(R.id.inputOtp);
            resendText = (TextView) dialog.findViewById(R.id.resendTextView);
            getOtpText = (TextView) dialog.findViewById(R.id.getOTPTextView);
            timerText = (TextView) dialog.findViewById(R.id.timerTitleText);
            otpErrorText = (TextView) dialog.findViewById(R.id.errorTextView);
            TextView updateMobileTitleText = (TextView) dialog.findViewById(R.id.updatemobileTitleText);
            ImageView editImageView = (ImageView) dialog.findViewById(R.id.editImageView);
            mobileUpdateEdit = (EditText) dialog.findViewById(R.id.mobileNumUpdateEditText);
            RelativeLayout updateMobileLayout = (RelativeLayout) dialog.findViewById(R.id.updateMobileLayout);
            timerText.setTypeface(lightFont);
            otpErrorText.setVisibility(View.GONE);
            editImageView.setVisibility(View.INVISIBLE);
            // Trace after the send OTP button resets the count to 0: the dialog opens with a
            // countdown, each resend or call raises the count, so after two more requests it shows
            // the last-attempt warning, and after a third it opens with the reset timer and both
            // links answer "3 attempts completed".
            if (otpAttempts < 3)
                startResendCountdown();
            else
                resetResendTimer();

            TextView errorLastAttemptTextView = (TextView) dialog.findViewById(R.id.errorLastAttemptTextView);

            // The warning shows at exactly 2 attempts, the point where one request is left.
            if (otpAttempts == 2)
                errorLastAttemptTextView.setVisibility(View.VISIBLE);
            else
                errorLastAttemptTextView.setVisibility(View.GONE);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            if (mobileEdit != null)
                mobileUpdateEdit.setText("" + mobileEdit.getText().toString());
            mobileUpdateEdit.setEnabled(false);

            enterOtpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        enterOtpEditText.setError(null);
                        if (otpErrorText != null) {
                            otpErrorText.setText("");
                            otpErrorText.setVisibility(View.GONE);
                        }
                    }
                }
            });
            resendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend needs a 10-digit number that validateOtpMobile accepts and fewer than
                    // three attempts; the attempt is counted only when a request actually goes out
                    // online.
                    if (mobileUpdateEdit.getText() != null && mobileUpdateEdit.getText().length() == 10) {
                        otpErrorText.setVisibility(View.GONE);
                        mobileUpdateEdit.setEnabled(false);
                        if (validateOtpMobile(mobileUpdateEdit.getText().toString())) {
                            if (otpAttempts < 3) {
                                otpSent = true;
                                otpResendPending = true;
                                appHelper.logMessage("ABHOTEL:", otpAttempts + "");
                                appHelper.hideKeyboard(ABHotelPassengerDetailsActivity.this);
                                if (AppPreferences.getInstance().isNetworkAvailable()) {
                                    otpAttempts++;
                                    ABHotelBaseRequest request = new ABHotelBaseRequest();
                                    if (mobileUpdateEdit.getText().toString() != null)
                                        request.setMobile(mobileUpdateEdit.getText().toString());
                                    if (hotelDetails != null && hotelDetails.getHotelList() != null && hotelDetails.getHotelList().getHotel_name() != null)
                                        request.setHotel_name(hotelDetails.getHotelList().getHotel_name());
                                    showProgress(true);
                                    ABConnectionManager.getInstance().sendHotelOtp(request, ABHotelPassengerDetailsActivity.this);
                                } else {
                                    Toast.makeText(ABHotelPassengerDetailsActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ABHotelPassengerDetailsActivity.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                        }
                    } else {
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                    }
                }
            });
            // The call option counts against the same three attempts and also raises resendCount;
            // its answer arrives in onBase, which reopens the dialog.
            getOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appHelper.hideKeyboard(ABHotelPassengerDetailsActivity.this);
                    if (otpAttempts < 3) {
                        if (mobileUpdateEdit.getText() != null && mobileUpdateEdit.getText().length() == 10) {
                            otpErrorText.setVisibility(View.GONE);
                            mobileUpdateEdit.setEnabled(false);
                            if (validateOtpMobile(mobileUpdateEdit.getText().toString())) {
                                ABBaseModel baseModel = new ABBaseModel();
                                baseModel.setMobileNum(mobileUpdateEdit.getText().toString());
                                if (AppPreferences.getInstance().isNetworkAvailable()) {
                                    resendCount++;
                                    otpAttempts++;
                                    showProgress(true);
                                    ABConnectionManager.getInstance().getOtpOnCall(baseModel, ABHotelPassengerDetailsActivity.this);
                                } else {
                                    Toast.makeText(ABHotelPassengerDetailsActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                otpErrorText.setVisibility(View.VISIBLE);
                                otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                            }
                        } else {
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                        }
                    } else {
                        Toast.makeText(ABHotelPassengerDetailsActivity.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            Button verifyOtpButton = (Button) dialog.findViewById(R.id.btn_verify_otp);
            // Verification needs exactly six characters; empty or wrong-length input shows an
            // error without a request. onHotelOtpSuccess or onHotelOtpError handles the answer.
            verifyOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appHelper.hideKeyboard(ABHotelPassengerDetailsActivity.this);
                    otpErrorText.setVisibility(View.GONE);
                    errorLastAttemptTextView.setVisibility(View.GONE);
                    if (enterOtpEditText.getText() != null && enterOtpEditText.getText().toString().length() > 0) {
                        int otpLength = enterOtpEditText.getText().toString().length();
                        if (otpLength == 6) {
                            if (AppPreferences.getInstance().isNetworkAvailable()) {
                                ABHotelBaseRequest hotelBaseRequest = new ABHotelBaseRequest();
                                hotelBaseRequest.setOtp(enterOtpEditText.getText().toString());
                                hotelBaseRequest.setMobile(mobileEdit.getText().toString());
                                // mobileEdit matches mobileUpdateEdit here, since the dialog
                                // copies it and keeps the copy locked.
                                ABConnectionManager.getInstance().hotelConfirmOtp(hotelBaseRequest, ABHotelPassengerDetailsActivity.this);
                            } else {
                                otpErrorText.setVisibility(View.VISIBLE);
                                otpErrorText.setText(getString(R.string.no_internet_connection));
                            }
                        } else {
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getResources().getString(R.string.otp__valid_validation));
                        }
                    } else {
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(getResources().getString(R.string.errorOtp));
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Displays offer info if present
     */
    private void showOfferDialog(final ABOffers offer) {
        // Stored in dialog, so back press and the close button dismiss it; nothing is shown when
        // the dialog window is null.
        if (!isFinishing()) {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.pop_offer);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            if (window != null) {
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);

                ImageView imageView = (ImageView) dialog.findViewById(R.id.offerImageView);
                TextView offerTitleTextView = (TextView) dialog.findViewById(R.id.offerTitleTextView);
                TextView offerSubTitleTextView = (TextView) dialog.findViewById(R.id.offerSubTitleTextView);
                TextView tv = (TextView) dialog.findViewById(R.id.offerDescriptionTextView);
                LinearLayout descriptionLayout = (LinearLayout) dialog.findViewById(R.id.descriptionLayout);
                LinearLayout couponCodeTextLayout = (LinearLayout) dialog.findViewById(R.id.couponCodeCopyLayout);
                TextView couponCopyTextView = (TextView) dialog.findViewById(R.id.offerCouponCode);
                ImageView couponCopyImageView = (ImageView) dialog.findViewById(R.id.offerCopyImageView);
                Button closeBtnPopUpOffer = (Button) dialog.findViewById(R.id.closebtn_popoffer);
                RelativeLayout offerDescriptionLayout = (RelativeLayout) dialog.findViewById(R.id.offerDescriptionLayout);
                RelativeLayout homeScreenOffersLayout = (RelativeLayout) dialog.findViewById(R.id.homeScreenOffersLayout);
                closeBtnPopUpOffer.setVisibility(View.VISIBLE);
                offerDescriptionLayout.setVisibility(View.VISIBLE);
                homeScreenOffersLayout.setVisibility(View.GONE);
                closeBtnPopUpOffer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                if (appHelper != null) {
                    offerTitleTextView.setTypeface(appHelper.getRegularTypeface());
                    offerSubTitleTextView.setTypeface(appHelper.getRegularTypeface());
                    tv.setTypeface(appHelper.getLightTypeface());
                    tv.setMovementMethod(new ScrollingMovementMethod());
                }

                if (offer != null) {
                    // The copy row is hidden when the offer has no coupon code; the copy icon
                    // copies getCouponCode, while the offer rows validate getCoupon.
                    if (offer.getCouponCode() == null || TextUtils.isEmpty(offer.getCouponCode())) {
                        couponCodeTextLayout.setVisibility(View.GONE);
                    } else {
                        couponCodeTextLayout.setVisibility(View.VISIBLE);
                        couponCopyTextView.setText("Coupon Code: " + offer.getCouponCode());
                    }
                    couponCopyImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getApplicationContext(), R.string.coupon_code_copied, Toast.LENGTH_SHORT).show();
                            appHelper.copyToClipboard(offer.getCouponCode());
                        }
                    });
                    //set offer description data
                    String[] offerSubParagraphs = null;
                    if (offer.getDescription() != null) {
                        // Without a newline offerSubParagraphs stays null and the whole
                        // description goes into the single text view.
                        if (offer.getDescription().contains("\n"))
                            offerSubParagraphs = offer.getDescription().split("\n");
                        if (offerSubParagraphs != null && offerSubParagraphs.length > 0) {
                            descriptionLayout.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.GONE);
                            descriptionLayout.removeAllViews();
                            LayoutInflater inflater = LayoutInflater.from(this);
                            descriptionLayout.removeAllViews();
                            for (int itemCount = 0; itemCount < offerSubParagraphs.length; itemCount++) {
                                View listItem = inflater.inflate(R.layout.row_offer_description, descriptionLayout, false);
                                View bulletView = listItem.findViewById(R.id.bulletView);
                                TextView titleText = (TextView) listItem.findViewById(R.id.offerTextView);
                                TextView termTitleText = (TextView) listItem.findViewById(R.id.offerTermsTitleTextView);
                                LinearLayout individualOfferRow = (LinearLayout) listItem.findViewById(R.id.individualOfferRow);
                                LinearLayout rowLayout = (LinearLayout) listItem.findViewById(R.id.rowLayout);
                                LinearLayout offerTermsTitleLayout = (LinearLayout) listItem.findViewById(R.id.offerTermsTitleLayout);
                                bulletView.setVisibility(View.GONE);
                                offerTermsTitleLayout.setVisibility(View.GONE);
                                rowLayout.setVisibility(View.GONE);
                                individualOfferRow.setVisibility(View.GONE);
                                termTitleText.setTypeface(appHelper.getRegularTypeface());
                                titleText.setTypeface(appHelper.getLightTypeface());
                                // A line right after an empty line is shown as a heading. For "Get
                                // 10% off\n\nTerms\nValid once" the rows are a bullet "Get 10%
                                // off", a hidden row for the empty line, a heading "Terms" and a
                                // bullet "Valid once".
                                if (itemCount != 0 && offerSubParagraphs[itemCount - 1].length() == 0 && offerSubParagraphs[itemCount].length() > 0) {
                                    individualOfferRow.setVisibility(View.VISIBLE);
                                    bulletView.setVisibility(View.GONE);
                                    rowLayout.setVisibility(View.GONE);
                                    offerTermsTitleLayout.setVisibility(View.VISIBLE);
                                    termTitleText.setText(offerSubParagraphs[itemCount]);
                                } else {
                                    if (offerSubParagraphs[itemCount].length() > 0) {
                                        individualOfferRow.setVisibility(View.VISIBLE);
                                        rowLayout.setVisibility(View.VISIBLE);
                                        bulletView.setVisibility(View.VISIBLE);
                                        offerTermsTitleLayout.setVisibility(View.GONE);
                                        titleText.setText(offerSubParagraphs[itemCount]);
                                    }
                                }
                                descriptionLayout.addView(listItem);
                            }
                        } else {
                            descriptionLayout.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(offer.getDescription());
                        }
                    }
                    if (offer.getTitle() != null)
                        offerTitleTextView.setText(offer.getTitle());
                    if (offer.getSubTitle() != null)
                        offerSubTitleTextView.setText(offer.getSubTitle());
                    // Offline the image is hidden instead of loaded; online Picasso loads it and
                    // shows the app logo on error.
                    if (offer.getImageUrl() != null && !offer.getImageUrl().equals("")) {
                        if (!AppPreferences.getInstance().isNetworkAvailable()) {//handle case when there is no internet connection
                            imageView.setVisibility(View.GONE);
                        } else {
                            RequestCreator imageRequest = Picasso.with(this).load(offer.getImageUrl());
                            imageRequest.error(R.drawable.abhibus_logo);
                            imageRequest.into(imageView);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Entry point of the online payment path from proceed. Payment options must already be in the
     * database, written by PaymentCardsSaver; with none there the retry dialog refetches them. For
     * each of the olapostpaid and lazyPay lists, a first entry with isEligibleCallReq "1" marks a
     * server check as needed, any other first entry makes the option eligible at once, and a
     * missing or empty list makes it ineligible. With no check needed the payment screen opens
     * now; otherwise checkPaymentEligibility asks the server first.
     */
    private void checkPaymentEligibilities() {
        List<ABPaymentCardType> paymentEligibilities = null;
        try {
            paymentEligibilities = SugarRecord.listAll(ABPaymentCardType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paymentEligibilities != null && paymentEligibilities.size() > 0) {
            if (paymentCardResponse != null && paymentCardResponse.getOlapostpaid() != null && paymentCardResponse.getOlapostpaid().size() > 0) {
                if (paymentCardResponse.getOlapostpaid().get(0).getIsEligibleCallReq() != null &&
                        paymentCardResponse.getOlapostpaid().get(0).getIsEligibleCallReq().equalsIgnoreCase("1")) {
                    olaPostpaidCallRequired = true;
                } else {
                    olaPostpaidCallRequired = false;
                    olaPostpaidEligible = true;
                }
            } else {
                olaPostpaidCallRequired = false;
                olaPostpaidEligible = false;
            }
            if (paymentCardResponse != null && paymentCardResponse.getLazyPay() != null && paymentCardResponse.getLazyPay().size() > 0) {
                if (paymentCardResponse.getLazyPay().get(0).getIsEligibleCallReq() != null &&
                        paymentCardResponse.getLazyPay().get(0).getIsEligibleCallReq().equalsIgnoreCase("1")) {
                    lazyPayCallRequired = true;
                } else {
                    lazyPayCallRequired = false;
                    lazyPayEligible = true;
                }
            } else {
                lazyPayCallRequired = false;
                lazyPayEligible = false;
            }
            if (!olaPostpaidCallRequired && !lazyPayCallRequired) {
                openPaymentScreen();
            } else {
                checkPaymentEligibility();
            }
        } else {
            showPaymentRetryDialog(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Books the room for pay at hotel. Stay details come from the search bundle, room and tax data
     * from hotelDetails, plus the contact fields and the whatsapp switch, all wrapped in
     * paymentRequest. The answer arrives in onPaymentRetry, which forwards paymentRequest and
     * hotelListResponse, both set here, to the confirmation screen.
     */
    private void submitPayAtHotelBooking() {
        if (hotelDetails != null) {
            hotelListResponse = hotelDetails.getHotelList();

            ABHotelPaymentRequest hotelPaymentRequest = new ABHotelPaymentRequest();
            paymentRequest = new ABPaymentRequest();
            hotelPaymentRequest.setCheckin_date(searchBundle.getCheckInDate());
            hotelPaymentRequest.setCheckout_date(searchBundle.getCheckOutDate());
            hotelPaymentRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
            hotelPaymentRequest.setRoomconfig(searchBundle.getRoomConfigValue());
            hotelPaymentRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
            hotelPaymentRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
            hotelPaymentRequest.setRoom_discount("0");
            hotelPaymentRequest.setApi_id(hotelListResponse.getApi_id());
            hotelPaymentRequest.setApi_hotel_id(hotelListResponse.getApi_hotel_id());
            hotelPaymentRequest.setCheckin_time(hotelListResponse.getCheckin_time());
            hotelPaymentRequest.setCheckout_time(hotelListResponse.getCheckout_time());
            hotelPaymentRequest.setRoom_id(hotelListResponse.getRoom_id());
            // Room name falls back to the api room name; with neither, no name is set.
            if (hotelListResponse.getRoom_name() != null)
                hotelPaymentRequest.setRoom_name(hotelListResponse.getRoom_name());
            else if(hotelListResponse.getApi_room_name()!=null)
                hotelPaymentRequest.setRoom_name(hotelListResponse.getApi_room_name());
            if (selectedRoom != null && selectedRoom.getApi_room_id() != null)
                hotelPaymentRequest.setApi_room_id(selectedRoom.getApi_room_id());
            else
                hotelPaymentRequest.setApi_room_id("0");
            hotelPaymentRequest.setChildAges(searchBundle.getChildAges());
            hotelPaymentRequest.setOrg_city_name(hotelListResponse.getCity_name());
            hotelPaymentRequest.setCity_id("1");
            hotelPaymentRequest.setName(nameEdit.getText().toString());
            hotelPaymentRequest.setMobile(mobileEdit.getText().toString());
            hotelPaymentRequest.setEmail(emailEdit.getText().toString());

            // Pay at hotel sends the hotel's payat_hotel value as the payment type; otherwise "0"
            // is sent.
            if (payAtHotelEnabled)
                hotelPaymentRequest.setPaymentType(hotelDetails.getHotelList().getPayat_hotel());
            else
                hotelPaymentRequest.setPaymentType("0");//pay online

            hotelPaymentRequest.setRoom_code("0");
            hotelPaymentRequest.setRate_plan_code("0");
            hotelPaymentRequest.setCancelPolicy(hotelDetails.getHotelList().getCancellation_policy());
            hotelPaymentRequest.setCtype("");

            hotelPaymentRequest.setRoom_post_tax(hotelListResponse.getRoom_post_tax());
            hotelPaymentRequest.setRoom_pretax(hotelListResponse.getRoom_pretax());
            hotelPaymentRequest.setRoom_tax(hotelListResponse.getRoom_tax());
            hotelPaymentRequest.setRoom_price(hotelListResponse.getRoom_price());
            hotelPaymentRequest.setHotel(true);
            if (user != null) {
                paymentRequest.setKey(user.getKey());
            }
            paymentRequest.setHotelInfo(hotelPaymentRequest);
            if (whatsappEnabled)
                paymentRequest.setIsEnabledWhatsApp(getString(R.string.set_true));
            else
                paymentRequest.setIsEnabledWhatsApp(getString(R.string.set_false));

            // Card and wallet fields are sent as empty strings since nothing is paid online here.
            paymentRequest.setPaymentMode("");
            paymentRequest.setCardtype("");
            paymentRequest.setCvv("");
            paymentRequest.setNameOnCard("");
            paymentRequest.setCardNumber("");
            paymentRequest.setAtm_pin_auth_support("");
            paymentRequest.setExpDate("");
            paymentRequest.setExpiryMonth("");
            paymentRequest.setExpiryYear("");
            paymentRequest.setWalletcheck("");
            paymentRequest.setSelectedPaymentType("");

            if (appHelper.isNetworkAvailable()) {
                showProgress(true);
                if (hotelDetails.getHotelList().getHotel_id() != null)
                    ABConnectionManager.getInstance().makePayment(hotelListResponse.getHotel_id(), paymentRequest, this);
            } else {
                showMessageDialog(getResources().getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Accepts a number that starts with 6, 7, 8 or 9 and has exactly 10 digits: "9876543210"
     * passes, while "1234567890" and "987654321" fail and show the OTP error text. Needs the OTP
     * dialog views to be bound.
     */
    private boolean validateOtpMobile(String otpMobile) {
        if (otpMobile.startsWith("6") || otpMobile.startsWith("7") || otpMobile.startsWith("8") || otpMobile.startsWith("9")) {
            if (otpMobile.length() == 10) {
                otpErrorText.setError(null);
                otpErrorText.clearFocus();
                return true;
            }
        }
        otpErrorText.setVisibility(View.VISIBLE);
        otpErrorText.setText(getResources().getString(R.string.otp__valid_validation));
        return false;
    }

    /**
     * Runs the same name, email and mobile checks as a coupon request, then opens the more-offers
     * list with offersList and a coupon request built from the room price and contact fields, for
     * result 578. The request carries pendingCouponCode as it stands, which may be null or the
     * last code tried. Nothing opens until hotel details with a room price are loaded.
     */
    private void openMoreOffers() {
        if (nameEdit != null) {
            if (nameEdit.getText().toString().equalsIgnoreCase("")) {
                nameEdit.setError(getString(R.string.fullname_hotel_validation));
                nameEdit.requestFocus();
                return;
            } else if (nameEdit.getText().toString().length() < 3) {
                nameEdit.setError(getString(R.string.passengername_hotel__length_validation));
                nameEdit.requestFocus();
                return;
            }
        }
        if (emailEdit.getText().toString().equalsIgnoreCase("")) {
            emailEdit.setError(getString(R.string.email_hotel_validation));
            emailEdit.requestFocus();
            return;
        } else if (!appHelper.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getString(R.string.validemail_hotel_validation));
            emailEdit.requestFocus();
            return;
        } else {
            emailEdit.setError(null);
            emailEdit.clearFocus();
        }
        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
            mobileEdit.setError(getString(R.string.enter_mobile_validation));
            mobileEdit.requestFocus();
            return;
        } else if (!mobileEdit.getText().toString().startsWith("6") && !mobileEdit.getText().toString().startsWith("7") && !mobileEdit.getText().toString().startsWith("8") && !mobileEdit.getText().toString().startsWith("9")) {
            mobileEdit.setError(getString(R.string.validmobile_validation));
            mobileEdit.requestFocus();
            return;
        } else if (mobileEdit.getText().toString().length() != 10) {
            mobileEdit.setError(getString(R.string.validmobile_hotel_validation));
            mobileEdit.requestFocus();
            return;
        } else {
            mobileEdit.setError(null);
            mobileEdit.clearFocus();
        }
        ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
        if (hotelDetails != null && hotelDetails.getHotelList() != null && hotelDetails.getHotelList().getRoom_price() != null) {
            baseRequest.setFinalAmount(String.valueOf(hotelDetails.getHotelList().getRoom_price()));
            baseRequest.setCoupon_code(pendingCouponCode);
            if (hotelDetails.getHotelList().getRoom_post_tax() != null)
                baseRequest.setRoom_post_tax(hotelDetails.getHotelList().getRoom_post_tax());
            if (hotelDetails.getHotelList().getRoom_discount() != null)
                baseRequest.setRoom_discount(hotelDetails.getHotelList().getRoom_discount());
            baseRequest.setBaseFare(String.valueOf(hotelDetails.getHotelList().getRoom_price()));
            baseRequest.setMobile(mobileEdit.getText().toString());
            baseRequest.setEmail(emailEdit.getText().toString());
            if (hotelDetails.getHotelList().getHotel_id() != null)
                baseRequest.setHotel_id(hotelDetails.getHotelList().getHotel_id());
            baseRequest.setCheckin_date(searchBundle.getCheckInDate());
            baseRequest.setCheckout_date(searchBundle.getCheckOutDate());
            baseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
            baseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
            baseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
            if (user != null)
                baseRequest.setKey(user.getKey());
            Intent offersListIntent = new Intent(ABHotelPassengerDetailsActivity.this, ABMoreOffersListActivity.class);
            offersListIntent.putExtra("offersList", offersList);
            offersListIntent.putExtra("abCouponHotelRequest", baseRequest);
            offersListIntent.putExtra("fromHotel", true);
            startActivityForResult(offersListIntent, 578);
        }
    }

    /**
     * Flips the whatsapp switch and its on or off image.
     */
    private void toggleWhatsapp() {
        if (!whatsappEnabled) {
            whatsappImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.on));
            whatsappEnabled = true;
        } else {
            whatsappImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.off));
            whatsappEnabled = false;
        }
    }

    /**
     * Answer to hotelConfirmOtp. Status "success" with a message records the current mobile as
     * verified and shows the success dialog; a success without a message changes nothing. Any
     * other status shows the server message. A null response clears otpVerified and shows a toast.
     */
    @Override
    public void onHotelOtpSuccess(ABHotelOTPSuccessResponse abConfirmOtpResponse) {
        dismissProgress();
        if (abConfirmOtpResponse != null) {
            if (abConfirmOtpResponse.getStatus() != null && abConfirmOtpResponse.getStatus().equalsIgnoreCase("success")) {
                if (abConfirmOtpResponse.getMessage() != null) {
                    otpVerified = true;
                    verifiedMobile = mobileEdit.getText().toString();
                    showOtpSuccessDialog(abConfirmOtpResponse.getMessage());

                }
            } else {
                if (abConfirmOtpResponse.getMessage() != null)
                    showMessageDialog(abConfirmOtpResponse.getMessage());
            }
        } else {
            otpVerified = false;
            Toast.makeText(ABHotelPassengerDetailsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only hides progress; the OTP dialog and flags stay as they were.
     */
    @Override
    public void onBaseError(String message) {
        dismissProgress();
    }

    /**
     * Closes the OTP dialog and any other alert, then on OK unlocks proceed and swaps the send OTP
     * prompt for the confirmed layout. The mobile text watcher undoes this if the number is later
     * edited.
     */
    private void showOtpSuccessDialog(String message) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (secondaryDialog != null && secondaryDialog.isShowing())
            secondaryDialog.dismiss();
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ABHotelPassengerDetailsActivity.this);
            secondaryDialog = builder.create();
            secondaryDialog.setMessage(appHelper.applyLightFont(message));
            secondaryDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendOtpButton.setVisibility(View.GONE);
                    sendOtpText.setVisibility(View.GONE);
                    proceedButton.setEnabled(true);
                    proceedButton.setAlpha(1.0f);
                    otpConfirmLayout.setVisibility(View.VISIBLE);
                    appHelper.hideKeyboard(ABHotelPassengerDetailsActivity.this);
                    dialog.dismiss();
                }
            });
            secondaryDialog.setCanceledOnTouchOutside(false);
            secondaryDialog.show();
        }
    }

    /**
     * Single-button alert that neither the back key nor an outside touch can close; nothing is
     * shown while the activity is finishing.
     */
    private void showMessageDialog(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ABHotelPassengerDetailsActivity.this);
            alertDialog = builder.create();
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Fills the prime card from inaugural offer parts: part 1 as the title, part 2 followed by the
     * fee from part 3 with a rupee sign as the subtitle.
     */
    private void bindPrimeText() {
        primeText.setText(appHelper.getInauguralOfferPart(1));
        Spannable wordtoSpan4 = new SpannableString(appHelper.getInauguralOfferPart(2));
        wordtoSpan4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, wordtoSpan4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        primeSubText.setText(wordtoSpan4 + " ");
        Spannable wordtoSpan6 = new SpannableString(getString(R.string.rupee_string) + appHelper.getInauguralOfferPart(3));
        wordtoSpan6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.errorTextColor)), 0, wordtoSpan6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        primeSubText.append(wordtoSpan6);


    }

    /**
     * Handles the two payment choice images, proceed, send OTP, the manual coupon button and the
     * booking summary toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing online payment brings back offers and coupon entry, drops the OTP gate and
            // recomputes amounts from any applied coupon. With coupon total "1800" and prime on at
            // 199.0, the fare reads ₹1999.0 and the button (₹1999.00).
            case R.id.payOnlineImageview:
                if (offersList != null && offersList.size() > 0) {
                    offerLayout.setVisibility(View.VISIBLE);
                } else {
                    offerLayout.setVisibility(View.GONE);
                }
                otpConfirmLayout.setVisibility(View.GONE);
                payOnlineSelected = true;
                payAtHotelChosen = false;
                payAtHotelModel = false;
                payOnlineImage.setImageResource(R.drawable.checked);
                payAtHotelImage.setImageResource(R.drawable.unchecked);
                sendOtpButton.setVisibility(View.GONE);
                sendOtpText.setVisibility(View.GONE);
                couponMainLayout.setVisibility(View.VISIBLE);
                proceedButton.setAlpha(1.0f);
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                if (couponApplied) {
                    if (appliedCouponResponse.getCoupon().getTotalAmount() != null) {
                        Double netFare;
                        if (primeSelected) {
                            netFare = Double.valueOf(appliedCouponResponse.getCoupon().getTotalAmount());
                            netFare += primeAmount;
                            fareText.setText(getResources().getString(R.string.rupee_string) + netFare);
                            proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + String.format("%.2f", netFare) + ")");
                            netPayableText.setText(getResources().getString(R.string.rupee_string) + netFare);
                        } else {
                            fareText.setText(getResources().getString(R.string.rupee_string) + appliedCouponResponse.getCoupon().getTotalAmount());
                            proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + String.format("%.2f", Double.valueOf(appliedCouponResponse.getCoupon().getTotalAmount())) + ")");
                            netPayableText.setText(getResources().getString(R.string.rupee_string) + appliedCouponResponse.getCoupon().getTotalAmount());
                        }
                        hotelDetails.getHotelList().setAfterCouponHotelAmount(appliedCouponResponse.getCoupon().getTotalAmount());
                    }
                    // A coupon amount that is null, "" or " " counts as blank; then only the room
                    // discount, if any, is shown.
                    if (appliedCouponResponse.getCoupon().getCouponAmt() != null && !appliedCouponResponse.getCoupon().getCouponAmt().equalsIgnoreCase("") && !appliedCouponResponse.getCoupon().getCouponAmt().equalsIgnoreCase(" ")) {
                        if (hasRoomDiscount) {
                            String discountValue = "Invalid input";
                            try {
                                // With a room discount both values are added: discount "200" and
                                // coupon "150" show ₹350.0, which also becomes the stored coupon
                                // amount.
                                discountValue = "" + (Double.parseDouble(hotelDetails.getHotelList().getRoom_discount()) + Double.parseDouble(appliedCouponResponse.getCoupon().getCouponAmt()));
                            } catch (NumberFormatException e) {
                                // keeps the placeholder text
                            }
                            discountText.setText(getResources().getString(R.string.rupee_string) + discountValue);
                            hotelDetails.getHotelList().setCouponAmount(discountValue);
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountText.setText(getResources().getString(R.string.rupee_string) + appliedCouponResponse.getCoupon().getCouponAmt());
                            hotelDetails.getHotelList().setCouponAmount(appliedCouponResponse.getCoupon().getCouponAmt());
                            discountLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (hasRoomDiscount) {
                            discountLayout.setVisibility(View.VISIBLE);
                            discountText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_discount());
                        } else
                            discountLayout.setVisibility(View.GONE);
                    }
                }
                proceedButton.setEnabled(true);
                break;
            // Choosing pay at hotel first needs valid contact fields, because the OTP goes to the
            // mobile number. It then turns prime off, hides coupons and offers, and locks proceed
            // behind OTP unless this number is already verified.
            case R.id.payAtHotelImageview:
                otpSent = false;
                otpConfirmLayout.setVisibility(View.GONE);
                if (nameEdit != null) {
                    if (nameEdit.getText().toString().equalsIgnoreCase("")) {
                        nameEdit.setError(getString(R.string.fullname_validation));
                        nameEdit.requestFocus();
                        return;
                    } else if (nameEdit.getText().toString().length() < 3) {
                        nameEdit.setError(getString(R.string.passengername_hotel__length_validation));
                        nameEdit.requestFocus();
                        return;
                    }
                }
                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_validation));
                    emailEdit.requestFocus();
                    return;
                } else if (!appHelper.isValidEmail(emailEdit.getText().toString())) {
                    emailEdit.setError(getString(R.string.validemail_validation));
                    emailEdit.requestFocus();
                    return;
                } else {
                    emailEdit.setError(null);
                    emailEdit.clearFocus();
                }
                if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                    mobileEdit.setError(getString(R.string.enter_mobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else if (!mobileEdit.getText().toString().startsWith("6") && !mobileEdit.getText().toString().startsWith("7") && !mobileEdit.getText().toString().startsWith("8") && !mobileEdit.getText().toString().startsWith("9")) {
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else if (mobileEdit.getText().toString().length() != 10) {
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else {
                    mobileEdit.setError(null);
                    mobileEdit.clearFocus();
                }
                payAtHotelChosen = true;
                payAtHotelEnabled = true;
                payOnlineSelected = false;
                payAtHotelImage.setImageResource(R.drawable.checked);
                payOnlineImage.setImageResource(R.drawable.unchecked);
                // Pay at hotel excludes prime, so an active prime selection is switched off here.
                if (primeSelected) {
                    primeSwitchImage.setImageDrawable(ContextCompat.getDrawable(ABHotelPassengerDetailsActivity.this, R.drawable.off));
                    updateFareDisplay();
                    if (hotelDetails.getHotelList().getRoom_price() != null)
                        fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                    primeMembershipLayout.setVisibility(View.GONE);
                    primeSelected = false;
                }
                payAtHotelModel = true;
                appHelper.hideKeyboard(ABHotelPassengerDetailsActivity.this);
                // The gate stays open only if this exact number was verified earlier on this
                // visit.
                if (otpVerified && verifiedMobile != null && verifiedMobile.equalsIgnoreCase(mobileEdit.getText().toString())) {
                    sendOtpButton.setVisibility(View.GONE);
                    sendOtpText.setVisibility(View.GONE);
                    otpConfirmLayout.setVisibility(View.VISIBLE);
                    proceedButton.setEnabled(true);
                    proceedButton.setAlpha(1.0f);
                } else {
                    sendOtpButton.setVisibility(View.VISIBLE);
                    sendOtpText.setVisibility(View.VISIBLE);
                    otpConfirmLayout.setVisibility(View.GONE);
                    proceedButton.setEnabled(false);
                    proceedButton.setAlpha(0.5f);
                }
                couponMainLayout.setVisibility(View.GONE);
                offerLayout.setVisibility(View.GONE);

                sendOtpText.setText("Please verify your mobile number +91-" + mobileEdit.getText().toString() + " to book the hotel");
                // The pay-at-hotel button shows the room price, with no coupon applied.
                proceedButton.setText("Book & Pay at hotel (" + getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price() + ")");
                if (couponApplied) {
                    if (hotelDetails.getHotelList().getRoom_price() != null) {
                        if (primeSelected) {
                            Double onlinePayingAmount = Double.valueOf(hotelDetails.getHotelList().getRoom_price());
                            onlinePayingAmount += primeAmount;
                            fareText.setText(getResources().getString(R.string.rupee_string) + onlinePayingAmount);
                            proceedButton.setText("Book & Pay at hotel (" + getResources().getString(R.string.rupee_string) + onlinePayingAmount + ")");
                            netPayableText.setText(getResources().getString(R.string.rupee_string) + onlinePayingAmount);
                        } else {
                            fareText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                            netPayableText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_price());
                        }
                    }
                    if (hasRoomDiscount) {
                        discountLayout.setVisibility(View.VISIBLE);
                        discountText.setText(getResources().getString(R.string.rupee_string) + hotelDetails.getHotelList().getRoom_discount());
                    } else
                        discountLayout.setVisibility(View.GONE);
                }
                break;
            // Validates the contact fields, then requires the terms. passengerInfoSubmitted is set
            // so the tap is replayed once payment options are stored. A payAtHotelFlag of "0"
            // means only online payment exists; otherwise the chosen option picks between the
            // online eligibility path and the pay-at-hotel booking.
            case R.id.passengerInfoButton:
                if (nameEdit != null) {
                    if (nameEdit.getText().toString().equalsIgnoreCase("")) {
                        nameEdit.setError(getString(R.string.fullname_hotel_validation));
                        nameEdit.requestFocus();
                        return;
                    } else if (nameEdit.getText().toString().length() < 3) {
                        nameEdit.setError(getString(R.string.passengername_hotel__length_validation));
                        nameEdit.requestFocus();
                        return;
                    }
                }
                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_hotel_validation));
                    emailEdit.requestFocus();
                    return;
                } else if (!appHelper.isValidEmail(emailEdit.getText().toString())) {
                    emailEdit.setError(getString(R.string.validemail_hotel_validation));
                    emailEdit.requestFocus();
                    return;
                } else {
                    emailEdit.setError(null);
                    emailEdit.clearFocus();
                }
                if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                    mobileEdit.setError(getString(R.string.enter_mobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else if (!mobileEdit.getText().toString().startsWith("6") && !mobileEdit.getText().toString().startsWith("7") && !mobileEdit.getText().toString().startsWith("8") && !mobileEdit.getText().toString().startsWith("9")) {
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else if (mobileEdit.getText().toString().length() != 10) {
                    mobileEdit.setError(getString(R.string.validmobile_hotel_validation));
                    mobileEdit.requestFocus();
                    return;
                } else {
                    mobileEdit.setError(null);
                    mobileEdit.clearFocus();
                }


                if (termsAccepted) {
                    acceptErrorLayout.setVisibility(View.GONE);
                    couponEdit.setError(null);
                    passengerInfoSubmitted = true;
                    // Without loaded hotel details each branch offers the details retry instead of
                    // continuing.
                    if (payAtHotelFlag != null && payAtHotelFlag.equalsIgnoreCase("0")) {
                        if (hotelDetails != null)
                            checkPaymentEligibilities();
                        else
                            showHotelRetryDialog(getResources().getString(R.string.justpay_Error));
                    } else {
                        if (!payOnlineSelected && !payAtHotelChosen) {
                            showMessageDialog("please select any pay");
                        } else if (payOnlineSelected) {
                            if (hotelDetails != null)
                                checkPaymentEligibilities();
                            else
                                showHotelRetryDialog(getResources().getString(R.string.justpay_Error));
                        } else if (payAtHotelChosen) {
                            if (hotelDetails != null)
                                submitPayAtHotelBooking();
                            else
                                showHotelRetryDialog(getResources().getString(R.string.justpay_Error));
                        }
                    }
                } else{
                    acceptErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sendOTPButton:
                // A fresh send from the main screen restarts both attempt counters at zero.
                otpAttempts = resendCount = 0;
                if (nameEdit != null) {
                    if (nameEdit.getText().toString().equalsIgnoreCase("")) {
                        nameEdit.setError(getString(R.string.fullname_validation));
                        nameEdit.requestFocus();
                        return;
                    } else if (nameEdit.getText().toString().length() < 3) {
                        nameEdit.setError(getString(R.string.passengername_hotel__length_validation));
                        nameEdit.requestFocus();
                        return;
                    }
                }
                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_validation));
                    emailEdit.requestFocus();
                    return;
                } else if (!appHelper.isValidEmail(emailEdit.getText().toString())) {
                    emailEdit.setError(getString(R.string.validemail_validation));
                    emailEdit.requestFocus();
                    return;
                } else {
                    emailEdit.setError(null);
                    emailEdit.clearFocus();
                }
                if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                    mobileEdit.setError(getString(R.string.enter_mobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else if (!mobileEdit.getText().toString().startsWith("6") && !mobileEdit.getText().toString().startsWith("7") && !mobileEdit.getText().toString().startsWith("8") && !mobileEdit.getText().toString().startsWith("9")) {
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else if (mobileEdit.getText().toString().length() != 10) {
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    mobileEdit.requestFocus();
                    return;
                } else {
                    mobileEdit.setError(null);
                    mobileEdit.clearFocus();
                }
                // otpSent makes onHotelOtp show the sent toast before it opens the OTP dialog.
                otpSent = true;
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    ABHotelBaseRequest request = new ABHotelBaseRequest();
                    request.setMobile(mobileEdit.getText().toString());
                    if (hotelDetails != null && hotelDetails.getHotelList() != null && hotelDetails.getHotelList().getHotel_name() != null)
                        request.setHotel_name(hotelDetails.getHotelList().getHotel_name());
                    showProgress(true);
                    ABConnectionManager.getInstance().sendHotelOtp(request, this);
                } else {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.couponButton:
                // Manual coupon. Unlike validateAndApplyCoupon, only the code is checked before
                // sending, and couponRequestPending is set so onCouponSuccess treats the result as
                // manual entry.
                pendingCouponCode = couponEdit.getText().toString();
                if (pendingCouponCode != null) {
                    if (pendingCouponCode.equalsIgnoreCase("")) {
                        couponEdit.setError(getString(R.string.emptycoupon_hotel_validation));
                        couponEdit.requestFocus();
                        return;
                    } else {
                        couponRequestPending = true;
                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                            ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
                            if (hotelDetails != null && hotelDetails.getHotelList() != null && hotelDetails.getHotelList().getRoom_price() != null) {
                                baseRequest.setFinalAmount(String.valueOf(hotelDetails.getHotelList().getRoom_price()));
                                baseRequest.setCoupon_code(pendingCouponCode);
                                if (hotelDetails.getHotelList().getRoom_post_tax() != null)
                                    baseRequest.setRoom_post_tax(hotelDetails.getHotelList().getRoom_post_tax());
                                if (hotelDetails.getHotelList().getRoom_discount() != null)
                                    baseRequest.setRoom_discount(hotelDetails.getHotelList().getRoom_discount());
                                baseRequest.setBaseFare(String.valueOf(hotelDetails.getHotelList().getRoom_price()));
                                baseRequest.setMobile(mobileEdit.getText().toString());
                                baseRequest.setEmail(emailEdit.getText().toString());
                                if (hotelDetails.getHotelList().getHotel_id() != null)
                                    baseRequest.setHotel_id(hotelDetails.getHotelList().getHotel_id());
                                baseRequest.setCheckin_date(searchBundle.getCheckInDate());
                                baseRequest.setCheckout_date(searchBundle.getCheckOutDate());

                                baseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
                                baseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
                                baseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
                                if (user != null)
                                    baseRequest.setKey(user.getKey());
                                couponSource = "passenger_entered";
                                showProgress(true);
                                ABConnectionManager.getInstance().validateCoupon(baseRequest, this);
                            } else {
                                showHotelRetryDialog(getResources().getString(R.string.justpay_Error));
                            }
                        } else {
                            showMessageDialog(getResources().getString(R.string.no_internet_connection));
                        }
                    }
                }
                break;
            // Expands or collapses the booking summary; any tap marks it as viewed for analytics.
            case R.id.hotelTicketLayout:
                bookingDetailViewed = true;
                if (hotelTicketExpanded) {
                    hotelTicketExpanded = false;
                    hotelArrowImage.setImageResource(R.drawable.forward_arrow);
                    hotelCompleteLayout.setVisibility(View.GONE);
                } else {
                    hotelTicketExpanded = true;
                    hotelCompleteLayout.setVisibility(View.VISIBLE);
                    hotelArrowImage.setImageResource(R.drawable.down_arrow);
                }
                break;
        }

    }

    /**
     * Answer to the details request. A success with a hotel list is stored in hotelDetails, which
     * most fare code reads, and fills the summary, fares and payment choice. Failures and a null
     * response show the retry dialog with the server message or a fallback message.
     */
    @Override
    public void onHotelDetails(ABHotelDetailsResponse abHotelDetailsResponse) {
        dismissProgress();
        if (abHotelDetailsResponse != null) {
            // Any typed coupon is cleared whenever a response arrives.
            couponEdit.setText(null);
            if (abHotelDetailsResponse.getHotelList() != null && abHotelDetailsResponse.getStatus() != null && abHotelDetailsResponse.getStatus().equalsIgnoreCase("success")) {
                hotelDetails = abHotelDetailsResponse;
                if (abHotelDetailsResponse.getHotelList().getPayat_hotel() != null)
                    payAtHotelFlag = abHotelDetailsResponse.getHotelList().getPayat_hotel();
                if (payAtHotelFlag != null) {
                    if (payAtHotelFlag.equalsIgnoreCase("1")) {
                        payAtHotelOnlineLayout.setVisibility(View.VISIBLE);
                        payAtHotelBottomView.setVisibility(View.VISIBLE);
                        proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_price() + ")");
                    } else {
                        payAtHotelOnlineLayout.setVisibility(View.GONE);
                        payAtHotelBottomView.setVisibility(View.GONE);
                        proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_price() + ")");
                    }
                }
                if (abHotelDetailsResponse.getHotelList().getCity_name() != null && !TextUtils.isEmpty(abHotelDetailsResponse.getHotelList().getCity_name())) {
                    if (abHotelDetailsResponse.getHotelList().getLocation() != null && !TextUtils.isEmpty(abHotelDetailsResponse.getHotelList().getLocation()))
                        addressText.setText(abHotelDetailsResponse.getHotelList().getLocation() + ", " + abHotelDetailsResponse.getHotelList().getCity_name());
                    else
                        addressText.setText(abHotelDetailsResponse.getHotelList().getCity_name());
                }
                if (abHotelDetailsResponse.getHotelList().getCheckout_date() != null &&
                        abHotelDetailsResponse.getHotelList().getCheckin_date() != null) {
                    checkinLabelText.setText("Checkin:");
                    String checkinSubtext = abHotelDetailsResponse.getHotelList().getCheckin_date();
                    String checkoutSubText = abHotelDetailsResponse.getHotelList().getCheckout_date();
                    // Check-in and check-out values are split on commas and the second part is
                    // shown: "A,B" shows "B".
                    String[] checkinStringArray = checkinSubtext.split(",");
                    String[] checkoutStringArray = checkoutSubText.split(",");
                    checkinTimeSubText.setText(checkinStringArray[1]);
                    checkoutLabelText.setText("Checkout:");
                    checkoutTimeText.setText(checkoutStringArray[1]);

                }
                // A room discount other than "0" is stored as the coupon amount and marks the
                // hotel as couponed, so later screens see it as a discount even with no coupon
                // code.
                if (abHotelDetailsResponse.getHotelList().getRoom_discount() != null && !abHotelDetailsResponse.getHotelList().getRoom_discount().equalsIgnoreCase("0")) {
                    hasRoomDiscount = true;
                    discountText.setText(getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_discount());
                    discountLayout.setVisibility(View.VISIBLE);
                    abHotelDetailsResponse.getHotelList().setAfterCouponHotelAmount(abHotelDetailsResponse.getHotelList().getRoom_price());
                    abHotelDetailsResponse.getHotelList().setCouponAmount(abHotelDetailsResponse.getHotelList().getRoom_discount());
                    abHotelDetailsResponse.getHotelList().setCouponApplied(true);
                }
                if (abHotelDetailsResponse.getHotelList().getRoom_price() != null) {
                    netPayableText.setText(getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_price());
                    fareText.setText(getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_price());
                }
                if (abHotelDetailsResponse.getHotelList().getCheckin_orgdate() != null) {
                    // The yyyy-MM-dd date is reformatted with a month abbreviation and its three
                    // parts reversed, so it reads day, month, year.
                    String date = appHelper.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", abHotelDetailsResponse.getHotelList().getCheckin_orgdate());
                    String[] date1 = date.split("-");
                    checkInText.setText(date1[2] + " " + date1[1] + " " + date1[0]);
                }
                if (abHotelDetailsResponse.getHotelList().getHotel_name() != null) {
                    hotelNameText.setText(abHotelDetailsResponse.getHotelList().getHotel_name());
                    hotelDetailLayout.setVisibility(View.VISIBLE);
                }
                if (abHotelDetailsResponse.getHotelList().getRoom_name() != null) {
                    roomTypeText.setText(abHotelDetailsResponse.getHotelList().getRoom_name());
                }
                else if(abHotelDetailsResponse.getHotelList().getApi_room_name()!=null)
                    roomTypeText.setText(abHotelDetailsResponse.getHotelList().getApi_room_name());
                if (searchBundle != null) {
                    // The counts are added before the text: 2 adults and 1 child in 1 room read "3
                    // Guests & 1 Room(s)".
                    guestsAndRoomsText.setText(searchBundle.getTotalAdult() + searchBundle.getTotalChild() + " Guests & " + searchBundle.getNoOfRooms() + " Room(s)");
                }
                if (abHotelDetailsResponse.getHotelList().getCheckout_orgdate() != null) {
                    String date = appHelper.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", abHotelDetailsResponse.getHotelList().getCheckout_orgdate());
                    String[] date1 = date.split("-");
                    checkOutText.setText(date1[2] + " " + date1[1] + " " + date1[0]);
                }
                if (abHotelDetailsResponse.getHotelList().getRoom_pretax() != null) {
                    totalTariffText.setText(getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_pretax());
                }
                if (abHotelDetailsResponse.getHotelList().getRoom_tax() != null) {
                    gstText.setText(getResources().getString(R.string.rupee_string) + abHotelDetailsResponse.getHotelList().getRoom_tax());
                }
                // Prime is offered only to a logged-in user who is not already a member and only
                // when inaugural offer config exists; part 4 "1" switches it on at once.
                if ((!appHelper.getPrimeMember()) && appHelper.getUser() != null && appHelper.getInauguralOffer() != null) {
                    primeCard.setVisibility(View.VISIBLE);
                    bindPrimeText();
                    try {
                        if (appHelper.getInauguralOfferPart(4) != null && appHelper.getInauguralOfferPart(4).equalsIgnoreCase("1")) {
                            togglePrime();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                if (abHotelDetailsResponse.getMessage() != null) {
                    String errorMsg = abHotelDetailsResponse.getMessage();
                    showHotelRetryDialog(errorMsg);
                } else
                    showHotelRetryDialog(getResources().getString(R.string.justpay_Error));
            }
        } else {
            showHotelRetryDialog(getResources().getString(R.string.justpay_Error));

        }
    }

    /**
     * A null message only hides progress, with no retry offered.
     */
    @Override
    public void onHotelDetailsError(String message) {
        if (message != null)
            showHotelRetryDialog(message);
        dismissProgress();
    }

    /**
     * Answer to sendHotelOtp from the main button or from resend. On success the open OTP dialog
     * is replaced by a new one from showOtpDialog, which restarts the timer for the current
     * attempt count. A failure with a message shows a generic error toast; a failure without one
     * shows nothing.
     */
    @Override
    public void onHotelOtp(ABHotelOTPSuccessResponse abHotelOTPSuccessResponse) {
        dismissProgress();
        if (abHotelOTPSuccessResponse != null) {
            if (abHotelOTPSuccessResponse.getStatus() != null && abHotelOTPSuccessResponse.getStatus().equalsIgnoreCase("success")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (otpSent) {
                    Toast.makeText(ABHotelPassengerDetailsActivity.this, abHotelOTPSuccessResponse.getMessage() != null ? abHotelOTPSuccessResponse.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();
                }
                showOtpDialog();
            } else {
                if (abHotelOTPSuccessResponse.getMessage() != null) {
                    Toast.makeText(ABHotelPassengerDetailsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(ABHotelPassengerDetailsActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Answer to the call-OTP request: shows any server message, then reopens the OTP dialog
     * whether or not a message came.
     */
    @Override
    public void onBase(ABBaseResponse baseResponse) {
        dismissProgress();
        if (baseResponse != null && baseResponse.getMessage() != null) {
            Toast.makeText(ABHotelPassengerDetailsActivity.this, baseResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        showOtpDialog();
    }

    /**
     * Keeps the response and saves it in the background; a null response is kept but nothing is
     * saved, so paymentCardsLoaded stays false.
     */
    @Override
    public void onPaymentCards(ABPaymentCardResponse paymentCardResponse) {
        this.paymentCardResponse = paymentCardResponse;
        if (paymentCardResponse != null)
            new PaymentCardsSaver(paymentCardResponse).execute();

    }

    /**
     * Matches each returned entry to the olapostpaid or lazyPay PG code; a match with status
     * "success" makes that option eligible, any other status makes it ineligible. Options that
     * needed no server check keep the value set in checkPaymentEligibilities. An empty result
     * makes both ineligible. The payment screen opens next in both cases.
     */
    @Override
    public void onEligibilityLoaded(ABQuickWalletEligibleResponse paymentEligibilities) {
        dismissProgress();
        if (paymentEligibilities != null && paymentEligibilities.getPaymentEligibilities().size() > 0) {
            for (int i = 0; i < paymentEligibilities.getPaymentEligibilities().size(); i++) {
                if (olaPostpaidCallRequired) {
                    if (paymentCardResponse.getOlapostpaid() != null && paymentCardResponse.getOlapostpaid().get(0).getCiti_PG_Code() != null) {
                        if (paymentEligibilities.getPaymentEligibilities().get(i).getPg().equalsIgnoreCase(paymentCardResponse.getOlapostpaid().get(0).getCiti_PG_Code())) {
                            if (paymentEligibilities.getPaymentEligibilities().get(i).getStatus().equalsIgnoreCase("success")) {
                                olaPostpaidEligible = true;
                            } else {
                                olaPostpaidEligible = false;
                            }
                        }
                    } else
                        olaPostpaidEligible = false;
                }
                if (lazyPayCallRequired) {
                    if (paymentCardResponse.getLazyPay() != null && paymentCardResponse.getLazyPay().get(0).getCiti_PG_Code() != null) {
                        if (paymentEligibilities.getPaymentEligibilities().get(i).getPg().equalsIgnoreCase(paymentCardResponse.getLazyPay().get(0).getCiti_PG_Code())) {
                            if (paymentEligibilities.getPaymentEligibilities().get(i).getStatus().equalsIgnoreCase("success")) {
                                lazyPayEligible = true;
                            } else {
                                lazyPayEligible = false;
                            }
                        }
                    } else
                        lazyPayEligible = false;
                }
            }
            openPaymentScreen();
        } else {
            olaPostpaidEligible = false;
            lazyPayEligible = false;
            openPaymentScreen();
        }
    }

    /**
     * A failed check does not block payment: both options are marked ineligible and the payment
     * screen opens anyway.
     */
    @Override
    public void onEligibilityFailed(String errorMEssage) {
        olaPostpaidEligible = false;
        lazyPayEligible = false;
        dismissProgress();
        openPaymentScreen();
    }

    @Override
    public void onPaymentCardError(String msg) {

    }

    /**
     * A failed send shows the message and leaves the OTP state unchanged.
     */
    @Override
    public void onSendHotelOtpError(String msg) {
        dismissProgress();
        showMessageDialog(msg);
    }

    /**
     * A failed verification clears otpVerified, so proceed stays locked for pay at hotel.
     */
    @Override
    public void onHotelOtpError(String msg) {
        dismissProgress();
        otpVerified = false;
        Toast.makeText(ABHotelPassengerDetailsActivity.this, msg == null ? getString(R.string.something_went_wrong) : msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Answer to the pay-at-hotel booking. On success the confirmation screen receives the hotel
     * data, the response and the request sent, plus the contact fields and coupon code. A failed
     * status with a message shows it; one without a message shows nothing.
     */
    @Override
    public void onPaymentRetry(ABPaymentResponse abPaymentResponse) {
        dismissProgress();
        if (abPaymentResponse != null) {
            if (abPaymentResponse.getStatus() != null && abPaymentResponse.getStatus().equalsIgnoreCase("success")) {
                Bundle bundle = new Bundle();
                if (hotelListResponse != null)
                    bundle.putSerializable("hotelPassengerDetails", hotelListResponse);
                ABPaymentResponse paymentResponse = abPaymentResponse;
                bundle.putSerializable("ABPaymentResponse", paymentResponse);
                bundle.putSerializable("ABPaymentRequest", paymentRequest);
                Intent confirmIntent = new Intent(ABHotelPassengerDetailsActivity.this, ABHotelConfirmationActivity.class);
                confirmIntent.putExtra("passengerName", nameEdit.getText().toString());
                confirmIntent.putExtra("passengerMobile", mobileEdit.getText().toString());
                confirmIntent.putExtra("passengerEmail", emailEdit.getText().toString());
                confirmIntent.putExtra("couponCode", appliedCouponCode);
                confirmIntent.putExtra("hotelPaymentInfo", bundle);
                confirmIntent.putExtra("isFromHotel", true);
                startActivity(confirmIntent);
            } else if (abPaymentResponse.getMessage() != null) {
                //Payment failed
                showMessageDialog(abPaymentResponse.getMessage());

            }
        } else {
            showMessageDialog(getResources().getString(R.string.something_went_wrong));
        }
    }

    /**
     * Clears the offer selection and the pending flag and empties the coupon field, so a failed
     * code must be typed again.
     */
    @Override
    public void onCouponError(String message) {
        offer2Selected = false;
        offer1Selected = false;
        couponRequestPending = false;
        dismissProgress();
        showMessageDialog(message);
        couponEdit.setText("");
    }

    /**
     * Answer to validateCoupon for offer rows and manual entry. On success an offer-driven request
     * ticks the row chosen by offer1Highlighted and hides the others, while a manual one resets
     * offer rows shown as applied; both then store the code and response and let
     * applyCouponResponse rewrite the fares. Other failures clear the offer flags and show the
     * message.
     */
    @Override
    public void onCouponSuccess(ABCouponResponse couponResponse) {
        dismissProgress();
        if (couponResponse != null) {
            if (couponResponse.getStatus() != null && couponResponse.getStatus().equalsIgnoreCase("success")) {
                offer2Selected = false;
                offer1Selected = false;
                if (!couponRequestPending) {
                    if (offer1Highlighted) {
                        offerInfoLayout.setVisibility(View.VISIBLE);
                        offer2InfoLayout.setVisibility(View.GONE);
                        moreOffersInfoLayout.setVisibility(View.GONE);
                        offerRemoveText.setVisibility(View.VISIBLE);
                        offer1Applied = true;
                        offerCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.checked));

                    } else {
                        offerInfoLayout.setVisibility(View.GONE);
                        offer2InfoLayout.setVisibility(View.VISIBLE);
                        moreOffersInfoLayout.setVisibility(View.GONE);
                        offer2RemoveText.setVisibility(View.VISIBLE);
                        offer2Applied = true;
                        offer2CheckImage.setImageDrawable(getResources().getDrawable(R.drawable.checked));
                    }
                    if (manualCouponApplied) {
                        manualCouponApplied = false;
                        offer1Highlighted = false;
                        couponEdit.setText("");
                    }
                    couponCompleteLayout.setVisibility(View.GONE);
                } else {
                    manualCouponApplied = true;
                    // A manual code replaces an offer coupon, so offer rows shown as applied are
                    // reset.
                    if (offer1Highlighted || offer2Applied || moreOfferCouponApplied) {
                        refreshOffersView();
                    }
                }
                couponApplied = true;
                appliedCouponCode = pendingCouponCode;
                this.couponResponse = couponResponse;
                appliedCouponResponse = couponResponse;
                applyCouponResponse(couponResponse, false);
            } else {
                couponRequestPending = false;
                dismissProgress();
                // The offer flags are kept in this branch so the login dialog can pass them on and
                // the same row can be replayed after login.
                if (couponResponse.getIsLoginRequired() != null && couponResponse.getIsLoginRequired().equalsIgnoreCase("1")) {
                    showLoginRequiredDialog(couponResponse.getMessage() != null ? couponResponse.getMessage() : "Please login to avail this offer");
                } else {
                    offer2Selected = false;
                    offer1Selected = false;
                    if (couponResponse.getMessage() != null)
                        showMessageDialog(couponResponse.getMessage());
                }
            }
        }
    }

    /**
     * Offers login before a coupon that needs it. The OK button opens the login screen for result
     * 1001 with the offer flags; onActivityResult then replays the matching click. Cancel only
     * closes the dialog.
     */
    private void showLoginRequiredDialog(String message) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getString(R.string.login_signup_message));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent loginIntent = new Intent(ABHotelPassengerDetailsActivity.this, ABLoginFragment.class);
                    loginIntent.putExtra("Origin", "hotel guest details page");
                    loginIntent.putExtra("offer1Selected",offer1Selected);
                    loginIntent.putExtra("offer2Selected",offer2Selected);

                    startActivityForResult(loginIntent,1001);
                    dialog.dismiss();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Back closes the dialog first, then the secondary alert, and leaves the screen only when
     * neither is showing.
     */
    @Override
    public void onBackPressed() {
        appHelper.hideKeyboard(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            if (secondaryDialog != null && secondaryDialog.isShowing()) {
                secondaryDialog.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Rewrites the fare texts from the coupon's total amount, plus primeAmount when prime is on,
     * and the discount row from the coupon amount, added to the room discount when there is one.
     * Without prime, primeAmount is set to 0.0. The hotel list gets the after-coupon amount and is
     * marked as couponed for the payment screen. Needs a non-null coupon object in the response.
     */
    private void applyCouponResponse(ABCouponResponse couponResponse, boolean isFromCouponScreen) {

        if (couponResponse.getCoupon().getTotalAmount() != null) {

            if (primeSelected) {
                Double onlinePayingAmount = Double.valueOf(couponResponse.getCoupon().getTotalAmount());
                onlinePayingAmount += primeAmount;
                fareText.setText(getResources().getString(R.string.rupee_string) + onlinePayingAmount);
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + String.format("%.2f", onlinePayingAmount) + ")");
                netPayableText.setText(getResources().getString(R.string.rupee_string) + onlinePayingAmount);
            } else {
                primeAmount = 0.0;
                fareText.setText(getResources().getString(R.string.rupee_string) + couponResponse.getCoupon().getTotalAmount());
                // Button text is formatted to two places: total "1799.5" reads (₹1799.50).
                proceedButton.setText("Proceed to Payment (" + getResources().getString(R.string.rupee_string) + String.format("%.2f", Float.valueOf(couponResponse.getCoupon().getTotalAmount())) + ")");
                netPayableText.setText(getResources().getString(R.string.rupee_string) + couponResponse.getCoupon().getTotalAmount());
            }

            if (hotelDetails != null && hotelDetails.getHotelList() != null)
                hotelDetails.getHotelList().setAfterCouponHotelAmount(couponResponse.getCoupon().getTotalAmount());
        }
        if (couponResponse.getCoupon().getCouponAmt() != null && !couponResponse.getCoupon().getCouponAmt().equalsIgnoreCase("") && !couponResponse.getCoupon().getCouponAmt().equalsIgnoreCase(" ")) {
            if (hasRoomDiscount && hotelDetails != null && hotelDetails.getHotelList() != null) {
                String discountValue = "Invalid input";
                try {
                    discountValue = "" + (Double.parseDouble(hotelDetails.getHotelList().getRoom_discount()) + Double.parseDouble(couponResponse.getCoupon().getCouponAmt()));
                } catch (NumberFormatException e) {
                    // keeps the placeholder text
                }
                discountText.setText(getResources().getString(R.string.rupee_string) + discountValue);
                hotelDetails.getHotelList().setCouponAmount(discountValue);
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountText.setText(getResources().getString(R.string.rupee_string) + couponResponse.getCoupon().getCouponAmt());
                if (hotelDetails != null && hotelDetails.getHotelList() != null)
                    hotelDetails.getHotelList().setCouponAmount(couponResponse.getCoupon().getCouponAmt());
                discountLayout.setVisibility(View.VISIBLE);
            }
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // isFromCouponScreen true skips the message dialog, since that caller has already shown
        // the message as a toast.
        if (couponResponse.getMessage() != null) {
            if (!isFromCouponScreen) {
                showMessageDialog(couponResponse.getMessage());
            }
        }
        appHelper.hideKeyboard(this);
        if (hotelDetails != null && hotelDetails.getHotelList() != null)
            hotelDetails.getHotelList().setCouponApplied(true);
    }

    /**
     * General failure: hides progress and shows the message.
     */
    @Override
    public void onFailure(String msg) {
        dismissProgress();
        showMessageDialog(msg);
    }

    /**
     * Replaces the stored payment options with the fetched ones off the main thread. Existing card
     * types and sequence rows are deleted, the sequence list is sorted with seqOrderComparator and
     * saved, and each option list is saved with a type label from string resources. onPostExecute
     * runs on the main thread and replays proceed if it was accepted before the options were
     * stored.
     */
    class PaymentCardsSaver extends AsyncTask<String, String, String> {
        private final ABPaymentCardResponse paymentCardResponse;

        public PaymentCardsSaver(ABPaymentCardResponse paymentCardResponse) {
            this.paymentCardResponse = paymentCardResponse;
        }

        @Override
        protected String doInBackground(String... params) {
            List<ABPaymentCardType> abPaymentCardTypes = null;
            try {
                abPaymentCardTypes = SugarRecord.listAll(ABPaymentCardType.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (abPaymentCardTypes != null) {
                // Old rows go first so options the server no longer returns do not remain stored.
                SugarRecord.deleteAll(ABPaymentCardType.class);
            }

            List<ABPaymentSeqOrder> abPaymentSeqOrders = null;
            try {
                abPaymentSeqOrders = SugarRecord.listAll(ABPaymentSeqOrder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (abPaymentSeqOrders != null) {
                SugarRecord.deleteAll(ABPaymentSeqOrder.class);
            }
            // A sort failure, such as a non-numeric seqNo, is swallowed and the entries are saved
            // in whatever order the list then holds.
            try {
                Collections.sort(paymentCardResponse.getSeqList(), seqOrderComparator);
            } catch (Exception e) {
            }
            if (paymentCardResponse.getSeqList() != null && paymentCardResponse.getSeqList().size() > 0) {
                for (ABPaymentSeqOrder abPaymentSeqOrder : paymentCardResponse.getSeqList()) {
                    abPaymentSeqOrder.save();
                }
            }
            // Each list's rows get their type label from a string resource before saving.
            if (paymentCardResponse.getCashCards() != null && paymentCardResponse.getCashCards().size() > 0) {
                int size = paymentCardResponse.getCashCards().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getCashCards().get(i);
                    abPaymentCardType.setType(getString(R.string.cash_cards));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getCreditCards() != null && paymentCardResponse.getCreditCards().size() > 0) {
                int size = paymentCardResponse.getCreditCards().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getCreditCards().get(i);
                    abPaymentCardType.setType(getString(R.string.creditcard));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getDebitCards() != null && paymentCardResponse.getDebitCards().size() > 0) {
                int size = paymentCardResponse.getDebitCards().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getDebitCards().get(i);
                    abPaymentCardType.setType(getString(R.string.debitcard));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getNetBanking() != null && paymentCardResponse.getNetBanking().size() > 0) {
                int size = paymentCardResponse.getNetBanking().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getNetBanking().get(i);
                    abPaymentCardType.setType(getString(R.string.netBanking));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getWallets() != null && paymentCardResponse.getWallets().size() > 0) {
                int size = paymentCardResponse.getWallets().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getWallets().get(i);
                    abPaymentCardType.setType(getString(R.string.wallet));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getOlapostpaid() != null && paymentCardResponse.getOlapostpaid().size() > 0) {
                int size = paymentCardResponse.getOlapostpaid().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getOlapostpaid().get(i);
                    abPaymentCardType.setType(getString(R.string.olaPostpaids));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getSpecialOffers() != null && paymentCardResponse.getSpecialOffers().size() > 0) {
                int size = paymentCardResponse.getSpecialOffers().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getSpecialOffers().get(i);
                    abPaymentCardType.setType(getString(R.string.special_offer));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getUPI() != null && paymentCardResponse.getUPI().size() > 0) {
                int size = paymentCardResponse.getUPI().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getUPI().get(i);
                    abPaymentCardType.setType(getString(R.string.upi));
                    abPaymentCardType.save();
                }
            }

            if (paymentCardResponse.getLazyPay() != null && paymentCardResponse.getLazyPay().size() > 0) {
                int size = paymentCardResponse.getLazyPay().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getLazyPay().get(i);
                    abPaymentCardType.setType(getString(R.string.lazypay));
                    abPaymentCardType.save();
                }
            }

            if (paymentCardResponse.getTwidpay() != null && paymentCardResponse.getTwidpay().size() > 0) {
                int size = paymentCardResponse.getTwidpay().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getTwidpay().get(i);
                    abPaymentCardType.setType(getString(R.string.twid));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getPhonePe() != null && paymentCardResponse.getPhonePe().size() > 0) {
                int size = paymentCardResponse.getPhonePe().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getPhonePe().get(i);
                    abPaymentCardType.setType(getString(R.string.phone_pe));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getAmazonPay() != null && paymentCardResponse.getAmazonPay().size() > 0) {
                int size = paymentCardResponse.getAmazonPay().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getAmazonPay().get(i);
                    abPaymentCardType.setType(getString(R.string.amazon));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getTez() != null && paymentCardResponse.getTez().size() > 0) {
                int size = paymentCardResponse.getTez().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getTez().get(i);
                    abPaymentCardType.setType(getString(R.string.tez));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getPaypal() != null && paymentCardResponse.getPaypal().size() > 0) {
                int size = paymentCardResponse.getPaypal().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getPaypal().get(i);
                    abPaymentCardType.setType(getString(R.string.payPal));
                    abPaymentCardType.save();
                }
            }
            if (paymentCardResponse.getSimplPay() != null && paymentCardResponse.getSimplPay().size() > 0) {
                int size = paymentCardResponse.getSimplPay().size();
                for (int i = 0; i < size; i++) {
                    ABPaymentCardType abPaymentCardType = paymentCardResponse.getSimplPay().get(i);
                    abPaymentCardType.setType(getString(R.string.simplPay));
                    abPaymentCardType.save();
                }
            }

            return "success";
        }

        /**
         * Clears the retry guard and marks options loaded. If proceed was already accepted,
         * clicking it again reruns validation and checkPaymentEligibilities, which now finds rows
         * in the database.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            paymentRetryInProgress = false;
            paymentCardsLoaded = true;
            if (passengerInfoSubmitted) {
                proceedButton.performClick();
            }
        }
    }

}
