/*
 * Backs a grid of popular cities, one cell per ABStation showing its name and an image loaded
 * through Picasso. The image comes from the station URL when updateRequired is "1"; otherwise a
 * bundled drawable is picked by city name, and failing that the URL is used when present. Each
 * load shows progress_animate as its placeholder, and views are looked up afresh on every getView
 * call.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.datamodel.ABStation;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopularCityGridAdapter extends BaseAdapter{
	private final Context context;
	private PopularCityViewHolder holder = null;
	private ArrayList<ABStation> stations;
	
	public PopularCityGridAdapter(Context context, ArrayList<ABStation> stations) {
		this.stations = stations;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the ABStation at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This class is used to hold the views.
	 */
	private class PopularCityViewHolder {
		private TextView cityView;
		private ImageView cityImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_popular_cities_grid, parent, false);
			row.setTag(holder);
		}

		// A new holder is built and both views found on every call, whether the row is fresh or
		// recycled.
		holder = new PopularCityViewHolder();
		holder.cityView = (TextView) row.findViewById(R.id.popularcityTextView);
		holder.cityImage = (ImageView) row.findViewById(R.id.popularCityImageView);

		ABStation station=stations.get(position);
		
		holder.cityView.setText(station.getStationName());
		// The server image is used only when a URL exists and updateRequired equals "1" ignoring
		// case.
		if((station.getStationUrl()!=null) && (station.getUpdateRequired()!=null) 
				&& (station.getUpdateRequired().equalsIgnoreCase("1"))){
			Picasso.with(context).load(station.getStationUrl())
			        .placeholder(R.drawable.progress_animate)
                    .into(holder.cityImage);
		}else if(station.getStationName()!=null){
			// Six city names map to bundled drawables, compared ignoring case; any other name
			// falls back to the URL, and with no URL no load starts, so a recycled cell keeps the
			// image it had.
			if(station.getStationName().equalsIgnoreCase("hyderabad")){
				Picasso.with(context).load(R.drawable.ic_hyderabad)
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}else if(station.getStationName().equalsIgnoreCase("Bangalore")){
				Picasso.with(context).load(R.drawable.ic_bangalore)
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}else if(station.getStationName().equalsIgnoreCase("Chennai")){
				Picasso.with(context).load(R.drawable.ic_chennai)
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}else if(station.getStationName().equalsIgnoreCase("Mumbai")){
				Picasso.with(context).load(R.drawable.ic_mumbai)
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}else if(station.getStationName().equalsIgnoreCase("Pune")){
				Picasso.with(context).load(R.drawable.ic_pune)
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}else if(station.getStationName().equalsIgnoreCase("Vijayawada")){
				Picasso.with(context).load(R.drawable.ic_vijayawada)
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}else if(station.getStationUrl()!=null){
				Picasso.with(context).load(station.getStationUrl())
						.placeholder(R.drawable.progress_animate)
						.into(holder.cityImage);
			}
		}


		return row;
	}
	

}
