package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Membership (prime): plans and terms, referral terms, usage of a member, the notify-me call,
 * trip insurance, and the subscription, which a gateway pays (unpaid unless a test sets it paid).
 * A user's membership is kept as primeValidTill; free cancellations used as primeCancelsUsed.
 */
final class PrimeCalls {
    static final int FREE_CANCELS = 2;
    /** subscription order -> planId, mobile, status */
    static final Map<String, JsonObject> orders = new HashMap<>();

    static void register() {
        State st = StubServer.state;
        orders.clear();
        StubServer.on("app/primeTerms", (body, rest) -> {
            JsonObject prime = prime();
            JsonArray plans = new JsonArray();
            for (JsonElement e : prime.getAsJsonArray("plans")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("primeType", p.get("planId").getAsString());
                m.addProperty("isRenew", String.valueOf(isMember(AccountCalls.user(body))));
                JsonObject success = new JsonObject();
                success.addProperty("title", p.get("title").getAsString() + " for " + p.get("amount").getAsString());
                m.add("primeSuccess", success);
                m.add("tnc", features(prime));
                plans.add(m);
            }
            JsonObject o = StubServer.ok("Membership");
            o.add("primeMembershipPlans", plans);
            o.add("primeHeadings", features(prime));
            JsonArray tnc = new JsonArray();
            for (JsonElement e : prime.getAsJsonArray("terms")) {
                JsonObject t = new JsonObject();
                t.addProperty("title", e.getAsString());
                tnc.add(t);
            }
            o.add("termsAndCondtions", tnc);
            JsonObject u = AccountCalls.user(body);
            if (isMember(u)) o.addProperty("validTill", u.get("primeValidTill").getAsString());
            return o;
        });
        StubServer.on("app/referralTerms", (body, rest) -> {
            JsonObject o = StubServer.ok("Referral");
            JsonObject u = AccountCalls.user(body);
            if (u != null) {
                JsonObject s = new JsonObject();
                s.addProperty("refCode", "REF" + u.get("mobile").getAsString().substring(6));
                s.addProperty("message", "Share your code and both of you get 100 in your wallet");
                o.add("referralStats", s);
            }
            o.add("termsAndCondtions", new JsonArray());
            // ABReferLandingPageActivity: the banners, the share title and the headings it lists (each opens ABReferelInfoActivity).
            JsonObject referral = StubServer.state.data.getAsJsonObject("referral");
            o.addProperty("banner", StubServer.base + "/images/" + referral.get("banner").getAsString());
            o.addProperty("hiwDetailBanner", StubServer.base + "/images/" + referral.get("howItWorks").getAsString());
            o.addProperty("hiwShortBanner", StubServer.base + "/images/" + referral.get("howItWorks").getAsString());
            o.add("shareTitle", referral.get("shareTitle"));
            o.add("headings", referral.get("headings"));
            return o;
        });
        StubServer.on("app/getPrimeUsageInfo", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            if (!isMember(u)) return StubServer.fail("You are not a member");
            int used = u.has("primeCancelsUsed") ? u.get("primeCancelsUsed").getAsInt() : 0;
            JsonObject f = new JsonObject();
            f.addProperty("title", "Free cancellations");
            f.addProperty("used", String.valueOf(used));
            f.addProperty("allowed", String.valueOf(FREE_CANCELS));
            JsonArray usage = new JsonArray();
            usage.add(f);
            JsonObject info = new JsonObject();
            info.addProperty("remainingFreeCancels", String.valueOf(FREE_CANCELS - used));
            info.addProperty("welcomeName", u.get("name").getAsString());
            JsonObject o = StubServer.ok("Usage");
            o.add("primeUsageDetails", usage);
            o.add("primeInfo", info);
            // The status screen's headings: each opens ABPrimeFeatureInfoActivity with its info rows.
            o.add("primeHeadings", prime().get("headings"));
            o.addProperty("validTill", u.get("primeValidTill").getAsString());
            return o;
        });
        StubServer.on("app/primeNotify", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            u.addProperty("primeNotify", "Y");
            return StubServer.ok("We will let you know when membership opens");
        });
        // Members travel insured for free; others pay the listed premium.
        StubServer.on("app/getPrimeinsuranceDetails", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            boolean member = isMember(user);
            JsonObject i = new JsonObject();
            i.addProperty("insuranceID", "INS1");
            i.addProperty("insuranceTitle", "Trip insurance");
            i.addProperty("insuranceType", "Travel Guard");
            i.addProperty("amount", String.valueOf(premium(user)));
            i.addProperty("isPrimeInsurance", member ? "1" : "0");
            JsonArray cover = new JsonArray();
            for (String[] c : new String[][]{{"Accident", "up to Rs 5,00,000"}, {"Luggage", "up to Rs 10,000"}}) {
                JsonObject line = new JsonObject();
                line.addProperty("name", c[0]);
                line.addProperty("detail", c[1]);
                cover.add(line);
            }
            i.add("insuranceInfo", cover);
            JsonArray list = new JsonArray();
            list.add(i);
            JsonObject o = StubServer.ok("Insurance");
            o.add("insuranceList", list);
            o.addProperty("insuranceText", member ? "Free for members" : "Insure your trip for 15");
            return o;
        });
        // The subscription is an order paid through a gateway; GetPaymentStatus activates it once paid.
        StubServer.on("app/GetPrimeSubscription", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonObject plan = plan(StubServer.str(body, "primeId"));
            if (plan == null) return StubServer.fail("Choose a plan");
            String order = "PR" + (st.nextTicket++);
            JsonObject o = new JsonObject();
            o.addProperty("planId", plan.get("planId").getAsString());
            o.addProperty("mobile", u.get("mobile").getAsString());
            o.addProperty("status", "Pending");
            orders.put(order, o);
            JsonObject answer = StubServer.ok("Payment pending");
            answer.addProperty("order_id", order);
            answer.addProperty("primeId", plan.get("planId").getAsString());
            answer.addProperty("amount", plan.get("amount").getAsString());
            answer.addProperty("gateway_url", "/app/pay/" + order);
            return answer;
        });
    }

    /** Called by GetPaymentStatus: a pending subscription becomes a membership once the gateway is paid. */
    static JsonObject paymentStatus(String order) {
        JsonObject o = orders.get(order);
        if (o == null) return null;
        // Activation waits on the same test switch, StubServer.gatewayPaid(), and not on a
        // confirmation from a payment gateway. As a result, one setting decides every pending
        // subscription at once.
        if ("Pending".equals(o.get("status").getAsString()) && StubServer.gatewayPaid()) {
            JsonObject u = StubServer.state.usersByMobile.get(o.get("mobile").getAsString());
            LocalDate from = isMember(u) ? LocalDate.parse(u.get("primeValidTill").getAsString()) : LocalDate.now();
            u.addProperty("primeValidTill", from.plusMonths(plan(o.get("planId").getAsString()).get("months").getAsLong()).toString());
            o.addProperty("status", "Booked");
        }
        JsonObject answer = "Booked".equals(o.get("status").getAsString()) ? StubServer.ok("Welcome to membership") : StubServer.fail("Payment not received");
        answer.addProperty("primeId", o.get("planId").getAsString());
        return answer;
    }

    static JsonObject plan(String id) {
        for (JsonElement e : prime().getAsJsonArray("plans"))
            if (e.getAsJsonObject().get("planId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject prime() {
        return StubServer.state.data.getAsJsonObject("prime");
    }

    /** The trip insurance premium a seat: free for members. */
    static int premium(JsonObject user) {
        return isMember(user) ? 0 : 15;
    }

    static boolean isMember(JsonObject u) {
        return u != null && u.has("primeValidTill") && !LocalDate.parse(u.get("primeValidTill").getAsString()).isBefore(LocalDate.now());
    }

    static JsonArray features(JsonObject prime) {
        JsonArray list = new JsonArray();
        for (JsonElement e : prime.getAsJsonArray("terms")) {
            JsonObject f = new JsonObject();
            f.addProperty("title", e.getAsString());
            list.add(f);
        }
        return list;
    }
}
