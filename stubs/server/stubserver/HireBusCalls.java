/*
 * Registers the hire-bus and maps handlers on StubServer; because register clears the shared
 * bookings and enquiries maps, it must run before a test's requests. Search and temporary booking
 * both price a trip the same way, with km over the cities' coordinates (doubled for a round trip)
 * passed to fare. A temporary booking stores a Pending record under its HB number. The gateway or
 * bookingDetails turns that record Booked only once StubServer.gatewayPaid() holds. Only a Booked
 * record can be cancelled, which refunds the user's wallet, or resent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bus hire (rentals): cities, search and details with the fare from the distance, coupon, enquiry,
 * temporary booking (pending until a gateway, set paid by a test, pays), booking details,
 * cancellation and its policy, resend; and the maps calls of hireBus/maps/MapsApiClient
 * (distance matrix, directions, geocode) answered from the cities' coordinates.
 */
final class HireBusCalls {
    /** hire booking number -> booking */
    static final Map<String, JsonObject> bookings = new HashMap<>();
    /** enquiries sent, by mobile */
    static final Map<String, JsonObject> enquiries = new HashMap<>();

    static void register() {
        State st = StubServer.state;
        bookings.clear();
        enquiries.clear();
        StubServer.on("rentals/rentalStations", (body, rest) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : hire().getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("Station_Key", c.get("id").getAsString());
                m.addProperty("Station_Name", c.get("name").getAsString());
                m.addProperty("city_place_id", c.get("id").getAsString());
                m.addProperty("latitude", c.get("lat").getAsString());
                m.addProperty("longitude", c.get("lng").getAsString());
                list.add(m);
            }
            JsonObject o = StubServer.ok(list.size() + " cities");
            o.add("cities", list);
            return o;
        });
        StubServer.Handler search = (body, rest) -> {
            JsonObject from = city(StubServer.str(body, "sourceCityName", "source")), to = city(StubServer.str(body, "destinationCityName", "destination"));
            if (from == null || to == null) return StubServer.fail("Bus hire is not available between these places");
            if (StubServer.str(body, "startDate") == null) return StubServer.fail("Choose the start date");
            String hireId = StubServer.str(body, "hireId");
            double km = km(from, to) * ("1".equals(StubServer.str(body, "isRoundTrip")) ? 2 : 1);
            JsonArray list = new JsonArray();
            for (JsonElement e : hire().getAsJsonArray("buses")) {
                JsonObject b = e.getAsJsonObject();
                if (hireId != null && !hireId.equals(b.get("busId").getAsString())) continue;
                JsonObject h = new JsonObject();
                h.addProperty("fare", fare(b, km));
                h.addProperty("seatCapacity", b.get("seats").getAsString());
                h.addProperty("garageDistance", "5 km");
                h.addProperty("garageDuration", "15 mins");
                JsonObject info = new JsonObject();
                info.addProperty("hireId", b.get("busId").getAsString());
                info.addProperty("apiId", 1);
                info.addProperty("overalDistance", String.valueOf(Math.round(km)));
                info.addProperty("overallDuration", Math.round(km / 50) + " hrs");
                info.addProperty("journeyStartTime", StubServer.str(body, "startTime"));
                info.addProperty("journeyEndTime", StubServer.str(body, "endTime"));
                h.add("additionalInfo", info);
                h.addProperty("busName", b.get("name").getAsString());
                h.addProperty("isAc", b.get("ac").getAsString());
                list.add(h);
            }
            JsonObject o = list.size() == 0 ? StubServer.fail("No buses found") : StubServer.ok(list.size() + " buses");
            o.add("busHireList", list);
            return o;
        };
        StubServer.on("rentals/searchList", search);
        StubServer.on("rentals/details", search);
        StubServer.on("rentals/couponCheck", (body, rest) -> {
            JsonObject offer = MoreCalls.offer(StubServer.str(body, "couponCode", "coupon_code"));
            String fare = StubServer.str(body, "fare", "amount");
            if (offer == null || !"hirebus".equals(offer.get("prd").getAsString())) return StubServer.fail("Invalid coupon");
            if (fare == null) return StubServer.fail("No fare");
            double off = Math.min(Double.parseDouble(fare), Double.parseDouble(offer.get("discount").getAsString()));
            JsonObject o = StubServer.ok("Coupon applied");
            o.addProperty("couponCode", offer.get("coupon").getAsString());
            o.addProperty("couponDiscount", String.valueOf(off));
            o.addProperty("totalAmount", String.valueOf(Double.parseDouble(fare) - off));
            return o;
        });
        StubServer.on("rentals/enquiry", (body, rest) -> {
            String name = StubServer.str(body, "name"), mobile = StubServer.str(body, "mobile");
            if (name == null || name.isEmpty() || mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter your name and mobile number");
            enquiries.put(mobile, body.deepCopy());
            JsonObject o = StubServer.ok("Thank you, our team will call you on " + mobile);
            o.addProperty("enquiryId", "EQ" + (st.nextTicket++));
            return o;
        });
        StubServer.on("rentals/cancelationPolicies", (body, rest) -> {
            JsonObject p = new JsonObject();
            String fare = StubServer.str(body, "fare");
            if (fare == null) {
                p.addProperty("status", "fail");
                p.addProperty("message", "No fare");
            } else {
                p.addProperty("status", "Success");
                p.addProperty("message", "Policies");
                JsonArray result = new JsonArray();
                result.add(condition("More than 48 hours before start", "90", fare));
                result.add(condition("Within 48 hours of start", "0", fare));
                p.add("result", result);
            }
            JsonObject o = new JsonObject();
            o.add("policies", p);
            return o;
        });
        StubServer.on("rentals/serviceTempBooking", (body, rest) -> {
            JsonObject info = body.has("rental_info") ? body.getAsJsonObject("rental_info") : body;
            JsonObject from = city(StubServer.str(info, "source", "srcStName")), to = city(StubServer.str(info, "destination", "destStName"));
            JsonObject bus = null;
            for (JsonElement e : hire().getAsJsonArray("buses"))
                if (e.getAsJsonObject().get("seats").getAsString().equals(StubServer.str(info, "seatCapacity"))) bus = e.getAsJsonObject();
            if (from == null || to == null || bus == null) return StubServer.fail("Choose the places and a bus");
            String mobile = StubServer.str(info, "passmobileNo");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            double amount = fare(bus, km(from, to) * ("1".equals(StubServer.str(info, "isRoundTrip")) ? 2 : 1));
            String coupon = StubServer.str(info, "couponCode");
            JsonObject offer = coupon == null ? null : MoreCalls.offer(coupon);
            if (offer != null && "hirebus".equals(offer.get("prd").getAsString())) amount -= Math.min(amount, Double.parseDouble(offer.get("discount").getAsString()));
            String no = "HB" + (st.nextTicket++);
            JsonObject b = new JsonObject();
            b.addProperty("bookingRefNo", no);
            b.addProperty("orderRefNo", no);
            b.addProperty("uid", String.valueOf(1000 + st.random.nextInt(9000)));
            b.addProperty("source", from.get("name").getAsString());
            b.addProperty("destination", to.get("name").getAsString());
            b.addProperty("startDate", StubServer.str(info, "startDate"));
            b.addProperty("startTime", StubServer.str(info, "startTime"));
            b.addProperty("endDate", StubServer.str(info, "endDate"));
            b.addProperty("endTime", StubServer.str(info, "endTime"));
            b.addProperty("isRoundTrip", StubServer.str(info, "isRoundTrip"));
            b.addProperty("seatCapacity", bus.get("seats").getAsString());
            b.addProperty("busName", bus.get("name").getAsString());
            b.addProperty("fare", String.valueOf(amount));
            b.addProperty("mobile", mobile);
            b.addProperty("bookingStatus", "Pending");
            bookings.put(no, b);
            JsonObject o = StubServer.ok("Payment pending");
            o.addProperty("order_id", no);
            o.addProperty("order", no);
            o.addProperty("amount", String.valueOf(amount));
            o.addProperty("final_payment_amount", String.valueOf(amount));
            return o;
        });
        // The card/net-banking gateway page of a hire (ABPaymentActivity posts the order to /rentals/api/v52/gateway):
        // billing, so it ends on the error page unless a test has set it paid; paid, the booking is booked.
        StubServer.on("rentals/gateway", (body, rest) -> {
            String order = StubServer.str(body, "order", "order_id");
            JsonObject b = bookings.get(order);
            if (b == null) return StubServer.fail("Unknown order");
            if (!StubServer.gatewayPaid()) {
                JsonObject o = StubServer.fail("Payment not received");
                o.addProperty("redirect", "/rentals/payment/error?bookingstatus=1122&reference=" + order);
                return o;
            }
            if ("Pending".equals(b.get("bookingStatus").getAsString())) b.addProperty("bookingStatus", "Booked");
            JsonObject o = StubServer.ok("Payment received");
            o.addProperty("redirect", "/rentals/confirmation?reference=" + order);
            return o;
        });
        StubServer.on("rentals/bookingDetails", (body, rest) -> {
            JsonObject b = bookings.get(StubServer.str(body, "order_no", "ticket_no", "ticketNo"));
            if (b == null) return StubServer.fail("Unknown booking");
            if ("Pending".equals(b.get("bookingStatus").getAsString()) && StubServer.gatewayPaid()) b.addProperty("bookingStatus", "Booked");
            JsonObject o = "Booked".equals(b.get("bookingStatus").getAsString()) ? StubServer.ok("Booking confirmed") : StubServer.fail("Payment not received");
            o.add("bookingInfo", b);
            return o;
        });
        StubServer.on("rentals/cancelBusHireDetails", (body, rest) -> {
            JsonObject b = cancellable(body);
            if (b == null) return StubServer.fail("Booking cannot be cancelled");
            JsonObject c = b.deepCopy();
            c.addProperty("refundAmount", String.valueOf(BusCalls.refund(b.get("fare").getAsString())));
            JsonObject o = StubServer.ok("Cancellation details");
            o.add("bookingInfo", c);
            return o;
        });
        StubServer.on("rentals/cancelBusHire", (body, rest) -> {
            JsonObject b = cancellable(body);
            if (b == null) return StubServer.fail("Booking cannot be cancelled");
            double refund = BusCalls.refund(b.get("fare").getAsString());
            b.addProperty("bookingStatus", "Cancelled");
            b.addProperty("refundAmount", String.valueOf(refund));
            JsonObject user = st.usersByMobile.get(b.get("mobile").getAsString());
            if (user != null) st.addToWallet(user, refund, "Refund " + b.get("bookingRefNo").getAsString());
            JsonObject o = StubServer.ok("Booking cancelled");
            o.add("bookingInfo", b);
            return o;
        });
        StubServer.on("rentals/resend", (body, rest) -> {
            JsonObject b = rest.length > 0 ? bookings.get(rest[0]) : null;
            if (b == null || !"Booked".equals(b.get("bookingStatus").getAsString())) return StubServer.fail("Booking not found");
            String to = StubServer.str(body, "send_to_mobile", "send_to_email");
            return StubServer.ok("Booking details sent to " + (to != null ? to : b.get("mobile").getAsString()));
        });
        // Maps: origin/destination are "lat,lng" or a city name; distances follow the roads at 1.3 x the straight line.
        StubServer.on("maps/distancematrix", (body, rest) -> {
            // Only one origin and one destination are read, so the answer always has a single row
            // with a single element, whereas the Google Distance Matrix API answers one row per
            // origin and one element per destination for "|"-separated lists.
            double[] a = point(StubServer.str(body, "origins", "origin")), b = point(StubServer.str(body, "destinations", "destination"));
            JsonObject o = new JsonObject();
            // When a place cannot be resolved, this stub puts NOT_FOUND as the top-level status
            // and sends no rows, unlike the Google Distance Matrix API, which keeps the top-level
            // status OK and reports NOT_FOUND on the element.
            if (a == null || b == null) {
                o.addProperty("status", "NOT_FOUND");
                return o;
            }
            double km = km(a, b);
            JsonObject el = new JsonObject();
            el.add("distance", value(Math.round(km) + " km", Math.round(km * 1000)));
            el.add("duration", value(Math.round(km / 50 * 60) + " mins", Math.round(km / 50 * 3600)));
            el.addProperty("status", "OK");
            JsonArray els = new JsonArray();
            els.add(el);
            JsonObject row = new JsonObject();
            row.add("elements", els);
            JsonArray rows = new JsonArray();
            rows.add(row);
            o.add("rows", rows);
            o.addProperty("status", "OK");
            return o;
        });
        StubServer.on("maps/directions", (body, rest) -> {
            double[] a = point(StubServer.str(body, "origin")), b = point(StubServer.str(body, "destination"));
            JsonObject o = new JsonObject();
            if (a == null || b == null) {
                o.addProperty("status", "NOT_FOUND");
                o.add("routes", new JsonArray());
                return o;
            }
            double km = km(a, b);
            // A leg here carries only its distance, duration and end points, with no steps, and
            // the route has no overview_polyline; the Google Directions API includes both.
            JsonObject leg = new JsonObject();
            leg.add("distance", value(Math.round(km) + " km", Math.round(km * 1000)));
            leg.add("duration", value(Math.round(km / 50 * 60) + " mins", Math.round(km / 50 * 3600)));
            JsonObject start = new JsonObject(), end = new JsonObject();
            start.addProperty("lat", a[0]);
            start.addProperty("lng", a[1]);
            end.addProperty("lat", b[0]);
            end.addProperty("lng", b[1]);
            leg.add("start_location", start);
            leg.add("end_location", end);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            JsonArray routes = new JsonArray();
            routes.add(route);
            o.add("routes", routes);
            o.addProperty("status", "OK");
            return o;
        });
        StubServer.on("maps/geocode", (body, rest) -> {
            // Only the configured cities are found here, matched when the address starts with a
            // city's name or equals its id, whereas the Google Geocoding API resolves arbitrary
            // addresses.
            JsonObject c = city(StubServer.str(body, "address"));
            JsonArray results = new JsonArray();
            if (c != null) {
                JsonObject loc = new JsonObject();
                loc.addProperty("lat", Double.parseDouble(c.get("lat").getAsString()));
                loc.addProperty("lng", Double.parseDouble(c.get("lng").getAsString()));
                JsonObject geometry = new JsonObject();
                geometry.add("location", loc);
                JsonObject r = new JsonObject();
                r.addProperty("formatted_address", c.get("name").getAsString());
                r.addProperty("place_id", c.get("id").getAsString());
                r.add("geometry", geometry);
                results.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.addProperty("status", c == null ? "ZERO_RESULTS" : "OK");
            return o;
        });
    }

    /** A booked or cancelled hire as the trips list and ABHireBusTripDetailsActivity read it (ABTrip, book type "3"). */
    static JsonObject trip(JsonObject b) {
        JsonObject t = new JsonObject();
        t.addProperty("bookType", "3");
        t.addProperty("ticketNo", b.get("bookingRefNo").getAsString());
        t.addProperty("order_no", b.get("orderRefNo").getAsString());
        t.addProperty("booking_ref_no", b.get("bookingRefNo").getAsString());
        t.addProperty("order_ref_no", b.get("orderRefNo").getAsString());
        t.addProperty("uid_number", b.get("uid").getAsString());
        t.addProperty("pickup_location", b.get("source").getAsString());
        t.addProperty("drop_location", b.get("destination").getAsString());
        t.addProperty("sourceCityName", b.get("source").getAsString());
        t.addProperty("destinationCityName", b.get("destination").getAsString());
        t.addProperty("round_trip", "1".equals(StubServer.str(b, "isRoundTrip")) ? "1" : "0");
        // The trips list reads its dates as dd-MMM-yyyy (English month) and the 24-hour start and end times.
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US);
        t.addProperty("journeyDate", java.time.LocalDate.parse(b.get("startDate").getAsString()).format(day));
        t.addProperty("startDate", java.time.LocalDate.parse(b.get("startDate").getAsString()).format(day));
        t.addProperty("startTimeTwfFormat", StubServer.str(b, "startTime"));
        if (StubServer.str(b, "endDate") != null) {
            t.addProperty("endDate", java.time.LocalDate.parse(b.get("endDate").getAsString()).format(day));
            t.addProperty("endTimeTwfFormat", StubServer.str(b, "endTime"));
        }
        t.addProperty("hire_name", b.get("busName").getAsString());
        t.addProperty("bus_capacity", b.get("seatCapacity").getAsString());
        t.addProperty("selectedSeats", b.get("busName").getAsString());
        t.addProperty("totalAmount", b.get("fare").getAsString());
        t.addProperty("status", b.get("bookingStatus").getAsString());
        t.addProperty("phone_number", b.get("mobile").getAsString());
        JsonArray fares = new JsonArray();
        JsonObject fare = new JsonObject();
        fare.addProperty("title", "Total fare");
        fare.addProperty("fareType", "total");
        fare.addProperty("fareValue", b.get("fare").getAsString());
        fares.add(fare);
        if (b.has("refundAmount")) {
            JsonObject refund = new JsonObject();
            refund.addProperty("title", "Refund");
            refund.addProperty("fareType", "refund");
            refund.addProperty("fareValue", b.get("refundAmount").getAsString());
            fares.add(refund);
        }
        t.add("fare_info", fares);
        return t;
    }

    static JsonObject hire() {
        return StubServer.state.data.getAsJsonObject("hireBus");
    }

    static JsonObject city(String name) {
        if (name == null) return null;
        for (JsonElement e : hire().getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (name.toLowerCase().startsWith(c.get("name").getAsString().toLowerCase()) || name.equals(c.get("id").getAsString())) return c;
        }
        return null;
    }

    /** A "lat,lng" text or a city's name as coordinates. */
    static double[] point(String text) {
        if (text == null) return null;
        String[] ll = text.split(",");
        try {
            if (ll.length == 2) return new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
        } catch (NumberFormatException ignored) {
        }
        JsonObject c = city(text);
        return c == null ? null : new double[]{Double.parseDouble(c.get("lat").getAsString()), Double.parseDouble(c.get("lng").getAsString())};
    }

    static double km(JsonObject from, JsonObject to) {
        return km(point(from.get("name").getAsString()), point(to.get("name").getAsString()));
    }

    /** Road distance: 1.3 times the great-circle distance. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 1.3 * 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The bus's rate a kilometre over the distance, never under its minimum kilometres. */
    static double fare(JsonObject bus, double km) {
        return Math.round(Math.max(km, bus.get("minKm").getAsDouble()) * bus.get("perKm").getAsDouble());
    }

    static JsonObject value(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    static JsonObject condition(String condition, String refundPercentage, String fare) {
        JsonObject c = new JsonObject();
        c.addProperty("condition", condition);
        c.addProperty("refundPercentage", refundPercentage);
        c.addProperty("rp", String.valueOf(Math.round(Double.parseDouble(fare) * Double.parseDouble(refundPercentage) / 100)));
        c.addProperty("con", condition);
        // The policy screen shows ti under its "Refund Percentage" heading.
        c.addProperty("ti", refundPercentage + "%");
        return c;
    }

    /** A booked hire named by ticket_no, matched by its mobile_no when one is given. */
    static JsonObject cancellable(JsonObject body) {
        JsonObject b = bookings.get(StubServer.str(body, "ticket_no", "order_no"));
        String mobile = StubServer.str(body, "mobile_no");
        if (b == null || !"Booked".equals(b.get("bookingStatus").getAsString())) return null;
        return mobile == null || mobile.isEmpty() || mobile.equals(b.get("mobile").getAsString()) ? b : null;
    }
}
