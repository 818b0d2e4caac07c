package com.zensavel.mobile;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;
import java.util.ArrayList;

/**
 * Bus search screen. Besides its own clicks, it receives service-list, top-operator, safety and
 * bus-info callbacks from ABConnectionManager, hire-bus events and animation events.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback,
        ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback, View.OnClickListener,
        HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

    private LinearLayout seaterLayout;
    private LinearLayout filterPanel;
    private ImageView busTypeIcon, bannerImageView, acFilterIconAlt, acFilterIconAlt2, departureFilterIcon, trackFilterIcon, boardingClearIcon, dropIcon, boardingIcon, amenityIconRight, amenityIcon, travelsClearIcon;
    private ABCustomTextView acFilterTextAlt, durationTextView, trackFilterLabel, arrivalFilterLabel, busTypeLabelRight, amenityLabelRight, droppingLabel, dropLabel, boardingLabel;
    private LinearLayout amenityContainerTwo, busTypeLayoutOne, busTypeLayoutTwo, bookingTipsLayout, cancellationLayout;
    /**
     * Reloaded from the stored filters of one type each when the matching section is refreshed:
     * searchFilters2 for travels, boardingFilters2 for boarding points, droppingFilters for
     * dropping points.
     */
    public ArrayList<ABSearchFilter> searchFilters2, boardingFilters2, droppingFilters;
    private ArrayList<FilterModel> droppingFilterModels, boardingFilterModels2, operatorFilters;
    public ArrayList<FilterModel> filterModels;
    private ArrayList<ABSearchFilter> savedFilters;
    public LocalyticsExpandableSearch expandableSearch;
    private ImageView before10AmIcon, after10AMIcon, after5PMIcon, after11PMIcon;
    private ABCustomTextView before10AMTextView, after10AMTextView, after5PMTextView, after11PMTextView;
    /**
     * Set false together when the refresh finds no time slot selected in expandableSearch.
     */
    private boolean before10AMSelected, after10AMSelected, after5PMSelected, after11PMSelected;

    private LinearLayout droppingCountLayout, boardingCountLayout, dateStripLayout;
    private ABCustomTextView droppingCountLabel, boardingCountLabel, timeCountText, filterCountLabel;

    private ABServiceDetails serviceDetails;
    private String defaultSortOrder = "";

    private CrystalRangeSeekbar priceRangeSeekbar;
    private Float minFare,maxFare,lowerPriceLimit, maxPrice2;

    /**
     * Reset and then set again from the stored bus-type records on each refresh that finds saved
     * filters.
     */
    private boolean acSelected;
    private boolean busType2Selected;
    private boolean busType3Selected;
    private boolean busType4Selected;
    private boolean filtersApplied;
    private boolean boardingFilterSelected;
    private boolean operatorFilterSelected;
    private boolean filterActive;
    private boolean hasDateFilter;
    private boolean hasPriceFilter;
    private ArrayList<String> agentIds;
    private int filterIndex;
    public LinearLayout busTypeLayoutThree;

    // Refreshes the filter panel's icons, labels and counts from the saved filters.
    private void updateFilterViews(){

        try {
            // If the read throws, savedFilters keeps the list loaded by the previous call, so the
            // panel is redrawn from those older records rather than cleared.
            savedFilters=(ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (savedFilters!=null&&savedFilters.size()>0){

            // Defaults go first. When no saved filter has the bus type, the loop body never runs
            // and every bus-type control stays unselected.
            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));
            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));
            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));
            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            // Cleared here so each flag ends true only if a matching record is found during this
            // pass.
            busType2Selected=false;
            acSelected=false;
            busType3Selected=false;
            busType4Selected=false;
            // The body runs once for every saved bus-type filter and repeats the same four lookups
            // each time. So the outcome does not depend on which saved record triggered it. Every
            // saved record must have a non-null filter type, or this comparison throws.
            for (int i=0;i<savedFilters.size();i++) {
                if (savedFilters.get(i).getFilterType().equalsIgnoreCase(getResources().getString(R.string.bustype))) {
                    FilterModel acModel = (FilterModel) busTypeLayoutOne.getTag();
                    // The four tagged models are fetched again on every pass of the loop, so a tag
                    // changed between passes would be picked up.
                    FilterModel sleeperModel = (FilterModel) filterPanel.getTag();
                    FilterModel roomModel = (FilterModel) busTypeLayoutThree.getTag();
                    FilterModel seaterModel = (FilterModel) seaterLayout.getTag();

                    ArrayList<ABSearchFilter> acFilters = new ArrayList<>();
                    try {
                        // This lookup is skipped when the tagged model or its ID is null. The list
                        // then stays empty, which gives the unselected look.
                        if (acModel != null && acModel.getFilterID() != null) {
                            try {
                                // Records are matched by filter name and type, not by ID.
                                acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", acModel.getFilterName(), getString(R.string.bustype));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        // The list is reused for all four lookups and is reassigned only when a
                        // lookup returns.
                        if (acFilters != null && acFilters.size() > 0) {
                            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231128));
                            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            acSelected=true;
                        } else {
                            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));
                            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }

                        try {
                            acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", sleeperModel.getFilterName(), getString(R.string.bustype));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (acFilters != null && acFilters.size() > 0) {
                            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231373));
                            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busType2Selected = true;
                        } else {
                            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
                            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }
                        try {
                            acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", roomModel.getFilterName(), getString(R.string.bustype));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (acFilters != null && acFilters.size() > 0) {
                            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231495));
                            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busType3Selected = true;
                        } else {
                            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));
                            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }
                        try {
                            acFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_name=? and filter_type=?", seaterModel.getFilterName(), getString(R.string.bustype));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (acFilters != null && acFilters.size() > 0) {
                            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231471));
                            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busType4Selected = true;
                        } else {
                            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));
                            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            // The dropping-point section is gated by boardingFilterSelected. When that flag is
            // false, the else branch resets the dropping views to a zero count.
            if (boardingFilterSelected) {
                droppingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.dropingpoint));
                if (filterActive) {
                    droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    // When the model list is null or empty, the count text, count layout and icons
                    // keep whatever an earlier call set. Only the colour and icon just above are
                    // reset.
                    if (droppingFilterModels != null && droppingFilterModels.size() > 0) {
                        int countD = 0;
                        for (ABSearchFilter droppingFilter : droppingFilters) {
                            for (int k = 0; k < droppingFilterModels.size(); k++) {
                                // One is added per matching pair of saved filter and model, with
                                // ID and name both compared ignoring case. Two saved drop points
                                // that each match one model give 2, and a model listed twice
                                // counts twice. A null ID or name on the saved filter throws here,
                                // and nothing in this method catches it. A null on the model side
                                // only fails the match.
                                if (droppingFilter.getFilterID().equalsIgnoreCase(droppingFilterModels.get(k).getFilterID()) && droppingFilter.getFilterName().equalsIgnoreCase(droppingFilterModels.get(k).getFilterName())) {
                                    countD = countD + 1;
                                }
                            }
                        }
                        // Exactly one match selects the singular label, and two or more select the
                        // plural. With 3 matches the plural label shows and the count reads "3".
                        if (countD > 0) {
                            if (countD == 1) {
                                droppingLabel.setText(getString(R.string.dropingpoint_selected));
                            } else {
                                droppingLabel.setText(getString(R.string.droping_point_plural));
                            }
                            droppingCountLabel.setText(String.valueOf(countD));
                            droppingCountLayout.setVisibility(View.VISIBLE);
                            // amenityIcon and busTypeIcon are switched as a pair, so one is
                            // visible and the other gone.
                            amenityIcon.setVisibility(View.VISIBLE);
                            busTypeIcon.setVisibility(View.GONE);
                            droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                        } else {
                            // A zero count hides the count layout and restores the unselected
                            // label, colour and icon.
                            droppingCountLabel.setText("0");
                            droppingCountLayout.setVisibility(View.GONE);
                            droppingLabel.setText(getString(R.string.dropingpoint));
                            amenityIcon.setVisibility(View.GONE);
                            busTypeIcon.setVisibility(View.VISIBLE);
                            droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                            busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                        }
                    }
                } else {
                    // Without filterActive, the count comes from the left-side status stored on
                    // each saved record instead of from the model list.
                    int countD=0;
                    for (ABSearchFilter droppingFilter : droppingFilters) {
                        if ((droppingFilter.getLeftFilterStatus() != null || (droppingFilter.getLeftFilterStatus() != null && droppingFilter.getLeftFilterStatus().equalsIgnoreCase("true")))) {
                            countD = countD + 1;
                        }
                    }
                    if (countD > 0) {
                        if (countD == 1) {
                            droppingLabel.setText(getString(R.string.dropingpoint_selected));
                        } else {
                            droppingLabel.setText(getString(R.string.droping_point_plural));
                        }
                        droppingCountLabel.setText(String.valueOf(countD));
                        droppingCountLayout.setVisibility(View.VISIBLE);
                        amenityIcon.setVisibility(View.VISIBLE);
                        busTypeIcon.setVisibility(View.GONE);
                        droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                        busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                    } else {
                        droppingCountLabel.setText("0");
                        droppingCountLayout.setVisibility(View.GONE);
                        droppingLabel.setText(getString(R.string.dropingpoint));
                        amenityIcon.setVisibility(View.GONE);
                        busTypeIcon.setVisibility(View.VISIBLE);
                        droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    }
                }
            }else {
                // Both the flag-off branch and the zero-count branches leave the dropping views in
                // the same state.
                droppingCountLabel.setText("0");
                droppingCountLayout.setVisibility(View.GONE);
                droppingLabel.setText(getString(R.string.dropingpoint));
                amenityIcon.setVisibility(View.GONE);
                busTypeIcon.setVisibility(View.VISIBLE);
                droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            }

            // The boarding-point section is gated by filtersApplied. When that flag is false, the
            // boarding views are reset to a zero count.
            if (filtersApplied) {
                boardingFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.boarding_point));
                if (filterActive) {
                    boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    if (boardingFilterModels2 != null && boardingFilterModels2.size()>0) {
                        int countD = 0;
                        for (ABSearchFilter boardingFilter : boardingFilters2) {
                            for (int k = 0; k < boardingFilterModels2.size(); k++) {
                                if (boardingFilter.getFilterID().equalsIgnoreCase(boardingFilterModels2.get(k).getFilterID()) && boardingFilter.getFilterName().equalsIgnoreCase(boardingFilterModels2.get(k).getFilterName())) {
                                    countD = countD + 1;
                                }
                            }
                        }
                        if (countD > 0) {
                            if (countD == 1) {
                                boardingLabel.setText(getString(R.string.boarding_point_selected));
                            } else {
                                boardingLabel.setText(getString(R.string.boarding_point_plural));
                            }
                            boardingCountLabel.setText(String.valueOf(countD));
                            boardingCountLayout.setVisibility(View.VISIBLE);
                            // boardingClearIcon and boardingIcon are switched as a pair, so one is
                            // visible and the other gone.
                            boardingClearIcon.setVisibility(View.VISIBLE);
                            boardingIcon.setVisibility(View.GONE);
                            boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                            boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                        } else {
                            boardingLabel.setText(getString(R.string.boarding_point));
                            boardingCountLabel.setText("0");
                            boardingCountLayout.setVisibility(View.GONE);
                            boardingClearIcon.setVisibility(View.GONE);
                            boardingIcon.setVisibility(View.VISIBLE);
                            boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                            boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                        }
                    }
                } else {
                    // Without filterActive, the count comes from the left-side status stored on
                    // each saved record instead of from the model list.
                    int countD=0;
                    for (ABSearchFilter boardingFilter : boardingFilters2) {
                        if ((boardingFilter.getLeftFilterStatus() != null || (boardingFilter.getLeftFilterStatus() != null && boardingFilter.getLeftFilterStatus().equalsIgnoreCase("true")))) {
                            countD = countD + 1;
                        }
                    }
                    if (countD > 0) {
                        if (countD == 1) {
                            boardingLabel.setText(getString(R.string.boarding_point_selected));
                        } else {
                            boardingLabel.setText(getString(R.string.boarding_point_plural));
                        }
                        boardingCountLabel.setText(String.valueOf(countD));
                        boardingCountLayout.setVisibility(View.VISIBLE);
                        boardingClearIcon.setVisibility(View.VISIBLE);
                        boardingIcon.setVisibility(View.GONE);
                        boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231255));
                    } else {
                        boardingCountLabel.setText("0");
                        boardingLabel.setText(getString(R.string.boarding_point));
                        boardingCountLayout.setVisibility(View.GONE);
                        boardingClearIcon.setVisibility(View.GONE);
                        boardingIcon.setVisibility(View.VISIBLE);
                        boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
                    }
                }
            }else {
                // Both the flag-off branch and the zero-count branches leave the boarding views in
                // the same state.
                boardingCountLabel.setText("0");
                boardingLabel.setText(getString(R.string.boarding_point));
                boardingCountLayout.setVisibility(View.GONE);
                boardingClearIcon.setVisibility(View.GONE);
                boardingIcon.setVisibility(View.VISIBLE);
                boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            }
            // The operator section is gated by operatorFilterSelected and reads filters stored
            // under the travels type.
            if (operatorFilterSelected) {
                searchFilters2 = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?", getString(R.string.travels));
                // With filterActive set, only the highlight colour and icon are decided here. The
                // operator count, its layout and the clear icon keep their earlier state.
                if (filterActive) {
                    dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                    dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
                    if (operatorFilters != null && operatorFilters.size() > 0) {
                        for (ABSearchFilter searchFilter : searchFilters2) {
                            for (int k = 0; k < operatorFilters.size(); k++) {
                                if (searchFilter.getFilterID().equalsIgnoreCase(operatorFilters.get(k).getFilterID()) && searchFilter.getFilterName().equalsIgnoreCase(operatorFilters.get(k).getFilterName())) {
                                    dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                                    dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));
                                    // This break leaves only the inner loop. Later saved operator
                                    // filters are still checked and may set the same highlight
                                    // again.
                                    break;
                                }
                            }
                        }
                    }
                }else {
                    // Without filterActive, the operator count is built from stored records, and
                    // the count text and clear icon are shown as well as the highlight.
                    int countD=0;
                    for (ABSearchFilter searchFilter : searchFilters2) {
                        if ((searchFilter.getLeftFilterStatus() != null || (searchFilter.getLeftFilterStatus() != null && searchFilter.getLeftFilterStatus().equalsIgnoreCase("true")))) {
                            countD = countD + 1;
                        }
                    }
                    if (countD > 0) {
                        if (countD == 1) {
                            dropLabel.setText(getString(R.string.travels_selected));
                        } else {
                            dropLabel.setText(getString(R.string.travel_plural));
                        }
                        // The operator count is written into timeCountText, and dateStripLayout is
                        // the layout shown or hidden with it.
                        timeCountText.setText(String.valueOf(countD));
                        dateStripLayout.setVisibility(View.VISIBLE);
                        travelsClearIcon.setVisibility(View.VISIBLE);
                        dropIcon.setVisibility(View.GONE);
                        dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231253));
                    } else {
                        dropLabel.setText(getString(R.string.travels));
                        timeCountText.setText("0");
                        dateStripLayout.setVisibility(View.GONE);
                        travelsClearIcon.setVisibility(View.GONE);
                        dropIcon.setVisibility(View.VISIBLE);
                        dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                        dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
                    }
                }
            } else {
                // Both the flag-off branch and the zero-count branch leave the operator views in
                // the same state.
                dropLabel.setText(getString(R.string.travels));
                timeCountText.setText("0");
                dateStripLayout.setVisibility(View.GONE);
                travelsClearIcon.setVisibility(View.GONE);
                dropIcon.setVisibility(View.VISIBLE);
                dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
            }
        }else {

            // With no saved filters, every section is reset to its unselected look, whatever the
            // selection flags hold.
            acFilterIconAlt2.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231127));
            acFilterTextAlt.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            acFilterIconAlt.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231372));
            durationTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            bannerImageView.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231480));
            busTypeLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            amenityIconRight.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231470));
            amenityLabelRight.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            droppingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            busTypeIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            droppingCountLabel.setText("0");
            droppingCountLayout.setVisibility(View.GONE);
            amenityIcon.setVisibility(View.GONE);
            busTypeIcon.setVisibility(View.VISIBLE);
            boardingLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            boardingIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231254));
            boardingCountLabel.setText("0");
            boardingCountLayout.setVisibility(View.GONE);
            boardingClearIcon.setVisibility(View.GONE);
            boardingIcon.setVisibility(View.VISIBLE);
            dropLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            dropIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231252));
            timeCountText.setText("0");
            dateStripLayout.setVisibility(View.GONE);
            travelsClearIcon.setVisibility(View.GONE);
            dropIcon.setVisibility(View.VISIBLE);
        }
        // expandableSearch is read on every call, even when no filters are saved, so it must be
        // set before this method runs.
        if (expandableSearch.is_track_selected()){
            trackFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
            trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231555));
        }
        else {
            trackFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            trackFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231554));
        }
        // The price-drop choice drives arrivalFilterLabel and departureFilterIcon.
        if (expandableSearch.is_filter_pricedrop_selected()) {
            arrivalFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
            departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231444));
        } else {
            arrivalFilterLabel.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            departureFilterIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231442));
        }
        // The seekbar range is pushed only when hasPriceFilter is set. Otherwise the seekbar keeps
        // whatever range it already shows.
        if (hasPriceFilter) {
            // Applies the stored price range to the seekbar.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    priceRangeSeekbar.X(minFare);
                    priceRangeSeekbar.U(maxFare);
                    priceRangeSeekbar.V(lowerPriceLimit);
                    priceRangeSeekbar.S(maxPrice2);
                    priceRangeSeekbar.d();
                }
            }, 100L);
        }
        // Recomputed on each call from expandableSearch alone. The class's own time-slot flags are
        // not read here.
        hasDateFilter = expandableSearch.isBefore10AMSelected()||expandableSearch.isAfter10amSelected()||expandableSearch.isAfter5pmSelected()||expandableSearch.isAfter11pmSelected();
        if (hasDateFilter) {
            // Each time slot is drawn on its own, so any mix of the four can show as selected.
            if (expandableSearch.isBefore10AMSelected()) {
                before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231169));
            } else {
                before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231168));
            }
            if (expandableSearch.isAfter10amSelected()) {
                after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231136));
            } else {
                after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231135));
            }
            if (expandableSearch.isAfter5pmSelected()) {
                after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231134));
            } else {
                after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231133));
            }
            if (expandableSearch.isAfter11pmSelected()) {
                after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.searchBackGround));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231365));
            } else {
                after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
                after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231364));
            }
        }else {
            // The four time-slot flags are cleared only when no slot is selected. When any slot is
            // selected, they are left as they were and not synced from expandableSearch.
            before10AMSelected = false;
            after10AMSelected = false;
            after5PMSelected = false;
            after11PMSelected = false;
            before10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            before10AmIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231168));
            after10AMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            after10AMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231135));
            after5PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            after5PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231133));
            after11PMTextView.setTextColor(ContextCompat.getColor(ABSearchBusActivityNew.this, R.color.textcolor));
            after11PMIcon.setImageDrawable(ContextCompat.getDrawable(ABSearchBusActivityNew.this, 2131231364));
        }

    }

}
