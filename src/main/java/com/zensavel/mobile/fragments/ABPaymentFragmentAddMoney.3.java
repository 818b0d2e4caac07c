package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.CardType;
import com.app.abhibus.R;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.india.Model.PayuConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ABPaymentFragmentAddMoney extends BaseActivity
        implements ABConnectionManager.PaymentCallback, ABConnectionManager.PaymentCallback2, Animation.AnimationListener {
    private User currentUser;
    private ArrayList<ABPaymentCardType> cashCardTypes;
    private ArrayList<ABPaymentCardType> cardTypes;
    private ArrayList<ABPaymentCardType> cardTypes2;
    private boolean paymentInProgress;
    private boolean cashCardSelected;
    private boolean bankSelected;

    private ArrayList<ABPaymentCardType> cardTypeList;
    private ArrayList<ABPaymentCardType> cardTypeList2;
    private ABPaymentCardResponse cardResponse;
    private String paymentMode;
    private ABPaymentCardType cardType;
    private ABPaymentCardType selectedBank;
    private ABPaymentCardType selectedBank2;
    private ABSavedCardType savedCard;
    private PayuConfig payuConfig;
    private String gatewayTransactionId;
    private String gatewayOrderId;

    private AlertDialog confirmDialog;

    private TextView amountText;
    private TextView bankNameText;

    private EditText amountInput;

    private EditText cardNumberEdit;
    private EditText cardExpiryMonthEdit;
    private EditText cardExpiryYearEdit;
    private EditText cvvEdit;

    private ImageView bankIcon;
    private ImageView cardImageView;
    private ImageView atmPinLayoutImageView;

    private EditText cardNumberEdit2;
    private EditText cardExpiryEdit;
    private EditText cardBankEdit;

    private EditText cardNicknameEdit;
    private EditText cardHolderEdit;

    private EditText cardCvvEdit;
    private String cardPgCode;
    private boolean isCardSaved;

    private AppPreferences appUtils;

    private boolean iconsUpdated;
    private boolean isEmiSelected;

    private LinearLayout bankListContainer;
    private int iconWidth = 0;
    private int currentStep = 0;

    private void populateNetBankList() {
        // A null or empty list returns early without clearing the container, so any rows already
        // shown stay in place.
        if (cardTypeList != null && cardTypeList.size() > 0) {
            LinearLayout completeListLayout = bankListContainer;
            completeListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < cardTypeList.size(); i++) {
                // With a null root, the layout params from the row's XML root are dropped. addView
                // then gives the row the container's default params.
                View inflatedView = inflater.inflate(R.layout.include_netbank, null);
                RelativeLayout completeLayout = (RelativeLayout) inflatedView.findViewById(R.id.completeLayout);
                LinearLayout bankLayout = (LinearLayout) inflatedView.findViewById(R.id.bankLayout);
                LinearLayout markLayout = (LinearLayout) inflatedView.findViewById(R.id.markLayout);
                final ImageView netbankImageView = (ImageView) inflatedView.findViewById(R.id.netbankImageView);
                TextView netbankTextView = (TextView) inflatedView.findViewById(R.id.netbankTextView);
                markLayout.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);
                markLayout.setTag(i);
                bankLayout.setTag(i);
                netbankTextView.setText(cardTypeList.get(i).getPayTypeName());
                // Rows with a null or empty logo URL make no image request.
                if (cardTypeList.get(i).getPayTypeLogo() != null && cardTypeList.get(i).getPayTypeLogo().length() > 0) {
                    RequestCreator creator =
                            Picasso.with(this).load(cardTypeList.get(i).getPayTypeLogo());
                    creator.i(R.drawable.progress_animate);
                    creator.into(netbankImageView);
                }
                bankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cleared first so that tapping a row whose mark is already visible leaves
                        // no bank selected.
                        selectedBank = null;
                        if (view.getTag() != null) {
                            RelativeLayout viewParent = (RelativeLayout) view.getParent();
                            if (viewParent != null) {
                                if (viewParent.getChildCount() > 0) {
                                    // The row layout is expected to hold exactly two children: the
                                    // bank row at index 0 and the selection mark at index 1. Rows
                                    // of any other shape are left untouched.
                                    if (viewParent.getChildCount() == 2) {
                                        LinearLayout bankLay = (LinearLayout) viewParent.getChildAt(0);
                                        LinearLayout markLay = (LinearLayout) viewParent.getChildAt(1);
                                        if (markLay.getVisibility() == View.VISIBLE) {
                                            markLay.setVisibility(View.GONE);
                                        } else {
                                            // The size copy runs on the next layout pass, after
                                            // which the mark covers the bank row at its measured
                                            // width and height.
                                            matchChildSize(bankLay, markLay);
                                            selectedBank = cardTypeList.get(Integer.parseInt(view.getTag().toString()));
                                            markLay.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // Hide the selection mark on every other bank row
                            LinearLayout linearLayout = (LinearLayout) viewParent.getParent();
                            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                // Each row's tag is its index in cardTypeList, and it is compared
                                // with the child index here. This holds only because the container
                                // is emptied and refilled in list order, with nothing else added
                                // to it.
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
                netbankImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed before setLayoutParams. Otherwise the relayout
                        // it triggers would call this listener again on every pass.
                        netbankImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) netbankImageView.getLayoutParams();
                        // The custom size is used only when both iconWidth and currentStep are
                        // non-zero. Both start at 0, so by default the icon is a square sized from
                        // the dimension resource.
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
                bankLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bankLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int witdhX = bankLayout.getMeasuredWidth();
                        int heightY = bankLayout.getMeasuredHeight();
                        appUtils.logMessage("ABPaymentFragAddMoney","WALLET COMPLETE WIDTH"+witdhX);
                        appUtils.logMessage("ABPaymentFragAddMoney","WALLET COMPLETE HEIGHT"+heightY);
                        // Before any selection the mark takes the bank row's width with
                        // wrap_content height. matchChildSize later also copies the height once
                        // the row is tapped.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markLayout.getLayoutParams();
                        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        lp.width = witdhX;
                        markLayout.setLayoutParams(lp);
                    }
                });
                completeListLayout.addView(inflatedView);
            }
        }

    }

    private void resetForm() {
        cardNumberEdit2.setText("");
        cardExpiryEdit.setText("");
        cardBankEdit.setText("");
        cardExpiryMonthEdit.setText("");
        cardExpiryYearEdit.setText("");
        cardNumberEdit.setText("");
        cardNicknameEdit.setText("");
        cardHolderEdit.setText("");
        cardCvvEdit.setText("");
        cvvEdit.setText("");
        bankNameText.setText(getString(R.string.selectBank_prompt));
        // The lists are rebuilt to drop any visible selection mark. This has to run before
        // selectedBank and selectedBank2 are nulled below, since those are the values checked
        // here.
        if (selectedBank2 != null) {
            if (bankSelected) {
                populateNetBankList2();
            }
        }
        if (selectedBank != null) {
            if (isEmiSelected) {
                populateNetBankList3();
            }
        }
        // A cash-card selection is cleared by rebuilding the net bank list, which shares
        // selectedBank.
        if (selectedBank != null) {
            if (cashCardSelected) {
                populateNetBankList();
            }
        }
        selectedBank2 = null;
        selectedBank = null;
    }

    private void clearFieldErrors() {
        cardNumberEdit2.setError(null);
        cardNumberEdit2.clearFocus();

        cardExpiryEdit.setError(null);
        cardExpiryEdit.clearFocus();

        cardBankEdit.setError(null);
        cardBankEdit.clearFocus();

        cardExpiryMonthEdit.setError(null);
        cardExpiryMonthEdit.clearFocus();

        cardNumberEdit.setError(null);
        cardNumberEdit.clearFocus();

        cardNicknameEdit.setError(null);
        cardNicknameEdit.clearFocus();

        cardHolderEdit.setError(null);
        cardHolderEdit.clearFocus();

        amountInput.setError(null);
        amountInput.clearFocus();

        cvvEdit.setError(null);
        cvvEdit.clearFocus();
    }

    private void startPayuPayment() {
        String PAYU_BASE_URL = "";
        // A value of 0 from payuConfig.b() posts to the live secure endpoint. Any other value
        // posts to the test endpoint.
        if (payuConfig.b() == 0) {
            PAYU_BASE_URL = "https://secure.payu.in/_payment";
        } else {
            PAYU_BASE_URL = "https://test.payu.in/_payment";
        }

        String[] strings = null;
        if (payuConfig.a() != null) {
            strings = payuConfig.a().split("&");
        }

        // Pick the merchant key, transaction id and payment mode out of the post data
        if (strings != null) {
            for (String s : strings) {
                // Only the text between the first and second "=" is kept, and nothing is
                // URL-decoded. For example "key=abc&txnid=T1&pg=NB" gives gatewayOrderId "abc",
                // gatewayTransactionId "T1" and sets isCardSaved. A pair like "key=" splits to one
                // element and is skipped.
                String[] pair = s.split("=");
                if (pair.length >= 2) {
                    switch (pair[0]) {
                        case "key":
                            gatewayOrderId = pair[1];
                            break;

                        case "txnid":
                            gatewayTransactionId = pair[1];
                            break;

                        case "pg":
                            if (pair[1].contentEquals("NB")) {
                                // isCardSaved is only ever set to true here, never cleared. It
                                // feeds setViewPortWideEnable below.
                                isCardSaved = true;
                            }
                            break;
                    }
                }
            }
        }

        PayUCustomBrowserCallback customBrowser = new PayUCustomBrowserCallback() {

            @Override
            public void onPaymentTerminate() {
                // Termination and an approved back press both close this screen with no result
                // handling here.
                finish();
            }

            @Override
            public void onPaymentSuccess(String payuResponse, String merchantResponse) {
                appUtils.logMessage("payuResponse", payuResponse);
                appUtils.logMessage("merchantResponse", merchantResponse);
                sendPaymentRequest();
            }

            @Override
            public void onPaymentFailure(String payuResponse, String merchantResponse) {
                appUtils.logMessage("payuResponse", payuResponse);
                appUtils.logMessage("merchantResponse", merchantResponse);
                // A failure does not close the screen. Control passes to startGatewayRequest
                // instead.
                startGatewayRequest();

            }

            @Override
            public void onBackApprove() {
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
                // A new PayU chrome client is attached for each bank the custom browser reports.
                webView.setWebChromeClient(new PayUWebChromeClient(bankCode));
            }

            @Override
            public void onCBErrorReceived(int errorCode, String errorMessage) {
            }

        };
        // This must come after the parsing loop, because the config takes the key and transaction
        // id read from the post data. If the post data is null or lacks those fields, both values
        // stay as they were.
        CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(gatewayOrderId, gatewayTransactionId);
        customBrowserConfig.setViewPortWideEnable(isCardSaved);
        customBrowserConfig.setAutoApprove(false);
        customBrowserConfig.setAutoSelectOTP(true);
        customBrowserConfig.setDisableBackButtonDialog(true);
        customBrowserConfig.setStoreOneClickHash(0x01);
        customBrowserConfig.setMerchantSMSPermission(true);
        customBrowserConfig.setmagicRetry(true);
        customBrowserConfig.setEnableSurePay(3);
        customBrowserConfig.setMerchantCheckoutActivityPath("com.payu.testapp.MerchantCheckoutActivity");
        customBrowserConfig.setPostURL(PAYU_BASE_URL);
        // When payuConfig is null the browser config gets no post data.
        if (payuConfig != null) {
            customBrowserConfig.setPayuPostData(payuConfig.a());
        }
        CustomBrowser b = new CustomBrowser();
        b.addCustomBrowser(ABPaymentFragmentAddMoney.this, customBrowserConfig, customBrowser);

    }

    /**
     * Only descendants are changed; viewGroup's own enabled state is left as it is. Nested groups
     * are walked recursively to any depth.
     */
    private void setViewTreeEnabled(boolean isEnabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(isEnabled);
            if (child instanceof ViewGroup) {
                setViewTreeEnabled(isEnabled, (ViewGroup) child);
            }
        }
    }

    private void showAlertDialog(String message) {
        // The flag is cleared even when the activity is finishing and no dialog is shown.
        paymentInProgress = false;
        if (!isFinishing()) {
            confirmDialog = new AlertDialog.Builder(ABPaymentFragmentAddMoney.this).create();
            confirmDialog.setMessage(appUtils.applyLightFont(message));
            confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            // Tapping outside cannot dismiss the dialog. Its OK button dismisses it and also
            // finishes the activity.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    private void sendSavedCardAnalytics() {
        // Analytics failures are caught and printed so they never propagate into the payment flow.
        try {
            // No event is sent unless iconsUpdated is true.
            if (iconsUpdated) {
                Map<String, String> eventProperties = new HashMap<>();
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
                            CardType.fromCardNumber(cardNumberEdit.getText().toString());
                    if (cardType != null) {
                        if (cardType.name != null) {
                            eventProperties.put("card_type", cardType.name);
                        }
                    }
                }
                // card_pg is sent only when a gateway code has been recorded.
                if (cardPgCode != null) {
                    eventProperties.put("card_pg", cardPgCode);
                }
                appUtils.trackEvent("Android_Saved_Cards", eventProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadCurrentUser() {
        // A null user leaves any previously loaded currentUser in place.
        if (appUtils.getUser() != null) {
            currentUser = appUtils.getUser();
        }
    }

    private void matchChildSize(final LinearLayout tabLayout, final LinearLayout mark) {
        // The listener is one-shot. It waits for tabLayout to be measured, because its size is 0
        // before the first layout pass.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = tabLayout.getMeasuredWidth();
                int height = tabLayout.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mark.getLayoutParams();
                lp.height = height;
                lp.width = width;
                mark.setLayoutParams(lp);
            }
        });
    }

    private void logOfferImageSize(ImageView imageView) {
        // The listener is one-shot and only logs the measured size; the view is not changed.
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

}
