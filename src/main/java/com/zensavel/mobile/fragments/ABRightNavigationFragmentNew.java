/*
 * Lets the user pick a bus city or a net-banking bank from a searchable list, then hands the
 * choice back to the calling screen through setResult and finishes. onCreate reads the
 * "searchInfo" bundle, stores its "TAG" in the static currentTag, and builds one of two modes.
 * City mode uses stations, recent searches and popular cities; bank mode uses popular banks and
 * card types. Typing in the SearchView goes through filterSuggestions, which swaps the grouped
 * ExpandableListView for the flat cityList of prefix matches. Click handlers map the tapped row
 * back to an index in stations or cardTypes, write the result and finish; the selectionInProgress
 * flag blocks repeat taps. Station data comes from the shared AbhiBus list, or from a bundled JSON
 * asset parsed on a background task when that list is null.
 */
package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.CityExpandableAdapter;
import com.zensavel.mobile.adapters.CityListAdapter;
import com.zensavel.mobile.adapters.PaymentCardTypeAdapter;
import com.zensavel.mobile.adapters.PaymentTypeExpandableAdapter;
import com.zensavel.mobile.adapters.PopularCityGridAdapter;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABRootSearched;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABStation;
import com.zensavel.mobile.datamodel.AbStationsResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One screen serves both pickers, and every decision inside it branches on currentTag. Results
 * come back under the "searchInfo" extra: code 1004 carries a "searchBundle" of ABSearchData for
 * city picks and back presses, and code 1009 carries "selectedBank" for bank picks.
 */
public class ABRightNavigationFragmentNew extends BaseActivity {
    /**
     * Mode key taken from the launching bundle's "TAG" and compared case-insensitively with
     * "ABMainFragment", "ABFinalPaymentFragment" or "ABPaymentFragAddMoney". Because it is static,
     * it outlives this instance. A launch with no "searchInfo" extras keeps the value from the
     * previous launch.
     */
    private static String currentTag = "";
    private ListView cityList, recentSearchedList;
    private GridView popularCitiesGrid;
    private ExpandableListView expandableCityList;
    private ArrayList<ABStation> popularStations;
    /**
     * searchType holds the source-or-destination choice and is compared with R.string.source and
     * R.string.destination. It is reset to an empty string after each city pick. The id and name
     * fields hold the station last chosen, and are copied into searchData before the result is
     * sent.
     */
    private String sourceId, destinationId, sourceName, destinationName = "", searchType = "";
    private SearchView searchView;
    /**
     * filteredCities holds the prefix matches from filterSuggestions, and a cityList position
     * indexes it while a query is active. popularCities comes from the launch bundle.
     * recentSearches holds "Source - Destination" strings read from the database.
     */
    private ArrayList<String> filteredCities, popularCities, recentSearches;
    /**
     * cardTypes is the full net-banking list that selections resolve into. popularBanks comes from
     * the bundle and feeds group 0 when it is non-empty. filteredBanks holds the current prefix
     * matches shown in cityList.
     */
    private ArrayList<ABPaymentCardType> cardTypes, popularBanks, filteredBanks;
    /**
     * Holds the chosen source and destination and is returned under "searchBundle" with code 1004.
     * City mode replaces it with the bundle's value, so fields the user did not change are sent
     * back as received.
     */
    public ABSearchData searchData;
    private AppPreferences appUtils;
    private PopularCityGridAdapter popularCitiesAdapter;
    private CityListAdapter cityListAdapter;
    private CityExpandableAdapter cityExpandableAdapter;
    private PaymentCardTypeAdapter bankListAdapter;
    /**
     * Reused for both directions: it first holds the incoming "searchInfo" bundle, then a new
     * outgoing result bundle built just before finish.
     */
    private Bundle extras;
    /**
     * Only read in bank mode, where it is passed back unchanged beside the selected bank.
     */
    private ABSearchBundle searchBundle;
    private ABPaymentCardType selectedCard;
    private TextView recentSearchedLabel;
    private ArrayList<ABStation> stations;
    /**
     * Set true when a child or list click starts being handled, and reset to false before
     * finishing or on a branch that gives up. It keeps a second tap from starting another
     * selection before the activity finishes.
     */
    private boolean selectionInProgress = false;

    /**
     * Sends one analytics event with city_name, city_id and the search_type argument stored under
     * the key "origin". appUtils is fetched lazily, so the call does not depend on onCreate having
     * set it first.
     */
    private void logCityEvent(String event, String search_type, String city_name, String city_id) {
        if (appUtils == null)
            appUtils = AppPreferences.getInstance();
        HashMap<String, Object> attributesMap = new HashMap<>();
        attributesMap.put("city_name", city_name);
        attributesMap.put("city_id", city_id);
        attributesMap.put("origin", search_type);
        appUtils.trackEventEverywhere(event, attributesMap);
    }

    /**
     * Reads the bundled "stations.json" asset into a byte buffer sized from available() and filled
     * by a single read. It decodes the bytes as UTF-8 and maps them to AbStationsResponse with
     * Gson. Any exception is printed and the method returns null, so callers must treat null as
     * "no stations". It is only called from StationsLoadTask's background step.
     */
    private AbStationsResponse loadStationsFromAssets() {
        AbStationsResponse abStationsResponse = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("stations.json");
            if (is != null) {
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                abStationsResponse = gson.fromJson(json, AbStationsResponse.class);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return abStationsResponse;
    }

    /**
     * Logs a "City_Selected" event through logFirebaseEventWithParams. The origin argument goes
     * under the key "search_type" here, whereas logCityEvent files the same kind of value under
     * "origin".
     */
    private void logCitySelected(String origin, String station_name, String station_id) {
        if (appUtils == null)
            appUtils = AppPreferences.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("city_name", station_name);
        bundle.putString("city_id", station_id);
        bundle.putString("search_type", origin);
        appUtils.logFirebaseEventWithParams("City_Selected", bundle);
    }

    /**
     * Loads the station list off the UI thread when AbhiBus has none. A progress indicator is
     * shown before the load and dismissed afterwards. Until onPostExecute runs, stations is null
     * and city selections find nothing to resolve against.
     */
    private class StationsLoadTask extends AsyncTask<String, String, AbStationsResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A failure to show the progress indicator is only printed, so the load still runs.
            try {
                showDefaultProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected AbStationsResponse doInBackground(String... uris) {
            // The string parameters are ignored; onCreate calls execute() with no arguments.
            return loadStationsFromAssets();
        }

        @Override
        protected void onPostExecute(AbStationsResponse result) {
            super.onPostExecute(result);
            dismissProgress();
            // On success the list goes both to the app-wide AbhiBus.stations, so later launches
            // skip the asset load, and to this activity's field. A null result leaves both
            // unchanged.
            if (result != null) {
                AbhiBus.getInstance().stations = result.getStationsList();
                stations = result.getStationsList();
            }
        }
    }

    /**
     * Runs for each non-empty query text. In city mode it refills filteredCities with the names
     * from stations that start with the filter, ignoring case, shows them in cityList and hides
     * the grouped views. In bank mode it does the same over cardTypes' pay type names into
     * filteredBanks. For example, the filter "pu" over stations "Pune", "Puri" and "Agra" yields
     * ["Pune", "Puri"]. A filter of one character or a single space instead restores the default
     * layout.
     */
    private void filterSuggestions(String filter) {
        if (currentTag.equalsIgnoreCase("ABMainFragment")) {
            if (filteredCities != null) {
                // Clearing first means matches from the previous keystroke never carry over into
                // this one.
                filteredCities.clear();
                if (stations != null) {
                    // The filter must have at least two characters before it counts as a search;
                    // "p" alone hides cityList rather than listing every station that starts with
                    // p.
                    if (!(filter.equals(" ")) && (filter.length() > 1) && filteredCities != null) {
                        for (int i = 0; i < stations.size(); i++) {
                            if (stations.get(i).getStationName() != null &&
                                    stations.get(i).getStationName().toLowerCase().startsWith(filter.toLowerCase())) {
                                filteredCities.add(stations.get(i).getStationName());
                            }
                        }
                        // The adapter also receives the filter and searchType along with the
                        // matched names.
                        cityListAdapter.updateData(filteredCities, filter, searchType);
                        cityListAdapter.notifyDataSetChanged();
                        cityList.setVisibility(View.VISIBLE);
                    } else {
                        cityList.setVisibility(View.GONE);
                    }
                    // Same test as above: while a real search is shown, the grouped list, the grid
                    // and the recent-search views are all hidden so that only the matches are
                    // visible.
                    if (!(filter.equals(" ")) && (filter.length() > 1) && filteredCities != null) {
                        expandableCityList.setVisibility(View.GONE);
                        popularCitiesGrid.setVisibility(View.GONE);
                        recentSearchedLabel.setVisibility(View.GONE);
                        recentSearchedList.setVisibility(View.GONE);
                    } else {
                        // Fallback when popularStations is an empty list and there are no recent
                        // searches. cityList then shows popularCities through a fresh adapter, and
                        // the method returns early so the hiding below does not undo it.
                        if (popularStations != null && popularStations.size() == 0 && recentSearches.size() == 0) {
                            if (popularCities != null && !popularCities.isEmpty()) {
                                cityList.setVisibility(View.VISIBLE);
                                cityListAdapter = new CityListAdapter(getApplicationContext(), searchType, R.layout.row_citylist, popularCities);
                                cityList.setAdapter(cityListAdapter);
                                return;
                            }
                        }
                        // Otherwise the flat list is hidden, the grid and the recent label stay
                        // hidden on both branches, and the recent list is shown only when it has
                        // entries.
                        cityList.setVisibility(View.GONE);
                        if (popularStations != null && popularStations.size() > 0) {
                            popularCitiesGrid.setVisibility(View.GONE);
                        } else
                            popularCitiesGrid.setVisibility(View.GONE);
                        if (recentSearches != null && recentSearches.size() > 0) {
                            recentSearchedLabel.setVisibility(View.GONE);
                            recentSearchedList.setVisibility(View.VISIBLE);
                        } else {
                            recentSearchedLabel.setVisibility(View.GONE);
                            recentSearchedList.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (currentTag.equalsIgnoreCase("ABFinalPaymentFragment") || currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")) {
            // Bank branch: old matches are cleared first. Filtering only runs when cardTypes is
            // non-empty and bankListAdapter exists, which onCreate sets up in bank mode.
            filteredBanks.clear();
            if (cardTypes != null && bankListAdapter != null && cardTypes.size() > 0) {
                if (!(filter.equals(" ")) && (filter.length() > 1) && filteredBanks != null) {
                    for (int index = 0; index < cardTypes.size(); index++) {
                        if (cardTypes.get(index).getPayTypeName() != null &&
                                cardTypes.get(index).getPayTypeName().toLowerCase().startsWith(filter.toLowerCase())) {
                            filteredBanks.add(cardTypes.get(index));
                        }
                    }
                    // The flat list now shows only matching banks. A cityList position therefore
                    // indexes filteredBanks, which the cityList click handler relies on.
                    bankListAdapter.updateData(filteredBanks, filter);
                    bankListAdapter.notifyDataSetChanged();
                    expandableCityList.setVisibility(View.GONE);
                    cityList.setVisibility(View.VISIBLE);
                } else {
                    // A one-character filter brings the grouped bank list back and hides the flat
                    // matches.
                    expandableCityList.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back returns searchData as it stands, under "searchInfo" and then "searchBundle", with code
     * 1004. That is the same shape a city pick uses, so the caller reads both the same way. In
     * bank mode searchData is the empty ABSearchData made in onCreate, and no bank is returned.
     */
    @Override
    public void onBackPressed() {
        appUtils.hideKeyboard(this);
        extras = new Bundle();
        extras.putSerializable("searchBundle", searchData);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("searchInfo", extras);
        setResult(1004, resultIntent);
        finish();
    }

    /**
     * Setup order matters: views are looked up before the mode branches use them, and lists are
     * built before the listeners that index into them are attached. The steps are: inflate the
     * layout and toolbar, create empty lists, find the views, style the search field, read the
     * extras into the chosen mode, set the hint, then attach the search, close and click
     * listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rightnavigation_old);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Reset so that a fresh instance always accepts the first tap.
        selectionInProgress = false;
        // Default result object so that a back press in bank mode still returns a non-null
        // searchData. City mode replaces it with the bundle's "searchBundle".
        searchData = new ABSearchData();
        new ABServiceDetails();
        new ArrayList<String>();
        // Created empty so that filterSuggestions and the handlers can clear and add without null
        // checks before or outside city mode. popularCities and recentSearches are reassigned
        // later in city mode.
        filteredCities = new ArrayList<String>();
        popularCities = new ArrayList<String>();
        recentSearches = new ArrayList<String>();
        new ArrayList<>();
        cardTypes = new ArrayList<ABPaymentCardType>();
        filteredBanks = new ArrayList<ABPaymentCardType>();
        invalidateOptionsMenu();
        cityList = (ListView) findViewById(R.id.cityList_view);
        popularCitiesGrid = (GridView) findViewById(R.id.popularCititesGridView);
        expandableCityList = (ExpandableListView) findViewById(R.id.expandableCityListView);
        ImageView backButton = (ImageView) findViewById(R.id.backImageView);
        searchView = (SearchView) findViewById(R.id.searchView);
        recentSearchedList = (ListView) findViewById(R.id.recentlySearchedListView);
        recentSearchedLabel = (TextView) findViewById(R.id.recentlySearchedTextView);
        appUtils = AppPreferences.getInstance();
        appUtils.hideKeyboard(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                onBackPressed();
            }
        });

        // SearchView does not expose its text field, so the framework id
        // "android:id/search_src_text" is looked up by name. The same view is then cast once as
        // TextView for typeface and cursor, and once as EditText for hint colour and tint.
        int searchEditId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) searchView.findViewById(searchEditId);
        EditText editField = (EditText) searchView.findViewById(searchEditId);
        editField.setHintTextColor(getResources().getColor(R.color.white));
        // setBackgroundTintList is only available from API 21 (Lollipop), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editField.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        searchEditText.setTypeface(appUtils.getDefaultTypeface());
        // Opens the SearchView expanded, so the text field is ready from the start rather than
        // collapsed behind an icon.
        searchView.onActionViewExpanded();
        // Reflection writes the private TextView field mCursorDrawableRes to apply the custom
        // cursor drawable. If the field is absent or inaccessible, the exception is swallowed and
        // the default cursor remains.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor);
        } catch (Exception e2) {
        }
        // With no "searchInfo" extras, neither mode's lists or adapters are built. The hint and
        // listener code further down still runs against the static currentTag.
        extras = getIntent().getBundleExtra("searchInfo");
        if (extras != null) {
            // getString may yield null when "TAG" is absent, which is why every later comparison
            // checks currentTag for null first.
            currentTag = extras.getString("TAG");
            if (currentTag != null && currentTag.equalsIgnoreCase("ABMainFragment")) {
                popularCitiesGrid.setVisibility(View.GONE);
                recentSearchedLabel.setVisibility(View.GONE);
                searchData = (ABSearchData) extras.getSerializable("searchBundle");
                searchType = extras.getString("type");
                // Reuses the shared station list. When it is null, the StationsLoadTask below
                // fills both it and this field asynchronously.
                stations = AbhiBus.getInstance().stations;
                popularCities = extras.getStringArrayList("popularCities");
                recentSearches = new ArrayList<String>();
                try {
                    // The inner query takes the five rows with the highest ids, and the outer
                    // query orders them newest first again. So at most five recent searches
                    // appear. Each becomes "Source - Destination", the exact format the click
                    // handlers later split on " - ". A query failure is printed and leaves
                    // recentSearches empty.
                    List<ABRootSearched> rootSearchedListDB = SugarRecord.findWithQuery(ABRootSearched.class,
                            "select * from (select * from AB_ROOT_SEARCHED order by id DESC limit 5) order by id DESC");
                    for (ABRootSearched rootSearchedDB : rootSearchedListDB) {
                        recentSearches.add(rootSearchedDB.getSourceName() + " - " + rootSearchedDB.getDestinationName());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The load is asynchronous, so the rest of onCreate continues with stations still
                // null.
                if (stations == null) {
                    StationsLoadTask stationsLoadTask = new StationsLoadTask();
                    stationsLoadTask.execute();
                }
                if (popularStations != null && popularStations.size() > 0) {
                    popularCitiesAdapter = new PopularCityGridAdapter(ABRightNavigationFragmentNew.this, popularStations);
                    popularCitiesGrid.setAdapter(popularCitiesAdapter);
                }
                // childList holds the group headers and listChild maps each header to its rows.
                // Both are handed to the adapter by reference and then filled, so the adapter sees
                // the entries once updateData is called.
                ArrayList<String> childList = new ArrayList<String>();
                HashMap<String, List<String>> listChild = new HashMap<String, List<String>>();
                cityExpandableAdapter = new CityExpandableAdapter(getApplicationContext(), searchType, childList, listChild);
                expandableCityList.setAdapter(cityExpandableAdapter);
                // With recent searches, group 0 is "recently searched" and group 1 is "popular".
                // Without them, popular cities become group 0. The child-click handler tells the
                // two cases apart by splitting the row text, not by group number. Every group is
                // expanded here, and group clicks are consumed below, so they stay open.
                if (recentSearches.size() > 0) {
                    listChild.clear();
                    childList.add(getString(R.string.recentlysearched));
                    childList.add(getString(R.string.popular_string));
                    listChild.put(childList.get(0), recentSearches); // Header, Child data
                    listChild.put(childList.get(1), popularCities); // Header, Child data
                    cityExpandableAdapter.updateData(listChild, searchType);
                    expandableCityList.expandGroup(0);
                    expandableCityList.expandGroup(1);
                } else {
                    listChild.clear();
                    childList.add(getString(R.string.popular_string));
                    listChild.put(childList.get(0), popularCities); // Header, Child data
                    cityExpandableAdapter.updateData(listChild, searchType);
                    expandableCityList.expandGroup(0);
                }
                cityExpandableAdapter.notifyDataSetChanged();
                expandableCityList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                // Prepares cityList's adapter over popularCities, so the popular fallback and
                // filterSuggestions have an adapter to work with. If popularCities is null or
                // empty, cityListAdapter is left unset.
                if (popularCities != null && !popularCities.isEmpty()) {
                    cityListAdapter = new CityListAdapter(getApplicationContext(), searchType, R.layout.row_citylist, popularCities);
                    cityList.setAdapter(cityListAdapter);
                }
            } else if (((currentTag != null) && (currentTag.equalsIgnoreCase("ABFinalPaymentFragment"))) ||
                    ((currentTag != null) && (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")))) {
                // Bank mode: searchBundle and the popular list come from the bundle. cardTypes
                // comes from the bundle's "netBankingList" when the intent's "isFromTrain" flag is
                // true. Otherwise it comes from the local SugarRecord table, filtered to rows
                // whose type equals R.string.netBanking.
                searchBundle = (ABSearchBundle) extras.getSerializable("searchBundle");
                popularBanks = (ArrayList<ABPaymentCardType>) extras.getSerializable("popularNetBanking");
                if (getIntent().getBooleanExtra("isFromTrain", false)) {
                    cardTypes = (ArrayList<ABPaymentCardType>) extras.getSerializable("netBankingList");
                } else {
                    cardTypes = (ArrayList<ABPaymentCardType>) SugarRecord.find(ABPaymentCardType.class,
                            "type = ?", getString(R.string.netBanking));
                }
                // In add-money mode an empty database result falls back to the bundle's
                // "netBankingList", so the other-bank group is not left empty when the caller
                // supplied a list.
                if (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")) {
                    if (cardTypes != null && cardTypes.size() == 0) {
                        cardTypes = (ArrayList<ABPaymentCardType>) extras.getSerializable("netBankingList");
                    }
                }
                ArrayList<String> childList = new ArrayList<String>();
                HashMap<String, List<ABPaymentCardType>> listChild = new HashMap<String, List<ABPaymentCardType>>();
                PaymentTypeExpandableAdapter paymentTypeExpandableAdapter = new PaymentTypeExpandableAdapter(getApplicationContext(), childList, listChild);
                expandableCityList.setAdapter(paymentTypeExpandableAdapter);
                // With popular banks, group 0 is popularBanks and group 1 is cardTypes; with none,
                // cardTypes alone is group 0. The bank child-click mapping depends on exactly this
                // layout, so changing the group order here means changing it there as well.
                if (popularBanks.size() > 0) {
                    listChild.clear();
                    childList.add(getString(R.string.popular_bank));
                    childList.add(getString(R.string.other_bank));
                    listChild.put(childList.get(0), popularBanks); // Header, Child data
                    listChild.put(childList.get(1), cardTypes); // Header, Child data
                    paymentTypeExpandableAdapter.updateData(listChild, "");
                    expandableCityList.expandGroup(0);
                    expandableCityList.expandGroup(1);
                } else {
                    listChild.clear();
                    childList.add(getString(R.string.other_bank));
                    listChild.put(childList.get(0), cardTypes); // Header, Child data
                    paymentTypeExpandableAdapter.updateData(listChild, "");
                    expandableCityList.expandGroup(0);
                }
                paymentTypeExpandableAdapter.notifyDataSetChanged();
                expandableCityList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                // The flat bank list starts over the full cardTypes. filterSuggestions later swaps
                // its data for the matches. When no query is active, a cityList position maps
                // straight to cardTypes.
                bankListAdapter = new PaymentCardTypeAdapter(getApplicationContext(), R.layout.row_monthlist, cardTypes);
                cityList.setAdapter(bankListAdapter);
            }
        }
        // The hint follows the mode and, in city mode, whether the source or the destination is
        // being picked. An empty or unrecognised searchType leaves the default hint.
        if ((currentTag != null) && (currentTag.equalsIgnoreCase("ABMainFragment"))) {
            if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                searchView.setQueryHint(getResources().getString(R.string.search_source_city));
            } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                searchView.setQueryHint(getResources().getString(R.string.search_dest_city));
            }
        } else if (((currentTag != null) && (currentTag.equalsIgnoreCase("ABFinalPaymentFragment"))) ||
                (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney"))) {
            searchView.setQueryHint(getResources().getString(R.string.searchyourBank));
        }
        // When the query field gains focus, focus is requested on the SearchView itself.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    searchView.requestFocus();
                }
            }
        });
        // Submit only hides the keyboard and clears focus, since the list updates on each
        // keystroke. Returning false lets SearchView carry on with its default submit handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String filter) {
                // An empty query never reaches filterSuggestions. Here the ListView's built-in
                // text filter is cleared and the grouped list is shown again.
                if (TextUtils.isEmpty(filter)) {
                    cityList.clearTextFilter();
                    expandableCityList.setVisibility(View.VISIBLE);
                } else {
                    filterSuggestions(filter);
                }
                return false;
            }
        });
        // The close button is found by framework id in the same way as the text field. Its handler
        // resets the query and the selection flag, then rebuilds the default layout with the same
        // rules filterSuggestions uses for a short filter.
        int searchCloseButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchView.findViewById(searchCloseButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchView.clearFocus();
                searchView.setQuery("", false);
                selectionInProgress = false;
                if ((currentTag != null) && (currentTag.equalsIgnoreCase("ABMainFragment"))) {
                    if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                        searchView.setQueryHint(getResources().getString(R.string.search_source_city));
                    } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                        searchView.setQueryHint(getResources().getString(R.string.search_dest_city));
                    }
                    expandableCityList.setVisibility(View.VISIBLE);
                    popularCitiesGrid.setVisibility(View.GONE);
                    // Same popular-cities fallback as in filterSuggestions. When there are no
                    // popular stations and no recent searches, the flat list shows popularCities.
                    if (popularStations != null && popularStations.size() == 0 && recentSearches.size() == 0
                            && popularCities != null && !popularCities.isEmpty()) {
                        cityList.setVisibility(View.VISIBLE);
                        cityListAdapter = new CityListAdapter(getApplicationContext(), searchType, R.layout.row_citylist, popularCities);
                        cityList.setAdapter(cityListAdapter);
                    } else {
                        cityList.setVisibility(View.GONE);
                        if (popularStations != null && popularStations.size() > 0) {
                            popularCitiesGrid.setVisibility(View.GONE);
                        } else
                            popularCitiesGrid.setVisibility(View.GONE);
                        if (recentSearches != null && recentSearches.size() > 0) {
                            recentSearchedLabel.setVisibility(View.GONE);
                            recentSearchedList.setVisibility(View.VISIBLE);
                        } else {
                            recentSearchedLabel.setVisibility(View.GONE);
                            recentSearchedList.setVisibility(View.GONE);
                        }
                    }
                } else if (((currentTag != null) && (currentTag.equalsIgnoreCase("ABFinalPaymentFragment"))) ||
                        (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney"))) {
                    searchView.setQueryHint(getResources().getString(R.string.searchyourBank));
                    expandableCityList.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.GONE);
                }
            }
        });
        // Turns on ListView's own text filtering, which the empty-query branch clears with
        // clearTextFilter.
        cityList.setTextFilterEnabled(true);
        // Returning true consumes group clicks, so the groups expanded in onCreate can never be
        // collapsed.
        expandableCityList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // In city mode the child text is split on " - ". Two parts mean a recent search that sets
        // source and destination together; one part means a single popular city. Each name is
        // matched case-insensitively against stations and the first match wins; an unmatched name
        // leaves its index at 0. For example, "Pune - Goa" gives stationArray ["Pune", "Goa"], and
        // each half is resolved separately.
        expandableCityList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                if (!selectionInProgress) {
                    selectionInProgress = true;
                    if (currentTag.equalsIgnoreCase("ABMainFragment")) {
                        if (stations != null) {
                            String stationArray[] = cityExpandableAdapter.getChild(groupPosition, childPosition).split(" - ");
                            int indexSrc = 0;
                            int indexDest = 0;
                            int index = 0;
                            if (stationArray.length == 2) {
                                for (int i = 0; i < stations.size(); i++) {
                                    if (stations.get(i).getStationName().equalsIgnoreCase(stationArray[0])) {
                                        indexSrc = i;
                                        break;
                                    }
                                }
                                for (int i = 0; i < stations.size(); i++) {
                                    if (stations.get(i).getStationName().equalsIgnoreCase(stationArray[1])) {
                                        indexDest = i;
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 0; i < stations.size(); i++) {
                                    if (stations.get(i).getStationName().equalsIgnoreCase(stationArray[0])) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            // An empty stations list resets the flag and skips the selection, so
                            // nothing is returned and the screen stays open.
                            if (stations.size() != 0) {
                                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                if (indexSrc >= 0) {
                                    // Source pick: a recent pair overwrites both ends of
                                    // searchData, while a popular city replaces only the source
                                    // and keeps the destination the caller sent.
                                    if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                                        if (stationArray.length == 2) {
                                            sourceId = String.valueOf(stations.get(indexSrc).getStationId());
                                            sourceName = stations.get(indexSrc).getStationName();
                                            searchData.setSourceName(sourceName);
                                            searchData.setSourceId(sourceId);
                                            destinationId = String.valueOf(stations.get(indexDest).getStationId());
                                            destinationName = stations.get(indexDest).getStationName();
                                            searchData.setDestinationName(destinationName);
                                            searchData.setDestinationId(destinationId);
                                            // A recent pair logs a source event and a destination
                                            // event, both with origin "recently_searched", plus
                                            // one City_Selected event tagged "destination".
                                            logCityEvent("bus_home_source", "recently_searched", sourceName, sourceId);
                                            logCityEvent("bus_home_destination", "recently_searched", destinationName, destinationId);
                                            logCitySelected("destination", destinationName, destinationId);
                                        } else {
                                            sourceId = String.valueOf(stations.get(index).getStationId());
                                            sourceName = stations.get(index).getStationName();
                                            searchData.setSourceName(sourceName);
                                            searchData.setSourceId(sourceId);
                                            logCityEvent("bus_home_source", "popularcities", sourceName, sourceId);
                                            logCitySelected("source", sourceName, sourceId);
                                        }
                                        // Clears the mode, the matches and the query before
                                        // returning. The result then carries only searchData, and
                                        // the same bundle shape is built on every city-pick path.
                                        searchType = "";
                                        filteredCities.clear();
                                        searchView.setQuery("", true);
                                        extras = new Bundle();
                                        extras.putSerializable("searchBundle", searchData);
                                        selectionInProgress = false;
                                        appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                        // Returned under "searchInfo", then "searchBundle", with
                                        // code 1004, the same shape onBackPressed uses.
                                        Intent finalRef = new Intent();
                                        finalRef.putExtra("searchInfo", extras);
                                        setResult(1004, finalRef);
                                        finish();
                                    } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                                        if (stationArray.length == 2) {
                                            sourceId = String.valueOf(stations.get(indexSrc).getStationId());
                                            sourceName = stations.get(indexSrc).getStationName();
                                            searchData.setSourceName(sourceName);
                                            searchData.setSourceId(sourceId);
                                            destinationId = String.valueOf(stations.get(indexDest).getStationId());
                                            destinationName = stations.get(indexDest).getStationName();
                                            searchData.setDestinationName(destinationName);
                                            searchData.setDestinationId(destinationId);
                                            logCityEvent("bus_home_source", "recently_searched", sourceName, sourceId);
                                            logCityEvent("bus_home_destination", "recently_searched", destinationName, destinationId);
                                            logCitySelected("destination", destinationName, destinationId);
                                        } else {
                                            destinationId = String.valueOf(stations.get(index).getStationId());
                                            destinationName = stations.get(index).getStationName();
                                            searchData.setDestinationName(destinationName);
                                            searchData.setDestinationId(destinationId);
                                            logCityEvent("bus_home_destination", "popularcities", destinationName, destinationId);
                                            logCitySelected("destination", destinationName, destinationId);
                                        }
                                        searchType = "";
                                        filteredCities.clear();
                                        searchView.setQuery("", true);
                                        extras = new Bundle();
                                        extras.putSerializable("searchBundle", searchData);
                                        selectionInProgress = false;
                                        appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                        Intent finalRef = new Intent();
                                        finalRef.putExtra("searchInfo", extras);
                                        setResult(1004, finalRef);
                                        finish();
                                    }
                                } else {
                                    selectionInProgress = false;
                                }
                            } else {
                                selectionInProgress = false;
                            }
                        }
                    } else if ((currentTag != null) && ((currentTag.equalsIgnoreCase("ABFinalPaymentFragment"))) ||
                            ((currentTag != null) && (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")))) {
                        if (cardTypes != null) {
                            // If no name matches, index stays 0 and the first entry of cardTypes
                            // is the one returned.
                            int index = 0;
                            for (int loop = 0; loop < cardTypes.size(); loop++) {
                                // Maps the tapped row back to an entry in cardTypes by pay type
                                // name, compared case-insensitively. While the query has text, the
                                // row is filteredBanks[childPosition]. With no query and popular
                                // banks present, group 0 rows come from popularBanks and group 1
                                // rows from cardTypes; without popular banks, group 0 rows come
                                // from cardTypes. This is the same order used to build the groups.
                                // index keeps the first match.
                                if ((searchView.getQuery().length() != 0) ? ((filteredBanks.size() != 0) && (filteredBanks != null) && (cardTypes.get(loop).getPayTypeName().equalsIgnoreCase(filteredBanks.get(childPosition).getPayTypeName()))) : ((groupPosition == 0 && popularBanks.size() > 0) ? (cardTypes.get(loop).getPayTypeName().equalsIgnoreCase(popularBanks.get(childPosition).getPayTypeName())) : ((groupPosition == 1 || popularBanks.size() == 0) && (cardTypes.get(loop).getPayTypeName().equalsIgnoreCase(cardTypes.get(childPosition).getPayTypeName()))))) {
                                    index = loop;
                                    break;
                                }
                            }
                            // Builds the bank result: "tag" set to "ABRightNavigationFragment",
                            // "selectedBank" set to cardTypes[index], and the untouched
                            // searchBundle. The intent is only used to carry the result, since
                            // setResult does not start the named class. Code 1009 marks it apart
                            // from the 1004 city results.
                            if (cardTypes.size() != 0) {
                                filteredBanks.clear();
                                searchView.setQuery("", true);
                                selectedCard = new ABPaymentCardType();
                                selectedCard = cardTypes.get(index);
                                extras = new Bundle();
                                extras.putString("tag", "ABRightNavigationFragment");
                                extras.putSerializable("selectedBank", selectedCard);
                                extras.putSerializable("searchBundle", searchBundle);
                                Intent intent = null;
                                selectionInProgress = false;
                                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                if (currentTag.equalsIgnoreCase("ABFinalPaymentFragment")) {
                                    intent = new Intent(ABRightNavigationFragmentNew.this, ABFinalPaymentFragment.class);
                                } else if (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")) {
                                    intent = new Intent(ABRightNavigationFragmentNew.this, ABPaymentFragmentAddMoney.class);
                                }
                                // If currentTag matches neither payment tag, intent stays null,
                                // nothing is returned and the screen stays open.
                                if (intent != null) {
                                    intent.putExtra("searchInfo", extras);
                                    setResult(1009, intent);
                                    finish();
                                }
                            } else {
                                selectionInProgress = false;
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Grid pick of a popular station, used only when popularStations has entries. The station
        // name is resolved to an index in stations, first case-insensitive match, index 0 if none.
        // Then only the source or only the destination is set, according to searchType. The result
        // is returned with code 1004 like the other city picks.
        popularCitiesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (currentTag.equalsIgnoreCase("ABMainFragment")) {
                    if (stations != null) {
                        if (popularStations != null && popularStations.size() > 0) {
                            String selectedCity = popularStations.get(position).getStationName();
                            int index = 0;
                            if (selectedCity != null) {
                                for (int i = 0; i < stations.size(); i++) {
                                    if (stations.get(i).getStationName().equalsIgnoreCase(selectedCity)) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            if (stations.size() != 0) {
                                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                if (index >= 0) {
                                    // The steps match the popular-city child-click path: update
                                    // searchData, log with origin "popularcities", clear state,
                                    // return with code 1004.
                                    if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                                        sourceId = String.valueOf(stations.get(index).getStationId());
                                        sourceName = stations.get(index).getStationName();
                                        searchData.setSourceName(sourceName);
                                        searchData.setSourceId(sourceId);
                                        logCityEvent("bus_home_source", "popularcities", sourceName, sourceId);
                                        logCitySelected("source", sourceName, sourceId);
                                        searchType = "";
                                        filteredCities.clear();
                                        searchView.setQuery("", true);
                                        extras = new Bundle();
                                        extras.putSerializable("searchBundle", searchData);
                                        selectionInProgress = false;
                                        appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                        Intent finalRef = new Intent();
                                        finalRef.putExtra("searchInfo", extras);
                                        setResult(1004, finalRef);
                                        finish();
                                    } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                                        destinationId = String.valueOf(stations.get(index).getStationId());
                                        destinationName = stations.get(index).getStationName();
                                        searchData.setDestinationName(destinationName);
                                        searchData.setDestinationId(destinationId);
                                        logCityEvent("bus_home_destination", "popularcities", destinationName, destinationId);
                                        logCitySelected("destination", destinationName, destinationId);
                                        searchType = "";
                                        filteredCities.clear();
                                        searchView.setQuery("", true);
                                        extras = new Bundle();
                                        extras.putSerializable("searchBundle", searchData);
                                        selectionInProgress = false;
                                        appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                        Intent finalRef = new Intent();
                                        finalRef.putExtra("searchInfo", extras);
                                        setResult(1004, finalRef);
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // A recent-search row sets both source and destination from its "Source - Destination"
        // text, whatever searchType is. Only the analytics differ: they log the side that matches
        // searchType. Both names are resolved by first case-insensitive match in stations, falling
        // back to index 0.
        recentSearchedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!selectionInProgress) {
                    selectionInProgress = true;
                    if ((currentTag.equalsIgnoreCase("ABMainFragment")) && (stations != null)) {
                        if (stations != null) {
                            String selectedCity = recentSearches.get(position);
                            // Rows built in onCreate always contain " - ", so citiesArray is
                            // expected to have two parts here.
                            String[] citiesArray = selectedCity.split(" - ");
                            int indexSrc = 0;
                            int indexDest = 0;
                            for (int i = 0; i < stations.size(); i++) {
                                if (stations.get(i).getStationName().equalsIgnoreCase(citiesArray[0])) {
                                    indexSrc = i;
                                    break;
                                }
                            }
                            for (int i = 0; i < stations.size(); i++) {
                                if (stations.get(i).getStationName().equalsIgnoreCase(citiesArray[1])) {
                                    indexDest = i;
                                    break;
                                }
                            }
                            if (stations.size() != 0) {
                                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                if (indexSrc >= 0) {
                                    sourceId = String.valueOf(stations.get(indexSrc).getStationId());
                                    sourceName = stations.get(indexSrc).getStationName();
                                    searchData.setSourceName(sourceName);
                                    searchData.setSourceId(sourceId);
                                    destinationId = String.valueOf(stations.get(indexDest).getStationId());
                                    destinationName = stations.get(indexDest).getStationName();
                                    searchData.setDestinationName(destinationName);
                                    searchData.setDestinationId(destinationId);
                                    // With an empty or unrecognised searchType no analytics are
                                    // sent, but the pair is still stored and returned.
                                    if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                                        logCityEvent("bus_home_source", "recently_searched", sourceName, sourceId);
                                        logCitySelected("source", sourceName, sourceId);
                                    } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                                        logCityEvent("bus_home_destination", "recently_searched", destinationName, destinationId);
                                        logCitySelected("destination", destinationName, destinationId);
                                    }
                                    searchType = "";
                                    filteredCities.clear();
                                    searchView.setQuery("", true);
                                    extras = new Bundle();
                                    extras.putSerializable("searchBundle", searchData);
                                    appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                    Intent finalRef = new Intent();
                                    finalRef.putExtra("searchInfo", extras);
                                    selectionInProgress = false;
                                    setResult(1004, finalRef);
                                    finish();
                                } else {
                                    selectionInProgress = false;
                                }
                            } else {
                                selectionInProgress = false;
                            }
                        }
                    }
                }
            }
        });
        // Flat-list pick. In city mode the row position indexes filteredCities while the query has
        // text, because filterSuggestions filled the list from it, and popularCities otherwise,
        // because the fallback filled it. That entry is then matched against stations by name. For
        // example, with query "pu" and filteredCities ["Pune", "Puri"], position 1 resolves to the
        // index of "Puri" in stations.
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!selectionInProgress) {
                    selectionInProgress = true;
                    if (currentTag.equalsIgnoreCase("ABMainFragment")) {
                        if (stations != null) {
                            int index = 0;
                            for (int i = 0; i < stations.size(); i++) {
                                if (searchView.getQuery().length() != 0) {
                                    if ((filteredCities.size() != 0) && (filteredCities != null) && (stations.get(i).getStationName().equalsIgnoreCase(filteredCities.get(position)))) {
                                        index = i;
                                        break;
                                    }
                                } else {
                                    if ((popularCities.size() != 0) && (popularCities != null) && (stations.get(i).getStationName().equalsIgnoreCase(popularCities.get(position)))) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            if (stations.size() != 0) {
                                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                if (index >= 0) {
                                    if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                                        sourceId = String.valueOf(stations.get(index).getStationId());
                                        sourceName = stations.get(index).getStationName();
                                        searchData.setSourceName(sourceName);
                                        searchData.setSourceId(sourceId);
                                        // The analytics origin depends on whether the query still
                                        // has text, so this check must run before the setQuery("",
                                        // true) below clears it. Moving the clear earlier would
                                        // log every search pick as "popularcities".
                                        if (searchView.getQuery().length() != 0) {
                                            logCityEvent("bus_home_source", "search", sourceName, sourceId);
                                            logCitySelected("source", sourceName, sourceId);
                                        } else {
                                            logCityEvent("bus_home_source", "popularcities", sourceName, sourceId);
                                            logCitySelected("source", sourceName, sourceId);
                                        }
                                        searchType = "";
                                        filteredCities.clear();
                                        searchView.setQuery("", true);
                                        extras = new Bundle();
                                        extras.putSerializable("searchBundle", searchData);
                                        selectionInProgress = false;
                                        appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                        Intent finalRef = new Intent();
                                        finalRef.putExtra("searchInfo", extras);
                                        setResult(1004, finalRef);
                                        finish();
                                    } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                                        destinationId = String.valueOf(stations.get(index).getStationId());
                                        destinationName = stations.get(index).getStationName();
                                        searchData.setDestinationName(destinationName);
                                        searchData.setDestinationId(destinationId);
                                        if (searchView.getQuery().length() != 0) {
                                            logCityEvent("bus_home_destination", "search", destinationName, destinationId);
                                            logCitySelected("destination", destinationName, destinationId);
                                        } else {
                                            logCityEvent("bus_home_destination", "popularcities", destinationName, destinationId);
                                            logCitySelected("destination", destinationName, destinationId);
                                        }
                                        searchType = "";
                                        filteredCities.clear();
                                        searchView.setQuery("", true);
                                        extras = new Bundle();
                                        extras.putSerializable("searchBundle", searchData);
                                        appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                        Intent finalRef = new Intent();
                                        finalRef.putExtra("searchInfo", extras);
                                        selectionInProgress = false;
                                        setResult(1004, finalRef);
                                        finish();
                                    }
                                } else {
                                    selectionInProgress = false;
                                }
                            } else {
                                selectionInProgress = false;
                            }
                        }
                    } else if ((currentTag != null) && ((currentTag.equalsIgnoreCase("ABFinalPaymentFragment"))) ||
                            ((currentTag != null) && (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")))) {
                        // With an active query and matches, filteredBanks[position] is looked up
                        // in cardTypes by pay type name. Otherwise the unfiltered adapter is
                        // showing cardTypes, so position is used directly. For example, if
                        // filteredBanks is [B] and B is cardTypes[3], tapping position 0 selects
                        // index 3.
                        int index = 0;
                        for (int i = 0; i < cardTypes.size(); i++) {
                            if (searchView.getQuery().length() != 0 && (filteredBanks.size() != 0) && (filteredBanks != null)) {
                                if (cardTypes.get(i).getPayTypeName().equalsIgnoreCase(filteredBanks.get(position).getPayTypeName())) {
                                    index = i;
                                    break;
                                }
                            } else {
                                index = position;
                            }
                        }
                        // Same bank result as the child-click path: "tag", "searchBundle" and
                        // "selectedBank" under "searchInfo", with code 1009 and a target class
                        // chosen by currentTag.
                        if (cardTypes.size() != 0) {
                            if (index >= 0) {
                                filteredBanks.clear();
                                searchView.setQuery("", true);
                                selectedCard = new ABPaymentCardType();
                                selectedCard = cardTypes.get(index);
                                extras = new Bundle();
                                extras.putString("tag", "ABRightNavigationFragment");
                                extras.putSerializable("searchBundle", searchBundle);
                                extras.putSerializable("selectedBank", selectedCard);
                                Intent intent = null;
                                selectionInProgress = false;
                                appUtils.hideKeyboard(ABRightNavigationFragmentNew.this);
                                if (currentTag.equalsIgnoreCase("ABFinalPaymentFragment")) {
                                    intent = new Intent(ABRightNavigationFragmentNew.this, ABFinalPaymentFragment.class);
                                } else if (currentTag.equalsIgnoreCase("ABPaymentFragAddMoney")) {
                                    intent = new Intent(ABRightNavigationFragmentNew.this, ABPaymentFragmentAddMoney.class);
                                }
                                if (intent != null) {
                                    intent.putExtra("searchInfo", extras);
                                    setResult(1009, intent);
                                    finish();
                                } else {
                                    selectionInProgress = false;
                                }
                            } else {
                                selectionInProgress = false;
                            }
                        } else {
                            selectionInProgress = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * The toolbar's home item is sent through onBackPressed, so it returns the same 1004 result as
     * the back key. The super implementation is still called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only calls super.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
