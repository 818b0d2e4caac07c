/*
 * Exposes the SingleDateAndTimePicker styleable array as a public constant in this package, and
 * the private constructor keeps the holder from being instantiated.
 */
package com.zensavel.mobile;

import com.app.abhibus.R;

/**
 * The attribute array of SingleDateAndTimePicker, read by index: 0 curved, 1 cyclic, 2 display
 * days, 3 display days of month, 4 display hours, 5 display minutes, 6 display month, 7 display
 * month numbers, 8 display years, 9 must be on future, 10 selected text colour, 11 selector
 * colour, 12 selector height, 13 text colour, 14 text size, 15 today text, 16 visible item count.
 */
public final class PickerAttributes {
    public static final int[] SingleDateAndTimePicker = R.styleable.SingleDateAndTimePicker;

    private PickerAttributes() {
    }
}
