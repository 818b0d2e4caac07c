package com.zensavel.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensavel.mobile.ABPaymentActivity;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABConfirmationFragment;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Paying for a booked bus ticket on the payment screen, opened as the passenger details screen
 * opens it ("searchInfo" with the chosen bus and seat, the passengers and the payment options of
 * GetPGconf): the methods offered, the card number checked as typed, the card gateway (billing:
 * unpaid unless the test sets it paid) and the AbhiCash wallet, whose balance the server checks.
 */
@RunWith(RobolectricTestRunner.class)
public class BusPaymentTest {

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
    public void unpaid() throws Exception {
        StubServer.setGatewayPaid(false);
        clearPicasso();
    }

    @Test
    public void cardPaymentUnpaidByTheGatewayEndsAsAFailedPayment() throws Exception {
        signIn("9000000001", "K9000000001");
        ABFinalPaymentFragment pay = paymentScreen(41, "U1");
        LinearLayout options = pay.findViewById(R.id.paymentOptionsLayout);
        assertEquals(5, options.getChildCount());
        assertEquals("Credit Cards", ((TextView) options.getChildAt(0)).getText().toString());
        assertEquals("₹1200", ((TextView) pay.findViewById(R.id.amountTextView)).getText().toString());

        // The card number is checked as it is typed: its brand shown, a number failing the Luhn check marked.
        options.getChildAt(0).performClick();
        EditText card = pay.findViewById(R.id.cardNumberEditText);
        card.setText("4111111111111112");
        assertEquals("Visa", ((TextView) pay.findViewById(R.id.cardTypeTextView)).getText().toString());
        assertNotNull(card.getError());
        card.setText("4111111111111111");
        assertNull(card.getError());

        Intent next = gatewayAnswers(pay);
        assertEquals(ABConfirmationFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("1122", next.getBundleExtra("failure_order").getString("failure_case_id"));
    }

    @Test
    public void cardPaymentPaidByTheGatewayOpensTheConfirmation() throws Exception {
        signIn("9000000001", "K9000000001");
        StubServer.setGatewayPaid(true);
        ABFinalPaymentFragment pay = paymentScreen(41, "U2");
        ((LinearLayout) pay.findViewById(R.id.paymentOptionsLayout)).getChildAt(1).performClick();
        ((EditText) pay.findViewById(R.id.cardNumberEditText)).setText("5555555555554444");
        Intent next = gatewayAnswers(pay);
        assertEquals(ABConfirmationFragment.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getBundleExtra("paymentInfo"));
        assertNull(next.getBundleExtra("failure_order"));
    }

    @Test
    public void walletPaysTheWholeFareWhenItsBalanceCoversIt() throws Exception {
        String key = newUserWithBalance("9100000101", "2000");
        signIn("9100000101", key);
        ABFinalPaymentFragment pay = paymentScreen(42, "U1");
        ((CheckBox) pay.findViewById(R.id.walletCheckBox)).setChecked(true);
        pay.findViewById(R.id.payNowButton).performClick();
        AppTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        // Nothing is left to pay: no gateway, straight to the confirmation.
        assertEquals(ABConfirmationFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("0", ((ABPaymentResponse) next.getBundleExtra("paymentInfo").getSerializable("ABPaymentResponse")).getFinal_payment_amount());
    }

    @Test
    public void walletShortOfTheFareOrNoMethodIsRefused() throws Exception {
        String key = newUserWithBalance("9100000102", null);
        signIn("9100000102", key);
        ABFinalPaymentFragment pay = paymentScreen(42, "U2");
        pay.findViewById(R.id.payNowButton).performClick();
        assertEquals(pay.getString(R.string.select_payment_option), message());

        ((CheckBox) pay.findViewById(R.id.walletCheckBox)).setChecked(true);
        pay.findViewById(R.id.payNowButton).performClick();
        AppTestSupport.waitFor(() -> "Not enough balance in your wallet".equals(message()));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Pays: the gateway page is posted the order and redirects to its result page, which the web view is handed. */
    private static Intent gatewayAnswers(ABFinalPaymentFragment pay) throws Exception {
        pay.findViewById(R.id.payNowButton).performClick();
        AppTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent gatewayIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(ABPaymentActivity.class.getName(), gatewayIntent.getComponent().getClassName());
        String order = ((ABPaymentResponse) gatewayIntent.getBundleExtra("paymentInfo").getSerializable("ABPaymentResponse")).getOrder_id();
        ABPaymentActivity gateway = Robolectric.buildActivity(ABPaymentActivity.class, gatewayIntent).setup().get();
        JsonObject page = post("app/v52/AppPaymentGateway/", "{\"order_id\":\"" + order + "\"}");
        WebView webView = gateway.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ABConnectionManager.baseUrl + page.get("redirect").getAsString(), null);
        Intent next = shadowOf(gateway).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The payment screen for one seat of the Hyderabad - Bangalore bus S1001, so many days ahead. */
    private static ABFinalPaymentFragment paymentScreen(int daysAhead, String seat) throws Exception {
        String jdate = LocalDate.now().plusDays(daysAhead).toString();
        ABServiceRequest search = new ABServiceRequest();
        search.setSourceId("3");
        search.setDestinationId("7");
        search.setJdate(jdate);
        ABServiceListResponse[] buses = new ABServiceListResponse[1];
        ABConnectionManager.getInstance().loadServiceList(search, new ABConnectionManager.ServiceListCallback() {
            public void onServiceListError(String error) {
            }

            public void onServiceList(ABServiceListResponse list) {
                buses[0] = list;
            }
        });
        ABPaymentCardResponse[] cards = new ABPaymentCardResponse[1];
        ABConnectionManager.getInstance().getPaymentCardInfoCommon("abhibus", new ABConnectionManager.PaymentCardCallback() {
            public void onPaymentCards(ABPaymentCardResponse response) {
                cards[0] = response;
            }

            public void onFailure8(String error) {
            }
        });
        AppTestSupport.waitFor(() -> buses[0] != null && cards[0] != null);

        ABSearchBundle searchBundle = new ABSearchBundle();
        searchBundle.setOnwardAbServiceDetails(buses[0].getServiceDetailsList().get(0));
        ABSearchData searchData = new ABSearchData();
        searchData.setJDate(jdate);
        searchBundle.setOnwardJourneyAbSearchData(searchData);
        ArrayList<String> seats = new ArrayList<>();
        seats.add(seat);
        searchBundle.setOnwardSelectedArray(seats);
        searchBundle.setOnwardTotalAmount(buses[0].getServiceDetailsList().get(0).getFare());
        ABPassengerInfo passenger = new ABPassengerInfo();
        passenger.setFullname("Ravi Kumar");
        passenger.setAge("30");
        passenger.setGender("M");
        passenger.setEmail("ravi@example.com");
        ArrayList<ABPassengerInfo> passengers = new ArrayList<>();
        passengers.add(passenger);
        Bundle searchInfo = new Bundle();
        searchInfo.putSerializable("searchBundle", searchBundle);
        searchInfo.putSerializable("PassengerDetailsList", passengers);
        searchInfo.putSerializable("abPaymentCardResponse", cards[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABFinalPaymentFragment.class);
        intent.putExtra("passengerMobile", "9000000001");
        intent.putExtra("passengerEmail", "ravi@example.com");
        intent.putExtra("searchInfo", searchInfo);
        return Robolectric.buildActivity(ABFinalPaymentFragment.class, intent).setup().get();
    }

    /**
     * Signed in as the login screen leaves it. The app's start reads the stored user first (which ends the
     * move of an older install's user); a save before that read is lost (AppPreferences.saveUser).
     */
    static void signIn(String mobile, String key) {
        AppPreferences.getInstance().getUser();
        User user = new User();
        user.setKey(key);
        user.setMobileNumber(mobile);
        AppPreferences.getInstance().saveUser(user);
    }

    /** A new account (sign-up), given money through a paid add-money when a balance is asked. */
    static String newUserWithBalance(String mobile, String balance) throws Exception {
        ABRequest request = new ABRequest();
        request.setReg_Mobile(mobile);
        request.setReg_LoginPassword("secret9");
        request.setReg_FName("Wallet User");
        request.setReg_EmailID("wallet" + mobile + "@example.com");
        ABLoginResponse[] account = new ABLoginResponse[1];
        ABConnectionManager.getInstance().signUp(request, new ABConnectionManager.SignUpCallback() {
            public void onSignUpSuccess(ABLoginResponse response) {
                account[0] = response;
            }

            public void onSignUpError(String error) {
            }
        });
        AppTestSupport.waitFor(() -> account[0] != null);
        if (balance != null) {
            StubServer.setGatewayPaid(true);
            ABPaymentRequestAddMoney add = new ABPaymentRequestAddMoney();
            add.setKey(account[0].getKey());
            add.setAmount(balance);
            add.setPayment_mode("3");
            add.setIs_add_money(true);
            ABPaymentResponse[] added = new ABPaymentResponse[1];
            ABConnectionManager.getInstance().addAbhicash(add, new ABConnectionManager.PaymentCallback() {
                public void onPaymentResult(ABPaymentResponse response) {
                    added[0] = response;
                }

                public void onPaymentError(String errorMessage) {
                }
            });
            AppTestSupport.waitFor(() -> added[0] != null);
            StubServer.setGatewayPaid(false);
        }
        return account[0].getKey();
    }

    private static JsonObject post(String call, String json) throws Exception {
        return JsonParser.parseString(AppTestSupport.post(call, json)).getAsJsonObject();
    }
}
