/*
 * Drives the offers screens under Robolectric against the stub server that each test starts,
 * reading only views a user would see. Each test builds a fresh MainActivity, moves through it by
 * taps, then takes the next started screen with TestScreens.next and checks its visible text. One
 * test swaps the stub server's offers handler for a wrapper and puts the original back in a
 * finally block, so later tests get the unmodified answer. The web-page test reads the URL that
 * Robolectric's WebView shadow records as last loaded, not anything rendered.
 */
package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.tap;
import static com.zensavel.mobile.AppTestSupport.waitFor;
import static com.zensavel.mobile.account.TestScreens.next;
import static com.zensavel.mobile.account.TestScreens.root;
import static com.zensavel.mobile.AppTestSupport.shownText;
import static com.zensavel.mobile.account.TestScreens.signedInAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.fragments.ABOffersDescriptionActivity;
import com.zensavel.mobile.fragments.ABOffersFragment;
import com.zensavel.mobile.fragments.ABPwaWebViewActivity;
import com.zensavel.mobile.fragments.ABReferLandingPageActivity;
import com.zensavel.mobile.fragments.ABReferelInfoActivity;
import com.zensavel.mobile.fragments.ABRouletteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The offers list and an offer's description, home's offers strip, the referral page (a friend's sign-up
 * counted, its terms), and the web pages (roulette, PWA).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OffersTest {

    @Before
    public void start() throws Exception {
        // Runs before every test so each one has the stub server answering the app's requests.
        AppTestSupport.startServer();
    }

    @After
    public void end() throws Exception {
        // Runs after every test, passing or failing, so the next test starts without this one's
        // Picasso state.
        TestScreens.clearPicasso();
    }

    /** The title on the list's first row, where a user sees it. */
    private static String firstOfferTitle(ListView list) {
        // Reads the row at position 0 as it is shown, so after a tab switch the same ListView
        // gives the new tab's first offer.
        return shownText(AppTestSupport.row(list, 0), R.id.offerTitle);
    }

    @Test
    public void offersListPerTabAndOneOffersDescription() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        // Home's "View all" beside its offers strip.
        tap(main.findViewById(R.id.main_container), R.id.viewOffersTextView);
        // Advances the main looper by one second so delayed work posted by the tap runs before the
        // offers screen is looked for.
        shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ABOffersFragment offers = next(main, ABOffersFragment.class);
        ListView list = offers.findViewById(R.id.offersListView);
        // The offers arrive from the stub server asynchronously; the wait ends once the adapter
        // exists and holds at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("50 off on your first bus trip", firstOfferTitle(list));
        TabLayout tabs = (TabLayout) shown(root(offers), R.id.main_tab_layout);
        // Tab 1 loads another category into the same ListView, so the first title changes to the
        // hotel offer.
        tap(tabs.getTabAt(1).view);
        assertEquals("10% off on hotels", firstOfferTitle(list));

        // Back to tab 0 and a full idle, so the list shows the bus offer again before its details
        // link is tapped.
        tap(tabs.getTabAt(0).view);
        shadowOf(main.getMainLooper()).idle();
        // The first details link found under the root belongs to the bus offer, so the description
        // screen must show that offer's title and coupon code.
        tap(root(offers), R.id.moreDetailsTextView);
        ABOffersDescriptionActivity description = next(offers, ABOffersDescriptionActivity.class);
        assertEquals("50 off on your first bus trip", shownText(root(description), R.id.offerTitleTextView));
        assertEquals("Coupon Code: FIRST50", shownText(root(description), R.id.offerCouponCode));
    }

    @Test
    public void homeOffersStripShowsTheOfferPictureAndOpensTheOffer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        View home = main.findViewById(R.id.main_container);
        // The bus offer's picture (a 320x120 placeholder served by the server) in place of the loading image.
        waitFor(() -> {
            Drawable picture = ((ImageView) home.findViewById(R.id.homeOfferImageView)).getDrawable();
            // A picture 320 wide and 120 high passes because 320*3 = 960 = 120*8; a missing
            // drawable or one of any other shape keeps the wait going.
            return picture != null && picture.getIntrinsicWidth() * 3 == picture.getIntrinsicHeight() * 8;
        });
        // A tap on the picture reaches its page, which opens the offer.
        tap((View) shown(home, R.id.homeOfferImageView).getParent().getParent());
        View page = next(main, ABOffersDescriptionActivity.class).getWindow().getDecorView();
        assertEquals("50 off on your first bus trip", ((TextView) shown(page, R.id.offerTitleTextView)).getText().toString());
        assertEquals("Coupon Code: FIRST50", ((TextView) shown(page, R.id.offerCouponCode)).getText().toString());
    }

    /** An offer that the server sends without a picture still has its page on home's strip, and a tap opens it. */
    @Test
    public void homeOfferWithoutAPictureStillHasItsPageThatOpensTheOffer() throws Exception {
        // Keeps the registered handler so the wrapper can delegate to it and the finally block can
        // restore it.
        StubServer.Handler offers = StubServer.handler("app/getAllOffers");
        StubServer.on("app/getAllOffers", (body, rest) -> {
            com.google.gson.JsonObject answer = offers.handle(body, rest);
            // Removes imageUrl from every offer in the real answer and leaves every other field as
            // it was.
            answer.getAsJsonArray("offers").forEach(offer -> offer.getAsJsonObject().remove("imageUrl"));
            return answer;
        });
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppTestSupport.idle();
            ViewGroup strip = (ViewGroup) shown(main.findViewById(R.id.main_container), R.id.offersViewPager);
            // Exactly one page on the strip, so the offer without a picture still gets its page.
            assertEquals(1, strip.getChildCount());
            tap(strip.getChildAt(0));
            View page = next(main, ABOffersDescriptionActivity.class).getWindow().getDecorView();
            assertEquals("50 off on your first bus trip", ((TextView) shown(page, R.id.offerTitleTextView)).getText().toString());
        } finally {
            // Restores the original handler even when an assertion fails, since handlers
            // registered on the stub server outlive this test.
            StubServer.on("app/getAllOffers", offers);
        }
    }

    @Test
    public void referralPageCountsAReferredSignUpAndOpensItsTerms() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signs in the referring user whose referral code the friend then uses.
        signedInAs("7000008817", "pass17", "Neha Jain", "neha@example.com");
        // A friend signs up by OTP on their own phone with Neha's code (the sign-up screen sends the code typed).
        post("app/v52/sendOtp", "{\"mobile\":\"7000008818\",\"referralCode\":\"REF8817\"}");
        // The friend's sign-in sends back the OTP the stub server recorded for the friend's
        // number, with the same referral code; this completed sign-up is what the joined count
        // reflects.
        post("app/v52/SignIn", "{\"mobile\":\"7000008818\",\"otp\":\"" + StubServer.lastOtp("7000008818")
                + "\",\"referralCode\":\"REF8817\"}");
        // The refer row of the home screen's menu tab.
        AppTestSupport.idle();
        // Tab 2 is the menu tab; the idles around the tap let its content load before the refer
        // row is tapped.
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).view);
        AppTestSupport.idle();
        tap(main.findViewById(R.id.prime_container), R.id.referLayout);
        ABReferLandingPageActivity refer = next(main, ABReferLandingPageActivity.class);
        TextView code = refer.findViewById(R.id.referCodeTextView);
        // The code is filled in after the screen loads its data, so the checks wait for it first.
        waitFor(() -> "REF8817".equals(code.getText().toString()));
        View page = refer.getWindow().getDecorView();
        assertEquals("REF8817", ((TextView) shown(page, R.id.referCodeTextView)).getText().toString());
        assertEquals("Friends joined", ((TextView) shown(page, R.id.referTypeTextView)).getText().toString());
        // One friend signed up with the code, so the count reads 1.
        assertEquals("1", ((TextView) shown(page, R.id.countTextview)).getText().toString());

        // The first heading of the terms row ("Terms | FAQ") opens its page.
        tap(page, R.id.termsTextview);
        View terms = next(refer, ABReferelInfoActivity.class).getWindow().getDecorView();
        assertEquals("AbhiRefer Terms", ((TextView) shown(terms, R.id.toolbarTitleTextView)).getText().toString());
        assertEquals("Signed-in users", ((TextView) shown(terms, R.id.primeFeatureTextView)).getText().toString());
    }

    @Test
    public void webPagesOpenOnTheirAddress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openFlight is called directly with an address and an origin; the PWA screen it starts
        // must load exactly that address.
        main.openFlight("http://127.0.0.1:18080/pwa/flights", "home");
        ABPwaWebViewActivity pwa = next(main, ABPwaWebViewActivity.class);
        // Robolectric's WebView shadow records the URL handed to it for loading, so this compares
        // the address given, not a rendered page.
        assertEquals("http://127.0.0.1:18080/pwa/flights",
                shadowOf((WebView) pwa.findViewById(R.id.webView)).getLastLoadedUrl());

        // As the side menu's add-on entry opens the roulette page, loaded directly (isPostData 0).
        Intent intent = new Intent(main, ABRouletteFragment.class);
        intent.putExtra("url", "http://127.0.0.1:18080/roulette");
        intent.putExtra("title", "Roulette");
        intent.putExtra("origin", "my account");
        intent.putExtra("isPostData", "0");
        // The roulette screen is built from the hand-made intent, so it sees the same extras its
        // menu entry would pass.
        ABRouletteFragment roulette = Robolectric.buildActivity(ABRouletteFragment.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18080/roulette",
                shadowOf((WebView) roulette.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
