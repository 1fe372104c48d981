package com.pelmeria.android.common.widget.coverflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import com.pelmeria.android.common.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery that centres the selected item and shows its neighbours beside it. Items are assumed to
 * be of equal width. A drag or fling always comes to rest with an item in the centre; a tap
 * reports a click and brings the tapped item to the centre.
 */
public class CoverFlowGallery extends CoverFlowAdapterView<SpinnerAdapter> implements GestureDetector.OnGestureListener {

	/**
	 * Milliseconds.
	 */
	private static final int DEFAULT_ANIMATION_DURATION = 400;

	private SpinnerAdapter _adapter;
	private boolean _dataChanged;

	/**
	 * Scroll position in items: the item at this position is centred, and fractions lie between
	 * two items.
	 */
	private float _offset;
	private int _itemWidth;
	private int _firstPosition;
	private int _animationDuration = DEFAULT_ANIMATION_DURATION;

	private final Scroller _scroller;
	private final GestureDetector _gestureDetector;
	private final List<View> _recycledViews = new ArrayList<View>();

	private final DataSetObserver _dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mItemCount = _adapter.getCount();
			// Keeps the offset within the new item range; with no items it becomes 0.
			_offset = Math.max(0, Math.min(_offset, mItemCount - 1));
			updateSelectedPosition();
			// Makes the next layout treat the old children as convert views only.
			_dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public CoverFlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_scroller = new Scroller(context);
		_gestureDetector = new GestureDetector(context, this);
		// With long press off, a held finger still ends in onSingleTapUp.
		_gestureDetector.setIsLongpressEnabled(false);
		// Lets getChildDrawingOrder draw the centred item on top.
		setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * Duration of the move to the centre, in milliseconds; a negative value keeps the default.
	 */
	public void setAnimationDuration(int animationDurationMillis) {
		_animationDuration = animationDurationMillis >= 0 ? animationDurationMillis : DEFAULT_ANIMATION_DURATION;
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return _adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (_adapter != null) {
			_adapter.unregisterDataSetObserver(_dataSetObserver);
		}
		_adapter = adapter;
		// Views of the old adapter are not offered to the new one as convert views.
		_recycledViews.clear();
		_offset = 0;
		mItemCount = 0;
		if (_adapter != null) {
			_adapter.registerDataSetObserver(_dataSetObserver);
			mItemCount = _adapter.getCount();
		}
		updateSelectedPosition();
		_dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		int index = mSelectedPosition - _firstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	@Override
	public void setSelection(int position) {
		setSelection(position, false);
	}

	public void setSelection(int position, boolean animate) {
		if (position < 0 || position >= mItemCount) {
			return;
		}
		// Animating needs the item width, which stays 0 until the first layout. Before that, the
		// gallery jumps.
		if (animate && _itemWidth > 0) {
			scrollToPosition(position);
		} else {
			// Stops a running scroll so computeScroll does not overwrite the new offset.
			_scroller.forceFinished(true);
			_offset = position;
			updateSelectedPosition();
			requestLayout();
		}
	}

	/**
	 * Moves the next item to the centre; false at the last item.
	 */
	boolean moveNext() {
		if (mItemCount > 0 && mSelectedPosition < mItemCount - 1) {
			setSelection(mSelectedPosition + 1, true);
			return true;
		}
		return false;
	}

	/**
	 * Moves the previous item to the centre; false at the first item.
	 */
	boolean movePrevious() {
		if (mItemCount > 0 && mSelectedPosition > 0) {
			setSelection(mSelectedPosition - 1, true);
			return true;
		}
		return false;
	}

	/**
	 * Called when a touch ends; brings the nearest item to the centre unless a fling does.
	 */
	void onUp() {
		if (_scroller.isFinished() && mItemCount > 0) {
			// For example, an offset of 2.6 brings item 3 to the centre.
			scrollToPosition(Math.round(_offset));
		}
	}

	private void scrollToPosition(int position) {
		// The scroller works in pixels: offset 2.5 with 200 px items starts at 500.
		int startX = Math.round(_offset * _itemWidth);
		_scroller.startScroll(startX, 0, position * _itemWidth - startX, 0, _animationDuration);
		postInvalidateOnAnimation();
	}

	private void updateSelectedPosition() {
		// Clamped to a valid position; INVALID_POSITION when there are no items.
		mSelectedPosition = mItemCount > 0 ? Math.max(0, Math.min(Math.round(_offset), mItemCount - 1)) : INVALID_POSITION;
	}

	@Override
	public void computeScroll() {
		if (_itemWidth > 0 && _scroller.computeScrollOffset()) {
			_offset = (float) _scroller.getCurrX() / _itemWidth;
			updateSelectedPosition();
			layoutChildren();
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), HorizontalListView.measureHeight(this, _adapter, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutChildren();
	}

	/**
	 * Keeps a child for every item on screen, reusing the children of the last pass by position.
	 */
	private void layoutChildren() {
		// Keyed by adapter position, so a child that stays on screen is reused as it is.
		SparseArray<View> oldChildren = new SparseArray<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldChildren.put(_firstPosition + i, getChildAt(i));
		}
		// Every child is detached here. Those still on screen are attached again, and the rest are
		// recycled at the end.
		detachAllViewsFromParent();
		if (_dataChanged) {
			// The items may have changed, so the old children are only reused as convert views.
			recycle(oldChildren);
			oldChildren.clear();
			_dataChanged = false;
		}

		if (_adapter != null && mItemCount > 0) {
			int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			// The width is measured once from a single item and then used for all items. The
			// measured view goes to the recycle list for reuse.
			if (_itemWidth == 0) {
				View view = obtainView(Math.round(_offset), innerHeight);
				// At least 1, since the width is used as a divisor.
				_itemWidth = Math.max(1, view.getMeasuredWidth());
				_recycledViews.add(view);
			}

			float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
			// One extra item on each side. With centerX 500, 200 px items and offset 3, this gives
			// floor(0.5) - 1 = -1, which clamps to 0, and ceil(5.5) + 1 = 7.
			int first = Math.max(0, (int) Math.floor(_offset - centerX / _itemWidth) - 1);
			int last = Math.min(mItemCount - 1, (int) Math.ceil(_offset + centerX / _itemWidth) + 1);
			// A child's index is its position minus _firstPosition; getSelectedView, the drawing
			// order and taps rely on this.
			_firstPosition = first;
			for (int position = first; position <= last; position++) {
				View child = oldChildren.get(position);
				if (child != null) {
					oldChildren.remove(position);
					attachViewToParent(child, -1, child.getLayoutParams());
				} else {
					child = obtainView(position, innerHeight);
					addViewInLayout(child, -1, child.getLayoutParams(), true);
				}
				// The item's centre lies at centerX + (position - offset) * itemWidth. Position 4
				// at offset 3.5 is centred 100 px right of the middle with 200 px items.
				int left = Math.round(centerX + (position - _offset) * _itemWidth - child.getMeasuredWidth() / 2f);
				int top = getPaddingTop() + (innerHeight - child.getMeasuredHeight()) / 2;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
		}
		// Children that left the visible range go to the recycle list.
		recycle(oldChildren);
		invalidate();
	}

	private void recycle(SparseArray<View> detachedViews) {
		for (int i = 0; i < detachedViews.size(); i++) {
			View view = detachedViews.valueAt(i);
			removeDetachedView(view, false);
			_recycledViews.add(view);
		}
	}

	private View obtainView(int position, int height) {
		View convertView = _recycledViews.isEmpty() ? null : _recycledViews.remove(_recycledViews.size() - 1);
		View view = _adapter.getView(position, convertView, this);
		HorizontalListView.measureRow(view, height);
		return view;
	}

	/**
	 * The centred item is drawn last, over its neighbours.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Example with 5 children and the selected one at index 1: the order is 0, 2, 3, 4, 1.
		int selectedIndex = mSelectedPosition - _firstPosition;
		if (selectedIndex < 0 || selectedIndex >= childCount) {
			return i;
		}
		if (i == childCount - 1) {
			return selectedIndex;
		}
		return i >= selectedIndex ? i + 1 : i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = _gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Runs after the detector, so a fling started in onFling keeps the scroller busy and
			// onUp leaves it alone.
			onUp();
		}
		// Claims every event after DOWN, so UP and CANCEL reach onUp even when the detector
		// ignores them.
		return handled || action != MotionEvent.ACTION_DOWN;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch stops a running scroll, holding the items where they are.
		_scroller.forceFinished(true);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			// Only x is tested, so a tap above or below an item still hits it.
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				int position = _firstPosition + i;
				// The click is reported before the move, while the centred item is still the old one.
				performItemClick(child, position, _adapter.getItemId(position));
				setSelection(position, true);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (_itemWidth == 0) {
			return false;
		}
		if (getParent() != null) {
			// Keeps a parent such as SwipeLayout from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A positive distanceX, from a finger moving left, moves toward later items. The offset
		// stays between the first and last item.
		_offset = Math.max(0, Math.min(_offset + distanceX / _itemWidth, mItemCount - 1));
		updateSelectedPosition();
		layoutChildren();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (_itemWidth == 0) {
			return false;
		}
		int startX = Math.round(_offset * _itemWidth);
		// The velocity is negated because the scroll position moves against the finger. The range
		// runs from the first to the last item's pixel position.
		_scroller.fling(startX, 0, (int) -velocityX, 0, 0, (mItemCount - 1) * _itemWidth, 0, 0);
		// The fling ends on the item nearest to where it would stop.
		_scroller.setFinalX(Math.round((float) _scroller.getFinalX() / _itemWidth) * _itemWidth);
		postInvalidateOnAnimation();
		return true;
	}
}
