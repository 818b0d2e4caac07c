/*
 * Runs the saved-cards flow from the profile through the card list to the empty screen, under
 * Robolectric. setUp starts the local server and tearDown ends the process, so each test begins
 * from the server's data file. The static profile helper signs the user in, builds the home
 * screen, and taps through the menu tab to the account row. It is package-visible so other tests
 * can open the same screen. The test then opens the list, checks the cards and deletes them one by
 * one through deleteFirst's dialogs. Once none is left, it checks the empty screen and the result
 * it returns.
 */
package com.zensavel.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.fragments.ABProfileDetailFragmentNewDesign;
import com.zensavel.mobile.fragments.ABSavedCardsEmptyFragment;
import com.zensavel.mobile.fragments.ABSavedCardsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Saved cards as the profile (the menu tab's account row) opens them: the user 9000000077 of data.json holds two,
 * listed with their validity; both deleted, the screen of no saved cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedCardsTest {

    @BeforeClass
    public static void clearPicasso() throws Exception {
        // The Picasso reset runs only once the main looper exists; before that the method returns
        // at once and forgets nothing.
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @Before
    public void setUp() throws Exception {
        // The server is started before anything signs in, and tearDown's endProcess closes it
        // after the test, so both bracket each test of the class.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void savedCardsListedWithTheirValidityAndDeleted() throws Exception {
        ABProfileDetailFragmentNewDesign profile = profile("9000000077", "K9000000077");
        // The tap only asks the profile to open the card list. Robolectric records a started
        // activity without launching it, so the next line takes it from the profile and brings it
        // up.
        AppTestSupport.tap(profile.getWindow().getDecorView(), R.id.savedCardsLayout1);
        ABSavedCardsListFragment cards = (ABSavedCardsListFragment) AppTestSupport.start(AppTestSupport.started(profile, ABSavedCardsListFragment.class));
        LinearLayout list = (LinearLayout) AppTestSupport.shown(cards.getWindow().getDecorView(), R.id.savedCardsLayout);
        // The signed-in user of the data file holds two cards, so the list has one row each; the
        // first row is checked for its masked number and its month/year validity.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("5555-XXXX-XXXX-4444", ((TextView) AppTestSupport.shown(first, R.id.card_number)).getText().toString());
        assertEquals("06/2031", ((TextView) AppTestSupport.shown(first, R.id.validity)).getText().toString());

        // Deleting goes through the server, so the list shrinks later than the tap. waitFor polls
        // until one row is left, and only then is the remaining card read.
        deleteFirst(list);
        AppTestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("4111-XXXX-XXXX-1111", ((TextView) AppTestSupport.shown(list.getChildAt(0), R.id.card_number)).getText().toString());
        // Deleting the last card makes the list screen start the empty-cards screen, which is
        // taken from the list activity and not from the profile.
        deleteFirst(list);
        Activity empty = AppTestSupport.start(AppTestSupport.started(cards, ABSavedCardsEmptyFragment.class));
        TextView message = (TextView) AppTestSupport.shown(empty.getWindow().getDecorView(), R.id.addYour_cardsTextView);
        assertEquals("You have no saved cards. Cards you pay with are saved here for your next booking.", message.getText().toString());
        // Back from there answers as the list's back does: its code, and that cards were deleted.
        empty.onBackPressed();
        assertEquals(123, shadowOf(empty).getResultCode());
        assertTrue(shadowOf(empty).getResultIntent().getBooleanExtra("is_deleted", false));
    }

    /** The first card's delete, confirmed, and the server's answer acknowledged. */
    private static void deleteFirst(LinearLayout list) throws InterruptedException {
        // This needs at least one row in the list; row 0 is the card deleted. The positive button
        // confirms the delete.
        AppTestSupport.tap(list.getChildAt(0), R.id.deleteButton);
        AppTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The confirm dialog is still the latest until the server answers, so this polls until the
        // latest dialog's message reads "Card deleted".
        AppTestSupport.waitFor(() -> "Card deleted".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The negative button closes the acknowledgement so that the next delete, or the empty
        // screen, is not covered by it.
        AppTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /** The profile as a signed-in user opens it: the home screen's menu tab, its account row. */
    static ABProfileDetailFragmentNewDesign profile(String mobile, String key) throws Exception {
        // The user is signed in before the home screen is built, so the home screen and its menu
        // tab start with that user.
        BusPaymentTest.signIn(mobile, key);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        // Tab 2 is the menu tab. idle lets the tab switch run before the account row inside
        // prime_container is looked up.
        AppTestSupport.tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).view);
        AppTestSupport.idle();
        AppTestSupport.tap(main.findViewById(R.id.prime_container), R.id.loginLayout);
        // The tap on loginLayout only requests the profile; it is taken from the home screen's
        // started activities and brought up.
        return (ABProfileDetailFragmentNewDesign) AppTestSupport.start(AppTestSupport.started(main, ABProfileDetailFragmentNewDesign.class));
    }
}
