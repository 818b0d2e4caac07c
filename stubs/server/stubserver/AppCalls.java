package stubserver;

import com.google.gson.JsonObject;

/** App start-up: initiate app and its flags (ABInitialFlagsModel), with the stations of the data file. */
final class AppCalls {
    static void register() {
        StubServer.on("app/ssInitiateApp", (body, rest) -> {
            JsonObject o = StubServer.ok("App initiated");
            o.addProperty("serverDate", java.time.LocalDate.now().toString());
            o.addProperty("isPrimeMember", PrimeCalls.isMember(AccountCalls.user(body)) ? "1" : "0");
            // MainActivity.onInitiateApp stores the UPI settings; the profile's UPI row shows when enableUPI is "1".
            o.add("upi", StubServer.state.data.get("upi"));
            return o;
        });
        StubServer.Handler flags = (body, rest) -> {
            JsonObject o = StubServer.ok("Flags");
            // The request (a GET with the device and key headers) names no stations: the app holds the ones it
            // ships with (assets/stations.json, each updateRequired "0"), and StationLoadTask appends this list to
            // them. Only the data file's stations marked updateRequired "1" are sent.
            com.google.gson.JsonArray update = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement station : StubServer.state.stations())
                if ("1".equals(StubServer.str(station.getAsJsonObject(), "updateRequired"))) update.add(station);
            o.add("requiredStationsUpdate", update);
            o.addProperty("requiredForceUpdate", "N");
            o.addProperty("enablePrime", "true");
            o.addProperty("futureBookingDays", "90");
            return o;
        };
        StubServer.on("app/appInitializationFlags", flags);
        StubServer.on("app/getAppProperties", flags);
    }
}
