package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Change of mobile or e-mail with an OTP, OTP on call, UPI id, app token, customer info, referral
 * stats, ticket resend, feedback and ratings; hotel and hire-bus OTPs.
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
            o.addProperty("required", "otp");
            o.addProperty("key", u.get("key").getAsString());
            o.addProperty("mobile", mobile);
            o.addProperty("oldMobileNo", u.get("mobile").getAsString());
            o.addProperty("newMobileNo", mobile);
            return o;
        };
        StubServer.on("app/UpdateMobile", sendToNewMobile);
        // Change of mobile (ABProfileDetailFragmentNewDesign, ABVerifyOldMobileNoFragment,
        // ABVerifyNewMobileNoFragment): changeMobileNo sends an OTP to the current number;
        // verifyUpdateMobileOtp with isOldMobileNoOTP 1 checks it and sends one to newMobileNo, with 0
        // checks that one and changes the number.
        StubServer.on("app/changeMobileNo", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String mobile = StubServer.str(body, "newMobileNo", "mobile_no", "mobile");
            if (u == null) return StubServer.fail("Please login");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            if (st.usersByMobile.containsKey(mobile)) return StubServer.fail("Mobile number already registered");
            u.addProperty("newMobile", mobile);
            u.remove("oldMobileVerified");
            st.newOtp(u.get("mobile").getAsString());
            JsonObject o = StubServer.ok("OTP sent to " + u.get("mobile").getAsString());
            o.addProperty("required", "otp");
            o.addProperty("isOldMobileNoOTP", "1");
            o.addProperty("oldMobileNo", u.get("mobile").getAsString());
            o.addProperty("newMobileNo", mobile);
            return o;
        });
        StubServer.on("app/verifyUpdateMobileOtp", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String otp = StubServer.str(body, "otp", "data");
            if (u == null) return StubServer.fail("Please login");
            String mobile = u.has("newMobile") ? u.get("newMobile").getAsString() : null;
            if (mobile == null || !mobile.equals(StubServer.str(body, "newMobileNo"))) return StubServer.fail("Please start the mobile number change again");
            boolean old = "1".equals(StubServer.str(body, "isOldMobileNoOTP"));
            String to = old ? u.get("mobile").getAsString() : mobile;
            if (otp == null || !otp.equals(st.otps.get(to)) || !old && !u.has("oldMobileVerified")) return StubServer.fail("Invalid OTP");
            st.otps.remove(to);
            JsonObject o;
            if (old) {
                u.addProperty("oldMobileVerified", "Y");
                st.newOtp(mobile);
                o = StubServer.ok("OTP sent to " + mobile);
            } else {
                u.remove("newMobile");
                u.remove("oldMobileVerified");
                AccountCalls.changeMobile(u, mobile);
                o = StubServer.ok("Mobile number changed");
            }
            o.addProperty("mobile", u.get("mobile").getAsString());
            o.addProperty("newMobileNo", mobile);
            return o;
        });
        StubServer.on("app/changeEmailID", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String email = StubServer.str(body, "newEmail", "EmailID", "emailId", "email");
            if (u == null) return StubServer.fail("Please login");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.fail("Enter a valid e-mail address");
            pendingEmail.put(u.get("mobile").getAsString(), email);
            st.newOtp(u.get("mobile").getAsString());
            JsonObject o = StubServer.ok("OTP sent to " + u.get("mobile").getAsString());
            // ABProfileDetailFragmentNewDesign opens the OTP screen (type E) only when one is required.
            o.addProperty("required", "otp");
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
        // No call is placed. newOtp only makes and stores the code, the same as for the SMS
        // routes, so the user is never told it.
        StubServer.on("app/getOtpOnCall", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            st.newOtp(mobile);
            return StubServer.ok("You will get a call with the OTP on " + mobile);
        });
        StubServer.on("app/checkvalidUpi", (body, rest) -> {
            String vpa = StubServer.str(body, "customerVpa", "upiId", "vpa", "data");
            return vpa != null && vpa.matches("[\\w.\\-]+@[\\w]+") ? StubServer.ok("Valid UPI id") : StubServer.fail("Invalid UPI id");
        });
        StubServer.on("app/saveUpiId", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            String vpa = StubServer.str(body, "customerVpa", "upiId", "vpa", "data");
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
            String code = "REF" + u.get("mobile").getAsString().substring(6);
            o.addProperty("reference", code);
            // ABReferLandingPageActivity reads referralStats (ABLoginResponse): refCode, message, stats.
            JsonObject r = new JsonObject(), joined = new JsonObject();
            r.addProperty("refCode", code);
            r.addProperty("message", "Join with my code " + code);
            joined.addProperty("title", "Friends joined");
            joined.addProperty("value", String.valueOf(st.usersByMobile.values().stream()
                    .filter(x -> x.has("referredBy") && code.equalsIgnoreCase(x.get("referredBy").getAsString())).count()));
            JsonArray stats = new JsonArray();
            stats.add(joined);
            r.add("stats", stats);
            o.add("referralStats", r);
            return o;
        });
        StubServer.on("app/resendticket", (body, rest) -> {
            JsonObject b = st.bookings.get(StubServer.str(body, "ticket_no", "ticketNo", "ticket_num"));
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Ticket not found");
            String to = StubServer.str(body, "send_to_email", "send_to_mobile", "mobile");
            return StubServer.ok("Ticket sent to " + (to != null ? to : b.get("mobile").getAsString()));
        });
        // A rating (rating or overall_rating, 1 to 5) or a comment on a trip of that area: bus tickets,
        // hotel orders or hire bookings (ABRequest names the trip as ticket_no..., ABTripWriteFeedBackRequest as order_no).
        StubServer.Handler rate = rating(st.bookings);
        StubServer.on("app/UserComments", rate);
        StubServer.on("app/saveFeedback", rate);
        StubServer.on("app/transactionRating", rate);
        StubServer.on("hotels/transactionRating", rating(HotelCalls.bookings));
        StubServer.on("hotels/tripsRating", rating(HotelCalls.bookings));
        StubServer.on("rentals/transactionRating", rating(HireBusCalls.bookings));
        StubServer.on("rentals/tripsRating", rating(HireBusCalls.bookings));
        // The questions a feedback screen asks; the hotel and hire-bus lists are the same here.
        StubServer.Handler questions = (body, rest) -> {
            JsonArray list = new JsonArray();
            String[] titles = {"Cleanliness", "Staff behaviour", "Punctuality", "Value for money"};
            for (int i = 0; i < titles.length; i++) {
                JsonObject q = new JsonObject();
                q.addProperty("feedback_id", String.valueOf(i + 1));
                q.addProperty("title", titles[i]);
                list.add(q);
            }
            JsonObject o = StubServer.ok("Questions");
            o.add("feedbackQuestions", list);
            return o;
        };
        StubServer.on("hotels/getfeedBackList", questions);
        StubServer.on("rentals/getfeedBackList", questions);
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
    }

    static StubServer.Handler rating(Map<String, JsonObject> trips) {
        return (body, rest) -> {
            String ticket = StubServer.str(body, "ticket_no", "ticketNo", "ticket_num", "tripUniqueId", "order_no", "reference");
            String rating = StubServer.str(body, "rating", "overall_rating", "data");
            if (ticket == null || !trips.containsKey(ticket)) return StubServer.fail("Trip not found");
            if (rating != null && !rating.matches("[1-5]")) return StubServer.fail("Rating must be 1 to 5");
            feedback.put(ticket, body.deepCopy());
            return StubServer.ok("Thank you for your feedback");
        };
    }
}
