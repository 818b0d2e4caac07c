package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Payment-card configuration (ABPaymentCardResponse: the option lists of data.json, their order in
 * seqList and the user's saved cards), the wallet check of hotels, bus hire and trains, and the
 * outside gateways and wallets, which answer that the user has no account with them.
 */
final class PaymentCalls {
    static void register() {
        State st = StubServer.state;
        StubServer.Handler config = (body, rest) -> {
            JsonObject o = StubServer.ok("Payment options");
            JsonArray seq = new JsonArray();
            for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("paymentOptions").entrySet()) {
                o.add(e.getKey(), e.getValue());
                JsonObject s = new JsonObject();
                s.addProperty("payment_mode", e.getKey());
                s.addProperty("title", e.getValue().getAsJsonArray().get(0).getAsJsonObject().get("title").getAsString());
                s.addProperty("seqNo", String.valueOf(seq.size() + 1));
                seq.add(s);
            }
            o.add("seqList", seq);
            JsonObject u = AccountCalls.user(body);
            JsonArray cards = new JsonArray();
            if (u != null) for (JsonObject c : MoreCalls.savedCards.getOrDefault(u.get("mobile").getAsString(), new ArrayList<>())) cards.add(c);
            o.add("savedCards", cards);
            o.addProperty("isAtmPinEnabled", "N");
            o.addProperty("juspay_check", "N");
            return o;
        };
        StubServer.on("app/GetPaymentInfo", config);
        StubServer.on("app/GetPGconf", config);
        StubServer.on("hotels/paymentInfo", config);
        StubServer.on("rentals/paymentInfo", config);
        // The wallet may pay up to the amount asked (all of the balance when no amount is given).
        StubServer.Handler walletCheck = (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            String amount = StubServer.str(body, "amount", "totalAmt", "totalFare");
            double balance = st.wallet(u);
            double eligible = amount == null || amount.isEmpty() ? balance : Math.min(balance, Double.parseDouble(amount));
            JsonObject o = StubServer.ok("Wallet");
            o.addProperty("wallet_balance", String.valueOf(balance));
            o.addProperty("eligible_balance", String.valueOf(eligible));
            o.addProperty("wallet_check", eligible > 0 ? "1" : "0");
            return o;
        };
        StubServer.on("hotels/walletCheck", walletCheck);
        StubServer.on("rentals/walletCheck", walletCheck);
        StubServer.on("trains/walletCheck", walletCheck);
        StubServer.on("app/checkGatewayEligibility", (body, rest) -> {
            JsonArray list = new JsonArray();
            // Every gateway here answers "N" for every user, whatever the body holds, whereas the
            // real services judge eligibility for each customer.
            for (String pg : new String[]{"simpl", "lazypay", "olapostpaid", "amazonpay", "cred", "twidpay"}) {
                JsonObject e = new JsonObject();
                e.addProperty("pg", pg);
                e.addProperty("status", "N");
                list.add(e);
            }
            JsonObject o = StubServer.ok("Eligibility");
            o.add("paymentEligibilities", list);
            return o;
        });
        // The card/net-banking gateway page (ABPaymentActivity posts the order to /app/AppPaymentGateway/):
        // billing, so it ends on the error page unless a test has set it paid; paid, the order is booked.
        // Ended unpaid, the booking has failed and its seats are free again.
        StubServer.on("app/AppPaymentGateway", (body, rest) -> {
            String order = String.valueOf(StubServer.str(body, "order_id", "order"));
            JsonObject b = st.bookings.get(order);
            if (b == null) return StubServer.fail("Unknown order");
            // Whether the order is paid depends only on StubServer.gatewayPaid(), a switch a test
            // sets. The card or bank details posted in the body are never read, whereas a real
            // gateway settles the order by taking the payment.
            if (!StubServer.gatewayPaid()) {
                b.addProperty("status", "Failed");
                JsonObject o = StubServer.fail("Payment not received");
                o.addProperty("redirect", "/payment/error?bookingstatus=1122&reference=" + order);
                return o;
            }
            b.addProperty("status", "Booked");
            JsonObject o = StubServer.ok("Payment received");
            o.addProperty("redirect", "/confirmation");
            return o;
        });
        StubServer.on("app/simplWalletEligible", (body, rest) -> StubServer.fail("No Simpl account"));
        StubServer.on("app/getCustomerPgWalletToken", (body, rest) -> StubServer.fail("No linked wallets"));
        StubServer.on("app/getTwidPaymentMethods", (body, rest) -> StubServer.fail("No reward points"));
    }
}
