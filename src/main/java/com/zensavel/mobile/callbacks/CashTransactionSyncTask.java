/*
 * Runs one of three local-storage jobs for wallet transactions on a background thread, chosen by
 * the action code given at construction: store a server response, load what is stored, or clear
 * both tables. Storing rebuilds the balance-details row from the response, fills missing parts
 * with "0" or string-resource titles, and writes the transaction history by replacing, merging or
 * appending it, depending on mode. Both tables are read and written through SugarRecord.
 * Afterwards onPostExecute tells the listener the task finished and, for codes other than 0 and 2,
 * passes it the loaded lists and the response message.
 */
package com.zensavel.mobile.callbacks;

import android.content.Context;
import android.os.AsyncTask;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.datamodel.ABAbhiCashTransaction;
import com.zensavel.mobile.datamodel.ABAbhiCashTransactionResponse;
import com.zensavel.mobile.datamodel.ABTransactionDetails;
import com.app.abhibus.R;
import com.orm.SugarRecord;

import java.util.ArrayList;

/**
 * The String parameters are never read; all input comes through the constructor fields.
 */
public class CashTransactionSyncTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Receives the completion and result calls; may be null, in which case titles fall back to
     * literals and the add-value limits become null.
     */
    private final CashSyncListener listener;
    /**
     * Any code outside 0 to 2 matches no case, so doInBackground does no storage work and
     * onPostExecute passes the still-null lists to onSyncResult.
     */
    private final int action;
    /**
     * Server data written in action 0; its message is also forwarded to onSyncResult.
     */
    private ABAbhiCashTransactionResponse response = null;
    /**
     * Filled in doInBackground and read in onPostExecute; in action 0 the list loaded before any
     * deletion is what refresh mode writes back.
     */
    private ArrayList<ABAbhiCashTransaction> transactions = null;
    private ArrayList<ABTransactionDetails> details = null;
    /**
     * History write mode for action 0: null replaces the stored history; otherwise it is matched
     * case-insensitively against the refresh_mode and load_mode string resources.
     */
    private String mode;

    /**
     * With no listener and action 2, this clears both tables and reports nothing.
     */
    public CashTransactionSyncTask() {
        this(null, 2);
    }

    public CashTransactionSyncTask(CashSyncListener listener, int action) {
        this(listener, action, null);
    }

    /**
     * Leaves mode null, so action 0 replaces the whole stored history.
     */
    public CashTransactionSyncTask(CashSyncListener listener, int action, ABAbhiCashTransactionResponse response) {
        this.listener = listener;
        this.action = action;
        this.response = response;
    }

    public CashTransactionSyncTask(CashSyncListener listener, int action, ABAbhiCashTransactionResponse response, String mode) {
        this.listener = listener;
        this.action = action;
        this.response = response;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // 0: store the response, 1: load stored data, 2: clear stored data
            switch (action) {
                case 0:
                    // The stored history is read before anything is deleted, so refresh mode can
                    // save these rows again later in this case.
                    this.transactions = (ArrayList<ABAbhiCashTransaction>) SugarRecord.listAll(ABAbhiCashTransaction.class);
                    this.details = (ArrayList<ABTransactionDetails>) SugarRecord.listAll(ABTransactionDetails.class);
                    // Old details rows are removed from the table so that the row built below is
                    // the only stored one, but the in-memory list still holds them and the new row
                    // is appended after them.
                    if (this.details != null && this.details.size() > 0)
                        SugarRecord.deleteAll(ABTransactionDetails.class);
                    ABTransactionDetails transactionDetails = new ABTransactionDetails();
                    // With a null response the old details are still deleted and nothing replaces
                    // them.
                    if (response != null) {
                        if (response.getWallet_balance() != null)
                            transactionDetails.setWallet_balance(response.getWallet_balance());
                        // A missing balance or show flag defaults to "0", and a missing title
                        // falls back to a string resource read through the application object.
                        if (response.getNon_promotional() != null) {
                            if (response.getNon_promotional().getBalance() != null)
                                transactionDetails.setNonPromotional_balance(response.getNon_promotional().getBalance());
                            else
                                transactionDetails.setNonPromotional_balance("0");
                            if (response.getNon_promotional().getShow() != null)
                                transactionDetails.setNonPromotional_show(response.getNon_promotional().getShow());
                            else
                                transactionDetails.setNonPromotional_show("0");

                            if (response.getNon_promotional().getTitle() != null)
                                transactionDetails.setNonpromotional_title(response.getNon_promotional().getTitle());
                            else
                                transactionDetails.setNonpromotional_title(AbhiBus.getApp().getString(R.string.nonpromotional));
                        } else {
                            // Without a non-promotional block, all three fields get fixed
                            // defaults, and the title is a literal rather than the resource.
                            transactionDetails.setNonPromotional_balance("0");
                            transactionDetails.setNonPromotional_show("0");
                            transactionDetails.setNonpromotional_title("Non-Promotional Balance");
                        }
                        if (response.getPromotional() != null) {
                            if (response.getPromotional().getBalance() != null)
                                transactionDetails.setPromotional_balance(response.getPromotional().getBalance());
                            else
                                transactionDetails.setPromotional_balance("0");
                            if (response.getPromotional().getShow() != null)
                                transactionDetails.setPromotional_show(response.getPromotional().getShow());
                            else
                                transactionDetails.setPromotional_show("0");
                            // Title fallback order is the server value, then the resource read
                            // through the listener's context, then a literal.
                            if (response.getPromotional().getTitle() != null)
                                transactionDetails.setPromotional_title(response.getPromotional().getTitle());
                            else if (listener != null && listener.getContext() != null)
                                transactionDetails.setPromotional_title(listener.getContext().getString(R.string.promotional));
                            else
                                transactionDetails.setPromotional_title("Promotional Balance");
                        } else {
                            transactionDetails.setPromotional_balance("0");
                            transactionDetails.setPromotional_show("0");
                            transactionDetails.setPromotional_title("Promotional Balance");
                        }
                        if (response.getTransfer() != null)
                            transactionDetails.setTransfer(response.getTransfer());
                        else
                            transactionDetails.setTransfer("0");
                        // A missing limit is read from a resource through the listener's context,
                        // or becomes null when there is no listener.
                        if (response.getMax_AddValue() != null)
                            transactionDetails.setMax_AddValue(response.getMax_AddValue());
                        else
                            transactionDetails.setMax_AddValue((listener != null) ? listener.getContext().getString(R.string.max_Addvalue) : null);
                        if (response.getMin_AddValue() != null)
                            transactionDetails.setMin_AddValue(response.getMin_AddValue());
                        else
                            transactionDetails.setMin_AddValue((listener != null) ? listener.getContext().getString(R.string.min_Addvalue) : null);
                        // The new row goes at the end of the in-memory list and is then saved as
                        // the only stored details row.
                        this.details.add(transactionDetails);
                        transactionDetails.save();
                    }
                    // History is written only when the response carries at least one entry; a
                    // missing or empty history leaves the stored transactions as they were.
                    if (response != null && response.getHistory() != null && response.getHistory().size() > 0) {

                        try {
                            // Null mode deletes every stored transaction and saves a copy of each
                            // received entry.
                            if (mode == null) {
                                SugarRecord.deleteAll(ABAbhiCashTransaction.class);
                                for (ABAbhiCashTransaction entry : response.getHistory()) {
                                    // Each received entry's fields are copied into a new record
                                    // before saving, with wallet_balance blanked on every copy.
                                    ABAbhiCashTransaction abAbhiCashEntry = new ABAbhiCashTransaction();
                                    abAbhiCashEntry.setAmount(entry.getAmount());
                                    abAbhiCashEntry.setCreate_date(entry.getCreate_date());
                                    abAbhiCashEntry.setCreateDateTwfFormat(entry.getCreateDateTwfFormat());
                                    abAbhiCashEntry.setDescription(entry.getDescription());
                                    abAbhiCashEntry.setReference(entry.getReference());
                                    abAbhiCashEntry.setStatus(entry.getStatus());
                                    abAbhiCashEntry.setTransaction_mode(entry.getTransaction_mode());
                                    abAbhiCashEntry.setTransaction_type(entry.getTransaction_type());
                                    abAbhiCashEntry.setType(entry.getType());
                                    abAbhiCashEntry.setWallet_balance("");
                                    abAbhiCashEntry.setTransaction_id(entry.getTransaction_id());
                                    abAbhiCashEntry.setMainBalance(entry.getMainBalance());
                                    abAbhiCashEntry.setPromoBalance(entry.getPromoBalance());
                                    abAbhiCashEntry.setExpiry(entry.getExpiry());
                                    abAbhiCashEntry.setWtCreatedDt(entry.getWtCreatedDt());
                                    abAbhiCashEntry.save();
                                }
                            } else if (mode.equalsIgnoreCase((listener != null) ? listener.getContext().getString(R.string.refresh_mode) : null)) {
                                // Refresh mode empties the table, then saves the rows loaded at
                                // the start of this case followed by the received ones. For
                                // example, 20 stored and 10 received gives 30 rows, old first.
                                // With a null listener the mode is compared against null, which is
                                // false, so neither named mode runs.
                                SugarRecord.deleteAll(ABAbhiCashTransaction.class);
                                ArrayList<ABAbhiCashTransaction> list = new ArrayList<ABAbhiCashTransaction>();
                                for (ABAbhiCashTransaction abAbhiCashEntry : this.transactions) {
                                    list.add(abAbhiCashEntry);
                                }
                                for (ABAbhiCashTransaction abAbhiCashEntry : response.getHistory()) {
                                    list.add(abAbhiCashEntry);
                                }
                                for (ABAbhiCashTransaction entry : list) {
                                    ABAbhiCashTransaction abAbhiCashEntry = new ABAbhiCashTransaction();
                                    abAbhiCashEntry.setAmount(entry.getAmount());
                                    abAbhiCashEntry.setCreate_date(entry.getCreate_date());
                                    abAbhiCashEntry.setCreateDateTwfFormat(entry.getCreateDateTwfFormat());
                                    abAbhiCashEntry.setDescription(entry.getDescription());
                                    abAbhiCashEntry.setReference(entry.getReference());
                                    abAbhiCashEntry.setStatus(entry.getStatus());
                                    abAbhiCashEntry.setTransaction_mode(entry.getTransaction_mode());
                                    abAbhiCashEntry.setTransaction_type(entry.getTransaction_type());
                                    abAbhiCashEntry.setType(entry.getType());
                                    abAbhiCashEntry.setWallet_balance("");
                                    abAbhiCashEntry.setTransaction_id(entry.getTransaction_id());
                                    abAbhiCashEntry.setMainBalance(entry.getMainBalance());
                                    abAbhiCashEntry.setPromoBalance(entry.getPromoBalance());
                                    abAbhiCashEntry.setExpiry(entry.getExpiry());
                                    abAbhiCashEntry.setWtCreatedDt(entry.getWtCreatedDt());
                                    abAbhiCashEntry.save();
                                }
                            } else if (mode != null && mode.equalsIgnoreCase((listener != null) ? listener.getContext().getString(R.string.load_mode) : null)) {
                                // Load mode appends the received entries to the existing rows;
                                // nothing is deleted or deduplicated.
                                for (ABAbhiCashTransaction entry : response.getHistory()) {
                                    ABAbhiCashTransaction abAbhiCashEntry = new ABAbhiCashTransaction();
                                    abAbhiCashEntry.setAmount(entry.getAmount());
                                    abAbhiCashEntry.setCreate_date(entry.getCreate_date());
                                    abAbhiCashEntry.setCreateDateTwfFormat(entry.getCreateDateTwfFormat());
                                    abAbhiCashEntry.setDescription(entry.getDescription());
                                    abAbhiCashEntry.setReference(entry.getReference());
                                    abAbhiCashEntry.setStatus(entry.getStatus());
                                    abAbhiCashEntry.setTransaction_mode(entry.getTransaction_mode());
                                    abAbhiCashEntry.setTransaction_type(entry.getTransaction_type());
                                    abAbhiCashEntry.setType(entry.getType());
                                    abAbhiCashEntry.setWallet_balance("");
                                    abAbhiCashEntry.setTransaction_id(entry.getTransaction_id());
                                    abAbhiCashEntry.setMainBalance(entry.getMainBalance());
                                    abAbhiCashEntry.setPromoBalance(entry.getPromoBalance());
                                    abAbhiCashEntry.setExpiry(entry.getExpiry());
                                    abAbhiCashEntry.setWtCreatedDt(entry.getWtCreatedDt());
                                    abAbhiCashEntry.save();
                                }
                            }
                        } catch (Exception ex) {
                            // A failure part-way through keeps whatever rows were already saved.
                            ex.printStackTrace();
                        }
                        // reload whatever is stored now
                        this.transactions = null;
                        try {
                            // Reloads both tables so the fields handed to the listener match what
                            // is now stored, including rows saved before a failure.
                            this.transactions = (ArrayList<ABAbhiCashTransaction>) SugarRecord.listAll(ABAbhiCashTransaction.class);
                            this.details = (ArrayList<ABTransactionDetails>) SugarRecord.listAll(ABTransactionDetails.class);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }

                    }
                    break;
                case 1:
                    // The field is nulled first, so a failed read leaves it null.
                    this.transactions = null;
                    try {
                        this.transactions = (ArrayList<ABAbhiCashTransaction>) SugarRecord.listAll(ABAbhiCashTransaction.class);
                        this.details = (ArrayList<ABTransactionDetails>) SugarRecord.listAll(ABTransactionDetails.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    transactions = null;
                    try {
                        transactions = (ArrayList<ABAbhiCashTransaction>) SugarRecord.listAll(ABAbhiCashTransaction.class);
                        this.details = (ArrayList<ABTransactionDetails>) SugarRecord.listAll(ABTransactionDetails.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Each table is deleted only when rows were read; the fields are then set from
                    // a fresh read of the cleared tables.
                    if (transactions.size() != 0)
                        SugarRecord.deleteAll(ABAbhiCashTransaction.class);
                    if (details != null && details.size() > 0)
                        SugarRecord.deleteAll(ABTransactionDetails.class);

                    transactions = null;
                    details = null;
                    try {
                        transactions = (ArrayList<ABAbhiCashTransaction>) SugarRecord.listAll(ABAbhiCashTransaction.class);
                        this.details = (ArrayList<ABTransactionDetails>) SugarRecord.listAll(ABTransactionDetails.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // onFinished is called for every action when there is a listener; onSyncResult is called
        // only for codes other than 0 and 2, with the response message when a response was given
        // and null otherwise.
        super.onPostExecute(result);
        if (listener != null)
            listener.onFinished(result);
        if (response != null && (action != 0 && action != 2))
            listener.onSyncResult(transactions, details, action, response.getMessage());
        else if (action != 0 && action != 2)
            listener.onSyncResult(transactions, details, action, null);
    }

    /**
     * onFinished and onSyncResult run on the main thread from onPostExecute, while getContext is
     * also called from the background thread to resolve strings.
     */
    public interface CashSyncListener {
        void onFinished(boolean result);

        void onSyncResult(ArrayList<ABAbhiCashTransaction> transactions, ArrayList<ABTransactionDetails> details, int action, String message);

        Context getContext();
    }

}
