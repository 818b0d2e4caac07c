// Stand-in for the PhonePe intent SDK: only set up here; nothing is ever paid through it.
package com.phonepe.intent.sdk.api;

import android.content.Context;

public class PhonePe {
    static Context context;

    public static void init(Context context) {
        PhonePe.context = context;
    }
}
