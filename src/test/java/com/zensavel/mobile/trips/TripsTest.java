/*
 * Covers the Trips tab of the home screen against a local server: upcoming, past and cancelled
 * lists, trip details and resending, whole and partial cancellation (including a guest's),
 * tracking, and bus and hotel feedback. Each test's setUp signs up a fresh mobile number and funds
 * its wallet. Trips are then booked through post calls so they exist on the server before any
 * screen is built. openTrips builds a new home screen into main, optionally saving the user, and
 * selects Trips. openDetail reads the next activity that main started, so it must follow an
 * openTrips on the same home screen. row picks a sub-tab by index (0 upcoming, 1 past, 2
 * cancelled) and returns the first row of that page.
 */
package com.zensavel.mobile.trips;

import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABCancelTicketFragment;
import com.zensavel.mobile.fragments.ABTrackingActivity;
import com.zensavel.mobile.fragments.ABTripsFeedbackActivity;
import com.zensavel.mobile.fragments.ABTripsHotelFeedbackActivity;
import com.zensavel.mobile.hotels.activity.ABHotelTripDetailsActivity;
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

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import stubserver.StubServer;

/**
 * The trips jobs from the home screen's Trips tab, against the stand-in server. Each test signs up a
 * user of its own and books its trips through the server (paid from that user's wallet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TripsTest {
    /**
     * Static, so it keeps counting across tests in one run; two sign-ups in the same microsecond
     * still get different numbers.
     */
    private static int users;
    private String mobile;

    @Before
    public void signUpAUserWithMoney() throws Exception {
        AppTestSupport.startServer();
        // The mobile is the microsecond clock plus the counter, taken mod 10^8, zero-padded to
        // eight digits, with "97" in front. For example, microseconds 1234567890123 with users 0
        // give 67890123, so the mobile is "9767890123". A remainder of 123 pads to "00000123" and
        // gives "9700000123".
        mobile = "97" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000);
        post("app/v52/SignUp", "{\"mobile\":\"" + mobile + "\",\"password\":\"trip1\",\"name\":\"Trip Tester\"}");
        // The gateway is set paid only around the wallet top-up. finally clears it even when the
        // top-up throws, so later bookings in the test are not treated as gateway-paid.
        StubServer.setGatewayPaid(true);
        try {
            // 20000 in the wallet covers every booking made by one test here; the largest is three
            // seats at 1200, or 3600.
            post("app/v52/addAbhicash", "{\"key\":\"K" + mobile + "\",\"amount\":\"20000\"}");
        } finally {
            StubServer.setGatewayPaid(false);
        }
    }

    /** Robolectric keeps static fields between tests: the Application sets Picasso's one instance anew, the home screen starts at home. */
    @After
    public void clearPicasso() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void tripsTabListsUpcomingPastAndCancelledTrips() throws Exception {
        // Positive day offsets book upcoming journeys and negative ones past journeys. The third
        // ticket is booked and then cancelled on the server, so each sub-tab holds exactly one
        // trip.
        String upcoming = book(51, "U3,U4");
        String past = book(-51, "U1");
        String cancelled = book(52, "U2");
        post("app/v52/ConfirmCancellation", "{\"ticket_num\":\"" + cancelled + "\"}");

        View trips = openTrips();
        assertEquals(upcoming, text(row(trips, 0), R.id.ticketNumberTextView));
        assertEquals("U3,U4", text(row(trips, 0), R.id.seatSelectionTextView));
        // The date part depends on today, so only the 24-hour boarding time at the end is checked.
        assertTrue(text(row(trips, 0), R.id.dateTextView).endsWith(" at 21:00"));
        assertEquals(past, text(row(trips, 1), R.id.ticketNumberTextView));
        assertEquals(cancelled, text(row(trips, 2), R.id.ticketNumberTextView));
    }

    @Test
    public void noTripsShowsTheEmptyMessageWhoseButtonGoesHome() throws Exception {
        View trips = openTrips();
        // A freshly signed-up user has no trips, so the Trips page shows its failure view with the
        // no-trips text, and its retry button reads "Book Now".
        assertEquals(trips.getContext().getString(R.string.no_trips_found), ((TextView) shown(trips, R.id.primeFailureTitleTextView)).getText().toString());
        assertEquals("Book Now", ((TextView) shown(trips, R.id.retryButton)).getText().toString());
        tap(trips, R.id.retryButton);
        idle();
        // After the button, the home container is visible again and the Trips container is gone,
        // which is how the home tab looks.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_container).getVisibility());
        assertEquals(View.GONE, trips.getVisibility());
    }

    @Test
    public void tripDetailsShowTheTicketItsPassengersAndFareAndResendIt() throws Exception {
        // One seat with one passenger on it; the server's ticket number is what the details screen
        // must show.
        String ticket = book(53, "L3", passenger("Asha Rao", "L3"));
        Activity detail = openDetail(openTrips(), 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals(ticket, text(screen, R.id.ticketnumberTextView));
        assertEquals("Hyderabad", text(screen, R.id.tripsFromTextView));
        assertEquals("Bangalore", text(screen, R.id.tripsToTextView));
        assertTrue(text(screen, R.id.dateTextView).endsWith(" at 21:00"));
        assertEquals("L3", text(screen, R.id.seatNosTextView));
        // One seat's fare is shown with the rupee sign and one decimal, 1200 becoming "₹1200.0".
        assertEquals("\u20b91200.0", text(screen, R.id.fareTextView));
        assertEquals("1. Asha Rao", text(screen, R.id.nameTextView));
        // Its FAQs, below the ticket.
        assertEquals("How much is refunded?", text(screen, R.id.questionTextView));

        // The first tap asks where to send it; an address that is neither a mobile nor an e-mail is refused.
        tap(screen, R.id.resendButton);
        TextView to = (TextView) shown(screen, R.id.emailEditText);
        // "12345" is neither a mobile number nor an e-mail. The second tap is refused on the field
        // itself, and no dialog opens.
        to.setText("12345");
        tap(screen, R.id.resendButton);
        assertNotNull(to.getError());
        to.setText("trip@example.com");
        tap(screen, R.id.resendButton);
        // The send goes through the server, so this waits for its answer dialog before reading it.
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Ticket sent to trip@example.com", dialogText());
    }

    @Test
    public void cancellingOneOfTwoSeatsNeedsASeatChosenAndRefundsThatSeat() throws Exception {
        // Two seats at 1200 make a 2400 ticket, each seat with its own passenger. Rows 0 and 1 of
        // the cancel screen are those seats.
        book(42, "L1,L4", passenger("Ravi Kumar", "L1"), passenger("Meena Kumar", "L4"));
        Activity detail = openDetail(openTrips(), 0);
        View screen = detail.getWindow().getDecorView();
        tap(screen, R.id.cancelButton);
        // The refund field fills only when the server's cancellation details arrive. The activity
        // overload of text reads it by id without needing it shown while polling.
        AppTestSupport.waitFor(() -> text(detail, R.id.refundAmountChargesTextView).length() > 0);
        // Before: the refund of the whole ticket (90% of 2 x 1200); both seats start chosen.
        assertEquals("\u20b92160.0", text(screen, R.id.refundAmountChargesTextView));
        ViewGroup passengers = detail.findViewById(R.id.passengerConfirmLayout);
        assertEquals(2, passengers.getChildCount());
        // With no seat chosen nothing is cancelled.
        tap(passengers.getChildAt(0), R.id.passengerItemLayout);
        tap(passengers.getChildAt(1), R.id.passengerItemLayout);
        tap(screen, R.id.yesButton);
        // With no seat chosen, the app refuses with the selectedseat_cancel message and sends
        // nothing.
        assertEquals(detail.getString(R.string.selectedseat_cancel), dialogText());
        // dialogText returns the latest dialog only while it shows. Dismissing this one makes the
        // later waitFor wait for the server's answer, not return at once.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Choosing row 0 again cancels only the first seat: its 1200 gives a refund of 0.9 x 1200
        // = 1080. The other seat stays booked and is still listed as upcoming.
        tap(passengers.getChildAt(0), R.id.passengerItemLayout);
        tap(screen, R.id.yesButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Ticket cancelled", dialogText());
        // After: the refund of the one seat cancelled.
        assertEquals("\u20b91080.0", text(screen, R.id.refundedAmountTextView));
        assertEquals("L4", text(row(openTrips(), 0), R.id.seatSelectionTextView));
    }

    @Test
    public void cancellingTheWholeTicketListsItAsCancelled() throws Exception {
        // A one-seat ticket: the whole 1200 is cancelled, and 90% of it, 1080, is both offered and
        // refunded.
        String ticket = book(43, "U1", passenger("Ravi Kumar", "U1"));
        Activity detail = openDetail(openTrips(), 0);
        View screen = detail.getWindow().getDecorView();
        tap(screen, R.id.cancelButton);
        AppTestSupport.waitFor(() -> text(detail, R.id.refundAmountChargesTextView).length() > 0);
        assertEquals("\u20b91080.0", text(screen, R.id.refundAmountChargesTextView));
        tap(screen, R.id.yesButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("\u20b91080.0", text(screen, R.id.refundedAmountTextView));
        // Once cancelled, the ticket is the first row of the cancelled sub-tab (index 2).
        assertEquals(ticket, text(row(openTrips(), 2), R.id.ticketNumberTextView));
    }

    @Test
    public void aGuestCancellingTwoOfThreeSeatsKeepsTheirPassengersOnTheCancelledTicket() throws Exception {
        // Three seats at 1200, one passenger each. The server holds the ticket; the stored copy
        // below is what the guest's device keeps.
        String ticket = book(46, "L1,L2,L3", passenger("Ravi Kumar", "L1"), passenger("Meena Kumar", "L2"), passenger("Asha Rao", "L3"));
        // The guest's booking as the confirmation screen stores it when no one is signed in.
        ABTrip stored = new ABTrip();
        // The journey date is written as dd-MMM-yyyy with English month names, as the trips
        // screens read it. Times are given both in 12-hour and 24-hour form.
        stored.setJourneyDate(LocalDate.now().plusDays(46).format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US)));
        stored.setType("Upcoming");
        stored.setTicketNo(ticket);
        stored.setSelectedSeats("L1,L2,L3");
        stored.setPhone_number(mobile);
        stored.setSource("Hyderabad");
        stored.setDestination("Bangalore");
        stored.setBoardingPlace("Ameerpet");
        stored.setBoardingTime("09:00 PM");
        stored.setBoardingTimeTwfFormat("21:00");
        stored.setStartTime("09:00 PM");
        stored.setStartTimeTwfFormat("21:00");
        stored.setReportingTime("08:45 PM");
        stored.setReportingTimeTwfFormat("20:45");
        // 3600 is the three seats at 1200. isLoggedIn "0" marks the booking as made by a guest.
        stored.setTotalAmount("3600.0");
        stored.setIsLoggedIn("0");
        stored.setBookType("1");
        stored.save();
        // Each seat gets a stored passenger under the same ticket number, in seat order L1, L2,
        // L3.
        for (String[] p : new String[][]{{"Ravi Kumar", "L1"}, {"Meena Kumar", "L2"}, {"Asha Rao", "L3"}}) {
            TripPassengers passenger = new TripPassengers();
            passenger.setPassengerName(p[0]);
            passenger.setSeatNum(p[1]);
            passenger.setAge("31");
            passenger.setGenderType("Female");
            passenger.setTicket(ticket);
            passenger.save();
        }
        // Opened with no user saved, so the trip opened is the stored guest booking and not a trip
        // of the signed-in user.
        Activity detail = openDetail(openTrips(false), 0);
        View screen = detail.getWindow().getDecorView();
        tap(screen, R.id.cancelButton);
        AppTestSupport.waitFor(() -> text(detail, R.id.refundAmountChargesTextView).length() > 0);
        // L1 and L2 cancelled; L3 stays booked under a new ticket number.
        tap(((ViewGroup) detail.findViewById(R.id.passengerConfirmLayout)).getChildAt(2), R.id.passengerItemLayout);
        tap(screen, R.id.yesButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Ticket cancelled", dialogText());
        // The cancelled ticket keeps the passengers of its two seats; the seat left is upcoming.
        ViewGroup table = (ViewGroup) shown(openDetail(openTrips(false), 2).getWindow().getDecorView(), R.id.passengerTable);
        assertEquals(2, table.getChildCount());
        assertEquals("1. Ravi Kumar", text(table.getChildAt(0), R.id.nameTextView));
        assertEquals("2. Meena Kumar", text(table.getChildAt(1), R.id.nameTextView));
        // The seat left, L3, is listed as upcoming under its new ticket number.
        assertEquals("L3", text(row(openTrips(false), 0), R.id.seatSelectionTextView));
    }

    @Test
    public void trackingAnUpcomingTripLoadsItsTrackingPage() throws Exception {
        String ticket = book(44, "U2");
        // The track link is on the first upcoming row. The tracking screen is started from the
        // home screen, so it is taken from main.
        tap(row(openTrips(), 0), R.id.trackTextView);
        Activity tracking = start(next(main, ABTrackingActivity.class));
        idle();
        // (Robolectric's WebView draws nothing and has no size: it is checked as shown, and its page fetched.)
        WebView web = tracking.findViewById(R.id.webView);
        assertTrue(web.isShown());
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected URL is the local server's address and port plus /track/ and the ticket
        // number.
        assertEquals("http://127.0.0.1:" + AppTestSupport.PORT + "/track/" + ticket, url);
        // The page the stand-in serves there: that booking's route, date and status.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Hyderabad to Bangalore") && page.contains("at 21:00") && page.contains(ticket + ": Booked"));
    }

    @Test
    public void feedbackOnAPastTripNeedsARatingThenIsSaved() throws Exception {
        // Booked 43 days back, so it is the only trip on the past sub-tab (index 1).
        book(-43, "L3");
        Activity detail = openDetail(openTrips(), 1);
        tap(detail.getWindow().getDecorView(), R.id.feedBackTextView);
        Activity feedback = start(next(detail, ABTripsFeedbackActivity.class));
        View screen = feedback.getWindow().getDecorView();
        // No stars given: the rating is refused.
        tap(screen, R.id.submitButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Rating must be 1 to 5", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((RatingBar) shown(screen, R.id.overallRatingBar)).setRating(4);
        idle();
        assertEquals("Good", text(screen, R.id.ratingTextView));
        tap(screen, R.id.submitButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Thank you for your feedback", dialogText());
    }

    @Test
    public void aPastHotelStayIsRatedFromItsDetailsAndTheRatingSaved() throws Exception {
        // A stay paid at the hotel, 45 days ago.
        post("hotels/api/v1/tempbooking/H2", "{\"key\":\"K" + mobile + "\",\"paymentType\":\"1\",\"checkin_date\":\""
                + LocalDate.now().minusDays(45) + "\",\"checkout_date\":\"" + LocalDate.now().minusDays(44) + "\"}");
        Activity stay = openDetail(openTrips(), 1);
        // A hotel trip opens the hotel details screen, not the bus one, which is why the rating
        // button is found there.
        assertEquals(ABHotelTripDetailsActivity.class, stay.getClass());
        tap(stay.getWindow().getDecorView(), R.id.rateYourStayPastButton);
        Activity feedback = start(next(stay, ABTripsHotelFeedbackActivity.class));
        View screen = feedback.getWindow().getDecorView();
        tap(screen, R.id.submitButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Rating must be 1 to 5", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((RatingBar) shown(screen, R.id.overallRatingBar)).setRating(5);
        tap(screen, R.id.submitButton);
        AppTestSupport.waitFor(() -> dialogText() != null);
        assertEquals("Thank you for your feedback", dialogText());
        // Saved: the stay is no longer offered for rating.
        assertEquals(View.GONE, openDetail(openTrips(), 1).findViewById(R.id.rateYourStayPastButton).getVisibility());
    }

    @Test
    public void cancelTicketFromTheMenuShowsItsQuestions() throws Exception {
        // No user is saved here; this opens the menu tab (index 2) of a new home screen and
        // selects it directly instead of tapping.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        idle();
        tap(main.findViewById(R.id.prime_container), R.id.cancelLayout);
        Activity cancel = start(next(main, ABCancelTicketFragment.class));
        idle();
        View screen = cancel.getWindow().getDecorView();
        assertEquals("How much is refunded?", text(screen, R.id.questionTextView));
        // The FAQ comes from the server. Tapping its row shows the answer under the question.
        tap(screen, R.id.topLayout);
        assertEquals("90% of the fare comes back to your wallet.", text(screen, R.id.answerTextView));
    }

    /**
     * The home screen built last, by openTrips or the menu test; openDetail and the tracking test
     * take started activities from it.
     */
    private MainActivity main;

    /** Opens the home screen signed in as this test's user (as the login screen leaves it) and selects Trips. */
    private View openTrips() throws Exception {
        return openTrips(true);
    }

    /** Opens the home screen, signed in as this test's user or with no one signed in, and selects Trips. */
    private View openTrips(boolean signedIn) throws Exception {
        // The home screen's tab is static: a new home screen starts at home, as after a new start.
        MainActivity.currentTab = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user is saved after the home screen is built but before Trips is selected, so the
        // trips loaded on selection are this user's.
        if (signedIn) {
            User user = new User();
            user.setKey("K" + mobile);
            user.setMobileNumber(mobile);
            AppPreferences.getInstance().saveUser(user);
        }
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        idle();
        return main.findViewById(R.id.trips_container);
    }

    /** The details screen that a tap on the first trip of a tab opens. */
    private Activity openDetail(View trips, int tab) throws Exception {
        // The trips page lives in the home screen, so the details activity is read from main's
        // started activities and then brought up.
        tap(row(trips, tab), R.id.mainLayout);
        Activity detail = start(shadowOf(main).getNextStartedActivity());
        idle();
        return detail;
    }

    /** The first row of tab's page of the trips pager (the tab chosen by a tap). */
    public static View row(View trips, int tab) throws Exception {
        // The tap on the sub-tab and the idle that follows move the pager to the chosen page.
        AppTestSupport.tap(((TabLayout) trips.findViewById(R.id.trips_tab_layout)).getTabAt(tab).view);
        idle();
        // The pager ends its scroll to the page when the screen is drawn, as the device draws it.
        AppTestSupport.draw(trips.getRootView());
        ViewPager pager = trips.findViewById(R.id.trips_pager);
        // instantiateItem returns the fragment already added for that position, so the page read
        // is the one on screen. getChildAt(0) is null when that page's list is empty.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        return ((ListView) page.findViewById(R.id.tripsListView)).getChildAt(0);
    }

    private static String dialogText() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The answer is null both when no dialog has opened and when the latest is dismissed. A
        // dialog still showing is returned again, so callers dismiss it first.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    private String book(int days, String seats, String... passengers) throws Exception {
        // Books on bus S1001, today plus days, paid from the wallet (wallet_check 1), so the
        // ticket is booked at once. The passenger objects are joined into a JSON array, and the
        // ticket number is read from the answer.
        return new JSONObject(post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + LocalDate.now().plusDays(days)
                + "\",\"selectedSeats\":\"" + seats + "\",\"key\":\"K" + mobile + "\",\"wallet_check\":\"1\",\"passengers\":["
                + String.join(",", passengers) + "]}")).getString("ticketNo");
    }

    /** A passenger of a booking (PassengerRequestModel). */
    private static String passenger(String name, String seat) {
        return "{\"adultname\":\"" + name + "\",\"adultage\":\"31\",\"gender\":\"F\",\"seat\":\"" + seat + "\"}";
    }

    /** The text of the view of that id that the user sees. */
    private static String text(View root, int id) {
        return ((TextView) shown(root, id)).getText().toString();
    }

    /**
     * Reads by id without the shown check, for fields polled before the screen has shown them.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
