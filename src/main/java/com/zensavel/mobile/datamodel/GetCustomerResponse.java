/*
 * Models a nested customer response: status at the top, then Response with an id and a Juspay part
 * holding client_auth_token. Reaching the token takes
 * getResponse().getJuspay().getClient_auth_token(), and each step returns null if that part was
 * absent.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class GetCustomerResponse implements Serializable {
    private String status;
    private Response response;

    public String getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response implements Serializable {
        private String id;
        private Juspay juspay;

        public String getId() {
            return id;
        }

        public Juspay getJuspay() {
            return juspay;
        }
    }

    public static class Juspay implements Serializable {
        private String client_auth_token;

        public String getClient_auth_token() {
            return client_auth_token;
        }
    }
}
