/*
 * Drives the bus hire flow end to end under Robolectric, from the home screen's Rentals card
 * through places, dates, way points and the vehicle list to the enquiry and the cancellation
 * policy. Robolectric does not start the activities it is asked to, so each step reads the intent
 * the current activity started and builds the next activity from it. For a pick made for a result,
 * the picking activity is set up and used, and its result is handed back to the caller with
 * receiveResult. The helpers chain this way: searchHyderabadToBangalore uses openFromHome,
 * pickPlace and startNext, and most tests begin from the search screen it returns. Each test is
 * framed by startServer before it and endProcess after it.
 */
package com.zensavel.mobile.hireBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Bus hire from the home screen's Rentals item: places, date and hour (a return for a round trip), a way
 * point, the vehicles of the search with their fare, their details (hospitality) and the enquiry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ABHireBusEnquiryTest {

    /**
     * AbhiBus.onCreate sets Picasso's singleton, which may be set once a JVM, and each test makes a new
     * Application: the singleton an earlier test left is cleared (before the first test there is none).
     */
    @BeforeClass
    public static void clearPicasso() throws Exception {
        // With no main looper yet, no Application has been created in this JVM, so there is
        // nothing to forget.
        if (Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @After
    public void clearPicassoAfter() throws Exception {
        // JUnit runs @After even when the test throws, so a failed test still ends what it started
        // before the next one makes its Application.
        AppTestSupport.endProcess();
    }

    @Before
    public void startServer() throws Exception {
        // This runs before every test, so the server is already up when openFromHome builds
        // MainActivity.
        AppTestSupport.startServer();
    }

    @Test
    public void enquiryForAVehicleOfTheSearch() throws Exception {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        View screen = search.getWindow().getDecorView();
        ListView buses = search.findViewById(R.id.busListView);
        // The search for Hyderabad to Bangalore gives two vehicles, and the other tests rely on
        // rows 0 and 1.
        assertEquals(2, buses.getAdapter().getCount());
        // The cast holds because the adapter's items are the rows' text strings.
        String firstRow = (String) buses.getAdapter().getItem(0);
        AppTestSupport.tap(AppTestSupport.row(buses, 0));
        String fare = ((TextView) AppTestSupport.shown(screen, R.id.fareTextView)).getText().toString();
        // The row text must open with the seat count "40 " and end with the fare shown once the
        // row is tapped. A fare of one character or less fails, so an empty fare or a lone sign is
        // caught. The message carries both strings so that a failure shows them.
        assertTrue(firstRow + " / " + fare, firstRow.startsWith("40 ") && firstRow.endsWith(fare) && fare.length() > 1);

        ((EditText) AppTestSupport.shown(screen, R.id.nameEditText)).setText("Test User");
        ((EditText) AppTestSupport.shown(screen, R.id.mobileEditText)).setText("9000000001");
        // The enquiry is sent in the background, so the confirmation appears only later and is
        // waited for.
        AppTestSupport.tap(screen, R.id.enquiryButton);
        TextView sent = search.findViewById(R.id.enquirySentTextView);
        AppTestSupport.waitFor(() -> sent.getVisibility() == View.VISIBLE);
        // The confirmation repeats the mobile number typed above.
        assertEquals("Thank you, our team will call you on 9000000001", ((TextView) AppTestSupport.shown(sent)).getText().toString());
    }

    @Test
    public void enquiryWithoutANameIsNotSent() throws Exception {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        View screen = search.getWindow().getDecorView();
        // Row 1 is tapped and no name is typed, only the mobile number.
        AppTestSupport.tap(AppTestSupport.row(search.findViewById(R.id.busListView), 1));
        ((EditText) AppTestSupport.shown(screen, R.id.mobileEditText)).setText("9000000001");
        AppTestSupport.tap(screen, R.id.enquiryButton);
        // A refused enquiry gives the details error as a toast, and the sent confirmation stays
        // GONE. It is checked at once, with no wait, because the refusal happens during the tap.
        assertEquals(search.getString(R.string.hirebus_enquiry_details_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.enquirySentTextView).getVisibility());
    }

    @Test
    public void hospitalityShowsTheCancellationPolicy() throws Exception {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        AppTestSupport.tap(AppTestSupport.row(search.findViewById(R.id.busListView), 0));
        AppTestSupport.tap(search.getWindow().getDecorView(), R.id.detailsButton);
        // The details button starts the hospitality screen, and startNext builds it from that
        // started intent.
        Activity hospitality = startNext(search);
        android.widget.LinearLayout policies = hospitality.findViewById(R.id.cancelLayout);
        // The policies arrive in the background and are added as child rows of cancelLayout.
        AppTestSupport.waitFor(() -> policies.getChildCount() > 0);
        // There are two policy rows: the first gives a 90% refund and the second gives 0%.
        assertEquals(2, policies.getChildCount());
        // Each row: the condition and, under the "Refund Percentage" heading, its percentage, both on screen.
        View screen = hospitality.getWindow().getDecorView();
        assertEquals("Refund Percentage", ((TextView) AppTestSupport.shown(screen, R.id.returnAmountTitleTextView)).getText().toString());
        assertEquals("More than 48 hours before start", ((TextView) AppTestSupport.shown(policies.getChildAt(0), R.id.busstarttimeTextView)).getText().toString());
        assertEquals("90%", ((TextView) AppTestSupport.shown(policies.getChildAt(0), R.id.returnamountTextView)).getText().toString());
        assertEquals("0%", ((TextView) AppTestSupport.shown(policies.getChildAt(1), R.id.returnamountTextView)).getText().toString());
    }

    @Test
    public void hospitalityLetsGoOfItsProgressWhenThePolicyComesBackEmpty() throws Throwable {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        AppTestSupport.tap(AppTestSupport.row(search.findViewById(R.id.busListView), 0));
        AppTestSupport.tap(search.getWindow().getDecorView(), R.id.detailsButton);
        // Only inside this block is the answer for that path empty, so the screen has to be
        // started within it.
        AppTestSupport.withEmptyAnswer("rentals/cancelationPolicies", () -> {
            Activity hospitality = startNext(search);
            // The latest dialog right after start-up is the progress the screen shows while the
            // policy loads, so it is caught before the wait.
            Dialog progress = ShadowDialog.getLatestDialog();
            // An empty answer must still close the progress, and no policy rows are added.
            AppTestSupport.waitFor(() -> !progress.isShowing());
            assertEquals(0, ((ViewGroup) hospitality.findViewById(R.id.cancelLayout)).getChildCount());
        });
    }

    @Test
    public void roundTripNeedsItsReturnHourThenListsVehicles() throws Exception {
        ABHireBusBookingFragment booking = openFromHome();
        View form = booking.getWindow().getDecorView();
        pickPlace(booking, R.id.fromTextView, "Hyderabad");
        pickPlace(booking, R.id.toTextView, "Bangalore");
        // Ticking round trip makes the calendar also ask for a return hour before Done is
        // accepted.
        AppTestSupport.tap(form, R.id.roundTripCheckBox);
        AppTestSupport.tap(form, R.id.dateTextView);
        ShadowActivity.IntentForResult dateRequest = shadowOf(booking).getNextStartedActivityForResult();
        ABHireBusCalenderActivity calendar = Robolectric.buildActivity(ABHireBusCalenderActivity.class, dateRequest.intent).setup().get();
        View screen = calendar.getWindow().getDecorView();
        RecyclerView hours = calendar.findViewById(R.id.onwardTimeRecyclerView);
        AppTestSupport.waitFor(() -> hours.getChildCount() > 0);
        // This is the third onward hour, and the date text asserted below shows it as 02:00.
        AppTestSupport.tap(hours.getChildAt(2), R.id.busCapacityTextView);
        // Without the hour of the return the dates are not taken.
        AppTestSupport.tap(screen, R.id.doneButton);
        // Without a return hour, Done only shows the select-return toast and the calendar stays
        // open.
        assertEquals(calendar.getString(R.string.hirebus_select_return_date), ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
        // The return's hour strip and Done lie below the two calendars: scrolled to, as a user scrolls.
        RecyclerView returnHours = (RecyclerView) AppTestSupport.shown(screen, R.id.returnTimeRecyclerView);
        AppTestSupport.waitFor(() -> returnHours.getChildCount() > 0);
        // The last return hour is picked, so the date text ends in a whole hour after the dash.
        AppTestSupport.tap(returnHours.getChildAt(returnHours.getChildCount() - 1), R.id.busCapacityTextView);
        AppTestSupport.tap(screen, R.id.doneButton);
        assertTrue(calendar.isFinishing());
        // The calendar's result is handed back by hand, as in every pick in these tests.
        shadowOf(booking).receiveResult(dateRequest.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        // The pattern reads as some onward date then " 02:00", a dash, then a return date and a
        // two-digit whole hour, for example "... 02:00 - ... 23:00".
        assertTrue(((TextView) AppTestSupport.shown(form, R.id.dateTextView)).getText().toString().matches(".* 02:00 - .* \\d\\d:00"));

        AppTestSupport.tap(form, R.id.searchButton);
        // The booking's search button starts the search activity, so the cast holds.
        ABHireBusSearchBusActivty search = (ABHireBusSearchBusActivty) startNext(booking);
        ListView buses = search.findViewById(R.id.busListView);
        // The adapter is set only when results have come back, so the count is read after that.
        AppTestSupport.waitFor(() -> buses.getAdapter() != null);
        assertEquals(2, buses.getAdapter().getCount());
        assertTrue((String) buses.getAdapter().getItem(0), ((String) buses.getAdapter().getItem(0)).startsWith("40 seats"));
    }

    @Test
    public void aSecondWayPointShowsTheFirstAsThePlaceBeforeIt() throws Exception {
        ABHireBusBookingFragment booking = openFromHome();
        pickPlace(booking, R.id.fromTextView, "Hyderabad");
        AppTestSupport.tap(booking.getWindow().getDecorView(), R.id.wayPointsTextView);
        ShadowActivity.IntentForResult mapRequest = shadowOf(booking).getNextStartedActivityForResult();
        ABHireBusMapActivity map = Robolectric.buildActivity(ABHireBusMapActivity.class, mapRequest.intent).setup().get();
        // The map is passed as the caller, so each picked city is added to its way points in the
        // order picked.
        pickPlace(map, R.id.addWayPointTextView, "Vijayawada");
        pickPlace(map, R.id.addWayPointTextView, "Bangalore");
        RecyclerView rows = map.findViewById(R.id.wayPointsRecyclerView);
        AppTestSupport.waitFor(() -> rows.getChildCount() == 2);
        // The second way point's row shows the first, Vijayawada, as the place before it.
        assertEquals("Vijayawada", ((TextView) AppTestSupport.shown(rows.getChildAt(1), R.id.prvWayPointTextView)).getText().toString());
    }

    /** The Rentals item of the home screen's top row, its label on screen, tapped. */
    static ABHireBusBookingFragment openFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home's option items take a tap a second after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The card is looked for through the whole main container, depth first, by its label text.
        View rentals = optionCard(main.findViewById(R.id.main_container), main.getString(R.string.rentals_tab));
        // Its label is on screen whole: as high as its text, not cut off by the square item.
        TextView label = (TextView) AppTestSupport.shown(rentals, R.id.optionTextView);
        android.graphics.Rect seen = new android.graphics.Rect();
        label.getGlobalVisibleRect(seen);
        // The visible rectangle is as high as the label only if no parent clips it.
        assertEquals(label.getHeight(), seen.height());
        // The text layout's height plus its top and bottom padding must fit in the label, or lines
        // would be cut.
        assertTrue(label.getLayout().getHeight() + label.getTotalPaddingTop() + label.getTotalPaddingBottom() <= label.getHeight());
        AppTestSupport.tap(rentals, R.id.singleTopOptionLayout);
        Intent hire = shadowOf(main).getNextStartedActivity();
        // Other intents started by MainActivity are skipped until the booking one. If none is
        // found, the queue runs empty and hire becomes null, which throws.
        while (!ABHireBusBookingFragment.class.getName().equals(hire.getComponent().getClassName())) {
            hire = shadowOf(main).getNextStartedActivity();
        }
        // setup runs create, start, resume and visible, so the form is laid out and can be tapped.
        return Robolectric.buildActivity(ABHireBusBookingFragment.class, hire).setup().get();
    }

    /** From, to, date and hour, one way point, then the search. */
    static ABHireBusSearchBusActivty searchHyderabadToBangalore() throws Exception {
        ABHireBusBookingFragment booking = openFromHome();
        pickPlace(booking, R.id.fromTextView, "Hyderabad");
        pickPlace(booking, R.id.toTextView, "Bangalore");
        View form = booking.getWindow().getDecorView();
        assertEquals("Hyderabad", ((TextView) AppTestSupport.shown(form, R.id.fromTextView)).getText().toString());

        AppTestSupport.tap(form, R.id.dateTextView);
        ShadowActivity.IntentForResult dateRequest = shadowOf(booking).getNextStartedActivityForResult();
        ABHireBusCalenderActivity calendar = Robolectric.buildActivity(ABHireBusCalenderActivity.class, dateRequest.intent).setup().get();
        RecyclerView hours = calendar.findViewById(R.id.onwardTimeRecyclerView);
        AppTestSupport.waitFor(() -> hours.getChildCount() > 0);
        // The first hour is picked on a one-way trip, so Done is accepted without a return hour.
        AppTestSupport.tap(hours.getChildAt(0), R.id.busCapacityTextView);
        AppTestSupport.tap(calendar.getWindow().getDecorView(), R.id.doneButton);
        shadowOf(booking).receiveResult(dateRequest.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        AppTestSupport.tap(form, R.id.wayPointsTextView);
        ShadowActivity.IntentForResult mapRequest = shadowOf(booking).getNextStartedActivityForResult();
        ABHireBusMapActivity map = Robolectric.buildActivity(ABHireBusMapActivity.class, mapRequest.intent).setup().get();
        pickPlace(map, R.id.addWayPointTextView, "Vijayawada");
        AppTestSupport.tap(map.getWindow().getDecorView(), R.id.doneButton);
        shadowOf(booking).receiveResult(mapRequest.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // With one way point, the form's way point text is just that city.
        assertEquals("Vijayawada", ((TextView) AppTestSupport.shown(form, R.id.wayPointsTextView)).getText().toString());

        AppTestSupport.tap(form, R.id.searchButton);
        ABHireBusSearchBusActivty search = (ABHireBusSearchBusActivty) startNext(booking);
        ListView buses = search.findViewById(R.id.busListView);
        // The search is returned only once its list has an adapter, so callers can read its rows
        // at once.
        AppTestSupport.waitFor(() -> buses.getAdapter() != null);
        return search;
    }

    /** The home screen's option card of that title. */
    private static View optionCard(View view, String title) {
        // A card matches when its id is the option layout and its label equals the title, such as
        // the Rentals string.
        if (view.getId() == R.id.singleTopOptionLayout && title.equals(((TextView) view.findViewById(R.id.optionTextView)).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and is
        // left with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View card = optionCard(((ViewGroup) view).getChildAt(i), title);
            if (card != null) {
                return card;
            }
        }
        // Null means no card matched in this subtree, and the parent loop then goes on to its next
        // child.
        return null;
    }

    /** Taps the view that opens the place search and picks the named city there. */
    static void pickPlace(Activity caller, int viewId, String city) throws Exception {
        AppTestSupport.tap(caller.getWindow().getDecorView(), viewId);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        ABHireBusLocationSearchActivity places = Robolectric.buildActivity(ABHireBusLocationSearchActivity.class, request.intent).setup().get();
        ListView list = places.findViewById(R.id.locationSearchListView);
        // The suggestions arrive in the background, so the list is read only once it has rows.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose station name equals the city is tapped. If none matches, nothing is
            // tapped and the activity keeps its default result, RESULT_CANCELED.
            if (city.equals(((PlaceAutoCompleteModel) list.getAdapter().getItem(i)).getStationName())) {
                AppTestSupport.tap(AppTestSupport.row(list, i));
            }
        }
        // The place activity's own result code and intent go back to the caller, as Android would
        // deliver them to onActivityResult.
        shadowOf(caller).receiveResult(request.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /**
     * Taps the list's row at that position as a user does: the list scrolled to it, the row among the list's
     * children on the screen; the list then clicks its item, as a tap on the row makes it do.
     */
    static Activity startNext(Activity from) throws Exception {
        // This is the most recent intent the activity started that has not yet been read from its
        // queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the component's name. asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
