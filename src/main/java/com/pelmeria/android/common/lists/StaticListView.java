/*
 * Shows every row of a ListAdapter as a child of a vertical LinearLayout, with no scrolling or
 * view recycling, and keeps its own item-click, long-click and check handling. setAdapter
 * registers an Observer, and each data change rebuilds all rows in reloadViews. The built rows are
 * kept in _itemViews. onTouchEvent maps each touch to an index in that list with pointToPosition,
 * then drives the pressed state, a delayed long-press check and clicks. Listener callbacks receive
 * a DummyAdapterView as their AdapterView argument, so the standard AdapterView listener
 * interfaces can be reused.
 */
package com.pelmeria.android.common.lists;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.pelmeria.android.common.lists.items.SeparatorListItem;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaticListView extends LinearLayout {
	public static final int INVALID_POSITION = -1;

	public static final int CHOICE_MODE_NONE = 0;
	public static final int CHOICE_MODE_SINGLE = 1;
	public static final int CHOICE_MODE_MULTIPLE = 2;

	/**
	 * One of the CHOICE_MODE_ constants; it starts at CHOICE_MODE_NONE because an int field
	 * defaults to 0.
	 */
	private int _choiceMode;
	/**
	 * Index into _itemViews of the row checked in single-choice mode, or INVALID_POSITION when no
	 * row is checked.
	 */
	private int _checkedPosition = INVALID_POSITION;

	/**
	 * _motionY and _motionPosition are recorded on ACTION_DOWN, and the later events of the same
	 * gesture act on them.
	 */
	private int _motionY;
	private int _motionPosition;
	private CheckForLongPress _checkForLongPress;

	private AdapterView.OnItemClickListener _onItemClickListener;
	private AdapterView.OnItemLongClickListener _onItemLongClickListener;

	private Observer _observer;
	private ListAdapter _adapter;
	private DummyAdapterView _dummyAdapterView;
	/**
	 * Holds only the adapter's row views, not the divider ImageViews, so these indices match
	 * adapter positions even though the layout's child indices do not.
	 */
	private List<View> _itemViews;
	private Drawable _divider;

	private Rect _touchFrame;
	private int _touchSlop;

	public StaticListView(Context context) {
		this(context, null);
	}

	public StaticListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		_observer = new Observer(this);
		_touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// Reads the divider from the ListView styleable, falling back to the theme's
		// listViewStyle, so this view picks up the same divider a normal ListView would.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ListView,
				R.attr.listViewStyle,
				0);

		_divider = typedArray.getDrawable(R.styleable.ListView_android_divider);

		typedArray.recycle();

		_dummyAdapterView = new DummyAdapterView(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is reported as consumed, so this view keeps receiving the rest of the
		// gesture after ACTION_DOWN.
		boolean handled = true;

		int x = (int) event.getX();
		int y = (int) event.getY();
		int position = pointToPosition(x, y);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			_motionY = y;
			_motionPosition = position;

			View child = getItemView(position);

			if (child != null && isItemEnabled(position)) {
				child.setPressed(true);

				if (_checkForLongPress == null) {
					_checkForLongPress = new CheckForLongPress();
				}
				// The long press fires after the system timeout unless ACTION_UP or ACTION_CANCEL
				// removes the callback first.
				postDelayed(_checkForLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;

		case MotionEvent.ACTION_UP:

			child = getItemView(_motionPosition);

			if (child != null && isItemEnabled(_motionPosition)) {
				child.setPressed(false);
				// The hold time is measured from the gesture's down time. For example, with a 500
				// ms timeout, a release at 300 ms counts as a click.
				long deltaT = event.getEventTime() - event.getDownTime();

				// A short tap is a click; otherwise the long-press callback has handled it
				if (deltaT < ViewConfiguration.getLongPressTimeout()) {
					Handler handler = getHandler();

					if (handler != null) {
						handler.removeCallbacks(_checkForLongPress);
					}
					performClick(_motionPosition);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:

			child = getItemView(_motionPosition);

			if (child != null && isItemEnabled(_motionPosition)) {
				child.setPressed(false);
			}

			Handler handler = getHandler();

			if (handler != null) {
				handler.removeCallbacks(_checkForLongPress);
			}
			break;

		case MotionEvent.ACTION_MOVE:

			// Only vertical travel is compared with the slop. For example, with a slop of 16 px, a
			// down at y=100 followed by a move to y=120 gives 20 > 16, so the row loses its
			// pressed highlight.
			if (Math.abs(_motionY - y) > _touchSlop) {
				child = getItemView(_motionPosition);

				if (child != null && isItemEnabled(_motionPosition)) {
					child.setPressed(false);
				}
			}
			break;

		default:
		}

		return handled;
	}

	public View getItem(int position) {
		View item = null;

		// Returns null for INVALID_POSITION or for any index at or past the end of the built rows.
		if (position != INVALID_POSITION && position < _itemViews.size()) {
			item = _itemViews.get(position);
		}

		return item;
	}

	public ListAdapter getAdapter() {
		return _adapter;
	}

	/**
	 * The adapter must not be null. The observer moves to the new adapter, and onChanged is called
	 * right away so that the rows are built without waiting for a data change.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (_adapter != null) {
			_adapter.unregisterDataSetObserver(_observer);
		}
		_adapter = adapter;
		adapter.registerDataSetObserver(_observer);
		_observer.onChanged();
	}

	public Drawable getDivider() {
		return _divider;
	}

	public void setDivider(Drawable divider) {
		_divider = divider;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		_onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		_onItemLongClickListener = listener;
	}

	public void setChoiceMode(int choiceMode) {
		_choiceMode = choiceMode;
	}

	/**
	 * In single mode a false value does nothing. A true value unchecks and deactivates the earlier
	 * row before it checks and activates the new one, so at most one row stays marked.
	 */
	public void setItemChecked(int position, boolean value) {
		switch (_choiceMode) {
		case CHOICE_MODE_SINGLE:

			if (value) {
				if (_checkedPosition != INVALID_POSITION && _checkedPosition < _itemViews.size()) {
					View oldChild = _itemViews.get(_checkedPosition);

					if (oldChild instanceof Checkable) {
						Checkable checkable = (Checkable) oldChild;

						checkable.setChecked(false);
					}
					View oldView = _itemViews.get(_checkedPosition);

					setActivated(oldView, false);
				}

				if (position != INVALID_POSITION) {
					View child = _itemViews.get(position);

					if (child instanceof Checkable) {
						Checkable checkable = (Checkable) child;

						checkable.setChecked(value);
					}
					setActivated(child, true);
				}
				_checkedPosition = position;
			}
			break;

		case CHOICE_MODE_MULTIPLE:

			View child = _itemViews.get(position);

			if (child instanceof Checkable) {
				Checkable checkable = (Checkable) child;

				checkable.setChecked(value);
			}
			break;
		}
	}

	public int getCheckedItemPosition() {
		return _choiceMode == CHOICE_MODE_SINGLE ? _checkedPosition : INVALID_POSITION;
	}

	/**
	 * Returns null in CHOICE_MODE_NONE. Otherwise the array has an entry only for rows whose view
	 * implements Checkable.
	 */
	public SparseBooleanArray getCheckedItemPositions() {
		SparseBooleanArray array;

		if (_choiceMode != CHOICE_MODE_NONE) {
			array = new SparseBooleanArray();

			for (int i = 0; i < _itemViews.size(); i++) {
				View view = _itemViews.get(i);

				if (view instanceof Checkable) {
					array.put(i, ((Checkable) view).isChecked());
				}
			}
		} else {
			array = null;
		}
		return array;
	}

	private View getItemView(int position) {
		View item = null;

		if (position != INVALID_POSITION && position < _itemViews.size()) {
			item = _itemViews.get(position);
		}

		return item;
	}

	private boolean isItemEnabled(int position) {
		boolean enabled = false;

		// Relies on an adapter already being set. Any negative position, such as INVALID_POSITION,
		// counts as disabled.
		if (position >= 0) {
			enabled = _adapter.isEnabled(position);
		}

		return enabled;
	}

	/**
	 * Reuses a single Rect across calls. Rows are scanned from last to first and hidden rows are
	 * skipped. The result is an index into _itemViews, so divider views never shift it.
	 */
	private int pointToPosition(int x, int y) {
		Rect frame = _touchFrame;

		if (frame == null) {
			_touchFrame = new Rect();
			frame = _touchFrame;
		}

		final int count = _itemViews.size();

		for (int i = count - 1; i >= 0; i--) {
			View child = _itemViews.get(i);

			if (child.getVisibility() == VISIBLE) {
				child.getHitRect(frame);

				if (frame.contains(x, y)) {
					return i;
				}
			}
		}
		return INVALID_POSITION;
	}

	private void performClick(int position) {
		if (_choiceMode != CHOICE_MODE_NONE) {
			View child = _itemViews.get(position);
			// A Checkable row flips its current state. A row that is not Checkable is always asked
			// to become checked.
			boolean checked = true;

			if (child instanceof Checkable) {
				if (!((Checkable) child).isChecked()) {
					checked = true;
				} else {
					checked = false;
				}
			}
			setItemChecked(position, checked);
		}

		if (_onItemClickListener != null) {
			View view = _itemViews.get(position);

			// The adapter view passed to the listener is the DummyAdapterView, and the id is
			// always 0.
			_onItemClickListener.onItemClick(_dummyAdapterView, view, position, 0);
		}
	}

	private boolean performLongClick(int position) {
		boolean handled = false;

		if (_onItemLongClickListener != null) {
			View view = _itemViews.get(position);

			handled = _onItemLongClickListener.onItemLongClick(_dummyAdapterView, view, position, 0);
		}
		return handled;
	}

	/**
	 * Runs on the view's handler once the long-press timeout has passed, and reads _motionPosition
	 * at that moment.
	 */
	private class CheckForLongPress implements Runnable {
		@Override
		public void run() {
			int motionPosition = _motionPosition;
			View child = getItem(motionPosition);

			if (child != null) {
				int longPressPosition = _motionPosition;
				boolean handled = performLongClick(longPressPosition);

				// The pressed state is cleared only when the listener consumed the long press.
				if (handled) {
					setPressed(false);

					child.setPressed(false);
				}
			}
		}
	}

	private void reloadViews() {
		int oldItemCount;

		if (_itemViews == null) {
			oldItemCount = 0;
		} else {
			oldItemCount = _itemViews.size();
		}
		// Copies the current rows before removeAllViews and the new list replace them.
		List<View> oldViews = new ArrayList<View>(oldItemCount);

		for (int i = 0; i < oldItemCount; i++) {
			oldViews.add(_itemViews.get(i));
		}
		// Previous item views are handed to the adapter as convert views
		Iterator<View> iter = oldViews.iterator();

		removeAllViews();

		_itemViews = new ArrayList<View>();

		int itemCount = _adapter.getCount();
		boolean[] isSeparator = new boolean[itemCount];

		for (int i = 0; i < itemCount; i++) {
			Object item = _adapter.getItem(i);

			isSeparator[i] = item instanceof SeparatorListItem;
		}
		for (int i = 0; i < itemCount; i++) {
			// Old rows are handed back in their earlier order, one per new position. Positions
			// past the old count get null, so the adapter inflates a fresh view.
			View view = iter.hasNext() ? iter.next() : null;
			View itemView = _adapter.getView(i, view, this);

			_itemViews.add(itemView);

			addView(itemView);

			Drawable divider = getDivider();

			if (divider != null && i < itemCount) {
				// A new ImageView that fills the width and stretches the divider is added after
				// each row.
				ImageView separator = new ImageView(getContext());

				separator.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				separator.setImageDrawable(divider);
				separator.setScaleType(ImageView.ScaleType.FIT_XY);

				addView(separator);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActivated(View view, boolean activated) {
		// View.setActivated exists only from Honeycomb on, so older platforms skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setActivated(activated);
		}
	}

	private class Observer extends DataSetObserver {
		StaticListView _listView;

		public Observer(StaticListView listView) {
			_listView = listView;
		}

		/**
		 * Rebuilds every row on each data change.
		 */
		@Override
		public void onChanged() {
			_listView.reloadViews();
		}

		@Override
		public void onInvalidated() {
			// Only the layout's children are removed here.
			_listView.removeAllViews();
		}
	}

	/**
	 * Only exists to be passed as the AdapterView argument of the item listeners. It forwards
	 * adapter get and set calls to the outer view and throws for any selection call.
	 */
	private class DummyAdapterView extends AdapterView<ListAdapter> {
		public DummyAdapterView(Context context) {
			super(context);
		}

		@Override
		public ListAdapter getAdapter() {
			return StaticListView.this.getAdapter();
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			StaticListView.this.setAdapter(adapter);
		}

		@Override
		public View getSelectedView() {
			throw new RuntimeException("not supported");
		}

		@Override
		public void setSelection(int position) {
			throw new RuntimeException("not supported");
		}
	}
}
