// Stand-in for OneSignal's notification payload: its launch URL.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;

    public OSNotificationPayload(String launchUrl) {
        this.launchURL = launchUrl;
    }
}
