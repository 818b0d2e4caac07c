package com.zensavel.mobile.trips;

import static com.zensavel.mobile.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABTrackingActivity;
import com.zensavel.mobile.fragments.ABTripsFeedbackActivity;
import com.zensavel.mobile.fragments.ABTripsHotelFeedbackActivity;
import com.zensavel.mobile.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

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

    /** Robolectric keeps static fields between tests: the Application sets Picasso's one instance anew, the home screen starts at home. */
    @After
    public void clearPicasso() throws Exception {
        AppTestSupport.forgetPicasso();
        MainActivity.currentTab = 0;
    }

    @Test
    public void tripsTabListsUpcomingPastAndCancelledTrips() throws Exception {
        String upcoming = book(51, "U3,U4");
        String past = book(-51, "U1");
        String cancelled = book(52, "U2");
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
        assertEquals(trips.getContext().getString(R.string.no_trips_found), ((TextView) shown(trips, R.id.primeFailureTitleTextView)).getText().toString());
        TextView button = (TextView) shown(trips, R.id.retryButton);
        assertEquals("Book Now", button.getText().toString());
        button.performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_container).getVisibility());
        assertEquals(View.GONE, trips.getVisibility());
    }

    @Test
    public void tripDetailsShowTheTicketAndResendIt() throws Exception {
        String ticket = book(53, "L3");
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

    @Test
    public void cancellingOneOfTwoSeatsNeedsASeatChosenAndRefundsThatSeat() throws Exception {
        book(42, "L1,L4");
        Activity detail = openDetail(openTrips(), 0);
        detail.findViewById(R.id.cancelButton).performClick();
        AppTestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.refundAmountChargesTextView).length() > 0);
        // Before: the refund of the whole ticket (90% of 2 x 1200); both seats start chosen.
        assertEquals("\u20b92160.0", text(detail.getWindow().getDecorView(), R.id.refundAmountChargesTextView));
        ViewGroup passengers = detail.findViewById(R.id.passengerConfirmLayout);
        assertEquals(2, passengers.getChildCount());
        // With no seat chosen nothing is cancelled.
        passengers.getChildAt(0).findViewById(R.id.passengerItemLayout).performClick();
        passengers.getChildAt(1).findViewById(R.id.passengerItemLayout).performClick();
        detail.findViewById(R.id.yesButton).performClick();
        assertEquals(detail.getString(R.string.selectedseat_cancel), dialogText(detail));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        passengers.getChildAt(0).findViewById(R.id.passengerItemLayout).performClick();
        detail.findViewById(R.id.yesButton).performClick();
        AppTestSupport.waitFor(() -> dialogText(detail) != null);
        assertEquals("Ticket cancelled", dialogText(detail));
        // After: the refund of the one seat cancelled.
        assertEquals("\u20b91080.0", text(detail.getWindow().getDecorView(), R.id.refundedAmountTextView));
        assertEquals("L4", text(row(openTrips(), 0, 0), R.id.seatSelectionTextView));
    }

    @Test
    public void cancellingTheWholeTicketListsItAsCancelled() throws Exception {
        String ticket = book(43, "U1");
        Activity detail = openDetail(openTrips(), 0);
        detail.findViewById(R.id.cancelButton).performClick();
        AppTestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.refundAmountChargesTextView).length() > 0);
        assertEquals("\u20b91080.0", text(detail.getWindow().getDecorView(), R.id.refundAmountChargesTextView));
        detail.findViewById(R.id.yesButton).performClick();
        AppTestSupport.waitFor(() -> dialogText(detail) != null);
        assertEquals("\u20b91080.0", text(detail.getWindow().getDecorView(), R.id.refundedAmountTextView));
        assertEquals(ticket, text(row(openTrips(), 2, 0), R.id.ticketNumberTextView));
    }

    @Test
    public void trackingAnUpcomingTripOpensItsTrackingPage() throws Exception {
        String ticket = book(44, "U2");
        View trips = openTrips();
        View track = row(trips, 0, 0).findViewById(R.id.trackTextView);
        assertEquals(View.VISIBLE, track.getVisibility());
        track.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ABTrackingActivity.class.getName(), intent.getComponent().getClassName());
        Activity tracking = Robolectric.buildActivity(ABTrackingActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:" + AppTestSupport.PORT + "/track/" + ticket,
                shadowOf((WebView) tracking.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackOnAPastTripNeedsARatingThenIsSaved() throws Exception {
        book(-43, "L3");
        Activity detail = openDetail(openTrips(), 1);
        detail.findViewById(R.id.feedBackTextView).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ABTripsFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(ABTripsFeedbackActivity.class, intent).setup().get();
        // No stars given: the rating is refused.
        feedback.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> dialogText(feedback) != null);
        assertEquals("Rating must be 1 to 5", dialogText(feedback));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((RatingBar) feedback.findViewById(R.id.overallRatingBar)).setRating(4);
        assertEquals("Good", text(feedback.getWindow().getDecorView(), R.id.ratingTextView));
        feedback.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> dialogText(feedback) != null);
        assertEquals("Thank you for your feedback", dialogText(feedback));
    }

    @Test
    public void feedbackOnAPastHotelStayNeedsARatingThenIsSaved() throws Exception {
        // A hotel order of this user, as the hotel trip's details hand it to the feedback screen.
        String order = new JSONObject(post("hotels/api/v1/tempbooking/H2", "{\"key\":\"K" + mobile + "\",\"checkin_date\":\""
                + LocalDate.now().minusDays(45) + "\",\"checkout_date\":\"" + LocalDate.now().minusDays(44) + "\"}")).getString("order_id");
        ABTrip stay = new ABTrip();
        stay.setOrder_no(order);
        stay.setBookType("2");
        stay.setType(RuntimeEnvironment.getApplication().getString(R.string.past));
        Activity feedback = Robolectric.buildActivity(ABTripsHotelFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ABTripsHotelFeedbackActivity.class).putExtra("completeTrip", stay)).setup().get();
        feedback.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> dialogText(feedback) != null);
        assertEquals("Rating must be 1 to 5", dialogText(feedback));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((RatingBar) feedback.findViewById(R.id.overallRatingBar)).setRating(5);
        feedback.findViewById(R.id.submitButton).performClick();
        AppTestSupport.waitFor(() -> dialogText(feedback) != null);
        assertEquals("Thank you for your feedback", dialogText(feedback));
    }

    private MainActivity main;

    /** Opens the home screen signed in as this test's user (as the login screen leaves it) and selects Trips. */
    private View openTrips() throws Exception {
        // The home screen's tab is static: a new home screen starts at home, as after a new start.
        MainActivity.currentTab = 0;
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
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        return ((ListView) page.findViewById(R.id.tripsListView)).getChildAt(i);
    }

    private static String dialogText(Activity activity) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    private String book(int days, String seats) throws Exception {
        return new JSONObject(post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + LocalDate.now().plusDays(days)
                + "\",\"selectedSeats\":\"" + seats + "\",\"key\":\"K" + mobile + "\",\"wallet_check\":\"1\"}")).getString("ticketNo");
    }

    /** The view of that id that is on the screen (pages and rows repeat ids). */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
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
}
