/*
 * Robolectric tests of the app's start against the stub server. Each test builds a screen with
 * AppTestSupport.start, moves it on by touching controls or running the clock, then reads the
 * intent it launched and starts that screen itself. The server is started before each test and
 * static state is reset after it. The default device is 360 by 640 dp at xhdpi; one test makes the
 * screen taller.
 */
package com.zensavel.mobile;

import static com.zensavel.mobile.AppTestSupport.idleAndNext;
import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.row;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.start;
import static com.zensavel.mobile.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.fragments.ABRightNavigationFragmentNew;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The start as the program runs it: the manifest's launcher (the welcome pages on a first start) hands on to
 * the splash, which opens the home screen, which holds the five bottom tabs, each showing its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Runs before every test, so the base URL property is set before any screen exists.
     */
    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /** Each test is a new start of the program: its Application and the home screen's static tab start anew. */
    @After
    public void endProcess() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void firstStartShowsWelcomePagesThenSplashOpensHomeWhichShowsItsHelpOnce() throws Exception {
        // The package manager's launch intent names the manifest's launcher activity, so the test
        // starts where the device's launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = start(launch);
        assertEquals(7, ((ViewPager) welcome.findViewById(R.id.pager)).getAdapter().getCount());
        // The welcome screen opens nothing by itself in 4 s of clock; only Skip moves it on.
        assertNull(idleAndNext(welcome));
        AppTestSupport.tap(welcome.getWindow().getDecorView(), R.id.btn_skip);
        // No wait is needed: tap idles the looper, so the splash intent is already queued.
        Intent splash = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ABSplashActivity.class.getName(), splash.getComponent().getClassName());
        // A later start goes straight on to the splash.
        assertEquals(ABSplashActivity.class.getName(),
                shadowOf(start(launch)).getNextStartedActivity().getComponent().getClassName());

        // Within 4 s of clock the splash hands on to the home screen without any input.
        Intent home = idleAndNext(start(splash));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Activity main = start(home);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabCount());
        // The first start of home queues the help overlay, marked by the homescreen_help extra.
        Intent help = idleAndNext(main);
        assertEquals(FullScreenActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("homescreen_help", false));

        // The help is shown on the first visit only.
        assertNull(idleAndNext(start(home)));
    }

    /**
     * On a phone of 360 by 740 dp, from the launcher by touch alone: Skip, each bottom tab, From and a city of its
     * list, the menu's sign-in. Each control lies on the screen with a size and takes the touch at its centre.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void onAPhoneEachTabTheCityListAndTheSignInAreReachedByTouch() throws Exception {
        // Robolectric gives each test fresh app storage, so this is again a first start and the
        // welcome screen shows Skip.
        Activity welcome = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        touch(shown(welcome.getWindow().getDecorView(), R.id.btn_skip));
        // Chained: the splash from the welcome screen's queue, then home from the splash's within
        // 4 s.
        Activity main = start(idleAndNext(start(shadowOf(welcome).getNextStartedActivity())));
        // Drains the help overlay that home starts; its intent is not used.
        idleAndNext(main);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Ending on tab 0 leaves main_container, which holds From, on the screen; starting at 1
        // makes each touch a change of tab.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            touch(tabs.getTabAt(tab).view);
            assertTrue("tab " + tab, tabs.getTabAt(tab).isSelected());
        }
        touch(shown(main.findViewById(R.id.main_container), R.id.sourceLayout));
        Activity cities = start(AppTestSupport.next(main, ABRightNavigationFragmentNew.class));
        // Gives the city list time to fill before a row is looked up.
        AppTestSupport.idle();
        touch(row((ExpandableListView) shown(cities.getWindow().getDecorView(), R.id.expandableCityListView), 1));
        // Picking a city closes the list screen.
        assertTrue(cities.isFinishing());

        touch(tabs.getTabAt(2).view);
        touch(shown(main.findViewById(R.id.prime_container), R.id.loginLayout));
        Activity signIn = start(AppTestSupport.next(main, ABLoginFragment.class));
        // touch fails by itself where a control is hidden, zero-sized or covered, so these lines
        // need no assertion.
        touch(shown(signIn.getWindow().getDecorView(), R.id.loginWithMobileEditText));
        touch(shown(signIn.getWindow().getDecorView(), R.id.loginButton));
    }

    @Test
    public void backOnTheSplashLeavesWithoutOpeningHome() throws Exception {
        // An explicit intent skips the welcome screen.
        Activity splash = start(new Intent(RuntimeEnvironment.getApplication(), ABSplashActivity.class));
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // After back, the splash does not open home within 4 s of clock.
        assertNull(idleAndNext(splash));
    }

    @Test
    public void eachBottomTabShowsItsScreen() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity main = start(home);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Ordered by tab index, so containers[i] is the one that tab i must show, and all the
        // others must be GONE.
        int[] containers = {R.id.main_container, R.id.trips_container, R.id.prime_container,
                R.id.abhicashshowcase_container, R.id.chat_container};
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            AppTestSupport.tap(tabs.getTabAt(tab).view);
            // Lets the switch finish and drains any screen the home start queued.
            idleAndNext(main);
            for (int i = 0; i < containers.length; i++) {
                assertEquals("tab " + tab + " container " + i, i == tab ? View.VISIBLE : View.GONE,
                        main.findViewById(containers[i]).getVisibility());
            }
        }
    }

    @Test
    public void walletTabShowsTheSignedInUsersBalance() throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Signed in as the login screen leaves it: the user with the server's key is saved.
        User user = new User();
        user.setKey("K9000000001");
        user.setMobileNumber("9000000001");
        AppPreferences.getInstance().saveUser(user);
        AppTestSupport.tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).view);
        idleAndNext(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.abhicash_container).getVisibility());
        // The expected balance comes from the stub server with the same key, so the test follows
        // whatever balance the server holds.
        String balance = new org.json.JSONObject(post("app/v52/getWallet", "{\"key\":\"K9000000001\"}")).getString("wallet_balance");
        // Two decimals after the currency sign: a balance of 1500 must show as 1500.00.
        assertEquals("\u20b9" + String.format("%.2f", Double.parseDouble(balance)),
                ((TextView) AppTestSupport.shown(main.getWindow().getDecorView(), R.id.abhicashAmountTextView)).getText().toString());
    }
}
