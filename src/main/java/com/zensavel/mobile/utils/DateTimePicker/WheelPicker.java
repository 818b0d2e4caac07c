/*
 * Keeps the wheel in three positions. scrollPosition is the fractional index drawn at the centre,
 * currentItemPosition is where the wheel last settled, and selectedItemPosition is the last item
 * reported. Touch moves scrollPosition, and a release starts a Scroller animation toward a rounded
 * target. computeScroll follows that animation frame by frame and ends in selectItem, which sets
 * all three positions and calls the subclass hooks. Subclasses supply items through createItems,
 * date labels through formatItem and starting values through onInit and getDefaultItem.
 * updateAdapter must run after any change that createItems depends on.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The base wheel of the date and time pickers: a vertical list of items drawn around the centre
 * line, the centre item in the selected colour. A drag turns the wheel, a release (with some
 * fling) settles it on the nearest item and reports that item through onItemSelected and
 * onIndexChanged. Cyclic wheels wrap around; curved wheels shrink and fade the items away from
 * the centre. getSelectedItemPosition stays -1 until an item has been selected.
 */
public abstract class WheelPicker<V> extends View {

    protected Adapter<V> adapter = new Adapter<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private Locale customLocale;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF212121;
    private int itemTextSize;
    private int visibleItemCount = 7;
    private boolean cyclic;
    private boolean curved;
    /**
     * The value -1 means nothing has been reported yet. The constructor only moves
     * currentItemPosition, so the first selection is always reported, even at the same index.
     */
    private int selectedItemPosition = -1;
    private int currentItemPosition = 0;
    /** The (fractional) item index at the centre line while the wheel turns. */
    private float scrollPosition = 0;
    private float lastTouchY;
    /**
     * On a cyclic wheel this can be negative or past the last item; computeScroll wraps it before
     * selecting.
     */
    private int targetPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemTextSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // onInit runs before updateAdapter so subclass bounds and steps shape the first item list.
        // Subclass field initializers have not run yet at this point.
        onInit();
        updateAdapter();
        // The default label is looked up by value, and if it is missing the wheel starts at index
        // 0. For an hour wheel at 14:xx, "14:00" sits at index 14.
        int defaultIndex = adapter.getData().indexOf(getDefaultItem());
        if (defaultIndex >= 0) {
            currentItemPosition = defaultIndex;
            scrollPosition = defaultIndex;
        }
    }

    protected void onInit() {
    }

    protected abstract V getDefaultItem();

    /**
     * Without an override the list is empty, so nothing is drawn and touches are refused.
     */
    protected List<V> createItems() {
        return createMonthItems();
    }

    protected List<V> createMonthItems() {
        return new ArrayList<>();
    }

    protected void clearItems() {
        adapter.getData().clear();
    }

    protected String formatItem(Object item) {
        return String.valueOf(item);
    }

    protected void onItemSelected(int position, V item) {
    }

    protected void onIndexChanged(int index, V item) {
    }

    protected void notifyMonthSelected(int index, V item) {
    }

    /** Rebuilds the items and keeps the current position inside the new list. */
    public void updateAdapter() {
        clearItems();
        adapter.setData(createItems());
        notifyDatasetChanged();
    }

    public void notifyDatasetChanged() {
        int count = adapter.getItemCount();
        // A minute wheel at index 45 that switches to a 15-minute step has 4 items, so it moves to
        // index 3. An empty list leaves it at 0.
        if (currentItemPosition >= count)
            currentItemPosition = Math.max(0, count - 1);
        // A selection of -1 is kept, since -1 is never at or past the count.
        if (selectedItemPosition >= count)
            selectedItemPosition = currentItemPosition;
        // Any unfinished drag fraction is dropped and the wheel snaps to the current item, with no
        // selection reported.
        scrollPosition = currentItemPosition;
        requestLayout();
        invalidate();
    }

    /** The index of the item that shows the date (formatItem of the date), or -1. */
    public int getIndexForDate(Date date) {
        // This works by equal labels, so it only finds an item when V is String and formatItem
        // matches the format createItems uses.
        return adapter.getData().indexOf(formatItem(date));
    }

    public void setDefaultDate(Date date) {
        int index = getIndexForDate(date);
        if (index >= 0)
            scrollTo(index);
    }

    /** Moves the wheel to the item at once; a new position is reported as a selection. */
    public void scrollTo(int itemPosition) {
        if (itemPosition < 0 || itemPosition >= adapter.getItemCount())
            return;
        // A running settle is stopped first. computeScroll returns early on a finished scroller,
        // so that settle's target is never selected and this position wins.
        scroller.forceFinished(true);
        selectItem(itemPosition);
    }

    private void selectItem(int position) {
        // This counts as a change even when only the selection differs, so the first pick at the
        // default index still fires the hooks. Selecting the settled item again fires nothing.
        boolean changed = position != currentItemPosition || selectedItemPosition != position;
        currentItemPosition = position;
        selectedItemPosition = position;
        scrollPosition = position;
        invalidate();
        if (changed) {
            V item = adapter.getItem(position);
            onItemSelected(position, item);
            onIndexChanged(position, item);
        }
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setCustomLocale(Locale locale) {
        customLocale = locale;
    }

    public Locale getCurrentLocale() {
        return (customLocale != null) ? customLocale : Locale.getDefault();
    }

    public String getLocalizedString(int resId) {
        if (customLocale == null)
            return getContext().getString(resId);
        // The configuration is copied so the app's own locale is left alone, and the string is
        // read through a context built for customLocale.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(customLocale);
        return getContext().createConfigurationContext(configuration).getString(resId);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    private int getItemHeight() {
        paint.setTextSize(itemTextSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Rows are 1.6 times the text's line height: an ascent of -20 and a descent of 5 give 25,
        // and so 40 px. This call also resets the paint's text size, which onDraw changes for each
        // row.
        return (int) Math.ceil((metrics.descent - metrics.ascent) * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float maxWidth = 0;
        for (int i = 0; i < adapter.getItemCount(); i++)
            maxWidth = Math.max(maxWidth, paint.measureText(adapter.getItemText(i)));
        // One text size is added to the widest label as side margin. The height shows
        // visibleItemCount rows, and resolveSize lets the parent's spec cap both.
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight() + itemTextSize;
        int height = getItemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter.getItemCount();
        if (count == 0)
            return;
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Rows run from half above to half + 1 below the floor of scrollPosition, so rows partly
        // scrolled in at either edge are drawn. With 7 visible items that is k from -4 to 5, or
        // ten rows.
        int half = visibleItemCount / 2 + 1;
        int base = (int) Math.floor(scrollPosition);
        for (int k = -half; k <= half + 1; k++) {
            int index = base + k;
            // The distance is taken before wrapping, so on a cyclic wheel of 24 items, index -1 is
            // drawn one row above item 0 and labelled as item 23.
            float distance = index - scrollPosition;
            if (cyclic)
                index = ((index % count) + count) % count;
            else if (index < 0 || index >= count)
                continue;
            float scale = 1f;
            // Scale is 1 at the centre and falls to 0 at (visibleItemCount + 1) / 2 rows away.
            // With 7 items, a row 4 away gets cos(pi/2) = 0, so 70% text size and an alpha of 76.
            if (curved)
                scale = (float) Math.max(0, Math.cos(distance * Math.PI / (visibleItemCount + 1)));
            paint.setTextSize(itemTextSize * (curved ? 0.7f + 0.3f * scale : 1f));
            // setColor also resets the alpha to the colour's own, undoing a lower alpha left by
            // the previous curved row. A row within half an item of the centre gets the selected
            // colour.
            paint.setColor(Math.abs(distance) < 0.5f ? selectedItemTextColor : itemTextColor);
            if (curved)
                paint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent shifts the baseline so the middle of the
            // text sits on the row's centre line.
            float y = centerY + distance * itemHeight - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(adapter.getItemText(index), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = adapter.getItemCount();
        if (!isEnabled() || count == 0)
            return false;
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        int itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down moves to earlier items: with 40 px rows, an 80 px drag down lowers
                // scrollPosition by 2.
                scrollPosition -= (event.getY() - lastTouchY) / itemHeight;
                // Non-cyclic wheels stop at the first and last item, while cyclic ones let
                // scrollPosition run past either end.
                if (!cyclic)
                    scrollPosition = Math.max(0, Math.min(count - 1, scrollPosition));
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Velocity is in px per second, and 0.15 s of it, in rows, is added as fling. An
                // upward fling of 2000 px/s with 40 px rows adds 7.5 rows. A cancel gets no fling.
                float fling = (event.getActionMasked() == MotionEvent.ACTION_UP)
                        ? -velocityTracker.getYVelocity() / itemHeight * 0.15f : 0;
                velocityTracker.recycle();
                velocityTracker = null;
                targetPosition = Math.round(scrollPosition + fling);
                if (!cyclic)
                    targetPosition = Math.max(0, Math.min(count - 1, targetPosition));
                int startY = (int) (scrollPosition * itemHeight);
                // The Scroller works in pixels, so positions are scaled by the row height. Every
                // settle takes 250 ms, a plain tap included.
                scroller.startScroll(0, startY, 0, targetPosition * itemHeight - startY, 250);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns at once when nothing is animating, which also keeps the selection below from
        // repeating.
        if (scroller.isFinished())
            return;
        // The frame that reaches the end finishes the scroller inside computeScrollOffset, so that
        // frame goes to the else branch and selects exactly once.
        if (scroller.computeScrollOffset() && !scroller.isFinished()) {
            scrollPosition = scroller.getCurrY() / (float) getItemHeight();
            postInvalidateOnAnimation();
        } else {
            int count = adapter.getItemCount();
            // The target is wrapped into range, so -3 on 24 items selects 21. A non-cyclic target
            // is already clamped, so the wrap leaves it unchanged.
            if (count > 0)
                selectItem(((targetPosition % count) + count) % count);
        }
    }

    /** The wheel's items and their labels. */
    public static class Adapter<V> {
        private List<V> data = new ArrayList<>();

        public List<V> getData() {
            return data;
        }

        public void setData(List<V> data) {
            // The given list is copied, so later changes to the caller's list don't reach the
            // wheel.
            this.data = new ArrayList<>(data);
        }

        public int getItemCount() {
            return data.size();
        }

        public V getItem(int position) {
            // Out-of-range positions give null and then an empty label, which getCurrentHour tests
            // for.
            return (position >= 0 && position < data.size()) ? data.get(position) : null;
        }

        public String getItemText(int position) {
            V item = getItem(position);
            return (item == null) ? "" : String.valueOf(item);
        }
    }
}
