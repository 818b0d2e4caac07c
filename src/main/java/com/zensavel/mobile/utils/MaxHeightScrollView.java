/*
 * ScrollView capped at a maximum height. The attribute constructors set the cap to the larger of
 * half the screen height and a size from the MaxHeightScrollView styleable. onMeasure limits every
 * measurement to the cap, and setMaxHeight replaces it for the next layout pass.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ScrollView;

import com.zensavel.mobile.Styleable;

public class MaxHeightScrollView extends ScrollView { 
  
    // max height 
	private int maxHeight;
	
    /**
     * Pixel fallback when the layout gives no height.
     */
    private final int defaultMaxHeight = 200; 
  
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
        if (isInEditMode()) return; 
         
        readAttributes(context, attrs); 
    } 
  
    public MaxHeightScrollView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
        if (isInEditMode()) return; 
  
        readAttributes(context, attrs); 
    } 
  
    public MaxHeightScrollView(Context context) { 
        super(context); 
    } 
  
    private void readAttributes(Context context, AttributeSet attrs) { 
  
        if (attrs != null) { 
  
            final TypedArray array = context.obtainStyledAttributes(attrs, Styleable.MaxHeightScrollView); 
            // find the height of the screen 
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenheight = dm.heightPixels;
			// deviceheight/2
			maxHeight = screenheight/2;
			Log.e("SAMPLEAPP", "DEVICE: " + screenheight + " Max: " + maxHeight);
			// check for the found one with the one from design
			int heightFromDesign = array.getDimensionPixelSize(0, defaultMaxHeight);
			Log.e("SAMPLEAPP", " FROM DESIGN Max: " + heightFromDesign);
			if(maxHeight < heightFromDesign) maxHeight = heightFromDesign;
			
			Log.e("SAMPLEAPP", "DEVICE: " + screenheight + " Max: " + maxHeight);

            array.recycle();
        } 
    } 
  
    @Override 
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) { 
        // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the view is at most maxHeight tall
        // whatever height the parent offered.
        final int mh = MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE); 
  
        super.onMeasure(widthMeasureSpec, mh); 
    } 
  
  	public void setMaxHeight(int height) { 
  		this.maxHeight = height; 
  	}
}
