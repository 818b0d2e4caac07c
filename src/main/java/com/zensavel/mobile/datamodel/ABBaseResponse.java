/*
 * Smallest response shape: one message string, null when absent.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABBaseResponse implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
