package com.zensavel.mobile.trains;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.datamodel.ABTrip;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/** A train trip (as the trips list opens it): its boarding points listed by the server, one chosen. */
@RunWith(RobolectricTestRunner.class)
public class ABTrainBoardingPointTest {

    /**
     * AbhiBus.onCreate sets Picasso's singleton, which may be set once a JVM, and each test makes a new
     * Application: the singleton an earlier test left is cleared (before the first test there is none).
     */
    @BeforeClass
    public static void clearPicasso() throws Exception {
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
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
    public void boardingPointShownAndChanged() throws Exception {
        ABTrip trip = new ABTrip();
        trip.setBookType("4");
        trip.setTrainName("Kacheguda Express");
        trip.setTrainNo("12785");
        trip.setPnrNumber("4512345678");
        trip.setFromstCode("KCG");
        trip.setTostCode("SBC");
        trip.setJourneyQuota("GN");
        trip.setJourneyClass("SL");
        trip.setDepatureDate("2026-12-31");
        trip.setBoardingPointName("Kacheguda");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ABTrainsTripDetailScreen.class);
        open.putExtra("completeTrip", trip);
        ABTrainsTripDetailScreen detail = Robolectric.buildActivity(ABTrainsTripDetailScreen.class, open).setup().get();
        TextView boarding = detail.findViewById(R.id.boardingPointTextView);
        assertEquals("Kacheguda", boarding.getText().toString());

        detail.findViewById(R.id.changeBoardingPointTextView).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        ABTrainBoardingPointScreen points = Robolectric.buildActivity(ABTrainBoardingPointScreen.class, request.intent).setup().get();
        ListView list = points.findViewById(R.id.boardingPointListView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Mahbubnagar (MBNR)", ((TextView) row.findViewById(R.id.stationNameTextView)).getText().toString());
        assertEquals("2026-12-31 20:40", ((TextView) row.findViewById(R.id.departureTimeTextView)).getText().toString());

        list.performItemClick(row, 1, 1);
        AppTestSupport.waitFor(points::isFinishing);
        shadowOf(detail).receiveResult(request.intent, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        assertEquals("Mahbubnagar", boarding.getText().toString());
    }
}
