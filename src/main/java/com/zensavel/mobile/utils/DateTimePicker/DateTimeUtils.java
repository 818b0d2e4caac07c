/*
 * Static helpers that turn a Date into a default-locale Calendar and read single fields from it.
 * Each getter builds a fresh Calendar through toCalendar, so no state is shared between calls.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Seconds and milliseconds are zeroed, which leaves the month, day, hour and minute fields
     * read by the getters unchanged.
     */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public static int getMonth(Date date) {
        return toCalendar(date).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getMinute(Date date) {
        return toCalendar(date).get(Calendar.MINUTE);
    }

    public static int getHour12(Date date) {
        return toCalendar(date).get(Calendar.HOUR);
    }

    public static int getHourOfPeriod(Date date) {
        return toCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    /**
     * True reads HOUR_OF_DAY (0 to 23) through getHourOfPeriod; false reads HOUR (0 to 11) through
     * getHour12.
     */
    public static int getHour(Date date, boolean is24HourView) {
        if (is24HourView) {
            return getHourOfPeriod(date);
        } else {
            return getHour12(date);
        }
    }

    public static Date getNow() {
        return Calendar.getInstance(Locale.getDefault()).getTime();
    }
}
