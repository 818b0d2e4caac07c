// Stand-in for the OneSignal push SDK (shrunk names as called): settings and tags in memory; no push arrives.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneSignal {
    static final Map<String, String> tags = new HashMap<>();
    static final String userId = UUID.randomUUID().toString();
    static Builder builder;
    static LOG_LEVEL logLevel, visualLogLevel;

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    /** NotificationReceivedHandler */
    public interface x {
        /** notificationReceived */
        void a(OSNotification notification);
    }

    public static class Builder {
        final Context context;
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenNotificationsAreDisabled;
        x notificationReceivedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /** unsubscribeWhenNotificationsAreDisabled */
        public Builder d(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        /** setNotificationReceivedHandler */
        public Builder c(x handler) {
            notificationReceivedHandler = handler;
            return this;
        }

        public void init() {
            builder = this;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
        visualLogLevel = visualLevel;
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** sendTag */
    public static void l1(String key, String value) {
        sendTag(key, value);
    }

    /** deleteTag */
    public static void D(String key) {
        tags.remove(key);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId));
    }
}
