// Stand-in for the Verloop chat SDK's config: holds the values set.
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

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setUserEmail(String email) {
        this.email = email;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public void setUserPhone(String phone) {
        this.phone = phone;
    }

    public void putCustomField(String key, String value, Scope scope) {
        (scope == Scope.USER ? userFields : roomFields).put(key, value);
    }
}
