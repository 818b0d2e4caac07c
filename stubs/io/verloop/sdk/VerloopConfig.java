// Stand-in for the Verloop chat SDK's config (shrunk setter names as the code calls them): holds the values set.
package io.verloop.sdk;

import java.util.HashMap;
import java.util.Map;

public class VerloopConfig {
    public enum Scope {
        USER, ROOM
    }

    public final String clientId;
    public final String userId;
    public String fcmToken, email, name, phone;
    public final Map<String, String> userFields = new HashMap<>();
    public final Map<String, String> roomFields = new HashMap<>();

    public VerloopConfig(String clientId, String userId) {
        this.clientId = clientId;
        this.userId = userId;
    }

    /** setFcmToken */
    public void h(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    /** setUserEmail */
    public void i(String email) {
        this.email = email;
    }

    /** setUserName */
    public void k(String name) {
        this.name = name;
    }

    /** setUserPhone */
    public void l(String phone) {
        this.phone = phone;
    }

    /** putCustomField */
    public void f(String key, String value, Scope scope) {
        (scope == Scope.USER ? userFields : roomFields).put(key, value);
    }
}
