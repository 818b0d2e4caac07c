/*
 * Shows bus photos in a list. Each photo is loaded with Picasso from a URL built by appending the
 * model's image path to a shared base. Taps are reported to an optional listener with the position
 * and the tag "busPhotos".
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.datamodel.BusInfoModel;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BusPhotoAdapter extends RecyclerView.Adapter<BusPhotoAdapter.BusPhotoViewHolder> {

    Context context;

    ArrayList<BusInfoModel> busInfos;

    String imageBaseUrl;

    private HireBusListener listener;

    public BusPhotoAdapter(Context context,ArrayList<BusInfoModel> busInfoModels,String imageBase) {
        this.context=context;
        this.busInfos=busInfoModels;
        this.imageBaseUrl=imageBase;
    }

    /**
     * Taps made before a listener is set are ignored.
     */
    public void setListener(HireBusListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BusPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bus_photo_list_item,viewGroup,false);
        return new BusPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusPhotoViewHolder busPhotoViewHolder, int i) {
        // Captured as final so the click handler reports the index this row had when it was bound.
        final int position=i;
        // Plain string concatenation with no separator added, so the base must end the way the
        // image paths expect, e.g. with a trailing slash when the paths start without one.
        Picasso.with(context).load((imageBaseUrl+busInfos.get(i).getImage())).into(busPhotoViewHolder.photoView);

        busPhotoViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, "busPhotos");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return busInfos.size();
    }

    public class BusPhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;

        public BusPhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView=itemView.findViewById(R.id.imageView);
        }
    }

}
