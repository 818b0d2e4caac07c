/*
 * Collects feedback from the user on a screen built as an activity, validates it and posts it to
 * the server. onCreate fills the subject spinner, pre-fills the contact fields from the stored
 * user, sets the input rules and wires the submit button. The button checks the fields in a fixed
 * order and hands an ABRequest to ABConnectionManager, which reports back through onLoginRetry or
 * onLoginRetryError. The shared submitted flag records whether the last send succeeded.
 * sendFeedbackAnalytics reads that flag when the screen closes through back, the toolbar home
 * button or the success dialog.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.OtherBusinessOptions;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements LoginRetryCallback so ABConnectionManager can deliver the result of a feedback send
 * back to this screen.
 */
public class ABWriteFeedbackFragment extends BaseActivity implements ABConnectionManager.LoginRetryCallback {
    private EditText nameEditText;

    private EditText mobileEditText;

    private EditText messageEditText;

    private EditText emailEditText;

    private Button writeFeedbackButton;

    private AppPreferences utils;

    private Spinner subjectSpinner;

    private String selectedSubject;

    private TextView errorTextView;

    private User user;

    /**
     * Mirrors the current name text; the name filter reads its length to tell whether the user is
     * typing the first character.
     */
    private StringBuilder nameBuffer;

    private TextInputLayout emailTextInputLayout;

    private AlertDialog dialog;

    /**
     * Set true only after the server reports success for a send; every failure path resets it to
     * false.
     */
    private boolean submitted = false;

    /**
     * Runs before each validation pass so that errors and focus left by a previous attempt do not
     * linger on fields that now pass.
     */
    private void clearErrors() {
        nameEditText.setError(null);
        nameEditText.clearFocus();

        mobileEditText.setError(null);
        mobileEditText.clearFocus();

        messageEditText.setError(null);
        messageEditText.clearFocus();

        emailEditText.setError(null);
        emailEditText.clearFocus();
    }

    /**
     * Reports whether the page closed after a successful send, plus the chosen subject, name and
     * mobile when present. Any exception is printed and swallowed, so tracking never blocks
     * closing the screen.
     */
    private void sendFeedbackAnalytics() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page_viewed", "YES");
            if (submitted) {
                params.put("is_submitted", "YES");
            } else {
                params.put("is_submitted", "NO");
            }

            // selectedSubject is set only by the submit button, so it stays null if the user never
            // pressed it.
            if (selectedSubject != null) {
                params.put("feed", selectedSubject);
            }
            if (nameEditText.getText().toString().length() > 0) {
                params.put("name", nameEditText.getText().toString());
            }
            if (mobileEditText.getText().toString().length() > 0) {
                params.put("mobile", mobileEditText.getText().toString());
            }
            utils.trackEvent("android_write_feed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves user null when no user is stored, which later makes onCreate send an empty key and
     * skip pre-filling the form.
     */
    private void loadUser() {
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }

    /**
     * Requires a local part of letters, digits, underscore, hyphen or plus, with optional
     * dot-separated segments, then an @, a domain label, and a final dot segment of at least two
     * letters. A domain with no dot fails because that last segment is mandatory.
     */
    private boolean isValidEmail(String email) {
        String email_pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(email_pattern);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Any transport-level failure lands here: it drops the progress indicator, shows a generic
     * error and marks the feedback as not submitted.
     */
    @Override
    public void onLoginRetryError(String error) {
        dismissProgress();
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(getString(R.string.something_went_wrong));
        submitted = false;
    }


    /**
     * Hides the keyboard, records analytics with the current submitted state and closes the
     * screen; the toolbar home button also routes here.
     */
    @Override
    public void onBackPressed() {
        utils.hideKeyboard(this);
        sendFeedbackAnalytics();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abwrite_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        getSupportActionBar().setTitle(AppPreferences.getInstance().applyRegularFont("Feedback"));

        // utils is assigned here and is used by every listener wired below, so this assignment
        // must stay before them.
        utils = AppPreferences.getInstance();
        utils.sendScreenName("Write Feedback");

        errorTextView = (TextView) findViewById(R.id.errorTextView);
        TextView feedbackOnTextView = (TextView) findViewById(R.id.feedbackonTextView);
        writeFeedbackButton = (Button) findViewById(R.id.writefeedbackButton);
        subjectSpinner = (Spinner) findViewById(R.id.spinner);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        emailTextInputLayout = (TextInputLayout) findViewById(R.id.emailTextInputLayout);

        nameEditText.setTypeface(utils.getDefaultTypeface());
        emailEditText.setTypeface(utils.getDefaultTypeface());
        mobileEditText.setTypeface(utils.getDefaultTypeface());
        messageEditText.setTypeface(utils.getDefaultTypeface());
        feedbackOnTextView.setTypeface(utils.getRegularTypeface());
        writeFeedbackButton.setTypeface(utils.getLightTypeface());

        nameBuffer = new StringBuilder();

        loadUser();

        // Fixed entries come first, then optional entries from server-provided options and the
        // prime flag, and last Offers and Customer service; the spinner shows them in this order.
        List<String> subject = new ArrayList<>();
        subject.add("Android App");
        subject.add("Operator");

        subject.add(getString(R.string.hotels_tab));

        if (utils.getOtherBusinessOptions() != null && utils.getOtherBusinessOptions().size() > 0) {

            // Sorts the list returned by getOtherBusinessOptions by ascending getPos, so when both
            // are enabled the trains and rentals labels are added in that position order.
            Collections.sort(utils.getOtherBusinessOptions(), new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    return ((OtherBusinessOptions) obj1).getPos() - (((OtherBusinessOptions) obj2).getPos());
                }
            });

            for (OtherBusinessOptions options : utils.getOtherBusinessOptions()) {
                // Only ids 4 and 2 add a label, and only when enabled; null entries and other ids
                // are skipped.
                if (options != null && options.getId() == 4 && options.isEnable()) {
                    subject.add(getString(R.string.trains_tab));
                } else if (options != null && options.getId() == 2 && options.isEnable()) {
                    subject.add(getString(R.string.rentals_tab));
                }
            }

        }

        // The prime entry is added only when the stored flag equals "1", ignoring case.
        if (utils != null && utils.getPrimeEnabled() != null && utils.getPrimeEnabled().equalsIgnoreCase("1")) {
            subject.add("AbhiBus Prime");
        }


        subject.add("Offers");
        subject.add("Customer service");

        ArrayAdapter<String> subjectData = new ArrayAdapter<String>(this,
                R.layout.spinner_item_feedback, subject);

        subjectSpinner.setAdapter(subjectData);

        // Created once and reused by every submit press; each press overwrites its fields before
        // sending.
        final ABRequest request = new ABRequest();
        // A logged-in user's key goes into the request and their details pre-fill the form;
        // without a user the key is sent as an empty string.
        if (user != null) {
            if (user.getKey() != null) {
                request.setKey(user.getKey());
            }
            if (user.getName() != null) {
                nameEditText.setText(user.getName());
            }
            if (user.getEmail() != null) {
                emailEditText.setText(user.getEmail());
            }
            if (user.getMobileNumber() != null) {
                mobileEditText.setText(user.getMobileNumber());
            }
        } else {
            request.setKey("");
        }

        // Alphabets only
        InputFilter filter = new InputFilter() {


            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                try {
                    // When the name is empty, input whose first character is not a letter or digit
                    // is dropped. A leading digit then still fails the letters-only test below, so
                    // in effect the name must start with a letter. For example, typing a space
                    // into an empty field is rejected.
                    if (nameBuffer.length() == 0 && source.length() > 0) {
                        char first = source.charAt(0);
                        // the name may not start with a symbol
                        if (!Character.isLetterOrDigit(first))
                            return "";
                    }

                    // Deletions reach the filter with an empty source, and returning it unchanged
                    // lets them through.
                    if (source.equals("")) { // for backspace
                        return source;
                    }
                    // Accepts typed or pasted text only if every character is a letter or a space:
                    // pasting "Ann Lee" passes, while "Ann1" is rejected as a whole.
                    if (source.toString().matches("[a-zA-Z ]+")) {
                        return source;
                    }
                    // On rejection the buffer is reset to the unchanged field text, so the
                    // emptiness check above stays accurate.
                    nameBuffer = new StringBuilder();
                    nameBuffer.append(dest.toString());
                    return "";
                } catch (Exception e) {

                    e.printStackTrace();
                }
                return "";
            }
        };
        // The custom filter runs before the 30-character length limit.
        nameEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(30)});

        nameEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Keeps nameBuffer equal to the field text after every change, including deletions and
            // setText calls.
            public void afterTextChanged(Editable s) {
                try {

                    nameBuffer = new StringBuilder();
                    nameBuffer.append(s.toString());
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clears the missing-message error as soon as any text is present.
                if (s.length() != 0) messageEditText.setError(null);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // When the keyboard action id is 6, the message field triggers the same submit
                // path as the button.
                if (actionId == 6) {
                    writeFeedbackButton.performClick();
                    handled = true;
                }
                return handled;
            }

        });

        writeFeedbackButton.setOnClickListener(new View.OnClickListener() {

            // Validation stops at the first failing field, in this order: name, email present,
            // email format, mobile present, mobile format, subject, message. The failing field
            // gets an error and focus.
            public void onClick(View v) {
                utils.hideKeyboard(ABWriteFeedbackFragment.this);
                clearErrors();
                if (nameEditText.getText().toString().equalsIgnoreCase("")) {
                    nameEditText.setError(getString(R.string.name_validation));
                    nameEditText.requestFocus();
                    return;
                } else {
                    nameEditText.setError(null);
                    nameEditText.clearFocus();
                }
                if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                    emailEditText.setError(getString(R.string.email_validation));
                    emailEditText.requestFocus();
                    return;
                } else {
                    emailTextInputLayout.setError(null);
                }
                if (!isValidEmail(emailEditText.getText().toString())) {
                    emailEditText.setError(getString(R.string.validemail_validation));
                    emailEditText.requestFocus();
                    return;
                } else {
                    emailEditText.setError(null);
                    emailEditText.clearFocus();
                }
                if (mobileEditText.getText().toString().equalsIgnoreCase("")) {
                    mobileEditText.setError(getString(R.string.enter_mobile_validation));
                    mobileEditText.requestFocus();
                    return;
                }
                // The mobile number must start with 6, 7, 8 or 9 and be exactly 10 characters. A
                // 10-character entry starting with 7 passes, a 9-character one starting with 7
                // fails the length check, and anything starting with 5 fails at once.
                if (mobileEditText.getText().toString().startsWith("6") || mobileEditText.getText().toString().startsWith("7") || mobileEditText.getText().toString().startsWith("8") || mobileEditText.getText().toString().startsWith("9")) {
                    if (mobileEditText.getText().toString().length() != 10) {
                        mobileEditText.setError(getString(R.string.validmobile_validation));
                        mobileEditText.requestFocus();
                        return;
                    } else {
                        mobileEditText.setError(null);
                        mobileEditText.clearFocus();
                    }
                } else {
                    mobileEditText.setError(getString(R.string.validmobile_validation));
                    mobileEditText.requestFocus();
                    return;
                }

                selectedSubject = subjectSpinner.getSelectedItem().toString();

                if (selectedSubject == null) {
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText(getString(R.string.subject_validation));
                    return;
                } else {
                    errorTextView.setVisibility(View.GONE);
                }

                if (messageEditText.getText().toString().equalsIgnoreCase("")) {
                    messageEditText.setError(getString(R.string.message_validation));
                    messageEditText.requestFocus();
                    return;
                } else {
                    messageEditText.setError(null);
                    messageEditText.clearFocus();
                }

                // The request is filled from the form only after every check passes; the ticket
                // number is sent as null.
                request.setCustomer_name(nameEditText.getText().toString());
                request.setMobile_no(mobileEditText.getText().toString());
                request.setSubject(selectedSubject);
                request.setEmail_id(emailEditText.getText().toString());
                request.setComments(messageEditText.getText().toString());
                request.setTicket_no(null);
                // This progress indicator is dismissed in onLoginRetry or in onLoginRetryError.
                showDefaultProgress();
                ABConnectionManager.getInstance().sendUserComments(request, ABWriteFeedbackFragment.this);

            }

        });
    }


    /**
     * Dismisses a success dialog that is still showing, so its window is not leaked when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The home button runs the back path, which already finishes the activity; the super result is
     * returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            utils.hideKeyboard(this);
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the server response to a feedback send. Only a status equal to "Success", ignoring
     * case, counts as submitted; a missing response, a missing status or any other status shows an
     * error instead.
     */
    @Override
    public void onLoginRetry(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null) {
            if (loginResponse.getStatus() != null) {
                if (loginResponse.getStatus().equalsIgnoreCase("Success")) {
                    submitted = true;
                    // Clears the form and resets the spinner to its first entry before the success
                    // dialog appears.
                    nameEditText.setText("");
                    emailEditText.setText("");
                    mobileEditText.setText("");
                    messageEditText.setText("");
                    subjectSpinner.setSelection(0);
                    // The dialog is skipped while the activity is already finishing.
                    if (!isFinishing()) {
                        dialog = new AlertDialog.Builder(ABWriteFeedbackFragment.this).create();
                        dialog.setMessage(utils.applyLightFont(getString(R.string.feedback_success_message)));
                        // Pressing OK records analytics with submitted set to true and closes the
                        // screen; touches outside the dialog do not dismiss it.
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        sendFeedbackAnalytics();
                                        finish();

                                    }
                                });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // After the clear, the logged-in user's contact fields are put back, so only
                    // the subject and message end up empty.
                    if (user != null) {
                        if (user.getName() != null) {
                            nameEditText.setText(user.getName());
                        }
                        if (user.getEmail() != null) {
                            emailEditText.setText(user.getEmail());
                        }
                        if (user.getMobileNumber() != null) {
                            mobileEditText.setText(user.getMobileNumber());
                        }
                    }
                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    // Prefers the server's message and falls back to a generic string when none is
                    // sent.
                    if (loginResponse.getMessage() != null) {
                        errorTextView.setText(loginResponse.getMessage());
                    } else {
                        errorTextView.setText(getString(R.string.something_went_wrong));
                    }
                    submitted = false;
                }

            } else {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(getString(R.string.something_went_wrong));
                submitted = false;
            }
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(getString(R.string.something_went_wrong));
            submitted = false;
        }
    }

}
