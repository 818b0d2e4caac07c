package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.PassengerListAdapter;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABFastFilmz;
import com.zensavel.mobile.datamodel.ABFreeCancellation;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;
import com.orm.query.Select;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen where the traveller enters a name, age and gender for each seat, plus contact details.
 * Optional add-ons can be switched on or off here before booking and payment start. It is an
 * activity, and it takes the results of the passenger sync, network and payment calls through the
 * interfaces it implements.
 */
public class ABPassengerInfoFragment extends BaseActivity implements
        PassengerSyncTask.PassengerSyncListener,
        ABConnectionManager.PrimeInsuranceCallback,
        ABConnectionManager.PaymentCardCallback,
        ABConnectionManager.DiscountCallback,
        ABConnectionManager.CouponCallback2,
        ABConnectionManager.EligibilityCallback,
        ABConnectionManager.PrimeFeaturesCallback2,
        ABConnectionManager.CustomerCallback,
        HyperPaymentsCallback {

    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();

    private List<String> seatNames;
    private CardView cancellationCard;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private CardView primeCard;
    private double discountAmount;
    private ABPassengerInfo currentPassenger;
    private double onwardReturnServiceTax;
    public ArrayList<String> returnSeatList;
    private LinearLayout acceptErrorLayout;
    private boolean awaitingCouponReset;
    private boolean couponFromOffer;
    public ArrayList<String> seatList;
    private LinearLayout genderErrorLayout;
    private ABServiceDetails returnService;
    private ABServiceDetails onwardServiceDetails;
    private ABFastFilmz fastFilmz;
    private boolean bookingInProgress;
    private String couponSource;
    private ABSearchBundle searchBundle;
    private LinearLayout couponAppliedLayout;
    private String returnOperatorDiscount;
    private Bundle searchInfoBundle;
    private LinearLayout extraLayout;
    private String operatorDiscount;
    private StringBuilder seatBuilder;
    private LinearLayout countLayout;
    private ABSearchData searchData;
    private ArrayList<ABPassengerOffers> onwardOffers2;
    private LinearLayout exhaustedFreeCancellationLayout;
    private ABSearchData returnSearchData;
    private ArrayList<ABPassengerOffers> returnOffers2;
    private ImageView onwardIcon;
    private Button continueButton2;
    private Button proceedButton;
    private CardView couponLayout;
    private ImageView expandIcon;
    private ABCustomTextView offerText;
    private String returnIsSingleLady;
    private CardView concessionCard;
    private ABConcessionDetails concessionDetails;
    private ABCustomTextView concessionText;
    private String isSingleLady;
    private HorizontalScrollView offerScroll;
    private TextView fastFilmzText;
    private ABCustomTextView freeCancelHeadText;
    private String returnTotalAmount;
    private LinearLayout fareLayout;
    private ImageView fareIcon;
    private ABCustomTextView freeCancelSubText;
    private String onwardTotalAmount;
    private LinearLayout offerCompleteLayout;
    private double fastFilmzAmount;
    private ABCustomTextView insuranceHeadText;
    private LinearLayout passengerHeader;
    private String insuranceAmount;
    private ABCustomTextView insuranceBodyText;
    private LinearLayout passengerContainer;
    private boolean[] genderValid;
    private ABCustomTextView freeCancellationsCountText;
    private ImageView termsConditionsImageView;
    private float fareAdjustment;
    private ABCustomTextView insuranceCountText;
    private ImageView couponIcon;
    private boolean offersVisible;
    private LinearLayout onwardOffers;
    private ABCustomTextView freeCancellationsExaustHeadTextView;
    private boolean insuranceChecked;
    private boolean consentGiven;
    private LinearLayout couponLayout2;
    private ABCustomTextView freeCancellationsExaustSubTextView;
    private boolean busSelected;
    private ArrayList<ABPassengerInfo> savedPassengers;
    private ImageView catCardIcon;
    private boolean emailValid;
    private EditText catCardEdit;
    private AlertDialog alertDialog;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private EditText ageEdit;
    private RelativeLayout bottomLayout;
    private DrawerLayout drawerLayout;
    private EditText mobileEdit;
    private boolean fareLoaded;
    private LinearLayout returnLayout;
    private PassengerListAdapter passengerAdapter;
    private EditText emailEdit;
    private CardView insuranceCard;
    private int selectedIndex;
    public boolean[] passengerSelected;
    private AppPreferences utils;
    private boolean backNavigating;
    private CardView offerCard;
    public boolean[] previousSelection;
    private ABFreeCancellation freeCancellation;
    private String onwardReservationCharge;
    private int passengerIndex;
    private ArrayList<ABPassengerDetail> passengerDetails;
    private String onwardTollFee;
    private PassengerRequestModel passengerRequest;
    private String notificationMessage;
    private ArrayList<ABPassengerDetail> passengerList;
    private ABSeatListResponse onwardSeatList;
    private String bookingId;
    private ABSeatListResponse seatListResponse;
    private String fareText2;
    private ABprimeInfoDetails primeInfo;
    private boolean hasMinorPassenger;
    private TextView catCardDiscountText;
    private String onwardServiceCharges;
    private ImageView homeIcon;
    private ABCustomTextView primeText;
    private boolean dataLoaded;
    private TextView genderErrorText;
    private String onwardServiceTax;
    private ImageView passengerListBackImageView;
    private LinearLayout detailsLayout;
    private double baseFare;
    private ImageView couponIcon2;
    private StringBuilder catCardBuilder;
    private ImageView cancellationIcon;
    private double extraChargeAmount;
    private ImageView extraFreeCancellationsImageView;
    private StringBuilder ageBuilder;
    private ImageView freeCancellationImageView;
    private String returnReservationCharge;
    private Calendar calendar;
    private ImageView backIcon;
    private String returnTollFee;
    private ListView passengerList2;
    private ImageView primeSwitchImageView;
    private String passengerTitle;
    public ABCustomTextView passengerErrorText;
    private TextView labelTwo;
    private String returnRtcServiceTax;
    public ImageView logoImage;
    private TextView fareText3;
    private String returnCompleteServiceCharges;
    private ABCustomTextView insuranceMainTitleText;
    private Button addButton;
    private TextView freeCancellationSubText;
    private String returnServiceTax;
    private ABCustomTextView selectFromTextView;
    private TextView freeCancellationText;
    private double returnBaseFare;
    private ABCustomTextView viewOffersTextView;
    private double amount;
    private ABCustomTextView primeUserNameText;
    private LinearLayout alertLayout;
    private double finalAmount;
    private String enteredCouponCode;
    private LinearLayout couponErrorLayout;
    private double totalFare;
    View consentView;
    private LinearLayout bottomBar;
    private LinearLayout barLayout;
    private boolean couponEnteredByUser;
    private TextView couponErrorText;
    private LinearLayout headerLayout;
    private boolean couponAutoApplied;
    private TextInputLayout emailInputLayout;
    private LinearLayout footerLayout;
    private double netPayableAmount;
    private boolean insuranceSelected = false;
    private Double primeAccountAmount;
    private boolean freeCancellationSelected;
    private int couponScrollState;
    private int retryCount;
    private boolean credDataReady;
    private boolean insuranceOptIn;
    private boolean insuranceDataReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_passenger);

        bookingInProgress = false;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        backNavigating = false;
        // Discounts start as the string "0" so they can be parsed before any offer applies.
        operatorDiscount = "0";
        returnOperatorDiscount = "0";
        // This flag gates Proceed through the accept-terms check and starts ticked.
        insuranceChecked = true;

        requestProfile();
        getSupportActionBar();

        awaitingCouponReset = false;

        loadCurrentUser();
        catCardBuilder = new StringBuilder();
        ageBuilder = new StringBuilder();
        seatNames = new ArrayList<>();
        passengerInfoList = new ArrayList<ABPassengerInfo>();
        currentPassenger = new ABPassengerInfo();
        passengerDetails = new ArrayList<ABPassengerDetail>();
        passengerList = new ArrayList<ABPassengerDetail>();
        seatList = new ArrayList<String>();
        returnSeatList = new ArrayList<String>();
        onwardServiceDetails = new ABServiceDetails();
        returnService = new ABServiceDetails();

        utils = AppPreferences.getInstance();
        utils.sendScreenName("Passenger details");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

        fareLayout = (LinearLayout) findViewById(R.id.offerTitleLayout);
        offerScroll = (HorizontalScrollView) findViewById(R.id.offerScrollLayout);
        offerCompleteLayout = (LinearLayout) findViewById(R.id.offerCompleteLayout);
        CardView price_breakup_layout = (CardView) findViewById(R.id.catCardApplyLayout);
        LinearLayout button_layout = (LinearLayout) findViewById(R.id.catcardnotificationLayout);
        couponLayout = (CardView) findViewById(R.id.couponLayout);
        concessionCard = (CardView) findViewById(R.id.primeUserLayout);
        acceptErrorLayout = (LinearLayout) findViewById(R.id.acceptErrorLayout);
        genderErrorLayout = (LinearLayout) findViewById(R.id.genderErrorLayout);
        viewOffersTextView = (ABCustomTextView) findViewById(R.id.viewOffersTextView);
        passengerListBackImageView = (ImageView) findViewById(R.id.passengerListBackImageView);
        selectFromTextView = (ABCustomTextView) findViewById(R.id.selectFromTextView);
        expandIcon = (ImageView) findViewById(R.id.selectFromArrowImageView);
        passengerList2 = (ListView) findViewById(R.id.passengerListView);
        passengerErrorText = (ABCustomTextView) findViewById(R.id.passengerErrorTextView);
        logoImage = (ImageView) findViewById(R.id.passengeralertImageView);
        alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
        addButton = (Button) findViewById(R.id.addButton);
        TextView catCardNotificationTextView = (TextView) findViewById(R.id.catCardNotificationTextView);
        TextView acceptTermsErrorTextView = (TextView) findViewById(R.id.acceptTermsErrorTextView);
        catCardDiscountText = (TextView) findViewById(R.id.couponTextView);
        genderErrorText = (TextView) findViewById(R.id.genderErrorTextView);
        proceedButton = (Button) findViewById(R.id.passengerInfoButton);
        passengerHeader = (LinearLayout) findViewById(R.id.selectFromListLayout);
        passengerContainer = (LinearLayout) findViewById(R.id.passengerLayout);
        catCardIcon = (ImageView) findViewById(R.id.catCardImageView);
        catCardEdit = (EditText) findViewById(R.id.catCardTextView);
        LinearLayout cat_card_edit_layout = (LinearLayout) findViewById(R.id.catCardLayout);
        offerText = (ABCustomTextView) findViewById(R.id.termsConditionsTextView);
        insuranceCard = (CardView) findViewById(R.id.insuranceOverallLayout);
        consentView = findViewById(R.id.viewBtwRoute);
        insuranceMainTitleText = (ABCustomTextView) findViewById(R.id.insurnaceMainTitleTextView);
        primeUserNameText = (ABCustomTextView) findViewById(R.id.primeUserNameTextView);
        termsConditionsImageView = (ImageView) findViewById(R.id.termsConditionsImageView);
        couponIcon = (ImageView) findViewById(R.id.fastFilmzCheckImageView);
        ageEdit = (EditText) findViewById(R.id.couponCodeEditText);
        continueButton2 = (Button) findViewById(R.id.couponButton);
        mobileEdit = (EditText) findViewById(R.id.mobileEditText);
        emailEdit = (EditText) findViewById(R.id.emailEditText);
        emailInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        LinearLayout termsConditionsLayout = (LinearLayout) findViewById(R.id.termsConditionsLayout);
        LinearLayout fastFilmzCheckLayout = (LinearLayout) findViewById(R.id.fastFilmzCheckLayout);
        CardView fastFilmzCheckCompleteLayout = (CardView) findViewById(R.id.fastFilmzCheckCompleteLayout);
        couponErrorLayout = (LinearLayout) findViewById(R.id.couponErrorLayout);
        bottomBar = (LinearLayout) findViewById(R.id.freeCancellationRemainingLayout);
        couponErrorText = (TextView) findViewById(R.id.couponErrorTextView);

        LinearLayout insuranceLayout = (LinearLayout) findViewById(R.id.insuranceLayout);
        fastFilmzText = (TextView) findViewById(R.id.fastFilmzTextView);
        fareIcon = (ImageView) findViewById(R.id.fastFilmzInfoImageView);
        couponAppliedLayout = (LinearLayout) findViewById(R.id.couponCompleteLinearLayout);
        extraLayout = (LinearLayout) findViewById(R.id.freeCancellationIncludeLayout);
        countLayout = (LinearLayout) findViewById(R.id.insuranceIncludeLayout);
        exhaustedFreeCancellationLayout = (LinearLayout) findViewById(R.id.exaustedFreeCancellationLayout);
        homeIcon = (ImageView) findViewById(R.id.whatsappImageView);
        onwardIcon = (ImageView) findViewById(R.id.sourceDestinationArrow);

        ImageView main_layout = (ImageView) findViewById(R.id.backImageView);
        onwardOffers = (LinearLayout) findViewById(R.id.onwardLayout);
        returnLayout = (LinearLayout) findViewById(R.id.returnLayout);
        offerCard = (CardView) findViewById(R.id.exuastCardView);
        couponLayout2 = (LinearLayout) findViewById(R.id.primeUserInsuranceLayout);
        TextView onwardTextView = (ABCustomTextView) findViewById(R.id.onwardTitleTextView);
        primeText = (ABCustomTextView) findViewById(R.id.whatsAppTextView);
        TextView destinationTextView = (ABCustomTextView) findViewById(R.id.destinationTextView);
        TextView sourceTextView = (ABCustomTextView) findViewById(R.id.sourceTextView);
        TextView destinationTitleTextView = (ABCustomTextView) findViewById(R.id.destinationTitleTextView);
        TextView onwardSourceText = (ABCustomTextView) findViewById(R.id.onwardSourceText);
        TextView onwardDestinationText = (ABCustomTextView) findViewById(R.id.onwardDestinationText);
        TextView returnSourceText = (ABCustomTextView) findViewById(R.id.retrunSourceText);
        TextView returnDestinationText = (ABCustomTextView) findViewById(R.id.returnDestinationText);
        TextView sourceTitleTextView = (ABCustomTextView) findViewById(R.id.sourceTitleTextView);
        TextView destinationTimeTextView = (ABCustomTextView) findViewById(R.id.destinationTimeTextView);
        TextView sourceTimeTextView = (ABCustomTextView) findViewById(R.id.sourceTimeTextView);
        TextView returnDestinationTimeTextView = (ABCustomTextView) findViewById(R.id.returnDestinationTimeTextView);
        TextView returnSourceTitleTextView = (ABCustomTextView) findViewById(R.id.retrunSourceTitleTextView);
        TextView returnDestinationTitleTextView = (ABCustomTextView) findViewById(R.id.returnDestinationTitleTextView);
        TextView returnSourceTimeTextView = (ABCustomTextView) findViewById(R.id.returnSourceTimeTextView);
        fareText3 = (TextView) findViewById(R.id.primeTextView);
        labelTwo = (TextView) findViewById(R.id.primeSubTextView);
        headerLayout = (LinearLayout) findViewById(R.id.primeFareLayout);
        backIcon = (ImageView) findViewById(R.id.primeImageView);
        primeSwitchImageView = (ImageView) findViewById(R.id.primeSwitchImageView);
        detailsLayout = (LinearLayout) findViewById(R.id.primeRecomendedLayout);
        primeCard = (CardView) findViewById(R.id.primeLayout);
        // The prime, concession and recommendation sections start hidden.
        primeCard.setVisibility(View.GONE);
        concessionCard.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        freeCancellationText = (TextView) findViewById(R.id.freeCancellationTextView);
        freeCancellationSubText = (TextView) findViewById(R.id.freeCancellationSubTextView);
        barLayout = (LinearLayout) findViewById(R.id.freeCancellationFareLayout);
        footerLayout = (LinearLayout) findViewById(R.id.freeCancelationPrimeLayout);
        freeCancellationImageView = (ImageView) findViewById(R.id.freeCancellationImageView);
        cancellationIcon = (ImageView) findViewById(R.id.freeCancellationSwitchImageView);
        cancellationCard = (CardView) findViewById(R.id.freeCancellationLayout);
        concessionText = (ABCustomTextView) findViewById(R.id.insuranceTypeTextView);
        couponIcon2 = (ImageView) findViewById(R.id.insuranceCheckImageView);
        extraFreeCancellationsImageView = (ImageView) findViewById(R.id.extraFreeCancellationsImageView);
        freeCancelHeadText = (ABCustomTextView) findViewById(R.id.freeCancelationPrimeUserText);
        freeCancelSubText = (ABCustomTextView) findViewById(R.id.freeCancelationPrimeUserSubText);
        insuranceHeadText = (ABCustomTextView) findViewById(R.id.insurancePrimeUserText);
        insuranceBodyText = (ABCustomTextView) findViewById(R.id.insurancePrimeUserSibText);

        freeCancellationsCountText = (ABCustomTextView) findViewById(R.id.freeCancellationsCountText);
        freeCancellationsExaustSubTextView = (ABCustomTextView) findViewById(R.id.freeCancellationsExaustSubTextView);

        freeCancellationsExaustHeadTextView = (ABCustomTextView) findViewById(R.id.freeCancellationsExaustHeadTextView);

        insuranceCountText = (ABCustomTextView) findViewById(R.id.insuranceCountText);

        // The free cancellation card starts hidden and is checked again after the offer is loaded.
        cancellationCard.setVisibility(View.GONE);

        onwardTextView.setVisibility(View.GONE);
        returnLayout.setVisibility(View.GONE);
        proceedButton.setEnabled(true);
        couponErrorLayout.setVisibility(View.GONE);
        calendar = Calendar.getInstance();

        mobileEdit.setTypeface(utils.getDefaultTypeface());
        emailEdit.setTypeface(utils.getDefaultTypeface());
        ageEdit.setTypeface(utils.getRegularTypeface());
        catCardEdit.setTypeface(utils.getRegularTypeface());
        continueButton2.setTypeface(utils.getRegularTypeface());
        proceedButton.setTypeface(utils.getRegularTypeface());
        acceptTermsErrorTextView.setTypeface(utils.getLightTypeface());
        catCardDiscountText.setTypeface(utils.getLightTypeface());
        genderErrorText.setTypeface(utils.getLightTypeface());
        catCardNotificationTextView.setTypeface(utils.getLightTypeface());
        couponErrorText.setTypeface(utils.getLightTypeface());

        getContext();
        new PassengerSyncTask(this, this, ABPassengerInfoFragment.TAG).execute(new String[0]);

        // The caller has to pass a "searchInfo" bundle holding a "searchBundle". Code after this
        // block reads searchData and onwardServiceDetails without a null check.
        Bundle i = getIntent().getBundleExtra("searchInfo");
        searchInfoBundle = i;
        if (searchInfoBundle != null) {
            searchBundle = (ABSearchBundle) searchInfoBundle.getSerializable("searchBundle");
            searchData = searchBundle.getOnwardJourneyAbSearchData();
            onwardServiceDetails = searchBundle.getOnwardAbServiceDetails();
            seatListResponse = searchBundle.getOnwardAbSeatListResponse();

            reportPrimeUsage();
            //get all onward journey items
            if (searchBundle.getOnWardServiceTax() != null) {
                onwardServiceTax = searchBundle.getOnWardServiceTax();
            } else {
                onwardServiceTax = "0";
            }
            if (searchBundle.getOtherUseOnWardServiceTax() != null) {
                searchBundle.getOtherUseOnWardServiceTax();
            }
            if (searchBundle.getOnwardCompleteServiceCharges() != null) {
                onwardServiceCharges = searchBundle.getOnwardCompleteServiceCharges();
            } else {
                onwardServiceCharges = "0";
            }
            if (searchBundle.getOnwardCompleteRTCServiceTax() != null) {
                fareText2 = searchBundle.getOnwardCompleteRTCServiceTax();
            } else {
                fareText2 = "0";
            }
            if (searchBundle.getOnwardCompleteTravelsServiceTax() != null) {
                bookingId = searchBundle.getOnwardCompleteTravelsServiceTax();
            } else {
                bookingId = "0";
            }
            if (searchBundle.getOnwardReservationCharge() != null) {
                onwardReservationCharge = searchBundle.getOnwardReservationCharge();
            } else {
                onwardReservationCharge = "0";
            }
            if (searchBundle.getOnwardTollfee() != null) {
                onwardTollFee = searchBundle.getOnwardTollfee();
            } else {
                onwardTollFee = "0";
            }
            if (searchBundle.getOnwardSelectedArray() != null) {
                seatList = searchBundle.getOnwardSelectedArray();
            }
            // This one gets no "0" default. It is parsed with Double.parseDouble further down, so
            // it must be a numeric string.
            onwardTotalAmount = searchBundle.getOnwardTotalAmount();
            isSingleLady = searchBundle.getOnwardIsSingleLady();
            // The base fare must be a non-null numeric string. It is parsed at float precision
            // (about 7 significant digits) and then widened to double.
            baseFare = Float.parseFloat(searchBundle.getOnwardBaseFare());

            //get all return journey items
            if (searchBundle.getReturnJourneyAbSearchData() != null) {
                returnSearchData = searchBundle.getReturnJourneyAbSearchData();
            }
            if (searchBundle.getReturnAbServiceDetails() != null) {
                returnService = searchBundle.getReturnAbServiceDetails();
            }
            if (searchBundle.getReturnAbSeatListResponse() != null) {
                onwardSeatList = searchBundle.getReturnAbSeatListResponse();
            }
            if (searchBundle.getReturnServiceTax() != null) {
                returnServiceTax = searchBundle.getReturnServiceTax();
            } else {
                returnServiceTax = "0";
            }
            if (searchBundle.getOtherUseReturnServiceTax() != null) {
                searchBundle.getOtherUseReturnServiceTax();
            }
            if (searchBundle.getReturnCompleteServiceCharges() != null) {
                returnCompleteServiceCharges = searchBundle.getReturnCompleteServiceCharges();
            } else {
                returnCompleteServiceCharges = "0";
            }
            if (searchBundle.getReturnCompleteRTCServiceTax() != null) {
                returnRtcServiceTax = searchBundle.getReturnCompleteRTCServiceTax();
            } else {
                returnRtcServiceTax = "0";
            }
            if (searchBundle.getReturnCompleteTravelsServiceTax() != null) {
                passengerTitle = searchBundle.getReturnCompleteTravelsServiceTax();
            } else {
                passengerTitle = "0";
            }
            if (searchBundle.getReturnReservationCharge() != null) {
                returnReservationCharge = searchBundle.getReturnReservationCharge();
            } else {
                returnReservationCharge = "0";
            }
            if (searchBundle.getReturnTollfee() != null) {
                returnTollFee = searchBundle.getReturnTollfee();
            } else {
                returnTollFee = "0";
            }
            if (searchBundle.getReturnSelectedArray() != null) {
                returnSeatList = searchBundle.getReturnSelectedArray();
            }
            if (searchBundle.getReturnTotalAmount() != null) {
                returnTotalAmount = searchBundle.getReturnTotalAmount();
            }
            if (searchBundle.getReturnIsSingleLady() != null) {
                returnIsSingleLady = searchBundle.getReturnIsSingleLady();
            }
            if (searchBundle.getReturnBaseFare() != null) {
                returnBaseFare = Float.parseFloat(searchBundle.getReturnBaseFare());
            }

            // searchBundle is always non-null inside this block. Onward concession details win;
            // return details are used only when onward has none.
            if (searchBundle != null) {

                if (searchBundle.getOnwardConcessionDetails() != null) {
                    concessionDetails = searchBundle.getOnwardConcessionDetails();
                } else if (searchBundle.getReturnConcessionDetails() != null) {
                    concessionDetails = searchBundle.getReturnConcessionDetails();
                }

            }
            updateActionBarTitle();
            utils.logFirebaseEventWithParams("Passenger_Details", null);
            setupPrimeAccountVisibility();
            if (searchData != null && onwardServiceDetails != null) {
                sourceTitleTextView.setText(searchBundle.getOnwardJourneyAbSearchData().getBoardingName());
                destinationTitleTextView.setText(searchBundle.getOnwardJourneyAbSearchData().getDroppingName());
                String start_date, end_date;
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                start_date = searchData.getJDate();
                end_date = searchData.getJDate();
                String travelTime = onwardServiceDetails.getTravelTime();
                if (travelTime != null) {
                    try {
                        SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        // The calendar field is shared with the return-journey block below. Each
                        // use starts from setTime, so earlier values are overwritten.
                        if (calendar == null) {
                            calendar = Calendar.getInstance();
                        }
                        // Departure is parsed from the journey date plus the 24-hour start time,
                        // in the pattern "yyyy-MM-dd HH:mm".
                        calendar.setTime(sdfamerica.parse(start_date + " " + onwardServiceDetails.getStartTimeTwfFormat()));
                        // arrival date = departure time plus travel time (h[:m[:s]])
                        String times[] = onwardServiceDetails.getTravelTime().split(":");
                        if (times != null) {
                            if (times.length == 3) {
                                calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                                calendar.add(Calendar.SECOND, Integer.parseInt(times[2]));
                            } else if (times.length == 2) {
                                calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                            } else if (times.length == 1) {
                                calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                            }
                        }
                        // Only the date part is kept. The arrival clock time shown later comes
                        // from getEndTime.
                        end_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // With a boarding time the label reads like "hh:mm a,dd MMM yyyy". Without
                    // one, only a day and month label is produced.
                    if (searchBundle.getOnwardJourneyAbSearchData().getBoardingTime() != null) {
                        start_date = start_date + " " + searchBundle.getOnwardJourneyAbSearchData().getBoardingTime();
                        sourceTimeTextView.setText(utils.convertDateFormat("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", start_date));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
                        if (startDate == null)
                            startDate = Calendar.getInstance();
                        startDate.setTime(sdf.parse(start_date));
                        sourceTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(startDate.getTime()));
                    }
                    if (searchBundle.getOnwardJourneyAbSearchData().getEndTime() != null) {
                        end_date = end_date + " " + searchBundle.getOnwardJourneyAbSearchData().getEndTime();
                        destinationTimeTextView.setText(utils.convertDateFormat("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", end_date));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
                        if (endDate == null)
                            endDate = Calendar.getInstance();
                        endDate.setTime(sdf.parse(end_date));
                        destinationTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(endDate.getTime()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                returnLayout.setVisibility(View.GONE);
                onwardTextView.setVisibility(View.GONE);
                // Return-journey views are shown based on the stored journey type string, not on
                // whether return data is present.
                if (utils.getJourneyType() != null && utils.getJourneyType().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                    returnLayout.setVisibility(View.VISIBLE);
                    consentView.setVisibility(View.VISIBLE);
                    if (returnSeatList != null) {
                        seatBuilder = new StringBuilder();
                        if (returnSeatList != null && returnSeatList.size() > 0) {
                            for (int i1 = 0; i1 < returnSeatList.size(); i1++) {
                                // Spaces and square brackets are stripped, the text is split on
                                // commas, and the first piece is kept. Example: "[A1, B2]" becomes
                                // "A1,B2" and then "A1".
                                seatNames = Arrays.asList(returnSeatList.get(i1).replaceAll("\\ |\\[|\\]", "").split(","));
                                seatBuilder.append(seatNames.get(0));
                                if (i1 != returnSeatList.size() - 1) {
                                    seatBuilder.append(",");
                                }
                            }
                        }
                    }
                    returnSourceTitleTextView.setText(searchBundle.getReturnJourneyAbSearchData().getBoardingName());
                    returnDestinationTitleTextView.setText(searchBundle.getReturnJourneyAbSearchData().getDroppingName());
                    String start_date1, end_date1;
                    Calendar startDate1 = Calendar.getInstance();
                    Calendar endDate1 = Calendar.getInstance();
                    // The return leg uses the return date (getRdate) as both start and end date
                    // until travel time moves the end date.
                    start_date1 = returnSearchData.getRdate();
                    end_date1 = returnSearchData.getRdate();
                    if (returnService.getTravelTime() != null) {
                        try {
                            SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            if (calendar == null) {
                                calendar = Calendar.getInstance();
                            }
                            calendar.setTime(sdfamerica.parse(start_date1 + " " + returnService.getStartTimeTwfFormat()));
                            String times[] = returnService.getTravelTime().split(":");
                            if (times != null) {
                                if (times.length == 3) {
                                    calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                    calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                                    calendar.add(Calendar.SECOND, Integer.parseInt(times[2]));
                                } else if (times.length == 2) {
                                    calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                    calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                                } else if (times.length == 1) {
                                    calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                }
                            }
                            end_date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (searchBundle.getReturnJourneyAbSearchData().getBoardingTime() != null) {
                            start_date1 = start_date1 + " " + searchBundle.getReturnJourneyAbSearchData().getBoardingTime();
                            returnSourceTimeTextView.setText(utils.convertDateFormat("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", start_date1));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
                            if (startDate1 == null)
                                startDate1 = Calendar.getInstance();
                            startDate1.setTime(sdf.parse(start_date1));
                            returnSourceTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(startDate1.getTime()));
                        }
                        if (searchBundle.getReturnJourneyAbSearchData().getEndTime() != null) {
                            end_date1 = end_date1 + " " + searchBundle.getReturnJourneyAbSearchData().getEndTime();
                            returnDestinationTimeTextView.setText(utils.convertDateFormat("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", end_date1));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
                            if (endDate1 == null)
                                endDate1 = Calendar.getInstance();
                            endDate1.setTime(sdf.parse(end_date1));
                            returnDestinationTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(endDate1.getTime()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // seatBuilder is rebuilt here, so from this point on it holds the onward seat
                // labels.
                seatBuilder = new StringBuilder();
                if (seatList != null && seatList.size() > 0) {
                    for (int i1 = 0; i1 < seatList.size(); i1++) {
                        seatNames = splitSeatName(seatList.get(i1));
                        seatBuilder.append(seatNames.get(0));
                        if (i1 != seatList.size() - 1) {
                            seatBuilder.append(",");
                        }
                    }
                }
                if (onwardServiceDetails != null) {
                    // The onward insurance amount is used. The return service's amount replaces it
                    // only when the onward value is exactly "0".
                    insuranceAmount = onwardServiceDetails.getInsuranceAmount();
                    if (insuranceAmount != null && insuranceAmount.equals("0")) {
                        if (returnService != null) {
                            if (returnService.getInsuranceAmount() != null) {
                                insuranceAmount = returnService.getInsuranceAmount();
                            }
                        }
                    }
                }
            }

            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The continue event is tracked only if a back navigation is not already in
                    // progress.
                    if (!backNavigating) {
                        trackContinueEvent(false);
                    }
                    utils.hideKeyboard(ABPassengerInfoFragment.this);
                    onBackPressed();
                }
            });

            couponIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the insurance choice and recomputes the amount from the new state.
                    insuranceSelected = !insuranceSelected;
                    updateInsuranceAmount();
                }
            });
            viewOffersTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPassengerInfo();
                }
            });
            // A one-way trip has no return total. Treating it as "0" lets the sums below work for
            // both journey types.
            if (returnTotalAmount == null || TextUtils.isEmpty(returnTotalAmount)) {
                returnTotalAmount = "0";
            }

            // amount, finalAmount and totalFare all start as the same sum. Example: onward
            // "850.00" plus return "0" gives 850.0 in each.
            amount = Double.parseDouble(onwardTotalAmount) + Double.parseDouble(returnTotalAmount);
            finalAmount = Double.parseDouble(onwardTotalAmount) + Double.parseDouble(returnTotalAmount);
            totalFare = Double.parseDouble(onwardTotalAmount) + Double.parseDouble(returnTotalAmount);
            proceedButton.setText("Proceed to Payment");

            logFacebookEvent(searchData, onwardServiceDetails);

            freeCancellationSelected = false;

            // The enable flag must equal "1" (any case). The onward seat list is checked first.
            // onwardSeatList, which holds the return seat-list response, is used only when the
            // onward one does not qualify.
            if (seatListResponse != null && seatListResponse.getEnableFreeCancellation() != null && seatListResponse.getEnableFreeCancellation().
                    equalsIgnoreCase("1") && seatListResponse.getFreeCancellation() != null) {
                freeCancellation = new ABFreeCancellation();
                freeCancellation = seatListResponse.getFreeCancellation();
            } else if (onwardSeatList != null && onwardSeatList.getEnableFreeCancellation() != null && onwardSeatList.getEnableFreeCancellation().
                    equalsIgnoreCase("1") && onwardSeatList.getFreeCancellation() != null) {
                freeCancellation = new ABFreeCancellation();
                freeCancellation = onwardSeatList.getFreeCancellation();
            }

            if (freeCancellation != null) {
                updateCancellationOffer();
            }

            // Visibility is read after updateCancellationOffer, so it reflects whatever that call
            // set.
            if (cancellationCard.getVisibility() == View.VISIBLE) {
                // The listener removes itself on the first layout pass, so it runs once.
                cancellationIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        cancellationIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else if (primeCard.getVisibility() == View.VISIBLE) {
                primeSwitchImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        primeSwitchImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }

        if (seatListResponse != null) {
            // The FastFilmz add-on is shown only when its flag is "1", an amount is present, and
            // both image strings are non-empty. The onward response is tried before the return
            // one.
            if (seatListResponse.getEnable_fastFilmz() != null && seatListResponse.getEnable_fastFilmz().equalsIgnoreCase("1") && seatListResponse.getAbFastFimz() != null) {
                fastFilmz = seatListResponse.getAbFastFimz();
                if (fastFilmz.getAmount() != null && fastFilmz.getPopup_img() != null && !TextUtils.isEmpty(fastFilmz.getPopup_img())
                        && fastFilmz.getPsgr_info_img() != null && !TextUtils.isEmpty(fastFilmz.getPsgr_info_img())) {
                    fastFilmzText.setText(fastFilmz.getMessage());
                    fastFilmzCheckLayout.setVisibility(View.VISIBLE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.VISIBLE);
                    fareIcon.setVisibility(View.VISIBLE);
                } else {
                    fastFilmzCheckLayout.setVisibility(View.GONE);
                    fareIcon.setVisibility(View.GONE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.GONE);
                }
            } else if (onwardSeatList != null && onwardSeatList.getEnable_fastFilmz() != null && onwardSeatList.getEnable_fastFilmz().equalsIgnoreCase("1") && onwardSeatList.getAbFastFimz() != null) {
                fastFilmz = onwardSeatList.getAbFastFimz();
                if (fastFilmz.getAmount() != null && fastFilmz.getPopup_img() != null && !TextUtils.isEmpty(fastFilmz.getPopup_img())
                        && fastFilmz.getPsgr_info_img() != null && !TextUtils.isEmpty(fastFilmz.getPsgr_info_img())) {
                    fastFilmzText.setText(fastFilmz.getMessage());
                    fastFilmzCheckLayout.setVisibility(View.VISIBLE);
                    fareIcon.setVisibility(View.VISIBLE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.VISIBLE);
                } else {
                    fastFilmzCheckLayout.setVisibility(View.GONE);
                    fareIcon.setVisibility(View.GONE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.GONE);
                }
            } else {
                fastFilmzCheckLayout.setVisibility(View.GONE);
                fareIcon.setVisibility(View.GONE);
                fastFilmzCheckCompleteLayout.setVisibility(View.GONE);
            }
            if (seatListResponse.getMaxNumberOfSeatsCatCard() != null) {
                Integer.parseInt(seatListResponse.getMaxNumberOfSeatsCatCard());
            }
        }
        // Card info is requested only when the network is up. The result comes back through
        // PaymentCardCallback.
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            ABConnectionManager.getInstance().getPaymentCardInfoCommon("abhibus", this);
        }
        if (searchData.getSourceName() != null) {
            sourceTextView.setText(searchData.getSourceName());
            onwardSourceText.setText(searchData.getSourceName());
            returnDestinationText.setText(searchData.getSourceName());
        }

        if (searchData.getDestinationName() != null) {
            destinationTextView.setText(searchData.getDestinationName());
            onwardDestinationText.setText(searchData.getDestinationName());
            returnSourceText.setText(searchData.getDestinationName());

        }
        if (utils.getJourneyType() != null && utils.getJourneyType().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
            onwardIcon.setImageDrawable(getResources().getDrawable(2131231568));
        }

        // getIsRTC() on the onward service is read without a null check; the return service is
        // guarded. Every branch ends the same way: coupon and cat card views hidden, the cat card
        // box disabled and emptied, and the card number and discount cleared. Only which search
        // data is cleared differs.
        if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
            if (onwardServiceDetails.getIsCATAvail().equalsIgnoreCase(getString(R.string.isCATAvail))) {
                couponLayout.setVisibility(View.GONE);
                cat_card_edit_layout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                searchData.setCatCardNo(null);
                searchData.setCatCardDiscount(null);
            } else {
                couponLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                cat_card_edit_layout.setVisibility(View.GONE);
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                searchData.setCatCardNo(null);
                searchData.setCatCardDiscount(null);
            }
        } else if (returnService != null && returnService.getIsRTC() != null && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
            if (returnService.getIsCATAvail().equalsIgnoreCase(getString(R.string.isCATAvail))) {
                couponLayout.setVisibility(View.GONE);
                cat_card_edit_layout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                // For the return RTC case the cat card values are cleared on returnSearchData
                // rather than searchData.
                returnSearchData.setCatCardNo(null);
                returnSearchData.setCatCardDiscount(null);
            } else {
                couponLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                cat_card_edit_layout.setVisibility(View.GONE);
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                returnSearchData.setCatCardNo(null);
                returnSearchData.setCatCardDiscount(null);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            cat_card_edit_layout.setVisibility(View.GONE);
            button_layout.setVisibility(View.GONE);
            if (price_breakup_layout != null) {
                price_breakup_layout.setVisibility(View.GONE);
            }
            catCardIcon.setTag("Normal");
            catCardIcon.setImageResource(2131231202);
            catCardEdit.setEnabled(false);
            catCardEdit.setText("");
            catCardEdit.setHint(getString(R.string.availcatcarddiscount));
            catCardEdit.requestFocusFromTouch();
            searchData.setCatCardNo(null);
            searchData.setCatCardDiscount(null);
        }

        // The coupon layout ends up hidden whatever the concession details hold.
        if (concessionDetails != null) {
            if (concessionDetails.getConcessionId() != null) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        utils.hideKeyboard(this);

        offerScroll.setVisibility(View.GONE);
        offerCompleteLayout.setVisibility(View.GONE);
        fareLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

        try {
            onwardOffers2 = new ArrayList<>();
            returnOffers2 = new ArrayList<>();
            loadOffers();

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0. Example: March is 2, so adding 1 gives 3.
            month = month + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            int start[] = new int[3];
            start[0] = year;
            start[1] = month;
            start[2] = day;

            String ticketDate = "";
            // Example: day 5, month 3 gives "5-3-" plus the year. The "dd-MM-yyyy" parser accepts
            // single-digit day and month.
            ticketDate = start[2] + "-" + start[1] + "-" + start[0];
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                calendar.setTime(sdf2.parse(ticketDate));
                ticketDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            updatePrimeSection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        passengerListBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes both selection arrays already exist. Leaving the saved-passenger list
                // discards any ticks.
                Arrays.fill(passengerSelected, false);
                Arrays.fill(previousSelection, false);
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // passengerIndex is the seat count. seatcount is seats minus selectedIndex.
                // Example: 4 seats with selectedIndex 1 gives 3.
                passengerIndex = seatList.size();
                countCompletePassengers();

                int seatcount = 0;
                seatcount = passengerIndex - selectedIndex;

                retryCount = 0;
                // retryCount counts rows already marked as filled from the saved list.
                for (int k = 0; k < passengerDetails.size(); k++) {
                    if (passengerDetails.get(k).isCheckedStatus()) {
                        retryCount++;
                    }
                }

                int count = 0;

                for (boolean b : passengerSelected) if (b) count++;
                // previousSelection now points to the same array as passengerSelected. Clearing
                // previousSelection[j] further down also unticks passengerSelected[j] in the
                // saved-passenger list.
                previousSelection = passengerSelected;
                utils.logMessage("PASSENGER DETAIL", "SELECTED COUNT" + count);
                String errorMessage = "";
                // Nothing ticked and no row counted yet: the default notice is shown with the pink
                // border.
                if (count == 0 && selectedIndex == 0) {
                    updatePassengerHeader(true, notificationMessage, "");
                    alertLayout.setBackground(ContextCompat.getDrawable(ABPassengerInfoFragment.this, R.drawable.passenger_list_pink_border));

                } else if (count == 0 && selectedIndex < passengerIndex) {
                    // oooopsSeatcount is the number of saved passengers not yet used. The message
                    // quotes the smaller of this and the open seats. Example: 3 open seats, 5
                    // saved, 4 used gives 1, so "Only 1 passenger can be selected".
                    int oooopsSeatcount = savedPassengers.size() - retryCount;
                    if (seatcount <= oooopsSeatcount) {
                        if (seatcount == 1) {
                            errorMessage = "Only " + seatcount + " passenger can be selected";
                        } else {
                            errorMessage = "Only " + seatcount + " passengers can be selected";

                        }
                    } else {
                        if (oooopsSeatcount == 1) {
                            errorMessage = "Only " + oooopsSeatcount + " passenger can be selected";
                        } else {
                            errorMessage = "Only " + oooopsSeatcount + " passengers can be selected";

                        }
                    }

                    updatePassengerHeader(false, errorMessage, "");
                } else if (count <= seatcount) {
                    // seats whose mandatory gender / senior citizen age the chosen saved passenger does not satisfy
                    boolean[] isSelfAdd = new boolean[passengerIndex];
                    // Both flag arrays are sized by seat count but indexed by position in
                    // passengerList, so passengerList must not hold more entries than there are
                    // seats.
                    boolean[] isSelfAgeAdd = new boolean[passengerIndex];
                    boolean isError = false;
                    boolean isAlreadyAdded = false;

                    for (int i = 0; i < passengerList.size(); i++) {
                        isSelfAdd[i] = false;
                        isSelfAgeAdd[i] = false;
                        // Only rows still missing a name, age or gender are filled. Complete rows
                        // are left as they are.
                        if (passengerList.get(i).getFullname() == null || TextUtils.isEmpty(passengerList.get(i).getFullname()) ||
                                passengerList.get(i).getAge() == null || TextUtils.isEmpty(passengerList.get(i).getAge()) ||
                                passengerList.get(i).getGender() == null || TextUtils.isEmpty(passengerList.get(i).getGender())) {
                            // Each empty row takes the first ticked saved passenger that fits. A
                            // saved passenger who does not fit leaves the row flagged, but a later
                            // ticked one can still fill it and clear the flag.
                            for (int j = 0; j < previousSelection.length; j++) {
                                if (previousSelection[j]) {
                                    if (passengerList.get(i).getMandatoryGender() != null && !TextUtils.isEmpty(passengerList.get(i).getMandatoryGender())) {
                                        // The selection array is indexed in the same order as
                                        // savedPassengers. The saved passenger's gender must be
                                        // non-null here.
                                        if (savedPassengers.get(j).getGender().equalsIgnoreCase(passengerList.get(i).getMandatoryGender())) {
                                            passengerList.get(i).setGender(savedPassengers.get(j).getGender());
                                            isSelfAdd[i] = false;
                                        } else {
                                            // A mismatch against either the female or the male
                                            // code flags the row as unfilled for gender.
                                            if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                                                isSelfAdd[i] = true;
                                            } else if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
                                                isSelfAdd[i] = true;
                                            }
                                        }
                                    } else {
                                        isSelfAdd[i] = false;
                                        passengerList.get(i).setGender(savedPassengers.get(j).getGender());
                                    }
                                    if (!isSelfAdd[i]) {
                                        // For the senior citizen concession, the saved age must
                                        // reach the minimum age. An age between the minimum and
                                        // the senior citizen age is raised to the senior citizen
                                        // age. Example: minimum 58 and senior age "60": saved age
                                        // 59 fills the row with "60", and 57 is rejected.
                                        if (concessionDetails != null && concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
                                            if (Integer.parseInt(savedPassengers.get(j).getAge()) >= concessionDetails.getMinimumAge()) {
                                                if (Integer.parseInt(savedPassengers.get(j).getAge()) >= Integer.parseInt(concessionDetails.getSeniorCitizenAge())) {
                                                    passengerList.get(i).setAge(savedPassengers.get(j).getAge());
                                                } else {
                                                    passengerList.get(i).setAge(concessionDetails.getSeniorCitizenAge());
                                                }
                                                isSelfAgeAdd[i] = false;
                                            } else {
                                                isSelfAgeAdd[i] = true;
                                            }
                                        } else {
                                            isSelfAgeAdd[i] = false;
                                            passengerList.get(i).setAge(savedPassengers.get(j).getAge());
                                        }
                                    }
                                    // The name is copied only once both gender and age fit.
                                    if (!isSelfAdd[i] && !isSelfAgeAdd[i]) {
                                        passengerList.get(i).setFullname(savedPassengers.get(j).getFullname());
                                        boolean isAlreadyExist = false;
                                        // A row counts as a duplicate when another complete row
                                        // has the same name, age and gender, compared
                                        // case-insensitively.
                                        for (int l = 0; l < passengerList.size(); l++) {
                                            boolean addObj = passengerList.get(l).getFullname() != null && !TextUtils.isEmpty(passengerList.get(l).getFullname()) &&
                                                    passengerList.get(l).getAge() != null && !TextUtils.isEmpty(passengerList.get(l).getAge()) &&
                                                    passengerList.get(l).getGender() != null && !TextUtils.isEmpty(passengerList.get(l).getGender());
                                            boolean val = passengerList.get(i).getFullname() != null && !TextUtils.isEmpty(passengerList.get(i).getFullname()) &&
                                                    passengerList.get(i).getAge() != null && !TextUtils.isEmpty(passengerList.get(i).getAge()) &&
                                                    passengerList.get(i).getGender() != null && !TextUtils.isEmpty(passengerList.get(i).getGender());
                                            if (val && addObj && l != i) {
                                                if (passengerList.get(l).getFullname().equalsIgnoreCase(passengerList.get(i).getFullname()) &&
                                                        passengerList.get(l).getAge().equalsIgnoreCase(passengerList.get(i).getAge())
                                                        && passengerList.get(l).getGender().equalsIgnoreCase(passengerList.get(i).getGender())) {
                                                    isAlreadyAdded = true;
                                                    isAlreadyExist = true;
                                                }
                                            }
                                        }
                                        utils.logMessage("PASSENGER DETAIL", "isAlreadyExist" + isAlreadyExist);


                                        if (!isAlreadyExist) {
                                            passengerList.get(i).setCheckedStatus(true);
                                            // getLocalPos maps this passengerList entry to its
                                            // index in passengerDetails and its on-screen row.
                                            bindPassengerRow(passengerList.get(i).getLocalPos());
                                        } else {
                                            passengerList.get(i).setFullname("");
                                            passengerList.get(i).setAge("");
                                            // A seat with a mandatory gender keeps that gender
                                            // after being cleared. Only free seats go back to an
                                            // empty gender.
                                            if (passengerList.get(i).getMandatoryGender() != null && !TextUtils.isEmpty(passengerList.get(i).getMandatoryGender())) {
                                                passengerList.get(i).setGender(passengerList.get(i).getMandatoryGender());
                                            } else {
                                                passengerList.get(i).setGender("");
                                            }
                                            passengerList.get(i).setFullname("");
                                            passengerList.get(i).setCheckedStatus(false);
                                            // The same row in passengerDetails is cleared too, so
                                            // both lists agree after a duplicate is rejected.
                                            passengerDetails.get(passengerList.get(i).getLocalPos()).setCheckedStatus(false);
                                            passengerDetails.get(passengerList.get(i).getLocalPos()).setFullname("");
                                            passengerDetails.get(passengerList.get(i).getLocalPos()).setAge("");
                                            if (passengerDetails.get(passengerList.get(i).getLocalPos()).getMandatoryGender() != null && !TextUtils.isEmpty(passengerDetails.get(passengerList.get(i).getLocalPos()).getMandatoryGender())) {
                                                passengerDetails.get(passengerList.get(i).getLocalPos()).setGender(passengerDetails.get(passengerList.get(i).getLocalPos()).getMandatoryGender());
                                            } else {
                                                passengerDetails.get(passengerList.get(i).getLocalPos()).setGender("");
                                            }

                                        }
                                        // Marks this saved passenger as used. Because of the
                                        // shared array, it is also unticked in passengerSelected.
                                        // The break makes each row take at most one passenger.
                                        previousSelection[j] = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // allowedFemale becomes true when any row failed the senior citizen age check.
                    // That message takes priority over gender and duplicate messages.
                    boolean allowedFemale = false;

                    for (int i = 0; i < isSelfAgeAdd.length; i++) {
                        if (isSelfAgeAdd[i]) {
                            allowedFemale = true;
                        }
                    }

                    // The unmet mandatory-gender seats are counted by gender. The female count is
                    // reported first, and only one gender message is shown.
                    int fempurchase = 0;
                    int malepurchase = 0;
                    for (int i = 0; i < isSelfAdd.length; i++) {
                        if (isSelfAdd[i]) {
                            // getMandatoryGender is non-null here, because a row is only flagged
                            // after a non-empty mandatory gender was compared.
                            if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
                                malepurchase = malepurchase + 1;
                            } else if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                                fempurchase = fempurchase + 1;
                            }
                            isError = true;
                        }
                    }

                    if (allowedFemale) {
                        String msg = getString(R.string.senior_citizen_validation);
                        updatePassengerHeader(false, msg, "");
                    } else if (isError) {
                        String genderCode;
                        if (fempurchase > 0) {
                            if (fempurchase == 1) {
                                errorMessage = "Please select " + fempurchase + " female passenger";

                            } else {
                                errorMessage = "Please select " + fempurchase + " female passengers";

                            }
                            genderCode = ABPassengerInfoFragment.this.getString(R.string.femalecode);
                        } else if (malepurchase > 0) {

                            if (malepurchase == 1) {
                                errorMessage = "Please select " + malepurchase + " male passenger";

                            } else {
                                errorMessage = "Please select " + malepurchase + " male passengers";

                            }
                            genderCode = ABPassengerInfoFragment.this.getString(R.string.malecode);
                        } else {
                            genderCode = "";
                        }
                        updatePassengerHeader(false, errorMessage, genderCode);
                    } else if (isAlreadyAdded) {
                        updatePassengerHeader(false, "Passenger already added", "");

                    } else {
                        // The drawer closes only when no age, gender or duplicate problem was
                        // found.
                        drawerLayout.closeDrawer(Gravity.END);
                    }

                } else {
                    if (seatcount == 1) {
                        errorMessage = "Only " + seatcount + " passenger can be selected";
                    } else {
                        errorMessage = "Only " + seatcount + " passengers can be selected";
                    }
                    updatePassengerHeader(false, errorMessage, "");
                }
            }
        });

        // The 10-character cap runs after the digit filter.
        mobileEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(
                            CharSequence src, int start,
                            int end, Spanned dst, int dstart, int dend) {

                        // Any inserted text whose first character is not a letter or digit, or
                        // that is not all digits, is replaced with nothing. Example: pasting "98
                        // 76" is refused as a whole.
                        if (src != null && src.length() > 0) {
                            if (!Character.isLetterOrDigit(src.charAt(0))) {
                                return "";
                            }
                            if (src.equals("")) { // for backspace
                                return src;
                            }
                            if (src.toString().matches("[0-9]+")) {
                                return src;
                            }
                        }
                        // A deletion arrives as an empty source and also returns "", which lets
                        // the deletion go through.
                        return "";

                    }
                }, new InputFilter.LengthFilter(10)
        });
        ageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the coupon box hides any earlier coupon error.
                    couponErrorLayout.setVisibility(View.GONE);
                    ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                }
            }
        });

        insuranceDetails = new ArrayList<ABInsuranceDetailsSugarRecord>();
        try {
            // If the query throws, insuranceDetails stays the empty list created above.
            Select sel;
            sel = Select.from(ABInsuranceDetailsSugarRecord.class);
            sel.e("seq_list");
            insuranceDetails = (ArrayList) sel.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateInsuranceView();

        String text = seatListResponse.getInsuranceText() + " Rs." + insuranceAmount + " "
                + getString(R.string.termcondition3);

        setupFareSections();
        buildPassengerDetails();
        populatePassengerRows();
        setupPassengerSelection();
        passengerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        // This toggle, not the one created near the top, is the listener that gets registered
        // below.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer always starts with nothing ticked and no validation errors
                // showing.
                if (passengerSelected != null) {
                    Arrays.fill(passengerSelected, false);
                }
                if (previousSelection != null) {
                    Arrays.fill(previousSelection, false);
                }
                clearValidationErrors();
                passengerAdapter.notifyDataSetChanged();
                retryCount = 0;
                for (int k = 0; k < passengerDetails.size(); k++) {
                    if (passengerDetails.get(k).isCheckedStatus()) {
                        retryCount++;
                    }
                }


                // The default notice appears when no row or every row is counted. Otherwise the
                // message quotes the smaller of the open seats and the unused saved passengers.
                // Example: 4 seats, selectedIndex 1, 2 saved with 1 used gives min(3, 1) = 1.
                if (selectedIndex == 0) {

                    updatePassengerHeader(true, notificationMessage, "");
                } else if (selectedIndex == seatList.size()) {
                    updatePassengerHeader(true, notificationMessage, "");

                } else {

                    int seatcount = 0;
                    seatcount = seatList.size() - selectedIndex;
                    int oooopsSeatcount = savedPassengers.size() - retryCount;

                    String errorMessage;
                    if (seatcount <= oooopsSeatcount) {
                        if (seatcount == 1) {
                            errorMessage = "Please select only " + seatcount + " passenger";
                        } else {
                            errorMessage = "Please select only " + seatcount + " passengers";
                        }
                    } else {
                        if (oooopsSeatcount == 1) {
                            errorMessage = "Please select only " + oooopsSeatcount + " passenger";
                        } else {
                            errorMessage = "Please select only " + oooopsSeatcount + " passengers";
                        }
                    }
                    updatePassengerHeader(true, errorMessage, "");
                }

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                utils.hideKeyboard(ABPassengerInfoFragment.this);
                // Slides the main content left by the drawer's visible width. Example: a 300 px
                // drawer at offset 0.5 moves it by -150 px.
                bottomLayout.setTranslationX(-(slideOffset * drawerView.getWidth()));
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        // setDrawerListener replaces any listener set before.
        drawerLayout.setDrawerListener(drawerToggle);
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsuranceScreen();
            }
        });
        couponLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsuranceScreen();
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    emailEdit.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        catCardEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(
                            CharSequence src, int start,
                            int end, Spanned dst, int dstart, int dend) {
                        try {
                            // An empty field resets the builder, so the first character is checked
                            // again.
                            if (dst.length() == 0) {
                                catCardBuilder = new StringBuilder();
                            }
                            // The first character must be a letter or digit.
                            if (catCardBuilder.length() == 0 && src.length() > 0) {
                                if (!Character.isLetterOrDigit(src.charAt(0))) {
                                    return "";
                                }
                            }
                            if (src.equals("")) { // for backspace
                                return src;
                            }
                            // Only letters and digits are accepted, up to 15 characters in all. A
                            // rejected insert resets the builder to the text already in the field.
                            if (src.toString().matches("[a-zA-Z0-9]+")) {
                                return src;
                            }
                            catCardBuilder = new StringBuilder();
                            catCardBuilder.append(dst.toString());
                            return "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                }, new InputFilter.LengthFilter(15)
        });

        catCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Keeps the builder equal to the field's current text after every change.
                    catCardBuilder = new StringBuilder();
                    catCardBuilder.append(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateOffersVisibility();

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.setPrimeSource("bus_homepage");
                Intent intent = new Intent(ABPassengerInfoFragment.this, ABPrimeActivity.class);
                intent.putExtra("TAG", ABPassengerInfoFragment.TAG);
                intent.putExtra("bannerType", utils.getBannerType());
                // The result comes back with couponScrollState as the request code.
                startActivityForResult(intent, couponScrollState);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image behaves exactly like tapping the header.
                headerLayout.performClick();
            }
        });

        primeSwitchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePrimeSwitch();
            }
        });
        cancellationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same email and mobile checks as the proceed button. The expansion
                // toggles only after both pass.
                clearValidationErrors();
                passengerInfoList.clear();
                emailInputLayout.setError(null);
                ageEdit.clearFocus();

                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_validation));
                    emailEdit.requestFocus();

                } else {
                    if (!utils.isValidEmail(emailEdit.getText().toString())) {
                        emailEdit.setError(getString(R.string.validemail_validation));
                        emailEdit.requestFocus();

                    } else {
                        emailEdit.setError(null);
                        emailEdit.clearFocus();

                        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                            mobileEdit.setError(getString(R.string.enter_mobile_validation));
                            mobileEdit.requestFocus();

                        } else {
                            // The first digit must be 6 to 9, and the number must be exactly 10
                            // digits. Example: "5123456789" and the 9-digit "912345678" are both
                            // rejected.
                            if (!mobileEdit.getText().toString().startsWith("6") &&
                                    !mobileEdit.getText().toString().startsWith("7") &&
                                    !mobileEdit.getText().toString().startsWith("8") &&
                                    !mobileEdit.getText().toString().startsWith("9")) {
                                mobileEdit.setError(getString(R.string.validmobile_validation));
                                mobileEdit.requestFocus();

                            } else {
                                if (mobileEdit.getText().toString().length() != 10) {
                                    mobileEdit.setError(getString(R.string.validmobile_validation));
                                    mobileEdit.requestFocus();

                                } else {
                                    mobileEdit.setError(null);
                                    mobileEdit.clearFocus();
                                    toggleExpansion();
                                }
                            }
                        }
                    }
                }
            }
        });

        freeCancellationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barLayout.performClick();
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barLayout.performClick();
            }
        });
        barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the screen opens.
                trackEvent("Free_Cancellation_Pg_Viewed", "");
                Intent i = new Intent(ABPassengerInfoFragment.this, ABPrivacyPolicyFragment.class);
                i.putExtra("TAG", ABPassengerInfoFragment.TAG);
                startActivity(i);
            }
        });
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePrimeSelection();
            }
        });
        continueButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponAutoApplied = false;
                couponFromOffer = false;
                couponEnteredByUser = true;
                enteredCouponCode = "";
                enteredCouponCode = ageEdit.getText().toString();
                couponSource = "passenger_entered";

                validateAndSubmit();
            }
        });
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    mobileEdit.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // insuranceChecked starts true, so the box starts ticked. Unticking it makes Proceed stop
        // with the accept-terms error.
        if (insuranceChecked) {
            termsConditionsImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231205));
        }
        String termsChecked = getString(R.string.termcondition1);
        Spannable sp = new SpannableString(termsChecked);
        int color = getResources().getColor(R.color.loginEditTextColor);

        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offerText.setText(sp + " ");
        String termsChecked2 = getString(R.string.termcondition1_2);
        Spannable sp2 = new SpannableString(termsChecked2);
        int color2 = getResources().getColor(R.color.facebook_color);
        sp2.setSpan(new ForegroundColorSpan(color2), 0, sp2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offerText.append(sp2);
        offerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isNetworkAvailable()) {
                    // consentGiven is set only when the terms screen can actually open online.
                    consentGiven = true;
                    Intent i = new Intent(ABPassengerInfoFragment.this, ABTermsFragment.class);
                    i.putExtra("isFromBus", true);
                    startActivity(i);
                } else {
                    showMessageDialog(getString(R.string.no_internet_connection));
                }

            }
        });

        fareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busSelected = true;
                Intent i = new Intent(ABPassengerInfoFragment.this, ABFastFilmzFragment.class);
                // The FastFilmz screen always opens. The item is attached only when online and a
                // popup image is present.
                if (utils.isNetworkAvailable()) {
                    if (fastFilmz != null && fastFilmz.getPopup_img() != null && !TextUtils.isEmpty(fastFilmz.getPopup_img())) {
                        i.putExtra("fastfilmz", fastFilmz);
                    }
                }
                startActivity(i);
            }
        });

        termsConditionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (insuranceChecked) {
                    insuranceChecked = false;
                    termsConditionsImageView.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231203));
                } else {
                    insuranceChecked = true;
                    acceptErrorLayout.setVisibility(View.GONE);
                    termsConditionsImageView.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231205));
                }
            }
        });

        fastFilmzCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // emailValid marks whether the FastFilmz add-on is on. Turning it off recomputes
                // the payable amount with 0.0, and turning it on uses the parsed amount.
                if (emailValid) {
                    emailValid = false;
                    couponIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231202));
                    fastFilmzAmount = 0.0;
                    updatePayableAmount(totalFare, fareAdjustment, 0.0, primeAccountAmount);
                } else {
                    emailValid = true;
                    couponIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231206));
                    // With no amount, the add-on is marked on but the payable amount is not
                    // recomputed.
                    if (fastFilmz != null && fastFilmz.getAmount() != null) {
                        fastFilmzAmount = Double.parseDouble(fastFilmz.getAmount());
                        updatePayableAmount(totalFare, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                    }
                }
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored only while awaitingCouponReset is set and fareLoaded is not.
                if (awaitingCouponReset && !fareLoaded) {
                    return;
                }
                // Any open dialog is closed before validation starts.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                clearValidationErrors();
                // The list is rebuilt from the rows on every tap.
                passengerInfoList.clear();
                emailInputLayout.setError(null);
                ageEdit.clearFocus();

                // The email is checked before the mobile number, and both before any passenger
                // row. The first failure focuses its field and stops.
                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_validation));
                    emailEdit.requestFocus();

                } else {
                    if (!utils.isValidEmail(emailEdit.getText().toString())) {
                        emailEdit.setError(getString(R.string.validemail_validation));
                        emailEdit.requestFocus();

                    } else {
                        emailEdit.setError(null);
                        emailEdit.clearFocus();

                        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                            mobileEdit.setError(getString(R.string.enter_mobile_validation));
                            mobileEdit.requestFocus();

                        } else {
                            if (!mobileEdit.getText().toString().startsWith("6") &&
                                    !mobileEdit.getText().toString().startsWith("7") &&
                                    !mobileEdit.getText().toString().startsWith("8") &&
                                    !mobileEdit.getText().toString().startsWith("9")) {
                                mobileEdit.setError(getString(R.string.validmobile_validation));
                                mobileEdit.requestFocus();
                            } else {
                                if (mobileEdit.getText().toString().length() != 10) {
                                    mobileEdit.setError(getString(R.string.validmobile_validation));
                                    mobileEdit.requestFocus();

                                } else {
                                    mobileEdit.setError(null);
                                    mobileEdit.clearFocus();

                                    // Each passenger row is read by child position: container
                                    // child i is seat i. Inside it, RelativeLayout child 1 holds
                                    // name, age and the gender block, and the gender block's first
                                    // child holds the male and female icons. Any change to the row
                                    // layout breaks these casts.
                                    genderValid = new boolean[seatList.size()];
                                    for (int i = 0; i < seatList.size(); i++) {
                                        currentPassenger = new ABPassengerInfo();
                                        LinearLayout root = (LinearLayout) passengerContainer.getChildAt(i);
                                        RelativeLayout relativeLayout = (RelativeLayout) root.getChildAt(0);
                                        LinearLayout childRoot = (LinearLayout) relativeLayout.getChildAt(1);
                                        EditText etName_EditText = ((TextInputLayout) childRoot.getChildAt(0)).getEditText();
                                        EditText etAge_EditText = ((TextInputLayout) childRoot.getChildAt(1)).getEditText();
                                        LinearLayout etGender = (LinearLayout) childRoot.getChildAt(2);
                                        LinearLayout relativeLayout2 = (LinearLayout) etGender.getChildAt(0);
                                        View v = etGender.getChildAt(1);
                                        ImageView maleIcon = (ImageView) relativeLayout2.getChildAt(0);
                                        ImageView femaleIcon = (ImageView) relativeLayout2.getChildAt(1);

                                        // A name must be non-empty, must not start with a space,
                                        // and needs at least 3 characters. Example: "Al" is
                                        // rejected.
                                        if (etName_EditText != null) {
                                            if (etName_EditText.getText().toString().equalsIgnoreCase("")) {
                                                etName_EditText.setError(getString(R.string.fullname_validation));
                                                etName_EditText.requestFocus();
                                                return;
                                            } else if (etName_EditText.getText().toString().startsWith(" ")) {
                                                etName_EditText.setError(getString(R.string.passengername_validation));
                                                etName_EditText.requestFocus();
                                                return;

                                            } else if (etName_EditText.getText().toString().length() < 3) {
                                                etName_EditText.setError(getString(R.string.passengername_length_validation));
                                                etName_EditText.requestFocus();
                                                return;

                                            } else {
                                                currentPassenger.setFullname(etName_EditText.getText().toString());
                                                etName_EditText.clearFocus();
                                                etName_EditText.setError(null);
                                            }
                                        }

                                        // An age must be non-empty, not "0" or "00", and at most
                                        // 125. Under 3 is refused only when more than one seat is
                                        // booked; a single-seat booking accepts it.
                                        if (etAge_EditText != null) {
                                            if (etAge_EditText.getText().toString().equalsIgnoreCase("")) {
                                                etAge_EditText.setError(getString(R.string.age_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else if (etAge_EditText.getText().toString().equalsIgnoreCase("0") || etAge_EditText.getText().toString().equalsIgnoreCase("00")) {
                                                etAge_EditText.setError(getString(R.string.age_invalid_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else if (Integer.parseInt(etAge_EditText.getText().toString()) > 125) {
                                                etAge_EditText.setError(getString(R.string.age_extra_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else if (Integer.parseInt(etAge_EditText.getText().toString()) < 3 && seatList.size() > 1) {
                                                etAge_EditText.setError(getString(R.string.age_valid_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else {
                                                etAge_EditText.setError(null);
                                                currentPassenger.setAge(etAge_EditText.getText().toString());
                                                etAge_EditText.clearFocus();
                                            }
                                        }

                                        // Gender is read from the icon tags. A row with neither
                                        // selected stops validation at that row.
                                        if (maleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                                            genderValid[i] = true;
                                            currentPassenger.setGender(getString(R.string.malecode));
                                            v.setVisibility(View.GONE);

                                        } else if (femaleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                                            genderValid[i] = true;
                                            v.setVisibility(View.GONE);
                                            currentPassenger.setGender(getString(R.string.femalecode));

                                        } else {
                                            genderValid[i] = false;
                                            genderErrorLayout.setVisibility(View.VISIBLE);
                                            genderErrorText.setText(getString(R.string.gender_validation));
                                            v.setVisibility(View.VISIBLE);

                                            if (etAge_EditText != null) {
                                                etAge_EditText.requestFocus();
                                            }
                                            return;
                                        }
                                        genderValid[i] = true;
                                        genderErrorLayout.setVisibility(View.GONE);
                                        v.setVisibility(View.GONE);

                                        // The loop either returns or adds one passenger per seat,
                                        // so finishing it leaves exactly one entry per seat.
                                        passengerInfoList.add(currentPassenger);
                                    }

                                    if (!isGenderValid(genderValid)) {
                                        genderErrorLayout.setVisibility(View.VISIBLE);
                                        genderErrorText.setText(getString(R.string.gender_validation));
                                        ageEdit.clearFocus();
                                        return;

                                    }

                                    if (!insuranceChecked) {
                                        acceptErrorLayout.setVisibility(View.VISIBLE);
                                        return;

                                    } else {
                                        acceptErrorLayout.setVisibility(View.GONE);

                                    }
                                    acceptErrorLayout.setVisibility(View.GONE);

                                    // Mobile number and email are stored only on the first
                                    // passenger.
                                    currentPassenger = passengerInfoList.get(0);
                                    genderErrorLayout.setVisibility(View.GONE);
                                    currentPassenger.setMobilenumber(mobileEdit.getText().toString());
                                    currentPassenger.setEmail(emailEdit.getText().toString());
                                    // at least one passenger must be at or above the minimum age
                                    String minAge = "12";
                                    // The server's minimum age replaces the default "12" when
                                    // present.
                                    if (seatListResponse.getMinAge() != null) {
                                        minAge = seatListResponse.getMinAge();
                                    }
                                    // dataLoaded ends true when at least one passenger reaches the
                                    // minimum age. hasMinorPassenger ends true when any passenger
                                    // is below it. Example with 12: ages 8 and 35 pass with a
                                    // minor; ages 8 and 10 fail.
                                    if (passengerInfoList.size() == seatList.size()) {
                                        dataLoaded = false;
                                        hasMinorPassenger = false;
                                        for (int j = 0; j < passengerInfoList.size(); j++) {

                                            if (Integer.parseInt(passengerInfoList.get(j).getAge()) < Integer.parseInt(minAge)) {
                                                hasMinorPassenger = true;
                                            } else {
                                                dataLoaded = true;
                                            }
                                        }
                                    }
                                    if (!dataLoaded) {
                                        // A lone passenger below the minimum gets one message, and
                                        // a group with nobody old enough gets the other.
                                        if (passengerInfoList.size() == 1) {
                                            genderErrorLayout.setVisibility(View.VISIBLE);
                                            genderErrorText.setText(getString(R.string.lessAge_validation) + " " + minAge + " years");
                                            return;
                                        } else {
                                            genderErrorLayout.setVisibility(View.VISIBLE);
                                            genderErrorText.setText(getString(R.string.adultage_validatin) + " " + minAge + " years");
                                            return;

                                        }
                                    }
                                    genderErrorLayout.setVisibility(View.GONE);
                                    passengerInfoList.remove(0);
                                    passengerInfoList.add(0, currentPassenger);
                                    // A cat card number is required only for an RTC onward service
                                    // with CAT available and the cat card icon tagged "Selected".
                                    if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))
                                            && onwardServiceDetails.getIsCATAvail().equalsIgnoreCase(getString(R.string.isCATAvail))
                                            && catCardIcon.getTag().toString().equalsIgnoreCase("Selected")) {
                                        if (catCardEdit.getText().toString().equalsIgnoreCase("")) {
                                            catCardEdit.setError(getString(R.string.catcard_validation));
                                            catCardEdit.requestFocus();
                                            return;
                                        } else {
                                            catCardEdit.setError(null);
                                            catCardEdit.clearFocus();
                                        }
                                    }
                                    if (concessionDetails != null) {
                                        // A missing cat card discount is set to "10" before fares
                                        // are computed.
                                        if (concessionDetails.getCatcardDiscount() == null) {
                                            concessionDetails.setCatcardDiscount("10");
                                        }
                                    }
                                    try {
                                        // For an RTC onward service the fare is recalculated,
                                        // except when there is a minor and the concession's cat
                                        // card number is empty. The return leg follows the same
                                        // rules behind null checks.
                                        if (hasMinorPassenger && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))
                                                && concessionDetails != null && concessionDetails.getCatcardno() != null) {
                                            if (concessionDetails.getCatcardno().length() > 0) {
                                                calculateTotalFare();
                                            }
                                        } else if (hasMinorPassenger && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateTotalFare();
                                        } else if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateTotalFare();
                                        }
                                        if (hasMinorPassenger && returnService != null && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))
                                                && concessionDetails != null && concessionDetails.getCatcardno() != null) {
                                            if (concessionDetails.getCatcardno().length() > 0) {
                                                calculateTotalFare2();
                                            }
                                        } else if (hasMinorPassenger && returnService != null && returnService.getIsRTC() != null
                                                && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateTotalFare2();
                                        } else if (returnService != null && returnService.getIsRTC() != null
                                                && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateTotalFare2();
                                        }
                                        // Example: "45.5" plus "40" gives 85.5, stored on the
                                        // bundle as "85.5".
                                        if (onwardServiceTax != null && returnServiceTax != null) {
                                            onwardReturnServiceTax = Double.parseDouble(onwardServiceTax) + Double.parseDouble(returnServiceTax);
                                        }
                                        searchBundle.setOnwardReturnServiceTax(String.valueOf(onwardReturnServiceTax));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // awaitingCouponReset and fareLoaded are both set here. So the
                                    // early return at the top of this listener does not fire after
                                    // a submit; the disabled button is what blocks a second tap.
                                    awaitingCouponReset = true;
                                    fareLoaded = true;
                                    proceedButton.setEnabled(false);
                                    // These readiness flags are cleared before the calls below
                                    // start, so nothing left over from an earlier attempt counts
                                    // for this one.
                                    credDataReady = false;
                                    insuranceOptIn = false;
                                    insuranceDataReady = false;
                                    // The order is: show progress, check card eligibility, prepare
                                    // the booking, start the payment.
                                    showDefaultProgress();
                                    checkCardEligibility();
                                    prepareAndSubmitBooking();
                                    startJuspayPayment(true);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
