/*
 * Registers the hotel handlers on StubServer; the bookings map, cleared by register, is their only
 * shared state. Availability is never stored. roomsLeft derives it from a room's count minus the
 * rooms of every booking that is not Cancelled or Failed, so a Pending booking holds its rooms
 * until the gateway marks it Failed. Listing, fares, details, passinfo and tempbooking all price a
 * stay as the room fare times nights, with a tax of 12% rounded. trip and cancelShape reshape a
 * stored booking for the details, cancel and confirmCancel answers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Hotels: place search, partners, listing and fares of a city, hotel details, coupon, temporary
 * booking (paid through a gateway: pending until a test sets it paid), booking details,
 * cancellation, resend, feedback. Field names follow hotels/datamodel (ABSearchHotels, HotelServices,
 * ABHotelList, RoomList, ABHotelFareValue, ABCoupon, ABOrderDetails, ABHotelConfirmDetails).
 */
final class HotelCalls {
    /** order number -> booking (hotelCode, roomId, rooms, nights, amount, mobile, status) */
    static final Map<String, JsonObject> bookings = new HashMap<>();
    static final Map<String, String> AMENITIES = Map.of("wifi", "WiFi", "park", "Parking", "swpo", "Swimming pool",
            "rest", "Restaurant", "gym", "Gym", "tv", "TV");

    static void register() {
        State st = StubServer.state;
        bookings.clear();
        StubServer.on("hotels/search", (body, rest) -> {
            String q = rest.length > 0 ? rest[0].toLowerCase() : "";
            JsonArray list = new JsonArray();
            for (JsonElement e : st.stations()) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("stationName").getAsString().toLowerCase().startsWith(q)) continue;
                JsonObject l = new JsonObject();
                l.addProperty("city_key", c.get("stationId").getAsString());
                l.addProperty("city_name", c.get("stationName").getAsString());
                l.addProperty("search_name", c.get("stationName").getAsString());
                l.addProperty("searchtype", "1");
                int n = 0;
                for (JsonElement h : st.data.getAsJsonArray("hotels"))
                    if (h.getAsJsonObject().get("cityId").getAsString().equals(c.get("stationId").getAsString())) n++;
                l.addProperty("hotels_count", String.valueOf(n));
                list.add(l);
            }
            JsonObject o = list.size() == 0 ? StubServer.fail("No places found") : StubServer.ok(list.size() + " places");
            o.add("searchList", list);
            return o;
        });
        StubServer.on("hotels/partners", (body, rest) -> {
            JsonObject o = StubServer.ok("Partners");
            o.add("apiPartners", st.data.getAsJsonArray("hotelPartners"));
            return o;
        });
        StubServer.on("hotels/listing", (body, rest) -> {
            String city = rest.length > 0 ? rest[0] : StubServer.str(body, "city_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("hotels")) {
                JsonObject h = e.getAsJsonObject();
                if (!h.get("cityId").getAsString().equals(city)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("h_id", h.get("hotelCode").getAsString());
                s.addProperty("api_h_id", h.get("hotelCode").getAsString());
                s.addProperty("api_id", "1");
                s.addProperty("h_nam", h.get("name").getAsString());
                s.addProperty("loc", h.get("location").getAsString());
                s.addProperty("loc_hash", h.get("location").getAsString().toLowerCase().replace(' ', '-'));
                s.addProperty("c_nam", BusCalls.station(city));
                JsonObject room = cheapestFree(h, body);
                // sldOt "1": the hotel has a free room (ABHotelsListActivity sets it so for a fare with availability).
                s.addProperty("sldOt", room == null ? "0" : "1");
                s.addProperty("hotelFare", room == null ? "0" : room.get("fare").getAsString());
                s.addProperty("sell", room == null ? "0" : room.get("fare").getAsString());
                // HotelAmenities: the image name is the code of an am_ drawable (am_wifi ...).
                JsonArray amenities = new JsonArray();
                for (JsonElement a : h.getAsJsonArray("amenities")) {
                    JsonObject m = new JsonObject();
                    m.addProperty("hAmty_id", a.getAsString());
                    m.addProperty("hAmty", AMENITIES.get(a.getAsString()));
                    m.addProperty("hAmty_img", a.getAsString());
                    m.addProperty("hAmty_prity", String.valueOf(amenities.size() + 1));
                    amenities.add(m);
                }
                s.add("hAmtys", amenities);
                list.add(s);
            }
            if (list.size() == 0) return StubServer.fail("No hotels found");
            JsonObject search = new JsonObject();
            search.add("hotelsList", list);
            // HotelSortList: sid "1" sorts by price ascending (the default, stype "1"), "2" descending.
            JsonArray sorts = new JsonArray();
            String[][] sortNames = {{"1", "Price - Low to High"}, {"2", "Price - High to Low"}};
            for (String[] n : sortNames) {
                JsonObject sort = new JsonObject();
                sort.addProperty("sid", n[0]);
                sort.addProperty("sname", n[1]);
                sort.addProperty("stype", n[0].equals("1") ? "1" : "0");
                sort.addProperty("sequence", n[0]);
                sorts.add(sort);
            }
            search.add("s_list", sorts);
            // api_hotels: partner api_id -> [first, last] index of its hotels in hotelsList (applyFareValues sets their fares).
            JsonArray firstAndLast = new JsonArray();
            firstAndLast.add(0);
            firstAndLast.add(list.size() - 1);
            JsonObject apiHotels = new JsonObject();
            apiHotels.add("1", firstAndLast);
            search.add("api_hotels", apiHotels);
            JsonObject o = StubServer.ok(list.size() + " hotels");
            o.add("searchHotels", search);
            return o;
        });
        // faresList: partner api_id -> hotel code -> fare of its cheapest free room for the stay.
        StubServer.on("hotels/fares", (body, rest) -> {
            String city = rest.length > 0 ? rest[0] : StubServer.str(body, "city_id");
            JsonObject byHotel = new JsonObject();
            for (JsonElement e : st.data.getAsJsonArray("hotels")) {
                JsonObject h = e.getAsJsonObject();
                if (!h.get("cityId").getAsString().equals(city) && !h.get("hotelCode").getAsString().equals(city)) continue;
                JsonObject room = cheapestFree(h, body);
                JsonObject f = new JsonObject();
                f.addProperty("availability", room == null ? "0" : "1");
                double pretax = room == null ? 0 : Double.parseDouble(room.get("fare").getAsString()) * nights(body);
                f.addProperty("pretax", pretax);
                f.addProperty("tax", Math.round(pretax * 0.12));
                f.addProperty("post_tax", pretax + Math.round(pretax * 0.12));
                f.addProperty("rack_rate", pretax);
                f.addProperty("sell", String.valueOf((long) pretax));
                byHotel.add(h.get("hotelCode").getAsString(), f);
            }
            JsonObject fares = new JsonObject();
            fares.add("1", byHotel);
            JsonObject o = StubServer.ok("Fares");
            o.add("faresList", fares);
            return o;
        });
        StubServer.Handler details = (body, rest) -> {
            JsonObject h = rest.length > 0 ? hotel(rest[0]) : null;
            if (h == null) return StubServer.fail("Unknown hotel");
            JsonObject l = new JsonObject();
            l.addProperty("hotel_id", h.get("hotelCode").getAsString());
            l.addProperty("api_hotel_id", h.get("hotelCode").getAsString());
            l.addProperty("api_id", "1");
            l.addProperty("hotel_name", h.get("name").getAsString());
            l.addProperty("city_name", BusCalls.station(h.get("cityId").getAsString()));
            l.addProperty("location", h.get("location").getAsString());
            l.addProperty("street", h.get("location").getAsString());
            l.addProperty("rating_flag", "0");
            if (h.has("latitude")) {
                l.add("latitude", h.get("latitude"));
                l.add("longitude", h.get("longitude"));
            }
            l.addProperty("checkin_date", StubServer.str(body, "checkin_date"));
            l.addProperty("checkout_date", StubServer.str(body, "checkout_date"));
            l.addProperty("days", String.valueOf(nights(body)));
            // HotelDetils: amenity name and the code of its am_ drawable, for the hotel and each room.
            JsonArray amenities = new JsonArray();
            for (JsonElement a : h.getAsJsonArray("amenities")) {
                JsonObject m = new JsonObject();
                m.addProperty("hotelAmenities", AMENITIES.get(a.getAsString()));
                m.addProperty("aminity_name", AMENITIES.get(a.getAsString()));
                m.addProperty("image", a.getAsString());
                amenities.add(m);
            }
            l.add("hotel_amenities", amenities);
            // HotelDetils of the hotel's photos: pictures this server serves under /images/.
            JsonArray images = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("photos")) {
                JsonObject m = new JsonObject();
                m.addProperty("image_url", StubServer.base + "/images/" + e.getAsJsonObject().get("image").getAsString());
                m.addProperty("image_title", e.getAsJsonObject().get("title").getAsString());
                images.add(m);
            }
            l.add("hotel_images", images);
            JsonArray rooms = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject rl = new JsonObject();
                long left = roomsLeft(h, r);
                double pretax = Double.parseDouble(r.get("fare").getAsString()) * nights(body);
                rl.addProperty("room_id", r.get("roomId").getAsString());
                rl.addProperty("api_room_id", r.get("roomId").getAsString());
                rl.addProperty("room_code", r.get("roomId").getAsString());
                rl.addProperty("room_name", r.get("name").getAsString());
                rl.addProperty("room_price", String.valueOf(pretax));
                rl.addProperty("room_pretax", pretax);
                rl.addProperty("room_tax", Math.round(pretax * 0.12));
                rl.addProperty("room_post_tax", pretax + Math.round(pretax * 0.12));
                rl.addProperty("room_available", left);
                rl.addProperty("room_availability", left > 0);
                rl.addProperty("soldOut", left > 0 ? "0" : "1");
                rl.add("room_amenities", amenities);
                JsonArray policies = new JsonArray();
                policies.add("Free cancellation until 24 hours before check-in");
                rl.add("room_policies", policies);
                if (rooms.size() == 0) {
                    l.addProperty("room_id", r.get("roomId").getAsString());
                    l.addProperty("room_name", r.get("name").getAsString());
                    l.addProperty("hotel_price", String.valueOf(pretax));
                }
                rooms.add(rl);
            }
            JsonObject search = new JsonObject();
            search.add("hotelList", l);
            search.add("roomList", rooms);
            JsonObject o = StubServer.ok("Hotel");
            o.add("hotelList", l);
            o.add("searchHotels", search);
            return o;
        };
        StubServer.on("hotels/hotel", details);
        // Guest details: the hotel with the chosen room's fare for the stay; dates shown as "date, time".
        StubServer.on("hotels/passinfo", (body, rest) -> {
            JsonObject o = details.handle(body, rest);
            if (!o.has("hotelList")) return o;
            JsonObject l = o.getAsJsonObject("hotelList");
            for (JsonElement e : o.getAsJsonObject("searchHotels").getAsJsonArray("roomList")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("room_id").getAsString().equals(StubServer.str(body, "room_id"))) continue;
                long rooms = body.has("no_of_rooms") ? Long.parseLong(StubServer.str(body, "no_of_rooms")) : 1;
                double pretax = r.get("room_pretax").getAsDouble() * rooms;
                l.addProperty("room_id", r.get("room_id").getAsString());
                l.addProperty("room_name", r.get("room_name").getAsString());
                l.addProperty("room_pretax", String.valueOf(pretax));
                l.addProperty("room_tax", String.valueOf(Math.round(pretax * 0.12)));
                l.addProperty("room_price", String.valueOf(pretax + Math.round(pretax * 0.12)));
            }
            l.addProperty("checkin_orgdate", StubServer.str(body, "checkin_date"));
            l.addProperty("checkout_orgdate", StubServer.str(body, "checkout_date"));
            l.addProperty("checkin_date", StubServer.str(body, "checkin_date") + ", 12:00 PM");
            l.addProperty("checkout_date", StubServer.str(body, "checkout_date") + ", 11:00 AM");
            // "1": the guest may also book now and pay at the hotel (after an OTP to the mobile).
            l.addProperty("payat_hotel", "1");
            return o;
        });
        StubServer.on("hotels/couponCheck", (body, rest) -> {
            JsonObject offer = MoreCalls.offer(StubServer.str(body, "coupon_code"));
            String amount = StubServer.str(body, "finalAmount", "baseFare");
            if (offer == null || !"hotel".equals(offer.get("prd").getAsString())) return StubServer.fail("Invalid coupon");
            if (amount == null) return StubServer.fail("No amount");
            double total = Double.parseDouble(amount);
            String d = offer.get("discount").getAsString();
            double off = d.endsWith("%") ? Math.round(total * Double.parseDouble(d.substring(0, d.length() - 1)) / 100) : Double.parseDouble(d);
            JsonObject c = new JsonObject();
            c.addProperty("coupon_code", offer.get("coupon").getAsString());
            c.addProperty("couponAmt", String.valueOf(off));
            c.addProperty("totalAmount", String.valueOf(total - off));
            JsonObject o = StubServer.ok("Coupon applied");
            o.add("coupon", c);
            return o;
        });
        // The same call answers getHotelTempBooking (orderDetails) and makePaymentHotel (order_id).
        StubServer.on("hotels/tempbooking", (body, rest) -> {
            JsonObject h = rest.length > 0 ? hotel(rest[0]) : null;
            if (h == null) return StubServer.fail("Unknown hotel");
            JsonObject info = body.has("hotelInfo") ? body.getAsJsonObject("hotelInfo") : body;
            String roomId = StubServer.str(info, "room_id", "room_code");
            JsonObject room = h.getAsJsonArray("rooms").get(0).getAsJsonObject();
            for (JsonElement e : h.getAsJsonArray("rooms"))
                if (e.getAsJsonObject().get("roomId").getAsString().equals(roomId)) room = e.getAsJsonObject();
            String roomCount = StubServer.str(info, "no_of_rooms");
            int rooms = roomCount == null || roomCount.isEmpty() ? 1 : Integer.parseInt(roomCount);
            if (roomsLeft(h, room) < rooms) return StubServer.fail("Rooms are not available");
            JsonObject user = AccountCalls.user(body);
            String order = "HO" + (st.nextTicket++);
            JsonObject b = new JsonObject();
            b.addProperty("order_no", order);
            b.addProperty("hotel_id", h.get("hotelCode").getAsString());
            b.addProperty("hotel_name", h.get("name").getAsString());
            b.addProperty("city_name", BusCalls.station(h.get("cityId").getAsString()));
            b.addProperty("roomId", room.get("roomId").getAsString());
            b.addProperty("total_rooms", String.valueOf(rooms));
            b.addProperty("checkin_date", StubServer.str(info, "checkin_date"));
            b.addProperty("checkout_date", StubServer.str(info, "checkout_date"));
            b.addProperty("days_count", String.valueOf(nights(info)));
            // The amount quoted (passinfo): the fare for the rooms and nights and its 12% tax.
            double pretax = Double.parseDouble(room.get("fare").getAsString()) * rooms * nights(info);
            b.addProperty("room_pretax", String.valueOf(pretax));
            b.addProperty("taxes", String.valueOf(Math.round(pretax * 0.12)));
            b.addProperty("booking_amount", String.valueOf(pretax + Math.round(pretax * 0.12)));
            b.addProperty("mobile", user != null ? user.get("mobile").getAsString() : String.valueOf(StubServer.str(info, "mobile")));
            // Paid online the booking waits for the gateway; paid at the hotel (paymentType not "0") it is booked now.
            String payAt = StubServer.str(info, "paymentType");
            b.addProperty("payat_hotel", payAt == null || payAt.equals("0") ? "0" : "1");
            b.addProperty("booking_status", b.get("payat_hotel").getAsString().equals("1") ? "Booked" : "Pending");
            bookings.put(order, b);
            JsonObject od = new JsonObject();
            od.addProperty("order", order);
            od.addProperty("amount", b.get("booking_amount").getAsString());
            JsonObject o = StubServer.ok("Payment pending");
            o.add("orderDetails", od);
            o.addProperty("order_id", order);
            o.addProperty("amount", b.get("booking_amount").getAsString());
            return o;
        });
        // The hotel gateway page (ABPaymentActivity posts the order to /hotels/api/gateway, which the routing keeps
        // as its whole path): billing, so it ends on the error page, the room let go, unless a test has set it paid.
        StubServer.on("/hotels/api/gateway", (body, rest) -> {
            String order = StubServer.str(body, "order", "order_id");
            JsonObject b = bookings.get(order);
            if (b == null) return StubServer.fail("Unknown order");
            if (!StubServer.gatewayPaid()) {
                if ("Pending".equals(b.get("booking_status").getAsString())) b.addProperty("booking_status", "Failed");
                JsonObject o = StubServer.fail("Payment not received");
                o.addProperty("redirect", "/hotels/payment/error?bookingstatus=1122&reference=" + order);
                return o;
            }
            if ("Pending".equals(b.get("booking_status").getAsString())) b.addProperty("booking_status", "Booked");
            JsonObject o = StubServer.ok("Payment received");
            o.addProperty("redirect", "/hotels/payment/confirmation");
            return o;
        });
        StubServer.on("hotels/getBookingDetails", (body, rest) -> {
            JsonObject b = rest.length > 0 ? bookings.get(rest[0]) : null;
            if (b == null) return StubServer.fail("Unknown booking");
            if ("Pending".equals(b.get("booking_status").getAsString()) && StubServer.gatewayPaid()) b.addProperty("booking_status", "Booked");
            JsonObject o = "Booked".equals(b.get("booking_status").getAsString()) ? StubServer.ok("Booking confirmed") : StubServer.fail("Payment not received");
            o.add("hotelBooking", trip(b));
            return o;
        });
        StubServer.on("hotels/cancelBooking", (body, rest) -> {
            JsonObject b = rest.length > 0 ? bookings.get(rest[0]) : null;
            if (b == null || !"Booked".equals(b.get("booking_status").getAsString())) return StubServer.fail("Booking cannot be cancelled");
            JsonObject c = cancelShape(b);
            JsonObject o = StubServer.ok("Cancellation details");
            o.add("hotelBooking", c);
            return o;
        });
        StubServer.on("hotels/confirmCancel", (body, rest) -> {
            JsonObject b = rest.length > 0 ? bookings.get(rest[0]) : null;
            if (b == null || !"Booked".equals(b.get("booking_status").getAsString())) return StubServer.fail("Booking cannot be cancelled");
            b.addProperty("booking_status", "Cancelled");
            b.addProperty("return_amount", String.valueOf(BusCalls.refund(b.get("booking_amount").getAsString())));
            JsonObject user = st.usersByMobile.get(b.get("mobile").getAsString());
            if (user != null) st.addToWallet(user, Double.parseDouble(b.get("return_amount").getAsString()), "Refund " + b.get("order_no").getAsString());
            JsonObject o = StubServer.ok("Booking cancelled");
            o.add("hotelCancel", cancelShape(b));
            o.add("hotelBooking", cancelShape(b));
            return o;
        });
        StubServer.on("hotels/resend", (body, rest) -> {
            JsonObject b = rest.length > 0 ? bookings.get(rest[0]) : null;
            if (b == null || !"Booked".equals(b.get("booking_status").getAsString())) return StubServer.fail("Booking not found");
            String to = StubServer.str(body, "send_to_mobile", "send_to_email");
            return StubServer.ok("Booking details sent to " + (to != null ? to : b.get("mobile").getAsString()));
        });
    }

    /** A hotel booking as the trips list and ABHotelTripDetailsActivity read it (ABTrip, book type "2"). */
    static JsonObject trip(JsonObject b) {
        JsonObject h = hotel(b.get("hotel_id").getAsString());
        JsonObject t = b.deepCopy();
        t.addProperty("bookType", "2");
        t.addProperty("ticketNo", b.get("order_no").getAsString());
        t.addProperty("hotel_booking_no", b.get("order_no").getAsString());
        // The trips screens read the dates as dd-MMM-yyyy (English month).
        java.time.format.DateTimeFormatter shown = java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US);
        t.addProperty("journeyDate", LocalDate.parse(b.get("checkin_date").getAsString()).format(shown));
        t.addProperty("checkin_date", LocalDate.parse(b.get("checkin_date").getAsString()).format(shown));
        t.addProperty("checkout_date", LocalDate.parse(b.get("checkout_date").getAsString()).format(shown));
        t.addProperty("total_adults", "1");
        t.addProperty("total_child", "0");
        t.addProperty("collect_amount", b.get("booking_amount").getAsString());
        t.addProperty("abhi_disount", "0");
        t.addProperty("payment_status", "Booked".equals(b.get("booking_status").getAsString()) || "Cancelled".equals(b.get("booking_status").getAsString()) ? "Paid" : "Pending");
        t.addProperty("cancellation_policy", "Free cancellation until 24 hours before check-in; 10% is kept after that");
        t.addProperty("street", h.get("location").getAsString());
        t.addProperty("city_key", h.get("cityId").getAsString());
        t.addProperty("api_id", "1");
        t.addProperty("phone_number", b.get("mobile").getAsString());
        t.addProperty("totalAmount", b.get("booking_amount").getAsString());
        t.addProperty("status", b.get("booking_status").getAsString());
        // ABHotelTripDetailsActivity offers "Rate your stay" on a past stay whose isFeedbackSubmitted is "1": one not rated yet.
        boolean past = "Booked".equals(b.get("booking_status").getAsString()) && LocalDate.parse(b.get("checkin_date").getAsString()).isBefore(LocalDate.now());
        t.addProperty("isFeedbackSubmitted", past && !ProfileCalls.feedback.containsKey(b.get("order_no").getAsString()) ? "1" : "0");
        for (JsonElement e : h.getAsJsonArray("rooms"))
            if (e.getAsJsonObject().get("roomId").getAsString().equals(b.get("roomId").getAsString()))
                t.addProperty("room_name", e.getAsJsonObject().get("name").getAsString());
        if (h.has("latitude")) {
            t.add("latitude", h.get("latitude"));
            t.add("longitude", h.get("longitude"));
        }
        return t;
    }

    /** ABHotelConfirmDetails of a cancellation: the trip with its dates as yyyy-MM-dd and the refund (approx). */
    static JsonObject cancelShape(JsonObject b) {
        JsonObject c = trip(b);
        c.add("checkin_date", b.get("checkin_date"));
        c.add("checkout_date", b.get("checkout_date"));
        c.addProperty("return_amount", String.valueOf(BusCalls.refund(b.get("booking_amount").getAsString())));
        c.addProperty("Approx", c.get("return_amount").getAsString());
        // The refund worked out: the amount paid (the room's tariff and its tax), less what cancelling keeps.
        c.addProperty("roomTariff", b.get("room_pretax").getAsString());
        c.addProperty("cancellation_charges", String.valueOf(Double.parseDouble(b.get("booking_amount").getAsString()) - BusCalls.refund(b.get("booking_amount").getAsString())));
        return c;
    }

    static JsonObject hotel(String code) {
        for (JsonElement e : StubServer.state.data.getAsJsonArray("hotels"))
            if (e.getAsJsonObject().get("hotelCode").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** Nights between checkin_date and checkout_date (yyyy-MM-dd); one when they are missing or not dates. */
    static long nights(JsonObject body) {
        try {
            long n = ChronoUnit.DAYS.between(LocalDate.parse(StubServer.str(body, "checkin_date")), LocalDate.parse(StubServer.str(body, "checkout_date")));
            return Math.max(1, n);
        } catch (Exception e) {
            return 1;
        }
    }

    static JsonObject cheapestFree(JsonObject h, JsonObject body) {
        JsonObject best = null;
        for (JsonElement e : h.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            if (roomsLeft(h, r) > 0 && (best == null || Double.parseDouble(r.get("fare").getAsString()) < Double.parseDouble(best.get("fare").getAsString()))) best = r;
        }
        return best;
    }

    static int roomsLeft(JsonObject h, JsonObject room) {
        int left = room.get("count").getAsInt();
        for (JsonObject b : bookings.values())
            if (b.get("hotel_id").getAsString().equals(h.get("hotelCode").getAsString()) && b.get("roomId").getAsString().equals(room.get("roomId").getAsString())
                    && !"Cancelled".equals(b.get("booking_status").getAsString()) && !"Failed".equals(b.get("booking_status").getAsString()))
                left -= Integer.parseInt(b.get("total_rooms").getAsString());
        return left;
    }
}
