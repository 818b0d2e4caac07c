/*
 * View that draws one dashed line through its middle, either horizontal or vertical. The
 * constructor reads color, dash width, dash gap, line width and orientation from the DividerView
 * styleable by index, with defaults. It builds one paint that onDraw uses.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zensavel.mobile.Styleable;
import com.app.abhibus.R;

public class XDottedLineView extends View {

    /**
     * Non-final and not assigned here, so it holds 0; orientation values are compared against it.
     */
    public static int HORIZONTAL_ORIENTATION;
    private Paint paint;
    private int orientation;

    public XDottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int dashWidth = 0;
        int dashGap = 0;
        int lineWidth = 0;
        int lineColor = 0;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleable.DividerView, 0, 0);

        try {
            // Indexes 0 to 4 are color, dash width, dash gap, line width and orientation. The
            // defaults are 5, 5 and 3 px and the searchBackGround color. The one-argument
            // constructor passes null attributes, so all defaults apply.
            dashWidth = typedArray.getDimensionPixelSize(1, 5);
            dashGap = typedArray.getDimensionPixelSize(2, 5);
            lineWidth = typedArray.getDimensionPixelSize(3, 3);
            lineColor = typedArray.getColor(0, getResources().getColor(R.color.searchBackGround));
            orientation = typedArray.getInt(4, HORIZONTAL_ORIENTATION);
        } finally {
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // DashPathEffect draws the first interval and skips the second, so segments alternate
        // dashGap px drawn and dashWidth px skipped.
        paint.setPathEffect(new DashPathEffect(new float[]{dashGap, dashWidth}, 0));
    }

    public XDottedLineView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation other than HORIZONTAL_ORIENTATION draws a vertical line through the
        // horizontal center.
        if (orientation == HORIZONTAL_ORIENTATION) {
            float center = getHeight() * 0.5f;
            canvas.drawLine(0, center, getWidth(), center, paint);
        } else {
            float center = getWidth() * 0.5f;
            canvas.drawLine(center, 0, center, getHeight(), paint);
        }
    }

}
