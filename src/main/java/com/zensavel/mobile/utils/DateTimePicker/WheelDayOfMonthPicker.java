/*
 * Lists 31 day labels for every month and starts on today's day.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The day-of-month wheel: labels "1" to "31". */
public class WheelDayOfMonthPicker extends WheelPicker<String> {

    public WheelDayOfMonthPicker(Context context) {
        this(context, null);
    }

    public WheelDayOfMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getDefaultItem() {
        // The default is today's day, looked up by its label while the base constructor runs.
        return formatItem(DateTimeUtils.getNow());
    }

    @Override
    protected List<String> createItems() {
        List<String> items = new ArrayList<>();
        // Labels are not padded, so formatItem of a date must not pad either for getIndexForDate
        // to find it: the 9th maps to "9" at index 8.
        for (int day = 1; day <= 31; day++)
            items.add(String.valueOf(day));
        return items;
    }

    @Override
    protected String formatItem(Object item) {
        if (item instanceof Date)
            return String.valueOf(DateTimeUtils.getDayOfMonth((Date) item));
        return String.valueOf(item);
    }
}
