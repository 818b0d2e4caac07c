/*
 * Uploads locally saved passengers that are not yet synced, then replaces the local passenger
 * table with the server's list, showing a progress dialog while this runs. doInBackground reads
 * the stored passengers and stops when there are more than the limit. Otherwise it prepares add
 * requests for rows whose sync status is "false", or asks the server for the list at once when
 * none are pending. onPostExecute sends the prepared add request, and onPassengerAlt marks the
 * pending rows synced and requests the list, which arrives in onPassenger. requests and prefs are
 * set in doInBackground and read later by onPostExecute and onPassengerAlt, and the callback that
 * ends the chain reports through onResult.
 */
package com.zensavel.mobile.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerList;
import com.zensavel.mobile.datamodel.ABPassengerRequest;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;

import java.util.ArrayList;

/**
 * Serves as its own callback for both the add call and the list call, so a single instance carries
 * state from upload through to refresh.
 */
public class PassengerSyncTask extends AsyncTask<String, String, Boolean> implements ABConnectionManager.PassengerAltCallback, ABConnectionManager.PassengerCallback {

    private final Context context;
    /**
     * Reused for three reads: all stored rows, then the rows pending sync, then the rows still
     * pending after upload.
     */
    private ArrayList<ABPassengerInfo> passengers;
    /**
     * onPassenger reports to the listener only when this is non-null.
     */
    private String tag;
    /**
     * Upper bound on stored passengers; above it nothing is uploaded, so 11 stored rows give the
     * failure message ending in "10 passengers".
     */
    private int maxPassengers = 10;
    private String message = "";
    /**
     * Last known outcome, overwritten at each step and reported by the step that ends the chain.
     */
    private boolean success;
    private ArrayList<ABPassengerRequest> requests;
    private PassengerSyncListener listener;
    private Dialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Read from the preference flag; while false, each run marks rows that have no sync status as
     * pending.
     */
    private boolean alreadySynced;

    /**
     * Sets no listener or tag, so the task syncs without reporting a result to anyone.
     */
    public PassengerSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPassengerAltError(String response) {
        success = false;
        AppPreferences.dismissDialog(progressDialog);
        if (listener != null)
            listener.onResult(success, context.getString(R.string.failed_add_passenger));
    }

    @Override
    public void onPassenger(ABPassengerResponse response) {
        // An exception that escapes the inner handling is swallowed by the outer catch, so no
        // result is reported in that case.
        try {
            if (response != null && (response.getStatus() != null && response.getStatus()
                    .equalsIgnoreCase("Success"))) {
                try {
                    if (response.getPassengers() != null && response.getPassengers().size() > 0) {
                        // Local rows are deleted only when the server returned at least one
                        // passenger; an empty list keeps them and leaves success at its earlier
                        // value.
                        SugarRecord.deleteAll(ABPassengerInfo.class);
                        for (ABPassengerList list : response.getPassengers()) {
                            ABPassengerInfo newPassenger = new ABPassengerInfo();
                            // The full name is the first name, a space, then the last name. "Ravi"
                            // and "Rao" give "Ravi Rao", and a missing first name leaves a leading
                            // space before the last name.
                            StringBuilder name = new StringBuilder();
                            if (list.getFirst_name() != null && !TextUtils.isEmpty(list.getFirst_name()))
                                name.append(list.getFirst_name());
                            if (list.getLast_name() != null && !TextUtils.isEmpty(list.getLast_name())) {
                                name.append(" ");
                                name.append(list.getLast_name());
                            }
                            newPassenger.setFullname(name.toString());
                            // A missing age or gender defaults to "0" or "M", the same defaults
                            // used when uploading.
                            if (list.getAge() != null)
                                newPassenger.setAge(list.getAge());
                            else
                                newPassenger.setAge("0");
                            if (list.getGender() != null)
                                newPassenger.setGender(list.getGender());
                            else
                                newPassenger.setGender("M");
                            if (list.getId() != null)
                                newPassenger.setPassengerid(list.getId());
                            // Preference fields are copied one at a time and only when present;
                            // absent ones keep the new record's defaults.
                            if (list.getPreferences() != null) {
                                if (list.getPreferences().getChildBerthFlag() != null)
                                    newPassenger.setChildBerthFlag(list.getPreferences().getChildBerthFlag());
                                if (list.getPreferences().getConcessionOpted() != null)
                                    newPassenger.setConcessionOpted(list.getPreferences().getConcessionOpted());
                                if (list.getPreferences().getConcessionType() != null)
                                    newPassenger.setConcessionType(list.getPreferences().getConcessionType());
                                if (list.getPreferences().getPassengerNationality() != null)
                                    newPassenger.setPassengerNationality(list.getPreferences().getPassengerNationality());
                                if (list.getPreferences().getPassengerBedrollChoice() != null)
                                    newPassenger.setPassengerBedrollChoice(list.getPreferences().getPassengerBedrollChoice());
                                if (list.getPreferences().getPassengerIcardFlag() != null)
                                    newPassenger.setPassengerIcardFlag(list.getPreferences().getPassengerIcardFlag());
                                if (list.getPreferences().getForGoConcessionOpted() != null)
                                    newPassenger.setForGoConcessionOpted(list.getPreferences().getForGoConcessionOpted());
                                if (list.getPreferences().getPassengerFoodChoice() != null)
                                    newPassenger.setPassengerFoodChoice(list.getPreferences().getPassengerFoodChoice());
                                if (list.getPreferences().getPassengerBerthChoice() != null)
                                    newPassenger.setPassengerBerthChoice(list.getPreferences().getPassengerBerthChoice());
                            }
                            // Marked synced so the next run does not upload the server's rows
                            // again.
                            newPassenger.setSync_status("true");
                            newPassenger.save();
                        }
                        success = true;
                        AppPreferences.dismissDialog(progressDialog);
                    } else {
                        AppPreferences.dismissDialog(progressDialog);
                    }
                } catch (Exception ex) {
                    success = false;
                    ex.printStackTrace();
                    AppPreferences.dismissDialog(progressDialog);
                }
            } else {
                success = false;
                AppPreferences.dismissDialog(progressDialog);
            }
            // Only tagged tasks report from here.
            if (tag != null) {
                if (listener != null)
                    listener.onResult(success, message);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String response) {
        // The dialog is dismissed and the listener is told of this failure.
        AppPreferences.dismissDialog(progressDialog);
        success = false;
        if (listener != null)
            listener.onResult(success, context.getString(R.string.failed_add_passenger));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created on the main thread before the background work starts; the later
        // callbacks dismiss it through AppPreferences.dismissDialog.
        progressDialog = AppPreferences.showProgressDialog(context);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // The preference flag records whether a first successful upload has already happened.
        prefs = PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp());
        alreadySynced = prefs.getBoolean("Sync Passenger v.2.5.1", false);
        try {
            passengers = (ArrayList<ABPassengerInfo>) SugarRecord.listAll(ABPassengerInfo.class);
            // passengers saved before the first sync are marked as not synced
            if (!alreadySynced && passengers != null && passengers.size() > 0) {
                for (ABPassengerInfo info : passengers) {
                    if (info.getSync_status() == null) {
                        info.setSync_status("false");
                        info.save();
                    }
                }
            }
        } catch (Exception ex) {
        }
        try {
            // The limit is checked against all stored passengers, synced or not.
            if (passengers != null && passengers.size() > maxPassengers) {
                message = context.getString(R.string.failed_all_added_passenger) + maxPassengers + " passengers";
                success = false;
            } else {
                // Only rows whose sync status is "false" are uploaded; rows synced earlier are
                // left out.
                passengers = (ArrayList<ABPassengerInfo>) SugarRecord.find(ABPassengerInfo.class, "syncStatus=?", "false");
                if (passengers != null && passengers.size() > 0) {
                    requests = new ArrayList<>();
                    for (ABPassengerInfo info : passengers) {
                        ABPassengerRequest request = new ABPassengerRequest();
                        if (info.getFullname() != null && info.getFullname().contains(" ")) {
                            // The full name is split on spaces. The first word becomes the first
                            // name, and the remaining words are joined with single spaces, so "Ravi
                            // Kumar Rao" gives "Ravi" and "Kumar Rao".
                            String[] splitted = info.getFullname().split(" ");
                            if (splitted.length > 0) {
                                String lastName = "";
                                String firstName = "";
                                for (int i = 0; i < splitted.length; i++) {
                                    if (i == 0)
                                        firstName = splitted[0];
                                    if (i != 0)
                                        lastName = lastName.isEmpty() ? splitted[i] : lastName + " " + splitted[i];
                                }
                                request.setFirst_name(firstName);
                                request.setLast_name(lastName);
                            }
                        } else {
                            // A name with no spaces, or a null name, is sent whole as the first
                            // name with an empty last name.
                            request.setFirst_name((info.getFullname() != null) ? info.getFullname() : "");
                            request.setLast_name("");
                        }
                        request.setAge((info.getAge() != null) ? info.getAge() : "0");
                        request.setGender((info.getGender() != null) ? info.getGender() : "M");
                        requests.add(request);
                    }
                    if (passengers != null && passengers.size() > 0) {
                        // Nothing is uploaded yet: onPostExecute reports this failure when it cannot
                        // send, and onPassengerAlt replaces it with the server's answer.
                        success = false;
                        message = context.getString(R.string.failed_add_passenger);
                        // Returning true makes onPostExecute send the add request.
                        return true;
                    }
                } else {
                    // Nothing is pending, so the server list is requested at once, with success
                    // preset to true for onPassenger to report.
                    ABRequest request = new ABRequest();
                    request.setKey(AppPreferences.getInstance().getUser().getKey());
                    success = true;
                    ABConnectionManager.getInstance().getPassengersList(request, this);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        // False covers the over-limit case, the nothing-pending case and any exception.
        // onPostExecute then dismisses the dialog and reports the current success and message. In
        // the nothing-pending case that is success with an empty message, and onPassenger may
        // report again when the list arrives.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Uploading needs both prepared requests and a network. Without a network the prepared
        // add-failed message is reported, and pending rows stay "false" for a later run.
        if (aBoolean && AppPreferences.getInstance().isNetworkAvailable()) {
            ABRequest request = new ABRequest();
            request.setMethod("add");
            request.setKey(AppPreferences.getInstance().getUser().getKey());
            request.setPassengers_list(requests);
            ABConnectionManager.getInstance().managePassengersList(request, this);
        } else {
            AppPreferences.dismissDialog(progressDialog);
            if (listener != null) {
                listener.onResult(success, (message != null) ? message : context.getString(R.string.failed_add_passenger));
            }
        }
    }

    @Override
    public void onPassengerAlt(ABPassengerResponse response) {
        try {
            if (response != null) {
                if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                    try {
                        passengers = (ArrayList<ABPassengerInfo>) SugarRecord.find(ABPassengerInfo.class, "syncStatus=?", "false");
                        if (passengers != null && passengers.size() > 0) {
                            for (ABPassengerInfo info : passengers) {
                                info.setSync_status("true");
                                info.save();
                            }
                        }
                        if (!alreadySynced) {
                            // prefs was set in doInBackground, which runs before onPostExecute
                            // starts the add call that leads here.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("Sync Passenger v.2.5.1",true);
                            editor.apply();
                        }
                        passengers = (ArrayList<ABPassengerInfo>) SugarRecord.find(ABPassengerInfo.class, "syncStatus=?", "false");
                        if (passengers != null)
                            AppPreferences.getInstance().logMessage("Passenger Size", String.valueOf(passengers.size()));
                        ABRequest passengerListRequest = new ABRequest();
                        passengerListRequest.setKey(AppPreferences.getInstance().getUser().getKey());
                        success = true;
                        // The server's message, or the passenger_added text, is kept so
                        // onPassenger reports it after the list refresh.
                        message = ((response.getMessage() != null) ? response.getMessage() : context.getString(R.string.passenger_added));
                        ABConnectionManager.getInstance().getPassengersList(passengerListRequest, this);
                    } catch (Exception e) {
                        // If marking the rows or starting the list request throws, the chain ends
                        // here with a failure report.
                        AppPreferences.dismissDialog(progressDialog);
                        e.printStackTrace();
                        success = false;
                        message = ((response.getMessage() != null) ? response.getMessage() : context.getString(R.string.failed_add_passenger));
                        if (listener != null)
                            listener.onResult(success, message);
                    }
                } else {
                    AppPreferences.dismissDialog(progressDialog);
                    success = false;
                    message = ((response.getMessage() != null) ? response.getMessage() : context.getString(R.string.failed_add_passenger));
                    if (listener != null)
                        listener.onResult(success, message);
                }
            } else {
                AppPreferences.dismissDialog(progressDialog);
                success = false;
                message = context.getString(R.string.failed_add_passenger);
                if (listener != null)
                    listener.onResult(success, message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Main constructor; a non-null tag lets onPassenger report to the listener.
     */
    public PassengerSyncTask(PassengerSyncListener listener, Context context, String tag) {
        this.listener = listener;
        this.context = context;
        this.tag = tag;
        message = "";
    }

    /**
     * Receives the outcome and a message that can be shown to the user.
     */
    public interface PassengerSyncListener {
        void onResult(Boolean aBoolean, String message);
    }
}
