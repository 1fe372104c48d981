/*
 * Hosts a single child that the user can zoom with a pinch, between 1x and 5x, and pan by moving
 * this view's own scroll offset. Every touch goes first to a ScaleGestureDetector and then, unless
 * a pinch is under way, to a GestureDetector. Their listeners write the shared _state field, which
 * decides whether touches are taken from the child. The child is measured at up to _scale times
 * this view's size and centred in that scaled area, so scroll offsets and child offsets share one
 * coordinate space. After a pan ends, a scroller animation stops, or the size changes while idle,
 * onSettle tells a ZoomableView child which rectangle of it is visible.
 */
package com.pelmeria.pdf.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

public class ZoomPanLayout extends ViewGroup
{
    private static final boolean LOG_DEBUG = false;

    private static final String LOG_TAG = "Pdf";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PANNING = 1;
    private static final int STATE_SCALING = 2;
    private static final int STATE_SCROLLING = 3;

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    /**
     * Current zoom factor. onScale clamps it to MIN_SCALE..MAX_SCALE, and it multiplies this
     * view's measured size when the child is measured and placed.
     */
    private float _scale = 1f;
    private GestureDetector _gestureDetector;
    private ScaleGestureDetector _scaleGestureDetector;
    private ViewScroller _viewScroller;

    /**
     * Set to PANNING by onScroll and to SCALING by onScaleBegin. It becomes SCROLLING when the
     * scroller starts and IDLE on up or cancel after a user gesture, or when the scroller stops.
     */
    private int _state = STATE_IDLE;
    private ScrollListener _scrollListener;

    public ZoomPanLayout(final Context context)
    {
        super(context);

        _gestureDetector = new GestureDetector(context, new GestureListener());
        _scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        _viewScroller = new ViewScroller(this);
        _scrollListener = new ScrollListener();
        _viewScroller.setScrollListener(_scrollListener);
    }

    /**
     * Entry point that ZoomPanViewPager and onScroll use to ask whether the content can still pan
     * in a direction.
     */
    public boolean canScrollHorizontallyCompat(int direction)
    {
        return canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollHorizontally(final int direction)
    {
        // getChildView reads child 0, so a child must already be attached and measured.
        final int childWidth = getChildView().getMeasuredWidth();

        boolean canScroll;
        if (direction > 0)
        {
            // Example: width 100, scale 2, child measured 200 gives offset (200-200)/2 = 0. At
            // scrollX 50 the test is 150 < 200, which is true; at scrollX 100 it is 200 < 200,
            // which is false.
            canScroll = (getScrollX() + getMeasuredWidth()) < (getChildOffsetX() + childWidth);
        }
        else
        {
            // Leftward panning is possible only while the scroll position lies right of the
            // child's left edge.
            canScroll = getScrollX() > getChildOffsetX();
        }

        return canScroll;
    }

    @Override
    public void addView(final View child)
    {
        // Each addView overload refuses a second child, because all layout and gesture math reads
        // only child 0.
        if (getChildCount() > 0)
        {
            throw new IllegalStateException("ZoomPanLayout can host only one direct child");
        }

        super.addView(child);
    }

    @Override
    public void addView(final View child, final int index)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException("ZoomPanLayout can host only one direct child");
        }

        super.addView(child, index);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException("ZoomPanLayout can host only one direct child");
        }

        super.addView(child, params);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException("ZoomPanLayout can host only one direct child");
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // super.onMeasure must run first, because measureChild reads this view's measured size to
        // size the child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        if (childCount > 0)
        {
            final View child = getChildAt(0);
            measureChild(child);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        final View child = getChildView();
        if (child != null)
        {
            final int x = getChildOffsetX();
            final int y = getChildOffsetY();

            // The child sits at the centring offset, so a child narrower or shorter than the
            // scaled area stays centred.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private int getChildOffsetX()
    {
        final View child = getChildView();
        // Example: width 100 at scale 1.5 gives 150; with a child measured at 120 the offset is
        // (150-120)/2 = 15.
        return (int) ((getMeasuredWidth() * _scale - child.getMeasuredWidth()) / 2f);
    }

    private int getChildOffsetY()
    {
        final View child = getChildView();
        return (int) ((getMeasuredHeight() * _scale - child.getMeasuredHeight()) / 2f);
    }

    private void measureChild(final View child)
    {
        final int w = (int) (getMeasuredWidth() * _scale);
        final int h = (int) (getMeasuredHeight() * _scale);
        // With AT_MOST the child may come out smaller than the scaled area, and the offsets above
        // then centre it.
        final int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero old size means the first layout, which is skipped. A resize during a gesture or
        // animation is also skipped, because those paths call onSettle when they end. The call is
        // posted so it runs on a later pass of the UI message loop rather than inside the size
        // change.
        if (oldw != 0 && oldh != 0)
        {
            if (_state == STATE_IDLE)
            {
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onSettle();
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        boolean intercept = false;

        // The scale detector sees every event, so a pinch can begin at any time. The gesture
        // detector is skipped while scaling so that a pinch is not also read as a pan.
        _scaleGestureDetector.onTouchEvent(ev);

        if (_state != STATE_SCALING)
        {
            _gestureDetector.onTouchEvent(ev);
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Once a pan or pinch has started, further down and move events are taken from the
                // child.
                if (_state == STATE_SCALING || _state == STATE_PANNING)
                {
                    intercept = true;
                }
                break;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev)
    {
        boolean handled;

        _scaleGestureDetector.onTouchEvent(ev);

        handled = false;
        if (_state != STATE_SCALING)
        {
            handled = _gestureDetector.onTouchEvent(ev);
        }

        // Captured before the switch, because the up branch resets _state.
        boolean isUserInteraction = _state == STATE_SCALING || _state == STATE_PANNING;

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
                if (isUserInteraction)
                {
                    _state = STATE_IDLE;
                    onSettle();
                }

                // When the gesture detector did not consume the up event (onFling returns true
                // when it fires), the view snaps back inside the scaled bounds.
                if (!handled)
                {
                    snapToPage();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isUserInteraction)
                {
                    _state = STATE_IDLE;
                }
                break;
        }

        return handled;
    }

    private View getChildView()
    {
        return getChildAt(0);
    }

    /**
     * Scrolls the view back when the offset lies outside 0..size*_scale-size on either axis. The
     * bounds come from the scaled view size, not the child size. Example: width 100, scale 2,
     * scrollX 130 gives rightDiff (100+130)-200 = 30, so dx = -30 and the view ends at scrollX
     * 100. scrollX -20 gives leftDiff 20, so dx = 20.
     */
    private void snapToPage()
    {
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();

        int dx = 0;
        int dy = 0;

        final int leftDiff = -scrollX;
        final int topDiff = -scrollY;
        final int rightDiff = (getWidth() + scrollX) - (int) (getWidth() * _scale);
        final int bottomDiff = (getHeight() + scrollY) - (int) (getHeight() * _scale);

        if (leftDiff > 0)
        {
            dx = leftDiff;
        }
        else if (rightDiff > 0)
        {
            dx = -rightDiff;
        }

        if (topDiff > 0)
        {
            dy = topDiff;
        }
        else if (bottomDiff > 0)
        {
            dy = -bottomDiff;
        }

        // The scroller is started only when an edge has been passed.
        if (dx != 0 || dy != 0)
        {
            startScroll(scrollX, scrollY, dx, dy);
        }
    }

    private void startScroll(final int startX, final int startY, final int dx, final int dy)
    {
        _viewScroller.startScroll(startX, startY, dx, dy);
    }

    /**
     * Converts the scroll position to child coordinates by subtracting the child's offset, then
     * extends it by this view's size. Example: offset (0,0), scroll (50,0), size 100x200 yields
     * (50,0,150,200). Only ZoomableView children are told.
     */
    private void onSettle()
    {
        final View child = getChildView();

        if (child != null && (child instanceof ZoomableView))
        {
            final int x = getChildOffsetX();
            final int y = getChildOffsetY();
            final int left = getScrollX() - x;
            final int top = getScrollY() - y;
            final int right = left + getMeasuredWidth();
            final int bottom = top + getMeasuredHeight();

            ((ZoomableView) child).onZoomTo(left, top, right, bottom);
        }
    }

    private class GestureListener implements GestureDetector.OnGestureListener
    {
        @Override
        public boolean onDown(final MotionEvent e)
        {
            // Any new touch stops a running scroll or fling animation.
            _viewScroller.stop();
            return true;
        }

        @Override
        public void onShowPress(final MotionEvent e)
        {
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY)
        {
            _state = STATE_PANNING;

            // At 1x, vertical movement is dropped, and so is horizontal movement past the child's
            // edge. Above 1x, panning is not clamped here; snapToPage restores the bounds on
            // release.
            if (_scale == 1f)
            {
                distanceY = 0;
            }

            if (distanceX != 0)
            {
                // A positive distanceX means the finger moved left and the content scrolls right,
                // which is direction +1.
                if (!canScrollHorizontallyCompat(distanceX > 0 ? 1 : -1))
                {
                    if (_scale == 1f)
                    {
                        distanceX = 0;
                    }
                }
            }

            if (distanceX != 0 || distanceY != 0)
            {
                scrollBy((int) distanceX, (int) distanceY);
            }

            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e)
        {
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY)
        {
            final View child = getChildView();

            final int startX = getScrollX();
            final int startY = getScrollY();
            // The fling range is the child's layout rectangle. A fling runs only when the current
            // scroll lies strictly inside that range on both axes; otherwise the view snaps. For
            // example, with a child exactly as tall as this view, minY = maxY = 0, so it always
            // snaps.
            final int minX = child.getLeft();
            final int minY = child.getTop();
            final int maxX = child.getRight() - getWidth();
            final int maxY = child.getBottom() - getHeight();

            // Velocities are negated because the scroll offset moves opposite to the finger.
            final int vx = -(int) velocityX;
            final int vy = -(int) velocityY;

            if ((startX > minX && startX < maxX) && (startY > minY && startY < maxY))
            {
                _viewScroller.fling(startX, startY, vx, vy, minX, maxX, minY, maxY);
            }
            else
            {
                snapToPage();
            }
            return true;
        }
    }

    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        /**
         * Scale captured in onScaleBegin; each onScale multiplies it by the detector's factor.
         */
        private float _initialScale;

        @Override
        public boolean onScale(final ScaleGestureDetector detector)
        {
            // Example: initial scale 4 with factor 1.5 gives 6, which is clamped to 5.
            final float scale = Math.min(Math.max(_initialScale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);

            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            // The focus point is taken in content coordinates, and scrolling by (ratio-1) times it
            // keeps that point under the fingers. Example: focus x 50, scrollX 0, scale 1 to 2
            // gives newX 100 and deltaX 50. Content point 100 then shows at screen x 50.
            final float dx = detector.getFocusX() + scrollX;
            final float dy = detector.getFocusY() + scrollY;

            final float ratio = scale / _scale;

            final float newX = dx * ratio;
            final float newY = dy * ratio;

            final int deltaX = (int) (newX - dx);
            final int deltaY = (int) (newY - dy);

            scrollBy(deltaX, deltaY);

            _scale = scale;
            // requestLayout triggers onMeasure and onLayout, so the child is re-measured and
            // re-centred at the new scale.
            requestLayout();

            // Returning false makes the detector keep measuring from the last accepted event, here
            // the pinch start. This makes _initialScale times the factor a total scale rather than
            // a per-event step.
            return false;
        }

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector)
        {
            _state = STATE_SCALING;
            _initialScale = _scale;

            final View view = getChildView();

            if (view instanceof ZoomableView)
            {
                final ZoomableView zoomView = (ZoomableView) view;
                // Lets the child react before the first scale step.
                zoomView.onStartZooming();
            }

            return true;
        }

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector)
        {
        }
    }

    private class ScrollListener implements ViewScroller.ScrollListener
    {
        @Override
        public void onScrollStarted()
        {
            // Marks the view as animating, so onSizeChanged skips its own onSettle.
            _state = STATE_SCROLLING;
        }

        @Override
        public void onScrollStopped()
        {
            _state = STATE_IDLE;
            // Once the animation ends, the child learns its final visible rectangle.
            onSettle();
        }

        @Override
        public void onScrolled(final int scrollX, final int scrollY)
        {
        }
    }
}
