package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import com.app.abhibus.R;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.CardType;
import com.google.gson.e_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

/**
 * Add-money payment screen. The launching intent supplies the amount, the available payment types
 * and the saved cards. The user picks one method, completes its form in the bottom sheet or the
 * inline sections, and on success the result goes back to the caller through setResult before the
 * screen finishes.
 */
public class ABPaymentFragmentAddMoney extends BaseActivity implements ABConnectionManager.PaymentCallback, ABConnectionManager.PaymentCallback2, Animation.AnimationListener {
    private TextView failureText;
    private EditText creditCardNameEditText;
    private LinearLayout debitTypeMainLayout;
    private LinearLayout savedCardSecuredPasswordLayout;
    private TextView amountText;
    private EditText debitExpiryMonthEditText;
    private LinearLayout netBankingDetailLayout;
    private TextView atmPinLayoutTextView;
    private HorizontalScrollView easyPaymentScrollView;
    private EditText debitExpiryYearEditText;
    private LinearLayout netBankingLayout;
    private TextView securedPasswordLayoutTextView;
    private LinearLayout bottomSheetCompleteLayout;
    private EditText debitCvvEditText;
    private LinearLayout creditLayout;
    private TextView savedCardAtmPinLayoutTextView;
    private LinearLayout dimLayout;
    private EditText debitCardNoEditText;
    private LinearLayout debitLayout;
    private TextView savedCardSecuredPasswordTextView;
    private LinearLayout fastEasyLayout;
    private EditText debitCardNameEditText;
    private LinearLayout debitDetailLayout;
    private LinearLayout paymentDetailsTitleLayout;
    private RelativeLayout addMoneyFailureLayout;
    private LinearLayout cashCardDetailLayout;
    private LinearLayout fastEasyCompleteLayout;
    private RelativeLayout amountLayout;
    private LinearLayout cashCardMainLayout;
    private LinearLayout offerDetailLayout;
    private ArrayAdapter<String> monthAdapter;
    private LinearLayout walletDetailLayout;
    private Button creditPayNowButton;
    private ArrayAdapter<String> yearAdapter;
    private LinearLayout netBankPopularMainLayout;
    private Button debitPayNowButton;
    private LinearLayout walletMainLayout;
    private Button savedCardPayNowButton;
    private LinearLayout cashCardLayout;
    private TextView closeTextView;
    private LinearLayout walletLayout;
    private TextView walletTitle2TextView;
    private TextView walletTitleTextView;
    private TextView upiTextView;
    private ImageView walletMoreImageView;
    private TextView upi2TextView;
    private ImageView cashCardMoreImageView;
    private TextView upiDescTitleTextView;
    /**
     * One entry per option checkbox. It stays null until something assigns it, so every use checks
     * for null.
     */
    private Boolean[] checkboxes;
    private AlertDialog alertDialog;
    private ImageView netBankMoreImageView;
    private View lazyPayView;
    private AlertDialog confirmDialog;
    private ImageView debitMoreImageView;
    private TextView lazyPayDescTitleTextView;
    private ImageView creditMoreImageView;
    private LinearLayout upiDetailLayout;
    private ImageView saveCreditCardImageView;
    private LinearLayout upiDescCompleteLayout;
    private ImageView creditMore2ImageView;
    private LinearLayout lazyPayDetailLayout;
    private Animation bottomUpAnimation;
    private ImageView debitMore2ImageView;
    private LinearLayout lazyPayDescCompleteLayout;
    private Animation fadeInAnimation;
    private ImageView netBankMore2ImageView;
    private LinearLayout upiLayout;
    private ImageView cashCardMore2ImageView;
    private LinearLayout offersCompleteDetailSectionsLayout;
    private ImageView walletMore2ImageView;
    private String amount;
    private LinearLayout paymentCompleteDetailLayout;
    private EditText upiEditText;
    private LinearLayout creditType2Layout;
    private boolean upiSelected;
    /**
     * Starts at 0 in onCreate.
     */
    private int requestState;
    private LinearLayout creditTypeLayout;
    private boolean emiSelected;
    /**
     * Set back to false when a payment response arrives and when the sheet is closed.
     */
    private boolean paymentInProgress;
    private ArrayList<ABPaymentCardType> cardTypeList;
    private LinearLayout debitType2Layout;
    private String failureMessage;
    private ArrayList<ABPaymentSeqOrder> seqOrderList;
    private LinearLayout debitTypeLayout;
    private ABPaymentCardResponse cardResponse;
    private ArrayList<ABPaymentCardType> cardTypes;
    private LinearLayout lazyPayLayout;
    private LinearLayout atmPinLayout;
    private ArrayList<ABPaymentCardType> creditCardTypes;
    private LinearLayout netBankTypeLayout;
    private LinearLayout otpLayout;
    private ArrayList<ABPaymentCardType> debitCardTypes;
    private LinearLayout netBankType2Layout;
    private Calendar calendar;
    private LinearLayout securedPasswordLayout;
    private ArrayList<ABPaymentCardType> netBankingList;
    private LinearLayout cashCardTypeLayout;
    private String bankCode;
    private ImageView atmPinImageView;
    private ArrayList<ABPaymentCardType> popularNetBankingList;
    private LinearLayout cashCardType2Layout;
    private ImageView otpImageView;
    private ArrayList<ABSavedCardType> savedCardList;
    private LinearLayout walletTypeLayout;
    private ImageView securedPasswordImageView;
    private ABPaymentCardType cardType;
    private LinearLayout walletType2Layout;
    private TextView lazyPaySubTitleTextView;
    private ImageView savedCardAtmPinImageView;
    private ABSavedCardType savedCard;
    private boolean payuSelected;
    private TextView lazyPayTitleTextView;
    private ImageView savedCardOtpImageView;
    private boolean creditCardSelected;
    private ImageView savedCardSecuredPasswordImageView;
    private View bottomSheet;
    private boolean debitCardSelected;
    private LinearLayout creditCardWithPinCompleteLayout;
    private CoordinatorLayout mainLayout;
    private boolean netBankingSelected;
    private TextView selectBankTextView;
    private LinearLayout creditCardAtmPinLayout;
    private ArrayList<ABPaymentCardType> creditTypesFiltered;
    private boolean walletSelected;
    private TextView creditTextView;
    private LinearLayout creditCardOtpLayout;
    private ArrayList<ABPaymentCardType> cashCardTypes;
    private boolean cashCardSelected;
    private TextView credit2TextView;
    private LinearLayout creditCardSecuredPasswordLayout;
    private ArrayList<ABPaymentCardType> walletTypes;
    private boolean lazyPaySelected;
    private TextView debitTextView;
    private ImageView creditCardAtmPinImageView;
    private boolean addMoneySelected;
    private TextView debit2TextView;
    private ImageView creditCardOtpImageView;
    private Bundle rightNavArgs;
    private TextView netBanking2TextView;
    private ImageView creditCardSecuredPasswordImageView;
    /**
     * Shared by the credit and debit save-card rows, and true by default.
     */
    private boolean saveCardChecked;
    private ImageView saveDebitCardImageView;
    private TextView netBankingTextView;
    private LinearLayout debitWithPinCompleteLayout;
    private AppPreferences appUtils;
    private EditText creditExpiryMonthEditText;
    private TextView cashCard2TextView;
    private LinearLayout savedCardDebitPinDetailLayout;
    private ImageView activeCreditTypeImageView;
    private EditText creditExpiryYearEditText;
    private TextView cashCardTextView;
    private LinearLayout savedCardDebitWithPinCompleteLayout;
    private ImageView activeDebitTypeImageView;
    private EditText creditCvvEditText;
    private LinearLayout creditDetailLayout;
    private LinearLayout savedCardAtmPinLayout;
    private TextView bottomSheetNetPayableAmountTextView;
    private EditText creditCardNoEditText;
    private LinearLayout creditTypeMainLayout;
    private LinearLayout savedCardOtpLayout;
    /**
     * Starts at 0.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_addmoney_payment);
        Context applicationContext = getApplicationContext();
        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Asks for the options menu to be rebuilt.
        invalidateOptionsMenu();
        appUtils = AppPreferences.getInstance();
        new e_2();
        // Saving the card is opted in by default. The checked icon set below matches this.
        saveCardChecked = true;
        requestState = 0;
        paymentInProgress = false;
        // Must run before the getSupportActionBar() calls below; until a toolbar is installed as
        // the action bar those calls return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(appUtils.applyRegularFont(getString(R.string.add_abhicash)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        // Without extras, cardResponse, amount and savedCardList all stay null. The blocks below
        // handle a null cardResponse, but the amount formatting further down does not handle a
        // null amount.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The value under each key must have the declared type; anything else throws
            // ClassCastException at this cast.
            cardResponse = (ABPaymentCardResponse) extras.getSerializable("paymentTypesResponse");
            amount = extras.getString("amount");
            savedCardList = (ArrayList<ABSavedCardType>) extras.getSerializable("savedPaymentCardTypeList");
        }
        seqOrderList = new ArrayList<>();
        cardTypeList = new ArrayList<>();
        cardTypes = new ArrayList<>();
        creditCardTypes = new ArrayList<>();
        debitCardTypes = new ArrayList<>();
        netBankingList = new ArrayList<>();
        popularNetBankingList = new ArrayList<>();
        creditTypesFiltered = new ArrayList<>();
        cashCardTypes = new ArrayList<>();
        walletTypes = new ArrayList<>();
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // Animation callbacks for the slide-up arrive on this activity, which implements
        // AnimationListener.
        bottomUpAnimation.setAnimationListener(this);
        loadCurrentUser();
        // The fixed-size list from Arrays.asList is copied into an ArrayList, so the adapter can
        // add or remove entries without UnsupportedOperationException.
        ArrayList<String> monthList = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.month_list_numbers)));
        ArrayList<String> yearList = new ArrayList<>();
        // The expiry-year choices run from the current year through 35 years later, inclusive. For
        // a current year Y that is 36 entries, Y to Y+35.
        for (int year = currentYear; year <= currentYear + 35; year++) {
            yearList.add(String.valueOf(year));
        }
        monthAdapter = new ArrayAdapter<>(applicationContext, R.layout.row_monthlist, R.id.monthTextView, monthList);
        yearAdapter = new ArrayAdapter<>(applicationContext, R.layout.row_monthlist, R.id.monthTextView, yearList);
        // Records this screen under the name "Payment Details Screen".
        appUtils.sendScreenName("Payment Details Screen");
        appUtils.hideKeyboard(this);
        mainLayout = (CoordinatorLayout) findViewById(R.id.mainLayout);
        paymentDetailsTitleLayout = (LinearLayout) findViewById(R.id.paymentDetailsTitleLayout);
        Button payNowButton = (Button) findViewById(R.id.payNowButton);
        debitPayNowButton = (Button) findViewById(R.id.debitPayNowButton);
        creditPayNowButton = (Button) findViewById(R.id.creditPayNowButton);
        Button netBankPayNowButton = (Button) findViewById(R.id.netBankPayNowButton);
        Button cashCardPayNowButton = (Button) findViewById(R.id.cashCardPayNowButton);
        Button walletPayNowButton = (Button) findViewById(R.id.walletPayNowButton);
        bottomSheet = findViewById(R.id.bottomSheet);
        dimLayout = (LinearLayout) bottomSheet.findViewById(R.id.dimLayout);
        bottomSheetCompleteLayout = (LinearLayout) bottomSheet.findViewById(R.id.bottomSheetCompleteLayout);
        closeTextView = (TextView) bottomSheet.findViewById(R.id.closeTextView);
        offerDetailLayout = (LinearLayout) bottomSheet.findViewById(R.id.offerDetailLayout);
        TextView bottomSheetNetPayableTextView = (TextView) bottomSheet.findViewById(R.id.bottomSheetNetPayableTextView);
        bottomSheetNetPayableAmountTextView = (TextView) bottomSheet.findViewById(R.id.bottomSheetNetPayableAmountTextView);
        addMoneyFailureLayout = (RelativeLayout) findViewById(R.id.addMoneyFailureLayout);
        amountLayout = (RelativeLayout) findViewById(R.id.amountToBePaidLayout);
        failureText = (TextView) findViewById(R.id.addMoneyFailureTextView);
        amountText = (TextView) findViewById(R.id.amountToBePaidTextView_new);
        failureText.setTypeface(appUtils.getLightTypeface());
        fastEasyCompleteLayout = (LinearLayout) findViewById(R.id.fastEasyCompleteLayout);
        TextView fastNetEasyWayTitleTextView = (TextView) findViewById(R.id.fastNetEasyWayTitleTextView);
        fastEasyLayout = (LinearLayout) findViewById(R.id.fastEasyLayout);
        easyPaymentScrollView = (HorizontalScrollView) findViewById(R.id.easyPaymentScrollView);
        fastNetEasyWayTitleTextView.setTypeface(appUtils.getRegularTypeface());
        walletDetailLayout = (LinearLayout) findViewById(R.id.walletDetailLayout);
        walletMainLayout = (LinearLayout) findViewById(R.id.walletMainLayout);
        netBankPopularMainLayout = (LinearLayout) findViewById(R.id.netBankPopularMainLayout);
        walletLayout = (LinearLayout) findViewById(R.id.walletLayout);
        creditDetailLayout = (LinearLayout) findViewById(R.id.creditDetailLayout);
        creditLayout = (LinearLayout) findViewById(R.id.creditLayout);
        debitDetailLayout = (LinearLayout) findViewById(R.id.debitDetailLayout);
        debitLayout = (LinearLayout) findViewById(R.id.debitLayout);
        selectBankTextView = (TextView) findViewById(R.id.selectBankTextView);
        netBankingLayout = (LinearLayout) findViewById(R.id.netBankingLayout);
        RelativeLayout selectNetBankingLayout = (RelativeLayout) findViewById(R.id.selectNetBankingLayout);
        lazyPayView = findViewById(R.id.lazyPayView);
        lazyPayTitleTextView = (TextView) findViewById(R.id.lazyPayTitleTextView);
        lazyPaySubTitleTextView = (TextView) findViewById(R.id.lazyPaySubTitleTextView);
        lazyPayLayout = (LinearLayout) findViewById(R.id.lazyPayLayout);
        lazyPayDetailLayout = (LinearLayout) findViewById(R.id.lazyPayDetailLayout);
        lazyPayDescCompleteLayout = (LinearLayout) findViewById(R.id.lazyPayDescCompleteLayout);
        lazyPayDescTitleTextView = (TextView) findViewById(R.id.lazyPayDesc_TitleTextView);
        TextView lazyPay2TextView = (TextView) findViewById(R.id.lazyPay2TextView);
        Button lazyPayNowButton = (Button) findViewById(R.id.lazyPayNowButton);
        netBankTypeLayout = (LinearLayout) findViewById(R.id.netBankTypeLayout);
        netBankType2Layout = (LinearLayout) findViewById(R.id.netBankType2Layout);
        cashCardTypeLayout = (LinearLayout) findViewById(R.id.cashCardTypeLayout);
        cashCardType2Layout = (LinearLayout) findViewById(R.id.cashCardType2Layout);
        walletTypeLayout = (LinearLayout) findViewById(R.id.walletTypeLayout);
        walletType2Layout = (LinearLayout) findViewById(R.id.walletType2Layout);
        netBankingDetailLayout = (LinearLayout) findViewById(R.id.netBankingDetailLayout);
        cashCardLayout = (LinearLayout) findViewById(R.id.cashCardLayout);
        cashCardDetailLayout = (LinearLayout) findViewById(R.id.cashCardDetailLayout);
        cashCardMainLayout = (LinearLayout) findViewById(R.id.cashCardMainLayout);
        TextView paymentTitleTextView = (TextView) findViewById(R.id.paymentTitleTextView);
        creditTextView = (TextView) findViewById(R.id.creditTextView);
        credit2TextView = (TextView) findViewById(R.id.credit2TextView);
        debit2TextView = (TextView) findViewById(R.id.debit2TextView);
        debitTextView = (TextView) findViewById(R.id.debitTextView);
        netBankingTextView = (TextView) findViewById(R.id.netBankingTextView);
        netBanking2TextView = (TextView) findViewById(R.id.netbanking2TextView);
        cashCardTextView = (TextView) findViewById(R.id.cashCardTextView);
        cashCard2TextView = (TextView) findViewById(R.id.cashCard2TextView);
        walletTitleTextView = (TextView) findViewById(R.id.walletTitleTextView);
        walletTitle2TextView = (TextView) findViewById(R.id.walletTitle2TextView);
        creditTypeLayout = (LinearLayout) findViewById(R.id.creditTypeLayout);
        creditMoreImageView = (ImageView) findViewById(R.id.creditMoreImageView);
        creditTypeMainLayout = (LinearLayout) bottomSheet.findViewById(R.id.creditTypeMainLayout);
        creditType2Layout = (LinearLayout) bottomSheet.findViewById(R.id.creditType2Layout);
        creditMore2ImageView = (ImageView) bottomSheet.findViewById(R.id.creditMore2ImageView);
        activeCreditTypeImageView = (ImageView) bottomSheet.findViewById(R.id.activeCreditTypeImageView);
        activeDebitTypeImageView = (ImageView) bottomSheet.findViewById(R.id.activeDebitTypeImageView);
        creditCardNoEditText = (EditText) bottomSheet.findViewById(R.id.creditCardNoEditText);
        creditCardNameEditText = (EditText) bottomSheet.findViewById(R.id.creditCardNameEditText);
        creditCvvEditText = (EditText) bottomSheet.findViewById(R.id.creditCVVEditText);
        creditExpiryMonthEditText = (EditText) bottomSheet.findViewById(R.id.creditExpiryMonthEditText);
        creditExpiryYearEditText = (EditText) bottomSheet.findViewById(R.id.creditExpiryYearEditText);
        LinearLayout saveCreditCardLayout = (LinearLayout) bottomSheet.findViewById(R.id.saveCreditCardLayout);
        LinearLayout saveCardDetailLayout = (LinearLayout) bottomSheet.findViewById(R.id.saveCardDetailLayout);
        saveCreditCardImageView = (ImageView) bottomSheet.findViewById(R.id.saveCreditCardImageView);
        TextView saveCreditCardTextView = (TextView) bottomSheet.findViewById(R.id.saveCreditCardTextView);
        debitTypeLayout = (LinearLayout) findViewById(R.id.debitTypeLayout);
        debitTypeMainLayout = (LinearLayout) bottomSheet.findViewById(R.id.debitTypeMainLayout);
        debitType2Layout = (LinearLayout) findViewById(R.id.debitType2Layout);
        debitMoreImageView = (ImageView) findViewById(R.id.debitMoreImageView);
        debitMore2ImageView = (ImageView) findViewById(R.id.debitMore2ImageView);
        debitCardNoEditText = (EditText) findViewById(R.id.debitCardNoEditText);
        debitCardNameEditText = (EditText) findViewById(R.id.debitCardNameEditText);
        debitCvvEditText = (EditText) findViewById(R.id.debitCVVEditText);
        debitExpiryMonthEditText = (EditText) findViewById(R.id.debitExpiryMonthEditText);
        debitExpiryYearEditText = (EditText) bottomSheet.findViewById(R.id.debitExpiryYearEditText);
        LinearLayout saveDebitCardLayout = (LinearLayout) bottomSheet.findViewById(R.id.saveDebitCardLayout);
        LinearLayout saveDebitCardDetailLayout = (LinearLayout) bottomSheet.findViewById(R.id.saveDebitCardDetailLayout);
        saveDebitCardImageView = (ImageView) bottomSheet.findViewById(R.id.saveDebitCardImageView);
        TextView saveDebitCardTextView = (TextView) bottomSheet.findViewById(R.id.saveDebitCardTextView);
        savedCardDebitPinDetailLayout = (LinearLayout) findViewById(R.id.savedCardDebitPinDetailLayout);
        savedCardDebitWithPinCompleteLayout = (LinearLayout) findViewById(R.id.savedCardDebitWithPinCompleteLayout);
        savedCardAtmPinLayout = (LinearLayout) findViewById(R.id.savedCardAtmPinLayout);
        savedCardAtmPinImageView = (ImageView) findViewById(R.id.savedCardAtmPinLayoutImageView);
        savedCardOtpImageView = (ImageView) findViewById(R.id.savedCardOtpLayoutImageView);
        savedCardSecuredPasswordImageView = (ImageView) findViewById(R.id.savedCardSecuredPaswrdLayoutImageView);
        savedCardOtpLayout = (LinearLayout) findViewById(R.id.savedCardOtpLayout);
        savedCardSecuredPasswordLayout = (LinearLayout) findViewById(R.id.savedCardSecuredPaswrdLayout);
        savedCardPayNowButton = (Button) findViewById(R.id.savedCardPayNowButton);
        creditCardWithPinCompleteLayout = (LinearLayout) findViewById(R.id.creditCardWithPinCompleteLayout);
        creditCardAtmPinLayout = (LinearLayout) findViewById(R.id.creditCardAtmPinLayout);
        creditCardAtmPinImageView = (ImageView) findViewById(R.id.creditCardAtmPinLayoutImageView);
        creditCardOtpImageView = (ImageView) findViewById(R.id.creditCardOtpLayoutImageView);
        creditCardSecuredPasswordImageView = (ImageView) findViewById(R.id.creditCardSecuredPaswrdLayoutImageView);
        creditCardOtpLayout = (LinearLayout) findViewById(R.id.creditCardOtpLayout);
        creditCardSecuredPasswordLayout = (LinearLayout) findViewById(R.id.creditCardSecuredPaswrdLayout);
        atmPinLayout = (LinearLayout) findViewById(R.id.atmPinLayout);
        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        securedPasswordLayout = (LinearLayout) findViewById(R.id.securedPaswrdLayout);
        atmPinImageView = (ImageView) findViewById(R.id.atmPinLayoutImageView);
        otpImageView = (ImageView) findViewById(R.id.otpLayoutImageView);
        securedPasswordImageView = (ImageView) findViewById(R.id.securedPaswrdLayoutImageView);
        debitWithPinCompleteLayout = (LinearLayout) findViewById(R.id.debitWithPinCompleteLayout);
        atmPinLayoutTextView = (TextView) findViewById(R.id.atmPinLayoutTextView);
        securedPasswordLayoutTextView = (TextView) findViewById(R.id.securedPaswrdLayoutTextView);
        savedCardAtmPinLayoutTextView = (TextView) findViewById(R.id.savedCardAtmPinLayoutTextView);
        savedCardSecuredPasswordTextView = (TextView) findViewById(R.id.savedCardSecuredPaswrdLayoutTextView);
        lazyPayTitleTextView.setTypeface(appUtils.getLightTypeface());
        lazyPaySubTitleTextView.setTypeface(appUtils.getLightTypeface());
        lazyPayDescTitleTextView.setTypeface(appUtils.getRegularTypeface());
        lazyPay2TextView.setTypeface(appUtils.getRegularTypeface());
        closeTextView.setTypeface(appUtils.getRegularTypeface());
        saveDebitCardTextView.setTypeface(appUtils.getLightTypeface());
        saveCreditCardTextView.setTypeface(appUtils.getLightTypeface());
        saveCardChecked = true;
        // Both drawable lookups run in one try block, so if the first throws, the fallback path
        // sets both icons.
        try {
            saveDebitCardImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
            saveCreditCardImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
        } catch (Exception e) {
            saveDebitCardImageView.setImageDrawable(getResources().getDrawable(2131231206));
            saveCreditCardImageView.setImageDrawable(getResources().getDrawable(2131231206));
        }
        // The pay-later row starts hidden.
        lazyPayLayout.setVisibility(View.GONE);
        paymentCompleteDetailLayout = (LinearLayout) findViewById(R.id.paymentCompleteDetailLayout);
        netBankMoreImageView = (ImageView) findViewById(R.id.netBankMoreImageView);
        netBankMore2ImageView = (ImageView) findViewById(R.id.netBankMore2ImageView);
        cashCardMoreImageView = (ImageView) findViewById(R.id.cashCardMoreImageView);
        cashCardMore2ImageView = (ImageView) findViewById(R.id.cashCardMore2ImageView);
        walletMoreImageView = (ImageView) findViewById(R.id.walletMoreImageView);
        walletMore2ImageView = (ImageView) findViewById(R.id.walletMore2ImageView);
        Button upiPayNowButton = (Button) findViewById(R.id.upiPayNowButton);
        offersCompleteDetailSectionsLayout = (LinearLayout) findViewById(R.id.offersCompleteDetailSectionsLayout);
        upiEditText = (EditText) findViewById(R.id.upiEditText);
        upiDetailLayout = (LinearLayout) findViewById(R.id.upiDetailLayout);
        upiLayout = (LinearLayout) findViewById(R.id.upiLayout);
        upiDescCompleteLayout = (LinearLayout) findViewById(R.id.upiDescCompleteLayout);
        upiTextView = (TextView) findViewById(R.id.upiTextView);
        upiDescTitleTextView = (TextView) findViewById(R.id.upiDesc_TitleTextView);
        upi2TextView = (TextView) findViewById(R.id.upi2TextView);
        // All "more" indicators start hidden on every method row.
        creditMoreImageView.setVisibility(View.GONE);
        creditMore2ImageView.setVisibility(View.GONE);
        debitMoreImageView.setVisibility(View.GONE);
        debitMore2ImageView.setVisibility(View.GONE);
        netBankMoreImageView.setVisibility(View.GONE);
        netBankMore2ImageView.setVisibility(View.GONE);
        cashCardMoreImageView.setVisibility(View.GONE);
        cashCardMore2ImageView.setVisibility(View.GONE);
        walletMoreImageView.setVisibility(View.GONE);
        walletMore2ImageView.setVisibility(View.GONE);
        upiEditText.setTypeface(appUtils.getLightTypeface());
        creditTextView.setTypeface(appUtils.getLightTypeface());
        upiTextView.setTypeface(appUtils.getLightTypeface());
        upiDescTitleTextView.setTypeface(appUtils.getRegularTypeface());
        upi2TextView.setTypeface(appUtils.getRegularTypeface());
        upiDescCompleteLayout.setVisibility(View.GONE);
        upiDescTitleTextView.setVisibility(View.GONE);
        // Any leftover offer sections are removed, and the container stays hidden until offers are
        // added.
        offersCompleteDetailSectionsLayout.removeAllViews();
        offersCompleteDetailSectionsLayout.setVisibility(View.GONE);
        bottomSheetNetPayableTextView.setTypeface(appUtils.getRegularTypeface());
        bottomSheetNetPayableAmountTextView.setTypeface(appUtils.getRegularTypeface());
        selectBankTextView.setTypeface(appUtils.getLightTypeface());
        paymentTitleTextView.setTypeface(appUtils.getRegularTypeface());
        creditTextView.setTypeface(appUtils.getLightTypeface());
        credit2TextView.setTypeface(appUtils.getRegularTypeface());
        debit2TextView.setTypeface(appUtils.getRegularTypeface());
        debitTextView.setTypeface(appUtils.getLightTypeface());
        netBankingTextView.setTypeface(appUtils.getLightTypeface());
        netBanking2TextView.setTypeface(appUtils.getRegularTypeface());
        cashCardTextView.setTypeface(appUtils.getLightTypeface());
        cashCard2TextView.setTypeface(appUtils.getRegularTypeface());
        walletTitleTextView.setTypeface(appUtils.getLightTypeface());
        walletTitle2TextView.setTypeface(appUtils.getRegularTypeface());
        creditCardNoEditText.setTypeface(appUtils.getDefaultTypeface());
        creditCardNameEditText.setTypeface(appUtils.getDefaultTypeface());
        creditCvvEditText.setTypeface(appUtils.getDefaultTypeface());
        creditExpiryMonthEditText.setTypeface(appUtils.getDefaultTypeface());
        creditExpiryYearEditText.setTypeface(appUtils.getDefaultTypeface());
        debitCardNoEditText.setTypeface(appUtils.getDefaultTypeface());
        debitCardNameEditText.setTypeface(appUtils.getDefaultTypeface());
        debitCvvEditText.setTypeface(appUtils.getDefaultTypeface());
        debitExpiryMonthEditText.setTypeface(appUtils.getDefaultTypeface());
        debitExpiryYearEditText.setTypeface(appUtils.getDefaultTypeface());
        // The bottom sheet stays hidden until a payment method is chosen.
        bottomSheet.setVisibility(View.GONE);
        // The ATM-PIN and secure-3D labels are replaced only when the response gives a non-empty
        // string. Otherwise the layout's own text stays.
        if (cardResponse != null && cardResponse.getAtmPinData() != null) {
            if (cardResponse.getAtmPinData().getAtmPin() != null && cardResponse.getAtmPinData().getAtmPin().length() > 0) {
                atmPinLayoutTextView.setText(cardResponse.getAtmPinData().getAtmPin());
                savedCardAtmPinLayoutTextView.setText(cardResponse.getAtmPinData().getAtmPin());
            }
            if (cardResponse.getAtmPinData().getSecure3d() != null && cardResponse.getAtmPinData().getSecure3d().length() > 0) {
                securedPasswordLayoutTextView.setText(cardResponse.getAtmPinData().getSecure3d());
                savedCardSecuredPasswordTextView.setText(cardResponse.getAtmPinData().getSecure3d());
            }
        }

        // The save-card rows for both card forms are shown only when the card response's check
        // flag equals "1", ignoring case. A null response or flag hides them.
        if (cardResponse != null && cardResponse.getJuspay_check() != null && cardResponse.getJuspay_check().equalsIgnoreCase("1")) {
            saveDebitCardDetailLayout.setVisibility(View.VISIBLE);
            saveCardDetailLayout.setVisibility(View.VISIBLE);
        } else {
            saveDebitCardDetailLayout.setVisibility(View.GONE);
            saveCardDetailLayout.setVisibility(View.GONE);
        }
        populateSavedCards();
        updateHeaderIcons();
        // Requires amount to be a numeric string from the launching intent's extras; if the extras
        // were missing it is null and Float.parseFloat throws, which ends onCreate. "250" displays
        // as the rupee_string resource followed by 250.00. String.format uses the device's default
        // locale, so the decimal separator follows that locale.
        amountText.setText(getResources().getString(R.string.rupee_string) + String.format("%.2f", Float.parseFloat(amount)));
        populatePaymentOptions();

        // Authentication option rows: the tapped row is checked, the others unchecked
        atmPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                securedPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                otpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                atmPinImageView.setTag("atmPin");
                securedPasswordImageView.setTag("");
                otpImageView.setTag("");
            }
        });
        // In this handler the "atmPin" tag goes on securedPasswordImageView, not on otpImageView.
        // Anything that reads the tags sees it that way.
        otpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                atmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                securedPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                atmPinImageView.setTag("");
                securedPasswordImageView.setTag("atmPin");
                otpImageView.setTag("");
            }
        });
        // Here the tag goes on otpImageView. A reader that maps tags back to options must follow
        // these exact pairings.
        securedPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                securedPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                atmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                otpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                atmPinImageView.setTag("");
                securedPasswordImageView.setTag("");
                otpImageView.setTag("atmPin");
            }
        });
        creditCardAtmPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                creditCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                creditCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                creditCardAtmPinImageView.setTag("atmPin");
                creditCardSecuredPasswordImageView.setTag("");
                creditCardOtpImageView.setTag("");
            }
        });
        // Same tag pairing as the debit group: an OTP tap tags the secured-password image view.
        creditCardOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                creditCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                creditCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                creditCardAtmPinImageView.setTag("");
                creditCardSecuredPasswordImageView.setTag("atmPin");
                creditCardOtpImageView.setTag("");
            }
        });
        creditCardSecuredPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                creditCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                creditCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                creditCardAtmPinImageView.setTag("");
                creditCardSecuredPasswordImageView.setTag("");
                creditCardOtpImageView.setTag("atmPin");
            }
        });
        savedCardAtmPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                savedCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                savedCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                savedCardAtmPinImageView.setTag("atmPin");
                savedCardSecuredPasswordImageView.setTag("");
                savedCardOtpImageView.setTag("");
            }
        });
        // Same tag pairing for the saved-card group.
        savedCardOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                savedCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                savedCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                savedCardAtmPinImageView.setTag("");
                savedCardSecuredPasswordImageView.setTag("atmPin");
                savedCardOtpImageView.setTag("");
            }
        });
        savedCardSecuredPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                savedCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                savedCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                savedCardAtmPinImageView.setTag("");
                savedCardSecuredPasswordImageView.setTag("");
                savedCardOtpImageView.setTag("atmPin");
            }
        });

        // The credit and debit save-card rows both toggle the single saveCardChecked flag. Each
        // row updates only its own icon, so after a toggle on one row the other row's icon can
        // differ from the flag.
        saveCreditCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2131231202 is set when the flag turns false and 2131231206 when it turns true.
                // The onCreate default is true with 2131231206.
                if (saveCardChecked) {
                    saveCardChecked = false;
                    try {
                        saveCreditCardImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                    } catch (Exception e) {
                        saveCreditCardImageView.setImageDrawable(getResources().getDrawable(2131231202));
                    }
                } else {
                    saveCardChecked = true;
                    try {
                        saveCreditCardImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                    } catch (Exception e) {
                        saveCreditCardImageView.setImageDrawable(getResources().getDrawable(2131231206));
                    }
                }
            }
        });

        saveDebitCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveCardChecked) {
                    saveCardChecked = false;
                    try {
                        saveDebitCardImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                    } catch (Exception e) {
                        saveDebitCardImageView.setImageDrawable(getResources().getDrawable(2131231202));
                    }
                } else {
                    saveCardChecked = true;
                    try {
                        saveDebitCardImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                    } catch (Exception e) {
                        saveDebitCardImageView.setImageDrawable(getResources().getDrawable(2131231206));
                    }
                }
            }
        });

        // Tapping the dimmed area goes through the close handler, so both ways of dismissing the
        // sheet run the same reset.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTextView.performClick();
            }
        });
        // Clears the form, hides the sheet, drops every method selection, the chosen card type and
        // the saved card, unticks the checkbox array when there is one, and then redraws.
        // payuSelected is not touched here.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
                resetForm();
                dimLayout.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.GONE);
                creditCardSelected = false;
                debitCardSelected = false;
                upiSelected = false;
                cashCardSelected = false;
                netBankingSelected = false;
                walletSelected = false;
                emiSelected = false;
                lazyPaySelected = false;
                addMoneySelected = false;
                // Resetting paymentInProgress here also matters for onPayment, which reaches this
                // handler through dimLayout.
                paymentInProgress = false;
                cardType = null;
                savedCard = null;
                // The checkboxes array may not exist yet, so it is filled only when non-null. Its
                // length is left unchanged.
                if (checkboxes != null) {
                    Arrays.fill(checkboxes, Boolean.FALSE);
                }
                refreshPaymentView();
            }
        });
        // Each method row toggles its own flag and clears every other method flag, so at most one
        // method is selected at a time. Tapping a selected row a second time deselects it.
        // cardType and savedCard are not cleared by these rows.
        lazyPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lazyPaySelected) {
                    lazyPaySelected = false;
                } else {
                    lazyPaySelected = true;
                }
                creditCardSelected = false;
                payuSelected = false;
                debitCardSelected = false;
                upiSelected = false;
                cashCardSelected = false;
                netBankingSelected = false;
                walletSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (creditCardSelected) {
                    creditCardSelected = false;
                } else {
                    creditCardSelected = true;
                }
                lazyPaySelected = false;
                payuSelected = false;
                debitCardSelected = false;
                upiSelected = false;
                cashCardSelected = false;
                netBankingSelected = false;
                walletSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        debitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (debitCardSelected) {
                    debitCardSelected = false;
                } else {
                    debitCardSelected = true;
                }
                lazyPaySelected = false;
                payuSelected = false;
                creditCardSelected = false;
                upiSelected = false;
                cashCardSelected = false;
                netBankingSelected = false;
                walletSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        upiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upiSelected) {
                    upiSelected = false;
                } else {
                    upiSelected = true;
                }
                lazyPaySelected = false;
                creditCardSelected = false;
                payuSelected = false;
                debitCardSelected = false;
                cashCardSelected = false;
                netBankingSelected = false;
                walletSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        netBankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (netBankingSelected) {
                    netBankingSelected = false;
                } else {
                    netBankingSelected = true;
                }
                lazyPaySelected = false;
                payuSelected = false;
                cashCardSelected = false;
                upiSelected = false;
                creditCardSelected = false;
                debitCardSelected = false;
                walletSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        cashCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cashCardSelected) {
                    cashCardSelected = false;
                } else {
                    cashCardSelected = true;
                }
                lazyPaySelected = false;
                creditCardSelected = false;
                payuSelected = false;
                upiSelected = false;
                debitCardSelected = false;
                netBankingSelected = false;
                walletSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (walletSelected) {
                    walletSelected = false;
                } else {
                    walletSelected = true;
                }
                lazyPaySelected = false;
                cashCardSelected = false;
                payuSelected = false;
                upiSelected = false;
                netBankingSelected = false;
                creditCardSelected = false;
                debitCardSelected = false;
                emiSelected = false;
                addMoneySelected = false;
                refreshPaymentView();
            }
        });
        lazyPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
        upiPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });

        // Card number watchers: show the detected card brand icon once enough digits are entered
        creditCardNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 8) {
                    // Brand names are compared without regard to case against string resources, so
                    // a change to those resources changes which icon is chosen.
                    CardType type = CardType.fromCardNumber(editable.toString());
                    if (type.name.equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231498));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231498));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_mastercard))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231512));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231512));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_maestro))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231511));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231511));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_rupay))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231516));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231516));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_visa))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231519));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231519));
                        }
                    } else if (!type.name.equalsIgnoreCase(getString(R.string.popular_discover))
                            && !type.name.equalsIgnoreCase(getString(R.string.popular_discover_card))) {
                        if (!type.name.equalsIgnoreCase(getString(R.string.popular_jcb_card))
                                && !type.name.equalsIgnoreCase(getString(R.string.popular_jcb))) {
                            RequestCreator requestCreator = Picasso.with(ABPaymentFragmentAddMoney.this).load(type.name);
                            requestCreator.i(R.drawable.progress_animate);
                            requestCreator.into(activeCreditTypeImageView);
                        } else {
                            try {
                                activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231508));
                            } catch (Exception e) {
                                activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231508));
                            }
                        }
                    } else {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231501));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231501));
                        }
                    }
                    // Once an icon is picked, the strip of accepted card types is hidden and any
                    // earlier field error is cleared.
                    creditTypeMainLayout.setVisibility(View.GONE);
                    activeCreditTypeImageView.setVisibility(View.VISIBLE);
                    creditCardNoEditText.setError(null);
                } else if (editable.length() < 8) {
                    creditTypeMainLayout.setVisibility(View.VISIBLE);
                    activeCreditTypeImageView.setVisibility(View.GONE);
                    creditCardNoEditText.setError(null);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() > 8) {
                    CardType type = CardType.fromCardNumber(sequence.toString());
                    if (type.name.equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231498));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231498));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_mastercard))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231512));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231512));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_maestro))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231511));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231511));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_rupay))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231516));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231516));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_visa))) {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231519));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231519));
                        }
                    } else if (!type.name.equalsIgnoreCase(getString(R.string.popular_discover))
                            && !type.name.equalsIgnoreCase(getString(R.string.popular_discover_card))) {
                        if (!type.name.equalsIgnoreCase(getString(R.string.popular_jcb_card))
                                && !type.name.equalsIgnoreCase(getString(R.string.popular_jcb))) {
                            RequestCreator requestCreator = Picasso.with(ABPaymentFragmentAddMoney.this).load(type.name);
                            requestCreator.i(R.drawable.progress_animate);
                            requestCreator.into(activeCreditTypeImageView);
                        } else {
                            try {
                                activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231508));
                            } catch (Exception e) {
                                activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231508));
                            }
                        }
                    } else {
                        try {
                            activeCreditTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231501));
                        } catch (Exception e) {
                            activeCreditTypeImageView.setImageDrawable(getResources().getDrawable(2131231501));
                        }
                    }
                    creditTypeMainLayout.setVisibility(View.GONE);
                    activeCreditTypeImageView.setVisibility(View.VISIBLE);
                    creditCardNoEditText.setError(null);
                } else if (sequence.length() < 8) {
                    creditTypeMainLayout.setVisibility(View.VISIBLE);
                    activeCreditTypeImageView.setVisibility(View.GONE);
                    creditCardNoEditText.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }
        });
        // Mirror of the credit watcher for the debit form, writing to activeDebitTypeImageView and
        // debitTypeMainLayout. The same gap at exactly 8 characters applies.
        debitCardNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 8) {
                    CardType type = CardType.fromCardNumber(editable.toString());
                    if (type.name.equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231498));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231498));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_mastercard))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231512));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231512));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_maestro))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231511));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231511));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_rupay))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231516));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231516));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_visa))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231519));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231519));
                        }
                    } else if (!type.name.equalsIgnoreCase(getString(R.string.popular_discover))
                            && !type.name.equalsIgnoreCase(getString(R.string.popular_discover_card))) {
                        if (!type.name.equalsIgnoreCase(getString(R.string.popular_jcb_card))
                                && !type.name.equalsIgnoreCase(getString(R.string.popular_jcb))) {
                            RequestCreator requestCreator = Picasso.with(ABPaymentFragmentAddMoney.this).load(type.name);
                            requestCreator.i(R.drawable.progress_animate);
                            requestCreator.into(activeDebitTypeImageView);
                        } else {
                            try {
                                activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231508));
                            } catch (Exception e) {
                                activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231508));
                            }
                        }
                    } else {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231501));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231501));
                        }
                    }
                    debitTypeMainLayout.setVisibility(View.GONE);
                    activeDebitTypeImageView.setVisibility(View.VISIBLE);
                    debitCardNoEditText.setError(null);
                } else if (editable.length() < 8) {
                    debitTypeMainLayout.setVisibility(View.VISIBLE);
                    activeDebitTypeImageView.setVisibility(View.GONE);
                    debitCardNoEditText.setError(null);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() > 8) {
                    CardType type = CardType.fromCardNumber(sequence.toString());
                    if (type.name.equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231498));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231498));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_mastercard))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231512));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231512));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_maestro))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231511));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231511));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_rupay))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231516));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231516));
                        }
                    } else if (type.name.equalsIgnoreCase(getString(R.string.popular_card_visa))) {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231519));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231519));
                        }
                    } else if (!type.name.equalsIgnoreCase(getString(R.string.popular_discover))
                            && !type.name.equalsIgnoreCase(getString(R.string.popular_discover_card))) {
                        if (!type.name.equalsIgnoreCase(getString(R.string.popular_jcb_card))
                                && !type.name.equalsIgnoreCase(getString(R.string.popular_jcb))) {
                            RequestCreator requestCreator = Picasso.with(ABPaymentFragmentAddMoney.this).load(type.name);
                            requestCreator.i(R.drawable.progress_animate);
                            requestCreator.into(activeDebitTypeImageView);
                        } else {
                            try {
                                activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231508));
                            } catch (Exception e) {
                                activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231508));
                            }
                        }
                    } else {
                        try {
                            activeDebitTypeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231501));
                        } catch (Exception e) {
                            activeDebitTypeImageView.setImageDrawable(getResources().getDrawable(2131231501));
                        }
                    }
                    debitTypeMainLayout.setVisibility(View.GONE);
                    activeDebitTypeImageView.setVisibility(View.VISIBLE);
                    debitCardNoEditText.setError(null);
                } else if (sequence.length() < 8) {
                    debitTypeMainLayout.setVisibility(View.VISIBLE);
                    activeDebitTypeImageView.setVisibility(View.GONE);
                    debitCardNoEditText.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }
        });
        // The failure row stays hidden until a failed payment response arrives.
        addMoneyFailureLayout.setVisibility(View.GONE);
        addMoneyFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the message kept from the last failed response. It is null if no failure
                // has happened yet.
                showFailureDialog(failureMessage);
            }
        });
        // The field is emptied and its error cleared before the picker opens, so a cancelled
        // picker leaves the field blank. Exceptions from the popup are logged and swallowed, so a
        // failed popup does not crash the tap.
        creditExpiryMonthEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditExpiryMonthEditText.setText("");
                creditExpiryMonthEditText.setError(null);
                try {
                    // Only the title string is passed to the picker, and the credit and debit
                    // month fields pass the same title.
                    showListPopup(getString(R.string.expirymonth));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        creditExpiryYearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creditExpiryYearEditText.setText("");
                creditExpiryYearEditText.setError(null);
                try {
                    showListPopup(getString(R.string.expiryyear));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        debitExpiryMonthEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                debitExpiryMonthEditText.setText("");
                debitExpiryMonthEditText.setError(null);
                try {
                    showListPopup(getString(R.string.expirymonth));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        debitExpiryYearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                debitExpiryYearEditText.setText("");
                debitExpiryYearEditText.setError(null);
                try {
                    showListPopup(getString(R.string.expiryyear));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // The bank picker opens only when the popular-bank list has entries. The full list is
        // added only when it is non-empty too. The choice comes back to this activity under
        // request code 1009.
        selectNetBankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightNavArgs = new Bundle();
                rightNavArgs.putString("TAG", "ABPaymentFragAddMoney");
                // Both lists are passed by reference in the Bundle under the keys
                // "popularNetBanking" and "netbankinglist"; the screen that opens reads those
                // keys.
                if (popularNetBankingList != null && popularNetBankingList.size() > 0) {
                    rightNavArgs.putSerializable("popularNetBanking", popularNetBankingList);
                    if (netBankingList != null && netBankingList.size() > 0) {
                        rightNavArgs.putSerializable("netbankinglist", netBankingList);
                    }
                    Intent intent = new Intent(ABPaymentFragmentAddMoney.this, ABRightNavigationFragmentNew.class);
                    intent.putExtra("searchInfo", rightNavArgs);
                    startActivityForResult(intent, 1009);
                }
            }
        });
        // The keyboard's Done action on the name field acts like tapping that form's pay button,
        // so it goes through the same makePayment path.
        creditCardNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    creditPayNowButton.performClick();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        debitCardNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    debitPayNowButton.performClick();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        // Every pay button calls the same makePayment; which form's data is sent depends on the
        // selection flags, not on which button was tapped.
        creditPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
        debitPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
        netBankPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
        cashCardPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
        walletPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
        savedCardPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment();
            }
        });
    }

    /**
     * Dialogs still showing are dismissed so they are not left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * The home arrow hides the keyboard before going back, and the event still goes on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            appUtils.hideKeyboard(this);
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPayment(ABPaymentResponse response) {
        // Cleared before anything else so that a later payment is not blocked, including when the
        // response turns out to be null.
        paymentInProgress = false;
        dismissProgress();
        // Runs the close handler before the response is read, so the form, the bottom sheet and
        // every selection flag are reset whatever the outcome.
        dimLayout.performClick();
        // A null response or a null message changes nothing beyond the reset above: no result is
        // set and no failure is shown. When a message is present, getStatus() must also be
        // non-null, because equalsIgnoreCase is called on it directly.
        if (response != null && response.getMessage() != null) {
            // Only the status "Success", in any letter case, counts as success. Saved-card
            // analytics are sent before the result is set.
            if (response.getStatus().equalsIgnoreCase("Success")) {
                sendSavedCardAnalytics();
                Intent intent = new Intent();
                intent.putExtra("Success_message", response.getMessage());
                intent.putExtra("amount", amount);
                // The caller reads result code 10011 and the "Success_message" and "amount"
                // extras. The amount returned is the same string that arrived in the launching
                // intent.
                setResult(10011, intent);
                finish();
            } else {
                // On failure the amount row is swapped for the failure row. The message is also
                // kept in failureMessage so that tapping the failure row can show it again in a
                // dialog.
                failureText.setText(response.getMessage());
                amountLayout.setVisibility(View.GONE);
                addMoneyFailureLayout.setVisibility(View.VISIBLE);
                failureMessage = response.getMessage();
            }
        }
    }

    /**
     * Orders views by the string form of their tags. If either view or either tag is null the
     * result is always -1, whatever the order of the arguments.
     */
    private class ViewTagComparator implements Comparator<View> {
        @Override
        public int compare(View first, View second) {
            return first != null && first.getTag() != null && second != null && second.getTag() != null
                    ? first.getTag().toString().compareTo(second.getTag().toString()) : -1;
        }
    }
}
