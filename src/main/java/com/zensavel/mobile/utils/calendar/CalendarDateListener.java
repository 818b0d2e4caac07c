/*
 * A MaterialCalendarView DayViewDecorator that applies one drawable from DrawableIds as the
 * selection background of day cells. The library asks shouldDecorate per day and calls decorate
 * for the matching ones.
 */
package com.zensavel.mobile.utils.calendar;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zensavel.mobile.DrawableIds;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/** Gives every day of a calendar the app's selection background (calender_selector). */
public class CalendarDateListener implements DayViewDecorator {
    /**
     * This context is kept only to load the drawable in decorate.
     */
    private final Context context;

    public CalendarDateListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Every day matches, so the one decorate call's setting covers all cells.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // ContextCompat.getDrawable resolves the resource against the held context each time
        // decorate runs.
        view.setSelectionDrawable(ContextCompat.getDrawable(context, DrawableIds.calender_selector));
    }
}
