/*
 * Runs the add-money payment screen. onCreate reads the payment options response, the amount and
 * the saved cards from the intent extras, looks up the views, builds the saved-card strip and the
 * option rows, and wires every click handler. Each option row's handler clears the other
 * xxxSelected flags, toggles its own and calls refreshPaymentView, which opens the bottom sheet on
 * that option's form. A pay button then calls makePayment, which routes by flag to a validator or
 * start method that fills addMoneyRequest and sends it through ABConnectionManager.addAbhicash.
 * The reply either opens the PayU custom browser, when the chosen option's enable_paybiz is "1",
 * or starts ABPaymentActivityAddMoney for a result; status checks go through checkPaymentStatus,
 * and success returns result 10011 with the message and amount to the caller. The flags, the
 * selection fields selectedBank, selectedNetBank, cardType and savedCard, the paymentInProgress
 * guard and requestState are shared by all of these methods.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.PaymentPostParams;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import androidx.cardview.widget.CardView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import com.zensavel.mobile.utils.CardType;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import java.util.HashMap;
import java.util.Map;
import android.text.TextUtils;
import java.util.Arrays;
import com.zensavel.mobile.utils.CardNumberTextWatcher;
import com.zensavel.mobile.utils.CreditCard;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import com.payu.india.Model.PostData;
import java.util.Date;
import java.util.Locale;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import com.zensavel.mobile.ABPaymentActivityAddMoney;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import androidx.appcompat.widget.Toolbar;
import com.google.gson.Gson;
import java.util.Comparator;

/**
 * Runs as an activity that receives network outcomes through the two ABConnectionManager callback
 * interfaces it implements. As an Animation.AnimationListener it is registered on
 * bottomUpAnimation in onCreate. Every method reads and writes the same instance fields, so the
 * selection state set by one click handler is what the next refresh, validator or callback sees.
 */
public class ABPaymentFragmentAddMoney extends BaseActivity implements
        ABConnectionManager.PaymentCallback, ABConnectionManager.PaymentCheckCallback, Animation.AnimationListener {

    private TextView amountTextView;
    private EditText cardNumberEditText;
    private LinearLayout popularBanksLayout;
    private LinearLayout netBankingHeaderLayout;
    private TextView walletBalanceTextView;
    private EditText expiryMonthEditText;
    private LinearLayout otherBanksLayout;
    private TextView paymentTitleTextView;
    private HorizontalScrollView paymentTypesScrollView;
    private EditText expiryYearEditText;
    private LinearLayout bankListLayout;
    private TextView paymentMessageTextView;
    private LinearLayout creditCardLayout;
    private EditText cvvEditText;
    private LinearLayout walletListLayout;
    private TextView retryTextView;
    private LinearLayout debitCardLayout;
    private EditText cardHolderNameEditText;
    private LinearLayout cashCardListLayout;
    private TextView cancelTextView;
    private LinearLayout netBankingLayout;
    private EditText cardNicknameEditText;
    private LinearLayout savedCardListLayout;
    /**
     * Created in launchPayuPayment with environment 0 for each PayU attempt. It holds the PayU
     * post data only when PaymentPostParams returned code 0. startPayuPayment reads both its
     * environment, to choose the endpoint, and its data string, to pull out the key and
     * transaction id.
     */
    private PayuConfig payuConfig;
    private LinearLayout cashCardLayout;
    private RelativeLayout cardFormRelativeLayout;
    private LinearLayout cardDetailsLayout;
    /**
     * Built fresh by launchPayuPayment for each PayU attempt from paymentResponse, currentUser and
     * the card or bank fields. It is then handed to PaymentPostParams.
     */
    private PaymentParams paymentParams;
    private LinearLayout walletLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout offerLayout;
    private User user;
    private LinearLayout savedCardsLayout;
    private ArrayAdapter<String> monthAdapter;
    private LinearLayout couponLayout;
    private String orderId;
    private Button payButton;
    private ArrayAdapter<String> yearAdapter;
    private LinearLayout lazyPayDetailLayout;
    private String paymentGatewayName;
    private Button cancelButton;
    /**
     * Card number text copied from the credit or debit form by the validators before their length
     * and checksum checks. startPayment and launchPayuPayment read it.
     */
    private String cardNumber;
    private LinearLayout paymentDetailsTitleLayout;
    private boolean isPayuPayment;
    private Button proceedButton;
    private String expiryMonth;
    private LinearLayout headerLayout;
    private TextView creditCardTextView;
    /**
     * Four-digit year text picked in the expiry popup, which the CreditCard checks parse as an
     * int. The credit CardType.MAESTRO path sets it to null and the debit one to the empty string.
     */
    private String expiryYear;
    private LinearLayout paymentSheetLayout;
    private TextView debitCardTextView;
    private String selectedBankCode;
    private TextView netBankingTextView;
    private TextView cardErrorTextView;
    private String selectedBankName;
    private ImageView creditCardImageView;
    private TextView expiryErrorTextView;
    private String selectedWalletCode;
    private ImageView debitCardImageView;
    private TextView cvvErrorTextView;
    private String selectedWalletName;
    private ImageView netBankingImageView;
    private Boolean[] paymentTypeExpanded;
    private AlertDialog confirmDialog;
    private ImageView cashCardImageView;
    private View lazyPayView;
    private AlertDialog errorDialog;
    private ImageView walletImageView;
    private TextView saveCardTextView;
    private boolean isCardValid;
    private ImageView savedCardImageView;
    private LinearLayout cardNumberLayout;
    private ABPaymentCardType selectedBankType;
    private ImageView cardTypeImageView;
    private LinearLayout expiryLayout;
    /**
     * Set in onPaymentResult, only for a "Success" status with a non-empty reference.
     * launchPayuPayment, startGatewayRequest, sendPaymentRequest and the 10017 result branch all
     * read its reference, so they must not run before a successful reply has been stored.
     */
    private ABPaymentResponse paymentResponse;
    private ImageView expandCreditImageView;
    private LinearLayout cvvLayout;
    private Animation slideUpAnimation;
    private ImageView expandDebitImageView;
    private LinearLayout cardHolderLayout;
    private Animation slideDownAnimation;
    private ImageView expandNetBankingImageView;
    private LinearLayout nicknameLayout;
    /**
     * Replaced by every start method before sending. onPaymentResult reads its payment mode to
     * pick the PayU branch and passes the whole object to ABPaymentActivityAddMoney in the other
     * flow.
     */
    private ABPaymentRequestAddMoney addMoneyRequest;
    private ImageView expandCashCardImageView;
    private LinearLayout saveCardLayout;
    private String transactionId;
    private LinearLayout creditCardIconsLayout;
    private EditText couponEditText;
    private ABPaymentGatewayRequest paymentGatewayRequest;
    private LinearLayout debitCardIconsLayout;
    private boolean isExpiryValid;
    private int selectedPaymentType;
    private LinearLayout netBankingIconsLayout;
    private boolean isCvvValid;
    private boolean isSavedCardsLoaded;
    private ArrayList<ABPaymentCardType> paymentCardTypes;
    private LinearLayout cashCardIconsLayout;
    private float walletAmount;
    private String cardToken;
    private ArrayList<ABPaymentSeqOrder> paymentSeqOrders;
    private LinearLayout walletIconsLayout;
    private float addAmount;
    private ABPaymentCardResponse paymentCardResponse;
    private ArrayList<ABPaymentCardType> creditCardTypes;
    private LinearLayout creditCardContentLayout;
    private float convenienceFee;
    private LinearLayout cashCardHeaderLayout;
    private ArrayList<ABPaymentCardType> debitCardTypes;
    private LinearLayout debitCardContentLayout;
    private float totalAmount;
    private LinearLayout walletHeaderLayout;
    private ArrayList<ABPaymentCardType> netBankingTypes;
    private LinearLayout netBankingContentLayout;
    /**
     * Set in onCreate, where its current year seeds the year list. showListPopup reuses it to
     * convert the picked expiry into a two-digit year.
     */
    private Calendar calendar;
    private LinearLayout savedCardHeaderLayout;
    private ArrayList<ABPaymentCardType> cashCardTypes;
    private LinearLayout cashCardContentLayout;
    private String cardBin;
    private ImageView creditCardArrowImageView;
    private ArrayList<ABPaymentCardType> walletTypes;
    private LinearLayout walletContentLayout;
    private ABPaymentCardType selectedWalletType;
    private ImageView debitCardArrowImageView;
    private ArrayList<ABSavedCardType> savedCards;
    private LinearLayout savedCardsContentLayout;
    private ABPaymentCardType selectedCashCardType;
    private ImageView netBankingArrowImageView;
    /**
     * Offer chosen by an offer detail row's pay button. startCardlessPayment reads it for mode "6"
     * and does nothing while it is null.
     */
    private ABPaymentCardType selectedCardType;
    private LinearLayout paymentOptionsLayout;
    private TextView cardTypeTextView;
    private ImageView cashCardArrowImageView;
    private ABSavedCardType selectedSavedCard;
    private boolean isCreditCardSelected;
    private TextView bankNameTextView;
    private ImageView walletArrowImageView;
    /**
     * Mode code of the latest attempt, from "1" to "9". Each start method writes it and copies it
     * into addMoneyRequest.
     */
    private String paymentMode;
    private boolean isDebitCardSelected;
    private ImageView savedCardArrowImageView;
    private View rootView;
    private boolean isNetBankingSelected;
    private LinearLayout paymentSuccessLayout;
    private CoordinatorLayout mainLayout;
    private boolean isCashCardSelected;
    private TextView couponTextView;
    private LinearLayout paymentFailureLayout;
    private ArrayList<ABPaymentCardType> popularNetBankingTypes;
    private boolean isWalletSelected;
    private TextView offerTextView;
    private LinearLayout paymentPendingLayout;
    private ArrayList<ABPaymentCardType> allNetBankingTypes;
    private boolean isSavedCardSelected;
    private TextView convenienceFeeTextView;
    private LinearLayout paymentStatusLayout;
    private ArrayList<ABPaymentCardType> filteredCardTypes;
    private boolean isSaveCardChecked;
    private TextView totalAmountTextView;
    private ImageView paymentStatusImageView;
    /**
     * Recreated on every year pick, first as the MM/yyyy parser and then as the yy formatter.
     */
    private SimpleDateFormat dateFormat;
    private boolean isPaymentInProgress;
    private TextView savedCardTextView;
    private ImageView successImageView;
    private Bundle extras;
    private Dialog progressDialog;
    private TextView cashCardTextView;
    private ImageView failureImageView;
    private boolean isAddMoneyFlow;
    private ImageView saveCardCheckImageView;
    private TextView walletTextView;
    private LinearLayout cardOffersLayout;
    private AppPreferences appPreferences;
    private EditText savedCardCvvEditText;
    private TextView noteTextView;
    private LinearLayout bankOffersLayout;
    private ImageView backImageView;
    private EditText bankSearchEditText;
    private TextView headerTextView;
    private LinearLayout walletOffersLayout;
    private ImageView closeImageView;
    private EditText walletSearchEditText;
    private LinearLayout creditCardHeaderLayout;
    private LinearLayout retryLayout;
    private TextView titleTextView;
    private EditText mobileNumberEditText;
    private LinearLayout debitCardHeaderLayout;
    private LinearLayout actionButtonsLayout;
    private String cvv = "";
    private int selectedPosition = 0;
    private int retryCount = 0;

    public ABPaymentFragmentAddMoney() {
        String statusUrlPattern = ".*" + ABConnectionManager.baseUrl + "/paymentstatus.*";
        String mobileUrlPattern = ".*" + ABConnectionManager.baseUrl + "/mobile.*";
    }

    private void addPaymentTypeIcons(String fragmentType, ArrayList<ABPaymentCardType> cardTypes,
                                     LinearLayout bottomSheetLayout) {
        // Cleared before filling, so calling this again for the same container replaces its icons
        // instead of appending a second set. When fragmentType is null or matches none of the
        // recognised category strings, the container is only cleared.
        bottomSheetLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        // Credit and debit lists share one branch because both are matched against the same brand
        // name strings. Names are compared with equalsIgnoreCase against string resources, so
        // matching follows whatever text those resources hold.
        if (fragmentType != null && (fragmentType.equalsIgnoreCase(getString(R.string.credit_cards)) ||
                fragmentType.equalsIgnoreCase(getString(R.string.debit_cards)))) {
            // Only entries whose name matches one of the known strings below add an icon and raise
            // count, so unmatched entries are skipped without using up one of the four slots.
            // Example: names [unknown, A, B, C, D, E], all known except the first, give icons for
            // A to D, and the loop stops before E.
            int count = 0; // Track the number of valid icons added

            for (int i = 0; i < cardTypes.size() && count < 4; i++) { // Stop after 4 icons
                // Inflated without a parent, so the include view has no layout params until
                // addView attaches it. The icon inside keeps the params its layout file gives it.
                View includeView = inflater.inflate(R.layout.include_credit_debit_type_layout, null);
                ImageView imageView = includeView.findViewById(R.id.typeIconImageView);

                // The cast requires the icon's parent in include_credit_debit_type_layout to be a
                // LinearLayout, or a ClassCastException is thrown. Width and height are forced to
                // WRAP_CONTENT so each icon takes its drawable's own size.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(params);

                // getPayTypeName() is called on directly, so every entry needs a non-null name.
                // The first matching string wins and the remaining tests are skipped.
                if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                    // ContextCompat.getDrawable is tried first. If it throws, the same resource id
                    // is loaded through Resources.getDrawable instead, and this pattern repeats
                    // for every icon below.
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231498));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231498));
                    }
                    // count rises and the view is added only inside a matching branch. An entry
                    // that matches nothing leaves an inflated view that is dropped when the loop
                    // moves on.
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_card_mastercard))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231512));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231512));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_card_maestro))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231511));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231511));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_card_rupay))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231516));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231516));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_card_visa))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231519));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231519));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_discover)) ||
                        cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_discover_card))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231501));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231501));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_jcb_card)) ||
                        cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_jcb))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231508));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231508));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                }
            }
        } else if (fragmentType != null && fragmentType.equalsIgnoreCase(getString(R.string.netBanking))) {
            int count = 0; // Track the number of valid icons added

            for (int i = 0; i < cardTypes.size() && count < 4; i++) { // Stop after 4 icons
                View includeView = inflater.inflate(R.layout.include_credit_debit_type_layout, null);
                ImageView imageView = includeView.findViewById(R.id.typeIconImageView);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(params);

                if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_axis))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231499));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231499));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_kotak_mahindra)) ||
                        cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_kotak))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231510));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231510));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_citi)) ||
                        cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_citi_netbank))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231500));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231500));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_hdfc))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231503));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231503));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_icici)) ||
                        cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_icici_netbank))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231505));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231505));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_sbi))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231517));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231517));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                }
            }
        } else if (fragmentType != null && (fragmentType.equalsIgnoreCase(getString(R.string.cash_cards)) ||
                fragmentType.equalsIgnoreCase(getString(R.string.wallet)))) {
            int count = 0; // Track the number of valid icons added

            for (int i = 0; i < cardTypes.size() && count < 4; i++) { // Stop after 4 icons
                View includeView = inflater.inflate(R.layout.include_credit_debit_type_layout, null);
                ImageView imageView = includeView.findViewById(R.id.typeIconImageView);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(params);

                // Two name strings map to the same icon in this branch.
                if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.airtel_money)) ||
                        cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.airtel_money_new))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231496));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231496));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.freecharge))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231502));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231502));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.jio_money))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231509));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231509));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.mobikwik))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231513));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231513));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.patym))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231515));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231515));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                } else if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.ola_money))) {
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231514));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231514));
                    }
                    count++;
                    bottomSheetLayout.addView(includeView);
                }
            }
        }
    }

	/**
	 * Scrolled by the saved-card row click so that the tapped row moves towards the left edge. Its
	 * first child is cast to LinearLayout in that scroll runnable.
	 */
	private HorizontalScrollView easyPaymentScrollView;
	/**
	 * Holds one inflated include_easypayment row per saved card. Both the row click handler and
	 * the pay button depend on child index matching card index.
	 */
	private LinearLayout fastEasyLayout;
	/**
	 * Shown only when savedPaymentCards has entries. sortTabViews re-adds it as the first child of
	 * paymentCompleteDetailLayout.
	 */
	private LinearLayout fastEasyCompleteLayout;
	private ImageView headerLogo;
	private LinearLayout atmPinLayout;
	/**
	 * Option flags. Each option row's handler clears the others and toggles its own, makePayment
	 * routes on the first one that is set, and refreshPaymentView shows the matching form.
	 * emiSelected marks an offer and addMoneySelected a saved card.
	 */
	private boolean upiSelected;
	private boolean walletSelected;
	/**
	 * Payment options response from the intent extra "paymentTypesResponse". Without extras it
	 * stays null, and populatePaymentOptions then does nothing.
	 */
	private ABPaymentCardResponse cardResponse;
	/**
	 * Wallet list from cardResponse.getWallets(), which drives the wallet rows and the wallet icon
	 * strips.
	 */
	private ArrayList<ABPaymentCardType> cardTypes;
	private LinearLayout upiDescCompleteLayout;
	private ArrayList<ABPaymentCardType> bankTypes;
	private ImageView otpImageView;
	/**
	 * From the intent extra "savedPaymentCardTypeList". Row i of fastEasyLayout stands for entry
	 * i, and the pay button reads entries by its tag.
	 */
	private ArrayList<ABSavedCardType> savedPaymentCards;
	/**
	 * The cash card or wallet entry currently marked. refreshPaymentView and resetForm clear it,
	 * and startCashCardPayment reads it for both modes "4" and "5".
	 */
	private ABPaymentCardType selectedBank;
	/**
	 * Option entry behind the current request. The start methods set it, refreshPaymentView and
	 * closeTextView clear it, and onPaymentResult checks its enable_paybiz. launchPayuPayment also
	 * reads its PG code for net banking.
	 */
	private ABPaymentCardType cardType;
	private ImageView savedCardAtmPinImageView;
	/**
	 * Saved card picked by a row's pay button after its CVV check passed. The pay button resets it
	 * to null at the start of every tap, and closeTextView also clears it.
	 */
	private ABSavedCardType savedCard;
	private boolean payuSelected;
	private TextView payableAmountTextView;
	private ImageView savedCardOtpImageView;
	/**
	 * CVV typed for savedCard. It is sent in the mode "9" request and to PayU for the token
	 * payment.
	 */
	private String savedCardCvv;
	private boolean creditCardSelected;
	private ImageView savedCardSecuredPasswordImageView;
	private boolean debitCardSelected;
	private boolean netBankingSelected;
	private boolean emiSelected;
	private boolean cashCardSelected;
	private boolean lazyPaySelected;
	private TextView easyPayTitleTextView;
	private boolean addMoneySelected;
	/**
	 * AppPreferences instance assigned first thing in onCreate. Fonts, keyboard handling, logging,
	 * user lookup and analytics all go through it, so it must be set before any of those.
	 */
	private AppPreferences appUtils;
	/**
	 * Used together with iconWidth as the list icon size. When either is 0 the list icons use a
	 * default dimension instead.
	 */
	private int currentStep = 0;

	// Builds one selectable item per saved card, with CVV entry and a pay button.
	private void populateSavedCards()
	{
		// Rows are built only when there is at least one saved card. Null and empty lists both
		// take the else branch.
		if(savedPaymentCards!= null && savedPaymentCards.size() > 0)
		{
			fastEasyCompleteLayout.setVisibility(View.VISIBLE);
			// Rows are rebuilt from scratch each call. Child i of fastEasyLayout must stay the row
			// for savedPaymentCards.get(i), because the row click handler looks rows up by that index.
			fastEasyLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			for(int i = 0; i<savedPaymentCards.size(); i++)
			{
				// Inflated without a parent. Every view of the row is looked up inside this
				// inflated tree.
				View easyPayView = inflater.inflate(R.layout.include_easypayment, null);


				ImageView logoImageView = (ImageView) easyPayView.findViewById(R.id.logoImageView);
				TextView textViewBankTitle = (TextView) easyPayView.findViewById(R.id.bankTitleTextView);
				TextView textViewCardNumber = (TextView) easyPayView.findViewById(R.id.cardNumberTextView);
                TextView textViewExpiry = (TextView) easyPayView.findViewById(R.id.expiryTextView);
                final EditText editTextCvv = (EditText) easyPayView.findViewById(R.id.easyCVVEditText);
        		LinearLayout editTextLayout = (LinearLayout) easyPayView.findViewById(R.id.editTextLayout);
        		final LinearLayout layout = (LinearLayout) easyPayView.findViewById(R.id.saveCardMainLayout);
        		final TextView textViewTypeName = (TextView) easyPayView.findViewById(R.id.creditDebitTitleTextView);


                ImageView imageView = (ImageView) easyPayView.findViewById(R.id.creditTypeImageView);
                Button payNowButton = (Button) easyPayView.findViewById(R.id.easyPayNowButton);

                // The logo starts hidden and is made visible again further down, once the texts
                // are filled.
                logoImageView.setVisibility(View.GONE);
                textViewBankTitle.setTypeface(appUtils.getRegularTypeface());
                textViewCardNumber.setTypeface(appUtils.getLightTypeface());
                textViewExpiry.setTypeface(appUtils.getLightTypeface());
                editTextCvv.setTypeface(appUtils.getDefaultTypeface());
        		textViewTypeName.setTypeface(appUtils.getRegularTypeface());
        		// The CVV box is at most four ems wide and shows no cursor until its row is
        		// selected by the row click handler.
        		editTextCvv.setMaxEms(4);
        		editTextCvv.setCursorVisible(false);

        		// Every interactive part of the row carries the row index as its tag. The handlers
        		// read the card index from it and treat a null tag as an expired row.
        		editTextCvv.setTag(i);
        		editTextCvv.setClickable(true);

        		payNowButton.setTag(i);
                editTextLayout.setTag(i);
                layout.setTag(i);
        		payNowButton.setBackgroundColor(getResources().getColor(R.color.viewColor));
        		payNowButton.setTextColor(getResources().getColor(R.color.textcolor));
                // Bank title, number text, type name and expiry come straight from the saved card.
                // The expiry shows month and year joined by a slash.
                textViewBankTitle.setText(savedPaymentCards.get(i).getCard_issuer());
                textViewCardNumber.setText(savedPaymentCards.get(i).getCard_number());
                textViewTypeName.setText(savedPaymentCards.get(i).getCard_type());
                textViewExpiry.setText(savedPaymentCards.get(i).getCard_exp_month()+"/"+savedPaymentCards.get(i).getCard_exp_year());


                // By default the logo is shown and the bank title hidden. The issuer matching
                // below reverses this when no bundled logo fits.
                logoImageView.setVisibility(View.VISIBLE);
                textViewBankTitle.setVisibility(View.GONE);

           // The issuer code is preferred, and the card issuer text is used only when the code is
           // null or empty. When both are empty, the logo stays visible with no image set by this
           // code.
           if(savedPaymentCards.get(i).getIssuer_code()!= null && !savedPaymentCards.get(i).getIssuer_code().isEmpty())
           {
        	   // Codes are matched case-insensitively against the popular_*_short string
        	   // resources. An unmatched code falls to the final else, which hides the logo and
        	   // shows the code itself as text.
        	   if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_axis_short)))
 			  {
 		            try {
 		            	logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.axis_bank_new));
 					} catch (Exception e) {
 						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.axis_bank_new));
 					}

 			  }
 			 else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_kotak_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.kotak_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.kotak_bank_new));
					}
 			  }
 			 else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_citi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.citi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.citi_bank_new));
					}
 			  }
 			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_hdfc_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hdfc_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hdfc_bank_new));
					}
 			  }
 			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_icici_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icici_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.icici_bank_new));
					}
               }
 			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_sbi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sbi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.sbi_bank_new));
					}
               }
 			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_amex_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.amex_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.amex_bank_new));
					}
               }
 			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_standard_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.standart_chertered_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.standart_chertered_new));
				}
             }
			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_indus_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.indus_ind_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.indus_ind_new));
				}
 			  }
			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_hsbc_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hsbs_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hsbs_bank_new));
				}
 			  }
			  else if(savedPaymentCards.get(i).getIssuer_code()!= null && savedPaymentCards.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_ing_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ing_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ing_bank_new));
				}
 			  }
 			  else
 			  {
 				  textViewBankTitle.setVisibility(View.VISIBLE);
 				  logoImageView.setVisibility(View.GONE);
 				  textViewBankTitle.setText(savedPaymentCards.get(i).getIssuer_code());
 			  }

           }
           else if(savedPaymentCards.get(i).getCard_issuer() != null  && !savedPaymentCards.get(i).getCard_issuer().isEmpty())
           {

        	   // Same table as above, but keyed on the card issuer text. An unmatched issuer is
        	   // shown as plain text in place of a logo.
        	   if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_axis_short)))
 			  {

 		            try {
 		            	logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.axis_bank_new));
 					} catch (Exception e) {
 						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.axis_bank_new));
 					}

 			  }
 			 else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_kotak_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.kotak_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.kotak_bank_new));
					}
 			  }
 			 else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_citi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.citi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.citi_bank_new));
					}
 			  }
 			  else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_hdfc_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hdfc_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hdfc_bank_new));
					}
 			  }
 			  else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_icici_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icici_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.icici_bank_new));
					}
               }
 			  else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_sbi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sbi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.sbi_bank_new));
					}
               }
 			  else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_amex_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.amex_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.amex_bank_new));
					}
               }
 			 else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_standard_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.standart_chertered_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.standart_chertered_new));
				}
            }
			  else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_indus_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.indus_ind_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.indus_ind_new));
				}
			  }
			 else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_hsbc_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hsbs_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hsbs_bank_new));
				}
			  }
			 else if(savedPaymentCards.get(i).getCard_issuer()!= null && savedPaymentCards.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_ing_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ing_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ing_bank_new));
				}
			  }
 			  else
 			  {
 				  textViewBankTitle.setVisibility(View.VISIBLE);
 				  logoImageView.setVisibility(View.GONE);
 				 textViewBankTitle.setText(savedPaymentCards.get(i).getCard_issuer());
 			  }

           }
                // Brand matching sits inside a try. A null brand, or any failure in the Picasso
                // call, is printed, and the row is still built and added.
                try {

					 // Known brands use bundled drawables. Anything else loads getPayTypeLogo()
					 // through Picasso, with an animated placeholder until it arrives.
					 if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_amex)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_amex_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_amex_card_new));
							}

					   }
					 else if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_mastercard)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_master_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_master_card_new));
							}

					   }
					 else if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_maestro)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_maestro_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_maestro_card_new));
							}
					   }
					 else if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_rupay)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_rupay_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_rupay_card_new));
							}
					   }
					 else if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_visa)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_visa_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_visa_card_new));
							}
					   }
					 else if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_discover)) || savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_discover_card)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_discover_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_discover_card_new));
							}
					   }
					 else if(savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_jcb_card)) || savedPaymentCards.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_jcb)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_jcb_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_jcb_card_new));
							}
					   }
					 else
					 {
						 RequestCreator brandRequest = Picasso.with(this).load(savedPaymentCards.get(i).getPayTypeLogo());
                         brandRequest.placeholder(R.drawable.progress_animate);
						 brandRequest.into(imageView);
					 }

                } catch (Exception e) {
					e.printStackTrace();
				}

               // Only the exact text "1", ignoring case, greys the row out, and any other value
               // enables it. getExpired() must be non-null, since equalsIgnoreCase is called on
               // it.
               if(savedPaymentCards.get(i).getExpired().equalsIgnoreCase("1"))
               {

            	   textViewExpiry.setText("EXPIRED");
				   textViewExpiry.setTextColor(getResources().getColor(R.color.searchBackGround));
				   textViewExpiry.setTypeface(appUtils.getRegularTypeface());
				   textViewTypeName.setTextColor(getResources().getColor(R.color.loginEditTextColor));
        		   textViewCardNumber.setTextColor(getResources().getColor(R.color.loginEditTextColor));	

					// Saturation 0 turns the brand image grey. Alpha 0.4 then fades the image,
					// texts, CVV box and button of the expired row.
					ColorMatrix cmCard=new ColorMatrix();
					cmCard.setSaturation(0);        

					ColorMatrixColorFilter fCard=new ColorMatrixColorFilter(cmCard);
					imageView.setAlpha((float)0.4);
					imageView.setColorFilter(fCard);

					textViewTypeName.setAlpha((float) 0.4);
				   	textViewCardNumber.setAlpha((float) 0.4);
				   	editTextCvv.setAlpha((float) 0.4);
				   	payNowButton.setAlpha((float)0.4);
				   	textViewBankTitle.setAlpha((float)0.4);
					textViewBankTitle.setTextColor(getResources().getColor(R.color.loginEditTextColor));
					// Clearing the tags is what blocks the row: every click and touch handler
					// below checks getTag() for null first. An expired card therefore can never be
					// selected or paid, even through performClick from a child.
					editTextCvv.setTag(null);
					payNowButton.setTag(null);
					editTextLayout.setTag(null);
					layout.setTag(null);
					// Disabling the box and removing its key listener also stops any text entry
					// into this CVV field.
					editTextCvv.setEnabled(false);
					editTextLayout.setEnabled(false);
					layout.setEnabled(false);
					editTextCvv.setKeyListener(null);
					payNowButton.setEnabled(false);
                 }
                 else
                {

                	// A valid card's CVV box, its wrapper, the row and the pay button are
                	// explicitly enabled.
                	editTextCvv.setFocusable(true);
                	editTextCvv.setEnabled(true);
					editTextLayout.setEnabled(true);
					layout.setEnabled(true);
					payNowButton.setEnabled(true);
					textViewBankTitle.setTextColor(getResources().getColor(R.color.textcolor));

                 }

               // Forwards a touch on a tagged CVV box as a click, which reaches the click listener
               // set below. Returning false lets the EditText go on handling the touch itself, so
               // focus and typing still work.
               editTextCvv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {


					if(v.getTag()!=null)
			    	 {


			    		 v.performClick();
			    	 }
					return false;
				}
			});
              // Climbs four parents from the CVV wrapper to the row's clickable layout. This
              // depends on the nesting in include_easypayment; a wrong cast is caught and printed,
              // so the tap then does nothing.
              editTextLayout.setOnClickListener(new View.OnClickListener() {

  				@Override
  				public void onClick(View v) {



  					if(v.getTag()!=null)
  			    	 {
  			    		 try {
  			    			((LinearLayout)v.getParent().getParent().getParent().getParent()).performClick();
  			    		 } catch (Exception e) {
  			    			e.printStackTrace();
  			    		 }
  			    	 }
  				}
  			});
              // Same climb from the CVV box itself, one level deeper than from its wrapper, so it
              // also lands on the row layout and runs the row click handler.
              editTextCvv.setOnClickListener(new View.OnClickListener() {

  				@Override
  				public void onClick(View v) {




  					if(v.getTag()!=null)
			    	 {
  			    		 try {
  			    			((LinearLayout)((LinearLayout)v.getParent()).getParent().getParent().getParent().getParent()).performClick();
  			    		 } catch (Exception e) {
  			    			e.printStackTrace();
  			    		 }
			    	 }
  				}
  			});

              // Selecting a row clears any earlier saved-card choice and every other option flag,
              // then sets addMoneySelected. savedCard itself is filled only by the pay button.
              layout.setOnClickListener(new View.OnClickListener()
       		  {

            	  		 @Override
                         public void onClick(final View v)   {
            			 if(v.getTag()!=null)
            	    	 {

            	    		  savedCardCvv = null;
                    		  savedCard = null;
            	    		  lazyPaySelected = false;
                			  payuSelected = false;
                			  creditCardSelected = false;
                			  debitCardSelected = false;
                			  upiSelected = false;
                			  cashCardSelected = false;
                			  netBankingSelected = false;
                			  walletSelected = false;
                			  emiSelected = false;
                			  addMoneySelected = true;
                			  // Walks every row by index along the path row, CardView child 0,
                			  // LinearLayout child 0, child 2, which must match
                			  // include_easypayment. A row is touched only when that third child
                			  // has exactly two children, the CVV wrapper and the pay button.
                			  for(int i = 0; i<savedPaymentCards.size();i++)
                    		  {
                    			  LinearLayout itemLayout = (LinearLayout) fastEasyLayout.getChildAt(i);
                    			  CardView creditCardView = (CardView) itemLayout.getChildAt(0);
                    			  LinearLayout layout = (LinearLayout) creditCardView.getChildAt(0);
                    			  LinearLayout cvvLayout = (LinearLayout) layout.getChildAt(2);
                    			  if(cvvLayout != null && cvvLayout.getChildCount() == 2)
                    			  {
                    				  LinearLayout newLayout = (LinearLayout) cvvLayout.getChildAt(0);
                    				  Button button = (Button) cvvLayout.getChildAt(1);
                    				  EditText editText = (EditText) newLayout.getChildAt(0);

                    				  // Every row, the tapped one included, loses its typed CVV
                    				  // and error, so switching cards never carries a CVV over to
                    				  // another card.
                    				  editText.setText("");
                    				  editText.setError(null);
                    				  editText.clearFocus();

                    				  // The tag of v is the row index set in populateSavedCards.
                    				  // Rows other than the tapped one get the neutral button
                    				  // colours and a hidden cursor.
                    				  if(i != Integer.parseInt(v.getTag().toString()))
                    				  {
                    					  editText.setCursorVisible(false);
                    					  button.setBackgroundColor(getResources().getColor(R.color.viewColor));
                    					  button.setTextColor(getResources().getColor(R.color.textcolor));
                    				  }
                    				  else 
                    				  {
                    					  // The tapped row gets focus, a visible cursor and the
                    					  // highlighted button colours, so typing goes straight
                    					  // into its CVV box.
                    					  addMoneySelected = true;
                    					  editText.requestFocus();
                    					  editText.setCursorVisible(true);
                    					  button.setBackgroundColor(getResources().getColor(R.color.searchBackGround));
                    					  button.setTextColor(getResources().getColor(R.color.white));
                    				  }
                    			  }
                    		  }
                			  // Posted so that it runs after layout, when child widths are known.
                			  // x is the sum of the widths of the scroll content's children before
                			  // v: with three 300-pixel children and v third, x is 600. If v is
                			  // not one of those direct children, the loop runs to the end and x
                			  // is the total width.
                			  easyPaymentScrollView.post(new Runnable() {
             		             @Override
             		             public void run() {
             		            	 LinearLayout cardLayout = (LinearLayout)  easyPaymentScrollView.getChildAt(0);
             		            	 int count = cardLayout.getChildCount();
                         			 int x = 0;


                         			 for(int i = 0; i < count; i++) {
                         				View child = ((LinearLayout)  easyPaymentScrollView.getChildAt(0)).getChildAt(i);

                         				if (child == v) break;
                         				x = x + child.getWidth();
                                    }
             		            	 easyPaymentScrollView.smoothScrollTo(x, 0);
             		             }
             		         });
            	    	 }
            		 }
       		});

              payNowButton.setOnClickListener(new View.OnClickListener()
              { 

           	  		 @Override
                        public void onClick(final View v)   {
	           		 // Expired rows have a null tag, so their button does nothing.
	           		 if(v.getTag()!=null)
	         	    	 {
	           			 appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
	           			 // Reset first so that a failed CVV check below leaves no stale card or
	           			 // CVV for makePayment to use.
	           			 savedCardCvv = null;
	           			 savedCard = null;

	           			 	// The button's parent is the CVV row, whose first child wraps the
	           			 	// EditText. If that parent does not have exactly two children, nothing
	           			 	// is read, savedCard stays null and no payment starts.
	           			 	LinearLayout mainLayout = (LinearLayout) v.getParent();
	           			 	if(mainLayout != null && mainLayout.getChildCount() == 2)
	           			 	{
	           			 		LinearLayout newLayout = (LinearLayout) mainLayout.getChildAt(0);
	           			 		EditText editText = (EditText) newLayout.getChildAt(0);
	           			 		if(editText.getText().toString().equalsIgnoreCase(""))
	           			 		{
	           			 			editText.requestFocus();
	           			 			editText.setError(getString(R.string.cvv_validation));
	           			 			return;
	           			 		}
	           			 		// Three characters minimum: "12" is rejected, while "123" and
	           			 		// "1234" pass. setMaxEms above limits only the box's width, not
	           			 		// the text length.
	           			 		if(editText.getText().toString().length() < 3)
	           			 		{
	           			 			editText.requestFocus();
	           			 			editText.setError(getString(R.string.cvv_valid_validation));
	           			 			return;
	           			 		}
	           			 		editText.setError(null);
	           			 		editText.clearFocus();
	           			 		savedCardCvv = editText.getText().toString();
								// The button's tag index picks the card, so it must match the
								// row's position in savedPaymentCards.
								savedCard = savedPaymentCards.get(Integer.parseInt(v.getTag().toString()));
	           			 	}

						// addMoneySelected is set only by the row click handler, which the CVV
						// box's touch forwarding also triggers. A payment therefore starts only
						// after the user has touched the row or its CVV box.
						if(v.getTag()!=null && addMoneySelected && savedCard != null && savedCardCvv != null)
	           			 {

	           				 // With ATM PIN enabled in cardResponse, the auth option panel opens
	           				 // instead of paying. refreshPaymentView shows
	           				 // savedCardDebitWithPinCompleteLayout because addMoneySelected is
	           				 // true, and savedCardPayNowButton later calls makePayment with the
	           				 // savedCard and savedCardCvv kept from here. getIsAtmPinEnabled()
	           				 // must be non-null whenever cardResponse is set.
	           				 if(cardResponse!= null && cardResponse.getIsAtmPinEnabled().equalsIgnoreCase("1"))
	           				 {
	           				    savedCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, R.drawable.debit_card_new));
	           					savedCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, R.drawable.netbanks_new));
	           					savedCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, R.drawable.netbanks_new));
	           					// refreshPaymentView rebuilds these rows, which wipes the typed
	           					// CVV from the screen. The CVV already copied into savedCardCvv is
	           					// kept.
	           					refreshPaymentView();
	           				 } 
	           				 else
	           				 {
	           					// Otherwise it pays at once: makePayment reaches
	           					// startSavedCardPayment because addMoneySelected is true and
	           					// savedCard is set.
	           					makePayment();
	           				 }

	           			 }
	         	    	 }
           		 }
          	});

            // Added in list order, which is what keeps child index and card index equal.
            fastEasyLayout.addView(easyPayView);
			}
		  }
		else
		{
			// With no saved cards, the whole saved-card section is hidden. fastEasyLayout is not
			// cleared on this path, so it keeps whatever rows it had.
			fastEasyCompleteLayout.setVisibility(View.GONE);
		}



		// The keyboard is hidden after every rebuild, including the rebuild triggered by
		// refreshPaymentView.
		appUtils.hideKeyboard(this);
	}
    /**
     * Copied from appUtils by loadCurrentUser and left null when there is no user.
     * launchPayuPayment reads its name and email, so it needs a user.
     */
    private User currentUser;
    private ArrayList<ABPaymentCardType> netBankingCardTypes;
    /**
     * Guard read by makePayment. It is true from submitPaymentRequest until a callback, a dialog
     * helper, back or the close handler clears it.
     */
    private boolean paymentInProgress;

    private ArrayList<ABPaymentCardType> cardTypeList;
    private ArrayList<ABPaymentCardType> cardTypeList2;
    /**
     * Net bank marked in the popular list, or returned by the bank picker. startCardPayment treats
     * it as chosen only while selectBankTextView shows a bank name and not the prompt.
     */
    private ABPaymentCardType selectedNetBank;
    /**
     * Transaction id and the value of "key" parsed out of the PayU post data in startPayuPayment.
     * Both are passed to CustomBrowserConfig.
     */
    private String gatewayTransactionId;
    private String gatewayOrderId;

    private TextView amountText;
    private TextView selectBankTextView;

    private EditText creditCardNameEditText;

    private EditText debitCardNoEditText;
    private EditText debitExpiryMonthEditText;
    private EditText creditExpiryYearEditText;
    private EditText upiEditText;

    private ImageView bankIcon;
    private ImageView cardImageView;
    private ImageView atmPinImageView;

    private EditText creditCardNoEditText;
    private EditText creditExpiryMonthEditText;
    private EditText creditCvvEditText;

    private EditText debitCardNameEditText;
    private EditText debitCvvEditText;

    private EditText debitExpiryYearEditText;
    /**
     * PG code of the last matched card or net bank type. It is sent as the card type and added to
     * the saved-card analytics event.
     */
    private String cardPgCode;
    /**
     * Set when the PayU post data has pg=NB. It is passed to setViewPortWideEnable for the custom
     * browser.
     */
    private boolean isCardSaved;

    /**
     * Set by updateHeaderIcons. It gates sendSavedCardAnalytics.
     */
    private boolean iconsUpdated;

    private LinearLayout cashCardMainLayout;
    /**
     * Icon width used with currentStep as the list icon size. While either is 0, the rows fall
     * back to a fixed dimension.
     */
    private int iconWidth = 0;

    private void populateCashCardList() {
        // Builds one include_netbank row per cash card into cashCardMainLayout. When cardTypeList
        // is null or empty, nothing is cleared, so any existing rows stay.
        if (cardTypeList != null && cardTypeList.size() > 0) {
            LinearLayout completeListLayout = cashCardMainLayout;
            completeListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < cardTypeList.size(); i++) {
                View inflatedView = inflater.inflate(R.layout.include_netbank, null);
                RelativeLayout completeLayout = (RelativeLayout) inflatedView.findViewById(R.id.completeLayout);
                LinearLayout bankLayout = (LinearLayout) inflatedView.findViewById(R.id.bankLayout);
                LinearLayout markLayout = (LinearLayout) inflatedView.findViewById(R.id.markLayout);
                final ImageView netbankImageView = (ImageView) inflatedView.findViewById(R.id.netbankImageView);
                TextView netbankTextView = (TextView) inflatedView.findViewById(R.id.netbankTextView);
                markLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);
                // Both the row and its mark carry the list index. The click handler uses it to
                // pick the card and to skip this row when hiding the other marks.
                markLayout.setTag(i);
                bankLayout.setTag(i);
                netbankTextView.setText(cardTypeList.get(i).getPayTypeName());
                // Rows without a logo URL keep the image from the layout file. With a URL, Picasso
                // shows progress_animate until the download finishes.
                if (cardTypeList.get(i).getPayTypeLogo() != null && cardTypeList.get(i).getPayTypeLogo().length() > 0) {
                    RequestCreator creator =
                            Picasso.with(this).load(cardTypeList.get(i).getPayTypeLogo());
                    creator.placeholder(R.drawable.progress_animate);
                    creator.into(netbankImageView);
                }
                bankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectedBank is cleared before anything else. A tap that hides an
                        // existing mark therefore leaves nothing selected, and a tap that shows
                        // the mark selects this card.
                        selectedBank = null;
                        if (view.getTag() != null) {
                            RelativeLayout viewParent = (RelativeLayout) view.getParent();
                            if (viewParent != null) {
                                if (viewParent.getChildCount() > 0) {
                                    // The row's RelativeLayout must hold exactly the bank layout
                                    // and the mark layout. Any other child count skips the toggle,
                                    // but the other rows' marks are still hidden.
                                    if (viewParent.getChildCount() == 2) {
                                        LinearLayout bankLay = (LinearLayout) viewParent.getChildAt(0);
                                        LinearLayout markLay = (LinearLayout) viewParent.getChildAt(1);
                                        if (markLay.getVisibility() == View.VISIBLE) {
                                            markLay.setVisibility(View.GONE);
                                        } else {
                                            // The mark is resized to cover the bank layout after
                                            // the next layout pass, then made visible.
                                            matchChildSize(bankLay, markLay);
                                            selectedBank = cardTypeList.get(Integer.parseInt(view.getTag().toString()));
                                            markLay.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // Hide the selection mark on every other bank row
                            LinearLayout linearLayout = (LinearLayout) viewParent.getParent();
                            // Rows are compared by position with the tag, so the container must
                            // hold only these rows, in list order.
                            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                if (i != Integer.parseInt(view.getTag().toString())) {
                                    RelativeLayout childLay = (RelativeLayout) linearLayout.getChildAt(i);
                                    if (childLay != null) {
                                        if (childLay.getChildCount() > 0) {
                                            if (childLay.getChildCount() == 2) {
                                                LinearLayout markLay = (LinearLayout) childLay.getChildAt(1);
                                                markLay.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // Icon size is applied once, after the first layout: iconWidth by currentStep when
                // both are non-zero, otherwise a square of a fixed dimension resource.
                netbankImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before doing any work, so the listener runs only once per icon.
                        netbankImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) netbankImageView.getLayoutParams();
                        if (iconWidth != 0 && currentStep != 0) {
                            imageParams.width = iconWidth;
                            imageParams.height = currentStep;
                        } else {
                            imageParams.width = (int) getResources().getDimension(2131165649);
                            imageParams.height = (int) getResources().getDimension(2131165649);

                        }
                        netbankImageView.setLayoutParams(imageParams);
                    }
                });
                // After the first layout, the mark takes the bank layout's measured width and
                // wraps its height. matchChildSize later sets both sides when the row is selected.
                bankLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bankLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int witdhX = bankLayout.getMeasuredWidth();
                        int heightY = bankLayout.getMeasuredHeight();
                        appUtils.logMessage("ABPaymentFragAddMoney","WALLET COMPLETE WIDTH"+witdhX);
                        appUtils.logMessage("ABPaymentFragAddMoney","WALLET COMPLETE HEIGHT"+heightY);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markLayout.getLayoutParams();
                        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        lp.width = witdhX;
                        markLayout.setLayoutParams(lp);
                    }
                });
                // Appended in list order, keeping child index equal to the tag.
                completeListLayout.addView(inflatedView);
            }
        }

    }

    private void resetForm() {
        // Only text is cleared here. Error markers are left to clearFieldErrors.
        creditCardNoEditText.setText("");
        creditExpiryMonthEditText.setText("");
        creditCvvEditText.setText("");
        debitExpiryMonthEditText.setText("");
        creditExpiryYearEditText.setText("");
        debitCardNoEditText.setText("");
        debitCardNameEditText.setText("");
        debitCvvEditText.setText("");
        debitExpiryYearEditText.setText("");
        upiEditText.setText("");
        // The net banking label goes back to the prompt text, which startCardPayment reads as "no
        // bank chosen".
        selectBankTextView.setText(getString(R.string.selectBank_prompt));
        // The lists are rebuilt to drop any visible selection mark. This has to run before
        // selectedBank and selectedNetBank are nulled below, since those are the values checked
        // here.
        if (selectedNetBank != null) {
            if (netBankingSelected) {
                populatePopularNetBankList();
            }
        }
        if (selectedBank != null) {
            if (walletSelected) {
                populateWalletList();
            }
        }
        // A cash-card selection is cleared by rebuilding the cash card list, which shares
        // selectedBank.
        if (selectedBank != null) {
            if (cashCardSelected) {
                populateCashCardList();
            }
        }
        selectedNetBank = null;
        selectedBank = null;
    }

    private void clearFieldErrors() {
        // Clears every form field's error marker and focus in one pass, and leaves the typed text
        // as it is. makePayment and the validators call it so that a fresh attempt does not show
        // errors from an earlier one.
        creditCardNoEditText.setError(null);
        creditCardNoEditText.clearFocus();

        creditExpiryMonthEditText.setError(null);
        creditExpiryMonthEditText.clearFocus();

        creditCvvEditText.setError(null);
        creditCvvEditText.clearFocus();

        debitExpiryMonthEditText.setError(null);
        debitExpiryMonthEditText.clearFocus();

        debitCardNoEditText.setError(null);
        debitCardNoEditText.clearFocus();

        debitCardNameEditText.setError(null);
        debitCardNameEditText.clearFocus();

        debitCvvEditText.setError(null);
        debitCvvEditText.clearFocus();

        creditCardNameEditText.setError(null);
        creditCardNameEditText.clearFocus();

        upiEditText.setError(null);
        upiEditText.clearFocus();
    }

    private void startPayuPayment() {
        String PAYU_BASE_URL = "";
        // A value of 0 from payuConfig.getEnvironment() posts to the live secure endpoint. Any other value
        // posts to the test endpoint.
        if (payuConfig.getEnvironment() == 0) {
            PAYU_BASE_URL = "https://secure.payu.in/_payment";
        } else {
            PAYU_BASE_URL = "https://test.payu.in/_payment";
        }

        // getData() is the post data string set in launchPayuPayment from PaymentPostParams. It is
        // split on "&" into key=value pairs.
        String[] strings = null;
        if (payuConfig.getData() != null) {
            strings = payuConfig.getData().split("&");
        }

        // Pick the merchant key, transaction id and payment mode out of the post data
        if (strings != null) {
            for (String s : strings) {
                // Split on every "=", so pair[1] is only the text between the first and second
                // "=": "key=ab=c" yields "ab". Pairs without a value are ignored, and values are
                // used without any decoding.
                String[] pair = s.split("=");
                if (pair.length >= 2) {
                    switch (pair[0]) {
                        case "key":
                            // The value of "key" is stored in gatewayOrderId and passed as the
                            // first argument of CustomBrowserConfig below.
                            gatewayOrderId = pair[1];
                            break;

                        case "txnid":
                            gatewayTransactionId = pair[1];
                            break;

                        case "pg":
                            // Only a "pg" value of exactly "NB", case-sensitive, sets isCardSaved,
                            // which then enables the wide viewport below. "pg=NB" sets it and
                            // "pg=nb" does not.
                            if (pair[1].contentEquals("NB")) {
                                isCardSaved = true;
                            }
                            break;
                    }
                }
            }
        }

        // The browser reports its outcome only through these callbacks; nothing is returned to
        // this method.
        PayUCustomBrowserCallback customBrowser = new PayUCustomBrowserCallback() {

            @Override
            public void onPaymentTerminate() {
                // Termination closes this activity without a status check.
                finish();
            }

            @Override
            public void onPaymentSuccess(String payuResponse, String merchantResponse) {
                // Success runs a status check through sendPaymentRequest, which shows progress and
                // calls checkPaymentStatus with paymentResponse's reference. That call has no
                // requestState check.
                appUtils.logMessage("payuResponse", payuResponse);
                appUtils.logMessage("merchantResponse", merchantResponse);
                sendPaymentRequest();
            }

            @Override
            public void onPaymentFailure(String payuResponse, String merchantResponse) {
                appUtils.logMessage("payuResponse", payuResponse);
                appUtils.logMessage("merchantResponse", merchantResponse);
                // Failure goes through startGatewayRequest, which checks status only while
                // requestState is 1. That state is set just before the browser opens.
                startGatewayRequest();

            }

            @Override
            public void onBackApprove() {
                // Approving the back prompt closes this activity without a status check.
                finish();
            }

            @Override
            public void onBackButton(AlertDialog.Builder builder) {
                super.onBackButton(builder);
            }

            @Override
            public void onBackDismiss() {
                super.onBackDismiss();
            }

            @Override
            public void setCBProperties(WebView webView, Bank bankCode) {
                // Every browser WebView gets a PayUWebChromeClient for the given bank.
                webView.setWebChromeClient(new PayUWebChromeClient(bankCode));
            }

            @Override
            public void onCBErrorReceived(int errorCode, String errorMessage) {
            }

        };
        // Uses the values parsed above. When getData() was null or lacked those keys, the fields
        // keep whatever earlier runs left in them, or null.
        CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(gatewayOrderId, gatewayTransactionId);
        // isCardSaved, set from pg=NB above, becomes the viewport flag. The remaining settings are
        // fixed for every attempt.
        customBrowserConfig.setViewPortWideEnable(isCardSaved);
        customBrowserConfig.setAutoApprove(false);
        customBrowserConfig.setAutoSelectOTP(true);
        customBrowserConfig.setDisableBackButtonDialog(true);
        customBrowserConfig.setStoreOneClickHash(0x01);
        customBrowserConfig.setMerchantSMSPermission(true);
        customBrowserConfig.setmagicRetry(true);
        customBrowserConfig.setEnableSurePay(3);
        customBrowserConfig.setMerchantCheckoutActivityPath("com.payu.testapp.MerchantCheckoutActivity");
        // The URL chosen at the top decides whether the browser posts to the live or the test
        // endpoint.
        customBrowserConfig.setPostURL(PAYU_BASE_URL);
        if (payuConfig != null) {
            // The same post data that was parsed above is what the browser posts.
            customBrowserConfig.setPayuPostData(payuConfig.getData());
        }
        CustomBrowser b = new CustomBrowser();
        // Armed for the one status check that a failure reported by the browser sends.
        requestState = 1;
        // Opens the PayU browser over this activity. Its outcome arrives later through the
        // callback object.
        b.addCustomBrowser(ABPaymentFragmentAddMoney.this, customBrowserConfig, customBrowser);

    }

    private void setViewTreeEnabled(boolean isEnabled, ViewGroup viewGroup) {
        // Recurses through every descendant but never touches viewGroup itself, which is why
        // callers also call mainLayout.setEnabled. For mainLayout, sheet, button, both the sheet
        // and the button change state.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(isEnabled);
            if (child instanceof ViewGroup) {
                setViewTreeEnabled(isEnabled, (ViewGroup) child);
            }
        }
    }

    private void showAlertDialog(String message) {
        // Clears the guard first, so another attempt can start once the dialog is gone.
        paymentInProgress = false;
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            confirmDialog = new AlertDialog.Builder(ABPaymentFragmentAddMoney.this).create();
            confirmDialog.setMessage(appUtils.applyLightFont(message));
            // OK dismisses the dialog and finishes the activity, so this dialog ends the screen.
            // Touches outside do not close it.
            confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    private void sendSavedCardAnalytics() {
        try {
            // Runs only when iconsUpdated is set, which updateHeaderIcons does in onCreate and on
            // every refresh.
            if (iconsUpdated) {
                Map<String, String> eventProperties = new HashMap<>();
                // The event carries the fixed origin "walletcash", the saved-card marker, the card
                // brand when savedCard and its brand are set, and the PG code when one is set.
                eventProperties.put("origin", "walletcash");
                if (iconsUpdated) {
                    eventProperties.put("sved_card_added", "YES");
                    if (savedCard != null) {
                        if (savedCard.getCard_brand() != null) {
                            eventProperties.put("card_type", savedCard.getCard_brand());
                        }
                    }
                } else {
                    eventProperties.put("sved_card_added", "NO");
                    CardType cardType =
                            CardType.fromCardNumber(debitCardNoEditText.getText().toString());
                    if (cardType != null) {
                        if (cardType.name != null) {
                            eventProperties.put("card_type", cardType.name);
                        }
                    }
                }
                if (cardPgCode != null) {
                    eventProperties.put("card_pg", cardPgCode);
                }
                // Sent under the event name "Android_Saved_Cards" through appUtils.
                appUtils.trackEvent("Android_Saved_Cards", eventProperties);
            }
        } catch (Exception e) {
            // Any failure while building or sending the event is printed and ignored, so it never
            // blocks the success path in onPayment.
            e.printStackTrace();
        }

    }

    private void loadCurrentUser() {
        // currentUser is assigned only when a user exists. Otherwise it keeps its previous value,
        // which is null on first use.
        if (appUtils.getUser() != null) {
            currentUser = appUtils.getUser();
        }
    }

    private void matchChildSize(final LinearLayout tabLayout, final LinearLayout mark) {
        // After the next layout pass, sizes mark to tabLayout's measured width and height, so the
        // selection mark covers the row exactly.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that it fires only once.
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = tabLayout.getMeasuredWidth();
                int height = tabLayout.getMeasuredHeight();
                // mark's parent must be a RelativeLayout, otherwise this cast fails.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mark.getLayoutParams();
                lp.height = height;
                lp.width = width;
                mark.setLayoutParams(lp);
            }
        });
    }

    private void logOfferImageSize(ImageView imageView) {
        // Logs the measured size once after layout and removes itself. It changes nothing on
        // screen.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = imageView.getMeasuredHeight();
                int width = imageView.getMeasuredWidth();
                appUtils.logMessage("ABPaymentFragAddMoney", "Offer Image height: " + height);
                appUtils.logMessage("ABPaymentFragAddMoney", "Offer Image width: " + width);
            }
        });
    }
    /**
     * creditTypesFiltered holds the UPI list and netBankTypes the popular subset of net banks,
     * both filled by populatePaymentOptions.
     */
    private ArrayList<ABPaymentCardType> creditTypesFiltered, netBankTypes;
	private ArrayList<ABPaymentSeqOrder> seqOrderList;
    private LinearLayout walletType2Layout, creditType2Layout, debitTypeLayout, debitType2Layout, creditTypeLayout, offersCompleteDetailSectionsLayout, offerDetailLayout, cashCardType2Layout, lazyPayLayout, lazyPayDescCompleteLayout, netBankTypeLayout, netBankType2Layout, walletTypeLayout, cashCardTypeLayout, debitLayout, creditLayout, upiLayout, cashRowLayout, feeRow, couponRow;
    private TextView lazyPayDescTitleTextView, walletTitle2TextView, credit2TextView, netBanking2TextView, debit2TextView, cashCard2TextView, creditTextView, walletTitleTextView, upiTextView, upi2TextView, upiDescTitleTextView, lazyPaySubTitleTextView, lazyPayTitleTextView;
    private ImageView walletMoreImageView, cashCardMoreImageView, debitMoreImageView, creditMoreImageView, creditMore2ImageView, debitMore2ImageView, netBankMore2ImageView, cashCardMore2ImageView, walletMore2ImageView, netBankMoreImageView, activeCreditTypeImageView;

    /**
     * cardCvv, cardExpiryMonth, cardExpiryYear and cardName are filled by the validators and the
     * expiry popup, and read by startPayment and launchPayuPayment. amount is the intent's amount
     * text and is replaced by a 10015 result.
     */
    private String cardCvv, cardExpiryMonth, cardExpiryYear, cardName = "", amount;

	/**
	 * One slot per special offer. After an offer tap only that offer's slot is true, and
	 * refreshPaymentView matches slots to detail rows by index.
	 */
	private Boolean[] checkboxes;
    private LinearLayout creditCardOtpLayout;

	/**
	 * Does nothing while cardResponse is null. Some field names do not match the lists they hold:
	 * cardTypeList holds cash cards, cardTypes wallets, walletTypes special offers,
	 * creditTypesFiltered UPI and cashCardTypes LazyPay.
	 */
	private void populatePaymentOptions() {
		if (cardResponse != null) {
			cardTypeList = cardResponse.getCashCards();
			cardTypes = cardResponse.getWallets();
			creditCardTypes = cardResponse.getCreditCards();
			debitCardTypes = cardResponse.getDebitCards();
			netBankingCardTypes = cardResponse.getNetBanking();
			walletTypes = cardResponse.getSpecialOffers();
			creditTypesFiltered = cardResponse.getUPI();
			cashCardTypes = cardResponse.getLazyPay();

			// netBankTypes is rebuilt only when the net banking list is non-empty. Otherwise it
			// keeps any earlier value, which is null on the first run.
			if (netBankingCardTypes != null) {
				if (netBankingCardTypes.size() > 0) {
					// Keep only the popular net banking options
					netBankTypes = new ArrayList<>();
					// The filter keeps entries matching the nine popular name strings, in server
					// order: twenty banks with three popular ones leave netBankTypes with those
					// three. Entries with a null name are skipped.
					for (int modes = 0; modes < netBankingCardTypes.size(); modes++) {
						if (netBankingCardTypes.get(modes).getPayTypeName() != null && (netBankingCardTypes.get(modes).getPayTypeName()
								.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_axis))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_hdfc))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_icici))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_icici_netbank))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_kotak))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_kotak_mahindra))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_sbi))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_citi))
								|| netBankingCardTypes.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_citi_netbank)))) {
							netBankTypes.add(netBankingCardTypes.get(modes));
						}
					}

				}

			}

			if (cardTypeList != null) {
				if (cardTypeList.size() > 0) {
					StringBuilder getPayTypes = new StringBuilder();
					for (int modes = 0; modes < cardTypeList.size(); modes++) {
						if (getPayTypes.indexOf(cardTypeList.get(modes).getPayTypeName()) <= 0) {
							getPayTypes.append(cardTypeList.get(modes).getPayTypeName());
							if (modes != cardTypeList.size() - 1) {
								getPayTypes.append(", ");
							}
						}
					}

				}

			}
			if (cardTypes != null) {
				if (cardTypes.size() > 0) {
					StringBuilder getPayTypes = new StringBuilder();
					for (int modes = 0; modes < cardTypes.size(); modes++) {
						if (getPayTypes.indexOf(cardTypes.get(modes).getPayTypeName()) <= 0) {
							getPayTypes.append(cardTypes.get(modes).getPayTypeName());
							if (modes != cardTypes.size() - 1) {
								getPayTypes.append(", ");
							}

						}
					}
				}

			}

			// Each non-empty category is drawn into two containers. With more than four entries
			// the category's extra icon views are shown: five credit cards show creditMoreImageView and
			// creditMore2ImageView, while four hide them.
			if (creditCardTypes != null) {

				if (creditCardTypes.size() > 0) {
					// Both strips get the same first four recognised icons, because
					// addPaymentTypeIcons clears its container and caps it at four.
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.credit_cards), creditCardTypes, creditTypeLayout);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.credit_cards), creditCardTypes,
							creditType2Layout);
					// The typed-card brand icon starts hidden. The card number watcher in onCreate
					// shows it once more than eight characters are entered.
					activeCreditTypeImageView.setVisibility(View.GONE);
					if (creditCardTypes.size() > 4) {
						creditMoreImageView.setVisibility(View.VISIBLE);
						creditMore2ImageView.setVisibility(View.VISIBLE);
					} else {
						creditMoreImageView.setVisibility(View.GONE);
						creditMore2ImageView.setVisibility(View.GONE);
					}
				}
			}

			if (debitCardTypes != null) {
				if (debitCardTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.debit_cards), debitCardTypes,
							debitTypeLayout);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.debit_cards), debitCardTypes,
							debitType2Layout);
					if (debitCardTypes.size() > 4) {
						debitMoreImageView.setVisibility(View.VISIBLE);
						debitMore2ImageView.setVisibility(View.VISIBLE);
					} else {
						debitMoreImageView.setVisibility(View.GONE);
						debitMore2ImageView.setVisibility(View.GONE);
					}
				}
			}

			// netBankTypes holds only popular banks, so the more indicators for net banking follow
			// the popular count, not the full net banking list.
			if (netBankTypes != null) {
				if (netBankTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.netBanking), netBankTypes, netBankTypeLayout);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.netBanking), netBankTypes,
							netBankType2Layout);
					if (netBankTypes.size() > 4) {
						netBankMoreImageView.setVisibility(View.VISIBLE);
						netBankMore2ImageView.setVisibility(View.VISIBLE);
					} else {
						netBankMoreImageView.setVisibility(View.GONE);
						netBankMore2ImageView.setVisibility(View.GONE);
					}
				}
			}

			if (cardTypeList != null) {
				if (cardTypeList.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.cash_cards), cardTypeList, cashCardTypeLayout);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.cash_cards), cardTypeList, cashCardType2Layout);
					if (cardTypeList.size() > 4) {
						cashCardMoreImageView.setVisibility(View.VISIBLE);
						cashCardMore2ImageView.setVisibility(View.VISIBLE);
					} else {
						cashCardMoreImageView.setVisibility(View.GONE);
						cashCardMore2ImageView.setVisibility(View.GONE);
					}
				}

			}

			if (cardTypes != null) {
				if (cardTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.wallet), cardTypes, walletTypeLayout);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.wallet), cardTypes, walletType2Layout);
					if (cardTypes.size() > 4) {
						walletMoreImageView.setVisibility(View.VISIBLE);
						walletMore2ImageView.setVisibility(View.VISIBLE);
					} else {
						walletMoreImageView.setVisibility(View.GONE);
						walletMore2ImageView.setVisibility(View.GONE);
					}
				}

			}

			if (walletTypes != null && walletTypes.size() > 0) {
				// One slot per offer, all null until an offer tap or the close handler fills the
				// array with FALSE. refreshPaymentView reads slot values only when emiSelected is
				// true, which is set only after such a fill.
				checkboxes = new Boolean[walletTypes.size()];
				// Both containers are cleared so repeated calls do not duplicate offers. The
				// detail container starts hidden, and refreshPaymentView shows it.
				offersCompleteDetailSectionsLayout.removeAllViews();
				offersCompleteDetailSectionsLayout.setVisibility(View.VISIBLE);
				offerDetailLayout.removeAllViews();
				offerDetailLayout.setVisibility(View.GONE);
				LayoutInflater mInflater = LayoutInflater.from(this);
				// Each offer produces a summary row and a detail row tagged with the same index p,
				// so the two lists stay aligned.
				for (int p = 0; p < walletTypes.size(); p++) {

					View mViewItem = mInflater.inflate(com.app.abhibus.R.layout.include_payment_offer, null);

					ImageView offerIconImageView = (ImageView) mViewItem
							.findViewById(com.app.abhibus.R.id.offerIconImageView);
					TextView offerTextView = (TextView) mViewItem.findViewById(com.app.abhibus.R.id.offerTextView);
					TextView offerSubTextView = (TextView) mViewItem
							.findViewById(com.app.abhibus.R.id.offerSubTextView);

					LinearLayout offerLayout = (LinearLayout) mViewItem.findViewById(com.app.abhibus.R.id.offerLayout);
					// The summary row's tag is its offer index. The click handler uses it to mark
					// the matching checkbox slot.
					offerLayout.setTag(p);

					// A null offer adds neither a summary row nor a detail row.
					if (walletTypes.get(p) != null) {
						offerTextView.setText(walletTypes.get(p).getTitle());
						offerSubTextView.setText(walletTypes.get(p).getTagLine());

						if (walletTypes.get(p).getPayTypeLogo() != null
								&& !TextUtils.isEmpty(walletTypes.get(p).getPayTypeLogo())) {
							RequestCreator creator = Picasso.with(this).load(walletTypes.get(p).getPayTypeLogo());
							creator.placeholder(com.app.abhibus.R.drawable.progress_animate);
							creator.into(offerIconImageView);
						}

						offerLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears every other selection flag so that only the chosen offer
								// is active, then marks its slot. emiSelected is the flag set
								// for an offer.
								creditCardSelected = false;
								debitCardSelected = false;
								upiSelected = false;
								cashCardSelected = false;
								netBankingSelected = false;
								walletSelected = false;
								lazyPaySelected = false;
								addMoneySelected = false;
								if (checkboxes != null) {
									Arrays.fill(checkboxes, Boolean.FALSE);
								}
								// The tag picks the slot, so the tag must stay below
								// checkboxes.length.
								checkboxes[(Integer.parseInt(v.getTag().toString()))] = true;
								emiSelected = true;
								refreshPaymentView();
							}
						});

						// Each offer also gets a detail row in offerDetailLayout.
						// refreshPaymentView shows only the row whose checkbox slot is true.
						View mDetailViewItem = mInflater.inflate(com.app.abhibus.R.layout.include_detail_offer, null);

						ImageView offerIcon2ImageView = (ImageView) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerIcon2ImageView);
						TextView offerTextView2 = (TextView) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offer2TextView);
						TextView offerSubTextView2 = (TextView) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerSub2TextView);
						LinearLayout offerDescriptionLayout = (LinearLayout) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerDescriptionLayout);
						LinearLayout offerDetailLinearLayout = (LinearLayout) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerDetailLinearLayout);
						Button offerPayNowButton = (Button) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerPayNowButton);
						offerDetailLinearLayout.setTag(p);
						offerTextView2.setText(walletTypes.get(p).getTitle());
						offerSubTextView2.setText(walletTypes.get(p).getTagLine());
						offerPayNowButton.setTag(p);
						if (walletTypes.get(p).getPayTypeLogo() != null
								&& !TextUtils.isEmpty(walletTypes.get(p).getPayTypeLogo())) {
							RequestCreator creator = Picasso.with(this).load(walletTypes.get(p).getPayTypeLogo());
							creator.placeholder(com.app.abhibus.R.drawable.progress_animate);
							creator.into(offerIcon2ImageView);
						}
						if (walletTypes.get(p).getDescription() != null) {
							offerDescriptionLayout.removeAllViews();
							// Each line of the description becomes its own row_descriptionline
							// view. A blank line still adds a row but leaves its text as the
							// layout sets it. "A\nB\n" gives two rows, because split drops
							// trailing empty strings.
							String[] split = walletTypes.get(p).getDescription().split("\n");
							if (split != null && split.length > 0) {
								mInflater = LayoutInflater.from(this);
								for (int i = 0; i < split.length; i++) {
									mInflater = LayoutInflater.from(this);
									View descriptionRow = mInflater.inflate(com.app.abhibus.R.layout.row_descriptionline,
											null);
									TextView descriptionTextView = (TextView) descriptionRow
											.findViewById(com.app.abhibus.R.id.descriptionTextView);
									descriptionTextView.setTypeface(appUtils.getDefaultTypeface());
									if (split[i] != null && !TextUtils.isEmpty(split[i])) {
										descriptionTextView.setText(split[i]);
									}
									offerDescriptionLayout.addView(descriptionRow);
								}
							}
							// The description block is shown only when the offer has a
							// description, and hidden otherwise.
							offerDescriptionLayout.setVisibility(View.VISIBLE);
						} else {
							offerDescriptionLayout.setVisibility(View.GONE);
						}

						// The pay button puts its offer into selectedCardType. makePayment then
						// routes through emiSelected to startCardlessPayment("6"), which reads
						// selectedCardType.
						offerPayNowButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getTag() != null) {
									selectedCardType = walletTypes.get(Integer.parseInt(v.getTag().toString()));
									makePayment();
								}
							}
						});


						// Logs the summary icon's measured size after layout and does not change
						// the layout.
						logOfferImageSize(offerIconImageView);
						offersCompleteDetailSectionsLayout.addView(mViewItem);
						offerDetailLayout.addView(mDetailViewItem);
					}

				}
			}

			// Only the first UPI entry's title and description are shown. Without a title, the
			// title view is emptied and hidden.
			if (creditTypesFiltered != null && creditTypesFiltered.size() > 0
					&& creditTypesFiltered.get(0).getTitle() != null) {
				upiDescTitleTextView.setText(creditTypesFiltered.get(0).getTitle());
				upiDescTitleTextView.setVisibility(View.VISIBLE);
			} else {
				upiDescTitleTextView.setText("");
				upiDescTitleTextView.setVisibility(View.GONE);
			}

			if (creditTypesFiltered != null && creditTypesFiltered.size() > 0
					&& creditTypesFiltered.get(0).getDescription() != null) {
				upiDescCompleteLayout.removeAllViews();
				// The UPI description is split into one row per line, exactly as for the offer
				// descriptions.
				String[] split = creditTypesFiltered.get(0).getDescription().split("\n");
				if (split != null && split.length > 0) {
					LayoutInflater mInflater = LayoutInflater.from(this);
					for (int i = 0; i < split.length; i++) {
						mInflater = LayoutInflater.from(this);
						View mViewItem = mInflater.inflate(com.app.abhibus.R.layout.row_descriptionline, null);
						TextView descriptionTextView = (TextView) mViewItem
								.findViewById(com.app.abhibus.R.id.descriptionTextView);
						descriptionTextView.setTypeface(appUtils.getDefaultTypeface());
						if (split[i] != null && !TextUtils.isEmpty(split[i])) {
							descriptionTextView.setText(split[i]);
						}
						upiDescCompleteLayout.addView(mViewItem);

					}
				}
				upiDescCompleteLayout.setVisibility(View.VISIBLE);
			} else {
				upiDescCompleteLayout.setVisibility(View.GONE);
			}

			// Only the first LazyPay entry is used. Its title fills lazyPayDescTitleTextView.
			if (cashCardTypes != null && cashCardTypes.size() > 0 && cashCardTypes.get(0).getTitle() != null) {
				lazyPayLayout.setVisibility(View.VISIBLE);
				lazyPayDescTitleTextView.setText(cashCardTypes.get(0).getTitle());
				lazyPayDescTitleTextView.setVisibility(View.VISIBLE);
			} else {
				lazyPayLayout.setVisibility(View.GONE);
				lazyPayDescTitleTextView.setText("");
				lazyPayDescTitleTextView.setVisibility(View.GONE);
			}

			// This runs after the title block, so lazyPayDescTitleTextView's final visibility follows the
			// description. A title with an empty description leaves lazyPayDescTitleTextView hidden while
			// lazyPayLayout stays visible.
			if (cashCardTypes != null && cashCardTypes.size() > 0 && cashCardTypes.get(0) != null && cashCardTypes.get(0).getDescription() != null &&
					!TextUtils.isEmpty(cashCardTypes.get(0).getDescription())) {
				lazyPayDescCompleteLayout.removeAllViews();
				String[] split = cashCardTypes.get(0).getDescription().split("\n");
				if (split != null && split.length > 0) {
					LayoutInflater mInflater = LayoutInflater.from(this);
					for (int i = 0; i < split.length; i++) {
						mInflater = LayoutInflater.from(this);
						View mViewItem = mInflater.inflate(com.app.abhibus.R.layout.row_descriptionline, null);
						TextView descriptionTextView = (TextView) mViewItem
								.findViewById(com.app.abhibus.R.id.descriptionTextView);
						descriptionTextView.setTypeface(appUtils.getDefaultTypeface());
						if (split[i] != null && !TextUtils.isEmpty(split[i])) {
							descriptionTextView.setText(split[i]);
						}
						lazyPayDescCompleteLayout.addView(mViewItem);

					}
				}
				lazyPayDescCompleteLayout.setVisibility(View.VISIBLE);
				lazyPayDescTitleTextView.setVisibility(View.VISIBLE);
				lazyPayView.setVisibility(View.GONE);
			} else {
				lazyPayDescCompleteLayout.setVisibility(View.GONE);
				lazyPayDescTitleTextView.setVisibility(View.GONE);
				lazyPayView.setVisibility(View.GONE);
			}

			// Maps each payment_mode code to its option row: "1" credit, "2" debit, "3" net
			// banking, "4" cash card, "5" wallet, "7" UPI, "8" the lazyPay row; any other code is
			// ignored. The title goes to both labels of that option, and seqNo becomes the row's
			// tag, which sortTabViews sorts by. getPayment_mode() must be non-null.
			if (seqOrderList != null && seqOrderList.size() > 0) {
				for (ABPaymentSeqOrder seqOrder : seqOrderList) {
					if (seqOrder.getPayment_mode().equalsIgnoreCase("1")) {
						creditTextView.setText(seqOrder.getTitle());
						credit2TextView.setText(seqOrder.getTitle());
						creditLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("2")) {
						debitTextView.setText(seqOrder.getTitle());
						debit2TextView.setText(seqOrder.getTitle());
						debitLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("3")) {
						netBankingTextView.setText(seqOrder.getTitle());
						netBanking2TextView.setText(seqOrder.getTitle());
						netBankingLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("4")) {
						cashCardTextView.setText(seqOrder.getTitle());
						cashCard2TextView.setText(seqOrder.getTitle());
						cashCardLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("5")) {
						walletTitleTextView.setText(seqOrder.getTitle());
						walletTitle2TextView.setText(seqOrder.getTitle());
						walletLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("7")) {
						upiTextView.setText(seqOrder.getTitle());
						upi2TextView.setText(seqOrder.getTitle());
						upiLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("8")) {
						lazyPayTitleTextView.setText(seqOrder.getTitle());
						lazyPaySubTitleTextView.setText(seqOrder.getSubtitle());
						lazyPayLayout.setTag(seqOrder.getSeqNo());
					}
				}
				// Called once, after all tags are set, so the order reflects every entry.
				sortTabViews();
			}
			// Runs whether or not seqOrderList had entries. It schedules the cash card, wallet and
			// net banking lists to be rebuilt after the next layout of walletLayout.
			setupLayoutMetrics();
		}
	}

	private void submitPaymentRequest() {
		// Sets the guard that makePayment checks, shows progress and sends addMoneyRequest. The
		// reply arrives on one of this activity's callbacks, which clears the guard.
		paymentInProgress = true;
		showDefaultProgress();
		ABConnectionManager.getInstance().addAbhicash(addMoneyRequest, this);
	}

	private void startPayment(String paymentMode) {
		// Shared by both card validators. It relies on cardNumber, cardCvv, cardExpiryMonth,
		// cardExpiryYear, cardName and cardPgCode having been set by them.
		this.paymentMode = paymentMode;
		addMoneyRequest = new ABPaymentRequestAddMoney();
		addMoneyRequest.setNumber(cardNumber);
		addMoneyRequest.setCvv(cardCvv);
		// expDate is the month text followed by the two-digit year text, so "MM" and "YY" give
		// "MMYY".
		addMoneyRequest.setExpDate(cardExpiryMonth + cardExpiryYear);
		// Without a user, the key sent is the empty string.
		if (appUtils.getUser() != null) {
			addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
		} else {
			addMoneyRequest.setKey("");
		}
		addMoneyRequest.setPayment_mode(this.paymentMode);
		addMoneyRequest.setAmount(amount);
		addMoneyRequest.setName_on_card(cardName);
		// cardPgCode comes from the validator's brand lookup; when no entry matched, it keeps its
		// previous value.
		addMoneyRequest.setCardType(cardPgCode);
		submitPaymentRequest();
	}
    private ImageView cardLogo;
    private ImageView cardTypeIcon;
    private LinearLayout debitDetailLayout;
    private LinearLayout netBankingDetailLayout;
    private LinearLayout walletDetailLayout;
    private LinearLayout cashCardDetailLayout;
    private LinearLayout netBankPopularMainLayout;
    private TextView cashWalletText, emiBankText;
    private LinearLayout creditDetailLayout;
    private boolean isLoading;

    private void startCashCardPayment(String mode) {
        paymentMode = mode;
        // selectedBank comes from the cash card or wallet list. With no selection, or one without
        // a name, the error dialog for the current flag is shown and nothing is sent.
        if (selectedBank != null) {
            if (selectedBank.getPayTypeName() != null) {

                addMoneyRequest = new ABPaymentRequestAddMoney();
                addMoneyRequest.setNumber("");
                addMoneyRequest.setCvv("");
                addMoneyRequest.setExpDate("");

                if (AppPreferences.getInstance().getUser() != null)
                    addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
                else
                    addMoneyRequest.setKey("");

                addMoneyRequest.setName_on_card("");
                addMoneyRequest.setPayment_mode(paymentMode);
                // The chosen entry's PG code is sent as the card type, and cardType is kept for
                // the enable_paybiz check in onPaymentResult.
                addMoneyRequest.setCardType(selectedBank.getCiti_PG_Code());
                cardType = selectedBank;
                addMoneyRequest.setAmount(amount);


                submitPaymentRequest();
            } else {
                // Which message appears depends on which flag is set: cash card and wallet each
                // have their own prompt.
                if (cashCardSelected)
                    showErrorDialog(getString(R.string.select_cashcard));
                if (walletSelected)
                    showErrorDialog(getString(R.string.select_wallet));
            }

        } else {
            if (cashCardSelected)
                showErrorDialog(getString(R.string.select_cashcard));
            if (walletSelected)
                showErrorDialog(getString(R.string.select_wallet));
        }
    }

    /**
     * Does nothing when netBankTypes is null or empty, so any rows already in netBankPopularMainLayout are left
     * as they were.
     */
    private void populatePopularNetBankList() {
        if (netBankTypes != null && netBankTypes.size() > 0) {
            // Clear first so child index i of netBankPopularMainLayout matches index i of netBankTypes. The
            // click handler's loop depends on that match.
            netBankPopularMainLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < netBankTypes.size(); i++) {
                View view = inflater.inflate(R.layout.include_netbank, null);
                RelativeLayout completeLayout = (RelativeLayout) view.findViewById(R.id.completeLayout);
                LinearLayout bankLayout = (LinearLayout) view.findViewById(R.id.bankLayout);
                LinearLayout markLayout = (LinearLayout) view.findViewById(R.id.markLayout);

                ImageView netbankImage = (ImageView) view.findViewById(R.id.netbankImageView);
                TextView netbankText = (TextView) view.findViewById(R.id.netbankTextView);

                // Rows start unmarked unless they match selectedNetBank below.
                markLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);

                // Row and mark both carry the list index, which the click handler uses to read
                // netBankTypes and to skip this row when clearing other marks.
                markLayout.setTag(i);
                bankLayout.setTag(i);

                netbankText.setText(netBankTypes.get(i).getPayTypeName());
                // Icons are fixed drawables chosen by name. getPayTypeName() must be non-null,
                // which the filter in populatePaymentOptions ensures.
                if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_axis))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231172));
                    } catch (Exception e) {
                        netbankImage.setImageDrawable(getResources().getDrawable(2131231172));
                    }
                } else if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_kotak_mahindra)) || netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_kotak))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231179));
                    } catch (Exception e) {
                        netbankImage.setImageDrawable(getResources().getDrawable(2131231179));
                    }
                } else if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_citi)) || netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_citi_netbank))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231173));
                    } catch (Exception e) {
                        netbankImage.setImageDrawable(getResources().getDrawable(2131231173));
                    }
                } else if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_hdfc))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231174));
                    } catch (Exception e) {
                        netbankImage.setImageDrawable(getResources().getDrawable(2131231174));
                    }
                } else if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_icici)) || netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_icici_netbank))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231176));
                    } catch (Exception e) {
                        netbankImage.setImageDrawable(getResources().getDrawable(2131231176));
                    }
                } else if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_sbi))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231180));
                    } catch (Exception e) {
                        netbankImage.setImageDrawable(getResources().getDrawable(2131231180));
                    }
                }

                // After a rebuild, the row whose name matches selectedNetBank is marked again and
                // sized to its bank layout after layout. This is how a pick returned from the bank
                // picker shows up in the popular list.
                if (selectedNetBank != null && selectedNetBank.getPayTypeName().equalsIgnoreCase(netBankTypes.get(i).getPayTypeName())) {
                    matchChildSize(bankLayout, markLayout);
                    markLayout.setVisibility(View.VISIBLE);
                } else {
                    markLayout.setVisibility(View.GONE);
                }


                bankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            RelativeLayout parent = (RelativeLayout) v.getParent();
                            RelativeLayout child;
                            if (parent != null && parent.getChildCount() > 0 && parent.getChildCount() == 2) {
                                LinearLayout netBankingDetailLayout = (LinearLayout) parent.getChildAt(0);
                                LinearLayout checkMarkBackground = (LinearLayout) parent.getChildAt(1);
                                // A second tap on a marked bank unmarks it and puts the prompt
                                // text back. Otherwise the tapped bank becomes selectedNetBank and
                                // its name is shown.
                                if (checkMarkBackground.getVisibility() == View.VISIBLE) {
                                    checkMarkBackground.setVisibility(View.GONE);
                                    selectBankTextView.setText(getString(R.string.selectBank_prompt));
                                } else {
                                    matchChildSize(netBankingDetailLayout, checkMarkBackground);
                                    selectBankTextView.setText(netBankTypes.get(Integer.parseInt(v.getTag()
                                            .toString())).getPayTypeName());
                                    selectedNetBank = netBankTypes.get(Integer.parseInt(v.getTag()
                                            .toString()));

                                    checkMarkBackground.setVisibility(View.VISIBLE);
                                }
                            }
                            // The row's parent is netBankPopularMainLayout, whose child index equals the tag.
                            // Every other row's mark (child 1) is hidden, so at most one bank
                            // shows as marked.
                            LinearLayout bankRowsLayout = (LinearLayout) parent.getParent();
                            // hide the check mark of every other bank
                            for (int i = 0; i < bankRowsLayout.getChildCount(); i++) {
                                if (i != Integer.parseInt(v.getTag().toString())) {
                                    child = (RelativeLayout) bankRowsLayout.getChildAt(i);
                                    if (child != null && child.getChildCount() > 0 && child.getChildCount() == 2) {
                                        LinearLayout netBankingDetailLayout = (LinearLayout) child.getChildAt(1);
                                        netBankingDetailLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
                netBankPopularMainLayout.addView(view);
            }


        }
    }

    /**
     * creditTypesFiltered must hold at least one entry, because the first entry's PG code and type
     * are used. The virtual address is read from upiEditText.
     */
    private void startWalletPayment(String mode) {
        // Sends mode "7". creditTypesFiltered is the UPI list from cardResponse.getUPI().
        paymentMode = mode;
        addMoneyRequest = new ABPaymentRequestAddMoney();
        addMoneyRequest.setNumber("");
        addMoneyRequest.setCvv("");
        addMoneyRequest.setExpDate("");
        addMoneyRequest.setName_on_card("");
        // The UPI address is sent as typed. validateUpi has already checked that it is non-empty
        // and passes appUtils.isSimpleEmail.
        addMoneyRequest.setVirtualAddress(upiEditText.getText().toString());
        // The first UPI entry supplies the PG code and becomes cardType for the enable_paybiz
        // check.
        addMoneyRequest.setCardType(creditTypesFiltered.get(0).getCiti_PG_Code());
        cardType = creditTypesFiltered.get(0);
        if (appUtils.getUser() != null)
            addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
        else
            addMoneyRequest.setKey("");
        addMoneyRequest.setPayment_mode(paymentMode);
        addMoneyRequest.setAmount(amount);


        submitPaymentRequest();
    }

    /**
     * Hides the keyboard, then shows the card, net banking, cash card and wallet rows again and
     * hides their detail forms.
     */
    private void showPaymentOptions() {
        appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
        creditLayout.setVisibility(View.VISIBLE);
        cashCardDetailLayout.setVisibility(View.GONE);
        debitLayout.setVisibility(View.VISIBLE);
        debitDetailLayout.setVisibility(View.GONE);
        netBankingLayout.setVisibility(View.VISIBLE);
        walletDetailLayout.setVisibility(View.GONE);
        cashCardLayout.setVisibility(View.VISIBLE);
        netBankingDetailLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.VISIBLE);
        creditDetailLayout.setVisibility(View.GONE);
    }

    private void makePayment() {
        // The guard drops taps while a request is pending. submitPaymentRequest sets it, and the
        // callbacks and dialog helpers clear it.
        if (!paymentInProgress) {
            appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
            // Errors are cleared before routing, so only the current attempt's errors show.
            clearFieldErrors();
            // Flags are tested in this order and the first true one wins; the handlers keep at
            // most one set. Mode codes: credit "1", debit "2", net banking "3", cash card "4",
            // wallet "5", offer "6", UPI "7", lazyPay row "8", saved card "9". With no flag set,
            // nothing happens.
            if (creditCardSelected)
                validateCreditCardPayment();
            else if (debitCardSelected)
                validateDebitCardPayment();
            else if (cashCardSelected)
                startCashCardPayment("4");
            else if (walletSelected)
                startCashCardPayment("5");
            else if (netBankingSelected)
                startCardPayment("3");
            else if (emiSelected) {
                startCardlessPayment("6");
            } else if (upiSelected) {
                validateUpi();
            } else if (lazyPaySelected) {
                startNetBankPayment();
            } else if (addMoneySelected && savedCard != null) {
                startSavedCardPayment();
            }
        }
    }


    /**
     * Runs only when savedPaymentCards is non-empty and the caller has checked savedCard for null. The
     * card is identified by its token and CVV, so the card type is sent as null.
     */
    private void startSavedCardPayment() {
        clearFieldErrors();
        if (savedPaymentCards != null && savedPaymentCards.size() > 0) {
            // Mode "9" request carrying only the CVV and the saved card's token. onPaymentResult
            // checks savedCard's enable_paybiz for this mode.
            paymentMode = "9";
            addMoneyRequest = new ABPaymentRequestAddMoney();
            addMoneyRequest.setNumber("");
            addMoneyRequest.setCvv(savedCardCvv);
            addMoneyRequest.setExpDate("");
            addMoneyRequest.setName_on_card("");
            addMoneyRequest.setCardType(null);
            addMoneyRequest.setCard_token(savedCard.getCard_token());
            if (appUtils.getUser() != null)
                addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
            else
                addMoneyRequest.setKey("");
            addMoneyRequest.setPayment_mode(paymentMode);
            addMoneyRequest.setAmount(amount);


            submitPaymentRequest();
        }
    }

    private void startNetBankPayment() {
        clearFieldErrors();
        // Sends mode "8" for the first cashCardTypes entry, which holds cardResponse.getLazyPay().
        // It does nothing when that list is null or empty, leaving the guard clear.
        if (cashCardTypes != null && cashCardTypes.size() > 0) {
            paymentMode = "8";
            addMoneyRequest = new ABPaymentRequestAddMoney();
            addMoneyRequest.setNumber("");
            addMoneyRequest.setCvv("");
            addMoneyRequest.setExpDate("");
            addMoneyRequest.setName_on_card("");
            addMoneyRequest.setCardType(cashCardTypes.get(0).getCiti_PG_Code());
            cardType = cashCardTypes.get(0);
            if (appUtils.getUser() != null)
                addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
            else
                addMoneyRequest.setKey("");
            addMoneyRequest.setPayment_mode(paymentMode);
            addMoneyRequest.setAmount(amount);


            submitPaymentRequest();
        }
    }

    private void validateDebitCardPayment() {
        // isLoading is cleared first. It is set below only for CardType.MAESTRO with a PG code,
        // and while it is set the expiry, CVV and name checks are skipped.
        isLoading = false;
        if (debitCardNoEditText.getText().toString().equalsIgnoreCase("")) {
            debitCardNoEditText.setError(getString(R.string.card_no_empty_validation));
            debitCardNoEditText.requestFocus();
            return;
        } else {
            debitCardNoEditText.setError(null);
            debitCardNoEditText.clearFocus();
        }
        // cardNumber is taken before the length and checksum checks, so it holds the typed text
        // even when validation fails later.
        cardNumber = debitCardNoEditText.getText().toString();


        // Eight or fewer characters fail: "12345678" is rejected and "123456789" goes on.
        if (debitCardNoEditText.getText().toString().equalsIgnoreCase("") || debitCardNoEditText.getText().toString().length() <= 8) {
            debitCardNoEditText.setError(getString(R.string.debit_card_no_validation));
            debitCardNoEditText.requestFocus();
            return;
        }

        // CardType.fromCardNumber must return a type here, since its name is read in the loop.
        CardType cardTypeName = CardType.fromCardNumber(debitCardNoEditText.getText().toString());
        //find the PG code of the card's type
        for (int i = 0; i < debitCardTypes.size(); i++) {
            // This is containment, not equality: a pay type name that includes the detected brand
            // name matches. The last match in the list wins, and with no match cardPgCode and
            // cardType keep whatever values they had.
            if (debitCardTypes.get(i).getPayTypeName().contains(cardTypeName.name)) {

                cardPgCode = debitCardTypes.get(i).getCiti_PG_Code();
                cardType = debitCardTypes.get(i);
            }
        }


        // Maestro cards skip the expiry, CVV and name checks
        if (cardTypeName == CardType.MAESTRO && cardPgCode != null) {
            debitCardNoEditText.setError(null);
            debitCardNoEditText.clearFocus();
            isLoading = true;
            cardName = "";
            cardCvv = "";
            expiryYear = "";
            cardExpiryYear = "";
            cardExpiryMonth = "";
            cardName = "";
        }


        // CardNumberTextWatcher decides whether the full number is valid. This check runs for
        // CardType.MAESTRO too, and a failure also clears the field's compound drawables.
        if (!new CardNumberTextWatcher(debitCardNoEditText.getText().toString()).isValid()) {
            debitCardNoEditText.requestFocus();
            debitCardNoEditText.setError(getString(R.string.debit_card_no_validation));
            debitCardNoEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        } else {
            debitCardNoEditText.setError(null);
            debitCardNoEditText.clearFocus();
        }

        // Expiry needs both the field text and cardExpiryMonth or cardExpiryYear. Those are set
        // only by picking from the list popup, so text in the field alone is not enough.
        if (!isLoading) {
            //card expiry month validation
            if (TextUtils.isEmpty(debitExpiryMonthEditText.getText().toString()) || cardExpiryMonth == null || cardExpiryMonth.equalsIgnoreCase("")) {
                debitExpiryMonthEditText.setError(getString(R.string.expire_month_validation));
                return;
            } else {
                debitExpiryMonthEditText.setError(null);
            }


            //card expiry year validation
            if (debitExpiryYearEditText.getText().toString().equalsIgnoreCase("") || cardExpiryYear == null || cardExpiryYear.equalsIgnoreCase("")) {
                debitExpiryYearEditText.setError(getString(R.string.expire_year_valid_validation));
                return;
            } else {
                debitExpiryYearEditText.setError(null);
            }

            //cvv validation
            if (debitCvvEditText.getText().toString().equalsIgnoreCase("")) {
                debitCvvEditText.requestFocus();
                debitCvvEditText.setError(getString(R.string.cvv_validation));
                return;
            }

            // The CVV comes from debitCvvEditText and needs at least 3 characters: "12" fails and
            // "123" passes.
            if (debitCvvEditText.getText().toString().length() < 3) {
                debitCvvEditText.requestFocus();
                debitCvvEditText.setError(getString(R.string.cvv_valid_validation));
                return;
            } else {
                debitCvvEditText.setError(null);
                debitCvvEditText.clearFocus();
            }
            // cardCvv is taken only after both CVV checks pass.
            cardCvv = debitCvvEditText.getText().toString();

            //card name validation
            if (debitCardNameEditText.getText().toString().equalsIgnoreCase("")) {
                debitCardNameEditText.requestFocus();
                debitCardNameEditText.setError(getString(R.string.card_name_validation));
                return;
            } else {
                debitCardNameEditText.setError(null);
                debitCardNameEditText.clearFocus();
            }
            cardName = debitCardNameEditText.getText().toString();

            // CreditCard gets the month and the four-digit expiryYear as ints. Any exception from
            // parsing or construction is printed and the flow still reaches startPayment, while an
            // isValid() of false stops it with an expiry error.
            try {
                CreditCard creditCard = new CreditCard(debitCardNoEditText.getText().toString(), Integer.parseInt(cardExpiryMonth), Integer.parseInt(expiryYear), debitCvvEditText.getText().toString(), "");
                if (!creditCard.isValid()) {
                    debitExpiryMonthEditText.setError(getString(R.string.expire_year_valid_validation));
                    return;
                } else {
                    debitExpiryMonthEditText.setError(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Errors are cleared again just before sending. Debit uses mode "2".
        clearFieldErrors();
        startPayment("2");
    }

    private void validateCreditCardPayment() {
        isLoading = false;

        if (creditCardNoEditText.getText().toString().equalsIgnoreCase("")) {
            creditCardNoEditText.setError(getString(R.string.card_no_empty_validation));
            creditCardNoEditText.requestFocus();
            return;
        }
        // cardNumber is taken as soon as the field is non-empty, before any other check.
        cardNumber = creditCardNoEditText.getText().toString();

        // Everything below runs only for more than eight characters. Eight or fewer go to the
        // final else branch with the card-number error.
        if (!creditCardNoEditText.getText().toString().equalsIgnoreCase("") && creditCardNoEditText.getText().toString().length() > 8) {
            // CardType.fromCardNumber must return a type here, since its name is read in the loop.
            CardType cardTypeName = CardType.fromCardNumber(creditCardNoEditText.getText().toString());

            //find the PG code of the card's type
            for (int i = 0; i < creditCardTypes.size(); i++) {
                // Same containment lookup as the debit path: the last credit type whose name
                // includes the brand name sets cardPgCode and cardType.
                if (creditCardTypes.get(i).getPayTypeName().contains(cardTypeName.name)) {

                    cardPgCode = creditCardTypes.get(i).getCiti_PG_Code();
                    cardType = creditCardTypes.get(i);
                }
            }


            // Maestro cards skip the expiry, CVV and name checks
            if (cardTypeName == CardType.MAESTRO && cardPgCode != null) {
                creditCardNoEditText.setError(null);
                creditCardNoEditText.clearFocus();
                isLoading = true;
                cardName = "";
                cardCvv = "";
                expiryYear = null;
                cardExpiryYear = null;
                cardExpiryMonth = "";
                cardName = "";
            }

            // The order differs from the debit path. Expiry, CVV and name are checked before the
            // CardNumberTextWatcher check, and for CardType.MAESTRO with a PG code that number
            // check is skipped along with the rest.
            if (!isLoading) {
                //expiry month validation
                if (TextUtils.isEmpty(creditExpiryMonthEditText.getText().toString()) || cardExpiryMonth == null || cardExpiryMonth.equalsIgnoreCase("")) {
                    creditExpiryMonthEditText.setError(getString(R.string.expire_month_validation));
                    return;
                } else {
                    creditExpiryMonthEditText.setError(null);

                }

                //expiry year valid
                if (creditExpiryYearEditText.getText().toString().equalsIgnoreCase("") || cardExpiryYear == null || cardExpiryYear.equalsIgnoreCase("")) {
                    creditExpiryYearEditText.setError(getString(R.string.expire_year_valid_validation));
                    return;
                } else {
                    creditExpiryYearEditText.setError(null);
                }

                //cvv validation
                if (creditCvvEditText.getText().toString().equalsIgnoreCase("")) {
                    creditCvvEditText.requestFocus();
                    creditCvvEditText.setError(getString(R.string.cvv_validation));
                    return;
                }

                // The CVV comes from creditCvvEditText and needs at least 3 characters.
                if (creditCvvEditText.getText().toString().length() < 3) {
                    creditCvvEditText.requestFocus();
                    creditCvvEditText.setError(getString(R.string.cvv_valid_validation));
                    return;
                } else {
                    creditCvvEditText.setError(null);
                    creditCvvEditText.clearFocus();
                }

                cardCvv = creditCvvEditText.getText().toString();


                //Card name validation
                if (creditCardNameEditText.getText().toString().equalsIgnoreCase("")) {
                    creditCardNameEditText.requestFocus();
                    creditCardNameEditText.setError(getString(R.string.card_name_validation));
                    return;
                } else {
                    creditCardNameEditText.setError(null);
                    creditCardNameEditText.clearFocus();
                }

                cardName = creditCardNameEditText.getText().toString();

                //card number validation
                if (!new CardNumberTextWatcher(creditCardNoEditText.getText().toString()).isValid()) {
                    creditCardNoEditText.setError(getString(R.string.credit_card_no_validation));
                    creditCardNoEditText.requestFocus();
                    creditCardNoEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    return;
                } else {
                    creditCardNoEditText.clearFocus();
                    creditCardNoEditText.setError(null);
                }

                // Parses cardExpiryMonth and the four-digit expiryYear as ints for
                // CreditCard.isValid(). A false result shows the expiry error on the month field.
                CreditCard creditCard = new CreditCard(creditCardNoEditText.getText().toString(), Integer.parseInt(cardExpiryMonth), Integer.parseInt(expiryYear), creditCvvEditText.getText().toString(), "");
                if (!creditCard.isValid()) {
                    creditExpiryMonthEditText.setError(getString(R.string.expire_year_valid_validation));
                    return;
                } else {
                    creditExpiryMonthEditText.setError(null);
                }
            }

            // Credit uses mode "1".
            clearFieldErrors();
            startPayment("1");
        } else {
            creditCardNoEditText.setError(getString(R.string.credit_card_no_validation));
            creditCardNoEditText.requestFocus();
            return;
        }
    }

    private LinearLayout bottomSheetCompleteLayout;
    private LinearLayout dimLayout;
    private String dialogTitle;
    private ImageView imageView;
    private AlertDialog alertDialog;
    private LinearLayout upiDetailLayout;
    private Animation bottomUpAnimation;
    private LinearLayout paymentCompleteDetailLayout;
    private ImageView securedPasswordImageView;
    private View bottomSheet;
    private TextView infoTextView;
    private LinearLayout savedCardDebitWithPinCompleteLayout;
    private TextView bottomSheetNetPayableAmountTextView;

    // Orders views by their tag text; views without a tag sort first
    private class ViewTagComparator implements java.util.Comparator<View> {
        @Override
        public int compare(View lhs, View rhs) {
            if (lhs != null && lhs.getTag() != null
                    && rhs != null && rhs.getTag() != null) {
                String lhsTag = lhs.getTag().toString();
                String rhsTag = rhs.getTag().toString();
                // Plain String.compareTo on the tags' toString(), so "10" sorts before "2". seqNo
                // tags are compared as text, not as numbers.
                return lhsTag.compareTo(rhsTag);
            }
            // When either side lacks a tag, the result is -1 whichever side that is.
            return -1;
        }
    }

    /**
     * Checks the text in upiEditText before starting the wallet flow. When creditTypesFiltered is null
     * or empty, nothing is checked and nothing starts.
     */
    private void validateUpi() {
        clearFieldErrors();
        if (creditTypesFiltered != null && creditTypesFiltered.size() > 0) {
            // An empty address shows the empty-address error and focuses the field, and nothing is
            // sent.
            if (upiEditText.getText().toString().equalsIgnoreCase("")) {
                upiEditText.setError(getString(R.string.upi_empty_validation));
                upiEditText.requestFocus();
                upiEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            } else {
                // The address must pass appUtils.isSimpleEmail. Text that fails gets the
                // invalid-address error and focus.
                if (appUtils.isSimpleEmail(
                        upiEditText.getText().toString())) {
                    upiEditText.setError(null);
                    upiEditText.clearFocus();

                    startWalletPayment("7");

                } else {
                    upiEditText.setError(getString(R.string.upi_invalid_validation));
                    upiEditText.requestFocus();
                }
            }

        }
    }

    private void startCardPayment(String paymentTypeValue) {
        // Net banking uses mode "3".
        paymentMode = paymentTypeValue;
        // The label is what counts: while it still shows the prompt, any selectedNetBank is
        // discarded.
        if (selectBankTextView.getText().toString().equalsIgnoreCase(getString(R.string.selectBank_prompt))) {
            selectedNetBank = null;
        }
        if (selectedNetBank != null) {
            if (selectedNetBank.getPayTypeName() != null) {

                // The PG code is looked up by label text in the full net banking list, not only
                // the popular one. The last match wins, and with no match cardPgCode and cardType
                // keep their earlier values.
                for (int i = 0; i < netBankingCardTypes.size(); i++) {
                    if (selectBankTextView.getText().toString()
                            .equalsIgnoreCase(netBankingCardTypes.get(i).getPayTypeName())) {
                        cardPgCode = netBankingCardTypes.get(i).getCiti_PG_Code();
                        cardType = netBankingCardTypes.get(i);
                    }
                }
                addMoneyRequest = new ABPaymentRequestAddMoney();
                addMoneyRequest.setNumber("");
                addMoneyRequest.setCvv("");
                addMoneyRequest.setExpDate("");
                if (AppPreferences.getInstance().getUser() != null) {
                    addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
                } else {
                    addMoneyRequest.setKey("");
                }
                addMoneyRequest.setName_on_card("");
                addMoneyRequest.setPayment_mode(paymentMode);
                addMoneyRequest.setCardType(cardPgCode);
                addMoneyRequest.setAmount(amount);
                showDefaultProgress();
                submitPaymentRequest();

            } else {
                showErrorDialog(getString(R.string.selectBank_prompt));
            }
        } else {
            showErrorDialog(getString(R.string.selectBank_prompt));
        }
    }

    private void startCardlessPayment(String paymentTypeValue) {
        paymentMode = paymentTypeValue;
        // Sends mode "6" for the offer placed in selectedCardType by an offer's pay button.
        // Without one, nothing is sent and the guard stays clear.
        addMoneyRequest = new ABPaymentRequestAddMoney();
        if (selectedCardType != null && selectedCardType.getPayTypeName() != null) {
            addMoneyRequest.setNumber("");
            addMoneyRequest.setCvv("");
            addMoneyRequest.setExpDate("");
            if (appUtils.getUser() != null) {
                addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
            } else {
                addMoneyRequest.setKey("");
            }
            addMoneyRequest.setName_on_card("");
            addMoneyRequest.setPayment_mode(paymentMode);
            addMoneyRequest.setCardType(selectedCardType.getCiti_PG_Code());
            addMoneyRequest.setAmount(amount);
            cardType = selectedCardType;
            submitPaymentRequest();
        }
    }

    private void launchPayuPayment(final String paymentTypeValue) {

        // Hands this activity to the PayU SDK's Payu.setInstance before any of its helpers are
        // used.
        Payu.setInstance(ABPaymentFragmentAddMoney.this);

        paymentParams = new PaymentParams();

        String merchantKey = "";

        // The merchant key comes Base64-encoded in paymentResponse and is decoded with
        // Base64.DEFAULT into the text passed to setKey.
        if (paymentResponse.getMerchantKey() != null)
            merchantKey = paymentResponse.getMerchantKey();

        merchantKey = new String(Base64.decode(merchantKey, Base64.DEFAULT));

        paymentParams.setKey(merchantKey);
        // The amount is this screen's amount text from the intent, not paymentResponse's final
        // payment amount.
        paymentParams.setAmount(amount);
        paymentParams.setProductInfo("ANDR");

        // currentUser must be non-null here. Its name and email are set only when present.
        if (currentUser.getName() != null)
            paymentParams.setFirstName(currentUser.getName());

        if (currentUser.getEmail() != null)
            paymentParams.setEmail(currentUser.getEmail());

        // The server reference is used as the PayU transaction id, and udf3 is the fixed text
        // "52".
        paymentParams.setTxnId(paymentResponse.getReference());
        paymentParams.setUdf1(paymentResponse.getUdf1());
        paymentParams.setUdf2(paymentResponse.getUdf2());
        paymentParams.setUdf3("52");
        paymentParams.setUdf4(paymentResponse.getUdf4());
        paymentParams.setUdf5("");
        paymentParams.setHash(paymentResponse.getHash());
        // Both the success and the failure URL are the gateway URL from the response.
        paymentParams.setFurl(paymentResponse.getGatewayUrl());
        paymentParams.setSurl(paymentResponse.getGatewayUrl());

        StringBuilder mPaymentParams = new StringBuilder();
        mPaymentParams.append(merchantKey);
        mPaymentParams.append(paymentResponse.getFinalPaymentAmount());
        mPaymentParams.append("ANDR");
        if (currentUser.getName() != null)
            mPaymentParams.append(currentUser.getName());
        if (currentUser.getEmail() != null)
            mPaymentParams.append(currentUser.getEmail());
        mPaymentParams.append(paymentResponse.getOrder_id());
        mPaymentParams.append(paymentResponse.getHash());
        mPaymentParams.append(paymentResponse.getGatewayUrl());
        mPaymentParams.append(paymentResponse.getGatewayUrl());
        mPaymentParams.append(paymentResponse.getUdf1());
        mPaymentParams.append(paymentResponse.getUdf2());
        mPaymentParams.append("52");
        mPaymentParams.append(paymentResponse.getUdf4());

        // A new PayuConfig is made for every attempt, so post data from an earlier attempt is
        // never posted again.
        payuConfig = new PayuConfig();

        // Environment 0 is the value that startPayuPayment maps to the live endpoint.
        payuConfig.setEnvironment(0);

        // Modes "1" and "2" build identical card params with the "CC" post type. "9" uses the
        // saved card's token and CVV, and "3" uses "NB" with cardType's PG code as the bank code.
        if (paymentTypeValue.equalsIgnoreCase("1")) {

            paymentParams.setCardNumber(cardNumber);
            paymentParams.setCardName(cardName);
            paymentParams.setNameOnCard(cardName);
            paymentParams.setExpiryMonth(cardExpiryMonth);
            // The two-digit cardExpiryYear gets a "20" prefix, so "YY" becomes "20YY".
            String year = "20" + cardExpiryYear;
            paymentParams.setExpiryYear(year);

            paymentParams.setCvv(cardCvv);

            mPaymentParams.append(cardNumber);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardExpiryMonth);
            mPaymentParams.append(year);

            // postData.getResult() goes to payuConfig, and the payment starts, only when postData.getCode()
            // returns 0. Otherwise postData.getResult() is shown as a toast.
            try {
                PaymentPostParams mCheckoutPro = new PaymentPostParams(paymentParams, "CC");
                PostData postData = mCheckoutPro.getPaymentPostParams();
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.getResult(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }

        } else if (paymentTypeValue.equalsIgnoreCase("2")) {

            paymentParams.setCardNumber(cardNumber);
            paymentParams.setCardName(cardName);
            paymentParams.setNameOnCard(cardName);
            paymentParams.setExpiryMonth(cardExpiryMonth);
            String year = "20" + cardExpiryYear;
            paymentParams.setExpiryYear(year);

            paymentParams.setCvv(cardCvv);

            mPaymentParams.append(cardNumber);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardExpiryMonth);
            mPaymentParams.append(year);

            try {
                PaymentPostParams mCheckoutPro = new PaymentPostParams(paymentParams, "CC");
                PostData postData = mCheckoutPro.getPaymentPostParams();
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.getResult(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }

        } else if (paymentTypeValue.equalsIgnoreCase("9")) {


            // savedCard and savedCardCvv come from the saved-card row's pay button. The token
            // stands in for the card number and expiry.
            paymentParams.setCardToken(savedCard.getCard_token());
            paymentParams.setCvv(savedCardCvv);
            paymentParams.setNameOnCard(cardName);
            paymentParams.setExpiryMonth(cardExpiryMonth);

            mPaymentParams.append(savedCard.getCard_token());
            mPaymentParams.append(savedCardCvv);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardExpiryMonth);

            try {
                PaymentPostParams mCheckoutPro = new PaymentPostParams(paymentParams, "CC");
                PostData postData = mCheckoutPro.getPaymentPostParams();
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.getResult(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }

        } else if (paymentTypeValue.equalsIgnoreCase("3")) {

            // cardType must be the net banking entry that startCardPayment matched by the selected
            // bank name.
            paymentParams.setBankCode(cardType.getCiti_PG_Code());

            mPaymentParams.append(cardType.getCiti_PG_Code());

            try {
                PaymentPostParams mCheckoutPro = new PaymentPostParams(paymentParams, "NB");
                PostData postData = mCheckoutPro.getPaymentPostParams();
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.getResult(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }
        }


    }

    private void refreshPaymentView() {

        // Re-renders the screen from the xxxSelected flags. Every option handler, the close
        // handler and the saved-card pay button call it after changing flags.
        appUtils.hideKeyboard(this);

        // Selections are dropped on every refresh, so a cash card, wallet or net bank must be
        // picked after the sheet opens; switching options loses any earlier pick.
        selectedBank = null;
        selectedNetBank = null;
        cardType = null;

        // Rebuilding the saved-card strip wipes any CVV typed into it and resets every row button
        // to the neutral colours. savedCard and savedCardCvv are fields and survive.
        populateSavedCards();

        clearFieldErrors();

        // This also sets iconsUpdated, which sendSavedCardAnalytics requires.
        updateHeaderIcons();

        // With no flag set, the sheet and all detail forms are hidden and the screen behind is
        // enabled again.
        if (!cashCardSelected && !walletSelected && !netBankingSelected
                && !creditCardSelected && !debitCardSelected && !emiSelected
                && !upiSelected && !lazyPaySelected && !payuSelected && !addMoneySelected) {
            creditDetailLayout.setVisibility(View.GONE);
            debitDetailLayout.setVisibility(View.GONE);
            netBankingDetailLayout.setVisibility(View.GONE);
            upiDetailLayout.setVisibility(View.GONE);
            cashCardDetailLayout.setVisibility(View.GONE);
            walletDetailLayout.setVisibility(View.GONE);
            offerDetailLayout.setVisibility(View.GONE);
            lazyPayDetailLayout.setVisibility(View.GONE);
            savedCardDebitWithPinCompleteLayout.setVisibility(View.GONE);
            dimLayout.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.GONE);

            setViewTreeEnabled(true, mainLayout);
            mainLayout.setEnabled(true);
        } else {
            int i;
            // Otherwise the sheet is shown, with the amount text copied from amountText.
            bottomSheet.setVisibility(View.VISIBLE);

            bottomSheetNetPayableAmountTextView.setText(amountText.getText().toString());

            // While the panel is open, the whole tree under mainLayout is disabled so
            // touches cannot reach the screen behind the overlay.
            setViewTreeEnabled(false, mainLayout);
            mainLayout.setEnabled(false);

            // The dim layer starts transparent. onAnimationEnd restores its alpha and fades it in
            // once bottomUpAnimation finishes.
            dimLayout.setAlpha(0.0f);
            bottomSheetCompleteLayout.setVisibility(View.GONE);
            // The slide-up animation starts again on each refresh, even when only the selected
            // option changed.
            bottomSheetCompleteLayout.startAnimation(bottomUpAnimation);
            bottomSheetCompleteLayout.setVisibility(View.VISIBLE);

            // Each option's form is shown only while its flag is set. Hidden card forms have some
            // of their text cleared.
            if (creditCardSelected) {
                creditDetailLayout.setVisibility(View.VISIBLE);
            } else {
                creditDetailLayout.setVisibility(View.GONE);
                creditCardNoEditText.setText("");
                creditCardNameEditText.setText("");
                creditCvvEditText.setText("");
                debitExpiryMonthEditText.setText("");
            }

            if (debitCardSelected) {
                debitDetailLayout.setVisibility(View.VISIBLE);
            } else {
                debitDetailLayout.setVisibility(View.GONE);
                debitCardNoEditText.setText("");
                debitCardNameEditText.setText("");
                creditExpiryMonthEditText.setText("");
                // Leaving the debit form also resets its three auth option icons to fixed
                // drawables.
                atmPinImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
                securedPasswordImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
                otpImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
            }

            // addMoneySelected, set by a saved-card row, is what shows the saved-card auth option
            // panel.
            if (addMoneySelected) {
                savedCardDebitWithPinCompleteLayout.setVisibility(View.VISIBLE);
            } else {
                savedCardDebitWithPinCompleteLayout.setVisibility(View.GONE);
                savedCardAtmPinImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
                savedCardOtpImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
                savedCardSecuredPasswordImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
            }

            // Leaving net banking puts the prompt text back, which startCardPayment reads as "no
            // bank chosen".
            if (netBankingSelected) {
                netBankingDetailLayout.setVisibility(View.VISIBLE);
                if (selectedNetBank != null) {
                    selectBankTextView.setText(selectedNetBank.getPayTypeName());
                }
            } else {
                netBankingDetailLayout.setVisibility(View.GONE);
                selectBankTextView.setText(getString(R.string.selectBank_prompt));
            }


            // The cash card and wallet lists stay built. Only their containers are shown or hidden
            // here.
            if (cashCardSelected) {
                cashCardDetailLayout.setVisibility(View.VISIBLE);
            } else {
                cashCardDetailLayout.setVisibility(View.GONE);
            }

            if (walletSelected) {
                walletDetailLayout.setVisibility(View.VISIBLE);
            } else {
                walletDetailLayout.setVisibility(View.GONE);
            }

            // Leaving UPI also clears its address text and error.
            if (upiSelected) {
                upiDetailLayout.setVisibility(View.VISIBLE);
            } else {
                upiDetailLayout.setVisibility(View.GONE);
                upiEditText.setText("");
                upiEditText.setError(null);
            }

            if (lazyPaySelected) {
                lazyPayDetailLayout.setVisibility(View.VISIBLE);
            } else {
                lazyPayDetailLayout.setVisibility(View.GONE);
            }


            if (emiSelected) {
                // Children of offerDetailLayout are matched to checkboxes by index, so the
                // container needs at least checkboxes.length children.
                if (checkboxes != null) {
                    offerDetailLayout.setVisibility(View.VISIBLE);

                    for (i = 0; i < checkboxes.length; i++) {
                        if (offerDetailLayout != null && offerDetailLayout.getChildCount() > 0) {
                            LinearLayout layout = (LinearLayout) offerDetailLayout.getChildAt(i);

                            if (checkboxes[i]) {
                                layout.setVisibility(View.VISIBLE);
                            } else {
                                layout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                // With no offer selected, the container stays visible but every row in it is hidden.
                if (checkboxes != null) {
                    offerDetailLayout.setVisibility(View.VISIBLE);

                    for (i = 0; i < checkboxes.length; i++) {
                        if (offerDetailLayout != null && offerDetailLayout.getChildCount() > 0) {
                            LinearLayout layout = (LinearLayout) offerDetailLayout.getChildAt(i);
                            layout.setVisibility(View.GONE);
                        }
                    }
                }
            }


        }
    }

    private void showErrorDialog(String alertMessage) {
        // Clears the guard so the user can try again. Unlike showAlertDialog, its OK button only
        // dismisses the dialog, and the activity stays open.
        paymentInProgress = false;
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(appUtils.applyLightFont(alertMessage));
            String negativeButtonText = getString(R.string.alert_ok);
            alertDialog.setButton(Dialog.BUTTON_NEGATIVE, negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
    }

    private Dialog popupDialog;

    private void showListPopup(String title) {
        // Ignored while the activity is finishing. A new Dialog is built on each call, and
        // popupDialog is shared with showFailureDialog, so the field always refers to the latest
        // one.
        if (!isFinishing()) {
            dialogTitle = title;
            popupDialog = new Dialog(this);
            popupDialog.setContentView(R.layout.popup_list);
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable
                    (android.graphics.Color.TRANSPARENT));
            TextView titleTextView = (TextView) popupDialog.findViewById(R.id.titleTextView);
            ListView listView = (ListView) popupDialog.findViewById(R.id.lv);
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
            // The title text decides both the adapter and, in the item handler, which expiry value
            // is set. Any other title leaves the list without an adapter.
            if (dialogTitle.equalsIgnoreCase(getString(R.string.expirymonth))) {
                listView.setAdapter(monthAdapter);
            } else if (dialogTitle.equalsIgnoreCase(getString(R.string.expiryyear))) {
                listView.setAdapter(yearAdapter);
            }
            titleTextView.setText(dialogTitle);
            popupDialog.setCancelable(true);
            popupDialog.show();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    if (dialogTitle.equalsIgnoreCase(getString(R.string.expirymonth))) {
                        // The month text goes to cardExpiryMonth and to whichever card form is
                        // selected. Both validators need cardExpiryMonth as well as the field
                        // text.
                        cardExpiryMonth = selectedItem;
                        if (creditCardSelected) {
                            creditExpiryMonthEditText.setText(selectedItem);
                        }
                        if (debitCardSelected) {
                            debitExpiryMonthEditText.setText(selectedItem);
                        }

                    } else if (dialogTitle.equalsIgnoreCase(getString(R.string.expiryyear))) {
                        // expiryYear keeps the four-digit text for the CreditCard check, while
                        // cardExpiryYear gets the two-digit form used in the request.
                        expiryYear = selectedItem;
                        dateFormat = new SimpleDateFormat("MM/yyyy", Locale.US);

                        try {
                            // Month and year are parsed together as MM/yyyy and reformatted as yy,
                            // which yields the last two digits of the picked year. If no month was
                            // picked yet, the text starts with "null", parsing fails, the
                            // exception is printed and cardExpiryYear keeps its old value.
                            Date selectedDate = dateFormat.parse(cardExpiryMonth + "/" + selectedItem);
                            calendar.setTime(selectedDate);
                            dateFormat = new SimpleDateFormat(
                                    "yy", Locale.US);
                            cardExpiryYear = dateFormat.format(calendar.getTime());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The picked year is written into the field of whichever card form is
                        // currently selected.
                        if (creditCardSelected) {
                            creditExpiryYearEditText.setText(selectedItem);
                        }
                        if (debitCardSelected) {
                            // The debit form shows the chosen year in debitExpiryYearEditText.
                            debitExpiryYearEditText.setText(selectedItem);
                        }
                    }

                    // The dialog closes after any pick.
                    popupDialog.dismiss();
                }
            });
        }
    }

    /**
     * Rebuilds paymentCompleteDetailLayout with three fixed views and puts the old children between paymentDetailsTitleLayout and
     * offersCompleteDetailSectionsLayout, sorted by tag. None of the three fixed views may be among the old children,
     * or adding it twice throws IllegalStateException.
     */
    private void sortTabViews() {
        int count = paymentCompleteDetailLayout.getChildCount();
        // Children are copied out first because removeAllViews detaches them. The copies are
        // re-added after sorting.
        View[] tabViews = new View[count];
        for (int i = 0; i < count; i++) {
            tabViews[i] = paymentCompleteDetailLayout.getChildAt(i);
        }
        paymentCompleteDetailLayout.removeAllViews();
        paymentCompleteDetailLayout.addView(fastEasyCompleteLayout);
        paymentCompleteDetailLayout.addView(paymentDetailsTitleLayout);
        paymentCompleteDetailLayout.addView(offersCompleteDetailSectionsLayout);

        int childCount = paymentCompleteDetailLayout.getChildCount();
        // Only the copied array is sorted. The three fixed views added above are not part of it.
        Arrays.sort(tabViews, 0, count, new ViewTagComparator());

        for (int i = 0; i < count; i++) {
            // Inserting at childCount - 1 always places the view just before offersCompleteDetailSectionsLayout. With
            // two sorted views A and B the row becomes fastEasyCompleteLayout, paymentDetailsTitleLayout, A, B,
            // offersCompleteDetailSectionsLayout.
            paymentCompleteDetailLayout.addView(tabViews[i], childCount - 1);
            childCount++;
        }

    }
    private LinearLayout walletMainLayout;
    private TextView closeTextView;
    private Animation fadeInAnimation;
	private RelativeLayout addMoneyFailureLayout, amountToBePaidLayout;
    private ImageView headerIconView, backIconImage, closeIcon;
    private TextView failureText;

	/**
	 * Measured in setupLayoutMetrics: walletLayout's width and height, and the per-item width and
	 * height derived from them.
	 */
	private float layoutHeight, endAmount, bankItemWidth, bankItemHeight;

	/**
	 * State of the PayU status check: 0 after onCreate and after each reply in onPaymentResult, 1
	 * set by startPayuPayment, and 2 after startGatewayRequest has sent its one check.
	 */
	private int requestState;

	private ABPaymentGatewayRequest gatewayRequest;

	/**
	 * Bundle sent to the bank picker. It is replaced by the picker's returned searchInfo bundle in
	 * the 1009 result.
	 */
	private Bundle rightNavArgs;

	private void setupLayoutMetrics() {
		// Deferred until after the next layout of walletLayout, when its measured size is known.
		walletLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						// Removed first so that the measurements and list rebuilds happen once per
						// call.
						walletLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						endAmount = walletLayout.getMeasuredWidth();

						layoutHeight = walletLayout.getMeasuredHeight();

						// Item width is a third of walletLayout's width less 35 pixels: 1080 gives
						// 360 and then 325.
						bankItemWidth = (endAmount / 3);

						bankItemWidth = (float) (bankItemWidth - 35);

							try {

								DisplayMetrics displaymetrics = new DisplayMetrics();
								getWindowManager().getDefaultDisplay()
										.getMetrics(displaymetrics);

								int height = displaymetrics.heightPixels;

								// Item height is a percentage of the screen height
								float screenHeightPercent = 10.416666f;

								// Item height is 10.416666 percent of the screen height less 10: a
								// 1920-pixel screen gives about 200 and then about 190.
								bankItemHeight = ((float) (height * screenHeightPercent) / 100);
								bankItemHeight = (float) (bankItemHeight - 10);

								// The three lists are rebuilt here, after layout. An exception in
								// one is printed and swallowed, so the lists after it are not
								// rebuilt in that pass.
								populateCashCardList();
								populateWalletList();
								populatePopularNetBankList();

							} catch (Exception e) {
								e.printStackTrace();
							}
					}

				});

	}

	private void updateHeaderIcons() {

		// Sets the flag that sendSavedCardAnalytics requires before it will send anything.
		iconsUpdated = true;

		try {

			closeIcon.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.abpcross_black));
			backIconImage.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.abpcross_black));

		} catch (Exception e) {
			closeIcon
					.setImageDrawable(getResources().getDrawable(R.drawable.abpcross_black));
			backIconImage
					.setImageDrawable(getResources().getDrawable(R.drawable.abpcross_black));
		}

	}

	private void startGatewayRequest() {
		// Runs only while requestState is 1 and bumps it to 2 first. With requestState 1, the
		// first call checks status and any later call does nothing until startPayuPayment sets 1
		// again.
		if (requestState == 1) {
			requestState = requestState + 1;
			gatewayRequest = new ABPaymentGatewayRequest();

			if (AppPreferences.getInstance().getUser() != null) {
				gatewayRequest.setKey(AppPreferences.getInstance().getUser()
						.getKey());
			} else
				gatewayRequest.setKey("");

			// The request carries the user key (empty without a user), device id, app version, the
			// fixed product code "ANDR" and paymentResponse's reference, which must already be
			// set.
			gatewayRequest.setImei(appUtils.getDeviceId());
			gatewayRequest.setVersion(appUtils.getAppVersion());
			gatewayRequest.setPrd("ANDR");
			gatewayRequest.setReference(paymentResponse.getReference());

			// The reference is passed both as the first argument and inside the request.
			ABConnectionManager.getInstance().checkPaymentStatus(
					paymentResponse.getReference(), gatewayRequest, this);
		}
	}

	private void sendPaymentRequest() {
		// Same status request as startGatewayRequest but with no requestState check, so every call
		// sends a new query.
		ABPaymentGatewayRequest abPaymentGatewayRequest = new ABPaymentGatewayRequest();

		if (AppPreferences.getInstance().getUser() != null) {
			abPaymentGatewayRequest.setKey(AppPreferences.getInstance()
					.getUser().getKey());
		} else
			abPaymentGatewayRequest.setKey("");

		abPaymentGatewayRequest.setImei(appUtils.getDeviceId());
		abPaymentGatewayRequest.setVersion(appUtils.getAppVersion());
		abPaymentGatewayRequest.setPrd("ANDR");
		abPaymentGatewayRequest.setReference(paymentResponse.getReference());

		// A failure to show the progress dialog is printed and does not stop the status check.
		try {
			showDefaultProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ABConnectionManager.getInstance().checkPaymentStatus(
				paymentResponse.getReference(), abPaymentGatewayRequest, this);
	}

	/**
	 * Builds one row per card type into walletMainLayout; nothing is cleared or added when
	 * cardTypes is null or empty.
	 */
	private void populateWalletList() {

		if (cardTypes != null && cardTypes.size() > 0) {
			walletMainLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);

			for (int index = 0; index < cardTypes.size(); index++) {
				final View completeView = inflater.inflate(
						R.layout.include_netbank, null);
				RelativeLayout completeLayout = (RelativeLayout) completeView
						.findViewById(R.id.completeLayout);
				final LinearLayout bankLayout = (LinearLayout) completeView
						.findViewById(R.id.bankLayout);
				final LinearLayout markLayout = (LinearLayout) completeView
						.findViewById(R.id.markLayout);
				final ImageView netbankImageView = (ImageView) completeView
						.findViewById(R.id.netbankImageView);

				TextView netbankTextView = (TextView) completeView
						.findViewById(R.id.netbankTextView);
				// Rows start unmarked. Unlike the popular net banking list, the current selection
				// is not marked again when this list is rebuilt.
				markLayout.setVisibility(View.GONE);
				bankLayout.setVisibility(View.VISIBLE);
				markLayout.setTag(index);
				bankLayout.setTag(index);

				netbankTextView.setText(cardTypes.get(index).getPayTypeName());

				if (cardTypes.get(index).getPayTypeLogo() != null
						&& cardTypes.get(index).getPayTypeLogo().length() > 0) {
					RequestCreator creator = Picasso.with(this).load(cardTypes.get(index).getPayTypeLogo());
					creator.placeholder(R.drawable.progress_animate);
					creator.into(netbankImageView);
				}

				// Selecting a wallet sets selectedBank, the field startCashCardPayment("5") reads.
				// Cash cards use the same field.
				bankLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							RelativeLayout completeLayout = (RelativeLayout) v
									.getParent();

							if (completeLayout != null
									&& completeLayout.getChildCount() > 0
									&& completeLayout.getChildCount() == 2) {
								LinearLayout bankLayout = (LinearLayout) completeLayout
										.getChildAt(0);
								LinearLayout markLayout = (LinearLayout) completeLayout
										.getChildAt(1);
								// A second tap hides the mark; hiding it does not change
								// selectedBank.
								if (markLayout.getVisibility() == View.VISIBLE) {
									markLayout.setVisibility(View.GONE);
								} else {

									// The mark is sized to the bank layout after the next layout,
									// and this wallet becomes selectedBank.
									matchChildSize(bankLayout, markLayout);
									selectedBank = cardTypes.get(Integer
											.parseInt(v.getTag().toString()));

									markLayout.setVisibility(View.VISIBLE);
								}
							}

							LinearLayout mainLayout = (LinearLayout) completeLayout
									.getParent();

							// Rows are walked by position. Every row except the tapped one loses
							// its mark, so at most one wallet shows as marked.
							for (int i = 0; i < mainLayout.getChildCount(); i++) {
								if (i != Integer.parseInt(v.getTag().toString())) {
									RelativeLayout otherRow = (RelativeLayout) mainLayout
											.getChildAt(i);

									if (otherRow != null
											&& otherRow.getChildCount() > 0
											&& otherRow.getChildCount() == 2) {
										LinearLayout otherMarkLayout = (LinearLayout) otherRow
												.getChildAt(1);
										otherMarkLayout
												.setVisibility(View.GONE);
									}
								}
							}

						}
					}
				});

				// Same one-shot icon sizing as the cash card list: iconWidth by currentStep when
				// both are non-zero, otherwise a square of bank_logo_default.
				netbankImageView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {

								netbankImageView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) netbankImageView
										.getLayoutParams();

								if (iconWidth != 0 && currentStep != 0) {
									layoutParam.width = iconWidth;
									layoutParam.height = currentStep;
								} else {
									layoutParam.width = (int) (getResources()
											.getDimension(R.dimen.bank_logo_default));
									layoutParam.height = (int) (getResources()
											.getDimension(R.dimen.bank_logo_default));
								}

								netbankImageView.setLayoutParams(layoutParam);

							}
						});

				// After the first layout, the mark gets the bank layout's measured width with a
				// wrapped height.
				bankLayout.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {

								bankLayout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

								int width = bankLayout.getMeasuredWidth();
								int height = bankLayout.getMeasuredHeight();

								appUtils.logMessage("ABPaymentFragAddMoney",
										"WALLET COMPLETE WIDTH" + width);
								appUtils.logMessage("ABPaymentFragAddMoney",
										"WALLET COMPLETE HEIGHT" + height);

								RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) markLayout
										.getLayoutParams();
								layoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
								layoutParam.width = width;
								markLayout.setLayoutParams(layoutParam);

							}
						});

				// Rows are appended in list order, keeping child index equal to the tag.
				walletMainLayout.addView(completeView);

			}
		}
	}

	private void showFailureDialog(String data) {

		// Reuses the popupDialog field. The dialog has no title bar and can be cancelled.
		popupDialog = new Dialog(ABPaymentFragmentAddMoney.this);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setCancelable(true);

		popupDialog.setContentView(R.layout.addmoney_failure_info);

		// Copies the window's attributes and changes only their size, so the dialog spans the
		// screen width while keeping its other settings.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = popupDialog.getWindow();
		lp.copyFrom(window.getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		TextView infoTextView = (TextView) popupDialog
				.findViewById(R.id.addMoneyFailure_infoTextview);
		TextView infoTextViewReason = (TextView) popupDialog
				.findViewById(R.id.addMoneyFailure_infoTextview2);

		infoTextView.setTypeface(appUtils.getLightTypeface());
		infoTextViewReason.setTypeface(appUtils.getLightTypeface());

		// data is failureMessage from the banner tap. Only the first text view gets it, and the
		// second keeps its layout text.
		infoTextView.setText(data);

		popupDialog.setCancelable(true);

		popupDialog.show();
	}

	@Override
	public void onPaymentError(String data) {
		// Clears the guard so another attempt can start.
		paymentInProgress = false;

		dismissProgress();
		// The error dialog's text depends on appUtils.isNetworkAvailable().
		if (appUtils.isNetworkAvailable()) {
			showErrorDialog(getString(R.string.something_went_wrong));
		} else {
			showErrorDialog(getString(R.string.no_internet_connection));
		}

		// An alert with data is shown as well. Its OK finishes the activity.
		showAlertDialog(data);

	}

	@Override
	public void onPaymentCheckError(String reason) {
		paymentInProgress = false;
		dismissProgress();

		// Replays the dim layout click handler, which closes the sheet, before showing the reason.
		dimLayout.performClick();
		showErrorDialog(reason);
	}

	@Override
	public void onPaymentResult(ABPaymentResponse response) {

		// The guard and progress are cleared before the response is looked at.
		paymentInProgress = false;
		// Resetting requestState here means a failure reported by a later PayU browser is checked
		// only after startPayuPayment sets it to 1 again.
		requestState = 0;
		dismissProgress();

		if (response != null) {
			// getStatus() is compared with "Success", ignoring case, and must be non-null. Any
			// other status, or a missing reference, shows the response message, or the failure
			// string, in a dialog that finishes the activity.
			if (response.getStatus().equalsIgnoreCase("Success")) {
				if (response.getReference() != null
						&& !response.getReference().equals("")) {

					// Stored before branching, because launchPayuPayment and the later status
					// checks read its reference, key and hash.
					paymentResponse = response;

					// PayU is used when either the chosen option (cardType) or the saved card has
					// enable_paybiz "1". cardType is set by the start methods and cleared by
					// refreshPaymentView; savedCard is set by the saved-card pay button.
					if ((cardType != null && cardType.getEnable_paybiz() != null
							&& cardType.getEnable_paybiz()
									.equalsIgnoreCase("1"))
							|| (savedCard != null
									&& savedCard.getEnable_paybiz() != null && savedCard
										.getEnable_paybiz().equalsIgnoreCase(
												"1"))) {

						// The request's payment mode is passed on to launchPayuPayment unchanged.
						if (addMoneyRequest.getPayment_mode().equalsIgnoreCase(
								"2")
								|| addMoneyRequest.getPayment_mode()
										.equalsIgnoreCase("1")) {

							if (addMoneyRequest.getPayment_mode()
									.equalsIgnoreCase("2")) {
								launchPayuPayment("2");
							} else {
								launchPayuPayment("1");
							}

						} else if (addMoneyRequest.getPayment_mode()
								.equalsIgnoreCase("6")
								|| addMoneyRequest.getPayment_mode()
										.equalsIgnoreCase("5")) {

							if (addMoneyRequest.getPayment_mode()
									.equalsIgnoreCase("6")) {
								launchPayuPayment("6");
							} else {
								launchPayuPayment("5");
							}

						} else if (addMoneyRequest.getPayment_mode()
								.equalsIgnoreCase("9")) {

							launchPayuPayment("9");

						} else if (addMoneyRequest.getPayment_mode()
								.equalsIgnoreCase("3")) {

							launchPayuPayment("3");

						}

					} else {
						// SHOW NORMAL FLOW
						appUtils.logMessage("ABPaymentFragAddMoney", "NORMAL GATEWAY");
						// Otherwise the payment continues in ABPaymentActivityAddMoney, which gets
						// the reference, the request and the amount. Its result comes back to
						// onActivityResult.
						Intent paymentIntent = new Intent(this,
								ABPaymentActivityAddMoney.class);
						paymentIntent.putExtra("reference",
								response.getReference());
						paymentIntent.putExtra("abPaymentRequestAddMoney",
								addMoneyRequest);
						paymentIntent.putExtra("amount", amount);

						// onActivityResult branches on resultCode, not on this request code.
						startActivityForResult(paymentIntent, 10014);
					}
				} else {
					showAlertDialog(response.getMessage() != null ? response
							.getMessage() : getString(R.string.payment_failure_message));
				}
			} else {
				showAlertDialog(response.getMessage() != null ? response
						.getMessage() : getString(R.string.payment_failure_message));
			}
		} else {
			showAlertDialog(getString(R.string.payment_failure_message));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		appUtils.logMessage("ABPaymentFragAddMoney", "Came to Activity Result"
				+ requestCode + " " + resultCode);

		// Request code 777 only logs. data must be non-null on that path, because getExtras() is
		// called on it.
		if (requestCode == 777) {
			data.getExtras();

			if (resultCode == RESULT_OK) {
				appUtils.logMessage("ABPaymentFragAddMoney",
						"Transaction completed");
			} else if (resultCode == RESULT_CANCELED) {
				appUtils.logMessage("ABPaymentFragAddMoney",
						"Transaction canceled");
			}

		}

		// The switch is on resultCode, not requestCode, so any started activity returning one of
		// these codes lands in the matching case.
		switch (resultCode) {
		case 10015:
			// 10015 carries a success or a failure message in its extras. Without extras, nothing
			// happens.
			if (data != null && data.getExtras() != null) {
				bottomSheetCompleteLayout.setVisibility(View.GONE);
				bottomSheet.setVisibility(View.GONE);
				String successMessage = data.getExtras().getString("Success_message");
				// amount is replaced by the returned value, which is what gets passed on to the
				// caller.
				amount = data.getExtras().getString("amount");
				String failureMessage = data.getExtras().getString(
						"Failure_message");
				// Success is passed up to this activity's caller as result 10011 with the message
				// and amount, and this activity finishes. The success message is checked first, so
				// it wins when both are present.
				if (successMessage != null) {
					Intent intent = new Intent();
					intent.putExtra("Success_message", successMessage);
					intent.putExtra("amount", amount);
					setResult(10011, intent);
					finish();
				} else if (failureMessage != null) {
					// Failure resets the forms and hides the sheet and every detail form.
					resetForm();
					creditDetailLayout.setVisibility(View.GONE);
					debitDetailLayout.setVisibility(View.GONE);
					netBankingDetailLayout.setVisibility(View.GONE);
					upiDetailLayout.setVisibility(View.GONE);
					cashCardDetailLayout.setVisibility(View.GONE);
					walletDetailLayout.setVisibility(View.GONE);
					offerDetailLayout.setVisibility(View.GONE);
					lazyPayDetailLayout.setVisibility(View.GONE);
					dimLayout.setVisibility(View.GONE);
					bottomSheet.setVisibility(View.GONE);

					// The whole screen is enabled again, because the sheet that disabled it is now
					// hidden.
					setViewTreeEnabled(true, mainLayout);
					mainLayout.setEnabled(true);
					// The failure text replaces the amount-to-pay block, and showPaymentOptions
					// brings all option rows back.
					failureText.setText(failureMessage);
					amountToBePaidLayout.setVisibility(View.GONE);
					addMoneyFailureLayout.setVisibility(View.VISIBLE);
					showPaymentOptions();

				}

			}
			break;

		case 10017:
			// 10017 asks for a status check, using reference_failure from the extras when present
			// and paymentResponse's reference otherwise.
			String failureReference = null;
			if (data != null && data.getExtras() != null) {
				failureReference = data.getExtras().getString(
						"reference_failure");
			}

			gatewayRequest = new ABPaymentGatewayRequest();

			if (AppPreferences.getInstance().getUser() != null) {
				gatewayRequest.setKey(AppPreferences.getInstance().getUser()
						.getKey());
			} else
				gatewayRequest.setKey("");

			gatewayRequest.setImei(appUtils.getDeviceId());
			gatewayRequest.setVersion(appUtils.getAppVersion());
			gatewayRequest.setPrd("ANDR");
			if (failureReference == null) {
				gatewayRequest.setReference(paymentResponse.getReference());
			} else {
				gatewayRequest.setReference(failureReference);
			}

			// The check uses the same reference that was stored in the request.
			ABConnectionManager.getInstance().checkPaymentStatus(
					gatewayRequest.getReference(), gatewayRequest, this);

			break;

		case 1009:
			if (data != null && data.getExtras() != null) {
				// 1009 is the bank picker's result. Its searchInfo bundle carries the chosen bank
				// as a Serializable under "selectedBank".
				rightNavArgs = data.getBundleExtra("searchInfo");
				if (rightNavArgs != null) {
					// The pick is applied only while net banking is selected. Otherwise the net
					// banking form is hidden and the prompt restored.
					if (netBankingSelected) {
						netBankingDetailLayout.setVisibility(View.VISIBLE);
						ABPaymentCardType pendingSelectedBank = (ABPaymentCardType) rightNavArgs
								.getSerializable("selectedBank");
						// selectedNetBank is set before the list is rebuilt, so
						// populatePopularNetBankList marks the picked bank when it is one of the
						// popular rows.
						selectedNetBank = pendingSelectedBank;
						if (pendingSelectedBank != null) {
							selectBankTextView
									.setText(pendingSelectedBank.getPayTypeName());

							populatePopularNetBankList();
						}
					} else {
						netBankingDetailLayout.setVisibility(View.GONE);
						selectBankTextView
								.setText(getString(R.string.selectBank_prompt));
					}
				}

				// When the overlay is already hidden, netBankingSelected is cleared and the net banking
				// click handler runs.
				if (bottomSheet.getVisibility() == View.GONE) {

					netBankingSelected = false;
					// The handler's toggle turns netBankingSelected back to true and calls
					// refreshPaymentView, which opens the sheet on the net banking form.
					netBankingLayout.performClick();

				}

			}

			break;

		// Every other result code, including plain RESULT_OK and RESULT_CANCELED, replays the
		// dim layout click handler, which closes the sheet.
		default:
			dimLayout.performClick();
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		appUtils.logMessage("ABPaymentFragAddMoney", "onAnimationEnd");

		// Only bottomUpAnimation is handled. refreshPaymentView starts it on the sheet content.
		if (animation == bottomUpAnimation) {
			// alpha was set to 0 in refreshPaymentView. It is restored and the view hidden, so the
			// fade-in starts from invisible.
			dimLayout.setAlpha(1f);

			dimLayout.setVisibility(View.GONE);

			// FadeIn Bottom View
			try {
				// Sleeps 50 ms on the thread running this callback before the fade starts.
				Thread.sleep(50);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The dim layer fades in behind the sheet once it is in place.
			dimLayout.startAnimation(fadeInAnimation);
			dimLayout.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		appUtils.logMessage("ABPaymentFragAddMoney", "OnAnimation Repeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		appUtils.logMessage("ABPaymentFragAddMoney", "onAnimationStart");
	}

	@Override
	public void onBackPressed() {
		// The guard is cleared on both paths.
		paymentInProgress = false;

		// With the sheet open, back closes it through closeTextView's handler, which resets the
		// selection. Otherwise the activity finishes.
		if (bottomSheet.getVisibility() == View.VISIBLE) {
			closeTextView.performClick();
		} else {
			appUtils.hideKeyboard(this);
			finish();
		}

	}

    private LinearLayout debitTypeMainLayout;
    private LinearLayout savedCardSecuredPasswordLayout;


    private TextView atmPinLayoutTextView;


    private TextView securedPasswordLayoutTextView;


    private TextView savedCardAtmPinLayoutTextView;



    private TextView savedCardSecuredPasswordTextView;








    private Button creditPayNowButton;

    private Button debitPayNowButton;

    private Button savedCardPayNowButton;














    private ImageView saveCreditCardImageView;
















    /**
     * Latest failure text from onPayment's failure branch. Tapping the failure banner shows it.
     */
    private String failureMessage;



    private LinearLayout otpLayout;
    private LinearLayout securedPasswordLayout;
    /**
     * Full and popular bank lists handed to the bank picker. onCreate creates them empty and
     * populatePaymentOptions does not reassign them. The picker opens only while the popular list
     * is non-empty.
     */
    private ArrayList<ABPaymentCardType> netBankingList;
    private String bankCode;

    private ArrayList<ABPaymentCardType> popularNetBankingList;










    private LinearLayout creditCardWithPinCompleteLayout;


    private LinearLayout creditCardAtmPinLayout;

    private LinearLayout creditCardSecuredPasswordLayout;
    private TextView debitTextView;
    private ImageView creditCardAtmPinImageView;
    private ImageView creditCardOtpImageView;

    private ImageView creditCardSecuredPasswordImageView;
    /**
     * Shared by both save-card toggles. It starts true in onCreate to match the checked icons.
     */
    private boolean saveCardChecked;
    private ImageView saveDebitCardImageView;
    private LinearLayout debitWithPinCompleteLayout;

    private LinearLayout savedCardDebitPinDetailLayout;


    private ImageView activeDebitTypeImageView;


    private LinearLayout savedCardAtmPinLayout;


    private LinearLayout creditTypeMainLayout;
    private LinearLayout savedCardOtpLayout;
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_addmoney_payment);
        Context applicationContext = getApplicationContext();
        // calendar is kept for the expiry-year conversion in showListPopup. The year read here
        // seeds the year list.
        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        // appUtils must be set before anything else reads it, including loadCurrentUser and
        // populateSavedCards.
        appUtils = AppPreferences.getInstance();
        new Gson();
        saveCardChecked = true;
        requestState = 0;
        paymentInProgress = false;
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(appUtils.applyRegularFont(getString(R.string.add_abhicash)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        // Without extras, cardResponse, amount and savedPaymentCards all stay null. The blocks below
        // handle a null cardResponse, but the amount formatting further down does not handle a
        // null amount.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The three extras are read under fixed keys. savedPaymentCards may be null, which
            // populateSavedCards treats like an empty list.
            cardResponse = (ABPaymentCardResponse) extras.getSerializable("paymentTypesResponse");
            amount = extras.getString("amount");
            savedPaymentCards = (ArrayList<ABSavedCardType>) extras.getSerializable("savedPaymentCardTypeList");
        }
        // The lists start empty. populatePaymentOptions overwrites most of them with
        // cardResponse's lists, while seqOrderList, netBankingList and popularNetBankingList are
        // not reassigned there.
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
        // Only bottomUpAnimation gets this activity as its listener, so onAnimationEnd sees only
        // that animation's events.
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        bottomUpAnimation.setAnimationListener(this);
        loadCurrentUser();
        ArrayList<String> monthList = new ArrayList<>(Arrays.asList(getResources()
                .getStringArray(R.array.month_list_numbers)));
        ArrayList<String> yearList = new ArrayList<>();
        // The year list runs from the current year to 35 years later, 36 entries, as four-digit
        // text.
        for (int year = currentYear; year <= currentYear + 35; year++) {
            yearList.add(String.valueOf(year));
        }
        // Both adapters use row_monthlist with monthTextView. showListPopup picks one by the
        // dialog title.
        monthAdapter = new ArrayAdapter<>(applicationContext, R.layout.row_monthlist, R.id.monthTextView, monthList);
        yearAdapter = new ArrayAdapter<>(applicationContext, R.layout.row_monthlist, R.id.monthTextView, yearList);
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
        // Many sheet views are looked up through bottomSheet. The sheet stays hidden until
        // refreshPaymentView shows it.
        bottomSheet = findViewById(R.id.bottomSheet);
        dimLayout = (LinearLayout) bottomSheet.findViewById(R.id.dimLayout);
        bottomSheetCompleteLayout = (LinearLayout) bottomSheet.findViewById(R.id.bottomSheetCompleteLayout);
        closeTextView = (TextView) bottomSheet.findViewById(R.id.closeTextView);
        offerDetailLayout = (LinearLayout) bottomSheet.findViewById(R.id.offerDetailLayout);
        TextView bottomSheetNetPayableTextView = (TextView) bottomSheet.findViewById(R.id.bottomSheetNetPayableTextView);
        bottomSheetNetPayableAmountTextView = (TextView) bottomSheet.findViewById(R.id.bottomSheetNetPayableAmountTextView);
        addMoneyFailureLayout = (RelativeLayout) findViewById(R.id.addMoneyFailureLayout);
        amountToBePaidLayout = (RelativeLayout) findViewById(R.id.amountToBePaidLayout);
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
        try {
            saveDebitCardImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
            saveCreditCardImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
        } catch (Exception e) {
            saveDebitCardImageView.setImageDrawable(getResources().getDrawable(2131231206));
            saveCreditCardImageView.setImageDrawable(getResources().getDrawable(2131231206));
        }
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
        bottomSheet.setVisibility(View.GONE);
        // Auth option labels come from cardResponse's ATM PIN data when it is non-empty. The card
        // form and the saved-card panel get the same text.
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

        // The save-card sections appear only when getJuspay_check() is "1".
        if (cardResponse != null && cardResponse.getJuspay_check() != null && cardResponse.getJuspay_check().equalsIgnoreCase("1")) {
            saveDebitCardDetailLayout.setVisibility(View.VISIBLE);
            saveCardDetailLayout.setVisibility(View.VISIBLE);
        } else {
            saveDebitCardDetailLayout.setVisibility(View.GONE);
            saveCardDetailLayout.setVisibility(View.GONE);
        }
        // populateSavedCards runs before the header icons and the payment options. It needs
        // appUtils, fastEasyLayout and fastEasyCompleteLayout, all set above.
        populateSavedCards();
        backIconImage = (ImageView) findViewById(R.id.backImageView);
        closeIcon = (ImageView) findViewById(R.id.closeImageView);
        updateHeaderIcons();
        // amount must parse as a float. String.format("%.2f") rounds to two places with the
        // default locale, so "150" becomes "150.00" after the rupee string.
        amountText.setText(getResources().getString(R.string.rupee_string) + String.format("%.2f", Float.parseFloat(amount)));
        // Runs last among the setup steps because it writes into many of the views looked up
        // above, and through sortTabViews it reorders paymentCompleteDetailLayout.
        populatePaymentOptions();

        // Authentication option rows: the tapped row is checked, the others unchecked
        atmPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atmPinImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231206));
                securedPasswordImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                otpImageView.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, 2131231202));
                // The tags record the chosen row: one "atmPin" tag among the three icons and empty
                // strings on the others.
                atmPinImageView.setTag("atmPin");
                securedPasswordImageView.setTag("");
                otpImageView.setTag("");
            }
        });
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
        // The credit card and saved-card panels repeat the same three-way choice on their own
        // icons.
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

        // Both save-card toggles flip the one shared saveCardChecked flag, and each updates only
        // its own icon.
        saveCreditCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Tapping the dim layer outside the sheet does the same as the close button.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTextView.performClick();
            }
        });
        // resetForm runs before the flags are cleared, because it rebuilds a list only while that
        // list's flag is still set. Then the option flags, the guard, cardType, savedCard and the
        // offer slots are cleared, and refreshPaymentView finds no flag set and enables the screen
        // again.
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
                paymentInProgress = false;
                cardType = null;
                savedCard = null;
                if (checkboxes != null) {
                    Arrays.fill(checkboxes, Boolean.FALSE);
                }
                refreshPaymentView();
            }
        });
        // Each option row toggles its own flag and clears the others. A second tap on the same row
        // closes the sheet, and a tap on another row switches forms.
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
        // Same pattern for credit, debit, UPI, net banking, cash card and wallet: after any of
        // these handlers, at most one option flag is true.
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
        // The lazy pay and UPI buttons both call makePayment, which picks the flow from whichever
        // flag is set.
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
                // More than eight characters shows the detected brand icon in place of the brand
                // strip, fewer than eight brings the strip back, and exactly eight changes
                // nothing. Nine characters show the icon; seven restore the strip.
                if (editable.length() > 8) {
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
                            requestCreator.placeholder(R.drawable.progress_animate);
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
                } else if (editable.length() < 8) {
                    creditTypeMainLayout.setVisibility(View.VISIBLE);
                    activeCreditTypeImageView.setVisibility(View.GONE);
                    creditCardNoEditText.setError(null);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // onTextChanged repeats the same work, so each edit updates the icon twice with
                // the same result.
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
                            requestCreator.placeholder(R.drawable.progress_animate);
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
        debitCardNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Same watcher for the debit number field, driving activeDebitTypeImageView and
                // debitTypeMainLayout with the same thresholds.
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
                            requestCreator.placeholder(R.drawable.progress_animate);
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
                            requestCreator.placeholder(R.drawable.progress_animate);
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
        // The failure banner starts hidden. onPayment and the 10015 result show it, and tapping it
        // opens showFailureDialog with failureMessage.
        addMoneyFailureLayout.setVisibility(View.GONE);
        addMoneyFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFailureDialog(failureMessage);
            }
        });
        creditExpiryMonthEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an expiry field clears it and opens the month or year list. The item
                // handler fills the field again.
                creditExpiryMonthEditText.setText("");
                creditExpiryMonthEditText.setError(null);
                try {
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
        selectNetBankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full bank picker for result 1009 only when popularNetBankingList is
                // non-empty. The full list is added only when it is non-empty too.
                rightNavArgs = new Bundle();
                rightNavArgs.putString("TAG", "ABPaymentFragAddMoney");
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
        creditCardNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled;
                // The keyboard's Done action on the name field presses the matching pay button, so
                // validation runs exactly as for a tap.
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
        creditPayNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every pay button leads into makePayment, whose paymentInProgress guard ignores
                // taps while a request is pending.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs that may still be showing, so they do not outlive this activity's
        // window.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the back-button logic: it closes the sheet if open and
        // otherwise finishes.
        if (item.getItemId() == android.R.id.home) {
            appUtils.hideKeyboard(this);
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPayment(ABPaymentResponse response) {
        // Clears the guard and the progress before looking at the response.
        paymentInProgress = false;
        dismissProgress();
        // performClick runs the dim layout's handler, which calls closeTextView's handler and
        // resets every selection.
        dimLayout.performClick();
        // A null response or a null message leaves only the closed sheet. getStatus() must be
        // non-null whenever a message is present.
        if (response != null && response.getMessage() != null) {
            if (response.getStatus().equalsIgnoreCase("Success")) {
                // Success sends the saved-card analytics event, then returns result 10011 with the
                // message and amount to the caller and finishes.
                sendSavedCardAnalytics();
                Intent intent = new Intent();
                intent.putExtra("Success_message", response.getMessage());
                intent.putExtra("amount", amount);
                setResult(10011, intent);
                finish();
            } else {
                // Failure shows the message in the failure banner in place of the amount block. It
                // is kept in failureMessage for the banner's detail dialog.
                failureText.setText(response.getMessage());
                amountToBePaidLayout.setVisibility(View.GONE);
                addMoneyFailureLayout.setVisibility(View.VISIBLE);
                failureMessage = response.getMessage();
            }
        }
    }
}
