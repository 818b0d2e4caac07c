/*
 * Drives bus hire booking end to end through Robolectric activities against StubServer, which each
 * test starts and AppTestSupport ends after it. The first test books a vehicle from the enquiry
 * search twice, reading the confirmation status first with the gateway unpaid, then paid. The
 * second test creates a user and a paid hire directly through server posts, then walks the
 * Bookings tab, the trip details, feedback and cancellation. Screens are chained by taking the
 * intent one activity started and building the next activity from it by hand.
 */
package com.zensavel.mobile.hireBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.trips.TripsTest;
import com.zensavel.mobile.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/**
 * A listed vehicle booked through the payment options and the gateway (unpaid it fails, paid it is confirmed);
 * the hire then in the Bookings tab: its details, feedback and cancellation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ABHireBusBookingTest {
    /**
     * Counter mixed into the generated mobile number so two calls in the same microsecond still
     * differ. It is static, so it keeps counting across tests in the JVM.
     */
    private static int users;

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void unpaid() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void aListedVehicleIsBookedUnpaidItFailsPaidItIsConfirmed() throws Exception {
        ABHireBusSearchBusActivty search = ABHireBusEnquiryTest.searchHyderabadToBangalore();
        // Tapping the first listed vehicle shows its fare, which the payment screen must later
        // show unchanged.
        AppTestSupport.tap(AppTestSupport.row(search.findViewById(R.id.busListView), 0));
        View screen = search.getWindow().getDecorView();
        String fare = ((TextView) AppTestSupport.shown(screen, R.id.fareTextView)).getText().toString();
        // A booking needs the name and mobile number.
        AppTestSupport.tap(screen, R.id.bookButton);
        assertEquals(search.getString(R.string.hirebus_enquiry_details_error), ShadowToast.getTextOfLatestToast());
        ((EditText) AppTestSupport.shown(screen, R.id.nameEditText)).setText("Hire User");
        ((EditText) AppTestSupport.shown(screen, R.id.mobileEditText)).setText("9876500001");
        ((EditText) AppTestSupport.shown(screen, R.id.emailEditText)).setText("hire@example.com");

        // Without the paid flag set, the gateway leaves the order unconfirmed. Each call to
        // confirmation taps Book again and so makes a new order.
        assertEquals("Payment not received", confirmation(search, fare));
        StubServer.setGatewayPaid(true);
        assertEquals("Booking confirmed", confirmation(search, fare));
    }

    @Test
    public void theHireTripIsListedWithItsDetailsFeedbackAndCancellation() throws Exception {
        // Builds a ten-digit number starting with 96 so each run signs up a new user. The eight
        // digits are the microsecond clock plus the counter, kept below 100000000. For example,
        // 123456789 microseconds with counter 0 gives 23456789, so the number is 9623456789.
        String mobile = "96" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000);
        post("app/v52/SignUp", "{\"mobile\":\"" + mobile + "\",\"password\":\"hire1\",\"name\":\"Hire Tester\"}");
        // Twenty days ahead keeps the hire among the upcoming trips.
        String day = LocalDate.now().plusDays(20).toString();
        // The temporary booking answers with the order id that later identifies the hire in the
        // lists and screens.
        String order = new JSONObject(post("rentals/api/v52/serviceTempBooking", "{\"rental_info\":{\"source\":\"Hyderabad\","
                + "\"destination\":\"Vijayawada\",\"startDate\":\"" + day + "\",\"startTime\":\"07:00\",\"isRoundTrip\":\"0\","
                + "\"seatCapacity\":\"20\",\"passmobileNo\":\"" + mobile + "\",\"hireBus\":true}}")).getString("order_id");
        // Paying through a direct gateway post confirms the order. The flag is cleared at once so
        // later bookings start unpaid again.
        StubServer.setGatewayPaid(true);
        post("rentals/api/v52/gateway", "{\"order\":\"" + order + "\"}");
        StubServer.setGatewayPaid(false);

        // Bookings tab: the hire among the upcoming trips; its row opens its details.
        MainActivity main = openTrips(mobile);
        View trips = main.findViewById(R.id.trips_container);
        View row = TripsTest.row(trips, 0);
        assertEquals(order, ((TextView) AppTestSupport.shown(row, R.id.ticketNumberTextView)).getText().toString());
        // The exact label, trailing space included, that the trips row shows for a one-way hire.
        assertEquals("Rentals - One way ", ((TextView) AppTestSupport.shown(row, R.id.hireOrBusTextView)).getText().toString());
        AppTestSupport.tap(row, R.id.mainLayout);
        // Tapping the row starts the details screen, which is built here from the intent the row
        // tap left.
        Activity details = AppTestSupport.start(AppTestSupport.next(main, ABHireBusTripDetailsActivity.class));
        View screen = details.getWindow().getDecorView();
        assertEquals(order, ((TextView) AppTestSupport.shown(screen, R.id.ticketNumberTextView)).getText().toString());
        assertEquals("Hyderabad - Vijayawada", ((TextView) AppTestSupport.shown(screen, R.id.routeTextView)).getText().toString());
        ViewGroup fares = details.findViewById(R.id.fareLayout);
        // A one-way hire shows a single fare row, the total.
        assertEquals(1, fares.getChildCount());
        assertTrue(((TextView) AppTestSupport.shown(fares.getChildAt(0))).getText().toString().startsWith("Total fare: "));

        // Feedback: refused without stars, then sent.
        AppTestSupport.tap(screen, R.id.feedbackButton);
        Activity feedback = AppTestSupport.start(AppTestSupport.next(details, ABTripsHireBusFeedbackActivity.class));
        View form = feedback.getWindow().getDecorView();
        AppTestSupport.tap(form, R.id.submitButton);
        assertEquals(feedback.getString(R.string.hirebus_rating_error), ShadowToast.getTextOfLatestToast());
        ((RatingBar) AppTestSupport.shown(form, R.id.ratingBar)).setRating(4);
        AppTestSupport.tap(form, R.id.submitButton);
        // The feedback screen finishes only once its submission is answered, so waiting for
        // isFinishing waits for the server.
        AppTestSupport.waitFor(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

        // Cancellation: the refund (90% of the fare) shown, then confirmed; the trip is then listed as cancelled.
        AppTestSupport.tap(screen, R.id.cancelButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        // The dialog text doubles as the assertion message so a wrong refund line shows in the
        // failure.
        assertTrue(dialogText(), dialogText().startsWith("Refund Amount \u20b9"));
        // Confirming in the dialog sends the cancellation. Its outcome then appears as the message
        // of the latest dialog.
        AppTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppTestSupport.waitFor(() -> "Booking cancelled".equals(dialogText()));
        assertEquals(View.GONE, details.findViewById(R.id.cancelButton).getVisibility());
        // A freshly built Bookings tab reloads the trips, and the cancelled hire is expected at
        // row index 2 rather than 0.
        assertEquals(order, ((TextView) AppTestSupport.shown(TripsTest.row(openTrips(mobile).findViewById(R.id.trips_container), 2),
                R.id.ticketNumberTextView)).getText().toString());
    }

    /** Book: the payment options, a card, the gateway's answer handed to the web view; the confirmation's status. */
    private static String confirmation(ABHireBusSearchBusActivty search, String fare) throws Exception {
        AppTestSupport.tap(search.getWindow().getDecorView(), R.id.bookButton);
        // The search screen starts the payment options, whose amount must equal the fare shown on
        // the search screen.
        Activity options = AppTestSupport.start(AppTestSupport.started(search, ABFinalPaymentFragment.class));
        assertEquals(fare, ((TextView) AppTestSupport.shown(options.getWindow().getDecorView(), R.id.amountTextView)).getText().toString());
        // payByCard returns the intent for the gateway screen; its bundle carries the payment
        // response holding the order id.
        Intent pay = AppTestSupport.payByCard(options, "4111111111111111");
        String order = ((com.zensavel.mobile.datamodel.ABPaymentResponse) pay.getBundleExtra("hireBusPaymentInfo")
                .getSerializable("ABPaymentResponse")).getOrder_id();
        Activity gateway = AppTestSupport.start(pay);
        // The gateway's answer is fetched directly. Its redirect path, joined to baseUrl, is fed
        // to the web view client as a page start, which moves the app on to the confirmation
        // screen.
        JSONObject page = new JSONObject(post("rentals/api/v52/gateway", "{\"order\":\"" + order + "\"}"));
        WebView web = gateway.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageStarted(web, ABConnectionManager.baseUrl + page.getString("redirect"), null);
        Activity confirmation = AppTestSupport.start(AppTestSupport.next(gateway, ABHireBusConfirmationScreen.class));
        View done = confirmation.getWindow().getDecorView();
        // The confirmation shows "Payment pending" while it asks the server, so the status is read
        // only after it changes.
        AppTestSupport.waitFor(() -> !"Payment pending".equals(AppTestSupport.text(confirmation, R.id.bookingStatusTextView)));
        assertEquals(order, ((TextView) AppTestSupport.shown(done, R.id.ticketNumberTextView)).getText().toString());
        assertEquals("Hire User", ((TextView) AppTestSupport.shown(done, R.id.passengerNameTextView)).getText().toString());
        return ((TextView) AppTestSupport.shown(done, R.id.bookingStatusTextView)).getText().toString();
    }

    /** The screen of that class that the app starts once its server call is answered. */
    /** The home screen signed in as that user (as the login screen leaves it), on its Bookings tab. */
    private static MainActivity openTrips(String mobile) throws Exception {
        // The tab index is static and survives earlier activities in the JVM, so it is reset
        // before the activity is built.
        MainActivity.currentTab = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User user = new User();
        user.setKey("K" + mobile);
        user.setMobileNumber(mobile);
        // The user is saved after setup, and the tab tap that follows loads the trips for that
        // user.
        AppPreferences.getInstance().saveUser(user);
        AppTestSupport.tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).view);
        // Drains pending work so the trips list is filled before the activity is returned.
        AppTestSupport.idle();
        return main;
    }

    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no dialog has been shown or the latest one is closed, which lets waitFor poll
        // until one appears.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    private static String post(String call, String json) throws Exception {
        return AppTestSupport.post(call, json);
    }
}
