/*
 * Clears the wallet tables in the background. doInBackground deletes every transaction row and
 * every balance-detail row through Sugar and reports with a Boolean whether both deletes finished.
 * The string parameters are never read.
 */
package com.zensavel.mobile.tasks;

import android.os.AsyncTask;

import com.zensavel.mobile.datamodel.ABAbhiCashTransaction;
import com.zensavel.mobile.datamodel.ABTransactionDetails;
import com.orm.SugarRecord;

/**
 * Run at sign-out, after the session is cleared: removes the signed-in user's wallet records
 * (transactions and balance details) from the Sugar tables, off the main thread.
 */
public class LogoutTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The deletes run in order. If the first succeeds and the second throws, the first
            // table stays empty and the task returns false.
            SugarRecord.deleteAll(ABAbhiCashTransaction.class);
            SugarRecord.deleteAll(ABTransactionDetails.class);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
