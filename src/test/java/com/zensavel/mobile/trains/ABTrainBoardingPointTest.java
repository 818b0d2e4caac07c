/*
 * Follows a train trip from the Trips tab into its detail screen, then changes its boarding point
 * twice. Each change starts ABTrainBoardingPointScreen for a result, picks a row, and hands the
 * result back to the detail screen with receiveResult. The second pick repeats the first, so the
 * server's answer (and the toast) differs. The test uses its own idle, which advances the clock
 * and sleeps in steps so server calls on other threads get real time. It waits for list adapters
 * and finishing with AppTestSupport.waitFor.
 */
package com.zensavel.mobile.trains;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


/** A train trip opened from the Trips tab: its boarding points listed by the server, one chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ABTrainBoardingPointTest {

    /**
     * AbhiBus.onCreate sets Picasso's singleton, which may be set once a JVM, and each test makes a new
     * Application: the singleton an earlier test left is cleared (before the first test there is none).
     */
    @BeforeClass
    public static void clearPicasso() throws Exception {
        // Without a main looper nothing has run in this JVM yet, so forgetPicasso is not called.
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @After
    public void clearPicassoAfter() throws Exception {
        // Ends the process after each test, which leaves the next test to make a new Application.
        AppTestSupport.endProcess();
    }

    @Before
    public void startServer() throws Exception {
        // Runs before each test so the trip list and boarding points have a server to come from.
        AppTestSupport.startServer();
    }

    @Test
    public void boardingPointShownAndChanged() throws Exception {
        // The test user's train trip (stand-in server), opened from the home screen's Trips tab.
        MainActivity.currentTab = 0;
        // currentTab is a static field set just above, so the home screen opens on the first tab
        // whatever an earlier test left in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        // The user is saved after the home screen is built but before the Trips tab is tapped, so
        // the tab's request is made for this user.
        AppPreferences.getInstance().saveUser(user);
        AppTestSupport.tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).view);
        // This is the private idle, whose loop advances ten 400 ms steps: 4 s of clock time and
        // about 0.5 s of real time.
        idle();
        ViewPager pager = main.findViewById(R.id.trips_container).findViewById(R.id.trips_pager);
        // instantiateItem returns the pager's fragment for page 0; its view holds the trip list.
        ListView trips = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.tripsListView);
        View train = null;
        // The loop stops at the first row whose ticket number matches. If no row matches, train
        // stays null and the tap below fails.
        for (int i = 0; train == null && i < trips.getAdapter().getCount(); i++) {
            View row = AppTestSupport.row(trips, i);
            if ("4512345678".equals(((TextView) AppTestSupport.shown(row, R.id.ticketNumberTextView)).getText().toString())) train = row;
        }
        AppTestSupport.tap(train, R.id.mainLayout);
        // The detail screen is built from the intent the tap started, after the assertion that it
        // names ABTrainsTripDetailScreen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ABTrainsTripDetailScreen.class.getName(), open.getComponent().getClassName());
        ABTrainsTripDetailScreen detail = Robolectric.buildActivity(ABTrainsTripDetailScreen.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        TextView boarding = (TextView) AppTestSupport.shown(screen, R.id.boardingPointTextView);
        assertEquals("Kacheguda", boarding.getText().toString());

        AppTestSupport.tap(screen, R.id.changeBoardingPointTextView);
        // The request is kept so that receiveResult can be given the same intent, which lets the
        // detail screen match the result to its request.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        ABTrainBoardingPointScreen points = Robolectric.buildActivity(ABTrainBoardingPointScreen.class, request.intent).setup().get();
        ListView list = points.findViewById(R.id.boardingPointListView);
        // The adapter is set only once the server's list arrives, so the list is read after that.
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = AppTestSupport.row(list, 1);
        assertEquals("Mahbubnagar (MBNR)", ((TextView) AppTestSupport.shown(row, R.id.stationNameTextView)).getText().toString());
        // Row 1 is the second of the three points. Its name carries the station code in brackets.
        assertEquals("2036-12-31 20:40", ((TextView) AppTestSupport.shown(row, R.id.departureTimeTextView)).getText().toString());

        AppTestSupport.tap(AppTestSupport.row(list, 1));
        // The screen finishes only after its server call for the change returns, so the result is
        // not read before then.
        AppTestSupport.waitFor(points::isFinishing);
        shadowOf(detail).receiveResult(request.intent, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        // After the result, the detail screen shows the station name without the bracketed code.
        assertEquals("Mahbubnagar", ((TextView) AppTestSupport.shown(boarding)).getText().toString());
        assertEquals("Boarding point changed", ShadowToast.getTextOfLatestToast());

        // The same point chosen again: the server answers that it is unchanged.
        AppTestSupport.tap(screen, R.id.changeBoardingPointTextView);
        // A fresh request and screen are used because the first boarding-point screen has
        // finished.
        request = shadowOf(detail).getNextStartedActivityForResult();
        ABTrainBoardingPointScreen again = Robolectric.buildActivity(ABTrainBoardingPointScreen.class, request.intent).setup().get();
        ListView points2 = again.findViewById(R.id.boardingPointListView);
        AppTestSupport.waitFor(() -> points2.getAdapter() != null);
        // Row 1 again, the point just chosen, so the change request repeats the current point.
        AppTestSupport.tap(AppTestSupport.row(points2, 1));
        AppTestSupport.waitFor(again::isFinishing);
        shadowOf(detail).receiveResult(request.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("Boarding point is unchanged", ShadowToast.getTextOfLatestToast());
    }

    /** The list's row at that position among its children on the screen (the list scrolled to it, as a user scrolls). */
    /** Runs the clock in steps, giving the server calls real time between them. */
    private static void idle() throws InterruptedException {
        // Each round advances the main looper 400 ms and then sleeps 50 ms, letting answers from
        // server threads reach the looper before the next round.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
