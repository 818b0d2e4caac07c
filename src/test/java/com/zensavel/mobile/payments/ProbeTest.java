package com.zensavel.mobile.payments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.app.abhibus.R;
import com.google.gson.Gson;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.*;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        AppTestSupport.startServer();
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
    }

    @Test
    public void probe() throws Exception {
        ABPaymentCardResponse[] cards = new ABPaymentCardResponse[1];
        ABConnectionManager.getInstance().getPaymentCardInfoCommon("abhibus", new ABConnectionManager.PaymentCardCallback() {
            public void onPaymentCards(ABPaymentCardResponse c) { cards[0] = c; }
            public void onFailure8(String e) { System.out.println("FAIL8 " + e); }
        });
        AppTestSupport.waitFor(() -> cards[0] != null);
        ABSearchBundle sb = new ABSearchBundle();
        String jdate = java.time.LocalDate.now().plusDays(40).toString();
        ABServiceRequest req = new ABServiceRequest(); req.setSourceId("3"); req.setDestinationId("7"); req.setJdate(jdate);
        ABServiceListResponse[] list = new ABServiceListResponse[1];
        ABConnectionManager.getInstance().loadServiceList(req, new ABConnectionManager.ServiceListCallback() {
            public void onServiceListError(String e) { System.out.println("PROBE " + e); }
            public void onServiceList(ABServiceListResponse r) { list[0] = r; }
        });
        AppTestSupport.waitFor(() -> list[0] != null);
        sb.setOnwardAbServiceDetails(list[0].getServiceDetailsList().get(0));
        ABSearchData sd = new ABSearchData();
        sd.setJDate(jdate);
        sb.setOnwardJourneyAbSearchData(sd);
        ArrayList<String> seats = new ArrayList<>(); seats.add("U1");
        sb.setOnwardSelectedArray(seats);
        sb.setOnwardTotalAmount("1200");
        Bundle info = new Bundle();
        info.putSerializable("searchBundle", sb);
        info.putSerializable("abPaymentCardResponse", cards[0]);
        ABPassengerInfo p = new ABPassengerInfo(); p.setFullname("Ravi Kumar"); p.setAge("30"); p.setGender("M"); p.setEmail("test@example.com"); p.setMobilenumber("9000000001");
        ArrayList<ABPassengerInfo> ps = new ArrayList<>(); ps.add(p);
        info.putSerializable("PassengerDetailsList", ps);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ABFinalPaymentFragment.class);
        i.putExtra("passengerMobile", "9000000001");
        i.putExtra("passengerEmail", "test@example.com");
        i.putExtra("searchInfo", info);
        Activity pay = Robolectric.buildActivity(ABFinalPaymentFragment.class, i).setup().get();
        LinearLayout options = pay.findViewById(R.id.paymentOptionsLayout);
        for (int k = 0; k < options.getChildCount(); k++) System.out.println("OPT " + ((TextView) options.getChildAt(k)).getText());
        System.out.println("AMOUNT " + ((TextView) pay.findViewById(R.id.amountTextView)).getText());
        options.getChildAt(0).performClick();
        EditText card = pay.findViewById(R.id.cardNumberEditText);
        card.setText("4111111111111112");
        System.out.println("TYPE " + ((TextView) pay.findViewById(R.id.cardTypeTextView)).getText() + " ERR " + card.getError());
        card.setText("4111111111111111");
        System.out.println("TYPE " + ((TextView) pay.findViewById(R.id.cardTypeTextView)).getText() + " ERR " + card.getError());
        pay.findViewById(R.id.payNowButton).performClick();
        AppTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        System.out.println("NEXT " + next);
        if (next == null) { System.out.println("DIALOG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()); return; }
        Activity gw = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        android.webkit.WebView wv = gw.findViewById(R.id.webView);
        System.out.println("WEB last=" + shadowOf(wv).getLastLoadedUrl() + " posted? " + shadowOf(wv).getLastLoadData());
        gw.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> shadowOf(gw).peekNextStartedActivity() != null);
        Intent conf = shadowOf(gw).getNextStartedActivity();
        System.out.println("CONF " + conf);
        Activity c = Robolectric.buildActivity(Class.forName(conf.getComponent().getClassName()).asSubclass(Activity.class), conf).setup().get();
        for (int k = 0; k < 20; k++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(100); }
        dump(c.getWindow().getDecorView());
    }

    static void dump(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) System.out.println("TEXT " + (v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId())) + " = " + ((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }
}
