/*
 * Lists UPI payment apps plus one extra trailing row for entering a UPI ID by hand, and reports
 * taps to a HireBusListener. getItemCount returns one more than the list size, and
 * onBindViewHolder treats the position equal to that size as the manual-entry row. Every other
 * position binds an app whose name picks a bundled icon. A tap on an app icon sends the app name
 * stored in the icon's tag, and a tap on the entry layout sends "enterUPI"; both also send the
 * bound position.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.datamodel.UpiAvailableListModel;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpiAppsAdapter extends  RecyclerView.Adapter<UpiAppsAdapter.UpiAppViewHolder>{
     /**
      * The apps to show; their count sets where the extra last row falls.
      */
     ArrayList<UpiAvailableListModel> upiApps;
     Context context;
    private HireBusListener listener;
    public UpiAppsAdapter(Context context, ArrayList<UpiAvailableListModel> upiApps) {
        this.context = context;
        this.upiApps = upiApps;

    }

    public class UpiAppViewHolder extends RecyclerView.ViewHolder
    {
        ImageView appIcon;
        ABCustomTextView appNameView;
        RelativeLayout upiMainLayout;
        LinearLayout enterUpiLayout;
        LinearLayout upiLayout;
        public UpiAppViewHolder(View view) {
            super(view);
            this.appIcon = (ImageView) view.findViewById(R.id.imageView);
            this.appNameView = (ABCustomTextView) view.findViewById(R.id.appNameTextView);
            this.upiMainLayout = (RelativeLayout)view.findViewById(R.id.upiMainLayout);
            this.enterUpiLayout = (LinearLayout)view.findViewById(R.id.enterUPILAyout);
            this.upiLayout = (LinearLayout)view.findViewById(R.id.uPILayout);

        }
    }

    public void setItemClickListener(HireBusListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UpiAppViewHolder holder, int position) {
        try {
            // With three apps, positions 0 to 2 are app rows and position 3 is this entry row,
            // which shows only the entry layout.
            if(upiApps.size()==position){
                holder.upiMainLayout.setVisibility(View.VISIBLE);
                holder.enterUpiLayout.setVisibility(View.VISIBLE);
                holder.upiLayout.setVisibility(View.GONE);
            }else {
                // Only a row with a model and a non-empty app name gets its text, icon and tag
                // bound.
                if(upiApps.get(position) !=null && upiApps.get(position).getAppName()!=null && !TextUtils.isEmpty(upiApps.get(position).getAppName())){
                    holder.enterUpiLayout.setVisibility(View.GONE);
                    holder.upiLayout.setVisibility(View.VISIBLE);
                    String appnameString= upiApps.get(position).getAppName();
                    holder.appNameView.setText(appnameString);
                    // The name stored here is what the icon click handler below reports.
                    holder.appIcon.setTag(appnameString);
                    // Name matching ignores case, and each recognised name loads its local
                    // drawable through Picasso and keeps the row visible.
                    if(appnameString.equalsIgnoreCase("GPay")){
                        Picasso.with(context).load(R.drawable.ic_gpay).into(holder.appIcon);
                        holder.upiMainLayout.setVisibility(View.VISIBLE);

                    }else if(appnameString.equalsIgnoreCase("PhonePe")){
                        Picasso.with(context).load(R.drawable.ic_phonepe).into(holder.appIcon);
                        holder.upiMainLayout.setVisibility(View.VISIBLE);

                    }else if(appnameString.equalsIgnoreCase("amazon")){
                        Picasso.with(context).load(R.drawable.ic_amazon_pay).into(holder.appIcon);
                        holder.upiMainLayout.setVisibility(View.VISIBLE);

                    }else if(appnameString.equalsIgnoreCase("CRED")) {
                        Picasso.with(context).load(R.drawable.ic_cred).into(holder.appIcon);
                        holder.upiMainLayout.setVisibility(View.VISIBLE);

                    }else if(appnameString.equalsIgnoreCase("BHIM")) {
                        Picasso.with(context).load(R.drawable.ic_bhim_upi).into(holder.appIcon);
                        holder.upiMainLayout.setVisibility(View.VISIBLE);
                    }else if(appnameString.equalsIgnoreCase("Paytm")) {
                        Picasso.with(context).load(R.drawable.ic_paytm).into(holder.appIcon);
                        holder.upiMainLayout.setVisibility(View.VISIBLE);
                    }else {

                        // Any other name hides the whole row, so only apps with a bundled icon
                        // appear.
                        holder.upiMainLayout.setVisibility(View.GONE);
                    }

                }
            }

        }catch (Exception e){
            // Binding errors are printed, and the click listeners below are still attached because
            // they sit outside the try.
            e.printStackTrace();
        }

        // Listeners are set again on every bind so the captured position matches the row this
        // holder currently shows.
        holder.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    String tag=  String.valueOf(holder.appIcon.getTag());
                    listener.onItemClick(view,position,tag);
                }
            }
        });

        holder.enterUpiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(view,position,"enterUPI");
                }
            }
        });
    }

    @NonNull
    @Override
    public UpiAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the item Layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upi_apps_list_item, parent, false);

        // return a new holder instance
        UpiAppViewHolder vh = new UpiAppViewHolder(itemView);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The extra row is the manual UPI entry, so an empty app list still shows that single row.
        return upiApps.size()+1;
    }
}
