/*
 * Renders wallet transaction rows: reference, signed and coloured amount, a type icon, date,
 * optional expiry, status, description, type, and the promotional and non-promotional balances. A
 * row is inflated only when no recycled view is given, and its views are cached in a
 * TransactionViewHolder stored as the tag. setTransactions swaps the backing list and asks for a
 * redraw, and getCount reads that list, treating null as empty. Several model strings are compared
 * or parsed directly, so the type and status must be non-null, and amounts and balances must be
 * numeric text.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.datamodel.ABAbhiCashTransaction;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

public class TransactionListAdapter extends ArrayAdapter<ABAbhiCashTransaction> {

    /**
     * Source for getCount and getView; setTransactions replaces it wholesale.
     */
    private ArrayList<ABAbhiCashTransaction> items;

    private final Context context;

    public TransactionListAdapter(Context context, int textViewResourceId,
                                  ArrayList<ABAbhiCashTransaction> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
		AppPreferences.getInstance();
    }

    /**
     * Stores the given list reference rather than a copy, then triggers a redraw.
     */
    public void setTransactions(ArrayList<ABAbhiCashTransaction> transactions) {
        items = transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        if (items != null)
            return items.size();
        else
            return  0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TransactionViewHolder holder;
        ABAbhiCashTransaction transaction;


        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.row_transactionslist, parent, false);

            holder = new TransactionViewHolder();
            holder.dateTextView = (ABCustomTextView) convertView.findViewById(R.id.transactionDateTextView);
            holder.descriptionTextView = (ABCustomTextView) convertView.findViewById(R.id.transactionDescriptionTextView);
            holder.referenceTextView = (ABCustomTextView) convertView.findViewById(R.id.transactionReferenceTextView);
            holder.fareTextView = (ABCustomTextView) convertView.findViewById(R.id.transactionFareTextView);
            holder.statusTextView = (ABCustomTextView) convertView.findViewById(R.id.transactionStatusTextView);
            holder.statusImageView= (ImageView) convertView.findViewById(R.id.statusLayout);
            holder.typeTextView= (ABCustomTextView) convertView.findViewById(R.id.transactionTypeTextView);
            holder.promotionalTextView= (ABCustomTextView) convertView.findViewById(R.id.promotionalTextview);
            holder.nonPromotionalTextView= (ABCustomTextView) convertView.findViewById(R.id.nonpromotionalTextview);
            holder.expiryTextView= (ABCustomTextView) convertView.findViewById(R.id.expiryDateTextView);

            convertView.setTag(holder);
        }
        else {
            holder = (TransactionViewHolder) convertView.getTag();
        }

        transaction = items.get(position);

        holder.referenceTextView.setText(transaction.getReference());
        // Cleared first so that a missing amount, or a mode that is neither credit nor debit,
        // leaves the fare blank instead of showing a recycled row's value.
        holder.fareTextView.setText("");
        if (transaction.getAmount() != null && !TextUtils.isEmpty(transaction.getAmount())) {
            if (transaction.getTransaction_mode().equalsIgnoreCase(context.getString(R.string.credit))) {
                // Formats to two decimals, so an amount of "150.5" shows as the credit code, a
                // space, the rupee string and "150.50", in the success colour. Float.parseFloat
                // throws NumberFormatException for non-numeric text.
                holder.fareTextView.setText(context.getString(R.string.credit_code) + " " + context.getString(R.string.rupee_string) + String.format(
                    "%.2f", Float.parseFloat(transaction.getAmount())));
                holder.fareTextView.setTextColor(ContextCompat.getColor(context, R.color.successtextColor));
            }
            else if(transaction.getTransaction_mode().equalsIgnoreCase(context.getString(R.string.dedit))) {
                holder.fareTextView.setText(context.getString(R.string.debit_code) + " " + context.getString(R.string.rupee_string) + String.format(
                    "%.2f", Float.parseFloat(transaction.getAmount())));
                holder.fareTextView.setTextColor(ContextCompat.getColor(context, R.color.errorTextColor));
            }
        }

        // Chooses the status icon from the transaction type code, and any code not listed falls to
        // the spend-on-purchase icon. A switch on a String matches exactly, so the codes are case-
        // and whitespace-sensitive.
        switch (transaction.getTransaction_type()) {
            case "1116":
                holder.statusImageView.setImageResource(R.drawable.cancel_ticket_icon);
                break;
            case "1111":
                    holder.statusImageView.setImageResource(R.drawable.default_refund_promo_credit);
                break;
            case "1112":
                holder.statusImageView.setImageResource(2131230819);
                break;
            case "1117":
                 holder.statusImageView.setImageResource(R.drawable.default_cashback_credit);

                break;
            case "1114":
                holder.statusImageView.setImageResource(R.drawable.default_cashreverse_credit);
                break;
            case "1120":
                holder.statusImageView.setImageResource(2131230822);
                break;
            case "1119":
                holder.statusImageView.setImageResource(R.drawable.default_promocode_credit);

                break;
            case "1124":
                holder.statusImageView.setImageResource(R.drawable.default_hirebus_deit);

                break;
            default:
                holder.statusImageView.setImageResource(R.drawable.spend_on_purchase_icon);
                break;
        }

        // Prefers the value from getCreateDateTwfFormat and falls back to the raw create_date.
        if (transaction.getCreateDateTwfFormat() != null && !transaction.getCreateDateTwfFormat().isEmpty()) {
            holder.dateTextView.setText(transaction.getCreateDateTwfFormat());
        }
        else if (transaction.getCreate_date() != null && !transaction.getCreate_date().isEmpty()) {
            holder.dateTextView.setText(transaction.getCreate_date());
        }

        // The expiry line shows only when an expiry value is present and non-empty.
        if(transaction.getExpiry()!=null && !transaction.getExpiry().equalsIgnoreCase("")

                && transaction.getExpiry().length()>0){
            // The literal "0000-00-00" hides the expiry line just as an empty value does.
            if(!transaction.getExpiry().equalsIgnoreCase("0000-00-00")) {
                holder.expiryTextView.setText(context.getString(R.string.expires_on) + " " + transaction.getExpiry());
                holder.expiryTextView.setVisibility(View.VISIBLE);
            }else {
                holder.expiryTextView.setVisibility(View.GONE);
            }

        }else{
            holder.expiryTextView.setVisibility(View.GONE);
        }

        // Any status other than "Success", ignoring case, is shown as pending in the error colour;
        // the success branch writes the fixed word "Success".
        if (!transaction.getStatus().equalsIgnoreCase("Success")) {
            holder.statusTextView.setText(context.getString(R.string.pending));
                holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.errorTextColor));
        } else {
            holder.statusTextView.setText("Success");
            holder.statusTextView.setTextColor(ContextCompat.getColor(context, R.color.successtextColor));
        }

        // A null or empty description hides its view, so a recycled row never shows another
        // transaction's text.
        if(transaction.getDescription()!=null) {
            if (!transaction.getDescription().equalsIgnoreCase("")) {
                holder.descriptionTextView.setText(transaction.getDescription());
                holder.descriptionTextView.setVisibility(View.VISIBLE);
            } else
                holder.descriptionTextView.setVisibility(View.GONE);
        }
        else {
            holder.descriptionTextView.setVisibility(View.GONE);
        }
        holder.typeTextView.setText(transaction.getType());
        // Both balance lines are cleared before binding, so a transaction without balances shows
        // them empty.
        holder.promotionalTextView.setText("");
        holder.nonPromotionalTextView.setText("");

            if(transaction.getPromoBalance()!=null && !TextUtils.isEmpty(transaction.getPromoBalance())){
                SpannableString txtSpannable= new SpannableString("Promotional:");
                holder.promotionalTextView.setText(txtSpannable);

                Spannable spn = new SpannableString("\u20b9 " + String.format("%.2f", Float.parseFloat(transaction.getPromoBalance())));
                spn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textcolor)), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.promotionalTextView.append(spn);
            }

            // Same pattern as the promotional line, using the main balance.
            if(transaction.getMainBalance()!=null && !TextUtils.isEmpty(transaction.getMainBalance())){
                SpannableString txtSpannable= new SpannableString("Non-Promotional:");
                holder.nonPromotionalTextView.setText(txtSpannable);

                Spannable spn = new SpannableString("\u20b9 " + String.format("%.2f", Float.parseFloat(transaction.getMainBalance())));
                spn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textcolor)), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nonPromotionalTextView.append(spn);
            }



        return convertView;
    }

    /**
     * Holds the view lookups made once at inflation, so recycled rows skip findViewById.
     */
    static class TransactionViewHolder{
        private ABCustomTextView dateTextView;
        private ABCustomTextView descriptionTextView;
        private ABCustomTextView referenceTextView;
        private ABCustomTextView fareTextView;
        private ABCustomTextView statusTextView;
        private ABCustomTextView typeTextView;
        private ABCustomTextView promotionalTextView;
        private ABCustomTextView expiryTextView;
        private ABCustomTextView nonPromotionalTextView;
        private ImageView statusImageView;


    }
}
