/*
 * Re-exports two styleable arrays from the resource R class as constants in this package; the
 * class holds only constants and cannot be instantiated.
 */
package com.zensavel.mobile;

import com.app.abhibus.R;

/**
 * The attribute arrays of the app's custom views, read by index: MaxHeightScrollView 0 maxHeight;
 * DividerView (XDottedLineView) 0 colour, 1 dash width, 2 gap, 3 line width, 4 orientation.
 */
public final class Styleable {
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int[] DividerView = R.styleable.DividerView;

    private Styleable() {
    }
}
