/*
 * Answers the app's train calls from the routes and bookings in the "trains" part of the shared
 * server state, registering each handler with StubServer under "trains/<call>" once register has
 * emptied the pending orders. Handlers find data by linear search (route by train number, station
 * by code, booking by PNR or booking id) and change the found booking objects in place, so a
 * cancellation or boarding change shows in later calls, while new ids come from the shared
 * nextTicket counter. A gateway payment takes three calls in order: tempBooking files a pending
 * order under a new track id, gateway reports it paid or unpaid from the JVM-wide flag, and
 * getBookingDetails marks the order booked and gives it a PNR only once that flag is set.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Trains: boarding stations and their change, PNR enquiry, confirmation chance of a waitlisted
 * ticket, cancellation with refund, a booking paid through a gateway (pending until a test sets it
 * paid) and the IRCTC forgot-password. Field names follow trains/datamodel.
 */
final class TrainCalls {
    /** trackId -> pending train booking */
    static final Map<String, JsonObject> orders = new HashMap<>();

    static void register() {
        State st = StubServer.state;
        orders.clear();
        StubServer.on("trains/getBoardingStations", (body, rest) -> {
            JsonObject route = route(StubServer.str(body, "trainNumber"));
            if (route == null) return StubServer.fail("Unknown train");
            JsonArray stations = between(route, StubServer.str(body, "fromStnCode"), StubServer.str(body, "toStnCode"));
            if (stations.size() == 0) return StubServer.fail("The train does not run between these stations");
            JsonArray list = new JsonArray();
            for (JsonElement e : stations) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.addProperty("stationKey", s.get("stationCode").getAsString());
                s.addProperty("boardingDate", StubServer.str(body, "journeyDate"));
                list.add(s);
            }
            JsonObject o = StubServer.ok(list.size() + " boarding stations");
            o.add("boardingData", list);
            o.addProperty("showTime", "Y");
            return o;
        });
        StubServer.on("trains/updateBoardingpoint", (body, rest) -> {
            JsonObject b = byPnr(StubServer.str(body, "pnr_number"));
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("PNR not found");
            String code = StubServer.str(body, "boarding_point_id");
            for (JsonElement e : between(route(b.get("trainNumber").getAsString()), b.get("from").getAsString(), b.get("to").getAsString())) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("stationCode").getAsString().equals(code)) continue;
                boolean changed = !code.equals(b.get("boarding").getAsString());
                JsonObject o = StubServer.ok(changed ? "Boarding point changed" : "Boarding point is unchanged");
                o.addProperty("isBoardingChanged", changed ? "Y" : "N");
                b.addProperty("boarding", code);
                o.addProperty("boarding_point_code", code);
                o.addProperty("boarding_point_name", s.get("stationName").getAsString());
                return o;
            }
            return StubServer.fail("Not a boarding station of this ticket");
        });
        StubServer.on("trains/pnrenquiry", (body, rest) -> {
            JsonObject b = rest.length > 0 ? byPnr(rest[0]) : null;
            if (b == null) return StubServer.fail("PNR not found");
            JsonObject route = route(b.get("trainNumber").getAsString());
            JsonObject from = station(route, b.get("from").getAsString()), to = station(route, b.get("to").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("pnr", b.get("pnr").getAsString());
            r.addProperty("trainName", route.get("trainName").getAsString());
            r.addProperty("fromStnCode", from.get("stationCode").getAsString());
            r.addProperty("fromStnName", from.get("stationName").getAsString());
            r.addProperty("toStnCode", to.get("stationCode").getAsString());
            r.addProperty("toStationName", to.get("stationName").getAsString());
            r.addProperty("departureDate", b.get("jdate").getAsString());
            r.addProperty("departureTime", from.get("departureTime").getAsString());
            r.addProperty("arrivalTime", to.get("departureTime").getAsString());
            r.addProperty("chartStatus", "Chart not prepared");
            r.add("passengerList", b.getAsJsonArray("passengers"));
            JsonObject o = StubServer.ok("PNR status");
            o.add("response", r);
            return o;
        });
        // The chance of a waitlisted ticket: 95% less 5 for each place on the waitlist, 5% at least; a confirmed one is sure.
        StubServer.on("trains/getPrediction", (body, rest) -> {
            String status = StubServer.str(body, "currentStatus", "bookingStatus");
            if (status == null) return StubServer.fail("No booking status");
            JsonObject p = new JsonObject();
            int percent;
            if (status.toUpperCase().startsWith("CNF")) percent = 100;
            else if (status.toUpperCase().matches("(WL|RLWL|GNWL|PQWL|RAC)\\s*\\d+")) {
                percent = Math.max(5, 95 - 5 * Integer.parseInt(status.replaceAll("\\D", "")));
                if (status.toUpperCase().startsWith("RAC")) percent = Math.max(percent, 90);
            } else return StubServer.fail("Unknown booking status " + status);
            p.addProperty("pnr", StubServer.str(body, "pnr"));
            p.addProperty("predictionPercentage", String.valueOf(percent));
            p.addProperty("prediction", percent >= 70 ? "High chance" : percent >= 40 ? "Medium chance" : "Low chance");
            p.addProperty("confirmTktStatus", percent >= 70 ? "Probable" : "Not probable");
            JsonObject o = StubServer.ok("Prediction");
            o.add("prediction", p);
            return o;
        });
        StubServer.on("trains/cancelTicket", (body, rest) -> {
            JsonObject b = null;
            for (JsonElement e : bookings()) if (e.getAsJsonObject().get("bookingId").getAsString().equals(StubServer.str(body, "bookingId"))) b = e.getAsJsonObject();
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Ticket cannot be cancelled");
            if (!body.has("cancel_details")) return StubServer.fail("Choose the passengers to cancel");
            JsonArray passengers = b.getAsJsonArray("passengers");
            int chosen = 0;
            for (JsonElement e : body.getAsJsonArray("cancel_details")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.has("status") || !d.get("status").getAsBoolean()) continue;
                for (JsonElement p : passengers) {
                    JsonObject po = p.getAsJsonObject();
                    if (po.get("detail_id").getAsString().equals(StubServer.str(d, "detailId")) && !"CAN".equals(po.get("current_status").getAsString())) {
                        po.addProperty("current_status", "CAN");
                        chosen++;
                    }
                }
            }
            if (chosen == 0) return StubServer.fail("Choose the passengers to cancel");
            // Each passenger's share of the fare, less a quarter kept as the cancellation charge.
            double refund = Math.round(Double.parseDouble(b.get("amount").getAsString()) / passengers.size() * chosen * 0.75);
            boolean all = true;
            for (JsonElement p : passengers) all &= "CAN".equals(p.getAsJsonObject().get("current_status").getAsString());
            if (all) b.addProperty("status", "Cancelled");
            JsonObject user = st.usersByMobile.get(b.get("mobile").getAsString());
            if (user != null) st.addToWallet(user, refund, "Refund " + b.get("pnr").getAsString());
            JsonObject c = new JsonObject();
            c.addProperty("booking_id", b.get("bookingId").getAsString());
            c.addProperty("no_of_pass", String.valueOf(chosen));
            c.addProperty("cancellation_id", "TC" + (st.nextTicket++));
            c.addProperty("current_status", all ? "Cancelled" : "Partially cancelled");
            c.addProperty("cancelled_date_time", java.time.LocalDateTime.now().withNano(0).toString());
            JsonArray fare = new JsonArray();
            JsonObject f = new JsonObject();
            f.addProperty("title", "Refund amount");
            f.addProperty("fareType", "refund");
            f.addProperty("fareValue", String.valueOf(refund));
            fare.add(f);
            c.add("fare_info", fare);
            JsonObject o = StubServer.ok("Ticket cancelled");
            o.add("canceldata", c);
            return o;
        });
        StubServer.on("trains/tempBooking", (body, rest) -> {
            String amount = StubServer.str(body, "amount");
            if (amount == null) return StubServer.fail("No amount");
            String trackId = "TT" + (st.nextTicket++);
            JsonObject order = new JsonObject();
            order.addProperty("amount", amount);
            order.addProperty("status", "Pending");
            orders.put(trackId, order);
            JsonObject o = StubServer.ok("Payment pending");
            o.addProperty("order_id", trackId);
            // ABPaymentActivity hands the confirmation the order as trainTrackId.
            o.addProperty("order", trackId);
            o.addProperty("amount", amount);
            return o;
        });
        // The gateway page of a train payment (ABPaymentActivity posts the order to /trains/api/v52/gateway):
        // billing, so it ends on the ticket status page unless a test has set it paid; paid, on the confirmation
        // (getBookingDetails then books the ticket).
        StubServer.on("trains/gateway", (body, rest) -> {
            String order = StubServer.str(body, "order", "order_id");
            if (orders.get(order) == null) return StubServer.fail("Unknown order");
            JsonObject o = StubServer.gatewayPaid() ? StubServer.ok("Payment received") : StubServer.fail("Payment not received");
            o.addProperty("redirect", StubServer.gatewayPaid() ? "/trains/confirmation?reference=" + order
                    : "/trains/ticketStatus?bookingstatus=1122&reference=" + order);
            return o;
        });
        StubServer.on("trains/getBookingDetails", (body, rest) -> {
            JsonObject order = orders.get(StubServer.str(body, "trackId"));
            if (order == null) return StubServer.fail("Unknown booking");
            if ("Pending".equals(order.get("status").getAsString()) && StubServer.gatewayPaid()) {
                order.addProperty("status", "Booked");
                order.addProperty("pnrNumber", String.valueOf(4500000000L + st.nextTicket++));
            }
            if (!"Booked".equals(order.get("status").getAsString())) return StubServer.fail("Payment not received");
            JsonObject o = StubServer.ok("Ticket booked");
            o.addProperty("pnrNumber", order.get("pnrNumber").getAsString());
            return o;
        });
        StubServer.on("trains/forgotPassword", (body, rest) -> {
            String user = StubServer.str(body, "userId", "data");
            if (user == null || user.isEmpty()) return StubServer.fail("Enter your IRCTC user id");
            return StubServer.ok("The IRCTC password is sent to the mobile and e-mail of " + user);
        });
        StubServer.on("trains/resendNotification", (body, rest) -> {
            JsonObject b = null;
            for (JsonElement e : bookings()) if (e.getAsJsonObject().get("bookingId").getAsString().equals(StubServer.str(body, "bookingId", "pnr"))) b = e.getAsJsonObject();
            return b == null ? StubServer.fail("Booking not found") : StubServer.ok("Ticket sent to " + b.get("mobile").getAsString());
        });
    }

    /** A train booking as the trips list and ABTrainsTripDetailScreen read it (ABTrip, book type "4"). */
    static JsonObject trip(JsonObject b) {
        JsonObject route = route(b.get("trainNumber").getAsString());
        JsonObject from = station(route, b.get("from").getAsString()), to = station(route, b.get("to").getAsString());
        JsonObject t = new JsonObject();
        t.addProperty("bookType", "4");
        t.addProperty("booking_id", b.get("bookingId").getAsString());
        t.addProperty("order_no", b.get("bookingId").getAsString());
        t.addProperty("pnr_number", b.get("pnr").getAsString());
        t.addProperty("train_no", b.get("trainNumber").getAsString());
        t.addProperty("trainName", route.get("trainName").getAsString());
        t.addProperty("fromstCode", from.get("stationCode").getAsString());
        t.addProperty("fromstName", from.get("stationName").getAsString());
        t.addProperty("tostCode", to.get("stationCode").getAsString());
        t.addProperty("tostName", to.get("stationName").getAsString());
        t.addProperty("journeyQuota", "GN");
        t.addProperty("journeyClass", "SL");
        t.addProperty("depatureDate", b.get("jdate").getAsString());
        t.addProperty("depatureTime", from.get("departureTime").getAsString());
        // The trips list reads the journey date as dd-MMM-yyyy (English month) and the 24-hour departure time.
        t.addProperty("journeyDate", java.time.LocalDate.parse(b.get("jdate").getAsString())
                .format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US)));
        t.addProperty("departure_time", from.get("departureTime").getAsString());
        t.addProperty("boardingPointCode", b.get("boarding").getAsString());
        t.addProperty("boardingPointName", station(route, b.get("boarding").getAsString()).get("stationName").getAsString());
        t.addProperty("collect_amount", b.get("amount").getAsString());
        t.addProperty("status", b.get("status").getAsString());
        t.addProperty("phone_number", b.get("mobile").getAsString());
        return t;
    }

    static JsonArray bookings() {
        return StubServer.state.data.getAsJsonObject("trains").getAsJsonArray("bookings");
    }

    static JsonObject byPnr(String pnr) {
        for (JsonElement e : bookings()) if (e.getAsJsonObject().get("pnr").getAsString().equals(pnr)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject route(String trainNumber) {
        for (JsonElement e : StubServer.state.data.getAsJsonObject("trains").getAsJsonArray("routes"))
            if (e.getAsJsonObject().get("trainNumber").getAsString().equals(trainNumber)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject station(JsonObject route, String code) {
        for (JsonElement e : route.getAsJsonArray("stations"))
            if (e.getAsJsonObject().get("stationCode").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** The stations from one code up to (not including) the other, in the train's order. */
    static JsonArray between(JsonObject route, String from, String to) {
        JsonArray out = new JsonArray();
        boolean in = false;
        for (JsonElement e : route.getAsJsonArray("stations")) {
            String code = e.getAsJsonObject().get("stationCode").getAsString();
            if (code.equals(from)) in = true;
            if (code.equals(to)) break;
            if (in) out.add(e);
        }
        return in && station(route, to) != null ? out : new JsonArray();
    }
}
