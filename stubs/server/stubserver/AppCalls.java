package stubserver;

import com.google.gson.JsonObject;

/** App start-up: initiate app and its flags (ABInitialFlagsModel), with the stations of the data file. */
final class AppCalls {
    static void register() {
        StubServer.on("app/ssInitiateApp", (body, rest) -> {
            JsonObject o = StubServer.ok("App initiated");
            o.addProperty("serverDate", java.time.LocalDate.now().toString());
            o.addProperty("isPrimeMember", PrimeCalls.isMember(AccountCalls.user(body)) ? "Y" : "N");
            return o;
        });
        StubServer.Handler flags = (body, rest) -> {
            JsonObject o = StubServer.ok("Flags");
            o.add("requiredStationsUpdate", StubServer.state.stations());
            o.addProperty("requiredForceUpdate", "N");
            o.addProperty("enablePrime", "N");
            o.addProperty("futureBookingDays", "90");
            return o;
        };
        StubServer.on("app/appInitializationFlags", flags);
        StubServer.on("app/getAppProperties", flags);
    }
}
