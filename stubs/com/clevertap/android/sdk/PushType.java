// Stand-in for the CleverTap SDK's push types.
package com.clevertap.android.sdk;

public enum PushType {
    FCM, XPS, HPS, BPS, ADM
}
