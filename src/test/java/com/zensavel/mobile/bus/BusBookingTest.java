/*
 * Drives bus search and booking from the launcher intent under Robolectric, moving between screens
 * by taking each started intent and starting it. Results of screens opened for a result, such as
 * the city and calendar screens, are handed back with back so the opener sees the choice. The
 * helpers build on one another: search opens home and sets cities and a date, seatLayout opens the
 * first bus of that search, and passengerDetails picks seats and points, saves a user and opens
 * the passenger screen. cards, operators and firstShownRow count only rows that are shown and have
 * a height.
 */
package com.zensavel.mobile.bus;

import static com.zensavel.mobile.AppTestSupport.type;
import static com.zensavel.mobile.AppTestSupport.shownText;
import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.idleAndNext;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.fragments.ABCalenderActivity;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.fragments.ABPassengerInfoFragment;
import com.zensavel.mobile.fragments.ABRightNavigationFragmentNew;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Bus booking as a user goes from the launcher: cities on the city screen and a date on the calendar of the home
 * screen, the buses of that route and day with their sort and filters, a bus's details, the seat layout with its
 * fare, and the passenger screen's rows, checks and coupon. Only views a user sees are read and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusBookingTest {

    @Before
    public void startServer() throws Exception {
        // Starts the stub server before each test so searches, bookings and coupons get answers.
        AppTestSupport.startServer();
    }

    /** Each test is a new start of the program: its Application sets Picasso's one instance anew. */
    @After
    public void endProcess() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void searchOnADateListsItsBusesSortsThemAndFiltersNonAc() throws Exception {
        // A date relative to today keeps the expected date text correct whenever the test runs.
        LocalDate date = LocalDate.now().plusDays(20);
        Activity search = search("ban", date);
        assertEquals("Hyderabad to Bangalore", shownText(search, R.id.amenityLabel));
        // The expected date is formatted with Locale.US, so the check expects English day and
        // month names on screen.
        assertEquals(date.format(java.time.format.DateTimeFormatter.ofPattern("EEEE, dd MMM yyyy", java.util.Locale.US)),
                shownText(search, R.id.dateTextView));
        assertEquals("2 services found", shownText(search, R.id.servicesCountText));
        assertEquals(List.of("Orange Travels", "Kaveri Travels"), operators(search));

        // By price: the 750 seater before the 1200 sleeper.
        tap(search.getWindow().getDecorView(), R.id.priceLayout);
        idle();
        // Sorting by price puts the cheaper bus first, so the order of the two operators flips and
        // the first card's fare reads 750.
        assertEquals(List.of("Kaveri Travels", "Orange Travels"), operators(search));
        assertEquals("\u20b9750", shownText(row(search, 0), R.id.fareTextView));

        // The non-AC filter leaves only the seater, and the count text follows the filtered list.
        tap(search.getWindow().getDecorView(), R.id.nonAcFab);
        idle();
        assertEquals(List.of("Kaveri Travels"), operators(search));
        assertEquals("1 services found", shownText(search, R.id.servicesCountText));
    }

    @Test
    public void searchWithoutBusesShowsNone() throws Exception {
        Activity search = search("mum", LocalDate.now().plusDays(5));
        assertEquals("No buses found", shownText(search, R.id.errorMessageTextView));
        // A route with no buses leaves no ABServiceDetails among the grouped list's items, so
        // serviceKeys is empty.
        assertEquals(List.of(), serviceKeys(search));
    }

    @Test
    public void busDetailsShowAmenitiesPhotosSafetyPointsAndPolicy() throws Exception {
        Activity search = search("ban", LocalDate.now().plusDays(5));
        View sheet = details(search);
        assertEquals("Orange Travels | 21:00", shownText(sheet, R.id.operatorNameText));
        // The AC sleeper's own amenities, photo, safety picture and policies, as the data file has them.
        assertEquals(3, ((GridView) shown(sheet, R.id.gridView)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) shown(sheet, R.id.photosRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) shown(sheet, R.id.mainPager)).getAdapter().getCount());
        assertEquals("Cancellation", shownText(shown(sheet, R.id.travelPolicyLayout), R.id.headerTextView));
        assertEquals("Ameerpet", shownText(shown(sheet, R.id.amenityContainerTwo), R.id.boardingTitleTextView));
        assertEquals("Majestic", shownText(shown(sheet, R.id.boardingContainerTwo), R.id.boardingTitleTextView));

        tap(sheet, R.id.closeTextView);
        // Closing hides the whole sheet container, not only its content.
        assertEquals(View.GONE, sheet.getVisibility());
    }

    /** Opens the first bus's details sheet. */
    private static View details(Activity search) throws Exception {
        // The More link on the first card opens the sheet inside the same screen; idle lets it
        // bind before it is returned.
        tap(row(search, 0), R.id.moreTextView);
        idle();
        return search.findViewById(R.id.bottomContainer);
    }

    @Test
    public void aDayTappedOnTheDateStripBecomesTheSearchDate() throws Exception {
        LocalDate date = LocalDate.now().plusDays(20);
        Activity search = search("ban", date);
        View screen = search.getWindow().getDecorView();
        tap(screen, R.id.dateLayout);
        // The strip centres the searched day; the next one is the fourth.
        ViewGroup strip = (ViewGroup) shown(screen, R.id.dateListLayout);
        // The searched day sits at child 2, so child 3 is the following day; tapping it runs the
        // search again for that date.
        tap(strip.getChildAt(3), R.id.popupRow);
        idle();
        assertEquals(date.plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("EEEE, dd MMM yyyy", java.util.Locale.US)),
                shownText(search, R.id.dateTextView));
        // The new date is also stored in preferences in the same yyyy-MM-dd form
        // LocalDate.toString gives.
        assertEquals(date.plusDays(1).toString(), AppPreferences.getInstance().getJDate());
        assertEquals("2 services found", shownText(search, R.id.servicesCountText));
    }

    @Test
    public void aRouteWhoseAnswerHasNoAmenityGroupsListsItsBuses() throws Exception {
        // The Chennai bus carries no amenities, so the answer names no amenity groups.
        Activity search = search("che", LocalDate.now().plusDays(4));
        assertEquals(List.of("Kaveri Travels"), operators(search));
        assertEquals("1 services found", shownText(search, R.id.servicesCountText));
    }

    @Test
    public void busDetailsOpenWhenTheBookingTipsHaveNoList() throws Exception {
        // This route's bus comes with booking tips that have no list; the details sheet must still
        // open and fill its amenity grid.
        Activity search = search("vij", LocalDate.now().plusDays(4));
        View sheet = details(search);
        assertEquals("Orange Travels | 07:00", shownText(sheet, R.id.operatorNameText));
        assertEquals(3, ((GridView) shown(sheet, R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void aClosedBusPhotoLeavesTheBackKeyToTheFilters() throws Exception {
        Activity search = search("ban", LocalDate.now().plusDays(7));
        View screen = search.getWindow().getDecorView();
        View sheet = details(search);
        // Tapping the first photo opens it in the bottomBarLayout overlay, which the close button
        // hides again.
        tap(((RecyclerView) shown(sheet, R.id.photosRecyclerView)).getChildAt(0), R.id.imageView);
        View photo = search.findViewById(R.id.bottomBarLayout);
        tap(photo, R.id.closeButton);
        assertEquals(View.GONE, photo.getVisibility());
        tap(sheet, R.id.closeTextView);
        tap(screen, R.id.filterFab);
        // settle lets the drawer finish opening so isDrawerOpen reports its end state.
        AppTestSupport.settle(screen);
        androidx.drawerlayout.widget.DrawerLayout drawer = search.findViewById(R.id.drawer_layout);
        assertEquals(true, drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
        // Back must close the drawer, showing the closed photo no longer takes the back key.
        search.onBackPressed();
        AppTestSupport.settle(screen);
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
    }

    @Test
    public void seatLayoutTakesBookedSeatsAndAddsUpTheFare() throws Exception {
        // Each test here picks its own day ahead, since the booking of U4 below stays on the stub
        // server for that bus and day.
        LocalDate date = LocalDate.now().plusDays(9);
        // Seat U4 of this bus on that day is held first by someone else's booking.
        post("app/v52/AppBooking", "{\"serviceId\":\"S1001\",\"jdate\":\"" + date
                + "\",\"selectedSeats\":\"U4\",\"mobileNo\":\"9000000055\"}");
        Activity seats = seatLayout(date);
        View screen = seats.getWindow().getDecorView();
        LinearLayout rows = (LinearLayout) shown(screen, R.id.seatsLayout);
        // Row 1, child 3 is seat U4; it is disabled because it was booked above.
        View u4 = shown(((ViewGroup) rows.getChildAt(1)).getChildAt(3));
        assertEquals("U4", ((TextView) u4).getText().toString());
        assertFalse(u4.isEnabled());

        // Two free seats of row 0 are tapped; the fare shows the total with the seat count in
        // brackets, 2400.00 for the two.
        tap(((ViewGroup) rows.getChildAt(0)).getChildAt(2));
        tap(((ViewGroup) rows.getChildAt(0)).getChildAt(3));
        assertEquals("\u20b92400.00 (2)", shownText(screen, R.id.fareTextView));
        // The bus's rest stop.
        ListView restStops = (ListView) shown(screen, R.id.restPointsListView);
        // firstShownRow skips rows not on screen, so this reads the first visible rest stop.
        assertEquals("Kurnool", shownText(firstShownRow(restStops), R.id.resetPointTitleTextView));

        // Without a boarding and a dropping point it does not go on.
        tap(screen, R.id.proceedButton);
        // Proceeding without points shows the choose-points error instead of opening the next
        // screen.
        assertEquals(seats.getString(R.string.choose_boarding_dropping), shownText(screen, R.id.seatErrorTextView));
        pickPoints(seats);
        tap(screen, R.id.proceedButton);
        // The passenger screen's intent is looked up only as the check that proceeding now starts
        // it.
        next(seats, ABPassengerInfoFragment.class);
    }

    @Test
    public void passengerDetailsRefuseABadMobileAndAMissingName() throws Exception {
        Activity passengers = passengerDetails(LocalDate.now().plusDays(6), 0);
        View screen = passengers.getWindow().getDecorView();
        type(screen, R.id.emailEditText, "rider@example.com");
        // A five-digit number is refused with the mobile error.
        EditText mobile = (EditText) type(screen, R.id.mobileEditText, "51234");
        tap(screen, R.id.passengerInfoButton);
        assertEquals(passengers.getString(R.string.validmobile_validation), String.valueOf(mobile.getError()));

        type(screen, R.id.mobileEditText, "9000000001");
        tap(screen, R.id.passengerInfoButton);
        // With the mobile valid, the empty name on the passenger row is refused next.
        assertEquals(passengers.getString(R.string.fullname_validation), String.valueOf(((EditText) shown(screen, R.id.fullNameEditText)).getError()));
        // nextOrNull gives null when no payment screen was started, so the screen did not move on.
        assertEquals(null, AppTestSupport.nextOrNull(passengers, ABFinalPaymentFragment.class));
    }

    @Test
    public void couponAppliesFromThePassengerScreenAndTheFareTakesItOff() throws Exception {
        Activity passengers = passengerDetails(LocalDate.now().plusDays(8), 3);
        View screen = passengers.getWindow().getDecorView();
        fillIn(passengers, "Test Rider");
        // A hotel offer's code is not a bus coupon.
        type(screen, R.id.couponCodeEditText, "STAY10");
        tap(screen, R.id.couponButton);
        idle();
        assertEquals("Invalid coupon", shownText(screen, R.id.couponErrorTextView));

        type(screen, R.id.couponCodeEditText, "FIRST50");
        tap(screen, R.id.couponButton);
        idle();
        // FIRST50 is a bus coupon; the payment amount is then the 1200.00 fare of seat index 3
        // less 50, that is 1150.00.
        assertEquals("Coupon applied", shownText(screen, R.id.couponTextView));
        tap(screen, R.id.passengerInfoButton);
        idle();
        Activity payment = start(next(passengers, ABFinalPaymentFragment.class));
        assertEquals("\u20b91150.00", shownText(payment, R.id.amountTextView));
    }

    @Test
    public void bookingOnADeviceWithDecimalCommasReachesPaymentWithItsFare() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        // The default locale is switched to one that writes decimals with a comma, so any fare
        // text formatted by the default locale looks like 1.200,00.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Activity passengers = passengerDetails(LocalDate.now().plusDays(16), 3);
            fillIn(passengers, "Test Rider");
            tap(passengers.getWindow().getDecorView(), R.id.passengerInfoButton);
            idle();
            Activity payment = start(next(passengers, ABFinalPaymentFragment.class));
            // The amount must still read 1200.00 with a dot: the fare of seat index 3 without
            // coupon or insurance.
            assertEquals("\u20b91200.00", shownText(payment, R.id.amountTextView));
        } finally {
            // Restored in finally because the default locale is JVM-wide and would reach later
            // tests.
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void passengerDetailsTakeACouponFromTheOffersScreen() throws Exception {
        Activity passengers = passengerDetails(LocalDate.now().plusDays(12), 2);
        View screen = passengers.getWindow().getDecorView();
        // The bus offer of the home screen's offers stands on the passenger screen.
        assertEquals("50 off on your first bus trip", shownText(screen, R.id.offerTitleTextView));
        fillIn(passengers, "Test Rider");
        // View offers opens the offers list for a result; other screens may have been started for
        // a result before it.
        tap(screen, R.id.viewOffersTextView);
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        // Takes started-for-result requests in order until the offers list's, dropping any earlier
        // ones.
        do request = shadowOf(passengers).getNextStartedActivityForResult();
        while (!request.intent.getComponent().getClassName().endsWith("ABMoreOffersListActivity"));
        Activity offers = start(request.intent);
        type(offers.getWindow().getDecorView(), R.id.couponCodeMoreOfferEditText, "FIRST50");
        tap(offers.getWindow().getDecorView(), R.id.couponMoreOfferButton);
        // The offers screen sets its result once the coupon is checked; the wait ends when a
        // result intent exists.
        AppTestSupport.waitFor(() -> shadowOf(offers).getResultIntent() != null);
        // The result is handed back, and the passenger screen fills the code field and applies the
        // coupon.
        shadowOf(passengers).receiveResult(request.intent, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        idle();
        assertEquals("FIRST50", shownText(screen, R.id.couponCodeEditText));
        assertEquals("Coupon applied", shownText(screen, R.id.couponTextView));
    }

    @Test
    public void anOfferAppliedFromItsTermsOnTheOffersScreenHandsItsCodeBack() throws Exception {
        Activity passengers = passengerDetails(LocalDate.now().plusDays(11), 2);
        View screen = passengers.getWindow().getDecorView();
        fillIn(passengers, "Test Rider");
        tap(screen, R.id.viewOffersTextView);
        org.robolectric.shadows.ShadowActivity.IntentForResult request;
        do request = shadowOf(passengers).getNextStartedActivityForResult();
        while (!request.intent.getComponent().getClassName().endsWith("ABMoreOffersListActivity"));
        Activity offers = start(request.intent);
        // The offer row's terms, and Apply Coupon on them; the code field stays empty.
        tap(AppTestSupport.row((ListView) shown(offers.getWindow().getDecorView(), R.id.moreOfferListview), 0), R.id.termsNconditionsTextView);
        // The code returns from the offer itself rather than the empty field, so the passenger
        // screen shows FIRST50.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.closebtn_popoffer);
        AppTestSupport.waitFor(() -> shadowOf(offers).getResultIntent() != null);
        shadowOf(passengers).receiveResult(request.intent, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        idle();
        assertEquals("FIRST50", shownText(screen, R.id.couponCodeEditText));
        assertEquals("Coupon applied", shownText(screen, R.id.couponTextView));
    }

    @Test
    public void anOfferCardsApplyTakesItsCouponAndTheCardTurnsToRemove() throws Exception {
        Activity passengers = passengerDetails(LocalDate.now().plusDays(14), 3);
        View screen = passengers.getWindow().getDecorView();
        fillIn(passengers, "Test Rider");
        // The offer card on the passenger screen toggles: Apply applies its coupon and relabels
        // itself Remove, with a toast confirming.
        assertEquals("Apply", shownText(screen, R.id.offerApplyTextView));
        tap(screen, R.id.offerApplyTextView);
        idle();
        assertEquals("Remove", shownText(screen, R.id.offerApplyTextView));
        assertEquals("Coupon applied", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insuranceOptInHandsItsPremiumOnToPayment() throws Exception {
        Activity passengers = passengerDetails(LocalDate.now().plusDays(13), 0);
        View screen = passengers.getWindow().getDecorView();
        fillIn(passengers, "Test Rider");
        // The server's trip insurance is offered to a user who is not a member; its details list the plan's cover.
        tap(screen, R.id.insuranceLayout);
        // The insurance details screen is started to read its cover list, two lines long.
        Activity details = start(next(passengers, com.zensavel.mobile.fragments.ABInsuranceFragment.class));
        LinearLayout cover = (LinearLayout) shown(details.getWindow().getDecorView(), R.id.insuranceListLayout);
        assertEquals(2, cover.getChildCount());
        assertEquals("Accident up to Rs 5,00,000", shownText(cover.getChildAt(0), R.id.detailTextView));

        // Ticking the box opts in; the payment intent then carries the partner's name in its
        // searchInfo bundle and the amount includes the premium.
        tap(screen, R.id.insuranceCheckImageView);
        tap(screen, R.id.passengerInfoButton);
        idle();
        Intent payment = next(passengers, ABFinalPaymentFragment.class);
        assertEquals("Travel Guard", payment.getBundleExtra("searchInfo").getString("insurancePartnerName"));
        assertEquals("\u20b91215.00", shownText(start(payment), R.id.amountTextView));
    }

    @Test
    public void passengerDetailsListTheUsersSavedPassengers() throws Exception {
        // A user of this test's own, with one passenger saved on the server.
        String key = new org.json.JSONObject(post("app/v52/SignUp", "{\"Reg_Mobile\":\"9000000066\",\"Reg_LoginPassword\":\"saved66\",\"Reg_FName\":\"Saver\",\"Reg_EmailID\":\"saver@example.com\"}")).getString("key");
        // Adds one saved passenger, female and 41, for that key, which the passenger screen must
        // list.
        post("app/v52/ManagePassengersList", "{\"key\":\"" + key + "\",\"method\":\"add\",\"passengers_list\":[{\"first_name\":\"Saved\",\"last_name\":\"Rider\",\"age\":\"41\",\"gender\":\"F\"}]}");
        // Uses this user's mobile and key instead of the default user, through the single-seat
        // overload.
        Activity passengers = passengerDetails(LocalDate.now().plusDays(10), 0, "9000000066", key);
        ListView saved = passengers.findViewById(R.id.passengerListView);
        // Saved passengers load after the screen starts, so the wait ends when the adapter has a
        // row.
        AppTestSupport.waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() > 0);
        // The saved passengers are in the side panel that the passenger header opens.
        View screen = passengers.getWindow().getDecorView();
        tap(screen, R.id.selectFromListLayout);
        // settle lets the side panel finish opening before its row is looked for.
        AppTestSupport.settle(screen);
        View row = firstShownRow((ListView) shown(screen, R.id.passengerListView));
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("Saved Rider", shownText(row, R.id.passengerNameTextView));
        // The row joins age and gender as 41yrs | Female, from the age 41 and gender F saved
        // above.
        assertEquals("41yrs | Female", shownText(row, R.id.ageGenderTextView));
    }

    // --- the user's steps ---

    /** The launcher, as on a first start: the welcome pages skipped, the splash, then the home screen. */
    public static MainActivity home() throws Exception {
        // The package's launcher intent is started as a tap on the app's icon would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = start(launch);
        Intent splash = shadowOf(welcome).getNextStartedActivity();
        // If the welcome screen did not go straight to the splash, its skip button is tapped and
        // the next started intent taken.
        if (splash == null || !splash.getComponent().getClassName().endsWith("ABSplashActivity")) {
            tap(welcome.getWindow().getDecorView(), R.id.btn_skip);
            splash = shadowOf(welcome).getNextStartedActivity();
        }
        // The splash is started, then idleAndNext gives the intent it started after idling, which
        // is the home screen.
        MainActivity main = (MainActivity) start(idleAndNext(start(splash)));
        idle();
        return main;
    }

    /** Home: Hyderabad to the city typed on the city screen, the day picked on the calendar, search. */
    public static Activity search(String to, LocalDate date) throws Exception {
        MainActivity main = home();
        city(main, R.id.sourceLayout, "hyd");
        city(main, R.id.destinationLayout, to);
        tap(main.getWindow().getDecorView(), R.id.dateLayout);
        Intent open = next(main, ABCalenderActivity.class);
        // The calendar is started from home's intent so its result can be handed back;
        // java.sql.Date.valueOf turns the LocalDate into the Date that CalendarDay takes.
        Activity calendar = start(open);
        ((MaterialCalendarView) shown(calendar.getWindow().getDecorView(), R.id.calendarView))
                .onDateClicked(CalendarDay.from(java.sql.Date.valueOf(date)));
        // Hands the calendar's result to home, which takes the clicked day as the journey date.
        back(main, calendar, open);
        tap(main.getWindow().getDecorView(), R.id.searchButton);
        // The search screen is started and idled so its answer is on screen when returned.
        Activity search = start(next(main, ABSearchBusActivityNew.class));
        idle();
        return search;
    }

    /**
     * Opens the city screen for the given field, filters it by the typed text, taps the first
     * shown city and hands the result back; a text matching no city makes firstShownRow throw.
     */
    static void city(Activity main, int field, String typed) throws Exception {
        tap(main.getWindow().getDecorView(), field);
        Intent open = next(main, ABRightNavigationFragmentNew.class);
        Activity cities = start(open);
        idle();
        ((SearchView) shown(cities.getWindow().getDecorView(), R.id.searchView)).setQuery(typed, false);
        // setQuery with submit false only filters the list; the idle lets it refresh before a row
        // is tapped.
        idle();
        ListView list = (ListView) shown(cities.getWindow().getDecorView(), R.id.cityList_view);
        tap(firstShownRow(list));
        back(main, cities, open);
    }

    /** Hands the screen's result back, as the system does when it finishes. */
    static void back(Activity to, Activity screen, Intent opened) throws Exception {
        // Passes the finished screen's result code and data to the opener for the intent that
        // opened it, then idles so the opener reacts.
        shadowOf(to).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The seat layout of the first bus of Hyderabad to Bangalore that day, opened by a tap on its card. */
    public static Activity seatLayout(LocalDate date) throws Exception {
        Activity search = search("ban", date);
        // A tap on the card's main layout, not its More link, opens the seat layout.
        tap(row(search, 0), R.id.mainLayout);
        Activity seats = start(next(search, ABBoardingDroppingSeatSelectionFragment.class));
        LinearLayout rows = seats.findViewById(R.id.seatsLayout);
        // Seat rows are built after the layout arrives, so the wait ends once the first row
        // exists.
        AppTestSupport.waitFor(() -> rows.getChildCount() > 0);
        return seats;
    }

    /** The chosen seats of the first row with the points, then the passenger screen of the signed-in user. */
    public static Activity passengerDetails(LocalDate date, int... seatIndexes) throws Exception {
        // Defaults to the usual test user's mobile and key.
        return passengerDetails(date, seatIndexes, "9000000001", "K9000000001");
    }

    static Activity passengerDetails(LocalDate date, int seat, String mobile, String key) throws Exception {
        // Wraps the one seat index in an array for the four-argument form.
        return passengerDetails(date, new int[]{seat}, mobile, key);
    }

    public static Activity passengerDetails(LocalDate date, int[] seatIndexes, String mobile, String key) throws Exception {
        Activity seats = seatLayout(date);
        View screen = seats.getWindow().getDecorView();
        // Each index is a child of the first seat row, so 3 picks that row's fourth seat; a
        // repeated index taps the same seat twice.
        for (int seat : seatIndexes) tap(((ViewGroup) ((ViewGroup) shown(screen, R.id.seatsLayout)).getChildAt(0)).getChildAt(seat));
        pickPoints(seats);
        tap(screen, R.id.proceedButton);
        // The user is saved after proceed and before the passenger screen starts, so that screen
        // finds a signed-in user.
        signIn(mobile, key);
        Activity passengers = start(next(seats, ABPassengerInfoFragment.class));
        idle();
        return passengers;
    }

    /** The contact and a passenger row each typed as a user types them, a gender tapped on each. */
    public static void fillIn(Activity passengers, String... names) {
        View screen = passengers.getWindow().getDecorView();
        type(screen, R.id.emailEditText, "rider@example.com");
        type(screen, R.id.mobileEditText, "9000000001");
        ViewGroup rows = (ViewGroup) shown(screen, R.id.passengerLayout);
        // There must be as many names as passenger rows, one row per chosen seat.
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = rows.getChildAt(i);
            type(row, R.id.fullNameEditText, names[i]);
            // Ages start at 30 and genders alternate by index: with two names, the first is 30 and
            // male, the second 31 and female.
            type(row, R.id.ageEditText, String.valueOf(30 + i));
            tap(row, i % 2 == 0 ? R.id.maleImageView : R.id.femaleImageView);
        }
    }

    static void pickPoints(Activity seats) {
        View screen = seats.getWindow().getDecorView();
        ListView boarding = (ListView) shown(screen, R.id.boardingListView);
        // The first shown boarding and dropping points are picked; the seat screen needs both
        // before it proceeds.
        tap(firstShownRow(boarding));
        ListView dropping = (ListView) shown(screen, R.id.droppingListView);
        tap(firstShownRow(dropping));
    }

    static void signIn(String mobile, String key) {
        // A user with just a key and a mobile number is written straight to preferences, with no
        // sign-in request.
        User user = new User();
        user.setKey(key);
        user.setMobileNumber(mobile);
        AppPreferences.getInstance().saveUser(user);
    }

    static View firstShownRow(AbsListView list) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).isShown() && list.getChildAt(i).getHeight() > 0) return list.getChildAt(i);
        // Fails the test at this step when the list shows no such row.
        throw new AssertionError("no row is shown");
    }

    /** The bus cards on the screen (the grouped list, or the flat list once sorted or filtered), in order. */
    static List<View> cards(Activity search) {
        // The grouped list is read while it is shown, otherwise the second list.
        ListView list = search.findViewById(R.id.busListView).isShown() ? search.findViewById(R.id.busListView) : search.findViewById(R.id.busListView2);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.mainLayout);
            // Children without a visible main layout of some height are left out, so positions
            // count bus cards only.
            if (card != null && card.isShown() && card.getHeight() > 0) cards.add(list.getChildAt(i));
        }
        return cards;
    }

    static View row(Activity search, int position) {
        // Position 0 is the first shown card; a position past the last throws
        // IndexOutOfBoundsException.
        return cards(search).get(position);
    }

    static List<String> operators(Activity search) {
        List<String> names = new ArrayList<>();
        // Operator names in card order, read from each card's bus text view.
        for (View card : cards(search)) names.add(shownText(card, R.id.busTextView));
        return names;
    }

    static List<String> serviceKeys(Activity search) {
        List<String> keys = new ArrayList<>();
        // Reads the adapter's items rather than views, keeping only ABServiceDetails entries; a
        // null adapter gives an empty list.
        Adapter adapter = ((ExpandableListView) search.findViewById(R.id.busListView)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof ABServiceDetails) keys.add(((ABServiceDetails) adapter.getItem(i)).getServiceKey());
        return keys;
    }
}
