/*
 * Shows payment card type names in a list and bolds the part of each name that matches a search
 * keyword. updateData swaps in a new list and keyword. getView binds each name and, for keywords
 * of two or more characters, rewrites the text through highlightMatch, which writes through the
 * holder that getView has just set.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.Locale;

public class PaymentCardTypeAdapter extends ArrayAdapter<ABPaymentCardType> {
	
	private ArrayList<ABPaymentCardType> cardTypes;
	private final Context context;
	/**
	 * Holder of the row being bound; highlightMatch writes through it, so getView must set it
	 * before that call.
	 */
	private CardTypeViewHolder holder;
	private String highlightText;
	private final AppPreferences appUtils;
	public PaymentCardTypeAdapter(Context _activity, int textViewResourceId, ArrayList<ABPaymentCardType> msd){
		super(_activity,textViewResourceId,msd);
		this.cardTypes = msd;
		this.context = _activity;
		this.appUtils = AppPreferences.getInstance();
	}
	
	
	// Shows the matched part of the name in bold black
	private void highlightMatch(String wholeWord,String matchWord){
		// The search ignores case by lowercasing both strings with the US locale. Example: "Visa
		// Card" with "card" gives start 5 and end 9, so "Card" turns bold black; with no match the
		// plain name is shown.
		int startIndexofMatch = wholeWord.toLowerCase(Locale.US).indexOf(matchWord.toLowerCase(Locale.US));
		int endIndexOfMatch = startIndexofMatch + matchWord.length();
		if(startIndexofMatch != -1){
			
			Spannable spannable = new SpannableString(wholeWord);
			
			CharacterStyle cs = new TextAppearanceSpan(null, Typeface.BOLD, -1,
					new ColorStateList(new int[][] { new int[0] },
							new int[] { Color.BLACK }), null);
			spannable.setSpan(cs, startIndexofMatch, endIndexOfMatch, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.nameTextView.setText(spannable);
		}
		else{
			holder.nameTextView.setText(wholeWord);
		}
	}
	
	/**
	 * Only stores the list and keyword; no redraw is requested here, so rows change on the next
	 * getView pass.
	 */
	public void updateData(ArrayList<ABPaymentCardType> newData, String keyword){
		this.cardTypes = newData;
		this.highlightText = keyword;
	}

	@Override
	public int getCount() {
		return cardTypes.size();
	}

	static class CardTypeViewHolder{
		TextView nameTextView;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		View rowView = convertView;

		if(null == rowView){
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


			rowView = inflater.inflate(R.layout.row_monthlist, parent, false);
			holder = new CardTypeViewHolder();
			holder.nameTextView = rowView.findViewById(R.id.monthTextView);
			holder.nameTextView.setTypeface(appUtils.getLightTypeface());
			rowView.setTag(holder);
		}
		else{
			holder = (CardTypeViewHolder)rowView.getTag();
		}
		holder.nameTextView.setText(cardTypes.get(position).getPayTypeName());
		holder.nameTextView.setTag(position);
		// A keyword of one character or none leaves the plain name set above.
		if (highlightText != null && highlightText.length() > 1){
			highlightMatch(cardTypes.get(position).getPayTypeName(),highlightText);
		}
		return rowView;
	}


}
