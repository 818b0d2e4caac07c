/*
 * View that fills a left-pointing triangle in colorCode, light gray by default. Its base runs down
 * the right edge and its tip sits at the middle of the left edge. onDraw rebuilds the path from
 * half the width and height on each draw, so setColorCode takes effect at the next draw.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class TriangleShapedView extends View {
    private int colorCode = Color.LTGRAY;

    public TriangleShapedView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if(isInEditMode()) return;
    }

    public TriangleShapedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if(isInEditMode()) return;
    }

    public TriangleShapedView(Context context) {
        super(context);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halving loses a pixel on odd sizes: a 41 px wide view gives 20, so the base is
        // drawn at x 40.
        int middleHeight = getHeight()/2;
        int middleWidth = getWidth()/2;

        Path trianglePath = buildTrianglePath(middleWidth,middleHeight);
        trianglePath.close();
        Paint colorPaint = new Paint();
        colorPaint.setColor(colorCode);
        colorPaint.setAntiAlias(true);
        canvas.drawPath(trianglePath,colorPaint);

    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int code) {
        this.colorCode = code;
    }

    /**
     * Takes half sizes and doubles them back. For a 40 by 20 view the points are (40,0), (0,10)
     * and (40,20), closed back to (40,0).
     */
    @NonNull
            /**
             * This is being used to plot a triangle
             *
          */
    private Path buildTrianglePath(int width, int height) {
        // Initial position of the draw.
        Path trianglePath = new Path();
        // Set the start position of the draw
        trianglePath.moveTo(width * 2, 0);
        // Define the path to be drawn.
        trianglePath.lineTo(0, height);
        trianglePath.lineTo(width * 2, height * 2);
        trianglePath.lineTo(width * 2, 0);
        return trianglePath;

    }
}
