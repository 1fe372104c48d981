/*
 * Turns vertical drags into pull-down and pull-up callbacks for a list. A GestureDetector delivers
 * onDown and then onScroll events, and onScroll compares the finger's total vertical travel since
 * the down event against pixel thresholds. A downward drag fires onPullDown only when the list
 * cannot scroll further toward its top, and an upward drag fires onPullUp. The _consumed flag,
 * cleared in onDown, limits each touch sequence to one callback.
 */
package com.pelmeria.android.common.pulldown;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.pelmeria.android.common.lists.OverScrollListView;
import com.pelmeria.android.util.DisplayUtil;

/**
 * Gesture listener that detects pull down and pull up gestures on a list and
 * reports them to a {@link PullDownListener}. Each gesture is reported at most
 * once per touch sequence.
 */
public class PullDownGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final static boolean LOG_DEBUG = false;

    private PullDownListener _pullDownListener;

    private ListView _listView;
    /**
     * Set once either callback fires, even if the listener returned false, so later onScroll calls
     * in the same gesture return false.
     */
    private boolean _consumed;
    private int _minScroll;
    private int _minOverScroll;

    public PullDownGestureListener(Context context, ListView listView, PullDownListener pullDownListener) {

        _listView = listView;
        _minScroll = DisplayUtil.dipToPixel(context, 10);
        _minOverScroll = DisplayUtil.dipToPixel(context, 50);

        _pullDownListener = pullDownListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        _consumed = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean canHeaderScroll = false;
        boolean canContentsScroll = false;

        boolean isOverScrollUp = false;

        // Direction -1 asks whether the list can still scroll toward its start; lists that are not
        // an OverScrollListView count as already at the top.
        canContentsScroll = (_listView instanceof OverScrollListView)
                ? ((OverScrollListView) _listView).canScrollVerticallyCompat(-1) : false;

        // Total travel from the down event, negative when dragging up; e.g. y going from 300 to
        // 270 gives -30, which fires onPullUp if _minScroll is under 30 pixels.
        int factor = (int) (e2.getY() - e1.getY());

        boolean isScroll = (-factor > _minScroll) ? true : false;
        isOverScrollUp = (factor > _minOverScroll) ? !canContentsScroll : false;

        boolean consumed = false;
        if (isScroll && !canHeaderScroll && !_consumed) {
            consumed = _pullDownListener.onPullUp();
            _consumed = true;

        } else if (isOverScrollUp && !_consumed) {
            consumed = _pullDownListener.onPullDown();
            _consumed = true;
        }

        return consumed;
    }

}
