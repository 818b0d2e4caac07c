/*
 * Lists minute labels on a step grid, starting with a step of 1 that onInit sets during the base
 * constructor.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The minute wheel: labels "00" to "59", every stepMinutes minutes. */
public class WheelMinutePicker extends WheelPicker<String> {

    /**
     * There is no initializer, so the value onInit sets in the base constructor is kept.
     */
    private int stepMinutes;

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit() {
        stepMinutes = 1;
    }

    @Override
    protected String getDefaultItem() {
        return formatItem(DateTimeUtils.getNow());
    }

    @Override
    protected List<String> createItems() {
        List<String> items = new ArrayList<>();
        // A step of 15 gives 00, 15, 30 and 45. A step that doesn't divide 60, such as 7, stops at
        // 56.
        for (int minute = 0; minute < 60; minute += stepMinutes)
            items.add(String.format(Locale.US, "%02d", minute));
        return items;
    }

    @Override
    protected String formatItem(Object item) {
        // A date whose minute is off the grid has no matching label, so getIndexForDate returns -1
        // and setDefaultDate does nothing.
        if (item instanceof Date)
            return String.format(Locale.US, "%02d", DateTimeUtils.getMinute((Date) item));
        return String.valueOf(item);
    }

    public void setStepMinutes(int stepMinutes) {
        // Steps of 0, or of 60 and above, are ignored.
        if (stepMinutes > 0 && stepMinutes < 60) {
            this.stepMinutes = stepMinutes;
            updateAdapter();
        }
    }
}
