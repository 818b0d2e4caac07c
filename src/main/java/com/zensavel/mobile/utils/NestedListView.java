/*
 * ListView that sizes itself to its items so it can sit inside a scrolling parent. When the height
 * is not exact, onMeasure builds and measures up to 99 item views from the adapter and adds their
 * heights and dividers.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView {

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int buf_totalHeight = 0;
            ListAdapter listAdapter = getAdapter();
            if (listAdapter != null && !listAdapter.isEmpty()) {
                int buf_itemsHeight = 0;
                int item_num = 0;
                // measure at most 99 items
                for (; item_num < listAdapter.getCount() && item_num < 99; item_num++) {
                    View item = listAdapter.getView(item_num, null, this);
                    if (item instanceof ViewGroup) {
                        item.setLayoutParams(new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    item.measure(widthMeasureSpec, heightMeasureSpec);
                    buf_itemsHeight += item.getMeasuredHeight();
                }
                // Get total height of items and dividers
                buf_totalHeight = buf_itemsHeight + getDividerHeight() * item_num;
            }

            // If limited and the content is taller, keep the available size
            if (!(heightMode == MeasureSpec.AT_MOST && buf_totalHeight > heightSize)) {
                heightSize = buf_totalHeight;
            }
        } else {
            // Exact specs keep ListView's own measured height.
            heightSize = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), heightSize);
    }
	
}
