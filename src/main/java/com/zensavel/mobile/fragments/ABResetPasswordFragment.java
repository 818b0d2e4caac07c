/*
 * Runs a reset-password screen that takes a new password twice, checks it locally and sends it
 * with the session id and mobile number received in the launching Intent. An OTP dialog can then
 * be shown to confirm the account by a six-digit code, with a 20-second lock on its Get OTP and
 * Resend links and a cap of three call-based OTP requests. One ABRequest field is shared by the
 * reset button, the dialog and the response handlers, so whichever step last replaced or changed
 * it decides what the next network call sends. The callbacks close the progress indicator and then
 * reopen the dialog, show an error or alert, or on a verified success return the user to the
 * caller with result code 1005 and finish.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

public class ABResetPasswordFragment extends BaseActivity implements ABConnectionManager.BaseCallback, ABConnectionManager.OtpCallback {
    private AlertDialog alertDialog;
    private AppPreferences appHelper;
    private TextView errorText;
    private Button resetButton;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private ImageView newPasswordEyeIcon;
    private ImageView confirmPasswordEyeIcon;
    /**
     * True means the new password is shown as plain text; the eye icon click listener flips it and
     * then calls toggleNewPasswordVisibility to apply it.
     */
    private boolean newPasswordVisible;
    private boolean confirmPasswordVisible;
    /**
     * Session id and mobile number are read once from the launch Intent in onCreate and copied
     * into every fresh request built by the reset button.
     */
    private String sessionId;
    private String mobileNumber;
    /**
     * Shared request object: rebuilt on each reset press, replaced by the OTP branch of
     * onLoginSuccess, taken over by showOtpDialog, and given the typed OTP by the verify button
     * before confirmOtp.
     */
    private ABRequest request;
    private User user;
    /**
     * Kept as a field so onBase, onLoginSuccess and onDestroy can dismiss the current OTP dialog
     * before opening another or when the screen goes away.
     */
    private Dialog otpDialog;
    private TextView otpErrorText;
    private EditText mobileNumEditText;
    private TextView resendTextView;
    private TextView getOtpTextView;
    private TextView timerTextView;
    private CardView timerBlockView;
    /**
     * Counts Get OTP call requests since the last reset press; only the Get OTP handler raises it,
     * and both link handlers refuse to send once it reaches 3.
     */
    private int otpAttempts = 0;

    /**
     * Raised together with otpAttempts and set back to 0 on each reset press.
     */
    private int totalAttempts = 0;
    /**
     * Set to false each time the OTP dialog opens and to true when a resend is sent;
     * onLoginSuccess shows its "OTP sent" toast only when it is true.
     */
    private boolean otpRequested = false;
    /**
     * Used instead of a countdown once three call requests are used: both links are enabled again
     * but keep the grey colour, and the timer reads 00:00.
     */
    private void resetTimerState() {
        resendTextView.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        getOtpTextView.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        resendTextView.setEnabled(true);
        resendTextView.setClickable(true);
        getOtpTextView.setEnabled(true);
        getOtpTextView.setClickable(true);
        timerTextView.setText(getString(R.string.timer_title_text) + " " + "00:" + "00");
    }
    /**
     * Locks both OTP links for 20 seconds, refreshing the timer text once a second, then enables
     * them and turns them blue; nothing happens if the dialog views have not been looked up yet.
     */
    private void startResendCountdown() {
        if (resendTextView != null) {
            CountDownTimer countDownTimer = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    resendTextView.setEnabled(false);
                    resendTextView.setClickable(false);
                    resendTextView.setTextColor(ContextCompat.getColor(ABResetPasswordFragment.this, R.color.loginEditTextColor));
                    getOtpTextView.setEnabled(false);
                    getOtpTextView.setClickable(false);
                    getOtpTextView.setTextColor(ContextCompat.getColor(ABResetPasswordFragment.this, R.color.loginEditTextColor));
                    // Whole seconds are padded to two digits, e.g. 8500 ms left gives 8 and the
                    // text "00:08", while 15000 ms gives "00:15".
                    long secsUntilFinished = millisUntilFinished / 1000;
                    if (secsUntilFinished < 10) {
                        timerTextView.setText(getString(R.string.timer_title_text) + " " + "00:" + "0" + secsUntilFinished);
                    } else {
                        timerTextView.setText(getString(R.string.timer_title_text) + " " + "00:" + secsUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    timerTextView.setText(getString(R.string.timer_title_text) + " " + "00:" + "00");
                    resendTextView.setEnabled(true);
                    resendTextView.setClickable(true);
                    resendTextView.setTextColor(ContextCompat.getColor(ABResetPasswordFragment.this, R.color.blue_color));
                    getOtpTextView.setEnabled(true);
                    getOtpTextView.setClickable(true);
                    getOtpTextView.setTextColor(ContextCompat.getColor(ABResetPasswordFragment.this, R.color.blue_color));
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Stores the dialog in alertDialog so onDestroy can dismiss it; the isFinishing check keeps a
     * dialog from being shown on an activity that is already closing.
     */
    private void showAlert(String message){
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(appHelper.applyLightFont(message));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Applies newPasswordVisible: true shows plain text with the grey eye icon, false masks the
     * text with a PasswordTransformationMethod and shows the blue icon; if ContextCompat throws,
     * the drawable is loaded through Resources instead.
     */
    private void toggleNewPasswordVisibility() {
        if (newPasswordVisible) {
            try {
                newPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABResetPasswordFragment.this, R.drawable.eye_icon));
            } catch (Exception ex) {
                newPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_icon));
            }
            newPasswordField.setTransformationMethod(null);
        } else {
            try {
                newPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABResetPasswordFragment.this, R.drawable.eye_icon_blue));
            } catch (Exception ex) {
                newPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_icon_blue));
            }
            newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    /**
     * Same as toggleNewPasswordVisibility but for the confirm field, driven by
     * confirmPasswordVisible.
     */
    private void toggleConfirmPasswordVisibility() {
        if (confirmPasswordVisible) {
            try {
                confirmPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABResetPasswordFragment.this, R.drawable.eye_icon));
            } catch (Exception ex) {
                confirmPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_icon));
            }
            confirmPasswordField.setTransformationMethod(null);
        } else {
            try {
                confirmPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABResetPasswordFragment.this, R.drawable.eye_icon_blue));
            } catch (Exception ex) {
                confirmPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_icon_blue));
            }
            confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    /**
     * Builds a new OTP dialog each call and makes request1 the shared request, so the verify
     * button later writes the OTP into that same object. Views found here are stored in fields
     * that the countdown, resetTimerState and the link handlers use, so this must run before any
     * of them.
     */
    private void showOtpDialog(ABRequest request1) {
        if (!isFinishing()) {
            request = request1;
            final Button verifyButton;
            otpDialog = new Dialog(ABResetPasswordFragment.this);
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setCancelable(true);
            otpDialog.setContentView(R.layout.confirm_otp);
            AppPreferences.getInstance().getLightTypeface();
            otpRequested = false;
            final EditText otpEditText = (EditText) otpDialog.findViewById(R.id.inputOtp);
            otpErrorText = (TextView) otpDialog.findViewById(R.id.errorTextView);
            TextView mobileText = (TextView) otpDialog.findViewById(R.id.updatemobileTitleText);
            ImageView editImage = (ImageView) otpDialog.findViewById(R.id.editImageView);
            resendTextView = (TextView) otpDialog.findViewById(R.id.resendTextView);
            RelativeLayout updateMobileLayout = (RelativeLayout) otpDialog.findViewById(R.id.updateMobileLayout);
            mobileNumEditText = (EditText) otpDialog.findViewById(R.id.mobileNumUpdateEditText);
            resendTextView = (TextView) otpDialog.findViewById(R.id.resendTextView);
            getOtpTextView = (TextView) otpDialog.findViewById(R.id.getOTPTextView);
            timerTextView = (TextView) otpDialog.findViewById(R.id.timerTitleText);
            timerBlockView = otpDialog.findViewById(R.id.timerBlockView);
            errorText.setTypeface(appHelper.getLightTypeface());
            mobileText.setTypeface(appHelper.getLightTypeface());
            mobileNumEditText.setTypeface(appHelper.getLightTypeface());
            resendTextView.setTypeface(appHelper.getRegularTypeface());
            getOtpTextView.setTypeface(appHelper.getRegularTypeface());
            editImage.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.GONE);
            // With fewer than 3 call requests the links start locked for 20 seconds; after the
            // third they are usable at once, but their handlers only show the "3 attempts
            // completed" toast.
            if(otpAttempts < 3){
                startResendCountdown();
            }else{
                resetTimerState();
            }
            final TextView otpMobileError = (TextView) otpDialog.findViewById(R.id.errorLastAttemptTextView);
            // The last-attempt warning is shown only when exactly two call requests have been
            // made, i.e. one is left.
            if(otpAttempts == 2){
                otpMobileError.setVisibility(View.VISIBLE);
            }else{
                otpMobileError.setVisibility(View.GONE);
            }
            errorText.setVisibility(View.GONE);
            editImage.setVisibility(View.INVISIBLE);
            mobileText.setText("Verification code sent to");
            mobileNumEditText.setEnabled(false);
            // The number field stays disabled, so the number shown is always the one from the
            // request and cannot be edited here.
            if(request1.getMobile()!=null)
            {
                mobileNumEditText.setText(String.valueOf(request.getMobile()));
                mobileNumEditText.setEnabled(false);
            }

            // Stretch the dialog to the full screen width
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window niftyWindow = otpDialog.getWindow();
            layoutParams.copyFrom(niftyWindow.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            niftyWindow.setAttributes(layoutParams);
            verifyButton = (Button) otpDialog.findViewById(R.id.btn_verify_otp);
            otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        otpEditText.setError(null);
                        if(otpErrorText != null) {
                            otpErrorText.setText("");
                            otpErrorText.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Resend needs a 10-character number that passes isValidMobile, fewer than 3 call
            // requests, a non-null mobile in request1 and a network connection; if the request has
            // no mobile nothing happens and no message is shown. It does not raise otpAttempts.
            // Errors go to the activity's errorText, not the dialog's otpErrorText.
            resendTextView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    if (mobileNumEditText.getText() != null && mobileNumEditText.getText().length() == 10) {
                        errorText.setVisibility(View.GONE);
                        mobileNumEditText.setEnabled(false);
                        if (isValidMobile(mobileNumEditText.getText().toString())) {
                            if (otpAttempts < 3) {
                                if(request1.getMobile()!=null)
                                {
                                    if (appHelper.isNetworkAvailable()) {
                                        otpRequested = true;
                                        request.setMobile(request1.getMobile());
                                        showDefaultProgress();
                                        // The reply comes through the BaseCallback methods; onBase
                                        // closes this dialog and opens a fresh one, which restarts
                                        // the countdown.
                                        ABConnectionManager.getInstance().resendOtp(request, ABResetPasswordFragment.this);
                                    }
                                    else {
                                        showAlert(getString(R.string.no_internet_connection));
                                    }

                                }

                            } else {
                                Toast.makeText(ABResetPasswordFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(ABResetPasswordFragment.this.getResources().getString(R.string.validmobile_validation));
                        }
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(ABResetPasswordFragment.this.getResources().getString(R.string.validmobile_validation));

                    }
                }
            });

            // Requests the OTP by phone call for the typed number. Unlike resend, the attempt
            // limit is checked first and the counters are raised only once the number and network
            // checks pass, e.g. the third accepted tap sets otpAttempts to 3 and later taps only
            // show the toast.
            getOtpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (otpAttempts < 3) {
                        if (mobileNumEditText.getText() != null && mobileNumEditText.getText().length() == 10) {
                            errorText.setVisibility(View.GONE);
                            mobileNumEditText.setEnabled(false);
                            if (isValidMobile(mobileNumEditText.getText().toString())) {
                                if (appHelper.isNetworkAvailable()) {
                                    ABBaseModel abBaseModel = new ABBaseModel();
                                    abBaseModel.setMobileNum(mobileNumEditText.getText().toString());
                                    otpAttempts = otpAttempts + 1;
                                    totalAttempts = totalAttempts + 1;
                                    showDefaultProgress();
                                    ABConnectionManager.getInstance().getOtpOnCall(abBaseModel, ABResetPasswordFragment.this);
                                } else {
                                    showAlert(getString(R.string.no_internet_connection));
                                }
                            } else {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(ABResetPasswordFragment.this.getResources().getString(R.string.validmobile_validation));
                            }

                        } else {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(ABResetPasswordFragment.this.getResources().getString(R.string.validmobile_validation));
                        }
                    } else {
                        Toast.makeText(ABResetPasswordFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // Accepts only a non-empty code of exactly six characters: "" shows errorOtp and
            // "12345" shows otp__valid_validation. A valid code is written into the shared request
            // as its data and sent with confirmOtp; with no network the error appears in the
            // dialog and nothing is sent.
            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    otpErrorText.setVisibility(View.GONE);
                    otpMobileError.setVisibility(View.GONE);
                    boolean otpValid = Boolean.TRUE;
                    if (otpEditText.getText() != null && !otpEditText.getText().toString().equals("")) {
                        if (otpEditText.getText().toString().length() == 6) {
                            otpErrorText.setVisibility(View.GONE);
                            otpValid = Boolean.TRUE;
                        } else {
                            otpValid = Boolean.FALSE;
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getString(R.string.otp__valid_validation));
                        }
                    } else {
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(ABResetPasswordFragment.this.getResources().getString(R.string.errorOtp));
                        otpValid = Boolean.FALSE;
                    }

                    if (otpValid) {
                        if (!appHelper.isNetworkAvailable()) {
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getString(R.string.no_internet_connection));
                        } else {
                            request.setData(otpEditText.getText().toString());
                            appHelper.hideKeyboard(ABResetPasswordFragment.this);
                            showDefaultProgress();
                            ABConnectionManager.getInstance().confirmOtp(request, ABResetPasswordFragment.this);
                        }
                    }
                }
            });
            otpDialog.show();
        }
    }

    // A valid mobile number has 10 digits and starts with 6, 7, 8 or 9
    private boolean isValidMobile(String phone) {
        boolean check = false;
        if (phone != null &&
                (phone.startsWith("6") || phone.startsWith("7") ||
                        phone.startsWith("8") || phone.startsWith("9"))) {
            if (phone.length() == 10) {
                errorText.setError(null);
                errorText.clearFocus();
                check = true;
            } else {
                check = false;
            }
        } else {
            check = false;
        }
        if (!check) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(ABResetPasswordFragment.this.getResources().getString(R.string.otp__valid_validation));
        }
        return check;
    }

    /**
     * Only closes the progress indicator; the message is not shown and the OTP dialog is left as
     * it is.
     */
    @Override
    public void onBaseError(String message) {
        dismissProgress();
    }

    @Override
    public void onBase(ABBaseResponse baseResponse) {
        dismissProgress();
        if (baseResponse != null && baseResponse.getMessage() != null) {
            Toast.makeText(this, baseResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
        showOtpDialog(request);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return no
        // toolbar for the calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_resetpassword);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_holo_dark);
        newPasswordVisible = false;
        confirmPasswordVisible = false;
        // appHelper must be set before the title line below and before any handler that uses
        // fonts, the network check or alerts.
        appHelper = AppPreferences.getInstance();
        getSupportActionBar().setTitle(appHelper.applyRegularFont(getString(R.string.reset_password)));
        request = new ABRequest();
        Bundle extras = getIntent().getExtras();
        // Without extras, sessionId and mobileNumber stay null and every reset request is sent
        // with null session id and mobile.
        if (extras != null) {
            sessionId = extras.getString("Session");
            appHelper.logMessage("session_id", sessionId);
            mobileNumber = extras.getString("Mobile");
            request.setMobile(mobileNumber);
            request.setSession_id(sessionId);
        }

        resetButton = (Button) findViewById(R.id.resetPasswordButton);
        newPasswordField = (EditText) findViewById(R.id.newPasswordEditText);
        confirmPasswordField = (EditText) findViewById(R.id.confirmPasswordEditText);
        errorText = (TextView) findViewById(R.id.errorTextView);
        newPasswordEyeIcon= (ImageView) findViewById(R.id.eyeIcon_newPassWord);
        confirmPasswordEyeIcon= (ImageView) findViewById(R.id.eyeIcon_confirmPassword);
        resetButton.setTypeface(appHelper.getRegularTypeface());
        newPasswordField.setTypeface(appHelper.getDefaultTypeface());
        confirmPasswordField.setTypeface(appHelper.getDefaultTypeface());
        errorText.setVisibility(View.GONE);
        // Both flags are false at this point, so these calls start the fields masked with the blue
        // eye icon.
        toggleNewPasswordVisibility();
        toggleConfirmPasswordVisibility();

        newPasswordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                } else {
                    newPasswordVisible = true;
                }
                toggleNewPasswordVisibility();
            }
        });

        confirmPasswordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmPasswordVisible) {
                    confirmPasswordVisible = false;
                } else {
                    confirmPasswordVisible = true;
                }
                toggleConfirmPasswordVisibility();
            }
        });

        // Pressing Done on the keyboard in the confirm field runs the same validation and submit
        // as tapping the reset button; returning true marks the action as handled.
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    resetButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // Each press zeroes both OTP counters and builds a new request from the launch values, so
        // a key, method or OTP left by an earlier OTP flow is not sent with the new passwords.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.hideKeyboard(ABResetPasswordFragment.this);
                errorText.setVisibility(View.GONE);
                totalAttempts = 0;
                otpAttempts = 0;
                request = new ABRequest();
                request.setMobile(mobileNumber);
                request.setSession_id(sessionId);
                appHelper.logMessage("session_id", sessionId);
                // Both passwords must be at least 4 characters and the confirmation must match
                // exactly: "abc" is rejected for length, "abcd" with "abce" is rejected as a
                // mismatch. The first failing field gets the error and focus, and the server is
                // called only when all checks pass.
                if (newPasswordField.getText().toString().isEmpty()) {
                    newPasswordField.setError(ABResetPasswordFragment.this.getString(R.string.password_validation));
                    newPasswordField.requestFocus();
                } else if (newPasswordField.getText().toString().length() < 4) {
                    newPasswordField.setError(ABResetPasswordFragment.this.getString(R.string.password_length_validation));
                    newPasswordField.requestFocus();
                } else {
                    newPasswordField.setError(null);
                    newPasswordField.clearFocus();
                    // The new password is stored in the request before the confirmation is
                    // checked, but it is only sent when the confirmation matches.
                    request.setNew_password(newPasswordField.getText().toString());

                    if (confirmPasswordField.getText().toString().isEmpty()) {
                        confirmPasswordField.requestFocus();
                        confirmPasswordField.setError(ABResetPasswordFragment.this.getString(R.string.cfrmpassword_validation));
                    } else if (confirmPasswordField.getText().toString().length() < 4) {
                        confirmPasswordField.setError(ABResetPasswordFragment.this.getString(R.string.password_length_validation));
                        confirmPasswordField.requestFocus();
                    } else if (confirmPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
                        confirmPasswordField.clearFocus();
                        request.setCnf_password(confirmPasswordField.getText().toString());
                        confirmPasswordField.setError(null);
                        try {
                            showDefaultProgress();
                            ABConnectionManager.getInstance().resetPassword(request, ABResetPasswordFragment.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        confirmPasswordField.requestFocus();
                        confirmPasswordField.setError(ABResetPasswordFragment.this.getString(R.string.matchpassword_validation));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        if(otpDialog!=null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow finishes the screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOtpError(String message) {
        dismissProgress();
        if (message == null) {
            message = getString(R.string.unable_changepassword);
        }
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(ABLoginResponse response) {
        dismissProgress();
        if(response != null){
            if(response.getVerified()!=null && response.getVerified().equals("N") && response.getRequired()!=null && response.getRequired().equalsIgnoreCase("otp")) {
                if (otpDialog != null && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                // The new request carries only the response key (as both key and login key), the
                // method "verifyAccount" and the mobile; the session id and passwords from the
                // reset request are not included.
                request = new ABRequest();
                if (response.getKey() != null) {
                    request.setKey(response.getKey());
                    request.setLoginKey(response.getKey());
                }
                request.setMethod("verifyAccount");
                if (response.getMobile() != null) {
                    request.setMobile(response.getMobile());
                }
                if (otpDialog != null && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                if (otpRequested) {
                    Toast.makeText(this, response.getMessage() != null ? response.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();
                }
                showOtpDialog(request);
            }
            // With verified "N" this branch and the else-if below are both skipped, so only the
            // OTP dialog path runs.
            if ((response.getStatus() != null && (response.getStatus().equalsIgnoreCase("Success") || response.getStatus().equalsIgnoreCase("Y"))) && response.getVerified()!=null && response.getVerified().equalsIgnoreCase("Y")) {
                if (otpDialog != null && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                if (!isFinishing()) {
                    alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage(appHelper.applyLightFont((response.getMessage() != null) ? response.getMessage() : getString(R.string.success_change_password)));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On OK, a User is built from the response and returned to the caller
                            // under "user" with result code 1005. Prime membership and expiry are
                            // saved, and a membership value of "1" turns notify-me off.
                            dialog.dismiss();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            if (user == null) {
                                user = new User();
                            }
                            user.setEmail(response.getUserName());
                            user.setKey(response.getKey());
                            user.setMobileNumber(response.getMobile());
                            user.setName(response.getName());
                            if (response.getAccountId() != null) {
                                user.setAccountId(response.getAccountId());
                            }
                            if (response.getIsPrimeMember() != null) {
                                appHelper.setPrimeMember(response.getIsPrimeMember());
                                if (response.getIsPrimeMember().equalsIgnoreCase("1")) {
                                    appHelper.setNotifyMe(false);
                                }
                            }

                            if (response.getPrimeExpiryDate() !=null){
                                appHelper.setPrimeExpiryDate(response.getPrimeExpiryDate());
                            }
                            appHelper.registerUserAnalytics(user, false);
                            bundle.putSerializable("user", user);
                            MainActivity.needsRefresh = true;
                            // One LoadDetails object, holding the current time with sync status
                            // false, is stored as both the abhicash and the trips load details.
                            LoadDetails loadDetails = new LoadDetails();
                            loadDetails.setSyncDate(appHelper.formatCurrentDateTime());
                            loadDetails.setSyncStatus(Boolean.FALSE);
                            appHelper.setAbhicashLoadDetails(loadDetails);
                            appHelper.setTripsLoadDetails(loadDetails);
                            intent.putExtras(bundle);
                            setResult(1005, intent);
                            finish();
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }else if((response.getStatus() != null && (response.getStatus().equalsIgnoreCase("Success") || response.getStatus().equalsIgnoreCase("Y"))) && response.getVerified()!=null && !response.getVerified().equalsIgnoreCase("Y") && !response.getVerified().equalsIgnoreCase("N")) {
                // response is already known to be non-null here, so only its message decides
                // between the server text and unable_changepassword.
                String msg = (response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.unable_changepassword);
                showAlert(msg);
            }
        } else{
            showAlert(getString(R.string.unable_changepassword));
        }
    }
}
