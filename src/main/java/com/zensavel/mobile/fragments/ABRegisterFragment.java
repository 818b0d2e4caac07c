/*
 * Runs the account sign-up screen as an activity with two forms: registration (name, email,
 * mobile, password and confirmation) and profile (full name, gender, email). Each form is checked
 * field by field, and only fully valid input reaches the ABConnectionManager singleton, with this
 * activity passed as the callback. Responses that ask for an OTP open a verification dialog whose
 * resend and call actions share one attempt budget of three. The shared request field carries the
 * key and mobile number between these steps. A local broadcast receiver, live between onResume and
 * onPause, can submit an OTP automatically, and completion returns the User under result code
 * 1002.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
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
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.LoginRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements four ABConnectionManager callback interfaces, so each network call made here passes
 * this activity and the outcomes arrive in the on... methods below. showDefaultProgress,
 * dismissProgress, registerDevice and startSmsRetrieval are inherited rather than defined here.
 */
public class ABRegisterFragment extends BaseActivity implements ABConnectionManager.ProfileLoginCallback,
        ABConnectionManager.BaseCallback, ABConnectionManager.SignUpCallback, ABConnectionManager.OtpCallback {

    /**
     * Starts as the saved user from preferences, if there is one. It is filled from the server
     * response on success and returned as the "user" extra, also when the back key closes the
     * screen.
     */
    private User user;
    /**
     * Read from the "Origin" intent extra and sent with every sign-up analytics event.
     */
    private String origin;
    /**
     * Read from the "userKey" intent extra and sent as the key of the profile-save request.
     */
    private String userKey;
    private AppPreferences appHelper;
    private Button registerButton;
    private EditText firstNameEditText;
    private EditText emailEditText;
    private EditText mobileEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Dialog otpDialog;
    /**
     * Current request shared by the register button, the OTP dialog, the SMS receiver and onBase.
     * The register button replaces it on each tap, and showOtpDialog swaps in the verification
     * request, so later OTP calls carry that request's key, method and mobile number.
     */
    private ABRequest request;
    private TextView getOtpTextView;
    private TextView resendTextView;
    private TextView timerTextView;
    private TextView otpErrorTextView;
    private EditText mobileNumUpdateEditText;
    private Dialog mobileUpdateDialog;
    private EditText updateMobileEditText;
    private AlertDialog alertDialog;
    private AlertDialog successDialog;
    private ProgressDialog otpProgressDialog;

    private EditText fullNameEditText;
    private EditText emailAddressEditText;
    private TextView genderErrorTextView;
    private ImageView maleImageView;
    private ImageView femaleImageView;
    /**
     * Chooses "M" over "F" in the profile request; it only matters once genderSelected is true,
     * since both flags start false.
     */
    private boolean maleSelected = false;
    private TextView skipTextView;
    private Button submitButton;
    /**
     * Becomes true on the first tap of either gender image and never returns to false; the profile
     * submit button requires it.
     */
    private boolean genderSelected = false;
    private ImageView newPasswordEyeIcon;
    private ImageView confirmPasswordEyeIcon;
    /**
     * Set on the first tap of the eye icon and reported as view_password. Unlike
     * newPasswordVisible, it is never reset.
     */
    private boolean newPasswordViewed = false;
    private boolean confirmPasswordViewed = false;
    /**
     * Reported in the sign-up event once the user has tapped the resend link or the call-me link.
     */
    private boolean otpResendCode = false;
    private boolean otpOnCall = false;
    /**
     * Set to true only in the two completion paths, and error callbacks reset it. trackSignUpEvent
     * leaves out the typed name, email and mobile while it is true.
     */
    private boolean signUpSuccess = false;
    /**
     * Counted only when the whole registration form passes validation, before the connectivity
     * check.
     */
    private int signUpAttempts=0;
    private int updateMobileAttempts=0;
    /**
     * Shared budget for resend and call-me requests: both increment it. At three, showOtpDialog
     * skips the timer and both click handlers refuse further requests.
     */
    private int resendAttempts=0;
    private int otpOnCallAttempts=0;

    /**
     * Kept across calls, so each trackSignUpDetails call overwrites the same keys in this one map.
     */
    private Map<String, String> analyticsParams = new HashMap<>();

    /**
     * Both default to false, so the initial toggle calls in onCreate leave both password fields
     * masked.
     */
    private boolean newPasswordVisible,confirmPasswordVisible;

    /**
     * Set by the resend link and cleared each time showOtpDialog runs, so the "code sent" toast
     * appears once per resend tap.
     */
    private boolean otpResendRequested=false;
    /**
     * Set when the SMS receiver submits an OTP on the user's behalf.
     */
    private boolean otpReceived;

    /**
     * Back closes the OTP, success or alert dialog, checked in that order, one per press. Only
     * with none of them showing does it log the sign-up event and finish with result 1002 and the
     * current user, which is null when no user was saved and none was built.
     */
    @Override
    public void onBackPressed() {
        appHelper.hideKeyboard(this);
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }else if(successDialog != null && successDialog.isShowing()){
            successDialog.dismiss();
        } else if(alertDialog != null && alertDialog.isShowing()) {
          alertDialog.dismiss();
        } else {
            trackSignUpEvent("signup");
            Bundle b = new Bundle();
            b.putSerializable("user", user);
            Intent i = new Intent();
            i.putExtras(b);
            setResult(1002, i);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * appHelper and the saved user are loaded before any listener is attached. The views must be
     * looked up before the toggle calls, which touch the eye icons and password fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_registration);

        appHelper = AppPreferences.getInstance();
        appHelper.sendScreenName("Register");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Gives request a value before any OTP step replaces it.
        request = new ABRequest();
        TextView mTitle = findViewById(R.id.toolbarTitleTextView);
        ImageView backImgView = findViewById(R.id.backImageView);
        mTitle.setText(getString(R.string.profile_info));
        loadSavedUser();

        // origin falls back to an empty string only when there is no intent; a missing "Origin"
        // extra still leaves it null.
        final Intent intent = getIntent();
        if(intent!=null) {
            origin = intent.getStringExtra("Origin");
            userKey = intent.getStringExtra("userKey");
        } else {
            origin = "";
        }
        registerButton = findViewById(R.id.register_button);
        firstNameEditText = findViewById(R.id.firstNameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        mobileEditText = findViewById(R.id.mobileEditText);
        newPasswordEditText = findViewById(R.id.newPassWordEditText);
        confirmPasswordEditText = findViewById(R.id.confirmEditText);
        fullNameEditText = findViewById(R.id.fullNameEditText);
        emailAddressEditText = findViewById(R.id.emailAddressEditText);
        registerButton.setTypeface(appHelper.getRegularTypeface());

        firstNameEditText.setTypeface(appHelper.getDefaultTypeface());
        emailEditText.setTypeface(appHelper.getDefaultTypeface());
        mobileEditText.setTypeface(appHelper.getDefaultTypeface());
        newPasswordEditText.setTypeface(appHelper.getDefaultTypeface());
        confirmPasswordEditText.setTypeface(appHelper.getDefaultTypeface());

        newPasswordEyeIcon = findViewById(R.id.newPassWordEyeIcon);
        confirmPasswordEyeIcon = findViewById(R.id.confirmPassWordEyeIcon);

        maleImageView = findViewById(R.id.maleImageView);
        femaleImageView = findViewById(R.id.femaleImageView);
        skipTextView = findViewById(R.id.skipRegistrationTextView);
        submitButton = findViewById(R.id.submitRegistrationButton);
        genderErrorTextView = findViewById(R.id.genderErrorTextView);

        // Applies the default hidden state: masked text and the open-eye icon on both password
        // fields.
        toggleNewPasswordVisibility();
        toggleConfirmPasswordVisibility();

        // Logs the page-viewed event, which carries only the origin.
        trackSignUpEvent("onCreate");

        // Tapping anywhere on the toolbar behaves like the back key.
        toolbar.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Profile form: checks full name, then gender, then email presence and format, then
        // connectivity, stopping at the first failure and flagging that field. Only a fully valid
        // form builds a request and calls saveProfile.
        submitButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                // Hides any earlier gender error first, so a retry that passes does not keep
                // showing it.
                genderErrorTextView.setVisibility(View.GONE);
                if(fullNameEditText!=null){
                    if(!fullNameEditText.getText().toString().isEmpty()){
                        if (genderSelected) {
                            genderErrorTextView.setVisibility(View.GONE);
                            if (!emailAddressEditText.getText().toString().isEmpty()){
                                if (appHelper.isValidEmail(emailAddressEditText.getText().toString())){
                                    if (appHelper.isNetworkAvailable()) {
                                        appHelper.hideKeyboard(ABRegisterFragment.this);
                                        ABRequest request = new ABRequest();
                                        // userKey from the intent identifies the account whose
                                        // profile is being completed.
                                        request.setKey(userKey);
                                        request.setEmailID(emailAddressEditText.getText().toString());
                                        request.setFullName(fullNameEditText.getText().toString());
                                        // genderSelected was already required above, so the F
                                        // branch means the female image was the last one tapped.
                                        if (maleSelected)
                                            request.setGender("M");
                                        else
                                            request.setGender("F");
                                        // The matching dismissProgress runs in whichever callback
                                        // receives the response.
                                        showDefaultProgress();
                                        ABConnectionManager.getInstance().saveProfile(request,ABRegisterFragment.this);
                                    } else {
                                        showAlert(getString(R.string.no_internet_connection));
                                    }
                                } else {
                                    emailAddressEditText.setError(getString(R.string.email_valid_validation));
                                    emailAddressEditText.requestFocus();
                                }
                            } else {
                                emailAddressEditText.setError(getString(R.string.email_empty_validation));
                                emailAddressEditText.requestFocus();
                            }
                        } else {
                            genderErrorTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fullNameEditText.setError(getString(R.string.fullname_validation));
                        fullNameEditText.requestFocus();
                    }
                }
            }
        });


        // Skip logs the sign-up event with signUpSuccess still false, then opens the main screen
        // with CLEAR_TOP and NEW_TASK. It finishes this screen so it does not stay on the back
        // stack.
        skipTextView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                trackSignUpEvent("signup");
                Intent mainIntent = new Intent(ABRegisterFragment.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
            }
        });

        // Each gender tap sets both flags and swaps both images, so exactly one image appears
        // active.
        maleImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                maleSelected = true;
                genderSelected = true;
                genderErrorTextView.setVisibility(View.GONE);
                femaleImageView.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.female_btn_gender));
                maleImageView.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.male_active_icon_gender));
            }
        });

        femaleImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                maleSelected = false;
                genderSelected = true;
                genderErrorTextView.setVisibility(View.GONE);
                femaleImageView.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.female_active_btn_gender));
                maleImageView.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.male_btn_gender));
            }
        });

        // Flips the visibility flag and reapplies it. newPasswordViewed is set on any tap, for
        // analytics.
        newPasswordEyeIcon.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                newPasswordViewed = true;
                if (newPasswordVisible)
                {
                    newPasswordVisible = false;
                }else {
                    newPasswordVisible = true;
                }
                toggleNewPasswordVisibility();
            }
        });

        confirmPasswordEyeIcon.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                confirmPasswordViewed = true;
                if (confirmPasswordVisible)
                {
                    confirmPasswordVisible = false;
                }else {
                    confirmPasswordVisible = true;
                }
                toggleConfirmPasswordVisibility();
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String emailString = s.toString();
                if (s != null && !emailString.matches("[a-zA-Z0-9" + "._-]+@[a-z]+"+".[a-z]+")){}
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Keeps only ASCII letters: typing "Ann3" rewrites the text to "Ann" and moves the cursor
        // to its end. setText re-enters this watcher, but the cleaned text then equals itself, so
        // the second pass changes nothing.
        firstNameEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String mTempStr = s.toString().replaceAll("[^a-zA-Z]", "");
                if (!s.toString().equals(mTempStr)) {
                    firstNameEditText.setText(mTempStr);
                    firstNameEditText.setSelection(mTempStr.length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Clears the field error as soon as any text is present.
                if(s.length()!=0)
                    firstNameEditText.setError(null);
            }
        });

        // The filters run in order: the custom one rejects non-digit input, then LengthFilter caps
        // the field at 10 characters.
        mobileEditText.setFilters(new InputFilter[]{
                new InputFilter(){
                    // Judges each inserted chunk as a whole. "98" passes, while a paste of "98a"
                    // is dropped entirely rather than trimmed to "98". Deletions arrive with an
                    // empty source, and returning "" replaces them with nothing, so they still
                    // take effect.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source != null && source.length() > 0) {
                            // A leading symbol or space rejects the chunk before the digit pattern
                            // is tried.
                            if (!Character.isLetterOrDigit(source.charAt(0))) {
                                return "";
                            }
                            if(source.equals(""))
                                return source;
                            String reg = "[0-9]+";
                            if(source.toString().matches(reg))
                                return source;
                            else
                                return "";
                        }
                        return "";
                    }
                },
                new InputFilter.LengthFilter(10)
        });

        // The keyboard's Done action on the last field submits the form as if the register button
        // were tapped. Other actions return false and are left to default handling.
        confirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    registerButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // Registration form: validates name, email, mobile, password and confirmation in that
        // order, copying each accepted value into a fresh request. It stops at the first failing
        // field and puts the error there. Only a complete pass increments signUpAttempts and calls
        // signUp.
        registerButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                appHelper.hideKeyboard(ABRegisterFragment.this);
                // A new request on every tap drops values left over from an earlier attempt.
                request = new ABRequest();
                clearFieldErrors();
                // A name of one or two letters falls to the length error in the final else: "Al"
                // fails while "Ali" passes.
                if(firstNameEditText.getText().toString().equalsIgnoreCase(""))
                {
                    firstNameEditText.requestFocus();
                    firstNameEditText.setError(getString(R.string.fullname_validation));
                }
                else if(firstNameEditText.getText().toString().length()>=3)
                {
                    firstNameEditText.setError(null);
                    firstNameEditText.clearFocus();
                    request.setReg_FName(firstNameEditText.getText().toString());
                    // The last name is always sent empty; the whole entry goes in as the first
                    // name.
                    request.setReg_LName("");

                        if(emailEditText.getText().toString().equalsIgnoreCase(""))
                        {
                            emailEditText.requestFocus();
                            emailEditText.setError(getString(R.string.email_validation));
                        }else if(!appHelper.isValidEmail(emailEditText.getText().toString()))
                        {
                            emailEditText.requestFocus();
                            emailEditText.setError(getString(R.string.validemail_validation));
                        }
                        else
                        {
                            emailEditText.setError(null);
                            emailEditText.clearFocus();
                            request.setReg_EmailID(emailEditText.getText().toString());
                            if(mobileEditText.getText().toString().equalsIgnoreCase(""))
                            {
                                mobileEditText.requestFocus();
                                mobileEditText.setError(getString(R.string.enter_mobile_validation));
                            }
                            else if((mobileEditText.getText().toString().startsWith("6")||mobileEditText.getText().toString().startsWith("7")||mobileEditText.getText().toString().startsWith("8")||mobileEditText.getText().toString().startsWith("9"))){
                                if(mobileEditText.getText().toString().length()==10){
                                    mobileEditText.setError(null);
                                    mobileEditText.clearFocus();
                                    request.setReg_Mobile(mobileEditText.getText().toString());
                                    // The password needs at least four characters, and the
                                    // confirmation gets the same minimum before the two are
                                    // compared.
                                    if(newPasswordEditText.getText().toString().equalsIgnoreCase(""))
                                    {
                                        newPasswordEditText.requestFocus();
                                        newPasswordEditText.setError(getString(R.string.password_validation));
                                    }
                                    else if(newPasswordEditText.getText().toString().length() < 4)
                                    {
                                        newPasswordEditText.setError(getString(R.string.password_length_validation));
                                        newPasswordEditText.requestFocus();
                                    }
                                    else
                                    {
                                        newPasswordEditText.setError(null);
                                        newPasswordEditText.clearFocus();
                                        request.setReg_LoginPassword(newPasswordEditText.getText().toString());
                                        if(confirmPasswordEditText.getText().toString().equalsIgnoreCase(""))
                                        {
                                            confirmPasswordEditText.requestFocus();
                                            confirmPasswordEditText.setError(getString(R.string.cfrmpassword_validation));
                                        }
                                        else if(confirmPasswordEditText.getText().toString().length() < 4)
                                        {
                                            confirmPasswordEditText.setError(getString(R.string.password_length_validation));
                                            confirmPasswordEditText.requestFocus();
                                        }
                                        else if(request.getReg_LoginPassword().equals(confirmPasswordEditText.getText().toString()))
                                        {
                                            // Reached only when the confirmation exactly equals
                                            // the password already stored in the request;
                                            // String.equals makes the match case-sensitive.
                                            confirmPasswordEditText.clearFocus();
                                            confirmPasswordEditText.setError(null);
                                            request.setConf_LoginPassword(confirmPasswordEditText.getText().toString());
                                            // Counted before the connectivity check, so an offline
                                            // tap still counts as an attempt.
                                            signUpAttempts++;
                                            if (appHelper.isNetworkAvailable())
                                            {
                                                appHelper.hideKeyboard(ABRegisterFragment.this);
                                                showDefaultProgress();
                                                ABConnectionManager.getInstance().signUp(request,ABRegisterFragment.this);
                                            }else {
                                                showAlert(getString(R.string.no_internet_connection));
                                            }

                                        }
                                        else
                                        {
                                            confirmPasswordEditText.requestFocus();
                                            confirmPasswordEditText.setError(getString(R.string.matchpassword_validation));
                                        }
                                    }
                                }else {
                                    mobileEditText.requestFocus();
                                    mobileEditText.setError(getString(R.string.validmobile_validation));
                                }
                            }else {
                                mobileEditText.requestFocus();
                                mobileEditText.setError(getString(R.string.validmobile_validation));
                            }
                        }

                } else {
                        firstNameEditText.requestFocus();
                        firstNameEditText.setError(getString(R.string.fullname_length_validation));
                }
            }
        });
        onSetupFinished();
    }

    /**
     * Clears error and focus on the five registration fields so a new validation pass starts
     * clean; the profile-form fields are left as they are.
     */
    private void clearFieldErrors()
    {
        firstNameEditText.setError(null);
        firstNameEditText.clearFocus();
        mobileEditText.setError(null);
        mobileEditText.clearFocus();
        newPasswordEditText.setError(null);
        newPasswordEditText.clearFocus();
        confirmPasswordEditText.clearFocus();
        confirmPasswordEditText.setError(null);
        emailEditText.setError(null);
        emailEditText.clearFocus();
    }

    private void onSetupFinished() {

    }

    /**
     * The "onCreate" argument sends a page-view event carrying only the origin. Any other argument
     * sends the full sign-up event with the view, resend, call and success flags. When
     * signUpSuccess is false, the event also carries what was typed, and the profile form's name
     * and email take precedence over the registration form's.
     */
    private void trackSignUpEvent(String sign_up){
        if (appHelper!=null){
            appHelper = AppPreferences.getInstance();
        }

        HashMap<String, Object> postParams = new HashMap<>();
        if(sign_up.equalsIgnoreCase("onCreate")) {
            postParams.put("sign_up_origin", origin);
            appHelper.trackCleverTapEvent("signup_page_viewed", postParams);
        } else {
            postParams.put("view_password", newPasswordViewed);
            postParams.put("view_password_confirm", confirmPasswordViewed);
            postParams.put("otp_resend_code", otpResendCode);
            postParams.put("otp_on_call", otpOnCall);
            postParams.put("sign_up_success", signUpSuccess);
            postParams.put("sign_up_channel", "EMAIL");
            if (!signUpSuccess) {
                // fullname carries the character count of the name, not the name itself: "Asha" is
                // sent as 4.
                if (fullNameEditText.getText().toString().length()>0){
                    postParams.put("fullname", fullNameEditText.getText().toString().length());
                } else if (firstNameEditText.getText().toString().length()>0){
                    postParams.put("fullname", firstNameEditText.getText().toString().length());
                }
                if (emailAddressEditText.getText().toString().length()>0){
                    postParams.put("email", emailAddressEditText.getText().toString());
                } else if (emailEditText.getText().toString().length()>0){
                    postParams.put("email", emailEditText.getText().toString());
                }
                if (mobileEditText.getText().toString().length()>0){
                    // The mobile number is sent with a fixed "+91" prefix, and only when the field
                    // is not empty.
                    postParams.put("mobile_number", "+91" + mobileEditText.getText().toString());
                }
            }
            postParams.put("sign_up_origin", origin);
            appHelper.trackEventEverywhere("signup", postParams);
        }
    }

    /**
     * Handles the local "SMS_EVENT" broadcast. A "request" extra holding a LoginRequest triggers a
     * login call. Otherwise the "OTP" string extra becomes the current request's data and is
     * confirmed, the same call the Verify button makes.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if(extras!=null && extras.getSerializable("request")!=null){
                LoginRequest loginRequest = (LoginRequest) extras.getSerializable("request");
                ABConnectionManager.getInstance().login(loginRequest, ABRegisterFragment.this);
            } else {
                appHelper.hideKeyboard(ABRegisterFragment.this);
                String message = intent.getStringExtra("OTP");
                // With no current request, the incoming OTP is dropped.
                if(request!=null) {
                    request.setData(message);
                    otpReceived = true;
                    showDefaultProgress();
                    ABConnectionManager.getInstance().confirmOtp(request,ABRegisterFragment.this);
                }
            }
        }
    };

    /**
     * Pairs with the registration in onResume, so OTP broadcasts are handled only while the screen
     * is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
    }

    /**
     * For the 274 request code, a refusal only shows a toast warning that automatic OTP detection
     * may not work. Every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 274: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ABRegisterFragment.this, "OTP may not detect automatically as you have declined the permission.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        // Registered on every resume and removed on every pause, keeping at most one registration
        // at a time.
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, new IntentFilter("SMS_EVENT"));
    }

    /**
     * Closes both the shared progress indicator and the Verify button's own progress dialog. It
     * marks the sign-up as unsuccessful and shows a generic message rather than errorMsg.
     */
    @Override
    public void onOtpError(String errorMsg) {
        dismissProgress();
        signUpSuccess = false;
        if(otpProgressDialog!=null && otpProgressDialog.isShowing()){
            otpProgressDialog.dismiss();
        }
        showAlert(getString(R.string.something_went_wrong));
    }

    /**
     * On a Success status, two independent checks follow, and both can run for one response. A
     * required value of "otp" closes every open dialog and opens a fresh OTP dialog. A verified
     * value of "Y" shows the success dialog. Any other status shows the server message or a
     * generic one.
     */
    @Override
    public void onLoginSuccess(final ABLoginResponse loginResponse) {
        dismissProgress();
        if(otpProgressDialog!=null && otpProgressDialog.isShowing()){
            otpProgressDialog.dismiss();
        }
        if(loginResponse!=null){
            if(loginResponse.getStatus().equalsIgnoreCase("Success")){
                if(loginResponse.getRequired()!=null&&loginResponse.getRequired().equalsIgnoreCase("otp")){
                    if(otpDialog != null && otpDialog.isShowing()){
                        otpDialog.dismiss();
                    }
                    if(successDialog != null && successDialog.isShowing()){
                        successDialog.dismiss();
                    }
                    if(alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if(mobileUpdateDialog != null && mobileUpdateDialog.isShowing()) {
                        mobileUpdateDialog.dismiss();
                    }
                    // The mobile number comes from the response first, then from the update-mobile
                    // field once that dialog has been built, then from the registration field.
                    ABRequest request = new ABRequest();
                    request.setKey(loginResponse.getKey());
                    request.setLoginKey(loginResponse.getKey());
                    request.setMethod("verifyAccount");
                    if(loginResponse.getMobile()!=null){
                        request.setMobile(loginResponse.getMobile());
                    }else if(updateMobileEditText!=null){
                        request.setMobile(updateMobileEditText.getText().toString());
                    } else if(mobileEditText!=null){
                        request.setMobile(mobileEditText.getText().toString());
                    }

                    // Shows the server message as confirmation only when this response follows a
                    // resend tap; showOtpDialog clears the flag right after.
                    if(otpResendRequested){
                        Toast.makeText(ABRegisterFragment.this, loginResponse.getMessage()!=null ? loginResponse.getMessage(): getString(R.string.otp_sent_mobile),Toast.LENGTH_LONG).show();
                    }
                    showOtpDialog(request);
                }
                if(loginResponse.getVerified()!=null&&loginResponse.getVerified().equals("Y")){
                    if(otpDialog != null && otpDialog.isShowing()){
                        otpDialog.dismiss();
                    }
                    if(successDialog != null && successDialog.isShowing()){
                        successDialog.dismiss();
                    }
                    if(alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // isFinishing keeps a dialog from being shown on an activity that is closing,
                    // which the platform rejects.
                    if(!isFinishing()) {
                        successDialog = new AlertDialog.Builder(ABRegisterFragment.this).create();
                        successDialog.setMessage(appHelper.applyLightFont(getString(R.string.register_success)));
                        // Only the OK button completes the sign-up, and
                        // setCanceledOnTouchOutside(false) stops taps outside the dialog from
                        // closing it.
                        successDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        Bundle b = new Bundle();
                                        // The user is built on top of any saved user. Email, key,
                                        // mobile and name are always replaced, while accountId is
                                        // overwritten only when the response has one.
                                        if(user == null){
                                            user = new User();
                                        }
                                        user.setEmail(loginResponse.getUserName());
                                        user.setKey(loginResponse.getKey());
                                        user.setMobileNumber(loginResponse.getMobile());
                                        user.setName(loginResponse.getName());
                                        if(loginResponse.getAccountId()!= null)
                                        user.setAccountId(loginResponse.getAccountId());
                                        // Apart from this false flag, onProfileLogin repeats this
                                        // same completion sequence with true.
                                        appHelper.registerUserAnalytics(user,false);
                                        // A prime value is stored whenever present; "1" also turns
                                        // notify-me off.
                                        if (loginResponse.getIsPrimeMember() != null) {
                                            appHelper.setPrimeMember(loginResponse.getIsPrimeMember());

                                            if(loginResponse.getIsPrimeMember().equalsIgnoreCase("1")){
                                                appHelper.setNotifyMe(false);
                                            }
                                        }
                                        registerDevice();
                                        HashMap<String, String> params_registered = new HashMap<String, String>();
                                        params_registered.put("Category", "Search Bus Screen-my account-Register");
                                        params_registered.put("Action", "Register");
                                        params_registered.put("Label", "Users successfully registered");
                                        appHelper.sendGaEvent("Register", params_registered);
                                        // Must be set before the two tracking calls, so they
                                        // report success and trackSignUpEvent leaves out the typed
                                        // details.
                                        signUpSuccess = true;
                                        trackSignUpDetails();
                                        trackSignUpEvent("signup");
                                        // The sign-up is also reported to Firebase Analytics and
                                        // the Facebook app events logger.
                                        FirebaseAnalytics firebaseAnalytics =  FirebaseAnalytics.getInstance(ABRegisterFragment.this);;
                                        Bundle params_firebase = new Bundle();
                                        params_firebase.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "ExampleTravel");
                                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params_firebase);

                                        AppEventsLogger fbLogger = AppEventsLogger.newLogger(ABRegisterFragment.this);
                                        Bundle fbParams = new Bundle();
                                        fbParams.putString("fb_registration_method", "ExampleTravel");
                                        fbLogger.logEvent("fb_mobile_complete_registration", fbParams);

                                        b.putSerializable("user", user);
                                        i.putExtras(b);
                                        // Result 1002 with the user extra is the same result the
                                        // back key returns.
                                        setResult(1002, i);
                                        finish();
                                    }
                                });
                        successDialog.setCanceledOnTouchOutside(false);
                        successDialog.show();
                    }
                }
            } else {
                signUpSuccess = false;
                showAlert(loginResponse.getMessage()!=null ? loginResponse.getMessage(): getString(R.string.something_went_wrong));
            }
        } else {
            signUpSuccess = false;
            showAlert(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Each call builds a new dialog and stores it in alertDialog, which onBackPressed and the OTP
     * paths close. The field holds only the latest alert.
     */
    private void showAlert(String mesage) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(ABRegisterFragment.this).create();
            alertDialog.setMessage(appHelper.applyLightFont(mesage));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * While counting down, it locks the resend and call links and greys them, and it unlocks them
     * in blue when finished. Each step writes the remaining seconds into timerTextView, using the
     * dialog views the fields point to at that moment.
     */
    private class CountDownTimeClass extends CountDownTimer {

        CountDownTimeClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerTextView.setText(getString(R.string.timer_title_text)+" 00:00");
            resendTextView.setEnabled(true);
            resendTextView.setClickable(true);
            resendTextView.setTextColor(ContextCompat.getColor(ABRegisterFragment.this, R.color.blue_color));
            getOtpTextView.setEnabled(true);
            getOtpTextView.setClickable(true);
            getOtpTextView.setTextColor(ContextCompat.getColor(ABRegisterFragment.this, R.color.blue_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendTextView.setEnabled(false);
            resendTextView.setClickable(false);
            resendTextView.setTextColor(ContextCompat.getColor(ABRegisterFragment.this, R.color.loginEditTextColor));
            getOtpTextView.setEnabled(false);
            getOtpTextView.setClickable(false);
            getOtpTextView.setTextColor(ContextCompat.getColor(ABRegisterFragment.this, R.color.loginEditTextColor));
            // Whole seconds left, shown as 00:ss with a leading zero under ten: 8500 ms gives 8
            // and "00:08", and 15000 ms gives "00:15". The minutes stay at 00 because
            // startResendTimer counts only 20 seconds.
            long intialValue = (millisUntilFinished / 1000);
            if(intialValue<10)
                timerTextView.setText(getString(R.string.timer_title_text)+ " 00:" + "0"+ intialValue);
            else
                timerTextView.setText(getString(R.string.timer_title_text)+ " 00:" + intialValue);
        }
    }

    /**
     * Builds a new OTP dialog on each call and makes otpRequest the shared request. Verify,
     * resend, call-me, the SMS receiver and update-mobile then all act on its key and mobile
     * number. While fewer than three attempts are used, the resend and call links start locked
     * behind a 20-second timer. At three they are reset to the finished look instead, and their
     * handlers answer with a toast.
     */
    private void showOtpDialog(ABRequest otpRequest) {
        if (!isFinishing()) {
            // SMS retrieval is started each time the dialog is built.
            startSmsRetrieval();
            otpResendRequested=false;
            this.request = otpRequest;
            otpDialog = new Dialog(ABRegisterFragment.this);
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setCancelable(true);
            otpDialog.setContentView(R.layout.confirm_otp);
            final Typeface lLightTypeface = AppPreferences.getInstance().getLightTypeface();

            final EditText editText = otpDialog.findViewById(R.id.inputOtp);

            otpErrorTextView = otpDialog.findViewById(R.id.errorTextView);
            resendTextView = otpDialog.findViewById(R.id.resendTextView);
            timerTextView = otpDialog.findViewById(R.id.timerTitleText);
            getOtpTextView = otpDialog.findViewById(R.id.getOTPTextView);
            final TextView updateTextView = otpDialog.findViewById(R.id.updatemobileTitleText);
            RelativeLayout updateMobileLayout = otpDialog.findViewById(R.id.updateMobileLayout);

            ImageView editImageView = otpDialog.findViewById(R.id.editImageView);
            mobileNumUpdateEditText = otpDialog.findViewById(R.id.mobileNumUpdateEditText);
            TextView countryCodeTextView = otpDialog.findViewById(R.id.cCode);

            otpErrorTextView.setVisibility(View.GONE);
            otpErrorTextView.setTypeface(lLightTypeface);
            updateTextView.setTypeface(lLightTypeface);
            // Copies the window's current attributes, then widens the dialog to the full screen
            // width while keeping its height to its content.
            WindowManager.LayoutParams lLayoutParams = new WindowManager.LayoutParams();
            Window window = otpDialog.getWindow();
            lLayoutParams.copyFrom(window.getAttributes());
            lLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            lLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lLayoutParams);

            if(resendAttempts<3){
                startResendTimer();
            } else {
                resetResendTimer();
            }

            final TextView lErrorLastAttemptTextView = otpDialog.findViewById(R.id.errorLastAttemptTextView);
            // At two used attempts a last-attempt warning appears, since exactly one request
            // remains.
            if(resendAttempts==2){
                lErrorLastAttemptTextView.setVisibility(View.VISIBLE);
            } else {
                lErrorLastAttemptTextView.setVisibility(View.GONE);
            }
            updateTextView.setText("Verification code sent to");


            // The number is shown read-only; changing it goes through the update-mobile layout.
            if(request.getMobile()!=null) {
                mobileNumUpdateEditText.setText(String.valueOf(request.getMobile()));
                editImageView.setVisibility(View.VISIBLE);
                mobileNumUpdateEditText.setEnabled(false);
            }

            // Focusing the OTP field clears any earlier error from both the field and the error
            // text.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        editText.setError(null);
                        if (otpErrorTextView!=null){
                            otpErrorTextView.setText("");
                            otpErrorTextView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Each resend spends one of the three attempts, but only when online; offline taps do
            // nothing and spend none. The registration field's number is copied into the request
            // before the call.
            resendTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    otpResendCode = true;
                    otpResendRequested=true;
                    appHelper.hideKeyboard(ABRegisterFragment.this);
                    if(resendAttempts<3){
                        if (emailEditText.getText().toString()!=null){
                            request.setMobile(mobileEditText.getText().toString());
                            if(appHelper.isNetworkAvailable()) {
                                resendAttempts++;
                                showDefaultProgress();
                                ABConnectionManager.getInstance().resendOtp(request, ABRegisterFragment.this);
                            }
                        }
                    }else {
                        Toast.makeText(ABRegisterFragment.this, "3 attempts completed",Toast.LENGTH_SHORT).show();
                    } }});
            // A call-me request checks the registration field's number with isValidMobile. It
            // spends from the same three-attempt budget as resend and also counts
            // otpOnCallAttempts.
            getOtpTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    otpOnCall = true;
                    if(resendAttempts<3){
                        if (isValidMobile(mobileEditText.getText().toString())){
                            ABBaseModel baseModel = new ABBaseModel();
                            baseModel.setMobileNum(mobileEditText.getText().toString());
                            if(appHelper.isNetworkAvailable()) {
                                showDefaultProgress();
                                resendAttempts++;
                                otpOnCallAttempts++;
                                ABConnectionManager.getInstance().getOtpOnCall(baseModel, ABRegisterFragment.this);
                            }else {
                                Toast.makeText(ABRegisterFragment.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(ABRegisterFragment.this, getString(R.string.validmobile_validation), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ABRegisterFragment.this, "3 attempts completed",Toast.LENGTH_SHORT).show();
                    } }});

            // Closes the OTP dialog before opening the update-mobile dialog. An exception while
            // building that dialog is printed and swallowed.
            updateMobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appHelper.hideKeyboard(ABRegisterFragment.this);
                    if(otpDialog != null && otpDialog.isShowing()){
                        otpDialog.dismiss();
                    }
                    try {
                        showUpdateMobileDialog();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            Button btnSubmit = otpDialog.findViewById(R.id.btn_verify_otp);
            btnSubmit.setText("Verify");
            // Verify needs exactly six characters, and empty input and wrong length get different
            // messages. A valid code goes into the request data, and confirmOtp runs behind a
            // dedicated progress dialog.
            btnSubmit.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    appHelper.hideKeyboard(ABRegisterFragment.this);
                    otpErrorTextView.setVisibility(View.GONE);
                    lErrorLastAttemptTextView.setVisibility(View.GONE);
                    if((editText.getText()!=null)&&(editText.getText().toString().length()>0)){
                        if(editText.getText().toString().length()==6)
                        {
                            if(appHelper.isNetworkAvailable()) {
                                request.setData(editText.getText().toString());
                                // This progress dialog is separate from showDefaultProgress, so
                                // onOtpError and onLoginSuccess close it explicitly.
                                otpProgressDialog = new ProgressDialog(ABRegisterFragment.this);
                                otpProgressDialog.setMessage("Verifying OTP..");
                                otpProgressDialog.show();
                                ABConnectionManager.getInstance().confirmOtp(request,ABRegisterFragment.this);
                            } else {
                                otpErrorTextView.setVisibility(View.VISIBLE);
                                otpErrorTextView.setText(getString(R.string.no_internet_connection));
                            }
                        } else {
                            otpErrorTextView.setVisibility(View.VISIBLE);
                            otpErrorTextView.setText(getResources().getString(R.string.otp__valid_validation));
                        }
                    } else {
                        otpErrorTextView.setVisibility(View.VISIBLE);
                        otpErrorTextView.setText(getResources().getString(R.string.errorOtp));
                    }
                }
            });
            otpDialog.show();
        }
    }

    /**
     * Builds the update-mobile dialog. A valid number replaces the shared request's mobile, counts
     * an update attempt and calls updateMobileNumber. An invalid one shows the mobile error inside
     * the dialog.
     */
    private void showUpdateMobileDialog (){
        if (!isFinishing()) {
            mobileUpdateDialog = new Dialog(ABRegisterFragment.this);
            mobileUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mobileUpdateDialog.setCancelable(true);
            mobileUpdateDialog.setContentView(R.layout.update_mobile);
            final Typeface lLightTypeface = AppPreferences.getInstance().getLightTypeface();
            final TextView title = mobileUpdateDialog.findViewById(R.id.updateMobileTextView);

            final TextView errorTextView = mobileUpdateDialog.findViewById(R.id.errorTextView);
            errorTextView.setTypeface(lLightTypeface);

            WindowManager.LayoutParams lLayoutParams = new WindowManager.LayoutParams();
            Window window = mobileUpdateDialog.getWindow();
            lLayoutParams.copyFrom(window.getAttributes());
            lLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            lLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lLayoutParams);

            title.setTypeface(lLightTypeface);
            updateMobileEditText = mobileUpdateDialog.findViewById(R.id.updateEditText);
            updateMobileEditText.setTypeface(lLightTypeface);

            Button updateMobileButton = mobileUpdateDialog.findViewById(R.id.btn_update_mobile);
            updateMobileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateMobileEditText.getText().toString();
                    // Same rule as the registration form: exactly 10 characters starting with 6,
                    // 7, 8 or 9.
                    if (updateMobileEditText.getText().toString()!=null && updateMobileEditText.getText().toString().length()==10 && (updateMobileEditText.getText().toString().startsWith("6") ||updateMobileEditText.getText().toString().startsWith("7")
                            ||updateMobileEditText.getText().toString().startsWith("8")
                            ||updateMobileEditText.getText().toString().startsWith("9"))) {
                        updateMobileAttempts++;
                        errorTextView.setVisibility(View.GONE);
                        request.setMobile(updateMobileEditText.getText().toString());
                        showDefaultProgress();
                        appHelper.hideKeyboard(ABRegisterFragment.this);
                        ABConnectionManager.getInstance().updateMobileNumber(request, ABRegisterFragment.this);
                    } else {
                        errorTextView.setText(getString(R.string.validmobile_validation));
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                }
            });

            mobileUpdateDialog.show();
        }
    }

    /**
     * True only for 10 characters starting with 6, 7, 8 or 9. On success it also clears error and
     * focus on the OTP error text, so it must run while an OTP dialog exists.
     */
    private boolean isValidMobile(String phone) {
        boolean flag=false;
        if( (phone.startsWith("6") ||phone.startsWith("7")||phone.startsWith("8")||phone.startsWith("9")) && phone.length() == 10) {
            flag=true;
            otpErrorTextView.setError(null);
            otpErrorTextView.clearFocus();
        }
        return flag;
    }

    /**
     * Only closes the progress indicator and shows a generic toast, leaving the form as it was for
     * another try.
     */
    @Override
    public void onProfileLoginFailure(String errorMsg) {
        dismissProgress();
        Toast.makeText(ABRegisterFragment.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs a failed sign-up event before closing the progress indicator and showing errormsg in an
     * alert.
     */
    @Override
    public void onSignUpError(String errormsg)
    {
        signUpSuccess = false;
        trackSignUpEvent("signup");
        dismissProgress();
        showAlert(errormsg);
    }

    /**
     * A Success status that requires an otp closes open dialogs and opens the OTP dialog with a
     * fresh verifyAccount request keyed by the response key. A Success status without that
     * requirement only closes the progress indicator. Any other status, or a null response, logs a
     * failed sign-up and shows the server message or the register-failed text.
     */
    @Override
    public void onSignUpSuccess(final ABLoginResponse loginResponse)
    {
        dismissProgress();
        if(loginResponse!=null)
        {
            if(loginResponse.getStatus().equalsIgnoreCase("Success"))
            {
                if(loginResponse.getRequired()!=null && loginResponse.getRequired().equalsIgnoreCase("otp"))
                {
                    if(otpDialog != null && otpDialog.isShowing()){
                        otpDialog.dismiss();
                    }
                    if(successDialog != null && successDialog.isShowing()){
                        successDialog.dismiss();
                    }
                    if(alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    ABRequest request = new ABRequest();
                    request.setKey(loginResponse.getKey());
                    request.setLoginKey(loginResponse.getKey());
                    request.setMethod("verifyAccount");
                    // The mobile number is attached only when the registration field holds exactly
                    // 10 characters. Otherwise the dialog opens without one and shows no number.
                    if(mobileEditText.getText().toString()!=null && mobileEditText.getText().toString().length()==10) {
                        request.setMobile(mobileEditText.getText().toString());
                    }

                    if(otpResendRequested){
                        Toast.makeText(ABRegisterFragment.this, loginResponse.getMessage()!=null ? loginResponse.getMessage(): getString(R.string.otp_sent_mobile),Toast.LENGTH_LONG).show();
                    }
                    showOtpDialog(request);
                }
            }else {
                signUpSuccess = false;
                trackSignUpEvent("signup");
                showAlert(loginResponse.getMessage()!=null ? loginResponse.getMessage(): getString(R.string.failed_to_register));
            }
        }else
        {
            signUpSuccess = false;
            trackSignUpEvent("signup");
            showAlert(getString(R.string.failed_to_register));
        }

    }

    /**
     * On success it builds the User from the response over any saved one, registers analytics,
     * updates the prime and notify-me settings and registers the device. It then logs the sign-up
     * to every tracker and finishes with result 1002. A null status or a non-success status shows
     * the server message or a generic toast and leaves the screen open.
     */
    @Override
    public void onProfileLogin(final ABLoginResponse loginResponse)
    {
        dismissProgress();
        if(loginResponse!=null){
            if(loginResponse.getStatus()!=null&&loginResponse.getStatus().equalsIgnoreCase("success")){
                Intent i = new Intent();
                Bundle b = new Bundle();
                if(user == null){
                    user = new User();
                }
                user.setEmail(loginResponse.getUserName());
                user.setKey(loginResponse.getKey());
                user.setMobileNumber(loginResponse.getMobile());
                user.setName(loginResponse.getName());
                if(loginResponse.getAccountId()!= null)
                    user.setAccountId(loginResponse.getAccountId());
                appHelper.registerUserAnalytics(user,true);
                if (loginResponse.getIsPrimeMember() != null) {
                    appHelper.setPrimeMember(loginResponse.getIsPrimeMember());

                    if(loginResponse.getIsPrimeMember().equalsIgnoreCase("1")){
                        appHelper.setNotifyMe(false);
                    }
                }
                registerDevice();
                HashMap<String, String> params_registered = new HashMap<String, String>();
                params_registered.put("Category", "Search Bus Screen-my account-Register");
                params_registered.put("Action", "Register");
                params_registered.put("Label", "Users successfully registered");
                appHelper.sendGaEvent("Register", params_registered);
                signUpSuccess = true;
                trackSignUpDetails();
                trackSignUpEvent("signup");
                FirebaseAnalytics firebaseAnalytics =  FirebaseAnalytics.getInstance(ABRegisterFragment.this);;
                Bundle params_firebase = new Bundle();
                params_firebase.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "ExampleTravel");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params_firebase);

                AppEventsLogger fbLogger = AppEventsLogger.newLogger(ABRegisterFragment.this);
                Bundle fbParams = new Bundle();
                fbParams.putString("fb_registration_method", "ExampleTravel");
                fbLogger.logEvent("fb_mobile_complete_registration", fbParams);

                b.putSerializable("user", user);
                i.putExtras(b);
                setResult(1002, i);
                finish();
            } else{
                Toast.makeText(ABRegisterFragment.this,loginResponse.getMessage()!=null ? loginResponse.getMessage(): getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(ABRegisterFragment.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the server message, if there is one, then rebuilds the OTP dialog around the current
     * request. The new dialog restarts the timer while fewer than three attempts are used.
     */
    @Override
    public void onBase(ABBaseResponse baseResponse)
    {
        dismissProgress();
        if(baseResponse!=null &&baseResponse.getMessage()!=null)
            Toast.makeText(ABRegisterFragment.this,baseResponse.getMessage(),Toast.LENGTH_LONG).show();
        if(otpDialog != null && otpDialog.isShowing()){
            otpDialog.dismiss();
        }
        // request is the field that showOtpDialog set, including any mobile number copied in since
        // by resend or update.
        showOtpDialog(request);
    }

    /**
     * Only closes the progress indicator, leaving any open dialog as it is.
     */
    @Override
    public void onBaseError(String errormsg)
    {
        dismissProgress();
    }

    /**
     * Leaves user null when preferences hold no saved user.
     */
    private void loadSavedUser(){
        if(AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }

    /**
     * Used once all three attempts are spent. The links stay enabled but greyed, the timer reads
     * 00:00, and their click handlers then answer with the attempts-completed toast.
     */
    private void resetResendTimer(){
        resendTextView.setTextColor(ContextCompat.getColor(ABRegisterFragment.this, R.color.loginEditTextColor));
        getOtpTextView.setTextColor(ContextCompat.getColor(ABRegisterFragment.this, R.color.loginEditTextColor));
        resendTextView.setEnabled(true);
        resendTextView.setClickable(true);
        getOtpTextView.setEnabled(true);
        getOtpTextView.setClickable(true);
        timerTextView.setText(getString(R.string.timer_title_text)+" 00:00");
    }

    /**
     * Starts a 20-second countdown that ticks every second, and does nothing until the OTP dialog
     * views exist. Each call starts a new timer.
     */
    private void startResendTimer(){
        if(resendTextView != null){
            new CountDownTimeClass(20000, 1000).start();
        }
    }

    /**
     * Applies newPasswordVisible. Visible removes the transformation so the text shows plainly,
     * with the closed-eye icon. Hidden masks the text and shows the open-eye icon. If
     * ContextCompat throws, the drawable is loaded through Resources instead.
     */
    private void toggleNewPasswordVisibility() {
        if(newPasswordVisible){
            try {
                newPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.eye_closed_icon_login));
            } catch (Exception e){
                newPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_closed_icon_login));
            }
            newPasswordEditText.setTransformationMethod(null);
        } else {
            try {
                newPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.eye_open_icon_login));
            } catch (Exception e){
                newPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_open_icon_login));
            }
            newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
    }


    /**
     * Same rule as the new-password toggle, applied to the confirmation field and its icon.
     */
    private void toggleConfirmPasswordVisibility() {
        if(confirmPasswordVisible){
            try {
                confirmPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.eye_closed_icon_login));
            } catch (Exception e){
                confirmPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_closed_icon_login));
            }
            confirmPasswordEditText.setTransformationMethod(null);
        } else {
            try {
                confirmPasswordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABRegisterFragment.this, R.drawable.eye_open_icon_login));
            } catch (Exception e){
                confirmPasswordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.eye_open_icon_login));
            }
            confirmPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    /**
     * Sends one Android_Signup event with the user's profile fields, when a user exists, and every
     * attempt counter; the resend count goes out under two keys. Any exception is printed and
     * ignored, so a tracking failure does not interrupt the completion sequence that calls it.
     */
    private void trackSignUpDetails() {

        try {
            if(user != null) {
                analyticsParams.put("firstname", user.getFirstName());
                analyticsParams.put("lastname", user.getLastName());
                analyticsParams.put("fullname",user.getName());
                analyticsParams.put("gender",user.getGender());
                analyticsParams.put("mobile_number",user.getMobileNumber());
                analyticsParams.put("email",user.getEmail());

            }
            analyticsParams.put("attempts", String.valueOf(signUpAttempts));
            // channel is stored as null, which HashMap accepts as a value.
            analyticsParams.put("channel", null);
            analyticsParams.put("origin",origin);
            if(signUpSuccess){
                analyticsParams.put("success", "Yes");
            } else {
                analyticsParams.put("success", "No");
            }

            analyticsParams.put("resend_oTP_attempts", String.valueOf(resendAttempts));
            analyticsParams.put("update_mobile_number_attempts", String.valueOf(updateMobileAttempts));
            analyticsParams.put("otp_on_call_attempts", String.valueOf(otpOnCallAttempts));
            analyticsParams.put("resend_code_attempts", String.valueOf(resendAttempts));

            appHelper.trackEvent("Android_Signup", analyticsParams);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

}
