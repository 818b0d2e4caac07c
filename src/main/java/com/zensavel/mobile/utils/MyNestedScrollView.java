/*
 * NestedScrollView that leaves mostly sideways drags to its children. From each ACTION_DOWN it
 * sums absolute horizontal and vertical movement and does not intercept while the horizontal sum
 * is larger. Otherwise it intercepts when NestedScrollView would or when exactly two pointers are
 * down.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private float totalDeltaY, totalDeltaX;
    private float lastX, lastY;


    private void init(Context context) {
        ViewConfiguration.get(context).getScaledEdgeSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float rawX = event.getX();
        float rawY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = totalDeltaX = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // The totals add up from the last ACTION_DOWN. After a drag of 10 px right and 3
                // px down, moves are not intercepted until vertical travel overtakes horizontal.
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // mostly horizontal movement is left to the children
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }


        boolean superResult = super.onInterceptTouchEvent(event);
        int pointerCount = event.getPointerCount();
        // Once past the horizontal check, an event with two pointers is taken by this view.
        boolean booleanResult = superResult || pointerCount == 2;

        return booleanResult;
    }

}
