// Stand-in for the PayU custom browser (payment gateway): every payment fails, unless a test sets paid.
package com.payu.custombrowser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.custombrowser.bean.CustomBrowserConfig;

public class CustomBrowser {
    private static boolean paidForTest;

    /** For tests only: makes the payments that follow answer paid (true) or failed (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void addCustomBrowser(Activity activity, final CustomBrowserConfig config, final PayUCustomBrowserCallback callback) {
        final boolean paid = paidForTest;
        // Ignores activity and opens no payment page, unlike PayU; the outcome arrives later on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String response = "{\"status\":\"" + (paid ? "success" : "failure") + "\",\"txnid\":\"" + config.transactionId + "\"}";
                if (paid) {
                    callback.onPaymentSuccess(response, response);
                } else {
                    callback.onPaymentFailure(response, response);
                }
            }
        });
    }
}
