package com.zensavel.mobile.hotels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotelScratchTest {
    @Before
    public void server() throws Exception { AppTestSupport.startServer(); }
    @After
    public void forget() throws Exception { AppTestSupport.forgetPicasso(); }

    static void dump(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println("TEXT " + (v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId())) + " = " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); Thread.sleep(100); }
    }

    static String post(String call, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static void rows(ListView lv) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            System.out.println("ROW " + i + " " + ((TextView) r.findViewById(R.id.hotelNameTextView)).getText() + " " + ((TextView) r.findViewById(R.id.hotelPriceTextview)).getText());
        }
    }

    @Test
    public void explore() throws Exception {
        Activity details = HotelsTest.openDetails();
        details.findViewById(R.id.selectRoomTypeButton).performClick();
        HotelsTest.all(details.getWindow().getDecorView(), R.id.roomTypeSelectButton).get(0).performClick();
        details.findViewById(R.id.continueButton).performClick();
        Activity guests = HotelsTest.start(shadowOf(details).getNextStartedActivity());
        AppTestSupport.waitFor(() -> "Deluxe".equals(HotelsTest.text(guests.getWindow().getDecorView(), R.id.roomTypeTextView)));
        ((EditText) guests.findViewById(R.id.fullNameEditText)).setText("Ravi Kumar");
        ((EditText) guests.findViewById(R.id.emailEditText)).setText("ravi@example.com");
        ((EditText) guests.findViewById(R.id.mobileEditText)).setText("9000000711");
        guests.findViewById(R.id.payAtHotelImageview).performClick();
        System.out.println("PROCEED " + guests.findViewById(R.id.passengerInfoButton).isEnabled() + " " + HotelsTest.text(guests.getWindow().getDecorView(), R.id.passengerInfoButton));
        guests.findViewById(R.id.sendOTPButton).performClick();
        idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d == null ? "" : d.isShowing()));
        String otp = stubserver.StubServer.lastOtp("9000000711");
        System.out.println("OTP " + otp);
        ((EditText) d.findViewById(R.id.inputOtp)).setText(otp);
        d.findViewById(R.id.btn_verify_otp).performClick();
        idle();
        android.app.Dialog ok = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("OK " + ok);
        dump(ok.getWindow().getDecorView());
        if (ok instanceof android.app.AlertDialog) ((android.app.AlertDialog) ok).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("PROCEED " + guests.findViewById(R.id.passengerInfoButton).isEnabled() + " " + HotelsTest.text(guests.getWindow().getDecorView(), R.id.passengerInfoButton));
        shadowOf(guests).clearNextStartedActivities();
        guests.findViewById(R.id.passengerInfoButton).performClick();
        idle();
        Intent c = shadowOf(guests).getNextStartedActivity();
        System.out.println("CONF " + c);
        Activity conf = HotelsTest.start(c);
        idle();
        System.out.println("---- confirmation");
        dump(conf.getWindow().getDecorView());
    }
}
