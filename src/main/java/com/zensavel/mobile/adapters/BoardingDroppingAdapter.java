/*
 * Feeds an ExpandableListView with boarding or dropping points grouped under header strings, where
 * each string in groups is the key for its list of ABBoardingOrDroppingInfo in the children map.
 * getChildView inflates or reuses a row and fills place, time and landmark. It then bolds the part
 * of the place name that matches the current query through highlightMatch, and shows the selected
 * icon when the row matches the boarding name held in the fragment's searchData. type is assigned
 * only in updateData, so that call must come before any child row is drawn. The holder field is
 * shared state: each getChildView call resets it, and highlightMatch writes into the row it points
 * at.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BoardingDroppingAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private List<String> groups;
	private HashMap<String, List<ABBoardingOrDroppingInfo>> children;
	/**
	 * Holder of the row currently being bound; getChildView reassigns it on every call so
	 * highlightMatch can reach that row's views without taking them as a parameter.
	 */
	private BoardingDroppingViewHolder holder;
	private final AppPreferences helper;
	/**
	 * Search text from the last updateData; highlighting runs only when it has two or more
	 * characters.
	 */
	private String query;
	/**
	 * Decides whether landmarks appear, by comparison with the boarding prompt string; null until
	 * updateData runs.
	 */
	private String type;
	private final ABBoardingDroppingSeatSelectionFragment fragment;

	public BoardingDroppingAdapter(ABBoardingDroppingSeatSelectionFragment fragment, List<String> groups,
			HashMap<String, List<ABBoardingOrDroppingInfo>> children) {
		// The same fragment object serves as the Context for inflating rows and reading string
		// resources.
		this.context = fragment;
		this.fragment = fragment;
		this.groups = groups;
		this.children = children;
		helper = AppPreferences.getInstance();
	}

	@Override
	public ABBoardingOrDroppingInfo getChild(int groupPosition, int childPosition) {
		// Looks up the group's key in the map and then indexes that list; a key with no list gives
		// a NullPointerException here, while getChildrenCount reports 0 for such a group.
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ABBoardingOrDroppingInfo boardingDroppingInfo = getChild(groupPosition, childPosition);

		View row = convertView;
		// Views are looked up and given the light typeface only for a fresh row; a recycled row
		// brings its holder back through its tag, so findViewById runs once per row.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_boardngdropnglist, parent, false);
			holder = new BoardingDroppingViewHolder();
			holder.placeView = (TextView) row.findViewById(R.id.cityTextView);
			holder.timeView = (TextView) row.findViewById(R.id.timeTextView);
			holder.landmarkView = (TextView) row.findViewById(R.id.landmarkTextView);
			holder.selectedIcon = (ImageView) row.findViewById(R.id.selectedImageView);
			holder.placeView.setTypeface(helper.getLightTypeface());
			holder.timeView.setTypeface(helper.getLightTypeface());
			holder.landmarkView.setTypeface(helper.getLightTypeface());
			row.setTag(holder);
		} else {
			holder = (BoardingDroppingViewHolder) row.getTag();
		}
		holder.placeView.setText(boardingDroppingInfo.getPlaceName());
		holder.placeView.setTag(childPosition);
		holder.timeView.setText(boardingDroppingInfo.getPlaceTimeTwfFormat());
		holder.timeView.setTag(childPosition);
		holder.selectedIcon.setTag(childPosition);
		// The icon is hidden on every bind, so a recycled row drops the visibility it had for its
		// previous child before the selection check below decides again.
		holder.selectedIcon.setVisibility(View.GONE);

		// Landmarks show only in the boarding list and only when non-empty; both else branches
		// hide the view so a recycled row never keeps an old landmark.
		if(type.equalsIgnoreCase(context.getString(R.string.boarding_promt))){
			if(boardingDroppingInfo.getLandMark()!=null && boardingDroppingInfo.getLandMark().length()>0){
				holder.landmarkView.setVisibility(View.VISIBLE);
				holder.landmarkView.setText(boardingDroppingInfo.getLandMark());
				holder.landmarkView.setTag(childPosition);
			}else{
				holder.landmarkView.setVisibility(View.GONE);
			}
		}else{
			holder.landmarkView.setVisibility(View.GONE);
		}

		// A one-character query leaves the plain text set above; for example query "ku" on
		// "Kukatpally" bolds characters 0 to 2.
		if(query!=null && query.length()>1){
			highlightMatch(boardingDroppingInfo.getPlaceName(), query);
		}
		
		// The map check compares references, so the icon can appear only while the adapter holds
		// the fragment's own boardingDroppingMap and a boarding point has an id and name; the
		// row's place text is then compared with that name ignoring case.
		if(getChildrenMap()==fragment.boardingDroppingMap && fragment.searchData.getBoardingMapId()!=null && fragment.searchData.getBoardingName()!=null){
			if(holder.placeView.getText().toString().equalsIgnoreCase(fragment.searchData.getBoardingName()))
				holder.selectedIcon.setVisibility(View.VISIBLE);
		}
		
		
		return row;
	}
	/**
	 * Used to get HashMap of list Items.
	 */
	public HashMap<String, List<ABBoardingOrDroppingInfo>> getChildrenMap() {
		return children;
	}

	/**
	 * This method is used to update the dataset.
	 */
	public void updateData(HashMap<String, List<ABBoardingOrDroppingInfo>> children,String query,
			ArrayList<String> split,String type) {
		// All four fields are replaced before notifyDataSetChanged so the redraw sees a matching
		// map, group list, query and type; the strings in split are used as keys into the new map.
		this.children=children;
		this.query=query;
		this.groups=split;
		this.type=type;
		notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null map or a group key with no list, so such a header is drawn with no
		// children.
		if (children != null && children.get(groups.get(groupPosition)) != null) {
				return children.get(groups.get(groupPosition)).size();
			}
			return 0;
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
	 * This class is used to hold the views.
	 */
	class BoardingDroppingViewHolder {
		TextView placeView;
		TextView timeView;
		TextView landmarkView;
		ImageView selectedIcon;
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

		// Both strings are lowercased with Locale.US so the match ignores case the same way on any
		// device locale; only the first occurrence is found, and the end is the match start plus
		// the query length, e.g. "pet" in "Ameerpet" spans 5 to 8.
		int matchStart = resultString.toLowerCase(Locale.US).indexOf(
				searchString.toLowerCase(Locale.US));
		int matchEnd = matchStart + searchString.length();

		if (matchStart != -1) {
			Spannable spanString = new SpannableString(resultString);
			// A single empty state set maps every view state to black; the span also makes the
			// match bold, and a size of -1 leaves the text size unchanged.
			ColorStateList textColor = new ColorStateList(
					new int[][] { new int[] {} }, new int[] { Color.BLACK });
			TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
					Typeface.BOLD, -1, textColor, null);
			spanString.setSpan(highlightSpan, matchStart, matchEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Replaces the plain text getChildView set on the holder's place view with the styled
			// copy.
			holder.placeView.setText(spanString);
		} else {
			holder.placeView.setText(resultString);
		}
	}

}
