/*
 * Feeds a list view with one inflated row per hotel image. The image list is read once, in the
 * constructor, from the details response. Each bind fills the row's image view and title text. A
 * missing URL shows a fallback drawable and no request is made for it.
 */
package com.zensavel.mobile.hotels.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.hotels.datamodel.ABHotelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.HotelDetils;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-size photos of a hotel, one row per image of the details response, for the zoom overlay.
 */
public class HotelImagesAdapter extends BaseAdapter {

    private final Context context;
    private final int resource;
    private final ArrayList<HotelDetils> images;

    public HotelImagesAdapter(Context context, int resource, ABHotelDetailsResponse detailsResponse) {
        this.context = context;
        this.resource = resource;
        // This chain dereferences getSearchHotels() and getHotelList() directly, so a null at
        // either step throws here in the constructor. Only the image list itself may be null.
        this.images = detailsResponse.getSearchHotels().getHotelList().getHotel_images();
    }

    @Override
    public int getCount() {
        // A null image list counts as zero rows, so getItem and getView are never asked for a
        // position.
        return images == null ? 0 : images.size();
    }

    @Override
    public HotelDetils getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list hands one back. Every bound field is set again
        // below, so no value from an earlier position is left showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        HotelDetils image = getItem(position);
        ImageView imageView = convertView.findViewById(R.id.zoomImageView);
        // TextUtils.isEmpty treats null and "" alike. Either one skips Picasso and sets the
        // fallback drawable directly.
        if (!TextUtils.isEmpty(image.getImage_url())) {
            Picasso.with(context).load(image.getImage_url()).placeholder(R.drawable.progress_animate).error(R.drawable.no_hotel_image).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.no_hotel_image);
        }
        ((TextView) convertView.findViewById(R.id.zoomImageTitleTextView)).setText(image.getImage_title());
        return convertView;
    }
}
