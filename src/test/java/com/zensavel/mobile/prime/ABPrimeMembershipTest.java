/*
 * Runs the membership purchase and status screens for a user signed in through the stub server's
 * login. buyFirstPlan opens the membership screen from the home menu, checks the plans and terms,
 * and buys the first plan. It then leaves the payment page with back and a confirm, ending on the
 * confirmation screen, where the stub gateway's paid flag decides success or failure. started
 * walks past any other screen an activity starts until the wanted one appears, then builds it.
 * After each test the paid flag is reset, the server stopped and the home screen's static tab
 * reset, because a purchase changes the server's data.
 */
package com.zensavel.mobile.prime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.ABPaymentActivity;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.LoginRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import stubserver.StubServer;

/**
 * Membership as the home screen's menu opens it for a signed-in user: the plans and their terms, the purchase
 * through the payment page (left by the user, then its status asked) to the confirmation, and the
 * status screen of a member with a feature's info page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ABPrimeMembershipTest {

    /**
     * AbhiBus.onCreate sets Picasso's singleton, which may be set once a JVM, and each test makes a new
     * Application: the singleton an earlier test left is cleared (before the first test there is none).
     */
    @BeforeClass
    public static void clearPicasso() throws Exception {
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.startServer();
        // A real login against the stub server supplies the key that the saved user carries.
        LoginRequest request = new LoginRequest();
        request.setMobile("9000000001");
        request.setLoginPassword("secret1");
        ABLoginResponse[] answer = new ABLoginResponse[1];
        ABConnectionManager.getInstance().login(request, new ABConnectionManager.OtpCallback() {
            public void onLoginSuccess(ABLoginResponse loginResponse) {
                answer[0] = loginResponse;
            }

            public void onOtpError(String error) {
            }
        });
        // The login answers asynchronously, and the error callback leaves the slot null, so the
        // wait ends only on success.
        AppTestSupport.waitFor(() -> answer[0] != null);
        User user = new User();
        user.setKey(answer[0].getKey());
        user.setMobileNumber("9000000001");
        // The server's own key is stored, so the purchase and status requests act as this user.
        AppPreferences.getInstance().saveUser(user);
    }

    @After
    public void freshServer() throws Exception {
        // Called here as a plain method, it forgets the Picasso instance this test's Application
        // set.
        clearPicasso();
        // The purchase makes the test user a member: the next test class starts from the seed data.
        StubServer.setGatewayPaid(false);
        StubServer.stop();
        // currentTab is static and outlives the activity, so it is reset to let the next test's
        // home screen start on tab 0.
        MainActivity.currentTab = 0;
    }

    @Test
    public void unpaidPurchaseEndsOnTheFailure() throws Exception {
        Activity confirmation = buyFirstPlan();
        View screen = confirmation.getWindow().getDecorView();
        // The confirmation class shows its failure layout when the gateway left the order unpaid.
        assertEquals(View.VISIBLE, AppTestSupport.shown(screen, R.id.primeFailureLayout).getVisibility());
        assertEquals("Payment not received", ((TextView) AppTestSupport.shown(screen, R.id.primeFailureTitleTextView)).getText().toString());
        // A failed purchase leaves the user a non-member, so the menu row still opens the plans
        // screen and not the status screen.
        fromMenu(ABPrimeActivity.class);
    }

    @Test
    public void paidPurchaseMakesAMember() throws Exception {
        StubServer.setGatewayPaid(true);
        Activity confirmation = buyFirstPlan();
        TextView title = confirmation.findViewById(R.id.primeConfirmTitleTextView);
        AppTestSupport.waitFor(() -> title.getText().length() > 0);
        // The confirmation title names the plan bought, the first one offered.
        assertEquals("Prime 6 months for 199", ((TextView) AppTestSupport.shown(title)).getText().toString());

        ABPrimeStatusActivity status = fromMenu(ABPrimeStatusActivity.class);
        TextView validTill = status.findViewById(R.id.headerPrimeValidTextView);
        AppTestSupport.waitFor(() -> validTill.getText().length() > 0);
        // The six-month plan runs to six months from today, shown in LocalDate's toString form,
        // yyyy-MM-dd.
        assertEquals(LocalDate.now().plusMonths(6).toString(), ((TextView) AppTestSupport.shown(validTill)).getText().toString());

        // A heading of the status screen opens that feature's info page.
        View headings = AppTestSupport.shown(status.getWindow().getDecorView(), R.id.primeImpInfoLayout);
        assertEquals("Free cancellations", ((TextView) AppTestSupport.shown(headings, R.id.headerPrimeInfoTextView)).getText().toString());
        // The tap on the heading's row starts the feature info screen, which started then builds.
        AppTestSupport.tap(headings, R.id.primeInfoLayout);
        ABPrimeFeatureInfoActivity info = started(status, ABPrimeFeatureInfoActivity.class);
        View page = info.getWindow().getDecorView();
        assertEquals("Free cancellations", ((TextView) AppTestSupport.shown(page, R.id.toolbarTitleTextView)).getText().toString());
        assertEquals("Two free cancellations", ((TextView) AppTestSupport.shown(page, R.id.primeFeatureTextView)).getText().toString());
    }

    /** The membership row of the home screen's menu tab (once the server's first answers came) tapped: the screen it opens. */
    private static <T extends Activity> T fromMenu(Class<T> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        AppTestSupport.tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).view);
        AppTestSupport.idle();
        AppTestSupport.tap(main.findViewById(R.id.prime_container), R.id.abhibusPrimeLayout);
        return started(main, type);
    }

    /** The screen of that type the activity starts next (after any help screen it shows first). */
    private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        AppTestSupport.waitFor(() -> {
            // Peeking leaves the intent queued, and only a non-matching one is removed, so a help
            // screen started first is skipped while the wanted intent stays for
            // getNextStartedActivity below.
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        // Builds and sets up the wanted screen from the intent the activity started.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The plans with their terms, the first bought, the payment page left and confirmed. */
    private Activity buyFirstPlan() throws Exception {
        ABPrimeActivity prime = fromMenu(ABPrimeActivity.class);
        RadioGroup plans = prime.findViewById(R.id.primePlansRadioGroup);
        AppTestSupport.waitFor(() -> plans.getChildCount() > 0);
        // Two plans are offered, and the first is the one bought.
        assertEquals(2, plans.getChildCount());
        View screen = prime.getWindow().getDecorView();
        assertEquals("Prime 6 months for 199", ((TextView) AppTestSupport.shown(plans.getChildAt(0))).getText().toString());
        LinearLayout terms = (LinearLayout) AppTestSupport.shown(screen, R.id.primeFeaturesLayout);
        assertEquals("Free cancellation on bus tickets", ((TextView) AppTestSupport.shown(terms.getChildAt(0), R.id.primeFeatureTextView)).getText().toString());

        AppTestSupport.tap(screen, R.id.buyPrimeButton);
        ABPaymentActivity payment = started(prime, ABPaymentActivity.class);
        // Back on the payment page asks for confirmation; the positive button confirms leaving,
        // after which the order's status is asked and the confirmation screen opens.
        payment.onBackPressed();
        AppTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        return started(payment, ABPrimeConfirmationActivity.class);
    }
}
