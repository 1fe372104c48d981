/*
 * Lays out adapter rows left to right at content offsets and shifts them onto the screen by
 * _scrollX. layoutChildren is the single place where the children change: it recycles the rows
 * that left the screen into a pool kept per view type, adds the missing rows from the adapter,
 * clamps the scroll to the ends of the rows and positions every child. Touch input reaches
 * scrollBy in one of two ways: directly from the GestureDetector's scroll callback, or frame by
 * frame in computeScroll while a Scroller fling runs. Adapter changes and setSelection set
 * _dataChanged and request a layout, and the next layout pass rebuilds every child starting at
 * _firstPosition.
 */
package com.pelmeria.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List that shows its adapter's rows side by side and scrolls them horizontally. Only the rows on
 * screen exist as child views; rows scrolled off are recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter _adapter;
    /**
     * Set by the data observer and by setSelection. The next layoutChildren removes all children,
     * clamps _firstPosition into the adapter's range and clears the flag.
     */
    private boolean _dataChanged;

    /**
     * Adapter position of the first child and the left edge of that child in content pixels, where
     * the content starts at 0 with the first row.
     */
    private int _firstPosition;
    /**
     * _firstLeft - _scrollX is the screen x of the first child. For example, _firstLeft 300 with
     * _scrollX 350 places that child 50 pixels past the left edge.
     */
    private int _firstLeft;
    /**
     * Content pixel at the left edge of the view.
     */
    private int _scrollX;

    private final Scroller _scroller;
    private final GestureDetector _gestureDetector;
    private final int _touchSlop;
    private float _downX;
    private float _downY;
    /**
     * Detached rows keyed by the adapter's item view type. recycle appends to the pool and addRow
     * takes the most recently added view as convertView. setAdapter clears the pool because the
     * types belong to the previous adapter.
     */
    private final SparseArray<List<View>> _recycledViews = new SparseArray<List<View>>();

    private final DataSetObserver _dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Positions and offsets stay as they are, so the list keeps its place while its
            // children are rebuilt.
            _dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Returns to the first row at the left edge.
            _dataChanged = true;
            _firstPosition = 0;
            _firstLeft = 0;
            _scrollX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _scroller = new Scroller(context);
        _gestureDetector = new GestureDetector(context, new GestureListener());
        // How far a finger must move before onInterceptTouchEvent takes the gesture from the
        // children.
        _touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return _adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (_adapter != null) {
            // The old adapter's changes would otherwise keep triggering layouts here.
            _adapter.unregisterDataSetObserver(_dataSetObserver);
        }
        _adapter = adapter;
        if (_adapter != null) {
            _adapter.registerDataSetObserver(_dataSetObserver);
        }
        _recycledViews.clear();
        // Reuses the invalidation reset, so a new adapter starts at row 0 with no scroll.
        _dataSetObserver.onInvalidated();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the row at the given position to the left edge.
     */
    @Override
    public void setSelection(int position) {
        _dataChanged = true;
        // With _firstLeft equal to _scrollX, this row's left edge lands on the view's left edge.
        // layoutChildren clamps a position past the last row to count - 1 and may then move the
        // scroll if the rows would end short of the right edge.
        _firstPosition = Math.max(0, position);
        _firstLeft = _scrollX;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width always fills the spec; only the height depends on the rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight(this, _adapter, heightMeasureSpec));
    }

    /**
     * Height of a view that shows its adapter's rows side by side, as the spec gives it; without a
     * fixed height, as high as its first row. The cover flow gallery measures itself this way too.
     */
    public static int measureHeight(ViewGroup view, Adapter adapter, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For EXACTLY the spec size is used unchanged. Otherwise the first row decides: a row 120
        // high with padding 8 and 8 gives 136, so AT_MOST 100 yields 100 and UNSPECIFIED yields
        // 136.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int rowHeight = 0;
            if (view.getChildCount() > 0) {
                rowHeight = view.getChildAt(0).getMeasuredHeight();
            } else if (adapter != null && adapter.getCount() > 0) {
                // This row is only measured, never added as a child.
                View row = adapter.getView(0, null, view);
                measureRow(row, 0);
                rowHeight = row.getMeasuredHeight();
            }
            rowHeight += view.getPaddingTop() + view.getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(rowHeight, height) : rowHeight;
        }
        return height;
    }

    /**
     * Measures a row for the given height (0: any height).
     */
    public static void measureRow(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // An adapter's view may come without layout params. The default is stored on the view so
        // that addViewInLayout receives the same params later.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
        // A negative width such as MATCH_PARENT also falls to UNSPECIFIED, so such a row takes its
        // natural width.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        // A limit of 0 or below, for example before the first layout when getHeight is 0, leaves
        // the height unspecified. MATCH_PARENT fills the limit exactly and WRAP_CONTENT stays
        // within it.
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height,
                    params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only scrollBy uses layoutChildren's clamp result; it is ignored here.
        layoutChildren();
    }

    /**
     * Drops the rows scrolled off screen, adds the rows scrolled onto it, keeps the scroll position
     * within the rows and places the children.
     */
    private boolean layoutChildren() {
        if (_adapter == null) {
            removeAllViewsInLayout();
            return false;
        }
        int count = _adapter.getCount();
        if (_dataChanged) {
            // The rows may have changed type, so the old children are not reused.
            removeAllViewsInLayout();
            // With count 0 this gives max(0, -1) = 0.
            _firstPosition = Math.max(0, Math.min(_firstPosition, count - 1));
            _dataChanged = false;
        }
        int width = getWidth();

        // Removes children from the left while their right edge is at or before the view's left
        // edge. recycle runs before _firstPosition++ because it looks up the child's type using
        // _firstPosition + index.
        while (getChildCount() > 0 && _firstLeft + getChildAt(0).getMeasuredWidth() - _scrollX <= 0) {
            _firstLeft += getChildAt(0).getMeasuredWidth();
            recycle(0);
            _firstPosition++;
        }
        // Content x just past the last child.
        int contentRight = _firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            contentRight += getChildAt(i).getMeasuredWidth();
        }
        // Removes children from the right while their left edge is at or beyond the view's right
        // edge.
        while (getChildCount() > 0 && contentRight - getChildAt(getChildCount() - 1).getMeasuredWidth() - _scrollX >= width) {
            contentRight -= getChildAt(getChildCount() - 1).getMeasuredWidth();
            recycle(getChildCount() - 1);
        }
        if (getChildCount() == 0) {
            contentRight = _firstLeft;
        }

        boolean clamped = false;
        // A clamp in the first pass moves _scrollX and can open a gap on the other side, which the
        // second pass fills. Example with width 500 and rows 200 wide, no children, rows 8 and 9
        // of 10, _firstLeft 1600 and _scrollX 1700: adding rows 8 and 9 gives contentRight 2000,
        // and the end clamp sets _scrollX to 1500. In pass two, 1600 - 1500 > 0, so row 7 is added
        // at _firstLeft 1400.
        for (int pass = 0; pass < 2; pass++) {
            while (contentRight - _scrollX < width && _firstPosition + getChildCount() < count) {
                // Appends at the end, since the new child's index equals the current child count.
                contentRight += addRow(_firstPosition + getChildCount(), getChildCount());
            }
            while (_firstLeft - _scrollX > 0 && _firstPosition > 0) {
                _firstPosition--;
                // Inserts at index 0 and moves the first child's offset left by the new row's
                // width.
                _firstLeft -= addRow(_firstPosition, 0);
            }
            // The end of the rows stops at the right edge, their start at the left edge.
            if (_firstPosition + getChildCount() == count && contentRight - _scrollX < width) {
                // Rows narrower than the view make this negative. The start clamp below runs
                // afterwards and wins: with content 0..300 and width 500, -200 becomes 0.
                _scrollX = contentRight - width;
                clamped = true;
            }
            if (_firstPosition == 0 && _firstLeft > _scrollX) {
                _scrollX = _firstLeft;
                clamped = true;
            }
        }

        // Children sit side by side from the first child's screen x, all at the top padding.
        int x = _firstLeft - _scrollX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
        // True when either end of the rows stopped the scroll.
        return clamped;
    }

    /**
     * Adds the row at the given position as child at the given index and returns its width.
     */
    private int addRow(int position, int index) {
        int type = _adapter.getItemViewType(position);
        List<View> recycled = _recycledViews.get(type);
        View convertView = (recycled != null && !recycled.isEmpty()) ? recycled.remove(recycled.size() - 1) : null;
        View view = _adapter.getView(position, convertView, this);
        // Rows are measured against the inner height, so MATCH_PARENT rows fill it.
        measureRow(view, getHeight() - getPaddingTop() - getPaddingBottom());
        // Adding with preventRequestLayout true avoids scheduling another layout from inside this
        // one.
        addViewInLayout(view, index, view.getLayoutParams(), true);
        return view.getMeasuredWidth();
    }

    private void recycle(int index) {
        View view = getChildAt(index);
        // The type is read from this child's current position, so callers must not change
        // _firstPosition first. Negative types are not pooled.
        int type = _adapter.getItemViewType(_firstPosition + index);
        removeViewInLayout(view);
        if (type >= 0) {
            List<View> recycled = _recycledViews.get(type);
            if (recycled == null) {
                recycled = new ArrayList<View>();
                _recycledViews.put(type, recycled);
            }
            recycled.add(view);
        }
    }

    private void scrollBy(int dx) {
        _scrollX += dx;
        // An end reached during a fling stops the Scroller, so computeScroll stops posting frames.
        if (layoutChildren()) {
            _scroller.forceFinished(true);
        }
    }

    @Override
    public void computeScroll() {
        if (_scroller.computeScrollOffset()) {
            // Applies the Scroller's movement since the last frame, then posts another frame while
            // the fling runs.
            scrollBy(_scroller.getCurrX() - _scrollX);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _downX = event.getX();
                _downY = event.getY();
                // The detector needs the down event; once this view intercepts, the moves that
                // follow reach it through onTouchEvent.
                _gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - _downX);
                // Takes the gesture only for mostly horizontal motion beyond the slop. With a slop
                // of 16, a move of 20 across and 10 down is taken, while 20 across and 30 down is
                // not.
                if (dx > _touchSlop && dx > Math.abs(event.getY() - _downY)) {
                    // From here on the rows scroll, and the views around the list keep out.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any event other than a down is claimed even when the detector ignores it, so the rest of
        // the gesture stays here. A down is claimed through onDown's true.
        return _gestureDetector.onTouchEvent(event) || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling.
            _scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is the previous x minus the new x, so a finger moving left raises _scrollX
            // and shows rows further right.
            scrollBy(Math.round(distanceX));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a leftward fling scrolls toward later rows. The
            // bounds are wide, so the ends are enforced by scrollBy's clamp rather than by the
            // Scroller.
            _scroller.fling(_scrollX, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The tap is matched by x only. A child's position is _firstPosition plus its index.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    int position = _firstPosition + i;
                    performItemClick(child, position, _adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }
}
