// Stand-in for the CleverTap SDK: keeps events, profile and push token in memory.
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
    private CTInboxListener inboxListener;
    private CTInboxStyleConfig shownInboxStyle;
    public final List<String> events = new ArrayList<>();
    public final Map<String, Object> profile = new HashMap<>();

    /**
     * The context is ignored; the SDK reads its account settings through it.
     */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    /**
     * Empty here, so no notification channel is created, unlike the SDK.
     */
    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName, String channelDescription, int importance, boolean showBadge) {
    }

    public static void setAppForeground(boolean foreground) {
        appForeground = foreground;
    }

    public static void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public static void onActivityPaused() {
        currentActivity = null;
    }

    public String getCleverTapID() {
        return cleverTapId;
    }

    public String getDevicePushToken(PushType type) {
        return pushToken;
    }

    public void pushFcmRegistrationId(String token) {
        pushToken = token;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void enableDeviceNetworkInfoReporting(boolean enabled) {
        deviceNetworkInfoReporting = enabled;
    }

    /**
     * Only the event name is kept; its properties are dropped, and nothing is sent.
     */
    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        events.add(eventName);
    }

    public void pushProfile(Map<String, Object> profileUpdate) {
        profile.putAll(profileUpdate);
    }

    public void onUserLogin(Map<String, Object> profileUpdate) {
        profile.clear();
        profile.putAll(profileUpdate);
    }

    public void setCTNotificationInboxListener(CTInboxListener listener) {
        inboxListener = listener;
    }

    /** The stand-in inbox is ready at once and empty. */
    public void initializeInbox() {
        if (inboxListener != null) {
            inboxListener.inboxDidInitialize();
        }
    }

    /**
     * Always 0 in this stub.
     */
    public int getInboxMessageUnreadCount() {
        return 0;
    }

    /**
     * Only stores the style; no inbox screen is opened.
     */
    public void showAppInbox(CTInboxStyleConfig style) {
        shownInboxStyle = style;
    }
}
