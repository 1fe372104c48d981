/*
 * Shows several adapters as one continuous list by joining their rows end to end. setAdapters
 * records where each adapter's rows start and builds one shared table of view types. Each row
 * lookup then maps a combined position to one child adapter and a local position, and passes the
 * call to that adapter. Counts and start positions are computed only in setAdapters, so it has to
 * be called again whenever a child's contents change.
 */
package com.pelmeria.android.common.lists;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiListAdapter extends BaseAdapter
{
	protected Context _context;
	protected ArrayList<BaseAdapter> _adapters;
	protected int _totalCount;
	/**
	 * Maps a key made of adapter class plus child view type to a combined view type, numbered from
	 * zero in the order the keys are first seen.
	 */
	protected HashMap<String, Integer> _viewTypes;
	/**
	 * Combined position of each adapter's first row, in adapter order; an empty adapter gets the
	 * same start as the adapter after it.
	 */
	protected int[] _adapterStartPositions;

	public MultiListAdapter(Context context, ArrayList<BaseAdapter> adapters)
	{
		_context = context;
		setAdapters(adapters);
	}

	@Override
	public int getCount()
	{
		return _totalCount;
	}

	@Override
	public boolean isEnabled(int position)
	{
		AdapterItem adapterItem = getAdapterItem(position);
		return adapterItem.adapter.isEnabled(adapterItem.position);
	}

	@Override
	public Object getItem(int position)
	{
		AdapterItem adapterItem = getAdapterItem(position);
		return adapterItem.adapter.getItem(adapterItem.position);
	}

	@Override
	public long getItemId(int position)
	{
		AdapterItem adapterItem = getAdapterItem(position);
		return adapterItem.adapter.getItemId(adapterItem.position);
	}

	@Override
	public int getItemViewType(int position)
	{
		AdapterItem adapterItem = getAdapterItem(position);
		int adapterViewType = adapterItem.adapter.getItemViewType(adapterItem.position);
		String viewTypeKey = getViewTypeKey(adapterItem.adapter, adapterViewType);
		Integer viewType = _viewTypes.get(viewTypeKey);
		return viewType != null ? viewType : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount()
	{
		return _viewTypes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AdapterItem adapterItem = getAdapterItem(position);
		View view = adapterItem.adapter.getView(adapterItem.position, convertView, parent);
		if (view == null)
		{
			throw new NullPointerException("view cannot be null");
		}
		return view;
	}

	public void setAdapters(ArrayList<BaseAdapter> adapters)
	{
		if (adapters != null)
		{
			_adapters = adapters;

			_viewTypes = new HashMap<String, Integer>();
			int count = 0;
			_adapterStartPositions = new int[adapters.size()];
			for (int n = 0; n < adapters.size(); n++)
			{
				BaseAdapter adapter = adapters.get(n);
				_adapterStartPositions[n] = count;
				count += adapter.getCount();
				int viewTypeCount = adapter.getViewTypeCount();
				for (int v = 0; v < viewTypeCount; v++)
				{
					String key = getViewTypeKey(adapter, v);
					if (!_viewTypes.containsKey(key))
					{
						Log.d("IFXShop", "MultiListAdapter() adding viewType: " + key);
						_viewTypes.put(key, _viewTypes.size());
					}
				}
			}
			_totalCount = count;
		}
	}

	private String getViewTypeKey(BaseAdapter adapter, int viewType)
	{
		// The key uses the class name, so two adapters of the same class share view type numbers
		// and can recycle each other's views.
		return adapter.getClass().getName() + viewType;
	}

	private AdapterItem getAdapterItem(int position)
	{
		AdapterItem adapterItem = null;
		// Scans from the last adapter backwards and takes the first start that is not above
		// position, which skips empty adapters. Example: counts 3, 0, 5 give starts 0, 3, 3 and a
		// total of 8, so position 4 goes to the third adapter at local position 1.
		for (int n = _adapterStartPositions.length - 1; n >= 0; n--)
		{
			if (position >= _adapterStartPositions[n])
			{
				adapterItem = new AdapterItem();
				adapterItem.adapter = _adapters.get(n);
				adapterItem.position = position - _adapterStartPositions[n];
				break;
			}
		}
		return adapterItem;
	}

	private static class AdapterItem
	{
		BaseAdapter adapter;
		int position;
	}
}
