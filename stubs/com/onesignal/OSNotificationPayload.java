// Stand-in for OneSignal's notification payload (shrunk name f: its launch URL).
package com.onesignal;

public class OSNotificationPayload {
    public String f;

    public OSNotificationPayload(String launchUrl) {
        this.f = launchUrl;
    }
}
