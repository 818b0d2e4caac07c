/*
 * Drives MainActivity's home screen under Robolectric as a user would. Each test gets the home
 * screen from home(), taps views inside homeView, and reads the intent the home screen started
 * with next. It then builds that screen from the intent, acts on it, and hands its result back
 * with back. The home screen only sees a city or date choice once back delivers it, so a choice is
 * always pick (or building the calendar from its intent), then the action, then back. Because the
 * tests extend StartSupport, each one runs against a freshly started server and ends the process
 * afterwards.
 */
package com.zensavel.mobile.start;

import static com.zensavel.mobile.AppTestSupport.shownText;
import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.nextOrNull;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.tap;
import static com.zensavel.mobile.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The home screen's bus search: cities from the city screen, a date from the calendar, swap, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSearchTest extends StartSupport {

    @Test
    public void searchTakesCitiesFromTheListAndPopularADateAndSwaps() throws Exception {
        // home() has already idled the main looper, so the server's first answer is in before the
        // day strip is read.
        MainActivity main = home();
        // The server's first answer came before the day strip was built: the strip starts at today.
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), dayShown(main));
        // From: typed and picked from the matching list, where each city is listed once.
        Activity cities = pick(main, R.id.sourceLayout);
        ((SearchView) shown(cities.getWindow().getDecorView(), R.id.searchView)).setQuery("hy", false);
        // Idling lets the search view's filter run; without it the list would still hold every
        // city and the count below would be wrong.
        idle();
        ListView matches = (ListView) shown(cities.getWindow().getDecorView(), R.id.cityList_view);
        // Exactly one row for the query "hy". A city listed twice would give a count of 2.
        assertEquals(1, matches.getCount());
        tap(row(matches, 0));
        // The city screen's own launching intent is passed so that receiveResult matches the
        // request the home screen made.
        back(main, cities, cities.getIntent());
        // To: the second of the popular cities (row 2 under the header).
        cities = pick(main, R.id.destinationLayout);
        // Row 0 of the expandable list is the group header, so row 2 is the second city under it.
        tap(row((ExpandableListView) shown(cities.getWindow().getDecorView(), R.id.expandableCityListView), 2));
        back(main, cities, cities.getIntent());
        // Both labels are joined with "|" so that one assertion checks both the cities and their
        // order.
        assertEquals("Hyderabad|Bangalore", shownText(main, R.id.sourceTextView) + "|" + shownText(main, R.id.destinationTextView));

        // The swap button exchanges the two labels; the assertion below expects them reversed.
        tap(homeView(main), R.id.twowayImageView);
        assertEquals("Bangalore|Hyderabad", shownText(main, R.id.sourceTextView) + "|" + shownText(main, R.id.destinationTextView));

        tap(homeView(main), R.id.lrt_onward_monthyear);
        // The intent is kept because back must be given the same intent that opened the calendar.
        Intent open = next(main, ABCalenderActivity.class);
        Activity calendar = Robolectric.buildActivity(ABCalenderActivity.class, open).setup().get();
        // The clicked day and the expected date come from the same Calendar, so they always agree.
        // Adding 5 to, say, the 28th of a 30-day month rolls over to the 3rd of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        ((MaterialCalendarView) shown(calendar.getWindow().getDecorView(), R.id.calendarView)).onDateClicked(CalendarDay.from(day));
        back(main, calendar, open);

        tap(homeView(main), R.id.searchButton);
        // The search screen receives its query as a serialized ABSearchBundle under "searchBundle"
        // in the "searchInfo" bundle extra. Its onward-journey data carries the ids, names and
        // date.
        ABSearchData search = ((ABSearchBundle) next(main, ABSearchBusActivityNew.class).getBundleExtra("searchInfo")
                .getSerializable("searchBundle")).getOnwardJourneyAbSearchData();
        // After the swap Bangalore is the source. The date is formatted yyyy-MM-dd in Locale.US,
        // so the expected text does not depend on the machine's locale.
        assertEquals("7 Bangalore 3 Hyderabad " + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
                search.getSourceId() + " " + search.getSourceName() + " " + search.getDestinationId() + " "
                        + search.getDestinationName() + " " + search.getJDate());
    }

    @Test
    public void dayStripStaysWhenTheServersFirstAnswerComesAfterIt() throws Exception {
        MainActivity main;
        // A slow server: it answers nothing while the test holds it, so the strip is built first.
        synchronized (StubServer.class) {
            // Building the activity while the StubServer class lock is held keeps the home
            // screen's first request waiting.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // One second of main-looper time lets layout and the day strip's construction run
            // while no answer can arrive.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The strip is read here only to reach it before the server answers; the value is not
            // checked until the lock is released.
            dayShown(main);
        }
        // Leaving the synchronized block frees the server. Idling lets its late answer be
        // processed, and the assertion checks that the answer left the strip starting at today.
        idle();
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), dayShown(main));
    }

    @Test
    public void searchRefusesNoCityAndTheSameCityTwice() throws Exception {
        MainActivity main = home();
        // With no city chosen, search must stop at the source check and show source_validation.
        tap(homeView(main), R.id.searchButton);
        assertEquals(main.getString(R.string.source_validation), shownText(main, R.id.errorTextView));

        // Both layouts get row 1, the first city under the header, so source and destination end
        // up the same.
        for (int layout : new int[]{R.id.sourceLayout, R.id.destinationLayout}) {
            Activity cities = pick(main, layout);
            tap(row((ExpandableListView) shown(cities.getWindow().getDecorView(), R.id.expandableCityListView), 1));
            back(main, cities, cities.getIntent());
        }
        tap(homeView(main), R.id.searchButton);
        assertEquals(main.getString(R.string.samesourceanddestination_validation), shownText(main, R.id.errorTextView));
        // nextOrNull returns null here, which shows that the refused search started no search
        // screen.
        assertNull(nextOrNull(main, ABSearchBusActivityNew.class));
    }

    static View homeView(Activity main) {
        // Taps are scoped to the home tab's container so that ids repeated in other tabs are not
        // matched.
        return main.findViewById(R.id.main_container);
    }

    /** The first day the home screen's day strip shows. */
    static String dayShown(Activity main) {
        // The lookup is scoped to lrt_onward_journey, so any other tv_date on the screen is
        // ignored.
        return ((TextView) shown(main.findViewById(R.id.lrt_onward_journey), R.id.tv_date)).getText().toString();
    }

    static Activity pick(Activity main, int layout) throws Exception {
        // The tap makes the home screen start the city screen, and next returns that intent, which
        // the screen is then built from.
        tap(homeView(main), layout);
        Activity cities = Robolectric.buildActivity(ABRightNavigationFragmentNew.class, next(main, ABRightNavigationFragmentNew.class)).setup().get();
        // Idling lets the city screen fill its lists before the caller searches or taps rows.
        idle();
        return cities;
    }

    /** Hands the screen's result back to the home screen, as the system does when it finishes. */
    static void back(Activity main, Activity screen, Intent opened) throws Exception {
        // The home screen receives the screen's result code and result intent, paired with the
        // intent it opened, as an activity result. Idling then lets it redraw the labels.
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
