package com.zensavel.mobile.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The trips jobs from the home screen's Trips tab, against the stand-in server. Each test signs up a
 * user of its own and books its trips through the server (paid from that user's wallet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TripsTest {
    private static int users;
    private String mobile;

    @Before
    public void signUpAUserWithMoney() throws Exception {
        AppTestSupport.startServer();
        mobile = "97" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000);
        post("app/v52/SignUp", "{\"mobile\":\"" + mobile + "\",\"password\":\"trip1\",\"name\":\"Trip Tester\"}");
        StubServer.setGatewayPaid(true);
        try {
            post("app/v52/addAbhicash", "{\"key\":\"K" + mobile + "\",\"amount\":\"20000\"}");
        } finally {
            StubServer.setGatewayPaid(false);
        }
    }

    /** Robolectric keeps static fields between tests; the Application sets Picasso's one instance anew. */
    @After
    public void clearPicasso() throws Exception {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        MainActivity.class.getField("currentTab").setInt(null, 0);
    }

    @Test
    public void tripsTabListsUpcomingPastAndCancelledTrips() throws Exception {
        String upcoming = book(5, "U3,U4");
        String past = book(-5, "U1");
        String cancelled = book(6, "U2");
        post("app/v52/ConfirmCancellation", "{\"ticket_num\":\"" + cancelled + "\"}");

        View trips = openTrips();
        assertEquals(upcoming, text(row(trips, 0, 0), R.id.ticketNumberTextView));
        assertEquals("U3,U4", text(row(trips, 0, 0), R.id.seatSelectionTextView));
        assertEquals(past, text(row(trips, 1, 0), R.id.ticketNumberTextView));
        assertEquals(cancelled, text(row(trips, 2, 0), R.id.ticketNumberTextView));
    }

    @Test
    public void noTripsShowsTheEmptyMessageWhoseButtonGoesHome() throws Exception {
        View trips = openTrips();
        assertEquals(View.VISIBLE, trips.findViewById(R.id.primeFailureLayout).getVisibility());
        assertEquals(trips.getContext().getString(R.string.no_trips_found), text(trips, R.id.primeFailureTitleTextView));
        TextView button = trips.findViewById(R.id.retryButton);
        assertEquals("Book Now", button.getText().toString());
        button.performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void tripDetailsShowTheTicketAndResendIt() throws Exception {
        String ticket = book(4, "L3");
        Activity detail = openDetail(openTrips(), 0);
        assertEquals(ticket, text(detail.getWindow().getDecorView(), R.id.ticketnumberTextView));
        assertEquals("Hyderabad", text(detail.getWindow().getDecorView(), R.id.tripsFromTextView));
        assertEquals("Bangalore", text(detail.getWindow().getDecorView(), R.id.tripsToTextView));

        // The first tap asks where to send it; an address that is neither a mobile nor an e-mail is refused.
        View resend = detail.findViewById(R.id.resendButton);
        resend.performClick();
        TextView to = detail.findViewById(R.id.emailEditText);
        to.setText("12345");
        resend.performClick();
        assertNotNull(to.getError());
        to.setText("trip@example.com");
        resend.performClick();
        AppTestSupport.waitFor(() -> dialogText(detail) != null);
        assertEquals("Ticket sent to trip@example.com", dialogText(detail));
    }

    private MainActivity main;

    /** Opens the home screen signed in as this test's user (as the login screen leaves it) and selects Trips. */
    private View openTrips() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User user = new User();
        user.setKey("K" + mobile);
        user.setMobileNumber(mobile);
        AppPreferences.getInstance().saveUser(user);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        idle();
        return main.findViewById(R.id.trips_container);
    }

    /** The trip detail screen that a tap on the first trip of a tab opens. */
    private Activity openDetail(View trips, int tab) throws Exception {
        row(trips, tab, 0).findViewById(R.id.mainLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return detail;
    }

    /** Row i of tab's page of the trips pager. */
    private static View row(View trips, int tab, int i) throws Exception {
        ((TabLayout) trips.findViewById(R.id.trips_tab_layout)).getTabAt(tab).select();
        idle();
        ViewPager pager = trips.findViewById(R.id.trips_pager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            // The pager lays its current page at the left edge.
            if (page.getLeft() == pager.getScrollX()) {
                ListView list = page.findViewById(R.id.tripsListView);
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private static String dialogText(Activity activity) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    private String book(int days, String seats) throws Exception {
        return new JSONObject(post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + LocalDate.now().plusDays(days)
                + "\",\"selectedSeats\":\"" + seats + "\",\"key\":\"K" + mobile + "\",\"wallet_check\":\"1\"}")).getString("ticketNo");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the clock in steps, giving the server calls real time between them. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        String id = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " = " + ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    private static String post(String call, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.PORT + "/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
