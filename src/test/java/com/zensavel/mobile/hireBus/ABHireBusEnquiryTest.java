package com.zensavel.mobile.hireBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/**
 * Bus hire from its home screen (opened as ABMainFragment opens it): places, date and hour, a way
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
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @After
    public void clearPicassoAfter() throws Exception {
        clearPicasso();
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

    /** From, to, date and hour, one way point, then the search. */
    private ABHireBusSearchBusActivty searchHyderabadToBangalore() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ABHireBusBookingFragment.class);
        home.putExtra("homeInfo", new Bundle());
        ABHireBusBookingFragment booking = Robolectric.buildActivity(ABHireBusBookingFragment.class, home).setup().get();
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
