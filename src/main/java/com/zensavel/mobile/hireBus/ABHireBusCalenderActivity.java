/*
 * Lets the user choose a start day and hour and, for a round trip, an end day and hour, then
 * returns them to the caller. Dates are kept as yyyy-MM-dd strings, updated by each CalendarView's
 * change listener. Hours arrive from the two hour adapters through the public callbacks. done
 * checks that the needed hours were tapped before it sets the result and finishes.
 */
package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.hireBus.adapter.OnwardTimeAdapter;
import com.zensavel.mobile.hireBus.adapter.ReturnTimeAdapter;
import com.app.abhibus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the start date and hour of a bus hire and, for a round trip, the date and hour it ends.
 * The hour rows are OnwardTimeAdapter and ReturnTimeAdapter, which report a tap through
 * onOnwardHourPicked and onReturnHourPicked. The result holds "startDate", "startTime",
 * "endDate" and "endTime" (dates yyyy-MM-dd, times HH:00).
 */
public class ABHireBusCalenderActivity extends BaseActivity {

    /**
     * One formatter serves both calendars and format(); Locale.US keeps the digits ASCII whatever
     * the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String startDate;
    private String endDate;
    /**
     * An empty string, not null, means no hour has been tapped yet; done tests isEmpty, so these
     * must not become null.
     */
    private String startHour = "";
    private String returnHour = "";
    /**
     * Fixed at launch from the caller's extra and never changed after that.
     */
    private boolean isRoundTrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_calender);
        isRoundTrip = getIntent().getBooleanExtra("isRoundTrip", false);
        ArrayList<String> hours = new ArrayList<>();
        // Builds 24 labels, "00:00" to "23:00", shared by both hour rows.
        for (int h = 0; h < 24; h++) {
            hours.add(String.format(Locale.US, "%02d:00", h));
        }
        CalendarView onwardCalendar = findViewById(R.id.onwardCalendarView);
        // Days before today cannot be picked, while today itself stays selectable.
        onwardCalendar.setMinDate(System.currentTimeMillis());
        // The calendar opens on today and its listener fires only on a change, so startDate holds
        // today until another day is tapped.
        startDate = dateFormat.format(onwardCalendar.getDate());
        onwardCalendar.setOnDateChangeListener((view, year, month, day) -> startDate = format(year, month, day));
        RecyclerView onwardTimes = findViewById(R.id.onwardTimeRecyclerView);
        onwardTimes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // startHour is still "" here, so no hour starts out chosen.
        onwardTimes.setAdapter(new OnwardTimeAdapter("", startHour, hours, this, this));

        View returnLayout = findViewById(R.id.returnLayout);
        // For a one-way trip the return part is hidden but still set up; done ignores its values.
        returnLayout.setVisibility(isRoundTrip ? View.VISIBLE : View.GONE);
        CalendarView returnCalendar = findViewById(R.id.returnCalendarView);
        returnCalendar.setMinDate(System.currentTimeMillis());
        // As the onward date: the day the calendar shows chosen until another is tapped.
        endDate = dateFormat.format(returnCalendar.getDate());
        returnCalendar.setOnDateChangeListener((view, year, month, day) -> endDate = format(year, month, day));
        RecyclerView returnTimes = findViewById(R.id.returnTimeRecyclerView);
        returnTimes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        returnTimes.setAdapter(new ReturnTimeAdapter("", returnHour, hours, this, this));

        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.doneButton).setOnClickListener(v -> done());
    }

    /**
     * CalendarView reports the month zero-based, which Calendar.set also expects, so month 0 is
     * January with no adjustment. Only the date part is printed.
     */
    private String format(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Called by OnwardTimeAdapter on a tap; position and source are not used, and the last hour
     * tapped wins.
     */
    public void onOnwardHourPicked(int position, String hour, String source) {
        startHour = hour;
    }

    public void onReturnHourPicked(int position, String hour, String source) {
        returnHour = hour;
    }

    private void done() {
        if (startHour.isEmpty()) {
            Toast.makeText(this, getString(R.string.hirebus_select_date), Toast.LENGTH_LONG).show();
            return;
        }
        // endDate is already set in onCreate, so in practice this catches a return hour that was
        // never tapped.
        if (isRoundTrip && (endDate == null || returnHour.isEmpty())) {
            Toast.makeText(this, getString(R.string.hirebus_select_return_date), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("startDate", startDate);
        // ":00" is appended to the tapped value before it is returned.
        intent.putExtra("startTime", startHour + ":00");
        // One-way results carry no end extras, so the caller reads those extras as null.
        if (isRoundTrip) {
            intent.putExtra("endDate", endDate);
            intent.putExtra("endTime", returnHour + ":00");
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
