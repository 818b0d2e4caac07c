/*
 * Backs a list of boarding points, one row per station, with the time line shown or hidden for all
 * rows by the single showTime flag.
 */
package com.zensavel.mobile.trains.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavel.mobile.trains.datamodel.ABTrainBaordingPointModel;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * Rows of a train's boarding points: station name and code, and the boarding date and departure
 * time when the response's showTime says so.
 */
public class BoardingPointAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so changes to it show up once the adapter is
     * told its data changed.
     */
    private final ArrayList<ABTrainBaordingPointModel> boardingPoints;
    private final String showTime;

    public BoardingPointAdapter(Context context, ArrayList<ABTrainBaordingPointModel> boardingPoints, String showTime) {
        this.context = context;
        this.boardingPoints = boardingPoints;
        this.showTime = showTime;
    }

    @Override
    public int getCount() {
        return boardingPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return boardingPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and only a null convertView inflates a new one.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_train_boarding_point, parent, false);
        }
        ABTrainBaordingPointModel point = boardingPoints.get(position);
        ((TextView) view.findViewById(R.id.stationNameTextView)).setText(point.getStationName() + " (" + point.getStationCode() + ")");
        TextView timeTextView = view.findViewById(R.id.departureTimeTextView);
        // Visibility is set in both branches because a recycled row keeps whatever state its last
        // item left. A null showTime hides the time.
        if ("Y".equalsIgnoreCase(showTime)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(point.getBoardingDate() + " " + point.getDepartureTime());
        } else {
            timeTextView.setVisibility(View.GONE);
        }
        return view;
    }
}
