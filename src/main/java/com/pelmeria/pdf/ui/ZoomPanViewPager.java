/*
 * Extends ViewPager so that a ZoomPanLayout page keeps horizontal drags while it can still pan,
 * and turns single taps that no child consumed into performClick calls. onInterceptTouchEvent
 * clears a pending-click flag and feeds each event to a GestureDetector whose tap callback sets
 * the flag. dispatchTouchEvent then clicks on ACTION_UP when nothing handled the event.
 */
package com.pelmeria.pdf.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ZoomPanViewPager extends ViewPager
{
    private static final String LOG_TAG = "Pdf";
    private static final boolean LOG_DEBUG = false;

    private GestureDetector _gestureDetector;
    private boolean _hasPendingClick;

    public ZoomPanViewPager(final Context context)
    {
        super(context);

        init(context);
    }

    public ZoomPanViewPager(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    private void init(final Context context)
    {
        _gestureDetector = new GestureDetector(context, new BookGestureListener());
    }

    @Override
    protected boolean canScroll(final View v, final boolean checkV, final int dx, final int x, final int y)
    {
        boolean canScroll;

        final boolean isPanLayout = v instanceof ZoomPanLayout;
        if (!isPanLayout)
        {
            canScroll = super.canScroll(v, checkV, dx, x, y);
        }
        else
        {
            final ZoomPanLayout layout = (ZoomPanLayout) v;
            // A positive dx means the finger moves right, which needs the content to pan left, so
            // the direction is negated.
            canScroll = layout.canScrollHorizontallyCompat(-dx);
        }

        return canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev)
    {
        boolean handled = super.dispatchTouchEvent(ev);

        // The click fires only when no view consumed the event, so taps a page handles do not also
        // click the pager.
        if (!handled)
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_UP:
                    if (_hasPendingClick)
                    {
                        performClick(ev);
                    }
                    break;
            }
        }

        return handled;
    }

    /**
     * Subclasses may override this to receive the tap's event; the default ignores it.
     */
    protected void performClick(final MotionEvent event)
    {
        performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        // Cleared on each intercepted event, so only a tap detected during the current gesture can
        // click.
        _hasPendingClick = false;

        _gestureDetector.onTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }

    private class BookGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(final MotionEvent e)
        {
            _hasPendingClick = true;
            return true;
        }
    }
}
