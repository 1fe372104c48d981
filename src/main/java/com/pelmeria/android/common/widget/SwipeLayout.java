/*
 * Places the children in one horizontal strip of equal-width columns and scrolls that strip. The
 * number of columns is the view width divided by a minimum child width, at least one; onMeasure
 * and getChildWidth both derive the child width from it. A drag starts in onInterceptTouchEvent
 * once a move passes the touch slop and is mostly horizontal, or in onTouchEvent when a touch
 * reaches this view directly. It ends in endDrag, which picks a column and hands it to
 * snapToScreen, and a Scroller then animates there through computeScroll. Layout reports changes
 * in the column count and the child count to the listeners.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, as many per screen as fit at a minimum child width, and lets the
 * user swipe between them; a swipe always comes to rest with a child at the left edge.
 */
public class SwipeLayout extends ViewGroup {

    /**
     * Told the horizontal scroll position, in pixels, whenever it or the number of children changes.
     */
    public interface OnScrollListener {
        void onScrolled(SwipeLayout view, int position);
    }

    /**
     * Told when the number of children that fit on one screen changes, e.g. on rotation.
     */
    public interface OnChildrenPerScreenChangedListener {
        void onChildrenPerScreenChanged(int newValue);
    }

    private static final int MIN_CHILD_WIDTH_DP = 400;
    private static final int SNAP_DURATION = 300;

    private final int _minChildWidth;
    private final int _touchSlop;
    private final int _minFlingVelocity;
    private final Scroller _scroller;
    /**
     * Created on the first tracked event and released at the end of each drag.
     */
    private VelocityTracker _velocityTracker;

    /**
     * Index of the child at the left edge after the last snap; layout scrolls back to it.
     */
    private int _currentScreen;
    private boolean _dragging;
    private float _downX;
    private float _downY;
    private float _lastX;

    private int _notifiedChildrenPerScreen;
    /**
     * Starts at -1 so the first layout always reports the scroll position, even with no children.
     */
    private int _notifiedChildCount = -1;
    private OnScrollListener _onScrollListener;
    private OnChildrenPerScreenChangedListener _onChildrenPerScreenChangedListener;

    public SwipeLayout(Context context) {
        super(context);
        _minChildWidth = Math.round(MIN_CHILD_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        _touchSlop = configuration.getScaledTouchSlop();
        _minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        _scroller = new Scroller(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        _onScrollListener = onScrollListener;
    }

    public void setOnChildrenPerScreenChangedListener(OnChildrenPerScreenChangedListener listener) {
        _onChildrenPerScreenChangedListener = listener;
    }

    /**
     * How many children one screen shows. Before the first layout it is worked out from the
     * display width.
     */
    public int getMaxChildrenPerScreen() {
        int width = getWidth();
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // E.g. at density 2 the minimum child width is 800 px, so a 1080 px width holds one child
        // and a 2000 px width holds two.
        return Math.max(1, width / _minChildWidth);
    }

    public int getChildWidth() {
        int width = getWidth();
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // E.g. a width of 1999 px with two children per screen gives 999 px children, leaving one
        // pixel unused.
        return width / getMaxChildrenPerScreen();
    }

    /**
     * Scrolls so that the last child is at the right edge.
     */
    public void scrollToRightMostScreen() {
        // When all the children fit on one screen the target is negative, and snapToScreen clamps
        // it to 0.
        snapToScreen(getChildCount() - getMaxChildrenPerScreen(), true);
    }

    /**
     * Scrolls so that the child at the given position is at the left edge, as far as the children
     * reach.
     */
    public void snapToScreen(int screen, boolean animated) {
        // Clamped so the last screenful stays full; e.g. with 5 children and 2 per screen, the
        // largest index is 3.
        _currentScreen = Math.max(0, Math.min(screen, getChildCount() - getMaxChildrenPerScreen()));
        int targetX = _currentScreen * getChildWidth();
        if (getWidth() == 0) {
            // Not laid out yet; onLayout scrolls there.
            return;
        }
        if (!_scroller.isFinished()) {
            _scroller.abortAnimation();
        }
        if (animated) {
            _scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, SNAP_DURATION);
            postInvalidateOnAnimation();
        } else {
            scrollTo(targetX, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Uses the same per-screen count as getMaxChildrenPerScreen, taken from the measured
        // width; every child gets exactly that width and the full height.
        int childWidth = width / Math.max(1, width / _minChildWidth);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = getChildWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at multiples of the child width starting from 0; the scroll position,
            // not the layout, decides which of them show.
            child.layout(i * childWidth, 0, (i + 1) * childWidth, b - t);
        }

        // Re-applies the current screen after size changes, e.g. rotation, but never while a drag
        // or snap is moving the view.
        if (!_dragging && _scroller.isFinished()) {
            snapToScreen(_currentScreen, false);
        }

        int childrenPerScreen = getMaxChildrenPerScreen();
        // Not reported while empty, so the first report comes once children exist.
        if (childrenPerScreen != _notifiedChildrenPerScreen && getChildCount() > 0) {
            _notifiedChildrenPerScreen = childrenPerScreen;
            if (_onChildrenPerScreenChangedListener != null) {
                // Posted, since the listener adds children, which must not happen during layout.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the count again when the post runs, so the listener gets the
                        // latest value.
                        _onChildrenPerScreenChangedListener.onChildrenPerScreenChanged(getMaxChildrenPerScreen());
                    }
                });
            }
        }
        if (getChildCount() != _notifiedChildCount) {
            _notifiedChildCount = getChildCount();
            // A change in child count is also reported through the scroll listener, with the
            // position unchanged.
            notifyScrolled();
        }
    }

    @Override
    public void computeScroll() {
        if (_scroller.computeScrollOffset()) {
            scrollTo(_scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScrolled();
    }

    private void notifyScrolled() {
        if (_onScrollListener != null) {
            _onScrollListener.onScrolled(this, getScrollX());
        }
    }

    private boolean canSwipe() {
        return getChildCount() > getMaxChildrenPerScreen();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _downX = _lastX = event.getX();
                _downY = event.getY();
                // A touch during the snap animation catches the children where they are.
                _dragging = !_scroller.isFinished();
                _scroller.abortAnimation();
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - _downX);
                float dy = Math.abs(event.getY() - _downY);
                // Takes over only when swiping can change anything, and only for horizontal
                // movement beyond the slop; vertical moves stay with the children.
                if (!_dragging && canSwipe() && dx > _touchSlop && dx > dy) {
                    _dragging = true;
                    // Resets the reference point so the strip does not jump by the slop distance
                    // on the first move.
                    _lastX = event.getX();
                }
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (_dragging) {
                    endDrag(0);
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return _dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _downX = _lastX = event.getX();
                _downY = event.getY();
                _scroller.abortAnimation();
                // A touch that reaches this view directly starts a drag at once if there is
                // anything to swipe; otherwise returning false lets the gesture go elsewhere.
                _dragging = canSwipe();
                if (!_dragging) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (_dragging) {
                    // The furthest scroll is the strip width less the view width; e.g. 5 children
                    // of 540 px in a 1080 px view allow 1620 px.
                    int maxScroll = Math.max(0, getChildCount() * getChildWidth() - getWidth());
                    int x = Math.round(getScrollX() + _lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                    _lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (_dragging) {
                    _velocityTracker.computeCurrentVelocity(1000);
                    endDrag(_velocityTracker.getXVelocity());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (_dragging) {
                    endDrag(0);
                }
                break;
        }
        return true;
    }

    /**
     * Snaps to the nearest child, or on a fling to the next one in its direction.
     */
    private void endDrag(float velocityX) {
        _dragging = false;
        int childWidth = getChildWidth();
        // Without a fling, rounds to the nearest child; e.g. a scroll of 800 with 540 px children
        // gives 1.48, so child 1.
        int screen = Math.round((float) getScrollX() / childWidth);
        if (Math.abs(velocityX) > _minFlingVelocity) {
            // A leftward fling (negative velocity) goes to the child after the one at the left
            // edge, and a rightward fling to that child itself; e.g. a scroll of 600 with 540 px
            // children gives 2 or 1.
            screen = velocityX < 0 ? getScrollX() / childWidth + 1 : getScrollX() / childWidth;
        }
        if (_velocityTracker != null) {
            _velocityTracker.recycle();
            _velocityTracker = null;
        }
        snapToScreen(screen, true);
    }

    private void trackVelocity(MotionEvent event) {
        if (_velocityTracker == null) {
            _velocityTracker = VelocityTracker.obtain();
        }
        _velocityTracker.addMovement(event);
    }
}
