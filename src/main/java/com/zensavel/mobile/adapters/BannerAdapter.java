/*
 * Shows a row of filter banners, loading each model's small image with Picasso and keeping at most
 * one banner selected through a flag stored on the models themselves. A tap toggles the tapped
 * banner and clears all the others. It then rebinds every row so check marks and gradient overlays
 * follow the flags, and reports the position to an optional listener under the tag "banners". A
 * non-empty selectedValue given at construction marks a selection that arrived from outside, and
 * the first tap clears it.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    /**
     * Held by reference and changed in place through setSelected, so the caller's list sees each
     * new selection.
     */
    private List<FilterBannerModel> banners;
    Context context;
    DisplayMetrics displayMetrics;

    private HireBusListener listener;
    String selectedValue;
    /**
     * Position index as text, e.g. "2" after the third banner is tapped, or after it is bound as
     * selected while a preselection is in effect.
     */
    String selectedPosition;

    public BannerAdapter(Context context, List<FilterBannerModel> banners,DisplayMetrics displayMetrics,String selectedValue) {
        this.banners = banners;
        this.context = context;
        this.displayMetrics = displayMetrics;
        this.selectedValue=selectedValue;
    }

    public void setListener(HireBusListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_list_row, parent, false);

        return new BannerViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

        // Any failure while binding is caught and printed, which can leave the row showing views
        // from an earlier binding.
        try {
            FilterBannerModel banner = banners.get(position);

            final int height = displayMetrics.heightPixels;

            final int width = displayMetrics.widthPixels;

            holder.mainImageView.setVisibility(View.VISIBLE);

            Picasso.with(context).load((banner.getSmallImage())).into(holder.mainImageView);

            if (banners.get(position).isSelected()) {
                holder.checkImageView.setVisibility(View.VISIBLE);
                holder.gradientLayout.setVisibility(View.VISIBLE);

                // The overlay is given the image's own LayoutParams object, so it takes the same
                // size as the image.
                ViewGroup.LayoutParams layoutParams1 = holder.mainImageView.getLayoutParams();
                holder.gradientLayout.setLayoutParams(layoutParams1);
            } else {
                holder.checkImageView.setVisibility(View.GONE);
                holder.gradientLayout.setVisibility(View.GONE);
            }

            // While a preselection is in effect, binding records the selected banner's position;
            // if several banners are flagged, the last one bound wins.
            if (selectedValue != null && !selectedValue.equalsIgnoreCase("")) {
                if ( banners.get(position).isSelected()) {
                    ViewGroup.LayoutParams layoutParams1 = holder.mainImageView.getLayoutParams();
                    holder.gradientLayout.setLayoutParams(layoutParams1);
                    selectedPosition = String.valueOf(position);
                }
            }

            holder.mainImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing selectedValue turns off the bind-time recording above, so from here
                    // on only taps set selectedPosition.
                    selectedValue=null;
                    ViewGroup.LayoutParams layoutParams1 = holder.mainImageView.getLayoutParams();
                    holder.gradientLayout.setLayoutParams(layoutParams1);
                    selectedPosition = String.valueOf(position);
                    // Toggle the tapped banner and clear every other selection
                    for (int i = 0; i < banners.size(); i++) {
                        // Example with banners A, B and C where B is selected: tapping B leaves
                        // none selected, and tapping C selects C and clears B.
                        if (position == i) {
                            banners.get(position).setSelected(!banners.get(position).isSelected());
                        } else {
                            banners.get(i).setSelected(false);
                        }
                    }
                    // A full refresh makes every row, not just the tapped one, re-read its flag,
                    // and it rebinds the click handlers with current positions.
                    notifyDataSetChanged();

                    // Called after the flags change, so a listener that reads the list sees the
                    // new selection.
                    if (listener != null) {
                        listener.onItemClick(view, position, "banners");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return banners.size();
    }


    public class BannerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        ImageView mainImageView;
        LinearLayout gradientLayout;
        ImageView checkImageView;
        RelativeLayout mainRelative;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout=itemView.findViewById(R.id.mainLayout);

            mainImageView=itemView.findViewById(R.id.mainImageView);

            gradientLayout=itemView.findViewById(R.id.gradientLayout);

            checkImageView=itemView.findViewById(R.id.checkImageView);

            mainRelative=itemView.findViewById(R.id.mainRelative);
        }
    }

}
