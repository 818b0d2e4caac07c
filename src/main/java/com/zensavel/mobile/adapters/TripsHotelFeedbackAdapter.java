/*
 * Lists hotel feedback questions as tappable rows whose tick marks mirror a selection held by the
 * hosting ABTripsHotelFeedbackActivity. That activity owns a checkedStates boolean array indexed
 * by row position and a selectedIds list of feedback ids. A tap flips checkedStates[pos], adds or
 * removes the question's id, and toggles the tick straight away. getView redraws the tick from the
 * same array, so the array has to cover every question. The stored context is always cast to
 * ABTripsHotelFeedbackActivity.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavel.mobile.fragments.ABTripsHotelFeedbackActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelFeedbackQuestions;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * To construct a list of feed back adapter.
 *
 */
public class TripsHotelFeedbackAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Provides the light title typeface and the log call made after each tap.
     */
    private final AppPreferences utils = AppPreferences.getInstance();
    /**
     * Overwritten by the constructor; getCount, getView and the click handler all read this list.
     */
    private ArrayList<ABHotelFeedbackQuestions> questions = new ArrayList<>();
    private HotelFeedbackViewHolder holder = null;

    public TripsHotelFeedbackAdapter(ABTripsHotelFeedbackActivity context, ArrayList<ABHotelFeedbackQuestions> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_feedbacktitle, parent, false);
            rowView.setTag(holder);
        } else {
            rowView = view;
        }
        // A new holder is built on each bind, so the view lookups below run every time.
        holder = new HotelFeedbackViewHolder();


        holder.itemLayout = (LinearLayout) rowView.findViewById(R.id.itemLayout);
        holder.titleView = (TextView) rowView.findViewById(R.id.questionTitleTextView);
        holder.tickView = (ImageView) rowView.findViewById(R.id.tickImageView);
        holder.titleView.setTypeface(utils.getLightTypeface());
        String item = questions.get(position).getTitle();

        // Only the itemLayout tag is used later, as the tapped question's index.
        holder.titleView.setTag(position);
        holder.tickView.setTag(position);
        holder.itemLayout.setTag(position);
        try {
            holder.titleView.setText(item);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Because the position comes from the view tag at click time, reattaching the listener on
        // each bind keeps recycled rows pointing at the right question.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                if (v.getTag() != null) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    String id = questions.get(pos).getFeedback_id();

                    LinearLayout lLayout = (LinearLayout) v;
                    // Child index 1 of the row layout must be the tick image for this cast to
                    // hold.
                    ImageView tickView = (ImageView) lLayout.getChildAt(1);


                    // When already selected, the question is deselected and its id removed;
                    // otherwise it is selected and its id appended.
                    if (((ABTripsHotelFeedbackActivity) context).checkedStates[pos]) {
                        ((ABTripsHotelFeedbackActivity) context).checkedStates[pos] = false;
                        if (((ABTripsHotelFeedbackActivity) context).selectedIds.contains(id)) {
                            for (int i = 0; i < ((ABTripsHotelFeedbackActivity) context).selectedIds.size(); i++) {
                                // Comparison ignores case, so a stored id "H3" is removed when the
                                // tapped id is "h3".
                                if (((ABTripsHotelFeedbackActivity) context).selectedIds.get(i).equalsIgnoreCase(id)) {
                                    ((ABTripsHotelFeedbackActivity) context).selectedIds.remove(i);
                                }
                            }
                        }
                        tickView.setVisibility(View.GONE);
                    } else {
                        ((ABTripsHotelFeedbackActivity) context).checkedStates[pos] = true;
                        ((ABTripsHotelFeedbackActivity) context).selectedIds.add(id);
                        // The id is added only on an unchecked-to-checked flip, so each selected
                        // question appears once.
                        tickView.setVisibility(View.VISIBLE);
                    }

                    // Writes every currently selected id to the log after the change.
                    for (String title : ((ABTripsHotelFeedbackActivity) context).selectedIds) {
                        utils.logMessage("RATING SELECTED:", title);
                    }
                }
            }
        });

        // Redrawing from checkedStates makes the tick follow the question rather than the recycled
        // row.
        if (((ABTripsHotelFeedbackActivity) context).checkedStates[position]) {
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            holder.tickView.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * View holder for a hotel feedback row.
     */

    public class HotelFeedbackViewHolder {
        private TextView titleView;
        private ImageView tickView;
        private LinearLayout itemLayout;

    }


}
