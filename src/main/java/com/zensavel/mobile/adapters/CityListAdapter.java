/*
 * Lists city names in a flat ListView from the cities field, bolding the part that matches the
 * current query and showing a bus drawable chosen by whether type is the source or destination
 * string. getView binds the row and then, for a query of two or more characters, highlightMatch
 * rewrites that same row's text through the shared holder field. updateData swaps the list, query
 * and type without notifying, and getCount reads the swapped field rather than the list the
 * ArrayAdapter superclass was built with.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.Locale;

public class CityListAdapter extends ArrayAdapter<String> {
	private final Context context;
	/**
	 * Points at the row being bound; getView sets it and highlightMatch reads it, so the two must
	 * run in that order.
	 */
	private CityViewHolder holder;
	private final AppPreferences helper;
	private ArrayList<String> cities;
	private String query;
	private String type;

	public CityListAdapter(Context context,String type, int row, ArrayList<String> cities) {
		// The list goes to ArrayAdapter and is also kept in cities; getCount and getView read only
		// the field.
		super(context, row, cities);
		this.cities = cities;
		this.context = context;
		this.helper = AppPreferences.getInstance();
		this.type = type;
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

		// Case is ignored under Locale.US and only the first occurrence is bolded; "vi" in
		// "Vijayawada" gives start 0 and end 2, and no match sets the plain name.
		int matchStart = resultString.toLowerCase(Locale.US).indexOf(
				searchString.toLowerCase(Locale.US));
		int matchEnd = matchStart + searchString.length();

		if (matchStart != -1) {
			Spannable spanString = new SpannableString(resultString);
			ColorStateList textColor = new ColorStateList(
					new int[][] { new int[] {} }, new int[] { Color.BLACK });
			TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
					Typeface.BOLD, -1, textColor, null);
			spanString.setSpan(highlightSpan, matchStart, matchEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.cityView.setText(spanString);
		} else {
			holder.cityView.setText(resultString);
		}
	}
	/**
	 * This method is used to update the dataset.
	 */
	public void updateData(ArrayList<String> cities,String query,String type) {
		// No notify call follows, so the new list, query and type take effect at the next redraw
		// the caller starts.
		this.cities = cities;
		this.query=query;
		this.type=type;
	}
	
	@Override
	public int getCount() {
		// Counted from the field, so after updateData the count follows the new list.
		return cities.size();
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_citylist, parent, false);
			holder = new CityViewHolder();
			holder.cityView =  row.findViewById(R.id.cityTextView);
			holder.busIcon =  row.findViewById(R.id.busImageView);
			holder.cityView.setTypeface(helper.getLightTypeface());

			row.setTag(holder);
		} else {
			holder = (CityViewHolder) row.getTag();
		}
		// Plain text is set first and replaced by the highlighted version only when the query is
		// long enough.
		holder.cityView.setText(cities.get(position));
		holder.cityView.setTag(position);
		if(query!=null && query.length()>1){
			highlightMatch(cities.get(position), query);
		}
		// Clearing the image first means a recycled row shows no drawable when type matches
		// neither string, instead of the previous city's.
		holder.busIcon.setImageDrawable(null);
		if(type.equalsIgnoreCase(context.getString(R.string.source))){
			holder.busIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231259));
		}else if(type.equalsIgnoreCase(context.getString(R.string.destination))){
			holder.busIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231552));
		}

		return row;
	}

	class CityViewHolder {
		TextView cityView;
		ImageView busIcon;
	}
}
