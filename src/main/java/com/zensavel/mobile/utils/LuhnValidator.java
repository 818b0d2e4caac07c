/*
 * Decides whether a card number passes the Luhn checksum, working on the string
 * CardNumberNormalizer.normalize returns and taking every character as a digit by subtracting '0'.
 */
package com.zensavel.mobile.utils;

/** The Luhn (mod 10) check of a card number's digits. */
public class LuhnValidator {

    public static boolean isValid(String cardNumber) {
        String digits = CardNumberNormalizer.normalize(cardNumber);
        // Without this check an empty string would sum to 0 and pass.
        if (digits.isEmpty())
            return false;
        int sum = 0;
        boolean doubled = false;
        // The loop walks from the rightmost digit and doubles every second one. A doubled value
        // above 9 loses 9, which adds its two digits: 8 becomes 16, then 7. For "79927398713" the
        // undoubled digits give 42 and the doubled ones 28, for a total of 70, so the number is
        // valid.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
