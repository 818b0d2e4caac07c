/*
 * Shows the signed-in user's account screen and lets them edit name, date of birth and gender,
 * change mobile number or email through server verification, and open passenger, password,
 * saved-card, UPI and embedded Flutter screens. A profile fetch runs once the layout is ready and
 * again on pull-to-refresh. onProfile replaces the cached ABAccount rows, updates the shared User
 * and fills the views; onProfileError and offline loads fall back to the cache. Three labels drive
 * edit state: actionMenu for the profile fields, and one each for mobile and email. The OTP
 * receiver lives from onResume to onPause, and the screen returns to its caller with result code
 * 1008.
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
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensavel.mobile.ABUPIVerifyActivity;
import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.FullScreenActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAccount;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerRequest;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABProfileRequest;
import com.zensavel.mobile.datamodel.ABProfileResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABUPIDetails;
import com.zensavel.mobile.datamodel.ABUpdateProfileResponse;
import com.zensavel.mobile.datamodel.CustomModel;
import com.zensavel.mobile.datamodel.OtherBusinessOptions;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.DatePicker.ABDatePickerDialog;
import com.zensavel.mobile.utils.MyNestedScrollView;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;

import io.flutter.embedding.android.FlutterActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity passes itself to every connection-manager call it makes, so each network reply
 * comes back through one of the on… methods below. All of those result methods except onBaseResult
 * and onBaseResultError start by dismissing the progress dialog that the matching request opened.
 */
public class ABProfileDetailFragmentNewDesign extends BaseActivity implements ABConnectionManager.BaseResultCallback,
        ABConnectionManager.ProfileCallback, View.OnClickListener, ABConnectionManager.PassengerAltCallback,
        ABConnectionManager.ProfileUpdateCallback, ABDatePickerDialog.OnDateSetListener,
        ABConnectionManager.OtpCallback, ABConnectionManager.MobileChangeCallback,
        PassengerSyncTask.PassengerSyncListener, SwipeRefreshLayout.OnRefreshListener,
        ABConnectionManager.ChangeEmailCallback, ABConnectionManager.EmailOtpCallback,
        ABConnectionManager.PaymentCardCallback {

    /**
     * Created once in onCreate and reused by onDateSet, which parses the picked date into it and
     * formats it back out.
     */
    private Calendar calendar;

    /**
     * Dismissed after a passenger save or update succeeds, by onResult, by showPassengerMessage's
     * OK button and by onPassengerAlt, so those paths rely on it being set.
     */
    private Dialog passengerDialog;

    private BroadcastReceiver otpReceiver;

    private LinearLayout irctcLayout, upiLayout, savedCardsLayout, errorLayout, genderLayout;
    private RelativeLayout primeFailureLayout;

    /**
     * UPI configuration rows read once from the local database in onCreate. Only the first row is
     * ever consulted: its enableUPI flag decides whether the UPI section shows, and the row itself
     * is handed to the UPI verify screen.
     */
    private List<ABUPIDetails> upiDetails;
    /**
     * Filled from the extras the UPI verify screen returns under result code 577, then rendered by
     * showUpiDetails and shown as a message.
     */
    private String upiId, upiName, upiSaveMessage;

    private TextView primeTextView, upiCenterView, upiTitleView, upiNameView, upiEditView;
    private SharedPreferences preferences;

    private EditText firstNameEdit, dobEdit, emailEdit, mobileEdit;

    private ArrayList<ABPassengerInfo> passengers;
    private TextView maleText, femaleText, actionMenu, mobileEditView, emailEditView;
    private CardView primeCard;
    private Button confirmButton, retryButton;
    /**
     * The stored signed-in User from AppPreferences, or null when none is stored. loadUser
     * replaces the empty instance made in onCreate, and profile, update and verification results
     * write back into it and persist it.
     */
    private User user;
    /**
     * The account currently shown, taken from the first cached ABAccount row or from the latest
     * profile response. toggleEdit and the mobile and email edit buttons read name and DOB from it
     * to restore the fields.
     */
    private ABAccount account;
    /**
     * Consulted together with confirmButton so an incoming OTP can be submitted automatically, and
     * dismissed after an email or mobile change succeeds.
     */
    private Dialog changeDialog;
    private ImageView maleImage, femaleImage, passengersArrow, changePasswordArrow, upiImageView, primeFailureImage;
    /**
     * Built by loadUser with the user key and the "profile" method. The same request is reused for
     * the profile and saved-card fetches, takes the new email or mobile number from change
     * replies, and takes OTPs from the broadcast receiver.
     */
    private ABRequest request;
    private RelativeLayout changePasswordLayout;


    /**
     * gender is the choice made by tapping the icons in this session and stays "" until a tap.
     * savedGender is the last gender known from the server or a successful save; a difference
     * between the two triggers the gender analytics event on save.
     */
    private String gender = "", savedGender = "";
    private AppPreferences appUtils;

    /**
     * Last DOB from a profile load or successful save. toggleEdit compares the submitted DOB
     * against it to decide whether to log the DOB analytics event.
     */
    private String savedDob = "";
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent dialog from showMessage, showPassengerMessage or showSignOutDialog.
     * onBackPressed checks it, so a back press closes that dialog instead of leaving the screen.
     */
    private AlertDialog alertDialog;
    /**
     * Mirror of the name field's text, kept current by the TextWatcher and set by onProfile. The
     * name InputFilter reads it to tell whether the user is typing the first character. It is null
     * until one of those writes happens.
     */
    private StringBuilder nameBuffer;
    /**
     * Result of the cache query in loadProfile, which resetViews reads. It is null when the query
     * threw.
     */
    private List<ABAccount> accounts;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Swapped with the error panel by showContent and showError, so exactly one of the two is
     * visible after either call.
     */
    private MyNestedScrollView scrollLayout;

    /**
     * The last edit submitted from toggleEdit. onProfileUpdate copies its name, gender and DOB
     * into the new cached account, so it must stay unchanged until that callback runs.
     */
    private ABProfileRequest profileRequest;
    private ABPassengerInfo passengerInfo;
    /**
     * Compared against "update" and "delete" in onPassengerAlt to pick how a passenger reply is
     * handled. passengerInfo and passengerView identify the row acted on.
     */
    private String passengerAction;
    private View passengerView;
    /**
     * profileUpdated turns true after a successful profile save and is returned to the caller in
     * the result intent. The two click flags record whether the mobile or email edit buttons were
     * tapped, and trackEvent puts both into every analytics event.
     */
    private boolean profileUpdated, mobileEditClicked, emailEditClicked;
    /**
     * Read from the launch intent. When it is true, the UPI verify screen opens straight away
     * during onCreate.
     */
    private boolean deepLinkUpi;
    private ABCustomTextView primeFailureTitle;


    {
        // Handles local broadcasts with action SMS_EVENT while the screen is resumed. A true
        // doUpdateProfile extra locks the mobile field and resets its button label. Otherwise an
        // OTP extra is copied into the shared request, and when the change dialog is on screen its
        // confirm button is clicked so the code is submitted without a tap.
        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("doUpdateProfile", false)) {
                    Toast.makeText(context, "Profile Update triggered.", Toast.LENGTH_SHORT).show();
                    mobileEdit.setEnabled(false);
                    mobileEditView.setText(getResources().getString(R.string.edit));
                } else {
                    String otp = intent.getStringExtra("OTP");
                    // Both the shared request and the OTP extra must exist; a broadcast without
                    // the OTP is ignored.
                    if (request != null && otp != null) {
                        request.setData(otp);
                        appUtils.hideKeyboard(ABProfileDetailFragmentNewDesign.this);
                        if (changeDialog != null && changeDialog.isShowing() && confirmButton != null) {
                            confirmButton.performClick();
                        }
                    }
                }
            }
        };
    }

    /**
     * A visible dialog takes the first back press. Otherwise the screen finishes with result code
     * 1008, telling the caller whether the profile was saved and that the user did not sign out.
     */
    @Override
    public void onBackPressed() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            Intent intent = new Intent();
            intent.putExtra("profileUpdate", profileUpdated);
            intent.putExtra("signOut", false);
            setResult(1008, intent);
            finish();
        }
    }


    /**
     * Binds views, loads the stored user and cached UPI settings, makes every field read-only,
     * installs the listeners and posts the first profile load. loadUser must run before the posted
     * refresh, because loadProfile sends the request that loadUser builds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_new_design);

        appUtils = AppPreferences.getInstance();

        calendar = Calendar.getInstance();
        profileUpdated = false;

        // getExtras() returns null when the launch intent carries no extras, so the launching
        // screen must put at least one extra on the intent.
        deepLinkUpi = getIntent().getExtras().getBoolean("isDeepLinkUpi");

        preferences = PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp());

        TextView title = findViewById(R.id.toolbarTitleTextView);
        ImageView backArrow = findViewById(R.id.backImageView);
        actionMenu = findViewById(R.id.actionMenu);

        appUtils.sendScreenName("Profile");

        // Placeholders so handlers have objects before any data arrives. loadUser replaces user,
        // and profile loads replace account.
        account = new ABAccount();
        user = new User();


        RelativeLayout passengersLayout;

        appUtils.logEvent("Android_myaccount_pageviews");

        trackEvent("myAccount");

        scrollLayout = findViewById(R.id.scrollLayout);

        maleImage = findViewById(R.id.maleImageView);
        femaleImage = findViewById(R.id.femaleImageView);

        genderLayout = findViewById(R.id.editGenderLayout);

        mobileEditView = findViewById(R.id.mobileEditTextView);
        emailEditView = findViewById(R.id.emailEditTextView);


        femaleText = findViewById(R.id.femaleTextView);
        maleText = findViewById(R.id.maleTextView);

        passengersLayout = findViewById(R.id.passengersLayout);

        changePasswordLayout = findViewById(R.id.changePassWordTitleLayout);


        passengersArrow = findViewById(R.id.passengersArrowImageView);
        changePasswordArrow = findViewById(R.id.changePassWordArrowImageView);
        savedCardsLayout = findViewById(R.id.savedCardsLayout1);
        irctcLayout = findViewById(R.id.irctcProfileLayout);
        upiLayout = findViewById(R.id.mainUPILayout);
        CardView signoutLayout = findViewById(R.id.signoutLayout);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        firstNameEdit = findViewById(R.id.firstNameEditText);
        dobEdit = findViewById(R.id.dobEditText);
        emailEdit = findViewById(R.id.emailEditText);
        mobileEdit = findViewById(R.id.mobileEditText);

        primeCard = findViewById(R.id.primeLayout);
        primeTextView = findViewById(R.id.primeTextView);

        upiCenterView = findViewById(R.id.UPICenterMainTextView);
        upiTitleView = findViewById(R.id.UPITitleTextView);
        upiNameView = findViewById(R.id.UPINameTextView);
        upiEditView = findViewById(R.id.UPIEditTextView);
        upiImageView = findViewById(R.id.UPIImageView);


        errorLayout = findViewById(R.id.errorLinearLayout);
        primeFailureImage = findViewById(R.id.primeFailureImageView);
        primeFailureTitle = findViewById(R.id.primeFailureTitleTextView);
        retryButton = findViewById(R.id.retryButton);
        ABCustomTextView notifyMe = findViewById(R.id.NotifyTextView);
        Button homeButton = findViewById(R.id.homeButton);
        primeFailureLayout = findViewById(R.id.primeFailureLayout);

        // The error panel starts hidden but already set up with a visible icon, title and retry
        // button. showError only has to make it visible and set its text.
        primeFailureTitle.setVisibility(View.VISIBLE);
        primeFailureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        notifyMe.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);

        firstNameEdit.setTypeface(appUtils.getDefaultTypeface());
        dobEdit.setTypeface(appUtils.getDefaultTypeface());
        mobileEdit.setTypeface(appUtils.getDefaultTypeface());
        emailEdit.setTypeface(appUtils.getDefaultTypeface());
        actionMenu.setTypeface(appUtils.getDefaultTypeface());
        title.setText(appUtils.applyRegularFont(getString(R.string.myaccount)));

        mobileEditView.setTypeface(appUtils.getDefaultTypeface());
        upiEditView.setTypeface(appUtils.getDefaultTypeface());
        emailEditView.setTypeface(appUtils.getDefaultTypeface());

        loadUser();



        // If the query throws, upiDetails stays null. That hides the UPI section in the fill
        // methods and makes openUpiVerify do nothing.
        try {
            upiDetails = SugarRecord.listAll(ABUPIDetails.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the tutorial screen only on the first visit; the visited flag is saved before the
        // screen starts.
        showHelpIfNeeded();

        // add event listener
        dobEdit.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        passengersLayout.setOnClickListener(this);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        savedCardsLayout.setOnClickListener(this);
        upiLayout.setOnClickListener(this);
        irctcLayout.setOnClickListener(this);


        // show or hide irctc layout according to business option 4

        if (appUtils.getOtherBusinessOptions() != null && appUtils.getOtherBusinessOptions().size() > 0) {
            for (OtherBusinessOptions otherBusinessOptions : appUtils.getOtherBusinessOptions()) {
                if (otherBusinessOptions != null) {
                    if (otherBusinessOptions.getId() == 4) {
                        if (otherBusinessOptions.isEnable()) {
                            irctcLayout.setVisibility(View.VISIBLE);
                        } else {
                            irctcLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // The screen starts read-only. The edit labels wired below are the only way to enable
        // fields.
        firstNameEdit.setEnabled(false);
        dobEdit.setEnabled(false);
        dobEdit.setClickable(false);
        mobileEdit.setEnabled(false);
        emailEdit.setEnabled(false);
        maleImage.setEnabled(false);
        femaleImage.setEnabled(false);
        actionMenu.setText(getResources().getString(R.string.edit));

        // The flag is cleared before opening, so the UPI screen opens once per creation rather
        // than on every later check.
        if (deepLinkUpi) {
            deepLinkUpi = false;
            openUpiVerify();
        }

        signoutLayout.setOnClickListener(v -> confirmSignOut());


        upiEditView.setOnClickListener(v -> upiLayout.performClick());

        // Filters run in order: this one first, then a 30-character cap. For each inserted chunk
        // it returns the chunk to accept it, or "" to drop it. Example: in an empty field, a
        // leading space fails the first check, and "7" passes that check but fails the
        // letters-and-spaces pattern and is dropped. "Ann Lee" pasted whole is accepted.
        firstNameEdit.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // nameBuffer is a StringBuilder instance to keep track of
                    // the user input.

                    if (nameBuffer != null && nameBuffer.length() == 0 && source.length() > 0
                            && !Character.isLetterOrDigit(source.charAt(0))) {
                        // disallow first character is non-letterOrDigit
                        return "";
                    }


                    if (source.equals("")) { // for backspace
                        return source;
                    }
                    if (source.toString().matches("[a-zA-Z ]+")) {
                        return source;
                    } // letters and spaces only
                    else {
                        // Restore to previous content.
                        nameBuffer = new StringBuilder();
                        // On rejection the buffer is reset to the field's current content, so the
                        // first-character check keeps seeing the text that was already accepted.
                        nameBuffer.append(dest.toString());
                        return "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception drops the inserted text instead of letting it through.
                    return "";
                }
            }
        }, new InputFilter.LengthFilter(30)});

        // Keeps nameBuffer equal to the field after every change, so the filter sees an empty
        // buffer only when the field is empty.
        firstNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    nameBuffer = new StringBuilder();
                    nameBuffer.append(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Hides the keyboard, then either opens the profile fields for editing or validates and
        // submits them, depending on the current label.
        actionMenu.setOnClickListener(v -> {
            appUtils.hideKeyboard(ABProfileDetailFragmentNewDesign.this);
            toggleEdit();
        });


        // add back listener
        backArrow.setOnClickListener(arg0 -> onBackPressed());

        // The refresh runs from the view's message queue after the first layout pass. The spinner
        // is off at that point, so loadProfile shows the progress dialog for the first fetch.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.post(this::onRefresh);


        // The button label decides the mode. In edit mode the other fields are locked and reset to
        // stored values, dropping any unsaved profile edit, and the mobile field opens. In save
        // mode the number is checked and sent to the change-mobile endpoint; onOtpLogin handles a
        // reply that asks for an OTP on the old number.
        mobileEditView.setOnClickListener(v -> {
            mobileEditClicked = true;
            appUtils.hideKeyboard(ABProfileDetailFragmentNewDesign.this);
            // A fresh request for each tap, separate from the shared request field, carrying only
            // the key and the new number.
            ABRequest request = new ABRequest();
            String doneTitle = mobileEditView.getText().toString();
            if (doneTitle.equalsIgnoreCase(getResources().getString(R.string.edit))) {


                // Name and DOB are taken from the shown account so the fields lose any
                // half-finished profile edit.
                user.setName(account.getFirstName());
                user.setDob(account.getDOB());

                firstNameEdit.setEnabled(false);
                dobEdit.setEnabled(false);
                maleImage.setEnabled(false);
                femaleImage.setEnabled(false);
                dobEdit.setClickable(false);

                emailEdit.setEnabled(false);

                mobileEdit.requestFocus();
                mobileEditView.setText(getResources().getString(R.string.save));

                mobileEdit.setEnabled(true);


                // set default value
                emailEditView.setText(getResources().getString(R.string.edit));
                emailEdit.setText(user.getEmail());

                actionMenu.setText(getResources().getString(R.string.edit));


                firstNameEdit.setText(user.getName());
                dobEdit.setText(user.getDob());


            } else {

                // Empty input stops here with a field error. A number equal to the stored one
                // shows a message and also closes the mobile editor.
                if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                    mobileEdit.requestFocus();
                    mobileEdit.setError(getString(R.string.enter_mobile_validation));
                    return;
                } else if (mobileEdit.getText().toString().equalsIgnoreCase(user.getMobileNumber())) {
                    showMessage(getString(R.string.mobile_number_validation));
                    mobileEditView.setText(getResources().getString(R.string.edit));
                    mobileEdit.setEnabled(false);
                    return;
                }

                // Accepts exactly 10 characters starting with 6, 7, 8 or 9. For example,
                // "9876543210" passes, while "5876543210" and "987654321" fail. Only the first
                // character and the length are checked here.
                if ((mobileEdit.getText().toString().startsWith("6")
                        || mobileEdit.getText().toString().startsWith("7")
                        || mobileEdit.getText().toString().startsWith("8")
                        || mobileEdit.getText().toString().startsWith("9"))
                        && mobileEdit.getText().toString().length() == 10) {

                    mobileEdit.setError(null);
                    mobileEdit.clearFocus();
                    request.setNewMobileNo(mobileEdit.getText().toString());

                } else {

                    mobileEdit.requestFocus();
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    return;
                }


                // The key is added only when the stored user has one. With no network nothing is
                // sent and the editor stays open for another try.
                if (user.getKey() != null)
                    request.setKey(user.getKey());
                if (appUtils.isNetworkAvailable()) {
                    try {
                        showDefaultProgress();

                        ABConnectionManager.getInstance().changeMobileNumber(request,
                                ABProfileDetailFragmentNewDesign.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessage(getString(R.string.no_internet_connection));
                }
            }
        });



        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String emailString = charSequence.toString();
                if (!emailString.matches("[a-zA-Z0-9._-]+@[a-z]+.[a-z]+")) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same two-mode flow as the mobile button, for email. Edit mode locks and resets the other
        // fields. Save mode checks the address with isValidEmail and sends it to the change-email
        // endpoint; onTokenLogin handles a reply that requires an OTP for email.
        emailEditView.setOnClickListener(v -> {
            emailEditClicked = true;
            appUtils.hideKeyboard(ABProfileDetailFragmentNewDesign.this);
            ABRequest request = new ABRequest();
            String doneTitle = emailEditView.getText().toString();
            if (doneTitle.equalsIgnoreCase(getResources().getString(R.string.edit))) {


                user.setName(account.getFirstName());
                user.setDob(account.getDOB());

                firstNameEdit.setEnabled(false);
                dobEdit.setEnabled(false);
                maleImage.setEnabled(false);
                femaleImage.setEnabled(false);
                dobEdit.setClickable(false);

                mobileEdit.setEnabled(false);

                emailEdit.requestFocus();
                emailEditView.setText(getResources().getString(R.string.save));

                emailEdit.setEnabled(true);


                // set default value
                mobileEditView.setText(getResources().getString(R.string.edit));
                mobileEdit.setText(user.getMobileNumber());

                actionMenu.setText(getResources().getString(R.string.edit));


                firstNameEdit.setText(user.getName());
                dobEdit.setText(user.getDob());

            } else {

                // Empty input stops with a field error. An address equal to the stored one,
                // compared ignoring case, shows a message and closes the email editor.
                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.requestFocus();
                    emailEdit.setError(getString(R.string.email_validation));
                    return;
                } else if (emailEdit.getText().toString().equalsIgnoreCase(user.getEmail())) {

                    showMessage(getString(R.string.email_id_validation));
                    emailEditView.setText(getResources().getString(R.string.edit));
                    emailEdit.setEnabled(false);

                    return;
                }


                if (appUtils.isValidEmail(emailEdit.getText().toString())) {
                    emailEdit.setError(null);
                    emailEdit.clearFocus();
                    request.setNewEmail(emailEdit.getText().toString());
                } else {

                    emailEdit.requestFocus();
                    emailEdit.setError(getString(R.string.validemail_validation));
                    return;
                }


                // As for mobile, the key is optional on the request, and offline the change is not
                // sent.
                if (user.getKey() != null)
                    request.setKey(user.getKey());
                if (appUtils.isNetworkAvailable()) {
                    try {
                        showDefaultProgress();

                        ABConnectionManager.getInstance().changeEmail(request, ABProfileDetailFragmentNewDesign.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessage(getString(R.string.no_internet_connection));
                }
            }
        });

    }


    /**
     * Renders a UPI verify result. With an id, the add icon is swapped for the edit label, and the
     * name row appears only when a name came back. Without an id, the add icon returns. The
     * parameter shadows the upiName field.
     */
    private void showUpiDetails(String upiName) {
        if (upiId != null) {
            upiCenterView.setText(upiId);
            upiImageView.setVisibility(View.GONE);
            upiEditView.setVisibility(View.VISIBLE);

            if (upiName != null) {
                upiTitleView.setVisibility(View.VISIBLE);
                upiNameView.setVisibility(View.VISIBLE);
                upiNameView.setText(upiName);
            }
        } else {
            upiImageView.setVisibility(View.VISIBLE);
            upiEditView.setVisibility(View.GONE);
        }
    }

    /**
     * Refills every field from local data without using the network. It uses the first cached
     * account when the cache has rows, else the stored user, else it shows the network error
     * panel. It also ends the pull-to-refresh spinner and puts the profile label back to edit.
     */
    private void resetViews() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        showContent();

        actionMenu.setText(getResources().getString(R.string.edit));
        // Fields are blanked first so values missing from the chosen source do not linger from an
        // earlier fill.
        emailEdit.setText("");
        mobileEdit.setText("");
        firstNameEdit.setText("");
        dobEdit.setText("");
        maleText.setTextColor(getResources().getColor(R.color.textcolor));
        femaleText.setTextColor(getResources().getColor(R.color.textcolor));
        // accounts is null when the cache query failed. That case, like an empty cache, falls
        // through to the stored user.
        if (accounts != null) {
            if (accounts.size() != 0) {
                account = new ABAccount();
                account = accounts.get(0);
                // An account gender of "M" or "Male", in any case, selects the male icon; any
                // other value selects the female icon, and a missing gender defaults to male. Each
                // drawable load is retried through the older Resources call if the ContextCompat
                // call throws.
                if (account.getGender() != null) {

                    if (account.getGender().equalsIgnoreCase("M")
                            || account.getGender().equalsIgnoreCase("Male")) {
                        try {
                            maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                            femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                            maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        } catch (Exception e) {
                            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                            maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        }
                    } else {
                        try {
                            femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                            maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_unselected));
                            femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_selected));
                        } catch (Exception e) {
                            femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_unselected));
                            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_selected));
                        }
                    }

                } else {
                    try {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                    } catch (Exception e) {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                    }
                }

                // The UPI section shows only when the first cached UPI settings row has enableUPI
                // equal to "1".
                if (upiDetails != null && upiDetails.size() > 0 && upiDetails.get(0).getEnableUPI() != null && upiDetails.get(0).getEnableUPI().equalsIgnoreCase("1")) {
                    upiLayout.setVisibility(View.VISIBLE);
                } else {
                    upiLayout.setVisibility(View.GONE);
                }

                if (account.getUpiId() != null && !account.getUpiId().equalsIgnoreCase("")) {
                    upiImageView.setVisibility(View.GONE);
                    upiEditView.setVisibility(View.VISIBLE);
                    upiCenterView.setText(account.getUpiId());
                    if (account.getUpiName() != null && !account.getUpiName().equalsIgnoreCase("")) {
                        upiNameView.setVisibility(View.VISIBLE);
                        upiNameView.setText(account.getUpiName());
                        upiTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    upiImageView.setVisibility(View.VISIBLE);
                    upiEditView.setVisibility(View.GONE);
                }

                if (account.getEmailId() != null) {
                    emailEdit.setText(account.getEmailId());
                }

                // An empty or all-zero date counts as no date and leaves the field blank.
                if (account.getDOB() != null && !account.getDOB().equalsIgnoreCase("") &&
                        !account.getDOB().equalsIgnoreCase("0000-00-00")) {

                    dobEdit.setText(account.getDOB());

                }
                // Posted to the view's queue, so the error clears on a later pass of the main
                // thread, after this method has finished setting text.
                dobEdit.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                dobEdit.setError(null);
                            }
                        }
                );

                // The name field shows first and last name joined by one space, matching how
                // toggleEdit later rebuilds the full name.
                String name = "";
                if (account.getFirstName() != null) {
                    name = account.getFirstName();
                }
                if (account.getLastName() != null) {
                    name = name + " " + account.getLastName();
                }
                firstNameEdit.setText(name);
                firstNameEdit.setEnabled(false);
                firstNameEdit.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                firstNameEdit.setError(null);
                            }
                        }
                );
                if (account.getPhone() != null) {
                    mobileEdit.setText(account.getPhone());
                }





            } else if (user != null) {
                if (user.getGender() != null) {

                    if (user.getGender().equalsIgnoreCase("M")
                            || user.getGender().equalsIgnoreCase("Male")) {
                        try {
                            maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                            maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                            femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                        } catch (Exception e) {
                            maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                        }
                    } else {
                        try {
                            femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                            maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_unselected));
                            femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_selected));
                        } catch (Exception e) {
                            femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_unselected));
                            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_selected));
                        }
                    }

                } else {
                    try {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                    } catch (Exception e) {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                    }
                }

                if (user.getEmail() != null) {
                    emailEdit.setText(user.getEmail());
                }

                if (user.getDob() != null && !user.getDob().equalsIgnoreCase("") &&
                        !user.getDob().equalsIgnoreCase("0000-00-00")) {
                    dobEdit.setText(user.getDob());
                } else {
                    dobEdit.setText("");
                }


                String name = "";
                if (user.getName() != null) {
                    name = user.getName();
                }

                firstNameEdit.setText(name);
                if (user.getMobileNumber() != null) {
                    mobileEdit.setText(user.getMobileNumber());
                }
            } else {
                // The cache is empty and no user is stored, so there is nothing to show, and the
                // error panel appears with a retry button.
                showError("Network", getString(R.string.no_internet_connection));
            }

        } else if (user != null) {
            if (user.getGender() != null) {

                if (user.getGender().equalsIgnoreCase("M")
                        || user.getGender().equalsIgnoreCase("Male")) {

                    try {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                    } catch (Exception e) {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                    }
                } else {
                    try {
                        femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_unselected));
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_selected));

                    } catch (Exception e) {
                        femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_unselected));
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_selected));
                    }
                }

            } else {
                try {
                    maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                    maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                    femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                } catch (Exception e) {
                    maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                    maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                    femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                }
            }


            if (user.getEmail() != null) {
                emailEdit.setText(user.getEmail());
            }


            if (user.getDob() != null && !user.getDob().equalsIgnoreCase("") &&
                    !user.getDob().equalsIgnoreCase("0000-00-00")) {
                dobEdit.setText(user.getDob());
            }


            String name = "";
            if (user.getName() != null) {
                name = user.getName();
            }

            firstNameEdit.setText(name);
            if (user.getMobileNumber() != null) {
                mobileEdit.setText(user.getMobileNumber());
            }


        } else {
            showError("Network", getString(R.string.no_internet_connection));
        }


        // Whichever branch ran, the fields end read-only.
        firstNameEdit.setEnabled(false);
        dobEdit.setEnabled(false);
        maleImage.setEnabled(false);
        femaleImage.setEnabled(false);
        dobEdit.setClickable(false);

        mobileEdit.invalidate();
        firstNameEdit.invalidate();
        dobEdit.invalidate();
        emailEdit.invalidate();
        maleImage.invalidate();
        femaleImage.invalidate();


    }

    /**
     * Re-reads the cached account list, then either fetches the profile, whose reply goes to
     * onProfile or onProfileError, or, when offline, fills the fields from the cache through
     * resetViews.
     */
    private void loadProfile() {

        // Reset first so a failed query leaves null rather than the previous list.
        accounts = null;

        try {
            accounts = SugarRecord.listAll(ABAccount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appUtils.isNetworkAvailable()) {
            // The progress dialog is skipped during a pull-to-refresh, which already shows its own
            // spinner.
            if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                showDefaultProgress();
            }
            ABConnectionManager.getInstance().fetchProfile(request, this);
        } else {
            resetViews();
        }
    }

    /*
     * clear Errors
     */
    private void clearErrors() {
        firstNameEdit.setError(null);
        firstNameEdit.clearFocus();

        dobEdit.setError(null);
        dobEdit.clearFocus();
    }

    /*
     * Toggle Edit Views
     */
    private void toggleEdit() {
        // On the first tap, when the label reads edit, the name, DOB and gender controls open with
        // stored values. On the second tap, when the label reads Save, the input is validated and
        // an editprofile request is sent, answered in onProfileUpdate or onProfileUpdateError.
        String doneTitle = actionMenu.getText().toString();
        if (doneTitle.equalsIgnoreCase(getResources().getString(R.string.edit))) {


            actionMenu.setText(getResources().getString(R.string.save));
            // The full name is rebuilt from the account because the single name field holds first
            // and last name together.
            String fullName = account.getFirstName() != null ? account.getFirstName() : "";
            if (!TextUtils.isEmpty(account.getLastName())) {
                fullName = fullName + " " + account.getLastName();
            }
            user.setName(fullName);
            user.setDob(account.getDOB());

            firstNameEdit.setEnabled(true);
            firstNameEdit.setText(user.getName());
            // Mobile and email are refilled from the stored user and kept locked; they change only
            // through their own buttons.
            mobileEdit.setText(user.getMobileNumber());
            emailEdit.setText(user.getEmail());

            dobEdit.setEnabled(true);
            maleImage.setEnabled(true);
            femaleImage.setEnabled(true);
            dobEdit.setClickable(true);

            firstNameEdit.requestFocus();


            mobileEditView.setText(getResources().getString(R.string.edit));
            emailEditView.setText(getResources().getString(R.string.edit));


            mobileEdit.setEnabled(false);
            emailEdit.setEnabled(false);


            genderLayout.setVisibility(View.VISIBLE);


        } else if (actionMenu.getText().toString().equalsIgnoreCase("Save")) {
            // This branch runs when the label equals "Save" ignoring case, so it depends on the
            // save string resource reading that way.
            clearErrors();

            mobileEditView.setEnabled(true);
            emailEditView.setEnabled(true);

            maleImage.setEnabled(true);
            femaleImage.setEnabled(true);


            // Kept in a field because onProfileUpdate copies these values into the cached account
            // after the reply.
            profileRequest = new ABProfileRequest();

            profileRequest.setKey(user.getKey());
            profileRequest.setMethod("editprofile");

            // The name must be non-empty and at least 3 characters long; for example, "Al" fails
            // and "Ali" passes. The whole text goes in as the first name, with an empty last name.
            if (firstNameEdit.getText().toString().equalsIgnoreCase("")) {
                firstNameEdit.setError(getString(R.string.fullname_validation));
                firstNameEdit.requestFocus();
                return;
            } else {

                if (firstNameEdit.getText().toString().length() >= 3) {
                    firstNameEdit.setError(null);
                    firstNameEdit.clearFocus();


                    profileRequest.setPr_FName(firstNameEdit.getText().toString());
                    profileRequest.setPr_LName("");

                } else {
                    firstNameEdit.requestFocus();
                    firstNameEdit.setError(getString(R.string.fullname_length_validation));
                    return;
                }
            }


            // A blank, a single space or either all-zero date form sends an empty DOB. Anything
            // else is sent as shown, normally in the dd-MM-yyyy form that onDateSet writes.
            if (dobEdit.getText().toString().equalsIgnoreCase(" ") ||
                    dobEdit.getText().toString().equalsIgnoreCase("")) {
                profileRequest.setPr_DOB("");
            } else if (!dobEdit.getText().toString().equalsIgnoreCase("0000-00-00") &&
                    !dobEdit.getText().toString().equalsIgnoreCase("00-00-0000")) {
                dobEdit.setError(null);

                profileRequest.setPr_DOB(dobEdit.getText().toString());

            } else {
                profileRequest.setPr_DOB("");
            }


            // The gender field only ever holds "", "M" or "F", and only taps on the gender icons
            // in this screen change it. When it is still "" the request carries the gender the
            // account data shows, or "M" when the account has none.
            if (gender.equalsIgnoreCase("")) {
                profileRequest.setPr_Gender(account.getGender() != null
                        && !account.getGender().equalsIgnoreCase("M")
                        && !account.getGender().equalsIgnoreCase("Male") ? "F" : "M");
            } else if (gender.equalsIgnoreCase("M")) {
                profileRequest.setPr_Gender("M");
            } else if (gender.equalsIgnoreCase("F")) {
                profileRequest.setPr_Gender("F");
            }
            // The phone comes from the locked mobile field, which toggleEdit filled with the
            // stored number.
            profileRequest.setPr_Phone(mobileEdit.getText().toString());


            if (appUtils.isNetworkAvailable()) {

                try {
                    // The gender event fires only when a gender was tapped and differs from the
                    // last saved one. The DOB event fires only when a non-empty DOB differs from
                    // the saved one. Example: with savedGender "M", tapping female and saving logs
                    // the gender event.
                    if (!gender.equals("")) {
                        if (!savedGender.equalsIgnoreCase(gender)) {
                            appUtils.logEvent("Android_Profile_gender");
                        }
                    }

                    if (!profileRequest.getPr_DOB().equals("")) {
                        if (!savedDob.equalsIgnoreCase(profileRequest.getPr_DOB())) {
                            appUtils.logEvent("Android_Profile_DOB");
                        }
                    }

                    showDefaultProgress();
                    ABConnectionManager.getInstance().updateProfile(profileRequest, this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showMessage(getString(R.string.no_internet_connection));
            }
        }
    }


    /**
     * Needs at least one cached UPI settings row and passes the first row in a bundle.
     * onActivityResult acts on the outcome only when the verify screen returns result code 577.
     */
    private void openUpiVerify() {
        if (upiDetails != null && upiDetails.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("UPIDetails", upiDetails.get(0));
            Intent intent = new Intent(ABProfileDetailFragmentNewDesign.this, ABUPIVerifyActivity.class);
            intent.putExtra("UPIBundle", bundle);
            startActivityForResult(intent, 577);
        }
    }

    /**
     * Opens the picker on today's date, with today as the latest selectable day, so no future
     * birth date can be chosen. onDateSet receives the choice.
     */
    private void showDatePicker(final EditText edit) {
        dobEdit = edit;

        final Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH);
        int thisDay = c.get(Calendar.DAY_OF_MONTH);

        try {

            ABDatePickerDialog calendarDialog = ABDatePickerDialog.newInstance(ABProfileDetailFragmentNewDesign.this, thisYear, thisMonth, thisDay);

            calendarDialog.setMaxDate(c);
            calendarDialog.show(getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDateSet(ABDatePickerDialog view, int year, int month, int day) {

        // The picker month is zero-based, hence the +1. Example: 5, 0, 1990 gives "5-1-1990",
        // which parses and reformats to "05-01-1990". If parsing throws, the unpadded text is
        // shown instead.
        String age = day + "-" + (month + 1) + "-" + year;


        if (dobEdit != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                calendar
                        .setTime(sdf.parse(age));
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                dobEdit.setText(outputFormat.format(calendar.getTime()));
                dobEdit.invalidate();
            } catch (Exception pe) {
                dobEdit.setText(age);
                dobEdit.invalidate();
                pe.printStackTrace();
            }


        }
    }

    /**
     * Asks for confirmation. With a non-empty key the server logout runs, and onBaseResult and
     * onBaseResultError both call signOut, so the local sign-out happens whatever the server
     * answers. Without a key it signs out locally at once.
     */
    private void confirmSignOut() {

        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ABProfileDetailFragmentNewDesign.this);
            builder.setMessage(appUtils.applyLightFont(getString(R.string.signout_msg)));
            builder.setPositiveButton("Ok", (dialog, which) -> {
                if (user != null && user.getKey() != null && !user.getKey().equals("")) {
                    ABBaseModel baseModel = new ABBaseModel();
                    baseModel.setImei(appUtils.getDeviceId());
                    baseModel.setVersion(appUtils.getAppVersion());
                    baseModel.setPrd("ANDR");
                    baseModel.setKey(user.getKey());
                    ABConnectionManager.getInstance().logout(baseModel, ABProfileDetailFragmentNewDesign.this);
                } else {
                    signOut();
                }
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
            builder.show();
        }

    }

    /*
     * signout user
     */
    private void signOut() {

        // Clears stored user data, shows the sign-out dialog and resets the shared membership and
        // notify flags. Showing the dialog does not block, so the resets finish before the user
        // can tap OK, which returns result 1008 with signOut true.
        try {

            appUtils.logEvent("Android_Sign_Out");
            appUtils.clearUserData();
            appUtils.sendScreenView("Logout");
            showSignOutDialog(getString(R.string.signout_success));
            // reset values
            CustomModel.getInstance().changeState(true);
            appUtils.setPrimeMember("0");
            appUtils.setPrimeExpiryDate(null);
            appUtils.setNotifyMe(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the content for the error panel. The type picks the button: "Profile Signout Error"
     * turns it into a sign-out button, and any other type into retry. The type also picks the
     * icon, and an icon id of 0 skips the image load.
     */
    private void showError(String type, String errorMessage) {
        errorLayout.setVisibility(View.VISIBLE);
        primeFailureLayout.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.GONE);
        actionMenu.setVisibility(View.GONE);
        primeFailureTitle.setText(errorMessage);
        if (type.equalsIgnoreCase("Profile Signout Error")) {
            retryButton.setText("Sign out");
            retryButton.setTag("Sign out");

        } else {
            retryButton.setText("Retry");
            retryButton.setTag("Retry");
        }

        int image = appUtils.getErrorIconRes(type);
        if (image != 0) {
            primeFailureImage.setVisibility(View.VISIBLE);
            Picasso.with(ABProfileDetailFragmentNewDesign.this).load(image).into(primeFailureImage);
        }

        // The click is routed by the button's tag, not its text, so the tag set above decides
        // between reloading and signing out.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    if (v.getTag().toString().equalsIgnoreCase("Retry")) {
                        loadProfile();
                    } else if (v.getTag().toString().equalsIgnoreCase("Sign out")) {
                        confirmSignOut();
                    }
                }
            }
        });
    }

    /**
     * Takes the stored user and prepares the shared request with its key and the profile method.
     * With no stored user the field becomes null, and resetViews then shows the error panel if the
     * cache is empty too.
     */
    private void loadUser() {
        request = new ABRequest();
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
            request.setKey(user.getKey());
            request.setMethod("profile");
        } else {
            user = null;
        }
    }

    /*
     * signout Dialog
     */
    private void showSignOutDialog(String message) {

        // The dialog cannot be cancelled, so OK is the only way out; it finishes with result 1008
        // and signOut true. Nothing is shown while the activity is finishing.
        if (!isFinishing()) {

            alertDialog = new AlertDialog.Builder(ABProfileDetailFragmentNewDesign.this).create();

            alertDialog.setMessage(appUtils.applyLightFont(message));
            alertDialog.setCancelable(false);

            alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), (dialog, which) -> {
                Intent intent = new Intent();
                intent.putExtra("profileUpdate", profileUpdated);
                intent.putExtra("signOut", true);
                setResult(1008, intent);
                finish();
                dialog.dismiss();
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Reverse of showError: hides the error panel and shows the form and the edit label.
     */
    private void showContent() {
        errorLayout.setVisibility(View.GONE);
        actionMenu.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.VISIBLE);
    }

    private void showHelpIfNeeded() {
        if (!appUtils.getMyaccountTutorialVisited()) {
            appUtils.setMyaccountTutorialVisited();
            Intent next = new Intent(ABProfileDetailFragmentNewDesign.this, FullScreenActivity.class);
            next.putExtra("myaccount_help", true);
            startActivity(next);
        }
    }

    /**
     * Stores the dialog in alertDialog, replacing any earlier reference, so the next back press
     * closes this one first.
     */
    private void showMessage(String message) {

        alertDialog = new AlertDialog.Builder(ABProfileDetailFragmentNewDesign.this).create();

        alertDialog.setMessage(appUtils.applyLightFont(message));

        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * OK closes both this message and passengerDialog, so passengerDialog must be set whenever
     * this is called.
     */
    private void showPassengerMessage(String message) {

        alertDialog = new AlertDialog.Builder(ABProfileDetailFragmentNewDesign.this).create();

        alertDialog.setMessage(appUtils.applyLightFont(message));

        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), (dialog, which) -> {
            alertDialog.dismiss();
            passengerDialog.dismiss();
        });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Branches on the result code the child screen sets, not on the request code used to start it.
     * Extras are unboxed straight from the bundle; a missing or mistyped extra throws, and the
     * catch keeps the screen running after the event has already been tracked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 123:
                appUtils.logMessage("ABProfileDetailFragment", "ON ACTIVITY RESULT");
                trackEvent("card_deleted");
                break;
            case 1006:
                try {

                    Bundle bundle = null;
                    if (data != null) {
                        bundle = data.getExtras();
                    }


                    // Without a bundle nothing is tracked. With one, the password event is sent
                    // before the extras are cast.
                    if (bundle != null) {
                        trackEvent("password");
                        boolean status = (Boolean) bundle.get("password_change_success");
                        int attempts = (Integer) bundle.get("password_change_attempts");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1007:

                try {

                    Bundle bundle = null;
                    if (data != null) {
                        bundle = data.getExtras();
                    }

                    if (bundle != null) {
                        trackEvent("Passenger");
                        boolean status = (Boolean) bundle.get("password_change_success");
                        int attempts = (Integer) bundle.get("password_change_attempts");
                        boolean passengersAdded = (Boolean) bundle.get("passengers_added");
                        boolean passengersDeleted = (Boolean) bundle.get("passengers_deleted");
                        boolean passengersUpdated = (Boolean) bundle.get("passengers_updated");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Result 1000 follows a verified contact change. The validationType extra, such as "M"
            // or "E", selects the analytics flag; the email field's text is then stored on the
            // user and the profile is reloaded from the server.
            case 1000:

                try {

                    if (data != null && data.getExtras() != null && data.getExtras().getString("validationType") != null) {
                        trackEvent((data.getExtras().getString("validationType")));
                    }
                    user.setEmail(emailEdit.getText().toString());
                    user.save();
                    appUtils.saveUser(user);
                    emailEditView.setText(getResources().getString(R.string.edit));
                    loadProfile();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            // Result 577 carries the UPI verify outcome. Its id, name and message extras update
            // the UPI row and are shown to the user.
            case 577:
                if (data != null) {
                    try {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            upiSaveMessage = (String) bundle.get("UPISaveMessage");
                            upiName = (String) bundle.get("UPIName");
                            upiId = (String) bundle.get("UPIId");
                            showUpiDetails(upiName);
                            showMessage(upiSaveMessage);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Builds one analytics map per call and sends it under the my_account event name. The two
     * edit-click flags are always included, and the passenger count when a passenger list exists;
     * trackString adds at most one flag. Example: after tapping the email edit button,
     * trackEvent("E") sends edit_mobile_click false, edit_email_click true and email_updated true.
     */
    private void trackEvent(String trackString) {
        if (appUtils != null)
            appUtils = AppPreferences.getInstance();

        HashMap<String, Object> eventHashMap = new HashMap<String, Object>();

        if (trackString.equalsIgnoreCase("myAccount")) {
            eventHashMap.put("my_account_page_views", true);
        }


        eventHashMap.put("edit_mobile_click", mobileEditClicked);
        eventHashMap.put("edit_email_click", emailEditClicked);


        if (passengers != null) {
            eventHashMap.put("total_passengers", passengers.size());
        }

        if (trackString.equalsIgnoreCase("M")) {
            eventHashMap.put("mobile_updated", true);
        } else if (trackString.equalsIgnoreCase("E")) {
            eventHashMap.put("email_updated", true);
        }


        if (trackString.equalsIgnoreCase("password")) {
            eventHashMap.put("password_updated", true);
        }

        if (trackString.equalsIgnoreCase("savedCards")) {
            eventHashMap.put("saved_cards_viewed", true);
        }

        if (trackString.equalsIgnoreCase("Passenger")) {
            eventHashMap.put("passenger_added", true);
        }

        if (trackString.equalsIgnoreCase("card_deleted")) {
            eventHashMap.put("card_deleted", true);
        }


        appUtils.trackCleverTapEvent("my_account", eventHashMap);


    }

    /**
     * Handles taps on the views registered in onCreate. The gender icons and DOB field react only
     * while enabled, which is only in profile edit mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dobEditText:
                showDatePicker(dobEdit);
                break;

            case R.id.maleImageView:
                // The condition covers "", "M" and "F", the only values gender takes, so a tap
                // always selects male and updates the icons and text colours.
                if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("")) {
                    maleImage.setImageResource(R.drawable.ic_male_selected);
                    femaleImage.setImageResource(R.drawable.ic_unselected_female);
                    maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                    femaleText.setTextColor(getResources().getColor(R.color.textcolor));
                    gender = "M";
                }
                break;

            case R.id.femaleImageView:
                if (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("")) {
                    femaleImage.setImageResource(R.drawable.ic_female_selected);
                    maleImage.setImageResource(R.drawable.ic_male_unselected);
                    maleText.setTextColor(getResources().getColor(R.color.textcolor));
                    femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                    gender = "F";
                }
                break;


            case R.id.changePassWordTitleLayout:

                // Leaves edit mode and refills the fields from local data before the child screen
                // opens.
                resetViews();
                Intent changePasInt = new Intent(
                        ABProfileDetailFragmentNewDesign.this,
                        ABChangePasswordActivity.class);
                startActivityForResult(changePasInt, 1006);
                break;

            case R.id.passengersLayout:

                resetViews();
                Intent intent = new Intent(
                        ABProfileDetailFragmentNewDesign.this,
                        ABPassengersActivity.class);
                startActivityForResult(intent, 1007);


                break;

            case R.id.savedCardsLayout1:

                // Fetches saved cards with the shared profile request; onPaymentCards then opens
                // either the list or the empty screen.
                if (appUtils.isNetworkAvailable()) {
                    showDefaultProgress();
                    ABConnectionManager.getInstance().getPaymentCardInfo(request,
                            ABProfileDetailFragmentNewDesign.this);
                } else {
                    showMessage(getString(R.string.no_internet_connection));
                }

                break;

            case R.id.mainUPILayout:
                openUpiVerify();
                break;

            case R.id.irctcProfileLayout:
                // Starts the Flutter activity on a cached engine, bringing an existing instance to
                // the front, then invokes a method on the app-wide Flutter channel with the
                // argument "isFromProfile".
                Intent flutterIntent = FlutterActivity.withCachedEngine("ABHIBUS").build(ABProfileDetailFragmentNewDesign.this);
                flutterIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(flutterIntent);
                AbhiBus.flutterChannel.invokeMethod("pushToIRCTCProfile", "isFromProfile");
                break;
        }
    }

    /**
     * Supplies this activity wherever a callback interface asks for a context.
     */
    @Override
    public Context getContext() {
        return ABProfileDetailFragmentNewDesign.this;
    }

    /**
     * Logout reply. Success and failure both end in a local sign-out.
     */
    @Override
    public void onBaseResult(ABBaseResponse response) {
        signOut();
    }

    @Override
    public void onBaseResultError(String errorMessage) {
        signOut();
    }

    /**
     * Passenger save result. A null or empty message falls back to the default success or failure
     * text. On success, passengerDialog is dismissed here as well as by the message's OK button.
     */
    @Override
    public void onResult(Boolean result, String message) {

        dismissProgress();


        if (result) {
            showPassengerMessage(message == null
                    || TextUtils.isEmpty(message) ? getString(R.string.passenger_added) : message);

            passengerDialog.dismiss();

        } else {
            showPassengerMessage(message == null
                    || TextUtils.isEmpty(message) ? getString(R.string.failed_add_passenger) : message);
        }
    }

    /**
     * On Success it shows the server message, sets profileUpdated and rebuilds the cache as one
     * ABAccount holding the submitted name, empty last name, gender and DOB; the user is updated
     * and saved and the fields go read-only. Any other status, or a null response, shows an error
     * and leaves the editor open.
     */
    @Override
    public void onProfileUpdate(ABUpdateProfileResponse response) {
        dismissProgress();
        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {

                AlertDialog alertDialog = new AlertDialog.Builder(ABProfileDetailFragmentNewDesign.this).create();
                if (response.getMessage() != null) {
                    alertDialog.setMessage(appUtils.applyLightFont(response.getMessage()));
                } else {
                    alertDialog.setMessage(appUtils.applyLightFont(getString(R.string.success_update_profile)));
                }

                alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), (dialog, which) -> dialog.dismiss());
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                // change layouts back.
                profileUpdated = true;

                try {
                    List<ABAccount> accounts = null;
                    try {
                        accounts = SugarRecord.listAll(ABAccount.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the query threw, accounts is null and the size call throws. The outer
                    // catch then takes over, skipping the cache rewrite and the read-only reset.
                    if (accounts.size() != 0) {
                        SugarRecord.deleteAll(ABAccount.class);
                    }

                    account = new ABAccount();
                    account.setFirstName(profileRequest.getPr_FName());
                    account.setLastName(profileRequest.getPr_LName());
                    account.setGender(profileRequest.getPr_Gender());
                    account.setDOB(profileRequest.getPr_DOB());
                    account.save();
                    user.setName(account.getFirstName());
                    user.setDob(account.getDOB());
                    user.setGender(profileRequest.getPr_Gender());
                    appUtils.saveUser(user);
                    appUtils.registerUserAnalytics(user, true);


                    if (profileRequest.getPr_Gender() != null) {
                        savedGender = profileRequest.getPr_Gender();
                    }

                    if (profileRequest.getPr_DOB() != null) {
                        savedDob = profileRequest.getPr_DOB();
                    }


                    actionMenu.setText(getResources().getString(R.string.edit));
                    firstNameEdit.setEnabled(false);
                    dobEdit.setEnabled(false);
                    maleImage.setEnabled(false);
                    femaleImage.setEnabled(false);
                    dobEdit.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (response.getMessage() != null) {
                    showMessage(response.getMessage());
                } else {
                    showMessage(getString(R.string.update_error));
                }
            }
        } else {
            showMessage(getString(R.string.update_error));
        }
    }


    /**
     * Puts the label back to edit, so the next tap reopens the editor rather than resubmitting.
     * The fields keep their typed text.
     */
    @Override
    public void onProfileUpdateError(String errorMessage) {

        dismissProgress();

        actionMenu.setText(getResources().getString(R.string.edit));
        showMessage(errorMessage);
    }

    /**
     * A statusCode of "1" shows the error panel with a sign-out button. A Success reply with an
     * account replaces the cached account, copies contact, gender, UPI and DOB into the user and
     * saves it, refreshes the membership flags and passenger cache, then fills every field
     * read-only. Any other reply shows the error panel with retry.
     */
    @Override
    public void onProfile(ABProfileResponse profile) {

        dismissProgress();


        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (profile != null && profile.getStatusCode() != null && profile.getStatusCode().equalsIgnoreCase("1")) {
            String errorMessage = "";
            String title = "Profile Signout Error";
            // show error
            if (profile != null && profile.getMessage() != null) {
                errorMessage = profile.getMessage();
            } else {
                errorMessage = getString(R.string.unable_get_profile);
            }
            showError(title, errorMessage);
        } else if (profile != null && profile.getStatus() != null && profile.getStatus().equalsIgnoreCase("Success")
                && profile.getAccount() != null) {

            showContent();


            List<ABAccount> accounts = null;
            try {
                accounts = SugarRecord.listAll(ABAccount.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The table is emptied so the saved response account is the only row, which later
            // offline and error fills read as row 0.
            if (accounts.size() != 0) {
                SugarRecord.deleteAll(ABAccount.class);
            }

            account = new ABAccount();

            account = profile.getAccount();
            account.save();
            user.setMobileNumber(account.getPhone());
            user.setEmail(account.getEmailId());
            user.setGender(account.getGender());


            if (account.getUpiId() != null) {
                user.setUpiId(account.getUpiId());
            }

            user.setDob(account.getDOB());
            user.save();

            appUtils.saveUser(user);
            appUtils.registerUserAnalytics(user, true);

            if (account.getGender() != null) {
                savedGender = account.getGender();
            }

            if (account.getDOB() != null) {
                savedDob = account.getDOB();
            }

            // Any received membership flag is stored, and "1" also turns notify-me off. The
            // membership card appears only when the stored flag reads true and the account carries
            // an expiry message.
            if (account.getIsPrimeMember() != null) {
                appUtils.setPrimeMember(account.getIsPrimeMember());
                if (account.getIsPrimeMember().equalsIgnoreCase("1")) {
                    appUtils.setNotifyMe(false);
                }
            }

            if (account.getPrimeExpiryDate() != null) {
                appUtils.setPrimeExpiryDate(account.getPrimeExpiryDate());
            }



            if (appUtils.getPrimeMember() && account != null && account.getPrimeExpiryMessage() != null) {
                primeCard.setVisibility(View.VISIBLE);
                primeTextView.setText(account.getPrimeExpiryMessage());
            } else {
                primeCard.setVisibility(View.GONE);
            }


            if (upiDetails != null && upiDetails.size() > 0 && upiDetails.get(0).getEnableUPI() != null && upiDetails.get(0).getEnableUPI().equalsIgnoreCase("1")) {
                upiLayout.setVisibility(View.VISIBLE);
            } else {
                upiLayout.setVisibility(View.GONE);
            }

            // The passenger cache is replaced only when the reply lists passengers; an empty or
            // missing list keeps the old rows. Each row joins first and last name with a space,
            // defaults age to "0" and gender to "M", and is marked synced.
            if (profile.getPassengers() != null && profile.getPassengers().size() > 0) {
                SugarRecord.deleteAll(ABPassengerInfo.class);
                for (ABPassengerRequest passenger : profile.getPassengers()) {
                    String name = null;

                    ABPassengerInfo passengerInfo = new ABPassengerInfo();

                    if (passenger.getFirst_name() != null) {
                        name = passenger.getFirst_name();
                    }

                    if (passenger.getLast_name() != null) {
                        name = name + " " + passenger.getLast_name();
                    }

                    passengerInfo.setFullname(name);

                    if (passenger.getAge() != null) {
                        passengerInfo.setAge(passenger.getAge());
                    } else {
                        passengerInfo.setAge("0");
                    }

                    if (passenger.getGender() != null) {
                        passengerInfo.setGender(passenger.getGender());
                    } else {
                        passengerInfo.setGender("M");
                    }
                    if (passenger.getId() != null) {
                        passengerInfo.setPassengerid(passenger.getId());
                    }

                    passengerInfo.setSync_status("true");
                    passengerInfo.save();
                }
            }


            // set gender
            try {
                // Gender display follows the same rule as resetViews, but also sets both text
                // colours, since this can run after a tap changed them.
                if (account != null && account.getGender() != null) {
                    if (account.getGender().equalsIgnoreCase("M")
                            || account.getGender().equalsIgnoreCase("Male")) {
                        maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        femaleText.setTextColor(getResources().getColor(R.color.textcolor));
                        try {
                            maleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_male_selected));
                        } catch (Exception e) {
                            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                        }
                        try {
                            femaleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_unselected_female));
                        } catch (Exception e) {
                            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                        }
                    } else {
                        maleText.setTextColor(getResources().getColor(R.color.textcolor));
                        femaleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                        try {
                            maleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_male_unselected));
                        } catch (Exception e) {
                            maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_unselected));
                        }
                        try {
                            femaleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_female_selected));
                        } catch (Exception e) {
                            femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_selected));
                        }
                    }
                } else {
                    maleText.setTextColor(getResources().getColor(R.color.errorTextColor));
                    femaleText.setTextColor(getResources().getColor(R.color.textcolor));
                    try {
                        maleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_male_selected));
                    } catch (Exception e) {
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                    }
                    try {
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_unselected_female));
                    } catch (Exception e) {
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (account.getUpiId() != null && !account.getUpiId().equalsIgnoreCase("")) {
                upiImageView.setVisibility(View.GONE);
                upiEditView.setVisibility(View.VISIBLE);
                upiCenterView.setText(account.getUpiId());

                if (account.getUpiName() != null && !account.getUpiName().equalsIgnoreCase("")) {
                    upiNameView.setVisibility(View.VISIBLE);
                    upiNameView.setText(account.getUpiName());
                    upiTitleView.setVisibility(View.VISIBLE);
                }

            } else {
                upiImageView.setVisibility(View.VISIBLE);
                upiEditView.setVisibility(View.GONE);
            }

            if (account.getEmailId() != null) {
                emailEdit.setText(account.getEmailId());
            }

            if (account.getDOB() != null && !account.getDOB().equalsIgnoreCase("") &&
                    !account.getDOB().equalsIgnoreCase("0000-00-00")) {

                dobEdit.setText(account.getDOB());

            } else {
                dobEdit.setText("");
            }


            String firstName = "";
            if (account.getFirstName() != null) {
                firstName = account.getFirstName();
            }
            if (account.getLastName() != null) {
                firstName = firstName + " " + account.getLastName();
            }
            // Set before setText, which also runs the name filters, so the buffer is already
            // non-empty and the first-character check is skipped for the loaded name.
            nameBuffer = new StringBuilder();
            nameBuffer.append(firstName);
            firstNameEdit.setText(firstName);
            dobEdit.setEnabled(false);
            firstNameEdit.setEnabled(false);
            maleImage.setEnabled(false);
            femaleImage.setEnabled(false);

            if (account.getPhone() != null) {
                mobileEdit.setText(account.getPhone());
            }
            mobileEdit.setEnabled(false);
            emailEdit.setEnabled(false);

            firstNameEdit.invalidate();

            // Both contact editors and the profile label are reset, so the whole screen is
            // read-only after a successful load.
            emailEditView.setText(getResources().getString(R.string.edit));
            mobileEditView.setText(getResources().getString(R.string.edit));

            actionMenu.setText(getResources().getString(R.string.edit));

        } else {
            String errorMessage = "";
            String title = "Profile Error";
            // show error
            if (profile != null && profile.getMessage() != null) {
                errorMessage = profile.getMessage();
            } else {
                errorMessage = getString(R.string.unable_get_profile);
            }
            showError(title, errorMessage);
        }
    }

    /**
     * The cache query decides between the error panel (no cached rows) and the content. The
     * fields are filled from the first cached row, which also becomes the account field.
     */
    @Override
    public void onProfileError(String errorMessage) {
        dismissProgress();

        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        List<ABAccount> accounts = null;

        try {
            accounts = SugarRecord.listAll(ABAccount.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accounts.size() == 0) {

            showError("Profile Error", getString(R.string.unable_get_profile));
        } else {
            showContent();
            account = accounts.get(0);


            if (account.getGender() != null) {

                if (account.getGender().equalsIgnoreCase("M")
                        || account.getGender().equalsIgnoreCase("Male")) {
                    try {
                        maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                    } catch (Exception e) {
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                    }
                } else {
                    try {

                        maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_unselected));
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_selected));
                    } catch (Exception e) {
                        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_unselected));
                        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_selected));
                    }
                }

            } else {
                try {
                    maleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_selected));
                    femaleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselected_female));
                } catch (Exception e) {
                    maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_selected));
                    femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_female));
                }
            }

            if (upiDetails != null && upiDetails.size() > 0 && upiDetails.get(0).getEnableUPI() != null && upiDetails.get(0).getEnableUPI().equalsIgnoreCase("1")) {
                upiLayout.setVisibility(View.VISIBLE);
            } else {
                upiLayout.setVisibility(View.GONE);
            }


            // upi details
            if (account.getUpiId() != null && !account.getUpiId().equalsIgnoreCase("")) {
                upiImageView.setVisibility(View.GONE);
                upiEditView.setVisibility(View.VISIBLE);
                upiCenterView.setText(account.getUpiId());

                if (account.getUpiName() != null && !account.getUpiName().equalsIgnoreCase("")) {
                    upiNameView.setVisibility(View.VISIBLE);
                    upiNameView.setText(account.getUpiName());
                    upiTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                upiImageView.setVisibility(View.VISIBLE);
                upiEditView.setVisibility(View.GONE);
            }


            if (account.getEmailId() != null) {
                emailEdit.setText(account.getEmailId());
            }
            if (account.getDOB() != null && !account.getDOB().equalsIgnoreCase("") &&
                    !account.getDOB().equalsIgnoreCase("0000-00-00")) {

                dobEdit.setText(account.getDOB());

            }

            String name = "";
            if (account.getFirstName() != null) {
                name = account.getFirstName();
            }

            if (account.getLastName() != null) {
                name = name + " " + account.getLastName();
            }

            firstNameEdit.setText(name);


            if (account.getPhone() != null) {
                mobileEdit.setText(account.getPhone());
            }


        }
    }

    /**
     * Pairs with the registration in onResume, so OTP broadcasts are handled only while the screen
     * is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onRefresh() {
        try {
            loadProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each return to the screen closes every editor, refills mobile and email from the stored user
     * and clears field errors on the next pass. The doUpdateProfile preference asks for one
     * reload.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean doUpdate = preferences.getBoolean("doUpdateProfile", false);

        if (mobileEdit != null) {
            // The mobile field is refilled only when the stored user has a non-null email, because
            // this check reads getEmail.
            if (user != null && user.getEmail() != null) {
                mobileEdit.setText(user.getMobileNumber());
            }
            mobileEdit.setEnabled(false);
            mobileEditView.setText(getResources().getString(R.string.edit));
            mobileEdit.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            mobileEdit.setError(null);
                        }
                    }
            );

        }

        if (emailEdit != null) {
            if (user != null && user.getEmail() != null) {
                emailEdit.setText(user.getEmail());
            }
            emailEdit.setEnabled(false);
            emailEditView.setText(getResources().getString(R.string.edit));

            emailEdit.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            emailEdit.setError(null);
                        }
                    }
            );

        }

        if (dobEdit != null) {
            dobEdit.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            dobEdit.setError(null);
                        }
                    }
            );

        }

        if (firstNameEdit != null) {
            firstNameEdit.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            firstNameEdit.setError(null);
                        }
                    }
            );

        }


        if (actionMenu != null) {
            actionMenu.setText(getResources().getString(R.string.edit));
        }


        if (firstNameEdit != null) {
            firstNameEdit.setEnabled(false);
        }


        if (dobEdit != null) {
            dobEdit.setEnabled(false);
            dobEdit.setClickable(false);
        }

        if (maleImage != null) {
            maleImage.setEnabled(false);
        }

        if (femaleImage != null) {
            femaleImage.setEnabled(false);
        }

        // A reload requested while away, for example by another screen setting the preference,
        // runs here.
        if (doUpdate) {
            loadProfile();
        }

        // Cleared whether or not a reload ran, so each setting of the flag causes at most one
        // reload.
        preferences.edit().putBoolean("doUpdateProfile", false).apply();

        // Registered last, after the fields are reset, so an OTP arriving now finds the screen in
        // its read-only state.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("SMS_EVENT"));


    }

    @Override
    public void onPaymentCardError(String errorMessage) {

        dismissProgress();
        showMessage(errorMessage);

    }

    /**
     * Email change reply. Success with required "otp" stores the new email in the shared request
     * and opens verification with type "E" and the old and new addresses under request code 4660.
     * Success without an OTP step closes the email editor and confirms the change.
     */
    @Override
    public void onTokenLogin(ABLoginResponse response) {

        dismissProgress();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {

                if (response != null && response.getRequired() != null &&
                        response.getRequired().equalsIgnoreCase("otp")) {

                    request.setNewEmail(response.getNewEmail());


                    Intent intent = new Intent(
                            ABProfileDetailFragmentNewDesign.this,
                            ABVerifyOldMobileNoFragment.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("changeMobileResponse", response);
                    bundle.putString("type", "E");
                    bundle.putString("key", user.getKey());
                    bundle.putString("old_email", user.getEmail());
                    bundle.putString("New_email", emailEdit.getText().toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 4660);
                    appUtils.sendScreenView("Email Update");


                } else {
                    if (changeDialog != null && changeDialog.isShowing()) {
                        changeDialog.dismiss();
                    }
                    emailEdit.setEnabled(false);
                    emailEditView.setText(getResources().getString(R.string.edit));
                    showMessage(response.getMessage() == null ? getString(R.string.updated_email)
                            : response.getMessage());
                }
            } else {
                showMessage(response.getMessage() == null ? getString(R.string.something_went_wrong)
                        : response.getMessage());
            }

        } else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Always shows the change-password failure text; errorMessage is not shown.
     */
    @Override
    public void onOtpError(String errorMessage) {

        dismissProgress();
        showMessage(getString(R.string.unable_changepassword));

    }

    /**
     * Shows the server message, or a default success or failure text chosen by the status.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse response) {

        dismissProgress();

        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                showMessage(response.getMessage() == null ? getString(R.string.success_change_password)
                        : response.getMessage());
            } else {
                showMessage(response.getMessage() == null ? getString(R.string.unable_changepassword)
                        : response.getMessage());
            }

        } else {
            showMessage(getString(R.string.unable_changepassword));
        }
    }

    /**
     * On Success it closes the change dialog if it is shown, opens the new-number verification
     * screen without waiting for a result, and closes the email editor.
     */
    @Override
    public void onLoginToken(ABLoginResponse response) {
        dismissProgress();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                if (changeDialog != null && changeDialog.isShowing()) {
                    changeDialog.dismiss();
                }

                Intent intent = new Intent(
                        ABProfileDetailFragmentNewDesign.this,
                        ABVerifyNewMobileNoFragment.class);
                startActivity(intent);

                emailEdit.setEnabled(false);
                emailEditView.setText(getResources().getString(R.string.edit));
                showMessage(response.getMessage() == null ? getString(R.string.updated_email)
                        : response.getMessage());
            } else {
                showMessage(response.getMessage() == null ? getString(R.string.something_went_wrong)
                        : response.getMessage());
            }

        } else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }


    /**
     * A null message falls back to the generic error text.
     */
    @Override
    public void onTokenLoginError(String errorMessage) {

        dismissProgress();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        showMessage(errorMessage == null ? getString(R.string.something_went_wrong)
                : errorMessage);

    }

    /**
     * A null message falls back to the generic error text.
     */
    @Override
    public void onLoginTokenError(String errorMessage) {

        dismissProgress();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        showMessage(errorMessage == null ? getString(R.string.something_went_wrong)
                : errorMessage);

    }

    /**
     * Mobile change reply. Verification with type "M" opens under request code 4661 only for
     * Success with required "otp", a non-null message and isOldMobileNoOTP equal to "1". A Success
     * that fails any of these only dismisses progress. A non-success reply shows the server
     * message or a generic error.
     */
    @Override
    public void onOtpLogin(ABLoginResponse response) {
        dismissProgress();

        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                if (response.getRequired() != null && response.getRequired().equalsIgnoreCase("otp")) {

                    if (response != null && response.getMessage() != null &&
                            response.getIsOldMobileNoOTP() != null &&
                            response.getIsOldMobileNoOTP().equalsIgnoreCase("1")) {
                        request.setNewMobileNo(response.getNewMobileNo());


                        Intent intent = new Intent(
                                ABProfileDetailFragmentNewDesign.this,
                                ABVerifyOldMobileNoFragment.class);


                        Bundle bundle = new Bundle();
                        bundle.putSerializable("changeMobileResponse", response);
                        bundle.putString("type", "M");
                        bundle.putString("key", user.getKey());
                        bundle.putString("old_number", user.getMobileNumber());
                        bundle.putString("New_number", mobileEdit.getText().toString());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4661);
                        appUtils.sendScreenView("Mobile Number Update");


                    }
                }
            } else {
                showMessage(response.getMessage() == null ? getString(R.string.something_went_wrong)
                        : response.getMessage());
            }
        } else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }


    @Override
    public void onOtpLoginError(String errorMessage) {

        dismissProgress();

        showMessage(errorMessage == null ? getString(R.string.something_went_wrong)
                : errorMessage);
    }

    /**
     * Applies a passenger reply according to passengerAction. An update marks the local row synced
     * and confirms; a delete removes cached rows whose passengerid equals passengerView's tag. On
     * failure, the server message or a default text for the action is shown; any other action is
     * ignored.
     */
    @Override
    public void onPassengerAlt(ABPassengerResponse response) {
        dismissProgress();
        if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
            try {
                if (passengerAction != null && passengerAction.equalsIgnoreCase("update")) {
                    if (passengerInfo != null) {
                        passengerInfo.setSync_status("true");
                        passengerInfo.save();
                        showPassengerMessage(getString(R.string.passenger_updated));
                        passengerDialog.dismiss();
                    }

                } else if (passengerAction != null && passengerAction.equalsIgnoreCase("delete")) {
                    SugarRecord.deleteAll(ABPassengerInfo.class, "passengerid = ? ", passengerView.getTag().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (passengerAction != null && passengerAction.equalsIgnoreCase("update")) {
                showMessage(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.failed_update_passenger));
            } else if (passengerAction != null && passengerAction.equalsIgnoreCase("delete")) {
                showMessage(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.failed_delete_passenger));
            }
        }
    }

    /**
     * The server's errorMessage is not shown; the generic error text is used instead.
     */
    @Override
    public void onPassengerAltError(String errorMessage) {

        dismissProgress();
        showMessage(getString(R.string.something_went_wrong));
    }

    /**
     * Does nothing while the activity is finishing. A non-null reply starts SMS retrieval, logs
     * the page view and opens the card list when saved cards exist, or the empty screen otherwise,
     * both under request code 123. A null reply shows the generic error.
     */
    @Override
    public void onPaymentCards(ABPaymentCardResponse response) {
        dismissProgress();
        if (!isFinishing()) {
            if (response != null) {

                startSmsRetrieval();

                appUtils.logEvent("Android_savedcards_pageviews");

                trackEvent("savedCards");

                if (response != null && response.getSavedCards() != null) {
                    Intent savedCardsIntent = new Intent(ABProfileDetailFragmentNewDesign.this, ABSavedCardsListFragment.class);
                    savedCardsIntent.putExtra("paymentCardResponse", response);
                    startActivityForResult(savedCardsIntent, 123);

                } else {
                    Intent savedCardsIntent = new Intent(ABProfileDetailFragmentNewDesign.this, ABSavedCardsEmptyFragment.class);
                    startActivityForResult(savedCardsIntent, 123);
                }
            } else {
                showMessage(getString(R.string.something_went_wrong));
            }

        }
    }
}
