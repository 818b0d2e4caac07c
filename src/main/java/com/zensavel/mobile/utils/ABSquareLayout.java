/*
 * Measures a LinearLayout as a square by using its width limit for both sides.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that is as high as it is wide. */
public class ABSquareLayout extends LinearLayout {

    public ABSquareLayout(Context context) {
        super(context);
    }

    public ABSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so an exact width of 300 px measures as 300
        // by 300, and the height the parent offered is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
