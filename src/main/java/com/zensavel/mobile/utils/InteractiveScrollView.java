/*
 * ScrollView that reports reaching its bottom or top edge to optional listeners. On each scroll
 * change it compares the visible bottom with the last child's bottom and calls the matching
 * listener. A listener therefore fires again on every scroll event while the view stays at that
 * edge.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {

    OnBottomReachedListener bottomReachedListener;
    OnTopReachedListener topReachedListener;

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return bottomReachedListener;
    }

    public OnTopReachedListener getOnTopReachedListener() {
        return topReachedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        View view =  getChildAt(getChildCount() - 1);
        // Gap between the child's bottom and the visible bottom (height plus scroll offset). It is
        // 0 when fully scrolled down, for example a child bottom of 2000 with height 800 and
        // scrollY 1200.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        if (diff == 0 && bottomReachedListener != null) {
            bottomReachedListener.onBottomReached();
        } else if (getScrollY() == 0) {
            if (topReachedListener != null) {
                topReachedListener.onTopReached();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnBottomReachedListener(
            OnBottomReachedListener onBottomReachedListener) {
        this.bottomReachedListener = onBottomReachedListener;
    }

    public void setOnTopReachedListener(
            OnTopReachedListener onTopReachedListener) {
        this.topReachedListener = onTopReachedListener;
    }

    /*
     * The listener interfaces.
     */
    public interface OnBottomReachedListener {
        public void onBottomReached();
    }

    public interface OnTopReachedListener {
        public void onTopReached();
    }

	public InteractiveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractiveScrollView(Context context) {
		super(context);
	}
}
