/*
 * Shows payment type names in an ExpandableListView, grouped under header strings that key into
 * the cardTypes map. Each child row puts an ABPaymentCardType's pay type name in a single text
 * view, and when a query of two or more characters is set, highlightMatch bolds its first
 * case-insensitive match through the shared holder field. updateData swaps the map and query
 * without notifying, so the caller starts the redraw, and the group list itself is fixed at
 * construction.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PaymentTypeExpandableAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<String> groups;
	private HashMap<String, List<ABPaymentCardType>> cardTypes;
	/**
	 * Holder of the row being bound; getChildView sets it before calling highlightMatch, which
	 * writes to its text view.
	 */
	private PaymentTypeViewHolder holder;
	private String query;

	public PaymentTypeExpandableAdapter(Context context,List<String> groups, HashMap<String, List<ABPaymentCardType>> cardTypes) {
		this.context = context;
		this.groups = groups;
		this.cardTypes = cardTypes;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every group key must have a list in cardTypes; a missing key throws here and in
		// getChildrenCount.
		return cardTypes.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// getChild returns Object, so this cast relies on the map holding only ABPaymentCardType
		// lists.
		ABPaymentCardType cardType=(ABPaymentCardType) getChild(groupPosition, childPosition);

		View row = convertView;
		// Only a fresh row gets its view looked up and its light typeface set; a recycled row
		// returns its holder through the tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_monthlist, parent, false);
			holder= new PaymentTypeViewHolder();
			holder.monthView=row.findViewById(R.id.monthTextView);
			holder.monthView.setTypeface(AppPreferences.getInstance().
					getLightTypeface());

			row.setTag(holder);
		} else {
			holder = (PaymentTypeViewHolder) row.getTag();
		}
		holder.monthView.setText(cardType.getPayTypeName());
		holder.monthView.setTag(childPosition);

		// For example query "vis" on "Visa" bolds characters 0 to 3; a one-letter query leaves the
		// plain name.
		if(query!=null && query.length()>1){
			highlightMatch(cardType.getPayTypeName(), query);
		}
		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// No null check, unlike a missing-key fallback: each group string must map to a list.
		return cardTypes.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_header, parent, false);
		}
		// Header rows use the regular typeface with caps off and are rebuilt from the group string
		// on every call.
		TextView headerView =  row
				.findViewById(R.id.headerTextView);
		headerView.setAllCaps(false);
		headerView.setTypeface(AppPreferences.getInstance()
				.getRegularTypeface());
		headerView.setText(group);
		return row;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Method used to highlight the matched string in the Textview
	 * 
	 * @param resultString
	 *            String that is to be highlighted.
	 * @param searchString
	 *            User entered String.
	 */
	private void highlightMatch(String resultString, String searchString) {

		// Lowercasing both sides with Locale.US makes the match ignore case independently of the
		// device locale; the span runs from the match start for the query's length.
		int matchStart = resultString.toLowerCase(Locale.US).indexOf(
				searchString.toLowerCase(Locale.US));
		int matchEnd = matchStart + searchString.length();

		if (matchStart != -1) {
			Spannable spanString = new SpannableString(resultString);
			// One empty state set makes the colour black in every state, the span adds bold, and
			// size -1 leaves the text size alone.
			ColorStateList textColor = new ColorStateList(
					new int[][] { new int[] {} }, new int[] { Color.BLACK });
			TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
					Typeface.BOLD, -1, textColor, null);
			spanString.setSpan(highlightSpan, matchStart, matchEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.monthView.setText(spanString);
		} else {
			holder.monthView.setText(resultString);
		}
	}
	/**
	 * This method is used to update the dataset.
	 */
	public void updateData(HashMap<String, List<ABPaymentCardType>> cardTypes,String query) {
		// The group list is not replaced, so the new map must still have a list for every existing
		// group key.
		this.cardTypes=cardTypes;
		this.query=query;
		
	}
	class PaymentTypeViewHolder{
		TextView monthView;
	}
}
