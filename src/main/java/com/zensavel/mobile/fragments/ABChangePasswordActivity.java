/*
 * Lets the signed-in user change their password through three masked fields. A tap on the button
 * (or Done on the confirm field) checks the fields in order and stops at the first failure,
 * marking that field. When every check passes, it fills an ABProfileRequest and sends it through
 * ABConnectionManager, with this activity as the callback. onLoginSuccess or onOtpError records
 * the outcome in passwordChanged and shows a dialog. The caller gets result code 1006, carrying
 * that flag and the attempt count, either on back or when the user acknowledges a successful
 * change.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABProfileRequest;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing OtpCallback lets ABConnectionManager report the server outcome back through
 * onLoginSuccess or onOtpError.
 */
public class ABChangePasswordActivity extends BaseActivity implements  ABConnectionManager.OtpCallback{

    private EditText currentPasswordField, newPasswordField, confirmPasswordField;
    private AppPreferences appUtils;
    private ImageView currentEyeIcon, newEyeIcon, confirmEyeIcon;
    private ABProfileRequest profileRequest;
    private User user;
    /**
     * Set true only when the server status is "Success" and set false on every other outcome. The
     * back handler and the dialog's OK button read it to decide the returned result and whether to
     * close.
     */
    private boolean passwordChanged;
    private AlertDialog alertDialog;
    /**
     * True means that field shows plain text. Each flag is flipped by its eye icon and applied by
     * the matching update method.
     */
    private boolean currentPasswordVisible, newPasswordVisible, confirmPasswordVisible;
    /**
     * Counts submissions that passed every field check, whether or not the network was available.
     * For example, one offline tap and one online tap give 2.
     */
    private int changeAttempts = 0;

    @Override
    public void onBackPressed() {
        // Keyboard is hidden before finishing. The result is always set here, so the caller
        // receives the success flag and attempt count even when the user leaves without changing
        // anything.
        appUtils.hideKeyboard(this);
        Intent intent = new Intent();
        intent.putExtra("password_change_success", passwordChanged);
        intent.putExtra("password_change_attempts", changeAttempts);
        setResult(1006, intent);
        finish();
    }

    /**
     * Removes error markers and focus from all three fields. It runs before each validation pass
     * so errors from an earlier tap do not linger, and again when the server replies.
     */
    private void clearErrors(){
        newPasswordField.setError(null);
        newPasswordField.clearFocus();
        confirmPasswordField.setError(null);
        confirmPasswordField.clearFocus();
        currentPasswordField.setError(null);
        currentPasswordField.clearFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Change Password");
        }
        currentPasswordField = (EditText) findViewById(R.id.currentPasswordEditText);
        newPasswordField = (EditText) findViewById(R.id.newPasswordEditText);
        confirmPasswordField = (EditText) findViewById(R.id.confirmPasswordEditText);
        currentEyeIcon = (ImageView) findViewById(R.id.eyeIcon_currentPassword);
        newEyeIcon = (ImageView) findViewById(R.id.eyeIcon_newPassword);
        confirmEyeIcon = (ImageView) findViewById(R.id.eyeIcon_confirmPassword);

        appUtils = AppPreferences.getInstance();
        currentPasswordField.setTypeface(appUtils.getDefaultTypeface());
        newPasswordField.setTypeface(appUtils.getDefaultTypeface());
        confirmPasswordField.setTypeface(appUtils.getDefaultTypeface());

        // Sets user from stored preferences. The button handler reads user's key, so this must run
        // before the listener can fire.
        initProfileRequest();
        // All three flags start false, and the update calls below apply them, so every field
        // begins masked with a closed-eye icon whatever the layout declares.
        currentPasswordVisible = newPasswordVisible = confirmPasswordVisible = false;
        final Button changeChangePasswordButton = (Button) findViewById(R.id.changePasswordButton);
        updateCurrentPasswordVisibility();
        updateNewPasswordVisibility();
        updateConfirmPasswordVisibility();
        changeChangePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh request is built on each tap so values from an earlier attempt are not
                // carried over. Each check below returns at its first failure, leaving the error
                // and focus on that field.
                profileRequest = new ABProfileRequest();
                profileRequest.setKey(user.getKey());
                profileRequest.setMethod("changePwd");
                clearErrors();
                if(currentPasswordField.getText().toString().isEmpty()){
                    currentPasswordField.setError(getString(R.string.currentpassword_validation));
                    currentPasswordField.requestFocus();
                    return;
                }
                // Minimum length is 4 characters: "abc" is rejected and "abcd" passes. The new and
                // confirm fields use the same rule.
                if(currentPasswordField.getText().toString().length()<4){
                    currentPasswordField.setError(getString(R.string.password_length_validation));
                    currentPasswordField.requestFocus();
                    return;
                }
                currentPasswordField.setError(null);
                profileRequest.setCh_currentPwd(currentPasswordField.getText().toString());
                currentPasswordField.clearFocus();

                if(newPasswordField.getText().toString().isEmpty()){
                    newPasswordField.setError(getString(R.string.password_validation));
                    newPasswordField.requestFocus();
                    return;
                }
                if(newPasswordField.getText().toString().length()<4){
                    newPasswordField.setError(getString(R.string.password_length_validation));
                    newPasswordField.requestFocus();
                    return;
                }
                // Case-sensitive comparison, so "Pass1" and "pass1" count as different and are
                // allowed.
                if(currentPasswordField.getText().toString().equals(newPasswordField.getText().toString())){
                    newPasswordField.requestFocus();
                    newPasswordField.setError(getString(R.string.matchcurrentpassword_validation));
                    return;
                }
                    newPasswordField.setError(null);
                    newPasswordField.clearFocus();
                    profileRequest.setCh_newPwd(newPasswordField.getText().toString());

                if(confirmPasswordField.getText().toString().isEmpty()){
                    confirmPasswordField.requestFocus();
                    confirmPasswordField.setError(getString(R.string.cfrmpassword_validation));
                    return;
                }
                if(confirmPasswordField.getText().toString().length()<4){
                    confirmPasswordField.setError(getString(R.string.password_length_validation));
                    confirmPasswordField.requestFocus();
                    return;
                }
                // Confirm must equal the new password exactly, character for character.
                if (!(confirmPasswordField.getText().toString().equals(newPasswordField.getText().toString()))){
                    confirmPasswordField.requestFocus();
                    confirmPasswordField.setError(getString(R.string.matchpassword_validation));
                    return;
                }
                confirmPasswordField.clearFocus();
                profileRequest.setCh_confPwd(confirmPasswordField.getText().toString());
                confirmPasswordField.setError(null);
                // Incremented only after every check passes and before the network check, so
                // offline attempts are counted too.
                changeAttempts += 1;
                // Offline, no request is sent; the flag is cleared and a no-connection dialog is
                // shown instead.
                if ((appUtils.isNetworkAvailable())) {

                    try {
                        // The progress indicator is shown before the async call. onLoginSuccess
                        // or onOtpError dismisses it.
                        showDefaultProgress();
                        ABConnectionManager.getInstance().changeUserPassword(profileRequest, ABChangePasswordActivity.this);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    passwordChanged = false;
                    showMessageDialog(getString(R.string.no_internet_connection));
                }
            }
        });
        // Each eye icon flips its own flag and reapplies masking and icon for that field only.
        currentEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPasswordVisible = !currentPasswordVisible;
                updateCurrentPasswordVisibility();
            }
        });
        newEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordVisible = !newPasswordVisible;
                updateNewPasswordVisibility();
            }
        });

        confirmEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPasswordVisible = !confirmPasswordVisible;
                updateConfirmPasswordVisibility();
            }
        });
        // Pressing Done on the confirm field runs the same path as tapping the button, including
        // validation.
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changeChangePasswordButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changeChangePasswordButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }


    /**
     * Copies the stored user into user, or sets it to null when none is stored.
     */
    private void initProfileRequest() {
        final ABRequest request = new ABRequest();
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
            request.setKey(user.getKey());
            request.setMethod("profile");
        } else {
            user = null;
        }
    }


    /**
     * The toolbar up arrow goes through onBackPressed, so it returns the same result as the
     * hardware back key.
     */
    public boolean onOptionsItemSelected(MenuItem buttons) {
        switch (buttons.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(buttons);
    }

    @Override
    public void onOtpError(String msg){
        // Dismisses the progress shown before the request and records failure. The dialog's OK
        // only closes the dialog, so the screen stays open for another try.
        dismissProgress();

        passwordChanged = false;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(appUtils.applyLightFont(msg));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLoginSuccess(ABLoginResponse response) {

        dismissProgress();
        clearErrors();
        if (response != null) {

            if(response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                Map<String,String> data = new HashMap<>();
                data.put("password_change_successful", "YES");
                appUtils.trackEvent("Android_Password_change", data );
                currentPasswordField.setText("");
                newPasswordField.setText("");
                confirmPasswordField.setText("");
                passwordChanged = true;
                showMessageDialog(response.getMessage() != null ? response.getMessage() : getString(R.string.success_change_password));
            } else {
                passwordChanged = false;
                showMessageDialog(response.getMessage() != null ? response.getMessage() : getString(R.string.unable_changepassword));
            }
        } else {
            passwordChanged = false;
            showMessageDialog(getString(R.string.unable_changepassword));
        }
    }

    /**
     * The OK button reads passwordChanged when tapped, not when the dialog is built. After a
     * success it returns result 1006 and closes the screen; after a failure it only dismisses the
     * dialog.
     */
    private void showMessageDialog(String message){
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(appUtils.applyLightFont(message));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (passwordChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("password_change_success", passwordChanged);
                    intent.putExtra("password_change_attempts", changeAttempts);
                    setResult(1006, intent);
                    finish();
                }
            }
        });
        alertDialog.show();
    }
    /**
     * A null transformation shows plain text and PasswordTransformationMethod masks it. The
     * drawable is loaded through ContextCompat, falling back to Resources.getDrawable if that
     * throws. The other two update methods follow the same pattern for their fields.
     */
    private void updateCurrentPasswordVisibility() {
        if (currentPasswordVisible) {
            try {
                currentEyeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_open));
            } catch (Exception e) {
                currentEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_open));
            }
            currentPasswordField.setTransformationMethod(null);
        } else {
            try {
                currentEyeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_closed));
            } catch (Exception e) {
                currentEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_closed));
            }
            currentPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    private void updateNewPasswordVisibility() {
        if (newPasswordVisible) {
            try {
                newEyeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_open));
            } catch (Exception e) {
                newEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_open));
            }
            newPasswordField.setTransformationMethod(null);
        } else {
            try {
                newEyeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_closed));
            } catch (Exception e) {
                newEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_closed));
            }
            newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    private void updateConfirmPasswordVisibility() {
        if (confirmPasswordVisible) {
            try {
                confirmEyeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_open));
            } catch (Exception e) {
                confirmEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_open));
            }
            confirmPasswordField.setTransformationMethod(null);
        } else {
            try {
                confirmEyeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_closed));
            } catch (Exception e) {
                confirmEyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_closed));
            }
            confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }
}
