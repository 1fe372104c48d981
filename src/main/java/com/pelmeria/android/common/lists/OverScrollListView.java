package com.pelmeria.android.common.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that can be pulled a little past its top and bottom, and tells whether it can still
 * scroll, which pull-down gestures on top of it need.
 */
public class OverScrollListView extends ListView {

    /**
     * 50 dp; at density 2.0 that is 100 pixels.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE_DP = 50;

    private int _maxYOverScrollDistance;

    public OverScrollListView(Context context) {
        super(context);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates: at density 1.5 the limit is 75 px, at 1.33 it is 66 (66.5 cut down).
        _maxYOverScrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE_DP * density);
    }

    /**
     * How far, in pixels, the list may be pulled past its ends; 0 turns overscrolling off.
     */
    public void setMaxYOverScrollDistance(int maxYOverScrollDistance) {
        _maxYOverScrollDistance = maxYOverScrollDistance;
    }

    /**
     * True if the list can scroll further in the given direction (negative: up).
     */
    public boolean canScrollVerticallyCompat(int direction) {
        // A positive direction asks about scrolling down.
        return canScrollVertically(direction);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal one passes through. A new limit
        // applies from the next overscroll, without relayout.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, _maxYOverScrollDistance, isTouchEvent);
    }
}
