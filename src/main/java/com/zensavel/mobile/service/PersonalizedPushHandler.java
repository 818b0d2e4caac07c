/*
 * Records an analytics event when a push notification arrives whose launch URL has an "activity"
 * query parameter; the event is named "Personalized Push Received" and holds one entry mapping
 * "activity" to that parameter's value.
 */
package com.zensavel.mobile.service;

import android.net.Uri;

import com.zensavel.mobile.utils.AppPreferences;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.util.HashMap;

public class PersonalizedPushHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        String abURL = notification.payload.launchURL;
        if (null != abURL) {
            Uri uri = Uri.parse(abURL);
            if(null != uri) {
                // A notification without a launch URL, or whose URL lacks this parameter, yields
                // null here and logs nothing; an opaque URL such as "mailto:x" makes
                // getQueryParameter throw instead.
                String value = uri.getQueryParameter("activity");
                if (null != value) {
                    HashMap<String, String> eventDict = new HashMap<>();
                    eventDict.put("activity", value);
                    AppPreferences.getInstance().logMapEvent("Personalized Push Received", eventDict);
                }
            }
        }
    }


}
