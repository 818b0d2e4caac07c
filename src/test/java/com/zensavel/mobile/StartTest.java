package com.zensavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start as the program runs it: the manifest's launcher (the splash) opens the home screen,
 * which holds the five bottom tabs, each showing its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private static final int PORT = Integer.getInteger("abhibus.port", 18080);

    @Before
    public void startServer() throws Exception {
        System.setProperty("abhibus.baseUrl", "http://127.0.0.1:" + PORT);
        StubServer.start(PORT);
    }

    /**
     * Each test is a new start of the program and of the server (seeded afresh): the Application
     * sets Picasso's one instance anew, and the home screen's static tab starts at home again.
     */
    @After
    public void endProcess() throws Exception {
        StubServer.stop();
        Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Class.forName("com.zensavel.mobile.MainActivity").getField("currentTab").setInt(null, 0);
    }

    @Test
    public void splashOpensHomeWhichShowsItsHelpOnce() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        Intent home = idleAndNext(splash);
        assertEquals("com.zensavel.mobile.MainActivity", home.getComponent().getClassName());

        Activity main = start(home);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabCount());
        Intent help = idleAndNext(main);
        assertEquals("com.zensavel.mobile.FullScreenActivity", help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("homescreen_help", false));

        // The help is shown on the first visit only.
        assertNull(idleAndNext(start(home)));
    }

    @Test
    public void eachBottomTabShowsItsScreen() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity"));
        Activity main = start(home);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        int[] containers = {R.id.main_container, R.id.trips_container, R.id.prime_container,
                R.id.abhicashshowcase_container, R.id.chat_container};
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.getTabAt(tab).select();
            idleAndNext(main);
            for (int i = 0; i < containers.length; i++) {
                assertEquals("tab " + tab + " container " + i, i == tab ? View.VISIBLE : View.GONE,
                        main.findViewById(containers[i]).getVisibility());
            }
        }
    }

    @Test
    public void walletTabShowsTheSignedInUsersBalance() throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        // Signed in as the login screen leaves it: the user with the server's key is saved.
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        idleAndNext(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.abhicash_container).getVisibility());
        assertEquals("\u20b93000.00", ((TextView) main.findViewById(R.id.abhicashAmountTextView)).getText().toString());
    }

    @Test
    public void tripsTabListsTheTicketBookedAndOpensItsDetails() throws Exception {
        // A ticket of the signed-in user, paid from the wallet (booked through the server's booking call).
        String ticket = new org.json.JSONObject(post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + java.time.LocalDate.now().plusDays(3)
                + "\",\"selectedSeats\":\"L2\",\"key\":\"K9000000001\",\"wallet_check\":\"1\"}")).getString("ticketNo");
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        idleAndNext(main);
        View trips = main.findViewById(R.id.trips_container);
        assertEquals(ticket, ((TextView) trips.findViewById(R.id.ticketNumberTextView)).getText().toString());
        assertEquals("Hyderabad", ((TextView) trips.findViewById(R.id.tripsFromTextView)).getText().toString());

        // The trip opens its details, the journey date written out as "dd MMM yyyy".
        trips.findViewById(R.id.mainLayout).performClick();
        Activity detail = start(shadowOf(main).getNextStartedActivity());
        idleAndNext(detail);
        assertEquals(ticket, ((TextView) detail.findViewById(R.id.ticketnumberTextView)).getText().toString());
        assertEquals("L2", ((TextView) detail.findViewById(R.id.seatNosTextView)).getText().toString());
        String day = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(
                java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(3)));
        assertTrue(((TextView) detail.findViewById(R.id.dateTextView)).getText().toString().startsWith(day));
    }

    private static String post(String call, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + PORT + "/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the clock 4 s in steps, giving the server calls real time between them. */
    private static Intent idleAndNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
