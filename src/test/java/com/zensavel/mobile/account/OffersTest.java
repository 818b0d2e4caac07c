package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.waitFor;
import static com.zensavel.mobile.account.TestScreens.next;
import static com.zensavel.mobile.account.TestScreens.signedInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABOffersDescriptionActivity;
import com.zensavel.mobile.fragments.ABOffersFragment;
import com.zensavel.mobile.fragments.ABPwaWebViewActivity;
import com.zensavel.mobile.fragments.ABReferLandingPageActivity;
import com.zensavel.mobile.fragments.ABRouletteFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The offers list and an offer's description, the referral page, and the web pages (roulette, PWA). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OffersTest {

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void end() throws Exception {
        TestScreens.clearPicasso();
    }

    private static String firstOfferTitle(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.offerTitle)).getText().toString();
    }

    @Test
    public void offersListPerTabAndOneOffersDescription() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openOffers();
        shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ABOffersFragment offers = next(main, ABOffersFragment.class);
        ListView list = offers.findViewById(R.id.offersListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("50 off on your first bus trip", firstOfferTitle(list));
        TabLayout tabs = offers.findViewById(R.id.main_tab_layout);
        tabs.getTabAt(1).select();
        assertEquals("10% off on hotels", firstOfferTitle(list));

        tabs.getTabAt(0).select();
        list.getAdapter().getView(0, null, list).findViewById(R.id.moreDetailsTextView).performClick();
        ABOffersDescriptionActivity description = next(offers, ABOffersDescriptionActivity.class);
        assertEquals("50 off on your first bus trip",
                ((TextView) description.findViewById(R.id.offerTitleTextView)).getText().toString());
        assertEquals("Coupon Code: FIRST50",
                ((TextView) description.findViewById(R.id.offerCouponCode)).getText().toString());
    }

    @Test
    public void referralPageShowsTheUsersCode() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        signedInAs("7000008817", "pass17", "Neha Jain", "neha@example.com");
        // As the side menu's refer entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABReferLandingPageActivity.class);
        User user = AppPreferences.getInstance().getUser();
        intent.putExtra("user", user);
        intent.putExtra("Origin", "my account");
        ABReferLandingPageActivity refer = Robolectric.buildActivity(ABReferLandingPageActivity.class, intent).setup().get();
        TextView code = refer.findViewById(R.id.referCodeTextView);
        waitFor(() -> "REF8817".equals(code.getText().toString()));
    }

    @Test
    public void webPagesOpenOnTheirAddress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openFlight("http://127.0.0.1:18080/pwa/flights", "home");
        ABPwaWebViewActivity pwa = next(main, ABPwaWebViewActivity.class);
        assertEquals("http://127.0.0.1:18080/pwa/flights",
                shadowOf((WebView) pwa.findViewById(R.id.webView)).getLastLoadedUrl());

        // As the side menu's add-on entry opens the roulette page, loaded directly (isPostData 0).
        Intent intent = new Intent(main, ABRouletteFragment.class);
        intent.putExtra("url", "http://127.0.0.1:18080/roulette");
        intent.putExtra("title", "Roulette");
        intent.putExtra("origin", "my account");
        intent.putExtra("isPostData", "0");
        ABRouletteFragment roulette = Robolectric.buildActivity(ABRouletteFragment.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18080/roulette",
                shadowOf((WebView) roulette.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
