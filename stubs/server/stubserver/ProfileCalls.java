package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Change of mobile or e-mail with an OTP, OTP on call, UPI id, app token, customer info, referral
 * stats, ticket resend, feedback and ratings; hotel and hire-bus OTPs and the hotel city search.
 */
final class ProfileCalls {
    /** mobile -> the e-mail address waiting for its OTP */
    static final Map<String, String> pendingEmail = new HashMap<>();
    /** ticket number -> feedback or rating given */
    static final Map<String, JsonObject> feedback = new HashMap<>();

    static void register() {
        State st = StubServer.state;
        pendingEmail.clear();
        feedback.clear();
        StubServer.Handler sendToNewMobile = (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String mobile = StubServer.str(body, "mobile_no", "newMobileNo", "mobile");
            if (u == null) return StubServer.fail("Please login");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            if (st.usersByMobile.containsKey(mobile)) return StubServer.fail("Mobile number already registered");
            st.newOtp(mobile);
            JsonObject o = StubServer.ok("OTP sent to " + mobile);
            o.addProperty("oldMobileNo", u.get("mobile").getAsString());
            o.addProperty("newMobileNo", mobile);
            return o;
        };
        StubServer.on("app/UpdateMobile", sendToNewMobile);
        StubServer.on("app/changeMobileNo", sendToNewMobile);
        StubServer.on("app/verifyUpdateMobileOtp", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String mobile = StubServer.str(body, "mobile_no", "newMobileNo", "mobile");
            String otp = StubServer.str(body, "otp", "data");
            if (u == null) return StubServer.fail("Please login");
            if (otp == null || !otp.equals(st.otps.get(mobile))) return StubServer.fail("Invalid OTP");
            st.otps.remove(mobile);
            st.usersByMobile.remove(u.get("mobile").getAsString());
            u.addProperty("mobile", mobile);
            st.usersByMobile.put(mobile, u);
            JsonObject o = StubServer.ok("Mobile number changed");
            o.addProperty("mobile", mobile);
            return o;
        });
        StubServer.on("app/changeEmailID", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String email = StubServer.str(body, "EmailID", "emailId", "email");
            if (u == null) return StubServer.fail("Please login");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.fail("Enter a valid e-mail address");
            pendingEmail.put(u.get("mobile").getAsString(), email);
            st.newOtp(u.get("mobile").getAsString());
            JsonObject o = StubServer.ok("OTP sent to " + u.get("mobile").getAsString());
            o.addProperty("newEmail", email);
            return o;
        });
        StubServer.on("app/verifyChangeEmailIDOtp", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            String mobile = u.get("mobile").getAsString();
            String otp = StubServer.str(body, "otp", "data");
            if (otp == null || !otp.equals(st.otps.get(mobile)) || !pendingEmail.containsKey(mobile)) return StubServer.fail("Invalid OTP");
            st.otps.remove(mobile);
            u.addProperty("email", pendingEmail.remove(mobile));
            JsonObject o = StubServer.ok("E-mail changed");
            o.addProperty("newEmail", u.get("email").getAsString());
            return o;
        });
        StubServer.on("app/getOtpOnCall", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            st.newOtp(mobile);
            return StubServer.ok("You will get a call with the OTP on " + mobile);
        });
        StubServer.on("app/checkvalidUpi", (body, rest) -> {
            String vpa = StubServer.str(body, "vpa", "upiId", "data");
            return vpa != null && vpa.matches("[\\w.\\-]+@[\\w]+") ? StubServer.ok("Valid UPI id") : StubServer.fail("Invalid UPI id");
        });
        StubServer.on("app/saveUpiId", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String vpa = StubServer.str(body, "vpa", "upiId", "data");
            if (u == null) return StubServer.fail("Please login");
            if (vpa == null || !vpa.matches("[\\w.\\-]+@[\\w]+")) return StubServer.fail("Invalid UPI id");
            u.addProperty("upiId", vpa);
            return StubServer.ok("UPI id saved");
        });
        StubServer.on("app/saveAppToken", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String token = StubServer.str(body, "pushToken", "deviceToken");
            if (token == null || token.isEmpty()) return StubServer.fail("No token");
            if (u != null) u.addProperty("pushToken", token);
            return StubServer.ok("Token saved");
        });
        // getUserInfo answers ABAccountInfoResponse (userInfo), getCustomerInfo ABCustomerInfoResponse (phone).
        StubServer.on("app/getUserInfo", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonObject i = new JsonObject();
            i.addProperty("accountId", u.get("key").getAsString());
            i.addProperty("name", u.get("name").getAsString());
            i.addProperty("mobile", u.get("mobile").getAsString());
            i.addProperty("email", u.get("email").getAsString());
            JsonObject o = StubServer.ok("Customer");
            o.add("userInfo", i);
            return o;
        });
        StubServer.on("app/getCustomerInfo", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonObject o = StubServer.ok("Customer");
            o.addProperty("user_id", u.get("key").getAsString());
            o.addProperty("name", u.get("name").getAsString());
            o.addProperty("phone", u.get("mobile").getAsString());
            o.addProperty("email", u.get("email").getAsString());
            return o;
        });
        // getCustomer is the Juspay customer (a payment gateway): no account here.
        StubServer.on("app/getCustomer", (body, rest) -> StubServer.fail("No payment account"));
        StubServer.on("app/getReferralStats", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonObject o = StubServer.ok("Referral");
            o.addProperty("reference", "REF" + u.get("mobile").getAsString().substring(6));
            return o;
        });
        StubServer.on("app/resendticket", (body, rest) -> {
            JsonObject b = st.bookings.get(StubServer.str(body, "ticket_no", "ticketNo", "ticket_num"));
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Ticket not found");
            String to = StubServer.str(body, "send_to_mobile", "mobile");
            return StubServer.ok("Ticket sent to " + (to != null ? to : b.get("mobile").getAsString()));
        });
        StubServer.Handler rate = (body, rest) -> {
            String ticket = StubServer.str(body, "ticket_no", "ticketNo", "ticket_num", "tripUniqueId");
            String rating = StubServer.str(body, "rating", "data");
            if (ticket == null || !st.bookings.containsKey(ticket)) return StubServer.fail("Trip not found");
            if (rating != null && !rating.matches("[1-5]")) return StubServer.fail("Rating must be 1 to 5");
            JsonObject f = body.deepCopy();
            feedback.put(ticket, f);
            return StubServer.ok("Thank you for your feedback");
        };
        StubServer.on("app/UserComments", rate);
        StubServer.on("app/saveFeedback", rate);
        StubServer.on("app/transactionRating", rate);
        StubServer.on("hotels/search", (body, rest) -> {
            String q = rest.length > 0 ? rest[0].toLowerCase() : "";
            JsonArray list = new JsonArray();
            for (JsonElement e : st.stations()) {
                if (e.getAsJsonObject().get("stationName").getAsString().toLowerCase().startsWith(q)) list.add(e);
            }
            JsonObject o = list.size() == 0 ? StubServer.fail("No places found") : StubServer.ok(list.size() + " places");
            o.add("locations", list);
            return o;
        });
        StubServer.Handler sendOtp = (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            st.newOtp(mobile);
            return StubServer.ok("OTP sent to " + mobile);
        };
        StubServer.Handler verifyOtp = (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            String otp = StubServer.str(body, "otp", "data");
            if (otp == null || !otp.equals(st.otps.get(mobile))) return StubServer.fail("Invalid OTP");
            st.otps.remove(mobile);
            return StubServer.ok("OTP verified");
        };
        StubServer.on("hotels/sendotp", sendOtp);
        StubServer.on("hotels/verifyotp", verifyOtp);
        StubServer.on("rentals/sendotp", sendOtp);
        StubServer.on("rentals/verifyotp", verifyOtp);
        StubServer.on("rentals/rentalStations", (body, rest) -> {
            JsonObject o = StubServer.ok("Stations");
            o.add("stations", st.stations());
            return o;
        });
    }
}
