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
 * (unpaid unless a test sets them paid) and hotels (search, details, booking, cancellation).
 */
final class MoreCalls {
    static final Map<String, List<JsonObject>> passengers = new HashMap<>();
    static final Map<String, List<JsonObject>> savedCards = new HashMap<>();
    static final Map<String, JsonObject> hotelBookings = new HashMap<>();
    static int passengerIds;

    static void register() {
        State st = StubServer.state;
        passengers.clear();
        savedCards.clear();
        hotelBookings.clear();
        StubServer.on("app/forgotPasswordOtp", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            if (!st.usersByMobile.containsKey(mobile)) return StubServer.fail("Mobile number is not registered");
            st.newOtp(mobile);
            return StubServer.ok("OTP sent to " + mobile);
        });
        StubServer.on("app/changePasswordNew", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            String otp = StubServer.str(body, "otp", "data");
            JsonObject u = st.usersByMobile.get(mobile);
            String password = StubServer.str(body, "password", "LoginPassword", "newPassword");
            if (u == null || otp == null || !otp.equals(st.otps.get(mobile))) return StubServer.fail("Invalid OTP");
            if (password == null || password.isEmpty()) return StubServer.fail("Enter a new password");
            st.otps.remove(mobile);
            u.addProperty("password", password);
            return StubServer.ok("Password changed");
        });
        StubServer.on("app/ChangePassword", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            if (!u.get("password").getAsString().equals(StubServer.str(body, "oldPassword", "currentPassword")))
                return StubServer.fail("Current password is wrong");
            String password = StubServer.str(body, "newPassword", "password");
            if (password == null || password.isEmpty()) return StubServer.fail("Enter a new password");
            u.addProperty("password", password);
            return StubServer.ok("Password changed");
        });
        StubServer.on("app/appLogout", (body, rest) -> AccountCalls.user(body) == null ? StubServer.fail("Not logged in") : StubServer.ok("Logged out"));
        StubServer.on("app/EditProfile", (body, rest) -> {
            JsonObject u = AccountCalls.user(body);
            if (u == null) return StubServer.fail("Please login");
            String name = StubServer.str(body, "firstName", "fullName", "name");
            String email = StubServer.str(body, "emailId", "EmailID", "email");
            if (name != null) u.addProperty("name", name);
            if (email != null) u.addProperty("email", email);
            return StubServer.ok("Profile updated");
        });
        StubServer.Handler offers = (body, rest) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("offers")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("title", o.get("title").getAsString());
                n.addProperty("couponCode", o.get("coupon").getAsString());
                n.addProperty("coupon", o.get("coupon").getAsString());
                n.addProperty("offerType", o.get("prd").getAsString());
                list.add(n);
            }
            JsonObject o = StubServer.ok(list.size() + " offers");
            o.add("offers", list);
            return o;
        };
        StubServer.on("app/getAllOffers", offers);
        StubServer.on("app/getOffers", offers);
        StubServer.on("app/ValidateCoupon", (body, rest) -> {
            JsonObject offer = offer(StubServer.str(body, "couponCode", "coupon", "coupon_code"));
            if (offer == null) return StubServer.fail("Invalid coupon");
            JsonObject o = StubServer.ok("Coupon applied");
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
            o.add("savedCards", list);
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
            JsonObject o = st.gatewayPaid ? StubServer.ok("Payment received") : StubServer.fail("Payment not received");
            o.addProperty("paid", st.gatewayPaid ? "Y" : "N");
            return o;
        };
        StubServer.on("app/credPaymentStatus", gateway);
        StubServer.on("app/GetPrimeSubscription", gateway);
        StubServer.on("app/addAbhicashNew", gateway);
        StubServer.on("hotels/listing", (body, rest) -> {
            String city = rest.length > 0 ? rest[0] : StubServer.str(body, "city_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("hotels")) {
                if (e.getAsJsonObject().get("cityId").getAsString().equals(city)) list.add(hotel(e.getAsJsonObject()));
            }
            JsonObject o = list.size() == 0 ? StubServer.fail("No hotels found") : StubServer.ok(list.size() + " hotels");
            o.add("hotels", list);
            return o;
        });
        StubServer.on("hotels/hotel", (body, rest) -> {
            JsonObject h = rest.length > 0 ? hotelByCode(rest[0]) : null;
            if (h == null) return StubServer.fail("Unknown hotel");
            JsonObject o = StubServer.ok("Hotel");
            o.add("hotelList", hotel(h));
            return o;
        });
        StubServer.on("hotels/tempbooking", (body, rest) -> {
            JsonObject h = rest.length > 0 ? hotelByCode(rest[0]) : null;
            if (h == null) return StubServer.fail("Unknown hotel");
            String roomCount = StubServer.str(body, "no_of_rooms");
            int rooms = roomCount == null ? 1 : Integer.parseInt(roomCount);
            JsonObject room = h.getAsJsonArray("rooms").get(0).getAsJsonObject();
            if (roomsLeft(h, room) < rooms) return StubServer.fail("Rooms are not available");
            String order = "HO" + (st.nextTicket++);
            JsonObject b = new JsonObject();
            b.addProperty("orderNo", order);
            b.addProperty("hotelCode", h.get("hotelCode").getAsString());
            b.addProperty("roomId", room.get("roomId").getAsString());
            b.addProperty("rooms", rooms);
            b.addProperty("amount", String.valueOf(Double.parseDouble(room.get("fare").getAsString()) * rooms));
            b.addProperty("status", "Pending");
            hotelBookings.put(order, b);
            JsonObject o = StubServer.ok("Payment pending");
            o.addProperty("order_id", order);
            o.addProperty("amount", b.get("amount").getAsString());
            return o;
        });
        StubServer.on("hotels/getBookingDetails", (body, rest) -> {
            JsonObject b = rest.length > 0 ? hotelBookings.get(rest[0]) : null;
            if (b == null) return StubServer.fail("Unknown booking");
            if ("Pending".equals(b.get("status").getAsString()) && st.gatewayPaid) b.addProperty("status", "Booked");
            JsonObject o = "Booked".equals(b.get("status").getAsString()) ? StubServer.ok("Booking confirmed") : StubServer.fail("Payment not received");
            o.add("booking", b);
            return o;
        });
        StubServer.on("hotels/cancelBooking", (body, rest) -> {
            JsonObject b = rest.length > 0 ? hotelBookings.get(rest[0]) : null;
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Booking cannot be cancelled");
            JsonObject o = StubServer.ok("Cancellation details");
            o.addProperty("refundAmount", b.get("amount").getAsString());
            return o;
        });
        StubServer.on("hotels/confirmCancel", (body, rest) -> {
            JsonObject b = rest.length > 0 ? hotelBookings.get(rest[0]) : null;
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Booking cannot be cancelled");
            b.addProperty("status", "Cancelled");
            JsonObject o = StubServer.ok("Booking cancelled");
            o.addProperty("refundAmount", b.get("amount").getAsString());
            return o;
        });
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

    static JsonObject hotelByCode(String code) {
        for (JsonElement e : StubServer.state.data.getAsJsonArray("hotels"))
            if (e.getAsJsonObject().get("hotelCode").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    static int roomsLeft(JsonObject h, JsonObject room) {
        int left = room.get("count").getAsInt();
        for (JsonObject b : hotelBookings.values())
            if (b.get("hotelCode").getAsString().equals(h.get("hotelCode").getAsString()) && !"Cancelled".equals(b.get("status").getAsString()))
                left -= b.get("rooms").getAsInt();
        return left;
    }

    static JsonObject hotel(JsonObject h) {
        JsonObject o = new JsonObject();
        o.addProperty("hotel_id", h.get("hotelCode").getAsString());
        o.addProperty("hotel_name", h.get("name").getAsString());
        o.addProperty("city_id", h.get("cityId").getAsString());
        JsonObject room = h.getAsJsonArray("rooms").get(0).getAsJsonObject();
        o.addProperty("baseFare", room.get("fare").getAsString());
        o.addProperty("roomsLeft", String.valueOf(roomsLeft(h, room)));
        return o;
    }
}
