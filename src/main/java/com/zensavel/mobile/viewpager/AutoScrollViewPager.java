/*
 * Page changes are driven by a main-looper Handler. startAutoScroll posts a delayed message, each
 * message advances one page and reposts itself, and stopAutoScroll removes the pending message.
 * Touch handling pauses and resumes that loop, with isStopByTouch recording that a touch caused
 * the pause. The constructor swaps ViewPager's private scroller for DurationScroller by
 * reflection, so setSwipeScrollDurationFactor only has an effect when that swap succeeded.
 */
package com.zensavel.mobile.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval milliseconds while auto scroll runs.
 * With cycle on, the last page is followed by the first (with border animation, smoothly). A touch
 * pauses the scrolling when stopScrollWhenTouch is set, and lifting the finger resumes it. The
 * swipe duration factor slows (above 1) or speeds up the page change animation.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * This is the only message code used, so removing messages by it clears any pending step.
     */
    private static final int SCROLL_WHAT = 0;

    /**
     * The delay in ms between steps. A changed value applies from the next message sent, since a
     * message already queued keeps its delay.
     */
    private long interval = 1500;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean isBorderAnimation = true;
    /**
     * True between startAutoScroll and stopAutoScroll. dispatchTouchEvent reads it, so a touch on
     * an idle pager does not start scrolling.
     */
    private boolean isAutoScroll = false;
    /**
     * Set only when a touch paused a running scroll, so that lifting the finger restarts it only
     * in that case.
     */
    private boolean isStopByTouch = false;
    /**
     * This stays null when the reflective swap in setViewPagerScroller fails.
     */
    private DurationScroller scroller;

    /**
     * Bound to the main looper, so scrollOnce always runs on the UI thread, whichever thread
     * called startAutoScroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each message advances once and schedules the next one interval later. The handler
            // never reads isAutoScroll, so only stopAutoScroll removing the message ends the loop.
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // sendScrollMessage clears any pending step first, so calling this twice does not double
        // the pace. The first page change comes a full interval later.
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    /**
     * A factor of 2 turns a 600 ms page animation into 1200 ms. With no replaced scroller the
     * value is dropped.
     */
    public void setSwipeScrollDurationFactor(double scrollFactor) {
        if (scroller != null)
            scroller.factor = scrollFactor;
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Clearing before posting keeps at most one step queued at a time.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void setViewPagerScroller() {
        try {
            // mScroller and sInterpolator are ViewPager's private field names. If either is
            // missing from the ViewPager on the classpath, the exception is printed and the stock
            // scroller with its own durations stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reusing ViewPager's own static interpolator means only the duration differs from the
            // stock animation.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Moves one page on; at the last page, to the first when cycling. */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = (adapter == null) ? 0 : adapter.getCount();
        // With no adapter or fewer than two pages the step does nothing, but handleMessage still
        // reposts, so the loop keeps ticking.
        if (count <= 1)
            return;
        int nextItem = getCurrentItem() + 1;
        // With count 3 and current page 2, nextItem 3 is not below 3. With cycling on, the pager
        // jumps to page 0, animated only if isBorderAnimation is set; with cycling off it stays on
        // the last page.
        if (nextItem >= count) {
            if (isCycle)
                setCurrentItem(0, isBorderAnimation);
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index, so multi-touch events compare by action alone.
        int action = ev.getActionMasked();
        if (stopScrollWhenTouch) {
            // DOWN on a running pager pauses it and records why. UP or CANCEL resumes only after
            // such a pause. In all cases the event still goes to ViewPager, so swiping keeps
            // working.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every scroll ViewPager starts through its scroller, whether a swipe settling or
            // setCurrentItem with animation, passes here. The duration is scaled and then
            // truncated to int, e.g. 250 × 1.5 gives 375 ms. A factor of 1 leaves it unchanged.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
