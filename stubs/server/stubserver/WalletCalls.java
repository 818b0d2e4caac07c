/*
 * Registers wallet handlers on StubServer that work on the State object held in StubServer.state
 * when register runs, so a State swapped in later is not seen by them. Each handler finds the user
 * from the request body, fails if there is none, changes the balance only through addToWallet, and
 * replies with the user's wallet_balance. getWallet lists the transactions recorded under the
 * user's mobile.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** Wallet: balance, money added through a gateway (unpaid unless a test sets it paid), transactions. */
final class WalletCalls {
    static void register() {
        State st = StubServer.state;
        // One call, three jobs by method: sendmoneynow (to another user's mobile), validateRedeemvoucher
        // (a top-up voucher of data.json, once for each user), otherwise the balance.
        StubServer.on("app/AbhiCash", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            if (user == null) return StubServer.fail("Please login");
            String method = String.valueOf(StubServer.str(body, "method"));
            if (method.equals("sendmoneynow")) {
                JsonObject to = st.usersByMobile.get(StubServer.str(body, "mobile"));
                double amount;
                try {
                    amount = Double.parseDouble(StubServer.str(body, "amount"));
                } catch (Exception e) {
                    return StubServer.fail("Enter an amount");
                }
                if (to == null || to == user) return StubServer.fail("No other user has this mobile number");
                if (amount <= 0 || amount > st.wallet(user)) return StubServer.fail("Not enough balance");
                st.addToWallet(user, -amount, "Sent to " + to.get("mobile").getAsString());
                st.addToWallet(to, amount, "Received from " + user.get("mobile").getAsString());
            } else if (method.equals("validateRedeemvoucher")) {
                String code = StubServer.str(body, "voucher_number");
                JsonObject voucher = null;
                for (JsonElement e : st.data.getAsJsonArray("vouchers"))
                    if (e.getAsJsonObject().get("voucher").getAsString().equalsIgnoreCase(String.valueOf(code))) voucher = e.getAsJsonObject();
                if (voucher == null) return StubServer.fail("Invalid voucher");
                String used = user.has("vouchersUsed") ? user.get("vouchersUsed").getAsString() : "";
                if (("," + used + ",").contains("," + voucher.get("voucher").getAsString() + ",")) return StubServer.fail("Voucher already redeemed");
                user.addProperty("vouchersUsed", used + "," + voucher.get("voucher").getAsString());
                st.addToWallet(user, Double.parseDouble(voucher.get("amount").getAsString()), "Voucher " + voucher.get("voucher").getAsString());
            }
            JsonObject o = StubServer.ok("Wallet");
            o.addProperty("wallet_balance", user.get("wallet").getAsString());
            return o;
        });
        // addAbhicash (ABPaymentRequestAddMoney) and addAbhicashNew (ABPaymentRequest): money comes only from a paid gateway.
        StubServer.Handler addMoney = (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            String amount = StubServer.str(body, "amount");
            if (user == null || amount == null) return StubServer.fail("Please login and enter an amount");
            if (!StubServer.gatewayPaid()) return StubServer.fail("Payment not received");
            st.addToWallet(user, Double.parseDouble(amount), "Added money");
            JsonObject o = StubServer.ok("Money added");
            o.addProperty("wallet_balance", user.get("wallet").getAsString());
            return o;
        };
        StubServer.on("app/addAbhicash", addMoney);
        StubServer.on("app/addAbhicashNew", addMoney);
        StubServer.on("app/getWallet", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            if (user == null) return StubServer.fail("Please login");
            JsonArray list = new JsonArray();
            List<JsonObject> ts = st.walletTransactions.get(user.get("mobile").getAsString());
            if (ts != null) for (JsonObject t : ts) list.add(t);
            JsonObject o = StubServer.ok("Transactions");
            o.add("history", list);
            o.addProperty("wallet_balance", user.get("wallet").getAsString());
            // The wallet screen's tabs: money may be added (addAbhicash) and sent (sendmoneynow), "1" each.
            o.addProperty("enable_AddMoney", "1");
            o.addProperty("transfer", "1");
            return o;
        });
    }
}
