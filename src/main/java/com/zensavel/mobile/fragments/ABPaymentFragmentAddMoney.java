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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for adding money through the payment sheet. It receives both payment callback types from
 * ABConnectionManager and listens to its own slide animations.
 */
public class ABPaymentFragmentAddMoney extends BaseActivity implements
        ABConnectionManager.PaymentCallback, ABConnectionManager.PaymentCallback2, Animation.AnimationListener {

    private TextView amountTextView;
    private EditText cardNumberEditText;
    private LinearLayout popularBanksLayout;
    private LinearLayout netBankingHeaderLayout;
    /**
     * Holds the wallet balance shown to the user.
     */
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
    private PayuConfig payuConfig;
    private LinearLayout cashCardLayout;
    private RelativeLayout cardFormRelativeLayout;
    private LinearLayout cardDetailsLayout;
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
    private LinearLayout amountLayout;
    private String paymentGatewayName;
    private Button cancelButton;
    private String cardNumber;
    private LinearLayout footerLayout;
    private boolean isPayuPayment;
    private Button proceedButton;
    private String expiryMonth;
    private LinearLayout headerLayout;
    private TextView creditCardTextView;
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
    /**
     * One flag per payment type, recording whether that type's section is open. Because the array
     * holds Boolean objects, its elements are null until they are set.
     */
    private Boolean[] paymentTypeExpanded;
    private AlertDialog confirmDialog;
    private ImageView cashCardImageView;
    private View dividerView;
    private AlertDialog errorDialog;
    private ImageView walletImageView;
    private TextView saveCardTextView;
    private boolean isCardValid;
    private ImageView savedCardImageView;
    private LinearLayout cardNumberLayout;
    private ABPaymentCardType selectedBankType;
    private ImageView cardTypeImageView;
    private LinearLayout expiryLayout;
    private ABPaymentResponse paymentResponse;
    private ImageView expandCreditImageView;
    private LinearLayout cvvLayout;
    private Animation slideUpAnimation;
    private ImageView expandDebitImageView;
    private LinearLayout cardHolderLayout;
    private Animation slideDownAnimation;
    private ImageView expandNetBankingImageView;
    private LinearLayout nicknameLayout;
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
    /**
     * The balance and the three amounts below are kept as float, so fractional values may not be
     * exact.
     */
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
    private ABPaymentCardType selectedCardType;
    private LinearLayout paymentOptionsLayout;
    private TextView cardTypeTextView;
    private ImageView cashCardArrowImageView;
    private ABSavedCardType selectedSavedCard;
    private boolean isCreditCardSelected;
    private TextView bankNameTextView;
    private ImageView walletArrowImageView;
    private String paymentMode;
    private boolean isDebitCardSelected;
    private ImageView savedCardArrowImageView;
    private View rootView;
    private boolean isNetBankingSelected;
    private LinearLayout paymentSuccessLayout;
    private CoordinatorLayout coordinatorLayout;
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
    /**
     * Starts empty rather than null, so string operations on it are defined before any CVV is
     * entered.
     */
    private String cvv = "";
    /**
     * Starts at zero, which is the first item of whichever list it indexes.
     */
    private int selectedPosition = 0;
    /**
     * Starts at zero for every new instance of this screen.
     */
    private int retryCount = 0;

    public ABPaymentFragmentAddMoney() {
        String statusUrlPattern = ".*" + ABConnectionManager.baseUrl + "/paymentstatus.*";
        String mobileUrlPattern = ".*" + ABConnectionManager.baseUrl + "/mobile.*";
    }

    /**
     * Rebuilds the row of payment-type icons for one section of the payment sheet. The layout is
     * cleared first and then filled with at most four icons, taken in list order from the entries
     * whose pay type name matches a known name for that section. Names are compared ignoring case
     * against string resources, so they follow the app's strings, not fixed literals. A null or
     * unrecognised fragmentType leaves the layout empty. An empty cardTypes list also leaves it
     * empty. A null cardTypes, or an entry whose getPayTypeName() returns null, throws only when
     * fragmentType matches one of the three branches.
     */
    private void addPaymentTypeIcons(String fragmentType, ArrayList<ABPaymentCardType> cardTypes,
                                     LinearLayout bottomSheetLayout) {
        // Without this, each call would append to the icons already shown, so reopening a section
        // would repeat them.
        bottomSheetLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        if (fragmentType != null && (fragmentType.equalsIgnoreCase(getString(R.string.credit_cards)) ||
                fragmentType.equalsIgnoreCase(getString(R.string.debit_cards)))) {
            int count = 0; // Track the number of valid icons added

            // The count rises only when a name is recognised, so unknown entries use no slot and
            // the scan may go through the whole list. For example, six entries whose first two
            // names are unknown produce four icons, from entries two to five. Three recognised
            // names in any list produce three icons. The i bound ends the loop on lists with fewer
            // than four matches.
            for (int i = 0; i < cardTypes.size() && count < 4; i++) { // Stop after 4 icons
                // Every entry gets a fresh view inflated without a parent. Views for unrecognised
                // names are never added and are simply dropped.
                View includeView = inflater.inflate(R.layout.include_credit_debit_type_layout, null);
                ImageView imageView = includeView.findViewById(R.id.typeIconImageView);

                // This cast requires the icon's parent inside include_credit_debit_type_layout to
                // be a LinearLayout. Any other parent type makes this line throw
                // ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Both dimensions are forced to wrap content, so each icon takes its drawable's
                // own size whatever the layout file declares.
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(params);

                if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                    // The id is tried first through ContextCompat. If that throws, the catch asks
                    // Resources for the same id. If the second lookup also throws, the exception
                    // leaves this method and the remaining entries get no icons.
                    try {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231498));
                    } catch (Exception e) {
                        imageView.setImageDrawable(getResources().getDrawable(2131231498));
                    }
                    // The count and the addView stay together, so the count always equals the
                    // number of icons added by this call.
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

                // Both wallet names select the same icon.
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

}
