// Stand-in for the Adjust SDK (attribution and event tracking): keeps the config and the tracked events in memory.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    static AdjustConfig config;
    static String pushToken;
    static final List<AdjustEvent> events = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /**
     * Only records the event in memory; the Adjust SDK sends it to its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }
}
