/*
 * Rebuilds the label for a wheel position from the stored start date on every call, reading the
 * preference each time.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import com.zensavel.mobile.utils.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The month wheel's labels: position 0 is the month of the stored start date
 * (getWatpointsReachedDate, "yyyy-MM-dd"), each next position one month later, as "MMM yy"
 * (Locale.US), the same labels WheelMonthPicker lists.
 */
public class MonthUtils {

    public static String getMonthName(int position) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(AppPreferences.getInstance().getWatpointsReachedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The day is pinned to the 1st so only month and year move. A start in November with
        // position 2 gives January of the next year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, position);
        return new SimpleDateFormat("MMM yy", Locale.US).format(calendar.getTime());
    }
}
