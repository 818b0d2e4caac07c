/*
 * Collects a bus hire search in one ABHireBusSearchBundle and passes it on to
 * ABHireBusSearchBusActivty. Each field is filled by a child screen started for a result under its
 * own request code. onActivityResult copies that screen's extras into the bundle, and showBundle
 * then redraws every field from it, so the bundle is the one state all handlers share. The bundle
 * comes from the launching intent when there is one; otherwise it starts as an empty one-way trip.
 * search checks the from place, the to place and the start date and time, in that order, before
 * leaving.
 */
package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hireBus.datamodel.ABWayPointsDataModel;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * The bus hire home (opened from the home screen with the "homeInfo" bundle): places from and to,
 * the dates and times, the way points, then the search for vehicles.
 */
public class ABHireBusBookingFragment extends BaseActivity {

    /**
     * The four codes only tell onActivityResult which child screen answered, so they need only
     * differ from one another within this screen.
     */
    private static final int FROM_REQUEST = 2001;
    private static final int TO_REQUEST = 2002;
    private static final int DATE_REQUEST = 2003;
    private static final int WAY_POINTS_REQUEST = 2004;

    /**
     * Every click handler reads or writes this, and showBundle draws only from it, so any change
     * to it should be followed by showBundle.
     */
    private ABHireBusSearchBundle searchBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_booking);
        Bundle homeInfo = getIntent().getBundleExtra("homeInfo");
        // Both checks are needed: an intent with no "homeInfo" bundle, or one without this key,
        // falls through to a fresh bundle.
        if (homeInfo != null && homeInfo.getSerializable("hireBusSearchBundle") != null) {
            searchBundle = (ABHireBusSearchBundle) homeInfo.getSerializable("hireBusSearchBundle");
        } else {
            searchBundle = new ABHireBusSearchBundle();
            // The round-trip flag is kept as the string "0" or "1"; the date screen is told it is
            // a round trip only when the flag equals "1".
            searchBundle.setIsRoundTrip("0");
            // A fresh bundle starts with an empty way point list, which showBundle leaves undrawn.
            searchBundle.setOnwardWayPointsList(new ArrayList<ABWayPointsDataModel>());
        }
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        // Both place fields open the same location search; the "source" extra and the request code
        // are what tell the from and to answers apart.
        findViewById(R.id.fromTextView).setOnClickListener(v -> pickLocation("from", FROM_REQUEST));
        findViewById(R.id.toTextView).setOnClickListener(v -> pickLocation("to", TO_REQUEST));
        findViewById(R.id.dateTextView).setOnClickListener(v -> {
            Intent intent = new Intent(this, ABHireBusCalenderActivity.class);
            // The calendar shows its return part only when this is true, so the round-trip box
            // must be ticked before the dates are opened.
            intent.putExtra("isRoundTrip", "1".equals(searchBundle.getIsRoundTrip()));
            startActivityForResult(intent, DATE_REQUEST);
        });
        findViewById(R.id.wayPointsTextView).setOnClickListener(v -> {
            // Way point legs are measured from the from place, so the map screen stays closed
            // until a from place is chosen.
            if (searchBundle.getSourceCityName() == null) {
                Toast.makeText(this, getString(R.string.hirebus_select_from), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, ABHireBusMapActivity.class);
            // The map screen reads the from place and the way points from this bundle; only the
            // list it returns is written back here.
            intent.putExtra("searchBundle", searchBundle);
            startActivityForResult(intent, WAY_POINTS_REQUEST);
        });
        findViewById(R.id.roundTripCheckBox).setOnClickListener(v ->
                searchBundle.setIsRoundTrip(((android.widget.CheckBox) v).isChecked() ? "1" : "0"));
        findViewById(R.id.searchButton).setOnClickListener(v -> search());
        // Draws whatever an incoming bundle already holds; with a fresh bundle every field keeps
        // its layout text.
        showBundle();
    }

    /**
     * The "source" extra travels to the location search and comes back unchanged in its result.
     */
    private void pickLocation(String source, int requestCode) {
        Intent intent = new Intent(this, ABHireBusLocationSearchActivity.class);
        intent.putExtra("source", source);
        startActivityForResult(intent, requestCode);
    }

    private void search() {
        // Only the first missing field's message is shown. For example, with no from place,
        // nothing is said about a missing to place or date.
        if (searchBundle.getSourceCityName() == null) {
            Toast.makeText(this, getString(R.string.hirebus_select_from), Toast.LENGTH_LONG).show();
        } else if (searchBundle.getDestinationCityName() == null) {
            Toast.makeText(this, getString(R.string.hirebus_select_to), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(searchBundle.getStartDate()) || TextUtils.isEmpty(searchBundle.getStartTime())) {
            Toast.makeText(this, getString(R.string.hirebus_select_date), Toast.LENGTH_LONG).show();
        } else {
            Bundle searchInfo = new Bundle();
            // The bundle is nested under "searchInfo" and then "searchBundle", and the search
            // screen must read both keys.
            searchInfo.putSerializable("searchBundle", searchBundle);
            Intent intent = new Intent(this, ABHireBusSearchBusActivty.class);
            intent.putExtra("searchInfo", searchInfo);
            startActivity(intent);
        }
    }

    private void showBundle() {
        // A field is overwritten only when the bundle has a value for it, so unset fields keep
        // their layout text.
        if (searchBundle.getSourceCityName() != null) {
            ((TextView) findViewById(R.id.fromTextView)).setText(searchBundle.getSourceCityName());
        }
        if (searchBundle.getDestinationCityName() != null) {
            ((TextView) findViewById(R.id.toTextView)).setText(searchBundle.getDestinationCityName());
        }
        if (searchBundle.getStartDate() != null) {
            // Shows the start date, a space and the start time; for a round trip, " - " is added,
            // followed by the end date and time.
            String dates = searchBundle.getStartDate() + " " + searchBundle.getStartTime();
            if (searchBundle.getEndReachedDate() != null) {
                dates = dates + " - " + searchBundle.getEndReachedDate() + " " + searchBundle.getEndReachedTime();
            }
            ((TextView) findViewById(R.id.dateTextView)).setText(dates);
        }
        ArrayList<ABWayPointsDataModel> wayPoints = searchBundle.getOnwardWayPointsList();
        if (wayPoints != null && wayPoints.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (ABWayPointsDataModel wayPoint : wayPoints) {
                // The separator goes before every name but the first, so way points A, B and C
                // read "A, B, C".
                names.append(names.length() > 0 ? ", " : "").append(wayPoint.getWayPointName());
            }
            ((TextView) findViewById(R.id.wayPointsTextView)).setText(names.toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one returning no data, leaves the bundle and the fields as they
        // were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == FROM_REQUEST) {
            searchBundle.setSourceCityName(data.getStringExtra("locationName"));
            // Coordinates are read as string extras and parsed here; a missing or non-numeric
            // value makes parseDouble throw.
            searchBundle.setSourceLatitude(Double.parseDouble(data.getStringExtra("latitude")));
            searchBundle.setSourceLongitude(Double.parseDouble(data.getStringExtra("longitude")));
            searchBundle.setSourceStateCode(data.getStringExtra("stateCode"));
        } else if (requestCode == TO_REQUEST) {
            searchBundle.setDestinationCityName(data.getStringExtra("locationName"));
            searchBundle.setDestinationLatitude(Double.parseDouble(data.getStringExtra("latitude")));
            searchBundle.setDestinationLongitude(Double.parseDouble(data.getStringExtra("longitude")));
            searchBundle.setDestinationStateCode(data.getStringExtra("stateCode"));
        } else if (requestCode == DATE_REQUEST) {
            searchBundle.setStartDate(data.getStringExtra("startDate"));
            searchBundle.setStartTime(data.getStringExtra("startTime"));
            // For a one-way trip the calendar puts no end extras, so these become null and
            // showBundle leaves out the return part.
            searchBundle.setEndReachedDate(data.getStringExtra("endDate"));
            searchBundle.setEndReachedTime(data.getStringExtra("endTime"));
        } else if (requestCode == WAY_POINTS_REQUEST) {
            // The map screen's list replaces the old one whole, with its new order and sequence
            // numbers.
            searchBundle.setOnwardWayPointsList((ArrayList<ABWayPointsDataModel>) data.getSerializableExtra("onwardWayPointsList"));
        }
        showBundle();
    }
}
