package com.zensavel.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensavel.mobile.adapters.BusPhotoAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABInfoOverlayResponse;
import com.zensavel.mobile.datamodel.ABRootSearched;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.BusInfoModel;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Search-results screen. It receives service-list, operator, safety and bus-info callbacks and
 * holds the filter, price-range and return-journey state that the methods below read and reset.
 */
public class ABSearchBusActivityNew extends BaseActivity implements
		ABConnectionManager.ServiceListCallback,
		ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback,
		View.OnClickListener, HireBusListener, Animation.AnimationListener,
		ABConnectionManager.BusInfoCallback {
	public LocalyticsExpandableSearch expandableSearch;
	public ABSearchData searchData;
	public ABServiceListResponse serviceListResponse2;
	AppPreferences appHelper;
	public ABSearchBundle searchBundle;
	LinearLayout cancelPolicyContainer;
	View headerDivider;
	private RelativeLayout returnJourneyLayout;
	private CrystalRangeSeekbar priceRangeSeekbar;
	private LinearLayout infoListContainer, busPhotosLayout;
	private User currentUser;
	private String currentUserKey;
	private float fareDifference;
	private ArrayList<BusInfoModel> busInfoList;
	private String journeyDate2;
	private String returnDate;
	private String cancellationPolicyText;
	private ArrayList<FilterModel> filterModels2;
	private String imageUrlPrefix;
	private ABCustomTextView policyPartOneTextView, policyPartTwoTextView,
			busTypeTextView, nonCancellableTextView, headerTextView;
	private ABCustomTextView navLabel, operatorFilterText, pickupLabel, arrivalLabel,
			acFilterText, departureFilterText, arrivalFilterText,
			minPriceText, maxPriceText, busTypeLabelLeft, amenityLabelLeft;
	private LinearLayout bookingTipsLayout, boardingContainerTwo, cancellationLayout, filterStatusLayout, amenityLayout,
			amenityContainerTwo;
	private RelativeLayout bottomContainer;
	private String acBusTypeId, departureFilter, arrivalFilter;
	private boolean hasPriceFilter, acSelected, busType2Selected,
			busType3Selected, busType4Selected;
	private LinkedHashMap<String, ArrayList<ABServiceDetails>> servicesByGroup;
	private int filterIndex;
	private Animation animation;
	private ImageView filterStatusIcon, acFilterIcon, arrivalIconLeft, amenitiesIcon, busTypeIconLeft;
	private boolean departureFilterSelected, arrivalFilterSelected,
			boardingFilterSelected, filtersApplied;
	private boolean hasBusPhotos = false;
	private boolean hasAgentGrouping;
	private String operatorFilter, defaultSortOrder = "";
	private Float minFare, maxFare, minPrice, maxPrice, lowerPriceLimit, maxPrice2;
	private ABServiceRequest serviceRequest;

	/**
	 * Fills the detail panel for one service. Boarding points go into amenityContainerTwo and
	 * dropping points into boardingContainerTwo, each as one row_boarding_points row per point.
	 */
	private void showServiceDetails(ABServiceDetails serviceDetail) {
		List<ABBoardingOrDroppingInfo> boardingPoints = null;
		List<ABBoardingOrDroppingInfo> droppingPoints = null;
		if (serviceDetail != null) {
			if (serviceDetail.getBoardingInfoList() != null) {
				boardingPoints = serviceDetail.getBoardingInfoList();
			}
			if (serviceDetail.getDroppingInfoList() != null) {
				droppingPoints = serviceDetail.getDroppingInfoList();
			}
			if (serviceDetail.getBusType() != null) {
				busTypeTextView.setText(serviceDetail.getBusType());
			}
		}
		// A container is cleared only when the new list is non-empty, so a null or empty list
		// leaves the rows from the previous call on screen.
		if (boardingPoints != null && boardingPoints.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			amenityContainerTwo.removeAllViews(); // Clear previous views

			for (ABBoardingOrDroppingInfo boardingPoint : boardingPoints) {
				View pointView = inflater.inflate(R.layout.row_boarding_points, amenityContainerTwo, false);

				ImageView icon = pointView.findViewById(R.id.boardingImageView);
				ABCustomTextView titleText = pointView.findViewById(R.id.boardingTitleTextView);
				ABCustomTextView locationText = pointView.findViewById(R.id.boardingLocationTextView);
				ABCustomTextView timeText = pointView.findViewById(R.id.boardingTimeTextView);


				titleText.setText(boardingPoint.getPlaceName());
				locationText.setText(boardingPoint.getLandMark());
				timeText.setText(boardingPoint.getPlaceTimeTwfFormat());

				amenityContainerTwo.addView(pointView);
			}
		}

		if (droppingPoints != null && droppingPoints.size() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			boardingContainerTwo.removeAllViews(); // Clear previous views

			for (ABBoardingOrDroppingInfo dropPoint : droppingPoints) {
				View pointView = inflater.inflate(R.layout.row_boarding_points, boardingContainerTwo, false);

				ImageView icon = pointView.findViewById(R.id.boardingImageView);
				ABCustomTextView titleText = pointView.findViewById(R.id.boardingTitleTextView);
				ABCustomTextView locationText = pointView.findViewById(R.id.boardingLocationTextView);
				ABCustomTextView timeText = pointView.findViewById(R.id.boardingTimeTextView);


				titleText.setText(dropPoint.getPlaceName());
				locationText.setText(dropPoint.getLandMark());
				timeText.setText(dropPoint.getPlaceTimeTwfFormat());

				boardingContainerTwo.addView(pointView);
			}
		}

		// The whole cancellation section runs only when the service has at least one condition.
		// Otherwise the policy rows, the two policy texts and the visibility of cancellationLayout
		// and nonCancellableTextView all stay as they were.
		if (serviceDetail != null
						&& serviceDetail.getCancellationPolicies() != null
						&& serviceDetail.getCancellationPolicies().getConditions() != null
						&& serviceDetail.getCancellationPolicies().getConditions().size() > 0) {

			// The text must hold at least one comma. For "A,B,C", "A" goes to part one, "B" goes
			// to part two, and "C" is not shown.
			if (cancellationPolicyText != null) {
				String[] parts = cancellationPolicyText.split(",");
				String part1 = parts[0];
				String part2 = parts[1];
				if (part1 != null) {
					policyPartOneTextView.setText(part1);
				}
				if (part2 != null) {
					policyPartTwoTextView.setText(part2);
				}


			}

			if (serviceDetail != null
							&& serviceDetail.getCancellationPolicies() != null) {
				if (serviceDetail.getCancellationPolicies().getConditions()!= null && serviceDetail.getCancellationPolicies().getConditions().size() > 0) {
					LayoutInflater inflater = LayoutInflater.from(this);
					cancelPolicyContainer.removeAllViews(); // Clear previous views to avoid duplication

					for (int i = 0; i < serviceDetail.getCancellationPolicies().getConditions().size(); i++) {
						View cancelPolicyView = inflater.inflate(R.layout.row_cancel_policy, cancelPolicyContainer, false);

						// Initialize views
						TextView timeLimitTextView = cancelPolicyView.findViewById(R.id.busstarttimeTextView);
						TextView conditionTextView = cancelPolicyView.findViewById(R.id.returnamountTextView);
						timeLimitTextView.setTypeface(appHelper.getLightTypeface());
						conditionTextView.setTypeface(appHelper.getLightTypeface());

						// Set the text from the current condition in the list
						timeLimitTextView.setText(serviceDetail.getCancellationPolicies()
										.getConditions()
										.get(i)
										.getCon());
						conditionTextView.setText(serviceDetail.getCancellationPolicies()
										.getConditions().get(i).getTl());

						// Add the populated view to the container
						cancelPolicyContainer.addView(cancelPolicyView);
					}
				}
				// Only an isCancellable of "No", in any letter case, hides the policy layout and
				// shows the non-cancellable note. Null or any other value shows the policy
				// instead.
				if (serviceDetail.getCancellationPolicies().getIsCancellable() != null &&
						serviceDetail.getCancellationPolicies().getIsCancellable().equalsIgnoreCase("No")) {
					nonCancellableTextView.setVisibility(View.VISIBLE);
					cancellationLayout.setVisibility(View.GONE);

				} else {
					cancellationLayout.setVisibility(View.VISIBLE);
					nonCancellableTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Keeps at most one stored row per source and destination pair. Older rows for the pair are
	 * deleted before the new one is saved, so a repeat search replaces the stored date. Null input
	 * saves nothing.
	 */
	private void saveRecentSearch(ABSearchData searchData, String travelDate) {
		if (searchData == null || travelDate == null) {
			return; // Ensure data is not null
		}

		// Any exception is printed and swallowed. A failure after the deletes leaves the pair with
		// no stored row.
		try {
			// Check if row already exists
			ArrayList<ABRootSearched> existingRoutes = (ArrayList<ABRootSearched>) ABRootSearched.find(ABRootSearched.class,
					"SOURCE_ID = ? and DESTINATION_ID = ? ",
					searchData.getSourceId(), searchData.getDestinationId());

			// Delete if exists
			if (existingRoutes != null && existingRoutes.size() > 0) {
				for (ABRootSearched route : existingRoutes) {
					route.delete();
				}
			}

			// Create and save new search record
			ABRootSearched newRoute = new ABRootSearched();
			newRoute.setSourceId(searchData.getSourceId());
			newRoute.setDestinationId(searchData.getDestinationId());
			newRoute.setSourceName(searchData.getSourceName());
			newRoute.setDestinationName(searchData.getDestinationName());
			newRoute.setJourneyDate(travelDate);
			// With no current user, the row is saved without a user key.
			if (currentUser != null) {
				newRoute.setUserKey(currentUser.getKey());
			}
			newRoute.save();

			// Convert to JSON and log it
			Gson gson = new Gson();
			// The JSON form is built only for the log message and is not stored.
			String jsonData = gson.toJson(newRoute, ABRootSearched.class);
			appHelper.logMessage("Roots Data", jsonData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The booking-tips layout is only ever made visible here, never hidden. The info container is
	 * cleared before the rows are rebuilt, one per info entry, so repeated calls do not stack
	 * rows.
	 */
	private void showInfoOverlay(ABInfoOverlayResponse infoOverlayResponse) {
		if (infoOverlayResponse.getInfoList() != null && infoOverlayResponse.getInfoList().size() > 0) {
		bookingTipsLayout.setVisibility(View.VISIBLE);
		}
		ABCustomTextView termsTitle = bottomContainer.findViewById(R.id.termsTitleTextView);

		if (infoOverlayResponse.getInfoTilte() != null) {
			termsTitle.setText(infoOverlayResponse.getInfoTilte());
		}
		if (infoListContainer != null) {
			infoListContainer.removeAllViews();
		}
		for (int i = 0; i < infoOverlayResponse.getInfoList().size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View infoItem = inflater.inflate(R.layout.row_termsconditionsinfo_seat, infoListContainer, false);

			TextView infoText = infoItem.findViewById(R.id.info_list);
			if (infoOverlayResponse.getInfoList() != null && infoOverlayResponse.getInfoList().size() > 0
							&& infoOverlayResponse.getInfoList().get(i) != null) {
				infoText.setText(infoOverlayResponse.getInfoList().get(i));
			}

			infoListContainer.addView(infoItem);
		}
		infoListContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Each tutorial opens at most once, because its visited flag is set before the activity
	 * starts. With agent grouping the RTC tutorial shows for one or more groups. Without grouping
	 * the travels tutorial shows only for exactly one group, and two or more groups show nothing.
	 */
	private void openFullScreenHelp() {
		if (servicesByGroup != null && servicesByGroup.size() > 0) {
			if (hasAgentGrouping && servicesByGroup.size() >= 2) {
				if (!appHelper.getRtcTutorialVisited()) {
					Intent fullScreenIntent = new Intent(ABSearchBusActivityNew.this, FullScreenActivity.class);
					appHelper.setRtcTutorialVisited();
					fullScreenIntent.putExtra("isRTC", true);
					fullScreenIntent.putExtra("search_bus_help", true);
					startActivity(fullScreenIntent);
				}
			} else if (hasAgentGrouping && servicesByGroup.size() == 1) {
				if (!appHelper.getRtcTutorialVisited()) {
					appHelper.setRtcTutorialVisited();
					Intent fullScreenIntent = new Intent(ABSearchBusActivityNew.this, FullScreenActivity.class);
					fullScreenIntent.putExtra("isRTC", true);
					fullScreenIntent.putExtra("search_bus_help", true);
					startActivity(fullScreenIntent);
				}
			} else if (!hasAgentGrouping && servicesByGroup.size() == 1) {
				if (!appHelper.getTravelsTutorialVisited()) {
					appHelper.setTravelsTutorialVisited();
					Intent fullScreenIntent = new Intent(ABSearchBusActivityNew.this, FullScreenActivity.class);
					fullScreenIntent.putExtra("isRTC", false);
					fullScreenIntent.putExtra("search_bus_help", true);
					startActivity(fullScreenIntent);
				}
			}

		}



	}

	/**
	 * Shows the photos in a three-column staggered grid. The list and URL prefix are kept in
	 * fields, and this activity receives the adapter's clicks through HireBusListener.
	 */
	private void showPhotos(ArrayList<BusInfoModel> busInfoModels, String baseUrl) {
		hasBusPhotos = true;
		busPhotosLayout.setVisibility(View.VISIBLE);

		RecyclerView photoRecyclerView = bottomContainer.findViewById(R.id.photosRecyclerView);
		photoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		this.busInfoList = busInfoModels;
		this.imageUrlPrefix=baseUrl;
		BusPhotoAdapter photoAdapter = new BusPhotoAdapter(this, busInfoModels, baseUrl);
		photoAdapter.setListener(this);
		photoRecyclerView.setAdapter(photoAdapter);

	}


	/**
	 * Rebuilds the search request and results from a saved bundle. A null bundle does nothing.
	 * Every step sits in one try, so an exception at any point stops the remaining steps without
	 * notice.
	 */
	private void restoreSearchState(Bundle savedState) {
		if (savedState != null) {
			try {
				currentUserKey = appHelper.getPreviousDate();
				searchBundle = (ABSearchBundle) savedState.getSerializable("searchBundle");

				if(  searchBundle != null){
					searchData=  searchBundle.getOnwardJourneyAbSearchData();
				}

				// On a return-journey selection the header shows the onward route, the onward
				// amount to two decimals (for example "450" becomes the rupee string plus
				// "450.00"), and "Seat" only when exactly one seat was picked.
				if (appHelper.getSourceOfSelection() != null
						&& appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
					returnJourneyLayout.setVisibility(View.VISIBLE);
					headerDivider.setVisibility(View.VISIBLE);
					headerTextView.setText(searchData.getSourceName() + " to " + searchData.getDestinationName());
					String totalAmount = getString(R.string.rupee_string) + String.format("%.2f", Float.parseFloat(searchBundle.getOnwardTotalAmount()));
					navLabel.setText(totalAmount);

					if(searchBundle.getOnwardSelectedArray().size()==1){
						pickupLabel.setText(searchBundle.getOnwardSelectedArray().size()+" Seat");
					}else{
						pickupLabel.setText(searchBundle.getOnwardSelectedArray().size()+" Seats");
					}
				} else {
					returnJourneyLayout.setVisibility(View.GONE);
					headerDivider.setVisibility(View.GONE);
				}

				if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
					showJourneyDates(searchBundle.getOnwardJourneyAbSearchData().getJDate(),searchBundle.getOnwardJourneyAbSearchData().getSourceName(),searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					journeyDate2 = appHelper.getJDate();

					serviceRequest = new ABServiceRequest();
					serviceRequest.setIsReturnJourney("0");
					serviceRequest.setSourceId(searchData.getSourceId());
					serviceRequest.setDestinationId(searchData.getDestinationId());
					serviceRequest.setSourceName(searchData.getSourceName());
					serviceRequest.setDestinationName(searchData.getDestinationName());
					serviceRequest.setJdate(searchData.getJDate());
				} else if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
					serviceRequest = new ABServiceRequest();
					ABSearchData returnJourneySearchData = new ABSearchData();

					// The return journey runs from the onward destination back to the onward source
					returnJourneySearchData.setSourceId(searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
					returnJourneySearchData.setSourceName(searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					returnJourneySearchData.setDestinationName(searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					returnJourneySearchData.setDestinationId(searchBundle.getOnwardJourneyAbSearchData().getSourceId());

					serviceRequest.setIsReturnJourney("1");
					serviceRequest.setTravelPartnerKey(searchBundle.getOnwardAbServiceDetails().getTravelPartnerKey());
					serviceRequest.setServiceKey(searchBundle.getOnwardAbServiceDetails().getServiceKey());
					serviceRequest.setSourceId(searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
					serviceRequest.setDestinationId(searchBundle.getOnwardJourneyAbSearchData().getSourceId());
					serviceRequest.setSourceName(searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					serviceRequest.setDestinationName(searchBundle.getOnwardJourneyAbSearchData().getSourceName());

					// Date validation and setup
					if (appHelper.daysBetween(appHelper.getJDate(), appHelper.getRDate()) < 0) {
						try {
							if (appHelper.getSourceOfSelection() != null
									&& appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
								if (!isWithinBookingWindow(appHelper.getJDate())) {
									returnDate = appHelper.addDaysToDate(appHelper.getJDate(), 1);
								} else {
									returnDate = appHelper.addDaysToDate(appHelper.getJDate(), 0);
								}
							} else {
								returnDate = appHelper.addDaysToDate(appHelper.getJDate(), 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// returnDate is a field. If addDaysToDate throws, the field keeps whatever
						// an earlier call left in it, and only a null falls back to the journey
						// date.
						if (returnDate != null) {
							serviceRequest.setJdate(returnDate);
							appHelper.setRDate(returnDate);
						} else {
							serviceRequest.setJdate(appHelper.getJDate());
							appHelper.setRDate(appHelper.getJDate());
						}
						// The return search data records the onward journey date as its Rdate.
						returnJourneySearchData.setRdate(searchBundle.getOnwardJourneyAbSearchData().getJDate());
						searchBundle.setReturnJourneyAbSearchData(returnJourneySearchData);
						showJourneyDates(returnDate,searchBundle.getOnwardJourneyAbSearchData().getDestinationName(),searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					} else {
						// A return date on or after the journey date is used unchanged from the
						// onward search data.
						serviceRequest.setJdate(searchBundle.getOnwardJourneyAbSearchData().getRdate());
						returnJourneySearchData.setRdate(searchBundle.getOnwardJourneyAbSearchData().getRdate());
						searchBundle.setReturnJourneyAbSearchData(returnJourneySearchData);
						showJourneyDates(searchBundle.getOnwardJourneyAbSearchData().getRdate(),searchBundle.getOnwardJourneyAbSearchData().getDestinationName(),searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					}
					// From here on, searchData is the reversed return route, so later steps search
					// the return leg.
					journeyDate2 = appHelper.getRDate();
					searchData = searchBundle.getReturnJourneyAbSearchData();
				}
				// Applied to whichever request the branch above built.
				serviceRequest.setPrd("ANDR");
				serviceRequest.setFilters("1");
				// A saved, non-empty service list is reused without a new request. An empty or
				// absent one triggers a fresh load.
				serviceListResponse2 = (ABServiceListResponse) savedState.getSerializable("ServiceList");
				if (serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList() != null &&
						serviceListResponse2.getServiceDetailsList().size() != 0) {
					filterModels2 = (ArrayList<FilterModel>) serviceListResponse2.getBusTypeList();
					checkRecommendedService();
					applySearchResults();
				}else {
					loadSearchResults();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears every filter flag and value, restores the default icons and text colours, and puts
	 * the price range back to the full fare range.
	 */
	private void resetFilters( ) {
		filterStatusLayout.setTag(getString(R.string.filter_not_applied));
		filterStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231251));
		acFilterIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231127));
		arrivalIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231372));
		busTypeIconLeft.setImageDrawable(ContextCompat.getDrawable(this, 2131231480));
		amenitiesIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231470));

		arrivalLabel.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		acFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		arrivalFilterText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		busTypeLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
		amenityLabelLeft.setTextColor(ContextCompat.getColor(this, R.color.textcolor));

		acSelected = false;
		busType2Selected = false;
		busType3Selected = false;
		busType4Selected = false;
		hasPriceFilter = false;
		acBusTypeId = "";
		departureFilter = "";
		arrivalFilter = "";
		operatorFilter = "";
		// The price limits go back to the full fare bounds, so no price filter remains in effect.
		lowerPriceLimit = minFare;
		maxPrice2 = maxFare;
		// The price bar is configured only when fares differ. A zero or negative fareDifference
		// leaves it disabled and unclickable.
		if (fareDifference > 0) {
			priceRangeSeekbar = findViewById(R.id.rangebar);
			priceRangeSeekbar.Q(10f);
			priceRangeSeekbar.X(minFare);
			priceRangeSeekbar.V(minFare);
			priceRangeSeekbar.U(maxFare);
			priceRangeSeekbar.S(maxFare);
			priceRangeSeekbar.R(3);
			priceRangeSeekbar.d();

			// When the last selected prices lie within the fare bounds, only the bar is reset.
			// Otherwise minPrice and maxPrice are first pulled back to those bounds.
			if (minPrice >= minFare && maxPrice <= maxFare) {
				priceRangeSeekbar.V(minFare);
				priceRangeSeekbar.S(maxFare);
				priceRangeSeekbar.X(minFare);
				priceRangeSeekbar.U(maxFare);
			} else {
				minPrice = minFare;
				maxPrice = maxFare;
				priceRangeSeekbar.setEnabled(true);
				priceRangeSeekbar.setClickable(true);

				try {
					// The bounds are reapplied only for a positive minFare below maxFare. Any
					// exception while updating disables the bar.
					if (minFare > 0 && maxFare > minFare) {
						priceRangeSeekbar.V(minFare);
						priceRangeSeekbar.S(maxFare);
						priceRangeSeekbar.X(minFare);
						priceRangeSeekbar.U(maxFare);
					}
					priceRangeSeekbar.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
					priceRangeSeekbar.setClickable(false);
					priceRangeSeekbar.setEnabled(false);
				}
			}
		} else {
			priceRangeSeekbar.setClickable(false);
			priceRangeSeekbar.setEnabled(false);
		}
		priceRangeSeekbar.invalidate();
		// Labels show the selected values rounded to whole rupees. For example, 449.6 becomes the
		// rupee string plus "450".
		String minPriceLabel = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMinValue())));
		minPriceText.setText(minPriceLabel);
		String maxPriceLabel = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(priceRangeSeekbar.getSelectedMaxValue())));
		maxPriceText.setText(maxPriceLabel);
		minPriceText.invalidate();
		maxPriceText.invalidate();
		departureFilterSelected = false;
		arrivalFilterSelected = false;
		boardingFilterSelected = false;
		filtersApplied = false;
		// Keeps expandableSearch in step with the cleared filters.
		expandableSearch.setFilterSelected(false);
		priceRangeSeekbar.invalidate();
	}

}
