/*
 * View that draws a black dashed line along its top edge when it is at least as wide as tall, or
 * along its left edge otherwise. init builds the paint, dash effect and path once, and onDraw
 * resets and reuses the path on each draw.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class XDashedLineView extends View {

    private Paint paint;
    private PathEffect pathEffect;
    private Path path;

    public XDashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XDashedLineView(Context context) {
        super(context);
        init(context);
    }

    public XDashedLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(50);
        paint.setColor(Color.BLACK);
        path = new Path();
        // Dashes are 20 px drawn and 15 px skipped, repeating from phase 0, with a 50 px stroke.
        pathEffect = new DashPathEffect(new float[]{20, 15, 20, 15}, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(pathEffect);
        int verticalhl = getMeasuredHeight();
        int horizontalhl = getMeasuredWidth();
        path.reset();
        // The stroke is centered on a line at the view's edge (y 0 or x 0), so half of its 50 px
        // width lies outside the bounds.
        if(verticalhl<=horizontalhl){
            path.moveTo(0, 0);
            path.lineTo(horizontalhl, 0);
            canvas.drawPath(path, paint);
        } else{
            path.moveTo(0, 0);
            path.lineTo(0, verticalhl);
            canvas.drawPath(path, paint);
        }
    }
}
