/*
 * Gives a TextView the app font, picked from the text style set before the constructor finishes. A
 * style set later is not read again here.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the app's font: Roboto-Bold for a bold text style, else Roboto-Regular. */
public class ABCustomTextView extends AppCompatTextView {

    public ABCustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public ABCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ABCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // In the layout editor preview the default face stays.
        if (isInEditMode())
            return;
        // A missing typeface is treated as NORMAL; otherwise its style, bold or italic included,
        // is passed on.
        Typeface current = getTypeface();
        setTypeface(FontUtils.getTypeface(context, (current == null) ? Typeface.NORMAL : current.getStyle()));
    }
}
