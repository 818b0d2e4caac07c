/*
 * Holds a read-only balance, show and title. show and balance are strings, so callers compare or
 * parse the text and must handle null.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class Promotional implements Serializable {
    private String balance;
    private String show;
    private String title;

    public String getBalance() {
        return balance;
    }

    public String getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
