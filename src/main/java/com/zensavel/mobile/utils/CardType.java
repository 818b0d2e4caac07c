/*
 * Matches a card number's digits against each brand's prefix pattern in declaration order, so the
 * first hit wins and overlapping prefixes go to the earlier brand. fromCardNumber strips the
 * number first, so spaces and dashes don't matter. isRupayCard is that same lookup compared with
 * RUPAY.
 */
package com.zensavel.mobile.utils;

import java.util.regex.Pattern;

/**
 * Card brands told apart by the number's prefix, with the digit count each brand uses. name is the
 * brand's display name that callers compare with the card brand strings.
 */
public enum CardType {
    VISA("Visa", "^4\\d*", 16),
    MASTERCARD("MasterCard", "^(5[1-5]|2[2-7])\\d*", 16),
    AMEX("Amex", "^3[47]\\d*", 15),
    DINERS("Diners", "^3(0[0-5]|[689])\\d*", 14),
    /**
     * The lookahead keeps 6521 and 6522 out of DISCOVER, so they reach RUPAY.
     */
    DISCOVER("Discover", "^(6011|65(?!2[12])|64[4-9])\\d*", 16),
    JCB("JCB", "^35\\d*", 16),
    RUPAY("RuPay", "^(60|6521|6522|81|82|508)\\d*", 16),
    /**
     * The bare 6 catches any 6 prefix left after DISCOVER and RUPAY, so 6200 gives MAESTRO.
     */
    MAESTRO("Maestro", "^(5018|5020|5038|5[6-9]|6)\\d*", 19),
    UNKNOWN("Unknown", "\\d*", 16);

    public final String name;
    private final Pattern pattern;
    private final int numberLength;

    CardType(String name, String regex, int numberLength) {
        this.name = name;
        this.pattern = Pattern.compile(regex);
        this.numberLength = numberLength;
    }

    public int numberLength() {
        return numberLength;
    }

    /** The first brand whose prefix matches the digits of the number, else UNKNOWN. */
    public static CardType fromCardNumber(String cardNumber) {
        String digits = CardNumberNormalizer.normalize(cardNumber);
        for (CardType type : values()) {
            // UNKNOWN's pattern accepts any digits, so it is skipped here and only returned after
            // the loop. An empty number matches no prefix and ends there too.
            if (type != UNKNOWN && type.pattern.matcher(digits).matches())
                return type;
        }
        return UNKNOWN;
    }

    public static boolean isRupayCard(String cardNumber) {
        return fromCardNumber(cardNumber) == RUPAY;
    }
}
