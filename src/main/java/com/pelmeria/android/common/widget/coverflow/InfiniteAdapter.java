/*
 * Wraps a SpinnerAdapter and repeats its items InfiniteCoverFlow.LOOPS times, mapping every
 * position back to the wrapped adapter with a modulo. Change and invalidation events from the
 * wrapped adapter are forwarded to this adapter's own observers.
 */
package com.pelmeria.android.common.widget.coverflow;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

public class InfiniteAdapter extends BaseAdapter {
	private SpinnerAdapter _adapter;
	private DataSetObserver _dataSetObserver;

	public InfiniteAdapter(SpinnerAdapter adapter) {
		_adapter = adapter;
		_dataSetObserver = new DataSetObserver() {

			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};
		adapter.registerDataSetObserver(_dataSetObserver);
	}

	@Override
	public int getCount() {
		// The reported count is LOOPS times the wrapped count, so it is zero when the wrapped
		// adapter is empty.
		return _adapter.getCount() * InfiniteCoverFlow.LOOPS;
	}

	@Override
	public Object getItem(int position) {
		return _adapter.getItem(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return _adapter.getItemId(getPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return _adapter.getView(getPosition(position), convertView, parent);
	}

	private int getPosition(int position) {
		int count = _adapter.getCount();
		// With 4 items, position 10 maps to item 2; with no items the position passes through
		// unchanged.
		return count > 0 ? position % count : position;
	}

}
