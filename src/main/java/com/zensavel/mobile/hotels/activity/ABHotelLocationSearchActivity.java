/*
 * Lets the user pick a hotel search destination and returns it to the calling activity as an
 * activity result. On start, a background task reads a bundled popular-cities JSON asset and
 * caches the parsed list in a static field of AbhiBus. The list is shown below the stored recent
 * searches, which are trimmed to three, in a grouped list whose groups are always expanded. Typing
 * is debounced by 600 ms, and queries of three or more characters go to ABConnectionManager. Its
 * callbacks on this activity regroup the matches into Cities, Locations and Hotels, or show a
 * no-results message. Tapping any row sends it back with result code 1243 and finishes.
 */
package com.zensavel.mobile.hotels.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelLocationAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationDetails;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.PopularCitiesList;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ABHotelLocationSearchActivity extends BaseActivity implements ABConnectionManager.HotelLocationCallback {
    /**
     * Overwritten with the search type, and for location rows the name, of rows from each
     * successful search.
     */
    private PopularCitiesList popularCities;
    /**
     * Group titles in display order. The adapter gets them together with childrenByGroup through
     * setData. populateGroups swaps in new instances, while a successful search clears and refills
     * the current ones.
     */
    private ArrayList<String> groupNames;
    private HashMap<String, List<ABHotelSearchLocationDetails>> childrenByGroup;
    private ArrayList<ABHotelSearchLocationDetails> citySearches;
    private ArrayList<ABHotelSearchLocationDetails> locationSearches;
    private ArrayList<ABHotelSearchLocationDetails> hotelSearches;
    private Bundle searchBundle;
    private LinearLayout popularCityLayout;
    /**
     * Raw rows of the last successful search response, before they are split into groups.
     */
    private ArrayList<ABHotelSearchLocationDetails> searchList;
    private ExpandableListView cityListView;
    private HotelLocationAdapter adapter;
    /**
     * Null until a search succeeds, then "search". The close button sets it to empty. It is
     * returned to the caller as the "origin" extra.
     */
    private String searchOrigin;
    private AppPreferences appHelper;
    private SearchView searchView;
    private TextView searchTextView;
    private ABCustomTextView errorTextView;
    /**
     * Pending debounce timer. It is replaced on every non-empty edit and cancelled on every text
     * change.
     */
    public Timer searchTimer;
    /**
     * Set on the timer's thread when a debounced search fires. It is later passed to the adapter
     * and quoted in the no-results message.
     */
    private String searchQuery;
    /**
     * Stays empty unless the launching intent carries extras, in which case it takes the "TAG"
     * extra.
     */
    private String sourceTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_search_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        searchView = (SearchView) findViewById(R.id.searchView);
        cityListView = (ExpandableListView) findViewById(R.id.expandableCityListView);
        popularCityLayout = (LinearLayout) findViewById(R.id.popularcitymainLayout);
        errorTextView = (ABCustomTextView) findViewById(R.id.hotelsErrorTextView);
        // Starts with the error hidden and the list layout visible, as after a successful search.
        errorTextView.setVisibility(View.GONE);
        showResultsList();
        appHelper = AppPreferences.getInstance();
        appHelper.hideKeyboard(ABHotelLocationSearchActivity.this);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appHelper.hideKeyboard(ABHotelLocationSearchActivity.this);
                onBackPressed();
            }
        });
        // Looks up the platform's own id for the SearchView's inner text field, so its font,
        // cursor and text changes can be handled directly.
        int search_plate_id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchTextView = ((TextView) searchView.findViewById(search_plate_id));
        searchTextView.setTypeface(appHelper.getLightTypeface());
        // Expands the search view without giving it focus, so the field is visible but the
        // keyboard does not open on launch.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setQueryHint(getResources().getString(R.string.hotels_search));
        // Use the custom cursor drawable for the search text field
        try {
            // Any reflection failure, such as the field not existing on this platform version, is
            // ignored and the default cursor stays.
            final java.lang.reflect.Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchTextView, R.drawable.cursor);
        } catch (final Exception e) {
        }

        searchBundle = getIntent().getExtras();
        if (searchBundle != null) {
            sourceTag = searchBundle.getString("TAG");
        }
        popularCities = new PopularCitiesList();

        AbhiBus.getInstance();
        ABHotelSearchLocationResponse searchResponse = AbhiBus.hotelSearchLocations;
        groupNames = new ArrayList<>();
        childrenByGroup = new HashMap<>();

        // The adapter starts with empty groups. Rows appear once the popular-cities task finishes.
        adapter = new HotelLocationAdapter(getApplicationContext(), groupNames, childrenByGroup);
        cityListView.setAdapter(adapter);

        adapter.setData(groupNames, childrenByGroup, null);

        loadPopularCities();
        cityListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; // This way the expander cannot be collapsed
            }
        });
        cityListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Clearing the query with submit makes the text watcher see empty text before
                // finish. The row goes back under "hotelssearchBundle" inside a bundle stored as
                // "hotelssearchInfo".
                ABHotelSearchLocationDetails listItem = adapter.getChild(groupPosition, childPosition);
                searchView.setQuery("", true);
                searchBundle = new Bundle();
                searchBundle.putSerializable("hotelssearchBundle", listItem);
                appHelper.hideKeyboard(ABHotelLocationSearchActivity.this);
                Intent in = new Intent();
                in.putExtra("hotelssearchInfo", searchBundle);
                in.putExtra("origin", searchOrigin);
                setResult(1243, in);

                finish();

                return false;
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable editable) {
                cityListView.clearTextFilter();
                // Debounce: onTextChanged cancels the pending timer, so only text left unchanged
                // for 600 ms triggers a search. The TimerTask runs on the Timer's thread, not the
                // UI thread, so it posts the search to the UI thread.
                if (editable.toString() != null && !TextUtils.isEmpty(editable.toString())) {
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        public void run() {
                            // The text is read only when the timer fires, so it is the final
                            // debounced value. For example, typing "Goa" quickly cancels the
                            // timers for "G" and "Go", and only one search for "Goa" runs.
                            searchQuery = editable.toString();
                            if (searchQuery != null && !TextUtils.isEmpty(searchQuery)) {
                                runOnUiThread(() -> searchLocations(editable.toString()));
                            }
                        }
                    }, 600);
                } else {
                    // Empty text returns to the default view: popular cities and recent searches
                    // are reloaded and the error is hidden.
                    loadPopularCities();
                    showResultsList();
                }
            }


            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Runs before afterTextChanged for the same edit, so the previous timer is
                // cancelled before a new one is scheduled.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

        });
        // Same lookup as the text field, for the platform's clear button inside the SearchView.
        int close_btn = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);

        ImageView closeButton = (ImageView) searchView.findViewById(close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                // Setting an empty query without submitting still fires the text watcher, which
                // reloads the default groups.
                searchView.setQuery("", false);
                searchOrigin = "";
                if (sourceTag.equalsIgnoreCase("ABHotelMainFragment")) {
                    searchView.setQueryHint(getResources().getString(R.string.hotels_search));
                }
            }
        });
        // Lets the list filter by typed text; afterTextChanged clears that filter on each edit.
        cityListView.setTextFilterEnabled(true);
    }

    /**
     * Reads and parses the asset off the UI thread. onPostExecute runs on the UI thread and always
     * dismisses the progress indicator. Only on a successful parse does it publish the result to
     * AbhiBus.hotelSearchLocations and rebuild the groups.
     */
    private class LoadCitiesTask extends AsyncTask<String, String, ABHotelSearchLocationResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ABHotelSearchLocationResponse doInBackground(String... strings) {
            return readPopularCitiesFromAssets();
        }

        @Override
        protected void onPostExecute(ABHotelSearchLocationResponse popularCities) {
            super.onPostExecute(popularCities);
            dismissProgress();
            if (popularCities != null) {
                AbhiBus.getInstance();
                AbhiBus.hotelSearchLocations = popularCities;
                populateGroups(popularCities);
            }

        }
    }

    /**
     * Reads hotels_popular_cities.json from assets into one buffer sized by available(), decodes
     * it as UTF-8 and maps it with Gson. Any exception is printed and null is returned, which the
     * caller treats as nothing to show.
     */
    private ABHotelSearchLocationResponse readPopularCitiesFromAssets() {
        ABHotelSearchLocationResponse response = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("hotels_popular_cities.json");
            if (is != null) {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                response = gson.fromJson(json, ABHotelSearchLocationResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends a request only for queries of at least three characters, so "Go" is ignored and "Goa"
     * is sent. Without a network the no-results message shows at once. Otherwise the answer
     * arrives through onLocationsLoaded or onLocationSearchFailed on this activity.
     */
    private void searchLocations(String query) {
        if (query != null && !TextUtils.isEmpty(query) && query.length() > 2) {
            boolean networkAvailable = appHelper.isNetworkAvailable();
            if (networkAvailable) {
                ABHotelBaseRequest searhcRequest = new ABHotelBaseRequest();
                ABConnectionManager.getInstance().getHotelCitySearch(query, searhcRequest, this);
            } else {
                showNoResults();
            }
        }
    }

    @Override
    public void onLocationsLoaded(ABHotelSearchLocationResponse searchResponse) {
        dismissProgress();
        // Statuses are compared case-insensitively. A status other than "Success" or "fail"
        // changes nothing; a null response (an empty answer) is shown as a failure.
        if (searchResponse != null && searchResponse.getStatus().equalsIgnoreCase("Success")) {
            // Marks the outcome so a row picked afterwards returns "search" as its origin.
            searchOrigin = "search";
            showResultsList();
            citySearches = new ArrayList<>();
            locationSearches = new ArrayList<>();
            hotelSearches = new ArrayList<>();
            searchList = searchResponse.getSearchList();
            // Rows are split by searchtype: "1" for cities, "2" for locations and "3" for hotels;
            // other types are dropped. popularCities keeps the type of the last matched row and
            // the name of the last location row.
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).getSearchtype().equalsIgnoreCase("1")) {
                    citySearches.add(searchList.get(i));
                    popularCities.setSearchtype(searchList.get(i).getSearchtype());
                } else if (searchList.get(i).getSearchtype().equalsIgnoreCase("2")) {
                    locationSearches.add(searchList.get(i));
                    popularCities.setSearchtype(searchList.get(i).getSearchtype());
                    popularCities.setSearch_name(searchList.get(i).getSearch_name());
                } else if (searchList.get(i).getSearchtype().equalsIgnoreCase("3")) {
                    hotelSearches.add(searchList.get(i));
                    popularCities.setSearchtype(searchList.get(i).getSearchtype());
                }
            }
            // If no row matched any type, the previous groups stay on screen.
            if (citySearches.size() > 0 || hotelSearches.size() > 0 || locationSearches.size() > 0) {
                // Groups appear in the fixed order Cities, Locations, Hotels, and empty ones are
                // omitted. For example, one city row and two hotel rows give Cities, then Hotels.
                groupNames.clear();
                childrenByGroup.clear();
                if (citySearches != null && citySearches.size() > 0) {
                    groupNames.add("Cities");
                    childrenByGroup.put("Cities", citySearches);
                }
                if (locationSearches != null && locationSearches.size() > 0) {
                    groupNames.add("Locations");
                    childrenByGroup.put("Locations", locationSearches);
                }
                if (hotelSearches != null && hotelSearches.size() > 0) {
                    groupNames.add("Hotels");
                    childrenByGroup.put("Hotels", hotelSearches);
                }
                adapter.setData(groupNames, childrenByGroup, searchQuery);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();

                // Every group is expanded because the group click listener blocks collapsing.
                for (int i = 0; i < adapter.getGroupCount(); i++)
                    cityListView.expandGroup(i);
            }
        } else if (searchResponse == null || searchResponse.getStatus().equalsIgnoreCase("fail")) {
            showNoResults();
        }
    }

    @Override
    public void onLocationSearchFailed(String error) {
        // Passes the current groups and query to the adapter again, then shows the no-results
        // message over them.
        adapter.setData(groupNames, childrenByGroup, searchQuery);
        adapter.notifyDataSetChanged();
        showNoResults();
        dismissProgress();
    }

    private void loadPopularCities() {
        LoadCitiesTask task = new LoadCitiesTask();
        task.execute();
    }

    /**
     * Builds the default groups from storage and the popular-city response. It trims the stored
     * recent searches, reloads them newest first and places them above the popular list.
     */
    private void populateGroups(ABHotelSearchLocationResponse searchResponse) {

        if (searchResponse != null) {
            ArrayList<ABHotelSearchLocationDetails> recentSliceList = new ArrayList<>();
            groupNames = new ArrayList<>();
            childrenByGroup = new HashMap<>();
            ArrayList<ABHotelSearchLocationDetails> recentSearchList = null;
            try {
                recentSearchList = (ArrayList<ABHotelSearchLocationDetails>) SugarRecord.listAll(ABHotelSearchLocationDetails.class);
                recentSliceList = (ArrayList<ABHotelSearchLocationDetails>) recentSearchList.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keep only the three most recent searches
            if (recentSearchList.size() > 3 && (recentSliceList.size() == recentSearchList.size())) {
                // Deletes the first size minus three records in listAll order. With 5 stored,
                // indices 0 and 1 are removed and 3 remain. The size check requires the clone to
                // match the list it was copied from.
                for (int i = 0; i < (recentSearchList.size() - 3); i++) {
                    try {
                        recentSliceList.get(i).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                recentSearchList = new ArrayList<>();
                // Reloaded after the deletions so the displayed list matches what is left in
                // storage.
                recentSearchList = (ArrayList<ABHotelSearchLocationDetails>) SugarRecord.listAll(ABHotelSearchLocationDetails.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reversed so the record listed last by listAll is shown first.
            Collections.reverse(recentSearchList);

            // The Recently Searched group exists only when something is stored. The popular group
            // is always present and comes last.
            if (recentSearchList.size() > 0) {
                childrenByGroup.clear();
                groupNames.add("Recently Searched");
                groupNames.add(getString(R.string.popular_string));
                childrenByGroup.put("Recently Searched", recentSearchList);
                childrenByGroup.put(getString(R.string.popular_string), searchResponse.getSearchList());
            } else {
                childrenByGroup.clear();
                groupNames.add(getString(R.string.popular_string));
                childrenByGroup.put(getString(R.string.popular_string), searchResponse.getSearchList());
            }
            adapter.setData(groupNames, childrenByGroup, null);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
            for (int i = 0; i < adapter.getGroupCount(); i++)
                cityListView.expandGroup(i);
        }

    }

    /**
     * Hides the list layout and shows the no-results text followed by the current query in quotes,
     * for example for "xyz".
     */
    private void showNoResults() {
        errorTextView.setVisibility(View.VISIBLE);
        popularCityLayout.setVisibility(View.GONE);
        errorTextView.setText(getString(R.string.no_results_found) + " for \"" + searchQuery + "\"");
    }

    /**
     * Hides the error and shows the list layout.
     */
    private void showResultsList() {
        errorTextView.setVisibility(View.GONE);
        popularCityLayout.setVisibility(View.VISIBLE);
    }
}
