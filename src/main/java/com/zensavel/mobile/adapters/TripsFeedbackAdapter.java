/*
 * Lists feedback questions as tappable rows with a tick mark, keeping the selection in state owned
 * by the hosting ABTripsFeedbackActivity: a checked array indexed by position and a selectedIds
 * list of feedback ids. Tapping a row flips checked[pos], adds or removes that question's id, and
 * shows or hides the tick at once. getView redraws the tick from checked[position], so that array
 * must have at least one entry per question. The context is cast back to ABTripsFeedbackActivity
 * throughout, so it has to be that activity.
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

import com.zensavel.mobile.datamodel.ABFeedbackQuestions;
import com.zensavel.mobile.fragments.ABTripsFeedbackActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * To construct a list of feed back adapter.
 *
 */
public class TripsFeedbackAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Supplies the light typeface for titles and the logging used after each tap.
     */
    private final AppPreferences utils = AppPreferences.getInstance();
    /**
     * Replaced by the constructor's list; getCount and the click handler both index into it.
     */
    private ArrayList<ABFeedbackQuestions> questions = new ArrayList<>();
    private FeedbackViewHolder holder = null;

    public TripsFeedbackAdapter(ABTripsFeedbackActivity context, ArrayList<ABFeedbackQuestions> questions) {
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
        // A fresh holder is filled for every bind, so each call repeats the three view lookups.
        holder = new FeedbackViewHolder();


        holder.itemLayout = (LinearLayout) rowView.findViewById(R.id.itemLayout);
        holder.titleView = (TextView) rowView.findViewById(R.id.questionTitleTextView);
        holder.tickView = (ImageView) rowView.findViewById(R.id.tickImageView);
        holder.titleView.setTypeface(utils.getLightTypeface());
        String item = questions.get(position).getTitle();

        // Of these three position tags, only the one on itemLayout is read back in the click
        // handler.
        holder.titleView.setTag(position);
        holder.tickView.setTag(position);
        holder.itemLayout.setTag(position);
        try {
            holder.titleView.setText(item);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener holds no row position; it reads the position from the tapped view's tag, so
        // it stays correct when the row is recycled.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                if (v.getTag() != null) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    String id = questions.get(pos).getFeedback_id();

                    LinearLayout lLayout = (LinearLayout) v;
                    // The tick is taken as the layout's second child (index 1), which has to match
                    // row_feedbacktitle.
                    ImageView tickView = (ImageView) lLayout.getChildAt(1);


                    // Toggle: a checked question becomes unchecked and its id is dropped; an
                    // unchecked one becomes checked and its id is added.
                    if (((ABTripsFeedbackActivity) context).checked[pos]) {
                        ((ABTripsFeedbackActivity) context).checked[pos] = false;
                        if (((ABTripsFeedbackActivity) context).selectedIds.contains(id)) {
                            for (int i = 0; i < ((ABTripsFeedbackActivity) context).selectedIds.size(); i++) {
                                // Ids match ignoring case, so an id stored as "Q7" is removed by a
                                // tap whose id is "q7".
                                if (((ABTripsFeedbackActivity) context).selectedIds.get(i).equalsIgnoreCase(id)) {
                                    ((ABTripsFeedbackActivity) context).selectedIds.remove(i);
                                }
                            }
                        }
                        tickView.setVisibility(View.GONE);
                    } else {
                        ((ABTripsFeedbackActivity) context).checked[pos] = true;
                        ((ABTripsFeedbackActivity) context).selectedIds.add(id);
                        // Each unchecked-to-checked flip adds the id once, keeping selectedIds in
                        // step with the checked array.
                        tickView.setVisibility(View.VISIBLE);
                    }

                    // Logs the full selection after every tap.
                    for (String title : ((ABTripsFeedbackActivity) context).selectedIds) {
                        utils.logMessage("RATING SELECTED:", title);
                    }
                }
            }
        });

        // Resetting the tick from shared state keeps a recycled row from showing a tick that
        // belongs to another question.
        if (((ABTripsFeedbackActivity) context).checked[position]) {
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            holder.tickView.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * View holder for a feedback row.
     */

    public class FeedbackViewHolder {
        private TextView titleView;
        private ImageView tickView;
        private LinearLayout itemLayout;

    }


}
