/*
 * Provides a wheel of two-digit day-of-month labels from minDay to maxDay. The owning picker sets
 * these bounds through setDaysInMonth before rebuilding the adapter. Selecting a row turns its
 * label back into a Date and reports it, with position and label, to an optional listener. Labels
 * are formatted and parsed with a custom SimpleDateFormat when one is set, otherwise with a "dd"
 * format in the current locale.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public class WheelDayPicker extends WheelPicker<String> {



    public interface DaySelectedListener {
        void onDaySelected(WheelDayPicker picker, int position, String name, Date date);
    }

    private SimpleDateFormat customDateFormat;
    private SimpleDateFormat dayFormat;

    private DaySelectedListener daySelectedListener;

    private int daysInMonth;
    private int minDay;
    private int maxDay;

    public WheelDayPicker(Context context) {
        super(context);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Builds a Date from the label at position. The today label yields the current time; any other
    // label is parsed with getDateFormat, and a parse failure is printed and leaves null. The
    // parsed date then takes the year of now shifted by position minus the first index of that
    // same label, an offset that is zero unless a label repeats.
    private Date getDateAt(int position) {
        Date date = null;

        try {
            String day = adapter.getItemText(position);
            Calendar now = Calendar.getInstance();
            int indexOfToday = adapter.getData().indexOf(day);
            if (getTodayText().equals(day)) {
                date = now.getTime();
            } else {

                try {
                    date = getDateFormat().parse(day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (date != null) {
                Calendar calendar = DateTimeUtils.toCalendar(date);
                now.add(Calendar.DAY_OF_MONTH, position - indexOfToday);

                calendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
                return calendar.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected String getDefaultItem() {
        return getTodayText();
    }

    // A custom format set through setDateFormat takes precedence over the locale day format.
    private SimpleDateFormat getDateFormat() {
        return (customDateFormat != null) ? customDateFormat : dayFormat;
    }

    @NonNull
    private String getTodayText() {
        return getLocalizedString(R.string.picker_today);
    }

    @Override
    protected void onItemSelected(int position, String name) {
        if (daySelectedListener != null) {
            Date date = getDateAt(position);
            daySelectedListener.onDaySelected(this, position, name, date);
        }
    }

    public WheelDayPicker setDateFormat(SimpleDateFormat format) {
        this.customDateFormat = format;

        updateAdapter();
        return this;
    }

    public Date getCurrentDate() {
        return getDateAt(super.getCurrentItemPosition());
    }

    public int getDaysInMonth() {
        return daysInMonth;
    }

    // Returns the raw label, e.g. "07", which SingleDateAndTimePicker.getDate parses as an
    // integer.
    public String getSelectedDate() {
        return adapter.getItemText(getCurrentItemPosition());
    }

    @Override
    public void setCustomLocale(Locale locale) {
        super.setCustomLocale(locale);
        dayFormat = new SimpleDateFormat("dd", getCurrentLocale());
    }

    // Only stores the bounds; the list changes when the adapter is rebuilt.
    public void setDaysInMonth(int daysInMonth, int minDay, int maxDay) {
        this.daysInMonth = daysInMonth;
        this.minDay = minDay;
        this.maxDay = maxDay;
    }

    public void setOnDaySelectedListener(DaySelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    // Replaces the default today label in place, if it is present, and refreshes the wheel;
    // otherwise nothing changes.
    public void setTodayText(String todayText) {
        int todayPosition = adapter.getData().indexOf(getTodayText());
        if (todayPosition != -1) {
            adapter.getData().set(todayPosition, todayText);
            notifyDatasetChanged();
        }
    }

    @Override
    protected List<String> createItems() {
        List<String> items = new ArrayList<>();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date1 = null;
        try {
            date1 = format.parse(AppPreferences.getInstance().getWatpointsReachedDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        now.setTime(date1);

        // Two-digit day labels from minDay to maxDay
        for(int i=minDay; i<=maxDay;i++){
            // Days below 10 get a leading zero, e.g. minDay 5 and maxDay 12 give "05" through
            // "12". If minDay exceeds maxDay the list is empty. Before setDaysInMonth both bounds
            // are 0, which gives only "00".
            if(i<10){
                items.add("0"+String.valueOf(i));
            }else
                items.add(String.valueOf(i));
        }

        return items;
    }

    @Override
    protected String formatItem(Object item) {
        // SimpleDateFormat accepts a Date or a Number here; any other item type throws
        // IllegalArgumentException.
        return getDateFormat().format(item);
    }

    @Override
    protected void onInit() {
        // Created here and in setCustomLocale, so the day pattern follows the current locale.
        dayFormat = new SimpleDateFormat("dd", getCurrentLocale());
    }
}
