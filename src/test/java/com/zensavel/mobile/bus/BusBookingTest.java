package com.zensavel.mobile.bus;

import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.text;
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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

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
        AppTestSupport.forgetPicasso();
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
        // Seat U4 of this bus on that day is held first by someone else's booking.
        post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + date
                + "\",\"selectedSeats\":\"U4\",\"mobileNo\":\"9000000055\"}");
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
        Activity passengers = passengerDetails(6, 0);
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
    public void passengerDetailsTakeACouponFromTheOffers() throws Exception {
        Activity passengers = passengerDetails(8, 3);
        ((EditText) passengers.findViewById(R.id.emailEditText)).setText("rider@example.com");
        ((EditText) passengers.findViewById(R.id.mobileEditText)).setText("9000000001");
        ((EditText) passengers.findViewById(R.id.fullNameEditText)).setText("Test Rider");
        ((EditText) passengers.findViewById(R.id.ageEditText)).setText("30");
        passengers.findViewById(R.id.maleImageView).performClick();
        // The bus offer of the home screen's offers stands on the passenger screen.
        assertEquals("50 off on your first bus trip", text(passengers, R.id.offerTitleTextView));

        passengers.findViewById(R.id.viewOffersTextView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(passengers).getNextStartedActivityForResult();
        Activity offers = start(request.intent);
        ((EditText) offers.findViewById(R.id.couponCodeMoreOfferEditText)).setText("FIRST50");
        offers.findViewById(R.id.couponMoreOfferButton).performClick();
        AppTestSupport.waitFor(() -> shadowOf(offers).getResultIntent() != null);
        shadowOf(passengers).receiveResult(request.intent, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        idle();
        assertEquals("FIRST50", text(passengers, R.id.couponCodeEditText));
        assertEquals("Coupon applied", text(passengers, R.id.couponTextView));
        passengers.findViewById(R.id.passengerInfoButton).performClick();
        idle();
        assertEquals("1150.0", pay(start(next(passengers, com.zensavel.mobile.fragments.ABFinalPaymentFragment.class)), "\u20b91150.00"));
    }

    @Test
    public void proceedToPaymentOpensThePaymentScreenWithTheFare() throws Exception {
        Activity passengers = passengerDetails(11, 0);
        ((EditText) passengers.findViewById(R.id.emailEditText)).setText("rider@example.com");
        ((EditText) passengers.findViewById(R.id.mobileEditText)).setText("9000000001");
        ((EditText) passengers.findViewById(R.id.fullNameEditText)).setText("Test Rider");
        ((EditText) passengers.findViewById(R.id.ageEditText)).setText("30");
        passengers.findViewById(R.id.maleImageView).performClick();
        passengers.findViewById(R.id.passengerInfoButton).performClick();
        idle();
        Activity payment = start(next(passengers, com.zensavel.mobile.fragments.ABFinalPaymentFragment.class));
        assertEquals("\u20b91200.00", text(payment, R.id.amountTextView));
    }

    @Test
    public void insuranceOptInHandsItsPremiumOnToPayment() throws Exception {
        Activity passengers = passengerDetails(13, 0);
        ((EditText) passengers.findViewById(R.id.emailEditText)).setText("rider@example.com");
        ((EditText) passengers.findViewById(R.id.mobileEditText)).setText("9000000001");
        ((EditText) passengers.findViewById(R.id.fullNameEditText)).setText("Test Rider");
        ((EditText) passengers.findViewById(R.id.ageEditText)).setText("30");
        passengers.findViewById(R.id.maleImageView).performClick();
        // The server's trip insurance is offered to a user who is not a member, for its premium of 15.
        assertEquals(View.VISIBLE, passengers.findViewById(R.id.insuranceOverallLayout).getVisibility());
        // Its details: the plan's cover, a row each.
        passengers.findViewById(R.id.insuranceLayout).performClick();
        LinearLayout cover = start(next(passengers, com.zensavel.mobile.fragments.ABInsuranceFragment.class)).findViewById(R.id.insuranceListLayout);
        assertEquals(2, cover.getChildCount());
        assertEquals("Accident up to Rs 5,00,000", ((TextView) cover.getChildAt(0).findViewById(R.id.detailTextView)).getText().toString());

        passengers.findViewById(R.id.insuranceCheckImageView).performClick();
        passengers.findViewById(R.id.passengerInfoButton).performClick();
        idle();
        Intent payment = next(passengers, com.zensavel.mobile.fragments.ABFinalPaymentFragment.class);
        Bundle handedOn = payment.getBundleExtra("searchInfo");
        assertTrue(handedOn.getBoolean("isGeneralInsurance"));
        assertEquals("Travel Guard", handedOn.getString("insurancePartnerName"));
        // The payment screen and the server's booking both charge the seat with its premium.
        assertEquals("1215.0", pay(start(payment), "\u20b91215.00"));
    }

    @Test
    public void passengerDetailsListTheUsersSavedPassengers() throws Exception {
        // A user of this test's own, with one passenger saved on the server.
        String key = new org.json.JSONObject(post("app/v52/SignUp", "{\"Reg_Mobile\":\"9000000066\",\"Reg_LoginPassword\":\"saved66\",\"Reg_FName\":\"Saver\",\"Reg_EmailID\":\"saver@example.com\"}")).getString("key");
        post("app/v52/ManagePassengersList", "{\"key\":\"" + key + "\",\"method\":\"add\",\"passengers_list\":[{\"first_name\":\"Saved\",\"last_name\":\"Rider\",\"age\":\"41\",\"gender\":\"F\"}]}");
        Activity seats = seatLayout(10);
        ((ViewGroup) ((ViewGroup) seats.findViewById(R.id.seatsLayout)).getChildAt(0)).getChildAt(0).performClick();
        pickPoints(seats);
        seats.findViewById(R.id.proceedButton).performClick();
        User user = new User();
        user.setKey(key);
        user.setMobileNumber("9000000066");
        AppPreferences.getInstance().saveUser(user);
        Activity passengers = start(next(seats, ABPassengerInfoFragment.class));
        ListView saved = passengers.findViewById(R.id.passengerListView);
        AppTestSupport.waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() > 0);
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("Saved Rider", ((TextView) row.findViewById(R.id.passengerNameTextView)).getText().toString());
        assertEquals("41yrs | Female", ((TextView) row.findViewById(R.id.ageGenderTextView)).getText().toString());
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
        // The booking as the payment screen makes it, left to the gateway.
        com.zensavel.mobile.datamodel.ABPaymentRequest request = new com.zensavel.mobile.datamodel.ABPaymentRequest();
        request.setKey("K9000000001");
        request.setWallet_check("0");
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
        // The gateway took the payment (set by this test only).
        stubserver.StubServer.setGatewayPaid(true);
        Activity confirmation;
        try {
            confirmation = start(intent);
            idle();
        } finally {
            stubserver.StubServer.setGatewayPaid(false);
        }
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

    /** One seat of the first row chosen with the points, then the passenger screen of the signed-in user. */
    static Activity passengerDetails(int daysAhead, int seat) throws Exception {
        Activity seats = seatLayout(daysAhead);
        ((ViewGroup) ((ViewGroup) seats.findViewById(R.id.seatsLayout)).getChildAt(0)).getChildAt(seat).performClick();
        pickPoints(seats);
        seats.findViewById(R.id.proceedButton).performClick();
        signIn();
        Activity passengers = start(next(seats, ABPassengerInfoFragment.class));
        idle();
        return passengers;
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

    /** The payment screen shows the amount; paid by net banking, the amount of the server's booking. */
    static String pay(Activity payment, String shown) throws Exception {
        assertEquals(shown, text(payment, R.id.amountTextView));
        ((LinearLayout) payment.findViewById(R.id.paymentOptionsLayout)).getChildAt(2).performClick();
        payment.findViewById(R.id.payNowButton).performClick();
        Intent[] gateway = new Intent[1];
        AppTestSupport.waitFor(() -> (gateway[0] = shadowOf(payment).getNextStartedActivity()) != null
                && gateway[0].getComponent().getClassName().equals(com.zensavel.mobile.ABPaymentActivity.class.getName()));
        return ((com.zensavel.mobile.datamodel.ABPaymentResponse) gateway[0].getBundleExtra("paymentInfo")
                .getSerializable("ABPaymentResponse")).getAmount();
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
}
