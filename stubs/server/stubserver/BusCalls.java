package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bus search, seat layout, booking, ticket, trips and cancellation. A booking paid from the wallet
 * is confirmed at once; one left to a gateway stays pending until the gateway is set paid.
 */
final class BusCalls {
    static void register() {
        State st = StubServer.state;
        StubServer.on("app/GetBusList", (body, rest) -> {
            String from = StubServer.str(body, "sourceid"), to = StubServer.str(body, "destinationid");
            String jdate = StubServer.str(body, "jdate");
            if (from == null || to == null || jdate == null) return StubServer.fail("Source, destination and date are required");
            JsonArray list = new JsonArray();
            // The filters of the buses found (FilterModel filterID, filterName): bus types by the map ids
            // of strings.xml (acMapId 1, nonacMapId 2, seaterMapId 3, sleeperMapId 4), operators, points.
            Map<String, JsonObject> types = new TreeMap<>(), agents = new LinkedHashMap<>(), boarding = new LinkedHashMap<>(), dropping = new LinkedHashMap<>();
            for (JsonElement e : st.data.getAsJsonArray("buses")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("sourceid").getAsString().equals(from) || !b.get("destinationid").getAsString().equals(to)) continue;
                JsonObject s = new JsonObject();
                for (String f : new String[]{"serviceKey", "operatorId", "busTypeName", "startTime", "arriveTime", "travelTime"})
                    s.add(f, b.get(f));
                // The bus cards read the travel time as "hh:mm:ss".
                s.addProperty("travelTime", b.get("travelTime").getAsString() + ":00");
                String type = b.get("busTypeName").getAsString();
                List<String> typeIds = new ArrayList<>();
                for (String[] t : new String[][]{{"1", "AC"}, {"2", "Non AC"}, {"3", "Seater"}, {"4", "Sleeper"}}) {
                    if (!type.contains(t[1]) || t[0].equals("1") && type.contains("Non AC")) continue;
                    typeIds.add(t[0]);
                    types.put(t[0], filter(t[0], t[1]));
                }
                s.addProperty("busType", type);
                s.addProperty("busTypeMapID", String.join(",", typeIds));
                s.addProperty("travelerAgentNameMapID", b.get("operatorId").getAsString());
                agents.put(b.get("operatorId").getAsString(), filter(b.get("operatorId").getAsString(), operatorName(b.get("operatorId").getAsString())));
                for (JsonElement p : b.getAsJsonArray("boarding"))
                    boarding.put(p.getAsJsonObject().get("mapID").getAsString(), filter(p.getAsJsonObject().get("mapID").getAsString(), p.getAsJsonObject().get("placeName").getAsString()));
                for (JsonElement p : b.getAsJsonArray("dropping"))
                    dropping.put(p.getAsJsonObject().get("mapID").getAsString(), filter(p.getAsJsonObject().get("mapID").getAsString(), p.getAsJsonObject().get("placeName").getAsString()));
                s.addProperty("travelerAgentName", operatorName(b.get("operatorId").getAsString()));
                s.addProperty("availableSeats", String.valueOf(b.getAsJsonArray("seats").size() - st.bookedSeats(b.get("serviceKey").getAsString(), jdate).size()));
                s.addProperty("fare", st.fare(b, jdate));
                s.addProperty("journeyDate", jdate);
                // The booking and confirmation screens read isRTC of every bus ("1" a state transport bus).
                s.addProperty("isRTC", "0");
                s.add("boardingInfoList", b.get("boarding"));
                s.add("droppingInfoList", b.get("dropping"));
                // Times also in the 24-hour fields that the app parses (they are 24-hour already).
                s.add("startTimeTwfFormat", b.get("startTime"));
                s.add("arriveTimeTwfFormat", b.get("arriveTime"));
                for (String points : new String[]{"boardingInfoList", "droppingInfoList"}) {
                    s.add(points, s.get(points).deepCopy());
                    for (JsonElement p : s.getAsJsonArray(points)) p.getAsJsonObject().add("placeTimeTwfFormat", p.getAsJsonObject().get("placeTime"));
                }
                // Amenities (ABAmenities): those of the data file's amenities that the bus names.
                JsonArray amenities = new JsonArray();
                for (JsonElement a : st.data.getAsJsonArray("amenities"))
                    if (b.getAsJsonArray("amenities").contains(a.getAsJsonObject().get("aminity_id"))) amenities.add(a);
                s.add("Amenities_list", amenities);
                if (b.has("safetyImgMapID")) {
                    s.addProperty("safetyEnable", "1");
                    s.addProperty("safeTBusImgCount", "1");
                    s.add("safetyImgMapID", b.get("safetyImgMapID"));
                }
                list.add(s);
            }
            JsonObject o = list.size() == 0 ? StubServer.fail("No buses found") : StubServer.ok(list.size() + " buses");
            o.add("serviceDetailsList", list);
            o.add("busTypeList", StubServer.GSON.toJsonTree(types.values()));
            o.add("travelNamesList", StubServer.GSON.toJsonTree(agents.values()));
            o.add("bordingPointList", StubServer.GSON.toJsonTree(boarding.values()));
            o.add("droppingPointList", StubServer.GSON.toJsonTree(dropping.values()));
            // The amenity ids of each group of the amenities that the buses found carry; none when they carry none.
            Map<String, List<String>> groups = new LinkedHashMap<>();
            for (JsonElement a : st.data.getAsJsonArray("amenities"))
                for (JsonElement s : list)
                    if (s.getAsJsonObject().getAsJsonArray("Amenities_list").contains(a)) {
                        groups.computeIfAbsent(a.getAsJsonObject().get("group").getAsString(), k -> new ArrayList<>()).add(a.getAsJsonObject().get("aminity_id").getAsString());
                        break;
                    }
            if (!groups.isEmpty()) o.add("amenityGroupIds", StubServer.GSON.toJsonTree(groups));
            return o;
        });
        // The bus's photos and policies, its safety measures, the amenities known, the operators that run the route.
        // Pictures are named under the server's /images/ (galleryUrlPrefix + image).
        StubServer.on("app/getBusInfo", (body, rest) -> {
            JsonObject bus = st.bus(StubServer.str(body, "serviceKey"));
            if (bus == null) return StubServer.fail("Unknown service");
            JsonObject o = StubServer.ok("Bus info");
            o.addProperty("galleryUrlPrefix", StubServer.base + "/images/");
            o.add("busPhotos", bus.get("photos"));
            o.add("travelPolicy", bus.get("policy"));
            if (bus.has("bookingTips")) o.add("bookingTips", bus.get("bookingTips"));
            return o;
        });
        // The safety pictures and measures of the bus of that safety map id.
        StubServer.on("app/getSafteyImages", (body, rest) -> {
            for (JsonElement e : st.data.getAsJsonArray("buses")) {
                JsonObject b = e.getAsJsonObject();
                if (rest.length == 0 || !b.has("safetyImgMapID") || !b.get("safetyImgMapID").getAsString().equals(rest[0])) continue;
                JsonObject o = StubServer.ok("Safety");
                o.addProperty("galleryUrlPrefix", StubServer.base + "/images/");
                o.add("safetyImages", b.get("safetyImages"));
                o.add("safeTMesures", b.get("safetyMeasures"));
                return o;
            }
            return StubServer.fail("No safety map id");
        });
        StubServer.on("app/getLatestAmenities", (body, rest) -> {
            JsonObject o = StubServer.ok("Amenities");
            o.add("amenities", st.data.getAsJsonArray("amenities"));
            return o;
        });
        StubServer.on("app/getTopOperators", (body, rest) -> {
            String from = StubServer.str(body, "src_id"), to = StubServer.str(body, "dest_id");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("buses")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("sourceid").getAsString().equals(from) || !b.get("destinationid").getAsString().equals(to)) continue;
                JsonObject r = new JsonObject();
                r.addProperty("operator_key", b.get("operatorId").getAsString());
                r.addProperty("operator_name", operatorName(b.get("operatorId").getAsString()));
                r.addProperty("bus_type", b.get("busTypeName").getAsString());
                r.addProperty("item_id", b.get("serviceKey").getAsString());
                list.add(r);
            }
            JsonObject o = list.size() == 0 ? StubServer.fail("No operators on this route") : StubServer.ok(list.size() + " operators");
            o.addProperty("source_id", from);
            o.addProperty("destination_id", to);
            o.add("reco_list", list);
            return o;
        });
        // The impression is only recorded; the answer echoes the model back, as the API names it.
        StubServer.on("app/sendOperatorInfo", (body, rest) -> {
            JsonObject o = body.deepCopy();
            o.addProperty("status", "Success");
            return o;
        });
        StubServer.on("app/preCancelTerms", (body, rest) -> {
            JsonArray q = new JsonArray();
            JsonObject f = new JsonObject();
            f.addProperty("title", "How much is refunded?");
            f.addProperty("desc", "90% of the fare comes back to your wallet.");
            q.add(f);
            JsonObject precancel = new JsonObject();
            precancel.add("questions", q);
            JsonObject faq = new JsonObject();
            faq.add("precancel", precancel);
            // ABTripDetailViewFragment shows the section of the trip's type.
            faq.add("upcoming", precancel);
            faq.add("cancelled", precancel);
            faq.add("questions", q);
            JsonObject o = StubServer.ok("Terms");
            o.add("frequentlyAskedQues", faq);
            o.add("questions", q);
            return o;
        });
        // The operator's discount (its discountPercent in data.json) on the onward and return totals
        // (ABRequest serviceid, totalAmt; returnTicketRequest the same for the return bus).
        StubServer.on("app/getDiscounts", (body, rest) -> {
            JsonObject o = StubServer.ok("Discounts");
            o.addProperty("operator_discount", operatorDiscount(body));
            o.addProperty("rtn_operator_discount", body.has("returnTicketRequest") ? operatorDiscount(body.getAsJsonObject("returnTicketRequest")) : "0");
            return o;
        });
        StubServer.on("app/GetSeatLayout", (body, rest) -> {
            JsonObject bus = st.bus(StubServer.str(body, "serviceKey"));
            String jdate = StubServer.str(body, "jdate");
            if (bus == null || jdate == null) return StubServer.fail("Unknown service");
            List<String> taken = st.bookedSeats(bus.get("serviceKey").getAsString(), jdate);
            JsonArray seats = new JsonArray();
            for (JsonElement e : bus.getAsJsonArray("seats")) {
                JsonObject seat = new JsonObject();
                seat.addProperty("seatNo", e.getAsString());
                seat.addProperty("fare", st.fare(bus, jdate));
                seat.addProperty("available", taken.contains(e.getAsString()) ? "N" : "Y");
                seats.add(seat);
            }
            JsonObject o = StubServer.ok("Seat layout");
            o.addProperty("serviceNo", bus.get("serviceKey").getAsString());
            o.addProperty("JourneyDate", jdate);
            o.addProperty("maxNumberOfSeats", "6");
            JsonArray fares = new JsonArray();
            fares.add(st.fare(bus, jdate));
            o.add("faresList", fares);
            JsonObject total = new JsonObject();
            total.add("seats", seats);
            o.add("TotalSeatList", total);
            if (bus.has("restPoints")) o.add("restPointsInfo", bus.get("restPoints"));
            return o;
        });
        // ABPaymentRequest: serviceId, jdate, selectedSeats ("L1,L2"), wallet_check, key, mobileNo, Insurancecheck, couponCode,
        // passengers (PassengerRequestModel: adultname, lastname, adultage, gender "M"/"F", seat), kept on the booking.
        StubServer.on("app/AppBooking", (body, rest) -> {
            JsonObject bus = st.bus(StubServer.str(body, "serviceId", "serviceKey"));
            String jdate = StubServer.str(body, "jdate");
            String seatList = StubServer.str(body, "selectedSeats", "seats");
            if (bus == null || jdate == null || seatList == null || seatList.isEmpty()) return StubServer.fail("Choose a bus and seats");
            List<String> taken = st.bookedSeats(bus.get("serviceKey").getAsString(), jdate);
            JsonArray seats = new JsonArray();
            for (String s : seatList.split(",")) {
                if (taken.contains(s) || !bus.getAsJsonArray("seats").toString().contains("\"" + s + "\""))
                    return StubServer.fail("Seat " + s + " is not available");
                seats.add(s);
            }
            double amount = Double.parseDouble(st.fare(bus, jdate)) * seats.size();
            JsonObject user = AccountCalls.user(body);
            // Trip insurance (Insurancecheck 1) adds its premium a seat; a bus coupon takes off its discount.
            if ("1".equals(StubServer.str(body, "Insurancecheck"))) amount += PrimeCalls.premium(user) * seats.size();
            JsonObject coupon = MoreCalls.offer(StubServer.str(body, "couponCode"));
            if (coupon != null && "bus".equals(coupon.get("prd").getAsString())) amount -= Double.parseDouble(coupon.get("discount").getAsString());
            // Paid from the wallet (wallet_check 1) only when it holds the whole amount; no gateway then.
            boolean fromWallet = "1".equals(StubServer.str(body, "wallet_check", "walletcheck"));
            if (fromWallet && (user == null || st.wallet(user) < amount)) return StubServer.fail("Not enough balance in your wallet");
            String ticket = "TK" + (st.nextTicket++);
            JsonObject b = new JsonObject();
            b.addProperty("ticketNo", ticket);
            b.addProperty("serviceKey", bus.get("serviceKey").getAsString());
            b.addProperty("jdate", jdate);
            b.add("seats", seats);
            b.add("passengers", body.has("passengers") ? body.getAsJsonArray("passengers") : new JsonArray());
            b.addProperty("mobile", user != null ? user.get("mobile").getAsString() : String.valueOf(StubServer.str(body, "mobileNo", "mobile")));
            b.addProperty("totalAmount", String.valueOf(amount));
            if (fromWallet) st.addToWallet(user, -amount, "Ticket " + ticket);
            b.addProperty("status", fromWallet ? "Booked" : "Pending");
            st.bookings.put(ticket, b);
            JsonObject o = StubServer.ok(fromWallet ? "Ticket booked" : "Payment pending");
            o.addProperty("order_id", ticket);
            o.addProperty("ticketNo", ticket);
            o.addProperty("amount", String.valueOf(amount));
            o.addProperty("final_payment_amount", fromWallet ? "0" : String.valueOf(amount));
            if (!fromWallet) o.addProperty("gateway_url", "/app/pay/" + ticket);
            return o;
        });
        StubServer.on("app/GetPaymentStatus", (body, rest) -> {
            JsonObject b = rest.length > 0 ? st.bookings.get(rest[0]) : null;
            if (b == null && rest.length > 0 && PrimeCalls.orders.containsKey(rest[0])) return PrimeCalls.paymentStatus(rest[0]);
            if (b == null) return StubServer.fail("Unknown order");
            if ("Pending".equals(b.get("status").getAsString()) && StubServer.gatewayPaid()) b.addProperty("status", "Booked");
            JsonObject o = "Booked".equals(b.get("status").getAsString()) ? StubServer.ok("Payment received") : StubServer.fail("Payment not received");
            o.addProperty("ticketNo", b.get("ticketNo").getAsString());
            return o;
        });
        StubServer.on("app/GetTicketDetails", (body, rest) -> {
            JsonObject b = st.bookings.get(StubServer.str(body, "order_id", "ticketNo", "ticket_no", "ticket_num"));
            if (b == null) return StubServer.fail("Ticket not found");
            // A ticket left to the gateway is booked once the gateway is paid; until then its payment failed.
            if ("Pending".equals(b.get("status").getAsString()) && StubServer.gatewayPaid()) b.addProperty("status", "Booked");
            JsonObject bus = st.bus(b.get("serviceKey").getAsString());
            JsonObject t = new JsonObject();
            t.addProperty("PNR", b.get("ticketNo").getAsString());
            t.addProperty("Status", b.get("status").getAsString());
            t.addProperty("Service_Number", bus.get("serviceKey").getAsString());
            t.addProperty("ServiceKey", bus.get("serviceKey").getAsString());
            t.addProperty("From", station(bus.get("sourceid").getAsString()));
            t.addProperty("To", station(bus.get("destinationid").getAsString()));
            t.addProperty("source", station(bus.get("sourceid").getAsString()));
            t.addProperty("destination", station(bus.get("destinationid").getAsString()));
            t.addProperty("sourceid", bus.get("sourceid").getAsString());
            t.addProperty("destinationid", bus.get("destinationid").getAsString());
            // The confirmation reads the journey date as dd-MM-yyyy and the reporting time in 24-hour form.
            t.addProperty("JourneyDate", java.time.LocalDate.parse(b.get("jdate").getAsString()).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            t.addProperty("reportingTimeTwfFormat", bus.get("startTime").getAsString());
            t.addProperty("Departure_Time", bus.get("startTime").getAsString());
            t.addProperty("Operator_Name", operatorName(bus.get("operatorId").getAsString()));
            t.addProperty("SelectedSeats", trip(b).get("selectedSeats").getAsString());
            t.addProperty("CustPhoneNumber", b.get("mobile").getAsString());
            t.addProperty("Fare", b.get("totalAmount").getAsString());
            // ABConfirmationFragment renders "O" (onward) and "R" (return) tickets.
            t.addProperty("tripType", "O");
            t.add("passengerdetails", passengers(b));
            JsonArray list = new JsonArray();
            list.add(t);
            JsonObject o = "Pending".equals(b.get("status").getAsString()) || "Failed".equals(b.get("status").getAsString()) ? StubServer.fail("Payment not received") : StubServer.ok("Ticket");
            o.add("ticketList", list);
            return o;
        });
        StubServer.on("app/getLatestTrips", (body, rest) -> {
            JsonObject user = AccountCalls.user(body);
            if (user == null) return StubServer.fail("Please login");
            // ABTripsFragment reads "trips" (each with its type) on a first load, and the list of the
            // requested type (upcoming, past, cancelled) on a refresh or a load-more.
            JsonArray all = new JsonArray(), upcoming = new JsonArray(), past = new JsonArray(), cancelled = new JsonArray();
            String today = java.time.LocalDate.now().toString();
            // Files a trip as cancelled, or as past or upcoming by its date, in all and in its type's list.
            TripFiler file = (t, isCancelled, date) -> {
                t.addProperty("type", isCancelled ? "Cancelled" : date.compareTo(today) < 0 ? "Past" : "Upcoming");
                all.add(t);
                (isCancelled ? cancelled : date.compareTo(today) < 0 ? past : upcoming).add(t);
            };
            for (JsonObject b : st.bookings.values()) {
                if (!b.get("mobile").getAsString().equals(user.get("mobile").getAsString())) continue;
                String s = b.get("status").getAsString();
                if (!s.equals("Cancelled") && !s.equals("Booked")) continue;
                JsonObject t = trip(b);
                // ABTripDetail's passengerDetails, which ABTripsFragment keeps for the trip details.
                t.add("passengerDetails", passengers(b));
                file.add(t, s.equals("Cancelled"), b.get("jdate").getAsString());
            }
            // The user's hotel bookings (book type "2"), booked or cancelled.
            for (JsonObject b : HotelCalls.bookings.values()) {
                String s = b.get("booking_status").getAsString();
                if (!b.get("mobile").getAsString().equals(user.get("mobile").getAsString()) || !s.equals("Booked") && !s.equals("Cancelled")) continue;
                file.add(HotelCalls.trip(b), s.equals("Cancelled"), b.get("checkin_date").getAsString());
            }
            // The user's train bookings (book type "4"), booked or cancelled.
            for (JsonElement e : TrainCalls.bookings()) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("mobile").getAsString().equals(user.get("mobile").getAsString())) continue;
                file.add(TrainCalls.trip(b), "Cancelled".equals(b.get("status").getAsString()), b.get("jdate").getAsString());
            }
            // The user's bus hires (book type "3"), booked or cancelled.
            for (JsonObject b : HireBusCalls.bookings.values()) {
                String s = b.get("bookingStatus").getAsString();
                if (!b.get("mobile").getAsString().equals(user.get("mobile").getAsString()) || !s.equals("Booked") && !s.equals("Cancelled")) continue;
                file.add(HireBusCalls.trip(b), s.equals("Cancelled"), b.get("startDate").getAsString());
            }
            JsonObject o = StubServer.ok("Trips");
            o.add("trips", all);
            o.add("upcoming", upcoming);
            o.add("cancelled", cancelled);
            o.add("past", past);
            o.addProperty("canLoadMore", "N");
            return o;
        });
        // The page that a booked trip's trackBusURL names (/track/<ticket>): that booking's route, date and status.
        StubServer.on("track", (body, rest) -> {
            JsonObject b = rest.length > 0 ? st.bookings.get(rest[0]) : null;
            if (b == null) return StubServer.fail("Ticket not found");
            JsonObject t = trip(b);
            JsonObject o = StubServer.ok("Tracking");
            o.addProperty("page", "<html><body><h3>" + t.get("source").getAsString() + " to " + t.get("destination").getAsString()
                    + "</h3><p>" + t.get("journeyDate").getAsString() + " at " + t.get("boardingTimeTwfFormat").getAsString()
                    + "</p><p>Ticket " + t.get("ticketNo").getAsString() + ": " + t.get("status").getAsString() + "</p></body></html>");
            return o;
        });
        StubServer.on("app/CancelTicket", (body, rest) -> {
            JsonObject b = st.bookings.get(StubServer.str(body, "ticket_num", "ticket_no", "ticketNo"));
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Ticket cannot be cancelled");
            JsonObject o = StubServer.ok("Cancellation details");
            JsonObject c = new JsonObject();
            c.addProperty("isCancellable", "Yes");
            // A ticket of more than one seat may be cancelled in part (CancelTicketResponse, ABCancellation).
            c.addProperty("isPartialCancellable", b.getAsJsonArray("seats").size() > 1 ? "Yes" : "No");
            c.addProperty("return_amount", String.valueOf(refund(b)));
            o.add("Cancellationdetails", c);
            JsonObject bus = st.bus(b.get("serviceKey").getAsString());
            JsonObject trip = trip(b);
            JsonObject d = new JsonObject();
            d.addProperty("ticketnumber", b.get("ticketNo").getAsString());
            d.addProperty("source_name", trip.get("source").getAsString());
            d.addProperty("dest_name", trip.get("destination").getAsString());
            d.addProperty("Journey_Date", java.time.LocalDate.parse(b.get("jdate").getAsString()).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            d.addProperty("boardingTimeTwfFormat", bus.getAsJsonArray("boarding").get(0).getAsJsonObject().get("placeTime").getAsString());
            d.addProperty("Boarding_Place_Name", trip.get("boardingPlace").getAsString());
            d.addProperty("droppingPlace", trip.get("droppingPlace").getAsString());
            d.addProperty("operatorname", trip.get("operatorName").getAsString());
            d.addProperty("busType", trip.get("busType").getAsString());
            d.addProperty("Adult_Seats", trip.get("selectedSeats").getAsString());
            d.addProperty("Original_Amount", b.get("totalAmount").getAsString());
            d.addProperty("Collect_amt", b.get("totalAmount").getAsString());
            d.addProperty("cancellationcharges", String.valueOf(Double.parseDouble(b.get("totalAmount").getAsString()) - refund(b)));
            o.add("ticketdetails", d);
            o.add("passengerdetails", passengers(b));
            o.addProperty("nonRefundableAmount", String.valueOf(Double.parseDouble(b.get("totalAmount").getAsString()) - refund(b)));
            return o;
        });
        StubServer.on("app/ConfirmCancellation", (body, rest) -> {
            JsonObject b = st.bookings.get(StubServer.str(body, "ticket_num", "ticket_no", "ticketNo"));
            if (b == null || !"Booked".equals(b.get("status").getAsString())) return StubServer.fail("Ticket cannot be cancelled");
            // cancel_seats names the seats to cancel (all of them when it names none or every seat):
            // their share of the fare is refunded. The ticket keeps the cancelled seats and is cancelled;
            // the other seats stay booked on a new ticket (NewPNR, ConfirmCancelResponse).
            JsonArray seats = b.getAsJsonArray("seats"), left = new JsonArray(), gone = new JsonArray();
            String cancel = "," + String.valueOf(StubServer.str(body, "cancel_seats")) + ",";
            for (JsonElement seat : seats) (cancel.contains("," + seat.getAsString() + ",") ? gone : left).add(seat);
            if (left.size() == seats.size()) left = new JsonArray();
            double amount = Double.parseDouble(b.get("totalAmount").getAsString());
            String part = String.valueOf(amount * (seats.size() - left.size()) / seats.size());
            double refund = refund(part);
            b.addProperty("status", "Cancelled");
            String newPnr = null;
            if (left.size() > 0) {
                JsonObject kept = b.deepCopy();
                newPnr = "TK" + (st.nextTicket++);
                kept.addProperty("ticketNo", newPnr);
                kept.addProperty("status", "Booked");
                kept.add("seats", left);
                kept.addProperty("totalAmount", String.valueOf(amount - Double.parseDouble(part)));
                st.bookings.put(newPnr, kept);
                b.add("seats", gone);
                b.addProperty("totalAmount", part);
            }
            JsonObject user = st.usersByMobile.get(b.get("mobile").getAsString());
            if (user != null) st.addToWallet(user, refund, "Refund " + b.get("ticketNo").getAsString());
            JsonObject o = StubServer.ok("Ticket cancelled");
            o.addProperty("ticket_num", b.get("ticketNo").getAsString());
            o.addProperty("totalAmount", String.valueOf(refund));
            o.addProperty("return_amount", String.valueOf(refund));
            o.addProperty("cancelled_seats", String.valueOf(StubServer.str(body, "cancel_seats")));
            if (newPnr != null) {
                o.addProperty("NewPNR", newPnr);
                o.addProperty("Mobile", b.get("mobile").getAsString());
            }
            return o;
        });
    }

    /** 90% of the fare comes back; the rest is the cancellation charge. */
    static double refund(JsonObject b) {
        return refund(b.get("totalAmount").getAsString());
    }

    static double refund(String amount) {
        return Math.round(Double.parseDouble(amount) * 0.9);
    }

    static JsonObject trip(JsonObject b) {
        JsonObject bus = StubServer.state.bus(b.get("serviceKey").getAsString());
        JsonObject t = new JsonObject();
        t.addProperty("ticketNo", b.get("ticketNo").getAsString());
        t.addProperty("Service_Number", b.get("serviceKey").getAsString());
        t.addProperty("history_id", b.get("ticketNo").getAsString());
        t.addProperty("bookType", "1");
        t.addProperty("tripType", "O");
        // The trips screens read the journey date as dd-MMM-yyyy (English month).
        t.addProperty("journeyDate", java.time.LocalDate.parse(b.get("jdate").getAsString())
                .format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.US)));
        t.addProperty("source", station(bus.get("sourceid").getAsString()));
        t.addProperty("destination", station(bus.get("destinationid").getAsString()));
        t.addProperty("sourceid", bus.get("sourceid").getAsString());
        t.addProperty("destinationid", bus.get("destinationid").getAsString());
        t.addProperty("operatorName", operatorName(bus.get("operatorId").getAsString()));
        t.addProperty("busType", bus.get("busTypeName").getAsString());
        t.addProperty("startTime", bus.get("startTime").getAsString());
        // The trips list and details show the boarding time as sent in boardingTimeTwfFormat (24-hour).
        JsonObject boarding = bus.getAsJsonArray("boarding").get(0).getAsJsonObject();
        t.addProperty("boardingPlace", boarding.get("placeName").getAsString());
        t.addProperty("boardingTime", java.time.LocalTime.parse(boarding.get("placeTime").getAsString())
                .format(java.time.format.DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.US)));
        t.addProperty("boardingTimeTwfFormat", boarding.get("placeTime").getAsString());
        t.addProperty("droppingPlace", bus.getAsJsonArray("dropping").get(0).getAsJsonObject().get("placeName").getAsString());
        t.addProperty("selectedSeats", String.join(",", StubServer.GSON.fromJson(b.get("seats"), String[].class)));
        t.addProperty("totalAmount", b.get("totalAmount").getAsString());
        t.addProperty("status", b.get("status").getAsString());
        t.addProperty("phone_number", b.get("mobile").getAsString());
        // A booked bus can be tracked: the page of this server that the app's setting names.
        if ("Booked".equals(b.get("status").getAsString()))
            t.addProperty("trackBusURL", StubServer.base + "/track/" + b.get("ticketNo").getAsString());
        return t;
    }

    /**
     * The booking's passengers on the seats it still holds, as the ticket, trip and cancellation answers carry them
     * (TripPassengers, ABCancelPassengerDetails: Passenger_Name, Seat_Num, Status, GENDER_TYPE "Male"/"Female", Age).
     */
    static JsonArray passengers(JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (!b.getAsJsonArray("seats").contains(p.get("seat"))) continue;
            String last = StubServer.str(p, "lastname");
            JsonObject r = new JsonObject();
            r.addProperty("Passenger_Name", StubServer.str(p, "adultname") + (last == null || last.isEmpty() ? "" : " " + last));
            r.addProperty("Seat_Num", p.get("seat").getAsString());
            r.addProperty("Status", b.get("status").getAsString());
            r.addProperty("GENDER_TYPE", "F".equals(StubServer.str(p, "gender")) ? "Female" : "Male");
            r.addProperty("Age", StubServer.str(p, "adultage"));
            list.add(r);
        }
        return list;
    }

    static String operatorDiscount(JsonObject trip) {
        JsonObject bus = StubServer.state.bus(StubServer.str(trip, "serviceid"));
        String total = StubServer.str(trip, "totalAmt");
        if (bus == null || total == null || total.isEmpty()) return "0";
        for (JsonElement e : StubServer.state.data.getAsJsonArray("operators")) {
            JsonObject op = e.getAsJsonObject();
            if (op.get("operatorId").getAsString().equals(bus.get("operatorId").getAsString()) && op.has("discountPercent"))
                return String.valueOf(Math.round(Double.parseDouble(total) * op.get("discountPercent").getAsDouble() / 100));
        }
        return "0";
    }

    static JsonObject filter(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("filterID", id);
        o.addProperty("filterName", name);
        return o;
    }

    static String station(String id) {
        for (JsonElement e : StubServer.state.stations())
            if (e.getAsJsonObject().get("stationId").getAsString().equals(id)) return e.getAsJsonObject().get("stationName").getAsString();
        return "";
    }

    static String operatorName(String id) {
        for (JsonElement e : StubServer.state.data.getAsJsonArray("operators"))
            if (e.getAsJsonObject().get("operatorId").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        return "";
    }

    private interface TripFiler {
        void add(JsonObject trip, boolean cancelled, String date);
    }
}
