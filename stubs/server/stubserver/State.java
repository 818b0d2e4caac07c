package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The stand-in back end's memory: users, OTPs, bookings and wallets, seeded from data.json. */
final class State {
    final JsonObject data;
    final Map<String, JsonObject> usersByMobile = new HashMap<>();
    final Map<String, JsonObject> usersByKey = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    /** ticket number -> booking (serviceKey, jdate, seats, mobile, amount, status) */
    final Map<String, JsonObject> bookings = new HashMap<>();
    final Map<String, List<JsonObject>> walletTransactions = new HashMap<>();
    final Random random = new Random();
    int nextTicket = 1000;

    State(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("key", "K" + u.get("mobile").getAsString());
            usersByMobile.put(u.get("mobile").getAsString(), u);
            usersByKey.put(u.get("key").getAsString(), u);
        }
    }

    JsonObject bus(String serviceKey) {
        for (JsonElement e : data.getAsJsonArray("buses")) {
            if (e.getAsJsonObject().get("serviceKey").getAsString().equals(serviceKey)) return e.getAsJsonObject();
        }
        return null;
    }

    String fare(JsonObject bus, String jdate) {
        JsonObject fares = bus.getAsJsonObject("fares");
        return fares.has(jdate) ? fares.get(jdate).getAsString() : fares.get("default").getAsString();
    }

    /** Seats of a bus on a date held by bookings that are not cancelled or failed (a payment that ended unpaid). */
    List<String> bookedSeats(String serviceKey, String jdate) {
        List<String> taken = new ArrayList<>();
        for (JsonObject b : bookings.values()) {
            if (b.get("serviceKey").getAsString().equals(serviceKey) && b.get("jdate").getAsString().equals(jdate)
                    && !"Cancelled".equals(b.get("status").getAsString()) && !"Failed".equals(b.get("status").getAsString())) {
                for (JsonElement s : b.getAsJsonArray("seats")) taken.add(s.getAsString());
            }
        }
        return taken;
    }

    /**
     * The code is never sent to the phone. It is kept in otps, written to a system property named
     * after the mobile, and logged, so it can be read there instead of arriving by SMS.
     */
    String newOtp(String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(mobile, otp);
        System.setProperty("stubserver.otp." + mobile, otp);
        StubServer.log("OTP for " + mobile + ": " + otp);
        return otp;
    }

    double wallet(JsonObject user) {
        return Double.parseDouble(user.get("wallet").getAsString());
    }

    void addToWallet(JsonObject user, double amount, String reason) {
        user.addProperty("wallet", String.valueOf(wallet(user) + amount));
        JsonObject t = new JsonObject();
        List<JsonObject> list = walletTransactions.computeIfAbsent(user.get("mobile").getAsString(), k -> new ArrayList<>());
        t.addProperty("transaction_id", user.get("mobile").getAsString() + "-" + (list.size() + 1));
        t.addProperty("amount", String.valueOf(Math.abs(amount)));
        // ABAbhiCashTransaction: the mode is "Credit" or "Debit" (strings credit, dedit); the type is the
        // code that picks the row's icon in TransactionListAdapter (1116 a cancelled ticket's refund).
        t.addProperty("transaction_mode", amount < 0 ? "Debit" : "Credit");
        t.addProperty("transaction_type", reason.startsWith("Refund") ? "1116" : amount < 0 ? "1110" : "1120");
        t.addProperty("status", "Success");
        t.addProperty("reference", reason);
        t.addProperty("create_date", java.time.LocalDate.now().toString());
        t.addProperty("description", reason);
        t.addProperty("wallet_balance", user.get("wallet").getAsString());
        list.add(t);
    }

    JsonArray stations() {
        return data.getAsJsonArray("stations");
    }
}
