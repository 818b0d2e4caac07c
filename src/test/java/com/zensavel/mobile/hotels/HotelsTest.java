/*
 * Robolectric tests that run the app's hotel screens as a user would: each helper starts a screen
 * from the intent the previous screen started (read with shadowOf(...).getNextStartedActivity()),
 * taps views by id and waits on background answers with AppTestSupport.waitFor. The helpers are
 * layered as openHotelSearch, searchHotels, openDetails and openGuestDetails, each asserting the
 * screen it reaches, so a test enters the flow at the depth it needs. StubServer's data is read
 * through the assertions: two Hyderabad hotels with their rooms, fares, amenities and photos.
 * JUnit runs startServer before each test and endProcess after it. Small view readers (text, all,
 * row, names) and frames, which drives drawing so drawers animate, serve every test.
 */
package com.zensavel.mobile.hotels;

import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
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
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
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
import org.robolectric.shadows.ShadowLooper;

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

    /**
     * JUnit runs this before every test, so each test and helper below can reach StubServer as
     * soon as it starts a screen.
     */
    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Runs after every test, passing or failing, so the next test's startServer begins from
     * AppTestSupport's end-of-process step.
     */
    @After
    public void endProcess() throws Exception {
        AppTestSupport.endProcess();
    }

    /** Home, then its Hotels option (at the top): the hotel search screen. */
    static Activity openHotelSearch() throws Exception {
        // The home screen is started from an explicit intent, as the launcher would start it; the
        // loop below then finds its Hotels option.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        // The home screen's help, shown on the first visit, is let go.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        // Intents the home screen started on its own are dropped, so the getNextStartedActivity
        // below returns only the intent from the Hotels tap.
        shadowOf(main).clearNextStartedActivities();
        // Every option shares the id singleTopOptionLayout, so each shown one is checked by its
        // label; if none reads "Hotels" this stays null.
        View hotelsOption = null;
        for (View option : all(main.getWindow().getDecorView(), R.id.singleTopOptionLayout))
            if ("Hotels".equals(text(option, R.id.optionTextView))) hotelsOption = option;
        tap(hotelsOption, R.id.singleTopOptionLayout);
        // The intent is only recorded by Robolectric, not run; its target class is asserted first,
        // so a wrong screen fails here rather than in a later step.
        Intent hotels = shadowOf(main).getNextStartedActivity();
        assertEquals(ABHotelMainFragment.class.getName(), hotels.getComponent().getClassName());
        return start(hotels);
    }

    /** The stay searched: 26 to 29 December (of the next such December), three nights. */
    static final LocalDate CHECK_IN = LocalDate.now().isAfter(LocalDate.of(LocalDate.now().getYear(), 12, 26))
            ? LocalDate.of(LocalDate.now().getYear() + 1, 12, 26) : LocalDate.of(LocalDate.now().getYear(), 12, 26);

    /**
     * Types the query in the place search and picks the first place the server finds, then the stay's days on the
     * check-in and check-out calendars, and searches: the hotel list.
     */
    static Activity searchHotels(String query) throws Exception {
        Activity search = openHotelSearch();
        View form = search.getWindow().getDecorView();
        tap(form, R.id.searchLayout);
        // The place field starts its screen for a result, so the request intent is kept: it is
        // needed both to start that screen and to hand its result back below.
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        Activity places = start(pick.intent);
        // The list is read again on each poll of the wait below, so the reference is taken once
        // before the query is typed.
        ExpandableListView list = places.findViewById(R.id.expandableCityListView);
        ((SearchView) shown(places.getWindow().getDecorView(), R.id.searchView)).setQuery(query, false);
        // Waits until the server's answer has filled the list: at least one group, the first
        // titled "Cities", and more than one child view, because child 0 is the group header and
        // child 1 is the first city row.
        AppTestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0
                && "Cities".equals(list.getExpandableListAdapter().getGroup(0)) && list.getChildCount() > 1);
        // Child 1 is the first city under the "Cities" header; tapping it sets the place screen's
        // result and result intent.
        tap(list.getChildAt(1));
        // Robolectric does not return a result from one separately started activity to another, so
        // the place screen's result code and intent are passed back by hand, as the system does
        // when it finishes.
        shadowOf(search).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Hyderabad", text(shown(form, R.id.searchTextView)));

        // Opens the check-in calendar; its date is then picked by calling onDateClicked directly,
        // as a tap on that day would.
        tap(form, R.id.checkinlayout);
        ((MaterialCalendarView) shown(form, R.id.calendarView)).onDateClicked(CalendarDay.from(java.sql.Date.valueOf(CHECK_IN)));
        // Runs the work the check-in pick posted, which shows the check-out calendar used on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialCalendarView) shown(form, R.id.checkOutCalendarView)).onDateClicked(CalendarDay.from(java.sql.Date.valueOf(CHECK_IN.plusDays(3))));
        // Runs the check-out pick's posted work so both date fields are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // With CHECK_IN on 26 December and check-out three days later on 29 December, the two day
        // fields read 26 and 29.
        assertEquals("26", text(shown(form, R.id.dateTextView)));
        assertEquals("29", text(shown(form, R.id.dateTextView1)));
        tap(form, R.id.searchButton1);
        // The search button starts the hotel list directly, not for a result, so the plain
        // started-activity queue holds it.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ABHotelsListActivity.class.getName(), next.getComponent().getClassName());
        Activity hotels = start(next);
        // Assumes the list screen's layout is in place once started; the adapter itself is filled
        // later, which the wait below covers.
        ListView hotelList = hotels.findViewById(R.id.hotelListview);
        // The list, then the partners' fares (which fill the count and the sorts).
        AppTestSupport.waitFor(() -> hotelList.getAdapter() != null && !text(hotels.getWindow().getDecorView(), R.id.hotelscountTextView).isEmpty());
        // Returned only after the count text is filled, so callers can read rows, sorts and counts
        // without waiting again.
        return hotels;
    }

    @Test
    public void aThreeNightSearchListsItsHotelsWithTheStaysFares() throws Exception {
        Activity hotels = searchHotels("Hyd");
        ListView list = hotels.findViewById(R.id.hotelListview);
        // The server lists exactly two hotels for the Hyderabad search; later tests rely on this
        // count.
        assertEquals(2, list.getAdapter().getCount());
        // Cheapest first, the server's default sort; each the fare of its cheapest room for the three nights.
        View first = row(list, "Banjara Residency");
        // row() also asserts the row is on the screen, so this checks the first hotel as a user
        // sees it, not just that the adapter holds it.
        assertEquals("Banjara Hills", text(shown(first, R.id.locationTextview)));
        // 4500 is Banjara Residency's cheapest room for the three nights, against 7500 for Hotel
        // Charminar, so it sorts first.
        assertEquals("4500", text(shown(first, R.id.hotelPriceTextview)));
        // A hotel with a free room hides its sold-out label.
        assertEquals(View.GONE, first.findViewById(R.id.hotelSoldOutTextview).getVisibility());
        assertEquals("7500", text(shown(row(list, "Hotel Charminar"), R.id.hotelPriceTextview)));
        // names() reads through the adapter, so this fixes the full order, not only the rows laid
        // out on screen.
        assertEquals("[Banjara Residency, Hotel Charminar]", names(list).toString());
        // The count line is built from the list size: 2 hotels gives "2 Hotels Found".
        assertEquals("2 Hotels Found", text(shown(hotels.getWindow().getDecorView(), R.id.hotelscountTextView)));
    }

    /** Home, the hotel search, then its place field: the place search. */
    static Activity openPlaceSearch() throws Exception {
        Activity search = openHotelSearch();
        // Same entry as in searchHotels: the place field starts the place search for a result.
        tap(search.getWindow().getDecorView(), R.id.searchLayout);
        // Only the started intent is used here; tests that stay on the place screen never hand a
        // result back.
        return start(shadowOf(search).getNextStartedActivityForResult().intent);
    }

    @Test
    public void aPlaceTypedWithoutANetworkFindsNothing() throws Exception {
        Activity places = openPlaceSearch();
        // Robolectric's ConnectivityManager shadow lets the test set what the app sees as the
        // active network.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app sees itself offline before the query is typed.
        shadowOf(network).setActiveNetworkInfo(null);
        ((SearchView) shown(places.getWindow().getDecorView(), R.id.searchView)).setQuery("Hyd", false);
        TextView error = places.findViewById(R.id.hotelsErrorTextView);
        // Waits for the message to end with the quoted query, so an earlier or empty message does
        // not end the wait early.
        AppTestSupport.waitFor(() -> error.getText().toString().endsWith("\"Hyd\""));
        assertEquals("No results found for \"Hyd\"", text(shown(error)));
        // The popular-places block is hidden while the no-results message is shown.
        assertEquals(View.GONE, places.findViewById(R.id.popularcitymainLayout).getVisibility());
    }

    @Test
    public void aPlaceSearchAnsweredWithAnEmptyBodyFindsNothing() throws Throwable {
        Activity places = openPlaceSearch();
        TextView error = places.findViewById(R.id.hotelsErrorTextView);
        // The empty answer applies only while the block runs, so the typing and the wait are both
        // inside it; the assertion after it reads the message already shown.
        AppTestSupport.withEmptyAnswer("hotels/search", () -> {
            ((SearchView) shown(places.getWindow().getDecorView(), R.id.searchView)).setQuery("Hyd", false);
            AppTestSupport.waitFor(() -> error.getText().toString().endsWith("\"Hyd\""));
        });
        assertEquals("No results found for \"Hyd\"", text(shown(error)));
    }

    @Test
    public void listSortsByPriceAndFiltersByAmenity() throws Exception {
        Activity hotels = searchHotels("Hyd");
        View screen = hotels.getWindow().getDecorView();
        ListView list = hotels.findViewById(R.id.hotelListview);
        // The sort sheet's rows are children of this layout: child 0 is the low-to-high price sort
        // and child 1 the high-to-low one, as the label and the results show.
        ViewGroup sorts = hotels.findViewById(R.id.mainLayoutPriceSort);
        tap(screen, R.id.priceSortLayout);
        // The high-to-low row reuses the low-to-high row's text view id, so the label is read
        // under that id on child 1.
        assertEquals("Price - High to Low", text(shown(sorts.getChildAt(1), R.id.lowToHighSortTextview)));
        // High to low puts Hotel Charminar (7500) above Banjara Residency (4500).
        tap(sorts.getChildAt(1), R.id.priceSortRelative);
        assertEquals("Hotel Charminar", names(list).get(0));
        // A choice closes the sort sheet: Sort again for the other.
        tap(screen, R.id.priceSortLayout);
        // Child 0 sorts low to high again, which gives back the server's default order checked
        // next.
        tap(sorts.getChildAt(0), R.id.priceSortRelative);
        assertEquals("[Banjara Residency, Hotel Charminar]", names(list).toString());

        // The filters: the gym (which only Banjara Residency has), applied.
        openFilters(hotels);
        // Each amenity is a row with its own label; the matching row is tapped as a whole to
        // toggle it.
        ViewGroup amenities = hotels.findViewById(R.id.amenitiesMainLayout);
        for (int i = 0; i < amenities.getChildCount(); i++) {
            if ("Gym".equals(text(amenities.getChildAt(i), R.id.amenitiesTextView))) tap(amenities.getChildAt(i));
        }
        // The choice takes effect only on Apply; before that the list keeps both hotels.
        tap(screen, R.id.applyLinearlayout);
        // Filtering may finish after the tap returns, so the wait polls the adapter until one
        // hotel is left.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Banjara Residency]", names(list).toString());
        // countTextView shows how many filters are applied: one, the gym.
        assertEquals("1", text(shown(screen, R.id.countTextView)));
        // The count line is not made singular: one hotel gives "1 Hotels Found".
        assertEquals("1 Hotels Found", text(shown(screen, R.id.hotelscountTextView)));
    }

    @Test
    public void locationFilterKeepsThatPlacesHotels() throws Exception {
        Activity hotels = searchHotels("Hyd");
        View screen = hotels.getWindow().getDecorView();
        openFilters(hotels);
        // Opens the list of places found among the hotels' locations, one row per distinct place.
        tap(screen, R.id.selectLocationLayout);
        ListView places = hotels.findViewById(R.id.cityList_view);
        // Two hotels in two places give two rows.
        assertEquals(2, places.getAdapter().getCount());
        // The places' rows on the screen.
        assertEquals(2, places.getChildCount());
        // The loop walks the laid-out child rows, not adapter positions, which is why the
        // assertion above checks both rows are on the screen.
        for (int i = 0; i < places.getChildCount(); i++) {
            CheckBox place = places.getChildAt(i).findViewById(R.id.filterCheckBox);
            // Each row's check box carries the place name as its own text, so the box is both read
            // and tapped.
            if ("Banjara Hills".equals(place.getText().toString())) tap(place);
        }
        // Done closes the place list and keeps its choice; the list is filtered only by Apply on
        // the next line.
        tap(screen, R.id.doneButton);
        tap(screen, R.id.applyLinearlayout);
        ListView list = hotels.findViewById(R.id.hotelListview);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Banjara Residency]", names(list).toString());
    }

    @Test
    public void aNameSearchLooksAtAllHotelsAgainOnEachChange() throws Exception {
        Activity hotels = searchHotels("Hyd");
        ListView list = hotels.findViewById(R.id.hotelListview);
        // Each typeName replaces the field's whole text, so "B" and then "H" are two separate
        // queries, not "BH".
        typeName(hotels, "B");
        assertEquals("[Banjara Residency]", names(list).toString());
        typeName(hotels, "H");
        // After "B" left only Banjara Residency, "H" finds Hotel Charminar, which that result no
        // longer held: each change searches every hotel again.
        assertEquals("[Hotel Charminar]", names(list).toString());
        // The name deleted: every hotel again.
        typeName(hotels, "");
        // An empty name gives back both hotels, and the count line follows the list.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 Hotels Found", text(hotels.getWindow().getDecorView(), R.id.hotelscountTextView));
    }

    @Test
    public void takingTheFilterOffListsAllHotelsAndANameSearchKeepsToAFilter() throws Exception {
        Activity hotels = searchHotels("Hyd");
        View screen = hotels.getWindow().getDecorView();
        ListView list = hotels.findViewById(R.id.hotelListview);
        openFilters(hotels);
        // With the gym ticked and applied, only Banjara Residency is left.
        applyAmenity(hotels, "Gym");
        assertEquals("[Banjara Residency]", names(list).toString());
        // The gym taken off again (Apply closed the filters: Filters again): every hotel.
        openFilters(hotels);
        // Tapping the same amenity again unticks it, so applying now clears the filter and both
        // hotels come back.
        applyAmenity(hotels, "Gym");
        assertEquals("[Banjara Residency, Hotel Charminar]", names(list).toString());
        assertEquals("2 Hotels Found", text(shown(screen, R.id.hotelscountTextView)));
        // WiFi, which both have, then a name.
        openFilters(hotels);
        // Both hotels have WiFi, so this filter alone keeps two; the name typed next then narrows
        // the list to one.
        applyAmenity(hotels, "WiFi");
        typeName(hotels, "H");
        // The name search looks only within the filtered hotels: "H" still finds Hotel Charminar,
        // and the count line drops to one.
        assertEquals("[Hotel Charminar]", names(list).toString());
        assertEquals("1 Hotels Found", text(shown(screen, R.id.hotelscountTextView)));
    }

    /** Taps the name search's field on the screen and types the name into it (replacing what it held). */
    static void typeName(Activity hotels, String name) {
        View screen = hotels.getWindow().getDecorView();
        // The name search is a platform SearchView whose text field has the framework id
        // search_src_text; the id is looked up by its full name at run time.
        int field = hotels.getResources().getIdentifier("android:id/search_src_text", null, null);
        // The tap comes first so the field gets focus, as a user's would, before its text is
        // replaced.
        tap(screen, field);
        ((EditText) shown(screen, field)).setText(name);
    }

    /** Taps Filters in the list's bottom bar; the filters' drawer slides in. */
    static void openFilters(Activity hotels) {
        // The drawer only starts to slide on the tap; its rows can be tapped only once frames has
        // drawn it in.
        tap(hotels.getWindow().getDecorView(), R.id.filtersFab);
        frames(hotels, 1000);
    }

    /**
     * Lets the screen draw its frames for that long, as a device does about 60 times a second (Robolectric draws none
     * by itself): a drawer slides in or out as it is drawn.
     */
    static void frames(Activity activity, int millis) {
        // Each helper here draws the whole window, so every view on screen takes part in the
        // animation.
        View screen = activity.getWindow().getDecorView();
        // One bitmap-backed canvas is reused for every frame; the decor view must be laid out,
        // since Bitmap.createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms: for 1000 ms, t takes 0, 16, ... 992, which is 63 frames.
        for (int t = 0; t < millis; t += 16) {
            // The main looper's clock moves 16 ms and its due work runs, then the frame is drawn,
            // so animation steps that wait on drawing can advance.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
    }

    /** Taps that amenity in the open filters, then Apply. */
    static void applyAmenity(Activity hotels, String name) {
        // Each amenity row is checked by its label; every matching row is tapped, which ticks an
        // unticked amenity or unticks a ticked one.
        ViewGroup amenities = hotels.findViewById(R.id.amenitiesMainLayout);
        for (int i = 0; i < amenities.getChildCount(); i++) {
            if (name.equals(text(amenities.getChildAt(i), R.id.amenitiesTextView))) tap(amenities.getChildAt(i));
        }
        // Apply filters the list and closes the drawer, so callers must open the filters again
        // before the next choice.
        tap(hotels.getWindow().getDecorView(), R.id.applyLinearlayout);
        // The drawer slides out.
        frames(hotels, 1000);
    }

    /**
     * Reads every hotel's name, in adapter order, including rows not laid out on the screen.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each row is built fresh with getView and no recycled view, so rows off screen are read
        // as well; row() by contrast sees only laid-out children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(text(list.getAdapter().getView(i, null, list), R.id.hotelNameTextView));
        return names;
    }

    @Test
    public void aRoomAndAChildAddedOnTheRoomsSheetShowInTheRoomsCount() throws Exception {
        // Starts from the search form; the rooms sheet opens on that same screen, not as a new
        // activity.
        View form = openHotelSearch().getWindow().getDecorView();
        tap(form, R.id.searchroomLayout);
        // Adds a second room; from here the plus and count views found by id belong to that new
        // room.
        tap(form, R.id.addroom_button);
        // The first room folds to its summary: the counters shown are the new room's.
        tap(form, R.id.children_plusTextView);
        // The child counter of the new room reads 1 after one tap on its plus.
        assertEquals("1", text(shown(form, R.id.children_countTextView)));
        tap(form, R.id.okButton);
        // The summary totals all rooms: 2 rooms, 2 adults and the one child added.
        assertEquals("2 Rooms - 2 Adults & 1 Child", text(shown(form, R.id.searchroomTextView)));
    }

    @Test
    public void searchWithoutAPlaceIsRefused() throws Exception {
        Activity search = openHotelSearch();
        // Search is tapped with no place chosen.
        tap(search.getWindow().getDecorView(), R.id.searchButton1);
        // The error is the app's own validation string, read from its resources.
        assertEquals(search.getString(R.string.hotels_search_validation), text(shown(search.getWindow().getDecorView(), R.id.errorTextView)));
        // No screen is started, so the search stops before the hotel list.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void hotelDetailsShowPhotosRoomsAmenityIconsAndMap() throws Exception {
        // Hotel Charminar's details, reached through the full search and list flow.
        Activity details = openDetails("Hotel Charminar");
        View screen = details.getWindow().getDecorView();
        // The data file's two photos of the hotel, served by the stand-in server and shown.
        assertEquals("Photos-2", text(shown(screen, R.id.numberOfPhotosTextView)));
        // all() keeps only shown views, so this counts the photos actually on screen.
        List<View> photos = all(screen, R.id.homeOfferImageView);
        assertEquals(2, photos.size());
        // Each loaded (the clock let run for Picasso's batches): the server's 320x200 picture in place of the 48x48 placeholder.
        AppTestSupport.waitFor(() -> {
            // Each poll advances the main looper 200 ms so the image loader's delayed batches
            // reach the views; the wait ends once both photos hold a 320-pixel-wide bitmap.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return loaded(photos.get(0)) && loaded(photos.get(1));
        });
        shown(screen, R.id.homeOfferImageView);
        // The price text shows the 7500 three-night fare, formatted with one decimal place.
        assertEquals("\u20b97500.0", text(shown(screen, R.id.hotelPriceTextview)));
        assertEquals("For 3 nights", text(shown(screen, R.id.perNightTextview1)));
        // The hotel's amenities, each icon found by its name (wifi -> am_wifi) through DrawableIds.
        List<View> icons = all(screen, R.id.hotelAmenityImageView);
        // The first icon's label is its sibling under the same parent, which ties icon and name to
        // one amenity row.
        assertEquals("WiFi", text((View) icons.get(0).getParent(), R.id.amenitiName));
        // Robolectric's drawable shadow records the resource a drawable came from, so the icon is
        // checked by resource id, not by pixels.
        assertEquals(DrawableIds.am_wifi, shadowOf(((ImageView) icons.get(0)).getDrawable()).getCreatedFromResId());
        assertEquals(DrawableIds.am_park, shadowOf(((ImageView) icons.get(1)).getDrawable()).getCreatedFromResId());

        // Opens the hotel's rooms, added as rows on the same screen.
        tap(screen, R.id.selectRoomTypeButton);
        List<View> rooms = all(screen, R.id.roomTypeTextview);
        // The hotel offers two room types, Deluxe then Suite; openGuestDetails picks among them by
        // this index.
        assertEquals(2, rooms.size());
        assertEquals("Deluxe", ((TextView) rooms.get(0)).getText().toString());
        assertEquals("Suite", ((TextView) rooms.get(1)).getText().toString());

        // A second search and details screen is used for the map, so its tap starts from a details
        // screen with no room list open.
        Activity again = openDetails("Hotel Charminar");
        tap(again.getWindow().getDecorView(), R.id.hotelMapImageview);
        // The map image starts the maps screen with a plain start, read from the queue.
        Intent map = shadowOf(again).getNextStartedActivity();
        assertEquals(ABHotelMapsActivity.class.getName(), map.getComponent().getClassName());
        Activity maps = start(map);
        assertEquals("Hotel Charminar", text(maps.getWindow().getDecorView(), R.id.hotelNameTextView));
        // A one-slot array holds the map, because the lambda passed to getMapAsync may only write
        // to an effectively final variable.
        com.google.android.gms.maps.GoogleMap[] shownMap = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.SupportMapFragment) ((androidx.fragment.app.FragmentActivity) maps)
                .getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shownMap[0] = m);
        // getMapAsync delivers the map later through its callback, so the test waits until the
        // slot is set.
        AppTestSupport.waitFor(() -> shownMap[0] != null);
        // One marker is placed on the map for the hotel.
        assertEquals(1, shownMap[0].markers.size());
    }

    @Test
    public void anUnpaidOnlinePaymentOfTheQuotedFareLetsItsRoomGo() throws Throwable {
        // The Suite, the hotel's one room of its kind, for the three nights: 12000 and 12% tax.
        Activity guests = openGuestDetails("Hotel Charminar", 1);
        // The guest form's totals are read before any field is filled.
        View screen = guests.getWindow().getDecorView();
        // The Suite costs 12000 for the three nights; 12% of it is 1440, giving 13440 net.
        assertEquals("\u20b912000.0", text(shown(screen, R.id.totalTariffTextView)));
        assertEquals("\u20b91440", text(shown(screen, R.id.GSTTextView)));
        assertEquals("\u20b913440.0", text(shown(screen, R.id.hotelNetPayableTextView)));

        // A guest without a name is refused.
        shadowOf(guests).clearNextStartedActivities();
        // With no name entered, the button marks the name field with an error and starts nothing.
        tap(screen, R.id.passengerInfoButton);
        // getError returns a CharSequence, so String.valueOf turns it into text to compare with
        // the app's string.
        assertEquals(guests.getString(R.string.fullname_hotel_validation), String.valueOf(((EditText) shown(screen, R.id.fullNameEditText)).getError()));
        // Because the queue was cleared first, a null here proves this tap started no screen.
        assertNull(shadowOf(guests).getNextStartedActivity());

        ((EditText) shown(screen, R.id.fullNameEditText)).setText("Ravi Kumar");
        ((EditText) shown(screen, R.id.emailEditText)).setText("ravi@example.com");
        ((EditText) shown(screen, R.id.mobileEditText)).setText("9000000001");
        // With name, email and mobile filled, the same button starts the payment screen.
        tap(screen, R.id.passengerInfoButton);
        Intent pay = shadowOf(guests).getNextStartedActivity();
        // The payment screen's class is checked by its name as a string.
        assertEquals("com.zensavel.mobile.fragments.ABFinalPaymentFragment", pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isFromHotel", false));
        // The chosen room travels as a serialized ABHotelList inside a nested bundle; R2 is the
        // Suite chosen at index 1.
        ABHotelList hotel = (ABHotelList) pay.getBundleExtra("hotelPassengerInfo").getSerializable("hotelPassengerDetails");
        assertEquals("R2", hotel.getRoom_id());

        // Paid online by card: the quoted amount, the booking held, the gateway (billing: unpaid), the failure shown.
        Activity payment = start(pay);
        // The payment screen offers the amount the guest screen quoted: 13440.
        View options = payment.getWindow().getDecorView();
        assertEquals("\u20b913440.0", text(shown(options, R.id.amountTextView)));
        // The booking names the room chosen (the Suite's partner id), not the hotel's partner.
        StubServer.Handler served = StubServer.handler("hotels/tempbooking");
        // One-slot arrays carry the room id and the gateway intent out of the lambdas.
        String[] roomSent = new String[1];
        Intent[] gatewayIntent = new Intent[1];
        // The test's handler only records the room id the app sends and then calls the server's
        // own handler, so the booking is still made as usual; the card payment runs inside so its
        // booking request passes through it.
        AppTestSupport.withAnswer("hotels/tempbooking", (body, rest) -> {
            roomSent[0] = body.getAsJsonObject("hotelInfo").get("api_room_id").getAsString();
            return served.handle(body, rest);
        }, () -> gatewayIntent[0] = AppTestSupport.payByCard(payment, "4111111111111111"));
        // The booking names room R2, the Suite chosen on the details screen.
        assertEquals("R2", roomSent[0]);
        // The order id comes from the payment response the app packs into the gateway intent.
        String order = ((ABPaymentResponse) gatewayIntent[0].getBundleExtra("hotelPaymentInfo").getSerializable("ABPaymentResponse")).getOrder_id();
        Activity gateway = start(gatewayIntent[0]);
        // The test asks the server's gateway page directly for the redirect it would send for this
        // order.
        JSONObject page = new JSONObject(post("hotels/api/gateway", "{\"order\":\"" + order + "\"}"));
        WebView web = gateway.findViewById(R.id.webView);
        // Feeding the redirect to the app's WebViewClient as a page start does what a WebView
        // loading that page would do: the app reads it as the end of the payment.
        shadowOf(web).getWebViewClient().onPageStarted(web, ABConnectionManager.baseUrl + page.getString("redirect"), null);
        // AppTestSupport.next finds the started confirmation screen, which is then started.
        View confirmation = start(AppTestSupport.next(gateway, ABHotelConfirmationActivity.class)).getWindow().getDecorView();
        // The server's gateway is unpaid unless set otherwise, so the confirmation reports that
        // payment was not received.
        AppTestSupport.waitFor(() -> "Payment not received".equals(text(confirmation, R.id.oopsTitleTextView)));
        shown(confirmation, R.id.oopsTitleTextView);

        // The room is free again: the Suite may still be chosen.
        Activity details = openDetails("Hotel Charminar");
        // A new details screen asks the server again for the rooms' state.
        tap(details.getWindow().getDecorView(), R.id.selectRoomTypeButton);
        // Child 1 of the rooms list is the Suite, as in openGuestDetails with index 1.
        View suite = ((ViewGroup) details.findViewById(R.id.dynamicRowRoomtypeList)).getChildAt(1);
        assertEquals("Suite", text(shown(suite, R.id.roomTypeTextview)));
        shown(suite, R.id.roomTypeSelectButton);
        // The sold-out button is hidden and the select button shown, so the unpaid booking left
        // the Suite free.
        assertEquals(View.GONE, suite.findViewById(R.id.soldOutButton).getVisibility());
    }

    @Test
    public void hotelTripShowsTheQuotedTotalAndItsCancellationRefundsFromIt() throws Exception {
        // A paid three-night stay at Banjara Residency (4500 and 540 tax) of a user of this test's own.
        String key = new JSONObject(post("app/v52/SignUp", "{\"Reg_Mobile\":\"9000000710\",\"Reg_LoginPassword\":\"stay710\","
                + "\"Reg_FName\":\"Ravi Kumar\",\"Reg_EmailID\":\"ravi@example.com\"}")).getString("key");
        // A booking of room R1 at hotel H2, from five to eight days ahead: three nights, made
        // straight with the server and not through the screens.
        String order = new JSONObject(post("hotels/api/v52/tempbooking/H2", "{\"key\":\"" + key + "\",\"hotelInfo\":{\"room_id\":\"R1\","
                + "\"no_of_rooms\":\"1\",\"checkin_date\":\"" + LocalDate.now().plusDays(5) + "\",\"checkout_date\":\"" + LocalDate.now().plusDays(8) + "\"}}")).getString("order_id");
        // The gateway is set as paid only while the booking details are fetched, so the order is
        // recorded as paid.
        StubServer.setGatewayPaid(true);
        try {
            post("hotels/api/v52/getBookingDetails/" + order, "{}");
        } finally {
            // The finally block sets the gateway back to unpaid even if the post fails, since
            // other tests depend on it being unpaid.
            StubServer.setGatewayPaid(false);
        }

        // Signed in, the trips tab lists the stay; its row opens the hotel trip.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zensavel.mobile.MainActivity")));
        // A User with only the key and mobile number, saved in the app's preferences, makes the
        // app see itself signed in as the user signed up above.
        User user = new User();
        user.setKey(key);
        user.setMobileNumber("9000000710");
        AppPreferences.getInstance().saveUser(user);
        // Tab index 1 of the main tab layout is the trips tab.
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).view);
        View trips = main.findViewById(R.id.trips_container);
        // The trips list fills from the server; the wait ends only when a row exists and shows
        // this order's number.
        AppTestSupport.waitFor(() -> trips.findViewById(R.id.ticketNumberTextView) != null && order.equals(text(trips, R.id.ticketNumberTextView)));
        assertEquals("Banjara Residency", text(trips, R.id.hotelNameTextView));
        // Clears earlier intents so the row tap's intent is the one read next.
        shadowOf(main).clearNextStartedActivities();
        tap(trips, R.id.mainLayout);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ABHotelTripDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity trip = start(open);
        View screen = trip.getWindow().getDecorView();
        // The booking number on the trip screen is the order id made above.
        assertEquals(order, text(shown(screen, R.id.bookingNumberTextView)));
        assertEquals("Standard", text(shown(screen, R.id.roomTypeTextView)));
        // 4500 for the three nights plus 540 tax gives 5040 net.
        assertEquals("\u20b95040.0", text(shown(screen, R.id.hotelNetPayableTextView)));

        // Cancelling shows the refund first (90% of the 5040 paid), then cancels it.
        tap(screen, R.id.cancelButton);
        // The refund field is filled from the server, so the wait ends once it holds more than one
        // character.
        AppTestSupport.waitFor(() -> text(screen, R.id.refundCancelAmountTextView).length() > 1);
        // 90% of 5040 is 4536 refunded; the 504 difference is the cancellation charge.
        assertEquals("\u20b94536.0", text(shown(screen, R.id.refundCancelAmountTextView)));
        assertEquals("\u20b95040.0", text(shown(screen, R.id.totalBookingAmountTextView)));
        assertEquals("\u20b9504.0", text(shown(screen, R.id.cancelChargesAmountTextView)));
        // Confirming cancels the booking; the refund title then changes to "Refunded Amount".
        tap(screen, R.id.cancelYesButton);
        AppTestSupport.waitFor(() -> "Refunded Amount".equals(text(screen, R.id.refundCancelAmountTitleTextView)));
        assertEquals("\u20b94536.0", text(shown(screen, R.id.refundCancelAmountTextView)));
        // The server itself reports the booking as cancelled, not only the screen.
        assertEquals("Cancelled", new JSONObject(post("hotels/api/v52/getBookingDetails/" + order, "{}"))
                .getJSONObject("hotelBooking").getString("booking_status"));
    }

    @Test
    public void payAtHotelNeedsTheMobilesOtpThenConfirmsTheQuotedTotal() throws Exception {
        // Room index 0 is Deluxe.
        Activity guests = openGuestDetails("Hotel Charminar", 0);
        View screen = guests.getWindow().getDecorView();
        ((EditText) shown(screen, R.id.fullNameEditText)).setText("Ravi Kumar");
        ((EditText) shown(screen, R.id.emailEditText)).setText("ravi@example.com");
        ((EditText) shown(screen, R.id.mobileEditText)).setText("9000000711");
        // Choosing pay at hotel changes the proceed button's text and locks it until the mobile
        // number is verified.
        tap(screen, R.id.payAtHotelImageview);
        TextView proceed = (TextView) shown(screen, R.id.passengerInfoButton);
        // Deluxe for the three nights: 7500 and 12% tax.
        assertEquals("Book & Pay at hotel (\u20b98400.0)", proceed.getText().toString());
        // 7500 plus 12% tax (900) gives 8400, and the button stays disabled until the OTP is
        // accepted.
        assertFalse(proceed.isEnabled());

        // Sending the OTP opens a dialog with an input field; the wait ends once that dialog is
        // the latest one.
        tap(screen, R.id.sendOTPButton);
        // getLatestDialog may be another dialog at first, so the wait also checks for the OTP
        // field in it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.inputOtp) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        // A wrong OTP is refused and leaves the booking locked.
        String otp = StubServer.lastOtp("9000000711");
        // The OTP dialog stays open across both tries, so its views are read once and reused.
        View otpScreen = otpDialog.getWindow().getDecorView();
        ((EditText) shown(otpScreen, R.id.inputOtp)).setText(otp.equals("000000") ? "111111" : "000000");
        // The submitted code is whichever of two fixed codes differs from the issued one, so it is
        // certainly wrong.
        tap(otpScreen, R.id.btn_verify_otp);
        // message() returns null until a dialog with a message view appears, so the comparison
        // stays false instead of throwing.
        AppTestSupport.waitFor(() -> "Invalid OTP".equals(message(ShadowDialog.getLatestDialog())));
        // After the refusal the booking button stays locked.
        assertFalse(proceed.isEnabled());
        // Its OK.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        ((EditText) shown(otpScreen, R.id.inputOtp)).setText(otp);
        // The issued code is now submitted in the same dialog.
        tap(otpScreen, R.id.btn_verify_otp);
        AppTestSupport.waitFor(() -> "OTP verified".equals(message(ShadowDialog.getLatestDialog())));
        // The positive button of the success alert; after it the booking button is enabled.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The button is enabled only after that alert is closed, so the wait polls isEnabled.
        AppTestSupport.waitFor(proceed::isEnabled);

        // The queue is cleared so peek below sees only the confirmation intent.
        shadowOf(guests).clearNextStartedActivities();
        tap(screen, R.id.passengerInfoButton);
        // The confirmation starts after a background booking request, so the test peeks until the
        // intent exists and then takes it.
        AppTestSupport.waitFor(() -> shadowOf(guests).peekNextStartedActivity() != null);
        Intent open = shadowOf(guests).getNextStartedActivity();
        assertEquals(ABHotelConfirmationActivity.class.getName(), open.getComponent().getClassName());
        Activity confirmation = start(open);
        View booked = confirmation.getWindow().getDecorView();
        // The confirmation fills from the server, so its room type is waited for before any
        // assertion.
        AppTestSupport.waitFor(() -> !text(booked, R.id.roomTypeTextView).isEmpty());
        assertEquals("Hotel Charminar", text(shown(booked, R.id.hotelNameTextview)));
        assertEquals("Deluxe", text(shown(booked, R.id.roomTypeTextView)));
        // One guest in one room, as the search form's default.
        assertEquals("1 Guests & 1 Room(s)", text(shown(booked, R.id.guestsAndRoomTextView)));
        // The booking holds what was quoted: the tariff, its tax and their total.
        assertEquals("\u20b97500.0", text(shown(booked, R.id.totalTariffTextView)));
        // The booking's tax is 900, shown without a decimal, while the tariff and total keep one.
        assertEquals("\u20b9900", text(shown(booked, R.id.GSTTextView)));
        assertEquals("\u20b98400.0", text(shown(booked, R.id.netPayableTextView)));
    }

    /** The details, the room of that index chosen, Continue: the guest details, loaded. */
    static Activity openGuestDetails(String hotel, int room) throws Exception {
        // Each call runs a new search and details screen, so each test gets its own screens.
        Activity details = openDetails(hotel);
        View screen = details.getWindow().getDecorView();
        tap(screen, R.id.selectRoomTypeButton);
        // The room is chosen by its row index in the rooms list: 0 for Deluxe, 1 for Suite.
        tap(((ViewGroup) details.findViewById(R.id.dynamicRowRoomtypeList)).getChildAt(room), R.id.roomTypeSelectButton);
        tap(screen, R.id.continueButton);
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(ABHotelPassengerDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity guests = start(open);
        // The guest screen shows its room type only once its data has loaded.
        AppTestSupport.waitFor(() -> !text(guests.getWindow().getDecorView(), R.id.roomTypeTextView).isEmpty());
        // The payment options it stores in the background (PaymentCardsSaver) are all written.
        AppTestSupport.waitFor(() -> SugarRecord.count(ABPaymentCardType.class) > 0);
        // A latch set to one is released by a task queued on AsyncTask.SERIAL_EXECUTOR; that
        // executor runs tasks one at a time in order, so the release comes only after every task
        // queued on it before.
        CountDownLatch saved = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(saved::countDown);
        // Fails if the queue has not drained within 10 seconds.
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        return guests;
    }

    static String message(Dialog dialog) {
        // A null dialog or a dialog without a message view gives null, so the waits above can poll
        // before the dialog exists.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The search, then the hotel's row in the list: its details, loaded. */
    static Activity openDetails(String name) throws Exception {
        Activity hotels = searchHotels("Hyd");
        // row() requires the hotel's row to be on the screen, as a user's tap would.
        tap(row(hotels.findViewById(R.id.hotelListview), name));
        Intent open = shadowOf(hotels).getNextStartedActivity();
        assertEquals(ABHotelDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = start(open);
        // The select-room button is enabled only once the details are loaded; callers tap it next.
        AppTestSupport.waitFor(() -> details.findViewById(R.id.selectRoomTypeButton).isEnabled());
        return details;
    }

    static boolean loaded(View photo) {
        android.graphics.drawable.Drawable d = ((ImageView) photo).getDrawable();
        // 320 pixels wide is the server's picture, as opposed to the 48-pixel placeholder, so only
        // a finished load passes.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 320;
    }

    /** The list's row of that hotel, as shown on the screen. */
    static View row(ListView list, String name) {
        // Only laid-out child rows are checked, so a hotel further down the list is not found
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.hotelNameTextView))) {
                // A row laid out but clipped entirely out of view has no visible rect, and fails
                // here.
                assertTrue(name + " is not on the screen", row.getGlobalVisibleRect(new Rect()));
                return row;
            }
        }
        // Reached only when no laid-out row shows that name.
        throw new AssertionError(name + " is not listed");
    }

    static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static String text(View root, int id) {
        // The id must exist under root and belong to a TextView; otherwise the cast or the call
        // fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every view under root with this id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so hidden matches are left out
        // while the search still goes down through them.
        if (root.getId() == id && root.isShown()) found.add(root);
        if (root instanceof ViewGroup) {
            // Children are searched in index order after their parent, so the list follows layout
            // order, depth first.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
