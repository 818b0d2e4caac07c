/*
 * Combines separate wheel pickers into one date-and-hour chooser bounded by a minimum and a
 * maximum date. The constructor inflates the layout, collects every wheel into wheelPickers for
 * bulk styling, and applies the XML attributes. Attaching to a window wires the month, day and
 * hour listeners and reapplies the default date. Each selection goes through getDate, which
 * rebuilds selectedCalendar from the month, day and hour wheels, then notifies listeners and
 * schedules clamping into the range; month and day changes also rebuild the day list and hour
 * range. The day list cannot be rebuilt until both minDate and maxDate are set.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.PickerAttributes;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SingleDateAndTimePicker extends LinearLayout {

    // Receives the formatted label and the Date built by getDate after each month, day or hour
    // selection.
    public interface DateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    // Patterns for the label passed to listeners; notifyDateChanged picks the 12-hour one when
    // isAmPm is true.
    private static final CharSequence dateTimeFormat24 = "EEE d MMM H:mm";
    private static final CharSequence dateTimeFormat12 = "EEE d MMM h:mm a";

    @NonNull
    private final WheelYearPicker yearPicker;
    @NonNull
    private final WheelMonthPicker monthPicker;
    @NonNull
    private final WheelDayOfMonthPicker daysOfMonthPicker;
    @NonNull
    private final WheelDayPicker dayPicker;
    @NonNull
    private final WheelMinutePicker minutePicker;
    @NonNull
    private final WheelHourPicker hourPicker;
    @NonNull
    private final WheelAmPmPicker amPmPicker;
    private AppPreferences dateHelper;
    // Holds every wheel, so the styling and enabling setters and the clamp runnables can reach all
    // of them in one loop.
    private List<WheelPicker> wheelPickers = new ArrayList<>();
    private List<DateChangedListener> dateChangedListeners = new ArrayList<>();
    private boolean displayYears = false;
    private boolean displayMonths = false;
    private boolean displayDaysOfMonth = false;
    private boolean displayDays = true;
    private boolean displayMinutes = true;
    private boolean displayHours = true;
    // Starts from the device's 12/24-hour setting in the constructor; setIsAmPm overrides it.
    private boolean isAmPm;
    @NonNull
    private Date defaultDate = new Date();
    // Bounds of the selectable range; null skips clamping, while the day and hour range
    // calculations expect them to be set.
    @Nullable
    private Date maxDate;
    @Nullable
    private Date minDate;
    // Reassigned by every getDate call; the listeners read it right after notifyDateChanged has
    // refreshed it.
    private Calendar selectedCalendar;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        isAmPm = !DateFormat.is24HourFormat(context);

        inflate(context, R.layout.single_day_picker, this);

        yearPicker = findViewById(R.id.yearPicker);
        monthPicker = findViewById(R.id.monthPicker);
        daysOfMonthPicker = findViewById(R.id.daysOfMonthPicker);
        dayPicker = findViewById(R.id.daysPicker);
        minutePicker = findViewById(R.id.minutesPicker);
        hourPicker = findViewById(R.id.hoursPicker);
        amPmPicker = findViewById(R.id.amPmPicker);
        dateHelper = AppPreferences.getInstance();

        // The order here is the order in which bulk setters and clamping visit the wheels.
        wheelPickers.addAll(Arrays.asList(dayPicker, minutePicker, hourPicker, amPmPicker, daysOfMonthPicker, monthPicker, yearPicker));
        // Extract the attributes
        applyAttributes(context, attrs);
    }

    // Finds the hour row labelled with the date's two-digit 24-hour value plus ":00"; e.g. 09:40
    // formats with a trailing "-09" and matches the item "09:00". Returns 0 when no row matches.
    private int findHourIndex(Date date) {
        int currentPosition = 0;
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        SimpleDateFormat dateFormatForMonths = new SimpleDateFormat("dd-MMM-yy-HH", Locale.US);

        String[] str = dateFormatForMonths.format(now.getTime()).split("-");

        for (int i = 0; i < hourPicker.adapter.getData().size(); i++) {
            if (hourPicker.adapter.getData().get(i).toString().equalsIgnoreCase(str[3] + ":00")) {
                currentPosition = i;
                break;
            }
        }
        return currentPosition;
    }

    // Recomputes the day wheel bounds for the month of now: from minDate's day in minDate's month
    // (otherwise 1) to maxDate's day in maxDate's month (otherwise the month length). It then
    // rebuilds the adapter.
    private void updateDaysInMonth(@NonNull Calendar now) {
        int daysInMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = minDayOfMonth(now);
        int maxDay = maxDayOfMonth(now);

        dayPicker.setDaysInMonth(daysInMonth, minDay, maxDay);
        dayPicker.updateAdapter();
    }

    // Chooses the first selectable hour. With no hour selected, or when the selected day equals
    // the date stored in AppPreferences, hours start from minDate's hour. Otherwise the day is
    // parsed back to midnight, which yields hour 0 and the full 0–23 list. Any exception is
    // printed, and the hour list is left as it was.
    private void updateHourRange() {

        Calendar now = Calendar.getInstance();
        if (hourPicker.getSelectedItemPosition() == -1) {
            now.setTime(getMinDate());
            applyHourRange(now);
        } else {
            try {
                SimpleDateFormat dateFormatForMonths = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String date = dateFormatForMonths.format(getDate());
                if (dateHelper.getWatpointsReachedDate().equalsIgnoreCase(date)) {
                    now.setTime(getMinDate());
                    applyHourRange(now);
                } else {
                    Date d = dateFormatForMonths.parse(date);
                    now.setTime(d);
                    applyHourRange(now);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    // Hours always end at 23; only the lower bound varies.
    private void applyHourRange(@NonNull Calendar now) {
        int minHour = minHourOfDay(now);

        hourPicker.setHoursInDay(minHour, 23);
        hourPicker.updateAdapter();
    }


    // Calls getDate once, so every listener receives the same Date and label.
    private void notifyDateChanged() {
        Date date = getDate();
        CharSequence formatted = DateFormat.format((isAmPm) ? dateTimeFormat12 : dateTimeFormat24, date);

        for (DateChangedListener changedListener : dateChangedListeners)
            changedListener.onDateChanged(formatted.toString(), date);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        monthPicker.setOnMonthSelectedListener(new WheelMonthPicker.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(WheelMonthPicker picker, int position, String name) {
                // notifyDateChanged runs first because its getDate call refreshes
                // selectedCalendar, which the following lines read.
                notifyDateChanged();
                clampToRange(picker);
                SimpleDateFormat originalFormat = new SimpleDateFormat("dd", Locale.US);

                // The day label is captured before updateDaysOfMonth rebuilds the list. If the
                // rebuilt wheel then shows a different label, the wheel is reset to its first row,
                // which is the first day of the new range.
                String date = originalFormat.format(selectedCalendar.getTime());
                updateDaysOfMonth();

                updateHourRange();
                if (!dayPicker.getSelectedDate().equalsIgnoreCase(date)) {
                    dayPicker.scrollTo(0);
                }

                // Puts the hour wheel back on the selected hour after updateHourRange has replaced
                // its items.
                hourPicker.scrollTo(findHourIndex(selectedCalendar.getTime()));
            }
        });

        dayPicker.setOnDaySelectedListener(new WheelDayPicker.DaySelectedListener() {
            @Override
            public void onDaySelected(WheelDayPicker picker, int position, String name, Date date) {
                // Same sequence as the month listener, so changing the day also narrows or widens
                // the hour range.
                notifyDateChanged();
                clampToRange(picker);
                SimpleDateFormat originalFormat = new SimpleDateFormat("dd", Locale.US);
                String date1 = originalFormat.format(selectedCalendar.getTime());
                updateDaysOfMonth();
                updateHourRange();

                if (!dayPicker.getSelectedDate().equalsIgnoreCase(date1)) {
                    dayPicker.scrollTo(0);
                }

                hourPicker.scrollTo(findHourIndex(selectedCalendar.getTime()));

            }
        });

        hourPicker.setOnHourSelectedListener(new WheelHourPicker.HourSelectedListener() {
            @Override
            public void onHourSelected(WheelHourPicker picker, int hour) {
                // Hour changes only notify and clamp; the day and hour lists stay as they are.
                notifyDateChanged();
                clampToRange(picker);

            }
        });
        // Reapplying the default on each attach rebuilds the day and hour lists and moves every
        // wheel to defaultDate.
        setDefaultDate(defaultDate);
    }

    // Compares only the month field, not the year. In maxDate's month the last day is maxDate's
    // day, e.g. maxDate 20 March gives 20 for any March; other months give their full length.
    // maxDate must not be null, because Calendar.setTime dereferences it.
    public int maxDayOfMonth(Calendar now) {
        int currentMonth = now.get(Calendar.MONTH);
        Calendar max = Calendar.getInstance();
        max.setTime(getMaxDate());
        int maxMonth = max.get(Calendar.MONTH);
        return (maxMonth == currentMonth) ? max.get(Calendar.DAY_OF_MONTH) : now.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds the date from the selected month, day and hour.
     *
     * @return the selected date
     */
    public Date getDate() {
        // The month label is split on a space into a month abbreviation and a two-digit year, e.g.
        // "Mar 24" gives month index 2 and year 2024. Abbreviations are matched case-insensitively
        // against the English list, and an unmatched name leaves index 0.
        String[] data = null;
        String year = "";
        int monthPosition = 0;
        if (monthPicker.getCurrentItemPosition() != -1) {
            data = monthPicker.getSelectedMonth().split(" ");
            String month = data[0];
            year = data[1];
            final String[] MONTHS = {
                    "Jan",
                    "Feb",
                    "Mar",
                    "Apr",
                    "May",
                    "Jun",
                    "Jul",
                    "Aug",
                    "Sep",
                    "Oct",
                    "Nov",
                    "Dec"
            };
            for (int i = 0; i < 12; i++) {
                if (MONTHS[i].equalsIgnoreCase(month)) {
                    monthPosition = i;
                    break;
                }
            }
        }

        // The day is set after the month and capped at that month's length, so it cannot roll
        // into the next month.
        int currentHour = hourPicker.getCurrentHour();
        // Starting from now means minutes, seconds and milliseconds come from the current time,
        // not from the wheels. The day label is parsed as an integer and capped, e.g. "31" with
        // April becomes 30.
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Set year
        selectedCalendar.set(Calendar.YEAR, Integer.parseInt("20" + year));
        // Set month
        selectedCalendar.set(Calendar.MONTH, monthPosition);
        // Set DayOfMonth
        selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(dayPicker.getSelectedDate()), selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Set hour
        selectedCalendar.set(Calendar.HOUR_OF_DAY, currentHour);

        return selectedCalendar.getTime();
    }

    /**
     * @return the end maximal date
     */
    public Date getMaxDate() {
        return maxDate;
    }

    /**
     * @return the start minimal date
     */
    public Date getMinDate() {
        return minDate;
    }

    // Listeners are kept in registration order and are not deduplicated; a listener added twice is
    // called twice.
    public void addDateChangedListener(DateChangedListener listener) {
        this.dateChangedListeners.add(listener);
    }

    // Mirrors maxDayOfMonth. In minDate's month (year ignored) the first day is minDate's day,
    // otherwise 1; minDate must not be null.
    public int minDayOfMonth(Calendar now) {
        int currentMonth = now.get(Calendar.MONTH);
        Calendar min = Calendar.getInstance();
        min.setTime(getMinDate());
        int maxMonth = min.get(Calendar.MONTH);
        return (maxMonth == currentMonth) ? min.get(Calendar.DAY_OF_MONTH) : 1;
    }

    // Returns minDate's hour only when now has that same hour, otherwise 0. E.g. minDate at 14:30
    // with now set from minDate gives 14, but now at midnight gives 0.
    public int minHourOfDay(Calendar now) {
        int hour = now.get(Calendar.HOUR_OF_DAY);
        Calendar min = Calendar.getInstance();
        min.setTime(getMinDate());
        int minHour = min.get(Calendar.HOUR_OF_DAY);
        return (minHour == hour) ? min.get(Calendar.HOUR_OF_DAY) : 0;
    }

    public void setCurved(boolean curved) {
        for (WheelPicker wheel : wheelPickers)
            wheel.setCurved(curved);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelPicker wheel : wheelPickers)
            wheel.setCyclic(cyclic);
    }

    // A null formatter is ignored; otherwise the day wheel rebuilds with the new format.
    public void setDayFormatter(SimpleDateFormat formatter) {
        if (formatter != null)
            dayPicker.setDateFormat(formatter);
    }

    /***
     * @param date the preselected date
     */
    public void setDefaultDate(Date date) {
        // A null date is ignored. The day and hour lists are rebuilt first, and only then is each
        // wheel handed the default date.
        if (date != null) {
            defaultDate = date;
            updateDaysOfMonth();
            updateHourRange();

            for (WheelPicker wheel : wheelPickers)
                wheel.setDefaultDate(defaultDate);
        }
    }

    public void setDisplayDays(boolean displayDays) {
        this.displayDays = displayDays;
        dayPicker.setVisibility((displayDays ? VISIBLE : GONE));

        notifyLayoutChanged();
    }

    public void setDisplayDaysOfMonth(boolean displayDaysOfMonth) {
        this.displayDaysOfMonth = displayDaysOfMonth;
        daysOfMonthPicker.setVisibility((displayDaysOfMonth ? VISIBLE : GONE));
        // Days are only recomputed once both bounds exist, since the bound calculation reads both
        // dates.
        if (displayDaysOfMonth && minDate != null && maxDate != null) {
            updateDaysOfMonth();
        }

        notifyLayoutChanged();
    }

    public void setDisplayHours(boolean displayHours) {
        this.displayHours = displayHours;
        hourPicker.setVisibility((displayHours ? VISIBLE : GONE));
        // Re-running setIsAmPm refreshes the AM/PM wheel visibility, which depends on
        // displayHours.
        setIsAmPm(isAmPm);
        hourPicker.setIsAmPm(isAmPm);
    }

    public void setDisplayMinutes(boolean displayMinutes) {
        this.displayMinutes = displayMinutes;
        minutePicker.setVisibility((displayMinutes ? VISIBLE : GONE));
    }

    public void setDisplayMonthNumbers(boolean displayMonthNumbers) {
        monthPicker.setDisplayMonthNumbers(displayMonthNumbers);
        monthPicker.updateAdapter();
    }

    public void setDisplayMonths(boolean displayMonths) {
        this.displayMonths = displayMonths;
        monthPicker.setVisibility((displayMonths ? VISIBLE : GONE));

        notifyLayoutChanged();
    }

    public void setDisplayYears(boolean displayYears) {
        this.displayYears = displayYears;
        yearPicker.setVisibility((displayYears ? VISIBLE : GONE));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (WheelPicker wheel : wheelPickers)
            wheel.setEnabled(enabled);
    }

    public void setHoursStep(int step) {
        hourPicker.setHoursStep(step);
    }

    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
        // The AM/PM wheel shows only in 12-hour mode while hours are displayed.
        amPmPicker.setVisibility((isAmPm && displayHours ? VISIBLE : GONE));
        hourPicker.setIsAmPm(isAmPm);
    }

    /**
     * Set the min date selectable.
     *
     * @param minDate the minimum date allowed for selection
     */
    public void setMinDate(Date minDate) {
        // Only stores the bound; the lists are rebuilt on the next selection or setDefaultDate.
        this.minDate = minDate;
    }

    /**
     * Set the max date selectable.
     *
     * @param maxDate the maximum date allowed for selection
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    /***
     * Only future dates (including now).
     * This will disable the previous dates.
     *
     * @param mustBeOnFuture should be on future
     */
    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        // false leaves any existing minDate untouched; true pins it to the current instant.
        if (mustBeOnFuture)
            minDate = Calendar.getInstance().getTime();
    }

    public void setSelectedTextColor(int textColor) {

        for (WheelPicker wheel : wheelPickers)
            wheel.setSelectedItemTextColor(textColor);
    }

    public void setStepMinutes(int step) {
        minutePicker.setStepMinutes(step);
    }

    public void setTextColor(int textColor) {
        for (WheelPicker wheel : wheelPickers)
            wheel.setItemTextColor(textColor);
    }

    public void setTextSize(int textSize) {
        for (WheelPicker wheel : wheelPickers)
            wheel.setItemTextSize(textSize);
    }

    public void setTodayText(String text) {
        if ((text != null) && !text.isEmpty())
            dayPicker.setTodayText(text);
    }

    public void setVisibleItemCount(int count) {
        for (WheelPicker wheel : wheelPickers)
            wheel.setVisibleItemCount(count);
    }

    private void updateDaysOfMonth() {
        Calendar today = Calendar.getInstance();
        // With no day selected the month is taken from minDate, otherwise from the date the wheels
        // currently show.
        if (dayPicker.getSelectedItemPosition() == -1) {
            today.setTime(getMinDate());
            updateDaysInMonth(today);
        } else {
            today.setTime(getDate());
            updateDaysInMonth(today);
        }
    }

    private void clampToMaxDate(WheelPicker picker) {
        // The check runs 200 ms after posting, so getDate reads the wheels as they are then, not
        // at scroll time. If the date is past maxDate, every wheel scrolls to its row for maxDate.
        picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (maxDate != null) {
                    // Clamp the current date to the maximum date if necessary
                    if (isAfterMaxDate(getDate())) {
                        for (WheelPicker picker : wheelPickers)
                            picker.scrollTo(picker.getIndexForDate(maxDate));
                    }
                }
            }
        }, 200);
    }

    // Same delayed check against minDate; when the shown date is earlier, every wheel scrolls to
    // its row for minDate.
    private void clampToMinDate(WheelPicker picker) {
        picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (minDate != null) {
                    // Clamp the current date to the minimal date if necessary
                    if (isBeforeMinDate(getDate())) {
                        for (WheelPicker picker : wheelPickers)
                            picker.scrollTo(picker.getIndexForDate(minDate));
                    }
                }
            }
        }, 200);
    }

    /**
     * Clamp both sides
     */
    private void clampToRange(WheelPicker picker) {
        // Both checks are queued with the same delay, and each acts only when its bound is set and
        // crossed.
        clampToMinDate(picker);
        clampToMaxDate(picker);
    }

    /**
     * @param date date to be verified
     * @return true if is after max date, false otherwise
     */
    private boolean isAfterMaxDate(Date date) {
        // Requires maxDate to be non-null; the clamp runnable checks it first.
        return (DateTimeUtils.toCalendar(date).after(DateTimeUtils.toCalendar(maxDate)));
    }

    /**
     * @param date date to be verified
     * @return true if is before min date, false otherwise
     */
    private boolean isBeforeMinDate(Date date) {
        return (DateTimeUtils.toCalendar(date).before(DateTimeUtils.toCalendar(minDate)));
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Attribute values are read by index into the styleable array; the defaults passed here
        // apply when the XML omits an attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PickerAttributes.SingleDateAndTimePicker);
        Resources resources = getResources();

        String todayText = typedArray.getString(15);
        setTodayText(todayText);

        int textColor = typedArray.getColor(13, ContextCompat.getColor(context, R.color.picker_default_text_color));
        setTextColor(textColor);

        int selectedTextColor = typedArray.getColor(10, ContextCompat.getColor(context, R.color.picker_default_selected_text_color));
        setSelectedTextColor(selectedTextColor);

        int textSize = typedArray.getDimensionPixelSize(14, resources.getDimensionPixelSize(R.dimen.WheelItemTextSize));
        setTextSize(textSize);

        boolean curved = typedArray.getBoolean(0, true);
        setCurved(curved);

        boolean cyclic = typedArray.getBoolean(1, true);
        setCyclic(cyclic);

        boolean mustBeOnFuture = typedArray.getBoolean(9, false);
        // Runs before the display setters, so minDate may already be set when
        // setDisplayDaysOfMonth checks for both bounds.
        setMustBeOnFuture(mustBeOnFuture);

        int visibleItemCount = typedArray.getInt(16, 7);
        setVisibleItemCount(visibleItemCount);

        // The display flags fall back to the field defaults: days, minutes and hours are shown,
        // while months, years and days of month are hidden.
        boolean displayDays = typedArray.getBoolean(2, this.displayDays);
        setDisplayDays(displayDays);

        boolean displayMinutes = typedArray.getBoolean(5, this.displayMinutes);
        setDisplayMinutes(displayMinutes);

        boolean displayHours = typedArray.getBoolean(4, this.displayHours);
        setDisplayHours(displayHours);

        boolean displayMonth = typedArray.getBoolean(6, this.displayMonths);
        setDisplayMonths(displayMonth);

        boolean displayYears = typedArray.getBoolean(8, this.displayYears);
        setDisplayYears(displayYears);

        boolean displayDaysOfMonth = typedArray.getBoolean(3, this.displayDaysOfMonth);
        setDisplayDaysOfMonth(displayDaysOfMonth);

        boolean displayMonthNumbers = typedArray.getBoolean(7, monthPicker.getDisplayMonthNumbers());
        setDisplayMonthNumbers(displayMonthNumbers);

        // recycle returns the TypedArray to the framework, so no index may be read after it.
        typedArray.recycle();
    }

    private void notifyLayoutChanged() {
    }
}
