/*
 * Date picker screen for a journey date, driven by the selection source kept in AppPreferences
 * (onward or return). The selectable range runs from a base date (the server date if known, else
 * the device date) through a configured number of future booking days. In return mode the minimum
 * moves up to the stored journey date. Two quick-pick rows offer the base date and the day after,
 * and a stored date is preselected and highlighted on open. Any pick stores the date in
 * preferences as JDate with result 1000, or as RDate with result 1020 in return mode, then
 * finishes.
 */
package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.calendar.CalendarDateListener;
import com.app.abhibus.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Receives calendar taps through OnDateSelectedListener; the quick-pick rows use their own click
 * listeners set in onCreate.
 */
public class ABCalenderActivity extends BaseActivity implements OnDateSelectedListener {

    private AppPreferences sessionManager;
    private Calendar calendar;
    private TextView todayDateView, todayTitleView, tomorrowDateView, tomorrowTitleView;
    private RelativeLayout tomorrowLayout, todayLayout;
    private MaterialCalendarView calendarView;
    /**
     * selectedDate holds the base date and todayDate the day after it, both as yyyy-MM-dd.
     * originScreen is the "from" intent extra and may be null.
     */
    private String selectedDate, todayDate, originScreen;
    /**
     * todayHighlighted and tomorrowHighlighted tell updateDayHighlight which quick-pick row to
     * emphasize.
     */
    private boolean dateChosen, tomorrowChosen, todayHighlighted, tomorrowHighlighted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abcalender);


        sessionManager = AppPreferences.getInstance();

        // The base-date row is highlighted by default until a stored date says otherwise.
        todayHighlighted = true;
        tomorrowHighlighted = false;
        //onward highlight
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(sessionManager.applyRegularFont(getString(R.string.calendar_title)));
        }

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        todayLayout = (RelativeLayout) findViewById(R.id.todayLayout);
        tomorrowLayout = (RelativeLayout) findViewById(R.id.tomorrowLayout);
        todayTitleView = (TextView) findViewById(R.id.todayTitleTextView);
        todayDateView = (TextView) findViewById(R.id.todayDateTextView);
        tomorrowTitleView = (TextView) findViewById(R.id.tomorrowTitleTextView);
        tomorrowDateView = (TextView) findViewById(R.id.tomorrowDateTextView);

        calendarView.setOnDateChangedListener(this);
        calendar = Calendar.getInstance();


        // The server date replaces the device clock when present, so the range and both quick
        // picks follow the server's day.
        if (sessionManager.getServerDate() != null) {
            calendar = sessionManager.parseCalendar(sessionManager.getServerDate(), "yyyy-MM-dd");
        }

        // These three values are captured once and stay the base date for every later computation,
        // even after calendar itself is moved.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        calendarView.setShowOtherDates(1);
        calendar.set(year, month, day);

        // selectable range: from the current date up to the allowed number of future booking days
        MaterialCalendarView.StateBuilder minDateBuilder = calendarView.state().edit();
        minDateBuilder.setMinimumDate(calendar.getTime());
        minDateBuilder.commit();
        // Calendar is lenient by default, so day plus N rolls over. For example, day 30 of a
        // 31-day month plus "5" becomes day 4 of the next month. getFutureBooking must hold a
        // decimal integer string, since parseInt here sits outside any try.
        calendar.set(year, month, day + Integer.parseInt(sessionManager.getFutureBooking()));
        MaterialCalendarView.StateBuilder maxDateBuilder = calendarView.state().edit();
        maxDateBuilder.setMaximumDate(calendar.getTime());
        maxDateBuilder.commit();

        // The launching intent must carry extras. A missing "from" key leaves originScreen null,
        // and the click handlers then take their non-search branch.
        Bundle bundle = getIntent().getExtras();
        originScreen = bundle.getString("from");
        // Onward mode keeps the range just committed; only return mode narrows it.
        if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
        } else if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
            {
                // JDate is expected as yyyy-MM-dd. On a ParseException the stack trace is printed
                // and the onward range set above stays.
                String jJourney_date = sessionManager.getJDate();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                Date date = null;
                try {
                    date = format.parse(jJourney_date);
                    MaterialCalendarView.StateBuilder returnMinDateBuilder = calendarView.state().edit();
                    returnMinDateBuilder.setMinimumDate(date);
                    returnMinDateBuilder.commit();
                    // Recomputes the same maximum from the base date, so in return mode only the
                    // minimum moves, up to the journey date.
                    calendar.set(year, month, day + Integer.parseInt(sessionManager.getFutureBooking()));
                    MaterialCalendarView.StateBuilder returnMaxDateBuilder = calendarView.state().edit();
                    returnMaxDateBuilder.setMaximumDate(calendar.getTime());
                    returnMaxDateBuilder.commit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        calendarView.addDecorator(new CalendarDateListener(this));

        // getInstance keeps the current time of day, and the date is set to the base date plus
        // one. This calendar is only used when no server date exists.
        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.set(year, month, day + 1);

        // With a server date, the next day comes from addDaysToDate and is parsed and re-formatted
        // to yyyy-MM-dd. If that fails, todayDate stays null and the second row's date label is
        // left unset.
        if (sessionManager.getServerDate() != null) {
            String serverdate = sessionManager.getServerDate();
            String dd = sessionManager.addDaysToDate(serverdate, 1);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Date date = null;
            try {
                date = format.parse(dd);
                todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrowCalendar.getTime());
        }

        Calendar cal2 = Calendar.getInstance();
        // The server date string is used exactly as stored, so later string comparisons against
        // stored dates depend on it being yyyy-MM-dd.
        if (sessionManager.getServerDate() != null) {
            String serverdate = sessionManager.getServerDate();
            selectedDate = serverdate;
        } else {
            selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal2.getTime());
        }
        try {
            String dateOnly;
            String weekDayName;
            if (selectedDate != null) {
                // The date is re-formatted to yyyy-MMM-dd and split on '-' into year, month
                // abbreviation and day, then printed as "Weekday, day Mon, year". For example,
                // parts [Y, Mon, D] with weekday W give "W, D Mon, Y".
                dateOnly = sessionManager.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", selectedDate);
                weekDayName = sessionManager.reformatDate("yyyy-MM-dd", "EEEE", selectedDate);

                String[] dateToCalendar = dateOnly.split("-");
                todayDateView.setText(weekDayName + ", " + dateToCalendar[2] + " " + dateToCalendar[1] + ", " + dateToCalendar[0]);
            }

            if (todayDate != null) {
                String tomorrowDate = sessionManager.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", todayDate);
                String tomorrowName = sessionManager.reformatDate("yyyy-MM-dd", "EEEE", todayDate);

                String[] dateToCal = tomorrowDate.split("-");
                tomorrowDateView.setText(tomorrowName + ", " + dateToCal[2] + " " + dateToCal[1] + ", " + dateToCal[0]);
            }
        } catch (Exception e) {
            // Any failure here leaves the date labels as the layout defines them.
            e.printStackTrace();

        }

        // Applies the default highlight; the block below may change it once a stored date is
        // known.
        updateDayHighlight();

        try {
            // Return mode preselects the stored return date; every other source preselects the
            // stored journey date.
            if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                if (sessionManager.getRDate() != null) {
                    String timeStamp = sessionManager.getRDate();

                    if (timeStamp != null) {
                        // Only a three-part dash-separated value is used. The month is converted
                        // to Calendar's 0-based month, so part "03" becomes 2. Any other shape
                        // falls through to resetToToday.
                        String[] dateToCal = timeStamp.split("-");
                        if (dateToCal.length == 3) {

                            int date1 = Integer.parseInt(dateToCal[2]);
                            int month1 = Integer.parseInt(dateToCal[1]) - 1;
                            int year1 = Integer.parseInt(dateToCal[0]);

                            calendarView.setShowOtherDates(1);
                            calendar.set(year1, month1, date1);
                            calendarView.setSelectedDate(calendar.getTime());
                            // Also moves the calendar view to the month holding the preselected
                            // date.
                            calendarView.setCurrentDate(calendar.getTime());
                            // Textual comparison: a stored date equal to the day after the base
                            // date highlights the second row, one equal to the base date
                            // highlights the first, and any other date leaves neither row
                            // highlighted.
                            if (todayDate.equalsIgnoreCase(timeStamp)) {
                                tomorrowHighlighted = true;
                                todayHighlighted = false;
                            } else if (selectedDate.equalsIgnoreCase(timeStamp)) {
                                tomorrowHighlighted = false;
                                todayHighlighted = true;
                            } else {
                                tomorrowHighlighted = false;
                                todayHighlighted = false;
                            }
                            updateDayHighlight();
                        } else {
                            resetToToday();
                        }
                    } else {
                        resetToToday();
                    }
                } else {
                    resetToToday();
                }
            } else {
                if (sessionManager.getJDate() != null) {
                    // Same preselection as the return branch, using JDate instead of RDate.
                    String timeStamp = sessionManager.getJDate();

                    if (timeStamp != null) {
                        String[] dateToCal = timeStamp.split("-");
                        if (dateToCal.length == 3) {

                            int date1 = Integer.parseInt(dateToCal[2]);
                            int month1 = Integer.parseInt(dateToCal[1]) - 1;
                            int year1 = Integer.parseInt(dateToCal[0]);

                            calendarView.setShowOtherDates(1);
                            calendar.set(year1, month1, date1);
                            calendarView.setSelectedDate(calendar.getTime());
                            calendarView.setCurrentDate(calendar.getTime());
                            if (todayDate.equalsIgnoreCase(timeStamp)) {
                                tomorrowHighlighted = true;
                                todayHighlighted = false;
                            } else if (selectedDate.equalsIgnoreCase(timeStamp)) {
                                tomorrowHighlighted = false;
                                todayHighlighted = true;
                            } else {
                                tomorrowHighlighted = false;
                                todayHighlighted = false;
                            }
                            updateDayHighlight();
                        } else {
                            resetToToday();
                        }
                    } else {
                        resetToToday();
                    }
                } else {
                    resetToToday();
                }
            }
        } catch (Exception e) {
            // Any exception from the preselection, for example a non-numeric date part in
            // parseInt, lands here. Whatever selection and highlight were already applied remain.
            e.printStackTrace();
            resetToToday();
        }


        // Picking the base-date row returns selectedDate: JDate with result 1000 for onward and
        // unknown sources, RDate with result 1020 for return. The launching intent itself is
        // passed back as the result data.
        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //onward highlight
                if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
                    // Both the search-screen path and the other onward path end by storing JDate
                    // and returning 1000.
                    if (originScreen != null && originScreen.equalsIgnoreCase("ABSearchBusActivityNew")) {
                        todayHighlighted = true;
                        tomorrowHighlighted = false;
                        updateDayHighlight();
                        dateChosen = true;
                        Bundle result = new Bundle();
                        result.putString("selected_date", selectedDate);

                        Intent resultIntent = getIntent();

                        if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                            sessionManager.setRDate(selectedDate);
                            setResult(1020, resultIntent);
                        } else {
                            sessionManager.setJDate(selectedDate);

                            setResult(1000, resultIntent);
                        }
                        finish();
                    } else {
                        todayHighlighted = true;
                        tomorrowHighlighted = false;
                        updateDayHighlight();
                        dateChosen = true;
                        Bundle result = new Bundle();
                        result.putString("selected_date", selectedDate);
                        Intent resultIntent = getIntent();
                        sessionManager.setJDate(selectedDate);

                        setResult(1000, resultIntent);
                        finish();
                    }
                } else if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                    // In return mode the base date is accepted only when daysBetween gives 0 or
                    // more; otherwise the click does nothing and the screen stays open.
                    long days = sessionManager.daysBetween(sessionManager.getJDate(), selectedDate);

                    if (days > -1) {
                        todayHighlighted = true;
                        tomorrowHighlighted = false;
                        updateDayHighlight();
                        dateChosen = true;
                        Bundle result = new Bundle();
                        result.putString("selected_date", selectedDate);
                        Intent resultIntent = getIntent();

                        if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                            sessionManager.setRDate(selectedDate);
                            setResult(1020, resultIntent);
                        } else {
                            sessionManager.setJDate(selectedDate);

                            setResult(1000, resultIntent);
                        }
                        finish();
                    }
                } else {
                    // Reached when the source is null or neither onward nor return. The return
                    // check below then fails, so JDate and 1000 are used.
                    todayHighlighted = true;
                    tomorrowHighlighted = false;
                    updateDayHighlight();
                    dateChosen = true;
                    Bundle result = new Bundle();
                    result.putString("selected_date", selectedDate);
                    Intent resultIntent = getIntent();

                    if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                        sessionManager.setRDate(selectedDate);
                        setResult(1020, resultIntent);
                    } else {
                        sessionManager.setJDate(selectedDate);

                        setResult(1000, resultIntent);
                    }
                    finish();
                }
            }
        });


        // Mirrors the base-date row but returns todayDate, the day after the base date. When the
        // source is null or unrecognized, this click does nothing, unlike the base-date row.
        tomorrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
                    if (originScreen != null && originScreen.equalsIgnoreCase("ABSearchBusActivityNew")) {
                        tomorrowHighlighted = true;
                        todayHighlighted = false;
                        updateDayHighlight();
                        tomorrowChosen = true;
                        Bundle result = new Bundle();
                        result.putString("selected_date", todayDate);
                        Intent resultIntent = getIntent();

                        if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                            sessionManager.setRDate(todayDate);
                            setResult(1020, resultIntent);
                        } else {
                            sessionManager.setJDate(todayDate);

                            setResult(1000, resultIntent);
                        }
                        finish();
                    } else {
                        tomorrowHighlighted = true;
                        todayHighlighted = false;
                        updateDayHighlight();
                        tomorrowChosen = true;
                        Bundle result = new Bundle();
                        result.putString("selected_date", todayDate);
                        Intent resultIntent = getIntent();

                        sessionManager.setJDate(todayDate);

                        setResult(1000, resultIntent);
                        finish();
                    }
                } else if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                    // Same guard as the base-date row: the day after is refused when daysBetween
                    // from the journey date is negative.
                    long days1 = sessionManager.daysBetween(sessionManager.getJDate(), todayDate);
                    if (days1 > -1) {
                        tomorrowHighlighted = true;
                        todayHighlighted = false;
                        updateDayHighlight();
                        tomorrowChosen = true;
                        Bundle result = new Bundle();
                        result.putString("selected_date", todayDate);
                        Intent resultIntent = getIntent();

                        if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                            sessionManager.setRDate(todayDate);
                            setResult(1020, resultIntent);
                        } else {
                            sessionManager.setJDate(todayDate);
                            setResult(1000, resultIntent);
                        }
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Both rows are first reset to the normal background and light typeface, then at most one is
     * emphasized. If both flags were true, the else-if would favor the base-date row.
     */
    private void updateDayHighlight() {
        tomorrowLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.normal_background_layout));
        todayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.normal_background_layout));
        todayTitleView.setTypeface(sessionManager.getLightTypeface());
        todayDateView.setTypeface(sessionManager.getLightTypeface());
        tomorrowTitleView.setTypeface(sessionManager.getLightTypeface());
        tomorrowDateView.setTypeface(sessionManager.getLightTypeface());

        if (todayHighlighted) {
            todayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.highilited_baground_layout));
            todayTitleView.setTypeface(sessionManager.getRegularTypeface());
            todayDateView.setTypeface(sessionManager.getRegularTypeface());
        } else if (tomorrowHighlighted) {
            tomorrowLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.highilited_baground_layout));
            tomorrowTitleView.setTypeface(sessionManager.getRegularTypeface());
            tomorrowDateView.setTypeface(sessionManager.getRegularTypeface());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes back the same way as the Back key, without setting a result here, so a
        // caller sees no date picked unless a result was set earlier.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called for a tap on any enabled day in the range. The result is stored and returned exactly
     * as by the quick-pick rows, with no daysBetween check, since in return mode the minimum date
     * already excludes earlier days.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        // A null date is ignored and the screen stays open.
        if (date != null) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // This local value shadows the selectedDate field, so the field keeps the base date.
            String selectedDate = formatter.format(date.getDate());

            Bundle result = new Bundle();
            result.putString("selected_date", selectedDate);
            Intent resultIntent = getIntent();
            if (sessionManager.getSourceOfSelection() != null && sessionManager.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                sessionManager.setRDate(selectedDate);
                setResult(1020, resultIntent);
            } else {
                sessionManager.setJDate(selectedDate);
                setResult(1000, resultIntent);
            }
            finish();
        }
    }

    /**
     * Only replaces the calendar field with the device's current date and time; labels, highlights
     * and the calendar view's selection are left as they were.
     */
    private void resetToToday() {
        calendar = Calendar.getInstance();

    }

}
