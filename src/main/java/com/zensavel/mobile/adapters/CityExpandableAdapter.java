/*
 * Shows city names in an ExpandableListView, with each header string in groups used as the key for
 * its list of names in the children map. Child rows get the light typeface and a bus drawable
 * picked by whether type equals the source or destination string; headers get the regular typeface
 * with caps turned off. Views are looked up on every bind rather than cached in a holder.
 * updateData replaces the map and type but calls no notify method, so the caller has to start the
 * redraw, and the group list stays as given to the constructor.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;
import java.util.List;

public class CityExpandableAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<String> groups;
	private HashMap<String, List<String>> children;
	/**
	 * Compared with the source and destination strings to pick the bus drawable for each row.
	 */
	private String type;

	public CityExpandableAdapter(Context context,String type, List<String> groups,
			HashMap<String, List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.type=type;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Every group key needs a list in the map, since a missing one throws here and in
		// getChildrenCount alike.
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String cityName = getChild(groupPosition, childPosition);

		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_citylist, parent, false);
		}
		// With no view holder kept, both views are found again on each call, for fresh and
		// recycled rows alike.
		TextView cityView =  row
				.findViewById(R.id.cityTextView);
		ImageView busIcon =  row
				.findViewById(R.id.busImageView);
		cityView.setTypeface(AppPreferences.getInstance()
				.getLightTypeface());
		cityView.setText(cityName);
		// The comparison ignores case; when type matches neither string the image is not touched,
		// so a recycled row keeps the drawable it already had.
		if(type.equalsIgnoreCase(context.getString(R.string.source))){
			busIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231259));
		}else if(type.equalsIgnoreCase(context.getString(R.string.destination))){
			busIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231552));
		}

		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the list size for the group's key directly, with no null check on the map or the
		// entry.
		return children.get(groups.get(groupPosition)).size();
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
	 * This method is used to update the dataset.
	 */
	public void updateData(HashMap<String, List<String>> children,String type) {
		// The group list is not replaced here, so the new map must still have a list for every
		// existing group key.
		this.children=children;
		this.type=type;
	}
}
