// Stand-in for the PayU SDK's entry point: keeps the context it is given.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    static Context context;

    public static void setInstance(Context context) {
        Payu.context = context;
    }
}
