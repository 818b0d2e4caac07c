/*
 * Drives a two-passenger bus booking through the app's screens under Robolectric against a local
 * stub server, checking each way of paying end to end. Every test reaches the payment screen
 * through paymentScreen, which walks the seat and passenger screens. It then either hands the
 * order to the card gateway through gatewayAnswers or pays from the wallet through payNow. The
 * stub server holds the state the screens share, and its gateway answers unpaid unless
 * setGatewayPaid(true) is called. signIn and newUserWithBalance are package-visible and are reused
 * by the other payment and profile tests to create accounts and store a signed-in user.
 */
package com.zensavel.mobile.payments;

import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensavel.mobile.ABPaymentActivity;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.bus.BusBookingTest;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABConfirmationFragment;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.fragments.ABTripDetailViewFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Paying for a bus ticket of two passengers, from the launcher through the passenger screen to the payment screen:
 * the methods offered, the card number checked as typed, the card gateway (billing: unpaid unless the test sets it
 * paid) and the AbhiCash wallet, whose balance the server checks; then the confirmation (or the failure screen)
 * and the trip's details with the passengers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusPaymentTest {

    /**
     * Starts the stub server that every screen of a test talks to; endProcess ends it after the
     * test.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void endProcess() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void cardPaymentUnpaidByTheGatewayEndsOnTheFailureScreenAndFreesTheSeats() throws Exception {
        // Each test books a different day, 41 to 44 days ahead, so seats held by one test's
        // booking are never on a day another test uses.
        LocalDate date = LocalDate.now().plusDays(41);
        Activity pay = paymentScreen(date, "9000000001", "K9000000001");
        View screen = pay.getWindow().getDecorView();
        LinearLayout options = (LinearLayout) shown(screen, R.id.paymentOptionsLayout);
        // Five payment methods are offered; row 0, the credit card method, is the one tapped
        // below.
        assertEquals(5, options.getChildCount());
        assertEquals("Credit Cards", ((TextView) options.getChildAt(0)).getText().toString());
        // The amount is the total for both seats, shown with the rupee sign and two decimals.
        assertEquals("\u20b92400.00", text(screen, R.id.amountTextView));

        // The card number is checked as it is typed: its brand shown, a number failing the Luhn check marked.
        tapRow(options, 0);
        EditText card = (EditText) shown(screen, R.id.cardNumberEditText);
        // This number differs from the accepted one below only in its last digit, so its check
        // digit fails and the field gets an error, while the brand is still recognised from the
        // leading digits.
        card.setText("4111111111111112");
        assertEquals("Visa", text(screen, R.id.cardTypeTextView));
        assertNotNull(card.getError());
        card.setText("4111111111111111");
        assertNull(card.getError());

        // With the gateway left unpaid, its answer starts the same screen class a success starts,
        // but with a failure_order bundle that marks it as the failure screen.
        Activity failure = start(gatewayAnswers(pay));
        idle();
        assertNotNull(failure.getIntent().getBundleExtra("failure_order"));
        assertTrue(text(failure.getWindow().getDecorView(), R.id.transactionNumberText).startsWith("Transaction Number - TK"));

        // The payment ended unpaid: its two seats are free again.
        Activity seats = BusBookingTest.seatLayout(date);
        // The seat layout for the same date: the first child of seatsLayout is the first row, and
        // its children 0 and 1 are the seats picked by indexes 0 and 1 in paymentScreen.
        ViewGroup first = (ViewGroup) ((ViewGroup) shown(seats.getWindow().getDecorView(), R.id.seatsLayout)).getChildAt(0);
        assertTrue(shown(first.getChildAt(0)).isEnabled() && shown(first.getChildAt(1)).isEnabled());
    }

    @Test
    public void cardPaymentPaidShowsBothPassengersOnTheConfirmationAndTheTrip() throws Exception {
        // Set before Pay now so the gateway's result page reports this order as paid.
        StubServer.setGatewayPaid(true);
        Activity pay = paymentScreen(LocalDate.now().plusDays(43), "9000000001", "K9000000001");
        // Row 1, the second method, is tapped here, and the card field it shows is filled without
        // the check being asserted.
        tapRow((LinearLayout) shown(pay.getWindow().getDecorView(), R.id.paymentOptionsLayout), 1);
        ((EditText) shown(pay.getWindow().getDecorView(), R.id.cardNumberEditText)).setText("5555555555554444");
        Activity confirmation = start(gatewayAnswers(pay));
        idle();
        View screen = confirmation.getWindow().getDecorView();
        // The ticket number is kept so the same booking can be found in the Bookings list later.
        String ticket = text(screen, R.id.pnrTextView);
        assertTrue(ticket.startsWith("TK"));
        // L1 and L2 are the two booked seats, in booking order.
        assertEquals("L1,L2", text(screen, R.id.seatsTextView));
        assertEquals(List.of("Asha Rao", "Ravi Rao"), passengerNames(shown(screen, R.id.passengerLayout)));

        // The trip's details, opened from the Bookings tab by a tap on its row, list them too.
        MainActivity main = BusBookingTest.home();
        // A fresh home screen, whose tab 1 is Bookings.
        TabLayout tabs = (TabLayout) shown(main.getWindow().getDecorView(), R.id.main_tab_layout);
        tap(tabs.getTabAt(1).view);
        idle();
        View trips = main.findViewById(R.id.trips_container);
        // Drawing lays the list out, which is when a ListView builds its row views; before that,
        // getChildCount finds no rows.
        AppTestSupport.draw(trips.getRootView());
        ViewPager pager = trips.findViewById(R.id.trips_pager);
        // The first page, upcoming trips, is the one on the screen.
        ListView upcoming = (ListView) shown(pager, R.id.tripsListView);
        View row = null;
        // Rows are matched on their ticket number text, and rows without that view are skipped; if
        // nothing matches, row stays null.
        for (int i = 0; i < upcoming.getChildCount(); i++) {
            TextView number = upcoming.getChildAt(i).findViewById(R.id.ticketNumberTextView);
            if (number != null && ticket.equals(number.getText().toString())) row = upcoming.getChildAt(i);
        }
        // The tap goes to the row's mainLayout, and the trip detail screen it starts is looked up
        // from main.
        tap(row, R.id.mainLayout);
        idle();
        Activity detail = start(next(main, ABTripDetailViewFragment.class));
        idle();
        ViewGroup table = (ViewGroup) shown(detail.getWindow().getDecorView(), R.id.passengerTable);
        List<String> rows = new ArrayList<>();
        // Each passenger row's name carries its position, 1. then 2., in booking order.
        for (int i = 0; i < table.getChildCount(); i++) rows.add(text(table.getChildAt(i), R.id.nameTextView));
        assertEquals(List.of("1. Asha Rao", "2. Ravi Rao"), rows);
    }

    @Test
    public void walletPaysTheWholeFareAndTheConfirmationShowsBothPassengers() throws Exception {
        // The account is funded with 3000 before the booking so that the wallet alone can cover
        // the whole fare.
        String key = newUserWithBalance("9100000101", "3000");
        Activity pay = paymentScreen(LocalDate.now().plusDays(42), "9100000101", key);
        tap(pay.getWindow().getDecorView(), R.id.walletCheckBox);
        // Nothing is left to pay: no gateway, straight to the confirmation.
        Activity confirmation = start(payNow(pay, ABConfirmationFragment.class));
        idle();
        View screen = confirmation.getWindow().getDecorView();
        assertTrue(text(screen, R.id.pnrTextView).startsWith("TK"));
        assertEquals(List.of("Asha Rao", "Ravi Rao"), passengerNames(shown(screen, R.id.passengerLayout)));
    }

    @Test
    public void walletShortOfTheFareOrNoMethodIsRefused() throws Exception {
        // A null balance creates the account but adds no money.
        String key = newUserWithBalance("9100000102", null);
        Activity pay = paymentScreen(LocalDate.now().plusDays(44), "9100000102", key);
        // Pay now with no method chosen raises the select_payment_option dialog.
        tap(pay.getWindow().getDecorView(), R.id.payNowButton);
        assertEquals(pay.getString(R.string.select_payment_option), message());

        // The first dialog is dismissed so that message(), which returns null for a dialog no
        // longer showing, reads only the next one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(pay.getWindow().getDecorView(), R.id.walletCheckBox);
        tap(pay.getWindow().getDecorView(), R.id.payNowButton);
        // The refusal comes from the server's answer, so the test polls until a dialog with that
        // text is up.
        AppTestSupport.waitFor(() -> "Not enough balance in your wallet".equals(message()));
        // A null from nextOrNull shows that no confirmation screen was started.
        assertNull(AppTestSupport.nextOrNull(pay, ABConfirmationFragment.class));
    }

    /** Two seats of the Hyderabad - Bangalore sleeper that day, two passengers typed in their rows, proceed. */
    private static Activity paymentScreen(LocalDate date, String mobile, String key) throws Exception {
        // Seats 0 and 1 on that date are chosen, with the given mobile and key passed on for the
        // booking.
        Activity passengers = BusBookingTest.passengerDetails(date, new int[]{0, 1}, mobile, key);
        // The names are filled in row order, so the first name goes with the first seat.
        BusBookingTest.fillIn(passengers, "Asha Rao", "Ravi Rao");
        tap(passengers.getWindow().getDecorView(), R.id.passengerInfoButton);
        // idle lets the passenger form's answer arrive before next looks for the payment screen
        // that the passenger screen started.
        idle();
        return start(next(passengers, ABFinalPaymentFragment.class));
    }

    /** Taps the row of the payment methods at that index, as a user does (it must be on the screen). */
    private static void tapRow(LinearLayout options, int index) throws Exception {
        tap(options.getChildAt(index));
        idle();
    }

    private static String text(View root, int id) {
        // The text of the view with that id under root, as shown finds it.
        return ((TextView) shown(root, id)).getText().toString();
    }

    /**
     * Each child of the cards layout is one passenger card, and its passengerNameTextView gives
     * the name, in display order.
     */
    private static List<String> passengerNames(View cards) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) cards).getChildCount(); i++)
            names.add(text(((ViewGroup) cards).getChildAt(i), R.id.passengerNameTextView));
        return names;
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was ever shown or the latest was dismissed, so a waitFor on the text
        // keeps polling until a fresh dialog carries it.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps Pay now; the screen the booking's answer opens. */
    private static Intent payNow(Activity pay, Class<?> screen) throws Exception {
        tap(pay.getWindow().getDecorView(), R.id.payNowButton);
        // Returns the intent of the screen of that class once the payment screen starts it; the
        // caller builds it with start.
        return AppTestSupport.started(pay, screen);
    }

    /** Pays: the gateway page is posted the order and redirects to its result page, which the web view is handed. */
    private static Intent gatewayAnswers(Activity pay) throws Exception {
        Intent gatewayIntent = payNow(pay, ABPaymentActivity.class);
        // The order id comes from the ABPaymentResponse the payment screen put in the paymentInfo
        // bundle of the gateway intent.
        String order = ((ABPaymentResponse) gatewayIntent.getBundleExtra("paymentInfo").getSerializable("ABPaymentResponse")).getOrder_id();
        ABPaymentActivity gateway = Robolectric.buildActivity(ABPaymentActivity.class, gatewayIntent).setup().get();
        // The test posts the order id to the gateway endpoint itself, as the page would, and reads
        // the redirect path from the JSON answer.
        JsonObject page = JsonParser.parseString(AppTestSupport.post("app/v52/AppPaymentGateway/", "{\"order_id\":\"" + order + "\"}")).getAsJsonObject();
        WebView webView = gateway.findViewById(R.id.webView);
        // The web view client is told the redirect page started loading, with the full URL built
        // from baseUrl; reacting to that URL is what makes the gateway start the confirmation
        // screen.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ABConnectionManager.baseUrl + page.get("redirect").getAsString(), null);
        return next(gateway, ABConfirmationFragment.class);
    }

    /**
     * Signed in as the login screen leaves it. The app's start reads the stored user first (which ends the
     * move of an older install's user); a save before that read is lost (AppPreferences.saveUser).
     */
    static void signIn(String mobile, String key) {
        // The result is discarded, since the read is made only for its effect on the save that
        // follows.
        AppPreferences.getInstance().getUser();
        User user = new User();
        user.setKey(key);
        user.setMobileNumber(mobile);
        AppPreferences.getInstance().saveUser(user);
    }

    /** A new account (sign-up), given money through a paid add-money when a balance is asked. */
    static String newUserWithBalance(String mobile, String balance) throws Exception {
        ABRequest request = new ABRequest();
        request.setReg_Mobile(mobile);
        request.setReg_LoginPassword("secret9");
        request.setReg_FName("Wallet User");
        // The email is built from the mobile, so every account a test makes has its own address.
        request.setReg_EmailID("wallet" + mobile + "@example.com");
        // One-element arrays let the anonymous callbacks hand out their answer, since the locals
        // they capture must be effectively final; the error callback leaves the slot null, so the
        // wait ends only on success.
        ABLoginResponse[] account = new ABLoginResponse[1];
        ABConnectionManager.getInstance().signUp(request, new ABConnectionManager.SignUpCallback() {
            public void onSignUpSuccess(ABLoginResponse response) {
                account[0] = response;
            }

            public void onSignUpError(String error) {
            }
        });
        AppTestSupport.waitFor(() -> account[0] != null);
        if (balance != null) {
            // The gateway is set paid only around the add-money call and then set back to unpaid,
            // so the caller's own gateway payments start from the unpaid default.
            StubServer.setGatewayPaid(true);
            ABPaymentRequestAddMoney add = new ABPaymentRequestAddMoney();
            add.setKey(account[0].getKey());
            // The balance string is passed through as the amount to add.
            add.setAmount(balance);
            add.setPayment_mode("3");
            add.setIs_add_money(true);
            ABPaymentResponse[] added = new ABPaymentResponse[1];
            ABConnectionManager.getInstance().addAbhicash(add, new ABConnectionManager.PaymentCallback() {
                public void onPaymentResult(ABPaymentResponse response) {
                    added[0] = response;
                }

                public void onPaymentError(String errorMessage) {
                }
            });
            AppTestSupport.waitFor(() -> added[0] != null);
            StubServer.setGatewayPaid(false);
        }
        // The key from the sign-up answer, which signIn and paymentScreen use to act as this
        // account.
        return account[0].getKey();
    }
}
