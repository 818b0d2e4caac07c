/*
 * Runs the screen that checks an OTP sent to the user's current mobile number or email before a
 * contact change goes ahead, and the "type" extra ("M" or "E") read in onCreate picks which. The
 * Next button sends the six-digit code through ABConnectionManager, and the result arrives in the
 * callback methods. Mobile success opens ABVerifyNewMobileNoFragment; email success shows a dialog
 * that sets result 1000 and finishes. The resend and call buttons share resendAttempts, capped at
 * 3, and each successful request restarts a 20-second countdown that keeps both disabled. A local
 * broadcast receiver, registered in onResume and removed in onPause, fills the code field from an
 * "SMS_EVENT" broadcast.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Verify Mobile Number
 */
public class ABVerifyOldMobileNoFragment extends BaseActivity implements ABConnectionManager.BaseCallback, ABConnectionManager.MobileChangeCallback, ABConnectionManager.EmailOtpCallback, ABConnectionManager.ResendLoginCallback {
    private EditText otpEditText;
    private ProgressDialog progressDialog;
    private TextView errorView;

    /**
     * Rebuilt as a new ABRequest before each resend or verify call, so fields from an earlier
     * request never carry over.
     */
    private ABRequest request;
    /**
     * Set to true by the resend and call clicks and to false by Next; onOtpLogin reads it to
     * decide whether a success only shows a message or moves on to the next screen.
     */
    private boolean isResend;
    private TextView resendCodeView, getOtpView, timerView;
    private String title, validationType;
    /**
     * Taken from the "changeMobileResponse" extra; whether its new mobile number or new email is
     * non-null chooses the branch in both resend click handlers.
     */
    private ABLoginResponse changeResponse;
    private AlertDialog alertDialog;
    private AppPreferences commonUtils;
    /**
     * Read from the "key" extra and attached to every resend, call and verify request, then
     * forwarded as "key" to the next screen.
     */
    private String requestKey;
    private String oldMobileNumber, newMobileNumber, oldEmail, newEmail;
    private TextView lastAttemptErrorView;
    /**
     * resendAttempts counts both resend and call requests and caps them at 3; otpCallAttempts is
     * raised only in the mobile branch of the call button. Both counts go into the tracked update
     * events.
     */
    private int resendAttempts, otpCallAttempts;
    private boolean resendRequested;
    /**
     * Fills the code field when a local "SMS_EVENT" broadcast carries a non-null "OTP" extra, then
     * hides the keyboard; a broadcast without that extra is ignored.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String otpCode = intent.getStringExtra("OTP");
            if (otpCode != null) {
                otpEditText.setText(otpCode);
                commonUtils.hideKeyboard(ABVerifyOldMobileNoFragment.this);
            }
        }
    };

    /**
     * Re-enables both resend controls right away with the grey colour and a zeroed timer;
     * startResendCountdown takes this path once the attempt limit is reached, so no countdown
     * runs.
     */
    private void enableResendControls() {
        resendCodeView.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        getOtpView.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        resendCodeView.setEnabled(true);
        resendCodeView.setClickable(true);
        getOtpView.setEnabled(true);
        getOtpView.setClickable(true);
        timerView.setText(getString(R.string.timer_title_text) + " 00:00");
    }

    /**
     * Called on screen creation, after a successful resend and after any base response, so each
     * accepted request locks the resend controls again for a new 20-second wait.
     */
    private void startResendCountdown() {
        if (lastAttemptErrorView != null) {
            // The last-attempt warning shows only when exactly two attempts have been used, i.e.
            // one remains; at 0, 1 or 3 it is hidden.
            lastAttemptErrorView.setVisibility(resendAttempts == 2 ? View.VISIBLE : View.GONE);
        }
        // After three attempts the controls are enabled without a timer; a click then only shows
        // the "3 attempts completed" toast, because both handlers check resendAttempts < 3 first.
        if (resendAttempts >= 3) {
            enableResendControls();
            return;
        }
        if (resendCodeView == null) {
            return;
        }
        // Counts down 20 seconds in one-second ticks; every tick disables and greys both controls,
        // and onFinish re-enables them in blue.
        new CountDownTimer(20000, 1000) {
            @Override
            public void onFinish() {
                timerView.setText(getString(R.string.timer_title_text) + " 00:00");
                resendCodeView.setEnabled(true);
                resendCodeView.setClickable(true);
                resendCodeView.setTextColor(ContextCompat.getColor(ABVerifyOldMobileNoFragment.this, R.color.blue_color));
                getOtpView.setEnabled(true);
                getOtpView.setClickable(true);
                getOtpView.setTextColor(ContextCompat.getColor(ABVerifyOldMobileNoFragment.this, R.color.blue_color));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                resendCodeView.setEnabled(false);
                resendCodeView.setClickable(false);
                resendCodeView.setTextColor(ContextCompat.getColor(ABVerifyOldMobileNoFragment.this, R.color.loginEditTextColor));
                getOtpView.setEnabled(false);
                getOtpView.setClickable(false);
                getOtpView.setTextColor(ContextCompat.getColor(ABVerifyOldMobileNoFragment.this, R.color.loginEditTextColor));
                // Integer division drops the fraction, for example 9500 ms gives 9 and shows
                // "00:09", while 15000 ms gives 15 and shows "00:15".
                long timerValue = millisUntilFinished / 1000;
                if (timerValue < 10) {
                    timerView.setText(getString(R.string.timer_title_text) + " 00:0" + timerValue);
                } else {
                    timerView.setText(getString(R.string.timer_title_text) + " 00:" + timerValue);
                }
            }
        }.start();
    }

    // ================= UTIL =================
    private void showMessage(String msg) {
        showDialog(msg, false);
    }

    /**
     * Shows a single OK dialog; with dismissFragment true, OK returns result code 1000 with the
     * current validationType and finishes, otherwise it only closes the dialog.
     */
    private void showDialog(String msg, final boolean dismissFragment) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(commonUtils.applyLightFont(msg));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                if (dismissFragment) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("validationType", validationType);
                    ABVerifyOldMobileNoFragment.this.setResult(1000, returnIntent);
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Behaves the same as showDialog; onLoginToken calls it with true, so confirming the email
     * success message returns result 1000 and closes the screen.
     */
    private void showDialogAndFinish(String msg, final boolean dismssFragment) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(commonUtils.applyLightFont(msg));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                if (dismssFragment) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("validationType", validationType);
                    ABVerifyOldMobileNoFragment.this.setResult(1000, returnIntent);
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBaseError(String error) {
        dismissProgress();
    }

    @Override
    public void onOtpLogin(ABLoginResponse response) {
        dismissProgress();
        errorView.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The status check ignores case, so "SUCCESS" and "success" both count, and a null status
        // falls to the error branches.
        if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
            if (isResend) {
                String msg = response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong);
                showMessage(msg);
            } else {
                Intent iChangemobileNo = new Intent(ABVerifyOldMobileNoFragment.this, ABVerifyNewMobileNoFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("verifyOldMobileResponse", response);
                bundle.putString("type", "M");
                bundle.putString("key", requestKey);
                iChangemobileNo.putExtras(bundle);
                // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so an instance of the next screen
                // already on top of the stack is reused.
                iChangemobileNo.setFlags(0x20000000);
                startActivity(iChangemobileNo);
                finish();
                // finish() only schedules the close, so the event below is still sent; it is
                // tracked only when an old number came in the extras.
                if (oldMobileNumber != null) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("old_number", oldMobileNumber);
                    hashMap.put("new_number", newMobileNumber);
                    hashMap.put("otp_on_call_attempts", String.valueOf(otpCallAttempts));
                    hashMap.put("resend_code_attempts", String.valueOf(resendAttempts));
                    commonUtils.trackEvent("Android_Update_mobile_no", hashMap);
                }
            }
        } else if (response.getMessage() != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(response.getMessage());
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onResendLoginError(String error) {
        dismissProgress();
        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginTokenError(String error) {
        dismissProgress();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showMessage(error);
    }

    @Override
    public void onOtpLoginError(String error) {
        dismissProgress();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showMessage(error);
    }

    @Override
    public void onResendLogin(ABLoginResponse response) {
        dismissProgress();
        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                if (response.getMessage() != null) {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                otpEditText.setText("");
                otpEditText.setError(null);
                startResendCountdown();
            } else {
                if (response.getMessage() != null) {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginToken(ABLoginResponse response) {
        dismissProgress();
        errorView.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
            if (oldEmail != null) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("old_email", oldEmail);
                if (newEmail != null) {
                    hashMap.put("new_email", newEmail);
                }
                hashMap.put("otp_on_call_attempts", String.valueOf(otpCallAttempts));
                hashMap.put("resend_code_attempts", String.valueOf(resendAttempts));
                commonUtils.trackEvent("Android_Update_email", hashMap);
            }
            if (response.getMessage() != null) {
                showDialogAndFinish(response.getMessage(), true);
            } else {
                showMessage(getString(R.string.something_went_wrong));
            }
        } else {
            if (response.getMessage() != null) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(response.getMessage());
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public void onBase(ABBaseResponse response) {
        dismissProgress();
        if (response != null && response.getMessage() != null) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
        }
        startResendCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abchange_mobileno);
        commonUtils = AppPreferences.getInstance();
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        ImageView mobileImageView = (ImageView) findViewById(R.id.mobileImageView);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        resendCodeView = (TextView) findViewById(R.id.resendCodeTextView);
        getOtpView = (TextView) findViewById(R.id.getOTPTextView);
        timerView = (TextView) findViewById(R.id.timerTitleText);
        errorView = (TextView) findViewById(R.id.errorTextView);
        otpEditText = (EditText) findViewById(R.id.enterCodeEditText);
        Button mNextButton = (Button) findViewById(R.id.Next_button);
        ImageView emailImageview = (ImageView) findViewById(R.id.emailImageview);
        TextView progressTextview = (TextView) findViewById(R.id.progressTextview);
        LinearLayout progressLayout = (LinearLayout) findViewById(R.id.ProgressLayout);
        lastAttemptErrorView = (TextView) findViewById(R.id.errorLastAttemptTextView);
        ProgressBar ctrlProgress = (ProgressBar) findViewById(R.id.ctrlActivityIndicator);
        ProgressBar defaultProgress = (ProgressBar) findViewById(R.id.ActivityIndicator);
        // Tints both progress spinners with the ARGB colour 0xFFFF0000 using multiply mode.
        ctrlProgress.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
        defaultProgress.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
        // With no extras, validationType and the numbers stay null, so the title and the email
        // layout are skipped and Next sends nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            changeResponse = (ABLoginResponse) bundle.getSerializable("changeMobileResponse");
            title = changeResponse.getMessage();
            validationType = bundle.getString("type");
            newMobileNumber = bundle.getString("New_number");
            oldMobileNumber = bundle.getString("old_number");
            newEmail = bundle.getString("New_email");
            oldEmail = bundle.getString("old_email");
            requestKey = bundle.getString("key");
            // Only "E" changes the layout: it shows the email image and progress text, hides the
            // mobile image and default spinner and renames the button to "Update"; "M" only sets
            // the title.
            if (validationType != null) {
                if (validationType.equalsIgnoreCase("M")) {
                    getSupportActionBar().setTitle(commonUtils.applyRegularFont("Change mobile number"));
                } else if (validationType.equalsIgnoreCase("E")) {
                    getSupportActionBar().setTitle(commonUtils.applyRegularFont("Change mail ID"));
                    emailImageview.setVisibility(View.VISIBLE);
                    mobileImageView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressTextview.setText(getString(R.string.progress_email));
                    defaultProgress.setVisibility(View.GONE);
                    mNextButton.setText("Update");
                }
            }
        }
        if (title != null) {
            titleTextView.setText(title);
        }
        // The first countdown starts at once, since an OTP is taken to have just been sent when
        // this screen opens.
        startResendCountdown();
        Typeface light = AppPreferences.getInstance().getLightTypeface();
        otpEditText.setTypeface(light);
        titleTextView.setTypeface(light);
        // Gaining focus clears the field error and the errorView text, so a new attempt starts
        // without the previous message.
        otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    otpEditText.setError(null);
                    if (errorView != null) {
                        errorView.setText("");
                        errorView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A resend goes out only while fewer than three attempts are used and the network is
        // available; the counter rises only when the request is really sent, so an offline tap
        // costs no attempt.
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                if (resendAttempts < 3) {
                    isResend = true;
                    resendRequested = true;
                    dismissProgress();
                    request = new ABRequest();
                    // For a mobile change the code is resent to the old number from
                    // changeResponse; the email branch sends only the key.
                    if (changeResponse.getNewMobileNo() != null) {
                        request.setMobile_no(changeResponse.getOldMobileNo());
                        request.setKey(requestKey);
                        if (commonUtils.isNetworkAvailable()) {
                            resendAttempts++;
                            showDefaultProgress();
                            ABConnectionManager.getInstance().resendLoginOtp(request, ABVerifyOldMobileNoFragment.this);
                        }
                    } else if (changeResponse.getNewEmail() != null) {
                        request.setKey(requestKey);
                        if (commonUtils.isNetworkAvailable()) {
                            resendAttempts++;
                            showDefaultProgress();
                            ABConnectionManager.getInstance().resendLoginOtp(request, ABVerifyOldMobileNoFragment.this);
                        }
                    }
                } else {
                    Toast.makeText(ABVerifyOldMobileNoFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Asks for the OTP by phone call; it shares the resendAttempts limit with the resend
        // button, so three requests of either kind in any mix use up the allowance.
        getOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                if (resendAttempts < 3) {
                    isResend = true;
                    resendRequested = true;
                    dismissProgress();
                    if (changeResponse.getNewMobileNo() != null) {
                        ABBaseModel baseModel = new ABBaseModel();
                        baseModel.setMobileNum(changeResponse.getOldMobileNo());
                        baseModel.setKey(requestKey);
                        if (commonUtils.isNetworkAvailable()) {
                            resendAttempts++;
                            // Only mobile calls raise otpCallAttempts, so the
                            // "otp_on_call_attempts" value tracked in onOtpLogin counts mobile
                            // calls only.
                            otpCallAttempts++;
                            showDefaultProgress();
                            ABConnectionManager.getInstance().getOtpOnCall(baseModel, ABVerifyOldMobileNoFragment.this);
                        }
                    } else if (changeResponse.getNewEmail() != null) {
                        // In email mode the call goes to the number from
                        // changeResponse.getMobile(), not to the old mobile number.
                        ABBaseModel baseModel = new ABBaseModel();
                        baseModel.setMobileNum(changeResponse.getMobile());
                        baseModel.setKey(requestKey);
                        if (commonUtils.isNetworkAvailable()) {
                            resendAttempts++;
                            showDefaultProgress();
                            ABConnectionManager.getInstance().getOtpOnCall(baseModel, ABVerifyOldMobileNoFragment.this);
                        }
                    }
                } else {
                    Toast.makeText(ABVerifyOldMobileNoFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clears earlier errors and sets isResend to false so onOtpLogin treats the reply as a
        // verification, then checks the code: empty gives one message, and any length other than
        // six another; "12345", for example, is rejected without a request.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpEditText.setError(null);
                errorView.setVisibility(View.GONE);
                lastAttemptErrorView.setVisibility(View.GONE);
                isResend = false;
                if (otpEditText.getText().toString().equalsIgnoreCase("")) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getString(R.string.otp_validation));
                } else if (otpEditText.getText().toString().length() == 6) {
                    request = new ABRequest();
                    request.setOtp(otpEditText.getText().toString());
                    request.setKey(requestKey);
                    // Mode "M" marks the request as the old-number OTP and adds the new number;
                    // mode "E" adds the new email. Any other type sends nothing.
                    if (validationType != null) {
                        if (validationType.equalsIgnoreCase("M")) {
                            request.setIsOldMobileNoOTP("1");
                            request.setNewMobileNo(changeResponse.getNewMobileNo());
                            if (commonUtils.isNetworkAvailable()) {
                                // Only the mobile path shows this "Verifying OTP.." dialog; the
                                // result callbacks dismiss it.
                                progressDialog = new ProgressDialog(ABVerifyOldMobileNoFragment.this);
                                progressDialog.setMessage("Verifying OTP..");
                                progressDialog.show();
                                ABConnectionManager.getInstance().verifyUpdateMobileOtp(request, ABVerifyOldMobileNoFragment.this);
                            } else {
                                showMessage(getString(R.string.no_internet_connection));
                            }
                        } else if (validationType.equalsIgnoreCase("E")) {
                            request.setNewEmail(changeResponse.getNewEmail());
                            // The email path sends the request without opening a progress dialog.
                            if (commonUtils.isNetworkAvailable()) {
                                ABConnectionManager.getInstance().verifyEmailOtp(request, ABVerifyOldMobileNoFragment.this);
                            } else {
                                showMessage(getString(R.string.no_internet_connection));
                            }
                        }
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getString(R.string.otp__valid_validation));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("SMS_EVENT"));
    }
}
