/*
 * Signs a user in by mobile number and a six-digit OTP, or through Google or Facebook, and returns
 * the User to the caller with result code 1001 or passes it on to the registration screen. The
 * login button sends loginWithOtp, and onLoginSuccess then opens an OTP dialog, an update-mobile
 * dialog or the success dialog. A confirmed OTP reply reaches onAccount, which stores the user
 * through handleLoginResponse and ends in showMessageDialog. The request field carries the current
 * step between the dialogs, the SMS receiver and the callbacks, and mobileLoginMode picks which
 * OTP dialog and confirm call are used. Many of the boolean flags exist only to feed analytics.
 */
package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.CustomModel;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.LoginRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.phonepe.intent.sdk.api.PhonePe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles mobile OTP, Google and Facebook sign-in.
 */
public class ABLoginFragment extends BaseActivity
        implements ABConnectionManager.AccountCallback,
        ABConnectionManager.LoginWithOtpCallback,
        ABConnectionManager.BaseCallback,
        CustomModel.OnCustomStateListener,
        ABConnectionManager.OtpCallback,
        GoogleApiClient.OnConnectionFailedListener {

    private TextInputLayout mobileNumberInputLayout;
    private TextInputLayout referralInputLayout;
    public EditText emailEditText;
    public EditText passwordEditText;
    public EditText mobileEditText;
    private EditText referralEditText;
    /**
     * Bound only when showUpdateMobileDialog builds its dialog; that dialog's update button reads
     * the new number from here.
     */
    private EditText updateEditText;
    LinearLayout referCheckBoxLayout;
    private Button loginButton;
    private CallbackManager callbackManager;
    private User user;
    /**
     * Static, so the value is shared by every instance in the process. It is set to "Facebook",
     * "Google", "Email" or the account channel value, which the login button and the returning
     * register and forgot-password screens set. The analytics branches in handleLoginResponse,
     * onLoginSuccess and showMessageDialog compare it case-insensitively.
     */
    public static String signInChannel = "EMAIL";
    /**
     * Holds the request for the OTP step in progress. showOtpDialog and showOtpDialogAlt store
     * their argument here, and onLoginSuccess and the mobile verify button replace it. The SMS
     * receiver, the resend links, onAccount, onBase and retryLastRequest read it, and while it is
     * null the receiver ignores incoming codes.
     */
    private ABRequest request;
    /**
     * Set to true after a Facebook profile is sent to login, and to false after the mobile login
     * button sends its request.
     */
    private boolean socialLogin;
    private Intent resultIntent;
    private Bundle resultBundle;
    private Dialog updateMobileDialog;
    private Dialog otpDialog;
    /**
     * Set when a verify button submits a code; a later successful reply turns it into otpVerified
     * for the sign-in analytics event.
     */
    private boolean otpSubmitted;
    private EditText mobileNumUpdateEditText;
    /**
     * Points at the error label of the most recently built OTP or update-mobile dialog, because
     * both dialogs rebind it. validateMobile and the response callbacks write to whichever dialog
     * that is, and the field stays null until the first dialog is built.
     */
    private TextView errorTextView;
    private ImageView referCheckBox;
    boolean referralChecked = false;
    private ImageView passwordEyeIcon;
    private boolean passwordVisible;
    private boolean passwordViewed, passwordToggled;
    private boolean otpVerified;
    private boolean otpOnCall;
    public boolean loginSuccess;
    /**
     * True after the mobile login button and false after the Google or Facebook buttons. In
     * onBase, onLoginSuccess and the SMS receiver, true selects showOtpDialog with
     * signInToConfirmOtp and false selects showOtpDialogAlt with confirmOtp.
     */
    private boolean mobileLoginMode;
    private TextView resendTextView;
    private TextView getOtpTextView, timerTitleText;
    private CardView timerBlockView;
    private boolean otpResendCode;
    private String offerCouponText;
    private String selectedCouponCode;
    private boolean fromSocialLogin;
    private TextInputLayout updateMobileInputLayout;
    private TextInputLayout otpInputLayout;
    private String invitedBy;
    private String origin = "";
    private boolean otpReceived;
    private String fromScreen;
    /**
     * Static count of sign-in starts across the process. Each mobile, Google and Facebook attempt
     * increments it, and sendLoginAnalytics sends it as "attempts".
     */
    private static int loginAttempts;
    private FirebaseRemoteConfig remoteConfig;
    private String referralFlag;
    private String userKey;
    private AlertDialog messageDialog;
    /**
     * Static value that onSaveInstanceState saves and onCreate reads back; handleGoogleAccount
     * sets it to ConnectionResult.SUCCESS after sending the Google profile.
     */
    private static int signInProgress;
    /**
     * Limits the phone-number hint picker to one showing per screen: the mobile field's focus
     * listener clears this flag the first time it opens the picker.
     */
    private boolean initialFocusPending = true;
    private CountDownTimer resendTimer;
    private boolean resendPending;
    private Map<String, String> analyticsParams = new HashMap<>();
    /**
     * Counts the resend and call-me requests for the current mobile login. The dialog handlers cap
     * it at 3 and the login button resets it to 0. At 2 the last-attempt notice shows; at 3 the
     * dialogs stop the countdown and answer clicks with a toast.
     */
    private int otpAttempts = 0;
    private int resendCount = 0;
    private int retryCount = 0;
    private String mobileNumber;
    private AppPreferences utils;
    private AlertDialog errorDialog;
    GoogleSignInClient googleSignInClient;
    /**
     * onAccount sets this to "register" or "signin" from the response's new-user flag, and
     * handleLoginResponse passes it to trackAuthEvent to pick the event that is sent.
     */
    private String authAction;
    /**
     * Holds the intent extra "from_prime"; when it is non-null, the result intent built by the
     * success dialog carries "from_prime" set to "notifyButton".
     */
    private String primeSource = "";
    /**
     * Holds the intent extra "welcomeScreen"; when it equals "welcomeScreen", onBackPressed sets
     * result code 1001 without data and finishes.
     */
    private String welcomeScreenFlag;
    /**
     * Receives OTP broadcasts from the SMS receiver and submits them to
     * the backend when the user is waiting on the OTP screen.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The code arrives in the "OTP" extra of the "SMS_EVENT" local broadcast, which this
            // receiver listens for from onResume to onPause.
            String otp = intent.getStringExtra("OTP");
            // A null request means no OTP step has started yet, so a stray broadcast is ignored
            // rather than submitted.
            if (request != null && otp != null
                    && !TextUtils.isEmpty(otp)) {
                utils.hideKeyboard(ABLoginFragment.this);
                showDefaultProgress();
                otpReceived = true;
                // In mobile mode a fresh request holding only the code and the mobile number goes
                // to signInToConfirmOtp, as with the mobile verify button. Otherwise the code goes
                // into the data field of the existing request, which keeps its key and method, and
                // is sent to confirmOtp, as with showOtpDialogAlt's verify button.
                if (mobileLoginMode) {
                    if (request.getMobile() != null) {
                        ABRequest mobileOtpRequest = new ABRequest();
                        mobileOtpRequest.setOtp(otp);
                        mobileOtpRequest.setMobile(request.getMobile());
                        utils.hideKeyboard(ABLoginFragment.this);
                        showDefaultProgress();
                        ABConnectionManager.getInstance().signInToConfirmOtp(mobileOtpRequest, ABLoginFragment.this);
                    }
                } else {
                    request.setData(otp);
                    ABConnectionManager.getInstance().confirmOtp(request, ABLoginFragment.this);
                }
            }
        }
    };

    /**
     * Called by every sign-in route and by the register and forgot-password links, so an error
     * left on the mobile field by an earlier attempt does not stay on screen.
     */
    private void clearMobileError() {
        if (mobileEditText != null) {
            mobileEditText.setError(null);
            mobileEditText.clearFocus();
        }
    }
    /**
     * Sends one of three analytics events, picked by a case-insensitive match on the event name.
     * "onCreate" reports the page view with its origin. "signin" reports the password, OTP,
     * resend, call and success flags plus the channel and origin. "register" reports the signup
     * flags and mobile number. Any other name sends nothing. The referral_code entry is a boolean
     * that says whether the referral field holds any text.
     */
    private void trackAuthEvent(String event){
        if (utils != null){
            utils = AppPreferences.getInstance();
        }
        HashMap<String,Object>eventMap=new HashMap<>();
        if (event.equalsIgnoreCase("onCreate")){
            eventMap.put("sign_in_origin",origin);
            utils.trackCleverTapEvent("signin_page_viewed",eventMap);
        }else if (event.equalsIgnoreCase("signin")){
            eventMap.put("view_password",passwordViewed);
            eventMap.put("otp_verfication_success",otpVerified);
            eventMap.put("otp_resend_code",otpResendCode);
            eventMap.put("otp_on_call",otpOnCall);
            eventMap.put("sign_in_success",loginSuccess);
            if (signInChannel != null) {
                eventMap.put("sign_in_channel",signInChannel);
            }
            if (origin != null) {
                eventMap.put("sign_in_origin",origin);
            }
            eventMap.put("referral_code",(referralEditText.getText().toString().length()>0));
            utils.trackEventEverywhere("sign_in",eventMap);
        }else if (event.equalsIgnoreCase("register")){
            eventMap.put("otp_resend_code",otpResendCode);
            eventMap.put("otp_on_call",otpOnCall);
            eventMap.put("sign_up_success",loginSuccess);
            eventMap.put("sign_up_channel", "EMAIL");
            eventMap.put("referral_code",(referralEditText.getText().toString().length()>0));
            if (mobileNumber != null) {
                // The stored number gets the country code as a prefix, so "9876543210" is reported
                // as "+919876543210".
                String isd_code = "+91";
                eventMap.put("mobile_number",isd_code+mobileNumber);
            }
            eventMap.put("sign_up_origin",origin);
            utils.trackEventEverywhere("signup",eventMap);
        }
    }
    /**
     * Loads four string settings from Firebase Remote Config, copies them into AppPreferences, and
     * then re-applies the referral row because enableReferralCode may have changed. The minimum
     * fetch interval is 3*60*60 = 10800 seconds, so within three hours of a fetch the cached
     * values are used instead of a new fetch. Defaults come from the remote_config_defaults XML
     * resource.
     */
    private void initRemoteConfig(){
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(3*60*60);
        FirebaseRemoteConfigSettings mConfigSettings = configSettings.build();
        remoteConfig.setConfigSettingsAsync(mConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener is tied to this activity, so it is dropped once the activity stops. On a
        // failed fetch only a log line is written, and the preferences keep their earlier values.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this,new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult() != null) {
                                boolean updated = task.getResult();
                                utils.logMessage("ABLoginFragment", "Config params updated: " + updated);
                            }
                            if(remoteConfig.getString("homePageBanner")  != null) {
                                String homePageBanner = remoteConfig.getString("homePageBanner");
                                utils.logMessage("homePageBanner", homePageBanner);
                                utils.setHomePageBanner(homePageBanner);
                            }else{
                                utils.setHomePageBanner(null);
                            }
                            if (remoteConfig.getString("enableRefferMenu")  != null) {
                                String enableRefferMenu = remoteConfig.getString("enableRefferMenu");
                                utils.logMessage("enableRefferMenu", enableRefferMenu);
                                utils.setEnableRefferMenu(enableRefferMenu);
                            }else
                            {
                                utils.setEnableRefferMenu(null);
                            }
                            if (remoteConfig.getString("enableReferralCode")  != null) {
                                String enableReferralCode = remoteConfig.getString("enableReferralCode");
                                utils.logMessage("enableReferralCode", enableReferralCode);
                                utils.setEnableReferralCode(enableReferralCode);
                            }else{
                                utils.setEnableReferralCode(null);
                            }
                            if (remoteConfig.getString("referTitle")  != null) {
                                String referTitle = remoteConfig.getString("referTitle");
                                utils.logMessage("referTitle", referTitle);
                                utils.setReferTitle(referTitle);
                            }else{
                                utils.setReferTitle(null);
                            }

                            // applyReferralVisibility reads the value just stored in utils and
                            // touches views that onCreate binds after this method is called. This
                            // step therefore relies on the fetch completing after onCreate has
                            // bound those views.
                            applyReferralVisibility();
                        } else {
                            utils.logMessage("ABLoginFragment", "Config fetch failed");
                        }

                    }
                });
    }
    /**
     * Starts the Facebook login with the public_profile and email permissions and registers a
     * callback on callbackManager. The login activity's result reaches that manager through the
     * default branch of onActivityResult. On success, a Graph "me" request fetches the profile
     * fields, which become a User and a LoginRequest of type "facebook" for the connection
     * manager's login call. Cancel or error only dismisses the progress indicator.
     */
    private void loginWithFacebook() {
        signInChannel = "Facebook";
        LoginManager.getInstance().logInWithReadPermissions(ABLoginFragment.this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            String email = "", name = "", profileId = "", gender = "", dob = null;

                            // Each field is read from the Graph response's JSON when that key
                            // exists. Otherwise id, name, email and gender become empty strings
                            // and birthday stays null, so a profile with missing fields still
                            // produces a request.
                            profileId = response != null && response.getJSONObject() != null && response.getJSONObject().has("id") ? (String) response.getJSONObject().get("id") : "";
                            name = response != null && response.getJSONObject() != null && response.getJSONObject().has("name") ? (String) response.getJSONObject().get("name") : "";
                            email = response != null && response.getJSONObject() != null && response.getJSONObject().has("email") ? (String) response.getJSONObject().get("email") : "";
                            dob = response != null && response.getJSONObject() != null && response.getJSONObject().has("birthday") ? (String) response.getJSONObject().get("birthday") : null;
                            gender = response != null && response.getJSONObject() != null && response.getJSONObject().has("gender") ? (String) response.getJSONObject().get("gender") : "";

                            Profile profile = Profile.getCurrentProfile();
                            user = new User();
                            user.setName(name);
                            user.setEmail(email);
                            user.setProfileId(profileId);
                            user.setGender(gender);
                            user.setDob(dob);

                            // The current Profile is used only for a 200 by 200 picture URL; with
                            // no current profile, the user gets no display image.
                            if (profile != null) {
                                String imgURL = profile.getProfilePictureUri(200, 200).toString();
                                user.setDisplayImgeURL(imgURL);
                            }
                            LoginRequest loginRequest = new LoginRequest();
                            loginRequest.setProfileEmail(user.getEmail());
                            loginRequest.setProfileFirstName(user.getName());
                            loginRequest.setProfileLastName(user.getLastName());
                            loginRequest.setProfileDOB(user.getDob());
                            loginRequest.setProfileID(user.getProfileId());
                            loginRequest.setProfilGender(user.getGender());
                            loginRequest.setLoginType("facebook");
                            showDefaultProgress();
                            socialLogin = true;
                            ABConnectionManager.getInstance().login(loginRequest, ABLoginFragment.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgress();
                        }
                    }

                });
                // The fields parameter limits the Graph call to the five keys read above.
                // executeAsync runs the request in the background and calls onCompleted when it
                // finishes.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                dismissProgress();
            }

            @Override
            public void onError(FacebookException exception) {
                dismissProgress();
            }
        });
    }
    /**
     * Launches Google's sign-in activity with request code 0; onActivityResult decodes the result
     * and passes the account to handleGoogleAccount. With no network, only an error dialog is
     * shown and the channel stays unchanged.
     */
    private void loginWithGoogle() {
        if (utils.isNetworkAvailable()) {
            signInChannel = "Google";
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 0);
        } else {
            showErrorDialog(getString(R.string.no_internet_connection));
        }
    }
    /**
     * Used instead of the countdown once otpAttempts has reached 3. Both links become clickable
     * and the timer reads 00:00, but they keep the grey text colour, and their click handlers only
     * show the "3 attempts completed" toast.
     */
    private void enableResendButtons(){
        resendTextView.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        getOtpTextView.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
        resendTextView.setEnabled(true);
        resendTextView.setClickable(true);
        getOtpTextView.setEnabled(true);
        getOtpTextView.setClickable(true);
        timerTitleText.setText(getString(R.string.timer_title_text));
        timerTitleText.append(" 00:00");
    }
    /**
     * Runs a 20-second countdown that ticks every second, keeps the resend and call links
     * disabled, and writes the remaining seconds after the timer title. Seconds below 10 get a
     * leading zero: 9400 ms left gives 9 and " 00:09", while 15000 ms gives " 00:15". onFinish
     * re-enables both links in blue. Nothing starts while resendTextView is null, that is, before
     * a dialog has bound these views. Both dialog builders cancel the previous timer first, so
     * only one countdown writes to the labels.
     */
    private void startResendTimer(){
        if (resendTextView != null) {
            resendTimer = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    resendTextView.setEnabled(false);
                    resendTextView.setClickable(false);
                    resendTextView.setTextColor(ContextCompat.getColor(ABLoginFragment.this, R.color.loginEditTextColor));
                    getOtpTextView.setEnabled(false);
                    getOtpTextView.setClickable(false);
                    getOtpTextView.setTextColor(ContextCompat.getColor(ABLoginFragment.this, R.color.loginEditTextColor));
                    timerTitleText.setText(getString(R.string.timer_title_text));
                    if (millisUntilFinished/1000 < 10){
                        timerTitleText.append(" 00:0"+millisUntilFinished/1000);
                    }else{
                        timerTitleText.append(" 00:"+millisUntilFinished/1000);
                    }

                }
                @Override
                public void onFinish() {
                    timerTitleText.setText(getString(R.string.timer_title_text));
                    timerTitleText.append(" 00:00");
                    resendTextView.setEnabled(true);
                    resendTextView.setClickable(true);
                    resendTextView.setTextColor(ContextCompat.getColor(ABLoginFragment.this, R.color.blue_color));
                    getOtpTextView.setEnabled(true);
                    getOtpTextView.setClickable(true);
                    getOtpTextView.setTextColor(ContextCompat.getColor(ABLoginFragment.this, R.color.blue_color));
                }
            };
            resendTimer.start();
        }
    }
    /**
     * Sends the "android_signin" event, built on utils.buildUserParams plus the attempts, channel
     * and origin and Yes or No flags for success and password viewing. passwordToggled is cleared
     * after it is read, so the next event reports a toggle only if the eye icon was pressed again.
     * Any exception is printed and the event is dropped.
     */
    private void sendLoginAnalytics() {
        try {
            analyticsParams = utils.buildUserParams();
            analyticsParams.put("attempts", String.valueOf(loginAttempts));
            analyticsParams.put("channel", signInChannel);
            analyticsParams.put("origin", utils.getPrimeOrigin());
            if (loginSuccess) {
                analyticsParams.put("success", "Yes");
            } else {
                analyticsParams.put("success", "No");
            }
            if (passwordToggled) {
                analyticsParams.put("view_password", "Yes");
            } else {
                analyticsParams.put("view_password", "No");
            }
            passwordToggled = false;
            utils.trackEvent("android_signin", analyticsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a Google account into a User and a LoginRequest of type "google" for the connection
     * manager's login call. The photo URL gets "?sz=120" appended, and String.valueOf turns a
     * missing photo into "null", which gives "null?sz=120". Gender is always set to "m", and the
     * date of birth is read from a fresh User that never had one set.
     */
    private void handleGoogleAccount(GoogleSignInAccount acct) {
        user = new User();
        user.setProfileId(acct.getId());
        user.setName(acct.getDisplayName());
        String imgURLWithoutSize = String.valueOf(acct.getPhotoUrl());
        String imgURL = imgURLWithoutSize + "?sz=120";
        user.setDisplayImgeURL(imgURL);
        user.setEmail(acct.getEmail());
        user.setFirstName(acct.getGivenName());
        user.setLastName(acct.getFamilyName());
        user.setGender("m");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setProfileEmail(user.getEmail());
        loginRequest.setProfileFirstName(user.getFirstName());
        loginRequest.setProfileLastName(user.getLastName());
        loginRequest.setProfileDOB(user.getDob());
        loginRequest.setProfileID(user.getProfileId());
        loginRequest.setProfilGender(user.getGender());
        loginRequest.setLoginType("google");
        noOp();
        ABConnectionManager.getInstance().login(loginRequest, this);
        // Recorded after the request is dispatched, so onSaveInstanceState keeps the value across
        // recreation.
        signInProgress = ConnectionResult.SUCCESS;
    }

    /**
     * Re-sends the current request through sendOtpRequest and counts the retry. The update-mobile
     * dialog calls this after writing the new number into its argument. In both places that open
     * that dialog, the argument is the same object as request, so the new number is what gets
     * sent.
     */
    private void retryLastRequest() {
        retryCount++;
        showDefaultProgress();
        sendOtpRequest(request);
    }

    /**
     * Shows the non-cancelable success dialog that ends a sign-in. Its OK button clears the form
     * and builds the result intent holding the user. It then sends the sign-up, sign-in and
     * Firebase LOGIN analytics and marks the load details as not synced. Finally it either opens
     * the registration screen, when a referral code was typed, or returns result code 1001 and
     * finishes. Nothing is shown while the activity is finishing.
     */
    private void showMessageDialog(String message) {


        if (!isFinishing()) {
            messageDialog = new AlertDialog.Builder(ABLoginFragment.this).create();
            messageDialog.setMessage(utils.applyLightFont(message));
            messageDialog.setCancelable(false);
            messageDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                    // Clearing the fields and resetting the eye icon leaves the form empty in case
                    // this screen stays open behind the registration screen.
                    if (emailEditText != null && passwordEditText != null) {
                        emailEditText.setText("");
                        passwordEditText.setText("");
                    }


                    passwordVisible = false;
                    updatePasswordToggle();

                    resultIntent = new Intent();
                    resultBundle = new Bundle();
                    resultBundle.putSerializable("user", user);
                    resultIntent.putExtras(resultBundle);


                    // primeSource comes from the launching intent's "from_prime" extra, and any
                    // non-null value marks the result for the caller.
                    if (primeSource != null) {
                        resultIntent.putExtra("from_prime", "notifyButton");
                    }
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ABLoginFragment.this);
                    // Recorded as a registration only when fromSocialLogin is set and the channel
                    // still differs from the account channel value. fromSocialLogin is set when
                    // the update-mobile step opens while the channel differs from that value.
                    // Firebase's SIGN_UP event records the channel as its method.
                    if (fromSocialLogin && !signInChannel.equalsIgnoreCase("abhibus")) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Category", "Search Bus Screen-my account-Register");
                        params.put("Action", "Register");
                        params.put("Label", "Users successfully registered");
                        utils.sendGaEvent("Register", params);
                        Bundle reviewBundle = new Bundle();
                        reviewBundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, signInChannel);
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, reviewBundle);
                    }
                    // sendLoginAnalytics reads and then clears passwordToggled, and trackAuthEvent
                    // reads loginSuccess and the OTP flags, so both calls run before the screen
                    // can finish or move on.
                    sendLoginAnalytics();
                   utils.onLoginCompleted();
                    trackAuthEvent("signin");
                    Bundle bundle = new Bundle();
                    bundle.putString("loginType", signInChannel);
                    bundle.putString("origin", origin);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                    try {
                       // Sets MainActivity's static refresh flag and stores, in both load-detail
                       // slots that utils keeps, details stamped with the current time and marked
                       // as not synced.
                       MainActivity.needsRefresh = true;
                        LoadDetails loadDetails = new LoadDetails();
                        loadDetails.setSyncDate(utils.formatCurrentDateTime());
                        loadDetails.setSyncStatus(false);
                        utils.setAbhicashLoadDetails(loadDetails);
                        utils.setTripsLoadDetails(loadDetails);

                        resultIntent.putExtra("offerCouponText", offerCouponText);
                        resultIntent.putExtra("tempSelectedCouponCode", selectedCouponCode);
                        // A non-empty referral field sends the user on to ABRegisterFragment with
                        // request code 1002, passing the key that onAccount saved. That screen's
                        // result comes back to onActivityResult, which returns 1001 and finishes.
                        // Without a referral code, result 1001 with the user is returned at once.
                        if (referralEditText.getText().toString().length() > 0) {
                            Intent i = new Intent(ABLoginFragment.this, ABRegisterFragment.class);
                            i.putExtra("Origin", origin);
                            if(userKey !=null) {
                                i.putExtra("userKey",userKey);
                            }
                            startActivityForResult(i, 1002);
                        } else {
                            setResult(1001,resultIntent);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            messageDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * Called by CustomModel, which this screen registers with in onCreate; it clears the stored
     * user data through AppPreferences.
     */
    @Override
    public void stateChanged() {
        resetUtilsState(ABLoginFragment.this);
    }

    private void resetUtilsState(Context context) {
        AppPreferences.getInstance().clearUserData();
    }

    /**
     * Shows an error dialog with a single button and keeps it in errorDialog, so onLoginSuccess
     * and onDestroy can dismiss it. Nothing is shown while the activity is finishing, because a
     * dialog attached to a finishing window can fail to show.
     */
    private void showErrorDialog(String message) {
        if (!isFinishing()) {
            errorDialog = new AlertDialog.Builder(ABLoginFragment.this).create();
            errorDialog.setMessage(utils.applyLightFont(message));

            errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.show();
        }
    }

    /**
     * Opens the Credentials API hint picker, limited to phone numbers. The chosen number comes
     * back under request code 4386 in onActivityResult, which puts it in the mobile field. Any
     * failure while building or starting the picker is printed, and the field is left for typing.
     */
    private void requestPhoneHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .setEmailAddressIdentifierSupported(false)
                    .build();

            CredentialsOptions credentialsOptions = new CredentialsOptions.Builder().forceEnableSaveDialog().build();
            PendingIntent hintPickerIntent = Credentials.getClient(this, credentialsOptions).getHintPickerIntent(hintRequest);
            startIntentSenderForResult(hintPickerIntent.getIntentSender(), 4386, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given request through the connection manager's updateMobileNumber call;
     * retryLastRequest and the permission result for code 274 use it.
     */
    private void sendOtpRequest(ABRequest request) {
        ABConnectionManager.getInstance().updateMobileNumber(request, this);
    }

    /**
     * Stores the account from a confirmed OTP reply. Non-null response fields overwrite the user's
     * fields, and a User is created if none exists. The name is written when the response has one
     * or when the user has none, so a user without a name can receive null. A prime flag of "1"
     * turns notify-me off. The user is then saved, analytics and device registration run, and the
     * SMS receiver is unregistered because no further code is expected.
     */
    private void handleLoginResponse(ABLoginResponse accRes) {
        if (user == null) {
            user = new User();
        }
        if (accRes.getUserName() != null) {
            user.setEmail(accRes.getUserName());
        }
        if (accRes.getKey() != null) {
            user.setKey(accRes.getKey());
        }
        if (accRes.getMobile() != null) {
            user.setMobileNumber(accRes.getMobile());
        }
        if (accRes.getAccountId() != null) {
            user.setAccountId(accRes.getAccountId());
        }

        if (accRes.getIsPrimeMember() != null) {
            utils.setPrimeMember(accRes.getIsPrimeMember());
            if (accRes.getIsPrimeMember().equalsIgnoreCase("1")) {
                utils.setNotifyMe(false);
            }
        }
        if (accRes.getName() != null || user.getName() == null) {
            user.setName(accRes.getName());
        }
        // otpVerified becomes true only when a verify button submitted the code; a code filled in
        // by the SMS receiver sets otpReceived instead.
        if (otpSubmitted) {
            otpVerified = true;
        }
        loginSuccess = true;
        utils.saveUser(user);
        // onAccount sets authAction just before calling this method, so the event is "register"
        // for a new user and "signin" otherwise.
        trackAuthEvent(authAction);
        if (accRes.getPrimeExpiryDate() != null) {
            utils.setPrimeExpiryDate(accRes.getPrimeExpiryDate());
        }
        // Resets both load-detail slots to not synced, stamped with the current time, in the same
        // way the success dialog does.
        LoadDetails loadDetails = new LoadDetails();
        loadDetails.setSyncDate(utils.formatCurrentDateTime());
        loadDetails.setSyncStatus(false);
        utils.setAbhicashLoadDetails(loadDetails);
        utils.setTripsLoadDetails(loadDetails);
        utils.setCrashlyticsUser();
        registerDevice();
        LocalBroadcastManager.getInstance(ABLoginFragment.this).unregisterReceiver(
                otpReceiver);
        if (user != null) utils.registerUserAnalytics(user, false);
        HashMap<String, String> params = new HashMap<String, String>();
        if (signInChannel.equalsIgnoreCase("abhibus")) {
            params.put("Category", "Search Bus Screen-my account-Login");
            params.put("Action", "Login");
            params.put("Label", "Users successfully Logged in acmetravel");
            utils.sendGaEvent("Login", params);
        }
        if ((signInChannel.equalsIgnoreCase("Google"))) {
            params.put("Category", "Search Bus Screen-my account-Google");
            params.put("Action", "Connect-Google");
            params.put("Label", "Users successfully loggedin through Google id");
            utils.sendGaEvent("Google", params);
        }
        if ((signInChannel.equalsIgnoreCase("Facebook"))) {
            params.put("Category", "Search Bus Screen-my account-Facebook");
            params.put("Action", "Connect-Facebook");
            params.put("Label", "Users successfully loggedin through facebook id");
            utils.sendGaEvent("Facebook", params);
        }
    }

    /**
     * Applies passwordVisible to the eye icon and the password field. Visible shows ic_eye_1 and
     * plain text; hidden shows ic_eye_2 and masks the text with PasswordTransformationMethod. If
     * ContextCompat throws, the drawable is loaded through Resources instead.
     */
    private void updatePasswordToggle() {
        if (passwordVisible) {
            try {
                passwordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABLoginFragment.this, R.drawable.ic_eye_1));
            } catch (Exception e) {
                passwordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_1));
            }
            passwordEditText.setTransformationMethod(null);
        } else {
            try {
                passwordEyeIcon.setImageDrawable(ContextCompat.getDrawable(ABLoginFragment.this, R.drawable.ic_eye_2));
            } catch (Exception e) {
                passwordEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_2));
            }
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    /**
     * Shows the referral checkbox row only when the stored enableReferralCode flag equals "1",
     * ignoring case. Any other non-null value hides the row, and a null flag leaves it as the
     * layout set it. When an inviter code came from the intent or from a returned screen, the
     * field is prefilled and the checkbox shown as checked, so the code goes out with the login
     * request.
     */
    private void applyReferralVisibility() {
        referralFlag = utils.getEnableReferralCode();
        if (referralFlag != null) {
            if(referralFlag.equalsIgnoreCase("1")) {
                referCheckBoxLayout.setVisibility(View.VISIBLE);
                if(invitedBy != null) {
                    referralEditText.setText(invitedBy);
                    referralChecked = true;
                    if (referralChecked) {
                        referCheckBox.setImageDrawable(ContextCompat.getDrawable(ABLoginFragment.this, R.drawable.checkbox_checked));
                        referralInputLayout.setVisibility(View.VISIBLE);
                    } else {
                        referCheckBox.setImageDrawable(ContextCompat.getDrawable(ABLoginFragment.this, R.drawable.checkbox_unchecked));
                        referralEditText.setText("");
                        referralInputLayout.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                referCheckBoxLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the OTP dialog used after the mobile login button; the argument becomes request. The
     * mobile field is filled and locked, and the edit icon stays hidden. Resend repeats
     * loginWithOtp, the call link asks for the code by phone, verify sends a new request to
     * signInToConfirmOtp, and cancel only dismisses. The dialog's views replace the shared view
     * fields, so the timer and validateMobile act on this dialog. Exceptions during building are
     * printed and no dialog appears.
     */
    private void showOtpDialog(ABRequest c) {
        try {
            if (!isFinishing()) {
                dismissProgress();
                request = c;
                otpDialog = new Dialog(this);
                otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                otpDialog.setCancelable(true);
                otpDialog.setContentView(R.layout.confirm_otp);
                Typeface typeface = AppPreferences.getInstance().getLightTypeface();
                final EditText otpInput = (EditText) otpDialog.findViewById(R.id.inputOtp);
                errorTextView = (TextView) otpDialog.findViewById(R.id.errorTextView);
                TextView updateTextView = (TextView) otpDialog.findViewById(R.id.updatemobileTitleText);
                otpInputLayout = (TextInputLayout) otpDialog.findViewById(R.id.inputOtpInputLayout);
                mobileNumUpdateEditText = (EditText) otpDialog.findViewById(R.id.mobileNumUpdateEditText);
                RelativeLayout updateMobileLayout = (RelativeLayout) otpDialog.findViewById(R.id.updateMobileLayout);
                ImageView editImageView = (ImageView) otpDialog.findViewById(R.id.editImageView);
                resendTextView = (TextView) otpDialog.findViewById(R.id.resendTextView);
                getOtpTextView = (TextView) otpDialog.findViewById(R.id.getOTPTextView);
                timerTitleText = (TextView)otpDialog.findViewById(R.id.timerTitleText);
                timerBlockView = (CardView)otpDialog.findViewById(R.id.timerBlockView);
                Button btn_verify_otp = (Button) otpDialog.findViewById(R.id.btn_verify_otp);
                Button btn_cancel_otp = (Button) otpDialog.findViewById(R.id.btn_cancel_otp);
                btn_cancel_otp.setVisibility(View.VISIBLE);
                btn_verify_otp.setText("Verify");
                errorTextView.setTypeface(typeface);
                updateTextView.setTypeface(typeface);
                mobileNumUpdateEditText.setTypeface(utils.getLightTypeface());
                resendTextView.setTypeface(utils.getRegularTypeface());
                getOtpTextView.setTypeface(utils.getRegularTypeface());
                errorTextView.setVisibility(View.GONE);
                editImageView.setVisibility(View.INVISIBLE);

                // Each rebuild restarts the countdown while fewer than 3 resend or call requests
                // have been made. At 3 the links are enabled, and their clicks only show a toast.
                if (otpAttempts < 3) {
                    if (resendTimer != null) {
                        resendTimer.cancel();
                    }
                    startResendTimer();
                }else {
                    enableResendButtons();
                }
                final TextView lastAttemptText = (TextView)otpDialog.findViewById(R.id.errorLastAttemptTextView);
                // Exactly 2 used requests means one is left, so the last-attempt notice shows; the
                // next verify click hides it again.
                if (otpAttempts==2){
                    lastAttemptText.setVisibility(View.VISIBLE);
                }else {
                    lastAttemptText.setVisibility(View.GONE);
                }
                updateTextView.setText("Verification code sent to");
                if (c.getMobile() != null) {
                    mobileNumUpdateEditText.setText(String.valueOf(request.getMobile()));
                    editImageView.setVisibility(View.INVISIBLE);
                    mobileNumUpdateEditText.setEnabled(false);
                }

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = otpDialog.getWindow();
                if (window != null) {
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }

                otpInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            otpInput.setError(null);
                            if (errorTextView != null) {
                                errorTextView.setText("");
                                errorTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                resendTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otpResendCode = true;
                        // The locked field holds the stored number, so these checks pass for a
                        // 10-digit number that starts with 6 to 9. If validateMobile fails, the
                        // generic invalid-mobile text set in the else branch replaces its message.
                        if (mobileNumUpdateEditText.getText() != null && mobileNumUpdateEditText.getText().length() == 10) {
                            errorTextView.setVisibility(View.GONE);
                            mobileNumUpdateEditText.setEnabled(false);
                            if (validateMobile(mobileNumUpdateEditText.getText().toString())) {
                                if (otpAttempts < 3){
                                    if (utils.isNetworkAvailable()) {
                                        // A resend repeats the login button's loginWithOtp call
                                        // with the same mobile number and uses up one of the 3
                                        // attempts.
                                        LoginRequest loginRequest = new LoginRequest();
                                        loginRequest.setMobile(request.getMobile());
                                        if (otpAttempts < 3) {
                                            otpAttempts++;
                                        }
                                        resendPending = true;
                                        showDefaultProgress();
                                        ABConnectionManager.getInstance().loginWithOtp(loginRequest, ABLoginFragment.this);
                                    } else {
                                        loginSuccess = false;
                                        showErrorDialog(getString(R.string.no_internet_connection));
                                    }
                                }else {
                                    Toast.makeText(ABLoginFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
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
                btn_verify_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorTextView.setVisibility(View.GONE);
                        lastAttemptText.setVisibility(View.GONE);

                        if (utils.isNetworkAvailable()) {
                            if (otpInput.getText() != null && !otpInput.getText().toString().equals("")) {
                                // A code is accepted only at exactly 6 characters. "12345" shows
                                // otp__valid_validation and an empty field shows errorOtp, and in
                                // both cases no request is sent.
                                if (otpInput.getText().toString().length() == 6) {
                                    {
                                        otpSubmitted = true;
                                        // A fresh request replaces the stored one, so any key or
                                        // method set by onLoginSuccess is not sent. It holds only
                                        // the code, the dialog's mobile number and, when the
                                        // checkbox is ticked, the referral code. mobileNumber is
                                        // kept for the signup analytics event.
                                        request = new ABRequest();
                                        request.setOtp(otpInput.getText().toString());
                                        request.setMobile(c.getMobile());
                                        if (referralChecked) {
                                            request.setReferralCode(referralEditText.getText().toString());
                                        }
                                        mobileNumber = c.getMobile();
                                        utils.hideKeyboard(ABLoginFragment.this);
                                        showDefaultProgress();
                                        ABConnectionManager.getInstance().signInToConfirmOtp(request, ABLoginFragment.this);


                                    }
                                } else {
                                    errorTextView.setVisibility(View.VISIBLE);
                                    errorTextView.setText(getResources().getString(R.string.otp__valid_validation));
                                }
                            } else {
                                errorTextView.setVisibility(View.VISIBLE);
                                errorTextView.setText(getResources().getString(R.string.errorOtp));
                            }
                        } else {
                            showErrorDialog(getString(R.string.no_internet_connection));
                        }
                    }
                });

                getOtpTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        otpOnCall = true;
                        // Asking for the code by phone counts against the same limit of 3 as
                        // resending, and it also increments resendCount.
                        if (otpAttempts<3) {
                            if (mobileNumUpdateEditText.getText() != null && mobileNumUpdateEditText.getText().length() == 10) {
                                errorTextView.setVisibility(View.GONE);
                                mobileNumUpdateEditText.setEnabled(false);
                                if (validateMobile(mobileNumUpdateEditText.getText().toString())) {
                                    if (utils.isNetworkAvailable()) {
                                        ABBaseModel otpLogin = new ABBaseModel();
                                        otpLogin.setMobileNum(request.getMobile());
                                        if (otpAttempts < 3) {
                                            otpAttempts++;
                                            resendCount++;
                                        }
                                        showDefaultProgress();
                                        ABConnectionManager.getInstance().getOtpOnCall(otpLogin, ABLoginFragment.this);
                                    } else {
                                        loginSuccess = false;
                                        showErrorDialog(getString(R.string.no_internet_connection));
                                    }
                                } else {
                                    errorTextView.setVisibility(View.VISIBLE);
                                    errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                                }
                            } else {
                                errorTextView.setVisibility(View.VISIBLE);
                                errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                            }
                        }else {
                            Toast.makeText(ABLoginFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btn_cancel_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                    }
                });
                otpDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the dialog that asks for a new mobile number. A valid number is written into the
     * argument, and retryLastRequest then re-sends request; both callers pass request in as that
     * argument, so the new number goes out through updateMobileNumber. The dialog rebinds
     * errorTextView, so later errors show here. Nothing is shown while the activity is finishing.
     */
    private void showUpdateMobileDialog(ABRequest c) {
        updateMobileDialog = new Dialog(ABLoginFragment.this);
        updateMobileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateMobileDialog.setCancelable(true);
        updateMobileDialog.setContentView(R.layout.update_mobile);
        Typeface typeface = AppPreferences.getInstance().getLightTypeface();
        TextView updateTextView = (TextView) updateMobileDialog.findViewById(R.id.updateMobileTextView);
        updateMobileInputLayout = (TextInputLayout) updateMobileDialog.findViewById(R.id.updateMobileInputLayout);
        errorTextView = (TextView) updateMobileDialog.findViewById(R.id.errorTextView);

        if (updateMobileInputLayout != null) {
            updateMobileInputLayout.setError(null);
        }

        errorTextView.setTypeface(typeface);
        errorTextView.setVisibility(View.GONE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = updateMobileDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        updateTextView.setTypeface(typeface);
        updateEditText = (EditText) updateMobileDialog.findViewById(R.id.updateEditText);
        updateEditText.setTypeface(typeface);
        Button updateButton = (Button) updateMobileDialog.findViewById(R.id.btn_update_mobile);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorTextView.setVisibility(View.GONE);

                if (updateMobileInputLayout != null) {
                    updateMobileInputLayout.setError(null);
                }


                // Empty input shows enter_hotel_mobile_validation. Otherwise the number needs
                // exactly 10 characters and a first digit of 6, 7, 8 or 9: "9876543210" is
                // accepted, while "5876543210" or "98765" show validmobile_validation.
                if (updateEditText.getText().toString() != null && !updateEditText.getText().toString().isEmpty()) {
                    if (updateEditText.getText().toString() != null &&
                            updateEditText.getText().toString().length() == 10 && (updateEditText.getText().toString().startsWith("6") || updateEditText.getText().toString().startsWith("7") || updateEditText.getText().toString().startsWith("8") || updateEditText.getText().toString().startsWith("9"))) {

                        errorTextView.setVisibility(View.GONE);
                        c.setMobile(updateEditText.getText().toString());
                        showDefaultProgress();
                        utils.hideKeyboard(ABLoginFragment.this);
                        retryLastRequest();

                    } else {
                        errorTextView.setText(getString(R.string.validmobile_validation));
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorTextView.setText(getString(R.string.enter_hotel_mobile_validation));
                    errorTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!ABLoginFragment.this.isFinishing()) {
            updateMobileDialog.show();
        }
    }

    /**
     * Builds the OTP dialog used when mobileLoginMode is false, with the same layout as
     * showOtpDialog. Here the edit icon is visible, and tapping the mobile row switches to the
     * update-mobile dialog. Resend calls resendOtp with the number in the field. Verify keeps the
     * stored request, adds the code as its data and calls confirmOtp.
     */
    private void showOtpDialogAlt(ABRequest c) {
        if (!isFinishing()) {
            dismissProgress();
            request = c;
            otpDialog = new Dialog(this);
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setCancelable(true);
            otpDialog.setContentView(R.layout.confirm_otp);
            Typeface typeface = AppPreferences.getInstance().getLightTypeface();
            final EditText otpInput = (EditText) otpDialog.findViewById(R.id.inputOtp);
            errorTextView = (TextView) otpDialog.findViewById(R.id.errorTextView);
            TextView updateTextView = (TextView) otpDialog.findViewById(R.id.updatemobileTitleText);
            otpInputLayout = (TextInputLayout) otpDialog.findViewById(R.id.inputOtpInputLayout);
            mobileNumUpdateEditText = (EditText) otpDialog.findViewById(R.id.mobileNumUpdateEditText);
            RelativeLayout updateMobileLayout = (RelativeLayout) otpDialog.findViewById(R.id.updateMobileLayout);
            ImageView editImageView = (ImageView) otpDialog.findViewById(R.id.editImageView);
            resendTextView = (TextView) otpDialog.findViewById(R.id.resendTextView);
            getOtpTextView = (TextView) otpDialog.findViewById(R.id.getOTPTextView);
            timerTitleText = (TextView)otpDialog.findViewById(R.id.timerTitleText);
            timerBlockView = (CardView)otpDialog.findViewById(R.id.timerBlockView);
            errorTextView.setTypeface(typeface);
            updateTextView.setTypeface(typeface);
            mobileNumUpdateEditText.setTypeface(utils.getLightTypeface());
            resendTextView.setTypeface(utils.getRegularTypeface());
            getOtpTextView.setTypeface(utils.getRegularTypeface());
            errorTextView.setVisibility(View.GONE);
            // Uses the same countdown rule as showOtpDialog: restart while fewer than 3 requests
            // are used, otherwise enable the links for the limit toast.
            if (otpAttempts < 3){
               if (resendTimer != null){
                   resendTimer.cancel();
               }
                startResendTimer();
           }else {
               enableResendButtons();
           }

            final TextView lastAttemptText = (TextView)otpDialog.findViewById(R.id.errorLastAttemptTextView);
            if (otpAttempts==2){
                lastAttemptText.setVisibility(View.VISIBLE);
            }else {
                lastAttemptText.setVisibility(View.GONE);
            }

            updateTextView.setText("Verification code sent to");
            if (c.getMobile() != null) {
                mobileNumUpdateEditText.setText(String.valueOf(request.getMobile()));
                editImageView.setVisibility(View.VISIBLE);
                mobileNumUpdateEditText.setEnabled(false);
            }
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = otpDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            Button verifyButton = (Button) otpDialog.findViewById(R.id.btn_verify_otp);

            otpInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        otpInput.setError(null);
                        if (errorTextView != null) {
                            errorTextView.setText("");
                            errorTextView.setVisibility(View.GONE);
                        }
                    }
                }
            });


            resendTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpResendCode = true;
                    if (mobileNumUpdateEditText.getText() != null && mobileNumUpdateEditText.getText().length() == 10) {
                        errorTextView.setVisibility(View.GONE);
                        mobileNumUpdateEditText.setEnabled(false);
                        if (validateMobile(mobileNumUpdateEditText.getText().toString())) {
                            if (otpAttempts < 3){
                                if (mobileNumUpdateEditText.getText().toString() != null) {
                                    if (utils.isNetworkAvailable()) {
                                        // The number in the field overwrites the stored request's
                                        // mobile before the resend, so the new code goes to the
                                        // number the dialog shows.
                                        request.setMobile(mobileNumUpdateEditText.getText().toString());
                                        if (otpAttempts < 3) {
                                            otpAttempts++;
                                        }
                                        resendPending = true;
                                        showDefaultProgress();
                                        ABConnectionManager.getInstance().resendOtp(request, ABLoginFragment.this);

                                    } else {
                                        loginSuccess = false;
                                        showErrorDialog(getString(R.string.no_internet_connection));
                                    }
                                }
                            }else {
                                Toast.makeText(ABLoginFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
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

            // Switching to a new number closes this dialog and opens the update-mobile dialog on
            // the same request object. A channel other than the account channel value marks
            // fromSocialLogin, so the success dialog later sends the registration analytics.
            updateMobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.hideKeyboard(ABLoginFragment.this);
                    if (otpDialog != null && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }
                    try {
                        if (!signInChannel.equalsIgnoreCase("abhibus")) {
                            fromSocialLogin = true;
                        }
                        showUpdateMobileDialog(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorTextView.setVisibility(View.GONE);
                    lastAttemptText.setVisibility(View.GONE);


                    if (otpInput.getText() != null && !otpInput.getText().toString().equals("")) {
                        if (otpInput.getText().toString().length() == 6) {

                            otpSubmitted = true;
                            // The code travels in the request's data field, while the key and
                            // method from onLoginSuccess stay in place. The referral code is set
                            // on the argument, which is the same object as request here.
                            request.setData(otpInput.getText().toString());
                            if (request.getMobile() != null) {
                                mobileNumber = request.getMobile();
                            }
                            if (referralChecked) {
                                c.setReferralCode(referralEditText.getText().toString());
                            }

                            utils.hideKeyboard(ABLoginFragment.this);
                            showDefaultProgress();
                            ABConnectionManager.getInstance().confirmOtp(request, ABLoginFragment.this);

                        } else {
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getResources().getString(R.string.otp__valid_validation));
                        }
                    } else {
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(getResources().getString(R.string.errorOtp));
                    }


                }
            });

            getOtpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpOnCall = true;
                    if (otpAttempts < 3) {
                        if (mobileNumUpdateEditText.getText() != null && mobileNumUpdateEditText.getText().length() == 10) {
                            errorTextView.setVisibility(View.GONE);
                            mobileNumUpdateEditText.setEnabled(false);
                            if (validateMobile(mobileNumUpdateEditText.getText().toString())) {
                                if (utils.isNetworkAvailable()) {
                                    ABBaseModel otpLogin = new ABBaseModel();
                                    otpLogin.setMobileNum(mobileNumUpdateEditText.getText().toString());
                                    if (otpAttempts < 3) {
                                        otpAttempts++;
                                        resendCount++;
                                    }
                                    showDefaultProgress();
                                    ABConnectionManager.getInstance().getOtpOnCall(otpLogin, ABLoginFragment.this);
                                } else {
                                    loginSuccess = false;
                                    showErrorDialog(getString(R.string.no_internet_connection));
                                }
                            } else {
                                errorTextView.setVisibility(View.VISIBLE);
                                errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                            }
                        } else {
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getResources().getString(R.string.validmobile_validation));
                        }
                    }else {
                        Toast.makeText(ABLoginFragment.this, "3 attempts completed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            otpDialog.show();

        }
    }

    /**
     * Accepts exactly 10 characters starting with 6, 7, 8 or 9, so "9876543210" passes while
     * "5876543210" and null fail. A failure also shows otp__valid_validation in errorTextView, so
     * a dialog must have bound that view before this is called.
     */
    private boolean validateMobile(String mobileNum) {
        if ((mobileNum != null && (mobileNum.startsWith("6") || mobileNum.startsWith("7") || mobileNum.startsWith("8") || mobileNum.startsWith("9"))
                && mobileNum.length() == 10)) {
            errorTextView.setError(null);
            errorTextView.clearFocus();
            return true;
        } else {

            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(getResources().getString(R.string.otp__valid_validation));
            return false;
        }

    }

    /**
     * Connection failures for account calls only dismiss the progress indicator and show a generic
     * toast; the open dialog and the stored request stay in place for another try.
     */
    @Override
    public void onAccountError(String errVal) {
        dismissProgress();
        Toast.makeText(ABLoginFragment.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }

    /**
     * Only stops the progress indicator; any dialog on screen stays open.
     */
    @Override
    public void onBaseError(String errVal) {
        dismissProgress();
    }

    @Override
    public void onForgotPasswordError(String errVal) {
        dismissProgress();
        Toast.makeText(ABLoginFragment.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the reply to an OTP confirmation. On status "success" the OTP dialog closes, the
     * request's mobile is copied into the response, and a new-user flag of "1" picks "register"
     * over "signin" for analytics. The user is always stored through handleLoginResponse. The next
     * screen is the success dialog, or the registration screen for menu or referral origins. Other
     * statuses show the server message in the current dialog, or else a generic toast.
     */
    @Override
    public void onAccount(ABLoginResponse accRes) {
        dismissProgress();
        if (accRes != null) {
            if (accRes.getStatus() != null && accRes.getStatus().equalsIgnoreCase("success")) {
                if (otpDialog != null && otpDialog.isShowing()) {
                    otpDialog.dismiss();
                }
                if (request.getMobile() != null) {
                    accRes.setMobile(request.getMobile());
                }

                if (accRes.getIsNewUser() != null && accRes.getIsNewUser().equalsIgnoreCase("1")) {
                    authAction="register";
                } else {
                    authAction="signin";
                }
                if (request != null && request.getMobile() != null && !TextUtils.isEmpty(request.getMobile())) {
                    utils.logPair("mobileNumber", request.getMobile());
                }
                utils.logPair("ApiVersion", "52");
                // An update flag of "0" goes straight to the standard success message, whatever
                // was typed in the referral field.
                if (accRes.getUpdate() != null && accRes.getUpdate().equalsIgnoreCase("0")) {
                    handleLoginResponse(accRes);
                    showMessageDialog(getString(R.string.success_logged_in));
                } else {
                    handleLoginResponse(accRes);
                    // With a referral code typed, the key is kept for the registration screen that
                    // the success dialog will open, and the server's own message is shown.
                    if (referralEditText.getText().toString().length() > 0) {
                        if(accRes.getKey() != null)
                            userKey = accRes.getKey();
                        showMessageDialog(accRes.getMessage());
                    }
                    else {
                        // Without a referral code, sign-ins started from the menu, or with "from"
                        // set to "referral", go directly to ABRegisterFragment with request code
                        // 1002 and the account key. That screen's result then finishes this screen
                        // through onActivityResult.
                        if (fromScreen != null && (fromScreen.equalsIgnoreCase(getString(R.string.from_menu_fragment)) || fromScreen.equalsIgnoreCase("referral"))) {
                            Intent i = new Intent(ABLoginFragment.this, ABRegisterFragment.class);
                            i.putExtra("Origin", origin);
                            if (accRes.getKey() != null)
                                i.putExtra("userKey", accRes.getKey());
                            startActivityForResult(i, 1002);
                        } else {
                            showMessageDialog(getString(R.string.success_logged_in));
                        }
                    }
                }
            } else if (errorTextView != null && accRes.getMessage() != null) {
                errorTextView.setText(accRes.getMessage());
                errorTextView.setVisibility(View.VISIBLE);
            }else {
                Toast.makeText(ABLoginFragment.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(ABLoginFragment.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After a base call replies, closes any open OTP dialog and rebuilds one for the current mode
     * from the stored request, so only one is on screen. Any server message is then shown as a
     * toast.
     */
    @Override
    public void onBase(ABBaseResponse bar) {
        dismissProgress();
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
        if (mobileLoginMode){
            showOtpDialog(request);
        }else {
            showOtpDialogAlt(request);
        }
        if (bar != null && bar.getMessage() != null) {
            Toast.makeText(ABLoginFragment.this, bar.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success, opens the mobile-mode OTP dialog for the number in the reply, and showOtpDialog
     * stores this local request in the field. Failures fall through in order: the server message
     * goes into the current dialog's error label, else a toast of that message, else a generic
     * toast. A null response only dismisses progress.
     */
    @Override
    public void onForgotPassword(ABLoginResponse accRes) {
        dismissProgress();
        if (accRes != null) {
            if (accRes.getStatus() != null) {
                if (accRes.getStatus().equalsIgnoreCase("success")) {
                    ABRequest request = new ABRequest();
                    if (accRes.getMobile() != null) {
                        request.setMobile(accRes.getMobile());
                    }

                    if (otpDialog != null && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }
                    showOtpDialog(request);
                    Toast.makeText(ABLoginFragment.this, accRes.getMessage() != null ? accRes.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();

                } else if (errorTextView != null && accRes.getMessage() != null) {
                    errorTextView.setText(accRes.getMessage());
                    errorTextView.setVisibility(View.VISIBLE);
                } else if (accRes != null
                        && accRes.getMessage() != null) {
                    Toast.makeText(ABLoginFragment.this, accRes.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ABLoginFragment.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ABLoginFragment.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Routes results by request code. 4386 is the phone hint picker and 0 is Google sign-in. 103
     * and 1002 are the forgot-password and registration screens. 1001 returns a user with an
     * optional inviter code. Any other code goes to Facebook's CallbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

            super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4386:
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);


                    if (credential != null && credential.getId() != null) {
                        String fnum = credential.getId();
                        if (fnum.startsWith("0")) {
                            String t = fnum.substring(1, 11);
                        }
                        // The chosen number's "+91" prefix is removed before it fills the field,
                        // so "+919876543210" becomes "9876543210"; a number without that prefix is
                        // copied unchanged.
                        String number = credential.getId();
                        String msg = number.replace("+91", "");
                        mobileEditText.setText(msg);
                    }
                }
                break;

            case 103:
            case 1002:
                // A returned user is saved, the channel is set to the account channel value, and
                // the same user goes back to this screen's caller with result code 1001. Without
                // data nothing happens and the login screen stays open. Without extras, the user
                // field keeps its current value.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        user = (User) bundle.get("user");
                    }

                    utils.saveUser(user);
                    signInChannel = "abhibus";
                    resultIntent = new Intent();
                    resultBundle = new Bundle();
                    resultBundle.putSerializable("user", user);
                    resultIntent.putExtras(resultBundle);
                    setResult(1001, resultIntent);
                    finish();
                }
                break;

            case 0:
                // The task returned from this call is always completed.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when the sign-in failed or was cancelled; the
                    // exception is only logged, and the login screen stays as it was.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String message = "firebaseAuthWithGoogle:" + account.getId();

                    handleGoogleAccount(account);
                } catch (ApiException e) {
                    Log.w("ABLoginFragment", "Google sign in failed", e);
                }
                break;
            case 1001:
                // Besides returning the user as the branch above does, this copies an inviter code
                // into the referral field and marks the checkbox flag as checked.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        user = (User) bundle.get("user");
                        utils.saveUser(user);
                        invitedBy = bundle.getString("invitedBy");
                        if(invitedBy != null) {
                            referralEditText.setText(invitedBy);
                            referralChecked = true;
                        }
                        resultIntent = new Intent();
                        resultBundle = new Bundle();
                        resultBundle.putSerializable("user", user);
                        signInChannel = "abhibus";
                        resultIntent.putExtras(resultBundle);
                        setResult(1001, resultIntent);
                        finish();
                    }
                }
                break;
            default:
                // Facebook's login result lands here, so CallbackManager can hand it to the
                // callback that loginWithFacebook registered.
                if (callbackManager != null)
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * When launched from the welcome screen, the result is set to 1001 without data and the screen
     * finishes before the normal back handling. Every back press also sends the "signin" event
     * with the current flags.
     */
    @Override
    public void onBackPressed() {
        utils.hideKeyboard(ABLoginFragment.this);
        if ((welcomeScreenFlag != null && welcomeScreenFlag.equalsIgnoreCase("welcomeScreen"))) {

            setResult(1001);
            finish();

        }
        trackAuthEvent("signin");
        super.onBackPressed();
    }

    /**
     * Only logs the failure; no sign-in route is cancelled here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppPreferences.getInstance().logMessage("ABLoginFragment", "onConnectionFailed:" + connectionResult);
    }

    /**
     * Sets up the screen. It reads the launch extras, prepares remote config, Facebook's
     * CallbackManager, PhonePe and the Google sign-in client, binds the views and attaches the
     * handlers for each sign-in route. utils must be assigned before initRemoteConfig, whose
     * listener writes through it, and the referral views must be bound before
     * applyReferralVisibility runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ablogin_fragment);
        utils = AppPreferences.getInstance();

        referralFlag = utils.getEnableReferralCode();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        utils = AppPreferences.getInstance();
        if (utils != null) {
            initRemoteConfig();
        }
        Intent i = getIntent();
        if (i != null) {
            // Extras from the caller: the origin used in analytics, coupon fields passed back in
            // the result, the source screen that decides whether onAccount goes straight to
            // registration, and the welcome-screen and prime markers.
            origin = i.getStringExtra("Origin");
            selectedCouponCode = i.getStringExtra("tempSelectedCouponCode");
            offerCouponText = i.getStringExtra("offerCouponText");
            if (i.getStringExtra("from") != null) {
                fromScreen = i.getStringExtra("from");
            }
            welcomeScreenFlag = i.getStringExtra("welcomeScreen");
            primeSource = i.getStringExtra("from_prime");
        } else {
            origin = "NA";
        }
        // Must exist before a Facebook login starts, because loginWithFacebook registers its
        // callback on it and onActivityResult forwards unmatched request codes to it.
        callbackManager = CallbackManager.Factory.create();
        utils.sendScreenName("Login");
        int primeJourneyFlag = MainActivity.primeJourneyFlag;

        PhonePe.init(this);

        // Configure sign-in to request the user's basic profile like name and email
        GoogleSignInOptions gso;
        try {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // The client asks for an ID token for the web client id in resources, and for the
            // email. If building it throws, googleSignInClient stays null.
            googleSignInClient = GoogleSignIn.getClient(ABLoginFragment.this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.default_web_client_id))
                            .requestEmail()
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers for CustomModel state changes; each change clears the stored user data through
        // stateChanged.
        CustomModel.getInstance().setListener(this);
        emailEditText = (EditText) findViewById(R.id.emailEditText);

        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        mobileEditText = (EditText) findViewById(R.id.loginWithMobileEditText);
        referralEditText = (EditText) findViewById(R.id.referralEditText);
        referralInputLayout = (TextInputLayout) findViewById(R.id.referralTextInputLayout);
        mobileNumberInputLayout = (TextInputLayout) findViewById(R.id.mobileNumberTextInputLayout);
        final RelativeLayout registerLayout = (RelativeLayout) findViewById(R.id.register_layout);
        loginButton = (Button) findViewById(R.id.loginButton);
        TextView forgotPasswordTextView = (TextView) findViewById(R.id.forgotPasswordTextView);
        TextView termsTextView = (ABCustomTextView) findViewById(R.id.termsTextView);
        TextView policyTextView = (ABCustomTextView) findViewById(R.id.policyTextView);

        ImageView fbImageView = (ImageView) findViewById(R.id.login_fb);
        ImageView gPlusImageView = (ImageView) findViewById(R.id.login_gPlus);
        passwordEyeIcon = (ImageView) findViewById(R.id.eyeIcon);
        referCheckBox = (ImageView) findViewById(R.id.checkBoxImageView);
        TextView titleTextView = (ABCustomTextView) findViewById(R.id.toolbarTitleTextView);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        referCheckBoxLayout = (LinearLayout)findViewById(R.id.referCheckBoxLayout);

        titleTextView.setText(getString(R.string.login));
        // The inviter code must be read before applyReferralVisibility, which prefills the
        // referral field from it.
        invitedBy = getIntent().getStringExtra("invitedBy");

        applyReferralVisibility();

        // passwordVisible starts false, so the password field opens masked with the closed-eye
        // icon.
        updatePasswordToggle();

        trackAuthEvent("onCreate");

        // The first focus on the mobile field offers the phone-number hint picker, but only while
        // no user is stored; initialFocusPending stops it from showing a second time.
        mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Check hasFocus to ensure this event is a new focus event. This is used to prevent multiple prompts to show.
                    if (hasFocus && initialFocusPending && utils.getUser() == null) {
                        requestPhoneHint();
                        initialFocusPending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        termsTextView.setOnClickListener(new
                                                 View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         Intent i;
                                                         i = new Intent(ABLoginFragment.this, ABTermsFragment.class);
                                                         startActivity(i);
                                                     }
                                                 });

        policyTextView.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          Intent i;
                                                          i = new Intent(ABLoginFragment.this, ABPrivacyPolicyFragment.class);
                                                          i.putExtra("TAG", "ABLoginFragment");
                                                          startActivity(i);
                                                      }
                                                  });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Flips passwordVisible and records that the password was viewed and toggled, for the
        // sign-in analytics events.
        passwordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordViewed = true;
                if (passwordVisible) {
                    passwordVisible = false;
                } else {
                    passwordVisible = true;
                }
                passwordToggled = true;
                updatePasswordToggle();
            }
        });
        // Unticking clears the referral text, so every later length check on that field sees no
        // code, and the success path returns to the caller instead of opening registration.
        referCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralChecked = !referralChecked;
                if (referralChecked) {
                    referCheckBox.setImageDrawable(ContextCompat.getDrawable(ABLoginFragment.this, R.drawable.checkbox_checked));
                    referralInputLayout.setVisibility(View.VISIBLE);
                } else {
                    referCheckBox.setImageDrawable(ContextCompat.getDrawable(ABLoginFragment.this, R.drawable.checkbox_unchecked));
                    referralEditText.setText("");
                    referralInputLayout.setVisibility(View.GONE);
                }
            }
        });
        // Facebook login button onClick Listener
        fbImageView.setOnClickListener(new
                                               View.OnClickListener() {
                                                   // Each social route starts from a fresh User and
                                                   // switches mobileLoginMode off, so any later OTP
                                                   // step uses showOtpDialogAlt and confirmOtp.
                                                   @Override
                                                   public void onClick(View v) {
                                                       user = new User();
                                                       clearMobileError();
                                                       mobileLoginMode=false;
                                                       loginAttempts++;
                                                       if (utils.isNetworkAvailable()) {
                                                           loginWithFacebook();
                                                       } else {
                                                           showErrorDialog(getString(R.string.no_internet_connection));
                                                       }
                                                   }
                                               });


        // Google login button onClick Listener
        gPlusImageView.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          user = new User();
                                                          clearMobileError();
                                                          mobileLoginMode=false;
                                                          // On API 23 and later, GET_ACCOUNTS must be granted
                                                          // first. If it is missing, the permission is
                                                          // requested with code 18, and
                                                          // onRequestPermissionsResult continues the Google
                                                          // login once it is granted.
                                                          if (Build.VERSION.SDK_INT >= 23) {
                                                              if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                                                                  requestPermissions(
                                                                          new String[]{Manifest.permission.GET_ACCOUNTS},
                                                                          18);
                                                              } else {
                                                                  loginAttempts++;
                                                                  loginWithGoogle();
                                                              }
                                                          } else {
                                                              loginAttempts++;
                                                              loginWithGoogle();
                                                          }
                                                      }
                                                  });
        try {
            utils.hideKeyboard(ABLoginFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Registration and forgot-password open with request codes 1002 and 103; both results
        // return the user to this screen's caller through onActivityResult.
        registerLayout.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {

                                                          Intent i = null;
                                                          user = new User();
                                                          clearMobileError();
                                                          i = new Intent(ABLoginFragment.this, ABRegisterFragment.class);
                                                          i.putExtra("Origin", origin);
                                                          startActivityForResult(i, 1002);


                                                      }
                                                  });
        forgotPasswordTextView.setOnClickListener(new
                                                          View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  Intent i = null;
                                                                  user = new User();
                                                                  clearMobileError();
                                                                  i = new Intent(ABLoginFragment.this, ABForgotFragment.class);
                                                                  i.putExtra("Origin", origin);
                                                                  if (emailEditText.getText().toString() != null && !TextUtils.isEmpty((emailEditText.getText().toString()))) {
                                                                      i.putExtra("email", emailEditText.getText().toString());
                                                                  }
                                                                  startActivityForResult(i, 103);
                                                              }
                                                          });
        // The keyboard's Done action on the password field triggers the same handler as the login
        // button.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // Starts the mobile OTP route and resets the attempt counters for the new number. The
        // input is checked in order: empty shows the enter-number error, a first digit other than
        // 6 to 9 shows the invalid error, and a length other than 10 shows it too. So "98765"
        // passes the digit check but fails on length.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user = new User();
                mobileLoginMode=true;
                resendCount=0;
                otpAttempts=0;

                utils.hideKeyboard(ABLoginFragment.this);

                clearMobileError();
                if (mobileEditText.getText().toString().equalsIgnoreCase("")) {
                    mobileEditText.setError(getString(R.string.enter_hotel_mobile_validation));
                    mobileEditText.requestFocus();
                } else if (!(mobileEditText.getText().toString().startsWith("6") || mobileEditText.getText().toString().startsWith("7") || mobileEditText.getText().toString().startsWith("8") || mobileEditText.getText().toString().startsWith("9"))) {
                    mobileEditText.setError(getString(R.string.validmobile_validation));
                    mobileEditText.requestFocus();
                } else {
                    if (mobileEditText.getText().toString().length() == 10) {
                        mobileEditText.setError(null);
                        mobileEditText.clearFocus();
                        loginAttempts++;
                        signInChannel = "abhibus";
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setMobile(mobileEditText.getText().toString());
                        if (referralChecked) {
                            loginRequest.setReferralCode(referralEditText.getText().toString());
                        }
                        utils.hideKeyboard(ABLoginFragment.this);
                        if (utils.isNetworkAvailable()) {

                            showDefaultProgress();
                            socialLogin = false;
                            ABConnectionManager.getInstance().loginWithOtp(loginRequest, ABLoginFragment.this);
                        } else {
                            showErrorDialog(getString(R.string.no_internet_connection));
                        }
                        // The channel is changed to "Email" right after the request is sent, so
                        // "Email" is the value that analytics and the response handlers read
                        // unless another route sets it later.
                        signInChannel = "Email";
                    } else {
                        mobileEditText.setError(getString(R.string.validmobile_validation));
                        mobileEditText.requestFocus();
                    }
                }

            }
        });
        emailEditText.setTypeface(utils.getDefaultTypeface());
        passwordEditText.setTypeface(utils.getDefaultTypeface());
        // Restores the static sign-in progress value that onSaveInstanceState saved, defaulting to
        // ConnectionResult.SUCCESS.
        if (savedInstanceState != null) {
            signInProgress = savedInstanceState.getInt("sign_in_progress",
                    ConnectionResult.SUCCESS);
        }
    }

    /**
     * Dismisses any dialog still on screen, so none outlives the destroyed activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }

        if(updateMobileDialog != null && updateMobileDialog.isShowing())
        {
            updateMobileDialog.dismiss();
        }

        if(errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if(messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }

    }

    /**
     * The toolbar home item acts like the back button before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Unregistering here pairs with the registration in onResume, so codes are auto-submitted only
     * while the screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(ABLoginFragment.this).unregisterReceiver(
                otpReceiver);
    }

    /**
     * Code 274 re-sends the current request whether or not the permission was granted, and on
     * denial warns that codes may not be read automatically. Code 18 is the GET_ACCOUNTS request
     * from the Google button: a grant continues loginWithGoogle and a denial shows a toast. Other
     * codes go to the default handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 274: {
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    retryCount++;
                    sendOtpRequest(request);
                } else {
                    Toast.makeText(ABLoginFragment.this, "OTP may not detect automatically as you have declined the permission.", Toast.LENGTH_LONG).show();
                    retryCount++;
                    sendOtpRequest(request);
                    dismissProgress();
                }
            }
            break;
            case 18: {
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loginWithGoogle();
                    loginAttempts++;
                } else {
                    Toast.makeText(ABLoginFragment.this, "Access to your accounts denied.", Toast.LENGTH_LONG).show();
                    dismissProgress();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Listens for the "SMS_EVENT" local broadcast, whose "OTP" extra otpReceiver submits.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(ABLoginFragment.this).registerReceiver(
                otpReceiver,
                new IntentFilter("SMS_EVENT")
        );
    }

    /**
     * Stores signInProgress so onCreate can restore it after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sign_in_progress", signInProgress);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        AppPreferences.getInstance().logMessage("ABLoginFragment", "onStop");
        super.onStop();
    }

    /**
     * Shows an OTP error on the OTP dialog's input layout when that dialog is showing. When no OTP
     * dialog was ever built, the message goes to an error dialog, and a null message gives the
     * generic error dialog. When an OTP dialog was built but dismissed, nothing is shown.
     */
    @Override
    public void onOtpError(String response) {
        dismissProgress();
        if (response != null) {
            if (otpDialog != null) {
                if (otpDialog.isShowing()) {
                    if (otpInputLayout != null) {
                        otpInputLayout.setError(response);
                    }
                }
            } else {
                showErrorDialog(response);
            }
        } else {
            showErrorDialog(getString(R.string.something_went_wrong));
        }

    }

    /**
     * Routes the reply to a login request. With status "Success" or "Y", an unverified account
     * needing "otp" gets a verifyAccount request and an OTP dialog for the current mode. One
     * needing "mobile" gets an UpdateMobile request and the update-mobile dialog. A verified "Y"
     * account is stored and the success dialog shown, and a bare "otp" requirement reopens the OTP
     * dialog. Other statuses show the message in the update-mobile dialog when it is showing, or
     * in an error dialog with a failed sign-in event.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse accRes) {
        dismissProgress();
        if (errorTextView != null) {
            errorTextView.setVisibility(View.GONE);
        }
        if (accRes != null) {
            if (accRes.getStatus().equalsIgnoreCase("Success") || accRes.getStatus().equalsIgnoreCase("Y")) {
                if (accRes.getVerified() != null && accRes.getVerified().equals("N") && accRes.getRequired() != null) {
                    if (accRes.getRequired().equalsIgnoreCase("otp")) {


                        if (accRes.getStatus().equalsIgnoreCase("fail")) {
                            if (otpInputLayout != null) {
                                otpInputLayout.setError(accRes.getMessage());
                            }

                            if (errorTextView != null) {
                                errorTextView.setText(accRes.getMessage());
                                errorTextView.setVisibility(View.VISIBLE);
                            }
                        } else {

                            if (otpDialog != null && otpDialog.isShowing()) {
                                otpDialog.dismiss();
                            }
                            if (errorDialog != null && errorDialog.isShowing()) {
                                errorDialog.dismiss();
                            }
                            if (messageDialog != null && messageDialog.isShowing()) {
                                messageDialog.dismiss();
                            }
                            // The request carries the account key as both key and login key, with
                            // method "verifyAccount" and the reply's mobile, so the SMS receiver
                            // and the alternate verify button confirm the code against it.
                            request = new ABRequest();
                            request.setKey(accRes.getKey());
                            request.setLoginKey(accRes.getKey());
                            request.setMethod("verifyAccount");
                            if (accRes.getMobile() != null) {
                                request.setMobile(accRes.getMobile());
                            }
                            if (updateMobileDialog != null && updateMobileDialog.isShowing()) {
                                updateMobileDialog.dismiss();
                            }
                            if (otpDialog != null && otpDialog.isShowing()) {
                                otpDialog.dismiss();
                            }
                            if (mobileLoginMode){
                            showOtpDialog(request);
                            }else {
                                showOtpDialogAlt(request);
                            }
                            Toast.makeText(ABLoginFragment.this, accRes.getMessage() != null ? accRes.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();

                        }

                    } else if (accRes.getRequired() != null && accRes.getRequired().equalsIgnoreCase("mobile")) {
                        if (otpDialog != null && otpDialog.isShowing()) {
                            otpDialog.dismiss();
                        }

                        if (accRes.getStatus().equalsIgnoreCase("fail")) {
                            if (errorTextView != null) {
                                errorTextView.setText(accRes.getMessage());
                                errorTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (errorTextView != null) {
                                errorTextView.setVisibility(View.GONE);
                            }
                            // The UpdateMobile request is passed to the update-mobile dialog,
                            // which writes the typed number into it before retryLastRequest sends
                            // it.
                            request = new ABRequest();
                            request.setKey(accRes.getKey());
                            request.setLoginKey(accRes.getKey());
                            request.setMethod("UpdateMobile");
                            if (!signInChannel.equalsIgnoreCase("abhibus")) {
                                fromSocialLogin = true;
                            }
                            showUpdateMobileDialog(request);
                        }
                    }
                } else if (accRes.getVerified() != null && accRes.getVerified().equals("Y")) {
                    // A verified account skips the OTP step. Open dialogs close and the reply is
                    // stored much as handleLoginResponse does, except that email, key and mobile
                    // are written even when null and no authAction event is sent.
                    if (otpDialog != null && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }

                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    if (messageDialog != null && messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                    if (user == null) {
                        user = new User();
                    }
                    user.setEmail(accRes.getUserName());
                    user.setKey(accRes.getKey());
                    user.setMobileNumber(accRes.getMobile());
                    if (accRes.getAccountId() != null) {
                        user.setAccountId(accRes.getAccountId());
                    }
                    if (accRes.getIsPrimeMember() != null) {
                        utils.setPrimeMember(accRes.getIsPrimeMember());
                        if (accRes.getIsPrimeMember().equalsIgnoreCase("1")) {
                            utils.setNotifyMe(false);
                        }
                    }
                    if (accRes.getName() != null || user.getName() == null) {
                        user.setName(accRes.getName());
                    }

                    utils.saveUser(user);

                    if (accRes.getPrimeExpiryDate() != null) {
                        utils.setPrimeExpiryDate(accRes.getPrimeExpiryDate());
                    }
                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(utils.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    utils.setAbhicashLoadDetails(loadDetails);
                    utils.setTripsLoadDetails(loadDetails);
                    dismissProgress();
                    if (otpSubmitted) {
                        otpVerified = true;
                    }
                    registerDevice();
                    LocalBroadcastManager.getInstance(ABLoginFragment.this).unregisterReceiver(
                            otpReceiver);

                    loginSuccess = true;
                    if (user != null) utils.registerUserAnalytics(user, false);
                    HashMap<String, String> params = new HashMap<String, String>();

                    if (signInChannel.equalsIgnoreCase("abhibus")) {
                        params.put("Category", "Search Bus Screen-my account-Login");
                        params.put("Action", "Login");
                        params.put("Label", "Users successfully Logged in acmetravel");
                        utils.sendGaEvent("Login", params);
                    } else if ((signInChannel.equalsIgnoreCase("Google"))) {
                        params.put("Category", "Search Bus Screen-my account-Google");
                        params.put("Action", "Connect-Google");
                        params.put("Label", "Users successfully loggedin through Google id");
                        utils.sendGaEvent("Google", params);
                    } else if ((signInChannel.equalsIgnoreCase("Facebook"))) {
                        params.put("Category", "Search Bus Screen-my account-Facebook");
                        params.put("Action", "Connect-Facebook");
                        params.put("Label", "Users successfully loggedin through facebook id");
                        utils.sendGaEvent("Facebook", params);
                    }

                    showMessageDialog(getString(R.string.success_logged_in));


                } else if (accRes.getRequired() != null && accRes.getRequired().equalsIgnoreCase("otp") && accRes.getStatus().equalsIgnoreCase("success")) {
                    if (otpDialog != null && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }
                    // An existing request is kept, so its key and method from the earlier step
                    // carry over; only when there is none is a verifyAccount request built from
                    // the reply.
                    if (request == null) {
                        request = new ABRequest();
                        request.setKey(accRes.getKey());
                        request.setLoginKey(accRes.getKey());
                        request.setMethod("verifyAccount");
                        request.setMobile(accRes.getMobile());
                    }
                    if (mobileLoginMode){
                        showOtpDialog(request);
                    }else {
                        showOtpDialogAlt(request);
                    }
                    Toast.makeText(ABLoginFragment.this, accRes.getMessage() != null ? accRes.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();

                }
            } else {
                // Reached when the status is neither "Success" nor "Y".
                if (accRes.getRequired() != null && accRes.getRequired().equalsIgnoreCase("otp") && accRes.getStatus().equalsIgnoreCase("fail")) {
                    if (errorTextView != null) {
                        errorTextView.setText(accRes.getMessage());
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                }
                if (otpDialog != null) {
                    otpDialog.isShowing();
                }

                // When the update-mobile dialog exists, a failure is shown only in its error
                // label, and only if that dialog is still showing. When it was never built, an
                // error dialog is shown and the failed sign-in event is sent.
                if (updateMobileDialog != null) {
                    if (updateMobileDialog.isShowing()) {
                        if (accRes != null && accRes.getMessage() != null) {
                            errorTextView.setText(accRes.getMessage());
                        } else {
                            errorTextView.setText(getString(R.string.failed_to_update_mobile));
                        }

                        errorTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!socialLogin) {
                        loginSuccess = false;
                        trackAuthEvent("signin");
                        dismissProgress();
                        showErrorDialog(accRes.getMessage() != null ? accRes.getMessage() : getString(R.string.failed_logged_in));
                    } else if (socialLogin) {
                        loginSuccess = false;
                        trackAuthEvent("signin");
                        dismissProgress();
                        showErrorDialog(accRes.getMessage() != null ? accRes.getMessage() : getString(R.string.failed_logged_in));
                    }
                }
            }
        } else {
            // A null reply counts as a failed sign-in and is reported with the generic failure
            // message.
            showErrorDialog(getString(R.string.failed_logged_in));
            loginSuccess = false;
            trackAuthEvent("signin");
        }

    }

    private void noOp() {}

}
