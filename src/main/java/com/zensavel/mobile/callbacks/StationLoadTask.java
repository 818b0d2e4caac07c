/*
 * Off the main thread, it parses the bundled stations.json asset into an AbStationsResponse, calls
 * trackGuestUser and stores new notifications from the optional flags model. Back on the main
 * thread, it puts the station list on the AbhiBus singleton, appends any required station updates
 * from the flags and reports completion. AsyncTask runs doInBackground before onPostExecute, so
 * the list is replaced before the updates are appended and before the callback fires.
 */
package com.zensavel.mobile.callbacks;

import android.content.Context;
import android.os.AsyncTask;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.AbStationsResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads stations from the app's {@code assets/stations.json}, saves new notifications and then applies
 * optional station updates from {@link ABInitialFlagsModel}.
 */
public class StationLoadTask extends AsyncTask<String, String, AbStationsResponse> {

    private final StationLoadCallback callback;
    /**
     * May be null when the two-argument constructor is used. In that case no notifications are
     * saved and no station updates are appended.
     */
    private final ABInitialFlagsModel flags;
    /**
     * Filled from the flags inside saveNotifications. It stays null when the flags carry no
     * notification list, and the loop is then skipped.
     */
    private ArrayList<ABNotification> notifications;
    private final Context context;

    public StationLoadTask(StationLoadCallback callback, Context context, ABInitialFlagsModel initialFlagsModel) {
        this.callback = callback;
        this.flags = initialFlagsModel;
        this.context = context;
    }

    public StationLoadTask(StationLoadCallback callback, Context context) {
        this(callback, context, null);
    }

    @Override
    protected void onPreExecute() {
    }


    /**
     * Stores each notification from the flags that has an id, skipping those already present in
     * the Sugar table under that id. Every save also resets the notification view status to false.
     * It is called from doInBackground, so the lookups and saves stay off the main thread.
     */
    private void saveNotifications() {
        List<ABNotification> existingNotifications;
        if (flags != null){

            if(flags.getNotification()!=null)
                notifications = flags.getNotification();

            if(notifications != null && notifications.size() > 0){
                for (ABNotification notification: notifications) {
                    if(notification.getNotificationId()!=null){
                        AppPreferences.getInstance().logMessage("NOTIFICATION",notification.getTitle()+" "+notification.getExpDate());
                        // Type "3" entries may be stored twice. With zero or one matching row the
                        // notification is saved; with exactly two it is skipped. The equals call
                        // needs a non-null type, and a null type throws an exception that
                        // doInBackground discards.
                        if(notification.getNotificationType().equals("3")){
                            // to avoid duplicate notification add only two popups
                            existingNotifications = SugarRecord.find(ABNotification.class,"notification_id = ? ",notification.getNotificationId());
                            if(existingNotifications == null || existingNotifications.size()!=2){
                                notification.save();
                                AppPreferences.getInstance().setNotificationViewStatus(false);
                            }
                        }
                        else {
                            // avoid duplicate notification
                            existingNotifications = SugarRecord.find(ABNotification.class,"notification_id = ?",notification.getNotificationId());
                            // Any other type is saved only when no row with the same id exists
                            // yet, so a repeat of an already stored id is ignored.
                            if(existingNotifications == null || existingNotifications.size()<=0){
                                notification.save();
                                AppPreferences.getInstance().setNotificationViewStatus(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8 before Gson
     * maps it onto AbStationsResponse. An IOException, including the one thrown when the asset
     * cannot be opened, is printed and yields null. onPostExecute treats null as no new station
     * list.
     */
    private AbStationsResponse loadStations() {
        AbStationsResponse abStationsResponse = null;
        try {
            InputStream is = context.getApplicationContext().getAssets().open("stations.json");
            if (null != is) {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                abStationsResponse = gson.fromJson(json, AbStationsResponse.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return abStationsResponse;
    }

    @Override
    protected AbStationsResponse doInBackground(String... uri) {
        AbStationsResponse abStationsResponse = loadStations();
        AppPreferences.getInstance().trackGuestUser();
        // update notifications in this background task
        try {
            // Any exception from saving notifications is discarded, so the parsed stations still
            // reach onPostExecute.
            saveNotifications();
        } catch (Exception ignored) {
        }
        return abStationsResponse;
    }

    /**
     * Runs on the main thread after doInBackground, so the shared AbhiBus station list is written
     * here rather than on the background thread.
     */
    @Override
    protected void onPostExecute(AbStationsResponse abStationsResponse) {
        super.onPostExecute(abStationsResponse);
        // On a null result the stations field keeps its previous value, and the updates below are
        // appended to that list.
        if (abStationsResponse != null) {
            AbhiBus.getInstance().stations = abStationsResponse.getStationsList();
        }

        if (flags != null) {
            if (flags.getRequiredStationsUpdate() != null && flags.getRequiredStationsUpdate().size() > 0) {
                // The raw ArrayList types let the untyped update entries be added one by one after
                // the base list from the asset is in place. For example, 3 updates are added at
                // indexes 0, 1 and 2 of the update list, in that order.
                ArrayList stationArrayList = flags.getRequiredStationsUpdate();
                int count = stationArrayList.size();
                for (int i = 0; i < count; i++) {
                    ((ArrayList) AbhiBus.getInstance().stations).add(stationArrayList.get(i));
                }
            }
        }

        // The callback always receives true, whether or not the asset was parsed. A null callback
        // simply gets no notice.
        if (callback != null) {
            callback.onUpdateFinished(true);
        }
    }

    /**
     * Notifies the caller when station loading and the initial flag merge complete.
     */
    public interface StationLoadCallback {
        /**
         * @param stationsUpdated always {@code true} once loading has finished
         */
        void onUpdateFinished(boolean stationsUpdated);
    }
}
