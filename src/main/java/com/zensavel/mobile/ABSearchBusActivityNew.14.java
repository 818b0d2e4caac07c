package com.zensavel.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensavel.mobile.adapters.BusListAdapter;
import com.zensavel.mobile.adapters.FilterListAdapter;
import com.zensavel.mobile.adapters.ServiceListAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABPassengerInfoFragment;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search results screen. It lists bus services in groups named by filterModels plus a travels
 * group, with a side drawer of filters and three sort buttons. Filter choices are stored as
 * ABSearchFilter rows through SugarRecord, keyed by filter_type (travels, boarding point, dropping
 * point, bus type). Their filter_status is the string "true" or "false", compared ignoring case.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

    public static final String TAG = ABSearchBusActivityNew.class.getSimpleName();
    private ImageView nonAcDrawerIcon;
    private ExpandableListView busListView;
    private ImageView busTypeIcon;
    private ImageView departureFilterIcon;
    private ImageView trackFilterIcon;
    private LinearLayout dateStripLayout;
    private EditText searchEditText;
    private LinearLayout boardingCountLayout;
    private boolean before10AMSelected;
    private RelativeLayout filterPanelLayout;
    private LinearLayout droppingCountLayout;
    private boolean after10AMSelected;
    private BusListAdapter busAdapter;
    private LinearLayout contentLayout;
    private boolean after5PMSelected;
    private Button seatSortButton;
    private boolean after11PMSelected;
    private Button priceSortButton;
    private RelativeLayout progressLayout;
    private LinearLayout closeLayout;
    private Button timeSortButton;
    private ImageView priceCheckIcon;
    private boolean isPriceFilterApplied;
    private ArrayList<FilterModel> boardingFilterModels;
    private Button applyFilterButton;
    private boolean dropFilterSelected;
    private ArrayList<FilterModel> boardingFilterModels2;
    private TextView resultCountText;
    private ImageView boardingClearIcon;
    private ImageView droppingClearIcon;
    private ArrayList<FilterModel> dropFilters;
    private ImageView droppingIcon;
    private LinearLayout departureContainer;
    private ArrayList<FilterModel> operatorFilters;
    private LinearLayout filterPanel;
    private ImageView boardingIcon;
    private ArrayList<FilterModel> droppingFilterModels;
    private LinearLayout travelsFilterLayout;
    private ImageView dropIcon;
    private ArrayList<FilterModel> ratingFilters;
    private LinearLayout nonAcLayout;
    private LinearLayout busTypeContainer;
    private LinearLayout seaterLayout;
    private LinearLayout dateContainer;
    private DrawerLayout drawerLayout;
    private boolean rtcFilterApplied;
    AppPreferences appHelper;
    private ABCustomTextView timeCountText;
    private LinearLayout policyBottomLayout;
    private ABCustomTextView boardingCountLabel;
    private ABCustomTextView droppingCountLabel;
    private String priceSortOrder;
    private ABCustomTextView infoTextView;
    public ArrayList<FilterModel> filterModels;
    /**
     * Group title to services, in display order; rebuilt on every sort, refresh and reset.
     */
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
    private ImageView before10AmIcon;
    public ArrayList<ABSearchFilter> searchFilters;
    private ImageView after10AMIcon;
    private ABCustomTextView acFilterText;
    /**
     * Working copy of the travels rows that the list panel and done operate on.
     */
    public ArrayList<ABSearchFilter> searchFilters2;
    private String infoText;
    private ImageView after5PMIcon;
    private ABCustomTextView arrivalFilterText;
    /**
     * Working copy of the boarding point rows for the list panel and done.
     */
    public ArrayList<ABSearchFilter> boardingFilters2;
    private String extraText;
    private ImageView after11PMIcon;
    private ABCustomTextView arrivalLabel;
    /**
     * Working copy of the dropping point rows for the list panel and done.
     */
    public ArrayList<ABSearchFilter> droppingFilters;
    private ImageView amenitiesIcon;
    private ABCustomTextView busTypeLabelLeft;
    private boolean hasDateFilter;
    private int filterIndex;
    /**
     * Entry i is the agent map id whose services fill agentGroups[i].
     */
    private ArrayList<String> agentIds;
    private ABCustomTextView acFilterTextAlt;
    private boolean hasPriceFilter;
    private ServiceListAdapter serviceListAdapter;
    private boolean hasAgentGrouping;
    private String destinationKey;
    private ABCustomTextView durationTextView;
    private boolean isFiltered;
    private ImageView nonAcIcon;
    private ABCustomTextView busTypeLabelRight;
    /**
     * Chooses the alternate choice lists and count rules in the list panels; the close button
     * clears it together with rtcFilterApplied.
     */
    private boolean filterActive;
    private ImageView acFilterIcon;
    private ABCustomTextView boardingLabel;
    public LinearLayout busTypeLayoutThree;
    private ImageView busTypeIconLeft;
    private boolean isSearchActive;
    private ABCustomTextView droppingLabel;
    private ImageView filterStatusIcon;
    private ArrayList<ABServiceDetails> allServices2;
    private LinearLayout filterStatusLayout;
    public LocalyticsExpandableSearch expandableSearch;
    private User currentUser;
    private ABCustomTextView dropLabel;
    public ABSearchBundle searchBundle;
    private LinearLayout nonAcFilterBox;
    private ABCustomTextView trackFilterLabel;
    private LinearLayout amenityLayout;
    private boolean busType3Selected;
    private ABCustomTextView dropFilterLabel;
    private ArrayList<ABServiceDetails> allServicesList;
    private View topDivider;
    private boolean acSelected;
    private ABCustomTextView amenityLabelLeft;
    /**
     * Entry i is shown under the name of filterModels.get(i) on refresh and reset.
     */
    private ArrayList<ABServiceDetails>[] agentServiceGroups;
    private View bottomDivider;
    private boolean busType2Selected;
    private ABCustomTextView servicesCountText;
    private ArrayList<ABServiceDetails>[] agentGroups;
    private boolean busType4Selected;
    private ABCustomTextView amenityLabelRight;
    ABCustomTextView dialogCloseView;
    private ABCustomTextView before10AMTextView;
    private ArrayList<ABSearchFilter> savedFilters;
    private FilterListAdapter filterAdapter;
    private ABCustomTextView after10AMTextView;
    private ArrayList<ABSearchFilter> amenityFilterList;
    private ImageView amenityIconRight;
    private ABCustomTextView after5PMTextView;
    private RelativeLayout bottomContainer;
    private ImageView acFilterIconAlt2;
    private ABCustomTextView after11PMTextView;
    /**
     * Starts as "". It is set to the title of the list panel being opened, or to the bus type
     * title by the quick buttons, and read by done.
     */
    public String emptyString = "";
    private boolean isDetailViewShown = false;
    /**
     * Each sort order is "", "asc" or "desc"; see the cycle in the sort branches.
     */
    private String timeSortOrder = "";
    private String seatSortOrder = "";
    private String defaultSortOrder = "";
    private boolean bannerSelected = false;
    private Float maxFare;
    private Float minFare;
    private Float minPrice;
    private Float maxPrice;
    private Float lowerPriceLimit;
    private Float maxPrice2;
    private String acBusTypeId;
    private String departureFilter;
    private String sleeperBusTypeId;
    private String operatorFilter;
    private final Comparator<ABServiceDetails> seatComparator;
    private final Comparator<ABServiceDetails> priceComparator;
    private final Comparator<ABServiceDetails> timeComparator;

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // One click handler serves the whole screen, dispatched on view id. A null filter status
        // counts as neither selected nor staged for removal.
        int id = v.getId();
        // Drawer bus-type toggles only flip the flag and its look. Nothing is written to the table
        // until tick or apply rebuilds the bus-type rows from these flags. The analytics flag is
        // set even when the layout has no FilterModel tag and the toggle is skipped.
        if (id == R.id.sleeperLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterSleeperSelected(true);
            FilterModel filterTag = (FilterModel) busTypeContainer.getTag();
            if(filterTag != null){
                if (busType3Selected) {
                    busType3Selected = false;
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    busType3Selected = true;
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.seaterLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterSeaterSelected(true);
            FilterModel filterTag = (FilterModel) amenityLayout.getTag();
            if(filterTag != null){
                if (busType4Selected) {
                    busType4Selected = false;
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    busType4Selected = true;
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.nonacLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterNonAcSelected(true);
            FilterModel filterTag = (FilterModel) nonAcLayout.getTag();
            if(filterTag != null){
                if (busType2Selected) {
                    busType2Selected = false;
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    busType2Selected = true;
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.acLayout) {
            appHelper.hideKeyboard(this);
            expandableSearch.setIs_filterAcSelected(true);
            FilterModel filterTag = (FilterModel) filterPanel.getTag();
            if(filterTag != null){
                if (acSelected) {
                    acSelected = false;
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    acSelected = true;
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
            }
        } else if (id == R.id.travelsLayout) {
            // Opens a list panel. emptyString records which list done will reconcile, and the
            // saved rows of that type are cloned into the working list. The clone is a new
            // ArrayList holding the same ABSearchFilter objects.
            searchEditText.setText("");
            appHelper.hideKeyboard(this);
            applyFilterButton.setVisibility(View.VISIBLE);
            emptyString = getResources().getString(R.string.travels);
            progressLayout.setVisibility(View.VISIBLE);
            searchEditText.setHint(emptyString);
            filterPanelLayout.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
            // If the query fails, the working list keeps its earlier content.
            try {
                savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                searchFilters2 = (ArrayList<ABSearchFilter>)savedFilters.clone();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // filterActive shows operatorFilters as the choices; otherwise ratingFilters is shown.
            if (filterActive) {
                filterAdapter.updateFilters(operatorFilters);
            } else {
                filterAdapter.updateFilters(ratingFilters);
            }
        } else if (id == R.id.boardingpointLayout) {
            searchEditText.setText("");
            appHelper.hideKeyboard(this);
            applyFilterButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            filterPanelLayout.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
            emptyString = getResources().getString(R.string.boarding_point);
            searchEditText.setHint(emptyString);
            try {
                savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                boardingFilters2 = (ArrayList<ABSearchFilter>)savedFilters.clone();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // filterActive shows boardingFilterModels2; otherwise boardingFilterModels.
            if (filterActive) {
                filterAdapter.updateFilters(boardingFilterModels2);
            } else {
                filterAdapter.updateFilters(boardingFilterModels);

            }
        } else if (id == R.id.droapingpointLayout) {
            searchEditText.setText("");
            appHelper.hideKeyboard(this);
            applyFilterButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            filterPanelLayout.setVisibility(View.GONE);
            resultCountText.setVisibility(View.GONE);
            emptyString = getResources().getString(R.string.dropingpoint);
            searchEditText.setHint(emptyString);
            try {
                savedFilters  = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                droppingFilters = (ArrayList<ABSearchFilter>)savedFilters.clone();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // filterActive shows droppingFilterModels; otherwise dropFilters.
            if (filterActive) {
                filterAdapter.updateFilters(droppingFilterModels);
            } else {
                filterAdapter.updateFilters(dropFilters);
            }
        } else if (id == R.id.tickImageView) {
            // Top apply control: it purges staged rows, rebuilds the bus-type rows, copies the
            // drawer flags, sets the badge, filters the results and closes the drawer. The bottom
            // apply button runs the same steps.
            appHelper.hideKeyboard(this);
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
            applyFilterButton.setVisibility(View.GONE);
            // searchFilters is emptied in place first. If the listAll further down throws, the
            // status check sees no stored filters.
            searchFilters.clear();
            // Rows marked "false" by the clear icons or by done are deselections staged until now.
            // They are deleted here, and each list is reloaded so the size checks further down
            // count only kept rows. A row with a null status is kept.
            try {
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    for (ABSearchFilter aB : searchFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                }
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    for (ABSearchFilter aB : boardingFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                }
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                if (droppingFilters != null && droppingFilters.size() > 0) {
                    for (ABSearchFilter aB : droppingFilters) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Bus-type rows are rebuilt from scratch. All are deleted, then one row is saved for
            // each drawer flag that is set. The table then matches busType3Selected,
            // busType4Selected, acSelected and busType2Selected, with no duplicates.
            savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            if (savedFilters != null && savedFilters.size() > 0) {
                for (ABSearchFilter aB : savedFilters) {
                    aB.delete();
                }
            }
            // Each block runs only when its layout carries a FilterModel tag. Without a tag the
            // flag is ignored, and its map id field keeps its earlier value.
            FilterModel filterTag = (FilterModel) busTypeLayoutThree.getTag();
            if(filterTag != null) {
                if (busType3Selected) {
                    // sleeperBusTypeId, operatorFilter, acBusTypeId and departureFilter each hold
                    // the matching map id string while that bus type is selected, and ""
                    // otherwise.
                    sleeperBusTypeId = getResources().getString(R.string.sleeperMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterName(filterTag.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    sleeperBusTypeId = "";
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeIconLeft.setImageResource(2131231480);
                    busTypeIcon.setImageResource(2131231480);
                }
            }
            FilterModel filterTag1 = (FilterModel) seaterLayout.getTag();
            if(filterTag1 != null){
                if (busType4Selected) {
                    operatorFilter = getResources().getString(R.string.seaterMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag1.getFilterID());
                    aB.setFilterName(filterTag1.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    operatorFilter = "";
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenitiesIcon.setImageResource(2131231470);
                    amenityIconRight.setImageResource(2131231470);
                }
            }
            FilterModel filterTag2 = (FilterModel) acFilterBox().getTag();
            if(filterTag2 != null){
                if (acSelected) {
                    acBusTypeId = getResources().getString(R.string.acMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag2.getFilterID());
                    aB.setFilterName(filterTag2.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    acBusTypeId = "";
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterIcon.setImageResource(2131231127);
                    acFilterIconAlt2.setImageResource(2131231127);
                }
            }
            FilterModel filterTag3 = (FilterModel) nonAcFilterBox.getTag();
            if(filterTag3 != null){
                if (busType2Selected) {
                    departureFilter = getResources().getString(R.string.nonacMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag3.getFilterID());
                    aB.setFilterName(filterTag3.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    departureFilter = "";
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    nonAcIcon.setImageResource(2131231372);
                    nonAcDrawerIcon.setImageResource(2131231372);
                }
            }
            // Time-slot, price-drop and track choices reach expandableSearch only here and in the
            // bottom apply path; hasDateFilter is derived from these copies below.
            expandableSearch.setBefore10AMSelected(before10AMSelected);
            expandableSearch.setAfter10amSelected(after10AMSelected);
            expandableSearch.setAfter5pmSelected(after5PMSelected);
            expandableSearch.setAfter11pmSelected(after11PMSelected);
            expandableSearch.setIs_filter_pricedrop_selected(dropFilterSelected);
            expandableSearch.setIs_track_selected(isPriceFilterApplied);
            // The drawer's price range becomes the applied bounds when isFiltered is set, or when
            // either end still equals its fare extreme (maxFare or minFare). Otherwise
            // lowerPriceLimit and maxPrice2 keep their earlier values. maxPrice and minPrice must
            // be non-null when isFiltered is false.
            hasPriceFilter = isFiltered;
            if (hasPriceFilter) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            } else if (maxPrice.equals(maxFare) || minPrice.equals(minFare)) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            }
            try {
                searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // When any travels, boarding or dropping row remains, every stored row of any type
            // gets leftFilterStatus "true", and the list is reloaded to reflect the saves. This
            // needs searchFilters2, boardingFilters2 and droppingFilters to be non-null after the
            // purge.
            if (searchFilters2.size() > 0 || boardingFilters2.size() > 0 || droppingFilters.size() > 0) {
                for (ABSearchFilter aB : searchFilters) {
                    aB.setLeftFilterStatus("true");
                    aB.save();
                }
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                hasDateFilter = true;
            } else {
                hasDateFilter = false;
            }
            amenityFilterList.clear();
            amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            // The badge shows "not applied" only when no row is stored and no price, time-slot,
            // track, price-drop, time, seat or price sort flag is set. Any one of them marks it
            // applied.
            if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected()) {
                filterStatusLayout.setTag(getString(R.string.filter_not_applied));
                expandableSearch.setFilterSelected(false);
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
            } else {
                filterStatusLayout.setTag(getString(R.string.filter_applied));
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                expandableSearch.setFilterSelected(true);
            }
            // applyFilters2 runs last, after every table write and field update above has settled.
            applyFilters2();
            expandableSearch.setApplyButton("Top");
            trackEvent2("srp_sort");
            trackEvent2("srp_filter");
            drawerLayout.closeDrawer(GravityCompat.END);

        } else if (id == R.id.trackFilterLayout) {
            // The track, price-drop and time-slot toggles below only change fields. They affect
            // expandableSearch and the results only when tick or apply copies them.
            appHelper.hideKeyboard(this);
            if (isPriceFilterApplied) {
                isPriceFilterApplied = false;
                trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231554));
            } else {
                isPriceFilterApplied = true;
                trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231555));
            }
        } else if (id == R.id.dropFilterLayout) {
            appHelper.hideKeyboard(this);
            if (dropFilterSelected) {
                dropFilterSelected = false;
                dropFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231442));
            } else {
                dropFilterSelected = true;
                dropFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231444));
            }
        } else if (id == R.id.before10AMLayout) {
            appHelper.hideKeyboard(this);
            if (before10AMSelected) {
                before10AMSelected = false;
                before10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231168));
            } else {
                before10AMSelected = true;
                before10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231169));
            }

        } else if (id == R.id.after10AMLayout) {
            appHelper.hideKeyboard(this);
            if (after10AMSelected) {
                after10AMSelected = false;
                after10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231135));
            } else {
                after10AMSelected = true;
                after10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231136));
            }

        } else if (id == R.id.after5PMLayout) {
            appHelper.hideKeyboard(this);
            if (after5PMSelected) {
                after5PMSelected = false;
                after5PMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231133));
            } else {
                after5PMSelected = true;
                after5PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
            }

        } else if (id == R.id.after11PMLayout) {
            appHelper.hideKeyboard(this);
            if (after11PMSelected) {
                after11PMSelected = false;
                after11PMTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231364));
            } else {
                after11PMSelected = true;
                after11PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231365));
            }

        } else if (id == R.id.boardingcloseImageView) {
            // Clearing boarding points stages the rows as "false" instead of deleting them. The
            // next tick or apply removes them, and done can still compare against them. With
            // filterActive, only rows whose id and name match a boardingFilterModels2 entry are
            // staged, and other boarding rows keep their status.
            try {
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                boardingFilters2 = list;
                if (filterActive) {
                    if (boardingFilterModels2 != null && boardingFilterModels2.size() > 0) {
                        ArrayList<ABSearchFilter> tempFilters = new ArrayList<>();
                        for (ABSearchFilter aB : boardingFilters2) {
                            for (int i = 0; i < boardingFilterModels2.size(); i++) {
                                if (aB.getFilterID().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterName())) {
                                    tempFilters.add(aB);
                                }
                            }
                        }
                        if (tempFilters.size() > 0) {
                            for (ABSearchFilter aB : tempFilters) {
                                aB.setFilterStatus("false");
                                aB.save();
                            }
                        }
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        for (ABSearchFilter aB : boardingFilters2) {
                            aB.setFilterStatus("false");
                            aB.save();
                        }
                    }
                }
                // The reloaded list still holds the staged rows, now with status "false".
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                boardingCountLabel.setText("0");
                boardingCountLayout.setVisibility(View.GONE);
                boardingClearIcon.setVisibility(View.GONE);
                boardingIcon.setVisibility(View.VISIBLE);
                boardingLabel.setText(getString(R.string.boarding_point));
                boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                filterAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (id == R.id.dropingCloseImageView) {
            // Same staging as the boarding clear, matched against droppingFilterModels when
            // filterActive.
            try {
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                droppingFilters = list;
                if (filterActive) {
                    if (droppingFilterModels != null && droppingFilterModels.size() > 0) {
                        ArrayList<ABSearchFilter> tempFilters = new ArrayList<>();
                        for (ABSearchFilter aB : droppingFilters) {
                            for (int i = 0; i < droppingFilterModels.size(); i++) {
                                if (aB.getFilterID().equalsIgnoreCase(droppingFilterModels.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(droppingFilterModels.get(i).getFilterName())) {
                                    tempFilters.add(aB);
                                }
                            }
                        }
                        if (tempFilters.size() > 0) {
                            for (ABSearchFilter aB : tempFilters) {
                                aB.setFilterStatus("false");
                                aB.save();
                            }
                        }
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        for (ABSearchFilter aB : droppingFilters) {
                            aB.setFilterStatus("false");
                            aB.save();
                        }
                    }
                }
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                droppingCountLabel.setText("0");
                droppingCountLayout.setVisibility(View.GONE);
                droppingClearIcon.setVisibility(View.GONE);
                droppingIcon.setVisibility(View.VISIBLE);
                droppingLabel.setText(getString(R.string.dropingpoint));
                droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                filterAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.travelcloseImageView) {
            // The travels clear icon stages every travels row as "false", whatever filterActive
            // is.
            try {
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                searchFilters2 = list;
                if (list != null && list.size() > 0) {
                    for (ABSearchFilter aB : searchFilters2) {
                        aB.setFilterStatus("false");
                        aB.save();
                    }
                }
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                timeCountText.setText("0");
                dateStripLayout.setVisibility(View.GONE);
                priceCheckIcon.setVisibility(View.GONE);
                dropIcon.setVisibility(View.VISIBLE);
                dropLabel.setText(getString(R.string.travels));
                dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.dateLayout) {
            // All filters are cleared before the date popup toggles. While the popup shows,
            // departureContainer and policyBottomLayout are passed to setViewGroupEnabled with
            // false; hiding the popup passes true again.
            clearAllFilters();
            resetFilters();
            if (dateContainer.getVisibility() == View.VISIBLE) {
                setViewGroupEnabled(true, departureContainer);
                setViewGroupEnabled(true, policyBottomLayout);
                dateContainer.setVisibility(View.GONE);
            } else {
                setViewGroupEnabled(false, departureContainer);
                setViewGroupEnabled(false, policyBottomLayout);
                updateDatePopup();
            }
        } else if (id == R.id.applyButton) {
            // Bottom apply control. It runs the same steps as the tick, but records "Bottom" and
            // sends only the filter event.
            appHelper.hideKeyboard(this);
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
            applyFilterButton.setVisibility(View.GONE);
            // As on the tick path, a failed listAll below leaves this list empty, so the badge
            // sees no stored filters.
            searchFilters.clear();
            // Deletes the "false" rows staged by the clear icons and by done, then reloads each
            // list so only kept rows remain.
            try {
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    for (ABSearchFilter aB : searchFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                }
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    for (ABSearchFilter aB : boardingFilters2) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                }
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                if (droppingFilters != null && droppingFilters.size() > 0) {
                    for (ABSearchFilter aB : droppingFilters) {
                        if (aB.getFilterStatus() != null && aB.getFilterStatus().equalsIgnoreCase("false")) {
                            aB.delete();
                        }
                    }
                    droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The bus-type table is emptied and refilled from the four drawer flags, one row per
            // set flag.
            savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            if (savedFilters != null && savedFilters.size() > 0) {
                for (ABSearchFilter aB : savedFilters) {
                    aB.delete();
                }
            }
            FilterModel filterTag = (FilterModel) busTypeLayoutThree.getTag();
            if(filterTag != null){
                if (busType3Selected) {
                    sleeperBusTypeId = getResources().getString(R.string.sleeperMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterName(filterTag.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    sleeperBusTypeId = "";
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeIconLeft.setImageResource(2131231480);
                    busTypeIcon.setImageResource(2131231480);
                }
            }
            FilterModel filterTag1 = (FilterModel) seaterLayout.getTag();
            if(filterTag1 != null){
                if (busType4Selected) {
                    operatorFilter = getResources().getString(R.string.seaterMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag1.getFilterID());
                    aB.setFilterName(filterTag1.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    operatorFilter = "";
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenitiesIcon.setImageResource(2131231470);
                    amenityIconRight.setImageResource(2131231470);
                }
            }
            FilterModel filterTag2 = (FilterModel) acFilterBox().getTag();
            if(filterTag2 != null){
                if (acSelected) {
                    acBusTypeId = getResources().getString(R.string.acMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag2.getFilterID());
                    aB.setFilterName(filterTag2.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    acBusTypeId = "";
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterIcon.setImageResource(2131231127);
                    acFilterIconAlt2.setImageResource(2131231127);
                }
            }
            FilterModel filterTag3 = (FilterModel) nonAcFilterBox.getTag();
            if(filterTag3 != null){
                if (busType2Selected) {
                    departureFilter = getResources().getString(R.string.nonacMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag3.getFilterID());
                    aB.setFilterName(filterTag3.getFilterName());
                    aB.setFilterType(getString(R.string.bustype));
                    aB.setFilterStatus("true");
                    aB.setLeftFilterStatus("true");
                    aB.save();
                } else {
                    departureFilter = "";
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    nonAcIcon.setImageResource(2131231372);
                    nonAcDrawerIcon.setImageResource(2131231372);
                }
            }
            expandableSearch.setBefore10AMSelected(before10AMSelected);
            expandableSearch.setAfter10amSelected(after10AMSelected);
            expandableSearch.setAfter5pmSelected(after5PMSelected);
            expandableSearch.setAfter11pmSelected(after11PMSelected);
            expandableSearch.setIs_filter_pricedrop_selected(dropFilterSelected);
            expandableSearch.setIs_track_selected(isPriceFilterApplied);
            // Same price-range rule as the tick path: bounds are copied when isFiltered is set or
            // when an end sits at its fare extreme.
            hasPriceFilter = isFiltered;
            if (hasPriceFilter) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            } else if (maxPrice.equals(maxFare) || minPrice.equals(minFare)) {
                lowerPriceLimit = minPrice;
                maxPrice2 = maxPrice;
            }

            try {
                searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (searchFilters2.size() > 0 || boardingFilters2.size() > 0 || droppingFilters.size() > 0) {
                for (ABSearchFilter aB : searchFilters) {
                    aB.setLeftFilterStatus("true");
                    aB.save();
                }
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                hasDateFilter = true;
            } else {
                hasDateFilter = false;
            }
            // Same check as the tick path, except that the rating sort flag replaces the time,
            // seat and price sort flags. The bus-type list is reloaded after this check rather
            // than before.
            if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_ratingSortSelected()) {
                filterStatusLayout.setTag(getString(R.string.filter_not_applied));
                expandableSearch.setFilterSelected(false);
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
            } else {
                filterStatusLayout.setTag(getString(R.string.filter_applied));
                filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                expandableSearch.setFilterSelected(true);
            }
            amenityFilterList.clear();
            amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.bustype));
            applyFilters2();
            expandableSearch.setApplyButton("Bottom");
            trackEvent2("srp_filter");
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (id == R.id.sleeperFab) {
            // Quick bus-type buttons write to the table at once, unlike the drawer toggles. An
            // existing row with this type, name and id is deleted to deselect; otherwise a new
            // selected row is saved. The flag, the quick icon and the drawer icon are kept in
            // step.
            emptyString = getResources().getString(R.string.bustype);
            expandableSearch.setIs_q_sleeper_selected(true);
            trackEvent2("srp_filter");
            // Starts empty, so a failed query below falls through to the insert branch.
            savedFilters = new ArrayList<>();
            FilterModel filterTag = (FilterModel) busTypeLayoutThree.getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        // The query already filtered on filter_id, so every row found is deleted
                        // and repeated rows for this bus type all go.
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            savedFilters.get(i).delete();
                            sleeperBusTypeId = "";
                        }
                    }
                    busType3Selected = false;
                    busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));

                } else {
                    sleeperBusTypeId = getResources().getString(R.string.sleeperMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    busType3Selected = true;
                    busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
                    busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));

                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                // When nothing is active, the banner included, the unfiltered results are restored
                // instead of filtering. With filterActive the service list is also refilled from
                // allServices2.
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices2);
                    }
                } else {
                    // The badge is marked applied here, and applyFilters2 filters with the
                    // reloaded rows.
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }
        } else if (id == R.id.seaterFab) {
            // Same write-through toggle as the sleeper quick button, for the seater layout's tag
            // and operatorFilter.
            emptyString = getResources().getString(R.string.bustype);
            savedFilters = new ArrayList<>();
            expandableSearch.setIs_q_seater_selected(true);
            trackEvent2("srp_filter");
            FilterModel filterTag = (FilterModel) seaterLayout.getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            savedFilters.get(i).delete();
                            operatorFilter = "";
                        }
                    }
                    busType4Selected = false;
                    amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    operatorFilter = getResources().getString(R.string.seaterMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    busType4Selected = true;
                    amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                    amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
                    amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices2);
                    }
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }

        } else if (id == R.id.nonAcFab) {
            // Same write-through toggle, for the non-AC box's tag and departureFilter.
            emptyString = getResources().getString(R.string.bustype);
            savedFilters = new ArrayList<>();
            expandableSearch.setIs_q_nonAc_selected(true);
            trackEvent2("srp_filter");
            FilterModel filterTag = (FilterModel) nonAcFilterBox.getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            savedFilters.get(i).delete();
                            departureFilter = "";
                        }
                    }
                    busType2Selected = false;
                    nonAcIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    departureFilter = getResources().getString(R.string.nonacMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    busType2Selected = true;
                    nonAcIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
                    nonAcDrawerIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
                    arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    durationTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices2);
                    }
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }
        } else if (id == R.id.acFab) {
            // Same write-through toggle, for the AC box's tag and acBusTypeId.
            emptyString = getResources().getString(R.string.bustype);
            expandableSearch.setIs_q_ac_selected(true);
            trackEvent2("srp_filter");
            savedFilters = new ArrayList<>();
            FilterModel filterTag = (FilterModel) acFilterBox().getTag();
            if(filterTag != null){
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", emptyString, filterTag.getFilterName(), filterTag.getFilterID());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                appHelper.logMessage(TAG, "filterTag.getFilterName" + filterTag.getFilterName());
                appHelper.logMessage(TAG, "filterTag.getFilterID" + filterTag.getFilterID());
                if (savedFilters != null && savedFilters.size() > 0) {
                    for (int i = 0; i < savedFilters.size(); i++) {
                        if (savedFilters.get(i).getFilterID().equalsIgnoreCase(String.valueOf(filterTag.getFilterID()))) {
                            appHelper.logMessage(TAG, "selectedFilter.get(i).getFilterID()" + savedFilters.get(i).getFilterID());
                            savedFilters.get(i).delete();
                            acBusTypeId = "";
                        }
                    }
                    acSelected = false;
                    acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    acBusTypeId = getResources().getString(R.string.acMapId);
                    ABSearchFilter aB = new ABSearchFilter();
                    aB.setFilterID(filterTag.getFilterID());
                    aB.setFilterStatus("true");
                    aB.setFilterType(emptyString);
                    aB.setLeftFilterStatus("true");
                    aB.setFilterName(filterTag.getFilterName());
                    aB.save();
                    acSelected = true;
                    acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
                    acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
                    acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    acFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                try {
                    amenityFilterList = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", emptyString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                searchFilters.clear();
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (expandableSearch.isBefore10AMSelected() || expandableSearch.isAfter10amSelected() || expandableSearch.isAfter5pmSelected() || expandableSearch.isAfter11pmSelected()) {
                    hasDateFilter = true;
                } else {
                    hasDateFilter = false;
                }
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_timeSortSelected() && !expandableSearch.is_seatSortSelected() && !expandableSearch.is_priceSortSelected() && !expandableSearch.isIs_banner_selected()) {
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    resetFilters();
                    applySearchResults();
                    if (filterActive) {
                        showResultsState();
                        populateServiceList(allServices2);
                    }
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    applyFilters2();
                }
            }
        }

        else if (id == R.id.doneButton) {
            appHelper.hideKeyboard(this);
            // emptyString holds the title of the list panel opened last: travels, boarding point
            // or dropping point. It decides which list done reconciles. The quick bus-type buttons
            // set it to the bus type title, and none of the three branches handles that title, so
            // after one of them done only resets the panel visibility at the end.
            if (emptyString.equalsIgnoreCase(getString(R.string.travels))) {
                expandableSearch.setOperator_modified(true);
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reconciles the working travels list with the table. An entry marked "true" is
                // inserted when no matching selected row exists. An entry marked "false" replaces
                // the stored selected row with a "false" row. Entries with a null status are left
                // alone. The "false" rows stay in the table until the next tick or apply purges
                // them.
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    for (int i = 0; i < searchFilters2.size(); i++) {
                        if (searchFilters2.get(i).getFilterStatus() != null && searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            List<ABSearchFilter> tempList;
                            // The lookup matches id, name and status "true", but not filter_type.
                            // A selected row of another type with the same id and name therefore
                            // counts as already saved and stops the insert.
                            tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", searchFilters2.get(i).getFilterID(), searchFilters2.get(i).getFilterName(), "true");
                            if (tempList == null || (tempList != null && tempList.size() <= 0)) {
                                ABSearchFilter aB = new ABSearchFilter();
                                aB.setFilterID(searchFilters2.get(i).getFilterID());
                                aB.setFilterName(searchFilters2.get(i).getFilterName());
                                aB.setFilterType(searchFilters2.get(i).getFilterType());
                                aB.setFilterStatus(searchFilters2.get(i).getFilterStatus());
                                aB.save();
                            }
                        } else if (searchFilters2.get(i).getFilterStatus() != null && searchFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            try {
                                List<ABSearchFilter> tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", searchFilters2.get(i).getFilterID(), searchFilters2.get(i).getFilterName(), "true");
                                if (tempList != null && tempList.size() > 0) {
                                    ABSearchFilter aB = new ABSearchFilter();
                                    aB.setFilterStatus(searchFilters2.get(i).getFilterStatus());
                                    aB.setFilterID(searchFilters2.get(i).getFilterID());
                                    aB.setFilterName(searchFilters2.get(i).getFilterName());
                                    aB.setFilterType(searchFilters2.get(i).getFilterType());
                                    // leftFilterStatus is carried over only when it was "true";
                                    // otherwise the new row leaves it unset.
                                    if (searchFilters2.get(i).getLeftFilterStatus() != null && searchFilters2.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                        aB.setLeftFilterStatus(searchFilters2.get(i).getLeftFilterStatus());
                                    }
                                    // Only the first matching selected row is replaced; any
                                    // duplicates keep status "true". The delete comes before the
                                    // save, so this entry ends with one row for its id and name.
                                    tempList.get(0).delete();
                                    aB.save();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    // Only selected rows of this type feed the label and count below, so staged
                    // "false" rows are not counted.
                    searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.travels), "true");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (searchFilters2 != null && searchFilters2.size() > 0) {
                    if (filterActive) {
                        dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                        // With filterActive, a count is shown only when operatorFilters holds
                        // exactly one model. For any other size only the colour and icon above
                        // change. The loop stops at the first match, so operator_count is 0 or 1.
                        if (operatorFilters != null && operatorFilters.size() == 1) {
                            int operator_count = 0;
                            for (ABSearchFilter aB : searchFilters2) {
                                if (aB.getFilterID().equalsIgnoreCase(operatorFilters.get(0).getFilterID()) && aB.getFilterName().equalsIgnoreCase(operatorFilters.get(0).getFilterName())) {
                                    operator_count++;
                                    break;
                                }
                            }
                            if (operator_count > 0) {
                                if (operator_count == 1) {
                                    dropLabel.setText(getString(R.string.travels_selected));
                                } else {
                                    dropLabel.setText(getString(R.string.travel_plural));
                                }
                                timeCountText.setText(String.valueOf(operator_count));
                                dateStripLayout.setVisibility(View.VISIBLE);
                                priceCheckIcon.setVisibility(View.VISIBLE);
                                dropIcon.setVisibility(View.GONE);
                                dropLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                                dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                            } else {
                                timeCountText.setText("0");
                                dateStripLayout.setVisibility(View.GONE);
                                priceCheckIcon.setVisibility(View.GONE);
                                dropIcon.setVisibility(View.VISIBLE);
                                dropLabel.setText(getString(R.string.travels));
                                dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                                dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                            }
                        }
                    } else {
                        if (searchFilters2.size() == 1) {
                            dropLabel.setText(getString(R.string.travels_selected));
                        } else {
                            dropLabel.setText(getString(R.string.travel_plural));
                        }
                        timeCountText.setText(String.valueOf(searchFilters2.size()));
                        dateStripLayout.setVisibility(View.VISIBLE);
                        priceCheckIcon.setVisibility(View.VISIBLE);
                        dropIcon.setVisibility(View.GONE);
                        dropLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                    }
                } else {
                    timeCountText.setText("0");
                    dateStripLayout.setVisibility(View.GONE);
                    priceCheckIcon.setVisibility(View.GONE);
                    dropIcon.setVisibility(View.VISIBLE);
                    dropLabel.setText(getString(R.string.travels));
                    dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
            } else if (emptyString.equalsIgnoreCase(getString(R.string.boarding_point))) {
                expandableSearch.setBoarding_modified(true);
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    for (int i = 0; i < boardingFilters2.size(); i++) {
                        if (boardingFilters2.get(i).getFilterStatus() != null && boardingFilters2.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            List<ABSearchFilter> tempList;
                            tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", boardingFilters2.get(i).getFilterID(), boardingFilters2.get(i).getFilterName(), "true");
                            if (tempList == null || (tempList != null && tempList.size() <= 0)) {
                                ABSearchFilter aB = new ABSearchFilter();
                                aB.setFilterID(boardingFilters2.get(i).getFilterID());
                                aB.setFilterName(boardingFilters2.get(i).getFilterName());
                                aB.setFilterType(boardingFilters2.get(i).getFilterType());
                                aB.setFilterStatus(boardingFilters2.get(i).getFilterStatus());
                                aB.save();
                            }
                        } else if (boardingFilters2.get(i).getFilterStatus() != null && boardingFilters2.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            try {
                                List<ABSearchFilter> tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", boardingFilters2.get(i).getFilterID(), boardingFilters2.get(i).getFilterName(), "true");
                                if (tempList != null && tempList.size() > 0) {
                                    ABSearchFilter aB = new ABSearchFilter();
                                    aB.setFilterStatus(boardingFilters2.get(i).getFilterStatus());
                                    aB.setFilterID(boardingFilters2.get(i).getFilterID());
                                    aB.setFilterName(boardingFilters2.get(i).getFilterName());
                                    aB.setFilterType(boardingFilters2.get(i).getFilterType());
                                    if (boardingFilters2.get(i).getLeftFilterStatus() != null && boardingFilters2.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                        aB.setLeftFilterStatus(boardingFilters2.get(i).getLeftFilterStatus());
                                    }
                                    tempList.get(0).delete();
                                    aB.save();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.boarding_point), "true");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (boardingFilters2 != null && boardingFilters2.size() > 0) {
                    if (filterActive) {
                        boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                        if (boardingFilterModels2 != null && boardingFilterModels2.size() > 0) {
                            // Counts every pair of a selected row and a model with the same id and
                            // name, ignoring case. There is no break, so a row matching two models
                            // counts twice. Example: 2 selected rows, one matching 1 model and one
                            // matching 2 models, give a count of 3.
                            int boarding_count = 0;
                            for (ABSearchFilter aB : boardingFilters2) {
                                for (int i = 0; i < boardingFilterModels2.size(); i++) {
                                    if (aB.getFilterID().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(boardingFilterModels2.get(i).getFilterName())) {
                                        boarding_count++;
                                    }
                                }
                            }
                            if (boarding_count > 0) {
                                if (boarding_count == 1) {
                                    boardingLabel.setText(getString(R.string.boarding_point_selected));
                                } else {
                                    boardingLabel.setText(getString(R.string.boarding_point_plural));
                                }
                                boardingCountLabel.setText(String.valueOf(boarding_count));
                                boardingCountLayout.setVisibility(View.VISIBLE);
                                boardingClearIcon.setVisibility(View.VISIBLE);
                                boardingIcon.setVisibility(View.GONE);
                                boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                                boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                            } else {
                                boardingLabel.setText(getString(R.string.boarding_point));
                                boardingCountLabel.setText("0");
                                boardingCountLayout.setVisibility(View.GONE);
                                boardingClearIcon.setVisibility(View.GONE);
                                boardingIcon.setVisibility(View.VISIBLE);
                                boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                                boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                            }
                        }
                    } else {
                        if (boardingFilters2.size() == 1) {
                            boardingLabel.setText(getString(R.string.boarding_point_selected));
                        } else {
                            boardingLabel.setText(getString(R.string.boarding_point_plural));
                        }
                        boardingCountLabel.setText(String.valueOf(boardingFilters2.size()));
                        boardingCountLayout.setVisibility(View.VISIBLE);
                        boardingClearIcon.setVisibility(View.VISIBLE);
                        boardingIcon.setVisibility(View.GONE);
                        boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                    }
                } else {
                    boardingLabel.setText(getString(R.string.boarding_point));
                    boardingCountLabel.setText("0");
                    boardingCountLayout.setVisibility(View.GONE);
                    boardingClearIcon.setVisibility(View.GONE);
                    boardingIcon.setVisibility(View.VISIBLE);
                    boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                }
            } else if (emptyString.equalsIgnoreCase(getString(R.string.dropingpoint))) {
                expandableSearch.setDropping_modified(true);
                try {
                    savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (droppingFilters != null && droppingFilters.size() > 0) {
                    for (int i = 0; i < droppingFilters.size(); i++) {
                        if (droppingFilters.get(i).getFilterStatus() != null && droppingFilters.get(i).getFilterStatus().equalsIgnoreCase("true")) {
                            List<ABSearchFilter> tempList;
                            tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", droppingFilters.get(i).getFilterID(), droppingFilters.get(i).getFilterName(), "true");
                            if (tempList == null || (tempList != null && tempList.size() <= 0)) {
                                ABSearchFilter aB = new ABSearchFilter();
                                aB.setFilterID(droppingFilters.get(i).getFilterID());
                                aB.setFilterName(droppingFilters.get(i).getFilterName());
                                aB.setFilterType(droppingFilters.get(i).getFilterType());
                                aB.setFilterStatus(droppingFilters.get(i).getFilterStatus());
                                aB.save();
                            }
                        } else if (droppingFilters.get(i).getFilterStatus() != null && droppingFilters.get(i).getFilterStatus().equalsIgnoreCase("false")) {
                            try {
                                List<ABSearchFilter> tempList = SugarRecord.find(ABSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", droppingFilters.get(i).getFilterID(), droppingFilters.get(i).getFilterName(), "true");
                                if (tempList != null && tempList.size() > 0) {
                                    ABSearchFilter aB = new ABSearchFilter();
                                    aB.setFilterStatus(droppingFilters.get(i).getFilterStatus());
                                    aB.setFilterID(droppingFilters.get(i).getFilterID());
                                    aB.setFilterName(droppingFilters.get(i).getFilterName());
                                    aB.setFilterType(droppingFilters.get(i).getFilterType());
                                    if (droppingFilters.get(i).getLeftFilterStatus() != null && droppingFilters.get(i).getLeftFilterStatus().equalsIgnoreCase("true")) {
                                        aB.setLeftFilterStatus(droppingFilters.get(i).getLeftFilterStatus());
                                    }
                                    tempList.get(0).delete();
                                    aB.save();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=? and filter_status=?", getString(R.string.dropingpoint), "true");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (emptyString.equalsIgnoreCase(getString(R.string.dropingpoint))) {
                    if (droppingFilters != null && droppingFilters.size() > 0) {
                        if (filterActive) {
                            droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                            droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                            if (droppingFilterModels != null && droppingFilterModels.size() > 0) {
                                // Here the break stops at the first matching model, so each
                                // selected row counts at most once. Example: 3 selected rows, 2 of
                                // which appear in droppingFilterModels, give 2.
                                int dropping_count = 0;
                                for (ABSearchFilter aB : droppingFilters) {
                                    for (int i = 0; i < droppingFilterModels.size(); i++) {
                                        if (aB.getFilterID().equalsIgnoreCase(droppingFilterModels.get(i).getFilterID()) && aB.getFilterName().equalsIgnoreCase(droppingFilterModels.get(i).getFilterName())) {
                                            dropping_count++;
                                            break;
                                        }
                                    }
                                }
                                if (dropping_count > 0) {
                                    if (dropping_count == 1) {
                                        droppingLabel.setText(getString(R.string.dropingpoint_selected));
                                    } else {
                                        droppingLabel.setText(getString(R.string.droping_point_plural));
                                    }
                                    droppingCountLabel.setText(String.valueOf(dropping_count));
                                    droppingCountLayout.setVisibility(View.VISIBLE);
                                    droppingClearIcon.setVisibility(View.VISIBLE);
                                    droppingIcon.setVisibility(View.GONE);
                                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                                } else {
                                    droppingLabel.setText(getString(R.string.dropingpoint));
                                    droppingCountLabel.setText("0");
                                    droppingCountLayout.setVisibility(View.GONE);
                                    droppingClearIcon.setVisibility(View.GONE);
                                    droppingIcon.setVisibility(View.VISIBLE);
                                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                                }
                            }
                        } else {
                            if (droppingFilters.size() == 1) {
                                droppingLabel.setText(getString(R.string.dropingpoint_selected));
                            } else {
                                droppingLabel.setText(getString(R.string.droping_point_plural));
                            }
                            droppingCountLabel.setText(String.valueOf(droppingFilters.size()));
                            droppingCountLayout.setVisibility(View.VISIBLE);
                            droppingClearIcon.setVisibility(View.VISIBLE);
                            droppingIcon.setVisibility(View.GONE);
                            droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                            droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231255));
                        }
                    } else {
                        droppingLabel.setText(getString(R.string.dropingpoint));
                        droppingCountLabel.setText("0");
                        droppingCountLayout.setVisibility(View.GONE);
                        droppingClearIcon.setVisibility(View.GONE);
                        droppingIcon.setVisibility(View.VISIBLE);
                        droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                        droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231254));
                    }
                }
            }
            // Redraws the panel labels and icons with the states set above before the list panel
            // is swapped back for the main filter panel.
            dropLabel.invalidate();
            boardingLabel.invalidate();
            droppingLabel.invalidate();
            dropIcon.invalidate();
            boardingIcon.invalidate();
            droppingIcon.invalidate();
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
        }
        else if (id == R.id.dimLayout) {
            // The dim backdrop closes the dialog through dialogCloseView's own click handler, so
            // the closing logic lives in one place.
            dialogCloseView.performClick();
        }

        else if (id == R.id.refreshImageView) {
            // Refresh and reset run the same steps: clear sorts, banner and all filters, then
            // rebuild the grouped list from unfiltered data. The drawer is closed first and opened
            // again at the end, so it stays open and shows the cleared state.
            appHelper.hideKeyboard(this);
            bannerSelected = false;
            clearSortSelections();
            resetBannerSelection();
            drawerLayout.closeDrawer(GravityCompat.END);
            clearAllFilters();
            resetFilters();
            applySearchResults();
            // Group i takes the name of filterModels.get(i), so filterModels needs at least as
            // many entries as agentServiceGroups. The map keeps insertion order. A name that
            // repeats, or equals the travels title, overwrites the earlier group.
            servicesByGroup = new LinkedHashMap<>();
            if (hasAgentGrouping && agentServiceGroups != null && agentServiceGroups.length > 0) {
                for (int i = 0; i < agentServiceGroups.length; i++) {
                    servicesByGroup.put(filterModels.get(i).getFilterName(), agentServiceGroups[i]);
                }
            }
            // The travels group holds every service and is added last, so it is always the last
            // group index.
            if (allServicesList != null && allServicesList.size() > 0) {
                servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(allServicesList));
            }
            busAdapter.updateServices(servicesByGroup);
            // With agent groups, the last group (travels) is expanded and the first collapsed.
            // Example: 3 agent groups plus travels make 4 groups, so group 3 is expanded and group
            // 0 collapsed. A lone group is collapsed when agent grouping is on and expanded when
            // it is off.
            if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                busListView.expandGroup(servicesByGroup.size() - 1);
                busListView.collapseGroup(0);
            }
            if (hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.collapseGroup(0);
            } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.expandGroup(0);
            }
            busAdapter.notifyDataSetChanged();
            if (filterActive) {
                showResultsState();
                populateServiceList(allServices2);
            }
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (id == R.id.resetButton) {
            appHelper.hideKeyboard(this);
            bannerSelected = false;
            resetBannerSelection();
            clearSortSelections();
            drawerLayout.closeDrawer(GravityCompat.END);
            clearAllFilters();
            resetFilters();
            applySearchResults();
            // Same rebuild as refresh.
            servicesByGroup = new LinkedHashMap<>();
            if (hasAgentGrouping && agentServiceGroups != null && agentServiceGroups.length > 0) {
                for (int i = 0; i < agentServiceGroups.length; i++) {
                    servicesByGroup.put(filterModels.get(i).getFilterName(), agentServiceGroups[i]);
                }
            }
            if (allServicesList != null && allServicesList.size() > 0) {
                servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(allServicesList));
            }
            busAdapter.updateServices(servicesByGroup);
            if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                busListView.expandGroup(servicesByGroup.size() - 1);
                busListView.collapseGroup(0);
            }
            if (hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.collapseGroup(0);
            } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                busListView.expandGroup(0);
            }
            busAdapter.notifyDataSetChanged();
            if (filterActive) {
                showResultsState();
                populateServiceList(allServices2);
            }
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (id == R.id.priceLayout) {
            try {
                // Exactly one sort flag is left set. The flat list and the grouped list are both
                // re-sorted, each from a new list, so the adapters' own lists are not sorted in
                // place.
                expandableSearch.setIs_priceSortSelected(true);
                expandableSearch.setIs_seatSortSelected(false);
                expandableSearch.setIs_timeSortSelected(false);
                if (serviceListAdapter != null && serviceListAdapter.getServices() != null && serviceListAdapter.getServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    for (ABServiceDetails details : serviceListAdapter.getServices()) {
                        list.add(details);
                    }
                    // Sorted by the comparator first, then passed through
                    // sortServicesByAvailability, as the grouped travels bucket is below.
                    Collections.sort(list, priceComparator);
                    serviceListAdapter.setServices(sortServicesByAvailability(list));
                }
                // Groups are flattened, sorted as one list and re-bucketed, so each agent group
                // keeps the comparator order.
                if (busAdapter.getGroupedServices() != null && busAdapter.getGroupedServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (ABServiceDetails details : iterator.next().getValue()) {
                            list.add(details);
                        }
                    }
                    Collections.sort(list, priceComparator);
                    servicesByGroup = new LinkedHashMap<>();
                    ArrayList<ABServiceDetails> otherServices = new ArrayList<>();
                    // agentGroups has one slot per filterModels entry, and agentIds index i fills
                    // agentGroups[i]. agentIds must not be longer than filterModels; an
                    // out-of-range index throws, is caught below, and leaves the grouped list as
                    // it was.
                    agentGroups = new ArrayList[filterModels.size()];
                    if (filterModels != null && filterModels.size() > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            agentGroups[i] = new ArrayList<>();
                        }
                    }
                    // services of each listed operator get their own group, all others go under travels
                    if (agentIds != null && agentIds.size() > 0) {
                        for (int i = 0; i < agentIds.size(); i++) {
                            for (ABServiceDetails details : list) {
                                if (details.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                    agentGroups[i].add(details);
                                } else if (!agentIds.contains(details.getTravelerAgentNameMapID()) && !otherServices.contains(details)) {
                                    otherServices.add(details);
                                }
                            }
                        }
                    } else {
                        for (ABServiceDetails details : list) {
                            otherServices.add(details);
                        }
                    }
                    // hasAgentGrouping is recomputed here from filterModels, and refresh and reset
                    // use it for their expand and collapse choice.
                    hasAgentGrouping = filterModels != null && filterModels.size() > 0;
                    if (agentGroups != null && agentGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentGroups[i]);
                        }
                    }
                    servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(otherServices));
                    // Setting the adapter again resets group expansion before the expand and
                    // collapse calls below.
                    busListView.setAdapter(busAdapter);
                    busAdapter.updateServices(servicesByGroup);
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup(servicesByGroup.size() - 1);
                        busListView.collapseGroup(0);
                    }
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }
                    busAdapter.notifyDataSetChanged();
                    // The sort order steps "" → "asc" → "desc" → "asc". A non-empty value other
                    // than "desc" moves to "desc", and anything else moves to "asc". The value
                    // picks the arrow icon on the active button; the other two buttons lose their
                    // icon and bold face. The order changes only when the grouped list is
                    // non-empty.
                    if (priceSortOrder != null && !priceSortOrder.equalsIgnoreCase("") && !priceSortOrder.equalsIgnoreCase("desc")) {
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortOrder = "desc";
                    } else {
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortOrder = "asc";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.seatLayout) {
            try {
                expandableSearch.setIs_seatSortSelected(true);
                expandableSearch.setIs_timeSortSelected(false);
                expandableSearch.setIs_priceSortSelected(false);
                if (serviceListAdapter != null && serviceListAdapter.getServices() != null && serviceListAdapter.getServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    for (ABServiceDetails details : serviceListAdapter.getServices()) {
                        list.add(details);
                    }
                    Collections.sort(list, seatComparator);
                    serviceListAdapter.setServices(sortServicesByAvailability(list));
                }
                if (busAdapter.getGroupedServices() != null && busAdapter.getGroupedServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (ABServiceDetails details : iterator.next().getValue()) {
                            list.add(details);
                        }
                    }
                    Collections.sort(list, seatComparator);
                    servicesByGroup = new LinkedHashMap<>();
                    ArrayList<ABServiceDetails> otherServices = new ArrayList<>();
                    agentGroups = new ArrayList[filterModels.size()];
                    if (filterModels != null && filterModels.size() > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            agentGroups[i] = new ArrayList<>();
                        }
                    }
                    // Same rule as the price sort: agentIds index i fills agentGroups[i] and must
                    // stay within filterModels' size.
                    if (agentIds != null && agentIds.size() > 0) {
                        for (int i = 0; i < agentIds.size(); i++) {
                            for (ABServiceDetails details : list) {
                                if (details.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                    agentGroups[i].add(details);
                                } else if (!agentIds.contains(details.getTravelerAgentNameMapID()) && !otherServices.contains(details)) {
                                    otherServices.add(details);
                                }
                            }
                        }
                    } else {
                        for (ABServiceDetails details : list) {
                            otherServices.add(details);
                        }
                    }
                    hasAgentGrouping = filterModels != null && filterModels.size() > 0;
                    if (agentGroups != null && agentGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentGroups[i]);
                        }
                    }
                    servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(otherServices));
                    busListView.setAdapter(busAdapter);
                    busAdapter.updateServices(servicesByGroup);
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup(servicesByGroup.size() - 1);
                        busListView.collapseGroup(0);
                    }
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }
                    busAdapter.notifyDataSetChanged();
                    // Same "" → "asc" → "desc" cycle as the price order.
                    if (seatSortOrder != null && !seatSortOrder.equalsIgnoreCase("") && !seatSortOrder.equalsIgnoreCase("desc")) {
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortOrder = "desc";
                    } else {
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        seatSortButton.setTypeface(appHelper.getBoldTypeface());
                        timeSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        seatSortOrder = "asc";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.timeLayout) {
            try {
                expandableSearch.setIs_timeSortSelected(true);
                expandableSearch.setIs_seatSortSelected(false);
                expandableSearch.setIs_priceSortSelected(false);
                if (serviceListAdapter != null && serviceListAdapter.getServices() != null && serviceListAdapter.getServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    for (ABServiceDetails details : serviceListAdapter.getServices()) {
                        list.add(details);
                    }
                    Collections.sort(list, timeComparator);
                    serviceListAdapter.setServices(sortServicesByAvailability(list));
                }
                if (busAdapter.getGroupedServices() != null && busAdapter.getGroupedServices().size() > 0) {
                    ArrayList<ABServiceDetails> list = new ArrayList<>();
                    Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                    while (iterator.hasNext()) {
                        for (ABServiceDetails details : iterator.next().getValue()) {
                            list.add(details);
                        }
                    }
                    Collections.sort(list, timeComparator);
                    servicesByGroup = new LinkedHashMap<>();
                    ArrayList<ABServiceDetails> otherServices = new ArrayList<>();
                    agentGroups = new ArrayList[filterModels.size()];
                    if (filterModels != null && filterModels.size() > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            agentGroups[i] = new ArrayList<>();
                        }
                    }
                    // Same index rule: agentIds must not be longer than filterModels.
                    if (agentIds != null && agentIds.size() > 0) {
                        for (int i = 0; i < agentIds.size(); i++) {
                            for (ABServiceDetails details : list) {
                                if (details.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(i))) {
                                    agentGroups[i].add(details);
                                } else if (!agentIds.contains(details.getTravelerAgentNameMapID()) && !otherServices.contains(details)) {
                                    otherServices.add(details);
                                }
                            }
                        }
                    } else {
                        for (ABServiceDetails details : list) {
                            otherServices.add(details);
                        }
                    }
                    hasAgentGrouping = filterModels != null && filterModels.size() > 0;
                    if (agentGroups != null && agentGroups.length > 0) {
                        for (int i = 0; i < filterModels.size(); i++) {
                            servicesByGroup.put(filterModels.get(i).getFilterName(), agentGroups[i]);
                        }
                    }
                    servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(otherServices));
                    busListView.setAdapter(busAdapter);
                    busAdapter.updateServices(servicesByGroup);
                    if (hasAgentGrouping && servicesByGroup.size() >= 2) {
                        busListView.expandGroup(servicesByGroup.size() - 1);
                        busListView.collapseGroup(0);
                    }
                    if (hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.collapseGroup(0);
                    } else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
                        busListView.expandGroup(0);
                    }
                    busAdapter.notifyDataSetChanged();
                    // Same "" → "asc" → "desc" cycle as the price order.
                    if (timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && !timeSortOrder.equalsIgnoreCase("desc")) {
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        timeSortButton.setTypeface(appHelper.getBoldTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        timeSortOrder = "desc";
                    } else {
                        timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
                        seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        timeSortButton.setTypeface(appHelper.getBoldTypeface());
                        seatSortButton.setTypeface(appHelper.getRegularTypeface());
                        priceSortButton.setTypeface(appHelper.getRegularTypeface());
                        timeSortOrder = "asc";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.closeButton) {
            try {
                // Leaves filterActive mode and enables the travels filter again. Each of the three
                // panel rows is redrawn from every stored row of its type, whatever its status,
                // because these queries filter on type only. savedFilters ends up holding the
                // dropping rows.
                filterActive = false;
                rtcFilterApplied = false;
                dropLabel.setText(getString(R.string.travels));
                travelsFilterLayout.setAlpha(1.0f);
                travelsFilterLayout.setEnabled(true);
                travelsFilterLayout.setClickable(true);
                expandableSearch.setIs_ksrtc_close_pressed(true);
                ArrayList<ABSearchFilter> list = (ArrayList<ABSearchFilter>) (savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels))).clone();
                searchFilters2 = list;
                if (list != null && list.size() > 0) {
                    if (searchFilters2.size() == 1) {
                        dropLabel.setText(getString(R.string.travels_selected));
                    } else {
                        dropLabel.setText(getString(R.string.travel_plural));
                    }
                    timeCountText.setText(String.valueOf(searchFilters2.size()));
                    dateStripLayout.setVisibility(View.VISIBLE);
                    priceCheckIcon.setVisibility(View.VISIBLE);
                    dropIcon.setVisibility(View.GONE);
                    dropLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                } else {
                    timeCountText.setText("0");
                    dateStripLayout.setVisibility(View.GONE);
                    dropLabel.setText(getString(R.string.travels));
                    priceCheckIcon.setVisibility(View.GONE);
                    dropIcon.setVisibility(View.VISIBLE);
                    dropLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
                ArrayList<ABSearchFilter> list1 = (ArrayList<ABSearchFilter>) (savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point))).clone();
                boardingFilters2 = list1;
                if (list1 != null && list1.size() > 0) {
                    boardingCountLayout.setVisibility(View.VISIBLE);
                    boardingClearIcon.setVisibility(View.VISIBLE);
                    boardingIcon.setVisibility(View.GONE);
                    boardingCountLabel.setText(String.valueOf(boardingFilters2.size()));
                    boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                } else {
                    boardingCountLabel.setText("0");
                    boardingCountLayout.setVisibility(View.GONE);
                    boardingClearIcon.setVisibility(View.GONE);
                    boardingIcon.setVisibility(View.VISIBLE);
                    boardingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
                ArrayList<ABSearchFilter> list2 = (ArrayList<ABSearchFilter>) (savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint))).clone();
                droppingFilters = list2;
                if (list2 != null && list2.size() > 0) {
                    droppingCountLayout.setVisibility(View.VISIBLE);
                    droppingClearIcon.setVisibility(View.VISIBLE);
                    droppingIcon.setVisibility(View.GONE);
                    droppingCountLabel.setText(String.valueOf(droppingFilters.size()));
                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231253));
                } else {
                    droppingCountLayout.setVisibility(View.GONE);
                    droppingClearIcon.setVisibility(View.GONE);
                    droppingIcon.setVisibility(View.VISIBLE);
                    droppingCountLabel.setText("0");
                    droppingLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    droppingIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231252));
                }
                // The count covers every service in every group currently held by busAdapter.
                ArrayList<ABServiceDetails> allServices = new ArrayList<>();
                Iterator<Map.Entry<String, ArrayList<ABServiceDetails>>> iterator = busAdapter.getGroupedServices().entrySet().iterator();
                while (iterator.hasNext()) {
                    for (ABServiceDetails details : iterator.next().getValue()) {
                        allServices.add(details);
                    }
                }
                servicesCountText.setText(allServices.size() + " " + getResources().getString(R.string.servicesfound));
                try {
                    searchFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This badge check includes bannerSelected and leaves out the sort flags.
                if (searchFilters.size() <= 0 && !hasPriceFilter && !hasDateFilter && !expandableSearch.is_track_selected() && !expandableSearch.is_filter_pricedrop_selected() && !bannerSelected) {
                    filterStatusLayout.setTag(getString(R.string.filter_not_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                } else {
                    filterStatusLayout.setTag(getString(R.string.filter_applied));
                    filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231256));
                    arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
                }
                refreshFilterSummary();
            } catch (Exception ex) {
            }
        }
        else if (id == R.id.backImageView) {
            appHelper.hideKeyboard(this);
            // Search analytics are sent only when isSearchActive is false, with the rtc and result
            // flags cleared first.
            if (!isSearchActive) {
                expandableSearch.setRtc_selected(false);
                expandableSearch.setResult_selected(false);
                trackSearchAnalytics();
            }
            // A logged-in passenger gets result code 1001 with a freshly loaded user, so the
            // calling screen receives the current account.
            if (appHelper.isLoggedInPassenger()) {
                final Intent resultIntent = new Intent();
                Bundle mBundle = new Bundle();
                refreshCurrentUser();
                mBundle.putSerializable("user",currentUser);
                resultIntent.putExtras(mBundle);
                setResult(1001,resultIntent);
            }
            // Closing an open drawer does not stop the finish below. The RDate reset runs only
            // when the drawer was closed and getRDate is non-null.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else if (appHelper.getRDate() != null) {
                appHelper.setRDate(destinationKey);
            }
            finish();
            overridePendingTransition(R.anim.back1, R.anim.back2);

        }
        else if (id == R.id.filterFab) {
            // Opening the drawer always shows the main filter panel, even if a list panel was left
            // open.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
                progressLayout.setVisibility(View.GONE);
                filterPanelLayout.setVisibility(View.VISIBLE);
                resultCountText.setVisibility(View.GONE);
            }

        } else if (id == R.id.backwardImageView) {
            // Leaves a list panel without done. The table is untouched; the working list is
            // reloaded from the table the next time its panel opens.
            appHelper.hideKeyboard(this);
            progressLayout.setVisibility(View.GONE);
            filterPanelLayout.setVisibility(View.VISIBLE);
            resultCountText.setVisibility(View.GONE);
        } else if (id == R.id.closeTextView) {

            // Hides the detail sheet, clears isDetailViewShown and leaves contentLayout fully
            // transparent.
            isDetailViewShown = false;
            appHelper.hideKeyboard(this);
            closeLayout.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            appHelper.applyViewState(bottomContainer, 0);
            closeLayout.setVisibility(View.GONE);
            contentLayout.setAlpha(0.0f);

        } else if (id == R.id.skipTextView) {
            // With a non-empty return date, skipping clears every return-journey field of
            // searchBundle and resets RDate to destinationKey, so the next screen gets the onward
            // trip only. Without a searchInfo bundle in the intent, this screen stays open.
            Bundle b = getIntent().getBundleExtra("searchInfo");
            if (appHelper.getRDate() != null && appHelper.getRDate().length() > 0) {
                trackEvent2("bus_return_skip");
                searchBundle.setReturnJourneyAbSearchData(null);
                searchBundle.setReturnConcessionDetails(null);
                searchBundle.setReturnAbServiceDetails(null);
                searchBundle.setReturnAbSeatListResponse(null);
                searchBundle.setReturnBaseFare(null);
                searchBundle.setReturnCompleteRTCServiceTax(null);
                searchBundle.setReturnIsSingleLady(null);
                searchBundle.setReturnReservationCharge(null);
                searchBundle.setReturnSelectedArray(null);
                searchBundle.setReturnCompleteServiceCharges(null);
                searchBundle.setReturnSeniorCitizenAge(null);
                searchBundle.setReturnSeniorCitizenAgeProof(null);
                searchBundle.setReturnServiceNumber(null);
                searchBundle.setReturnServiceTax(null);
                searchBundle.setReturnTollfee(null);
                searchBundle.setReturnTotalAmount(null);
                if (appHelper.getRDate() != null) {
                    appHelper.setRDate(destinationKey);
                }
            }

            if (b != null) {
                appHelper.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
                trackSearchAnalytics();
                Intent intent = new Intent(this, ABPassengerInfoFragment.class);
                intent.putExtra("searchInfo", b);
                startActivity(intent);
                finish();
            }

        } else if (id == R.id.detailCompleteLayout) {
            // The completed detail row closes the dialog the same way as the dim backdrop.
            dialogCloseView.performClick();
        }

    }

    /**
     * Returns the AC layout whose FilterModel tag is read by tick, apply and the quick AC button.
     */
    private LinearLayout acFilterBox() {
        return acFilterBox;
    }

    private LinearLayout acFilterBox;

}
