/*
 * Shows boarding or dropping points, each with place name, time and an optional landmark, and
 * marks the point already chosen for boarding. The host passes a list at construction and later
 * replaces it through updateData, together with the current search text and the point type.
 * getView reads pointType on every row, so updateData must run before rows are drawn. The
 * constructor casts its Context to ABBoardingDroppingSeatSelectionFragment, and getView reads that
 * object's allBoardingInfos and searchData to decide where the selection marker goes.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.Locale;

public class BoardingPointAdapter extends ArrayAdapter<ABBoardingOrDroppingInfo>{
    private ArrayList<ABBoardingOrDroppingInfo> points;
    private final Context context;
    private final AppPreferences utils;
    /**
     * Shared with highlightMatch, which writes into whichever row getView bound most recently.
     */
    private BoardingPointViewHolder holder=null;
    private String searchText;
    private String pointType;
    private final ABBoardingDroppingSeatSelectionFragment fragment;

    public BoardingPointAdapter(Context context, int textViewResourceId,
                                ArrayList<ABBoardingOrDroppingInfo> points)
    {
        super(context, textViewResourceId, points);
        this.points=points;
        this.context=context;
        fragment = (ABBoardingDroppingSeatSelectionFragment) this.context;
        utils = AppPreferences.getInstance();

    }

    public ArrayList<ABBoardingOrDroppingInfo> getItems() {
        return points;
    }

    /**
     * Only swaps the references and does not call notifyDataSetChanged, so the caller has to
     * trigger the redraw.
     */
    public void updateData(ArrayList<ABBoardingOrDroppingInfo> points, String searchText,String type)
    {
        this.points=points;
        this.searchText = searchText;
        this.pointType = type;
    }
    @Override
    public int getCount() {

        return points.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View view=convertView;
        if(view==null)
        {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view= vi.inflate(R.layout.row_boardngdropnglist, parent, false);
            holder = new BoardingPointViewHolder();
            holder.cityView=(TextView) view.findViewById(R.id.cityTextView);
            holder.timeView=(TextView) view.findViewById(R.id.timeTextView);
            holder.landmarkView=(TextView)view.findViewById(R.id.landmarkTextView);
            holder.selectedImageView = (ImageView)view.findViewById(R.id.selectedImageView);
            holder.cityView.setTypeface(utils.getLightTypeface());
            holder.timeView.setTypeface(utils.getLightTypeface());
            holder.landmarkView.setTypeface(utils.getLightTypeface());
            view.setTag(holder);

        }
        else {
            // A recycled row reuses the view lookups stored in its tag.
            holder = (BoardingPointViewHolder) view.getTag();
        }

        holder.cityView.setText(points.get(position).getPlaceName());
        holder.cityView.setTag(position);

        holder.timeView.setText(points.get(position).getPlaceTimeTwfFormat());
        holder.timeView.setTag(position);
        holder.selectedImageView.setTag(position);
        // Hidden by default so a recycled row drops an old marker; it is shown again below only
        // for the selected point.
        holder.selectedImageView.setVisibility(View.GONE);

        // Landmarks appear only when the type equals the boarding prompt string, ignoring case;
        // every other type hides the landmark view.
        if(pointType.equalsIgnoreCase(context.getString(R.string.boarding_promt)))
        {

            // A boarding point with a null or empty landmark hides the landmark view.
            if (points.get(position).getLandMark() != null && points.get(position).getLandMark().length() > 0) {

                holder.landmarkView.setVisibility(View.VISIBLE);
                holder.landmarkView.setText(points.get(position).getLandMark());
                holder.landmarkView.setTag(position);
            } else {
                holder.landmarkView.setVisibility(View.GONE);
            }

        }
        else {
            holder.landmarkView.setVisibility(View.GONE);
        }

        // Needs at least two characters, so a single typed letter leaves names plain; when it
        // runs, this call overwrites the plain name set above.
        if(searchText!=null && searchText.length()>1) {
            highlightMatch(points.get(position).getPlaceName(), searchText);

        }

        // Compares references, so the marker is considered only when this adapter shows the
        // fragment's full boarding list itself and not a filtered copy.
        if(getItems()==fragment.allBoardingInfos)
        {
            // Both the boarding map id and the name must be set; only the name is then compared.
            if(fragment.searchData.getBoardingMapId()!=null && fragment.searchData.getBoardingName()!=null)
            {
                // Compares the displayed text, which keeps the place name's characters even when
                // highlighting has added a span.
                if(holder.cityView.getText().toString().equalsIgnoreCase(fragment.searchData.getBoardingName()))
                {
                    holder.selectedImageView.setVisibility(View.VISIBLE);
                }
            }
        }


        return view;
    }

    private void highlightMatch(String fullText, String match)
    {
        // Lowercases both strings with Locale.US so the search ignores case the same way on any
        // device language, and it finds only the first occurrence. For example, "Ameerpet" with
        // "PET" gives start 5 and end 8, which bolds characters 5 to 7.
        int startIndexMatch = fullText.toLowerCase(Locale.US).indexOf(match.toLowerCase(Locale.US));
        int endIndexMatch = startIndexMatch + match.length();
        if(startIndexMatch != -1  )
        {
            SpannableString spannable = new SpannableString(fullText);

            // A single empty state set makes the colour apply in every view state.
            ColorStateList blackColor = new ColorStateList(new int[][]{new int[]{}},
                    new int[]{Color.BLACK});
            // A null family and a size of -1 keep the view's own font family and size while
            // forcing bold black text.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blackColor, null);
            spannable.setSpan(highlightSpan, startIndexMatch, endIndexMatch, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cityView.setText(spannable);

        }
        else
            holder.cityView.setText(fullText);

    }

    static class BoardingPointViewHolder
    {
        TextView cityView;
        TextView timeView;
        TextView landmarkView;
        ImageView selectedImageView;

    }
    
    
}
