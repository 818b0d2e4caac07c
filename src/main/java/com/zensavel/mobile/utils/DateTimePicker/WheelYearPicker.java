/*
 * Supplies a year wheel of String labels. createItems builds the list from the current calendar
 * year, and formatItem turns either a Date or any other object into year text. getDefaultItem
 * passes DateTimeUtils.getNow() through formatItem, so the default is compared against the list as
 * a year label rather than a full timestamp.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The year wheel: this year and the ten years after it. */
public class WheelYearPicker extends WheelPicker<String> {

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getDefaultItem() {
        return formatItem(DateTimeUtils.getNow());
    }

    @Override
    protected List<String> createItems() {
        List<String> items = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The bound is inclusive, so a current year Y gives Y through Y+10, which is eleven
        // entries.
        for (int i = year; i <= year + 10; i++)
            items.add(String.valueOf(i));
        return items;
    }

    @Override
    protected String formatItem(Object item) {
        // A Date is reduced to its calendar year through DateTimeUtils.toCalendar. Anything else,
        // such as a label already in the list, goes through String.valueOf unchanged, so null
        // becomes "null".
        if (item instanceof Date)
            return String.valueOf(DateTimeUtils.toCalendar((Date) item).get(Calendar.YEAR));
        return String.valueOf(item);
    }
}
