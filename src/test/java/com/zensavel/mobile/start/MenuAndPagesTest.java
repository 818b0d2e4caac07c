/*
 * Checks the home screen's tabs by selecting them through the TabLayout and reading the fragments
 * they show. The menu test maps each menu row to the screen class its tap must start, and maps
 * some of those classes to the URL their web view must load. For each row it taps, asserts the
 * started intent with next, and builds only the screens that have a URL. The second test counts
 * the offer pages on the home tab and the intro pages on the help tab.
 */
package com.zensavel.mobile.start;

import static com.zensavel.mobile.AppTestSupport.idle;
import static com.zensavel.mobile.AppTestSupport.next;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.fragments.ABAboutFragment;
import com.zensavel.mobile.fragments.ABCancelTicketFragment;
import com.zensavel.mobile.fragments.ABFaqFragment;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.fragments.ABPrivacyPolicyFragment;
import com.zensavel.mobile.fragments.ABRouletteFragment;
import com.zensavel.mobile.fragments.ABTermsFragment;
import com.zensavel.mobile.fragments.ABWriteFeedbackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The menu tab's sections, the pages they open, the help tab and the home screen's notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuAndPagesTest extends StartSupport {

    @Test
    public void menuOpensEachSectionAndItsPageShowsIt() throws Exception {
        // home() returns only after idling, so the server's offers are already in.
        MainActivity main = home();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        // Idling after the tab select lets the menu fragment attach and lay out before rows are
        // looked up.
        idle();
        // Lookups are scoped to the menu's container so that ids used in other tabs are not
        // matched.
        View menu = main.findViewById(R.id.prime_container);
        // LinkedHashMap keeps insertion order, so the rows are tapped in the same order on every
        // run.
        Map<Integer, Class<?>> sections = new LinkedHashMap<>();
        sections.put(R.id.loginLayout, ABLoginFragment.class);
        sections.put(R.id.cancelLayout, ABCancelTicketFragment.class);
        sections.put(R.id.feedbackLayout, ABWriteFeedbackFragment.class);
        sections.put(R.id.aboutLayout, ABAboutFragment.class);
        sections.put(R.id.faqLayout, ABFaqFragment.class);
        sections.put(R.id.termsLayout, ABTermsFragment.class);
        sections.put(R.id.privacyPolicyLayout, ABPrivacyPolicyFragment.class);
        sections.put(R.id.contactLayout, ABRouletteFragment.class);
        // Only these screens are built and have their page checked; the other rows are only
        // checked for starting the right class.
        Map<Class<?>, String> pages = new LinkedHashMap<>();
        pages.put(ABFaqFragment.class, "https://www.busapp.example/app/faqs/bus");
        pages.put(ABTermsFragment.class, "https://www.travelportal.example/app/terms/bus");
        pages.put(ABPrivacyPolicyFragment.class, "https://www.bustickets.example/privacyapp");
        pages.put(ABRouletteFragment.class, "https://www.busapp.example/appcontact?v=52");
        // The "Spin and Win" row: nothing in the menu shows or handles it, so it is not shown.
        assertFalse(menu.findViewById(R.id.rouletteLayout).isShown());
        // Each row is tapped from the menu as it stands; the activities the taps start are never
        // resumed into the home screen.
        for (Map.Entry<Integer, Class<?>> section : sections.entrySet()) {
            tap(menu, section.getKey());
            Intent opened = next(main, section.getValue());
            if (pages.containsKey(section.getValue())) {
                // A started page is built from its intent. getLastLoadedUrl is Robolectric's
                // record of the last URL given to the web view.
                WebView page = start(opened).findViewById(R.id.webView);
                assertEquals(pages.get(section.getValue()), shadowOf(page).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void helpTabShowsTheChatIntroAndHomeListsTheBusOffers() throws Exception {
        MainActivity main = home();
        // The server's offers that are for the bus home page (one of its three).
        View home = main.findViewById(R.id.main_container);
        // Of the three offers the server returns, only the one meant for the bus home page reaches
        // the pager, giving a count of 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.offersViewPager)).getAdapter().getCount());

        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(4).select();
        // Idling lets the help fragment attach before its title and pager are read.
        idle();
        View help = main.findViewById(R.id.chat_container);
        assertEquals(main.getString(R.string.help_title), ((TextView) help.findViewById(R.id.toolbarTitleTextView)).getText().toString());
        // The chat intro pager has three pages.
        assertEquals(3, ((ViewPager) help.findViewById(R.id.chatViewPager)).getAdapter().getCount());
    }
}
