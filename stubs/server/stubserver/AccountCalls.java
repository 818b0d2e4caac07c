package stubserver;

import com.google.gson.JsonObject;

/** Sign-in by password or OTP, sign-up and profile. Field names follow LoginRequest and ABLoginResponse. */
final class AccountCalls {
    static void register() {
        State st = StubServer.state;
        StubServer.on("app/appLogin", (body, rest) -> {
            JsonObject u = st.usersByMobile.get(StubServer.str(body, "mobile"));
            if (u == null || u.get("password").getAsString().isEmpty() || !u.get("password").getAsString().equals(StubServer.str(body, "LoginPassword")))
                return StubServer.fail("Invalid mobile number or password");
            return login(u);
        });
        StubServer.on("app/sendOtp", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            st.newOtp(mobile);
            JsonObject o = StubServer.ok("OTP sent to " + mobile);
            o.addProperty("isNewUser", st.usersByMobile.containsKey(mobile) ? "0" : "1");
            o.addProperty("mobile", mobile);
            return o;
        });
        StubServer.on("app/resendOtp", (body, rest) -> {
            String mobile = StubServer.str(body, "mobile");
            if (mobile == null) return StubServer.fail("Enter a valid mobile number");
            st.newOtp(mobile);
            return StubServer.ok("OTP sent to " + mobile);
        });
        StubServer.on("app/SignIn", AccountCalls::signInWithOtp);
        StubServer.on("app/getOTP", (body, rest) -> "verifyAccount".equals(StubServer.str(body, "method")) ? verifyAccount(body) : signInWithOtp(body, rest));
        StubServer.on("app/SignUp", (body, rest) -> {
            String mobile = StubServer.str(body, "Reg_Mobile", "mobile");
            if (mobile == null || !mobile.matches("\\d{10}")) return StubServer.fail("Enter a valid mobile number");
            if (st.usersByMobile.containsKey(mobile)) return StubServer.fail("Mobile number already registered");
            JsonObject o = login(newUser(mobile, String.valueOf(StubServer.str(body, "Reg_LoginPassword", "password")),
                    String.valueOf(StubServer.str(body, "Reg_FName", "name")), String.valueOf(StubServer.str(body, "Reg_EmailID", "email"))));
            // ABRegisterFragment confirms the new account's mobile with an OTP (getOTP, method verifyAccount).
            st.newOtp(mobile);
            o.addProperty("required", "otp");
            return o;
        });
        // ABRegisterFragment completes a new account: key, fullName, EmailID, gender.
        StubServer.on("app/saveProfile", (body, rest) -> {
            JsonObject u = user(body);
            if (u == null) return StubServer.fail("Please login");
            String name = StubServer.str(body, "fullName"), email = StubServer.str(body, "EmailID");
            if (name == null || name.trim().isEmpty()) return StubServer.fail("Enter your name");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.fail("Enter a valid e-mail address");
            u.addProperty("name", name.trim());
            u.addProperty("email", email);
            if (StubServer.str(body, "gender") != null) u.addProperty("gender", StubServer.str(body, "gender"));
            JsonObject o = login(u);
            o.addProperty("message", "Profile saved");
            return o;
        });
        StubServer.on("app/GetProfile", (body, rest) -> {
            JsonObject u = user(body);
            if (u == null) return StubServer.fail("Please login");
            JsonObject a = new JsonObject();
            a.addProperty("firstName", u.get("name").getAsString());
            a.addProperty("phone", u.get("mobile").getAsString());
            a.addProperty("emailId", u.get("email").getAsString());
            a.addProperty("isPrimeMember", PrimeCalls.isMember(u) ? "1" : "0");
            if (PrimeCalls.isMember(u)) a.addProperty("primeExpiryDate", u.get("primeValidTill").getAsString());
            for (String[] f : new String[][]{{"gender", "gender"}, {"dob", "DOB"}, {"upiId", "upiId"}})
                if (u.has(f[0])) a.add(f[1], u.get(f[0]));
            JsonObject o = StubServer.ok("Profile");
            o.add("account", a);
            return o;
        });
    }

    static JsonObject signInWithOtp(JsonObject body, String[] rest) {
        State st = StubServer.state;
        String mobile = StubServer.str(body, "mobile");
        String otp = StubServer.str(body, "otp", "data");
        if (otp == null || !otp.equals(st.otps.get(mobile))) return StubServer.fail("Invalid OTP");
        st.otps.remove(mobile);
        JsonObject u = st.usersByMobile.get(mobile);
        if (u == null) {
            // A new mobile gets its account here; saveProfile then fills in its name and e-mail.
            u = newUser(mobile, "", "", "");
            // A friend's referral code (ABLoginFragment sends the one typed): getReferralStats counts these.
            if (StubServer.str(body, "referralCode") != null) u.addProperty("referredBy", StubServer.str(body, "referralCode"));
            JsonObject o = login(u);
            o.addProperty("isNewUser", "1");
            return o;
        }
        return login(u);
    }

    /**
     * getOTP with method verifyAccount (ABLoginFragment, ABRegisterFragment, ABForgotFragment): the OTP
     * sent to the account's mobile, or to the number UpdateMobile gave it, confirms that number.
     */
    static JsonObject verifyAccount(JsonObject body) {
        State st = StubServer.state;
        JsonObject u = user(body);
        if (u == null) return StubServer.fail("Please login");
        String mobile = StubServer.str(body, "mobile") != null ? StubServer.str(body, "mobile") : u.get("mobile").getAsString();
        String otp = StubServer.str(body, "data", "otp");
        if (otp == null || !otp.equals(st.otps.get(mobile))) return StubServer.fail("Invalid OTP");
        if (st.usersByMobile.containsKey(mobile) && st.usersByMobile.get(mobile) != u) return StubServer.fail("Mobile number already registered");
        st.otps.remove(mobile);
        changeMobile(u, mobile);
        JsonObject o = login(u);
        o.addProperty("verified", "Y");
        return o;
    }

    static void changeMobile(JsonObject u, String mobile) {
        StubServer.state.usersByMobile.remove(u.get("mobile").getAsString());
        u.addProperty("mobile", mobile);
        StubServer.state.usersByMobile.put(mobile, u);
    }

    static JsonObject login(JsonObject u) {
        JsonObject o = StubServer.ok("Login successful");
        o.addProperty("key", u.get("key").getAsString());
        o.addProperty("name", u.get("name").getAsString());
        o.addProperty("mobile", u.get("mobile").getAsString());
        o.addProperty("wallet_balance", u.get("wallet").getAsString());
        o.addProperty("isNewUser", "0");
        o.addProperty("isPrimeMember", PrimeCalls.isMember(u) ? "1" : "0");
        // "0": the profile is complete; otherwise the app opens the profile form (ABRegisterFragment).
        o.addProperty("update", u.get("name").getAsString().isEmpty() ? "1" : "0");
        return o;
    }

    static JsonObject newUser(String mobile, String password, String name, String email) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("name", name);
        u.addProperty("email", email);
        u.addProperty("wallet", "0");
        u.addProperty("key", "K" + mobile);
        StubServer.state.usersByMobile.put(mobile, u);
        StubServer.state.usersByKey.put("K" + mobile, u);
        return u;
    }

    /** The user a request speaks for, by its key (body field "key"). */
    static JsonObject user(JsonObject body) {
        String key = StubServer.str(body, "key", "loginKey");
        return key == null ? null : StubServer.state.usersByKey.get(key);
    }
}
