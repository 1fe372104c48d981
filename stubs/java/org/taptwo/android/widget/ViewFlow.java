// Stand-in for org.taptwo.android.widget.ViewFlow (the ViewFlow widget library, which no registry
// serves): a horizontal view flipper over an adapter, one adapter view per screen, with the
// members that the app's subclasses use. Swiping or flinging moves to the next or previous screen;
// only the selected view and sideBuffer views on each side of it are kept as children.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayDeque;

/**
 * Shows the views of an adapter side by side, one screen each, and pages between them.
 */
public class ViewFlow extends AdapterView<Adapter> {
  /**
   * Fling speed, in pixels per second, above which a swipe goes to the next screen.
   */
  private static final int SNAP_VELOCITY = 1000;

  private int _sideBuffer = 1;
  private Adapter _adapter;
  private DataSetObserver _dataSetObserver;

  /** The selected adapter position. */
  private int _currentPosition;

  /** The adapter position of child 0. */
  private int _firstPosition;

  /** The position that a running snap ends on, or INVALID_POSITION. */
  private int _nextPosition = INVALID_POSITION;

  private Scroller _scroller;
  private VelocityTracker _velocityTracker;
  private int _touchSlop;
  private int _maximumVelocity;
  private float _lastMotionX;
  private boolean _dragging;

  public ViewFlow(Context context) {
    super(context);
    init();
  }

  public ViewFlow(Context context, AttributeSet attrs) {
    // This stub does not read the attributes, so the side buffer stays 1; the library's ViewFlow
    // reads its side buffer from a layout attribute.
    super(context, attrs);
    init();
  }

  /**
   * @param sideBuffer the number of views kept on each side of the selected one
   */
  public ViewFlow(Context context, int sideBuffer) {
    super(context);
    _sideBuffer = sideBuffer;
    init();
  }

  private void init() {
    _scroller = new Scroller(getContext());
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    _touchSlop = configuration.getScaledTouchSlop();
    _maximumVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  @Override
  public Adapter getAdapter() {
    return _adapter;
  }

  @Override
  public void setAdapter(Adapter adapter) {
    setAdapter(adapter, 0);
  }

  /**
   * Shows the adapter's views, starting with the one at startingPosition.
   */
  public void setAdapter(Adapter adapter, int startingPosition) {
    if (_adapter != null && _dataSetObserver != null) {
      _adapter.unregisterDataSetObserver(_dataSetObserver);
    }

    _adapter = adapter;
    removeAllViewsInLayout();

    if (_adapter != null) {
      _dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
          refill(true);
        }

        @Override
        public void onInvalidated() {
          refill(true);
        }
      };
      _adapter.registerDataSetObserver(_dataSetObserver);
    }

    _scroller.forceFinished(true);
    _nextPosition = INVALID_POSITION;
    _currentPosition = startingPosition;
    refill(true);
  }

  @Override
  public View getSelectedView() {
    int index = _currentPosition - _firstPosition;

    return (index >= 0 && index < getChildCount()) ? getChildAt(index) : null;
  }

  @Override
  public int getSelectedItemPosition() {
    return _currentPosition;
  }

  /**
   * Jumps to the view at the given position, without animation.
   */
  @Override
  public void setSelection(int position) {
    _scroller.forceFinished(true);
    _nextPosition = INVALID_POSITION;
    _currentPosition = position;
    refill(false);
  }

  /**
   * Makes the children the views of the positions around the selected one. Views that stay in
   * the window are kept, unless refresh asks the adapter for all of them again; views that leave
   * it are handed to the adapter for reuse.
   */
  private void refill(boolean refresh) {
    int count = (_adapter == null) ? 0 : _adapter.getCount();
    _currentPosition = Math.max(0, Math.min(_currentPosition, count - 1));
    int first = Math.max(0, _currentPosition - _sideBuffer);
    int last = Math.min(count - 1, _currentPosition + _sideBuffer);

    SparseArray<View> kept = new SparseArray<View>();
    ArrayDeque<View> recycled = new ArrayDeque<View>();
    for (int i = 0; i < getChildCount(); i++) {
      int position = _firstPosition + i;

      if (position >= first && position <= last) {
        kept.put(position, getChildAt(i));
      } else {
        recycled.add(getChildAt(i));
      }
    }
    removeAllViewsInLayout();

    for (int position = first; position <= last; position++) {
      View view = kept.get(position);

      if (view == null || refresh) {
        view = _adapter.getView(position, view != null ? view : recycled.poll(), this);
      }

      ViewGroup.LayoutParams params = view.getLayoutParams();
      if (params == null) {
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
      addViewInLayout(view, -1, params, true);
    }

    _firstPosition = first;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // This stub measures in any mode, unlike the library's ViewFlow, which throws
    // IllegalStateException unless the width is measured EXACTLY.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
    int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidthSpec, childHeightSpec);
    }
  }

  /**
   * Lays the children out side by side, one screen wide each, and shows the selected one.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;

    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
    }

    if (!_dragging && _scroller.isFinished()) {
      scrollTo((_currentPosition - _firstPosition) * width, 0);
    }
  }

  /**
   * Takes over the touch once it moves sideways by more than the touch slop.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        _lastMotionX = ev.getX();
        _dragging = !_scroller.isFinished();
        break;
      case MotionEvent.ACTION_MOVE:
        if (!_dragging && Math.abs(ev.getX() - _lastMotionX) > _touchSlop) {
          _dragging = true;
          _lastMotionX = ev.getX();
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        _dragging = false;
        break;
    }

    return _dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (getChildCount() == 0) {
      return false;
    }

    if (_velocityTracker == null) {
      _velocityTracker = VelocityTracker.obtain();
    }
    _velocityTracker.addMovement(ev);

    float x = ev.getX();
    int width = getWidth();

    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (!_scroller.isFinished()) {
          _scroller.abortAnimation();
          _dragging = true;
        }
        _lastMotionX = x;
        break;

      case MotionEvent.ACTION_MOVE:
        if (!_dragging && Math.abs(x - _lastMotionX) > _touchSlop) {
          _dragging = true;
          _lastMotionX = x;
        }
        if (_dragging) {
          int maxScroll = (getChildCount() - 1) * width;
          int scrollX = getScrollX() + (int) (_lastMotionX - x);
          scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
          _lastMotionX = x;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (_dragging && width > 0) {
          _velocityTracker.computeCurrentVelocity(1000, _maximumVelocity);
          float velocity = _velocityTracker.getXVelocity();
          int index = (getScrollX() + width / 2) / width;
          int current = _currentPosition - _firstPosition;

          if (ev.getActionMasked() == MotionEvent.ACTION_UP && velocity > SNAP_VELOCITY && current > 0) {
            index = current - 1;
          } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && velocity < -SNAP_VELOCITY && current < getChildCount() - 1) {
            index = current + 1;
          }
          snapToChild(Math.max(0, Math.min(index, getChildCount() - 1)));
        }
        _dragging = false;
        _velocityTracker.recycle();
        _velocityTracker = null;
        break;
    }

    return true;
  }

  /**
   * Scrolls to the given child; when the scroll ends, its position is the selected one.
   */
  private void snapToChild(int index) {
    int dx = index * getWidth() - getScrollX();

    _nextPosition = _firstPosition + index;
    _scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
    invalidate();
  }

  @Override
  public void computeScroll() {
    if (_scroller.computeScrollOffset()) {
      scrollTo(_scroller.getCurrX(), _scroller.getCurrY());
      postInvalidate();
    } else if (_nextPosition != INVALID_POSITION) {
      _currentPosition = _nextPosition;
      _nextPosition = INVALID_POSITION;
      refill(false);
    }
  }
}
