/*
 * Wheel picker of "MMM yy" month labels that runs from a stored start date to a window past the
 * server's current date, and reports selection changes to an optional listener. WheelPicker drives
 * it through the overridden hooks: createMonthItems supplies the labels, onIndexChanged filters
 * out repeats before notifyMonthSelected calls the listener, and getDefaultItem gives the current
 * month index as text. Each label build reads AppPreferences again and keeps it in utils.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelMonthPicker extends WheelPicker<String> {

    private boolean displayMonthNumbers = false;
    /**
     * Last index passed on to the listener; onIndexChanged compares against it so that a repeated
     * index is not reported twice.
     */
    private int lastIndex;

    private OnMonthSelectedListener monthListener;
    private com.zensavel.mobile.utils.AppPreferences utils;

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getDisplayMonthNumbers() {
        return displayMonthNumbers;
    }

    @Override
    protected String getDefaultItem() {
        // Calendar.MONTH is zero-based, so January yields "0".
        return String.valueOf(DateTimeUtils.getMonth(DateTimeUtils.getNow()));
    }

    @Override
    protected void onIndexChanged(int index, String name) {
        if (lastIndex != index) {
            notifyMonthSelected(index, name);
            lastIndex = index;
        }
    }

    @Override
    protected void notifyMonthSelected(int index, String monthName) {
        if (monthListener != null)
            monthListener.onMonthSelected(this, index, monthName);
    }

    public int getCurrentMonth() {
        return getCurrentItemPosition();
    }

    public String getSelectedMonth() {
        // Passes the wheel position, not the "MMM yy" label at that position.
        return MonthUtils.getMonthName(getCurrentItemPosition());
    }

    public void setDisplayMonthNumbers(boolean display) {
        this.displayMonthNumbers = display;
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.monthListener = listener;
    }

    @Override
    protected void clearItems() {

    }

    // Builds "MMM yy" entries from the start date's month up to the last bookable month.
    @Override
    protected List<String> createMonthItems() {
        List<String> items = new ArrayList<>();
        String startMonthYear;
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yy", Locale.US);

        utils = com.zensavel.mobile.utils.AppPreferences.getInstance();
        // The stored start date is read as yyyy-MM-dd, rewritten to the "dd MMM yy, HH" pattern
        // and parsed back with that same pattern; only its year and month are used.
        String startDate = utils.reformatDate("yyyy-MM-dd", "dd MMM yy, HH", utils.getWatpointsReachedDate());
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy, HH", Locale.US);
        Date start_date = null;
        try {
            start_date = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar start = Calendar.getInstance();
        start.setTime(start_date);
        int startYear = start.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH);


        String serverCurrentDate = utils.getServerDate();
        // End of the range: the server date plus the future-booking day count plus 15 days, later
        // reduced to its year and month.
        String endDate = utils.addDaysToDate(serverCurrentDate, Integer.parseInt(utils.getFutureBooking()) + 15);
        endDate = utils.reformatDate("yyyy-MM-dd", "dd MMM yy, HH", endDate);
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yy, HH", Locale.US);
        Date end_date = null;
        try {
            end_date = formatter1.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar end = Calendar.getInstance();
        end.setTime(end_date);
        int endYear = end.get(Calendar.YEAR);
        int endMonth = end.get(Calendar.MONTH);

        // Whole months from start to end; the loop below emits dif + 1 labels, one per month, with
        // both ends included.
        int dif = ((endYear - startYear) * 12) + endMonth - start.get(Calendar.MONTH);
        int startMonthValue = startMonth;
        // For a start month of 10 (Nov) and an end month of 1 in the following year, dif is 12 + 1
        // - 10 = 3 and i runs from 10 to 13, giving Nov, Dec, Jan (month 12 rolled over) and Feb
        // (year + 1, month 1).
        for (int i = startMonth; i < dif + 1 + startMonthValue; i++) {
            // Calendar is lenient by default, so setting month 12 rolls over to January of the
            // next year. Above 12, the year is advanced by i / 12 and the month set to i % 12.
            // The day is set to 1 so shorter months do not roll forward.
            if (i > 12)start.set(startYear + i / 12, i % 12, 1);
            else start.set(startYear, i, 1);


            startMonthYear = monthFormat.format(start.getTime()) + " " + yearFormat.format(start.getTime());
            items.add(startMonthYear);
        }
        return items;
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(WheelMonthPicker picker, int position, String name);
    }
}
