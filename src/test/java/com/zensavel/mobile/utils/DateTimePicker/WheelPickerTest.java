/*
 * Tests WheelHourPicker on a real layout. The view is built in a bare Activity, limited to hours
 * 10 to 23 and measured 300 px wide with unbounded height. A listener collects every hour it
 * reports, so each test can check both the current hour and what was reported.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Uses the plain Application, so the app's own application class is not started. NATIVE graphics
 * mode gives the wheel real text measurement and drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelPickerTest {

    private WheelHourPicker hourPicker(List<Integer> picked) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelHourPicker picker = new WheelHourPicker(activity);
        activity.setContentView(picker);
        picker.setOnHourSelectedListener((p, hour) -> picked.add(hour));
        picker.setHoursInDay(10, 23);
        picker.updateAdapter();
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, 300, picker.getMeasuredHeight());
        return picker;
    }

    @Test
    public void theHourWheelListsTheHoursInItsRangeAndReportsTheOneScrolledTo() {
        List<Integer> picked = new ArrayList<>();
        WheelHourPicker picker = hourPicker(picked);
        assertEquals(-1, picker.getSelectedItemPosition());
        // Hours 10 to 23 inclusive make 14 items.
        assertEquals(14, picker.adapter.getItemCount());
        // scrollTo takes an adapter index, found here through the 24-hour label "14:00".
        picker.scrollTo(picker.adapter.getData().indexOf("14:00"));
        assertEquals(14, picker.getCurrentHour());
        assertEquals(List.of(14), picked);
    }

    @Test
    public void draggingTheWheelUpTwoRowsSelectsTheItemTwoRowsOn() {
        List<Integer> picked = new ArrayList<>();
        WheelHourPicker picker = hourPicker(picked);
        // The wheel starts at 10:00; clearing the list drops that report, so only the drag's
        // result is counted.
        picker.scrollTo(0);
        picked.clear();
        // Assumes seven visible rows share the measured height, so dragging up by two row heights
        // should move two items, from 10 to 12.
        int rowHeight = picker.getMeasuredHeight() / 7;
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 600 - 2 * rowHeight, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 600 - 2 * rowHeight, 0));
        // Idling the main looper for 500 ms lets the settle animation run; computeScroll is then
        // called by hand because no draw pass calls it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        picker.computeScroll();
        picker.computeScroll();
        assertEquals(12, picker.getCurrentHour());
        assertEquals(List.of(12), picked);
    }
}
