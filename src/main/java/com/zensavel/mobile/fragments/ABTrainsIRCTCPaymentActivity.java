/*
 * Hosts a login-and-payment step inside a WebView. On create it reads booking details from the
 * launching intent and installs page callbacks. It then POSTs a form carrying the login id,
 * transaction id and a return URL to the payment URL, and inspects each page start for addresses
 * under ABConnectionManager.baseUrl. A confirmation-type address or a status/error address ends
 * the screen through openConfirmationScreen, which forwards the stored booking data plus an
 * optional failure code taken from the bookingstatus query parameter, or "1129" when the user
 * backs out. Native buttons drive the page by injecting JavaScript calls, while an overlay
 * switches between a forgot-password form, whose results come back through onLogin/onLoginError,
 * and a cancel-booking prompt. The flags forgotPasswordMode, cancelBookingMode, isCancelling and
 * submitInProgress are shared by click handlers, page callbacks and dialogs, and decide what back
 * press, page finish and submit do.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.trains.ABTrainsConfirmationScreen;
import com.zensavel.mobile.trains.datamodel.ABTrainSearchModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * This screen runs the IRCTC login step inside a WebView. It posts the login form, watches
 * navigation for confirmation or status URLs, and forwards the payment state to the confirmation
 * screen. ForgotTrainPasswordCallback receives the forgot-password results.
 */
public class ABTrainsIRCTCPaymentActivity extends BaseActivity implements ABConnectionManager.ForgotTrainPasswordCallback {

    /**
     * Log tag for the navigation messages written by the WebView callbacks.
     */
    private static final String TAG = ABTrainsIRCTCPaymentActivity.class.getSimpleName();
    /**
     * Filled from the intent extras "url", "userId" and "wsTxnId"; postLoginForm builds the form
     * body from all three, and trackCustomAction also attaches txnId and userId to analytics
     * events.
     */
    private String paymentUrl, userId, txnId;
    private WebView webView;
    private AppPreferences appUtils;
    /**
     * Stays null unless a status URL carries a bookingstatus value or the user backs out ("1129");
     * when null, no failure_case_id extra is sent to the confirmation screen.
     */
    private String failureCaseId;
    /**
     * forgotPasswordMode and cancelBookingMode are true while the overlay is open, which makes
     * back press close the overlay instead of asking to leave; submitInProgress blocks repeat
     * submits until a page finishes, a page alert is dismissed or the confirmation screen opens.
     */
    private boolean forgotPasswordMode, cancelBookingMode, isCancelling, submitInProgress;
    private ImageView closeImage;
    private LinearLayout footerCancelLayout, cancelBookingLayout, resetPasswordLayout;
    private RelativeLayout resetPasswordParent;
    private EditText mobileNumberEdit;
    /**
     * Supplies the user id shown in the header, sent with the forgot-password request and
     * forwarded to the confirmation screen; the proceed handler reads it without a null check, so
     * it must be set before that button is used.
     */
    private ABTrainSearchModel trainSearchModel;
    private String irctcApiKey;
    Context context;
    private ABPaymentResponse paymentResponse;
    private ABPaymentRequest paymentRequest;
    /**
     * Copied from the launching intent and handed on unchanged by openConfirmationScreen.
     */
    private String paymentModeName, couponCode, mobileNumber, passengerName, passengerEmail;
    private boolean netBank, isEnabledWhatsApp, isCouponCodeApplied;
    /**
     * Stays null when no user is stored, and then openConfirmationScreen leaves out the mobile,
     * name and email extras.
     */
    private User user;

    @Override
    public void onBackPressed() {
        // Pan mode is restored first, because both overlay modes switch the window to resize while
        // the form is shown.
        setDefaultInputMode();
        if (forgotPasswordMode || cancelBookingMode) {
            forgotPasswordMode = false;
            cancelBookingMode = false;
            resetPasswordParent.setVisibility(View.GONE);
            footerCancelLayout.setVisibility(View.VISIBLE);
        } else
            showCloseDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abtrains_irctcpayment);

        // Preferences must be obtained before loadUser, which reads the stored user from them.
        appUtils = AppPreferences.getInstance();
        loadUser();
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        webView = (WebView) findViewById(R.id.webView);
        TextView forgotPasswordBtn = (TextView) findViewById(R.id.forgotPasswordBtn);
        TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        Button submitBtn = (Button) findViewById(R.id.submitBtn);
        resetPasswordParent = (RelativeLayout) findViewById(R.id.resetPasswordParentLayout);
        resetPasswordLayout = (LinearLayout) findViewById(R.id.resetPasswordLayout);
        cancelBookingLayout = (LinearLayout) findViewById(R.id.cancelBookingLayout);
        footerCancelLayout = (LinearLayout) findViewById(R.id.footerCancelLayout);
        closeImage = (ImageView) findViewById(R.id.closeTextView);
        TextView irctcUserIdTextView = (TextView) findViewById(R.id.irctcUserIdTextView);
        mobileNumberEdit = (EditText) findViewById(R.id.mobileNumberEditText);
        Button cancellationBtn = (Button) findViewById(R.id.cancellationButton);
        Button resetPasswordBtn = (Button) findViewById(R.id.resetPasswordButton);
        Button proceedBtn = (Button) findViewById(R.id.proceedButton);
        appUtils.logFirebaseEvent("trains_irctc_final_confirmation");

        // Without extras every booking field stays null; the form post then carries the text
        // "null" for those values, because StringBuilder appends a null String as "null".
        if (getIntent().getExtras() != null) {
            paymentUrl = getIntent().getExtras().getString("url");
            userId = getIntent().getExtras().getString("userId");
            txnId = getIntent().getExtras().getString("wsTxnId");
            // Read without a null check, so any caller that passes extras must also pass the
            // trainsPaymentInfo bundle.
            Bundle trainPaymentInfo = getIntent().getBundleExtra("trainsPaymentInfo");
            isEnabledWhatsApp = trainPaymentInfo.getBoolean("isEnabledWhatsApp");
            isCouponCodeApplied = trainPaymentInfo.getBoolean("isCouponCodeApplied");
            couponCode = trainPaymentInfo.getString("couponCode");
            // Same bundle keys the confirmation screen receives back from openConfirmationScreen.
            paymentRequest = (ABPaymentRequest) trainPaymentInfo.getSerializable("ABPaymentRequest");
            paymentResponse = (ABPaymentResponse) trainPaymentInfo.getSerializable("ABPaymentResponse");

            trainSearchModel = (ABTrainSearchModel) trainPaymentInfo.getSerializable("abTrainSearchModel");
            mobileNumber = getIntent().getExtras().getString("mobileNumber");
            passengerName = getIntent().getExtras().getString("passengerName");
            passengerEmail = getIntent().getExtras().getString("passengerEmail");
            irctcApiKey = getIntent().getExtras().getString("abhibusIRCTCApiKey");
            trainSearchModel = (ABTrainSearchModel) trainPaymentInfo.getSerializable("abTrainSearchModel");
            mobileNumber = getIntent().getExtras().getString("mobileNumber");
            passengerName = getIntent().getExtras().getString("passengerName");
            passengerEmail = getIntent().getExtras().getString("passengerEmail");
            irctcApiKey = getIntent().getExtras().getString("abhibusIRCTCApiKey");
            /*
             * These extras are not passed to confirmation activity.
             */
            boolean shouldSave = trainPaymentInfo.getBoolean("shouldSave");
            boolean isSavedCard = trainPaymentInfo.getBoolean("isSavedCard");
            String cardType = trainPaymentInfo.getString("cardType");
            String cardMake = trainPaymentInfo.getString("cardMake");
            // Of these values only paymentModeName is kept in a field, because
            // openConfirmationScreen forwards it.
            paymentModeName = trainPaymentInfo.getString("paymentModeName");
            boolean useAbhicash = trainPaymentInfo.getBoolean("useAbhicash");
            String netPayable = trainPaymentInfo.getString("netPayable");
        }
        // The order id is attached as "reference" only when the response carries one; without a
        // response, the event name goes to setCleverTapPushToken instead.
        if (paymentResponse != null) {
            HashMap<String, Object> properties = new HashMap<>();
            if (paymentResponse.getOrder_id() != null){
                properties.put("reference", paymentResponse.getOrder_id());
            }
            appUtils.trackEventEverywhere("IRCTC Payment Login", properties);
        } else {
            appUtils.setCleverTapPushToken("IRCTC Payment Login");
        }
        // Both panels start hidden; the footer appears once the first page finishes (via
        // updateFooterVisibility) or when the overlay is closed.
        resetPasswordParent.setVisibility(View.GONE);
        footerCancelLayout.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        invalidateOptionsMenu();

        // For a user id "rail_user" the header reads "IRCTC ID: rail_user"; the header is left
        // unchanged when no id is known.
        if (trainSearchModel != null && trainSearchModel.getUserId() != null) {
            irctcUserIdTextView.setText(("IRCTC ID: " + trainSearchModel.getUserId()));
        }

        // Pan is the default so the WebView is shifted, not resized, when the page's own fields
        // raise the keyboard.
        setDefaultInputMode();

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });

        // Registering any click listener makes the overlay clickable, so taps on its background
        // are consumed here instead of reaching the WebView beneath.
        resetPasswordParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // to prevent from closing the dialog by touching outside of that
            }
        });

        // Switches the open overlay from the cancel prompt to the reset form without touching the
        // mode flags, so cancelBookingMode stays as it was.
        resetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumberEdit.setText(null);
                mobileNumberEdit.setError(null);
                resetPasswordLayout.setVisibility(View.VISIBLE);
                cancelBookingLayout.setVisibility(View.GONE);
                mobileNumberEdit.requestFocus();
            }
        });

        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets the first error; otherwise exactly 10 characters starting with
                // 6, 7, 8 or 9 are required, so "9876543210" passes while "5876543210" and
                // "987654321" fail. Only the length and first character are checked.
                if (mobileNumberEdit.getText().toString() == null || mobileNumberEdit.getText().toString().isEmpty()) {
                    mobileNumberEdit.setError("please enter mobile number");
                } else if (mobileNumberEdit.getText().toString().length() != 10 || !(mobileNumberEdit.getText().toString().startsWith("6")
                        || mobileNumberEdit.getText().toString().startsWith("7")
                        || mobileNumberEdit.getText().toString().startsWith("8")
                        || mobileNumberEdit.getText().toString().startsWith("9"))) {
                    mobileNumberEdit.setError("please enter a valid mobile number");
                } else {
                    // The progress shown here is dismissed by onLogin or onLoginError when the
                    // request completes.
                    if (appUtils.isNetworkAvailable()) {
                        showDefaultProgress();
                        ABRequest request = new ABRequest();
                        // Dereferences trainSearchModel directly; the id is set only when the
                        // model has one.
                        if (trainSearchModel.getUserId() != null) {
                            request.setUserId(trainSearchModel.getUserId());
                        }
                        // Email is sent empty because the request is verified by mobile number.
                        request.setEmail("");
                        if (!mobileNumberEdit.getText().toString().isEmpty()) {
                            request.setMobile(mobileNumberEdit.getText().toString());
                        }
                        request.setVerifiedBy("mobile");
                        request.setAbhibusIRCTCApiKey(irctcApiKey);
                        // This activity is the callback, so the outcome arrives in onLogin or
                        // onLoginError.
                        ABConnectionManager.getInstance().forgotTrainPassword(request, ABTrainsIRCTCPaymentActivity.this);
                    } else {
                        Toast.makeText(ABTrainsIRCTCPaymentActivity.this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Resets all three mode flags and restores the footer and pan mode; onLoginPageStarted
        // also triggers this handler with performClick before leaving on a status URL.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordMode = false;
                cancelBookingMode = false;
                isCancelling = false;
                resetPasswordParent.setVisibility(View.GONE);
                appUtils.hideKeyboard(ABTrainsIRCTCPaymentActivity.this);
                footerCancelLayout.setVisibility(View.VISIBLE);
                setDefaultInputMode();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUtils.isNetworkAvailable()) {
                    // The guard keeps repeated taps from calling validateloginDetails again while
                    // one submit is pending.
                    if (!submitInProgress) {
                        showDefaultProgress();
                        appUtils.logMessage("submit_clicked", "submit button");
                        appUtils.logFirebaseEvent("trains_irctc_submit");
                        HashMap<String, Object> properties = new HashMap<>();
                        properties.put("action_type","irctc_submit");
                        trackCustomAction("irctc_custom_actions", properties);
                        // Calls a function defined by the loaded page; any alert or navigation it
                        // causes is reported back through the chrome and view clients.
                        webView.loadUrl("javascript:(validateloginDetails())");
                        submitInProgress = true;
                    }
                } else {
                    Toast.makeText(ABTrainsIRCTCPaymentActivity.this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancellationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection the page is asked to cancel through its own cancelLogin
                // function, and any navigation that follows is handled by onLoginPageStarted;
                // without one the screen goes straight to the confirmation screen with failure
                // code "1129".
                if (appUtils.isNetworkAvailable()) {
                    appUtils.logFirebaseEvent("trains_irctc_cancel");
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("action_type","irctc_cancel");
                    trackCustomAction("irctc_custom_actions", properties);
                    resetPasswordParent.setVisibility(View.GONE);
                    // showCloseDialog reads this flag to hide the overlay again if the user then
                    // confirms leaving.
                    isCancelling = true;
                    forgotPasswordMode = false;
                    cancelBookingMode = false;
                    webView.loadUrl("javascript:(cancelLogin())");
                } else {
                    appUtils.logFirebaseEvent("trains_irctc_cancel_no_internet");
                    failureCaseId = "1129";
                    openConfirmationScreen();
                }
            }
        });

        // Opens the overlay on the cancel-booking prompt; resize mode keeps the panel above the
        // keyboard.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumberEdit.setText(null);
                mobileNumberEdit.setError(null);
                cancelBookingMode = true;
                resetPasswordParent.setVisibility(View.VISIBLE);
                resetPasswordLayout.setVisibility(View.GONE);
                cancelBookingLayout.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                footerCancelLayout.setVisibility(View.GONE);
            }
        });

        // Opens the overlay on the reset form with the mobile field cleared and focused, and marks
        // forgot-password mode so back press closes the overlay.
        forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.logFirebaseEvent("trains_irctc_forgot_password");
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("action_type","irctc_forgot");
                trackCustomAction("irctc_custom_actions", properties);
                mobileNumberEdit.setText(null);
                mobileNumberEdit.setError(null);
                forgotPasswordMode = true;
                resetPasswordParent.setVisibility(View.VISIBLE);
                resetPasswordLayout.setVisibility(View.VISIBLE);
                cancelBookingLayout.setVisibility(View.GONE);
                mobileNumberEdit.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                footerCancelLayout.setVisibility(View.GONE);
            }
        });

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the injected validateloginDetails, cancelLogin and
        // button-hiding calls to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // This is a static setting, so it applies to every WebView in the process, not only this
        // one.
        WebView.setWebContentsDebuggingEnabled(false);
        // No cache is used, so each load fetches from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        // This call replaces the plain client set just above, so only this alert-handling client
        // is in effect.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // A page alert ends the pending submit, so the progress is dismissed and the OK
                // button clears submitInProgress to allow another submit.
                dismissProgress();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        ABTrainsIRCTCPaymentActivity.this);
                AlertDialog dialog = alertDialog.create();
                dialog.setMessage(message);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                submitInProgress = false;
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // The alert is confirmed to the page at once, not when OK is pressed, and
                // returning true stops the WebView from showing its own dialog.
                result.cancel();
                return true;
            }
        });
        // The page callbacks are installed and the form is posted only when a connection is
        // available; otherwise just an information dialog appears and the WebView stays empty.
        if (appUtils.isNetworkAvailable()) {
            webView.setWebViewClient(new WebViewClient() {

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    onLoginPageFinished(view);
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    appUtils.logMessage(TAG, "onPageStarted: " + url);
                    onLoginPageStarted(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    appUtils.logMessage(TAG, "shouldOverrideUrlLoading: " + url);
                    return shouldLoadUrl(view, url);
                }
            });

            // Posted after the clients are set so that the first page's start and finish reach the
            // callbacks.
            postLoginForm();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getString(R.string.no_internet_connection));
            alertDialogBuilder.setNegativeButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();

                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /**
     * Restores pan mode, which the overlay handlers switch to resize while they are open.
     */
    private void setDefaultInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void showCloseDialog() {
        // Skipped while finishing, because a dialog cannot be attached to a window that is going
        // away.
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ABTrainsIRCTCPaymentActivity.this);
            AlertDialog dialog = alertDialog.create();
            dialog.setMessage(getString(R.string.payment_close));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_dont_cancel), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_yes_cancel), new DialogInterface.OnClickListener() {

                // Confirming leaves the booking with failure code "1129"; openConfirmationScreen
                // then finishes this activity.
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    appUtils.logFirebaseEvent("trains_irctc_onback_pressed");
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("action_type","irctc_cancel_back");
                    trackCustomAction("irctc_custom_actions", properties);
                    if (isCancelling) {
                        resetPasswordParent.setVisibility(View.GONE);
                        isCancelling = false;
                    }
                    failureCaseId = "1129";
                    openConfirmationScreen();
                }
            });
            dialog.show();
        }
    }

    /**
     * When the preference enables the page's own buttons, the native footer is hidden; otherwise
     * onLoginPageFinished hides the page's buttons instead, so one set of buttons is offered.
     */
    private void updateFooterVisibility() {
        if (appUtils.getEnableDefaultIrctcBtns()) {
            footerCancelLayout.setVisibility(View.GONE);
        } else {
            footerCancelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves user null when nothing is stored.
     */
    private void loadUser() {
        if (appUtils.getUser() != null)
            user = appUtils.getUser();
    }

    /**
     * For userId "u1" and txnId "T42" the body is
     * "wsloginId=u1&wsTxnId=T42&wsReturnUrl=<baseUrl>/trains/payment/Trains_orderConfirmation/T42".
     * Values are appended as they are, so they must not contain "&" or "=".
     */
    private void postLoginForm() {

        appUtils.logMessage("Test", paymentUrl + "- " + userId + "- " + txnId);
        String postUrl = paymentUrl;
        StringBuilder postData = new StringBuilder();
        postData.append("wsloginId").append("=").append(userId).append("&")
                .append("wsTxnId").append("=").append(txnId).append("&")
                .append("wsReturnUrl").append("=").append(ABConnectionManager.baseUrl + "/trains/payment/Trains_orderConfirmation/" + txnId);
        appUtils.logMessage(TAG, postData.toString());
        // postUrl sends a POST with this body, encoded as UTF-8 bytes.
        webView.postUrl(postUrl, EncodingUtils.getBytes(postData.toString(), "UTF-8"));
    }

    /**
     * Loads every URL itself and claims the navigation; the listed confirmation addresses are
     * loaded with a form-urlencoded Content-Type header.
     */
    private boolean shouldLoadUrl(WebView view, String url) {
        if (url.equals(ABConnectionManager.baseUrl + "/confirmation")||
                url.equals(ABConnectionManager.baseUrl + "/mobile")||
                url.equals(ABConnectionManager.baseUrl + "/mobile")||
                url.equals(ABConnectionManager.baseUrl + "/payment/confirm") ){
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("Content-Type", "application/x-www-form-urlencoded");
            view.loadUrl(url, stringStringMap);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    private void onLoginPageFinished(WebView view) {
        appUtils.logAction("irctc_login");
        // When the finished page follows a submit, the footer is left as it is; the flag is then
        // cleared so the next submit is allowed.
        if (!submitInProgress) {
            updateFooterVisibility();
        }
        submitInProgress = false;
        if (!appUtils.getEnableDefaultIrctcBtns()) {
            // Hides the page's own login, forgot and cancel buttons through jQuery, so the page
            // must provide $ for this to take effect.
            view.loadUrl("javascript:$('#loginbuttonw').css('display','none');" +
                    "$('#loginbutton').css('display','none');" +
                    "$('#loginForget').css('display','none');" +
                    "$('#loginCancel').css('display','none');");
        }
        dismissProgress();
    }

    /**
     * The first page start shows the dedicated progress; later page starts show the default one.
     */
    private boolean firstPage = true;

    /**
     * Runs on each page start. A confirmation address stops loading and opens the confirmation
     * screen with failureCaseId as it stands, while a status or error address reads the failure
     * code first. Any other address only shows progress.
     */
    private void onLoginPageStarted(WebView view, String url) {
        appUtils.logScreen("irctc_login");
        if (firstPage) {
            showIrctcProgress();
            firstPage = false;
        } else {
            showDefaultProgress();
        }
        if (url.equals(ABConnectionManager.baseUrl + "/confirmation")||
                url.equals(ABConnectionManager.baseUrl + "/mobile")||
                url.equals(ABConnectionManager.baseUrl + "/mobile")||
                url.equals(ABConnectionManager.baseUrl + "/payment/confirm") ||
                url.contains(ABConnectionManager.baseUrl + "/trains/confirmation")){
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("Content-Type", "application/x-www-form-urlencoded");
            view.loadUrl(url, stringStringMap);
            view.stopLoading();
            openConfirmationScreen();
        } else if ((url.contains(ABConnectionManager.baseUrl + "/ticketstatus") ||
                url.contains(ABConnectionManager.baseUrl + "/ticketstatus") ||
                url.contains(ABConnectionManager.baseUrl + "/payment/error") ||
                url.contains(ABConnectionManager.baseUrl + "/trains/ticketStatus"))
               ) {
            // Reset first so that a missing parameter or a parse failure leaves no failure code;
            // for "<baseUrl>/trains/ticketStatus?bookingstatus=2" the code becomes "2".
            failureCaseId = null;
            try {
                Uri paymentAck = Uri.parse(url);
                failureCaseId = paymentAck.getQueryParameter("bookingstatus");
                paymentAck.getQueryParameter("reference");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs the close handler to clear the mode flags and overlay before leaving.
            closeImage.performClick();
            openConfirmationScreen();
        }
    }

    /**
     * Adds Order_Id and user_id to the caller's map when known, so {"action_type":"irctc_submit"}
     * is sent with up to three keys.
     */
    private void trackCustomAction(String event, HashMap<String, Object> properties) {
        if (txnId != null) {
            properties.put("Order_Id",txnId);
        }
        if (userId != null) {
            properties.put("user_id", userId);
        }
        appUtils.trackEventEverywhere(event, properties);
    }

    /**
     * Booleans are always put in the bundle, while objects and strings are added only when
     * non-null. The contact extras need a stored user, and the activity finishes so back from the
     * confirmation screen does not return to the login page.
     */
    private void openConfirmationScreen() {
        Bundle paymentInfo = new Bundle();
        if (trainSearchModel != null)
            paymentInfo.putSerializable("abTrainSearchModel", trainSearchModel);
        if (paymentResponse != null)
            paymentInfo.putSerializable("ABPaymentResponse", paymentResponse);
        if (paymentRequest != null)
            paymentInfo.putSerializable("ABPaymentRequest", paymentRequest);
        if (paymentModeName != null)
            paymentInfo.putString("paymentModeName", paymentModeName);
        paymentInfo.putBoolean("isCouponCodeApplied", isCouponCodeApplied);
        if (couponCode != null)
            paymentInfo.putString("couponCode", couponCode);
        paymentInfo.putBoolean("netBank", netBank);
        paymentInfo.putBoolean("isEnabledWhatsApp", isEnabledWhatsApp);

        Intent intent = new Intent(this, ABTrainsConfirmationScreen.class);
        // The userId extra comes from the search model, not from the login id in the intent.
        if (trainSearchModel != null && trainSearchModel.getUserId() != null) {
            intent.putExtra("userId", trainSearchModel.getUserId());
        }
        if (failureCaseId != null) {
            intent.putExtra("failure_case_id", failureCaseId);
        }
        if (paymentResponse != null && paymentResponse.getOrder() != null) {
            intent.putExtra("trainTrackId", paymentResponse.getOrder());
        }
        if (user != null) {
            if (mobileNumber != null) {
                intent.putExtra("mobileNumber", mobileNumber);
            }
            if (passengerName != null) {
                intent.putExtra("passengerName", passengerName);
            }
            if (passengerEmail != null) {
                intent.putExtra("passengerEmail", passengerEmail);
            }
        }
        if (irctcApiKey != null) {
            intent.putExtra("abhibusIRCTCApiKey", irctcApiKey);
        }
        intent.putExtra("trainsPaymentInfo", paymentInfo);
        intent.putExtra("isFromTrains", true);
        if (couponCode != null) {
            intent.putExtra("couponCode", couponCode);
        }
        startActivity(intent);
        finish();
        submitInProgress = false;
    }

    @Override
    public void onLogin(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null) {
            if (loginResponse.getStatus() != null && loginResponse.getStatus().equalsIgnoreCase("success")) {
                footerCancelLayout.setVisibility(View.VISIBLE);
                forgotPasswordMode = false;
                cancelBookingMode = false;
                resetPasswordParent.setVisibility(View.GONE);
                Toast.makeText(ABTrainsIRCTCPaymentActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (loginResponse.getMessage() != null) {
                    Toast.makeText(ABTrainsIRCTCPaymentActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onLoginError(String errorMessage) {
        dismissProgress();
        if (errorMessage != null)
            Toast.makeText(ABTrainsIRCTCPaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
