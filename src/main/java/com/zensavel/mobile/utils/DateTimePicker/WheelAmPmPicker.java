/*
 * Provides a two-row wheel with localized labels, AM at position 0 and PM at 1. The default row
 * follows the current hour, dates map to a row by their hour, and each selection is passed to an
 * optional listener as an AM flag.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.abhibus.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class WheelAmPmPicker extends WheelPicker<String> {


    public interface AmPmListener {
        void onAmPmSelected(WheelAmPmPicker picker, boolean isAm);
    }

    @Nullable
    private AmPmListener amPmListener;

    public WheelAmPmPicker(Context context) {
        super(context);
    }

    public WheelAmPmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getDefaultItem() {
        Date now = DateTimeUtils.getNow();
        int hourOfDay = DateTimeUtils.getHour(now, true);
        // Hours 12 to 23 select PM, e.g. 13:05 gives PM; hours 0 to 11 give AM.
        return ((hourOfDay >= 12) ? getLocalizedString(R.string.picker_pm) : getLocalizedString(R.string.picker_am));
    }

    @Override
    protected List<String> createItems() {
        return Arrays.asList(getLocalizedString(R.string.picker_am), getLocalizedString(R.string.picker_pm));
    }

    @Override
    protected String formatItem(Object item) {
        if (item instanceof Date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) item);
            int value = calendar.get(Calendar.AM_PM);
            // Calendar.AM_PM is 1 for PM and 0 for AM.
            return ((value == 1) ? getLocalizedString(R.string.picker_pm) : getLocalizedString(R.string.picker_am));
        } else return String.valueOf(item);
    }

    @Override
    public int getIndexForDate(@NonNull Date date) {
        // The index matches the createItems order: 1 for PM hours, 0 otherwise.
        return ((date.getHours() >= 12) ? 1 : 0);
    }

    public boolean isAmSelected() {
        return (getCurrentItemPosition() == 0);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onItemSelected(int position, String selectedItem) {
        super.onItemSelected(position, selectedItem);

        if (amPmListener != null)
            amPmListener.onAmPmSelected(this, isAmSelected());
    }

    public void setAmPmListener(@Nullable AmPmListener amPmListener) {
        this.amPmListener = amPmListener;
    }

    @Override
    public void setCyclic(boolean cyclic) {
        // The argument is ignored, so this wheel never wraps.
        super.setCyclic(false);
    }
}
