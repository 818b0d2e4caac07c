/*
 * Lists confirmation-chance entries, each a line of text beside a coloured circle. getView
 * inflates a row only when none is recycled, caches its lookups in a ChanceViewHolder stored as
 * the tag, and then sets the text and circle colour from the ABConfirmChance at that position.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zensavel.mobile.trains.datamodel.ABConfirmChance;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.CircularView;
import com.app.abhibus.R;

import java.util.ArrayList;

public class ChanceAdapter extends BaseAdapter {

    private ArrayList<ABConfirmChance> chances = new ArrayList<>();
    private final Context context;
    private ChanceViewHolder holder=null;
    private final AppPreferences utils = AppPreferences.getInstance();

	public ChanceAdapter(Context context, ArrayList<ABConfirmChance> chances) {
		this.context = context;	
		this.chances = chances;
        // Reading the size here makes a null list fail at construction rather than at the first
        // draw.
        utils.logMessage("PROBABILITY CHANCES ","SIZE " +chances.size());
	}

	@Override
	public int getCount() {
		return chances.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ABConfirmChance.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.row_chance_item, parent, false);
			holder = new ChanceViewHolder();
			holder.chanceTextView = (ABCustomTextView) view.findViewById(R.id.chanceTextView);
			holder.circleView = (CircularView) view.findViewById(R.id.chanceImageview);
			view.setTag(holder);
		
	}
		else {
			holder = (ChanceViewHolder) view.getTag();
		}
			
			// Text and colour are each applied only when the model provides them.
			if(chances.get(position).getText()!=null)
			{
				holder.chanceTextView.setText(chances.get(position).getText());
			}

			if(chances.get(position).getBgColor()!=null)
			{
			    // Colours may arrive with or without a leading hash. For example, "4CAF50" becomes
			    // "#4CAF50" before parsing, while "#4CAF50" is parsed as is. Color.parseColor
			    // throws IllegalArgumentException for text it cannot read, and getView does not
			    // catch it.
			    if(chances.get(position).getBgColor().startsWith("#"))
                {
                    holder.circleView.setCircleColor(Color.parseColor(chances.get(position).getBgColor()));
                }
			    else
                    holder.circleView.setCircleColor(Color.parseColor("#"+chances.get(position).getBgColor()));
			}
			

		return view;
	}

	
	public class ChanceViewHolder
    {
		private ABCustomTextView chanceTextView;
		private CircularView circleView;

    }
}
