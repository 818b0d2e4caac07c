package com.zensavel.mobile.tbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.fragments.ABPassengerInfoFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bus booking from the home screen's search: the buses of a route and their filter, a bus's details,
 * the seat layout with its fare, and the passenger details' checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusBookingTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /** AbhiBus.onCreate sets Picasso's one instance, which each test's new Application sets anew. */
    @After
    public void clearPicasso() throws Exception {
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @Test
    public void searchListsTheRoutesBusesSortedByPriceAndFilteredByType() throws Exception {
        Activity search = search("7", "Bangalore", 5);
        assertEquals(List.of("S1001", "S1002"), serviceKeys(search));
        assertEquals("2 services found", text(search, R.id.servicesCountText));

        // By price: the 750 seater before the 1200 sleeper.
        search.findViewById(R.id.priceLayout).performClick();
        idle();
        assertEquals(List.of("S1002", "S1001"), serviceKeys(search));

        search.findViewById(R.id.acFab).performClick();
        idle();
        assertEquals(List.of("S1001"), serviceKeys(search));
    }

    @Test
    public void searchWithoutBusesShowsNone() throws Exception {
        Activity search = search("12", "Mumbai", 5);
        assertEquals(List.of(), serviceKeys(search));
        assertEquals("No buses found", text(search, R.id.errorMessageTextView));
    }

    @Test
    public void busDetailsShowAmenitiesPhotosSafetyAndPoints() throws Exception {
        Activity search = search("7", "Bangalore", 5);
        row(search, 0).findViewById(R.id.amenitiesLayout).performClick();
        idle();
        // The AC sleeper's three amenities, its photo, its safety picture and its policy.
        assertEquals(3, ((GridView) search.findViewById(R.id.gridView)).getAdapter().getCount());
        View details = search.findViewById(R.id.bottomContainer);
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.photosRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) search.findViewById(R.id.mainPager)).getAdapter().getCount());
        assertEquals("Cancellation", ((TextView) details.findViewById(R.id.headerTextView)).getText().toString());
        ViewGroup boarding = search.findViewById(R.id.amenityContainerTwo);
        assertEquals("Ameerpet", ((TextView) boarding.getChildAt(0).findViewById(R.id.boardingTitleTextView)).getText().toString());
        ViewGroup dropping = search.findViewById(R.id.boardingContainerTwo);
        assertEquals("Majestic", ((TextView) dropping.getChildAt(0).findViewById(R.id.boardingTitleTextView)).getText().toString());
    }

    @Test
    public void seatLayoutTakesBookedSeatsAndAddsUpTheFare() throws Exception {
        LocalDate date = LocalDate.now().plusDays(9);
        // Seat U4 of this bus on that day is booked by someone else first.
        post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + date
                + "\",\"selectedSeats\":\"U4\",\"key\":\"K9000000001\",\"wallet_check\":\"1\"}");
        Activity seats = seatLayout(9);
        LinearLayout rows = seats.findViewById(R.id.seatsLayout);
        View u4 = ((ViewGroup) rows.getChildAt(1)).getChildAt(3);
        assertEquals("U4", ((TextView) u4).getText().toString());
        assertFalse(u4.isEnabled());

        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick();
        ((ViewGroup) rows.getChildAt(0)).getChildAt(3).performClick();
        assertEquals("\u20b92400.00 (2)", text(seats, R.id.fareTextView));
        // The bus's rest stop.
        ListView restStops = seats.findViewById(R.id.restPointsListView);
        assertEquals("Kurnool", ((TextView) restStops.getAdapter().getView(0, null, restStops).findViewById(R.id.resetPointTitleTextView)).getText().toString());

        // Without a boarding and a dropping point it does not go on.
        seats.findViewById(R.id.proceedButton).performClick();
        assertEquals(seats.getString(R.string.choose_boarding_dropping), text(seats, R.id.seatErrorTextView));
        pickPoints(seats);
        seats.findViewById(R.id.proceedButton).performClick();
        next(seats, ABPassengerInfoFragment.class);
    }

    @Test
    public void passengerDetailsRefuseABadMobileAndAMissingName() throws Exception {
        Activity seats = seatLayout(6);
        ((ViewGroup) ((ViewGroup) seats.findViewById(R.id.seatsLayout)).getChildAt(0)).getChildAt(0).performClick();
        pickPoints(seats);
        seats.findViewById(R.id.proceedButton).performClick();
        signIn();
        Activity passengers = start(next(seats, ABPassengerInfoFragment.class));
        idle();
        EditText email = passengers.findViewById(R.id.emailEditText), mobile = passengers.findViewById(R.id.mobileEditText);
        EditText name = passengers.findViewById(R.id.fullNameEditText);
        email.setText("rider@example.com");
        mobile.setText("51234");
        passengers.findViewById(R.id.passengerInfoButton).performClick();
        assertEquals(passengers.getString(R.string.validmobile_validation), String.valueOf(mobile.getError()));

        mobile.setText("9000000001");
        passengers.findViewById(R.id.passengerInfoButton).performClick();
        assertEquals(passengers.getString(R.string.fullname_validation), String.valueOf(name.getError()));
        // Nothing was handed on to the payment.
        assertTrue(passengers.findViewById(R.id.passengerInfoButton).isEnabled());
    }

    @Test
    public void couponExplore() throws Exception {
        Activity seats = seatLayout(8);
        ((ViewGroup) ((ViewGroup) seats.findViewById(R.id.seatsLayout)).getChildAt(0)).getChildAt(3).performClick();
        pickPoints(seats);
        seats.findViewById(R.id.proceedButton).performClick();
        signIn();
        Activity passengers = start(next(seats, ABPassengerInfoFragment.class));
        idle();
        ((EditText) passengers.findViewById(R.id.emailEditText)).setText("rider@example.com");
        ((EditText) passengers.findViewById(R.id.mobileEditText)).setText("9000000001");
        ((EditText) passengers.findViewById(R.id.fullNameEditText)).setText("Test Rider");
        ((EditText) passengers.findViewById(R.id.ageEditText)).setText("30");
        passengers.findViewById(R.id.maleImageView).performClick();
        dumpAll(passengers.getWindow().getDecorView());
        passengers.findViewById(R.id.viewOffersTextView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(passengers).getNextStartedActivityForResult();
        System.out.println("REQ " + req.intent + " " + req.requestCode);
        Activity offers = start(req.intent);
        idle();
        ((EditText) offers.findViewById(com.zensavel.mobile.ViewIds.couponCodeMoreOfferEditText)).setText("FIRST50");
        offers.findViewById(com.zensavel.mobile.ViewIds.couponMoreOfferButton).performClick();
        idle();
        System.out.println("RES " + shadowOf(offers).getResultCode() + " " + shadowOf(offers).getResultIntent());
        shadowOf(passengers).receiveResult(req.intent, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        idle();
        System.out.println("AFTER");
        dumpAll(passengers.getWindow().getDecorView());
    }

    static void dumpAll(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            System.out.println("TEXT " + (v.getId() <= 0 ? "-" : v.getResources().getResourceEntryName(v.getId())) + " = " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dumpAll(((ViewGroup) v).getChildAt(i));
    }

    @Test
    public void confirmationShowsTheTicketTheServerMade() throws Exception {
        Activity seats = seatLayout(7);
        ((ViewGroup) ((ViewGroup) seats.findViewById(R.id.seatsLayout)).getChildAt(0)).getChildAt(1).performClick();
        pickPoints(seats);
        seats.findViewById(R.id.proceedButton).performClick();
        Bundle flow = next(seats, ABPassengerInfoFragment.class).getBundleExtra("searchInfo");
        com.zensavel.mobile.datamodel.ABSearchBundle searchBundle = (com.zensavel.mobile.datamodel.ABSearchBundle) flow.getSerializable("searchBundle");
        signIn();
        // The booking as the payment screen makes it, paid from the wallet.
        com.zensavel.mobile.datamodel.ABPaymentRequest request = new com.zensavel.mobile.datamodel.ABPaymentRequest();
        request.setKey("K9000000001");
        request.setWallet_check("1");
        request.setServiceId(searchBundle.getOnwardAbServiceDetails().getServiceKey());
        request.setJdate(searchBundle.getOnwardJourneyAbSearchData().getJDate());
        request.setSelectedSeats("L2");
        final com.zensavel.mobile.datamodel.ABPaymentResponse[] booked = new com.zensavel.mobile.datamodel.ABPaymentResponse[1];
        com.zensavel.mobile.connection.ABConnectionManager.getInstance().makePayment("bus", request, new com.zensavel.mobile.connection.ABConnectionManager.PaymentListener() {
            public void onFailure(String error) { throw new AssertionError(error); }
            public void onPaymentRetry(com.zensavel.mobile.datamodel.ABPaymentResponse response) { booked[0] = response; }
        });
        AppTestSupport.waitFor(() -> booked[0] != null);
        Bundle paymentInfo = new Bundle(flow);
        paymentInfo.putSerializable("ABPaymentResponse", booked[0]);
        paymentInfo.putSerializable("ABPaymentRequest", request);
        // No UPI app took part (the payment screen hands these on as empty strings).
        paymentInfo.putString("upiAppName", "");
        paymentInfo.putString("upiId", "");
        // The passenger as the passenger screen hands it on.
        com.zensavel.mobile.datamodel.ABPassengerInfo rider = new com.zensavel.mobile.datamodel.ABPassengerInfo();
        rider.setFullname("Test Rider");
        rider.setAge("30");
        rider.setGender("M");
        rider.setMobilenumber("9000000001");
        rider.setEmail("rider@example.com");
        paymentInfo.putSerializable("PassengerDetailList", new ArrayList<>(List.of(rider)));
        Intent intent = new Intent(seats, com.zensavel.mobile.fragments.ABConfirmationFragment.class).putExtra("paymentInfo", paymentInfo);
        Activity confirmation = start(intent);
        idle();
        assertEquals(booked[0].getOrder_id(), text(confirmation, R.id.pnrTextView));
        assertEquals("L2", text(confirmation, R.id.seatsTextView));
        assertEquals("Orange Travels", text(confirmation, R.id.operatorTextView));
    }

    // --- the user's steps ---

    /** Home: Hyderabad to the given city (as the city screen hands them back), a date days ahead, search. */
    static Activity search(String toId, String toName, int daysAhead) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The date as the calendar screen leaves it.
        AppPreferences.getInstance().setJDate(LocalDate.now().plusDays(daysAhead).toString());
        idle();
        ABSearchData cities = new ABSearchData();
        cities.setSourceId("3");
        cities.setSourceName("Hyderabad");
        cities.setDestinationId(toId);
        cities.setDestinationName(toName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchBundle", cities);
        Intent picked = new Intent().putExtra("searchInfo", bundle);
        main.findViewById(R.id.sourceLayout).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1004, picked);
        idle();
        main.findViewById(R.id.searchButton).performClick();
        Activity search = start(next(main, com.zensavel.mobile.ABSearchBusActivityNew.class));
        idle();
        return search;
    }

    static Activity seatLayout(int daysAhead) throws Exception {
        Activity search = search("7", "Bangalore", daysAhead);
        row(search, 0).findViewById(R.id.mainLayout).performClick();
        Activity seats = start(next(search, ABBoardingDroppingSeatSelectionFragment.class));
        LinearLayout rows = seats.findViewById(R.id.seatsLayout);
        AppTestSupport.waitFor(() -> rows.getChildCount() > 0);
        return seats;
    }

    static void pickPoints(Activity seats) {
        ((ListView) seats.findViewById(R.id.boardingListView)).performItemClick(null, 0, 0);
        ((ListView) seats.findViewById(R.id.droppingListView)).performItemClick(null, 0, 0);
    }

    static void signIn() {
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
    }

    static List<String> serviceKeys(Activity search) {
        ExpandableListAdapter adapter = ((ExpandableListView) search.findViewById(R.id.busListView)).getExpandableListAdapter();
        List<String> keys = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++) keys.add(((ABServiceDetails) adapter.getChild(g, c)).getServiceKey());
        return keys;
    }

    /** The bus card of the list's first group, as the list shows it. */
    static View row(Activity search, int position) {
        ExpandableListView list = search.findViewById(R.id.busListView);
        return list.getExpandableListAdapter().getChildView(0, position, false, null, list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen of that class that the app started (past help overlays and screens started before). */
    static Intent next(Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(screen.getName())) return next;
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the clock in steps, giving the server calls real time between them. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Thread.sleep(80);
        }
    }

    static String post(String call, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + AppTestSupport.PORT + "/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

}
