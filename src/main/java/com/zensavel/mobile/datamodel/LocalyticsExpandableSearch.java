/*
 * Records user actions as one text value plus many independent boolean flags, all false until a
 * setter marks them. Callers set flags as actions happen and later read them through getters. No
 * method clears them, so a fresh instance is the only reset. The class keeps no rule between
 * flags, so opposing choices such as both price-sort directions can be true at once, and a few
 * flags can only be written or only be read.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class LocalyticsExpandableSearch implements Serializable {
    /**
     * This is the only non-boolean field, so it is null rather than false until setApplyButton
     * runs.
     */
    private String applyButton;
    /**
     * Four time-slot flags, each set separately; nothing stops more than one from being true.
     */
    private boolean after10amSelected;
    private boolean after11pmSelected;
    private boolean after5pmSelected;
    private boolean before10AMSelected;
    /**
     * The *_modified flags record only that a choice changed, not its new value.
     */
    private boolean boarding_modified;
    private boolean downarrow_clicked;
    private boolean dropping_modified;
    private boolean is_banner_selected;
    /**
     * The srtc pair and the ksrtc pair further down are separate fields with separate setters;
     * setting one pair leaves the other unchanged.
     */
    private boolean is_srtc_closed;
    private boolean is_srtc_viewed;
    private boolean operator_modified;
    /**
     * Each sort direction has its own flag, so setting priceSortH2L does not clear priceSortL2H.
     * The same holds for the seat and time pairs below.
     */
    private boolean priceSortH2L;
    private boolean priceSortL2H;
    private boolean result_selected;
    private boolean rtc_selected;
    private boolean seatSortH2L;
    private boolean seatSortL2H;
    private boolean timeSortEarliest;
    private boolean timeSortLatest;
    /**
     * The is_filter* flags and the is_q_* flags further down cover similar choices but are never
     * linked; each is set only through its own setter.
     */
    private boolean is_filterAcSelected;
    private boolean is_filterNonAcSelected;
    private boolean is_filterSeaterSelected;
    private boolean is_filterSleeperSelected;
    private boolean is_filter_busTrack_selected;
    private boolean is_filter_pricedrop_selected;
    private boolean is_ksrtc_close_pressed;
    private boolean is_ksrtc_viewed;
    private boolean is_maxPrice_modified;
    private boolean is_minPrice_modified;
    /**
     * is_nextButtonClicked and is_prevButtonClicked have getters but no setters, so within these
     * files they stay false.
     */
    private boolean is_nextButtonClicked;
    private boolean is_prevButtonClicked;
    /**
     * Marks that a price sort was chosen, apart from which direction flag is set; the rating, seat
     * and time *SortSelected flags work the same way.
     */
    private boolean is_priceSortSelected;
    private boolean is_q_ac_selected;
    private boolean is_q_nonAc_selected;
    /**
     * Spelled is_q_seter_selected, while its setter is named setIs_q_seater_selected.
     */
    private boolean is_q_seter_selected;
    private boolean is_q_sleeper_selected;
    private boolean is_ratingSortSelected;
    private boolean is_seatSortSelected;
    private boolean is_timeSortSelected;
    private boolean is_track_selected;
    /**
     * filterSelected, is_sleeperSelected, ratingSortH2L and time_modified have setters but no
     * getters, so within these files they are written and never read.
     */
    private boolean filterSelected;
    /**
     * Distinct from is_filterSleeperSelected and is_q_sleeper_selected; setting one leaves the
     * others as they were.
     */
    private boolean is_sleeperSelected;
    /**
     * ratingSortH2L has no L2H counterpart, unlike the price and seat sorts, so false here does
     * not tell which rating order was used.
     */
    private boolean ratingSortH2L;
    private boolean time_modified;

    public String getApplyButton() {
        return applyButton;
    }

    public boolean isAfter10amSelected() {
        return after10amSelected;
    }

    public boolean isAfter11pmSelected() {
        return after11pmSelected;
    }

    public boolean isAfter5pmSelected() {
        return after5pmSelected;
    }

    public boolean isBefore10AMSelected() {
        return before10AMSelected;
    }

    public boolean isBoarding_modified() {
        return boarding_modified;
    }

    public boolean isDownarrow_clicked() {
        return downarrow_clicked;
    }

    public boolean isDropping_modified() {
        return dropping_modified;
    }

    /**
     * Getters for fields named is_... take the form isIs_... here, but from is_filterAcSelected
     * onward they drop the extra prefix, so check the exact method name before calling.
     */
    public boolean isIs_banner_selected() {
        return is_banner_selected;
    }

    public boolean isIs_srtc_closed() {
        return is_srtc_closed;
    }

    public boolean isIs_srtc_viewed() {
        return is_srtc_viewed;
    }

    public boolean isOperator_modified() {
        return operator_modified;
    }

    public boolean isPriceSortH2L() {
        return priceSortH2L;
    }

    public boolean isPriceSortL2H() {
        return priceSortL2H;
    }

    public boolean isResult_selected() {
        return result_selected;
    }

    public boolean isRtc_selected() {
        return rtc_selected;
    }

    public boolean isSeatSortH2L() {
        return seatSortH2L;
    }

    public boolean isSeatSortL2H() {
        return seatSortL2H;
    }

    public boolean isTimeSortEarliest() {
        return timeSortEarliest;
    }

    public boolean isTimeSortLatest() {
        return timeSortLatest;
    }

    /**
     * Named like the field itself, so the call reads is_filterAcSelected() with no added is
     * prefix.
     */
    public boolean is_filterAcSelected() {
        return is_filterAcSelected;
    }

    public boolean is_filterNonAcSelected() {
        return is_filterNonAcSelected;
    }

    public boolean is_filterSeaterSelected() {
        return is_filterSeaterSelected;
    }

    public boolean is_filterSleeperSelected() {
        return is_filterSleeperSelected;
    }

    public boolean is_filter_busTrack_selected() {
        return is_filter_busTrack_selected;
    }

    public boolean is_filter_pricedrop_selected() {
        return is_filter_pricedrop_selected;
    }

    public boolean is_ksrtc_close_pressed() {
        return is_ksrtc_close_pressed;
    }

    public boolean is_ksrtc_viewed() {
        return is_ksrtc_viewed;
    }

    public boolean is_maxPrice_modified() {
        return is_maxPrice_modified;
    }

    public boolean is_minPrice_modified() {
        return is_minPrice_modified;
    }

    public boolean is_nextButtonClicked() {
        return is_nextButtonClicked;
    }

    public boolean is_prevButtonClicked() {
        return is_prevButtonClicked;
    }

    public boolean is_priceSortSelected() {
        return is_priceSortSelected;
    }

    public boolean is_q_ac_selected() {
        return is_q_ac_selected;
    }

    public boolean is_q_nonAc_selected() {
        return is_q_nonAc_selected;
    }

    public boolean is_q_seter_selected() {
        return is_q_seter_selected;
    }

    public boolean is_q_sleeper_selected() {
        return is_q_sleeper_selected;
    }

    public boolean is_ratingSortSelected() {
        return is_ratingSortSelected;
    }

    public boolean is_seatSortSelected() {
        return is_seatSortSelected;
    }

    public boolean is_timeSortSelected() {
        return is_timeSortSelected;
    }

    public boolean is_track_selected() {
        return is_track_selected;
    }

    /**
     * Setters only store the value; none clears or changes any other flag.
     */
    public void setAfter10amSelected(boolean after10amSelected) {
        this.after10amSelected = after10amSelected;
    }

    public void setAfter11pmSelected(boolean after11pmSelected) {
        this.after11pmSelected = after11pmSelected;
    }

    public void setAfter5pmSelected(boolean after5pmSelected) {
        this.after5pmSelected = after5pmSelected;
    }

    public void setApplyButton(String applyButton) {
        this.applyButton = applyButton;
    }

    public void setBefore10AMSelected(boolean before10AMSelected) {
        this.before10AMSelected = before10AMSelected;
    }

    public void setBoarding_modified(boolean boarding_modified) {
        this.boarding_modified = boarding_modified;
    }

    /**
     * This name has a capital A, but the field and its getter spell it downarrow_clicked.
     */
    public void setDownArrow_clicked(boolean downarrow_clicked) {
        this.downarrow_clicked = downarrow_clicked;
    }

    public void setDropping_modified(boolean dropping_modified) {
        this.dropping_modified = dropping_modified;
    }

    /**
     * Written with no getter; it is a single flag, separate from every individual filter flag.
     */
    public void setFilterSelected(boolean filterSelected) {
        this.filterSelected = filterSelected;
    }

    public void setIs_banner_selected(boolean is_banner_selected) {
        this.is_banner_selected = is_banner_selected;
    }

    public void setIs_filterAcSelected(boolean is_filterAcSelected) {
        this.is_filterAcSelected = is_filterAcSelected;
    }

    public void setIs_filterNonAcSelected(boolean is_filterNonAcSelected) {
        this.is_filterNonAcSelected = is_filterNonAcSelected;
    }

    public void setIs_filterSeaterSelected(boolean is_filterSeaterSelected) {
        this.is_filterSeaterSelected = is_filterSeaterSelected;
    }

    public void setIs_filterSleeperSelected(boolean is_filterSleeperSelected) {
        this.is_filterSleeperSelected = is_filterSleeperSelected;
    }

    public void setIs_filter_busTrack_selected(boolean is_filter_busTrack_selected) {
        this.is_filter_busTrack_selected = is_filter_busTrack_selected;
    }

    public void setIs_filter_pricedrop_selected(boolean is_filter_pricedrop_selected) {
        this.is_filter_pricedrop_selected = is_filter_pricedrop_selected;
    }

    public void setIs_ksrtc_close_pressed(boolean is_ksrtc_close_pressed) {
        this.is_ksrtc_close_pressed = is_ksrtc_close_pressed;
    }

    public void setIs_ksrtc_viewed(boolean is_ksrtc_viewed) {
        this.is_ksrtc_viewed = is_ksrtc_viewed;
    }

    public void setIs_maxPrice_modified(boolean is_maxPrice_modified) {
        this.is_maxPrice_modified = is_maxPrice_modified;
    }

    public void setIs_minPrice_modified(boolean is_minPrice_modified) {
        this.is_minPrice_modified = is_minPrice_modified;
    }

    /**
     * Set on its own; choosing the direction still takes setPriceSortH2L or setPriceSortL2H.
     */
    public void setIs_priceSortSelected(boolean is_priceSortSelected) {
        this.is_priceSortSelected = is_priceSortSelected;
    }

    public void setIs_q_ac_selected(boolean is_q_ac_selected) {
        this.is_q_ac_selected = is_q_ac_selected;
    }

    public void setIs_q_nonAc_selected(boolean is_q_nonAc_selected) {
        this.is_q_nonAc_selected = is_q_nonAc_selected;
    }

    /**
     * Sets the field is_q_seter_selected despite the different spelling in the method name.
     */
    public void setIs_q_seater_selected(boolean is_q_seter_selected) {
        this.is_q_seter_selected = is_q_seter_selected;
    }

    public void setIs_q_sleeper_selected(boolean is_q_sleeper_selected) {
        this.is_q_sleeper_selected = is_q_sleeper_selected;
    }

    public void setIs_ratingSortSelected(boolean is_ratingSortSelected) {
        this.is_ratingSortSelected = is_ratingSortSelected;
    }

    public void setIs_seatSortSelected(boolean is_seatSortSelected) {
        this.is_seatSortSelected = is_seatSortSelected;
    }

    /**
     * Sets is_sleeperSelected only; is_filterSleeperSelected and is_q_sleeper_selected each have
     * their own setters.
     */
    public void setIs_sleeperSelected(boolean is_sleeperSelected) {
        this.is_sleeperSelected = is_sleeperSelected;
    }

    public void setIs_timeSortSelected(boolean is_timeSortSelected) {
        this.is_timeSortSelected = is_timeSortSelected;
    }

    public void setIs_track_selected(boolean is_track_selected) {
        this.is_track_selected = is_track_selected;
    }

    public void setOperator_modified(boolean operator_modified) {
        this.operator_modified = operator_modified;
    }

    public void setPriceSortH2L(boolean priceSortH2L) {
        this.priceSortH2L = priceSortH2L;
    }

    public void setPriceSortL2H(boolean priceSortL2H) {
        this.priceSortL2H = priceSortL2H;
    }

    public void setRatingSortH2L(boolean ratingSortH2L) {
        this.ratingSortH2L = ratingSortH2L;
    }

    public void setResult_selected(boolean result_selected) {
        this.result_selected = result_selected;
    }

    public void setRtc_selected(boolean rtc_selected) {
        this.rtc_selected = rtc_selected;
    }

    public void setSeatSortH2L(boolean seatSortH2L) {
        this.seatSortH2L = seatSortH2L;
    }

    public void setSeatSortL2H(boolean seatSortL2H) {
        this.seatSortL2H = seatSortL2H;
    }

    public void setTimeSortEarliest(boolean timeSortEarliest) {
        this.timeSortEarliest = timeSortEarliest;
    }

    public void setTimeSortLatest(boolean timeSortLatest) {
        this.timeSortLatest = timeSortLatest;
    }

    /**
     * Records only that a time choice changed; the chosen time slots live in the four after and
     * before flags.
     */
    public void setTime_modified(boolean time_modified) {
        this.time_modified = time_modified;
    }

    /**
     * Closing and viewing are separate flags, so a closed state does not also mark the item as
     * viewed.
     */
    public void setIs_srtc_closed(boolean is_srtc_closed) {
        this.is_srtc_closed = is_srtc_closed;
    }

    public void setIs_srtc_viewed(boolean is_srtc_viewed) {
        this.is_srtc_viewed = is_srtc_viewed;
    }
}
