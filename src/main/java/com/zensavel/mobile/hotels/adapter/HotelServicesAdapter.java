/*
 * Binds hotel search results to list rows and lets the caller swap in a new list after sorting or
 * filtering. The host passes the list, the flags and the search bundle at construction.
 * updateServices later replaces the list and the response and then redraws. Each bind sets the
 * name, place, fare, sold-out label and thumbnail. It also attaches a click that starts the
 * details screen with that row's hotel.
 */
package com.zensavel.mobile.hotels.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.hotels.activity.ABHotelDetailsActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the hotel search results: name, place and fare; "sold out" unless sldOt is "1" (a free room,
 * as ABHotelsListActivity sets it from the fares). Tapping a row opens the hotel's details with the
 * search bundle.
 */
public class HotelServicesAdapter extends BaseAdapter {

    private final Context context;
    private final int resource;
    private ArrayList<HotelServices> services;
    private final boolean hasResults;
    private final boolean isFaresCached;
    private final ABHotelSearchBundle searchBundle;
    private ABHotelServiceResponse serviceResponse;

    public HotelServicesAdapter(Context context, int resource, ArrayList<HotelServices> services,
                                boolean hasResults, boolean isFaresCached, ABHotelSearchBundle searchBundle) {
        this.context = context;
        this.resource = resource;
        this.services = services;
        this.hasResults = hasResults;
        this.isFaresCached = isFaresCached;
        this.searchBundle = searchBundle;
    }

    /**
     * Returns the adapter's current list reference, which is the one last given to the constructor
     * or to updateServices.
     */
    public ArrayList<HotelServices> getServices() {
        return services;
    }

    /**
     * Replaces the rows and the response together. notifyDataSetChanged then makes the list call
     * getCount and getView again, so the new rows appear without a new adapter.
     */
    public void updateServices(ArrayList<HotelServices> services, ABHotelServiceResponse serviceResponse) {
        this.services = services;
        this.serviceResponse = serviceResponse;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return services == null ? 0 : services.size();
    }

    @Override
    public HotelServices getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        // Declared final because the click listener below captures it.
        final HotelServices hotel = getItem(position);
        ((TextView) convertView.findViewById(R.id.hotelNameTextView)).setText(hotel.getH_nam());
        ((TextView) convertView.findViewById(R.id.locationTextview)).setText(hotel.getLoc());
        TextView priceText = convertView.findViewById(R.id.hotelPriceTextview);
        // The list is rebuilt with both flags false after a sort or filter; the fare stays shown.
        boolean showFare = !TextUtils.isEmpty(hotel.getHotelFare());
        // Setting "" as well as hiding the view clears any fare left on a recycled row. GONE also
        // removes the space the fare would take.
        priceText.setText(showFare ? hotel.getHotelFare() : "");
        priceText.setVisibility(showFare ? View.VISIBLE : View.GONE);
        // Only the exact string "1" hides the sold-out label. A null, "0" or any other value shows
        // it.
        convertView.findViewById(R.id.hotelSoldOutTextview).setVisibility("1".equals(hotel.getSldOt()) ? View.GONE : View.VISIBLE);
        ImageView hotelImage = convertView.findViewById(R.id.hotelImageView);
        // A null or empty thumbnail URL sets the fallback drawable directly. That also replaces
        // any image Picasso loaded into a recycled row.
        if (!TextUtils.isEmpty(hotel.getH_img())) {
            Picasso.with(context).load(hotel.getH_img()).placeholder(R.drawable.no_hotel_image).into(hotelImage);
        } else {
            hotelImage.setImageResource(R.drawable.no_hotel_image);
        }
        // A new listener is set on every bind, so a recycled row opens the hotel it now shows and
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ABHotelDetailsActivity.class);
                // The hotel and the search bundle travel under the keys "completeHotelServices"
                // and "hotelSearchBundle".
                intent.putExtra("completeHotelServices", hotel);
                intent.putExtra("hotelSearchBundle", searchBundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
