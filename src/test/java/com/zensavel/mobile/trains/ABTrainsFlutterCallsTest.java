/*
 * Plays the Flutter side of AbhiBus.flutterChannel against the home screen's handler. call reads
 * that handler by reflection and gives it each method with arguments shaped as the Flutter side
 * sends them, and the handler's answers are appended to the answers list in call order. pay walks
 * the train payment from LaunchPaymentPage through the payment options and a card payment to the
 * gateway's web view. It then feeds the web view the gateway's redirect, so the caller can build
 * the screen started next. Each test builds a new home screen after the server starts and ends the
 * process afterwards.
 */
package com.zensavel.mobile.trains;

import static com.zensavel.mobile.AppTestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import stubserver.StubServer;

/**
 * The Flutter side's calls on AbhiBus.flutterChannel, handed to the home screen's handler as that side sends them
 * (a JSON array of JSON texts): the train payment (LaunchPaymentPage) through the payment options and the gateway to
 * ABTrainsConfirmationScreen, and the calls that answer it or open a screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ABTrainsFlutterCallsTest {
    /**
     * Built fresh in startHome; the handler that call reaches is the one set up while this screen
     * is built.
     */
    private MainActivity main;
    /**
     * Answers are read by index, so each assertion depends on how many calls came before it in the
     * same test.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void startHome() throws Exception {
        AppTestSupport.startServer();
        // The static tab is reset so an earlier test's tab does not carry over into this screen.
        MainActivity.currentTab = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void unpaid() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void trainPaymentUnpaidShowsTheFailure() throws Exception {
        // A result page under the ticket-status path leads to the confirmation screen with a
        // failure case id and the generic error text.
        Activity confirmation = AppTestSupport.start(pay("/trains/ticketStatus"));
        assertEquals("1122", confirmation.getIntent().getStringExtra("failure_case_id"));
        assertEquals(confirmation.getString(R.string.something_went_wrong), shownText(confirmation, R.id.bookingStatusTextView));
    }

    @Test
    public void trainPaymentPaidShowsTheBooking() throws Exception {
        // Switching the server's gateway to paid makes its redirect lead under the confirmation
        // path instead.
        StubServer.setGatewayPaid(true);
        // Paid (the custom IRCTC page is off in the remote config's defaults), the gateway leads to the confirmation.
        Activity confirmation = AppTestSupport.start(pay("/trains/confirmation"));
        assertEquals(ABTrainsConfirmationScreen.class, confirmation.getClass());
        // The status text is filled only after the confirmation's server call, so the test waits
        // for it.
        AppTestSupport.waitFor(() -> "Ticket booked".equals(AppTestSupport.text(confirmation, R.id.bookingStatusTextView)));
        // The PNR must be ten digits starting with 45.
        assertTrue(shownText(confirmation, R.id.pnrTextView).matches("45\\d{8}"));
    }

    @Test
    public void theOtherCallsAnswerOrOpenTheirScreens() throws Exception {
        call("isLoggedIn", null);
        call("GetLoginData", null);
        // With no saved user, isLoggedIn answers false (answer 0) and GetLoginData answers null
        // (answer 1).
        assertEquals(false, answers.get(0));
        assertNull(answers.get(1));
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
        call("isLoggedIn", null);
        call("GetLoginData", null);
        call("getServerDate", null);
        // After the user is saved, answers 2 to 4 are the logged-in flag, the user as JSON text
        // and the server date kept in preferences.
        assertEquals(true, answers.get(2));
        assertEquals("K9000000001", new JSONObject((String) answers.get(3)).getString("key"));
        assertEquals(AppPreferences.getInstance().getServerDate(), answers.get(4));

        AppPreferences.getInstance().setBusinessMode("trains");
        call("backToAbhibus", null);
        // backToAbhibus puts the business mode back to "bus" from "trains".
        assertEquals("bus", AppPreferences.getInstance().getBusinessMode());
        call("loginScreen", null);
        // next checks that loginScreen started the login screen.
        AppTestSupport.next(main, ABLoginFragment.class);

        // A booking made on the Flutter side is kept among the trips, by its PNR.
        call("LaunchBookingPage", new JSONArray().put("{\"pnr_number\":\"4599990001\",\"order_no\":\"TF1\",\"trainName\":\"Kacheguda Express\"}").put("{}"));
        // The saved trip is looked up in the Sugar ORM table by its PNR. Exactly one row proves
        // the booking was stored once.
        List<ABTrip> kept = SugarRecord.find(ABTrip.class, "pnr_number = ?", "4599990001");
        assertEquals(1, kept.size());
        // A trip from this Flutter booking is stored with book type "4".
        assertEquals("4", kept.get(0).getBookType());
    }

    /**
     * The Flutter side's LaunchPaymentPage: card options, passenger, subscription, the train search model with its
     * fare, the IRCTC key, saved cards. Paid by card on the payment options; the gateway's result page (redirect
     * under that path) handed to the web view; the screen started then.
     */
    private Intent pay(String resultPath) throws Exception {
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
        // The card options come from the server itself and are passed on unchanged as the first
        // argument.
        String cards = AppTestSupport.post("app/v52/GetPGconf/trains", "{}");
        String search = "{\"sourceName\":\"Kacheguda\",\"destinationName\":\"Bengaluru City\",\"journeyDate\":\"2036-12-31\","
                + "\"finalAmt\":\"1450\",\"userId\":\"irctcuser\",\"trainNumber\":\"12785\","
                + "\"completePassengerModelList\":[{\"passengerName\":\"Test User\",\"age\":\"30\",\"gender\":\"M\"}]}";
        // The argument order is fixed by the handler: cards, passenger, subscription, search
        // model, key, saved cards.
        call("LaunchPaymentPage", new JSONArray().put(cards).put("{}").put("").put(search).put("IRCTCKEY").put("{}"));
        Activity options = AppTestSupport.start(AppTestSupport.next(main, ABFinalPaymentFragment.class));
        // The amount shown is the search model's finalAmt prefixed with the rupee sign.
        assertEquals("\u20b91450", shownText(options, R.id.amountTextView));
        Intent payment = AppTestSupport.payByCard(options, "4111111111111111");
        Activity gateway = AppTestSupport.start(payment);
        // The order id is read from the payment intent's ABPaymentResponse so the gateway request
        // concerns this payment.
        String order = ((ABPaymentResponse) payment.getBundleExtra("trainsPaymentInfo").getSerializable("ABPaymentResponse")).getOrder_id();
        JSONObject page = new JSONObject(AppTestSupport.post("trains/api/v52/gateway", "{\"order\":\"" + order + "\"}"));
        // The redirect must lie under resultPath, which is what makes each test's confirmation
        // outcome follow from this call.
        assertTrue(page.getString("redirect").startsWith(resultPath));
        WebView web = gateway.findViewById(R.id.webView);
        // Calling onPageStarted with the base URL plus the redirect makes the gateway screen
        // behave as if its page had reached the result.
        shadowOf(web).getWebViewClient().onPageStarted(web, ABConnectionManager.baseUrl + page.getString("redirect"), null);
        Intent next = shadowOf(gateway).getNextStartedActivity();
        // If the gateway screen started nothing, the assertion fails here instead of at the
        // caller.
        assertNotNull(next);
        return next;
    }

    /** The screen of that class that the app starts once its server call is answered. */
    /** Hands the home screen's handler a call as the Flutter side sends it; its answers are kept in order. */
    private void call(String method, Object arguments) throws Exception {
        // MethodChannel's handler field is not public, so it is read by reflection from the
        // channel held statically in AbhiBus.
        java.lang.reflect.Field handler = MethodChannel.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((MethodChannel.MethodCallHandler) handler.get(AbhiBus.flutterChannel)).onMethodCall(new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        // A success adds the returned value, which may be null.
                        answers.add(result);
                    }

                    public void error(String code, String message, Object details) {
                        // An error adds only its message, so a failed call still takes up one
                        // index in answers.
                        answers.add(message);
                    }

                    public void notImplemented() {
                        // A method the handler does not know adds this text, keeping the index
                        // count in step.
                        answers.add("not implemented");
                    }
                });
        // Idling lets anything the call started, such as a screen or a stored trip, happen before
        // the caller checks it.
        AppTestSupport.idle();
    }

}
