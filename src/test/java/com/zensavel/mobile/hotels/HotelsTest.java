package com.zensavel.mobile.hotels;

import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.ABPaymentActivity;
import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.hotels.activity.ABHotelConfirmationActivity;
import com.zensavel.mobile.hotels.activity.ABHotelDetailsActivity;
import com.zensavel.mobile.hotels.activity.ABHotelMainFragment;
import com.zensavel.mobile.hotels.activity.ABHotelMapsActivity;
import com.zensavel.mobile.hotels.activity.ABHotelPassengerDetailsActivity;
import com.zensavel.mobile.hotels.activity.ABHotelTripDetailsActivity;
import com.zensavel.mobile.hotels.activity.ABHotelsListActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelList;
import com.orm.SugarRecord;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The hotel jobs as a user runs them, from the home screen's Hotels card, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotelsTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void endProcess() throws Exception {
        AppTestSupport.forgetPicasso();
        // The home screen's tab is static: a new start of the program begins at home again.
        MainActivity.currentTab = 0;
    }

    /** Home, then its Hotels card (the first option card): the hotel search screen. */
    static Activity openHotelSearch() throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        // The home screen's help, shown on the first visit, is let go.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.optionLayout)).getChildAt(0).findViewById(R.id.singleOptionCardLayout).performClick();
        Intent hotels = shadowOf(main).getNextStartedActivity();
        assertEquals(ABHotelMainFragment.class.getName(), hotels.getComponent().getClassName());
        return start(hotels);
    }

    /** Types the query in the place search, picks the first place the server finds and searches: the hotel list. */
    static Activity searchHotels(String query) throws Exception {
        Activity search = openHotelSearch();
        search.findViewById(R.id.searchLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        Activity places = start(pick.intent);
        ExpandableListView list = places.findViewById(R.id.expandableCityListView);
        ((SearchView) places.findViewById(R.id.searchView)).setQuery(query, false);
        AppTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0
                && "Cities".equals(list.getExpandableListAdapter().getGroup(0)));
        list.performItemClick(list.getChildAt(1), 1, 0);
        shadowOf(search).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Hyderabad", ((TextView) search.findViewById(R.id.searchTextView)).getText().toString());
        search.findViewById(R.id.searchButton1).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ABHotelsListActivity.class.getName(), next.getComponent().getClassName());
        Activity hotels = start(next);
        ListView hotelList = hotels.findViewById(R.id.hotelListview);
        // The list, then the partners' fares (which fill the count and the sorts).
        AppTestSupport.waitFor(() -> hotelList.getAdapter() != null && !text(hotels.getWindow().getDecorView(), R.id.hotelscountTextView).isEmpty());
        return hotels;
    }

    @Test
    public void searchByCityListsItsHotelsWithFares() throws Exception {
        Activity hotels = searchHotels("Hyd");
        ListView list = hotels.findViewById(R.id.hotelListview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Cheapest first, the server's default sort.
        assertEquals("Banjara Residency", text(row, R.id.hotelNameTextView));
        assertEquals("Banjara Hills", text(row, R.id.locationTextview));
        assertEquals("1500", text(row, R.id.hotelPriceTextview));
        assertEquals(View.GONE, row.findViewById(R.id.hotelSoldOutTextview).getVisibility());
        assertEquals("2 Hotels Found", text(hotels.getWindow().getDecorView(), R.id.hotelscountTextView));
    }

    @Test
    public void listSortsByPriceAndFiltersByAmenity() throws Exception {
        Activity hotels = searchHotels("Hyd");
        ListView list = hotels.findViewById(R.id.hotelListview);
        ViewGroup sorts = hotels.findViewById(R.id.mainLayoutPriceSort);
        hotels.findViewById(R.id.priceSortLayout).performClick();
        assertEquals("Price - High to Low", text(sorts.getChildAt(1), R.id.lowToHighSortTextview));
        sorts.getChildAt(1).findViewById(R.id.priceSortRelative).performClick();
        assertEquals("Hotel Charminar", names(list).get(0));
        sorts.getChildAt(0).findViewById(R.id.priceSortRelative).performClick();
        assertEquals("[Banjara Residency, Hotel Charminar]", names(list).toString());

        // The filters: the gym (which only Banjara Residency has), applied.
        hotels.findViewById(R.id.filtersFab).performClick();
        ViewGroup amenities = hotels.findViewById(R.id.amenitiesMainLayout);
        for (int i = 0; i < amenities.getChildCount(); i++) {
            if ("Gym".equals(text(amenities.getChildAt(i), R.id.amenitiesTextView))) amenities.getChildAt(i).performClick();
        }
        hotels.findViewById(R.id.applyLinearlayout).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Banjara Residency]", names(list).toString());
        assertEquals("1", text(hotels.getWindow().getDecorView(), R.id.countTextView));
        assertEquals("1 Hotels Found", text(hotels.getWindow().getDecorView(), R.id.hotelscountTextView));
    }

    @Test
    public void locationFilterKeepsThatPlacesHotels() throws Exception {
        Activity hotels = searchHotels("Hyd");
        hotels.findViewById(R.id.filtersFab).performClick();
        hotels.findViewById(R.id.selectLocationLayout).performClick();
        ListView places = hotels.findViewById(R.id.cityList_view);
        assertEquals(2, places.getAdapter().getCount());
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            CheckBox place = places.getAdapter().getView(i, null, places).findViewById(R.id.filterCheckBox);
            if ("Banjara Hills".equals(place.getText().toString())) place.performClick();
        }
        hotels.findViewById(R.id.doneButton).performClick();
        hotels.findViewById(R.id.applyLinearlayout).performClick();
        ListView list = hotels.findViewById(R.id.hotelListview);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Banjara Residency]", names(list).toString());
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(text(list.getAdapter().getView(i, null, list), R.id.hotelNameTextView));
        return names;
    }

    @Test
    public void searchWithoutAPlaceIsRefused() throws Exception {
        Activity search = openHotelSearch();
        search.findViewById(R.id.searchButton1).performClick();
        assertEquals(search.getString(R.string.hotels_search_validation), text(search.getWindow().getDecorView(), R.id.errorTextView));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void hotelDetailsShowRoomsAmenityIconsAndMap() throws Exception {
        Activity details = openDetails();
        View screen = details.getWindow().getDecorView();
        assertEquals("\u20b92500.0", text(screen, R.id.hotelPriceTextview));
        // The hotel's amenities, each icon found by its name (wifi -> am_wifi) through DrawableIds.
        List<View> icons = all(screen, R.id.hotelAmenityImageView);
        assertEquals("WiFi", text((View) icons.get(0).getParent(), R.id.amenitiName));
        assertEquals(DrawableIds.am_wifi, shadowOf(((ImageView) icons.get(0)).getDrawable()).getCreatedFromResId());
        assertEquals(DrawableIds.am_park, shadowOf(((ImageView) icons.get(1)).getDrawable()).getCreatedFromResId());

        details.findViewById(R.id.selectRoomTypeButton).performClick();
        List<View> rooms = all(screen, R.id.roomTypeTextview);
        assertEquals(2, rooms.size());
        assertEquals("Deluxe", ((TextView) rooms.get(0)).getText().toString());
        assertEquals("Suite", ((TextView) rooms.get(1)).getText().toString());

        details.findViewById(R.id.hotelMapImageview).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(ABHotelMapsActivity.class.getName(), map.getComponent().getClassName());
        Activity maps = start(map);
        assertEquals("Hotel Charminar", text(maps.getWindow().getDecorView(), R.id.hotelNameTextView));
        com.google.android.gms.maps.GoogleMap[] shown = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.SupportMapFragment) ((androidx.fragment.app.FragmentActivity) maps)
                .getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        AppTestSupport.waitFor(() -> shown[0] != null);
        assertEquals(1, shown[0].markers.size());
    }

    @Test
    public void guestDetailsOfAChosenRoomGoToPaymentWithItsFare() throws Exception {
        Activity guests = openGuestDetails();
        View screen = guests.getWindow().getDecorView();
        // Deluxe for one night: 2500 and 12% tax.
        assertEquals("\u20b92500.0", text(screen, R.id.totalTariffTextView));
        assertEquals("\u20b9300", text(screen, R.id.GSTTextView));
        assertEquals("\u20b92800.0", text(screen, R.id.hotelNetPayableTextView));

        // A guest without a name is refused.
        EditText name = guests.findViewById(R.id.fullNameEditText);
        shadowOf(guests).clearNextStartedActivities();
        guests.findViewById(R.id.passengerInfoButton).performClick();
        assertEquals(guests.getString(R.string.fullname_hotel_validation), String.valueOf(name.getError()));
        assertNull(shadowOf(guests).getNextStartedActivity());

        name.setText("Ravi Kumar");
        ((EditText) guests.findViewById(R.id.emailEditText)).setText("ravi@example.com");
        ((EditText) guests.findViewById(R.id.mobileEditText)).setText("9000000001");
        guests.findViewById(R.id.passengerInfoButton).performClick();
        Intent pay = shadowOf(guests).getNextStartedActivity();
        assertEquals("com.zensavel.mobile.fragments.ABFinalPaymentFragment", pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isFromHotel", false));
        assertEquals("9000000001", pay.getStringExtra("passengerMobile"));
        ABHotelList hotel = (ABHotelList) pay.getBundleExtra("hotelPassengerInfo").getSerializable("hotelPassengerDetails");
        assertEquals("H1", hotel.getHotel_id());
        assertEquals("R1", hotel.getRoom_id());
        assertEquals("2800.0", hotel.getRoom_price());

        // Paid online by card: the stay's fare, the booking held, the gateway; unpaid, the confirmation shows the failure.
        Activity payment = start(pay);
        assertEquals("\u20b92800.0", text(payment.getWindow().getDecorView(), R.id.amountTextView));
        ((ViewGroup) payment.findViewById(R.id.paymentOptionsLayout)).getChildAt(0).performClick();
        ((EditText) payment.findViewById(R.id.cardNumberEditText)).setText("4111111111111111");
        payment.findViewById(R.id.payNowButton).performClick();
        AppTestSupport.waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent gatewayIntent = shadowOf(payment).getNextStartedActivity();
        assertEquals(ABPaymentActivity.class.getName(), gatewayIntent.getComponent().getClassName());
        Activity gateway = start(gatewayIntent);
        WebView web = gateway.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageStarted(web, ABConnectionManager.baseUrl + "/hotels/payment/error", null);
        Intent open = shadowOf(gateway).getNextStartedActivity();
        assertEquals(ABHotelConfirmationActivity.class.getName(), open.getComponent().getClassName());
        View confirmation = start(open).getWindow().getDecorView();
        AppTestSupport.waitFor(() -> "Payment not received".equals(text(confirmation, R.id.oopsTitleTextView)));
    }

    @Test
    public void hotelTripDetailsAndItsCancellationWithRefund() throws Exception {
        // A paid stay of a user of this test's own, booked through the server's calls.
        String key = new JSONObject(post("app/v52/SignUp", "{\"Reg_Mobile\":\"9000000710\",\"Reg_LoginPassword\":\"stay710\","
                + "\"Reg_FName\":\"Ravi Kumar\",\"Reg_EmailID\":\"ravi@example.com\"}")).getString("key");
        String order = new JSONObject(post("hotels/api/v52/tempbooking/H1", "{\"key\":\"" + key + "\",\"hotelInfo\":{\"room_id\":\"R1\","
                + "\"no_of_rooms\":\"1\",\"checkin_date\":\"" + LocalDate.now().plusDays(5) + "\",\"checkout_date\":\"" + LocalDate.now().plusDays(7) + "\"}}")).getString("order_id");
        StubServer.setGatewayPaid(true);
        try {
            post("hotels/api/v52/getBookingDetails/" + order, "{}");
        } finally {
            StubServer.setGatewayPaid(false);
        }

        // Signed in, the trips tab lists the stay; its row opens the hotel trip.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        User user = new User();
        user.setKey(key);
        user.setMobileNumber("9000000710");
        AppPreferences.getInstance().saveUser(user);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        View trips = main.findViewById(R.id.trips_container);
        AppTestSupport.waitFor(() -> trips.findViewById(R.id.ticketNumberTextView) != null && order.equals(text(trips, R.id.ticketNumberTextView)));
        assertEquals("Hotel Charminar", text(trips, R.id.hotelNameTextView));
        shadowOf(main).clearNextStartedActivities();
        trips.findViewById(R.id.mainLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ABHotelTripDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity trip = start(open);
        View screen = trip.getWindow().getDecorView();
        assertEquals(order, text(screen, R.id.bookingNumberTextView));
        assertEquals("Deluxe", text(screen, R.id.roomTypeTextView));

        // Cancelling shows the refund first (90% of 5000 for two nights), then cancels it.
        trip.findViewById(R.id.cancelButton).performClick();
        AppTestSupport.waitFor(() -> text(screen, R.id.refundCancelAmountTextView).length() > 1);
        assertEquals("\u20b94500.0", text(screen, R.id.refundCancelAmountTextView));
        trip.findViewById(R.id.cancelYesButton).performClick();
        AppTestSupport.waitFor(() -> "Refunded Amount".equals(text(screen, R.id.refundCancelAmountTitleTextView)));
        assertEquals("\u20b94500.0", text(screen, R.id.refundCancelAmountTextView));
        assertEquals("Cancelled", new JSONObject(post("hotels/api/v52/getBookingDetails/" + order, "{}"))
                .getJSONObject("hotelBooking").getString("booking_status"));
    }

    @Test
    public void payAtHotelNeedsTheMobilesOtpThenConfirmsTheBooking() throws Exception {
        Activity guests = openGuestDetails();
        ((EditText) guests.findViewById(R.id.fullNameEditText)).setText("Ravi Kumar");
        ((EditText) guests.findViewById(R.id.emailEditText)).setText("ravi@example.com");
        ((EditText) guests.findViewById(R.id.mobileEditText)).setText("9000000711");
        guests.findViewById(R.id.payAtHotelImageview).performClick();
        View proceed = guests.findViewById(R.id.passengerInfoButton);
        assertEquals("Book & Pay at hotel (\u20b92800.0)", ((TextView) proceed).getText().toString());
        assertFalse(proceed.isEnabled());

        guests.findViewById(R.id.sendOTPButton).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.inputOtp) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        // A wrong OTP is refused and leaves the booking locked.
        String otp = StubServer.lastOtp("9000000711");
        ((EditText) otpDialog.findViewById(R.id.inputOtp)).setText(otp.equals("000000") ? "111111" : "000000");
        otpDialog.findViewById(R.id.btn_verify_otp).performClick();
        AppTestSupport.waitFor(() -> "Invalid OTP".equals(message(ShadowDialog.getLatestDialog())));
        assertFalse(proceed.isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) otpDialog.findViewById(R.id.inputOtp)).setText(otp);
        otpDialog.findViewById(R.id.btn_verify_otp).performClick();
        AppTestSupport.waitFor(() -> "OTP verified".equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(proceed::isEnabled);

        shadowOf(guests).clearNextStartedActivities();
        proceed.performClick();
        AppTestSupport.waitFor(() -> shadowOf(guests).peekNextStartedActivity() != null);
        Intent open = shadowOf(guests).getNextStartedActivity();
        assertEquals(ABHotelConfirmationActivity.class.getName(), open.getComponent().getClassName());
        Activity confirmation = start(open);
        View screen = confirmation.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> !text(screen, R.id.roomTypeTextView).isEmpty());
        assertEquals("Hotel Charminar", text(screen, R.id.hotelNameTextview));
        assertEquals("Deluxe", text(screen, R.id.roomTypeTextView));
        assertEquals("1 Guests & 1 Room(s)", text(screen, R.id.guestsAndRoomTextView));
    }

    /** The details, the first room chosen, Continue: the guest details, loaded. */
    static Activity openGuestDetails() throws Exception {
        Activity details = openDetails();
        details.findViewById(R.id.selectRoomTypeButton).performClick();
        all(details.getWindow().getDecorView(), R.id.roomTypeSelectButton).get(0).performClick();
        details.findViewById(R.id.continueButton).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ABHotelPassengerDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity guests = start(open);
        AppTestSupport.waitFor(() -> "Deluxe".equals(text(guests.getWindow().getDecorView(), R.id.roomTypeTextView)));
        // The payment options it stores in the background (PaymentCardsSaver) are all written.
        AppTestSupport.waitFor(() -> SugarRecord.count(ABPaymentCardType.class) > 0);
        CountDownLatch saved = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(saved::countDown);
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        return guests;
    }

    static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The search, then Hotel Charminar in the list: its details, loaded. */
    static Activity openDetails() throws Exception {
        Activity hotels = searchHotels("Hyd");
        ListView list = hotels.findViewById(R.id.hotelListview);
        list.getAdapter().getView(names(list).indexOf("Hotel Charminar"), null, list).performClick();
        Intent open = shadowOf(hotels).getNextStartedActivity();
        assertEquals(ABHotelDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = start(open);
        AppTestSupport.waitFor(() -> details.findViewById(R.id.selectRoomTypeButton).isEnabled());
        return details;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every view under root with this id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
