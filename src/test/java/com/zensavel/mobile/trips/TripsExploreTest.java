package com.zensavel.mobile.trips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TripsExploreTest {
    @Test
    public void explore() throws Exception {
        AppTestSupport.startServer();
        String mobile = "98" + (10000000 + new java.util.Random().nextInt(89999999));
        post("app/v52/SignUp", "{\"mobile\":\"" + mobile + "\",\"password\":\"p1\",\"name\":\"Trip Tester\"}");
        stubserver.StubServer.setGatewayPaid(true);
        System.out.println("TOPUP " + post("app/v52/addAbhicash", "{\"key\":\"K" + mobile + "\",\"amount\":\"20000\"}"));
        stubserver.StubServer.setGatewayPaid(false);
        String up = book(mobile, 5, "U3,U4");
        String past = book(mobile, -5, "U1");
        String canc = book(mobile, 6, "U2");
        System.out.println("CANCEL " + post("app/v52/ConfirmCancellation", "{\"ticket_num\":\"" + canc + "\"}"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User user = new User();
        user.setKey("K" + mobile);
        user.setMobileNumber(mobile);
        AppPreferences.getInstance().saveUser(user);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        idle();
        View trips = main.findViewById(R.id.trips_container);
        dump(trips, "");
        TabLayout tt = trips.findViewById(R.id.trips_tab_layout);
        for (int i = 1; i < tt.getTabCount(); i++) { tt.getTabAt(i).select(); idle(); System.out.println("=== TAB " + i); dump(trips, ""); }
        tt.getTabAt(0).select(); idle();
        trips.findViewById(R.id.mainLayout).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        System.out.println("DETAIL " + detail + " " + detail.getExtras());
        Activity d = Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        idle();
        dump(d.getWindow().getDecorView(), "");
    }

    static String book(String mobile, int days, String seats) throws Exception {
        String r = post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + java.time.LocalDate.now().plusDays(days)
                + "\",\"selectedSeats\":\"" + seats + "\",\"key\":\"K" + mobile + "\",\"wallet_check\":\"1\"}");
        System.out.println("BOOK " + r);
        return new org.json.JSONObject(r).getString("ticketNo");
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); Thread.sleep(100); }
    }

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        String id = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " = " + ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    static String post(String call, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
