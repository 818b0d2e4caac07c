// Stand-in for the crystal range seek bar: a View holding a range and its selection.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    public static final int DATA_TYPE_LONG = 0, DATA_TYPE_DOUBLE = 1, DATA_TYPE_INTEGER = 2, DATA_TYPE_FLOAT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0, maxValue = 100, minStartValue = 0, maxStartValue = 100, steps = 0;
    private float selectedMin = 0, selectedMax = 100;
    private int dataType = DATA_TYPE_INTEGER;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // Only the View's own attributes reach the superclass; the seek bar's XML attributes
        // (colors, thumbs, starting values) are ignored here, unlike the library, which reads them
        // when it is built.
        super(context, attrs);
        setMinimumHeight(48);
    }

    public CrystalRangeSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public CrystalRangeSeekbar setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    /** The start values, kept inside the range, become the selection. */
    public void apply() {
        selectedMin = clamp(minStartValue);
        selectedMax = Math.max(selectedMin, clamp(maxStartValue));
        notifyListener();
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    public Number getSelectedMinValue() {
        return typed(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return typed(selectedMax);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private Number typed(float value) {
        switch (dataType) {
            case DATA_TYPE_LONG:
                return (long) value;
            case DATA_TYPE_DOUBLE:
                return (double) value;
            case DATA_TYPE_FLOAT:
                return value;
            default:
                return (int) value;
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float radius() {
        return Math.max(4, getHeight() / 4f);
    }

    private float xOf(float value) {
        float range = maxValue - minValue;
        float fraction = range == 0 ? 0 : (value - minValue) / range;
        return radius() + fraction * (getWidth() - 2 * radius());
    }

    private float valueAt(float x) {
        float width = getWidth() - 2 * radius();
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - radius()) / width));
        float value = minValue + fraction * (maxValue - minValue);
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * steps;
        }
        return clamp(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float value = valueAt(event.getX());
            if (Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) && value <= selectedMax) {
                selectedMin = value;
            } else {
                selectedMax = Math.max(value, selectedMin);
            }
            notifyListener();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(isEnabled() ? Color.rgb(220, 99, 91) : Color.GRAY);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, radius(), paint);
        canvas.drawCircle(xOf(selectedMax), y, radius(), paint);
    }
}
