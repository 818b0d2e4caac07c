/*
 * Builds its labels from minHour, maxHour and hoursStep, which onInit sets to 0, 23 and 1 during
 * the base constructor, and turns each settled selection into an hour for the listener. Dates map
 * to labels through formatItem, so a date only finds its row when its hour lies on the step grid.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The hour wheel: labels "HH:00" (24-hour, Locale.US) from minHour to maxHour, every hoursStep
 * hours. getCurrentHour reads the hour of the label at the centre.
 */
public class WheelHourPicker extends WheelPicker<String> {

    public interface HourSelectedListener {
        void onHourSelected(WheelHourPicker picker, int hour);
    }

    /**
     * None of these fields has an initializer, because onInit runs inside the base constructor and
     * an initializer would run afterwards and overwrite its values.
     */
    private int minHour;
    private int maxHour;
    private int hoursStep;
    private boolean isAmPm;
    private HourSelectedListener hourSelectedListener;

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit() {
        minHour = 0;
        maxHour = 23;
        hoursStep = 1;
    }

    @Override
    protected String getDefaultItem() {
        return formatItem(DateTimeUtils.getNow());
    }

    @Override
    protected List<String> createItems() {
        List<String> items = new ArrayList<>();
        // With a step of 5 over 0 to 23, the labels are 00:00, 05:00, 10:00, 15:00 and 20:00.
        // maxHour itself appears only when it falls on the step.
        for (int hour = minHour; hour <= maxHour; hour += hoursStep)
            items.add(String.format(Locale.US, "%02d:00", hour));
        return items;
    }

    @Override
    protected String formatItem(Object item) {
        // The label format is matched, so a time of 14:35 gives "14:00".
        if (item instanceof Date)
            return new SimpleDateFormat("HH", Locale.US).format((Date) item) + ":00";
        return String.valueOf(item);
    }

    @Override
    protected void onItemSelected(int position, String item) {
        // selectItem has already moved the current position, so getCurrentHour reads the newly
        // settled label.
        if (hourSelectedListener != null)
            hourSelectedListener.onHourSelected(this, getCurrentHour());
    }

    public int getCurrentHour() {
        String label = adapter.getItemText(getCurrentItemPosition());
        // The first two characters are parsed, so "07:00" gives 7. An empty list gives an empty
        // label and 0.
        return label.isEmpty() ? 0 : Integer.parseInt(label.substring(0, 2));
    }

    /** Only stores the bounds; updateAdapter lists them. */
    public void setHoursInDay(int minHour, int maxHour) {
        this.minHour = minHour;
        this.maxHour = maxHour;
    }

    public void setHoursStep(int hoursStep) {
        // Steps outside 1 to 23 are ignored and leave the list as it is. A valid step rebuilds the
        // list, and notifyDatasetChanged pulls the current position back into range.
        if (hoursStep > 0 && hoursStep < 24) {
            this.hoursStep = hoursStep;
            updateAdapter();
        }
    }

    /** Kept for the parent picker; the labels stay 24-hour, which getDate reads as the hour of day. */
    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
    }

    public void setOnHourSelectedListener(HourSelectedListener hourSelectedListener) {
        this.hourSelectedListener = hourSelectedListener;
    }
}
