/*
 * ViewPager that can block swiping entirely or, on the first page, accept a swipe only when the
 * finger goes down at or past a set raw screen X. swipeEnabled and normalSwipe choose the mode,
 * and scrXWidth sets the threshold. edgeSwipe carries the decision made at ACTION_DOWN through the
 * rest of the gesture, and both onInterceptTouchEvent and onTouchEvent read it. All fields start
 * false or zero, so until setSwipeEnabled(true) is called, onTouchEvent never passes events to
 * ViewPager.
 */
package com.dorlato.toolkit.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SmartToolkitSwipeControlledPager extends SmartToolkitPager {
    private double scrXFactor;
    private boolean edgeSwipe;
    private double scrXWidth;
    private boolean normalSwipe;
    private boolean swipeEnabled;

    public final boolean getEdgeSwipe() {
        return this.edgeSwipe;
    }

    public final boolean getNormalSwipe() {
        return this.normalSwipe;
    }

    public final double getScrXFactor() {
        return this.scrXFactor;
    }

    public final double getScrXWidth() {
        return this.scrXWidth;
    }

    public final boolean getSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swipe disabled, normalSwipe still lets the ViewPager intercept, while onTouchEvent
        // below rejects the events.
        if (!this.swipeEnabled && this.normalSwipe) {
            return super.onInterceptTouchEvent(event);
        } else if (!this.swipeEnabled && !this.normalSwipe) {
            return false;
        } else {
            // On the first page a swipe is only tracked when the touch starts at or beyond scrXWidth
            if (this.getCurrentItem() == 0) {
                // edgeSwipe is decided once per gesture, from the raw screen X of the first touch.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Example: with scrXWidth 100, a touch at raw X 40 leaves the first page
                    // unswipeable for this gesture, while a touch at 150 goes on to the ViewPager.
                    if (event.getRawX() >= this.scrXWidth) {
                        this.edgeSwipe = true;
                        return super.onInterceptTouchEvent(event);
                    } else {
                        this.edgeSwipe = false;
                        return false;
                    }
                } else if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // ACTION_UP ends the gesture and clears edgeSwipe.
                    this.edgeSwipe = false;
                    return false;
                } else {
                    return this.edgeSwipe ? super.onInterceptTouchEvent(event) : false;
                }
            } else {
                return super.onInterceptTouchEvent(event);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.swipeEnabled) {
            return false;
        } else if (this.normalSwipe) {
            return super.onTouchEvent(event);
        } else {
            // Without normalSwipe, the first page scrolls only during a gesture that started at or
            // past scrXWidth; every other page scrolls through the superclass.
            return this.getCurrentItem() == 0 ? (this.edgeSwipe ? super.onTouchEvent(event) : false) : super.onTouchEvent(event);
        }
    }

    public final void setEdgeSwipe(final boolean edgeSwipe) {
        this.edgeSwipe = edgeSwipe;
    }

    public final void setNormalSwipe(final boolean normalSwipe) {
        this.normalSwipe = normalSwipe;
    }

    /**
     * Compared against MotionEvent.getRawX, so the value is in screen pixels, not relative to the
     * view.
     */
    public final void setScrXWidth(final double scrXWidth) {
        this.scrXWidth = scrXWidth;
    }

    public final void setSwipeEnabled(final boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public SmartToolkitSwipeControlledPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
