/*
 * Puts a given Typeface on the spanned text both when measuring and when drawing, so widths and
 * glyphs agree. It also fakes any bold or italic the surrounding text asked for that the new face
 * lacks. The family string only goes to TypefaceSpan; drawing uses newType.
 */
package com.zensavel.mobile.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** A TypefaceSpan that draws its text with the given font file's typeface. */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        int oldStyle = (old == null) ? 0 : old.getStyle();
        // Bold or italic asked of the old face and missing in the new one is faked.
        int fake = oldStyle & ~tf.getStyle();
        // For an old BOLD_ITALIC face and a BOLD newType, fake is ITALIC, so only the skew is
        // added.
        if ((fake & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25f);
        paint.setTypeface(tf);
    }
}
