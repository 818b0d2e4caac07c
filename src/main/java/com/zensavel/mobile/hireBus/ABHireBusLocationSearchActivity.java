/*
 * Lists the cities the server offers for bus hire and returns the one the user taps. onCreate asks
 * ABConnectionManager for the cities, and onCitiesLoaded stores them in cities and copies them all
 * into results, the list the ListView shows. The text watchers drive filtering through the static
 * methods, which read and write this instance's fields. performSearch narrows results to the
 * matching names. A tap turns the row at that position of results into the result extras and
 * closes the screen.
 */
package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.hireBus.adapter.PlaceAutoCompleteAdapter;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAvailableCitiesResponse;
import com.zensavel.mobile.hireBus.datamodel.HireBusAvailableCitiesModel;
import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * Picks a place for bus hire (the from city, the to city or a way point) from the cities the
 * server serves. The search box and the from field are debounced by LocationSearchTextWatcher and
 * FromEditTextSearchTextWatcher, which reach this screen's state through the static accessors
 * below. The pick goes back as the result: extras "locationName", "latitude", "longitude",
 * "stateCode" and the caller's "source".
 */
public class ABHireBusLocationSearchActivity extends BaseActivity implements ABConnectionManager.HireBusCitiesCallback {

    /**
     * Held here for the watchers, which keep their debounce timer in it; this class itself only
     * stores it.
     */
    private Timer searchTimer;
    private String searchQuery;
    private PlaceAutoCompleteModel selectedLocation;
    private boolean searchPending;
    private boolean searchRunning;
    private String source;
    /**
     * The full server list, which every search filters from. results is what the list shows and
     * what a tap indexes, so the adapter must always be built from results.
     */
    private final ArrayList<HireBusAvailableCitiesModel> cities = new ArrayList<>();
    private final ArrayList<PlaceAutoCompleteModel> results = new ArrayList<>();

    public static Timer getSearchTimer(ABHireBusLocationSearchActivity activity) {
        return activity.searchTimer;
    }

    public static void setSearchTimer(ABHireBusLocationSearchActivity activity, Timer timer) {
        activity.searchTimer = timer;
    }

    public static String getSearchQuery(ABHireBusLocationSearchActivity activity) {
        return activity.searchQuery;
    }

    public static void setSearchQuery(ABHireBusLocationSearchActivity activity, String query) {
        activity.searchQuery = query;
    }

    public static void setSelectedLocation(ABHireBusLocationSearchActivity activity, PlaceAutoCompleteModel location) {
        activity.selectedLocation = location;
    }

    public static void setSearchPending(ABHireBusLocationSearchActivity activity, boolean pending) {
        activity.searchPending = pending;
    }

    public static boolean isSearchRunning(ABHireBusLocationSearchActivity activity) {
        return activity.searchRunning;
    }

    /**
     * Empties the list and rebinds it; the no-data panel stays as performSearch last set it.
     */
    public static void clearSearchResults(ABHireBusLocationSearchActivity activity) {
        activity.results.clear();
        activity.showResults();
    }

    /** The from field emptied: the list goes back to all the cities. */
    public static void resetFromSearch(ABHireBusLocationSearchActivity activity) {
        // The query is cleared along with the list, so the next search starts from nothing.
        activity.searchQuery = "";
        activity.resetLocationList();
    }

    public static void resetLocationList(ABHireBusLocationSearchActivity activity) {
        activity.resetLocationList();
    }

    /** Lists the cities whose names contain the text, case-insensitively. */
    public static void performSearch(ABHireBusLocationSearchActivity activity, String text, String tag) {
        // searchRunning is true only while this loop runs and is false again before the list is
        // redrawn.
        activity.searchRunning = true;
        activity.searchQuery = text;
        activity.searchPending = true;
        activity.results.clear();
        // The text is trimmed and lower-cased, so " Pune " becomes "pune" and matches "Pune
        // Station"; an empty text matches every named city.
        String query = text.trim().toLowerCase(Locale.US);
        for (HireBusAvailableCitiesModel city : activity.cities) {
            // A city with no name never appears in a search result, though resetLocationList lists
            // it.
            if (city.getStationName() != null && city.getStationName().toLowerCase(Locale.US).contains(query)) {
                activity.results.add(activity.toPlace(city));
            }
        }
        activity.searchRunning = false;
        activity.showResults();
        // With no match, the no-data panel replaces the list; with any match, the list shows
        // again.
        boolean none = activity.results.isEmpty();
        activity.findViewById(R.id.noDataFoundLinearLayout).setVisibility(none ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.locationSearchListView).setVisibility(none ? View.GONE : View.VISIBLE);
    }

    /**
     * The city's station key is what goes out as "stateCode" when the city is picked.
     */
    private PlaceAutoCompleteModel toPlace(HireBusAvailableCitiesModel city) {
        PlaceAutoCompleteModel place = new PlaceAutoCompleteModel(city.getCityPlaceId(), city.getStationName());
        place.setStationKey(city.getStationKey());
        place.setLatitude(city.getLatitude());
        place.setLongitude(city.getLongitude());
        return place;
    }

    private void resetLocationList() {
        results.clear();
        for (HireBusAvailableCitiesModel city : cities) {
            results.add(toPlace(city));
        }
        showResults();
    }

    /**
     * A new adapter is built from results each time, so the rows always match the list a tap
     * indexes.
     */
    private void showResults() {
        ((ListView) findViewById(R.id.locationSearchListView)).setAdapter(new PlaceAutoCompleteAdapter(this, source, results));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_location_search);
        source = getIntent().getStringExtra("source");
        // Defaults to "" so that the adapter and the cities request never get a null source.
        if (source == null) {
            source = "";
        }
        SearchView searchView = findViewById(R.id.searchView);
        // The SearchView's inner text field is found by walking its children, and the watcher is
        // attached to that field.
        findEditText(searchView).addTextChangedListener(new LocationSearchTextWatcher(this));
        ((EditText) findViewById(R.id.fromEditText)).addTextChangedListener(new FromEditTextSearchTextWatcher(this));
        // Clearing the from field goes through its watcher, like any other edit.
        findViewById(R.id.clearSubLocalityTextView).setOnClickListener(v -> ((EditText) findViewById(R.id.fromEditText)).setText(""));
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        ((ListView) findViewById(R.id.locationSearchListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results, the same list showResults handed to the adapter.
                selectedLocation = results.get(position);
                Intent intent = new Intent();
                intent.putExtra("source", source);
                intent.putExtra("locationName", selectedLocation.getStationName());
                intent.putExtra("latitude", selectedLocation.getLatitude());
                intent.putExtra("longitude", selectedLocation.getLongitude());
                intent.putExtra("stateCode", selectedLocation.getStationKey());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The progress stays until one of the two cities callbacks dismisses it.
        showDefaultProgress();
        ABConnectionManager.getInstance().getHireBusAvailableCities(source, new ABRequest(), this);
    }

    /** The SearchView's own text field, which the watcher follows. */
    private static EditText findEditText(ViewGroup group) {
        // Depth-first: the first EditText found, including one inside nested groups, wins, and
        // null is returned when there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof ViewGroup ? findEditText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onCitiesLoaded(String source, ABHireBusAvailableCitiesResponse availableCities) {
        dismissProgress();
        // A new load replaces any earlier list; a null response or city list leaves the list empty
        // and blank.
        cities.clear();
        if (availableCities != null && availableCities.getCities() != null) {
            cities.addAll(availableCities.getCities());
        }
        resetLocationList();
    }

    @Override
    public void onCitiesFailed(String source, String message) {
        dismissProgress();
        // On failure the list stays as it was, which is empty on the first load.
        findViewById(R.id.primeFailureLayout).setVisibility(View.VISIBLE);
        ((android.widget.TextView) findViewById(R.id.primeFailureTitleTextView)).setText(message);
    }
}
