/*
 * Turns element 0 of a filter list into check-box rows for hotel locations or amenities, and
 * records each user check in lists held by ABHotelsListActivity. getCount and getView pick the
 * location or amenity sub-list by filterType. getView labels a row, attaches a click listener,
 * then sets the box from the activity's applied lists. A check appends a new ABHotelsSearchFilter
 * with status "true"; an uncheck marks a matching entry "false" and drops it from allFilters.
 * updateList can swap the data, and checks survive because they live in the activity.
 */
package com.zensavel.mobile.hotels.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.hotels.activity.ABHotelsListActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelFilterModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * Check-box list of hotel filter options. Every row comes from element 0 of filterList: its
 * location list or its amenity list, chosen by filterType. Checked state is kept in the activity's
 * lists (appliedFilters for locations, appliedAmenityFilters for amenities, allFilters for both), not in
 * the row views.
 */
public class HotelFilterAdapter extends ArrayAdapter<ABHotelFilterModel> {
    /**
     * Index into the applied list of the entry an uncheck marks "false". The matching loop in the
     * click listener sets it, and as a field it is shared by every row and kept between clicks.
     */
    private int selectedIndex = 0;
    private final ABHotelsListActivity activity;
    private ArrayList<ABHotelFilterModel> filterList;
    private final Context context;
    private final AppPreferences appUtils;
    /**
     * After a check this refers to the same object just added to the activity lists, so the
     * selected flags set on it in getView's restore loop land on that entry.
     */
    private ABHotelsSearchFilter searchFilter = new ABHotelsSearchFilter();
    /**
     * Compared ignoring case: getCount uses the literals "Location" and "Amenities", getView uses
     * R.string.location and R.string.amenities. Any value that matches neither gives no rows.
     */
    private String filterType;

    public HotelFilterAdapter(ABHotelsListActivity context, int textViewResourceId,
                              ArrayList<ABHotelFilterModel> objects, String filterType) {
        super(context, textViewResourceId, objects);
        // updateList later replaces only this field, not the list handed to super.
        this.filterList = objects;
        this.activity = context;
        this.context = context;
        this.searchFilter = new ABHotelsSearchFilter();
        appUtils = AppPreferences.getInstance();
        this.filterType = filterType;
    }


    /**
     * Counts only the chosen sub-list of element 0. A null or empty filterList, a null sub-list or
     * an unmatched filterType gives 0. Example: element 0 holding 5 amenities with filterType
     * "amenities" gives 5, since case is ignored.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (filterType.equalsIgnoreCase("Location")) {
            if (filterList != null && filterList.size() > 0 && filterList.get(0).getLocationlist() != null)
                count = filterList.get(0).getLocationlist().size();
        } else if (filterType.equalsIgnoreCase("Amenities")) {
            if (filterList != null && filterList.size() > 0 && filterList.get(0).getAmentiesList() != null)
                count = filterList.get(0).getAmentiesList().size();
        }

        return count;

    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its two child views are cached in a tagged holder. A recycled
        // row reuses that holder, so every later step must reset whatever an earlier position left
        // on it.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_filterlist_hotels, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = convertView.findViewById(R.id.filterCheckBox);
            viewHolder.checkboxImage = convertView.findViewById(R.id.filterCheckboxImageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setTypeface(appUtils.getLightTypeface());

        // Location rows show text only, so the icon view is hidden.
        if (filterType.equalsIgnoreCase(context.getString(R.string.location))) {
            viewHolder.checkboxImage.setVisibility(View.GONE);

            if (filterList != null && filterList.get(0).getLocationlist() != null) {
                if (!TextUtils.isEmpty(filterList.get(0).getLocationlist().get(position).getLoc())) {
                    // On API 24 and later the mode flag is passed; older releases only have the
                    // one-argument form. Either way, HTML markup in the name is shown as styled
                    // text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        viewHolder.checkBox.setText(Html.fromHtml(filterList.get(0).getLocationlist().get(position).getLoc(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        viewHolder.checkBox.setText(Html.fromHtml(filterList.get(0).getLocationlist().get(position).getLoc()));
                    }
                }
            }
        } else if (filterType.equalsIgnoreCase(context.getString(R.string.amenities))) {
            if (filterList != null && filterList.get(0).getAmentiesList() != null) {
                if (!TextUtils.isEmpty(filterList.get(0).getAmentiesList().get(position).gethAmty())) {
                    // The icon is set only when the amenity id is non-empty. It is resolved from
                    // gethAmty_img through getAmenityIconId against DrawableIds.class, and any
                    // exception hides the icon rather than failing the row.
                    if (filterList != null && filterList.get(0).getAmentiesList().get(position).gethAmty_id() != null) {
                        if (!TextUtils.isEmpty(filterList.get(0).getAmentiesList().get(position).gethAmty_id())) {
                            try {
                                viewHolder.checkboxImage.setImageResource(appUtils.getAmenityIconId(filterList.get(0).getAmentiesList().get(position).gethAmty_img(), DrawableIds.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                                viewHolder.checkboxImage.setVisibility(View.GONE);
                            }

                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        viewHolder.checkBox.setText(Html.fromHtml(filterList.get(0).getAmentiesList().get(position).gethAmty(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        viewHolder.checkBox.setText(Html.fromHtml(filterList.get(0).getAmentiesList().get(position).gethAmty()));
                    }
                }
            }
        }

        viewHolder.checkBox.setTag(position);
        // The anonymous listener captures this call's final position, so each rebinding of a
        // recycled row replaces it with one for the row's current item.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, isChecked already reports the new state the click
                // produced.
                if (((CheckBox) v).isChecked()) {
                    // Each check builds a new object, so checking, unchecking and checking again
                    // leaves two entries. The earlier entry stays in the list with status "false".
                    searchFilter = new ABHotelsSearchFilter();
                    searchFilter.setFilterStatus("true");
                    searchFilter.setFilterType(filterType);
                    if (filterList != null && filterList.get(0).getLocationlist() != null
                            && filterType.equalsIgnoreCase(context.getString(R.string.location))) {
                        // The id and name stored here (loc_hash and loc, or hAmty_id and hAmty)
                        // are the pair that uncheck and the restore loop compare against.
                        searchFilter.setFilterId(filterList.get(0).getLocationlist().get(position).getLoc_hash());
                        searchFilter.setFilterName(filterList.get(0).getLocationlist().get(position).getLoc());
                        searchFilter.setIs_locationSelected(true);
                        activity.appliedFilters.add(searchFilter);

                    } else if (filterList != null && filterList.get(0).getAmentiesList() != null
                            && filterType.equalsIgnoreCase(context.getString(R.string.amenities))) {
                        searchFilter.setFilterId(filterList.get(0).getAmentiesList().get(position).gethAmty_id());
                        searchFilter.setFilterName(filterList.get(0).getAmentiesList().get(position).gethAmty());
                        searchFilter.setIs_amenitiesSelected(true);
                        activity.appliedAmenityFilters.add(searchFilter);

                    }

                    // Added to allFilters even when neither branch matched, for example when the
                    // sub-list is null; the entry then carries only status and type.
                    activity.allFilters.add(searchFilter);


                } else {
                    ABHotelsSearchFilter unchecked = null;
                    // Unchecking does not remove the entry from appliedFilters or appliedAmenityFilters.
                    // It sets status "false" on the last entry whose name and id both match,
                    // ignoring case.
                    if (filterList != null && filterList.get(0).getLocationlist() != null
                            && filterType.equalsIgnoreCase(context.getString(R.string.location))) {
                        // No break here: with matching entries at indexes 1 and 4, selectedIndex
                        // ends at 4.
                        for (int i = 0; i < activity.appliedFilters.size(); i++) {
                            if (activity.appliedFilters.get(i).getFilterName().equalsIgnoreCase(filterList.get(0).getLocationlist().get(position).getLoc())) {
                                if (activity.appliedFilters.get(i).getFilterId().equalsIgnoreCase(filterList.get(0).getLocationlist().get(position).getLoc_hash())) {
                                    selectedIndex = i;
                                }
                            }
                        }

                        // This guard only checks that the list is non-empty and the element
                        // non-null. It does not confirm that a match was found in this click.
                        if (activity.appliedFilters != null && activity.appliedFilters.size() > 0 && activity.appliedFilters.get(selectedIndex) != null) {
                            activity.appliedFilters.get(selectedIndex).setFilterStatus("false");
                            unchecked = activity.appliedFilters.get(selectedIndex);
                            filterList.get(0).getLocationlist().get(position).setIs_locationSelected(false);
                        }

                    } else if (filterList != null && filterList.get(0).getAmentiesList() != null
                            && filterType.equalsIgnoreCase(context.getString(R.string.amenities))) {
                        for (int i = 0; i < activity.appliedAmenityFilters.size(); i++) {
                            if (activity.appliedAmenityFilters.get(i).getFilterName().equalsIgnoreCase(filterList.get(0).getAmentiesList().get(position).gethAmty())) {
                                if (activity.appliedAmenityFilters.get(i).getFilterId().equalsIgnoreCase(filterList.get(0).getAmentiesList().get(position).gethAmty_id())) {
                                    selectedIndex = i;
                                }
                            }
                        }
                        if (activity.appliedAmenityFilters != null && activity.appliedAmenityFilters.size() > 0 && activity.appliedAmenityFilters.get(selectedIndex) != null) {
                            activity.appliedAmenityFilters.get(selectedIndex).setFilterStatus("false");
                            unchecked = activity.appliedAmenityFilters.get(selectedIndex);
                            filterList.get(0).getAmentiesList().get(position).setIs_amenitiesSelected(false);
                        }
                    }

                    // Takes out of allFilters the entry just marked "false", which is the same
                    // object the matching check added.
                    activity.allFilters.remove(unchecked);


                }
            }
        });

        boolean isChecked = false; // set only when a matching filter is active
        if (filterList != null && filterList.get(0).getLocationlist() != null
                && filterType.equalsIgnoreCase(context.getString(R.string.location))) {
            // The first matching "true" entry checks the box and ends the scan. Matching "false"
            // entries before it clear the model flag but let the scan go on. Example: statuses
            // false, false, true for one location end checked.
            for (int i = 0; i < activity.appliedFilters.size(); i++) {
                if (activity.appliedFilters.get(i).getFilterName().equalsIgnoreCase(filterList.get(0).getLocationlist().get(position).getLoc())) {
                    if (activity.appliedFilters.get(i).getFilterId().equalsIgnoreCase(filterList.get(0).getLocationlist().get(position).getLoc_hash())) {
                        if (activity.appliedFilters.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            searchFilter.setIs_locationSelected(true);
                            filterList.get(0).getLocationlist().get(position).setIs_locationSelected(true);
                            isChecked = true;
                            break;
                        } else if (activity.appliedFilters.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            searchFilter.setIs_locationSelected(false);
                            filterList.get(0).getLocationlist().get(position).setIs_locationSelected(false);
                        }
                    }
                }
            }
            // Always called, so a recycled row never keeps the previous position's tick.
            // setChecked does not fire the OnClickListener, so restoring adds nothing to the
            // activity lists.
            viewHolder.checkBox.setChecked(isChecked);


        } else if (filterList != null && filterList.get(0).getAmentiesList() != null
                && filterType.equalsIgnoreCase(context.getString(R.string.amenities))) {
            for (int i = 0; i < activity.appliedAmenityFilters.size(); i++) {
                if (activity.appliedAmenityFilters.get(i).getFilterName().equalsIgnoreCase(filterList.get(0).getAmentiesList().get(position).gethAmty())) {
                    if (activity.appliedAmenityFilters.get(i).getFilterId().equalsIgnoreCase(filterList.get(0).getAmentiesList().get(position).gethAmty_id())) {
                        if (activity.appliedAmenityFilters.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            searchFilter.setIs_amenitiesSelected(true);
                            filterList.get(0).getAmentiesList().get(position).setIs_amenitiesSelected(true);
                            isChecked = true;
                            break;
                        } else if (activity.appliedAmenityFilters.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            searchFilter.setIs_amenitiesSelected(false);
                            filterList.get(0).getAmentiesList().get(position).setIs_amenitiesSelected(false);
                        }
                    }
                }
            }
            viewHolder.checkBox.setChecked(isChecked);
        }

        return convertView;
    }


    /**
     * A null or empty list is ignored and the old data kept. Otherwise notifyDataSetChanged makes
     * getCount and getView reread element 0 of the new list.
     */
    public void updateList(ArrayList<ABHotelFilterModel> list) {
        if (list != null && list.size() > 0) {
            this.filterList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the two child views looked up once per inflated row and reached later through the
     * row's tag.
     */
    class ViewHolder {
        CheckBox checkBox;
        ImageView checkboxImage;
    }
}
