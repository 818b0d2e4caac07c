/*
 * Serves the account and checkout calls of a test server as JSON handlers bound by register(),
 * which clears the per-mobile passengers and savedCards maps, resets the passengerIds counter and
 * refills savedCards with deep copies of each user's cards. Password reset needs three calls in
 * order: forgotPasswordOtp finds the user by mobile or by case-insensitive e-mail and makes an
 * OTP, validateOtp consumes that OTP and stores a resetSession on the user object, and
 * changePasswordNew accepts only that session, removes it, sets the password and signs in through
 * AccountCalls.login. Most other handlers look the caller up with AccountCalls.user and fail with
 * "Please login" when none matches. Added passengers take ids from the shared passengerIds
 * counter, coupons match offers case-insensitively through offer() but apply only when the offer's
 * prd is bus, and the gateway answer depends only on StubServer.gatewayPaid().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passwords, logout, profile edit, offers and coupons, saved passengers and cards, gateway payments
 * (unpaid unless a test sets them paid).
 */
final class MoreCalls {
    static final Map<String, List<JsonObject>> passengers = new HashMap<>();
    static final Map<String, List<JsonObject>> savedCards = new HashMap<>();
    static int passengerIds;

    static void register() {
        State st = StubServer.state;
        passengers.clear();
        savedCards.clear();
        passengerIds = 0;
        for (JsonObject u : st.usersByMobile.values()) {
            List<JsonObject> cards = savedCards.computeIfAbsent(u.get("mobile").getAsString(), k -> new ArrayList<>());
            if (u.has("cards")) for (JsonElement c : u.getAsJsonArray("cards")) cards.add(c.getAsJsonObject().deepCopy());
        }
        // Forgot password (ABForgotFragment, ABResetPasswordFragment): forgotPasswordOtp (email: the
        // mobile or the e-mail address) sends an OTP to the user's mobile and answers required otp;
        // validateOtp (mobile, otp) checks it and gives a session; changePasswordNew (mobile,
        // session_id, new_password, cnf_password) sets the password and signs the user in (verified Y).
        StubServer.on("app/forgotPasswordOtp", (body, rest) -> {
            String id = String.valueOf(StubServer.str(body, "email", "mobile"));
            JsonObject u = st.usersByMobile.get(id);
            for (JsonObject x : st.usersByMobile.values()) if (u == null && id.equalsIgnoreCase(x.get("email").getAsString())) u = x;
            if (u == null) return StubServer.fail("Mobile number or e-mail is not registered");
            String mobile = u.get("mobile").getAsString();
            st.newOtp(mobile);
            JsonObject o = StubServer.ok("OTP sent to " + mobile);
            o.addProperty("required", "otp");
            o.addProperty("mobile", mobile);
            o.addProperty("key", u.get("key").getAsString());
            return o;
        });
        StubServer.on("app/validateOtp", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            String otp = StubServer.str(body, "otp", "data");
            JsonObject u = st.usersByMobile.get(mobile);
            if (u == null || otp == null || !otp.equals(st.otps.get(mobile))) return StubServer.fail("Invalid OTP");
            st.otps.remove(mobile);
            String session = "S" + (100000 + st.random.nextInt(900000));
            u.addProperty("resetSession", session);
            JsonObject o = StubServer.ok("OTP verified");
            o.addProperty("required", "password");
            o.addProperty("session_id", session);
            o.addProperty("mobile", mobile);
            return o;
        });
        StubServer.on("app/changePasswordNew", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            JsonObject u = st.usersByMobile.get(mobile);
            String password = StubServer.str(body, "new_password");
            if (u == null || !u.has("resetSession") || !u.get("resetSession").getAsString().equals(StubServer.str(body, "session_id")))
                return StubServer.fail("Your session has expired, please start again");
            if (password == null || password.length() < 4) return StubServer.fail("Enter a new password of 4 or more characters");
            if (!password.equals(StubServer.str(body, "cnf_password"))) return StubServer.fail("The passwords do not match");
            u.remove("resetSession");
            u.addProperty("password", password);
            JsonObject o = AccountCalls.login(u);
            o.addProperty("message", "Password changed");
            o.addProperty("verified", "Y");
            o.addProperty("username", u.get("email").getAsString());
            return o;
        });
        // ABChangePasswordActivity: ch_currentPwd, ch_newPwd, ch_confPwd (the key in the Authenticate header).
        StubServer.on("app/ChangePassword", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            if (!u.get("password").getAsString().equals(StubServer.str(body, "ch_currentPwd")))
                return StubServer.fail("Current password is wrong");
            String password = StubServer.str(body, "ch_newPwd");
            if (password == null || password.isEmpty()) return StubServer.fail("Enter a new password");
            if (!password.equals(StubServer.str(body, "ch_confPwd"))) return StubServer.fail("The passwords do not match");
            u.addProperty("password", password);
            return StubServer.ok("Password changed");
        });
        StubServer.on("app/appLogout", (body, rest) -> AccountCalls.user(body) == null ? StubServer.fail("Not logged in") : StubServer.ok("Logged out"));
        // ABProfileRequest: pr_FName, pr_LName, pr_Gender, pr_DOB.
        StubServer.on("app/EditProfile", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            String first = StubServer.str(body, "pr_FName"), last = StubServer.str(body, "pr_LName");
            if (first == null || first.trim().isEmpty()) return StubServer.fail("Enter your name");
            u.addProperty("name", (first.trim() + " " + (last == null ? "" : last.trim())).trim());
            if (StubServer.str(body, "pr_Gender") != null) u.addProperty("gender", StubServer.str(body, "pr_Gender"));
            if (StubServer.str(body, "pr_DOB") != null) u.addProperty("dob", StubServer.str(body, "pr_DOB"));
            return StubServer.ok("Profile updated");
        });
        StubServer.Handler offers = (body, rest) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("offers")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject n = new JsonObject();
                // ABNotification; offerType 0 bus, 1 hotel, 3 bus hire, 2 all (AppPreferences' offers of a screen).
                n.addProperty("notificationId", String.valueOf(list.size() + 1));
                n.addProperty("title", o.get("title").getAsString());
                n.addProperty("subTitle", o.get("subTitle").getAsString());
                n.addProperty("description", o.get("description").getAsString());
                n.addProperty("couponCode", o.get("coupon").getAsString());
                n.addProperty("coupon", o.get("coupon").getAsString());
                n.addProperty("offerType", o.get("offerType").getAsString());
                // Each offer has its picture, which the home screen's offers strip shows on its page.
                n.addProperty("imageUrl", StubServer.base + "/images/" + o.get("image").getAsString());
                n.addProperty("isPrime", "0");
                n.addProperty("isHome", "1");
                // Offered on the passenger details screen too (AppPreferences.saveOffers keeps those).
                n.addProperty("passengerInfoFlag", "1");
                n.addProperty("priority", String.valueOf(list.size() + 1));
                list.add(n);
            }
            JsonObject o = StubServer.ok(list.size() + " offers");
            o.add("offers", list);
            return o;
        };
        StubServer.on("app/getAllOffers", offers);
        StubServer.on("app/getOffers", offers);
        // The bus booking's coupon (hotels check theirs at hotels/couponCheck): only a bus offer's code applies.
        StubServer.on("app/ValidateCoupon", (body, rest) -> {
            JsonObject offer = offer(StubServer.str(body, "couponCode", "coupon", "coupon_code"));
            if (offer == null || !"bus".equals(offer.get("prd").getAsString())) return StubServer.fail("Invalid coupon");
            JsonObject o = StubServer.ok("Coupon applied");
            // The offers screen (ABMoreOffersListActivity) compares the status to "success" case-sensitively.
            o.addProperty("status", "success");
            o.addProperty("coupon", offer.get("coupon").getAsString());
            o.addProperty("discount", offer.get("discount").getAsString());
            return o;
        });
        StubServer.on("app/GetPassengersList", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonArray list = new JsonArray();
            for (JsonObject p : passengers.getOrDefault(u.get("mobile").getAsString(), new ArrayList<>())) list.add(p);
            JsonObject o = StubServer.ok(list.size() + " passengers");
            o.add("passengers", list);
            return o;
        });
        // method add carries passengers_list [{first_name,last_name,age,gender}]; update and delete
        // name one passenger_id (update with its first_name, last_name, age, gender). The answer
        // lists the user's passengers as they now stand.
        StubServer.on("app/ManagePassengersList", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            List<JsonObject> list = passengers.computeIfAbsent(u.get("mobile").getAsString(), k -> new ArrayList<>());
            String method = String.valueOf(StubServer.str(body, "method"));
            String id = StubServer.str(body, "passenger_id");
            String message;
            if (method.equalsIgnoreCase("add")) {
                if (!body.has("passengers_list") || body.getAsJsonArray("passengers_list").size() == 0) return StubServer.fail("No passengers to add");
                for (JsonElement e : body.getAsJsonArray("passengers_list")) {
                    JsonObject in = e.getAsJsonObject();
                    String name = StubServer.str(in, "first_name");
                    if (name == null || name.isEmpty()) return StubServer.fail("Enter the passenger's name");
                    JsonObject p = new JsonObject();
                    p.addProperty("id", String.valueOf(++passengerIds));
                    copyPassenger(in, p);
                    list.add(p);
                }
                message = "Passengers saved";
            } else if (method.equalsIgnoreCase("update")) {
                JsonObject p = list.stream().filter(x -> x.get("id").getAsString().equals(id)).findFirst().orElse(null);
                if (p == null) return StubServer.fail("No such passenger");
                copyPassenger(body, p);
                message = "Passenger updated";
            } else if (method.equalsIgnoreCase("delete")) {
                if (!list.removeIf(p -> p.get("id").getAsString().equals(id))) return StubServer.fail("No such passenger");
                message = "Passenger deleted";
            } else {
                return StubServer.fail("Unknown method");
            }
            JsonArray all = new JsonArray();
            for (JsonObject p : list) all.add(p);
            JsonObject o = StubServer.ok(message);
            o.add("passengers", all);
            return o;
        });
        StubServer.on("app/getSavedCards", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonArray list = new JsonArray();
            for (JsonObject c : savedCards.getOrDefault(u.get("mobile").getAsString(), new ArrayList<>())) list.add(c);
            JsonObject o = StubServer.ok(list.size() + " cards");
            o.add("SavedCards", list);
            return o;
        });
        StubServer.on("app/deleteCard", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            String token = StubServer.str(body, "card_token", "data");
            List<JsonObject> list = savedCards.getOrDefault(u.get("mobile").getAsString(), new ArrayList<>());
            return list.removeIf(c -> c.get("card_token").getAsString().equals(token)) ? StubServer.ok("Card deleted") : StubServer.fail("No such card");
        });
        // Gateways are billing: they answer unpaid unless a test has set them paid.
        StubServer.Handler gateway = (body, rest) -> {
            JsonObject o = StubServer.gatewayPaid() ? StubServer.ok("Payment received") : StubServer.fail("Payment not received");
            o.addProperty("paid", StubServer.gatewayPaid() ? "Y" : "N");
            return o;
        };
        StubServer.on("app/credPaymentStatus", gateway);
    }

    static void copyPassenger(JsonObject from, JsonObject to) {
        for (String f : new String[]{"first_name", "last_name", "age", "gender"})
            if (StubServer.str(from, f) != null) to.addProperty(f, StubServer.str(from, f));
    }

    static JsonObject offer(String coupon) {
        for (JsonElement e : StubServer.state.data.getAsJsonArray("offers"))
            if (e.getAsJsonObject().get("coupon").getAsString().equalsIgnoreCase(String.valueOf(coupon))) return e.getAsJsonObject();
        return null;
    }
}
