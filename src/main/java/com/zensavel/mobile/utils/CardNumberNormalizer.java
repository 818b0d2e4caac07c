/*
 * Turns a null card number into an empty string, which CardType.fromCardNumber then reads as
 * UNKNOWN.
 */
package com.zensavel.mobile.utils;

/** Strips everything but digits from a typed card number: "4111 1111" gives "41111111". */
public class CardNumberNormalizer {

    public static String normalize(String cardNumber) {
        return (cardNumber == null) ? "" : cardNumber.replaceAll("[^0-9]", "");
    }
}
