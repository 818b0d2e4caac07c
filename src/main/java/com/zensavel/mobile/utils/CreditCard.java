/*
 * Holds the card fields as typed; only the expiry fields are read here.
 */
package com.zensavel.mobile.utils;

import java.util.Calendar;

/**
 * A card as typed on the payment screen. isValid checks the expiry: a month from 1 to 12 and a
 * month and year (two or four digits) not before the current month.
 */
public class CreditCard {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;
    private final String name;

    public CreditCard(String number, int expMonth, int expYear, String cvc, String name) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
        this.name = name;
    }

    public boolean isValid() {
        if (expMonth < 1 || expMonth > 12)
            return false;
        // Values under 100 get 2000 added, so 30 is compared as 2030, while larger values are used
        // as given.
        int year = (expYear < 100) ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to match expMonth. A card is still valid
        // during its expiry month.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && expMonth >= currentMonth);
    }
}
