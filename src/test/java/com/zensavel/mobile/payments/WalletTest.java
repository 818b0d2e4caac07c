/*
 * Exercises the home screen's wallet tab for newly signed-up users: the balance, adding money
 * through the payment screen, and the transaction list. walletTab creates the account, optionally
 * funded, then builds the home screen and opens the wallet. addMoney switches to the add-money
 * page, enters an amount and catches the payment screen started for a result, which the test
 * builds and drives with payWithThirdOption. The stub gateway's paid flag decides whether that
 * payment succeeds, and the payment screen's result is handed back to the home screen by hand.
 */
package com.zensavel.mobile.payments;

import static com.zensavel.mobile.AppTestSupport.shownText;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The wallet as the home screen's wallet tab shows it to a signed-in user: its balance, money added
 * through the payment screen (a gateway: paid only when the test sets it), its transactions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    /** Each test makes a new Application, which sets Picasso's one instance: the one left before is cleared. */
    @BeforeClass
    public static void clearPicasso() throws Exception {
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void addMoneyShowsTheNewBalanceAndTheTransaction() throws Exception {
        MainActivity main = walletTab("9100000201", "300");
        // The 300 added at sign-up, shown with two decimals.
        assertEquals("₹300.00", shownText(main.getWindow().getDecorView(), R.id.abhicashAmountTextView));
        StubServer.setGatewayPaid(true);
        // Set paid before the payment screen runs, so this add succeeds.
        IntentForResult payment = addMoney(main, "500");
        ABFinalPaymentFragment pay = Robolectric.buildActivity(ABFinalPaymentFragment.class, payment.intent).setup().get();
        // The payment screen shows the requested amount without decimals, unlike the balance.
        assertEquals("₹500", shownText(pay.getWindow().getDecorView(), R.id.amountTextView));
        payWithThirdOption(pay);
        AppTestSupport.waitFor(pay::isFinishing);
        // The payment screen finishes with result code 10011, which the next line passes back to
        // the home screen.
        assertEquals(10011, shadowOf(pay).getResultCode());

        // Delivered by hand, as the home screen would receive it from the finished payment screen;
        // the home screen answers with the Money added dialog.
        shadowOf(main).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Money added", shadowOf(done).getMessage().toString());
        tap(done.getButton(AlertDialog.BUTTON_NEGATIVE));
        TextView balance = (TextView) shown(main.getWindow().getDecorView(), R.id.abhicashAmountTextView);
        // 300 plus the 500 just added gives 800.00, once the refreshed balance arrives.
        AppTestSupport.waitFor(() -> balance.getText().toString().equals("₹800.00"));
        ListView transactions = main.findViewById(R.id.transactionsListView);
        // Two transactions, the 300 added at sign-up and the 500 added here; footer views are not
        // counted.
        AppTestSupport.waitFor(() -> transactions.getAdapter() != null && transactions.getCount() - transactions.getFooterViewsCount() == 2);
        // The transactions tab (tapped) shows them on screen.
        tap(walletTabs(main).getTabAt(0).view);
        // Row views exist only once the list is on screen and laid out, so the test waits for more
        // than two children.
        AppTestSupport.waitFor(() -> transactions.getChildCount() > 2);
        // The 500 add is checked at child index 1.
        View added = transactions.getChildAt(1);
        assertEquals("+ ₹500.00", ((TextView) AppTestSupport.shown(added, R.id.transactionFareTextView)).getText().toString());
        assertEquals("Added money", ((TextView) AppTestSupport.shown(added, R.id.transactionDescriptionTextView)).getText().toString());
    }

    @Test
    public void amountOutsideTheLimitsOrUnpaidGatewayAddsNothing() throws Exception {
        MainActivity main = walletTab("9100000202", null);
        View addTab = addMoneyTab(main);
        tap(addTab, R.id.addMoneyButton);
        // An empty amount gives the enter-amount error.
        assertEquals(main.getString(R.string.enter_amount_validation), shownText(addTab, R.id.addMoneyErrorTextView));
        ((EditText) shown(addTab, R.id.addMoneyEditText)).setText("50");
        tap(addTab, R.id.addMoneyButton);
        // 50 is below the 100 minimum the error names.
        assertEquals("Amount to be added should be greater than Rs 100.", shownText(addTab, R.id.addMoneyErrorTextView));

        // 500 passes the amount check, but the gateway is still unpaid here.
        IntentForResult payment = addMoney(main, "500");
        ABFinalPaymentFragment pay = Robolectric.buildActivity(ABFinalPaymentFragment.class, payment.intent).setup().get();
        payWithThirdOption(pay);
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Payment not received".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The payment screen stays open after the refusal, so no result goes back to the home
        // screen.
        assertFalse(pay.isFinishing());
    }

    /** The home screen's wallet tab for a new user (with a balance added beforehand when given). */
    private static MainActivity walletTab(String mobile, String balance) throws Exception {
        // The account is created before the home screen, so any balance is already on the server
        // when the wallet first loads.
        String key = BusPaymentTest.newUserWithBalance(mobile, balance);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This save follows the app start's own read of the stored user, so it is not lost, and
        // the wallet tab tapped next finds the user.
        BusPaymentTest.signIn(mobile, key);
        // Tab 3 is the wallet.
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).view);
        // The balance comes from the server, and non-empty text means its first answer has been
        // shown.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.abhicashAmountTextView) != null
                && ((TextView) main.findViewById(R.id.abhicashAmountTextView)).getText().length() > 0);
        return main;
    }

    /** The wallet's tabs (transactions, add money, ...), on the screen above its pages. */
    private static TabLayout walletTabs(MainActivity main) {
        return (TabLayout) shown(main.getWindow().getDecorView(), R.id.abhiCash_tab_layout);
    }

    /** The wallet's second tab, add money, tapped (each tab holds its own copy of the views). */
    private static View addMoneyTab(MainActivity main) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.abhicash_pager);
        tap(walletTabs(main).getTabAt(1).view);
        // The pager slides to the tapped tab's page as the clock runs and the screen is drawn.
        AppTestSupport.settle(main.getWindow().getDecorView());
        // The pager may build its pages again (the adapter's count changes) and go back to the first: a user taps
        // the tab again; the clock runs and the screen is drawn until the add-money page is on the screen.
        View[] page = new View[1];
        AppTestSupport.waitFor(() -> {
            if (pager.getCurrentItem() != 1) tap(walletTabs(main).getTabAt(1).view);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppTestSupport.draw(main.getWindow().getDecorView());
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Each page holds its own addMoneyTopUpLayout, and only the one actually visible
                // on screen is taken, so the amount is typed into the page the user sees.
                View top = pager.getChildAt(i).findViewById(R.id.addMoneyTopUpLayout);
                if (top != null && top.isShown() && top.getGlobalVisibleRect(new android.graphics.Rect())) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** On the payment screen: the third of the methods offered, then Pay Now, each tapped. */
    private static void payWithThirdOption(ABFinalPaymentFragment pay) {
        View screen = pay.getWindow().getDecorView();
        // Child index 2 of the method list is tapped.
        tap(((LinearLayout) shown(screen, R.id.paymentOptionsLayout)).getChildAt(2));
        tap(screen, R.id.payNowButton);
    }

    /** Asks to add the amount: the payment screen opens for its result (after the home screen's first-visit help). */
    private static IntentForResult addMoney(MainActivity main, String amount) throws Exception {
        View addTab = addMoneyTab(main);
        ((EditText) shown(addTab, R.id.addMoneyEditText)).setText(amount);
        tap(addTab, R.id.addMoneyButton);
        IntentForResult[] found = new IntentForResult[1];
        AppTestSupport.waitFor(() -> {
            // getNextStartedActivityForResult removes each intent it returns, so any screen
            // started earlier is skipped until the payment screen's intent appears.
            IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && ABFinalPaymentFragment.class.getName().equals(next.intent.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }
}
