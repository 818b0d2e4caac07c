/*
 * Fills a trip detail screen from the ABTrip extra and lets the user open the boarding point
 * picker for the same journey. The picker's answer only touches the boarding point text and,
 * optionally, shows a toast.
 */
package com.zensavel.mobile.trains;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.datamodel.ABTrip;
import com.app.abhibus.R;

/**
 * A train trip ("completeTrip", an ABTrip): train, PNR, stations, date and the boarding point,
 * which ABTrainBoardingPointScreen changes (result code 1414).
 */
public class ABTrainsTripDetailScreen extends BaseActivity {

    private static final int BOARDING_POINT_REQUEST = 1414;
    private ABTrip trip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trains_trip_detail);
        // The extra is required: without it trip is null and the first getter below throws.
        trip = (ABTrip) getIntent().getSerializableExtra("completeTrip");
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.trainNameTextView)).setText(trip.getTrainName() + " (" + trip.getTrainNo() + ")");
        ((TextView) findViewById(R.id.pnrTextView)).setText(trip.getPnrNumber());
        ((TextView) findViewById(R.id.stationsTextView)).setText(trip.getFromstName() + " - " + trip.getTostName());
        ((TextView) findViewById(R.id.journeyDateTextView)).setText(trip.getDepatureDate() + " " + trip.getDepatureTime());
        ((TextView) findViewById(R.id.boardingPointTextView)).setText(trip.getBoardingPointName());
        // The extras carry the station codes rather than their names, together with quota, class,
        // date and PNR.
        findViewById(R.id.changeBoardingPointTextView).setOnClickListener(v -> {
            Intent intent = new Intent(this, ABTrainBoardingPointScreen.class);
            intent.putExtra("trainNameInfo", trip.getTrainName());
            intent.putExtra("trainNumInfo", trip.getTrainNo());
            intent.putExtra("trainBoardingCode", trip.getFromstCode());
            intent.putExtra("trainDroppingCode", trip.getTostCode());
            intent.putExtra("trainQuotaCode", trip.getJourneyQuota());
            intent.putExtra("trainClassCode", trip.getJourneyClass());
            intent.putExtra("journeyDate", trip.getDepatureDate());
            intent.putExtra("pnrNumber", trip.getPnrNumber());
            startActivityForResult(intent, BOARDING_POINT_REQUEST);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1414 that comes with data updates the view; a cancel or any other
        // code leaves the old boarding point shown. Only the text changes, and trip keeps its
        // earlier boarding point.
        if (resultCode == 1414 && data != null) {
            ((TextView) findViewById(R.id.boardingPointTextView)).setText(data.getStringExtra("boardingPointName"));
            // The message is optional; without it no toast is shown.
            if (data.getStringExtra("message") != null) {
                Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
