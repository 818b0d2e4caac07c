/*
 * Edits the ordered list of way points for the onward trip and returns it. wayPoints starts as a
 * copy of the caller's list and is shared with WayPointsAdapter. Additions come from the location
 * search through onActivityResult, while removals and reorders come back through the adapter's
 * callbacks and the ItemTouchHelper. After each change, fetchLegDistances asks for directions for
 * every leg and writes the distance and duration onto each way point as its answer arrives. Done
 * numbers the list from 1 and returns it.
 */
package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.hireBus.adapter.WayPointsAdapter;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusDirectionRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusDirectionResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hireBus.datamodel.ABWayPointsDataModel;
import com.zensavel.mobile.hireBus.maps.MapsApiClient;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * The way points of a bus hire between its from and to places: added through the location
 * search, removed with a row's close button, reordered by dragging a row's swap image; each row
 * shows the distance and time from the place before it (directions from the server). "Done"
 * hands the list back as "onwardWayPointsList", numbered in order.
 */
public class ABHireBusMapActivity extends BaseActivity implements WayPointsAdapter.AdapterCallback {

    private static final int WAY_POINT_REQUEST = 2101;

    private ABHireBusSearchBundle searchBundle;
    /**
     * A separate list from the caller's, so the caller's bundle is untouched until Done.
     * notifyWayPointsUpdated may swap in the adapter's list.
     */
    private ArrayList<ABWayPointsDataModel> wayPoints;
    private WayPointsAdapter adapter;
    private ItemTouchHelper touchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_map);
        searchBundle = (ABHireBusSearchBundle) getIntent().getSerializableExtra("searchBundle");
        wayPoints = searchBundle != null && searchBundle.getOnwardWayPointsList() != null
                ? new ArrayList<>(searchBundle.getOnwardWayPointsList()) : new ArrayList<ABWayPointsDataModel>();
        adapter = new WayPointsAdapter(wayPoints, this, this);
        // The adapter is given the trip mode and the from place's name, which stands before the
        // first way point.
        adapter.setTripMode("onwardWayPoints");
        adapter.setSourceName(searchBundle != null && searchBundle.getSourceCityName() != null ? searchBundle.getSourceCityName() : "");
        RecyclerView recyclerView = findViewById(R.id.wayPointsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Drags may go up or down only; with swipe directions set to 0, swiping is off.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // The adapter moves the item in its list and reports whether the move took place.
                return adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.onItemSwiped();
            }

            @Override
            public void clearView(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(view, viewHolder);
                // clearView runs once the dragged row is dropped, so distances are fetched again
                // once per drag, not on every step.
                adapter.onItemClear(viewHolder.getAdapterPosition());
                fetchLegDistances();
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);

        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.addWayPointTextView).setOnClickListener(v -> {
            Intent intent = new Intent(this, ABHireBusLocationSearchActivity.class);
            intent.putExtra("source", "wayPoint");
            startActivityForResult(intent, WAY_POINT_REQUEST);
        });
        findViewById(R.id.doneButton).setOnClickListener(v -> {
            // Sequence numbers are set only here, 1-based in list order, so the third row gets 3.
            for (int i = 0; i < wayPoints.size(); i++) {
                wayPoints.get(i).setSequenceNo(i + 1);
            }
            Intent intent = new Intent();
            intent.putExtra("onwardWayPointsList", wayPoints);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /** Asks for the directions of each leg (source or previous way point to way point). */
    private void fetchLegDistances() {
        // One client serves a whole round of leg requests.
        MapsApiClient client = new MapsApiClient(this);
        // Leg 0 starts at the from place's coordinates, and every later leg starts at the way
        // point before it; with A then B the legs are from place to A, then A to B.
        for (int i = 0; i < wayPoints.size(); i++) {
            // Kept final so the answer is written onto this way point even if the list is
            // reordered before it arrives.
            final ABWayPointsDataModel wayPoint = wayPoints.get(i);
            ABHireBusDirectionRequest request = new ABHireBusDirectionRequest();
            request.setGoogleApiKey(AppPreferences.getInstance().getMapsApiKey());
            // Both ends are sent as "lat,lng" strings.
            request.setOrigin(i == 0 ? searchBundle.getSourceLatitude() + "," + searchBundle.getSourceLongitude()
                    : wayPoints.get(i - 1).getWayPointLat() + "," + wayPoints.get(i - 1).getWayPointLng());
            request.setDestination(wayPoint.getWayPointLat() + "," + wayPoint.getWayPointLng());
            request.setSensor("false");
            client.getDirections(request, new MapsApiClient.DirectionsListener() {
                @Override
                public void onDirections(ABHireBusDirectionResponse response) {
                    if (response != null) {
                        wayPoint.setDistFromPrevMarker(response.getDistance());
                        wayPoint.setDurationFromPrevMarker(response.getDuration());
                        // The whole list is redrawn as each answer comes in, in whatever order the
                        // answers arrive.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDirectionsError(String message) {
                }
            });
        }
    }

    /**
     * Called by the adapter when a row's swap image is touched, to start a drag by hand.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public void notifyWayPointsUpdated(ArrayList<ABWayPointsDataModel> updated, String source) {
        // The adapter's list becomes this screen's, so Done returns what the adapter now holds.
        wayPoints = updated;
        adapter.notifyDataSetChanged();
        fetchLegDistances();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Only moves the row on screen; the list itself is changed in the adapter's onItemMove.
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WAY_POINT_REQUEST && resultCode == RESULT_OK && data != null) {
            ABWayPointsDataModel wayPoint = new ABWayPointsDataModel();
            wayPoint.setWayPointName(data.getStringExtra("locationName"));
            wayPoint.setWayPointLat(Double.parseDouble(data.getStringExtra("latitude")));
            wayPoint.setWayPointLng(Double.parseDouble(data.getStringExtra("longitude")));
            wayPoint.setStateCode(data.getStringExtra("stateCode"));
            // The name before a new way point is the last way point's name, or the from place's
            // name when the list is empty; this screen sets it only here.
            wayPoint.setPrevWayPointName(wayPoints.isEmpty()
                    ? (searchBundle != null ? searchBundle.getSourceCityName() : null)
                    : wayPoints.get(wayPoints.size() - 1).getWayPointName());
            wayPoints.add(wayPoint);
            // The adapter is handed the list again because notifyWayPointsUpdated may have
            // replaced it, and then every leg is measured again.
            adapter.setWayPointsDataSet(wayPoints);
            adapter.notifyDataSetChanged();
            fetchLegDistances();
        }
    }
}
