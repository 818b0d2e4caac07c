/*
 * Unit tests for card validation. CardNumberTextWatcher.isValid combines a length check with the
 * Luhn checksum, except for the "607" number, which passes without either. CardType maps the
 * "5018" prefix to MAESTRO, which accepts 16 to 19 digits. CreditCard.isValid also rejects an
 * expiry month that is past or out of range.
 */
package com.zensavel.mobile.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardNumberTextWatcherTest {
    @Test
    public void aCardNumberIsValidWhenItsLengthAndLuhnCheckPass() {
        // Luhn for 4111111111111111: the leading 4 doubled is 8, seven other doubled 1s give 14,
        // and eight undoubled 1s give 8. The total is 30, a multiple of 10. A final 2 makes it 31,
        // and 12 digits fail on length.
        assertTrue(new CardNumberTextWatcher("4111111111111111").isValid());
        assertFalse(new CardNumberTextWatcher("4111111111111112").isValid());
        assertFalse(new CardNumberTextWatcher("411111111111").isValid());
    }

    @Test
    public void rupayNumbersPassWithoutTheLengthOrLuhnCheck() {
        assertTrue(new CardNumberTextWatcher("6071234").isValid());
    }

    @Test
    public void maestroTakesSixteenToNineteenDigits() {
        assertTrue(CardType.fromCardNumber("5018") == CardType.MAESTRO);
        // 5018 followed by 13 zeros is 17 digits, which is inside the range; 5018 followed by 11
        // zeros is 15 digits, which is outside it.
        assertTrue(new CardNumberTextWatcher("50180000000000000").isValidLength());
        assertFalse(new CardNumberTextWatcher("501800000000000").isValidLength());
    }

    @Test
    public void aCardPastItsExpiryMonthIsNotValid() {
        // 1/20 is already past, month 13 is out of range, and 12/2099 is in the future.
        assertFalse(new CreditCard("4111111111111111", 1, 20, "123", "").isValid());
        assertFalse(new CreditCard("4111111111111111", 13, 2099, "123", "").isValid());
        assertTrue(new CreditCard("4111111111111111", 12, 2099, "123", "").isValid());
    }
}
