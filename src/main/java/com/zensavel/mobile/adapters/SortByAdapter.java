/*
 * Shows sort options as rows with a title, a subtitle and a radio icon, with at most one row
 * marked as chosen. The selection lives in two strings. selectedValue comes from the constructor:
 * "clear" removes the selection, and a single character is taken as the chosen row's index.
 * onBindViewHolder parses selectedIndex and compares it with each position. A row click stores its
 * position in both fields, rebinds every row through notifyDataSetChanged, and then reports the
 * click to the HireBusListener with the tag "sort".
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.hireBus.HireBusListener;
import com.app.abhibus.R;

import java.util.List;

public class SortByAdapter extends RecyclerView.Adapter<SortByAdapter.SortByViewHolder> {

    List<String> titles, subtitles;
    Context context;
    private HireBusListener listener;
    String selectedValue,selectedIndex;


    public SortByAdapter(Context context, List<String> titles, List<String> subtitles, String selectedvalue) {
        this.titles = titles;
        this.subtitles = subtitles;
        this.context = context;
        this.selectedValue = selectedvalue;
    }

    public void setItemClickListener(HireBusListener listener) {
        this.listener = listener;
    }

    public class SortByViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subtitleText;
        ImageView checkImage;
        LinearLayout container;


        public SortByViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.itemLinearLayout);
            titleText = (TextView) view.findViewById(R.id.sortByTextView);
            subtitleText = (TextView) view.findViewById(R.id.sortByTypeTextView);
            checkImage = (ImageView) view.findViewById(R.id.selectImageView);

        }
    }


    @Override
    public void onBindViewHolder(final SortByViewHolder holder, final int position) {
        try {

            holder.titleText.setText(titles.get(position));
            holder.subtitleText.setText(subtitles.get(position));
            // Every row starts unchecked so a recycled holder drops an earlier check.
            holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio));
           if(selectedValue.equalsIgnoreCase("clear")){
               selectedIndex =null;
           }
           // Only a one-character value counts as an index, so the constructor can preselect rows
           // 0 to 9; for example, "2" checks the third row. A longer value other than "clear"
           // leaves selectedIndex as it was.
           if(selectedValue.length()==1){
               selectedIndex =selectedValue;
           }

            if (selectedIndex != null && Integer.parseInt(selectedIndex) == (position)) {
                holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_selected));
            }


            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a click on row 12, selectedValue becomes "12". Its length is not 1,
                    // but selectedIndex already holds "12", so the check stays on that row during
                    // the rebind.
                    selectedIndex= String.valueOf(position);
                    selectedValue = selectedIndex;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(view, position, "sort");
                    }


                }
            });

        } catch (Exception e) {
            // A binding error is printed and the row keeps what was set before the failure.
            e.printStackTrace();
        }


    }

    @Override
    public SortByViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sort_by_list_row, parent, false);
        return new SortByViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        // The row count comes from subtitles, so titles needs at least as many entries.
        return subtitles.size();
    }
}
