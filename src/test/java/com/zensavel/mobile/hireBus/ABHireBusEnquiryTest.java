package com.zensavel.mobile.hireBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Bus hire from the home screen's bus hire card: places, date and hour, a way
 * point, the vehicles of the search with their fare, their details (hospitality) and the enquiry.
 */
@RunWith(RobolectricTestRunner.class)
public class ABHireBusEnquiryTest {

    /**
     * AbhiBus.onCreate sets Picasso's singleton, which may be set once a JVM, and each test makes a new
     * Application: the singleton an earlier test left is cleared (before the first test there is none).
     */
    @BeforeClass
    public static void clearPicasso() throws Exception {
        if (Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @After
    public void clearPicassoAfter() throws Exception {
        clearPicasso();
        MainActivity.currentTab = 0;
    }

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void enquiryForAVehicleOfTheSearch() throws Exception {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        ListView buses = search.findViewById(R.id.busListView);
        assertEquals(2, buses.getAdapter().getCount());
        String firstRow = (String) buses.getAdapter().getItem(0);
        buses.performItemClick(null, 0, 0);
        String fare = ((TextView) search.findViewById(R.id.fareTextView)).getText().toString();
        assertTrue(firstRow + " / " + fare, firstRow.startsWith("40 ") && firstRow.endsWith(fare) && fare.length() > 1);

        ((EditText) search.findViewById(R.id.nameEditText)).setText("Test User");
        ((EditText) search.findViewById(R.id.mobileEditText)).setText("9000000001");
        search.findViewById(R.id.enquiryButton).performClick();
        TextView sent = search.findViewById(R.id.enquirySentTextView);
        AppTestSupport.waitFor(() -> sent.getVisibility() == View.VISIBLE);
        assertEquals("Thank you, our team will call you on 9000000001", sent.getText().toString());
    }

    @Test
    public void enquiryWithoutANameIsNotSent() throws Exception {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        ((ListView) search.findViewById(R.id.busListView)).performItemClick(null, 1, 1);
        ((EditText) search.findViewById(R.id.mobileEditText)).setText("9000000001");
        search.findViewById(R.id.enquiryButton).performClick();
        assertEquals(search.getString(R.string.hirebus_enquiry_details_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.enquirySentTextView).getVisibility());
    }

    @Test
    public void hospitalityShowsTheCancellationPolicy() throws Exception {
        ABHireBusSearchBusActivty search = searchHyderabadToBangalore();
        ((ListView) search.findViewById(R.id.busListView)).performItemClick(null, 0, 0);
        search.findViewById(R.id.detailsButton).performClick();
        Activity hospitality = startNext(search);
        android.widget.LinearLayout policies = hospitality.findViewById(R.id.cancelLayout);
        AppTestSupport.waitFor(() -> policies.getChildCount() > 0);
        assertEquals(2, policies.getChildCount());
        assertEquals(View.VISIBLE, hospitality.findViewById(R.id.cancelationComplteLayout).getVisibility());
    }

    @Test
    public void roundTripNeedsItsReturnHour() throws Exception {
        ABHireBusBookingFragment booking = openFromHome();
        booking.findViewById(R.id.roundTripCheckBox).performClick();
        booking.findViewById(R.id.dateTextView).performClick();
        ABHireBusCalenderActivity calendar = Robolectric.buildActivity(ABHireBusCalenderActivity.class,
                shadowOf(booking).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.returnLayout).getVisibility());
        RecyclerView hours = calendar.findViewById(R.id.onwardTimeRecyclerView);
        AppTestSupport.waitFor(() -> hours.getChildCount() > 0);
        hours.getChildAt(0).findViewById(R.id.busCapacityTextView).performClick();
        calendar.findViewById(R.id.doneButton).performClick();
        assertEquals(calendar.getString(R.string.hirebus_select_return_date), ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }

    /** The home screen's bus hire card tapped. */
    private static ABHireBusBookingFragment openFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home's option cards take a tap a second after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        optionCard(main.findViewById(R.id.main_container), main.getString(R.string.rentals_tab)).performClick();
        Intent hire = shadowOf(main).getNextStartedActivity();
        while (!ABHireBusBookingFragment.class.getName().equals(hire.getComponent().getClassName())) {
            hire = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ABHireBusBookingFragment.class, hire).setup().get();
    }

    /** From, to, date and hour, one way point, then the search. */
    private ABHireBusSearchBusActivty searchHyderabadToBangalore() throws Exception {
        ABHireBusBookingFragment booking = openFromHome();
        pickPlace(booking, R.id.fromTextView, "Hyderabad");
        pickPlace(booking, R.id.toTextView, "Bangalore");
        assertEquals("Hyderabad", ((TextView) booking.findViewById(R.id.fromTextView)).getText().toString());

        booking.findViewById(R.id.dateTextView).performClick();
        ShadowActivity.IntentForResult dateRequest = shadowOf(booking).getNextStartedActivityForResult();
        ABHireBusCalenderActivity calendar = Robolectric.buildActivity(ABHireBusCalenderActivity.class, dateRequest.intent).setup().get();
        RecyclerView hours = calendar.findViewById(R.id.onwardTimeRecyclerView);
        AppTestSupport.waitFor(() -> hours.getChildCount() > 0);
        hours.getChildAt(0).findViewById(R.id.busCapacityTextView).performClick();
        calendar.findViewById(R.id.doneButton).performClick();
        shadowOf(booking).receiveResult(dateRequest.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        booking.findViewById(R.id.wayPointsTextView).performClick();
        ShadowActivity.IntentForResult mapRequest = shadowOf(booking).getNextStartedActivityForResult();
        ABHireBusMapActivity map = Robolectric.buildActivity(ABHireBusMapActivity.class, mapRequest.intent).setup().get();
        pickPlace(map, R.id.addWayPointTextView, "Vijayawada");
        map.findViewById(R.id.doneButton).performClick();
        shadowOf(booking).receiveResult(mapRequest.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("Vijayawada", ((TextView) booking.findViewById(R.id.wayPointsTextView)).getText().toString());

        booking.findViewById(R.id.searchButton).performClick();
        ABHireBusSearchBusActivty search = (ABHireBusSearchBusActivty) startNext(booking);
        ListView buses = search.findViewById(R.id.busListView);
        AppTestSupport.waitFor(() -> buses.getAdapter() != null);
        return search;
    }

    /** The home screen's option card of that title. */
    private static View optionCard(View view, String title) {
        if (view.getId() == R.id.singleOptionCardLayout && title.equals(((TextView) view.findViewById(R.id.optionTextView)).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View card = optionCard(((ViewGroup) view).getChildAt(i), title);
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    /** Taps the view that opens the place search and picks the named city there. */
    private static void pickPlace(Activity caller, int viewId, String city) throws Exception {
        caller.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        ABHireBusLocationSearchActivity places = Robolectric.buildActivity(ABHireBusLocationSearchActivity.class, request.intent).setup().get();
        ListView list = places.findViewById(R.id.locationSearchListView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (city.equals(((PlaceAutoCompleteModel) list.getAdapter().getItem(i)).getStationName())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(caller).receiveResult(request.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    private static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
