package com.zensavel.mobile.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.CardType;
import com.zensavel.mobile.utils.CardNumberTextWatcher;
import com.zensavel.mobile.utils.CreditCard;
import com.app.abhibus.R;
import java.util.ArrayList;

public class ABPaymentFragmentAddMoney extends BaseActivity
        implements ABConnectionManager.PaymentCallback, ABConnectionManager.PaymentCallback2, Animation.AnimationListener {
    private ABPaymentCardType selectedBank2;
    private ImageView cardLogo;
    private ImageView cardTypeIcon;
    private LinearLayout debitCardForm;
    private LinearLayout debitCardPrompt;
    private LinearLayout cashCardLayout;
    private LinearLayout cashCardContainer;
    private LinearLayout bankSelectedLayout;
    private LinearLayout bankContainer;
    private AppPreferences appUtils;
    private LinearLayout cardEntryLayout;
    private LinearLayout bottomContainer;
    private LinearLayout netBankList;
    private String amount, paymentMode;
    private boolean creditCardSelected, debitCardSelected, cashCardSelected, bankSelected, isNetBankEnabled, isCardEnabled, isEasyPayActive, addMoneySelected;
    private TextView cashWalletText, emiBankText, bankNameText;
    private ArrayList<ABPaymentCardType> creditTypesFiltered, creditCardTypes, debitCardTypes, cashCardTypes, netBankTypes;
    private LinearLayout modeFiveLayout, cardFormLayout;
    private EditText cardNumberEdit, cardHolderEdit, cardNicknameEdit, cvvEdit, amountInput, cardExpiryEdit, cardExpiryYearEdit;
    private EditText cardNumberEdit2, cardExpiryMonthEdit, cardCvvEdit, cardBankEdit;
    private String expiryYear;
    private ABPaymentCardType cardType;
    private ABPaymentRequestAddMoney addMoneyRequest;
    private ABSavedCardType savedCard;
    private ArrayList<ABSavedCardType> savedCards3;
    private String savedCardCvv;
    private ABPaymentCardResponse cardResponse;

    // Card entry
    private String cardNumber, cardPgCode, cardName = "";
    private String cardExpiryMonth, cardExpiryYear, cardCvv;
    private ABPaymentCardType selectedBank;
    private boolean isLoading, paymentInProgress, isEmiSelected;

    /**
     * Cash card (mode "4") and EMI (mode "5") both come here and need selectedBank with a non-null
     * pay type name. Otherwise no request is built and an error dialog is shown for whichever flag
     * is set. If both flags are set, both dialogs appear; if neither is set, nothing happens.
     */
    private void startCashCardPayment(String mode) {
        paymentMode = mode;
        if (selectedBank != null) {
            if (selectedBank.getPayTypeName() != null) {

                // This mode sends no card data, so number, CVV, expiry and name are sent as empty
                // strings.
                addMoneyRequest = new ABPaymentRequestAddMoney();
                addMoneyRequest.setNumber("");
                addMoneyRequest.setCvv("");
                addMoneyRequest.setExpDate("");

                // Without a signed-in user the key is sent as an empty string rather than omitted.
                if (AppPreferences.getInstance().getUser() != null)
                    addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
                else
                    addMoneyRequest.setKey("");

                addMoneyRequest.setName_on_card("");
                addMoneyRequest.setPayment_mode(paymentMode);
                addMoneyRequest.setCardType(selectedBank.getCiti_PG_Code());
                // The chosen type is kept in cardType alongside the request that carries its PG
                // code.
                cardType = selectedBank;
                addMoneyRequest.setAmount(amount);


                submitPaymentRequest();
            } else {
                if (cashCardSelected)
                    showErrorDialog(getString(R.string.select_cashcard));
                if (isEmiSelected)
                    showErrorDialog(getString(R.string.select_wallet));
            }

        } else {
            if (cashCardSelected)
                showErrorDialog(getString(R.string.select_cashcard));
            if (isEmiSelected)
                showErrorDialog(getString(R.string.select_wallet));
        }
    }

    /**
     * Does nothing when netBankTypes is null or empty, so any rows already in netBankList are left
     * as they were.
     */
    private void populateNetBankList2() {
        if (netBankTypes != null && netBankTypes.size() > 0) {
            // Clear first so child index i of netBankList matches index i of netBankTypes. The
            // click handler's loop depends on that match.
            netBankList.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < netBankTypes.size(); i++) {
                View view = inflater.inflate(R.layout.include_netbank, null);
                RelativeLayout completeLayout = (RelativeLayout) view.findViewById(R.id.completeLayout);
                LinearLayout bankLayout = (LinearLayout) view.findViewById(R.id.bankLayout);
                LinearLayout markLayout = (LinearLayout) view.findViewById(R.id.markLayout);

                ImageView netbankImage = (ImageView) view.findViewById(R.id.netbankImageView);
                TextView netbankText = (TextView) view.findViewById(R.id.netbankTextView);

                markLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);

                // The tag is the row's index in netBankTypes. The click handler uses it both to
                // look up the bank and to skip its own row.
                markLayout.setTag(i);
                bankLayout.setTag(i);

                netbankText.setText(netBankTypes.get(i).getPayTypeName());
                // Names are matched ignoring case. A bank that matches none of these gets no image
                // here and keeps the layout's own.
                if (netBankTypes.get(i).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_axis))) {
                    try {
                        netbankImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), 2131231172));
                    } catch (Exception e) {
                        // If ContextCompat throws, fall back to the Resources lookup for the same
                        // drawable.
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

                // Re-applies the mark for the bank picked before the list was rebuilt, matched by
                // name ignoring case.
                if (selectedBank2 != null && selectedBank2.getPayTypeName().equalsIgnoreCase(netBankTypes.get(i).getPayTypeName())) {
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
                            // A row is only handled in the expected shape: bank tile at child 0
                            // and check mark at child 1.
                            if (parent != null && parent.getChildCount() > 0 && parent.getChildCount() == 2) {
                                LinearLayout bankSelectedLayout = (LinearLayout) parent.getChildAt(0);
                                LinearLayout checkMarkBackground = (LinearLayout) parent.getChildAt(1);
                                // A second tap on a marked bank unmarks it and puts the prompt
                                // text back. Otherwise the tapped bank becomes selectedBank2 and
                                // its name is shown.
                                if (checkMarkBackground.getVisibility() == View.VISIBLE) {
                                    checkMarkBackground.setVisibility(View.GONE);
                                    bankNameText.setText(getString(R.string.selectBank_prompt));
                                } else {
                                    matchChildSize(bankSelectedLayout, checkMarkBackground);
                                    bankNameText.setText(netBankTypes.get(Integer.parseInt(v.getTag()
                                            .toString())).getPayTypeName());
                                    selectedBank2 = netBankTypes.get(Integer.parseInt(v.getTag()
                                            .toString()));

                                    checkMarkBackground.setVisibility(View.VISIBLE);
                                }
                            }
                            // The row's parent is netBankList, whose child index equals the tag.
                            // Every other row's mark (child 1) is hidden, so at most one bank
                            // shows as marked.
                            LinearLayout parent2 = (LinearLayout) parent.getParent();
                            // hide the check mark of every other bank
                            for (int i = 0; i < parent2.getChildCount(); i++) {
                                if (i != Integer.parseInt(v.getTag().toString())) {
                                    child = (RelativeLayout) parent2.getChildAt(i);
                                    if (child != null && child.getChildCount() > 0 && child.getChildCount() == 2) {
                                        LinearLayout bankSelectedLayout = (LinearLayout) child.getChildAt(1);
                                        bankSelectedLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
                netBankList.addView(view);
            }


        }
    }

    /**
     * creditTypesFiltered must hold at least one entry, because the first entry's PG code and type
     * are used. The virtual address is read from cvvEdit.
     */
    private void startWalletPayment(String mode) {
        paymentMode = mode;
        addMoneyRequest = new ABPaymentRequestAddMoney();
        addMoneyRequest.setNumber("");
        addMoneyRequest.setCvv("");
        addMoneyRequest.setExpDate("");
        addMoneyRequest.setName_on_card("");
        addMoneyRequest.setVirtualAddress(cvvEdit.getText().toString());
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
     * Hides the keyboard, then swaps each paired view so the mode-five layout replaces the card
     * form.
     */
    private void showPaymentOptions() {
        appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
        cardEntryLayout.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        debitCardForm.setVisibility(View.VISIBLE);
        debitCardPrompt.setVisibility(View.GONE);
        cashCardContainer.setVisibility(View.VISIBLE);
        bankContainer.setVisibility(View.GONE);
        cashCardLayout.setVisibility(View.VISIBLE);
        bankSelectedLayout.setVisibility(View.GONE);
        modeFiveLayout.setVisibility(View.VISIBLE);
        cardFormLayout.setVisibility(View.GONE);
    }

    private void submitPayment() {
        // While paymentInProgress is set, taps are ignored, so a second request cannot start.
        if (!paymentInProgress) {
            appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
            clearFieldErrors();
            // The flags are checked in this order and only the first true one acts, so keep the
            // order if flags can overlap. When none applies, nothing is sent.
            if (creditCardSelected)
                validateCreditCardPayment();
            else if (debitCardSelected)
                validateDebitCardPayment();
            else if (cashCardSelected)
                startCashCardPayment("4");
            else if (isEmiSelected)
                startCashCardPayment("5");
            else if (bankSelected)
                startCardPayment("3");
            else if (isNetBankEnabled) {
                startCardlessPayment("6");
            } else if (isCardEnabled) {
                validateUpi();
            } else if (isEasyPayActive) {
                startNetBankPayment();
            } else if (addMoneySelected && savedCard != null) {
                startSavedCardPayment();
            }
        }
    }


    /**
     * Runs only when savedCards3 is non-empty and the caller has checked savedCard for null. The
     * card is identified by its token and CVV, so the card type is sent as null.
     */
    private void startSavedCardPayment() {
        clearFieldErrors();
        if (savedCards3 != null && savedCards3.size() > 0) {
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

    /**
     * Uses the first entry of cashCardTypes and does nothing when that list is null or empty.
     */
    private void startNetBankPayment() {
        clearFieldErrors();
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
        // isLoading is reset on each attempt. Here it marks that the Maestro shortcut applies and
        // the remaining field checks are skipped.
        isLoading = false;
        if (cardNumberEdit.getText().toString().equalsIgnoreCase("")) {
            cardNumberEdit.setError(getString(R.string.card_no_empty_validation));
            cardNumberEdit.requestFocus();
            return;
        } else {
            cardNumberEdit.setError(null);
            cardNumberEdit.clearFocus();
        }
        cardNumber = cardNumberEdit.getText().toString();


        // Numbers of 8 digits or fewer are rejected before type detection. For example, 8 digits
        // fail and 9 go on to the next checks.
        if (cardNumberEdit.getText().toString().equalsIgnoreCase("") || cardNumberEdit.getText().toString().length() <= 8) {
            cardNumberEdit.setError(getString(R.string.debit_card_no_validation));
            cardNumberEdit.requestFocus();
            return;
        }

        CardType cardTypeName = CardType.fromCardNumber(cardNumberEdit.getText().toString());
        //find the PG code of the card's type
        for (int i = 0; i < debitCardTypes.size(); i++) {
            // There is no break, so when several debit types contain the card's type name, the
            // last one wins.
            if (debitCardTypes.get(i).getPayTypeName().contains(cardTypeName.name)) {

                cardPgCode = debitCardTypes.get(i).getCiti_PG_Code();
                cardType = debitCardTypes.get(i);
            }
        }


        // Maestro cards skip the expiry, CVV and name checks
        if (cardTypeName == CardType.MAESTRO && cardPgCode != null) {
            cardNumberEdit.setError(null);
            cardNumberEdit.clearFocus();
            isLoading = true;
            // Clears values a previous non-Maestro attempt may have stored, so they are not sent
            // with this card.
            cardName = "";
            cardCvv = "";
            expiryYear = "";
            cardExpiryYear = "";
            cardExpiryMonth = "";
            cardName = "";
        }


        // The number check runs for Maestro cards too, and clearing the compound drawables removes
        // any icon shown in the field.
        if (!new CardNumberTextWatcher(cardNumberEdit.getText().toString()).isValid()) {
            cardNumberEdit.requestFocus();
            cardNumberEdit.setError(getString(R.string.debit_card_no_validation));
            cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        } else {
            cardNumberEdit.setError(null);
            cardNumberEdit.clearFocus();
        }

        if (!isLoading) {
            //card expiry month validation
            if (TextUtils.isEmpty(cardExpiryMonthEdit.getText().toString()) || cardExpiryMonth == null || cardExpiryMonth.equalsIgnoreCase("")) {
                cardExpiryMonthEdit.setError(getString(R.string.expire_month_validation));
                return;
            } else {
                cardExpiryMonthEdit.setError(null);
            }


            //card expiry year validation
            if (cardCvvEdit.getText().toString().equalsIgnoreCase("") || cardExpiryYear == null || cardExpiryYear.equalsIgnoreCase("")) {
                cardCvvEdit.setError(getString(R.string.expire_year_valid_validation));
                return;
            } else {
                cardCvvEdit.setError(null);
            }

            //cvv validation
            if (cardHolderEdit.getText().toString().equalsIgnoreCase("")) {
                cardHolderEdit.requestFocus();
                cardHolderEdit.setError(getString(R.string.cvv_validation));
                return;
            }

            // The CVV comes from cardHolderEdit and needs at least 3 characters: "12" fails and
            // "123" passes.
            if (cardHolderEdit.getText().toString().length() < 3) {
                cardHolderEdit.requestFocus();
                cardHolderEdit.setError(getString(R.string.cvv_valid_validation));
                return;
            } else {
                cardHolderEdit.setError(null);
                cardHolderEdit.clearFocus();
            }
            cardCvv = cardHolderEdit.getText().toString();

            //card name validation
            if (cardNicknameEdit.getText().toString().equalsIgnoreCase("")) {
                cardNicknameEdit.requestFocus();
                cardNicknameEdit.setError(getString(R.string.card_name_validation));
                return;
            } else {
                cardNicknameEdit.setError(null);
                cardNicknameEdit.clearFocus();
            }
            cardName = cardNicknameEdit.getText().toString();

            try {
                // The year parsed here is expiryYear, not cardExpiryYear. If parsing fails, the
                // exception is only printed and the payment still goes ahead.
                CreditCard creditCard = new CreditCard(cardNumberEdit.getText().toString(), Integer.parseInt(cardExpiryMonth), Integer.parseInt(expiryYear), cardHolderEdit.getText().toString(), "");
                if (!creditCard.isValid()) {
                    cardExpiryMonthEdit.setError(getString(R.string.expire_year_valid_validation));
                    return;
                } else {
                    cardExpiryMonthEdit.setError(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Errors are cleared only after every check has passed, just before the request is
        // started.
        clearFieldErrors();
        startPayment("2");
    }

    private void validateCreditCardPayment() {
        // Same flow as the debit path, using the credit card fields and the credit type list.
        isLoading = false;

        if (cardNumberEdit2.getText().toString().equalsIgnoreCase("")) {
            cardNumberEdit2.setError(getString(R.string.card_no_empty_validation));
            cardNumberEdit2.requestFocus();
            return;
        }
        cardNumber = cardNumberEdit2.getText().toString();

        // Numbers of 8 digits or fewer go to the error in the else branch below.
        if (!cardNumberEdit2.getText().toString().equalsIgnoreCase("") && cardNumberEdit2.getText().toString().length() > 8) {
            CardType cardTypeName = CardType.fromCardNumber(cardNumberEdit2.getText().toString());

            //find the PG code of the card's type
            for (int i = 0; i < creditCardTypes.size(); i++) {
                // There is no break, so the last credit type whose name contains the card's type
                // name wins.
                if (creditCardTypes.get(i).getPayTypeName().contains(cardTypeName.name)) {

                    cardPgCode = creditCardTypes.get(i).getCiti_PG_Code();
                    cardType = creditCardTypes.get(i);
                }
            }


            // Maestro cards skip the expiry, CVV and name checks
            if (cardTypeName == CardType.MAESTRO && cardPgCode != null) {
                cardNumberEdit2.setError(null);
                cardNumberEdit2.clearFocus();
                isLoading = true;
                cardName = "";
                cardCvv = "";
                // The year values are set to null here, while the debit path uses empty strings.
                expiryYear = null;
                cardExpiryYear = null;
                cardExpiryMonth = "";
                cardName = "";
            }

            if (!isLoading) {
                //expiry month validation
                if (TextUtils.isEmpty(cardExpiryEdit.getText().toString()) || cardExpiryMonth == null || cardExpiryMonth.equalsIgnoreCase("")) {
                    cardExpiryEdit.setError(getString(R.string.expire_month_validation));
                    return;
                } else {
                    cardExpiryEdit.setError(null);

                }

                //expiry year valid
                if (cardExpiryYearEdit.getText().toString().equalsIgnoreCase("") || cardExpiryYear == null || cardExpiryYear.equalsIgnoreCase("")) {
                    cardExpiryYearEdit.setError(getString(R.string.expire_year_valid_validation));
                    return;
                } else {
                    cardExpiryYearEdit.setError(null);
                }

                //cvv validation
                if (cardBankEdit.getText().toString().equalsIgnoreCase("")) {
                    cardBankEdit.requestFocus();
                    cardBankEdit.setError(getString(R.string.cvv_validation));
                    return;
                }

                // The CVV comes from cardBankEdit and needs at least 3 characters.
                if (cardBankEdit.getText().toString().length() < 3) {
                    cardBankEdit.requestFocus();
                    cardBankEdit.setError(getString(R.string.cvv_valid_validation));
                    return;
                } else {
                    cardBankEdit.setError(null);
                    cardBankEdit.clearFocus();
                }

                cardCvv = cardBankEdit.getText().toString();


                //Card name validation
                if (amountInput.getText().toString().equalsIgnoreCase("")) {
                    amountInput.requestFocus();
                    amountInput.setError(getString(R.string.card_name_validation));
                    return;
                } else {
                    amountInput.setError(null);
                    amountInput.clearFocus();
                }

                cardName = amountInput.getText().toString();

                //card number validation
                if (!new CardNumberTextWatcher(cardNumberEdit2.getText().toString()).isValid()) {
                    cardNumberEdit2.setError(getString(R.string.credit_card_no_validation));
                    cardNumberEdit2.requestFocus();
                    cardNumberEdit2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    return;
                } else {
                    cardNumberEdit2.clearFocus();
                    cardNumberEdit2.setError(null);
                }

                // Unlike the debit path, parse failures here are not caught, so a non-numeric
                // month or year throws out of this method.
                CreditCard creditCard = new CreditCard(cardNumberEdit2.getText().toString(), Integer.parseInt(cardExpiryMonth), Integer.parseInt(expiryYear), cardBankEdit.getText().toString(), "");
                if (!creditCard.isValid()) {
                    cardExpiryEdit.setError(getString(R.string.expire_year_valid_validation));
                    return;
                } else {
                    cardExpiryEdit.setError(null);
                }
            }

            clearFieldErrors();
            startPayment("1");
        } else {
            cardNumberEdit2.setError(getString(R.string.credit_card_no_validation));
            cardNumberEdit2.requestFocus();
            return;
        }
    }
}
