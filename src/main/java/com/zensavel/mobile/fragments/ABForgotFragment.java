/*
 * Runs the forgot-password screen as an activity, where a user submits an email or a 10-digit
 * mobile number and recovers access through a one-time code. Each request goes to the
 * ABConnectionManager singleton with this activity as its callback, and the callback methods
 * decide what comes next: an OTP dialog, an update-mobile dialog, a success alert or an error. The
 * shared request field carries the server key and number from one step to the next, and the resend
 * and call-me links draw on one resendAttempts budget of three. An OTP arriving as a local
 * "SMS_EVENT" broadcast is validated automatically while the screen is resumed. A "password" reply
 * opens the reset screen with code 1005, and its result is passed back to the caller with result
 * code 103.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Each connection-manager call passes this instance as the callback, so server replies arrive in
 * the overridden callback methods below on this same object.
 */
public class ABForgotFragment extends BaseActivity implements ABConnectionManager.BaseCallback, ABConnectionManager.OtpCallback,
        ABConnectionManager.ForgotPasswordCallback {

    private EditText emailEditText;
    private TextView generalErrorView;
    private AppPreferences appUtils;
    /**
     * Request shared by the first submit, the OTP dialog listeners, the resend handler and the SMS
     * receiver; several callbacks replace it with a new object holding the server key.
     */
    private ABRequest request;
    /**
     * Set either from stored preferences, which triggers a redirect in onCreate, or from the reset
     * screen's result extras.
     */
    private User user;
    private AlertDialog alertDialog;
    private EditText mobileEditText;
    /**
     * Rebuilt on every showOtpDialog call; callbacks check isShowing to decide whether errors go
     * inside it or onto the main screen.
     */
    private Dialog otpDialog;
    private TextInputLayout otpTextInputLayout;
    private TextView errorTextView;
    private boolean resendClicked, otpClicked;
    private TextView resendTextView, getOTPTextView;
    private TextView timerTitleText;
    private CardView timerBlockView;
    private Dialog mDialog;
    /**
     * Kept as a field so onLoginSuccess can fall back to the number typed here when the server
     * reply carries no mobile.
     */
    private EditText updatemobileET;
    private int updateCounter;
    /**
     * Counts valid main-form submissions for tracking and is never reset, so it accumulates across
     * repeated submits.
     */
    private int attempts = 0;
    /**
     * Success flag reported by trackForgotResult; only onActivityResult sets it to true, and every
     * error path sets it back to false.
     */
    private boolean isPasswordReset = false;
    /**
     * resendAttempts is shared by the resend link and the call-me link and caps both at three
     * together; the main submit resets both counters to zero.
     */
    private int resendAttempts = 0, otpOnCallAttempts = 0;
    /**
     * Set just before a resend request so the next OTP-sent callback shows a toast; showOtpDialog
     * clears it.
     */
    private boolean resendOTPRequest;
    /**
     * Last mobile number the server returned, used as the final fallback when building the
     * verification request.
     */
    private String mobileNumber;

    /**
     * Used once resendAttempts has reached three: the timer reads 00:00 and the links are enabled,
     * but their click handlers only show a toast at that count.
     */
    private void timerStringBlank() {

        // The links keep the grey edit-text colour here, unlike onFinish in startResendTimer,
        // which turns them blue.
        resendTextView.setTextColor(ContextCompat.getColor(ABForgotFragment.this, R.color.loginEditTextColor));
        getOTPTextView.setTextColor(ContextCompat.getColor(ABForgotFragment.this, R.color.loginEditTextColor));
        resendTextView.setEnabled(true);
        resendTextView.setClickable(true);
        getOTPTextView.setEnabled(true);
        getOTPTextView.setClickable(true);
        timerTitleText.setText(getString(R.string.timer_title_text) + " 00:00");

    }


    /**
     * The views are assigned only inside showOtpDialog, hence the null guard. The countdown lasts
     * 20 seconds with a tick every second and keeps both links disabled until it ends.
     */
    private void startResendTimer() {
        if (resendTextView != null) {
            new CountDownTimer(20000L, 1000L) {

                public void onTick(long millisUntilFinished) {

                    resendTextView.setEnabled(false);
                    resendTextView.setClickable(false);
                    resendTextView.setTextColor(ContextCompat.getColor(ABForgotFragment.this,
                            R.color.loginEditTextColor));
                    getOTPTextView.setEnabled(false);
                    getOTPTextView.setClickable(false);
                    getOTPTextView.setTextColor(ContextCompat.getColor(ABForgotFragment.this,
                            R.color.loginEditTextColor));
                    // Integer division truncates, so 9400 ms gives 9 and shows "00:09", while
                    // 15000 ms gives 15 and shows "00:15"; the leading zero is added only below
                    // ten.
                    long seconds = millisUntilFinished / 1000;
                    if (seconds < 10) {
                        timerTitleText.setText(getString(R.string.timer_title_text) + " 00:0" + seconds);
                    } else {
                        timerTitleText.setText(getString(R.string.timer_title_text) + " 00:" + seconds);
                    }


                }

                // Re-enables both links and colours them blue once the 20 seconds have elapsed.
                public void onFinish() {
                    timerTitleText.setText(getString(R.string.timer_title_text) + " 00:00");
                    resendTextView.setEnabled(true);
                    resendTextView.setClickable(true);
                    resendTextView.setTextColor(ContextCompat.getColor(ABForgotFragment.this,
                            R.color.blue_color));
                    getOTPTextView.setEnabled(true);
                    getOTPTextView.setClickable(true);
                    getOTPTextView.setTextColor(ContextCompat.getColor(ABForgotFragment.this,
                            R.color.blue_color));
                }
            }.start();
        }
    }


    /**
     * Only clears the progress indicator; the error text is not shown to the user.
     */
    @Override
    public void onBaseError(String error) {
        dismissProgress();
    }


    /**
     * Shows the server error on the main screen and marks the attempt as unsuccessful for
     * tracking.
     */
    @Override
    public void onForgotPasswordFailed(String error) {
        dismissProgress();
        isPasswordReset = false;
        generalErrorView.setVisibility(View.VISIBLE);
        generalErrorView.setText(error);
    }

    /**
     * Branches on the reply: required "otp" opens the code dialog, required "mobile" asks for a
     * number, status "Success" shows a success alert, and anything else shows an error.
     */
    @Override
    public void onForgotPasswordOtpSent(ABLoginResponse response) {
        dismissProgress();
        // Hide the progress bar
        if (response != null) {
            if (response.getRequired() != null && response.getRequired().equalsIgnoreCase("otp")) {
                // A fresh request replaces the one built from the form, and the server key is sent
                // as both key and login key.
                request = new ABRequest();
                request.setKey(response.getKey());
                request.setLoginKey(response.getKey());
                if (response.getMobile() != null) {
                    // The mobile is stored in the email field too, because the OTP dialog displays
                    // request.getEmail() and the resend handler checks it.
                    request.setEmail(response.getMobile());
                    request.setMobile(response.getMobile());
                    mobileNumber = response.getMobile();
                }
                // Dismisses any earlier OTP dialog before a new one is built, so only one stays on
                // screen.
                if ((otpDialog != null) && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                // The toast appears only when this reply answers a resend; the first send opens
                // the dialog silently.
                if (resendOTPRequest) {
                    String msg = response.getMessage() != null ? response.getMessage() : getString(R.string.forgot_otp_sent_mobile);
                    Toast.makeText(ABForgotFragment.this, msg, Toast.LENGTH_LONG).show();
                }

                showOtpDialog(request);
            } else if (response.getRequired() != null && response.getRequired().equalsIgnoreCase("mobile")) {
                request = new ABRequest();
                request.setKey(response.getKey());
                request.setLoginKey(response.getKey());
                if (response.getMobile() != null) {
                    request.setEmail(response.getMobile());
                    request.setMobile(response.getMobile());
                }
                if ((otpDialog != null) && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                showUpdateMobileDialog();
            } else if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                isPasswordReset = false;
                generalErrorView.setVisibility(View.GONE);
                // Prevents showing a dialog on an activity that is already finishing.
                if (!isFinishing()) {
                    AlertDialog successDialog = new AlertDialog.Builder(ABForgotFragment.this)
                            .create();
                    if (response.getMessage() != null) {
                        // The reply's message is ignored here; its presence only decides whether
                        // the fixed string is shown.
                        successDialog.setMessage(appUtils.applyLightFont(getString(R.string.forgotpassword_text)));
                    }

                    successDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                            getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Tapping OK closes this screen as well as the dialog.
                                    finish();
                                }
                            });
                    successDialog.setCanceledOnTouchOutside(false);

                    successDialog.show();
                }
            } else {
                isPasswordReset = false;

                generalErrorView.setVisibility(View.VISIBLE);
                if (response.getMessage() != null) {
                    // While the OTP dialog is visible it covers the main form, so the message goes
                    // to the dialog's error text instead.
                    if ((otpDialog != null) && otpDialog.isShowing()) {
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(response.getMessage());
                    } else {
                        generalErrorView.setText(response.getMessage());
                    }
                } else {
                    generalErrorView.setText(getString(R.string.something_went_wrong));
                }
            }
        } else {
            isPasswordReset = false;

            generalErrorView.setVisibility(View.VISIBLE);
            if (response != null && response.getMessage() != null) {
                generalErrorView.setText(response.getMessage());
            } else {
                generalErrorView.setText(getString(R.string.something_went_wrong));
            }
        }

    }


    /**
     * A non-null stored user means someone is logged in; onCreate relies on this to redirect to
     * the profile screen.
     */
    private void loadCurrentUser() {
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }

    /**
     * The dialog is kept in a field so onLoginSuccess can dismiss it when a new OTP dialog
     * replaces the flow.
     */
    private void showMessageDialog(String message) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(ABForgotFragment.this)
                    .create();
            alertDialog.setMessage(appUtils.applyLightFont(message));

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.show();
        }
    }

    /**
     * Collects a new mobile number when the server replied that one is required; it relies on
     * request already holding the key set in onForgotPasswordOtpSent.
     */
    private void showUpdateMobileDialog() {
        if (!isFinishing()) {
            mDialog = new Dialog(ABForgotFragment.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(true);
            mDialog.setContentView(R.layout.update_mobile);

            final Typeface lightTypeface = AppPreferences.getInstance().getLightTypeface();

            final TextView updatemobileTitleText = (TextView) mDialog.findViewById(R.id.updateMobileTextView);
            final TextView errorTV = (TextView) mDialog.findViewById(R.id.errorTextView);

            errorTV.setTypeface(lightTypeface);

            // Stretches the dialog window to full width and wraps its height to the content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = mDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            updatemobileTitleText.setTypeface(lightTypeface);

            updatemobileET = (EditText) mDialog.findViewById(R.id.updateEditText);
            updatemobileET.setTypeface(lightTypeface);
            final Button updateBtn = (Button) mDialog.findViewById(R.id.btn_update_mobile);

            updateBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String abc = updatemobileET.getText().toString();
                    // Passes only with exactly ten characters starting with 6, 7, 8 or 9:
                    // "9876543210" passes, while "5876543210" and "987654321" both show the
                    // validation error.
                    if (!(updatemobileET.getText().toString() != null) ||
                            !(updatemobileET.getText().toString().length() == 10) ||
                            !(updatemobileET.getText().toString().startsWith("6") || updatemobileET.getText().toString().startsWith("7")
                                    || updatemobileET.getText().toString().startsWith("8")
                                    || updatemobileET.getText().toString().startsWith("9"))) {
                        errorTV.setText(getString(R.string.validmobile_validation));
                        errorTV.setVisibility(View.VISIBLE);
                    } else {
                        updateCounter += 1;
                        errorTV.setVisibility(View.GONE);
                        // The number goes into the shared request, and the update call reports
                        // back through this activity's callbacks.
                        request.setMobile(updatemobileET.getText().toString());
                        showDefaultProgress();
                        appUtils.hideKeyboard(ABForgotFragment.this);
                        ABConnectionManager.getInstance().updateMobileNumber(request, ABForgotFragment.this);
                    }
                }
            });
            mDialog.show();
        }

    }

    /**
     * Code 1005 matches the reset-screen launch in onLoginSuccess. The returned user, or the
     * existing field when there are no extras, is passed back with result 103.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 1005) && (data != null)) {
            final Bundle extras = data.getExtras();
            if (extras != null) {
                user = (User) extras.get("user");
            }

            Intent returnIntent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            // Set before tracking so the event reports success for this exit.
            isPasswordReset = true;
            trackForgotResult();
            returnIntent.putExtras(bundle);
            setResult(103, returnIntent);
            finish();

        }
    }

    /**
     * Records an unsuccessful attempt before closing; closing is done by finish rather than the
     * superclass.
     */
    @Override
    public void onBackPressed() {
        isPasswordReset = false;
        trackForgotResult();
        appUtils.hideKeyboard(this);
        finish();
    }

    /**
     * Builds the form and wires the submit button. A logged-in user is sent to the profile screen
     * and this activity is finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forgot);
        Toolbar appBar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // Defaults to empty so the field starts blank when the intent has no extras.
        String email = "";
        if (getIntent().getExtras() != null) {
            String origin = getIntent().getStringExtra("Origin");
            email = getIntent().getStringExtra("email");

        }
        loadCurrentUser();
        if (user != null) {
            Intent myProfileIntent = new Intent(ABForgotFragment.this, ABProfileDetailFragmentNewDesign.class);
            startActivity(myProfileIntent);
            finish();
        }

        // Every later use of appUtils depends on this assignment, so the callbacks assume onCreate
        // has run.
        appUtils = AppPreferences.getInstance();
        appUtils.sendScreenName("Forgot Password");
        String titleText = "Forgot Password";
        getSupportActionBar().setTitle(appUtils.applyRegularFont(titleText));

        Button forgotButton = (Button) findViewById(R.id.submit_button);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        generalErrorView = (TextView) findViewById(R.id.errorTextView1);
        forgotButton.setTypeface(appUtils.getRegularTypeface());
        emailEditText.setTypeface(appUtils.getDefaultTypeface());

        emailEditText.setText(email);

        generalErrorView.setVisibility(View.GONE);

        // Each submit resets the resend and call counters, which makes the three-attempt budget
        // apply per submission; attempts keeps counting.
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpOnCallAttempts = 0;
                resendAttempts = 0;
                appUtils.hideKeyboard(ABForgotFragment.this);
                generalErrorView.setVisibility(View.GONE);
                request = new ABRequest();
                appUtils.hideKeyboard(ABForgotFragment.this);
                // Empty input shows an error on the field and sends nothing.
                if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                    emailEditText.setError(getString(R.string.email_mobile_Emptyvalidation));
                    emailEditText.requestFocus();
                } else if (!((emailEditText.getText().toString().startsWith("6") || emailEditText.getText().toString().startsWith("7")
                        || emailEditText.getText().toString().startsWith("8")
                        || emailEditText.getText().toString().startsWith("9")) && (emailEditText.getText().toString().length() == 10))) {
                    // Input that is not a 10-digit number starting 6 to 9 must pass the email
                    // check; "12345" fails both checks and shows the combined error.
                    if (!appUtils.isValidEmail(emailEditText.getText().toString())) {
                        emailEditText.setError(getString(R.string.email_mobile_validation));
                        emailEditText.requestFocus();
                    } else {
                        emailEditText.setError(null);
                        emailEditText.clearFocus();
                        request.setEmail(emailEditText.getText().toString());
                        // isResend "0" marks the first send; the resend link sends "1" with the
                        // same request.
                        request.setIsResend("0");
                        attempts = attempts + 1;
                        // Without a network only a message dialog appears, but the attempt has
                        // already been counted.
                        if (appUtils.isNetworkAvailable()) {
                            showDefaultProgress();
                            ABConnectionManager.getInstance().requestForgotPasswordOtp(request, ABForgotFragment.this);
                        } else {
                            showMessageDialog(getString(R.string.no_internet_connection));
                        }
                    }
                } else {
                    // A valid mobile number is sent in the email field, just as an email would be.
                    emailEditText.setError(null);
                    emailEditText.clearFocus();
                    request.setEmail(emailEditText.getText().toString());
                    request.setIsResend("0");
                    attempts = attempts + 1;
                    if (appUtils.isNetworkAvailable()) {
                        showDefaultProgress();
                        ABConnectionManager.getInstance().requestForgotPasswordOtp(request, ABForgotFragment.this);
                    } else {
                        showMessageDialog(getString(R.string.no_internet_connection));
                    }
                }
            }
        });

    }

    /**
     * The toolbar's up arrow is handled like back: the attempt is tracked as unsuccessful and the
     * screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            isPasswordReset = false;
            trackForgotResult();
            finish();
            appUtils.hideKeyboard(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new OTP dialog and points the shared view fields at it, so the timer,
     * validateMobile and the callbacks then act on the newest dialog.
     */
    private void showOtpDialog(final ABRequest request) {
        if (!isFinishing()) {
            appUtils.logMessage("resend_attempts: ", resendAttempts + "");
            startSmsRetrieval();
            resendOTPRequest = false;
            // The argument replaces the shared request, so onLoginSuccess's "verifyAccount"
            // request becomes the one that resend and the SMS receiver use.
            this.request = request;
            otpDialog = new Dialog(ABForgotFragment.this);
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setCancelable(true);
            otpDialog.setContentView(R.layout.confirm_otp);
            // set the custom dialog components - text, image and button

            final EditText otpEditText = (EditText) otpDialog.findViewById(R.id.inputOtp);

            otpTextInputLayout = (TextInputLayout) otpDialog.findViewById(R.id.inputOtpInputLayout);
            errorTextView = (TextView) otpDialog.findViewById(R.id.errorTextView);

            final TextView updatemobileTitleText = (TextView) otpDialog.findViewById(R.id.updatemobileTitleText);
            mobileEditText = (EditText) otpDialog.findViewById(R.id.mobileNumUpdateEditText);
            resendTextView = (TextView) otpDialog.findViewById(R.id.resendTextView);
            getOTPTextView = (TextView) otpDialog.findViewById(R.id.getOTPTextView);
            timerTitleText = (TextView) otpDialog.findViewById(R.id.timerTitleText);
            timerBlockView = (CardView) otpDialog.findViewById(R.id.timerBlockView);
            final ImageView editImageView = (ImageView) otpDialog.findViewById(R.id.editImageView);

            Button otp_button = (Button) otpDialog.findViewById(R.id.btn_verify_otp);
            final RelativeLayout updateMobileLayout = (RelativeLayout) otpDialog.findViewById(R.id.updateMobileLayout);

            errorTextView.setTypeface(appUtils.getLightTypeface());

            updatemobileTitleText.setTypeface(appUtils.getLightTypeface());

            mobileEditText.setTypeface(appUtils.getLightTypeface());

            errorTextView.setVisibility(View.GONE);

            // The countdown runs only while fewer than three extra sends have been used; at three,
            // the links show 00:00 immediately.
            if (resendAttempts < 3) {
                startResendTimer();
            } else {
                timerStringBlank();
            }

            final TextView errorLastAttemptTextView = (TextView) otpDialog.findViewById(R.id.errorLastAttemptTextView);

            // At two used attempts one more send is left, so the last-attempt warning is shown.
            if (resendAttempts == 2) {
                errorLastAttemptTextView.setVisibility(View.VISIBLE);
            } else {
                errorLastAttemptTextView.setVisibility(View.GONE);
            }
            if (otpTextInputLayout != null) {
                otpTextInputLayout.setError(null);
            }

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = otpDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            timerBlockView.setVisibility(View.VISIBLE);
            otpTextInputLayout.setVisibility(View.VISIBLE);
            updatemobileTitleText.setText("Password reset code send to");
            // The email field holds the mobile copied in the callbacks; if it is null, the form
            // text is shown with a leading space.
            if (request.getEmail() != null) {
                mobileEditText.setText(String.valueOf(request.getEmail()));
                mobileEditText.setEnabled(false);
            } else {
                mobileEditText.setText(" " + emailEditText.getText().toString());
                mobileEditText.setEnabled(false);
            }

            // Focusing the code field clears any earlier error so the user starts fresh.
            otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        otpEditText.setError(null);
                        if (errorTextView != null) {
                            errorTextView.setText("");
                            errorTextView.setVisibility(View.GONE);
                        }
                    }

                }
            });

            // Resends the code to the number shown. The number must pass validation, fewer than
            // three attempts may be used, and the request must already hold an email, otherwise
            // nothing is sent.
            resendTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    resendClicked = true;
                    // An email shown in this field fails the ten-character check, so resend only
                    // works with a mobile number.
                    if (mobileEditText.getText() != null && (mobileEditText.getText().length() == 10)) {
                        errorTextView.setVisibility(View.GONE);
                        mobileEditText.setEnabled(false);
                        if (validateMobile(mobileEditText.getText().toString())) {
                            if (resendAttempts < 3) {
                                if (ABForgotFragment.this.request.getEmail() != null) {
                                    if (appUtils.isNetworkAvailable()) {
                                        resendOTPRequest = true;
                                        // The number shown, possibly edited through the update
                                        // layout, becomes the address for the resend.
                                        ABForgotFragment.this.request.setEmail(mobileEditText.getText() + "");
                                        ABForgotFragment.this.request.setIsResend("1");
                                        resendAttempts = resendAttempts + 1;
                                        appUtils.logMessage("ForgotFragment:", resendAttempts + "");
                                        showDefaultProgress();
                                        ABConnectionManager.getInstance().requestForgotPasswordOtp(ABForgotFragment.this.request, ABForgotFragment.this);
                                    } else {
                                        isPasswordReset = false;
                                        showMessageDialog(getString(R.string.no_internet_connection));
                                    }
                                }
                            } else {
                                // Shown once the shared budget is used up; the counter is not
                                // raised further.
                                Toast.makeText(ABForgotFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                        }

                    } else {
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                    }
                }
            });

            // Verifies the typed code: empty input and lengths other than six show separate
            // errors, so "12345" is rejected and "123456" goes to validateOtp.
            otp_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorTextView.setVisibility(View.GONE);
                    errorLastAttemptTextView.setVisibility(View.GONE);
                    if (otpEditText.getText() == null || otpEditText.getText().toString().equals("")) {
                        isPasswordReset = false;
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(getResources().getString(R.string.errorOtp));
                    } else if (otpEditText.getText().toString().length() != 6) {
                        isPasswordReset = false;
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(getResources().getString(R.string.otp__valid_validation));
                    } else {
                        errorTextView.setVisibility(View.GONE);
                        if (appUtils.isNetworkAvailable()) {
                            // The code is added to the shared request, so the key and number from
                            // earlier callbacks travel with it.
                            ABForgotFragment.this.request.setOtp(otpEditText.getText().toString());
                            appUtils.hideKeyboard(ABForgotFragment.this);
                            showDefaultProgress();
                            ABConnectionManager.getInstance().validateOtp(ABForgotFragment.this.request, ABForgotFragment.this);
                        } else {
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getString(R.string.no_internet_connection));
                        }

                    }
                }

            });

            // Tapping the edit area unlocks the number field, moves the cursor to the end and
            // opens the keyboard so the number can be changed before a resend.
            updateMobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mobileEditText.setEnabled(true);
                    mobileEditText.setSelection(mobileEditText.getText().length());
                    mobileEditText.requestFocus();
                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.showSoftInput(mobileEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            // Requests the code by phone call. It uses the same budget as resend, so after two
            // resends one call uses the last attempt and a further tap only shows the toast.
            getOTPTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    otpClicked = true;
                    if (resendAttempts >= 3) {
                        Toast.makeText(ABForgotFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mobileEditText.getText() != null && (mobileEditText.getText().length() == 10)) {
                            errorTextView.setVisibility(View.GONE);
                            mobileEditText.setEnabled(false);
                            if (validateMobile(mobileEditText.getText().toString())) {
                                if (appUtils.isNetworkAvailable()) {
                                    // Only the mobile number is sent here, in a separate model;
                                    // the shared request and its key are not used.
                                    ABBaseModel req = new ABBaseModel();
                                    req.setMobileNum(mobileEditText.getText().toString());
                                    resendAttempts = resendAttempts + 1;
                                    // Counted separately only for tracking; the limit comes from
                                    // resendAttempts.
                                    otpOnCallAttempts = otpOnCallAttempts + 1;
                                    showDefaultProgress();
                                    ABConnectionManager.getInstance().getOtpOnCall(req, ABForgotFragment.this);
                                } else {
                                    isPasswordReset = false;
                                    showMessageDialog(getString(R.string.no_internet_connection));
                                }
                            } else {
                                errorTextView.setVisibility(View.VISIBLE);
                                errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                            }
                        } else {
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                        }
                    }
                }
            });
            otpDialog.show();
        }


    }

    /**
     * Returns true only for ten characters starting with 6 to 9, and writes its error into the
     * current OTP dialog, so it must run after showOtpDialog has assigned errorTextView.
     */
    private boolean validateMobile(final String number) {
        if (!(number.startsWith("6") || number.startsWith("7")
                || number.startsWith("8")
                || number.startsWith("9")) || !(number.length() == 10)) {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(getResources().getString(R.string.otp__valid_validation));
            return false;
        } else {
            errorTextView.setError(null);
            errorTextView.clearFocus();
            return true;
        }

    }

    /**
     * After a call-me or similar base reply, shows any message and rebuilds the OTP dialog with
     * the current request, which restarts the timer while attempts remain.
     */
    @Override
    public void onBase(ABBaseResponse abBaseResponse) {
        dismissProgress();
        if (abBaseResponse != null && abBaseResponse.getMessage() != null) {
            Toast.makeText(ABForgotFragment.this, abBaseResponse.getMessage(), Toast.LENGTH_LONG).show();
        }

        if ((otpDialog != null) && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
        showOtpDialog(request);
    }

    /**
     * Paired with registration in onResume, so automatic OTP handling runs only while the screen
     * is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }

    /**
     * Request code 274 only warns that codes will not be read automatically when permission is
     * refused; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 274: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "OTP may not detect automatically as you have declined the permission.", Toast.LENGTH_LONG).show();
                }
            }

            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Listens for the local "SMS_EVENT" action, which otpReceiver turns into an automatic
     * validation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register to receive OTP messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver,
                new IntentFilter("SMS_EVENT"));
    }

    /**
     * Sends one analytics event per exit. For example, two submits, one resend and then back give
     * success NO, attempts 2, resend 1 and call 0; any exception is only printed, so tracking
     * cannot block closing.
     */
    private void trackForgotResult() {
        try {
            Map<String, String> eventValue = new HashMap<>();
            if (isPasswordReset) {
                eventValue.put("success", "YES");
            } else {
                eventValue.put("success", "NO");
            }
            eventValue.put("attempts", String.valueOf(attempts));
            eventValue.put("otp_on_call_attempts", String.valueOf(otpOnCallAttempts));
            eventValue.put("resend_code_attempts", String.valueOf(resendAttempts));
            appUtils.trackEvent("Android_Forgot_password", eventValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the OTP dialog is showing, the error appears on its input; a dialog that exists but is
     * hidden gets nothing, and with no dialog at all an alert is shown.
     */
    @Override
    public void onOtpError(String errorMessage) {
        isPasswordReset = false;
        dismissProgress();
        if (otpDialog != null) {
            if (otpDialog.isShowing()) {
                otpTextInputLayout.setError(errorMessage != null ? errorMessage : getString(R.string.failed_to_verify_otp));
            }
        } else {
            showMessageDialog(errorMessage != null ? errorMessage : getString(R.string.failed_to_verify_otp));
        }
    }

    /**
     * Handles OTP validation replies with two separate checks rather than an else-if chain:
     * required "otp" rebuilds the dialog, then the status decides between opening the reset screen
     * and showing an error.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse response) {
        dismissProgress();
        if (response != null) {
            if (response.getRequired() != null && response.getRequired().equalsIgnoreCase("otp")) {
                if ((otpDialog != null) && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                // Closes every open dialog this screen may have shown before the new OTP dialog
                // appears.
                if ((alertDialog != null) && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if ((mDialog != null) && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ABRequest otpRequest = new ABRequest();
                otpRequest.setKey(response.getKey());
                otpRequest.setLoginKey(response.getKey());
                // Marks the next code check as account verification; showOtpDialog makes this the
                // shared request.
                otpRequest.setMethod("verifyAccount");
                if (response.getMobile() != null) {
                    otpRequest.setMobile(response.getMobile());
                    otpRequest.setEmail(response.getMobile());
                    mobileNumber = response.getMobile();
                } else {
                    // The number comes from the reply first, then from the update-mobile field,
                    // then from the last number the server sent.
                    if (updatemobileET != null) {
                        otpRequest.setMobile(updatemobileET.getText().toString());
                        otpRequest.setEmail(updatemobileET.getText().toString());
                    } else if (mobileNumber != null) {
                        otpRequest.setMobile(mobileNumber);
                        otpRequest.setEmail(mobileNumber);
                    }
                }
                if (resendOTPRequest) {
                    String msg = response.getMessage() != null ? response.getMessage() : getString(R.string.otp_sent_mobile);
                    Toast.makeText(ABForgotFragment.this, msg, Toast.LENGTH_LONG).show();
                }
                showOtpDialog(otpRequest);
            }


            // "Success" and "Y" both count as success, compared without regard to case.
            if ((response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success"))
                    || (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Y"))) {
                // Only a reply that also asks for a password moves on to the reset screen.
                if (response.getRequired() != null && response.getRequired().equalsIgnoreCase("password")) {
                    if ((otpDialog != null) && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }
                    if ((mDialog != null) && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    HashMap<String, String> screenParams = new HashMap<String, String>();
                    screenParams.put("Category", "Search Bus Screen-my account-Login-Forgotpassword");
                    screenParams.put("Action", "Submit");
                    screenParams.put("Label", "Users successfully retrieved password");
                    // Reports the successful recovery to analytics before the reset screen opens.
                    appUtils.sendGaEvent("Forgot Password", screenParams);
                    Intent resetIntent = new Intent(ABForgotFragment.this, ABResetPasswordFragment.class);
                    if (response.getSession_id() != null) {
                        resetIntent.putExtra("Session", response.getSession_id());
                    }
                    if (response.getMobile() != null) {
                        resetIntent.putExtra("Mobile", response.getMobile());
                    }

                    // Code 1005 is matched in onActivityResult, which passes the user back to the
                    // caller.
                    startActivityForResult(resetIntent, 1005);
                }

            } else {
                isPasswordReset = false;
                // A reply with required "otp" but a non-success status also lands here, just after
                // the dialog was rebuilt, so the error appears on the new dialog.
                if ((otpDialog != null)) {
                    // This if governs only the next line; the input-layout error below is set
                    // whenever the dialog object exists.
                    if (otpDialog.isShowing())
                        generalErrorView.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.failed_to_verify_otp));
                    otpTextInputLayout.setError(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.failed_to_verify_otp));
                } else {
                    // No OTP dialog has been created yet, so the failure appears in an alert.
                    showMessageDialog(response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                }
            }
        } else {
            // Null reply: the error shows only if the OTP dialog is on screen.
            isPasswordReset = false;
            if ((otpDialog != null) && otpDialog.isShowing()) {
                otpTextInputLayout.setError(getString(R.string.failed_to_verify_otp));
            }
        }
    }

    /**
     * Takes the "OTP" extra from the broadcast and validates it with the shared request, bypassing
     * the six-digit length check applied by the verify button.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("OTP");
            // Does nothing until a request exists, that is, before any submit has built one.
            if (request != null && message != null) {
                request.setOtp(message);
                appUtils.hideKeyboard(ABForgotFragment.this);
                showDefaultProgress();
                ABConnectionManager.getInstance().validateOtp(request, ABForgotFragment.this);
            }
        }
    };


}
