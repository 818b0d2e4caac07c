package com.zensavel.mobile;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.adapters.BusListAdapter2;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Bus search results screen. It receives service, operator, safety and bus info callbacks from
 * ABConnectionManager and applies the user's filters and sort order to the result list.
 */
public class ABSearchBusActivityNew extends BaseActivity implements
		ABConnectionManager.ServiceListCallback,
		ABConnectionManager.TopOperatorCallback,
		ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener,
		Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

	public LinearLayout busTypeLayoutThree;
	private LinearLayout filterStatusLayout, acFilterBox, filterPanel,
			seaterLayout, amenityLayout;
	private ListView busListView2;
	public LocalyticsExpandableSearch expandableSearch;
	private TextView countLabel;
	private String busIssueMessage;
	private String statusText;
	AppPreferences appHelper;

	/**
	 * These lists are all recreated at the start of applyFilters.
	 */
	private ArrayList<ABServiceDetails> allServices2, priceMatches,
			boardingMatches, droppingMatches, busTypeMatches,
			originalServices, timeMatches, dealServices, eveningServices,
			displayedServices, filteredServices;

	public ArrayList<ABSearchFilter> searchFilters;
	private BusListAdapter2 busSeatView;
	public ABSearchData searchData;
	private ImageView filterStatusIcon;
	private ArrayList<String> agentIds;
	private boolean filtersApplied, arrivalFilterSelected,
			boardingFilterSelected, departureFilterSelected, hasPriceFilter,
			hasDateFilter;
	private Float maxPrice, minPrice;
	private ArrayList<FilterModel> boardingFilterModels2, droppingFilterModels;
	private String operatorFilter, departureFilter, arrivalFilter, acBusTypeId;
	private ABCustomTextView servicesCountText, minPriceText, maxPriceText;
	private int filterIndex;
	private boolean dateAdjusted;

	private ArrayList<ABSearchFilter> amenityFilterList;
	private ImageView acFilterIconAlt2;

	/**
	 * Rebuilds the displayed bus list from the saved filters and the current UI state. All working
	 * lists are recreated first, so nothing carries over from a previous call. The order is:
	 * collect amenity, boarding and dropping filters, match services, combine, then narrow by
	 * price, departure time, tracking and deals, then deduplicate, sort and show.
	 */
	private void applyFilters() {
		displayedServices = new ArrayList<>();
		filteredServices = new ArrayList<>();
		priceMatches = new ArrayList<>();
		boardingMatches = new ArrayList<>();
		droppingMatches = new ArrayList<>();
		busTypeMatches = new ArrayList<>();
		originalServices = new ArrayList<>();
		timeMatches = new ArrayList<>();
		searchFilters = new ArrayList<>();
		eveningServices = new ArrayList<>();
		dealServices  = new ArrayList<>();
		ArrayList<ABSearchFilter> filterList = new ArrayList<>();

		// A departure-time filter is active when any of the four time slots is selected.
		hasDateFilter = expandableSearch.isBefore10AMSelected()
				|| expandableSearch.isAfter10amSelected()
				|| expandableSearch.isAfter5pmSelected()
				|| expandableSearch.isAfter11pmSelected();

		// Filters are persisted through SugarRecord. An exception while reading or matching them
		// keeps whatever filterList had gathered so far.
		try {
			searchFilters = (ArrayList<ABSearchFilter>) SugarRecord
					.listAll(ABSearchFilter.class);
			if (searchFilters != null && searchFilters.size() > 0) {
				// The amenity filters are cloned so that adding boarding and dropping entries
				// below does not alter amenityFilterList. Any amenity filter sets
				// departureFilterSelected, which later blocks point-only results.
				if (amenityFilterList != null && amenityFilterList.size() > 0) {
					filterList = (ArrayList<ABSearchFilter>) amenityFilterList
							.clone();
					departureFilterSelected = true;
				}

				for (ABSearchFilter filter : searchFilters) {
					if (filter.getFilterType().equalsIgnoreCase(
							getString(R.string.boarding_point))) {

						if (boardingFilterModels2 != null
								&& boardingFilterModels2.size() > 0) {
							for (FilterModel filterModel2 : boardingFilterModels2) {
								// A saved filter counts only when both its ID and its name match a
								// model, ignoring case. If it matches two models, it is added
								// twice.
								if (filter.getFilterID().equalsIgnoreCase(
										filterModel2.getFilterID())
										&& filter.getFilterName()
										.equalsIgnoreCase(
												filterModel2.getFilterName())) {
									// Boarding-point entries set arrivalFilterSelected and
									// dropping-point entries set boardingFilterSelected. The
									// combining steps below read the flags in that same sense.
									arrivalFilterSelected = true;
									filterList.add(filter);
								}
							}
						}

					} else if (filter.getFilterType().equalsIgnoreCase(
							getString(R.string.dropingpoint))) {

						if (droppingFilterModels != null
								&& droppingFilterModels.size() > 0) {
							for (FilterModel filterModel3 : droppingFilterModels) {
								if (filter.getFilterID().equalsIgnoreCase(
										filterModel3.getFilterID())
										&& filter.getFilterName()
										.equalsIgnoreCase(
												filterModel3.getFilterName())) {
									boardingFilterSelected = true;
									filterList.add(filter);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Filtering runs when at least one filter entry, the price range, a time slot, tracking or
		// price drop is active. Otherwise the full list is shown.
		if ((filterList != null && filterList.size() != 0)
				|| hasPriceFilter
				|| hasDateFilter
				|| expandableSearch.is_track_selected()
				|| expandableSearch
				.is_filter_pricedrop_selected()) {
			try {
				filtersApplied = true;
				// A failure while matching stops the matching but still applies the remaining filters
				try {
					for (int i = 0; i < filterList.size(); i++) {
						if (filterList.get(i) == null)
							continue;

						// A service is added once for every boarding or dropping point whose map
						// ID matches, so these lists can hold duplicates.
						for (int j = 0; j < allServices2.size(); j++) {

							if (filterList.get(i).getFilterType() == null)
								continue;

							if (filterList.get(i).getFilterType()
									.equalsIgnoreCase(
											getResources().getString(
													R.string.boarding_point))) {

								for (int x = 0; x < allServices2.get(j)
										.getBoardingInfoList().size(); x++) {
									if (((ABBoardingOrDroppingInfo) allServices2.get(j).getBoardingInfoList()
											.get(x)).getMapID()
											.equalsIgnoreCase(
													filterList.get(i).getFilterID()))
										boardingMatches.add(allServices2.get(j));
								}
							} else if (filterList.get(i).getFilterType()
									.equalsIgnoreCase(
											getResources().getString(
													R.string.dropingpoint))) {

								for (int x = 0; x < allServices2.get(j)
										.getDroppingInfoList().size(); x++) {
									if (((ABBoardingOrDroppingInfo) allServices2.get(j).getDroppingInfoList()
											.get(x)).getMapID()
											.equalsIgnoreCase(
													filterList.get(i).getFilterID()))
										droppingMatches.add(allServices2.get(j));
								}
							} else if (filterList.get(i).getFilterType()
									.equalsIgnoreCase(
											getResources().getString(
													(R.string.bustype)))) {


								// Each toggle view keeps its FilterModel in its tag. A null tag,
								// or a tag with no ID, means that toggle is not set.
								FilterModel tempFilterACModel = (FilterModel) acFilterBox
										.getTag();

								FilterModel tempFilterDeparturModel = (FilterModel) filterPanel
										.getTag();


								FilterModel tempFilterAmenitiesModel = (FilterModel) busTypeLayoutThree
										.getTag();

								FilterModel tempFilterSeaterModel = (FilterModel) seaterLayout
										.getTag();

								try {


									// When the current filter equals a toggle's tagged model by ID
									// and name, that toggle's icons and labels are highlighted.
									if (tempFilterACModel != null && tempFilterACModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterACModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterACModel.getFilterName())) {
										acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this,
												2131231128));
										acFilterIconAlt2.setImageDrawable(ContextCompat
												.getDrawable(this, 2131231128));
										acFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
									}
									if (tempFilterDeparturModel != null && tempFilterDeparturModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterDeparturModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterDeparturModel.getFilterName())) {
										arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
										acFilterIconAlt.setImageDrawable(ContextCompat
												.getDrawable(this, 2131231373));
										arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										arrivalFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
									}

									if (tempFilterAmenitiesModel != null && tempFilterAmenitiesModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterAmenitiesModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterAmenitiesModel.getFilterName())) {
										busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
										bannerImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
										busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
									}

									if (tempFilterSeaterModel != null && tempFilterSeaterModel.getFilterID() != null &&
											filterList
											.get(i).getFilterID()
											.equalsIgnoreCase(tempFilterSeaterModel.getFilterID()) && filterList
											.get(i).getFilterName()
											.equalsIgnoreCase(tempFilterSeaterModel.getFilterName())) {
										amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
										amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
										amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
										amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));

									}


									// filterFreq is the number of bus-type entries in filterList.
									// It is recomputed for every service, and the result does not
									// change within one call.
									int filterFreq = 0;
									for (int itm = 0; itm < filterList.size(); itm++) {
										if (filterList.get(itm).getFilterType()
												.equalsIgnoreCase(
														getResources().getString(
																(R.string.bustype)))) {
											filterFreq++;
										}
									}
									// With one or four bus-type filters, a service matches when
									// its map ID string contains the filter ID as a substring. The
									// same holds for the AC plus non-AC pair and the seater plus
									// sleeper pair.
									switch (filterFreq) {
										case 1:
										case 4:
											if (allServices2.get(j)
													.getBusTypeMapID()
													.contains(
															filterList.get(i)
																	.getFilterID())) {
												busTypeMatches.add(allServices2
														.get(j));

												appHelper.logMessage("filters",
														allServices2.get(j)
																.getTravelerAgentName()
																+ "--"
																+ allServices2
																.get(j)
																.getBusType()
																+ "--"
																+ allServices2
																.get(j)
																.getBusTypeMapID());
											}
											break;
										// For other pairs and for triples, the map ID must equal a
										// comma-joined combination exactly, ignoring case. For
										// example, acMapId + "," + seaterMapId is accepted only in
										// that order. The selection is read from acBusTypeId,
										// departureFilter, operatorFilter and arrivalFilter. If
										// one of them is null, the exception is caught below and
										// only this service is skipped for this filter.
										case 2:
											if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& departureFilter
													.equalsIgnoreCase(getResources().getString(
															R.string.nonacMapId))) {
												if (allServices2
														.get(j)
														.getBusTypeMapID()
														.contains(
																filterList
																		.get(i)
																		.getFilterID())) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources().getString(
															R.string.seaterMapId))) {
												if (allServices2

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices2

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))) {
												if (allServices2

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices2

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices2
														.get(j)
														.getBusTypeMapID()
														.contains(
																filterList
																		.get(i)
																		.getFilterID())) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											}
											break;
										case 3:
											if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources().getString(
															R.string.seaterMapId))) {

												if (allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}

											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}

											} else if (acBusTypeId
													.equalsIgnoreCase(getResources()
															.getString(R.string.acMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.acMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											} else if (departureFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.nonacMapId))
													&& operatorFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.seaterMapId))
													&& arrivalFilter
													.equalsIgnoreCase(getResources()
															.getString(R.string.sleeperMapId))) {
												if (allServices2

														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))
														|| allServices2
														.get(j)
														.getBusTypeMapID()
														.equalsIgnoreCase(
																getResources()
																		.getString(
																				R.string.nonacMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.seaterMapId)
																		+ ","
																		+ getResources()
																		.getString(
																				R.string.sleeperMapId))) {
													busTypeMatches
															.add(allServices2
																	.get(j));
													appHelper
															.logMessage(
																	"filters",
																	allServices2
																			.get(j)
																			.getTravelerAgentName()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusType()
																			+ "--"
																			+ allServices2
																			.get(j)
																			.getBusTypeMapID());
												}
											}
											break;
										// Five or more bus-type filters add no bus-type matches.
										default:
											break;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// originalServices is always empty here because it is reset at the top of the
				// method. It therefore always becomes a shallow copy of allServices2.
				if (originalServices.size() == 0) {
					originalServices = (ArrayList<ABServiceDetails>) allServices2

							.clone();
				}

				ArrayList<ABServiceDetails> boardingDroppingMatches = new ArrayList<>();
				// If only one side produced matches, that side is used alone, even when the other
				// side's filter flag was set.
				if (arrivalFilterSelected || boardingFilterSelected) {
					if (boardingMatches.size() > 0
							&& droppingMatches.size() > 0) {
						boardingDroppingMatches = intersectLists(
								boardingMatches, droppingMatches);
					} else if (boardingMatches.size() > 0) {
						boardingDroppingMatches = boardingMatches;
					} else if (droppingMatches.size() > 0) {
						boardingDroppingMatches = droppingMatches;
					}
				}

				// Bus-type and boarding/dropping results are intersected when both are non-empty.
				// Bus-type results stand alone only if the two point flags are not both set. Point
				// results stand alone only when no amenity filters were copied in. Any other case
				// leaves filteredServices empty.
				if (busTypeMatches.size() > 0
						&& boardingDroppingMatches.size() > 0) {
					filteredServices = intersectLists(busTypeMatches,
							boardingDroppingMatches);
				} else if (busTypeMatches.size() > 0
						&& (!arrivalFilterSelected
						|| !boardingFilterSelected)) {
					filteredServices = busTypeMatches;
				} else if ((boardingDroppingMatches.size() > 0)
						&& !departureFilterSelected) {
					filteredServices = boardingDroppingMatches;
				}

				// Without amenity filters, the four bus-type flags on expandableSearch are
				// cleared.
				if (!departureFilterSelected) {
					expandableSearch.setIs_filterSleeperSelected(false);
					expandableSearch.setIs_filterAcSelected(false);
					expandableSearch.setIs_filterNonAcSelected(false);
					expandableSearch.setIs_filterSeaterSelected(false);
				}

				if (hasPriceFilter) {
					// Price bounds come from the min and max label text with R.string.rupee_string
					// removed. For example, a label reading that prefix plus "1500" gives 1500.0.
					// Any other non-numeric text throws, and the outer catch then leaves the list
					// as it was.
					String s1 = maxPriceText
							.getText()
							.toString()
							.replace(
									getString(R.string.rupee_string),
									"");
					minPrice = Float.parseFloat(minPriceText
							.getText()
							.toString()
							.replace(
									getString(R.string.rupee_string),
									""));
					maxPrice = Float.parseFloat(s1);
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							float offerPrice = 0;
							// The effective price is the offer price when present and above zero,
							// otherwise the fare, both passed through extractDigits. For example,
							// offer "0" and fare "899" are compared as 899. Both bounds are
							// inclusive.
							if (filteredServices.get(i).getOffer_price() != null
									&& Float.parseFloat(extractDigits(filteredServices.get(i)
									.getOffer_price())) > 0) {
								offerPrice = Float
										.parseFloat(extractDigits(filteredServices
												.get(i).getOffer_price()));
							}

							if (offerPrice == 0) {
								offerPrice = Float
										.parseFloat(extractDigits(filteredServices.get(i)
												.getFare()));
							}

							if (offerPrice >= minPrice
									&& offerPrice <= maxPrice) {
								priceMatches.add(filteredServices.get(i));
							}
						}
						// clear() empties the list object itself. filteredServices may be the same
						// object as busTypeMatches, boardingMatches or droppingMatches, because
						// earlier steps assign by reference.
						filteredServices.clear();
						filteredServices = priceMatches;

					}
					else if ((filteredServices.size() == 0)
							&& (allServices2
							.size() > 0)) {
						if (departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						} else {
							for (int j = 0; j < allServices2.size(); j++) {
								float offerPrice = 0;
								if (allServices2
										.get(j).getOffer_price() != null
										&& Float.parseFloat(extractDigits(allServices2.get(j)
										.getOffer_price())) > 0) {
									offerPrice = Float
											.parseFloat(extractDigits(allServices2
													.get(j).getOffer_price()));
								}

								if (offerPrice == 0) {
									offerPrice = Float
											.parseFloat(extractDigits(allServices2.get(j)
													.getFare()));
								}

								if (offerPrice >= minPrice
										&& offerPrice <= maxPrice) {
									priceMatches.add(allServices2.get(j));
								}
							}
							filteredServices = priceMatches;
						}
					}
				}

				// Only the first selected time slot is highlighted. Matching, however, checks
				// every selected slot independently, so a service can be added once per slot. The
				// duplicates are removed before display.
				if (hasDateFilter) {
					if (expandableSearch.isBefore10AMSelected()) {
						before10AMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						before10AmIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231169));
					}

					else if (expandableSearch.isAfter10amSelected()) {
						after10AMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after10AMIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231136));
					}

					else if (expandableSearch.isAfter5pmSelected()) {
						after5PMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after5PMIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
					}

					else if (expandableSearch.isAfter11pmSelected()) {
						after11PMTextView
								.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after11PMIcon
								.setImageDrawable(ContextCompat.getDrawable(this, 2131231365));
					}

					if (filteredServices.size() > 0) {
						for (int k = 0; k < filteredServices.size(); k++) {
							// Services without a start time are skipped. Each slot check has its
							// own try, so a parse failure drops only that service for that slot.
							if (filteredServices.get(k).getStartTimeTwfFormat() == null) {
								continue;
							}
							// get matching ones
							if (expandableSearch
									.isBefore10AMSelected()) {
								try {
									if (isTimeInRange(
											"12:00",
											"10:00",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (expandableSearch
									.isAfter10amSelected()) {
								try {
									if (isTimeInRange(
											"10:01",
											"17:00",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (expandableSearch
									.isAfter5pmSelected()) {
								try {

									if (isTimeInRange(
											"17:01",
											"23:00",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (expandableSearch
									.isAfter11pmSelected()) {
								try {

									if (isTimeInRange(
											"23:00",
											"23:59",
											filteredServices
													.get(k)
													.getStartTimeTwfFormat(),
											searchData.getJDate())) {
										timeMatches.add(filteredServices.get(k));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						filteredServices.clear();
						filteredServices = timeMatches;
					}
					else if ((filteredServices.size() == 0)
							&& (allServices2.size() > 0)) {
						if (hasPriceFilter || departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						}
						else {
							for (int m = 0; m < allServices2.size(); m++) {
								if (allServices2.get(m).getStartTimeTwfFormat() == null) {
									continue;
								}
								if (expandableSearch
										.isBefore10AMSelected()) {
									try {
										if (isTimeInRange(
												"12:00",
												"09:59",
												allServices2
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices2.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (expandableSearch
										.isAfter10amSelected()) {
									try {
										if (isTimeInRange(
												"09:59",
												"16:59",
												allServices2
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices2.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (expandableSearch
										.isAfter5pmSelected()) {
									try {
										if (isTimeInRange(
												"17:00",
												"23:00",
												allServices2
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices2.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (expandableSearch
										.isAfter11pmSelected()) {
									try {
										if (isTimeInRange(
												"23:00",
												"23:59",
												allServices2
														.get(m)
														.getStartTimeTwfFormat(),
												searchData.getJDate())) {
											timeMatches.add(allServices2.get(m));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							filteredServices = timeMatches;
						}
					}
				}

				// Tracking keeps only services whose is_track_avail equals R.string.is_Avail,
				// ignoring case. A null value excludes the service.
				if (expandableSearch.is_track_selected()) {
					expandableSearch
							.setIs_filter_busTrack_selected(true);

					eveningServices = new ArrayList<>();
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getIs_track_avail() != null &&
									filteredServices.get(i).getIs_track_avail()
									.equalsIgnoreCase(getString(R.string.is_Avail))) {
								eveningServices.add(filteredServices.get(i));
							}
						}
						filteredServices.clear();
						filteredServices = eveningServices;
					}
					else if ((filteredServices.size() == 0)
							&& (allServices2
							.size() > 0)) {
						if (hasPriceFilter || hasDateFilter || departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						} else {
							for (int j = 0; j < allServices2
									.size(); j++) {
								if (allServices2.get(j).getIs_track_avail() != null &&
										allServices2.get(j).getIs_track_avail()
												.equalsIgnoreCase(getString(R.string.is_Avail))) {
									eveningServices.add(allServices2
											.get(j));
								}
							}
							filteredServices = eveningServices;
						}

					}

					trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231555));
				}
				if (expandableSearch
						.is_filter_pricedrop_selected()) {
					expandableSearch
							.setIs_filter_pricedrop_selected(true);
					dealServices = new ArrayList<>();

					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							// A deal service needs the availability flag, a non-null deals value
							// and a non-null offer price.
							if (filteredServices.get(i).getIs_deal_avail() != null &&
									filteredServices.get(i).getIs_deal_avail()
											.equalsIgnoreCase(getString(R.string.is_Avail)) &&
									filteredServices.get(i).getDeals() != null &&
									filteredServices.get(i).getOffer_price() != null) {
								dealServices.add(filteredServices.get(i));
							}
						}
						filteredServices.clear();
						filteredServices = dealServices;
					}
					else if ((filteredServices.size() == 0)
							&& (allServices2
							.size() > 0)) {
						if (hasDateFilter || hasPriceFilter
								|| expandableSearch.is_track_selected()
								|| departureFilterSelected
								|| arrivalFilterSelected
								|| boardingFilterSelected) {
							filteredServices.clear();
						} else {
							for (int j = 0; j < allServices2
									.size(); j++) {
								if (allServices2.get(j).getIs_deal_avail() != null &&
										allServices2.get(j).getIs_deal_avail()
												.equalsIgnoreCase(getString(R.string.is_Avail)) &&
										allServices2.get(j).getDeals() != null &&
										allServices2.get(j).getOffer_price() != null) {
									dealServices.add(allServices2
											.get(j));
								}
							}
							filteredServices = dealServices;
						}
					}

					arrivalFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231444));
				}

				displayedServices = new ArrayList<>();

				// Duplicates from the point, slot and filter loops are removed here, keeping
				// first-seen order. This relies on ABServiceDetails equality through contains().
				for (ABServiceDetails service : filteredServices) {
					if (!displayedServices.contains(service)) {
						displayedServices.add(service);
					}
				}

				if (displayedServices.size() > 0) {
					// Each sort order field is flipped before sorting to pick the arrow drawable
					// and flipped back after Collections.sort. During the sort it holds the
					// opposite of its stored value. Afterwards "desc" stays "desc", and "asc",
					// empty or null all end as "asc".
					if (expandableSearch.is_timeSortSelected()) {
						if (timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && timeSortOrder.equalsIgnoreCase("desc")) {
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							timeSortButton.setTypeface(appHelper.getRegularTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							timeSortOrder = "asc";
						} else {
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							timeSortButton.setTypeface(appHelper.getRegularTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							timeSortOrder = "desc";
						}

						Collections.sort(displayedServices, timeComparator);

						if (timeSortOrder.equalsIgnoreCase("desc"))
							timeSortOrder = "asc";
						else
							timeSortOrder = "desc";

					} else if (expandableSearch.is_seatSortSelected()) {
						if (seatSortOrder != null && !seatSortOrder.equalsIgnoreCase("") && seatSortOrder.equalsIgnoreCase("desc")) {
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortOrder = "asc";
						} else {
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortOrder = "desc";
						}

						Collections.sort(displayedServices, seatComparator);

						if (seatSortOrder.equalsIgnoreCase("desc"))
							seatSortOrder = "asc";
						else
							seatSortOrder = "desc";


					} else if (expandableSearch.is_priceSortSelected()) {
						if (priceSortOrder != null && !priceSortOrder.equalsIgnoreCase("") && priceSortOrder.equalsIgnoreCase("desc")) {
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231522, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortOrder = "asc";
						} else {
							priceSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231521, 0);
							timeSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							seatSortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							priceSortButton.setTypeface(appHelper.getRegularTypeface());
							timeSortButton.setTypeface(appHelper.getLightTypeface());
							seatSortButton.setTypeface(appHelper.getLightTypeface());
							priceSortOrder = "desc";
						}

						Collections.sort(displayedServices, priceComparator);

						if (priceSortOrder.equalsIgnoreCase("desc"))
							priceSortOrder = "asc";
						else
							priceSortOrder = "desc";
					}

					servicesCountText.setText(displayedServices.size() + " "
							+ getResources().getString(R.string.servicesfound));
					showResultsState();
					busSeatView.setServices(sortServicesByAvailability(displayedServices));
				} else if ((displayedServices.size() == 0)
						&& (allServices2
						.size() > 0)) {
					busListView2.setVisibility(View.GONE);
					String servicesCount = "0 "
							+ getResources().getString(R.string.servicesfound);
					servicesCountText.setText(servicesCount);
					showErrorState("Buses Filter",
							getString(R.string.search_records_found));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// With no filter active, the status is tagged as not applied and the whole unfiltered
			// list is shown.
			filterStatusLayout.setTag(getString(R.string.filter_not_applied));
			filterStatusIcon.setImageResource(2131231251);
			arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
			servicesCountText.setText(allServices2
					.size()
					+ " "
					+ getResources().getString(R.string.servicesfound));
			showResultsState();
			busSeatView.setServices(sortServicesByAvailability(allServices2));
		}
	}


	/**
	 * The comparators are final, so every constructor must assign them.
	 */
	private final Comparator<ABServiceDetails> timeComparator;

	private final Comparator<ABServiceDetails> priceComparator;

	private final Comparator<ABServiceDetails> seatComparator;
	private ImageView acFilterIconAlt, after10AMIcon, before10AmIcon,
			after5PMIcon, after11PMIcon,
			busTypeIconLeft, amenitiesIcon, departureFilterIcon,
			bannerImageView,
			arrivalIconLeft, amenityIconRight, trackFilterIcon, acFilterIcon;
	private ABCustomTextView acFilterTextAlt,
			arrivalFilterTextAlt, amenityLabelLeft, amenityLabelRight, after10AMTextView,
			before10AMTextView, after5PMTextView, after11PMTextView,
			acFilterText,
			arrivalLabel, boardingLabel, arrivalFilterText,
			arrivalFilterLabel, trackFilterLabel, busTypeLabelRight,
			busTypeLabelLeft;

	private Button timeSortButton, seatSortButton, priceSortButton;
	/**
	 * priceSortOrder starts as null, unlike the others. The sort block's null check handles this.
	 */
	private String timeSortOrder = "", seatSortOrder = "", defaultSortOrder = "",
			priceSortOrder;


}
