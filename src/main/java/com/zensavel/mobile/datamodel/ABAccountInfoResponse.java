/*
 * Read-only account response that pairs a status string with a nested UserInfo holding account id,
 * email, mobile and name, all Serializable so the response can travel between components.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABAccountInfoResponse implements Serializable {
    private String status;
    private UserInfo userInfo;

    public String getStatus() {
        return status;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Static, so it can be created without an outer response instance; getUserInfo returns null
     * when no user block was set.
     */
    public static class UserInfo implements Serializable {
        private String accountId;
        private String email;
        private String mobile;
        private String name;

        public String getAccountId() {
            return accountId;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }
    }
}
