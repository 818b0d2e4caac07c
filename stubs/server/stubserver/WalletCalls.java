package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Wallet: balance, money added through a gateway (unpaid unless a test sets it paid), transactions. */
final class WalletCalls {
    static void register() {
        State st = StubServer.state;
        StubServer.on("app/AbhiCash", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            if (user == null) return StubServer.fail("Please login");
            JsonObject o = StubServer.ok("Wallet");
            o.addProperty("wallet_balance", user.get("wallet").getAsString());
            return o;
        });
        StubServer.on("app/addAbhicash", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            String amount = StubServer.str(body, "amount");
            if (user == null || amount == null) return StubServer.fail("Please login and enter an amount");
            if (!st.gatewayPaid) return StubServer.fail("Payment not received");
            st.addToWallet(user, Double.parseDouble(amount), "Added money");
            JsonObject o = StubServer.ok("Money added");
            o.addProperty("wallet_balance", user.get("wallet").getAsString());
            return o;
        });
        StubServer.on("app/getWallet", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            if (user == null) return StubServer.fail("Please login");
            JsonArray list = new JsonArray();
            List<JsonObject> ts = st.walletTransactions.get(user.get("mobile").getAsString());
            if (ts != null) for (JsonObject t : ts) list.add(t);
            JsonObject o = StubServer.ok("Transactions");
            o.add("history", list);
            o.addProperty("wallet_balance", user.get("wallet").getAsString());
            return o;
        });
    }
}
