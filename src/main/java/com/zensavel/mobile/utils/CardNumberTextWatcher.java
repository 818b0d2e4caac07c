/*
 * Formats a card number while it is typed and checks it. As an InputFilter, filter adds spaces at
 * group boundaries to each edit and rejects edits that make the number too long for its detected
 * type. As a TextWatcher, afterTextChanged then forces spaces to sit only at those boundaries and
 * stores the normalized number that isValidLength and isValid read. A backspace over a group space
 * is passed from filter to afterTextChanged through pendingCursorPosition.
 */
package com.zensavel.mobile.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;

public class CardNumberTextWatcher implements TextWatcher, InputFilter {
    private int pendingCursorPosition = 0;
    private String cardNumber;

    public CardNumberTextWatcher(String cardNumber){
        this.cardNumber = cardNumber;
    }

    /**
     * Indexes of spaces in formatted text: "1234 5678 9012 3456" has them at 4, 9 and 14, while
     * 15-digit types use 4 and 11.
     */
    static final int[] defaultGroupEnds = { 4, 9, 14 };
    static final int[] amexGroupEnds = { 4, 11 };

    public boolean isValidLength() {
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }

        // cardNumber is the constructor value until afterTextChanged replaces it with the
        // normalized text.
        CardType cardType = CardType.fromCardNumber(cardNumber);
        boolean validLength = cardNumber.length() == cardType.numberLength();

        // Maestro passes at any length from 16 to 19, whatever its own length is.
        if(cardType == CardType.MAESTRO && (cardNumber.length() >= 16 && cardNumber.length() <= 19))
            validLength = true;

        return validLength;
    }

    public boolean isValid() {
        // RuPay numbers pass without the length or Luhn checks.
        if(CardType.isRupayCard(cardNumber)){
            return true;
        }
        if(!isValidLength()){
            return false;
        }
        if(!LuhnValidator.isValid(cardNumber)){
            return false;
        }
        return true;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder resultingTxt = new SpannableStringBuilder(dest);

        int[] groupEnds;

        resultingTxt.replace(dstart, dend, source, start, end);

        String cardNumber = CardNumberNormalizer.normalize(resultingTxt.toString());

        if(CardType.fromCardNumber(cardNumber).numberLength() == 15){
            groupEnds = amexGroupEnds;
        }
        else{
            groupEnds = defaultGroupEnds;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);

        int offset = 0;
        dend = dend - dstart;

        int cardTypeLength = CardType.fromCardNumber(cardNumber).numberLength();
        // Returning an empty string drops the edit when the digits would exceed the type's length.
        if(cardNumber.length() > cardTypeLength){
            return "";
        }

        for(int i=0;i<groupEnds.length;i++){
//            adding space automatically when backspace deleting
            if(source.length() == 0 && dstart == groupEnds[i] && dest.charAt(dstart) == ' '){
                pendingCursorPosition = groupEnds[i];
            }

            // True when the edit spans a group end, with offset giving the boundary's place in the
            // source. Typing "5" after "1234" gives offset 0, so a space goes before the 5. Typing
            // "4" after "123" gives offset 1, which equals end, so a space is appended.
            if(dstart-dend <= groupEnds[i] && dstart+end-dend >= groupEnds[i]){
                offset = groupEnds[i]-dstart;
// Adding a space automatically, eg. 4567 -> 4567|  replaced by  4567 |
                if(offset == end){
                    spannableStringBuilder.insert(offset," ");
                    end = end + 1;
                }

// Adding a | automatically here,eg. 4567| 1234 -> 4567 |1234
                else if(offset >= 0 && offset < end && spannableStringBuilder.charAt(offset) != ' '){
                    spannableStringBuilder.insert(offset, " ");
                    end = end + 1;
                }
            }

        }

        return spannableStringBuilder;

    }


    @Override
    public void afterTextChanged(Editable editable) {
        cardNumber = CardNumberNormalizer.normalize(editable.toString());
        CardType cardType = CardType.fromCardNumber(cardNumber);
        int cursorPosition = pendingCursorPosition;
        if (cursorPosition > 1) {
            int delta = cursorPosition - 1;
            // Cleared before the delete, so the watcher call that the delete causes removes
            // nothing more.
            pendingCursorPosition = 0;
            if (cursorPosition > delta) {
                editable.delete(delta, cursorPosition);
            }
        }

        for(int i=0;i<editable.length();i++){
            char c = editable.charAt(i);
            // Spaces are forced at 4 and 11 for 15-digit types and at 4, 9 and 14 for 14- or
            // 16-digit types. Every other space is removed, including all spaces for other
            // lengths, and i steps back after each removal.
            if(((cardType.numberLength() == 15) && (i == 4 || i == 11)) || ((cardType.numberLength() == 16 || cardType.numberLength() == 14) && (i == 4 || i == 9 || i == 14)) ){
                if (c != ' ') {
                    editable.insert(i, " ");
                }
            }else{
                if (c == ' ') {
                    editable.delete(i, i + 1);
                    i--;
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
