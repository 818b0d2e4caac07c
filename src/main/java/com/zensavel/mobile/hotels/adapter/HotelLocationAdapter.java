/*
 * Feeds an expandable list of location search results. Each group is a name from groupNames, and
 * its children are the ABHotelSearchLocationDetails list stored under that name in childMap.
 * getChildView picks each child's label and icon by its search type. When setData supplied search
 * text longer than one character, it also bolds the first case-insensitive match in that label.
 * setData replaces both collections and the text together, then notifies observers so the list
 * redraws.
 */
package com.zensavel.mobile.hotels.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationDetails;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HotelLocationAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Label of the child row most recently bound. highlightMatch writes to this field, so it must
     * run only after getChildView has assigned it for the current row.
     */
    TextView cityText;
    private String searchText;
    private List<String> groupNames;
    private HashMap<String, List<ABHotelSearchLocationDetails>> childMap;

    public HotelLocationAdapter(Context context, List<String> groupNames, HashMap<String, List<ABHotelSearchLocationDetails>> childMap) {
        this.context = context;
        this.groupNames = groupNames;
        this.childMap = childMap;
    }

    /**
     * Finds strRef in strOrigin with both lowercased in Locale.US, then bolds that span. Example:
     * "Hyderabad" with "dera" gives index 2 and end 6, so "dera" is bold. With no match the plain
     * text is set; an exception such as a null argument is printed and leaves the label unchanged.
     */
    private void highlightMatch( String strOrigin, String strRef ) {
        try {
            // Index of reference string in origin string
            int index = strOrigin.toLowerCase(Locale.US).indexOf(strRef.toLowerCase(Locale.US));

            // Index where to stop in origin string
            int endingIndex = index + strRef.length();
            if( index != -1 ) {
                Spannable spanText = new SpannableString(strOrigin);
                // A single empty state set matches every view state, so the span colour is black
                // in all states.
                ColorStateList colorTextStyle = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.BLACK});
                // A null family keeps the font, and the size of -1 leaves the text size unchanged;
                // only the style and colour apply to characters index through endingIndex minus
                // one.
                spanText.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, colorTextStyle, null), index, endingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cityText.setText(spanText);
            } else {
                cityText.setText(strOrigin);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public ABHotelSearchLocationDetails getChild(int groupPosition, int childPosition) {

        // Returns null when the group's name has no list in childMap or the list is empty.
        ABHotelSearchLocationDetails hotelSearchLocationDetails = null;
        List<ABHotelSearchLocationDetails> childList = childMap.get(getGroup(groupPosition));
        if (childList != null && childList.size() > 0) {
            hotelSearchLocationDetails = childList.get(childPosition);
        }
        return hotelSearchLocationDetails;
    }

    /**
     * Ids are plain positions; hasStableIds returns false, so they are not relied on across data
     * changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    public void setData(List<String> groupNames, HashMap<String, List<ABHotelSearchLocationDetails>> childMap, String searchText) {
        this.groupNames = groupNames;
        this.childMap = childMap;
        this.searchText = searchText;
        // Both calls reach the registered DataSetObservers, so the list rebuilds from the new
        // groupNames and childMap.
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ABHotelSearchLocationDetails hotelSearchLocationDetails = getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_citylist, parent, false);
        }
        // Looked up on every bind, with no holder. Reassigning cityText here points highlightMatch
        // at this row's label.
        cityText = convertView.findViewById(R.id.cityTextView);
        ImageView locationIcon = convertView.findViewById(R.id.busImageView);
        cityText.setTypeface(AppPreferences.getInstance().getLightTypeface());
        String locationname = "";
        // search type decides which name and drawable resource are shown
        switch (hotelSearchLocationDetails.getSearchtype()) {
            case "1":
                locationname = hotelSearchLocationDetails.getCity_name();
                cityText.setText(locationname);
                locationIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231212));
                break;
            case "2":
                locationname = hotelSearchLocationDetails.getSearch_name();
                cityText.setText(hotelSearchLocationDetails.getSearch_name());
                locationIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231279));
                break;
            case "3":
                locationname = hotelSearchLocationDetails.getHotelName();
                cityText.setText(hotelSearchLocationDetails.getHotelName());
                locationIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231276));
                break;
            // Any other search type leaves locationname empty. With search text present,
            // highlightMatch then sets empty text.
            default:
                break;
        }

        // Highlighting needs at least two characters of search text; null or a single character
        // keeps the plain label.
        if (searchText != null && searchText.length() > 1) {
            try {
                highlightMatch(locationname, searchText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int noOfChildren = 0;
        // A group whose name is missing from childMap, or maps to an empty list, reports 0
        // children.
        String groupName = groupNames.get(groupPosition);
        List<ABHotelSearchLocationDetails> childList = childMap.get(groupName);
        if (childList != null && childList.size() > 0) {
            noOfChildren = childList.size();
        }
        return noOfChildren;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_header, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.headerTextView);
        // Turns off all caps so the group name is shown exactly as stored.
        textView.setAllCaps(false);
        textView.setTypeface(AppPreferences.getInstance().getRegularTypeface());
        textView.setText(groupName);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }
}
