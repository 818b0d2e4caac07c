/*
 * Shows the locally stored saved passengers as a list of inflated rows and lets the user add, edit
 * or delete them through a single dialog. An add saves the record locally with sync_status "false"
 * and then runs PassengerSyncTask, whose outcome arrives in onResult. An edit or delete sends an
 * ABRequest through ABConnectionManager, and the local store changes only when onPassengerAlt
 * reports "Success". The pendingAction field tells that shared callback which request is in
 * flight, while currentPassenger and pendingDeleteView carry the record it concerns. Three flags
 * record what changed and are handed back to the caller on back navigation.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both result callbacks so that server replies for edit and delete, and the sync
 * outcome for an add, all come back to this activity.
 */
public class ABPassengersActivity extends BaseActivity implements ABConnectionManager.PassengerAltCallback, PassengerSyncTask.PassengerSyncListener {

    private User user;
    /**
     * Reloaded from the local store on every list rebuild and again before an add, where its last
     * element supplies the base for the new id.
     */
    private ArrayList<ABPassengerInfo> passengers;
    /**
     * Shared by the list builder, the dialog and the callbacks. After a rebuild it holds the last
     * row's passenger. The dialog replaces it with the edited or new record, and onPassengerAlt
     * persists it when an update succeeds.
     */
    private ABPassengerInfo currentPassenger;
    private LinearLayout listLayout;
    private AlertDialog alertDialog;
    private Dialog addPassengerDialog;
    public TextView emptyView;
    /**
     * pendingAction holds "add", "update" or "delete". gender holds a code from the string
     * resources or the raw stored value, and the empty string means nothing is picked yet.
     */
    private String pendingAction, gender = "";
    Button addPassengerButton;
    private AppPreferences appUtils;
    /**
     * Each flag starts false in onCreate and is only ever set to true. Added is set when a new
     * record is saved locally; updated and deleted are set when the server confirms.
     */
    private boolean passengersUpdated, passengersAdded, passengersDeleted;
    private TextView nameTitleView, nameView, ageView, ageTitleView;
    public TextView genderTitleView, genderView;
    public ImageButton editButton, deleteButton;
    private EditText firstNameField, ageField;
    /**
     * The delete button that was tapped. Its tag, the passenger id, is read again when the request
     * is built and when the confirmed delete is applied locally.
     */
    private View pendingDeleteView;
    public TextView genderTextView;
    ImageButton maleButton, femaleButton;
    TextView genderErrorView;
    /**
     * Mirrors the name field's text. The name filter treats an empty buffer as meaning the next
     * insertion is the first character.
     */
    private StringBuilder nameBuffer;

    /**
     * Rebuilds every row from the local store, so it must run after each change. An empty or null
     * result hides the list and shows emptyView.
     */
    private void refreshPassengerList() {
        passengers = new ArrayList<>();
        // The result of listAll is cast to ArrayList and replaces the empty list created on the
        // line above.
        passengers = (ArrayList<ABPassengerInfo>) ABPassengerInfo.listAll(ABPassengerInfo.class);
        if (passengers != null && passengers.size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Old rows are cleared first. Without this, each refresh would append a second copy of
            // every passenger.
            listLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(ABPassengersActivity.this);
            for (int i = 0; i < passengers.size(); i++) {
                // The row view fields are overwritten on each pass, so after the loop they refer
                // only to the last row's views.
                View view = inflater.inflate(R.layout.row_passengerlist, null);
                nameView = view.findViewById(R.id.passengerNameTextView);
                nameTitleView = view.findViewById(R.id.passengerNameTitleTextView);
                ageView = view.findViewById(R.id.passengerAgeTextView);
                ageTitleView = view.findViewById(R.id.passengerAgeTitleTextView);
                genderTitleView = view.findViewById(R.id.passengerGenderTitleTextView);
                genderView = view.findViewById(R.id.passengerGenderTextView);
                editButton = view.findViewById(R.id.editButton);
                deleteButton = view.findViewById(R.id.deleteButton);
                nameView.setTypeface(appUtils.getLightTypeface());
                ageView.setTypeface(appUtils.getLightTypeface());
                genderView.setTypeface(appUtils.getLightTypeface());
                ageTitleView.setTypeface(appUtils.getLightTypeface());
                genderTitleView.setTypeface(appUtils.getLightTypeface());
                nameTitleView.setTypeface(appUtils.getLightTypeface());
                currentPassenger = passengers.get(i);
                if (currentPassenger != null) {
                    // Both buttons carry the passenger id as their tag, so the click handlers get
                    // the id without holding a row index.
                    editButton.setTag(currentPassenger.getPassengerid());
                    deleteButton.setTag(currentPassenger.getPassengerid());
                    String fullname = currentPassenger.getFullname() != null ? currentPassenger.getFullname() : " ";
                    appUtils.identity(fullname);
                    nameView.setText(fullname);
                    // The unit is appended with no space: an age of "25" shows as "25years", and a
                    // null age shows as "0years".
                    ageView.setText(currentPassenger.getAge() != null ? currentPassenger.getAge() + "years" : "0years");
                    genderView.setText(currentPassenger.getGender() != null ? currentPassenger.getGender() : " ");
                    genderView.invalidate();
                }
                // Opens the dialog in edit mode for the tagged id.
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null && v.getTag().toString() != null)
                            showPassengerDialog(v.getTag().toString());
                    }
                });
                // Only the positive button of the confirmation sends a delete request; cancel just
                // closes it.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            // Kept in a field because the request builder and onPassengerAlt both
                            // read the id from this view later.
                            pendingDeleteView = v;
                            alertDialog = new AlertDialog.Builder(ABPassengersActivity.this).create();
                            alertDialog.setMessage(appUtils.applyLightFont(getString(R.string.confirmation_delete)));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Set before the request so that onPassengerAlt takes its
                                    // delete branch.
                                    pendingAction = "delete";
                                    ABRequest request = new ABRequest();
                                    request.setKey(user.getKey());
                                    request.setPassenger_id(pendingDeleteView.getTag().toString());
                                    request.setMethod("delete");
                                    // Offline, only an alert is shown. No request is sent and the
                                    // local record stays.
                                    if (appUtils.isNetworkAvailable()) {
                                        try {
                                            showDefaultProgress();
                                            // The reply comes back through onPassengerAlt or
                                            // onPassengerAltError, and both dismiss the progress
                                            // shown just before.
                                            ABConnectionManager.getInstance().managePassengersList(request, ABPassengersActivity.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        showAlert(getString(R.string.no_internet_connection));

                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                });
                listLayout.addView(view);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored user into the field, or sets it to null when none is stored. Edit and
     * delete requests later read user.getKey() from it.
     */
    private void loadUserProfile() {
        ABRequest request = new ABRequest();
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
            request.setKey(user.getKey());
            request.setMethod("profile");
        } else {
            user = null;
        }
    }

    /**
     * Replaces the alertDialog field with a message dialog whose single button only closes it.
     */
    private void showAlert(String message) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(appUtils.applyLightFont(message));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The single button closes both this alert and the passenger dialog, then rebuilds the list. A
     * touch outside does not close it, so the refresh happens through the button.
     */
    private void showMessageAndRefresh(String message) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(appUtils.applyLightFont(message));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                addPassengerDialog.dismiss();
                refreshPassengerList();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // A passengerid of "0" opens the dialog for adding a new passenger; any other id edits that passenger
    private void showPassengerDialog(final String passengerid) {
        // The layout parameters are copied from the window and then widened, so the dialog fills
        // the screen width and keeps its content height.
        addPassengerDialog = new Dialog(ABPassengersActivity.this);
        addPassengerDialog.setContentView(R.layout.fragment_add_passenger);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = addPassengerDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        addPassengerButton = addPassengerDialog.findViewById(R.id.addPassenger_button);
        firstNameField = addPassengerDialog.findViewById(R.id.firstNameEditText);
        ageField = addPassengerDialog.findViewById(R.id.ageEditText);
        genderTextView = addPassengerDialog.findViewById(R.id.genderTextView);
        maleButton = addPassengerDialog.findViewById(R.id.maleImageButton);
        femaleButton = addPassengerDialog.findViewById(R.id.femaleImageButton);
        genderErrorView = addPassengerDialog.findViewById(R.id.gendererrorTextView);
        firstNameField.setTypeface(appUtils.getDefaultTypeface());
        ageField.setTypeface(appUtils.getDefaultTypeface());
        genderTextView.setTypeface(appUtils.getLightTypeface());
        genderErrorView.setTypeface(appUtils.getLightTypeface());
        // The buffer starts empty for each dialog. In edit mode it stays empty until the first
        // edit, because the text watcher is attached only after the stored name has been filled
        // in.
        nameBuffer = new StringBuilder();
        // Add mode: the button shows the save label, both gender icons are gray and no gender is
        // chosen. The click handler later tells the modes apart by that label.
        if (passengerid.equalsIgnoreCase("0")) {
            addPassengerButton.setText(getString(R.string.save));
            femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon_gray));
            maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.ic_male_gray_icon));
            gender = "";
        } else {
            addPassengerButton.setText(getString(R.string.update_passenger));
            List<ABPassengerInfo> matchedPassengers = null;
            try {
                // Looks the passenger up by id. An exception is printed and leaves the list null,
                // so currentPassenger is not replaced.
                matchedPassengers = ABPassengerInfo.find(ABPassengerInfo.class, "passengerid = ? ", passengerid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (matchedPassengers != null && matchedPassengers.size() > 0)
                currentPassenger = matchedPassengers.get(0);
            if (currentPassenger != null) {
                if (currentPassenger.getFullname() != null)
                    firstNameField.setText(currentPassenger.getFullname());
                // A null age is shown as "0".
                ageField.setText(currentPassenger.getAge() != null ? currentPassenger.getAge() : "0");
                gender = currentPassenger.getGender();
                if (gender != null) {
                    // Stored "Male"/"M" and "Female"/"F" are normalised to the code strings from
                    // resources, and the matching icon is highlighted.
                    if (gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("M")) {
                        gender = getString(R.string.malecode);
                        maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.male_icon));
                        femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon_gray));
                    } else if (gender.equalsIgnoreCase("Female") || gender.equalsIgnoreCase("F")) {
                        gender = getString(R.string.femalecode);
                        femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon));
                        maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.ic_male_gray_icon));
                    } else {
                        femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon_gray));
                        maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.ic_male_gray_icon));
                    }
                } else {
                    femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon_gray));
                    maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.ic_male_gray_icon));
                }

            }
        }
        // Selects female when gender is null, empty, "Male", "Female" or the male code. Any other
        // value, including the female code unless it equals "Female" ignoring case, leaves the
        // icons and gender unchanged.
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.hideKeyboard(ABPassengersActivity.this);
                if (gender != null) {
                    if (gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase(getString(R.string.malecode)) || gender.equalsIgnoreCase("Female") || gender.equalsIgnoreCase("")) {
                        femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon));
                        maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.ic_male_gray_icon));
                        gender = getString(R.string.femalecode);
                    }
                } else {
                    femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon));
                    maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.ic_male_gray_icon));
                    gender = getString(R.string.femalecode);
                }
            }
        });
        // Selects male when gender is null, empty, "Female", the female code, "M" or "Male". Other
        // values, including the male code unless it equals "M" or "Male", change nothing.
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.hideKeyboard(ABPassengersActivity.this);
                if (gender != null) {
                    if (gender.equalsIgnoreCase("Female") || gender.equalsIgnoreCase(getString(R.string.femalecode)) || gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("")) {
                        maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.male_icon));
                        femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon_gray));
                        gender = getString(R.string.malecode);
                    }
                } else {
                    maleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.male_icon));
                    femaleButton.setImageDrawable(ContextCompat.getDrawable(ABPassengersActivity.this, R.drawable.female_icon_gray));
                    gender = getString(R.string.malecode);
                }
            }
        });

        // Names accept letters and spaces only and may not start with a symbol
        firstNameField.setFilters(new InputFilter[]{new InputFilter() {
            // Runs on each insertion, before the length filter, and returns the text to insert;
            // returning "" drops the whole insertion.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // While the buffer is empty, an insertion starting with a character that is
                    // neither a letter nor a digit, such as a space or ".", is dropped. A leading
                    // digit passes this check but fails the pattern below.
                    if (nameBuffer.length() == 0 && source.length() > 0 && !Character.isLetterOrDigit(source.charAt(0)))
                        return "";
                    else if (source.equals(""))
                        return source;
                    else {
                        // The whole inserted chunk must match. Pasting "Ann2" drops all four
                        // characters rather than trimming the digit.
                        if (source.toString().matches("[a-zA-Z ]+")) {
                            return source;
                        } else {
                            // On rejection the buffer is reset to the text as it stood before the
                            // change.
                            nameBuffer = new StringBuilder();
                            nameBuffer.append(dest.toString());
                            return "";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception drops the insertion.
                    return "";
                }
            }
        }, new InputFilter.LengthFilter(30)});
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Each completed change copies the full field text into the buffer, keeping
                    // the first-character check in step with the field.
                    nameBuffer = new StringBuilder();
                    nameBuffer.append(editable.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Age accepts digits only
        ageField.setFilters(new InputFilter[]{new InputFilter() {
            // Drops any insertion that starts with a character that is neither a letter nor a
            // digit. Letters pass that check but fail the digits-only pattern.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    if (source.length() > 0 && !Character.isLetterOrDigit(source.charAt(0)))
                        return "";
                    else if (source.equals(""))
                        return source;
                    else {
                        if (source.toString().matches("[0-9]+")) {
                            return source;
                        } else
                            return "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, new InputFilter.LengthFilter(3)});
        // Checks run in order: the name must not be empty or a single space, must not start with a
        // space and must be at least 3 characters long. Then the age is checked, then the gender.
        // For example, "Al" gets the length error, and age "000" passes the "0"/"00" check but
        // parses to 0 and gets the under-3 error.
        addPassengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.hideKeyboard(ABPassengersActivity.this);
                if (firstNameField.getText().toString().equalsIgnoreCase("") || firstNameField.getText().toString().equalsIgnoreCase(" ")) {
                    firstNameField.setError(getString(R.string.fullname_validation));
                    firstNameField.requestFocus();
                } else if (firstNameField.getText().toString().startsWith(" ")) {
                    firstNameField.setError(getString(R.string.passengername_validation));
                    firstNameField.requestFocus();
                } else if (firstNameField.getText().toString().length() >= 3) {
                    firstNameField.setError(null);
                    firstNameField.clearFocus();
                    if (ageField.getText().toString().equalsIgnoreCase("") || ageField.getText().toString().equalsIgnoreCase(" ")) {
                        ageField.setError(getString(R.string.age_validation));
                        ageField.requestFocus();
                    } else if (ageField.getText().toString().equalsIgnoreCase("0") || ageField.getText().toString().equalsIgnoreCase("00")) {
                        ageField.setError(getString(R.string.age_invalid_validation));
                        ageField.requestFocus();
                    } else if (Integer.parseInt(ageField.getText().toString()) > 125) {
                        ageField.setError(getString(R.string.age_extra_validation));
                        ageField.requestFocus();
                    } else if (Integer.parseInt(ageField.getText().toString()) < 3) {
                        ageField.setError(getString(R.string.age_valid_validation));
                        ageField.requestFocus();
                    } else {
                        ageField.setError(null);
                        ageField.clearFocus();
                        // Both a null and an empty gender show the gender error and stop the save.
                        if (gender != null) {
                            if (gender.equalsIgnoreCase("")) {
                                genderErrorView.setVisibility(View.VISIBLE);
                            } else {
                                genderErrorView.setVisibility(View.GONE);
                                genderErrorView.invalidate();
                                // Mode is decided from the button label: the save label set in add
                                // mode means a new passenger; anything else means an update of
                                // passengerid.
                                Button button = (Button) v;
                                if (button.getText().toString() != null && button.getText().toString().equalsIgnoreCase(getString(R.string.save))) {
                                    currentPassenger = new ABPassengerInfo();
                                    // With a last stored id of "12" the new id is "121". An empty
                                    // store gives "1".
                                    passengers = (ArrayList<ABPassengerInfo>) ABPassengerInfo.listAll(ABPassengerInfo.class);
                                    // New id is the last stored id with "1" appended
                                    if (passengers.size() > 0)
                                        currentPassenger.setPassengerid(passengers.get(passengers.size() - 1).getPassengerid() + "1");
                                    else
                                        currentPassenger.setPassengerid(String.valueOf(1));
                                    currentPassenger.setFullname(firstNameField.getText().toString());
                                    currentPassenger.setAge(ageField.getText().toString());
                                    currentPassenger.setGender(gender);
                                    List<ABPassengerInfo> nameChecks = null;
                                    try {
                                        // Duplicate check is an exact full-name query on the local
                                        // store. An exception is printed and leaves nameChecks
                                        // null.
                                        nameChecks = ABPassengerInfo.find(ABPassengerInfo.class, "fullname = ? ", currentPassenger.getFullname());
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    if (nameChecks.size() == 0) {
                                        firstNameField.setError(null);
                                        // New records start with sync_status "false" before the
                                        // sync task runs.
                                        currentPassenger.setSync_status("false");
                                        ArrayList<ABPassengerInfo> allPassengers = (ArrayList<ABPassengerInfo>) ABPassengerInfo.listAll(ABPassengerInfo.class);
                                        // With 10 or more passengers already stored, the dialog
                                        // closes with an alert and nothing is saved.
                                        if (allPassengers != null && allPassengers.size() >= 10) {
                                            addPassengerDialog.dismiss();
                                            showAlert(getString(R.string.failed_all_added_passenger) + "10 passengers");
                                        } else {
                                            // Saved locally before the network check, so offline
                                            // the record stays stored with sync_status "false".
                                            currentPassenger.save();
                                            pendingAction = "add";
                                            passengersAdded = true;
                                            if (appUtils.isNetworkAvailable()) {
                                                // The outcome of this task is delivered to onResult.
                                                new PassengerSyncTask(ABPassengersActivity.this, ABPassengersActivity.this, "ABPassengersActivity").execute();
                                            } else
                                                showAlert(getString(R.string.no_internet_connection));
                                        }
                                    } else
                                        firstNameField.setError(getString(R.string.name_already_exists));
                                } else {
                                    currentPassenger = new ABPassengerInfo();
                                    // Re-reads the record for the edited id. get(0) needs that
                                    // record to exist in the local store.
                                    currentPassenger = (ABPassengerInfo) ABPassengerInfo.find(ABPassengerInfo.class, "passengerid = ? ", passengerid).get(0);
                                    ABRequest request = new ABRequest();
                                    request.setKey(user.getKey());
                                    request.setMethod("update");
                                    // The first word becomes first_name and all later words are
                                    // joined with single spaces into last_name. "ab cd ef" gives
                                    // "ab" and "cd ef". Repeated spaces produce empty parts that
                                    // add nothing.
                                    if (firstNameField.getText().toString() != null && firstNameField.getText().toString().contains(" ")) {
                                        String[] nameParts = firstNameField.getText().toString().split(" ");
                                        if (nameParts != null && nameParts.length > 0) {
                                            String firstName = "", lastName = "";
                                            for (int nameCounter = 0; nameCounter < nameParts.length; nameCounter++) {
                                                if (nameCounter == 0)
                                                    firstName = nameParts[0];
                                                if (nameCounter != 0 && !nameParts[nameCounter].isEmpty())
                                                    lastName += (lastName.isEmpty() ? "" : " ") + nameParts[nameCounter];
                                            }
                                            request.setFirst_name(firstName);
                                            request.setLast_name(lastName);
                                        }
                                    } else {
                                        // A name without a space goes entirely into first_name,
                                        // with an empty last_name.
                                        request.setFirst_name(firstNameField.getText().toString());
                                        request.setLast_name("");
                                    }
                                    request.setAge(ageField.getText().toString());
                                    request.setGender(gender);
                                    if (passengerid != null)
                                        request.setPassenger_id(passengerid);
                                    // These changes are made in memory only. onPassengerAlt saves
                                    // them on success; otherwise the store keeps the old values,
                                    // which the next refresh shows.
                                    currentPassenger.setFullname(firstNameField.getText().toString());
                                    currentPassenger.setAge(ageField.getText().toString());
                                    currentPassenger.setGender(gender);
                                    // Set before the request so that the callback takes the update
                                    // branch.
                                    pendingAction = "update";
                                    if (appUtils.isNetworkAvailable()) {
                                        try {
                                            showDefaultProgress();
                                            // The reply arrives in onPassengerAlt or
                                            // onPassengerAltError.
                                            ABConnectionManager.getInstance().managePassengersList(request, ABPassengersActivity.this);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        appUtils.hideKeyboard(ABPassengersActivity.this);
                                        showAlert(getString(R.string.no_internet_connection));
                                    }
                                }
                            }
                        } else {
                            genderErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    firstNameField.setError(getString(R.string.passengername_length_validation));
                    firstNameField.requestFocus();
                }
            }
        });
        addPassengerDialog.show();
    }

    /**
     * A transport error shows a generic alert. pendingAction and the local store are left
     * unchanged.
     */
    @Override
    public void onPassengerAltError(String rawContent) {
        dismissProgress();
        showAlert(getString(R.string.something_went_wrong));
    }

    @Override
    public void onResult(Boolean status, String message) {
        dismissProgress();
        if (status) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("is_traveller_added", "YES");
            appUtils.trackEvent("Android_Saved_passenger_details", properties);
            if (message == null) {
                message = getString(R.string.passenger_added);
            }
            showMessageAndRefresh(message);
            addPassengerDialog.dismiss();
            refreshPassengerList();
        } else {
            if (message == null) {
                message = getString(R.string.failed_add_passenger);
            }
            // On failure the dialog stays open until the alert's button closes it and rebuilds the
            // list.
            showMessageAndRefresh(message);
        }

    }

    @Override
    public void onPassengerAlt(ABPassengerResponse response) {
        dismissProgress();
        // Only a status equal to "Success", ignoring case, counts as success. A null response goes
        // to the failure branch.
        if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
            try {
                if (pendingAction != null && pendingAction.equalsIgnoreCase("update")) {
                    passengersUpdated = true;
                    if (currentPassenger != null) {
                        // Marking the record synced and saving it also persists the name, age and
                        // gender set before the request.
                        currentPassenger.setSync_status("true");
                        currentPassenger.save();
                        showMessageAndRefresh(response.getMessage() != null ? response.getMessage() : getString(R.string.passenger_updated));
                        addPassengerDialog.dismiss();
                        refreshPassengerList();
                    }
                } else if (pendingAction != null && pendingAction.equalsIgnoreCase("delete")) {
                    Map<String, String> properties = new HashMap<String, String>();
                    properties.put("is_traveller_deleted", "YES");
                    appUtils.trackEvent("Android_Saved_passenger_details", properties);
                    passengersDeleted = true;
                    // Removes every local row with the tapped button's id, then rebuilds the list.
                    ABPassengerInfo.deleteAll(ABPassengerInfo.class, "passengerid = ? ", pendingDeleteView.getTag().toString());
                    refreshPassengerList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Failure shows the server message if present, else a default. A failure while
            // pendingAction is "add" shows nothing here.
            if (pendingAction != null && pendingAction.equalsIgnoreCase("update"))
                showAlert(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.failed_update_passenger));
            else if (pendingAction != null && pendingAction.equalsIgnoreCase("delete"))
                showAlert(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.failed_delete_passenger));
        }
    }

    /**
     * Returns the three change flags to the caller with result code 1007 and finishes. The base
     * back handling is not called.
     */
    @Override
    public void onBackPressed() {
        appUtils.hideKeyboard(this);
        Intent intent = new Intent();
        intent.putExtra("passengers_updated", passengersUpdated);
        intent.putExtra("passengers_added", passengersAdded);
        intent.putExtra("passengers_deleted", passengersDeleted);
        setResult(1007, intent);
        finish();
    }

    /**
     * appUtils and both list views must be set before refreshPassengerList, which uses the
     * typefaces and toggles those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passengers);
        appUtils = AppPreferences.getInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Traveller Details");
        listLayout = findViewById(R.id.listViewLayout);
        emptyView = findViewById(R.id.emptyPassengersTextView);
        Button addButton = findViewById(R.id.addPassengerButton);
        // This placeholder user is replaced, or set to null, by loadUserProfile.
        user = new User();
        loadUserProfile();
        passengersDeleted = false;
        passengersUpdated = false;
        passengersAdded = false;
        refreshPassengerList();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" opens the dialog in add mode.
                showPassengerDialog("0");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through onBackPressed, so the same flags and result code are
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns this activity as the context.
     */
    public Context getContext() {
        return ABPassengersActivity.this;
    }
}
