// Stand-in for the CleverTap SDK (shrunk names as called): keeps events, profile and push token in memory.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;
    static boolean appForeground;
    static Activity currentActivity;

    private final String cleverTapId = UUID.randomUUID().toString();
    private String pushToken;
    private Location location;
    private boolean deviceNetworkInfoReporting;
    private f0 inboxListener;
    private CTInboxStyleConfig shownInboxStyle;
    public final List<String> events = new ArrayList<>();
    public final Map<String, Object> profile = new HashMap<>();

    /** getDefaultInstance */
    public static synchronized CleverTapAPI w2(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName, String channelDescription, int importance, boolean showBadge) {
    }

    /** setAppForeground */
    public static void x5(boolean foreground) {
        appForeground = foreground;
    }

    /** onActivityResumed */
    public static void g4(Activity activity) {
        currentActivity = activity;
    }

    /** onActivityPaused */
    public static void f4() {
        currentActivity = null;
    }

    public String getCleverTapID() {
        return cleverTapId;
    }

    /** getCleverTapID */
    public String o2() {
        return cleverTapId;
    }

    /** getDevicePushToken */
    public String B2(PushType type) {
        return pushToken;
    }

    /** pushFcmRegistrationId */
    public void O4(String token) {
        pushToken = token;
    }

    /** setLocation */
    public void O5(Location location) {
        this.location = location;
    }

    /** enableDeviceNetworkInfoReporting */
    public void U1(boolean enabled) {
        deviceNetworkInfoReporting = enabled;
    }

    /** pushEvent */
    public void P4(String eventName, Map<String, Object> eventActions) {
        events.add(eventName);
    }

    /** pushProfile */
    public void Y4(Map<String, Object> profileUpdate) {
        profile.putAll(profileUpdate);
    }

    /** onUserLogin */
    public void k4(Map<String, Object> profileUpdate) {
        profile.clear();
        profile.putAll(profileUpdate);
    }

    /** setCTNotificationInboxListener */
    public void z5(f0 listener) {
        inboxListener = listener;
    }

    /** initializeInbox: the stand-in inbox is ready at once and empty. */
    public void C3() {
        if (inboxListener != null) {
            inboxListener.l();
        }
    }

    /** getInboxMessageUnreadCount */
    public int N2() {
        return 0;
    }

    /** showAppInbox */
    public void Y5(CTInboxStyleConfig style) {
        shownInboxStyle = style;
    }
}
