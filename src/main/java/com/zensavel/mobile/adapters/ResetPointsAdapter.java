/*
 * Binds a list of rest points to list rows, showing each point's name, time and a two-colour
 * duration line, and makes a row open the hotel map screen when that point has both coordinates.
 * getView reuses convertView through a ResetPointViewHolder kept as the row's tag. It also stores
 * the row position on the clickable layout so the click handler can send the whole list and the
 * tapped index to the map activity.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zensavel.mobile.datamodel.ABRestPoints;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.hotels.activity.ABHotelMapsActivity;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.app.abhibus.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ResetPointsAdapter extends BaseAdapter {

	/**
	 * The seat-selection fragment passed to the constructor also serves as this Context, for
	 * inflating rows and reading colours.
	 */
	private final Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound within that call.
	 */
	private ResetPointViewHolder holder = null;
	/**
	 * Held by reference: getCount reads its size, and the same list is put into the map intent.
	 */
	private ArrayList<ABRestPoints> restPoints;
	private ABBoardingDroppingSeatSelectionFragment fragment;
	
	public ResetPointsAdapter(ABBoardingDroppingSeatSelectionFragment fragment, ArrayList<ABRestPoints> restPoints) {
		this.restPoints = restPoints;
		this.context = fragment;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		int size = restPoints.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, and only when no recycled row is offered.
			rowView = inflater.inflate(R.layout.resetpoints_item, null);
			holder = new ResetPointViewHolder();

			holder.resetLayout = (LinearLayout) rowView.findViewById(R.id.resetLayout);
			holder.titleView = (ABCustomTextView) rowView.findViewById(R.id.resetPointTitleTextView);
			holder.timeView = (ABCustomTextView) rowView.findViewById(R.id.resetPointTimeTextView);
			holder.durationView = (ABCustomTextView) rowView.findViewById(R.id.resetPointDurationTextView);
			holder.viewOnMapView = (ABCustomTextView) rowView.findViewById(R.id.viewOnMapTextView);
			// The holder rides on the row so a recycled row skips the findViewById lookups.
			rowView.setTag(holder);
		} else {
			holder = (ResetPointViewHolder) rowView.getTag();
		}

		final ABRestPoints restPoint = restPoints.get(position);
		// The click handler reads this tag back as the selected index for the map screen.
		holder.resetLayout.setTag(position);
		
		// A null field leaves the text view untouched, so a recycled row keeps the text it showed
		// before.
		if (restPoint.getRestPointName() != null) {
			holder.titleView.setText(restPoint.getRestPointName());
		}
		
		if (restPoint.getRestPointTime() != null) {
			holder.timeView.setText(restPoint.getRestPointTime());
		}
		
		if (restPoint.getRestPointDuration() != null) {
			Spannable span = new SpannableString("Duration : ");
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.loginEditTextColor)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.durationView.setText(span + " ");
			
			// append keeps this span, so the value, for example "45 mins", follows the label and a
			// space in textcolor.
			span = new SpannableString(restPoint.getRestPointDuration());
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.durationView.append(span);
		}
		
		// The map link appears only when both latitude and longitude are non-empty strings.
		if(restPoint.getLatitude() != null && !TextUtils.isEmpty(restPoint.getLatitude()) && restPoint.getLongitude() != null && !TextUtils.isEmpty(restPoint.getLongitude())) {
			holder.viewOnMapView.setVisibility(View.VISIBLE);
			holder.resetLayout.setClickable(true);
			holder.resetLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(fragment, ABHotelMapsActivity.class);
					new LatLng(Double.parseDouble(restPoint.getLatitude()), Double.parseDouble(restPoint.getLongitude()));
					// ArrayList goes in through the Serializable overload, so every rest point in
					// it must be serializable.
					intent.putExtra("ResetPoints", restPoints);
					intent.putExtra("selectedPos", Integer.parseInt(v.getTag().toString()));
					fragment.startActivity(intent);
				}
			});
		}else{
			// Hiding the link and disabling clicks undoes what a recycled row may carry over from
			// a point that had coordinates.
			holder.viewOnMapView.setVisibility(View.GONE);
			holder.resetLayout.setClickable(false);
		}
		
		return rowView;
	}

	/**
	 * Caches one row's child views so binding a recycled row needs no lookups.
	 */
	private class ResetPointViewHolder {
		LinearLayout resetLayout;
		ABCustomTextView titleView;
		ABCustomTextView timeView;
		ABCustomTextView durationView;
		ABCustomTextView viewOnMapView;
	}
}
