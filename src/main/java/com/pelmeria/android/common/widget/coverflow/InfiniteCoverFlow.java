/*
 * CoverFlow that feeds its gallery a looping InfiniteAdapter and starts near the middle of the
 * repeated range. It folds positions back to base-adapter indices for clicks and getCurrentIndex.
 * _count follows the base adapter's size through an observer.
 */
package com.pelmeria.android.common.widget.coverflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

public class InfiniteCoverFlow extends CoverFlow {
	static final int LOOPS = 999;
	private SpinnerAdapter _baseAdapter;
	private int _count;

	public InfiniteCoverFlow(Context context) {
		super(context);
	}

	public InfiniteCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InfiniteCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		_baseAdapter = adapter;
		super.setAdapter(new InfiniteAdapter(_baseAdapter));
		_baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				_count = _baseAdapter.getCount();
			}

			@Override
			public void onInvalidated() {
				_count = _baseAdapter.getCount();
			}
		});
		_count = adapter.getCount();
		// Starts in the middle loop, rounded down to a multiple of the item count so the first
		// item is selected: 998 / 2 = 499, and with 4 items 499 − 3 = 496, which maps to index 0.
		int sel = (InfiniteCoverFlow.LOOPS - 1) / 2;
		if (_count > 0) {
			setSelection(sel - sel % _count);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int index = position;
		if (_count > 0) {
			index = position % _count;
		}
		return super.performItemClick(view, index, id);
	}

	@Override
	boolean moveNext() {
		// At the last position, auto-advance wraps to position 0 instead of stopping; movePrevious
		// wraps the other way.
		if (mSelectedPosition >= mItemCount - 1) {
			setSelection(0, false);
			return true;
		} else {
			return super.moveNext();
		}
	}

	@Override
	boolean movePrevious() {
		if (mSelectedPosition <= 0) {
			setSelection(mItemCount - 1, false);
			return true;
		} else {
			return super.movePrevious();
		}
	}

	/**
	 * Returns the selection as a base-adapter index; with an empty adapter it is the raw gallery
	 * position.
	 */
	public int getCurrentIndex() {
		int index = mSelectedPosition;
		if (_count > 0) {
			index = mSelectedPosition % _count;
		}
		return index;
	}
}
