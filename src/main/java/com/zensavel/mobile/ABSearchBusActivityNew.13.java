package com.zensavel.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import java.util.HashMap;
import java.util.Map;

/**
 * Search results screen. It receives service-list, operator, safety and bus-info callbacks,
 * reports search analytics, and handles date-change results and back navigation.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback,
		ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

	public ABSearchData searchData;
	public ABTopOperatorResponse topOperatorResponse;
	public ABServiceDetails selectedDetails;
	public LocalyticsExpandableSearch expandableSearch;
	public ABSearchBundle searchBundle;
	public Boolean autoSelectFirst;
	AppPreferences appHelper;
	ABServiceListResponse serviceListResponse;
	ABCustomTextView dialogCloseView;
	private Animation fadeAnimation;
	private Animation animation;
	private RelativeLayout bottomBarLayout;
	private LinearLayout contentLayout;
	private LinearLayout filterPanel;
	// true when the date change was made for the return journey
	private boolean isOnwardJourney;
	private Bundle extrasBundle;
	private ABCustomTextView dateTextView;
	private ABCustomTextView minPriceText, durationTextView, acFilterTextAlt;
	private DrawerLayout drawerLayout;
	private int filterIndex;
	private boolean hasPriceFilter;
	private String destinationKey;
	private String selectedJourneyDate;
	private String busIssueMessage;
	private ImageView acFilterIcon;
	private ImageView arrivalIconLeft;
	private boolean isSearchActive;
	private boolean isTwoWay;
	private User currentUser;
	private FilterModel expandableFilter;
	private boolean isCancelled = false;
	private boolean amenitiesAvailable = false;
	private String defaultSortOrder = "";
	private Float minFare, maxFare;
	private Float upperPriceLimit, lowerPriceLimit;


	/**
	 * Builds an analytics parameter map chosen by event name, matched case-insensitively, and
	 * sends it. Preconditions: "srp_landing" needs searchData and serviceListResponse;
	 * "srp_filter", "srp_sort" and both "bus_selected_*" events need expandableSearch. Other
	 * branches guard their nulls themselves.
	 */
	public void trackSearchEvent(String eventName) {
		if (appHelper == null)
			appHelper = AppPreferences.getInstance();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Parameters are only filled when return search data exists. The depart date is taken from
		// the onward search data.
		if (eventName.equalsIgnoreCase("bus_return_skip")) {
			if (searchBundle != null) {
				if (searchBundle.getReturnJourneyAbSearchData() != null) {
					if (searchBundle.getReturnJourneyAbSearchData().getSourceName() != null) {
						params.put("source", searchBundle.getReturnJourneyAbSearchData().getSourceName());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getDestinationName() != null) {
						params.put("destination", searchBundle.getReturnJourneyAbSearchData().getDestinationName());
					}
					if (searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getJDate() != null) {
						params.put("depart_date", searchBundle.getOnwardJourneyAbSearchData().getJDate());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getRdate() != null) {
						params.put("return_date", searchBundle.getReturnJourneyAbSearchData().getRdate());
					}
				}
			}
		} else if (eventName.equalsIgnoreCase("srp_landing")) {
			// Keys built here are prefixed with the business mode. For example, if
			// getBusinessMode() returned "bus", the key would be "bus_source".
			params.put("business", appHelper.getBusinessMode());
			if (searchData.getSourceName() != null) {
				params.put(appHelper.getBusinessMode() + "_source", searchData.getSourceName());
			}
			if (searchData.getSourceId() != null) {
				params.put(appHelper.getBusinessMode() + "_source_id", searchData.getSourceId());
			}
			if (searchData.getDestinationName() != null) {
				params.put(appHelper.getBusinessMode() + "_destination", searchData.getDestinationName());
			}
			if (searchData.getDestinationId() != null) {
				params.put(appHelper.getBusinessMode() + "_destination_id", searchData.getDestinationId());
			}
			if (searchData.getJDate() != null) {
				params.put(appHelper.getBusinessMode() + "_departure_date", searchData.getJDate());
			}
			if (searchData.getRdate() != null) {
				params.put(appHelper.getBusinessMode() + "_return_date", searchData.getRdate());
				// "_isreturn" is always added. It is true only when a return date is set.
				params.put(appHelper.getBusinessMode() + "_isreturn", true);
			} else {
				params.put(appHelper.getBusinessMode() + "_isreturn", false);
			}
			// Offer entries are copied as strings, so every key and value must be non-null. An
			// offer key that equals a key set above replaces that value.
			if (serviceListResponse.getSmileyOffers() != null && serviceListResponse.getSmileyOffers().size() > 0) {
				for (Map.Entry<?, ?> entry : serviceListResponse.getSmileyOffers().entrySet()) {
					params.put(entry.getKey().toString(), entry.getValue().toString());
				}
			}
		} else if (eventName.equalsIgnoreCase("srp_filter")) {
			params.put("bus_ac", expandableSearch.is_filterAcSelected());
			params.put("bus_non_ac", expandableSearch.is_filterNonAcSelected());
			params.put("bus_seater", expandableSearch.is_filterSeaterSelected());
			params.put("bus_sleeper", expandableSearch.is_filterSleeperSelected());

			params.put("bus_q_ac", expandableSearch.is_q_ac_selected());
			params.put("bus_q_nonac", expandableSearch.is_q_nonAc_selected());
			params.put("bus_q_seater", expandableSearch.is_q_seter_selected());
			params.put("bus_q_sleeper", expandableSearch.is_q_sleeper_selected());
			params.put("bus_track", expandableSearch.is_filter_busTrack_selected());
			params.put("bus_price_drop", expandableSearch.is_filter_pricedrop_selected());

			params.put("bus_operator", expandableSearch.isOperator_modified());
			params.put("bus_bp", expandableSearch.isBoarding_modified());
			params.put("bus_dp", expandableSearch.isDropping_modified());

			// Without a price filter, the full fare range minFare..maxFare is reported and both
			// "modified" flags are false.
			if (hasPriceFilter) {
				params.put("bus_min_price_modified", expandableSearch.is_minPrice_modified());
				params.put("bus_max_price_modified", expandableSearch.is_maxPrice_modified());
				params.put("bus_min_price", lowerPriceLimit);
				params.put("bus_max_price", upperPriceLimit);
			} else {
				params.put("bus_min_price_modified", false);
				params.put("bus_max_price_modified", false);
				params.put("bus_min_price", minFare);
				params.put("bus_max_price", maxFare);
			}
			params.put("bus_before_10am", expandableSearch.isBefore10AMSelected());
			params.put("bus_5pm_11pm", expandableSearch.isAfter10amSelected());
			params.put("bus_10am_5pm", expandableSearch.isAfter5pmSelected());
			params.put("bus_after_11pm", expandableSearch.isAfter11pmSelected());

			if (expandableSearch.getApplyButton() != null)
				params.put("bus_apply", expandableSearch.getApplyButton());
			/*Sorting parameters from expandable filter data*/

			if (expandableSearch.is_timeSortSelected()) {
				params.put("bus_time_sort_earliest_first", expandableSearch.isTimeSortEarliest());
				params.put("bus_time_sort_latest_first", expandableSearch.isTimeSortLatest());
			} else {
				// When time sort is not selected, both direction keys get that flag's value, which
				// is false. The price and seat sort groups below follow the same rule.
				params.put("bus_time_sort_earliest_first", expandableSearch.is_timeSortSelected());
				params.put("bus_time_sort_latest_first", expandableSearch.is_timeSortSelected());
			}

			if (expandableSearch.is_priceSortSelected()) {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.isPriceSortH2L());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.isPriceSortL2H());
			} else {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.is_priceSortSelected());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.is_priceSortSelected());
			}

			if (expandableSearch.is_seatSortSelected()) {
				params.put("bus_seat_sort_H2L", expandableSearch.isSeatSortH2L());
				params.put("bus_seat_sort_L2H", expandableSearch.isSeatSortL2H());
			} else {
				params.put("bus_seat_sort_H2L", expandableSearch.is_seatSortSelected());
				params.put("bus_seat_sort_L2H", expandableSearch.is_seatSortSelected());
			}

		} else if (eventName.equalsIgnoreCase("no_results")) {
			// The error message is only sent when it is non-empty.
			if (busIssueMessage != null && busIssueMessage.length() > 0)
				params.put("Error message", busIssueMessage);
			if (searchData != null) {
				if (searchData.getSourceName() != null) {
					params.put(appHelper.getBusinessMode() + "_source", searchData.getSourceName());
				}
				if (searchData.getSourceId() != null) {
					params.put(appHelper.getBusinessMode() + "_source_id", searchData.getSourceId());
				}
				if (searchData.getDestinationId() != null) {
					params.put(appHelper.getBusinessMode() + "_destination_id", searchData.getDestinationId());
				}
				if (searchData.getDestinationName() != null) {
					params.put(appHelper.getBusinessMode() + "_destination", searchData.getDestinationName());
				}
				if (searchData.getJDate() != null) {
					params.put(appHelper.getBusinessMode() + "_depart_date", searchData.getJDate());
					params.put("departure_date", searchData.getJDate());
				}
				if (searchData.getRdate() != null) {
					params.put(appHelper.getBusinessMode() + "_return_date", searchData.getRdate());
					// Whenever searchData is present, the unprefixed "is_return" key is always
					// added, as true or false.
					params.put("is_return", true);
				} else {
					params.put("is_return", false);
				}

				if (searchData.getSourceName() != null && searchData.getDestinationName() != null) {
					params.put("route", searchData.getSourceName() + "-" + searchData.getDestinationName());
				}
			}
		} else if (eventName.equalsIgnoreCase("srp_sort")) {

			if (expandableSearch.is_priceSortSelected()) {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.isPriceSortH2L());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.isPriceSortL2H());
			} else {
				params.put(appHelper.getBusinessMode() + "_hotel_price_L2H",
						expandableSearch.is_priceSortSelected());
				params.put(appHelper.getBusinessMode() + "_hotel_price_H2L",
						expandableSearch.is_priceSortSelected());
			}
		} else if (eventName.equalsIgnoreCase("bus_date_change")) {
			params.put("isreturn", isOnwardJourney);
			params.put("date_changed", true);
		} else if (eventName.equalsIgnoreCase("Bus_serp_special_tags")) {
			// Without selectedDetails, this event carries no parameters at all.
			if (selectedDetails != null) {
				if (selectedDetails.getTravelerAgentName() != null) {
					params.put("operator", selectedDetails.getTravelerAgentName());
				}
				if (selectedDetails.getStartTimeTwfFormat() != null) {
					params.put("departure_date", selectedDetails.getStartTimeTwfFormat());
				}
				if (selectedDetails.getArriveTimeTwfFormat() != null) {
					params.put("departure_date", selectedDetails.getArriveTimeTwfFormat());
				}
				if (searchData != null) {
					if (searchData.getSourceName() != null) {
						params.put("source", searchData.getSourceName());
					}
					if (searchData.getDestinationName() != null) {
						params.put("destination", searchData.getDestinationName());
					}
				}
				params.put("isreturn", isOnwardJourney);
				params.put("safe_t_details_viewed", true);
			}
		} else if (eventName.equalsIgnoreCase("bus_selected_onward")) {
			// "Operator_Selected" is tracked as a separate event before this one.
			trackEvent("Operator_Selected");
			if (searchBundle != null) {
				if (searchBundle.getOnwardJourneyAbSearchData() != null) {
					if (searchBundle.getOnwardJourneyAbSearchData().getSourceName() != null) {
						params.put("source", searchBundle.getOnwardJourneyAbSearchData().getSourceName());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getDestinationName() != null) {
						params.put("destination", searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getSourceId() != null) {
						params.put("source_id", searchBundle.getOnwardJourneyAbSearchData().getSourceId());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getDestinationId() != null) {
						params.put("destination_id", searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
					}
					if (searchBundle.getOnwardJourneyAbSearchData().getJDate() != null) {
						params.put("depart_date", searchBundle.getOnwardJourneyAbSearchData().getJDate());
					}
					if (searchBundle.getReturnJourneyAbSearchData() != null && searchBundle.getReturnJourneyAbSearchData().getRdate() != null) {
						params.put("return_date", searchBundle.getReturnJourneyAbSearchData().getRdate());
						params.put("isreturn", true);
					} else {
						params.put("isreturn", false);

					}

					// "safe_t" is only added when safety is enabled with "1" and an image map id
					// is present. Otherwise the key is absent rather than false.
					if (selectedDetails != null && selectedDetails.getSafetyEnable() != null && !selectedDetails.getSafetyEnable().equalsIgnoreCase("")) {
						if (selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
							if (selectedDetails.getSafetyImgMapID() != null && !selectedDetails.getSafetyImgMapID().equalsIgnoreCase("")) {
								params.put("safe_t", true);
							}
						}
					}
				}
			}

			if (selectedDetails != null) {
				// The recommendation keys are only sent when ML is enabled. "Reco_shown" depends
				// on whether the top-operator response has a non-empty reco list.
				if (appHelper != null && appHelper.isMlEnabled()) {
					if (topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0) {
						params.put("Reco_shown", "YES");
					} else {
						params.put("Reco_shown", "NO");
					}

					if (selectedDetails.isRecommendedBindStatus()) {
						params.put("Reco_selected", "YES");
					} else {
						params.put("Reco_selected", "NO");
					}
					params.put("Reco_selected_position", selectedDetails.getRecommendedBindPosition());
				}

				if (selectedDetails.getStartTimeTwfFormat() != null) {
					params.put("departure_time", selectedDetails.getStartTimeTwfFormat());
				}
				if (selectedDetails.getTravelerAgentName() != null) {
					params.put("operator", selectedDetails.getTravelerAgentName());
				}
				// The RTC check compares against the R.string.isRTC resource, ignoring case. Any
				// other value or null reports false.
				if (selectedDetails.getIsRTC() != null && selectedDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
					params.put("is_rtc", true);
				} else {
					params.put("is_rtc", false);
				}
				if (selectedDetails.getFare() != null) {
					params.put("fare", selectedDetails.getFare());
				}
				if (selectedDetails.getBusType() != null) {
					params.put("seat_type", selectedDetails.getBusType());
				}
				if (selectedDetails.getBusTypeName() != null) {
					params.put("bus_make", selectedDetails.getBusTypeName());
				}
			}
			params.put("ksrtc_page_viewed", expandableSearch.is_ksrtc_viewed());
			params.put("ksrtc_closed", expandableSearch.is_ksrtc_close_pressed());
			params.put("srtc_page_opened", expandableSearch.isIs_srtc_viewed());
			params.put("srtc_page_closed", expandableSearch.isIs_srtc_closed());
		} else if (eventName.equalsIgnoreCase("bus_selected_return")) {
			trackEvent("Operator_Selected");
			if (searchBundle != null) {
				if (searchBundle.getReturnJourneyAbSearchData() != null) {
					if (searchBundle.getReturnJourneyAbSearchData().getSourceName() != null) {
						params.put("source", searchBundle.getReturnJourneyAbSearchData().getSourceName());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getDestinationName() != null) {
						params.put("destination", searchBundle.getReturnJourneyAbSearchData().getDestinationName());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getSourceId() != null) {
						params.put("source_id", searchBundle.getReturnJourneyAbSearchData().getSourceId());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getDestinationId() != null) {
						params.put("destination_id", searchBundle.getReturnJourneyAbSearchData().getDestinationId());
					}
					if (searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getJDate() != null) {
						params.put("depart_date", searchBundle.getOnwardJourneyAbSearchData().getJDate());
					}
					if (searchBundle.getReturnJourneyAbSearchData().getRdate() != null) {
						params.put("return_date", searchBundle.getReturnJourneyAbSearchData().getRdate());
					}
					// Inside this branch, "isreturn" is always true.
					params.put("isreturn", true);
					if (selectedDetails != null && selectedDetails.getSafetyEnable() != null && !selectedDetails.getSafetyEnable().equalsIgnoreCase("")) {
						if (selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
							if (selectedDetails.getSafetyImgMapID() != null && !selectedDetails.getSafetyImgMapID().equalsIgnoreCase("")) {
								params.put("safe_t", true);
							}
						}
					}
				}
			}
			// For a return selection, the onward bus already chosen is reported with "onward_"
			// keys, and the bus selected now is reported with "return_" keys below.
			if (searchBundle != null && searchBundle.getOnwardAbServiceDetails() != null) {
				if (searchBundle.getOnwardAbServiceDetails().getStartTimeTwfFormat() != null) {
					params.put("departure_time", searchBundle.getOnwardAbServiceDetails().getStartTimeTwfFormat());
				}
				if (searchBundle.getOnwardAbServiceDetails().getTravelerAgentName() != null) {
					params.put("onward_operator", searchBundle.getOnwardAbServiceDetails().getTravelerAgentName());
				}
				if (searchBundle.getOnwardAbServiceDetails().getIsRTC() != null && searchBundle.getOnwardAbServiceDetails().getIsRTC()
						.equalsIgnoreCase(getString(R.string.isRTC))) {
					params.put("onward_is_rtc", true);
				} else {
					params.put("onward_is_rtc", false);
				}
				if (searchBundle.getOnwardAbServiceDetails().getFare() != null) {
					params.put("onward_fare", searchBundle.getOnwardAbServiceDetails().getFare());
				}
				if (searchBundle.getOnwardAbServiceDetails().getBusType() != null) {
					params.put("onward_bus_type", searchBundle.getOnwardAbServiceDetails().getBusType());
				}
				if (searchBundle.getOnwardAbServiceDetails().getBusTypeName() != null) {
					params.put("onward_bus_make", searchBundle.getOnwardAbServiceDetails().getBusTypeName());
				}
			}
			if (selectedDetails != null) {

				if (appHelper != null && appHelper.isMlEnabled()) {
					if (topOperatorResponse != null && topOperatorResponse.getReco_list() != null && topOperatorResponse.getReco_list().size() > 0) {
						params.put("Reco_shown", "YES");
					} else {
						params.put("Reco_shown", "NO");
					}

					if (selectedDetails.isRecommendedBindStatus()) {
						params.put("Reco_selected", "YES");
					} else {
						params.put("Reco_selected", "NO");
					}
					params.put("Reco_selected_position", selectedDetails.getRecommendedBindPosition());
				}

				if (selectedDetails.getStartTimeTwfFormat() != null) {
					params.put("return_time", selectedDetails.getStartTimeTwfFormat());
				}
				if (selectedDetails.getTravelerAgentName() != null) {
					params.put("return_operator", selectedDetails.getTravelerAgentName());
				}
				if (selectedDetails.getIsRTC() != null && selectedDetails.getIsRTC()
						.equalsIgnoreCase(getString(R.string.isRTC))) {
					params.put("return_is_rtc", true);
				} else {
					params.put("return_is_rtc", false);
				}
				if (selectedDetails.getFare() != null) {
					params.put("return_fare", selectedDetails.getFare());
				}
				if (selectedDetails.getBusType() != null) {
					params.put("return_bus_type", selectedDetails.getBusType());
				}
				if (selectedDetails.getBusTypeName() != null) {
					params.put("return_bus_make", selectedDetails.getBusTypeName());
				}
			}
			params.put("ksrtc_page_viewed", expandableSearch.is_ksrtc_viewed());
			params.put("ksrtc_closed", expandableSearch.is_ksrtc_close_pressed());
			params.put("srtc_page_opened", expandableSearch.isIs_srtc_viewed());
			params.put("srtc_page_closed", expandableSearch.isIs_srtc_closed());
		}
		// Every name is sent, including names no branch recognizes. Those go out with an empty
		// map.
		appHelper.trackEventEverywhere(eventName, params);

	}

	/**
	 * Result code 1000 means the onward date was changed and 1020 means the return date was
	 * changed. Any other code is ignored. extrasBundle must already be set, because both branches
	 * read it without a null check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1000) {
			// This local variable shadows the searchBundle field, so the field is not updated
			// here.
			ABSearchBundle searchBundle = (ABSearchBundle) extrasBundle.getSerializable("searchBundle");
			if (searchBundle != null) {
				selectedJourneyDate = appHelper.getJDate();
				showJourneyDates(selectedJourneyDate, searchBundle.getOnwardJourneyAbSearchData().getSourceName(), searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
			}
			// If the bundle holds no searchBundle, selectedJourneyDate keeps its earlier value,
			// and that earlier date is what gets shown and passed on.
			dateTextView.setText(selectedJourneyDate);
			expandableSearch.setTime_modified(true);

			onJourneyDateChanged(selectedJourneyDate);
			// This has to be assigned before trackSearchEvent("bus_date_change"), because that
			// event reports isOnwardJourney as "isreturn". The value is false after an onward
			// change and true after a return change.
			isOnwardJourney = false;
			trackSearchEvent("bus_date_change");
		} else if (resultCode == 1020) {
			ABSearchBundle searchBundle = (ABSearchBundle) extrasBundle.getSerializable("searchBundle");
			if (searchBundle != null) {
				selectedJourneyDate = appHelper.getRDate();
				showJourneyDates(selectedJourneyDate, searchBundle.getReturnJourneyAbSearchData().getSourceName(), searchBundle.getReturnJourneyAbSearchData().getDestinationName());
			}
			// Only a return-date change sets isTwoWay. An onward change leaves it as it was.
			isTwoWay = true;
			dateTextView.setText(selectedJourneyDate);
			expandableSearch.setTime_modified(true);
			onJourneyDateChanged(selectedJourneyDate);
			isOnwardJourney = true;
			trackSearchEvent("bus_date_change");
		}
	}

	/**
	 * Only the end of `animation` is handled. When fadeAnimation ends it does not match, so the
	 * fade-in does not restart itself in a loop.
	 */
	@Override
	public void onAnimationEnd(Animation animation2) {

		// once the fade-out ends, the content is faded back in
		if (animation2 == animation) {

			// The view's own alpha is reset to fully opaque, so the opacity during the fade-in
			// comes only from fadeAnimation.
			contentLayout.setAlpha(1.0f);
			contentLayout.setVisibility(View.GONE);
			try {
				// This pauses the calling thread for 50 ms between hiding the content and
				// restarting it. An interruption is only printed, and the fade-in still starts.
				Thread.sleep(50);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			contentLayout.startAnimation(fadeAnimation);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Analytics are sent first when no search is active. After that only one branch runs: clear
	 * the cancelled state, close the drawer, or leave the screen. Result codes: 1001 carries the
	 * user for a logged-in passenger, and 12312 is used when autoSelectFirst is set.
	 */
	@Override
	public void onBackPressed() {
		if (!isSearchActive) {
			expandableSearch.setRtc_selected(false);
			expandableSearch.setResult_selected(false);
			trackSearchAnalytics();
		}
		// While isCancelled is set, a back press only hides the bottom bar and clears the flag.
		// The activity stays open.
		if (isCancelled) {
			bottomBarLayout.setVisibility(View.GONE);
			isCancelled = false;
		} else if (drawerLayout != null) {
			if (drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawer(Gravity.END);
				// Closing the end drawer finishes the screen only for a logged-in passenger. For
				// anyone else the press just closes the drawer.
				if (appHelper.isLoggedInPassenger()) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					// The user is refreshed before it is serialized, so the result carries the
					// current user object.
					refreshCurrentUser();
					bundle.putSerializable("user", currentUser);
					resultIntent.putExtras(bundle);
					setResult(1001, resultIntent);
					finish();
				}
			} else {
				appHelper.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
				if (appHelper.getRDate() != null) {
					appHelper.setRDate(destinationKey);
				}
				// autoSelectFirst is a Boolean that gets unboxed here, so it must be non-null by
				// the time back is pressed.
				if (autoSelectFirst) {
					setResult(12312);
					finish();
				} else {
					if (appHelper.isLoggedInPassenger()) {
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						refreshCurrentUser();
						bundle.putSerializable("user", currentUser);
						resultIntent.putExtras(bundle);
						setResult(1001, resultIntent);
						finish();
					} else {
						// While amenities are available, back presses the dialog's close view
						// instead of finishing the activity.
						if (amenitiesAvailable) {
							dialogCloseView.performClick();

						} else
							finish();
					}
				}
			}
		}
	}
}
