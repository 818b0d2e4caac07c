package com.zensavel.mobile.start;

import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.nextOrNull;
import static com.zensavel.mobile.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;

import com.app.abhibus.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.fragments.ABCalenderActivity;
import com.zensavel.mobile.fragments.ABRightNavigationFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The home screen's bus search: cities from the city screen, a date from the calendar, swap, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSearchTest extends StartSupport {

    @Test
    public void searchTakesCitiesFromTheListAndPopularADateAndSwaps() throws Exception {
        MainActivity main = home();
        // From: typed and picked from the matching list.
        Activity cities = pick(main, R.id.sourceLayout);
        ((SearchView) cities.findViewById(R.id.searchView)).setQuery("hy", false);
        ((ListView) cities.findViewById(R.id.cityList_view)).performItemClick(null, 0, 0);
        back(main, cities, cities.getIntent());
        // To: the second of the popular cities (row 2 under the header).
        cities = pick(main, R.id.destinationLayout);
        ((ExpandableListView) cities.findViewById(R.id.expandableCityListView)).performItemClick(null, 2, 0);
        back(main, cities, cities.getIntent());
        assertEquals("Hyderabad|Bangalore", text(main, R.id.sourceTextView) + "|" + text(main, R.id.destinationTextView));

        main.findViewById(R.id.twowayImageView).performClick();
        assertEquals("Bangalore|Hyderabad", text(main, R.id.sourceTextView) + "|" + text(main, R.id.destinationTextView));

        main.findViewById(R.id.lrt_onward_monthyear).performClick();
        Intent open = next(main, ABCalenderActivity.class);
        Activity calendar = Robolectric.buildActivity(ABCalenderActivity.class, open).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).onDateClicked(CalendarDay.from(day));
        back(main, calendar, open);

        main.findViewById(R.id.searchButton).performClick();
        ABSearchData search = ((ABSearchBundle) next(main, ABSearchBusActivityNew.class).getBundleExtra("searchInfo")
                .getSerializable("searchBundle")).getOnwardJourneyAbSearchData();
        assertEquals("7 Bangalore 3 Hyderabad " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
                search.getSourceId() + " " + search.getSourceName() + " " + search.getDestinationId() + " "
                        + search.getDestinationName() + " " + search.getJDate());
    }

    @Test
    public void searchRefusesNoCityAndTheSameCityTwice() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.searchButton).performClick();
        assertEquals(main.getString(R.string.source_validation), text(main, R.id.errorTextView));

        for (int layout : new int[]{R.id.sourceLayout, R.id.destinationLayout}) {
            Activity cities = pick(main, layout);
            ((ExpandableListView) cities.findViewById(R.id.expandableCityListView)).performItemClick(null, 1, 0);
            back(main, cities, cities.getIntent());
        }
        main.findViewById(R.id.searchButton).performClick();
        assertEquals(main.getString(R.string.samesourceanddestination_validation), text(main, R.id.errorTextView));
        assertNull(nextOrNull(main, ABSearchBusActivityNew.class));
    }

    static Activity pick(Activity main, int layout) throws Exception {
        main.findViewById(layout).performClick();
        Activity cities = Robolectric.buildActivity(ABRightNavigationFragmentNew.class, next(main, ABRightNavigationFragmentNew.class)).setup().get();
        idle();
        return cities;
    }

    /** Hands the screen's result back to the home screen, as the system does when it finishes. */
    static void back(Activity main, Activity screen, Intent opened) throws Exception {
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
