// Stand-in for OneSignal's received notification (shrunk name a: its payload).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload a;

    public OSNotification(OSNotificationPayload payload) {
        this.a = payload;
    }
}
