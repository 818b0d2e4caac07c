package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that collects an amount and a payment method, then builds the add-money request. The
 * mode flags below decide which input sections refreshPaymentView shows and which inputs it
 * clears.
 */
public class ABPaymentFragmentAddMoney extends BaseActivity implements ABConnectionManager.PaymentCallback,
        ABConnectionManager.PaymentCallback2, Animation.AnimationListener {

    private ArrayList<ABPaymentCardType> creditTypesFiltered;
    private AppPreferences appUtils;

    private EditText amountInput;
    private TextView amountToBePaidTextView;
    private EditText cardExpiryEdit;
    private LinearLayout bankSelectedLayout;
    private EditText cardCvvEdit;
    private LinearLayout bottomSheetCompleteLayout;
    private LinearLayout addCardContainer;
    private EditText cardNumberEdit;
    private EditText cardNicknameEdit;
    private LinearLayout debitCardPrompt;
    private LinearLayout footerLayout;
    private LinearLayout bottomContainer;
    private LinearLayout discountContainer;
    private User currentUser;
    private LinearLayout offerDetailContainer;
    private ArrayAdapter<String> monthAdapter;
    private LinearLayout cardEntryLayout;
    private ArrayAdapter<String> yearAdapter;
    private String cardExpiryMonth;
    private String cardCvv;
    private String cardNumber;
    private String dialogTitle;
    private String cardPgCode;
    private String expiryYear;
    private String cardExpiryYear;
    private ImageView imageView;
    private Boolean[] checkboxes;
    private AlertDialog alertDialog;
    private LinearLayout cardTypesRow;
    private ABPaymentCardType selectedCardType;
    private ABPaymentResponse paymentResponse;
    private LinearLayout amountLayout;
    private Animation fadeOutAnimation;
    private ABPaymentRequestAddMoney addMoneyRequest;
    private LinearLayout bottomLayout2;
    private String amount;
    private LinearLayout leftRow;
    private EditText cvvEdit;
    private boolean isCardEnabled;
    private boolean isNetBankEnabled;
    private ABPaymentCardResponse paymentCardResponse;
    private Calendar calendar;
    private ArrayList<ABPaymentCardType> cardTypes2;
    private String paymentMode;
    private ImageView atmPinLayoutImageView;
    private ABPaymentCardType selectedBank;
    private ImageView brandIcon3;
    private ABPaymentCardType selectedBank2;
    private ImageView brandIcon2;
    private ABPaymentCardType cardType;
    private ImageView brandIcon4;
    private ABSavedCardType savedCard;
    private ImageView brandIcon6;
    private boolean creditCardSelected;
    private ImageView brandIcon5;
    private View overlayView;
    private boolean debitCardSelected;
    private CoordinatorLayout coordinatorLayout;
    private boolean bankSelected;
    private TextView bankNameText;
    private boolean isEmiSelected;
    private TextView infoTextView;
    private boolean cashCardSelected;
    private boolean isEasyPayActive;
    private SimpleDateFormat dateFormat;
    private boolean addMoneySelected;
    private EditText cardExpiryMonthEdit;
    private LinearLayout footerRowLayout;
    private EditText cardExpiryYearEdit;
    private EditText cardBankEdit;
    private LinearLayout cardFormLayout;
    private TextView amountTitleLabel;
    private EditText cardNumberEdit2;
    private String cardName = "";
    private int selectedPosition = 0;

    // Orders views by their tag text; views without a tag sort first
    private class ViewTagComparator implements java.util.Comparator<View> {
        @Override
        public int compare(View lhs, View rhs) {
            if (lhs != null && lhs.getTag() != null
                    && rhs != null && rhs.getTag() != null) {
                String lhsTag = lhs.getTag().toString();
                String rhsTag = rhs.getTag().toString();
                // Plain String order, so tags are compared character by character: "10" sorts
                // before "9".
                return lhsTag.compareTo(rhsTag);
            }
            return -1;
        }
    }

    /**
     * Checks the text in cvvEdit before starting the wallet flow. When creditTypesFiltered is null
     * or empty, nothing is checked and nothing starts.
     */
    private void validateUpi() {
        clearFieldErrors();
        if (creditTypesFiltered != null && creditTypesFiltered.size() > 0) {
            // Empty input is reported as missing and the trailing icon is removed. Non-empty input
            // must pass isSimpleEmail, or it gets the invalid-format error.
            if (cvvEdit.getText().toString().equalsIgnoreCase("")) {
                cvvEdit.setError(getString(R.string.upi_empty_validation));
                cvvEdit.requestFocus();
                cvvEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            } else {
                if (appUtils.isSimpleEmail(
                        cvvEdit.getText().toString())) {
                    cvvEdit.setError(null);
                    cvvEdit.clearFocus();

                    // Runs only after the error has been cleared, so a rejected entry never
                    // reaches startWalletPayment.
                    startWalletPayment("7");

                } else {
                    cvvEdit.setError(getString(R.string.upi_invalid_validation));
                    cvvEdit.requestFocus();
                }
            }

        }
    }

    /**
     * Bank route: no card data is sent, only the bank's PG code. If the label still shows the
     * prompt text, any earlier selection is dropped, so the user gets the select-bank error again.
     */
    private void startCardPayment(String paymentTypeValue) {
        paymentMode = paymentTypeValue;
        if (bankNameText.getText().toString().equalsIgnoreCase(getString(R.string.selectBank_prompt))) {
            selectedBank2 = null;
        }
        if (selectedBank2 != null) {
            if (selectedBank2.getPayTypeName() != null) {

                // Matches on the shown name, ignoring case. If several entries match, the last one
                // wins. If none matches, cardPgCode and cardType keep their earlier values.
                for (int i = 0; i < cardTypes2.size(); i++) {
                    if (bankNameText.getText().toString()
                            .equalsIgnoreCase(cardTypes2.get(i).getPayTypeName())) {
                        cardPgCode = cardTypes2.get(i).getCiti_PG_Code();
                        cardType = cardTypes2.get(i);
                    }
                }
                // A fresh request for each attempt. Card number, CVV, expiry and name are sent as
                // empty strings because a bank payment carries none of them.
                addMoneyRequest = new ABPaymentRequestAddMoney();
                addMoneyRequest.setNumber("");
                addMoneyRequest.setCvv("");
                addMoneyRequest.setExpDate("");
                // With no signed-in user the key is sent empty instead of skipping the request.
                if (AppPreferences.getInstance().getUser() != null) {
                    addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
                } else {
                    addMoneyRequest.setKey("");
                }
                addMoneyRequest.setName_on_card("");
                addMoneyRequest.setPayment_mode(paymentMode);
                addMoneyRequest.setCardType(cardPgCode);
                addMoneyRequest.setAmount(amount);
                // The progress indicator goes up before the request is sent, so it is already
                // showing when the response comes back.
                showDefaultProgress();
                submitPaymentRequest();

            } else {
                showErrorDialog(getString(R.string.selectBank_prompt));
            }
        } else {
            showErrorDialog(getString(R.string.selectBank_prompt));
        }
    }

    /**
     * Same request shape as startCardPayment, but the PG code comes from selectedCardType. If that
     * type or its name is missing, addMoneyRequest is still replaced by an empty request and
     * nothing is submitted.
     */
    private void startCardlessPayment(String paymentTypeValue) {
        paymentMode = paymentTypeValue;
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
            // Stored so later steps, such as the "3" branch of launchPayuPayment, read the PG code
            // of the type just submitted.
            cardType = selectedCardType;
            submitPaymentRequest();
        }
    }

    private boolean isPayuEnabled;
    private PayuConfig payuConfig;
    private PaymentParams paymentParams;
    private String savedCardCvv;

    /**
     * Builds the gateway parameters from paymentResponse and currentUser, which must both be
     * non-null here. It then picks the checkout type by paymentTypeValue. Values other than "1",
     * "2", "9" and "3" do nothing after the shared setup.
     */
    private void launchPayuPayment(final String paymentTypeValue) {

        d.f.a.a.a_2.c(ABPaymentFragmentAddMoney.this);

        paymentParams = new PaymentParams();

        String merchantKey = "";

        // A missing key becomes an empty string so Base64.decode never gets null.
        if (paymentResponse.getMerchantKey() != null)
            merchantKey = paymentResponse.getMerchantKey();

        // Base64.decode throws IllegalArgumentException on malformed input, and no try surrounds
        // this call. new String uses the platform default charset.
        merchantKey = new String(Base64.decode(merchantKey, Base64.DEFAULT));

        paymentParams.w0(merchantKey);
        paymentParams.j0(amount);
        paymentParams.y0("ANDR");

        // Name and email are passed only when present, so absent values are left unset rather than
        // set to null.
        if (currentUser.getName() != null)
            paymentParams.t0(currentUser.getName());

        if (currentUser.getEmail() != null)
            paymentParams.q0(currentUser.getEmail());

        paymentParams.A0(paymentResponse.getReference());
        paymentParams.B0(paymentResponse.getUdf1());
        paymentParams.C0(paymentResponse.getUdf2());
        paymentParams.D0("52");
        paymentParams.E0(paymentResponse.getUdf4());
        paymentParams.F0("");
        paymentParams.v0(paymentResponse.getHash());
        paymentParams.u0(paymentResponse.getGatewayUrl());
        paymentParams.z0(paymentResponse.getGatewayUrl());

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

        payuConfig = new PayuConfig();

        payuConfig.d(0);

        if (paymentTypeValue.equalsIgnoreCase("1")) {

            paymentParams.n0(cardNumber);
            paymentParams.m0(cardName);
            paymentParams.x0(cardName);
            paymentParams.r0(cardExpiryMonth);
            // cardExpiryYear holds two digits from showListPopup, so "27" becomes "2027".
            String year = "20" + cardExpiryYear;
            paymentParams.s0(year);

            paymentParams.p0(cardCvv);

            mPaymentParams.append(cardNumber);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardExpiryMonth);
            mPaymentParams.append(year);

            // postData.b() goes to payuConfig, and the payment starts, only when postData.a()
            // returns 0. Otherwise postData.b() is shown as a toast.
            try {
                d.f.a.b.a_2 mCheckoutPro = new d.f.a.b.a_2(paymentParams, "CC");
                PostData postData = mCheckoutPro.v();
                if (postData.a() == 0) {
                    payuConfig.c(postData.b());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.b(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }

        } else if (paymentTypeValue.equalsIgnoreCase("2")) {

            paymentParams.n0(cardNumber);
            paymentParams.m0(cardName);
            paymentParams.x0(cardName);
            paymentParams.r0(cardExpiryMonth);
            String year = "20" + cardExpiryYear;
            paymentParams.s0(year);

            paymentParams.p0(cardCvv);

            mPaymentParams.append(cardNumber);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardExpiryMonth);
            mPaymentParams.append(year);

            try {
                d.f.a.b.a_2 mCheckoutPro = new d.f.a.b.a_2(paymentParams, "CC");
                PostData postData = mCheckoutPro.v();
                if (postData.a() == 0) {
                    payuConfig.c(postData.b());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.b(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }

        } else if (paymentTypeValue.equalsIgnoreCase("9")) {


            // Saved-card payment uses the stored token and the CVV typed for it instead of the
            // card number. No expiry year is passed on this path.
            paymentParams.o0(savedCard.getCard_token());
            paymentParams.p0(savedCardCvv);
            paymentParams.x0(cardName);
            paymentParams.r0(cardExpiryMonth);

            mPaymentParams.append(savedCard.getCard_token());
            mPaymentParams.append(savedCardCvv);
            mPaymentParams.append(cardName);
            mPaymentParams.append(cardExpiryMonth);

            try {
                d.f.a.b.a_2 mCheckoutPro = new d.f.a.b.a_2(paymentParams, "CC");
                PostData postData = mCheckoutPro.v();
                if (postData.a() == 0) {
                    payuConfig.c(postData.b());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.b(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }

        } else if (paymentTypeValue.equalsIgnoreCase("3")) {

            // Net banking needs only the PG code of cardType, so cardType must have been set, for
            // example by startCardPayment, before this branch runs.
            paymentParams.l0(cardType.getCiti_PG_Code());

            mPaymentParams.append(cardType.getCiti_PG_Code());

            try {
                d.f.a.b.a_2 mCheckoutPro = new d.f.a.b.a_2(paymentParams, "NB");
                PostData postData = mCheckoutPro.v();
                if (postData.a() == 0) {
                    payuConfig.c(postData.b());
                    startPayuPayment();
                } else {
                    Toast.makeText(this, postData.b(),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                appUtils.logMessage("Exception payu", String.valueOf(e));
            }
        }


    }

    /**
     * Redraws the payment panel from the mode flags. Selections are cleared first, so every redraw
     * starts with no bank or card type chosen.
     */
    private void refreshPaymentView() {

        appUtils.hideKeyboard(this);

        selectedBank = null;
        selectedBank2 = null;
        cardType = null;

        populateSavedCards();

        clearFieldErrors();

        updateHeaderIcons();

        // No mode active: every section is hidden and the screen behind becomes usable again.
        if (!cashCardSelected && !isEmiSelected && !bankSelected
                && !creditCardSelected && !debitCardSelected && !isNetBankEnabled
                && !isCardEnabled && !isEasyPayActive && !isPayuEnabled && !addMoneySelected) {
            cardFormLayout.setVisibility(View.GONE);
            debitCardPrompt.setVisibility(View.GONE);
            bankSelectedLayout.setVisibility(View.GONE);
            cardTypesRow.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            cardEntryLayout.setVisibility(View.GONE);
            offerDetailContainer.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            footerRowLayout.setVisibility(View.GONE);
            addCardContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);

            setViewTreeEnabled(true, coordinatorLayout);
            coordinatorLayout.setEnabled(true);
        } else {
            int i;
            overlayView.setVisibility(View.VISIBLE);

            amountTitleLabel.setText(amountToBePaidTextView.getText().toString());

            // While the panel is open, the whole tree under coordinatorLayout is disabled so
            // touches cannot reach the screen behind the overlay.
            setViewTreeEnabled(false, coordinatorLayout);
            coordinatorLayout.setEnabled(false);

            addCardContainer.setAlpha(0.0f);
            // The sheet is hidden before the animation starts and shown again right after, so the
            // animation plays each time the panel opens.
            bottomSheetCompleteLayout.setVisibility(View.GONE);
            bottomSheetCompleteLayout.startAnimation(fadeOutAnimation);
            bottomSheetCompleteLayout.setVisibility(View.VISIBLE);

            if (creditCardSelected) {
                cardFormLayout.setVisibility(View.VISIBLE);
            } else {
                cardFormLayout.setVisibility(View.GONE);
                cardNumberEdit2.setText("");
                amountInput.setText("");
                cardBankEdit.setText("");
                cardExpiryMonthEdit.setText("");
            }

            if (debitCardSelected) {
                debitCardPrompt.setVisibility(View.VISIBLE);
            } else {
                debitCardPrompt.setVisibility(View.GONE);
                cardNumberEdit.setText("");
                cardNicknameEdit.setText("");
                cardExpiryEdit.setText("");
                atmPinLayoutImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
                brandIcon2.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
                brandIcon3.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
            }

            if (addMoneySelected) {
                footerRowLayout.setVisibility(View.VISIBLE);
            } else {
                footerRowLayout.setVisibility(View.GONE);
                brandIcon4.setImageDrawable(ContextCompat.getDrawable(this, 2131231206));
                brandIcon5.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
                brandIcon6.setImageDrawable(ContextCompat.getDrawable(this, 2131231202));
            }

            if (bankSelected) {
                bankSelectedLayout.setVisibility(View.VISIBLE);
                if (selectedBank2 != null) {
                    bankNameText.setText(selectedBank2.getPayTypeName());
                }
            } else {
                bankSelectedLayout.setVisibility(View.GONE);
                bankNameText.setText(getString(R.string.selectBank_prompt));
            }


            if (cashCardSelected) {
                bottomContainer.setVisibility(View.VISIBLE);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }

            if (isEmiSelected) {
                cardEntryLayout.setVisibility(View.VISIBLE);
            } else {
                cardEntryLayout.setVisibility(View.GONE);
            }

            if (isCardEnabled) {
                cardTypesRow.setVisibility(View.VISIBLE);
            } else {
                cardTypesRow.setVisibility(View.GONE);
                cvvEdit.setText("");
                cvvEdit.setError(null);
            }

            if (isEasyPayActive) {
                amountLayout.setVisibility(View.VISIBLE);
            } else {
                amountLayout.setVisibility(View.GONE);
            }


            if (isNetBankEnabled) {
                // Children of offerDetailContainer are matched to checkboxes by index, so the
                // container needs at least checkboxes.length children.
                if (checkboxes != null) {
                    offerDetailContainer.setVisibility(View.VISIBLE);

                    for (i = 0; i < checkboxes.length; i++) {
                        if (offerDetailContainer != null && offerDetailContainer.getChildCount() > 0) {
                            LinearLayout layout = (LinearLayout) offerDetailContainer.getChildAt(i);

                            if (checkboxes[i]) {
                                layout.setVisibility(View.VISIBLE);
                            } else {
                                layout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                // With net banking off, the container stays visible but every row in it is hidden.
                if (checkboxes != null) {
                    offerDetailContainer.setVisibility(View.VISIBLE);

                    for (i = 0; i < checkboxes.length; i++) {
                        if (offerDetailContainer != null && offerDetailContainer.getChildCount() > 0) {
                            LinearLayout layout = (LinearLayout) offerDetailContainer.getChildAt(i);
                            layout.setVisibility(View.GONE);
                        }
                    }
                }
            }


        }
    }

    private boolean paymentInProgress;

    /**
     * Resets paymentInProgress so the user can try again after any error. Showing a dialog on a
     * finishing activity can throw, hence the isFinishing check.
     */
    private void showErrorDialog(String alertMessage) {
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
            // The user must press OK; tapping outside does not close the message.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
    }

    private Dialog alertDialog2;

    /**
     * Shows month or year choices in a popup chosen by the title text. Any other title leaves the
     * list without an adapter.
     */
    private void showListPopup(String title) {
        if (!isFinishing()) {
            dialogTitle = title;
            alertDialog2 = new Dialog(this);
            alertDialog2.setContentView(R.layout.popup_list);
            alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable
                    (android.graphics.Color.TRANSPARENT));
            TextView titleTextView = (TextView) alertDialog2.findViewById(R.id.titleTextView);
            ListView listView = (ListView) alertDialog2.findViewById(R.id.lv);
            if (alertDialog2.isShowing()) {
                alertDialog2.dismiss();
            }
            if (dialogTitle.equalsIgnoreCase(getString(R.string.expirymonth))) {
                listView.setAdapter(monthAdapter);
            } else if (dialogTitle.equalsIgnoreCase(getString(R.string.expiryyear))) {
                listView.setAdapter(yearAdapter);
            }
            titleTextView.setText(dialogTitle);
            alertDialog2.setCancelable(true);
            alertDialog2.show();

            // The listener is attached after show(). The popup does not take a tap until this
            // method returns, so no selection is lost.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    if (dialogTitle.equalsIgnoreCase(getString(R.string.expirymonth))) {
                        // The month is stored in all cases. It is also copied into the field of
                        // whichever card form is active.
                        cardExpiryMonth = selectedItem;
                        if (creditCardSelected) {
                            cardExpiryMonthEdit.setText(selectedItem);
                        }
                        if (debitCardSelected) {
                            cardExpiryEdit.setText(selectedItem);
                        }

                    } else if (dialogTitle.equalsIgnoreCase(getString(R.string.expiryyear))) {
                        expiryYear = selectedItem;
                        // Month and year are parsed together, then reformatted to two digits: "03"
                        // and "2027" give "27".
                        dateFormat = new SimpleDateFormat("MM/yyyy", Locale.US);

                        try {
                            Date selectedDate = dateFormat.parse(cardExpiryMonth + "/" + selectedItem);
                            calendar.setTime(selectedDate);
                            dateFormat = new SimpleDateFormat(
                                    "yy", Locale.US);
                            cardExpiryYear = dateFormat.format(calendar.getTime());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (creditCardSelected) {
                            cardExpiryYearEdit.setText(selectedItem);
                        }
                        if (debitCardSelected) {
                            // The debit form shows the chosen year in cardCvvEdit.
                            cardCvvEdit.setText(selectedItem);
                        }
                    }

                    alertDialog2.dismiss();
                }
            });
        }
    }

    /**
     * Rebuilds leftRow with three fixed views and puts the old children between footerLayout and
     * bottomLayout2, sorted by tag. None of the three fixed views may be among the old children,
     * or adding it twice throws IllegalStateException.
     */
    private void sortTabViews() {
        int count = leftRow.getChildCount();
        View[] tabViews = new View[count];
        for (int i = 0; i < count; i++) {
            tabViews[i] = leftRow.getChildAt(i);
        }
        leftRow.removeAllViews();
        leftRow.addView(discountContainer);
        leftRow.addView(footerLayout);
        leftRow.addView(bottomLayout2);

        int childCount = leftRow.getChildCount();
        Arrays.sort(tabViews, 0, count, new ViewTagComparator());

        for (int i = 0; i < count; i++) {
            // Inserting at childCount - 1 always places the view just before bottomLayout2. With
            // two sorted views A and B the row becomes discountContainer, footerLayout, A, B,
            // bottomLayout2.
            leftRow.addView(tabViews[i], childCount - 1);
            childCount++;
        }

    }


}
