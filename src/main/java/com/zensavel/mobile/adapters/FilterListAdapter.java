/*
 * Shows one checkbox per filter option and keeps the host activity's filter lists in step with
 * what the user ticks. The activity's emptyString field selects the category. When it equals the
 * travels, boarding point or dropping point string, the matching list (searchFilters2,
 * boardingFilters2 or droppingFilters) and the matching modified flag on expandableSearch are
 * updated, and every tick also adds to the combined searchFilters list. getView both wires the
 * click listener and restores each box from the category list plus the local checkedStates array,
 * so ticks survive row recycling. updateFilters swaps the option list and clears the local ticks.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

public class FilterListAdapter extends ArrayAdapter<FilterModel> {
	
	/**
	 * Options shown; a position in this list also indexes checkedStates and is stored as the
	 * checkbox tag.
	 */
	private ArrayList<FilterModel> filters;
	private final ABSearchBusActivityNew activity;
	/**
	 * Ticks made through this adapter, one per position; rebuilt whenever the option list is
	 * replaced, so its length matches filters after construction or updateFilters.
	 */
	private boolean[] checkedStates;
	private final Context context;
	private final AppPreferences appUtils;
	/**
	 * Index of the last matching entry found while unticking; the value is kept between clicks.
	 */
	private int matchIndex = 0;
	/**
	 * Latest filter built or found by a click; on untick it names the entry to drop from
	 * searchFilters.
	 */
	private ABSearchFilter selectedFilter = new ABSearchFilter();
	public FilterListAdapter(ABSearchBusActivityNew _activity, int textViewResourceId, ArrayList<FilterModel> msd){
		super(_activity,textViewResourceId,msd);
		this.filters = msd;
		this.context = _activity;
		this.activity = _activity;
		checkedStates = new boolean[msd.size()];
		this.selectedFilter = new ABSearchFilter();
		this.appUtils = AppPreferences.getInstance();
	}
	@Override
	public int getCount() {
		return filters.size();
	}

	/**
	 * Caches a row's checkbox in the row's tag, so recycled rows skip findViewById.
	 */
	static class FilterViewHolder{
		CheckBox checkBox;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		View rowView = convertView;
		FilterViewHolder holder;
		if(null == rowView){
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


			rowView = inflater.inflate(R.layout.row_filterlist, parent, false);
			holder = new FilterViewHolder();
			holder.checkBox = rowView.findViewById(R.id.filterCheckBox);
			rowView.setTag(holder);
		}
		else{
			holder = (FilterViewHolder)rowView.getTag();
		}
		holder.checkBox.setTypeface(appUtils.getLightTypeface());
		// On API 24 and above the flag-taking fromHtml is used with mode 0 (legacy); older
		// versions only offer the one-argument form, so filter names may carry HTML markup.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			holder.checkBox.setText(Html.fromHtml(this.filters.get(position).getFilterName(),0));
		}
		else holder.checkBox.setText(Html.fromHtml(this.filters.get(position).getFilterName()));
		
		// The position travels with the view so the listener can find its filter after the row is
		// recycled.
		holder.checkBox.setTag(position);
		
		
		// A fresh listener is set on each bind, replacing the one a recycled row carried for its
		// previous position.
		holder.checkBox.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				if (checkBox.isChecked()) {
					// Ticking always creates a new entry with status "true", even if an older
					// "false" entry for the same option is already in the category list.
					selectedFilter = new ABSearchFilter();
					selectedFilter.setFilterID(filters.get(Integer.parseInt(v.getTag().toString())).getFilterID());
					selectedFilter.setFilterStatus("true");
					selectedFilter.setFilterType(activity.emptyString);
					selectedFilter.setFilterName(filters.get(Integer.parseInt(v.getTag().toString())).getFilterName());
					// The category comparison ignores case; when emptyString matches none of the
					// three strings, no category list or modified flag is touched.
					if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.travels))) {
						activity.expandableSearch.setOperator_modified(true);
						activity.searchFilters2.add(selectedFilter);
					}
					else if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.boarding_point))) {
						activity.expandableSearch.setBoarding_modified(true);
						activity.boardingFilters2.add(selectedFilter);
					}
					else if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.dropingpoint))) {
						activity.expandableSearch.setDropping_modified(true);
						activity.droppingFilters.add(selectedFilter);
					}

					checkedStates[position] = true;
					// Added to the combined list for every category, including when no category
					// branch matched.
					activity.searchFilters.add(selectedFilter);
				}
				else {
					// Unticking does not delete from the category list; it marks the last entry
					// with the same name and ID as "false", which is why getView checks the
					// status.
					if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.travels))) {
						activity.expandableSearch.setOperator_modified(false);
						// Scans the whole list, so matchIndex ends at the last match, the most
						// recently added entry for this option.
						for(int i=0; i<activity.searchFilters2.size();i++) {
							if(activity.searchFilters2.get(i).getFilterName().equalsIgnoreCase(filters.get(Integer.parseInt(v.getTag().toString())).getFilterName()) 
									&& activity.searchFilters2.get(i).getFilterID().equalsIgnoreCase(filters.get(Integer.parseInt(v.getTag().toString())).getFilterID())) {
										matchIndex = i;
							}
						}
						if(activity.searchFilters2.get(matchIndex)!=null) {
							activity.searchFilters2.get(matchIndex).setFilterStatus("false");
							selectedFilter = activity.searchFilters2.get(matchIndex);
							checkedStates[position] = false;
						}
					}
					else if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.boarding_point))) {
						activity.expandableSearch.setBoarding_modified(false);
						for(int i=0; i<activity.boardingFilters2.size();i++) {
							if(activity.boardingFilters2.get(i).getFilterName().equalsIgnoreCase(filters.get(Integer.parseInt(v.getTag().toString())).getFilterName()) 
									&& activity.boardingFilters2.get(i).getFilterID().equalsIgnoreCase(filters.get(Integer.parseInt(v.getTag().toString())).getFilterID())) {
								matchIndex = i;
							}
						}
						if(activity.boardingFilters2.get(matchIndex)!=null) {
							activity.boardingFilters2.get(matchIndex).setFilterStatus("false");
							selectedFilter = activity.boardingFilters2.get(matchIndex);
							checkedStates[position] = false;
						}
					}
					else if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.dropingpoint))) {
						activity.expandableSearch.setDropping_modified(false);
						for(int i=0; i<activity.droppingFilters.size();i++) {
							if(activity.droppingFilters.get(i).getFilterName().equalsIgnoreCase(filters.get(Integer.parseInt(v.getTag().toString())).getFilterName()) 
									&& activity.droppingFilters.get(i).getFilterID().equalsIgnoreCase(filters.get(Integer.parseInt(v.getTag().toString())).getFilterID())) {
								matchIndex = i;
							}
						}
						if(activity.droppingFilters.get(matchIndex)!=null) {
							activity.droppingFilters.get(matchIndex).setFilterStatus("false");
							selectedFilter = activity.droppingFilters.get(matchIndex);
							checkedStates[position] = false;
						}
					}
					// Removes the entry chosen above from the combined list that each tick adds
					// to.
					activity.searchFilters.remove(selectedFilter);
				}
			}
				
		});
		
		// Restore the check state from the stored filters or from a local selection
		if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.travels))) {
			// Example: after tick, untick, tick, the list holds one "false" and one "true" entry
			// for the option; the loop stops at the "true" one, so the box shows checked whatever
			// their order. A lone "false" entry leaves selected false.
			boolean selected = false;
			for(int i=0;i<activity.searchFilters2.size();i++) {
				if(activity.searchFilters2.get(i).getFilterName().equalsIgnoreCase(filters.get(position).getFilterName()) 
						&& activity.searchFilters2.get(i).getFilterID().equalsIgnoreCase(filters.get(position).getFilterID())) {
					if(activity.searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
						selected = true;
						break;
					}
					else if(activity.searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
						selected = false;
					}
				}
			}
			// A local tick wins even when no stored entry is "true".
			holder.checkBox.setChecked(selected || checkedStates[position]);
		}
		else if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.boarding_point))) {
			boolean selected = false;
			for(int i=0;i<activity.boardingFilters2.size();i++) {
				if(activity.boardingFilters2.get(i).getFilterName().equalsIgnoreCase(filters.get(position).getFilterName()) 
						&& activity.boardingFilters2.get(i).getFilterID().equalsIgnoreCase(filters.get(position).getFilterID())) {
					if(activity.boardingFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
						selected = true;
						break;
					}
					else if(activity.boardingFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
						selected = false;
					}
				}
			}
			holder.checkBox.setChecked(selected || checkedStates[position]);
		}
		else if(activity.emptyString.equalsIgnoreCase(context.getString(R.string.dropingpoint))) {
			boolean selected = false;
			for(int i=0;i<activity.droppingFilters.size();i++) {
				if(activity.droppingFilters.get(i).getFilterName().equalsIgnoreCase(filters.get(position).getFilterName()) 
						&& activity.droppingFilters.get(i).getFilterID().equalsIgnoreCase(filters.get(position).getFilterID())) {
					if(activity.droppingFilters.get(i).getFilterStatus().equalsIgnoreCase("true")) {
						selected = true;
						break;
					}
					else if(activity.droppingFilters.get(i).getFilterStatus().equalsIgnoreCase("false")) {
						selected = false;
					}
				}
			}
			holder.checkBox.setChecked(selected || checkedStates[position]);
		}
		return rowView;
	}
	/**
	 * Clears all local ticks because old positions no longer refer to the same options; the stored
	 * category lists still restore ticks by name and ID.
	 */
	public void updateFilters(ArrayList<FilterModel> list) {
		this.filters = list;
		checkedStates = new boolean[list.size()];
		this.notifyDataSetChanged();
	}
}
