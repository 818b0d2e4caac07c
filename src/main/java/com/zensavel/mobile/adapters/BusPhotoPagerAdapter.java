/*
 * Pages through bus photos, building one image page per BusInfoModel and loading it with Picasso
 * from imageBaseUrl joined to the model's image path. instantiateItem adds each page to the
 * container and returns the page view as its key object, and destroyItem removes that same view.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zensavel.mobile.datamodel.BusInfoModel;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class BusPhotoPagerAdapter extends PagerAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<BusInfoModel> busInfos;
    String imageBaseUrl;

    public BusPhotoPagerAdapter(Context context, ArrayList<BusInfoModel> busInfos,String imageBaseUrl) {
        this.context = context;
        this.busInfos =busInfos;
        this.imageBaseUrl = imageBaseUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return busInfos.size();
    }
    @Override
    public float getPageWidth(int position) {
        return 0.93f;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The cast requires the page root inflated in instantiateItem to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.bus_photo_item_image, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageViewMain);
        // Joined by plain concatenation, with no separator added between the base URL and the
        // image path.
        Picasso.with(context).load(imageBaseUrl+busInfos.get(position).getImage()).into(imageView);
        Objects.requireNonNull(container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }
}
