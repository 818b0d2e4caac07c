/*
 * GridView that, after setExpanded(true), measures to the full height of all its rows instead of
 * scrolling, so it can sit inside another scroll container; otherwise it measures normally.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class GridScrollView extends GridView {

    boolean expanded = false;


    public GridScrollView(Context context) {
        super(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec. As an AT_MOST bound it
            // lets the grid report its whole content height, which is then written into the layout
            // params.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams itemParam = getLayoutParams();
            itemParam.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public GridScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
