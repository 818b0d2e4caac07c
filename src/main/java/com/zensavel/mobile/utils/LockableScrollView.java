/*
 * ScrollView whose scrolling can be switched off with setScrollingEnabled. When disabled, it
 * refuses the ACTION_DOWN that starts a gesture in both intercept and touch handling. Every other
 * action still goes to ScrollView.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    private boolean mScrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN leaves the gesture to the children. From
                // onTouchEvent, it also means this view gets none of that gesture's later events,
                // so it cannot scroll.
                return mScrollingEnabled ? super.onInterceptTouchEvent(ev)
                        : mScrollingEnabled;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return mScrollingEnabled ? super.onTouchEvent(ev)
                        : mScrollingEnabled;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockableScrollView(Context context) {
		super(context);
	}
}
