package com.zensavel.mobile;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.adapters.BusListAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Search bus activity listing the bus services.
 */

public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback,
		ABConnectionManager.TopOperatorCallback,
		ABConnectionManager.SafetyCallback,
		View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {
	AppPreferences appHelper;

	public LocalyticsExpandableSearch expandableSearch;
	public ABSearchData searchData;
	private LinearLayout filterPanel;
	private TextView countLabel;
	private ImageView after10AMIcon;
	private ImageView before10AmIcon;
	private ImageView amenityIconRight;
	private ABCustomTextView before10AMTextView;
	private ABCustomTextView after10AMTextView;
	private ImageView after5PMIcon;
	private ABCustomTextView after5PMTextView;
	private ImageView after11PMIcon;
	private Button seatSortButton;
	private ABCustomTextView after11PMTextView;
	private Button priceSortButton;
	private ABCustomTextView amenityLabelRight;
	private ABCustomTextView amenityLabelLeft;
	private ImageView arrivalIconLeft;
	private ImageView amenitiesIcon;
	private Button timeSortButton;
	private ABCustomTextView arrivalLabel;
	private ABCustomTextView arrivalTextView;
	private ABCustomTextView arrivalFilterText;
	private ABCustomTextView priceDropFilterLabel;
	private ABCustomTextView trackFilterLabel;
	private ImageView busTypeIconLeft;
	private ABCustomTextView busTypeLabelLeft;
	private ABCustomTextView busTypeLabelRight;
	private ExpandableListView busListView;
	private ABCustomTextView durationTextView;
	private ImageView   acFilterIcon;
	private ABCustomTextView acFilterText;
	private ImageView   trackFilterIcon;
	private ImageView   departureFilterIcon;
	private ABCustomTextView servicesCountText;
	private ImageView acFilterIconAlt2;
	private ImageView acFilterIconAlt;
	private ABCustomTextView acFilterTextAlt;

	private String arrivalDateString;
	private String departureDateString;
	Context appContext;
	public LinearLayout busTypeLayoutThree;
	private ArrayList<String> agentIds;
	public ArrayList<FilterModel> filterModels;
    private LinearLayout seaterLayout;
	private BusListAdapter busAdapter;
	private LinearLayout                                clearFiltersLayout;
	private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
	private ArrayList<ABServiceDetails> displayedServices;
	private ArrayList<ABServiceDetails>[] serviceGroups;
	private ArrayList<ABServiceDetails> filteredList;
	private boolean dateAdjusted;
	private boolean hasAgentGrouping;
	private boolean isBannerSelected;
	private int filterIndex;
	private String timeSortOrder = "";
	private String priceSortOrder;
	private String seatSortOrder = "";
	private String defaultSortOrder = "";
	private ABCustomTextView minPriceText;
	private ABCustomTextView maxPriceText;
	private boolean bannerSelected = false;
	private Float minPrice;
	private Float      maxPrice;
	private LinearLayout amenityLayout,
			acFilterBox;
	private ArrayList<ABServiceDetails> originalServices;
	private String acBusTypeId, departureFilter, arrivalFilter, operatorFilter;
	private boolean filtersApplied, departureFilterSelected, boardingFilterSelected, arrivalFilterSelected;
	private ArrayList<ABServiceDetails> boardingMatches;
	private ArrayList<ABServiceDetails> droppingMatches;
	private ArrayList<ABServiceDetails> busTypeMatches;
	private ArrayList<ABServiceDetails> priceMatches;
	private ArrayList<ABServiceDetails> allServices;
	private ArrayList<ABServiceDetails> timeMatches;
	private ArrayList<ABServiceDetails> filteredServices;
	private boolean hasPriceFilter;
	private boolean hasDateFilter;
	private boolean filterActive;
	private boolean filtersApplying;
	private ArrayList<ABSearchFilter> savedFilters;
	private ImageView bannerImageView;
	private ArrayList<ABServiceDetails> eveningServices;
	private ArrayList<ABServiceDetails> dealServices;
	private final Comparator<ABServiceDetails> seatComparator;
	private final Comparator<ABServiceDetails> ratingComparator;
	private final Comparator<ABServiceDetails> priceComparator;
	private final Comparator<ABServiceDetails> timeComparator;

	/**
	 * Rebuilds the visible bus list from saved filters and selected flags. Travels and bus type
	 * matches are combined first, then boarding and dropping point matches. Price, departure time,
	 * tracking and price drop then narrow the result in that order. A stage whose input is empty
	 * falls back to all services only when no earlier stage is active. Otherwise the result stays
	 * empty, so a filter that matched nothing keeps later filters from widening the list again.
	 */
	private void applySavedFilters() {

		filtersApplying = true;
		// Every match list is recreated on each call so matches from a previous run never carry
		// into this one.
		serviceGroups = new ArrayList[filterModels.size()];
		filteredList = new ArrayList<>();
		displayedServices = new ArrayList<>();
		filteredServices = new ArrayList<>();
		priceMatches = new ArrayList<>();
		boardingMatches = new ArrayList<>();
		droppingMatches = new ArrayList<>();
		busTypeMatches = new ArrayList<>();
		originalServices = new ArrayList<>();
		timeMatches = new ArrayList<>();
		savedFilters = new ArrayList<>();
		eveningServices = new ArrayList<>();
		dealServices = new ArrayList<>();

		try {
			// If the query or the cast fails, savedFilters stays the empty list created above, and
			// only the flags below can trigger filtering.
			savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With nothing saved and no flag set, the else branch resets the screen instead.
		if ((savedFilters != null && savedFilters.size() != 0) || isBannerSelected || hasPriceFilter || hasDateFilter
				|| expandableSearch.is_track_selected() || expandableSearch.is_filter_pricedrop_selected()
				|| expandableSearch.is_timeSortSelected() || expandableSearch.is_seatSortSelected()
				|| expandableSearch.is_priceSortSelected() || expandableSearch.is_ratingSortSelected()) {

			try{
				// Each flag records whether a filter of one type is saved: boardingFilterSelected
				// for dropping points, arrivalFilterSelected for boarding points,
				// departureFilterSelected for bus types and filtersApplied for travels. The
				// combining and fallback steps below rely on this mapping.
				boardingFilterSelected = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.dropingpoint))).size() > 0;
				arrivalFilterSelected = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.boarding_point))).size() > 0;
				departureFilterSelected = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.bustype))).size() > 0;
				filtersApplied = ((ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
						"filter_type=?", getString(R.string.travels))).size() > 0;

				// Any failure while matching or highlighting stops here and the collected matches are still applied
				try {
					for (int j = 0; j < savedFilters.size(); j++) {
						if (savedFilters.get(j) != null) {
							// Each saved filter scans every service, so a service can be added
							// more than once. The duplicates are removed when displayedServices is
							// built.
							for (int i = 0; i < allServices.size(); i++) {
								if (savedFilters.get(j).getFilterType() != null) {
									if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.travels))) {
										if (allServices.get(i).getTravelerAgentNameMapID().equalsIgnoreCase(savedFilters.get(j).getFilterID())) {
											originalServices.add(allServices.get(i));
										}
									} else if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.boarding_point))) {
										// A service with several boarding points sharing the
										// filter's map ID is added once per such point.
										for (int k = 0; k < allServices.get(i).getBoardingInfoList().size(); k++) {
											if (allServices.get(i).getBoardingInfoList().get(k).getMapID().equalsIgnoreCase(savedFilters.get(j).getFilterID())) {
												boardingMatches.add(allServices.get(i));
											}
										}
									} else if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.dropingpoint))) {
										for (int k = 0; k < allServices.get(i).getDroppingInfoList().size(); k++) {
											if (allServices.get(i).getDroppingInfoList().get(k).getMapID().equalsIgnoreCase(savedFilters.get(j).getFilterID())) {
												droppingMatches.add(allServices.get(i));
											}
										}
									} else if (savedFilters.get(j).getFilterType().equalsIgnoreCase(getResources().getString(R.string.bustype))) {
										ArrayList<ABSearchFilter> searchfilter2;
										try {
											// The saved bus type filters are read again for every
											// service. If the read fails, continue skips only this
											// service.
											searchfilter2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
													"filter_type=?", getString(R.string.bustype));
										} catch (Exception e) {
											e.printStackTrace();
											continue;
										}
										try {
											// The number of saved bus type filters picks the
											// matching rule. With one or four, a service matches
											// when its bus type map ID contains this filter's ID.
											if (searchfilter2 != null && searchfilter2.size() == 1 || searchfilter2.size() == 4) {
												if (allServices.get(i).getBusTypeMapID().contains(savedFilters.get(j).getFilterID())) {
													busTypeMatches.add(allServices.get(i));
													appHelper.logMessage("filters S", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
												}
											} else if (searchfilter2 != null && searchfilter2.size() == 2) {
												// With two or three saved bus type filters,
												// acBusTypeId, departureFilter, operatorFilter and
												// arrivalFilter are compared with acMapId,
												// nonacMapId, seaterMapId and sleeperMapId. The
												// service's map ID must then equal one of the listed
												// comma-joined combinations exactly, in the order
												// acMapId, nonacMapId, seaterMapId, sleeperMapId.
												// For example, with acMapId and seaterMapId
												// selected, "acMapId,seaterMapId" matches while the
												// same two IDs in the other order do not.
												if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId))) {
													if (allServices.get(i).getBusTypeMapID().contains(savedFilters.get(j).getFilterID())) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.sleeperMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}

												} else if (departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {

													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId)) ||
															allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {

													// The seater and sleeper pair uses a contains check,
													// so any map ID holding this filter's ID matches.
													if (allServices.get(i).getBusTypeMapID().contains(savedFilters.get(j).getFilterID())) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												}

											} else if (searchfilter2 != null && searchfilter2.size() == 3) {

												if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}


												} else if (acBusTypeId.equalsIgnoreCase(getResources().getString(R.string.acMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.acMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												} else if (departureFilter.equalsIgnoreCase(getResources().getString(R.string.nonacMapId)) && operatorFilter.equalsIgnoreCase(getResources().getString(R.string.seaterMapId)) && arrivalFilter.equalsIgnoreCase(getResources().getString(R.string.sleeperMapId))) {
													if (allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))
															|| allServices.get(i).getBusTypeMapID().equalsIgnoreCase(getResources().getString(R.string.nonacMapId) + "," + getResources().getString(R.string.seaterMapId) + "," + getResources().getString(R.string.sleeperMapId))
															) {
														busTypeMatches.add(allServices.get(i));
														appHelper.logMessage("filters", allServices.get(i).getTravelerAgentName() + "--" + allServices.get(i).getBusType() + "--" + allServices.get(i).getBusTypeMapID());
													}
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								}
							}
						}
					}

					// Highlight the bus type quick filters whose filter is saved
					ArrayList<ABSearchFilter> searchfilter;
					// The quick filter views carry FilterModel tags. A view is highlighted when a
					// bus type filter with the tag's name is saved. Each view pair switches
					// between a selected and an unselected drawable and between the
					// searchBackGround and textcolor colors.
					FilterModel checkpriety = (FilterModel) acFilterBox.getTag();
					FilterModel checkpriety2 = (FilterModel) seaterLayout.getTag();
					FilterModel checkpriety3 = (FilterModel) busTypeLayoutThree.getTag();
					FilterModel checkpriety4 = (FilterModel) filterPanel.getTag();
					searchfilter = new ArrayList<>();
					if (checkpriety != null && checkpriety.getFilterID() != null) {
						searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
								"filter_name=? and filter_type=?", checkpriety.getFilterName(), getString(R.string.bustype));
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
						acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231128));
						acFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
						acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
						acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						acFilterTextAlt.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}

					if (searchfilter != null && checkpriety2.getFilterID() != null) {
						try {
							searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
									"filter_name=? and filter_type=?", checkpriety2.getFilterName(), getString(R.string.bustype));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
						acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(this, 2131231373));
						arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						durationTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
						acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
						arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						durationTextView.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}

					if (checkpriety3 != null && checkpriety3.getFilterID() != null) {
						try {
							searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
									"filter_name=? and filter_type=?", checkpriety3.getFilterName(), getString(R.string.bustype));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
						bannerImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231495));
						busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
						bannerImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
						busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						busTypeLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}

					if (checkpriety4 != null && checkpriety4.getFilterID() != null) {
						try {
							searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
									"filter_name=? and filter_type=?", checkpriety4.getFilterName(), getString(R.string.bustype));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (searchfilter != null && searchfilter.size() > 0) {
						amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
						amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231471));
						amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					} else {
						amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
						amenityIconRight.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));
						amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
						amenityLabelRight.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayList<ABServiceDetails> toAddList = new ArrayList<>();
				// Travels and bus type matches form one group. When both have matches they are
				// passed through intersectLists; otherwise the non-empty one is used as the same
				// list object.
				if (departureFilterSelected || filtersApplied) {
					if (originalServices.size() > 0 && busTypeMatches.size() > 0) {
						toAddList = intersectLists(originalServices, busTypeMatches);
					} else if (originalServices.size() > 0) {
						toAddList = originalServices;
					} else if (busTypeMatches.size() > 0) {
						toAddList = busTypeMatches;
					}
				}

				ArrayList<ABServiceDetails> toAddList1 = new ArrayList<>();
				// Boarding and dropping point matches are combined in the same way.
				if (arrivalFilterSelected || boardingFilterSelected) {
					if (boardingMatches.size() > 0 && droppingMatches.size() > 0) {
						toAddList1 = intersectLists(boardingMatches, droppingMatches);
					} else if (boardingMatches.size() > 0) {
						toAddList1 = boardingMatches;
					} else if (droppingMatches.size() > 0) {
						toAddList1 = droppingMatches;
					}
				}

				// When both groups have matches they are intersected. A single group is used alone
				// only while the other group is not fully selected. If both boarding and dropping
				// point filters are saved but toAddList1 is empty, filteredServices stays empty.
				if (toAddList.size() > 0 && toAddList1.size() > 0) {
					filteredServices = intersectLists(toAddList, toAddList1);
				} else if (toAddList.size() > 0 && (!arrivalFilterSelected || !boardingFilterSelected)) {
					filteredServices = toAddList;
				} else if (toAddList1.size() > 0 && (!filtersApplied || !departureFilterSelected)) {
					filteredServices = toAddList1;
				}

				// Without saved bus type filters and outside an active filter pass, the quick bus
				// type flags are cleared to match the saved state.
				if (!departureFilterSelected && !filterActive) {
					expandableSearch.setIs_filterSleeperSelected(false);
					expandableSearch.setIs_filterAcSelected(false);
					expandableSearch.setIs_filterNonAcSelected(false);
					expandableSearch.setIs_filterSeaterSelected(false);
				}


				//filters related to price

				if (hasPriceFilter) {
					// Both price labels are parsed after stripping the rupee string. A label that
					// is not a number throws here, and the outer catch then skips every later
					// step, leaving the list unchanged.
					String amount = maxPriceText.getText().toString().replace(getString(R.string.rupee_string), "");
					minPrice = Float.parseFloat(minPriceText.getText().toString().replace(getString(R.string.rupee_string), ""));
					maxPrice = Float.parseFloat(amount);
					float price;
					if (filteredServices.size() > 0) {
						// The effective price is the offer price when present and above zero,
						// otherwise the fare, and both range ends are inclusive. An offer of 450
						// with a fare of 500 gives 450, and an offer of 0 gives 500. A range of
						// 400 to 450 keeps the first and drops the second.
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getOffer_price() != null && Float.parseFloat(extractDigits(filteredServices.get(i).getOffer_price())) > 0)
								price = Float.parseFloat(extractDigits(filteredServices.get(i).getOffer_price()));
							else price = 0;

							if (price == 0) {
								price = Float.parseFloat(extractDigits(filteredServices.get(i).getFare()));
							}

							if (price >= minPrice && price <= maxPrice) {
								priceMatches.add(filteredServices.get(i));
							}
						}
						// filteredServices may be the same object as one of the match lists, so
						// clear() empties that list too. priceMatches is a separate list, so the
						// result is kept. The time, tracking and price drop stages below work the
						// same way.
						filteredServices.clear();
						filteredServices = priceMatches;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {
						if (!filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getOffer_price() != null && Float.parseFloat(extractDigits(allServices.get(i).getOffer_price())) > 0)
									price = Float.parseFloat(extractDigits(allServices.get(i).getOffer_price()));
								else price = 0;

								if (price == 0) {
									price = Float.parseFloat(extractDigits(allServices.get(i).getFare()));
								}
								if (price >= minPrice && price <= maxPrice) {
									priceMatches.add(allServices.get(i));
								}
							}
							filteredServices = priceMatches;
						} else {
							filteredServices.clear();
						}
					}
				}

				if (hasDateFilter) {
					// Only the first selected time slot is highlighted, while the filtering below
					// keeps services from every selected slot.
					if (expandableSearch.isBefore10AMSelected()) {
						before10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						before10AmIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231169));
					} else if (expandableSearch.isAfter10amSelected()) {
						after10AMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after10AMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231136));
					} else if (expandableSearch.isAfter5pmSelected()) {
						after5PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after5PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231134));
					} else if (expandableSearch.isAfter11pmSelected()) {
						after11PMTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
						after11PMIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231365));
					}


					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							// Services without a start time in this format never pass the time
							// filter.
							if (filteredServices.get(i).getStartTimeTwfFormat() != null) {
								// The slot checks are independent ifs, so a service can be added
								// once per selected slot whose window contains it.
								if (expandableSearch.isBefore10AMSelected()) {
									try {
										if (isTimeInRange("12:00", "10:00", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (expandableSearch.isAfter10amSelected()) {
									try {
										if (isTimeInRange("10:01", "17:00", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (expandableSearch.isAfter5pmSelected()) {
									try {
										if (isTimeInRange("17:01", "23:00", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (expandableSearch.isAfter11pmSelected()) {
									try {
										if (isTimeInRange("23:01", "23:59", filteredServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
											timeMatches.add(filteredServices.get(i));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						}
						filteredServices.clear();
						filteredServices = timeMatches;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {

						// Falls back to all services only when no price, travels, bus type or
						// location filter is active.
						if (!hasPriceFilter && !filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getStartTimeTwfFormat() != null) {
									if (expandableSearch.isBefore10AMSelected()) {
										try {
											if (isTimeInRange("12:00", "09:59", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									if (expandableSearch.isAfter10amSelected()) {
										try {
											if (isTimeInRange("09:59", "16:59", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									if (expandableSearch.isAfter5pmSelected()) {
										try {
											if (isTimeInRange("17:00", "23:00", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									if (expandableSearch.isAfter11pmSelected()) {
										try {
											if (isTimeInRange("23:01", "23:59", allServices.get(i).getStartTimeTwfFormat(), searchData.getJDate())) {
												timeMatches.add(allServices.get(i));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							}
							filteredServices = timeMatches;
						} else {
							filteredServices.clear();
						}
					}
				}


				// Only services whose tracking flag equals the is_Avail string, ignoring case,
				// pass; a null flag fails. The bus track flag set here is read by the fallback
				// check further down.
				if (expandableSearch.is_track_selected()) {
					expandableSearch.setIs_filter_busTrack_selected(true);
					eveningServices = new ArrayList<>();
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getIs_track_avail() != null) {
								if (filteredServices.get(i).getIs_track_avail().equalsIgnoreCase(getString(R.string.is_Avail))) {
									eveningServices.add(filteredServices.get(i));
								}
							}
						}
						filteredServices.clear();
						filteredServices = eveningServices;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {
						if (!hasPriceFilter && !hasDateFilter && !filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getIs_track_avail() != null) {
									if (allServices.get(i).getIs_track_avail().equalsIgnoreCase(getString(R.string.is_Avail))) {
										eveningServices.add(allServices.get(i));
									}
								}
							}
							filteredServices = eveningServices;
						} else {
							filteredServices.clear();
						}

					}
					trackFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231555));

				}

				if (expandableSearch.is_filter_pricedrop_selected()) {
					expandableSearch.setIs_filter_pricedrop_selected(true);
					dealServices = new ArrayList<>();
					if (filteredServices.size() > 0) {
						for (int i = 0; i < filteredServices.size(); i++) {
							if (filteredServices.get(i).getIs_deal_avail() != null) {
								// A deal needs is_deal_avail equal to is_Avail, non-null deals and
								// a non-null offer price.
								if (filteredServices.get(i).getIs_deal_avail().equalsIgnoreCase(getString(R.string.is_Avail)) && filteredServices.get(i).getDeals() != null && filteredServices.get(i).getOffer_price() != null) {
									dealServices.add(filteredServices.get(i));
								}
							}
						}
						filteredServices.clear();
						filteredServices = dealServices;
					} else if (filteredServices.size() == 0 && allServices.size() > 0) {
						// Falls back to all services only when no earlier stage, including
						// tracking, is active.
						if (!hasDateFilter && !hasPriceFilter && !expandableSearch.is_track_selected() && !filtersApplied && !departureFilterSelected && !arrivalFilterSelected && !boardingFilterSelected) {
							for (int i = 0; i < allServices.size(); i++) {
								if (allServices.get(i).getIs_deal_avail() != null) {
									if (allServices.get(i).getIs_deal_avail().equalsIgnoreCase(getString(R.string.is_Avail)) && allServices.get(i).getDeals() != null && allServices.get(i).getOffer_price() != null) {
										dealServices.add(allServices.get(i));
									}
								}
							}
							filteredServices = dealServices;
						} else {
							filteredServices.clear();
						}


					}
					priceDropFilterLabel.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
					departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231444));

				}

				// Removes the duplicates collected by the stages above while keeping first-seen
				// order. contains relies on ABServiceDetails equality and scans the list for each
				// entry.
				displayedServices = new ArrayList<>();
				for (ABServiceDetails serviceDetails : filteredServices) {
					if (!displayedServices.contains(serviceDetails)) {
						displayedServices.add(serviceDetails);
					}
				}

				// Banner filtering needs both the search flag and the activity field to be set.
				// With no bus type filter, tracking or price drop, and an empty list, it starts
				// from all services. The banner result is then sorted by rating.
				if (expandableSearch.isIs_banner_selected() && isBannerSelected) {
					ArrayList<ABSearchFilter> searchfilter = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class,
							"filter_type=?", appContext.getString(R.string.bustype));

					if (searchfilter != null && searchfilter.size() == 0 && !expandableSearch.is_track_selected()
							&& !expandableSearch.is_filter_pricedrop_selected() &&
							expandableSearch.isIs_banner_selected() && displayedServices.size() == 0) {
						displayedServices.addAll(allServices);
					}

					displayedServices = filterServicesByBanner(displayedServices);
					Collections.sort(displayedServices, ratingComparator);

				}

				// Any sort choice records filterIndex as the default sort order and highlights the
				// sort label.
				if (expandableSearch.is_timeSortSelected() || expandableSearch.is_seatSortSelected() ||
						expandableSearch.is_priceSortSelected() || expandableSearch.is_ratingSortSelected()) {
					bannerSelected = true;
					defaultSortOrder = String.valueOf(filterIndex);
					arrivalTextView.setTextColor(ContextCompat.getColor(this, R.color.searchBackGround));
				}

				// If any of these choices is set but nothing is displayed, all services are shown
				// instead of an empty list. This does not happen when a narrowing stage, the
				// banner or a bus type filter is active.
				if ((boardingFilterSelected || arrivalFilterSelected || departureFilterSelected || filtersApplied ||
						expandableSearch.is_timeSortSelected() || expandableSearch.is_seatSortSelected() ||
						expandableSearch.is_priceSortSelected() || expandableSearch.is_ratingSortSelected())) {
					if (!hasDateFilter && !hasPriceFilter && !expandableSearch.is_track_selected() &&
							!expandableSearch.is_filter_pricedrop_selected() && !expandableSearch.is_filter_busTrack_selected() && !expandableSearch.isIs_banner_selected() &&
							displayedServices.size() == 0 && !departureFilterSelected) {
						displayedServices.addAll(allServices);
					}
				}

				if (displayedServices.size() > 0) {
					if (expandableSearch.is_timeSortSelected()) {
						// The two flips around the sort cancel out. After the call the order field
						// holds its previous value, and it holds the opposite value only while
						// timeComparator runs. For example, a stored "desc" becomes "asc" for the
						// sort and is "desc" again afterwards, while an empty or "asc" value
						// becomes "desc" for the sort and "asc" afterwards.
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
						if (timeSortOrder.equalsIgnoreCase("desc")) {
							timeSortOrder = "asc";
						} else {
							timeSortOrder = "desc";
						}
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
						if (seatSortOrder.equalsIgnoreCase("desc")) {
							seatSortOrder = "asc";
						} else {
							seatSortOrder = "desc";
						}

					} else if (expandableSearch.is_priceSortSelected()) {
						// priceSortOrder has no initial value; the null check sends a null order
						// to the else branch, like an empty one.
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
						if (priceSortOrder.equalsIgnoreCase("desc")) {
							priceSortOrder = "asc";
						} else {
							priceSortOrder = "desc";
						}
					} else if (expandableSearch.is_ratingSortSelected()) {
						Collections.sort(displayedServices, ratingComparator);
					}

					// This count is replaced further down by the size of the ungrouped list.
					servicesCountText.setText(displayedServices.size() + " " + getResources().getString(R.string.servicesfound));
					showMainLayout();
					busListView.setVisibility(View.VISIBLE);
					servicesByGroup = new LinkedHashMap<>();
					filteredList = new ArrayList<>();
					if (filterModels != null && filterModels.size() > 0) {
						// Without filter models, serviceGroups keeps the empty array from the
						// start of the method.
						serviceGroups = new ArrayList[filterModels.size()];
					}
					for (int i = 0; i < filterModels.size(); i++) {
						serviceGroups[i] = new ArrayList<>();
					}
					if (agentIds != null && agentIds.size() > 0) {
						// serviceGroups is indexed by position in agentIds, so agentIds must be no
						// longer than filterModels. The agent at position j is shown under the
						// name of filterModels.get(j). Services of agents not in agentIds go to
						// filteredList once each.
						for (int j = 0; j < agentIds.size(); j++) {
							for (ABServiceDetails serviceDetails : displayedServices) {
								if (serviceDetails.getTravelerAgentNameMapID().equalsIgnoreCase(agentIds.get(j))) {
									serviceGroups[j].add(serviceDetails);
								} else if (!agentIds.contains(serviceDetails.getTravelerAgentNameMapID()) && !filteredList.contains(serviceDetails)) {
									filteredList.add(serviceDetails);
								}
							}
						}
					} else {
						for (ABServiceDetails serviceDetails : displayedServices) {
							filteredList.add(serviceDetails);
						}
					}
					// When hasAgentGrouping is false, services of the listed agents appear in no
					// section.
					if (hasAgentGrouping) {
						if (serviceGroups != null && serviceGroups.length > 0) {
							for (int k = 0; k < serviceGroups.length; k++) {
								servicesByGroup.put(filterModels.get(k).getFilterName(), serviceGroups[k]);
							}
						}
					}
					// The shown count covers only the ungrouped list, not services placed in agent
					// sections.
					servicesCountText.setText(filteredList.size() + " " + getResources().getString(R.string.servicesfound));
					// LinkedHashMap keeps insertion order, so agent sections come before the
					// travels section. That section holds the remaining services, sorted by
					// availability.
					servicesByGroup.put(getString(R.string.travels), sortServicesByAvailability(filteredList));
					busAdapter.updateServices(servicesByGroup);
				}


				// An empty result is reported as an error state only when services were loaded;
				// with no services at all the screen is left as it is.
				if (displayedServices.size() == 0 && allServices.size() > 0) {
					busListView.setVisibility(View.GONE);
					String servicesfound = 0 + " " + getResources().getString(R.string.servicesfound);
					servicesCountText.setText(servicesfound);
					showErrorState("Buses Filter", getString(R.string.search_records_found));

				}
			}catch (Exception e){
				// Any other failure in this block skips the remaining stages, and the adapter
				// keeps its previous data.
				e.printStackTrace();
			}
		} else {
			if (clearFiltersLayout != null) {
				// With nothing to apply, clicking the clear filters layout runs its reset handler.
				clearFiltersLayout.performClick();
			}
		}

		// applyFilters runs after either branch whenever filterActive is set.
		if (filterActive) {
			applyFilters();
		}
	}
}
